/*
 * Base for V4 services that keeps a per-instance registry of helper services keyed by full class
 * name and tears them down together. The constructor registers the instance under its runtime
 * class name. Lazy getters such as getSvcAutoNumber look in the registry and create and register a
 * helper only on a miss. destroy runs in a fixed order: every registered helper except this one is
 * destroyed and the map is cleared, then the destroyImpl hook runs, then the superclass destroy.
 */
package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.autonumber.SvcAutoNumberFactory;

import java.util.HashMap;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 機能共通の基底クラス(V4)
 */
@SuppressWarnings("deprecation")
public abstract class SvcAbstractComV4 extends SvcCom {

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractComV4.class);

    /**
     * checkValueの戻り値
     *
     */
    public static final int CHECK_VALUE_OK = 0;
    public static final int CHECK_VALUE_NG = 1;

    /**
     * 登録されているサービスのハッシュマップ
     */
    private HashMap<String, SvcCom> svcs = new HashMap<String, SvcCom>();

    /**
     * コンストラクタ
     *
     * @param argContext DocContext
     * @throws Exception プログラムエラーが発生した場合
     */
    public SvcAbstractComV4(final DocContext argContext) throws Exception {
        // Field initializers run after super returns, so the svcs map exists when the constructor
        // body registers this instance; the key is the runtime class, so a subclass is stored
        // under its own name.
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // 自分自身も登録しておく
        this.registSvc(this.getClass().getName(), this);
    }


    /**
     * DocContextの取得
     *
     * @return DocContext
     */
    public final DocContext getDocContext() {
        return this.context;
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    protected void addSvc(final SvcCom svc) {
        // Does nothing, so a service passed here is not kept and is not destroyed by destroySvcs;
        // only registSvc adds to the registry.
        return;
    }

    /**
     * SVCの登録<br>
     * 同名で登録済みのSVCは破棄される
     *
     * @param classFullName フルクラス名
     * @param svc 登録するサービス
     * @throws Exception プログラムエラーが発生した場合
     */
    public final void registSvc(final String classFullName, final SvcCom svc) throws Exception {
        // Replacing a key destroys the previous holder first; if that destroy throws, the
        // exception propagates and the put is skipped, so the old entry stays.
        SvcCom oldsvc = this.getSvc(classFullName);
        if (oldsvc != null) {
            oldsvc.destroy();
        }
        this.svcs.put(classFullName, svc);
    }

    /**
     * 登録したsvcを取得する
     *
     * @param classFullName フルクラス名
     * @return SvcCom 登録されていない場合はnull
     */
    @Override
    public final SvcCom getSvc(final String classFullName) {
        SvcCom svc = null;
        // Returns null for an unknown name, which the lazy getters use as the signal to create and
        // register a helper.
        svc = this.svcs.get(classFullName);
        return svc;
    }

    /**
     * 通番採番機能(SvcAutoNumber)を取得する<br>
     * 未登録の場合は生成して登録する
     *
     * @return 通番採番機能
     * @throws Exception 取得時にエラーが発生した場合
     */
    protected final SvcAutoNumber getSvcAutoNumber() throws Exception {
        // The cast assumes whatever sits under this key is an SvcAutoNumber; another type there
        // would raise ClassCastException.
        SvcAutoNumber svc = (SvcAutoNumber) getSvc(SvcAutoNumber.class.getName());
        if (svc == null) {
            svc = SvcAutoNumberFactory.create(this.context);
            this.registSvc(SvcAutoNumber.class.getName(), svc);
        }
        return svc;
    }

    /**
     * 空レコードの作成
     *
     * @param tableName テーブル名
     * @return DocDbRowData
     * @throws Exception SQLExceptionが発生した場合など
     */
    public final DocDbRowData createEmptyRow(final String tableName) throws Exception {
        DocDbTable table = new DocDbTable(this.context, tableName);
        // Each call builds a fresh table, adds one row and moves to it, so the returned row is
        // that table's only row.
        table.addRowData();
        table.rowFirst();
        return table.getRowInfomation();
    }

    /**
     * 空レコードの作成
     *
     * @param columuns カラム列
     * @return DocDbRowData
     * @throws Exception SQLExceptionが発生した場合など
     */
    public final DocDbRowData createEmptyRow(final String[] columuns) throws Exception {
        DocDbTable table = new DocDbTable(this.context, columuns);
        table.addRowData();
        table.rowFirst();
        return table.getRowInfomation();
    }

    /**
     * 値のチェック<br>
     * エラーの場合、DocFormInfoExceptionをメッセージとして登録する
     *
     * @param value チェック対象のオブジェクト
     * @return CHECK_VALUE_OK: 正常、CHECK_VALUE_NG: 入力エラー
     */
    public final int checkValue(final DocValueInterface value) {
        try {
            // Only DocFormInfoException becomes CHECK_VALUE_NG; an unchecked exception from check
            // propagates to the caller.
            value.check();
            return CHECK_VALUE_OK;
        } catch (DocFormInfoException e) {
            // Recording the message rather than rethrowing lets a caller check several values and
            // report every failure together.
            this.context.addMessage(e);
        }
        return CHECK_VALUE_NG;
    }

    /**
     * 登録された各SVCの破棄
     */
    private void destroySvcs() {
        Iterator<SvcCom> ite = this.svcs.values().iterator();
        while (ite.hasNext()) {
            // Each destroy has its own try, so one failing helper is logged and the rest are still
            // destroyed.
            try {
                SvcCom svc = ite.next();
                // Skipping this instance keeps destroy from recursing, since the constructor
                // registered it in the same map.
                if (svc != this) {
                    // 自分自身は無視
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("SVC destroy. name = " + svc.getClass().getName());
                    }
                    svc.destroy();
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
        // After clearing, getSvc returns null, so a later lazy getter would create a new helper.
        this.svcs.clear();
    }

    /**
     * If destroyImpl throws, super.destroy is not reached; exceptions from helpers are only
     * logged.
     */
    @Override
    public final void destroy() throws Exception {
        // 優先的にSVCを廃棄
        this.destroySvcs();

        // その他の資源の廃棄
        this.destroyImpl();

        super.destroy();
    }

    /**
     * 機能固有の資源を破棄するメソッド
     *
     * @throws Exception 破棄時にエラーが発生した場合
     */
    protected void destroyImpl() throws Exception {
    }
}
