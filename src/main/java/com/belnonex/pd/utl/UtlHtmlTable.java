package com.belnonex.pd.utl;

import java.io.PrintWriter;
import java.util.Vector;

/***************************************************************************
 *                       HTML共通テーブル クラス
 *
 *****************************************************************************/

public class UtlHtmlTable implements Cloneable, UtlHtmlInterface {


    private Vector vecData = new Vector();

	/* (非 Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
	    
	    UtlHtmlTable tbl = new UtlHtmlTable();
	    tbl.vecData = (Vector)this.vecData.clone();
	    
	    return tbl;
	}

	/***************************************************************************
	 * 
	 *    メソッド名   ： get
	 * 
	 *    機能    ： 指定されたインデックス要素を返す
	 * 
	 * @param index インデックス
	 * @return HTML部品
	 * 
	 **************************************************************************/
	public UtlHtmlInterface get(int index){
	    
	    return (UtlHtmlInterface) vecData.elementAt(index);
	}


	/***************************************************************************
	 * 
	 *    メソッド名   ： set
	 * 
	 *    機能    ： 指定されたインデックス値に要素を設定する
	 * 
	 * @param obj  HTML部品
	 * @param index インデックス
	 * 
	 **************************************************************************/
	public void set(UtlHtmlInterface obj, int index){
	    
	    vecData.setElementAt(obj, index);
	}

	/***************************************************************************
	 * 
	 *    メソッド名   ： add
	 * 
	 *    機能    ： 要素を最後尾に追加する
	 * 
	 * @param obj HTML部品
	 * 
	 **************************************************************************/
	public void add(UtlHtmlInterface obj){
	    
	    vecData.addElement(obj);
	}

	/***************************************************************************
	 * 
	 *    メソッド名   ： insert
	 * 
	 *    機能    ： 指定されたインデックス値に要素を挿入する
	 * 
	 * @param obj HTML部品
	 * @param index インデックス
	 * 
	 **************************************************************************/
	public void insert(UtlHtmlInterface obj, int index){
	    
	    vecData.insertElementAt(obj, index);
	}

	/***************************************************************************
	 * 
	 *    メソッド名   ： remove
	 * 
	 *    機能    ： 指定された要素を削除する
	 * 
	 * @param obj HTML部品
	 * 
	 **************************************************************************/
	public void remove(UtlHtmlInterface obj){
	    
	    vecData.removeElement(obj);
	}

	/***************************************************************************
	 * 
	 *    メソッド名   ： removeAt
	 * 
	 *    機能    ： 指定されたインデックスの要素を削除する
	 * 
	 * @param index インデックス
	 * 
	 **************************************************************************/
	public void removeAt(int index){
	    
	    vecData.removeElementAt(index);
	}


	/***************************************************************************
	 * 
	 *    メソッド名   ： removeAll
	 * 
	 *    機能    ： 要素をすべて削除する
	 * 
	 **************************************************************************/
	public void removeAll(){
	    
	    vecData.removeAllElements();
	}


    /***************************************************************************
	 * 
	 *    メソッド名   ： size
	 * 
	 *    機能    ： テーブルサイズを求める
	 * 
	 * @return 要素数を戻す
	 * 
	 **************************************************************************/
	public int size(){
	    
	    return vecData.size();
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

	    for(int i = 0; i < vecData.size(); i++){

	        UtlHtmlInterface objHtml = (UtlHtmlInterface) vecData.elementAt(i);

	        if(objHtml == null) continue;

	        objHtml.output(out);
	    }

	}

}
