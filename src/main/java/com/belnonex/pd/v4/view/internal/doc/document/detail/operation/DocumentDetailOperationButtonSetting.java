/*
 * Holds the flags and the document authority that decide how the operation buttons on a document
 * detail screen are set up, as a value object that Wicket can keep with a page because it
 * implements IClusterable. Callers fill it through setters. Each boolean starts as false and
 * docAuth starts as null until the matching setter is called. The only value computed inside is
 * isDupButtonEnabled. It is read once from DocumalProperties in the constructor and has no setter,
 * so it stays fixed for the life of the object.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.operation;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;

import org.apache.wicket.IClusterable;

/**
 * 文書詳細オペレーションボタン設定。
 *
 */
public final class DocumentDetailOperationButtonSetting implements IClusterable {

    /** シリアルバージョン UID。 */
    private static final long serialVersionUID = 1L;

    // ~ Instance fields ======================================================

    /** 詳細表示書権限。 */
    private FlowSecurityController.DocumentAuthority docAuth;

    /** 新規文書かどうか。 */
    private boolean isNew;

    /** 改訂可能かどうか。 */
    private boolean isExistRevision;

    /** 廃止可能かどうか。 */
    private boolean isExistAbolition;

    /** 削除可能かどうか。 */
    private boolean isExistDelete;

    /** カテゴリー改訂かどうか。 */
    private boolean isCatRev;

    /** サブフローかどうか。 */
    private boolean isSubFlow;

    /** 旧版が存在するかどうか。 */
    private boolean isExistOld;

    /** 書庫管理の担当会社かどうか。 */
    private boolean isOwnCompany;

    /** 作成中文書かどうか。 */
    private boolean isUnderCreate;

    /** 改訂中文書かどうか。 */
    private boolean isUnderRevision;

    /** 廃止中文書かどうか。 */
    private boolean isUnderAbolition;

    /** 削除中文書かどうか。 */
    private boolean isUnderDelete;

    /** 起案行(先頭)かどうか。 */
    private boolean isFlowFirst;

    /** カテゴリーが通常カテゴリかどうか。 */
    private boolean isNormalCategory;

    /** 重複ボタン有効かどうか。 */
    private boolean isDupButtonEnabled;

    // ~ Constructors =========================================================

    /**
     * コンストラクタ。
     *
     */
    public DocumentDetailOperationButtonSetting() {
        // Reads the common/dupbutton/enabled setting once, passing true as the default argument;
        // since there is no setter, later changes to the property never reach an instance that
        // already exists.
        isDupButtonEnabled = DocumalProperties.getInstance().getBoolean("common/dupbutton/enabled",
                true);
    }

    // ~ Methods ==============================================================

    /**
     * @return docAuth 詳細表示書権限。
     */
    public FlowSecurityController.DocumentAuthority getDocAuth() {
        // Returns null until setDocAuth has been called, so callers must handle an authority that
        // was never set.
        return docAuth;
    }

    /**
     * @param argDocAuth
     *            セットする docAuth
     */
    public void setDocAuth(final FlowSecurityController.DocumentAuthority argDocAuth) {
        // Stores the reference as given, without a copy; passing null clears the authority.
        docAuth = argDocAuth;
    }

    /**
     * @return isNew 新規文書場合、true.
     */
    public boolean isNew() {
        // False unless setNew(true) was called, because Java initializes boolean fields to false;
        // under the JavaBean boolean convention the property name seen by bean lookups is new.
        return isNew;
    }

    /**
     * @param argIsNew
     *            新規文書かどうか
     */
    public void setNew(final boolean argIsNew) {
        isNew = argIsNew;
    }

    /**
     * @return 改訂可能かどうか。
     */
    public boolean isExistRevision() {
        // Like the other flags here, this is a plain stored value; the class does not derive it
        // from docAuth or from any other field.
        return isExistRevision;
    }

    /**
     * @param argIsExistRevision
     *            改訂可能かどうか。
     */
    public void setExistRevision(final boolean argIsExistRevision) {
        isExistRevision = argIsExistRevision;
    }

    /**
     * @return 廃止可能かどうか。
     */
    public boolean isExistAbolition() {
        return isExistAbolition;
    }

    /**
     * @param argIsExistAbolition
     *            廃止可能かどうか。
     */
    public void setExistAbolition(final boolean argIsExistAbolition) {
        isExistAbolition = argIsExistAbolition;
    }

    /**
     * @return isExistDelete 削除可能かどうか。
     */
    public boolean isExistDelete() {
        return isExistDelete;
    }

    /**
     * @param argIsExistDelete
     *            セットする isExistDelete
     */
    public void setExistDelete(final boolean argIsExistDelete) {
        // Stores the flag as given; under the JavaBean convention the property is existDelete, not
        // isExistDelete, which matters for any property expression that names it.
        isExistDelete = argIsExistDelete;
    }

    /**
     * @return カテゴリ改版かどうか。
     */
    public boolean isCatRev() {
        return isCatRev;
    }

    /**
     * @param argIsCatRev
     *            カテゴリ改版かどうか。
     */
    public void setCatRev(final boolean argIsCatRev) {
        // No link to isNormalCategory is enforced; both flags can be true or false together.
        isCatRev = argIsCatRev;
    }

    /**
     * @return サブフローかどうか。
     */
    public boolean isSubFlow() {
        return isSubFlow;
    }

    /**
     * @param argIsSubFlow
     *            サブフローかどうか。
     */
    public void setSubFlow(final boolean argIsSubFlow) {
        isSubFlow = argIsSubFlow;
    }

    /**
     * @return 旧版が存在するかどうか。
     */
    public boolean isExistOld() {
        return isExistOld;
    }

    /**
     * @param argIsExistOld
     *            旧版が存在するかどうか。
     */
    public void setExistOld(final boolean argIsExistOld) {
        isExistOld = argIsExistOld;
    }

    /**
     * @return 書庫管理の担当会社かどうか。
     */
    public boolean isOwnCompany() {
        return isOwnCompany;
    }

    /**
     * @param argIsOwnCompany
     *            書庫管理の担当会社かどうか。
     */
    public void setOwnCompany(final boolean argIsOwnCompany) {
        isOwnCompany = argIsOwnCompany;
    }

    /**
     * 作成中文書かどうか。
     *
     * @return 作成中文書かどうか。
     */
    public boolean isUnderCreate() {
        return isUnderCreate;
    }

    /**
     * 作成中文書かどうか。
     *
     * @param argIsUnderCreate
     *            作成中文書かどうか。
     */
    public void setUnderCreate(final boolean argIsUnderCreate) {
        // Independent of isUnderRevision, isUnderAbolition and isUnderDelete; nothing here stops
        // more than one of these states from being true, so any exclusivity is up to the caller.
        isUnderCreate = argIsUnderCreate;
    }

    /**
     * 改訂中文書かどうか。
     *
     * @return 改訂中文書かどうか。
     */
    public boolean isUnderRevision() {
        return isUnderRevision;
    }

    /**
     * 改訂中文書かどうか。
     *
     * @param argIsUnderRevision
     *            改訂中文書かどうか。
     */
    public void setUnderRevision(final boolean argIsUnderRevision) {
        isUnderRevision = argIsUnderRevision;
    }

    /**
     * 廃止中文書かどうか。
     *
     * @return 廃止中文書かどうか。
     */
    public boolean isUnderAbolition() {
        return isUnderAbolition;
    }

    /**
     * 廃止中文書かどうか。
     *
     * @param argIsUnderAbolition
     *            廃止中文書かどうか。
     */
    public void setUnderAbolition(final boolean argIsUnderAbolition) {
        isUnderAbolition = argIsUnderAbolition;
    }

    /**
     * 起案行(先頭)かどうか。
     *
     * @return 起案行(先頭)かどうか。
     */
    public boolean isFlowFirst() {
        return isFlowFirst;
    }

    /**
     * 起案行(先頭)かどうか。
     *
     * @param argIsFlowFirst
     *            起案行(先頭)かどうか。
     */
    public void setFlowFirst(final boolean argIsFlowFirst) {
        // A plain stored flag; nothing here derives it from the flow data.
        isFlowFirst = argIsFlowFirst;
    }

    /**
     * @return isUnderDelete 削除中文書かどうか
     */
    public boolean isUnderDelete() {
        return isUnderDelete;
    }

    /**
     * @param argIsUnderDelete
     *            セットする isUnderDelete
     */
    public void setUnderDelete(final boolean argIsUnderDelete) {
        isUnderDelete = argIsUnderDelete;
    }

    /**
     * @return isNormalCategory カテゴリーが通常カテゴリかどうか
     */
    public boolean isNormalCategory() {
        return isNormalCategory;
    }

    /**
     * @param argIsNormalCategory
     *            セットする isNormalCategory
     */
    public void setNormalCategory(final boolean argIsNormalCategory) {
        isNormalCategory = argIsNormalCategory;
    }

    /**
     * @return isDupButtonEnabled 重複ボタン有効かどうか
     */
    public boolean isDupButtonEnabled() {
        // Has no matching setter; the value comes only from configuration in the constructor, so
        // it cannot be overridden for one screen.
        return isDupButtonEnabled;
    }
}
