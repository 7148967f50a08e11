/*
 * Defines an unsortable table column whose cells hold a date field with feedback, bound to one
 * bean property. populateItem first asks the subclass for a cell component; when that returns
 * null, it reads the property named by propertyExpression from the row bean through BeanModel and
 * passes it to a FeedbackDateFieldColumnPanel, which casts it to ValueDate for the date field.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 検索結果データテーブルのカラム
 * @param <T> beanクラス
 */
public abstract class CmpAbstractFeedbackDateFieldColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {

    /**
     * serial ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ビーンプロパティー式。
     */
    private final String propertyExpression;

    /**
     * 検索結果データテーブルのカラム
     * @param displayModel 表示モデル
     * @param argPropertyExpression ビーンプロパティー式
     */
    public CmpAbstractFeedbackDateFieldColumn(IModel<String> displayModel, String argPropertyExpression) {
        // No sort property is given, so the column is not sortable; the expression is shared by
        // all rows.
        super(displayModel);
        this.propertyExpression = argPropertyExpression;
    }

    /**
     * @return ビーンプロパティー式
     */
    final protected String getPropertyExpression() {
        // Also passed to createItemComponent so a custom cell can use the same property.
        return this.propertyExpression;
    }
    
    /**
     * Final, so the only way to change cell content is createItemComponent; null from it means the
     * default date panel.
     */
    @Override
    final public void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
            IModel<T> rowModel) {

        // カラムの中身
        Component component = createItemComponent(componentId, rowModel, getPropertyExpression());

        // ビーンプロパティー式を用いて、フィードバック付き日付コンポーネントに対する値を取得。
        if(component == null){
            // The value is resolved once per cell fill and held in a plain Model, not re-read from
            // the bean later.
            IValue value = new BeanModel((AbstractBean<?>)rowModel.getObject()
                    ,getPropertyExpression()).getObject();
            // The property must hold a ValueDate, because the panel casts the model object to
            // ValueDate; any other IValue type throws ClassCastException there, while a null value
            // passes the cast.
            component = new FeedbackDateFieldColumnPanel(componentId, new Model<IValue>(value));
        }
        // Exactly one child is added to the cell, under the id the table supplied.
        cellItem.add(component);
    }

    /**
     * IModelのgetObject(propertyExpression)で取得されるオブジェクトは IValue型になる。
     * @param componentId Wicketコンポーネントのコンストラクタ、第一引数に渡すIDとなる
     * @param rowModel 行単位のモデル
     * @param propertyExpression ビーンプロパティー式
     * 
     * @return propertyExpression以外の必要なパラメータを設定し、インスタンス生成したComponent
     */
    protected abstract Component createItemComponent(
            String componentId, IModel<T> rowModel, String propertyExpression);
    
    /**
     * フィードバック付き日付コンポーネント用パネル<br/>
     *
     */
    public class FeedbackDateFieldColumnPanel extends ExtPanel<T> {

        /** serial ID */
        private static final long serialVersionUID = 1L;

        /** コンポーネントID */
        private static final String COMPONENT_ID = "feedbackDateFieldColumnPanel";

        /**
         * フィードバック付き日付コンポーネント用パネル<br/>
         * @param id コンポーネントパネルの物理名
         * @param model モデル
         */
        public FeedbackDateFieldColumnPanel(final String id, final IModel<IValue> model) {
            // 継承元のコンストラクタ呼出
            super(id);

            // 包含しているCmpFeedbackDateFieldに対して日付モデルを渡す。
            ValueDate valueDate = (ValueDate) model.getObject();
            // The date field gets a new Model around the same ValueDate object, typed for the
            // field, under the panel's fixed child id.
            CmpFeedbackDateField dateField = new CmpFeedbackDateField(CmpAbstractFeedbackDateFieldColumn.FeedbackDateFieldColumnPanel.COMPONENT_ID, new Model<ValueDate>(valueDate));
            // コンポーネントをマークアップに追加
            this.add(dateField);
        }
    }
}
