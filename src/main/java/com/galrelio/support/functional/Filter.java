/*
 * A predicate over one element; Lists.filter keeps each element for which test returns true.
 */
package com.galrelio.support.functional;

public interface Filter<T> {
	public boolean test(T t);
}
