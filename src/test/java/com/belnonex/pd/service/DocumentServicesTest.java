/*
 * Drives the document services end to end through the shared base class. masters() loads the
 * masters, the licences and three temporary folders once for the class. scan() is the common first
 * step: it puts a text file in the watched folder, runs the scanner once and returns the new
 * document code. The conversion tests then move every other document's state out of the queued
 * pair, so the service under test works on one document only, and they read the result back with
 * sql(). The folders are static and shared, so each test scans a file under a name of its own.
 */
package com.belnonex.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The services that register and convert documents, on the masters of workflow.sql: each one started through the
 * framework, given its input (a file in a watched folder, a mail, a waiting attachment), its result seen in the
 * database, the mailbox or the folder. The converters run on their stand-ins in stubs/optapp.
 */
public class DocumentServicesTest extends AbstractServiceTest {

	/** Conversion states of an attachment before its result: waiting, converting. */
	private static final List<String> QUEUED = Arrays.asList("00", "04");

	/**
	 * Folder passed as <dir> to both the scanner and the ABBYY service.
	 */
	private static File watched;

	/**
	 * Folder passed as <success>; scan() requires every scanned file to end up here.
	 */
	private static File success;

	/**
	 * Folder passed as <failure>; the ABBYY test expects its unreadable file here.
	 */
	private static File failure;

	@BeforeClass
	public static void masters() throws Exception {
		// Loads the masters that the watch-folder options refer to (CF000000000001,
		// FM000000000001, US00000001) before any test runs.
		fixture("workflow.sql");
		// The licences are granted once for the class, before any service here is started.
		licence("scannerLicense");
		licence("pdfLicense");
		licence("manualLicense");
		licence("abbyyLicense");
		// One temporary base holds the three folders side by side, so the ABBYY test can write its
		// configuration files into their parent.
		File base = Files.createTempDirectory("documal-scan").toFile();
		watched = new File(base, "in");
		success = new File(base, "ok");
		failure = new File(base, "ng");
		// mkdir returns false when a folder cannot be made, so a failed setup stops the class
		// here.
		assertTrue(watched.mkdir() && success.mkdir() && failure.mkdir());
	}

	/** Registers a text file through the scanner service and returns the code of its document. */
	private static String scan(String name, String text) throws Exception {
		File file = new File(watched, name);
		// Written as UTF-8; for the ASCII text used here the byte size equals the character count,
		// which the size check relies on.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// Backdates the file by 120000 ms, two minutes, so it is already that old when the
		// scanner, run with a checkdelay of 1, looks at it.
		assertTrue(file.setLastModified(System.currentTimeMillis() - 120000));
		// The option XML names the three folders and the category (CF), flow master (FM) and user
		// (US) codes for the watched folder.
		ServiceThread thread = start("ScannerCooperation", "<option><common><checkdelay>1</checkdelay></common>"
				+ "<watchdirs><watchdir><dir>" + watched + "</dir><success>" + success + "</success><failure>" + failure
				+ "</failure><CF>CF000000000001</CF><FM>FM000000000001</FM><US>US00000001</US></watchdir></watchdirs>"
				+ "</option>");
		// excecuteMain is called directly for one pass rather than waiting for the thread's
		// schedule.
		thread.excecuteMain();
		// Waiting for either folder lets a failed file end the wait too; the assertion after
		// stop() then shows which folder it reached.
		waitFor(() -> new File(success, name).exists() || new File(failure, name).exists());
		// Stopped before the assertion, so a failing check does not leave the scanner running into
		// the next test.
		stop("ScannerCooperation");
		assertTrue(new File(success, name).exists());
		// Relies on the new document having the highest DOC_CODE in T_DOC.
		return sql("SELECT MAX(DOC_CODE) FROM T_DOC");
	}

	@Test
	public void scannerRegistersEachFileOfTheWatchedFolder() throws Exception {
		String doc = scan("scanned.txt", "Scanned page");
		assertEquals("scanned.txt", sql("SELECT ATT_FNAM FROM T_DAT WHERE DOC_CODE = ? AND ATT_NUMB = 1", doc));
		// "Scanned page" is 12 characters, or 12 bytes in UTF-8, so FIL_BSIZ holds the byte size
		// of the file.
		assertEquals("12", sql("SELECT FIL_BSIZ FROM T_DAB WHERE DOC_CODE = ? AND ATT_NUMB = 1", doc));
		// "00" is the waiting state in QUEUED, so the scan leaves the attachment queued for PDF
		// conversion.
		assertEquals("00", sql("SELECT PAC_STAT FROM T_PAC WHERE DOC_CODE = ?", doc));
	}

	@Test
	public void convertPdfStoresThePdfAndThumbnailOfAWaitingAttachment() throws Exception {
		String doc = scan("report.txt", "Quarterly report");
		// Every other document's PDF state is set to "03", which is outside QUEUED, so ConvertPDF
		// finds only this document waiting.
		sql("UPDATE T_PAC SET PAC_STAT = '03' WHERE DOC_CODE <> ?", doc);
		ServiceThread thread = start("ConvertPDF", "<option><convert><timeout>120</timeout></convert></option>");
		thread.excecuteMain();
		// Waits until the state is neither "00" nor "04"; the final state is checked after stop().
		waitFor(() -> !QUEUED.contains(sql("SELECT PAC_STAT FROM T_PAC WHERE DOC_CODE = ?", doc)));
		stop("ConvertPDF");
		assertEquals("01", sql("SELECT PAC_STAT FROM T_PAC WHERE DOC_CODE = ?", doc));
		// "%PDF" is the header that every PDF file starts with.
		assertEquals("%PDF", sql("SELECT LEFT(FIL_BINN, 4) FROM T_PDB WHERE DOC_CODE = ?", doc));
		// Exactly one thumbnail row is expected for the document.
		assertEquals("1", sql("SELECT COUNT(*) FROM T_DTB WHERE DOC_CODE = ?", doc));
	}

	@Test
	public void convertHtmlStoresTheHtmlAndHeadingsOfAWaitingAttachment() throws Exception {
		String options = "<option><common><targetinclude ext=\"txt\"/></common><convert><timeout>120</timeout>"
				+ "</convert></option>";
		// The option is stored in the ConvertHTML row of T_SSC before scan() runs, so it is in
		// place when the document is registered; it is also passed to start().
		sql("UPDATE T_SSC SET SSC_OPTI = ? WHERE SSC_SVID = 'ConvertHTML'", options);
		String doc = scan("manual.txt", "Manual text");
		// Same narrowing as the PDF test, applied to the HTML states in T_HAC.
		sql("UPDATE T_HAC SET HAC_STAT = '03' WHERE DOC_CODE <> ?", doc);
		ServiceThread thread = start("ConvertHTML", options);
		thread.excecuteMain();
		waitFor(() -> !QUEUED.contains(sql("SELECT HAC_STAT FROM T_HAC WHERE DOC_CODE = ?", doc)));
		stop("ConvertHTML");
		assertEquals("01", sql("SELECT HAC_STAT FROM T_HAC WHERE DOC_CODE = ?", doc));
		// "PK" is the signature that every ZIP archive starts with, so the HTML result is stored
		// zipped.
		assertEquals("PK", sql("SELECT LEFT(FIL_BINN, 2) FROM T_HTB WHERE DOC_CODE = ?", doc));
	}

	@Test
	public void mailRegistMakesADocumentOfAMailAndAnswersTheSender() throws Exception {
		// Gives the receiving address a POP3 account, with the user and password that the
		// MailRegist option logs in with.
		mail.setUser("regist@localhost", "regist", "regist");
		// The subject carries the command, the flow master code and the category code; each body
		// line is an item:value pair, here the title.
		sendMail("regist@localhost", "jdoe@localhost", "PD-REGIST FM000000000001 CF000000000001", "Title:Mailed memo\r\n");
		run("MailRegist", "<option><pop3><server>localhost</server><port>3110</port><user>regist</user><pass>regist</pass>"
				+ "<nomail>regist@localhost</nomail></pop3></option>");
		// Finds the document by the title taken from the mail body.
		String doc = sql("SELECT DOC_CODE FROM T_DOC WHERE COM_NAMM = 'Mailed memo'");
		MimeMessage reply = mail.getReceivedMessagesForDomain("jdoe@localhost")[0];
		// The reply goes back to the sender, with "Re:" before the original subject.
		assertEquals("Re:PD-REGIST FM000000000001 CF000000000001", reply.getSubject());
		assertTrue(String.valueOf(reply.getContent()).contains(doc));
	}

	@Test
	public void duplicateExclusionTextExtractionAndCompressionWorkOnTheSharedBinaries() throws Exception {
		// Turned on only for this test; the finally block clears it so later tests run without it.
		System.setProperty("v4.config.duplicate.exclusion.enabled", "true");
		try {
			// 20000 'a' characters after the 14 characters of "Sales went up " give a file of
			// 20014 bytes.
			char[] text = new char[20000];
			Arrays.fill(text, 'a');
			String doc = scan("long.txt", "Sales went up " + new String(text));
			// Both conversion states are set to "03", outside QUEUED, for this document alone, so
			// no conversion of it is queued while the binary services run.
			sql("UPDATE T_PAC SET PAC_STAT = '03' WHERE DOC_CODE = ?", doc);
			sql("UPDATE T_HAC SET HAC_STAT = '03' WHERE DOC_CODE = ?", doc);
			run("DuplicateExclusion", "<option><limit>-1</limit></option>");
			// After exclusion, the binary is referred to by a DOC_DUCD code marked FIL_DUST '1';
			// the later services are checked through that code.
			String ducd = sql("SELECT DOC_DUCD FROM T_DBR WHERE DOC_CODE = ? AND ATT_NUMB = 1 AND FIL_DUST = '1'", doc);
			// The document's own blob in T_DAB is emptied once the content is shared.
			assertEquals(null, sql("SELECT FIL_BINN FROM T_DAB WHERE DOC_CODE = ? AND ATT_NUMB = 1", doc));
			run("TextExtraction", "<option><limit>-1</limit></option>");
			// The extracted text is stored in full-width capitals, so "Sales" reads as "ＳＡＬＥＳ".
			assertTrue(sql("SELECT FIL_TEXT FROM T_DTX WHERE DOC_DUCD = ?", ducd).startsWith("ＳＡＬＥＳ"));
			run("FileCompression", "<option><limit>-1</limit><exept>zip</exept><size><before>100</before><after>100</after>"
					+ "</size><ratio>10</ratio></option>");
			// The shared binary is marked compressed.
			assertEquals("1", sql("SELECT FIL_CPST FROM T_DABS WHERE DOC_DUCD = ?", ducd));
		} finally {
			System.clearProperty("v4.config.duplicate.exclusion.enabled");
		}
	}

	@Test
	public void checkQuotaMailsTheAdministratorTheCategoriesOverTheirLimit() throws Exception {
		// 700000 one-byte characters give a file of 700000 bytes.
		char[] text = new char[700000];
		Arrays.fill(text, 'q');
		scan("quota.txt", new String(text));
		// A limit of 1 puts the category the file was scanned into over its limit.
		sql("UPDATE T_CAT SET LIM_SIZE = 1 WHERE CAT_CODE = 'CF000000000001'");
		// The option names the mail template files for the limit mail and the notice mail.
		run("CheckQuota", "<option><limit><subject>lang/jp/layout/mail_liqusub.txt</subject><text>"
				+ "lang/jp/layout/mail_liqubody.txt</text></limit><notice><subject>lang/jp/layout/mail_noqusub.txt</subject>"
				+ "<text>lang/jp/layout/mail_noqubody.txt</text></notice></option>");
		assertEquals("Quota check: categories over their limit", mailAbout("CF000000000001").getSubject());
	}

	@Test
	public void abbyyCooperationMovesAFileTheEngineCannotReadToTheFailureFolder() throws Exception {
		File file = new File(watched, "form.tif");
		// 'I', 'I', 42, 0 is the little-endian TIFF header with no image data after it, so the
		// engine cannot read the file.
		Files.write(file.toPath(), new byte[] {'I', 'I', 42, 0});
		// Backdated by two minutes, as in scan().
		assertTrue(file.setLastModified(System.currentTimeMillis() - 120000));
		// Both files sit in the base folder beside the watched one, outside the folder being
		// watched.
		File config = new File(watched.getParentFile(), "engine.txt");
		File setting = new File(watched.getParentFile(), "setting.xml");
		Files.write(config.toPath(), "serial\nFCEngine.dll\npassword\n".getBytes(StandardCharsets.UTF_8));
		Files.write(setting.toPath(), ("<setting><loadfiles><config>" + config + "</config><definitions>form.fcdot"
				+ "</definitions></loadfiles></setting>").getBytes(StandardCharsets.UTF_8));
		// The option names the setting file written above and the same watched, success and
		// failure folders as scan(), but no user code.
		run("ABBYYCooperation", "<option><settingfile>" + setting + "</settingfile><common><checkdelay>1</checkdelay></common>"
				+ "<watchdirs><watchdir><dir>" + watched + "</dir><success>" + success + "</success><failure>" + failure
				+ "</failure><CF>CF000000000001</CF><FM>FM000000000001</FM></watchdir></watchdirs></option>");
		assertTrue(new File(failure, "form.tif").exists());
	}
}
