/*
 * Carries the input for the broken-link check: a list of DocumentDeadlinkCheckBean results, with
 * no output type (Void). The constructor of Input is private, so outside code obtains a filled
 * instance through the static create method. That method wraps the given list in a new Input. The
 * list reference is stored as given and handed back by getCheckResult.
 */
package com.belnonex.pd.v4.view.internal.doc.document.deadlinkcheck;

import com.belnonex.pd.v4.controller.document.DocumentDeadlinkCheckBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * 壊れたリンクチェック用引数・返り値オブジェクト。
 */
public class DocumentDeadlinkCheckInOut extends AbstractDocumalInOut<DocumentDeadlinkCheckInOut.Input, Void>
{
	private static final long serialVersionUID = 1L;

	/**
	 * デフォルトコンストラクタ。
	 */
	public DocumentDeadlinkCheckInOut()
	{
		super();
	}

	/**
	 * コンストラクタ。
	 *
	 * @param argInput 引数。
	 */
	public DocumentDeadlinkCheckInOut(final Input argInput)
	{
		super(argInput);
	}

	/**
	 * インスタンスを作成する。
	 *
	 * @param argCheckResult 検査結果。
	 * @return DocumentDeadlinkCheckInOut。
	 */
	public static DocumentDeadlinkCheckInOut create(final List<DocumentDeadlinkCheckBean> argCheckResult)
	{
		return new DocumentDeadlinkCheckInOut(new DocumentDeadlinkCheckInOut.Input(argCheckResult));
	}

	/**
	 * 引数オブジェクト。
	 */
	public static final class Input implements IClusterable
	{
		private static final long serialVersionUID = 1L;

		/** 検査結果。 */
		private List<DocumentDeadlinkCheckBean> checkResult;

		/**
		 * コンストラクタ。
		 *
		 * @param argCheckResult 検査結果。
		 */
		private Input(final List<DocumentDeadlinkCheckBean> argCheckResult)
		{
			// The list is kept by reference, not copied, so the panel's list view reads this same
			// list.
			checkResult = argCheckResult;
		}

		/**
		 * 検査結果を取得する。
		 *
		 * @return List<DocumentDeadlinkCheckBean>。
		 */
		public List<DocumentDeadlinkCheckBean> getCheckResult()
		{
			return checkResult;
		}
	}



}
