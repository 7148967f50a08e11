/*
 * Implements the action-box service for one flow variant, creating its action services and box
 * beans through the matching factories and stamping new boxes with class code "90". updateRequest
 * and endApproveActBox each run inside beginTran/commitTran, roll back on any exception and
 * rethrow it through createException. On final approval the chain is: storageDocuments, which
 * first calls moveFlowToOld to copy the prior edition's document and flow rows into the T_O*
 * tables and delete them; then finish flags on T_ACB and T_ACT; then an optional abolition finish;
 * then approval of the waiting action in a main flow. Helper services are cached per instance
 * through getSvc/registSvc keyed by class name.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocAbnormalException;
import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoException;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.dco.SvcDetailDocumentCommentV4;
import com.belnonex.pd.svc.doc.SvcOperationDocumentV4;
import com.belnonex.pd.svc.doc.SvcRelation;
import com.belnonex.pd.svc.doc.SvcRelationFactory;
import com.belnonex.pd.svc.file.SvcDuplicateExclusionV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * ACTBOX処理(全社規定).
 */
public class SvcFloStrActBox extends SvcFloActBox {

    /**
     * Resource keys passed to resm.getFormat in updateRequest; which key is used depends on the
     * box status and on whether the first action has a storage date.
     */
    private static final String  FLO_KEY_REQ_RUN  =  "/str/tflof150/svc/req/run";
    private static final String  FLO_KEY_REQ_RUD  =  "/str/tflof150/svc/req/rud";
    private static final String  FLO_KEY_REQ_FIN  =  "/str/tflof150/svc/req/fin";

    /**
     * コンストラクタ.
     * @param context コンテキスト.
     * @exception Exception Exceptionクラス.
     */
    public SvcFloStrActBox(DocContext context) throws Exception {
        super(context);
    }

    /**
     * 作用サービス取得.
     * @return SvcFloAct 作用サービス.
     * @exception Exception Exceptionクラス.
     */
    protected final SvcFloAct createActionService()  throws Exception {
        // Supplies SvcFloStrAct from SvcFloStrActFactory, so actions of boxes handled here use
        // this variant's action service.
        return SvcFloStrActFactory.create(context);
    }

    /**
     * アクションボックス取得.
     * @return SvcFloActBoxBean アクションボックスBean.
     * @param  actBoxData ACTBOXデータ.
     * @exception Exception Exceptionクラス.
     */
    protected final SvcFloActBoxBean createActBox(DocDbRowData actBoxData) throws Exception {
        // Wraps each loaded row in SvcFloStrActBoxBean, whose own factory methods point back to
        // SvcFloStrActBoxFactory and SvcFloStrActFactory.
        return new SvcFloStrActBoxBean(actBoxData);
    }

    /**
     * 依頼情報更新(申請時).
     * @param actBox アクションボックス
     * @exception Exception Exceptionクラス.
     */
    protected final void updateRequest(SvcFloActBoxBean actBox) throws Exception {

        try {
            // Everything up to commitTran shares one transaction; any exception rolls it back and
            // is rethrown wrapped with code RDB000-E.
            beginTran();
            // リソース取得
            UtlProperty resm  = context.getResource();

            // アクション取得
            Date    symd = null;
            // Only the first action is read and it is cast to SvcFloStrActBean, so a box handled
            // here must hold that type at index 0; with no actions symd stays null.
            if (actBox.getActionSize() > 0) {
                SvcFloStrActBean strAct = (SvcFloStrActBean)actBox.getAction(0);
                symd = strAct.getStoSymd().getValue();
            }
            // 依頼種別
            Date    date = new Date();
            // A finished box uses FLO_KEY_REQ_FIN with the current time; an unfinished box whose
            // first action has a date uses FLO_KEY_REQ_RUD with that date, and one without a date
            // uses FLO_KEY_REQ_RUN with a null date.
            String  resReq = FLO_KEY_REQ_FIN;
            if (actBox.getStatus() != ACB_STA_FIN) {
                date = symd;
                resReq = (symd != null) ? FLO_KEY_REQ_RUD : FLO_KEY_REQ_RUN;
            }
            // 依頼種別決定
            String  acbNamm = UtlString.n2s(actBox.getAcbNamm().getString());
            // The format arguments are the box name, passed through UtlString.n2s, followed by the
            // date chosen above.
            Object[] prmm  =  new Object[] {acbNamm, date};
            String  rrfStam  =  resm.getFormat(resReq,prmm);
            // Delegates to the inherited three-argument overload with the same "90" code that
            // createActBox writes into AcbClas, plus the formatted status text.
            updateRequest(actBox,"90",rrfStam);
            commitTran();
        } catch(Exception e) {
            rollbackTran();
            throw createException("update request failed.","RDB000-E",e);
        }
    }

    /**
     * アクションボックス作成処理.
     * @return アクションボックスBean.
     * @exception Exception Exceptionクラス.
     */
    final SvcFloActBoxBean createActBox() throws Exception {
        // Builds the box through the superclass and then overwrites its class code, so every box
        // created by this method carries "90".
        SvcFloActBoxBean actBox = super.createActBox();
        actBox.getAcbClas().setString("90");
        return actBox;
    }

    /**
     * 前アクションボックス承認済み(次ボックス要求)処理.
     * (承認ログ、承認メール後)
     * @param actBox アクションボックス.
     * @param info 要求情報.
     * @exception Exception Exceptionクラス.
     */
    void requestActBox(SvcFloActBoxBean actBox,SvcFloReqInfo info) throws Exception {
        // Before handing over to the superclass, each box after this one in the owner flow is
        // deployed and scanned; an enabled action with an empty ActPucd aborts the request with
        // SVC112-E, naming that action's box.
        SvcFlowBean   flowBean = actBox.getOwner();
        // 同名ボックス散在チェック
        for(int i=actBox.getIndex() + 1;i<flowBean.getActBoxSize();i++) {
            SvcFloActBoxBean    checkActBox = flowBean.getActBox(i);
            // Each box is deployed before its actions are enumerated, and each action is deployed
            // before isEnabled and getActPucd are read.
            checkActBox.deploy(context);
            Enumeration e = checkActBox.getActions();
            while (e.hasMoreElements()) {
                SvcFloActBean   act = (SvcFloActBean)e.nextElement();
                act.deploy(context);
                if (act.isEnabled()) {
                    // Disabled actions are skipped; the first enabled action whose ActPucd is
                    // empty after UtlString.n2s throws at once, leaving later boxes unchecked.
                    if (UtlString.n2s(act.getActPucd().getString()).length() == 0) {
                        Object[] params = new Object[]{act.getParent().getAcbNamm()};
                        throw new DocSvcException("SVC112-E",params);
                    }
                }
            }
        }
        // Reached only when no later enabled action failed the check.
        super.requestActBox(actBox,info);
    }

    /**
     * 前アクションボックス承認済み(フロー完了)処理.
     * @param actBox アクションボックス
     * @param info 要求情報
     * @exception Exception Exceptionクラス.
     */
    protected final void endApproveActBox(SvcFloActBoxBean actBox,SvcFloReqInfo info) throws Exception {
        try {
            // Document storage, finish flags, the abolition finish and main-flow approval share
            // this transaction, so one failure rolls all of them back.
            beginTran();
            // 登録文書の状態更新
            storageDocuments(actBox);

            // 同じフローに含まれて、完了するフローからの申請をWHERE句として更新する。
            DocWhere where = new DocWhere(context);
            where.and(new DocWhereCompare(context,DocWhereCompare.EQ,actBox.getFlwCode()));
            // The final filter is (flow code of this box) AND (ACB_NUMB = n1 OR ACB_NUMB = n2
            // ...), with one OR term per number that getFinishableActBoxNumbs returns when called
            // with 0 and this box's index.
            DocWhere subWhere = new DocWhere(context);
            // ボックス完了でフロー完了となるかどうかを判断
            SvcFlow svcFlow = null;
            List    finAcbNumbs = null;
            // The temporary SvcFlow is destroyed in finally, even when getFinishableActBoxNumbs
            // throws.
            try {
                svcFlow = SvcFlowFactory.create(context);
                finAcbNumbs = svcFlow.getFinishableActBoxNumbs(
                                        actBox.getOwner(),0,actBox.getIndex());
            } finally {
                if (svcFlow != null) {
                    svcFlow.destroy();
                }
            }
            Iterator i = finAcbNumbs.iterator();
            while(i.hasNext()) {
                String acbNumb = (String)i.next();
                subWhere.or(new DocWhereCompare(context,DocWhereCompare.EQ,context.createValue("ACB_NUMB",acbNumb)));
            }
            where.and(subWhere);
            // ACTBOX更新
            String[] cols = {"FIN_FLAG"};
            // The same filter is applied to T_ACB and then to T_ACT, so FIN_FLAG becomes "1" for
            // exactly the same box numbers in both tables; the table names come from
            // SvcFlow.getTableName for the parent flow.
            DocDbTable acbTable = new DocDbTable(context,cols);
            acbTable.addRowData();
            acbTable.setString("FIN_FLAG","1");
            this.updateMultiRecord(acbTable.getRowInfomation(),SvcFlow.getTableName(actBox.getParent(),"T_ACB"),where);

            // T_ACTも完了させる。
            String[] cols1 = {"FIN_FLAG"};
            DocDbTable actTable = new DocDbTable(context,cols1);
            actTable.addRowData();
            actTable.setString("FIN_FLAG","1");
            this.updateMultiRecord(actTable.getRowInfomation(),SvcFlow.getTableName(actBox.getParent(),"T_ACT"),where);
            // 終決時、Flowの削除フラグを立てる
            String aboFlag = UtlString.n2s(actBox.getParent().getAboFlag().getString());
            // finishAbolitionFlow runs only when the parent flow's AboFlag is "1", on its own
            // SvcFlow instance that is destroyed afterwards.
            if(aboFlag.equals("1")) {
                SvcFlow svcFlow1 = SvcFlowFactory.create(context);
                try {
                    svcFlow1.finishAbolitionFlow(actBox.getParent());
                } finally {
                    svcFlow1.destroy();
                }
            }

            // Main-flow approval runs last, after this flow's records are marked finished, and
            // still inside the same transaction.
            approveMainFlow(actBox);

            commitTran();
        } catch(Exception e) {
            rollbackTran();
            throw createException("end approved actbox failed.","RDB000-E",e);
        }
    }

    /**
     * 文書間の関係コピー/文書の操作.
     * @param actBox アクションBox.
     * @exception Exception Exceptionクラス.
     */
    final void copyRelation(SvcFloActBoxBean actBox) throws Exception {
        // 対象フローを取得
        SvcFlowBean flow = actBox.getParent();
        // Returns at once when the flow has no copy-relation rows; otherwise rows with ACR_CRFL
        // "1" add document relations, and rows with "0" copy the document into another category.
        if (flow.getCopyRelations().size() == 0 ) {
            return;
        }
        // すべての登録文書取得
        flow.selectBind(this.context);
        // selectBind is called first so that getBindData has the flow's bound document rows.
        Enumeration e = flow.getBindData();
        // すべての登録文書に対して、
        while(e.hasMoreElements()) {
            DocDbRowData bidData = (DocDbRowData)e.nextElement();
            String srcDocCode = bidData.getString("DOC_CODE");
            // すべて文書間関係情報に対して
            Iterator it = flow.getCopyRelations().iterator();
            while(it.hasNext()) {
                DocDbRowData acrData = (DocDbRowData)it.next();
                // For each bound document and each row flagged "1", COM_CODE is the target
                // document; with 2 documents and 3 such rows, up to 6 T_DRE inserts are tried,
                // each only if doCheckRelation finds no existing pair.
                if ("1".equals(acrData.getString("ACR_CRFL"))) {
                    String dstDocCode = acrData.getString("COM_CODE");
                    // 既に関係があるものを除いて、
                    if (doCheckRelation(this.context,srcDocCode,dstDocCode) == true) {
                        //コピー
                        SvcRelation svcRel = getSvcRelation();
                        // An insert failure does not stop the loops: it is caught and REL110-E is
                        // added to the context messages, so the remaining pairs are still
                        // processed.
                        try {
                            final DocDbTable relTable = new DocDbTable(this.context,"T_DRE");
                            svcRel.insertDocrel(relTable,srcDocCode,dstDocCode);
                        } catch(Exception ex) {
                            // 無視するが、メッセージを追加
                            this.context.addMessage(new DocFormInfoException("REL110-E"));
                        }
                    }
                }
            }
        }
        // 文書の操作(ルートボックスの1番目のアクションから文書コードを取得)
        SvcFloCreActBean  creAct = (SvcFloCreActBean)flow.getActBox(0).getAction(0);
        // The document code comes from the first action of box 0, cast to SvcFloCreActBean, so the
        // root box must start with that type; the source category is the flow's CatCode.
        String docCode = creAct.getDocCode().getString();
        String fromCatCode = flow.getCatCode();
        Iterator ir = flow.getCopyRelations().iterator();
        while(ir.hasNext()) {
            DocDbRowData acrData = (DocDbRowData)ir.next();
            // Rows with ACR_CRFL "0" name a target category in COM_CODE; LNK_FLAG "1" makes
            // copyDocument run with isLink true.
            if ("0".equals(acrData.getString("ACR_CRFL"))) {
                String toCatCode = acrData.getString("COM_CODE");
                boolean isLink = false;
                if ("1".equals(acrData.getString("LNK_FLAG"))) {
                    isLink = true;
                }
                // A missing target category throws VAL990-E at the first such row, so later rows
                // are not processed and copies already made in this loop are not undone by this
                // method.
                if (getSvcFacilityCategoryV4().isExistCategory(toCatCode) == true ) {
                    SvcOperationDocumentV4 svcOpe = getSvcOperationDocumentV4();
                    svcOpe.copyDocument(fromCatCode,toCatCode,docCode,isLink);
                } else {
                    throw new DocSvcException("VAL990-E");
                }
            }
        }
    }

    /**
     * 文書間関係サービス取得.
     * @return SvcRelation
     * @exception Exception Exceptionクラス.
     */
    private final SvcRelation getSvcRelation() throws Exception {
        // Creates the relation service on first use and registers it under its class name, so
        // later calls on this instance reuse it.
        SvcRelation svc = (SvcRelation)getSvc(SvcRelation.class.getName());
        if (svc == null) {
            svc = SvcRelationFactory.create(context);
            registSvc(SvcRelation.class.getName(),svc);
        }
        return svc;
    }

    /**
     * 文書操作サービス取得.
     * @return SvcOperationDocumentV4
     * @exception Exception Exceptionクラス.
     */
    private final SvcOperationDocumentV4 getSvcOperationDocumentV4() throws Exception {
        // Same lazy create-and-register pattern, used by copyRelation for the document copy.
        SvcOperationDocumentV4 svc = (SvcOperationDocumentV4)getSvc(SvcOperationDocumentV4.class.getName());
        if (svc == null) {
            svc = new SvcOperationDocumentV4(this.context);
            registSvc(SvcOperationDocumentV4.class.getName(),svc);
        }
        return svc;
    }

    /**
     * カテゴリサービス取得.
     * @return SvcFacilityCategoryV4
     * @exception Exception Exceptionクラス.
     */
    private final SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
        // Same lazy pattern; used only to check that a target category exists before copying.
        SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4)getSvc(SvcFacilityCategoryV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityCategoryV4(this.context);
            registSvc(SvcFacilityCategoryV4.class.getName(),svc);
        }
        return svc;
    }

    /**
     * フロー完了時の文書の移動・状態更新を行う.
     * @param actBox アクションボックス.
     * @exception Exception Exceptionクラス.
     */
    private void storageDocuments(SvcFloActBoxBean actBox) throws Exception {


        // 変更前のフローは過去へ
        moveFlowToOld(actBox.getParent());

        // 登録文書の条件作成
        SvcFlowBean flow = actBox.getParent();
        // moveFlowToOld has already archived the previous edition; the bound documents of this
        // flow are read next.
        flow.selectBind(this.context);
        // Builds (DOC_CODE = d AND COM_EDIN = e) OR ... with one term per bound row, and counts
        // those rows; for example, three bound documents give docCount 3, which is later compared
        // with the T_DOC update count.
        DocWhere whereAllDocs = new DocWhere(this.context);
        int docCount = 0;
        Enumeration e = flow.getBindData();
        while(e.hasMoreElements()) {
            DocDbRowData bidData = (DocDbRowData)e.nextElement();

            DocWhere whereDoc = new DocWhere(this.context);
            whereDoc.and(new DocWhereCompare(this.context,DocWhereCompare.EQ,bidData.getDocValue("DOC_CODE")));
            whereDoc.and(new DocWhereCompare(this.context,DocWhereCompare.EQ,bidData.getDocValue("COM_EDIN")));
            whereAllDocs.or(whereDoc);
            docCount++;
        }

        // 文書の状態・更新者情報の更新
        DocDbTable table = new DocDbTable(this.context,
            new String[]{"STA_CLAS","NEW_FLAG","COM_UYMD","COM_UUCD","COM_UUMM"});
        // Each matched document gets STA_CLAS "90", NEW_FLAG "1", the current time, and the user
        // code and name of the context account.
        table.addRowData();
        table.setString("STA_CLAS","90");
        table.setString("NEW_FLAG","1");
        ((DocValueDateTime)table.getDocValue("COM_UYMD")).setValue(new Date());
        table.setString("COM_UUCD",this.context.getAccount().getUserCode());
        table.setString("COM_UUMM",this.context.getAccount().getUserName());

        String docTblName = SvcFlow.getTableName(flow,"T_DOC");
        int updCount = updateMultiRecord(table.getRowInfomation(),docTblName,whereAllDocs);

        checkUpdateCount(docCount,updCount,docTblName);

        // コメント情報の更新(T_DOC)
        Enumeration<DocDbRowData> e1 = flow.getBindData();
        // getBindData is called again to get a fresh enumeration; each bound document's comment
        // data is then rewritten in T_DOC.
        while(e1.hasMoreElements()) {
            DocDbRowData bidData = e1.nextElement();
            resetNewDocCommentData(bidData.getDocValue("DOC_CODE").getString());
        }
    }

    /**
     * 最新文書に対して、コメントを更新する.
     * @param docCode 文書コード.
     * @exception Exception Exceptionクラス.
     */
    private void resetNewDocCommentData(String docCode) throws Exception {
        // The comment service is cached like the others; its row, built for the document code and
        // 0, updates T_DOC, and the count is checked against an expected 1.
        SvcDetailDocumentCommentV4  svc = (SvcDetailDocumentCommentV4)getSvc(SvcDetailDocumentCommentV4.class.getName());
        if (svc == null) {
            svc = new SvcDetailDocumentCommentV4(this.context);
            registSvc(SvcDetailDocumentCommentV4.class.getName(),svc);
        }
        DocDbRowData rowData = svc.createDocDbRowData(docCode,0);
        int count = update(rowData,"T_DOC");
        checkUpdateCount(1,count,"T_DOC");
    }

    /**
     * 変更前のフローを過去へ移動.
     * @param curFlow 現在のフロー.
     * @exception Exception Exceptionクラス.
     */
    private void moveFlowToOld(SvcFlowBean curFlow) throws Exception {
        // ルートBOXのアクション情報を取得する
        SvcFloCreActBean  creAct = (SvcFloCreActBean)curFlow.getActBox(0).getAction(0);
        // 現在の文書、差分を取得し
        String curDocCode = creAct.getDocCode().getString();
        // The previous edition is looked up by the same DOC_CODE with COM_EDIN one lower; for
        // example, a current COM_EDIN of 3 selects edition 2.
        int curComEdin = ((DocValueInteger)creAct.getComEdin()).getValue();
        // 過去の文書は差分 -1 分だ
        DocWhere where = new DocWhere(this.context);
        where.and(new DocWhereCompare(
            this.context,DocWhereCompare.EQ,this.context.createValue("DOC_CODE",curDocCode)));
        where.and(new DocWhereCompare(
            this.context,DocWhereCompare.EQ,this.context.createValue("COM_EDIN",(curComEdin-1))));
        DocDbTable table = new DocDbTable(this.context,new String[]{"FLW_CODE"});

        // When T_BID has no row for that edition there is no previous flow, and the method returns
        // without archiving anything.
        this.select(table,"T_BID",where,null,null,1,1);
        if (table.getRowCount() <= 0) {
            return;
        }

        // The previous flow code drives two filters: whereAllDocs matches every DOC_CODE/COM_EDIN
        // pair bound to that flow, and whereFlow matches FLW_CODE in the flow tables.
        String prevFlwCode = table.getString("FLW_CODE");
        // 旧フローのBIDからすべて文書を割り出す。
        where = new DocWhere(this.context);
        where.and(new DocWhereCompare(
            this.context,DocWhereCompare.EQ,this.context.createValue("FLW_CODE",prevFlwCode)));

        table = new DocDbTable(this.context,new String[]{"DOC_CODE","COM_EDIN"});
        this.select(table,"T_BID",where,null,null);


        DocWhere whereAllDocs = new DocWhere(this.context);
        // Walks the selected rows with isEndOfRow and rowNext, adding one OR term per pair.
        while(!table.isEndOfRow()) {
            DocWhere whereDoc = new DocWhere(this.context);
            whereDoc.and(new DocWhereCompare(this.context,DocWhereCompare.EQ,table.getDocValue("DOC_CODE")));
            whereDoc.and(new DocWhereCompare(this.context,DocWhereCompare.EQ,table.getDocValue("COM_EDIN")));
            whereAllDocs.or(whereDoc);

            table.rowNext();
        }

        DocWhere whereFlow = new DocWhere(this.context);
        whereFlow.and(new DocWhereCompare(
                this.context,DocWhereCompare.EQ,this.context.createValue("FLW_CODE",prevFlwCode)));

        // T_DOC => T_ODOC
        selectInsert("T_ODOC","T_DOC",whereAllDocs,this.context.createValue("NEW_FLAG","0"));

        // T_DAT => T_ODAT
        selectInsert("T_ODAT","T_DAT",whereAllDocs);

        // T_DCO => T_ODCO
        selectInsert("T_ODCO","T_DCO",whereAllDocs);

        // T_DSE => T_ODSE
        selectInsert("T_ODSE","T_DSE",whereAllDocs);

        // T_DAB => T_ODAB
        selectInsert("T_ODAB","T_DAB",whereAllDocs);

        // 重複除外機能が有効の場合、重複情報も過去へ移動する
        if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled") == true) {
            // When duplicate exclusion is enabled in DocumalConfig, duplicate data is copied
            // through SvcDuplicateExclusionV4, and T_DBR rows are copied to T_ODBR and deleted
            // before the document tables are cleared.
            SvcDuplicateExclusionV4 svcDup = (SvcDuplicateExclusionV4)getSvc(SvcDuplicateExclusionV4.class.getName());
            if (svcDup == null) {
                svcDup = new SvcDuplicateExclusionV4(this.context);
                registSvc(SvcDuplicateExclusionV4.class.getName(),svcDup);
            }
            svcDup.copyDuplicateToOld(whereAllDocs);
            selectInsert("T_ODBR","T_DBR",whereAllDocs);
            delete("T_DBR",whereAllDocs);
        }

        // Deletes start only after every document table has been copied into its T_O* table; the
        // T_ODOC copy is given a NEW_FLAG value of "0".
        delete("T_DOC",whereAllDocs);
        delete("T_DAT",whereAllDocs);
        delete("T_DCO",whereAllDocs);
        delete("T_DSE",whereAllDocs);
        delete("T_DAB",whereAllDocs);

        // T_FLW => T_OFLW
        selectInsert("T_OFLW","T_FLW",whereFlow);

        // T_ACB => T_OACB
        selectInsert("T_OACB","T_ACB",whereFlow);

        // T_ACT => T_OACT
        selectInsert("T_OACT","T_ACT",whereFlow);

        // T_PCR => T_OPCR
        selectInsert("T_OPCR","T_PCR",whereFlow);

        // T_PAP => T_OPAP
        selectInsert("T_OPAP","T_PAP",whereFlow);

        // T_PDI => T_OPDI
        selectInsert("T_OPDI","T_PDI",whereFlow);

        // T_PST => T_OPST
        selectInsert("T_OPST","T_PST",whereFlow);

        // T_ACR => T_OACR
        selectInsert("T_OACR","T_ACR",whereFlow);

        // T_BID => T_OBID
        selectInsert("T_OBID","T_BID",whereFlow);

        // The flow tables follow the same copy-then-delete order under whereFlow; T_BID, which the
        // lookups above read, is copied and deleted last.
        delete("T_FLW",whereFlow);
        delete("T_ACB",whereFlow);
        delete("T_ACT",whereFlow);
        delete("T_PCR",whereFlow);
        delete("T_PAP",whereFlow);
        delete("T_PDI",whereFlow);
        delete("T_PST",whereFlow);
        delete("T_ACR",whereFlow);
        delete("T_BID",whereFlow);
   }

   /**
    * 本フローを承認する.<br />
    * 今完了しようとしているフローに本フローがある場合、本フローの該当アクションを承認する。
    * @param actBox アクションボックス.
    * @exception Exception Exceptionクラス.
    */
   private void approveMainFlow(SvcFloActBoxBean actBox) throws Exception {
       // Only a flow with a non-empty MafCode continues; the main flow is then loaded by that code
       // and searched for a SvcFloAppActBean, inside a SvcFloAppActBoxBean, whose SufCode equals
       // this box's flow code.
       String mafCode = actBox.getOwner().getMafCode().getString();

       // 本フローコードを取得し、親フローに戻る
       if(mafCode == null || mafCode.length() == 0) {
           return;
       }

       SvcFlow svcFlow = SvcFlowFactory.create(context);
       // The current account is saved before anything changes, so the finally block can restore it
       // even when approval throws.
       DocAccount saveAccount = context.getAccount();
       try {
           SvcFlowBean svcFlowBean = svcFlow.selectFlow(mafCode);
           Enumeration eb = svcFlowBean.getActBoxs();
           String acbNumb = null;
           String actNumb = null;
           while (eb.hasMoreElements())
           {
               SvcFloActBoxBean actBoxBean = (SvcFloActBoxBean)eb.nextElement();
               if (actBoxBean instanceof SvcFloAppActBoxBean) {
                   Enumeration et = actBoxBean.getActions();
                   while (et.hasMoreElements())
                   {
                       SvcFloActBean actBean = (SvcFloActBean)et.nextElement();
                       if (actBean instanceof SvcFloAppActBean) {
                           SvcFloAppActBean appActBean = (SvcFloAppActBean)actBean;
                           String sufCode = appActBean.getSufCode().getString();
                           if (sufCode != null) {
                               if (sufCode.equals(actBox.getFlwCode().getString())) {
                                   acbNumb = appActBean.getAcbNumb().getString();
                                   actNumb = appActBean.getActNumb().getString();
                                   break;
                               }
                           }
                       }
                   }
               }
           }
           // With no matching action, DocAbnormalException is thrown; endApproveActBox then rolls
           // back and wraps it.
           if ((acbNumb == null) || (actNumb == null)) {
               throw new DocAbnormalException("no exists main flow");
           }

           // AcbNumb and ActNumb are parsed with Integer.parseInt to fetch the box and action by
           // key; a non-numeric value throws NumberFormatException.
           SvcFloActBoxBean svcFloActBoxBean = svcFlowBean.getActBoxByKey(Integer.parseInt(acbNumb));
           SvcFloActBean svcFloActBean = svcFloActBoxBean.getActionByKey(Integer.parseInt(actNumb));
           SvcFloAppAct svcFloAppAct = new SvcFloAppAct(context);
           // 承認者のアカウントに切り替える。
           DocAccount docAccount = new DocAccount();
           // The context account is switched to the one loaded from the action's ActPucd, so
           // approveAction runs as that account; before that, the sub flow is attached and the
           // main flow is deployed and updated.
           docAccount.setAccountFromDB(svcFloActBean.getActPucd().getString(),context);
           context.setAccount(docAccount);
           // 本フローにサブフローをセットする
           svcFlowBean.setSubFlow(actBox.getParent());

           svcFlowBean.deployAndUpdate(context);
           svcFloAppAct.approveAction(svcFloActBean);
       }
       finally {
           svcFlow.destroy();
           // アカウントを元に戻す
           context.setAccount(saveAccount);
       }
   }

   /**
    * 既に文書に関係があるかどうか.
    * @param context コンテキスト.
    * @param srccode 元文書コード.
    * @param dstcode 先文書コード.
    * @return true:関係なし false:関係あり.
    */
   private boolean doCheckRelation(DocContext context, String srccode, String dstcode) throws Exception {
       // Counts T_DRE rows with this DOC_CODE and DOC_CODR and returns true only for a count of 0,
       // meaning no relation exists yet and copyRelation may insert one.
       final DocWhere where = new DocWhere(context);
       where.and(new DocWhereCompare(context,DocWhereCompare.EQ,context.createValue("DOC_CODE",srccode)));
       where.and(new DocWhereCompare(context,DocWhereCompare.EQ,context.createValue("DOC_CODR",dstcode)));
       int count = getRecCount("T_DRE",where);
       if (count == 0) {
           return true;
       } else {
           return false;
       }
   }
}
