package com.belnonex.pd.utl;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/***************************************************************************
 *                       HTMLコマンド クラス
 *
 *****************************************************************************/

public class UtlHtmlCommand implements Cloneable, UtlHtmlInterface {


    /**
     *
     *    field
     *
     */
    /** コマンド実行環境 */
    private Hashtable hsData = new Hashtable();  
    /** HTML */
    private String html;
    /** コマンド名 */
    private String commandName;


	/* (非 Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {

	    UtlHtmlCommand cmd = new UtlHtmlCommand();

	    cmd.hsData           = (Hashtable)this.hsData.clone();
	    cmd.html             = (this.html == null) ? this.html : new String(this.html);
	    cmd.commandName      = (this.commandName == null) ? this.commandName : new String(this.commandName);

	    return cmd;
	}


    /***************************************************************************
	 * 
	 *    メソッド名   ： setData
	 * 
	 *    機能    ： コマンド実行環境に値を設定する
	 * 
	 *                            引　数　説　明
	 *  [in]     String    key   : 設定キー値
	 *           Object    obj   : キー値に対応する情報
	 *  [out]    void
	 * 
	 **************************************************************************/
	public void setData(String key, Object obj){
	    
	    hsData.put(key, obj);
	}


	/***************************************************************************
	 * 
	 *    メソッド名   ： getData
	 * 
	 *    機能    ： コマンド実行環境に設定した値を返す
	 * 
	 *                            引　数　説　明
	 *  [in]     String    key   : 取得キー値
	 *  [out]    Object          : キー値に対応する情報
	 * 
	 **************************************************************************/
	public Object getData(String key){
	    
	    return hsData.get(key);
	}

	/***************************************************************************
	 * 
	 *    メソッド名   ： setHtml
	 * 
	 *    機能    ： HTMLを設定する
	 * 
	 *                            引　数　説　明
	 *  [in]     String    html  : HTML
	 *  [out]    void
	 * 
	 **************************************************************************/
	public void setHtml( String html ){
	    
	    this.html = html;
	}


	/***************************************************************************
	 * 
	 *    メソッド名   ： getHtml
	 * 
	 *    機能    ： 設定したHTMLを返す
	 * 
	 *                            引　数　説　明
	 *  [in]     なし
	 *  [out]    String          : HTML
	 * 
	 **************************************************************************/
	public String getHtml(){
	    
	    return this.html;
	}

	/***************************************************************************
	 * 
	 *    メソッド名   ： removeData
	 * 
	 *    機能    ： コマンド実行環境から値を削除する
	 * 
	 *                            引　数　説　明
	 *  [in]     String    key   : 削除キー値
	 *  [out]    Object          : 削除された情報
	 * 
	 **************************************************************************/
	public Object removeData(String key){
	    
	    return hsData.remove(key);
	}

	
	/***************************************************************************
	 * 
	 *    メソッド名   ： setCommandName
	 * 
	 *    機能    ： コマンド名を設定する
	 * 
	 *                            引　数　説　明
	 *  [in]     String    name  : コマンド名
	 *  [out]    void
	 * 
	 **************************************************************************/
	public void setCommandName(String name) { commandName = name; }


	/***************************************************************************
	 * 
	 *    メソッド名   ： getCommandName
	 * 
	 *    機能    ： コマンド名を返す
	 * 
	 *                            引　数　説　明
	 *  [in]     なし
	 *  [out]    String          : コマンド名
	 * 
	 **************************************************************************/
	public String getCommandName() { return commandName; }


    /***************************************************************************
	 * 
	 *     getKeys
	 * 
	 ***************************************************************************/
    public Enumeration getKeys() { return hsData.keys(); }


    /***************************************************************************
	 * 
	 *     getAllKeys
	 * 
	 ***************************************************************************/
    public String[] getAllKeys() { 
        
        int count = 0;
        Enumeration enume = hsData.keys();
        while(enume.hasMoreElements()){
            count++;
            enume.nextElement();
            
        }
        
        String[] strKeys = new String[count];
        
        enume = hsData.keys();
        count = 0;
        
        while(enume.hasMoreElements()){
            strKeys[count++] = (String) enume.nextElement();
        }
        
        return strKeys; 
    }

	/***************************************************************************
	 * 
	 *    メソッド名   ： output
	 * 
	 *    機能    ： HTML出力処理
	 * 
	 *                            引　数　説　明
	 *  [in]      PrintWriter out : ライター
	 *  [out]     なし
	 * 
	 **************************************************************************/
	public void output(PrintWriter out) throws Exception{

	    out.print(html);
	}
}
