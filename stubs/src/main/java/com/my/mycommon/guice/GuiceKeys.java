/*
 * Stand-in for the maker's common library (com.my.mycommon), which no registry serves:
 * only the members that this project calls, written from their callers.
 */
package com.my.mycommon.guice;

import com.google.inject.Key;
import com.google.inject.util.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Builds Guice keys of parameterised types.
 */
public final class GuiceKeys {

	private GuiceKeys() {
	}

	@SuppressWarnings("unchecked")
	public static <T> Key<T> getKey(Class<?> raw, Annotation annotation, Type[] typeArguments) {
		return (Key<T>) Key.get(Types.newParameterizedType(raw, typeArguments), annotation);
	}

	@SuppressWarnings("unchecked")
	public static <T> Key<T> getKey(Class<?> raw, Class<? extends Annotation> annotation, Type[] typeArguments) {
		return (Key<T>) Key.get(Types.newParameterizedType(raw, typeArguments), annotation);
	}
}
