/*
 * Carries the dialog's input parameters and its result list between the caller and the selection
 * panel. The content panel fills the list with Output entries. Its first entry has a null setting
 * and holds the chosen row's key value. Each later entry pairs a setting with the value read from
 * that setting's column. Output implements IClusterable so the results can be serialized along
 * with the page state.
 */
package com.belnonex.pd.v4.view.internal.sel.dataselectuser;

import com.belnonex.pd.v4.model.params.ParamsDataSelect;
import com.belnonex.pd.v4.model.params.ParamsDataSelect.Setting;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * ダイアログコンポーネントデータI/Oクラス.
 */
public class SelectDataSelectUserInOut extends AbstractDocumalInOut<ParamsDataSelect, List<SelectDataSelectUserInOut.Output>>
{
    /**
     * シリアルバージョンUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     */
    public SelectDataSelectUserInOut()
    {
        super();
    }

    /**
     * コンストラクタ.
     * @param argParams パラメータセッションオブジェクト
     */
    public SelectDataSelectUserInOut(final ParamsDataSelect argParams)
    {
        super(argParams);
    }

    /**
     * ユーザー情報取出ダイアログパラメータ生成.
     * @param argParams パラメータセッションオブジェクト
     * @return ユーザー情報取出ダイアログパラメータオブジェクト
     */
    public static SelectDataSelectUserInOut create(final ParamsDataSelect argParams)
    {
        // Factory equivalent to the parameter constructor.
        return new SelectDataSelectUserInOut(argParams);
    }

    /**
     * ユーザー情報取出ダイアログ出力項目クラス.
     */
    public static class Output implements IClusterable
    {
        /**
         * シリアルバージョンUID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * 設定項目.
         */
        private Setting setting = null;

        /**
         * 選択項目値.
         */
        private String value = null;

        /**
         * コンストラクタ.
         */
        public Output() {
        }

        /**
         * コンストラクタ.
         * @param argSetting 設定項目
         * @param argValue 値
         */
        public Output(final Setting argSetting, final String argValue)
        {
            // Both arguments may be null; the content panel instead uses the no-argument
            // constructor and setters.
            this.setting = argSetting;
            this.value = argValue;
        }

        /**
         * 設定項目の取得.
         * @return setting 設定項目
         */
        public final Setting getSetting()
        {
            return this.setting;
        }

        /**
         * 設定項目の設定.
         * @param argSetting 設定項目
         */
        public final void setSetting(final Setting argSetting)
        {
            this.setting = argSetting;
        }

        /**
         * 選択項目値の取得.
         * @return value 選択項目値
         */
        public final String getValue()
        {
            return this.value;
        }

        /**
         * 選択項目値の設定.
         * @param argValue 選択項目値
         */
        public final void setValue(final String argValue)
        {
            this.value = argValue;
        }
    }
}
