package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The route(s) of a screen, such as "home" or "home/:tabName": the activity router opens the
 * screen for a URL that matches one of them, the ":name" parts becoming extras.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageTrack {
    String[] value();
}
