package com.belnonex.pd.v4.view.markup.html.progressbar;

/**
 * プログレス状態.<br>
 * スレッド処理の進捗状態を表す.<br>
 * コンストラクタ引数のargProgressはプログレスバー自体の進捗の値を指定すること.<br>
 * 例：
 * <ul>
 * <li>1つ目の処理：progress = 25;
 * <li>2つ目の処理：progress = 50;
 * <li>3つ目の処理：progress = 75;
 * <li>final：progress = 100;
 * </ul>
 * また、途中でエラーになった場合もエラーメッセージを渡して処理は終了させてください.<br>
 * 
 */
public final class ExtProgression {

    /** 直列化対応クラスで利用 */
    private static final long serialVersionUID = 1L;

    /**
     * プログレス最小値.<br>
     * 定数.
     */
    public static final int PROGRESS_MIN = 0;

    /**
     * プログレス最大値.<br>
     * 定数.
     */
    public static final int PROGRESS_MAX = 100;

    /**
     * プログレスバーの進行度の値.
     */
    private final int progress;

    /**
     * コントローラーからのメッセージ.
     */
    private final String message;

    /**
     * エラーがある場合、true.<br>
     * それ以外 false.
     */
    private final boolean isError;

    /**
     * コンストラクタ.<br>
     * メッセージを指定しない場合.
     * 
     * @param argProgress 進捗値
     */
    public ExtProgression(int argProgress) {
        // No message and no error, so only a progress of PROGRESS_MAX or more ends the processing.
        this.progress = argProgress;
        this.message = null;
        this.isError = false;
    }

    /**
     * コンストラクタ.
     * 
     * @param argProgress 進捗値
     * @param argMessage コントローラー持ってるメッセージ
     * @param argIsError エラーの有無
     */
    public ExtProgression(int argProgress, String argMessage, boolean argIsError) {
        // Values outside 0 to 100 are stored unchanged.
        this.progress = argProgress;
        this.message = argMessage;

        // With argIsError true the progression counts as done whatever argProgress is.
        this.isError = argIsError;
    }

    /**
     * コンストラクタ.<br>
     * 正しく処理した時のみ使用.<br>
     * 
     * @param argProgress 進捗値
     * @param argMessage コントローラー持ってるメッセージ
     */
    public ExtProgression(int argProgress, String argMessage) {
        this.progress = argProgress;
        this.message = argMessage;

        // This constructor never marks an error, so it ends processing only through progress.
        this.isError = false;
    }

    /**
     * スレッド処理が終了した場合は（正常／異常問わず） true を返す.
     * 
     * @return boolean true:終了、 false:未終了
     */
    public boolean isDone() {
        // Done means an error at any progress, or progress at or above PROGRESS_MAX, e.g. 100 or
        // 120 is done and 75 is not.
        if (this.isError == true || this.progress >= PROGRESS_MAX) {
            return true;
        }
        return false;
    }

    /**
     * 進捗値を取得する.
     * 
     * @return 進捗値
     */
    public int getProgress() {
        return progress;
    }

    /**
     * プログレスメッセージを取得する.
     * 
     * @return プログレスメッセージ
     */
    public String getProgressMessage() {
        return message;
    }
}
