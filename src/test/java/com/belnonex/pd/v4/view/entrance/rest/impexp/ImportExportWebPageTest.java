/*
 * Exercises the REST import/export page through its form listener URL and reads the XML reply from
 * the servlet response. Database effects are checked on a connection from the JNDI data source.
 * The export test reads the CSV file written into a TemporaryFolder. The import test builds a CSV
 * from an export with one name changed; it imports it first with a broken row added, expecting
 * nothing applied, then clean, and finally writes the row back. The check test inserts a group
 * assignment for a user code with no user row.
 */
package com.belnonex.pd.v4.view.entrance.rest.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.belnonex.pd.v4.AbstractDocumalTest;

/**
 * The REST import/export page as DocumalUrlMapping mounts it (/V1/rest/importexport), called with the URL that
 * DocumalCommandExecuterForRest sends: export, import (with a broken row and a bad table code), check.
 */
public class ImportExportWebPageTest extends AbstractDocumalTest {

	/**
	 * Gives each test a new empty directory, so the export test can expect exactly one file in it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Submits the page's form by its bookmarkable listener URL and returns the XML reply. */
	private static String submit(String exeType, String dataType, File csvDir) {
		// The listener URL submits the form of the page's first version, and the query parameters
		// carry the field values.
		request("V1/rest/importexport/wicket:interface/:0:inputForm::IFormSubmitListener::"
				+ "?exeType=" + exeType + "&dataType=" + dataType + "&csvDir=" + csvDir.getPath());
		// The reply is the body of the last response as a string, which the tests search for
		// result tags and messages.
		return tester.getServletResponse().getDocument();
	}

	private static Connection connection() throws Exception {
		// Each call opens a new connection; callers close it with try-with-resources.
		return ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
	}

	private static String userName(String userCode) throws Exception {
		try (Connection con = connection();
				PreparedStatement ps = con.prepareStatement("select USR_NAMM from T_USR where USR_CODE = ?")) {
			ps.setString(1, userCode);
			ResultSet rs = ps.executeQuery();
			// Null when no row has the code.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void exportWritesTheTableAsCsv() throws Exception {
		String reply = submit("EXPORT", "T_USR", folder.getRoot());
		assertTrue(reply, reply.contains("<result>true</result>"));
		File[] files = folder.getRoot().listFiles();
		assertEquals(1, files.length);
		// The file name is the table code, an underscore and fourteen digits.
		assertTrue(files[0].getName().matches("T_USR_\\d{14}\\.csv"));
		String csv = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		// The first line holds the quoted column names, and the seed administrator appears as a
		// quoted row.
		assertTrue(csv, csv.startsWith("\"USR_CODE\",\"USR_LGCD\"") && csv.contains("\"US00000001\",\"admin\""));
	}

	@Test
	public void importUpdatesTheChangedRowAndRejectsBrokenRows() throws Exception {
		// The export goes into a subfolder so that the folder root, which import reads, holds only
		// the T_USR.csv written below.
		File out = folder.newFolder("out");
		submit("EXPORT", "T_USR", out);
		List<String> lines = Files.readAllLines(out.listFiles()[0].toPath(), StandardCharsets.UTF_8);
		String row = null;
		for (String line : lines) {
			// Keeps the last line that begins with the user's quoted code; if none matches, row
			// stays null and the replace below throws.
			if (line.startsWith("\"US00000080\"")) {
				row = line;
			}
		}
		String name = userName("US00000080");
		File csv = new File(folder.getRoot(), "T_USR.csv");
		// The header and one row in which only the quoted current name is swapped, so the import
		// should change just that column.
		String changed = lines.get(0) + "\n" + row.replace("\"" + name + "\"", "\"Imported name\"") + "\n";
		try (Connection con = connection();
				PreparedStatement ps = con.prepareStatement("select * from T_USR where USR_CODE = ?")) {
			ps.setString(1, "US00000080");
			// Snapshot of every column before any import; the cursor is kept open so the finally
			// block can restore from it.
			ResultSet before = ps.executeQuery();
			before.next();
			try {
				// The extra row has an unclosed quote, so the file cannot be read as a whole.
				Files.write(csv.toPath(), (changed + "\"US00000099\",\"broken\n").getBytes(StandardCharsets.UTF_8));
				String reply = submit("IMPORT", "T_USR", folder.getRoot());
				assertTrue(reply, reply.contains("<result>false</result>") && reply.contains("The import failed."));
				// The name is unchanged, so the valid first row was not applied when the file was
				// refused.
				assertEquals(name, userName("US00000080"));
				// An unknown table code is refused, with the same folder.
				assertTrue(submit("IMPORT", "T_XXX", folder.getRoot()).contains("<result>false</result>"));

				Files.write(csv.toPath(), changed.getBytes(StandardCharsets.UTF_8));
				reply = submit("IMPORT", "T_USR", folder.getRoot());
				assertTrue(reply, reply.contains("<result>true</result>") && reply.contains("The data was imported."));
				assertEquals("Imported name", userName("US00000080"));
			} finally {
				// put the row back as it was, record columns included
				StringBuilder sql = new StringBuilder("update T_USR set ");
				// Builds "update T_USR set C1 = ?, ..., Cn = ? where USR_CODE = ?"; with n columns
				// the key is parameter n + 1.
				int count = before.getMetaData().getColumnCount();
				for (int i = 1; i <= count; i++) {
					sql.append(i > 1 ? ", " : "").append(before.getMetaData().getColumnName(i)).append(" = ?");
				}
				try (PreparedStatement restore = con.prepareStatement(sql + " where USR_CODE = ?")) {
					for (int i = 1; i <= count; i++) {
						// Values go back as read, record columns included, so the import leaves no
						// trace.
						restore.setObject(i, before.getObject(i));
					}
					restore.setString(count + 1, "US00000080");
					restore.executeUpdate();
				}
			}
		}
	}

	/**
	 * The CHECK run should report and remove a group assignment whose user does not exist.
	 */
	@Test
	public void checkRemovesGroupAssignmentsWithoutUser() throws Exception {
		try (Connection con = connection();
				PreparedStatement insert = con.prepareStatement("insert into T_GRF (GRP_CODE, USR_CODE) values (?, ?)");
				PreparedStatement delete = con.prepareStatement("delete from T_GRF where USR_CODE = ?")) {
			// Adds a T_GRF row for a user code that the test expects to be missing from T_USR.
			insert.setString(1, "GR00000051");
			insert.setString(2, "US99999999");
			insert.executeUpdate();
			delete.setString(1, "US99999999");
			try {
				String reply = submit("CHECK", "T_USR", folder.getRoot());
				assertTrue(reply, reply.contains("<result>true</result>") && reply.contains("US99999999"));
			} finally {
				// Zero deleted rows shows that the CHECK already removed the row; if it did not,
				// this delete cleans up and the assertion fails.
				assertEquals(0, delete.executeUpdate());
			}
		}
	}
}
