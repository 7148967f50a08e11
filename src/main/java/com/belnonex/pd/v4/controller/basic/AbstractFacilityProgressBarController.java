/*
 * Gives progress-bar dialogs the results of a controller run as display text. The constructor
 * ensures a document context exists and loads the message resource once. getLastMessage and
 * getAllMessage pop messages from that context's message list and render them with the stored
 * resource. Both methods remove what they read, so their results depend on earlier calls.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocMessageList;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面上で1リクエスト(1リクエスト中で複数の装置を跨ることが有る)
 * 中でコントローラの前処理とコントローラの結果を使う場合に表示する、
 * プログレスバーダイアログでの使用を想定したコントローラの抽象クラスです。
 * このコントローラの生成時にメッセージリソースを取得して保持します。
 * 
 * @param <S> サービスの型
 */
public abstract class AbstractFacilityProgressBarController<S extends SvcCom>
extends AbstractFacilityController<S>
{
	/** ロガー */
	static final Logger LOGGER  = LoggerFactory.getLogger(AbstractFacilityProgressBarController.class);
	
	/** メッセージリソース */
	private final UtlProperty messageRes;
	
	/**
	 * コンストラクタです。
	 * 
	 */
	public AbstractFacilityProgressBarController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		//ドキュメントコンテキストがnullの場合、新規作成
		this.getDocContextOriginal();
		
		//メッセージリソース取得
		SltApplication sltApp = SltApplicationManager.getInstance().getSltApplication();
		// The locale comes from the current web session at construction and is stored in a final
		// field, so messages keep this locale for the controller's lifetime.
		UtlLocale locale = sltApp.getUtlLocale(DocumalWebSession.getInstance().getLocale());
		messageRes = sltApp.getResource(locale).getProperty("/msg");
	}
	
	/**
	 * 実行結果の最後のメッセージを取得します。
	 * 
	 * @return メッセージ
	 */
	public final String getLastMessage() {
		DocMessageList docMessageList = this.getDocMessageList();
		StringBuilder message = new StringBuilder();
		if (docMessageList != null) {
			// 最後のメッセージを取得します。
			DocMessage docMessage =  docMessageList.pop();
			if (docMessage != null) {
				// With debug logging enabled, each message text is prefixed with its id and a
				// colon.
				if (LOGGER.isDebugEnabled()) {
					message.append(docMessage.getId() + ":" + docMessage.getMessage(this.messageRes));
				} else {
					message.append(docMessage.getMessage(this.messageRes));
				}
			}
		}
		return message.toString();
	}
	
	/**
	 * 実行結果の全てのメッセージを取得します。
	 * 
	 * @return メッセージ
	 */
	public final String getAllMessage() {
		// The separator follows every message, including the last. With two messages A and B, the
		// result is A, separator, B, separator.
		final String sep = System.getProperty("line.separator");
		
		DocMessageList docMessageList = this.getDocMessageList();
		StringBuilder message = new StringBuilder();
		if (docMessageList != null) {
			// 全てのメッセージを取得します。
			DocMessage docMessage = docMessageList.pop();
			// The loop drains the list, so after this call a later getLastMessage or getAllMessage
			// returns "" until new messages arrive.
			while (docMessage != null) {
				if (LOGGER.isDebugEnabled()) {
					message.append(docMessage.getId() + ":" + docMessage.getMessage(this.messageRes) + sep);
				} else {
					message.append(docMessage.getMessage(this.messageRes) + sep);
				}
				
				// 次のメッセージを取得します。
				docMessage = docMessageList.pop();
			}
		}
		return message.toString();
	}
	
	/**
	 * メッセージリストを取得します。
	 * 
	 * @return メッセージリスト
	 */
	private DocMessageList getDocMessageList() {
		DocMessageList docMessageList = null;
		// A null document context gives a null list, and both callers then return an empty string.
		if (this.getDocContext() != null) {
			docMessageList = this.getDocContext().getMessageList();
		}
		return docMessageList;
	}
}
