package com.zalbefen.lovedayscounter.models;

/**
 * A custom anniversary as stored (by Gson) in the preferences: its name, with a leading '*' for a
 * repeating one, and its date as ISO text.
 */
public class AddAnniversary {

    public String name;
    public String dateTime;

    public AddAnniversary(String name, String dateTime) {
        this.name = name;
        this.dateTime = dateTime;
    }
}
