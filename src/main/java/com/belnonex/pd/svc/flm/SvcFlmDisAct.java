/*
 * Manages the distribution actions of a flow. Each action pairs an action row, handled by the base
 * class, with a property row stored in T_PDI and read through the V_FLMPDI view. createAction
 * builds a new pair in memory. selectActions loads both sides for a box, fills in recipient names
 * with one batch lookup, and zips the rows into beans by position, checking ACT_NUMB.
 * updateAction, deleteAction and deleteActions change both sides inside one transaction, rolling
 * back and wrapping any failure. countDeployGroup counts group records matching the non-empty
 * recipient slots.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.utl.UtlString;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * フロー定義 [ 社内原案書配布作業 ]
 */
public class SvcFlmDisAct extends SvcFlmAct
{

    /**
     * ドラフト審査 再帰都度選択フラグ : デフォルト値
     */
    @Deprecated
    private static final String DRE_FLAG_DEF = "0";

    /**
     * コンストラクタ<br>
     * @param   context              サービス実行コンテキスト
     * @exception   Exception        例外
     */
    SvcFlmDisAct(DocContext context) throws Exception
    {
        super(context);
    }

    /**
     * アクション生成<br>
     * @exception   Exception        例外
     */
    public SvcFlmActBean createAction() throws Exception
    {
        SvcFlmDisActBean act;                   // アクション

        // --------------------------
        //  アクション情報生成・登録
        // --------------------------
        DocDbRowData actData = super.createActionData();

        // --------------------------
        //  プロパティ情報生成・登録
        // --------------------------
        DocDbTable table = new DocDbTable(context, "V_FLMPDI");
        // addRowData appends an empty row, and getRowInfomation then hands back that row, so the
        // defaults below go into a new property row that has not been read from the database.
        table.addRowData();                     // 新規行登録
        DocDbRowData prpData = table.getRowInfomation();

        // A new action defaults to DIS_CLAS_USER with all recipient slots empty. COM_UCD_SIZE is
        // 3, which matches the three columns cleared here.
        prpData.setString("DIS_CLAS", SvcFlmDisActBean.DIS_CLAS_USER);
        prpData.setString("COM_UCD1", null);
        prpData.setString("COM_UCD2", null);
        prpData.setString("COM_UCD3", null);

        ((DocValueLong) prpData.getDocValue("REC_VERS")).setValue(1L);

        // --------------------------
        //  アクション生成
        // --------------------------
        act = new SvcFlmDisActBean(actData, prpData);
        // Nothing is written to the database here. The pair is stored when the bean's update
        // passes it to updateAction.
        return act;
    }

    /**
     * アクション選択<br>
     * @param   flwCode              改版付きフローコード
     * @param   acbNumb              アクションボックス番号
     * @exception   Exception        例外
     * @return Vector 選択されたアクションデータ（登録なしの場合は 空Vector 返却）
     */
    @Deprecated
    public Vector selectActions(String flwCode, int acbNumb) throws Exception
    {
        DocDbTable table;                       // テーブル
        DocDbTable data;                        // テーブル
        DocDbRowData actData;                   // アクションデータ記憶領域
        DocDbRowData prpData;                   // プロパティデータ記憶領域
        DocWhere where;                         // 検索キー
        DocOrder order;                         // ソート
        SvcFlmDisActBean act;                   // アクション
        HashSet<String> ucdCodes;               // ユーザ・グループコード
        HashMap<String, String> usrGrpHash;     // ユーザ・グループ名
        Vector list;                            // 選択リスト

        // The result is an empty Vector, never null, when the box has no action rows.
        list = new Vector();

        // The property query below filters on FLW_CODE and ACB_NUMB taken from the first action
        // row only.
        table = selectActionDatas(flwCode, acbNumb);
        if ( table.getRowCount() > 0 ) {

            // 検索キー
            actData = table.getRowInfomation();

            where = new DocWhere(context);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, actData.getDocValue("FLW_CODE")));
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, actData.getDocValue("ACB_NUMB")));

            // ソート条件
            order = new DocOrder(context);
            // The properties are sorted by ACT_NUMB because the pairing loop below matches them
            // with the action rows position by position.
            order.add("ACT_NUMB");

            // 検索処理
            data = new DocDbTable(context, "V_FLMPDI");
            try {
                select(data, data.getTableName(), where, null, order);
            } catch (Exception e) {
                // A failed select is rethrown through createException with code RDB000-E and the
                // original exception attached.
                throw createException("getting of select action property failed.", "RDB000-E", e);
            }

            // アクションプロパティのユーザーグループ名称を結合
            ucdCodes = new HashSet<String>();

            // This first pass gathers the distinct non-empty recipient codes over every row and
            // slot, so names are fetched in one call. For example, rows holding A,B and A give the
            // set {A, B}.
            data.rowFirst();
            while ( !data.isEndOfRow() ) {

                for ( int i = 1; i <= SvcFlmDisActBean.COM_UCD_SIZE; i++) {
                    String colValue = data.getString("COM_UCD" + i);
                    if ( colValue != null && colValue.length() > 0 ) {

                        ucdCodes.add(colValue);
                    }
                }
                data.rowNext();
            }

            // ユーザー/グループ一括取得
            usrGrpHash = getSvcFacilityUserV4().getUsersAndGroups(ucdCodes);

            // プロパティ情報に、ユーザグループ名称をセットする
            data.rowFirst();
            // This second pass writes each looked-up name into COM_UMM1 to COM_UMM3 for the same
            // slot number. A code missing from the lookup leaves its name column untouched.
            while ( !data.isEndOfRow() ) {

                for ( int i = 1; i <= SvcFlmDisActBean.COM_UCD_SIZE; i++) {
                    String colValue = data.getString("COM_UCD" + i);
                    if ( colValue != null && colValue.length() > 0 ) {
                        if ( usrGrpHash.containsKey(colValue) ){
                            data.setString("COM_UMM" + i, usrGrpHash.get(colValue));
                        }
                    }
                }
                data.rowNext();
            }

            // オブジェクト生成・格納
            data.rowFirst();                    // データ先頭設定
            // Both cursors are rewound so that the action table and the property table are walked
            // in step.
            table.rowFirst();                   // テーブル先頭設定

            // The loop stops as soon as either side runs out, so rows beyond the shorter table's
            // length are not turned into beans.
            while ( !table.isEndOfRow() && !data.isEndOfRow() )
            {
                actData = table.getRowInfomation();
                prpData = data.getRowInfomation();
                // A differing ACT_NUMB at the same position raises a RuntimeException instead of
                // pairing mismatched rows. It is thrown outside any try block, so createException
                // does not wrap it.
                if ( !actData.getString("ACT_NUMB").equals(prpData.getString("ACT_NUMB")) ) {
                    throw new RuntimeException("ACT_NUMB error T_PDI "
                            + actData.getString("ACT_NUMB") + " " + prpData.getString("ACT_NUMB"));
                }

                // 選択リストに要素追加
                act = new SvcFlmDisActBean(actData, prpData);
                list.addElement(act);

                table.rowNext();                // 次データ設定
                data.rowNext();                 // 次データ設定
            }
        }
        return list;
    }

    /**
     * Looks up a SvcFacilityUserV4 registered under its class name and creates and registers one
     * only on first use, so later calls reuse that instance.
     */
    private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception {
        SvcFacilityUserV4 svc = (SvcFacilityUserV4) getSvc(SvcFacilityUserV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityUserV4(context);
            registSvc(SvcFacilityUserV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * アクション一括削除<br>
     * @param   flwCode              改版付きフローコード
     * @param   acbNumb              アクションボックス番号
     * @exception   Exception        例外
     */
    @Deprecated
    public void deleteActions(String flwCode, int acbNumb) throws Exception
    {
        DocWhere where;                         // 検索キー
        DocValueInterface valFlwCode;           // 改版付きフローコード用データ
        DocValueInteger valAcbNumb;             // アクションボックス番号用データ

        try {

            // Action rows and property rows are removed inside one transaction. Any failure rolls
            // both back and is rethrown wrapped with code RDB000-E.
            beginTran();

            // アクション情報一括削除
            super.deleteActions(flwCode, acbNumb);

            // 削除対象データの指定
            where = new DocWhere(context);
            valFlwCode = context.createValue("FLW_CODE");
            valFlwCode.setString(flwCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));
            // An acbNumb of -1 drops the box condition, so every T_PDI row for the flow code is
            // deleted. For example, deleteActions(code, 2) removes only box 2's properties.
            if ( acbNumb != -1 ) {
                valAcbNumb = (DocValueInteger) context.createValue("ACB_NUMB");
                valAcbNumb.setValue(acbNumb);
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valAcbNumb));
            }

            // プロパティ情報一括削除
            delete("T_PDI", where);

            commitTran();
        } catch (Exception e) {
            rollbackTran();
            throw createException("delete of action datas failed.", "RDB000-E", e);
        }
    }

    /**
     * アクション更新<br>
     * @param   actData              アクションデータ
     * @param   prpData              プロパティデータ
     * @exception   Exception        例外
     */
    void updateAction(DocDbRowData actData, DocDbRowData prpData) throws Exception
    {
        DocDbTable table;                       // テーブル
        int count;                              // 更新件数

        try {
            // The action row and the property row are written in one transaction, so a failure on
            // either side rolls back both.
            beginTran();

            // --------------------------
            //  アクション情報登録・更新
            // --------------------------
            updateActionData(actData);

            // --------------------------
            //  プロパティ情報登録・更新
            // --------------------------
            // 更新
            table = new DocDbTable(context, "T_PDI");
            table.addRowData();
            table.setRowInfomation(prpData);
            // The bean's property row is copied into a one-row table for the update. A count of 0
            // means no stored row matched, so the same table is then inserted instead.
            count = update(table, "T_PDI");

            if (count == 0) {
                // 登録
                count = insert(table, "T_PDI");
            }

            // Exactly one property row is expected, whether it was updated or inserted.
            checkUpdateCount(1, count, "T_PDI");

            commitTran();
        } catch (Exception e) {
            // The rollback runs before wrapping, so a partial action write is not committed.
            rollbackTran();
            throw createException("update of action failed.", "RDB000-E", e);
        }
    }

    /**
     * アクション削除<br>
     * @param   actData              アクションデータ
     * @param   prpData              プロパティデータ
     * @exception   Exception        例外
     */
    @Deprecated
    void deleteAction(DocDbRowData actData, DocDbRowData prpData) throws Exception
    {
        DocDbTable table;                       // テーブル

        try {
            // Deletion of the action row and the property row shares one transaction and is rolled
            // back together on failure.
            beginTran();

            // --------------------------
            //  アクション情報削除
            // --------------------------
            deleteActionData(actData);

            // --------------------------
            //  プロパティ情報削除
            // --------------------------
            table = new DocDbTable(context, "T_PDI");
            table.addRowData();
            table.setRowInfomation(prpData);
            delete(table, "T_PDI");

            commitTran();
        } catch (Exception e) {
            rollbackTran();
            throw createException("delete of action failed.", "RDB000-E", e);
        }
    }

    /**
     * 選択グループ内配布者数の取得<br>
     * @param   act                  アクション
     * @return   int 配布先数
     */
    @Deprecated
    public int countDeployGroup(SvcFlmDisActBean act) throws Exception
    {
        DocWhere where;                         // 検索キー
        DocValueInterface grpCode;              // グループコード
        String comUcd;                          // 配布先
        int count;                              // 配布先数

        where = new DocWhere(context);

        // count only tracks how many conditions were added. The returned number comes from
        // getRecCount. Slots are joined with OR, so slots G1, empty, G3 give GRP_CODE = G1 OR
        // GRP_CODE = G3.
        count = 0;
        for ( int i = 1; i <= SvcFlmDisActBean.COM_UCD_SIZE; i++ )
        {
            comUcd = UtlString.n2s(act.getComUcd(i).getString());
            if (comUcd.length() > 0) {
                grpCode = context.createValue("GRP_CODE");
                grpCode.setString(comUcd);

                where.or(new DocWhereCompare(context, DocWhereCompare.EQ, grpCode));
                count++;
            }
        }

        // When every slot is empty, the query is skipped and 0 is returned, so getRecCount never
        // runs with an empty condition.
        if (count == 0) {
            return 0;
        }

        // 件数取得
        return getRecCount("V_GRPINF", where);
    }
}
