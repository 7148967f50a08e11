/*
 * Contract for building a tree: create a root, then fetch the children of each parent.
 */
package com.belnonex.pd.svc.basic;

public interface SvcITreeV4<T, LT> {
	
	public T createRoot() throws Exception;
	
	public LT getChilds(T parent) throws Exception;

}
