/*
 * Holds the options that decide how a category tree is built. The no-argument constructor starts
 * every flag false and the base code null, and the setters change them afterwards.
 * isRebuildAllRequired compares two such objects so a caller can tell whether the options that
 * shape the tree changed, and the remaining flags take no part in that test.
 */
package com.belnonex.pd.v4.model.params;

/**
 * カテゴリーツリーパラメータ
 */
public class ParamsCategoryTree implements IParams {

	private static final long serialVersionUID = 1L;

	private boolean useRootCategory;

	private boolean useBaseCategory;

	private boolean includeAbolition;

	private boolean includeDeletion;

	private boolean includeWordHeading;

	private boolean includeLink;

	private boolean includeDocumentCount;

	private boolean includeCategoryLimit;

	private boolean includeObtainWordHeading;

	private String localBaseCatCode;

	private boolean isDisplayControl;

	public ParamsCategoryTree() {

		super();

		// Every flag starts false and localBaseCatCode starts null, so an untouched instance
		// matches another untouched one in isRebuildAllRequired.
		this.useRootCategory = false;
		this.useBaseCategory = false;
		this.includeAbolition = false;
		this.includeDeletion = false;
		this.includeWordHeading = false;
		this.includeLink = false;
		this.includeDocumentCount = false;
		this.includeCategoryLimit = false;
		this.includeObtainWordHeading = false;

		this.localBaseCatCode = null;
		this.isDisplayControl = false;
	}

	/**
	 * Returns false only when the six flags useRootCategory through includeLink and
	 * localBaseCatCode all match otherParams, and returns true on any difference.
	 * includeDocumentCount, includeCategoryLimit, includeObtainWordHeading and isDisplayControl
	 * are not compared, so a change to them alone returns false. otherParams must be non-null,
	 * because its fields are read directly.
	 */
	public final boolean isRebuildAllRequired(ParamsCategoryTree otherParams) {

		// The code test treats two nulls as equal and a null on one side as a difference. With
		// this "A" and other null, "A".equals(null) is false, so the method returns true. With
		// this null and other "A", the first branch fails on the other side and the second fails
		// on this side, so it also returns true.
		if (this.useRootCategory == otherParams.useRootCategory &&
				this.useBaseCategory == otherParams.useBaseCategory &&
				this.includeAbolition == otherParams.includeAbolition &&
				this.includeDeletion == otherParams.includeDeletion &&
				this.includeWordHeading == otherParams.includeWordHeading &&
				this.includeLink == otherParams.includeLink &&
				(((this.localBaseCatCode == null) && (otherParams.localBaseCatCode == null)) ||
						((this.localBaseCatCode != null) && this.localBaseCatCode.equals(otherParams.localBaseCatCode)))) {

			return false;

		} else {

			return true;
		}
	}

	public final boolean isUseRootCategory() {
		return useRootCategory;
	}

	public final void setUseRootCategory(boolean argUseRootCategory) {
		this.useRootCategory = argUseRootCategory;
	}

	public final boolean isUseBaseCategory() {
		return useBaseCategory;
	}

	public final void setUseBaseCategory(boolean argUseBaseCategory) {
		this.useBaseCategory = argUseBaseCategory;
	}

	public final boolean isIncludeAbolition() {
		return includeAbolition;
	}

	public final void setIncludeAbolition(boolean argIncludeAbolition) {
		this.includeAbolition = argIncludeAbolition;
	}

	public final boolean isIncludeDeletion() {
		return includeDeletion;
	}

	public final void setIncludeDeletion(boolean argIncludeDeletion) {
		this.includeDeletion = argIncludeDeletion;
	}

	public final boolean isIncludeWordHeading() {
		return includeWordHeading;
	}

	public final void setIncludeWordHeading(boolean argIncludeWordHeading) {
		this.includeWordHeading = argIncludeWordHeading;
	}

	public final boolean isIncludeLink() {
		return includeLink;
	}

	public final void setIncludeLink(boolean argIncludeLink) {
		this.includeLink = argIncludeLink;
	}

	public final boolean isIncludeDocumentCount() {
		return includeDocumentCount;
	}

	public final void setIncludeDocumentCount(boolean argIncludeDocumentCount) {
		this.includeDocumentCount = argIncludeDocumentCount;
	}

	public final boolean isIncludeObtainWordHeading() {
		return includeObtainWordHeading;
	}

	public final void setIncludeObtainWordHeading(boolean argIncludeObtainWordHeading) {
		this.includeObtainWordHeading = argIncludeObtainWordHeading;
	}

	public final String getLocalBaseCatCode() {
		return localBaseCatCode;
	}

	public final void setLocalBaseCatCode(String argLocalBaseCatCode) {
		this.localBaseCatCode = argLocalBaseCatCode;
	}

	public final boolean isDisplayControl() {
		return isDisplayControl;
	}

	public final void setDisplayControl(boolean argDisplayControl) {
		this.isDisplayControl = argDisplayControl;
	}

	public final boolean isIncludeCategoryLimit() {
		return includeCategoryLimit;
	}

	public final void setIncludeCategoryLimit(boolean argIncludeCategoryLimit) {
		this.includeCategoryLimit = argIncludeCategoryLimit;
	}
}
