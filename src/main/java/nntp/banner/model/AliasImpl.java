/*
 * Wraps one alias string and bases equality, hash and text form on that string alone, so two
 * instances holding the same text are equal and hash alike.
 */
package nntp.banner.model;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import unnamed.StringDecoder;

class AliasImpl implements Alias {

	private static final long serialVersionUID = -594121058395196540L;
	private String value = StringDecoder.decode("");

	public String toString() {
		return new ToStringBuilder(this).append(this.value).toString();
	}

	public int hashCode() {
		return new HashCodeBuilder(4232585, 9987).append(this.value)
				.toHashCode();
	}

	/**
	 * Rejects null and empty text with IllegalArgumentException; setValue applies the same check,
	 * so the value is never empty.
	 */
	public AliasImpl(String value) {
		Validate.notNull(value, StringDecoder.decode(""));
		Validate.notEmpty(value, StringDecoder.decode(""));
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Requires exactly the same class, so a subclass instance never equals an AliasImpl, even with
	 * the same value.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (getClass() != object.getClass()) {
			return false;
		}
		AliasImpl that = (AliasImpl) object;
		return new EqualsBuilder().append(this.value, that.value).isEquals();
	}

	public void setValue(String value) {
		Validate.notEmpty(value, StringDecoder.decode(""));
		this.value = value;
	}
}
