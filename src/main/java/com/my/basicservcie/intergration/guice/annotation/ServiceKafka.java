/*
 * Runtime-retained Guice binding annotation for fields and parameters, so one injected type can
 * carry a separate, annotated binding.
 */
package com.my.basicservcie.intergration.guice.annotation;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
@BindingAnnotation
public @interface ServiceKafka {
}
