/*
 * Holds one option of a custom field as a name and value pair.
 */
package com.ralvevex.vision.data.GSON.AuthUser;

public class AuthUserCustomFieldOptions {
    public String name;
    public String value;
}
