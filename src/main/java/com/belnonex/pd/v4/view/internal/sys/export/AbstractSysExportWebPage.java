package com.belnonex.pd.v4.view.internal.sys.export;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム転送出力Webページの基底クラスです。
 * <br> DocumalInOutの子クラスを、モデル値に使用できます。
 * <br> コンテンツパネルには、レイアウトファイルで定義された、画面の中央以下のエリアに表示されます。
 * @see AbstractAdminWebPage
 * @see AbstractSysExportWebPage
 */
public abstract class AbstractSysExportWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractAdminWebPage<T> {

	/** ロガーです。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSysExportWebPage.class);

	/**
	 * コンストラクタです。
	 */
	public AbstractSysExportWebPage() {
		// All four constructors forward their arguments unchanged to AbstractAdminWebPage and only
		// add tracing.
		super();

		// ロガー
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * @param argModel 入出力情報を含むモデルで、null不可です。
	 */
	public AbstractSysExportWebPage(final IModel<T> argModel) {
		super(argModel);

		// ロガー
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * <br> 画面遷移元の画面情報を保持するWebページクラスを指定します。
	 * @param argModel 入出力情報を含むモデルで、null不可です。
	 * @param argPrevPage 画面遷移元の画面情報を保持するWebページクラス
	 * @see ExtAbstractWebPage
	 */
	public AbstractSysExportWebPage(final IModel<T> argModel, final ExtAbstractWebPage<?> argPrevPage) {
		// The previous page is kept by the base class as the screen this page was reached from.
		super(argModel, argPrevPage);

		// ロガー
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * <br> 画面遷移元のコンテンツパネルを指定します。
	 * @param argModel 入出力情報を含むモデルで、null不可です。
	 * @param argPrevContentPanel 画面遷移元のコンテンツパネル
	 * @see ExtAbstractContentPanel
	 */
	public AbstractSysExportWebPage(final IModel<T> argModel, final Component argPrevContentPanel) {
		// This variant records the previous content panel instead of a whole page.
		super(argModel, argPrevContentPanel);

		// ロガー
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Overrideするインスタンスを個別生成メソッドです。
	 * @param argId コンポーネントID
	 * @return AdminDefaultSideMenuPanel
	 */
	@Override
	protected final AdminDefaultSideMenuPanel newSideMenuPanel(final String argId) {
		// This method is final, so every system export page shows the default admin side menu and
		// subclasses cannot replace it.
		return new AdminDefaultSideMenuPanel(argId);
	}
}
