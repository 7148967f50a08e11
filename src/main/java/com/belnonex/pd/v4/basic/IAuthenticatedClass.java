package com.belnonex.pd.v4.basic;

/**
 * 認証済みのクラスを表すインターフェイス.
 */
public interface IAuthenticatedClass {

}
