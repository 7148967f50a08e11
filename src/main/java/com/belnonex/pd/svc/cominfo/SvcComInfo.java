/*
 * Reads and writes rows of the T_COM table and of T_COO, a second table with the same column
 * names, through the select, insert, update, delete and transaction helpers inherited from SvcCom,
 * using the DocContext passed to the constructor. Lookups build a DocWhere from equality
 * comparisons: on COM_CODE and optionally COM_EDIN, or on OTR_SVCD, OTR_CMCD and optionally
 * OTR_EDIN. Every write runs between beginTran and commitTran, calls rollbackTran on any exception
 * and rethrows through createException with code RDB000-E; most reads are wrapped the same way.
 * Rows travel as DocDbRowData inside SvcComInfoBean, and insertComInfo and the two-argument
 * updateComInfo stamp the date and user columns from context.getAccount() before writing.
 */
package com.belnonex.pd.svc.cominfo;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlString;

import java.util.Date;
import java.util.Vector;

  /************************************************************************/
  /* 共通情報サービス機能                                                 */
  /*----------------------------------------------------------------------*/
  /*                                                                      */
  /* <機能概要>共通情報サービス機能。                                     */
  /*                                                                      */
  /* com.belnonex.pd.svc.cominfo.SvcComInfo                               */
  /* +-- 共通情報取得                                                     */
  /* +-- 共通情報登録                                                     */
  /* +-- 共通情報削除                                                     */
  /* +-- 共通情報変更                                                     */
  /*                                                                      */
  /************************************************************************/

public class SvcComInfo extends SvcCom implements DocDbTableConsts {

    // 共通情報サービス機能オブジェクトを生成するコンストラクタです。
    SvcComInfo(DocContext param) throws Exception {
        // スーパークラスのコンストラクタ呼び出し
        super(param);
    }

    /**
     * 共通情報を取得します。
     * @param comCode 共通ＩＤ
     * @param comEdin 共通枝番（0以下を指定すると条件に含めません）
     */
    public SvcComInfoBean selectComInfo(
        String comCode,
        int comEdin
    ) throws Exception {
        // The result is the first row of the sorted result set, so when comEdin is 0 or less and
        // several branch numbers exist for comCode, the row that sorts first by COM_EDIN is the
        // one returned.
        try {
            // 要求に従い共通情報テーブル（T_COM）を検索します。
            DocDbTable resultTable = new DocDbTable(context, "T_COM");
            // DocWhereCompare receives no column name, only this value, so the column the filter
            // applies to comes from the value created for COM_CODE here.
            DocValueInterface valComCode = context.createValue("COM_CODE");
            valComCode.setString(comCode);
            DocWhere docWhere = new DocWhere(context);
            docWhere.and(
                new DocWhereCompare(
                    context,
                     DocWhereCompare.EQ,
                      valComCode
                )
            );
            // Only a positive branch number narrows the search; for example comEdin 3 adds
            // COM_EDIN = 3, while 0 or -1 leaves every branch of comCode eligible.
            if (comEdin > 0) {
                DocValueInterface valComEdin = context.createValue("COM_EDIN");
                ((DocValueInteger)valComEdin).setValue(comEdin);
                docWhere.and(
                    new DocWhereCompare(
                        context,
                        DocWhereCompare.EQ,
                        valComEdin
                    )
                );
            }
            // The ordering decides which row rowFirst lands on below when more than one row
            // matches.
            DocOrder docOrder = new DocOrder(context);
            docOrder.add("COM_EDIN", false);
            select(resultTable, resultTable.getTableName(), docWhere,
                null, docOrder);

            // No match throws DocSvcException SVC400-E with one argument of the form
            // "comCode,comEdin", for example "A001,0"; because it is thrown inside the try, it
            // also passes through the catch below and createException.
            if (resultTable.getRowCount() <= 0) {
                // 該当データが存在しない場合はエラーとします。
                Object args[] = {comCode + "," + String.valueOf(comEdin)};
                throw new DocSvcException("SVC400-E", args);
            }
            else {
                // Only the row at the cursor after rowFirst is wrapped in the bean; other matching
                // rows are not returned.
                resultTable.rowFirst();
                return new SvcComInfoBean(resultTable.getRowInfomation());
            }
        }
        catch (Exception e) {
            // 未定義の例外を発行し、不正な回復処理を防ぎます。
            throw createException(
                "select of common basic information failed.",
                "RDB000-E", e);
        }
    }

    /**
     * 共通情報を登録します。
     * @param param 登録共通情報Bean
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public void insertComInfo(SvcComInfoBean param) throws Exception {
      // Both the create and the update columns are stamped before the insert, so a new row names
      // the same account as creator and updater; each stamp takes its own new Date().
      try {
            // トランザクションを開始します。
            beginTran();

            // 作成ユーザ情報を設定します。
            setCreateUserInfo(param);

            // 更新ユーザ情報を設定します。
            setUpdateUserInfo(param);

            // 要求に従い共通情報テーブル（T_COM）を挿入します。
            insert(param.getComInfo(), "T_COM");

            // トランザクションをコミットします。
            commitTran();
        }
      catch (Exception e) {
            // 登録失敗時ロールバック
            rollbackTran();

            // 未定義の例外を発行し、不正な回復処理を防ぎます。
            throw createException(
                "update of common basic information failed.",
                "RDB000-E", e);
        }
    }

    /**
     * <P>共通情報（DocDbRowData）を変更します。</P>
     *
     * <P>戻り値の更新件数をチェックしエラーを判定してください。</P>
     * @param param 変更共通情報Bean
     * @param docWhere 変更条件
     * @return 更新件数
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public int updateComInfo(SvcComInfoBean param,
                             DocWhereInterface docWhere) throws Exception {

        // A count of zero still commits and returns normally; only a thrown exception rolls back.
        try {
            // トランザクションを開始します。
            beginTran();

            // 更新ユーザ情報を設定します。
            setUpdateUserInfo(param);

            // 要求に従い共通情報テーブル（T_COM）を更新します。
            int count = update(param.getComInfo(), "T_COM", docWhere);
            // トランザクションをコミットします。
            commitTran();
            // The commit has already run when the count is returned, so a caller that rejects the
            // count cannot undo the update through this object.
            return count;

        }
        catch (Exception e) {
            // 変更失敗時ロールバック
            rollbackTran();

            // 未定義の例外を発行し、不正な回復処理を防ぎます。
            throw createException(
                "update of common basic information failed.",
                "RDB000-E", e);
        }
    }
    /**
     * <P>共通情報（DocDbRowData）を変更指定項目のみ変更します。</P>
     * @param param 変更パラメータ
     * @param cols 変更対象項目
     * @param docWhere 変更条件
     * @return 更新件数
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public int updateComInfo(SvcComInfoBean param,
                             Vector cols,
                             DocWhereInterface docWhere) throws Exception {

        // Unlike the two-argument overload, this one does not call setUpdateUserInfo, so the
        // update date and user columns are written only if they appear in cols with values already
        // set on param.
        try {
            // トランザクションを開始します。
            beginTran();

            // 該当項目以外の変更対象情報は取り除きます。
            DocDbRowData updData = (DocDbRowData) param.getComInfo().clone();
            // The column array is taken before any removal, so removing items from updData inside
            // the loop does not disturb the iteration.
            String[] orgCols = updData.getColumns();
            // For example, with row columns COM_CODE, COM_NAMM and COM_MEMM and cols holding only
            // COM_NAMM, the loop leaves just COM_NAMM to update; names in cols that the row lacks
            // are ignored, and an empty cols removes every column.
            for (int upd = 0; upd < orgCols.length; upd++) {
                // Vector.contains compares with equals, so names in cols must match the column
                // names exactly, including case; a null cols throws NullPointerException, which
                // rolls back through the catch.
                if (!cols.contains(orgCols[upd])) {
                    // Removal is done on the clone rather than on the row held by param.
                    updData.removeItem(orgCols[upd]);
                }
            }
            // 要求に従い共通情報テーブル（T_COM）を更新します。
            int count = update(updData, "T_COM", docWhere);
            // トランザクションをコミットします。
            commitTran();
            return count;

        }
        catch (Exception e) {
            // 変更失敗時ロールバック
            rollbackTran();

            // 未定義の例外を発行し、不正な回復処理を防ぎます。
            throw createException(
                "update of common basic information failed.",
                "RDB000-E", e);
        }
    }

    /**
     * <P>共通情報（DocDbRowData）を削除します。</P>
     *
     * <P>削除対象の共通ＩＤ／枝番のみ指定可能とします。</P>
     *
     * <P>当メソッドは共通情報テーブルに記録されている共通情報本体のみ
     * 削除します。他の情報を連動して削除する機能はありません。</P>
     *
     * <P>戻り値の削除件数をチェックしエラーを判定してください。</P>
     * @param comCode 共通ＩＤ
     * @param comEdin 共通枝番（「-1」を指定すると条件に含めません）
     * @return 削除件数
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public int deleteComInfo(
        String comCode,
        int comEdin
    ) throws Exception {
        // Only -1 drops the branch filter here, unlike selectComInfo where any value of 0 or less
        // does; 0 or -2 are compared literally and usually delete nothing.
        try {
            beginTran();

            // 要求に従い共通情報テーブル（T_COM）から削除します。
            DocValueInterface valComCode = context.createValue("COM_CODE");
            valComCode.setString(comCode);
            DocWhere docWhere = new DocWhere(context);
            docWhere.and(
                new DocWhereCompare(
                    context,
                     DocWhereCompare.EQ,
                      valComCode
                )
            );
            // Without this filter every row with the given COM_CODE is deleted.
            if (comEdin != -1) {
                DocValueInterface valComEdin = context.createValue("COM_EDIN");
                // The branch number is passed as its decimal string through setString, for example
                // 2 becomes "2", rather than through DocValueInteger as in the select methods.
                valComEdin.setString(String.valueOf(comEdin));
                docWhere.and(
                    new DocWhereCompare(
                        context,
                        DocWhereCompare.EQ,
                        valComEdin
                    )
                );
            }
            // The count is returned after the commit, so a result of zero still ends the
            // transaction normally.
            int count = delete("T_COM", docWhere);

            // トランザクションをコミットします。
            commitTran();
            return count;

        }
      catch (Exception e) {
            // 削除失敗時ロールバック
            rollbackTran();

            // 未定義の例外を発行し、不正な回復処理を防ぎます。
            throw createException(
                "delete of common basic information failed.",
                "RDB000-E", e);
        }
    }

    /** <P>引数で渡された{@link SvcComInfoBean}に作成関連情報を設定します。</P>
     * @param param 共通情報Bean
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public void setCreateUserInfo(SvcComInfoBean param) throws Exception {
        // 現在時刻を設定
        try {
            ((DocValueDateTime)param.getComCymd()).setValue(new Date());
            // The date is set before any account access, so a null account throws
            // NullPointerException only after COM_CYMD has been set; the empty catch then leaves
            // the three user columns unset.
            param.getComCucd().setString(context.getAccount().getUserCode());
            param.getComCumm().setString(context.getAccount().getUserName());
            param.getComCums().setString(context.getAccount().getSubUserName());
        }  // 項目またはアカウントが無い場合は情報未登録
        catch (NullPointerException ignore) {
        } // その他の例外はそのままスロー
    }

    /** <P>引数で渡された{@link SvcComInfoBean}に更新関連情報を設定します。</P>
     * @param param 共通情報Bean
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public void setUpdateUserInfo(SvcComInfoBean param) throws Exception {
        // 現在時刻を設定
        try {
            ((DocValueDateTime)param.getComUymd()).setValue(new Date());
            // Same pattern as setCreateUserInfo, for COM_UYMD and the COM_UUCD, COM_UUMM and
            // COM_UUMS columns; a null account leaves the date set and the user columns unchanged.
            param.getComUucd().setString(context.getAccount().getUserCode());
            param.getComUumm().setString(context.getAccount().getUserName());
            param.getComUums().setString(context.getAccount().getSubUserName());
        }  // 項目またはアカウントが無い場合は情報未登録
        catch (NullPointerException ignore) {
        } // その他の例外はそのままスロー
    }

    /** <P>引数で渡された{@link SvcComInfoBean}に編集関連情報を設定します。</P>
     * @param param 共通情報Bean
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    private void setEditUserInfo(SvcComInfoBean param) throws Exception {

        // 編集ユーザを設定
        try {
            // No date is stamped for editing, only the three user columns; a failure at any getter
            // stops the remaining assignments.
            param.getComEucd().setString(context.getAccount().getUserCode());
            param.getComEumm().setString(context.getAccount().getUserName());
            param.getComEums().setString(context.getAccount().getSubUserName());
        }  // 項目またはアカウントが無い場合は情報未登録
        catch (NullPointerException ignore) {
        } // その他の例外はそのままスロー
    }

    /** <P>引数で渡された共通情報行データから編集関連情報をクリアします。</P>
     * @param bean 共通情報行データ
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    private void clearEditUserInfo(DocDbRowData bean) throws Exception {
        // 編集ユーザ情報をクリア
        try {
            // The three edit user columns are reset to null by name on the row itself rather than
            // through the bean getters.
            bean.setString("COM_EUCD", null);
            bean.setString("COM_EUMM", null);
            bean.setString("COM_EUMS", null);
        }  // 行データが無い場合はフィードバックなし
        catch (NullPointerException ignore) {
        } // その他の例外はそのままスロー
    }

    /**
     * 運用済み共通情報を取得します。
     * @param comCode 共通ＩＤ
     * @param comEdin 共通枝番（0以下を指定すると条件に含めません）
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public SvcComInfoBean selectOldComInfo(
        String comCode,
        int comEdin
    ) throws Exception {
        // Same lookup and error handling as selectComInfo, applied to T_COO; a positive comEdin is
        // the only value that adds the branch filter.
        try {
            // 要求に従い運用済み共通情報テーブル（T_COO）を検索します。
            DocDbTable resultTable = new DocDbTable(context, "T_COO");
            DocValueInterface valComCode = context.createValue("COM_CODE");
            valComCode.setString(comCode);
            DocWhere docWhere = new DocWhere(context);
            docWhere.and(
                new DocWhereCompare(
                    context,
                    DocWhereCompare.EQ,
                      valComCode
                )
            );
            if (comEdin > 0) {
                DocValueInterface valComEdin = context.createValue("COM_EDIN");
                ((DocValueInteger)valComEdin).setValue(comEdin);
                docWhere.and(
                    new DocWhereCompare(
                        context,
                        DocWhereCompare.EQ,
                        valComEdin
                    )
                );
            }
            DocOrder docOrder = new DocOrder(context);
            docOrder.add("COM_EDIN", false);
            select(resultTable, resultTable.getTableName(), docWhere,
                null, docOrder);

            // No match in T_COO also throws SVC400-E with "comCode,comEdin" as the argument.
            if (resultTable.getRowCount() <= 0) {
                // 該当データが存在しない場合はエラーとします。
                Object args[] = {comCode + "," + String.valueOf(comEdin)};
                throw new DocSvcException("SVC400-E", args);
            }
            else {
                resultTable.rowFirst();
                return new SvcComInfoBean(resultTable.getRowInfomation());
            }
        }
        catch (Exception e) {
            // 未定義の例外を発行し、不正な回復処理を防ぎます。
            throw createException(
                "select of common basic information failed.",
                "RDB000-E", e);
        }
    }

    /**
     * 運用済み共通情報を登録します。
     * @param param 登録共通情報Bean
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public void insertOldComInfo(SvcComInfoBean param) throws Exception {
        // No user or date columns are stamped here, so the row goes into T_COO with whatever
        // values param already holds.
        try {
            // トランザクションを開始します。
            beginTran();
            // 要求に従い運用済み共通情報テーブル（T_COO）を挿入します。
            insert(param.getComInfo(), "T_COO");

            // トランザクションをコミットします。
            commitTran();
        }
        catch (Exception e) {
            // 登録失敗時ロールバック
            rollbackTran();

            // 未定義の例外を発行し、不正な回復処理を防ぎます。
            throw createException(
                "insert of old common basic information failed.",
                "RDB000-E", e);
        }
    }

    /**
     * 運用済み共通情報を削除します。
     * @param comCode 共通ＩＤ
     * @param comEdin 共通枝番（「-1」を指定すると条件に含めません）
     * @return 削除件数
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public int deleteOldComInfo(
        String comCode,
        int comEdin
    ) throws Exception {
        // Same filter rules as deleteComInfo, applied to T_COO: only -1 omits the COM_EDIN filter.
        try {
            beginTran();

            // 要求に従い運用済み共通情報テーブル（T_COO）から削除します。
            DocValueInterface valComCode = context.createValue("COM_CODE");
            valComCode.setString(comCode);
            DocWhere docWhere = new DocWhere(context);
            docWhere.and(
                new DocWhereCompare(
                    context,
                     DocWhereCompare.EQ,
                      valComCode
                )
            );
            // Without this filter every T_COO row for comCode is removed.
            if (comEdin != -1) {
                DocValueInterface valComEdin = context.createValue("COM_EDIN");
                valComEdin.setString(String.valueOf(comEdin));
                docWhere.and(
                    new DocWhereCompare(
                        context,
                        DocWhereCompare.EQ,
                        valComEdin
                    )
                );
            }
            int count = delete("T_COO", docWhere);

            // トランザクションをコミットします。
            commitTran();
            return count;

        }
      catch (Exception e) {
            // 削除失敗時ロールバック
            rollbackTran();

            // 未定義の例外を発行し、不正な回復処理を防ぎます。
            throw createException(
                "delete of common basic information failed.",
                "RDB000-E", e);
        }
    }

    /**
     * 共通情報を取得します。
     * @param comCode 共通ＩＤ
     * @param comEdin 共通枝番（""または0以下を指定すると条件に含めません）
     */
    public DocDbTable getComData(
        String comCode,
        String comEdin
    ) throws Exception {
        // Returns the table itself rather than a bean, and an empty result is not an error here,
        // unlike selectComInfo.
        try {
            // 要求に従い共通情報テーブル（T_COM）を検索します。
            DocDbTable resultTable = new DocDbTable(context, "T_COM");
            DocValueInterface valComCode = context.createValue("COM_CODE");
            valComCode.setString(comCode);
            DocWhere docWhere = new DocWhere(context);
            docWhere.and(
                new DocWhereCompare(
                    context,
                    DocWhereCompare.EQ,
                      valComCode
                )
            );
            // The && short-circuits, so an empty comEdin never reaches parseInt; a non-numeric
            // string such as "x" makes parseInt throw NumberFormatException, which the catch wraps
            // as RDB000-E.
            if (UtlString.n2s(comEdin).length() > 0 && Integer.parseInt(comEdin) > 0) {
                DocValueInterface valComEdin = context.createValue("COM_EDIN");
                // The original string is passed rather than the parsed number, for example "05" is
                // set as "05".
                valComEdin.setString(comEdin);
                docWhere.and(
                    new DocWhereCompare(
                        context,
                        DocWhereCompare.EQ,
                        valComEdin
                    )
                );
            }
            DocOrder docOrder = new DocOrder(context);
            docOrder.add("COM_EDIN", false);
            select(resultTable, resultTable.getTableName(), docWhere,
                null, docOrder);

            // The cursor is placed on the first row before returning so callers can read it
            // without moving it themselves.
            resultTable.rowFirst();

            return resultTable;
        }
        catch (Exception e) {
            // 未定義の例外を発行し、不正な回復処理を防ぎます。
            throw createException(
                "select of common basic information failed.",
                "RDB000-E", e);
        }
    }

    /**
     * 運用済み共通情報を取得します。
     * @param comCode 共通ＩＤ
     * @param comEdin 共通枝番（""または0以下を指定すると条件に含めません）
     * @return DocDbTable
     */
    public DocDbTable getCooData(
        String comCode,
        String comEdin
    ) throws Exception {
        // Same rules as getComData, applied to T_COO, with its own failure message.
        try {
            // 要求に従い運用済み共通情報テーブル（T_COO）を検索します。
            DocDbTable resultTable = new DocDbTable(context, "T_COO");
            DocValueInterface valComCode = context.createValue("COM_CODE");
            valComCode.setString(comCode);
            DocWhere docWhere = new DocWhere(context);
            docWhere.and(
                new DocWhereCompare(
                    context,
                    DocWhereCompare.EQ,
                    valComCode
                )
            );
            // An empty comEdin skips the branch filter; a non-numeric one fails in parseInt and is
            // wrapped by the catch.
            if (UtlString.n2s(comEdin).length() > 0 && Integer.parseInt(comEdin) > 0) {
                DocValueInterface valComEdin = context.createValue("COM_EDIN");
                valComEdin.setString(comEdin);
                docWhere.and(
                    new DocWhereCompare(
                        context,
                        DocWhereCompare.EQ,
                        valComEdin
                    )
                );
            }
            DocOrder docOrder = new DocOrder(context);
            docOrder.add("COM_EDIN", false);
            select(resultTable, resultTable.getTableName(), docWhere,
                null, docOrder);
            // The table is returned positioned on its first row, empty or not.
            resultTable.rowFirst();
            return resultTable;
        }
        catch (Exception e) {
            // 未定義の例外を発行し、不正な回復処理を防ぎます。
            throw createException(
                "select of old common basic information failed.",
                "RDB000-E", e);
        }
    }

    /**
     * 他サーバーの情報から共通ＩＤを取得します。
     * @param otrSvcd 共通ＩＤ交換サービス区分
     * @param otrCmcd 交換用共通ＩＤ
     * @param otrEdin 交換用共通ＩＤ枝番
     * @return 共通ＩＤ
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public String getComCodeOtherServer(
        String otrSvcd,
        String otrCmcd,
        String otrEdin
    ) throws Exception {
        // Looks up by the exchange columns rather than COM_CODE and returns only the COM_CODE of
        // the first row, or null when nothing matches.
        DocDbTable retTable = new DocDbTable(context, "T_COM");
        try {
            // The filter and its comparisons are built with the inherited dbResFactory, while the
            // values still come from context.createValue.
            DocWhere docWhere = new DocWhere(dbResFactory);
            DocValueInterface valOtrSvcd = context.createValue("OTR_SVCD");
            valOtrSvcd.setString(otrSvcd);
            docWhere.and(
                new DocWhereCompare(
                    dbResFactory,
                     DocWhereCompare.EQ,
                      valOtrSvcd
                )
            );
            DocValueInterface valOtrCmcd = context.createValue("OTR_CMCD");
            valOtrCmcd.setString(otrCmcd);
            docWhere.and(
                new DocWhereCompare(
                    dbResFactory,
                     DocWhereCompare.EQ,
                      valOtrCmcd
                )
            );

            // OTR_EDIN is filtered only when otrEdin is non-null and non-empty, so both null and
            // "" match any branch.
            if (otrEdin != null && otrEdin.length()  > 0) {
                DocValueInterface valOtrEdin = context.createValue("OTR_EDIN");
                valOtrEdin.setString(otrEdin);
                docWhere.and(
                    new DocWhereCompare(
                        dbResFactory,
                        DocWhereCompare.EQ,
                        valOtrEdin
                    )
                );
            }
            // select with range
            select(retTable, retTable.getTableName(), docWhere, null, null,
                1, -1);
            // エントリーがない場合
            if (retTable.getRowCount() <= 0) {
                // No match returns null instead of throwing, so callers must check for null.
                return null;
            }
            // 先頭行の共通ＩＤを返す
            retTable.rowFirst();
            return retTable.getString("COM_CODE");
        }
        catch (Exception e) {
            // Only thrown exceptions reach this point; the null return above leaves the try
            // normally.
            throw createException(
                "getting of com code failed.",
                "RDB000-E", e);
        }

    }


    /**
     * 他サーバーの情報から共通情報を取得します。
     * @param otrSvcd 共通ＩＤ交換サービス区分
     * @param otrCmcd 交換用共通ＩＤ
     * @param otrEdin 交換用共通ＩＤ枝番
     * @return 共通IDテーブル
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public DocDbTable getComDataOtherServer(
        String otrSvcd,
        String otrCmcd,
        String otrEdin
    ) throws Exception {
        // There is no try block here, so any exception from building or running the query reaches
        // the caller as thrown, without createException or RDB000-E.
        DocDbTable retTable = new DocDbTable(context, "T_COM");
        DocWhere docWhere = new DocWhere(context);
        DocValueInterface valOtrSvcd = context.createValue("OTR_SVCD");
        valOtrSvcd.setString(otrSvcd);
        docWhere.and(
            new DocWhereCompare(
                context,
                 DocWhereCompare.EQ,
                  valOtrSvcd
            )
        );
        // The variable is reused for the OTR_CMCD value; the comparison added above keeps its own
        // reference to the OTR_SVCD value, so reassigning the local does not change that filter.
        valOtrSvcd = context.createValue("OTR_CMCD");
        valOtrSvcd.setString(otrCmcd);
        docWhere.and(
            new DocWhereCompare(
                context,
                 DocWhereCompare.EQ,
                  valOtrSvcd
            )
        );
        // As in getComCodeOtherServer, a null or empty otrEdin leaves the branch unfiltered.
        if (otrEdin != null && otrEdin.length()  > 0) {
            DocValueInterface valOtrEdin = context.createValue("OTR_EDIN");
            valOtrEdin.setString(otrEdin);
            docWhere.and(
                new DocWhereCompare(
                    dbResFactory,
                    DocWhereCompare.EQ,
                    valOtrEdin
                )
            );
        }
        // The select is called without the two range arguments, so every matching row is loaded,
        // not only the one whose code is read.
        select(retTable, "T_COM", docWhere, null, null);
        // エントリーがない場合
        if (retTable.getRowCount() <= 0) {
            // No match returns null rather than an empty table.
            return null;
        }
        // 先頭行に位置付けて返す
        retTable.rowFirst();
        return retTable;
    }

    /**
     * 他サーバーの情報から運用済み共通ＩＤを取得します。
     * @param otrSvcd 共通ＩＤ交換サービス区分
     * @param otrCmcd 交換用共通ＩＤ
     * @param otrEdin 交換用共通ＩＤ枝番
     * @return 共通ＩＤ
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    public String getCooCodeOtherServer(
        String otrSvcd,
        String otrCmcd,
        String otrEdin
    ) throws Exception {
        // Same lookup as getComCodeOtherServer, run against T_COO, and it likewise returns null
        // when nothing matches.
        DocDbTable retTable = new DocDbTable(context, "T_COO");
        try {
            DocWhere docWhere = new DocWhere(dbResFactory);
            DocValueInterface valOtrSvcd = context.createValue("OTR_SVCD");
            valOtrSvcd.setString(otrSvcd);
            docWhere.and(
                new DocWhereCompare(
                    dbResFactory,
                     DocWhereCompare.EQ,
                      valOtrSvcd
                )
            );
            DocValueInterface valOtrCmcd = context.createValue("OTR_CMCD");
            valOtrCmcd.setString(otrCmcd);
            docWhere.and(
                new DocWhereCompare(
                    dbResFactory,
                     DocWhereCompare.EQ,
                      valOtrCmcd
                )
            );

            // A null or empty otrEdin matches any branch in T_COO.
            if (otrEdin != null && otrEdin.length()  > 0) {
                DocValueInterface valOtrEdin = context.createValue("OTR_EDIN");
                valOtrEdin.setString(otrEdin);
                docWhere.and(
                    new DocWhereCompare(
                        dbResFactory,
                        DocWhereCompare.EQ,
                        valOtrEdin
                    )
                );
            }
            // select with range
            select(retTable, retTable.getTableName(), docWhere, null, null,
                1, -1);
            // エントリーがない場合
            if (retTable.getRowCount() <= 0) {
                return null;
            }
            // 先頭行の共通ＩＤを返す
            retTable.rowFirst();
            // COM_CODE is read from the first T_COO row; other matches are ignored.
            return retTable.getString("COM_CODE");
        }
        catch (Exception e) {
            throw createException(
                "getting of com code failed.",
                "RDB000-E", e);
        }

    }

    /**
     * 他サーバーの情報から運用済み共通情報を選択します。
     * @param otrSvcd 共通ＩＤ交換サービス区分
     * @param otrCmcd 交換用共通ＩＤ
     * @param otrEdin 交換用共通ＩＤ枝番
     * @return 共通IDテーブル
     * @deprecated この情報管理機能は全て廃止されます
     */
    @Deprecated
    private DocDbTable getCooDataOtherServer(
        String otrSvcd,
        String otrCmcd,
        String otrEdin
    ) throws Exception {
        // Like getComDataOtherServer, this method has no try block, so exceptions propagate
        // unwrapped.
        DocDbTable retTable = new DocDbTable(context, "T_COO");
        DocWhere docWhere = new DocWhere(context);
        DocValueInterface valOtrSvcd = context.createValue("OTR_SVCD");
        valOtrSvcd.setString(otrSvcd);
        docWhere.and(
            new DocWhereCompare(
                context,
                 DocWhereCompare.EQ,
                  valOtrSvcd
            )
        );
        // The local variable is reassigned for OTR_CMCD; the OTR_SVCD comparison already added
        // keeps its own value object.
        valOtrSvcd = context.createValue("OTR_CMCD");
        valOtrSvcd.setString(otrCmcd);
        docWhere.and(
            new DocWhereCompare(
                context,
                 DocWhereCompare.EQ,
                  valOtrSvcd
            )
        );
        if (otrEdin != null && otrEdin.length()  > 0) {
            DocValueInterface valOtrEdin = context.createValue("OTR_EDIN");
            valOtrEdin.setString(otrEdin);
            docWhere.and(
                new DocWhereCompare(
                    dbResFactory,
                    DocWhereCompare.EQ,
                    valOtrEdin
                )
            );
        }
        // All matching T_COO rows are loaded, and null is returned when there are none.
        select(retTable, "T_COO", docWhere, null, null);
        // エントリーがない場合
        if (retTable.getRowCount() <= 0) {
            return null;
        }
        // 先頭行に位置付けて返す
        retTable.rowFirst();
        return retTable;
    }

} // End of class SvcComInfo
