/*
 * Builds a group tree one level at a time for the SvcAbstractTreeV4 base, reading rows below level
 * 1 from the V_GRPCMPSEC view. createRoot returns a synthetic root row. getChilds sends that root
 * to a T_GRP query for level-1 company rows, sends rows of class "10" to their members by company
 * code, and sends every other row to its children by parent group code. Company visibility follows
 * the session account and two configuration properties. At level 2, rows whose PAR_CLAS is "20"
 * are left out.
 */
package com.belnonex.pd.svc.group;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractTreeV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.model.params.ParamsGroupTree;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SvcTreeGroupV4。<br>
 * グループツリー作成クラス。
 *
 */
public class SvcTreeGroupV4 extends SvcAbstractTreeV4<DocDbRowData, DocDbTable, ParamsGroupTree> {
  // ロガー
  private static final Logger LOGGER = LoggerFactory.getLogger(SvcTreeGroupV4.class);

  // ROOT-KEY
  private static final String ROOT_KEY_GROUPTREE = "ROOT_KEY_GROUPTREE";

  /**
   * When this holds a table, the level-2 and level-3 lookups filter it in memory instead of
   * querying; it starts as null.
   */
  private DocDbTable allFirstReadData = null;

  /**
   * コンストラクタ
   *
   * @param argContext DocContext
   * @param argParams ParamsGroupTree
   * @throws Exception 例外
   */
  public SvcTreeGroupV4(DocContext argContext, ParamsGroupTree argParams) throws Exception {
    // Only sets up the inherited context and parameters; no rows are preloaded here.
    super(argContext, argParams);

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }

  }

  /**
   * ルートノード『ROOT_KEY_GROUPTREE』の作成。
   *
   * @return ルートノード『ROOT_KEY_GROUPTREE』
   */
  @Override
  public final DocDbRowData createRoot() throws Exception {

    // テーブル作成
    String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM" };
    DocDbTable table = new DocDbTable(context, cols);

    // データ挿入
    table.addRowData();
    // Only GRP_CODE is set and GRP_CLAS stays empty, so getChilds must test the root key before
    // the class.
    table.setString("GRP_CODE", ROOT_KEY_GROUPTREE);
    return table.getRowInfomation();
  }

  /**
   * 自分の親ノード情報が引数として渡されたときに、 その下に属する子ノードグループ群の取得を行う。<br>
   *
   * @param argParentNodeInfo 自分の親ノード情報
   * @return 自分の子ノードグループ群 グループコード/グループクラス/グループ名称からなるDocDbTable
   */
  @Override
  public final DocDbTable getChilds(DocDbRowData argParentNodeInfo) throws Exception {

    String argParentGrpCode = argParentNodeInfo.getString("GRP_CODE");
    String argParentGrpClas = argParentNodeInfo.getString("GRP_CLAS");

    return this.getChilds(argParentGrpCode, argParentGrpClas);
  }

  /**
   * 自分の親ノードグループコードが引数として渡されたときに、 その下に属する子ノードグループ群の取得を行う。<br>
   *
   * @param argParentGrpCode 自分の親ノードグループコード
   * @param argParentGrpClas 自分の親ノードグループクラス
   * @return 自分の子ノードグループ群 グループコード/グループクラス/グループ名称/子ノードの子孫ノード(子供含む)の数 からなるDocDbTable
   */
  private DocDbTable getChilds(String argParentGrpCode, String argParentGrpClas) throws Exception {

    DocDbTable table = null;

    // The root row has no class, so it is matched by code first. Class "10" sends the parent's
    // GRP_CODE to a GRP_CGCD match, and any other class, null included, goes to a PAR_GRCD match.
    // Example: parent (G5, "10") goes to getLevel2Childs("G5"), and parent (G7, "30") goes to
    // getLevel3Childs("G7").
    if (ROOT_KEY_GROUPTREE.equals(argParentGrpCode)) {
      // ルートノードの子供(Level.01)の取得
      table = this.getLevel1Childs();
    } else if ("10".equals(argParentGrpClas)) {
      // Level.02ノードの取得
      table = this.getLevel2Childs(argParentGrpCode);
    } else {
      // Level.03以降のノードの取得
      table = this.getLevel3Childs(argParentGrpCode);
    }

    return table;

  }

  /**
   * Level.01ノード取得
   *
   * @return Level.01ノードデータ
   * @throws Exception
   */
  private DocDbTable getLevel1Childs() throws Exception {
    Account account = DocumalWebSession.getInstance().getAccount();
    boolean isAllCompany = false;

    // isAllCompany is true for a system administrator, for the one company code written into the
    // condition, or when othercompanyselect is on. Otherwise it is true only with requested
    // other-company selection, an administrator account and otheruserselect on. When false, rows
    // are limited to the account's company code.
    if (!account.isSysAdm() && !"GR00000051".equals(account.getCompanyCode())
        && !context.getProperty().getBoolean("/common/userauth/othercompanyselect", false)) {
      if (getParams().isOtherCompanySelection() && account.isAdm()
          && context.getProperty().getBoolean("/common/adminauth/otheruserselect", false)) {
        isAllCompany = true;
      } else {
        isAllCompany = false;
      }
    } else {
      isAllCompany = true;
    }
    // テーブル作成
    String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM" };
    // Level-1 rows always come from T_GRP with class "10", sorted by display order then name, and
    // this class applies no appointed-group filter.
    DocDbTable table = new DocDbTable(context, "T_GRP", cols, false);
    // WHERE句
    DocWhere docWhere = new DocWhere(dbResFactory);
    // グループクラス
    DocValueInterface grpClas = context.createValue("GRP_CLAS", "10");
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpClas));
    if (!isAllCompany) {// 一般ユーザー
      // グループコード（企業コード）
      DocValueInterface grpCgcd = context.createValue("GRP_CGCD", account.getCompanyCode());
      docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCgcd));
    }
    // 表示順
    DocOrder docOrder = new DocOrder(dbResFactory);
    docOrder.add("DSP_ORDR");
    docOrder.add("GRP_NAMM");
    // Select
    select(table, table.getTableName(), docWhere, null, docOrder);
    return table;
  }

  /**
   * Level.02ノード取得
   *
   * @param argParentGrpCode 自分の親ノードグループコード
   * @return Level.02ノードデータ
   * @throws Exception
   */
  private DocDbTable getLevel2Childs(String argParentGrpCode) throws Exception {

    // A cached row qualifies when GRP_CGCD equals the parent code and PAR_CLAS is null or anything
    // but "20". Each match is cloned, so the subset shares no row objects with the cache, and the
    // cache's order is kept.
    if (this.allFirstReadData != null) {
      String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM", "GRP_CGCD", "PAR_GRCD", "PAR_CLAS" };
      DocDbTable subsetTable = new DocDbTable(context, "V_GRPCMPSEC", cols, false);

      // The cache's cursor is shared between lookups, so it is rewound before each scan.
      this.allFirstReadData.rowFirst();
      while (!this.allFirstReadData.isEndOfRow()) {
        if (this.allFirstReadData.getString("GRP_CGCD").equals(argParentGrpCode)
            && (this.allFirstReadData.getString("PAR_CLAS") == null
                || !this.allFirstReadData.getString("PAR_CLAS").equals("20"))) {
          subsetTable.addRowData();
          subsetTable.setRowInfomation((DocDbRowData) this.allFirstReadData.getRowInfomation().clone());
        }
        this.allFirstReadData.rowNext();
      }

      return subsetTable;
    }

    // テーブル作成
    String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM", "PAR_CLAS", "CHILD_COUNT" };
    // This query result carries CHILD_COUNT and lacks GRP_CGCD and PAR_GRCD, unlike the cached
    // subset.
    DocDbTable table = new DocDbTable(context, "V_GRPCMPSEC", cols, false);
    // WHERE句
    DocWhere docWhere = new DocWhere(dbResFactory);
    // グループコード（企業コード）
    DocValueInterface grpCgcd = context.createValue("GRP_CGCD", argParentGrpCode);
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCgcd));
    DocWhere parClasWhere = new DocWhere(dbResFactory);
    DocValueInterface parClas = context.createValue("PAR_CLAS", "20");
    parClasWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.NE, parClas));
    // The comparison against a PAR_CLAS value created without content is OR-ed with the not-equal
    // test so that rows with no parent class stay in the result, as in the cached path.
    parClasWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, context.createValue("PAR_CLAS")));
    // 親クラス
    docWhere.and(parClasWhere);
    // 表示順
    DocOrder docOrder = new DocOrder(dbResFactory);
    docOrder.add("DSP_ORDR");
    docOrder.add("GRP_NAMM");
    // Select
    select(table, table.getTableName(), docWhere, null, docOrder);
    return table;
  }

  /**
   * A row qualifies when its PAR_GRCD is non-null and equals the parent code; unlike level 2, no
   * PAR_CLAS or company test is made.
   */
  private DocDbTable getLevel3Childs(String argParentGrpCode) throws Exception {

    if (this.allFirstReadData != null) {
      String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM", "GRP_CGCD", "PAR_GRCD", "PAR_CLAS" };
      DocDbTable subsetTable = new DocDbTable(context, "V_GRPCMPSEC", cols, false);

      this.allFirstReadData.rowFirst();
      while (!this.allFirstReadData.isEndOfRow()) {
        if (this.allFirstReadData.getString("PAR_GRCD") != null
            && this.allFirstReadData.getString("PAR_GRCD").equals(argParentGrpCode)) {
          subsetTable.addRowData();
          subsetTable.setRowInfomation((DocDbRowData) this.allFirstReadData.getRowInfomation().clone());
        }
        this.allFirstReadData.rowNext();
      }

      return subsetTable;
    }

    // テーブル作成
    String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM", "PAR_CLAS", "CHILD_COUNT" };
    DocDbTable table = new DocDbTable(context, "V_GRPCMPSEC", cols, false);
    // WHERE句
    DocWhere docWhere = new DocWhere(dbResFactory);
    // 親グループコード
    DocValueInterface parGrcd = context.createValue("PAR_GRCD", argParentGrpCode);
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, parGrcd));
    // 表示順
    DocOrder docOrder = new DocOrder(dbResFactory);
    docOrder.add("DSP_ORDR");
    docOrder.add("GRP_NAMM");
    // Select
    select(table, table.getTableName(), docWhere, null, docOrder);
    return table;
  }

  /**
   * ツリー用グループデータの一括取得
   *
   * @return ツリーデータ
   * @throws Exception
   */
  private DocDbTable getAllFirstReadData() throws Exception {
    // Reads the visible V_GRPCMPSEC rows of every level, using the visibility rule and order of
    // getLevel1Childs, in the six-column layout the cached filters read.
    Account account = DocumalWebSession.getInstance().getAccount();
    boolean isAllCompany = false;

    if (!account.isSysAdm() && !"GR00000051".equals(account.getCompanyCode())
        && !context.getProperty().getBoolean("/common/userauth/othercompanyselect", false)) {
      if (getParams().isOtherCompanySelection() && account.isAdm()
          && context.getProperty().getBoolean("/common/adminauth/otheruserselect", false)) {
        isAllCompany = true;
      } else {
        isAllCompany = false;
      }
    } else {
      isAllCompany = true;
    }

    // テーブル作成
    String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM", "GRP_CGCD", "PAR_GRCD", "PAR_CLAS" };
    DocDbTable table = new DocDbTable(context, "V_GRPCMPSEC", cols, false);
    // WHERE句
    DocWhere docWhere = new DocWhere(dbResFactory);
    if (!isAllCompany) {// 一般ユーザー
      // グループコード（企業コード）
      DocValueInterface grpCgcd = context.createValue("GRP_CGCD", account.getCompanyCode());
      docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCgcd));
    }
    // 表示順
    DocOrder docOrder = new DocOrder(dbResFactory);
    docOrder.add("DSP_ORDR");
    docOrder.add("GRP_NAMM");
    // Select
    select(table, table.getTableName(), docWhere, null, docOrder);
    return table;
  }
}
