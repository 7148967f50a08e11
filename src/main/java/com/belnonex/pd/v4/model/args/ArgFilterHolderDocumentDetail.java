/*
 * A group written under its own tag that keeps typed shortcut fields for up to six nested groups:
 * update date, extension, running flow, update user, create user and category. Each tracked group
 * is also an entry in the inherited holder list. Public getters create and register a missing
 * group on first use, and private setters swap the tracked group within that list.
 * parseDocumentDetailHolderElement rebuilds the shortcut fields after the generic parse through
 * checkFilter, and clone copies only the tracked groups.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * ドキュメント詳細フィルタグループ.
 *
 */
public final class ArgFilterHolderDocumentDetail extends AbstractArgFilterHolder {
    /** シリアル番号. */
    private static final long serialVersionUID = 1L;
    /** エレメントタグ名. */
    public static final String ELEMENT_TAGNAME = "documentdetailfilters";

    /** updateDate. */
    private ArgFilterHolderUpdateDate updateDateFilter = null;
    /** extension. */
    private ArgFilterHolderExtension extensionFilter = null;
    /** runningFlow. */
    private ArgFilterHolderRunningFlow runningFlowFilter = null;
    /** updateUser. */
    private ArgFilterHolderUpdateUser updateUserFilter = null;
    /** createUser. */
    private ArgFilterHolderCreateUser createUserFilter = null;
    /** category. */
    private ArgFilterHolderCategory categoryFilter = null;

    /**
     * エレメントタグ名の取得.
     * @return エレメントタグ名
     */
    @Override
    public String getElementTagName() {
            // Returns this class's own constant "documentdetailfilters", which hides the inherited
            // "holder", so toElement writes this tag.
            return ELEMENT_TAGNAME;
        }

    /**
     * フィルタの有無のチェック.
     * @return 有りか無きか
     */
    public boolean isUpdateDateFilterEnabled() {
        // Only the shortcut field is checked, not whether the holder list still contains that
        // group.
        if (updateDateFilter != null) {
            return true;
        }
        return false;
    }
    /**
     * フィルタの取得.
     * @return フィルタ
     */
    public IArgFilterHolder getUpdateDateFilter() {
        // Reading has a side effect: a missing group is created empty and added to the holder
        // list, so afterwards isHoldersEnabled is true and toElement writes one more nested group.
        if (!isUpdateDateFilterEnabled()) {
            updateDateFilter = new ArgFilterHolderUpdateDate();
            // フィルタの動的設定
            addHolder(updateDateFilter);
        }
        return updateDateFilter;
    }
    /**
     * @param update　フィルタ
     */
    private void setUpdateDateFilter(final ArgFilterHolderUpdateDate update) {
        // The old tracked group is removed before the new one is added, so calling this twice
        // leaves one update-date entry in the list and not two.
        if (isUpdateDateFilterEnabled()) {
           //　フィルタの動的削除
           getHolders().remove(updateDateFilter);
        }
        updateDateFilter = update;
        // フィルタの動的設定
        addHolder(updateDateFilter);
    }

    /**
     * フィルタの有無のチェック.
     * @return 有りか無きか
     */
    public boolean isExtensionFilterEnabled() {
        if (extensionFilter != null) {
            return true;
        }
        return false;
    }
    /**
     * フィルタの取得.
     * @return フィルタ
     */
    public IArgFilterHolder getExtensionFilter() {
        // Like the other getters, the first call creates an empty extension group and adds it to
        // the holder list.
        if (!isExtensionFilterEnabled()) {
            extensionFilter = new ArgFilterHolderExtension();
            // フィルタの動的設定
            addHolder(extensionFilter);
        }
        return extensionFilter;
    }
    /**
     * @param extension　フィルタ
     */
    private void setExtensionFilter(final ArgFilterHolderExtension extension) {
        // The earlier extension group is removed from the list before it is replaced, so only the
        // current one stays registered.
        if (isExtensionFilterEnabled()) {
            //　フィルタの動的削除
            getHolders().remove(extensionFilter);
        }
        extensionFilter = extension;
        // フィルタの動的設定
        addHolder(extensionFilter);
    }

    /**
     * フィルタの有無のチェック.
     * @return 有りか無きか
     */
    public boolean isRunningFlowFilterEnabled() {
        if (runningFlowFilter != null) {
            return true;
        }
        return false;
    }
    /**
     * フィルタの取得.
     * @return フィルタ
     */
    public IArgFilterHolder getRunningFlowFilter() {
        // The first call registers a new empty running-flow group, so later toElement output
        // includes it.
        if (!isRunningFlowFilterEnabled()) {
            runningFlowFilter = new ArgFilterHolderRunningFlow();
            // フィルタの動的設定
            addHolder(runningFlowFilter);
        }
        return runningFlowFilter;
    }
    /**
     * @param running　フィルタ
     */
    private void setRunningFlowFilter(final ArgFilterHolderRunningFlow running) {
        // The old running-flow group is removed first so that the list never holds both the old
        // and the new one.
        if (isRunningFlowFilterEnabled()) {
            //　フィルタの動的削除
            getHolders().remove(runningFlowFilter);
        }
        runningFlowFilter = running;
        // フィルタの動的設定
        addHolder(runningFlowFilter);
    }

    /**
     * フィルタの有無のチェック.
     * @return 有りか無きか
     */
    public boolean isUpdateUserFilterEnabled() {
        if (updateUserFilter != null) {
            return true;
        }
        return false;
    }
    /**
     * フィルタの取得.
     * @return フィルタ
     */
    public IArgFilterHolder getUpdateUserFilter() {
        // A missing update-user group is created and registered here, so asking for it also adds
        // it to the holder list.
        if (!isUpdateUserFilterEnabled()) {
            updateUserFilter = new ArgFilterHolderUpdateUser();
            // フィルタの動的設定
            addHolder(updateUserFilter);
        }
        return updateUserFilter;
    }
    /**
     * @param user　フィルタ
     */
    private void setUpdateUserFilter(final ArgFilterHolderUpdateUser user) {
        // The earlier update-user group is removed before the new one is added.
        if (isUpdateUserFilterEnabled()) {
            //　フィルタの動的削除
            getHolders().remove(updateUserFilter);
        }
        updateUserFilter = user;
        // フィルタの動的設定
        addHolder(updateUserFilter);
    }

    /**
     * フィルタの有無のチェック.
     * @return 有りか無きか
     */
    public boolean isCreateUserFilterEnabled() {
        if (createUserFilter != null) {
            return true;
        }
        return false;
    }
    /**
     * フィルタの取得.
     * @return フィルタ
     */
    public IArgFilterHolder getCreateUserFilter() {
        // The first call adds an empty create-user group to the holder list.
        if (!isCreateUserFilterEnabled()) {
            createUserFilter = new ArgFilterHolderCreateUser();
            // フィルタの動的設定
            addHolder(createUserFilter);
        }
        return createUserFilter;
    }
    /**
     * @param user　フィルタ
     */
    private void setCreateUserFilter(final ArgFilterHolderCreateUser user) {
        // The previous create-user group leaves the list before the replacement is added.
        if (isCreateUserFilterEnabled()) {

            //　フィルタの動的削除
            getHolders().remove(createUserFilter);
        }
        createUserFilter = user;
        // フィルタの動的設定

        addHolder(createUserFilter);
    }

    /**
     * フィルタの有無のチェック.
     * @return フィルタの有無
     */
    public boolean isCategoryFilterEnabled() {
        if (categoryFilter != null) {
            return true;
        }
        return false;
    }
    /**
     * フィルタの取得.
     * @return フィルタ
     */
    public IArgFilterHolder getCategoryFilter() {
        // The first call creates and registers an empty category group.
        if (!isCategoryFilterEnabled()) {
            categoryFilter = new ArgFilterHolderCategory();
            // フィルタの動的設定
            addHolder(categoryFilter);
        }
        return categoryFilter;
    }
    /**
     * @param category　フィルタ
     */
    private void setCategoryFilter(final ArgFilterHolderCategory category) {
        // The old category group is removed first so the list keeps a single category entry.
        if (isCategoryFilterEnabled()) {
            // フィルタの動的削除
            getHolders().remove(categoryFilter);
        }
        categoryFilter = category;
        // フィルタの動的設定
        addHolder(categoryFilter);
    }

    /**
     * キーの取得.
     * @return キー
     */
    @Override
    public String getFilterKey() {
        return null;
    }

    /**
     * データリストフィルタグループ要素を解析し、クラスを生成します.
     *
     * @param elem Element
     * @return IArgFilterHolder
     * @throws SAXException SAXException
     */
    public static ArgFilterHolderDocumentDetail parseDocumentDetailHolderElement(
                                 final Element elem) throws SAXException {
       // フィルタをセットで。
       ArgFilterHolderDocumentDetail holder = (ArgFilterHolderDocumentDetail)
                                  AbstractArgFilterHolder.parseHolderElement(elem);
       // parseHolderElement builds whatever class the type attribute names and returns null when
       // that fails; the cast above needs that class to be this one.
       if (holder != null) {
         // The generic parse fills only the holder list and leaves the shortcut fields null;
         // without this step the getters would add a second, empty group of each kind.
         holder.checkFilter();
       }
       return holder;
    }

    /**
     * フィルタのチェック.
     */
    private void checkFilter() {
        // Only direct nested groups are scanned; if two have the same type, the later one in the
        // list is the one tracked.
        if (isHoldersEnabled()) {
            for (IArgFilterHolder holder : getHolders()) {
                if (holder instanceof ArgFilterHolderUpdateDate) {
                    // updateDate
                    updateDateFilter = (ArgFilterHolderUpdateDate) holder;
                }
                if (holder instanceof ArgFilterHolderExtension) {
                    // extension
                    extensionFilter = (ArgFilterHolderExtension) holder;
                }
                if (holder instanceof ArgFilterHolderRunningFlow) {
                    // runningFlow
                    runningFlowFilter = (ArgFilterHolderRunningFlow) holder;
                }
                if (holder instanceof ArgFilterHolderUpdateUser) {
                    // updateUser
                    updateUserFilter = (ArgFilterHolderUpdateUser) holder;
                }
                if (holder instanceof ArgFilterHolderCreateUser) {
                    // createUser
                    createUserFilter = (ArgFilterHolderCreateUser) holder;
                }
                if (holder instanceof ArgFilterHolderCategory) {
                    // category
                    categoryFilter = (ArgFilterHolderCategory) holder;
                }
            }
        }
    }

    @Override
    public ArgFilterHolderDocumentDetail clone()
                                 throws CloneNotSupportedException {
          // フィルター生成
      ArgFilterHolderDocumentDetail holder
                = new ArgFilterHolderDocumentDetail();

      // Only the six tracked groups are copied, so the copy keeps the default AND join and none of
      // the direct filters or untracked nested groups; the copy's holder list follows the order
      // category, extension, running flow, update date, update user, create user.
      if (isCategoryFilterEnabled()) {
        // The getter runs only after the enabled check, so it does not create a new group here.
        holder.setCategoryFilter((ArgFilterHolderCategory)
                                        ((IArgFilter) getCategoryFilter()).clone());
      }
      if (isExtensionFilterEnabled()) {
        holder.setExtensionFilter((ArgFilterHolderExtension)
                                        ((IArgFilter) getExtensionFilter()).clone());
      }
      if (isRunningFlowFilterEnabled()) {
        holder.setRunningFlowFilter((ArgFilterHolderRunningFlow)
                                        ((IArgFilter) getRunningFlowFilter()).clone());
      }
      if (isUpdateDateFilterEnabled()) {
        holder.setUpdateDateFilter((ArgFilterHolderUpdateDate)
                                        ((IArgFilter) getUpdateDateFilter()).clone());
      }
      if (isUpdateUserFilterEnabled()) {
        holder.setUpdateUserFilter((ArgFilterHolderUpdateUser)
                                        ((IArgFilter) getUpdateUserFilter()).clone());
      }
      if (isCreateUserFilterEnabled()) {
        holder.setCreateUserFilter((ArgFilterHolderCreateUser)
                                        ((IArgFilter) getCreateUserFilter()).clone());
      }
      return holder;
    }

    /**
     * データリストフィルタグループ要素を解析し、クラスを生成します.
     * @param element Element
     * @return IArgFilterHolder
     * @throws SAXException SAXException
     */
    public static IArgFilterHolder parseHolderElement(final Element element)
                                                            throws SAXException {


      // This static method hides the base class method rather than overriding it, so only callers
      // that name this class get the shortcut rebuild; the generic fromElement still calls the
      // base version for nested elements.
      return ArgFilterHolderDocumentDetail
                   .parseDocumentDetailHolderElement(element);
    }
}
