package com.belnonex.pd.svc.script;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * DebugObjectクラスはデバッグ情報に関する情報を提供します。
 * </p>
 * <p>
 * addDebugMessageで追加したメッセージは、getDebugMessageでまとめて取得できます。
 * </p>
 * @see MessageObject
 * @see UserScriptObject
 */
public final class DebugObject {

    /** デバッグメッセージ */
    private List<String> debugMessageList;
     
    /**
     * 内部処理のためのコンストラクタ.<br>
     */
    public DebugObject() {
        // Messages are kept in the order they are added, and nothing ever removes them.
        debugMessageList = new ArrayList<String>();    	
    }

    /**
     * デバッグメッセージを追加します。
     * 
     * @param mes メッセージ
     */
    public void addDebugMessage(String mes) {
    	debugMessageList.add(mes);
    }
    
    /**
     * デバッグメッセージを取得します。
     * 
     * @return デバッグメッセージ
     */
    public String getDebugMessage() {
        // All messages are joined in List.toString form. For example, "a" and "b" give "[a, b]",
        // and an empty list gives "[]".
        return debugMessageList.toString();
    }
}
