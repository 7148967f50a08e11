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
 * Service for setting of approval - Flow Master
 * 
 */
public class SvcFlowMasterSettingApprovalV4 extends
		SvcAbstractFlowMasterSettingV4<SvcFlmAppActBox, SvcFlmAppAct, SvcFlmAppActBoxBean, SvcFlmAppActBean> {

	private final static String STR_COMUCD_DELIM = " + ";
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFlowMasterSettingApprovalV4.class);

	/**
	 * Constructor
	 * 
	 * @param argContext
	 *            DocContext
	 * @throws Exception
	 */
	public SvcFlowMasterSettingApprovalV4(DocContext argContext) throws Exception {
		super(argContext);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Protected method returning the Service of SvcFlmActBox
	 * 
	 * @return SvcFlmAppActBox the Service of SvcFlmActBox
	 * @throws Exception
	 */
	@Override
	protected final SvcFlmAppActBox getSvcFlmActBox() throws Exception {
		// Creates the action box service on first use and registers it under its class name, so
		// later calls in the same context reuse that instance.
		SvcFlmAppActBox svc = (SvcFlmAppActBox) getSvc(SvcFlmAppActBox.class.getName());
		if (svc == null) {
			svc = SvcFlmAppActBoxFactory.create(context);
			registSvc(SvcFlmAppActBox.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * Protected method returning the Service of SvcFlmAct
	 * 
	 * @return SvcFlmAppAct the Service of SvcFlmAct
	 * @throws Exception
	 */
	@Override
	protected final SvcFlmAppAct getSvcFlmAct() throws Exception {
		// Same lookup-then-register pattern, keyed by the SvcFlmAppAct class name.
		SvcFlmAppAct svc = (SvcFlmAppAct) getSvc(SvcFlmAppAct.class.getName());
		if (svc == null) {
			svc = SvcFlmAppActFactory.create(context);
			registSvc(SvcFlmAppAct.class.getName(), svc);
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
		SvcFlmAppActBoxBean acbBean = bean.getSvcFlmActBoxBean();

		// Validate accepted user setting
		for (int i = 0; i < acbBean.getActionSize(); i++) {
			SvcFlmAppActBean actBean = (SvcFlmAppActBean) acbBean.getAction(i);

			// Setting of the label on Save Format Master
			if (acbBean.getPraClas().getString().equals("3")) {
				// Labels at the level of the target action on this Action
				// Box Master(ROU_CLAS = 70) cannot be specified.
				if (actBean.getRouClas().getString().equals("70")) {
					getDocContext().addMessage(new DocMessage("APP082-E"));
					// This break ends the whole action loop, so the remaining actions get no
					// checks and no validateActionBean call.
					break;
				}

				// User cannot omit labels to store a storage format.
				if (UtlString.n2s(actBean.getFlwMcod().getString()).length() <= 0) {
					// When a "final approval" is set, the label must be specified.
					if ("1".equals(actBean.getActAcflg().toString())) {
						getDocContext().addMessage(new DocMessage("APP370-E"));
						// This also ends the whole action loop.
						break;
					}

					// If user omits storage format label, cannot set a user.
					for (int u = 1; u <= 3; u++) {
						// A code in any of the three slots is an error, and at most one message is
						// added per action.
						String comUcd = UtlString.n2s(actBean.getComUcd(u).getString());
						if (comUcd.length() > 0) {
							getDocContext().addMessage(new DocMessage("APP370-E"));
							// This break only leaves the slot loop, so the action still goes on to
							// validateActionBean below.
							break;
						}
					}
				}
			} else if (actBean.getRouClas().getString().equals("70")
					&& acbBean.getPraClas().getString().equals("0")) {
				// Route 70 is refused only when PraClas is "0". Other values besides "3" let it
				// through to validateActionBean.
				getDocContext().addMessage(new DocMessage("APP081-E"));
				break;
			}

			// Messages added here collect in the context instead of throwing, so one pass reports
			// the problems of every action it reaches.
			validateActionBean(new ActionBean(actBean));
		}

		// Any message in the context list fails validation here, including messages added before
		// this call.
		if (!getDocContext().getMessageList().isEmpty()) {
			throw new DocValidateExceptionV4();
		}

		// The display name is built only after validation has passed.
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
		SvcFlmAppActBean actBean = bean.getSvcFlmActBean();
		// rouClas must not be null, because equals is called on it directly. Route codes not
		// listed below pass without checks.
		String rouClas = actBean.getRouClas().getString();

		// User, Facility
		if (rouClas.equals("10")) {
			String comUcd = actBean.getComUcd(1).getString();
			// For route 10 an empty first slot is accepted unless the final approval flag is "1".
			// Only slot 1 is checked for this route.
			if (comUcd == null || comUcd.length() == 0) {
				if ("1".equals(actBean.getActAcflg().toString())) {
					getDocContext().addMessage(new DocMessage("APP010-E"));
				}
				return;
			}
			if (!isUserCode(comUcd)) {
				getDocContext().addMessage(new DocMessage("APP020-E"));
			}
		} // Group, Power user, Flow Administrator, Saving Administrator,
			// Document Administrator
		else if (rouClas.equals("50") || rouClas.equals("60") || rouClas.equals("70")
				|| rouClas.equals("80") || rouClas.equals("81")) {
			// If following processing division is set, "final approval" can
			// not be specified.
			if ("1".equals(actBean.getActAcflg().toString()) && !rouClas.equals("70")) {
				// Route 70 is exempt from the final-approval ban that applies to 50, 60, 80 and
				// 81.
				getDocContext().addMessage(
						new DocMessage("APP120-E", new Object[] { getRouClasResource(rouClas) }));
				return;
			}

			String comUcd = actBean.getComUcd(1).getString();
			if (comUcd == null || comUcd.length() == 0) {
				// Every group-type route needs a code in slot 1.
				getDocContext().addMessage(new DocMessage("APP030-E"));
				return;
			}

			// Input check of a group code
			for (int u = 1; u <= 3; u++) {
				comUcd = actBean.getComUcd(u).getString();
				// A null slot ends the check for this action, so later slots are not examined.
				if (comUcd == null) {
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
				if (rouClas.equals("80") || rouClas.equals("81")) {

					// 2nd group settings not specified
					String comUcd2 = actBean.getComUcd(2).getString();
					// For 80 and 81, slot 2 must stay empty. This is checked again on every pass
					// of the slot loop.
					if (comUcd2 != null && comUcd2.length() > 0) {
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

				} else if (rouClas.equals("70")) {

					// 2nd group settings not specified
					String comUcd2 = actBean.getComUcd(2).getString();
					if (comUcd2 != null && comUcd2.length() > 0) {
						// Route 70 only limits slot 2 and has no GRP_CLAS check.
						getDocContext().addMessage(new DocMessage("APP083-E"));
						return;
					}
				}
			}
		}
	}

	/**
	 * Creates and returns a display name string.
	 * 
	 * @param acbBean
	 *            SvcFlmActBoxBean Action box bean
	 * @return string for display name
	 */
	private String getDisplayContents(SvcFlmAppActBoxBean acbBean) {
		// Compile ActFlw name
		StringBuffer acbDism = new StringBuffer();
		for (int i = 0; i < acbBean.getActionSize(); i++) {
			SvcFlmAppActBean actBean = (SvcFlmAppActBean) acbBean.getAction(i);
			// Actions are separated by newlines, and no newline is written while the buffer is
			// still empty.
			if (acbDism.length() > 0) {
				acbDism.append("\n");
			}

			// Setting of labels on the storage format
			if (acbBean.getPraClas().getString().equals("3")) {
				if (UtlString.n2s(actBean.getFlwMcod().getString()).length() <= 0) {
					// Without a label only the "unspecified" text is shown
					String sufMnmm = UtlString.n2s(context.getResource().getValue(
							"/str/flowsetting/sufsel"));
					// With PraClas "3" and no label, the action shows only the "unspecified" text
					// and a space, and the route part is skipped.
					acbDism.append(sufMnmm);
					acbDism.append(" ");
					continue;
				} else {
					acbDism.append(actBean.getSufMasterName(true));
					acbDism.append(" ");
				}
			}

			String rouClas = actBean.getRouClas().getString();
			if (rouClas.equals("10") || rouClas.equals("50") || rouClas.equals("60")
					|| rouClas.equals("80") || rouClas.equals("81") || rouClas.equals("70")) {
				// If the user, group is not set, it set the text to radio button
				String comUcd = actBean.getComUcd(1).getString();
				if (comUcd == null || comUcd.length() == 0) {
					// An empty slot 1 falls back to the route category text.
					acbDism.append(getRouClasResource(rouClas));
				} else {
					acbDism.append(getComUcdName(actBean));
				}
			} else {
				acbDism.append(getRouClasResource(rouClas));
			}
		}

		// The result is cut to the length defined for AcbDism.
		return UtlString.getSubString(acbDism.toString(), acbBean.getAcbDism().getTypeInfo()
				.getLength());
	}

	/**
	 * Return Resource string of the route category
	 * 
	 * @param rouClas
	 *            Route category
	 * @return string
	 */
	private String getRouClasResource(String rouClas) {
		// Example: rouClas "50" reads the key "/str/flowsetting/appkinsel/item50".
		return UtlString.n2s(context.getResource().getValue(
				"/str/flowsetting/appkinsel/item" + rouClas));
	}

	/**
	 * Return the display names of the set codes joined by the delimiter
	 * 
	 * @param actBean
	 *            SvcFlmAppActBean bean for action
	 * @return string
	 */
	private String getComUcdName(SvcFlmAppActBean actBean) {
		StringBuffer namm = new StringBuffer();
		for (int i = 1; i <= 3; i++) {
			String comUcd = actBean.getComUcd(i).getString();
			// Null and empty slots are skipped, so the delimiter only joins names. For example,
			// slot 1 named "A", slot 2 empty and slot 3 named "B" give "A + B".
			if (comUcd == null || comUcd.length() <= 0) {
				continue;
			}

			if (namm.length() > 0) {
				namm.append(STR_COMUCD_DELIM);
			}
			namm.append(UtlString.n2s(actBean.getComUmm(i)));
		}

		return namm.toString();
	}

	/**
	 * Determines whether it is the User Code or not.
	 * 
	 * @param code
	 *            User Code
	 * @return <code>true</code> if the code is the User Code.
	 */
	private boolean isUserCode(String code) {
		if (code == null) {
			return false;
		}
		// Only the "US" prefix is tested; whether the user exists is not checked.
		return code.startsWith("US");
	}

	/**
	 * Determines whether it is the Group Code or not.
	 * 
	 * @param code
	 *            Group Code
	 * @return <code>true</code> if the code is the Group Code.
	 */
	private boolean isGroupCode(String code) {
		if (code == null) {
			return false;
		}
		return code.startsWith("GR");
	}

}
