package com.belnonex.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.Mockito;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.svc.service.SvcServiceWatchService;
import com.belnonex.pd.svc.servicecontrol.SvcServiceControl;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Base of the service tests: the application, a mail server on this machine (SMTP and POP3, the mail settings
 * point at it), the start and stop of a service as the system-service screen and the WatchService do them, and the
 * database put back as it was found when the class ends.
 */
public abstract class AbstractServiceTest extends AbstractDocumalTest {

	protected static SltApplication app;

	protected static GreenMail mail;

	/** Settings changed in memory, with their values before. */
	private static final Map<String, String> SETTINGS = new HashMap<String, String>();

	/** Option licences given for the class (SltApplication fields), with their objects before. */
	private static final Map<String, Object> LICENCES = new HashMap<String, Object>();

	/** Holds the copies of the tables (temporary tables live as long as their connection). */
	private static Connection snapshot;

	private static final List<String> TABLES = new ArrayList<String>();

	@BeforeClass
	public static void startHosts() throws Exception {
		app = SltApplicationManager.getInstance().getSltApplication();
		snapshot = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		Statement st = snapshot.createStatement();
		ResultSet rs = st.executeQuery("SHOW FULL TABLES WHERE Table_type = 'BASE TABLE'");
		while (rs.next()) {
			TABLES.add(rs.getString(1));
		}
		for (String table : TABLES) {
			st.execute("CREATE TEMPORARY TABLE ZZ_" + table + " AS SELECT * FROM " + table);
		}
		mail = new GreenMail(ServerSetupTest.SMTP_POP3);
		mail.start();
		setting("/mail/server/port", String.valueOf(ServerSetupTest.SMTP.getPort()));
	}

	@AfterClass
	public static void restore() throws Exception {
		for (Map.Entry<String, String> e : SETTINGS.entrySet()) {
			app.getProperty().getProperty(e.getKey()).setValue(e.getValue());
		}
		SETTINGS.clear();
		for (Map.Entry<String, Object> e : LICENCES.entrySet()) {
			swapLicence(e.getKey(), e.getValue());
		}
		LICENCES.clear();
		mail.stop();
		Statement st = snapshot.createStatement();
		for (String table : TABLES) {
			if (!checksum(st, table).equals(checksum(st, "ZZ_" + table))) {
				st.execute("DELETE FROM " + table);
				st.execute("INSERT INTO " + table + " SELECT * FROM ZZ_" + table);
			}
			st.execute("DROP TEMPORARY TABLE ZZ_" + table);
		}
		TABLES.clear();
		snapshot.close();
	}

	private static String checksum(Statement st, String table) throws Exception {
		ResultSet rs = st.executeQuery("CHECKSUM TABLE " + table);
		rs.next();
		return rs.getString(2);
	}

	@Before
	public void emptyMailboxes() throws Exception {
		mail.purgeEmailFromAllMailboxes();
	}

	/** Sets a setting (a T_SYS path) in the running application until the class ends. */
	protected static void setting(String path, String value) {
		UtlProperty prop = app.getProperty().getProperty(path);
		if (!SETTINGS.containsKey(path)) {
			SETTINGS.put(path, prop.getValue());
		}
		prop.setValue(value);
	}

	/**
	 * Gives an option licence (the SltApplication field, e.g. "ldapLicense") until the class ends: tests begin behind
	 * the licence check, which WatchService applies to the optional services.
	 */
	protected static void licence(String field) throws Exception {
		Object before = swapLicence(field, Mockito.mock(SltApplication.class.getDeclaredField(field).getType(),
				a -> a.getMethod().getReturnType() == boolean.class));
		if (!LICENCES.containsKey(field)) {
			LICENCES.put(field, before);
		}
	}

	/** The mail received whose text holds the given text (fails when there is none). */
	protected static MimeMessage mailAbout(String text) throws Exception {
		for (MimeMessage message : mail.getReceivedMessages()) {
			if (String.valueOf(message.getContent()).contains(text)) {
				return message;
			}
		}
		throw new AssertionError("no mail about " + text);
	}

	/** Sends a mail through the test mail server, with a text file attached when its name and text are given. */
	protected static void sendMail(String to, String from, String subject, String text, String... file) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", "localhost");
		props.put("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(from));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
		message.setSubject(subject);
		if (file.length == 0) {
			message.setText(text);
		} else {
			MimeMultipart parts = new MimeMultipart();
			MimeBodyPart part = new MimeBodyPart();
			part.setText(text);
			parts.addBodyPart(part);
			part = new MimeBodyPart();
			part.setText(file[1]);
			part.setFileName(file[0]);
			parts.addBodyPart(part);
			message.setContent(parts);
		}
		Transport.send(message);
		// the test server may store the mail only after it has answered the sender, and so may a mail that the
		// application sent just before come in meanwhile: wait for this one
		for (int i = 0; i < 100 && !arrived(subject); i++) {
			Thread.sleep(100);
		}
		assertTrue("the mail was not delivered", arrived(subject));
	}

	private static boolean arrived(String subject) throws Exception {
		for (MimeMessage message : mail.getReceivedMessages()) {
			if (subject.equals(message.getSubject())) {
				return true;
			}
		}
		return false;
	}

	/** A state that a test waits for. */
	protected interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to a minute for the worker threads of a service (conversions, registrations) to reach a state. */
	protected static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 600 && !condition.holds(); i++) {
			Thread.sleep(100);
		}
	}

	/** Runs the statements (ending with ";") of a SQL file beside this class; lines starting with "--" are comments. */
	protected static void fixture(String name) throws Exception {
		Scanner in = new Scanner(AbstractServiceTest.class.getResourceAsStream(name), "UTF-8").useDelimiter("\\A");
		for (String statement : in.next().replaceAll("(?m)^--.*$", "").split(";")) {
			if (statement.trim().length() > 0) {
				sql(statement);
			}
		}
		in.close();
	}

	/** Runs one statement with parameters on the database and returns the first column of the first row, if any. */
	protected static String sql(String sql, Object... params) throws Exception {
		PreparedStatement ps = snapshot.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		if (!ps.execute()) {
			return null;
		}
		ResultSet rs = ps.getResultSet();
		return rs.next() ? rs.getString(1) : null;
	}

	/**
	 * Starts a service as the system-service screen and the WatchService do, with the given options, in time mode
	 * without times so that it runs only when the test calls it. Returns its thread.
	 */
	protected static ServiceThread start(String svid, String options) throws Exception {
		sql("UPDATE T_SSC SET SSC_OPTI = ?, EXE_MODE = '0', EXE_TIME = NULL WHERE SSC_SVID = ?", options, svid);
		control(svid, true);
		watch();
		assertEquals(ServiceManager.SERVICE_STATE_RUNNING, ServiceManager.getInstance().getServiceState(svid));
		assertEquals("10", sql("SELECT SSC_STAT FROM T_SSC WHERE SSC_SVID = ?", svid));
		return ServiceManager.getInstance().getService(svid);
	}

	/** Stops a service as the system-service screen and the WatchService do. */
	protected static void stop(String svid) throws Exception {
		control(svid, false);
		watch();
		assertEquals(ServiceManager.SERVICE_STATE_NONE, ServiceManager.getInstance().getServiceState(svid));
		assertEquals("50", sql("SELECT SSC_STAT FROM T_SSC WHERE SSC_SVID = ?", svid));
	}

	/**
	 * Starts the service, runs it once and stops it. A service that runs once for all servers (MUL_CLAS 1) skips a
	 * run in the same second as its last run (T_SSC.EXE_LYMD, whole seconds), taken for another server's: the run
	 * waits for the next second, as runs on a schedule are apart.
	 */
	protected static void run(String svid, String options) throws Exception {
		ServiceThread thread = start(svid, options);
		try {
			long last = Timestamp.valueOf(sql("SELECT EXE_LYMD FROM T_SSC WHERE SSC_SVID = ?", svid)).getTime();
			waitFor(() -> System.currentTimeMillis() / 1000 * 1000 > last);
			thread.excecuteMain();
		} finally {
			stop(svid);
		}
	}

	/** One pass of the WatchService (not the first one after start). Returns its result. */
	protected static boolean watch() throws Exception {
		DocContext context = context();
		SvcServiceWatchService watch = new SvcServiceWatchService(context, null, false, false);
		try {
			return watch.execute();
		} finally {
			watch.destroy();
			context.getDataSource().close();
			context.close();
		}
	}

	private static void control(String svid, boolean start) throws Exception {
		DocContext context = context();
		SvcServiceControl control = new SvcServiceControl(context);
		try {
			if (start) {
				control.startingService(svid);
			} else {
				control.stoppingService(svid);
			}
		} finally {
			control.destroy();
			context.getDataSource().close();
			context.close();
		}
	}

	protected static DocContext context() throws Exception {
		DocContext context = app.createContext();
		context.setApplication(app);
		return context;
	}
}
