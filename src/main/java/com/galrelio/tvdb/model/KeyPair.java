/*
 * Pairs an int id with a KeyType in final fields. Equality and hashing cover both fields, so two
 * pairs with the same id and type act as the same key in hash-based collections.
 */
package com.galrelio.tvdb.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import unnamed.StringResources;

public class KeyPair
{

	private final int id;
	private final KeyType type;

	public KeyPair(int id, KeyType type)
	{
		this.id = id;
		this.type = type;
	}

	public int hashCode()
	{
		// HashCodeBuilder needs odd, non-zero seeds, which 77 and 97 are. Both fields feed the
		// hash, matching equals, so equal pairs hash alike.
		return new HashCodeBuilder(77, 97).append(id).append(type).toHashCode();
	}

	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		// Uses an exact class comparison, so an instance of a subclass never equals a KeyPair.
		if (this.getClass() != obj.getClass())
		{
			return false;
		}
		else
		{
			return new EqualsBuilder().append(id, ((KeyPair)obj).id).append(type, ((KeyPair)obj).type).isEquals();
		}
	}

	public KeyType getType()
	{
		return type;
	}

	public int getId()
	{
		return id;
	}

	public String toString()
	{
		return (new ToStringBuilder(this)).append(StringResources.get(""), id).append(StringResources.get(""), type).toString();
	}
}
