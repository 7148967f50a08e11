/*
 * Defines an unsortable table column whose cells hold an editable check box with feedback, bound
 * to one bean property. populateItem first asks the subclass for a cell component; when that
 * returns null, it reads the property named by propertyExpression from the row bean through
 * BeanModel and wraps the value in a FeedbackCheckBoxColumnPanel.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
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
public abstract class CmpAbstractFeedbackCheckBoxColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {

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
    public CmpAbstractFeedbackCheckBoxColumn(IModel<String> displayModel, String argPropertyExpression) {
        // The one-argument AbstractColumn constructor sets no sort property, so this column cannot
        // be sorted; the expression is kept and used for every row.
        super(displayModel);
        this.propertyExpression = argPropertyExpression;
    }

    /**
     * @return ビーンプロパティー式
     */
    final protected String getPropertyExpression() {
        // The same expression is passed to createItemComponent, so a custom cell can read the same
        // property.
        return this.propertyExpression;
    }
    
    /**
     * Final, so subclasses change cell content only through createItemComponent; a null from it
     * selects the default panel.
     */
    @Override
    final public void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
            IModel<T> rowModel) {

        // カラムの中身
        Component component = createItemComponent(componentId, rowModel, getPropertyExpression());

        // ビーンプロパティー式を用いて、フィードバック付きチェックボックスに対する値を取得。
        if(component == null){
            // The IValue is read once, when the cell is filled, and a plain Model holds that same
            // object instead of resolving the expression again on later requests.
            IValue value = new BeanModel((AbstractBean<?>)rowModel.getObject(),
                    getPropertyExpression()).getObject();
            component = new FeedbackCheckBoxColumnPanel(componentId, new Model<IValue>(value));
        }
        // The cell gets exactly one child under componentId, whether custom or default.
        cellItem.add(component);
    }

    /**
     * IModelのgetObject(propertyExpression)で取得されるオブジェクトは IValue型になる。
     * 
     * @param componentId Wicketコンポーネントのコンストラクタ、第一引数に渡すIDとなる
     * @param rowModel 行単位のモデル
     * @param propertyExpression ビーンプロパティー式
     * 
     * @return propertyExpression以外の必要なパラメータを設定し、インスタンス生成したComponent
     */
    protected abstract Component createItemComponent(
            String componentId, IModel<T> rowModel, String propertyExpression);
    
    /**
     * フィードバック付きチェックボックス用パネル<br/>
     *
     */
    public class FeedbackCheckBoxColumnPanel extends ExtPanel<T> {

        /** serial ID */
        private static final long serialVersionUID = 1L;

        /** コンポーネントID */
        private static final String COMPONENT_ID = "feedbackCheckBoxColumnPanel";

        /**
         * フィードバック付きチェックボックス用パネル<br/>
         * @param id コンポーネントパネルの物理名
         * @param model モデル
         */
        public FeedbackCheckBoxColumnPanel(final String id, final IModel<IValue> model) {
            // 継承元のコンストラクタ呼出
            super(id);

            // 包含しているCmpFeedbackCheckBoxに対してモデルを渡す。
            CmpFeedbackCheckBox checkBox = new CmpFeedbackCheckBox(CmpAbstractFeedbackCheckBoxColumn.FeedbackCheckBoxColumnPanel.COMPONENT_ID, model);
            // コンポーネントをマークアップに追加
            this.add(checkBox);
        }
    }
    
}
