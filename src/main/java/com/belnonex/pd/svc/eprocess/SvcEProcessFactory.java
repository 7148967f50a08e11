/*
 * Public entry point that builds an SvcEProcess from the given context, because that class's
 * constructor is package-private.
 */
package com.belnonex.pd.svc.eprocess;

import com.belnonex.pd.doc.DocContext;

public class SvcEProcessFactory
{
	/**
	 * SvcEProcessの生成
	 * @param aoContext DocumentShareシステムのコンテキスト
	 * @deprecated V6で利用停止となるI/Fです。例外なくV6版APIを利用するようにしてください。
	 */
	public static SvcEProcess create( DocContext aoContext ) throws Exception
	{
		return new SvcEProcess( aoContext );
	}
}
