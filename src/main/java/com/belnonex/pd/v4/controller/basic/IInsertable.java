package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.basic.DocumalException;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * ドキュメントの取り込みが可能なことを表すインターフェースです。<br>
 * 
 */
public interface IInsertable< T >
		extends IClusterable
{
	/**
	 * ドキュメントの取り込みを行います。<br>
	 * @param list TreeBeanのリスト
	 * @throws DocumalException DOCUMALの例外
	 */
	void insert( List< T > list ) throws DocumalException;
}
