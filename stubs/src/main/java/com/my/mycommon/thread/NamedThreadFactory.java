/*
 * Stand-in for the maker's common library (com.my.mycommon), which no registry serves:
 * only the members that this project calls, written from their callers.
 */
package com.my.mycommon.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads after the given name, numbered from 1.
 */
public class NamedThreadFactory implements ThreadFactory {
	private final String name;
	private final AtomicInteger count = new AtomicInteger();

	public NamedThreadFactory(String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, name + "-" + count.incrementAndGet());
	}
}
