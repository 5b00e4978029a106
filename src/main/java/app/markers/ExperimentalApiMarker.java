/*
 * Kotlin opt-in marker that can only be placed on annotation classes. Using an annotation it marks
 * without opting in draws a compiler warning, the default RequiresOptIn level, and SinceKotlin
 * hides the marker below API version 1.8.
 */
package app.markers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.annotation.KotlinRetention;
import kotlin.annotation.MustBeDocumented;

import kotlin.RequiresOptIn;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.SinceKotlin;

/**
 * The Java and Kotlin target annotations both limit use to annotation types, and CLASS retention
 * matches BINARY: kept in class files but not readable by reflection.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@MustBeDocumented
@KotlinRetention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
@RequiresOptIn
@SinceKotlin(version = "1.8")
public @interface ExperimentalApiMarker {
}
