/*
 * Carries the dialog's input parameters and its picked results. The static create overloads fill
 * Input with different flag combinations. The tree panel reads Input to build and restrict the
 * tree, and the form reads it to choose its filters. Each pick adds an Output holding the category
 * code, name and path.
 */
package com.belnonex.pd.v4.view.internal.sel.category;

import com.belnonex.pd.v4.view.internal.sel.AbstractSelectInOut;

import org.apache.wicket.IClusterable;

public class SelectCategoryInOut extends AbstractSelectInOut<SelectCategoryInOut.Input, SelectCategoryInOut.Output> {
	private static final long serialVersionUID = 1L;
	public SelectCategoryInOut() {
		super();
	}
	public SelectCategoryInOut(final Input argInput) {
		super(argInput);
	}
	public static SelectCategoryInOut create() {
		// With a null authority, Input falls back to "40".
		return create(null);
	}
	public static SelectCategoryInOut create(final String argSelectCatAcau) {
		// The null third argument selects the String overload, because null cannot be a boolean.
		// This gives abolitionOnly false and no catCode.
		return create(argSelectCatAcau, false, null);
	}
	/**
	 * Leaves useBaseCategory and includeAbolition false.
	 */
	public static SelectCategoryInOut create(final String argSelectCatAcau, final boolean argAbolitionOnly, final String argCatCode) {
		return new SelectCategoryInOut(new Input(argSelectCatAcau, argAbolitionOnly, false, argCatCode, false));
	}
	/**
	 * Leaves abolitionOnly false and catCode null, so the form keeps its ABO_CODE filter.
	 */
	public static SelectCategoryInOut create(final String argSelectCatAcau, final boolean argUseBaseCategory, final boolean argIncludeAbolition) {
		return new SelectCategoryInOut(new Input(argSelectCatAcau, false, argUseBaseCategory, null, argIncludeAbolition));
	}
	public static class Input implements IClusterable {
		private static final long serialVersionUID = 1L;
		private String selectCatAcau;
		private boolean abolitionOnly = false;
		private boolean useBaseCategory = false;
		private String catCode;
		private boolean includeAbolition = false;
		private boolean selectableTopCategory = true;
		/**
		 * selectableTopCategory is not a constructor argument. It stays true unless
		 * setSelectableTopCategory is called.
		 */
		public Input(final String argSelectCatAcau, final boolean argAbolitionOnly, final boolean argUseBaseCategory, final String argCatCode, final boolean argIncludeAbolition) {
			selectCatAcau = argSelectCatAcau;
			// Both null and empty become "40". For example, create() and create("") both yield
			// "40".
			if (selectCatAcau == null || selectCatAcau.length() == 0) {
				selectCatAcau = "40";
			}
			abolitionOnly = argAbolitionOnly;
			useBaseCategory = argUseBaseCategory;
			catCode = argCatCode;
			includeAbolition = argIncludeAbolition;
		}
		public final String getSelectCatAcau() {
			return selectCatAcau;
		}

		/**
		 * Unlike the constructor, this setter has no fallback, so null or empty can be stored
		 * after construction.
		 */
		public final void setSelectAuth(final String argSelectCatAcau) {
			selectCatAcau = argSelectCatAcau;
		}
		public final boolean isIncludeAbolition() {
			return includeAbolition;
		}
		public final void setIncludeAbolition(final boolean argIncludeAbolition) {
			includeAbolition = argIncludeAbolition;
		}
		public final boolean isAbolitionOnly() {
			return abolitionOnly;
		}
		public final void setAbolitionOnly(final boolean argAbolitionOnly) {
			abolitionOnly = argAbolitionOnly;
		}
		public final boolean isUseBaseCategory() {
			return useBaseCategory;
		}
		public final void setUseBaseCategory(final boolean argUseBaseCategory) {
			useBaseCategory = argUseBaseCategory;
		}
		public final String getCatCode() {
			return catCode;
		}
		public final void setCatCode(final String argCatCode) {
			catCode = argCatCode;
		}
		public final void setSelectableTopCategory(final boolean argSelectableTopCategory) {
			selectableTopCategory = argSelectableTopCategory;
		}
		public final boolean isSelectableTopCategory() {
			return selectableTopCategory;
		}
	}
	public static class Output implements IClusterable {
		private static final long serialVersionUID = 1L;
		private String code;
		private String name;
		private String path;
		/**
		 * path stays null until setPath is called. Both pick handlers set it right after
		 * construction.
		 */
		public Output(final String argCode, final String argName) {
			code = argCode;
			name = argName;
		}
		public final String getCode() {
			return code;
		}
		public final void setCode(final String argCode) {
			code = argCode;
		}
		public final String getName() {
			return name;
		}
		public final void setName(final String argName) {
			name = argName;
		}
		public final String getPath() {
			return path;
		}
		public final void setPath(final String argPath) {
			path = argPath;
		}
	}
}
