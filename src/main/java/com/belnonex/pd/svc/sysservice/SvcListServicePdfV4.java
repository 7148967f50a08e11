/*
 * A list service over T_SSP whose only working change is the single-row delete; copy, condition
 * delete and update throw UnsupportedOperationException. Deletion is allowed only to system
 * administrators or administrators from the session account, and is refused for SSP_NUMB "0".
 * Inside one transaction, it removes the T_SSP row and then resets PDF_SECU to "0" and PDF_ORG to
 * "1" in every T_DOM and T_CAT row whose PDF_SECU equals the deleted number. Searches use the
 * fixed table name, and createDocWhereImpl returns null.
 */
package com.belnonex.pd.svc.sysservice;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SvcListServicePdfV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {
    private static final String SELECT_TABLE_NAME = "T_SSP";

    public SvcListServicePdfV4(DocContext context) throws Exception {
        super(context);
    }

    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        return SELECT_TABLE_NAME;
    }

    @Override
    protected final Bean createBean(DocDbRowData dbRowData) {
        return new Bean(dbRowData);
    }

    @Override
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
        //システム管理者、若しくは管理者のみ削除可能
        final Account account = DocumalWebSession.getInstance().getAccount();
        // Either admin flag is enough; any other account gets UnsupportedOperationException rather
        // than an authority exception.
        if(account.isSysAdm() || account.isAdm()) {
            return;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        boolean ans = true;
        System.out.println(rowBean.getDbRowData().getString("SSP_NUMB"));
        // Row "0" cannot be deleted; PDF010-E is thrown before any transaction begins.
        if(rowBean.getDbRowData().getString("SSP_NUMB").equals("0")) {
            ans = false;
            throw new DocAuthorityExceptionV4("PDF010-E");
        }
        //T_SSPのレコードをSSP_NUMBで特定して削除し、それを使用しているDOM, CATをデフォルト設定に戻す
        try {
            //トランザクションモードへ
            beginTransactionFromV4Controller();

            //SSP_NUMBまわりの条件
            final DocValueInterface sspNumpValue = context.createValue("SSP_NUMB");
            // This single value holds the row's number and serves both the T_SSP delete condition
            // and the PDF_SECU condition below.
            sspNumpValue.setString(rowBean.getDbRowData().getString("SSP_NUMB"));
            DocWhere docSspNumbWhere = new DocWhere(dbResFactory);
            docSspNumbWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, sspNumpValue));

            //T_SSPのレコードを削除
            delete(SELECT_TABLE_NAME, docSspNumbWhere);
            
            //Mapping to default PDF setting 
            DocDbTable updateTable = new DocDbTable(context, new String[]{"PDF_SECU","PDF_ORG"});
            // A one-row, two-column table supplies the replacement values. Deleting SSP_NUMB "3",
            // for example, turns each T_DOM and T_CAT row with PDF_SECU "3" into PDF_SECU "0" and
            // PDF_ORG "1".
            updateTable.addRowData();
            updateTable.setString("PDF_SECU", "0");
            updateTable.setString("PDF_ORG", "1");

            //これらのPDF設定を使用しているDOM, CATを0,1で更新
            DocWhere pdfSecuWhere = new DocWhere(context);
            // The column is named PDF_SECU explicitly because the value was created for SSP_NUMB.
            pdfSecuWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, "PDF_SECU", sspNumpValue));
            updateMultiRecord(updateTable.getRowInfomation(), "T_DOM", pdfSecuWhere);
            // The same condition and values apply to T_CAT as to T_DOM, so both tables are reset
            // within the same transaction.
            updateMultiRecord(updateTable.getRowInfomation(), "T_CAT", pdfSecuWhere);

            //トランザクションモード終了
            commitTransactionFromV4Controller();
        } catch (RuntimeException e) {
            // Only a RuntimeException reaches this rollback; the transaction is rolled back and
            // the exception rethrown.
            ans = false;
            rollbackTransactionFromV4Controller();
            throw e;
        }
        return ans;
    }
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
    }

    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void params)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        // Returning null means no extra condition is built from the search arguments here.
        return null;
    }

}
