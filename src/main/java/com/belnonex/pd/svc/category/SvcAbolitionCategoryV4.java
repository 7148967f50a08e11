/*
 * Moves every document revision of one flow into a mirrored abolition category tree.
 * moveAbolitionCategoryAll collects the revisions and groups document codes by category. Then,
 * once per category, it obtains the matching bottom abolition category and relinks each document
 * with changeCategoryCar. createAbolitionCategory walks the path between the top category and the
 * source category level by level. At each level it reuses an undeleted T_CAT row whose ABO_CODE
 * names the original, or inserts a copy and links it under the previous level's abolition
 * category. The flow and category services come from the shared getSvc registry, and are created
 * and registered on first use.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.flow.SvcFacilityFlowV4;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcAbolitionCategoryV4
    extends SvcAbstractComV4
{
    /**
     * ログクライアント
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbolitionCategoryV4.class);

    public SvcAbolitionCategoryV4(DocContext argContext)
        throws Exception
    {
        super(argContext);
        // The trace message is built only when trace logging is enabled.
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 引数のフローコードを持つ文書を廃止カテゴリへ移動します。<br>
     * 移動できない場合はスローされます。
     * @param argFlwCode フローコード
     * @throws Exception 文書カテゴリー変更処理で異常が発生
     */
    public final void moveAbolitionCategoryAll(String argFlwCode)
        throws Exception
    {
        /*文書リビジョンを取得する*/
        SvcFacilityFlowV4 svcFlow = getSvcFacilityFlowV4();
        // The list holds every revision of the flow, so one document code can appear more than
        // once.
        List<SvcFacilityFlowV4.DocumentInfo> docInfos = svcFlow.getAllRevisionDocuments(argFlwCode);

        /*文書の所属カテゴリ情報を収集する*/
        Map<String, Set<String>> catInfos = new HashMap<String, Set<String>>();
        // The sets remove duplicate document codes within a category. For example, revisions
        // (C1,D1), (C1,D1) and (C2,D2) become {C1:{D1}, C2:{D2}}, so D1 is relinked only once.
        for (SvcFacilityFlowV4.DocumentInfo docInfo : docInfos)
        {
            String catCode = docInfo.getCatCode();
            Set<String> comInfos = catInfos.get(catCode);
            if (null == comInfos)
            {
                comInfos = new HashSet<String>();
                catInfos.put(catCode, comInfos);
            }
            comInfos.add(docInfo.getDocCode());
        }

        /*カテゴリ付け替え*/
        SvcFacilityCategoryV4 svcCategory = getSvcFacilityCategoryV4();
        // The abolition path is resolved once per distinct category, not once per document.
        for (String catCode : catInfos.keySet())          /*廃止カテゴリの生成*/
        {
            String aboCatCode = createAbolitionCategory(catCode);
            Set<String> comInfos = catInfos.get(catCode);
            for (String comCode : comInfos)
            {
                // Passes the original category, its abolition counterpart and the document code.
                svcCategory.changeCategoryCar(catCode, aboCatCode, comCode);
            }
        }
    }

    /**
     * 廃止カテゴリの生成<br>
     * 
     * @param argCatCode
     *            カテゴリコード
     * @return String:廃止カテゴリの最下位が存在する場合はそのカテゴリコード 存在しない場合は新規生成されたカテゴリコード
     * @exception Exception
     *                カテゴリ情報取得に失敗が発生
     */
    private String createAbolitionCategory(String argCatCode)
        throws Exception
    {
        // 加工対象カテゴリから最上位カテゴリまでのカテゴリを取得
        SvcFacilityCategoryV4 svcCategory = getSvcFacilityCategoryV4();
        // catTable holds the categories on the path between the top category and argCatCode. The
        // walk starts with the abolition top category as parent.
        String topCatCode = svcCategory.getTopCategoryCode();
        DocDbTable catTable = svcCategory.getCatTableUntilTopCategory(topCatCode, argCatCode);
        String aboTopCatCode = svcCategory.getAblitionTopCategoryCode();
        String parentAboCatCode = aboTopCatCode;
        // 行を遡りながら、上位カテゴリから順に廃止カテゴリの生成を行う
        while (false == catTable.isBeginOfRow())
        {
            // Each pass handles one level, and parentAboCatCode carries that level's abolition
            // code into the next pass. This way every newly inserted abolition category is linked
            // under its parent level's counterpart.
            DocDbRowData catInfo = catTable.getRowInfomation();
            String orgCatCode = catInfo.getString("CAT_CODE");
            // 廃止カテゴリテーブルから該当するカテゴリを取得（存在しない場合はnull）
            DocDbRowData aboCatInfo = getAbolitionCatInfo(orgCatCode);
            // 廃止カテゴリが存在しない場合は生成
            if (null == aboCatInfo)
            {
                // Only a newly inserted abolition category is linked under the current parent; a
                // reused one keeps its existing link.
                aboCatInfo = insertAbolitionCatInfo(catInfo);
                svcCategory.insertCarInfo(parentAboCatCode, aboCatInfo.getString("CAT_CODE"), "00");
            }
            parentAboCatCode = aboCatInfo.getString("CAT_CODE");
            catTable.rowPrev();
        }
        // If the loop runs no pass, the abolition top category code itself is returned.
        return parentAboCatCode;
    }

    /**
     * 指定されたカテゴリ情報に対応する廃止カテゴリを生成します。
     * @param orgCatInfo 対応するカテゴリ情報
     * @return 生成した廃止カテゴリ情報
     * @throws Exception 廃止カテゴリの採番または登録に失敗した場合に発生します
     */
    private DocDbRowData insertAbolitionCatInfo(DocDbRowData orgCatInfo)
        throws Exception
    {
        // The clone copies every column of the original, so the copy differs only in its new
        // "CF"-numbered CAT_CODE and in its ABO_CODE. ABO_CODE records the original's code, and
        // that is the column getAbolitionCatInfo searches, so a later run finds this row instead
        // of inserting another.
        String aboCatCode = getSvcAutoNumber().getNewCode("CF");
        DocDbRowData aboCatInfo = (DocDbRowData)orgCatInfo.clone();
        aboCatInfo.setString("CAT_CODE", aboCatCode);
        aboCatInfo.setString("ABO_CODE", orgCatInfo.getString("CAT_CODE"));
        insert(aboCatInfo, "T_CAT");
        return aboCatInfo;
    }

    /**
     * 指定されたカテゴリコードから紐づく有効な廃止カテゴリを取得します。
     * @param orgCatCode 対応するカテゴリコード
     * @return カテゴリ情報 (存在しない場合はnull)
     * @throws Exception カテゴリ情報の取得に失敗した場合に発生します
     */
    private DocDbRowData getAbolitionCatInfo(String orgCatCode)
        throws Exception
    {
        // 引数のカテゴリコードを廃止元とする未削除のカテゴリを取得
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("ABO_CODE", orgCatCode)));
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DEL_FLAG", "0")));
        // Rows with a DEL_FLAG other than "0" are skipped, so a deleted abolition copy causes a
        // fresh one to be inserted. When several rows match, only the table's current row is
        // returned.
        DocDbTable table = new DocDbTable(context, "T_CAT");
        select(table, "T_CAT", where, null, null);
        if (0 < table.getRowCount())
        {
            return table.getRowInfomation();
        }
        return null;
    }

    /**
     * SvcAbstractComV4#getSvc(String)で取得したSvcFacilityFlowV4を返します。<br>
     * 未登録の場合は生成して登録します。
     * 
     * @return SvcFacilityFlowV4
     * @exception Exception SvcFacilityFlowV4の生成に失敗した場合に呼び出し元へthrow
     */
    private SvcFacilityFlowV4 getSvcFacilityFlowV4()
        throws Exception
    {
        // The first call creates the service and registers it under its class name, and later
        // calls return that same instance.
        SvcFacilityFlowV4 svc = (SvcFacilityFlowV4)getSvc(SvcFacilityFlowV4.class.getName());
        if (null == svc)
        {
            svc = new SvcFacilityFlowV4(context);
            registSvc(SvcFacilityFlowV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * SvcAbstractComV4#getSvc(String)で取得したSvcFacilityCategoryV4を返します。<br>
     * 未登録の場合は生成して登録します。
     * 
     * @return SvcFacilityCategoryV4
     * @exception Exception SvcFacilityCategoryV4の生成に失敗した場合に呼び出し元へthrow
     */
    private SvcFacilityCategoryV4 getSvcFacilityCategoryV4()
        throws Exception
    {
        // The category service follows the same lookup-or-register rule, and both methods share it
        // through the registry.
        SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4)getSvc(SvcFacilityCategoryV4.class.getName());
        if (null == svc)
        {
            svc = new SvcFacilityCategoryV4(context);
            registSvc(SvcFacilityCategoryV4.class.getName(), svc);
        }
        return svc;
    }

}
