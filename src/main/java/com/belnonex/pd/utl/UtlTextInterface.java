package com.belnonex.pd.utl;

import java.io.Writer;

/*
 * テキスト情報のインターフェース
 */
public interface UtlTextInterface {
	/**
	 * output
	 * @param out Writer
	 * @exception Exception
	 */
	public void output(Writer out) throws Exception;
	/**
	 * clone
	 * @return Object
	 */
	public Object clone();

}
