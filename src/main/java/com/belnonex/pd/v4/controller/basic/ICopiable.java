package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.basic.DocumalException;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * コピー可能なことを表すインターフェースです。<br>
 * 
 * @param <T> 操作ビーンクラス
 */
public interface ICopiable< T >
		extends IClusterable
{
	/**
	 * 操作ビーンに対してドキュメントの複写を行います。<br>
	 * @param list 操作ビーンクラスのリスト
	 * @return 複写を行う場合はtrue,行わない場合はfalse
	 * @throws DocumalException DOCUMALの例外
	 */
	boolean copy( List< T > list ) throws DocumalException;
}
