/*
 * Stand-in for the maker's common library (com.my.mycommon), which no registry serves:
 * only the members that this project calls, written from their callers.
 */
package com.my.mycommon.application;

import com.my.mycommon.service.ILifeService;

/**
 * The host application, which starts and stops the services added to it.
 */
public interface IApplication {
	void addILifeServvice(ILifeService service);
}
