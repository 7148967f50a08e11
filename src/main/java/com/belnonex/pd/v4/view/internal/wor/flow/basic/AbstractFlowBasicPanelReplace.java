/*
 * Builds a Wicket panel that loads a flow together with its action box, action and a document,
 * works out the flow authority and processing mode, and shows the document in an information tab
 * and an attachment tab. initPanel registers the two tab creators and runs loadData, which picks
 * one of three entry paths by which input code is set. It then runs the subclass hooks and builds
 * the tab panel. The tabs report back through the inner Listener, which switches the active
 * document, reloads authority, rebuilds the tabs or opens a document detail page. The active
 * beans, authority and mode are shared fields that loadData and reloadData rewrite, and the
 * subclass supplies tab enablement, the initial document key, the mode check, document creation
 * and flow deployment.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.basic;

import com.belnonex.pd.doc.DocUpdateCountException;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.controller.document.DocumentFacilityController;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActPropertyBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController.FlowAuthority;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyFlow;
import com.belnonex.pd.v4.model.params.ParamsFlow;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.detail.attach.DocumentDetailAttachInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.attach.DocumentDetailAttachPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationPanel;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput.TabID;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtTabChangeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;
import org.apache.wicket.Session;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 置き換え前編集用のフロー基本パネルとなる抽象クラスです。
 * 
 * リクエストを受信すると処理に合わせてタブの設定と各タブ画面の作成をすると共に サブクラスの抽象メソッドとして定義された各タブ画面の表示や処理を行います。
 * またこれらタブ画面から受けたリクエストより、プロセスモードの変更やプロセス情報の再読み込みを行います。
 * 
 * <pre>
 * 置き換え前編集時に使用される各タブを定義しています。
 * 
 * [属性情報タブ]
 *   ドキュメント属性を表示しています。
 * 
 * [添付ファイルタブ]
 *   ドキュメントに添付されたファイルの一覧を表示します。
 * </pre>
 */
public abstract class AbstractFlowBasicPanelReplace<T extends AbstractDocumalInOut<? extends AbstractFlowBasicInput, ?>>
		extends AbstractInternalContentPanel<T> {

	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(AbstractFlowBasicPanelReplace.class);

	// ---------------------------------------------------------------
	// インスタンス変数
	// ---------------------------------------------------------------

	// ファサードなど
	/** フローヘルパー */
	private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();

	/** フローセキュリティーヘルパー */
	private final FlowSecurityControllerHelper securityHelper = new FlowSecurityControllerHelper();

	/** 現在のプロセスモード */
	private EnumDocumalProcessingMode processingMode = EnumDocumalProcessingMode.REFERENCE;

	/** 現在のフロー権限情報 */
	private FlowSecurityController.FlowAuthority authority = null;

	/** アクティブとなっているフローBean */
	private FlowBean activeFlowBean = null;

	/** アクティブとなっているアクションボックスBean */
	private AbstractFlowAcbBean<?> activeAcbBean = null;

	/** アクティブとなっているアクションBean */
	private AbstractFlowActBean<?> activeActBean = null;

	/** アクティブとなっているドキュメントBean */
	private DocumentDocDetailBean activeDocDtlBean = null;

	/** 現在のドキュメントキー */
	private KeyDocument activeDocumentKey = null;

	/** タブクリエイタリスト */
	private List<AbstractTabCreator> tabCreators = new ArrayList<AbstractTabCreator>();

	/** 有効の表示タブクリエイタリスト */
	private List<AbstractTabCreator> visibleTabCreators = new ArrayList<AbstractTabCreator>();

	/** タブパネル */
	private ExtAjaxTabbedPanel tabPanel = null;

	/** 参照されたドキュメントキー */
	private KeyDocument referencedDocumentKey = new KeyDocument("", 0);

	/** タブ登録処理中か否か */
	private boolean registering = false;

	/**
	 * インスタンス生成
	 * 
	 * @param id
	 *            Wicketコンポーネント-id
	 * @param inOut
	 *            AbstractDocumalInOut
	 */
	public AbstractFlowBasicPanelReplace(final String id,
			final IModel<T> inOut) {
		// Only the id and model are passed up; child components are not built here but in
		// initPanel.
		super(id, inOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * このテンプレートからサブパネルに対しての初期化処理を行います。
	 * 
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	protected abstract void initSubPanel() throws DocumalException;

	/**
	 * このテンプレートからサブパネル以外に対する初期化処理を行います。
	 */
	protected abstract void initPanelOther();

	/**
	 * コンポーネント更新をするためのコンポーネントリストをリスト形式で返します。
	 * 
	 * @return コンポーネントリスト
	 */
	protected abstract List<Component> renderComponents();

	/**
	 * 指定されたタブIDに対して有効かまたは無効化を取得します。
	 * 
	 * @param tabID
	 *            タブID
	 * @return true:有効 false:無効
	 */
	protected abstract boolean isEnableTab(final TabID tabID);

	/**
	 * 配布追加の有効または無効を取得します。
	 * 
	 * @return true:有効 false:無効
	 */
	protected abstract boolean isAddDistributeEnable();

	/**
	 * 画面表示時に参照する初期ドキュメントキーを取得します。
	 * 
	 * @return ドキュメントキー
	 */
	protected abstract KeyDocument getInitialDocumentKey();

	/**
	 * パネル表示時にプロセスモードのセキュリティチェック処理を行います。
	 * 
	 * @param argAuthority
	 *            FlowAuthority
	 * @return プロセスモード
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	protected abstract EnumDocumalProcessingMode checkAuthority(
			final FlowAuthority argAuthority) throws DocumalException;

	/**
	 * 新規ドキュメント作成時に呼び出されます。
	 * 
	 * @param creActBean
	 *            フロー新規登録アクションBean
	 * @return true:成功 false:失敗
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	protected abstract boolean createDocument(final FlowCreateActBean creActBean)
			throws DocumalException;

	/**
	 * 権限情報等の最新化を行います。
	 * 
	 * @param flowBean
	 *            フローBean
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	protected abstract void deployFlow(final FlowBean flowBean)
			throws DocumalException;

	// ---------------------------------------------------------------
	// protected method
	// ---------------------------------------------------------------

	protected final EnumDocumalProcessingMode getProcessingMode() {
		// Starts as REFERENCE and is replaced by the subclass's checkAuthority result in loadData,
		// reloadData and after a document is created.
		return processingMode;
	}

	/**
	 * Null until the first loadAuthority call in loadData; each later loadAuthority call
	 * overwrites it from the current flow bean.
	 */
	protected final FlowAuthority getAuthority() {
		return authority;
	}

	/**
	 * Set by createFlow, loadFlow or loadDocument, and replaced by a fresh load in reloadData.
	 */
	protected final FlowBean getActiveFlowBean() {
		return activeFlowBean;
	}

	/**
	 * Set only on the createFlow and loadFlow paths; the loadDocument path leaves it and the
	 * action bean null, and reloadData re-resolves both only when this is non-null.
	 */
	protected final AbstractFlowAcbBean<?> getActiveAcbBean() {
		return activeAcbBean;
	}

	protected final AbstractFlowActBean<?> getActiveActBean() {
		return activeActBean;
	}

	/**
	 * Replaced on every setActiveDocument call, so tab creators always read the document chosen
	 * last.
	 */
	protected final DocumentDocDetailBean getActiveDocDtlBean() {
		return activeDocDtlBean;
	}

	/**
	 * Updated at the end of setActiveDocument, after the detail bean has been built.
	 */
	protected final KeyDocument getActiveDocumentKey() {
		return activeDocumentKey;
	}

	// ---------------------------------------------------------------
	// override method
	// ---------------------------------------------------------------

	@Override
	public final void initPanel() {

		// タブの生成・設定
		tabCreators.add(new DocumentTabCreator());
		// The order of additions fixes the tab order (information before attachments), and tab
		// indexes in visibleTabCreators follow this order.
		tabCreators.add(new AttachTabCreator());

		// Any DocumalException from loading, sub-panel setup or tab creation skips everything
		// after it: the error is reported and the user is sent back, so the return button and
		// initPanelOther are not set up.
		try {
			// ドキュメントデータ作成
			loadData();

			// サブパネルの初期化
			initSubPanel();

			// タブの作成
			createTabPanel();

			// 選択されたタブの表示
			AbstractFlowBasicInput input = getModelObject().getInput();
			// getTabIndex gives -1 when the requested tab is not among the visible tabs, and in
			// that case the selection is left as the new tab panel has it.
			int index = getTabIndex(input.getSelectTab());
			// isVisibleTab asks the subclass and the creator again, so a tab that was requested
			// but is not allowed right now is not selected.
			if (index != -1 && isVisibleTab(index)) {
				tabPanel.setSelectedTab(index);
			}

			// 前画面へ戻るボタン
			CmpAjaxReturnLinkButton rtnBtn = new CmpAjaxReturnLinkButton(
					"returnButton") {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onClick(final AjaxRequestTarget target) {
					returnPrevPage();
				}
			};
			add(rtnBtn);

			// 前画面に戻れない設定であった場合
			WebPage page = getWebPage();
			// The button is hidden only when the hosting page is an ExtAbstractWebPage that
			// reports going back as disabled; other page types keep it visible.
			if (page instanceof ExtAbstractWebPage
					&& !((ExtAbstractWebPage) page).isPrevPageEnabled()) {
				rtnBtn.setVisible(false);
			}

			// サブパネル以外の初期化
			initPanelOther();

		} catch (final DocumalException e) {
			DocumalErrorHandler.error(e, this);
			// After an initialization error the panel does not try to show partial data and leaves
			// for the previous page.
			returnPrevPage();
		}
	}

	/**
	 * タブ送信処理を行います。
	 * 
	 * @param target
	 *            AjaxRequestTarget
	 * @return true:成功 false:失敗
	 */
	protected final boolean registTabData(final AjaxRequestTarget target) {
		// registering stays true for the whole submit, so onStatusChanged events that the tab
		// fires meanwhile return without rebuilding tabs; the finally resets it even on an early
		// return or an exception.
		try {
			registering = true;
			ExtITabSubmitListener listener = tabPanel
					.getSelectedTabSubmitListener();
			// A selected tab with no submit listener has nothing to send and counts as success.
			if (listener == null) {
				return true;
			}
			return listener
					.onTabSubmit(target, listener.getTabSubmitForm());
		} finally {
			registering = false;
		}
	}

	/**
	 * 画面表示時に権限チェックを行います。
	 * 
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	protected final void checkAuthority() throws DocumalException {

		// 再読み込み
		loadAuthority();

		// Authority is reloaded first so the subclass decides the mode from the current flow
		// state; activeFlowBean must already be set.
		processingMode = checkAuthority(authority);

	}

	/**
	 * データの再読み込みしてプロセスモードの再設定やタブ画面の再設定及び ページの再表示を行います。
	 * 
	 * @param target
	 *            AjaxRequestTarget
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	protected final void reloadData(final AjaxRequestTarget target)
			throws DocumalException {

		// 最新状態の読込
		activeFlowBean = flowHelper.create(new KeyFlow(activeFlowBean
				.getFlwCode().getValue()));

		// フロー情報がない場合はエラー
		if (activeFlowBean == null) {
			// The flow is fetched again by the current flow's code; if it no longer exists the
			// reload stops with this message.
			throw new DocumalException(new Message("SVC111-E"));
		}

		// アクションボックスが設定済みの場合
		if (activeAcbBean != null) {

			// アクションボックスの再設定
			int acbNumb = activeAcbBean.getAcbNumb().getValue();
			// The box is looked up by number in the newly loaded flow so the panel keeps pointing
			// at the same box; for example, box 2 of the old bean becomes box 2 of the new one,
			// and a missing box 2 raises an error.
			activeAcbBean = activeFlowBean.getAcbBeanByNum(acbNumb);

			// アクションボックス情報がない場合はエラー
			if (activeAcbBean == null) {
				throw new DocumalException(new Message("SVC101-E"));
			}

			// アクションの再設定
			int actNumb = activeActBean.getActNumb().getValue();
			// The action is matched the same way, by its number within the re-resolved box.
			activeActBean = activeAcbBean.getActBeanByNum(actNumb);

			// アクション情報がない場合はエラー
			if (activeActBean == null) {
				throw new DocumalException(new Message("SVC101-E"));
			}
		}

		// 再読み込み
		loadAuthority();

		// 再度のプロセスモードのチェック
		processingMode = checkAuthority(authority);

		// アクティブドキュメントを再設定
		KeyDocument keyDoc = new KeyDocument(activeDocDtlBean.getDocCode()
				.getValue(), activeDocDtlBean.getComEdin().getValue());
		// The key is rebuilt from the current detail bean so the same document and edition are
		// read again, with its running-box data taken from the new flow bean.
		setActiveDocument(keyDoc);

		// 権限情報等の最新化
		deployFlow(activeFlowBean);

		// 画面表示用のタブを再作成
		reCreateTabPanel();

		// コンポーネントの再描画
		renderComponents(target);

	}

	/**
	 * 対象ドキュメントの状態不整合によりエラーとなった場合に再読込を行い エラーハンドリングを行います。
	 * 
	 * @param target
	 *            AjaxRequestTarget
	 * @param e
	 *            DocumalException
	 * @return true:処理完了 false:処理未完了
	 */
	protected final boolean reloadData(final AjaxRequestTarget target,
			final DocumalException e) {
		// False means the exception was not handled here: it has no cause, its cause is not a
		// DocUpdateCountException, or the reload itself failed, in which case that failure is
		// already reported.
		if (e.getCause() == null) {
			return false;
		}
		if (!(e.getCause() instanceof DocUpdateCountException)) {
			return false;
		}

		// 再読み込みのみ行う
		try {
			reloadData(target);
		} catch (final DocumalException ex) {
			DocumalErrorHandler.error(ex, this);
			return false;
		}

		// Earlier feedback messages, including the original update-count error, are cleared so
		// only the reload notice is shown.
		Session.get().getFeedbackMessages().clear();
		info(new Message("APP405-I").getMessage());

		return true;

	}

	// タブからの通知を受けるリスナー
	private class Listener implements IFlowBasicPanelListener {

		private static final long serialVersionUID = 1L;

		/** タブクリエイタ */
		private AbstractTabCreator creator = null;

		/**
		 * コンストラクタ
		 * 
		 * @param argCreator
		 *            タブクリエーター
		 */
		public Listener(AbstractTabCreator argCreator) {
			// The creator is kept so each handler knows which tab raised the event, for example
			// the FLOW or DOCUMENT_HISTORY check.
			creator = argCreator;
		}

		/**
		 * 業務ドキュメント選択時の処理を行います。
		 * 
		 * @param docCode
		 *            ドキュメントコード
		 * @param comEdin
		 *            改訂番号
		 * @param target
		 *            AjaxRequestTarget
		 */
		@Override
		public final void onSelectedBindDocument(final String docCode,
				final int comEdin, final AjaxRequestTarget target) {
			// The detail bean is reloaded, the tab panel is rebuilt from scratch and redrawn, and
			// the information tab is then selected if it is visible.
			setActiveDocument(new KeyDocument(docCode, comEdin), target);
			int index = getTabIndex(TabID.DOCUMENT);
			if (index != -1 && isVisibleTab(index)) {
				tabPanel.setSelectedTab(index);
			}
		}

		/**
		 * 業務ドキュメント以外のドキュメント選択時の処理を行います。
		 * 
		 * @param docCode
		 *            ドキュメントコード
		 * @param comEdin
		 *            改訂番号
		 * @param target
		 *            AjaxRequestTarget
		 */
		@Override
		public final void onSelectedOtherDocument(final String docCode,
				final int comEdin, final AjaxRequestTarget target) {
			boolean fromHistory = false;
			// The flag tells the detail page whether the request came from a history tab.
			if (creator.getTabID() == TabID.DOCUMENT_HISTORY) {
				fromHistory = true;
			}
			final DocumentDetailInOut docInOut = DocumentDetailInOut.create(
					docCode, comEdin, fromHistory);
			// Leaves this panel for a document detail page, and hands this panel to the new page
			// as its second argument.
			setResponsePage(new DocumentDetailWebPage(new Model<DocumentDetailInOut>(
					docInOut), AbstractFlowBasicPanelReplace.this));
		}

		/**
		 * 他フローのドキュメントボタン押下時の処理を行います。
		 * 
		 * @param docCode
		 *            ドキュメントコード
		 * @param comEdin
		 *            改訂番号
		 * @param target
		 *            AjaxRequestTarget
		 */
		@Override
		public final void onSelectedOtherFlow(final String docCode,
				final int comEdin, final AjaxRequestTarget target) {
			final DocumentDetailInOut docInOut = DocumentDetailInOut.create(
					docCode, comEdin);
			// The detail page opens with its FLOW tab selected.
			docInOut.getInput().setSelectTab(TabID.FLOW);
			setResponsePage(new DocumentDetailWebPage(new Model<DocumentDetailInOut>(
					docInOut), AbstractFlowBasicPanelReplace.this));
		}

		/**
		 * 新規ドキュメント作成時の処理を行います。
		 * 
		 * @param creActBean
		 *            フロー新規登録アクションBean
		 * @param target
		 *            AjaxRequestTarget
		 */
		@Override
		public final void onCreateDocument(final FlowCreateActBean creActBean,
				final AjaxRequestTarget target) {
			try {
				// Authority and mode are reloaded only when the subclass reports success; on false
				// nothing changes, and on an exception the error is reported.
				if (createDocument(creActBean)) {

					// 権限再チェック
					loadAuthority();
					processingMode = checkAuthority(authority);

					// 作成したドキュメントへ切り替え
					FlowCreateActPropertyBean prop = creActBean
							.getPropertyBean();
					// The new document's code and edition come from the create action's property
					// bean and become the active document.
					KeyDocument keyDoc = new KeyDocument(prop
							.getDocCode().getValue(),
							prop.getComEdin().getValue());
					setActiveDocument(keyDoc, target);
				}
			} catch (final DocumalException e) {
				DocumalErrorHandler.error(e, AbstractFlowBasicPanelReplace.this);
			}
		}

		/**
		 * ステータス変更時の処理を行います。
		 * 
		 * @param target
		 *            AjaxRequestTarget
		 * @param refresh
		 *            trueの場合はプロセス情報の再読み込みを行います。
		 */
		@Override
		public final void onStatusChanged(final AjaxRequestTarget target,
				final boolean refresh) {

			// タブ送信中の場合は表示更新しない
			if (registering) {
				// Redraws are skipped while registTabData is submitting, because the submit path
				// itself decides what to render.
				return;
			}

			try {
				// With refresh false only the components are redrawn; with true, authority is
				// reloaded, the flow is redeployed if the FLOW tab raised the event, and the tabs
				// are rebuilt keeping the selected tab.
				if (refresh) {

					// フロー権限の更新
					loadAuthority();

					// フロータブで編集された場合に権限情報等の最新化を行う。
					if (creator.getTabID() == TabID.FLOW) {
						deployFlow(activeFlowBean);
					}

					// 画面表示用のタブを再作成
					reCreateTabPanel();
				}

				// コンポーネントの再描画
				renderComponents(target);

			} catch (final DocumalException e) {
				DocumalErrorHandler.error(e, AbstractFlowBasicPanelReplace.this);
			}

		}

		/**
		 * タブの登録エラーが発生時の処理を行います。
		 * 
		 * @param target
		 *            AjaxRequestTarget
		 */
		@Override
		public final void onRegistError(final AjaxRequestTarget target) {
			try {
				// Unlike the two-argument reloadData, a failed reload here is reported and the
				// panel goes back to the previous page.
				reloadData(target);
				Session.get().getFeedbackMessages().clear();
				info(new Message("APP405-I").getMessage());
			} catch (final DocumalException e) {
				DocumalErrorHandler.error(e, AbstractFlowBasicPanelReplace.this);
				returnPrevPage();
			}
		}

		/**
		 * 権限情報をロードします。
		 * 
		 * @param argAuthority
		 *            FlowAuthority
		 * @param target
		 *            AjaxRequestTarget
		 * @return FlowAuthority
		 */
		@Override
		public final FlowAuthority onLoadAuthority(
				final FlowAuthority argAuthority, final AjaxRequestTarget target) {
			// On success the freshly loaded authority is returned; on failure the caller's
			// authority is handed back unchanged after the error is reported.
			try {
				loadAuthority();
			} catch (final DocumalException e) {
				DocumalErrorHandler.error(e, AbstractFlowBasicPanelReplace.this);
				return argAuthority;
			}
			return authority;
		}
	}

	// ---------------------------------------------------------------
	// private method
	// ---------------------------------------------------------------

	/**
	 * 各種データをロードします。
	 * 
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	private void loadData() throws DocumalException {

		// 入力情報の取得
		AbstractFlowBasicInput input = getModelObject().getInput();

		// 新規ドキュメント登録時の処理
		if (input.getFlmCode() != null) {
			// The input codes are checked in this order and the first non-null one chooses the
			// path: flow template code (new flow), flow code, then document code.
			createFlow(input);

		} else if (input.getFlwCode() != null) {

			// フロー/ボックス/ドキュメントから遷移時の処理
			loadFlow(input);

		} else if (input.getDocCode() != null) {

			// ドキュメント画面から遷移時の処理
			loadDocument(input);
		}

		// 権限チェック
		loadAuthority();
		// The key is assigned before checkAuthority so the subclass's mode check can read it
		// through getActiveDocumentKey.
		activeDocumentKey = getInitialDocumentKey();
		processingMode = checkAuthority(authority);

		// 値設定
		activeDocumentKey = getInitialDocumentKey();
		// setActiveDocument needs activeFlowBean, which the chosen path has set by now, to fill
		// the running-box data.
		setActiveDocument(activeDocumentKey);

		// 権限等の最新化
		deployFlow(activeFlowBean);
	}

	/**
	 * フロー新規作成処理を行います。
	 * 
	 * @param input
	 *            AbstractFlowBasicInput
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	private void createFlow(final AbstractFlowBasicInput input)
			throws DocumalException {

		// Beanを作成して保持
		ParamsFlow params = new ParamsFlow(input.getFlmCode(),
				input.getCatCode());
		// The flow is built from the flow template and category codes and inserted before the
		// panel shows it; box 1 and its action 1 become active.
		activeFlowBean = flowHelper.create(params);
		flowHelper.insert(activeFlowBean);

		// アクションボックス番号は1で代入
		activeAcbBean = activeFlowBean.getAcbBeanByNum(1);

		// アクション番号は1で代入
		activeActBean = activeAcbBean.getActBeanByNum(1);
	}

	/**
	 * フロー/ボックス/アクションから遷移された場合のフロー処理を行います。
	 * 
	 * @param input
	 *            AbstractFlowBasicInput
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	private void loadFlow(final AbstractFlowBasicInput input)
			throws DocumalException {

		// フローBeanのロードを行う
		activeFlowBean = flowHelper.create(new KeyFlow(input.getFlwCode()));

		// フロー情報がない場合はエラー
		if (activeFlowBean == null) {
			throw new DocumalException(new Message("SVC111-E"));
		}

		// アクションボックスBeanを作成して保持
		activeAcbBean = activeFlowBean.getAcbBeanByNum(input
				.getAcbNumb());

		// アクションボックス情報がない場合はエラー
		if (activeAcbBean == null) {
			throw new DocumalException(new Message("SVC101-E"));
		}

		// アクションを取得する。
		// ただしアクション番号が0で渡された場合は、フローヘルパーからアクションを取得する。
		if (input.getActNumb() == 0) {
			// An action number of 0 means the flow helper picks the action for the box; a null
			// result raises a different message than a missing numbered action.
			activeActBean = flowHelper.getAction(activeAcbBean);
			if (activeActBean == null) {
				throw new DocumalException(new Message("APP325-E"));
			}
		} else {
			activeActBean = activeAcbBean.getActBeanByNum(input.getActNumb());
			if (activeActBean == null) {
				throw new DocumalException(new Message("SVC101-E"));
			}
		}

	}

	/**
	 * ドキュメント詳細画面から遷移された場合のフロー処理を行います。
	 * 
	 * @param input
	 *            AbstractFlowBasicInput
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	private void loadDocument(final AbstractFlowBasicInput input)
			throws DocumalException {

		// Declared outside the try so the finally can destroy it; the null check covers a failure
		// in its constructor.
		DocumentFacilityController docFacilityController = null;

		try {

			String docCode = input.getDocCode();
			int comEdin = input.getComEdin();

			// ドキュメントFacilityController作成
			docFacilityController = new DocumentFacilityController();

			// 改訂番号が0の場合は最新ドキュメントから流れを取得
			String flwCode = null;
			// Edition 0 means the newest document's flow is used; any other value looks up that
			// exact edition.
			if (comEdin == 0) {
				flwCode = docFacilityController
						.getFlwCodeByDocumentNew(docCode);
			} else {
				flwCode = docFacilityController.getFlwCode(docCode, comEdin);
			}

			// 該当する流れがない場合はエラー
			if (flwCode == null) {
				// The document code and edition are passed as arguments to the message.
				throw new DocumalException(new Message("SVC132-E", new Object[] {
						docCode, comEdin }));
			}

			// フローコントローラを作成
			activeFlowBean = flowHelper.create(new KeyFlow(flwCode));

			// フロー情報がない場合はエラー
			if (activeFlowBean == null) {
				throw new DocumalException(new Message("SVC111-E"));
			}

		} finally {
			if (docFacilityController != null) {
				// The controller is destroyed whether the lookup succeeded or threw.
				docFacilityController.destroy();
			}
		}
	}

	/**
	 * フロー権限をロードします。
	 * 
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	private void loadAuthority() throws DocumalException {

		// Overwrites the shared authority field from the current flow bean; a throwing call leaves
		// the previous value in place.
		authority = securityHelper.getFlowAuthority(activeFlowBean);

	}

	/**
	 * アクティブドキュメントを設定します。
	 * 
	 * @param keyDoc
	 *            ドキュメントのキー情報
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	private void setActiveDocument(final KeyDocument keyDoc)
			throws DocumalException {

		// ドキュメントコントローラ作成
		DocumentDocDetailControllerHelper docDtlHelper = new DocumentDocDetailControllerHelper();

		// Beanを作成
		activeDocDtlBean = docDtlHelper.create(keyDoc);

		// 現在の所属先ボックスを設定する
		int runIndex = activeFlowBean.getRunningActBox();
		// -1 means no running action box; otherwise the index picks from getViewAcbList, for
		// example index 2 copies the third box's name and index into the detail bean.
		if (runIndex != -1) {
			String runActBoxName = activeFlowBean.getViewAcbList()
					.get(runIndex).getAcbNamm().getString();
			activeDocDtlBean.setAcbIdx(runIndex);
			activeDocDtlBean.setAcbNamm(runActBoxName);
		}

		// The key changes only after the bean is fully built, so an exception above leaves the
		// previous key.
		activeDocumentKey = keyDoc;

	}

	/**
	 * アクティブ文書を設定します。
	 * 
	 * @param keyDoc
	 *            ドキュメントのキー情報
	 * @param target
	 *            AjaxRequestTarget
	 */
	private void setActiveDocument(final KeyDocument keyDoc,
			final AjaxRequestTarget target) {
		try {
			// This overload builds a brand-new tab panel with createTabPanel, so the previous tab
			// selection is not carried over; errors are reported rather than thrown.
			setActiveDocument(keyDoc);
			createTabPanel();
			renderComponents(target);
		} catch (final DocumalException e) {
			DocumalErrorHandler.error(e, AbstractFlowBasicPanelReplace.this);
		}
	}

	/**
	 * コンポーネント設定処理を行います。
	 * 
	 * @param target
	 *            AjaxRequestTarget
	 */
	private void renderComponents(final AjaxRequestTarget target) {

		// サブパネルのコンポーネントをリストアップ
		List<Component> components = renderComponents();
		// A null component list or a missing Ajax target means nothing is queued for redraw.
		if (components == null || target == null) {
			return;
		}

		// サブパネルのコンポーネントを登録
		for (Component component : components) {
			// Sub-panel components are queued first, then the tab panel, so both refresh in one
			// Ajax response.
			target.addComponent(component);
		}

		// タブパネルを登録
		target.addComponent(tabPanel);

	}

	/**
	 * アクティブドキュメントのドキュメント用権限情報を取得します。
	 * 
	 * @return データ編集時権限情報
	 */
	private FlowSecurityController.DocumentAuthority getActiveDocumentAuthority() {

		// フロー情報からデータ編集権限を設定する。
		String docCode = activeDocDtlBean.getDocCode().getValue();
		// Document authority is built from the flow-level authority and the account alone, without
		// a per-document lookup.
		int comEdin = activeDocDtlBean.getComEdin().getValue();

		// 管理者以外でフロー権限が存在しない場合は全て権限なし
		Account account = DocumalWebSession.getInstance().getAccount();
		// Only a user who is neither a system administrator nor an administrator and has no flow
		// authority gets all flags false with a null category authority; everyone else gets full
		// rights with category authority "10".
		if (!account.isSysAdm() && !account.isAdm() && !authority.isExists()) {

			return new FlowSecurityController.DocumentAuthority(docCode,
					comEdin, false, false, false, null, false);
		}

		// それ以外は全て権限あり
		return new FlowSecurityController.DocumentAuthority(docCode, comEdin,
				true, true, true, "10", true);
	}

	/**
	 * カテゴリに対する最大有効権限が、押し付けたい権限より上位かを判断します。
	 * 
	 * @param argCatAcau
	 *            カテゴリ有効最大権限
	 * @param argAuthority
	 *            押し付ける権限(押し付けるのは上位権限のみ)
	 * @return true/false
	 */
	private boolean haveCategoryAuthority(final String argCatAcau,
			final String argAuthority) {
		// カテゴリ権限が未設定の場合は権限なし
		if (argCatAcau == null || argCatAcau.length() == 0) {
			// A null or empty category authority always yields false.
			return false;
		}

		// Both values are compared as integers, smaller meaning higher; for example "30" against
		// "40" gives 30 <= 40, so true, while "50" against "40" gives false.
		int catAcauValue = Integer.parseInt(argCatAcau);
		int authorityValue = Integer.parseInt(argAuthority);

		// 最大有効権限が小さい場合はtrue(権限が上位だとtrue)
		if (catAcauValue <= authorityValue) {
			return true;
		}

		return false;
	}

	/**
	 * タブ作成処理を行います。
	 * 
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	private void createTabPanel() throws DocumalException {

		// Each call builds a fresh tab list and a new panel, and addOrReplace swaps it in for any
		// earlier panel with the same id.
		List<ITab> tabs = new ArrayList<ITab>();

		visibleTabCreators.clear();

		for (AbstractTabCreator creator : tabCreators) {
			// A creator is used only when the subclass enables its ID and the creator says it is
			// visible; position i in visibleTabCreators matches tab i.
			if (isEnableTab(creator.getTabID()) && creator.isVisible()) {
				visibleTabCreators.add(creator);
				tabs.add(creator.createTab());
			}
		}

		// タブパネル作成
		tabPanel = new ExtAjaxTabbedPanel("tabbedPanel", tabs) {

			private static final long serialVersionUID = 1L;

			@Override
			protected void checkTab(final int index) throws ExtTabChangeException {
				// Before a tab switch, authority is reloaded and the target tab is checked again;
				// a load error leaves isVisible false, so the switch is refused with TAB001-E.
				boolean isVisible = false;
				try {
					loadAuthority();
					isVisible = isVisibleTab(index);
				} catch (final DocumalException e) {
					DocumalErrorHandler.error(e, AbstractFlowBasicPanelReplace.this);
				}
				if (!isVisible) {
					throw new ExtTabChangeException(new Message("TAB001-E"));
				}
			}

		};

		// タブがない場合はタブパネルは非表示
		if (tabs.size() == 0) {
			// A panel with no tabs is still added but hidden, so later Ajax redraws can still find
			// it.
			tabPanel.setVisible(false);
		}

		addOrReplace(tabPanel);
	}

	/**
	 * タブの再作成処理を行います。
	 * 
	 * @throws DocumalException
	 *             アプリケーション例外
	 */
	private void reCreateTabPanel() throws DocumalException {

		// 選ばれたタブ
		TabID selectedTabID = visibleTabCreators.isEmpty() ? null
				: visibleTabCreators.get(tabPanel.getSelectedTab()).getTabID();

		// タブリスト
		List<ITab> tabs = tabPanel.getTabs();
		// Unlike createTabPanel, the existing panel is kept and its tab list is refilled in place.
		tabs.clear();

		visibleTabCreators.clear();

		// タブ再作成
		for (AbstractTabCreator creator : tabCreators) {
			if (isEnableTab(creator.getTabID()) && creator.isVisible()) {
				visibleTabCreators.add(creator);
				tabs.add(creator.createTab());
			}
		}

		// 選択されたタブの表示
		int index = getTabIndex(selectedTabID);
		// The selection is restored by tab ID, not by index, because indexes shift when a tab
		// hides; for example, with DOCUMENT gone, a selected DOCUMENT_ATTACH moves from index 1 to
		// 0. A tab that disappeared falls back to index 0.
		if (index == -1) {
			tabPanel.setSelectedTab(0);
		} else {
			tabPanel.setSelectedTab(index);
		}

	}

	/**
	 * 有効の表示タブ中におけるタブIDからタブ番号を取得します。
	 * 
	 * @param tabID
	 *            タブID
	 * @return タブ番号(-1:有効でない又は存在しない)
	 */
	private int getTabIndex(final TabID tabID) {

		// The returned index is a position among visible tabs only, which matches the tab panel's
		// indexes.
		for (int i = 0; i < visibleTabCreators.size(); i++) {
			if (visibleTabCreators.get(i).getTabID() == tabID) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 指定したタブが表示タブかを判断します。
	 * @param index
	 *            タブインデックス
	 * @return true:表示タブ false:無効・非表示タブ
	 */
	private boolean isVisibleTab(final int index) {
		// index must lie within visibleTabCreators; the subclass and the creator are asked again
		// because rights may have changed since the tabs were built.
		AbstractTabCreator creator = visibleTabCreators.get(index);
		if (!isEnableTab(creator.getTabID())) {
			return false;
		}
		try {
			return creator.isVisible();
		} catch (final DocumalException e) {
			DocumalErrorHandler.error(e, AbstractFlowBasicPanelReplace.this);
			// An error while checking visibility is reported and the tab is treated as hidden.
			return false;
		}
	}

	// ---------------------------------------------------------------
	// タブ作成クラス
	// ---------------------------------------------------------------

	private abstract class AbstractTabCreator implements IClusterable {

		/**
		 * The ID links a creator to its tab for selection and to the subclass's isEnableTab;
		 * creators are IClusterable so they serialize with the panel.
		 */
		public abstract TabID getTabID();

		public abstract boolean isVisible() throws DocumalException;

		public abstract ITab createTab() throws DocumalException;

	}

	private class DocumentTabCreator extends AbstractTabCreator {

		private static final long serialVersionUID = 1L;

		@Override
		public TabID getTabID() {
			return TabID.DOCUMENT;
		}

		@Override
		public boolean isVisible() throws DocumalException {
			// The information tab shows whenever the document authority grants reference rights.
			return getActiveDocumentAuthority().isReferenceAuthority();
		}

		@Override
		public ITab createTab() throws DocumalException {

			DocumentDetailInformationInOut inOut;
			FlowSecurityController.DocumentAuthority docAuth = getActiveDocumentAuthority();
			// The tab is always created in EDIT mode, whatever processingMode holds.
			EnumDocumalProcessingMode mode = EnumDocumalProcessingMode.EDIT;
			inOut = DocumentDetailInformationInOut.create(mode,
					activeDocDtlBean, activeFlowBean, docAuth,
					new Listener(this));
			// The replace-mode flag set here is read by AttachTabCreator.isVisible together with
			// isReplaceEdit.
			activeDocDtlBean.setReplaceMode(true);

			ITab tab = DocumentDetailInformationPanel.createTab(
					UtilStringResource.createString("tabname.information",
							AbstractFlowBasicPanelReplace.this).getString(),
					new Model<DocumentDetailInformationInOut>(inOut));

			// ドキュメントが変わった場合はログに登録する。
			String docCode = activeDocDtlBean.getDocCode().getValue();
			int comEdin = activeDocDtlBean.getComEdin().getValue();
			// referencedDocumentKey remembers the last document logged, so rebuilding tabs for the
			// same document and edition writes no second log entry.
			if (!docCode.equals(referencedDocumentKey.getDocCode())
					|| comEdin != referencedDocumentKey.getComEdin()) {
				DocumentDocDetailControllerHelper docDtlHelper = new DocumentDocDetailControllerHelper();
				docDtlHelper.writeDocumentLog(activeDocDtlBean);
				referencedDocumentKey = new KeyDocument(docCode, comEdin);
			}
			return tab;
		}
	}

	private class AttachTabCreator extends AbstractTabCreator {

		private static final long serialVersionUID = 1L;

		@Override
		public TabID getTabID() {
			return TabID.DOCUMENT_ATTACH;
		}

		@Override
		public boolean isVisible() throws DocumalException {
			// Checks run in order: no reference right hides the tab, replace editing hides it,
			// edit rights show it, and otherwise license and category authority decide.
			FlowSecurityController.DocumentAuthority docAuth = getActiveDocumentAuthority();

			// 権限がない場合は表示しない。
			if (!docAuth.isReferenceAuthority()) {
				return false;
			}

			// 置き換え編集中の場合は表示しない
			if (activeDocDtlBean != null
					&& activeDocDtlBean.isReplaceMode()
					&& activeDocDtlBean.isReplaceEdit()) {
				// While the document is being replaced and edited, the attachment tab stays hidden
				// even for editors.
				return false;
			}

			DocumalLicenseManager licenseManager = DocumalLicenseManager
					.getInstance();

			// 編集可の場合は表示する
			if (docAuth.isEditEnable()) {
				// Editors see the tab whatever licenses are active.
				return true;
			}

			// PDF・マニュアルのライセンスがいずれも無効な場合は表示しない
			// またはカテゴリ有効権限が40より大きい場合は表示しない。
			if ((!licenseManager.isPdf() && !licenseManager.isManual())
					|| !haveCategoryAuthority(docAuth.getCatAuth(), "40")) {
				// Without edit rights the tab also needs a PDF or manual license and a category
				// authority of 40 or better; for example "30" shows it and "50" hides it.
				return false;
			}

			return true;
		}

		@Override
		public ITab createTab() throws DocumalException {
			EnumDocumalProcessingMode processMode = EnumDocumalProcessingMode.EDIT;
			FlowSecurityController.DocumentAuthority docAuth = getActiveDocumentAuthority();
			DocumentDetailAttachInOut inOut = DocumentDetailAttachInOut.create(
					processMode, DocumentDetailAttachInOut.TAB_INDEX_SORT, activeDocDtlBean, activeFlowBean, docAuth);
			return DocumentDetailAttachPanel.createTab(UtilStringResource
					.createString("tabname.attach",
							AbstractFlowBasicPanelReplace.this).getString(),
					new Model<DocumentDetailAttachInOut>(inOut));
		}

	}

}
