/*
 * Page that shows the disk usage log list inside the admin log layout. It has only a no-argument
 * constructor and fills its content area with a DiskUsageLogListContentPanel, which receives no
 * model from the page.
 */
package com.belnonex.pd.v4.view.internal.lgm.diskusagelog.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.lgm.AbstractLogWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ディスク使用量ログ一覧画面表示ページです。
 * 
 * 
 */
public class DiskUsageLogListWebPage extends AbstractLogWebPage<AbstractDocumalInOut<?, ?>> {

	/**
	 * デフォルトロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DiskUsageLogListWebPage.class);

	/**
	 * コンストラクタです。<br />
	 * <br />
	 * 
	 * @see org.slf4j.Logger<br />
	 */
	public DiskUsageLogListWebPage() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンテントパネルを生成します。
	 * 
	 * @param id
	 *            コンテンツ ID
	 * @return コンテンツパネル
	 */
	@Override
	protected final DiskUsageLogListContentPanel newContentPanel(String id) {
		return new DiskUsageLogListContentPanel(id);
	}

}
