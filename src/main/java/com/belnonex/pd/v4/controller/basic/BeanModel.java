package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.controller.basic.value.IValue;

import org.apache.wicket.model.IModel;

/**
 * ビーンのモデルの抽象表現を実装するクラスです。<br>
 * 
 */
public class BeanModel implements IModel< IValue >
{
	private static final long serialVersionUID = 1L;

	/** ビーン */
	private AbstractBean< ? > bean = null;

	/** ID */
	private String id = null;

	/**
	 * ビーンと、IDを使用するコンストラクタ
	 * @param argBean ビーン
	 * @param argId ID
	 */
	public BeanModel( AbstractBean< ? > argBean, String argId )
	{
		bean = argBean;
		id = argId;
	}

	/**
	 * 本項目のオブジェクトを取得します。
	 * @return 本項目のオブジェクト
	 */
	@Override
	public final IValue getObject()
	{
		// The value is read from the bean on every call. detach keeps the bean, so the model stays
		// readable on later requests; only a model built without a bean throws IllegalStateException.
		if ( bean != null )
			return bean.getValue( id );
		else
			throw new IllegalStateException();
	}

	/**
	 * 本項目のオブジェクトを設定します。
	 * @param object 本項目のオブジェクト
	 */
	@Override
	@Deprecated
	public final void setObject( IValue object )
	{
		// Read-only model: values must be changed through the bean itself.
		throw new UnsupportedOperationException();
	}

	/**
	 * ビーンの参照は保持します。<br>
	 */
	@Override
	public final void detach()
	{
	}

}
