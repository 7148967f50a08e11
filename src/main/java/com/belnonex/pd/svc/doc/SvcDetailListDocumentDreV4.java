/*
 * Reads and registers relations between document codes. createImpl(key) lists the V_DOCREL rows of
 * one document, ordered by CDD_NAMM and then DOC_CODR, with each row wrapped in a Bean. For
 * registration, checkAuthorityForInsert, checkRelatedForInsert and insertImpl each take the same
 * kind of bean list. The first empties the list when authority is missing for any listed document,
 * and the second removes each bean that breaks a relation rule and records a message for it. The
 * third writes every pair in the list to T_DRE in both directions. The checks report problems as
 * context messages, not exceptions.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.model.key.KeyDocument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcDetailListDocumentDreV4
	extends SvcAbstractDetailListV4<
		SvcDetailListDocumentDreV4.Bean,
		KeyDocument
	>{

	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailListDocumentDreV4.class);

	/** コンストラクタ */
	public SvcDetailListDocumentDreV4(DocContext argContext) throws Exception {
		super(argContext);
		if (LOGGER.isTraceEnabled()) {LOGGER.trace("Construct.");}
	}
    /**
     * Looks up the security service in this service's registry by class name, creating and
     * registering it on first use so later calls reuse it. The facility getter below works the
     * same way.
     */
    private SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception {
    	SvcSecurityDocumentV4 icoSvcSecurityDocumentV4 = (SvcSecurityDocumentV4)getSvc(SvcSecurityDocumentV4.class.getName());
        if (icoSvcSecurityDocumentV4 == null) {
        	icoSvcSecurityDocumentV4 = new SvcSecurityDocumentV4(context);
            registSvc(SvcSecurityDocumentV4.class.getName(),icoSvcSecurityDocumentV4);
        }
        return icoSvcSecurityDocumentV4;
    }
    private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
    	SvcFacilityDocumentV4 icoSvcFacilityDocumentV4 = (SvcFacilityDocumentV4)getSvc(SvcFacilityDocumentV4.class.getName());
        if (icoSvcFacilityDocumentV4 == null) {
            icoSvcFacilityDocumentV4 = new SvcFacilityDocumentV4(context);
            registSvc(SvcFacilityDocumentV4.class.getName(), icoSvcFacilityDocumentV4);
        }
        return icoSvcFacilityDocumentV4;
    }

	/** 文書仍関連情報に対する作成権のチェック */
	@Override
	protected final void checkAuthorityForCreate() throws Exception {}
	/** 文書仍関連情報 Beanの作成
	 * @return 文書仍関連情報Javaビーン */
	@Override
	protected final Bean createImpl() throws Exception {
		// Returns a bean over an empty V_DOCREL row for the caller to fill.
		DocDbRowData newDatRowData = createEmptyRow("V_DOCREL");
		return new Bean(newDatRowData);
	}

	/** 文書仍関連情報に対する前処理用作成権のチェック */
	@Override
	protected final void checkAuthorityForPreCreate(KeyDocument icoKey) throws Exception {}
	/** 文書仍関連情報 Beanの前処理作成
	 * @param icoKey 文書仍関連情報キー
	 * @return 文書仍関連情報Javaビーン */
	@Override
	protected final List<Bean> createImpl(KeyDocument icoKey) throws Exception {
		List<Bean> dreList = new ArrayList<Bean>();

		DocDbTable dreTable = new DocDbTable(getDocContext(), "V_DOCREL");

		DocWhere dreWhere = new DocWhere(getDocContext());
		DocValueInterface docCode = getDocContext().createValue("DOC_CODE");
		docCode.setString(icoKey.getDocCode());
		// Only DOC_CODE is matched, so the list holds every V_DOCREL row of the key's document
		// code.
		dreWhere.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, docCode));

		DocOrder dreOrder = new DocOrder(getDocContext());
		dreOrder.add("CDD_NAMM");
		dreOrder.add("DOC_CODR");

		select(dreTable, dreTable.getTableName(), dreWhere, null, dreOrder, 1, -1);
		// Each current row is wrapped in its own Bean until isEndOfRow; a query with no rows gives
		// an empty list.
		while (!dreTable.isEndOfRow()) {
			dreList.add(new Bean(dreTable.getRowInfomation()));
			dreTable.rowNext();
		}

		return dreList;
	}

	/** 文書仍関連情報に対する全置換処理作成権のチェック */
	@Override
	protected final void checkAuthorityForPstCreate(List<Bean> beanList) throws Exception {}
	/** 文書仍関連情報に対する全置換登録の作成権チェック
	 * @param beanList 文書仍関連情報Javaビーンのリスト */
	@Override
	protected final void checkAuthorityForInsert(List<Bean> beanList) throws Exception {
		// 含まれる文書コードごとに1回ずつチェックする。
		Set<String> checkedDocCodes = new HashSet<String>();
		for (int i = 0; i < beanList.size(); i++) {
			String docCode = beanList.get(i).getDatRowData().getString("DOC_CODE");
			// Set.add returns false for a code already seen, so the authority lookup runs once per
			// distinct DOC_CODE. The first failing code empties the whole list in place, after
			// isAuthDocumentRelation has already recorded why.
			if (checkedDocCodes.add(docCode) && !isAuthDocumentRelation(docCode)) {
				beanList.clear();
				return;
			}
		}
	}
	/** 文書仍関連情報に対する全置換登録の関連チェック
	 * @param beanList 文書仍関連情報Javaビーンのリスト */
	@Override
	protected final void checkRelatedForInsert(List<Bean> beanList) throws Exception {
		// 存在/存在不可のチェック

		SvcFacilityDocumentV4 svcFac = getSvcFacilityDocumentV4();
		// The rules are tried in a fixed order, and the first failure decides the message: same
		// code on both sides, relation already present, partner not found, partner deleted, then
		// partner ABO_FLAG not 0. Each message carries the bean's CDD_NAMM.
		for(int i=0;i<beanList.size();i++) {
			String docCode = beanList.get(i).getDatRowData().getString("DOC_CODE");
			String docCodr = beanList.get(i).getDatRowData().getString("DOC_CODR");
			String cddNamm = beanList.get(i).getDatRowData().getString("CDD_NAMM");

			// docCodeとdocCodrが同一の場合はエラー
			if (docCode.equals(docCodr)) {
				context.addMessage(new DocMessage("REL160-E",new Object[]{cddNamm}));
				// エラーの場合、Beanリストから削除
				beanList.remove(i);
				i--;
			}
			// docCode-docCodrが存在すればエラー
			else if (isExistDocumentRelation(docCode, docCodr)) {
				context.addMessage(new DocMessage("REL140-E",new Object[]{cddNamm}));
				// エラーの場合、Beanリストから削除
				beanList.remove(i);
				i--;
			}
			// 相手の存在/削除フラグをチェック
			else {
				DocDbTable table =  svcFac.getDocumentNewOrFirst(docCodr);
				if (table.getRowCount() <= 0) {
					context.addMessage(new DocMessage("REL150-E",new Object[]{cddNamm}));
					// エラーの場合、Beanリストから削除
					beanList.remove(i);
					i--;
				}else {
					String delFlag = table.getString("DEL_FLAG");
					String aboFlag = table.getString("ABO_FLAG");
					// DEL_FLAG is tested first, so a partner that is both deleted and has ABO_FLAG
					// other than 0 gets only REL170-E.
					if (delFlag.equals("1")) {
						context.addMessage(new DocMessage("REL170-E",new Object[]{cddNamm}));
						// エラーの場合、Beanリストから削除
						beanList.remove(i);
						i--;
					}else if (!aboFlag.equals("0")) {
						context.addMessage(new DocMessage("REL180-E",new Object[]{cddNamm}));
						// エラーの場合、Beanリストから削除
						beanList.remove(i);
						i--;
					}
				}
			}
		}
	}
	/** 文書仍関連情報に対する全置換登録の実行
	 * @param beanList 文書仍関連情報Javaビーンのリスト
	 * @param strLogMemo 変更ログに出力するメモ */
	@Override
	public final boolean insertImpl(List<Bean> beanList, DocValueString strLogMemo) throws Exception {

		for(int i=0;i<beanList.size();i++) {
			String docCode = beanList.get(i).getDatRowData().getString("DOC_CODE");
			String docCodr = beanList.get(i).getDatRowData().getString("DOC_CODR");

			// docCode-docCodrを双方向で登録
			DocDbTable table = new DocDbTable(getDocContext(),"T_DRE");
			table.addRowData();
			table.setString("DOC_CODE", docCode);
			table.setString("DOC_CODR", docCodr);
			int result = insert(table, table.getTableName());
			checkUpdateCount(result,table.getTableName());
			table.addRowData();
			table.setString("DOC_CODE", docCodr);
			table.setString("DOC_CODR", docCode);
			result = insert(table, table.getTableName());
			checkUpdateCount(result,table.getTableName());
		}
		// The result depends on the document context's message list, not on insert counts, so any
		// message already on that list makes it false even when every insert worked.
		return getDocContext().isEmptyMessageList();
	}

	// 指定されたdocCode-docCodrが存在するか否かを調べるメソッド
	public final boolean isExistDocumentRelation(String docCode, String docCodr)
	throws Exception {
		//ＳＥＬＥＣＴの条件式を設定
		DocWhere docWhere = new DocWhere(context);
		DocValueInterface docCodeValue = context.createValue("DOC_CODE",docCode);
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCodeValue));
		DocValueInterface docCodrValue = context.createValue("DOC_CODR",docCodr);
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCodrValue));
		// V_DOCREL検索
		if (getRecCount("V_DOCREL", docWhere) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 配下編集権を調べるメソッド
	 */
	public final boolean isAuthDocumentRelation(String docCode) throws Exception {
		SvcSecurityDocumentV4 svc = getSvcSecurityDocumentV4();
		SvcFacilityDocumentV4 svcFac = getSvcFacilityDocumentV4();
		// When the facility service finds no row for the document, SYS550-E is recorded and false
		// is returned before any authority lookup.
		DocDbTable table = svcFac.getDocumentNewOrFirst(docCode);
		if (table.getRowCount() <= 0) {
			context.addMessage(new DocMessage("SYS550-E"));
			return false;
		}
		// 含まれる系統記号を取得
		String catCode = svcFac.getCatCode(docCode);
		// The cursor is moved to the first row before COM_EDIN is read, and that value must be a
		// DocValueInteger for the cast to succeed.
		table.rowFirst();
		int comEdin = ((DocValueInteger)table.getDocValue("COM_EDIN")).getValue();

		// 編集権あるか
		boolean isAuth = svc.haveEditingAuth(catCode,docCode,comEdin);
		if (!isAuth) {
			context.addMessage(new DocMessage("VAL940-E"));
			return false;
		}
		return true;
	}

    /**
     * Holds one relation row, whose DOC_CODE, DOC_CODR and CDD_NAMM the insert checks read.
     * validateForInsert accepts any row, while validateForUpdate refuses by throwing.
     */
    public static class Bean implements SvcIBeanV4 {

        private static final long serialVersionUID = 1L;
        private DocDbRowData datRowData					= null;

        public Bean()
        {
        }
        public Bean(DocDbRowData argDatRowData)
        {
        	setDatRowData(argDatRowData);
        }
        public final DocDbRowData getDatRowData() {
			return datRowData;
		}
		public final void setDatRowData(DocDbRowData datRowData) {
			this.datRowData = datRowData;
		}
		public final void validateForInsert(SvcAbstractComV4 icoSvc) throws Exception{}
		public final void validateForUpdate(SvcAbstractComV4 icoSvc) throws Exception{
			throw new UnsupportedOperationException();
		}
    }
}
