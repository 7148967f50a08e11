/*
 * Search arguments type for the user data selection table that adds nothing to
 * AbstractListSearchArgs except a trace log entry on construction; the panel calls loadDefault on
 * a new instance before adding columns and sort orders.
 */
package com.belnonex.pd.v4.view.internal.sel.dataselectuser;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザデータ選択検索引数クラス.
 */
public class SelectDataSelectUserSearchArgs extends AbstractListSearchArgs
{
    /**
     * シリアルバージョンUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SelectDataSelectUserSearchArgs.class);

    /**
     * コンストラクタ.
     */
    public SelectDataSelectUserSearchArgs()
    {
        super();
        
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Constructed.");
        }
    }
}
