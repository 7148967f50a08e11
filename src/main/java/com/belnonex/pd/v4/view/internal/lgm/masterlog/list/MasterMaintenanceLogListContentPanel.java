/*
 * Shows master maintenance log entries in a filterable, paged data table, with row deletion, CSV
 * download and a link from each row to its detail page. initPanel adds one inner form. The form
 * takes its search arguments from the in/out model, or uses defaults, and builds a list data
 * provider from them. That provider is shared by the table, the delete button and the downloader.
 * The sort/filter dialog's OK handler replaces the search arguments and calls initForm again,
 * which rebuilds the providers, the downloader and the table. Clicking a log code cell opens the
 * detail page for that row.
 */
package com.belnonex.pd.v4.view.internal.lgm.masterlog.list;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.log.master.MasterMaintenanceLogDetailListBean;
import com.belnonex.pd.v4.controller.log.master.MasterMaintenanceLogDetailListDataProvider;
import com.belnonex.pd.v4.controller.log.master.MasterMaintenanceLogListBean;
import com.belnonex.pd.v4.controller.log.master.MasterMaintenanceLogListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmExecuteFlagDeleteSubmitIconButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelProcessDate;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.lgm.masterlog.detail.MasterMaintenanceLogDetailInOut;
import com.belnonex.pd.v4.view.internal.lgm.masterlog.detail.MasterMaintenanceLogDetailListSearchArgs;
import com.belnonex.pd.v4.view.internal.lgm.masterlog.detail.MasterMaintenanceLogDetailListWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloaderOtherData;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マスタ保守確認ログ一覧画面コンテンツパネル.<br />
 *
 */
public final class MasterMaintenanceLogListContentPanel extends AbstractInternalContentPanel<MasterMaintenanceLogListInOut> {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(MasterMaintenanceLogListContentPanel.class);

    /**
    *
    * 一覧画面Form.
    *
    */
   private final class MasterMaintenanceLogListForm extends CmpReasonForm<Void> {

       /** SerialVersionUID. */
       private static final long serialVersionUID = 1L;

       /**
        * Column used for the LOG_CODE item. Its onClick passes the clicked row's log code and
        * processing date to setForwords, which navigates to the detail page.
        */
       private class LogCodePropertyLinkColumn extends CmpAbstractPropertyLinkColumn<MasterMaintenanceLogListBean>{
           /** SerialVersionUID. */
           private static final long serialVersionUID = 1L;
           public LogCodePropertyLinkColumn(final IModel<String> argDisplayModel, final String argSortProperty,
                   final String argPropertyExpression) {
               super(argDisplayModel,argSortProperty, argPropertyExpression);
           }
           @Override
           protected Component createItemComponent(final String argComponentId, final IModel<MasterMaintenanceLogListBean> argRowModel,
                   final String argPropertyExpression) {
               return null;
           }

           @Override
           protected void onClick(final MasterMaintenanceLogListBean argBean) {
               // outmessage holds the download-limit message from the most recent size check. It
               // is empty when no limit was exceeded, so the detail page receives either that
               // warning text or an empty string.
               setForwords(argBean.getLogCode().getString(),argBean.getLogPymd().getString(),outmessage);
           }
       }

       /** 入出力データ. */
       private MasterMaintenanceLogListInOut inOut = null;

       /** サーチ引数. */
       private SearchArgs searchArgs = null;

       /**
        * Rebuilt by every initForm call from the current searchArgs. The table, the delete
        * button's row count and deleteCondition, and the downloader all read this same provider.
        */
       private MasterMaintenanceLogListDataProvider listDataProvider = null;

       /**
        * Assigned in initForm before the build-time size check. The searcher's onSubmit reads its
        * downloadable size again on each later search.
        */
       private ExtDataDownloaderOtherData<MasterMaintenanceLogDetailListBean> outDownloader = null;

       /** インフォメーションメッセージ. */
       private String outmessage = "";

       /**
        * コンストラクタ.
        *
        * @param argId ID
        * @param argInOut 入出力データ
        */
       public MasterMaintenanceLogListForm(final String argId, final MasterMaintenanceLogListInOut argInOut) {
           // The order of these calls matters. inOut must be set before initSearchArgs reads it,
           // and searchArgs must be non-null before initForm builds the providers and filters from
           // it.
           super(argId);
           this.inOut = argInOut;
           initSearchArgs();
           initForm();
       }

       /**
        * サーチ引数初期化処理.
        */
       private void initSearchArgs() {

           // The input's search arguments are null when the in/out was made by the no-argument
           // create(), for example by the web page's fallback panel.
           this.searchArgs = this.inOut.getInput().getSearchArgs();

           if (this.searchArgs == null) {
               this.searchArgs = new MasterMaintenanceLogListSearchArgs().loadDefault();
           }
       }

       /**
        * 一覧画面初期化処理.
        *
        */
       @SuppressWarnings("unchecked")
       private void initForm() {

           // Cleared first so that a rebuild after the filter dialog does not carry over the
           // previous limit warning.
           this.outmessage = "";

           // A new provider is built on each call, so after closedModalWindowOk replaces
           // searchArgs the table queries with the new conditions.
           this.listDataProvider = new MasterMaintenanceLogListDataProvider(this.searchArgs);

           //一覧CSV 一覧実際ログデータ抽出
           SearchArgs dowsearchArgs = new MasterMaintenanceLogDetailListSearchArgs().loadDefault();
           // The detail provider always uses default detail search arguments, independent of the
           // list's searchArgs. It is handed only to the downloader, as the source of detail rows.
           MasterMaintenanceLogDetailListDataProvider dowlistDataProvider = new MasterMaintenanceLogDetailListDataProvider(dowsearchArgs);
           CmpAbstractDataTable<MasterMaintenanceLogListBean> dataTable = new CmpAbstractDataTable<MasterMaintenanceLogListBean>("dataTable",
                   this.listDataProvider) {

               /** SerialVersionUID. */
               private static final long serialVersionUID = 1L;

               @Override
               protected List<IColumn<MasterMaintenanceLogListBean>> createTopFixedColumns() {
                   // No fixed leading columns; every column comes from createColumn.
                   return new ArrayList<IColumn<MasterMaintenanceLogListBean>>();
               }

               /*
                * (非 Javadoc)
                * @see
                * com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable
                * #createColumn(com.belnonex.pd.v4.model.args.ArgItemInfo,
                * com.belnonex.pd.v4.controller.basic.value.IValueType)
                */
               @SuppressWarnings("rawtypes")
               @Override
               protected IColumn<MasterMaintenanceLogListBean> createColumn(final ArgItemInfo argItemInfo, final IValueType argValueType) {

                   // Only the LOG_CLAS, LOG_PMGR and LOG_CODE item ids produce a column. For any
                   // other id this method returns null.
                   IColumn<MasterMaintenanceLogListBean> column = null;

                   String id = argItemInfo.getItem().getId();
                   String name = argValueType.getName();

                   // LOG_CLAS and LOG_PMGR are shown as label-choice columns. The value type's
                   // name is the header, and the item id serves as both sort property and property
                   // expression.
                   if ("LOG_CLAS".equals(id)) {
                       column = new CmpLabelChoiceColumn<MasterMaintenanceLogListBean>(new Model(name), id, id);
                   } else if ("LOG_PMGR".equals(id)) {
                       column = new CmpLabelChoiceColumn<MasterMaintenanceLogListBean>(new Model(name), id, id);

                   } else if ("LOG_CODE".equals(id)) {
                      // LOG_CODE becomes a clickable column, so selecting a row leads to its
                      // detail page.
                      column = new LogCodePropertyLinkColumn(new Model(name),id,id);
                   }
                   return column;
               }

               @Override
               protected List<IColumn<MasterMaintenanceLogListBean>> createEndFixedColumns() {
                   // No fixed trailing columns either.
                   return new ArrayList<IColumn<MasterMaintenanceLogListBean>>();
               }

           };

           // 削除ボタン登録
           dataTable.addBottomFunction(new CmpAjaxConfirmExecuteFlagDeleteSubmitIconButton(dataTable.newBottomFunctionId(),this,"APP010-Q"){ /** SerialVersionUID. */
               private static final long serialVersionUID = 1L;

               // With zero rows the confirmation prompt is switched off and the submit goes
               // straight through. With one or more rows the user must confirm first.
               @Override
               protected void onBeforeSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm) {
                   if(listDataProvider.size() == 0){
                       setConfirmEnabled(false);
                   }else{
                       setConfirmEnabled(true);
                   }
               }

               @Override
               protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm) {
                   try {
                       // The delete is delegated to the list provider built from the current
                       // searchArgs. A DocumalException is reported through DocumalErrorHandler
                       // against this button and is not rethrown.
                       listDataProvider.deleteCondition();
                   } catch (DocumalException e) {
                       DocumalErrorHandler.error(e, this);
                   }
               }

           });

           // The process-date filter works on the REC_UYMD item. Its model wraps the same
           // SearchArgs instance the provider was built with.
           dataTable.addMiddleFunction(new ParFilterPanelProcessDate(dataTable.newMiddleFunctionId(), new Model<SearchArgs>(this.searchArgs), "REC_UYMD"));

           // Searcher placed in the table's center slot. Its model wraps the same SearchArgs, and
           // it is given the table to refresh.
           ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(this.searchArgs), dataTable) {

               /** SerialVersionUID. */
               private static final long serialVersionUID = 1L;

               /*
                * (非 Javadoc)
                * @see com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher#
                * onSubmit(org.apache.wicket.ajax.AjaxRequestTarget, org.apache.wicket.markup.html.form.Form)
                */
               @Override
               protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm) {
                   // The limit check is redone on every search. For example, with the property
                   // /common/masterlog/manycsv unset the limit is 1000. With 1500 downloadable
                   // rows, 1000 < 1500, so MLM002-I is built with (1000, 1500) and shown as info.
                   // With 1000 rows or fewer the message stays empty.
                   outmessage = "";

                   final int out = DocumalProperties.getInstance().getInteger("/common/masterlog/manycsv",DEFAULT_MANYCSV);

                   // outDownloader is assigned later in initForm, but onSubmit only runs on a
                   // later request, by which time it is set.
                   final int nowsize = outDownloader.getIDownloadable().size();

                   if(out < nowsize){
                       outmessage = new Message("MLM002-I", new Object[] {out, nowsize}).getMessage();
                       info(outmessage);
                   }

               }

           };

           dataTable.addCenterFunction(searcher);

           // Pressing Enter in the form triggers the searcher's submit.
           setDefaultButton(searcher.getFunctionTarget());

           /**
            * 外部ダウンローダーの登録.
            */
           outDownloader = new ExtDataDownloaderOtherData<MasterMaintenanceLogDetailListBean>(dataTable.newNaviRightFunctionId(), this.listDataProvider, dowlistDataProvider, "F_"+ExtDataDownloaderOtherData.getFileName());
           // The downloader gets both the list provider and the detail provider. Its file name is
           // the shared default name prefixed with "F_".
           dataTable.addNaviRightFunction(outDownloader);

           //ダウンロードメッセージ追加
           final int out = DocumalProperties.getInstance().getInteger("/common/masterlog/manycsv",DEFAULT_MANYCSV);

           // The same limit check runs at build time, so the warning also appears on first render
           // and after each rebuild.
           final int nowsize = outDownloader.getIDownloadable().size();

           if(out < nowsize){
               this.outmessage = new Message("MLM002-I", new Object[] {out, nowsize}).getMessage();
               info(this.outmessage);
           }

           // Opens the sort/filter dialog on the same SearchArgs. Cancel does nothing.
           dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(), new Model<SearchArgs>(this.searchArgs)) {

               /** SerialVersionUID. */
               private static final long serialVersionUID = 1L;

               @Override
               protected void closedModalWindowCancel(final AjaxRequestTarget argTarget, final SortFilterDisplayInOut argInOut) {

               }

               @Override
               protected void closedModalWindowOk(final AjaxRequestTarget argTarget, final SortFilterDisplayInOut argInOut) {
                   // The dialog's search arguments replace the form's. initForm then rebuilds
                   // everything with them, and adding the form to the AJAX target re-renders it
                   // with the new table.
                   MasterMaintenanceLogListForm.this.searchArgs = argInOut.getOutput().getSearchArgs();

                   initForm();

                   argTarget.addComponent(MasterMaintenanceLogListForm.this);

               }

           });

           // addOrReplace lets initForm run again without a duplicate "dataTable" child.
           this.addOrReplace(dataTable);
       }

       /**
        * フォワーズ処理.
        *
        * @param rowLogCode 選択した項の審査ログコード
        * @param rowLogPymd 選択した項のログ処理日
        * @param message メッセージ
        */
       private void setForwords(final String rowLogCode,final String rowLogPymd, final String message){

           // The detail in/out carries the chosen row's log code, processing date and message. The
           // detail page is also given this panel as a reference.
           final MasterMaintenanceLogDetailInOut deinOut = MasterMaintenanceLogDetailInOut.create(rowLogCode,rowLogPymd,message);

           MasterMaintenanceLogDetailListWebPage page = new MasterMaintenanceLogDetailListWebPage(new Model<MasterMaintenanceLogDetailInOut>(deinOut),MasterMaintenanceLogListContentPanel.this);
           setResponsePage(page);
       }

   }

    /** フォームID. */
    private static final String FORM_ID = "MasterMaintenanceLog";

    /**　デフォルトcsv. */
    private static final int DEFAULT_MANYCSV = 1000;

    /**
     * コンストラクタ.
     *
     * @param argId ID
     * @param argModel モデル
     */
    public MasterMaintenanceLogListContentPanel(final String argId, final IModel<MasterMaintenanceLogListInOut> argModel) {
        // No form is built here; it is built later in initPanel.
        super(argId, argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * パネル初期化.
     */
    @Override
    public void initPanel() {
        // The form reads the in/out already stored as this panel's model object.
        MasterMaintenanceLogListForm form = new MasterMaintenanceLogListForm(MasterMaintenanceLogListContentPanel.FORM_ID, getModelObject());
        add(form);
    }

    /**
     * 機能コード取得処理.
     */
    @Override
    public String getFunctionCode() {
        // Fixed function code that identifies this screen.
        return "RLGMF110";
    }
}
