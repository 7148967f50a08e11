/*
 * Supplies the search arguments that MyMenuAdminAddDelContentPanel's form creates with loadDefault
 * when it is first built. All behaviour comes from AbstractMyMenuListSearchArgs; construction only
 * writes a trace log entry.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import com.belnonex.pd.v4.controller.mymenu.AbstractMyMenuListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マイメニュー登録・削除 一覧表示用検索条件入力引数クラスです。
 *
 */
public class MyMenuAdminAddDelSearchArgs extends AbstractMyMenuListSearchArgs {

    /**
     * シリアル番号
     */
    private static final long serialVersionUID = 1L;
    
    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuAdminAddDelSearchArgs.class);
    
    /**
     * コンストラクタ
     */
    public MyMenuAdminAddDelSearchArgs() {
        if (LOGGER.isTraceEnabled()) {LOGGER.trace("Constructed.");}
    }

}
