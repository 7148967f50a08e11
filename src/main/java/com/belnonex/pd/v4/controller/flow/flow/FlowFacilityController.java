/*
 * Runs flow operations through the service layer: creating a flow from an existing one, listing
 * the users the logged-in user acts for, checking proxy status, reading bound document rows and
 * checking category registration rights. Each public method opens the service, uses a service
 * object taken from or registered in the controller's registry, and closes the service and
 * transfers messages in finally blocks. The two create methods also run in a transaction,
 * committing on success and rolling back on any exception. The proxy getters return what
 * createProxyList last stored, so it must run first.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.flow.SvcFacilityFlowV4;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.flow.SvcRequested;
import com.belnonex.pd.svc.flow.SvcRequestedFactory;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlowFacilityController extends AbstractFacilityController<SvcFacilityFlowV4> {
	
	private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(FlowFacilityController.class);
    
    /**
     * Null until createProxyList has run; then set to the lists the service call filled.
     */
    private List<String> usrCodeList;
    private List<String> usrNameList;
	
	public FlowFacilityController() {
		super();
		if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
	}
	
	/**
	 * Looks the service up by class name and, on a miss, creates one from the doc context and
	 * registers it, so later calls on this controller reuse it; construction failures surface as a
	 * runtime exception.
	 */
	@Override
	protected final SvcFacilityFlowV4 getSvc() {
        SvcFacilityFlowV4 svc = (SvcFacilityFlowV4)this.getSvc(SvcFacilityFlowV4.class.getName());        
        if (svc == null) {
            try {
                svc = new SvcFacilityFlowV4(this.getDocContext());
                this.registSvc(svc);
            } catch (Exception e) {
                throw (ExceptionConverter.toDocumalRuntimeException(e));
            }
        }
        return (svc);
    }
	
    /**
     * 既存文書元にしてフローを作成します
     *
     * @param catCode    格納先のカテゴリーコード
     * @param orgFlwCode 参照元のフローコード
     * @param refFlmCode 作成するフォルダコード
     * @param copyAttach 添付コピー有無
     * @return 新規作成フローBean
     * @throws DocumalException
     */
    public final FlowBean createReferenceFlow(String catCode, String orgFlwCode,
                                String refFlmCode, boolean copyAttach) throws DocumalException {
        
        // Called before the try, so if opening fails neither rollback nor the finally cleanup
        // runs.
        this.openService();
        try {
            // Begun inside the try, so any failure from here on is rolled back by the catch
            // blocks.
            this.beginTransaction();
            
            SvcFacilityFlowV4 svcFlow =this.getSvc();
            SvcFlowBean newFlow = svcFlow.createReference(catCode, orgFlwCode, refFlmCode,copyAttach);
            this.commitTransaction();
            return (new FlowBean(newFlow));
            
        } catch (DocApplicationException e) {
            // Both catch branches do the same thing: roll back, then rethrow as DocumalException.
            this.rollbackTransaction();
            throw (ExceptionConverter.toDocumalException(e));
        }catch (Exception e) {
            this.rollbackTransaction();
            throw (ExceptionConverter.toDocumalException(e));
        } finally {
            // Runs on every exit from the try, after commit or rollback, moving collected messages
            // before the service is closed.
            this.transferMessages();
            this.closeService();
        }
    }
    
    /**
     * 既存文書元にしてフローを作成します
     *
     * @param catCode    格納先のカテゴリーコード
     * @param orgFlwCode 参照元のフローコード
     * @param refFlmCode 作成するフォルダコード
     * @param copyAttach 添付コピー有無
     * @param relateDocument 関連文書設定有無
     * @return 新規作成フローBean
     * @throws DocumalException
     */
    public final FlowBean createOtherReferenceFlow(String catCode, String orgFlwCode, String refFlmCode, boolean copyAttach, boolean relateDocument) throws DocumalException {

        // Same open, transaction and cleanup order as createReferenceFlow; only the service call
        // differs, and it also passes relateDocument through.
        this.openService();
        try {
            this.beginTransaction();
            SvcFacilityFlowV4 svcFlow = this.getSvc();
            SvcFlowBean newFlow = svcFlow.createOtherReference(catCode, orgFlwCode, refFlmCode, copyAttach, relateDocument);
            this.commitTransaction();
            return new FlowBean(newFlow);

        } catch (DocApplicationException e) {
            this.rollbackTransaction();
            throw ExceptionConverter.toDocumalException(e);
        } catch (Exception e) {
            this.rollbackTransaction();
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }

    }
    
    /**
     * ログインユーザーの代行対象ユーザー一覧(コード・名称)を作成します
     */
    public final void createProxyList() throws DocumalException {
    	// The nested try lets the inner finally close the service while the outer finally
    	// transfers messages even when openService itself throws.
    	try {
    		this.openService();
    		try {
    			// Empty vectors are handed to getVicUser to fill; the fields are replaced only
    			// when the call returns normally, so after a failure the earlier lists stay.
    			Vector<String> codeList = new Vector<String>();
    			Vector<String> nameList = new Vector<String>();
    			Account account = DocumalWebSession.getInstance().getAccount();
    			// The lookup uses the user code of the account held by the web session.
    			getSvcRequested().getVicUser(account.getUserCode(), true, codeList, nameList);
    			this.usrCodeList = codeList;
    			this.usrNameList = nameList;
    		} catch (Exception e) {
    			throw (ExceptionConverter.toDocumalException(e));
    		} finally {
    			this.closeService();
    		}
    	} finally {
    		this.transferMessages();
    	}
    }
    
    /**
     * Returns the stored list itself, or null before createProxyList has run.
     */
    public final List<String> getProxyUsrCodeList() {
    	return (this.usrCodeList);
    }
    
    public final List<String> getProxyUsrNameList() {
    	return (this.usrNameList);
    }
    
    /**
     * 自分自身代行者かを返す
     * @param actPucd
     * @return
     */
    public final boolean isRunAccount(String actPucd) throws DocumalException {

    	try {
    		this.openService();
    		try {
    			// The result comes straight from the service; any exception is rethrown as
    			// DocumalException.
    			return this.getSvc().isRunAccount(actPucd);
    		} catch (Exception e) {
    			throw (ExceptionConverter.toDocumalException(e));
    		} finally {
    			this.closeService();
    		}
    	}finally {
    		this.transferMessages();
    	}

    }
    
    /**
     * フローコードに紐づく文書情報(BID_INF)を取得します。
     *
     * @param flwCode  フローコード
     * @return 検索結果リスト
     * @throws DocumalException
     */
    public final List<FlowBindDocumentBean> getBidInfByFlwCode(String flwCode)
                                           throws DocumalException {

        try {
            this.openService();
            try {

                // One FlowBindDocumentBean is built per row, in table order; the list exists
                // before the query, so a normal return never gives null.
                List<FlowBindDocumentBean> bidList = new ArrayList<FlowBindDocumentBean>();
                DocDbTable bidTable = this.getSvc().getBidInfByFlwCode(flwCode);

                for (bidTable.rowFirst(); !bidTable.isEndOfRow(); bidTable.rowNext()) {
                    FlowBindDocumentBean bidBean = new FlowBindDocumentBean(bidTable.getRowInfomation());
                    bidList.add(bidBean);
                }

                return bidList;
            } catch (Exception e) {
                throw (ExceptionConverter.toDocumalException(e));
            } finally {
                this.closeService();
            }
        } finally {
            this.transferMessages();
        }
    }
    
    /**
     * SvcFacilityCategoryV4 を取得します
     * @return
     * @throws Exception
     */
    private SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
        // Uses the same lookup-or-create pattern as getSvc, but for the category service.
        SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4)this.getSvc(SvcFacilityCategoryV4.class.getName());

        if (svc == null) {
            try {
                svc = new SvcFacilityCategoryV4(this.getDocContext());
                this.registSvc(svc);
            } catch (Exception e) {
                throw (ExceptionConverter.toDocumalRuntimeException(e));
            }
        }
        return svc;
    }
    
    /**
     * カテゴリ管理の権限を対比し登録の権限があるかチェックする
     *
     * @throws Exception
     */
    public final void chkCatLimit(String catCode) throws Exception {
    	// Unlike the other methods, exceptions are rethrown unconverted. An application exception
    	// is first added to the doc context's messages so the outer finally transfers it, and any
    	// other exception is logged and rethrown as is.
    	try {
    		this.openService();
    		try {
    			 SvcFacilityCategoryV4 svcCat = this.getSvcFacilityCategoryV4();
    			 svcCat.checkLimit(catCode);
    		} catch (DocApplicationException ae) {
    			this.getDocContext().addMessage(ae);
    			throw ae;
    		} catch (Exception e) {
    			LOGGER.error("system err");
    			throw e;
    		} finally {
    			this.closeService();
    		}
    	} finally {
    		this.transferMessages();
    	}
    }
    
	/**
	 * Built through SvcRequestedFactory rather than a constructor, then registered like the other
	 * services.
	 */
	private SvcRequested getSvcRequested() {
        SvcRequested svc = (SvcRequested)this.getSvc(SvcRequested.class.getName());        
        if (svc == null) {
            try {
                svc = SvcRequestedFactory.create(this.getDocContext());
                this.registSvc(svc);
            } catch (Exception e) {
                throw (ExceptionConverter.toDocumalRuntimeException(e));
            }
        }
        return (svc);
    }
}
