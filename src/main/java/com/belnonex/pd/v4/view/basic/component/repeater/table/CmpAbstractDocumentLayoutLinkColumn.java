/*
 * Defines an unsortable table column whose cells hold a component from the subclass or, when the
 * subclass returns null, a bookmarkable link to the document layout page built from the row bean's
 * DOC_MCOD value.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.view.basic.component.function.CmpDocumentLayoutBookmarkablePageLink;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * 検索結果データテーブルのカラム<br/>
 * 帳票設計画面へのリンクのカラム
 *
 * @param <T> beanクラス
 */
public abstract class CmpAbstractDocumentLayoutLinkColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {

    /**
     * serial ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 検索結果データテーブルのカラム<br/>
     * 帳票設計画面へのリンクのカラム
     * @param displayModel 表示モデル
     */
    public CmpAbstractDocumentLayoutLinkColumn(IModel<String> displayModel) {
        // A null sort property makes the column unsortable in Wicket's data table.
        super(displayModel, null);
    }

    @Override
    public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
            IModel<T> rowModel) {

        // カラムの中身
        Component component = createItemComponent(componentId, rowModel);

        // サブクラスで作成されなければ、行データの"DOC_MCOD"の値を用いてリンクを作成する。
        if(component == null){
            // The fallback needs the row object to be an AbstractBean whose DOC_MCOD property
            // resolves to a non-null value, because getObject() is dereferenced and its string
            // form is passed to the link.
            component = new CmpDocumentLayoutBookmarkablePageLink(componentId
                    , new BeanModel((AbstractBean<?>)rowModel
                            .getObject(), "DOC_MCOD").getObject().getString());
        }
        
        // One component is added per cell, under the componentId the table supplied, so a custom
        // component must be created with that id.
        cellItem.add(component);
    }

    /**
     * IModelのgetObject()で取得されるオブジェクトは各一覧の行単位になる。<br/>
     * セルに対するComponentを返すこと。
     * 
     * @param componentId Wicketコンポーネントのコンストラクタ、第一引数に渡すIDとなる
     * @param rowModel 行単位のモデル
     * @return componentId以外の必要なパラメータを設定し、インスタンス生成したComponent
     */
    protected abstract Component createItemComponent(String componentId, IModel<T> rowModel);
}
