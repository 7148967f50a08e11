/*
 * Adds a single my-menu entry, either to the user's T_MYU or, in admin mode, to the admin table
 * T_MYA. create with no key returns a Bean wrapping an empty T_MYU row, and the caller fills in
 * the name and URL. The insert check enforces a per-user entry limit and rejects a URL that is
 * already registered. insertImpl then assigns the next menu number and fixed defaults. The Bean's
 * adminProcessingMode flag selects the table and key columns in both steps; key-based create and
 * update are not supported.
 */
package com.belnonex.pd.svc.mymenu;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcSiteMapMenuV4 extends SvcAbstractDetailV4<SvcSiteMapMenuV4.Bean, Void, IKey> {

  private static final Logger LOGGER = LoggerFactory.getLogger(SvcSiteMapMenuV4.class);
  /**
   * Passed to getInteger as the fallback when the "common/mymenu/max" property is read.
   */
  private static final int MYMENU_MAX_COUNT = 20;

  public SvcSiteMapMenuV4(DocContext argContext) throws Exception {
    super(argContext);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /* implemented abstract method. */

  @Override
  protected final void checkAuthorityForCreate(Void params) throws Exception {
    /* no authority other than permission of service. */
  }

  @Override
  protected final Bean createImpl(Void params) throws Exception {
    // The row always has the T_MYU shape, even in admin mode; insertImpl copies only MYM_NAMM and
    // MEN_RURL out of it.
    DocDbRowData newMyuRow = createEmptyRow("T_MYU");
    return new Bean(newMyuRow);
  }

  @Override
  protected final void checkAuthorityForPreCreate(IKey key) throws Exception {
    /* no authority other than permission of service. */
  }

  @Override
  protected final Bean createImpl(IKey key) throws Exception {
    // Creating from an existing key is not supported.
    throw new UnsupportedOperationException();
  }

  @Override
  protected final void checkAuthorityForPstCreate(Bean bean) throws Exception {
    /* no authority other than permission of service. */
  }

  @Override
  protected final void checkAuthorityForInsert(Bean bean) throws Exception {
    // The limit applies only in user mode: with a max of 20, a user with 19 rows passes and a user
    // with 20 gets POT110-E.
    int count = 0;
    DocValueInterface docValue = getDocContext()
        .createValue("USR_CODE", getDocContext().getAccount().getUserCode());
    DocWhere where = new DocWhere(context);
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
    if (!bean.isAdminProcessingMode()) {
      /* ユーザーマイメニューの場合、最大登録個数のチェックを行う */
      count = getRecCount("T_MYU", where);
      int max = context.getProperty().getInteger("common/mymenu/max", MYMENU_MAX_COUNT);
      if (count >= max) {
        throw new DocAuthorityExceptionV4("POT110-E");
      }
    }
    // ユーザーの同一URL重複チェック
    count = 0;
    // In user mode the duplicate check reuses the USR_CODE filter; in admin mode it is rebuilt on
    // ENT_CODE and GRP_CODE set to the company code. Either way any existing row with the same
    // MEN_RURL throws POT112-E.
    String dupTable = "T_MYU";
    if (bean.isAdminProcessingMode()) {
      dupTable = "T_MYA";
      where = new DocWhere(context);
      where.and(new DocWhereCompare(context, DocWhereCompare.EQ, getDocContext()
          .createValue("ENT_CODE", getDocContext().getAccount().getUserCode())));
      where.and(new DocWhereCompare(context, DocWhereCompare.EQ, getDocContext()
          .createValue("GRP_CODE", getDocContext().getAccount().getCompanyCode())));
    }
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, bean.getMyMenuData().getDocValue("MEN_RURL")));
    count = getRecCount(dupTable, where);
    if (count > 0) {
      throw new DocAuthorityExceptionV4("POT112-E");
    }
  }

  @Override
  protected final boolean insertImpl(Bean bean, DocValueString logMemo) throws Exception {
    // The mode picks both the target table and the column that receives the user code.
    String tableName;
    String code;
    if (bean.isAdminProcessingMode()) {
      tableName = "T_MYA";
      code = "ENT_CODE";
    } else {
      tableName = "T_MYU";
      code = "USR_CODE";
    }
    // ユースケース側で設定する項目
    DocDbTable table = new DocDbTable(getDocContext(), tableName);
    table.addRowData();
    table.setString(code, context.getAccount().getUserCode());

    // 同じグループ、同じユーザの最大のマイメニュー番号を取得
    DocWhere where = new DocWhere(context);
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, table.getDocValue(code)));
    // In admin mode both the new row and the numbering filter are also scoped to the company's
    // GRP_CODE, so numbers run per entry user and group.
    if (bean.isAdminProcessingMode()) {
      table.setString("GRP_CODE", context.getAccount().getCompanyCode());
      where.and(new DocWhereCompare(context, DocWhereCompare.EQ, table.getDocValue("GRP_CODE")));
    }
    String maxMymNumb = getMaxData(tableName, where, "MYM_NUMB");
    // The next number is the current maximum plus one, for example "7" becomes "8"; getMaxData
    // must return decimal integer text, because null or other text makes parseInt throw
    // NumberFormatException.
    maxMymNumb = String.valueOf(Integer.parseInt(maxMymNumb) + 1);
    table.setString("MYM_NUMB", maxMymNumb);
    // コンポーネント内で設定する項目
    table.setString("MYM_CLAS", "2");
    table.setString("DSP_ORDR", "100");
    table.setString("DEF_MFLG", "0");
    // 受け取ったBeanから設定
    table.setString("MYM_NAMM", bean.getMyMenuData().getString("MYM_NAMM"));
    table.setString("MEN_RURL", bean.getMyMenuData().getString("MEN_RURL"));
    int count = insert(table.getRowInfomation(), tableName);
    // Exactly one inserted row is expected; the result is true only when the context holds no
    // messages.
    checkUpdateCount(1, count, tableName);
    return context.isEmptyMessageList();
  }

  @Override
  protected final void checkAuthorityForUpdate(Bean bean) throws Exception {
    /* no authority other than permission of service. */
  }

  @Override
  protected final boolean updateImpl(Bean bean, DocValueString logMemo) throws Exception {
    // Updating is not supported by this service.
    throw new UnsupportedOperationException();
  }

  /**
   * ユースケースクラス。<br>
   *
   */
  public static class Bean implements SvcIBeanV4 {
    private static final long serialVersionUID = 1L;

    /** マイメニューデータ */
    private DocDbRowData myMenuData;
    /** 管理ビルモードの場合 {@code true}。通常ビルモードの場合 {@code false}。 */
    private boolean adminProcessingMode;

    /**
     * Leaves myMenuData null and adminProcessingMode false until the setters are called.
     */
    public Bean() {
    }

    public Bean(DocDbRowData argMyMenuData) {
      this.myMenuData = argMyMenuData;
    }

    public Bean(DocDbRowData argMyMenuData, boolean argAdminProcessingMode) {
      this.myMenuData = argMyMenuData;
      this.adminProcessingMode=argAdminProcessingMode;
    }

    public final boolean isAdminProcessingMode() {
      return adminProcessingMode;
    }

    public final void setAdminProcessingMode(boolean argAdminProcessingMode) {
      adminProcessingMode = argAdminProcessingMode;
    }

    public final DocDbRowData getMyMenuData() {
      return myMenuData;
    }

    public final void setMyMenuData(DocDbRowData argMyMenuData) {
      this.myMenuData = argMyMenuData;
    }

    @Override
    public final void validateForInsert(SvcAbstractComV4 svc) throws Exception {
    }

    @Override
    public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
    }

  }

}
