/*
 * Holds one custom field: a label, an entry method, a required flag that defaults to false, and
 * its option list.
 */
package com.ralvevex.vision.data.GSON.AuthUser;

import java.util.List;

public class AuthUserCustomField {

    public String label = null;
    public String entry_method = null;
    public boolean is_required = false;
    public List<AuthUserCustomFieldOptions> custom_field_options;

}
