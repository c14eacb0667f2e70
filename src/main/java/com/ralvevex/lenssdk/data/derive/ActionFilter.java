/*
 * Describes a c2pa.filtered action, filled in at construction: the ClaimGeneratorInfo string as
 * software agent, the filter with a generated description, and the creation time in UTC.
 */
package com.ralvevex.lenssdk.data.derive;

import com.ralvevex.lenssdksecurity.data.c2painternal.ClaimGeneratorInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ActionFilter {

    String action = "c2pa.filtered";
    String when;
    String softwareAgent;
    Parameters parameters;

    public ActionFilter(String filter) {
        softwareAgent = new ClaimGeneratorInfo().toString();
        parameters = new Parameters(filter);

        // Timestamp
        Date date = new Date();
        // The Z is a literal and is only right because the zone is set to UTC below; a build at
        // 14:05:09 UTC ends in T14:05:09Z.
        DateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        when = format.format(date);
    }

    public class Parameters {
        String filter;
        String description;

        public Parameters(String filter) {
            this.filter = filter;
            // For the filter grayscale, the description becomes "Filter the image with:
            // grayscale".
            this.description = "Filter the image with: " + this.filter;
        }
    }
}
