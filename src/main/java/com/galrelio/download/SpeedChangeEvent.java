package com.galrelio.download;

import java.util.EventObject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import unnamed.StringResources;

public class SpeedChangeEvent extends EventObject {
	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append(StringResources.resolve(""), this.bytesPerSecond)
				.append(StringResources.resolve(""), this.value)
				.append(StringResources.resolve(""), this.unit).toString();
	}

	/**
	 * Gets the speed in bytes per second.
	 * 
	 * @return non-negative value.
	 */
	public float getBytesPerSecond() {
		return this.bytesPerSecond;
	}

	/**
	 * The unit in which the value is measured.
	 */
	private final String unit;
	/**
	 * The number of bytes per second, this event represents.
	 */
	private final float bytesPerSecond;

	/**
	 * Serial version number.
	 */
	private static final long serialVersionUID = 1847533880810245139L;

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this.getClass() != object.getClass()) {
			return false;
		}

		SpeedChangeEvent other = (SpeedChangeEvent) object;

		return new EqualsBuilder().append(other.unit, this.unit)
				.append(this.value, other.value).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(75, 67).append(this.unit).append(
				this.value).append(this.bytesPerSecond).toHashCode();
	}

	/**
	 * The value of the event expressed in units as given by getUnit() method.
	 */
	private final float value;

	/**
	 * Constructor.
	 * 
	 * @param source
	 *            the class that is issuing the event.
	 * @param newSpeed
	 *            the current/new speed in the given unit.
	 * @param bytesPerSecond
	 *            the current speed in bytes per second.
	 * @param unit
	 *            the unit of the new speed.
	 */
	public SpeedChangeEvent(Object source, float newSpeed,
			float bytesPerSecond, String unit) {
		super(source);

		this.unit = unit;
		this.value = newSpeed;
		this.bytesPerSecond = bytesPerSecond;

	}

	/**
	 * Gets the current speed value.
	 * 
	 * @return the speed in the unit given by getUnit().
	 */
	public float getValue() {
		return this.value;
	}

	public String getUnit() {
		return this.unit;
	}
}
