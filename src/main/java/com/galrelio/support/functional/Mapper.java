/*
 * Converts one value of type S into a value of type D; Lists.map applies it to each element in
 * order.
 */
package com.galrelio.support.functional;

public interface Mapper<S, D>  {
	public D apply(S value);
}
