/*
 * Builds the form for editing the synonym list of one main word. It loads the stored synonyms
 * through SynonymDetailedSearchController, lets the user add words through ParSynonymAddPanel and
 * delete rows from a table, and on registration saves through SynonymDetailControllerHelper and
 * copies the words into the SynonymListInOut output. The add panel, the delete column and the
 * register button all work on the one synonymDetailBeanList held by the form. Each add or delete
 * re-runs the visibility check and repaints the whole form by Ajax. Cancel and register both hand
 * the in/out object back through the selected listener, with return code 1 or 0.
 */
package com.belnonex.pd.v4.view.internal.ser.synonym;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.SortableListDataProvider;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.filter.SynonymDetailedSearchController;
import com.belnonex.pd.v4.controller.synonym.AbstractSynonymDetailBean;
import com.belnonex.pd.v4.controller.synonym.SynonymDetailBean;
import com.belnonex.pd.v4.controller.synonym.SynonymDetailControllerHelper;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractAjaxDeleteSubmitButtonColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.parts.synonym.ParSynonymAddPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *類語リスト変更用のコンテントパネル機能です
 *
 */
public final class SynonymListContentPanel
		extends AbstractInternalSelectableContentPanel<SynonymListInOut> {
	private static final long serialVersionUID = 1L;

	/** ロガー。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SynonymListContentPanel.class);

	private static final String FORM_ID = "synonymForm";


	/**
	 * コンストラクタ。
	 *
	 * @param argID ID
	 * @param argModel モデル
	 * @param argSelectedListener 選択イベントリスナー
	 */
	public SynonymListContentPanel(
			String argID,
			IModel<SynonymListInOut> argModel,
			IInternalSelectedListener<SynonymListInOut> argSelectedListener) {
		super(argID, argModel, argSelectedListener);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/** {@inheritDoc} @see com.belnonex.pd.v4.view.basic.ITraceable#initPanel() */
	public void initPanel() {
		// initPanel adds the form, and the form's constructor runs init, which loads the data and
		// builds every child component.
		add(new SynonymForm(FORM_ID,getModel()));
	}

	/** {@inheritDoc}
	 * @see com.belnonex.pd.v4.view.basic.ITraceable#getFunctionCode()
	 */
	public String getFunctionCode() {
		return "RSERF010";
	}

	/**
	 * フォームクラス
	 */
	private final class SynonymForm extends CmpForm<SynonymListInOut>{

		private static final long serialVersionUID = 1L;

		/** 同義語追加パネルId */
		private static final String ID_PANEL_SYNONYM_ADD = "synonymAddPanel";

		/** キャンセルボタンのid */
		private static final String ID_BUTTON_CANCEL = "cancelButton";

		/** 登録処理ボタンのid */
		private static final String ID_REGIST_DELETE = "registButton";

		/** 同義語登録数上限 */
		private static final int SYNONYM_NAX_COUNT =10;

		/** 同氏語重複メッセージのエラーインデックス */
		private final String errorIndex =
				UtilStringResource.createString("line.label",SynonymListContentPanel.this).getString();

		/** 同義語情報Bean */
		private List<SynonymDetailBean> synonymDetailBeanList = null;

		/** 抽象同義語情報Bean */
		private AbstractSynonymDetailBean abstractSynonymDetailBean = null;


		/**
		 * コンストラクタ。
		 *
		 * @param argID DOM要素ID
		 * @param argInOut 画面内モデル
		 */
		public SynonymForm(String argID,IModel<SynonymListInOut> argInout){
			super(argID,argInout);
			init();
		}

		/**
		 * 内部初期化処理。
		 */
		@SuppressWarnings("unchecked")
		private void init() {
			// inOut is captured as final so that the cancel and register handlers below write the
			// return code and output into the model object that was current when the form was
			// built.
			final SynonymListInOut inOut = getModelObject();

			//メインワードラベルの生成
			StringBuffer sb = new StringBuffer();

			// The title is the main word placed between two resource strings: title.synonym.label1
			// before it and title.synonym.label2 after it.
			sb.append(UtilStringResource.createString("title.synonym.label1",SynonymListContentPanel.this).getString());
			sb.append(inOut.getInput().getMainWord());
			sb.append(UtilStringResource.createString("title.synonym.label2",SynonymListContentPanel.this).getString());

			add(new ExtLabel("titleLabel",sb.toString()));
			SynonymDetailedSearchController controller = new SynonymDetailedSearchController();
			final SynonymDetailControllerHelper helper = new SynonymDetailControllerHelper();

			try{
				// Loads the stored synonyms for the input's synonym number and main word. The
				// returned bean is kept in a field because the register button later passes it to
				// helper.insert.
				abstractSynonymDetailBean = controller.createSynonymDetailBean(getModelObject().getInput().getSwsNumb(),getModelObject().getInput().getMainWord());
				synonymDetailBeanList = abstractSynonymDetailBean.getSynonymListBean();
			} catch (DocumalException e){
				DocumalErrorHandler.error(e,SynonymListContentPanel.this);
				// When loading fails, the error is shown on the panel and an empty list is used
				// instead, so the add panel, the table and the register loop still have a list to
				// work on.
				synonymDetailBeanList = new ArrayList<SynonymDetailBean>();
			}

			final ParSynonymAddPanel synonymAddPanel = new ParSynonymAddPanel(ID_PANEL_SYNONYM_ADD){

				private static final long serialVersionUID = 1L;

				/**
				 * @see parts.synonym.ParSynonymAddPanel#onSubmit(org.apache.wicket.ajax.AjaxRequestTarget, org.apache.wicket.markup.html.form.Form)
				 */
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					try {
						// A word is appended only when addSynonymCheck accepts it. A rejected word
						// leaves an error message and an unchanged list, but the form is still
						// repainted below.
						if (addSynonymCheck(getLocalModelValue())){
							// The helper builds a new detail bean and only its SWS word is filled
							// in. The word is stored as typed, not in the converted form used for
							// the duplicate check.
							SynonymDetailBean synobean = (SynonymDetailBean)helper.create((Void) null);
							synobean.getSwsWord().setString(getLocalModelValue());
							synonymDetailBeanList.add(synobean);
						}
						// Visibility is recomputed after the add, so adding the tenth synonym
						// hides the add panel.
						setSynonymAddPanelVisible(this);
						// Repainting the whole form refreshes the table, the add panel's
						// visibility and the form's messages in one Ajax response.
						target.addComponent(SynonymForm.this);
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, SynonymListContentPanel.this);
					}
				}
			};

			//同義語登録数上限の確認
			setSynonymAddPanelVisible(synonymAddPanel);
			// Visibility is set before the panel is added, so a loaded list that already holds ten
			// or more synonyms opens with the add panel hidden.
			add(synonymAddPanel);

			/* **************************************** */
			/* データテーブル（同義語リスト）の生成		*/
			/* **************************************** */
			final SortableListDataProvider<SynonymDetailBean> listDataProvider = 
				new SortableListDataProvider<SynonymDetailBean>(synonymDetailBeanList);

			List<IColumn<SynonymDetailBean>> columns = new ArrayList<IColumn<SynonymDetailBean>>(1);

			//削除ボタン列
			CmpAbstractAjaxDeleteSubmitButtonColumn<SynonymDetailBean> deleteButton = 
				new CmpAbstractAjaxDeleteSubmitButtonColumn<SynonymDetailBean>(new Model("")){
					private static final long serialVersionUID = 1L;

					/** {@inheritDoc} @see com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractAjaxDeleteSubmitButtonColumn#onSubmit(org.apache.wicket.ajax.AjaxRequestTarget, int) */
					protected void onSubmit(AjaxRequestTarget target,int selectedIndex){
						// The row index given by the column is used directly as an index into
						// synonymDetailBeanList. The visibility check that follows shows the add
						// panel again once the count drops below ten, for example from 10 to 9.
						synonymDetailBeanList.remove(selectedIndex);
						setSynonymAddPanelVisible(synonymAddPanel);
						target.addComponent(SynonymForm.this);
					}
				};
				columns.add(deleteButton);
				
				//同義語列
				String titleSynonym = 
					UtilStringResource.createString("synonym.label",SynonymListContentPanel.this).getString();
				columns.add(new CmpPropertyColumn(new Model(titleSynonym),"SWS_WORD","SWS_WORD"));

			//データテーブルの生成
			ExtAjaxDataTable<SynonymDetailBean> table = 
				new ExtAjaxDataTable<SynonymDetailBean>("dataTable",columns,listDataProvider);
			add(table);

			add(new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL){

				private static final long serialVersionUID = 1L;

				/** {@inheritDoc} @see com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton#onClick(org.apache.wicket.ajax.AjaxRequestTarget) */
				public void onClick(AjaxRequestTarget target) {
					// Return code 1 marks a cancel. The output list is not touched, and the
					// listener receives the same inOut.
					inOut.setReturnCode(1);
					SynonymListContentPanel.this.selected(inOut,target);
				}
			});


			add(new CmpAjaxConfirmReasonRegistrationSubmitButton(ID_REGIST_DELETE,this){

				private static final long serialVersionUID = 1L;

				/** {@inheritDoc} @see com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxConfirmReasonRegistrationSubmitButton#accentEnabled() */
				protected boolean accentEnabled(){
					return false;
				}

/** {@inheritDoc} @see org.apache.wicket.ajax.markup.html.form.AjaxButton#onSubmit(org.apache.wicket.ajax.AjaxRequestTarget, org.apache.wicket.markup.html.form.Form) */
				protected void onSubmit(AjaxRequestTarget target,Form<?> form){
					try {
						// The loaded bean is saved first, and the output is filled only if insert
						// does not throw. On failure the error is shown on this button and
						// selected is not called.
						helper.insert(abstractSynonymDetailBean);
						List<SynonymListInOut.Output> outputList = inOut.getOutput();
						// Each word in the current list order is appended to the output, so a list
						// of two words adds two Output entries. Because the output is appended to
						// rather than replaced, SynonymListModalWindow.show clears it before each
						// opening.
						for (int i=0;i<synonymDetailBeanList.size();++i){
							outputList.add(new SynonymListInOut.Output(synonymDetailBeanList.get(i).getSwsWord().getString()));
						}
						// Return code 0 marks a successful registration.
						inOut.setReturnCode(0);
						SynonymListContentPanel.this.selected(inOut,target);
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e,this);
					}
				}
			});
		}

		/**
		 * 同義語追加チェック処理
		 */
		private boolean addSynonymCheck(String sysWord){
			String swstr = sysWord;

			// A null result from UtilString.s2n rejects the input with message VAL010-E, whose
			// parameter is the synonym column label.
			swstr = UtilString.s2n(swstr);
			if (swstr==null){
				Object[] params = {UtilStringResource.createString("synonym.label",SynonymListContentPanel.this).getString()};
				super.error(new Message("VAL010-E",params).getMessage());
				return false;
			}
			//入力された同義語の半角→全角への変換
			swstr = UtilString.toKanji(swstr);

			//同義語リスト内との重複チェック
			for (int i=0;i<synonymDetailBeanList.size();++i){
				// Words are stored as typed, so both sides are compared after the half-width to
				// full-width conversion.
				if (swstr.equals(UtilString.toKanji(synonymDetailBeanList.get(i).getSwsWord().getString()))){
					// The reported position is 1-based: a clash with the element at index 2 is
					// reported as "3" followed by errorIndex, together with the converted word.
					Object[] params = {swstr,String.valueOf(i+1)+errorIndex};
					super.error(new Message("VAL090-E",params).getMessage());
					return false;
				}
				
			}
			// The result is true only when s2n returned a value and the converted word matched no
			// existing entry after the same conversion.
			return true;
		}

		/**
		 * 同義語登録リストが上限値に達した場合、同義語添加パネルを非表示にする。
		 */
		private void setSynonymAddPanelVisible(ParSynonymAddPanel synonymAddPanel) {
			// SYNONYM_NAX_COUNT is 10, so the panel is hidden at 10 or more entries and shown at 9
			// or fewer. This runs at build time and after every add or delete.
			if(synonymDetailBeanList.size() >= SYNONYM_NAX_COUNT){
				synonymAddPanel.setVisible(false);
			}
			else{
				synonymAddPanel.setVisible(true);
			}
		}
	}
}
