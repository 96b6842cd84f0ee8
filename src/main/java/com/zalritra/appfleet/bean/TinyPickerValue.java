package com.zalritra.appfleet.bean;

/** A wheel entry: the label shown and the value it stands for. */
public class TinyPickerValue {
    private final String title;
    private final int value;

    public TinyPickerValue(String title, int value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the title, so widgets that render items by toString show the label.
     */
    @Override
    public String toString() {
        return title;
    }
}
