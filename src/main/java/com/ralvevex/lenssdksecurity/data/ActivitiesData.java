/*
 * Wrapper for a list of ActivityData, created empty so the list is not null after construction.
 */
package com.ralvevex.lenssdksecurity.data;

import java.util.ArrayList;

public class ActivitiesData {
    public ArrayList<ActivityData> activities;

    public ActivitiesData() {
        activities = new ArrayList<>();
    }
}
