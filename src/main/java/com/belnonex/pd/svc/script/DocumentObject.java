/*
 * Holds a script-facing copy of one document: its header fields, its TEXT, DATE and MEMO item
 * values with their display names, and its attachment file names. setDataFromBean fills the object
 * from a document service bean. Scripts read and change item values through getDocData and
 * setDocData. setBeanFromData then writes the item values back into the same kind of bean.
 * setDocData raises isUpdateData only when a value really changes. The item maps and the
 * attachment list are created only by setDataFromBean or by the test data, so they must be filled
 * before any item method is called.
 */
package com.belnonex.pd.svc.script;

import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDimV4;
import com.belnonex.pd.utl.UtlString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * <p>
 * DocumentObjectクラスは文書情報に関する情報を提供します。
 * <p>
 * このクラスインスタンスのgetDocDataで項目情報を取得出来ます。<br>
 * ただし、TEXT、DATE、MEMOの項目のみ取得出来ます。<br>
 * <br>
 * 項目名を取得するにはgetDimDataで行います。<br>
 * <br>
 * 添付ファイル名はgetDatListで取得出来ます。<br>
 * @see UserScriptObject
 */
public final class DocumentObject {

    /** 文書管理コード */
    private String docCode;
    /** 状態 */
    private String comEdin;
    /** 文書名 */
    private String comNamm;
    /** ファイル有無フラグ */
    private String comEdim;
    /** 文書メモ */
    private String comMemm;
    
    /** 文書項目データのマップ<項目,項目値> */
    private Hashtable<String,String> docData;
    /** 文書項目名のマップ<項目,項目名> */
    private Hashtable<String,String> dimData;
    /** 添付ファイル名のリスト */
    private List<String> datList;
         
    /** データが更新されたかどうか */
    private boolean isUpdateData;
    
    /** 文書自動採番マスタコード */
    private String docMcod;
    
    /**
     * 内部処理のためのコンストラクタ.<br>
     * 前提条件：なし<br>
     */
    public DocumentObject() {
    	// Passes false, so no test data is loaded and every field stays unset until
    	// setDataFromBean runs.
    	this(false);
    }
    /**
     * テスト用のコンストラクタ.<br>
     * 前提条件：なし<br>
     * 
     * @param isNeedTestData テストデータ作成フラグ
     */
    public DocumentObject(boolean isNeedTestData) {
        // The change flag starts false, and setDocData is the only method here that sets it to
        // true.
        isUpdateData = false;
    	if(isNeedTestData){
    		// Fills every field with fixed sample values, so no bean is needed.
    		setDataFromTestData();
    	}
    }
    
    /**
     * DB、UI間の文書情報をこのクラスに格納します。
     * 
     * @param bean 文書サービスのBeanクラス
     */
    protected void setDataFromBean(SvcDetailDocumentDocV4.Bean bean){
        // Header values are copied from the row as getString returns them, without the
        // UtlString.n2s normalization that item values get.
        this.docCode        =bean.getDocRowData().getString("DOC_CODE");
        this.comEdin        =bean.getDocRowData().getString("COM_EDIN");
        this.comNamm        =bean.getDocRowData().getString("COM_NAMM");
        this.comEdim        =bean.getDocRowData().getString("COM_EDIM");
        this.comMemm        =bean.getDocRowData().getString("COM_MEMM");

        // New collections are made on each call, so calling this again drops any items and
        // attachments loaded before.
        dimData = new Hashtable<String,String>();
        docData = new Hashtable<String,String>();
        datList = new ArrayList<String>();

        List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList = bean.getDomBean().getDimList();
        for(SvcDetailListDocumentMasterDimV4.Bean dimBean:dimBeanList){
            
            // DIM_DBIT gives the row column name, which becomes the key in both maps. Only names
            // that start with TEXT, DATE or MEMO are kept; for example "TEXT3" is stored, and
            // every other column is skipped.
            String col = dimBean.getDimRowData().getString("DIM_DBIT");
            if(col.startsWith("TEXT")||col.startsWith("DATE")||col.startsWith("MEMO")){
                dimData.put(col, dimBean.getDimRowData().getString("DIM_NAMM"));
                // Values pass through UtlString.n2s, the same call setDocData uses, so stored
                // values and later incoming values are compared in the same form.
                docData.put(col, UtlString.n2s(bean.getDocRowData().getString(col)));
            }else{
                continue;
            }
        }

        // A null attachment list is allowed and simply leaves datList empty.
        List<SvcDetailListDocumentDatV4.Bean> datBeanList = bean.getDatList();
        if(datBeanList!=null){
            for(SvcDetailListDocumentDatV4.Bean datBean:datBeanList){
                datList.add(datBean.getDatRowData().getString("ATT_FNAM"));
            }
        }
        
        this.docMcod = bean.getDocRowData().getString("DOC_MCOD");

    }
    /**
     * このクラスに設定されてあるテストデータを格納します。<br>
     * テスト用コンストラクタとセットで実行されます。<br>
     */
    private void setDataFromTestData(){
    	
        this.docCode="DF123456789012";
        this.comEdin="1";
        this.comNamm="書類名";
        this.comEdim="1";
        this.comMemm="書類メモ";
        
        dimData = new Hashtable<String,String>();
        docData = new Hashtable<String,String>();
        datList = new ArrayList<String>();

        // Test data creates TEXT0 to TEXT99, DATE0 to DATE19 and MEMO0 to MEMO19, and each item
        // name equals its key.
        int textNumber = 100;
        int dateNumber = 20;
        int memoNumber = 20;
          
        for(int i=0;i<textNumber;i++){
            String col = "TEXT"+String.valueOf(i);
            
            dimData.put(col, col);
            docData.put(col, col+" TESTDATA");
        }

        // Every DATE item gets the same construction-time stamp, in the form yyyy/MM/dd HH:mm:ss.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
        String nowString = formatter.format(new Date());
        
        for(int i=0;i<dateNumber;i++){
            String col = "DATE"+String.valueOf(i);
            
            dimData.put(col, col);
            docData.put(col, nowString);
        }

        for(int i=0;i<memoNumber;i++){
            String col = "MEMO"+String.valueOf(i);
            
            dimData.put(col, col);
            docData.put(col, col+" TESTDATA");
        }
         
        // Adds five attachment names, TESTFILE_0.txt through TESTFILE_4.txt.
        int attNumber = 5;
        for(int i=0;i<attNumber;i++){
            datList.add("TESTFILE_"+String.valueOf(i)+".txt");
        }
        this.docMcod = "DM123456789012";
    }

    /**
     * このクラスに設定された文書情報をBeanに再設定します。<br>
     * 
     * @param bean 文書サービスのBeanクラス
     */
    protected void setBeanFromData(SvcDetailDocumentDocV4.Bean bean) throws Exception{

        // Uses the same dimension list and prefix filter as setDataFromBean, so only loaded
        // columns are written back. If the bean lists a matching column that was never loaded,
        // getDocData throws.
        List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList = bean.getDomBean().getDimList();
        for(SvcDetailListDocumentMasterDimV4.Bean dimBean:dimBeanList){
            
            String col = dimBean.getDimRowData().getString("DIM_DBIT");
            if(col.startsWith("TEXT")||col.startsWith("DATE")||col.startsWith("MEMO")){

                // For DIM_TYPE "2", an empty value is written as null instead of an empty string;
                // for example "" becomes null and "abc" stays "abc". Other types write the stored
                // value unchanged.
                if(dimBean.getDimRowData().getString("DIM_TYPE").equals("2")){
                    if(getDocData(col)==null||getDocData(col).length()==0){
                        bean.getDocRowData().setString(col,null);
                    }else{
                        bean.getDocRowData().setString(col,getDocData(col));
                    }
                }else{
                    bean.getDocRowData().setString(col,getDocData(col));
                }
            }else{
                continue;
            }
        }
    }
    
    /**
     * 文書項目データをこのクラスに格納します。
     *
     * @param colKey 名称
     * @param value 値
     * @throws Exception 項目が存在しない場合
     */
    public void setDocData(String colKey ,String value) throws Exception{
        // Only keys that were loaded can be set, so this method never adds a new column; an
        // unknown key throws.
        if(docData.containsKey(colKey)){
            // Writing a value equal to the stored one (after n2s) changes nothing and leaves the
            // change flag as it was.
            if(!docData.get(colKey).equals(UtlString.n2s(value))){
                docData.remove(colKey);
                docData.put(colKey, UtlString.n2s(value));
                // Once true, the flag is never cleared by this class.
                isUpdateData=true;
            }
        }else{
            throw new Exception("no column:"+colKey);
        }
    }
    /**
     * 文書項目データを取得します。
     * 
     * @param colKey 名称
     * @return 値
     * @throws Exception 項目が存在しない場合
     */
    public String getDocData(String colKey) throws Exception{
        // A missing key throws instead of returning null; callers can check with existsColumn
        // first.
        if(docData.containsKey(colKey))
        {
            return docData.get(colKey);
        }else{
            throw new Exception("no column:"+colKey);
        }
    }

    /**
     * 文書項目名を取得します。
     * 
     * @param colKey 名称
     * @return 名称
     * @throws Exception 項目が存在しない場合
     */
    public String getDimData(String colKey) throws Exception{
        // Keys are the same as those in docData, because both maps are filled together.
        if(dimData.containsKey(colKey))
        {
            return dimData.get(colKey);
        }else{
            throw new Exception("no column:"+colKey);
        }
    }

    /**
     * 添付ファイル名を取得します。<br>
     * 
     * @return 添付ファイル名
     */
    public String[] getDatList(){
        // toArray returns a new array, so changing it does not touch datList; an empty list gives
        // an array of length 0.
        return datList.toArray(new String[0]);
    }

    /**
     * 文書項目が存在するかどうかを取得します。<br>
     * 存在する場合はtrue.しない場合はfalseとなります。<br>
     * 
     * @param colKey 項目名称
     * @return 存在有無
     */
    public boolean existsColumn(String colKey){
        // Checks the value map, which holds exactly the keys loaded from the bean or from the test
        // data.
        return docData.containsKey(colKey);
    }
    
    /**
     * 文書情報の管理コードを取得します。
     * 
     * @return 管理コード
     */
    public String getDocCode(){return docCode;}
    
    /**
     * 文書状態を取得します。<br>
     * 
     * @return 文書状態
     */
    public String getComEdin(){return comEdin;}
      
    /**
     * 文書名を取得します。<br>
     * 
     * @return 文書名
     */
    public String getComNamm(){return comNamm;}
    
    /**
     * ファイル有無フラグを取得します。<br>
     * 
     * @return ファイル有無フラグ
     */
    public String getComEdim(){return comEdim;}

    /**
     * 文書メモを取得します。<br>
     * 
     * @return 文書メモ
     */
    public String getComMemm(){return comMemm;}

    /**
     * 文書自動採番マスタコードを取得します。
     * 
     * @return 文書自動採番マスタコード
     */
    public String getDocMcod(){return docMcod;}

    /**
     * このクラスに格納された文書情報が変更されているかどうかのフラグを取得します。
     * 
     * @return 文書情報変更フラグ
     */
    public boolean isUpdateData(){return isUpdateData;}
}
