package com.belnonex.pd.v4.view.markup.html.progressbar;

/**
 * プログレスバーイベント.<br>
 * 
 */
public interface ExtIProgressBarProgressEvnet {

    /**
     * イベント実装.<br>
     * 
     * @param argProgress 進捗（サービスの進捗）
     * @param argMessage メッセージ
     */
    public void onEvnet(int argProgress, String argMessage);

    /**
     * イベントエラー実装.<br>
     * 
     * @param argProgress 進捗（サービスの進捗）
     * @param argErrorMessage エラーメッセージ
     */
    public void onEvnetError(int argProgress, String argErrorMessage);

    /**
     * コントローラのメッセージを取得する.
     * 
     * @return メッセージ
     */
    public String getProgressMessage();
}
