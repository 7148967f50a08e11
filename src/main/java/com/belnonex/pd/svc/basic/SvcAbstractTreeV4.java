/*
 * Base for tree services that stores one construction parameter for subclasses and leaves building
 * the root and listing a node's children to createRoot and getChilds, whose child container type
 * is LT.
 */
package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 単純な階層構造の機能(V4)共通の基底クラス<br>
 */
public abstract class SvcAbstractTreeV4<T, LT, P> extends SvcAbstractComV4 implements SvcITreeV4<T, LT> {
    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractTreeV4.class);

    /**
     * 生成のためのパラメータ
     */
    private P params;


    /**
     * コンストラクタ
     * @param argContext DocContext
     * @param argParams 生成のためのパラメータ
     * @throws Exception プログラムエラーが発生した場合
     */
    public SvcAbstractTreeV4(final DocContext argContext, final P argParams) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // Stored once with no setter, so getParams returns the same object, possibly null, for the
        // service's whole life.
        this.params = argParams;
    }

    /**
     * パラメータの取得（ツリー生成のためのパラメータ）
     *
     * @return P 機能固有の条件
     */
    protected final P getParams() {
        return this.params;
    }

    /**
     * ルート要素の生成
     */
    public abstract T createRoot() throws Exception;

    /**
     * 子要素の取得
     */
    public abstract LT getChilds(final T parent) throws Exception;

}
