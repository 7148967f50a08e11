/*
 * Shows the progress-confirmation content: three links that each open a different progress screen,
 * plus a return button back to the menu. The request-progress link opens the matter list in
 * request mode for the logged-in account. The detailed-search link opens the progress search form,
 * and the category-progress link opens the category progress list. The detailed-search link is
 * looked up by its component ID, so it must be added before its visibility is set. For accounts
 * that are neither administrators nor system administrators, a boolean property with default true
 * decides whether that link is shown.
 */
package com.belnonex.pd.v4.view.internal.wor.progress.confirm;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListInOut;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListWebPage;
import com.belnonex.pd.v4.view.internal.wor.progress.condition.ProgressDetailedConditionInOut;
import com.belnonex.pd.v4.view.internal.wor.progress.condition.ProgressDetailedConditionWebPage;
import com.belnonex.pd.v4.view.internal.wor.progress.list.ProgressListWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 進捗状況の確認画面
 *
 */
public final class ProgressConfirmPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {

	/**
	 * シリアルバージョンID
	 */
	private static final long serialVersionUID = 1L;

	/** ロガー 　*/
	private static final Logger LOGGER = LoggerFactory.getLogger(ProgressConfirmPanel.class);


//------------------------------------------------------------
// 定数
//------------------------------------------------------------

	// コンポーネント
	/** 要求進捗リンクのコンポーネントID　*/
	private static final String COMPONENT_ID_REQUESTPROGRESS_LINK	= "requestProgress";

	/**	詳細検索リンクのコンポーネントID */
	private static final String COMPONENT_ID_DETAILSEARCH_LINK	= "detailSearch";

	/**	分類一覧リンクのコンポーネントID */
	private static final String COMPONENT_ID_CATEGORYPROGRESS_LINK	= "categoryProgress";

// -----------------------------------------------------------------
// コンストラクタ
// -----------------------------------------------------------------

	/** コンストラクタ
	 *
	 * @param id コンポーネントID
	 */
	public ProgressConfirmPanel(final String id) {
		super (id);

		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

// -----------------------------------------------------------------
// コンポーネント初期化
// -----------------------------------------------------------------

	@Override
	public void initPanel() {
		// The request-progress link builds no model when it is created; everything the next page
		// needs is gathered when the link is clicked.
		add(new ExtAbstractLink<String>(COMPONENT_ID_REQUESTPROGRESS_LINK){
			/** シリアルバージョンID */
			private static final long serialVersionUID = 1L;

			// The account is read from the session at click time, so the matter list uses the user
			// code and name of whoever is logged in when the link is clicked.
			@Override
			public void onClick() {
				// 接続アカウント情報の取得
				Account account = DocumalWebSession.getInstance().getAccount();

				// 画面遷移パラメータ
				MatterListInOut matterInOut = MatterListInOut.create(MatterListInOut.Input.EnumMode.REQUEST,
						account.getUserCode(),
						account.getUserName());

				// 画面遷移処理
				setResponsePage(new MatterListWebPage(new Model<MatterListInOut>(matterInOut), ProgressConfirmPanel.this));
			}
		});

		// 「詳細検索」リンクを初期化
		add(new ExtAbstractLink<String>(COMPONENT_ID_DETAILSEARCH_LINK){
			/** シリアルバージョンID */
			private static final long serialVersionUID = 1L;

			// Passes null to the in-out factory and this panel to the new page, the same
			// page-plus-origin pairing the request-progress link uses.
			@Override
			public void onClick() {
				// 画面遷移処理
				ProgressDetailedConditionInOut inOut = ProgressDetailedConditionInOut.create(null);
				setResponsePage(new ProgressDetailedConditionWebPage(new Model<ProgressDetailedConditionInOut>(inOut), ProgressConfirmPanel.this));
			}
		});

		// 「分類進捗」リンクを初期化
		add(new ExtAbstractLink<String>(COMPONENT_ID_CATEGORYPROGRESS_LINK){
			/** シリアルバージョンID */
			private static final long serialVersionUID = 1L;

			// Here this is the anonymous link, not the panel, so the link itself becomes the
			// component argument of ProgressListWebPage. That single-argument constructor creates
			// an in-out whose input holds no search args.
			@Override
			public void onClick() {
				// 画面遷移処理
				setResponsePage(new ProgressListWebPage(this));
			}
		});

		// 接続アカウント情報の取得
		Account account = DocumalWebSession.getInstance().getAccount();
		// 管理権限ユーザ/システム管理ユーザでない場合のみ
		if (!account.isSysAdm() && !account.isAdm()) {
			// propertiesの値を読み込み、「詳細検索」リンク表示・非表示のものをセットする
			this.get(COMPONENT_ID_DETAILSEARCH_LINK).setVisible(DocumalProperties.getInstance().getBoolean("/common/search/runningflow", true));
		}

		// 「戻る」リンクを初期化
		add(new CmpAjaxReturnLinkButton("returnButton"){
			/** シリアルバージョンID */
			private static final long serialVersionUID = 1L;
			// Goes to the menu page by class, so a new menu page instance is created on each
			// click.
			@Override
			protected void onClick(AjaxRequestTarget target) {
				setResponsePage(MyMenuWebPage.class);
			}

		});

	}

//------------------------------------------------------------
// 抽象メソッド実装
//------------------------------------------------------------

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel#getFunctionCode()
	 */
	@Override
	public String getFunctionCode() {
		// Fixed function code for this screen; the progress list panel returns a different one.
		return "RWORF210";
	}
}
