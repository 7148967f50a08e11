package com.belnonex.pd.slt;

/**
 *  フレームワークより制御される JSP ファイル出力の処理が行われるかを制御します。<BR>
 *  <BR>
 *  このインターフェイスが実装されている場合、ＪＳＰ処理が行われません。<BR>
 *  フォワード先等でＪＳＰ処理を行う必要が無い場合に有効です。
 */
public interface SltNotForward {
}
