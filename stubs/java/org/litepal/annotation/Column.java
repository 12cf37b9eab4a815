// Stand-in for LitePal 1.x's org.litepal.annotation.Column: per-field column options
// (ignore = not a column; defaultValue = the column's DEFAULT).
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean ignore() default false;

    String defaultValue() default "";
}
