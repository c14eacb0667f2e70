/*
 * Carries one creatable inspection type as an id and a name with its CustomField list. Each
 * CustomField gives a label, an entry method, whether it is required and its selectable options.
 */
package api;

import com.ralvevex.vision.data.GSON.AuthUser.AuthUserCustomFieldOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * An inspection type an agent can create, with the custom fields to fill for it.
 */
public class DropdownItem {
    public Integer id;
    public String name;
    public ArrayList<CustomField> customFields;

    public DropdownItem(Integer id, String name, ArrayList<CustomField> customFields) {
        this.id = id;
        this.name = name;
        // Keeps the caller's list itself, so later changes to that list show here.
        this.customFields = customFields;
    }

    public static class CustomField {
        public String label;
        public String entryMethod;
        public boolean required;
        public List<AuthUserCustomFieldOptions> options;

        public CustomField(String label, String entryMethod, boolean required, List<AuthUserCustomFieldOptions> options) {
            this.label = label;
            this.entryMethod = entryMethod;
            this.required = required;
            this.options = options;
        }
    }
}
