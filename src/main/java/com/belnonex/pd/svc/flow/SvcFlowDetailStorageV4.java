/*
 * Implements the storage form of the detail-flow service. It uses the same
 * lookup-or-create-and-register pattern as the distribution form for its action-box and action
 * services. Both validation hooks have empty bodies, so they add no messages and never throw. The
 * display summary is returned as already stored in AcbDism rather than rebuilt from the actions.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValidateExceptionV4;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * アクションボックス設定（格納）：「配信詳細フローサービス」を取り扱うクラスです。
 */
public class SvcFlowDetailStorageV4
		extends SvcAbstractDetailFlowV4<SvcFloStrActBox, SvcFloStrAct, SvcFloStrActBoxBean, SvcFloStrActBean>{

	// ---------------------------------------------------------------
	// 内部で利用するプライベートフィールドです。
	// ---------------------------------------------------------------
	private final static Logger LOGGER = LoggerFactory.getLogger(SvcFlowDetailStorageV4.class);
	
	/**
	 * コンストラクター。<br>
	 */
	public SvcFlowDetailStorageV4(DocContext argContext) throws Exception{
		super(argContext);
		if(LOGGER.isTraceEnabled())LOGGER.trace("Construct.");
	}

	@Override
	protected final SvcFloStrActBox getSvcFloActBox() throws Exception{
		// The storage action-box service is built by its factory and registered under its class
		// name on the first miss.
		SvcFloStrActBox svc = (SvcFloStrActBox)getSvc(SvcFloStrActBox.class.getName());
		if(svc == null){
			svc = SvcFloStrActBoxFactory.create(context);
			this.registSvc(SvcFloStrActBox.class.getName(), svc);
			}
		return svc;	
	}
	@Override
	protected final SvcFloStrAct getSvcFloAct() throws Exception{
		SvcFloStrAct svc = (SvcFloStrAct)getSvc(SvcFloStrAct.class.getName());
		if(svc == null){
			svc = SvcFloStrActFactory.create(context);
			this.registSvc(SvcFloStrAct.class.getName(), svc);
			}
		return svc;
	}

	/**
	 * Empty body: storage action boxes pass validation without any checks.
	 */
	@Override
	public final void validateActionBoxBean(
			SvcAbstractDetailFlowV4<SvcFloStrActBox, SvcFloStrAct
							, SvcFloStrActBoxBean, SvcFloStrActBean>.ActionBoxBean bean)
															throws DocValidateExceptionV4 {
		
	}

	@Override
	public final void validateActionBean(
			SvcAbstractDetailFlowV4<SvcFloStrActBox, SvcFloStrAct
							, SvcFloStrActBoxBean, SvcFloStrActBean>.ActionBean bean)
															throws DocValidateExceptionV4 {
		
	}

	@Override
	public final String getDisplayContents(SvcFloActBoxBean acbBean) {
		// The stored summary is returned unchanged, so its contents depend on whatever last set
		// AcbDism.
		return acbBean.getAcbDism().getString();
	}

}
