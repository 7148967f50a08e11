/*
 * Holds one row of a DB access as a map from column key to a value object that the context builds
 * for each column, plus an ordered column list, a row status and an attached object of any type.
 * Both constructors fill the map by turning each column's form info into a value through
 * ctx.createValue; the table-name constructor first reads the column names from the resource
 * factory. Typed accessors look the value up by key and delegate to it. The check, error and
 * key-column methods walk the column list, so the list and the map must stay in step. clone copies
 * the list and clones each value.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlVectorHash;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

////////////////////////////////////////////////////////////////
/*! @class  DocDbRowData
 * @brief   DB アクセス処理時に一行に格納するデータをクラス
 * <pre>
 *
 * </pre>
 */
////////////////////////////////////////////////////////////////
public class DocDbRowData implements Cloneable, Serializable {
    
    /*!< 行データステータス              */
   public static int STS_NONE   = 0; //何もしない
   /**
    * Row-level status values, separate from the per-column statuses read by getStatus;
    * setRowStatus accepts any int without checking it against these.
    */
   public static int STS_UPDATE = 1; //更新     ※
   public static int STS_CREATE = 2; //作成     ※
   public static int STS_DELETE = 3; //削除     ※


    /**
     * Entries are stored under the key from each value's own type info, but lookups use column
     * names, so the two must match for a column to be found.
     */
    private UtlHashMap rowData = null;        /*!< 1 行のデータ        */
    private Object tag = null;                /*!< 制限なし属性          */
    private int rowStatus = STS_NONE;         /*!< 行ステータス         */
    /**
     * Sets the order of every loop over the row; removeItem shrinks it, but clearRowData and
     * setDocValue leave it unchanged.
     */
    private String[] columns = null;          /*!< カラムリスト         */


    ////////////////////////////////////////////////////////////////
    /*! @brief コンストラクタ（指定カラムのみ表示・チェック）
     *
     */
    ////////////////////////////////////////////////////////////////
    public DocDbRowData(
      DocContext ctx,						     /*!< コンテキスト		   */
      DocDbColumnInfo columnInfo         //カラム情報
   ) throws Exception {
        
        columns = columnInfo.getColumns();
        rowData = new UtlHashMap(columns.length);

        //画面表示項目の作成
        for(int i=0;i<columns.length;i++){
          // Each new value lands in the map under its type info key through setDocValue.
          dataInitialize(ctx, columnInfo.getFormInfo(columns[i]));
        }
    }

    ////////////////////////////////////////////////////////////////
    /*! @brief コンストラクタ（全項目）
     *
     */
    ////////////////////////////////////////////////////////////////
    public DocDbRowData(
      DocContext ctx,  //コンテキスト
      String tableName //テーブル名
    ) throws Exception {
        
        //テーブル情報取得
        UtlVectorHash vec = ctx.getDbResourceFactory().getDbTableResource(tableName);
        
        //テーブルのカラム名取得
        String[] cols = new String[vec.size()];
        // cols is sized from vec.size(). For an unknown table getDbTableResource returns null, and
        // that call has already failed with a NullPointerException.
        int i = 0;
        Enumeration e = vec.keys();
        while(e.hasMoreElements()){
            cols[i++] = (String)e.nextElement();
        }
        //カラム情報作成
        DocDbColumnInfo columnInfo = new DocDbColumnInfo(ctx, cols);

        // The final list comes from the column info built from cols, not from cols directly.
        columns = columnInfo.getColumns();
        rowData = new UtlHashMap(columns.length);

        //画面表示項目の作成
        for( i = 0 ; i < columns.length ; i++ ){
          // i is reused from the name-copy loop and restarts at zero.
          dataInitialize( ctx, columnInfo.getFormInfo( columns[i] ) );
        }
   }


    ////////////////////////////////////////////////////////////////
    /*! @brief データの初期化
     *
     */
    ////////////////////////////////////////////////////////////////
    private void dataInitialize(
       DocContext ctx, 
       DocFormInfoInterface info
   ) throws Exception {
        
         //DataValue情報生成        
         setDocValue(ctx.createValue(info));            
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 指定されたキーに対応する DataValue を削除する
     *
     */
    ////////////////////////////////////////////////////////////////
    public void removeItem(String key) {
        // Removes the value and the name together so the map and list stay in step; an absent key
        // leaves both as they were.
        rowData.remove(key);
        // Arrays.asList is fixed-size, so it is copied into an ArrayList before remove.
        // remove(Object) drops only the first match, so {"A","B","C"} minus "B" gives {"A","C"}.
        List colList = new ArrayList(Arrays.asList(columns));
        colList.remove(key);
        columns = (String[])(colList.toArray(new String[0]));
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 全行データを無効にする
     *
     */
    ////////////////////////////////////////////////////////////////
    public void clearRowData() {
        // Only the values are dropped and the column list stays. Afterwards getString and
        // setString on a listed column throw, getStatus returns 0 and getKeyColumns hits a
        // NullPointerException.
        rowData.clear();
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief DataValue を設定
     *
     */
    ////////////////////////////////////////////////////////////////
    public void setDocValue(DocValueInterface docValue) {
        // Replaces any value already stored under the same key. The column list is not touched, so
        // a value whose key is not in the list is stored but skipped by the checks and by clone.
        rowData.put(docValue.getTypeInfo().getKey(), docValue);
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief DataValue を取得
     *
     */
    ////////////////////////////////////////////////////////////////
    public DocValueInterface getDocValue(String key) {
        // A missing key gives null, which the accessors below turn into a NullPointerException. A
        // stored object of another type raises a ClassCastException, which is printed and also
        // yields null.
        try {
            return (DocValueInterface)rowData.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        return null;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 行データの指定キーに対応するデータ値を String 型に設定する
     *
     */
    ////////////////////////////////////////////////////////////////
    public void setString(String key, String str){
        try {
            
            // A null from getDocValue raises a NullPointerException. That, like any failure of the
            // value's own setString, becomes an unchecked exception naming the key.
            getDocValue(key).setString(str);

        } catch (Exception e){
			e.printStackTrace();
			throw new RuntimeException("setString No Data. key= " + key);
        }
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 行データの指定キーに対応するデータ値を String 型で返す
     *
     */
    ////////////////////////////////////////////////////////////////
    public String getString(String key){
       try {
         // Same rule as setString: an unknown key is not silent but ends in a RuntimeException
         // naming it.
         return getDocValue(key).getString();
       } catch (Exception e) {
          e.printStackTrace();
          throw new RuntimeException( "getString No Data. key= " + key);
       }
   }


    ////////////////////////////////////////////////////////////////
    /*! @brief 行データの指定キーに対応するデータステータスを設定する
     *
     */
    ////////////////////////////////////////////////////////////////
    public void setStatus(String key, int status){
        try {
            // Unlike setString, an unknown key is only printed and then ignored.
            getDocValue(key).setStatus(status);

        } catch (Exception e){
			e.printStackTrace();
        }
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 行データの指定キーに対応するデータステータスを返す
     *
     */
    ////////////////////////////////////////////////////////////////
    public int getStatus(String key){
        try {
            
            return getDocValue(key).getStatus();

        } catch (Exception e){
		  e.printStackTrace();
        }
       
        // 0 stands for an unreadable key; because it is not -1, isErrorRowData counts such a
        // column as valid.
        return 0;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 行データの有効なカラムリストを返す
     *
     */
    ////////////////////////////////////////////////////////////////
    public String[] getColumns(){
        // Returns the internal array itself, so changing its elements changes the row's list.
        return columns;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 行データにおける指定されたカラムのタイプ情報を格納する
     *
     */
    ////////////////////////////////////////////////////////////////
    public void setTypeInfo(DocFormInfoInterface type){
        try {
            
            //キー情報か判定
            if(isColKey(type.getKey())){
                // Only columns in the list get new type info; for any other key the call does
                // nothing.
                getDocValue(type.getKey()).setTypeInfo(type);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 行データにおける指定されたカラムのタイプ情報を返す
     *
     */
    ////////////////////////////////////////////////////////////////
    public DocFormInfoInterface getTypeInfo(String key){
        try {
            // Null for an unknown key, which makes getKeyColumns throw when it calls isTypeKey on
            // the result.
            return getDocValue(key).getTypeInfo();
            
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        return null;
    }



    ////////////////////////////////////////////////////////////////
    /*! @brief 制限無データの格納
     *
     * @param tag　格納する制限無データ
     */
    ////////////////////////////////////////////////////////////////
    public void setTag(Object tag){
        // Stored by reference; clone gives the copy this same object.
        this.tag = tag;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 制限無データの取得
     *
     */
    ////////////////////////////////////////////////////////////////
    public Object getTag(){
        return tag;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 行ステータスの設定
     *
     *
     */
    ////////////////////////////////////////////////////////////////
    public void setRowStatus(int rowStatus){
        this.rowStatus = rowStatus;
    }

    ////////////////////////////////////////////////////////////////
    /*! @brief 行ステータスの取得
     *
     *
     */
    ////////////////////////////////////////////////////////////////
    public int getRowStatus(){
        return rowStatus;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief  データエラーの行か
     *
     */
    ////////////////////////////////////////////////////////////////
    public boolean isErrorRowData(){

        //行データの全Key分繰り返し
        for(int i=0;i<columns.length;i++){
            
            //タイプステータスが「データ異常」の場合
            if(getStatus(columns[i]) == -1){
                //エラーデータの行としてtrue を返却する
                return true;
            }
        }
        //エラーデータが無いので、行データの申請処理可として false を返却する
        return false;
    }
    

    ////////////////////////////////////////////////////////////////
    /*! @brief 行データの整合性チェック
     */
    ////////////////////////////////////////////////////////////////
    public void checkRowData() {

        //行データの全Key分繰り返し    
        for(int i=0;i< columns.length;i++){

            // Each column is checked on its own. A failure is printed and the loop goes on, so
            // every listed column gets checked and no exception reaches the caller.
            try {
                //1 カラム分のデータチェック
                checkOneData(columns[i]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 指定されたキーのデータチェック
     */
    ////////////////////////////////////////////////////////////////
    public void checkOneData(String key) throws Exception {

        // Both catches rethrow unchanged, so the caller gets a DocFormInfoException or any other
        // failure as it is; an unknown key gives a NullPointerException.
        try {
            //DocValueInterface クラスのデータチェックメソッドを実行する
            getDocValue(key).check();

        } catch (com.belnonex.pd.doc.DocFormInfoException de) {
           throw de;

        } catch (Exception e) {
           throw e;
        }
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief colKeyであるか判定する
     */
    ////////////////////////////////////////////////////////////////
    public boolean isColKey( String key ) {
        String[] str = getColumns();

        // Linear scan of the current list. An empty list returns false; otherwise a null key
        // throws a NullPointerException from equals.
        for(int i=0;i<str.length;i++){
            if( key.equals( str[i] ) ){
                return true;
            }
        }
        return false;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief ある文字列が含まれるカラムの数を返す
     */
    ////////////////////////////////////////////////////////////////
    public int getCountColumnsIndexOf( String str ) {
      
        String[] cols = getColumns();
        int count = 0;

        //リストの全項目のカラム名で検索
        for( int i = 0; i < cols.length; i++ ) {
            //ある文字列が含まれ、データが存在する場合にカウントする
            if( cols[i].indexOf( str ) >= 0 ) {

               // A name counts only while its value is in the map. With columns NAME1, NAME2 and
               // CODE and str "NAME", the case-sensitive substring test gives 2, or 0 after
               // clearRowData.
               if( rowData.containsKey( cols[i] ) ){
                  count++;
               }
            }
        }
		return count;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief InfoType の Key 属性を持つカラムリストを返す
     */
    ////////////////////////////////////////////////////////////////
    public String[] getKeyColumns(){
        Vector vec = new Vector();        
        //有効なカラムリストから、Key 属性を持つカラムを選択して、返す
        for(int i=0;i< columns.length;i++){
            // Keeps the list order; a column with no stored value throws here because getTypeInfo
            // returns null.
            if(getTypeInfo(columns[i]).isTypeKey()){
                vec.addElement(columns[i]);
            }
        }
        // Copied into an array of exact size; with no key columns the result is an empty array.
        String[] colKey = new String[vec.size()];
        for(int i=0;i< vec.size();i++){
            
            colKey[i] = (String)vec.elementAt(i);                
        }
        return colKey;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief クローンデータの作成
     */
    ////////////////////////////////////////////////////////////////
    @Override
    public Object clone() {
        
        try {
            // The shallow copy shares tag and rowStatus; the map and the list are then replaced so
            // the copy does not share them with this row.
            DocDbRowData copy = (DocDbRowData) super.clone();
            copy.rowData = new UtlHashMap(rowData.size());
            //カラムの Copy 作成
            String[] cols = new String[columns.length];          

            for(int i=0 ; i< columns.length ; i++){
                //カラムのクローンを作成する
                cols[i] = new String(columns[i]);
                // Columns without a value are skipped, so the copy's map can hold fewer entries
                // than its list. Each clone is stored under its own type info key.
                if(getDocValue(columns[i]) != null){
                    
                   //DocValueInterface のクローンを設定
                   copy.setDocValue((DocValueInterface)getDocValue(cols[i]).clone());
                }                    
            }
            //作成したカラムを代入する
            copy.columns = cols;
            return copy;
            
        } catch(CloneNotSupportedException e) {
            // super.clone throws this only for a class that lacks Cloneable, and this class
            // implements it.
            throw new InternalError(e.getMessage());
        }
    }
}
