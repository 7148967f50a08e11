/*
 * Shows a table of rows built from the dialog input's read, setting and order lists, lets the user
 * pick one row, and hands the picked values back through the selected listener. The inner form's
 * constructor first fills one SearchArgs with selected columns and sort orders. It then builds the
 * data provider, table, filter searcher and downloader on that same SearchArgs, so a filter change
 * reaches the provider through the shared object. Picking a row writes an Output list (the key
 * value first, then one entry per setting) with return code 0. Cancel sets return code 1 without
 * touching the output, and both paths then call selected on the panel. If building the table
 * throws, an error label takes the table's component id instead.
 */
package com.belnonex.pd.v4.view.internal.sel.dataselectuser;

import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.dataselectuser.SelectDataSelectUserBean;
import com.belnonex.pd.v4.controller.dataselectuser.SelectDataSelectUserDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSortOrder;
import com.belnonex.pd.v4.model.args.EnumArgOrder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDataSelect.Order;
import com.belnonex.pd.v4.model.params.ParamsDataSelect.Read;
import com.belnonex.pd.v4.model.params.ParamsDataSelect.Setting;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDataSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.parts.dataselectuser.ParDataSelectUserFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.sel.dataselectuser.SelectDataSelectUserInOut.Output;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザデータ選択画面コンテントパネルクラス.
 */
public final class SelectDataSelectUserContentPanel extends AbstractInternalSelectableContentPanel<SelectDataSelectUserInOut>
{
    /**
     * シリアルバージョンUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SelectDataSelectUserContentPanel.class);
    
    /**
     * フォームコンポーネントID.
     */
    private static final String FORM_ID = "dataSelectUserForm";
    
    /**
     * コンストラクタ.
     * @param argId コンポーネントID
     * @param argInout ダイアログデータI/Oオブジェクト
     * @param argSelectedListener 選択時リスナ
     */
    public SelectDataSelectUserContentPanel(final String argId
                                           , final IModel<SelectDataSelectUserInOut> argInout
                                           , final IInternalSelectedListener<SelectDataSelectUserInOut> argSelectedListener)
    {
        super(argId, argInout, argSelectedListener);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPanel()
    {
        // All table construction happens inside the form's constructor, so adding the form here is
        // the whole initialization.
        add(new DataSelectUserForm(FORM_ID, getModel()));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getFunctionCode()
    {
        // Fixed function code for this screen; it does not depend on the input parameters.
        return "RSELF120";
    }
    
    /**
     * フォームクラス.
     */
    private final class DataSelectUserForm extends CmpForm<SelectDataSelectUserInOut>
    {
        /**
         * シリアルバージョンUID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * キャンセルコンポーネントID.
         */
        private static final String ID_BUTTON_CANCEL = "cancelButton";

        /**
         * 検索引数.
         */
        private SearchArgs searchArgs;

        /**
         * コンストラクタ.
         * @param argId コンポーネントID
         * @param argInout 入出力データモデル
         */
        public DataSelectUserForm(final String argId, final IModel<SelectDataSelectUserInOut> argInout)
        {
            super(argId, argInout);
            // Lets Ajax requests re-render the form by its markup id.
            setOutputMarkupId(true);

            //初期化
            initSearchArgs();
            // Must run after initSearchArgs, because the data provider and the filter searcher are
            // built on searchArgs and would otherwise receive null.
            initForm();
        }
        
        /**
         * Builds the search arguments from the input lists; mapSelectItem tracks which columns are
         * already selected so the key and setting columns are added at most once after the read
         * columns.
         */
        private void initSearchArgs() {
            // 自身の入出力データを取得.
            SelectDataSelectUserInOut inOut = getModelObject();

            // 自身のデータを指す検索引数を作成
            if (searchArgs == null) {
                // Only the constructor calls this method, so searchArgs is still null here and a
                // fresh default-loaded instance is always created.
                searchArgs = new SelectDataSelectUserSearchArgs().loadDefault();
            }
            
            String colKey = inOut.getInput().getColKey();
            
            List<Read> lstRead = inOut.getInput().getReadList();
            List<Setting> lstSetting = inOut.getInput().getSettingList();
            List<Order> lstOrder = inOut.getInput().getOrderList();

            // 検索引数に選択項目、選択項目情報をセットします。
            HashMap<String, String> mapSelectItem = new HashMap<String, String>();
            // Read columns are added in list order with their display names, and the third
            // ArgItemInfo flag is false for them. A column repeated in the read list is added
            // twice, and the map keeps the last name.
            for (int i = 0; i < lstRead.size(); i++) {
                ArgItem item = new ArgItem(lstRead.get(i).getCol());
                searchArgs.addSelectedItem(item);
                ArgItemInfo itemInfo = new ArgItemInfo(item, null, false, true, true, false, false);
                searchArgs.addSelectableItemInfo(itemInfo);
                mapSelectItem.put(lstRead.get(i).getCol(), lstRead.get(i).getNam());
            }
            
            // 検索引数に 項目引数のcolKeyの情報があるかチェック
            if(!mapSelectItem.containsKey(colKey)) {
                ArgItem item = new ArgItem(colKey);
                searchArgs.addSelectedItem(item);
                ArgItemInfo itemInfo = new ArgItemInfo(item, null, true, true, true, false, false);
                searchArgs.addSelectableItemInfo(itemInfo);
                // Only containsKey is ever consulted, so null simply marks the column as present.
                mapSelectItem.put(colKey, null);
            }
            
            // Each setting's read column is added unless a read column, the key or an earlier
            // setting already added it.
            for (int i = 0; i < lstSetting.size(); i++) {
                if(!mapSelectItem.containsKey(lstSetting.get(i).getReadCol())) {
                    ArgItem item = new ArgItem(lstSetting.get(i).getReadCol());
                    searchArgs.addSelectedItem(item);
                    ArgItemInfo itemInfo = new ArgItemInfo(item, null, true, true, true, false, false);
                    searchArgs.addSelectableItemInfo(itemInfo);
                    mapSelectItem.put(lstSetting.get(i).getReadCol(), null);
                }
            }

            // 検索引数にソート順をセット
            for (int i = 0; i < lstOrder.size(); i++) {
                ArgItem item = new ArgItem(lstOrder.get(i).getCol());
                if (lstOrder.get(i).isAsc()) {
                    ArgSortOrder sortOrder = new ArgSortOrder(item, EnumArgOrder.ASC);
                    searchArgs.addSortOrder(sortOrder);
                } else {
                    ArgSortOrder sortOrder = new ArgSortOrder(item, EnumArgOrder.DESC);
                    searchArgs.addSortOrder(sortOrder);
                }
            }
        }
        /**
         * フォームコンポーネント初期化.
         */
        private void initForm()
        {
            // 自身の入出力データを取得.
            final SelectDataSelectUserInOut inOut = getModelObject();
            
            // データテーブル
            final SelectDataSelectUserDataProvider listDataProvider =
                new SelectDataSelectUserDataProvider(searchArgs, inOut.getInput());
            // One column instance serves every row; it is created before the table so the
            // anonymous table can capture it.
            final SelectedButtonColumn selBtnColumn = new SelectedButtonColumn();

            // キャンセルボタン.
            addOrReplace(new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL)
            {
                /**
                * シリアルバージョンUID.
                */
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(final AjaxRequestTarget argTarget)
                {
                    // Return code 1 marks a cancel; the output list is left unchanged.
                    inOut.setReturnCode(1);
                    SelectDataSelectUserContentPanel.this.selected(inOut, argTarget);
                }
            });
            
            try
            {
                // データテーブルコンポーネント初期化.
                
                // 一覧テーブル
                final CmpAbstractDataTable<SelectDataSelectUserBean> dataTable = 
                    new CmpAbstractDataTable<SelectDataSelectUserBean>("dataTable", listDataProvider)
                {
                    /**
                     * シリアルバージョンUID.
                     */
                    private static final long serialVersionUID = 1L;

                    // The select button column is the only leading fixed column.
                    @Override
                    protected List<IColumn<SelectDataSelectUserBean>> createTopFixedColumns()
                    {
                        ArrayList<IColumn<SelectDataSelectUserBean>> columns = new ArrayList<IColumn<SelectDataSelectUserBean>>();
                        columns.add(selBtnColumn);
                        return columns;
                    }

                    @SuppressWarnings("rawtypes")
                    @Override
                    protected IColumn<SelectDataSelectUserBean> createColumn(final ArgItemInfo argItemInfo, final IValueType argValueType)
                    {
                        // Returns null for any column that has no matching read entry or whose
                        // read entry has an empty name, so key-only and setting-only columns get
                        // no visible column.
                        IColumn<SelectDataSelectUserBean> column = null;
                        String id = argItemInfo.getItem().getId();
                        String name = argValueType.getName();
                        // 自身の入出力データを取得.
                        final SelectDataSelectUserInOut inOut = DataSelectUserForm.this.getModelObject();
                        
                        List<Read> lstRead = inOut.getInput().getReadList();
                        
                        for (int i = 0; i < lstRead.size(); i ++) {
                            // Example: read column "A" named "Name" gives a column headed "Name"
                            // that uses "A" as both property expression and sort property. If
                            // several read entries match, the last one wins.
                            if (id.equals(lstRead.get(i).getCol()) && lstRead.get(i).getNam().length() > 0) {
                                name = lstRead.get(i).getNam();
                                column = new CmpPropertyColumn<SelectDataSelectUserBean>(new Model(name), id, id);
                            }                           
                        }
                        
                        return column;
                    }

                    @Override
                    protected List<IColumn<SelectDataSelectUserBean>> createEndFixedColumns()
                    {
                        // No trailing fixed columns.
                        return null;
                    }
                };
                
                //フィルタ検索機能をコンポーネントに追加

                // 絞込みファンクション.
                ParDataSelectUserFilterPanelSearcher searcher = new ParDataSelectUserFilterPanelSearcher(
                  dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable, inOut.getInput().getViewName());
                // The searcher wraps the same searchArgs object the provider uses, so its filter
                // conditions apply to the provider's queries.
                dataTable.addCenterFunction(searcher);
                // Pressing Enter in the form triggers the searcher's target rather than a row's
                // select button.
                setDefaultButton(searcher.getFunctionTarget());

                // 取出ファンクション.
                dataTable.addNaviRightFunction(new ExtDataDownloader<SelectDataSelectUserBean>(dataTable.newNaviRightFunctionId(), listDataProvider));

                // Uses the same "dataTable" id as the error label below, so the markup resolves on
                // either path.
                addOrReplace(dataTable);

            }
            catch (Exception argException)
            {
                if (LOGGER.isErrorEnabled())
                {
                    LOGGER.error(argException.getMessage(), argException);
                }
                // On failure the table is replaced by a label showing the converted exception
                // message, and the cancel button stays usable.
                add(new ExtLabel("dataTable"
                        , ExceptionConverter.toDocumalException(argException).getMessage()));
            }
        }

        /**
         * 選択ボタンカラムクラス.<br>
         */
        private class SelectedButtonColumn extends AbstractColumn<SelectDataSelectUserBean>
        {
            /**
             * シリアルバージョンUID.
             */
            private static final long serialVersionUID = 1L;

            /**
             * コンストラクタ.
             */
            public SelectedButtonColumn()
            {
                // Empty header model, so the button column has no heading text.
                super(new Model<String>());
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void populateItem(final Item<ICellPopulator<SelectDataSelectUserBean>> argCellItem
                                    , final String argComponentId
                                    , final IModel<SelectDataSelectUserBean> argRowModel)
            {
                // The button submits the enclosing form, and its default model is the row model
                // set further down.
                CmpAjaxDataSelectSubmitButton button = 
                    new CmpAjaxDataSelectSubmitButton(argComponentId, DataSelectUserForm.this)
                {
                    /**
                     * シリアルバージョンUID.
                     */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(final AjaxRequestTarget argAjaxRequestTarget, final Form<?> argForm)
                    {
                        // The row comes from the default model that populateItem attached to this
                        // button.
                        SelectDataSelectUserBean row = (SelectDataSelectUserBean) this.getDefaultModelObject();
                        
                        // 自身の入出力データを取得.
                        final SelectDataSelectUserInOut inOut = DataSelectUserForm.this.getModelObject();
                        
                        List<Setting> lstSetting = inOut.getInput().getSettingList();
                        
                        List<Output> lstOut = new ArrayList<Output>();
                        
                        Output o = new Output();
                        
                        // The first entry has no setting and carries only the key column's value;
                        // the entries that follow always have a setting.
                        o.setValue(row.get(inOut.getInput().getColKey()));
                        
                        lstOut.add(o);
                        
                        // 出力引数に選択データ情報をセット
                        for (int i = 0; i < lstSetting.size(); i++) {
                            // Example: colKey "ID" and one setting reading "NAME" give [ (null,
                            // row's ID), (setting, row's NAME) ], with settings kept in list
                            // order.
                            Output out = new Output();
                            out.setSetting(lstSetting.get(i));
                            out.setValue(row.get(lstSetting.get(i).getReadCol()));
                            lstOut.add(out);
                        }
                        inOut.setOutput(lstOut);
                        // Return code 0 marks a row as chosen, and the output list is set before
                        // this.
                        inOut.setReturnCode(0);
                        
                        // 選択時処理を呼び出し
                        SelectDataSelectUserContentPanel.this.selected(inOut, argAjaxRequestTarget);
                    }
                };
                button.setDefaultModel(argRowModel);

                argCellItem.add(button);
            }
        }
    }
}
