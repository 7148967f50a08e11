package com.belnonex.pd.doc;

/**
 * フォーム情報のチェックのエラーを行った場合の例外。
 */
public class DocFormInfoException extends DocApplicationException{
    /**
     * メッセージＩＤを使用してコンストラクタします。
     *
     * @param id メッセージＩＤ
     */
    public DocFormInfoException( String id ){
        // The message holds only the ID.
        setMessage( new DocMessage( id ) );
    }

    /**
     * メッセージＩＤとそのパラメータを使用してコンストラクタします。
     *
     * @param id      メッセージＩＤ
     * @param params  メッセージパラメータ
     */
    public DocFormInfoException( String id, Object[] params ){
        // The parameters go with the ID into the message.
        setMessage( new DocMessage( id, params ) );
    }
}
