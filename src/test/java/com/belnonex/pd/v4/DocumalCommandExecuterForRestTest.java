/*
 * Tests the REST client's export and import against the application by running a JDK HttpServer on
 * a free local port whose handler feeds each request into WicketTester and copies back its status
 * and body. run calls the private static executeRest by reflection, so the test drives the client
 * exactly as its command line would. The test exports T_GRP into a temporary folder, expects one
 * file, then expects the import to fail with a fixed message.
 */
package com.belnonex.pd.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;

import org.apache.wicket.Application;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * The command-line client's HTTP exchange with the import/export page: a small HTTP server on this machine hands
 * each request under /documal/app/ to the application (WicketTester) and sends its reply back.
 */
public class DocumalCommandExecuterForRestTest extends AbstractDocumalTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Unwraps InvocationTargetException so the test sees the client's own exception and its
	 * message.
	 */
	private static void run(String... args) throws Exception {
		Method executeRest = DocumalCommandExecuterForRest.class.getDeclaredMethod("executeRest", String[].class);
		executeRest.setAccessible(true);
		try {
			executeRest.invoke(null, (Object) args);
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	@Test
	public void exportsAndReportsTheServersError() throws Exception {
		// Port 0 lets the system pick a free port, read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/documal/app/", exchange -> {
			// The handler runs on the server's thread, so the tester's application must be bound
			// to that thread first.
			Application.set(tester.getApplication());
			tester.setupRequestAndResponse();
			// For example "/documal/app/V1/rest/x?a=b" becomes "V1/rest/x?a=b", relative to the
			// application root.
			tester.getServletRequest().setURL(exchange.getRequestURI().getRawPath().substring("/documal/app/".length())
					+ "?" + exchange.getRequestURI().getRawQuery());
			tester.processRequestCycle();
			byte[] body = tester.getServletResponse().getBinaryContent();
			exchange.sendResponseHeaders(tester.getServletResponse().getStatus(), body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/documal/app/V1/rest/";
			String dir = folder.getRoot().getPath();
			String log = folder.newFile("client.log").getPath();
			run(url, dir, log, "export", "t_grp");
			// The table was asked as "t_grp", yet the written file's name starts with "T_GRP_".
			File[] files = folder.getRoot().listFiles((d, name) -> name.startsWith("T_GRP_"));
			assertEquals(1, files.length);
			try {
				run(url, dir, log, "IMPORT", "T_GRP");
				fail();
			} catch (Exception e) {
				assertEquals("The CSV file of T_GRP could not be read.The import failed.", e.getMessage());
			}
		} finally {
			// Stopped in finally with no delay, so a failed assertion does not leave the port
			// open.
			server.stop(0);
		}
	}
}
