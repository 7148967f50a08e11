/*
 * Stand-alone sample that configures a named memcached connection pool, stores a string under a
 * key, reads it back and prints it. The client finds its pool by the same name, so the pool must
 * be configured and initialized before the client makes its first call. A private method repeats
 * the same pool setup.
 */
package com.belnonex.pd.v4.utility;

import com.danga.MemCached.MemCachedClient;
import com.danga.MemCached.SockIOPool;

import java.io.Serializable;

/**
 * <p>
 * サンプル<br>
 * </p>
 * 
 */
public final class UtilMemcached
{
    /**
     * テスト用クラス
     */
	public static class MyClass implements Serializable
	{
        /**
         * テスト用文字列
         */
	    public String str;
        /**
         * テスト用浮動小数点
         */
	    public double num;
	}

    /**
     * メイン
     * @param args 引数
     */
	public static void main(String[] args)
	{
	    // 接続プールの初期化
        SockIOPool pool1 = SockIOPool.getInstance("pool_name1");
               pool1.setServers(new String[] { "10.107.248.137:11211" }); // Memcachedサーバーリスト
               // The hashing-algorithm constant is passed straight to the library and decides how
               // keys map onto the listed servers.
               pool1.setHashingAlg(3);                         // アルゴリズム
               pool1.setInitConn(5);                           // 初期コネクション数
               pool1.setMinConn(5);                            // 最小コネクション数
               pool1.setMaxConn(250);                          // 最大コネクション数
               // 1000 * 60 * 60 * 6 = 21,600,000 ms, which is six hours of idle time; the long
               // literals keep the product in long arithmetic.
               pool1.setMaxIdle(1000L * 60L * 60L * 6L);       // アイドルタイムアウト
               pool1.setSocketTO(3000);                        // ソケットタイムアウト
               pool1.setSocketConnectTO(0);                    // ソケット接続タイムアウト
               // All settings above must be applied before initialize; clients created with the
               // name "pool_name1" then use this pool's connections.
               pool1.initialize();

            // クライアントインスタンスの生成
            MemCachedClient mc1 = new MemCachedClient("pool_name1");

            // The value is stored on the server that the pool picks for this key; the get below
            // reads it back from the same server, and the result is printed with println.
            mc1.set("name","TEST TEST");

            // キャッシュの取得
            System.out.println(mc1.get("name"));

            MyClass src = new MyClass();
            // 値を設定
            src.str = "msgpack";
            src.num = 0.4;
	}

    private void init()
    {
        // 接続プールの初期化
        SockIOPool pool1 = SockIOPool.getInstance("pool_name1");
               pool1.setServers(new String[] { "10.107.248.137:11211" }); // Memcachedサーバーリスト
               pool1.setHashingAlg(3);                         // アルゴリズム
               pool1.setInitConn(5);                           // 初期コネクション数
               pool1.setMinConn(5);                            // 最小コネクション数
               pool1.setMaxConn(250);                          // 最大コネクション数
               pool1.setMaxIdle(1000L * 60L * 60L * 6L);       // アイドルタイムアウト
               pool1.setSocketTO(3000);                        // ソケットタイムアウト
               pool1.setSocketConnectTO(0);                    // ソケット接続タイムアウト
               pool1.initialize();
    }
}
