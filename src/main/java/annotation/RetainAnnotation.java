package annotation;

public @interface RetainAnnotation {
}
