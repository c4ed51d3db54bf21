/*
 * Writes a null byte array through BinaryUserType into a BLOB column of an in-memory HSQLDB table
 * and reads it back as null.
 */
package com.galrelio.newsgroupdb;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class BinaryUserTypeTest {

	@Test
	public void aMissingByteArrayIsStoredAndReadAsNull() throws Exception {
		BinaryUserType type = new BinaryUserType();
		// try-with-resources closes the connection when the test ends, even on failure.
		try (Connection db = DriverManager.getConnection("jdbc:hsqldb:mem:binaryusertype", "SA", "")) {
			db.createStatement().execute("CREATE TABLE image (bytes BLOB)");
			PreparedStatement insert = db.prepareStatement("INSERT INTO image VALUES (?)");
			// Binds null to parameter 1, the only column.
			type.nullSafeSet(insert, null, 1);
			insert.executeUpdate();

			ResultSet rows = db.createStatement().executeQuery("SELECT bytes FROM image");
			assertTrue(rows.next());
			assertNull(type.nullSafeGet(rows, new String[] { "bytes" }, null));
		}
	}
}
