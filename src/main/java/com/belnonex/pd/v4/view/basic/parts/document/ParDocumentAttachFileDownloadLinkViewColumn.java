/*
 * Renders a table column whose cells list a row's attachment download links, capped at a
 * configured count. populateItem puts one ItemPanel in each cell. That panel reads the cap from
 * DocumalProperties, checks whether the row's attachment list exceeds it, and builds a list view
 * whose items are ParDocumentAttachFileDownloadLink components. When the cap is exceeded, the list
 * view gets one extra slot, and its last visible item shows an overflow label instead of a link.
 * The column's manual-option flag is handed to every link it creates.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.document.IDocumentDatDetail;
import com.belnonex.pd.v4.controller.document.IDocumentDocSummaryAndDatDetailListHolder;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.AttributeAppender;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 添付ファイル表示カラムです
 */
public class ParDocumentAttachFileDownloadLinkViewColumn<T extends IDocumentDocSummaryAndDatDetailListHolder>
    extends AbstractColumn<T>
{
    private static final long serialVersionUID = 1L;
    /** 手動選択モード */
    private boolean isManualOptionMode = false;

    /**
     * コンストラクタ
     * @param displayModel　表示名Model
     */
    public ParDocumentAttachFileDownloadLinkViewColumn(IModel<String> displayModel)
    {
        this(displayModel, null, false);
    }

    /**
     * コンストラクタ
     * @param displayModel　表示名Model
     * @param sortProperty ソートのProperty
     */
    public ParDocumentAttachFileDownloadLinkViewColumn(IModel<String> displayModel, String sortProperty)
    {
        this(displayModel, sortProperty, false);
    }

    /**
     * コンストラクタ
     * @param displayModel　表示名Model
     * @param argIsManualOptionMode 手動選択モード
     */
    public ParDocumentAttachFileDownloadLinkViewColumn(IModel<String> displayModel, boolean argIsManualOptionMode)
    {
        this(displayModel, null, argIsManualOptionMode);
    }

    /**
     * コンストラクタ
     * @param displayModel　表示名Model
     * @param sortProperty ソートのProperty
     * @param argIsManualOptionMode 手動選択モード
     */
    public ParDocumentAttachFileDownloadLinkViewColumn(
        IModel<String> displayModel, String sortProperty,
        boolean argIsManualOptionMode)
    {
        // The other three constructors delegate here, passing null as the sort property when none
        // is given.
        super(displayModel, sortProperty);
        this.isManualOptionMode = argIsManualOptionMode;
    }

    /**
     * セルに添付ファイルリンクパネルを配置します
     * @param cellItem
     * @param componentId
     * @param rowModel
     */
    public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
        IModel<T> rowModel)
    {
        // A new panel is built for each cell, so the cap check and overflow state are worked out
        // separately for every row.
        Component component = new ItemPanel(componentId, rowModel);
        cellItem.add(component);
        // AttributeAppender adds column_wid to any class value the cell already has, separated by
        // a space, rather than replacing it.
        cellItem.add(new AttributeAppender("class",
            (IModel) Model.of("column_wid"), " "));
    }

    // /////////////////////////////////////////////////////////////////////////////////////////
    // - Inner Class
    // ///////////////////////////////////////////////////////////////////////////////////////
    /**
     * 添付ファイルリンクパネル
     */
    private class ItemPanel
        extends ExtPanel<T>
    {
        private static final long serialVersionUID = 1L;

        /** コンポーネント名 */
        private static final String COMPONENT_LISTVIEW_ID = "linkListView";
        /**
         * The link and the overflow label both use this id, so either one fills the single
         * component slot in the item markup.
         */
        private static final String COMPONENT_LISTVIEW_LINK_ID = "attachFileExtnLink";

        /** 最大表示添付数 */
        private int maxAttachListNum = 0;

        /** 最大添付数を超えた添付数が存在するかどうか */
        private boolean  isOverAttacheOnMax = false;

        /** 最大表示数を超えた時の表示文字列のリソース */
        private String overLabelString = null;

        /**
         * コンストラクタ
         * @param id コンポーネントID
         * @param model model
         */
        ItemPanel(String id, IModel<T> model) //NOPMD
        {
            // The list view is built before overLabelString is set; this works because the label
            // text is only read later, when the list items are populated for rendering.
            super(id, model);
            // リスト表示部分の生成
            add(createLinkListView(COMPONENT_LISTVIEW_ID));

            // リソースを取得する
            overLabelString = UtilStringResource.createString("over.attach.label", this).getString();
        }

        /**
         * リストViewの作成
         * @param listId　ListにするID
         * @return　ExatbratcListView
         */
        private ExtAbstractListView<IDocumentDatDetail> createLinkListView(String listId)
        {
            // 設定ファイルからの最大表示添付数を取得
            int defaultMaxAttachListNum = 20;
            // Reads the display cap from configuration, with 20 given as the default argument.
            maxAttachListNum = DocumalProperties.getInstance().getInteger("/file/list/dispnum",
                defaultMaxAttachListNum);
            // 数値が異常な場合は無制限で補正する
            if (maxAttachListNum <= 0) {
            	// Zero or negative values become -1, which marks no limit: it skips the overflow
            	// check below and is passed to setViewSize as it is.
            	maxAttachListNum = -1;
            }

            // 添付数が最大表示数を超えているかどうか。超えている場合は超過ラベル用の行を追加
            if (maxAttachListNum != -1
                && getModelObject().getDatDetailList().size() > maxAttachListNum) {
            	// Example: a cap of 20 with 25 attachments becomes 21. Indices 0 to 19 show links,
            	// and index 20 shows the overflow label in place of the 21st attachment; the rest
            	// are not shown. With exactly 20 attachments, the strict comparison leaves the cap
            	// at 20 and no label appears.
            	maxAttachListNum++;
                isOverAttacheOnMax = true;
            }

            // The anonymous list view reads isOverAttacheOnMax, maxAttachListNum and
            // overLabelString from the enclosing panel when it populates items, so those fields
            // must be settled before rendering.
            ExtAbstractListView<IDocumentDatDetail> linkListView =
                new ExtAbstractListView<IDocumentDatDetail>(listId, getModelObject().getDatDetailList()) {
                private static final long serialVersionUID = 1L;
                @Override
                protected void populateItem(ListItem<IDocumentDatDetail> item)
                {
                    // 最大添付数表示を超えた場合は超過ラベルを表示する
                    if (isOverAttacheOnMax && item.getIndex() ==  maxAttachListNum - 1) {
                        // Only the final slot of an over-cap row is replaced; the attachment model
                        // of that item is not shown.
                        item.add(new ExtLabel(COMPONENT_LISTVIEW_LINK_ID, overLabelString));
                    } else {
                        // Each link gets its own Model wrapping the item's attachment, plus the
                        // row's category code and PDF display flag taken from the enclosing
                        // panel's model.
                        item.add(
                            new ParDocumentAttachFileDownloadLink(
                                COMPONENT_LISTVIEW_LINK_ID,
                                ItemPanel.this.getModelObject().getCatCode().getString(),
                                new Model<IDocumentDatDetail>(item.getModelObject()),
                                false,
                                isManualOptionMode,
                                ItemPanel.this.getModelObject().isPdfDispOriginal()));
                    }
                }
            };

            // 表示最大数を設定する
            linkListView.setViewSize(maxAttachListNum);

            return linkListView;
        }
    }

}
