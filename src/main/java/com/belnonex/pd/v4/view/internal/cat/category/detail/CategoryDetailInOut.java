package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;

/**
 * カテゴリー詳細画面の入出力情報クラス.
 *
 *
 */
public class CategoryDetailInOut extends AbstractDocumalInOut<CategoryDetailInOut.Input, Void> {

	/**
	 * シリアルID.
	 */
	private static final long serialVersionUID = 1L;

	/** タブインデックス定数:情報. */
	public static final int TAB_INDEX_RCATF020_INFO = 0;

	/** タブインデックス定数:セキュリティ. */
	public static final int TAB_INDEX_RCATF020_SECURITY = 1;

	/** タブインデックス定数:フロー. */
	public static final int TAB_INDEX_RCATF020_FLOW = 2;

    /**
     * コンストラクタ.
     *
     */
    public CategoryDetailInOut() {
        super();
    }

    /**
     * コンストラクタ.
     *
     * @param argInput
     *            入力情報
     */
    public CategoryDetailInOut(Input argInput) {
        super(argInput);
    }

    /**
     * 処理モードを指定してインスタンス作成.
     *
     * @param processingMode
     *            処理モード
     * @param tabIndex
     *            タブインデックス
     * @return インスタンス
     */
    public static CategoryDetailInOut create(final EnumDocumalProcessingMode processingMode,  int tabIndex) {
        // Category code and display name are left null. The flow tab filters its list by this
        // category code, so an instance meant for that tab takes an overload that passes one.
        return create(processingMode, tabIndex  , null);
    }

    /**
     * 処理モードを指定してインスタンス作成.
     *
     * @param processingMode
     *            処理モード
     * @param tabIndex
     *            タブインデックス
     * @param catCode
     *            カテゴリーコード
     * @return インスタンス
     */
    public static CategoryDetailInOut create(final EnumDocumalProcessingMode processingMode,  int tabIndex, String catCode) {
        final CategoryDetailInOut inOut = new CategoryDetailInOut(new Input(tabIndex, catCode, null));
        // The processing mode is held on the InOut, not in Input, so it is set after construction.
        inOut.setProcessingMode(processingMode);
        return inOut;
    }

    /**
     * 処理モードを指定してインスタンス作成.
     *
     * @param processingMode
     *            処理モード
     * @param tabIndex
     *            タブインデックス
     * @param catCode
     *            カテゴリーコード
     * @param comNamm
     *            表示名
     * @return インスタンス
     */
    public static CategoryDetailInOut create(final EnumDocumalProcessingMode processingMode,  int tabIndex, String catCode, String comNamm) {
        // Same as the three-argument form, but the display name is also carried.
        final CategoryDetailInOut inOut = new CategoryDetailInOut(new Input(tabIndex, catCode, comNamm));
        inOut.setProcessingMode(processingMode);
        return inOut;
    }

	/**
     * CategoryDetail画面処理に渡す情報.
	 *
	 *
	 */
	public static class Input implements IClusterable {

        /**
		 * シリアルID.
		 */
		private static final long serialVersionUID = 1L;

		/** タブインデックス. */
		private int tabIndex = 0;

        /** カテゴリーコード. */
		private String catCode = null;

        /** 表示名. */
		private String comNamm = null;

		/**
         * コンストラクタ.
		 *
		 * @param argTabIndex
		 *            タブインデックス
		 * @param argCatCode
		 *            カテゴリーコード
		 * @param argComNamm
		 *            表示名
		 */
        public Input(int argTabIndex, String argCatCode, String argComNamm) {
			// Values are stored as given. tabIndex is not checked against the TAB_INDEX_RCATF020_*
			// constants, and either code may be null.
			tabIndex = argTabIndex;
			catCode = argCatCode;
			comNamm = argComNamm;
		}

		/**
		 * @return tabIndex
		 */
		public final int getTabIndex() {
			return tabIndex;
		}

		/**
		 * @param argTabIndex
		 *            セットする tabIndex
		 */
		public final void setTabIndex(int argTabIndex) {
			tabIndex = argTabIndex;
		}


        /**
         * @return catCode
         */
        public final String getCatCode() {
            return catCode;
        }

        /**
         * @param argCatCode
         *            セットする catCode
         */
        public final void setCatCode(String argCatCode) {
            // Changing catCode later leaves an already built flow list unchanged, since its filter
            // took the value when the form was initialised.
            catCode = argCatCode;
        }


        /**
         * @return comNamm
         */
        public final String getComNamm() {
            return comNamm;
        }

        /**
         * @param argComNamm
         *            セットする comNamm
         */
        public final void setComNamm(String argComNamm) {
            comNamm = argComNamm;
		}
	}
}
