/*
 * Reads, lists and removes the action boxes of a flow stored in T_ACB, handing each row to a
 * service for its own box class. The static services array holds one factory per supported class.
 * createService picks the first factory whose getAcbClas matches a row's ACB_CLAS, and each
 * created service is destroyed in a finally block once its call returns. selectActBoxDatas is the
 * shared query that the other methods walk row by row, sorted by ACB_ORDR. Saving and deleting a
 * single box is passed to the bean, which reaches its own class service.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

import java.util.Vector;

/**
 *
 *  アクションボックスを操作するサービス(フローオブジェクト)です。
 *
 */
public class SvcFlmActBox extends SvcCom implements DocDbTableConsts {

    /** 標準提供されているアクションボックスサービスのリスト */
    private static SvcFlmActBoxBaseFactory[] services = new SvcFlmActBoxBaseFactory[] {
        new SvcFlmCreActBoxFactory(), 
        new SvcFlmAppActBoxFactory(), 
        new SvcFlmDisActBoxFactory(), 
        new SvcFlmStrActBoxFactory()
    };

    /** アクションボックスサービスを作成します。 */
    private SvcFlmActBoxBase createService(String acbClas) throws Exception {
        // The array is scanned in order and the first factory whose class code equals acbClas
        // wins; a null or unmatched code falls through to return null.
        for (int i = 0; i < services.length; i++) {
            SvcFlmActBoxBaseFactory factory = services[i];
            if (factory.getAcbClas().equals(acbClas)) {
                // Each call builds a new service bound to this object's context, and the caller
                // owns it and must destroy it.
                return factory.createService(context);
            }
        }
        return null;
    }

    /**
     * オブジェクトを作成します。<br>
     */
    SvcFlmActBox(DocContext context) throws Exception {
        super(context);
    }

    /**
     * アクションボックスを新規作成します。<br>
     * 作成されたアクションボックスは保存されません。<br>
     * アクションボックスクラスによって、作成されるアクションボックスが変わります。
     * 
     * @param acbClas アクションボックスクラス
     * @return 新規作成されたアクションボックス
     */
    public SvcFlmActBoxBean createActBox(String acbClas) throws Exception {
        // Only the service for the given class is used, so the defaults in the returned bean come
        // from that class's factory. The service is destroyed even when creation throws.
        SvcFlmActBoxBase svc = createService(acbClas);
        try {
            return svc.createActBox();
        } finally {
            svc.destroy();
        }
    }

    /**
     * アクションボックスを取得します。<br>
     *
     * @param flwCode フローコード
     */
    protected DocDbTable selectActBoxDatas(String flwCode) throws Exception {
        DocWhere where = new DocWhere(context);

        // The compare value is created from the context's FLW_CODE definition, so the condition is
        // a single equality on the flow code.
        DocValueInterface valFlwCode = context.createValue("FLW_CODE");
        valFlwCode.setString(flwCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));

        DocOrder orderBy = new DocOrder(context);
        // This ordering fixes the sequence that selectActBoxs returns and that selectConActBoxs
        // walks.
        orderBy.add("ACB_ORDR", true);

        DocDbTable actBoxTbl = new DocDbTable(context, "T_ACB");
        try {
            select(actBoxTbl, actBoxTbl.getTableName(), where, null, orderBy);
            return actBoxTbl;
        } catch (Exception e) {
            // Any query failure is rethrown through createException with the RDB000-E code and the
            // original exception.
            throw createException(
                "getting of select action box failed.", 
                "RDB000-E", e);
        }
    }

    /**
     * アクションボックス一覧を取得します。<br>
     * 
     * @param flwCode フローコード
     * @return アクションボックス一覧
     */
    public Vector selectActBoxs(String flwCode) throws Exception {
        Vector list = new Vector();
        DocDbTable table = selectActBoxDatas(flwCode);
        // Rows are consumed from the cursor position to the end. Each row becomes a bean through
        // the service for its own ACB_CLAS, so one flow can mix box classes.
        while (!table.isEndOfRow()) {
            DocDbRowData actBoxData = table.getRowInfomation();
            String acbClas = actBoxData.getString("ACB_CLAS");

            SvcFlmActBoxBase svc = createService(acbClas);
            SvcFlmActBoxBean actBox;
            try {
                // The bean is added only if selectActBox returns normally. A failure ends the loop
                // and propagates after the service is destroyed.
                actBox = svc.selectActBox(actBoxData);
                list.add(actBox);
            } finally {
                svc.destroy();
            }
            table.rowNext();
        }
        return list;
    }

    /**
     * 指定したフローに含まれるアクションボックスをすべて削除します。
     * 
     * @param flwCode フローコード
     * @return 削除されたレコードの件数。<br>
     *          但し、どのアクションボックスが削除されたかに関しては考慮されません。
     * @deprecated
     */
    public int deleteActBoxs(String flwCode) throws Exception {
        try {
            // Actions and boxes are removed in one transaction, so any failure rolls both back.
            beginTran();

            DocWhere where = new DocWhere(context);

            DocValueInterface valFlwCode = context.createValue("FLW_CODE");
            valFlwCode.setString(flwCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));

            // Each registered class's action service deletes the flow's actions by flow code
            // alone, whichever classes the flow actually contains.
            for (int i = 0; i < services.length; i++) {
                SvcFlmActBoxBaseFactory factory = services[i];
                SvcFlmActBoxBase svc = factory.createService(context);
                try {
                    SvcFlmAct actSvc = svc.getActService();
                    try {
                        actSvc.deleteActions(flwCode);
                    } finally {
                        actSvc.destroy();
                    }
                } finally {
                    svc.destroy();
                }
            }

            // アクションボックスの全てのデータを削除します。 
            int count = delete("T_ACB", where);
            // The returned count covers T_ACB rows only, not the deleted actions.
            commitTran();
            return count;
        } catch (Exception e) {
            rollbackTran();
            throw createException("delete of action box failed.", "RDB000-E", e);
        }
    }

    /**
     * アクションボックスの接続を取得します。<br>
     * フローオブジェクト以外で使用しないでください。
     * 
     * @param flwCode フローコード
     * @param acbNumb アクションボックス番号
     * @return 接続されているアクションボックスの一覧
     * @deprecated
     */
    public Vector selectConActBoxs(String flwCode, int acbNumb) throws Exception {
        // Loads the full list sorted by ACB_ORDR, then scans it for the requested box.
        Vector actBoxs = selectActBoxs(flwCode);
        Vector conActBoxs = new Vector();
        for (int i = 0; i < actBoxs.size(); i++) {
            SvcFlmActBoxBean bean = (SvcFlmActBoxBean) actBoxs.elementAt(i);
            int beanAcbNumb = ((DocValueInteger) bean.getAcbNumb()).getValue();
            // Assumes ACB_NUMB holds a DocValueInteger. Only the first box with a matching number
            // is used, and a flow with no match yields an empty vector.
            if (beanAcbNumb != acbNumb) continue;

            conActBoxs.add(bean);
            // When the matched box's ACB_OFLG is ON, the following boxes in list order are
            // appended up to and including the first one whose flag is OFF. Example: numbers 3, 5,
            // 7 with flags 1, 1, 0 and acbNumb 3 give [3, 5, 7]. With flag 0 on box 3 the result
            // is [3]. If no later box is OFF, every remaining box is appended.
            if (bean.getAcbOflg().getString().equals(SvcFlmActBoxBean.ACB_OFLG_ON)) {
                for (int j = i + 1; j < actBoxs.size(); j++) {
                    bean = (SvcFlmActBoxBean) actBoxs.elementAt(j);
                    conActBoxs.add(bean);
                    if (bean.getAcbOflg().getString().equals(SvcFlmActBoxBean.ACB_OFLG_OFF)) {
                        break;
                    }
                }
            }
            // The outer loop stops after the first match, whether or not boxes were chained.
            break;
        }
        return conActBoxs;
    }

    /**
     * アクションボックスを保存します。<br>
     * 同名のアクションボックスが存在する場合、アクションボックスを置き換えます。
     * 
     * @param actBoxBean 保存するアクションボックス
     */
    public void updateActBox(SvcFlmActBoxBean actBoxBean) throws Exception {
        // Delegates to the bean, which updates or inserts the T_ACB row and replaces its actions
        // through its class service.
        actBoxBean.update(context);
    }

    /**
     * アクションボックスを削除します。
     * 
     * @param actBoxBean 削除するアクションボックス
     */
    public int deleteActBox(SvcFlmActBoxBean actBoxBean) throws Exception {
        // Returns the number of T_ACB rows that the class service deleted for this box's flow code
        // and number.
        return actBoxBean.delete(context);
    }

    /**
     * フローに含まれるすべてのアクションボックスをリセットします。
     * 
     * @param FlowCode フローコード
     * @deprecated
     */
    public void resetActBox(String FlowCode, String UserCode, String UserName, String SubUserName) throws Exception {
        String acbClas = null;
        String acbNumb = null;
        String cmpNamm = null;
        String cmpNams = null;
        String secNamm = null;
        String secNams = null;
        String orgNamm = null;
        String orgNams = null;

        // The six name columns are read once and passed unchanged to every resetAct call below.
        DocDbRowData userInfo = getUserInfo(UserCode);
        cmpNamm = userInfo.getString("CMP_NAMM");
        cmpNams = userInfo.getString("CMP_NAMS");
        secNamm = userInfo.getString("SEC_NAMM");
        secNams = userInfo.getString("SEC_NAMS");
        orgNamm = userInfo.getString("ORG_NAMM");
        orgNams = userInfo.getString("ORG_NAMS");

        DocDbTable ActBox = selectActBoxDatas(FlowCode);
        int RowCnt = ActBox.getRowCount();
        // The cursor is rewound because the loop is driven by the row count rather than by
        // isEndOfRow.
        ActBox.rowFirst();
        
        SvcFlmAct sfca = SvcFlmCreActFactory.create(context);
        try {
        for (int i = 0; i < RowCnt; i++) {
            // 開始待ち、終了待ちの解除
            ActBox.setString("FIN_FLAG", SvcFlmActBoxBean.FIN_FLAG_OFF);
            // メンバーのコードをクリア
            ActBox.setString("ACB_MEMM","");
            ActBox.setString("ACB_MEMS","");
            // Each row is written back to T_ACB with both member columns emptied before its
            // actions are reset.
            update(ActBox, "T_ACB");
            
            acbClas = ActBox.getString("ACB_CLAS");
            acbNumb = ActBox.getString("ACB_NUMB");
            
            // "10" equals ACB_CLAS_CRE. The row with that class and ACB_ORDR "1" passes 1 as the
            // final resetAct argument, and every other row passes 0. ACB_NUMB must parse as an
            // integer.
            if (acbClas.equals("10") && ActBox.getString("ACB_ORDR").equals("1")) {
                sfca.resetAct(FlowCode, Integer.parseInt(acbNumb), UserCode, UserName, SubUserName, cmpNamm, cmpNams, secNamm, 
                secNams, orgNamm, orgNams, 1);
            } else {
                sfca.resetAct(FlowCode, Integer.parseInt(acbNumb), UserCode, UserName, SubUserName, cmpNamm, cmpNams, secNamm, 
                    secNams, orgNamm, orgNams, 0);
            }
            ActBox.rowNext();
        }
        } finally {
            // The action service is destroyed even when a row update or reset throws.
            sfca.destroy();
        }
    }

    /**
     * ユーザ情報を取得します。
     * 
     * @param userCode ユーザコード
     * @return ユーザ情報
     * @deprecated
     */
    public DocDbRowData getUserInfo(String userCode) throws Exception {
        DocWhere where = new DocWhere(context);

        DocValueInterface usrCode = context.createValue("USR_CODE");
        usrCode.setString(userCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, usrCode));

        DocDbTable table = new DocDbTable(context, "V_USRINF");
        select(table, table.getTableName(), where, null, null);
        
        // No matching user yields null rather than an exception. If several rows match, only the
        // first is returned.
        if (table.getRowCount() <= 0) {
            return null;
        }
        table.rowFirst();
        return table.getRowInfomation();
    }

}
