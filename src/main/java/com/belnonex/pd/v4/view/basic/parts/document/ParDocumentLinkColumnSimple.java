/*
 * Renders one table cell per row as a document link panel, and can retitle the column header from
 * the first row it fills. populateItem looks up a property value on the row's detail bean and
 * falls back to the title value when the lookup gives null. It then adds a ParDocumentLinkSimple
 * built over the row bean, with that panel's click hook forwarded to this column's own overridable
 * hook, and appends a CSS class to the cell. onBeforeRender sets isFirstRow. When
 * useFirstRowItemName is on, the next populateItem call copies the value's name into the display
 * model and clears the flag.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.document.IDocumentDocSummary2AndDatDetailListHolder;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAbstractColumn;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.AttributeAppender;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書リンクラベルカラムコンポーネント
 */
public class ParDocumentLinkColumnSimple<T extends IDocumentDocSummary2AndDatDetailListHolder>
		extends ExtAbstractColumn<T> {
	/** シリアルID */
	private static final long serialVersionUID = 1L;

	/**
	 * Key looked up on each row's detail bean; the value found is used only to retitle the header,
	 * never as the cell's text.
	 */
	private String propertyExpression = null;
	
	/**
	 * When true, the first row populated after onBeforeRender decides the header text.
	 */
	private boolean useFirstRowItemName = false;

	/** １行目に表示された場合フラグ */
	private boolean isFirstRow = false;
	
	/**
	 *  コンストラクタ
	 * @param displayModel	カラム名リソースModel
	 * @param argPropertyExpression	
	 * @param argUseFirstRowItemName 
	 */
	public ParDocumentLinkColumnSimple(IModel<String> displayModel, String argPropertyExpression, boolean argUseFirstRowItemName) {
		super(displayModel);
		propertyExpression = argPropertyExpression;
		useFirstRowItemName = argUseFirstRowItemName;
	}

	/**
	 *  コンストラクタ
	 * @param displayModel	カラム名リソースModel
	 * @param argPropertyExpression
	 * @param sortProperty	ソートキーとするBeanのPropetyName
	 * @param argUseFirstRowItemName 
	 */
	public ParDocumentLinkColumnSimple(IModel<String> displayModel, String argPropertyExpression, String sortProperty, boolean argUseFirstRowItemName) {
		super(displayModel, sortProperty);
		propertyExpression = argPropertyExpression;
		useFirstRowItemName = argUseFirstRowItemName;
	}

	
	/**
	 *	レンダリング直前処理
	 */
	@Override
	protected final void onBeforeRender() {
		// Sets the first-row flag again so each render pass can retitle the header; the method is
		// final, so subclasses cannot skip this step.
		isFirstRow = true;
	}

	/**
	 * POPULATEします。
	 * （OVERRIDEはさせないようにするため、FINALにしています。）
	 * @see com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAbstractColumn#populateItem(org.apache.wicket.markup.repeater.Item, java.lang.String, org.apache.wicket.model.IModel)
	 */
	@Override
	public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
			final IModel<T> rowModel) {
		IDocumentDocSummary2AndDatDetailListHolder rowBean = rowModel.getObject();
		// getValueDocument may return null when the property cannot be read; the next branch
		// covers that case.
		IValue value = rowBean.getDocDetailBean().getValueDocument(propertyExpression);
		//プロパティ（商品名）の取得に失敗している場合には、文書タイトルを設定する。
		if (value == null) {
			// The fallback may also be null, and then the header keeps its current text.
			value = rowBean.getDocDetailBean().getComNamm();
		}

		// リンク
		Component component = new ParDocumentLinkSimple(componentId, new Model<IDocumentDocSummary2AndDatDetailListHolder>(rowBean)) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onDocumentLinkClickedAddProc(AjaxRequestTarget target) {
				// Forwards the click to the column, so callers can add click behaviour by
				// subclassing the column instead of the panel.
				ParDocumentLinkColumnSimple.this.onDocumentLinkClickedAddProc(target);
			}
		};
		
		// Must use the componentId handed in by the table so the cell markup finds the panel.
		cellItem.add(component);
		
		//テンプレートのタグ"td"のclass属性に、"column_wid"を追加。
		cellItem.add(new AttributeAppender("class", Model.of("column_wid"), " "));
		
		//１行目の商品名取得フラグがTrueであれば、カラム名を変更する。
		//※注意！！：このコラムを含むテーブルの他のカラムを、先に編集するようなことはやめてほしい。。。
		if (useFirstRowItemName && isFirstRow) {
			if (value != null) {
				//カラム名の値を変更する。※「商品名」で出してしまう。
				getDisplayModel().setObject(value.getName());
			}
			
			// Cleared even when value is null, so a null first row leaves the header as it was for
			// the whole pass; later rows are not tried.
			isFirstRow = false;
		}
	}

	/**
	 * 文書リンククリック後処理（追加処理）
	 * @param target	target
	 */
	protected void onDocumentLinkClickedAddProc(AjaxRequestTarget target) {

	}

}
