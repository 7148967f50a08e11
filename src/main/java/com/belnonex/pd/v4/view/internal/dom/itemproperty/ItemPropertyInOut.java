/*
 * Input/output holder for the item property dialog, with String for both sides; the one-argument
 * constructor hands its value to the parent.
 */
package com.belnonex.pd.v4.view.internal.dom.itemproperty;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

public class ItemPropertyInOut  extends AbstractDocumalInOut<String, String> {
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ. 
	 */
	public ItemPropertyInOut() {
		super();
	}

	/**
	 * コンストラクタ.
	 * @param value 入力データ
	 */
	public ItemPropertyInOut(final String value) {
		super(value);
	}
}
