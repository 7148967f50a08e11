/*
 * Replaces the table-based counter with a database sequence named by the code kind: the kind
 * selects a total length, the sequence value is zero-padded to that length, and the kind is
 * prepended.
 */
package com.belnonex.pd.svc.autonumber;

import com.belnonex.pd.doc.DocContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * コード生成を行うサービスクラス。を提供します。(Oracle用)
 * 
 */
public class SvcAutoNumberOracleV4 extends SvcAutoNumber {
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcAutoNumberOracleV4.class);

	private static final String[] CODE_GRP_1 = {"US", "GR"};
	private static final String[] CODE_GRP_2 = {"CF", "DF", "DM", "FF", "FM"};

	/**
	 * 
	 * コンストラクタ。
	 * 
	 * @param context DocContext
	 * @throws Exception
	 */
	public SvcAutoNumberOracleV4(DocContext context) throws Exception {
		super(context);
	}
	
	/**
	 * 新しいコードを取得します。<br>
	 * Oracleのsequenceを使って新しいコードを取得します。
	 * 
	 * @param codeKey コード種類
	 * @return newCode コード値
	 * @exception Exception エラー
	 */
	@Override
	public final String getNewCode(String codeKey) throws Exception {
		int sequenceLength = 0;
		
		// グループ1
		for(String key : CODE_GRP_1) {
			if (key.equals(codeKey)) {
				// US and GR codes total 10 characters, leaving 8 digits; the kinds in group 2
				// total 14, leaving 12.
				sequenceLength = CODE_LENGTH1 - codeKey.length();
				break;
			}
		}
		// グループ2
		if (sequenceLength == 0) {
			for(String key : CODE_GRP_2) {
				if (key.equals(codeKey)) {
					sequenceLength = CODE_LENGTH2 - codeKey.length();
					break;
				}
			}
		}
		// Any kind outside both groups is logged and rejected.
		if (sequenceLength == 0) {
			String msg = "Illegal codeKey.";
			LOGGER.error(msg);
			throw new IllegalArgumentException(msg);
		}
		
		long sequence = docSqlExecuter.getSequenceValue(codeKey);
		String strSequence = String.valueOf(sequence);
		
		StringBuffer zero = new StringBuffer();

		// For example, US with sequence 42 becomes US00000042. A value longer than the width gets
		// no padding and yields a longer code.
		for (int i = 0; i < sequenceLength - strSequence.length(); i++) {
			zero.append('0');
		}
		
		return codeKey + zero.toString() + strSequence;
	}
	
}
