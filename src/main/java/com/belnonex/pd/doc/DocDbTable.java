package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.utl.UtlVectorHash;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 概要：DBのデータテーブルを表すクラスです。<BR>
 * 説明：DBのデータテーブルを表すクラスです。
 * <p>○使い方：</p>
 *
 */
// ----------------------------------------------------------------------
public class DocDbTable implements Cloneable
// ----------------------------------------------------------------------
{
    //------------------------------------------------
    //              プロパティ
    //------------------------------------------------
    private String                  tableName = null;       // テーブル名
    private Vector                  tableRowsData = null;   // データバッファ
    private DocDbColumnInfo         columnInfo = null;      // カラム属性
    private DocDbRowData            rowInfomation = null;   // 行データ
    private String []               columns = null;         // カラム定義
    /**
     * -1 means no current row. After rowNext runs off the end it holds getRowCount(), one past the
     * last row.
     */
    private int                     rowIndex = -1;          // 行のIndex
    /**
     * Both flags are true while the table is empty. setRowIndex clears both, and rowNext or
     * rowPrev set one again when they step outside the rows.
     */
    private boolean                 endOfRow = true ;
    private boolean                 beginOfRow = true ;
    private DocContext              context = null;         // 業務コンテキスト
    //
    //  行のステータス
    public static int STS_NONE      = 0;  //    何もしない。
    public static int STS_UPDATE    = 1;  //    更新。
    public static int STS_CREATE    = 2;  //    追加。
    public static int STS_DELETE    = 3;  //    削除。


    // =======================================================================
    //      public DocDbTable(DocContext, String)
    //
    //      引数：    context=業務コンテキスト、tableName=テーブル名
    //      戻り値：  なし
    //      概要：    コンストラクター
    // =======================================================================
    public DocDbTable(DocContext context, String tableName) throws Exception
    {
        this(context, tableName, (DocDbColumnInfo)null);
    }


    public DocDbTable(DocContext context, String tableName , DocDbColumnInfo colInfo) throws Exception
    {
        // The column order follows the order in which the resource's keys() yields names. Each
        // key's value is a string that becomes the column's key flag.
        UtlVectorHash vec = context.getDbResourceFactory().getDbTableResource(tableName);
        String[] cols = new String[vec.size()];

        int i = 0;
        for(Enumeration enume = vec.keys(); enume.hasMoreElements();)
        {
            cols[i++] = (String)enume.nextElement();
        }

        this.tableName = tableName;
        // initialize must run first, because it creates the columnInfo that the loop below
        // updates. If colInfo was passed in, that caller's object is changed.
        initialize(context, cols, colInfo);

        for(int j=0; j<cols.length; j++)
        {
            // テーブルのキー要素情報を設定する
            Boolean keyType = new Boolean((String)vec.elementAt(cols[j]));
            columnInfo.getFormInfo(cols[j]).setTypeKey( keyType );
        }
    }
    
    /**
     * 概要：コンストラクター<BR>
     * カラム定義を指定してテーブルを作成します。
     * <p>○使い方：</p>
     * 
     * @param context DocContext 業務コンテキスト
     * @param cols String[] 行のカラム定義
     * @throws Exception 例外
     */
    public DocDbTable(DocContext context, String [] cols ) throws Exception
    {
        initialize(context, cols, null);
    }
    
    /**
     * 概要：コンストラクター<BR>
     * カラム定義とカラム属性を指定してテーブルを作成します。
     * <p>○使い方：</p>
     * 
     * @param context DocContext 業務コンテキスト
     * @param cols String[] 行のカラム定義
     * @param param DocDbColumnInfo カラム定義
     * @throws Exception 例外
     */
    public DocDbTable(DocContext context, String [] cols , DocDbColumnInfo param) throws Exception
    {
        initialize(context, cols, param);
    }

    public DocDbTable(DocContext context, DocDbColumnInfo param) throws Exception
    {
        initialize(context, null, param);
    }

    /**
     * Unlike the other constructors, this one skips initialize. A column info object is always
     * built from cols, so a null cols is not filled in from elsewhere.
     */
    public DocDbTable(DocContext context, String tableName , String[] cols) throws Exception
    {
        this.tableName = tableName;
        tableRowsData = new Vector(100);
        this.context = context;
        this.columns = cols;
        this.columnInfo = new DocDbColumnInfo(context, columns);
    }

    /**
     * 概要：コンストラクター<BR>
     * テーブル名とカラム定義を指定してテーブルを作成します。
     * <p>○使い方：</p>
     *
     * @param context DocContext 業務コンテキスト
     * @param tableName String テーブル名
     * @param cols String[] 行のカラム定義
     * @param blnTmp boolean 未使用
     * @throws Exception 例外
     */
    public DocDbTable(DocContext context, String tableName , String[] cols, boolean blnTmp) throws Exception
    {
        // The same as the three-argument constructor. blnTmp is never read.
        this.tableName = tableName;
        this.tableRowsData = new Vector(100);
        this.context = context;
        this.columns = cols;
        this.columnInfo = new DocDbColumnInfo(context, columns);
    }

    /**
     * 概要：テーブルを初期化します。<BR>
     * テーブルを初期化します。
     * <p>○使い方：</p>
     *
     * @param context DocContext 業務コンテキスト
     * @param cols String[] 行のカラム定義（nullの場合はカラム属性から取得）
     * @param param DocDbColumnInfo カラム属性（nullの場合は新規作成）
     * @throws Exception 例外
     */
    private void initialize(DocContext context, String[] cols, DocDbColumnInfo param)
    throws Exception
    {
        tableRowsData = new Vector(100);
        this.context = context;

        // If cols is null, the columns come from param, so cols and param must not both be null.
        // The columns are settled first because a new DocDbColumnInfo needs them.
        if (cols == null)
        {
            this.columns = param.getColumns();
        }
        else
        {
            this.columns = cols;
        }

        if (param == null)
        {
            this.columnInfo = new DocDbColumnInfo(context, columns);
        }
        else
        {
            this.columnInfo = param;
        }
    }


    /**
     * 概要：テーブル名を返す。<BR>
     * テーブル名を返す。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return   テーブル名
     */
    public String getTableName()
    {
       return tableName;
    }

    /**
     * 概要：ARRAY LISTの全カラムを返す。<BR>
     * ARRAY LISTの全カラムを返す。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return   テーブル全カラム
     */
    public String [] getColumns()
    {
       return columns;
    }

    /**
     * 概要：SELECT用カラムを返す。<BR>
     * SELECT用カラムを返す。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return   カラム
     */
    public String[] getSelectColumns()
    {
        // Keeps the table's column order. For example, columns {A,B,C} with only C selectable give
        // {C}.
        Vector vec = new Vector();
        for(int i=0; i<columns.length; i++)
        {
            if (getColumnInfo(columns[i]).isTypeSelect())
            {
                vec.addElement(columns[i]);
            }
        }

        // ベクタをカラム配列に変換する
        String[] colKey = new String[vec.size()];
        vec.copyInto(colKey);

        return colKey;
    }

    /**
     * 概要：ARRAY LISTのKEYカラムを返す。<BR>
     * ARRAY LISTのKEYカラムを返す。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return   キーカラム
     */
    public String [] getKeyColumns()
    {
        // キーカラムをベクターに設定する
        Vector vec = new Vector();
        // Keeps the table's column order, as getSelectColumns does.
        for(int i=0; i<columns.length; i++)
        {
            if (getColumnInfo(columns[i]).isTypeKey())
            {
               vec.addElement(columns[i]);
            }
        }

        // ベクターからカラム定義を作成して返す
        String[] colKey = new String[vec.size()];
        for(int i=0; i<vec.size(); i++)
        {
            colKey[i] = (String)vec.elementAt(i);
        }

        return colKey;
    }

    /**
     * 概要：カラム数を返す。<BR>
     * カラム数を返す。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  カラム数
     */
    public int getColCount()
    {
       return columnInfo.getColumnCount();
    }


    /**
     * 概要：アクティブRowを返す。<BR>
     * アクティブRowを返す。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  アクティブRow
     */
    public DocDbRowData getRowInfomation()
    {
        // Reads the row straight from the buffer instead of the cached rowInfomation. It throws
        // ArrayIndexOutOfBoundsException when rowIndex is -1 or past the end.
        return (DocDbRowData)tableRowsData.elementAt(rowIndex);
    }

    /**
     * 概要：アクティブRowを設定する。<BR>
     * アクティブRowを設定する。
     * <p>○使い方：</p>
     *
     * @param  rowData  DocDbRowData 設定するロー
     * @return  元のデータ
     */
    public DocDbRowData setRowInfomation(DocDbRowData rowData)
    {
        // Returns the replaced row. Updating rowInfomation as well keeps the column accessors on
        // the new row.
        DocDbRowData beforeRowData = getRowInfomation();
        rowInfomation = rowData;
        tableRowsData.setElementAt(rowData,rowIndex);
        return beforeRowData;
    }

    /**
     * 概要：アクティブRowのIndexを返す。<BR>
     * アクティブRowのIndexを返す。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  アクティブRowのIndex
     */
    public int getRowIndex()
    {
        return rowIndex;
    }

    /**
     * 概要：アクティブRowを指定する に指定する。<BR>
     * アクティブRowを指定する に指定する。
     * <p>○使い方：</p>
     *
     * @param  index  int 更新する行
     * @return  なし
     * @exception ArrayIndexOutOfBoundsException
     *            配列の添字に無効な値が指定された。
     */
    public void setRowIndex(int index)
    {
        // Valid range is 0 to getRowCount()-1. Both checks throw ArrayIndexOutOfBoundsException,
        // so an empty table rejects every index.
        if(index >= tableRowsData.size())
        {
            throw new ArrayIndexOutOfBoundsException( index + " >= " + tableRowsData.size());
        }

        if(index < 0)
        {
            throw new ArrayIndexOutOfBoundsException( index );
        }

        this.beginOfRow = false;
        this.endOfRow = false;
        this.rowIndex = index;
        // Caches the row that setString, getString, setStatus and the other column accessors work
        // on.
        this.rowInfomation = getRowInfomation();
    }

    /**
     * 概要：次のRowに移動する。<BR>
     * 次のRowに移動する。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  なし
     */
    public void rowNext()
    {
        // Once past the end, further calls do nothing. Past the last row, rowIndex stays at
        // getRowCount() and there is no current row.
        if(!endOfRow)
        {
            rowIndex++;

            if( rowIndex < tableRowsData.size())
            {
                setRowIndex(rowIndex);
            }
            else
            {
                endOfRow = true;
                rowInfomation = null;
            }
        }
    }

    /**
     * 概要：前のRowに移動する。<BR>
     * 前のRowに移動する。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  なし
     */
    public void rowPrev()
    {
        if(!beginOfRow)
        {
            // Stepping before the first row leaves rowIndex at -1.
            rowIndex--;

            if(rowIndex >=0)
            {
                setRowIndex(rowIndex);
            }
            else
            {
                beginOfRow = true;
                rowInfomation = null;
            }
        }
    }

    /**
     * 概要：先頭Rowに移動 する。<BR>
     * 先頭Rowに移動する。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  なし
     */
    public void rowFirst()
    {
        // An empty table leaves the cursor and flags unchanged. The loops that call this still end
        // at once, because endOfRow is already true then.
        if(getRowCount()>0)
        {
            setRowIndex(0);
        }
    }

    /**
     * 概要： 最後Rowに移動する。<BR>
     * 最後Rowに移動する。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  なし
     */
    public void rowLast()
    {
        // On an empty table this asks for index -1 and throws.
        setRowIndex(tableRowsData.size() - 1);
    }


    /**
     * 概要：Rowの終点  に達 するか。<BR>
     * Rowの終点  に達するか。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  なし
     */
    public boolean isEndOfRow()
    {
        return endOfRow;
    }


    /**
     * 概要：Rowの先頭に達するか。<BR>
     * Rowの先頭に達するか。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  なし
     */
    public boolean isBeginOfRow()
    {
        return beginOfRow;
    }


    /**
     * 概要：Row件数を返す。<BR>
     * Row件数を返す。
     * <p>○使い方：</p>
     *
     * @return Row件数
     */
    public int getRowCount()
    {
        return tableRowsData.size();
    }


    /**
     * 概要：現在Rowデータを削除する。<BR>
     * 現在Rowデータを削除する。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  なし
     */
    public void removeRowData()
    {
        if(getRowCount()>0)
        {
            // The row that followed slides into this index, so it becomes current. Removing the
            // last row moves the cursor past the end instead.
            tableRowsData.removeElementAt(rowIndex);

            if(getRowCount()==0)
            {
                rowIndex = -1;
                beginOfRow = true;
                endOfRow = true;
                rowInfomation = null;
            }
            else if(rowIndex < getRowCount() )
            {
                setRowIndex(rowIndex);
            }
            else
            {
                endOfRow = true;
                rowInfomation = null;
            }
        }
    }


    /**
     * 概要：全Rowデータを削除する。<BR>
     * 全Rowデータを削除する。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @return  なし
     */
    public void removeAllRows()
    {
        tableRowsData.removeAllElements();
        rowIndex = -1;
        beginOfRow = true;
        endOfRow = true;
        rowInfomation = null;
    }


    /**
     * 概要：終点  に新しい行を追加する<BR>
     * 終点  に新しい行を追加する。
     * <p>○使い方：</p>
     *
     * @param  なし
     * @exception Exception 例外
     * @return  行位置
     */
    public int addRowData() throws Exception
    {
        // The index of the new row equals the old count. For example, 3 rows give index 3, and the
        // new row becomes current.
        rowIndex = getRowCount();
        rowInfomation = new DocDbRowData(context, columnInfo);
        tableRowsData.addElement(rowInfomation);

        beginOfRow = false;
        endOfRow = false;

        return rowIndex;
    }

    /**
     * 概要：現在行の位置にデータを挿入する<BR>
     * 現在行の位置にデータを挿入する。
     * <p>○使い方：</p>
     *
     * @return  int 現在の行位置
     * @throws Exception  例外
     */
    public int insertRowData() throws Exception
    {
        // The new row takes the current index and the former current row moves down by one. With
        // no current row (-1) it goes to the front.
        rowInfomation = new DocDbRowData(context, columnInfo);

        int index = getRowIndex();

        if(index < 0)
        {
            index = 0;
        }

        tableRowsData.insertElementAt(rowInfomation, index);
        rowIndex = index;

        beginOfRow = false;
        endOfRow = false;

        return rowIndex;
    }

    /**
     * 概要：カラムの存在をチェックする。<BR>
     * カラムの存在をチェックする。
     * <p>○使い方：</p>
     *
     * @param  key  カラム名
     * @return  ture(在り)
     */
    public boolean isColKey(String key)
    {
        // Linear scan with key.equals, so a null key throws NullPointerException.
        boolean flag = false;
        String [] str = getColumns();

        for (int i = 0; i < str.length; i++)
        {
            if (key.equals(str[i]))
            {
                flag = true;
                break;
            }
        }

        return flag;
    }


    /**
     * 概要：現在Rowにデータを更新する。<BR>
     * 現在Rowにデータを更新する。
     * <p>○使い方：</p>
     *
     * @param  key  カラム名
     * @param  str 更新値
     * @return  なし
     */
    public void setString(String key , String str)
    {

        // An unknown column is logged and then thrown as a RuntimeException. getString does the
        // same, while getTypeInfo, getDocValue and getColumnInfo only log and return null.
        if (isColKey(key))
        {
            rowInfomation.setString(key , str);
        }
        else
        {
            context.getSysLog().errorWrite("DocDbTable.setString No Data. key= "+ key);
            throw new RuntimeException("DocDbTable.setString No Data. key= "+ key);
        }
    }


    /**
     * 概要：現在Rowからデータを抽出する。<BR>
     * 現在Rowからデータを抽出する。
     * <p>○使い方：</p>
     *
     * @param  key  カラム名
     * @return 抽出値
     */
    public String getString(String key)
    {
        if (isColKey(key))
        {
            return rowInfomation.getString(key);
        }
        else
        {
            context.getSysLog().errorWrite("DocDbTable.getString No Data. key= "+ key);
            throw new RuntimeException("DocDbTable.getString No Data. key= "+ key);
        }
    }

    /**
     * 概要：このカラムのステータスを設定する。<BR>
     * このカラムのステータスを設定する。
     * <p>○使い方：</p>
     *
     * @param  key カラム名
     * @param  status ステータス
     * @return  なし
     */
    public void setStatus(String key, int status)
    {
        // An unknown column is ignored without logging. getStatus returns -1 for it.
        if (isColKey(key))
        {
            rowInfomation.setStatus(key, status);
        }
    }

    /**
     * 概要：このカラムのステータスを取得する。<BR>
     * このカラムのステータスを取得する。
     * <p>○使い方：</p>
     *
     * @param  key カラム名
     * @return  カラムのステータス（カラムが無い場合は-1）
     */
    public int getStatus(String key)
    {
        if (isColKey(key))
        {
            return rowInfomation.getStatus(key);
        }
        return -1;
    }

    /**
     * 概要：全カラムを同じタイプにセットする。<bR>
     * 全カラムを同じタイプにセットする。<BR>
     * <p>○使い方：</p>
     *
     * @param  type DocFormInfoインターフェース
     * @return  なし
     */
    public void setTypeInfo(DocFormInfoInterface type)
    {
        // Applies to the current row only, with no column check.
        rowInfomation.setTypeInfo(type);
    }


    /**
     * 概要：カラムのタイプ情報を返す。<bR>
     * カラムのタイプ情報を返す。<BR>
     * <p>○使い方：</p>
     *
     * @param  key カラム名
     * @return  DocFormInfoInterface
     */
    public DocFormInfoInterface getTypeInfo(String key)
    {
        if (isColKey(key))
        {
            return rowInfomation.getTypeInfo(key);
        }
        else
        {
            context.getSysLog().errorWrite("DocDbTable.getTypeInfo No Data. key= "+ key);
            return null;
        }
    }


    /**
     * 概要：カラムの値を返す。<bR>
     *
     * @param  key カラム名
     * @return  DocValueInterface
     */
    public DocValueInterface getDocValue(String key)
    {
        if (isColKey(key))
        {
            return rowInfomation.getDocValue(key);
        }
        else
        {
            context.getSysLog().errorWrite("DocDbTable.getDocValue No Data. key= "+ key);
            return null;
        }
    }


    /**
     * 概要：カラムの値を設定する。<bR>
     * カラムの値を設定する。<BR>
     * <p>○使い方：</p>
     * 
     * @param  docValue DocValueInterface
     * @return  なし
     */
    public void setDocValue(DocValueInterface docValue)
    {
        // The target column is taken from the value's own type info. Unknown columns are ignored,
        // as in setStatus.
        String key = docValue.getTypeInfo().getKey();

        if (isColKey(key))
        {
            rowInfomation.setDocValue(docValue);
        }
    }


    /**
     * 概要：カラム属性を返す。<BR>
     * カラム属性を返す。
     * <p>○使い方：</p>
     *
     * @return  カラム属性
     */
    public DocDbColumnInfo getColumnInfo()
    {
        return columnInfo;
    }



    /**
     * 概要：カラム属性を返す。<BR>
     * カラム属性を返す。
     * <p>○使い方：</p>
     *
     * @param  key カラム名
     * @return  DocFormInfoInterface 属性
     */
    public DocFormInfoInterface getColumnInfo(String key)
    {
        if (isColKey(key))
        {
            return columnInfo.getFormInfo(key);
        }
        else
        {
            context.getSysLog().errorWrite("DocDbTable.getColumnInfo No Data. key= "+ key);
            return null;
        }
    }


    /**
     * 概要：現在Rowからデータを抽出する。<BR>
     * 現在Rowからデータを抽出する。
     * <p>○使い方：</p>
     *
     * @return Object[] カラムの値
     */
    public Object [] getRowDocValueObjects()
    {
        // getRowInfomation throws rather than returning null when there is no current row.
        if(getRowInfomation() != null)
        {
            String [] cols = getColumns();
            Object [] obj = new Object[cols.length];

            for (int i = 0; i < cols.length; i++)
            {
                // Same length and order as getColumns().
                obj[i] = getDocValue(cols[i]);
            }

            return obj;
        }
        else
        {
            context.getSysLog().errorWrite("DocDbTable.getRowDocValueObjects No Data.");
            return null;
        }
    }

    /**
     * 概要：現在Rowからカラムのタイプ情報を抽出する。<BR>
     * 現在Rowからカラムのタイプ情報を抽出する。
     * <p>○使い方：</p>
     *
     * @return Object[] カラムのタイプ情報
     */
    public Object [] getColumnInfoObjects()
    {
        if(getRowInfomation() != null)
        {
            String [] cols = getColumns();
            Object [] obj = new Object[cols.length];

            for (int i = 0; i < cols.length; i++)
            {
                obj[i] = getTypeInfo(cols[i]);
            }

            return obj;
        }
        else
        {
            context.getSysLog().errorWrite("DocDbTable.getColumnInfoObjects No Data.");
            return null;
        }
    }


    /**
     * 概要：現在Rowのステータスをクリ アする。<BR>
     * 現在Rowのステータスをクリアする。
     * <p>○使い方：</p>
     *
     * @return  なし
     */
    public void clearRowStatus()
    {
        String [] str = getColumns();

        for (int i = 0; i < str.length; i++)
        {
            try
            {
                // 0 is STS_NONE. A failure on one column is logged and the remaining columns are
                // still cleared.
                setStatus(str[i], 0);
            }
            catch(Exception e)
            {
                context.getSysLog().errorWrite("DocDbTable.clearRowStatus setStatus Error!!  = " + str[i], e);
            }
        }
    }


    /**
     * 概要：全RowのステータスをC ァする。<BR>
     * 全RowのステータスをC アする。
     * <p>○使い方：</p>
     *
     * @return  なし
     */
    public void clearAllRowsStatus()
    {
        // Visits every row and leaves the cursor on the first row, or unchanged when the table is
        // empty.
        rowFirst();

        while(!isEndOfRow())
        {
            clearRowStatus();
            rowNext();
        }

        rowFirst();
    }


    /**
     * 概要：現在Rowのタグに情報を設定する<BR>
     * 現在Rowのタグに情報を設定する。
     * <p>○使い方：</p>
     *
     * @return  なし
     */
    public void setTag(Object tag)
    {
        rowInfomation.setTag(tag);
    }


    /**
     * 概要：現在Rowのタグより情報を取得する<BR>
     * 現在Rowのタグより情報を取得する。
     * <p>○使い方：</p>
     *
     * @return  Object タグ
     */
    public Object getTag()
    {
        return rowInfomation.getTag();
    }


    /**
     * 概要：現在Rowのステータスを設定する<BR>
     * 現在Rowのステータスを設定する。
     * <p>○使い方：</p>
     *
     * @param  sts 行のステータス
     */
    public void setRowStatus(int sts)
    {
        rowInfomation.setRowStatus(sts);
    }


    /**
     * 概要：現在Rowのステータスを返す<BR>
     * 現在Rowのステータスを返す。
     * <p>○使い方：</p>
     *
     * @return  int 行のステータス
     */
    public int getRowStatus()
    {
         return rowInfomation.getRowStatus();
    }


    /**
     * 概要：指定した行データの位置を返す。<BR>
     * 見つかった場合はその行がアクティブRowになる。
     * <p>○使い方：</p>
     *
     * @return 行（見つからない場合は-1）
     */
    public int indexOfRowData(DocDbRowData rowData)
    {

        // Matches by identity (==), not equals. A found row stays current. When none is found, the
        // previous index is restored.
        if (getRowCount() > 0)
        {
            int now = rowIndex;
            rowFirst();

            while(!isEndOfRow())
            {
                if (getRowInfomation() == rowData)
                {
                    return getRowIndex();
                }
                rowNext();
            }
            restoreRowIndex(now);
            return -1;
        }
        return -1;
    }

    /**
     * 概要：全行にエラーがあるか判定する<BR>
     * 全行にエラーがあるか判定する。
     * <p>○使い方：</p>
     *
     * @return  true(エラー有り)
     */
    public boolean isErrorAllRows()
    {
        // Returns true as soon as one row reports an error, leaving that row current. Otherwise
        // the cursor goes back to the first row.
        rowFirst();

        while(!isEndOfRow())
        {
            if (isErrorThisRow())
            {
               return true;
            }
            rowNext();
        }

        rowFirst();

        return false;
    }

    public boolean isErrorThisRow()
    {
        return getRowInfomation().isErrorRowData();
    }



    /**
     * 概要：全行のチェックを行う<BR>
     * 全行のチェックを行う。
     * <p>○使い方：</p>
     *
     * @return  なし
     */
    public void checkAllRows()
    {
        // Leaves the cursor on the first row afterwards.
        rowFirst();

        while(!isEndOfRow())
        {
            checkThisRow();
            rowNext();
        }

        rowFirst();
    }


    /**
     * 概要：カレントRowのチェックを行う<BR>
     * カレントRowのチェックを行う。
     * <p>○使い方：</p>
     *
     * @return  なし
     */
    public void checkThisRow()
    {
        getRowInfomation().checkRowData();
    }

    /**
     * Only created or updated rows are checked. Every other row has its column statuses reset to
     * 0. The loop does not stop at the first error, so every row is visited, and it ends with the
     * cursor past the last row.
     */
    public boolean isErrorUpdateRow()
    {
        boolean isError = false;

        rowFirst();

        while(!isEndOfRow())
        {
            int sts = getRowStatus();

            if (sts == STS_CREATE ||
                sts == STS_UPDATE)
            {
                if (isErrorThisRow())
                {
                   isError = true;
                }
            }
            else
            {
               clearRowStatus();
            }
            rowNext();
        }

        return isError;
    }


    /**
     * 概要：DocDbTable のクローンを返す。<BR>
     * DocDbTable のクローンを返す。
     * <p>○使い方：
     * DocDbTable obj2 = (DocDbTable)obj.clone();
     * </p>
     *
     * @return Object インスタンスのクローン
     */
    @Override
    public Object clone()
    {
        try
        {
            // super.clone copies fields shallowly. The row buffer and column info are replaced
            // below so that edits to the copy do not reach this table, while context stays shared.
            DocDbTable copy = (DocDbTable)super.clone();
            copy.tableRowsData = new Vector(tableRowsData.size());

            for (Enumeration e = tableRowsData.elements() ; e.hasMoreElements() ;)
            {
                DocDbRowData rwData = (DocDbRowData)e.nextElement();
                copy.tableRowsData.addElement((DocDbRowData)rwData.clone());
            }

            copy.columnInfo = (DocDbColumnInfo)this.getColumnInfo().clone();
            // Taken from the cloned column info so the copy's columns and column info stay
            // together.
            copy.columns = copy.columnInfo.getColumns();

            if (getRowIndex() >= 0 && getRowIndex() < getRowCount())
            {
              // This also repoints the copy's cached current row, which the shallow clone left at
              // this table's row, to the copy's own clone.
              copy.setRowIndex(getRowIndex());
            }

            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // これはありえないはず。とりあえずError
            throw new InternalError(e.getMessage());
        }
    }


    /**
     * 概要：copyTo<BR>
     * 新しいクラスにコピーします
     * <p>○使い方：
     * obj.copyTo(xxxx);
     * </p>
     *
     * @param copy DocDbTable
     */
    public void copyTo(DocDbTable copy)
    {
        // Only rows are copied, each one cloned. The target keeps its own columns and column info.
        copy.removeAllRows();
        for (Enumeration e = tableRowsData.elements() ; e.hasMoreElements() ;)
        {
            DocDbRowData rwData = (DocDbRowData)e.nextElement();
            copy.tableRowsData.addElement((DocDbRowData)rwData.clone());
        }

        copy.rowFirst();
    }

    /**
     * 概要：ArrayListに変換する。<BR>
     * ArrayListに変換する。
     * <p>○使い方：</p>
     *
     * @return list 全行のArrayList
     */
    public ArrayList toArrayList()
    {
        // The list holds the table's own row objects, not copies.
        ArrayList list = new ArrayList();
        int index = getRowIndex();
        rowFirst();

        while(!isEndOfRow())
        {
            DocDbRowData rec = getRowInfomation();
            list.add(rec);
            rowNext();
        }

        // Restores the cursor. This is skipped on an empty table because setRowIndex would throw.
        if (getRowCount()>0)
        {
            restoreRowIndex(index);
        }

        return list;
    }

    /**
     * 概要：Vectorに変換する。<BR>
     * Vectorに変換する。
     * <p>○使い方：</p>
     *
     * @return vec 全行のVector
     */
    public Vector toVector()
    {
        // The same as toArrayList, but it fills a Vector.
        Vector vec = new Vector();
        int index = getRowIndex();
        rowFirst();

        while(!isEndOfRow())
        {
            DocDbRowData rec = getRowInfomation();
            vec.add(rec);
            rowNext();
        }

        if (getRowCount()>0)
        {
          restoreRowIndex(index);
        }

        return vec;
    }

    private void restoreRowIndex(int index)
    {
        if (index >= 0 && index < getRowCount())
        {
            setRowIndex(index);
        }
        else if (index < 0)
        {
            rowIndex = -1;
            beginOfRow = true;
            endOfRow = false;
            rowInfomation = null;
        }
    }

    public String getStringN2s(String key)
    {
        // An unknown column throws in getString before n2s is applied.
        return UtlString.n2s(getString(key));
    }

}
