package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;

/**
 * サービス層のFactoryクラス。
 * 
 *
 */
public class SvcDocFactory {
	
	/**
     * サービス層のインスタンスを取得する。
     * 
     * @param context	コンテキスト情報
     * @return	サービス層のインスタンス
     * @throws Exception	サービス層系処理に失敗
     */
    public static SvcDoc create(DocContext context) throws Exception {
        // Every call builds a fresh SvcDoc; no instance is cached or shared between callers.
        return new SvcDoc(context);
    }
}
