/*
 * Reads ACL rows for one workflow code from T_ACL, ordered by ACL_NUMB, through the select helper
 * inherited from SvcCom, and splits separator-delimited parcel names into a Vector. The
 * constructor is package-private, so code outside this package obtains instances through
 * SvcAclFactory. The query opens no transaction of its own, so callers must wrap it in theirs.
 */
package com.belnonex.pd.svc.acl;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

import java.util.Vector;

/**
 * 
 * ACL情報を操作するサービスクラス。を提供します。
 * 
 */
public class SvcAcl extends SvcCom implements DocDbTableConsts {

	/** パーセルの区切り文字  */
	@Deprecated
	public static final String PCNM_SEPARATOR = " ";

	/**
	 * 
	 * コンストラクタ。
	 * 
	 * @param context DocContext
	 * @throws Exception
	 */
	SvcAcl(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * ACL一覧情報の取得をします。<br>
	 * トランザクション管理は行いません。トランザクションは呼び出し先でお願いします。
	 * 
	 * @param flwCode ワークフローコード
	 * @return DocDbTable テーブル情報
	 * @exception Exception エラー
	 */
	@Deprecated
	public DocDbTable getAclListByFlwCode(String flwCode) throws Exception {
		
		try {
			// WHERE句
			DocWhere docWhere = new DocWhere(dbResFactory);
			// The value is created from the FLW_CODE column so the equality condition compares
			// against that column with its type.
			DocValueInterface docFlcd = context.createValue("FLW_CODE");
			docFlcd.setString(flwCode);
			docWhere.and(new DocWhereCompare(dbResFactory,
					DocWhereCompare.EQ, docFlcd));
			
			// ORDER句
			DocOrder docOrder = new DocOrder(dbResFactory);
			docOrder.add("ACL_NUMB");
			
			// ACL一覧情報を取得
			DocDbTable aclTable = new DocDbTable(context, "T_ACL");
			select(aclTable, "T_ACL", docWhere, null, docOrder, 1, -1);
			
			return aclTable;
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed, then rethrown wrapped with message code RDB000-E.
			throw createException("getting of action log list failed.","RDB000-E", e);
		}
	}
	
	/**
	 * パーセル名の解析を行います。<br>
	 * 区切り文字で分割した結果をベクトルで返します。
	 * 
	 * @param pcnm パーセル名
	 * @return Vector 解析済データ
	 */
	@Deprecated
	private Vector analysisPcnm(String pcnm) {
		Vector vec = new Vector();
		int index = 0;
		// An empty input never enters the loop and yields an empty Vector.
		while (pcnm.length() > 0) {
			index = pcnm.indexOf(SvcAcl.PCNM_SEPARATOR);
			// When no separator is found, or it sits at the very start, the remaining text is
			// added whole as the last element and the loop ends.
			if (index <= 0) {
				vec.addElement(pcnm);
				break;
			}
			vec.addElement(pcnm.substring(0, index));
			pcnm = pcnm.substring(index + SvcAcl.PCNM_SEPARATOR.length()
					+ 1);
		}
		return vec;
	}
	
}
