/*
 * Holds one event type: its id, name, entry method, unique id label and its list of custom fields.
 */
package com.ralvevex.vision.data.GSON.AuthUser;

import java.util.List;

public class AuthUserEventType {

    public Integer id;
    public List<AuthUserCustomField> custom_fields;
    public String consumer_unique_id_label;
    public String entry_method;
    public String name;
}
