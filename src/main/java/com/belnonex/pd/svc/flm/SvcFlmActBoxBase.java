/*
 * Holds the service logic shared by every class of action box. It builds default T_ACB rows, turns
 * stored rows into beans with their actions attached, and saves or deletes a box together with its
 * actions. Subclasses supply bean construction through the two createActBox methods and the owning
 * action service through getActService. Each acquired action service is destroyed in a finally
 * block. updateActBox and deleteActBox each run in their own transaction, commit on success, and
 * on any failure roll back and rethrow a wrapped RDB000-E exception.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 *  アクションボックスの基底クラスです。<br>
 *  開発者は、アクションボックスクラス（アクションクラス）毎にこのクラスを拡張しなければなりません。<br>
 *  このクラスを拡張する際に、次のメソッドを作成してください。<br>
 *  <li> アクションボックスを新規作成するメソッドを実装します。<br>
 *  <li> 抽象メソッドの実装を行います。<br>
 *  <li> (所有する) アクションサービスをトランザクションを付けずに取得する
 *      <code>getActService()</code> メソッド。<br>
 *
 *  アクションボックスを保存するには、親のupdateActBoxメソッドもしくはアクションボックスのupdateメソッドを実行してください。<br>
 *  アクションボックスを削除するには、親のdeleteActBoxメソッドもしくはアクションボックスのdeleteメソッドを実行してください。<br>
 *  このクラスを生成するには、アクションボックスファクトリーのcreateServiceメソッドを実行してください。<br>
 */
public abstract class SvcFlmActBoxBase extends SvcCom implements DocDbTableConsts {

    /**
     * オブジェクトを作成します。<br>
     */
    SvcFlmActBoxBase(DocContext context) throws Exception {
        super(context);
        // This is set in the base constructor, so it applies to every class service before
        // subclass constructors run.
        setAutoUpdField(true);
    }

    /**
     * アクションボックスデータを作成します。（必須アイテムのみ設定）<br>
     */
    protected DocDbRowData createActBoxData() throws Exception {
        // 初期値の設定
        DocDbTable actTbl = new DocDbTable(context, "T_ACB"); 
        // A table object is made only to obtain one empty T_ACB row with the right columns;
        // nothing is saved here.
        actTbl.addRowData();
        DocDbRowData actBoxData = actTbl.getRowInfomation();

        // Flag columns get their default codes: ACB_CFLG and MAI_NFLG start ON, ACB_RJFG starts at
        // OK, and the rest start OFF or normal.
        actBoxData.setString("ACB_SFLG", SvcFlmActBoxBean.ACB_SFLG_OFF);
        actBoxData.setString("ACB_OFLG", SvcFlmActBoxBean.ACB_OFLG_OFF);
        actBoxData.setString("ACB_RFLG", SvcFlmActBoxBean.ACB_RFLG_OFF);
        actBoxData.setString("ACB_CFLG", SvcFlmActBoxBean.ACB_CFLG_ON);
        actBoxData.setString("PRA_CLAS", SvcFlmActBoxBean.PRA_CLAS_OFF);
        actBoxData.setString("ACB_PFLG", SvcFlmActBoxBean.ACB_PFLG_OFF); 
        actBoxData.setString("FIN_FLAG", SvcFlmActBoxBean.FIN_FLAG_OFF);
        actBoxData.setString("ABB_FLAG", SvcFlmActBoxBean.ABB_FLAG_OFF);
        actBoxData.setString("MAI_CLAS", SvcFlmActBoxBean.MAI_CLAS_NORMAL);
        actBoxData.setString("MAI_NFLG", SvcFlmActBoxBean.MAI_NFLG_ON); /* メール通知する（デフォルト) */
        actBoxData.setString("ACB_RJFG", SvcFlmActBoxBean.ACB_RJFG_OK); 


        // The configuration property decides whether a password prompt is shown by default: true
        // gives ACB_PWFG OK and false gives NO.
        boolean acbPwFg = context.getProperty().
        getBoolean("/security/approve/checkpassword/default");


        if (acbPwFg) {
            actBoxData.setString("ACB_PWFG", SvcFlmActBoxBean.ACB_PWFG_OK);
        } else {
            actBoxData.setString("ACB_PWFG", SvcFlmActBoxBean.ACB_PWFG_NO);
        }

        ((DocValueLong) actBoxData.getDocValue("REC_VERS")).setValue(1L);

        // Flow code, box number and class are left unset here. updateActBox later reads FLW_CODE
        // and parses ACB_NUMB as an integer.
        actBoxData.setString("ACB_SAFG", "0");

        return actBoxData;
    }

    /** (所有する) アクションサービスをトランザクションを付けずに取得します。<br> */
    abstract SvcFlmAct getActService() throws Exception;

    /**
     * ＤＢ（DocDbTable）から、アクションボックスを作成します。<br>
     * 
     * @param actBoxData アクションボックスデータ
     */
    protected abstract SvcFlmActBoxBean createActBox(DocDbRowData actBoxData) throws Exception;

    /**
     * 新規のアクションボックスを作成します。<br>
     */
    public abstract SvcFlmActBoxBean createActBox() throws Exception;

    /**
     * アクションボックスを取得します。<br>
     * 
     * @param actBoxData アクションボックスデータ
     */
    public SvcFlmActBoxBean selectActBox(DocDbRowData actBoxData) throws Exception {
        // The subclass builds the bean around the row, and the ACB_NUMB string must parse as an
        // integer.
        SvcFlmActBoxBean actBox = createActBox(actBoxData);
        String flwCode = actBox.getFlwCode().getString();
        int acbNumb = Integer.parseInt(actBox.getAcbNumb().getString());

        SvcFlmAct svc = getActService();
        try {
            // Actions for this flow code and box number are attached. Edit status is then cleared,
            // so a freshly loaded box counts as unedited.
            Vector acts = svc.selectActions(flwCode, acbNumb);
            actBox.setActions(acts);
            actBox.setEditStatus(false);
        } finally {
            svc.destroy();
        }
        return actBox;
    }

    /**
     * アクションボックスを保存します。<br>
     * このメソッドは <code>SvcFlmActBoxBean.update(DocContext context)</code> からのみ呼び出されます。<br>
     * 開発者はこのメソッドを直接実行してはいけません。
     */
    void updateActBox(DocDbRowData actBoxData, Vector actDatas) throws Exception {
        try {
            boolean updateFlag = true;
            beginTran();

            // The update runs first. When no row matched, the box is new, so it is inserted
            // instead and updateFlag records that.
            int count = update(actBoxData, "T_ACB");
            if (count <= 0) {
                count = insert(actBoxData, "T_ACB");
                updateFlag = false;
            }
            // The affected count is checked against exactly one T_ACB row.
            checkUpdateCount(1, count, "T_ACB");

            String flwCode = actBoxData.getString("FLW_CODE");
            String acbNumb = actBoxData.getString("ACB_NUMB");
            // Only an existing box has stored actions to remove. They are deleted so that the
            // saved list replaces them completely.
            if (updateFlag) {
                SvcFlmAct svc = getActService();
                try {
                    svc.deleteActions(flwCode, Integer.parseInt(acbNumb));
                } finally {
                    svc.destroy();
                }
            }

            // Actions are renumbered from 1 in list order and stamped with the box's flow code and
            // number before each is saved. Example: a list of three actions is saved as ACT_NUMB
            // 1, 2 and 3, whatever numbers they held before.
            int i = 1;
            for (Enumeration enume = actDatas.elements(); enume.hasMoreElements();) {
                SvcFlmActBean actBean = (SvcFlmActBean) enume.nextElement();
                actBean.getFlwCode().setString(flwCode);
                actBean.getAcbNumb().setString(acbNumb);
                actBean.getActNumb().setString(String.valueOf(i));
                i++;
                actBean.update(context);
            }
            commitTran();
        } catch (Exception e) {
            rollbackTran();
            throw createException("update of action box failed.", "RDB000-E", e);
        }
    }

    /**
     * アクションボックスを削除します。
     * このメソッドは <code>SvcFlmActBoxBean.delete(DocContext context)</code> からのみ呼び出されます。<br>
     * 開発者はこのメソッドを直接実行してはいけません。
     * 
     * @return 削除されたアイテムの件数。
     */
    int deleteActBox(DocDbRowData actBoxData, Vector actDatas) throws Exception {
        // The box row's own FLW_CODE and ACB_NUMB value objects form the delete condition. The
        // actDatas list is not consulted.
        try {
            beginTran();
            DocWhere where = new DocWhere(context);

            DocValueInterface valFlwCode = actBoxData.getDocValue("FLW_CODE");
            String flwCode = valFlwCode.getString();
            DocValueInterface valAcbNumb = actBoxData.getDocValue("ACB_NUMB");
            int acbNumb = Integer.parseInt(valAcbNumb.getString());

            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valAcbNumb));

            // 所有しているアクションの削除を忘れない
            SvcFlmAct svc = getActService();
            try {
                // Actions are deleted first inside the same transaction, so a failed row delete
                // also rolls their removal back.
                svc.deleteActions(flwCode, acbNumb);
            } finally {
                svc.destroy();
            }
            // The returned count covers T_ACB rows only.
            int count = delete("T_ACB", where);
            commitTran();
            return count;
        } catch (Exception e) {
            rollbackTran();
            throw createException("delete of action box failed.", "RDB000-E", e);
        }
    }

}
