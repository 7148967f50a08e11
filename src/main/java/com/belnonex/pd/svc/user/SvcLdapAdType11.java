package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTableConsts;

/**
 * LDAPロジック。<BR>
 * 処理内容：
 * １．DBには更新しない。
 */
public class SvcLdapAdType11 extends SvcLdap implements DocDbTableConsts {

	/**
	 * コンストラクタ<BR>
	 * @param context DocContext
	 * @exception Exception 発生した例外
	 */
	SvcLdapAdType11(DocContext context) throws Exception {
		super(context);
		setDbUpdate(false);
	}
}
