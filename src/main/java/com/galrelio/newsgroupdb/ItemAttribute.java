/*
 * Runtime-retained annotation pairing an accessor with a column name, plus key and replace flags.
 */
package com.galrelio.newsgroupdb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ItemAttribute {
   
	 String columnName();
	 /**
	  * Defaults are false for isKey and true for isReplace, so most annotated accessors only give
	  * a column name.
	  */
	 boolean isKey() default false;
	 boolean isReplace() default true;
}
