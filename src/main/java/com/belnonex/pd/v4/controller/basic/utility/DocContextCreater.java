/*
 * Builds a DocContext for the current request. A single instance is created eagerly and held
 * statically. Each create call gets the SltApplication from SltApplicationManager, attaches the
 * session account when there is one, and copies the session locale. Any exception is rethrown as a
 * DocumalRuntimeException.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

public final class DocContextCreater {
	private static DocContextCreater instance = new DocContextCreater();

	private DocContextCreater() {
	}

	public static DocContextCreater getInstance() {
		return instance;
	}

	/**
	 * Synchronized on the single instance, so concurrent requests build contexts one at a time.
	 */
	public synchronized DocContext create() {
		try{
			SltApplication sa = SltApplicationManager.getInstance().getSltApplication();
			DocContext dc = sa.createContext();
			dc.setApplication(sa);

			Account ac = DocumalWebSession.getInstance().getAccount();
			if(ac != null){
				dc.setAccount(ac.getDocAccount());
			}

			dc.setResLocale(DocumalWebSession.getInstance().getLocale());

			return dc;
		}catch(Exception e){
			throw new DocumalRuntimeException(e.getMessage(),e);
		}
	}
}
