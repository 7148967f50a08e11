/*
 * Drives paged display, file export and bulk copy, delete and update for a list screen, on top of
 * a list service supplied by each subclass. Each public operation opens the service, does its
 * work, closes the service in a finally block and then calls transferMessages, so messages reach
 * the caller even when an exception escapes. The search conditions held in searchArgs feed every
 * query, every export header and every row, so they must be set before any of these calls.
 * Subclasses convert between service beans and list beans through createListBeanImpl and
 * createSvcBeanImpl. Export writes a header line first and then streams rows through an inner
 * callback that the service calls batch by batch.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocDbColumnInfo;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.basic.SvcIListV4;
import com.belnonex.pd.svc.usersearch.SvcFacilityDocumentUserSearchV4;
import com.belnonex.pd.utl.UtlCsvLine;
import com.belnonex.pd.utl.UtlXmlLineV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.value.IItems;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.Items;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentSearchDocumentListBean;
import com.belnonex.pd.v4.controller.document.IDocumentDatDetail;
import com.belnonex.pd.v4.controller.filter.document.DimValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemDisplay;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リスト一覧コントローラの抽象クラス
 *
 * @param <T> リスト一覧用の Bean オブジェクト
 * @param <P> 処理引数のインターフェース
 * @param <S> リスト一覧用 Service
 * @param <ST> サービス Bean オブジェクト
 */
public abstract class AbstractListController<T extends AbstractBean<T>, P, S extends SvcAbstractListV4<ST, P>,
        ST extends SvcIListV4.IBean<?>> extends AbstractBeanController<S> {
  /**
   * The logger is shared by the outer class and the inner callback.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractListController.class);
  /**
   * Stays null until a constructor or setSearchArgs supplies it, and nearly every method reads it.
   */
  private SearchArgs searchArgs = null;
  /**
   * Sets the number of attachment columns written to list exports; the constructor replaces this
   * default with the configured value.
   */
  private int attachFileOutputCountMax = AbstractListController.DEFAULT_ATTACH_FILE_OUTPUT_MAX;
  private static final int DEFAULT_ATTACH_FILE_OUTPUT_MAX = 10;

  /**
   * コンストラクタ
   */
  public AbstractListController() {
    super();
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
    // Reads the "/file/list/csvnum" property and falls back to 10 when it is absent, for example a
    // value of 5 gives five attachment columns per exported row.
    this.attachFileOutputCountMax = DocumalProperties.getInstance().getInteger("/file/list/csvnum", DEFAULT_ATTACH_FILE_OUTPUT_MAX);
  }

  /**
   * コンストラクタ
   *
   * @param argSearchArgs 検索条件
   */
  public AbstractListController(final SearchArgs argSearchArgs) {
    // Runs the no-argument constructor first so the attachment limit is loaded before the
    // conditions are stored.
    this();
    this.setSearchArgs(argSearchArgs);
  }

  /**
   * 検索条件を取得
   *
   * @return ArgSearch 検索条件
   */
  public final SearchArgs getSearchArgs() {
    return this.searchArgs;
  }

  /**
   * 検索条件をセット
   *
   * @param argSearchArgs 検索条件
   */
  public final void setSearchArgs(final SearchArgs argSearchArgs) {
    this.searchArgs = argSearchArgs;
  }

  /**
   * 項目一覧を作成
   *
   * @return 項目一覧
   */
  protected final IItems createItems() {
    // The selected item infos and ids both come from the current conditions, so it fails if
    // searchArgs has not been set.
    final ArgItemInfo[] itemInfos = this.searchArgs.getSelectedItemInfos();
    final String[] itemIds = this.searchArgs.getSelectedItemIds();
    try {
      // Builds column metadata for the selected ids from the document context; any failure is
      // logged and rethrown unchecked.
      return new Items(itemInfos, new DocDbColumnInfo(this.getDocContext(), itemIds));
    } catch (final Exception e) {
      AbstractListController.LOGGER.error(e.getMessage(), e);
      throw ExceptionConverter.toDocumalRuntimeException(e);
    }
  }

  /**
   * 現在の検索条件だった場合のイテレータを取得
   *
   * @param first 取得開始行
   * @param count 取得件数
   * @return イテレータ
   */
  public final Iterator<T> iterator(final int first, final int count) {
    try {
      this.openService();
      try {
        // Converts the caller's zero-based start to the service's one-based row number, for
        // example first = 0 with count = 20 asks for rows 1 to 20; each service bean is then
        // wrapped into a list bean.
        return this.createList(this.getSvc().getList(this.getSearchArgs(), first + 1, count)).iterator();
      } catch (final Exception e) {
        // Every checked failure is first normalised to DocumalException so the outer catch can
        // turn it into one runtime exception type.
        throw ExceptionConverter.toDocumalException(e);
      } finally {
        this.closeService();
      }
    } catch (final DocumalException e) {
      throw ExceptionConverter.toDocumalRuntimeException(e);
    } finally {
      // Runs after the service is closed, whether or not the query succeeded.
      this.transferMessages();
    }
  }

  /**
   * 検索結果を出力します。
   *
   * @param pw 出力先
   * @param type 出力種類
   * @return 全件出力された場合は true、キャンセルされた場合は false
   */
  public final boolean output(final PrintWriter pw, final IDownloadable.EnumOutputType type) {
    String str = null;
    // The header line depends on the output type: XML opens the root element, the two CSV list
    // families write display names, and any other type writes the raw ids of the selectable items.
    switch (type) {
    case XML:
      str = "<?xml version=\"1.0\" encoding=\"utf-8\"?><data>";
      break;
    case CSV_LIST:
    case CSV_LIST_UTF8:
      // Display names come from createTopColumns, which opens and closes the service itself before
      // the row query below begins.
      final List<String> list = this.createTopColumns(this.getSearchArgs(), false);
      final UtlCsvLine listCsvLine = new UtlCsvLine();
      for (int i = 0; i < list.size(); i++) {
        listCsvLine.addItem(list.get(i), true);
      }
      str = listCsvLine.getLine();
      break;
    case CSV_DOM_LIST:
    case CSV_DOM_LIST_UTF8:
      final List<String> domList = this.createTopColumns(this.getSearchArgs(), true);
      final UtlCsvLine domCsvLine = new UtlCsvLine();
      for (int i = 0; i < domList.size(); i++) {
        domCsvLine.addItem(domList.get(i), true);
      }
      str = domCsvLine.getLine();
      break;
    default:
      final String[] itemIds = this.getSearchArgs().getSelectableItemInfoIds();
      final UtlCsvLine csvLine = new UtlCsvLine();
      for (int i = 0; i < itemIds.length; i++) {
        csvLine.addItem(itemIds[i], true);
      }
      // A CAT_PATH header is appended only when both CAT_CODE and VI_CATPASS are selected,
      // matching the extra value the callback adds to each row in that case.
      if (this.getSearchArgs().getSelectedItems().contains(new ArgItem("CAT_CODE"))
          && this.getSearchArgs().getSelectedItems().contains(new ArgItem("VI_CATPASS"))) {
        csvLine.addItem("CAT_PATH", true);
      }
      str = csvLine.getLine();
      break;
    }
    // The header ends with the platform line separator, as every row written by the callback does.
    pw.print(str + System.getProperty("line.separator"));
    try {
      this.openService();
      try {
        // The service pulls the data and hands it to the callback in batches; a false result means
        // the callback stopped early.
        boolean ret = this.getSvc().getOutputData(this.getSearchArgs(), this.new OutputDataCallback(pw, type));
        // The closing root tag is written only after the service returns normally, so an exception
        // leaves the XML unterminated.
        if (type.equals(IDownloadable.EnumOutputType.XML)) {
          pw.print("</data>");
        }
        return ret;
      } catch (final Exception e) {
        throw ExceptionConverter.toDocumalException(e);
      } finally {
        this.closeService();
      }
    } catch (final DocumalException e) {
      throw ExceptionConverter.toDocumalRuntimeException(e);
    } finally {
      this.transferMessages();
    }
  }

  /**
   * リストを生成します。
   *
   * @param svcBeanList サービス用 Bean のリスト
   * @return Bean
   */
  private List<T> createList(final List<ST> svcBeanList) {
    final ArrayList<T> list = new ArrayList<T>();
    // A single log memo is created per call and attached to every bean built here, so all rows of
    // a batch share it.
    final ValueString logMemo = ReasonUtility.createLogMemo(this);
    for (int i = 0; i < svcBeanList.size(); i++) {
      final T bean = this.createListBean(svcBeanList.get(i));
      ReasonUtility.setLogMemo(bean, logMemo);
      list.add(bean);
    }
    return list;
  }

  /**
   * サービス用の Bean を生成します。
   *
   * @param svcBean サービス用の Bean
   * @return Bean
   */
  private T createListBean(final ST svcBean) {
    // Exists as the single private path to the subclass hook so every list bean is created the
    // same way.
    return this.createListBeanImpl(svcBean);
  }

  /**
   * サービス用の Bean を生成します。サブクラスごとに実装されます。
   *
   * @param svcBean サービス用の Bean
   * @return Bean
   */
  protected abstract T createListBeanImpl(ST svcBean);

  /**
   * 業務 Bean を生成します。
   *
   * @param bean 業務 Bean
   * @return サービス Bean
   */
  private ST createSvcBean(final T bean) {
    // Used by copy, delete and update to turn list beans back into service beans before calling
    // the service.
    return this.createSvcBeanImpl(bean);
  }

  /**
   * 業務 Bean を生成します サブクラスごとに実装されます。
   *
   * @param bean 業務 Bean
   * @return サービス Bean
   */
  protected abstract ST createSvcBeanImpl(T bean);

  /**
   * 検索時の正確な合計レコード数を取得
   *
   * @return 検索結果の合計数
   */
  public final int actualCount() {
    try {
      this.openService();
      try {
        // The code treats -1 from the service as a count that is not yet known.
        int actualCount = this.getSvc().getActualCount();
        if (actualCount == -1) {
          // When the count is unknown, a count query is run with the current conditions; if it
          // returns 0 or more the actual count is read again, otherwise -1 is returned unchanged.
          final int size = this.getSvc().getListCount(this.getSearchArgs());
          if (size > -1) {
            // 再度、最新のカウント数を捕捉
            actualCount = this.getSvc().getActualCount();
          }
        }
        return actualCount;
      } catch (final Exception e) {
        throw ExceptionConverter.toDocumalException(e);
      } finally {
        this.closeService();
      }
    } catch (final DocumalException e) {
      throw ExceptionConverter.toDocumalRuntimeException(e);
    } finally {
      this.transferMessages();
    }
  }

  /**
   * 検索結果の合計レコード数を取得
   *
   * @return 検索結果の合計数
   */
  public final int size() {
    try {
      this.openService();
      try {
        // Returns the service's count for the current conditions, which may differ from
        // actualCount when the service keeps a separate exact value.
        return this.getSvc().getListCount(this.getSearchArgs());
      } catch (final Exception e) {
        throw ExceptionConverter.toDocumalException(e);
      } finally {
        this.closeService();
      }
    } catch (final DocumalException e) {
      throw ExceptionConverter.toDocumalRuntimeException(e);
    } finally {
      this.transferMessages();
    }
  }

  /** {@inheritDoc} */
  @Override
  protected abstract S getSvc();

  /**
   * 複写を行います。
   *
   * @param list 複写対象 Bean のリスト
   * @return 全件複写された場合は true、キャンセルされた場合は false
   * @throws DocumalException フレームワーク系例外
   */
  public final boolean copy(final List<T> list) throws DocumalException {
    try {
      // Messages from copyImpl are transferred even when it throws.
      return this.copyImpl(list);
    } finally {
      this.transferMessages();
    }
  }

  /**
   * 複写を行います。
   *
   * @param list 複写対象 Bean のリスト
   * @return 全件複写された場合は true、キャンセルされた場合は false
   * @throws DocumalException フレームワーク系例外
   */
  private boolean copyImpl(final List<T> list) throws DocumalException {
    // Stays true only when the service reports success for every bean; beans that fail with
    // authority or validation errors do not change it.
    boolean ret = true;
    this.openService();
    try {
      for (int i = 0; i < list.size(); i++) {
        // Each bean gets its own transaction, so a failure on one bean does not undo beans already
        // committed.
        this.beginTransaction();
        final T bean = list.get(i);
        try {
          if (!this.getSvc().copy(this.createSvcBean(bean), ReasonUtility.getLogMemo(bean))) {
            ret = false;
          }
          this.commitTransaction();
        } catch (final DocAuthorityExceptionV4 e) {
          this.rollbackTransaction();
          this.error(e);
        } catch (final DocValidateExceptionV4 e) {
          this.rollbackTransaction();
          this.error(e);
        }
      }
      return ret;
    } catch (final DocumalException e) {
      this.rollbackTransaction();
      throw e;
    } catch (final Exception e) {
      this.rollbackTransaction();
      throw ExceptionConverter.toDocumalException(e);
    } finally {
      this.closeService();
    }
  }

  /**
   * 削除を行います。
   *
   * @param list 削除対象 Bean のリスト
   * @return 全件削除された場合は true、キャンセルされた場合は false
   * @throws DocumalException フレームワーク系例外
   */
  public final boolean delete(final List<T> list) throws DocumalException {
    try {
      return this.deleteImpl(list);
    } finally {
      this.transferMessages();
    }
  }

  /**
   * 削除を行います。
   *
   * @param list 削除対象 Bean のリスト
   * @return 全件削除された場合は true、キャンセルされた場合は false
   * @throws DocumalException フレームワーク系例外
   */
  private boolean deleteImpl(final List<T> list) throws DocumalException {
    boolean ret = true;
    // Counts beans whose transaction committed, including those for which the service returned
    // false.
    int count = 0;
    this.openService();
    try {
      for (int i = 0; i < list.size(); i++) {
        this.beginTransaction();
        final T bean = list.get(i);
        try {
          if (!this.getSvc().delete(this.createSvcBean(bean), ReasonUtility.getLogMemo(bean))) {
            ret = false;
          }
          this.commitTransaction();
          count++;
        } catch (final DocAuthorityExceptionV4 e) {
          this.rollbackTransaction();
          this.error(e);
        } catch (final DocValidateExceptionV4 e) {
          this.rollbackTransaction();
          this.error(e);
        }
      }
      // When at least one bean committed, afterDelete runs once in its own transaction, always
      // with the first bean of the list even if that bean itself failed; for a list of 3 where
      // only the third succeeds, the hook still receives bean 0.
      if (count > 0) {
        this.beginTransaction();
        final T bean = list.get(0);
        this.getSvc().afterDelete(this.createSvcBean(bean), ReasonUtility.getLogMemo(bean));
        this.commitTransaction();
      }
      return ret;
    } catch (final DocumalException e) {
      this.rollbackTransaction();
      throw e;
    } catch (final Exception e) {
      this.rollbackTransaction();
      throw ExceptionConverter.toDocumalException(e);
    } finally {
      this.closeService();
    }
  }

  /**
   * 検索処理で削除を行います。
   *
   * @return 全件削除された場合は true、キャンセルされた場合は false
   * @throws DocumalException フレームワーク系例外
   */
  public final boolean deleteCondition() throws DocumalException {
    try {
      return this.deleteConditionImpl();
    } finally {
      this.transferMessages();
    }
  }

  /**
   * 検索処理で削除を行います。
   *
   * @return 全件削除された場合は true、キャンセルされた場合は false
   * @throws DocumalException フレームワーク系例外
   */
  private boolean deleteConditionImpl() throws DocumalException {
    boolean ret = true;
    this.openService();
    try {
      // Deletion by the current conditions runs as one transaction, so a failure rolls back the
      // whole delete rather than part of it.
      this.beginTransaction();
      try {
        // A false result from the service makes the method return false, though the transaction is
        // still committed.
        if (!this.getSvc().deleteCondition(this.getSearchArgs())) {
          ret = false;
        }
        this.commitTransaction();
      } catch (final DocAuthorityExceptionV4 e) {
        this.rollbackTransaction();
        this.error(e);
      } catch (final DocValidateExceptionV4 e) {
        this.rollbackTransaction();
        this.error(e);
      }
      return ret;
    } catch (final DocumalException e) {
      this.rollbackTransaction();
      throw e;
    } catch (final Exception e) {
      this.rollbackTransaction();
      throw ExceptionConverter.toDocumalException(e);
    } finally {
      this.closeService();
    }
  }

  /**
   * 更新処理です。
   *
   * @param list 更新する Bean のリスト
   * @param params 処理引数
   * @return 全件更新された場合は true、キャンセルされた場合は false
   * @throws DocumalException フレームワーク系例外
   */
  public final boolean update(final List<T> list, final P params) throws DocumalException {
    try {
      return this.updateImpl(list, params);
    } finally {
      this.transferMessages();
    }
  }

  /**
   * 更新処理です。
   *
   * @param list 更新する Bean のリスト
   * @param params 処理条件
   * @return 全件更新された場合は true、キャンセルされた場合は false
   * @throws DocumalException フレームワーク系例外
   */
  private boolean updateImpl(final List<T> list, final P params) throws DocumalException {
    boolean ret = true;
    int count = 0;
    this.openService();
    try {
      for (int i = 0; i < list.size(); i++) {
        this.beginTransaction();
        final T bean = list.get(i);
        try {
          // The same params object is passed to the service for every bean and again to
          // afterUpdate.
          if (!this.getSvc().update(this.createSvcBean(bean), params, ReasonUtility.getLogMemo(bean))) {
            ret = false;
          }
          this.commitTransaction();
          count++;
        } catch (final DocAuthorityExceptionV4 e) {
          this.rollbackTransaction();
          this.error(e);
        } catch (final DocValidateExceptionV4 e) {
          this.rollbackTransaction();
          this.error(e);
        }
      }
      // As with delete, afterUpdate runs once in a separate transaction only if some bean
      // committed, using the first bean of the list.
      if (count > 0) {
        this.beginTransaction();
        final T bean = list.get(0);
        this.getSvc().afterUpdate(this.createSvcBean(bean), params, ReasonUtility.getLogMemo(bean));
        this.commitTransaction();
      }
      return ret;
    } catch (final DocumalException e) {
      this.rollbackTransaction();
      throw e;
    } catch (final Exception e) {
      this.rollbackTransaction();
      throw ExceptionConverter.toDocumalException(e);
    } finally {
      this.closeService();
    }
  }

  /**
   * 出力先列を作成
   *
   * @param sArgs 検索条件
   * @return List<String> 出力先CSVの１行を作成します。
   */
  private List<String> createTopColumns(final SearchArgs sArgs, final boolean isDomListOut) {
    // Builds the header of display names, with a column for each visible selected item, then the
    // document code, then master-filter columns when asked, and finally the attachment columns.
    final ArgItemInfo[] itemInfos = sArgs.getSelectedItemInfos();
    final List<String> list = new ArrayList<String>();
    final List<String> dispList = new ArrayList<String>();
    boolean isAttachFileOutput = false;
    String attachFileOutputName = null;

    try {
      this.openService();
      // With at least one hit, the first row is fetched so names can be taken from its document
      // detail values; with no hits, names come from value types created in the document context.
      if (this.getSvc().getListCount(sArgs) > 0) {
        // The first row is cast to DocumentSearchDocumentListBean, so this path expects a document
        // search list.
        final T bean = this.createListBean(this.getSvc().getList(sArgs, 1, 1).get(0));

        for (int i = 0; i < itemInfos.length; i++) {
          final ArgItemInfo itemInfo = itemInfos[i];
          if (itemInfo.isHide()) {
            continue;
          }

          final String strId = itemInfo.getItem().getId();
          // 項目の日本語名を取得
          final IValue val = ((DocumentSearchDocumentListBean) bean).getDocDetailBean().getValueDocument(strId);
          // A display name configured for the session's language takes priority over names read
          // from the row's values.
          final ArgItemDisplay itemDisp = itemInfo.getItemDisp(DocumalWebSession.getInstance().getLocale().getLanguage());
          String name = null;
          if (itemDisp != null) {
            name = itemInfo.getItemDisp(DocumalWebSession.getInstance().getLocale().getLanguage()).getName();
          } else if (val != null) {
            name = val.getName();
          } else if (bean.getValue(strId) != null) {
            name = bean.getValue(strId).getName();
          }
          // The attachment item gets no column here; its name is kept so numbered columns can be
          // appended at the end.
          if (strId.equals("VI_ATTACH_FILES")) {
            isAttachFileOutput = true;
            attachFileOutputName = name;
          } else {
            list.add(name);
            // dispList collects the ids of the columns written, which getDimInfo uses to avoid
            // repeating a column.
            dispList.add(strId);
          }
        }
      } else {
        for (int i = 0; i < itemInfos.length; i++) {
          final ArgItemInfo itemInfo = itemInfos[i];
          if (itemInfo.isHide()) {
            continue;
          }

          final String strId = itemInfo.getItem().getId();
          String name = null;

          // 項目の日本語名を取得
          final ArgItemDisplay itemDisp = itemInfo.getItemDisp(DocumalWebSession.getInstance().getLocale().getLanguage());
          if (itemDisp != null) {
            name = itemDisp.getName();
          } else {
            name = this.getSvc().getDocContext().createValue(strId).getTypeInfo().getName();
          }

          if (strId.equals("VI_ATTACH_FILES")) {
            // 添付ファイル列は末尾にまとめて出力
            isAttachFileOutput = true;
            attachFileOutputName = name;
          } else {
            list.add(name);
            dispList.add(strId);
          }
        }
      }

      // 管理番号を取得
      final DocValueInterface docVal = this.getSvc().getDocContext().createValue("DOC_CODE");
      // The document code column is always added after the selected items.
      list.add(docVal.getTypeInfo().getName());

      if (isDomListOut) {
        final List<DimValue> dimInfo = this.getDimInfo(sArgs, dispList);
        if ((dimInfo != null) && (dimInfo.size() > 0)) {
          for (int j = 0; j < dimInfo.size(); j++) {
            // Each master-filter column contributes its name to the header, in the order returned
            // by getDimInfo.
            list.add(dimInfo.get(j).getDimNamm());
          }
        }
      }
      if (isAttachFileOutput) {
        // Numbers the attachment columns from 1, for example a name of "File" with a limit of 3
        // gives File1, File2 and File3.
        for (int i = 0; i < this.attachFileOutputCountMax; i++) {
          list.add(attachFileOutputName + (i + 1));
        }
      }
      return list;
    } catch (final Exception e) {
      AbstractListController.LOGGER.error(e.getMessage(), e);
      throw ExceptionConverter.toDocumalRuntimeException(e);
    } finally {
      // The service is closed here, and output opens it again for the row query.
      this.closeService();
    }

  }

  /**
   * 出力先列を作成-物理名
   *
   * @param sArgs 検索条件
   * @return List<String> 出力先CSVの１行を作成します。
   */
  private List<String> createColumns(final SearchArgs sArgs, final boolean isDomListOut) {
    // Produces the ids that each exported row reads, following the same order as the header names
    // from createTopColumns.
    final ArgItemInfo[] itemInfos = sArgs.getSelectedItemInfos();
    final List<String> list = new ArrayList<String>();
    boolean isAttachFileOutput = false;

    try {
      for (int i = 0; i < itemInfos.length; i++) {
        final ArgItemInfo itemInfo = itemInfos[i];
        if (itemInfo.isHide()) {
          continue;
        }

        final String strId = itemInfo.getItem().getId();
        if (strId.equals("VI_ATTACH_FILES")) {
          isAttachFileOutput = true;
        }
        // Unlike the header, the VI_ATTACH_FILES id is kept in its place; createListCsvLine skips
        // it and writes the files at the end of the row.
        list.add(strId);
      }

      // 管理番号を取得
      list.add("DOC_CODE");

      if (isDomListOut) {
        // This list, which already contains DOC_CODE, serves as the filter for columns already
        // shown.
        final List<DimValue> dimInfo = this.getDimInfo(sArgs, list);
        if ((dimInfo != null) && (dimInfo.size() > 0)) {
          for (int j = 0; j < dimInfo.size(); j++) {
            // Rows use the column's database id where the header uses its name, so the two lists
            // line up item by item.
            list.add(dimInfo.get(j).getDimDbit());
          }
        }
      }
      if (isAttachFileOutput) {
        list.add("VI_ATTACH_FILES");
      }
      return list;
    } catch (final Exception e) {
      AbstractListController.LOGGER.error(e.getMessage(), e);
      throw ExceptionConverter.toDocumalRuntimeException(e);
    }
  }

  /**
   * Collects extra columns only when the progress detail holder, its document master filter and
   * that filter's holder are all enabled; otherwise returns null, which both callers check for.
   */
  private List<DimValue> getDimInfo(final SearchArgs sArgs, final List<String> dispList) throws Exception {
    final List<String> domCodeList = new ArrayList<String>();
    boolean isSelDom = false;
    // 文書マスタフィルタが有効な場合のみ対象とする
    if (sArgs.isProgressDetailHolderEnabled()) {
      if (sArgs.getProgressDetailHolder().isDocumentMasterFilterEnabled()) {
        if (sArgs.getProgressDetailHolder().getDocumentMasterFilter().isHolderEnabled()) {
          isSelDom = true;
        }
      }
    }
    if (isSelDom) {
      final List<IArgFilter> domFilList = sArgs.getProgressDetailHolder().getDocumentMasterFilter().getFilters();
      // 選択された管理コードを取得
      for (int i = 0; i < domFilList.size(); i++) {
        // Each filter is cast to ArgSFilter and its value is taken as a document master code.
        final ArgSFilter sFilter = (ArgSFilter) domFilList.get(i);
        domCodeList.add(sFilter.getValue().getValue());
      }
      return this.getDimInfoDomCode(domCodeList, dispList);
    }
    return null;
  }

  /**
   * Reads the item definitions of each code and keeps one entry per DIM_DBIT, skipping ids already
   * shown; for codes A and B that both define column X, only A's entry is kept, and X is dropped
   * altogether if it is already in dispList.
   */
  private List<DimValue> getDimInfoDomCode(final List<String> domCodeList, final List<String> dispList) throws Exception {
    final List<DimValue> dimList = new ArrayList<DimValue>();
    final SvcFacilityDocumentUserSearchV4 svc = this.getSvcDocUsr();
    boolean isAdd = true;
    for (int i = 0; i < domCodeList.size(); i++) {
      final String domCode = domCodeList.get(i);
      final DocDbTable dimTable = svc.getDocumentItemData(domCode);
      // An empty table adds nothing; otherwise the cursor is moved to the first row and advanced
      // until it reaches the end.
      if (dimTable.getRowCount() > 0) {
        dimTable.rowFirst();
        while (!dimTable.isEndOfRow()) {
          // The flag is reset for every row so an earlier duplicate does not suppress later rows.
          isAdd = true;
          final String dimDbit = dimTable.getString("DIM_DBIT");
          final String dimNamm = dimTable.getString("DIM_NAMM");
          final String dimType = dimTable.getString("DIM_TYPE");
          final DimValue dimValue = new DimValue(domCode, dimDbit, dimNamm, dimType);
          for (int j = 0; j < dimList.size(); j++) {
            if (dimValue.getDimDbit().equals(dimList.get(j).getDimDbit())) {
              isAdd = false;
              break;
            }
          }
          if (isAdd) {
            for (int k = 0; k < dispList.size(); k++) {
              if (dimValue.getDimDbit().equals(dispList.get(k))) {
                isAdd = false;
                break;
              }
            }
            if (isAdd) {
              dimList.add(dimValue);
            }
          }
          dimTable.rowNext();
        }
      }
    }
    return dimList;
  }

  private SvcFacilityDocumentUserSearchV4 getSvcDocUsr() {
    // The service is looked up by class name and, on first use, created and registered so later
    // calls reuse the same instance.
    SvcFacilityDocumentUserSearchV4 svc = (SvcFacilityDocumentUserSearchV4) this.getSvc(SvcFacilityDocumentUserSearchV4.class.getName());
    if (svc == null) {
      try {
        svc = new SvcFacilityDocumentUserSearchV4(this.getDocContext());
        this.registSvc(svc);
      } catch (final Exception e) {
        throw ExceptionConverter.toDocumalRuntimeException(e);
      }
    }
    return svc;
  }

  /**
   * 添付ファイルの最大出力数を取得
   *
   * @return 添付ファイルの最大出力数
   */
  public final int getAttachFileOutputCountMax() {
    return this.attachFileOutputCountMax;
  }

  /**
   * コールバックオブジェクト
   *
   */
  private class OutputDataCallback implements SvcIListV4.ICallback<ST> {
    private PrintWriter pw;
    private IDownloadable.EnumOutputType type;

    public OutputDataCallback(final PrintWriter argPw, final IDownloadable.EnumOutputType argType) {
      this.pw = argPw;
      this.type = argType;
    }

    /**
     * 取得したサービス用Beanリストを出力します。
     *
     * @param index インデックス
     * @param svcBeanList サービス用Beanリスト
     * @return true：中断なし、false：中断（キャンセルがおこなわれた）
     */
    public final boolean onSelectData(final int index, final List<ST> svcBeanList) {
      // Converts the batch through the outer class so each bean gets the log memo and subclass
      // conversion.
      final List<T> list = AbstractListController.this.createList(svcBeanList);

      for (int ii = 0; ii < list.size(); ii++) {
        final T bean = list.get(ii);

        // XML and the default CSV format take their columns from the bean's row data, while the
        // list formats use createColumns.
        final String[] itemIds = AbstractListController.this.getRowData(bean).getColumns();
        String str = null;
        switch (this.type) {
        case XML:
          final UtlXmlLineV4 xmlLine = new UtlXmlLineV4();
          for (int i = 0; i < itemIds.length; i++) {
            xmlLine.addItem(itemIds[i], UtilString.n2s(bean.get(itemIds[i])));
          }
          str = xmlLine.getLine();
          break;
        case CSV_LIST:
        case CSV_LIST_UTF8:
          // The column list is recomputed for each row from the current conditions.
          final List<String> selList = AbstractListController.this.createColumns(AbstractListController.this.getSearchArgs(), false);
          final UtlCsvLine listCsvLine = this.createListCsvLine(selList, bean);
          str = listCsvLine.getLine();
          break;

        case CSV_DOM_LIST:
        case CSV_DOM_LIST_UTF8:
          final List<String> domList = AbstractListController.this.createColumns(AbstractListController.this.getSearchArgs(), true);
          final UtlCsvLine domCsvLine = this.createListCsvLine(domList, bean);
          str = domCsvLine.getLine();
          break;

        default:
          final UtlCsvLine csvLine = new UtlCsvLine();
          for (int i = 0; i < itemIds.length; i++) {
            csvLine.addItem(UtilString.n2s(bean.get(itemIds[i])), true);
          }
          // When both CAT_CODE and VI_CATPASS are selected, the category path is appended, or an
          // empty value when the bean has no category code, keeping the row aligned with the
          // CAT_PATH header.
          if (AbstractListController.this.getSearchArgs().getSelectedItems().contains(new ArgItem("CAT_CODE"))
              && AbstractListController.this.getSearchArgs().getSelectedItems()
                  .contains(new ArgItem("VI_CATPASS"))) {
            if (bean.get("CAT_CODE") != null) {
              final CategoryTreeMap map = CategoryTreeMap.getInstance();
              final ICategoryNodeBean node = map.getCategoryNode(bean.get("CAT_CODE"));
              csvLine.addItem(UtilString.n2s(node.getPath()), true);
            } else {
              csvLine.addItem("", true);
            }
          }
          str = csvLine.getLine();
          break;
        }
        this.pw.print(str + System.getProperty("line.separator"));
        // checkError flushes the writer and reports any write failure, for example a closed client
        // connection; returning false ends the export and makes output return false.
        if (this.pw.checkError()) {
          LOGGER.debug("クライアントによる中断等 - " + this.pw.toString());
          return false;
        }
      }
      return true;
    }

    private UtlCsvLine createListCsvLine(final List<String> selList, final T bean) {
      final UtlCsvLine listCsvLine = new UtlCsvLine();
      boolean isAttachFileOutput = false;
      for (int i = 0; i < selList.size(); i++) {
        String col = selList.get(i);
        // The VI_STA_CLAS and VI_ABO_FLAG ids are renamed to the columns that hold their values,
        // so convertValueCode can then translate those codes.
        if (col.equals("VI_STA_CLAS")) {
          col = "STA_CLAS";
        } else if (col.equals("VI_ABO_FLAG")) {
          col = "ABO_FLAG";
        } else if (col.equals("VI_CATPASS")) {
          // The category path is looked up from the detail bean's category code instead of reading
          // a bean column.
          final String catCodepath = ((DocumentSearchDocumentListBean) bean).getDocDetailBean().getCatCode();
          final CategoryTreeMap map = CategoryTreeMap.getInstance();
          final ICategoryNodeBean node = map.getCategoryNode(catCodepath);
          listCsvLine.addItem(UtilString.n2s(node.getPath()), true);
          continue;
        } else if (col.equals("VI_ATTACH_FILES")) {
          // Attachment names are written after all other columns, matching the numbered header
          // columns.
          isAttachFileOutput = true;
          continue;
        } else if (col.equals("VI_FLW_CODE")) {
          final String flwCode = ((DocumentSearchDocumentListBean) bean).getDocDetailBean().getFlwCode();
          listCsvLine.addItem(UtilString.n2s(flwCode), true);
          continue;
        }
        // A null value becomes an empty field, so every selected column produces a field.
        final String value = bean.get(col);
        if (value != null) {
          listCsvLine.addItem(UtilString.n2s(this.convertValueCode(col, value)), true);
        } else {
          listCsvLine.addItem("", true);
        }
      }

      if (isAttachFileOutput) {
        final List<IDocumentDatDetail> datDetailList = ((DocumentSearchDocumentListBean) bean).getDatDetailList();
        // Writes at most the configured number of file names, for example 3 files with a limit of
        // 10 gives 3 names.
        for (int i = 0; (i < datDetailList.size()) && (i < AbstractListController.this.attachFileOutputCountMax); i++) {
          final String attfnam = datDetailList.get(i).getAttFnam().getString();
          listCsvLine.addItem(attfnam, true);
        }
        // Pads with empty fields up to the limit, so 3 files with a limit of 10 adds 7 blanks;
        // with more files than the limit the loop does not run.
        for (int i = 0; i < (AbstractListController.this.attachFileOutputCountMax - datDetailList.size()); i++) {
          listCsvLine.addItem("", true);
        }
      }

      return listCsvLine;
    }

    /**
     * Replaces known codes of the STA_CLAS, NEW_FLAG and ABO_FLAG columns with text from the
     * context's resources, for example STA_CLAS "10" becomes the text under the edit key; any
     * other column or value is returned unchanged.
     */
    private String convertValueCode(final String col, final String val) {
      String ret = val;
      if (col.equals("STA_CLAS")) {
        if (val.equals("90")) {
          ret = AbstractListController.this.getDocContext().getResource().getValue("/str/csv/documentlist/staclas/fin");
        } else if (val.equals("11")) {
          ret = AbstractListController.this.getDocContext().getResource().getValue("/str/csv/documentlist/staclas/cmpl");
        } else if (val.equals("10")) {
          ret = AbstractListController.this.getDocContext().getResource().getValue("/str/csv/documentlist/staclas/edit");
        }
      } else if (col.equals("NEW_FLAG")) {
        if (val.equals("1")) {
          ret = AbstractListController.this.getDocContext().getResource().getValue("/str/csv/documentlist/newflag/on");
        } else if (val.equals("0")) {
          ret = AbstractListController.this.getDocContext().getResource().getValue("/str/csv/documentlist/newflag/off");
        }
      } else if (col.equals("ABO_FLAG")) {
        if (val.equals("0")) {
          ret = AbstractListController.this.getDocContext().getResource().getValue("/str/csv/documentlist/aboflag/none");
        } else if (val.equals("1")) {
          ret = AbstractListController.this.getDocContext().getResource().getValue("/str/csv/documentlist/aboflag/under");
        } else if (val.equals("2")) {
          ret = AbstractListController.this.getDocContext().getResource().getValue("/str/csv/documentlist/aboflag/finish");
        } else if (val.equals("5")) {
          ret = AbstractListController.this.getDocContext().getResource().getValue("/str/csv/documentlist/aboflag/autofinish");
        }
      }
      return ret;
    }

  }
}
