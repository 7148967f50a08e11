package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.operation.OperationProcessResultBean;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * 一連の操作を行う、AbstractOperationControllerのヘルパークラスです。<br>
 * 操作ごとにコントローラーを生成して、操作を実行します。<br>
 */
public abstract class AbstractOperationControllerHelper< T extends AbstractBean< ? >, C extends AbstractOperationController< T, ?, ? > >
		implements IClusterable
{
	/** コントローラー */
	private C operationController_ = null;

	/**
	 * 操作を行う場合のコントローラーを取得します。<br>
	 * @return コントローラー
	 */
	protected final C getOperationController()
	{
		// Created once and cached. This instance is separate from the ones the operations below
		// create, and those methods never destroy it.
		if ( operationController_ == null ) this.operationController_ = createOperationController();
		return this.operationController_;
	}

	/**
	 * 操作を行う場合のコントローラーを生成します。<br>
	 * @return コントローラー
	 */
	protected abstract C createOperationController();

	/**
	 * コピーを実行します。<br>
	 * @param list リスト
	 * @return フィードバック
	 * @throws  DocumalException DOCUMALの例外
	 */
	public final OperationProcessResultBean copy( List< T > list ) throws DocumalException
	{
		// Each operation uses a fresh controller and destroys it in finally, so no controller
		// state carries from one operation to the next.
		C controller = createOperationController();
		try
		{
			return new OperationProcessResultBean( controller.copy( list ), list );
		}
		finally
		{
			controller.destroy();
		}
	}

	/**
	 * 削除を実行します。<br>
	 * @param list リスト
	 * @return フィードバック
	 * @throws  DocumalException DOCUMALの例外
	 */
	public final boolean delete( List< T > list ) throws DocumalException
	{
		// Fresh controller per delete, destroyed even when the delete throws.
		C controller = createOperationController();
		try
		{
			return controller.delete( list );
		}
		finally
		{
			controller.destroy();
		}
	}

	/**
	 * 移動を実行します。<br>
	 * @param list リスト
	 * @return フィードバック
	 * @throws  DocumalException DOCUMALの例外
	 */
	public final boolean move( List< T > list ) throws DocumalException
	{
		// Fresh controller per move, destroyed even when the move throws.
		C controller = createOperationController();
		try
		{
			return controller.move( list );
		}
		finally
		{
			controller.destroy();
		}
	}

	/**
	 * 復旧を実行します。<br>
	 * @param list リスト
	 * @return フィードバック
	 * @throws  DocumalException DOCUMALの例外
	 */
	public final boolean restore( List< T > list ) throws DocumalException
	{
		// Fresh controller per restore, destroyed even when the restore throws.
		C controller = createOperationController();
		try
		{
			return controller.restore( list );
		}
		finally
		{
			controller.destroy();
		}
	}
}
