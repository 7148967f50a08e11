package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.utl.UtlVectorHash;

/**
 * SQL文を作成するクラスです。
 *
 */
public class DocSqlFactory implements DocDbResource {

  /** バッファサイズ */
  private static final int BUF_SIZE = 512;

  /** DB属性ファクトリークラス */
  private DocDbResourceFactory dbResFactory = null;

  /** System Log Writer */
  private DocSysLogWriter sysLog = new DocSysLogWriter();

  /** 共有情報 */
  private DocContext context = null;

  /** 列挙型のドメイングループ1 */
  private static final String[] CODE_GRP_1 = {"US", "GR"};

  /** 列挙型のドメイングループ2 */
  private static final String[] CODE_GRP_2 = {"CF", "DF", "DM", "FF", "FM"};

  /** Cycle */
  private static final String CYCLE = "CYCLE";

  /** No Cycle */
  private static final String NOCYCLE = "NOCYCLE";

  /**
   * コンストラクタ
   *
   * @param context DocContext
   */
  public DocSqlFactory(DocContext context) {
    // ドメイン属性ファクトリークラスの取得
    this.dbResFactory = context.getDbResourceFactory();
    // System Logの取得
    this.sysLog = context.getSysLog();
    this.context = context;
  }

  /**
   * createSelectSql()メソッドです。<br>
   * 検索SQLを発行します。
   *
   * @param dbTable DocDbTable
   * @param tableName テーブル名
   * @param docWhere DocWhereInterface
   * @param docGroup DocGroup
   * @param docOrder DocOrder
   * @return String 検索SQL
   * @throws Exception
   */
  public String createSelectSql(DocDbTable dbTable,
                                String tableName,
                                DocWhereInterface docWhere,
                                DocGroup docGroup,
                                DocOrder docOrder) throws Exception {

    return createSelectSql(dbTable,
                           tableName,
                           docWhere,
                           docGroup,
                           docOrder,
                           false);
  }

  /**
   * createSelectSql()メソッドです。<br>
   * 検索SQLを発行します。
   *
   * @param dbTable DocDbTable
   * @param tableName テーブル名
   * @param docWhere DocWhereInterface
   * @param docGroup DocGroup
   * @param docOrder DocOrder
   * @param isLock boolean ロックするか
   * @return String 検索SQL
   * @throws Exception
   */
  public String createSelectSql(DocDbTable dbTable,
                                String tableName,
                                DocWhereInterface docWhere,
                                DocGroup docGroup,
                                DocOrder docOrder,
                                boolean isLock) throws Exception {

    try {
      // SQL substitutor array
      Object[] obj = getSqlObjects(docWhere, docGroup, docOrder);
      // SQL substitutor values
      Object[] values = new Object[obj.length + 1];
      values[0] = getSqlCol(dbTable);
      values[1] = tableName;
      for (int i = 1; i < obj.length; i++) {
        values[i + 1] = obj[i];
      }
      // SQL文を生成する
      String sqlStr = UtlString.format((String) obj[0], values);
      // クエリの最後に排他ロックをかける場合
      if (isLock
          && (context.getDbType().equals("ORACLE")
              || context.getDbType().equals("MYSQL"))) {
        sqlStr +=
          " "
              + dbResFactory.getDbFmtAttr1(context.getDbType()
                  + "/FMT040");
      }
      return sqlStr;
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of select sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * createUpdateSql()メソッドです。<br>
   * 更新SQLを作成します。
   *
   * @param dbTable 更新対象行情報
   * @param tableName テーブル名
   * @return 更新SQL
   * @throws Exception
   */
  public String createUpdateSql(DocDbTable dbTable, String tableName)
      throws Exception {

    return createUpdateSql(dbTable.getRowInfomation(), tableName);
  }

  /**
   * createUpdateSql()メソッドです。<br>
   * 更新SQLを作成します。
   *
   * @param rowData 更新対象行情報
   * @param tableName テーブル名
   * @return 更新SQL
   * @throws Exception
   */
  public String createUpdateSql(DocDbRowData rowData, String tableName)
      throws Exception {

    StringBuffer colSql = new StringBuffer(BUF_SIZE);
    DocWhere docWhere = new DocWhere(dbResFactory);

    try {
      // 更新SQL作成
      String updateSql = getDbSqlString("/COM100");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        // DocFormInfoInterfaceを取得
        DocFormInfoInterface info = rowData.getTypeInfo(cols[i]);
        // DocValueInterfaceを取得する
        DocValueInterface value = rowData.getDocValue(cols[i]);
        // 主キーの場合
        if (info.isTypeKey()) {
          docWhere.and(new DocWhereCompare(dbResFactory,
                                           DocWhereCompare.EQ,
                                           cols[i],
                                           value));
        } else {
          // カラム=データの形に組み立てる
          String onePair = cols[i] + "=" + value.getDbString();
          if (colSql.length() > 0) {
            colSql.append(",");
          }
          colSql.append(onePair);
        }
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), docWhere.toDbString()};
      // SQL文を生成する
      return UtlString.format(updateSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of update sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * createUpdateSql()メソッドです。<br>
   * 更新SQLを作成します。
   *
   * @param dbTable 更新対象行情報
   * @param tableName テーブル名
   * @param docWhere DocWhereInterface
   * @return 更新SQL
   * @throws Exception
   */
  public String createUpdateSql(DocDbTable dbTable,
                                String tableName,
                                DocWhereInterface docWhere) throws Exception {

    return createUpdateSql(dbTable.getRowInfomation(), tableName, docWhere);
  }

  /**
   * createUpdateSql()メソッドです。<br>
   * 更新SQLを作成します。
   *
   * @param rowData 更新対象行情報
   * @param tableName テーブル名
   * @param docWhere DocWhereInterface
   * @return 更新SQL
   * @throws Exception
   */
  public String createUpdateSql(DocDbRowData rowData,
                                String tableName,
                                DocWhereInterface docWhere) throws Exception {

    if (docWhere == null || ((DocWhere) docWhere).isEmpty()) {
      return createUpdateSql(rowData, tableName);
    }

    StringBuffer colSql = new StringBuffer(BUF_SIZE);

    try {
      // 更新SQL作成
      String updateSql = getDbSqlString("/COM100");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        // DocValueInterfaceを取得する
        DocValueInterface value = rowData.getDocValue(cols[i]);
        // カラム=データの形に組み立てる
        String onePair = cols[i] + "=" + value.getDbString();
        if (colSql.length() > 0) {
          colSql.append(",");
        }
        colSql.append(onePair);
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), docWhere.toDbString()};
      // SQL文を生成する
      return UtlString.format(updateSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of update sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }

  }

  /**
   * createInsertSql()メソッドです。<br>
   * 追加SQLを作成します。
   *
   * @param dbTable 追加行情報
   * @param tableName テーブル名
   * @return 追加SQL
   * @throws Exception
   */
  public String createInsertSql(DocDbTable dbTable, String tableName)
      throws Exception {

    return createInsertSql(dbTable.getRowInfomation(), tableName);
  }

  /**
   * createInsertSql()メソッドです。<br>
   * 追加SQLを作成します。
   *
   * @param rowData 追加行情報
   * @param tableName テーブル名
   * @return 追加SQL
   * @throws Exception
   */
  public String createInsertSql(DocDbRowData rowData, String tableName)
      throws Exception {

    StringBuffer colSql = new StringBuffer(BUF_SIZE);
    StringBuffer valSql = new StringBuffer(BUF_SIZE);

    try {
      // 追加SQL作成
      String insertSql = getDbSqlString("/COM200");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        if (colSql.length() > 0) {
          colSql.append(",");
        }
        if (valSql.length() > 0) {
          valSql.append(",");
        }
        colSql.append(cols[i]);
        valSql.append(rowData.getDocValue(cols[i]).getDbString());
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), valSql.toString()};
      // SQL文を生成する
      return UtlString.format(insertSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of insert sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * createDeleteSql()メソッドです。<br>
   * 削除SQLを作成します。
   *
   * @param dbTable 削除対象行情報
   * @param tableName テーブル名
   * @return 削除SQL
   * @throws Exception
   */
  public String createDeleteSql(DocDbTable dbTable, String tableName)
      throws Exception {

    DocWhere docWhere = new DocWhere(dbResFactory);

    try {
      // 削除SQL作成
      String deleteSql = getDbSqlString("/COM300");
      // カラム情報を取得する
      String[] cols = dbTable.getColumns();
      for (int i = 0; i < cols.length; i++) {
        // DocFormInfoInterfaceを取得
        DocFormInfoInterface info = dbTable.getTypeInfo(cols[i]);
        // 主キーの場合
        if (info.isTypeKey()) {
          // DocValueInterfaceを取得する
          DocValueInterface value = dbTable.getDocValue(cols[i]);
          docWhere.and(new DocWhereCompare(dbResFactory,
                                           DocWhereCompare.EQ,
                                           cols[i],
                                           value));
        }
      }
      // SQL substitutor array
      Object[] obj = {tableName, docWhere.toDbString()};
      // SQL文を生成する
      return UtlString.format(deleteSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of delete sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * createDeleteSql()メソッドです。<br>
   * 削除SQLを作成します。
   *
   * @param tableName テーブル名
   * @param docWhere DocWhere
   * @return 削除SQL
   * @throws Exception
   */
  public String createDeleteSql(String tableName, DocWhereInterface docWhere)
      throws Exception {

    try {
      // 削除SQL作成
      String deleteSql = getDbSqlString("/COM300");
      String sqlStr = null;
      // 条件がある場合
      if (docWhere != null && !((DocWhere) docWhere).isEmpty()) {
        // SQL substitutor array
        Object[] obj = {tableName, docWhere.toDbString()};
        // SQL文を生成する
        sqlStr = UtlString.format(deleteSql, obj);
      } else {
        deleteSql = getDbSqlString("/COM310");
        // SQL substitutor array
        Object[] obj = {tableName};
        // SQL文を生成する
        sqlStr = UtlString.format(deleteSql, obj);
      }
      return sqlStr;
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of delete sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * createRecCountSql()メソッドです。<br>
   * レコード件数SQLを作成します。<br>
   *
   * @param tableName テーブル名
   * @param docWhere 検索条件
   * @param docGroup グループ化パラメータ
   * @return レコード件数SQL
   * @throws Exception
   */
  public String createRecCountSql(String tableName,
                                  DocWhereInterface docWhere,
                                  DocGroup docGroup) throws Exception {

    try {
      // SQL substitutor array
      Object[] obj = getSqlObjects(docWhere, docGroup, null);
      // SQL substitutor values
      Object[] ctObj = new Object[obj.length + 1];
      ctObj[0] = "count(*) as DATACOUNT";
      ctObj[1] = tableName;
      for (int i = 1; i < obj.length; i++) {
        ctObj[i + 1] = obj[i];
      }
      // SQL文を生成する
      return UtlString.format((String) obj[0], ctObj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of record count sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * createMaxDataSql()メソッドです。<br>
   * 最大値取得SQLを発行します。
   *
   * @param tableName テーブル名
   * @param docWhere 検索条件
   * @param item カラム名
   * @return 最大値取得SQL
   * @throws Exception
   */
  public String createMaxDataSql(String tableName,
                                 DocWhereInterface docWhere,
                                 String item) throws Exception {
    try {
      // SQL substitutor array
      Object[] obj = getSqlObjects(docWhere, null, null);
      // SQL substitutor values
      Object[] ctObj = new Object[obj.length + 1];
      ctObj[0] =
        "max(" + tableName + "." + item + ") as "
            + item;
      ctObj[1] = tableName;
      for (int i = 1; i < obj.length; i++) {
        ctObj[i + 1] = obj[i];
      }
      // SQL文を生成する
      return UtlString.format((String) obj[0], ctObj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of maximum data sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * createMinDataSql()メソッドです。<br>
   * 最少値取得SQLを発行します。
   *
   * @param tableName テーブル名
   * @param docWhere 検索条件
   * @param item カラム名
   * @return 最少値取得SQL
   * @throws Exception
   */
  public String createMinDataSql(String tableName,
                                 DocWhereInterface docWhere,
                                 String item) throws Exception {
    try {
      // SQL substitutor array
      Object[] obj = getSqlObjects(docWhere, null, null);
      // SQL substitutor values
      Object[] ctObj = new Object[obj.length + 1];
      ctObj[0] =
        "min(" + tableName + "." + item + ") as "
            + item;
      ctObj[1] = tableName;
      for (int i = 1; i < obj.length; i++) {
        ctObj[i + 1] = obj[i];
      }
      // SQL文を生成する
      return UtlString.format((String) obj[0], ctObj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of minimum value sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * getSqlObjects()メソッドです。<br>
   * SQL文に必要なオブジェクトを返します。
   *
   * @param docWhere DocWhereInterface
   * @param docGroup DocGroup
   * @param docOrder DocOrder
   * @return SQL文のオブジェクト
   * @throws Exception SQL作成失敗
   */
  private Object[] getSqlObjects(DocWhereInterface docWhere,
                                 DocGroup docGroup,
                                 DocOrder docOrder) throws Exception {
    // Object
    Object[] obj = (Object[]) null;
    // WHEREが有効かどうか
    boolean where = true;
    if (docWhere == null || ((DocWhere) docWhere).isEmpty()) {
      where = false;
    }
    // GROUPが有効かどうか
    boolean group = true;
    if (docGroup == null || docGroup.isEmpty()) {
      group = false;
    }
    // ORDERが有効かどうか
    boolean order = true;
    if (docOrder == null || docOrder.isEmpty()) {
      order = false;
    }
    // SQLテンプレートの取得
    if (!where && !group && !order) {
      Object[] values =
        {getDbSqlString("/COM010")};
      obj = values;
    } else if (where && !group && !order) {
      Object[] values =
        {getDbSqlString("/COM020"),
             docWhere.toDbString()};
      obj = values;
    } else if (!where && group && !order) {
      Object[] values =
        {getDbSqlString("/COM050"),
             docGroup.toDbString()};
      obj = values;
    } else if (!where && !group && order) {
      Object[] values =
        {getDbSqlString("/COM040"),
             docOrder.toDbString()};
      obj = values;
    } else if (where && !group && order) {
      Object[] values =
      {getDbSqlString("/COM030"),
           docWhere.toDbString(),
           docOrder.toDbString()};
      obj = values;
    } else if (where && group && !order) {
      Object[] values =
      {getDbSqlString("/COM060"),
           docWhere.toDbString(),
           docGroup.toDbString()};
      obj = values;
    } else if (where && group && order) {
      Object[] values =
      {getDbSqlString("/COM070"),
           docWhere.toDbString(),
           docGroup.toDbString(),
           docOrder.toDbString()};
      obj = values;
    } else if (!where && group && order) {
      Object[] values =
      {getDbSqlString("/COM080"),
           docGroup.toDbString(),
           docOrder.toDbString()};
      obj = values;
    }
    return obj;
  }

  /**
   * getSqlCol()メソッドです。<br>
   * DocDbTableからSQL文のカラム並びを取得します。
   *
   * @param dbTable DocDbTable
   * @return String カラム並び
   */
  private String getSqlCol(DocDbTable dbTable) {
    return getSqlCol(dbTable, null);
  }

  /**
   * getSqlCol()メソッドです。<br>
   * DocDbTableからSQL文のカラム並びを取得します。
   *
   * @param dbTable DocDbTable
   * @param tableName テーブル名
   * @return String カラム並び
   */
  private String getSqlCol(DocDbTable dbTable, String tableName) {
    String[] cols = dbTable.getSelectColumns();
    StringBuffer colSql = new StringBuffer(BUF_SIZE);
    for (int i = 0; i < cols.length; i++) {
      if (colSql.length() > 0) {
        colSql.append(",");
      }
      if ("SQL_RECORD_COUNT".equals(cols[i])) {
        colSql.append("count(*) as SQL_RECORD_COUNT");
      } else {
        if (tableName == null) {
          colSql.append(cols[i]);
        } else {
          if (tableName.length() == 0) {
            colSql.append(cols[i]);
          } else {
            colSql.append(tableName + "." + cols[i]);
          }
        }
      }
    }
    return colSql.toString();
  }

  /**
   * getDbSqlString()メソッドです。<br>
   * SQL文を取得します。
   *
   * @param key
   * @return SQL文
   * @throws Exception
   */
  private String getDbSqlString(String key) throws Exception {

    return dbResFactory.getDbSqlResource(key);
  }
  
  /**
   * 概  要 ： SELECT分作成
   * 説  明 ： テーブルから条件に合ったデータを取得するSQLを作成する。
   *            内部処理結合キーの部分はつながるテーブルの指定を埋め込む<br>
   *
   * @param  dbTable           DocDbTable       テーブル情報
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface 条件パラメータ
   * @param  docGroup          DocGroup         グループ化パラメータ
   * @param  docOrder          DocOrder         並び替えパラメータ
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsSelectSql(DocDbTable dbTable,
                                        String tableName,
                                        DocWhereInterface docWhere,
                                        DocGroup docGroup,
                                        DocOrder docOrder)
    throws Exception
  {
    return createPsSelectSql(dbTable, tableName, docWhere, docGroup, docOrder, false, false);
  }
  
  /**
   * 概  要 ： SELECT分作成
   * 説  明 ： テーブルから条件に合ったデータを取得するSQLを作成する。
   *            内部処理結合キーの部分はつながるテーブルの指定を埋め込む<br>
   *
   * @param  dbTable           DocDbTable       テーブル情報
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface 条件パラメータ
   * @param  docGroup          DocGroup         グループ化パラメータ
   * @param  docOrder          DocOrder         並び替えパラメータ
   * @param  isLock            boolean          ロック判定情報
   * @param  isDistinct        boolean          Distinct判定
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsSelectSql(DocDbTable dbTable,
                                        String tableName,
                                        DocWhereInterface docWhere,
                                        DocGroup docGroup,
                                        DocOrder docOrder,
                                        boolean isLock,
                                        boolean isDistinct)
    throws Exception
  {
    try {
      String innerJoinAdd = "";
      // 内部処理結合の条件が指定された場合 -- 内部処理結合の場合のみキーをあてはめる
      if (docWhere instanceof DocWhere) {
        // つなぐテーブル情報を取得
        DocWhereItem item = ((DocWhere)docWhere).getInnerJoin(null);
        if (item != null) {
          // 内部処理結合で追加した条件パラメータをWhere情報として追加
          ((DocWhere)docWhere).getInnerParams().addAll(item.getParameter());
          // WHERE句
          innerJoinAdd = item.getWhere().toPsDbString();
          // 条件中の「内部処理結合」キーを「テーブル名」に置き換え
          ((DocWhere)docWhere).changeKeyInnerJoin(null, tableName);
        }
      }
      // データを格納したSQL substitutor array
      Object[] obj = getPsSqlObjects(docWhere, docGroup, docOrder, isDistinct);
      // SQL文に値を設定するためにカラム数を設定
      Object[] values = new Object[obj.length + 1];
      if (innerJoinAdd.length() > 0) {
        values[0] = getSqlCol(dbTable, tableName);
      } else {    
        values[0] = getSqlCol(dbTable);
      }
      // ロックの指定がありかつSQL Serverの場合、テーブル名の後にロック指定を付ける
      if (isLock
          && context.getDbType().equals("SQLSERVER")) {
        values[1] =
          tableName + innerJoinAdd + " "
              + dbResFactory.getDbFmtAttr1(context.getDbType()
                  + "/FMT040") + " ";
      } else {
        values[1] = tableName + innerJoinAdd;
      }

      // SQL文に値を設定
      for (int i = 1; i < obj.length; i++) {
        values[i + 1] = obj[i];
      }

      String sqlStr = UtlString.format((String) obj[0], values);

      // クエリの最後に排他ロックをかける場合
      if (isLock
          && (context.getDbType().equals("ORACLE")
              || context.getDbType().equals("MYSQL"))) {
        sqlStr += " "
            + dbResFactory.getDbFmtAttr1(context.getDbType()
                + "/FMT040");
      }
      return sqlStr;
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of select sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： UPDATE分作成
   * 説  明 ：DBから取得した一行を表すクラスからupdate表を作成する。
   *            WHERE句のバインドパラメータも作成<br>
   *
   * @param  dbTable           DocDbTable       テーブル情報
   * @param  tableName         String           テーブル名
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsUpdateSql(DocDbTable dbTable, String tableName)
    throws Exception
  {
    return createPsUpdateSql(dbTable.getRowInfomation(), tableName);
  }

  /**
   * 概  要 ： UPDATE分作成
   * 説  明 ：DBから取得した一行を表すクラスからupdate表を作成する。
   *            WHERE句のバインドパラメータも作成<br>
   *
   * @param  rowData           DocDbRowData     行情報
   * @param  tableName         String           テーブル名
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsUpdateSql(DocDbRowData rowData, String tableName)
      throws Exception
  {

    StringBuffer colSql = new StringBuffer(BUF_SIZE);
    DocWhere docWhere = new DocWhere(dbResFactory);

    try {
      // 更新SQL作成
      String updateSql =
          getDbSqlString("/COM100");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      // テーブル構成情報を取得
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        // DocFormInfoInterfaceを取得
        DocFormInfoInterface info = rowData.getTypeInfo(cols[i]);
        // DocValueInterfaceを取得する
        DocValueInterface value = rowData.getDocValue(cols[i]);
        // 主キーの場合
        if (info.isTypeKey()) {
          docWhere.and(new DocWhereCompare(dbResFactory,
                                           DocWhereCompare.EQ,
                                           cols[i],
                                           value));
        } else {
          // カラム=データの形に組み立てる
          String onePair = cols[i] + "=" + "?";
          // カラムが存在する場合、Setパラメータ文字列に","を追加
          if (colSql.length() > 0) {
            colSql.append(", ");
          }
          colSql.append(onePair);
        }
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), docWhere.toPsDbString()};
      // SQL文を生成する
      return UtlString.format(updateSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of update sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： UPDATE分作成(引数にWhere分指定版)
   * 説  明 ：DBから取得した一行を表すクラスからupdate表を作成する。
   *            WHERE句もバインドパラメータで作成<br>
   *
   * @param  dbTable           DocDbTable       テーブル情報
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface   where分パラメータByQuery
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsUpdateSql(DocDbTable dbTable,
                                        String tableName,
                                        DocWhereInterface docWhere)
    throws Exception
  {
    return createPsUpdateSql(dbTable.getRowInfomation(), tableName, docWhere);
  }

  /**
   * 概  要 ： UPDATE分作成(引数にWhere分指定版)
   * 説  明 ：DBから取得した一行を表すクラスからupdate表を作成する。
   *            WHERE句もバインドパラメータで作成<br>
   *
   * @param  rowData           DocDbRowData     行情報
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface   where分パラメータByQuery
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsUpdateSql(DocDbRowData rowData,
                                        String tableName,
                                        DocWhereInterface docWhere)
    throws Exception
  {

    if (docWhere == null || ((DocWhere)docWhere).isEmpty()) {
      return createPsUpdateSql(rowData, tableName);
    }

    StringBuffer colSql = new StringBuffer(BUF_SIZE);

    try {
      // 更新SQL作成 - COM100
      String updateSql =
          getDbSqlString("/COM100");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      // テーブル構成情報を取得
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        // カラム=データの形に組み立てる
        String onePair = cols[i] + "=" + "?";
        // カラムが存在する場合、Setパラメータ文字列に","を追加
        if (colSql.length() > 0) {
          colSql.append(", ");
        }
        colSql.append(onePair);
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), docWhere.toPsDbString()};
      // SQL文を生成する
      return UtlString.format(updateSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of update sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }

  }
  
  /**
   * 概  要 ： UPDATE分作成(引数にWhere分指定版)
   * 説  明 : Key項目を更新列から除外する<br>
   *
   * @param  rowData           DocDbRowData     行情報
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface   where分パラメータByQuery
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsUpdateSqlRemoveKey(DocDbRowData rowData,
                                                 String tableName,
                                                 DocWhereInterface docWhere)
    throws Exception
  {

    if (docWhere == null || ((DocWhere)docWhere).isEmpty()) {
      return createPsUpdateSql(rowData, tableName);
    }

    StringBuffer colSql = new StringBuffer(BUF_SIZE);

    try {
      // 更新SQL作成 - COM100
      String updateSql =
          getDbSqlString("/COM100");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      // テーブル構成情報を取得
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      boolean typeKey = false;
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        typeKey = Boolean.valueOf((String)distCols.elementAt(cols[i]));
        if (!typeKey) {
          // カラム=データの形に組み立てる
          String onePair = cols[i] + "=" + "?";
          // カラムが存在する場合、Setパラメータ文字列に","を追加
          if (colSql.length() > 0) {
            colSql.append(", ");
          }
          colSql.append(onePair);
        }
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), docWhere.toPsDbString()};
      // SQL文を生成する
      return UtlString.format(updateSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of update sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }
  /**
   * 概  要 ： 複数件のUPDATE分作成(引数にWhere分指定版)
   * 説  明 ：DBから取得した一行を表すクラスからupdate表を作成する。
   *            WHERE句もバインドパラメータで作成<br>
   *
   * @param  rowData           DocDbRowData     行情報
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface   where分パラメータByQuery
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsUpdateMultiSql(DocDbRowData rowData,
                                             String tableName,
                                             DocWhereInterface docWhere)
    throws Exception
  {

    if (docWhere == null || ((DocWhere)docWhere).isEmpty()) {
      return createPsUpdateSql(rowData, tableName);
    }

    StringBuffer colSql = new StringBuffer(BUF_SIZE);

    try {
      // 更新SQL作成 - COM110
      String updateSql =
        getDbSqlString("/COM110");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      // テーブル構成情報を取得
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        // カラム=データの形に組み立てる
        String onePair = cols[i] + "=" + "?";
        // カラムが存在する場合、Setパラメータ文字列に","を追加
        if (colSql.length() > 0) {
          colSql.append(", ");
        }
        colSql.append(onePair);
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), docWhere.toPsDbString()};
      // SQL文を生成する
      return UtlString.format(updateSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of update sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }

  }
  /**
   * 概  要 ： 複数件のUPDATE分作成(引数にWhere分指定版)
   * 説  明 : Key項目を更新列から除外する<br>
   *
   * @param  rowData           DocDbRowData     行情報
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface   where分パラメータByQuery
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsUpdateMultiSqlRemoveKey(DocDbRowData rowData,
                                                      String tableName,
                                                      DocWhereInterface docWhere)
    throws Exception
  {

    if (docWhere == null || ((DocWhere)docWhere).isEmpty()) {
      return createPsUpdateSql(rowData, tableName);
    }

    StringBuffer colSql = new StringBuffer(BUF_SIZE);

    try {
      // 更新SQL作成 - COM110
      String updateSql =
        getDbSqlString("/COM110");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      // テーブル構成情報を取得
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      boolean typeKey = false;
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        typeKey = Boolean.valueOf((String)distCols.elementAt(cols[i]));
        if (!typeKey) {
          // カラム=データの形に組み立てる
          String onePair = cols[i] + "=" + "?";
          // カラムが存在する場合、Setパラメータ文字列に","を追加
          if (colSql.length() > 0) {
            colSql.append(", ");
          }
          colSql.append(onePair);
        }
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), docWhere.toPsDbString()};
      // SQL文を生成する
      return UtlString.format(updateSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of update sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }

  }

  /**
   * 概  要 ： INSERT分作成
   * 説  明 ！DBから取得した一行を表すクラスからinsert表を作成する。
   *            VALUES句のバインドパラメータも作成<br>
   *
   * @param  dbTable           DocDbTable       テーブル情報
   * @param  tableName         String           テーブル名
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsInsertSql(DocDbTable dbTable, String tableName)
      throws Exception
  {

    return createPsInsertSql(dbTable.getRowInfomation(), tableName);
  }

  /**
   * 概  要 ： INSERT分作成
   * 説  明 ！DBから取得した一行を表すクラスからinsert表を作成する。
   *            VALUES句のバインドパラメータも作成<br>
   *
   * @param  rowData           DocDbRowData     行情報
   * @param  tableName         String           テーブル名
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsInsertSql(DocDbRowData rowData, String tableName)
      throws Exception
  {

    StringBuffer colSql = new StringBuffer(BUF_SIZE);
    StringBuffer valSql = new StringBuffer(BUF_SIZE);

    try {
      // 追加SQL作成
      String insertSql =
          getDbSqlString("/COM200");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        // カラムが存在する場合、各パラメータ文字列に「,」を追加
        if (colSql.length() > 0) {
          colSql.append(", ");
        }
        if (valSql.length() > 0) {
          valSql.append(", ");
        }
        colSql.append(cols[i]);
        valSql.append("?");
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), valSql.toString()};
      // SQL文を生成する
      return UtlString.format(insertSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of insert sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： DELETE分作成
   * 説  明 ： DocDbTableの主キー項目でDELETE対象を限定し、DELETE文の作成を行う <br>
   *
   * @param  dbTable           DocDbTable       テーブル情報
   * @param  tableName         String           テーブル名
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String createPsDeleteSql(DocDbTable dbTable, String tableName)
      throws Exception
  {

    DocWhere docWhere = new DocWhere(dbResFactory);

    try {
      // 削除SQL作成
      String deleteSql =
          getDbSqlString("/COM300");
      // カラム情報を取得する
      String[] cols = dbTable.getColumns();
      // 検索条件文字列に各キーを「AND」で追加
      for (int i = 0; i < cols.length; i++) {
        // DocFormInfoInterfaceを取得
        DocFormInfoInterface info = dbTable.getTypeInfo(cols[i]);
        // 主キーの場合
        if (info.isTypeKey()) {
          // DocValueInterfaceを取得する
          DocValueInterface value = dbTable.getDocValue(cols[i]);
          docWhere.and(new DocWhereCompare(dbResFactory,
                                           DocWhereCompare.EQ,
                                           cols[i],
                                           value));
        }
      }
      // SQL substitutor array
      Object[] obj = {tableName, docWhere.toPsDbString()};
      // SQL文を生成する
      return UtlString.format(deleteSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of delete sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： DELETE分作成
   * 説  明 ： 検索パラメータでDELETE対象を限定し、DELETE文の作成を行う。
   *            条件がない場合は全件削除のSQLを作成する <br>
   *
   * @param  tableName         String                  テーブル名
   * @param  docWhere          DocWhereInterface docWhere検索パラメータ
   *
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String createPsDeleteSql(String tableName,
                                        DocWhereInterface docWhere)
    throws Exception
  {

    try {
      // 削除SQL作成
      String deleteSql =
          getDbSqlString("/COM300");
      String sqlStr = null;
      // 条件がある場合
      if (docWhere != null && !((DocWhere)docWhere).isEmpty()) {
        // SQL substitutor array
        Object[] obj = {tableName, docWhere.toPsDbString()};
        // SQL文を生成する
        sqlStr = UtlString.format(deleteSql, obj);
      } else {
        deleteSql =
            getDbSqlString("/COM310");
        // SQL substitutor array
        Object[] obj = {tableName};
        // SQL文を生成する
        sqlStr = UtlString.format(deleteSql, obj);
      }
      return sqlStr;
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of delete sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： テーブルレコード数取得SQL発行
   * 説  明 ： 検索条件、グループを指定して、テーブルの件数を取得するSQLを作成する。 <br>
   *
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface 検索パラメータ
   * @param  docGroup          DocGroup         グループパラメータ
   *
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String createPsRecCountSql(String tableName,
                                          DocWhereInterface docWhere,
                                          DocGroup docGroup)
    throws Exception
  {

    try {
      String innerJoinAdd = "";
      // 内部処理結合の条件が指定された場合 -- 内部処理結合の場合のみキーをあてはめる
      if (docWhere instanceof DocWhere) {
        // つなぐテーブル情報を取得
        DocWhereItem item = ((DocWhere)docWhere).getInnerJoin(null);
        if (item != null) {
          // 内部処理結合で追加した条件パラメータをWhere情報として追加
          ((DocWhere)docWhere).getInnerParams().addAll(item.getParameter());
          // WHERE句
          innerJoinAdd = item.getWhere().toPsDbString();
          // 条件中の「内部処理結合」キーを「テーブル名」に置き換え
          ((DocWhere)docWhere).changeKeyInnerJoin(null, tableName);
        }
      }
      
      // データを格納したObject
      Object[] obj = getPsSqlObjects(docWhere, docGroup, null);
      // SQL文に値を設定するためにカラム数を設定
      Object[] ctObj = new Object[obj.length + 1];
      ctObj[0] = "count(*) as DATACOUNT";
      // テーブル名
      ctObj[1] = tableName + innerJoinAdd;
      // SQL文に値を設定
      for (int i = 1; i < obj.length; i++) {
        ctObj[i + 1] = obj[i];
      }
      // SQL文を生成する
      return UtlString.format((String) obj[0], ctObj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of record count sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： 最大値取得SQL発行
   * 説  明 ： テーブルの指定カラムの最大値を取得するSQLを作成する。 <br>
   *
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface 条件パラメータ
   * @param  item              String           カラム名
   *
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String createPsMaxDataSql(String tableName,
                                        DocWhereInterface docWhere,
                                        String item)
    throws Exception
  {

    try {
      // SQL substitutor array
      Object[] obj = getPsSqlObjects(docWhere, null, null);
      // SQL substitutor values
      Object[] ctObj = new Object[obj.length + 1];
      ctObj[0] = "max(" + tableName + "." + item + ") as " + item;
      ctObj[1] = tableName;
      for (int i = 1; i < obj.length; i++) {
        ctObj[i + 1] = obj[i];
      }
      // SQL文を生成する
      return UtlString.format((String) obj[0], ctObj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of maximum data sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： 最少値取得SQL発行
   * 説  明 ： テーブルの指定カラムの最少値を取得するSQLを作成する。 <br>
   *
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface 条件パラメータ
   * @param  item              String           カラム名
   *
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String createPsMinDataSql(String tableName,
                                        DocWhereInterface docWhere,
                                        String item)
    throws Exception
  {

    try {
      // SQL substitutor array
      Object[] obj = getPsSqlObjects(docWhere, null, null);
      // SQL substitutor values
      Object[] ctObj = new Object[obj.length + 1];
      ctObj[0] = "min(" + tableName + "." + item + ") as " + item;
      ctObj[1] = tableName;
      for (int i = 1; i < obj.length; i++) {
        ctObj[i + 1] = obj[i];
      }
      // SQL文を生成する
      return UtlString.format((String) obj[0], ctObj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of minimum value sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： 合計値取得SQL発行
   * 説  明 ： テーブルの指定カラムの合計値を取得するSQLを作成する。 <br>
   *
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface 条件パラメータ
   * @param  item              String           カラム名
   *
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String createPsSumDataSql(String tableName,
                                        DocWhereInterface docWhere,
                                        String item)
    throws Exception
  {

    try {
      // SQL substitutor array
      Object[] obj = getPsSqlObjects(docWhere, null, null);
      // SQL substitutor values
      Object[] ctObj = new Object[obj.length + 1];
      ctObj[0] = "sum(" + tableName + "." + item + ") as " + item;
      ctObj[1] = tableName;
      for (int i = 1; i < obj.length; i++) {
        ctObj[i + 1] = obj[i];
      }
      // SQL文を生成する
      return UtlString.format((String) obj[0], ctObj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of summary value sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： 
   * 説  明 ： SQL文に必要なオブジェクトを返します。<br>
   *
   * @param  docWhere          DocWhereInterface 条件パラメータ
   * @param  docGroup          DocGroup         グループ化パラメータ
   * @param  docOrder          DocOrder         並び替えパラメータ
   *
   * @return SQL文のオブジェクト
   *
   * @throws Exception SQL作成失敗
   */
  private Object[] getPsSqlObjects(DocWhereInterface docWhere,
                                 DocGroup docGroup,
                                 DocOrder docOrder)
    throws Exception
  {
    return getPsSqlObjects(docWhere, docGroup, docOrder, false);
  }
  
  /**
   * 概  要 ： 
   * 説  明 ： SQL文に必要なオブジェクトを返します。<br>
   *
   * @param  docWhere          DocWhereInterface 条件パラメータ
   * @param  docGroup          DocGroup         グループ化パラメータ
   * @param  docOrder          DocOrder         並び替えパラメータ
   * @param  isDistinct        boolean          Distinct判定
   * @return SQL文のオブジェクト
   *
   * @throws Exception SQL作成失敗
   */
  private Object[] getPsSqlObjects(DocWhereInterface docWhere,
                                 DocGroup docGroup,
                                 DocOrder docOrder,
                                 boolean isDistinct)
    throws Exception
  {
    // Object
    Object[] obj = (Object[])null;
    // 使用SQLリソース
    String res = null;
    // WHEREが有効かどうか
    boolean where = true;
    if (docWhere == null || ((DocWhere)docWhere).isEmpty()) {
      where = false;
    }
    // GROUPが有効かどうか
    boolean group = true;
    if (docGroup == null || docGroup.isEmpty()) {
      group = false;
    }
    // ORDERが有効かどうか
    boolean order = true;
    if (docOrder == null || docOrder.isEmpty()) {
      order = false;
    }
    // SQLテンプレートの取得
    if (!where && !group && !order) {
      if (isDistinct) {
        res = "/COMD10";
      } else {
        res = "/COM010";
      }     
      Object[] values =
        {getDbSqlString(res)};
      obj = values;
    } else if (where && !group && !order) {
      if (isDistinct) {
        res = "/COMD20";
      } else {
        res = "/COM020";
      }
      Object[] values =
        {getDbSqlString(res),
             docWhere.toPsDbString()};
      obj = values;
    } else if (!where && group && !order) {
      if (isDistinct) {
        res = "/COMD50";
      } else {
        res = "/COM050";
      }
      Object[] values =
        {getDbSqlString(res),
             docGroup.toDbString()};
      obj = values;
    } else if (!where && !group && order) {
      if (isDistinct) {
        res = "/COMD40";
      } else {
        res = "/COM040";
      }
      Object[] values =
        {getDbSqlString(res),
             docOrder.toDbString()};
      obj = values;
    } else if (where && !group && order) {
      if (isDistinct) {
        res = "/COMD30";
      } else {
        res = "/COM030";
      }
      Object[] values =
      {getDbSqlString(res),
           docWhere.toPsDbString(),
           docOrder.toDbString()};
      obj = values;
    } else if (where && group && !order) {
      if (isDistinct) {
        res = "/COMD60";
      } else {
        res = "/COM060";
      }
      Object[] values =
      {getDbSqlString(res),
           docWhere.toPsDbString(),
           docGroup.toDbString()};
      obj = values;
    } else if (where && group && order) {
      if (isDistinct) {
        res = "/COMD70";
      } else {
        res = "/COM070";
      }
      Object[] values =
      {getDbSqlString(res),
           docWhere.toPsDbString(),
           docGroup.toDbString(),
           docOrder.toDbString()};
      obj = values;
    } else if (!where && group && order) {
      if (isDistinct) {
        res = "/COMD80";
      } else {
        res = "/COM080";
      }
      Object[] values =
      {getDbSqlString(res),
           docGroup.toDbString(),
           docOrder.toDbString()};
      obj = values;
    }
    return obj;
  }
  
  /**
   * 概  要 ： 
   * 説  明 ： テーブルレコード数取得SQL発行(Distinct対応版)<br>
   *
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface 検索パラメータ
   * @param  docGroup          DocGroup         グループパラメータ
   * @param  distinctCols      String[]         Distinct対象カラム（nullの場合はキー項目）
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String createPsDistinctRecCountSql(String tableName,
      DocWhereInterface docWhere,
      DocGroup docGroup, String[] distinctCols)
  throws Exception {

    try {
      // 検索対象項目
      DocDbTable table = null;
      if (distinctCols == null) {
        table = new DocDbTable(context, tableName);
        table = new DocDbTable(context, table.getKeyColumns());
      } else {
        table = new DocDbTable(context, distinctCols);
      }
      // 作成済みのパラメータを使用してdistinct指定のSQL発行
      String disSql = createPsSelectSql(table, tableName, docWhere, docGroup, null, false, true);
      // SQL substitutor values
      Object[] ctObj = new Object[2];
      ctObj[0] = "count(*) as DATACOUNT";

      ctObj[1] = disSql;
      String fmt = getDbSqlString("/COMD90");
      // SQL文を生成する
      return UtlString.format(fmt, ctObj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of record count sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： シーケンスの次の値取得SQL発行
   * 説  明 ： シーケンスの次の値を取得するSQLを作成する。 <br>
   *
   * @param  sequenceName        String           シーケンス名
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String createSequenceValueSql(String sequenceName)
      throws Exception {

    try {
      Object[] ctObj;
      // SQL substitutor array
      Object[] obj = getSqlObjects(null, null, null);
      ctObj = new Object[obj.length + 1];
      ctObj[0] = "S_" + sequenceName + ".NEXTVAL as SEQVAL";
      ctObj[1] = "DUAL";
      // SQL文を生成する
      return UtlString.format((String) obj[0], ctObj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of sequence sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： シーケンス情報取得SQL発行
   * 説  明 ： USER_SEQUENCESからシーケンスの指定項目を取得するSQLを作成する。 <br>
   *
   * @param  sequenceName        String           シーケンス名
   * @param  itemName            String           シーケンスの項目名
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String getUserSequenceValueSql(String sequenceName,
                                              String itemName)
      throws Exception {

    try {
      Object[] ctObj;
      // SQL substitutor array
      Object[] obj = getSqlObjects(null, null, null);
      ctObj = new Object[obj.length + 1];
      ctObj[0] = itemName + " as SEQVAL";
      ctObj[1] =
        "USER_SEQUENCES where SEQUENCE_NAME = " + "'S_" + sequenceName + "'";
      // SQL文を生成する
      return UtlString.format((String) obj[0], ctObj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of sequence sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： シーケンス操作SQL発行
   * 説  明 ： シーケンス操作用のSQLを発行する。 <br>
   *
   * @param  sequenceName        String           シーケンス名
   * @param  num                 int              操作数値
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String getAlterUserSequenceSql(String sequenceName, int num)
      throws Exception {

    try {
      String sql = null;
      sql = "ALTER SEQUENCE " + "S_" + sequenceName + " INCREMENT BY " + num;
      return sql;
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of sequence sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： シーケンス操作SQL発行
   * 説  明 ： シーケンス削除用のSQLを発行する。 <br>
   *
   * @param  sequenceName        String           シーケンス名
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String getDropSequenceSql(String sequenceName) throws Exception {

    try {
      String sql = null;
      sql = "DROP SEQUENCE " + "S_" + sequenceName;
      return sql;
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of sequence sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： シーケンス作成SQL発行
   * 説  明 ： シーケンス作成用のSQLを発行する。 <br>
   *
   * @param  sequenceName        String           シーケンス名
   * @param  startNum            long             開始値
   * @param  incrementNum        int              インクリメント数値
   * @param  isCycle             boolean          CYCLE値
   * @return SQL文字列
   *
   * @throws Exception
   */
  public final String getCreateSequenceSql(String sequenceName,
                                           long startNum,
                                           int incrementNum,
                                           boolean isCycle)
      throws Exception {

    try {
      String maxValue = null;
      for (String key : CODE_GRP_1) {
        if (key.equals(sequenceName)) {
          maxValue = "99999999";
          break;
        }
      }
      for (String key : CODE_GRP_2) {
        if (key.equals(sequenceName)) {
          maxValue = "999999999999";
          break;
        }
      }

      String cycle = NOCYCLE;
      if (isCycle) {
        cycle = CYCLE;
      }
      String sql = null;
      sql =
          "CREATE SEQUENCE " + "S_" + sequenceName + " START WITH " + startNum
              + " INCREMENT BY " + incrementNum
              + (maxValue != null ? " MAXVALUE " + maxValue : "") + " "
              + cycle;
      return sql;
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of sequence sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }

  /**
   * 概  要 ： INSERT分作成(バイナリ対応版)
   * 説  明 ： OracleのBLOB項目にはEMPTY_BLOB()相当の書式を設定し、
   *            その他の項目はバインドパラメータで作成<br>
   *
   * @param  rowData           DocDbRowData     行情報
   * @param  tableName         String           テーブル名
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsInsertBinarySql(DocDbRowData rowData,
                                            String tableName)
    throws Exception
  {

    StringBuffer colSql = new StringBuffer(BUF_SIZE);
    StringBuffer valSql = new StringBuffer(BUF_SIZE);

    try {
      // 追加SQL作成
      String insertSql =
          getDbSqlString("/COM200");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        // カラムが存在する場合、各パラメータ文字列に「,」を追加
        if (colSql.length() > 0) {
          colSql.append(", ");
        }
        if (valSql.length() > 0) {
          valSql.append(", ");
        }
        colSql.append(cols[i]);
        // バイナリの場合EMPTY_BLOB()に設定
        if (rowData.getDocValue(cols[i]) instanceof DocValueBlobV4
            && context.getDbType().equals("ORACLE")) {
          // EMPTY_BLOB()を取得
          valSql.append(dbResFactory.getDbFmtAttr1(context.getDbType()
              + "/FMT050"));
        } else {
          valSql.append("?");
        }
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), valSql.toString()};
      // SQL文を生成する
      return UtlString.format(insertSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of insert sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }
  }
  
  /**
   * 概  要 ： UPDATE分作成(引数にWhere分指定版)
   * 説  明 ：DBから取得した一行を表すクラスからupdate表を作成する。
   *            WHERE句のバインドパラメータも作成<br>
   * @param  rowData           DocDbRowData     行情報
   * @param  tableName         String           テーブル名
   * @param  docWhere          DocWhereInterface   where分パラメータByQuery
   * @return SQL文字列
   * @throws Exception
   */
  public final String createPsUpdateBinarySql(DocDbRowData rowData,
                                              String tableName,
                                              DocWhereInterface docWhere)
    throws Exception
  {

    StringBuffer colSql = new StringBuffer(BUF_SIZE);

    try {
      // 更新SQL作成 - COM100
      String updateSql =
        getDbSqlString("/COM100");
      // カラム情報を取得する
      String[] cols = rowData.getColumns();
      UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
      boolean typeKey = false;
      for (int i = 0; i < cols.length; i++) {
        // DBに存在しないテーブルの項目を処理しない
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (rowData.getDocValue(cols[i]) == null) {
          continue;
        }
        typeKey = Boolean.valueOf((String)distCols.elementAt(cols[i]));
        if (!typeKey) {
          String onePair;
          // バイナリの場合EMPTY_BLOB()に設定
          if (rowData.getDocValue(cols[i]) instanceof DocValueBlobV4
              && context.getDbType().equals("ORACLE")) {
            // カラム=EMPTY_BLOB()の形に組み立てる
            onePair = cols[i] + "=" +  dbResFactory.getDbFmtAttr1(context.getDbType()
                                                                      + "/FMT050");
          } else {
            // カラム=?の形に組み立てる
            onePair = cols[i] + "=" + "?";
          }
          
          if (colSql.length() > 0) {
            colSql.append(", ");
          }
          colSql.append(onePair);
        }
      }
      // SQL substitutor array
      Object[] obj = {tableName, colSql.toString(), docWhere.toPsDbString()};
      // SQL文を生成する
      return UtlString.format(updateSql, obj);
    } catch (Exception e) {
      // log SQL create failed
      sysLog.errorWrite("creating of update sql failed", e);
      // throw new my exception
      throw new DocDbException("RDB000-E", e);
    }

  }
}
