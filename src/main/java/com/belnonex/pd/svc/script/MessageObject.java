package com.belnonex.pd.svc.script;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>MessageObjectクラスはメッセージ情報に関する情報を提供します。</p>
 * <p>addNormalMessage、addErrorMessageでメッセージを追加できます。<br>
 * <br>
 * エラーメッセージが追加されている場合、isErrorはtrueを返します。<br>
 * </p>
 * @see UserScriptObject
 */
public final class MessageObject {
    /** ノーマルメッセージ */
    private List<String> normalMessageList;
    /** エラーメッセージ */
    private List<String> errorMessageList;
    
    /**
     * 内部処理のためのコンストラクタ.<br>
     *
     */
    public MessageObject() {
        normalMessageList = new ArrayList<String>();
        errorMessageList = new ArrayList<String>();
    }

    /**
     * ノーマルメッセージを追加します。
     * 
     * @param mes メッセージ
     */
    public void addNormalMessage(String mes) {
    	normalMessageList.add(mes);
    }
    
    /**
     * エラーメッセージを追加します。
     * 
     * @param mes メッセージ
     */
    public void addErrorMessage(String mes) {
    	errorMessageList.add(mes);
    }
    
    /**
     * エラーの有無を取得します。
     * 
     * @return エラーの有無
     */
    public boolean isError() {
    	// True once any error message has been added, even a null or empty one.
    	if(errorMessageList.size()>0)
    	{
    		return true;
    	}else{
    		return false;
    	}
    }

    /**
     * ノーマルメッセージ一覧を取得します。
     * 
     * @return メッセージ一覧
     */
    public List<String> getNormalMessageList() {
    	// Returns the live list, so changes a caller makes to it show up here.
    	return normalMessageList;
    }
   
    /**
     * エラーメッセージ一覧を取得します。
     * 
     * @return エラーメッセージ一覧
     */
    public List<String> getErrorMessageList() {
    	// Returns the live list. Clearing it through this reference makes isError return false.
    	return errorMessageList;
    }
}
