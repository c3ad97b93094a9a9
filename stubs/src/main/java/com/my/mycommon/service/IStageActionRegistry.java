/*
 * Stand-in for the maker's common library (com.my.mycommon), which no registry serves:
 * only the members that this project calls, written from their callers.
 */
package com.my.mycommon.service;

/**
 * Collects actions that the host application runs when it reaches a stage.
 */
public interface IStageActionRegistry {
	void addAction(Runnable action);
}
