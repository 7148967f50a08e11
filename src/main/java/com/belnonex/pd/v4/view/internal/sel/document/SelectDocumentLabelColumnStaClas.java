/*
 * Table column whose cells show a document's state class and its common name. populateItem builds
 * a LabelPanel for each row. That panel adds its two labels only in initPanel, so populateItem
 * calls initPanel right after construction and before adding the panel to the cell.
 */
package com.belnonex.pd.v4.view.internal.sel.document;

import com.belnonex.pd.v4.controller.document.CategoryUnderDocumentListBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.Strings;

/**
 * 状態区分・共通名称のカラム定義<br>
 *
 */
public class SelectDocumentLabelColumnStaClas extends AbstractColumn<CategoryUnderDocumentListBean> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;
	
	/** このクラスを使用している列に対するプロパティ式 */
	private final String propertyExpression;
	
	/**
	 * セレクトボックス用のフィールドを持つカラムを構築する。<br>
	 * 
	 * @param displayModel IModel&lt;String&gt; ヘッダの表示値を構成するモデル
	 * @param argPropertyExpression String 当カラムに対応付けられたインデックス
	 */
	public SelectDocumentLabelColumnStaClas(final IModel<String> displayModel, final String argPropertyExpression) {
		// Delegates with a null sort property.
		this(displayModel, null, argPropertyExpression);
	}
	
	/**
	 * セレクトボックス用のフィールドを持つカラムを構築する。
	 * 
	 * @param displayModel IModel&lt;String&gt; ヘッダの表示値を構成するモデル
	 * @param sortProperty String この行のヘッダをクリックしたときソートに使用されるプロパティ表現
	 * @param argPropertyExpression String 当カラムに対応付けられたインデックス
	 */
	public SelectDocumentLabelColumnStaClas(IModel<String> displayModel, String sortProperty
			, final String argPropertyExpression) {
		super(displayModel, sortProperty);
		// Stored only for getPropertyExpression, whose value populateItem passes into each
		// LabelPanel.
		propertyExpression = argPropertyExpression;
	}

	/**
	 * このクラスを使用している列に対するプロパティ式を取得する。<br>
	 * 
	 * @return String このクラスを使用している列に対するプロパティ式
	 */
	protected final String getPropertyExpression() {
		// Final, so subclasses cannot change what populateItem passes into each LabelPanel.
		return propertyExpression;
	}
	
	/**
	 * セルに対してデータを設定する。<br>
	 * 
	 * 内部パネルを生成してセルに追加する。<br>
	 * 
	 * @param cellItem Item&lt;ICellPopulator&lt;CategoryUnderDocumentListBean&gt;&gt; セル
	 * @param componentId String 追加するコンポーネントのID
	 * @param rowModel IModel&lt;CategoryUnderDocumentListBean&gt;　このセルの行モデル
	 */
	public final void populateItem(Item<ICellPopulator<CategoryUnderDocumentListBean>> cellItem, String componentId,
			IModel<CategoryUnderDocumentListBean> rowModel) {
		// カラムと一覧の行のモデルからパネルを作成
		LabelPanel label = new LabelPanel(componentId, rowModel, getPropertyExpression());
		// パネルを初期化
		label.initPanel();
		// セルにラベルパネルを追加
		cellItem.add(label);
	}

	/**
	 * 状態区分・共通名称のラベルを定義するパネル<br>
	 *
	 */
	private static class LabelPanel extends ExtPanel<CategoryUnderDocumentListBean> {

		/** serial version UID */
		private static final long serialVersionUID = 1L;
		
		/**
		 * LabelPanelを構築する。コンポーネントIDと表示のモデルを指定する。<br>
		 * 
		 * @param id コンポーネントID
		 * @param model 行のモデル
		 * @param argPropertyExpression CmpLabelChoiceColumnのインデックスを指定する
		 */
		public LabelPanel(final String id, final IModel<CategoryUnderDocumentListBean> model
				, final String argPropertyExpression) {
			// Only the id and the row model go to the base panel. Child labels are created later,
			// in initPanel.
			super(id, model);
		}

		/**
		 * このパネルに依存する内部コンポーネントの初期化を行う。
		 * <br>
		 * カラムに対して次の初期設定を行う。<br>
		 * <ul>
		 * <li>状態区分のラベルを追加</li>
		 * <li>共通名称が空でなければ前後に文字列を付けたラベルを追加</li>
		 * </ul>
		 */
		public final void initPanel() {
			
			//状態区分
			this.add(new CmpLabelChoice("staClas", new Model(this.getModelObject().getStaClas())));
			
			//共通名称（共通名称の前後に付く文字列をresourceファイルから取得し、modelObject を括弧で挟んだ 文字列をSetする）
			String comCumm = this.getModelObject().getComCumm().getString();
			// Wicket's Strings.isEmpty treats null, "" and whitespace-only text as empty, so such
			// a name is shown as is, without the surrounding strings.
			if(!Strings.isEmpty(comCumm) ){
				// resourceから「（」と「）」を取ってくる
				String comCummS = UtilStringResource.createString("comCumm.label.Start", this).getString();
				// Both surrounding strings come from resource keys resolved relative to this
				// panel, so they can differ by locale.
				String comCummE = UtilStringResource.createString("comCumm.label.End", this).getString();
				// Example: a name "ABC" becomes the start string, then "ABC", then the end string.
				comCumm =comCummS+comCumm+comCummE;
			}
			// Added in both cases, so the comCumm label always exists even when the name is empty.
			this.add(new ExtLabel("comCumm", comCumm));
			
			
		}
	}


}
