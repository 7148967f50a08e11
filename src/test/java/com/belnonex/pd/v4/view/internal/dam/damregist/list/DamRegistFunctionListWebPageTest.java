package com.belnonex.pd.v4.view.internal.dam.damregist.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;
import org.mockito.Mockito;

import com.belnonex.pd.doc.DocBatchLicense;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.ProgressBars;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;

/**
 * DAT-7: with the batch licence (stubbed here, in test code only) and bulk registration switched on, each file of
 * the chosen source folder becomes a document of the chosen category and flow master, with the file attached.
 */
public class DamRegistFunctionListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:damRegistForm";

	private static final String FILE_NAME = "DamRegistFunctionListWebPageTest.txt";

	private final File source = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/regist/dir"),
		"DamRegistFunctionListWebPageTest");

	private Object licence;

	@Test
	public void eachFileBecomesDocument() throws Exception {
		String category = SharedFixture.getCatCode();
		String flow = SharedFixture.getFlwCode();
		source.mkdirs();
		Files.write(new File(source, FILE_NAME).toPath(), "registered".getBytes(StandardCharsets.UTF_8));
		SltApplication application = SltApplicationManager.getInstance().getSltApplication();
		DocBatchLicense batch = Mockito.mock(DocBatchLicense.class);
		Mockito.when(batch.isBatchDocument()).thenReturn(true);
		licence = swapBatchLicence(application, batch);
		enabled().setValue("true");

		login("admin", "admin");
		tester.startPage(DamRegistFunctionListWebPage.class);
		tester.assertRenderedPage(DamRegistFunctionListWebPage.class);
		FormTester form = tester.newFormTester(FORM);
		// the category and flow master dialogs fill these fields
		form.setValue("to:hiddenField", category);
		form.setValue("flw:hiddenField", flow);
		form.select("selectKind:dropDownChoice", 1);
		form.setValue("fromDir:dropDownChoice", source.getName());
		clickAjax(FORM + ":submitButton");
		assertTrue(ProgressBars.awaitAlert().startsWith("The data was registered."));

		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select D.DOC_MCOD, A.ATT_FSIZ from T_DAT A"
				+ " join T_DOC D on D.DOC_CODE = A.DOC_CODE and D.COM_EDIN = A.COM_EDIN and D.COM_LANG = A.COM_LANG"
				+ " join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00' where R.CAT_CODE = ? and A.ATT_FNAM = ?");
			ps.setString(1, category);
			ps.setString(2, FILE_NAME);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals(SharedFixture.getDocMcod(), rs.getString(1));
		} finally {
			con.close();
		}
	}

	@After
	public void restore() throws Exception {
		if (licence != null) {
			swapBatchLicence(SltApplicationManager.getInstance().getSltApplication(), licence);
			enabled().setValue("false");
		}
		// the source folder and the run's log files
		File[] files = source.getParentFile().listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().startsWith(source.getName())) {
				for (File inner : file.isDirectory() ? file.listFiles() : new File[0]) {
					inner.delete();
				}
				file.delete();
			}
		}
	}

	private static UtlProperty enabled() {
		return SltApplicationManager.getInstance().getSltApplication().getProperty().getProperty("/data/regist/enabled");
	}

	private static Object swapBatchLicence(SltApplication application, Object licence) throws Exception {
		Field field = SltApplication.class.getDeclaredField("batchLicense");
		field.setAccessible(true);
		Object old = field.get(application);
		field.set(application, licence);
		return old;
	}
}
