/*
 * Base form component for the sort order settings, bound to the shared SearchArgs. The constructor
 * stores the parent listener and then builds the subclass layout through createOrderPanel. On
 * conversion it removes null sort order entries from the model's list in place and returns the
 * same SearchArgs object.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;

import org.apache.wicket.model.IModel;

/**
 * 順序設定パネル 基底パネルクラス
 * 
 */
public abstract class AbstractSortOrderPanel extends ExtFormComponentPanel<SearchArgs> implements ISortFilterDisplayPanel{

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * @name 定数
	 */
	/** 順序コンポーネントID プレフィクス */
	protected static final String COMPONENT_ID_SORT_NO1 = "sortNo1";
	/** 順序コンポーネントID プレフィクス */
	protected static final String COMPONENT_ID_SORT_NO2 = "sortNo2";
	/** 順序コンポーネントID プレフィクス */
	protected static final String COMPONENT_ID_SORT_NO3 = "sortNo3";


	/** このパネルの親リスナー */
	private ISortFilterDisplayPanelListener parent;


	/**
	 * <h2>コンストラクタ</h2>
	 * 
	 * @param id
	 * @param model
	 * @param argParent
	 */
	public AbstractSortOrderPanel(String id, IModel<SearchArgs> model, ISortFilterDisplayPanelListener argParent) {
		super(id, model);
		this.parent = argParent;
		// The parent is assigned before initPanel, so createOrderPanel can already use
		// getParentListener.
		initPanel();
	}

	@Override
	public final void initPanel() {
		this.createOrderPanel();
	}
	/**
	 * <h2>順序パネルを生成するメソッド</h2>
	 * <pre>
	 * {@link #initPanel()}処理のサブルーティンメソッドです。
	 * </pre>
	 */
	protected abstract void createOrderPanel();


	@Override
	public final ISortFilterDisplayPanelListener getParentListener() {
		return this.parent;
	}

	@Override
	protected final SearchArgs convertValue(String[] values) {
		// 順序設定が有効な場合、未設定(null)の順序を取り除く
		if (getModelObject().isSortOrderEnabled()) {
			// The loop walks backwards so each removal shifts only entries already visited. For
			// example, [a, null, b, null] loses index 3 and then index 1, which leaves [a, b].
			for (int i = getModelObject().getSortOrders().size() - 1; i > -1 ; i--) {
				if (getModelObject().getSortOrders().get(i) == null) {
					getModelObject().getSortOrders().remove(i);
				}
			}
		}
		// The returned value is the model's own SearchArgs, changed in place, not a new object.
		return this.getModelObject();
	}


}
