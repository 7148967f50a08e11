/*
 * Builds the entry panel for document search: a filter form, a modal for reusing saved search
 * conditions, and six date shortcut links, each of which ends by opening DocumentSearchListWebPage
 * with a search condition object. initPanel captures today's date in calToday first, then builds
 * the date links from it and adds the form. Every search path reads or resets the base and current
 * category held by the CategoryInformation singleton, so the category chosen elsewhere in the
 * session decides what gets searched. Saved conditions are looked up under this panel's function
 * code and can also rewrite that session category before navigation.
 */
package com.belnonex.pd.v4.view.internal.doc.document.search;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.usersearch.UserSearchFacilityControllerHelper;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgSFilterRange;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchSubmitButton;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelAttachFile;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelMine;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelRunningFlowDropDownChoice;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearchWord;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListDocumentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.internal.sel.usersearch.SelectSavedSearchConditionInOut;
import com.belnonex.pd.v4.view.internal.sel.usersearch.SelectSavedSearchConditionListModalWindow;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentSearchContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>>{
	
	private static final long                  serialVersionUID             = 1L;
	
	private static final Logger                LOGGER                       = LoggerFactory.getLogger(DocumentSearchContentPanel.class);
	/**	フォームコンポーネント名称     */
	private static final String                FORM_ID                      = "searchForm";
	
	/** 現在グループ表示ラベル         */
	private static final String                COMPONENT_ID_CATEGORY_NM_LBL = "categoryName";
	/** 全文検索フィルタ名称           */
	private static final String                COMPONENT_ID_SEARCH_TEXT     = "searchText";
	/** 実行ボタン名称                 */
	private static final String                COMPONENT_ID_CATEGORY_SEARCH_BTN     = "categorySearchButton";
	
	/**	添付ファイルチェック名称	   */
	private static final String                COMPONENT_ID_ATTACH_CHECK    = "attachFile";
	
	/** 自分のみチェック名称           */
	private static final String                COMPONENT_ID_MINE_CHECK      = "mine";
	
	/** 稟議状態パネル名称           */
	private static final String                COMPONENT_ID_RUNNINGFLOW_PANEL      = "runningFlowPanel";

	/** 検索日指定用定数：昨日         */
	private static final int VAL_DATE_ADD_YESTERDAY = -1;
	/** 検索日指定用定数：一週間       */
	private static final int VAL_DATE_ADD_ONE_WEEK = -7;
	/** 検索日指定用定数：一カ月        */
	private static final int VAL_DATE_ADD_ONE_MONTH = -1;
	/** 検索日指定用定数：三カ月        */
	private static final int VAL_DATE_ADD_THREE_MONTH = -3;

	/** パネル初期化時点の日付を保持       */
	private Calendar calToday = null;
	
  /**
   *
   * コンストラクタです。
   * @param id 親要素に付けられたID値
   */
	public DocumentSearchContentPanel(String id) {
		super(id);
	    // The isTraceEnabled guard skips the call entirely when trace logging is off; the message
	    // is a constant, so it only avoids a call.
	    if(LOGGER.isTraceEnabled())
	      LOGGER.trace("Construct.");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getFunctionCode() {
		// This code is also passed to SelectSavedSearchConditionInOut.create in the form, so it is
		// the key under which saved search conditions for this screen are listed.
		return "RDOCF010";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initPanel() {
		// format_1 is used only for the last-login link label, format_2 for the five other date
		// links, so the two can show different date detail.
		String ymdFormat1 = UtilStringResource.createString("disp.format_1", this).getString();
		String ymdFormat2 = UtilStringResource.createString("disp.format_2", this).getString();
		
		// calToday must be set before any getLinkSearch call, because getLinkSearchToday and
		// calcDate read it; building the links first would throw a NullPointerException. It is
		// captured once, so every relative date is computed from the same instant.
		calToday = Calendar.getInstance();

		add(getLinkSearchLastLogin(ymdFormat1));
		add(getLinkSearchToday(ymdFormat2));
		add(getLinkSearchYesterday(ymdFormat2));
		add(getLinkSearchOneWeek(ymdFormat2));
		add(getLinkSearchOneMonth(ymdFormat2));
		add(getLinkSearchThreeMonth(ymdFormat2));
		
		// 入力フォーム
		add(new SearchForm(FORM_ID));
	}
	
	/**
	 * 入力フォーム。
	 */
	private final class SearchForm extends CmpForm<Void> {

		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ。
		 * @param id wicket:id
		 */
		public SearchForm(String id) {
			super(id);
			// Children are added in the constructor so they exist before the panel's markup is
			// rendered.
			init();
		}
		/**
		 * 初期化処理。
		 */
		private void init() {
			
			//　検索条件の設定
			DocumentSearchListSearchArgs searchArgs = new DocumentSearchListSearchArgs();
			// One DocumentSearchListSearchArgs instance is wrapped in a separate Model for each
			// filter panel and is also captured by the submit button, so the filters it receives
			// are the ones the submit handler sends.
			searchArgs.loadDefault();
			
			String topCatCode = CategoryInformation.getInstance().getTopCatCode();

			String catCode = CategoryInformation.getInstance().getBaseCatCode();
			String categoryName = "";
			// The base category's name is shown unless there is no base code or it equals the top
			// category code; in both of those cases the "all categories" resource text is shown
			// instead.
			if (catCode != null && !catCode.equals(topCatCode)) {
				categoryName = CategoryInformation.getInstance().getBaseCatNamm();
			} else {
				categoryName = UtilStringResource.createString("label.category.allcategorys",this).getString();
			}
			add(new ExtLabel(COMPONENT_ID_CATEGORY_NM_LBL, categoryName));
			add(new ParFilterPanelSearchWord(COMPONENT_ID_SEARCH_TEXT, new Model(searchArgs)));
			
			// 実行ボタン
			CmpAjaxSearchSubmitButton submitButton = new CmpAjaxSearchSubmitButton(
					COMPONENT_ID_CATEGORY_SEARCH_BTN, this) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// The base category filter is read from the session at submit time, not when
					// the form was built. The current category node is cleared so the list starts
					// from the base category.
					searchArgs.setBaseCategoryFilter(CategoryInformation.getInstance().getBaseCatCode());
					CategoryInformation.getInstance().setCurrentCatNode(null);
					setResponsePage(new DocumentSearchListWebPage(
							new Model(DocumentSearchListInOut.createReference(searchArgs))));
				}
			};
			add(submitButton);
			// フォームのデフォルトボタンとして割り当て(Enter押下)
	        setDefaultButton((IFormSubmittingComponent) submitButton.getFunctionTarget());

			/**	添付ファイルチェック	*/
			add(new ParFilterPanelAttachFile(COMPONENT_ID_ATTACH_CHECK,  new Model(searchArgs)));

			/**	自分のみチェック	*/
			add(new ParFilterPanelMine(COMPONENT_ID_MINE_CHECK,  new Model(searchArgs)));
			
			/**	稟議状態	*/
			ParFilterPanelRunningFlowDropDownChoice runningFlow = new ParFilterPanelRunningFlowDropDownChoice(COMPONENT_ID_RUNNINGFLOW_PANEL,new Model(searchArgs));
			add(runningFlow);

			// 条件選択モーダル
			SelectSavedSearchConditionListModalWindow selSearchModalWindow = new SelectSavedSearchConditionListModalWindow(
					"selSearchModalWindow",
					new Model(SelectSavedSearchConditionInOut.create(DocumentSearchContentPanel.this.getFunctionCode()))) {
				private static final long serialVersionUID = 1L;			

				@Override
				public void closedModalWindowImpl(AjaxRequestTarget target) {
					SelectSavedSearchConditionInOut inOut = getModelObject();
					// Only return code 0 is acted on; for any other code the modal closes without
					// changing the session or the page.
					if (inOut.isReturnCode(0)) {
						SearchArgs sa = null;
						List<SelectSavedSearchConditionInOut.Output> list = inOut.getOutput();
						// Only the first output entry is used. With an empty use number, sa stays
						// null and the check below returns without navigating.
						String useNumb = UtilString.n2s(list.get(0).getUseNumb());
						if (useNumb.length() > 0) {
							// loadSearchArgs returns null after reporting a load failure, so this
							// return leaves the user on the current page with the error shown.
							sa = SearchForm.this.loadSearchArgs(useNumb);
							if (sa == null) {
								return; 
							}
							String baseCatCode = null;
							String currentCatCode = null;
							// A category code is taken only when its filter is enabled. Otherwise
							// it stays null, and setSessionCategory then clears the matching
							// session node.
							if (sa.isBaseCategoryFilterEnabled()) {
								baseCatCode = sa.getBaseCategoryFilter().getValue().getValue();
							}
							if (sa.isCurrentCategoryFilterEnabled()) {
								currentCatCode = sa.getCurrentCategoryFilter().getValue().getValue();
							}
							// The session category is updated before navigation so the list page
							// sees the categories stored with the saved condition.
							DocumentSearchContentPanel.this.setSessionCategory(baseCatCode, currentCatCode);
						}
						if (sa == null) {
							return;
						}
						// A saved condition that carries a current category opens the list through
						// createEdit with true; one without it opens through createReference, the
						// same way a normal form submit does.
						if (sa.isCurrentCategoryFilterEnabled()){
							setResponsePage(new DocumentSearchListWebPage(new Model(DocumentSearchListInOut.createEdit(sa, true))));
						} else {
							setResponsePage(new DocumentSearchListWebPage(new Model(DocumentSearchListInOut.createReference(sa))));
						}
					}
				}
			};
			add(selSearchModalWindow);
			// The link's only job is to show the modal; the modal's own close handler does the
			// loading and navigation.
			createSelLink("readSearchLink",selSearchModalWindow);
		}
		/** リンクボタン作成 */
		private void createSelLink(String id, final AbstractDocumalModalWindow<?> modalWindow) {
			ExtAbstractAjaxLink<Void> linkBtn = new ExtAbstractAjaxLink<Void>(id) {
				private static final long serialVersionUID = 1L;
				@Override
				public void onClick(AjaxRequestTarget target) {
					modalWindow.show(target);
				}
			};
			add(linkBtn);
		}

		/**	一覧条件情報を読み込む	
		 * 
		 * @param useNumb
		 */
		protected SearchArgs loadSearchArgs(String useNumb) {
			UserSearchFacilityControllerHelper helper = null;
			SearchArgs sa = null;
			try {
				helper = new UserSearchFacilityControllerHelper();
				// A new helper is created on every call. Any DocumalException is passed to
				// DocumalErrorHandler against the outer panel, and null is returned to the caller.
				sa = helper.loadUserSearchArgs(useNumb);
			} catch (DocumalException e) {
				// 読み込み処理失敗
				DocumalErrorHandler.error(e, DocumentSearchContentPanel.this);
			}
			return sa;
		}

	}
	
	/**	階層構造IDをから階層構造Nodeにセット
	 * 
	 * @param baseCatCode	基準分類
	 * @param currentCatCode	現在分類
	 */
	private void setSessionCategory(String baseCatCode, String currentCatCode) {
		// Each code is resolved to a node through CategoryTreeMap. A null code sets the matching
		// session node to null, so base and current are always both written and no stale node
		// survives.
		CategoryTreeMap map = CategoryTreeMap.getInstance();
		
		CategoryInformation info = CategoryInformation.getInstance();
		if (baseCatCode != null) {
			ICategoryNodeBean node = map.getCategoryNode(baseCatCode);
			info.setBaseCatNode(node);
		} else {
			info.setBaseCatNode(null);
		}
		if (currentCatCode != null) {
			ICategoryNodeBean node = map.getCategoryNode(currentCatCode);
			info.setCurrentCatNode(node);
		} else {
			info.setCurrentCatNode(null);
		}
	}

	/** 検索 （最終ログイン）
	 * @param argYmdFormat 日付書式
	 * @return 検索リンク（最終ログイン）
	 */
	private DateSearchLink getLinkSearchLastLogin(String argYmdFormat) {
		Account account = DocumalWebSession.getInstance().getAccount();
		// The last login date may be null; DateSearchLink then shows "--" in the label and sets no
		// lower date bound.
		Date dtLastLogin = account.getLastLoginDate();

		// isLastLogin true means the exact login time is the lower bound, with no day-boundary
		// adjustment and no upper bound.
		return new DateSearchLink("linkSearchLastLogin",
				"searchLastLogin", dtLastLogin, null, argYmdFormat, true);
	}
	/** 検索 （本日）
	 * @param argYmdFormat 日付書式
	 * @return 検索リンク（本日）
	 */
	private DateSearchLink getLinkSearchToday(String argYmdFormat) {
		// From and to are the same instant; the constructor turns them into the from boundary and
		// the to boundary of that day by passing true and false to getBoundaryDateTime.
		Date dtFromDate = calToday.getTime();
		Date dtToDate = calToday.getTime();

		return new DateSearchLink("linkSearchToday",
				"searchToday", dtFromDate, dtToDate, argYmdFormat, false);
	}
	
	/** 検索 （昨日）
	 * @param argYmdFormat 日付書式
	 * @return 検索リンク（昨日）
	 */
	private DateSearchLink getLinkSearchYesterday(String argYmdFormat) {
		// The same yesterday date is used for both bounds, so the range covers a single day. For
		// example, a calToday of 10 March gives 9 March for both.
		Date dtYesterday = calcDate(true, VAL_DATE_ADD_YESTERDAY);
		Date dtFromDate = dtYesterday;
		Date dtToDate = dtYesterday;

		return new DateSearchLink("linkSearchYesterday",
				"searchYesterday", dtFromDate, dtToDate, argYmdFormat, false);
	}

	/** 検索 (一週間)
	 * @param argYmdFormat 日付書式
	 * @return 検索リンク（一週間）
	 */
	private DateSearchLink getLinkSearchOneWeek(String argYmdFormat) {
		// Only a lower bound is set, so the search covers everything from seven days back onward
		// with no upper limit.
		Date dtOneWeek = calcDate(true, VAL_DATE_ADD_ONE_WEEK);
		Date dtFromDate = dtOneWeek;

		return new DateSearchLink("linkSearchOneWeek",
				"searchOneWeek", dtFromDate, null, argYmdFormat, false);
	}

	/** 検索 (一カ月)
	 * @param argYmdFormat 日付書式
	 * @return 検索リンク（一カ月）
	 */
	private DateSearchLink getLinkSearchOneMonth(String argYmdFormat) {
		// calcFlag false makes calcDate add months; Calendar clamps the day, so a calToday of 31
		// March gives 28 or 29 February.
		Date dtOneMonth = calcDate(false, VAL_DATE_ADD_ONE_MONTH);
		Date dtFromDate = dtOneMonth;

		return new DateSearchLink("linkSearchOneMonth",
				"searchOneMonth", dtFromDate, null, argYmdFormat, false);
	}

	/** 検索 (三カ月)
	 * @param argYmdFormat 日付書式
	 * @return 検索リンク（三カ月）
	 */
	private DateSearchLink getLinkSearchThreeMonth(String argYmdFormat) {
		// Three months back with no upper bound; from 15 January this gives 15 October of the
		// previous year.
		Date dtThreeMonth = calcDate(false, VAL_DATE_ADD_THREE_MONTH);
		Date dtFromDate = dtThreeMonth;

		return new DateSearchLink("linkSearchThreeMonth",
				"searchThreeMonth", dtFromDate, null, argYmdFormat, false);
	}
	
	/** 日付計算
	 * @param calcFlag 加減ﾌﾗｸﾞ(true:日加減算 false:月加減算)
	 * @param calcVal 加減算値
	 * @return 計算結果日付
	 */
	private Date calcDate(boolean calcFlag, int calcVal) {
		// calToday is copied so repeated calls never shift the shared base date. For example, with
		// calToday on 3 January, calcDate(true, -7) gives 27 December of the previous year,
		// because Calendar.add rolls the year over.
		Calendar cal = Calendar.getInstance();
		cal.setTime(calToday.getTime());

		if (calcFlag) {
			cal.add(Calendar.DATE, calcVal);
		} else {
			cal.add(Calendar.MONTH, calcVal);
		}

		return cal.getTime();
	}


    /**
     * 日付リンク。
     */
	private class DateSearchLink extends ExtAbstractLink<String> {

		private static final long serialVersionUID = 1L;
		/**
		 * fromDate and toDate hold the adjusted search bounds; null means that side of the range
		 * is open.
		 */
		private Date fromDate;
		private Date toDate;
		private final String ymdFormat;

		/**
		 * コンストラクタ。
		 * @param argLinkId リンク名
		 * @param argLabelId ラベル名
		 * @param argFromDate 検索開始日
		 * @param argToDate 検索終了日
		 * @param argYmdFormat 日付書式
		 * @param isLastLogin 最終ログイン日時による検索かどうか
		 */
		public DateSearchLink(String argLinkId, String argLabelId,
				Date argFromDate, Date argToDate, String argYmdFormat,
				boolean isLastLogin) {
			super(argLinkId);

			ymdFormat = argYmdFormat;

			// "--" is the placeholder when there is no from date; it goes through the same
			// resource key, so the label text keeps its surrounding wording.
			String lblName = "--";
			if (argFromDate != null) {
				SimpleDateFormat fomat = new SimpleDateFormat(ymdFormat);
				// The session's time zone is applied only when a session exists; otherwise the
				// formatter keeps the JVM default zone.
				if (DocumalWebSession.exists()) {
					fomat.setTimeZone(DocumalWebSession.getInstance()
							.getTimeZone());	
				}
				lblName = UtilStringResource.createString(argLabelId + ".label", this, fomat.format(argFromDate)).getObject();
			} else {
				lblName = UtilStringResource.createString(argLabelId + ".label", this, lblName).getObject();
			}

			add(new ExtLabel(argLabelId, lblName));

			if (isLastLogin) {
				if (argFromDate != null) {
					// Last-login bounds get the time zone conversion but keep the time of day, and
					// toDate is left null.
					fromDate = UtilDate.getTimeZoneDiffCalendarDate(argFromDate,
							false); // 時刻補正はしない
				} else {
					fromDate = argFromDate;
				}
				toDate = null;
			} else {
				// 検索開始範囲
				if (argFromDate != null) {
					// Relative-date bounds are converted for the time zone, then moved to a day
					// boundary: true for the lower bound, false for the upper bound.
					fromDate = UtilDate.getBoundaryDateTime(true,
							UtilDate.getTimeZoneDiffCalendarDate(argFromDate, false));
				} else {
					fromDate = argFromDate;
				}
				// 検索終了範囲
				if (argToDate != null) {
					toDate = UtilDate.getBoundaryDateTime(false,
							UtilDate.getTimeZoneDiffCalendarDate(argToDate, false));
				} else {
					toDate = argToDate;
				}
			}
		}

		/**
		 * リンククリック時の処理。
		 */
		@Override
		public void onClick() {		
			// 基準分類のデフォルト検索条件があれば読み込み
			String baseCatCode = CategoryInformation.getInstance().getBaseCatCode();
			SearchArgs searchArgs = null;
			// A null or empty base code skips the lookup; if the lookup finds nothing, the
			// standard defaults are loaded instead.
			if (baseCatCode != null && baseCatCode.length() > 0) {
				searchArgs = DocumentSearchListDocumentPanel.getDefaultSearchArgs(baseCatCode, this);
			}
			if (searchArgs == null) {
				//　検索条件の設定
				searchArgs = new DocumentSearchListSearchArgs();
				searchArgs.loadDefault();
			}
			// Like the form submit, the link forces the base category filter from the session and
			// clears the current category node.
			searchArgs.setBaseCategoryFilter(CategoryInformation.getInstance().getBaseCatCode());
			CategoryInformation.getInstance().setCurrentCatNode(null);

			// 削除済文書は無効
			searchArgs.addAbsoluteFilter(createArgSFilter("DEL_FLAG", "0"));
			
			// 日付範囲の指定時のみ、範囲フィルタを追加する
			if (fromDate != null || toDate != null) {
				// 日付範囲
				ArgSFilterRange filter = new ArgSFilterRange(EnumArgJoin.AND, new ArgItem("COM_UYMD"), new ArgValue(fromDate), new ArgValue(toDate));
				// The range filter on COM_UYMD is ANDed with the others and is added only when at
				// least one bound exists. With the last-login link and no recorded login, no date
				// filter is added at all.
				searchArgs.addAbsoluteFilter(filter);
			}	
			
			// The panel itself is passed to the list page along with the condition, unlike the
			// form and modal paths, which pass only the model.
			setResponsePage(new DocumentSearchListWebPage(new Model(DocumentSearchListInOut.createReference(searchArgs)), DocumentSearchContentPanel.this));
		}
	   /**
	    * デフォルト検索条件のフィルタを生成して返す。
	    * @param argKey 列名(フィルタキー)
	    * @param argVal 比較値
	    * @return フィルタオブジェクトを生成して返す。
	    */
	  @SuppressWarnings("unchecked")
	  private ArgSFilter createArgSFilter(String argKey, String argVal) {
	    // Builds an AND-joined equality filter on one column; the onClick above uses it to keep
	    // DEL_FLAG equal to "0".
	    return new ArgSFilter(
	        EnumArgJoin.AND,                  // 演算子 AND
	        new ArgItem(argKey),              // 列名
	        EnumArgCond.EQ,                   // 比較演算子 "="
	        new ArgValue(argVal),             // 比較値
	        null);
	  }
	}

}
