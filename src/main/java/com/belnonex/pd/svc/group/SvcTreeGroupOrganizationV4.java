/*
 * Builds a group tree one level at a time for the SvcAbstractTreeV4 base. createRoot gives a
 * synthetic root row, and each getChilds call returns the rows under one parent row. The
 * constructor first loads every visible row of V_GRPCMPORG into allFirstReadData. Level-2 and
 * deeper lookups then filter that cached table in memory, while level-1 rows always come from a
 * fresh T_GRP query. Company visibility follows the session account, two configuration properties
 * and the request parameters. The appointed-group option narrows the tree to the company and group
 * named first in the parameter list.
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

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SvcTreeGroupOrganizationV4。<br>
 * グループツリー作成クラス。
 *
 */
public class SvcTreeGroupOrganizationV4 extends SvcAbstractTreeV4<DocDbRowData, DocDbTable, ParamsGroupTree> {
  // ロガー
  private static final Logger LOGGER = LoggerFactory.getLogger(SvcTreeGroupOrganizationV4.class);

  // ROOT-KEY
  private static final String ROOT_KEY_GROUPTREE = "ROOT_KEY_GROUPTREE";

  /**
   * Holds every visible group row, loaded once per instance and scanned by the level-2 and level-3
   * lookups; its row cursor is shared, so each scan rewinds it first.
   */
  private DocDbTable allFirstReadData = null;

  /**
   * コンストラクタ
   *
   * @param argContext DocContext
   * @param argParams ParamsGroupTree
   * @throws Exception 例外
   */
  public SvcTreeGroupOrganizationV4(DocContext argContext, ParamsGroupTree argParams) throws Exception {
    // The preload after this call reads the inherited context, dbResFactory and getParams(), so it
    // can only run once the superclass is set up.
    super(argContext, argParams);

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }

    // 全データ一括取得
    allFirstReadData = this.getAllFirstReadData();
  }

  /**
   * SvcFacilityGroupV4 の取得。
   *
   * @return SvcFacilityGroupV4 インスタンス
   * @throws Exception 例外
   */
  private SvcFacilityGroupV4 getSvcFacilityGroupV4() throws Exception {
    // ファシリティグループService
    SvcFacilityGroupV4 svc = (SvcFacilityGroupV4) getSvc(SvcFacilityGroupV4.class.getName());
    // Reuses the instance registered under the class name; only when none is registered is a new
    // one built with this context and registered, so later calls share it.
    if (svc == null) {
      // 作成と登録
      svc = new SvcFacilityGroupV4(context);
      registSvc(SvcFacilityGroupV4.class.getName(), svc);
    }

    return svc;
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
    // Only GRP_CODE is set and GRP_CLAS stays empty, which is why getChilds tests for the root key
    // before it looks at the class.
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

    // The root row has no class, so it is matched by code first. Class "10" marks a level-1 row,
    // whose GRP_CODE is then matched against its children's GRP_CGCD. Any other class, null
    // included since "10".equals is used, descends through PAR_GRCD. Example: parent (G5, "10")
    // goes to getLevel2Childs("G5"), and parent (G7, "20") goes to getLevel3Childs("G7").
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
   * Appends one AND condition made of OR-ed GRP_CODE equalities, e.g. [G1, G2] gives AND (GRP_CODE
   * = G1 OR GRP_CODE = G2); a null or empty list adds nothing.
   */
  private void addRefine(DocWhere docWhere, List<String> grpCodeList) throws Exception {

    if (grpCodeList == null || grpCodeList.size() <= 0) {
      return;
    }

    // グループコード
    DocWhere orWhere = new DocWhere(dbResFactory);
    // 複数のグループコードを一括でWHERE句に追加する
    for (int i = 0; i < grpCodeList.size(); i++) {
      DocValueInterface grpCode = context.createValue("GRP_CODE", grpCodeList.get(i));
      orWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCode));
    }
    docWhere.and(orWhere);

  }

  /**
   * Level.01ノード取得
   *
   * @return Level.01ノードデータ
   * @throws Exception
   */
  private DocDbTable getLevel1Childs() throws Exception {
    // isAllCompany is true for a system administrator, for the one company code written into the
    // condition, or when othercompanyselect is on. Failing those, it is true only if the request
    // asks for other-company selection, the account is an administrator and otheruserselect is on.
    // When false, rows are limited to the account's own company code.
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
    String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM" };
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
    // The GRP_CGCD of the first appointed group is looked up and matched against GRP_CODE, so
    // level 1 shows only that company; an empty list skips this filter.
    if (this.getParams().isLimitAppointedGroup() && this.getParams().getGrpCodeList().size() > 0) {
      String grpCgcd = getSvcFacilityGroupV4().getGrpCgcd(this.getParams().getGrpCodeList().get(0));
      DocValueInterface grpCode = context.createValue("GRP_CODE", grpCgcd);
      docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCode));
    }
    // 表示順
    DocOrder docOrder = new DocOrder(dbResFactory);
    // Display order first, then name for ties; every query here uses this ordering.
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

    // Scans every preloaded row and clones matches into the view's six-column layout; because the
    // cache was sorted by DSP_ORDR and GRP_NAMM, the subset keeps that order.
    if (this.allFirstReadData != null) {
      String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM", "GRP_CGCD", "PAR_GRCD", "PAR_CLAS" };
      DocDbTable subsetTable = new DocDbTable(context, "V_GRPCMPORG", cols, false);

      this.allFirstReadData.rowFirst();
      while (!this.allFirstReadData.isEndOfRow()) {
        // A row must first have GRP_CGCD equal to the parent code. With appointed groups, only the
        // row whose GRP_CODE equals the first listed code is kept, and none if the list is empty.
        // Otherwise rows with PAR_CLAS "30" are dropped and rows with null PAR_CLAS are kept.
        // Example: for parent C1, rows (C1, null), (C1, "30") and (C2, null) yield only the first.
        if (this.allFirstReadData.getString("GRP_CGCD").equals(argParentGrpCode)) {
          if (getParams().isLimitAppointedGroup()) {
            if (getParams().getGrpCodeList().size() > 0
                && this.allFirstReadData.getString("GRP_CODE").equals(getParams().getGrpCodeList().get(0))) {
              subsetTable.addRowData();
              // The clone gives the subset its own row object, so changes to returned rows do not
              // reach the cache.
              subsetTable.setRowInfomation((DocDbRowData) this.allFirstReadData.getRowInfomation().clone());
            }
          } else {
            if (this.allFirstReadData.getString("PAR_CLAS") == null
                || !this.allFirstReadData.getString("PAR_CLAS").equals("30")) {
              subsetTable.addRowData();
              subsetTable.setRowInfomation((DocDbRowData) this.allFirstReadData.getRowInfomation().clone());
            }
          }
        }
        this.allFirstReadData.rowNext();
      }

      return subsetTable;
    }

    // テーブル作成
    String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM", "PAR_CLAS", "CHILD_COUNT" };
    // Unlike the cached path, this result carries CHILD_COUNT and lacks GRP_CGCD and PAR_GRCD.
    DocDbTable table = new DocDbTable(context, "V_GRPCMPORG", cols, false);
    // WHERE句
    DocWhere docWhere = new DocWhere(dbResFactory);
    // グループコード（企業コード）
    DocValueInterface grpCgcd = context.createValue("GRP_CGCD", argParentGrpCode);
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCgcd));
    if (getParams().isLimitAppointedGroup()) {
      // 指定グループの先頭のグループコードで絞り込む
      List<String> grpCodeList = null;
      // Only the first appointed code is passed on; with an empty list grpCodeList stays null and
      // addRefine adds no group-code filter.
      if (getParams().getGrpCodeList().size() > 0) {
        grpCodeList = new ArrayList<String>();
        grpCodeList.add(getParams().getGrpCodeList().get(0));
      }
      this.addRefine(docWhere, grpCodeList);
    } else {
      DocWhere parClasWhere = new DocWhere(dbResFactory);
      DocValueInterface parClas = context.createValue("PAR_CLAS", "30");
      // The second comparison, against a PAR_CLAS value created without content, is OR-ed with the
      // not-equal test so that rows with no parent class are kept, as in the cached path.
      parClasWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.NE, parClas));
      parClasWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, context.createValue("PAR_CLAS")));
      // 親クラス
      docWhere.and(parClasWhere);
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
   * A row qualifies when its PAR_GRCD equals the parent code, and rows with null PAR_GRCD are
   * skipped; no company or appointed-group test is made here beyond what limited the preload.
   */
  private DocDbTable getLevel3Childs(String argParentGrpCode) throws Exception {

    if (this.allFirstReadData != null) {
      String[] cols = { "GRP_CODE", "GRP_CLAS", "GRP_NAMM", "GRP_CGCD", "PAR_GRCD", "PAR_CLAS" };
      DocDbTable subsetTable = new DocDbTable(context, "V_GRPCMPORG", cols, false);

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
    DocDbTable table = new DocDbTable(context, "V_GRPCMPORG", cols, false);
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
    // Uses the same visibility rule as getLevel1Childs but no class or appointed-group condition,
    // so the cache holds the visible rows of every level.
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
    DocDbTable table = new DocDbTable(context, "V_GRPCMPORG", cols, false);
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
