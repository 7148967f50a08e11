package com.belnonex.pd.v4;

import java.util.List;
import java.util.concurrent.Callable;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.RequestCycle;

import com.belnonex.pd.v4.controller.category.CategoryDetailBean;
import com.belnonex.pd.v4.controller.category.CategoryDetailControllerHelper;
import com.belnonex.pd.v4.controller.category.CategoryFlowDetailListControllerHelper;
import com.belnonex.pd.v4.controller.category.CategoryFlowListBean;
import com.belnonex.pd.v4.controller.category.CategorySecurityDetailListControllerHelper;
import com.belnonex.pd.v4.controller.category.CategorySecurityListBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailListControllerHelper;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowApprovalAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowApprovalActDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowCreateAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowCreateActDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingApprovalControllerHelper;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingCreateControllerHelper;

/**
 * Shared test fixture, made once per run as the seed administrator through the controllers of the admin screens:
 * a document master (items Title/COM_NAMM, Note/TEXT1, Due date/DATE1, Kind/TEXT2 drop-down A:Alpha,B:Beta, and the
 * default layout built from the layout templates), a flow master (create box for that master, one approval box with
 * approver US00000001, the storage box) and a category under the root that uses the flow, with the administrator
 * holding the "Manage" right.
 */
public final class SharedFixture {

	public static final String DOCUMENT_MASTER_NAME = "Fixture document master";
	public static final String FLOW_MASTER_NAME = "Fixture flow";
	public static final String CATEGORY_NAME = "Fixture category";
	public static final String APPROVER = "US00000001";

	private static String docMcod;
	private static String flwCode;
	private static String catCode;

	private SharedFixture() {
	}

	/** Code of the fixture document master (DM...). */
	public static String getDocMcod() {
		load();
		return docMcod;
	}

	/** Code of the fixture flow master (FM...). */
	public static String getFlwCode() {
		load();
		return flwCode;
	}

	/** Code of the fixture category (CF...). */
	public static String getCatCode() {
		load();
		return catCode;
	}

	/**
	 * Makes the fixture on the first call of the run; the session is then logged in as the administrator. On later
	 * calls a session that an earlier test logged out is logged in as the administrator again.
	 */
	public static synchronized void load() {
		if (catCode != null) {
			if (!((DocumalWebSession) AbstractDocumalTest.tester.getWicketSession()).isLogin()) {
				AbstractDocumalTest.login("admin", "admin");
			}
			return;
		}
		AbstractDocumalTest.login("admin", "admin");
		inRequest(new Callable<String>() {
			public String call() throws Exception {
				String dom = createDocumentMaster();
				String flw = createFlowMaster(dom);
				String cat = createCategory("00000000000000", CATEGORY_NAME);
				addFlow(cat, flw);
				docMcod = dom;
				flwCode = flw;
				catCode = cat;
				return cat;
			}
		});
	}

	/**
	 * Makes a category of the test's own under the given parent (the administrator holding "Manage"), through the
	 * same controllers; the session must be logged in as the administrator.
	 */
	public static String category(final String parent, final String name) {
		return inRequest(new Callable<String>() {
			public String call() throws Exception {
				return createCategory(parent, name);
			}
		});
	}

	/**
	 * Runs the work as the target of one request of the tester's application, as a page's listener runs, so that
	 * the controllers find their request cycle and the session.
	 */
	private static String inRequest(final Callable<String> work) {
		final String[] result = new String[1];
		final Exception[] error = new Exception[1];
		AbstractDocumalTest.tester.setupRequestAndResponse().request(new IRequestTarget() {
			public void respond(RequestCycle requestCycle) {
				try {
					result[0] = work.call();
				} catch (Exception e) {
					error[0] = e;
				}
			}

			public void detach(RequestCycle requestCycle) {
			}
		});
		String messages = String.valueOf(DocumalWebSession.getInstance().getFeedbackMessages());
		// the controllers' "saved" messages would show on the next page
		DocumalWebSession.getInstance().getFeedbackMessages().clear();
		if (error[0] != null) {
			throw new IllegalStateException("fixture not made: " + messages, error[0]);
		}
		return result[0];
	}

	private static String createDocumentMaster() throws Exception {
		DocumentMasterDomDetailControllerHelper helper = new DocumentMasterDomDetailControllerHelper();
		DocumentMasterDimDetailListControllerHelper dimHelper = new DocumentMasterDimDetailListControllerHelper();
		DocumentMasterDomDetailBean dom = helper.create((Void) null);
		dom.getComNamm().setString(DOCUMENT_MASTER_NAME);
		dom.getDocKinm().setString(DOCUMENT_MASTER_NAME);
		dom.getDimList().add(item(dimHelper, "Title", "1", "COM_NAMM", "01", null));
		dom.getDimList().add(item(dimHelper, "Note", "1", "TEXT1", "01", null));
		DocumentMasterDimDetailBean date = item(dimHelper, "Due date", "4", "DATE1", "21", null);
		date.getDimInum().setValue(10);
		dom.getDimList().add(date);
		dom.getDimList().add(item(dimHelper, "Kind", "1", "TEXT2", "31", "##A:Alpha,B:Beta###"));
		dom.getLogMemo().setString("test fixture");
		helper.insert(dom);
		helper.clean(dom);
		return dom.getDocMcod().getString();
	}

	private static DocumentMasterDimDetailBean item(DocumentMasterDimDetailListControllerHelper dimHelper,
			String name, String type, String dbit, String imea, String prom) throws Exception {
		DocumentMasterDimDetailBean dim = dimHelper.create();
		dim.getDimNamm().setString(name);
		dim.getDimType().setString(type);
		dim.getDimDbit().setString(dbit);
		dim.getDimImea().setString(imea);
		dim.getDimProm().setString(prom);
		return dim;
	}

	private static String createFlowMaster(String dom) throws Exception {
		FlowMasterDetailControllerHelper helper = new FlowMasterDetailControllerHelper();
		// a new flow holds a create box and a storage box
		AbstractBaseFlowDetailBean flow = helper.create((Void) null);
		flow.getComNamm().setString(FLOW_MASTER_NAME);
		FlowCreateAcbDetailBean create = (FlowCreateAcbDetailBean) flow.getAcbBean(0);
		FlowCreateActDetailBean createAct = new FlowMasterSettingCreateControllerHelper().createAction();
		createAct.getActNumb().setValue(1);
		createAct.getPropertyBean().getDocMcod().setString(dom);
		createAct.getPropertyBean().getComNamm().setString(DOCUMENT_MASTER_NAME);
		create.addActBean(createAct);
		FlowMasterSettingApprovalControllerHelper approvalHelper = new FlowMasterSettingApprovalControllerHelper();
		FlowApprovalAcbDetailBean approval = approvalHelper.createActionBox();
		approval.getAcbNamm().setString("Approval");
		FlowApprovalActDetailBean approvalAct = approvalHelper.createAction();
		approvalAct.getActNumb().setValue(1);
		approvalAct.getPropertyBean().getRouClas().setString("10");
		approvalAct.getPropertyBean().getComUcd(1).setString(APPROVER);
		approval.addActBean(approvalAct);
		flow.addAcbBean(1, approval);
		for (int i = 0; i < flow.getAcbList().size(); i++) {
			flow.getAcbBean(i).getAcbNumb().setValue(i + 1);
		}
		flow.getLogMemo().setString("test fixture");
		helper.insert(flow);
		return flow.getFlwCode().getString();
	}

	private static String createCategory(String parent, String name) throws Exception {
		CategoryDetailControllerHelper helper = new CategoryDetailControllerHelper();
		CategoryDetailBean category = helper.create((Void) null);
		category.setCatCodp(parent);
		category.setComNamm(name);
		category.setGrpCgcd("GR00000051");
		category.getLogMemo().setString("test fixture");
		helper.insert(category);
		String code = category.getCatCode().getString();

		CategorySecurityDetailListControllerHelper securityHelper = new CategorySecurityDetailListControllerHelper();
		List<CategorySecurityListBean> rights = securityHelper.create(1);
		rights.get(0).setCatCode(code);
		rights.get(0).setComUgcd(APPROVER);
		rights.get(0).setCatAcau("10");
		rights.get(0).getLogMemo().setString("test fixture");
		securityHelper.insert(rights);
		return code;
	}

	private static void addFlow(String cat, String flw) throws Exception {
		CategoryFlowDetailListControllerHelper flowHelper = new CategoryFlowDetailListControllerHelper();
		List<CategoryFlowListBean> flows = flowHelper.create(1);
		flows.get(0).setCatCode(cat);
		flows.get(0).setFlwCode(flw);
		flows.get(0).setComNamm(FLOW_MASTER_NAME);
		flows.get(0).getLogMemo().setString("test fixture");
		flowHelper.insert(flows);
	}
}
