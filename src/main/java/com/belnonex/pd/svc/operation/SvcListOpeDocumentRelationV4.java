/*
 * Serves a list of document relation rows read from V_DOCREL and allows only one row-level write,
 * which is deleting a relation. A delete runs in two steps. First, checkAuthorityForDelete loads
 * the document through the facility service and asks the security service for editing authority.
 * Then deleteImpl removes the relation from T_DRE in both directions. Both helper services are
 * fetched lazily through getSvc/registSvc. Copy, update, condition-based delete and its authority
 * check all throw UnsupportedOperationException.
 */
package com.belnonex.pd.svc.operation;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.svc.doc.SvcSecurityDocumentV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 書類関連付け運用リストサービスクラス。
 *
 */
public class SvcListOpeDocumentRelationV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {
	/** 照会テーブル名 */
	private static final String SELECT_TABLE_NAME = "V_DOCREL";

	/**
	 * コンストラクタ。
	 * @param context
	 * @throws Exception
	 */
	public SvcListOpeDocumentRelationV4(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * SvcSecurityDocumentインスタンス取得。
	 * @return SvcSecurityDocumentインスタンス
	 * @throws Exception
	 */
	private SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception {
		// Returns the instance registered under this class name. When none is registered yet, it
		// creates one bound to the current context and registers it, so later calls can reuse it.
		SvcSecurityDocumentV4  svc = (SvcSecurityDocumentV4) getSvc(SvcSecurityDocumentV4.class.getName());
		if (svc == null) {
			svc = new SvcSecurityDocumentV4(context);
			registSvc(SvcSecurityDocumentV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * SvcFacilityDocumentインスタンス取得。
	 * @return SvcFacilityDocumentインスタンス
	 * @throws Exception
	 */
	private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
		SvcFacilityDocumentV4  svc = (SvcFacilityDocumentV4) getSvc(SvcFacilityDocumentV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityDocumentV4(context);
			registSvc(SvcFacilityDocumentV4.class.getName(), svc);
		}
		return svc;
	}

	@Override
	protected final String getSearchTableName(SearchArgs sArgs) {
		return SELECT_TABLE_NAME;
	}

	@Override
	protected final Bean createBean(DocDbRowData dbRowData) {
		return new Bean(dbRowData);
	}

	@Override
	protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {

		SvcSecurityDocumentV4 svc = getSvcSecurityDocumentV4();
		SvcFacilityDocumentV4 svcFac = getSvcFacilityDocumentV4();

		// DOC_CODE of the selected row is the document whose edit rights decide whether the
		// relation may be deleted. The related document DOC_CODR is not checked here.
		String docCode = rowBean.getDbRowData().getString("DOC_CODE");

		// 権限チェックで使用する情報を取得
		DocDbTable table = svcFac.getDocumentNewOrFirst(docCode);

		// 書類データが取得できない場合、処理を中断する
		if (table.getRowCount() <= 0) {
			// This check runs before COM_EDIN and COM_NAMM are read from the table, which needs a
			// document row to exist. DOC250-E carries the document code.
			throw new DocumalException(new Message("DOC250-E", new Object[] {docCode}));
		}

		// 分類コード
		String catCode = svcFac.getCatCode(docCode);
		// 編集者
		int comEdin = ((DocValueInteger)table.getDocValue("COM_EDIN")).getValue();

		// 編集権限がなければ例外を送出
		boolean isAuth = svc.haveEditingAuth(catCode, docCode, comEdin);
		if( !isAuth ) {
			// The error message names the document by its COM_NAMM value rather than by its code.
			throw new DocumalException(new Message("DOC240-E", new Object[] {table.getString("COM_NAMM")}));
		}

	}

	@Override
	protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
		// (自)書類関連付けの削除
		String docCode = rowBean.getDbRowData().getString("DOC_CODE");
		// DOC_CODR is the related document. Together with DOC_CODE it forms the key of one
		// direction of the relation.
		String docCodr = rowBean.getDbRowData().getString("DOC_CODR");

		DocValueInterface valDocCode = context.createValue("DOC_CODE",docCode);
		DocValueInterface valDocCodr = context.createValue("DOC_CODR",docCodr);

		// Both comparisons are ANDed, so only the row whose DOC_CODE and DOC_CODR both match is
		// removed.
		DocWhere docWhere1 = new DocWhere(dbResFactory);
		docWhere1.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
		docWhere1.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCodr));
		//deleteメソッドで(自)DOCRELが削除される
		delete("T_DRE", docWhere1);

		// (相手)書類関連付けの削除
		valDocCode = context.createValue("DOC_CODE",docCodr);    //被関連付けが削除対象となる。
		// Relations are stored once per direction. For a row relating A to B, the first delete
		// removes (A, B) and this swapped pair removes (B, A), so neither document still points at
		// the other.
		valDocCodr = context.createValue("DOC_CODR",docCode);    //被関連付けが削除対象となる。

		DocWhere docWhere2 = new DocWhere(dbResFactory);
		docWhere2.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
		docWhere2.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCodr));
		//deleteメソッドで(相手)DOCRELが削除される
		delete("T_DRE", docWhere2);

		// Success is reported only when the context holds no messages after both deletes.
		return getDocContext().isEmptyMessageList();
	}

	@Override
	protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
		return null;
	}

	@Override
	protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForUpdate(Bean rowBean, Void params) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}
}
