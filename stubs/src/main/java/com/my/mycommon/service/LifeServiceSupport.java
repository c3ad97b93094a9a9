/*
 * Stand-in for the maker's common library (com.my.mycommon), which no registry serves:
 * only the members that this project calls, written from their callers.
 */
package com.my.mycommon.service;

/**
 * start() runs execStart() and stop() runs execStop(); both hooks do nothing unless overridden.
 */
public abstract class LifeServiceSupport implements ILifeService {

	@Override
	public void start() {
		execStart();
	}

	@Override
	public void stop() {
		execStop();
	}

	protected void execStart() {
	}

	protected void execStop() {
	}
}
