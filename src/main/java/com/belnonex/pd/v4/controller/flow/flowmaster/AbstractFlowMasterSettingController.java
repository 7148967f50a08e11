/*
 * Connects flow master editing screens to the flow master setting service. It asks the service for
 * new action boxes and actions and turns the results into detail beans. It also turns detail beans
 * back into service beans so the service can validate them. Each public operation delegates to a
 * private implementation that opens the service, calls it and closes it in a finally block. The
 * public wrapper then calls transferMessages in its own finally, so messages are transferred after
 * the service has closed, whether the call succeeds or throws. Subclasses supply the four
 * conversions between detail beans and service beans.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.svc.flm.SvcAbstractFlowMasterSettingV4;
import com.belnonex.pd.svc.flm.SvcFlmAct;
import com.belnonex.pd.svc.flm.SvcFlmActBean;
import com.belnonex.pd.svc.flm.SvcFlmActBoxBase;
import com.belnonex.pd.svc.flm.SvcFlmActBoxBean;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBeanController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * S is the service; SB, ST, BB and BT are the service's box and action types; B and T are the
 * detail bean types this controller returns and accepts.
 */
public abstract class AbstractFlowMasterSettingController<S extends SvcAbstractFlowMasterSettingV4<SB, ST, BB, BT>, 
															   SB extends SvcFlmActBoxBase, 
															   ST extends SvcFlmAct, 
															   BB extends SvcFlmActBoxBean, 
															   BT extends SvcFlmActBean,
															   B extends AbstractBaseFlowAcbDetailBean<?>, 
															   T extends AbstractBaseFlowActDetailBean<?>> 
																extends AbstractBeanController<S> {

	/**
	 * コンストラクタ.
	 */
	public AbstractFlowMasterSettingController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/********************************************************************************
	 * コントローラーメソッド.
	 ********************************************************************************/
	/**
	 * アクションボックスを生成する.
	 * @return アクションボックスBean
	 * @throws DocumalException 例外
	 */
	public final B createActionBox()
			throws DocumalException {
		try {
			return createActionBoxImpl();
		} finally {
			// Runs after createActionBoxImpl has closed the service, on both the normal and the
			// exceptional path.
			transferMessages();
		}
	}

	/**
	 * アクションボックスを生成する.
	 * @return アクションボックスBean
	 * @throws DocumalException 例外
	 */
	private B createActionBoxImpl()
			throws DocumalException {
		// The service must be opened before getSvc is used; it is closed in the finally block
		// below, even when the conversion fails.
		openService();
		
		try {
			SvcAbstractFlowMasterSettingV4<SB,ST,BB,BT>.ActionBoxBean actionBoxBean = ((SvcAbstractFlowMasterSettingV4<SB, ST, BB, BT>) getSvc()).createActionBox();
			
			return createDetailActionBoxBean(actionBoxBean);
		} catch (DocumalException e) {
			// A DocumalException is rethrown as is. Any other exception, including one thrown by
			// createDetailActionBoxBean, is converted to a DocumalException.
			throw e;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			closeService();
		}
	}

	
	/**
	 * 指定したアクションボックスBeanを元にアクションボックス情報詳細Beanを生成する.
	 * @param argActionBoxBean アクションボックスBean
	 * @return アクションボックス情報詳細Bean
	 */
	protected abstract B createDetailActionBoxBean(SvcAbstractFlowMasterSettingV4<SB, ST, BB, BT>.ActionBoxBean argActionBoxBean);
	
	/**
	 * アクションを生成する.
	 * @return アクションBean
	 * @throws DocumalException 例外
	 */
	public final T createAction()
			throws DocumalException {
		try {
			return createActionImpl();
		} finally {
			transferMessages();
		}
	}

	/**
	 * アクションを生成する.
	 * @return アクションBean
	 * @throws DocumalException 例外
	 */
	private T createActionImpl()
			throws DocumalException {
		openService();
		try {
			SvcAbstractFlowMasterSettingV4<SB,ST,BB,BT>.ActionBean actionBean = ((SvcAbstractFlowMasterSettingV4<SB, ST, BB, BT>) getSvc()).createAction();
			
			return createDetailActionBean(actionBean);
		} catch (DocumalException e) {
			throw e;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			closeService();
		}
	}

	/**
	 * 指定したアクションBeanを元にアクション詳細情報Beanを生成する.
	 * @param actionBean アクションBean
	 * @return アクション詳細情報Bean
	 */
	protected abstract T createDetailActionBean(SvcAbstractFlowMasterSettingV4<SB, ST, BB, BT>.ActionBean actionBean);
	
	/**
	 * アクションボックスBeanを検証する.
	 * @param actionBoxBean アクションボックスBean
	 * @throws DocumalException
	 */
	public final void validateActionBoxBean(B actionBoxBean) throws DocumalException {
		try {
			validateActionBoxBeanImpl(actionBoxBean);
		} finally {
			transferMessages();
		}
	}
	
	/**
	 * アクションボックスBeanを検証する.
	 * @param actionBoxBean アクションボックス情報詳細Bean
	 * @throws DocumalException
	 */
	private void validateActionBoxBeanImpl(B actionBoxBean) throws DocumalException {
		
		openService();
		// createSvcActionBoxBean runs inside the try after openService, so a failure while
		// converting the bean is also converted and the service is still closed.
		try {
			((SvcAbstractFlowMasterSettingV4<SB, ST, BB, BT>) getSvc()).validateActionBoxBean(createSvcActionBoxBean(actionBoxBean));
			
		} catch (DocValidateExceptionV4 e) {
			// Validation failures and every other exception both leave as the result of
			// ExceptionConverter. Unlike the create paths, no catch here rethrows a
			// DocumalException directly.
			throw ExceptionConverter.toDocumalException(e);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			closeService();
		}
	}	

	/**
	 * アクションボックス情報詳細BeanからSvcレイヤー用アクションボックスBeanを生成する.
	 * @param actionBoxBean アクションボックス情報詳細Bean
	 * @return SvcレイヤーアクションボックスBean
	 */
	protected abstract SvcAbstractFlowMasterSettingV4<SB, ST, BB, BT>.ActionBoxBean createSvcActionBoxBean(B actionBoxBean);
	
	/**
	 * フローアクション詳細情報BeanからSvcレイヤー用アクションBeanを生成する.
	 * @param actionBean アクション詳細情報Bean
	 * @return SvcレイヤーアクションBean
	 */
	protected abstract SvcAbstractFlowMasterSettingV4<SB, ST, BB, BT>.ActionBean createSvcActionBean(T actionBean);

	/**
	 * アクションBeanを検証する.
	 * @param actionBean アクションBean
	 * @throws DocumalException
	 */
	public final void validateActionBean(T actionBean) throws DocumalException {
		try {
			validateActionBeanImpl(actionBean);
		} finally {
			transferMessages();
		}
	}
	
	/**
	 * アクションBeanを検証する.
	 * @param actionBean アクションBean
	 * @throws DocumalException
	 */
	private void validateActionBeanImpl(T actionBean) throws DocumalException {
		
		openService();
		// Same order as for action boxes: createSvcActionBean runs after openService, so its
		// failures are converted and the service is still closed.
		try {
			((SvcAbstractFlowMasterSettingV4<SB, ST, BB, BT>) getSvc()).validateActionBean(createSvcActionBean(actionBean));
			
		} catch (DocValidateExceptionV4 e) {
			throw ExceptionConverter.toDocumalException(e);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			closeService();
		}
	}	

  /**
	 * シリアルバージョンUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowMasterSettingController.class);
}
