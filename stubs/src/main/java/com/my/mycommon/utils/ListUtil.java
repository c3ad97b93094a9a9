/*
 * Stand-in for the maker's common library (com.my.mycommon), which no registry serves:
 * only the members that this project calls, written from their callers.
 */
package com.my.mycommon.utils;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public final class ListUtil {

	private ListUtil() {
	}

	/**
	 * A new list holding the function's result for each element, in order.
	 */
	public static <F, T> List<T> transform(List<F> list, Function<F, T> function) {
		List<T> result = new ArrayList<T>(list.size());
		for (F element : list) {
			result.add(function.apply(element));
		}
		return result;
	}
}
