/*
 * Admin panel that lists documents for PDF conversion and converts the rows the user ticks.
 * initPanel adds one form, and that form's init builds a data table over PdfConvListDataProvider,
 * seeded with default search arguments that the searcher and the filter panel are also given. The
 * table puts a check box column first, turns the COM_NAMM item into a link to the document detail
 * page and shows PAC_STAT as a label choice. The footer submit button clears status fields on the
 * selected rows, passes them with PDF-mode parameters to the provider's update and reports the
 * result as a feedback message.
 */
package com.belnonex.pd.v4.view.internal.sys.pdfconv.list;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.pdfconv.PdfConvListBean;
import com.belnonex.pd.v4.controller.pdfconv.PdfConvListController;
import com.belnonex.pd.v4.controller.pdfconv.PdfConvListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsPdfConvListContent;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxPdfConversionSettingsSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelPdfConv;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** ＰＤＦ変換一覧コンテントパネル
 *
 *
 */
public final class PdfConvListContentPanel
        extends
            AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(
            PdfConvListContentPanel.class);

    /** コンストラクタ
     *
     * @param argId
     */
    public PdfConvListContentPanel(String argId) {
        super(argId);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Fills the panel with one PdfConvForm, which builds everything else in its own constructor.
     */
    @Override
    public void initPanel() {
        this.add(new PdfConvForm("PdfConvListForm"));
    }

    @Override
    public String getFunctionCode() {
        return "RDAMF140";
    }

    /** 形式変換一覧  Form
     *
     *
     */
    class PdfConvForm
            extends
                CmpForm<Void> {

        private static final long serialVersionUID = 1L;

        /** コンストラクタ
         *
         * @param id {@inheritDoc}
         */
        PdfConvForm(String id) {
            super(id);
            // Children are built right here, so they already exist when the panel adds the form.
            this.init();
        }

        /** 画面初期化 */
        private void init() {

            //検索条件の初期値を読込
            SearchArgs searchArgs = new PdfConvListSearchArgs().loadDefault();
            // The same searchArgs object goes to the provider and, each wrapped in its own Model,
            // to the searcher and the filter panel further down.
            final PdfConvListDataProvider listDataProvider =
                    new PdfConvListDataProvider(searchArgs);
            // Held in a final local outside the table, so the top fixed columns and the convert
            // button share this one instance and so see the same ticked rows.
            final CmpCheckBoxColumn<PdfConvListBean> selectableCheckColumn =
                    new CmpCheckBoxColumn<PdfConvListBean>();

            //dataTable(グリッド)生成
            final CmpAbstractDataTable<PdfConvListBean> dataTable =
                    new CmpAbstractDataTable<PdfConvListBean>("dataTable", listDataProvider) {
                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<PdfConvListBean>> createTopFixedColumns() {
                    //選択CheckBoxカラム
                    List<IColumn<PdfConvListBean>> columns = new ArrayList<IColumn<PdfConvListBean>>();
                    columns.add(selectableCheckColumn);
                    return columns;
                }
                @Override
                protected IColumn<PdfConvListBean> createColumn(ArgItemInfo itemInfo,
                        IValueType valueType) {
                    // Inside the anonymous column below, this would mean the column, so the table
                    // is captured here for getPage and setResponsePage.
                    final CmpAbstractDataTable<PdfConvListBean> table = this;
                    // Stays null for any item id other than the two handled below, and that null
                    // is what gets returned.
                    IColumn<PdfConvListBean> column = null;
                    //獲得したカラム情報でIColumnオブジェクトを生成
                    String id = itemInfo.getItem().getId();
                    String name = valueType.getName();
                    //表題カラムの場合ハイパーリンクに
                    if ("COM_NAMM".equals(id)) {
                        column = new CmpPropertyLinkColumn<PdfConvListBean>(
                                new Model<String>(name), id, id) {
                            private static final long serialVersionUID = 1L;

                            @Override
                            protected void onClick(PdfConvListBean row) {

                                //クリックされたレコードの図番、版をコンテントリクエストする
                                String docCode = row.getDocCode().getString();
                                // The clicked row's document code and edition number together pick
                                // the record that the detail page opens.
                                int comEdin = row.getComEdin().getValue();

                                //ContentRequest生成
                                DocumentDetailInOut docInOut =
                                        DocumentDetailInOut.create(docCode, comEdin);

                                //WebPage生成
                                DocumentDetailWebPage webPage =
                                        new DocumentDetailWebPage(
                                                new Model<DocumentDetailInOut>(docInOut),
                                                (Component) table.getPage());
                                // The table's current page was handed to the detail page as its
                                // Component argument, and the response now switches to the detail
                                // page.
                                table.setResponsePage(webPage);
                            }
                        };
                    }
                    // Written as a separate if rather than else-if; the two ids differ, so at most
                    // one branch sets column.
                    if ("PAC_STAT".equals(id)) {
                        column = new CmpLabelChoiceColumn<PdfConvListBean>(
                                new Model<String>(name), id, id);
                    }
                    return column;
                }
                @Override
                protected List<IColumn<PdfConvListBean>> createEndFixedColumns() {
                    // No columns follow the item columns; null is returned here, not an empty
                    // list.
                    return null;
                }
            };
            //footerCheckInfo
            dataTable.enableFooterCheckInfo();

            //変換設定ボタン
            dataTable.addFooterLeftFunction(new CmpAjaxPdfConversionSettingsSubmitButton(
                    dataTable.newFooterLeftFunctionId(), this) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    try {
                        // Rows ticked in the shared check box column at the moment of submit.
                        List<PdfConvListBean> list = selectableCheckColumn.getSelectedRows();
                        //ＯＫ区分、変換メッセージ初期化
                        for (int i = 0; i < list.size(); i++) {
                            PdfConvListBean bean = list.get(i);
                            // Each selected row's status is reset to "00" and its message emptied
                            // before conversion; this runs before the empty check, and with zero
                            // rows the loop does nothing.
                            bean.getPacStat().setString("00");
                            bean.getPacMsg1().setString("");
                        }
                        //未選択の場合はエラーをだして処理終了
                        if (list.size() == 0) {
                            // With nothing selected the form shows error VAL661-E and stops
                            // without calling the provider.
                            error(new Message("VAL661-E").getMessage());
                            return;
                        }
                        //PDF変換処理
                        ParamsPdfConvListContent params = getParamsPdfConvListContent(
                                EnumPdfConvertMode.PDF);
                        // The selected beans and the PDF-mode parameters go to the provider; a
                        // false result adds no message here.
                        boolean isSuccess = listDataProvider.update(list, params);
                        //更新が正常終了したら成功メッセージを表示
                        if (isSuccess) {
                            info(new Message("APP010-I").getMessage());
                        }

                    } catch (DocumalException e) {
                        // A DocumalException from the update goes, with this button, to
                        // DocumalErrorHandler instead of leaving the Ajax request.
                        DocumalErrorHandler.error(e, this);
                    }
                }
            });
            //変換一覧　検索パネル
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
                    dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
            dataTable.addCenterFunction(searcher);
            // Makes the searcher's target the form's default button, so pressing Enter in the form
            // runs the search rather than the convert button.
            setDefaultButton(searcher.getFunctionTarget());
            /* フィルタパネル */
            dataTable.addBottomFunction(
                    new ParFilterPanelPdfConv(dataTable.newRightFunctionId(),
                            new Model<SearchArgs>(searchArgs)));

            // The table is added only after its footer, center and bottom functions are attached.
            this.add(dataTable);
        };

        /** PDF変換用のパラメタ用意
         *
         * @return 設定したパラメタ
         */
        private ParamsPdfConvListContent getParamsPdfConvListContent(
                EnumPdfConvertMode convertMode) {

            // The authority is built with the constant true on every call, so each conversion from
            // this screen gets the same authority setting whatever the mode.
            PdfConvListController.PdfAuthority pdfAuth = new PdfConvListController.PdfAuthority(true);

            return new ParamsPdfConvListContent(convertMode, pdfAuth);
        }
    }

}
