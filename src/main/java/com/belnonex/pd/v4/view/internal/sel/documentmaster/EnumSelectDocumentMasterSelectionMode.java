/*
 * Defines four selection modes for the document master selection window as pairs of two flags:
 * whether more than one row may be chosen, and whether the search covers all entries. The list
 * panel reads the first flag when validating a selection and the second to pick the search option
 * value "1" or "0".
 */
package com.belnonex.pd.v4.view.internal.sel.documentmaster;

/**
 * 当ウインドウにおける「取引先の選択モード」を表すENUMです。
 *
 */
public enum EnumSelectDocumentMasterSelectionMode {

    /**
     * 全書類マスタコードから取引先を選択する(複数選択)。
     */
    ALL_DOCUMENT_MULTI_SELECTION(true, true),

    /**
     * 全書類マスタコードから取引先を選択する(単一選択)。
     */
    ALL_DOCUMENT_SINGLE_SELECTION(false, true),

    /**
     * 顧客識別コードから取引先を選択する(複数選択)。
     */
    MULTI_SELECTION(true, false),

    /**
     * 顧客識別コードから取引先を選択する(単一選択)。
     */
    SINGLE_SELECTION(false, false);

    /** 複数選択可能か否かを表すメンバ。<br>
     *  ★デフォルトは単一選択 */
    private boolean multiSelection = false;

    /** 全取引先から選択するかを表すメンバ。<br>
     *  ★デフォルトは顧客取引先のみ */
    private boolean domSearchAll = false;

    EnumSelectDocumentMasterSelectionMode(boolean argMultiSelection, boolean argDomSearchAll) {
        this.multiSelection = argMultiSelection;
        this.domSearchAll = argDomSearchAll;

    }

    /* (非 Javadoc)
     * <p><b>機能概要：</b>複数選択可能か否かを取得です。
     */
    public boolean isMultiSelection() {
        return multiSelection;
    }

    /* (非 Javadoc)
     * <p><b>機能概要：</b>全取引先から選択するかを取得です。
     */
    public boolean isDomSearchAll() {
        return domSearchAll;
    }

}
