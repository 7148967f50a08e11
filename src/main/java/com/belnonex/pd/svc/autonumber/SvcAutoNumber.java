/*
 * Issues the next code of a code kind. It reads NOW_CODE from T_ANM, increments the numeric tail
 * while keeping the prefix and total width, and writes the result back only if NOW_CODE still
 * holds the value read. When that conditional update matches no row, the whole cycle repeats once
 * per second until it succeeds or the /db/lock/wait limit (default 180 seconds) passes. The read
 * and the update each run in their own transaction through SvcCom's beginTran, commitTran and
 * rollbackTran.
 */
package com.belnonex.pd.svc.autonumber;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

import java.util.Date;

/**
 * 
 * コード生成を行うサービスクラス。を提供します。
 * 
 */
public abstract class SvcAutoNumber extends SvcCom implements DocDbTableConsts {

	/** 文字数1 */
	public static final int CODE_LENGTH1 = 10;

	/** 文字数2 */
	public static final int CODE_LENGTH2 = 14;

	/** 文字抜き取り開始位置1 */
	public static final int NUM_START1 = 2;

	/** 文字抜き取り開始位置2 */
	public static final int NUM_START2 = 6;

	/**
	 * 
	 * コンストラクタ。
	 * 
	 * @param context DocContext
	 * @throws Exception
	 */
	public SvcAutoNumber(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * 
	 * 新しいコードを取得します。<br>
	 * 
	 * @param codeKey コード種類
	 * @return newCode コード値
	 * @exception Exception エラー
	 */
	public String getNewCode(String codeKey) throws Exception {
		
		String strNewCode = null;
		
		int num = 0;
		
		Date startDate = new Date();
		int maxWaitSecond = context.getProperty().getInteger("/db/lock/wait", 180);
		
		while(true) {
			DocDbTable resultTable = new DocDbTable(context, "T_ANM");
			getAutoNumInfo(resultTable, codeKey);
			
			DocValueInterface docValue = resultTable.getDocValue("NOW_CODE");
			String nowCode = docValue.getString();
			
			int start = 0;
			Long number = null;
			
			// Codes of up to 10 characters keep a 2-character prefix, and codes of up to 14 keep
			// 6; longer codes leave start at 0, so the whole code is treated as the number. For
			// example, US00000041 splits into US and 00000041, becomes 42 and is padded to
			// US00000042.
			if (nowCode.length() <= CODE_LENGTH1) {
				start = NUM_START1;
			} else if (nowCode.length() <= CODE_LENGTH2) {
				start = NUM_START2;
			}
			
			String frontStr = nowCode.substring(0, start);
			String backStr = nowCode.substring(start);
			
			// A tail that is not all digits makes Long.valueOf throw NumberFormatException.
			number = Long.valueOf(backStr);
			
			String strNum = String.valueOf(number.longValue()+1);
			
			// When the increment adds a digit (99999999 becomes 100000000), null is returned
			// without updating, so callers must handle null.
			if (strNum.length() > backStr.length()) {
				return null;
			}
			
			// The zero count is the total length minus the prefix length minus the digit count,
			// which keeps the code at its original width.
			int end = nowCode.length() - start - strNum.length();
			
			StringBuffer zero = new StringBuffer();
			for (int j = 0; j < end; j++) {
				zero.append('0');
			}
			
			zero.append(strNum);
			strNewCode = frontStr.concat(zero.toString());
			
			docValue.setString(strNewCode);
			resultTable.rowFirst();
			resultTable.setDocValue(docValue);
			// 取得時のコード値を条件に更新し、他で更新済みなら待って再試行する
			num = doUpdate(resultTable, nowCode);
			if (num > 0) {
				return strNewCode;
			} else {
				// Elapsed time is measured from the method start, including earlier selects; once
				// it reaches the limit, SVC410-E is thrown with the last code read.
				if (new Date().getTime() - startDate.getTime() >= maxWaitSecond * 1000) {
					Object[] params = {nowCode};
					throw new DocSvcException("SVC410-E", params);
				}
				// Waits one second before rereading the current code.
				Thread.sleep(1000);
			}
		}
	}

	/**
	 * 
	 * AutoNumberテーブルから指定コード種類を元に情報を取得します<br>
	 * 
	 * @param resultTable 結果を格納するテーブル
	 * @param codeKey コード種類
	 * @exception Exception エラー
	 */
	private void getAutoNumInfo(DocDbTable resultTable, String codeKey) throws Exception {

		try {
			DocValueInterface docValue = context.createValue("ANM_CLAS");
			docValue.setString(codeKey);
			DocWhere docWhere = new DocWhere(dbResFactory);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue.getTypeInfo().getKey(), docValue));

			beginTran();
			select(resultTable, resultTable.getTableName(), docWhere, null, null, true);
			commitTran();
		} catch (Exception e) {
			// Any failure rolls back the read transaction and is rethrown wrapped as RDB000-E.
			rollbackTran();
			throw createException("getting of auto number information failed.", "RDB000-E", e);
		}
		
	}
	
	/**
	 * 自動シーケンス情報テーブルを更新します。<br>
	 * 
	 * @param dbTable DBテーブル
	 * @param nowCode 更新前のコード値
	 * @return 更新件数
	 * @exception Exception エラー
	 */
	private int doUpdate(DocDbTable dbTable, String nowCode) throws Exception {
		int num = 0;
		try {
			DocValueInterface docValue = context.createValue("NOW_CODE");
			docValue.setString(nowCode);
			DocWhere docWhere = new DocWhere(dbResFactory);
			// The condition matches only while NOW_CODE still equals the value read, so a
			// concurrent update makes the count 0 and triggers a retry.
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue.getTypeInfo().getKey(), docValue));

			beginTran();
			num = update(dbTable, "T_ANM", docWhere);
			commitTran();
		} catch (Exception e) {
			rollbackTran();
			throw createException("update of auto number information failed.", "RDB000-E", e);
		}
		return num;
	}
}
