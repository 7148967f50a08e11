/*
 * Carries the input for the document search list pages together with a processing mode, either
 * reference or edit. Static factories pair a mode with a nested Input that can hold a search
 * condition, a category code and a flag for making the category current. The private constructor
 * hands the Input to the superclass and then records the mode. The page-parameter builders encode
 * the mode and an optional CAT_CODE entry as text, and create(PageParameters) reads those same
 * keys back to rebuild an instance, so the key name and both sides must change together.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;
import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書一覧検索インアウトクラスです。
 * 
 */
public final class DocumentSearchListInOut extends AbstractDocumalInOut<DocumentSearchListInOut.Input, Void> {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchListInOut.class);

    /** Page Parameter Key. */
    private static final String PAGE_PARAMETER_KEY_CAT_CODE = "CAT_CODE";

    /**
     * コンストラクタです。
     * @param argProcessingMode ProcessingMode
     * @param argInput Input
     */
    private DocumentSearchListInOut (final EnumDocumalProcessingMode argProcessingMode,
            final Input argInput) {
        // The Input must reach the superclass constructor first, and the mode is only set after
        // that constructor has returned, through the inherited setter.
        super(argInput);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        setProcessingMode(argProcessingMode);
    }

    /**
     * 参照モードで生成します。
     * @return このクラス
     */
    public static DocumentSearchListInOut createReference () {
        // Builds an empty Input: no search condition, no category code and settingCurrent false.
        // The no-argument constructors of both pages use this factory.
        return new DocumentSearchListInOut(EnumDocumalProcessingMode.REFERENCE, new Input());
    }

    /**
     * 参照モードで生成します。
     * @param argSearchArgs ドキュメント一覧を表示するための検索条件
     * @return このクラス
     */
    public static DocumentSearchListInOut createReference (final SearchArgs argSearchArgs) {
        return new DocumentSearchListInOut(EnumDocumalProcessingMode.REFERENCE, new Input(argSearchArgs));
    }

    /**
     * 参照モードで生成します。
     * @param argCatCode CatCode
     * @return このクラス
     */
    public static DocumentSearchListInOut createReference (final String argCatCode) {
        // Only the category code is set and the search condition stays null; this is the reference
        // branch of create(PageParameters).
        return new DocumentSearchListInOut(EnumDocumalProcessingMode.REFERENCE, new Input(argCatCode));
    }

    /**
     * 参照モードで生成します。
     * @param argSearchArgs 検索条件
     * @param argCatCode CatCode
     * @return このクラス
     */
    public static DocumentSearchListInOut createReference (final SearchArgs argSearchArgs,
            final String argCatCode) {
        return new DocumentSearchListInOut(EnumDocumalProcessingMode.REFERENCE, new Input(argSearchArgs, argCatCode));
    }

    /**
     * 編集モードで生成します。
     * @return このクラス
     */
    public static DocumentSearchListInOut createEdit () {
        return new DocumentSearchListInOut(EnumDocumalProcessingMode.EDIT, new Input());
    }

    /**
     * 編集モードで生成します。
     * @param argSearchArgs ドキュメント一覧を表示するための検索条件
     * @return このクラス
     */
    public static DocumentSearchListInOut createEdit (final SearchArgs argSearchArgs) {
        return new DocumentSearchListInOut(EnumDocumalProcessingMode.EDIT, new Input(argSearchArgs));
    }
    
    /**
     * 編集モードで生成します。
     * @param argSearchArgs ドキュメント一覧を表示するための検索条件
     * @param argSettingCurrent ドキュメント一覧を表示する時にカレントに設定するかどうか
     * @return このクラス
     */
    public static DocumentSearchListInOut createEdit (final SearchArgs argSearchArgs,final boolean argSettingCurrent) {
        // This is the only factory that sets settingCurrent. Both pages' setFilterModel call it
        // with true when a current category code exists.
        return new DocumentSearchListInOut(EnumDocumalProcessingMode.EDIT, new Input(argSearchArgs,argSettingCurrent));
    }

    /**
     * 編集モードで生成します。
     * @param argCatCode CatCode
     * @return このクラス
     */
    public static DocumentSearchListInOut createEdit (final String argCatCode) {
        return new DocumentSearchListInOut(EnumDocumalProcessingMode.EDIT, new Input(argCatCode));
    }

    /**
     * 編集モードで生成します。
     * @param argSearchArgs 検索条件
     * @param argCatCode CatCode
     * @return このクラス
     */
    public static DocumentSearchListInOut createEdit (final DocumentSearchListSearchArgs argSearchArgs,
            final String argCatCode) {
        // Unlike the matching reference factory, this one takes a DocumentSearchListSearchArgs
        // rather than any SearchArgs, yet it builds the same two-argument Input.
        return new DocumentSearchListInOut(EnumDocumalProcessingMode.EDIT, new Input(argSearchArgs, argCatCode));
    }

    /**
     * 参照モードでの生成時に使用する<code>PageParameters</code>を作成します。
     * @return PageParameters
     */
    public static PageParameters createReferencePageParameters () {
        return new PageParameters(createProcessingModePageParametersString(EnumDocumalProcessingMode.REFERENCE));
    }

    /**
     * 参照モードでの生成時に使用する<code>PageParameters</code>を作成します。
     * @param argCatCode CatCode
     * @return PageParameters
     */
    public static PageParameters createReferencePageParameters (final String argCatCode) {
        // Builds one comma-separated key=value string, which PageParameters splits into separate
        // parameters; for code A01 the mode entry is followed by ,CAT_CODE=A01.
        // create(PageParameters) reads CAT_CODE back.
        return new PageParameters(createProcessingModePageParametersString (EnumDocumalProcessingMode.REFERENCE)
                + ","
                + PAGE_PARAMETER_KEY_CAT_CODE + "=" + argCatCode);
    }

    /**
     * 編集モードでの生成時に使用する<code>PageParameters</code>を作成します。
     * @return PageParameters
     */
    public static PageParameters createEditPageParameters () {
        return new PageParameters(createProcessingModePageParametersString(EnumDocumalProcessingMode.EDIT));
    }

    /**
     * 編集モードでの生成時に使用する<code>PageParameters</code>を作成します。
     * @param argCatCode CatCode
     * @return PageParameters
     */
    public static PageParameters createEditPageParameters (final String argCatCode) {
        // Uses the same layout as the reference variant and differs only in the mode entry.
        return new PageParameters(createProcessingModePageParametersString (EnumDocumalProcessingMode.EDIT)
                + ","
                + PAGE_PARAMETER_KEY_CAT_CODE + "=" + argCatCode);
    }

    /**
     * ページパラメータから生成します。
     * @param pageParameters ページパラメータ
     * @return DocumentSearchListInOut
     */
    static DocumentSearchListInOut create (final PageParameters pageParameters) {
        // EDIT is passed to parseProcessingMode as the fallback. Whatever mode comes back, only
        // REFERENCE leads to a reference instance below.
        final EnumDocumalProcessingMode mode = parseProcessingMode(pageParameters, EnumDocumalProcessingMode.EDIT);
        // The raw CAT_CODE text, which is null when the key is absent, goes through UtilString.s2n
        // before it is stored in the Input.
        final String catCode = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_CAT_CODE));

        // For example, parameters carrying the reference mode and CAT_CODE=A01 give
        // createReference("A01"). Any other mode gives createEdit with the same code.
        if (mode.equals(EnumDocumalProcessingMode.REFERENCE)) {
            return createReference(catCode);
        } else {
            return createEdit(catCode);
        }
    }

    /**
     * A serializable holder. Each constructor sets only the values it is given and leaves the rest
     * at null, null and false. IClusterable lets Wicket serialize it along with the page model.
     */
    public static class Input implements IClusterable {

        /** serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /** ツリーを表示する際に送り処理において選択状態にするカテゴリコード. */
        private String catCode = null;

        /** ドキュメント一覧(サムネイル)用検索引数. */
        private SearchArgs searchArgs = null;
        
        /** ドキュメント一覧を表示する時にカレントに設定するかどうか. */
        private boolean settingCurrent = false;
        
        /**
         * コンストラクタです。
         */
        public Input () {
        }

        /**
         * コンストラクタです。
         * @param argSearchArgs ドキュメント一覧を表示するための検索条件
         */
        public Input (final SearchArgs argSearchArgs) {
            // The constructors go through the setters, which are final, so a subclass cannot
            // change what a constructor stores.
            setSearchArgs(argSearchArgs);
        }
        
        /**
         * コンストラクタです。
         * @param argCatCode ツリーを表示する際に送り処理において選択状態にするカテゴリコード
         */
        public Input (final String argCatCode) {
            setCatCode(argCatCode);
        }

        /**
         * コンストラクタです。
         * @param argSearchArgs ドキュメント一覧を表示するための検索条件
         * @param argCatCode ツリーを表示する際に送り処理において選択状態にするカテゴリコード
         */
        public Input (final SearchArgs argSearchArgs, final String argCatCode) {
            setSearchArgs(argSearchArgs);
            setCatCode(argCatCode);
        }
        
        /**
         * コンストラクタです。
         * @param argSearchArgs ドキュメント一覧を表示するための検索条件
         * @param argSettingCurrent ドキュメント一覧を表示する時にカレントに設定するかどうか
         */
        public Input (final SearchArgs argSearchArgs, final boolean argSettingCurrent) {
            // settingCurrent can start as true only through this constructor; every other
            // constructor leaves it false.
            setSearchArgs(argSearchArgs);
            setSettingCurrent(argSettingCurrent);
        }

        /**
         * catCodeを取得します。
         * @return catCode
         */
        public final String getCatCode () {
            return catCode;
        }

        /**
         * catCodeを設定します。
         * @param argCatCode catCode
         */
        public final void setCatCode (final String argCatCode) {
            this.catCode = argCatCode;
        }

        /**
         * searchArgsを取得します。
         * @return searchArgs
         */
        public final SearchArgs getSearchArgs () {
            return searchArgs;
        }

        /**
         * searchArgsを設定します。
         * @param argSearchArgs searchArgs
         */
        public final void setSearchArgs (final SearchArgs argSearchArgs) {
            this.searchArgs = argSearchArgs;
        }
        
        /**
         * ドキュメント一覧を表示する時にカレントに設定するかどうかを設定します。
         * @param argSettingCurrent ドキュメント一覧を表示する時にカレントに設定するかどうか
         */
        public final void setSettingCurrent(boolean argSettingCurrent) {
                this.settingCurrent = argSettingCurrent;
        }
        
        /**
         * ドキュメント一覧を表示する時にカレントに設定するかどうかを取得します。
         * @return ドキュメント一覧を表示する時にカレントに設定するかどうか
         */
        public final boolean isSettingCurrent() {
                return settingCurrent;
        }
    }
}
