/*
 * Creates workflows by copying an existing workflow and its documents into a target category, and
 * looks up the documents, sub-workflows, approval rows and company code tied to a workflow. Both
 * creation methods follow one order: check the category, build and reset the flow, copy each
 * document, deploy and insert the flow, write T_BID links with the new flow code, then bind the
 * next step and send the request. The lookups read the current tables (T_FLW, T_BID, T_DOC) first
 * and fall back to the old-version tables (T_OFLW, T_OBID, T_ODOC) when nothing is found.
 * getSubDocuments walks sub-workflows recursively through MAF_CODE. Helper services are fetched
 * lazily and cached through the inherited getSvc/registSvc registry, so each service type is built
 * at most once per registry.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.category.SvcSecurityCategoryV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDreV4;
import com.belnonex.pd.svc.dom.SvcFacilityDocumentMasterV4;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 機能名：ワークフロー制御サービス.
 */
@SuppressWarnings({"javadoc"})
public class SvcFacilityFlowV4 extends SvcAbstractFacilityV4 {
    
    /** ロガーインスタンス。 */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcFacilityFlowV4.class);
    
    /**
     * コンストラクタ.
     * @param argContext コンテキスト
     * @throws Exception 
     */
    public SvcFacilityFlowV4(final DocContext argContext) throws Exception {
        // The base class keeps the context; the rest of this class uses the inherited context and
        // account fields.
        super(argContext);
        
        // The guard skips building the trace message when trace logging is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    // 作成参照機能

    /**
     * 既存ワークフローを参照してワークフローを作成する。
     * @param catCode カテゴリコード
     * @param orgFlwCode 元ワークフローコード
     * @param refFlmCode 参照先ワークフローマスタコード
     * @param copyAttach 添付ファイルコピー区分
     * @return 作成されたワークフロー
     * @throws Exception 例外
     */
    public final SvcFlowBean createReference(
            final String catCode, final String orgFlwCode, 
            final String refFlmCode, final boolean copyAttach) throws Exception {
        // 作成前の条件をチェック
        checkForCreateReference(catCode);
        
        // 作成文書、ワークフローの作業用変数
        SvcFlowBean orgFlow = null;                             // 元ワークフロー
        // The maps are keyed "box order_action number" by getCreateActions, so original and new
        // create actions are paired by their position in the flow and not by identity.
        Map<String, SvcFloCreActBean> orgCreActs = null;        // 元ワークフロー作成アクションマップ
        SvcFlowBean refFlow = null;                             // 作成されたワークフロー
        Map<String, SvcFloCreActBean> refCreActs = null;        // 作成ワークフロー作成アクションマップ

        // Cached through getSvcFlow, so reset and the steps below all use the same SvcFlow
        // instance.
        SvcFlow svcFlow = getSvcFlow();
     
        // 参照ワークフローマスタコードがNullの場合は元ワークフローを複製する
        if (null == refFlmCode) {
            // In copy mode the new flow is a clone of the original, so its create actions sit
            // under the same keys as the original's and need no compatibility check.
            orgFlow = svcFlow.selectFlow(orgFlwCode);       // 元文書の関連ワークフローを取得する
            orgCreActs = getCreateActions(orgFlow);         // 元ワークフローから作成アクションを取得
            refFlow = (SvcFlowBean) orgFlow.clone();        // ワークフローのコピー
            refCreActs = getCreateActions(refFlow);         // クローンから作成アクションを取得
        } else {
            // 参照ワークフローマスタコードがNullでない場合は新規作成して作成アクションをチェック
            orgFlow = svcFlow.selectFlow(orgFlwCode);       // 元文書の関連ワークフローを取得する
            // The original's actions are read here so they can be matched against the actions of
            // the flow built from the master.
            orgCreActs = getCreateActions(orgFlow);         // 元ワークフローから作成アクションを取得
            // The new flow is built from the referenced master, so its create actions may differ
            // from the original's and must be checked below.
            refFlow = svcFlow.createFlow(refFlmCode, catCode);// ワークフローを新規作成する
            refCreActs = getCreateActions(refFlow);         // 新規作成ワークフローから作成アクションを取得
            
            // 作成アクションをチェックする(同じ箇所に作成アクションがあるか。書類マスタが変更されていないか。)
            if (!checkSameCreateAction(refFlmCode, refCreActs, orgCreActs)) {
                // Thrown before any document, flow or T_BID row is written, so a mismatched master
                // leaves nothing behind.
                throw new DocSvcException("APP230-E");
            }
        }

        // ワークフローをリセット
        reset(refFlow);
        // The category is set after reset, which stamps creator, update and company fields but
        // does not set the category itself.
        refFlow.setCatCode(catCode);                     // カテゴリ変更
        
        // 作成ワークフロータスクにて指定された元文書、コピーした作成文書のテーブル
        DocDbTable bidTable = new DocDbTable(context, "T_BID");
        
        // The same account supplies the first-action user and the request sender further down.
        DocAccount account = context.getAccount();  // サービスアカウント
        
        // 同じ作成アクション毎に文書作成
        SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
        // The loop runs over the original's keys. In both branches every one of them exists in
        // refCreActs, because of the clone in copy mode and because of checkSameCreateAction in
        // master mode.
        for (Map.Entry<String, SvcFloCreActBean> entry : orgCreActs.entrySet()) {
            // Document data (code, edition, master) comes from the original action. The new action
            // receives the resulting keys.
            SvcFloCreActBean orgCreAct = entry.getValue();                  // 元の作成アクション
            // Looked up by the same key, so the created document is attached to the action at the
            // same position in the new flow.
            SvcFloCreActBean refCreAct = refCreActs.get(entry.getKey());    // 新しく作成された作成アクション
            // 文書管理コードが設定されている作成アクションのみ文書を作成する
            String docCode = UtilString.n2s(orgCreAct.getDocCode().getString());
            // nvlを設定するのでtrim不要
            if (docCode.length() > 0) {
                // 参照先作成文書の状態を決定するので文書の作成を先に実装
                int acbNumb = ((DocValueInteger) refCreAct.getAcbNumb()).getValue();     // AcbNumb
                // The box and action numbers of the new action decide the status of the created
                // document.
                int actNumb = ((DocValueInteger) refCreAct.getActNumb()).getValue();     // ActNumb 
                // The status is "10" only for action 1 of box 1. For example, box 1 action 1 gives
                // "10", while box 2 action 1 or box 1 action 2 gives "11".
                String staClas = "11";
                if (acbNumb == 1 && actNumb == 1) {
                    staClas = "10";
                }
                // In master mode this equals the new action's master, because
                // checkSameCreateAction compared the two values.
                String docMcod = orgCreAct.getDocMcod().getString();    // 作成元の書類マスタのコードからコピーした文書を作成する
                // The edition number selects which version of the source document is copied.
                int comEdin = ((DocValueInteger) orgCreAct.getComEdin()).getValue();  // 通し版数
                KeyDocument keyDoc = svcDoc.createReference(
                        catCode, docCode, comEdin, docMcod, copyAttach,
                        staClas);                           // ワークフロー接続の新しい文書を作成
                // ワークフローのアクションに関連する文書の管理コードを更新
                refCreAct.getDocCode().setString(keyDoc.getDocCode());
                ((DocValueInteger) refCreAct.getComEdin()).setValue(keyDoc.getComEdin());
                // 初回作成起票アクション時は登録者と起票者は同じ。
                if (acbNumb == 1 && actNumb == 1) {
                    // Only the first action of the first box is assigned to the current user.
                    // Other actions keep whatever user the flow already holds.
                    refCreAct.getActPucd().setString(account.getUserCode());
                }
                
                // 作成文書をT_BIDレコード作成対象として蓄える
                bidTable.addRowData();
                // Rows are only buffered here, because FLW_CODE is not read until after the flow
                // is inserted.
                bidTable.setString("DOC_CODE", refCreAct.getDocCode().getString());
                // The edition is the one returned by the document service, not the source edition.
                bidTable.setString("COM_EDIN", refCreAct.getComEdin().getString());
            }
        }

        // 作成されたワークフローを登録
        refFlow.deploy(context);
        // The flow is inserted before the T_BID rows, and its flow code is read afterwards to fill
        // each buffered row.
        svcFlow.insertFlow(refFlow);
        
        // ワークフローテーブルへの参照文書登録
        bidTable.rowFirst();
        // If no original action had a document code, the table has no rows and no T_BID record is
        // written.
        while (!bidTable.isEndOfRow()) {
            // The same flow code is written into every buffered row just before that row is
            // inserted.
            bidTable.setString("FLW_CODE", refFlow.getFlwCode().getString());   // ワークフローID設定
            insert(bidTable,"T_BID");
            bidTable.rowNext();
        }
        
        // bind次ステップを設定
        refFlow.selectBind(context);
        
        // ワークフロー送信処理
        SvcFloReqInfo reqInfo = new SvcFloReqInfo(
                account.getUserCode(), account.getUserName(), account.getUserMail(),
                "");
        // selectBind runs before request so that the send uses the next step it has set. The
        // fourth request field is left empty.
        refFlow.request(context, reqInfo);
        
        return refFlow;
    }
    

    /**
     * 
     * Create flow for copying other category
     * @param catCode 作成カテゴリコード
     * @param orgFlwCode 元ワークフローコード
     * @param refFlmCode 参照先ワークフローマスタコード
     * @param copyAttach 添付ファイルコピー区分
     * @param relateDocument 関連文書を付加するか
     * @return 作成されたワークフロー
     * @throws Exception 
     */
    public final SvcFlowBean createOtherReference(String catCode, String orgFlwCode, final String refFlmCode,
            final boolean copyAttach, final boolean relateDocument) throws Exception {
    	
        // 作成前の条件をチェック
        checkForCreateReference(catCode);
    	
        // Unlike createReference there is no copy mode: refFlmCode is always used to build the new
        // flow, and there is no create-action compatibility check.
        SvcFlow svcFlow = getSvcFlow(); // フローベースでワークフロー参照
        
        //ワークフロー取得（元）
        SvcFlowBean orgFlow = svcFlow.selectFlow(orgFlwCode); // 元文書の関連ワークフローを取得する
        
       
       // The flow is built from the master in the target category. The original flow is only used
       // as the source of the document.
       SvcFlowBean refFlow = svcFlow.createFlow(refFlmCode, catCode);// ワークフローを新規作成する
        
    
       
       // ワークフローリセット
       reset(refFlow);
       
       // The target category is set after reset, as in createReference.
       refFlow.setCatCode(catCode); //カテゴリチェンジ
       
       
       //先頭の作成アクションのみ取得
       SvcFloCreActBean orgCreAct = (SvcFloCreActBean)orgFlow.getActBox(0).getAction(0);
       // Only the first action of the first box is used on each side, and the cast needs that
       // action to be a create action. Any other create actions in either flow are ignored.
       SvcFloCreActBean refCreAct = (SvcFloCreActBean) refFlow.getActBox(0).getAction(0);            // 新しく作成された作成アクション
       
       
       // 以下、指定された文書をコピーして新規文書を作成
       String docCode = orgCreAct.getDocCode().getString();
       // The source document is identified by the original action's code and edition.
       int    comEdin = ((DocValueInteger) orgCreAct.getComEdin()).getValue();

       // The document master is taken from the new flow's action, unlike createReference, so the
       // copy follows the target master's document type.
       String docMcod = refCreAct.getDocMcod().getString();
       
       
       // 別カテゴリーへコピー 固定値設定
       SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
       // The status is fixed at "10", the same value createReference gives the first action of the
       // first box.
       KeyDocument keyDoc = svcDoc.createReference(catCode, docCode, comEdin, docMcod, copyAttach,"10");           // ワークフロー接続の新しい文書を作成
      
       // The new action now points at the copied document's code and edition.
       refCreAct.getDocCode().setString(keyDoc.getDocCode());
       ((DocValueInteger) refCreAct.getComEdin()).setValue(keyDoc.getComEdin());
          
       //ワークフロー実行-（起案）ユーザ = ワークフロー登録者
       refCreAct.getActPucd().setString(this.account.getUserCode());
       
       // 関連文書を付加する場合
       if (relateDocument) {
           // DREの追加を行うためのテーブル
           DocDbTable dreTable = new DocDbTable(context, new String[]{"DOC_CODE", "DOC_CODR"});
           // 行を追加
           dreTable.addRowData();
           // A single row links the source document (DOC_CODE) to the copy (DOC_CODR) and is
           // wrapped into the bean list the DRE service inserts.
           DocDbRowData dreData = dreTable.getRowInfomation();
           // DOC_CODE, DOC_CODRに値設定
           dreData.setString("DOC_CODE", orgCreAct.getDocCode().getString());
           // The copy's code is read from the action that was just updated, so this must come
           // after the setString above.
           dreData.setString("DOC_CODR", refCreAct.getDocCode().getString());
           SvcDetailListDocumentDreV4.Bean dreBean = new SvcDetailListDocumentDreV4.Bean(dreData);
           List<SvcDetailListDocumentDreV4.Bean> dreBeans = new ArrayList<>();
           dreBeans.add(dreBean);
           // DREの登録
           SvcDetailListDocumentDreV4 svcDre = getSvcDetailListDocumentDreV4();
           // The related-document link is written before the flow is deployed and inserted.
           svcDre.insertImpl(dreBeans, null);
       }
       
       
       
       // 作成されたワークフローを登録
       refFlow.deploy(context);
       // The flow is inserted first, so its flow code can be used in the T_BID row below.
       svcFlow.insertFlow(refFlow);
       
       
       // ワークフローテーブルへの参照文書登録
       DocDbTable bidTable = new DocDbTable(context, "T_BID");
       // Exactly one T_BID row is written, for the single copied document.
       bidTable.addRowData();
       bidTable.setString("FLW_CODE", refFlow.getFlwCode().getString());   // ワークフローID設定
       bidTable.setString("DOC_CODE", refCreAct.getDocCode().getString());
       bidTable.setString("COM_EDIN", refCreAct.getComEdin().getString());
       insert(bidTable,"T_BID");
       
       
       // bind次ステップを設定
       refFlow.selectBind(context);
       
       // 送信処理
       DocAccount account = context.getAccount();
       // The account is read from the context here, while the first-action user above came from
       // the inherited account field.
       SvcFloReqInfo reqInfo = new SvcFloReqInfo(account.getUserCode(), account.getUserName(), account.getUserMail(), "");
       refFlow.request(context, reqInfo);
    	
    	
		// The returned flow has already been inserted and requested.
		return refFlow;
	}    
    
    
    
    /**
     * ワークフロー作成文書参照作成時の必須条件をチェックする
     * @param catCode 作成カテゴリコード
     * @throws Exception 
     */
    private void checkForCreateReference(String catCode) throws Exception {
        // 作成カテゴリが最上位ディレクトリでない
        if (catCode.equals(getSvcFacilityCategoryV4().getCategoryInTopCode(catCode))) {
            // Rejected when the category's top code is the category itself, that is, when the
            // target is a top-level category.
            throw new DocValidateExceptionV4("DOC720-E");
        }
        
        // カテゴリ作成権限あり
        if (!getSvcSecurityCategoryV4().haveAuthority(catCode, "30")) {
            // Authority code "30" is required on the target category. A failure is reported as an
            // authority error, not a validation error.
            throw new DocAuthorityExceptionV4("SYS510-E"); 
        }
        
        // 文書作成数オーバーでない
        getSvcFacilityCategoryV4().checkLimit(catCode);
    }


    // フロー情報の取得
    
    /**
     * 指定されたワークフローに関連付けられた下位ワークフロー一覧を取得する。
     * @param argFlwCode 親となるワークフローのワークフローコード
     * @return 下位ワークフロー一覧
     * @throws Exception 
     */
    public final List<FlowInfo> getSubFlows(final String argFlwCode) throws Exception {
        // Only direct children are returned (rows whose MAF_CODE is the given flow), with no
        // recursion.
        List<FlowInfo> flwInfos = new ArrayList<FlowInfo>();
        
        DocWhere where = new DocWhere(context);
        where.or(new DocWhereCompare(
                context, DocWhereCompare.EQ, context.createValue("MAF_CODE", argFlwCode)));
                
        // 最新版文書のワークフロー取得
        DocDbTable flwTable = new DocDbTable(context, new String[] {"FLW_CODE"});
        // Rows from T_FLW are flagged as current version (false).
        select(flwTable, "T_FLW", where, null, null);
        while (!flwTable.isEndOfRow()) {
            FlowInfo flwInfo =
                    new FlowInfo(flwTable.getString("FLW_CODE"), false);
            flwInfos.add(flwInfo);
            flwTable.rowNext();
        }

        // 旧版文書のワークフロー取得
        flwTable = new DocDbTable(context, new String[] {"FLW_CODE"});
        // T_OFLW is always queried too, not only as a fallback, and its rows are flagged as old
        // version (true).
        select(flwTable, "T_OFLW", where, null, null);
        while (!flwTable.isEndOfRow()) {
            FlowInfo flwInfo =
                    new FlowInfo(flwTable.getString("FLW_CODE"), true);
            flwInfos.add(flwInfo);
            flwTable.rowNext();
        }
        
        return flwInfos;
    }

    /**
     * 指定されたワークフローに関連付けられた主文書一覧を取得する。
     * @param argFlwCode ワークフローコード
     * @return　関連主文書一覧
     * @throws Exception
     */
    public final List<DocumentInfo> getDocuments(final String argFlwCode) throws Exception {
        
        // A single equality on FLW_CODE selects every T_BID (or T_OBID) row of this workflow.
        DocWhere where = new DocWhere(context);
        where.or(new DocWhereCompare(
               context, DocWhereCompare.EQ, context.createValue("FLW_CODE", argFlwCode)));
        // getBidDoc leaves the table on its first row, which getDocumentInfos needs because it
        // reads from the current row onward.
        DocDbTable docTable = getBidDoc(where);
        
        // Each row becomes one DocumentInfo carrying the flow code, document key, old-version flag
        // and category.
        return getDocumentInfos(docTable);
    }
    
    /**
     * 新版のBIDテーブル、なければ旧版のBIDテーブルから文書情報を取得し、カテゴリコードを設定する
     * @param where where
     * @return BIDTable
     * @throws Exception 例外
     */
    protected final DocDbTable getBidDoc(final DocWhere where) throws Exception {
        // OLD_TBL and CAT_CODE are derived columns. They are marked non-select so the query fills
        // only the three real columns.
        DocDbTable docTable = new DocDbTable(
                context, new String[] {"FLW_CODE", "DOC_CODE", "COM_EDIN", "OLD_TBL", "CAT_CODE"});
        docTable.getColumnInfo().getFormInfo("OLD_TBL").setTypeSelect(false);
        docTable.getColumnInfo().getFormInfo("CAT_CODE").setTypeSelect(false);
        // 最新版文書のワークフロー取得
        select(docTable, "T_BID", where, null, null);
        
        // Every row comes from one table only: all from T_BID ("0"), or all from T_OBID ("1") when
        // T_BID returned nothing.
        String strOldTbl = "0";
        if (docTable.getRowCount() <= 0) {
            // 旧版文書のワークフロー取得
            strOldTbl = "1";
            select(docTable, "T_OBID", where, null, null);
        }
        // カテゴリコードを設定するテーブル
        docTable.rowFirst();
        while (!docTable.isEndOfRow()) {
            // The flag is written on every row before returning, so callers can tell which table
            // each row came from.
            docTable.setString("OLD_TBL", strOldTbl);
            // カテゴリコードを取得
            DocDbTable carTable = getSvcFacilityCategoryV4().getCarInfoByComCodeSubStance(docTable.getString("DOC_CODE"));
            if (carTable.getRowCount() > 0) {
                docTable.setString("CAT_CODE", carTable.getString("CAT_CODE"));
            }
            docTable.rowNext();
        }
        // 先頭行に戻す
        docTable.rowFirst();
        return docTable;
    }
    
    /**
     * 指定されたワークフローと、そこから下位のワークフローに関連付けられたすべての文書を取得する。
     * @param argFlwCode ワークフローコード
     * @return　関連文書一覧
     * @throws Exception 
     */
    public final List<DocumentInfo> getAllDocuments(final String argFlwCode) throws Exception {
        // 自分自身の添付文書を取得
        List<DocumentInfo> docInfos = getDocuments(argFlwCode);
       
        // 下位ワークフローを取得
        docInfos.addAll(getSubDocuments(argFlwCode));
        
        // The list holds this workflow's documents first, followed by those of all sub-workflows
        // at any depth.
        return docInfos;
    }

    /**
     * 指定されたワークフローの文書の全版のワークフローに関連付けられたすべての文書を取得する。
     * @param argFlwCode ワークフローコード
     * @return 関連文書一覧
     * @throws Exception 
     */
    public final List<DocumentInfo> getAllRevisionDocuments(final String argFlwCode) throws Exception {
        // An empty list is returned when the workflow has no linked document in either table.
        List<DocumentInfo> docInfos = new ArrayList<DocumentInfo>();
        
        DocWhere where = new DocWhere(context);
        DocValueInterface valFlwCode = context.createValue("FLW_CODE", argFlwCode);
        where.and(new DocWhereCompare(
                context, DocWhereCompare.EQ, valFlwCode));
        DocOrder order = new DocOrder(context);
        order.add("DOC_CODE");
        DocDbTable docTable = new DocDbTable(context, new String[] {"DOC_CODE"});
        // Sorted by DOC_CODE, with only one document code used as the key for finding every
        // workflow of that document.
        select(docTable, "T_BID", where, null, order, 1, 1);
        
        if (docTable.getRowCount() <= 0) {
            // 旧版文書のワークフロー取得
            select(docTable, "T_OBID", where, null, order, 1, 1);
        }
        
        // When neither T_BID nor T_OBID has a row, there is nothing to look up.
        if (docTable.getRowCount() <= 0) {
            // データがなければ抜ける
            return docInfos;
        }
        
        // 取得した文書管理コードで検索条件を作成する
        DocValueInterface valDocCode = docTable.getDocValue("DOC_CODE");
        where = new DocWhere(context);
        where.and(new DocWhereCompare(
                context, DocWhereCompare.EQ, valDocCode));
        
        // 全版のワークフロー取得
        HashSet<String> hashFlwCodes = new HashSet<String>();
        DocDbTable flwTable = new DocDbTable(context, new String[] {"FLW_CODE"});
        select(flwTable, "T_BID", where, null, null);
        flwTable.rowFirst();
        while (!flwTable.isEndOfRow()) {
            hashFlwCodes.add(flwTable.getString("FLW_CODE"));
            flwTable.rowNext();
         }
        // The same table object is queried again. Any rows it still holds only add flow codes that
        // are already in the set.
        select(flwTable, "T_OBID", where, null, null);
        flwTable.rowFirst();
        while (!flwTable.isEndOfRow()) {
            hashFlwCodes.add(flwTable.getString("FLW_CODE"));
            flwTable.rowNext();
        }

        // 取得されたすべてのワークフローに関連づいた文書を取得
        for (String flwCode : hashFlwCodes) {
            // Each flow is expanded with getAllDocuments, and results are appended without
            // removing duplicates across flows.
            docInfos.addAll(getAllDocuments(flwCode));
        }
        return docInfos;
    }
    
    // ワークフロー状態取得
    /**
     * フローコードを基にワークフロー承認情報を取得する。.
     * @param flwCode フローコード
     * @return ワークフロー承認情報(PAP)
     * @throws Exception 
     */
    public final DocDbTable getPapInfo(final String flwCode) throws Exception {
        // リターン用テーブル
        DocDbTable tablePAP = null;
        // The T_PAP rows for one workflow are filtered by FLW_CODE only.
        DocWhere docWhere = new DocWhere(context);
        
     
        DocValueInterface valueFlwCode = context.createValue("FLW_CODE", flwCode);
        
        DocWhereCompare comFlwCode = new DocWhereCompare(context, DocWhereCompare.EQ, valueFlwCode);
     
        // AND条件を作成
        docWhere.and(comFlwCode);
     
        // ORDER BYを作成
        DocOrder docOrder = new DocOrder(context);
        // Rows are ordered by box number, then by action number within a box, so they follow flow
        // order.
        docOrder.add("ACB_NUMB");
        docOrder.add("ACT_NUMB");
     
        // 永続化テーブルオブジェクト作成
        tablePAP = new DocDbTable(context, "T_PAP");
        
        // 実行
        select(tablePAP, "T_PAP", docWhere, null, docOrder);
    
        // The table is returned as select leaves it. No rowFirst is called here.
        return tablePAP;
    }

    /**
     * ワークフロー状態取得
     * @param flwCode フローコード
     * @return ワークフロー承認情報(PCR)
     * @throws Exception 
     */
    public final DocDbTable getPcrInfo(final String flwCode) throws Exception {
        // リターン用テーブル
        DocDbTable tablePAP = null;
        // Same query shape as getPapInfo, but on T_PCR.
        DocWhere docWhere = new DocWhere(context);
        
        DocValueInterface valueFlwCode = context.createValue("FLW_CODE", flwCode);
        DocWhereCompare comFlwCode = new DocWhereCompare(context, DocWhereCompare.EQ, valueFlwCode);
        
        // AND条件を作成
        docWhere.and(comFlwCode);
        
        // ORDER BYを作成
        DocOrder docOrder = new DocOrder(context);
        // Sorted by box, then action, matching the order of getPapInfo.
        docOrder.add("ACB_NUMB");
        docOrder.add("ACT_NUMB");
        
        // 永続化テーブルオブジェクト作成
        tablePAP = new DocDbTable(context, "T_PCR");
        
        // 実行
        select(tablePAP, "T_PCR", docWhere, null, docOrder);
        
        // The table is returned as select leaves it.
        return tablePAP;
    }
    
    /**
     * ワークフローをログインユーザーが実行できるかを取得する (上長ユーザーかまたは本人かを判定する).
     * @param actPucd アクション実行ユーザコード
     * @return 判定結果 (true : 可, false : 不可)
     * @throws Exception 
     */
    public final boolean isRunAccount(final String actPucd) throws Exception {
        // There are three ways to allow the run: the same user, a system administrator, or the
        // relationship checked by isAgeUser.
        boolean isRun = false;
        // A null actPucd never matches the current user, so it falls through to the admin and
        // isAgeUser checks.
        if (actPucd != null && actPucd.equals(this.account.getUserCode())) {
            // 本人が実行
            isRun = true;
        } else if (this.account.isSysAdm()) {
            // システム管理者の場合
            isRun = true;
        } else {
            // アクション実行ユーザコードは上長ユーザーかどうか？
            boolean isAgeUser = false;
            // The current user code is passed first and the action's user second. For example,
            // current user "U1" and actPucd "U2" call isAgeUser("U1", "U2").
            isAgeUser = getSvcFacilityUserV4().isAgeUser(this.account.getUserCode(), actPucd);
            if (isAgeUser) {
                // 上長ユーザーが実行
                isRun = true;
            }
        }
        // false is returned only when none of the three checks succeeded.
        return isRun;
    }
    
    
    // 業務ロジック
    
    /**
     * フローコードからBIDテーブールレコードを取得し、業務ロジックを適用する
     * @param flwCode フローコード
     * @return BIDT
     * @throws Exception 例外
     */
    public final DocDbTable getBidInfByFlwCode(final String flwCode) throws Exception {
        // Four columns come from the link table, seven from the document table, and DOC_AFLG from
        // the document master. OLD_TBL is set in code.
        String[] cols = new String[] {"FLW_CODE", "DOC_CODE", "COM_EDIN", "COM_NAMM", "STA_CLAS", "NEW_FLAG",
                "DSE_FLAG", "GRP_CGCD", "REC_UYMD", "DOC_MCOD", "DOC_AFLG", "OLD_TBL"};
        DocDbTable table = new DocDbTable(context, cols);
        // A separate table with the same columns is used for the fallback, so the old-version
        // query does not start from the state the current-version query left behind.
        DocDbTable oldTable = new DocDbTable(context, cols);
        // 検索条件
        DocWhere docWhere = new DocWhere(context);
        
        DocValueInterface valueFlwCode = context.createValue("FLW_CODE", flwCode);
        DocWhereCompare comFlwCode = new DocWhereCompare(context, DocWhereCompare.EQ, valueFlwCode);
        // AND条件を作成
        docWhere.and(comFlwCode);
        // ORDER BYを作成
        DocOrder docOrder = new DocOrder(context);
        // Rows are ordered by document code, then edition.
        docOrder.add("DOC_CODE");
        docOrder.add("COM_EDIN");

        // 指定したワークフローに紐づいたBIDとDOCのデータを取得
        setDocData(table, docWhere, docOrder, true);
        // 新版のBIDデータがなければ旧版を検索
        if (table.getRowCount() > 0) {
            // 先頭行に戻す
            table.rowFirst();
            // The current-version result is returned whenever it has any row. The old tables are
            // queried only when it is empty.
            return table;
        } else {
            // 指定したワークフローに紐づいたOBIDとODOCのデータを取得
            setDocData(oldTable, docWhere, docOrder, false);
            oldTable.rowFirst();
            // The old-version table is returned even when empty, so callers get an empty table
            // rather than null.
            return oldTable;
        }
        
    }
    
    /**
     * 指定したワークフローの文書を取得するTableにデータを設定する.
     * @param table Table
     * @param docWhere where
     * @param docOrder order
     * @param isNew 新版か旧版か
     * @throws Exception 例外
     */
    private void setDocData(final DocDbTable table, 
            final DocWhere docWhere, final DocOrder docOrder, boolean isNew) throws Exception {
        // isNew switches the pair of tables: T_BID/T_DOC for current, T_OBID/T_ODOC for old.
        String bidTableName = "T_BID";
        String docTableName = "T_DOC";
        if (!isNew) {
            bidTableName = "T_OBID";
            docTableName = "T_ODOC";
        }
        // select実施する項目一覧に含まれないテーブル項目は非選択カラム属性を設定
        //// OLD_TBLは自分で設定するカラム
        table.getColumnInfo().getFormInfo("OLD_TBL").setTypeSelect(false);
        // DOCテーブル等から設定する項目
        table.getColumnInfo().getFormInfo("COM_NAMM").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("STA_CLAS").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("NEW_FLAG").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("DSE_FLAG").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("GRP_CGCD").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("REC_UYMD").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("DOC_MCOD").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("DOC_AFLG").setTypeSelect(false);
        
        // BIDデータ取得
        select(table, bidTableName, docWhere, null, docOrder);
        if (table.getRowCount() > 0) {
            if (isNew) {
                // This marks only the current row. The loop below marks every row again.
                table.setString("OLD_TBL", "0");
            } else {
                table.setString("OLD_TBL", "1");
            }
            // BIDとDOCのデータからOLD_TBL以外のデータを移行
            DocDbTable docTable = new DocDbTable(context, new String[] {"DOC_CODE", "COM_EDIN", "COM_NAMM", "STA_CLAS",
                    "NEW_FLAG", "DSE_FLAG", "GRP_CGCD", "REC_UYMD", "DOC_MCOD"});
            
            // BIDTとDOCTのマージに利用するWhere句を準備
            DocWhere where = new DocWhere(context);
            
            //// オブジェクト貼り付け用に別テーブルへ取得
            HashSet<String> docMcodHash = new HashSet<String>();
            table.rowFirst();
            while (!table.isEndOfRow()) {
                // Each link row adds its own (DOC_CODE AND COM_EDIN) pair, ORed together, so one
                // query fetches every matching document version.
                DocWhere oneWhere = new DocWhere(context);
                oneWhere.and(new DocWhereCompare(
                        context, DocWhereCompare.EQ,
                        context.createValue("DOC_CODE", table.getString("DOC_CODE"))));
                oneWhere.and(new DocWhereCompare(
                        context, DocWhereCompare.EQ,
                        context.createValue("COM_EDIN", table.getString("COM_EDIN"))));
                // 一致文書毎にWhere句を設定
                where.or(oneWhere);
                // Every row gets the flag of the table it came from.
                table.setString("OLD_TBL", isNew ? "0" : "1");
                table.rowNext();
            }
            // The OR condition is not empty here, because this block runs only when the link query
            // returned rows.
            select(docTable, docTableName, where, null, null);
            // BIDTにDOCTのデータ情報を設定
            table.rowFirst();
            // Rows are matched by the pair of document code and edition. The first match copies
            // its fields and stops the inner scan.
            while (!table.isEndOfRow()) {
                docTable.rowFirst();
                while (!docTable.isEndOfRow()) {
                    if (table.getString("DOC_CODE").equals(docTable.getString("DOC_CODE"))
                            && table.getString("COM_EDIN").equals(docTable.getString("COM_EDIN"))) {
                        table.setString("COM_NAMM", docTable.getString("COM_NAMM"));
                        table.setString("STA_CLAS", docTable.getString("STA_CLAS"));
                        table.setString("NEW_FLAG", docTable.getString("NEW_FLAG"));
                        table.setString("DSE_FLAG", docTable.getString("DSE_FLAG"));
                        table.setString("GRP_CGCD", docTable.getString("GRP_CGCD"));
                        table.setString("REC_UYMD", docTable.getString("REC_UYMD"));
                        table.setString("DOC_MCOD", docTable.getString("DOC_MCOD"));
                        // Only masters of matched rows are collected, so the master lookup below
                        // covers just those codes.
                        docMcodHash.add(table.getString("DOC_MCOD"));
                        break;
                    }
                    docTable.rowNext();
                }
                table.rowNext();
            }
            // オブジェクト貼り付け用に設定
            DocDbTable domTable = getSvcFacilityDocumentMasterV4().getDomDocAflgInfo(docMcodHash.toArray(new String[0]));
            table.rowFirst();
            while (!table.isEndOfRow()) {
                domTable.rowFirst();
                while (!domTable.isEndOfRow()) {
                    // DOC_AFLG is copied from the first master row with the same DOC_MCOD.
                    if (table.getString("DOC_MCOD").equals(domTable.getString("DOC_MCOD"))) {
                        table.setString("DOC_AFLG", domTable.getString("DOC_AFLG"));
                        break;
                    }
                    domTable.rowNext();
                }
                // The cursor is left at the end. Callers move it back with rowFirst.
                table.rowNext();
            }
        }
    }
    
    
    // Looked up in the inherited service registry. When absent it is built by SvcFlowFactory and
    // registered, so later calls get the same instance.
    private SvcFlow getSvcFlow() throws Exception {
        SvcFlow svc = (SvcFlow) getSvc(SvcFlow.class.getName());
        if (svc == null) {
            svc = SvcFlowFactory.create(context);
            registSvc(SvcFlow.class.getName(), svc);
        }
        return svc;
    }
    
    // This and the getters below follow the same cache pattern: look up by class name, create with
    // the context if absent, then register.
    private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
        SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
        if (svc == null) {
            svc = new SvcDetailDocumentDocV4(context);
            registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
        }
        return svc;
    }
    
    private SvcDetailListDocumentDreV4 getSvcDetailListDocumentDreV4() throws Exception {
        SvcDetailListDocumentDreV4 svc = (SvcDetailListDocumentDreV4) getSvc(SvcDetailListDocumentDreV4.class.getName());
        if (svc == null) {
            svc = new SvcDetailListDocumentDreV4(context);
            registSvc(SvcDetailListDocumentDreV4.class.getName(), svc);
        }
        return svc;
    }
    
    private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception {
        SvcFacilityUserV4 svc = (SvcFacilityUserV4) getSvc(SvcFacilityUserV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityUserV4(context);
            registSvc(SvcFacilityUserV4.class.getName(), svc);
        }
        return svc;
    }
    
    private SvcSecurityCategoryV4 getSvcSecurityCategoryV4() throws Exception {
        SvcSecurityCategoryV4 svc = (SvcSecurityCategoryV4) getSvc(SvcSecurityCategoryV4.class.getName());
        if (svc == null) {
            svc = new SvcSecurityCategoryV4(context);
            registSvc(SvcSecurityCategoryV4.class.getName(), svc);
        }
        return svc;
    }
    
    private SvcFacilityDocumentMasterV4 getSvcFacilityDocumentMasterV4() throws Exception {
        SvcFacilityDocumentMasterV4 svc = (SvcFacilityDocumentMasterV4) getSvc(SvcFacilityDocumentMasterV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityDocumentMasterV4(context);
            registSvc(SvcFacilityDocumentMasterV4.class.getName(), svc);
        }
        return svc;
    }
    
    private SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
        SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4) getSvc(SvcFacilityCategoryV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityCategoryV4(context);
            registSvc(SvcFacilityCategoryV4.class.getName(), svc);
        }
        return svc;
    }
    
    // clear runs first, then correctFlow, then the stamps below. The stamps come last so that
    // clearing does not undo them.
    private void reset(SvcFlowBean flow) throws Exception {
        // 情報をクリア
        flow.clear();
        
        // The cached flow service is the same one the creation methods use.
        SvcFlow svcFlow = getSvcFlow();
        
        // フロー補正
        svcFlow.correctFlow(flow);
        
        // ワークフロー情報をリセット
        Date now = new Date();
        // A single Date object is used, so the creation and update timestamps are identical.
        flow.getComCymd().setValue(now);
        flow.getComCucd().setString(account.getUserCode());
        flow.getComCumm().setString(account.getUserName());
        flow.getComUymd().setValue(now);
        flow.getComUucd().setString(account.getUserCode());
        flow.getComUumm().setString(account.getUserName());
        flow.getComMemm().setString("");
        // The company comes from the current account, not from the source flow.
        flow.getGrpCgcd().setString(account.getCompanyCode());
        flow.getNewFlag().setString("1");
        flow.getAboFlag().setString("0");
        // Comments are blanked in every box and every action of the flow, including non-create
        // actions.
        for (int i = 0; i < flow.getActBoxSize(); i++) {
            SvcFloActBoxBean actBox = flow.getActBox(i);

            //// 承認工程コメントリセット
            actBox.getAcbMemm().setString("");

            for (int j = 0; j < actBox.getActionSize(); j++) {
                SvcFloActBean act = actBox.getAction(j);
                // ワークフロー工程コメントを空白にリセットする
                act.getActMemm().setString("");
                // The substitute code is set to null only on approval actions. Other action types
                // keep theirs.
                if (act instanceof SvcFloAppActBean) {
                    // すべての承認アクションの代理者選択情報をリセットする
                    ((SvcFloAppActBean) act).getSufCode().setString(null);
                }
            }
        }
    }
    
    /**
     * ワークフローから作成アクションを取得する。
     * 
     * Get the creation action from Workflow.
     * It returns it in a Map with ACBOrder, ACTNumber connected with.
     * ACBOrderとACTNumberを「_ （アンダースコア）」で繋いでMapで返す。(Key)
     * @param flow ワークフロー
     * @return 作成アクション(Keyに ACBOrder_ ACTNumberと言う文字列　 Valueに 作成アクションBean)
     */
    private Map<String, SvcFloCreActBean> getCreateActions(final SvcFlowBean flow) {
        // Only boxes of the create-box type are scanned. Actions in other boxes never enter the
        // map.
        Map<String, SvcFloCreActBean> creActs = new HashMap<String, SvcFloCreActBean>();
        
        for (int i = 0; i < flow.getActBoxSize(); i++) {
            SvcFloActBoxBean actBox = flow.getActBox(i);
            if (actBox instanceof SvcFloCreActBoxBean) {
                for (int j = 0; j < actBox.getActionSize(); j++) {
                    SvcFloCreActBean creAct = (SvcFloCreActBean) actBox.getAction(j);
                    // The key joins the parent box order and the action number. For example, box
                    // order 2 with action 1 gives "2_1". If two actions share a key, the later one
                    // overwrites the earlier.
                    String key = creAct.getParent().getAcbOrdr().getString() + "_"
                            + creAct.getActNumb().getString();
                    creActs.put(key, creAct);
                }
            }
        }
        return creActs;
    }
    
    /**
     * 参照先ワークフローに作成アクションが存在するかをチェックする。
     * また存在した場合元ワークフローと書類マスタが変更されていないかをチェックする。
     * @param refFlmCode 参照先ワークフローマスタコード
     * @param refCreActs 新規作成ワークフローの作成アクションマップ
     * @param orgCreActs 元ワークフローの作成アクションマップ
     * @return すべての作成アクションが存在し書類マスタが同じ場合 true、そうでない時 false。
     */
    private boolean checkSameCreateAction(
            final String refFlmCode,
            final Map<String, SvcFloCreActBean> refCreActs, 
            final Map<String, SvcFloCreActBean> orgCreActs) {
        
        // 作成アクションごとに同じ箇所に作成アクションが存在するか、
        //どちらの作成アクションも同じ書類マスタを参照しているかをチェック
        for (Map.Entry<String, SvcFloCreActBean> entry : orgCreActs.entrySet()) {
            // Only the original's keys are checked. Extra create actions in the new flow do not
            // cause a failure.
            SvcFloCreActBean orgCreAct = entry.getValue();                  // 元ワークフローの作成アクション
            // The box order is read as a long and the action number as an int only for the debug
            // message.
            long orgAcbOrdr = ((DocValueLong) orgCreAct.getParent().getAcbOrdr()).getValue();   // Box順
            int orgActNumb = ((DocValueInteger) orgCreAct.getActNumb()).getValue();  // アクション番号
            SvcFloCreActBean refCreAct = refCreActs.get(entry.getKey());    // 新規作成ワークフローの作成アクション

            // 参照先ワークフローマスタに作成アクションが存在するか
            if (refCreAct == null) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(String.format(
                            "フローマスタ(%s)に作成アクション(%d, %d)が存在しません。", 
                            refFlmCode, orgAcbOrdr, orgActNumb));                    
                }
                return false;
            }

            // 参照先ワークフローマスタは元ワークフローと同じ書類マスタを参照しているか
            String orgDocMcod = UtilString.n2s(orgCreAct.getDocMcod().getString());
            String refDocMcod = UtilString.n2s(refCreAct.getDocMcod().getString());
            if (!refDocMcod.equals(orgDocMcod)) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(String.format(
                            "フローマスタ(%s)の作成アクション(%d, %d)の書類マスタが変更されています。",
                            refFlmCode, orgAcbOrdr, orgActNumb));                     
                }
                // The first mismatch ends the check. Later actions are not examined.
                return false;
            }
        }
        // Reached only when every original create action has a counterpart with the same master.
        return true;
    }
    
    /**
     * 下位ワークフローに関連づいた文書を取得する。
     * @param argFlwCode 最上位のワークフロー
     * @return 下位ワークフロー及びさらに下位のワークフローに関連づいた主文書一覧
     * @throws Exception 
     */
    private List<DocumentInfo> getSubDocuments(final String argFlwCode) throws Exception {
   
        // 指定したワークフローに関連づいた下位ワークフローを取得
        DocWhere mafWhere = new DocWhere(context);
        // Direct children are the workflows whose MAF_CODE equals the given flow.
        mafWhere.or(new DocWhereCompare(
                context, DocWhereCompare.EQ, context.createValue("MAF_CODE", argFlwCode)));
        DocDbTable flwTable = new DocDbTable(context, new String[] {"FLW_CODE"});
        select(flwTable, "T_FLW", mafWhere, null, null);
        // The old-version table is searched only when the current one has no child.
        if (flwTable.getRowCount() <= 0) {
            // 旧版文書のワークフロー取得
            select(flwTable, "T_OFLW", mafWhere, null, null);
        }
        
        if (flwTable.getRowCount() <= 0) {
            // An empty table gives an empty list, which also ends the recursion at this level.
            return getDocumentInfos(flwTable);
        }
        
        // 下位ワークフローに紐づいたBIDまたはOBIDの情報から文書情報を取得。
        DocWhere where = new DocWhere(context);
        // All child flow codes are ORed into one condition, so one getBidDoc call covers every
        // child.
        flwTable.rowFirst();
        while (!flwTable.isEndOfRow()) {
            where.or(new DocWhereCompare(
                    context, DocWhereCompare.EQ, flwTable.getDocValue("FLW_CODE")));
            flwTable.rowNext();
        }
        DocDbTable docTable = getBidDoc(where);
        
        List<DocumentInfo> docInfos = getDocumentInfos(docTable);
        
        
        // Only children that have at least one linked document are recursed into, since the codes
        // come from document rows.
        Set<String> subFlwCodes = new HashSet<String>();
        
        // 文書からワークフローコードを取得
        for (DocumentInfo docInfo : docInfos) {
            subFlwCodes.add(docInfo.getFlwCode());
        }
        
        // ワークフローから更に下位のワークフローを取得する
        for (String subFlwCode : subFlwCodes) {
            // Each child is processed the same way. The recursion stops at a level with no
            // children, so MAF_CODE links must not loop back to an ancestor.
            docInfos.addAll(getSubDocuments(subFlwCode));
        }
        return docInfos;
        
    }

    /**
     * 文書取得SQLの結果から文書情報を取得する
     * @param argDocTable 文書取得結果
     * @return 文書情報一覧
     * @throws Exception 
     */
    private List<DocumentInfo> getDocumentInfos(final DocDbTable argDocTable) throws Exception {
        // Reading starts at the current row, so callers must position the table first.
        List<DocumentInfo> docInfos = new ArrayList<DocumentInfo>();
        
        while (!argDocTable.isEndOfRow()) {
            String flwCode = argDocTable.getString("FLW_CODE");
            String docCode = argDocTable.getString("DOC_CODE");
            String comEdin = argDocTable.getString("COM_EDIN");
            String oldTbl = argDocTable.getString("OLD_TBL");
            //// OLD_TBLを旧版フラグに変換
            boolean oldRevision = "1".equals(oldTbl);
            // This is null or unset when getBidDoc found no category for the document.
            String catCode = argDocTable.getString("CAT_CODE");
            DocumentInfo docInfo = new DocumentInfo(flwCode, docCode, comEdin, oldRevision, catCode);
            docInfos.add(docInfo);
            argDocTable.rowNext();
        }
        
        return docInfos;        
    }
    
    /**
     * ワークフローコードから会社コードを取得
     * @param flwCode ワークフローコード
     * @return 会社コード(該当なしの場合null)
     * @throws Exception
     */
    public final String getCompanyCode(String flwCode) throws Exception {
        // Only the company column is read.
        String[] cols = new String[] {"GRP_CGCD"};
        DocDbTable table = new DocDbTable(context, cols);
        // 検索条件
        DocWhere docWhere = new DocWhere(context);
        
        DocValueInterface valueFlwCode = context.createValue("FLW_CODE", flwCode);
        DocWhereCompare comFlwCode = new DocWhereCompare(context, DocWhereCompare.EQ, valueFlwCode);
        // AND条件を作成
        docWhere.and(comFlwCode);
        // The old-version table is tried only when the current one has no row for the flow.
        select(table, "T_FLW", docWhere, null, null);
        if (table.getRowCount() <= 0) {
            // 旧版文書のワークフロー取得
            select(table, "T_OFLW", docWhere, null, null);
        }
        
        if (table.getRowCount() > 0) {
            // When several rows match, the value is taken from the row the cursor is on after the
            // select.
            return table.getString("GRP_CGCD");
            
        }
        // null means the flow exists in neither table.
        return null;
    }
    
    /**
     * ワークフロー情報を表すデータクラス。
     */
    public static class FlowInfo {
        /** ワークフローコード。 */
        private String flwCode = null;
        /** 旧版フラグ。 */
        private boolean oldRevision = false;
    
        /**
         * コンストラクタ。
         * @param argFlwCode ワークフローコード
         * @param argOldRevision 旧版フラグ
         */
        public FlowInfo(final String argFlwCode, final boolean argOldRevision) {
            // The flag is true for rows read from T_OFLW and false for T_FLW in getSubFlows.
            this.flwCode = argFlwCode;
            this.oldRevision = argOldRevision;
        }
        /**
         * ワークフローコード取得。
         * @return ワークフローコード
         */
        public final String getFlwCode() {
            return flwCode;
        }
        /**
         * 旧版文書判定。
         * @return 旧版フラグ
         */
        public final boolean isOldRevision() {
            return oldRevision;
        }
    }
    
    /**
     * 文書情報を表すデータクラス。
     */
    public static class DocumentInfo {
        /** ワークフローコード。 */
        private String flwCode = null;
        /** 文書管理コード。 */
        private String docCode = null;
        /** 通し版数。 */
        private String comEdin = null;
        /** 旧版フラグ。 */
        private boolean oldRevision = false;
        /** カテゴリコード */
        private String catCode = null;
        
        /**
         * コンストラクタ。
         * @param argFlwCode ワークフローコード
         * @param argDocCode 文書管理コード
         * @param argComEdin 通し版数
         * @param argOldRevision 旧版フラグ
         * @param argCatCode カテゴリコード
         */
        public DocumentInfo(final String argFlwCode, final String argDocCode, 
                final String argComEdin, final boolean argOldRevision, String argCatCode) {
            this.flwCode = argFlwCode;
            this.docCode = argDocCode;
            this.comEdin = argComEdin;
            this.oldRevision = argOldRevision;
            // The category may be null when no category row was found for the document.
            this.catCode = argCatCode;
        }
        /**
         * ワークフローコード取得。
         * @return ワークフローコード
         */
        public final String getFlwCode() {
            return flwCode;
        }
        /**
         * 文書管理コード取得。
         * @return 文書管理コード
         */
        public final String getDocCode() {
            return docCode;
        }
        /**
         * 版数。
         * @return 通し版数
         */
        public final String getComEdin() {
            return comEdin;
        }
        /**
         * 旧版フラグ取得。
         * @return 旧版フラグ
         */
        public final boolean isOldRevision() {
            return oldRevision;
        }
        /**
         * カテゴリコード取得。
         * @return カテゴリコード
         */
        public final String getCatCode() {
            return catCode;
        }
        
    }
}
