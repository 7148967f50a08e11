package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocContextHandler;

/**
 * 即時フローに対してのハンドラクラスです。
 *
 */
public class SvcFlowHandler implements DocContextHandler {
	/**
	 * コンストラクターです。
	 */
	public SvcFlowHandler(){
		
	}
	/**
	 * ドキュメントコンテキストがコミットされたときにCommitイベントとして通知を
	 * 受け取ります。
	 */
	@Deprecated
	public void onCommit(DocContext context) throws Exception{

	}
	/**
	 * ドキュメントコンテキストがロールバックされたときにRollbackedイベントと
	 * して通知を受け取ります。
	 */
	@Deprecated
	public void onRollbacked(DocContext context) throws Exception{

	}
	/**
	 * ドキュメントコンテキストがオープンされたときにBegindイベントとして通知を
	 * 受け取ります。
	 */
	@Deprecated
	public void onBegined(DocContext argContext) throws Exception{

	}	
	/**
	 * ドキュメントコンテキストがクローズされたときにCloseイベントとして通知を
	 * 受け取ります。
	 */
	@Deprecated
	public void onClose(DocContext argContext) throws Exception{ 
		
	}

}
