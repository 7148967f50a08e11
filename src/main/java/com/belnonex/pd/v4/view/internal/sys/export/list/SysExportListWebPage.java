/*
 * Admin page for the system export. The base class supplies the admin side menu, and this class
 * supplies only the content panel.
 */
package com.belnonex.pd.v4.view.internal.sys.export.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.export.AbstractSysExportWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム転送出力Webページクラスです。
 * <br> DocumalInOutの子クラスを、モデル値に使用できます。
 * <br> 管理者メニューのシステム転送出力が対象です。
 * <br> コンテンツパネルには、レイアウトファイルで定義された、画面の中央以下のエリアに表示されます。
 * @see AbstractSysExportWebPage
 * @see SysExportListWebPage
 */
public class SysExportListWebPage extends AbstractSysExportWebPage<AbstractDocumalInOut<?, ?>> {

	/** ロガーです。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysExportListWebPage.class);

	/**
	 * コンストラクタです。
	 */
	public SysExportListWebPage() {
		super();
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Overrideするインスタンスを個別生成メソッドです。
	 * <br> システム転送出力コンテンツパネルを生成します。
	 * @return SysExportListContentPanel
	 */
	@Override
	protected final SysExportListContentPanel newContentPanel(final String argId) {
		// The panel is built from its id alone and takes no page model, because its form keeps its
		// own drop-down model.
		return new SysExportListContentPanel(argId);
	}
}
