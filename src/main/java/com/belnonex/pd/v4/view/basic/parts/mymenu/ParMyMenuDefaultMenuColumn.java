/*
 * Table column for the user's my-menu list in which each cell carries a link that sets or releases
 * the default-menu flag. populateItem puts an ItemPanel in each cell. The panel reads the
 * provider's current default menu number and labels the link from the row's DefMflg. It also
 * disables itself when a different row holds the default. Clicking passes the row to the
 * provider's update with ParamsMyMenuAddDel(1) and repaints the page by Ajax, and a
 * DocumalException is reported to the page instead.
 */
package com.belnonex.pd.v4.view.basic.parts.mymenu;

import java.util.ArrayList;
import java.util.List;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.mymenu.MyMenuAddDelListBean;
import com.belnonex.pd.v4.controller.mymenu.MyMenuAddDelListDataProvider;
import com.belnonex.pd.v4.model.params.ParamsMyMenuAddDel;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 「デフォルトメニュー」カラム.
 */
public class ParMyMenuDefaultMenuColumn extends AbstractColumn<MyMenuAddDelListBean> {

    private static final long serialVersionUID = 1L;

    /**
     * One provider instance serves every cell in the column and is passed into each ItemPanel.
     */
    private MyMenuAddDelListDataProvider listDataProvider;

    /**
     * コンストラクタ.
     * @param displayModel モデル
     * @param argListDataProvider データプロバイダ
     */
    public ParMyMenuDefaultMenuColumn(IModel<String> displayModel,MyMenuAddDelListDataProvider argListDataProvider) {
        super(displayModel);

        listDataProvider = argListDataProvider;
    }

    /**
     * カラムのセルを作成する.
     * <p>カラムにセルを作成し、
     * デフォルトメニューの設定・解除リンクを持ったセルを作成する</p>
     * @param cellItem セルアイテム
     * @param componentId wicketid
     * @param rowModel 行のモデル
     */
    @Override
    public final void populateItem(Item<ICellPopulator<MyMenuAddDelListBean>> cellItem, String componentId,
            IModel<MyMenuAddDelListBean> rowModel) {
        // Each cell gets a new panel, so the label and enabled state follow the provider and row
        // state when the cell is built.
        Component component = new ItemPanel(componentId, rowModel,listDataProvider);

        cellItem.add(component);
    }

    /**
     * セルのコンポーネント.
     */
    public static class ItemPanel extends ExtPanel<MyMenuAddDelListBean> {

        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ.
         * <p>デフォルトメニューの設定・解除リンクを持った、
         * セルのコンポーネントを作成する</p>
         * @param id wicketid
         * @param model 行のモデル
         * @param argListDataProvider データプロバイダ
         */
        public ItemPanel(String id, IModel<MyMenuAddDelListBean> model, MyMenuAddDelListDataProvider argListDataProvider) {
            super(id, model);

            // The row bean is taken from the model once and used for the label, the enable rule
            // and the link's model.
            init(model.getObject(),argListDataProvider);
        }

        /**
         * デフォルトメニューの設定・解除リンクを構築する.
         * @param bean 行のデータ
         * @param listDataProvider データプロバイダ
         */
        private void init(MyMenuAddDelListBean bean,MyMenuAddDelListDataProvider listDataProvider) {
            // The provider is queried before any click. A null or empty result means no default
            // exists, so every row is clickable.
            String defaultMenuNumb = listDataProvider.getDefaultMenuNumb();
            // The link's Model holds this bean directly, so onClick updates the row as built
            // rather than re-reading rowModel.
            ExtAbstractAjaxLink<MyMenuAddDelListBean> link = new ExtAbstractAjaxLink<MyMenuAddDelListBean>("mymDflg",new Model<MyMenuAddDelListBean>(bean)) {

                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(AjaxRequestTarget target) {
                    MyMenuAddDelListBean bean = getModelObject();
                    List<MyMenuAddDelListBean> list = new ArrayList<MyMenuAddDelListBean>();
                    list.add(bean);
                    try {
                        // Only the clicked row goes to update, inside a one-element list, with the
                        // parameter 1 passed unchanged.
                        listDataProvider.update(list, new ParamsMyMenuAddDel(1));
                        // Repainting the whole page, with its markup id output so Ajax can replace
                        // it, refreshes every row's label and enabled state.
                        target.addComponent(getPage().setOutputMarkupId(true));
                    } catch (DocumalException e) {
                        //エラーが発生した場合の処理
                        DocumalErrorHandler.error(e, getPage());
                        // All components are added so the error message reaches the browser
                        // wherever the feedback is placed.
                        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                    }
                }
            };
            String label="";
            // A flag of "1" shows the release label, and any other flag value shows the setting
            // label.
            if("1".equals(bean.getDefMflg().getString())) {
                label = UtilStringResource.createString("Default.Release", this).getString();
            }else {
                label = UtilStringResource.createString("Default.Setting", this).getString();
            }
            link.add(new ExtLabel("name",label));
            add(link);
            // Example: with a default number of "2" and a row number of 4, "2" differs from "4",
            // so the panel and its link are disabled. Row 2 stays active to release itself, and a
            // null or "" default disables nothing.
            if(defaultMenuNumb!=null&&defaultMenuNumb.length()>0&&!defaultMenuNumb.equals(String.valueOf(bean.getMymNumb().getValue()))) {
                setEnabled(false);
            }
        }
    }
}
