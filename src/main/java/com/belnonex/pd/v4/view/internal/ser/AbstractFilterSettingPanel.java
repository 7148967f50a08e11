/*
 * Builds the filter-setting form panel: an AND/OR join choice, a container of special filters
 * taken from the SearchArgs model, a numbered list of FilterSetting rows held in a
 * FilterSettingBean, and an Ajax add button. The constructor stores the parent listener and calls
 * initPanel, which gets the bean from the subclass before adding every child with addOrReplace.
 * The add button and each row's delete button change the bean's filter setting list and re-render
 * a form so the list view shows the change. The panel for each special filter is found by class
 * name in a string resource and created by reflection. convertValue lets the subclass convert
 * first and then copies the chosen join onto the special filters.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.filter.FilterSettingBean;
import com.belnonex.pd.v4.controller.filter.FilterSettingBean.FilterSetting;
import com.belnonex.pd.v4.controller.filter.SortFilterDisplayFacilityController;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.IArgSpecialFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAddFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDeleteLinkButton;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フィルター設定を行うためのPanelクラスです。
 * <p>
 * サブクラス側では、以下のメソッドを実装する必要があります。 
 * <ul> 
 * <li>{@link #createFilterSettingBean()}</li>
 * <li>{@link #createFilterItemList(String, IValue)}</li> 
 * <li>{@link #getExcludingValues(IValue)}</li> 
 * <li>{@link #createFilterTypePanel(String, FilterSettingBean.FilterSetting)}</li>
 * <li>{@link #convertValueImpl()}</li> 
 * <li>{@link #getAddButtonLabel()}</li> 
 * </ul>
 * 
 */
public abstract class AbstractFilterSettingPanel extends
		ExtFormComponentPanel<SearchArgs> implements ISortFilterDisplayPanel {

	/** Logger. */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(AbstractFilterSettingPanel.class);

	/** And,Or用Componentのid. */
	protected static final String COMPONENT_ID_JOIN_LIST = "joinList";

	/** Filter用WebMarkupContainerのid. */
	protected static final String COMPONENT_ID_FILTERS = "filters";

	/** フィルター設定用のTypePanelのwicketId. */
	protected static final String PANEL_ID_TYPE = "typePanel";

	/** Filter新規追加用のボタンのwicketId. */
	protected static final String COMPONENT_ID_ADD_BUTTON = "addButton";

	/** 連番となるLabelのwicketId. */
	private static final String COMPONENT_ID_NO_LABEL = "noLabel";

	/** フィルター項目設定用のコンボボックスのwicketId. */
	protected static final String COMPONENT_ID_SEL_ITEM = "selItem";

	/** 項目タイプ選択用のDropDownChoice. */
	protected static final String COMPONENT_ID_SEL_TYPE = "selType";

	/** 特殊フィルター用Panelのwicketid. */
	protected static final String PANEL_ID_SPFILTER = "spfilterPanel";

	/** 特殊フィルタのwicketid. */
	protected static final String COMPONENT_ID_SPFILTERS = "spfilters";

	/** 特殊フィルターのwicketid. */
	protected static final String COMPONENT_ID_SPFILTER = "spfilter";

	/** 特殊フィルタパネルキー. */
	private static final String RESOURCE_KEY_FILTER_PANEL = "filter.panel";

	/** Parent. */
	private ISortFilterDisplayPanelListener parent;

	/** フィルター設定Bean. */
	private FilterSettingBean filterSettingBean;


	/**
	 * コンストラクタ.
	 * 
	 * @param id
	 *            wicketId
	 * @param model
	 *            SearchArgs
	 * @param argParent
	 *            親リスナ
	 */
	public AbstractFilterSettingPanel(final String id,
			final IModel<SearchArgs> model,
			final ISortFilterDisplayPanelListener argParent) {
		super(id, model);
		// The parent must be set before initPanel, because the add button and the row delete
		// buttons read parent.isEditMode().
		this.parent = argParent;

		// Subclass hooks run here during construction, before a subclass's own fields are
		// assigned.
		initPanel();
	}

	/**
	 * Panel初期化処理を行います。
	 * <ol>
	 * <li>FilterSettingBeanを生成します。</li>
	 * <li>And,Orを選択するドロップダウンリストを配置します。</li>
	 * <li>フィルターリストを配置します。</li>
	 * <li>フィルター追加ボタンを配置します。</li>
	 * </ol>
	 */
	@SuppressWarnings("serial")
	public final void initPanel() {
		// The bean comes first because the join choice, the row list and the add button all read
		// it.
		setFilterSettingBean(createFilterSettingBean());

		// And or
		addOrReplace(new CmpFeedbackDropDownChoice(COMPONENT_ID_JOIN_LIST,
				new Model<IValue>(getFilterSettingBean().getJoin())));

		// フィルター設定
		addOrReplace(new SpFilterPanel(PANEL_ID_SPFILTER, getModel())
				.setOutputMarkupId(true));

		// The list view is given the bean's list itself, so additions and removals through
		// getFilterSettingList show on the next render.
		addOrReplace(new FilterListView(COMPONENT_ID_FILTERS,
				getFilterSettingList()).setOutputMarkupId(true));

		// Add button
		String buttonName = getAddButtonLabel();
		CmpAjaxAddFilterSubmitButton filterAddButton = new CmpAjaxAddFilterSubmitButton(
				COMPONENT_ID_ADD_BUTTON,  buttonName) {
			protected final void onSubmit(final AjaxRequestTarget target,
					final Form<?> form) {

				// The row limit is read from the property common/search/filter/max on each click.
				int max = DocumalProperties.getInstance().getInteger(
						"common/search/filter/max");

				// Strictly less than: with a limit of 5, a fifth row can still be added when there
				// are 4, but a click with 5 rows reports the error instead.
				if (getFilterSettingList().size() < max) {
					getFilterSettingList().add(createFilterSetting());
					// The whole form is re-rendered so the list view picks up the new row.
					target.addComponent(form);
				} else {
					error(new Message("KWD011-E"));
				}
			}

			// Validation errors on submit produce no Ajax response here.
			protected final void onError(final AjaxRequestTarget target,
					final Form<?> form) {
			}

		};
		// The add button is shown only in edit mode.
		addOrReplace(filterAddButton.setVisible(parent.isEditMode()));
	}

	/**
	 * {@link FilterSettingBean}を設定します。
	 * 
	 * @param argBean
	 *            FilterSettingBean
	 */
	public final void setFilterSettingBean(final FilterSettingBean argBean) {
		this.filterSettingBean = argBean;
	}

	/**
	 * {@link FilterSettingBean}を返します。
	 * 
	 * @return FilterSettingBean
	 */
	public final FilterSettingBean getFilterSettingBean() {
		return this.filterSettingBean;
	}

	/**
	 * フィルター設定リストを返します。
	 * 
	 * @return List
	 */
	public final List<FilterSetting> getFilterSettingList() {
		// Valid only once initPanel has set the bean; before that the field is null.
		return filterSettingBean.getFilterSettingList();
	}

	/**
	 * {@link FilterSettingBean}を生成します。
	 * 
	 * @return FilterSettingBean
	 */
	protected abstract FilterSettingBean createFilterSettingBean();

	/**
	 * フィルター設定を生成します。
	 *
	 * @return FilterSetting
	 */
	private FilterSetting createFilterSetting() {
		FilterSetting filterSetting = null;
		SortFilterDisplayFacilityController controller = null;
		// A fresh controller is made for each new row and destroyed in finally even when creation
		// throws.
		try {
			controller = new SortFilterDisplayFacilityController();
			filterSetting = controller.createFilterSetting();
		} finally {
			if (controller != null) {
				controller.destroy();
			}
		}
		return filterSetting;
	}

	/**
	 * リスナを返します。
	 * 
	 * @return リスナ
	 */
	public final ISortFilterDisplayPanelListener getParentListener() {
		return this.parent;
	}

	/**
	 * フィルター項目設定用ListのChoiceを生成します。
	 * List上の連番に対応したwicketIdとModelを指定して下さい。
	 *
	 * @param id
	 *            wicketId
	 * @param item
	 *            項目
	 * @return Choice
	 */
	protected abstract CmpFeedbackDropDownChoice createFilterItemList(String id,
			IValue item);

	/**
	 * 除外する文字列リストを取得します。
	 * 
	 * @param item 項目タイプ
	 * @return 除外文字列
	 */
	protected abstract List<String> getExcludingValues(IValue item);

	/**
	 * フィルター設定タイプ用Panelを生成します。
	 * List上の連番に対応したwicketIdとModelを指定して下さい。
	 * 
	 * @param id
	 *            wicketId
	 * @param filterSetting
	 *            FilterSetting
	 * @return Component
	 */
	protected abstract Component createFilterTypePanel(String id,
			FilterSetting filterSetting);

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final SearchArgs convertValue(final String[] values) {

		// The subclass conversion runs first, so the join is applied to whatever special filters
		// the model holds after it.
		convertValueImpl();
		SearchArgs searchArgs = getModelObject();

		// 特殊フィルタが有効な場合、Joinを設定
		if (searchArgs.isSpecialFilterEnabled()) {
			// Enum valueOf needs the join string to match a constant name exactly; a null or
			// unknown value throws.
			EnumArgJoin join = EnumArgJoin.valueOf(getFilterSettingBean()
					.getJoin().getString());
			for (IArgFilter f : searchArgs.getSpecialFilters()) {
				// Entries that are not IArgSpecialFilter keep their current join.
				if (f instanceof IArgSpecialFilter) {
					((IArgSpecialFilter) f).setJoin(join);
				}
			}
		}

		return searchArgs;
	}

	/**
	 * 変換処理をサブクラス側で実装します。
	 */
	protected abstract void convertValueImpl();

	/**
	 * 追加ボタンのラベルを取得します。
	 * 
	 * @return 追加ボタンのラベル
	 */
	protected abstract String getAddButtonLabel();

	/**
	 * フィルター設定リストを表示するためのListView.
	 */
	@SuppressWarnings("serial")
	private class FilterListView extends
			ExtAbstractListView<FilterSettingBean.FilterSetting> {
		public FilterListView(final String id,
				final List<FilterSetting> list) {
			super(id, list);
		}

		/**
		 * Builds one row: a delete button, a label numbered from one (the third row shows 3), the
		 * item choice, the type choice and the type panel.
		 */
		protected void populateItem(final ListItem<FilterSetting> item) {

			/** Delete Button */
			CmpAjaxDeleteLinkButton deleteBtn = new CmpAjaxDeleteLinkButton(
					"delButton") {
				protected void onClick(final AjaxRequestTarget target) {
					// Removes by the row's current index from the bean's list and re-renders the
					// parent's form, which renumbers the remaining rows.
					getFilterSettingBean().getFilterSettingList().remove(
							item.getIndex());
					target.addComponent(getParentListener().getForm());
				}
			};
			// Rows can be deleted only in edit mode.
			item.add(deleteBtn.setVisible(parent.isEditMode()));

			/** 番号 */
			item.add(new ExtLabel(COMPONENT_ID_NO_LABEL, String.valueOf(item
					.getIndex() + 1)));

			/** 項目設定用コンボボックス */
			item.add(createFilterItemList(COMPONENT_ID_SEL_ITEM,
					item.getModelObject().getItem())
					.setWantOnSelectionChanged(getParentListener().getForm()));

			/** 項目タイプ設定用コンボボックス */
			List<String> excludingValues = getExcludingValues(item
					.getModelObject().getItem());
			// 除外すべきTypeを設定されていたら、Nullに設定
			if (item.getModelObject().getType().getString() != null
					&& excludingValues.contains(item.getModelObject().getType()
							.getString())) {
				// A stored type that the current item excludes is cleared, e.g. an item whose
				// exclusions contain the row's type string leaves the type null rather than
				// keeping a value the choice would not offer.
				item.getModelObject().getType().setString(null);
			}

			CmpFeedbackDropDownChoice choice = new CmpFeedbackDropDownChoice(
					COMPONENT_ID_SEL_TYPE, new Model<IValue>(item
							.getModelObject().getType()));
			// The same exclusions are passed to the choice so excluded types are not offered.
			choice.setDefaultChoiceExcludingValues(excludingValues);

			// コンボが選択されてない場合は非表示
			if (item.getModelObject().getItem().getString() == null) {
				// The type choice stays hidden until an item is chosen.
				choice.setVisible(false);
			}
			// Changing the type posts the parent's form, which repopulates the row with the new
			// exclusions and type panel.
			item.add(choice
					.setWantOnSelectionChanged(getParentListener().getForm()));

			/** フィルター設定用Panel */
			item.add(createFilterTypePanel("typePanel", item.getModelObject()));
		}
	}

	/**
	 * 特殊フィルター設定Panel.
	 */
	@SuppressWarnings("serial")
	private class SpFilterPanel extends WebMarkupContainer {

		/**
		 * 特殊フィルター設定Panelのインスタンスを生成します。
		 * 
		 * @param id
		 *            wicketId
		 * @param searchArgsModel
		 *            SearchArgsModel
		 */
		public SpFilterPanel(final String id,
				final IModel<SearchArgs> searchArgsModel) {
			super(id, searchArgsModel);

			// The list is built even when the container is hidden.
			initPanel();

			// Special filters are shown only when the outer model object has them enabled.
			if (!AbstractFilterSettingPanel.this.getModelObject().isSpecialFilterEnabled()) {
				setVisible(false);
			}
		}

		/**
		 * 初期化処理を行います。
		 */
		@SuppressWarnings("unchecked")
		private void initPanel() {

			List<IArgFilter> spFilters = AbstractFilterSettingPanel.this.getModelObject().getSpecialFilters();
			if (spFilters == null) {
				// A null list becomes an empty one, so the list view renders no rows instead of
				// failing.
				spFilters = new ArrayList<IArgFilter>();
			}
			add(new SpFilterListView(COMPONENT_ID_SPFILTERS, spFilters));
		}

	}

	/**
	 * 特殊フィルターのListView.
	 */
	@SuppressWarnings("serial")
	private class SpFilterListView extends ExtAbstractListView<IArgFilter> {

		/**
		 * インスタンスを生成します。
		 * 
		 * @param id
		 *            wicketId
		 * @param list
		 *            リスト
		 */
		public SpFilterListView(String id, List<IArgFilter> list) {
			super(id, list);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void populateItem(ListItem<IArgFilter> item) {
			// Null here means no panel class is configured for this filter or the class could not
			// be found.
			Component cmp = createParFilterPanel(AbstractFilterSettingPanel.COMPONENT_ID_SPFILTER, item.getModelObject());
			boolean visible = true;
			if( cmp == null){
				// A placeholder keeps the expected component id present in the row while the row
				// is hidden.
				cmp = new WebMarkupContainer(COMPONENT_ID_SPFILTER);
				visible = false;
			}else {
				// When a panel exists, the row follows that panel's own visibility.
				visible = cmp.isVisible();
			}
			item.add(cmp);
			item.setVisible(visible);
		}

	}

	/**
	 * {@link IArgFilter}の種類に応じたPanelを返します。
	 * 
	 * <p>
	 * {@link #RESOURCE_KEY_FILTER_PANEL}以下に対応するクラスが存在する 場合、それをインスタンス生成して返します。
	 * </p>
	 * 
	 * @param filter
	 *            {@link IArgFilter}
	 * @param id
	 *            wicket id
	 * @return Panel
	 */
	private Component createParFilterPanel(String id, IArgFilter filter) {
		String type = null;
		// The resource key is filter.panel, then the filter's simple class name, then .type; a
		// filter class named FooFilter looks up filter.panel.FooFilter.type, resolved relative to
		// this panel.
		try {
			// 国際化対応ファイルから特殊フィルタ設定Panelのクラス名を取得(存在しなければnull)
			type = UtilStringResource
					.createString(
							new StringBuilder()
									.append(AbstractFilterSettingPanel.RESOURCE_KEY_FILTER_PANEL)
									.append(".")
									.append(filter.getClass().getSimpleName())
									.append(".type").toString(),
							AbstractFilterSettingPanel.this).getString();

			// The value goes through UtilString.s2n before the null check below, and null means no
			// panel.
			type = UtilString.s2n(type);

		} catch (MissingResourceException e) {
			// A missing resource key means this filter type has no panel.
			type = null;
		}

		if (type != null) {
			try {
				// Panelインスタンス生成
				Class<?> clazz = Class.forName(type);
				// The configured class needs a public constructor taking a String id and an
				// IModel.
				Constructor<?> cunstructor = clazz.getConstructor(
						new Class[] { String.class, IModel.class });

				// The new panel gets a fresh Model wrapping the current SearchArgs object, not
				// this panel's own model.
				return (Component) cunstructor.newInstance(new Object[] { id,
						new Model<SearchArgs>(getModelObject()) });

			} catch (ClassNotFoundException e) {
				// A class that cannot be found is logged only at trace level, and the null return
				// hides the row.
				if (LOGGER.isTraceEnabled()) {
					LOGGER.trace(e.getMessage(), e);
				}
				return null;
			} catch (NoSuchMethodException e) {
				// Other reflection failures are logged as errors and rethrown as
				// DocumalRuntimeException, which stops rendering of the list.
				LOGGER.error(e.getMessage(), e);
				throw new DocumalRuntimeException(e.getMessage(), e);
			} catch (InstantiationException e) {
				LOGGER.error(e.getMessage(), e);
				throw new DocumalRuntimeException(e.getMessage(), e);

			} catch (IllegalAccessException e) {
				LOGGER.error(e.getMessage(), e);
				throw new DocumalRuntimeException(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				LOGGER.error(e.getMessage(), e);
				throw new DocumalRuntimeException(e.getMessage(), e);
			}
		}

		return null;
	}

}
