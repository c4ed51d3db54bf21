/*
 * Runtime-retained annotation giving a class a domain name, which Series sets to Series.
 */
package com.galrelio.newsgroupdb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SimpleDBDomain {
	String name();
}
