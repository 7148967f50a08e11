/*
 * Wraps the sort, filter and display content panel in a modal window page, and also acts as that
 * panel's selection listener. Subclasses supply the concrete panel through newContentPanel, and
 * the superclass connects it to the window and the model.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.model.IModel;

/**
 * FindSortFilterDisplay画面 パネル を ModalWindowPage で表示されるように編集した Webページです。
 *
 */
public abstract class AbstractSortFilterDisplayModalWindowWebPage extends
         AbstractInternalModalWindowWebPage<SortFilterDisplayInOut> implements IInternalSelectedListener<SortFilterDisplayInOut> {

	/**
	 * <h2>コンストラクタ</h2>
	 *
	 * @param argModalWindow {@link AbstractSortFilterDisplayModalWindow}
	 * @param model
	 */
	public AbstractSortFilterDisplayModalWindowWebPage(AbstractSortFilterDisplayModalWindow argModalWindow, IModel<SortFilterDisplayInOut> model) {
		// The window and model are passed unchanged to the superclass, which owns the page setup.
		super(argModalWindow, model);
	}

	// /////////////////////////////
	// 以下 オーバーライド
	// /////////////////////////////

	@Override
	protected abstract AbstractSortFilterDisplayContentPanel newContentPanel(String id);


}
