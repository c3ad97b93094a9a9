/*
 * Stand-in for the maker's common library (com.my.mycommon), which no registry serves:
 * only the members that this project calls, written from their callers.
 */
package com.my.mycommon.service;

/**
 * A service with a start and a stop.
 */
public interface ILifeService {
	void start();

	void stop();
}
