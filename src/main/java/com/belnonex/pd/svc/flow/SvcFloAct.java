/*
 * Abstract service that moves workflow actions through their status classes. It also keeps the
 * related matter rows (T_RRF) and numbered action logs (T_ACL) in step, and sends rejection and
 * cancel mail. Subclasses supply the action bean, the matter create and update steps and the
 * approval condition; this class calls them from requestAction, approveAction, skipAction and the
 * reject paths. Most state-changing methods follow the same order. They open a transaction, and
 * some lock the flow. They adjust the bean, then update the one T_ACT row matched by flow code,
 * box number, action number and the allowed STA_CLAS values. On any exception they roll back and
 * rethrow as RDB000-E. keepAclNumb is per-instance state that lets successive log writes number
 * rows without re-querying.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbException;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoException;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereNull;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.doc.SvcDocPdf;
import com.belnonex.pd.svc.doc.SvcDocPdfFactory;
import com.belnonex.pd.svc.doc.SvcOperationDocumentV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * アクションの更新・作成を行うためのサービスの基本クラスです。
 */
public abstract class SvcFloAct extends SvcAbstractComV4 implements DocConsts,DocDbTableConsts {

	/**
	 * ログ書き込みのリトライ回数です。
	 */
	static private final int LOG_RETRY_COUNT = 100;

	/** 非承認 */
	protected static final String FLO_KEY_MAT_REJ = "/str/tflof020/svc/mat/rej";
	/** 差し戻し */
	protected static final String FLO_KEY_MAT_BACK = "/str/tflof020/svc/mat/back";
	/** 再要求 */
	protected static final String FLO_KEY_MAT_REREQ = "/str/tflof020/svc/mat/rereq";
	/** 申請面用 非承認 */
	protected static final String FLO_KEY_PCN_REJ = "/str/tflof020/svc/mat/pcn/rej";
	/** 申請面用 差戻し */
	protected static final String FLO_KEY_PCN_BACK = "/str/tflof020/svc/mat/pcn/back";
	/** 申請面用 再要求 */
	protected static final String FLO_KEY_PCN_REREQ = "/str/tflof020/svc/mat/pcn/rereq";
	/** 申請面用 取消 */
	protected static final String FLO_KEY_PCN_CAN = "/str/tflof020/svc/mat/pcn/can";
	
	/** 非承認メール用 件名基底キー */
	private static final String FLO_KEY_MAIL_REJECT_SUBJECT = "/str/tflof020/svc/mail/reject/subject";
	/** 非承認メール用 本文基底キー */
	private static final String FLO_KEY_MAIL_REJECT_SENTENCE = "/str/tflof020/svc/mail/reject/sentence";
	/** 差戻しメール用 件名基底キー */
	private static final String FLO_KEY_MAIL_BACK_SUBJECT = "/str/tflof020/svc/mail/back/subject";
	/** 差戻しメール用 本文基底キー */
	private static final String FLO_KEY_MAIL_BACK_SENTENCE = "/str/tflof020/svc/mail/back/sentence";
	/** 再要求メール用 件名基底キー */
	private static final String FLO_KEY_MAIL_REREQ_SUBJECT = "/str/tflof020/svc/mail/rereq/subject";
	/** 再要求メール用 本文基底キー */
	private static final String FLO_KEY_MAIL_REREQ_SENTENCE = "/str/tflof020/svc/mail/rereq/sentence";
	/** 非承認通知メール用 件名基底キー */
	private static final String FLO_KEY_MAIL_REJECTNOTICE_SUBJECT = "/str/tflof020/svc/mail/rejectnotice/subject";
	/** 非承認通知メール用 本文基底キー */
	private static final String FLO_KEY_MAIL_REJECTNOTICE_SENTENCE = "/str/tflof020/svc/mail/rejectnotice/sentence";
	/** 差戻し通知メール用 件名基底キー */
	private static final String FLO_KEY_MAIL_BACKNOTICE_SUBJECT = "/str/tflof020/svc/mail/backnotice/subject";
	/** 差戻し通知メール用 本文基底キー */
	private static final String FLO_KEY_MAIL_BACKNOTICE_SENTENCE = "/str/tflof020/svc/mail/backnotice/sentence";
	/** 再要求通知メール用 件名基底キー */
	private static final String FLO_KEY_MAIL_REREQNOTICE_SUBJECT = "/str/tflof020/svc/mail/rereqnotice/subject";
	/** 再要求通知メール用 本文基底キー */
	private static final String FLO_KEY_MAIL_REREQNOTICE_SENTENCE = "/str/tflof020/svc/mail/rereqnotice/sentence";
	/** 取消メール用 件名基底キー */
	private static final String FLO_KEY_MAIL_CANCEL_SUBJECT = "/str/tflof020/svc/mail/cancel/subject";
	/** 取消メール用 本文基底キー */
	private static final String FLO_KEY_MAIL_CANCEL_SENTENCE = "/str/tflof020/svc/mail/cancel/sentence";

	/** 最初のアクションボックス番号 */
	private static final String SUB_FLOW_FIRST_ACB_NUMB = "1";
	/** 最初のアクション番号 */
	private static final String SUB_FLOW_FIRST_ACT_NUMB = "1";

	/**
	 * 最後に登録したログ番号を保持する変数
	 */
	private int keepAclNumb = 0;

	/**
	 * コンストラクタ。
	 * 
	 * @param tranCtx コンテキストクラスのインスタンス
	 * @throws Exception 生成中に例外が発生した場合
	 */
	public SvcFloAct(DocContext tranCtx) throws Exception {
		// The context given to the base service is the one every later getSvc, registSvc and
		// transaction call in this class works against; the auto-update switch below is set once
		// for the life of the instance.
		super(tranCtx);

		// 自動更新フィールド設定をtrueにする
		setAutoUpdField(true);
	}

	/**
	 * アクションーデータを作成します。
	 * 
	 * @param actData アクションーデータ
	 * @return アクションBean
	 * @exception Exception 作成中に例外が発生した場合
	 */
	protected abstract SvcFloActBean createAction(DocDbRowData actData) throws Exception;

	/**
	 * アクションデータを作成します。
	 * 
	 * @param actBox アクションボックスBean
	 * @param actTable アクションデータテーブル
	 * @param allPxxActTables 申請・承認用アクションデータテーブル
	 * @return アクションデータテーブル
	 * @exception Exception 作成中に例外が発生した場合
	 */
	abstract Hashtable selectAction(SvcFloActBoxBean actBox, DocDbTable actTable, Hashtable<String, DocDbTable> allPxxActTables) throws Exception;

	/**
	 * 案件データを作成します。
	 * 
	 * @param act アクションBean
	 * @param info 遷移情報
	 * @exception Exception 作成中に例外が発生した場合
	 */
	protected abstract void createMatter(SvcFloActBean act, SvcFloReqInfo info) throws Exception;

	/**
	 * 案件データを更新します。
	 * 
	 * @param act アクションBean
	 * @exception Exception 更新中に例外が発生した場合
	 */
	protected abstract void updateMatter(SvcFloActBean act) throws Exception;

	/**
	 * 処理の承認条件を取得します。
	 * 
	 * @param act アクションBean
	 * @return 承認条件
	 */
	protected abstract String getApproveCondition(SvcFloActBean act);

	/**
	 * フローオブジェクト用の下位サービスオブジェクトを取得します。
	 * 
	 * @return フローオブジェクト用の下位サービスオブジェクト
	 */
	protected final SvcFlow getSvcFlow() throws Exception {
		// Reuses a SvcFlow already registered under its class name; only the first call on this
		// service creates one on the same context and registers it, so later calls share that
		// instance and its state.
		SvcFlow svc = (SvcFlow) getSvc(SvcFlow.class.getName());

		// A null lookup means nothing has been registered under this key yet.
		if (svc == null) {
			svc = new SvcFlow(context);
			registSvc(SvcFlow.class.getName(), svc);
		}
		return svc;
	}
	
	/**
	 * 書類サービスの下位サービスオブジェクトを取得します。
	 * 
	 * @return 書類サービスの下位サービスオブジェクト
	 * @throws Exception 取得中に例外が発生した場合
	 */
	protected final SvcOperationDocumentV4 getSvcOperationDocumentV4() throws Exception {
		// Same lazy lookup-then-register pattern as getSvcFlow, keyed by the document service's
		// class name.
		SvcOperationDocumentV4 svc = (SvcOperationDocumentV4) getSvc(SvcOperationDocumentV4.class.getName());

		if (svc == null) {
			svc = new SvcOperationDocumentV4(context);
			registSvc(SvcOperationDocumentV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 設備区分サービスの下位サービスオブジェクトを取得します。
	 * 
	 * @return 設備区分サービスの下位サービスオブジェクト
	 * @throws Exception 取得中に例外が発生した場合
	 */
	protected final SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
		// Same lazy lookup-then-register pattern, keyed by the facility category service's class
		// name.
		SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4) getSvc(SvcFacilityCategoryV4.class.getName());

		if (svc == null) {
			svc = new SvcFacilityCategoryV4(context);
			registSvc(SvcFacilityCategoryV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 最後に登録したログ番号を取得します。
	 * 
	 * @return 最後に登録したログ番号
	 */
	public final int getKeepAclNumb() {
		// Zero means no number is cached yet; in that case writeLog reads the current maximum from
		// T_ACL instead of trusting this value.
		return keepAclNumb;
	}

	/**
	 * 最後に登録したログ番号を設定します。
	 * 
	 * @param i 最後に登録したログ番号
	 */
	public final void setKeepAclNumb(int i) {
		// writeLog stores each number it assigns here before inserting, so the next write on this
		// instance can add one without a query.
		keepAclNumb = i;
	}

	/**
	 * アクションBeanを作成します。
	 * 
	 * @return アクションBean
	 * @exception Exception 作成中に例外が発生した場合
	 */
	SvcFloActBean createAction() throws Exception {
		// Builds a single blank row from the V_FLOACT layout, fills defaults a fresh action needs,
		// and lets the subclass wrap it in its own bean type.
		sysLog.debugWrite("SvcFloAct : createAction");

		// The row takes its columns and types from the V_FLOACT definition, so the casts to
		// DocValueInteger and DocValueLong below rely on those column types.
		DocDbTable actTable = new DocDbTable(context, "V_FLOACT");

		actTable.addRowData();
		DocDbRowData actData = actTable.getRowInfomation();

		// Defaults: every flag is "0", the status class is "00" (the not-performed class that
		// deleteActions and createWhere filter on), the approval condition is "00", the day counts
		// are 0 and the record version starts at 1.
		actData.setString("ACT_RFLG", "0");
		((DocValueInteger) actData.getDocValue("ACT_LDAY")).setValue(0);
		actData.setString("STA_CLAS", "00");
		actData.setString("PRX_FLAG", "0");
		actData.setString("FIN_FLAG", "0");
		actData.setString("ABB_FLAG", "0");
		((DocValueInteger) actData.getDocValue("ACT_RDAY")).setValue(0);
		actData.setString("ACT_ACFG", "0");
		actData.setString("ACT_APCL", "00");
		((DocValueLong) actData.getDocValue("REC_VERS")).setValue(1L);
		actData.setString("ACT_PWFG", "0");

		// The subclass decides which bean type wraps the row; this overload only prepares the
		// data.
		return createAction(actData);
	}

	/**
	 * アクションを更新します。
	 * 
	 * @param act アクションBean
	 * @param forced 強制フラグ(true あらゆるステータスから未実施へ)
	 * @exception Exception 更新中に例外が発生した場合
	 */
	final void updateAction(SvcFloActBean act, boolean forced) throws Exception {
		// Passes insertOnly=false, so an existing row is updated first and an insert happens only
		// when no row matches.
		updateAction(act, forced, false);
	}

	/**
	 * アクションを更新します。
	 * 
	 * @param act アクションBean
	 * @param forced 強制フラグ(true あらゆるステータスから未実施へ)
	 * @param insertOnly 作成のみフラグ（trueの場合は作成のみを行う。更新は行わない）
	 * @exception Exception 更新中に例外が発生した場合
	 */
	void updateAction(SvcFloActBean act, boolean forced, boolean insertOnly) throws Exception {
		// The debug line identifies the action by flow code, box number and action number, the
		// same three keys createWhere matches.
		sysLog.debugWrite("SvcFloAct : updateAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		// Without forced, only a bean whose status is ACT_STA_NONE is written; any other status
		// returns quietly with no error and no database access.
		if (!forced && act.getStatus() != DocConsts.ACT_STA_NONE) {
			// 強制時以外未実施以外の場合は更新しない。
			return;
		}

		try {
			beginTran();

			// A normal write only matches a stored row in class 00 or 50, so a row that has moved
			// to running or done in the database is not overwritten by a stale bean.
			String[] staClass = new String[] {
				"00", "50"
			};

			// Forced writes drop the status filter and match the row whatever its current class.
			if (forced) {
				// 強制更新の場合
				staClass = null;
			}

			// The forced flag is passed through, but the condition's shape is decided by staClass
			// alone: key columns plus an OR over the listed classes.
			DocWhere where = createWhere(act, staClass, forced);
			DocDbRowData actData = act.getActData();
			// The physical action table name comes from SvcFlow.getTableName for the owning flow
			// rather than a fixed name, so every update and insert here uses that derived name.
			String actTblName = SvcFlow.getTableName(act.getOwner(), "T_ACT");

			// Upsert order: unless insertOnly is set, an update is tried first, and only a count
			// of 0 leads to an insert. For example, a brand-new action with no T_ACT row updates 0
			// rows, then inserts, and that insert count is checked against an expected 1.
			if (insertOnly || update(actData, actTblName, where) == 0) {
				//insert
				int updCount = insert(actData, actTblName);
				checkUpdateCount(1, updCount, actTblName);
			}
			commitTran();

		} catch (Exception exception) {
			// Rollback comes before the rethrow so nothing written in this transaction survives;
			// the original exception is kept as the cause of the RDB000-E exception.
			rollbackTran();
			throw createException("update of action data failed.",
					"RDB000-E",
					exception);
		}
	}

	/**
	 * アクションを削除します。
	 * 
	 * @param actBox アクションボックスBean
	 * @param forced 強制フラグ(true あらゆるステータスから未実施へ)
	 * @exception Exception 更新中に例外が発生した場合
	 */
	final void deleteActions(SvcFloActBoxBean actBox, boolean forced) throws Exception {
		// The delete key comes from the box bean; its box number string may be null.
		String flwCode = actBox.getFlwCode().getString();
		String acbNumb = actBox.getAcbNumb().getString();
		sysLog.debugWrite("SvcFloAct : deleteActions ("
				+ flwCode + ", "
				+ acbNumb + ")");

		try {
			beginTran();

			// 条件生成。
			DocWhere where = new DocWhere(context);
			DocValueInterface valFlwCode = context.createValue("FLW_CODE");
			valFlwCode.setString(flwCode);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));

			// A null box number leaves only FLW_CODE in the condition, widening the delete to
			// every action of the flow.
			if (acbNumb != null) {
				// ACB_NUMB is created as an integer value and filled from the string, so a
				// non-numeric box number fails here inside the transaction and is rolled back.
				DocValueInteger valAcbNumb = (DocValueInteger) context.createValue("ACB_NUMB");
				valAcbNumb.setString(acbNumb);
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valAcbNumb));
			}

			// アクション削除
			deleteActions(actBox, where, forced);

			// The commit covers only the delete done by the protected overload below.
			commitTran();

		} catch (Exception exception) {
			rollbackTran();
			throw createException("deletes of action data failed.",
					"RDB000-E",
					exception);
		}
	}
	
	/**
	 * アクションを削除します。
	 * 
	 * @param actBox アクションBean
	 * @param where 条件
	 * @param forced 強制フラグ(true あらゆるステータスから未実施へ)
	 * @exception Exception 更新中に例外が発生した場合
	 */
	protected void deleteActions(SvcFloActBoxBean actBox, DocWhere where, boolean forced) throws Exception {
		// By default the caller's condition is used as is, which is the forced behaviour.
		DocWhere delWhere = where;

		// Non-forced deletes nest the caller's condition inside a new one and add STA_CLAS = 00,
		// so only not-performed actions are removed; running, done or rejected rows stay.
		if (!forced) {
			// 強制更新以外の場合は、未実施状態のものに限り削除する。
			DocWhere subWhere = new DocWhere(context);
			subWhere.and(where);
			DocValueInterface valStaClas = context.createValue("STA_CLAS");
			valStaClas.setString("00");
			subWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valStaClas));
			delWhere = subWhere;
		}

		// 削除実行
		delete(SvcFlow.getTableName(actBox.getParent(), "T_ACT"), delWhere);
	}

	/**
	 * 条件を生成します。
	 * 
	 * @param act アクションBean
	 * @param staClass 処理区分配列(NULL 無視)
	 * @param forced 強制フラグ(true アクションの状態を無視)
	 * @return 条件
	 * @exception Exception 作成中に例外が発生した場合
	 */
	protected final DocWhere createWhere(SvcFloActBean act, String[] staClass, boolean forced) throws Exception {
		// The three key columns come straight from the bean's value objects, so the comparison
		// uses their current values and column names.
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getFlwCode()));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getAcbNumb()));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getActNumb()));

		// A null array means no status restriction at all; callers pass null for forced or
		// unconditional writes.
		if (staClass != null) {
			DocWhere subWhere = new DocWhere(context);

			// Each listed class becomes one equality ORed into a sub-condition that is then ANDed
			// to the key. For example, {"00","50"} gives key AND (STA_CLAS=00 OR STA_CLAS=50).
			for (int i = 0; i < staClass.length; i++) {
				DocValueInterface value = context.createValue("STA_CLAS");
				value.setString(staClass[i]);
				subWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, value));
			}
			where.and(subWhere);
		}
		// The result matches at most the one action row named by the key, narrowed further by
		// status when classes are given.
		return where;
	}

	/**
	 * 担当者ユーザ情報を取得します。
	 * 
	 * @param act アクションBean
	 * @param userCode ユーザーコード（指定ユーザの名前・部署名などを取得する場合）
	 * @return 担当者ユーザ情報
	 */
	protected final DocDbRowData getUserInfo(SvcFloActBean act, String userCode) throws Exception {
		// Looks the user up in V_USRINF by USR_CODE only; the action argument does not affect the
		// query.
		DocWhere where = new DocWhere(context);
		
		DocValueInterface usrCode = context.createValue("USR_CODE");
		usrCode.setString(userCode);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, usrCode));
		
		DocDbTable table = new DocDbTable(context, "V_USRINF");
		select(table, table.getTableName(), where, null, null);
		
		// An unknown code yields null rather than an exception; setProcUserInfo turns that into a
		// false result.
		if (table.getRowCount() <= 0) {
			// 指定されたユーザが存在しない場合
			return null;
		}
		
		// Only the first row is returned when several match.
		table.rowFirst();
		return table.getRowInfomation();
	}

	/**
	 * 担当者を設定します。
	 * 
	 * @param act アクションBean
	 * @param actPucd 担当者コード
	 */
	protected final boolean setProcUserInfo(SvcFloActBean act, String actPucd) throws Exception {
		// A null code clears every assignee field on the bean and still reports success.
		if (actPucd == null) {
			// 担当者情報をクリアする。
			setProcUserInfoData(act, null);
			return true;
		}
		DocDbRowData userInfo = getUserInfo(act, actPucd);
		
		// An unknown user returns false and leaves the bean's assignee fields untouched.
		if (userInfo == null) {
			return false;
		}

		// Copies the found user's details into the bean; nothing is written to the database here.
		setProcUserInfoData(act, userInfo);

		return true;
	}

	/**
	 * 担当者を設定します。
	 * 
	 * @param act アクションBean
	 * @param userInfo ユーザ情報（ユーザ情報を持っていて引数を使わずに更新をかけたい場合）
	 */
	protected final void setProcUserInfoData(SvcFloActBean act, DocDbRowData userInfo) throws Exception {
		// Clearing and filling touch the same eight fields, so the bean never holds a mix of two
		// users' details.
		if (userInfo == null) {
			// 担当者情報をクリアする。
			act.getActPucd().setString(null);
			act.getActPunm().setString(null);
			act.getActConm().setString(null);
			act.getActSenm().setString(null);
			act.getActOrnm().setString(null);
			act.getUsrMail().setString(null);
			act.getUsrLang().setString(null);
			// USR_LGCD has no bean accessor, so it is set directly on the underlying row.
			act.getActData().setString("USR_LGCD", null);
			
		} else {
			// Mapping: USR_CODE to the assignee code, USR_NAMM to the name, CMP_NAMM, SEC_NAMM and
			// ORG_NAMM to the company, section and organisation names, plus mail and language.
			act.getActPucd().setString(userInfo.getString("USR_CODE"));
			act.getActPunm().setString(userInfo.getString("USR_NAMM"));
			act.getActConm().setString(userInfo.getString("CMP_NAMM"));
			act.getActSenm().setString(userInfo.getString("SEC_NAMM"));
			act.getActOrnm().setString(userInfo.getString("ORG_NAMM"));
			act.getUsrMail().setString(userInfo.getString("USR_MAIL"));
			act.getUsrLang().setString(userInfo.getString("USR_LANG"));
			act.getActData().setString("USR_LGCD", userInfo.getString("USR_LGCD"));
		}
	}

	/**
	 * 実際の操作をするユーザーを取得します。
	 * 
	 * @param act アクションBean
	 * @return 操作をするユーザーのコード
	 * @exception Exception 作成中に例外が発生した場合
	 */
	protected final String getProcessUser(SvcFloActBean act) throws Exception {
		// Picks whose identity a step is recorded under; callers use it for proxy detection and
		// for the assignee written back.
		String usrCode = null;

		// Auto-processed actions have no interactive user, so the stored assignee acts for itself
		// and never counts as a proxy.
		if (act.isAuto()) {
			// 自動処理の場合は、コンテキストではなくアクションの担当者を使う。
			usrCode = act.getActPucd().getString();
		} else {
			// Otherwise the logged-in account of the current context is the acting user.
			usrCode = context.getAccount().getUserCode();
		}
		return usrCode;
	}

	/**
	 * 処理を行うアクションの担当者の情報をセットします。
	 * 
	 * @param act アクション
	 * @exception Exception 作成中に例外が発生した場合
	 */
	protected final void setProcessUserInfo(SvcFloActBean act) throws Exception {
		// Decides the proxy flag before the assignee is overwritten, because the comparison needs
		// the original assignee code.
		String usrCode = getProcessUser(act);

		String actPucd = act.getActPucd().getString();

		// For example, assignee U1 processed by logged-in U2 gives PRX_FLAG "1"; processed by U1
		// gives "0"; a null acting user gives "0" but then fails below.
		if (usrCode != null) {
			// 担当者本人以外が処理する場合は代理とする。
			if (usrCode.equals(actPucd)) {
				act.getPrxFlag().setString("0");
			} else {
				act.getPrxFlag().setString("1");
			}
		} else {
			act.getPrxFlag().setString("0");
		}
		// From here the acting user replaces the assignee, so after a proxy step the stored code,
		// names, mail and language are the proxy's, not the original assignee's.
		actPucd = usrCode;

		// 担当者を設定する。
		if (actPucd == null || !setProcUserInfo(act, actPucd)) {
			// SVC103-E is raised when there is no acting user or that user is not found in
			// V_USRINF.
			throw new DocSvcException("SVC103-E");
		}
		// PRX_FLAG was set above to "0" or "1", so it is never null at this point.
		if (act.getPrxFlag().getString().equals("1")) {
			// 代理の場合は、項目長に収まるように担当者名へ代理の付記を加える。
			String strActPunm = UtlString.n2s(act.getActPunm().getString());
			String strProxyAdd = context.getResource().getValue("/str/common/proxyadd");
			
			// a is the name length, b the suffix length and c the column length. Example: c=20,
			// a=18, b=4 gives 22>20, so the name is cut to 16 characters and the result is exactly
			// 20. This relies on the suffix being no longer than the column.
			int a = strActPunm.length();
			int b = strProxyAdd.length();
			int c = act.getActPunm().getTypeInfo().getLength();
			if ((a+b) > c) {
				strActPunm = strActPunm.substring(0, c-b);
			}

			// The suffix text comes from the resource key /str/common/proxyadd, so its wording and
			// length depend on the active resources.
			act.getActPunm().setString(strActPunm + strProxyAdd);
		}
	}

	/**
	 * メール送信実行可否の状態を返します。
	 * 
	 * 送信する場合の条件は以下のとおり。
	 * 1.システムプロパティのフローのメール通知が有効である。
	 * 2.（システムプロパティのFROMアドレス固定が有効である または 担当者のメールアドレスが有効である。）
	 * 3.アクションボックスのメール区分が「1」以外である。
	 * 
	 * @param act アクションBean
	 * @return true実行可能
	 */
	protected final boolean isSendMail(SvcFloActBean act) {

		// 1．フローのメール通知が有効である。
		boolean flag = context.getProperty().getBoolean("/flow/mail");
		// When /flow/mail is false, mail is refused before any per-action check.
		if (!flag) {
			return false;
		}

		// 2．FROMアドレス固定が無効の場合は、担当者のメールアドレスが有効である。
		if (!context.getProperty().getBoolean("/mail/from/fixed")) {
			// Only when /mail/from/fixed is false does the assignee's address matter; a null or
			// whitespace-only address then refuses mail.
			String mail = act.getUsrMail().getString();

			if (mail == null || mail.trim().length() == 0) {
				return false;
			}
		}

		// 3.アクションボックスのメール区分が「1」以外である。
		String maiClas = UtlString.n2s(act.getParent().getMaiClas().getString());

		// The MAI_CLAS value is run through n2s first, and only an exact "1" suppresses mail; any
		// other value, null included, allows it.
		if (maiClas.equals("1")) {
			return false;
		}

		return true;
	}

	/**
	 * 担当者への連絡が必要であるかを返します。
	 * 
	 * 連絡が必要な場合の条件は以下のとおり。
	 * 1.（担当者のメールアドレスが無効である または システムプロパティのフローのメール通知が無効である）
	 * 
	 * @param act アクションBean
	 * @return true 連絡が必要
	 */
	protected final boolean isContact(SvcFloActBean act) {
		// A null or blank address always means contact is needed, whatever the mail property says.
		String mail = act.getUsrMail().getString();

		if (mail == null || mail.trim().length() == 0) {
			return true;
		}

		boolean flag = context.getProperty().getBoolean("/flow/mail");
		// With an address present, contact is needed only when flow mail is off. createMatter
		// stores this as FCO_FLAG "1" or "0".
		return !flag;
	}

	/**
	 * アクションを展開します。
	 * 
	 * @param act アクションBean
	 * @exception Exception 展開中に例外が発生した場合
	 */
	void deployAction(SvcFloActBean act) throws Exception {
		// nothing
	}

	/**
	 * 処理を要求します。
	 * 
	 * @param act アクションBean
	 * @param info 遷移情報
	 * @exception Exception 要求中に例外が発生した場合
	 */
	final void requestAction(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
		// Passes rjflg=false for an ordinary forward request.
		requestAction(act, info, false);
	}

	/**
	 * 処理を要求します。
	 * 
	 * @param act アクションBean
	 * @param info 遷移情報
	 * @param rjflg 差し戻し・再要求フラグ
	 * @exception Exception 要求中に例外が発生した場合
	 */
	void requestAction(SvcFloActBean act, SvcFloReqInfo info, boolean rjflg) throws Exception {
		// Entry point for handing an action to its assignee. Checks run outside the transaction;
		// then the row goes to class 10, a matter is created, and auto actions are approved at
		// once.
		sysLog.debugWrite("SvcFloAct : requestAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		// A disabled action is not requested. omitAction marks it done with no dates and notifies
		// the box, and then this method returns.
		if (!act.isEnabled()) {
			// 無効な場合は実行しない。
			omitAction(act, info);
			return;
		}

		// Only a not-performed action can be requested; anything else raises SVC104-E before any
		// write.
		if (act.getStatus() != DocConsts.ACT_STA_NONE) {
			throw new DocSvcException("SVC104-E");
		}
		
		// PDFがすべて処理済みでない場合は、要求しない。
		if (context.getApplication().isPdf()) {
			// The attachment check runs only in PDF mode and only for boxes whose MAI_CLAS is "3".
			if ("3".equals(act.getParent().getMaiClas().getString())) {
				boolean isOkPDF = true;
				// One T_PAC table object is reused for every bound document, with getPdfInfo
				// loading each document by DOC_CODE and COM_EDIN.
				DocDbTable tablePdf = new DocDbTable(context,"T_PAC");
				Enumeration e = act.getOwner().getBindData();
				// Walks every bound document of the owning flow; one unready attachment is enough
				// to refuse the request.
				while(e.hasMoreElements()){
					DocDbRowData bidData = (DocDbRowData)e.nextElement();
					// A PDF service is created for each bound document inside the loop.
					SvcDocPdf svcPdf = SvcDocPdfFactory.create(context);
					svcPdf.getPdfInfo(tablePdf, bidData.getString("DOC_CODE"),bidData.getString("COM_EDIN"));
					tablePdf.rowFirst();
					while(!tablePdf.isEndOfRow()){
						// A row passes when ATT_NUMB is "0" (no attachment) or PAC_STAT is "01" or
						// "03"; any other status marks the check failed.
						if (tablePdf.getString("ATT_NUMB").equals("0")) {
							//添付ファイルがない場合 処理なし
						} else if (tablePdf.getString("PAC_STAT").equals("01") || tablePdf.getString("PAC_STAT").equals("03")) {
							//PDFが処理済みの場合 処理なし
						} else {
							//そのほか
							isOkPDF=false;
							// The break leaves only the row loop for this document; the flag stays
							// false whatever the remaining documents hold.
							break;
						}
						tablePdf.rowNext();
					}
				}
				// SVC126-E reports that not every attachment has reached a passing PDF status, and
				// nothing has been written yet.
				if (!isOkPDF) {
					throw new DocSvcException("SVC126-E");
				}
			}
		}

		try {
			beginTran();

			// 担当者を設定する。
			String actPucd = UtlString.n2s(act.getActPucd().getString());
			// After n2s, an empty assignee raises SVC112-E with the box name as its message
			// parameter.
			if (actPucd.length() == 0) {
				// 担当者が未設定の場合
				Object[] params = {act.getParent().getAcbNamm()};
				throw new DocSvcException("SVC112-E", params);
			}

			// Re-reading the assignee from V_USRINF refreshes name, mail and language before they
			// go into the matter; an unknown code raises SVC103-E.
			if (actPucd == null || !setProcUserInfo(act, actPucd)) {
				throw new DocSvcException("SVC103-E");
			}

			// 処理日と処理予定日を作成する。
			Date now = new Date();

			// Every request stamps ACT_RYMD with now; boxes other than "1" also clear ACT_PYMD, so
			// a waiting action carries no performed date.
			if (act.getAcbNumb().getString().equals("1")) {
				// 最初のアクションボックスの場合に申請日を作成する。
				act.getActRymd().setValue(now);
			} else {
				act.getActRymd().setValue(now);
				act.getActPymd().setValue(null);
			}
			// A forced date, when set, replaces the request date just stamped.
			if (act.getChangeForceActRymdActPymd() != null) {
				//アクション作成日・実施予定日を強制的に変更する場合
				act.getActRymd().setValue(act.getChangeForceActRymdActPymd());
			}
			
			// The memo survives only when the previous class was 50, the class rejectAction gives
			// the action that sent a rejection; otherwise it is emptied for the new round.
			if (!act.getStaClas().getString().equals("50")) {
				act.getActMemm().setString("");
			}
			// Class 10 marks the action as running, and a request is never recorded as a proxy
			// step.
			act.getStaClas().setString("10");
			act.getPrxFlag().setString("0");

			// The condition matches the row's stored class from before this request (00 or 50),
			// not the 10 just set on the bean.
			String[] staClass = new String[] {
				"00", "50"
			};
			DocWhere where = createWhere(act, staClass, true);

			// 自動更新以外の場合
			if (!act.isAuto()) {
				// Only non-auto actions are written here. For auto actions, approveAction below
				// writes the row with the same 00/50 condition, so the database still holds the
				// old class until then.
				DocDbRowData actData = act.getActData();
				String actTblName = SvcFlow.getTableName(act.getOwner(), "T_ACT");
				int updCount = update(actData, actTblName, where);
				checkUpdateCount(1, updCount, actTblName);
			}

			// The subclass creates the matter rows, which is where isContact and the PRA_CLAS "3"
			// rule in the four-argument createMatter apply.
			createMatter(act, info);
			
			// 保護セキュリティの更新
			act.getOwner().updateDocumentSecurity(context);

			// 処理を行ったアクションとして登録する。
			act.addProcessed();

			// 自動処理の場合
			if (act.isAuto()) {
				// 自動で承認実行
				sysLog.debugWrite("SvcFloAct : auto approve ("
						+ act.getFlwCode().getString() + ", "
						+ act.getAcbNumb().getString() + ", "
						+ act.getActNumb().getString() + ")");
				// Auto approval runs inside this same transaction, so a failure there also rolls
				// back the request.
				approveAction(act, info);
			}

			// Commit only after matter, security, processed mark and any auto approval have all
			// succeeded.
			commitTran();

		} catch (Exception exception) {
			rollbackTran();
			throw createException("request of action data failed.",
					"RDB000-E",
					exception);
		}
	}
	
	/**
	 * 処理要求が終了します。
	 * 
	 * @param act アクションBean
	 * @param info 遷移情報
	 * @exception Exception 終了中に例外が発生した場合
	 */
	void finishRequestAction(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
		// The hook only writes a debug line; subclasses may override it, and rejectAction calls it
		// last.
		sysLog.debugWrite("SvcFloAct : finishRequestAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");
		
		// 今のところなにもしない。
	}
	
	/**
	 * 承認アクションとします。
	 * @param act アクションBean
	 * @exception Exception 作成中に例外が発生した場合
	 */
	public final void approveAction(SvcFloActBean act) throws Exception {
		// The transition info is built from the action itself and its current memo.
		SvcFloReqInfo info = new SvcFloReqInfo(act, act.getActMemm().getString());

		approveAction(act, info);
	}
	
	/**
	 * 処理を承認します。
	 * 
	 * @param act アクションBean
	 * @param info 遷移情報
	 * @exception Exception 承認中に例外が発生した場合
	 */
	public void approveAction(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
		// Approval path: state checks and an editing check run first; then, under a flow lock, the
		// row goes from class 10 to 11 and the box is notified.
		sysLog.debugWrite("SvcFloAct : approveAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		// NONE raises SVC105-E (never requested) and FIN raises SVC106-E (already done); only
		// other statuses continue.
		int sts = act.getStatus();

		if (sts == DocConsts.ACT_STA_NONE) {
			throw new DocSvcException("SVC105-E");
		} else if (sts == DocConsts.ACT_STA_FIN) {
			throw new DocSvcException("SVC106-E");
		}

		// 編集中書類チェック　※編集中の書類があった場合は例外
		checkUnderEditingDoc(act);

		// The owner flow is read before the transaction so that lockFlow can lock it as the first
		// step inside it.
		try {
			SvcFlowBean flow = act.getOwner();

			// The flow lock is taken inside the transaction, before the document check and any
			// bean changes.
			beginTran();

			// 排他制御するためにフローオブジェクトをロックします。
			SvcFlowFactory.create(context).lockFlow(flow);

			// 書類チェック
			checkDocuments(act);

			// 担当者を設定する。
			setProcessUserInfo(act);

			// The performed date and class 11 are set before the approval condition and finish
			// check, so the subclass sees the approved state.
			Date now = new Date();
			act.getActPymd().setValue(now);
			act.getStaClas().setString("11");

			// A forced date, when present, replaces the performed date just stamped.
			if (act.getChangeForceActRymdActPymd() != null) {
				//アクション作成日・実施予定日を強制的に変更する場合
				act.getActPymd().setValue(act.getChangeForceActRymdActPymd());
			}

			// 承認条件を取得してセットする。
			String apcl = getApproveCondition(act);
			// The subclass decides the approval condition code written to ACT_APCL.
			act.getActApcl().setString(apcl);

			// 最終承認かをチェックして、最終承認の場合フラグを変更する。
			if (isFinishedFlow(act)) {
				// FIN_FLAG is only ever set to "1" here, never reset; cancelAction is what clears
				// it back to "0".
				act.getFinFlag().setString("1");
			}

			DocWhere where = null;
			
			// Auto actions were never written as class 10 (requestAction skips that write), so
			// their stored row is still 00 or 50; manual actions must be in stored class 10.
			if (act.isAuto()) {
				// 自動の場合は、未実施・承認済みのものが対象である。
				String[] staClass = new String[] {
					"00", "50"
				};
				where = createWhere(act, staClass, true);
			} else {
				String[] staClass = { "10" };
				where = createWhere(act, staClass, true);
			}
			
			DocDbRowData actData = act.getActData();
			String actTblName = SvcFlow.getTableName(act.getOwner(), "T_ACT");
			
			// Exactly one row must match; if another session changed the row's class first, the
			// count is 0 and the check against 1 fails, rolling everything back.
			int updCount = update(actData, actTblName, where);
			checkUpdateCount(1, updCount, actTblName);
			
			// The subclass updates the matter, typically through the four-argument updateMatter,
			// so T_RRF and T_ACL change in this same transaction.
			updateMatter(act);

			// 承認実施の通知を行うために、アクションボックスへ通知する。
			SvcFloActBoxBean actBox = act.getParent();
			
			// A null parent skips notification. The box service is destroyed in finally even when
			// notifyApproved throws.
			if (actBox != null) {
				SvcFloActBox svc = actBox.createActBoxService(context);
				try {
					svc.notifyApproved(act, info);
				} finally {
					svc.destroy();
				}
			}
			
			// Commit comes after the box notification, so any transition it triggers joins this
			// transaction.
			commitTran();

		} catch (Exception exception) {
			rollbackTran();
			throw createException("approve of action data failed.",
					"RDB000-E",
					exception);
		}

	}

	/**
	 * 処理を差し戻します。
	 * 
	 * @param act アクションBean
	 * @param info 遷移情報
	 * @exception Exception 差し戻し中に例外が発生した場合
	 */
	void rejectAction(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
		// Box-driven rejection: the box's reject step, a re-request of this action and the box's
		// finish step all run under one flow lock and one transaction.
		sysLog.debugWrite("SvcFloAct : rejectAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");
		
		SvcFloActBoxBean actBox = act.getParent();

		// With no parent box nothing happens at all; no transaction is opened.
		if (actBox != null) {
			try {
				beginTran();

				// 排他制御するためにフローオブジェクトをロックします。
				SvcFlowFactory.create(context).lockFlow(act.getOwner());

				// アクションボックスの差し戻し処理
				actBox.reject(context, act, info);

				// rjflg=true marks this as a re-request after rejection; the status and PDF checks
				// in requestAction still apply.
				requestAction(act, info, true);

				// アクションボックスの差し戻し終了処理
				actBox.finishReject(context, act, info);

				// 差し戻し中フラグをセットする。
				SvcFlowBean flow = actBox.getParent();

				// The under-reject flag is set on the flow bean, which is the box's parent.
				if (flow != null) {
					flow.setUnderReject(true);
				}
				
				// 処理要求終了処理
				finishRequestAction(act, info);
				
				// finishRequestAction has already run by this point, so it is covered by the same
				// commit.
				commitTran();

			} catch (Exception exception) {
				rollbackTran();
				throw createException("reject of action data failed.",
						"RDB000-E",
						exception);
			}
		}
	}

	/**
	 * 処理を差し戻します。
	 * 
	 * @param act アクションBean
	 * @param target 現在実行を行っているアクションBean
	 * @param info 遷移情報
	 * @exception Exception 差し戻し中に例外が発生した場合
	 */
	void rejectAction(SvcFloActBean act, SvcFloActBean target, SvcFloReqInfo info) throws Exception {
		// Per-action rejection: the sender records its rejection as class 50, while every other
		// affected action is reset to class 00.
		sysLog.debugWrite("SvcFloAct : rejectAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");
		
		// 編集中書類チェック　※編集中の書類があった場合は例外
		checkUnderEditingDoc(act);
		
		try {

			beginTran();
	
			// 排他制御するためにフローオブジェクトをロックします。
			SvcFlowFactory.create(context).lockFlow(act.getOwner());
	
			// 担当者を設定する。
			SvcFloActBean sender = info.getSender();
			// Bean equality decides whether this action is the one that issued the rejection.
			boolean isSender = act.equals(sender);
	
			// The sender is processed like an approval: the acting user is set and the performed
			// date is now. It then takes class 50 and the rejection condition carried in info.
			if (isSender) {
				setProcessUserInfo(act);
	
				Date now = new Date();
				act.getActPymd().setValue(now);
				act.getStaClas().setString("50");
				act.getActApcl().setString(info.getRejectApcl());
	
			} else {
				int pIndex = 0;

				// For non-senders, the reject-app flag records whether the action had a performed
				// date before this reset.
				if (act.getActPymd().getValue() != null){
					act.setRejectAppFlag(true);	
				}
				else {
					act.setRejectAppFlag(false);	
				}
				// A running non-sender loses its pending matter rows, so its assignee no longer
				// sees the request.
				if (act.getStatus() == DocConsts.ACT_STA_RUN) {
					deleteMatter(act);
				}
	
				// The action returns to not-performed, ready to be requested again.
				act.getStaClas().setString("00");
			}
	
			// The sender's stored row must be in class 10; for any other action the status filter
			// is dropped so the reset succeeds from any class.
			String[] staClass = { "10" };
	
			if (!isSender) {
				staClass = null; // 送信元以外は、staClassを無視する。
			}
	
			DocWhere where = createWhere(act, staClass, true);
			
			DocDbRowData actData = act.getActData();
			String actTblName = SvcFlow.getTableName(act.getOwner(), "T_ACT");
	
			int updCount = update(actData, actTblName, where);
			checkUpdateCount(1, updCount, actTblName);
	
			// rejectMatter returns at once unless this action is the sender, so only the sender's
			// matter and log change.
			if (act.equals(sender)) {
				// 自分の差し戻し（自分のステータス変更、案件の変更）
				rejectMatter(act, target, info);
			} else {
				// 他の差し戻し（案件更新しない）
				rejectMatter(act, target, info);
			}
			
			// 差し戻し中フラグをセットする。
			SvcFlowBean flow = act.getParent().getParent();

			// The flow is reached through the box, and the flag is set only when both exist.
			if (flow != null) {
				flow.setUnderReject(true);
			}

			// 処理を行ったアクションとして登録する。
			act.addProcessed();

			// The processed mark added just before is what finishRejectAction later checks when
			// deciding on mail.
			commitTran();

		} catch (Exception exception) {

			rollbackTran();

			throw createException("reject action failed.",
					"RDB000-E",
					exception);
		}
	}

	/**
	 * 処理の差し戻しを終了し、通知メールを送信します。
	 * 
	 * @param act アクションBean
	 * @param target 実行対象のアクションBean
	 * @param info 遷移情報
	 * @exception Exception 差し戻し中に例外が発生した場合
	 */
	void finishRejectAction(SvcFloActBean act, SvcFloActBean target, SvcFloReqInfo info) throws Exception {
		// Sends the mail that follows a rejection. Nothing here writes action rows, and
		// application errors become context messages instead of failures.
		sysLog.debugWrite("SvcFloAct : finishRejectAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");
		
		// With /common/rejectallmail off (the default), only actions marked processed get mail,
		// and the mark is released so a second call sends nothing. With it on, the processed mark
		// is neither checked nor released.
		if (!context.getProperty().getBoolean("/common/rejectallmail", false)) {
			if (!act.isProcessed()) {
				// 処理を行ったアクション以外はメールを送信しない。
				return;
			}
			// 処理を行ったアクションとしての登録を解除する。
			act.releaseProcessed();
		}

		// Disabled actions get no mail, even if they were processed.
		if (!act.isEnabled()) {
			// 無効な場合はメール送信しない。
			return;
		}

		// isSendMail applies the global switch, the address rule and the box MAI_CLAS rule.
		if (!isSendMail(act)) {
			// メール送信不可の場合は、通知しない。
			return;
		}

		// 申請者自身は通知しない
		SvcFloActBean sender = info.getSender();

		// The action that issued the rejection is never notified about it.
		if (sender != null && act.equals(sender)) {
			return;
		}

		// The mail service comes from the factory; the finally below destroys it on every path
		// after this line.
		SvcFloMail svcMail = SvcFloMailFactory.create(context);

		try {

			// Without a target, the action gets a notice mail using the notice subject and body
			// keys.
			if (target == null) {
				// 対象アクションが無い場合は、非承認された旨を通知する。
				String subject = FLO_KEY_MAIL_REJECTNOTICE_SUBJECT;
				String sentence = FLO_KEY_MAIL_REJECTNOTICE_SENTENCE;

				// The rejection condition picks the key pair: "42" selects the back keys, "43" the
				// re-request keys, and any other value keeps the reject keys. The same mapping is
				// repeated in the branches below.
				if ("42".equals(info.getRejectApcl())) {
					subject = FLO_KEY_MAIL_BACKNOTICE_SUBJECT;
					sentence = FLO_KEY_MAIL_BACKNOTICE_SENTENCE;
				} else if ("43".equals(info.getRejectApcl())) {
					subject = FLO_KEY_MAIL_REREQNOTICE_SUBJECT;
					sentence = FLO_KEY_MAIL_REREQNOTICE_SENTENCE;
				}

				// setContentByBind is given no target, only the action and info.
				svcMail.setContentByBind(act, info, subject, sentence);

			} else if (((DocValueInteger) act.getAcbNumb()).getValue() == ((DocValueInteger) target.getAcbNumb()).getValue()
					&& ((DocValueInteger) act.getActNumb()).getValue() == ((DocValueInteger) target.getActNumb()).getValue()) {

				// 差し戻し先のアクション自身の場合
				String subject = FLO_KEY_MAIL_REJECT_SUBJECT;
				String sentence = FLO_KEY_MAIL_REJECT_SENTENCE;

				if ("42".equals(info.getRejectApcl())) {
					subject = FLO_KEY_MAIL_BACK_SUBJECT;
					sentence = FLO_KEY_MAIL_BACK_SENTENCE;
				} else if ("43".equals(info.getRejectApcl())) {
					subject = FLO_KEY_MAIL_REREQ_SUBJECT;
					sentence = FLO_KEY_MAIL_REREQ_SENTENCE;
				}

				svcMail.setContentByBindReject(act, target, info, subject, sentence, info.getRejectApcl());	
				
				// 処理区分が3の場合はURLを埋め込む
				if (target.parent.getPraClas().getString().equals("3")) {
					// When the target box's PRA_CLAS is "3", a URL built from SUF_CODE of the
					// target's property is added; the cast expects the target to be a
					// SvcFloAppActBean.
					svcMail.setURL(svcMail.createUrl(UtlString.n2s(((SvcFloAppActBean)target).getProperty().getDocValue("SUF_CODE").getString()), "1", "1"));
				}

			} else {
				// Other actions: with rejectallmail on, mail always goes out. With only
				// rejectallmail2 on, mail is dropped unless the action is in the target's box and
				// is not a class-20 box whose PRA_CLAS is other than "1" or "2".
				if (context.getProperty().getBoolean("/common/rejectallmail", false)) {
					// 必ずメールを発行

				} else if (context.getProperty().getBoolean("/common/rejectallmail2", false)) {
					// 申請に戻した場合以外はメールを出さない
					if (((DocValueInteger) act.getAcbNumb()).getValue() != ((DocValueInteger) target.getAcbNumb()).getValue() ||
							(act.getParent().getAcbClas().getString().equals("20") && !act.getParent().getPraClas().getString().equals("1") && !act.getParent().getPraClas().getString().equals("2")))
					{
						// Example under rejectallmail2: the action is in box 2 and the target is
						// in box 1, so the box numbers differ and the method returns with no mail.
						return;
					}
				}

				// 依頼区分に応じたメールの作成
				String subject = FLO_KEY_MAIL_REJECTNOTICE_SUBJECT;
				// Notice keys are used because this action is affected by the rejection but is not
				// its destination.
				String sentence = FLO_KEY_MAIL_REJECTNOTICE_SENTENCE;

				if ("42".equals(info.getRejectApcl())) {
					subject = FLO_KEY_MAIL_BACKNOTICE_SUBJECT;
					sentence = FLO_KEY_MAIL_BACKNOTICE_SENTENCE;
				} else if ("43".equals(info.getRejectApcl())) {
					subject = FLO_KEY_MAIL_REREQNOTICE_SUBJECT;
					sentence = FLO_KEY_MAIL_REREQNOTICE_SENTENCE;
				}

				// The target is passed, so the mail can describe where the flow was sent back to.
				svcMail.setContentByBindReject(act, target, info, subject, sentence, info.getRejectApcl());
			}

			// メールの送信
			svcMail.sendMail(act.getFlwCode().getString() + " finishRejectAction");

		} catch (DocApplicationException exception) {
			// Application errors from building or sending are kept as context messages, so a mail
			// failure does not undo the rejection; other exception types still propagate.
			context.addMessage(exception);
		} finally {
			// destroy runs even after a caught or propagated exception.
			svcMail.destroy();
		}
	}

	/**
	 * 処理を取消します。
	 * 
	 * @param act アクションBean
	 * @param sender 送信元アクションBean
	 * @param info 遷移情報
	 * @exception Exception 取消中に例外が発生した場合
	 */
	void cancelAction(SvcFloActBean act, SvcFloActBean sender, SvcFloReqInfo info) throws Exception {
		// Cancel resets one action's class according to its relation to the sender, and writes a
		// log entry if the action was running.
		sysLog.debugWrite("SvcFloAct : cancelAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");
		
		try {

			beginTran();

			// The status is read before any change, and it is used again at the end to decide on
			// the processed mark.
			int sts = act.getStatus();

			// Only a running action gets a cancel log entry.
			if (sts == DocConsts.ACT_STA_RUN) {
				UtlProperty resm = context.getResource();
				Date date = new Date();

				SvcFloActBoxBean actBox = act.getParent();
				
				// 申請面
				String acbNamm = UtlString.n2s(actBox.getAcbNamm().getString());
				Object[] objm = new Object[]{acbNamm,date};
				// pcnm uses this action's box name and only reaches the debug line; the log text
				// below uses the name of the currently running box.
				String pcnm = resm.getFormat(FLO_KEY_PCN_CAN, objm);

				// アクションログ
				String logm = resm.getFormat(FLO_KEY_PCN_CAN, new Object[] { getRunningActBoxName(act), date });
				sysLog.debugWrite("アクションログ main:[" + pcnm + "]");
				// writeLog commits or rolls back on its own, nested inside the transaction opened
				// above.
				writeLog(act, logm);
			}

			// With no sender, box "1" goes back to class 10 and every other box to 00.
			if (sender == null) {
				if (act.getAcbNumb().getString().equals(SUB_FLOW_FIRST_ACB_NUMB)) {
					// 申請
					act.getStaClas().setString("10");
				} else {
					// 申請待・承認待
					act.getStaClas().setString("00");
				}
			} else {
				// Box numbers are compared as strings to decide whether this action shares the
				// sender's box.
				if (act.getAcbNumb().getString().equals(sender.getAcbNumb().getString())) {
					// 送信元のアクションボックスと同じ場合
					int appType = act.getParent().getApproveType();

					// With approve type 0, the sender itself becomes 10 and its box mates 00. Any
					// other type restores 11 when ABB_FLAG is "1" and otherwise 10.
					if (appType == 0) {
						if (act.equals(sender)) {
							// 申請
							act.getStaClas().setString("10");
						} else {
							// 申請待
							act.getStaClas().setString("00");
						}
					} else {

						if ("1".equals(act.getAbbFlag().getString())) {

							// 取消前承認済みだった場合
							act.getStaClas().setString("11");
						} else {
							// 承認待になる。
							act.getStaClas().setString("10");
						}
					}

					// 送信元は承認条件を取り消しにする。
					if (act.equals(sender)) {

						// "81" is the approval condition this class gives the sending action of a
						// cancel.
						act.getActApcl().setString("81");
					}

				} else {
					// 送信元のアクションボックスと異なる場合
					act.getStaClas().setString("00");
				}

				// 最終承認フラグをクリアする。
				act.getFinFlag().setString("0");
			}

			// No status filter, so the row is rewritten whatever its stored class.
			DocWhere where = createWhere(act, null, true);
			DocDbRowData actData = act.getActData();
			String actTblName = SvcFlow.getTableName(act.getOwner(), "T_ACT");
			int updCount = update(actData, actTblName, where);
			checkUpdateCount(1, updCount, actTblName);

			// Actions that were already not-performed are not marked, so finishCancelAction sends
			// them no mail.
			if (sts != DocConsts.ACT_STA_NONE) {
				// 処理を行ったアクションとして登録する。
				act.addProcessed();
			}

			commitTran();

		} catch (Exception exception) {
			rollbackTran();
			throw createException("cancel of action data failed.",
					"RDB000-E",
					exception);
		}
	}

	/**
	 * 処理の取消を終了し、通知メールを送信します。
	 * 
	 * @param act アクションBean
	 * @param sender 送信元アクションBean
	 * @param info 遷移情報
	 * @exception Exception 取消中に例外が発生した場合
	 */
	void finishCancelAction(SvcFloActBean act, SvcFloActBean sender, SvcFloReqInfo info) throws Exception {
		// Sends cancel mail to actions that cancelAction marked processed.
		sysLog.debugWrite("SvcFloAct : finishCancelAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		// Unlike finishRejectAction, no property can widen mail to unprocessed actions.
		if (!act.isProcessed()) {
			// 処理を行ったアクション以外はメールを送信しない。
			return;
		}

		// 処理を行ったアクションとしての登録を解除する。
		act.releaseProcessed();

		// The processed mark has already been released, so a disabled action is simply skipped.
		if (!act.isEnabled()) {
			return;
		}

		// The same global, address and box-class rules as rejection mail apply.
		if (!isSendMail(act)) {
			return;
		}

		// 取消を行った本人には送信しない。
		if (sender != null && act.equals(sender)) {
			// The sender is skipped only when the requesting user code in info equals its
			// assignee; if someone else cancelled on its behalf, the assignee is still mailed.
			if (info.getRucd().equals(act.getActPucd().getString())) {
				return;
			}
		}

		// A fresh mail service is made per action and destroyed in finally.
		SvcFloMail svcMail = SvcFloMailFactory.create(context);

		try {
			// Fixed cancel keys are used; the rejection condition plays no part here.
			svcMail.setContentByBind(act, info, FLO_KEY_MAIL_CANCEL_SUBJECT, FLO_KEY_MAIL_CANCEL_SENTENCE);
			svcMail.sendMail(act.getFlwCode().getString() + " finishCancelAction");

		} catch (DocApplicationException exception) {
			// Application errors become context messages, so mail problems do not fail the cancel.
			context.addMessage(exception);
		} finally {
			svcMail.destroy();
		}
	}

	/**
	 * アクションを省略します。
	 * @param act アクションBean
	 * @param info 遷移情報
	 * @exception Exception 省略中に例外が発生した場合
	 */
	protected void omitAction(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
		// The outer transaction wraps both the row update and the box notification.
		try {
			beginTran();

			// The single-argument overload opens and commits its own nested transaction inside
			// this one.
			omitAction(act);
			
			// アクションボックスへ承認済みとして通知する。
			SvcFloActBoxBean actBox = act.getParent();

			if (actBox != null) {
				// With OR approval (APP_OR), the box is notified only once no not-performed and no
				// running actions remain. With any other type, it is notified for this action
				// alone.
				if (actBox.getApproveType() == DocConsts.APP_OR) {
					// 他の未実施・実行中のアクションを考慮する。
					if ((actBox.getNextNotPerformedActions(false).size() == 0) && (actBox.getRunningActions().size() == 0)) {
						// すべて処理しきった場合にのみ、通知する。
				    	SvcFloActBox svc = actBox.createActBoxService(context);
				    	// The service is destroyed in finally even when notification fails, which
				    	// then rolls back the outer transaction.
				    	try {
				    		svc.notifyApproved(act, info);
				    	} finally {
				    		svc.destroy();
				    	}
					}
				} else {
					// そのほかの場合は、そのまま自身の状況のみ見る。
			    	SvcFloActBox svc = actBox.createActBoxService(context);
			    	// Non-OR boxes are notified for every omitted action, whatever their other
			    	// actions' states.
			    	try {
			    		svc.notifyApproved(act, info);
			    	} finally {
			    		svc.destroy();
			    	}
				}
			}

			commitTran();

		} catch (Exception exception) {
			rollbackTran();
			throw createException("omit of action data failed.",
					"RDB000-E",
					exception);
		}
	}

	/**
	 * アクションを省略します。
	 * @param act アクションBean
	 * @exception Exception 省略中に例外が発生した場合
	 */
	void omitAction(SvcFloActBean act) throws Exception {
		// Marks a not-performed action as done without processing: no dates, empty memo, class 11.
		sysLog.debugWrite("SvcFloAct : omitAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		// Only not-performed actions can be omitted; others raise SVC104-E before any write.
		if (act.getStatus() != DocConsts.ACT_STA_NONE) {
			throw new DocSvcException("SVC104-E");
		}

		try {
			beginTran();

			// Both dates are cleared, so an omitted action shows no request or performed time.
			act.getActRymd().setValue(null);
			act.getActPymd().setValue(null);
			act.getActMemm().setString("");
			// Class 11 is the same done class approval uses; the proxy flag is reset because
			// nobody acted.
			act.getStaClas().setString("11");
			act.getPrxFlag().setString("0");

			if (act.getOwner().isFinished()) {
				// 最終承認
				act.getFinFlag().setString("1");
			}

			String[] staClass = new String[] {
				"00", "50"
			};
			// The stored row must still be 00 or 50, matching the status check made on the bean.
			DocWhere where = createWhere(act, staClass, true);
			DocDbRowData actData = act.getActData();
			String actTblName = SvcFlow.getTableName(act.getOwner(), "T_ACT");
			int updCount = update(actData, actTblName, where);
			checkUpdateCount(1, updCount, actTblName);
			
			// The row update is committed here whether or not a box notification follows in the
			// caller.
			commitTran();

		} catch (Exception exception) {
			rollbackTran();
			throw createException("omit of action data failed.",
					"RDB000-E",
					exception);
		}
	}

	/**
	 * アクションをスキップします。
	 * @param act アクションBean
	 * @exception Exception スキップ中に例外が発生した場合
	 */
	void skipAction(SvcFloActBean act) throws Exception {
		// Completes a running action on behalf of its current assignee, without recording an
		// approval condition or date.
		sysLog.debugWrite("SvcFloAct : skipAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		// FIN raises SVC106-E and NONE raises SVC105-E, so only in-progress actions can be
		// skipped.
		int sts = act.getStatus();

		if (sts == DocConsts.ACT_STA_FIN) {
			throw new DocSvcException("SVC106-E");
		} else if (sts == DocConsts.ACT_STA_NONE) {
			throw new DocSvcException("SVC105-E");
		}

		try {
			beginTran();
			// The assignee details are refreshed from V_USRINF. Unlike approve, the assignee stays
			// as stored and the acting user is not used.
			String actPucd = act.getActPucd().getString();
			if (actPucd == null || !setProcUserInfo(act, actPucd)) {
				// アクション担当者が見つからない場合は、例外をスローする
				throw new DocSvcException("SVC103-E");
			}

			// The performed date is cleared while the class becomes done, so a skipped action has
			// no performed time.
			act.getActPymd().setValue(null);
			act.getStaClas().setString("11");

			// The stored row must be in class 10 (running).
			String[] staClass = new String[] { "10" };
			DocWhere where = createWhere(act, staClass, true);
			DocDbRowData actData = act.getActData();
			String actTblName = SvcFlow.getTableName(act.getOwner(), "T_ACT");
			int updCount = update(actData, actTblName, where);
			checkUpdateCount(1, updCount, actTblName);
			// The subclass updates the matter and log for the now-finished action.
			updateMatter(act);

			commitTran();

		} catch (Exception exception) {
			rollbackTran();
			throw createException("skip of action data failed.",
					"RDB000-E",
					exception);
		}
	}

	/**
	 * 受信処理を行います。
	 * 
	 * @param act アクションBean
	 * @exception Exception 受信中に例外が発生した場合
	 */
	void receiveAction(SvcFloActBean act) throws Exception {
		// Records when a running action's matter was first received, by stamping RRF_VYMD on its
		// T_RRF rows.
		sysLog.debugWrite("SvcFloAct : receiveAction ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		int sts = act.getStatus();

		// Any status other than running raises SVC105-E.
		if (sts != DocConsts.ACT_STA_RUN) {
			throw new DocSvcException("SVC105-E");
		}

		try {
			beginTran();

			// 排他制御するためにフローオブジェクトをロックします。
			SvcFlowFactory.create(context).lockFlow(act.getOwner());

			// 対象項目の作成。
			String[] cols = {"RRF_VYMD","REC_UYMD","REC_USNM"};
			// The three-column table limits the update to these columns; only RRF_VYMD is filled
			// here.
			DocDbTable rrfTable = new DocDbTable(context, cols);

			rrfTable.addRowData();
			DocDbRowData rrfData = rrfTable.getRowInfomation();

			// The same timestamp is used for every matched matter row.
			Date now = new Date();
			((DocValueDateTime) rrfData.getDocValue("RRF_VYMD")).setValue(now);

			// 条件の生成。
			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getFlwCode()));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getAcbNumb()));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getActNumb()));
			where.and(new DocWhereNull(context, "RRF_VYMD", true));

			// Updates every T_RRF row for this action key that passes the null test on RRF_VYMD,
			// across all users.
			updateMultiRecord(rrfData, "T_RRF", where);

			commitTran();

		} catch (Exception exception) {
			rollbackTran();

			throw createException("receive of action data failed.",
					"RDB000-E",
					exception);
		}
	}
	
	/**
	 * フローに編集中の書類があれば、例外をスローします。
	 * @param act アクションデータ
	 * @throws Exception 編集中の書類がある場合
	 */
	protected void checkUnderEditingDoc(SvcFloActBean act) throws Exception {
		// Delegates to the shared SvcFlow, which raises when any document of the owner flow is
		// being edited.
		SvcFlow svcFlow = getSvcFlow();
		svcFlow.checkUnderEditingDoc(act.getOwner());
	}

	/**
	 * 案件情報を作成します。
	 * 
	 * @param act アクションBean
	 * @param info 遷移情報
	 * @param reqClas 処理区分
	 * @param rrfStam 案件名付記
	 * @exception Exception 作成中に例外が発生した場合
	 */
	protected final void createMatter(SvcFloActBean act, SvcFloReqInfo info, String reqClas, String rrfStam) throws Exception {
		// Creates or refreshes the processing matter (T_RRF) for the action's assignee, then asks
		// the box to update its request.
		sysLog.debugWrite("SvcFloAct : createMatter ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		try {
			beginTran();

			// The flow is reached through the box bean; its bound documents and COM fields supply
			// the matter's subject data.
			SvcFlowBean flow = act.getParent().getParent();

			// 処理案件の作成。
			DocDbTable rrfTable = new DocDbTable(context, "T_RRF");

			rrfTable.addRowData();
			DocDbRowData rrfData = rrfTable.getRowInfomation();

			// RRS_CLAS "1" is used for every matter row this class creates, updates or deletes.
			rrfData.setString("USR_CODE", act.getActPucd().getString());
			rrfData.setString("RRS_CLAS", "1"); // 処理案件のみ
			rrfData.setString("FLW_CODE", act.getFlwCode().getString());
			rrfData.setString("ACB_NUMB", act.getAcbNumb().getString());
			rrfData.setString("ACT_NUMB", act.getActNumb().getString());
			rrfData.setString("REQ_CLAS", reqClas);

			// Only the first bound document supplies subject, document code and edition; with no
			// bound document, the flow's own COM_NAMM becomes the subject.
			Enumeration enuBind = flow.getBindData();
			if (enuBind.hasMoreElements()) {
				DocDbRowData bidData = (DocDbRowData)enuBind.nextElement();
				rrfData.setString("RRF_SUBM", bidData.getString("COM_NAMM"));
				rrfData.setString("DOC_CODE", bidData.getString("DOC_CODE"));
				((DocValueInteger)rrfData.getDocValue("COM_EDIN")).setValue(((DocValueInteger)bidData.getDocValue("COM_EDIN")).getValue());
			} else {
				rrfData.setString("RRF_SUBM", flow.getComNamm().getString());
			}

			// The stamp text is cut to the RRF_STAM column length so the insert cannot overflow
			// it.
			rrfData.setString("RRF_STAM", UtlString.getSubString(UtlString.n2s(rrfStam), rrfData.getDocValue("RRF_STAM").getTypeInfo().getLength()));
			((DocValueDateTime) rrfData.getDocValue("RRF_DYMS")).setValue(flow.getComCymd().getValue());
			rrfData.setString("RRF_DUCD", flow.getComCucd().getString());
			rrfData.setString("RRF_DUNM", flow.getComCumm().getString());
			((DocValueDateTime) rrfData.getDocValue("RRF_RYMD")).setValue(info.getRymd());
			rrfData.setString("RRF_RUCD", info.getRucd());
			rrfData.setString("RRF_RUNM", info.getRunm());
			// A new matter starts with no view or processing data and PRO_FLAG "0", so
			// updateMatter's PRO_FLAG=0 condition will find it.
			rrfData.setString("RRF_VYMD", null);
			rrfData.setString("RRF_PYMD", null);
			rrfData.setString("RRF_PUCD", null);
			rrfData.setString("RRF_PUNM", null);
			rrfData.setString("RRF_PCNM", "");
			rrfData.setString("PRO_FLAG", "0");
			// FCO_FLAG is "1" when isContact says the assignee must be contacted by other means
			// than mail.
			String fcoFlag = isContact(act) ? "1" : "0";
			rrfData.setString("FCO_FLAG", fcoFlag);
			// SUF_FLAG is "1" when the owner flow has a non-blank MAF_CODE.
			String sufFlag = (UtlString.n2s(act.getOwner().getMafCode().getString()).length() == 0) ? "0" : "1";
			rrfData.setString("SUF_FLAG", sufFlag);
			
			// With PRA_CLAS "3" no matter row is written, but the box's updateRequest below still
			// runs.
			if (act.parent.getPraClas().getString().equals("3")) {
				// 処理区分が3の場合、登録しない。
			} else {
				// 同条件の案件があれば更新、なければ作成
				DocWhere where = new DocWhere(context);
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("USR_CODE")));
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("RRS_CLAS")));
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("FLW_CODE")));
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("ACB_NUMB")));
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrfData.getDocValue("ACT_NUMB")));
				// The update keyed by user, class and action key comes first, so a re-request
				// refreshes the existing row instead of adding a duplicate; an insert happens only
				// when nothing matched.
				if (updateMultiRecord(rrfData, "T_RRF", where) == 0) {
					insert(rrfData, "T_RRF");
				}
			}

			SvcFloActBoxBean actBox = act.getParent();
			// The box service is destroyed in finally, even when updateRequest fails.
			SvcFloActBox svcActBox = actBox.createActBoxService(context);
			try {
				svcActBox.updateRequest(actBox);
			} finally {
				svcActBox.destroy();
			}
			// Commit covers the matter row and the box update together.
			commitTran();
 
		} catch (Exception exception) {
			rollbackTran();
			throw createException("create matter failed.",
					"RDB000-E",
					exception);
		}
	}

	/**
	 * 案件情報を更新します。
	 * 
	 * @param act アクションBean
	 * @param rrfStam 案件名付記
	 * @param rrfPcnm 申請面内容（画面表示のログ内容とは異なる）
	 * @param actPcnm アクション内容
	 * @exception Exception 更新中に例外が発生した場合
	 */
	protected final void updateMatter(SvcFloActBean act, String rrfStam, String rrfPcnm, String actPcnm) throws Exception {
		// Brings pending matter rows up to date after a step, writes the on-screen log when the
		// step ends the action's turn, and refreshes the box request.
		sysLog.debugWrite("SvcFloAct : updateMatter ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		try {
			beginTran();

			// The bound data is read from the flow reached through the box, the same as in
			// createMatter.
			SvcFlowBean flow = act.getParent().getParent();
			// Only these nine columns are set, so user, dates and flags not listed keep their
			// stored values.
			String[] cols = {"RRF_SUBM","RRF_STAM","RRF_PYMD","RRF_PUCD", "RRF_PUNM","RRF_PCNM","PRO_FLAG","DOC_CODE","COM_EDIN"};
			DocDbTable rrfTable = new DocDbTable(context, cols);

			rrfTable.addRowData();
			DocDbRowData rrfData = rrfTable.getRowInfomation();

			// The first bound document refreshes the subject and edition, as in createMatter.
			Enumeration enuBind = flow.getBindData();
			if (enuBind.hasMoreElements()) {
				DocDbRowData bidData = (DocDbRowData)enuBind.nextElement();
				rrfData.setString("RRF_SUBM", bidData.getString("COM_NAMM"));
				rrfData.setString("DOC_CODE", bidData.getString("DOC_CODE"));
				((DocValueInteger)rrfData.getDocValue("COM_EDIN")).setValue(((DocValueInteger)bidData.getDocValue("COM_EDIN")).getValue());
			} else {
				rrfData.setString("RRF_SUBM", flow.getComNamm().getString());
			}
			
			// Both text fields are cut to their column lengths before the update.
			rrfData.setString("RRF_STAM", UtlString.getSubString(UtlString.n2s(rrfStam), rrfData.getDocValue("RRF_STAM").getTypeInfo().getLength()));
			((DocValueDateTime) rrfData.getDocValue("RRF_PYMD")).setValue(act.getActPymd().getValue());
			rrfData.setString("RRF_PUCD", act.getActPucd().getString());
			rrfData.setString("RRF_PUNM", act.getActPunm().getString());
			rrfData.setString("RRF_PCNM", UtlString.getSubString(UtlString.n2s(rrfPcnm), rrfData.getDocValue("RRF_PCNM").getTypeInfo().getLength()));

			// PRO_FLAG is "1" for finished actions and for class 50. For example, a rejecting
			// sender in class 50 closes its matter even though its status is not FIN.
			String proFlag = (act.getStatus() == DocConsts.ACT_STA_FIN) ? "1" : "0";
			rrfData.setString("PRO_FLAG", proFlag);
			if (act.getStaClas().getString().equals("50")) {
				rrfData.setString("PRO_FLAG", "1");
			}

			// 条件の生成。
			DocWhere where = new DocWhere(context);
			// The condition has no USR_CODE, so every user's pending matter for this action key is
			// updated.
			DocValueInterface rrsClas = context.createValue("RRS_CLAS");
			rrsClas.setString("1");
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrsClas));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getFlwCode()));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getAcbNumb()));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getActNumb()));
			// 未処理の案件のみ更新する。
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("PRO_FLAG", "0")));

			// PRA_CLAS "3" actions never got a matter row, so no update is attempted for them.
			if (act.parent.getPraClas().getString().equals("3")) {
				// 処理区分が3の場合、登録しない。
			} else {
				updateMultiRecord(rrfData, "T_RRF", where);
			}
			
			// 画面上のログ
			if ((act.getStatus() == DocConsts.ACT_STA_FIN) ||
					((act.getActData().getString("STA_CLAS").equals("50")) &&
					(act.getStatus() == DocConsts.ACT_STA_NONE))) {
				// The debug line shows the matter text, but T_ACL receives actPcnm; the log is
				// written for finished actions and for class 50 with status NONE.
				sysLog.debugWrite("アクションログ main:[" + rrfPcnm + "]");
				writeLog(act, actPcnm);
			}
					
			SvcFloActBoxBean actBox = act.getParent();
			// The box request is refreshed even when no matter row was touched.
			SvcFloActBox svcActBox = actBox.createActBoxService(context);
			try {
				svcActBox.updateRequest(actBox);
			} finally {
				svcActBox.destroy();
			}
			
			// Matter, log and box update commit together.
			commitTran();

		} catch (Exception exception) {
			rollbackTran();
			throw createException("finish matter failed.",
					"RDB000-E",
					exception);
		}
	}

	/**
	 * 承認条件付き承認のときのメール配信用
	 * 
	 * @param act アクションBean
	 * @param info 遷移情報
	 * @exception Exception 更新中に例外が発生した場合
	 */
	public void approveWithConditionNoticeMail(SvcFloActBean act, SvcFloReqInfo info) throws Exception { }

	/**
	 * 案件用のデータ定義を取得します。
	 * 
	 * @param flwCode フローコード
	 * @param acbNumb アクションボックス番号
	 * @param viewName 取得対象のバインド先ビュー名。
	 * @return 案件データ
	 * @exception Exception 取得中に例外が発生した場合
	 */
	protected final DocDbTable getPxxInfo(String flwCode, String acbNumb, String viewName) throws Exception {
		// Delegates to SvcFlow with the same flow code, box number and view name.
		return getSvcFlow().getPxxInfo(flwCode, acbNumb, viewName);
	}

	/**
	 * 編集対象の書類のチェックを行います。
	 * 
	 * @param act アクションBean
	 * @exception Exception チェック中に例外が発生した場合
	 */
	protected void checkDocuments(SvcFloActBean act) throws Exception {
		// Documents are checked only for box types chosen by isCheckDocumentAction; any other box
		// skips the check.
		if (isCheckDocumentAction(act)) {
			SvcFlow svcFlow = getSvcFlow();
			svcFlow.checkDocuments(act);
		}
	}

	/**
	 * 処理を行うアクションのユーザを選択する場合に処理します。<br>
	 * 必要により、サブクラスで再定義してください。
	 * 
	 * @param act アクションBean
	 * @exception Exception 選択中に例外が発生した場合
	 */
	void checkUsrSelectAction(SvcFloActBean act) throws Exception { }

	/**
	 * 完了しているフローの場合は、「真」を返します。
	 * 
	 * @param act アクションBean
	 * @return true 完了している場合
	 * @exception Exception チェック中に例外が発生した場合
	 */
	protected boolean isFinishedFlow(SvcFloActBean act) throws Exception {
		// Default completion test is the owner flow's own state; subclasses may override it to
		// decide FIN_FLAG differently.
		return act.getOwner().isFinished();
	}

	/**
	 * 処理を行うアクション担当者の情報を、担当者コードから改めて設定します。
	 * 
	 * @param act アクションBean
	 * @exception Exception 設定中に例外が発生した場合
	 */
	protected final void resetProcUserInfo(SvcFloActBean act) throws Exception {
		// The boolean from setProcUserInfo is ignored: a null code clears the fields, and an
		// unknown code leaves them as they were.
		String actPucd = act.getActPucd().getString();
		setProcUserInfo(act, actPucd);
	}
	
	/**
	 * 案件情報を削除します。
	 * 
	 * @param act アクションBean
	 * @exception Exception 削除中に例外が発生した場合
	 */
	private final void deleteMatter(SvcFloActBean act) throws Exception {
		// Removes the action's pending matter rows when the action is reset during a rejection.
		sysLog.debugWrite("SvcFloAct : deleteMatter ("
				+ act.getFlwCode().getString() + ", "
				+ act.getAcbNumb().getString() + ", "
				+ act.getActNumb().getString() + ")");

		try {
			beginTran();

			// 条件の生成。
			DocWhere where = new DocWhere(context);
			// Unlike updateMatter, there is no PRO_FLAG filter, so processed and unprocessed rows
			// for the key are both removed, for every user.
			DocValueInterface rrsClas = context.createValue("RRS_CLAS");
			rrsClas.setString("1");
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrsClas));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getFlwCode()));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getAcbNumb()));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getActNumb()));

			// 処理案件の削除。
			delete("T_RRF", where);

			// Commit of the nested transaction; the caller's rollback still covers the reject as a
			// whole.
			commitTran();

		} catch (Exception exception) {

			rollbackTran();

			throw createException("finish matter failed.",
					"RDB000-E",
					exception);
		}
	}

	/**
	 * 差し戻す処理を実行します。
	 * 
	 * @param act アクションBean
	 * @param target 送信先アクションBean
	 * @param info 遷移情報
	 * @exception Exception 案件データを更新中に例外が発生した場合
	 */
	private void rejectMatter(SvcFloActBean act, SvcFloActBean target, SvcFloReqInfo info) throws Exception {

		// Builds the rejection texts and passes them to updateMatter, for the sender only.
		SvcFloActBoxBean actBox = act.getParent();
		SvcFloActBean sender = info.getSender();

		// Non-senders return here, so their matter rows are left to deleteMatter.
		if (!act.equals(sender)) {
			return;
		}
		Date now = new Date();
		UtlProperty resm = context.getResource();

		// 申請面
		String resMat = FLO_KEY_MAT_REJ;
		// Keys default to plain rejection; "42" and "43" switch to back and re-request.
		String resPcn = FLO_KEY_PCN_REJ;

		if ("42".equals(info.getRejectApcl())) {
			// 差し戻し
			resMat = FLO_KEY_MAT_BACK;
			resPcn = FLO_KEY_PCN_BACK;

		} else if ("43".equals(info.getRejectApcl())) {
			// 再要求
			resMat = FLO_KEY_MAT_REREQ;
			resPcn = FLO_KEY_PCN_REREQ;
		}
		String acbNamm = UtlString.n2s(actBox.getAcbNamm().getString());
		Object[] prmm = new Object[]{acbNamm,now};
		// The stamp and matter texts are formatted with this action's box name and the current
		// time.
		String stam = resm.getFormat(resMat, prmm);
		Object[] objm = new Object[]{acbNamm,now};
		// The same box name and time are used again for the matter text.
		String pcnm = resm.getFormat(resPcn, objm);

		// アクションログ
		String logm = resm.getFormat(resPcn, new Object[] { getRunningActBoxName(act), now });
		// The log text uses the running box's name, which can differ from this action's box. The
		// stamp becomes RRF_STAM, pcnm becomes RRF_PCNM and logm goes to T_ACL.
		updateMatter(act, stam, pcnm, logm);
	}

	/**
	 * ログを作成します。<br>
	 * ログ番号の登録に失敗した場合は、100回リトライを試みます。<br>
	 * リトライしても登録できない場合は、例外をスローします。
	 * 
	 * @param act アクションBean
	 * @param actPcnm アクション内容
	 * @throws Exception 作成中に例外が発生した場合
	 */
	protected final void writeLog(SvcFloActBean act, String actPcnm) throws Exception {
		// Passes isEditDocument=false, so the log takes the action's performed date.
		writeLog(act, actPcnm, false);
	}

	/**
	 * ログを作成します。<br>
	 * ログ番号の登録に失敗した場合は、100回リトライを試みます。<br>
	 * リトライしても登録できない場合は、例外をスローします。
	 * 
	 * @param act アクションBean
	 * @param actPcnm アクション内容
	 * @param isEditDocument 改版非改版時（アクション内容の変更のみ）
	 * @throws Exception 作成中に例外が発生した場合
	 */
	protected final void writeLog(SvcFloActBean act, String actPcnm, boolean isEditDocument) throws Exception {
		// Holds the last database failure, so the final exception carries it as the cause.
		Exception lastExt = null;

		// One transaction spans every attempt: success commits, and exhausting all 100 attempts
		// rolls back.
		beginTran();

		// Log numbers are per flow, so the maximum is read among rows with the same FLW_CODE.
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, act.getFlwCode()));

		for (int i = 0; i < LOG_RETRY_COUNT; i++) {

			try {
				// リトライ時は、最大のログ番号を取得しなおす。
				int aclNumb = getKeepAclNumb();

				// The first attempt trusts a non-zero cached number; retries always re-read the
				// maximum. Example: cache 0 and max 7 writes 8 and caches 8, the next call writes
				// 9, and if that insert throws, the retry reads the current max again.
				if ((getKeepAclNumb() == 0) || (i > 0)) {
					String value = getMaxData("T_ACL", where, "ACL_NUMB");
					aclNumb = Integer.parseInt(value);
				}
				++aclNumb;
				// The number is cached before the insert, so a failed attempt still moves the
				// cache forward.
				setKeepAclNumb(aclNumb);

				DocDbTable table = new DocDbTable(context, "T_ACL");
				table.addRowData();
				DocDbRowData data = table.getRowInfomation();
				data.setString("ACL_NUMB", String.valueOf(aclNumb));
				
				// ログ番号の桁数チェック
				// 桁数を超える場合は、ログを作成しない。
				try {
					// When the number exceeds the ACL_NUMB column's digits, the check throws, the
					// transaction is committed and no log row is written.
					data.getDocValue("ACL_NUMB").check();
				} catch (DocFormInfoException fe) {
					commitTran();
					return; 
				}

				data.setString("FLW_CODE", act.getFlwCode().getString());
				// The text is cut to the ACL_PCNM column length.
				data.setString("ACL_PCNM", UtlString.getSubString(UtlString.n2s(actPcnm), data.getDocValue("ACL_PCNM").getTypeInfo().getLength()));
				// Document edit logs use the record update time, because such edits have no
				// performed date.
				if (isEditDocument) {
					// 改版非改版時
					((DocValueDateTime) data.getDocValue("ACT_PYMD")).setValue(act.getRecUymd().getValue());
				} else {
					((DocValueDateTime) data.getDocValue("ACT_PYMD")).setValue(act.getActPymd().getValue());
				}
				data.setString("ACT_PUCD", act.getActPucd().getString());
				data.setString("ACT_PUNM", act.getActPunm().getString());
				data.setString("ACT_MEMM", act.getActMemm().getString()); // アクションメモ
				data.setString("SEC_NAMM", act.getActSenm().getString()); // 部署名

				// An application-type action without a performed date (the request stage) stores
				// no login id, IP address or reason.
				if(act instanceof SvcFloAppActBean && (UtlString.n2s(act.getActPymd().getString())).length() <= 0 ){
					// 申請時はおさえない
					data.setString("LOG_LGCD", null);
					data.setString("LOG_IPAD", null);
					data.setString("LOG_REAS", null);
				}else{
					data.setString("LOG_LGCD", context.getAccount().getLoginId());
					data.setString("LOG_IPAD", context.getAccount().getIpAddress());
					data.setString("LOG_REAS", act.getAppReason());
				}

				// A duplicate number or other database error here goes to the catch and leads to
				// another attempt.
				insert(data, "T_ACL");
				
				commitTran();
				return;

			} catch (DocDbException dbe) {
				// Only DocDbException is retried; other exception types leave the loop at once.
				lastExt = dbe;
			}
		}

		// Reached only after all 100 attempts have failed with database errors.
		rollbackTran();
		throw createException("write log failed.",
				"RDB000-E",
				lastExt);
	}
	
	/**
	 * 現在実行を行っているアクションボックスの名称を取得します。
	 * 
	 * @param act アクションBean
	 * @return アクションボックスの名称
	 */
	protected final String getRunningActBoxName(SvcFloActBean act) {
		// The action's own box is the fallback when no box is running.
		SvcFloActBoxBean actBox = act.getParent();
		
		SvcFlowBean flowBean = act.getParent().getParent();
		SvcFloActBoxBean runActBox; // 現在実行を行っているアクションボックス
		// A negative running index means the flow has no running box.
		if (flowBean.getRunningActBox() >= 0) {
			runActBox = flowBean.getActBox(flowBean.getRunningActBox());
			
		} else {
			runActBox = actBox;
		}
		
		// A null box name becomes the n2s result, so callers always get a String.
		return UtlString.n2s(runActBox.getAcbNamm().getString());
	}

	/**
	 * 書類チェックを行うアクションだった場合は「真」を返します。
	 * 
	 * @param act アクションBean
	 * @return true 書類チェックを行うアクションの場合
	 */
	private final boolean isCheckDocumentAction(SvcFloActBean act) throws Exception {

		// Box type alone decides the check, except for the disposition-type box.
		SvcFloActBoxBean actBox = act.getParent();

		// Application and creation boxes always check their documents.
		if (actBox instanceof SvcFloAppActBoxBean || actBox instanceof SvcFloCreActBoxBean) {

			return true;
		} else {
			if (actBox instanceof SvcFloDisActBoxBean) {

				String acbPflg = UtlString.n2s(actBox.getAcbPflg().getString());

				// A SvcFloDisActBoxBean checks only when ACB_PFLG is "1" or "2"; every other box
				// type returns false.
				if (acbPflg.equals("1")) {
					return true;
				}

				if (acbPflg.equals("2")) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 案件用のデータ定義を取得します。
	 * 
	 * @param flwCode フローコード
	 * @param acbNumb アクションボックス番号
	 * @param viewName 取得対象のバインド先ビュー名。
	 * @return 案件データ
	 * @exception Exception 取得中に例外が発生した場合
	 */
	@Deprecated
	public DocDbTable getPxxInfoNoCache(String flwCode, String acbNumb, String viewName) throws Exception {
		// Always throws; use getPxxInfo instead.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * 申請・承認用アクションデータを取得
	 * 
	 * @param table アクションボックステーブル
	 * @param actBox アクションボックスBean
	 * @param allPxxActDatas 申請・承認系の全アクションボックステーブル
	 * @throws Exception 取得中に例外が発生した場合
	 */
	protected final void selectPxxActData(DocDbTable table, SvcFloActBoxBean actBox
			, Hashtable<String, DocDbTable> allPxxActDatas) throws Exception {
		// The cache is keyed by the target table's name, and a table for that name must already be
		// cached.
		DocDbTable kindPxxActDatas = allPxxActDatas.get(table.getTableName());
		boolean isSearchOk = false;
		
		// 一時格納テーブルから値がある間で取得する。
		kindPxxActDatas.rowFirst();
		// Copies every cached row whose flow code and box number match the box into the target
		// table. Rows are sorted, so scanning stops at the first mismatch after a match.
		while (!kindPxxActDatas.isEndOfRow()) {
			if (kindPxxActDatas.getString("FLW_CODE").equals(actBox.getFlwCode().getString())
					&& ((DocValueInteger)kindPxxActDatas.getDocValue("ACB_NUMB")).getValue() == ((DocValueInteger)actBox.getAcbNumb()).getValue()) {
				
				isSearchOk = true;
				table.addRowData();
				// Each match adds a new row to the target table and copies the cached row's data
				// into it.
				table.setRowInfomation(kindPxxActDatas.getRowInfomation());
				
			} else if (isSearchOk){
				// ソート済なので、先の行の確認は行わない。
				return;
			}
			// The cursor on the shared cached table moves forward, and rowFirst at the start
			// resets it for the next call.
			kindPxxActDatas.rowNext();
		}
	}

}
