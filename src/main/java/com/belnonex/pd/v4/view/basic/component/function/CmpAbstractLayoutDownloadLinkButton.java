/*
 * Layout-file download button that takes the whole download flow, with its abstract hooks, from
 * CmpAbstractDownloadLinkFunction unchanged.
 */
package com.belnonex.pd.v4.view.basic.component.function;

/**
 * レイアウトファイルダウンロードボタン。<br>
 * レイアウトファイルダウンロード用のボタンの処理を行う。
 */
public abstract class CmpAbstractLayoutDownloadLinkButton extends CmpAbstractDownloadLinkFunction {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。
     *
     * @param id
     *            コンポーネントID
     */
    public CmpAbstractLayoutDownloadLinkButton(String id) {
        super(id);
    }
}
