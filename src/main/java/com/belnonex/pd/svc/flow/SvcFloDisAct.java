/*
 * Implements the distribution kind of flow action on top of SvcFloAct, keeping a property row
 * (read from V_FLOPDI, written to T_PDI) beside each T_ACT row and loading, storing and deleting
 * the two together. requestAction drives a step: it checks state and PDF conversion, stamps the
 * action, then either receives it at once (autoReceiveAction, createMatterAutoRev) or opens a
 * T_RRF request-list entry through createMatter. getDeployActions expands one action into
 * per-recipient clones chosen by DIS_CLAS: a user, the drafter, a boss, groups, categories or
 * earlier flow participants. finishRequestAction and the mail helpers then build and send
 * notification mail through SvcFloMail. Most database writes sit between beginTran and commitTran,
 * with rollbackTran and an RDB000-E wrapper on failure.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereNull;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.doc.SvcDocPdf;
import com.belnonex.pd.svc.doc.SvcDocPdfFactory;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Distribution action service; the public get*Cnt* methods count potential recipients without
 * creating any action.
 */
public class SvcFloDisAct extends SvcFloAct {

	/**
	 * Resource keys formatted through context.getResource().getFormat into T_RRF status text. RUN
	 * or RAT is used when an entry is opened and FIN or FAT when it is completed; RUN and FIN are
	 * chosen when the box's ACB_PFLG is "1" or "2". PCN_FIN builds the completion text stored in
	 * RRF_PCNM.
	 */
	private static final String FLO_KEY_MAT_RUN = "/str/tflof140/svc/mat/run";
	private static final String FLO_KEY_MAT_RAT = "/str/tflof140/svc/mat/rat";
	private static final String FLO_KEY_MAT_FIN = "/str/tflof140/svc/mat/fin";
	private static final String FLO_KEY_MAT_FAT = "/str/tflof140/svc/mat/fat";
	private static final String FLO_KEY_PCN_FIN = "/str/tflof140/svc/mat/pcn/fin";

	/**
	 * Mail resource keys: SBJAUTO replaces SUBJECT as the subject when ACB_PFLG is "0", and
	 * SENTENCE is the body key in every case.
	 */
	private static final String FLO_KEY_MAIL_SUBJECT = "/str/tflof140/svc/mail/subject";
	private static final String FLO_KEY_MAIL_SBJAUTO = "/str/tflof140/svc/mail/sbjauto";
	private static final String FLO_KEY_MAIL_SENTENCE = "/str/tflof140/svc/mail/sentence";

	/**
	 * コンストラクタです。
	 *
	 * @param context コンテキスト
	 * @throws Exception 例外が発生した場合
	 */
	public SvcFloDisAct(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * Returns SvcFloDisActBean, so beans built from action rows through this method can later be
	 * cast to the distribution type, as updateAction and getDeployActions do.
	 */
	protected final SvcFloActBean createAction(DocDbRowData actData) throws Exception {
		return new SvcFloDisActBean(actData);
	}

	/**
	 * {@inheritDoc}
	 */
	final Hashtable selectAction(SvcFloActBoxBean actBox, DocDbTable actDatas, Hashtable<String, DocDbTable> allPxxActDatas)
			throws Exception {
		// The current row supplies FLW_CODE and ACB_NUMB for the property query and is read before
		// the loop below rewinds the table.
		DocDbRowData actData = actDatas.getRowInfomation();
		// ACT_NUMBをキーとしてT_PDIをひける状況にする
		DocDbTable prpDatas = null;
		// Without a prefetched map, properties are queried for this flow and box. With a map,
		// selectPxxActData fills prpDatas from it.
		if (allPxxActDatas == null) {
			String flwCode = actData.getDocValue("FLW_CODE").getString();
			String acbNumb = actData.getDocValue("ACB_NUMB").getString();
			prpDatas = getPxxInfo(flwCode, acbNumb, SvcFlow.getTableName(actBox.getParent(), "V_FLOPDI"));
		} else {
			prpDatas = new DocDbTable(context, SvcFlow.getTableName(actBox.getParent(), "V_FLOPDI"));
			selectPxxActData(prpDatas, actBox, allPxxActDatas);
		}

		// アクションとプロパティを対応付ける
		Hashtable acts = new Hashtable();
		DocDbRowData prpData = null;
		// Rows are paired by position, so both tables must list actions in the same ACT_NUMB
		// order. The loop stops at the shorter table, leaving the extra rows of the other
		// unpaired. A pair whose ACT_NUMB values differ aborts with a RuntimeException: for
		// example, actions 1,2,3 against properties 1,3 fail at the second pair (2 vs 3).
		for (actDatas.rowFirst(), prpDatas.rowFirst(); !prpDatas.isEndOfRow() && !actDatas.isEndOfRow(); actDatas.rowNext(), prpDatas.rowNext()) {
			actData = actDatas.getRowInfomation();
			prpData = prpDatas.getRowInfomation();

			// ACT_NUMBの一致を確認し、エラーだったら実行時例外は投げる
			if (!actData.getString("ACT_NUMB").equals(prpData.getString("ACT_NUMB"))) {
				throw new RuntimeException(
						"ACT_NUMB error T_PDI " + actData.getString("ACT_NUMB") + " " + prpData.getString("ACT_NUMB"));
			}

			SvcFloDisActBean act = new SvcFloDisActBean(actData);
			act.setProperty(prpData);
			// Keyed by the ACT_NUMB string; a repeated number would replace the earlier bean.
			acts.put(prpData.getString("ACT_NUMB"), act);
		}

		return acts;
	}

	/**
	 * {@inheritDoc}
	 */
	protected final void createMatter(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
		SvcFloActBoxBean actBox = act.getParent();

		UtlProperty resm = context.getResource();
		// Defaults to request class "31" with RAT text; ACB_PFLG "1" or "2" switches to class "30"
		// with RUN text. For example, ACB_PFLG "0" or empty keeps "31".
		String resMat = FLO_KEY_MAT_RAT;
		String matClas = "31"; // リマインドを表す
		String acbPflg = UtlString.n2s(actBox.getAcbPflg().getString());
		if (acbPflg.equals("1") || acbPflg.equals("2")) {
			resMat = FLO_KEY_MAT_RUN;// 廻議途中
			matClas = "30"; // 起案を表す
		}
		Object[] prmm = { UtlString.n2s(actBox.getAcbNamm().getString()) };

		// The box name is the only format argument for the opening text.
		String stam = resm.getFormat(resMat, prmm);

		sysLog.debugWrite("SvcFloAct : createMatter ("
				+ act.getFlwCode().getString() + ", " + act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		try {
			// トランザクション開始
			beginTran();

			// The flow is reached through the box; its first bound document and its drafter fields
			// fill the entry.
			SvcFlowBean flow = act.getParent().getParent();

			// 申請リストを更新する
			DocDbTable rrfTable = new DocDbTable(context, "T_RRF");
			rrfTable.addRowData();
			DocDbRowData rrfData = rrfTable.getRowInfomation();
			rrfData.setString("USR_CODE", act.getActPucd().getString());
			rrfData.setString("RRS_CLAS", "1"); // ワーキングドキュメントリスト
			rrfData.setString("FLW_CODE", act.getFlwCode().getString());
			rrfData.setString("ACB_NUMB", act.getAcbNumb().getString());
			rrfData.setString("ACT_NUMB", act.getActNumb().getString());
			rrfData.setString("REQ_CLAS", matClas); // 申請区分
			// 先頭の添付文書を申請リストに設定する
			Enumeration enuBind = flow.getBindData();
			// Only the first bound document supplies the subject, DOC_CODE and COM_EDIN. A flow
			// with no bound document falls back to its own COM_NAMM as the subject.
			if (enuBind.hasMoreElements()) {
				DocDbRowData bidData = (DocDbRowData) enuBind.nextElement();
				rrfData.setString("RRF_SUBM", bidData.getString("COM_NAMM"));
				rrfData.setString("DOC_CODE", bidData.getString("DOC_CODE"));
				((DocValueInteger) rrfData.getDocValue("COM_EDIN"))
						.setValue(((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue());
			} else {
				// 添付文書を持たない場合
				rrfData.setString("RRF_SUBM", flow.getComNamm().getString());
			}
			// The status text is cut to the RRF_STAM column length read from the row's type info,
			// so a long formatted message still fits the column.
			rrfData.setString("RRF_STAM",
					UtlString.getSubString(stam, rrfData.getDocValue("RRF_STAM").getTypeInfo().getLength()));
			((DocValueDateTime) rrfData.getDocValue("RRF_DYMS")).setValue(flow.getComCymd().getValue());
			rrfData.setString("RRF_DUCD", flow.getComCucd().getString());
			rrfData.setString("RRF_DUNM", flow.getComCumm().getString());
			((DocValueDateTime) rrfData.getDocValue("RRF_RYMD")).setValue(info.getRymd());
			rrfData.setString("RRF_RUCD", info.getRucd());
			rrfData.setString("RRF_RUNM", info.getRunm());
			// The processing fields are cleared and PRO_FLAG is "0" because this entry is still
			// waiting for the assignee.
			rrfData.setString("RRF_VYMD", null);
			rrfData.setString("RRF_PYMD", null);
			rrfData.setString("RRF_PUCD", null);
			rrfData.setString("RRF_PUNM", null);
			rrfData.setString("RRF_PCNM", "");
			rrfData.setString("PRO_FLAG", "0"); // 未完了
			// FCO_FLAG follows isContact; SUF_FLAG is "1" only when the owner flow has a non-empty
			// MAF_CODE.
			String fcoFlag = isContact(act) ? "1" : "0";
			rrfData.setString("FCO_FLAG", fcoFlag); // 連絡事項確認済み
			String sufFlag = UtlString.n2s(act.getOwner().getMafCode().getString()).length() == 0 ? "0" : "1";
			rrfData.setString("SUF_FLAG", sufFlag); // サプリ確認済み

			// 処理区分が3以外の場合のみ申請リストを更新する
			if (!act.parent.getPraClas().getString().equals("3")) {

				// Where句の生成
				DocWhere where = new DocWhere(context);
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("USR_CODE")));
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("RRS_CLAS")));
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("FLW_CODE")));
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("ACB_NUMB")));
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("ACT_NUMB")));

				// 申請リスト更新実行、更新件数が0の場合INSERT処理
				if (updateMultiRecord(rrfData, "T_RRF", where) == 0) {
					// An upsert keyed by user, list class "1", flow, box and action numbers:
					// existing entries are overwritten, otherwise one is inserted. When PRA_CLAS
					// is "3", the row is built but never written.
					insert(rrfData, "T_RRF");
				}
			}

			// コミット
			commitTran();
		} catch(Exception e) {
			// Any failure, including one raised while writing T_RRF, is rolled back and rethrown
			// wrapped as RDB000-E.
			rollbackTran();
			throw createException("create matter failed.", "RDB000-E", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected final void updateMatter(SvcFloActBean act) throws Exception {
		SvcFloActBoxBean actBox = act.getParent();

		UtlProperty resm = context.getResource();
		// Completion text uses FAT by default and FIN when ACB_PFLG is "1" or "2". Both are
		// formatted with the box name and the action's process date.
		String resMat = FLO_KEY_MAT_FAT;
		String resPcn = FLO_KEY_PCN_FIN;
		Date date = act.getActPymd().getValue();

		String acbPflg = UtlString.n2s(actBox.getAcbPflg().getString());
		if (acbPflg.equals("1") || acbPflg.equals("2")) {
			resMat = FLO_KEY_MAT_FIN;// 廻議完了
		}
		String acbNamm = UtlString.n2s(actBox.getAcbNamm().getString());
		Object[] prmm = { acbNamm, date };

		String stam = resm.getFormat(resMat, prmm);
		Object[] objm = { acbNamm, date };
		String pcnm = resm.getFormat(resPcn, objm);
		// logm uses the same PCN key as pcnm but passes the box name as read rather than through
		// n2s. All three strings go to the base updateMatter.
		String logm = resm.getFormat(resPcn, new Object[] { actBox.getAcbNamm().getString(), date });

		// 親のメソッドに移譲
		updateMatter(act, stam, pcnm, logm);
	}

	/**
	 * {@inheritDoc}
	 */
	protected final String getApproveCondition(SvcFloActBean act) {
		// Returns "62" for auto actions and "61" otherwise; autoReceiveAction stores the result in
		// ACT_APCL.
		return (act.isAuto()) ? "62" : "61";
	}

	/**
	 * {@inheritDoc}
	 */
	final SvcFloActBean createAction() throws Exception {
		// The cast needs the base createAction to return a SvcFloDisActBean; any other bean type
		// fails here with ClassCastException.
		SvcFloDisActBean act = (SvcFloDisActBean) super.createAction();

		// 配布区分などのプロパティを初期化する
		DocDbTable table = new DocDbTable(context, "V_FLOPDI");
		table.addRowData();
		DocDbRowData prpData = table.getRowInfomation();
		// A new action starts as DIS_CLAS "10" with COM_UCD1 to COM_UCD3 unset, so
		// getDeployActions leaves it unassigned until COM_UCD1 holds a user code.
		prpData.setString("DIS_CLAS", "10");
		prpData.setString("COM_UCD1", null);
		prpData.setString("COM_UCD2", null);
		prpData.setString("COM_UCD3", null);
		act.setProperty(prpData);

		return act;
	}

	/**
	 * アクションデータをDBに反映します。
	 *
	 * @param act アクション
	 * @param forced 強制更新フラグ
	 * @param isInsertOnly INSERTのみを行う場合にtrueを渡す。falseの場合はまずUPDATEを試み、その後にINSERTする
	 * @throws Exception 例外が発生した場合
	 */
	void updateAction(SvcFloActBean act, boolean forced, boolean isInsertOnly) throws Exception {
		// Unless forced, only actions still in ACT_STA_NONE are written; any other status returns
		// without touching the database.
		if (!forced && act.getStatus() != ACT_STA_NONE)
			return;

		try {
			// トランザクション開始
			beginTran();

			// まず親の継承メソッドを実行する
			super.updateAction(act, forced, isInsertOnly);

			// 自クラスに特有のDBプロパティを保存する
			SvcFloDisActBean disAct = (SvcFloDisActBean) act;
			// The property row is saved after the base action row, inside the same begin/commit
			// pair.
			DocDbRowData prpData = disAct.getProperty();

			String pdiTblName = SvcFlow.getTableName(act.getOwner(), "T_PDI");

			// INSERTのみの場合、またはUPDATE件数が0件の場合はINSERTする
			if (isInsertOnly || update(prpData, pdiTblName) == 0) {
				// The short-circuit means no UPDATE is tried when isInsertOnly is true. Otherwise
				// an update that touches no row falls back to an insert, whose count
				// checkUpdateCount compares against 1.
				int updCount = insert(prpData, pdiTblName);
				checkUpdateCount(1, updCount, pdiTblName);
			}

			// コミット
			commitTran();
		} catch(Exception e) {
			// The rollback covers both the base action write and the property write.
			rollbackTran();
			throw createException("update of action property failed.", "RDB000-E", e);
		}

	}

	/**
	 * フローに関連するアクションデータを削除します。
	 *
	 * @param actBox フローの現在のアクションボックス
	 * @param where アクションデータを抽出するための条件
	 * @param forced 強制削除フラグ（強制削除する場合は true を指定）
	 * @throws Exception 例外が発生した場合
	 */
	protected final void deleteActions(SvcFloActBoxBean actBox, DocWhere where, boolean forced) throws Exception {
		// The same condition is reused for T_PDI after the base delete, so it has to be valid for
		// both the action tables and T_PDI. No transaction is opened here.
		super.deleteActions(actBox, where, forced);

		// 自クラスに特有のDBプロパティを削除する
		delete(SvcFlow.getTableName(actBox.getParent(), "T_PDI"), where);
	}

	/**
	 * アクション処理完了時にと呼び出されます。
	 *
	 * @param act アクション
	 * @param info 受付情報
	 * @throws Exception 例外が発生した場合
	 */
	final void finishRequestAction(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
		// Base completion runs first; everything after it is mail handling.
		super.finishRequestAction(act, info);

		// The default is true, so when "/common/dist/bcc" is not configured, no mail is sent from
		// here.
		if (context.getProperty().getBoolean("/common/dist/bcc", true)) {
			return;// BCCならメールを送信しない
		}

		// 処理済みの管理を行う
		if (!act.isProcessed()) {
			return;
		}
		// Only actions carrying the processed mark, set by addProcessed as in requestAction, get
		// this far. The mark is released before any mail work.
		act.releaseProcessed();

		// With the automail service enabled and the box's MAI_NFLG "0", no mail is built here.
		// Only updateFcoFlag is called for this user, flow, box and action.
		if (context.getProperty().getBoolean("/service/automail/start") && act.getParent().getMaiNflg().getString().equals("0")) {
			SvcFlowFactory.create(context).updateFcoFlag(act.getActPucd().getString(), "1", act.getFlwCode().getString(),
					act.getAcbNumb().getString(), act.getActNumb().getString(), "1");
			return;
		}

		// メール送信対象の場合のみメールを送る
		if (!isSendMail(act)) {
			return;
		}
		// 差し戻し中の場合はメールを送信しない
		if (act.getParent().getParent().isUnderReject()) {
			return;
		}

		// メールサービスを生成する
		SvcFloMail svcMail = SvcFloMailFactory.create(context);
		// MAI_CLAS "2" switches the mail to attachment mode. Classes "2" and "3" build content
		// from bound attachment files, with the final flag true only for "3". Any other value uses
		// plain bound-document content.
		String maiClas = UtlString.n2s(act.getParent().getMaiClas().getString());
		if (maiClas.equals("2")) {
			svcMail.setAttachMail(true);
		}

		try {
			SvcFloActBoxBean actBox = act.getParent();
			String acbPflg = UtlString.n2s(actBox.getAcbPflg().getString());
			String subject = FLO_KEY_MAIL_SUBJECT;
			// ACB_PFLG "0" selects the SBJAUTO subject key.
			if (acbPflg.equals("0")) {
				subject = FLO_KEY_MAIL_SBJAUTO;
			}
			if (maiClas.equals("2") || maiClas.equals("3")) {
				svcMail.setContentByBindAttachFile(act, info, subject, FLO_KEY_MAIL_SENTENCE, maiClas.equals("3"));
			} else {
				svcMail.setContentByBind(act, info, subject, FLO_KEY_MAIL_SENTENCE);
			}

			// The FCO flag is updated only after a successful send. A DocApplicationException is
			// reported through context messages instead of being thrown, other exceptions
			// propagate, and svcMail is destroyed in every case.
			if (svcMail.sendMail(act.getFlwCode().getString() + " finishRequestAction")) {
				// 送信済みに更新する
				SvcFlow svcFlow = SvcFlowFactory.create(context);
				svcFlow.updateFcoFlag(act.getActPucd().getString(), "1", act.getFlwCode().getString(),
						act.getAcbNumb().getString(), act.getActNumb().getString(), "1");
			}
		} catch(DocApplicationException e) {
			context.addMessage(e);
		} finally {
			// 破棄する
			svcMail.destroy();
		}
	}

	/**
	 * フロー要求を行います。
	 *
	 * @param act アクション
	 * @param info 受付情報
	 * @param rjflg 差し戻しフラグ
	 * @throws Exception 例外が発生した場合
	 */
	final void requestAction(SvcFloActBean act, SvcFloReqInfo info, boolean rjflg) throws Exception {
		// Delegates with firstAct and lastAct both true, so a single action runs both the
		// first-action and the last-action steps.
		requestAction(act, info, true, true);
	}

	/**
	 * フロー要求を行います。
	 *
	 * @param act アクション
	 * @param info 受付情報
	 * @param firstAct 最初のアクションかどうか
	 * @param lastAct 最後のアクションかどうか
	 * @throws Exception 例外が発生した場合
	 */
	final void requestAction(SvcFloActBean act, SvcFloReqInfo info, boolean firstAct, boolean lastAct)
			throws Exception {
		sysLog.debugWrite("SvcFloAct : requestAction (" + act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", " + act.getActNumb().getString() + ")");

		// 無効なアクションは省略する
		if (!act.isEnabled()) {
			// Disabled actions are handed to omitAction and skip every check below.
			omitAction(act, info);
			return;
		}

		// 状態チェック
		if (act.getStatus() != ACT_STA_NONE) {
			// Only an action still in ACT_STA_NONE can be requested; any other status fails with
			// SVC104-E.
			throw new DocSvcException("SVC104-E");
		}

		// PDF添付メールの場合、PDF変換状況を確認する
		if (context.getApplication().isPdf() && "3".equals(act.getParent().getMaiClas().getString())) {
			// Runs before the transaction, so SVC126-E reaches the caller unwrapped. For
			// PDF-attachment mail (MAI_CLAS "3"), every bound document's T_PAC rows are checked. A
			// row with ATT_NUMB other than "0" whose PAC_STAT is neither "01" nor "03" blocks the
			// request. For example, PAC_STAT "02" on attachment 1 blocks it, while "03" does not.
			boolean isOkPDF = true;

			DocDbTable tablePdf = new DocDbTable(context, "T_PAC");
			for (Enumeration e = act.getOwner().getBindData(); e.hasMoreElements();) {
				DocDbRowData bidData = (DocDbRowData) e.nextElement();
				// pdf変換状況を調べる
				SvcDocPdf svcPdf = SvcDocPdfFactory.create(context);
				svcPdf.getPdfInfo(tablePdf, bidData.getString("DOC_CODE"), bidData.getString("COM_EDIN"));

				for (tablePdf.rowFirst(); !tablePdf.isEndOfRow(); tablePdf.rowNext()) {
					if (!tablePdf.getString("ATT_NUMB").equals("0") && !tablePdf.getString("PAC_STAT").equals("01")
							&& // 完了
							!tablePdf.getString("PAC_STAT").equals("03")) { // ファイル無し
						isOkPDF = false;
						break;
					}
				}
			}
			if( ! isOkPDF ) throw new DocSvcException( "SVC126-E" );
		}

		try {
			// トランザクション開始
			beginTran();

			String actPucd = UtlString.n2s(act.getActPucd().getString());
			// 担当者が未設定の場合はエラーとする
			if (actPucd.length() == 0) {
				// An empty assignee code fails with SVC112-E naming the box; a code that
				// setProcUserInfo rejects fails with SVC103-E.
				Object[] params = { act.getParent().getAcbNamm() };
				throw new DocSvcException("SVC112-E", params);
			}
			if (actPucd == null || !setProcUserInfo(act, actPucd)) {
				throw new DocSvcException("SVC103-E");
			}

			Date now = new Date();
			// An action with ACB_NUMB "1" gets both request and process dates set to now. Any
			// other action gets only the request date, and its process date is cleared.
			if (act.getAcbNumb().getString().equals("1")) {
				act.getActRymd().setValue(now);
				act.getActPymd().setValue(now);
			} else {
				act.getActRymd().setValue(now);
				act.getActPymd().setValue(null);
			}

			// アクションの状態更新
			if (!act.getStaClas().getString().equals("50")) {
				// The memo survives only when the current STA_CLAS is "50"; the action then moves
				// to "10" with PRX_FLAG "0".
				act.getActMemm().setString("");
			} // 状態区分が50以外の場合はメモをクリア
			act.getStaClas().setString("10"); // 未完了廻議

			act.getPrxFlag().setString("0");

			// 更新対象とする状態区分
			String[] staClass = new String[2];
			// "00" and "50" are handed to createWhere as the allowed prior states of the T_ACT
			// row; autoReceiveAction uses the same pair for auto actions.
			staClass[0] = "00";
			staClass[1] = "50";
			DocWhere where = createWhere(act, staClass, true);

			// 自動申請以外の場合は更新処理を行う
			if (!act.isAuto()) {
				// アクションの情報を更新する
				DocDbRowData actData = act.getActData();
				String actTblName = SvcFlow.getTableName(act.getOwner(), "T_ACT");
				// Auto actions skip this write. Their T_ACT row is updated once in
				// autoReceiveAction, still filtered on "00" and "50" because it was not changed
				// here.
				int updCount = update(actData, actTblName, where);
				checkUpdateCount(1, updCount, actTblName);
			}

			// 担当者変更なので、文書のセキュリティ情報は更新する
			act.getOwner().updateDocumentSecurity(context);

			// Auto actions are marked processed first and received at once inside this
			// transaction. Other actions get an open T_RRF entry, updateRequest when lastAct is
			// true, and the processed mark afterwards.
			if (act.isAuto()) {
				act.addProcessed();
				// 自動申請の場合は、すぐに自動承認処理を行う
				sysLog.debugWrite("SvcFloAct : auto approve (" + act.getFlwCode().getString() + ", "
						+ act.getAcbNumb().getString() + ", " + act.getActNumb().getString() + ")");
				autoReceiveAction(act, info, firstAct, lastAct);
			} else {
				// 申請リストに登録をする
				createMatter(act, info);

				SvcFloDisActBoxBean actBox = (SvcFloDisActBoxBean) act.getParent();
				if (actBox != null) {
					// The box service is destroyed even when updateRequest throws.
					SvcFloActBox svc = actBox.createActBoxService(context);
					try {
						if (lastAct) {
							svc.updateRequest(actBox);
						}
					} finally {
						svc.destroy();
					}
				}
				// 処理済みにする
				act.addProcessed();
			}

			// コミット
			commitTran();
		} catch(Exception e) {
			rollbackTran();
			// Failures anywhere above, including in createMatter or autoReceiveAction, are rolled
			// back and rethrown as RDB000-E.
			throw createException("request of action data failed.", "RDB000-E", e);
		}
	}

	/**
	 * アクションデータを取得します。
	 *
	 * @param act アクション
	 * @return アクションデータ
	 * @throws Exception 例外が発生した場合
	 */
	final Vector getDeployActions(SvcFloActBean act) throws Exception {
		sysLog.debugWrite("SvcFloAct : deployAction (" + act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", " + act.getActNumb().getString() + ")");

		// 複数アクションのためのベクター
		Vector acts = new Vector();
		// The vector starts with act itself, which is what every early return hands back
		// unchanged.
		acts.addElement(act);

		String actPucd = UtlString.n2s(act.getActPucd().getString());
		// 担当者が設定済みの場合はそのまま返す
		if (actPucd.length() > 0) {
			return acts;
		}

		// 処理済みの場合はそのまま返す
		if (act.isPerformed(false)) {
			return acts;
		}

		// フローコードまたはオーダーが未設定の場合はそのまま返す
		if (act.getFlwCode().getString() == null || act.getParent().getAcbOrdr().getString() == null) {
			return acts;
		}

		SvcFloActBoxBean actBox = act.getParent();
		SvcFlowBean flow = actBox.getParent();

		SvcFloDisActBean disAct = (SvcFloDisActBean) act;
		String disClas = disAct.getDisClas().getString();
		// Each DIS_CLAS picks recipients differently, and failure handling differs too: "10" keeps
		// the unassigned action, while "20" returns an empty vector. An unknown class returns act
		// as it is.
		if (disClas.equals("10")) { // 個人配信
			// アクションに指定された個人を配布先とする
			String usrCode = disAct.getComUcd(1).getString();

			// The recipient is the user in COM_UCD1. When that code is missing or rejected by
			// setProcUserInfo, act is still returned, only without an assignee.
			if (usrCode == null || !setProcUserInfo(act, usrCode)) {
				return acts;
			}
		} else if (disClas.equals("20")) {
			// 起案者を配布先とみなす場合
			String usrCode = flow.getComCucd().getString();
			// The recipient is the drafter's code. If it is missing or rejected, an empty vector
			// means nobody receives the distribution.
			if (usrCode == null || !setProcUserInfo(act, usrCode)) {
				return new Vector();
			}
		} else if (disClas.equals("30") || disClas.equals("35")) { // 30, 35: 部門長
			// 起案者の上長を配布先とする
			String usrCode = getSearchBossCode(act, flow.getComCucd().getString());
			// getSearchBossCode gives a code, "DUMMY" for several candidates, or null. Traces:
			// "U1" accepted gives [act] assigned to U1; "U1" rejected, or null, gives an empty
			// vector; "DUMMY" falls through to the final return, giving [act] with no assignee.
			if (usrCode != null && !usrCode.equals("DUMMY")) {
				if (setProcUserInfo(act, usrCode)) {
					return acts;
				}
			}
			if (usrCode == null || !usrCode.equals("DUMMY")) {
				return new Vector();
			}
		} else if (disClas.equals("40")) { // 40:グループ配布
			// Group, category and in-flow classes return their own vectors of cloned actions, not
			// act.
			return getDeployActionsByGroup(act);
		} else if (disClas.equals("50")) { // 50:担当文書区分(マイファイル)
			Vector ans = getDeployActionsByMyCategory(act);
			return ans;
		} else if (disClas.equals("60")) { // 60:担当文書区分
			return getDeployActionsByCategorySecurity(act);
		} else if (disClas.equals("90")) { // 90:フロー内全参加者
			return getDeployActionsByInFlowAll(act);
		}

		return acts;
	}

	/**
	 * 上長のユーザコードを検索する。
	 * 複数該当する場合は"DUMMY"、該当しない場合はnullを返す。
	 *
	 * @param act アクション
	 * @param argUsrCodeForBoss 上長を検索するユーザのコード
	 * @return 上長のユーザコード
	 * @throws Exception 例外が発生した場合
	 */
	private String getSearchBossCode(SvcFloActBean act, String argUsrCodeForBoss) throws Exception {

		// No user row means null; a user with a BOS_CODE returns it directly, with no further
		// query.
		DocDbRowData userInfo = getUserInfo(act, argUsrCodeForBoss);
		if(userInfo != null) {
			String bossCode = userInfo.getString("BOS_CODE");
			if(bossCode != null && bossCode.length() > 0) {
				return bossCode;

			} else {
				// Otherwise candidates come from V_SELUSR through two OR'ed EXISTS clauses. The
				// first matches a T_USR row for the user whose BOS_CODE is the candidate; the
				// second matches membership in a configured boss organisation through V_ORGGRF.
				DocWhere docWhere = new DocWhere(context);
				//T_USRのBOS_CODEの検索
				StringBuffer sbUsr = new StringBuffer();
				ArrayList<DocValueInterface> sqlParamsUsr = new ArrayList<DocValueInterface>();
				sbUsr.append(" exists (");
				sbUsr.append(" select 'x' from T_USR where ");
				sbUsr.append("V_SELUSR.USR_CODE = T_USR.BOS_CODE ");
				sbUsr.append(" and ");
				sbUsr.append(" USR_CODE = ? ");
				sbUsr.append(" ) ");
				sqlParamsUsr.add(context.createValue("USR_CODE", argUsrCodeForBoss));

				docWhere.or(new DocWhereText(context, sbUsr.toString(), sqlParamsUsr));

				StringBuffer sbBoss = new StringBuffer();
				ArrayList<DocValueInterface> sqlParamsBoss = new ArrayList<DocValueInterface>();

				// Returns null when no boss organisations are configured; only the T_USR clause is
				// then used. Its placeholders go into sqlParamsBoss before the company value
				// below, matching their order in the SQL text.
				StringBuffer bossOrgWhere =  getSearchSysBoss(argUsrCodeForBoss, context, sqlParamsBoss);
				SvcFacilityUserV4 svc = new SvcFacilityUserV4(context);
				DocDbRowData row = svc.getUser(argUsrCodeForBoss);
				row.getString("CMP_CODE");


				// 会社コードの比較値の設定
				DocValueInterface grpCgcdVal = context.createValue("GRP_CGCD");
				// The company value for the optional GRP_CGCD filter is taken from the current
				// account, not from the searched user.
				grpCgcdVal.setString(account.getCompanyCode());

				// V_ORGGRFのBOS_CODEの検索
				if(bossOrgWhere != null) {

					sbBoss.append(" exists ( ");
					sbBoss.append(" select 'x' from V_ORGGRF where ");
					sbBoss.append("V_SELUSR.USR_CODE = V_ORGGRF.USR_CODE ");
					sbBoss.append(" and ");
					sbBoss.append(bossOrgWhere);

					boolean otherCom = DocumalProperties.getInstance().getBoolean("common/adminauth/otheruserselect");
					boolean otherComSelect = DocumalProperties.getInstance().getBoolean("common/userauth/othercompanyselect");

					// 下記の条件のどれにも当てはまらない場合、所属会社で絞り込みを行う
					if(!(context.getAccount().isSysAdm())
							&& !("GR00000051".equals(account.getCompanyCode()))
							&& otherComSelect == false
							&& !(otherCom == true
									&& (context.getAccount().isAdm() || context.getAccount().isSysAdm()))) {
						// The company filter is left out for system admins, for one fixed company
						// code, when othercompanyselect is on, or when otheruserselect is on and
						// the account is an admin.
						sbBoss.append(" and V_ORGGRF.GRP_CGCD = ?");
						sqlParamsBoss.add(grpCgcdVal);
					}

					sbBoss.append(" ) ");

					docWhere.or(new DocWhereText(context, sbBoss.toString(), sqlParamsBoss));
				}

				DocDbTable selUsrTable = new DocDbTable(context, "V_SELUSR", new String[] { "USR_CODE" });
				select(selUsrTable, "V_SELUSR", docWhere, null, null);
				// Exactly one match returns its code, several return "DUMMY", and none returns
				// null; getDeployActions treats these three cases differently.
				if(selUsrTable.getRowCount() == 1) {
					// 該当データあり
					selUsrTable.rowFirst();
					return selUsrTable.getString("USR_CODE");
				} else if(selUsrTable.getRowCount() > 1) {
					return "DUMMY";
				} else {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Bossの検索を行う場合に、上長範囲に関する情報を取得して返す。
	 * 戻り値がNullの場合、Boss検索を実施しない。
	 * @param argUsrCodeForBoss
	 * @param argContext
	 * @param argSqlParams
	 * @return　DocWhereTextの第二引数として渡すSQL文の断片の生成結果
	 * @throws Exception
	 */
	private StringBuffer getSearchSysBoss(String argUsrCodeForBoss, DocContext argContext, ArrayList<DocValueInterface> argSqlParams)
			throws Exception {
		StringBuffer sb = new StringBuffer();

		try {
			// 設定
			String bossDef = DocumalProperties.getInstance().getString("common/boss/orgname");

			// Splitting happens before the empty check, and String.split drops trailing empty
			// entries, so "A,B," behaves like "A,B".
			String[] bossDefVal = UtlString.n2s(bossDef).split(",");

			// 未設定の場合はnullを返す
			if(bossDef == null || bossDef.length() == 0) {
				// When nothing is configured, the method returns null and the caller leaves out
				// the V_ORGGRF clause.
				return null;
			} else {
				ArrayList<String> bossOrg = new ArrayList<String>();

				// ダミーコード以外の場合、所属組織名より前に定義された組織を対象とする
				if(!argUsrCodeForBoss.equals("GRXXXXXXXX")) {

					SvcFacilityUserV4 svc = new SvcFacilityUserV4(argContext);
					DocDbRowData row = svc.getUser(argUsrCodeForBoss);
					String orgNamm = row.getString("ORG_NAMM");

					for(int i = 0; i < bossDefVal.length; i++) {
						if(bossDefVal[i].equals("")) {
							argContext.addMessage(new DocMessage("SVC620-E", new Object[] { "SVCSPFILTER common/boss/orgname" }));
							return null;
						}

						if(orgNamm != null && orgNamm.equals(bossDefVal[i])) {
							break;
						}

						bossOrg.add(bossDefVal[i]);
					}
				} else {
					// The user code "GRXXXXXXXX" skips the lookup and takes the non-matching
					// branch below.
					bossOrg = null;
				}


				if(bossOrg != null && bossOrg.size() > 0) {
					sb.append(" ( ");
					boolean first = true;
					// Each organisation gets its own placeholder and parameter in the same order,
					// joined with "or" inside parentheses.
					for(String boss : bossOrg) {
						if(!first) {
							sb.append(" or ");
						}
						first = false;
						sb.append("V_ORGGRF.GRP_NAMM = ?");
						argSqlParams.add(argContext.createValue("GRP_NAMM", boss));
					}
					sb.append(") ");
				} else {
					// 一致しないことを設定
					sb.append("V_ORGGRF.GRP_CODE = ?");
					argSqlParams.add(argContext.createValue("GRP_CODE", "GRXXXXXXXX"));
				}
			}

		} catch(DocNoDataExceptionV4 e) {
			// ユーザ情報が存在しない場合、一致しないものを設定する
			sb.append("V_ORGGRF.GRP_CODE = ?");
			// A DocNoDataExceptionV4 from the user lookup arrives before anything is appended, so
			// sb and the parameter list get only this non-matching condition.
			argSqlParams.add(argContext.createValue("GRP_CODE", "GRXXXXXXXX"));
		}

		return sb;
	}

	/**
	 * メール送信サービスを呼び出し、総合文書一覧メールを送付する。
	 * 総合メールは一覧形式で作成してる文書をまとめて送るので、メール送信サービスへActが丸まるで登録するようにする
	 *
	 * @param acts 宛先リスト
	 * @param info 受付情報
	 * @return true:メール送信成功
	 * @throws Exception 例外が発生した場合
	 */
	protected final boolean sendMailRequestTotal(Vector acts, SvcFloReqInfo info) throws Exception {
		// An empty list sends nothing and returns false.
		if (acts.size() == 0) {
			return false;
		}

		// 代表値の取得
		SvcFloActBean act = (SvcFloActBean) acts.elementAt(0);
		SvcFloActBoxBean actBox = act.getParent();

		// メールサービスを生成する
		SvcFloMail svcMail = SvcFloMailFactory.create(context);
		String maiClas = UtlString.n2s(actBox.getMaiClas().getString());
		if (maiClas.equals("2")) {
			svcMail.setAttachMail(true);
		}

		try {
			String acbPflg = UtlString.n2s(actBox.getAcbPflg().getString());
			String subject = FLO_KEY_MAIL_SUBJECT;
			if (acbPflg.equals("0")) {
				subject = FLO_KEY_MAIL_SBJAUTO;
			}

			if (maiClas.equals("2") || maiClas.equals("3")) {
				svcMail.setContentByBindAttachFile(act, info, subject, FLO_KEY_MAIL_SENTENCE, acts, maiClas.equals("3"));
			} else {
				svcMail.setContentByBind(act, info, subject, FLO_KEY_MAIL_SENTENCE, acts);
			}

			// Returns the send result. A DocApplicationException is added to the context messages
			// and leads to false; svcMail is destroyed either way.
			return svcMail.sendMail(act.getFlwCode().getString() + " sendMailRequestTotal");
		} catch(DocApplicationException e) {
			context.addMessage(e);
		} finally {
			// 破棄する
			svcMail.destroy();
		}

		return false;
	}

	/**
	 * カテゴリーに所属しているユーザ数を返す。
	 *
	 * @param catCode カテゴリコード
	 * @return 人数
	 * @throws Exception 例外が発生した場合
	 */
	public final int getCasDstCnt(String catCode) throws Exception {
		DocWhere where = new DocWhere(context);

		DocValueInterface vCatCode = context.createValue("CAT_CODE");
		vCatCode.setString(catCode);
		where.or(new DocWhereCompare(context, DocWhereCompare.EQ, vCatCode));

		// Counts V_CASINF_LST rows for the category, passing USR_CODE as the column list.
		// getCauDstCnt counts T_MYU instead.
		return (getRecCount("V_CASINF_LST", where, null, true, new String[] { "USR_CODE" }));
	}

	/**
	 * フロー内で現在のオーダーより前に処理を行ったアクション数を返す。
	 *
	 * @param act アクション
	 * @return 人数
	 * @throws Exception 例外が発生した場合
	 */
	public final int getCauDstCnta(SvcFloDisActBean act) throws Exception {

		String getFlwCode = act.getFlwCode().getString();
		DocValueInterface acbOdrer = act.getParent().getAcbOrdr();
		// An empty flow code counts as zero, without a query.
		if(getFlwCode == null || getFlwCode.length() == 0) {
			return 0;
		}
		DocWhere where = new DocWhere(context);

		DocValueInterface flwCode = context.createValue("FLW_CODE");
		flwCode.setString(getFlwCode);
		DocValueInterface abbFlag = context.createValue("ABB_FLAG");
		abbFlag.setString("0");
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwCode));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, abbFlag));
		where.and(new DocWhereCompare(context, DocWhereCompare.LT, acbOdrer));
		where.and(new DocWhereNull(context, "ACT_RYMD", false));

		// アクション区分「承認」と「作成」を指定する
		DocValueInterface acbClasCreate = context.createValue("ACB_CLAS");
		// The filter selects rows of the same flow with ABB_FLAG "0", box order strictly below the
		// current one, and a DocWhereNull condition on ACT_RYMD. It also requires ACB_CLAS "10" or
		// "20" and STA_CLAS "10" or "11". getDeployActionsByInFlowAll uses the same filter but
		// includes the current order.
		acbClasCreate.setString("10");
		DocValueInterface acbClasApproval = context.createValue("ACB_CLAS");
		acbClasApproval.setString("20");
		DocWhere acbClasWhere = new DocWhere(context);
		acbClasWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, acbClasCreate));
		acbClasWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, acbClasApproval));
		where.and(acbClasWhere);

		// 状態区分「11」と「10」の両方を指定する。
		DocValueInterface staClasFin = context.createValue("STA_CLAS");
		staClasFin.setString("11");
		DocValueInterface staClasRun = context.createValue("STA_CLAS");
		staClasRun.setString("10");
		DocWhere staClasWhere = new DocWhere(context);
		staClasWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, staClasFin));
		staClasWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, staClasRun));
		where.and(staClasWhere);

		String tableName = "V_ACBACT_N";
		// Old revisions read V_ACBACT_O; all others read V_ACBACT_N.
		if (act.getOwner().isOldRevision()) {
			tableName = "V_ACBACT_O";
		}
		return getRecCount(tableName, where);
	}

	/**
	 * カテゴリーに登録しているユーザ数を返す。
	 *
	 * @param catCode カテゴリコード
	 * @return 人数
	 * @throws Exception 例外が発生した場合
	 */
	public final int getCauDstCnt(String catCode) throws Exception {
		DocWhere where = new DocWhere(context);

		DocValueInterface vCatCode = context.createValue("CAT_CODE");
		vCatCode.setString(catCode);
		where.or(new DocWhereCompare(context, DocWhereCompare.EQ, vCatCode));

		// Counts T_MYU registrations for the category, using the plain getRecCount form.
		return getRecCount("T_MYU", where);
	}

	/**
	 * グループコードの配列から
	 * グループの人数を返す。
	 *
	 * @param grpCodes グループコードの配列
	 * @return 各グループごとの登録者数を格納したテーブル
	 * @throws Exception 例外が発生した場合
	 */
	public final DocDbTable getGrpDstCnt(Vector grpCodes) throws Exception {
		DocDbTable table = new DocDbTable(context, "V_GRPDSTCNT");
		// Null or empty input returns the empty V_GRPDSTCNT table without a query.
		if (grpCodes == null || grpCodes.size() <= 0) {
			return table;
		}

		DocWhere where = new DocWhere(context);
		// One OR'ed equality is added per code and results are ordered by GRP_CODE; duplicate
		// codes only repeat a condition.
		for (int i = 0; i < grpCodes.size(); i++) {
			DocValueInterface vGrpCode = context.createValue("GRP_CODE");
			vGrpCode.setString((String) grpCodes.get(i));
			where.or(new DocWhereCompare(context, DocWhereCompare.EQ, vGrpCode));
		}

		DocOrder order = new DocOrder(context);
		order.add("GRP_CODE");

		select(table, table.getTableName(), where, null, order);

		return table;
	}

	/**
	 * {@inheritDoc}
	 */
	protected final boolean isFinishedFlow(SvcFloActBean act) throws Exception {
		SvcFloActBoxBean actBox = act.getParent();
		// A box that does not wait takes completion from the whole flow's isFinished(context);
		// other boxes use the base rule.
		if (actBox.isNoWait()) {
			SvcFlowBean flow = act.getOwner();
			return flow.isFinished(context);
		}

		return super.isFinishedFlow(act);
	}

	/**
	 * 配布アクションのうち、グループに対して行われた配布からユーザ一覧を取得する
	 *
	 * @param act アクション
	 * @return アクションデータ配列
	 * @throws Exception 例外が発生した場合
	 */
	private Vector getDeployActionsByGroup(SvcFloActBean act) throws Exception {
		SvcFloDisActBean disAct = (SvcFloDisActBean) act;

		DocWhere where = new DocWhere(context);

		int count = 0;
		// COM_UCD1 to COM_UCD3 hold group codes in this case. Blank ones are skipped, and when
		// none is set the result is an empty vector.
		for (int i = 1; i <= 3; i++) {
			String comUcd = UtlString.n2s(disAct.getComUcd(i).getString());
			if (comUcd.length() <= 0) {
				continue;
			}

			DocValueInterface grpCode = context.createValue("GRP_CODE");
			grpCode.setString(comUcd);
			where.or(new DocWhereCompare(context, DocWhereCompare.EQ, grpCode));
			++count;
		}
		if (count == 0) {
			return new Vector();
		}

		// 並び順を作る
		DocOrder order = new DocOrder(context);
		order.add("USR_CODE");

		DocDbTable table = new DocDbTable(context, new String[] { "USR_CODE", "USR_LGCD", "USR_NAMM", "CMP_NAMM", "SEC_NAMM",
				"ORG_NAMM" });
		DocDbTable grfgrdTable = new DocDbTable(context, new String[] { "USR_CODE" });
		// Member codes come from V_GRFGRD_ND; a user in two of the groups appears there twice.
		select(grfgrdTable, "V_GRFGRD_ND", where, null, null);

		// V_GRFGRD_NDにUSR_CODEが存在する場合にのみV_USRINFの情報を取得する
		if (grfgrdTable.getRowCount() > 0) {
			DocWhere docWhere = new DocWhere(context);
			// The set keeps each user code once in the V_USRINF condition.
			HashSet<String> checkUsrCodes = new HashSet<String>();
			for (grfgrdTable.rowFirst(); !grfgrdTable.isEndOfRow(); grfgrdTable.rowNext()) {
				// 重複するユーザコードは条件に加えない
				if (!checkUsrCodes.contains(grfgrdTable.getString("USR_CODE"))) {
					docWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, grfgrdTable.getDocValue("USR_CODE")));
					checkUsrCodes.add(grfgrdTable.getString("USR_CODE"));
				}
			}
			select(table, "V_USRINF", docWhere, null, order);
		}

		Vector acts = new Vector();
		// With no members, the user table is never selected and keeps zero rows, so the result is
		// empty.
		if (table.getRowCount() > 0) {
			acts = new Vector(table.getRowCount());
		}

		for (; !table.isEndOfRow(); table.rowNext()) {
			// アクションを生成する
			SvcFloDisActBean obj = (SvcFloDisActBean) act.clone();
			obj.getActPucd().setString(table.getString("USR_CODE"));
			obj.getActPunm().setString(table.getString("USR_NAMM"));
			obj.getActConm().setString(table.getString("CMP_NAMM"));
			obj.getActSenm().setString(table.getString("SEC_NAMM"));
			obj.getActOrnm().setString(table.getString("ORG_NAMM"));
			obj.getActData().setString("USR_LGCD", table.getString("USR_LGCD"));

			// ベクターに登録し、Vectorを返す
			acts.addElement(obj);
		}

		return acts;
	}

	/**
	 * 配布アクションのうち、マイカテゴリに対して行われた配布からユーザ一覧を取得する
	 *
	 * @param act アクション
	 * @return アクションデータ配列
	 * @throws Exception 例外が発生した場合
	 */
	private Vector getDeployActionsByMyCategory(SvcFloActBean act) throws Exception {
		Vector acts = new Vector();

		// 配送先区分を取得して文書区分とする
		String stoCode = getDistributeCategory(act);
		// The category comes from getDistributeCategory, so boxes before and after the decision
		// step may target different categories. An empty category means no recipients.
		if (stoCode == null || stoCode.length() == 0) {
			return acts;
		}

		// Whereを作る
		DocWhere where = new DocWhere(context);
		DocValueInterface catCode = context.createValue("CAT_CODE");
		catCode.setString(stoCode);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, catCode));

		DocOrder order = new DocOrder(context);
		order.add("USR_CODE");

		// V_MYCAUINF rows for the category, ordered by USR_CODE, become one clone each.
		DocDbTable table = new DocDbTable(context, "V_MYCAUINF");
		select(table, table.getTableName(), where, null, order);

		for (; !table.isEndOfRow(); table.rowNext()) {
			// アクションを生成する
			SvcFloDisActBean obj = (SvcFloDisActBean) act.clone();
			obj.getActPucd().setString(table.getString("USR_CODE"));
			obj.getActPunm().setString(table.getString("USR_NAMM"));
			obj.getActConm().setString(table.getString("CMP_NAMM"));
			obj.getActSenm().setString(table.getString("SEC_NAMM"));
			obj.getActOrnm().setString(table.getString("ORG_NAMM"));
			obj.getActData().setString("USR_LGCD", table.getString("USR_LGCD"));

			// ベクターに登録
			acts.addElement(obj);
		}

		return acts;
	}

	/**
	 * 配布アクションのうち、担当文書区分に対して行われた配布からユーザ一覧を取得する
	 *
	 * @param act アクション
	 * @return アクションデータ配列
	 * @throws Exception 例外が発生した場合
	 */
	private Vector getDeployActionsByCategorySecurity(SvcFloActBean act) throws Exception {
		Vector acts = new Vector();

		// 配送先区分を取得して文書区分とする
		String stoCode = getDistributeCategory(act);
		if (stoCode == null || stoCode.length() == 0) {
			return acts;
		}

		DocWhere where = new DocWhere(context);
		DocValueInterface catCode = context.createValue("CAT_CODE");
		catCode.setString(stoCode);

		DocOrder order = new DocOrder(context);
		order.add("USR_CODE");

		DocDbTable table = new DocDbTable(context, new String[] { "USR_CODE", "USR_LGCD", "USR_NAMM", "CMP_NAMM", "SEC_NAMM",
				"ORG_NAMM" });

		// A direct query selects each V_USRINF user with at least one V_CASINF_LST row for the
		// category, binding catCode to the single placeholder. EXISTS yields each user once, even
		// when they have several category rows.
		StringBuilder sql = new StringBuilder();
		List<DocValueInterface> params = new ArrayList<DocValueInterface>();
		sql.append("select USR_CODE, USR_LGCD, USR_NAMM, CMP_NAMM, SEC_NAMM, ORG_NAMM from V_USRINF USR");
		sql.append(" where exists (select 'X' from V_CASINF_LST CAS where CAS.CAT_CODE = ? and CAS.USR_CODE = USR.USR_CODE)");
		sql.append(" order by USR_CODE");
		params.add(catCode);
		docSqlExecuter.executeQuery(sql.toString(), params, table);

		for (; !table.isEndOfRow(); table.rowNext()) {
			// アクションを生成する
			SvcFloDisActBean obj = (SvcFloDisActBean) act.clone();
			obj.getActPucd().setString(table.getString("USR_CODE"));
			obj.getActPunm().setString(table.getString("USR_NAMM"));
			obj.getActConm().setString(table.getString("CMP_NAMM"));
			obj.getActSenm().setString(table.getString("SEC_NAMM"));
			obj.getActOrnm().setString(table.getString("ORG_NAMM"));
			obj.getActData().setString("USR_LGCD", table.getString("USR_LGCD"));

			// ベクターに登録
			acts.addElement(obj);
		}

		return acts;
	}

	/**
	 * 配送先区分を取得する
	 *
	 * @param act アクション
	 * @return 配送先区分
	 */
	private String getDistributeCategory(SvcFloActBean act) {

		String stoCode;

		// 配送先区分を取得して文書区分とする
		SvcFlowBean flow = act.getOwner();
		SvcFloDisActBoxBean disActBox = (SvcFloDisActBoxBean) act.getParent();
		SvcFloStrActBoxBean strActBox = flow.getStrActBox();
		int disIndex = disActBox.getIndex();
		int strIndex = strActBox.getIndex();

		// A decided STR box (FIN_FLAG "1"), or a distribution box placed before it, uses the
		// flow's CAT_CODE. A box at or after an undecided STR box uses STO_CODE. Example: index 2
		// before STR index 4 gives CAT_CODE; index 5 gives STO_CODE.
		if (strActBox.getFinFlag().getString().equals("1")) { // 決裁済
			stoCode = flow.getCatCode();
		} else if (disIndex < strIndex) { // 事前配布
			stoCode = flow.getCatCode();
		} else { // 事後配布
			stoCode = flow.getStoCode();
		}
		return stoCode;
	}

	/**
	 * アクションデータを登録し、アクションを処理済みにします（自動申請用）。
	 * 本メソッドは、アクションデータの登録とアクションの自動処理のみを行い
	 * フローの次のアクション処理は行いません。
	 * @param act アクション
	 * @param info 受付情報
	 * @param firstAct 最初のアクションかどうか
	 * @param lastAct 最後のアクションかどうか
	 * @throws Exception 例外が発生した場合
	 */
	private void autoReceiveAction(SvcFloActBean act, SvcFloReqInfo info, boolean firstAct, boolean lastAct) throws Exception {
		sysLog.debugWrite("SvcFloDisAct : autoReceiveAction (" + act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", " + act.getActNumb().getString() + ")");

		// 状態をチェック
		int sts = act.getStatus();
		// The action must be neither in ACT_STA_NONE (SVC105-E) nor already in ACT_STA_FIN
		// (SVC106-E); requestAction calls this after moving STA_CLAS to "10".
		if (sts == ACT_STA_NONE) {
			throw new DocSvcException("SVC105-E");
		}
		if (sts == ACT_STA_FIN) {
			throw new DocSvcException("SVC106-E");
		}

		// 編集中の文書がないかチェック（最初のみ）
		if (firstAct) {
			// The editing check, and the flow lock below, run only for the first action of a
			// batch.
			checkUnderEditingDoc(act);
		}

		try {
			SvcFlowBean flow = act.getOwner();

			// トランザクション開始
			beginTran();

			// フローをロックする（最初のみ）
			if (firstAct) {
				SvcFlowFactory.create(context).lockFlow(flow);
			}

			// 処理者情報を取得する
			setProcessUserInfo(act);

			// 実行日時を設定する
			Date now = new Date();
			// The process date becomes now, STA_CLAS becomes "11", and ACT_APCL takes "61" or "62"
			// from getApproveCondition.
			act.getActPymd().setValue(now);

			// 処理済みを表す情報を設定する
			act.getStaClas().setString("11");
			act.getActApcl().setString(getApproveCondition(act));

			// If the flow as a whole is finished, this action is flagged FIN_FLAG "1" as the final
			// one.
			if (flow.isFinished()) {
				// 完了したので最終アクションとする
				act.getFinFlag().setString("1");
			}

			// アクションの情報を更新する
			DocWhere where = null;
			// Auto actions come from requestAction with their T_ACT row still in "00" or "50";
			// other actions are expected in "10". Exactly one row must be updated.
			if (act.isAuto()) {
				String[] staClass = new String[2];
				staClass[0] = "00";
				staClass[1] = "50";
				where = createWhere(act, staClass, true);
			} else {
				String[] staClass = new String[1];
				staClass[0] = "10";
				where = createWhere(act, staClass, true);
			}
			DocDbRowData actData = act.getActData();
			String actTblName = SvcFlow.getTableName(act.getOwner(), "T_ACT");
			int updCount = update(actData, actTblName, where);
			checkUpdateCount(1, updCount, actTblName);

			// 申請リストに登録をする
			createMatterAutoRev(act, info);

			SvcFloDisActBoxBean actBox = (SvcFloDisActBoxBean) act.getParent();
			if (actBox != null) {
				SvcFloActBox svc = actBox.createActBoxService(context);
				// updateRequest runs only for the last action, and notifyApproved runs for each
				// one; destroy sits in the finally around notifyApproved.
				if (lastAct) {
					svc.updateRequest(actBox);
				}
				try {
					// 承認を通知する
					svc.notifyApproved(act, info);
				} finally {
					svc.destroy();
				}
			}

			// コミット
			commitTran();
		} catch(Exception e) {
			// The rollback covers the T_ACT update, the T_RRF write and the lock taken above.
			rollbackTran();
			throw createException("approve of action data failed.", "RDB000-E", e);
		}
	}

	/**
	 * 動作から申請リストに登録します。
	 * 自動申請された場合は、担当者情報と処理日を設定して登録する。
	 *
	 * @param act アクション
	 * @param info 受付情報
	 * @throws Exception 例外が発生した場合
	 */
	private void createMatterAutoRev(SvcFloActBean act, SvcFloReqInfo info) throws Exception {

		// 定数および設定値取得
		SvcFloActBoxBean actBox = act.getParent();

		UtlProperty resm = context.getResource();
		// Combines createMatter's class choice ("31" or "30") with updateMatter's completion text
		// (FAT or FIN, plus PCN_FIN), all formatted with the box name and the process date.
		String resMat = FLO_KEY_MAT_FAT;
		String resPcn = FLO_KEY_PCN_FIN;
		Date date = act.getActPymd().getValue();
		String matClas = "31"; // リマインドを表す
		String acbPflg = UtlString.n2s(actBox.getAcbPflg().getString());
		if (acbPflg.equals("1") || acbPflg.equals("2")) {
			resMat = FLO_KEY_MAT_FIN; // 廻議完了
			matClas = "30"; // 起案を表す
		}
		String acbNamm = UtlString.n2s(actBox.getAcbNamm().getString());
		Object[] prmm = { acbNamm, date };

		String stam = resm.getFormat(resMat, prmm);
		Object[] objm = { acbNamm, date };
		String pcnm = resm.getFormat(resPcn, objm);

		// No transaction is opened here; the method runs inside autoReceiveAction's.
		SvcFlowBean flow = act.getParent().getParent();

		// 申請リストを更新する
		DocDbTable rrfTable = new DocDbTable(context, "T_RRF");
		rrfTable.addRowData();
		DocDbRowData rrfData = rrfTable.getRowInfomation();
		rrfData.setString("USR_CODE", act.getActPucd().getString());
		rrfData.setString("RRS_CLAS", "1"); // ワーキングドキュメントリスト
		rrfData.setString("FLW_CODE", act.getFlwCode().getString());
		rrfData.setString("ACB_NUMB", act.getAcbNumb().getString());
		rrfData.setString("ACT_NUMB", act.getActNumb().getString());
		rrfData.setString("REQ_CLAS", matClas); // 申請区分
		// 先頭の添付文書を申請リストに設定する
		Enumeration enuBind = flow.getBindData();
		if (enuBind.hasMoreElements()) {
			DocDbRowData bidData = (DocDbRowData) enuBind.nextElement();
			rrfData.setString("RRF_SUBM", bidData.getString("COM_NAMM"));
			rrfData.setString("DOC_CODE", bidData.getString("DOC_CODE"));
			((DocValueInteger) rrfData.getDocValue("COM_EDIN"))
					.setValue(((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue());
		} else {
			// 添付文書を持たない場合
			rrfData.setString("RRF_SUBM", flow.getComNamm().getString());
		}
		rrfData.setString("RRF_STAM",
				UtlString.getSubString(stam, rrfData.getDocValue("RRF_STAM").getTypeInfo().getLength()));
		((DocValueDateTime) rrfData.getDocValue("RRF_DYMS")).setValue(flow.getComCymd().getValue());
		rrfData.setString("RRF_DUCD", flow.getComCucd().getString());
		rrfData.setString("RRF_DUNM", flow.getComCumm().getString());
		((DocValueDateTime) rrfData.getDocValue("RRF_RYMD")).setValue(info.getRymd());
		rrfData.setString("RRF_RUCD", info.getRucd());
		rrfData.setString("RRF_RUNM", info.getRunm());
		// Unlike in createMatter, the entry is written as already processed: the process date,
		// user code, name and truncated PCN text come from the action.
		rrfData.setString("RRF_VYMD", null);
		((DocValueDateTime) rrfData.getDocValue("RRF_PYMD")).setValue(act.getActPymd().getValue());
		rrfData.setString("RRF_PUCD", act.getActPucd().getString());
		rrfData.setString("RRF_PUNM", act.getActPunm().getString());
		rrfData.setString("RRF_PCNM",
				UtlString.getSubString(pcnm, rrfData.getDocValue("RRF_PCNM").getTypeInfo().getLength()));
		// PRO_FLAG is "1" when the action status is ACT_STA_FIN or its STA_CLAS is "50", otherwise
		// "0".
		String proFlag = (act.getStatus() == ACT_STA_FIN) ? "1" : "0";
		rrfData.setString("PRO_FLAG", proFlag); // 完了フラグ
		// 状態区分が50の場合は、処理済みにする
		if (act.getStaClas().getString().equals("50")) {
			rrfData.setString("PRO_FLAG", "1");
		}
		String fcoFlag = isContact(act) ? "1" : "0";
		rrfData.setString("FCO_FLAG", fcoFlag); // 連絡事項確認済み
		// SUF_FLAG reads MAF_CODE from the flow reached through the box.
		String sufFlag = UtlString.n2s(flow.getMafCode().getString()).length() == 0 ? "0" : "1";
		rrfData.setString("SUF_FLAG", sufFlag); // サプリ確認済み

		// 処理区分が3以外の場合のみ申請リストを更新する
		if (!act.parent.getPraClas().getString().equals("3")) {

			// Where句の生成
			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("USR_CODE")));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("RRS_CLAS")));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("FLW_CODE")));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("ACB_NUMB")));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("ACT_NUMB")));

			// 申請リスト更新実行、更新件数が0の場合INSERT処理
			if (updateMultiRecord(rrfData, "T_RRF", where) == 0) {
				// The same upsert as in createMatter, skipped when PRA_CLAS is "3".
				insert(rrfData, "T_RRF");
			}
		}
	}

	/**
	 * 配信アクション時の遅延メールを送信する
	 *
	 * @deprecated
	 * @param act アクション
	 * @param info 受付情報
	 * @return true:メール送信成功 false:メール送信失敗
	 * @throws Exception 例外が発生した場合
	 */
	@Deprecated
	public final boolean sendDelayMail(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
		// Returns true when the action is not a mail target, so having nothing to send counts as
		// success.
		if (!isSendMail(act)) {
			return true;
		}

		// メールサービスを生成する
		SvcFloMail svcMail = SvcFloMailFactory.create(context);
		String maiClas = UtlString.n2s(act.getParent().getMaiClas().getString());
		if (maiClas.equals("2")) {
			svcMail.setAttachMail(true);
		}

		try {
			SvcFloActBoxBean actBox = act.getParent();
			String acbPflg = UtlString.n2s(actBox.getAcbPflg().getString());
			String subject = FLO_KEY_MAIL_SUBJECT;
			if (acbPflg.equals("0")) {
				subject = FLO_KEY_MAIL_SBJAUTO;
			}
			if (maiClas.equals("2") || maiClas.equals("3")) {
				svcMail.setContentByBindAttachFile(act, info, subject, FLO_KEY_MAIL_SENTENCE, maiClas.equals("3"));
			} else {
				svcMail.setContentByBind(act, info, subject, FLO_KEY_MAIL_SENTENCE);
			}

			// Unlike finishRequestAction, this method does not catch a DocApplicationException, so
			// it reaches the caller; svcMail is still destroyed.
			return svcMail.sendMail(act.getFlwCode().getString() + " sendDelayMail");
		} finally {
			// 破棄する
			svcMail.destroy();
		}
	}

	/**
	 * フロー内の全参加者から配布アクションを生成します。
	 *
	 * @param act アクション
	 * @return アクションデータ
	 * @throws Exception 例外が発生した場合
	 */
	private Vector<SvcFloDisActBean> getDeployActionsByInFlowAll(SvcFloActBean act) throws Exception {
		// checkList keeps each ACT_PUCD once, so the first row met for a user wins.
		Vector<SvcFloDisActBean> acts = new Vector<SvcFloDisActBean>();
		ArrayList<String> checkList = new ArrayList<String>();
		String getFlwCode = act.getFlwCode().getString();
		DocValueInterface acbOdrer = act.getParent().getAcbOrdr();

		if (getFlwCode == null || getFlwCode.length() == 0)
			return acts;

		DocWhere where = new DocWhere(context);

		DocValueInterface flwCode = context.createValue("FLW_CODE");
		flwCode.setString(getFlwCode);
		DocValueInterface abbFlag = context.createValue("ABB_FLAG");
		abbFlag.setString("0");
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwCode));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, abbFlag));
		where.and(new DocWhereCompare(context, DocWhereCompare.LE, acbOdrer));
		where.and(new DocWhereNull(context, "ACT_RYMD", false));

		// アクション区分「承認」と「作成」を指定する
		DocValueInterface acbClasCreate = context.createValue("ACB_CLAS");
		// The same filter as getCauDstCnta, but the box order may equal the current one, so
		// participants of the current box are included.
		acbClasCreate.setString("10");
		DocValueInterface acbClasApproval = context.createValue("ACB_CLAS");
		acbClasApproval.setString("20");
		DocWhere acbClasWhere = new DocWhere(context);
		acbClasWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, acbClasCreate));
		acbClasWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, acbClasApproval));
		where.and(acbClasWhere);

		// 状態区分「11」と「10」の両方を指定する。
		DocValueInterface staClasFin = context.createValue("STA_CLAS");
		staClasFin.setString("11");
		DocValueInterface staClasRun = context.createValue("STA_CLAS");
		staClasRun.setString("10");
		DocWhere staClasWhere = new DocWhere(context);
		staClasWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, staClasFin));
		staClasWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, staClasRun));
		where.and(staClasWhere);

		// 並び順を作る
		DocOrder order = new DocOrder(context);
		// Ordering by ACT_PUCD puts rows for one user next to each other; checkList would catch
		// duplicates in any order.
		order.add("ACT_PUCD");

		String tableName = "V_ACBACT_N";
		if (act.getOwner().isOldRevision()) {
			tableName = "V_ACBACT_O";
		}

		String[] cols = { "ACT_PUCD", "ACT_PUNM", "ACT_CONM", "ACT_SENM", "ACT_ORNM" };
		DocDbTable table = new DocDbTable(context, cols);
		select(table, tableName, where, null, order);

		while (!table.isEndOfRow()) {
			// アクションを生成する
			// 同じ処理者は一度だけ登録する
			if (!checkList.contains(table.getString("ACT_PUCD"))) {
				// Each clone carries the participant's code, name, company, section and
				// organisation; USR_LGCD is not set here.
				SvcFloDisActBean obj = (SvcFloDisActBean) act.clone();
				obj.getActPucd().setString(table.getString("ACT_PUCD"));
				obj.getActPunm().setString(table.getString("ACT_PUNM"));
				obj.getActConm().setString(table.getString("ACT_CONM"));
				obj.getActSenm().setString(table.getString("ACT_SENM"));
				obj.getActOrnm().setString(table.getString("ACT_ORNM"));

				// ベクターに登録
				acts.addElement(obj);

				checkList.add(table.getString("ACT_PUCD"));
			}

			table.rowNext();
		}
		return acts;
	}
}
