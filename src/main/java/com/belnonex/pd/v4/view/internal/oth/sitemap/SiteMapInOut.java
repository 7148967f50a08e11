/*
 * Holds the site map screen's input, which is just the processing mode, in the shared in-out base
 * with no output (Void). create wraps a mode in a new Input. The page and the content panel read
 * the mode back through getInput().getProcessingMode().
 */
package com.belnonex.pd.v4.view.internal.oth.sitemap;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * サイトマップ画面のInputOutputデータの保持.
 *
 * <ul>
 * <li>このクラスが必要なページ(このクラスと同じpackageで実装された画面)はいずれも共通でこのInOutデータを使用すること.</li>
 * </ul>
 */
public class SiteMapInOut extends AbstractDocumalInOut<SiteMapInOut.Input, Void> {

    /**
     * シリアルバージョン.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 構築.
     */
    public SiteMapInOut() {

    }

    /**
     * 構築.
     *
     * @param argInput
     *            入力情報
     */
    public SiteMapInOut(final Input argInput) {
        super(argInput);
    }

    /**
     * 内部生成.
     *
     * @param processingMode
     *            処理モード
     * @return SiteMapInOut インスタンス
     */
    public static SiteMapInOut create(final EnumProcessingMode processingMode) {
        // The mode must not be null, because the content panel and the page call
        // isAdminProcessingMode on it without a check.
        return new SiteMapInOut(new Input(processingMode));
    }

    /**
     * 入力情報Bean.
     *
     */
    public static class Input implements IClusterable {

        /**
         * {@link IClusterable} インターフェイスは Wicket のモデルに入れるときに必要 <br>
         */
        private static final long serialVersionUID = 1L;

        // ===========================================================
        // ★★ メンバ変数 ★★
        // ===========================================================

        /**
         * 処理モード.
         */
        private EnumProcessingMode processingMode = null;

        // ===========================================================
        // ★★ 構築 ★★
        // ===========================================================

        /**
         * 構築.
         *
         * @param argProcessingMode
         *            処理モード
         */
        public Input(final EnumProcessingMode argProcessingMode) {
            super();
            this.processingMode = argProcessingMode;
        }

        /**
         * 処理モード取得<br>
         *
         * @return 処理モード
         */
        public final EnumProcessingMode getProcessingMode() {
            return this.processingMode;
        }

        /**
         * 処理モード設定<br>
         *
         * @param argProcessingMode
         *            処理モード
         */
        public final void
            setProcessingMode(final EnumProcessingMode argProcessingMode) {
            // Setting a new mode after the content panel is built does not change the flag it
            // copied in its constructor. The side menu chosen from the old mode also stays as it
            // was created.
            this.processingMode = argProcessingMode;
        }
    }
}
