package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.utl.UtlVectorHash;

import java.util.Enumeration;
import java.util.Vector;

////////////////////////////////////////////////////////////////
/*! @class  DocDbResourceFactory
 * @brief  DB アクセスに必要なリソースファイルを読み込むクラス
 * <pre>
 *   テーブル情報を UtlVectorHash で返却
 *   SQL 文を String型にして保持
 * </pre>
 */
////////////////////////////////////////////////////////////////
public class DocDbResourceFactory implements DocDbResource
{
    
    private static final String DBR_TBL_FIELD = "field";        /*!< テーブル記述のフィールド指定情報  */

    private static final String DBR_TABLE_PATH = "/table/";     //テーブル記述のリソースのルートパス
    private static final String DBR_SQL_PATH   = "/sql/";       //SQL 記述のリソースのルートパス
    private static final String DBR_FMT_PATH = "/format/";      //Format 記述のリソースのルートパス
    private static final String DBR_WHERE_PATH = "/where/";     //Where句の作成属性定義記述のリソースのルートパス
    private static final String DBR_ORDER_PATH = "/order/";     //Order句の作成属性定義記述のリソースのルートパス

    private static final String ATTR_FIELDNAME = "name";        /*!< カラム定義プロパティのフィールド名指定  */
    private static final String ATTR_NUMBER    = "number";      /*!< カラム定義プロパティの個数チェック必要区分  */
    private static final String ATTR_FIELDKEY  = "key";         /*!< カラム定義プロパティのKey属性指定  */
    private static final String KEY_ENABLE     = "true";        /*!< カラム定義プロパティのKey属性利用指定値  */

    private static final String DBR_CONVERT_DEFINITION = "char"; /*!< 文字変換定義記述  */
    private static final String ATTR_CONV_BEFCHAR      = "befchar"; /*!< 文字変換定義の変換前文字指定  */
    private static final String ATTR_CONV_AFTCHAR      = "aftchar"; /*!< 文字変換定義の変換後文字指定  */
    
    private static final String ATTR_FMT_FMTATTR1 = "fmtattr1"; /*!< フォーマットのデータ型属性  */
    private static final String ATTR_FMT_FMTATTR2 = "fmtattr2"; /*!< フォーマットのデータ長属性  */

    /**
     * One cache serves every lookup kind and is keyed by the key argument alone, without the base
     * path. Full-text lookups are the exception, since their key already holds the full path. Keys
     * must therefore be distinct across table, SQL, where, order, format and char-convert
     * requests. Otherwise a later request gets the earlier entry, with a ClassCastException when
     * its type differs. Entries are never evicted.
     */
    private UtlHashMap cache = new UtlHashMap();       /*!< リソースキャッシュ  */
    private UtlProperty res = null;                    /*!< SQL リソース  */
    /**
     * umRes may be null and is then skipped. res is used without a null check and must always be
     * set.
     */
    private UtlProperty umRes = null;                  /*!< ユーザーSQL リソース  */


    private static final String[] NOT_SELECT_COLUMNS = {"SER_WORD"}; //検索対象外カラム定義増やす場合は「,」で区切る
    
   /*!< 全文検索用パス */
   private static final String DBR_FULLTEXT_PATH   = "/fulltext/";
   private static final String DBR_CONTAINS_PATH   = "/contains/";
   private static final String DBR_SUMMARY_PATH    = "/summary/";
   private static final String DBR_THESAURUS_PATH  = "/thesaurus/";


    /////////////////////////////////////////////////////////////
    /*! @brief コンストラクタ
     * 
     *  @param argRes SQL リソースファイル
     *  @param argUmRes ユーザーSQL リソースファイル
     */
    /////////////////////////////////////////////////////////////
    public DocDbResourceFactory(UtlProperty argRes, UtlProperty argUmRes)
    {
        res = argRes;
        umRes = argUmRes;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief テーブル記述リソースファイルから指定されたテーブル名に対応する
     *         リソースを取得する
     * 
     * @param key テーブル名
     * @return テーブル情報の UtlVectorHash を返す
     * @exception Exception
     */
    ////////////////////////////////////////////////////////////////
    public final UtlVectorHash getDbTableResource(String key) throws Exception{

        //リソースデータのキャッシュがあれば、キャッシュ内容を返す
        UtlVectorHash vec = (UtlVectorHash)cache.get(key);
        if(vec != null){
            return vec;
        }

        //キャッシュが無ければ

        //テーブル定義リソースデータユーザー定義記述を取得する
        UtlProperty prp = null;
        UtlProperty umPrp = null;

        //ユーザー定義データが存在するか判断する
        if(umRes != null){
            // The user resource takes precedence. When it defines the table, the base resource is
            // not consulted at all and nothing is merged.
            umPrp = umRes.getProperty(DBR_TABLE_PATH + key);
        }

        if(umPrp != null){
            //ユーザー定義リソースデータが存在すれば読み出す
            prp = umPrp;

        } else {
            //ユーザー定義リソースデータが存在しなければ

            //テーブル定義リソースデータを取得する

            prp = res.getProperty(DBR_TABLE_PATH + key);

            // Failed lookups return null without caching, so a missing key is searched again on
            // every call.
            if(prp == null){
                //リソース指定データエラー
                return null;
            }  
        }

        //テーブルフィールド記述リソース情報を取得

        Vector fields = prp.getChilds(DBR_TBL_FIELD);

        if(fields == null){
            //テーブルフィールド定義 Vector エラー
            return null;
        }

        // An empty field list yields an empty table info, which is cached like any other.
        vec = createDbTableInfo(fields);

        if(vec == null){
            //テーブル情報の作成エラー
            return null;
        }
        //作成したテーブル情報をキャッシュする
        cache.put(key, vec);


        return vec;
    }
    
    ////////////////////////////////////////////////////////////////
    /*! @brief SQL 記述リソースファイルから指定されたテーブル名に対応する
     *         リソースを取得する
     * 
     * @param  key 検索 KEY 文字列
     * @return SQL 文を返す
     * @exception Exception
     */
    ////////////////////////////////////////////////////////////////
   public final String getDbSqlResource(String key) throws Exception {
      return getDbResource(DBR_SQL_PATH, key);
   }
    
    
    ////////////////////////////////////////////////////////////////
    /*! @brief 属性リソースファイルからwhere句の条件を取得する
     * 
     * @param  key 対応する属性のkey
     * @return where句の条件 String 型
     * @exception Exception
     * 
     */
    ////////////////////////////////////////////////////////////////
   public final String getDbWhereResource(String key) throws Exception {
      return getDbResource(DBR_WHERE_PATH, key);
   }
   
   
   ////////////////////////////////////////////////////////////////
   /*! @brief 属性リソースファイルからorder句の条件を取得する
    * 
    * @param  key 対応する属性のkey
    * @return order句の条件 String 型
    * @exception Exception
    * 
    */
   ////////////////////////////////////////////////////////////////
  public final String getDbOrderResource(String key) throws Exception {
     return getDbResource(DBR_ORDER_PATH, key);
  }

    ////////////////////////////////////////////////////////////////
    /*! @brief SQL or 属性 記述リソースファイルから指定されたテーブル名に対応する
     *         リソースを取得する
     * 
     * @param  basePath リソースファイル内のベースとなるパス
     * @param  key 検索 KEY 文字列
     * @return リソースを返す
     * @exception Exception
     */
    ////////////////////////////////////////////////////////////////
	private String getDbResource(String basePath, String key) throws Exception {
  
        //リソースデータのキャッシュがあれば、キャッシュ内容を返す
        String str = (String)cache.get(key);
        if(str != null){
            return str;
        }
        
		//キャッシュが無ければ

		//SQLリソースデータユーザー定義記述を取得する
		//ユーザー定義データが存在するか判断する
		if(umRes != null){
			str = umRes.getValue(basePath + key);
		}
        
		// Only null falls back to res; any string returned by the user resource counts as found.
		if(str == null) {
            //ユーザー定義リソースデータが存在しなければ

            //リソースデータを取得する
            str = res.getValue(basePath + key);
            if(str == null) {
                //リソース指定データエラー
                return null;
            }
        }
        
        //作成したSQL文字列をキャッシュする
        cache.put(key, str);
        return str;
    }


    
    ////////////////////////////////////////////////////////////////
    /*! @brief Format 記述リソースファイルから指定されたテーブル名に対応する
     *         リソースから、フォーマットのデータ型属性値を取得する
     * 
     * @param key  検索 KEY 文字列
     * @return フォーマットのデータ型属性値を返す
     * @exception Exception
     */
    ////////////////////////////////////////////////////////////////
    public final String getDbFmtAttr1(String key) throws Exception{

        //フォーマット情報を取得する
        UtlHashMap tbl = getDbFmtResource(key);
        // key must name an existing format resource. getDbFmtResource returns null otherwise, and
        // this dereference then throws NullPointerException.
        return (String)tbl.get(ATTR_FMT_FMTATTR1);
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief Format 記述リソースファイルから指定されたテーブル名に対応する
     *         リソースから、フォーマットのデータ個数属性値を取得する
     * 
     * @param key  検索 KEY 文字列
     * @return フォーマットのデータ個数属性値を返す
     * @exception Exception
     */
    ////////////////////////////////////////////////////////////////
    public final String getDbFmtAttr2(String key) throws Exception{

        //フォーマット情報を取得する
        UtlHashMap tbl = getDbFmtResource(key);
        // Same precondition as getDbFmtAttr1: the format resource for key must exist.
        return (String)tbl.get(ATTR_FMT_FMTATTR2);
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief Format 記述リソースファイルから指定されたテーブル名に対応する
     *         リソースから、フォーマットの属性を取得する
     * 
     * @param key  検索 KEY 文字列
     * @return フォーマットの属性を格納した UtlHashMap
     * @exception Exception
     */
    ////////////////////////////////////////////////////////////////
    public final UtlHashMap getDbFmtResource(String key) throws Exception{

        //リソースデータのキャッシュがあれば、キャッシュ内容を返す
        UtlHashMap tbl = (UtlHashMap)cache.get(key);
        if(tbl != null){
            return tbl;
        }

        //キャッシュが無ければ

        //フォーマット定義リソースデータユーザー定義定義記述を取得する
        tbl = new UtlHashMap();
        UtlProperty prp = null;
        UtlProperty umPrp = null;

        //ユーザー定義リソースデータが存在するか判断する
        if(umRes != null){
            // Same user-over-base precedence as the table lookup. Every attribute of the chosen
            // node is copied, not only fmtattr1 and fmtattr2.
            umPrp = umRes.getProperty(DBR_FMT_PATH + key);
        }
        if(umPrp != null){
            //ユーザー定義リソースデータが存在すれば読み出す
            prp = umPrp;
        }else{
            //ユーザー定義リソースデータが存在しないなら

            //フォーマット定義リソースデータを取得する
            prp = res.getProperty(DBR_FMT_PATH + key);
            if(prp == null){
                //リソース指定データエラー
                return null;
            }
        }

        //属性を取得する
        Enumeration e = prp.getAttributeKeys();
        while(e.hasMoreElements()){
            String attrKey = (String)e.nextElement();
            String val = UtlString.n2s(prp.getAttribute(attrKey));
            tbl.put(attrKey, val);
        }

        //作成した情報をキャッシュする
        cache.put(key, tbl);

        return tbl;
    }


    ////////////////////////////////////////////////////////////////
    /*! @brief 文字コード変換属性記述リソースファイルから変換条件を取得する
     * 
     * @param  key 文字変換リソースのパス
     * @return 変換前文字と変換後文字を対応付けた UtlHashMap
     * @exception Exception
     * 
     */
    ////////////////////////////////////////////////////////////////
    public final UtlHashMap getDbCharConvertResource(String key) throws Exception{

        //リソースデータのキャッシュがあれば、キャッシュ内容を返す
        UtlHashMap tbl = (UtlHashMap)cache.get(key);
        if(tbl != null){
            return tbl;
        }

        //キャッシュが無ければ

        //文字変換定義リソースデータユーザー定義記述を取得する
        UtlProperty prp = null;
        UtlProperty umPrp = null;

        //ユーザー定義データが存在するか判断する
        if(umRes != null){
            umPrp = umRes.getProperty(key);
        }

        if(umPrp != null){
            //ユーザー定義リソースデータが存在すれば読み出す
            prp = umPrp;

        } else {
            //ユーザー定義リソースデータが存在しなければ

            //文字変換定義リソースデータを取得する
            prp = res.getProperty(key);
            if(prp == null) {
                //リソース指定データエラー
                return null;
            }
        }

        //文字変換記述リソース情報を取得

        Vector vec = prp.getChilds(DBR_CONVERT_DEFINITION);

        // With no char children the method returns null and caches nothing. Otherwise it maps each
        // befchar to its aftchar.
        if(vec == null){
            //文字変換定義 Vector エラー
            return null;
        }

        tbl = new UtlHashMap();

        Enumeration enume = vec.elements();

        //文字変換記述リソース情報を取得
        while(enume.hasMoreElements()){

            //文字変換定義を取得 
            prp = (UtlProperty)enume.nextElement();


            // Attribute values go in as returned here, unlike the field and format attributes,
            // which pass through UtlString.n2s.
            tbl.put(prp.getAttribute(ATTR_CONV_BEFCHAR), prp.getAttribute(ATTR_CONV_AFTCHAR));

        }


        //作成したリソース情報をキャッシュする
        cache.put(key, tbl);

        return tbl;
    }    



    ////////////////////////////////////////////////////////////////
    /*! @brief テーブル情報の作成
     * 
     * @param fields テーブルのフィールド情報リソースファイル
     * @return テーブル情報の UtlVectorHash を返す
     */
    ////////////////////////////////////////////////////////////////
    private UtlVectorHash createDbTableInfo(Vector fields) {

        // Builds one entry per field, or N numbered entries when the number attribute is N > 0.
        // Example: name "ADDR" with number "3" gives ADDR1, ADDR2, ADDR3. A number that is absent,
        // "0", "-2" or "x" gives a single ADDR. The key flag is kept only when it equals "true"
        // exactly (case-sensitive). Any other value, including "TRUE" or an absent one, becomes
        // "false".
        UtlVectorHash tableInfo = new UtlVectorHash();

        //フィールド情報の分、繰り返し
        for(int i=0;i< fields.size();i++){

            //フィールド情報を取得する
            UtlProperty prp = (UtlProperty)fields.get(i);

            String fieldName = UtlString.n2s(prp.getAttribute(ATTR_FIELDNAME));

             
            
            //検索対象外のカラムか判定する（判定結果によるフィールドの除去は行わない）
            for(int j=0;j< NOT_SELECT_COLUMNS.length;j++){
                if(NOT_SELECT_COLUMNS[j].equals(fieldName)){
                }
            }


            //フィールドの属性値を取得する

            int fieldNum = 0;
            //属性値が無ければ０固定とする
            try{
                // The value is trimmed before parsing, so " 3 " counts as 3.
                if(prp.getAttribute(ATTR_NUMBER) == null){
                    //属性値が無い
                    fieldNum = 0;//０にする
                }else{
                    //属性値に文字が入っている
                    fieldNum = Integer.parseInt(prp.getAttribute(ATTR_NUMBER).trim());
                    //文字をIntに変換する
                }
            } catch(NumberFormatException e){
                //FieldNumber 型エラー
                fieldNum = 0;
            }



            //フィールドの Key 属性値を取得する

            String key = UtlString.n2s(prp.getAttribute(ATTR_FIELDKEY));

            //Key 属性値をチェックする
            if(key.equals(KEY_ENABLE)){
                //Key 属性の利用可
            }else{
                //key 属性の利用不可を設定する
                key = "false";
            }

            //指定されたフィールド数が 0 か 1 以上か判定し、
            //それぞれを処理を行う
            if(fieldNum > 0){
                //個数指定あり

                //指定されたフィールド数分記述する
                for(int j = 1;j <= fieldNum ;j++){
                    //フィールド名に連番を付けて追加する
                    tableInfo.addElement(key, fieldName + String.valueOf(j));
                }
            }else{
                //個数指定なし
                tableInfo.addElement(key, fieldName);
            }
        }
        return tableInfo;
    }


   
   ////////////////////////////////////////////////////////////////
   /*! @brief  DocDbResource.properties ファイル中の全文検索用リソースを取得する
    *
    * @param dbType DB 種別
    * @return contains 用リソースの内容
    */
   ////////////////////////////////////////////////////////////////
   public final String getDbFulltextContainsResource( final String dbType ) throws Exception {

      // Example: dbType "db" gives the key "/fulltext/db/contains/".
      String key = DBR_FULLTEXT_PATH + dbType + DBR_CONTAINS_PATH;
      
      return getDbFulltextResource( key );
   }
   
   ////////////////////////////////////////////////////////////////
   /*! @brief  DocDbResource.properties ファイル中の全文検索用リソースを取得する
    *
    * @param dbType DB 種別
    * @return thesaurus 用リソースの内容
    */
   ////////////////////////////////////////////////////////////////
   public final String getDbFulltextThesaurusResource( final String dbType ) throws Exception {

      // Example: dbType "db" gives the key "/fulltext/db/thesaurus/".
      String key = DBR_FULLTEXT_PATH + dbType + DBR_THESAURUS_PATH;
      
      return getDbFulltextResource( key );
   }

   ////////////////////////////////////////////////////////////////
   /*! @brief  DocDbResource.properties ファイル中の全文検索用リソースを取得する
    *
    * @param key DocDbResource.properties ファイル中のキーワード
    * @return String リソースの内容を返す
    */
   ////////////////////////////////////////////////////////////////
   private String getDbFulltextResource( final String key ) throws Exception {

      //リソースデータのキャッシュがあれば、キャッシュ内容を返す
      String str = (String)cache.get( key );
      // Unlike the other lookups, full-text entries are read from res only; the user resource is
      // never consulted for them.
      if( str != null ) {
         return str;
      }

      //キャッシュが無ければデータを読み込む
      str = res.getValue(key);

      if( str == null ) {
         //リソース指定データエラー
         return null;
      }

      //作成したリソース情報をキャッシュする
      cache.put( key, str );

      return str;
   }
   
   ////////////////////////////////////////////////////////////////
   /*! @brief  DocDbResource.properties ファイル中の全文検索用リソースを取得する
    *
    * @param dbType DB 種別
    * @return summary 用リソースの内容
    */
   ////////////////////////////////////////////////////////////////
   public final String getDbFulltextSummaryResource( final String dbType ) throws Exception {

      // Example: dbType "db" gives the key "/fulltext/db/summary/".
      String key = DBR_FULLTEXT_PATH + dbType + DBR_SUMMARY_PATH;
      
      return getDbFulltextResource( key );
   }
   
}
