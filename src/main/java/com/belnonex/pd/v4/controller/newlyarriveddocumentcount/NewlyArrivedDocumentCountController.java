/*
 * Counts recently updated documents in a category and lists a few administrator and user My Menu
 * categories. For the count, the base category on the CategoryInformation instance is temporarily
 * switched to the requested category, or cleared. A default document search with a COM_UYMD date
 * range filter then runs through DocumentSearchDocumentListDataProvider, and the previous base
 * category is put back in a finally block. The category list opens the service and reads two
 * DocDbTable results from the lazily registered SvcMyMenuV4, then closes the service in a finally
 * block.
 */
package com.belnonex.pd.v4.controller.newlyarriveddocumentcount;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.svc.mymenu.SvcMyMenuV4;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentSearchDocumentListDataProvider;
import com.belnonex.pd.v4.controller.mymenu.MyMenuBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilterRange;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 新着文書数を検索し取得するコントローラです。
 * 
 */
public class NewlyArrivedDocumentCountController extends AbstractFacilityController<SvcMyMenuV4> {

  /*--------------------------------------------------------------------------------------------
                                          CONSTANTS
  --------------------------------------------------------------------------------------------*/
  /** ロガー */
  private static final Logger LOGGER = LoggerFactory
      .getLogger(NewlyArrivedDocumentCountController.class);

  /** 取得開始ライン */
  private static final int LINE_START = 1;

  /** 取得ライン数 */
  private static final int SELECT_COUNT = 5;

  /*--------------------------------------------------------------------------------------------
                                           CONSTRCUTOR
  --------------------------------------------------------------------------------------------*/
  /**
   * コンストラクタ
   * 
   */
  public NewlyArrivedDocumentCountController() {
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /*--------------------------------------------------------------------------------------------
                                          実装メソッド
  --------------------------------------------------------------------------------------------*/
  /**
   * {@inheritDoc}
   */
  @Override
  protected final SvcMyMenuV4 getSvc() {
    // Looks up the service registered under its class name and builds and registers a new one on
    // the current document context only when that lookup returns null.
    SvcMyMenuV4 svc =
        (SvcMyMenuV4) getSvc(SvcMyMenuV4.class.getName());

    if (svc == null) {
      try {
        svc = new SvcMyMenuV4(getDocContext());
        registSvc(svc);
      } catch (Exception e) {
        // A failure while constructing or registering the service is rethrown in the unchecked
        // form produced by ExceptionConverter.
        throw ExceptionConverter.toDocumalRuntimeException(e);
      }
    }
    return svc;
  }

  /**
   * 新着文書数を検索し取得します。
   * 
   * @param catCode カテゴリコード
   * @return 新着の文章数
   */
  public final int getNewlyArrivedDocumentCount(String catCode) {

    // Starts from the default arguments of the document search list, and the date range filter
    // below is added on top of them.
    SearchArgs searchArgs = new DocumentSearchListSearchArgs().loadDefault();

    // カテゴリをセットアップ
    CategoryTreeMap map = CategoryTreeMap.getInstance();
    // Both objects come from getInstance, so the base category changed below is changed on that
    // instance until the finally block sets it back.
    CategoryInformation info = CategoryInformation.getInstance();

    // 現在の情報を保持
    String saveBaseCatCode = info.getBaseCatCode();

    // 指定された情報へセット
    if (catCode != null) {
      // A non-null code selects that node as the base category and a null code clears the base,
      // while the current category is cleared in both branches.
      ICategoryNodeBean node = map.getCategoryNode(catCode);
      info.setBaseCatNode(node);
      info.setCurrentCatNode(null);
    } else {
      info.setBaseCatNode(null);
      info.setCurrentCatNode(null);
    }

    // Both bounds come from one current time passed to getBoundaryDateTime, true for the lower
    // bound and false for the upper bound.
    Date fromDate = new Date();
    fromDate = UtilDate.getBoundaryDateTime(true, fromDate);
    Date toDate = new Date();
    toDate = UtilDate.getBoundaryDateTime(false, toDate);

    // プロパティより新着文書日数の値を取得します。
    int dayInt = DocumalProperties.getInstance().getInteger("/common/search/newdays", 1);
    // 現在の日付から、プロパティの日数分さかのぼった日付を取得します。
    Calendar c = Calendar.getInstance();
    // Moves the lower bound back by dayInt days, so with newdays set to 3 a lower bound on the
    // 10th becomes the 7th and the range spans the 7th through toDate.
    c.setTime(fromDate);
    c.add(Calendar.DATE, -dayInt);
    // The range on COM_UYMD is joined with AND and added as an absolute filter before the provider
    // is built, so the count reflects it.
    ArgSFilterRange filter =
        new ArgSFilterRange(EnumArgJoin.AND, new ArgItem("COM_UYMD"), new ArgValue(c.getTime()),
            new ArgValue(toDate));
    searchArgs.addAbsoluteFilter(filter);

    // The count is only returned when the provider succeeds, and an exception from it propagates
    // after the category has been restored.
    int rtnCnt = 0;

    try {
      DocumentSearchDocumentListDataProvider listDataProvider =
          new DocumentSearchDocumentListDataProvider(searchArgs);

      // 取得したSearchResultより新着文書数を取得します。
      rtnCnt = listDataProvider.size();
    } finally {
      // カテゴリをもとに戻す
      if (saveBaseCatCode != null) {
        // The saved base is restored by looking its code up again in the tree map, and the current
        // category is left null whatever it held before this call.
        ICategoryNodeBean node = map.getCategoryNode(saveBaseCatCode);
        info.setBaseCatNode(node);
        info.setCurrentCatNode(null);
      } else {
        info.setBaseCatNode(null);
        info.setCurrentCatNode(null);
      }
    }

    return rtnCnt;
  }

  /**
   * マイメニューのカテゴリ一覧を取得します。
   * 
   * @return カテゴリのリスト
   */
  public final List<MyMenuBean> getMyMenuCategoryList() {
    try {

      // Every service call comes after openService, and closeService runs in finally, so the
      // service is closed even when a query or bean creation fails.
      openService();

      // マイメニューのカテゴリ一覧を取得
      DocDbTable table = getSvc().getMyMenuAdminCategoryList(LINE_START, SELECT_COUNT);

      // Administrator categories are appended first and user categories after them, each requested
      // as SELECT_COUNT rows starting from line LINE_START.
      List<MyMenuBean> list = new ArrayList<MyMenuBean>();
      if (table.getRowCount() > 0) {
        // The row count check skips empty tables, and otherwise the cursor walks from the first
        // row with rowNext until isEndOfRow.
        table.rowFirst();
        while (table.isEndOfRow() == false) {
          DocDbRowData row = table.getRowInfomation();
          // Rows from both tables are wrapped the same way, with false as the second MyMenuBean
          // argument.
          list.add(new MyMenuBean(row, false));

          table.rowNext();
        }
      }

      // マイメニューのカテゴリ一覧を取得
      table = getSvc().getMyMenuUserCategoryList(LINE_START, SELECT_COUNT);
      if (table.getRowCount() > 0) {
        table.rowFirst();
        while (table.isEndOfRow() == false) {
          DocDbRowData row = table.getRowInfomation();
          list.add(new MyMenuBean(row, false));

          table.rowNext();
        }
      }

      // Messages are transferred only on the success path, and on failure the exception is
      // converted and thrown without this call.
      transferMessages();
      return list;
    } catch (Exception e) {
      throw ExceptionConverter.toDocumalRuntimeException(e);
    } finally {
      closeService();
    }
  }

}
