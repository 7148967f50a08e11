package com.belnonex.pd.svc.basic;

import java.io.Serializable;

/**
 * 単一IBean管理
 */
public interface SvcIBeanV4 extends Serializable {
	
	/**
	 * 登録検証
	 */
	public void validateForInsert(SvcAbstractComV4 com) throws Exception;
	
	/**
	 * 変更検証
	 */
	public void validateForUpdate(SvcAbstractComV4 com) throws Exception;
}
