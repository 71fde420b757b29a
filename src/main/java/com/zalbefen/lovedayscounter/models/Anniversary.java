package com.zalbefen.lovedayscounter.models;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * One row of the anniversary list. For a passed date {@code passed} holds the days since it, for a
 * coming one {@code dday} holds the days left.
 */
public class Anniversary implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public DateTime date;
    public int repeat;
    public boolean editable;
    public int passed;
    public int dday;
}
