/*
 * Validates a document-creation action box, builds its display text and applies a user pick to one
 * action. validateActionBoxBean throws as soon as a document code repeats or no action is marked
 * "1". It rewrites AcbDism only when both checks pass. getDisplayContents also clears PUCD
 * information on every action it lists, so calling it changes the actions.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcFlowDetailCreateV4 extends SvcAbstractDetailFlowV4<SvcFloCreActBox, SvcFloCreAct, SvcFloCreActBoxBean, SvcFloCreActBean> {
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFlowDetailCreateV4.class);

	public SvcFlowDetailCreateV4(DocContext argContext) throws Exception {
		super(argContext);
		if (LOGGER.isTraceEnabled()) { LOGGER.trace("Construct."); }
	}

	@Override
	final protected SvcFloCreActBox getSvcFloActBox() throws Exception {
		SvcFloCreActBox svc = (SvcFloCreActBox) getSvc(SvcFloCreActBox.class.getName());
		if (svc == null) {
			svc = SvcFloCreActBoxFactory.create(context);
			registSvc(SvcFloCreActBox.class.getName(), svc);
		}
		return svc;
	}

	@Override
	final protected SvcFloCreAct getSvcFloAct() throws Exception {
		SvcFloCreAct svc = (SvcFloCreAct) getSvc(SvcFloCreAct.class.getName());
		if (svc == null) {
			svc = SvcFloCreActFactory.create(context);
			registSvc(SvcFloCreAct.class.getName(), svc);
		}
		return svc;
	}

	@Override
	final public void validateActionBoxBean(ActionBoxBean bean) throws DocValidateExceptionV4 {
		SvcFloCreActBoxBean acbBean = bean.getSvcFloActBoxBean();

		// A fresh list is passed, so only codes within this box are compared.
		if ( checkDuplicateDomCode( new ArrayList<>(), acbBean) == false ){
			context.addMessage(new DocMessage("APP395-E"));
			throw new DocValidateExceptionV4();

		}

		// 選択状態のアイテムが１つも無い場合、エラー
		int count = 0;
		// The break keeps count at 0 or 1; it only records whether any action is marked "1", and
		// an empty box fails here.
		for (Object obj : acbBean.getActList()) {
			SvcFloCreActBean actBean = (SvcFloCreActBean) obj;
			if ("1".equals(actBean.getActRflg().getString())) { count++; break; }
		}
		if (count <= 0) {
			// The box name resource is passed as the argument of the SVC017-E message.
			String boxName = context.getResource().getValue("/str/flowsetting/boxname/cre");
			context.addMessage(new DocMessage("SVC017-E", new Object[]{boxName}));
			throw new DocValidateExceptionV4();
		}

		// 表示内容再編集
		acbBean.getAcbDism().setString(getDisplayContents(acbBean));
	}

	/**
	 * Adds each action's DOC_MCOD to the given list and returns false at the first repeat;
	 * ArrayList.contains also matches null, so two actions without a code count as duplicates. An
	 * empty box returns true.
	 */
	public final boolean checkDuplicateDomCode( ArrayList<String> domCodes, SvcFloCreActBoxBean bean ){
		String domCode = "";
		Enumeration<SvcFloActBean> e = bean.getActions();
		while(e.hasMoreElements()){
			domCode = ((SvcFloCreActBean)(e.nextElement())).getProperty().getDocValue("DOC_MCOD").getString();
			if(domCodes.contains(domCode)){
				return false;
			}
			domCodes.add(domCode);
		}

		return true;
	}

	@Override
	final public void validateActionBean(ActionBean actBean) throws DocValidateExceptionV4 {
		// チェック項目なし
	}

	@Override
	final public String getDisplayContents(SvcFloActBoxBean acbBean) {
		StringBuffer acbDism = new StringBuffer();

		for (int i = 0; i < acbBean.getActionSize(); i++) {
			SvcFloCreActBean actBean = (SvcFloCreActBean)acbBean.getAction(i);
			// Writes one line per action, separated by newlines, with no run collapsing.
			if (i > 0) {
				acbDism.append("\n");
			}
			acbDism.append(UtilString.n2s(actBean.getDocMnmm().getString()));
			// Actions marked "1" get " (" plus the "/str/flowsetting/docreq" resource plus ")".
			if ( "1".equals(actBean.getActRflg().getString())) {
				acbDism.append(" ");
				String docRequired = UtilString.n2s(context.getResource().getValue("/str/flowsetting/docreq"));
				acbDism.append(new StringBuilder(new StringBuilder("(").append(docRequired).toString()).append(")").toString());
			}
			// Action BeanにPUCDが設定されている場合はクリアする
			clearActPucdInformation(actBean);
		}

		// Cuts the text to the declared length of the AcbDism field.
		return UtlString.getSubString(acbDism.toString(), acbBean.getAcbDism().getTypeInfo().getLength());
	}

	/**
	 * ユーザグループ選択時に呼び出される
	 * @param	argAcbBean
	 * @param	argActBean
	 * @param	argActIndex
	 * @param	codeList
	 * @param	nameList
	 */
	final public void doSelectedUserGroup(SvcFloCreActBoxBean argAcbBean , SvcFloCreActBean argActBean , int argActIndex, List<String> codeList, List<String> nameList) throws Exception {

		// 先頭のユーザグループのみ処理
		for (int i = 0; i<codeList.size(); i++) {
			String code = codeList.get(i);
			String namm = nameList.get(i);

			// Only the first code is applied to argActBean, which must be non-null then; an empty
			// codeList changes nothing.
			if(i == 0) {
				// ユーザグループコード、ユーザグループ名
				setUserGroupInformation(argActBean, code, namm);
				argActBean.getUsrCode().setString(code);
				argActBean.getUsrNamm().setString(namm);
				break;
			}
		}

	}

}
