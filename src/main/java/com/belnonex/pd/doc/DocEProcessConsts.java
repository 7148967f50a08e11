package com.belnonex.pd.doc;

/**
 * プロセス文書に関する定数を定義するインターフェースです。
 * 
 */
public interface DocEProcessConsts {

    /**
     * プロセス文書におけるデータベースのデータをXML形式にして文書のコメントに追記するプロセスコードです。
     */
    String PRM_EPROCESS_DOC_DATA_DOCCD = "/prss/doc/data/doccd"; //$NON-NLS-1$

    /**
     * 前処理／後処理を実行しない文書を識別するためのプロセスコードです。
     */
    String PRM_EPROCESS_EXEC_DOCCD = "/prss/doc/exec/doccd"; //$NON-NLS-1$
}
