package com.belnonex.pd.v4.view.internal.wor.flow.basic;

import org.apache.wicket.IClusterable;

/**
 * 詳細画面の入力クラスです.<br>
 *
 */
public abstract class AbstractFlowBasicInput implements IClusterable {

    /*
     * <pre>
     * <定数部>
     * </pre>
     */

    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /** TabID（文書連携）. */
    public static enum TabID {
        /** 文書 */
        DOCUMENT,
        /** 経路. */
        FLOW,
        /** 更新履歴. */
        DOCUMENT_HISTORY,
        /** コメント. */
        DOCUMENT_COMMENT,
        /** 関連情報. */
        DOCUMENT_RELATION,
        /** アクセスセキュリティ. */
        DOCUMENT_SECURITY,
        /** 添付ファイル. */
        DOCUMENT_ATTACH,
        /** 全員承認. */
        ALL_APPROVED,
        /** ロック（管理者用）. */
        DOCUMENT_OPERATION
    }

    /*
     * <pre>
     * <フィールド部>
     * </pre>
     */

    /** 選択中のタブ 初期値は「文書タブ」. */
    private TabID selectTab = TabID.DOCUMENT;

    /** 案件コード 初期値は「null」. */
    private String flwCode  = null;

    /** 経路番号 初期値は「0」. */
    private int acbNumb = 0;

    /** 差戻し時申請FLOW番号 初期値は「0」. */
    private int actNumb = 0;

    /** 新規：文書変更管理コード. */
    private String flmCode = null;

    /** 新規：文書カテゴリコード. */
    private String catCode = null;

    /** 帳票コード. */
    private String docCode = null;

    /** 版情報. */
    private int comEdin = 0;

    /** 履歴から表示文書フラグ. */
    private boolean fromHistory = false;

    /*
     * <pre>
     * <設定メソッド部>
     * </pre>
     */

    /**
     * 新規作成時です.<br>
     *
     * @param argFlmCode 文書変更管理コード
     * @param argCatCode 文書カテゴリコード
     */
    protected final void setNewFlow(final String argFlmCode, final String argCatCode) {
        // Only the new-creation fields are set here. Flow and document fields keep their current
        // values, so the setters can be combined on one input.
        this.flmCode = argFlmCode;
        this.catCode = argCatCode;
    }

    /**
     * 経路を表示する場合です.<br>
     *
     * @param argFlwCode 案件コード
     * @param argAcbNumb 経路番号
     */
    protected final void setFlow(final String argFlwCode, final int argAcbNumb) {
        // This form leaves actNumb untouched. It stays 0 unless the three-argument form set it
        // earlier on the same object.
        this.flwCode = argFlwCode;
        this.acbNumb = argAcbNumb;
    }

    /**
     * 経路を表示する場合（差戻し書類用）です.<br>
     *
     * @param argFlwCode 案件コード
     * @param argAcbNumb 経路番号
     * @param argActNumb 申請次経路番号
     */
    protected final void setFlow(final String argFlwCode, final int argAcbNumb, final int argActNumb) {
        // This form is used for returned documents. It stores actNumb together with the case code
        // and route number.
        this.flwCode = argFlwCode;
        this.acbNumb = argAcbNumb;
        this.actNumb = argActNumb;
    }

    /**
     * 帳票を表示する場合です.<br>
     *
     * @param argDocCode 帳票コード
     * @param argComEdin 版情報
     * @param argFromHistory 履歴から帳票表示フラグ
     */
    protected final void setDocument(final String argDocCode, final int argComEdin, final boolean argFromHistory) {
        // Only the document fields are set here; the flow fields are not reset.
        this.docCode = argDocCode;
        this.comEdin = argComEdin;
        this.fromHistory = argFromHistory;
    }

    /*
     * <pre>
     * <public メソッド部>
     * </pre>
     */

    /**
     * 選択中のタブです.<br>
     *
     * @return 選択中のタブ
     */
    public final TabID getSelectTab() {
        // Defaults to DOCUMENT. It is null only if setSelectTab was given null.
        return selectTab;
    }

    /**
     * セットメソッドです.<br>
     *
     * @param argSelectTab 選択中のタブ
     */
    public final void setSelectTab(final TabID argSelectTab) {
        // No null check is made; a null tab is stored and later returned by getSelectTab.
        selectTab = argSelectTab;
    }

    /**
     * ゲットメソッドです.<br>
     *
     * @return 案件コード
     */
    public final String getFlwCode() {
        return flwCode;
    }

    /**
     * ゲットメソッドです.<br>
     *
     * @return 経路番号
     */
    public final int getAcbNumb() {
        return acbNumb;
    }

    /**
     * ゲットメソッドです.<br>
     *
     * @return 申請次経路番号
     */
    public final int getActNumb() {
        return actNumb;
    }

    /**
     * 文書変更管理コードを取得します.<br>
     * 文書変更管理コードが存在しない場合はnullを返します.<br>
     *
     * @return 文書変更管理コード
     *
     */
    public final String getFlmCode() {
        return flmCode;
    }

    /**
     * 文書カテゴリコードを取得します.<br>
     * 文書カテゴリコードが存在しない場合はnullを返します.<br>
     *
     * @return 文書カテゴリコード
     */
    public final String getCatCode() {
        return catCode;
    }

    /**
     * ゲットメソッドです.<br>
     *
     * @return 帳票コード
     */
    public final String getDocCode() {
        return docCode;
    }

    /**
     * ゲットメソッドです.<br>
     *
     * @return 版情報
     */
    public final int getComEdin() {
        return comEdin;
    }

    /**
     * ゲットメソッドです.<br>
     *
     * @return 履歴から表示されたかを示します
     */
    public final boolean isFromHistory() {
        return fromHistory;
    }

}
