/*
 * Builds a form panel around a two-list palette that lets the user move IValueType entries between
 * a displayed list and a hidden list, both held in a DisplaySettingBean. The constructor stores
 * the parent listener and calls initPanel. initPanel gets the bean from the subclass hook, or else
 * from a SortFilterDisplayFacilityController built from the SearchArgs model object, then adds the
 * palette. updateModel later copies the palette's two lists back into the bean and then hands off
 * to the subclass through updateModelImpl.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.filter.DisplaySettingBean;
import com.belnonex.pd.v4.controller.filter.SortFilterDisplayFacilityController;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;
import com.belnonex.pd.v4.view.markup.html.palette.ExtAbstractPalette;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;

/**
 * Choiceを表示させるPanelを保持する抽象クラスです。
 * 
 */
public abstract class AbstractDisplaySettingPanel extends
		ExtFormComponentPanel<SearchArgs> implements ISortFilterDisplayPanel {

	/**
	 * Used both when the palette is added in initPanel and when getPalette looks it up, so the two
	 * must stay the same id.
	 */
	protected static final String PANEL_ID_PALETTE = "palette";

	/** Parent */
	private ISortFilterDisplayPanelListener parent;

	/** 表示順, 非表示を すべて保持しているBeanです。 */
	private DisplaySettingBean displaySettingBean;

	/** Choiceの各グループの高さ(要素数)です。 */
	private static final int ROWS = 10;

	/**
	 * インスタンスを生成します。
	 * 
	 * @param id
	 *            wicketId
	 * @param model
	 *            model
	 * @param argParent
	 *            親
	 */
	public AbstractDisplaySettingPanel(final String id,
			final IModel<SearchArgs> model,
			final ISortFilterDisplayPanelListener argParent) {
		super(id, model);
		this.parent = argParent;

		// The abstract hooks run here, inside construction, so fields a subclass sets in its own
		// constructor or initializers are not yet assigned when those hooks run.
		initPanel();
	}

	/**
	 * Panel初期化処理を行います。
	 * <ol>
	 * <li>{@link DisplaySettingBean}を設定する。</li>
	 * <li>{@link IChoiceRenderer}を生成する。</li>
	 * <li>パレットを生成する。</li>
	 * </ol>
	 * 
	 */
	public final void initPanel() {
		// The bean must be set before the palette is built, because the palette is given the
		// bean's display and non-display lists.
		setDisplaySettingBean(createDisplaySettingBean());
		IChoiceRenderer<IValueType> choiceRenderer = createChoiceRenderer();
		// The anonymous palette forwards both header names to this panel's abstract methods, and
		// ROWS gives each list a height of 10 elements.
		ExtAbstractPalette<IValueType> palette = new ExtAbstractPalette<IValueType>(
				AbstractDisplaySettingPanel.PANEL_ID_PALETTE, getDisplaySettingBean().getDisplayList(),
				getDisplaySettingBean().getNonDisplayList(), choiceRenderer, ROWS, true) {
			private static final long serialVersionUID = 1L;

			protected final String getSelectedHeaderName() {
				return AbstractDisplaySettingPanel.this.getSelectedHeaderName();
			}

			protected final String getAvailableHeaderName() {
				return AbstractDisplaySettingPanel.this.getAvailableHeaderName();
			}

		};
		add(palette);
	}

	/**
	 * {@link IChoiceRenderer}を生成します。<br />
	 * 
	 * @return ChoiceRenderer
	 */
	protected abstract IChoiceRenderer<IValueType> createChoiceRenderer();

	/**
	 * {@link DisplaySettingBean}を設定します。
	 * 
	 * @param argBean
	 *            DisplaySettingBean
	 */
	public final void setDisplaySettingBean(final DisplaySettingBean argBean) {
		this.displaySettingBean = argBean;
	}

	/**
	 * {@link DisplaySettingBean}を返します。
	 * 
	 * @return displaySettingBean
	 */
	public final DisplaySettingBean getDisplaySettingBean() {
		return this.displaySettingBean;
	}

	/**
	 * {@link DisplaySettingBean}を生成します。
	 * 
	 * @return DisplaySettingBean
	 */
	private DisplaySettingBean createDisplaySettingBean() {
		DisplaySettingBean bean = null;
		// Subclass implementation.
		bean = createDisplaySettingBeanImpl();
		// A null from the subclass hook selects the default path through the controller.
		if (bean == null) {

			// Default implementation.
			SortFilterDisplayFacilityController controller = null;
			// The finally block destroys the controller even when createDisplaySettingBean throws,
			// and the null check covers a failing constructor.
			try {
				controller = new SortFilterDisplayFacilityController();
				bean = controller.createDisplaySettingBean(getModelObject());
			} finally {
				if (controller != null) {
					controller.destroy();
				}
			}
		}
		return bean;
	}

	/**
	 * {@link DisplaySettingBean}の生成をサブクラス側で実装します。<br />
	 * 
	 * @return DisplaySettingBean
	 */
	protected abstract DisplaySettingBean createDisplaySettingBeanImpl();

	/**
	 * リスナを返します。
	 * 
	 * @return リスナ
	 */
	public final ISortFilterDisplayPanelListener getParentListener() {
		return this.parent;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SearchArgs convertValue(final String[] values) {
		// The submitted strings are ignored and the current model object is returned; the
		// palette's state reaches the bean only through updateModel.
		return getModelObject();
	}

	/**
	 * Modelを更新します。
	 */
	public final void updateModel() {

		ExtAbstractPalette<IValueType> palette = getPalette();

		// 表示順がModelに反映される
		getDisplaySettingBean().getDisplayList().clear();
		// The old display list is emptied and then replaced, so the resulting order is the order
		// of the palette's selected list.
		getDisplaySettingBean().setDisplayList(palette.getSelectedChoiceList());

		getDisplaySettingBean().getNonDisplayList().clear();
		getDisplaySettingBean().setNonDisplayList(
				palette.getUnSelectedChoiceList());

		// The subclass hook runs only after the bean holds both new lists.
		updateModelImpl();
	}

	/**
	 * Modelの更新をサブクラス側で実装します。
	 */
	protected abstract void updateModelImpl();

	/**
	 * パレットを返します。
	 * 
	 * @return ExtAbstractPalette
	 */
	private ExtAbstractPalette<IValueType> getPalette() {
		@SuppressWarnings("unchecked")
		ExtAbstractPalette<IValueType> palette = (ExtAbstractPalette<IValueType>) get(PANEL_ID_PALETTE);
		return palette;
	}

	/**
	 * 選択済み部分のヘッダー名を返します。
	 * 
	 * @return ヘッダー名
	 */
	protected abstract String getSelectedHeaderName();

	/**
	 * 未選択部分のヘッダー名を返します。
	 * 
	 * @return ヘッダー名
	 */
	protected abstract String getAvailableHeaderName();

}
