package com.galrelio.gui.table;

public interface Binding
 {

 	/**
 	 * Unbind from list
 	 */
 	void unbind();
 }
