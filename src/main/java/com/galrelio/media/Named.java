/*
 * Contract for any object that exposes a single name string.
 */
package com.galrelio.media;

public interface Named {

	public abstract String getName();

}
