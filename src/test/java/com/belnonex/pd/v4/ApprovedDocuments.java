package com.belnonex.pd.v4;

/**
 * Test helper: a document with one attached file in the fixture category, registered by the bulk registration
 * (RegisteredDocuments) and approved by the administrator on its approval page, so that it is the latest finished
 * edition that searches, lists and downloads show by default.
 */
public final class ApprovedDocuments {

	private ApprovedDocuments() {
	}

	/**
	 * Registers and approves a document named {@code name} with the file {@code fileName} holding {@code content};
	 * returns its document code. The session must be the administrator's; afterwards it still is.
	 */
	public static String register(String name, String fileName, byte[] content) throws Exception {
		String docCode = RegisteredDocuments.register(SharedFixture.getCatCode(), SharedFixture.getFlwCode(), name,
			fileName, content);
		String flwCode = ListTestSupport.query("select FLW_CODE from T_BID where DOC_CODE = ? and COM_EDIN = 1", docCode);
		AbstractDocumalTest.request("workflow/" + flwCode + ",2,1");
		AbstractDocumalTest.tester.startPage(AbstractDocumalTest.tester.getLastRenderedPage());
		AjaxActions.click(DocumentWizard.APPROVAL);
		return docCode;
	}
}
