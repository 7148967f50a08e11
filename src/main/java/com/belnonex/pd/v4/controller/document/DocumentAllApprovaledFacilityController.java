/*
 * Returns a count from SvcFacilityDocumentAllApprovaledV4 for a given flow code. getTotalAclCount
 * opens the service, queries it through getSvc, closes it and then transfers messages. getSvc
 * reuses a registered service or creates and registers one.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcFacilityDocumentAllApprovaledV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 最新版となる起票文書数のFacilityクラス
 */
public class DocumentAllApprovaledFacilityController extends AbstractFacilityController<SvcFacilityDocumentAllApprovaledV4>
{
	//== Static ===============================================================
	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentAllApprovaledFacilityController.class);
	
	//== Constructor ==========================================================
	/**
	 * コンストラクタ
	 */
	public DocumentAllApprovaledFacilityController() {
		if (LOGGER.isTraceEnabled())
			LOGGER.trace("Construct.");
	}
	
	//== Method ===============================================================
	/* （非 Javadoc）
	 * @see com.belnonex.pd.v4.controller.basic.AbstractFacilityController#getSvc()
	 */
	@Override
	protected final SvcFacilityDocumentAllApprovaledV4 getSvc(){
		
		SvcFacilityDocumentAllApprovaledV4 svc = (SvcFacilityDocumentAllApprovaledV4)super.getSvc(SvcFacilityDocumentAllApprovaledV4.class.getName());
		
		if (svc == null){
			
			try{
				svc = new SvcFacilityDocumentAllApprovaledV4(this.getDocContext());
				super.registSvc(svc);
			}catch(Exception e){
				// Creation failures become unchecked exceptions because getSvc declares none.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		
		return svc;
	}
	
	/**
	 * 最新版となる起票文書数の取得処理(Facilityクラスの呼び出し)
	 * @param argFlwCode 決裁状態
	 * @return 最新版となる起票文書数
	 * @throws DocumalException
	 */
	public final int getTotalAclCount(String argFlwCode) throws DocumalException{
		
		try{
			// If opening fails, closeService is skipped, but the outer finally still transfers
			// messages.
			this.openService();
			int totalAclCount = 0;
			
			try{
				totalAclCount  = this.getSvc().getTotalAclCount(argFlwCode);
			}catch(Exception e){
				// Any failure in the query is rethrown as the checked DocumalException that this
				// method declares.
				throw ExceptionConverter.toDocumalException(e);
			}finally{
				// The service is closed whether the query returned or threw.
				this.closeService();
			}
			return totalAclCount;
		}finally{
			// Runs on every exit, including a failed open, so messages are transferred whether the
			// call succeeded or not.
			this.transferMessages();
		}
	}
}
