/*
 * Defines two processing modes, each with a fixed admin flag passed to the private constructor:
 * ADMIN reports true and DEFAULT false. The site map input holds one mode. The page and the
 * content panel read the flag to choose the side menu and the My Menu set.
 */
package com.belnonex.pd.v4.view.internal.oth.sitemap;

/**
 * 処理モード区分用Enum
 *
 */
public enum EnumProcessingMode {

    /** ● 管理モード */
    ADMIN(true),

    /** ● 通常モード */
    DEFAULT(false);

    // ===========================================================
    // ★★ メンバ変数 ★★
    // ===========================================================

    /**
     * ● 管理者登録モード　フラグ
     */
    private boolean adminProcessingMode = false;

    // ===========================================================
    // ★★ 構築 ★★
    // ===========================================================
    private EnumProcessingMode(final boolean argProcessingMode) {
        this.adminProcessingMode = argProcessingMode;
    }

    // ===========================================================
    // ★★ 公開 ★★
    // ===========================================================
    // -------------------------------------
    // ● 取得系
    // -------------------------------------
    /**
     * ● 管理モード 取得<br>
     * @return 管理モードの場合true
     */
    public boolean isAdminProcessingMode() {
        // The flag never changes after construction, because only the constructor assigns it.
        return this.adminProcessingMode;
    }
}
