/*
 * Template for services that copy, move, delete and restore category beans, plus lazily cached
 * helper services and category checks that throw DocValidateExceptionV4 with a caller-given
 * message code. For each operation, checkForX runs the relation hook over the whole list and then
 * the authority hook on each bean in order, while X validates one bean and calls its impl. X does
 * not call checkForX, so the list checks happen only when the caller invokes them. The helper
 * getters use the inherited registry, so each helper type is built once per service and destroyed
 * with it. Most category checks go through the facility category helper, which is put in
 * auto-update mode on each fetch.
 */
package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.category.SvcSecurityCategoryV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.svc.doc.SvcSecurityDocumentV4;
import com.belnonex.pd.svc.flow.SvcFacilityFlowV4;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * インタフェース(SvcIOperationV4)に対する抽象基底クラス（V4）<br>
 * @param <T> 登録単位Bean
 */
public abstract class SvcAbstractOperationV4<T extends SvcIOperationBeanV4>
extends SvcAbstractComV4 implements SvcIOperationV4<T> {


    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractOperationV4.class);


     /**
     * コンストラクタ
     *
     * @param argContext DocContext
     * @throws Exception エラーが発生した場合
     */
    public SvcAbstractOperationV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }


    /**
     * カテゴリのコピー、または複写のためのチェック（検査のためBeanのListを渡すので注意）
     */
    public final void checkForCopy(final List<T> beanList) throws Exception {
        // Relation checks run on the whole list first, so a failure there stops before any
        // authority check; the authority loop stops at the first bean whose check throws.
        this.checkRelatedForCopy(beanList);
        for (int i = 0; i < beanList.size(); i++) {
            this.checkAuthorityForCopy(beanList.get(i));
        }
    }

    /**
     * コピー処理
     */
    public final boolean copy(final T bean, final DocValueString logMemo) throws Exception {
        // No authority check here: only the bean's copy validation guards copyImpl, and
        // checkForCopy runs only if the caller calls it.
        bean.validateForCopy(this);
        return this.copyImpl(bean, logMemo);
    }

    /**
     * カテゴリのコピー・複写のための権限チェック
     *
     * @param bean 対象Bean
     * @throws Exception
     */
    protected abstract void checkAuthorityForCopy(final T bean) throws Exception;

    /**
     * カテゴリのコピー・複写のための関連チェック
     *
     * @param beanList 対象Beanのリスト
     * @throws Exception
     */
    protected abstract void checkRelatedForCopy(final List<T> beanList) throws Exception;

    /**
     * カテゴリのコピー内部処理
     *
     * @param bean 対象Bean
     * @param logMemo ログのためのMEMO
     * @throws Exception
     */
    protected abstract boolean copyImpl(final T bean, final DocValueString logMemo) throws Exception;

    // -------------------------------------------------------------------------
    // move

    /**
     * カテゴリの移動のためのチェック（検査のためBeanのListを渡すので注意）
     */
    public final void checkForMove(final List<T> beanList) throws Exception {
        // Same order as checkForCopy: list-wide relation check, then per-bean authority in list
        // order.
        this.checkRelatedForMove(beanList);
        for (int i = 0; i < beanList.size(); i++) {
            this.checkAuthorityForMove(beanList.get(i));
        }
    }

    /**
     * 移動処理
     */
    public final boolean move(final T bean, final DocValueString logMemo) throws Exception {
        // Validation is the only guard before moveImpl; an exception skips the move and reaches
        // the caller.
        bean.validateForMove(this);
        return this.moveImpl(bean, logMemo);
    }

    /**
     * カテゴリの移動のための権限チェック
     *
     * @param bean 対象Bean
     * @throws Exception
     */
    protected abstract void checkAuthorityForMove(final T bean) throws Exception;

    /**
     * カテゴリの移動のための関連チェック
     *
     * @param beanList 対象Beanのリスト
     * @throws Exception
     */
    protected abstract void checkRelatedForMove(final List<T> beanList) throws Exception;

    /**
     * カテゴリの移動内部処理
     *
     * @param bean 対象Bean
     * @param logMemo ログのためのMEMO
     * @throws Exception
     */
    protected abstract boolean moveImpl(final T bean, final DocValueString logMemo) throws Exception;

    // -------------------------------------------------------------------------
    // delete

    /**
     * カテゴリの削除のためのチェック（検査のためBeanのListを渡すので注意）
     */
    public final void checkForDelete(final List<T> beanList) throws Exception {
        // An empty list still runs the relation check once and no authority checks.
        this.checkRelatedForDelete(beanList);
        for (int i = 0; i < beanList.size(); i++) {
            this.checkAuthorityForDelete(beanList.get(i));
        }
    }

    /**
     * 削除処理
     */
    public final boolean delete(final T bean, final DocValueString logMemo) throws Exception {
        // The boolean result comes from deleteImpl alone; a failed validation surfaces as an
        // exception, not as false.
        bean.validateForDelete(this);
        return this.deleteImpl(bean, logMemo);
    }

    /**
     * カテゴリの削除のための権限チェック
     *
     * @param bean 対象Bean
     * @throws Exception
     */
    protected abstract void checkAuthorityForDelete(final T bean) throws Exception;

    /**
     * カテゴリの削除のための関連チェック
     *
     * @param beanList 対象Beanのリスト
     * @throws Exception
     */
    protected abstract void checkRelatedForDelete(final List<T> beanList) throws Exception;

    /**
     * カテゴリ削除内部処理
     *
     * @param bean 対象Bean
     * @param logMemo ログのためのMEMO
     * @throws Exception
     */
    protected abstract boolean deleteImpl(final T bean, final DocValueString logMemo) throws Exception;

    // -------------------------------------------------------------------------
    // restore

    /**
     * カテゴリの復元のためのチェック（検査のためBeanのListを渡すので注意）
     */
    public final void checkForRestore(final List<T> beanList) throws Exception {
        // Relation check, then per-bean authority, matching the other three operations.
        this.checkRelatedForRestore(beanList);
        for (int i = 0; i < beanList.size(); i++) {
            this.checkAuthorityForRestore(beanList.get(i));
        }
    }

    /**
     * 復元処理
     */
    public final boolean restore(final T bean, final DocValueString logMemo) throws Exception {
        // restoreImpl runs only if validateForRestore returns without throwing.
        bean.validateForRestore(this);
        return this.restoreImpl(bean, logMemo);
    }

    /**
     * カテゴリの復元のための権限チェック
     *
     * @param bean 対象Bean
     * @throws Exception
     */
    protected abstract void checkAuthorityForRestore(final T bean) throws Exception;

    /**
     * カテゴリの復元のための関連チェック
     *
     * @param beanList 対象Beanのリスト
     * @throws Exception
     */
    protected abstract void checkRelatedForRestore(final List<T> beanList) throws Exception;

    /**
     * カテゴリの復元内部処理
     *
     * @param bean 対象Bean
     * @param logMemo ログのためのMEMO
     * @throws Exception
     */
    protected abstract boolean restoreImpl(final T bean, final DocValueString logMemo) throws Exception;

    // -------------------------------------------------------------------------

    /**
     * セキュリティカテゴリ機能のインスタンスを取得する.
     *
     * @return セキュリティカテゴリ機能
     * @throws Exception 取得時にエラーが発生した場合
     */
    protected final SvcSecurityCategoryV4 getSvcSecurityCategoryV4() throws Exception {
        // Created with this service's context and registered on first use; later calls return the
        // cached instance until destroy clears the registry. The cast relies on nothing else being
        // registered under this class name.
        SvcSecurityCategoryV4 svc = (SvcSecurityCategoryV4) getSvc(SvcSecurityCategoryV4.class.getName());
        if (svc == null) {
            svc = new SvcSecurityCategoryV4(this.context);
            this.registSvc(SvcSecurityCategoryV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * セキュリティドキュメント機能のインスタンスを取得する
     *
     * @return セキュリティドキュメント機能
     * @throws Exception 取得時にエラーが発生した場合
     */
    protected final SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception {
        // Same lazy pattern; a helper built here is destroyed by this service's destroy, not by
        // the caller.
        SvcSecurityDocumentV4 svc = (SvcSecurityDocumentV4) getSvc(SvcSecurityDocumentV4.class.getName());
        if (svc == null) {
            svc = new SvcSecurityDocumentV4(this.context);
            this.registSvc(SvcSecurityDocumentV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * ドキュメント（文書版）機能のインスタンスを取得する
     *
     * @return ドキュメント機能
     * @throws Exception 取得時にエラーが発生した場合
     */
    protected final SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
        SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
        if (svc == null) {
            svc = new SvcDetailDocumentDocV4(this.context);
            this.registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * ファシリティカテゴリ機能のインスタンスを取得する
     *
     * @return ファシリティカテゴリ機能
     * @throws Exception 取得時にエラーが発生した場合
     */
    protected final SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
        // Unlike the other getters, this one sets auto-update mode on every fetch, not only on
        // creation, so the mode is restored even if other code changed it on the shared instance.
        SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4) getSvc(SvcFacilityCategoryV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityCategoryV4(this.context);
            this.registSvc(SvcFacilityCategoryV4.class.getName(), svc);
        }
        // 自動更新モードに変更
        svc.setAutoUpdField(true);
        return svc;
    }

    /**
     * ドキュメント（施設版）機能のインスタンスを取得する
     *
     * @return ドキュメント機能
     * @throws Exception 取得時にエラーが発生した場合
     */
    protected final SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
        SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4) getSvc(SvcFacilityDocumentV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityDocumentV4(this.context);
            this.registSvc(SvcFacilityDocumentV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * ワークフロー（施設版）機能のインスタンスを取得する
     *
     * @return ワークフロー（施設版）機能
     * @throws Exception 取得時にエラーが発生した場合
     */
    protected final SvcFacilityFlowV4 getSvcFacilityFlowV4() throws Exception {
        // As with the other getters apart from the category one, no mode is set; the instance is
        // returned as stored.
        SvcFacilityFlowV4 svc = (SvcFacilityFlowV4) getSvc(SvcFacilityFlowV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityFlowV4(this.context);
            this.registSvc(SvcFacilityFlowV4.class.getName(), svc);
        }
        return svc;
    }

    // -------------------------------------------------------------------------
    // カテゴリ固有のチェック処理

    /**
     * 入力されたカテゴリコードがnullまたは空でないかのチェック<br>
     * エラー時のメッセージはVAL970-E
     *
     * @param catCode 入力値
     * @throws DocValidateExceptionV4 空白、nullの場合
     */
    protected final void checkInputCatCode(final String catCode) throws DocValidateExceptionV4 {
        // Only null and zero length fail; a code of only spaces such as " " has length 1 and
        // passes.
        if (catCode == null || catCode.length() == 0) {
            throw new DocValidateExceptionV4("VAL970-E");
        }
    }

    /**
     * 施設共有カテゴリ配下、ごみ箱カテゴリ配下といったカテゴリ種別のチェック<br>
     *
     * @param catCode   チェック対象のカテゴリコード
     * @param topCatCode 種別の前提となるトップカテゴリコード
     * @param errCode 種別エラーメッセージコード
     * @throws Exception 種別がエラーの場合
     */
    protected final void checkCategoryType(final String catCode, final String topCatCode, final String errCode)
    throws Exception {
        // The expected top code is the receiver of equals, so it must be non-null; a null lookup
        // result counts as a mismatch and throws errCode.
        String tmpTopCode = this.getSvcFacilityCategoryV4().getCategoryInTopCode(catCode);
        if (!topCatCode.equals(tmpTopCode)) {
            // 対象外 のメッセージを表示
            throw new DocValidateExceptionV4(errCode);
        }
    }

    /**
     * 施設分類、共有カテゴリトップ等のカテゴリのトップであるかどうかを判定するチェック(トップはエラー)<br>
     *
     * @param catCode   チェック対象のカテゴリコード
     * @param errCode 種別エラーメッセージコード
     * @throws Exception 種別がエラーの場合
     */
    protected final void checkCategoryOfTop(final String catCode, final String errCode) throws Exception {
        // A category counts as a top when its own code equals the top code found for it, e.g. a
        // code X whose lookup returns X.
        String tmpTopCode = this.getSvcFacilityCategoryV4().getCategoryInTopCode(catCode);
        if (catCode.equals(tmpTopCode)) {
            // トップのメッセージを表示
            throw new DocValidateExceptionV4(errCode);
        }
    }


    /**
     * 施設分類、共有カテゴリトップ等のカテゴリのトップであるかどうかを判定するチェック(システム管理者以外はトップがエラー)<br>
     *
     * @param isSysAdm 操作担当者がシステム管理者か
     * @param catCode   チェック対象のカテゴリコード
     * @param errCode 種別エラーメッセージコード
     * @throws Exception 種別がエラーの場合
     */
    protected final void checkAdmAndCategoryOfTop(final boolean isSysAdm, final String catCode, final String errCode)
    throws Exception {
        // A system administrator skips both the check and the lookup; for anyone else this is the
        // same test as checkCategoryOfTop.
        if ((!isSysAdm)) {
            // システム管理者以外はトップかどうかのチェックを行う.トップの場所に対しては操作できない
            String tmpTopCode = this.getSvcFacilityCategoryV4().getCategoryInTopCode(catCode);
            if (catCode.equals(tmpTopCode)) {
                // トップのメッセージを表示
                throw new DocValidateExceptionV4(errCode);
            }
        }
    }

    /**
     * 削除対象が各トップカテゴリであるかどうかを判定するチェック(システム管理者以外はトップがエラー)<br>
     *
     * @param isSysAdm 操作担当者がシステム管理者か
     * @param delCodp チェック対象のカテゴリコード
     * @param errCode 種別エラーメッセージコード
     * @throws Exception 種別がエラーの場合
     */
    protected final void checkAdmAndCategoryOfTopForDelete(final boolean isSysAdm, final String delCodp
            , final String errCode) throws Exception {
        if ((!isSysAdm)) {
            // The four top codes are compared in turn and evaluation stops at the first match;
            // each comparison refetches the cached helper, which sets auto-update mode again.
            if (delCodp.equals(this.getSvcFacilityCategoryV4().getTopCategoryCode())
                    || delCodp.equals(this.getSvcFacilityCategoryV4().getAblitionTopCategoryCode())
                    || delCodp.equals(this.getSvcFacilityCategoryV4().getRecycleBinTopCategoryCode())
                    || delCodp.equals(this.getSvcFacilityCategoryV4().getRecycleBinAblitionTopCategoryCode())) {
                // トップのメッセージを表示
                throw new DocValidateExceptionV4(errCode);
            }
        }
    }

    /**
     * カテゴリコードが同一かのチェック<br>
     *
     * @param catCode1     チェック対象1
     * @param catCode2     チェック対象2
     * @param errCode      同一の場合に表示されるメッセージ
     * @throws DocValidateExceptionV4  チェック対象が同一の場合
     */
    protected final void checkSameCategory(final String catCode1, final String catCode2, final String errCode)
    throws DocValidateExceptionV4 {
        // Equal strings throw errCode; catCode1 must be non-null, while a null catCode2 simply
        // counts as different.
        if (catCode1.equals(catCode2)) {
            throw new DocValidateExceptionV4(errCode);
        }
    }

    /**
     * 上下関係のないカテゴリかどうかのチェック<br>
     * チェック元カテゴリのパスにチェック対象が含まれる場合はエラー<br>
     *
     * @param srcCatCode   チェック元カテゴリコード
     * @param catCode  チェック対象のカテゴリコード
     * @param errCode 種別エラーメッセージコード
     * @throws Exception 種別がエラーの場合
     */
    protected final void checkLowerOfCategory(final String srcCatCode, final String catCode, final String errCode)
    throws Exception {

        // The path of the source category is fetched and searched for the target, e.g. a path
        // holding "B" makes target "B" fail with errCode.
        LinkedList<String> codeList = this.getSvcFacilityCategoryV4().getCatCodePath(srcCatCode);
        if (codeList.contains(catCode)) {
            throw new DocValidateExceptionV4(errCode);
        }
    }

    /**
     * ドキュメントがサブフローのドキュメントでないかチェック
     * @param docCode ドキュメント識別コード
     * @param msg エラーメッセージ
     * @throws Exception エラーが発生した場合
     */
    protected final void checkDocumentInSubFlw(final String docCode, final String msg) throws Exception {
        // The caller-given msg becomes the exception's message argument when the document belongs
        // to a sub-flow.
        if (this.getSvcFacilityDocumentV4().isSubFlwDocument(docCode)) {
            throw new DocValidateExceptionV4(msg);
        }
    }

    /**
     * カテゴリ内限界数のチェック
     * @param catCode カテゴリコード
     * @throws Exception 限界数を超えている場合
     */
    protected final void checkCategorySize(final String catCode) throws Exception {
        // The limit check lives in the category helper; whatever it throws passes through
        // unchanged.
        this.getSvcFacilityCategoryV4().checkLimit(catCode);
    }

    /**
     * カテゴリのリンクコピー<br>
     *   既に登録されている場合は登録されない<br>
     *
     * @param fromCatCode カテゴリコード（元）
     * @param toCatCode  カテゴリコード（先）
     * @param comCode      コンポーネント種別
     * @throws Exception エラーの場合
     */
    protected final void copyAsLink(final String fromCatCode, final String toCatCode, final String comCode)
    throws Exception {

        // svcCarを取得
        SvcFacilityCategoryV4 svc = this.getSvcFacilityCategoryV4();

        // 同じものがない場合に登録する
        DocDbTable tableCAR = svc.getCarInfo(toCatCode, comCode);
        // Any existing row for the target category and component type ends the call, so repeating
        // a link copy adds no duplicate.
        if (tableCAR.getRowCount() > 0) {
            return; //既に登録されているので再登録しない
        }

        svc.insertCarInfo(toCatCode, comCode, "01");
    }
}
