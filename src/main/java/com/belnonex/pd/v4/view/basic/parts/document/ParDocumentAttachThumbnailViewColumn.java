/*
 * Table column whose cells show a row's attachments as a list of thumbnail panels. populateItem
 * creates one ItemPanel per cell. The panel builds a list view over the row holder's attachment
 * thumbnail list, and each list item gets a ParDocumentAttachThumbnail for its entry. Unlike the
 * attachment link column, no display cap or overflow label is applied here.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.IDocumentAttachThumbnail;
import com.belnonex.pd.v4.controller.document.IDocumentAttachThumbnailListHolder;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書添付を表すサムネイルListを内包するカラムです
 * <p>
 * 結果表示Viewを構成するためにこのカラムを使用してください
 * </p>
 */
public class ParDocumentAttachThumbnailViewColumn<T extends IDocumentAttachThumbnailListHolder>
    extends AbstractColumn<T>
{
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param displayModel　表示名Model
     */
    public ParDocumentAttachThumbnailViewColumn(IModel<String> displayModel)
    {
    	super(displayModel);
    }

    /**
     * セルに添付サムネイルパネルを配置します
     * @param cellItem
     * @param componentId
     * @param rowModel
     */
    public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
        IModel<T> rowModel)
    {
        // The cell panel keeps the row model itself, unlike the summary column, which unwraps the
        // row object into a new Model.
        Component component = new ItemPanel<T>(componentId, rowModel);
        cellItem.add(component);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //- Inner Class
    //////////////////////////////////////////////////////////////////////////////////////
    /**
     * 添付サムネイルパネル
     * @param <T>
     */
    public static class ItemPanel<T extends IDocumentAttachThumbnailListHolder>
    	extends ExtPanel<T>
    {
        private static final long serialVersionUID = 1L;
        /** コンポーネント名 */
        private static final String COMPONENT_ID_LISTVIEW = "listView";
        /**
         * Id that the list item markup expects for each thumbnail panel.
         */
        private static final String COMPONENT_ID_ATTACH_THUMBNAIL = "attachThumbnail";

        /**
         * コンストラクタ
         * @param id コンポーネントID
         * @param model model
         */
        public ItemPanel(String id, IModel<T> model)
        {
            // The list is built right after super, so getModelObject already returns the row
            // holder.
            super(id, model);
            // リスト表示部分の生成
            add(this.createLinkListView(COMPONENT_ID_LISTVIEW));
        }

        /**
         * サムネイルリストの作成
         * @param listId　ListにするID
         * @return　ExatbratcListView
         */
        private ExtAbstractListView<IDocumentAttachThumbnail> createLinkListView(String listId)
        {
            // The list is fetched once from the row holder; an empty list gives a cell with no
            // thumbnails.
            ExtAbstractListView<IDocumentAttachThumbnail> linkListView =
                new ExtAbstractListView<IDocumentAttachThumbnail>(listId,
                getModelObject().getAttachThumbnailList()) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void populateItem(ListItem<IDocumentAttachThumbnail> item)
                {
                    // Each entry gets its own Model, so each thumbnail panel reads only its own
                    // attachment.
                    item.add(new ParDocumentAttachThumbnail(COMPONENT_ID_ATTACH_THUMBNAIL,
                        new Model<IDocumentAttachThumbnail>(item.getModelObject())));
                }
            };

            return linkListView;
        }
    }
}
