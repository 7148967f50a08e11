/*
 * Template for services that create and insert lists of beans. Each public final method fixes the
 * order of subclass hooks, running authority checks before work and, for creation by key, a second
 * check on the created beans. The two insert paths differ in how invalid beans are handled:
 * checkForInsert drops failing beans from the caller's list and goes on with the rest, while
 * checkForInsert2 leaves the list intact and fails if any bean fails. Both send per-bean messages
 * to the context and reach checkRelatedForInsert only after per-bean validation.
 */
package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.v4.model.key.IKey;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * インタフェース(SvcIDetailListV4)に対する抽象基底クラス(V4)<br>
 * @param <T> 登録単位のBean。SvcIBeanV4を実装していること
 * @param <K> 登録単位のKeyクラスです
 */

public abstract class SvcAbstractDetailListV4<T extends SvcIBeanV4, K extends IKey>
extends SvcAbstractComV4 implements SvcIDetailListV4<T, K> {


    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractDetailListV4.class);


     /**
     * コンストラクタ
     *
     * @param argContext DocContext
     * @throws Exception エラーが発生した場合
     */
    public SvcAbstractDetailListV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public final T create() throws Exception {
        this.checkAuthorityForCreate();
        return this.createImpl();
    }

    protected abstract void checkAuthorityForCreate() throws Exception;

    protected abstract T createImpl() throws Exception;

    // -----------------------------------------------------------
    // 上記に対して Key指定であるメソッドのデータ生成

    public final List<T> create(final K key) throws Exception {
        // The pre-check sees only the key; the post-check sees the beans createImpl built and can
        // still reject them before they are returned.
        this.checkAuthorityForPreCreate(key);
        List<T> beanList = this.createImpl(key);
        this.checkAuthorityForPstCreate(beanList);
        return beanList;
    }

    protected abstract void checkAuthorityForPreCreate(final K key) throws Exception;

    protected abstract List<T> createImpl(final K key) throws Exception;

    protected abstract void checkAuthorityForPstCreate(final List<T> beanList) throws Exception;

    // ----------------------------------------------------------------
    // データ登録のメソッド

    public final void checkForInsert(final List<T> beanList) throws Exception {
        this.checkAuthorityForInsert(beanList);
        // The size taken before removals tells an all-invalid list from an empty one: three beans
        // that all fail leave count 3 and an empty list, which throws, while an empty input passes
        // on to the related check.
        int count = beanList.size();
        for (int i = 0; i < beanList.size(); i++) {
            try {
                // After a failure, remove(i--) steps back so the bean that shifts into slot i is
                // checked next; failing b in [a,b,c] leaves [a,c] and c is then read at index 1.
                // The caller's list must be mutable and is left holding only the valid beans.
                T b = beanList.get(i);
                b.validateForInsert(this);
            } catch (DocValidateExceptionV4 e) {
                //メッセージは呼び出し元へ
                DocMessage msg = e.getMessageObject();
                if (msg != null) {
                    this.getDocContext().addMessage(msg);
                }
                // エラーのBeanはリストから除外する
                beanList.remove(i--);
            }
        }
        // 0個を区別
        if (count > 0 && beanList.isEmpty()) {
            // Thrown without a message, since the per-bean messages are already on the context.
            throw new DocValidateExceptionV4();
        }
        this.checkRelatedForInsert(beanList);
    }

    public final boolean insert(final List<T> beanList, final DocValueString logMemo) throws Exception {
        this.checkForInsert(beanList);
        return this.insertImpl(beanList, logMemo);
    }


    public final void checkForInsert2(final List<T> beanList) throws Exception {
        this.checkAuthorityForInsert(beanList);
        // The flag lets the loop finish, so a message is collected from every failing bean before
        // the single throw.
        boolean error = false; // エラーだったらtrue
        for (int i = 0; i < beanList.size(); i++) {
            try {
                T b = beanList.get(i);
                b.validateForInsert(this);
            } catch (DocValidateExceptionV4 e) {
                //メッセージは呼び出し元へ
                DocMessage msg = e.getMessageObject();
                if (msg != null) {
                    this.getDocContext().addMessage(msg);
                }
                error = true;
            }
        }
        // エラー時は、ここで例外を投げる
        if (error) {
            throw new DocValidateExceptionV4();
        }
        this.checkRelatedForInsert(beanList);
    }

    public final boolean insert2(final List<T> beanList, final DocValueString logMemo) throws Exception {
        this.checkForInsert2(beanList);
        return this.insertImpl(beanList, logMemo);
    }

    protected abstract void checkAuthorityForInsert(final List<T> beanList) throws Exception;

    protected abstract void checkRelatedForInsert(final List<T> beanList) throws Exception;

    protected abstract boolean insertImpl(final List<T> beanList, final DocValueString logMemo) throws Exception;
}
