/*
 * Calls the DOM master facility service for two needs: loading PDF conversion settings as beans,
 * and deciding whether the logged-in account may edit a given DOM master. getSvc looks the service
 * up or creates it on demand. Each method opens the service, closes it in an inner finally and
 * transfers messages in an outer finally. As a result, messages move after the service is closed,
 * and they still move when opening fails.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.svc.dom.SvcFacilityDocumentMasterV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * DOM管理ファシリティ・コントローラー<br>
 * DOM管理ファシリティのサービス処理を呼び出します。<br>
 * 
 */
public class DocumentMasterFacilityController
    extends AbstractFacilityController<SvcFacilityDocumentMasterV4> {

    private static final Logger LOGGER =
        LoggerFactory.getLogger(DocumentMasterFacilityController.class);

    public DocumentMasterFacilityController() {

        if (LOGGER.isTraceEnabled()) {

            LOGGER.trace("Construct.");

        }

    }

    /**
     * Reuses a service already found under its class name, or else creates and registers one;
     * creation failures are rethrown unchecked.
     */
    @Override
    protected final SvcFacilityDocumentMasterV4 getSvc() {

        SvcFacilityDocumentMasterV4 facilitySvc =
            (SvcFacilityDocumentMasterV4)getSvc(
                SvcFacilityDocumentMasterV4.class.getName());

        if (facilitySvc == null) {

            try {

                facilitySvc = new SvcFacilityDocumentMasterV4(getDocContext());

                registSvc(facilitySvc);

            } catch (Exception e) {

                throw ExceptionConverter.toDocumalRuntimeException(e);

            }

        }

        return facilitySvc;

    }

    public final List<PdfConversionSettingBean> createPdfConversionSettingList()
        throws DocumalException {

        try {

            openService();

            try {

                DocDbTable table = getSvc().getPdfConversionSettingList();

                ArrayList<PdfConversionSettingBean> beanList =
                    new ArrayList<PdfConversionSettingBean>(
                        table.getRowCount());

                // The row-count guard skips rowFirst on an empty table, which then yields an empty
                // list.
                if (table.getRowCount() > 0) {

                    table.rowFirst();

                    // Walks the rows from the first to the end, adding one
                    // PdfConversionSettingBean per row in table order.
                    while (!table.isEndOfRow()) {

                        DocDbRowData dbRowData = table.getRowInfomation();

                        beanList.add(
                            new PdfConversionSettingBean(dbRowData));

                        table.rowNext();

                    }

                }

                return beanList;

            } catch (Exception e) {

                throw ExceptionConverter.toDocumalException(e);

            } finally {

                closeService();

            }

        } finally {

            transferMessages();

        }

    }

    /**
     * DOM子マスタ情報の作成者を判定し、編集権限の有無を判定します。
     * システム管理者であれば、trueを返します。
     * 会社管理者、マスタ管理者については、所属会社のマスタのみ処理可となります。
     * また、個別設定によりマスタ管理者が編集が可能か否かを判定します。
     * 個別設定で編集可とされていない場合、マスタ管理者は作成者又は更新者でなければ処理が出来ません。
     * @return trueの場合には、編集権限があります。  falseの場合、DOM子マスタ情報の編集権限がありません。
     * @param docMcod DOM管理コード
     */
    public final boolean checkDomEditAuth(String docMcod)
        throws DocumalException {

        try {

            Account account = DocumalWebSession.getInstance().getAccount();

            // 会社管理者、マスタ管理者は同じ会社コードのマスタのみが変更可能
            // マスタ管理者: 
            //    設定値(common/mastermanager/editable)で可否指定可能
            if(account.isSysAdm()){
                // System administrators return before the service is opened; the outer finally
                // still transfers messages.
                return true;
            }

            openService();
            
            try {
                DocDbTable infoTable = getSvc().getDomUpdateUserInfo(docMcod);
                
                // DOM子マスタ情報の作成者を判定し、編集権限の有無を判定します。
                if(infoTable.getRowCount() > 0){
                    // Only the first row of the update-user info is consulted.
                    infoTable.rowFirst();
                    DocDbRowData newRowData = infoTable.getRowInfomation();
                    // The account's company code must match GRP_CGCD of that row; on a mismatch no
                    // further branch runs and the method falls through to false.
                    if(account.getCompanyCode().equals(newRowData.getString("GRP_CGCD"))){
                        // 会社管理者は編集可
                        if(account.isAdm()){
                            return true;
                        }else{
                            // マスタ管理者では、所属会社コードが一致し、
                            // かつ　 設定値 editable がtrue の場合又は
                            //        設定値 editable がfalse で作成者、更新者が編集可
                            boolean isEditable =
                                DocumalProperties.getInstance().getBoolean(
                                    "common/mastermanager/editable", false);
                            // Example: a master manager with user code U1, editable falling back
                            // to false, and a row with COM_CUCD U2 and COM_UUCD U1 passes because
                            // U1 matches the updater. With editable true, any master manager of
                            // the same company passes.
                            if(account.isMasterManager() && 
                                (isEditable == true || 
                                  (account.getUserCode().equals(newRowData.getString("COM_CUCD")) ||
                                   account.getUserCode().equals(newRowData.getString("COM_UUCD"))))){
                                return true;
                            }
                        }
                    } 
                }
                
            } catch (Exception e) {

                throw ExceptionConverter.toDocumalException(e);

            } finally {

                closeService();
            }
            
        } finally {

            transferMessages();

        }

        // Reached when the table is empty, the company differs, or the account is neither a
        // company admin nor a qualifying master manager.
        return false;

    }
    

}
