/*
 * Picker value that adds an int type to what TinyPickerValue holds; the type defaults to
 * TYPE_NORMAL (0) and is changed through the three-argument constructor or setType, for example to
 * TYPE_LEAPM (1).
 */
package com.zalritra.appfleet.bean;

public class TinyPickerDValue extends TinyPickerValue {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LEAPM = 1; // 闰月

    private int type = TYPE_NORMAL;

    public TinyPickerDValue(String title, int value) {
        super(title, value);
    }

    public TinyPickerDValue(String title, int value, int type) {
        super(title, value);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
