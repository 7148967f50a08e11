/*
 * Builds an item-selection table over the DimListBean held by the parent listener: a checkbox
 * column, an item-name column, and one column per document master in the bean's DOM list. In edit
 * mode the footer gets two buttons that turn the checked rows into standard filters or display
 * items in the SearchArgs model. A right-side button picks more document masters, and each master
 * column's header has a cancel button that drops that master. After a master change the panel
 * rewrites the document-master filters in the SearchArgs progress-detail holder from the DOM list.
 * Each action then calls the parent's onDimChange so the parent form is rebuilt. The constructor
 * runs setSearchArgsDocumentMaster before initPanel, so the model matches the bean before any
 * column exists.
 */
package com.belnonex.pd.v4.view.internal.doc.filter;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.filter.document.DimBean;
import com.belnonex.pd.v4.controller.filter.document.DimListBean;
import com.belnonex.pd.v4.controller.filter.document.DimSortableListDataProvider;
import com.belnonex.pd.v4.controller.filter.document.DomValue;
import com.belnonex.pd.v4.controller.filter.document.SortFilterDisplayDocumentFacilityControllerHelper;
import com.belnonex.pd.v4.model.args.ArgFilterHolderDocumentMaster;
import com.belnonex.pd.v4.model.args.ArgFilterHolderProgressDetail;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgSFilterNull;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterAddSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterDisplayItemAddSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterDocumentMasterSelectLinkButton;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterInOut;
import com.belnonex.pd.v4.view.internal.ser.ISortFilterDisplayPanel;
import com.belnonex.pd.v4.view.internal.ser.ISortFilterDisplayPanelListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxCancelHeadersToolbar;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtCancelButtonPropertyColumn;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 項目選択パネルです。
 */
public class DocumentItemPanel extends ExtPanel<SearchArgs> implements
    ISortFilterDisplayPanel {

  private static final long serialVersionUID = 1L;

  /**
   * Returned by getParentListener. It is cast to IDocumentSortFilterDisplayPanelListener when
   * notifying, which holds because the constructor only accepts that type.
   */
  private ISortFilterDisplayPanelListener parent;

  /**
   * The bean comes from the parent, and the helper calls below change it in place. Its item list
   * feeds the rows, and its DOM list feeds the master columns and the SearchArgs filters.
   */
  private DimListBean listBean;

  private SortFilterDisplayDocumentFacilityControllerHelper helper = new SortFilterDisplayDocumentFacilityControllerHelper();

  /**
   * Created in initPanel from the bean's item list and shared with the cancel headers toolbar.
   */
  private DimSortableListDataProvider listDataProvider = null;

  /**
   * コンストラクタ
   * 
   * @param id ID
   * @param model SearchArgsモデル
   * @param argParent 個別の親パネル
   */
  public DocumentItemPanel(String id, IModel<SearchArgs> model,
      IDocumentSortFilterDisplayPanelListener argParent) {
    super(id, model);

    this.parent = argParent;
    // The bean must be present before initSettings and initPanel, because both read its DOM list.
    this.listBean = argParent.getDimListBean();

    setOutputMarkupId(true);

    // Writes the master filters into the model first, so the model already reflects the bean when
    // the table is built.
    initSettings();

    initPanel();

  }

  /**
   * 親リスナーを取得します。
   * 
   * @return 親リスナー
   */
  @Override
  public final ISortFilterDisplayPanelListener getParentListener() {
    return this.parent;
  }

  /**
   * 初期化内容
   * 
   */
  private void initSettings() {

    // SearchArgsの設定
    setSearchArgsDocumentMaster();

  }

  /**
   * パネルの要素を作成する
   * 
   */
  public final void initPanel() {

    // データプロバイダ設定
    this.listDataProvider = new DimSortableListDataProvider(
        this.listBean.getDimBeanList());

    // カラムのリスト
    ArrayList<IColumn<DimBean>> columns = new ArrayList<IColumn<DimBean>>();

    // チェックボックス
    CmpCheckBoxColumn<DimBean> selectableCheckColumn = new CmpCheckBoxColumn<DimBean>();
    // The checkbox column is kept in a local so that tableHeaderSetting can read its
    // getSelectedRows from the footer buttons.
    columns.add(selectableCheckColumn);

    // 項目名
    ItemNameColumn itemNameColumn = new ItemNameColumn(new Model<String>(
        UtilStringResource.createString("item.column.label", this)
            .getString()));
    columns.add(itemNameColumn);

    // 書庫マスタ項目
    createDocumentMasterColumns(columns);

    // データテーブル作成
    ExtAjaxDataTable<DimBean> itemDataTable = new ExtAjaxDataTable<DimBean>(
        "itemDataTable", columns, this.listDataProvider) {

      private static final long serialVersionUID = 1L;

      /**
       * キャンセルボタン付きヘッダを設定
       * 
       */
      @Override
      protected final void setupHeadersToolbar() {

        // 編集モードの状態による判断
        if (DocumentItemPanel.this.getParentListener().isEditMode()) {

          // キャンセルボタン設定
          setHeadersToolbar(new ExtAjaxCancelHeadersToolbar<DimBean>(this,
              DocumentItemPanel.this.listDataProvider) {

            private static final long serialVersionUID = 1L;

            /**
             * ヘッダのキャンセルボタンを押した場合の処理
             * 
             * @param target
             * @param property プロパティの名前
             */
            @Override
            public void onHeaderCancelButtonClick(AjaxRequestTarget target,
                String property) {

              // 選択された書庫マスタ情報を解除
              DocumentItemPanel.this.helper.removeDocumentMaster(
                  DocumentItemPanel.this.listBean, property);

              // DOMをリストに退避(削除しながら走査しないようにコピーする)
              List<DomValue> list = new ArrayList<DomValue>();
              // The copy is taken after the cancelled master is removed, so it holds only the
              // surviving masters in their current order.
              for (DomValue domValue : DocumentItemPanel.this.listBean.getDomList()) {
                list.add(domValue);
              }

              // 残りのDOMを一旦すべて解除
              for (DomValue domValue : list) {
                // Example: with masters A, B and C, cancelling B leaves the list as A and C. Both
                // are then removed here and re-added together below.
                DocumentItemPanel.this.helper.removeDocumentMaster(
                    DocumentItemPanel.this.listBean, domValue.getDocMcod());
              }

              // DOMを設定し直す
              try {
                DocumentItemPanel.this.helper.addDocumentMaster(
                    DocumentItemPanel.this.listBean, list);
              } catch (DocumalException de) {
                // The error is recorded on this toolbar. The SearchArgs rewrite and the parent
                // notification below still run after a failure.
                error(de.getMessage());
              }

              // SearchArgsの設定
              DocumentItemPanel.this.setSearchArgsDocumentMaster();

              // 親へ通知
              ((IDocumentSortFilterDisplayPanelListener) DocumentItemPanel.this
                  .getParentListener()).onDimChange(target, null);

            }
          });
        }
      }
    };

    // 編集モードの状態による判断
    if (this.getParentListener().isEditMode()) {

      // ヘッダーの設定
      this.tableHeaderSetting(itemDataTable, selectableCheckColumn);

    }

    // addOrReplace lets initPanel run again and swap out the existing "itemDataTable" instead of
    // failing on a duplicate id.
    addOrReplace(itemDataTable);

  }

  /**
   * テーブルに対してヘッダの設定をします。
   * 
   * @param itemDataTable ExtAjaxDataTable型のテーブルモデル
   * @param selectableCheckColumn 選択する列の要素
   */
  private void tableHeaderSetting(ExtAjaxDataTable<DimBean> itemDataTable,
      CmpCheckBoxColumn<DimBean> selectableCheckColumn) {

    // テーブルフッダのチェック数表示を設定
    itemDataTable.enableFooterCheckInfo();

    // 項目追加ボタン
    CmpAjaxFilterAddSubmitButton cmpAjaxFilterAddSubmitButton = new CmpAjaxFilterAddSubmitButton(
        itemDataTable.newFooterLeftFunctionId(), this.parent.getForm()) {

      private static final long serialVersionUID = 1L;

      // The parent is notified even when addFilterItem rejects the selection because of the limit.
      @Override
      protected final void onSubmit(AjaxRequestTarget target, Form<?> form) {

        // 検索条件の項目(キーフィルタ)の追加
        DocumentItemPanel.this.addFilterItem(selectableCheckColumn
            .getSelectedRows());

        // 親へ通知
        ((IDocumentSortFilterDisplayPanelListener) DocumentItemPanel.this
            .getParentListener()).onDimChange(target, null);
      }

    };
    // Both add buttons take their ids from newFooterLeftFunctionId and are placed in the left
    // footer.
    itemDataTable.addFooterLeftFunction(cmpAjaxFilterAddSubmitButton);

    // 表示項目追加ボタン
    CmpAjaxFilterDisplayItemAddSubmitButton cmpAjaxFilterDisplayItemAddSubmitButton = new CmpAjaxFilterDisplayItemAddSubmitButton(
        itemDataTable.newFooterLeftFunctionId(), this.parent.getForm()) {

      private static final long serialVersionUID = 1L;

      @Override
      protected final void onSubmit(AjaxRequestTarget target, Form<?> form) {

        // 表示項目の追加
        DocumentItemPanel.this.addDisplayItem(selectableCheckColumn
            .getSelectedRows());

        // 親へ通知
        ((IDocumentSortFilterDisplayPanelListener) DocumentItemPanel.this
            .getParentListener()).onDimChange(target, null);
      }

    };
    itemDataTable.addFooterLeftFunction(cmpAjaxFilterDisplayItemAddSubmitButton);

    // 書庫追加ボタン
    ParFilterDocumentMasterSelectLinkButton parFilterDocumentMasterSelectLinkButton = new ParFilterDocumentMasterSelectLinkButton(
        itemDataTable.newRightFunctionId()) {

      private static final long serialVersionUID = 1L;

      @Override
      protected final void onSelected(List<SelectDocumentMasterInOut.Output> selectedList,
          AjaxRequestTarget target) {

        // The limit applies to the total number of masters, meaning those already in the bean plus
        // the ones just picked.
        int max = DocumalProperties.getInstance().getInteger("common/search/dom/max");

        // Example: with max 5 and 3 masters present, picking 2 gives 5, which is accepted. Picking
        // 3 gives 6, which is rejected and adds nothing.
        int size = DocumentItemPanel.this.listBean.getDomList().size()
            + selectedList.size();

        if (size <= max) {

          // 書庫マスタのリストを作成
          List<DomValue> list = new ArrayList<DomValue>();

          for (SelectDocumentMasterInOut.Output o : selectedList) {
            // Each pick becomes a DomValue of its code and name. Picks are not checked against
            // masters already in the list here.
            list.add(new DomValue(o.getDocMcod(),o.getComNamm()));
          }

          // 書庫マスタ情報を追加
          try {
            DocumentItemPanel.this.helper.addDocumentMaster(
                DocumentItemPanel.this.listBean, list);

            // SearchArgsの設定
            DocumentItemPanel.this.setSearchArgsDocumentMaster();


          } catch (DocumalException de) {
            error(de.getMessage());
          }

        } else {

          // KWD012-E reports that the master limit was exceeded. The parent is still notified
          // below.
          error(new Message("KWD012-E"));

        }

        // 親へ通知
        ((IDocumentSortFilterDisplayPanelListener) DocumentItemPanel.this
            .getParentListener()).onDimChange(target, null);

      }

      /**
       *
       * 選択処理をキャンセルした場合の処理(何もしない）
       *
       * @param target
       */
      @Override
      protected final void onCancel(AjaxRequestTarget target) {

      }

    };
    itemDataTable.addRightFunction(parFilterDocumentMasterSelectLinkButton);

  }

  /**
   * 検索条件項目(キーフィルタ)を追加
   * 
   * @param dimList DimBeanのリスト
   */
  private void addFilterItem(List<DimBean> dimList) {

    // The filter limit counts the new rows plus any existing standard filters.
    int max = DocumalProperties.getInstance().getInteger("common/search/filter/max");

    int size = dimList.size();

    // 既存の標準フィルタ数を加算
    if (this.getModelObject().isStandardFilterEnabled()) {

      // Existing filters count only when standard filters are enabled. Example: with max 10, 8
      // enabled filters and 3 checked rows, the total is 11, so all three are rejected.
      size += this.getModelObject().getStandardFilters()
          .size();

    }

    if (size <= max) {

      for (DimBean b : dimList) {

        // Each checked row becomes an AND-joined ArgSFilterNull on its dim id. Either every row in
        // the selection is added or none is.
        getModelObject().addStandardFilter(

            new ArgSFilterNull(

                EnumArgJoin.AND, new ArgItem(b.getDimDbit()), false));

      }
    } else {

      // KWD011-E is reported when the total would pass the limit. Nothing is added in that case.
      error(new Message("KWD011-E"));

    }
  }

  /**
   * 表示項目を追加
   * 
   * @param dimList DimBeanのリスト
   */
  private void addDisplayItem(List<DimBean> dimList) {

    // The ids are read once before the loop, and each checked row is compared against them by a
    // linear scan.
    String[] ids = this.getModelObject().getSelectedItemIds();
    boolean exist = false;

    for (DimBean b : dimList) {

      exist = false;
      for (int i = 0; i < ids.length; i++) {

        if (b.getDimDbit().equals(ids[i])) {
          exist = true;
          break;
        }
      }

      if (!exist) {
        // Only rows whose dim id is not already selected are appended. Example: with ids {A, B}
        // and checked rows A and C, only C is added.
        getModelObject().addSelectedItem(new ArgItem(b.getDimDbit()));
      }

    }

  }

  /**
   * 書庫マスタ情報をSearchArgsに設定
   * 
   */
  private void setSearchArgsDocumentMaster() {

    // 進捗詳細条件の設定
    ArgFilterHolderProgressDetail holder = null;

    // 進捗詳細条件が有効
    if (this.getModelObject().isProgressDetailHolderEnabled()) {

      // An enabled holder is reused, so any other progress-detail settings in it are kept.
      holder = this.getModelObject().getProgressDetailHolder();

    } else {

      holder = new ArgFilterHolderProgressDetail();
      // A new holder is stored in the model, so the master filters written below always end up in
      // SearchArgs.
      this.getModelObject().setProgressDetailHolder(holder);

    }

    // 書庫マスタ条件の情報を削除
    ArgFilterHolderDocumentMaster docHolder = (ArgFilterHolderDocumentMaster) holder
        .getDocumentMasterFilter();
    // Clearing first makes the filters mirror the DOM list exactly. Without it, removed masters
    // would stay and re-added ones would repeat.
    docHolder.clearFilters();

    // docMcodを追加
    for (DomValue d : this.listBean.getDomList()) {

      // Writes one AND-joined DOC_MCOD equals filter per master.
      // DocumentSortFilterDisplayContentPanel.initPanelExt reads these values back when it
      // rebuilds the bean.
      docHolder.addFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem(
          "DOC_MCOD"), EnumArgCond.EQ, new ArgValue(
          d.getDocMcod()), EnumArgMultiJoin.AND));

    }

  }

  /**
   * 書庫マスタ項目を取得してカラムを作成
   * 
   * @param columns 列を格納する配列
   */
  private void createDocumentMasterColumns(ArrayList<IColumn<DimBean>> columns) {

    // Master columns follow the checkbox and item-name columns, in DOM list order. Each gets the
    // master's name as its header and its code as the remaining arguments.
    for (DomValue value : this.listBean.getDomList()) {

      ExtCancelButtonPropertyColumn<DimBean> column = new ExtCancelButtonPropertyColumn<DimBean>(
          new Model<String>(value.getComNamm()), null, value.getDocMcod(),
          value.getDocMcod());

      columns.add(column);

    }

  }

  /**
   * 項目名カラム
   */
  private static class ItemNameColumn extends AbstractColumn<DimBean> {

    private static final long serialVersionUID = 1L;

    public ItemNameColumn(IModel<String> displayModel) {
      super(displayModel);
    }

    public final void populateItem(
        Item<ICellPopulator<DimBean>> cellItem,
        String componentId,
        IModel<DimBean> rowModel) {
      // Each cell shows the row's raw dim id as plain text.
      cellItem.add(new ExtLabel(componentId, rowModel.getObject().getDimDbit()));
    }

  }

}
