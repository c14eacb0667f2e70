/*
 * Describes a c2pa.resized action, filled in at construction: the ClaimGeneratorInfo string as
 * software agent, the new width as text with a description, and a UTC timestamp.
 */
package com.ralvevex.lenssdk.data.derive;

import com.ralvevex.lenssdksecurity.data.c2painternal.ClaimGeneratorInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ActionResize {

    String action = "c2pa.resized";
    String when;
    String softwareAgent;
    Parameters parameters;

    public ActionResize(int width) {
        // Software agent from ClaimGeneratorInfo
        softwareAgent = new ClaimGeneratorInfo().toString();

        // Parameters
        parameters = new Parameters(width);

        // Timestamp
        Date date = new Date();
        DateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        // Without UTC, the literal Z in the pattern would mislabel local time; the time recorded
        // is when the object was built.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        when = format.format(date);
    }

    public class Parameters {
        String description;
        String width;

        public Parameters(int width) {
            // The width is stored as a string, so 1080 gives the description "Resized the image
            // width to 1080".
            this.width = String.valueOf(width);
            this.description = "Resized the image width to " + this.width;
        }
    }
}
