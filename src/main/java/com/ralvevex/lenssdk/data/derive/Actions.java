/*
 * Wraps a public list of action objects of any type, which starts empty.
 */
package com.ralvevex.lenssdk.data.derive;

import java.util.ArrayList;

public class Actions {
    public Actions() {
        actions = new ArrayList<Object>();
    }
    public ArrayList<Object> actions;
}
