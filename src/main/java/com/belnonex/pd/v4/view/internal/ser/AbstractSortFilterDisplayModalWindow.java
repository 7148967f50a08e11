/*
 * Fixes the initial size of the modal window for the sort, filter and display screen and leaves
 * the content page to subclasses. The constructor calls init right after the superclass
 * constructor, so every instance opens at 800 by 500.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;

import org.apache.wicket.model.IModel;

/**
 * FindSortFilterDisplay画面を Modal Window にて実現した
 * 「ModalWindowコンポーネント」クラスです。
 *
 */
public abstract class AbstractSortFilterDisplayModalWindow extends AbstractDocumalModalWindow<SortFilterDisplayInOut> {

	/** ウィンドウ初期高さ */
	private static final int INITIAL_HEIGHT = 500;

	/** ウィンドウ初期幅 */
	private static final int INITIAL_WIDTH = 800;

	/**
	 * <h2>コンストラクタ</h2>
	 *
	 * @param id
	 * @param model
	 */
	public AbstractSortFilterDisplayModalWindow(String id, IModel<SortFilterDisplayInOut> model) {
		super(id, model);
		// The size is set immediately after super(id, model), before any subclass code runs.
		init();
	}

	/**
	 * <h2>初期化メソッド</h2>
	 *
	 */
	private void init () {
		// ウインドウサイズを設定する
		this.setInitialHeight(INITIAL_HEIGHT);
		this.setInitialWidth(INITIAL_WIDTH);

	}
    /**
     * <h2>コンテント生成メソッド</h2>
     * <pre>
     * 本メソッドにより生成されたコンテントパネルを持つ画面がModal Windowに表示されます。
     * </pre>
     */
    @Override
    protected abstract AbstractSortFilterDisplayModalWindowWebPage newContentPage();

}
