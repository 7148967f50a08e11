/*
 * Submit-button form of the document filter control. createModalWindow wraps the
 * SortFilterDisplayInOut returned by getSortFilterDisplayInOut in a document sort/filter modal
 * window, whereas the link form converts the model object itself and forces REFERENCE mode. On
 * close the window queues the page's components on the Ajax target and then calls
 * closedModalWindowOk for return code 0 or closedModalWindowCancel otherwise. Those hooks and
 * addSetting have empty bodies here, so subclasses supply the behaviour.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.doc.filter.DocumentSortFilterDisplayModalWindow;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayModalWindow;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmpAjaxDocumentFilterSubmitButton extends CmpAbstractAjaxFilterSubmitButton {
	/** SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(CmpAjaxDocumentFilterSubmitButton.class);
	
	public CmpAjaxDocumentFilterSubmitButton(String argId,
			IModel<SearchArgs> argSearchArgsModel) {
		super(argId, argSearchArgsModel);
	}


	@Override
	protected final AbstractSortFilterDisplayModalWindow createModalWindow() {
		// The window's model starts from the object getSortFilterDisplayInOut returns at this
		// moment; no processing mode is set on it here.
		DocumentSortFilterDisplayModalWindow result = new DocumentSortFilterDisplayModalWindow("filterModalWindow", new Model<SortFilterDisplayInOut>(getSortFilterDisplayInOut())) {
			/** SERIAL VERSION UID */
			private static final long serialVersionUID = 1L;
			// Redraw is queued before the branch, so both OK and cancel refresh the page's
			// components.
			@Override
			public void closedModalWindow(AjaxRequestTarget target) {
				
				// Wicket　CMP【Page】に含まれていたコンポーネント(EXT機能付きを優先)を再描画
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
				
				SortFilterDisplayInOut inOut = this.getModelObject();
				// Return code 0 selects the OK hook; every other value selects the cancel hook.
				if (inOut.isReturnCode(0)) {
					// ＯＫボタン押下
					if (LOGGER.isTraceEnabled()) {
						LOGGER.trace("OK.");
					}
					CmpAjaxDocumentFilterSubmitButton.this.closedModalWindowOk(target, inOut);
				} else {
					// キャンセルボタン押下
					if (LOGGER.isTraceEnabled()) {
						LOGGER.trace("CANCEL.");
					}
					CmpAjaxDocumentFilterSubmitButton.this.closedModalWindowCancel(target, inOut);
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
	
	/**
	 * 絞込み条件を設定インターフェース
	 */
	protected void addSetting() {
	}
}
