package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.utl.UtlString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for setting of distribution - Flow Master
 * 
 */
public class SvcFlowMasterSettingDistributeV4 extends
		SvcAbstractFlowMasterSettingV4<SvcFlmDisActBox, SvcFlmDisAct, SvcFlmDisActBoxBean, SvcFlmDisActBean> {

	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFlowMasterSettingDistributeV4.class);
	private final static String STR_COMUCD_DELIM = " + ";

	/**
	 * Constructor
	 * 
	 * @param argContext
	 *            DocContext
	 * @throws Exception
	 */
	public SvcFlowMasterSettingDistributeV4(DocContext argContext) throws Exception {
		super(argContext);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Protected method returning the Service of SvcFlmActBox
	 * 
	 * @return SvcFlmDisActBox the Service of SvcFlmActBox
	 * @throws Exception
	 */
	@Override
	protected final SvcFlmDisActBox getSvcFlmActBox() throws Exception {
		// Creates the action box service on first use and registers it under its class name for
		// reuse in the same context.
		SvcFlmDisActBox svc = (SvcFlmDisActBox) getSvc(SvcFlmDisActBox.class.getName());
		if (svc == null) {
			svc = SvcFlmDisActBoxFactory.create(context);
			registSvc(SvcFlmDisActBox.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * Protected method returning the Service of SvcFlmAct
	 * 
	 * @return SvcFlmDisAct the Service of SvcFlmAct
	 * @throws Exception
	 */
	@Override
	protected final SvcFlmDisAct getSvcFlmAct() throws Exception {
		SvcFlmDisAct svc = (SvcFlmDisAct) getSvc(SvcFlmDisAct.class.getName());
		if (svc == null) {
			svc = SvcFlmDisActFactory.create(context);
			registSvc(SvcFlmDisAct.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * Return Service of SvcFacilityGroup
	 * 
	 * @return SvcFacilityGroup
	 * @throws Exception
	 */
	private SvcFacilityGroupV4 getSvcFacilityGroupV4() throws Exception {
		SvcFacilityGroupV4 svc = (SvcFacilityGroupV4) getSvc(SvcFacilityGroupV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityGroupV4(context);
			registSvc(SvcFacilityGroupV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * Validate ActionBox bean
	 * 
	 * @param bean
	 *            ActionBoxBean bean of ActionBox
	 * @throws Exception
	 */
	@Override
	public final void validateActionBoxBean(ActionBoxBean bean) throws Exception {
		SvcFlmDisActBoxBean acbBean = bean.getSvcFlmActBoxBean();

		// Processing division
		for (int i = 0; i < acbBean.getActionSize(); i++) {
			SvcFlmDisActBean actBean = (SvcFlmDisActBean) acbBean.getAction(i);
			// Every action is checked with no early stop, and messages collect in the context.
			validateActionBean(new ActionBean(actBean));
		}

		// Any message in the list fails validation here, including messages added before this
		// call, and the display name is then not rebuilt.
		if (!getDocContext().getMessageList().isEmpty()) {
			throw new DocValidateExceptionV4();
		}

		// Action display name set
		acbBean.getAcbDism().setString(getDisplayContents(acbBean));
	}

	/**
	 * Validate Action bean
	 * 
	 * @param bean
	 *            ActionBean bean of Action
	 * @throws Exception
	 */
	@Override
	public final void validateActionBean(ActionBean bean) throws Exception {
		SvcFlmDisActBean actBean = bean.getSvcFlmActBean();
		// disClas must not be null, because equals is called on it directly. Codes not listed
		// below pass without checks.
		String disClas = actBean.getDisClas().getString();

		// User, Facility
		if (disClas.equals("10")) {
			String comUcd = actBean.getComUcd(1).getString();
			// For route 10 an empty first slot is accepted unless the final approval flag is "1".
			// Only slot 1 is checked for this route.
			if (comUcd == null || comUcd.length() == 0) {
				if ("1".equals(actBean.getActAcflg().toString())) {
					getDocContext().addMessage(new DocMessage("APP010-E"));
				}
				return;
			}
			if (!isUserCode(comUcd)){
				getDocContext().addMessage(new DocMessage("APP020-E"));
			}
		} // Group, Facility administrator, Document administrator
		else if (disClas.equals("40") || disClas.equals("80") || disClas.equals("81")) {
			// If following processing division is set, "final approval" can not
			// be specified.
			if (!disClas.equals("40") && "1".equals(actBean.getActAcflg().toString())) {
				// Distribution class 40 is exempt from this ban, which applies only to 80 and 81.
				getDocContext().addMessage(
						new DocMessage("APP120-E", new Object[] { getDisClasName(disClas) }));
				return;
			}

			String comUcd = actBean.getComUcd(1).getString();
			if (comUcd == null || comUcd.length() == 0) {
				// Every group-type class needs a code in slot 1.
				getDocContext().addMessage(new DocMessage("APP030-E"));
				return;
			}

			// Input check of a group code
			for (int u = 1; u <= 3; u++) {
				comUcd = actBean.getComUcd(u).getString();
				if (comUcd == null) {
					// A null slot ends the check for this action, so later slots are not examined.
					return;
				}
				if (comUcd.length() == 0) {
					continue;
				}

				if (!isGroupCode(comUcd)) {
					// Each non-null slot must start with "GR".
					getDocContext().addMessage(new DocMessage("APP040-E"));
					return;
				}

				// Additional check (for group category management)
				if (disClas.equals("80") || disClas.equals("81")) {
					// 2nd group settings not specified
					String comUcd2 = actBean.getComUcd(2).getString();
					if (comUcd2 != null && comUcd2.length() > 0) {
						// For 80 and 81, slot 2 must stay empty. This is checked again on every
						// pass of the slot loop.
						getDocContext().addMessage(new DocMessage("APP131-E"));
						return;
					}

					// Check whether it is a group category.
					DocDbRowData groupRow = getSvcFacilityGroupV4().getGroup(comUcd);
					// The group read for the current slot must have GRP_CLAS "30".
					if (!"30".equals(groupRow.getString("GRP_CLAS"))) {
						getDocContext().addMessage(new DocMessage("APP130-E"));
						return;
					}
				}

			}
		}
	}

	/**
	 * Validation whether or not the User Code
	 * 
	 * @param code
	 *            User Code
	 * @return <code>true</code> if the code is the User Code,
	 *         <code>false</code> otherwise
	 */
	private boolean isUserCode(String code) {
		if (code == null) {
			return false;
		}
		return code.startsWith("US");
	}

	/**
	 * Validation whether or not the Group Code
	 * 
	 * @param code
	 *            Group Code
	 * @return <code>true</code> if the code is Group Code, <code>false</code>
	 *         otherwise
	 */
	private boolean isGroupCode(String code) {
		if (code == null) {
			return false;
		}
		return code.startsWith("GR");
	}

	/**
	 * Creates and returns a display name string.
	 * 
	 * @param acbBean
	 *            SvcFlmActBoxBean Action box bean
	 * @return string for display name
	 */
	private String getDisplayContents(SvcFlmDisActBoxBean acbBean) {

		// Compile ActFlw name
		StringBuffer acbDism = new StringBuffer();
		for (int i = 0; i < acbBean.getActionSize(); i++) {
			SvcFlmDisActBean actBean = (SvcFlmDisActBean) acbBean.getAction(i);
			// Actions are separated by newlines, and no newline is written while the buffer is
			// still empty.
			if (acbDism.length() > 0) {
				acbDism.append("\n");
			}
			String disClas = actBean.getDisClas().getString();
			if (disClas.equals("10") || disClas.equals("40") || disClas.equals("80")|| disClas.equals("81")) {
				// If the user, group is not set, it set the text to radio button
				String comUcd = actBean.getComUcd(1).getString();
				if (comUcd == null || comUcd.length() == 0) {
					// An empty slot 1 falls back to the distribution category text.
					acbDism.append(getDisClasName(disClas));
				} else {
					acbDism.append(getComUcdName(actBean));
				}
			} else {
				acbDism.append(getDisClasName(disClas));
			}
		}

		// The result is cut to the length defined for AcbDism.
		return UtlString.getSubString(acbDism.toString(), acbBean.getAcbDism().getTypeInfo()
				.getLength());
	}

	/**
	 * Return Resource string of the distribution category
	 * 
	 * @param disClas
	 *            Distribution category
	 * @return string
	 */
	private String getDisClasName(String disClas) {
		// Example: disClas "40" reads the key "/str/flowsetting/diskinsel/item40".
		return UtlString.n2s(context.getResource().getValue(
				"/str/flowsetting/diskinsel/item" + disClas));
	}

	/**
	 * Return the display names of the set codes joined by the delimiter
	 * 
	 * @param actBean
	 *            SvcFlmDisActBean bean for action
	 * @return string
	 */
	private String getComUcdName(SvcFlmDisActBean actBean) {
		StringBuffer namm = new StringBuffer();
		for (int i = 1; i <= 3; i++) {
			String comUcd = actBean.getComUcd(i).getString();
			// Null and empty slots are both skipped. For example, slot 1 named "A", slot 2 empty
			// and slot 3 named "B" give "A + B".
			if (comUcd == null) {
				continue;
			}
			if (comUcd.length() <= 0) {
				continue;
			}
			if (namm.length() > 0) {
				namm.append(STR_COMUCD_DELIM);
			}
			namm.append(UtlString.n2s(actBean.getComUmm(i)));
		}

		return namm.toString();
	}
}
