/*
 * Maps a byte array property to a single BLOB column for Hibernate. Reads take the whole BLOB from
 * the result set. Writes wrap the array in a BLOB or bind SQL NULL. Equality, hashing and copying
 * all work on the array's contents. assemble, disassemble and replace throw
 * UnsupportedOperationException, so any Hibernate path that calls them fails.
 */
package com.galrelio.newsgroupdb;

import java.io.Serializable;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Hibernate user type that stores a byte[] as a BLOB.
 */
public class BinaryUserType implements UserType
{

	// Interface methods
	/**
	 * @see org.hibernate.usertype.UserType#assemble(java.io.Serializable, java.lang.Object)
	 */
	public Object assemble(Serializable cached, Object owner) throws HibernateException
	{
		throw new UnsupportedOperationException(unnamed.a.a(""));
	}

	/**
	 * @see org.hibernate.usertype.UserType#deepCopy(java.lang.Object)
	 */
	public Object deepCopy(Object value)
	{
		// Because isMutable returns true, Hibernate keeps the copies made here as snapshots.
		// Copying the array means later changes to the entity's array show up as changes instead
		// of also altering the snapshot.
		if (value == null)
		{
			return null;
		}

		byte[] byteValue = (byte[]) value;
		byte[] result = new byte[byteValue.length];
		System.arraycopy(byteValue, 0, result, 0, byteValue.length);

		return result;
	}

	/**
	 * @see org.hibernate.usertype.UserType#disassemble(java.lang.Object)
	 */
	public Serializable disassemble(Object value) throws HibernateException
	{
		throw new UnsupportedOperationException(unnamed.a.a(""));
	}

	/**
	 * @see org.hibernate.usertype.UserType#equals(java.lang.Object, java.lang.Object)
	 */
	public boolean equals(Object x, Object y)
	{
		// EqualsBuilder compares the arrays element by element, so two distinct arrays with the
		// same bytes are equal, and two nulls are equal.
		return new EqualsBuilder().append((byte[]) x, (byte[]) y).isEquals();
	}

	/**
	 * @see org.hibernate.usertype.UserType#hashCode(java.lang.Object)
	 */
	public int hashCode(Object x) throws HibernateException
	{
		// Hashes the contents, so arrays that equals treats as equal give the same hash.
		return new HashCodeBuilder(53, 11).append((byte[]) x).toHashCode();
	}

	/**
	 * @see org.hibernate.usertype.UserType#isMutable()
	 */
	public boolean isMutable()
	{
		return true;
	}

	/**
	 * @see org.hibernate.usertype.UserType#nullSafeGet(java.sql.ResultSet, java.lang.String[], java.lang.Object)
	 */
	public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException
	{
		Blob blob = rs.getBlob(names[0]);
		// JDBC Blob positions start at 1, so this reads from the first byte for the full length. A
		// NULL column gives null.
		return blob == null ? null : blob.getBytes(1, (int) blob.length());
	}

	/**
	 * @see org.hibernate.usertype.UserType#nullSafeSet(java.sql.PreparedStatement, java.lang.Object, int)
	 */
	public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException
	{
		if (value == null)
		{
			// A null value is bound as SQL NULL typed as BLOB.
			st.setNull(index, Types.BLOB);
		}
		else
		{
			st.setBlob(index, Hibernate.createBlob((byte[]) value));
		}
	}

	/**
	 * @see org.hibernate.usertype.UserType#replace(java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	public Object replace(Object original, Object target, Object owner) throws HibernateException
	{
		throw new UnsupportedOperationException(unnamed.a.a(""));
	}

	/**
	 * @see org.hibernate.usertype.UserType#returnedClass()
	 */
	public Class returnedClass()
	{
		return byte[].class;
	}

	/**
	 * @see org.hibernate.usertype.UserType#sqlTypes()
	 */
	public int[] sqlTypes()
	{
		return new int[] { Types.BLOB };
	}

}
