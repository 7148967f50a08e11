/*
 * Answers status and lookup questions about documents by building equality-based where clauses and
 * then counting or selecting rows, mostly from T_DOC and, as a fallback, from its paired T_ODOC
 * table. Each check turns context-created values into DocWhereCompare terms and ANDs them into a
 * DocWhere, sometimes nesting an ORed group, then passes the clause to the inherited getRecCount
 * or select, or to the lazily created category helper's getTableInfo. Several lookups query the
 * paired table only when the main table returned nothing, so a main-table hit always wins. Flow
 * codes are resolved in two steps: an edition is read from T_DOC, then looked up in T_BID or
 * T_OBID.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper services are fetched through the base class's getSvc/registSvc registry under their class
 * names, so they are built at most once per registry.
 */
public class SvcFacilityDocumentV4 extends SvcAbstractFacilityV4 {
  private static final Logger LOGGER = LoggerFactory.getLogger(SvcFacilityDocumentV4.class);

  /**
   * Maps each main table name to its paired table name. It is filled by the constructor, so it is
   * non-null once construction completes.
   */
  private Hashtable<String, String> hasTableNames = null;

  public SvcFacilityDocumentV4(final DocContext argContext) throws Exception {
    super(argContext);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }

    // Must run in the constructor because getTableNameForOld reads the map without a null check.
    this.setTableNames();
  }

  private void setTableNames() {
    // Hashtable rejects null keys, so getTableNameForOld throws NullPointerException for a null
    // name when isOld is true.
    this.hasTableNames = new Hashtable<String, String>();

    // Fifteen pairs follow, each inserting O after the T_ prefix; for example, T_DOC pairs with
    // T_ODOC.
    this.hasTableNames.put("T_DOC", "T_ODOC");
    this.hasTableNames.put("T_DAT", "T_ODAT");
    this.hasTableNames.put("T_DCO", "T_ODCO");
    this.hasTableNames.put("T_DSE", "T_ODSE");
    this.hasTableNames.put("T_DAB", "T_ODAB");
    this.hasTableNames.put("T_FLW", "T_OFLW");
    this.hasTableNames.put("T_ACB", "T_OACB");
    this.hasTableNames.put("T_ACT", "T_OACT");
    this.hasTableNames.put("T_PCR", "T_OPCR");
    this.hasTableNames.put("T_PAP", "T_OPAP");
    this.hasTableNames.put("T_PDI", "T_OPDI");
    this.hasTableNames.put("T_PST", "T_OPST");
    this.hasTableNames.put("T_ACR", "T_OACR");
    this.hasTableNames.put("T_BID", "T_OBID");
    this.hasTableNames.put("T_DBR", "T_ODBR");
  }

  private SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
    // Reuses the instance registered under this class name, or creates one bound to the same
    // context and registers it so that later lookups find it.
    SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4) this.getSvc(SvcFacilityCategoryV4.class
        .getName());
    if (svc == null) {
      svc = new SvcFacilityCategoryV4(this.context);
      this.registSvc(SvcFacilityCategoryV4.class.getName(), svc);
    }
    return svc;
  }

  private SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception {
    // Same lazy pattern as the category helper; only isCanUpdateDocument uses this service, for
    // its editing-permission check.
    SvcSecurityDocumentV4 svc = (SvcSecurityDocumentV4) this.getSvc(SvcSecurityDocumentV4.class
        .getName());
    if (svc == null) {
      svc = new SvcSecurityDocumentV4(this.context);
      this.registSvc(SvcSecurityDocumentV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * 退避テーブルを使用する場合は、対応する退避テーブルのテーブル名を返す。
   * 
   * @param nowTableName 現在のテーブル名
   * @param isOld 退避テーブルを使用するか
   * @return 退避テーブルを使用する場合は、引数の現在のテーブル名とハッシュテーブルから退避テーブルのテーブル名を返却する。
   *         対応する退避テーブルが無い場合、または退避テーブルを使用しない場合は引数の現在のテーブル名を返す。
   */
  public final String getTableNameForOld(final String nowTableName, final boolean isOld) {
    // The input is the default result, so unmapped names and isOld false pass through unchanged.
    // For example, ("T_DOC", true) gives "T_ODOC", ("T_XYZ", true) gives "T_XYZ", and ("T_DOC",
    // false) gives "T_DOC".
    String oldTableName = nowTableName;

    if (isOld) {
      String oldName = this.hasTableNames.get(nowTableName);
      if (oldName != null) {
        oldTableName = oldName;
      }
    }

    return oldTableName;
  }

  /**
   * 引数の文書IDの文書が存在するかを判別する(文書コードのみ)。<br>
   * 文書ID(文書コード)を引数とし、文書有りの場合はtrue、無しの場合はfalseを返す。
   * 
   * @param docCode 文書コード
   * @return true は文書存在,<br>
   *         false は文書無し
   * @throws Exception
   */
  public final boolean isExistDocument(final String docCode) throws Exception {

    // Matches every edition and language of the code, unlike the edition overloads, which also fix
    // COM_LANG to "00". Only the main table is counted.
    DocWhere docWhere = new DocWhere(this.context);
    DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);
    // put whereClause
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));

    if (this.getRecCount("T_DOC", docWhere) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 引数の文書IDの文書が存在するかを判別する(文書コードと版)。<br>
   * 文書ID(文書コードと版)を引数とし、文書有りの場合はtrue、無しの場合はfalseを返す。
   * 
   * @param docCode 文書コード
   * @param comEdin 文書版
   * @return true は文書存在。<br>
   *         false は文書無し
   * @throws Exception
   */
  public final boolean isExistDocument(final String docCode, final int comEdin) throws Exception {
    // 本テーブルを参照
    if (this.isExistDocument(docCode, comEdin, true)) {
      // Returns true when the edition is found in either table. The paired table is queried only
      // when the main table has no match.
      return true;
    }
    else {
      // 本テーブルに無いので、退避テーブルを参照.
      return this.isExistDocument(docCode, comEdin, false);
    }
  }

  /**
   * 引数の文書IDの文書が存在するかを判別する(文書コードと版)。<br>
   * 文書ID(文書コードと版)を引数とし、文書有りの場合はtrue、無しの場合はfalseを返す。
   * 
   * @param docCode 文書コード
   * @param comEdin 文書版
   * @param isNew 本テーブルを参照するか(true)、退避テーブルを参照するか(false)
   * @return true は文書存在。<br>
   *         false は文書無し
   * @throws Exception
   */
  public final boolean isExistDocument(final String docCode, final int comEdin,
      final boolean isNew) throws Exception {

    DocWhere docWhere = new DocWhere(this.context);
    DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);
    DocValueInterface comEdinValue = this.context.createValue("COM_EDIN", comEdin);
    // The language is fixed to "00", so rows stored under any other language code are never
    // counted, even when code and edition match.
    DocValueInterface comLangValue = this.context.createValue("COM_LANG", "00");

    // put whereClause
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comEdinValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comLangValue));

    // The table is chosen directly by the flag rather than through getTableNameForOld: T_DOC when
    // isNew is true, T_ODOC otherwise.
    String tableName = "T_DOC";
    if (!isNew) {
      tableName = "T_ODOC";
    }

    if (this.getRecCount(tableName, docWhere) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 本テーブルに更新文書有無を判別する。
   * 
   * @param docCode 判別する文書
   * @return 本テーブルに更新文書がある場合はtrue、無い場合はfalse
   */
  public final boolean isRevisionDocument(final String docCode) throws Exception {
    // COL
    DocValueInterface valDocCode = this.context.createValue("DOC_CODE");
    // Counts rows of the code, in any edition or language, whose NEW_FLAG and ABO_FLAG are both
    // "0".
    DocValueInterface valNewFlag = this.context.createValue("NEW_FLAG");
    DocValueInterface valAboFlag = this.context.createValue("ABO_FLAG");

    // VAL
    valDocCode.setString(docCode);
    valNewFlag.setString("0"); // NEW_FLAG:更新中は"0"(未公開)
    valAboFlag.setString("0"); // ABO_FLAG:廃止の可否(未廃止の場合は"0")

    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valDocCode));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valNewFlag));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valAboFlag));

    if (this.getRecCount("T_DOC", where) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 本テーブルに廃止文書(廃止起動中も含む)があるかを判別する。
   * 
   * @param docCode 判定する文書
   * @return 本テーブルに廃止文書がある場合はtrue、無い場合はfalse
   */
  public final boolean isAbolitionDocument(final String docCode) throws Exception {
    // COL
    DocValueInterface valDocCode = this.context.createValue("DOC_CODE");
    DocValueInterface valAboFlagUnder = this.context.createValue("ABO_FLAG"); // 廃止起動中
    DocValueInterface valAboFlagFinish = this.context.createValue("ABO_FLAG"); // 廃止完了
    DocValueInterface valAboFlagAuto = this.context.createValue("ABO_FLAG");// 廃止完了[自動廃止]

    // VAL
    valDocCode.setString(docCode);
    valAboFlagUnder.setString("1");
    valAboFlagFinish.setString("2");
    valAboFlagAuto.setString("5");

    // The final clause is DOC_CODE = code AND (ABO_FLAG = "1" OR "2" OR "5"). The flag group is
    // built separately and ANDed in as one unit, so the code condition applies to every
    // alternative.
    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valDocCode));

    // WHERE
    DocWhere aboWhere = new DocWhere(this.context);
    // The first flag term goes in with and and the rest with or, so the three values act as
    // alternatives within the group.
    aboWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valAboFlagUnder));
    aboWhere.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, valAboFlagFinish));
    aboWhere.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, valAboFlagAuto));
    where.and(aboWhere);

    if (this.getRecCount("T_DOC", where) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 本テーブルに廃止起動中の文書かを判別する。
   * 
   * @param docCode 判定する文書
   * @return 本テーブルに廃止起動中の文書である場合はtrue、無い場合はfalse
   */
  public final boolean isAbolitionStartingDocument(final String docCode) throws Exception {
    // COL
    DocValueInterface valDocCode = this.context.createValue("DOC_CODE");
    // Narrower than isAbolitionDocument: only ABO_FLAG "1" is compared.
    DocValueInterface valAboFlagUnder = this.context.createValue("ABO_FLAG"); // 廃止起動中

    // VAL
    valDocCode.setString(docCode);
    valAboFlagUnder.setString("1");

    // WHERE
    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valDocCode));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valAboFlagUnder));

    if (this.getRecCount("T_DOC", where) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 本テーブルに廃止完了の文書かを判別する。
   * 
   * @param docCode 判定する文書
   * @return 本テーブルに廃止完了の文書である場合はtrue、無い場合はfalse
   */
  public final boolean isAbolitionFinishedDocument(final String docCode) throws Exception {
    // COL
    DocValueInterface valDocCode = this.context.createValue("DOC_CODE");
    DocValueInterface valAboFlagFinish = this.context.createValue("ABO_FLAG"); // 廃止完了
    DocValueInterface valAboFlagAuto = this.context.createValue("ABO_FLAG");// 廃止完了[自動廃止]

    // VAL
    valDocCode.setString(docCode);
    valAboFlagFinish.setString("2");
    valAboFlagAuto.setString("5");

    // The clause is DOC_CODE = code AND a group of ABO_FLAG comparisons. Unlike
    // isAbolitionDocument, "1" is not among the compared values.
    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valDocCode));

    // WHERE
    DocWhere aboWhere = new DocWhere(this.context);
    aboWhere.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, valAboFlagFinish));
    aboWhere.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, valAboFlagAuto));
    where.and(aboWhere);

    if (this.getRecCount("T_DOC", where) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 本テーブルに編集中文書があるかを判別する。
   * 
   * @param docCode 判定する文書
   * @return 本テーブルに編集中文書がある場合はtrue、無い場合はfalse
   */
  public final boolean isEditDocument(final String docCode) throws Exception {
    // COL
    DocValueInterface valDocCode = this.context.createValue("DOC_CODE");
    // Counts rows of the code whose STA_CLAS is "10", in any edition or language.
    DocValueInterface valStaClas = this.context.createValue("STA_CLAS");

    // VAL
    valDocCode.setString(docCode);
    valStaClas.setString("10"); // 10:編集中

    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valDocCode));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valStaClas));

    if (this.getRecCount("T_DOC", where) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 指定された文書コードに対し、新Rが登録されているか判別する。
   * 
   * @param docCode 文書コード
   * @return true は新Rが存在すること
   * @throws Exception
   */
  public final boolean isExistNew(final String docCode) throws Exception {

    // Builds the same query as the single-argument isExistDocument: any row of the code in T_DOC.
    DocWhere docWhere = new DocWhere(this.context);
    DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);
    // put whereClause
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));

    if (this.getRecCount("T_DOC", docWhere) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 指定された文書コードに対し、旧Rが登録されているか判別する。
   * 
   * @param docCode 文書コード
   * @return true は旧Rが存在すること
   * @throws Exception
   */
  public final boolean isExistOld(final String docCode) throws Exception {

    // The paired-table counterpart of isExistNew: any row of the code in T_ODOC, in any edition or
    // language.
    DocWhere docWhere = new DocWhere(this.context);
    DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);

    // put whereClause
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));

    if (this.getRecCount("T_ODOC", docWhere) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 引数の文書IDの文書がNEWレコードかを判別する。
   * 
   * @param docCode 文書コード
   * @param comEdin 版
   * @return true はNEWレコード<br>
   *         false OLDレコード
   */
  public final boolean isNew(final String docCode, final int comEdin) throws Exception {

    // False is also returned when the edition is absent from both tables, so a false result does
    // not by itself prove an OLD record exists.
    DocWhere docWhere = new DocWhere(this.context);
    DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);
    DocValueInterface comEdinValue = this.context.createValue("COM_EDIN", comEdin);
    DocValueInterface comLangValue = this.context.createValue("COM_LANG", "00");
    DocValueInterface newFlagValue = this.context.createValue("NEW_FLAG", "1");

    // put whereClause
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comEdinValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comLangValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, newFlagValue));

    if (this.getRecCount("T_DOC", docWhere) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 引数文書IDの文書が旧テーブルに存在するかを判定(文書コードと版(指定版))<br>
   * 
   * @param docCode 文書コード
   * @param comEdin 文書版
   * @return true is 存在する
   * @throws Exception
   */
  public final boolean isInOldTable(final String docCode, final int comEdin)
      throws Exception {
    // Runs the same query as isExistDocument(docCode, comEdin, false).
    DocWhere docWhere = new DocWhere(this.context);
    // create instance
    DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);
    DocValueInterface comEdinValue = this.context.createValue("COM_EDIN", comEdin);
    DocValueInterface comLangValue = this.context.createValue("COM_LANG", "00");

    // put whereClause
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comEdinValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comLangValue));

    if (this.getRecCount("T_ODOC", docWhere) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 引数文書IDの文書が本テーブルに存在するかを判定(文書コードと版(指定版))<br>
   * 
   * @param docCode 文書コード
   * @param comEdin 文書版
   * @return true is 存在する
   * @throws Exception
   */
  public final boolean isInNewTable(final String docCode, final int comEdin)
      throws Exception {
    // Runs the same query as isExistDocument(docCode, comEdin, true).
    DocWhere docWhere = new DocWhere(this.context);
    // create instance
    DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);
    DocValueInterface comEdinValue = this.context.createValue("COM_EDIN", comEdin);
    DocValueInterface comLangValue = this.context.createValue("COM_LANG", "00");

    // put whereClause
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comEdinValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comLangValue));

    if (this.getRecCount("T_DOC", docWhere) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 副フローの文書か判別する。
   * 
   * @param docCode 判別する文書
   * @return 副フローの文書である場合はtrue、無い場合はfalse
   */
  public final boolean isSubFlwDocument(final String docCode) throws Exception {
    // The clause DOC_CODE = code AND SUF_FLAG = "1" is built once and reused for both tables.
    // T_ODOC is counted only when T_DOC has no match.
    DocWhere docWhere = new DocWhere(this.context);
    // create instance
    DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);

    // put whereClause
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));
    DocValueInterface sufFlagValue = this.context.createValue("SUF_FLAG", "1");
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, sufFlagValue));

    // 本テーブルを参照
    if (this.getRecCount("T_DOC", docWhere) > 0) {
      return true;
    }
    // 旧テーブルを参照
    if (this.getRecCount("T_ODOC", docWhere) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 更新文書か判別する。
   * 
   * @param docCode 判別する文書
   * @param comEdin 判定する文書版
   * @return 更新文書の場合はtrue、無い場合false
   */
  public final boolean isUpdateDocument(final String docCode, final String comEdin)
      throws Exception {
    // The edition arrives as a String here. The match requires STA_CLAS "10" and NEW_FLAG "0" in
    // language "00", which are the same status conditions isCanUpdateDocument checks, but without
    // its editor and permission checks.
    DocWhere docWhere = new DocWhere(this.context);
    // create instance
    DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);
    DocValueInterface comEdinValue = this.context.createValue("COM_EDIN", comEdin);
    DocValueInterface comLangValue = this.context.createValue("COM_LANG", "00");
    DocValueInterface staClasValue = this.context.createValue("STA_CLAS", "10");
    // NEW_FLAGも"0"でチェックする
    DocValueInterface newFlagValue = this.context.createValue("NEW_FLAG", "0");

    // put whereClause
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comEdinValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comLangValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, staClasValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, newFlagValue));

    if (this.getRecCount("T_DOC", docWhere) > 0) {
      return true;
    }
    return false;
  }

  /**
   * 本テーブルの文書が更新可能か判別する
   * 
   * @param docCode 判別する文書
   * @param comEdin 判別する文書版
   * @return 更新可能な場合はtrue、それ以外はfalse
   * @throws Exception
   */
  public final boolean isCanUpdateDocument(final String docCode, final String comEdin)
      throws Exception {
    // answer
    String[] cols = { "COM_EUCD", "STA_CLAS", "NEW_FLAG" };
    // Holds only the three columns needed to decide: the stored COM_EUCD, the status and the new
    // flag of the single edition in language "00".
    DocDbTable docData = new DocDbTable(this.context, cols);

    // put whereClause
    DocWhere docWhere = new DocWhere(this.context);
    DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);
    DocValueInterface comEdinValue = this.context.createValue("COM_EDIN", comEdin);
    DocValueInterface comLangValue = this.context.createValue("COM_LANG", "00");
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comEdinValue));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comLangValue));

    this
        .select(docData, "T_DOC", docWhere, null, null);

    String comEucd = docData.getRowInfomation().getString("COM_EUCD");
    // The editor check is skipped for system administrators and administrators, and when COM_EUCD
    // is null. Otherwise the stored code must equal the account's user code; for example, stored
    // "U1" with a non-admin user "U2" returns false before any permission lookup.
    if (comEucd != null && !this.account.isSysAdm() && !this.account.isAdm()) {
      if (!comEucd.equals(this.account.getUserCode())) {
        // 編集者でない
        return false;
      }
    }

    // 文書編集権限判定
    boolean editDoc = this.getSvcSecurityDocumentV4().haveEditingAuth(this.getCatCode(docCode),
        docCode, Integer.valueOf(comEdin));

    // 最後に更新中、かつ未公開の場合に更新可
    if ("10".equals(docData.getString("STA_CLAS")) && "0".equals(docData.getString("NEW_FLAG"))
        && editDoc) {
      // Reached only when STA_CLAS is "10", NEW_FLAG is "0" and the security service granted
      // editing permission. That lookup resolves the category through getCatCode, which throws
      // DOC170-E when none is found, and parses comEdin with Integer.valueOf, so a non-numeric
      // edition throws NumberFormatException.
      return true;
    }

    return false;
  }

  /**
   * 文書削除されているか判別する
   * 
   * @param docCode 判別する文書
   * @return 文書削除されている場合はtrue、無い場合はfalse
   * @throws Exception
   */
  public final boolean isDeleteDocument(final String docCode) throws Exception {
    // Counts rows of the code with DEL_FLAG "1" in any edition or language of the main table.
    DocValueInterface valDocCode = this.context.createValue("DOC_CODE");
    DocValueInterface valDeFlag = this.context.createValue("DEL_FLAG");

    valDocCode.setString(docCode);
    valDeFlag.setString("1");

    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valDocCode));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, valDeFlag));

    if (this.getRecCount("T_DOC", where) > 0) {
      return true;
    }
    return false;
  }

  /**
   * Returns the edition of the code's NEW_FLAG "1" row in T_DOC, or 0 when there is none, so 0
   * also serves as the "no such row" result.
   */
  public final int getDocumentNewEdin(final String docCode) throws Exception {
    String[] cols = { "COM_EDIN" };
    DocDbTable table = new DocDbTable(this.context, cols);

    // WHERE
    DocWhere docWhere = new DocWhere(this.context);
    // create instance
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "NEW_FLAG", "1")));
    this.select(table, "T_DOC", docWhere, null, null);
    if (table.getRowCount() > 0) {
      // The String is parsed and auto-unboxed, so a non-numeric COM_EDIN value throws
      // NumberFormatException.
      return Integer.valueOf(table.getStringN2s("COM_EDIN"));
    }
    return 0;
  }

  /**
   * Matches the edition in any language. The T_ODOC result is returned even when it is empty, so
   * callers must check getRowCount.
   */
  public final DocDbTable getDocumentEdin(final String docCode, final String comEdin)
      throws Exception {
    // WHERE
    DocWhere docWhere = new DocWhere(this.context);
    // create instance
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "COM_EDIN", comEdin)));

    // 本テーブルから検索
    DocDbTable table = this.getSvcFacilityCategoryV4().getTableInfo(
        "T_DOC", docWhere);
    // A non-empty main-table result ends the search, and its rows are returned as they are.
    if (table.getRowCount() > 0) {
      return table;
    }
    // 退避テーブルから検索
    table = this.getSvcFacilityCategoryV4().getTableInfo("T_ODOC",
        docWhere);
    return table;
  }

  /**
   * Uses the same condition as getDocumentNew, without edition or language, and only counts
   * instead of returning rows.
   */
  public final boolean isDocumentNew(final String docCode) throws Exception {
    // WHERE
    DocWhere docWhere = new DocWhere(this.context);
    // create instance
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "NEW_FLAG", "1")));

    // 本テーブルから検索
    if (this.getRecCount("T_DOC", docWhere) > 0) {
      return true;
    }
    return false;
  }

  /**
   * The result may be empty. getFlwCodeByDocumentNew and getFlwCodeByDocumentNewOrFirst check
   * getRowCount before reading COM_EDIN.
   */
  public final DocDbTable getDocumentNew(final String docCode) throws Exception {
    // WHERE
    DocWhere docWhere = new DocWhere(this.context);
    // create instance
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "NEW_FLAG", "1")));

    return this.getSvcFacilityCategoryV4().getTableInfo("T_DOC", docWhere);
  }

  public final DocDbTable getDocumentNewOrFirst(final String docCode) throws Exception {
    // The full clause is DOC_CODE = code AND (NEW_FLAG = "1" OR (NEW_FLAG = "0" AND COM_EDIN =
    // 1)). For example, with rows (edition 1, flag "0") and (edition 2, flag "0"), only edition 1
    // matches.
    DocWhere docWhereFirst = new DocWhere(this.context);
    docWhereFirst.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
        .createValue("NEW_FLAG", "0")));
    docWhereFirst.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
        .createValue("COM_EDIN", 1)));

    DocWhere docWhereNew = new DocWhere(this.context);
    docWhereNew.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
        .createValue("NEW_FLAG", "1")));
    // docWhereFirst is nested as one unit, so its two AND terms bind together before the OR with
    // the NEW_FLAG "1" term.
    docWhereNew.or(docWhereFirst);

    // WHERE
    DocWhere docWhere = new DocWhere(this.context);
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));
    docWhere.and(docWhereNew);

    return this.getSvcFacilityCategoryV4().getTableInfo("T_DOC", docWhere);
  }

  /**
   * 文書IDより、カテゴリコードを取得
   * 
   * @param docCode
   * @return カテゴリコード
   * @throws Exception
   */
  public final String getCatCode(final String docCode) throws Exception {
    // An empty helper result throws DocSvcException "DOC170-E" with the document code as its
    // parameter. Otherwise CAT_CODE is read from the first row.
    DocDbTable table = this.getSvcFacilityCategoryV4().getCarInfoByComCodeSubStance(docCode);
    if (table.getRowCount() <= 0) {
      throw new DocSvcException("DOC170-E", new Object[] { docCode });
    }
    table.rowFirst();
    return table.getString("CAT_CODE");
  }

  /**
   * 文書コード、版よりプロセスコードを取得
   * 
   * @param docCode
   * @param comEdin
   * @return プロセスコード
   * @throws Exception
   */
  public final String getFlwCode(final String docCode, final String comEdin) throws Exception {
    // WHERE
    DocWhere docWhere = new DocWhere(this.context);
    // create instance
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));
    // T_BID is searched first and T_OBID only when T_BID is empty. When both are empty, DOC180-E
    // is thrown with "code-edition" as its parameter, for example "D1-3".
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "COM_EDIN", comEdin)));

    // 本テーブルから検索
    DocDbTable table = this.getSvcFacilityCategoryV4().getTableInfo(
        "T_BID", docWhere);
    if (table.getRowCount() <= 0) {
      // 退避テーブルから検索
      table = this.getSvcFacilityCategoryV4().getTableInfo(
          "T_OBID", docWhere);
      if (table.getRowCount() <= 0) {
        throw new DocSvcException("DOC180-E", new Object[] { docCode + "-" + comEdin });
      }
    }
    table.rowFirst();
    return table.getString("FLW_CODE");
  }

  /**
   * 文書コード、版(最新版)よりプロセスコードを取得
   * 
   * @param docCode
   * @return プロセスコード
   * @throws Exception
   */
  public final String getFlwCodeByDocumentNew(final String docCode) throws Exception {
    // Returns null when the code has no NEW_FLAG "1" row. Otherwise the edition is read as a
    // String and passed on, and getFlwCode can still throw DOC180-E.
    DocDbTable table = this.getDocumentNew(docCode);
    if (table.getRowCount() <= 0) {
      return null;
    }
    String comEdin = table.getString("COM_EDIN");
    return this.getFlwCode(docCode, comEdin);
  }

  /**
   * 文書コード、版(新版)or(初版)よりプロセスコードを取得
   * 
   * @param docCode
   * @return プロセスコード
   * @throws Exception
   */
  public final String getFlwCodeByDocumentNewOrFirst(final String docCode) throws Exception {
    // The fallback condition also contains the NEW_FLAG "1" branch, so the second query adds only
    // the first-edition, NEW_FLAG "0" case. Null is returned only when both queries find nothing.
    DocDbTable table = this.getDocumentNew(docCode);
    if (table.getRowCount() <= 0) {
      table = this.getDocumentNewOrFirst(docCode);
      if (table.getRowCount() <= 0) {
        return null;
      }
    }
    String comEdin = table.getString("COM_EDIN");
    return this.getFlwCode(docCode, comEdin);
  }

  /**
   * 文書コードより起動情報を取得する。
   * 
   * @param docCode
   * @return テーブル情報
   * @throws Exception
   */
  public final DocDbTable getBidInfByDocCode(final String docCode) throws Exception {
    // Both tables are selected with the same clause and column list, covering every edition of the
    // code, so their rows can be copied across unchanged.
    String[] cols = { "DOC_CODE", "COM_EDIN", "FLW_CODE" };
    DocDbTable table = new DocDbTable(this.context, cols);
    DocDbTable oldTable = new DocDbTable(this.context, cols);

    DocWhere docWhere = new DocWhere(this.context);
    // create instance
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));

    this.select(table, "T_BID", docWhere, null, null);
    this.select(oldTable, "T_OBID", docWhere, null, null);
    // Appends each T_OBID row after the T_BID rows, so main-table rows come first in the returned
    // table.
    oldTable.rowFirst();
    while (!oldTable.isEndOfRow()) {
      table.addRowData();
      table.setRowInfomation(oldTable.getRowInfomation());
      oldTable.rowNext();
    }

    return table;
  }

  /**
   * 改訂中と判定される文書の情報をＭＡＰで返却する。
   * 
   * @param docCodes 文書コードリスト
   * @return 改訂中文書情報
   * @throws Exception
   */
  final HashMap<String, DocDbRowData> getRevisionInfo(final List<String> docCodes)
      throws Exception {
    HashMap<String, DocDbRowData> map = new HashMap<String, DocDbRowData>();
    // A null or empty list returns an empty map, and no query runs.
    if (docCodes == null || docCodes.isEmpty()) {
      return map;
    }
    String[] cols = { "DOC_CODE", "COM_EDIN", "COM_LANG", "COM_CUMM" };
    DocDbTable table = new DocDbTable(this.context, cols);
    // WHERE
    DocWhere where = new DocWhere(this.context);
    DocValueInterface newFlag = this.context.createValue("NEW_FLAG");
    newFlag.setString("0");
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, newFlag));
    DocValueInterface delFlag = this.context.createValue("DEL_FLAG");
    delFlag.setString("0");
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, delFlag));
    DocValueInterface comEdin = this.context.createValue("COM_EDIN");
    // COM_EDIN is compared with GT against "1", so first editions are excluded; for example,
    // edition 2 is included and edition 1 is not.
    comEdin.setString(Integer.toString(1));// 1版は対象外
    where.and(new DocWhereCompare(this.context, DocWhereCompare.GT, comEdin));
    DocValueInterface comLangValue = getDocContext()
        .createValue("COM_LANG", "00");
    where.and(new DocWhereCompare(getDocContext(),
        DocWhereCompare.EQ, comLangValue));

    // Adds one DOC_CODE comparison per list entry. For example, ["A", "B"] becomes (DOC_CODE = A
    // OR DOC_CODE = B), and a duplicate entry only repeats a comparison.
    DocWhere docCodeWhere = new DocWhere(this.context);
    for (int i = 0; i < docCodes.size(); i++) {
      DocValueInterface docCode = this.context.createValue("DOC_CODE");
      docCode.setString(docCodes.get(i));
      docCodeWhere.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCode));
    }
    where.and(docCodeWhere);

    this.select(table, "T_DOC", where, null, null);

    DocDbRowData row;
    table.rowFirst();
    // The map is keyed by DOC_CODE, so when a code has several matching rows a later row replaces
    // an earlier one. Codes without any match are absent from the map.
    while (!table.isEndOfRow()) {
      row = table.getRowInfomation();
      map.put(row.getString("DOC_CODE"), row);
      table.rowNext();
    }

    return map;
  }

  /**
   * 指定の文書コードで実行更新中の文書情報を取得する。
   * 
   * @param docCode
   * @return 実行更新中の文書情報
   */
  public final DocDbTable getRunningInfo(final String docCode) throws Exception {
    // Returns every T_DOC row of the code in any edition or language whose NEW_FLAG and SUF_FLAG
    // are both "0". The table may be empty.
    String[] cols = { "DOC_CODE", "COM_EDIN", "COM_LANG", "COM_CUMM", "ABO_FLAG", "COM_CUCD" };
    DocDbTable table = new DocDbTable(this.context, cols);
    // WHERE
    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));
    DocValueInterface newFlag = this.context.createValue("NEW_FLAG");
    newFlag.setString("0");
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, newFlag));
    DocValueInterface sufFlag = this.context.createValue("SUF_FLAG");
    sufFlag.setString("0");
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, sufFlag));

    this.select(table, "T_DOC", where, null, null);

    return table;
  }

  /**
   * 文書に紐づく情報を取得する
   * 
   * @param tableName 情報を所有するテーブル名
   * @param docCode 文書コード
   * @param isOneData 一つのデータを取得する場合はtrue
   * @return 文書に紐づくデータ
   * @throws Exception
   */
  public final DocDbTable getTableInfo(final String tableName, final String docCode,
      final boolean isOneData) throws Exception {
    // WHERE
    DocWhere docWhere = new DocWhere(this.context);
    // Matches every row of the code in the named table, in any edition. tableName is used as given
    // and is not mapped through getTableNameForOld.
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));
    // ORDER
    DocOrder docOrder = new DocOrder(this.context);
    // Orders by COM_EDIN with the flag passed as false. isOneData is forwarded unchanged to the
    // category helper.
    docOrder.add("COM_EDIN", false);

    return this.getSvcFacilityCategoryV4().getTableInfo(tableName, docWhere, docOrder, isOneData);
  }

  /**
   * 文書コード、版、言語コードから文書管理コード、新旧区分を取得する。
   * 
   * @param docCode 文書コード
   * @param comEdin 版
   * @param comLang 言語コード
   * @return 文書管理コード、新旧区分 文書コードが無い場合はnull
   */
  public final DocDbRowData getDocMcodAndNewFlag(final String docCode, final int comEdin,
      final String comLang) throws Exception {
    // WHERE
    DocWhere docWhere = new DocWhere(this.context);
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));
    // The int edition is converted to a String before the value is created.
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "COM_EDIN", String.valueOf(comEdin))));
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "COM_LANG", comLang)));
    // get Data
    String[] cols = { "DOC_MCOD", "NEW_FLAG", "OLD_TBL" };
    // OLD_TBL is filled in by this method rather than read from the database: "0" when the row
    // came from T_DOC and "1" when it came from T_ODOC.
    DocDbTable table = new DocDbTable(this.context, cols);
    // OLD_TBLを取得するカラムとして追加し、値を埋める。
    table.getColumnInfo("OLD_TBL").setTypeSelect(false);
    // 本テーブルから取得する
    this.select(table, "T_DOC", docWhere, null, null);
    // T_ODOC is selected into the same table only when T_DOC returned no rows.
    if (table.getRowCount() > 0) {
      // OLD_TBL取得のため、"0"をセットする。
      table.setString("OLD_TBL", "0");
    }
    else {
      // 該当なければ退避テーブルから取得する。
      this.select(table, "T_ODOC", docWhere, null, null);
      if (table.getRowCount() > 0) {
        // OLD_TBL取得のため、"1"をセットする。
        table.setString("OLD_TBL", "1");
      }
    }
    table.rowFirst();
    // Null means the code, edition and language matched in neither table.
    if (table.getRowCount() == 0) {
      return null;
    }

    return table.getRowInfomation();
  }

  /**
   * 文書コードより、グループ会社コードを取得する。
   * 
   * @param docCode
   * @param comEdin
   * @return グループ会社コード
   * @throws Exception
   */
  public final String getCompanyCode(final String docCode, final String comEdin) throws Exception {
    // Reads GRP_CGCD from T_DOC, falls back to T_ODOC when T_DOC has no rows, and returns null
    // when both are empty.
    String[] cols = { "GRP_CGCD" };
    DocDbTable table = new DocDbTable(this.context, cols);
    // WHERE
    DocWhere docWhere = new DocWhere(this.context);
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
        "DOC_CODE", docCode)));
    // When comEdin is null, the edition condition is left out and every edition of the code
    // matches.
    if (comEdin != null) {
      docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue(
          "COM_EDIN", comEdin)));
    }
    this.select(table, "T_DOC", docWhere, null, null);
    if (table.getRowCount() <= 0) {
      this.select(table, "T_ODOC", docWhere, null, null);
    }
    if (table.getRowCount() > 0) {
      return table.getString("GRP_CGCD");
    }

    return null;
  }
}
