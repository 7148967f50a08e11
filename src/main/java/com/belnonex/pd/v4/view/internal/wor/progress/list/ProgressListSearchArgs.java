/*
 * Search arguments for the category progress list. It adds nothing to
 * AbstractProgressListSearchArgs but a trace log on construction, and ProgressListPanel calls its
 * loadDefault to get default conditions.
 */
package com.belnonex.pd.v4.view.internal.wor.progress.list;

import com.belnonex.pd.v4.controller.progress.AbstractProgressListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリによる進捗一覧表示画面用検索引数
 *
 */
public class ProgressListSearchArgs extends AbstractProgressListSearchArgs {

	/**シリアルバージョンID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProgressListSearchArgs.class);

    /**
     * コンストラクタ
     */
    public ProgressListSearchArgs() {
    	if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
    }
}
