/*
 * Declares a meta-annotation, kept at runtime and allowed only on annotation types in Java and
 * Kotlin, that carries a Kotlin retention setting.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * 自定义元注解 使用 kotlin 的 AnnotationRetention 指定保留策略 默认为 RUNTIME
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
public @interface KotlinRetention {

    /**
     * Stored on the annotated annotation type and readable through reflection at runtime.
     */
    AnnotationRetention value() default AnnotationRetention.RUNTIME;
}
