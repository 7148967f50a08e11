/*
 * Builds and applies the display-item settings of a document search. When the base panel asks for
 * the settings, the parent's DimListBean and the current SearchArgs go to a short-lived controller
 * that builds the DisplaySettingBean. When it asks for a model update, the chosen display list is
 * written back as the SearchArgs selected items. The choice renderer labels each item as name(id)
 * and marks required ones.
 */
package com.belnonex.pd.v4.view.internal.doc.filter;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.filter.DisplaySettingBean;
import com.belnonex.pd.v4.controller.filter.document.DimListBean;
import com.belnonex.pd.v4.controller.filter.document.SortFilterDisplayDocumentFacilityController;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.ser.AbstractDisplaySettingPanel;

import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;

/**
 * ドキュメントの表示項目パネルです。
 *
 */
public class DocumentDisplaySettingPanel extends AbstractDisplaySettingPanel {

	/** Serial version UID */
	private static final long serialVersionUID = 1L;

	/** 親画面から取得したDimListBeanを保持します。 */
	private DimListBean listBean;

	/**
	 * コンストラクタ
	 * @param id wicketのid
	 * @param model モデル
	 * @param listener 親画面イベントリスナー
	 */
	public DocumentDisplaySettingPanel(final String id, final IModel<SearchArgs> model, final IDocumentSortFilterDisplayPanelListener listener) {
		super(id, model, listener);
	}

	/**
	 * Also caches the parent's DimListBean in listBean as a side effect; the controller is
	 * destroyed in the finally block whether or not bean creation throws.
	 */
	@Override
	protected final DisplaySettingBean createDisplaySettingBeanImpl() {

		// ドキュメントリスト情報を取得
		listBean = ((IDocumentSortFilterDisplayPanelListener)getParentListener()).getDimListBean();

		// 表示項目設定情報をコントローラから取得
		DisplaySettingBean bean = null;

		// Declared outside the try so the finally block can reach it; the null check covers a
		// constructor that throws.
		SortFilterDisplayDocumentFacilityController controller = null;
		try {
			controller = new SortFilterDisplayDocumentFacilityController();
			bean = controller.createDisplaySettingBean(this.getModelObject(), listBean);
		} finally {
			if (controller != null) {
				controller.destroy();
			}
		}

		return bean;
	}

	@Override
	protected final String getSelectedHeaderName() {
		return UtilStringResource.createString("selection.label", this).getString();
	}

	@Override
	protected final String getAvailableHeaderName() {
		return UtilStringResource.createString("unselection.label", this).getString();
	}

	/**
	 * 検索条件({@link com.belnonex.pd.v4.model.args.SearchArgs#getSelectedItems() SearchArgs.SelectedItems})を、
	 * 表示項目設定情報({@link DocumentDisplaySettingPanel#getDisplaySettingBean()})に従って更新します。
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected final void updateModelImpl() {
		// ********************************************************************
		// 表示項目設定情報コンポーネントの値をモデルに反映：開始
		// ********************************************************************

		// 設定した選択項目リストをmodelに反映
		this.getModelObject() .clearSelectedItems();

		// After clearSelectedItems, an equal item can only be found here when the display list
		// repeats an entry. Removing it keeps one copy at the later position, so if items with the
		// same id compare equal, a display list A, B, A becomes B, A; otherwise the selected items
		// follow display-list order.
		ArgItem item = null;
		int idx = -1;
		for (IValueType valueType : getDisplaySettingBean().getDisplayList()) {
			item = new ArgItem(valueType.getId());
			idx = this.getModelObject() .getSelectedItems().indexOf(
					item);
			if (idx > -1) {
				this.getModelObject() .getSelectedItems().remove(
						idx);
			}
			this.getModelObject() .addSelectedItem(item);
		}
	}

	@Override
	protected final IChoiceRenderer<IValueType> createChoiceRenderer() {

		return new IChoiceRenderer<IValueType>() {

			/** Serial Version UID */
			private static final long serialVersionUID = 1L;

			@SuppressWarnings("deprecation")
			@Override
			public Object getDisplayValue(final IValueType object) {

				// Whether an item is required is looked up in the SearchArgs through a fresh
				// ArgItem of the same id; a required item named Title with id T01 shows as "*
				// Title(T01)", an optional one as "Title(T01)".
				ArgItem item = new ArgItem(object.getId());
				String displayValue = null;

				//必須項目は、先頭に「 *　」を付加する。
				if ( getModelObject() .getSelectableItemInfo(item).isRequired()) {
					displayValue = "* " + object.getName() + "(" + object.getId() + ")";
				} else {
					displayValue = object.getName() + "(" + object.getId() + ")";
				}

				return displayValue;
			}

			// The item id is the option value, so selections are matched by id.
			@Override
			public String getIdValue(final IValueType object, final int index) {
				return object.getId();
			}
		};
	}

}
