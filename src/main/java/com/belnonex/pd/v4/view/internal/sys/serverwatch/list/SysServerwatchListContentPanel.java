/*
 * Builds the server-watch list screen as a panel holding one form, which wires together a
 * search-criteria object, a data provider, a data table, a filter searcher and a downloader. The
 * same SearchArgs instance goes to both the data provider and the filter panel's model, and the
 * same provider instance goes to both the table and the downloader. Order matters: the table must
 * exist before the searcher and downloader, which take their ids from it, and the searcher must
 * exist before the default button is set.
 */
package com.belnonex.pd.v4.view.internal.sys.serverwatch.list;

import com.belnonex.pd.v4.controller.sysserverwatch.SysServerwatchListBean;
import com.belnonex.pd.v4.controller.sysserverwatch.SysServerwatchListDataProvider;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サーバ監視一覧コンテントパネル<br>
 * <br>
 */
public final class SysServerwatchListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory
            .getLogger(com.belnonex.pd.v4.view.internal.sys.serverwatch.list.SysServerwatchListContentPanel.class);

    public SysServerwatchListContentPanel(final String id) {
        super(id);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPanel() {
        // In Wicket, the panel's markup must contain an element with this id for the form to
        // render.
        add(new Component[] { new SysSeerverwatchForm("sysServerwatchListForm") });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFunctionCode() {
        // Returns the same fixed code on every call, whatever the instance.
        return "RSYSF210";
    }

    /**
     * サーバ監視一覧フォームクラス
     */
    static class SysSeerverwatchForm extends CmpForm<Void> {

        private static final long serialVersionUID = 1L;

        public SysSeerverwatchForm(final String id) {
            super(id);
            // All children are built and added here, inside the constructor, before initPanel can
            // add the form to the panel.
            init();
        }

        private void init() {

            // 検索条件生成、デフォルト値設定
            SearchArgs searchArgs = new SysServerwatchListSearchArgs().loadDefault();
            // データプロバイダ
            SysServerwatchListDataProvider listDataProvider = new SysServerwatchListDataProvider(searchArgs);
            // データテーブル
            CmpAbstractDataTable<SysServerwatchListBean> dataTable = new CmpAbstractDataTable<SysServerwatchListBean>(
                    "dataTable", listDataProvider) {

                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<SysServerwatchListBean>> createTopFixedColumns() {
                    // Returns null rather than a list for the leading fixed columns;
                    // createEndFixedColumns does the same for the trailing side.
                    return null;
                }

                @Override
                protected IColumn<SysServerwatchListBean> createColumn(final ArgItemInfo itemInfo,
                        final IValueType valueType) {

                    // Only the item whose id is SVI_STAT gets a label-choice column. Its header is
                    // the value type's name, and the item id is passed as both of the remaining
                    // arguments. For any other id the method returns null.
                    IColumn<SysServerwatchListBean> column = null;
                    String id = itemInfo.getItem().getId();
                    String name = valueType.getName();
                    // 状態項目のみ選択ラベル列を生成
                    if ("SVI_STAT".equals(id)) {
                        column = new CmpLabelChoiceColumn<SysServerwatchListBean>(new Model(name), id, id);
                    }
                    return column;
                }

                @Override
                protected List<IColumn<SysServerwatchListBean>> createEndFixedColumns() {
                    return null;
                }
            };

            // フィルタパネル(検索メニュー＿センターナビ)
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model(
                    searchArgs), dataTable);
            dataTable.addCenterFunction(searcher);

            // デフォルトボタン(Form-submit)設定
            setDefaultButton(searcher.getFunctionTarget());

            // ダウンロード(ダウンロード_右ナビ)
            dataTable.addNaviRightFunction(new ExtDataDownloader<SysServerwatchListBean>(dataTable
                .newNaviRightFunctionId(), listDataProvider));

            // Only the table is added to the form directly; the searcher and downloader reach the
            // page through the table.
            add(new Component[] { dataTable });

        }

    }

}
