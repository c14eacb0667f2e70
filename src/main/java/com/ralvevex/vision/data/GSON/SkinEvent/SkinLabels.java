/*
 * Text labels for two customer identifiers, a photo identifier and a group id.
 */
package com.ralvevex.vision.data.GSON.SkinEvent;

public class SkinLabels {

    public String customer_identifier;
    public String customer_identifier_2;
    public String photo_identifier;
    public String group_id;
}
