package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.utl.UtlString;

import java.util.ArrayList;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for setting of creation - Flow Master
 * 
 */
public class SvcFlowMasterSettingCreateV4 extends
		SvcAbstractFlowMasterSettingV4<SvcFlmCreActBox, SvcFlmCreAct, SvcFlmCreActBoxBean, SvcFlmCreActBean> {

	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFlowMasterSettingCreateV4.class);

	/**
	 * Constructor
	 * 
	 * @param argContext
	 *            DocContext
	 * @throws Exception
	 */
	public SvcFlowMasterSettingCreateV4(DocContext argContext) throws Exception {
		super(argContext);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Protected method returning the Service of SvcFlmActBox
	 * 
	 * @return SvcFlmCreActBox the Service of SvcFlmActBox
	 * @throws Exception
	 */
	@Override
	protected final SvcFlmCreActBox getSvcFlmActBox() throws Exception {
		SvcFlmCreActBox svc = (SvcFlmCreActBox) getSvc(SvcFlmCreActBox.class.getName());
		if (svc == null) {
			svc = SvcFlmCreActBoxFactory.create(context);
			registSvc(SvcFlmCreActBox.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * Protected method returning the Service of SvcFlmAct
	 * 
	 * @return SvcFlmCreAct the Service of SvcFlmAct
	 * @throws Exception
	 */
	@Override
	protected final SvcFlmCreAct getSvcFlmAct() throws Exception {
		SvcFlmCreAct svc = (SvcFlmCreAct) getSvc(SvcFlmCreAct.class.getName());
		if (svc == null) {
			svc = SvcFlmCreActFactory.create(context);
			registSvc(SvcFlmCreAct.class.getName(), svc);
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
		SvcFlmCreActBoxBean acbBean = bean.getSvcFlmActBoxBean();

		// Check for duplicated document format codes
		ArrayList<String> domCodes = new ArrayList<String>();
		// domCodes starts empty and is filled by the check. The box fails with APP395-E on the
		// first repeated DOC_MCOD.
		if (!checkDuplicateDomCode(domCodes, acbBean)) {
			context.addMessage(new DocMessage("APP395-E"));
			// Throwing here skips building the display name.
			throw new DocValidateExceptionV4();
		}

		acbBean.getAcbDism().setString(getDisplayContents(acbBean));
	}

	/**
	 * Validate whether the same document form is set in the document form set
	 * for generation on the same task.
	 * 
	 * @param domCodes
	 *            Document Code Array
	 * @param bean
	 *            Action box bean
	 * @return <code>false</code> if there was a duplication, <code>true</code> otherwise
	 */
	public final boolean checkDuplicateDomCode(ArrayList<String> domCodes, SvcFlmCreActBoxBean bean) {

		// Action of Document Code validate
		String domCode = "";

		// The caller's list grows with each code seen until the first repeat. For example, codes
		// "A", "B", "A" return false and leave "A" and "B" in the list.
		Enumeration<?> e = bean.getActions();
		while (e.hasMoreElements()) {
			domCode = ((SvcFlmActBean) e.nextElement()).getPrpData().getDocValue("DOC_MCOD")
					.getString();

			// ArrayList.contains also matches null, so two actions whose codes are both null count
			// as a duplicate.
			if (domCodes.contains(domCode)) {
				return false;
			}

			domCodes.add(domCode);
		}

		return true;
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
	private String getDisplayContents(SvcFlmCreActBoxBean acbBean) {

		// Compile ActFlw name
		StringBuffer acbDism = new StringBuffer();
		for (int i = 0; i < acbBean.getActionSize(); i++) {
			SvcFlmCreActBean actBean = (SvcFlmCreActBean) acbBean.getAction(i);
			// The newline depends on the index, so every action after the first starts a new line.
			if (i > 0) {
				acbDism.append("\n");
			}
			// Each line is the document name, a space, then the creator part.
			acbDism.append(UtlString.n2s(actBean.getDocMnmm().getString()));
			acbDism.append(" ");

			String creClas = actBean.getCreClas().getString();
			if (creClas.equals("10")) {
				// User name display
				acbDism.append(UtlString.n2s(actBean.getUsrNamm().getString()));
			} else {

				acbDism.append(getCreClasResource(creClas));
			}

			// A getActRflg value of "1" adds the "docreq" resource text after a space.
			if (actBean.getActRflg().getString().equals("1")) {
				acbDism.append(" ");
				acbDism.append(UtlString.n2s(context.getResource().getValue(
						"/str/flowsetting/docreq")));
			}
		}

		// The result is cut to the length defined for AcbDism.
		return UtlString.getSubString(acbDism.toString(), acbBean.getAcbDism().getTypeInfo()
				.getLength());
	}

	/**
	 * Return Resource string of the creation category
	 * 
	 * @param creClas
	 *            Creation category
	 * @return string
	 */
	private String getCreClasResource(String creClas) {
		// Example: creClas "20" reads the key "/str/flowsetting/dockinsel/item20".
		return UtlString.n2s(context.getResource().getValue(
				"/str/flowsetting/dockinsel/item" + creClas));
	}

}
