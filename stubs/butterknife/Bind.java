// Stands in for ButterKnife 7.x's @Bind (com.jakewharton:butterknife:7.0.1 is served, but its ButterKnife class
// cannot sit beside 10.x's): marks a field that the class's CLASS$$ViewBinder fills from the view with this id.
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

@Retention(CLASS)
@Target(FIELD)
public @interface Bind {
    int[] value();
}
