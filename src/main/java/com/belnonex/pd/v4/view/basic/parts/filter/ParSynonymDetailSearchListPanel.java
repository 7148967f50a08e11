/*
 * Builds a Wicket panel for synonym search. When the search arguments already carry a full-text
 * filter value, the constructor asks SynonymDetailedSearchController for synonym rows and puts
 * them into valueList, and a list view draws one row per main word with its synonyms joined by
 * commas. A row's link stores that row in rowBean and opens the synonym modal window. When the
 * modal closes with return code 0, the chosen words replace that row's synonym list. The synonym
 * button clears the filter's synonyms and reloads the rows, and the search button forwards to the
 * overridable onSubmit.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.filter.SynonymDetailedSearchBean;
import com.belnonex.pd.v4.controller.filter.SynonymDetailedSearchController;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchSubmitButton;
import com.belnonex.pd.v4.view.internal.ser.synonym.SynonymListInOut;
import com.belnonex.pd.v4.view.internal.ser.synonym.SynonymListModalWindow;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 同義語検索
 */

public class ParSynonymDetailSearchListPanel extends ExtPanel<SearchArgs>{

	/** serialVersionUID */
	private static final long	serialVersionUID				= 1L;
	/** モーダルウインドウ ID */
	private static final String	ID_MODAL_WINDOW					= "modalWindow";
	/** ボタンを表す wicket:id */
	private static final String	ID_SYNONYM_BUTTON				= "synonymButton";
	/** synonymAddDelButtonを表す wicket:id */
	private static final String	ID_SYNONYM_ADD_DEL_BUTTON		= "synonymAddDelButton";
	/** ボタンを表す wicket:id */
	private static final String	ID_BUTTON_SUBMIT				= "submitButton";
	/** 同義語区切り文字 */
	private static final String SYNONYM_SEPARATOR				= ",";

	/** 同義語情報 */
	private List<SynonymDetailedSearchBean> valueList 			= new ArrayList<SynonymDetailedSearchBean>();
	/** テーブル行情報 */
	private SynonymDetailedSearchBean rowBean;

	/**
	 * 同義語検索フィルター
	 * @param id ID
	 * @param model SearchArgs
	 * @param form form
	 */
	public ParSynonymDetailSearchListPanel(String id, IModel<SearchArgs> model, Form<?> form) {
		super(id, model);

		// Declared final so the synonym button's anonymous class below can read the same arguments
		// object.
		final SearchArgs searchArgs = getModelObject();

		// 該当ワードが存在する場合は検索条件を作成
		if (searchArgs.getFullTextFilter() != null) {
			// Both levels are checked: with no filter or no value the lookup is skipped and
			// valueList stays empty, so the list view starts with no rows.
			if (searchArgs.getFullTextFilter().getValue() != null) {
				searchSynonym(searchArgs.getFullTextFilter().getValue().toString());
			}
		}

		// 検索ワード入力
		add(new ParFilterPanelSearchWord("searchWord", getModel()));

		// 検索ボタン
		CmpAjaxSearchSubmitButton btn = new CmpAjaxSearchSubmitButton(ID_BUTTON_SUBMIT) {
			/** serialVersionUID */
			private static final long	serialVersionUID	= 1L;

			@Override
			protected void onSubmit(AjaxRequestTarget target, Form<?> argForm) {
				// Forwards to the panel's protected onSubmit so subclasses receive the search
				// button's submit.
				ParSynonymDetailSearchListPanel.this.onSubmit(target, argForm);
			}

		};
		// The button becomes the default button of the passed form, so pressing Enter in that form
		// submits through it. The cast holds only if getFunctionTarget returns a form-submitting
		// component.
		add(btn);
		((Form<?>) form).setDefaultButton((IFormSubmittingComponent) btn.getFunctionTarget());

		// 添付ファイル
		add(new ParFilterPanelAttachFile("attachFile", getModel()));

		// 自分のドキュメントのみを検索
		add(new ParFilterPanelMine("mine", getModel()));

		// 自分のドキュメント非表示
		if (getModelObject().getFunctionId().equals("RDOCF020")) {
			// 含まないの場合表示
		} else {
			get("mine").setVisible(false);
		}

		// 類語選択のモーダルウィンドウです。
		final SynonymListModalWindow modalWindow = new SynonymListModalWindow(ID_MODAL_WINDOW, new Model<SynonymListInOut>(SynonymListInOut.create())) {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			@Override
			protected void closedModalWindow(AjaxRequestTarget target) {
				SynonymListInOut inOut = this.getModelObject();
				// Rows change only on return code 0; for any other code the row is left as it was,
				// but the form is still repainted below.
				if (inOut.isReturnCode(0)) {
					List<SynonymListInOut.Output> outputList = inOut.getOutput();
					// 選択された類似語をパネルへ追加
					List<String> list = rowBean.getSwsList();
					// Replaces rather than appends: the list from getSwsList is emptied, then
					// refilled with the selected words in modal output order. For example, picking
					// two words leaves exactly those two.
					list.clear();

					for (int i=0; i<outputList.size(); i++) {
						list.add(outputList.get(i).getSwsWord());
					}
				}
				// Repaints the whole outer form so the list view redraws each row's synonym text.
				target.addComponent(form);
			}
		};
		add(modalWindow);


		// ローカライズ用のラベル文字列
		final String mainWordLabel = UtilStringResource.createString("synonym.label", this).getString();
		// 行ごとのパラメータのセットとイベント制御です。
		ExtAbstractListView<SynonymDetailedSearchBean> listView = new ExtAbstractListView<SynonymDetailedSearchBean>("listView", valueList) {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			@Override
			protected void populateItem(ListItem<SynonymDetailedSearchBean> item) {
				// Runs once per element of valueList, which searchSynonym refills in place instead
				// of replacing. The main-word label goes through String.valueOf, so a null main
				// word shows as "null", followed by the localized suffix.
				final SynonymDetailedSearchBean bean = item.getModelObject();

				//同義語
				item.add(new ExtLabel("mainWord", new StringBuilder(String.valueOf(bean.getMainWord())).append(mainWordLabel).toString()));

				// 同義語検索の入力値
				item.add(new ParFilterPanelSynonymSearch("synonymCheckBox", model, bean));

				// ＋ボタン
				ExtAbstractAjaxLink<SynonymDetailedSearchBean> synonymAddDelButton = new ExtAbstractAjaxLink<SynonymDetailedSearchBean>(ID_SYNONYM_ADD_DEL_BUTTON, new Model<SynonymDetailedSearchBean>(bean)) {
					/** serialVersionUID */
					private static final long serialVersionUID = 1L;

					@Override
					public void onClick(AjaxRequestTarget target) {
						// チェックされた同義語パネル
						rowBean = this.getModelObject();
						// パラメータをモーダルウィンドウに設定
						modalWindow.getModelObject().getInput().setMainWord(rowBean.getMainWord());
						// Seeds the modal input with the clicked row's main word and synonym
						// number. rowBean, set just above, is the row that closedModalWindow later
						// rewrites, so the modal only edits the last row clicked.
						modalWindow.getModelObject().getInput().setSwsNumb(rowBean.getSwsNumb());
						modalWindow.show(target);
					}
				};
				item.add(synonymAddDelButton);

				// 同義語
				// 文字数制限は行わない。
				item.add(new ExtLabel("synonymWord", getSwsWord(bean.getSwsList())));
			}
		};
		add(listView);
		// 同義語表示ボタン
		ExtAbstractAjaxSubmitLink synonymButton = new ExtAbstractAjaxSubmitLink(ID_SYNONYM_BUTTON) {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			// Reads the filter value at click time, so rows follow the word typed since the panel
			// was built. clearSynonyms runs first, so earlier synonym choices stored on the filter
			// are dropped.
			@Override
			protected void onSubmit(AjaxRequestTarget target, Form<?> argForm) {
				// 同義語情報をクリアする
				searchArgs.getFullTextFilter().clearSynonyms();
				// 同義語を表示
				searchSynonym(searchArgs.getFullTextFilter().getValue().toString());
				// Repaints the outer form so the reloaded rows appear.
				target.addComponent(form);
			}
		};
		add(synonymButton);

	}

	/**
	 * 検索ボタンでsubmitされたときのイベント
	 *
	 * @param target ajax リクエストターゲット
	 * @param form 入力ペイン
	 */
	protected void onSubmit(AjaxRequestTarget target,Form<?> form) {
		// 処理なし
	}

	/**
	 * <p>同義語をリスト表示する</p>
	 */
	private void searchSynonym(String searchWord) {
		// Declared outside the try so the finally block can destroy it.
		SynonymDetailedSearchController controller = null;
		try {
			controller = new SynonymDetailedSearchController();
			// valueList is cleared before createSynonymList runs. If that call throws, the list is
			// left empty and the error goes to DocumalErrorHandler.
			valueList.clear();
			valueList.addAll(controller.createSynonymList(searchWord));
		} catch (DocumalException e) {
			// エラーハンドラを呼び出してください。
			DocumalErrorHandler.error(e, this);
			// The finally block still runs after this return, so the controller is destroyed on
			// the error path too.
			return;
		} finally {
			if (controller != null) {
				// Guards against a failed constructor, when there is no controller to destroy.
				controller.destroy();
			}
		}
	}

	/**
	 * 同義語文字列を「,」区切りで返す
	 * @param swsWordList 同義語文字列リスト
	 * @return 同義語文字列(「,」区切り)
	 */
	private String getSwsWord(List<String> swsWordList) {
		StringBuffer sb = new StringBuffer();

		// A separator goes in only once the buffer already holds text, so there is no leading or
		// trailing comma. For example, ["a","b","c"] gives "a,b,c", and an empty list gives an
		// empty string.
		for (int i=0; i<swsWordList.size(); i++) {
			if (sb.length() != 0) {
				sb.append(SYNONYM_SEPARATOR);
			}
			sb.append(swsWordList.get(i));
		}
		return sb.toString();
	}


}
