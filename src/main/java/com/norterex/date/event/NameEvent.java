/*
 * Bus event carrying one string, set at construction and only read after.
 */
package com.norterex.date.event;

public class NameEvent {

    private String text;

    public String getText() {
        return text;
    }

    public NameEvent(String text) {
        this.text = text;
    }
}
