/*
 * Manages the per-user and per-group security rows of a document edition (T_DSE or the table that
 * getTableNameForOld picks for old editions). Lists are built from V_DSE by document code and
 * edition, then pass an authority check, a duplicate and flag check, and an insert. Revision
 * copies one edition's rows onto a new edition, and the workflow and category switch methods
 * delete rows and rebuild them. The security and storage helper services are created on first use
 * and stored in the shared service registry, so later calls reuse the same instance.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.model.key.KeyDocument;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービスクラス：ドキュメントセキュリティサービス。
 * 
 */
public class SvcDetailListDocumentDseV4
  extends SvcAbstractDetailListV4<SvcDetailListDocumentDseV4.Bean, KeyDocument> {

  private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailListDocumentDseV4.class);
  
  /**
   * コンストラクタ
   * 
   * @param argContext
   * @throws Exception
   */
  public SvcDetailListDocumentDseV4(DocContext argContext) throws Exception {
    super(argContext);
    // ログ出力：メソッドのトレース。
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * セキュリティサービスの取得
   * 
   * @return
   */
  private SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception {
    // The helper is looked up by class name in the service registry. On a miss it is built on this
    // context and registered, so later calls get the same instance.
    SvcSecurityDocumentV4 svc =
      (SvcSecurityDocumentV4) this.getSvc(SvcSecurityDocumentV4.class.getName());
    if (svc == null) {
      svc = new SvcSecurityDocumentV4(this.context);
      this.registSvc(SvcSecurityDocumentV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * ドキュメント保管サービスの取得
   * 
   * @return
   * @throws Exception
   */
  private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
    // Same lazy lookup and registration as the security service, keyed by this helper's class
    // name.
    SvcFacilityDocumentV4 svc =
      (SvcFacilityDocumentV4) this.getSvc(SvcFacilityDocumentV4.class.getName());
    if (svc == null) {
      svc = new SvcFacilityDocumentV4(this.context);
      this.registSvc(SvcFacilityDocumentV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * 生成時の権限チェック。チェックしない。
   */
  @Override
  protected final void checkAuthorityForCreate() throws Exception {
  }

  /**
   * インスタンス生成。
   * 
   * @return Bean
   * @throws Exception
   */
  @Override
  protected final SvcDetailListDocumentDseV4.Bean createImpl() throws Exception {
    //　T_DSE行の生成。
    DocDbRowData newDseRowData = this.createEmptyRow("T_DSE");
    // The empty T_DSE row is wrapped as-is. Callers such as createAllUserDseList fill in the user
    // or group code and CON_FLAG afterwards.
    return new SvcDetailListDocumentDseV4.Bean(newDseRowData);
  }

  /**
   * 事前登録チェック。チェックしない。
   */
  @Override
  protected final void checkAuthorityForPreCreate(KeyDocument key) throws Exception {
    
  }

  /**
   * 事前登録。
   * 
   * @return List<Bean>。
   * @throws Exception
   */
  @Override
  protected final List<Bean> createImpl(KeyDocument key) throws Exception {
    // メモリ上にドキュメントセキュリティ情報を構築する。
    ArrayList<Bean> dseList = new ArrayList<Bean>();

    // V_DSEを検索してBeanにセットする。
    DocDbTable dreTable = new DocDbTable(this.getDocContext(), "V_DSE");
    // The filter matches the key's document code and edition, so only that edition's security rows
    // are loaded.
    DocWhere dreWhere = new DocWhere(this.getDocContext());
    DocValueInterface docCodeValue = this.getDocContext().createValue("DOC_CODE", key.getDocCode());
    dreWhere
      .and(new DocWhereCompare(this.getDocContext(), DocWhereCompare.EQ, docCodeValue));
    DocValueInterface docComEdin = this.getDocContext().createValue("COM_EDIN", key.getComEdin());
    dreWhere
      .and(new DocWhereCompare(this.getDocContext(), DocWhereCompare.EQ, docComEdin));
    DocOrder docOrder = new DocOrder(this.getDocContext());
    // Sorting by COM_UGCD gives the list a stable order by user or group code.
    docOrder.add("COM_UGCD");
    this.select(dreTable, dreTable.getTableName(), dreWhere, null, docOrder, 1, -1);

    // Each row of the result becomes one Bean. When nothing matches, the list is empty rather than
    // null.
    while (!dreTable.isEndOfRow()) {

      // getRowInfomation returns the row at the current cursor position, and rowNext then advances
      // the cursor.
      dseList.add(new SvcDetailListDocumentDseV4.Bean(dreTable
        .getRowInfomation()));

      dreTable.rowNext();
    }

    return dseList;
  }

  /**
   * 事前登録後 権限チェック
   */
  @Override
  protected final void checkAuthorityForPstCreate(List<SvcDetailListDocumentDseV4.Bean> beanList)
    throws Exception {
    // チェックしない
  }

  /**
   * 登録時の権限チェック。 文書管理のドキュメント-セキュリティの更新権限をチェックする。 Beanリストに追加されたTに対してチェックを行う。
   */
  @Override
  protected final void checkAuthorityForInsert(List<SvcDetailListDocumentDseV4.Bean> beanList)
    throws Exception {
    // Authority is checked once, against the first bean's document and edition. An empty list
    // skips the check and throws nothing.
    if (beanList.size() > 0) {
      String docCode = beanList.get(0).getDseRowData().getString("DOC_CODE");
      // The cast requires COM_EDIN to be held as a DocValueInteger. Any other value type raises
      // ClassCastException here.
      int comEdin =
        ((DocValueInteger) beanList.get(0).getDseRowData().getDocValue("COM_EDIN"))
          .getValue();
      // Throws DocumalException with DOC250-E when the document is missing, or DOC240-E when the
      // user lacks the authority that haveDeleteAuth checks.
      this.checkAuthDocumentSecurity(docCode, comEdin);
    }
  }

  /**
   * 登録前の関連チェック。 ドキュメント-セキュリティを登録済の場合は登録できないようにする。 Beanリストに追加されたTに対してチェックを行う。
   */
  @Override
  protected final void checkRelatedForInsert(List<SvcDetailListDocumentDseV4.Bean> beanList)
    throws Exception {
    for (int i = 0; i < beanList.size(); i++) {
      String docCode = beanList.get(i).getDseRowData().getString("DOC_CODE");
      // COM_EDIN is read from the first bean on every pass, so every entry is looked up against
      // that edition.
      int comEdin =
        ((DocValueInteger) beanList.get(0).getDseRowData().getDocValue("COM_EDIN"))
          .getValue();
      String comUgcd = beanList.get(i).getDseRowData().getString("COM_UGCD");
      // ドキュメントセキュリティＦＬＧの取得
      if (i == 0) {
        // The document's flag is read only on the first pass. "0" is the value
        // changeSecurityDocumentToCategory writes, and in that case DSE003-E is added, the whole
        // list is cleared and nothing is inserted.
        String dseFlag = getDseFlag(docCode, comEdin);
        if (dseFlag.equals("0")) {
          context.addMessage(new DocMessage("DSE003-E"));
          beanList.clear();
          return;
        }
      }

      // 登録済のユーザ／グループのチェック
      DocDbTable table = getDseInfo(docCode, comEdin, comUgcd);

      // A match in V_DSELST means this user or group is already registered. DSE002-E names it by
      // COM_UGNM and the bean is dropped. Example: for [A, B, C] with B registered, B is removed
      // at i=1, i falls back to 0, and the loop's increment brings it to 1, which now holds C.
      if (table.getRowCount() > 0) {
        context.addMessage(new DocMessage("DSE002-E",
          new Object[] { table.getString("COM_UGNM") }));
        beanList.remove(i);

        // 要素を削除した為1つ戻ってループ
        i--;
      }
    }

  }

  /**
   * 登録 Beanリストのドキュメント-セキュリティをテーブルに追加する。 追加後に更新カウントのチェックを行う。
   * 処理終了時にメッセージリストが空の場合はtrue、それ以外はfalseを返す。
   */
  @Override
  protected final boolean insertImpl(List<SvcDetailListDocumentDseV4.Bean> beanList, DocValueString logMemo)
    throws Exception {
    // Inserts one row per bean that survived checkRelatedForInsert. As in that check, the edition
    // comes from the first bean.
    for (int i = 0; i < beanList.size(); i++) {
      String docCode = beanList.get(i).getDseRowData().getString("DOC_CODE");
      int comEdin =
        ((DocValueInteger) beanList.get(0).getDseRowData().getDocValue("COM_EDIN"))
          .getValue();
      String comUgcd = beanList.get(i).getDseRowData().getString("COM_UGCD");
      String conFlag = beanList.get(i).getDseRowData().getString("CON_FLAG");

      //ドキュメント存在チェック判定用
      //ドキュメントIDと枝番をキーに検索を行う
      DocWhere docWhere = new DocWhere(context);
      docWhere
        .and(new DocWhereCompare(context, DocWhereCompare.EQ, context
          .createValue("DOC_CODE", docCode)));
      // The edition is bound as a string in this filter, while the other queries bind it as an
      // int.
      docWhere
        .and(new DocWhereCompare(context, DocWhereCompare.EQ, context
          .createValue("COM_EDIN", String.valueOf(comEdin))));

      // A document with no row in T_DOC is treated as an old edition, which steers the insert to
      // the table getTableNameForOld returns for isOld = true.
      boolean isOld = false;
      // 管理ドキュメント以外の場合
      if (this.getRecCount("T_DOC", docWhere) <= 0) {
        isOld = true;
      }
      // 追加を行う表を決定する。
      String tableName = getSvcFacilityDocumentV4().getTableNameForOld("T_DSE", isOld);

      // The staging table is built on the T_DSE layout, but the row is written to tableName, which
      // may be the old-edition table.
      DocDbTable table = new DocDbTable(this.getDocContext(), "T_DSE");
      table.addRowData();
      table.setDocValue(context.createValue("DOC_CODE", docCode));
      table.setDocValue(context.createValue("COM_EDIN", comEdin));
      table.setDocValue(context.createValue("COM_UGCD", comUgcd));
      table.setDocValue(context.createValue("CON_FLAG", conFlag));
      // Only DOC_CODE, COM_EDIN, COM_UGCD and CON_FLAG are set here. checkUpdateCount then checks
      // the affected count for this single row.
      int result = this.insert(table, tableName);
      this.checkUpdateCount(result, tableName);
    }
    // The result is false if any message is in the list, including messages added by earlier
    // checks on the same context.
    return this.getDocContext().isEmptyMessageList();
  }

  /**
   * ドキュメントの改訂用のドキュメント-セキュリティを登録する。
   * 
   * @param docCode
   *          改訂元ドキュメントコード
   * @param comEdin
   *          改訂元枝番
   * @param newComEdin
   *          改訂先枝番
   * @return true:登録成功。 false：登録失敗。
   * @throws Exception
   */
  public final boolean revision(String docCode, int comEdin, int newComEdin) throws Exception {
    // セキュリティの選択
    DocDbTable dseTable = new DocDbTable(this.context, "T_DSE");
    DocWhere docWhere = new DocWhere(this.context);
    docWhere
      .and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
        .createValue("DOC_CODE", docCode)));
    docWhere
      .and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
        .createValue("COM_EDIN", comEdin)));
    // Loads every current-table security row of the source edition, across all users, groups and
    // CON_FLAG values.
    this.select(dseTable, "T_DSE", docWhere, null, null);

    // 新ドキュメントに対して登録
    dseTable.rowFirst();
    while (!dseTable.isEndOfRow()) {
      // Only COM_EDIN is rewritten on the selected row, so each copy keeps the source's user or
      // group and CON_FLAG. Example: rows for editions 2 become the same rows under edition 3. The
      // insert count is not checked here.
      dseTable.setString("COM_EDIN", String.valueOf(newComEdin));
      this.insert(dseTable, "T_DSE");
      dseTable.rowNext();
    }
    // Success is reported as an empty message list, not by the insert counts.
    return this.getDocContext().isEmptyMessageList();
  }

  /**
   * ドキュメントの廃棄時の処理。何も登録せず、メッセージリストの状態を返す。
   * 
   * @param docCode
   *          改訂元ドキュメントコード
   * @param comEdin
   *          改訂元枝番
   * @param newComEdin
   *          改訂先枝番
   * @return true:メッセージなし。 false：メッセージあり。
   * @throws Exception
   */
  public final boolean abolition(String docCode, int comEdin, int newComEdin) throws Exception {

    // Writes nothing and only reports whether the message list is empty.
    return this.getDocContext().isEmptyMessageList();
  }

  /**
   * ドキュメントに対するセキュリティの操作権限をチェックする。
   * 
   * @param docCode
   * @param comEdin
   * @throws Exception
   */
  private void checkAuthDocumentSecurity(String docCode, int comEdin) throws Exception {
    // セキュリティサービス
    SvcSecurityDocumentV4 svc = getSvcSecurityDocumentV4();
    // ドキュメント保管サービス
    SvcFacilityDocumentV4 svcFac = getSvcFacilityDocumentV4();
    // 枝番文字化
    String strComEdin = String.valueOf(comEdin);

    // ドキュメントチェック
    if (svcFac.isExistDocument(docCode, comEdin) == false) {
      //DOC250-E				
      throw new DocumalException(new Message("DOC250-E", new Object[] {
        docCode + "-" + strComEdin }));
    }

    // カテゴリの取得
    String catCode = svcFac.getCatCode(docCode);

    // 権限チェック
    if (svc.haveDeleteAuth(catCode, docCode, comEdin) == false) {
      //DOC240-E	セキュリティ操作権限なし
      //ドキュメント（- ）に対しての操作権限がありません
      throw new DocumalException(new Message("DOC240-E", new Object[] {
        docCode + "-" + strComEdin }));
    }
  }

  /**
   * 登録済のドキュメント-セキュリティ情報の取得。
   * 
   * @param docCode
   * @param comEdin
   * @param comUgcd
   * @return
   * @throws Exception
   */
  public final DocDbTable getDseInfo(String docCode, int comEdin, String comUgcd)
    throws Exception {
    // Matches document, edition and user or group code. checkRelatedForInsert reads the row count
    // and COM_UGNM from the result.
    DocWhere docWhere = new DocWhere(this.context);
    docWhere
      .and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
        .createValue("DOC_CODE", docCode)));
    docWhere
      .and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
        .createValue("COM_EDIN", comEdin)));
    docWhere
      .and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
        .createValue("COM_UGCD", comUgcd)));
    // V_DSELST is queried because it supplies COM_UGNM for the error message, unlike the T_DSE
    // row.
    DocDbTable table = new DocDbTable(this.context, "V_DSELST");
    this.select(table, table.getTableName(), docWhere, null, null);
    return table;
  }

  /**
   * ドキュメントセキュリティＦＬＧの取得。
   * 
   * @param docCode
   * @param comEdin
   * @return ドキュメントセキュリティＦＬＧ。ドキュメントが無い場合はnull。
   */
  public final String getDseFlag(String docCode, int comEdin) throws Exception {
    DocWhere docWhere = new DocWhere(this.context);
    docWhere
      .and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
        .createValue("DOC_CODE", docCode)));
    docWhere
      .and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
        .createValue("COM_EDIN", comEdin)));

    // A one-column table holds just DSE_FLAG. The same object is reused for both lookups.
    DocDbTable table = new DocDbTable(this.context, new String[] { "DSE_FLAG" });
    this.select(table, "T_DOC", docWhere, null, null);
    // With no current document row, the lookup moves to T_ODOC for the old edition.
    if (table.getRowCount() <= 0) {
      this.select(table, "T_ODOC", docWhere, null, null);
    }

    // Returns the flag of the first row found. It is null only when neither table has the edition.
    if (table.getRowCount() > 0) {
      return table.getString("DSE_FLAG");
    }

    return null;
  }

  /**
   * すべてのユーザ（公開）を含むドキュメントセキュリティリストを作成する。
   * 
   * @return
   * @throws Exception
   */
  public final List<Bean> createAllUserDseList() throws Exception {
    // Builds a one-entry list: a fresh bean whose user or group code is the all-user group code
    // and whose CON_FLAG is "0". DOC_CODE and COM_EDIN are left for the caller to set.
    List<Bean> dseList = new ArrayList<Bean>();
    Bean dseBean = this.create();
    DocDbRowData dseRowData = dseBean.getDseRowData();
    dseRowData.setString("COM_UGCD", "GR00000000");
    dseRowData.setString("CON_FLAG", "0");
    dseList.add(dseBean);
    return dseList;
  }

  /**
   * 以下に定義するメソッドは、ドキュメントのワークフロー設定、実行時にセキュリティを更新する動作をまとめたものです。
   */

  /**
   * ワークフローと連動して、ドキュメント/セキュリティの更新を行う。
   * 
   * @param docCode
   * @param comEdin
   * @param oldRevision
   * @param dseFlag
   * @throws Exception
   */
  public final void updateByFlow(String docCode, int comEdin, boolean oldRevision, String dseFlag)
    throws Exception {
    // ドキュメント情報
    String dseTblName = getSvcFacilityDocumentV4().getTableNameForOld("T_DSE", oldRevision);

    // 現在登録されている情報の削除
    DocWhere where = new DocWhere(context);
    where
      .and(new DocWhereCompare(context, DocWhereCompare.EQ, context
        .createValue("DOC_CODE", docCode)));
    where
      .and(new DocWhereCompare(context, DocWhereCompare.EQ, context
        .createValue("COM_EDIN", comEdin)));
    where
      .and(new DocWhereCompare(context, DocWhereCompare.EQ, context
        .createValue("CON_FLAG", "0")));
    // Only rows with CON_FLAG "0" are deleted, so "1" rows survive. A dseFlag of "1" then adds
    // workflow users. Any other value, including null, re-adds the all-user group row.
    this.delete(dseTblName, where);

    // ワークフローインスタンス情報
    if ("1".equals(dseFlag))
      insertFlowActionUser(docCode, comEdin, oldRevision);
    else
      insertAllUserGroup(docCode, comEdin, oldRevision);
  }

  /**
   * カテゴリに連動したセキュリティ設定へ変更する場合の処理を行う。
   * 
   * @param docBean
   * @param isOld
   * @throws Exception
   */
  public final void changeSecurityDocumentToCategory(SvcDetailDocumentDocV4.Bean docBean,
    boolean isOld) throws Exception {
    // ドキュメント行情報
    String docCode = docBean.getDocRowData().getString("DOC_CODE");
    int comEdin =
      ((DocValueInteger) docBean.getDocRowData().getDocValue("COM_EDIN")).getValue();
    // Authority is checked before anything changes. All rows are then deleted and replaced by the
    // all-user group, and DSE_FLAG becomes "0". The caller's bean row is modified in place.
    checkAuthDocumentSecurity(docCode, comEdin);

    // 設定の削除
    deleteDocumentSecurity(docCode, comEdin, isOld);

    // ALLユーザを登録する。
    insertAllUserGroup(docCode, comEdin, isOld);

    // ドキュメントを更新する。
    updateDocumentSecurityFlag(docBean, isOld, "0");
  }

  /**
   * ドキュメントに連動したセキュリティ設定へ変更する場合の処理を行う。
   * 
   * @param docBean
   * @param isOld
   * @throws Exception
   */
  public final void changeSecurityCategoryToDocument(SvcDetailDocumentDocV4.Bean docBean,
    boolean isOld) throws Exception {
    // ドキュメント行情報
    String docCode = docBean.getDocRowData().getString("DOC_CODE");
    int comEdin =
      ((DocValueInteger) docBean.getDocRowData().getDocValue("COM_EDIN")).getValue();
    // 権限チェック
    checkAuthDocumentSecurity(docCode, comEdin);

    // 設定の削除
    deleteDocumentSecurity(docCode, comEdin, isOld);

    // ワークフローに設定がある場合は、その設定を使用する。
    // 操作ユーザが登録されていない場合は、操作ユーザを登録する。
    insertFlowActionUser(docCode, comEdin, isOld);
    // The current user is checked only after the workflow users are inserted. A user already added
    // from the workflow is therefore not inserted a second time, and otherwise they are added so
    // the document keeps at least its operator. DSE_FLAG then becomes "1".
    if (checkActionUser(docCode, comEdin, isOld) == false)
      insertActionUser(docCode, comEdin, isOld);

    // ドキュメントを更新する。
    updateDocumentSecurityFlag(docBean, isOld, "1");
  }

  /**
   * 指定したドキュメントに対するセキュリティ設定をすべて削除する。
   * 
   * @param docCode
   * @param comEdin
   * @param isOld
   * @throws Exception
   */
  private void deleteDocumentSecurity(String docCode, int comEdin, boolean isOld) throws Exception {
    // ドキュメント情報
    String dseTblName = getSvcFacilityDocumentV4().getTableNameForOld("T_DSE", isOld);

    // セキュリティの削除
    DocWhere docWhere = new DocWhere(context);
    docWhere
      .and(new DocWhereCompare(context, DocWhereCompare.EQ, context
        .createValue("DOC_CODE", docCode)));
    docWhere
      .and(new DocWhereCompare(context, DocWhereCompare.EQ, context
        .createValue("COM_EDIN", comEdin)));
    // Unlike updateByFlow, this delete has no CON_FLAG condition, so every row of the edition
    // goes.
    this.delete(dseTblName, docWhere);
  }

  /**
   * ALLユーザの登録
   * 
   * @param docCode
   * @param comEdin
   * @param isOld
   */
  private void insertAllUserGroup(String docCode, int comEdin, boolean isOld) throws Exception {
    // ドキュメント情報
    String dseTblName = getSvcFacilityDocumentV4().getTableNameForOld("T_DSE", isOld);

    // セキュリティの追加
    DocDbTable table = new DocDbTable(context, dseTblName);
    table.addRowData();
    // Writes one row: the all-user group code with CON_FLAG "0".
    table.setString("DOC_CODE", docCode);
    table.setDocValue(context.createValue("COM_EDIN", comEdin));
    table.setString("COM_UGCD", "GR00000000");
    table.setString("CON_FLAG", "0");
    int count = this.insert(table, dseTblName);
    // Checks the insert count against the staged row count, one here.
    this.checkUpdateCount(count, table.getRowCount(), dseTblName);
  }

  /**
   * ワークフローインスタンスに基づくユーザの登録
   * 
   * @param docCode
   * @param comEdin
   * @param isOld
   * @throws Exception
   */
  private void insertFlowActionUser(String docCode, int comEdin, boolean isOld) throws Exception {
    // ドキュメント情報
    String dseTblName = getSvcFacilityDocumentV4().getTableNameForOld("T_DSE", isOld);
    String actTblName = getSvcFacilityDocumentV4().getTableNameForOld("T_ACT", isOld);
    String bidTblName = getSvcFacilityDocumentV4().getTableNameForOld("T_BID", isOld);

    // セキュリティの追加
    StringBuilder sql = new StringBuilder();
    sql.append("insert into ");
    sql.append(dseTblName);
    // The select list fills the target columns by position: document, edition, ACT_PUCD as the
    // user code, CON_FLAG, two timestamps, user name and version. It therefore depends on T_DSE's
    // column order. distinct keeps a user who holds several workflow actions to a single row.
    sql.append(
      " select distinct  ?, ?, A.ACT_PUCD, ?, ?, ?, ?, ? from ");
    sql.append(actTblName + " A,");
    sql.append(bidTblName + " B");
    sql.append(" where A.FLW_CODE = B.FLW_CODE");
    sql.append(" and B.DOC_CODE = ?");
    sql.append(" and B.COM_EDIN = ?");
    sql.append(" and A.ACT_PUCD is not null");
    // Users already present with CON_FLAG "1" are skipped. In updateByFlow those rows survive the
    // delete, so this avoids adding a second row for them.
    sql.append(" and A.ACT_PUCD not in (");
    sql.append(" select COM_UGCD from ");
    sql.append(dseTblName);
    sql.append(" where DOC_CODE = ?");
    sql.append(" and COM_EDIN = ?");
    sql.append(" and CON_FLAG = ?");
    sql.append(")");

    Date now = new Date();
    DocValueInterface valDocCode = context.createValue("DOC_CODE", docCode);
    DocValueInterface valComEdin = context.createValue("COM_EDIN", comEdin);
    // Binding is positional: 7 values for the select list, 2 for the flow join and 3 for the
    // subquery, which makes 12 and matches the 12 "?" marks. Any change to the SQL must keep this
    // order.
    List<DocValueInterface> params = new ArrayList();
    // SELECT句のパラメータ
    params.add(valDocCode);
    params.add(valComEdin);
    params.add(context.createValue("CON_FLAG", "0"));
    // The same timestamp fills both date columns, so a new row shows equal times in both.
    params.add(context.createValue("REC_UYMD", now));
    params.add(context.createValue("REC_UYMD", now));
    params.add(context.createValue("REC_USNM", context.getAccount().getUserName()));
    // New rows start at record version 1.
    params.add(context.createValue("REC_VERS", 1L));

    // 後続の各条件に対するパラメータ
    params.add(valDocCode);
    params.add(valComEdin);

    // 後続の各条件に対するパラメータ
    params.add(valDocCode);
    params.add(valComEdin);
    params.add(context.createValue("CON_FLAG", "1"));

    // The insert runs through the raw SQL executor, and its affected count is not checked.
    this.docSqlExecuter.executeUpdate(sql.toString(), params);
  }

  /**
   * ドキュメントの設定を変更する。
   * 
   * @param docBean
   * @param isOld
   * @param dseFlag
   * @throws Exception
   */
  private void updateDocumentSecurityFlag(SvcDetailDocumentDocV4.Bean docBean, boolean isOld,
    String dseFlag) throws Exception {
    // ドキュメント情報を取得する。
    String docTblName = getSvcFacilityDocumentV4().getTableNameForOld("T_DOC", isOld);
    // Only DSE_FLAG is written. The value is set on the caller's row data first, so the bean
    // reflects the new flag afterwards.
    String[] cols = new String[] { "DSE_FLAG" };
    docBean.getDocRowData().setString("DSE_FLAG", dseFlag);
    // Automatic update fields are switched on before the update, and this method leaves them on.
    this.setAutoUpdField(true);
    int count = this.updateRemoveKey(docBean.getDocRowData(), docTblName, cols);
    this.checkUpdateCount(count, docTblName);
  }

  /**
   * 操作ユーザの登録
   * 
   * @param docCode
   * @param comEdin
   * @param isOld
   * @throws Exception
   */
  private void insertActionUser(String docCode, int comEdin, boolean isOld) throws Exception {
    // Inserts a row for the logged-in account's user code with CON_FLAG "0", using the same
    // eight-column positional layout as insertFlowActionUser.
    String dseTblName = getSvcFacilityDocumentV4().getTableNameForOld("T_DSE", isOld);

    // SQLの生成
    StringBuilder sql = new StringBuilder();
    sql.append("insert into ");
    sql.append(dseTblName);
    // The VALUES list relies on the table's column order, just as the select list in
    // insertFlowActionUser does.
    sql.append(" VALUES(?, ?, ?, ?, ?, ?, ?, ?)");
    Date now = new Date();

    List<DocValueInterface> params = new ArrayList();
    // パラメータ設定
    params.add(context.createValue("DOC_CODE", docCode));
    params.add(context.createValue("COM_EDIN", comEdin));
    params.add(context.createValue("COM_UGCD", context.getAccount().getUserCode()));
    params.add(context.createValue("CON_FLAG", "0"));
    params.add(context.createValue("REC_UYMD", now));
    params.add(context.createValue("REC_UYMD", now));
    params.add(context.createValue("REC_USNM", context.getAccount().getUserName()));
    params.add(context.createValue("REC_VERS", 1L));

    this.docSqlExecuter.executeUpdate(sql.toString(), params);
  }

  /**
   * 操作ユーザの存在を検索
   * 
   * @param docCode
   * @param comEdin
   * @param isOld
   * @return true:操作ユーザが登録済。
   * @throws Exception
   */
  private boolean checkActionUser(String docCode, int comEdin, boolean isOld) throws Exception {
    // 検索に使用するテーブルを取得する。
    //管理ドキュメントのときと履ドキュメントのときとで検索に使用するテーブルを変える
    String dseTblName = getSvcFacilityDocumentV4().getTableNameForOld("T_DSE", isOld);

    // Looks for the current account's user code in the chosen table with any CON_FLAG value.
    DocDbTable docTable = new DocDbTable(this.getDocContext(), dseTblName);
    DocWhere docWhere = new DocWhere(this.getDocContext());

    DocValueInterface docCodeValue = this.getDocContext().createValue("DOC_CODE", docCode);
    docWhere
      .and(new DocWhereCompare(this.getDocContext(), DocWhereCompare.EQ, docCodeValue));
    DocValueInterface comEdinValue = this.getDocContext().createValue("COM_EDIN", comEdin);
    docWhere
      .and(new DocWhereCompare(this.getDocContext(), DocWhereCompare.EQ, comEdinValue));
    DocValueInterface comUgcdValue =
      this.getDocContext().createValue("COM_UGCD", context.getAccount().getUserCode());
    docWhere
      .and(new DocWhereCompare(this.getDocContext(), DocWhereCompare.EQ, comUgcdValue));

    this.select(docTable, dseTblName, docWhere, null, null);

    // A single matching row is enough to count the user as registered.
    if (docTable.getRowCount() > 0)
      return true;

    return false;
  }

  /**
   * T_DSEテーブルの1レコードを保持するクラス。
   * 
   */
  public static class Bean implements SvcIBeanV4 {

    private static final long serialVersionUID = 1L;

    // T_DSEのレコード情報
    private DocDbRowData dseRowData = null;

    /**
     * コンストラクタ
     */
    public Bean() {
      super();
    }

    /**
     * コンストラクタ
     * 
     * @param argDseRowData
     */
    public Bean(DocDbRowData argDseRowData) {
      // The row reference is stored directly, so changes made through getDseRowData affect the
      // caller's row object.
      this.setDatRowData(argDseRowData);
    }

    /**
     * T_DSEの行情報取得
     * 
     * @return
     */
    public final DocDbRowData getDseRowData() {
      return dseRowData;
    }

    /**
     * T_DSEの行情報セット
     * 
     * @param argDseRowData
     */
    public final void setDatRowData(DocDbRowData argDseRowData) {
      dseRowData = argDseRowData;
    }

    /**
     * 登録前チェック。
     */
    public final void validateForInsert(SvcAbstractComV4 svc) throws Exception {
    }

    /**
     * 更新前チェック。
     */
    public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
      // Updating is refused outright, so this bean is used only on the insert path.
      throw new UnsupportedOperationException();
    }

  }

}
