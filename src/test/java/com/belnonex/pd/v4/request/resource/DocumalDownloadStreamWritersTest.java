/*
 * Registers one approved document with a plain-text attachment and stores three renditions for it
 * directly in the rendition tables: a PDF, a zipped HTML page and a 20x30 JPEG thumbnail. Each
 * download URL is then requested through the tester, and the test checks the status, content type
 * or content. The document and its rows are made once and shared by both tests through a static
 * code. Each test still loads the shared fixture and logs in as admin before its requests. The
 * insert helper binds that static code, so it must be set before any insert runs.
 */
package com.belnonex.pd.v4.request.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.ApprovedDocuments;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.entrance.error.DocumalErrorWebPage;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * An approved document's attachment is downloaded by its /file URL; its PDF, HTML and thumbnail
 * renditions, stored as the conversion services store them (T_PDB, T_HTB with a zip of the HTML, T_DTB), by their
 * /pdffile, /htmlfile, /htmlfilesearchwords and /tn URLs.
 */
public class DocumalDownloadStreamWritersTest extends AbstractDocumalTest {

	/**
	 * Null until a test first asks for the document; being static, the rendition rows are inserted
	 * only once for all tests of the class.
	 */
	private static String docCode;

	/** The approved document with its renditions, made on first use; the session is the administrator's. */
	private static String document() throws Exception {
		// Fixture load and login run on every call, so each test gets an admin session even when
		// the document already exists.
		SharedFixture.load();
		login("admin", "admin");
		if (docCode == null) {
			docCode = ApprovedDocuments.register("DocumalDownloadStreamWritersTest", "plain.txt",
				"plain content".getBytes("UTF-8"));
			ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			Document document = new Document();
			PdfWriter.getInstance(document, pdf);
			document.open();
			document.add(new Paragraph("plain content"));
			document.close();
			ByteArrayOutputStream html = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(html);
			zip.putNextEntry(new ZipEntry("index.html"));
			zip.write("<html><body><p>plain content</p></body></html>".getBytes("UTF-8"));
			zip.close();
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
			// These column and value pieces are shared by the three inserts: the first placeholder
			// is the document code, and the key values fix COM_EDIN to 1, COM_LANG to '00' and
			// ATT_NUMB to 1.
			String key = "DOC_CODE, COM_EDIN, COM_LANG, ATT_NUMB, ";
			String keys = "?, 1, '00', 1, ";
			String rec = ", REC_CYMD, REC_UYMD, REC_USNM, REC_VERS) values (";
			String recs = ", now(3), now(3), 'System administrator', 1)";
			// Each statement has exactly three placeholders in this order: the document code,
			// FIL_BSIZ and FIL_BINN; insert binds them in that same order, with the byte count and
			// then the bytes.
			insert("insert into T_PDB (" + key + "FIL_HASH, FIL_SIZE, FIL_BSIZ, FIL_BINN" + rec + keys + "'', 0.01, ?, ?"
				+ recs, pdf.toByteArray());
			insert("insert into T_HTB (" + key + "FIL_HASH, FIL_SIZE, FIL_BSIZ, WOD_HEAD, FIL_BINN" + rec + keys
				+ "'', 0.01, ?, '<heading/>', ?" + recs, html.toByteArray());
			// THU_NUMB is fixed to 1, and the IMG_WIDT and IMG_HEIG columns repeat the 20x30 size
			// of the image written above.
			insert("insert into T_DTB (" + key + "THU_NUMB, FIL_HASH, FIL_SIZE, FIL_BSIZ, IMG_WIDT, IMG_HEIG, FIL_BINN"
				+ rec + keys + "1, '', 0.01, ?, 20, 30, ?" + recs, jpeg.toByteArray());
		}
		return docCode;
	}

	/** Stores one rendition row of the document: the parameters are the code, the size and the bytes. */
	private static void insert(String sql, byte[] bytes) throws Exception {
		// Each call takes its own connection from the test JNDI pool and closes it in finally, so
		// a failing insert still gives the connection back.
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setString(1, docCode);
			ps.setLong(2, bytes.length);
			ps.setBytes(3, bytes);
			ps.executeUpdate();
		} finally {
			con.close();
		}
	}

	/** Requests a download URL of the application as the browser's link does (GET). */
	private static void get(String url) {
		// Setting up a new request and response each time means the assertions after a call read
		// only this download's result.
		tester.setupRequestAndResponse();
		tester.getServletRequest().setMethod("GET");
		tester.getServletRequest().setURL(url);
		tester.processRequestCycle();
	}

	@Test
	public void attachedFileIsDownloaded() throws Exception {
		String doc = document();
		get("file/" + doc + ",1,1/plain.txt");
		assertEquals(200, tester.getServletResponse().getStatus());
		assertEquals("plain content", tester.getServletResponse().getDocument());
		get("file/" + doc + ",1,2/plain.txt");
		// The same URL with 2 as its last number, requested above, yields the error page instead
		// of content.
		tester.assertRenderedPage(DocumalErrorWebPage.class);
	}

	@Test
	public void renditionsAreDownloaded() throws Exception {
		String doc = document();
		get("pdffile/" + doc + ",1,1/plain.pdf");
		assertEquals("application/pdf", tester.getServletResponse().getContentType());
		// Only the PDF header is checked, because the generated bytes are not fixed.
		assertTrue(tester.getServletResponse().getDocument().startsWith("%PDF"));

		get("htmlfile/" + doc + ",1,1/index.html");
		tester.assertContains("<p>plain content</p>");
		get("htmlfilesearchwords/" + doc + ",1,1/index.html?sq=content");
		// The word from the sq parameter is wrapped in a yellow highlight span in the served HTML.
		tester.assertContains("<span style='background-color:#FFFF00'>content</span>");
		// The header carries the requested file name without an attachment disposition type.
		assertEquals("filename=\"index.html\"", tester.getServletResponse().getHeader("Content-Disposition"));

		get("tn/" + doc + ",1,1,1/plain.jpg");
		assertEquals("image/jpeg", tester.getServletResponse().getContentType());
		// Decoding the bytes and finding a width of 20 shows that the stored thumbnail itself was
		// served.
		assertEquals(20, ImageIO.read(new ByteArrayInputStream(tester.getServletResponse().getBinaryContent())).getWidth());
	}
}
