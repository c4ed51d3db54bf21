/*
 * Describes one mirror as an id, a url and a bit mask, and MirrorPool tests that mask against a
 * filter. Equality and hashing rest on the id alone.
 */
package com.galrelio.tvdb.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class MirrorInfo
{

	private int id;
	/**
	 * selectMirror ANDs these flags with the filter's mask. A mirror matches when they share a set
	 * bit; for example, 5 & 4 gives 4, so it matches.
	 */
	private int bitMask;
	private String url;

	public MirrorInfo()
	{
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setBitMask(int bitMask)
	{
		this.bitMask = bitMask;
	}

	public int getId()
	{
		return id;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * Compares the id only, so mirrors with different urls or masks but the same id are equal.
	 * hashCode uses the same single field, which keeps the two consistent.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		else
		{
			MirrorInfo rhs = (MirrorInfo)obj;
			return (new EqualsBuilder()).append(id, rhs.id).isEquals();
		}
	}

	public String toString()
	{
		return (new ToStringBuilder(this)).append(id).append(url).append(bitMask).toString();
	}

	public String getUrl()
	{
		return url;
	}

	public int getBitMask()
	{
		return bitMask;
	}

	public int hashCode()
	{
		return (new HashCodeBuilder(17, 99)).append(id).toHashCode();
	}
}
