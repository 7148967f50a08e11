package com.belnonex.pd.v4.view.internal.sel;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * UTI003:選択画面用モーダル・ウィンドウ用コンポーネント。
 * <p>
 * モーダル・ウィンドウを使用する際にはこのクラスを使用してください。<br />
 * </p>
 *
 * @param <T> モーダル・ウィンドウのコンポーネントに関連付くイン・アウト用オブジェクトの型
 */
public abstract class AbstractSelectModalWindow<T extends AbstractSelectInOut<?, ?>> extends AbstractDocumalModalWindow<T> {
	/** モーダル・ウィンドウを閉じたときのリスナ */
	private ISelectModalWindowListener<T> modalWindowListener;


	/**
	 * インスタンスを構築します。
	 *
	 * @param id wicket:idの値
	 * @throws IllegalArgumentException
	 *             <ul>
	 *             <li>パラメータ id が 空文字 (長さ：0) の場合</li>
	 *             <li>パラメータ id が 先頭・末尾もしくは途中に改行文字(\r, \n, \r\n)や空文字を含む場合</li>
	 *             </ul>
	 * @throws NullPointerException
	 *             パラメータに {@code null} の参照を指定した場合
	 */
	public AbstractSelectModalWindow(final String id) {
		super(id);
	}

	/**
	 * インスタンスを構築します。
	 *
	 * @param id wicket:idの値
	 * @param model モデル
	 * @throws IllegalArgumentException
	 *             <ul>
	 *             <li>パラメータ id が 空文字 (長さ：0) の場合</li>
	 *             <li>パラメータ id が 先頭・末尾もしくは途中に改行文字(\r, \n, \r\n)や空文字を含む場合</li>
	 *             </ul>
	 * @throws NullPointerException
	 *             パラメータに {@code null} の参照を指定した場合
	 */
	public AbstractSelectModalWindow(final String id, final IModel<T> model) {
		super(id, model);
	}

	/**
	 * インスタンスを構築します。
	 *
	 * @param id wicket:idの値
	 * @param model モデル
	 * @param argModalWindowListener {@link ISelectModalWindowListener}
	 * @throws NullPointerException
	 * 			引数に{@code null}の参照を指定した場合
	 */
	public AbstractSelectModalWindow(final String id, final IModel<T> model, final ISelectModalWindowListener<T> argModalWindowListener) {
		super(id, model);
		// The listener is held by the component and is serialized with it, which is why the
		// interface extends IClusterable. A null argument is stored as given.
		this.modalWindowListener = argModalWindowListener;
	}


	/**
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow#closedModalWindow(org.apache.wicket.ajax.AjaxRequestTarget)
	 */
	@Override
	protected final void closedModalWindow(final AjaxRequestTarget target) {
		// Only the three-argument constructor sets a listener. With the other constructors, or
		// with a null listener, closedModalWindowImpl runs instead; when a listener is set, it is
		// never called. This method is final, so subclasses change the close behaviour only
		// through closedModalWindowImpl or a listener.
		if (this.modalWindowListener == null) {
			this.closedModalWindowImpl(target);
		} else {
			// The listener receives the window's model object as it stands at close time.
			this.modalWindowListener.closedModalWindow(target, this.getModelObject());
		}
	}

	/**
	 * モーダルウィンドウを閉じる時のイベントの受け取りをリスナーが指定されていない場合の実装部分。（デフォルトは何もしない。）
	 *
	 * @param target AjaxRequestTarget
	 */
	protected void closedModalWindowImpl(final AjaxRequestTarget target) {
		// nothing
	}


}
