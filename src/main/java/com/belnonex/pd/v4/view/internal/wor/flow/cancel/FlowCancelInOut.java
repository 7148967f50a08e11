package com.belnonex.pd.v4.view.internal.wor.flow.cancel;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;

import org.apache.wicket.IClusterable;

/**
 * フロー取り消し処理入出力データ.
 * 
 */
public class FlowCancelInOut extends AbstractDocumalInOut<FlowCancelInOut.Input, FlowCancelInOut.Output> {
    /**
     * シリアルバージョン
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructor.
     * @param argInput 入力データ
     */
    public FlowCancelInOut(Input argInput) {
        super(argInput);
        // The output starts as not canceled. The panel replaces it with a true output only after a
        // cancel succeeds, so a caller reading it earlier sees false rather than null.
        setOutput(new Output(false));
    }

    /**
     * 生成処理（静的メンバ）.
     * @param argFlwCode フロー定義コード
     * @param argAcbNumb 承認依頼番号
     * @param argActNumb 承認実行番号
     * @return 生成したFlowCancelInOutデータ
     */
    public static FlowCancelInOut create(String argFlwCode, int argAcbNumb, int argActNumb) {
        // The flow definition code, approval request number and approval execution number select
        // the execution to cancel. They are passed on unchanged to the input.
        return new FlowCancelInOut(new Input(argFlwCode, argAcbNumb, argActNumb));
    }
    
    /**
     * フロー取り消し入力データ.<br />
     * <br />
     * 
     */
    public static class Input extends AbstractFlowBasicInput {
        /**
         * シリアルバージョンUID
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructor.
         * @param argFlwCode フロー定義コード
         * @param argAcbNumb 承認依頼番号
         * @param argActNumb 承認実行番号
         */
        public Input(String argFlwCode, int argAcbNumb, int argActNumb) {
            // The flow key is stored through the base class. No value is checked here.
            setFlow(argFlwCode, argAcbNumb, argActNumb);
        }
    }
    
    /**
     * フロー取り消し出力データ.<br />
     * <br />
     * 
     */
    public static class Output implements IClusterable {
        /**
         * シリアルバージョンUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * 取り消し成功したかどうか.
         */
        private boolean canceled = false;

        /**
         * コンストラクタ.
         * @param argCanceled 取り消し成功したかどうか
         */
        public Output(boolean argCanceled) {
            canceled = argCanceled;
        }

        /**
         * 取り消し成功したかどうかを取得する.
         * @return 取り消し成功したかどうか
         */
        public final boolean isCanceled() {
            return canceled;
        }
    }

}
