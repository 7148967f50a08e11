/*
 * Abstract table column that shows, per row, a text label from one property and a CmpFlowImage
 * driven by a second property, either inside a clickable link or as plain content. populateItem
 * asks the subclass's isLink for each row and builds a LinkPanel or a LabelPanel accordingly. Both
 * panels read the same two property expressions from the row object. A click on a LinkPanel passes
 * the row object to the column's onClick hook, which does nothing until overridden. Every cell
 * also gets the CSS class column_wid appended.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.view.basic.component.image.CmpFlowImage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.AttributeAppender;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;

/**
 * ExtAbstractLinkカラム
 * @param <T> 対象エンティティタイプ。
 */
public abstract class CmpAbstractFlowLinkColumn<T> extends AbstractColumn<T>
{
    // ********************************************
    // serialVersionUID
    // ********************************************
	private static final long serialVersionUID = 1L;

	/**
	 * Property expression for the text shown in the label.
	 */
	private final String propertyExpressionComNamm;
	/**
	 * Property expression whose value drives the flow image.
	 */
	private final String propertyExpressionSufFlag;

    /**
	 * コンストラクタ。
	 * <p>
	 * ヘッダーモデラベルとプロパティ名のみを指定するコンストラクタです。
	 * </p>
	 * @param displayModel					列モデル
	 * @param argPropertyExpressionComNamm	表記プロパティ名
	 * @param argPropertyExpressionSufFlag	決定フラグ
	 */
    public CmpAbstractFlowLinkColumn(IModel<String> displayModel, String argPropertyExpressionComNamm, String argPropertyExpressionSufFlag)
	{
		// A null sort property makes the column unsortable, since Wicket's AbstractColumn treats a
		// null sort property as not sortable.
		this(displayModel, null, argPropertyExpressionComNamm, argPropertyExpressionSufFlag);
	}

	/**
	 * コンストラクタ。
	 * <p>
	 * 全てのプロパティ値を指定するコンストラクタです。
	 * </p>
	 * @param displayModel					列モデル
	 * @param sortProperty					ソートプロパティ名
	 * @param argPropertyExpressionComNamm	表記プロパティ名
	 * @param argPropertyExpressionSufFlag	決定フラグ
	 */
	public CmpAbstractFlowLinkColumn(IModel<String> displayModel, String sortProperty, String argPropertyExpressionComNamm, String argPropertyExpressionSufFlag)
	{
		super(displayModel, sortProperty);
		this.propertyExpressionComNamm = argPropertyExpressionComNamm;
		this.propertyExpressionSufFlag = argPropertyExpressionSufFlag;
	}

	// ********************************************
	// implements IColumn
	// ********************************************

	/**
	 * 行に応じてリンクまたはラベルのパネルをセルに配置する。
	 * @param cellItem		セルアイテム
	 * @param componentId	コンポーネントID
	 * @param rowModel		行モデル
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId, IModel<T> rowModel)
	{
		Component cmp;
		// Decided per row each time the cell is populated, so one table can mix link cells and
		// plain label cells.
		if( this.isLink(rowModel) )
		{
			cmp = new LinkPanel(componentId, rowModel, this.propertyExpressionComNamm, this.propertyExpressionSufFlag);
		}
		else
		{
			cmp = new LabelPanel(componentId, rowModel, this.propertyExpressionComNamm, this.propertyExpressionSufFlag);
		}

		// AttributeAppender adds column_wid to any existing class value, separated by a space,
		// instead of replacing it.
		cellItem.add(new AttributeAppender("class", Model.of("column_wid"), " "));
		cellItem.add(cmp);
	}

    // ********************************************
	// implements
	// ********************************************

	/**
	 * リンクにするか否かを判定する。
	 * @param rowModel	rowModel
	 * @return	true:リンクにする、false:リンクにしない(ラベルにする)。
	 */
	protected abstract boolean isLink(IModel<T> rowModel);

	/**
	 * リンクがクリックされた時の処理。
	 * @param row	行モデル。
	 */
	protected void onClick(T row)
	{
		// 継承クラスで必要なら実装
	}

    // ********************************************
	// inner class
	// ********************************************

	/**
	 * リンク表示用のPanel
	 */
	public class LinkPanel extends ExtPanel<T>
	{
		// ********************************************
		// serialVersionUID
		// ********************************************
		private static final long serialVersionUID = 1L;
		
		// ********************************************
		// constants
		// ********************************************
		private static final String COMPONENT_ID_ROW_SELECT_LINK = "rowSelectLink";
		private static final String COMPONENT_ID_ROW_SELECT_LABEL = "rowSelectLabel";
		private static final String COMPONENT_ID_ROW_SELECT_IMAGE = "rowSelectImage";

        // ********************************************
		// constructor
		// ********************************************
		/**
		 * コンストラクタ
		 * @param id	コンポーネントID
		 * @param model	行モデル。
		 * @param argPropertyExpressionComNamm	表記プロパティ名
		 * @param argPropertyExpressionSufFlag	決定フラグ
		 */
		@SuppressWarnings("unchecked")
		public LinkPanel(String id, IModel<T> model, String argPropertyExpressionComNamm, String argPropertyExpressionSufFlag)
		{
			super(id);

			// The link holds the row model itself, so the click handler sees the row object
			// current at click time.
			ExtAbstractLink<T> link = new ExtAbstractLink<T>(COMPONENT_ID_ROW_SELECT_LINK, model)
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void onClick()
				{
					// Reads the row from the link's model when clicked and hands it to the
					// column's hook.
					CmpAbstractFlowLinkColumn.this.onClick(this.getModelObject());
				}
			};
			
			// The PropertyModel targets the row object fetched now, not the row model, so the
			// label resolves the text property against that instance.
			link.add(new ExtLabel(COMPONENT_ID_ROW_SELECT_LABEL, (IModel<String>)new PropertyModel<String>(model.getObject(), argPropertyExpressionComNamm)));
			// The second property's value, read from the same row instance, is the model given to
			// the flow image.
			link.add(new CmpFlowImage(COMPONENT_ID_ROW_SELECT_IMAGE, (IModel<String>)new PropertyModel<String>(model.getObject(), argPropertyExpressionSufFlag)));
			
			this.add(link);
		}
	}

	/**
	 * ラベル表示用のPanel
	 */
	public class LabelPanel extends ExtPanel<T>
	{
		// ********************************************
		// serialVersionUID
		// ********************************************
		private static final long serialVersionUID = 1L;
		
		// ********************************************
		// constants
		// ********************************************
		private static final String COMPONENT_ID_ROW_SELECT_LABEL = "rowSelectLabel";
		private static final String COMPONENT_ID_ROW_SELECT_IMAGE = "rowSelectImage";

        // ********************************************
		// constructor
		// ********************************************
		/**
		 * コンストラクタ
		 * @param id	コンポーネントID
		 * @param model	行モデル。
		 * @param argPropertyExpressionComNamm	表記プロパティ名
		 * @param argPropertyExpressionSufFlag	決定フラグ
		 */
		@SuppressWarnings("unchecked")
		public LabelPanel(String id, IModel<T> model, String argPropertyExpressionComNamm, String argPropertyExpressionSufFlag)
		{
			super(id);

			// Same label id as in LinkPanel, but added directly to the panel without a link
			// wrapper, so this panel's markup must nest it that way.
			this.add(new ExtLabel(COMPONENT_ID_ROW_SELECT_LABEL, (IModel<String>)new PropertyModel<String>(model.getObject(), argPropertyExpressionComNamm)));
			// The image gets the second property from the row instance, exactly as in the link
			// case, so only clickability differs between the panels.
			this.add(new CmpFlowImage(COMPONENT_ID_ROW_SELECT_IMAGE, (IModel<String>)new PropertyModel<String>(model.getObject(), argPropertyExpressionSufFlag)));
		}
	}
}
