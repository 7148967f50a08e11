package com.belnonex.pd.utl;

/**
 * コマンド出力イベントリスナ。<br/>
 */
public interface UtlExecuteOutputEvent {

    /**
     * コマンド出力イベント。<br/>
     * 
     * @param msg 外部コマンド実行結果
     */
    void outputEvent(String msg);

}
