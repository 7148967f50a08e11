/*
 * Runs each flow master setting operation on a new controller obtained from
 * createFlowMasterSettingController, and destroys that controller in a finally block. The helper
 * therefore holds no controller between calls. Because it implements Wicket's IClusterable, it can
 * sit in serializable page state while the controllers it creates stay short-lived.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.v4.basic.DocumalException;

import org.apache.wicket.IClusterable;

/**
 * B and T must match the detail bean types of controller C, so the helper returns and accepts
 * exactly what the controller does.
 */
public abstract class AbstractFlowMasterSettingControllerHelper<B extends AbstractBaseFlowAcbDetailBean<?>, 
																T extends AbstractBaseFlowActDetailBean<?>, 
																C extends AbstractFlowMasterSettingController<?, ?, ?, ?, ?, B, T>> implements IClusterable {
	
	/**
	 * フローマスタ設計コントローラを生成する.
	 * @return フローマスタ設計コントローラ
	 */
	protected abstract C createFlowMasterSettingController();
	/**
	 * アクションボックスを生成する.
	 * @return アクションボックスBean
	 * @throws DocumalException 例外
	 */
	public final B createActionBox()
			throws DocumalException {
		C controller = createFlowMasterSettingController();
		try {
			return controller.createActionBox();
		} finally {
			// destroy runs even when the controller call throws; the exception then reaches the
			// caller unchanged.
			controller.destroy();
		}
	}

	/**
	 * アクションを生成する.
	 * @return アクションBean
	 * @throws DocumalException 例外
	 */
	public final T createAction()
			throws DocumalException {
		C controller = createFlowMasterSettingController();
		try {
			return controller.createAction();
		} finally {
			controller.destroy();
		}
	}

	/**
	 * アクションボックスBeanを検証する.
	 * @param actionBoxBean アクションボックスBean
	 * @throws DocumalException 例外
	 */
	public final void validateActionBoxBean(B actionBoxBean) throws DocumalException {
		C controller = createFlowMasterSettingController();
		try {
			controller.validateActionBoxBean(actionBoxBean);
		} finally {
			controller.destroy();
		}
	}

	/**
	 * アクションBeanを検証する.
	 * @param actionBean アクションBean
	 * @throws DocumalException 例外
	 */
	public final void validateActionBean(T actionBean) throws DocumalException {
		C controller = createFlowMasterSettingController();
		try {
			controller.validateActionBean(actionBean);
		} finally {
			controller.destroy();
		}
	}
}
