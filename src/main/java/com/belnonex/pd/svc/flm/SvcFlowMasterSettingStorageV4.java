package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.utility.UtilString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for setting of storage - Flow Master
 * 
 */
public class SvcFlowMasterSettingStorageV4 extends
		SvcAbstractFlowMasterSettingV4<SvcFlmStrActBox, SvcFlmStrAct, SvcFlmStrActBoxBean, SvcFlmStrActBean> {

	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFlowMasterSettingStorageV4.class);

	/**
	 * Constructor
	 * 
	 * @param argContext
	 *            DocContext
	 * @throws Exception
	 */
	public SvcFlowMasterSettingStorageV4(DocContext argContext) throws Exception {
		super(argContext);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Protected method returning the Service of SvcFlmActBox
	 * 
	 * @return SvcFlmStrActBox the Service of SvcFlmActBox
	 * @throws Exception
	 */
	@Override
	protected final SvcFlmStrActBox getSvcFlmActBox() throws Exception {
		SvcFlmStrActBox svc = (SvcFlmStrActBox) getSvc(SvcFlmStrActBox.class.getName());
		if (svc == null) {
			svc = SvcFlmStrActBoxFactory.create(context);
			registSvc(SvcFlmStrActBox.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * Protected method returning the Service of SvcFlmAct
	 * 
	 * @return SvcFlmStrAct the Service of SvcFlmAct
	 * @throws Exception
	 */
	@Override
	protected final SvcFlmStrAct getSvcFlmAct() throws Exception {
		SvcFlmStrAct svc = (SvcFlmStrAct) getSvc(SvcFlmStrAct.class.getName());
		if (svc == null) {
			svc = SvcFlmStrActFactory.create(context);
			registSvc(SvcFlmStrAct.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * Validate ActionBox bean
	 * 
	 * @param bean
	 *            ActionBoxBean bean of ActionBox
	 */
	@Override
	public final void validateActionBoxBean(ActionBoxBean bean) throws DocValidateExceptionV4 {
		SvcFlmStrActBoxBean acbBean = bean.getSvcFlmActBoxBean();

		// No validation runs here; the box only gets its display name rebuilt.
		acbBean.getAcbDism().setString(getDisplayContents(acbBean));
	}

	/**
	 * Validate Action bean
	 * 
	 * @param bean
	 *            ActionBean bean of Action
	 */
	@Override
	public final void validateActionBean(ActionBean bean) throws DocValidateExceptionV4 {

	}

	/**
	 * Creates and returns a display name string.
	 * 
	 * @param acbBean
	 *            SvcFlmActBoxBean Action box bean
	 * @return string for display name
	 */
	private String getDisplayContents(SvcFlmStrActBoxBean acbBean) {

		// Compile ActFlw name
		StringBuffer acbDism = new StringBuffer();
		for (int i = 0; i < acbBean.getActionSize(); i++) {
			SvcFlmStrActBean actBean = (SvcFlmStrActBean) acbBean.getAction(i);
			// If StoCode is not set, it is an initial value. -> not added to display name
			if (UtilString.s2n(actBean.getPrpData().getString("STO_CODE")) == null) {
				// A skipped action adds neither text nor a newline.
				continue;
			}
			// The newline depends on buffer length, so skipped actions leave no blank lines. For
			// example, if only actions 1 and 3 have STO_CODE, the result is "path1\npath3".
			if (acbDism.length() > 0) {
				acbDism.append("\n");
			}
			// Each listed action shows only the value from getStoPthm.
			acbDism.append(UtlString.n2s(actBean.getStoPthm()));
		}

		// The result is cut to the length defined for AcbDism.
		return UtlString.getSubString(acbDism.toString(), acbBean.getAcbDism().getTypeInfo()
				.getLength());
	}

}
