package com.galrelio.tvdb.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import unnamed.StringResources;

public class KeyPair
{

	private final int id;
	private final KeyType item;

	public KeyPair(int id, KeyType item)
	{
		this.id = id;
		this.item = item;
	}

	public int hashCode()
	{
		return new HashCodeBuilder(77, 97).append(id).append(item).toHashCode();
	}

	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this.getClass() != obj.getClass())
		{
			return false;
		}
		else
		{
			return new EqualsBuilder().append(id, ((KeyPair)obj).id).append(item, ((KeyPair)obj).item).isEquals();
		}
	}

	public KeyType getItem()
	{
		return item;
	}

	public int getId()
	{
		return id;
	}

	public String toString()
	{
		return (new ToStringBuilder(this)).append(StringResources.get(""), id).append(StringResources.get(""), item).toString();
	}
}
