package com.belnonex.pd.svc.basic;

import java.io.Serializable;

/**
 * 操作 単一BEAN
 */
public interface SvcIOperationBeanV4 extends Serializable {
	
	/**
	 * 複写検証
	 */
	public void validateForCopy(SvcAbstractComV4 com) throws Exception;
	
	/**
	 * 移動検証
	 */
	public void validateForMove(SvcAbstractComV4 com) throws Exception;
	
	/**
	 * 削除検証
	 */
	public void validateForDelete(SvcAbstractComV4 com) throws Exception;
	
	/**
	 * 復元検証
	 */
	public void validateForRestore(SvcAbstractComV4 com) throws Exception;
}
