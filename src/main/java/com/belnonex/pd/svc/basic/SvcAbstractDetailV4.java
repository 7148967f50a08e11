/*
 * Template for single-bean services that create a bean from parameters or from a key, insert it
 * and update it. Each public final method calls a subclass authority hook before any work. Insert
 * and update run their checkFor method first, so insertImpl or updateImpl is reached only if both
 * the authority check and the bean's validateForInsert or validateForUpdate, given this service,
 * return without throwing.
 */
package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * インタフェース(SvcIDetailV4)に対する抽象基底クラス(V4)<br>
 * @param <T> 登録単位のBean。SvcIBeanV4を実装していること
 * @param <P> 生成時のParameter
 * @param <K> 登録単位のKeyクラスです
 */

public abstract class SvcAbstractDetailV4<T extends SvcIBeanV4, P, K extends IKey>
extends SvcAbstractComV4 implements SvcIDetailV4<T, P, K> {


    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractDetailV4.class);


     /**
     * コンストラクタ
     *
     * @param argContext DocContext
     * @throws Exception エラーが発生した場合
     */
    public SvcAbstractDetailV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * T.create(params) param付きメソッド
     * @param params params 生成時のパラメータ
     */
    public final T create(final P params) throws Exception {
        // Authority is checked before createImpl, so a hook that throws stops creation with
        // nothing built.
        this.checkAuthorityForCreate(params);
        return this.createImpl(params);
    }

    /**
     * 権限チェック
     *
     * @param params 生成パラメータ
     * */
    protected abstract void checkAuthorityForCreate(P params) throws Exception;

    /**
     * 生成
     *
     * @param params 生成パラメータ
     */
    protected abstract T createImpl(final P params) throws Exception;


    // -----------------------------------------------------------
    // 上記に対して Key指定であるメソッドのデータ生成

    public final T create(final K key) throws Exception {
        this.checkAuthorityForPreCreate(key);
        T beanImp = this.createImpl(key);
        // The post-check runs on the built bean and can reject it after createImpl, so the caller
        // receives it only if both checks pass.
        this.checkAuthorityForPstCreate(beanImp);
        return beanImp;
    }

    protected abstract void checkAuthorityForPreCreate(final K key) throws Exception;

    protected abstract T createImpl(final K key) throws Exception;

    protected abstract void checkAuthorityForPstCreate(final T bean) throws Exception;

    // ----------------------------------------------------------------
    // データ登録のメソッド

    public final void checkForInsert(final T bean) throws Exception {
        this.checkAuthorityForInsert(bean);
        // Validation follows the authority check, so a bean the user may not insert is rejected
        // before its data is examined.
        bean.validateForInsert(this);
    }

    /**
     * A failure in checkForInsert propagates as an exception; the boolean comes only from
     * insertImpl.
     */
    public final boolean insert(final T bean, final DocValueString logMemo) throws Exception {
        this.checkForInsert(bean);
        return this.insertImpl(bean, logMemo);
    }

    /**
     * 登録権限のチェック
     *
     * @param bean 登録Bean
     * @throws Exception
     */
    protected abstract void checkAuthorityForInsert(final T bean) throws Exception;

    /**
     * 内部処理
     *
     * @param bean 登録Bean
     * @param logMemo ログ用のメモ
     */
    protected abstract boolean insertImpl(final T bean, final DocValueString logMemo) throws Exception;

    // ----------------------------------------------------------------
    // データ更新のメソッド

    public final void checkForUpdate(final T bean) throws Exception {
        this.checkAuthorityForUpdate(bean);
        // Uses the bean's update validation, not its insert validation, after the authority check.
        bean.validateForUpdate(this);
    }

    public final boolean update(final T bean, final DocValueString logMemo) throws Exception {
        this.checkForUpdate(bean);
        return this.updateImpl(bean, logMemo);
    }

    /**
     * 更新権限チェック
     *
     * @param bean 登録Bean
     * @throws Exception
     */
    protected abstract void checkAuthorityForUpdate(final T bean) throws Exception;

    /**
     * 内部処理
     *
     * @param bean 登録Bean
     * @param logMemo ログ用のメモ
     */
    protected abstract boolean updateImpl(final T bean, final DocValueString logMemo) throws Exception;

}
