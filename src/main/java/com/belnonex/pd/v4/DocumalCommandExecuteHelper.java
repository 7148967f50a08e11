/*
 * Holds one eagerly created instance that, on construction, sets up the configuration, creates the
 * application objects and opens a document context for use outside a servlet container. Setup
 * turns off a config service through a system property, loads configuration from the webapp folder
 * under the working directory, builds the Documal and SLT applications and disables the context's
 * simple cache. Callers read the three objects through getters and call destory once to release
 * them.
 */
package com.belnonex.pd.v4;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;

/**
 * コマンド実行用ヘルパークラス.<br>
 */
public final class DocumalCommandExecuteHelper {


	/**
	 * Created when the class loads, so setup runs only once; if it fails, the error is only
	 * printed and the getters may return null.
	 */
	private static DocumalCommandExecuteHelper documalCommandExecuteHelper = new DocumalCommandExecuteHelper();;

	/**
	 * DocumalApplicationオブジェクト.<br>
	 */
	private DocumalApplication documalApplication;

	/**
	 * SltApplicationオブジェクト.<br>
	 */
	private SltApplication sltApplication;

	/**
	 * DocContextオブジェクト.<br>
	 */
	private DocContext docContext;

	/**
	 * コンストラクタ.<br>
	 */
	private DocumalCommandExecuteHelper() {
		this.initialize();
	}
	
	public static DocumalCommandExecuteHelper getInstance(){
		return documalCommandExecuteHelper;
	}

	/**
	 * 初期処理.<br>
	 */
	private void initialize(){
		try {
			System.setProperty("v4.config.service.enabled", "false");
			//ドキュマルコンフィグセットアップ
			String rootPath =  System.getProperty("user.dir") + "/src/main/webapp";
			DocumalConfig.setup(rootPath);
			documalApplication = new DocumalApplication();
			
			//SLTアプリケーション生成
			SltApplicationManager.getInstance().createSltApplication(null);
			sltApplication = SltApplicationManager.getInstance().getSltApplication();
			docContext = sltApplication.createContext();
			docContext.getCacheManagerSimple().setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SltApplicationオブジェクトを取得します.<br>
	 * @return SltApplicationオブジェクト
	 */
	public SltApplication getSltApplication() {
		return sltApplication;
	}
	/**
	 * DocumalApplicationオブジェクトを取得します.<br>
	 * @return DocumalApplicationオブジェクト
	 */
	public DocumalApplication getDocumalApplication() {
		return documalApplication;
	}

	/**
	 * DocContextオブジェクトを取得します.<br>
	 * @return DocContextオブジェクト
	 */
	public DocContext getDocContext() {
		return docContext;
	}
	

	/**
	 * Closes and clears the context first, so a repeated call skips the close, then destroys the
	 * manager and the SLT application.
	 */
	public void destory() {
		try {
			if (docContext != null) {
				docContext.close();
				docContext = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SltApplicationManager sltApplicationManager = SltApplicationManager.getInstance();
		if(sltApplicationManager!= null){
			sltApplicationManager.destroy();
		}
		if(sltApplication!=null){
			sltApplication.destroy();
		}
		if (sltApplication!=null){
			documalApplication=null;
		}
	}

}
