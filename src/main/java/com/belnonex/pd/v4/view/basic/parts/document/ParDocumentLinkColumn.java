/*
 * A table column that puts a ParDocumentLink in each cell and routes that link's click hook to
 * this column's own overridable onDocumentLinkClickedAddProc. When useFirstRowItemName is true,
 * the header's display model is set to the name of the value found in the first row populated
 * after onBeforeRender. isFirstRow is the state shared by those two methods: onBeforeRender sets
 * it and populateItem clears it.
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
 * 文書リンクカラム。<BR>
 * <BR>
 * 一覧画面で文書リンクを表示するカラムを表すコンポーネントです。<BR>
 * 
 * @param <T> 行データのbeanの型
 */
public class ParDocumentLinkColumn<T extends IDocumentDocSummary2AndDatDetailListHolder> extends ExtAbstractColumn<T>{

	private static final long serialVersionUID = 1L;

	private String propertyExpression;
	private boolean useFirstRowItemName;
	/**
	 * Set to true in onBeforeRender and cleared by the first populateItem call that has
	 * useFirstRowItemName enabled.
	 */
	private boolean isFirstRow = false;

	/**
	 * コンストラクタ
	 * @param displayModel 表示文字列のModel
	 * @param argPropertyExpression 行データのプロパティ式
	 * @param argUseFirstRowItemName 1行目の項目名を表示文字列に使う場合にはtrue
	 */
	public ParDocumentLinkColumn(IModel<String> displayModel,
			String argPropertyExpression, boolean argUseFirstRowItemName) {
		super(displayModel);
		propertyExpression = argPropertyExpression;
		useFirstRowItemName = argUseFirstRowItemName;
	}

	/**
	 * コンストラクタ
	 * @param displayModel 表示文字列のModel
	 * @param argPropertyExpression 行データのプロパティ式
	 * @param sortProperty カラムのソートを行う際に使うpropertyのプロパティ式
	 * @param argUseFirstRowItemName 1行目の項目名を表示文字列に使う場合にはtrue
	 */
	public ParDocumentLinkColumn(IModel<String> displayModel,
			String argPropertyExpression, String sortProperty, boolean argUseFirstRowItemName) {
		super(displayModel, sortProperty);
		propertyExpression = argPropertyExpression;
		useFirstRowItemName = argUseFirstRowItemName;
	}

	@Override
	protected final void onBeforeRender() {
		isFirstRow = true;
	}

	public final void populateItem(Item<ICellPopulator<T>> cellItem,
			String componentId, IModel<T> rowModel) {
		IDocumentDocSummary2AndDatDetailListHolder rowBean = (IDocumentDocSummary2AndDatDetailListHolder) rowModel.getObject();
		// The value is looked up by property expression. When there is none, getComNamm is used,
		// so the header name has a fallback.
		IValue value = rowBean.getDocDetailBean().getValueDocument(propertyExpression);
		if(value == null){
			//プロパティ式に対応する値が無い場合はComNammを代わりに使う
			value = rowBean.getDocDetailBean().getComNamm();
		}
		// Each cell gets its own link, whose click hook calls the column's hook.
		Component component = new ParDocumentLink(componentId, new Model(rowBean)){
			private static final long serialVersionUID = 1L;
			@Override
			protected void onDocumentLinkClickedAddProc(AjaxRequestTarget target){
				ParDocumentLinkColumn.this.onDocumentLinkClickedAddProc(target);
			}
		};
		cellItem.add(component);
		// column_wid is appended to any existing class value, separated by a space.
		cellItem.add(new AttributeAppender("class", Model.of("column_wid"), " "));
		// The flag is cleared even when value is null, so in that case the header keeps its
		// original text for the rest of the render.
		if(useFirstRowItemName  && isFirstRow){
			if(value !=null){
				getDisplayModel().setObject(value.getName());
			}
			isFirstRow = false;
		}
	}

	/**
	 * 文書リンクがクリックされた際の追加処理<BR>
	 * 文書リンクがクリックされた際に、追加の処理を行いたい場合に、サブクラスでオーバーライドします。
	 * @param target AJAXリクエストターゲット
	 */
	protected void onDocumentLinkClickedAddProc(AjaxRequestTarget target){
		//No Operation
	}
}
