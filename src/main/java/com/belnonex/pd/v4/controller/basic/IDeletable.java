package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.basic.DocumalException;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * ビーンの削除の共通インターフェースです。<br>
 * 
 * @param <T> 操作ビーンクラス
 */
public interface IDeletable< T >
		extends IClusterable
{
	/**
	 * ドキュメントの削除を行うことができるかチェックを行います。<br>
	 * @return 削除を行うことができるのであれば「true」できないなら「false」
	 * @throws DocumalException DOCUMALの例外
	 */
	boolean deleteCondition() throws DocumalException;

	/**
	 * 操作ビーンに対してドキュメントの削除を行います。<br>
	 * @param list 操作ビーンクラスのリスト
	 * @return 削除を行う場合はtrue,行わない場合はfalse
	 * @throws DocumalException DOCUMALの例外
	 */
	boolean delete( List< T > list ) throws DocumalException;
}
