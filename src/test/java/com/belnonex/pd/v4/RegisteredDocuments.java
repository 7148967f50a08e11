package com.belnonex.pd.v4;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.damregist.DamRegistFunctionController;
import com.belnonex.pd.v4.view.internal.dam.damregist.list.DamRegistFunctionInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;

/**
 * Test helper: a document with one attached file, registered in a category through the bulk registration's
 * controller (DamRegistFunctionController, as the bulk registration page runs it) by the logged-in administrator.
 */
public final class RegisteredDocuments {

	private RegisteredDocuments() {
	}

	/**
	 * Registers a document named {@code name} in the category with the flow master, with the file {@code fileName}
	 * holding {@code content}; returns its document code.
	 */
	public static String register(String catCode, String flwMcod, String name, String fileName, byte[] content)
			throws Exception {
		File base = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/regist/dir"));
		String dirName = "RegisteredDocuments" + System.nanoTime();
		File dir = new File(base, dirName);
		dir.mkdirs();
		try {
			Files.write(new File(dir, fileName).toPath(), content);
			Hashtable<String, String> setDocs = new Hashtable<String, String>();
			setDocs.put("COM_NAMM", name);
			DamRegistFunctionInOut inOut = DamRegistFunctionInOut.create("File", "FILE", catCode, null, dirName, false,
				flwMcod, setDocs);
			final String[] message = new String[1];
			DamRegistFunctionController controller = new DamRegistFunctionController(inOut);
			controller.doTask(CategoryTreeMap.getInstance(), new ExtIProgressBarProgressEvnet() {
				public void onEvnet(int progress, String text) {
					message[0] = text;
				}

				public void onEvnetError(int progress, String text) {
					message[0] = text;
				}

				public String getProgressMessage() {
					return message[0];
				}
			});
			// as the progress thread does: the result message, then the controller's end
			message[0] = controller.getLastMessage() + " " + message[0];
			controller.destroy();
			Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
			try {
				PreparedStatement ps = con.prepareStatement("select D.DOC_CODE from T_DOC D join T_CAR R"
					+ " on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00' where R.CAT_CODE = ? and D.COM_NAMM = ?"
					+ " order by D.DOC_CODE desc");
				ps.setString(1, catCode);
				ps.setString(2, name);
				ResultSet rs = ps.executeQuery();
				if (!rs.next()) {
					throw new IllegalStateException("not registered: " + message[0]);
				}
				return rs.getString(1);
			} finally {
				con.close();
			}
		} finally {
			for (File file : base.listFiles()) {
				if (file.getName().startsWith(dirName)) {
					for (File inner : file.isDirectory() ? file.listFiles() : new File[0]) {
						inner.delete();
					}
					file.delete();
				}
			}
		}
	}
}
