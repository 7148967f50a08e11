package com.belnonex.pd.v4.model.params;

import java.io.Serializable;

/**
 * Controlの引数で入力を必要として、入力項目情報が多すぎる場合に入力パラメータ用クラスを使用するために、全ての入力パラメータ用クラスが実装する抽象インターフェース
 */
public interface IParams extends Serializable {
}
