/*
 * Stores one date as two preformatted strings plus a week label. A checked flag starts false and
 * is the only field that can change after construction.
 */
package com.lanteto.spot.bean;

public class DateEntity {

    private String date;
    private String dateDot;
    private String week;
    private boolean checked = false;

    public DateEntity(String date, String dateDot, String week) {
        this.date = date;
        this.dateDot = dateDot;
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public String getDateDot() {
        return dateDot;
    }

    public String getWeek() {
        return week;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
