/*
 * Builds a panel that holds one search form, whose conditions live in the SearchArgs object kept
 * by CategoryInformation.getInstance(). On init the form reuses that object, or creates defaults
 * and stores them. It sets every running-flow special filter to a fixed value. It then wraps the
 * same SearchArgs in separate models for the search-word and attach-file sub-panels, so input from
 * both lands in one object. The Ajax submit clears the base and current category nodes and copies
 * the base category code into the args as a filter. It then navigates to the document search list
 * page with a reference built from those args.
 */
package com.belnonex.pd.v4.view.basic.parts.mymenu;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.usersearch.UserSearchFacilityControllerHelper;
import com.belnonex.pd.v4.model.args.ArgSpFilterRunningFlowDropDownChoice;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchSubmitButton;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelAttachFile;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearchWord;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.Model;

/**
 * [マイメニュー]の検索部品。
 *
 */
public class ParSearch extends ExtPanel<Component> {

	/*
	 * 定数
	 */
	/** シリアルバージョン */
	private static final long serialVersionUID = 1L;
	/** 検索フォーム */
	private static final String FORM_ID = "searchForm";
	/** 検索テキストボックス */
	private static final String OMPONENT_ID_SEARCH_TEXT = "searchText";
	/** 詳細検索リンク */
	private static final String COMPONENT_ID_DETAILSEARCH_LINK = "detailSearchLink";
	/** 既読/未読リンク */
	private static final String COMPONENT_ID_READSEARCH_LINK = "readSearchLink";
	/** 検索ボタン */
	private static final String COMPONENT_ID_SEARCH_BTN = "searchButton";
	/** 添付ファイルチェックボックス */
	private static final String COMPONENT_ID_ATTACH_CHECK = "attachFile";
	/** 完結フラグ初期値 */
	private static final String DEFAULT_COMPLETED_ONLY = "COMPLETED_ONLY";


	/** コンストラクタ。
	 *
	 * @param id
	 */
	public ParSearch(String id) {
		super(id);
		// The whole UI is the single form added here, so every search component id resolves inside
		// that form's markup.
		init();
	}

	/** 初期化ロジック。
	 * <br />
	 */
	private void init() {
		// フォーム生成の呼び出し
		add(new SearchForm(FORM_ID));
	}

	@SuppressWarnings("unused")
	private String getFunctionCode() {
		return "RPORF010";
	}

	/**
	 * 検索フォーム。
	 * <br />
	 */
	private final class SearchForm extends CmpForm<Void> {
		/*
		 * 定数
		 */
		/** シリアルバージョン */
		private static final long serialVersionUID = 1L;

		/*
		 * クラス内変数
		 */
		/** 検索条件保持 */
		private SearchArgs searchArgs = null;

		/**
		 * コンストラクタ
		 *
		 * @param id id
		 */
		public SearchForm(String id) {
			super(id);
			init();
		}



		/**
		 * 初期化ロジック。
		 * <br />
		 */
		private void init() {
			// 文書検索条件取得
			CategoryInformation catInfo = CategoryInformation.getInstance();
			// Reusing the stored args keeps earlier search conditions when this panel is rebuilt.
			// When none are stored, defaults come from loadDefault(). They are stored before any
			// model wraps them, so the sub-panels and the submit button share that one instance.
			searchArgs = catInfo.getSearchArgs();
			if (searchArgs == null) {
				searchArgs = new DocumentSearchListSearchArgs();
				searchArgs.loadDefault();
				catInfo.setSearchArgs(searchArgs);
			}

			// 検索ボックス文字列

			add(new ParFilterPanelSearchWord(OMPONENT_ID_SEARCH_TEXT, new Model<SearchArgs>(searchArgs)));

			// グローバルフィルタ/特殊フィルタの絞り込み条件選択

			//自動検索保留フラグのデフォルトを「完結済みのみ」にする
			for(int i=0 ; i < searchArgs.getSpecialFilters().size() ; i++) {
				// Runs whether the args were just created or reused, so any running-flow value
				// left by an earlier search is overwritten with DEFAULT_COMPLETED_ONLY each time
				// the form is built. Filters of other types are left as they are.
				IArgFilter filter = searchArgs.getSpecialFilters().get(i);
				if(filter instanceof ArgSpFilterRunningFlowDropDownChoice) {
					((ArgSpFilterRunningFlowDropDownChoice)filter).setValue(new ArgValue(DEFAULT_COMPLETED_ONLY));
				}
			}

			/* 
			 * 検索ボタンコンポーネント	：CmpAjaxSearchSubmitButton
			 * 検索処理呼び出し			：ajaxサブミット
			 * 検索後					：文書一覧へ画面遷移
			 */
			CmpAjaxSearchSubmitButton submitButton = new CmpAjaxSearchSubmitButton(COMPONENT_ID_SEARCH_BTN, this) {

				/** シリアル UID */
				private static final long serialVersionUID = 1L;

				// Runs on the Ajax submit, after the form components have pushed their input into
				// the shared searchArgs.
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// セッションカテゴリ情報設定
					CategoryInformation.getInstance().setBaseCatNode(null);
					// The base category code is read only after both nodes are set to null, so
					// reordering these calls could change the value passed to
					// setBaseCategoryFilter.
					CategoryInformation.getInstance().setCurrentCatNode(null);

					// ベースカテゴリ条件を追加
					searchArgs.setBaseCategoryFilter(
							CategoryInformation.getInstance().getBaseCatCode());

					// ページ遷移
					setResponsePage(new DocumentSearchListWebPage(new Model(DocumentSearchListInOut.createReference(searchArgs))));
				}
			};
			// The button must be added to the form before it is made the default button, so that
			// pressing Enter in the text box triggers this submit.
			add(submitButton);

			// デフォルトボタンの設定
			setDefaultButton((IFormSubmittingComponent) submitButton.getFunctionTarget());

			// 添付ファイル
			add(new ParFilterPanelAttachFile(COMPONENT_ID_ATTACH_CHECK, new Model<SearchArgs>(searchArgs)));

		} // end init()

		/** ダイアログ起動リンクの生成
		 * <br />リンクを一覧に追加します。
		 * @param id
		 * @param modalWindow
		 */
		private void createSelLink(String id, final AbstractDocumalModalWindow<?> modalWindow) {
			// Each click shows the given modal window through the current Ajax request. The link
			// is added to this form, so id must match a component in the form's markup.
			ExtAbstractAjaxLink<Void> linkBtn = new ExtAbstractAjaxLink<Void>(id) {
				/** シリアル UID */
				private static final long serialVersionUID = 1L;
				@Override
				public void onClick(AjaxRequestTarget target) {
					modalWindow.show(target);
				}
			};
			add(linkBtn);
		}


		/**
		 * 登録済み検索条件の読み込み。
		 * データベースから指定利用者番号の検索条件を読み込みます。
		 */
		private SearchArgs loadSearchArgs(String useNumb) {
			UserSearchFacilityControllerHelper helper = null;
			SearchArgs sa = null;

			// On DocumalException the error is reported against this form and null is returned, so
			// a caller must handle a null result as well as a loaded SearchArgs.
			try {
				helper = new UserSearchFacilityControllerHelper();
				sa = helper.loadUserSearchArgs(useNumb);
			} catch (DocumalException e) {
				DocumalErrorHandler.error(e, this);
			}
			return sa;
		}

		/**
		 * 文親カテゴリのセッション設定をします。
		 * @param baseCatCode	基底カテゴリコード。NULLの場合はセッションをクリアします。
		 * @param currentCatCode	現在カテゴリコード。NULLの場合はセッションをクリアします。
		 */
		private void setSessionCategory(String baseCatCode, String currentCatCode) {
			// Base and current categories are handled independently. A non-null code is resolved
			// to a node through CategoryTreeMap and stored, and a null code clears that slot.
			CategoryTreeMap map = CategoryTreeMap.getInstance();
			CategoryInformation info = CategoryInformation.getInstance();

			// 基底カテゴリ
			if (baseCatCode != null) {
				ICategoryNodeBean node;
				node = map.getCategoryNode(baseCatCode);
				info.setBaseCatNode(node);
			} else {
				info.setBaseCatNode(null);
			}
			// 現在カテゴリ
			if (currentCatCode != null) {
				ICategoryNodeBean node;
				node = map.getCategoryNode(currentCatCode);
				info.setCurrentCatNode(node);
			} else {
				info.setCurrentCatNode(null);
			}
		}

	} // end SearchForm
}
