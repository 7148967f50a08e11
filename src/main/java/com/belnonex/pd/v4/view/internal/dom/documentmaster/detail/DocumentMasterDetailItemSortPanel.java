/*
 * Lets the user reorder a document master's items with a single palette. The palette works on a
 * copy of the bean's item list. Execute submits the form and writes the palette's selected list
 * back into the bean, while cancel leaves the bean unchanged. Either way, the shared ReasonForm
 * switches back to the item detail panel and is re-rendered through Ajax.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxExecuteSubmitButton;
import com.belnonex.pd.v4.view.markup.html.palette.ExtSinglePalette;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  文書マスタ項目並び替えパネル
 *
 */
public final class DocumentMasterDetailItemSortPanel
		extends
			ExtPanel<Void> {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentMasterDetailItemSortPanel.class);

	/**
	 * Row count passed to the palette's constructor.
	 */
	private static final int ROWS = 20;

	private final DocumentMasterDomDetailBean domBean;
	private final DocumentMasterDetailItemPanel.ReasonForm reasonForm;

	/**
	 * コンストラクタ
	 */
	public DocumentMasterDetailItemSortPanel(
			String id
		,  	DocumentMasterDomDetailBean argDomBean
		,  	DocumentMasterDetailItemPanel.ReasonForm argReasonForm
	) {
		super(id);
		if ( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
		domBean = argDomBean;
		this.reasonForm = argReasonForm;
	}


	/**
	 * パネルの初期化（UI部品生成）
	 */
	public void initPanel() {
		String comNamm = domBean.getComNamm().getString();
		// The palette gets a new list built from this one, so the bean keeps its order until
		// execute.
		List<DocumentMasterDimDetailBean> dimBeanList = domBean.getDimList();
		// 作業データをクローンする。以降処理はワークデータに対して行う。
		final ArrayList<DocumentMasterDimDetailBean> workDimBeanList =
				new ArrayList<DocumentMasterDimDetailBean>(dimBeanList);

		// SinglePalette
		IChoiceRenderer<DocumentMasterDimDetailBean> choiceRenderer =
				new IChoiceRenderer<DocumentMasterDimDetailBean>(){
					private static final long serialVersionUID = 1L;

					public Object getDisplayValue(DocumentMasterDimDetailBean dimBean) {
						// Items are listed by name.
						return dimBean.getDimNamm().getString();
					}

					public String getIdValue(DocumentMasterDimDetailBean dimBean, int index) {
						// Ids come from each bean's hashCode, not from its position in the list,
						// so reordering does not change an item's id.
						return Integer.toString(dimBean.hashCode());
					}
			};

		final ExtSinglePalette<DocumentMasterDimDetailBean> singlePalette =
			new ExtSinglePalette<DocumentMasterDimDetailBean>(
					"singlePalette",
					comNamm,
					workDimBeanList,
					choiceRenderer,
					ROWS );
		add(singlePalette);

		// [実行]ボタン
		add(new CmpAjaxExecuteSubmitButton("executeButton"){
			private static final long serialVersionUID = 1L;
			protected void onSubmit(AjaxRequestTarget argTarget, Form<?> argForm) {;
				if ( LOGGER.isDebugEnabled() ) {
					LOGGER.debug("execute");
				}
				// 参照データにパレットで選択された項目リストを設定する。
				domBean.setDimList( singlePalette.getSelectedChoiceList() );
				// itemDetailに戻す。
				reasonForm.showItemDetailPanel();
				argTarget.addComponent(reasonForm);
			};
		});

		// [キャンセル]ボタン
		add(new CmpAjaxCancelLinkButton("cancelButton"){
			private static final long serialVersionUID = 1L;
			protected void onClick(AjaxRequestTarget argTarget) {
				if ( LOGGER.isDebugEnabled() ) {
					LOGGER.debug("cancel");
				}
				// itemDetailに戻す。
				reasonForm.showItemDetailPanel();
				argTarget.addComponent(reasonForm);
			};
		});
	}

}
