/*
 * Reads and maintains server master rows (T_SVR) and server relation rows (T_SRE) through the
 * select, insert, update, delete, count and transaction helpers inherited from SvcCom, and wraps
 * most failures with createException under code RDB000-E. Each query is a DocWhere built from
 * DocValueInterface values, whose column comes from the name given to context.createValue, plus
 * optional DocOrder sort keys. Writing methods run between beginTran and commitTran and call
 * rollbackTran on failure, so a call's changes are committed together or rolled back together. The
 * own-server row (OWN_FLAG 1) is cached under its generated SELECT text, and several list and
 * relation-flag methods build on the server code read from it. checkDeleteServer reports
 * references from other tables as context messages, deleteServer removes the server, and a private
 * reader parses a comma-separated server list file.
 */
package com.belnonex.pd.svc.server;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSqlExecuter;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.basic.SvcCom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <P>タイトル : サーバマスタ管理共通処理</P>
 * <P>説明 :</P>
 * <P>処理概要 :サーバマスタ共通処理</P>
 */
public class SvcServerMaster extends SvcCom implements DocDbTableConsts, DocConsts {
    /**
     * <P>コンストラクタ。
     *
     * @param pContext コンテキスト情報
     * @exception Exception
     * @deprecated このメソッドは使用しません。
     */
    @Deprecated
    public SvcServerMaster(DocContext pContext) throws Exception {
        // Hands the context to SvcCom; context and dbResFactory, used by the instance methods
        // below, are not declared in this class and come from that superclass or the implemented
        // interfaces.
        super(pContext);
    }

    /**
     * <P>検索条件オブジェクト作成処理。
     *
     * @param pTbl 検索対象テーブル
     * @param pKey 検索キー
     * @return 検索条件のオブジェクト
     * @exception Exception
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    private DocWhere createSearchCondition(DocDbTable pTbl, String[] pKey, boolean pFlg)
    throws Exception {
        int i;
        DocWhere docWhere = null;
        DocWhere docWhere2;
        DocWhere docWhere3;
        // The outer condition is returned even when pKey is null, so a null key list yields a
        // DocWhere with no terms added.
        docWhere = new DocWhere(dbResFactory);

        if (pKey != null) {
            // Builds (SVR_NAME matches every key) OR (WSV_SNAM matches every key) OR (SVR_MEMO
            // matches every key): keys are ANDed within one column and the column groups are ORed.
            // For keys {"a","b"} a row passes if its SVR_NAME matches both a and b, or its
            // WSV_SNAM matches both, or its SVR_MEMO matches both.
            docWhere2 = new DocWhere(dbResFactory);
            docWhere3 = new DocWhere(dbResFactory);

            for (i = 0; i < pKey.length; i++) {
                docWhere3.and(new DocWhereLike(context, "SVR_NAME", pKey[i]));
            }

            docWhere2.and(docWhere3);

            // A fresh DocWhere starts each column group so that each group holds only its own
            // column's LIKE terms.
            docWhere3 = new DocWhere(dbResFactory);

            for (i = 0; i < pKey.length; i++) {
                docWhere3.and(new DocWhereLike(context, "WSV_SNAM", pKey[i]));
            }

            docWhere2.or(docWhere3);

            docWhere3 = new DocWhere(dbResFactory);

            for (i = 0; i < pKey.length; i++) {
                docWhere3.and(new DocWhereLike(context, "SVR_MEMO", pKey[i]));
            }

            docWhere2.or(docWhere3);
            // Adding the ORed groups to docWhere as one nested condition keeps them together under
            // the outer AND.
            docWhere.and(docWhere2);
        }

        return docWhere;
    }

    /**
     * <P>すべてのサーバ情報を取得する。
     *
     * @param pTbl      検索したサーバ情報の格納先
     * @param pWhereVal 検索条件
     * @param pOrderBy  ソート順
     * @param pAsc      昇順、降順
     * @param pFlg      表示方法（未使用）
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public void getServerList(DocDbTable pTbl, String[] pWhereVal, String[] pOrderBy, boolean pAsc,
                              boolean pFlg) throws Exception {
        // Delegates with start row 1 and line count -1, the same pair that getSvrRflgToOwnSvr
        // passes.
        getServerList(pTbl, pWhereVal, pOrderBy, pAsc, pFlg, 1, -1);
    }

    /**
     * <P>すべてのサーバ情報を取得する。
     *
     * @param pTbl      検索したサーバ情報の格納先
     * @param pWhereVal 検索条件
     * @param pOrderBy  ソート順
     * @param pAsc      昇順、降順
     * @param pFlg      表示方法（未使用）
     * @param pIdxLine  検索したサーバ情報の表示開始行
     * @param pNumLine  検索したサーバ情報の表示行数
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public void getServerList(DocDbTable pTbl, String[] pWhereVal, String[] pOrderBy, boolean pAsc,
                              boolean pFlg, int pIdxLine, int pNumLine) throws Exception {
        try {
            // pWhereVal serves as the keyword list; a null array means no keyword filter is added.
            DocWhere docWhere = createSearchCondition(pTbl, pWhereVal, pFlg);
            DocOrder docOrder = new DocOrder(dbResFactory);

            // pOrderBy must not be null here: a null array fails with NullPointerException inside
            // the try and is rethrown through createException, whereas getServerSreBySvrCode
            // checks for null. Every sort key shares the single direction pAsc.
            for (int i = 0; i < pOrderBy.length; i++) {
                docOrder.add(pOrderBy[i], pAsc);
            }

            // Selects from pTbl's own table name, so the caller chooses the table by how pTbl was
            // constructed.
            this.select(pTbl, pTbl.getTableName(), docWhere, null, docOrder, pIdxLine, pNumLine);
        } catch (Exception ex) {
            throw createException("getting of server informations failed.", "RDB000-E", ex);
        }
    }

    /**
     * <P>すべてのサーバ情報を取得する。
     *
     * @param pTbl      検索したサーバ情報の格納先
     * @param pFlg      表示方法（未使用）
     * @param pTableNam テーブル名
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public void getServerList(DocDbTable pTbl, boolean pFlg, String pTableNam)
    throws Exception {
        try {
            // Runs a select with no condition and no sort, filling pTbl from pTableNam, which is
            // passed instead of pTbl's own table name.
            this.select(pTbl, pTableNam, null, null, null);
        } catch (Exception ex) {
            throw createException("getting of server informations failed.", "RDB000-E", ex);
        }
    }

    /**
     * <P>サーバ情報件数を取得する
     *
     * @param pTbl 検索対象テーブル
     * @param pKey 検索キー
     * @param pFlg 表示方法（未使用）
     * @return 検索件数
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public int getServerSetCount(DocDbTable pTbl, String[] pKey, boolean pFlg)
    throws Exception {
        try {
            // Uses the same keyword condition as getServerList but always counts against T_SVR
            // whatever pTbl is, so the count matches a list only when that list was also read from
            // T_SVR.
            DocWhere docWhere = createSearchCondition(pTbl, pKey, pFlg);

            return getRecCount("T_SVR", docWhere);
        } catch (Exception ex) {
            throw createException("getting of Server informations failed.", "RDB000-E", ex);
        }
    }

    /**
     * <P>ｻｰﾊﾞ情報を取得する(ｻｰﾊﾞｺｰﾄﾞ)
     *
     * @param pTbl   ｻｰﾊﾞ情報ﾃｰﾌﾞﾙ
     * @param pVlSvc ｻｰﾊﾞｺｰﾄﾞ
     * @return 検索件数
     * @exception Exception
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public int getServerBySvrCode(DocDbTable pTbl, String pVlSvc)
    throws Exception {
        try {
            DocWhere docwhere = new DocWhere(dbResFactory);
            // The value is created for column SVR_CODE and the EQ comparison takes its column from
            // that value, giving SVR_CODE = pVlSvc.
            DocValueInterface docDrv = context.createValue("SVR_CODE");
            docDrv.setString(pVlSvc);
            docwhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDrv));
            // The rows go into pTbl, while the returned count comes from a second query through
            // getRecCount with the same condition rather than from pTbl's row count; the two can
            // differ if rows change in between.
            this.select(pTbl, pTbl.getTableName(), docwhere, null, null);

            return getRecCount(pTbl.getTableName(), docwhere);
        } catch (Exception ex) {
            throw createException("getting of server informations failed.", "RDB000-E", ex);
        }
    }

    /**
     * <P>ｻｰﾊﾞ情報の件数を取得する(ｻｰﾊﾞｺｰﾄﾞ)
     *
     * @param pVlSvc ｻｰﾊﾞｺｰﾄﾞ
     * @return 検索件数
     * @exception Exception
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public int getSvrCntBySvrCode(String pVlSvc)
    throws Exception {
        try {
            DocWhere docwhere = new DocWhere(dbResFactory);
            DocValueInterface docDrv = context.createValue("SVR_CODE");
            docDrv.setString(pVlSvc);
            docwhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDrv));

            // Only counts T_SVR rows for the code without loading any, returning 0 when no server
            // has that code.
            return getRecCount("T_SVR", docwhere);
        } catch (Exception ex) {
            throw createException("getting of server count failed.", "RDB000-E", ex);
        }
    }

    /**
     * <P>サーバ関係情報件数を取得する
     *
     * @param pFrmCode 取得元サーバコード
     * @param pToCode  配送先サーバコード
     * @return 検索件数
     * @exception Exception
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public int getSreCnt(String pFrmCode, String pToCode) throws Exception {
        try {
            DocWhere docwhere = new DocWhere(dbResFactory);
            DocValueInterface docDrv = context.createValue("FRM_SVCD");
            docDrv.setString(pFrmCode);
            // Both codes are ANDed, so only relation rows for this exact source and destination
            // pair are counted.
            docwhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDrv));

            docDrv = context.createValue("TO_SVCD");
            docDrv.setString(pToCode);
            docwhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDrv));

            return getRecCount("T_SRE", docwhere);
        } catch (Exception ex) {
            throw createException("getting of server relation infomation count failed.",
                                  "RDB000-E", ex);
        }
    }

    /**
     * <P>ｻｰﾊﾞ情報を取得する(ｻｰﾊﾞ名)
     *
     * @param pTbl      ｻｰﾊﾞ情報ﾃｰﾌﾞﾙ
     * @param pVlSvc    ｻｰﾊﾞ名
     * @param notVlSvcd 除外ｻｰﾊﾞｺｰﾄﾞ
     * @return 検索件数
     * @exception Exception
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public int getServerBySvrNam(DocDbTable pTbl, String pVlSvc, String notVlSvcd)
    throws Exception {
        try {
            DocWhere docwhere = new DocWhere(dbResFactory);
            DocValueInterface docDrv = context.createValue("SVR_NAME");
            docDrv.setString(pVlSvc);
            // Matches the exact server name; when notVlSvcd is given, the server with that code is
            // left out, so a non-zero result means a different server carries the name.
            docwhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDrv));

            if (notVlSvcd != null) {
                DocValueInterface docDrv2 = context.createValue("SVR_CODE");
                docDrv2.setString(notVlSvcd);
                docwhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.NE, docDrv2));
            }

            this.select(pTbl, pTbl.getTableName(), docwhere, null, null);

            return getRecCount(pTbl.getTableName(), docwhere);
        } catch (Exception ex) {
            throw createException("getting of server informations failed.", "RDB000-E", ex);
        }
    }

    /**
     * <P>指定した取得元サーバのサーバ関係情報を取得する。
     *
     * @param pTbl      検索したサーバ情報の格納先
     * @param pFrmCode  取得元サーバコード
     * @param pOrderBy  ソート順
     * @param pAsc      昇順、降順
     * @param pIdxLine  検索したサーバ情報の表示開始行
     * @param pNumLine  検索したサーバ情報の表示行数
     * @return 検索件数
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public int getServerSreBySvrCode(DocDbTable pTbl, String pFrmCode, String[] pOrderBy,
                                     boolean pAsc, int pIdxLine, int pNumLine)
    throws Exception {
        try {
            DocWhere docwhere = new DocWhere(dbResFactory);
            DocValueInterface docDrv = context.createValue("FRM_SVCD");
            docDrv.setString(pFrmCode);
            docwhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDrv));

            DocOrder docOrder = new DocOrder(dbResFactory);

            // A null pOrderBy is allowed here and leaves docOrder empty; all keys share the pAsc
            // direction.
            if (pOrderBy != null) {
                for (int i = 0; i < pOrderBy.length; i++) {
                    docOrder.add(pOrderBy[i], pAsc);
                }
            }

            this.select(pTbl, pTbl.getTableName(), docwhere, null, docOrder, pIdxLine, pNumLine);

            // The count covers every relation row of pFrmCode, not just the page selected by
            // pIdxLine and pNumLine.
            return getRecCount(pTbl.getTableName(), docwhere);
        } catch (Exception ex) {
            throw createException("getting of server relation informations failed.", "RDB000-E",
                                  ex);
        }
    }

    /**
     * <P>DBにサーバ情報を登録する。
     *
     * @param pSvrTbl サーバマスタへ登録する情報
     * @param pSreTbl サーバ関係情報へ登録する情報
     * @return 登録件数
     * @exception Exception
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public int insertServer(DocDbTable pSvrTbl, DocDbTable pSreTbl)
    throws Exception {
        int recCnt = 0;

        try {
            // Server rows and relation rows are inserted inside one transaction, so a failure on
            // any row rolls back every earlier insert of this call, including those into the other
            // table.
            beginTran();

            if (pSvrTbl != null) {
                // Each table is walked from its first row and recCnt adds up what insert returns:
                // two server rows and three relation rows that each insert one record give 5.
                pSvrTbl.rowFirst();

                while (!pSvrTbl.isEndOfRow()) {
                    recCnt += this.insert(pSvrTbl, "T_SVR");
                    pSvrTbl.rowNext();
                }
            }

            if (pSreTbl != null) {
                pSreTbl.rowFirst();

                while (!pSreTbl.isEndOfRow()) {
                    recCnt += this.insert(pSreTbl, "T_SRE");
                    pSreTbl.rowNext();
                }
            }

            commitTran();

            return recCnt;
        } catch (Exception ex) {
            rollbackTran();
            throw createException("insert of server information failed.", "RDB000-E", ex);
        }
    }

    /**
     * <P>DBにサーバ関係情報を登録する。
     *
     * @param pTbl サーバ関係情報へ登録する情報
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public void insertSre(DocDbTable pTbl) throws Exception {
        try {
            // A single insert of pTbl runs in its own transaction; the insert count is not
            // returned to the caller.
            beginTran();
            insert(pTbl, "T_SRE");
            commitTran();
        } catch (Exception ex) {
            rollbackTran();
            throw createException("insert of server relation information failed.", "RDB000-E", ex);
        }
    }

    /**
     * <P>DBにサーバ情報を更新する。
     * <P>サーバマスタテーブルのみを更新する。
     *
     * @param pTbl サーバマスタへ更新する情報
     * @return 更新件数
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public int updateServer(DocDbTable pTbl) throws Exception {
        int recCnt = 0;

        try {
            beginTran();
            // No condition is passed, so which T_SVR rows change is decided by the inherited
            // update for pTbl; its count is returned only after the commit succeeds.
            recCnt = update(pTbl, "T_SVR");
            commitTran();
        } catch (Exception ex) {
            rollbackTran();
            throw createException("update of server information failed.", "RDB000-E", ex);
        }

        return recCnt;
    }

    /**
     * <P>DBにサーバ関係情報を更新する。
     *
     * @param pTbl サーバ関係情報へ更新する情報
     * @return 更新件数
     * @exception Exception
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public int updateServerSre(DocDbTable pTbl) throws Exception {
        DocWhere docWhere = null;
        int recCnt = 0;

        try {
            beginTran();
            pTbl.rowFirst();

            while (!pTbl.isEndOfRow()) {
                // A new DocWhere per row keeps earlier rows' key terms out of the condition; each
                // row updates the T_SRE rows whose FRM_SVCD and TO_SVCD equal that row's own
                // values.
                docWhere = new DocWhere(dbResFactory);
                docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
                                                 pTbl.getDocValue("FRM_SVCD")));
                docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
                                                 pTbl.getDocValue("TO_SVCD")));
                // All rows share one transaction, so recCnt is returned only when every row
                // updates without error; otherwise everything is rolled back and an exception is
                // thrown.
                recCnt += update(pTbl, "T_SRE", docWhere);
                pTbl.rowNext();
            }

            commitTran();
        } catch (Exception ex) {
            rollbackTran();
            throw createException("update of server relation information failed.", "RDB000-E", ex);
        }

        return recCnt;
    }

    /**
     * <P>送受信管理・ワークが存在及び、サーバ関連付けが設定しているかチェックする
     *
     * @param pSvrCode サーバコード
     * @return true 可 / false 不可
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public boolean checkDeleteServer(String pSvrCode)
    throws Exception {
        context.getSysLog().write("checkDeleteServer（サーバ削除チェック） SVR_CODE = "
                                  + pSvrCode);

        String sMcod;
        // result starts true and each of the four reference checks below can set it false; the
        // first three do not return early, so the caller gets one message per table that still
        // refers to the server.
        boolean result = true;

        try {
            //ＤＯＣ送受信管理
            DocDbTable tbDoc = new DocDbTable(context, "T_DSR");
            DocValueInterface dSvrCode = context.createValue("SVR_CODE");
            dSvrCode.setString(pSvrCode);

            DocWhere tbWhere = new DocWhere(dbResFactory);
            tbWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, dSvrCode));

            DocOrder docOrder = new DocOrder(context);
            docOrder.add("DOC_MCOD");

            // Collects the T_DSR rows whose SVR_CODE is this server, sorted by DOC_MCOD so the
            // codes listed in the message come out in order.
            select(tbDoc, tbDoc.getTableName(), tbWhere, null, docOrder);

            if (tbDoc.getRowCount() > 0) {
                sMcod = "";
                tbDoc.rowFirst();

                while (!tbDoc.isEndOfRow()) {
                    sMcod += tbDoc.getString("DOC_MCOD") + ",";
                    tbDoc.rowNext();
                }

                // Joining adds a comma after each value and this cuts off the last one: values A
                // and B give "A,B," and then "A,B". The > 0 test leaves the text as is when the
                // last comma sits at index 0, as with a single empty value giving ",".
                if (sMcod.lastIndexOf(",") > 0) {
                    sMcod = sMcod.substring(0, sMcod.lastIndexOf(","));
                }

                String[] param = { pSvrCode, sMcod };
                // The server code and the joined list become the message parameters; the message
                // is added to the context instead of being thrown, so the caller can read why
                // deletion is refused.
                context.addMessage(new DocMessage("SVR160-E", param));
                result = false;
            }

            //ＡＳ送受信・ワーク
            DocDbTable tbWork = new DocDbTable(context, "T_ACB");

            // Work rows refer to the server through ACB_OSCD rather than SVR_CODE; their FLW_CODE
            // values fill the SVR170-E message.
            DocValueInterface dWorkOscd = context.createValue("ACB_OSCD");
            dWorkOscd.setString(pSvrCode);

            tbWhere = new DocWhere(dbResFactory);
            tbWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, dWorkOscd));

            docOrder = new DocOrder(context);
            docOrder.add("FLW_CODE");

            select(tbWork, tbWork.getTableName(), tbWhere, null, docOrder);

            if (tbWork.getRowCount() > 0) {
                sMcod = "";
                tbWork.rowFirst();

                while (!tbWork.isEndOfRow()) {
                    sMcod += tbWork.getString("FLW_CODE") + ",";
                    tbWork.rowNext();
                }

                if (sMcod.lastIndexOf(",") > 0) {
                    sMcod = sMcod.substring(0, sMcod.lastIndexOf(","));
                }

                String[] param = { pSvrCode, sMcod };
                context.addMessage(new DocMessage("SVR170-E", param));
                result = false;
            }

            //ＡＳコマンド
            DocDbTable tbComm = new DocDbTable(context, "T_COM");

            // Command rows refer to the server through OTR_SVCD and are listed by COM_CODE in the
            // SVR180-E message.
            DocValueInterface dCmmOscd = context.createValue("OTR_SVCD");
            dCmmOscd.setString(pSvrCode);

            tbWhere = new DocWhere(dbResFactory);
            tbWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, dCmmOscd));

            docOrder = new DocOrder(context);
            docOrder.add("COM_CODE");

            select(tbComm, tbComm.getTableName(), tbWhere, null, docOrder);

            if (tbComm.getRowCount() > 0) {
                sMcod = "";
                tbComm.rowFirst();

                while (!tbComm.isEndOfRow()) {
                    sMcod += tbComm.getString("COM_CODE") + ",";
                    tbComm.rowNext();
                }

                if (sMcod.lastIndexOf(",") > 0) {
                    sMcod = sMcod.substring(0, sMcod.lastIndexOf(","));
                }

                String[] param = { pSvrCode, sMcod };
                context.addMessage(new DocMessage("SVR180-E", param));
                result = false;
            }

            // サーバ関連付け(宛先)
            DocDbTable tbSre = new DocDbTable(context, "T_SRE");

            // Only relations where this server is the destination (TO_SVCD) block deletion;
            // relations where it is the source are removed by deleteServer itself.
            DocValueInterface dToScod = context.createValue("TO_SVCD");
            dToScod.setString(pSvrCode);

            tbWhere = new DocWhere(dbResFactory);
            tbWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, dToScod));

            docOrder = new DocOrder(context);
            docOrder.add("FRM_SVCD");

            select(tbSre, tbSre.getTableName(), tbWhere, null, docOrder);

            if (tbSre.getRowCount() > 0) {
                sMcod = "";
                tbSre.rowFirst();

                while (!tbSre.isEndOfRow()) {
                    sMcod += tbSre.getString("FRM_SVCD") + ",";
                    tbSre.rowNext();
                }

                if (sMcod.lastIndexOf(",") > 0) {
                    sMcod = sMcod.substring(0, sMcod.lastIndexOf(","));
                }

                String[] param = { pSvrCode, sMcod };
                context.addMessage(new DocMessage("SVR190-E", param));
                result = false;

                // This early return yields the same false as the final return would, since this is
                // the last check.
                return result;
            }
        } catch (Exception e) {
            throw createException("checking of delete setver information failed.", "RDB000-E", e);
        }

        return result;
    }

    /**
     * <P>DBの情報を削除する。
     *
     * @param pSvrCode サーバコード
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public void deleteServer(String pSvrCode)
    throws Exception {
        context.getSysLog().write("deleteServer（サーバ削除） SVR_CODE = " + pSvrCode);

        try {
            // サーバマスタの削除
            DocValueInterface dSvrCode = context.createValue("SVR_CODE");
            dSvrCode.setString(pSvrCode);

            DocWhere svrWhere = new DocWhere(dbResFactory);
            svrWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, dSvrCode));

            // サーバ関係情報の削除
            // FRM ｻｰﾊﾞｺｰﾄﾞ
            DocValueInterface dFrmScod = context.createValue("FRM_SVCD");
            dFrmScod.setString(pSvrCode);

            DocWhere sreWhere = new DocWhere(dbResFactory);
            // Relation rows keyed by FRM_SVCD, with the server as source, are deleted together
            // with the master row; rows naming it as TO_SVCD are left, and checkDeleteServer
            // reports those instead.
            sreWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, dFrmScod));

            beginTran();

            // Both deletes run in one transaction; deleteServer does not call checkDeleteServer,
            // so callers that want the reference check must run it beforehand.
            delete("T_SVR", svrWhere);
            delete("T_SRE", sreWhere);

            commitTran();
        } catch (Exception e) {
            rollbackTran();
            throw createException("delete of server information failed.", "RDB000-E", e);
        }
    }

    /**
     * <P>DBの情報を削除する。
     *
     * @param pFrmCode 削除情報の取得元サーバコード
     * @param pToCode  削除情報の配送先サーバコード
     * @return 削除リレーション情報数
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public int deleteSvrRelInf(String pFrmCode, String pToCode)
    throws Exception {
        int recCnt = 0;

        context.getSysLog().write("deleteSvrRelInf（公開・非公開先情報削除）");

        try {
            DocValueInterface dFrmScod = context.createValue("FRM_SVCD");
            dFrmScod.setString(pFrmCode);

            DocWhere sreWhere = new DocWhere(dbResFactory);
            sreWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, dFrmScod));

            DocValueInterface dToScod = context.createValue("TO_SVCD");
            dToScod.setString(pToCode);

            sreWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, dToScod));

            beginTran();
            // recCnt is set before commitTran, so if the commit fails, the finally block still
            // returns the delete count even though rollbackTran has run.
            recCnt = delete("T_SRE", sreWhere);
            commitTran();
        } catch (Exception e) {
            rollbackTran();
            throw createException("delete of server relation information failed.", "RDB000-E", e);
        } finally {
            // 例外は呼び出し元へ送出せず、削除件数を返す
            return recCnt;
        }
    }

    /**
     * <P>自サーバ情報を取得する
     * <P>キャッシュに自サーバ情報が存在する場合キャッシュからの情報を取得する。
     *
     * @param pContext context
     * @return 自サーバ情報
     * @exception Exception 自サーバ情報の取得に失敗した場合
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public static DocDbTable getOwnServerInfo(DocContext pContext)
    throws Exception {
        DocDbTable table = new DocDbTable(pContext, "T_SVR");

        try {
            DocWhere docWhere = new DocWhere(pContext.getDbResourceFactory());
            DocValueInterface docValueInterface = pContext.createValue("OWN_FLAG");
            docValueInterface.setString("1");
            docWhere.and(new DocWhereCompare(pContext.getDbResourceFactory(), DocWhereCompare.EQ,
                                             docValueInterface));

            // The generated SELECT text for OWN_FLAG = 1 doubles as the cache key, so any change
            // to this condition has to be mirrored in removeCacheOwnServerInfo or that method will
            // no longer find the entry.
            String query = pContext.createSelectSql(table, table.getTableName(), docWhere, null, null);

            if (pContext.getCacheManagerSimple().containsKeyObject(query)) {
                // A cache hit returns the object stored under the query text instead of querying
                // the database again.
                table = (DocDbTable) pContext.getCacheManagerSimple().getObject(query);
            } else {
                DocSqlExecuter sqlExecuter = new DocSqlExecuter(pContext);
                // On a miss the query runs directly through a DocSqlExecuter built on pContext,
                // not through the SvcCom helpers, and the filled table is cached for later calls.
                sqlExecuter.executeQuery(query, table);
                pContext.getCacheManagerSimple().setObject(query, table);
            }
        } catch (Exception ex) {
            // Any failure, whether from building the SQL, the cache or the query, surfaces as a
            // plain Exception that carries only this message.
            throw new Exception("getting of own server informations failed.");
        }

        return table;
    }

    /**
     * <P>自サーバのサーバコードを取得する。
     *
     * @param pContext context
     * @return 自サーバのサーバコード
     * @exception Exception 自サーバ情報の取得に失敗した場合
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public static String getOwnServerCode(DocContext pContext)
    throws Exception {
        String serverCode = null;

        DocDbTable docDbTable = getOwnServerInfo(pContext);

        // Reads SVR_CODE from the table exactly as getOwnServerInfo returns it, without calling
        // rowFirst first.
        serverCode = docDbTable.getString("SVR_CODE");

        return serverCode;
    }

    /**
     * <P>自サーバ情報のキャッシュを削除する。
     *
     * @param pContext context
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public static void removeCacheOwnServerInfo(DocContext pContext)
    throws Exception {
        DocDbTable table = new DocDbTable(pContext, "T_SVR");

        DocWhere docWhere = new DocWhere(pContext.getDbResourceFactory());
        DocValueInterface docValueInterface = pContext.createValue("OWN_FLAG");
        docValueInterface.setString("1");
        docWhere.and(new DocWhereCompare(pContext.getDbResourceFactory(), DocWhereCompare.EQ,
                                         docValueInterface));

        // Rebuilds exactly the query that getOwnServerInfo uses so the removed key matches the
        // cached one; the next getOwnServerInfo call then reads the database again.
        String query = pContext.createSelectSql(table, table.getTableName(), docWhere, null, null);

        pContext.getCacheManagerSimple().removeCacheObject(query);
    }

    /**
     * <P>ファイルからサーバ情報を読み込む。
     *
     * @return ファイルに登録されたサーバ情報
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    private Vector getSvrLstFrmFile()
    throws Exception {
        Vector servers = new Vector();

        // サーバ一覧ファイルのパスを取得する
        String filePath = context.getProperty().getValue("/b2bop/server/list/filepath");
        // The configured path is resolved by the application's getAbsolutePath before the
        // existence check.
        filePath = context.getApplication().getAbsolutePath(filePath);

        context.getSysLog().debugWrite("serverlist = " + filePath);

        File file = new File(filePath);

        // A missing file is both recorded on the context and thrown as SVR080-E, whereas the
        // format error below is only thrown.
        if (!file.exists()) {
            // サーバ一覧ファイルが存在しない場合
            DocApplicationException ue = new DocApplicationException();
            ue.setMessage(new DocMessage("SVR080-E"));
            context.addMessage(ue);
            throw ue;
        }

        // サーバ一覧ファイルをＷｅｂアプリケーションルートフォルダからの相対パスとして
        // アクセス可能なとき、サーバ一覧ファイルからサーバ情報を取得する
        String encode = context.getProperty().getValue("/file/input/encode");
        BufferedReader bufferedReader = null;
        String workString = null;
        boolean flag = false;
        int i = 1;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(
                                                              new FileInputStream(filePath),
                                                              encode));

            while (!flag) {
                workString = bufferedReader.readLine();

                // Reading stops at end of file; i counts lines from 1 and is used only in the
                // debug log.
                if (workString == null) {
                    flag = true;
                } else {
                    context.getSysLog()
                           .debugWrite("ファイル内容 " + i + " 行目 = "
                                       + workString.trim());
                    workString = workString.trim();

                    // StringTokenizer skips empty fields, so "a,,b" gives two tokens and a blank
                    // line gives none; both then fail the count check.
                    StringTokenizer st = new StringTokenizer(workString, ",");

                    // Every line must split into exactly 7 fields; the first bad line aborts the
                    // whole read with SVR090-E and no servers are returned.
                    if (st.countTokens() != 7) {
                        // サーバ一覧ファイルのフォーマットに不正がある
                        DocApplicationException ue = new DocApplicationException();
                        ue.setMessage(new DocMessage("SVR090-E"));
                        throw ue;
                    }

                    // Because the count is exactly 7 at this point, the do-while always fills
                    // strParts[0] through strParts[6].
                    String[] strParts = new String[st.countTokens()];
                    int j = 0;

                    do {
                        strParts[j] = st.nextToken();
                        j++;
                    } while (st.hasMoreTokens());

                    // Each element of the returned Vector is one such String[7], kept in file
                    // order.
                    servers.add(strParts);
                }

                i++;
            }

            return servers;
        } catch (Exception e) {
            throw e;
        } finally {
            // The reader is closed in finally, whether parsing succeeds or throws.
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    /**
     * <P>自サーバ以外のサーバ一覧をすべて取得する。
     *
     * @return サーバ一覧
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public DocDbTable getOtherServerListAll()
    throws Exception {
        // サーバマスタテーブルのテーブルオブジェクトを生成する
        DocDbTable docDbTable = new DocDbTable(context, "T_SVR");

        // 検索条件を作成する
        DocWhere docWhere = new DocWhere(dbResFactory);
        DocValueInterface dSvrCode = context.createValue("SVR_CODE");
        // The own server code comes from the cached getOwnServerInfo, and the NE term then keeps
        // every other T_SVR row.
        dSvrCode.setString(getOwnServerCode(context));
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.NE, dSvrCode));

        // ソート順を作成する
        DocOrder docOrder = new DocOrder(context);
        // Rows are ordered by DSP_ORDR, with SVR_CODE breaking ties; the other list methods use
        // the same order.
        docOrder.add("DSP_ORDR");
        docOrder.add("SVR_CODE");

        this.select(docDbTable, docDbTable.getTableName(), docWhere, null, docOrder);

        return docDbTable;
    }

    /**
     * <P>自サーバ以外のサーバ一覧を取得する。
     *
     * @param pFlag true 関連フラグ 10 以上 / false 関連フラグ 20 以上
     * @return サーバ一覧
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public DocDbTable getOtherServerList(boolean pFlag)
    throws Exception {
        // サーバマスタテーブルのテーブルオブジェクトを生成する
        DocDbTable docDbTable = new DocDbTable(context, "V_SVRSEL");

        // 検索条件を作成する
        DocWhere docWhere = new DocWhere(dbResFactory);
        // Reads the V_SVRSEL view and filters only on SVR_RFLG >= "10" when pFlag is true or >=
        // "20" when false; no server code or OWN_FLAG term is added here.
        DocValueInterface docValueInterface = context.createValue("SVR_RFLG");

        if (pFlag) {
            docValueInterface.setString("10");
        } else {
            docValueInterface.setString("20");
        }

        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.GE, docValueInterface));

        // ソート順を作成する
        DocOrder docOrder = new DocOrder(context);
        docOrder.add("DSP_ORDR");
        docOrder.add("SVR_CODE");

        this.select(docDbTable, docDbTable.getTableName(), docWhere, null, docOrder);

        return docDbTable;
    }

    /**
     * <P>自サーバ以外のサーバ一覧を取得する。
     *
     * @return サーバ一覧
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public DocDbTable getOtherServerList()
    throws Exception {
        // サーバマスタテーブルのテーブルオブジェクトを生成する
        DocDbTable docDbTable = new DocDbTable(context, "T_SVR");

        // 検索条件を作成する
        DocWhere docWhere = new DocWhere(context);
        DocValueInterface docValueInterface = context.createValue("OWN_FLAG");
        // Other servers are picked as T_SVR rows with OWN_FLAG 0, rather than by excluding the own
        // server's code as getOtherServerListAll does.
        docValueInterface.setString("0");
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValueInterface));

        // ソート順を作成する
        DocOrder docOrder = new DocOrder(context);
        docOrder.add("DSP_ORDR");
        docOrder.add("SVR_CODE");

        this.select(docDbTable, docDbTable.getTableName(), docWhere, null, docOrder);

        return docDbTable;
    }

    /**
     * <P>自サーバ以外のサーバ一覧を取得する。
     *
     * @param pSvrCode 除外するサーバコード
     * @param pFlag    true 関連フラグ 10 以上 / false 関連フラグ 20 以上
     * @return サーバ一覧
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public DocDbTable getOtherServerList(String pSvrCode, boolean pFlag)
    throws Exception {
        // 検索条件を作成する
        DocWhere docWhere = new DocWhere(context);
        DocValueInterface docValueInterface = context.createValue("SVR_RFLG");

        if (pFlag) {
            docValueInterface.setString("10");
        } else {
            docValueInterface.setString("20");
        }

        docWhere.and(new DocWhereCompare(context, DocWhereCompare.GE, docValueInterface));

        // サーバコードが入力された場合はそのサーバを除外し、入力されなかった場合は自サーバを除外
        if ((pSvrCode != null) && (!"00000".equals(pSvrCode))) {
            docValueInterface = context.createValue("SVR_CODE", pSvrCode);
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.NE, docValueInterface));
        } else {
            docValueInterface = context.createValue("OWN_FLAG", "0");
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValueInterface));
        }

        // ソート順を作成する
        DocOrder docOrder = new DocOrder(context);
        docOrder.add("DSP_ORDR");
        docOrder.add("SVR_CODE");

        // The view table object is created only after the condition is built and is filled by the
        // select below.
        DocDbTable docDbTable = new DocDbTable(context, "V_SVRSEL");

        this.select(docDbTable, docDbTable.getTableName(), docWhere, null, docOrder);

        return docDbTable;
    }

    /**
     * <P>自サーバとの関連フラグの取得
     *
     * @param pFrmSvrCode 取得元サーバコード
     * @return サーバ関連フラグ
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public String getSvrRflgToOwnSvr(String pFrmSvrCode)
    throws Exception {
        // "00" is returned when the source server has no relation row pointing at the own server.
        String svrRflg = "00";

        int recCnt = 0;

        // サーバ関係情報の取得
        DocDbTable sreTable = new DocDbTable(context, "T_SRE");

        // 取得元サーバコードが指定サーバコードと一致するレコードを検索する。
        // ソート順：配送先サーバコード　降順
        String[] key = { "TO_SVCD" };
        // Loads every relation row of pFrmSvrCode sorted by TO_SVCD descending (pAsc false), with
        // start row 1 and line count -1.
        recCnt = getServerSreBySvrCode(sreTable, pFrmSvrCode, key, false, 1, -1);

        // Scanning happens only when both the separate count and the loaded row count are above
        // zero.
        if ((recCnt > 0) && (sreTable.getRowCount() > 0)) {
            String ownSvcd = getOwnServerCode(context);
            sreTable.rowFirst();

            while (!sreTable.isEndOfRow()) {
                // The first row whose destination is the own server code wins, and its SVR_RFLG
                // becomes the result.
                if (sreTable.getString("TO_SVCD").equals(ownSvcd)) {
                    // サーバ関係情報あり
                    svrRflg = sreTable.getString("SVR_RFLG");

                    break;
                }

                sreTable.rowNext();
            }
        }

        return svrRflg;
    }

    /**
     * <P>サーバ関連フラグチェック
     *
     * @param pFrmSvrCode  サーバコード
     * @param pVliSvrRflg  必要とする関連フラグ値
     * @return true 可 / false 不可
     * @exception Exception 例外
     * @deprecated このメソッドは使用しません
     */
    @Deprecated
    public boolean chkSvrRflgToOwnSvr(String pFrmSvrCode, String pVliSvrRflg)
    throws Exception {
        boolean result = false;

        // 関連フラグの取得
        String dbSvrRflgStr = getSvrRflgToOwnSvr(pFrmSvrCode);

        // Both flags are compared as integers, so a stored "20" against a required "10" gives
        // true, and the default "00" passes only when the required value parses to 0 or less. A
        // non-numeric or null flag throws NumberFormatException, which is not caught here.
        int dbSvrRflg = Integer.parseInt(dbSvrRflgStr);
        int reqSvrRflg = Integer.parseInt(pVliSvrRflg);

        // ＤＢの設定が上位権限の場合は、true とする
        if (dbSvrRflg >= reqSvrRflg) {
            result = true;
        }

        return result;
    }
}
