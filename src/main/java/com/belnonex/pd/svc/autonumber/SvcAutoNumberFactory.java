/*
 * Chooses the SvcAutoNumber subclass from the context's database type: ORACLE, SQLSERVER or MYSQL,
 * matched exactly and case-sensitively. Any other value, including null, throws
 * DocumalRuntimeException.
 */
package com.belnonex.pd.svc.autonumber;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

public class SvcAutoNumberFactory {

	public static SvcAutoNumber create(DocContext context) throws Exception {
		String dbType = context.getDbType();
		
		if ("ORACLE".equals(dbType)) {
			return new SvcAutoNumberOracleV4(context);
		} else if ("SQLSERVER".equals(dbType)) {
			return new SvcAutoNumberSQLServerV4(context);
		} else if ("MYSQL".equals(dbType)) {
			return new SvcAutoNumberMySQLV4(context);
		} else {
			throw new DocumalRuntimeException("DBタイプが不正です。");
		}
	}
}
