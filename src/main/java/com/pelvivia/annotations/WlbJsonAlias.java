package com.pelvivia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Json key of a field, in place of the field name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface WlbJsonAlias {
    /**
     * RUNTIME retention keeps the key readable by reflection while packing. For example,
     * firstChannel marked "first_channel" is written under that key.
     */
    String value();
}
