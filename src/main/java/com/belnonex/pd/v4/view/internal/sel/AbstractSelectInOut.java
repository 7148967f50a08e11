/*
 * Base in-out object for selection screens, whose output is a list of selected items started empty
 * in the constructor. clearSelect empties that list and sets the return code to 1.
 */
package com.belnonex.pd.v4.view.internal.sel;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.ArrayList;
import java.util.List;

/**
 * UTI003:選択画面用コンポーネントのイン・アウト用オブジェクト。
 *
 * @param <I> 入力項目の型
 * @param <O> 回答項目の型
 */
public abstract class AbstractSelectInOut<I, O> extends AbstractDocumalInOut<I, List<O>> {
	/**
	 * インスタンスを構築します。
	 */
	public AbstractSelectInOut() {
		this(null);
	}

	/**
	 * インスタンスを構築します。
	 *
	 * @param argInput 入力項目
	 */
	public AbstractSelectInOut(final I argInput) {
		super(argInput);

		this.setInput(argInput);
		this.setOutput(new ArrayList<O>());
	}


	/**
	 * 選択部分をクリアして、リターンコードを1にします。
	 */
	public final void clearSelect() {
		this.setReturnCode(1);
		this.getOutput().clear();
	}
}
