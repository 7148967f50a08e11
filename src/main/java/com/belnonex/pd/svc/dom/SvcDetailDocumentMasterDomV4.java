/*
 * Handles one document master record together with its DIM entries and the layout files kept
 * beside it. A blank record gets fixed defaults and a new temporary layout area. A lookup by code
 * first asks the shared cache, then falls back to a bulk read of the master view and the DIM list,
 * and copies and loads layout files into the temporary area. Insert and update turn the Bean into
 * DOM, DIM and DCM tables, pass them to the document master service, and then store the temporary
 * layout files under the code's folder. Helper services come from the shared service registry, or
 * are built and registered on first use.
 */
package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcFileUploadV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.DocumalMemcached;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書マスタの詳細を処理するクラス。
 * 基本詳細処理のSvcAbstractDetailV4を継承したもの。
 * ＤＩＭ情報と一緒に処理する。
 */
public class SvcDetailDocumentMasterDomV4 extends SvcAbstractDetailV4<SvcDetailDocumentMasterDomV4.Bean, Void, KeyDocumentMaster> {

  /**
   * ロガー
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailDocumentMasterDomV4.class);

  /**
   * コンストラクタ
   */
  public SvcDetailDocumentMasterDomV4(DocContext argContext) throws Exception {
    // Passes the context to the base detail class, which the later getDocContext calls read back.
    super(argContext);
    if(LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
  }

  /**
   * Looks up the DIM list service in the registry by its class name and, on first use, builds it
   * on this context and registers it, so later calls through the same registry reuse one instance.
   */
  private SvcDetailListDocumentMasterDimV4 getSvcDetailListDocumentMasterDimV4() throws Exception {
    SvcDetailListDocumentMasterDimV4 svc = (SvcDetailListDocumentMasterDimV4)getSvc(SvcDetailListDocumentMasterDimV4.class.getName());
    if(svc == null) {
      svc = new SvcDetailListDocumentMasterDimV4(getDocContext());
      registSvc(SvcDetailListDocumentMasterDimV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * Same lookup-or-register pattern for the layout service, which handles the temporary area and
   * the per-code layout folders.
   */
  private SvcDocumentLayoutV4 getSvcDocumentLayoutV4() throws Exception {
    SvcDocumentLayoutV4 svc = (SvcDocumentLayoutV4)getSvc(SvcDocumentLayoutV4.class.getName());
    if(svc == null) {
      svc = new SvcDocumentLayoutV4(getDocContext());
      registSvc(SvcDocumentLayoutV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * Same pattern, but the instance is built by the factory and registered under the SvcDocMaster
   * class name.
   */
  private SvcDocMaster getSvcDocMaster() throws Exception {
    SvcDocMaster svc = (SvcDocMaster)getSvc(SvcDocMaster.class.getName());
    if(svc == null) {
      svc = SvcDocMasterFactory.create(getDocContext());
      registSvc(SvcDocMaster.class.getName(), svc);
    }
    return svc;
  }

  /**
    * 入力用作成（作成前）の権限エラーの判定をするメソッド。
    */
  @Override
  protected final void checkAuthorityForCreate(Void params) throws Exception {
    // 何もなし
  }

  /**
    * 入力用作成の、インサート前の処理
    */
  @Override
  protected final Bean createImpl(Void params) throws Exception {

    // 新規のＤＯＭレコードを生成。
    DocDbRowData newDomRowData = createEmptyRow("V_DOMDTL");
    
    // 初期値を設定
    // 表示順序
    newDomRowData.setString("DSP_ORDR", "100");
    // フォルダ連結設定
    newDomRowData.setString("DOC_FEDI", "1");
    // 連結頁数既定値
    newDomRowData.setString("DOC_AMAX", Integer.toString(1));
    // 出力起点
    newDomRowData.setString("DOC_AEDT", "00");
    // 出力形式
    newDomRowData.setString("DOC_AFLG", "0");
    // 直接文書入力
    newDomRowData.setString("DSE_FLAG", "0");
    // レイアウトファイル
    newDomRowData.setString("LAY_FNAM", "default.txt");
    // 言語区分
    newDomRowData.setString("LAN_CLAS", "0");
    // PDFセキュリティ
    newDomRowData.setString("PDF_SECU", "0");
    // PDFオリジナル
    newDomRowData.setString("PDF_ORG", "1");

    // DocDbRowDataをBeanへ変換
    Bean domBean = new Bean(newDomRowData, true);

    // 一時領域を作成する
    getSvcDocumentLayoutV4().createForTemporaryDir(domBean);
    
    // The Bean is built with the load/save flag true, so later downloads for it read from the
    // temporary area just created.
    return domBean;
  }

  /**
    * コードによる検索の権限エラーの判定をするメソッド。
    */
  @Override
  protected final void checkAuthorityForPreCreate(KeyDocumentMaster key) throws Exception {
    // 何もなし
  }

  /**
   * 文書管理コードで検索し、その情報を返す処理。
   * キャッシュに無い場合はDBから取得する。
   */
  @Override
  public final Bean createImpl(KeyDocumentMaster keyDom) throws Exception {
    // Stays null if neither the cache nor the database yields a row, which leads to the no-data
    // error below.
    Bean domBean = null;

    // キャッシュ比較用の文字列を取得
    String compareString = getMemcachedCompareString(keyDom.getDocMcod());

    // キャッシュに格納されているか検索
    Bean cacheBean = DocumalMemcached.getInstance().getDocumentMaster(keyDom, compareString);
    // The cache is asked with both the key and the compare string; that string is null when the
    // code is empty or has no T_DOM row.
    if (cacheBean != null) {
      // キャッシュに格納されている場合、その値を使用する。
      domBean = cacheBean;
    } 
    else {
      // キャッシュ上のデータがない場合、DBより取得し格納する。
      ArrayList<String> docMcods = new ArrayList<>(1);
      // createMulti takes a list, so the single code is wrapped in a one-element list.
      docMcods.add(keyDom.getDocMcod());
      
      // 文書マスタ＆ＤＩＭ情報取得。
      Map<String, Bean> domMap = this.createMulti(docMcods);
      // Null when the view returned no row for this code; that null is still handed to
      // setDocumentMaster before the check below.
      domBean = domMap.get(keyDom.getDocMcod());

      // DBより検索したデータをキャッシュに格納する
      DocumalMemcached.getInstance().setDocumentMaster(domBean);
    }
    
    if( domBean == null ) {
      // データが無い場合
      DocNoDataExceptionV4 e = new DocNoDataExceptionV4("SVC400-E", new Object[] { keyDom.getDocMcod() });
      // The exception carries the requested code as its message argument; it is logged only at
      // debug level, then thrown to the caller.
      if(LOGGER.isDebugEnabled()) LOGGER.debug(e.getMessageStr(getDocContext()),e);
      throw e;
    }
    else {
      // データがある場合  
      // 一時領域から読み込むかのフラグをセットする
      domBean.setLayoutLoadAndSave(keyDom.isForUpdate());

      // レイアウトファイルをコピー
      getSvcDocumentLayoutV4().copyToLayout(domBean.getDomRowData().getString("DOC_MCOD"),domBean.getDomRowData().getString("LAY_FNAM"),keyDom.isForUpdate());
      // 文書管理コードのフォルダから一時領域へレイアウトを読み込む
      getSvcDocumentLayoutV4().loadFromDocMcodDirToTemporaryDir(domBean);
      
      // The returned Bean may be the cached instance itself, whose load/save flag was just
      // overwritten from the key before the layout copy and load.
      return domBean;
    }
  }

  /**
    * 入力用作成（作成後）の権限エラーの判定をするメソッド。
    * 管理者アカウントの企業コードと文書マスタの企業コードが異なる場合、
    * 一時領域を削除して権限エラーとする。
    */
  @Override
  protected final void checkAuthorityForPstCreate(Bean domBean) throws Exception {
    DocAccount account = getDocContext().getAccount();

    String usr_cmp_code = context.getAccount().getCompanyCode();
    String dom_grp_cgcd = domBean.getDomRowData().getString("GRP_CGCD");

    // Only admin accounts are checked here. When the account's company code differs from the
    // record's GRP_CGCD, the temporary area created during lookup is removed before the authority
    // error is thrown, so it is not left behind.
    if(account.isAdm() && !usr_cmp_code.equals(dom_grp_cgcd)){

      // 一時領域回収用
      getSvcDocumentLayoutV4().deleteForTemporaryDir(domBean);
      // ログ出力、例外エラー
      DocAuthorityExceptionV4 e = new DocAuthorityExceptionV4("VAL940-E");
      if(LOGGER.isDebugEnabled()) LOGGER.debug(e.getMessageStr(getDocContext()) , e);
      throw e;
    }
  }

   // 文書管理コードより、データベースからmemcached比較用文字列を取得
  private String getMemcachedCompareString(String docMcod) throws Exception {
    // A null or empty code skips the query and yields null, which the cache lookup then receives
    // as its compare string.
    if (docMcod == null || docMcod.length() == 0) {
      return null;
    } 
    else {
      // Only the two columns needed for the compare string are selected, from T_DOM rather than
      // the detail view.
      DocDbTable table = new DocDbTable(getDocContext(), new String[] {
        "REC_UYMD",
        "REC_VERS"
      });
      DocWhere where = new DocWhere(context);
      DocValueInterface docMcodValue = context.createValue("DOC_MCOD");
      docMcodValue.setString(docMcod);
      where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docMcodValue));
      // Fills the table with rows whose DOC_MCOD equals the given code; no ordering is requested.
      select(table, "T_DOM", where, null, null);
      if (table.getRowCount() > 0) {
        // The update time and version read from the table are handed to the cache to build the
        // string; the casts require those columns to be datetime and long values.
        return DocumalMemcached.getInstance().getCompareString(((DocValueDateTime) table.getDocValue("REC_UYMD")).getValue(), ((DocValueLong) table.getDocValue("REC_VERS")).getValue());
      }
      // A code with no T_DOM row also yields null.
      return null;
    }
  }

  /**
    * 文書管理コードによる複数件の取得を行う。文書マスタ＆文書ＤＩＭ。
    * 
    * @param docMcods 文書管理コードの一覧
    * @return 文書管理コードをキーとした、文書マスタのBean。
    */
  public final Map<String, Bean> createMulti(List<String> docMcods) throws Exception {

    HashMap<String, Bean> map = new HashMap<>();
    // An empty list returns an empty map without querying either table.
    if (docMcods.isEmpty()) {
      return map;
    }
    
    // 文書マスタの情報を一括検索。
    DocDbTable table = new DocDbTable(getDocContext(), "V_DOMDTL");
    // Each code adds an OR-ed equality on DOC_MCOD, so one select on V_DOMDTL fetches every
    // requested code; for codes A and B the condition becomes DOC_MCOD = A OR DOC_MCOD = B.
    DocWhere where = new DocWhere(context);
    for (int i = 0; i < docMcods.size(); i++) {
      DocValueInterface docMcodValue = context.createValue("DOC_MCOD");
      docMcodValue.setString(docMcods.get(i));
      where.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, docMcodValue));
    }
    // The DIM entries for all the same codes are then fetched in one call as well, keyed by code.
    select(table, table.getTableName(), where, null, null);

    // ＤＩＭ情報を一括取得
    Map<String, List<SvcDetailListDocumentMasterDimV4.Bean>> dimMap = getSvcDetailListDocumentMasterDimV4().createMulti(docMcods);
    
    // 各検索コードに対してBeanを生成。
    table.rowFirst();
    // Walks the selected rows from the first; the loop ends only when the table reports the end of
    // its rows.
    while (true) {
      if (table.isEndOfRow()) {
        // すべてのコードを処理したので抜ける。
        break;
      }
      
      // ＤＯＭ検索行データを取得。
      DocDbRowData row = table.getRowInfomation();
      String docMcod = row.getString("DOC_MCOD");
      // If the view returns several rows for one code, only the first becomes a Bean. A code with
      // no DIM entries gets a null DIM list, which getDimList later replaces with an empty one.
      // Beans built here have the load/save flag false.
      if (!map.containsKey(docMcod)) {
        // ＤＩＭデータと共にBeanを生成
        map.put(docMcod, new Bean(row, dimMap.get(docMcod), false));
      }
      // Without this advance the loop would never reach the end of rows.
      table.rowNext();
    }
    // Codes that matched no row are absent from the map, so a caller's get returns null for them.
    return map;
  } // createMulti

  /**
    * 入力、インサート前の権限エラーの判定をするメソッド
    */
  @Override
  protected final void checkAuthorityForInsert(Bean bean) throws Exception {
    // 何もなし
  }

  /**
    * 入力、インサート処理
    */
  @Override
  protected final boolean insertImpl(Bean domBean, DocValueString logMemo) throws Exception {

    // 文書マスタ＆文書ＤＩＭ＆文書ＤＣＭのテーブルクラスを生成する。
    DocDbTable domTable = createDomDbTableForInsert(domBean); // DOM
    // The DOM table is built first because that step assigns the new DOC_MCOD to the row, which
    // the DIM builder then reads as its key.
    DocDbTable dimTable = createDimDbTableForInsert(domBean); // DIM
    // May be null when the DIM service builds no DCM table; that null is passed on to
    // insertDocMaster.
    DocDbTable dcmTable = createDcmDbTableForInsert(domBean); // DCM

    // 文書マスタを登録する。
    getSvcDocMaster().insertDocMaster(null, domTable, dimTable, dcmTable, null, null, logMemo.getString());

    // Memcachedには文書管理の登録を行わない。
    
    // 一時領域のレイアウトファイルをDocMcodフォルダへ保存する。
    getSvcDocumentLayoutV4().storeFromTemporaryDirToDocMcodDir(domBean);

    // メッセージが無ければtrue
    return (getDocContext().isEmptyMessageList());
  }

  /**
    * 入力、更新前の権限エラーの判定をするメソッド
    */
  @Override
  protected final void checkAuthorityForUpdate(Bean bean) throws Exception {
    // 何もなし
  }

  /**
    * 入力、更新処理
    */
  @Override
  protected final boolean updateImpl(Bean domBean, DocValueString logMemo) throws Exception {

    // 更新対象の文書管理コードを取得。
    String docMcod = domBean.getDomRowData().getString("DOC_MCOD");

    // 文書マスタ＆文書ＤＩＭ＆文書ＤＣＭのテーブルクラスを生成する。
    DocDbTable domTable = createDomDbTableForUpdate(domBean); // DOM
    // Update reuses the insert builders for DIM and DCM, keyed by the existing DOC_MCOD, and
    // passes them to registDocMaster together with that code.
    DocDbTable dimTable = createDimDbTableForInsert(domBean); // DIM
    DocDbTable dcmTable = createDcmDbTableForInsert(domBean); // DCM

    // 文書マスタを登録。
    getSvcDocMaster().registDocMaster(docMcod, null, domTable, dimTable, dcmTable, null, null, logMemo.getString());

    // Memcachedには文書管理の登録を行わない。
    
    // 一時領域のレイアウトファイルをDocMcodフォルダへ保存する。
    getSvcDocumentLayoutV4().storeFromTemporaryDirToDocMcodDir(domBean);

    // メッセージが無ければtrue
    return (getDocContext().isEmptyMessageList());
  }

  /**
    * 一時領域からレイアウトファイルを削除し、
    * 先頭のファイル名をレイアウトファイルに設定する。
    */
  public final void deleteLayoutFile(String fileName, Bean domBean) throws Exception {
    // 一時領域のファイルを削除
    getSvcDocumentLayoutV4().deleteFileForTemporaryDir(fileName, domBean);
    // 先頭のファイル名を設定する。
    domBean.getDomRowData().setString("LAY_FNAM", domBean.layoutFileNameList.get(0));
  }

  /**
    * レイアウトファイルを一時領域へアップロードし、レイアウトファイル名に設定する。
    * @param uploadFileInfo アップロード対象のファイル情報
    * @param domBean        文書マスタのBean
    * @return アップロード結果
    */
  public final boolean uploadLayoutFile(SvcFileUploadV4.UploadFileInfo uploadFileInfo, Bean domBean) throws Exception {
    // LAY_FNAM is set to the uploaded name whatever the upload returns; the result is only passed
    // back to the caller.
    boolean ok = getSvcDocumentLayoutV4().uploadForTemporaryDir(uploadFileInfo, domBean);
    domBean.getDomRowData().setString("LAY_FNAM", uploadFileInfo.getFileName());
    return ok;
  }

  /**
    * レイアウトファイルのダウンロード。
    * 一時領域を使用する場合は一時領域から、それ以外は文書管理コードのフォルダから取得する。
    * 
    * @return 該当するファイルの入力ストリーム
    */
  public final InputStream downloadLayoutFile(String fileName, Bean domBean) throws Exception {
    // Beans from a blank create or an update-mode lookup read from the temporary area; all others
    // read directly from the code's folder by DOC_MCOD.
    if (domBean.isLayoutLoadAndSave()) {
      return getSvcDocumentLayoutV4().downloadForTemporaryDir(fileName, domBean);
    } 
    else {
      return getSvcDocumentLayoutV4().downloadForDocMcodDir(domBean.getDomRowData().getString("DOC_MCOD"), fileName);
    }
  }

  /**
    * 一時領域のレイアウト情報を同期する。
    */
  public final void sync(Bean domBean) throws Exception {
    // All the work is done by the layout service on this Bean's temporary area.
    getSvcDocumentLayoutV4().syncForTemporaryDir(domBean);
  }

  /**
    * 一時領域フォルダを削除する。
    */
  public final void clean(Bean domBean) throws Exception {
    // The post-create company check calls the same layout method to remove the area before its
    // error.
    getSvcDocumentLayoutV4().deleteForTemporaryDir(domBean);
  }

  /**
    * 一時領域のディレクトリから文書マスタのBeanを読み込む。
    */
  public final Bean loadDomDataForTemporaryDir(String dirName) throws Exception {
    // The layout service reads the named temporary directory and builds the Bean from it.
    return getSvcDocumentLayoutV4().loadDomDataForTemporaryDir(dirName);
  }

  /**
    * 文書マスタを登録するデータベースクラスを生成する
    * @return DocDbTableクラス。文書マスタ用
    */
  private DocDbTable createDomDbTableForInsert(Bean bean) throws Exception {
    // 文書マスタ登録用のＤＢクラス。
    DocDbTable domDbTable = new DocDbTable(getDocContext(), "T_DOM");

    // ＤＯＭ行データを取り出す。
    DocDbRowData domRowData = bean.getDomRowData();

    // 文書管理コードを自動採番で取得
    String newDocMcodStr = getSvcAutoNumber().getNewCode("DM");
    // The new code comes from the auto-number service with the DM prefix and replaces any DOC_MCOD
    // already on the row; this changes the Bean's own row data.
    domRowData.setString("DOC_MCOD", newDocMcodStr);

    // 作成者コードを参照（戻り値は使用しない）
    domRowData.getString("COM_CUCD");

    // 作成・更新日時
    Date nowDateTime = new Date();
    ((DocValueDateTime)domRowData.getDocValue("COM_CYMD")).setValue(nowDateTime);
    ((DocValueDateTime)domRowData.getDocValue("REC_CYMD")).setValue(nowDateTime);
    ((DocValueDateTime)domRowData.getDocValue("COM_UYMD")).setValue(nowDateTime);

    // アカウント情報を取得。作成者、更新者情報の設定。
    DocAccount account = getDocContext().getAccount();
    // The three timestamps set above share one Date, so creation and update times are equal on
    // insert. The creator and updater are both the current account, and GRP_CGCD takes its company
    // code.
    domRowData.setString("COM_CUCD", account.getUserCode());
    domRowData.setString("COM_CUMM", account.getUserName());
    domRowData.setString("COM_UUCD", account.getUserCode());
    domRowData.setString("COM_UUMM", account.getUserName());
    
    // 企業コード
    domRowData.setString("GRP_CGCD", account.getCompanyCode());
    
    // ＤＯＭ行をＤＢテーブルに設定
    domDbTable.addRowData();
    // addRowData appends a row and setRowInfomation fills the current row with the Bean's data, so
    // the new table holds this one record.
    domDbTable.setRowInfomation(domRowData);

    return domDbTable;
  }


  /**
    * 文書マスタを更新するデータベースクラスを生成する
    * @return DocDbTableクラス。文書マスタ用
    */
  private DocDbTable createDomDbTableForUpdate(Bean bean) throws Exception {
    // 文書マスタ更新用のＤＢクラス。
    DocDbTable domDbTable = new DocDbTable(getDocContext(), "T_DOM");

    // ＤＯＭ行データを取り出す。
    DocDbRowData domRowData = bean.getDomRowData();

    // 更新日時
    Date nowDateTime = new Date();
    ((DocValueDateTime)domRowData.getDocValue("COM_UYMD")).setValue(nowDateTime);

    // アカウント情報を取得。更新者情報の設定。
    DocAccount account = getDocContext().getAccount();
    // Update changes only the update time and updater fields; the creator fields and GRP_CGCD keep
    // the values loaded with the row.
    domRowData.setString("COM_UUCD", account.getUserCode());
    domRowData.setString("COM_UUMM", account.getUserName());
    
    // ＤＯＭ行をＤＢテーブルに設定
    domDbTable.addRowData();
    domDbTable.setRowInfomation(domRowData);

    return domDbTable;
  }

  /**
    * 文書ＤＩＭ情報を登録するデータベースクラスを生成する
    * @return DocDbTableクラス。文書ＤＩＭ用。
    */
  private DocDbTable createDimDbTableForInsert(Bean bean) throws Exception {
    DocDbTable dimDbTable = null;

    // ＤＩＭのサービスを取得
    SvcDetailListDocumentMasterDimV4 svcDim = getSvcDetailListDocumentMasterDimV4();

    // ＤＩＭの登録で、基となるキー情報を取得する。
    DocDbRowData domRowData = bean.getDomRowData();
    // Reads DOC_MCOD from the row, so on insert this must run after the DOM builder has assigned
    // the new code.
    KeyDocumentMaster dimKey = new KeyDocumentMaster(domRowData.getString("DOC_MCOD"));

    // ＤＩＭテーブルクラスを取得
    dimDbTable = svcDim.createDimDbTableForInsert(dimKey, bean.getDimList());

    return dimDbTable;
  }

  /**
    * 文書ＤＣＭ情報を登録するデータベースクラスを生成する
    * @return DocDbTableクラス。文書ＤＣＭ用。
    */
  private DocDbTable createDcmDbTableForInsert(Bean bean) throws Exception {
    DocDbTable dcmDbTable = null;

    // ＤＩＭのサービスを取得
    SvcDetailListDocumentMasterDimV4 svcDim = getSvcDetailListDocumentMasterDimV4();

    // ＤＣＭテーブルクラスを取得
    dcmDbTable = svcDim.createDcmDbTableForInsert(bean.getDimList());

    // DcmTableが作られないときはnull
    if(dcmDbTable != null) dcmDbTable.rowFirst();

    // When a table was built, rowFirst has positioned it at its first row before it is returned;
    // otherwise null is returned.
    return dcmDbTable;
  }

  /**
   * <p>POJO BEAN クラス。</p>
   * <ul>
   *   <li>単項目またはリスト項目をメンバーとして持ち、Setter/Getterを定義する</li>
   * </ul>
   */
  public static class Bean implements SvcIBeanV4 {
    private static final long serialVersionUID = 1L;
    /**
     * The master detail row; every DB builder and the validator read and write this same object.
     */
    private DocDbRowData domRowData = null;
    // レイアウトファイル関連
    private boolean isLayoutLoadAndSave = false;  // 読み込みを一時領域から行うか
    /**
     * Absolute path of the temporary area; set only through the five-argument constructor or its
     * setter.
     */
    private String layoutTemporaryDirAbsolutePath = null;  // 一時領域のディレクトリ名称
    /**
     * Null until set; deleteLayoutFile takes its first entry as the new LAY_FNAM.
     */
    private List<String> layoutFileNameList = null; // レイアウトファイル名称一覧
    // ＤＩＭ系データ
    private List<SvcDetailListDocumentMasterDimV4.Bean> dimList = null;

    /**
     * コンストラクタ。
     */
    public Bean() {
    }

    /**
     * コンストラクタ。
     */
    public Bean(DocDbRowData argDomRowData, boolean argIsLayoutLoadAndSave) {
      // Used for a blank record; the DIM list stays null until getDimList creates one.
      this.setDomRowData(argDomRowData);
      this.isLayoutLoadAndSave = argIsLayoutLoadAndSave;
    }

    /**
     * コンストラクタ。
     */
    public Bean(DocDbRowData argDomRowData,
                List<SvcDetailListDocumentMasterDimV4.Bean> argDimList,
                boolean argIsLayoutLoadAndSave) {
      this.setDomRowData(argDomRowData);
      // ＤＩＭ
      this.setDimList(argDimList);
      this.isLayoutLoadAndSave = argIsLayoutLoadAndSave;
    }

    /**
     * コンストラクタ。
     */
    public Bean(DocDbRowData argDomRowData,
                List<SvcDetailListDocumentMasterDimV4.Bean> argDimList,
                boolean argIsLayoutLoadAndSave,
                List<String> argLayoutFileNameList,
                String argLayoutTemporaryDirAbsolutePath) {
      this.setDomRowData(argDomRowData);
      //  ＤＩＭ
      this.setDimList(argDimList);
      this.isLayoutLoadAndSave = argIsLayoutLoadAndSave;
      // The list field is still null here, so the setter stores the given list itself rather than
      // copying it.
      this.setLayoutFileNameList(argLayoutFileNameList);
      this.setLayoutTemporaryDirAbsolutePath(argLayoutTemporaryDirAbsolutePath);
    }

    /**
     * 文書マスタデータを取得する。
     * @return domRowData 文書マスタデータクラス。
     */
    public final DocDbRowData getDomRowData() {
      return domRowData;
    }

    /**
     * 文書マスタデータを設定する。
     * @param argDomRowData 文書マスタデータクラス。
     */
    public final void setDomRowData(DocDbRowData argDomRowData) {
      this.domRowData = argDomRowData;
    }

    /**
     * 一時レイアウトから読み込むかの判定。
     * @return isLayoutLoadAndSave 一時レイアウトから読み込むか。
     */
    public final boolean isLayoutLoadAndSave() {
      return isLayoutLoadAndSave;
    }
        
    /**
     * 一時レイアウトから読み込むかを設定。
     * @param argIsLayoutLoadAndSave 一時レイアウトから読み込むか。
     */
    public final void setLayoutLoadAndSave(boolean argIsLayoutLoadAndSave) {
      this.isLayoutLoadAndSave = argIsLayoutLoadAndSave;
    }

    /**
     * レイアウトファイルの一時領域の絶対パスを取得。
     * @return 一時領域の絶対パス
     */
    public final String getLayoutTemporaryDirAbsolutePath() {
      return layoutTemporaryDirAbsolutePath;
    }
        
    /**
     * レイアウトファイルの一時領域の絶対パスを設定。
     * @param argLayoutTemporaryDirAbsolutePath 一時領域の絶対パス
     */
    public final void setLayoutTemporaryDirAbsolutePath(String argLayoutTemporaryDirAbsolutePath) {
      this.layoutTemporaryDirAbsolutePath = argLayoutTemporaryDirAbsolutePath;
    }
      
    /**
     * レイアウトファイル名一覧を取得。
     * @return レイアウトファイル名一覧。
     */
    public final List<String> getLayoutFileNameList() {
      return layoutFileNameList;
    }
      
    /**
     * レイアウトファイル名一覧を設定。
     * @param argLayoutFileNameList レイアウトファイル名一覧
     */
    public final void setLayoutFileNameList(List<String> argLayoutFileNameList) {
      // While the field is null, the given list is adopted by reference. After that, the existing
      // list is cleared and refilled, so holders of the old reference see the new contents;
      // passing null then leaves it empty rather than null.
      if(layoutFileNameList == null)
        layoutFileNameList = argLayoutFileNameList;
      else {
        getLayoutFileNameList().clear();
        if(argLayoutFileNameList != null) getLayoutFileNameList().addAll(argLayoutFileNameList);
      }
    }
      
    /**
     * ＤＩＭ情報を取得する。
     * @return 文書ＤＩＭリスト
     */
    public final List<SvcDetailListDocumentMasterDimV4.Bean> getDimList() {
      // Creates an empty list on first access, so callers never get null, including for Beans
      // built with a null DIM list.
      if(dimList == null) setDimList(new ArrayList<SvcDetailListDocumentMasterDimV4.Bean>());
      return dimList;
    }
      
    /**
     * ＤＩＭ情報を設定する。
     * @param argDimList 文書ＤＩＭリスト
     */
    public final void setDimList(List<SvcDetailListDocumentMasterDimV4.Bean> argDimList) {
      // Stored by reference; null is allowed here.
      this.dimList = argDimList;
    }
      
    /**
     * インサート用の入力検証。
     * @throws Exception 例外処理。
     */
    public final void validateForInsert(SvcAbstractComV4 svc) throws Exception {
      // The single-item checks run first, and a failure throws before the DIM list is checked.
      checkDomInfo(svc);
      getSvcDetailListDocumentMasterDimV4(svc).checkForInsert2(getDimList());
    }

    /**
     * 更新用の入力検証。
     * @throws Exception 例外処理。
     */
    public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
      // Runs the same two checks as the insert validation.
      checkDomInfo(svc);
      getSvcDetailListDocumentMasterDimV4(svc).checkForInsert2(getDimList());
    }
    
    /**
     * Static counterpart of the outer lookup. It works through the given service's registry
     * because the Bean holds no service of its own.
     */
    private static SvcDetailListDocumentMasterDimV4 getSvcDetailListDocumentMasterDimV4(SvcAbstractComV4 svc) throws Exception {
      SvcDetailListDocumentMasterDimV4 svcDim = (SvcDetailListDocumentMasterDimV4)svc.getSvc(SvcDetailListDocumentMasterDimV4.class.getName());
      if(svcDim == null) {
        svcDim = new SvcDetailListDocumentMasterDimV4(svc.getDocContext());
        svc.registSvc(SvcDetailListDocumentMasterDimV4.class.getName(), svcDim);
      }
      return svcDim;
    }

    /**
     * 単項目検証を行う。
     * @throws Exception 例外処理。
     */
    private void checkDomInfo(SvcAbstractComV4 svc) throws Exception {
      // Counts failures so each check can add its message before one exception is raised; the
      // single check present adds at most one.
      int err = 0;

      // 連結頁数既定値は負の値をエラーとする
      DocValueInteger docAmaxValue = (DocValueInteger)domRowData.getDocValue("DOC_AMAX");
      // A negative DOC_AMAX adds VAL960-E naming the column from its type info. Zero passes, and
      // so does the default of 1 set for a blank record.
      if(docAmaxValue.getValue() < 0) {
        svc.getDocContext().addMessage(new DocMessage("VAL960-E", new Object[] { docAmaxValue.getTypeInfo().getName() }));
        ++err;
      }
      if(err != 0) {
        // The exception itself carries no message; the details are in the context's message list.
        throw new DocValidateExceptionV4();
      }
    }      
  }
}
