/*
 * Defines the three DocumentsAL processing modes, each carrying the code string that toString
 * returns, so REFERENCE becomes "REF" when the mode is turned into text.
 */
package com.belnonex.pd.v4.view.basic;

/**
 * DocumentsALの処理モードを定義する列挙型.<br>
 * 
 */
public enum EnumDocumalProcessingMode {

    /**
     * 新規.<br>
     */
    NEW("NEW"),

    /**
     * 編集.<br>
     */
    EDIT("EDIT"),

    /**
     * 参照.<br>
     */
    REFERENCE("REF");

    /**
     * 処理モード.<br>
     */
    private String processingMode;


    /**
     * コンストラクター.<br>
     * 
     * @param argProcessingMode 処理モード
     */
    private EnumDocumalProcessingMode(String argProcessingMode) {
        this.processingMode = argProcessingMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Returns the constructor's code rather than name(); use name() or valueOf for the Java
        // constant name.
        return this.processingMode;
    }
}
