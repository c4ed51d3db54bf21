/*
 * Serializable holder for one alias string of a series.
 */
package nntp.banner.model;

import java.io.Serializable;

public interface Alias extends Serializable {
	String getValue();

	void setValue(String value);
}
