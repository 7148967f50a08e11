/*
 * Counts the rows in T_ACL for a given flow code, using the record-count query inherited from the
 * base facility class.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AccessLog(T_ACL)の呼び出しに利用されるファシリティクラスです。<br/>
 *
 * @see com.belnonex.pd.svc.basic.SvcAbstractFacilityV4
 */
public class SvcFacilityDocumentAllApprovaledV4 extends SvcAbstractFacilityV4 {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFacilityDocumentAllApprovaledV4.class);

	/**
	 * クラス情報を設定してSvcFacilityDocumentAllApprovaledV4クラスのインスタンスを構築します。<br/>
	 * このコンストラクタを利用した際にトレースログが出力されます。<br/>
	 *
	 * @param context DocContextインタフェースのインスタンス
	 * @exception Exception ファシリティクラスの生成に失敗した場合
	 * @see com.belnonex.pd.doc.DocContext
	 */
	public SvcFacilityDocumentAllApprovaledV4(final DocContext context) throws Exception {

		super(context);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * フローコードを条件としてT_ACLのレコード件数を返します。<br/>
	 *
	 * @param argFlwCode フローコード
	 * @return 取得した件数(int)
	 * @throws Exception 処理中にエラーが発生した場合
	 */
	public final int getTotalAclCount(final String argFlwCode) throws Exception {

		// A single FLW_CODE equality is added to a fresh condition object, and getRecCount counts
		// the T_ACL rows that match it.
		DocWhere where = new DocWhere(context);
		where.or(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("FLW_CODE", argFlwCode)));
		return getRecCount("T_ACL", where);
	}
}
