/*
 * Builds the data behind the flow master detail screen and keeps a flow row in T_FLW consistent
 * with its action boxes, actions, action properties and related rows in T_ACB, T_ACT, T_PCR,
 * T_PAP, T_PDI, T_PST, T_BID, T_ACR and T_CAF. A SvcFlmDtlBean is created either empty with
 * defaults or loaded from the database, then checked and written back by insertFlmDtl,
 * updateFlmDtl, copyFlmDtl or deleteFlmDtl. Action-box storage goes through a SvcFlmActBox fetched
 * via getSvcFlmActBox, and new flow codes come from SvcAutoNumber with the "FM" class. Delete,
 * copy and update run their permission or reference check first and only then call beginTran, and
 * their catch blocks call rollbackTran before wrapping the error with "RDB000-E". When the integer
 * property /common/updatelog is non-zero and a change reason is given, row snapshots go through
 * the shared svcAuditTrail and a header row is inserted into T_MLM.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.audittrail.SvcAuditTrail;
import com.belnonex.pd.svc.audittrail.SvcAuditTrailFactory;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.autonumber.SvcAutoNumberFactory;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cominfo.SvcComInfo;
import com.belnonex.pd.svc.cominfo.SvcComInfoFactory;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.svc.server.SvcServerMaster;
import com.belnonex.pd.svc.server.SvcServerMasterFactory;
import com.belnonex.pd.utl.UtlString;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * フローマスタ詳細データのサービスクラスです。<br>
 * フローマスタ詳細画面でのDB処理を担当します。
 */
public class SvcFlmDtl extends SvcCom implements DocDbTableConsts {

	/** 自動採番区分 */
	private static final String FLM_ANM_CLAS = "FM";

	/** 社員区分（初期值） */
	@Deprecated
	private static final String COM_EDIN_INIT = "1";

	/** 身分区分（初期值） */
	@Deprecated
	private static final String COM_EDIM_INIT = "1";

	/** 表示順序（初期值） */
	private static final String DSP_ORDR_INIT = "100";

	/** ステータス区分（初期值） */
	private static final String STA_CLAS_INIT = "00";

	/** フローアウトライン区切り文字 */
	private static final String FLM_OUTLINE_DELM = " > ";

	/**
	 * Placed between boxes of one concurrent group, that is, boxes whose ACB_OFLG is "1", in the
	 * outline built by createFlwOutline.
	 */
	private static final String FLM_OUTLINE_CONDELM = " , ";

	/**
	 * Opens a concurrent group in the outline. It follows the resource text looked up from the
	 * opening box's getAcbClasUrl.
	 */
	private static final String FLM_OUTLINE_CONSTART = " ( ";

	/**
	 * Closes a concurrent group. It is written after the first box following a "1" flag whose own
	 * flag is not "1", or at the end of the list.
	 */
	private static final String FLM_OUTLINE_CONEND = " ) ";

	/** 監査証跡対象カラム */
	@Deprecated
	private static final String[] AUDIT_TRAIL_COLS = new String[]{
		"LOG_PYMD", "LOG_CYMD", "LOG_CODE", "LOG_CLAS" };

	/**
	 * Created once in the constructor and shared by all audit helpers. It builds both the detail
	 * log rows and the T_MLM header table.
	 */
	private SvcAuditTrail svcAuditTrail = null;
	/**
	 * Action-box classes that createFlmDtl() creates, in this order, for a new flow. These match
	 * the first two rules in checkFlmDtl: the first box must be class "10", and some box must be
	 * class "90".
	 */
	private String[] initCreateAcb = new String[]{"10", "90"};

	/**
	 * フローマスタ詳細SvcFlmDtlクラスのインスタンスを取得します。
	 * @param context 業務処理用コンテキスト
	 * @exception Exception 例外
	 */
	SvcFlmDtl(DocContext context) throws Exception{
		// The context handed to SvcCom is the one every method later uses for typed values,
		// resources, the account and properties.
		super(context);

		// Enables automatic maintenance of registrant and updater fields for this service's own
		// writes. getSvcComInfo sets the same switch on SvcComInfo.
		setAutoUpdField(true);
		// A single audit service instance serves this object, so all audit rows of one operation
		// are written through it.
		svcAuditTrail = SvcAuditTrailFactory.create(context);
	}


	/**
	 * 既定のデータを持つ新規フローマスタのDTOを作成します。
	 *
	 * @exception Exception 例外
	 */
	public SvcFlmDtlBean createFlmDtl() throws Exception
	{
		// Builds an unsaved T_FLW row in memory only. Nothing reaches the database here, and
		// FLW_CODE is not set until insertFlmDtl assigns one.
		try{
			DocDbTable flwTable = new DocDbTable(context, "T_FLW");
			flwTable.addRowData();
			DocDbRowData flwData = flwTable.getRowInfomation();
			// The default name comes from a resource key. GRP_CGCD is taken from the logged-in
			// account, so the new flow belongs to the user's company.
			flwData.setString("COM_NAMM",
		                      context.getResource().getValue("/str/tflmf020/common/newflmname"));
			flwData.setString("GRP_CGCD",
					          context.getAccount().getCompanyCode());
			// DSP_ORDR and STA_CLAS start from the class constants, and updateFlmDtl drops both
			// columns from its update, so an edit does not change them.
			flwData.setString("DSP_ORDR",
					          DSP_ORDR_INIT);
			flwData.setString("STA_CLAS",
					          STA_CLAS_INIT);
			// NEW_FLAG and FLW_CFLG start at "1", and the ABO, SUF and UCC flags start at "0".
			// updateFlmDtl removes NEW_FLAG and ABO_FLAG before updating, so those two keep their
			// insert-time values.
			flwData.setString("NEW_FLAG",
							  "1");
			flwData.setString("ABO_FLAG",
							  "0");
			flwData.setString("SUF_FLAG",
			                  "0");
			flwData.setString("UCC_FLAG",
			                  "0");
			flwData.setString("FLW_CFLG",
							  "1");

			SvcFlmDtlBean flmDtlBean = new SvcFlmDtlBean(flwData);
			// Creates one action box per entry of initCreateAcb through SvcFlmActBox.createActBox,
			// in array order. A new flow therefore starts with a "10" box followed by a "90" box.
			for (int i = 0; i < initCreateAcb.length; i++)
			{
				SvcFlmActBoxBean creAcbBean = getSvcFlmActBox().createActBox(initCreateAcb[i]);
				flmDtlBean.addActBoxs(creAcbBean);
			}
			// Marks the first box as current. copyTempActBox inserts copied boxes starting at this
			// index.
			flmDtlBean.setActBoxIndex(0);
			return flmDtlBean;

		}catch(Exception e){
			// Any failure, including one from the action-box service, is rethrown wrapped with
			// RDB000-E.
			throw createException("creating of new flow master informations failed.",
					              "RDB000-E", e);
		}
	}

	/**
	 * 指定されたフローコードのフローマスタ詳細情報をDBから取得し、DTOを作成します。
	 *
	 * @param flwCode フローコード
	 *
	 * @exception Exception 例外
	 */
	public SvcFlmDtlBean createFlmDtl(String flwCode) throws Exception{

		try{
			// getFlmDtlView throws when no T_FLW row matches, so this method never returns a bean
			// for an unknown code. That error is wrapped once more here.
			DocDbRowData flwData = getFlmDtlView(flwCode);

			SvcFlmDtlBean svcFlmDtlBean = new SvcFlmDtlBean(flwData);

			// Action boxes are loaded separately by flow code, so the bean ends up holding both
			// the flow row and its ordered box list.
			svcFlmDtlBean.setActBoxs(getSvcFlmActBox().selectActBoxs(flwCode));
			return svcFlmDtlBean;
		}catch(Exception e){
			throw createException("creating of flow master informations failed.",
					              "RDB000-E", e);
		}
	}

	/**
	 * フローマスタ詳細情報の登録処理を行います。
	 *
	 * @param bean フローマスタ詳細画面データクラス
	 * @exception Exception 例外
	 * @deprecated
	 */
	@Deprecated
	public void flmDtlRegist(SvcFlmDtlBean bean, String chgReason) throws Exception{

		// A non-blank FLW_CODE means a stored flow and goes to updateFlmDtl. A null or
		// whitespace-only code means a new flow, and insertFlmDtl assigns a fresh code.
		if (bean.getFlwCode().getString() != null &&
			!bean.getFlwCode().getString().trim().equals("")){
			updateFlmDtl(bean, chgReason);
		}
		else{
			insertFlmDtl(bean, chgReason);
		}
	}

	/**
     * <pre>
     * フローマスタ詳細情報の削除チェック処理を行います。
     * 　削除対象のフローコードが他のグループのフローに存在する場合、
     * 　または管理者権限以外のロールにより実行されている場合は
     * 　　例外（DocSvcException：SVC020-E）をスローします。
     * 　強制削除でない場合、削除対象フローを参照しているフロー・基本申請が
     * 　存在すればメッセージを追加して false を返します。
     * </pre>
     *
     * @param flwCode フローコード
     * @param isForce 強制削除するかどうか
     * @return 削除可能かどうか
     * @exception Exception 例外
     */
    public boolean checkDeleteFlmDtl(String flwCode, boolean isForce) throws Exception
    {
        // Typed by the FLW_CODE column, so it can match the flow row in both T_FLW and T_OFLW.
        DocValueInterface comCode = context.createValue("FLW_CODE");
        comCode.setString(flwCode);

        DocAccount account = context.getAccount();

        // Group administrators (isAdm), and users whose getUserAuthExp is "1", may delete only
        // flows of their own company. The where clause finds rows with this code under another
        // GRP_CGCD. Accounts that fail this first test but pass isSysAdm skip the group check, and
        // every other account gets SVC020-E.
        if (account.isAdm() || account.getUserAuthExp().equals("1"))
        {
            DocValueInterface grpCgcd = context.createValue("GRP_CGCD");
            grpCgcd.setString(account.getCompanyCode());

            DocWhere where = new DocWhere(context);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comCode));
            where.and(new DocWhereCompare(context, DocWhereCompare.NE, grpCgcd));

            // T_OFLW is counted only when T_FLW has no match. For example, 0 rows in T_FLW and 2
            // rows in T_OFLW still give a count of 2 and throw.
            int count = getRecCount("T_FLW", where);

            if (count <= 0)
            {
                count = getRecCount("T_OFLW", where);
            }

            if (count > 0)
            {
                throw new DocSvcException("SVC020-E");
            }
        }
        else if (!account.isSysAdm())
        {
            throw new DocSvcException("SVC020-E");
        }

        // 強制削除の場合は、以降のチェックなし
        if (isForce)
        {
            return true;
        }

        // The remaining checks look for rows whose FLW_MCOD points at the flow being deleted.
        DocValueInterface flwMcod = context.createValue("FLW_MCOD");
        flwMcod.setString(flwCode);

        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwMcod));

        DocDbTable flwTable = new DocDbTable(context, "T_FLW");
        // The trailing 0 and 10 bound the rows read for messages, so at most ten DEL160-I messages
        // naming the referring FLW_CODE are added. The checks stop at the first table with a hit,
        // in the order T_FLW, T_PAP, T_OFLW, T_OPAP.
        select(flwTable, "T_FLW", where, null, null, 0, 10);
        if ( flwTable.getRowCount() > 0 )
        {
            flwTable.rowFirst();
            while( !flwTable.isEndOfRow() )
            {
                Object[] params = new Object[]{flwTable.getString("FLW_CODE")};
                context.addMessage(new DocMessage("DEL160-I", params));

                flwTable.rowNext();
            }
            return false;
        }

        DocDbTable papTable = new DocDbTable(context, "T_PAP");
        select(papTable, "T_PAP", where, null, null, 0, 10);
        if ( papTable.getRowCount() > 0 )
        {
            papTable.rowFirst();
            while( !papTable.isEndOfRow() )
            {
                // For application rows the message parameter joins FLW_CODE and ACB_NUMB with a
                // space. For example, code "FM01" and number "3" give "FM01 3". String.valueOf
                // turns a null code into "null".
                Object[] params = new Object[]{new StringBuilder(String.valueOf(papTable.getString("FLW_CODE"))).append(" ").append(papTable.getString("ACB_NUMB")).toString()};
                context.addMessage(new DocMessage("DEL190-I", params));

                papTable.rowNext();
            }
            return false;
        }

        // T_OFLW and T_OPAP are checked the same way, and only after T_FLW and T_PAP found
        // nothing.
        DocDbTable oflwTable = new DocDbTable(context, "T_OFLW");
        select(oflwTable, "T_OFLW", where, null, null, 0, 10);
        if ( oflwTable.getRowCount() > 0 )
        {
            oflwTable.rowFirst();
            while( !oflwTable.isEndOfRow() )
            {
                Object[] params = new Object[]{oflwTable.getString("FLW_CODE")};
                context.addMessage(new DocMessage("DEL160-I", params));

                oflwTable.rowNext();
            }

            return false;
        }

        DocDbTable opapTable = new DocDbTable(context, "T_OPAP");
        select(opapTable, "T_OPAP", where, null, null, 0, 10);
        if ( opapTable.getRowCount() > 0 )
        {
            opapTable.rowFirst();
            while( !opapTable.isEndOfRow() )
            {
                Object[] params = new Object[]{new StringBuilder(String.valueOf(opapTable.getString("FLW_CODE"))).append(" ").append(opapTable.getString("ACB_NUMB")).toString()};
                context.addMessage(new DocMessage("DEL190-I", params));

                opapTable.rowNext();
            }

            return false;
        }

        // Reached only when none of the four tables holds a referring row.
        return true;
    }

    /**
     * <pre>
     * 指定されたグループ配下のフローマスタを対象に
     * 削除処理を行います。
     * （強制削除）
     * </pre>
     *
     * @param cmpCode グループコード
     * @param chgReason 更新事由
     *
     * @return 削除の成否
     *
     * @throws Exception
     */
    public final boolean forceDeleteForCompany(String cmpCode, String chgReason)
            throws Exception
    {
        // Stays true only if every deleteFlmDtl call returns true. A false result is recorded, but
        // the loop goes on with the remaining flows.
        boolean isOk = true;
        // The table is built from a column list holding only FLW_CODE, so only the code is read
        // for each flow.
        DocDbTable table = new DocDbTable(context, new String[]{"FLW_CODE"});

        DocWhere docWhere = new DocWhere(context);
        DocValueInterface grpCgcdValue = context
                .createValue("GRP_CGCD");
        grpCgcdValue.setString(cmpCode);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCgcdValue));
        // Restricts the rows to the given company and to codes matched by a LIKES pattern on the
        // auto-number class "FM".
        docWhere.and(new DocWhereLike(context, "FLW_CODE",
                FLM_ANM_CLAS, DocWhereLike.LikeType.LIKES));

        // サブフローフラグ順にソートして取得
        DocOrder docOrder = new DocOrder(context);
        docOrder.add("SUF_FLAG");

        select(table, "T_FLW", docWhere, null, docOrder);

        table.rowFirst();
        while(! table.isEndOfRow()){
            // isForce is true, so the reference checks are skipped. The permission check in
            // checkDeleteFlmDtl still runs, and if it throws, the loop ends with that exception.
            if (!deleteFlmDtl(table.getString("FLW_CODE"), chgReason, true)){
                isOk = false;
            }
            table.rowNext();
        }
        return isOk;
    }

	/**
     * フローマスタ詳細をDBから削除します。
     *
     * @param flwCode フローコード
     * @param chgReason 更新事由
     * @param isForce 強制削除フラグ
     * @return 削除したかどうか
     *
     * @exception Exception 例外
     */
    public boolean deleteFlmDtl(String flwCode, String chgReason, boolean isForce) throws Exception
    {
		// A false result from the reference check returns before any transaction is opened.
		// Permission failures come out as an unwrapped DocSvcException.
		if (!checkDeleteFlmDtl(flwCode, isForce)){
			return false;
		}
		// The log line is written before beginTran, so it appears even when the delete later rolls
		// back.
		context.getSysLog().write("deleteFlmDtl（フローマスタ削除） FLW_CODE=" + flwCode);

		try{
			boolean blnRet = true;
			beginTran();

			DocValueInterface docValue
							= context.createValue("FLW_CODE");
			docValue.setString(flwCode);
			DocWhere docWhere = new DocWhere(context);
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));

            // T_CAF stores the flow code in COM_CODE, so it needs its own where clause.
            DocValueInterface docComCodeValue
                = context.createValue("COM_CODE");
            docComCodeValue.setString(flwCode);
            DocWhere docComCodeWhere = new DocWhere(context);
            docComCodeWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docComCodeValue));

			DocDbTable flwTable = null;
			DocDbTable cafTable = null;
            DocDbTable acrTable = null;
			DocDbTable pstTable = null;
			DocDbTable pdiTable = null;
			DocDbTable papTable = null;
			DocDbTable pcrTable = null;
			DocDbTable actTable = null;
			DocDbTable acbTable = null;

			// 管理情報作成フラグ
			if (context.getProperty().getInteger("/common/updatelog", 0) != 0 && chgReason != null){
				flwTable = new DocDbTable(context, "T_FLW");
				select(flwTable, flwTable.getTableName(), docWhere, null, null);
	            cafTable = new DocDbTable(context, "T_CAF");
	            select(cafTable, cafTable.getTableName(), docComCodeWhere, null, null);
	            acrTable = new DocDbTable(context, "T_ACR");
	            select(acrTable, acrTable.getTableName(), docWhere, null, null);
				pstTable = new DocDbTable(context, "T_PST");
				select(pstTable, pstTable.getTableName(), docWhere, null, null);
				pdiTable = new DocDbTable(context, "T_PDI");
				select(pdiTable, pdiTable.getTableName(), docWhere, null, null);
				papTable = new DocDbTable(context, "T_PAP");
				select(papTable, papTable.getTableName(), docWhere, null, null);
				pcrTable = new DocDbTable(context, "T_PCR");
				select(pcrTable, pcrTable.getTableName(), docWhere, null, null);
				actTable = new DocDbTable(context, "T_ACT");
				select(actTable, actTable.getTableName(), docWhere, null, null);
				acbTable = new DocDbTable(context, "T_ACB");
				select(acbTable, acbTable.getTableName(), docWhere, null, null);
			}

			// フローアクションボックスデータの削除
			delete("T_ACB", docWhere);
			// Child tables are deleted first and T_FLW last. T_BID rows are deleted but are not
			// read for the audit trail.
			delete("T_ACT", docWhere);
			delete("T_PCR", docWhere);
			delete("T_PAP", docWhere);
			delete("T_PDI", docWhere);
			delete("T_PST", docWhere);
			delete("T_BID", docWhere);
            delete("T_ACR", docWhere);

		    delete("T_CAF", docComCodeWhere);

			// フローデータの削除
			int delCntFlw = delete("T_FLW", docWhere);

			// The expected count is 1. If checkUpdateCount throws, the catch rolls back the child
			// deletes as well.
			checkUpdateCount(1, delCntFlw, "T_FLW");

			// 管理情報の作成
			// 管理情報作成フラグ
			if (context.getProperty().getInteger("/common/updatelog", 0) != 0 && chgReason != null){
				// The two arrays are parallel: datas[i] is logged under the table name tables[i],
				// so their order must match.
				DocDbTable[] datas = new DocDbTable[]{
					flwTable, cafTable, acrTable, pstTable,
					pdiTable, papTable, pcrTable, actTable,
					acbTable
				};
				String[] tables = new String[]{
					"T_FLW", "T_CAF", "T_ACR", "T_PST",
					"T_PDI", "T_PAP", "T_PCR", "T_ACT",
					"T_ACB"
				};
				// Detail rows are logged as "DEL" under the flow code, then one T_MLM header row
				// carries the change reason.
				insertAuditTrail(datas, tables, flwCode, "DEL");
				insertAuditTrailMlmTable(flwCode, "DEL", chgReason);
			}

			commitTran();

			return blnRet;

		}catch(Exception e){
			// Rolling back before wrapping undoes any child rows already deleted.
			rollbackTran();
			throw createException("delete of flow master detail data failed.",
		                          "RDB000-E", e);
		}
    }

	/**
     * フローコピーが可能かどうかを判定します。
     * コピー元が自グループのもの以外やユーザー・システム管理
     * 以外の権限ではコピーできないようにします。
     *
     * @param flwCode コピー対象のフローCD
     * @exception Exception 例外
     */
    public void checkCopyFlmDtl(String flwCode) throws Exception{

        DocValueInterface comCode = context.createValue("FLW_CODE");
        comCode.setString(flwCode);

    DocAccount account = context.getAccount();

    // Same permission shape as the delete check. Here a source flow owned by the fixed group code
    // held in sysComp may also be copied, besides one owned by the user's own company. A flow
    // owned by any other group gives SVC022-E.
    if(account.isAdm() || account.getUserAuthExp().equals("1")) {
        DocValueInterface grpCgcd
                = context.createValue("GRP_CGCD");
        grpCgcd.setString(account.getCompanyCode());

        DocValueInterface sysComp
                = context.createValue("GRP_CGCD");
        // sysComp is typed by GRP_CGCD so it compares against the same column as grpCgcd.
        sysComp.setString("GR00000051");

        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comCode));
        where.and(new DocWhereCompare(context, DocWhereCompare.NE, grpCgcd));
        where.and(new DocWhereCompare(context, DocWhereCompare.NE, sysComp));

        // Only T_FLW is counted here. The delete check also looks at T_OFLW.
        int count = getRecCount("T_FLW", where);
        if(count > 0) {
                throw new DocSvcException("SVC022-E");
        }
    }
    else if(!account.isSysAdm()) {
        throw new DocSvcException("SVC022-E");
    }

    }

    /**
     * フローマスタ詳細をDBにコピーします。
     *
     * @param flwCode フローコード
     * @param chgReason 更新事由
     * @exception Exception 例外
     */
    public void copyFlmDtl(String flwCode, String chgReason) throws Exception{

		// The permission check runs before beginTran, so a refusal throws SVC022-E unwrapped.
		checkCopyFlmDtl(flwCode);

		try{
			beginTran();

			DocValueInterface docValue
							= context.createValue("FLW_CODE");
			docValue.setString(flwCode);
			DocWhere docWhere = new DocWhere(context);
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));

			// Loads the source flow with its action boxes. bean.clear() is then called before the
			// name and group are changed, and insertFlmDtl later assigns a fresh code and fresh
			// audit fields.
			SvcFlmDtlBean bean = createFlmDtl(flwCode);

            bean.clear();
            DocValueInterface value = bean.getComNamm();
            String str = value.getString();
            // The copy prefix comes from a resource and is placed in front of a non-empty name.
            // The result is cut with UtlString.getSubString to the COM_NAMM length from the
            // value's type info. A null or empty name gets no prefix.
            String copyStr = UtlString.n2s(context.getResource().getValue("/str/copy/addchar"));
            if(UtlString.n2s(str).length()>0) {
                str = copyStr.concat(UtlString.n2s(str));
                str =
                    UtlString.getSubString(str,
                                           value.getTypeInfo().getLength());
            }

            value.setString(str);
            // The copy is owned by the current user's company, whatever group owned the source.
            bean.getGrpCgcd().setString(context.getAccount().getCompanyCode());

			// insertFlmDtl writes the new FM code into bean, so bean.getFlwCode() returns the
			// target code from here on.
			insertFlmDtl(bean, chgReason);

			// コピー補足情報の取得と登録(SvcFlow)
			SvcFlow svcFlow = SvcFlowFactory.create(context);
			// This call must come after insertFlmDtl, because the target code exists only after
			// the insert.
			svcFlow.copyCopyRel(flwCode, bean.getFlwCode().getString());

	         // Logs the copied T_ACR rows as "INS" under the new code. insertFlmDtl has already
	         // logged the flow row, the boxes and the actions.
	         if(context.getProperty().getInteger("/common/updatelog",0) != 0 && chgReason != null){

	             // 管理情報の作成
	             insertCopyRelAuditTrail(bean.getFlwCode().getString(), "INS");
	         }

			commitTran();

		}catch(Exception e){
			// The rollback covers both the insert and the copied relations. insertFlmDtl's own
			// catch also clears the bean's FLW_CODE.
			rollbackTran();
			throw createException("copy of flow master detail data failed.",
				          		  "RDB000-E", e);
		}
	}

    /**
     * 指定されたフローコードの指定したアクションボックス
     * をフローマスタ詳細のアクションボックスに追加を行います。<br>
     * 対象のアクションボックスが存在しない場合は
     * DocSvcException「SVC010-E」をスローします。<br>
     *
     * @param flwCode フローコード
     * @param acbNumb フローアクションボックスNo.
     * @param bean 画面よりの受信要求の DTO
     *
     * @exception Exception 例外
     * @deprecated
     */
    @Deprecated
    public void copyTempActBox(String flwCode, int acbNumb, SvcFlmDtlBean bean) throws Exception{
		// Each fetched box loses its identity: flow code null, and ACB_NUMB, ACB_TFLG and ACB_ORDR
		// set to "0". Each is also marked edited, so updateFlmDtl treats it as a new box and
		// numbers it.
		Vector actBoxs = getSvcFlmActBox().selectConActBoxs(flwCode, acbNumb);
		if (actBoxs != null && actBoxs.size() > 0){
			// idx++ keeps the source order. For example, a current index of 2 and three boxes
			// places them at 2, 3 and 4.
			int idx = bean.getActBoxIndex();
			for (Enumeration enume = actBoxs.elements();enume.hasMoreElements();){
				SvcFlmActBoxBean acbBean = (SvcFlmActBoxBean)enume.nextElement();
				acbBean.clear();
				acbBean.getFlwCode().setString(null);
				acbBean.getAcbNumb().setString("0");
				acbBean.getAcbTflg().setString("0");
				acbBean.getAcbOrdr().setString("0");
				acbBean.setEditStatus(true);
				bean.insertActBox(acbBean, idx++);
			}
		} else{
			// A null or empty result gives SVC010-E.
			throw new DocSvcException("SVC010-E");
		}
	}

    /**
     * フローマスタ詳細情報をチェックします。
     *
     * @param bean フローマスタ詳細画面データクラス
     * @exception Exception 例外
     */
    public void checkFlmDtl(SvcFlmDtlBean bean) throws Exception{

		// An empty list makes elementAt(0) throw ArrayIndexOutOfBoundsException, so callers must
		// pass at least one box.
		Vector actBoxs = bean.getActBoxs();

		SvcFlmActBoxBean acbBean = (SvcFlmActBoxBean)actBoxs.elementAt(0);
		if(!acbBean.getAcbClas().getString().equals("10")) {
		    throw new DocSvcException("SVC012-E");
		}

		// checkAcbClas reads the enumeration to its first match. A list with no "90" box gives
		// SVC013-E.
		if (!checkAcbClas(actBoxs.elements(), "90")){
			throw new DocSvcException("SVC013-E");
		}

		// Becomes true once a "90" box is seen. Every later box must then be class "30": a second
		// "90" gives SVC016-E, tested before the SVC014-E rule.
		boolean acbStrFlag = false;
		for (int i = 0; i < actBoxs.size(); i++){
			acbBean = (SvcFlmActBoxBean)actBoxs.elementAt(i);
			String acbClas = acbBean.getAcbClas().getString();

			if (acbStrFlag && acbClas.equals("90")){
				throw new DocSvcException("SVC016-E");
			}

			if (acbStrFlag && !acbClas.equals("30")){
				throw new DocSvcException("SVC014-E");
			}

			// A box with ACB_OFLG "1" opens a concurrent group. The inner loop advances the shared
			// index i, and each following box must have the opener's class (SVC015-E) until a box
			// with flag "0" closes the group. For example, 30/1, 30/1, 30/0 passes, while 30/1,
			// 40/0 throws. The outer i++ then moves past the closing box.
			if (acbBean.getAcbOflg().getString().equals("1")){
				for(i++; i < actBoxs.size(); i++){
					acbBean = (SvcFlmActBoxBean)actBoxs.elementAt(i);
					String conAcbClas = acbBean.getAcbClas().getString();
					if (!acbClas.equals(conAcbClas)){
						throw new DocSvcException("SVC015-E");
					}
					if (acbBean.getAcbOflg().getString().equals("0")){
						break;
					}
				}
				// i equals the size only when the inner loop ran off the end without finding a
				// closing "0", so the group is left open.
				if (i == actBoxs.size()){
					throw new DocSvcException("SVC018-E");
				}
			}

			// Uses the opener's class, so a group of "90" boxes also switches on the rule that
			// only "30" boxes may follow.
			acbStrFlag = (acbClas.equals("90")) ? true: acbStrFlag;

		}

	}
    
    /**
     * Consumes the enumeration up to the first box of the given class. It returns false for an
     * empty enumeration.
     */
    private boolean checkAcbClas(Enumeration actBoxs, String acbClas) {
        SvcFlmActBoxBean bean;
        for(;actBoxs.hasMoreElements();) {
            bean = (SvcFlmActBoxBean) actBoxs.nextElement();
            if(bean.getAcbClas().getString().equals(acbClas)) {
                return true;
            }
        }
        return false;
    }
    
	/**
	 * 作成アクションで使用する全ての文書マスタに対応付けられている
	 * サーバコードの一覧を取得します。
	 * @param bean フローマスタ詳細画面データクラス
	 * @return 使用可能なサーバコード
	 * @exception Exception 例外
	 * @deprecated
	 */
	@Deprecated
	private Set getEnableServerCodeList(SvcFlmDtlBean bean) throws Exception
	{
		// Returns server codes that serve every document master used by the creation actions. An
		// empty set is returned when there are no codes, no T_DSR rows, or any code without a
		// T_DSR row.
		Set svrList = new HashSet();

		Vector docMcodList = getDocMasterCodeList(bean);
		if (docMcodList.size() == 0) {
			return svrList;
		}

		DocWhere where = new DocWhere(context);
        where.and(new DocWhereIn(context, "DOC_MCOD",
        		docMcodList));

        DocOrder order = new DocOrder(context);
        order.add("DOC_MCOD");

		DocDbTable table = new DocDbTable(context, "T_DSR");
        select(table, table.getTableName(), where, null, order);

        if (table.getRowCount() <= 0) {
        	return svrList;
        }

		// A linear scan of all T_DSR rows for each requested code. The first missing code ends the
		// method with the empty set.
		for(int i=0; i<docMcodList.size(); i++) {
			String docMcod = ((DocValueInterface)docMcodList.get(i)).getString();

			boolean isExist = false;
	        table.rowFirst();
	        while(!table.isEndOfRow()){
	        	if (table.getString("DOC_MCOD").equals(docMcod)){
	        		isExist = true;
	        		break;
	        	}
	        	table.rowNext();
	        }

			if (!isExist) {
	        	return svrList;
			}
		}

        // Counts the T_DSR rows per server and compares that count with the number of distinct
        // document codes. For example, rows (A,S1), (A,S2) and (B,S1) give S1 a count of 2, which
        // equals the 2 distinct codes, so only S1 is returned. This assumes each document-server
        // pair appears once.
        Set domSet = new HashSet();
        Map svrMap = new HashMap();
        table.rowFirst();
        while(!table.isEndOfRow()) {
      		String docMcod = table.getString("DOC_MCOD");
      		String svrCode = table.getString("SVR_CODE");

        	domSet.add(docMcod);

            Integer count = (Integer) svrMap.get(svrCode);
            if (count == null) {
            	count = new Integer(1);
            } else {
            	count = new Integer(count.intValue() + 1);
            }
            svrMap.put(svrCode, count);

            table.rowNext();
        }

        int domCount = domSet.size();
        for(Iterator i=svrMap.keySet().iterator(); i.hasNext(); ) {
        	String svrCode = (String)i.next();
        	int svrCount = ((Integer)svrMap.get(svrCode)).intValue();

        	if (svrCount == domCount) {
        		svrList.add(svrCode);
        	}
        }

		return svrList;

	}

	/**
	 * 作成アクションボックスの作成アクションから文書マスタコードの一覧を取得します。
	 * @param bean フローマスタ詳細画面データクラス
	 * @return 文書マスタコードの一覧
	 * @exception Exception 例外
	 * @deprecated
	 */
	@Deprecated
	private Vector getDocMasterCodeList(SvcFlmDtlBean bean)
			throws Exception
	{
		// Only SvcFlmCreActBoxBean boxes contribute, and each of their actions is cast to
		// SvcFlmCreActBean. Duplicate document codes are kept.
		Vector list = new Vector();

		Vector actBoxs = bean.getActBoxs();
		for (int i = 0; i < actBoxs.size(); i++){
			SvcFlmActBoxBean actBox = (SvcFlmActBoxBean)actBoxs.get(i);
			if (actBox instanceof SvcFlmCreActBoxBean){
				int count = actBox.getActionSize();
				for(int j = 0; j < count; j++){
					SvcFlmCreActBean creAct = (SvcFlmCreActBean)actBox.getAction(j);
					list.add(creAct.getDocMcod());
				}
			}
		}
		return list;
	}

    /**
     * 指定されたフローの情報をDBから取得します。
     *
     * @param flwCode フローコード
     */

    private DocDbRowData getFlmDtlView(String flwCode) throws Exception{

		try{
			// Selects by FLW_CODE and returns the current row of the result. The SVC011-E thrown
			// for no rows is inside the try, so it is wrapped with RDB000-E.
			DocDbTable resultTable = new DocDbTable(context, "T_FLW");

			DocValueInterface docValue
							= context.createValue("FLW_CODE");
			docValue.setString(flwCode);
			DocWhere docWhere = new DocWhere(context);
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));

			select(resultTable, resultTable.getTableName(), docWhere, null, null);

			if (resultTable.getRowCount() <= 0){
		        throw new DocSvcException("SVC011-E");
			}

			return resultTable.getRowInfomation();
		}catch(Exception e){
			throw createException("getting of flow master informations failed.",
					              "RDB000-E", e);
		}

	}

	/**
	 * フローマスタ詳細情報をDBに登録します。
	 * 注意：
	 * 　このメソッドは同一トランザクション上での処理が想定されます。<br>
	 * 　したがって、トランザクションの制御につきましてはこのメソッドを呼び出す
	 * 　メソッドの中で行っております。<br>
	 * 　require new 属性をつけた場合は、このメソッドを呼び出すメソッドとは違う
	 * 　トランザクションが発行されますので、呼び出し元のメソッドの処理に
	 * 　影響が出ることが有ります。<br>
	 * 　また、ロールバック等の処理もできなくなります。<br>
	 *
	 * @param bean フローマスタ詳細画面データクラス
	 * @exception Exception 例外
	 */
	public void insertFlmDtl(SvcFlmDtlBean bean, String chgReason) throws Exception
	{

        try {
            beginTran();

            // The new code is written into the bean before the insert, so the caller sees it. The
            // catch resets it to null.
            String flwCode = getSvcAutoNumber().getNewCode(FLM_ANM_CLAS);
            bean.getFlwCode().setString(flwCode);

            ((DocValueDateTime) bean.getComCymd()).setValue(new Date());
            bean.getComCucd().setString(context.getAccount().getUserCode());
            bean.getComCumm().setString(context.getAccount().getUserName());

            ((DocValueDateTime) bean.getComUymd()).setValue(new Date());
            bean.getComUucd().setString(context.getAccount().getUserCode());
            bean.getComUumm().setString(context.getAccount().getUserName());

            // The outline is built from the current box list with localeFlag true, then cut to the
            // FLW_OUTM length.
            bean.getFlwOutm().setString(createFlwOutline(true, bean.getActBoxs()));
            // insertFlow runs its own beginTran/commitTran pair inside the one opened above.
            insertFlow(bean.getFlowData());

            SvcFlmActBox svcActBox = getSvcFlmActBox();
            Vector actBoxs = bean.getActBoxs();
            // Boxes are numbered 1..n by position, and ACB_NUMB and ACB_ORDR are both set to i +
            // 1; the third box gets 3 and 3. Each is stored through updateActBox.
            for (int i = 0; i < actBoxs.size(); i++) {
                SvcFlmActBoxBean acbBean = (SvcFlmActBoxBean) actBoxs.elementAt(i);
                acbBean.getFlwCode().setString(flwCode);
                acbBean.getAcbNumb().setString(String.valueOf(i + 1));
                acbBean.getAcbOrdr().setString(String.valueOf(i + 1));
                svcActBox.updateActBox(acbBean);
            }

            // 管理情報作成フラグ
            if (context.getProperty().getInteger("/common/updatelog", 0) != 0 && chgReason != null)
            {
                // フローマスタ
                insertFlowMasterAuditTrail(bean.getFlowData(), flwCode,
                        "INS", chgReason);

                // For each box, logs the box row, then each action row with its property row, all
                // as "INS" under the new flow code.
                for (int i = 0; i < actBoxs.size(); i++)
                {
                    SvcFlmActBoxBean acbBean = (SvcFlmActBoxBean) actBoxs
                            .elementAt(i);
                    // フローアクションボックス
                    insertActBoxAuditTrail(acbBean.actionBoxData,
                            flwCode,
                            "INS");
                    for (int j = 0; j < acbBean.getActionSize(); j++)
                    {
                        SvcFlmActBean actBean = acbBean.getAction(j);
                        DocDbRowData actData = null;
                        DocDbRowData prpData = null;
                        // The property table name is picked by action type: T_PCR for creation,
                        // T_PAP for basic application, T_PDI for receive designation, T_PST for
                        // start.
                        String revObj = new String();
                        if (actBean instanceof SvcFlmCreActBean)
                        {
                            actData = ((SvcFlmCreActBean) actBean).actData;
                            prpData = ((SvcFlmCreActBean) actBean).prpData;
                            revObj = "T_PCR";
                        }
                        else if (actBean instanceof SvcFlmAppActBean)
                        {
                            actData = ((SvcFlmAppActBean) actBean).actData;
                            prpData = ((SvcFlmAppActBean) actBean).prpData;
                            revObj = "T_PAP";
                        }
                        else if (actBean instanceof SvcFlmDisActBean)
                        {
                            actData = ((SvcFlmDisActBean) actBean).actData;
                            prpData = ((SvcFlmDisActBean) actBean).prpData;
                            revObj = "T_PDI";
                        }
                        else if (actBean instanceof SvcFlmStrActBean)
                        {
                            actData = ((SvcFlmStrActBean) actBean).actData;
                            prpData = ((SvcFlmStrActBean) actBean).prpData;
                            revObj = "T_PST";
                        }
                        // アクション
                        insertActionAuditTrail(actData, prpData,
                                revObj, flwCode, "INS");
                    }
                }
            }
            commitTran();
        } catch (Exception e) {
            // Clears the code so the bean does not keep a code whose insert was rolled back.
            // flmDtlRegist treats a blank code as a new flow.
            bean.getFlwCode().setString(null);
            rollbackTran();
            throw createException("insert of flow master detail data failed.",
                    "RDB000-E", e);
        }

	}

	/**
     * フローマスタが更新可能かどうかチェックします。
     *
     * @param bean フローマスタ画面データクラス
     * 戻り値 更新可能かどうか : true:可能
     *
     * @exception Exception 例外
     */
    public boolean checkUpdateFlmDtl(SvcFlmDtlBean bean) throws Exception
    {

        // SUF_FLAG must not be null, because sufFlag.equals would throw a NullPointerException.
        String flwCode = bean.getFlwCode().getString();
        String sufFlag = bean.getSufFlag().getString();

        DocValueInterface comCode = context.createValue("COM_CODE");
        comCode.setString(flwCode);

        context.getSysLog().debugWrite("サブフローフラグ : " + sufFlag);
        // サブフローの場合
        if(sufFlag.equals("1")) {

           DocWhere where = new DocWhere(context);
           where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comCode));
           int count = getRecCount("T_CAF", where);
           if (count > 0) {
              throw new DocSvcException("SVC122-E");
           }

           DocValueInterface flwMcod = context.createValue("FLW_MCOD");
           flwMcod.setString(flwCode);
           DocValueInterface sufFlagMain = context.createValue("SUF_FLAG");
           sufFlagMain.setString("0");
           where = new DocWhere(context);
           where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwMcod));
           where.and(new DocWhereCompare(context, DocWhereCompare.EQ, sufFlagMain));
           count = getRecCount("T_FLW", where);
           if (count <= 0) {
              count = getRecCount("T_OFLW", where);
           }
           if (count > 0) {
              throw new DocSvcException("SVC131-E");
           }

           // サブフローではない場合
        } else {

           // Non-sub-flow case. It is refused with SVC123-E if T_PAP rows, or T_OPAP rows when
           // T_PAP has none, reference it through FLW_MCOD.
           DocValueInterface flwMcod = context.createValue("FLW_MCOD");
           flwMcod.setString(flwCode);
           DocWhere where = new DocWhere(context);
           where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwMcod));
           int count1 = getRecCount("T_PAP", where);
           if (count1 <= 0) {
              count1 = getRecCount("T_OPAP", where);
           }
           if (count1 > 0) {
              throw new DocSvcException("SVC123-E");
           }

           // Builds a second test on T_FLW, then T_OFLW, combining FLW_MCOD equality with a
           // MAF_CODE NE comparison against a null-valued MAF_CODE. Any count gives SVC124-E.
           DocValueInterface mafCode = context.createValue("MAF_CODE");
           mafCode.setString(null);
           where = new DocWhere(context);
           where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwMcod));
           where.and(new DocWhereCompare(context, DocWhereCompare.NE, mafCode));
           int count2 = getRecCount("T_FLW", where);
           if (count2 <= 0) {
              count2 = getRecCount("T_OFLW", where);
           }
           if (count2 > 0) {
              throw new DocSvcException("SVC124-E");
           }

        }

        // Every refusal is an exception, so the method only ever returns true.
        return true;
    }

    /**
     * フローマスタ詳細情報をDBから更新します。
     * 注意：
     * 　このメソッドは同一トランザクション上での処理が想定されます。<br>
     * 　したがって、トランザクションの制御につきましてはこのメソッドを呼び出す
     * 　メソッドの中で行っております。<br>
     * 　require new 属性をつけた場合は、このメソッドを呼び出すメソッドとは違う
     * 　トランザクションが発行されますので、呼び出し元のメソッドの処理に
     * 　影響が出ることが有ります。<br>
     * 　また、ロールバック等の処理もできなくなります。<br>
     *
     * @param bean フローマスタ詳細画面データクラス
     * @exception Exception 例外
     */
    public boolean updateFlmDtl(SvcFlmDtlBean bean, String chgReason) throws Exception{

    // Runs before beginTran, so refusals are thrown unwrapped and nothing is opened.
    if (!checkUpdateFlmDtl(bean)) {
        return false;
    }
        try{
            beginTran();

            // 管理情報作成フラグ
            int updAccessLog = context.getProperty().getInteger("/common/updatelog", 0);
            if (updAccessLog != 0){
                if (chgReason == null){
                    updAccessLog = 0;
                }
            }

            if (updAccessLog == 1	||updAccessLog == 3){
               // 管理情報の作成
               updateFlmDtlAuditTrail(bean.getFlwCode().getString(), "UPB", chgReason);
            }

        ((DocValueDateTime) bean.getComUymd()).setValue(new Date());
            bean.getComUucd().setString(context.getAccount().getUserCode());
            bean.getComUumm().setString(context.getAccount().getUserName());

            // The columns are removed from a clone, not from the bean's flow data. The creation
            // stamps, DSP_ORDR, STA_CLAS, NEW_FLAG and ABO_FLAG are therefore left out of the
            // update.
            DocDbRowData flowData = (DocDbRowData)bean.getFlowData().clone();
            flowData.removeItem("COM_CYMD");
            flowData.removeItem("COM_CUCD");
            flowData.removeItem("COM_CUMM");
            flowData.removeItem("DSP_ORDR");
            flowData.removeItem("STA_CLAS");
            flowData.removeItem("NEW_FLAG");
            flowData.removeItem("ABO_FLAG");

            // The outline is recomputed from the edited box list so it follows any reordering.
            flowData.setString("FLW_OUTM", createFlwOutline(true, bean.getActBoxs()));

            // フローテーブルの更新処理
            updateFlow(flowData);
            
            // Only removed boxes that carry a flow code were ever stored. A box added and removed
            // in the same edit has a null code and is skipped.
            Enumeration enume = bean.getDelActBoxs();
            for(;enume.hasMoreElements();) {
                SvcFlmActBoxBean acbBean = (SvcFlmActBoxBean)enume.nextElement();
                if(acbBean.getFlwCode().getString() != null) {
                    getSvcFlmActBox().deleteActBox(acbBean);
                }
            }
            
            SvcFlmActBox svcActBox = getSvcFlmActBox();
            Vector actBoxs = bean.getActBoxs();
            String flwCode = bean.getFlwCode().getString();
            // New numbers start after the highest stored ACB_NUMB, read after the deletions above.
            // A maximum of 5 gives new boxes 6, 7 and so on.
            int acbNumb = getMaxAcbNumb(bean.getFlwCode()) + 1;
            for (int i = 0; i < actBoxs.size(); i++){
                SvcFlmActBoxBean acbBean = (SvcFlmActBoxBean)actBoxs.elementAt(i);
                DocValueLong acbOrdr = (DocValueLong)acbBean.getAcbOrdr();

                // A box is written only when it is edited or its ACB_ORDR differs from its 1-based
                // position. After removing the first of three boxes, the others hold orders 2 and
                // 3 at positions 1 and 2, so both are rewritten with 1 and 2.
                if (acbBean.isEditStatus()
                	|| acbOrdr.getValue() != (i + 1)){

                	// A box without a flow code is new: it takes this flow's code and the next
                	// free number, while stored boxes keep their ACB_NUMB.
                	if (acbBean.getFlwCode().getString() == null){
                		acbBean.getFlwCode().setString(flwCode);
                		acbBean.getAcbNumb().setString(String.valueOf(acbNumb++));
                	}

                    acbOrdr.setValue(i + 1);
                    // The box is marked edited before updateActBox, also when only its order
                    // changed.
                    acbBean.setEditStatus(true);
                    svcActBox.updateActBox(acbBean);
                }
            }

            // 管理情報作成フラグ 変更事由
            if (updAccessLog != 0){
                if (updAccessLog == 2	|| updAccessLog == 3){
                    // 管理情報の作成
                    updateFlmDtlAuditTrail(bean.getFlwCode().getString(), "UPA", chgReason);
                }
                insertAuditTrailMlmTable(flwCode, "UPD", chgReason);
            }

            commitTran();

            return true;
        }catch(Exception e){
            rollbackTran();
            throw createException("update of flow master detail data failed.",
                                  "RDB000-E", e);
        }
    }

	/**
	 * アウトラインを作成します。
	 * @param localeFlag 主ロケールかどうか
	 * @param actBoxs アクションボックスの一覧
	 * @return アウトライン文字列
	 * @throws Exception
	 */
	private String createFlwOutline(boolean localeFlag, Vector actBoxs) throws Exception{

		// Returns null only when localeFlag is false and there is no sub-locale. Every call here
		// passes true.
		if (!localeFlag && context.getSubLocale() == null){
			return null;
		}

		String retStr = "";
		boolean conFlag = false;
		// Example: boxes A/0, B/1, C/1, D/0 give "A > X ( B , C , D ) ", where X is B's class
		// text. The box with flag "0" that follows a run closes the group and is included in it,
		// which is the same shape checkFlmDtl accepts.
		for (int i = 0; i < actBoxs.size(); i++){
			SvcFlmActBoxBean bean = (SvcFlmActBoxBean)actBoxs.elementAt(i);
			String flwOut = bean.getAcbNamm().getString();
			String flwOflg = bean.getAcbOflg().getString();
			if (!conFlag && flwOflg.equals("1")){
				retStr += context.getResource().getValue(bean.getAcbClasUrl());
				retStr += FLM_OUTLINE_CONSTART;
			}
			retStr += flwOut;

			if (i < actBoxs.size() - 1){
				if (conFlag && !flwOflg.equals("1")){
					retStr += FLM_OUTLINE_CONEND;
				}
				conFlag = flwOflg.equals("1");
				retStr += !conFlag ? FLM_OUTLINE_DELM : FLM_OUTLINE_CONDELM;
			}else{
				if (conFlag){
					retStr += FLM_OUTLINE_CONEND;
				}
			}
		}
		DocValueInterface outmValue = context.createValue("FLW_OUTM");
		// Cut to the FLW_OUTM column length from its type info, so long box lists are shortened.
		retStr = UtlString.getSubString(retStr, outmValue.getTypeInfo().getLength());
		return retStr;
	}

	/**
	 * フローテーブルを登録します。
	 * @param flowData
	 * @throws Exception
	 */
	private void insertFlow(DocDbRowData flowData) throws Exception{

		try{
			beginTran();

			// Exactly one row is expected. Errors are wrapped with RDB000-E after a rollback.
			int count = insert(flowData, "T_FLW");
			checkUpdateCount(1, count, "T_FLW");

			commitTran();

		}catch(Exception e){
			rollbackTran();
			throw createException("update of flow master data failed.",
                                  "RDB000-E", e);
		}

	}

	/**
	 * フローテーブルを更新します。
	 * @param flowData
	 * @throws Exception
	 */
	private void updateFlow(DocDbRowData flowData) throws Exception{

		try{
			beginTran();

			// The update is given its own clone of the already reduced row data.
			DocDbRowData data = (DocDbRowData)flowData.clone();
			int count = update(data, "T_FLW");
			checkUpdateCount(1, count, "T_FLW");

			commitTran();

		}catch(Exception e){
			rollbackTran();
			throw createException("update of flow master data failed.",
                                  "RDB000-E", e);
		}

	}

	private int getMaxAcbNumb(DocValueInterface flwCode)
		throws Exception
	{
        DocWhere docWhere = new DocWhere(context);
        // The flwCode value carries its own type info, so it can serve directly as the comparison
        // value.
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwCode));

        String num = getMaxData("T_ACB", docWhere, "ACB_NUMB");
        // With no boxes stored the maximum is null and 0 is used, so the first new box gets number
        // 1. A non-numeric value would throw NumberFormatException.
        if (num == null) {
        	num = "0";
        }
        return Integer.parseInt(num);
	}

	// セッションにSvcAutoNumberオブジェクトがあれば取得し、なければインスタンスを作成します。
	private SvcAutoNumber getSvcAutoNumber() throws Exception{

		SvcAutoNumber svc = (SvcAutoNumber)getSvc("SvcAutoNumber");
		if (svc == null){
			svc = SvcAutoNumberFactory.create(context);
			addSvc(svc);
		}


		return svc;
	}

	// セッションにSvcComInfoオブジェクトがあれば取得し、なければインスタンスを作成します。
	@Deprecated
	private SvcComInfo getSvcComInfo() throws Exception
    {
		SvcComInfo svc = (SvcComInfo)getSvc("SvcComInfo");
		if (svc == null){
			svc = SvcComInfoFactory.create(context);
			addSvc(svc);
		}

		// 登録者等が自動更新される設定に切り替え
		svc.setAutoUpdField(true);

		return svc;
	}

	// セッションにSvcFlmActBoxオブジェクトがあれば取得し、なければインスタンスを作成します。
	private SvcFlmActBox getSvcFlmActBox() throws Exception
	{

		SvcFlmActBox svc = (SvcFlmActBox)getSvc("SvcFlmActBox");
		if (svc == null){
			svc = SvcFlmActBoxFactory.create(context);
			addSvc(svc);
		}

		return svc;
	}

	/**
	 * 移動元ＤＲＤの値を対象ＤＲＤの各カラムにＳＥＴします。<br>
	 * ＤＲＤに同じカラムが含まれている場合にＳＥＴを行います。
	 *
	 * @param srcRowData 移動元のＤＲＤ
	 * @param dstRowData 対象ＤＲＤ
	 */
	@Deprecated
	private void moveRowData(DocDbRowData srcRowData,
							 DocDbRowData dstRowData)
	{

		// For each destination column present in the source, the value is copied. The
		// destination's key flag is read before the copy and set again after, so its key marking
		// survives.
		String[] columns = dstRowData.getColumns();
		for (int i = 0; i < columns.length; i++){
			if (srcRowData.getDocValue(columns[i]) != null){
				boolean key = dstRowData.getTypeInfo(columns[i]).isTypeKey();
				dstRowData.setDocValue(srcRowData.getDocValue(columns[i]));
				dstRowData.getTypeInfo(columns[i]).setTypeKey(key);
			}
		}
	}

	/**
	 * 補足情報(T_ACR:補足情報(フロー：カテゴリ、文書)のテーブルを作成します。
	 * 注意：
	 * 　このメソッドは同一トランザクション上での処理が想定されます。<br>
	 * 　したがって、トランザクションの制御につきましてはこのメソッドを呼び出す
	 * 　メソッドの中で行っております。<br>
	 * 　require new 属性をつけた場合は、このメソッドを呼び出すメソッドとは違う
	 * 　トランザクションが発行されますので、呼び出し元のメソッドの処理に
	 * 　影響が出ることが有ります。<br>
	 * 　また、ロールバック等の処理もできなくなります。<br>
	 *
	 * @param context		業務処理用コンテキスト
	 * @param copyCatCode	補足情報カテゴリコードベクター
	 * @param copyLink		補足情報リンクフラグベクター
	 * @param relDocCode	補足情報文書コードベクター
	 * @param flwCode フローコード
	 * @throws Exception
	 */
	public void setCopyRel(DocContext context, Vector copyCatCode, Vector copyLink,
                                      Vector relDocCode, String flwCode)
    throws Exception
    {
        // One in-memory row is reused for every insert, with its columns overwritten each time.
        DocDbTable ResultTable = new DocDbTable(context, "T_ACR");
        ResultTable.addRowData();

        DocWhere docDocumentWhere = new DocWhere(dbResFactory);
        DocValueInterface docDocument = context.createValue("FLW_CODE");
        docDocument.setString(flwCode);
        docDocumentWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDocument.getTypeInfo().getKey(), docDocument));

        // All existing T_ACR rows of the flow are deleted first, so the vectors fully replace
        // them.
        delete("T_ACR", docDocumentWhere);

        // Category rows get ACR_CRFL "0" and the link flag at the same index, so copyLink must be
        // at least as long as copyCatCode. Document rows get ACR_CRFL "1" and LNK_FLAG "0". Vector
        // elements are cast to String.
        for (int i = 0; i < copyCatCode.size(); i++) {
            ResultTable.setString("FLW_CODE", flwCode);
            ResultTable.setString("ACR_CRFL", "0");
            ResultTable.setString("COM_CODE", (String) copyCatCode.elementAt(i));
            ResultTable.setString("LNK_FLAG", (String) copyLink.elementAt(i));
            insert(ResultTable, "T_ACR");
        }
        for (int i = 0; i < relDocCode.size(); i++) {
            ResultTable.setString("FLW_CODE", flwCode);
            ResultTable.setString("ACR_CRFL", "1");
            ResultTable.setString("COM_CODE", (String) relDocCode.elementAt(i));
            ResultTable.setString("LNK_FLAG", "0");
            insert(ResultTable, "T_ACR");
        }
    }

	/**
	 * 指定されたフローのOSS情報をDBから取得します。
	 * @param flwCode フローコード
	 * @return OSS情報
	 * @throws Exception
     * @deprecated
	 */
	@Deprecated
	private List getFlmOssInfos(String flwCode) throws Exception
	{
		try{
			// Rows of V_FLMOSS for the flow, ordered by SVR_CODE, returned as a list.
			DocDbTable table = new DocDbTable(context, "V_FLMOSS");

			DocWhere where = new DocWhere(context);
			DocValueInterface value = context.createValue("FLW_CODE", flwCode);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));

			DocOrder order = new DocOrder(context);
			order.add("SVR_CODE");

			select(table, table.getTableName(), where, null, order);

			return table.toArrayList();
		}catch(Exception e){
			throw createException("getting of oss informations failed.",
					              "RDB000-E", e);
		}
	}

	/**
	 * OSS情報をDBに登録します。
	 *
	 * @param flwCode フローコード
	 * @param ossInfos OSS情報
	 * @throws Exception
     * @deprecated
	 */
	@Deprecated
	private void insertOssInfos(String flwCode, List ossInfos) throws Exception
	{
		try{
			beginTran();

			for(Iterator i=ossInfos.iterator(); i.hasNext(); ){
				DocDbRowData ossInfo = (DocDbRowData)i.next();
				// The caller's rows are modified in place, with FLW_CODE overwritten by the target
				// code before insert.
				ossInfo.setString("FLW_CODE", flwCode);
				insert(ossInfo, "T_OSS");
			}

			commitTran();
		}catch(Exception e){
			rollbackTran();
			throw createException("insert of oss informations failed.",
				                  "RDB000-E", e);
		}

	}

	/**
	 * OSS情報をDBに更新します。
	 * @param flwCode フローコード
	 * @param ossInfos OSS情報
	 * @throws Exception
     * @deprecated
	 */
	@Deprecated
	private void updateOssInfos(String flwCode, List ossInfos) throws Exception
	{
		try{
			beginTran();

			DocWhere where = new DocWhere(context);
			DocValueInterface value = context.createValue("FLW_CODE");
			value.setString(flwCode);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));

			// All of the flow's T_OSS rows are deleted and the given list is inserted, so the list
			// replaces the stored set.
			delete("T_OSS", where);

			for(Iterator i=ossInfos.iterator(); i.hasNext(); ){
				DocDbRowData ossInfo = (DocDbRowData)i.next();
				ossInfo.setString("FLW_CODE", flwCode);
				insert(ossInfo, "T_OSS");
			}

			commitTran();
		}catch(Exception e){
			rollbackTran();
			throw createException("update of oss informations failed.",
                                  "RDB000-E", e);
		}

	}

	/**
	 * グループ管理情報を取得します。<br>
	 *
	 * @return 他サーバのグループ管理情報リスト
	 * @exception Exception エラー発生時
     * @deprecated
	 */
	@Deprecated
	private ArrayList getServerInfos() throws Exception
	{
		SvcServerMaster svc = SvcServerMasterFactory.create(context);
		try{
			return svc.getOtherServerList().toArrayList();
		}finally{
			// destroy runs in finally, also when building the list throws.
			svc.destroy();
		}
	}

	/**
	 * 選択されたグループ管理情報を取得します。<br>
	 *
	 * @return 選択された他サーバのグループ管理情報リスト
	 * @exception Exception エラー発生時
     * @deprecated
	 */
	@Deprecated
	private ArrayList getSelectServerInfos() throws Exception
	{
		SvcServerMaster svc = SvcServerMasterFactory.create(context);
		try{
			// Same as getServerInfos, but passes true to getOtherServerList.
			return svc.getOtherServerList(true).toArrayList();
		}finally{
			svc.destroy();
		}
	}

	/**
	 * フローマスタを管理情報に登録します。
	 *
	 * @param flowData フローマスタ
	 * @param logCode ログコード
	 * @param hisInfoType 履歴入力種別[DEL：削除，INS：登録(挿入)，UPB：更新前，UPA：更新後]
	 * @param chgReason 更新事由
	 * @throws Exception
	 */
	private void insertFlowMasterAuditTrail(DocDbRowData flowData,
		String logCode, String hisInfoType, String chgReason)
	throws Exception
	{
		// フローマスタ
		svcAuditTrail.insertMasterDatailLog(flowData, logCode, hisInfoType, "T_FLW");
		// Besides the T_FLW detail row, a T_MLM header row is written here, which is why
		// insertFlmDtl inserts no separate header.
		insertAuditTrailMlmTable(logCode, hisInfoType, chgReason);
	}

	/**
	 * フローアクションボックスを管理情報に登録します。
	 *
	 * @param actBoxData フローアクションボックス
	 * @param logCode ログコード
	 * @param hisInfoType 履歴入力種別[DEL：削除，INS：登録(挿入)，UPB：更新前，UPA：更新後]
	 * @throws Exception
	 */
	private void insertActBoxAuditTrail(DocDbRowData actBoxData,
		String logCode, String hisInfoType)
	throws Exception
	{
		// フローアクションボックス
		svcAuditTrail.insertMasterDatailLog(actBoxData, logCode, hisInfoType, "T_ACB");
	}

	/**
	 * フローアクションを管理情報に登録します。
	 *
	 * @param actData フローアクション
	 * @param prpData フロープロパティ
	 * @param revObj 登録対象種別[T_PCR：作成，T_PAP：基本申請，T_PDI：受信指定，T_PST：開始AS]
	 * @param logCode ログコード
	 * @param hisInfoType 履歴入力種別[DEL：削除，INS：登録(挿入)，UPB：更新前，UPA：更新後]
	 * @throws Exception
	 */
	private void insertActionAuditTrail(DocDbRowData actData, DocDbRowData prpData,
		String revObj, String logCode, String hisInfoType)
	throws Exception
	{
		// アクション
		svcAuditTrail.insertMasterDatailLog(actData, logCode, hisInfoType, "T_ACT");

		// アクションプロパティ
		svcAuditTrail.insertMasterDatailLog(prpData, logCode, hisInfoType, revObj);
	}

	/**
	 * フロー補足情報を管理情報に登録します。
	 *
	 * @param flwCode フローコード
	 * @param hisInfoType 履歴入力種別[DEL：削除，INS：登録(挿入)，UPB：更新前，UPA：更新後]
	 * @throws Exception
	 */
	public void insertCopyRelAuditTrail(String flwCode, String hisInfoType)
	throws Exception
	{
        // Reads the flow's T_ACR rows through SvcFlmStrAct.selectCopyRel. When there are none,
        // nothing is logged.
        DocDbTable resultTable = new DocDbTable(context, "T_ACR");
        SvcFlmStrAct svc = SvcFlmStrActFactory.create(context);
        svc.selectCopyRel(resultTable, flwCode);

        if (resultTable.getRowCount() == 0){
            return;
        }

        // フローカテゴリ・文書
        svcAuditTrail.insertMasterDatailLog(resultTable, flwCode, hisInfoType, "T_ACR");
	}

	/**
	 * フローマスタ管理情報テーブルを作成します。
	 *
	 * @param logCode ログコード
	 * @param hisInfoType 履歴入力種別[DEL：削除，INS：登録(挿入)，UPD：更新]
	 * @param chgReason 更新事由
	 * @throws Exception
	 */
	private void insertAuditTrailMlmTable(String logCode,
		String hisInfoType, String chgReason)
	throws Exception
	{
		// The audit service builds the header with the fixed class "FLWMAS", and this service
		// inserts it into T_MLM within the caller's transaction.
		DocDbTable mlmTable = svcAuditTrail.createAuditTrailAdminInfo(logCode, hisInfoType, chgReason, "FLWMAS");
		insert(mlmTable, "T_MLM");
	}

	/**
	 * フローマスタ管理情報テーブルに登録をします。
	 *
	 * @param datas データテーブル
	 * @param tables テーブル名
	 * @param logCode T_MLM.LOG_CODE(フローコード)
	 * @param hisInfoType 登録・更新・削除フラグ[INS/UPB/UPA/DEL]
	 * @throws Exception
	 */
	private void insertAuditTrail(DocDbTable[] datas, String[] tables, String logCode, String hisInfoType)
	throws Exception
	{
		//フローマスタ、フローアクションボックス、フローアクション、フロープロパティ
	    for (int i = 0; i < datas.length; i++) {
	    	// datas drives the loop, so tables must be at least as long as datas.
	    	svcAuditTrail.insertMasterDatailLog(datas[i], logCode, hisInfoType, tables[i]);
	    }
	}

	/**
	 * フローマスタの現在の内容を管理情報テーブルに登録します。
	 *
	 * @param flwCode フローマスタコード
	 * @param hisInfoType 登録・更新・削除フラグ[INS/UPB/UPA/DEL]
	 * @throws Exception
	 */
	private void updateFlmDtlAuditTrail(String flwCode, String hisInfoType, String chgReason)
	throws Exception
	{
		// FLW_CODE 条件
	    DocValueInterface docValue = context.createValue("FLW_CODE");
	    docValue.setString(flwCode);
	    DocWhere docWhere = new DocWhere(context);
	    docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));

		// This snapshot covers T_FLW and the action and box tables only. T_CAF, T_ACR and T_BID
		// are not included, unlike the pre-delete reads in deleteFlmDtl.
		DocDbTable flwTable = new DocDbTable(context, "T_FLW");
		select(flwTable, flwTable.getTableName(), docWhere, null, null);

        DocDbTable pstTable = new DocDbTable(context, "T_PST");
        select(pstTable, pstTable.getTableName(), docWhere, null, null);

        DocDbTable pdiTable = new DocDbTable(context, "T_PDI");
        select(pdiTable, pdiTable.getTableName(), docWhere, null, null);

		DocDbTable papTable = new DocDbTable(context, "T_PAP");
		select(papTable, papTable.getTableName(), docWhere, null, null);

		DocDbTable pcrTable = new DocDbTable(context, "T_PCR");
		select(pcrTable, pcrTable.getTableName(), docWhere, null, null);

		DocDbTable actTable = new DocDbTable(context, "T_ACT");
		select(actTable, actTable.getTableName(), docWhere, null, null);

		DocDbTable acbTable = new DocDbTable(context, "T_ACB");
		select(acbTable, acbTable.getTableName(), docWhere, null, null);

      //フローマスタ、フローアクションボックス、フローアクション、フロープロパティ登録
		DocDbTable[] datas = new DocDbTable[]{
			flwTable, pstTable, pdiTable, papTable, pcrTable, actTable, acbTable
		};
		String[] tables = new String[]{
			"T_FLW", "T_PST", "T_PDI", "T_PAP", "T_PCR", "T_ACT", "T_ACB"
		};
		insertAuditTrail(datas, tables, flwCode, hisInfoType);
	}
	
	
	public String getRouClasResource(String rouClas) {
		// The resource key is built by appending the code; rouClas "2" gives
		// "/str/flowsetting/appkinsel/item2". The value is passed through UtlString.n2s, as
		// copyFlmDtl does.
		return UtlString.n2s(context.getResource().getValue("/str/flowsetting/appkinsel/item"+rouClas));
	}
	
	public String getDisClasName(String disClas) {
		// Same lookup pattern under the diskinsel prefix; disClas "1" gives
		// "/str/flowsetting/diskinsel/item1".
		return UtlString.n2s(context.getResource().getValue("/str/flowsetting/diskinsel/item"+disClas));
	}
}
