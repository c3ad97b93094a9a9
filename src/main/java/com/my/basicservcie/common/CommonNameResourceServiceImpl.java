package com.my.basicservcie.common;

import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import com.my.basicservcie.INameResourceService;

import javax.annotation.Nonnull;

/**
 * Caches what the loader builds for each name; invalidate drops the entry so the next get loads
 * it again.
 */
public class CommonNameResourceServiceImpl<T> implements INameResourceService<T> {

	private final LoadingCache<String, T> cache;

	public CommonNameResourceServiceImpl(@Nonnull ServiceLoader<T> serviceLoader) {
		Preconditions.checkNotNull(serviceLoader, "serviceLoader");
		// No size or expiry limit is set, so each loaded value stays until invalidate is called
		// for its name.
		this.cache = CacheBuilder.newBuilder().build(serviceLoader);
	}

	@Override
	public T get(String name) throws Exception {
		// A load that throws caches nothing, so the next get for that name tries again.
		return cache.get(name);
	}

	@Override
	public void invalidate(String name) {
		cache.invalidate(name);
	}

}
