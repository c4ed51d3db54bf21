/*
 * Exposes a fixed snapshot of strings as a Swing list model. The constructor copies the given
 * collection into an unmodifiable list, so later changes to the source are not seen. Because the
 * items never change, the model fires no list events.
 */
package nntp.banner.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import unnamed.StringDecoder;

class StringListModel extends AbstractListModel {

	private static final long serialVersionUID = -6896388986404836850L;
	private final List<String> items;

	public int hashCode() {
		return new HashCodeBuilder(53, 11).append(this.items).toHashCode();
	}

	/**
	 * Throws IllegalArgumentException for null and returns -1 when the item is absent; with
	 * duplicates it returns the first position.
	 */
	public int indexOfItem(String item) {
		Validate.notNull(item, StringDecoder.decode(""));
		return this.items.indexOf(item);
	}

	public String toString() {
		return new ToStringBuilder(this).append(this.items).toString();
	}

	public StringListModel(Collection<String> items) {
		this.items = Collections.unmodifiableList(new ArrayList<String>(items));
	}

	@Override
	public String getElementAt(int index) {
		return this.items.get(index);
	}

	@Override
	public int getSize() {
		return this.items.size();
	}

	public boolean equals(Object object) {

		if (object == null) {
			return false;
		} else if (object == this) {
			return true;
		} else if (object.getClass() != getClass()) {
			return false;
		}

		StringListModel that = (StringListModel) object;
		return new EqualsBuilder().appendSuper(super.equals(object)).append(
				this.items, that.items).isEquals();
	}
}
