/*
 * Immutable bus event holding one string supplied at construction.
 */
package com.norterex.date.event;

public class TextEvent {

    private String text;

    public String getText() {
        return text;
    }

    public TextEvent(String text) {
        this.text = text;
    }
}
