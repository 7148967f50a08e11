/*
 * Loads, creates, revises, abolishes and drives the approval of a flow: an ordered list of action
 * boxes, each holding actions. Every table access is routed through getTableName, so a flow whose
 * row was found only in the old-revision tables is read and written there. selectFlow reads the
 * flow row, all boxes, all actions and the per-type property tables once, then hands them to a
 * per-class box service to build each box bean, and stores the result in a memcached layer. The
 * flow's own request row in T_RRF (RRS_CLAS "0") is created and updated alongside the flow, and
 * its PRO_FLAG follows whether any action with STA_CLAS "10" remains. Most writing methods bracket
 * their work with beginTran/commitTran and roll back on failure, including helpers such as
 * approveFlow, finishFlow, finishRequest and createRequest that are called from inside another
 * such bracket.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocDocumentException;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.autonumber.SvcAutoNumberFactory;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.category.SvcAbolitionCategoryV4;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDseV4;
import com.belnonex.pd.svc.flm.SvcFlmStrAct;
import com.belnonex.pd.svc.flm.SvcFlmStrActFactory;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.DocumalMemcached;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.params.ParamsDocument;

import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * フローに関する操作を行うサービスです。
 *
 */
public class SvcFlow extends SvcAbstractComV4
                     implements DocConsts, DocDbTableConsts {

    /**
     * These four separators are used only by createFlowOutline. " > " joins boxes that stand
     * alone, " , " joins boxes inside one consecutive group, and " ( " and " ) " open and close
     * that group after its class name.
     */
    private static final String FLO_OUTLINE_DELM     = " > ";       // フローアウトライン記述用区切り
    private static final String FLO_OUTLINE_CONDELM  = " , ";       // フローアウトライン記述用区切り(連続処理)
    private static final String FLO_OUTLINE_CONSTART = " ( ";       // フローアウトライン記述用区切り(連続開始)
    private static final String FLO_OUTLINE_CONEND   = " ) ";       // フローアウトライン記述用区切り(連続終了)
    
    /**
     * Resource key. createRequest looks it up and writes the resulting text into RRF_STAM of a
     * newly built request row.
     */
    private static final String FLO_KEY_REQ_DRAFT    = "/str/tflof020/svc/req/draft";

    // ファクトリ保持
    private static SvcFloActBoxFactory[] services =
    {
        new SvcFloCreActBoxFactory(),   // 作成
        new SvcFloAppActBoxFactory(),   // 回覧
        new SvcFloDisActBoxFactory(),   // 配信
        new SvcFloStrActBoxFactory(),   // 登録
    };

    // 旧情報テーブル名
    private static Map<String, String> tableNameMap = null;
    static
    {
        // Maps each current flow table or view to its old-revision counterpart. getTableName
        // returns any name that is not a key unchanged, even for old revisions. So "T_RRF" and
        // "V_FLOACB" always resolve to themselves, and passing "T_OFLW" through again also returns
        // "T_OFLW".
        tableNameMap = new HashMap<String, String>();
        tableNameMap.put("T_FLW", "T_OFLW");
        tableNameMap.put("T_ACB", "T_OACB");
        tableNameMap.put("T_ACT", "T_OACT");
        tableNameMap.put("T_PCR", "T_OPCR");
        tableNameMap.put("T_PAP", "T_OPAP");
        tableNameMap.put("T_PDI", "T_OPDI");
        tableNameMap.put("T_PST", "T_OPST");
        tableNameMap.put("T_ACR", "T_OACR");
        tableNameMap.put("T_BID", "T_OBID");
        tableNameMap.put("T_DOC", "T_ODOC");
        tableNameMap.put("T_DAT", "T_ODAT");
        tableNameMap.put("T_DCO", "T_ODCO");
        tableNameMap.put("T_DSE", "T_ODSE");
        tableNameMap.put("T_DAB", "T_ODAB");
        tableNameMap.put("V_FLOACT", "V_OFLOACT");
        tableNameMap.put("V_FLOPCR", "V_OFLOPCR");
        tableNameMap.put("V_FLOPAP", "V_OFLOPAP");
        tableNameMap.put("V_FLOPDI", "V_OFLOPDI");
        tableNameMap.put("V_ACRLIST", "V_OACRLIST");
    }

    /**
     * 旧リビジョンを考慮したテーブル名を返します。
     * 
     * @param oldRevision 旧版ならtrue
     * @param tableName 最新版Flowテーブル名
     * @return 最新／旧Flowテーブル名
     */
    static final String getTableName(boolean oldRevision, String tableName)
    {
        // Result stays null unless an old-revision lookup hits, so both a miss and a
        // current-revision call fall back to the given name. Examples: (true, "T_ACB") gives
        // "T_OACB", (true, "T_RRF") gives "T_RRF", and (false, "T_ACB") gives "T_ACB".
        String result = null;
        
        if (oldRevision)
        {
            result = tableNameMap.get(tableName);
        }
        
        if (result == null)
        {
            result = tableName;
        }
        
        return result;
    }
    
    /**
     * 旧リビジョンを考慮したテーブル名を返します。
     * 
     * @param flow Flowデータ情報
     * @param tableName 最新版Flowテーブル名
     * @return 最新／旧Flowテーブル名
     */
    static final String getTableName(SvcFlowBean flow, String tableName)
    {
        // Uses the revision flag that selectFlow recorded from the table the flow row came from.
        // Every later read or write for the same bean therefore targets the same family of tables.
        return getTableName(flow.isOldRevision(), tableName);
    }
    
    /**
     * コンストラクタです。  <P>
     *
     * @param	context	コンテキスト情報
     * @exception	Exception
     */
    SvcFlow(DocContext context)
            throws Exception
    {
        super(context);
        setAutoUpdField(true);
    }

// ////////////////////////////////////////////////////////////////////////////
//
//    パブリックメソッド
//   
// ////////////////////////////////////////////////////////////////////////////    
    /**
     * 承認ボックス情報を作成します。
     * 
     * @param acbClas アクションボックス種別
     * @return アクションボックス情報
     * @throws Exception
     */
    public final SvcFloActBoxBean createActBox(String acbClas)
        throws Exception
    {
        // createService returns null when no registered factory matches acbClas. In that case no
        // box is built and null is returned to the caller.
        SvcFloActBox actBox = createService(acbClas);
        
        if (actBox == null)
        {
            return null;
        }
        // The service exists only for this one call. It is destroyed in finally, so it is released
        // even when createActBox throws.
        try
        {
            return actBox.createActBox();
        }
        finally
        {
            actBox.destroy();
        }
    }
    
    /**
     * フロー情報を作成します。
     *
     * @param	flwCode	元フローコード
     * @param   catCode カテゴリコード
     * @return	フロー情報
     * @exception	Exception
     */
    public final SvcFlowBean createFlow(String flwCode, String catCode)
            throws Exception
    {
        sysLog.write("createFlow（フロー作成） FLW_CODE=" + flwCode);

        try
        {
            DocAccount account = context.getAccount();
            
            // The new flow is built by loading an existing flow in full, cache included. Its code
            // is first recorded in FLW_MCOD; clear() and setKey(null) then reset the bean for use
            // as a new, not yet stored flow.
            SvcFlowBean flow = selectFlow(flwCode);
            flow.getFlowData().setString("FLW_MCOD", flwCode);
            flow.setCatCode(catCode);
            flow.clear();
            flow.setKey(null);
            // correctFlow is run before the audit fields are set. It ensures that each consecutive
            // group whose head has ACB_OFLG "1" contains at least one box with ACB_SFLG "1".
            correctFlow(flow);

            // Creation and update stamps share one Date and the current account. NEW_FLAG "1" and
            // ABO_FLAG "0" are set, and GRP_CGCD takes the account's company code, so the copy is
            // not tied to the source flow's audit data.
            Date now = new Date();
            flow.getComCymd().setValue(now);
            flow.getComCucd().setString(account.getUserCode());
            flow.getComCumm().setString(account.getUserName());
            flow.getComUymd().setValue(now);
            flow.getComUucd().setString(account.getUserCode());
            flow.getComUumm().setString(account.getUserName());
            flow.getComMemm().setString("");
            flow.getGrpCgcd().setString(account.getCompanyCode());
            flow.getNewFlag().setString("1");
            flow.getAboFlag().setString("0");
            return flow;
        }
        catch (Exception e)
        {
            // Every failure is rethrown through createException with code RDB000-E. This includes
            // the no-data exception raised by selectFlow when the source code does not exist.
            throw createException("create of flow failed.", "RDB000-E", e);
        }
    }

    /**
     * フロー情報を取得します。
     *
     * @param	flwCode フローコード
     * @return	フロー情報
     * @exception	Exception
     */
    public final SvcFlowBean selectFlow(String flwCode)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : selectFlow (" + flwCode + ") start");

        // The compare string is derived from the stored row's REC_UYMD and REC_VERS plus a
        // revision marker. It is passed to the cache together with the code, so the cache can
        // judge whether its entry matches the current row. It is null when the code is empty or no
        // row exists.
        String compareString = getMemcachedCompareString(flwCode);

        SvcFlowBean cacheBean = DocumalMemcached.getInstance().getFlow(flwCode, compareString);
        // On a cache hit the category code is cleared and recomputed by selectCategory from the
        // first creation action's document. The rest of the bean is returned as cached, and no
        // database read of boxes or actions happens.
        if (cacheBean != null)
        {
            // カテゴリコードをクリア
            cacheBean.setCatCode(null);
            // カテゴリコード(最新)
            selectCategory(cacheBean);
            // キャッシュから取得したデータを返却する
            return cacheBean;
        }

        try
        {
            DocWhere where = new DocWhere(context);
            DocValueInterface valFlwCode = context.createValue("FLW_CODE");
            valFlwCode.setString(flwCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));
            DocDbTable table = new DocDbTable(context, "T_FLW");
            select(table, "T_FLW", where, null, null);

            // T_FLW is queried first. T_OFLW is queried with the same condition only when T_FLW
            // returned no row, and in that case the bean is flagged as an old revision. That flag
            // steers every getTableName call below.
            boolean isOldRevision = false;
            
            if (table.getRowCount() <= 0)
            {
                // 最新がなければ旧リビジョンも検索
                select(table, "T_OFLW", where, null, null);
                isOldRevision = true;
            }
            
            // The code exists in neither table. A SYS550-E message is added to the context and
            // SVC111-E is thrown, which the catch below rethrows as RDB000-E.
            if (table.getRowCount() <= 0)
            {
                context.addMessage(new DocMessage("SYS550-E", flwCode));
                Object[] params = { flwCode };
                throw new DocNoDataExceptionV4("SVC111-E", params);
            }

            // The bean is built from the flow row. The table variable is then reused for the box
            // rows, which getAcbInfo returns sorted by ACB_ORDR; that order becomes the bean's box
            // order.
            SvcFlowBean flow = new SvcFlowBean(table.getRowInfomation(), isOldRevision);
            table = getAcbInfo(flow);

            // All actions of all boxes are read in one query, ordered by ACB_NUMB then ACT_NUMB.
            // The result is shared with every box service instead of being queried again for each
            // box.
            DocDbTable allActDatas = getActInfo(flow);

            // Four property tables are read once for the whole flow. For V_FLOPAP and V_FLOPDI (or
            // their old names), getPxxInfo also fills COM_UMM1..3 with current user and group
            // names.
            DocDbTable allPcrActDatas = getPxxInfo(flow.getFlwCode().getString(), getTableName(flow, "V_FLOPCR"));
            DocDbTable allPapActDatas = getPxxInfo(flow.getFlwCode().getString(), getTableName(flow, "V_FLOPAP"));
            DocDbTable allPdiActDatas = getPxxInfo(flow.getFlwCode().getString(), getTableName(flow, "V_FLOPDI"));
            DocDbTable allPstActDatas = getPxxInfo(flow.getFlwCode().getString(), getTableName(flow, "T_PST"));

            // Keys are each table's own name, which is the current or old name chosen above. The
            // map handed to the box services therefore carries revision-specific names.
            Hashtable<String, DocDbTable> allPxxActDatas = new Hashtable<String, DocDbTable>();
            allPxxActDatas.put(allPcrActDatas.getTableName(), allPcrActDatas);
            allPxxActDatas.put(allPapActDatas.getTableName(), allPapActDatas);
            allPxxActDatas.put(allPdiActDatas.getTableName(), allPdiActDatas);
            allPxxActDatas.put(allPstActDatas.getTableName(), allPstActDatas);

            // One box service per box row, chosen by ACB_CLAS and destroyed in finally even when
            // building fails. All boxes are added before the bindings, copy relations and category
            // are read below, because selectCategory looks up box 1, action 1 by key.
            while (!table.isEndOfRow())
            {
                DocDbRowData rec = table.getRowInfomation();
                String acbClas = rec.getString("ACB_CLAS");

                SvcFloActBox svcActBox = createService(acbClas);
                try
                {
                    SvcFloActBoxBean actBox = svcActBox.selectActBox(flow, rec, allActDatas, allPxxActDatas);
                    flow.addActBox(actBox);
                }
                finally
                {
                    svcActBox.destroy();
                }

                table.rowNext();
            }

            // 処理対象文書
            selectBind(flow);
            // 文書複写情報
            selectCopyRelations(flow);
            // カテゴリコード
            selectCategory(flow);

            sysLog.debugWrite("SvcFlow : selectFlow (" + flwCode + ") end");
            // Only a bean built fully from the database is stored in the cache. Cache hits return
            // early above and are not stored again.
            DocumalMemcached.getInstance().setFlow(flow);
            return flow;
        }
        catch (Exception e)
        {
            throw createException("select of flow failed.", "RDB000-E", e);
        }
    }

    /**
     * Returns null for a null or empty code, or when neither table has the row. Otherwise the
     * cache's compare string is built from REC_UYMD, REC_VERS and "0" for T_FLW or "1" for T_OFLW.
     * A flow that moves between tables therefore gets a different string even when its stamp and
     * version are equal.
     */
    private String getMemcachedCompareString(String flwCode)
            throws Exception
    {
        if (flwCode == null || flwCode.length() == 0)
        {
            return null;
        }

        // Only the two columns that feed the compare string are selected. This keeps the freshness
        // check lighter than a full row read.
        DocDbTable table = new DocDbTable(getDocContext(), new String[]{ "REC_UYMD", "REC_VERS" });
        DocWhere where = new DocWhere(context);
        DocValueInterface flwCodeValue = context.createValue("FLW_CODE");
        flwCodeValue.setString(flwCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwCodeValue));
        select(table, "T_FLW", where, null, null);

        if (table.getRowCount() > 0)
        {
            return DocumalMemcached.getInstance().getCompareString(
                    ((DocValueDateTime) table.getDocValue("REC_UYMD")).getValue(),
                    ((DocValueLong) table.getDocValue("REC_VERS")).getValue(),
                    "0");
        }
        // The same table object is reselected against T_OFLW only when T_FLW had no row. The
        // stored marker "1" distinguishes the old-table result.
        select(table, "T_OFLW", where, null, null);
        if (table.getRowCount() > 0)
        {
            return DocumalMemcached.getInstance().getCompareString(
                    ((DocValueDateTime) table.getDocValue("REC_UYMD")).getValue(),
                    ((DocValueLong) table.getDocValue("REC_VERS")).getValue(),
                    "1");
        }
        return null;
    }
    
    /**
     * フロー情報を新規登録します。
     *
     * @param	flow	フロー情報
     * @exception	Exception
     */
    final void insertFlow(SvcFlowBean flow)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : insertFlow (" + flow.getFlwCode().getString() + ")");

        // ステータスが0以外の場合は登録しない
        if (flow.getStatus() != DocConsts.FLW_STA_NONE)
        {
            // A flow whose status is not FLW_STA_NONE is skipped silently. No row is written and
            // no error is raised.
            return;
        }
        
        // The autonumber service is created outside the try so that finally can destroy it whether
        // the insert commits, rolls back or throws.
        SvcAutoNumber svcAuto = SvcAutoNumberFactory.create(context);
        
        try
        {
            beginTran();

            // The outline text is rebuilt from the current box list and cut to FLW_OUTM's declared
            // length before the row is written. A long outline is therefore truncated rather than
            // rejected.
            StringBuffer outm = new StringBuffer();
            createFlowOutline(flow, outm);
            flow.getFlwOutm().setString(UtlString.getSubString(outm.toString(), flow.getFlwOutm().getTypeInfo().getLength()));

            // A new code from the "FF" sequence becomes the key before any row is written. On
            // failure the catch resets the key to null, so the bean does not keep a code whose
            // rows were rolled back.
            String newFlwCode = svcAuto.getNewCode("FF");
            flow.setKey(newFlwCode);

            DocDbRowData flwData = flow.getFlowData();
            insert(flwData, getTableName(flow, "T_FLW"));

            Vector actBoxList = flow.getActBoxList();
            // ACB_ORDR is renumbered 1, 2, 3 … in list order, whatever the boxes held before.
            // Three boxes get 1, 2 and 3.
            long acbOrdr = 1;

            for (int i = 0; i < actBoxList.size(); i++)
            {
                SvcFloActBoxBean actBox = (SvcFloActBoxBean) actBoxList.elementAt(i);
                ((DocValueLong) actBox.getAcbOrdr()).setValue(acbOrdr);
                acbOrdr++;

                actBox.update(context, true, true);
            }

            // 複写文書情報の設定
            for (DocDbRowData acr : flow.getCopyRelations())
            {
                insert(acr, getTableName(flow, "T_ACR"));
            }

            // The request row is written last, after the flow, box and copy-relation rows.
            // createRequest reloads the bound documents to choose the request subject.
            createRequest(flow);

            commitTran();
        }
        catch (Exception e)
        {
            // The key is cleared before rollback, so a caller that retries sees a bean without the
            // rolled-back code.
            flow.setKey(null);
            rollbackTran();
            throw createException("insert of flow failed.", "RDB000-E", e);
        }
        finally
        {
            svcAuto.destroy();
        }
    }

    /**
     * フロー情報を更新します。
     *
     * @param	flow	フロー情報
     * @exception	Exception
     */
    final void updateFlow(SvcFlowBean flow)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : updateFlow (" + flow.getFlwCode().getString() + ")");

        // A bean that does not exist in storage yet is passed to insertFlow, which applies its own
        // status check and request creation. The update path is skipped.
        if (! flow.exists())
        {
            insertFlow(flow);
            return;
        }

        DocDbRowData flwData = flow.getFlowData();

        try
        {
            beginTran();

            // アウトラインを作成
            StringBuffer outm = new StringBuffer();
            createFlowOutline(flow, outm);
            flow.getFlwOutm().setString(UtlString.getSubString(outm.toString(), flow.getFlwOutm().getTypeInfo().getLength()));

            String flwCode = flwData.getString("FLW_CODE");
            String flwTblName = getTableName(flow, "T_FLW");
            // Exactly one flow row must change. checkUpdateCount compares the expected 1 with the
            // actual count for the old or current table.
            int flwUpdCnt = update(flwData, flwTblName);
            checkUpdateCount(1, flwUpdCnt, flwTblName);

            // Copy relations are replaced as a whole. Every stored row for the code is deleted,
            // then each relation held in the bean is inserted again.
            DocWhere acrWhere = new DocWhere(context);
            acrWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    context.createValue("FLW_CODE", flwCode)));
            String acrTblName = getTableName(flow, "T_ACR");
            delete(acrTblName, acrWhere);

            // 複写文書情報の設定
            for (DocDbRowData acr : flow.getCopyRelations())
            {
                insert(acr, getTableName(flow, "T_ACR"));
            }

            // アクションボックスの削除処理を行う。
            Vector actBoxList = flow.getActBoxList();
            // 削除のため、一番下から上側に削除を行うようにする
            for (int i = actBoxList.size() - 1; i >= 0; i--)
            {
                // Walking from the end means removing element i does not move any element that is
                // still to be visited. Deleted boxes are removed from storage first, then from the
                // bean.
                SvcFloActBoxBean actBox = (SvcFloActBoxBean) actBoxList.elementAt(i);

                // 削除対象ボックスは、削除処理を行う。
                if (actBox.isDelete())
                {
                    actBox.delete(context);
                    flow.removeActBox(actBox, i);
                }
            }

            // アクションボックスを登録する際、
            // 最大承認ボックス番号を取得し、
            // インクリメントしながら設定をする。

            // 最大承認ボックス番号取得
            DocWhere where = new DocWhere(context);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwData.getDocValue("FLW_CODE")));

            String acbTblName = getTableName(flow, "T_ACB");
            // New boxes are numbered above the largest stored ACB_NUMB. With a stored maximum of
            // "4", two new boxes get 5 and 6. A non-numeric result makes parseInt throw, which the
            // catch rethrows as RDB000-E.
            String data = getMaxData(acbTblName, where, "ACB_NUMB");
            int acbNumb = Integer.parseInt(data);
            acbNumb++;

            // アクションボックスを登録・更新する。
            Vector actBoxList1 = flow.getActBoxList();
            long acbOrdr = 1;

            for (int i = 0; i < actBoxList1.size(); i++)
            {
                SvcFloActBoxBean actBox = (SvcFloActBoxBean) actBoxList1.elementAt(i);

                DocValueInterface valFlwCode = actBox.getFlwCode();

                // Boxes whose flow code is null or empty receive the key (flow code, next number).
                // Boxes that already carry a flow code keep their numbers.
                if (UtlString.n2s(valFlwCode.getString()).length() == 0)
                {
                    actBox.setKey(flwCode, acbNumb);
                    acbNumb++;
                }

                ((DocValueLong) actBox.getAcbOrdr()).setValue(acbOrdr);
                acbOrdr++;

                // ACB_ORDR is renumbered for every box, but only boxes in ACB_STA_NONE are
                // written. Boxes in any other state keep the order value already stored for them.
                if (actBox.getStatus() == DocConsts.ACB_STA_NONE)
                {
                    actBox.update(context, false, false);
                }
            }

            // The request subject and bound document are refreshed after the boxes change.
            // updateRequest creates the request row if none exists yet.
            updateRequest(flow);

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("update of flow failed.", "RDB000-E", e);
        }
    }

    /**
     * 設定が必要な承認ボックスの配備処理を行います。
     * 
     * @param flow フロー情報
     * @throws Exception 
     */
    final void deployFlow(SvcFlowBean flow)
        throws Exception
    {
        sysLog.debugWrite("SvcFlow : deployFlow (" + flow.getFlwCode().getString() + ")");

        // Each box that the bean reports as needing setup is deployed. No transaction is opened
        // and nothing is written back here; deployFlowAndUpdate is the variant that also updates
        // each box.
        Vector list = flow.getRequiredSettingActBoxs();

        Enumeration e = list.elements();
        while (e.hasMoreElements())
        {
            SvcFloActBoxBean actBox = (SvcFloActBoxBean) e.nextElement();
            actBox.deploy(context);
        }
    }

    /**
     * 設定が必要な承認ボックスの配備後、更新処理を行います。
     * 
     * @param flow フロー情報
     * @throws Exception 
     */
    final void deployFlowAndUpdate(SvcFlowBean flow)
        throws Exception
    {
        sysLog.debugWrite("SvcFlow : deployFlowAndUpdate (" + flow.getFlwCode().getString() + ")");

        try
        {
            beginTran();

            // Deploy and update run box by box inside one bracket, so any failure rolls back every
            // box update made so far.
            Vector list = flow.getRequiredSettingActBoxs();
    
            Enumeration e = list.elements();
            while (e.hasMoreElements())
            {
                SvcFloActBoxBean actBox = (SvcFloActBoxBean) e.nextElement();
                actBox.deploy(context);
                actBox.update(context, false, false);
            }
            
            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("deploy flow and update actionboxs failed.", "RDB000-E", e);
        }
    }

    /**
     * フロー情報を改版します。
     * 
     * フロー情報の改版を行い、改版したフロー情報を返します。
     * 改版により作成された文書のバインドも行います。
     *
     * @param   flwCode     改版対象フローコード
     * @param   isAbo       廃止・改版の場合、true
     * @param   flwMcod     フローマスタコード 画面からフローコードを指定した場合必要
     * @return  改版後のフロー情報
     * @throws Exception
     */
    public final SvcFlowBean revisionFlow(String flwCode, boolean isAbo, String flwMcod) throws Exception
    {
        sysLog.write("revisionFlow（フロー改版） FLW_CODE=" + flwCode + " FLW_MCOD=" + flwMcod);

        // The flow content is replaced by another flow only when flwMcod is non-empty and
        // existCheck finds it in T_FLW. A master code that exists only in T_OFLW is treated as
        // absent, and the flow is revised from itself.
        boolean isNewFlowMaster = false;
        if (flwMcod != null && flwMcod.length() > 0)
        {
            // フローマスタコード存在チェック
            if (existCheck(flwMcod))
            {
                isNewFlowMaster = true;
            }   
        }

        SvcAutoNumber svcAuto = SvcAutoNumberFactory.create(context);

        try
        {
            beginTran();

            // The flow to revise is loaded inside the transaction and may come from the cache.
            SvcFlowBean flow = selectFlow(flwCode);

            // 作成アクションのリスト
            Hashtable creActList = new Hashtable();
            // 作成アクションボックスのリスト
            Hashtable creActBoxList = new Hashtable();

            // Two lookups are built from the flow before any replacement. Creation boxes are keyed
            // by their index as a string. Creation actions are keyed by document code, skipping
            // empty codes; a later action with the same code overwrites an earlier one.
            Enumeration eb = flow.getActBoxs();
            while (eb.hasMoreElements())
            {
                SvcFloActBoxBean actBox = (SvcFloActBoxBean) eb.nextElement();

                // 作成アクションボックスの場合
                if (actBox instanceof SvcFloCreActBoxBean)
                {
                    creActBoxList.put(String.valueOf(actBox.getIndex()), actBox);
                }

                Enumeration ea = actBox.getActions();
                while (ea.hasMoreElements())
                {
                    Object obj = ea.nextElement();

                    // 作成アクションの場合
                    if (obj instanceof SvcFloCreActBean)
                    {
                        SvcFloCreActBean creAct = (SvcFloCreActBean) obj;

                        String docCode = creAct.getDocCode().getString();
                        if (docCode != null && docCode.length() > 0)
                        {
                            creActList.put(docCode, creAct);
                        }
                    }
                }
            }

            Date now = new Date();
            
            // Master path: the old category is kept, and correctFlow is applied. The in-place path
            // instead calls resetProcUserInfos to refresh the names and contacts of assigned
            // users. Both paths mark the bean as a revision before clear().
            if (isNewFlowMaster)
            {
                // 指定されたフローマスタで置き換え、カテゴリコードは引き継ぐ
                String workCatCode = flow.getCatCode();
                flow = selectFlow(flwMcod);
                flow.getFlwMcod().setString(flwMcod);
                flow.setCatCode(workCatCode);
    
                // 作成アクションボックスの引き継ぎ
                Enumeration eb1 = flow.getActBoxs();
                while (eb1.hasMoreElements())
                {
                    SvcFloActBoxBean actBox = (SvcFloActBoxBean) eb1.nextElement();
        
                    // 作成アクションボックスの場合
                    if (actBox instanceof SvcFloCreActBoxBean)
                    {
                        // 改版前のフローに同じ位置の作成アクションボックスがあるか確認する
                        SvcFloActBoxBean prevActBox =
                            (SvcFloActBoxBean) creActBoxList.get(String.valueOf(actBox.getIndex()));
        
                        // 改版前のボックスがある場合は、名称のみ新しいものにして差し替える
                        if (prevActBox != null)
                        {
                            // When the master and the old flow both have a creation box at the
                            // same index, the old box is kept and only its name is taken from the
                            // master. The old box's actions, including their document codes,
                            // therefore carry over.
                            SvcFloActBoxBean oldActBox = (SvcFloActBoxBean) actBox.clone();
                            prevActBox.getAcbNamm().setString(oldActBox.getAcbNamm().getString());
                            flow.setActBox(prevActBox, actBox.getIndex());
                        }
                    }
                }
    
                flow.setIsRevision(true);    // 改版なのでコード類を消さない
                flow.clear();
                correctFlow(flow);
            }
            else
            {
                flow.setIsRevision(true);    // 改版なのでコード類を消さない
                flow.clear();
                // 処理ユーザ情報を最新にする
                resetProcUserInfos(flow);
            }
            
            // Audit fields are reset as in createFlow. The revised flow appears created and
            // updated now by the current account, with NEW_FLAG "1" and ABO_FLAG "0".
            DocAccount account = context.getAccount();
            flow.getComCymd().setValue(now);
            flow.getComCucd().setString(account.getUserCode());
            flow.getComCumm().setString(account.getUserName());
            flow.getComUymd().setValue(now);
            flow.getComUucd().setString(account.getUserCode());
            flow.getComUumm().setString(account.getUserName());
            flow.getComMemm().setString("");
            flow.getGrpCgcd().setString(account.getCompanyCode());
            flow.getNewFlag().setString("1");
            flow.getAboFlag().setString("0");
            
            // フローアウトラインの作成・セット
            StringBuffer outm = new StringBuffer();
            // The outline is rebuilt from the final box list, after any master replacement, and
            // truncated to FLW_OUTM's length.
            createFlowOutline(flow, outm);
            flow.getFlwOutm().setString(UtlString.getSubString(outm.toString(), flow.getFlwOutm().getTypeInfo().getLength()));

            // 新フローコードの採番
            String newFlwCode = svcAuto.getNewCode("FF");
            flow.setKey(newFlwCode);

            // 1. 改版前文書
            DocDbTable bidTable = new DocDbTable(context, getTableName(flow, "T_BID"));
            DocWhere where = new DocWhere(context);
            DocValueInterface valFlwCode = context.createValue("FLW_CODE");
            valFlwCode.setString(flwCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));
            select(bidTable, bidTable.getTableName(), where, null, null);

            while (!bidTable.isEndOfRow())
            {
                String docCode = bidTable.getString("DOC_CODE");

                // フローで作成する文書の改版の場合
                SvcFloCreActBean creAct = (SvcFloCreActBean) creActList.get(docCode);
                // Only documents created by one of the old creation actions are revised and
                // re-bound; other bound documents are not carried to the new flow. For COM_EDIN 3,
                // the document is revised, a T_BID row links the new flow code to edition 4, and
                // the creation action is pointed at edition 4.
                if (creAct != null)
                {
                    // 文書を改版状態にする
                    SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
                    svcDoc.revision(docCode, isAbo);
                    
                    int comEdin = ((DocValueInteger) bidTable.getDocValue("COM_EDIN")).getValue();
                    comEdin++;

                    // 改版された文書レコード
                    DocDbTable table = new DocDbTable(context, "T_BID");
                    // This binding row is written to T_BID by its fixed name, not through
                    // getTableName.
                    table.addRowData();
                    table.setString("FLW_CODE", flow.getFlwCode().getString());
                    table.setString("DOC_CODE", docCode);
                    table.setString("COM_EDIN", String.valueOf(comEdin));
                    insert(table, "T_BID");

                    // Flowの作成アクションと改版された文書を紐づける
                    creAct.getDocCode().setString(docCode);
                    ((DocValueInteger) creAct.getComEdin()).setValue(comEdin);
                }

                bidTable.rowNext();
            }

            // 2. フローデータ作成
            DocDbRowData flwData = flow.getFlowData();
            // The revised flow row is written to T_FLW by its fixed name, under the code assigned
            // above.
            insert(flwData, "T_FLW");

            // 最初の作成アクションボックスを処理したらtrue
            boolean creActExists = false;

            // 承認ボックスのオーダーを変更し登録
            Vector actBoxList = flow.getActBoxList();
            // Boxes are renumbered 1, 2, 3 … as in insertFlow and written one by one. Applicant
            // data and sub-flow clearing are applied before each write so that they are stored.
            long acbOrdr = 1;

            for (int i = 0; i < actBoxList.size(); i++)
            {
                SvcFloActBoxBean actBox = (SvcFloActBoxBean) actBoxList.elementAt(i);
                ((DocValueLong) actBox.getAcbOrdr()).setValue(acbOrdr);
                acbOrdr++;

                // Only the first creation box in order receives applicant data. Each of its
                // actions is cast to a creation action and stamped with the current account's
                // V_USRINF row. A missing user row raises SVC103-E and rolls back the whole
                // revision.
                if (! creActExists && actBox instanceof SvcFloCreActBoxBean)
                {
                    DocDbRowData userInfo = getUserInfo(context.getAccount().getUserCode());
                    if (userInfo == null)
                    {
                        throw new DocSvcException("SVC103-E");
                    }
                    Enumeration ce = actBox.getActions();
                    while (ce.hasMoreElements())
                    {
                        SvcFloCreActBean creAct = (SvcFloCreActBean) ce.nextElement();

                        // 申請者
                        creAct.getActPymd().setValue(now);
                        creAct.getActPucd().setString(userInfo.getString("USR_CODE"));
                        creAct.getActPunm().setString(userInfo.getString("USR_NAMM"));
                        creAct.getActConm().setString(userInfo.getString("CMP_NAMM"));
                        creAct.getActSenm().setString(userInfo.getString("SEC_NAMM"));
                        creAct.getActOrnm().setString(userInfo.getString("ORG_NAMM"));
                        creAct.getUsrMail().setString(userInfo.getString("USR_MAIL"));
                        creAct.getUsrLang().setString(userInfo.getString("USR_LANG"));

                        // When /common/comment/delete is true, the memo of each creation action is
                        // cleared, so the revised flow starts without the old comments.
                        if (context.getProperty().getBoolean("/common/comment/delete", false))
                        {
                            creAct.getActMemm().setString(null);
                        }
                    }

                    creActExists = true;
                }

                // Every action of a circulation box loses its sub-flow code before the box is
                // written. No sub-flow link is therefore stored for the new flow.
                if (actBox instanceof SvcFloAppActBoxBean)
                {
                    Enumeration ce = actBox.getActions();
                    while (ce.hasMoreElements())
                    {
                        SvcFloAppActBean appAct = (SvcFloAppActBean) ce.nextElement();

                        // サブフローコードを消す
                        appAct.getSufCode().setString(null);
                    }
                }

                // 3. 登録処理
                actBox.update(context, true, true);

                // 配信のアクションのクリア
                if (actBox instanceof SvcFloDisActBoxBean)
                {
                    // After a distribution box is written, actions whose isDeleteOther() is true
                    // are dropped from the bean only. The loop walks backwards so that deleting
                    // index j leaves lower indexes valid. Rows written just before are not touched
                    // here.
                    for (int j = actBox.getActionSize() - 1; j >= 0; j--)
                    {
                        SvcFloActBean act = actBox.getAction(j);
                        if (act.isDeleteOther())
                        {
                            act = null;
                            actBox.deleteAction(j);
                        }
                    }
                }
            }

            // 4. 要求作成
            createRequest(flow);

            commitTran();

            // 5. 改版フローを返す
            flow.setIsRevision(false);
            
            // The bean is returned with its revision flag reset to false and the newly assigned
            // code. The old flow row itself is not changed by this method.
            return flow;
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("revision flow failed.", "RDB000-E", e);
        }
    }

    /**
     * フロー情報を廃止します。
     *
     * @param	flwCode     フローコード
     * @return	廃止後のフロー情報
     * @exception	Exception
     */
    public final SvcFlowBean abolitionFlow(String flwCode)
            throws Exception
    {
        // Abolishes without a master code, so the revision in revisionFlow is made from the flow
        // itself.
        return abolitionFlow(flwCode, null);
    }

    /**
     * フロー情報を廃止します。
     *
     * @param   flwCode     フローコード
     * @param   flwMcod     フローマスタコード 画面からフローコードを指定した場合必要
     * @return  廃止後のフロー情報
     * @exception   Exception
     */
    public final SvcFlowBean abolitionFlow(String flwCode, String flwMcod)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : abolitionFlow (" + flwCode + ")");

        try
        {
            beginTran();

            // Abolition starts as a revision with isAbo true. Documents created by the flow are
            // therefore revised with the abolition flag passed to the document service.
            SvcFlowBean svcFlowBean = revisionFlow(flwCode, true, flwMcod);

            // Every document of every revision of the original code is looked up. updateAbolition
            // then sets ABO_FLAG "1" on those documents and on the flows they belong to, in
            // current and old tables.
            SvcFacilityFlowV4 svc = this.getSvcFacilityFlowV4();
            List<SvcFacilityFlowV4.DocumentInfo> docInfos = svc.getAllRevisionDocuments(flwCode);
            updateAbolition(svcFlowBean, docInfos, "1");
            // The returned bean's REC_VERS is advanced in memory only, and its ABO_FLAG is set to
            // "1". The caller's bean therefore shows the first abolition stage without a reload.
            countUpRecVers(svcFlowBean.getRecVers());

            svcFlowBean.getAboFlag().setString("1");

            commitTran();

            return svcFlowBean;
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("abolition flow failed.", "RDB000-E", e);
        }
    }

    /**
     * フロー情報の廃止を完了します。
     * 
     * @param svcFlowBean フロー情報
     */
    final void finishAbolitionFlow(SvcFlowBean svcFlowBean)
        throws Exception
    {
        // Second stage of abolition. Documents and flows get ABO_FLAG "2", the documents also get
        // ABO_EYMD set to now, and the code's category entries move to the abolition category.
        String flwCode = svcFlowBean.getFlwCode().getString();
        sysLog.debugWrite("SvcFlow : finishAbolitionFlow (" + flwCode + ")");
        
        // サブフローの場合は処理しない
        if ("1".equals(svcFlowBean.getSufFlag().getString()))
        {
            // A sub-flow (SUF_FLAG "1") returns without any change. Only main flows complete
            // abolition here.
            return;
        }

        try
        {
            beginTran();
    
            SvcFacilityFlowV4 svc = this.getSvcFacilityFlowV4();
            List<SvcFacilityFlowV4.DocumentInfo> docInfos = svc.getAllRevisionDocuments(flwCode);
            updateAbolition(svcFlowBean, docInfos, "2");
            countUpRecVers(svcFlowBean.getRecVers());
            
            svcFlowBean.getAboFlag().setString("2");
    
            // 廃止カテゴリへ移動
            SvcAbolitionCategoryV4 svcAboCat = this.getSvcAbolitionCategoryV4();
            // Moving to the abolition category runs inside the same bracket, so a failure there
            // rolls back the flag updates too.
            svcAboCat.moveAbolitionCategoryAll(flwCode);
    
            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("finish abolition flow failed.", "RDB000-E", e);
        }
    }
    
    /**
     * フロー情報の承認処理を要求します。
     *
     * @param	flow	フロー情報
     * @param   info    依頼情報
     * @exception	Exception
     */
    void requestFlow(SvcFlowBean flow,
                             SvcFloReqInfo info)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : requestFlow (" + flow.getFlwCode().getString() + ")");

        // Only a flow in FLW_STA_NONE can be requested. Any other status raises SVC102-E before a
        // transaction is opened.
        if (flow.getStatus() != DocConsts.FLW_STA_NONE)
        {
            throw new DocSvcException("SVC102-E");
        }

        try
        {
            beginTran();

            // ステータスを申請中に設定
            flow.getStaClas().setString("50");
            // Status "50" is written first, so the flow row shows the request even when the flow
            // then approves straight through.
            updateStatus(flow);

            // 承認ボックスがない場合
            if (flow.getActBoxSize() <= 0)
            {
                // With no boxes, approveFlow starts at index 0, finds nothing to request and calls
                // finishFlow. The flow is completed within this request.
                approveFlow(flow, null, info);
                commitTran();
                return;
            }

            // The first action of the first box is cast to a creation action. If its document code
            // is null or empty, a new document is created from info's original document code and
            // edition, bound to the flow and linked to the action.
            SvcFloCreActBean creAct = (SvcFloCreActBean) flow.getActBox(0).getAction(0);
            String docCode = UtlString.n2s(creAct.getDocCode().getString());

            // 文書コードが空の場合は、文書を作成し、作成アクションとバインド
            if (docCode.length() == 0)
            {
                createEmptyDocument(creAct,
                                    info.getOrgDocCode(),
                                    info.getOrgComEdin());
            }

            SvcFloActBoxBean actBox = flow.getActBox(0);
            // Only the first box is requested here. Later boxes are requested by approveFlow,
            // which notifyApproved calls with the finishing box as sender.
            actBox.request(context, info);

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("request of flow failed.", "RDB000-E", e);
        }
    }

    /**
     * 指定の承認ボックスに返却します。
     *
     * @param   flow    フロー情報
     * @param   target  返却先承認ボックス
     * @param   info    依頼情報
     * @exception   Exception
     */
    void rejectFlow(SvcFlowBean flow,
                            SvcFloActBoxBean target,
                            SvcFloReqInfo info)
            throws Exception
    {
        try
        {
            beginTran();

            // The rejection walk runs from the sender's box index down to the target's, inclusive.
            // A sender at 4 and a target at 1 process boxes 4, 3, 2 and 1 in that order, each with
            // a null action.
            SvcFloActBoxBean sender = info.getSender().getParent();
            int fromIndex = sender.getIndex();
            int toIndex = target.getIndex();

            // Each box service is created from the box bean and destroyed in finally, so it is
            // released even when rejectActBox throws.
            for (int i = fromIndex; i >= toIndex; i--)
            {
                SvcFloActBoxBean actBox = flow.getActBox(i);

                SvcFloActBox svcActBox = actBox.createActBoxService(context);
                try
                {
                    svcActBox.rejectActBox(actBox, null, info);
                }
                finally
                {
                    svcActBox.destroy();
                }
            }

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("reject flow failed.", "RDB000-E", e);
        }
    }

    /**
     * 返却処理を完了します。
     *
     * @param   flow    フロー情報
     * @param   target  差し戻し先承認ボックス
     * @param   info    依頼情報
     * @exception   Exception
     */
    void finishRejectFlow(SvcFlowBean flow,
                                  SvcFloActBoxBean target,
                                  SvcFloReqInfo info)
            throws Exception
    {
        try
        {
            beginTran();

            SvcFloActBoxBean sender = info.getSender().getParent();
            int fromIndex = sender.getIndex();
            int toIndex = target.getIndex();
            
            // With /common/rejectallmail true, the walk always continues down to box 0 whatever
            // the target. Every earlier box is then processed.
            if (context.getProperty().getBoolean("/common/rejectallmail", false))
            {
                toIndex = 0;
            }

            // 戻す対象になるアクション番号
            int pIndex = 0;

            // The action passed to every box is the first action of the target box whose
            // getRejectAppFlag() is true. When no action is flagged, action 0 is used.
            for (int i = 0; i < target.getActionSize(); i++)
            {
                if (target.getAction(i).getRejectAppFlag())
                {
                    pIndex = i;
                    break;
                }
            }

            for (int i = fromIndex; i >= toIndex; i--)
            {
                SvcFloActBoxBean actBox = flow.getActBox(i);

                SvcFloActBox svcActBox = actBox.createActBoxService(context);
                try
                {
                    svcActBox.finishRejectActBox(actBox, target.getAction(pIndex), info);
                }
                finally
                {
                    svcActBox.destroy();
                }
            }

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("finish reject flow failed.", "RDB000-E", e);
        }
    }

    /**
     * フロー情報の承認完了を通知します。
     *
     * @param	sender	送信承認ボックス
     * @param   info    依頼情報
     * @exception	Exception
     */
    void notifyApproved(SvcFloActBoxBean sender,
                                SvcFloReqInfo info)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : notifyApproved " +
                          "(" + sender.getFlwCode().getString() + ", " + sender.getAcbNumb().getString() + ")");

        // approveFlow resumes one past the sender's index, scanning boxes for the next one to
        // request or finishing the flow.
        approveFlow(sender.getParent(), sender, info);
    }

    /**
     * フロー情報をロックします。
     * 
     * @param flow フロー情報
     */
    final void lockFlow(SvcFlowBean flow)
        throws Exception
    {
        // The flow row's REC_VERS is set to the bean's current value, matched by flow code.
        // checkUpdateCount expects one row in the old or current table, so a missing row is
        // reported rather than ignored.
        String flwTblName = getTableName(flow, "T_FLW");
        
        DocDbTable table = new DocDbTable(context, new String []{ "REC_VERS" });
        table.addRowData();
        DocDbRowData data = table.getRowInfomation();
        data.setDocValue(flow.getRecVers());

        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flow.getFlwCode()));

        int flwUpdCnt = update(data, flwTblName, where);
        checkUpdateCount(1, flwUpdCnt, flwTblName);
    }

    /**
     * バインドさせている文書に編集状態の文書がないか確認します。
     * 
     * @param flow フロー情報
     */
    final void checkUnderEditingDoc(SvcFlowBean flow)
        throws Exception
    {
        // Bindings are read fresh from the facility service, not from the bean. SVC121-E is raised
        // at the first bound document with STA_CLAS "10" and NEW_FLAG "0".
        SvcFacilityFlowV4 svcFacFlow = this.getSvcFacilityFlowV4();
        DocDbTable table = svcFacFlow.getBidInfByFlwCode(flow.getFlwCode().getString());

        table.rowFirst();
        while (! table.isEndOfRow())
        {
            if (table.getString("STA_CLAS").equals("10")
                && table.getString("NEW_FLAG").equals("0"))
            {
                throw new DocSvcException("SVC121-E");
            }
            table.rowNext();
        }
    }

    /**
     * 渡されたアクションが処理中のアクションか確認します。
     * 
     * @param activeActBean アクション
     * @throws Exception
     */
    final void checkActProcessing(AbstractFlowActBean<?> activeActBean)
        throws Exception
    {
        // A null action passes without a query. Otherwise there must be a row with the same flow
        // code, box number and action number and STA_CLAS "10", in T_ACT or, failing that, in
        // T_OACT. An action whose stored status is no longer "10" raises APP325-E.
        if (activeActBean != null)
        {
            DocWhere where = new DocWhere(context);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
                .createValue("FLW_CODE", (activeActBean.getFlwCode().getString()))));
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
                .createValue("ACB_NUMB", (activeActBean.getAcbNumb().getString()))));
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
                .createValue("ACT_NUMB", (activeActBean.getActNumb().getString()))));
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
                .createValue("STA_CLAS", ("10"))));
            int c = getRecCount("T_ACT", where);
            if (c == 0)
            {
                c = getRecCount("T_OACT", where);
                if (c == 0)
                {
                    throw new DocDocumentException(new DocMessage("APP325-E"));
                }
            }
        }
    }

    /**
    * アクションに渡されたフローのバインド文書のステータス確認を行います。
    * 
    * 
    * @param act フローアクション
    * @throws Exception
    */
    final void checkDocuments(SvcFloActBean act)
        throws Exception
    {
        // Each bound document of the owning flow is loaded by code and edition and checked by
        // checkForApprove. The running box's name is set on the document bean first.
        SvcFlowBean flow = act.getOwner();
        
        String runActBoxName = null;
        runActBoxName = act.getParent().getAcbNamm().getString();
        
        for (DocDbRowData bidData : flow.getBindDatas())
        {
            String docCode = bidData.getString("DOC_CODE");
            int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();
            // The document service is fetched on every iteration, but getSvcDetailDocumentDocV4
            // registers it on first use and finds the same instance afterwards.
            SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
            KeyDocument keyDoc = new KeyDocument(docCode, comEdin);
            SvcDetailDocumentDocV4.Bean docBean = svcDoc.create(keyDoc);
            // 申請書の確認のためにセット
            docBean.setAcbNamm(runActBoxName);
            svcDoc.checkForApprove(docBean);
        }
    }
    
    /**
     * 受信箱のフラグを更新します。
     * 
     * @param usrCode 更新対象ユーザコード
     * @param rrsClas 更新対象受信種別
     * @param flwCode 更新対象フローコード
     * @param acbNumb 更新対象承認ボックス番号
     * @param actNumb 更新対象アクション番号
     * @param fcoFlag セットするフラグ
     * @throws Exception
     */
    public void updateFcoFlag(String usrCode,
                              String rrsClas,
                              String flwCode,
                              String acbNumb,
                              String actNumb,
                              String fcoFlag)
        throws Exception
    {
        try
        {
            beginTran();

            String[] cols = { "FCO_FLAG" };
            DocDbTable updTbl = new DocDbTable(context, cols);
            updTbl.addRowData();
            updTbl.setString("FCO_FLAG", fcoFlag);

            // The condition always includes RRS_CLAS, FLW_CODE and ACB_NUMB. A null or empty user
            // code or action number drops that condition; without an action number, every row of
            // the box for that user is updated.
            DocWhere where = new DocWhere(dbResFactory);

            if (usrCode != null && usrCode.length() > 0)
            {
                DocValueInterface docUsrCode = context.createValue("USR_CODE");
                docUsrCode.setString(usrCode);
                where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docUsrCode));
            }

            DocValueInterface docRrsClas = context.createValue("RRS_CLAS");
            docRrsClas.setString(rrsClas);
            where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docRrsClas));

            DocValueInterface docFlwCode = context.createValue("FLW_CODE");
            docFlwCode.setString(flwCode);
            where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docFlwCode));

            DocValueInterface docAcbNumb = context.createValue("ACB_NUMB");
            docAcbNumb.setString(acbNumb);
            where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docAcbNumb));

            if (actNumb != null && actNumb.length() > 0)
            {
                DocValueInterface docActNumb = context.createValue("ACT_NUMB");
                docActNumb.setString(actNumb);
                where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docActNumb));
            }
            
            // Several rows may match, but checkUpdateCount is given an expected count of 1.
            int updCount = updateMultiRecord(updTbl.getRowInfomation(), "T_RRF", where);
            checkUpdateCount(1, updCount, "T_RRF");

            commitTran();
        }
        catch(Exception e)
        {
            rollbackTran();
            e.printStackTrace();
            throw createException("Update of RRF data went wrong.", "RDB000-E", e);
        }
    }
    
    /**
     * 受信箱のフラグを更新します。
     * 
     * @param acts 更新対象アクションリスト
     * @param rrsClas 更新対象受信種別
     * @param fcoFlag セットするフラグ
     * @throws Exception 
     */
    public void updateFcoFlag(Vector acts,
                              String rrsClas,
                              String fcoFlag)
        throws Exception
    {
        // One updateFcoFlag call per action, using the action's user, flow, box and action number.
        // Each call brackets its own work with beginTran/commitTran.
        for (Enumeration e = acts.elements(); e.hasMoreElements();)
        {
            SvcFloActBean act = (SvcFloActBean) e.nextElement();
            
            updateFcoFlag(act.getActPucd().getString(),
                          rrsClas,
                          act.getFlwCode().getString(),
                          act.getAcbNumb().getString(),
                          act.getActNumb().getString(),
                          fcoFlag);
        }
    }
    
    /**
     * アクションボックスへ割り当てたユーザ数をチェックします。
     * @param flow フロー情報
     */
    void checkUsrSelectFlow(SvcFlowBean flow)
        throws Exception
    {
        sysLog.debugWrite("SvcFlow : checkUsrSelectFlow (" + flow.getFlwCode().getString() + ")");

        // 先頭の承認ボックスはチェックしないので 1 からループを開始
        for (int i = 1; i < flow.getActBoxSize(); i++)
        {
            // Box 0 is skipped. Every later box validates its assigned users with checkUsrSelect,
            // which can stop the loop by throwing.
            SvcFloActBoxBean actBox = flow.getActBox(i);
            actBox.checkUsrSelect(context);
        }
    }
    
    /**
     * Returns ACB_NUMB values of boxes at positions fromAcbIndex..toAcbIndex, inclusive, that have
     * no action with STA_CLAS "10". Example: positions 1..3 hold boxes numbered "2", "3" and "5",
     * and only box "3" has a running action; the result is ["2", "5"]. Numbers are compared as
     * strings.
     */
    final List getFinishableActBoxNumbs(SvcFlowBean flow, int fromAcbIndex, int toAcbIndex)
        throws Exception
    {
        // 未完了ボックスの取得
        DocDbTable table = new DocDbTable(context, new String []{ "ACB_NUMB" });
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
            .createValue("FLW_CODE", flow.getFlwCode().getString())));
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
            .createValue("STA_CLAS", "10")));
        // Grouping by ACB_NUMB returns each box with a running action once, instead of once per
        // running action.
        DocGroup group = new DocGroup();
        group.add("ACB_NUMB");
        String flwTblName = getTableName(flow, "T_ACT");
        select(table, flwTblName, where, group, null);

        // 未完了ボックス集合
        Set runAcbNumbs = new HashSet();
        
        table.rowFirst();
        while (! table.isEndOfRow())
        {
            runAcbNumbs.add(table.getString("ACB_NUMB"));
            table.rowNext();
        }
        
        // 未完了ボックス集合にないアクションボックスを 
        // 見つけて終わらせるアクションボックスとして取得
        List finAcbNumbs = new Vector();
        for (int i = fromAcbIndex; i <= toAcbIndex; i++)
        {
            SvcFloActBoxBean actBox = flow.getActBox(i);
            String acbNumb = actBox.getAcbNumb().getString();
            
            if (! runAcbNumbs.contains(acbNumb))
            {
                finAcbNumbs.add(acbNumb);
            }
        }
        
        // 終わらせるアクションボックス番号リスト
        return finAcbNumbs;
    }
    
    /**
     * Reads FIN_FLAG of the box whose ACB_ORDR is 1; "1" means finished. When no such box row
     * exists, the answer falls back to the bean's own isFinished().
     */
    final boolean isFinishedFlow(SvcFlowBean flow)
        throws Exception
    {
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
                .createValue("FLW_CODE", flow.getFlwCode().getString())));
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
                .createValue("ACB_ORDR", "1")));
        
        DocDbTable table = new DocDbTable(context, new String [] { "FIN_FLAG" });
        String acbTblName = getTableName(flow, "T_ACB");
        select(table, acbTblName, where, null, null);
        if (table.getRowCount() <= 0)
        {
            return flow.isFinished();
        }
        
        String finFlag = table.getString("FIN_FLAG");
        return finFlag.equals("1");
    }

    /**
     * 完了を待たない承認ボックスの承認を通知します。<br>
     * 完了可能な状態であれば、フローを完了状態にします。
     * 
     * @param sender
     * @param info
     * @throws Exception
     */
    void notifyNoWaitApproved(SvcFloActBoxBean sender,
                              SvcFloReqInfo info)
        throws Exception
    {
        SvcFlowBean flow = sender.getOwner();
        sysLog.debugWrite("SvcFlow : notifyNoWaitApproved " +
                "(" + flow.getFlwCode().getString() + ")");

        try
        {
            beginTran();

            // 完了可能な状態かチェック
            boolean finishable = isFinishableFlow(flow);
            
            // Nothing is written unless no action with STA_CLAS "10" remains. Then STA_CLAS "90"
            // is set together with the bean's REC_VERS, one flow row is expected, and the request
            // row is marked processed.
            if (finishable)
            {
                String [] cols = { "STA_CLAS",
                                   "REC_UYMD",
                                   "REC_USNM",
                                   "REC_VERS" };

                DocDbTable table = new DocDbTable(context, cols);
                table.addRowData();
                table.setString("STA_CLAS", "90");
                table.setDocValue(flow.getRecVers());

                DocWhere where = new DocWhere(context);
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flow.getFlwCode()));

                String flwTblName = getTableName(flow, "T_FLW");
                int updCount = update(table, flwTblName, where);
                checkUpdateCount(1, updCount, flwTblName);
            
                
                // 要求を完了
                finishRequest(flow, finishable);
            }
            
            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("finish of flow data by nowait notify, failed.", "RDB000-E", e);
        }
    }
    
    /**
     * バインドさせている文書のセキュリティを更新します。
     * 
     * @param flow フロー情報
     */
     final void updateDocumentSecurity(SvcFlowBean flow)
         throws Exception
     {
         // For each bound document, OLD_TBL "1" selects the old document tables. The DSE_FLAG
         // value is passed through to the security service unchanged.
         SvcDetailListDocumentDseV4 dseSvc = getSvcDetailListDocumentDseV4();
         for(DocDbRowData bidData : flow.getBindDatas())
         {
             String docCode = bidData.getString("DOC_CODE");
             int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();

             String oldTbl = bidData.getString("OLD_TBL");
             boolean oldRevision = "1".equals(oldTbl);

             String dseFlag = bidData.getString("DSE_FLAG");
             
             dseSvc.updateByFlow(docCode, comEdin, oldRevision, dseFlag);
         }
     }
     
     /**
      * フロー複写情報をコピーします。
      * 
      * @param fromFlwCode フロー複写元フローコード
      * @param toFlwCode フロー複写先フローコード
      * @throws Exception 
      */
     public final void copyCopyRel(String fromFlwCode, String toFlwCode) throws Exception
     {
         // コピー元フローの複写情報を取得
         Vector copyCatCode = new Vector();
         // Rows of the source's V_ACRLIST are split by ACR_CRFL. "0" rows keep their COM_CODE and
         // LNK_FLAG. Other rows keep only COM_CODE and are later written with LNK_FLAG "0".
         Vector copyLink = new Vector();
         Vector relDocCode = new Vector();
         DocDbTable ResultTable = new DocDbTable(context, "V_ACRLIST");
         SvcFlmStrAct svc = SvcFlmStrActFactory.create(context);
         svc.selectCopyRel(ResultTable, fromFlwCode);
         ResultTable.rowFirst();
         while(!ResultTable.isEndOfRow())
         {
             if(ResultTable.getDocValue("ACR_CRFL").getString().equals("0"))
             {
                 copyCatCode.addElement(ResultTable.getDocValue("COM_CODE").getString());
                 copyLink.addElement(ResultTable.getDocValue("LNK_FLAG").getString());
             }
             else
             {
                 relDocCode.addElement(ResultTable.getDocValue("COM_CODE").getString());
             }
             ResultTable.rowNext();
         }
         // One row object is reused for every insert, with all four columns overwritten each time.
         // Rows with ACR_CRFL "0" are written first, then rows with "1". No transaction is opened
         // here.
         ResultTable = new DocDbTable(context, "T_ACR");
         ResultTable.addRowData();
         // コピー先フローの複写情報を作成・挿入
         for(int i=0; i<copyCatCode.size(); i++)
         {
             ResultTable.setString("FLW_CODE", toFlwCode);
             ResultTable.setString("ACR_CRFL", "0");
             ResultTable.setString("COM_CODE", (String)copyCatCode.elementAt(i));
             ResultTable.setString("LNK_FLAG", (String)copyLink.elementAt(i));
             insert(ResultTable, "T_ACR");
         }
         for(int i=0; i<relDocCode.size(); i++)
         {
             ResultTable.setString("FLW_CODE", toFlwCode);
             ResultTable.setString("ACR_CRFL", "1");
             ResultTable.setString("COM_CODE", (String)relDocCode.elementAt(i));
             ResultTable.setString("LNK_FLAG", "0");
             insert(ResultTable, "T_ACR");
         }
     }

    /**
     * アクションボックス種別に応じたサービスを作成します。
     * 
     * @param acbClas アクションボックス種別
     * @return サービス
     * @throws Exception
     */
    private SvcFloActBox createService(String acbClas)
            throws Exception
    {
        // Linear search over the static factory array (creation, circulation, distribution and
        // registration), comparing each factory's class code with acbClas. The first match builds
        // a new service, which the caller must destroy. No match returns null.
        SvcFloActBox result = null;
        
        for (int i = 0; i < services.length; i++)
        {
            SvcFloActBoxFactory factory = services[i];
            if (factory.getAcbClas().equals(acbClas))
            {
                result = factory.createService(context);
                break;
            }
        }

        return result;
    }

// ////////////////////////////////////////////////////////////////////////////
//
//    プライベートメソッド
//
// ////////////////////////////////////////////////////////////////////////////
    /**
     * カテゴリファシリティを取得します。
     *
     * @return  カテゴリファシリ
     * @exception   Exception
     */
    private final SvcFacilityCategoryV4 getSvcFacilityCategoryV4()
            throws Exception
    {
        // Each facility getter looks up a shared instance by class name with getSvc and registers
        // a new one only when none exists. Repeated calls therefore reuse one instance per
        // facility class.
        SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4)
            getSvc(SvcFacilityCategoryV4.class.getName());

        if (svc == null)
        {
            svc = new SvcFacilityCategoryV4(context);
            registSvc(SvcFacilityCategoryV4.class.getName(), svc);
        }

        return svc;
    }
    
    /**
     * ユーザファシリティを取得します。
     *
     * @return  ユーザファシリ
     * @exception   Exception
     */
    private final SvcFacilityUserV4 getSvcFacilityUserV4()
            throws Exception
    {
        SvcFacilityUserV4 svc = (SvcFacilityUserV4)
            getSvc(SvcFacilityUserV4.class.getName());

        if (svc == null)
        {
            svc = new SvcFacilityUserV4(context);
            registSvc(SvcFacilityUserV4.class.getName(), svc);
        }

        return svc;
    }
    
    /**
     * フローファシリティを取得します。
     * 
     * @return フローファシリ
     * @throws Exception
     */
    private final SvcFacilityFlowV4 getSvcFacilityFlowV4()
        throws Exception
    {
        SvcFacilityFlowV4 svc = (SvcFacilityFlowV4)
            getSvc(SvcFacilityFlowV4.class.getName());

        if (svc == null)
        {
            svc = new SvcFacilityFlowV4(context);
            registSvc(SvcFacilityFlowV4.class.getName(), svc);
        }

        return svc;
    }

    /**
     * 文書ファシリティを取得します。
     * 
     * @return 文書ファシリ
     * @throws Exception
     */
    private final SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4()
        throws Exception
    {
        SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4)
            getSvc(SvcDetailDocumentDocV4.class.getName());

        if (svc == null)
        {
            svc = new SvcDetailDocumentDocV4(context);
            registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
        }

        return svc;
    }

    /**
     * セキュリティファシリティを取得します。
     * 
     * @return セキュリティファシリ
     * @throws Exception
     */
    private final SvcDetailListDocumentDseV4 getSvcDetailListDocumentDseV4()
        throws Exception
    {
        SvcDetailListDocumentDseV4 svc = (SvcDetailListDocumentDseV4)
            getSvc(SvcDetailListDocumentDseV4.class.getName());

        if (svc == null)
        {
            svc = new SvcDetailListDocumentDseV4(context);
            registSvc(SvcDetailListDocumentDseV4.class.getName(), svc);
        }

        return svc;
    }

    /**
     * 廃止カテゴリファシリティを取得します。
     * 
     * @return 廃止カテゴリファシリ
     * @throws Exception
     */
    private final SvcAbolitionCategoryV4 getSvcAbolitionCategoryV4()
        throws Exception
    {
        SvcAbolitionCategoryV4 svc = (SvcAbolitionCategoryV4)
            getSvc(SvcAbolitionCategoryV4.class.getName());

        if (svc == null)
        {
            svc = new SvcAbolitionCategoryV4(context);
            registSvc(SvcAbolitionCategoryV4.class.getName(), svc);
        }

        return svc;
    }

    /**
     * DbRecVers のバージョンを1つ足します。
     * 
     * 9999999999 を超えた場合は 1に戻します。
     * 
     * @param recVersValue バージョン値
     */
    private void countUpRecVers(DocValueInterface recVersValue)
    {
        // Parses the version text and wraps to 1 past MAX_REC_VERS. MAX_REC_VERS − 1 becomes
        // MAX_REC_VERS, and MAX_REC_VERS becomes 1. Only the in-memory value changes. Non-numeric
        // text makes parseLong throw NumberFormatException.
        long recVers = Long.parseLong(recVersValue.getString());
        
        // 最大値を超えたら一に戻す
        if (recVers +1 > MAX_REC_VERS)
        {
            recVersValue.setString(String.valueOf(1));
        }
        else
        {
            recVersValue.setString(String.valueOf(recVers +1));
        }
    }
    
    /**
     * 空文書作成・バインドを行います。
     * 
     * @param creAct 作成アクションデータ
     * @param orgDocCode 元となる文書コード
     * @param orgComEdin 元となる文書リビジョン版
     * @throws Exception 
     */
    private void createEmptyDocument(SvcFloCreActBean creAct,
                                     String orgDocCode,
                                     int orgComEdin)
            throws Exception
    {
        String catCode = creAct.getOwner().getCatCode();
        SvcFlowBean flow = creAct.getOwner();
        
        // 空文書作成処理
        String staClas = "10";
        // A new document starts with status "10", or "11" when the owning flow is a sub-flow
        // (SUF_FLAG "1").
        if ("1".equals(flow.getSufFlag().getString()))
        {
            staClas = "11";
        }
        
        SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
        // The document is built from the action's document master code and the original document
        // and edition. It also receives the flow's category, sub-flow and abolition flags, the
        // running box and the action's box name, then is inserted through insertImpl.
        ParamsDocument docParams = new ParamsDocument(creAct.getDocMcod().getString(),
                                                      orgDocCode,
                                                      orgComEdin,
                                                      catCode,
                                                      staClas,
                                                      flow.getSufFlag().getString(),
                                                      flow.getAboFlag().getString(),
                                                      creAct.getOwner().getRunningActBox(),
                                                      creAct.getParent().getAcbNamm().getString());
        SvcDetailDocumentDocV4.Bean docBean = svcDoc.create(docParams);
        svcDoc.insertImpl(docBean, null);
        
        // バインド
        String bidTblName = getTableName(flow, "T_BID");
        // The binding row is written to the old or current T_BID chosen by the flow's revision
        // flag.
        DocDbTable bidTable = new DocDbTable(context, "T_BID");
        bidTable.addRowData();
        bidTable.setString("FLW_CODE", creAct.getFlwCode().getString());
        bidTable.setString("DOC_CODE", docBean.getDocRowData().getString("DOC_CODE"));
        bidTable.setString("COM_EDIN", docBean.getDocRowData().getString("COM_EDIN"));
        insert(bidTable, bidTblName);

        // 作成アクションの設定
        creAct.getActPymd().setValue(new Date());
        // The request date is now, unless the action carries a forced date, which then replaces
        // it.
        if (creAct.getChangeForceActRymdActPymd() != null)
        {
            creAct.getActPymd().setValue(creAct.getChangeForceActRymdActPymd());
        }
        
        // 作成アクションと文書の紐づけ
        creAct.getDocCode().setString(docBean.getDocRowData().getString("DOC_CODE"));
        creAct.getComEdin().setString(docBean.getDocRowData().getString("COM_EDIN"));
        creAct.getDocMnmm().setString(docBean.getDocRowData().getString("COM_NAMM"));
        // The action is linked to the new document's code, edition, name and status, then written.
        // selectBind reloads the bindings so the bean includes the new document.
        creAct.getDocStaClas().setString(docBean.getDocRowData().getString("STA_CLAS"));
        
        // 作成アクション更新
        creAct.update(context, true);
        
        // バインド文書情報を再取得
        selectBind(flow);
    }

    /**
     * フロー情報を承認します。<BR>
     * 指定の承認ボックス以降を要求状態に移します。<BR>
     * 引数の承認ボックスで終了状態の場合、可能な限り承認を進めます。
     * 
     * @param   flow    フロー情報
     * @param	sender	送信承認ボックス
     * @param   info    依頼情報
     * @exception	Exception
     */
    private void approveFlow(SvcFlowBean flow,
                                    SvcFloActBoxBean sender,
                                    SvcFloReqInfo info)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : approveFlow " +
                          "(" + flow.getFlwCode().getString() + ") <= " + sender);

        // Boxes before the start index are not acted on. A null sender starts at 0, and a sender
        // at index 2 starts at 3.
        int index = 0;
        if (sender != null)
        {
            index = sender.getIndex() + 1;
        }

        try
        {
            beginTran();

            // conFlag marks consecutive groups. A box with ACB_OFLG "1" sets it to 2, and any
            // other box lowers it toward 0, so a group is a run of "1" boxes plus the box right
            // after. For flags [0,1,0,0] the values are 0, 2, 1, 0. The loop starts at 0 so boxes
            // before the start index still set conFlag.
            int conFlag = 0;
            int size = flow.getActBoxSize();
            for (int i = 0; i < size; i++)
            {
                SvcFloActBoxBean actBox = flow.getActBox(i);

                String acbOflg = actBox.getAcbOflg().getString();
                if (acbOflg.equals("1"))
                {
                    conFlag = 2;
                }
                else
                {
                    if (conFlag > 0)
                    {
                        conFlag--;
                    }
                }

                if (i >= index)
                {
                    int status = actBox.getStatus();

                    if (status == DocConsts.ACB_STA_NONE)
                    {
                        // Outside a group, the first box in ACB_STA_NONE is requested, and the
                        // method commits and returns without touching later boxes.
                        if (conFlag == 0)
                        {
                            actBox.request(context, info);
                            commitTran();
                            return;
                        }
                        else
                        {
                            // Inside a group, an unstarted box with ACB_SFLG "1" is requested and
                            // stops the scan. Unstarted boxes without it are omitted and the scan
                            // continues. Example: from index 1, flags OFLG "1"/SFLG "0" then OFLG
                            // "0"/SFLG "1": box 1 is omitted and box 2 is requested.
                            String acbSflg = actBox.getAcbSflg().getString();
                            if (acbSflg.equals("1"))
                            {
                                actBox.request(context, info);
                                commitTran();
                                return;
                            }

                            actBox.omit(context);
                        }
                    }
                    else if (status == DocConsts.ACB_STA_FIN)
                    {
                        // Boxes already in ACB_STA_FIN are finished as the scan passes them. Boxes
                        // in any other state are passed over.
                        actBox.finish(context);
                    }
                }
            }

            // The scan reached the end without requesting any box, so the flow is finished.
            finishFlow(flow, info);
            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("approve of flow data failed.", "RDB000-E", e);
        }
    }

    /**
     * フロー情報の承認完了を行います。
     * 
     * @param   flow    フロー情報
     * @param   info    依頼情報
     * @exception   Exception
     */
    private void finishFlow(SvcFlowBean flow, SvcFloReqInfo info)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : finishFlow " +
                "(" + flow.getFlwCode().getString() + ")");

        try
        {
            beginTran();

            // Status becomes "90" only when no action with STA_CLAS "10" remains. Otherwise
            // updateStatus writes back the status the bean already holds. finishRequest receives
            // the same result.
            boolean finishable = isFinishableFlow(flow);
            if (finishable)
            {
                flow.getStaClas().setString("90");
            }

            updateStatus(flow);
            finishRequest(flow, finishable);

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("finish of flow data failed.", "RDB000-E", e);
        }
    }

    /**
     * フロー要求の処理フラグを更新します。
     *
     * @param   flow        フロー情報
     * @param   finishable  完了フラグ
     * @exception   Exception
     */
    private void finishRequest(SvcFlowBean flow, boolean finishable)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : finishRequest " +
                "(" + flow.getFlwCode().getString() + ")");

        try
        {
            beginTran();

            String[] cols = { "PRO_FLAG" };

            DocDbTable rrfTable = new DocDbTable(context, cols);
            rrfTable.addRowData();
            DocDbRowData rrfData = rrfTable.getRowInfomation();

            // PRO_FLAG "1" means no running action remains and "0" means work is still open. It is
            // set on the flow's request row (RRS_CLAS "0").
            if (finishable)
            {
                rrfData.setString("PRO_FLAG", "1");
            }
            else
            {
                rrfData.setString("PRO_FLAG", "0");
            }

            DocWhere where = new DocWhere(context);

            DocValueInterface rrsClas = context.createValue("RRS_CLAS");
            rrsClas.setString("0");
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrsClas));

            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flow.getFlwCode()));

            // When no request row matched, createRequest writes one and the same update is applied
            // again, so the flag is always set.
            if (updateMultiRecord(rrfData, "T_RRF", where) == 0)
            {
                createRequest(flow);
                updateMultiRecord(rrfData, "T_RRF", where);
            }

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("finish request failed.", "RDB000-E", e);
        }
    }

    /**
     * 承認ボックス情報を取得します。
     *
     * @param   flow    フロー情報
     * @return  承認ボックス情報
     * @exception   Exception
     */
    private final DocDbTable getAcbInfo(SvcFlowBean flow)
            throws Exception
    {
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flow.getFlwCode()));
        // Box rows are sorted by ACB_ORDR. selectFlow relies on this to add boxes in flow order.
        DocOrder order = new DocOrder(context);
        order.add("ACB_ORDR");
        DocDbTable table = new DocDbTable(context, getTableName(flow, "T_ACB"));
        select(table, table.getTableName(), where, null, order);

        return table;
    }

    /**
     * アクション情報を取得します。
     *
     * @param   flow    フロー情報
     * @return  アクション情報
     * @exception   Exception
     */
    private final DocDbTable getActInfo(SvcFlowBean flow)
            throws Exception
    {
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flow.getFlwCode()));

        // Actions are sorted by box number, then action number, which is the order the box
        // services receive them in.
        DocOrder order = new DocOrder(context);
        order.add("ACB_NUMB");
        order.add("ACT_NUMB");

        DocDbTable table = new DocDbTable(context, getTableName(flow, "V_FLOACT"));
        select(table, table.getTableName(), where, null, order);

        return table;
    }

    /**
     * PXXアクション情報を取得します。
     *
     * @param   flwCode     フローコード
     * @param   viewName    テーブル名
     * @return  PXXアクション情報
     * @exception   Exception
     */
    protected final DocDbTable getPxxInfo(String flwCode,
                                                String viewName)
            throws Exception
    {
        DocWhere where = new DocWhere(context);
        DocValueInterface flwCodeValue = context.createValue("FLW_CODE");
        flwCodeValue.setString(flwCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwCodeValue));

        DocOrder order = new DocOrder(context);
        order.add("ACB_NUMB");
        order.add("ACT_NUMB");

        DocDbTable table = new DocDbTable(context, viewName);

        try
        {
            select(table, table.getTableName(), where, null, order);
        }
        catch (Exception e)
        {
            throw createException("getting of select action property failed.", "RDB000-E", e);
        }

        // Only the two circulation-style views, current or old, get name filling. All other views
        // are returned as selected.
        if (viewName.equals("V_FLOPAP") || viewName.equals("V_OFLOPAP")
                || viewName.equals("V_FLOPDI") || viewName.equals("V_OFLOPDI"))
        {
            // 該当ユーザの氏名・グループ名を取得
            HashSet<String> ucdCodes = new HashSet<String>();

            // First pass collects distinct non-empty codes from COM_UCD1..3 of all rows, so
            // getUsersAndGroups is called once instead of once per row.
            table.rowFirst();
            while (! table.isEndOfRow())
            {
                for (int i = 1; i <= 3; i++)
                {
                    String colValue = table.getString("COM_UCD" + i);

                    if (colValue != null && colValue.length() > 0)
                    {
                        ucdCodes.add(colValue);
                    }
                }

                table.rowNext();
            }

            HashMap<String, String> usrGrpHash = getSvcFacilityUserV4().getUsersAndGroups(ucdCodes);

            // Second pass writes the resolved name into COM_UMM1..3 at the same position as each
            // code. Codes missing from the result keep their stored name.
            table.rowFirst();
            while (! table.isEndOfRow())
            {
                for (int i = 1; i <= 3; i++)
                {
                    String colValue = table.getString("COM_UCD" + i);

                    if (colValue != null && colValue.length() > 0 && usrGrpHash.containsKey(colValue))
                    {
                        table.setString("COM_UMM" + i, usrGrpHash.get(colValue));
                    }
                }

                table.rowNext();
            }

            // The cursor is reset to the first row, because the passes above leave it at the end.
            table.rowFirst();
        }

        return table;
    }

    /**
     * 承認ボックス番号を指定してPXXアクション情報を取得します。
     * 
     * @param flwCode フローコード
     * @param acbNumb アクションボックス番号
     * @param viewName テーブル名
     * @return PXXアクション情報
     * @throws Exception
     */
    protected final DocDbTable getPxxInfo(String flwCode,
                                          String acbNumb,
                                          String viewName)
        throws Exception
    {
        // Same as the flow-wide overload, but limited to one box by ACB_NUMB. Name filling follows
        // the same rules.
        DocWhere where = new DocWhere(context);
        DocValueInterface flwCodeValue = context.createValue("FLW_CODE");
        flwCodeValue.setString(flwCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwCodeValue));

        DocValueInterface acbNumbValue = context.createValue("ACB_NUMB");
        acbNumbValue.setString(acbNumb);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, acbNumbValue));

        DocOrder order = new DocOrder(context);
        order.add("ACB_NUMB");
        order.add("ACT_NUMB");

        DocDbTable table = new DocDbTable(context, viewName);

        try
        {
            select(table, table.getTableName(), where, null, order);
        }
        catch (Exception e)
        {
            throw createException("getting of select action property failed.", "RDB000-E", e);
        }

        if (viewName.equals("V_FLOPAP") || viewName.equals("V_OFLOPAP")
                || viewName.equals("V_FLOPDI") || viewName.equals("V_OFLOPDI"))
        {
            // 該当ユーザの氏名・グループ名を取得
            HashSet<String> ucdCodes = new HashSet<String>();
            
            table.rowFirst();
            while(! table.isEndOfRow())
            {   

                for (int i = 1; i <= 3; i++)
                {
                    String colValue = table.getString("COM_UCD" + i);

                    if (colValue != null && colValue.length() > 0)
                    {
                        ucdCodes.add(colValue);
                    }
                }

                table.rowNext();
            }
            
            HashMap<String, String> usrGrpHash = getSvcFacilityUserV4().getUsersAndGroups(ucdCodes);
            
            table.rowFirst();
            while(! table.isEndOfRow())
            {
                for (int i = 1; i <= 3; i++)
                {
                    String colValue = table.getString("COM_UCD" + i);

                    if (colValue != null && colValue.length() > 0 && usrGrpHash.containsKey(colValue))
                    {
                        table.setString("COM_UMM" + i, usrGrpHash.get(colValue));
                    }
                }
                
                table.rowNext();
            }
            
            table.rowFirst();
        }

        return table;
    }

    /**
     * 作成アクションの文書からカテゴリコードを取得し、フローに設定します。
     * 
     * @param flow フロー情報
     * @throws Exception
     */
    private void selectCategory(SvcFlowBean flow)
        throws Exception
    {
        // Box 1, action 1 are looked up by key and cast to a creation action. Only a non-empty
        // document code with a category row updates catCode; otherwise the bean keeps its current
        // category.
        SvcFloCreActBean creActBean = (SvcFloCreActBean) flow.getActBoxByKey(1).getActionByKey(1);
        String docCode = creActBean.getDocCode().getString();
        if (docCode != null && docCode.length() > 0)
        {
            DocDbTable carTable = getSvcFacilityCategoryV4().getCarInfoByComCodeSubStance(docCode);
            if (carTable.getRowCount() > 0)
            {
                flow.setCatCode(carTable.getString("CAT_CODE"));
            }
        }
    }

    /**
     * Builds a readable chain of box names. Boxes A(OFLG 0), B(1), C(0), D(0) give "A > X ( B , C
     * )  > D", where X is the resource name of B's class.
     */
    private void createFlowOutline(SvcFlowBean flow, StringBuffer outm) throws Exception
    {
        String delm = "";
        int conFlag = 0;
        int conCount = 0;

        Vector actBoxList = flow.getActBoxList();

        for (int i = 0; i < actBoxList.size(); i++)
        {
            SvcFloActBoxBean actBox = (SvcFloActBoxBean) actBoxList.elementAt(i);

            String acbOflg = actBox.getAcbOflg().getString();
            // An ACB_OFLG "1" box starts a new group only when conFlag is not already 2. A run of
            // "1" boxes therefore stays in one group and resets conCount only once.
            if (acbOflg.equals("1"))
            {
                if (conFlag != 2)
                {
                    conCount = 0;
                    conFlag = 2;
                }
            }
            else
            {
                // The box after a group's last "1" box still belongs to the group (conFlag 1).
                // When conFlag reaches 0, the group is closed before this box is written as a
                // standalone name.
                if (conFlag > 0)
                {
                    conFlag--;

                    if (conFlag == 0)
                    {
                        outm.append(FLO_OUTLINE_CONEND);
                        delm = FLO_OUTLINE_DELM;
                    }
                }
            }

            // 非連続
            if (conFlag == 0)
            {
                outm.append(delm);
                outm.append(actBox.getAcbNamm().getString());
                delm = FLO_OUTLINE_DELM;
            }

            // 連続中
            else
            {
                // The group's first member writes the class name and the opening bracket; later
                // members only write " , ".
                if (conCount == 0)
                {
                    outm.append(delm);

                    String namm = context.getResource().getValue(actBox.getAcbClasNameRes());
                    outm.append(namm);
                    outm.append(FLO_OUTLINE_CONSTART);
                }
                else
                {
                    outm.append(delm);
                }
                outm.append(actBox.getAcbNamm().getString());
                delm = FLO_OUTLINE_CONDELM;
                conCount++;
            }
        }

        // 連続していた場合は括弧を閉じる。
        if (conFlag > 0)
        {
            // When the last box was still in a group, the bracket is closed here.
            outm.append(FLO_OUTLINE_CONEND);
        }
    }

    /**
     * フローコードによる存在チェックを行います。
     * 
     * @param   comCode コード
     * @return  存在有無
     * @throws Exception    例外
     */
    public final boolean existCheck(String comCode) throws Exception
    {
        // 該当フローが存在するかどうか確認します。
        DocValueInterface valFlwCode = context.createValue("FLW_CODE");
        valFlwCode.setString(comCode);

        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));

        // Only T_FLW is counted, so a code present only in T_OFLW is reported as absent.
        int count = getRecCount("T_FLW", where);
        if (count > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * フロー情報を廃止状態に更新します。
     * 
     * @param docInfos 更新対象情報リスト
     * @param aboFlag 廃止フラグ
     * @throws Exception 
     */
    public final void updateAbolition(List<SvcFacilityFlowV4.DocumentInfo> docInfos, String aboFlag) throws Exception
    {
        // With a null flow, updateFlowAbolition skips the in-memory sub-flow version counting.
        updateAbolition(null, docInfos, aboFlag);
    }

    /**
     * フロー情報を廃止状態に更新します。
     * 
     * @param flow フロー
     * @param docInfos 更新対象情報リスト
     * @param aboFlag 廃止フラグ
     * @throws Exception 
     */
    public void updateAbolition(SvcFlowBean flow, List<SvcFacilityFlowV4.DocumentInfo> docInfos, String aboFlag) throws Exception
    {
        // Flow codes are collected into sets, so each flow is updated once. Documents are keyed
        // "code_edition", so two entries for ("D1", 2) collapse into one. Current and old entries
        // are split so each table gets its own update.
        Set<String> oldFlwCodes = new HashSet<String>();
        Set<String> newFlwCodes = new HashSet<String>();
        
        Map<String, SvcFacilityFlowV4.DocumentInfo> oldDocInfos = new HashMap<String, SvcFacilityFlowV4.DocumentInfo>();
        Map<String, SvcFacilityFlowV4.DocumentInfo> newDocInfos = new HashMap<String, SvcFacilityFlowV4.DocumentInfo>();
        
        for (SvcFacilityFlowV4.DocumentInfo docInfo : docInfos)
        {
            if (docInfo.isOldRevision())
            {
                oldFlwCodes.add(docInfo.getFlwCode());
                oldDocInfos.put(docInfo.getDocCode() + "_" + docInfo.getComEdin(), docInfo);
            }
            else
            {
                newFlwCodes.add(docInfo.getFlwCode());
                newDocInfos.put(docInfo.getDocCode() + "_" + docInfo.getComEdin(), docInfo);
            }
        }
        
        updateFlowAbolition(flow, newFlwCodes, "T_FLW", aboFlag);
        updateFlowAbolition(flow, oldFlwCodes, "T_OFLW", aboFlag);
        
        updateDocumentAbolition(newDocInfos.values(), "T_DOC", aboFlag);
        updateDocumentAbolition(oldDocInfos.values(), "T_ODOC", aboFlag);
    }
    
    /**
     * フロー情報の廃止処理を行います。
     * 
     * @param flow フロー(null可)
     * @param flwCodes 更新対象フローコード
     * @param tableName 更新対象テーブル名
     * @param aboFlag 廃止フラグ
     */
    private void updateFlowAbolition(SvcFlowBean flow, Collection<String> flwCodes, String tableName, String aboFlag)
        throws Exception
    {
        // An empty set writes nothing. Otherwise one multi-row update matches any of the codes,
        // and the count must equal the number of codes.
        if (flwCodes.size() == 0)
        {
            return;
        }
        
        DocWhere where = new DocWhere(context);
        for (String flwCode : flwCodes)
        {
            where.or(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("FLW_CODE", flwCode)));
        }
        
        DocDbTable table = new DocDbTable(context,
            new String[] { "ABO_FLAG", "REC_UYMD", "REC_USNM" });
        table.addRowData();
        table.setString("ABO_FLAG", aboFlag);
        
        int updCount = updateMultiRecord(table.getRowInfomation(), tableName, where);
        checkUpdateCount(flwCodes.size(), updCount, tableName);
        
        // For each code that the given flow knows as a sub-flow, that sub-flow bean's REC_VERS is
        // advanced in memory only.
        if (flow != null)
        {
            for (String flwCode : flwCodes)
            {
                SvcFlowBean subFlow = flow.getSubFlow(flwCode);
                if (subFlow != null)
                {
                    countUpRecVers(subFlow.getRecVers());
                }
            }
        }
    }

    /**
     * 文書情報の廃止処理を行います。
     * 
     * @param docInfos 更新文書情報
     * @param tableName 更新対象テーブル名
     * @param aboFlag 廃止フラグ
     */
    private void updateDocumentAbolition(Collection<SvcFacilityFlowV4.DocumentInfo> docInfos, String tableName, String aboFlag)
        throws Exception
    {
        if (docInfos.size() == 0)
        {
            return;
        }
        
        // Each document is matched by its (DOC_CODE, COM_EDIN) pair, and the pairs are joined by
        // OR into one multi-row update.
        DocWhere where = new DocWhere(context);
        for (SvcFacilityFlowV4.DocumentInfo docInfo : docInfos)
        {
            DocWhere codeWhere = new DocWhere(context);
            codeWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("DOC_CODE", docInfo.getDocCode())));
            codeWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("COM_EDIN", docInfo.getComEdin())));
            where.or(codeWhere);
        }

        DocDbTable table = new DocDbTable(context,
            new String[]{ "ABO_FLAG", "ABO_EYMD", "REC_UYMD", "REC_USNM" });
        table.addRowData();
        
        table.setString("ABO_FLAG", aboFlag);
        
        // ABO_EYMD is set to now only for the final flag "2" and cleared for any other flag. The
        // expected update count is the number of distinct documents.
        if ("2".equals(aboFlag))
        {
            ((DocValueDateTime) table.getDocValue("ABO_EYMD")).setValue(new Date());
        }
        else
        {
            table.setString("ABO_EYMD", null);
        }

        int updCount = updateMultiRecord(table.getRowInfomation(), tableName, where);
        checkUpdateCount(docInfos.size(), updCount, tableName);
    }
    
    /**
     * フローステータスを更新します。
     * 
     * @param flow フロー情報
     * @throws Exception 
     */
    void updateStatus(SvcFlowBean flow) throws Exception
    {
        // Writes the status the bean currently holds.
        updateStatus(flow, flow.getStaClas().getString());
    }
    
    /**
     * フローステータスを更新します。
     * 
     * @param flow フロー情報
     * @param staClas ステータス
     * @throws Exception 
     */
    void updateStatus(SvcFlowBean flow, String staClas)
            throws Exception
    {
        try
        {
            beginTran();

            // The bean's REC_UYMD, REC_USNM and REC_VERS are written with STA_CLAS, matched by
            // flow code. One row is expected.
            String[] cols = { "STA_CLAS", "REC_UYMD", "REC_USNM", "REC_VERS" };

            DocDbTable table = new DocDbTable(context, cols);
            table.addRowData();
            DocDbRowData data = table.getRowInfomation();
            data.setString("STA_CLAS", staClas);
            data.setDocValue(flow.getRecUymd());
            data.setDocValue(flow.getRecUsnm());
            data.setDocValue(flow.getRecVers());

            DocWhere where = new DocWhere(context);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flow.getFlwCode()));

            String flwTblName = getTableName(flow, "T_FLW");
            // flwTblName is already the mapped name. Old names are not keys of the map, so passing
            // it through getTableName again returns it unchanged.
            int updCount = update(data, getTableName(flow, flwTblName), where);
            checkUpdateCount(1, updCount, flwTblName);

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("update status failed.", "RDB000-E", e);
        }
    }
    
// ////////////////////////////////////////////////////////////////////////////
//
//    要求作成・更新
//
// ////////////////////////////////////////////////////////////////////////////

    /**
     * フロー要求を作成します。
     *
     * @param   flow
     * @exception Exception
     */
    private void createRequest(SvcFlowBean flow)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : createRequest " +
                "(" + flow.getFlwCode().getString() + ")");

        UtlProperty resm = context.getResource();

        try
        {
            beginTran();

            // The request row belongs to the flow's creator (COM_CUCD), with RRS_CLAS "0", box and
            // action numbers 0, and REQ_CLAS "10".
            DocDbTable rrfTable = new DocDbTable(context, "T_RRF");
            rrfTable.addRowData();
            DocDbRowData rrfData = rrfTable.getRowInfomation();

            rrfData.setString("USR_CODE", flow.getComCucd().getString());
            rrfData.setString("RRS_CLAS", "0");
            rrfData.setString("FLW_CODE", flow.getFlwCode().getString());
            ((DocValueInteger) rrfData.getDocValue("ACB_NUMB")).setValue(0);
            ((DocValueInteger) rrfData.getDocValue("ACT_NUMB")).setValue(0);
            rrfData.setString("REQ_CLAS", "10");

            // 処理対象文書
            selectBind(flow);
            // The subject and document come from the first bound document in the freshly loaded
            // list. Without any binding, the flow's name is used.
            Enumeration enuBind = flow.getBindData();
            if (enuBind.hasMoreElements())
            {
                DocDbRowData bidData = (DocDbRowData) enuBind.nextElement();
                rrfData.setString("RRF_SUBM", bidData.getString("COM_NAMM"));
                rrfData.setString("DOC_CODE", bidData.getString("DOC_CODE"));
                ((DocValueInteger) rrfData.getDocValue("COM_EDIN")).setValue(((DocValueInteger) bidData
                        .getDocValue("COM_EDIN")).getValue());
            }
            else
            {
                rrfData.setString("RRF_SUBM", flow.getComNamm().getString());
            }

            // The draft text from the resource key is stored as the status text. Draft and receive
            // stamps both take the flow's creation date and creator.
            rrfData.setString("RRF_STAM", resm.getValue(FLO_KEY_REQ_DRAFT));
            ((DocValueDateTime) rrfData.getDocValue("RRF_DYMS")).setValue(flow.getComCymd().getValue());
            rrfData.setString("RRF_DUCD", flow.getComCucd().getString());
            rrfData.setString("RRF_DUNM", flow.getComCumm().getString());
            ((DocValueDateTime) rrfData.getDocValue("RRF_RYMD")).setValue(flow.getComCymd().getValue());
            rrfData.setString("RRF_RUCD", flow.getComCucd().getString());
            rrfData.setString("RRF_RUNM", flow.getComCumm().getString());
            rrfData.setString("RRF_VYMD", null);

            rrfData.setString("RRF_PYMD", null);
            rrfData.setString("RRF_PUCD", null);
            rrfData.setString("RRF_PUNM", null);
            rrfData.setString("RRF_PCNM", "");

            rrfData.setString("PRO_FLAG", "0");
            rrfData.setString("FCO_FLAG", "0");

            // SUF_FLAG is "1" when the flow has a non-empty main-flow code (MAF_CODE), otherwise
            // "0".
            String sufFlag = "0";
            if (UtlString.n2s(flow.getMafCode().getString()).length() != 0)
            {
                sufFlag = "1";
            }
            rrfData.setString("SUF_FLAG", sufFlag);

            ((DocValueLong) rrfData.getDocValue("REC_VERS")).setValue(1L);
            

            // ------------------------ //
            // DB登録処理
            // ------------------------ //
            if (update(rrfData, "T_RRF") == 0)
            {
                // Update first; insert only when the update matched no row. Calling it twice for
                // one flow rewrites the row instead of inserting a second one.
                insert(rrfData, "T_RRF");
            }

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("create request failed.", "RDB000-E", e);
        }
    }

    /**
     * フロー要求を更新します。
     *
     * @param   flow    フロー
     */
    final void updateRequest(SvcFlowBean flow)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : updateRequest " +
                                    "(" + flow.getFlwCode().getString() + ")");

        try
        {
            beginTran();

            // Only the subject and document columns are changed on the flow's RRS_CLAS "0" row.
            // When no row matches, createRequest writes one and the update must then hit exactly
            // one row.
            String[] cols = { "RRF_SUBM", "DOC_CODE", "COM_EDIN" };

            DocDbTable rrfTable = new DocDbTable(context, cols);
            rrfTable.addRowData();
            DocDbRowData rrfData = rrfTable.getRowInfomation();

            selectBind(flow);
            Enumeration enuBind = flow.getBindData();
            if (enuBind.hasMoreElements())
            {
                DocDbRowData bidData = (DocDbRowData) enuBind.nextElement();
                rrfData.setString("RRF_SUBM", bidData.getString("COM_NAMM"));
                rrfData.setString("DOC_CODE", bidData.getString("DOC_CODE"));
                ((DocValueInteger) rrfData.getDocValue("COM_EDIN")).setValue(((DocValueInteger) bidData
                        .getDocValue("COM_EDIN")).getValue());
            }
            else
            {
                rrfData.setString("RRF_SUBM", flow.getComNamm().getString());
            }

            DocWhere where = new DocWhere(context);

            DocValueInterface rrsClas = context.createValue("RRS_CLAS");
            rrsClas.setString("0");
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrsClas));

            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flow.getFlwCode()));

            if (updateMultiRecord(rrfData, "T_RRF", where) == 0)
            {
                createRequest(flow);

                int updCount = updateMultiRecord(rrfData, "T_RRF", where);
                checkUpdateCount(1, updCount, "T_RRF");
            }

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("update request failed.", "RDB000-E", e);
        }
    }

    /**
     * フロー要求を更新します。
     *
     * @param   flow    フロー
     * @param   reqClas 種別
     * @param   rrfStam 要求者コメント
     * @exception   Exception
     */
    final void updateRequest(SvcFlowBean flow, String reqClas, String rrfStam)
            throws Exception
    {
        sysLog.debugWrite("SvcFlow : updateRequest " +
                "(" + flow.getFlwCode().getString() + ")");

        // A null or empty rrfStam leaves RRF_STAM untouched, because the column is then left out
        // of the update.
        boolean isUpdateStam = true;

        if (rrfStam == null || rrfStam.length() == 0)
        {
            isUpdateStam = false;
        }

        try
        {
            beginTran();

            DocDbRowData rrfData = null;

            // With a null reqClas only PRO_FLAG is updated. Otherwise the request class, subject
            // and bound document are updated too, plus RRF_STAM when given, cut to the column
            // length.
            if (reqClas == null)
            {
                String[] cols = { "PRO_FLAG" };

                DocDbTable rrfTable = new DocDbTable(context, cols);
                rrfTable.addRowData();
                rrfData = rrfTable.getRowInfomation();
            }
            else
            {
                DocDbTable rrfTable = null;

                if (isUpdateStam)
                {
                    String[] cols = { "REQ_CLAS", "RRF_SUBM",
                                       "RRF_STAM", "PRO_FLAG", "DOC_CODE", "COM_EDIN" };

                    rrfTable = new DocDbTable(context, cols);
                }
                else
                {
                    String[] cols = { "REQ_CLAS", "RRF_SUBM",
                                       "PRO_FLAG", "DOC_CODE", "COM_EDIN" };

                    rrfTable = new DocDbTable(context, cols);
                }

                rrfTable.addRowData();
                rrfData = rrfTable.getRowInfomation();
                rrfData.setString("REQ_CLAS", reqClas);

                selectBind(flow);
                Enumeration enuBind = flow.getBindData();
                if (enuBind.hasMoreElements())
                {
                    DocDbRowData bidData = (DocDbRowData) enuBind.nextElement();
                    rrfData.setString("RRF_SUBM", bidData.getString("COM_NAMM"));
                    rrfData.setString("DOC_CODE", bidData.getString("DOC_CODE"));
                    ((DocValueInteger) rrfData.getDocValue("COM_EDIN")).setValue(((DocValueInteger) bidData
                            .getDocValue("COM_EDIN")).getValue());
                }
                else
                {
                    rrfData.setString("RRF_SUBM", flow.getComNamm().getString());
                }

                if (isUpdateStam)
                {
                    rrfData.setString("RRF_STAM", UtlString.getSubString(rrfStam,
                            rrfData.getDocValue("RRF_STAM").getTypeInfo().getLength()));
                }
            }

            // PRO_FLAG is "1" only when the flow status is FLW_STA_FIN, and "0" for every other
            // status.
            int sts = flow.getStatus();
            rrfData.setString("PRO_FLAG", (sts == DocConsts.FLW_STA_FIN) ? "1" : "0");

            // 更新する処理対象のフローコードと処理区分を条件に設定
            DocWhere where = new DocWhere(context);

            DocValueInterface rrsClas = context.createValue("RRS_CLAS");
            rrsClas.setString("0");
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrsClas));

            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flow.getFlwCode()));

            // A missing request row is created first. The update is then repeated and must hit
            // exactly one row.
            if (updateMultiRecord(rrfData, "T_RRF", where) == 0)
            {
                // 受信要求が未登録の場合は、新規登録
                createRequest(flow);
                int updCount = updateMultiRecord(rrfData, "T_RRF", where);
                checkUpdateCount(1, updCount, "T_RRF");
            }

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("update request failed.", "RDB000-E", e);
        }
    }

    /**
     * 指定のユーザコードに対する情報を取得します。
     *
     * @param   userCode    ユーザコード
     * @return  ユーザ情報(存在しない場合はnull)
     * @exception   Exception
     */
    private final DocDbRowData getUserInfo(String userCode)
        throws Exception
    {
        DocWhere where = new DocWhere(context);

        DocValueInterface usrCode = context.createValue("USR_CODE");
        usrCode.setString(userCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, usrCode));
        DocDbTable table = new DocDbTable(context, "V_USRINF");
        select(table, table.getTableName(), where, null, null);
        // Returns null when the user is not in V_USRINF. Otherwise the first row is returned,
        // positioned with rowFirst.
        if (table.getRowCount() <= 0)
        {
            return null;
        }
        
        table.rowFirst();
        return table.getRowInfomation();
    }

    /**
     * フロー情報内にある承認ユーザを最新の情報に更新します。
     * 
     * @param   flow    フロー情報
     * @exception   Exception
     */
    private void resetProcUserInfos(SvcFlowBean flow)
            throws Exception
    {
        // 処理ユーザコード集合
        Hashtable pucds = new Hashtable();

        // First pass collects each distinct non-null ACT_PUCD, so all users are read in one OR
        // query.
        Enumeration abe = flow.getActBoxs();
        while (abe.hasMoreElements())
        {
            SvcFloActBoxBean actBox = (SvcFloActBoxBean) abe.nextElement();

            Enumeration ate = actBox.getActions();
            while (ate.hasMoreElements())
            {
                SvcFloActBean act = (SvcFloActBean) ate.nextElement();

                String pucd = act.getActPucd().getString();
                if (pucd != null)
                {
                    pucds.put(pucd, "");
                }
            }
        }

        // No assigned users, or none found in V_USRINF, leaves every action unchanged.
        if (pucds.size() == 0)
        {
            return;
        }

        DocWhere where = new DocWhere(context);
        
        Enumeration ke = pucds.keys();
        while (ke.hasMoreElements())
        {
            String pucd = (String) ke.nextElement();
            DocValueInterface usrCode = context.createValue("USR_CODE");
            usrCode.setString(pucd);
            where.or(new DocWhereCompare(context, DocWhereCompare.EQ, usrCode));
        }

        
        DocDbTable table = new DocDbTable(context, "V_USRINF");
        select(table, table.getTableName(), where, null, null);
        if (table.getRowCount() <= 0)
        {
            return;
        }

        table.rowFirst();
        // Rows are indexed by USR_CODE so each action finds its user without another query.
        Hashtable userInfos = new Hashtable();
        while (! table.isEndOfRow())
        {
            DocDbRowData rec = table.getRowInfomation();
            userInfos.put(rec.getString("USR_CODE"), rec);
            
            table.rowNext();
        }

        Enumeration abe1 = flow.getActBoxs();
        while (abe1.hasMoreElements())
        {
            SvcFloActBoxBean actBox = (SvcFloActBoxBean) abe1.nextElement();

            Enumeration ate = actBox.getActions();
            while (ate.hasMoreElements())
            {
                SvcFloActBean act = (SvcFloActBean) ate.nextElement();

                // Actions whose user is found get their code, names, organisation, mail, language
                // and USR_LGCD overwritten. Users no longer in the view keep their stored data.
                String pucd = act.getActPucd().getString();
                if (pucd != null)
                {
                    DocDbRowData userInfo = (DocDbRowData) userInfos.get(pucd);
                    if (userInfo != null)
                    {
                        act.getActPucd().setString(userInfo.getString("USR_CODE"));
                        act.getActPunm().setString(userInfo.getString("USR_NAMM"));
                        act.getActConm().setString(userInfo.getString("CMP_NAMM"));
                        act.getActSenm().setString(userInfo.getString("SEC_NAMM"));
                        act.getActOrnm().setString(userInfo.getString("ORG_NAMM"));
                        act.getUsrMail().setString(userInfo.getString("USR_MAIL"));
                        act.getUsrLang().setString(userInfo.getString("USR_LANG"));
                        act.getActData().setString("USR_LGCD", userInfo.getString("USR_LGCD"));

                        if (context.getProperty().getBoolean("/common/comment/delete", false))
                        {
                            // プロパティでコメント削除が指定されている場合、
                            // コメントを削除します。
                            act.getActMemm().setString(null);
                        }               
                    }
                }
            }
        }
    }

    /**
     * フローを完了にすることができるか否かを取得します。
     * 
     * @param flow フロー情報
     * @return 可否
     * @throws Exception
     */
    private boolean isFinishableFlow(SvcFlowBean flow)
        throws Exception
    {
        // 処理中のアクションがなければ完了可能
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
                .createValue("FLW_CODE", flow.getFlwCode().getString())));
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
                .createValue("STA_CLAS", "10")));
        // True when no action with STA_CLAS "10" exists in the old or current T_ACT.
        String actTblName = getTableName(flow, "T_ACT");
        int count = getRecCount(actTblName, where);
        return count <= 0;
    }

// ////////////////////////////////////////////////////////////////////////////
//
//    バインド関係
//
// ////////////////////////////////////////////////////////////////////////////
    /**
     * フローに対するバインド文書情報を取得します。<br>
     * 取得した文書情報はフローBeanに設定されます。
     * 
     * @param flow フローBean
     * @throws Exception
     */
    void selectBind(SvcFlowBean flow)
        throws Exception
    {
        // Codes starting with "FM" get an empty binding list without a lookup. Any other code has
        // its list replaced by the facility's rows for that code.
        if (! flow.getFlwCode().getString().startsWith("FM"))
        {
            SvcFacilityFlowV4 svcFacFlow = this.getSvcFacilityFlowV4();
            DocDbTable bidTable = svcFacFlow.getBidInfByFlwCode(flow.getFlwCode().getString());
            
            flow.getBindDatas().clear();
    
            bidTable.rowFirst();
            while (! bidTable.isEndOfRow())
            {
                // バインド文書情報をBeanに設定
                flow.getBindDatas().add(bidTable.getRowInfomation());
                
                bidTable.rowNext();
            }
        }
        else
        {
            flow.getBindDatas().clear();
        }
    }

    private void selectCopyRelations(SvcFlowBean flow)
        throws Exception
    {
        // The copy-relation list on the bean is cleared and refilled from V_ACRLIST or V_OACRLIST.
        DocDbTable acrTable = new DocDbTable(context, getTableName(flow, "V_ACRLIST"));
        
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flow.getFlwCode()));
        
        select(acrTable, acrTable.getTableName(), where, null, null);
        
        List<DocDbRowData> acrList = flow.getCopyRelations();
        acrList.clear();
        
        while (! acrTable.isEndOfRow())
        {
            acrList.add(acrTable.getRowInfomation());
            
            acrTable.rowNext();
        }
    }

    /**
     * フロー情報を補正します。
     * @param flow フロー情報
     * @throws Exception 
     */
    final void correctFlow(SvcFlowBean flow)
        throws Exception
    {
        // For each consecutive group whose head has ACB_OFLG "1": if no member has ACB_SFLG "1",
        // the head gets it. approveFlow, which omits unflagged unstarted boxes in a group, then
        // always has a box to request. Example: group [B(SFLG 0), C(SFLG 0)] marks B.
        int size = flow.getConActBoxSize();
        for (int i = 0; i < size; i++)
        {
            Vector list = flow.getConActBox(i);

            if (list.size() < 1)
            {
                continue;
            }

            SvcFloActBoxBean head = (SvcFloActBoxBean) list.elementAt(0);
            
            String acbOflg = head.getAcbOflg().getString();
            if (acbOflg.equals("1"))
            {
                boolean sflg = false;
             
                Enumeration e = list.elements();
                while (e.hasMoreElements())
                {
                    SvcFloActBoxBean actBox = (SvcFloActBoxBean) e.nextElement();
                    
                    String acbSflg = actBox.getAcbSflg().getString();
                    if (acbSflg.equals("1"))
                    {
                        sflg = true;
                        break;
                    }
                }
                
                if (! sflg)
                {
                    head.getAcbSflg().setString("1");
                }
            }
        }
    }

    /**
     * アクションボックスを更新します。<br>
     * まだ更新されていないアクションボックスを更新します。
     * 
     * @param flow フロー情報
     * @throws Exception
     */
    final void updateActBoxs(SvcFlowBean flow)
        throws Exception
    {
        // Before any box is written, the flow row is updated by lockFlow. New boxes get numbers
        // above the stored maximum.
        sysLog.debugWrite("SvcFlow : updateActBoxs (" + flow.getFlwCode().getString() + ")");

        try
        {
            beginTran();
            
            // 更新前にフローをロックする。
            lockFlow(flow);
            
            // アクションボックスを登録する際、
            // 最大承認ボックス番号を取得し、
            // インクリメントしながら設定をする。

            // 最大承認ボックス番号取得
            DocWhere where = new DocWhere(context);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flow.getFlwCode()));

            String acbTblName = getTableName(flow, "T_ACB");
            String data = getMaxData(acbTblName, where, "ACB_NUMB");
            int acbNumb = Integer.parseInt(data);
            acbNumb++;

            String flwCode = flow.getFlwCode().getString();
            Vector actBoxList = flow.getActBoxList();
            long acbOrdr = 1;

            for (int i = 0; i < actBoxList.size(); i++)
            {
                SvcFloActBoxBean actBox = (SvcFloActBoxBean) actBoxList.elementAt(i);

                // Unstarted boxes get a key when they have no flow code, take the current order
                // and are written with (false, false). Running boxes with approval type APP_NONE
                // are written with (true, false). Other boxes are not written.
                int sts = actBox.getStatus();

                if (sts == DocConsts.ACB_STA_NONE)
                {
                    DocValueInterface valFlwCode = actBox.getFlwCode();
                    if (UtlString.n2s(valFlwCode.getString()).length() == 0)
                    {
                        actBox.setKey(flwCode, acbNumb);
                        acbNumb++;
                    }
                    ((DocValueLong) actBox.getAcbOrdr()).setValue(acbOrdr);
                    actBox.update(context, false, false);
                }
                else if (sts == DocConsts.ACB_STA_RUN)
                {
                    if(actBox.getApproveType() == DocConsts.APP_NONE)
                    {                           
                        actBox.update(context, true, false);
                    }
                    
                }
                // The order counter advances for every box, so positions stay aligned with the
                // list even for boxes that are not written.
                acbOrdr++;
            }

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("update actionboxs failed.", "RDB000-E", e);
        }
    }

    /**
     * サブフローコードを持つ回覧アクション情報を取得します。
     * 
     * @param flwCode フローコード
     * @return サブフローコードを含むテーブル
     * @throws Exception
     */
    public final DocDbTable getSubFlowCodes(String flwCode)
        throws Exception
    {
        // Returns T_PAP rows of the given flow code with a second condition built from a null
        // SUF_CODE value and NE. getAllSubFlwCodes reads SUF_CODE from each returned row.
        DocDbTable sufTable = new DocDbTable(context, "T_PAP");

        DocValueInterface docFlwCode = context.createValue("FLW_CODE");
        docFlwCode.setString(flwCode);
        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docFlwCode));

        DocValueInterface sufCode = context.createValue("SUF_CODE");
        sufCode.setString(null);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.NE, sufCode));

        select(sufTable, "T_PAP", docWhere, null, null);

        return sufTable;
    }

    /**
     * 指定ユーザがフロー(メインフローとそのサブフロー)上の処理者かどうかを判定します。
     * 
     * @param flwCode フローコード
     * @param usrCode ユーザコード
     * @param isOld 旧版ならtrue
     * @return 処理者の場合true
     * @throws Exception
     */
    public final boolean isUserOnFlow(String flwCode, String usrCode, boolean isOld)
        throws Exception
    {
        // Climbs to the top main flow; a null result (a flow missing on the way) returns false.
        // The top code and all its sub-flows, found recursively, are then searched for an action
        // assigned to usrCode in T_ACT, or T_OACT when isOld.
        String mostFlwCode = getMostMainFlwCode(flwCode, isOld);
        if (mostFlwCode == null)
        {
            return false;
        }

        Vector vecFlwCodes = new Vector();
        vecFlwCodes.addElement(mostFlwCode);
        getAllSubFlwCodes(mostFlwCode, vecFlwCodes);

        DocValueInterface docActPucd = context.createValue("ACT_PUCD");
        docActPucd.setString(usrCode);
        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docActPucd));

        // The flow codes are joined by OR into one group and added to the user condition with AND,
        // so one count query covers the whole tree.
        DocWhere docFlwWhere = new DocWhere(dbResFactory);
        Enumeration enume = vecFlwCodes.elements();
        while (enume.hasMoreElements())
        {
            String wkFlwCode = (String) enume.nextElement();
            DocValueInterface docFlwCode = context.createValue("FLW_CODE");
            docFlwCode.setString(wkFlwCode);
            docFlwWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docFlwCode));
        }
        docWhere.and(docFlwWhere);

        if (! isOld)
        {
            if (getRecCount("T_ACT", docWhere) > 0)
            {
                return true;
            }
        }
        else if (getRecCount("T_OACT", docWhere) > 0)
        {
            return true;
        }

        return false;
    }

    /**
     * 最上位のメインフローのフローコードを取得します。
     * 
     * @param flwCode フローコード
     * @param isOld 旧版ならtrue
     * @return 最上位のフローコード(フローが存在しない場合はnull)
     * @throws Exception
     */
    private String getMostMainFlwCode(String flwCode, boolean isOld)
        throws Exception
    {
        // Follows MAF_CODE upward until a flow has none. F3 → F2 → F1 with an empty MAF_CODE on F1
        // returns F1. A missing row at any step returns null.
        String mainFlwCode = flwCode;
        boolean isMain = false;

        while (! isMain)
        {
            DocDbTable flwTable = new DocDbTable(context, new String[]{ "MAF_CODE" });
            DocValueInterface docFlwCode = context.createValue("FLW_CODE");
            docFlwCode.setString(mainFlwCode);
            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docFlwCode));

            if (! isOld)
            {
                select(flwTable, "T_FLW", docWhere, null, null);
            }
            else
            {
                select(flwTable, "T_OFLW", docWhere, null, null);
            }

            if (flwTable.getRowCount() == 0)
            {
                mainFlwCode = null;
                isMain = true;
                continue;
            }

            // メインフローがあればさらに上をたどる
            if (flwTable.getString("MAF_CODE") != null && flwTable.getString("MAF_CODE").length() != 0)
            {
                mainFlwCode = flwTable.getString("MAF_CODE");
                continue;
            }

            isMain = true;
        }

        return mainFlwCode;
    }

    /**
     * 配下のサブフローコードを再帰的にすべて取得します。
     * 
     * @param flwCode フローコード
     * @param subFlwCodes 取得したサブフローコードの格納先
     * @throws Exception
     */
    private void getAllSubFlwCodes(String flwCode, Vector subFlwCodes)
        throws Exception
    {
        // Depth-first walk: each child is appended before its own descendants. F1 with children F2
        // (child F4) and F3 yields F2, F4, F3 after the F1 the caller added. Duplicates are not
        // filtered.
        DocDbTable tableSubFlwCodes = getSubFlowCodes(flwCode);

        tableSubFlwCodes.rowFirst();
        while (! tableSubFlwCodes.isEndOfRow())
        {
            subFlwCodes.addElement(tableSubFlwCodes.getString("SUF_CODE"));
            getAllSubFlwCodes(tableSubFlwCodes.getString("SUF_CODE"), subFlwCodes);

            tableSubFlwCodes.rowNext();
        }
    }
    
    /**
     * フローを複写します。
     * 
     * @param fromCatCode
     * @param toCatCode
     * @param fromFlwCode
     * @throws Exception
     * @deprecated 使用できません。
     */
    @Deprecated
    public String copyFlow(String fromCatCode,
                            String toCatCode,
                            String fromFlwCode)
                    throws Exception
    {
        // Always throws UnsupportedOperationException, whatever the arguments.
        throw new UnsupportedOperationException();
    }
    
    /**
     * フローコードに対しての承認ボックス情報を取得します。<br>
     * 
     * @param flwCode フローコード
     * @return 承認ボックス情報
     * @throws Exception
     */
    @Deprecated
    public DocDbTable getAcbInfoNoCache(String flwCode)
        throws Exception
    {
        // Reads V_FLOACB directly, sorted by ACB_ORDR, without the cache or getTableName. Only the
        // view name as given is queried.
        DocWhere where = new DocWhere(context);
        DocValueInterface valFlwCode = context.createValue("FLW_CODE");
        valFlwCode.setString(flwCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));
        DocOrder order = new DocOrder(context);
        order.add("ACB_ORDR");
        DocDbTable table = new DocDbTable(context, "V_FLOACB");
        select(table, table.getTableName(), where, null, order);
        
        return table;
    }
}
