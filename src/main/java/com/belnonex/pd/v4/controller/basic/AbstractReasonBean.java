/*
 * Extends the document bean with a log memo, the reason text carried with a copy, purge, move or
 * restore request. The memo starts null and changes only through the setter.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * ファイルのコピー、パージ、移動、復旧の理由をサポートする抽象ビーンです。<br>
 * 
 * @param <T> Beanクラス
 */
public abstract class AbstractReasonBean < T extends AbstractBean< ? > > extends AbstractBean< T >
{
	/**
	 * コピー、パージ、移動、復旧の理由
	 */
	private ValueString logMemo = null;

	/**
	 * 引数ありコンストラクタ
	 * @param argDbRowData ドキュメント管理DBから取得されたドキュメント属性情報
	 */
	public AbstractReasonBean( DocDbRowData argDbRowData )
	{
		super( argDbRowData );
	}

	/**
	 * コピー、パージ、移動、復旧の理由を示すオブジェクトを取得します。<br>
	 * @return コピー、パージ、移動、復旧の理由を示すオブジェクト（LogMemo）
	 */
	public final ValueString getLogMemo()
	{
		return this.logMemo;
	}

	/**
	 * コピー、パージ、移動、復旧の理由を示すオブジェクトを設定します。<br>
	 * @param argLogMemo コピー、パージ、移動、復旧の理由を示すオブジェクト（LogMemo）
	 */
	public final void setLogMemo( ValueString argLogMemo )
	{
		// Stores the reference as given, so passing null clears the memo again.
		this.logMemo = argLogMemo;
	}
}
