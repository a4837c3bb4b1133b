/*
 * Runtime marker for fields; UserDBHelper leaves any field carrying it out of the message tables
 * it builds by reflection.
 */
package com.gl365.android.sale.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotNeed {

}
