/*
 * Filter link that supplies a document sort/filter modal window built from its search arguments.
 * createModalWindow converts the local model object into a SortFilterDisplayInOut, fixes it to
 * REFERENCE mode and wraps it in a window whose close callback first queues the page's components
 * on the Ajax target, then calls closedModalWindowOk for return code 0 or closedModalWindowCancel
 * for any other code. Both hooks have empty bodies here and are not final, so a subclass decides
 * what OK and cancel do.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.internal.doc.filter.DocumentSortFilterDisplayModalWindow;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayModalWindow;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmpAjaxDocumentFilterLink extends CmpAbstractAjaxFilterLink {
	
	/** SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(CmpAjaxDocumentFilterLink.class);
	
	public CmpAjaxDocumentFilterLink(String argId, IModel<SearchArgs> argSearchArgsModel) {
		super(argId, argSearchArgsModel);
	}
	
	@Override
	protected final AbstractSortFilterDisplayModalWindow createModalWindow() {
		
		// parentModelObject を SortFilterDisplayInOut へコンバートします。
		SortFilterDisplayInOut in = SortFilterDisplayInOut.createAttach(getLocalModel().getObject());
		// Every window built here gets REFERENCE mode, whatever mode the converted search
		// arguments carried.
		in.setProcessingMode(EnumDocumalProcessingMode.REFERENCE);
		
		DocumentSortFilterDisplayModalWindow result = new DocumentSortFilterDisplayModalWindow("filterModalWindow", new Model<SortFilterDisplayInOut>(in)) {
			/** SERIAL VERSION UID */
			private static final long serialVersionUID = 1L;
			// Runs when the window closes; the page's components are queued for redraw before the
			// branch, so the page refreshes whether the user confirmed or cancelled.
			@Override
			public void closedModalWindow(AjaxRequestTarget target) {
				
				// Wicket　CMP【Page】に含まれていたコンポーネント(EXT機能付きを優先)を再描画
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
				
				SortFilterDisplayInOut inOut = this.getModelObject();
				// Return code 0 is treated as OK; any other value goes to the cancel hook.
				if (inOut.isReturnCode(0)) {
					// ＯＫボタン押下
					if (LOGGER.isTraceEnabled()) {
						LOGGER.trace("OK.");
					}
					CmpAjaxDocumentFilterLink.this.closedModalWindowOk(target, inOut);
				} else {
					// キャンセルボタン押下
					if (LOGGER.isTraceEnabled()) {
						LOGGER.trace("CANCEL.");
					}
					CmpAjaxDocumentFilterLink.this.closedModalWindowCancel(target, inOut);
				}
			}
		};
		return result;
	}

	/**
	 * ＯＫボタンを押下された場合の処理
	 * 
	 * @param argTarget　Ａｊａｘ要求ターゲット
	 * @param argInOut IN/OUT　パラメータ
	 */
	@Override
	protected void closedModalWindowOk(AjaxRequestTarget argTarget, SortFilterDisplayInOut argInOut) {
	}
	/**
	 * 取消ボタンを押下された場合の処理
	 * 
	 * @param argTarget Ａｊａｘ要求ターゲット
	 * @param argInOut IN/OUT　パラメータ
	 */
	@Override
	protected void closedModalWindowCancel(AjaxRequestTarget argTarget, SortFilterDisplayInOut argInOut) {
	}

}
