/*
 * Runs user-supplied scripts at document and workflow hook points and copies their changes back
 * into the beans. Document hooks go through documentAction and flow hooks go through flowAction.
 * Each builds script-facing objects for the login user, messages and document (plus the flow for
 * flow hooks) and calls the named script method through UtlScriptExecuter. Hooks whose name starts
 * with "Before", and documentAfterInit, let script edits flow back. For flow hooks that means
 * saving the attached document and rewriting approval boxes via refrectFlowBean and
 * refrectFlowBeanAction. Script messages are always pushed into the context, and the hook returns
 * false when the message object reports an error.
 */
package com.belnonex.pd.svc.script;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloDisActBean;
import com.belnonex.pd.svc.flow.SvcFloDisActBoxBean;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.utl.UtlScriptExecuter;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.model.key.KeyDocument;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SvcScriptExecuterV4 extends SvcAbstractComV4 implements DocDbTableConsts, DocConsts {

	private static final Logger LOGGER = LoggerFactory.getLogger(SvcScriptExecuterV4.class);

	/** スクリプトファイル保存ディレクトリ */
	private final File scriptDir = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/script/dir"));

	public SvcScriptExecuterV4(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * 文書スクリプト共通
	 * @param bean
	 * @param methodName
	 * @param isBeanRefrect Beanへのデータ内容反映を有効化有効無効
	 * @return true 成功
	 * @throws Exception
	 */
	private boolean documentAction(SvcDetailDocumentDocV4.Bean bean, String methodName, boolean isBeanRefrect) throws Exception {
		// The script name comes from the SCR_FNAM column of the document's DOM row, and
		// getScriptFile turns a blank name or a missing file into null.
		File scriptFile = getScriptFile(bean.getDomBean().getDomRowData().getString("SCR_FNAM"));
		// With no script to run, the hook reports success so the surrounding document operation
		// continues unchanged.
		if (scriptFile == null) {
			return true;
		}
		LoginUserObject loginUserObject = new LoginUserObject();
		loginUserObject.setDataFromDocAccount(context.getAccount());

		MessageObject messageObject = new MessageObject();

		DocumentObject documentObject = new DocumentObject();
		documentObject.setDataFromBean(bean);

		// These objects are handed to execScript in this order; flowAction passes the same three
		// followed by a FlowObject.
		Object[] scriptParams = { loginUserObject, messageObject, documentObject };
		UtlScriptExecuter utlScriptExecuter = new UtlScriptExecuter();
		// The returned string is only logged and plays no part in the success result.
		String ret = utlScriptExecuter.execScript(scriptFile, methodName, scriptParams);
		LOGGER.debug(ret);
		// Script edits reach the bean only when the caller asked for reflection and the document
		// object reports that data was changed.
		if (isBeanRefrect && documentObject.isUpdateData()) {
			// 書き込みアノテーションの記述をみてデータ入力を行う
			documentObject.setBeanFromData(bean);
		}

		// Messages are published whether or not the script reported an error, so callers see both
		// the info and error texts.
		setDocumalMessage(messageObject);

		return messageObject.isError() ? false : true;
	}

	/**
	 * 文書作成時起動
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public boolean documentAfterInit(SvcDetailDocumentDocV4.Bean bean) throws Exception {
		LOGGER.debug("start " + bean.getDocRowData().getString("DOC_CODE") + "," + bean.getDocRowData().getString("COM_EDIN"));
		// The public hook name is also the script method name passed to documentAction, so a
		// script must define a method with exactly this name.
		return documentAction(bean, "documentAfterInit", true);
	}

	/**
	 * 文書編集時起動
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public boolean documentBeforeUpdate(SvcDetailDocumentDocV4.Bean bean) throws Exception {
		LOGGER.debug("start " + bean.getDocRowData().getString("DOC_CODE") + "," + bean.getDocRowData().getString("COM_EDIN"));
		return documentAction(bean, "documentBeforeUpdate", true);
	}

	/**
	 * 文書編集確定後(既存文書コピー含む)起動
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public boolean documentAfterUpdate(SvcDetailDocumentDocV4.Bean bean) throws Exception {
		LOGGER.debug("start " + bean.getDocRowData().getString("DOC_CODE") + "," + bean.getDocRowData().getString("COM_EDIN"));
		// Reflection is off here, so any edits the script makes to the document object after the
		// update is confirmed are not written back.
		return documentAction(bean, "documentAfterUpdate", false);
	}

	/**
	 * フロースクリプト共通
	 * @param flowBean
	 * @param actBean
	 * @param methodName
	 * @param isBeanRefrect Beanへのデータ内容反映を有効化有効無効
	 * @return true 成功
	 * @throws Exception
	 */
	private boolean flowAction(SvcDetailFlowV4.Bean flowBean, SvcFloActBean actBean, String methodName, boolean isBeanRefrect) throws Exception {
		// For flows the script name is read from the flow data rather than from the attached
		// document.
		File scriptFile = getScriptFile(flowBean.getFlowBean().getFlowData().getString("SCR_FNAM"));
		if (scriptFile == null) {
			return true;
		}
		// 添付文書の取得
		DocDbRowData rowData = flowBean.getFlowBean().getFirstDocument();
		// Only the first attached document is exposed to the script; its code and COM_EDIN form
		// the key used to load it.
		String docCode = rowData.getString("DOC_CODE");
		// The cast requires COM_EDIN to hold a DocValueInteger; any other value type raises
		// ClassCastException.
		int comEdin = ((DocValueInteger)rowData.getDocValue("COM_EDIN")).getValue();
		KeyDocument keyDoc = new KeyDocument(docCode, comEdin);
		// A fresh document bean is built from the key, so the script sees the stored document, not
		// one held by the caller.
		SvcDetailDocumentDocV4.Bean bean = getSvcDetailDocumentDocV4().create(keyDoc);
		// 利用オブジェクト作成
		LoginUserObject loginUserObject = new LoginUserObject();
		loginUserObject.setDataFromDocAccount(context.getAccount());

		MessageObject messageObject = new MessageObject();

		FlowObject flowObject = new FlowObject();
		flowObject.setDataFromBean(flowBean, actBean);

		DocumentObject documentObject = new DocumentObject();
		documentObject.setDataFromBean(bean);
		// スクリプトコール
		Object[] scriptParams = { loginUserObject, messageObject, documentObject, flowObject };
		UtlScriptExecuter utlScriptExecuter = new UtlScriptExecuter();
		String ret = utlScriptExecuter.execScript(scriptFile, methodName, scriptParams);
		LOGGER.debug(ret);
		// 反映
		if (isBeanRefrect && documentObject.isUpdateData()) {
			// 書き込みアノテーションの記述をみてデータ入力を行う
			documentObject.setBeanFromData(bean);
			// 添付文書に反映
			getSvcDetailDocumentDocV4().updateImpl(bean, null, new SltFileExpOption());
		}
		// Flow changes are applied after the attached document has been saved, and only under the
		// same reflection flag.
		if (isBeanRefrect && flowObject.isUpdateData()) {
			refrectFlowBean(flowBean, flowObject, messageObject);
		}
		setDocumalMessage(messageObject);

		// An error message added during reflection, such as an unknown user, also makes the hook
		// return false.
		return messageObject.isError() ? false : true;
	}

	/**
	 * データ反映を行う
	 * @param flowBean
	 * @param flowObject
	 * @param messageObject
	 * @throws Exception
	 */
	private void refrectFlowBean(SvcDetailFlowV4.Bean flowBean, FlowObject flowObject, MessageObject messageObject ) throws Exception {
		// Each script-side box is matched to a stored box by number, and changes apply only when
		// the stored box's name equals the script's name.
		SvcFlowBean svcFlowBean = flowBean.getFlowBean();
		for (FlowObject.FlowActionBoxObject acbObj : flowObject.getAcbList()) {
			// getActBoxByKey yields null when no box has that number, and the condition below then
			// skips the entry.
			SvcFloActBoxBean svcFloActBoxBean = svcFlowBean.getActBoxByKey(Integer.valueOf(acbObj.getAcbNumb()));
			// スクリプトで更新したデータかつ、項目名も一致したもの
			if (acbObj.isUpdateData() && svcFloActBoxBean != null && svcFloActBoxBean.getAcbNamm().getString().equals(acbObj.getAcbNamm())) {
				// 未実行かつ実行中でない承認BOX
				if (!svcFloActBoxBean.isPerformed()) {
					// The run flag is changed only on a box that has not been performed and is not
					// the box currently running.
					if (svcFlowBean.getRunningActBox() != svcFloActBoxBean.getIndex()) {
						// 更新種別は、実行フラグの設定処理
						if (acbObj.getUpdateType() == FlowObject.UPDATE_TYPE.setFlwAcbDataByAbbFlag) {
							// 承認BOXの実行フラグを変更(0:非実行 1:実行)
							if (acbObj.isAbbFlag()) {
								// For example, a script that sets the flag to true on a pending,
								// non-running box stores "1"; false stores "0".
								svcFloActBoxBean.getAbbFlag().setString("1");
							} else {
								svcFloActBoxBean.getAbbFlag().setString("0");
							}
						}
					}
				}
				// Action updates are applied to every matched box, including performed or running
				// ones; only the run flag is guarded above.
				refrectFlowBeanAction(acbObj, svcFloActBoxBean, messageObject);
				// The box is marked edited, deployed and then persisted in that order, once per
				// matched box.
				svcFloActBoxBean.setEditStatus();
				svcFloActBoxBean.deploy(context);
				svcFloActBoxBean.update(context, false, false);
			}
		}
	}

	/**
	 * Applies each changed script action to the box, either replacing the user on an existing
	 * action or appending new actions, depending on the box's update type.
	 */
	private void refrectFlowBeanAction(FlowObject.FlowActionBoxObject acbObj, SvcFloActBoxBean svcFloActBoxBean, MessageObject messageObject) throws Exception {
		for (FlowObject.FlowActionObject actObj : acbObj.getActList()) {
			// The lookup happens before the change check; a null result means the box has no
			// action with that number.
			SvcFloActBean svcFloActBean = svcFloActBoxBean.getActionByKey(Integer.valueOf(actObj.getActNumb()));
			if (!actObj.isUpdateData()) {
				continue;
			}
			// A blank or unknown user code adds a "no user" error and skips only this action, so
			// later actions are still processed and the box is still saved.
			if (actObj.getActPucd() == null || actObj.getActPucd().length() <= 0 || !getSvcFacilityUserV4().isExistUser(actObj.getActPucd())) {
				messageObject.addErrorMessage("no user " + actObj.getActPucd());
				continue;
			}
			// 変更
			if (acbObj.getUpdateType() == FlowObject.UPDATE_TYPE.setFlwActDataByUser) {
				// 承認者データ
				if (svcFloActBean != null) {
					// A replacement writes the user into both ActPucd and ComUcd(1) and resets the
					// route or distribution class, the read flag and the status.
					svcFloActBean.getActPucd().setString(actObj.getActPucd());
					// The action is cast according to the box type, so approval and distribution
					// boxes get their own class field.
					if (svcFloActBoxBean instanceof SvcFloAppActBoxBean) {
						SvcFloAppActBean act = (SvcFloAppActBean) svcFloActBean;
						if (svcFloActBoxBean.getPraClas().getString().equals("3")) {
							act.getComUcd(1).setString(actObj.getActPucd());
							act.getRouClas().setString("10");
							act.getActRflg().setString("0");
							act.getStaClas().setString("00");
						} else {
							act.getComUcd(1).setString(actObj.getActPucd());
							act.getRouClas().setString("10");
							act.getActRflg().setString("0");
							act.getStaClas().setString("00");
						}
					} else if (svcFloActBoxBean instanceof SvcFloDisActBoxBean) {
						SvcFloDisActBean act = (SvcFloDisActBean) svcFloActBean;
						act.getComUcd(1).setString(actObj.getActPucd());
						act.getDisClas().setString("10");
						act.getActRflg().setString("0");
						act.getStaClas().setString("00");
					}
				}
			} else if (acbObj.getUpdateType() == FlowObject.UPDATE_TYPE.setFlwActDataAddUsers) {
				// Adding happens only when no action has that number; an existing number leaves
				// the stored action untouched.
				if (svcFloActBean == null) {
					if (svcFloActBoxBean instanceof SvcFloAppActBoxBean) {
						// New actions are created by the box itself, filled in, and then appended
						// with addAction.
						SvcFloAppActBean act = (SvcFloAppActBean) svcFloActBoxBean.createAction(context);
						if (svcFloActBoxBean.getPraClas().getString().equals("3")) {
							act.getComUcd(1).setString(actObj.getActPucd());
							act.getRouClas().setString("10");
							act.getActRflg().setString("0");
							act.getStaClas().setString("00");
						} else {
							act.getComUcd(1).setString(actObj.getActPucd());
							act.getRouClas().setString("10");
							act.getActRflg().setString("0");
							act.getStaClas().setString("00");
						}
						svcFloActBoxBean.addAction(act);
					} else if (svcFloActBoxBean instanceof SvcFloDisActBoxBean) {
						SvcFloDisActBean act = (SvcFloDisActBean) svcFloActBoxBean.createAction(context);
						act.getComUcd(1).setString(actObj.getActPucd());
						act.getDisClas().setString("10");
						act.getActRflg().setString("0");
						act.getStaClas().setString("00");
						svcFloActBoxBean.addAction(act);
					}
				}
			}
		}
	}

	/**
	 * 承認時実行
	 * @param flowBean
	 * @param actBean
	 * @return
	 * @throws Exception
	 */
	public boolean flowBeforeApproval(SvcDetailFlowV4.Bean flowBean, SvcFloActBean actBean) throws Exception {
		// Before-approval reflects script changes, while flowAfterApproval and flowAfterReject run
		// with reflection off and only report messages.
		LOGGER.debug("start " + flowBean.getFlowBean().getFlwCode().getString());
		return flowAction(flowBean, actBean, "flowBeforeApproval", true);
	}

	public boolean flowAfterApproval(SvcDetailFlowV4.Bean flowBean, SvcFloActBean actBean) throws Exception {
		LOGGER.debug("start " + flowBean.getFlowBean().getFlwCode().getString());
		return flowAction(flowBean, actBean, "flowAfterApproval", false);
	}

	public boolean flowBeforeReject(SvcDetailFlowV4.Bean flowBean, SvcFloActBean actBean) throws Exception {
		LOGGER.debug("start " + flowBean.getFlowBean().getFlwCode().getString());
		return flowAction(flowBean, actBean, "flowBeforeReject", true);
	}

	public boolean flowAfterReject(SvcDetailFlowV4.Bean flowBean, SvcFloActBean actBean) throws Exception {
		LOGGER.debug("start " + flowBean.getFlowBean().getFlwCode().getString());
		return flowAction(flowBean, actBean, "flowAfterReject", false);
	}

	/**
	 * Each normal message becomes a USC010-I message and each error becomes a USC020-E message,
	 * with the script text as the sole argument.
	 */
	private void setDocumalMessage(MessageObject messageObject) {
		// 成功の場合メッセージ格納
		List<String> mesList = messageObject.getNormalMessageList();
		for (String mes : mesList) {
			Message message = new Message("USC010-I", new Object[] { mes } );
			context.addMessage(message);
		}

		// エラーの場合メッセージ格納
		List<String> errorMesList = messageObject.getErrorMessageList();
		for (String mes : errorMesList) {
			Message message = new Message("USC020-E", new Object[] { mes });
			context.addMessage(message);
		}
	}

	/**
	 * スクリプトファイルを取得する
	 * @param scriptFileName
	 * @return
	 */
	private File getScriptFile(String scriptFileName) {
		if(scriptFileName == null || scriptFileName.length() == 0) {
			return null;
		}
		File scriptFile = new File(scriptDir, scriptFileName);
		// The name must resolve under scriptDir to an existing regular file; a directory or a
		// missing path yields null, and the hook then skips the script.
		if (scriptFile == null || !scriptFile.exists() || !scriptFile.isFile()) {
			return null;
		}
		return scriptFile;
	}

	private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
		// Services are looked up in the shared registry by class name and created and registered
		// on first use, so later calls reuse one instance.
		SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailDocumentDocV4(context);
			registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
		}
		return svc;
	}

	private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception {
		SvcFacilityUserV4 svc = (SvcFacilityUserV4) getSvc(SvcFacilityUserV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityUserV4(context);
			registSvc(SvcFacilityUserV4.class.getName(), svc);
		}
		return svc;
	}

}
