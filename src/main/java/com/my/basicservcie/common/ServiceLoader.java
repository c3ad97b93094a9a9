/*
 * Guava CacheLoader base that uses String keys and produces values of type T.
 */
package com.my.basicservcie.common;

import com.google.common.cache.CacheLoader;

public abstract class ServiceLoader<T> extends CacheLoader<String, T> {

}
