/*
 * Runtime-retained Guice binding annotation usable on fields and parameters, letting a type be
 * bound and injected separately from other bindings.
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
public @interface ServiceKafkaAsync {
}
