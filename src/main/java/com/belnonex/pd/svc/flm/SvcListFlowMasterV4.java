/*
 * Backs a Flow Master list screen where a selected row can be copied or deleted. Both operations
 * take the row's FLW_CODE and the log memo text and hand them to a SvcFlmDtl, which is created
 * once and registered for reuse. Each outcome adds a message to the context naming the row by
 * COM_NAMM. Before a row is deleted, checkAuthorityForDelete decides from the account's roles,
 * company code, a property flag and the row's creator and updater codes whether it may go ahead.
 * The update and condition-delete hooks throw, and no search condition is added.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * Flow Master一覧画面(詳細返却版)  
  */
public class SvcListFlowMasterV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

    /**
     * Every search on this screen reads this view.
     */
    private static final String SELECT_TABLE_NAME = "V_FLMLST";


    /**
     * コンストラクタ
     */
    public SvcListFlowMasterV4(DocContext argContext) throws Exception {
        super(argContext);
    }


    /**
     * Flow Master一覧画面を表示するVIEW名を返す
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        return SELECT_TABLE_NAME;
    }


    /**
     * Flow Masterのリスト表示(詳細返却版)で使用するBeanのインスタンス生成する
     */
    @Override
    protected final Bean createBean(DocDbRowData dbRowData) {
        return new Bean(dbRowData);
    }


    /**
     * not use
     */
    @Override
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {}


    /**
     * Flowを複写
     */
    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        DocDbRowData row = rowBean.getDbRowData();
        // Copies the flow identified by the row's FLW_CODE, passing the memo text along; any
        // exception from the copy escapes before the completion message below is added.
        getSvcFlmDtl().copyFlmDtl(row.getString("FLW_CODE"), logMemo.getValue());
        context.addMessage(new DocMessage("CMP000-I", new Object[]{row.getString("COM_NAMM")}));

        // Reaching this line means copyFlmDtl returned normally, so the copy is always reported as
        // done.
        return true;
    }


    /**
     * Flowを削除する権限があるかをチェックする
     */
    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
        DocDbRowData row = rowBean.getDbRowData();

        // master-managerのユーザ編集可能チェック
        boolean isEditable = DocumalProperties.getInstance().getBoolean("common/mastermanager/editable", false);

        // Both user codes are compared with the logged-in user so that a master manager may delete
        // flows they created or last updated.
        String comCucd = row.getString("COM_CUCD"); // 作成ユーザ
        String comUucd = row.getString("COM_UUCD"); // 更新ユーザ

        // 対象の所属企業グループ
        String grpCgcd = row.getString("GRP_CGCD");

        // Deletion is allowed if any one case holds: system administrator; administrator whose
        // company code equals GRP_CGCD; master manager in the same company with
        // common/mastermanager/editable true (false when unset); or master manager who is the
        // row's creator or updater. Example: a master manager of company A, flag false, row
        // GRP_CGCD A and another user as creator and updater matches no case and is refused.
        DocAccount account = context.getAccount();
        
        // 以下のケースで削除可能
        if( !account.isSysAdm() &&                                      // システム管理者ではない AND
            !(account.isAdm() && account.getCompanyCode().equals(grpCgcd)) && // 企業管理者。ただし企業が違うとだめ
            !(account.isMasterManager() && account.getCompanyCode().equals(grpCgcd) && isEditable) && // master-manager。ただし編集可能設定でなく、企業が違うとだめ
            !(account.isMasterManager() && (account.getUserCode().equals(comCucd) || account.getUserCode().equals(comUucd))) ) {    // master-manager。ただし作成者・更新者以外だめ
        		// Raised when none of the allowed cases matched, so deleteImpl is not reached for
        		// this row.
        		throw new DocAuthorityExceptionV4("VAL941-E");
        }
    }


    /**
     * Flow Master一覧画面のリスト表示から選択したFlowを削除する
     */
    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        DocDbRowData row = rowBean.getDbRowData();
        // A false result from deleteFlmDtl adds error message APP060-E naming the row and returns
        // false, so the completion message is not added.
        if (!getSvcFlmDtl().deleteFlmDtl(row.getString("FLW_CODE"), logMemo.getValue(), false)) {
            Object[] params = new Object[1];
            params[0] = row.getString("COM_NAMM");
            context.addMessage(new DocMessage("APP060-E", params));

            return false;
        }

        // Added only after deleteFlmDtl returned true.
        context.addMessage(new DocMessage("CMP020-I", new Object[]{row.getString("COM_NAMM")}));

        return true;
    }


    /**
     * not use
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {}


    /**
     * not use
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        throw new UnsupportedOperationException();
    }


    // ----------------------------------------------------------------
    /**
     * Serviceを取得する
     */
    private SvcFlmDtl getSvcFlmDtl() throws Exception {
        // Looks up an instance already registered under the class name; the first call creates one
        // through the factory and registers it, so later copies and deletes on this service share
        // it.
        SvcFlmDtl svc = (SvcFlmDtl)getSvc(SvcFlmDtl.class.getName());
        if (svc == null) {
            svc = SvcFlmDtlFactory.create(context);
            registSvc(SvcFlmDtl.class.getName(), svc);
        }
        return svc;
    }


    /**
     * not use
     */
    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void params) throws Exception {
        throw new UnsupportedOperationException();
    }


    /**
     * not use
     */
    @Override
    protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }


    /**
     * not use
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        // Returns null, so this class adds no condition of its own to the search.
        return null;
    }

}
