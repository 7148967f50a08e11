/*
 * Collects WHERE conditions into an ordered table of DocWhereItem entries, each tagged with a
 * connector, and renders them either as literal SQL text or as placeholder SQL plus a matching
 * parameter list. The and and or methods append entries, while toDbString, toPsDbString and
 * getParameter walk the table in insertion order. Nested DocWhere conditions are searched
 * recursively by getInnerJoin, which removes the inner-join item it finds, and by
 * changeKeyInnerJoin, which rewrites keys in place. innerParams is a list filled by callers that
 * getParameter puts ahead of all item parameters.
 */
package com.belnonex.pd.doc;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * WHERE句抽象クラス
 */
public class DocWhere implements DocWhereInterface {
    /**
     * Number of rendered items after which toDbString and toPsDbString break the text onto a new
     * line.
     */
    private static final int    SEP_COUNT = 10; // 句につける改行のカウント
    private DocDbResourceFactory dbResFactory  = null;
    /**
     * Holds DocWhereItem entries only; the first element always carries the NONE connector because
     * and and or choose it whenever the table is empty.
     */
    private Vector              whereTable = new Vector(); // Where条件の格納Table
    private String              sep        = System.getProperty("line.separator");
    /**
     * Exposed as the live list through getInnerParams, so anything added there is emitted before
     * every item parameter.
     */
    private List<DocValueInterface> innerParams = new ArrayList<DocValueInterface>();

    /**
     * コンストラクタ
     * 
     * @param dbResFactory
     */
    public DocWhere(DocDbResourceFactory dbResFactory) {
        this.dbResFactory = dbResFactory;
    }

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテキスト
     */
    public DocWhere(DocContext context) {
        this(context.getDbResourceFactory());
    }

    /**
     * SQLステートメントのwhere句の文字列を返す<br>
     * where句自体は含まない<br>
     * <br>
     * 
     * @return SQLステートメントのwhere句の文字列
     * @exception Exception
     *                例外
     */
    public String toDbString() throws Exception {

        // An empty table gives null, but a table whose items all render null gives an empty string
        // instead.
        if (this.whereTable.size() == 0) {
            return null;
        }

        StringBuffer whereStr = new StringBuffer();
        int sepCount = 0;

        String str = null;
        DocWhereItem item = null;

        for (Enumeration e = this.whereTable.elements(); e.hasMoreElements();) {
            item = (DocWhereItem) e.nextElement();
            str = item.toDbString();
            if (str == null) {
                continue;
            } else {
                // Only items that rendered text count toward the line-break threshold.
                sepCount++;
            }
            if (whereStr.length() > 0) {
                whereStr.append(" ");
                // With 12 rendered items, items 1 to 10 are joined by spaces; at item 11 sepCount
                // is 11, so a space and a line break go before it and the count restarts at 0,
                // putting the next break before item 22.
                if (sepCount > SEP_COUNT) {
                    whereStr.append(this.sep);
                    sepCount = 0;
                }
            }
            whereStr.append(str);
        }

        return whereStr.toString();
    }

    /**
     * Where条件を追加し、接続子を And に変更する<br>
     * <br>
     * 
     * @param where
     *            Where条件
     */
    public void and(DocWhereInterface where) {
        if (where == null) {
            return;
        }
        int flag = 0;
        // The first entry gets NONE whether and or or adds it, so no connector leads the clause; a
        // null condition is ignored and adds no entry.
        if (this.whereTable.size() == 0) {
            flag = DocWhereItem.NONE;
        } else {
            flag = DocWhereItem.AND;
        }
        DocWhereItem item = new DocWhereItem(this.dbResFactory, where, flag);
        this.whereTable.addElement(item);
    }

    /**
     * Where条件を追加し、接続子を Or に変更する<br>
     * <br>
     * 
     * @param where
     *            Where条件
     */
    public void or(DocWhereInterface where) {
        if (where == null) {
            return;
        }
        int flag = 0;
        if (this.whereTable.size() == 0) {
            flag = DocWhereItem.NONE;
        } else {
            flag = DocWhereItem.OR;
        }
        DocWhereItem item = new DocWhereItem(this.dbResFactory, where, flag);
        this.whereTable.addElement(item);
    }

    /**
     * Where条件をすべて削除する<br>
     * <br>
     */
    public void clear() {
        this.whereTable.removeAllElements();
    }

    /**
     * Whereパラメータがあるかのチェックを行う<br>
     * <br>
     * 
     * @return whereパラメータの有無
     */
    public boolean isEmpty() {
        return this.whereTable.size() == 0;
    }

    public final List<DocValueInterface> getParameter() throws Exception {
        // Returns null for an empty table even when innerParams holds values.
        if (this.whereTable.size() == 0) {
            return null;
        }

        List<DocValueInterface> param = new ArrayList<DocValueInterface>();

        if (this.innerParams.size() > 0) {
            param.addAll(this.innerParams);
        }

        DocWhereItem item = null;

        // Items are visited in the same order that toPsDbString renders them, after the inner
        // parameters.
        for (Enumeration<?> e = this.whereTable.elements(); e.hasMoreElements();) {
            item = (DocWhereItem) e.nextElement();
            List<DocValueInterface> itemList = item.getParameter();
            if (itemList == null || itemList.isEmpty()) {
                continue;
            }
            param.addAll(itemList);
        }
        return param;
    }

    /**
     * SQLステートメントのwhere句の文字列を返す<br>
     * where句自体は含まない<br>
     * <br>
     * 
     * @return SQLステートメントのwhere句の文字列
     * @exception Exception
     *                例外
     */
    public final String toPsDbString() throws Exception {

        if (this.whereTable.size() == 0) {
            return null;
        }

        StringBuffer whereStr = new StringBuffer();
        int sepCount = 0;

        String str = null;
        DocWhereItem item = null;

        for (Enumeration<?> e = this.whereTable.elements(); e.hasMoreElements();) {
            item = (DocWhereItem) e.nextElement();
            // A top-level inner-join item makes the whole placeholder form null and discards what
            // was already built; nested DocWhere tables are not checked here.
            if (item.getWhere() instanceof DocWhereFormatInnerJoinV4) {
                return null;
            }
            str = item.toPsDbString();
            if (str == null) {
                continue;
            } else {
                sepCount++;
            }
            if (whereStr.length() > 0) {
                whereStr.append(" ");
                if (sepCount > SEP_COUNT) {
                    whereStr.append(this.sep);
                    sepCount = 0;
                }
            }
            whereStr.append(str);
        }

        return whereStr.toString();
    }

    /**
     * インナージョインを取得
     * @param argWhereTable
     * @return DocWhereItem
     */
    public final DocWhereItem getInnerJoin(Vector argWhereTable) {

        Vector vecWhereTable = argWhereTable;

        // A null argument means this instance's own table; recursive calls pass a nested
        // DocWhere's private table.
        if (vecWhereTable == null) {
            vecWhereTable = this.whereTable;
        }

        if (vecWhereTable.isEmpty()) {
            return null;
        }

        // 引数のWhereTableからインナージョインの条件を取得
        DocWhereInterface docWhereInterface = null;

        for (Enumeration<?> e = vecWhereTable.elements(); e.hasMoreElements();) {
            DocWhereItem item = (DocWhereItem) e.nextElement();
            docWhereInterface = item.getWhere();

            // インナージョインの条件の場合
            if (docWhereInterface instanceof DocWhereFormatInnerJoinV4) {
                // The item is removed from whichever table holds it, possibly a nested one, and
                // the method returns at once so the enumeration does not continue over the changed
                // Vector.
                vecWhereTable.removeElement(item);
                return item;
            } else if (docWhereInterface instanceof DocWhere) {
                // WhereItemにWhereが配置されている場合
                DocWhereItem retItem = getInnerJoin(((DocWhere) docWhereInterface).whereTable);
                if (retItem != null) {
                    return retItem;
                }
            }
        }

        return null;
    }

    /**
     * インナージョインのキー項目にテーブル名を付加
     * @param argWhereTable
     * @param tableName
     */
    public final void changeKeyInnerJoin(Vector argWhereTable,String tableName) {
    	Vector vecWhereTable = argWhereTable;

        if (vecWhereTable == null) {
            vecWhereTable = this.whereTable;
        }

        if (vecWhereTable.isEmpty()) {
            return;
        }

        // 引数のWhereTableのキー項目にテーブル名を付加
        Enumeration<?> e = vecWhereTable.elements();
        while (e.hasMoreElements()) {
            DocWhereItem item = (DocWhereItem) e.nextElement();
            DocWhereInterface docWhereInterface = item.getWhere();
            // Every key-bearing condition gets the prefix, not only inner joins; with key DOC_ID
            // and tableName A the key becomes A.DOC_ID, and a second call would give A.A.DOC_ID.
            if(docWhereInterface instanceof DocWhereInterfaceKey) {
            	((DocWhereInterfaceKey)docWhereInterface).setKey(tableName+"."+((DocWhereInterfaceKey)docWhereInterface).getKey());
            }
            
            // WhereItemにWhereが配置されている場合
            if (docWhereInterface instanceof DocWhere) {
                this.changeKeyInnerJoin(((DocWhere) docWhereInterface).whereTable,tableName);
            }
        }
    }

    /**
     * 内部パラメータの取得
     * @return パラメータ
     */
    public final List<DocValueInterface> getInnerParams() {
        // Returns the field itself, so callers add inner parameters directly to it.
        return this.innerParams;
    }
}
