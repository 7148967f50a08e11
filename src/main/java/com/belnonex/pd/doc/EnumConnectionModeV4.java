package com.belnonex.pd.doc;

/**
 * コネクションのアクセスモード。
 * <p>
 * レプリケーション構成（DocConnection.isReplication()）では、AUTO は参照クエリを
 * 読取専用（参照側）で、更新クエリを書込み側で実行し、UPDATE は常に書込み側を使う。
 * レプリケーションでない場合、モードは接続に影響しない。
 */
public enum EnumConnectionModeV4 {
    /** クエリごとに参照／更新を切り替える */
    AUTO,
    /** 常に更新用として扱う */
    UPDATE
}
