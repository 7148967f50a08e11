/*
 * Every request is set up through requestByMail(), which mails it, runs MailRegist, empties the
 * mailboxes and returns the newest FF flow code. Tests then move dates in T_ACT, T_DOC, T_FLW,
 * T_PST or T_RRF into the past or to today with sql(), run one service and read the flow's state
 * back, often as the "STA_CLAS/ACT_APCL" pair of one action box. The masters, the batch licence
 * and the POP3 account are set once in masters(). Requests from earlier tests stay in the
 * database, so each query is narrowed to the flow or document of its own test.
 */
package com.belnonex.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The services that move requests and documents along their workflow, on the masters of workflow.sql: a request is
 * made by mail (MailRegist), its dates are moved into the past, then each service is started through the framework
 * and its result seen in the database or the mailbox.
 */
public class WorkflowServicesTest extends AbstractServiceTest {

	@BeforeClass
	public static void masters() throws Exception {
		// The FM, CF and DM codes used below come from these masters.
		fixture("workflow.sql");
		licence("batchLicense");
		// The POP3 account that the MailRegist option logs in with.
		mail.setUser("regist@localhost", "regist", "regist");
	}

	/** Makes a request by mail (subject PD-REGIST or PD-DRAFT, flow master, category) and returns its flow code. */
	private static String requestByMail(String subject) throws Exception {
		// Defaults the body to a single title item, "Requested memo".
		return requestByMail(subject, "Title:Requested memo\r\n");
	}

	/** Makes a request by mail with the given items ("item:value" lines) and attached file, returns its flow code. */
	private static String requestByMail(String subject, String items, String... file) throws Exception {
		// The highest FF code before the mail; a new request must raise it.
		String last = sql("SELECT MAX(FLW_CODE) FROM T_FLW WHERE FLW_CODE LIKE 'FF%'");
		sendMail("regist@localhost", "jdoe@localhost", subject, items, file);
		run("MailRegist", "<option><pop3><server>localhost</server><port>3110</port><user>regist</user><pass>regist</pass>"
				+ "<nomail>regist@localhost</nomail></pop3></option>");
		// Empties the mailboxes, so the reply to this request is not found by a later mailAbout()
		// or message count.
		mail.purgeEmailFromAllMailboxes();
		String flow = sql("SELECT MAX(FLW_CODE) FROM T_FLW WHERE FLW_CODE LIKE 'FF%'");
		// Fails the test when MailRegist made no new flow from the mail.
		assertNotEquals("the mail made no request", last, flow);
		return flow;
	}

	/** Moves the deadline of the waiting action of a flow into the past. */
	private static void overdue(String flow) throws Exception {
		// Only rows in STA_CLAS '10' change, so once box 2 has moved on, a second call makes the
		// next waiting box overdue.
		sql("UPDATE T_ACT SET ACT_LYMD = NOW() - INTERVAL 1 DAY WHERE FLW_CODE = ? AND STA_CLAS = '10'", flow);
	}

	private static String action(String flow, int box) throws Exception {
		// Gives one box as "STA_CLAS/ACT_APCL", for example "10/00" for the box the flow is
		// waiting on.
		return sql("SELECT CONCAT(STA_CLAS, '/', ACT_APCL) FROM T_ACT WHERE FLW_CODE = ? AND ACB_NUMB = ?", flow, box);
	}

	@Test
	public void mailRegistCreatesDocumentsOfAMasterWhoseLayoutTheLayoutToolLoaded() throws Exception {
		// the insert of ConvertV4BlobLayoutSQLServer, which leaves the REC_* columns to the schema
		sql("insert into T_DLM (DOC_MCOD, DLM_NUMB, COM_LANG, LAY_FNAM, FIL_HASH, FIL_BINN ,FIL_SIZE) "
				+ "values (?, ?, ?, ?, ?, ?, 0.01)", "DM000000000001", 1, "00", "default.txt", "x",
				"<table class=\"form\">\n<!--#CONTENT-->\n</table>\n".getBytes("UTF-8"));
		// Counts T_BID rows for documents of that master; earlier tests may have added some, so
		// the result is compared with the count taken before.
		String count = "SELECT COUNT(*) FROM T_BID B JOIN T_DOC D ON D.DOC_CODE = B.DOC_CODE WHERE D.DOC_MCOD = 'DM000000000001'";
		int before = Integer.parseInt(sql(count));
		// the second request finds the layout file that the first one wrote from T_DLM
		requestByMail("PD-REGIST FM000000000001 CF000000000001");
		requestByMail("PD-REGIST FM000000000001 CF000000000001");
		// Both requests made a document, the second one using the layout file written by the
		// first.
		assertEquals(before + 2, Integer.parseInt(sql(count)));
	}

	@Test
	public void mailRegistRegistersAsTheUserOfTheLoginIdAndCompanyUrlIdOfTheSubject() throws Exception {
		// After the category code, the subject carries a login id and a company URL id; the
		// document must be created by the user they name, US00000001.
		String flow = requestByMail("PD-REGIST FM000000000001 CF000000000001 admin system");
		assertEquals("US00000001", sql("SELECT D.COM_CUCD FROM T_DOC D JOIN T_BID B ON B.DOC_CODE = D.DOC_CODE "
				+ "WHERE B.FLW_CODE = ?", flow));
	}

	@Test
	public void mailRegistGoesOnPastAMailWithoutSubject() throws Exception {
		// A mail with a sender and a body but no subject, delivered straight into the box that
		// MailRegist reads.
		MimeMessage blank = new MimeMessage(Session.getInstance(new Properties()));
		blank.setFrom(new InternetAddress("jdoe@localhost"));
		blank.setText("Title:No subject\r\n");
		mail.setUser("regist@localhost", "regist", "regist").deliver(blank);
		// requestByMail() asserts that a new flow was made, so the test fails if the subjectless
		// mail stops MailRegist before it reaches the request.
		requestByMail("PD-REGIST FM000000000001 CF000000000001");
	}

	@Test
	public void autoAppAutoRecAndStorageTakeARequestThroughItsFlowOnItsDates() throws Exception {
		String flow = requestByMail("PD-REGIST FM000000000002 CF000000000001");
		// Box 2 starts out waiting, as "10/00".
		assertEquals("10/00", action(flow, 2));
		overdue(flow);
		run("AutoApp", "<option/>");
		// Past its deadline, box 2 is closed by AutoApp as "11/21", and box 3 becomes the waiting
		// one.
		assertEquals("11/21", action(flow, 2));
		assertEquals("10/00", action(flow, 3));
		// overdue() now reaches box 3, since box 2 has left state '10'.
		overdue(flow);
		run("AutoRec", "<option/>");
		assertEquals("11/61", action(flow, 3));
		// The storage date is set to yesterday, so Storage takes the flow.
		sql("UPDATE T_PST SET STO_SYMD = CURRENT_DATE - INTERVAL 1 DAY WHERE FLW_CODE = ?", flow);
		run("Storage", "<option/>");
		// The flow ends in state "90", and its document has NEW_FLAG '1'.
		assertEquals("90", sql("SELECT STA_CLAS FROM T_FLW WHERE FLW_CODE = ?", flow));
		assertEquals("1", sql("SELECT D.NEW_FLAG FROM T_DOC D JOIN T_BID B ON B.DOC_CODE = D.DOC_CODE WHERE B.FLW_CODE = ?",
				flow));
	}

	@Test
	public void reminderMailsTheUserOfARequestWaitingForDays() throws Exception {
		String flow = requestByMail("PD-REGIST FM000000000002 CF000000000001");
		// The request date is 5 days back, past the day option of 3; the reminder body names the 5
		// days.
		sql("UPDATE T_RRF SET RRF_RYMD = NOW() - INTERVAL 5 DAY WHERE FLW_CODE = ?", flow);
		run("Reminder", "<option><day>3</day><mail><en><subject>lang/en/layout/mail_remindsub.txt</subject><text>"
				+ "lang/en/layout/mail_remindbody.txt</text></en></mail></option>");
		MimeMessage reminder = mailAbout("workflow/" + flow);
		assertEquals("admin@localhost", ((InternetAddress) reminder.getAllRecipients()[0]).getAddress());
		assertTrue(String.valueOf(reminder.getContent()).contains("5 days"));
	}

	@Test
	public void reminder2MailsTheUserOnTheDueDate() throws Exception {
		String flow = requestByMail("PD-REGIST FM000000000002 CF000000000001");
		// Box 2 gets a due date of today and an ACT_RDAY of 0, for the days option of -1,1 below.
		sql("UPDATE T_ACT SET ACT_RDAY = 0, ACT_RDATE = CURRENT_DATE WHERE FLW_CODE = ? AND ACB_NUMB = 2", flow);
		run("Reminder2", "<option><days>-1,1</days><mail><en><before><subject>lang/en/layout/mail_remind2sub.txt</subject>"
				+ "<text>lang/en/layout/mail_remind2body.txt</text></before></en></mail></option>");
		assertEquals("Reminder: requests due soon", mailAbout("workflow/" + flow).getSubject());
	}

	@Test
	public void onCreDocDelDeletesDraftsUntouchedForTheDaysGiven() throws Exception {
		String flow = requestByMail("PD-DRAFT FM000000000001 CF000000000001");
		// A PD-DRAFT request stops at box 1, waiting as "10/00".
		assertEquals("10/00", action(flow, 1));
		// The flow and its document are both made 90 days untouched, past the deletedays of 60.
		sql("UPDATE T_FLW SET COM_UYMD = NOW() - INTERVAL 90 DAY WHERE FLW_CODE = ?", flow);
		sql("UPDATE T_DOC D JOIN T_BID B ON B.DOC_CODE = D.DOC_CODE SET D.REC_UYMD = NOW() - INTERVAL 90 DAY "
				+ "WHERE B.FLW_CODE = ?", flow);
		run("OnCreDocDel", "<option><deletedays>60</deletedays></option>");
		// The draft's flow row is gone.
		assertEquals("0", sql("SELECT COUNT(*) FROM T_FLW WHERE FLW_CODE = ?", flow));
	}

	@Test
	public void alarmMailMailsTheDrafterOnTheAlarmDate() throws Exception {
		String flow = requestByMail("PD-REGIST FM000000000001 CF000000000001");
		// The alarm date is set to today, matching the date option of 0.
		sql("UPDATE T_DOC D JOIN T_BID B ON B.DOC_CODE = D.DOC_CODE SET D.ALM_SYMD = CURRENT_DATE WHERE B.FLW_CODE = ?",
				flow);
		run("AlarmMail", "<option><date>0</date></option>");
		String doc = sql("SELECT DOC_CODE FROM T_BID WHERE FLW_CODE = ?", flow);
		// The subject ends with the title "Requested memo" from the default body.
		assertEquals("Due date reminder: Requested memo", mailAbout("document/" + doc).getSubject());
	}

	@Test
	public void autoAbolitionDeleteAbolishesADocumentOnItsAbolitionDate() throws Exception {
		String flow = requestByMail("PD-REGIST FM000000000001 CF000000000001");
		String doc = sql("SELECT DOC_CODE FROM T_BID WHERE FLW_CODE = ?", flow);
		// Abolition date one day ago.
		sql("UPDATE T_DOC SET ABO_SYMD = NOW() - INTERVAL 1 DAY WHERE DOC_CODE = ?", doc);
		run("AutoAbolitionDelete", "<option><standardday>14</standardday><approvalrequest>false</approvalrequest></option>");
		// Without an approval request, the current row's ABO_FLAG becomes "5".
		assertEquals("5", sql("SELECT ABO_FLAG FROM T_DOC WHERE DOC_CODE = ? AND NEW_FLAG = '1'", doc));
	}

	@Test
	public void autoAbolitionDeleteWithApprovalRequestAbolishesThroughAnAbolitionFlow() throws Exception {
		String flow = requestByMail("PD-REGIST FM000000000001 CF000000000001");
		String doc = sql("SELECT DOC_CODE FROM T_BID WHERE FLW_CODE = ?", flow);
		sql("UPDATE T_DOC SET ABO_SYMD = NOW() - INTERVAL 1 DAY WHERE DOC_CODE = ?", doc);
		run("AutoAbolitionDelete", "<option><standardday>14</standardday><approvalrequest>true</approvalrequest></option>");
		// With an approval request, the current row shows "2/2" (COM_EDIN 2, ABO_FLAG 2) instead
		// of ABO_FLAG 5.
		assertEquals("2/2", sql("SELECT CONCAT(COM_EDIN, '/', ABO_FLAG) FROM T_DOC WHERE DOC_CODE = ? AND NEW_FLAG = '1'", doc));
	}

	@Test
	public void humanResourcesCooperationMakesTheUsersAndSectionsOfTheAttachedCsv() throws Exception {
		// The attached user.csv has a header row naming the columns and one row placing hrtaro in
		// section S01, Sales, with no organisation.
		String flow = requestByMail("PD-REGIST FM000000000004 CF000000000001", "Title:Personnel\r\nTEXT1:1\r\nTEXT2:2\r\n",
				"user.csv", "USR_LGCD,USR_NAMM,USR_MAIL,USR_UFLG,SEC_KECD,SEC_NAMM,ORG_KECD,ORG_NAMM\r\n"
				+ "hrtaro,Taro Hr,hrtaro@localhost,1,S01,Sales,,\r\n");
		assertEquals("10/00", action(flow, 2));
		run("HumanResourcesCooperation", "<option/>");
		// The service closes box 2, from "10/00" to "11/21".
		assertEquals("11/21", action(flow, 2));
		// The user is joined to a group of class '20' with key S01, named Sales.
		assertEquals("Sales", sql("SELECT G.GRP_NAMM FROM T_USR U JOIN T_GRF F ON F.USR_CODE = U.USR_CODE JOIN T_GRP G "
				+ "ON G.GRP_CODE = F.GRP_CODE WHERE U.USR_LGCD = 'hrtaro' AND G.GRP_CLAS = '20' AND G.GRP_KECD = 'S01'"));
	}

	@Test
	public void humanResourcesCooperationReadsACsvNamedInUpperCase() throws Exception {
		// The same CSV, with the file named User.csv; the only check is that its user is made.
		requestByMail("PD-REGIST FM000000000004 CF000000000001", "Title:Personnel\r\nTEXT1:1\r\nTEXT2:2\r\n", "User.csv",
				"USR_LGCD,USR_NAMM,USR_MAIL,USR_UFLG,SEC_KECD,SEC_NAMM,ORG_KECD,ORG_NAMM\r\nhrjiro,Jiro Hr,hrjiro@localhost,1,S01,"
				+ "Sales,,\r\n");
		run("HumanResourcesCooperation", "<option/>");
		assertEquals("1", sql("SELECT COUNT(*) FROM T_USR WHERE USR_LGCD = 'hrjiro'"));
	}

	@Test
	public void batchDocumentRegistMakesACategoryOfEachFolderOfAServerFolder() throws Exception {
		// A server folder with one subfolder, Minutes, which must become a category.
		File folder = Files.createTempDirectory("documal-batch").toFile();
		File sub = new File(folder, "Minutes");
		assertTrue(sub.mkdir());
		// a request set to run tomorrow, before the other one in flow code order, does not hold it back
		String later = requestByMail("PD-REGIST FM000000000003 CF000000000001", "Title:Batch\r\nTEXT1:2\r\nTEXT2:2\r\n"
				+ "MEMO3:" + Files.createTempDirectory("documal-batch") + "\r\n");
		// Its document's DATE2 is set to tomorrow.
		sql("UPDATE T_DOC SET DATE2 = CURDATE() + INTERVAL 1 DAY WHERE DOC_CODE = (SELECT DOC_CODE FROM T_BID WHERE FLW_CODE = ?)",
				later);
		// TEXT9 names the parent category, TEXT11 the flow master, and MEMO3 the folder to read.
		String flow = requestByMail("PD-REGIST FM000000000003 CF000000000001", "Title:Batch\r\nTEXT1:2\r\nTEXT2:2\r\n"
				+ "TEXT9:CF000000000001\r\nTEXT11:FM000000000001\r\nMEMO3:" + folder + "\r\n");
		assertEquals("10/00", action(flow, 2));
		// The dir option is the temporary directory that holds both request folders.
		run("BatchDocumentRegist", "<option><dir>" + folder.getParent() + "</dir></option>");
		assertEquals("11/21", action(flow, 2));
		// The request dated tomorrow is still waiting.
		assertEquals("10/00", action(later, 2));
		String category = sql("SELECT CAT_CODE FROM T_CAT WHERE COM_NAMM = 'Minutes'");
		// The new category Minutes is linked under CF000000000001, the code from TEXT9.
		assertEquals("CF000000000001", sql("SELECT CAT_CODE FROM T_CAR WHERE COM_CODE = ?", category));
	}

	@Test
	public void batchDocumentRegistMakesADocumentOfEachRowOfTheCsvOfAServerFolder() throws Exception {
		File folder = Files.createTempDirectory("documal-batch").toFile();
		// no document master in the row and none given in the request: the one of the flow master
		Files.write(new File(folder, "i_doc.csv").toPath(),
				"1,NEW,,CF000000000001,Minutes of March,1\r\n".getBytes(StandardCharsets.UTF_8));
		String flow = requestByMail("PD-REGIST FM000000000003 CF000000000001", "Title:Batch\r\nTEXT1:1\r\nTEXT2:2\r\n"
				+ "TEXT11:FM000000000001\r\nMEMO3:" + folder + "\r\n");
		run("BatchDocumentRegist", "<option><dir>" + folder.getParent() + "</dir></option>");
		assertEquals("11/21", action(flow, 2));
		// The document gets DM000000000001, the master whose documents the FM000000000001 requests
		// in the first test create.
		assertEquals("DM000000000001", sql("SELECT DOC_MCOD FROM T_DOC WHERE COM_NAMM = 'Minutes of March'"));
	}

	@Test
	public void batchDocumentRegistStartsEachRequestWithANewFlow() throws Exception {
		// The first row is marked OLD and the second NEW, both in category CF000000000001.
		String[] rows = {"1,OLD,,CF000000000001,Draft of April,1\r\n", "1,NEW,,CF000000000001,Minutes of April,1\r\n"};
		String[] flows = new String[2];
		File parent = Files.createTempDirectory("documal-batch").toFile();
		for (int i = 0; i < 2; i++) {
			// Each request gets its own subfolder and its own i_doc.csv under one parent, which
			// becomes the dir option below.
			File folder = new File(parent, "request" + i);
			assertTrue(folder.mkdir());
			Files.write(new File(folder, "i_doc.csv").toPath(), rows[i].getBytes(StandardCharsets.UTF_8));
			flows[i] = requestByMail("PD-REGIST FM000000000003 CF000000000001", "Title:Batch\r\nTEXT1:1\r\nTEXT2:2\r\n"
					+ "TEXT11:FM000000000001\r\nMEMO3:" + folder + "\r\n");
		}
		// both requests in one run: the second one's row is not an edition of the first one's document
		run("BatchDocumentRegist", "<option><dir>" + parent + "</dir></option>");
		// The second request's box 2 is closed.
		assertEquals("11/21", action(flows[1], 2));
		// "Minutes of April" is edition 1, a document of its own.
		assertEquals("1", sql("SELECT COM_EDIN FROM T_DOC WHERE COM_NAMM = 'Minutes of April'"));
	}
}
