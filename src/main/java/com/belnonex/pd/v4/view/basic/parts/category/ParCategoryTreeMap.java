/*
 * Keeps per-key category tree state in a session-held map and builds a fresh ParCategoryTree on
 * each call, either with new state or with the state stored under that key. getInstance returns
 * the map owned by the web session. The synchronized getCategoryTree first rebinds its Hashtable
 * through DocumalMemcached and looks up the TreeInfoHolder for the key. It rebuilds when the base
 * category code, the local base category code or the include-abolition flag has changed, and
 * otherwise reuses the stored tree info. It then points the tree state's observer at the holder's
 * tree info, stores the holder and writes the map back through DocumalMemcached. TreeInfoHolder is
 * the shared state: it is handed to CategoryTreeDataProvider and also carries the tree info, the
 * base code and the params used for the staleness checks.
 */
package com.belnonex.pd.v4.view.basic.parts.category;

import com.belnonex.pd.v4.DocumalMemcached;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.ITreeRootBeanHolder;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.category.CategoryTreeDataProvider;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;
import com.belnonex.pd.v4.view.basic.component.tree.CmpTreeInfo;

import java.util.Hashtable;

import org.apache.wicket.IClusterable;
import org.apache.wicket.markup.html.form.Form;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリーツリー用のMap。<br>
 * キー単位でカテゴリーツリーの選択情報などの状態を保持する。
 * @see ParamsCategoryTree
 */
public class ParCategoryTreeMap implements IClusterable {

    /**
     * カテゴリーツリーのルートノードとツリー情報を保持する。
     */
    public static class TreeInfoHolder implements ITreeRootBeanHolder<ICategoryNodeBean> {
        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /** NodeBean */
        private ICategoryNodeBean rootNodeBean = null;

        /** カテゴリツリーの情報 */
        private CmpTreeInfo treeInfo = null;

        /**
         * ベースカテゴリーコード<br>
         * 変更確認用。
         */
        private String baseCatCode = null;

        /** イベントパラメータ */
        private ParamsCategoryTree params = null;

        /**
         * コンストラクタ
         */
        TreeInfoHolder() {

        }


        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.controller.basic.ITreeRootBeanHolder#getRootBean()
         */
        public ICategoryNodeBean getRootBean() {
            return this.rootNodeBean;
        }

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.controller.basic.ITreeRootBeanHolder
         * #setRootBean(com.belnonex.pd.v4.controller.basic.INodeBean)
         */
        public void setRootBean(ICategoryNodeBean argRootNodeBean) {
            this.rootNodeBean = argRootNodeBean;
        }

        /**
         * @return カテゴリーツリーの情報
         */
        CmpTreeInfo getTreeInfo() {
            return treeInfo;
        }

        /**
         * @param argTreeInfo カテゴリーツリーの情報
         */
        void setTreeInfo(final CmpTreeInfo argTreeInfo) {
            this.treeInfo = argTreeInfo;
        }

        /**
         * @return baseCatCode ベースカテゴリーコード
         */
        String getBaseCatCode() {
            return baseCatCode;
        }

        /**
         * @param argBaseCatCode ベースカテゴリーコード
         */
        void setBaseCatCode(final String argBaseCatCode) {
            this.baseCatCode = argBaseCatCode;
        }

        /**
         * ベースカテゴリーコードの変更を確認します。<br>
         * @param argBaseCatCode ベースカテゴリーコード
         * @return ベースカテゴリーが変更された場合、true。
         */
        boolean isBaseCatCodeChanged(final String argBaseCatCode) {

            // 両者共nullの場合、変更なし
            if (baseCatCode == null && argBaseCatCode == null) {
                // Two nulls mean no change.
                return false;
            }
            // 片方でもnullなら変更あり
            if (baseCatCode != null) {
                // Example: stored "C1" against null gives !"C1".equals(null), which is true;
                // stored "C1" against "C1" gives false.
                return !baseCatCode.equals(argBaseCatCode);
            } else {
                // Reached only when the stored code is null and the argument is not, so
                // equals(null) is false and this returns true; the both-null early return is what
                // keeps this line from throwing on a null argument.
                return !argBaseCatCode.equals(baseCatCode);
            }
        }

        /**
         * @return パラメータ
         */
        ParamsCategoryTree getParams() {
            return params;
        }

        /**
         * @param argParams パラメータ
         */
        void setParams(final ParamsCategoryTree argParams) {
            this.params = argParams;
        }

        /**
         * ローカルのベースカテゴリーコードの変更を確認します。<br>
         * @param argBaseCatCode ベースカテゴリーコード
         * @return ローカルのベースカテゴリーが変更された場合、true。
         */
        boolean isLocalBaseCatCodeChanged(final String argBaseCatCode) {
            // The local base code is read from the stored params rather than a field of its own;
            // for example, stored "L1" against "L2" gives true.
            if (params != null && params.getLocalBaseCatCode() != null) {
                return !(params.getLocalBaseCatCode().equals(argBaseCatCode));
            } else {
                // With no stored params or no stored local code, any non-null argument counts as a
                // change, and null counts as none.
                if (argBaseCatCode != null) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * 非導入有無フラグの変更を確認します。
         * @param argIncludeAbolition 非導入有無フラグ
         * @return true:変更された false:変更されていない
         */
        boolean isIncludeAbolitionChanged(final boolean argIncludeAbolition) {
            // Unlike the local base code check, missing stored params count as no change whatever
            // flag is passed.
            if (params == null || (params.isIncludeAbolition() == argIncludeAbolition)) {
                return false;
            }
            return true;
        }
    }

    /** シリアルバージョンID */
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(ParCategoryTreeMap.class);

    /** キー毎のカテゴリーツリーの選択情報などの状態を保持するためのMap */
    private Hashtable<String, TreeInfoHolder> categoryTreeMap;

    /**
     * コンストラクタ
     */
    protected ParCategoryTreeMap() {

        // Hashtable synchronizes its own methods; instances are created only through this
        // protected constructor, and callers reach the session's copy via getInstance.
        this.categoryTreeMap = new Hashtable<String, TreeInfoHolder>();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * インスタンスを取得します。
     * @return インスタンス
     */
    public static ParCategoryTreeMap getInstance() {
        // The map comes from the current web session, so each session keeps its own tree states.
        return DocumalWebSession.getInstance().getCategoryTreeMap();
    }

    /**
     * カテゴリーツリーコンポーネントを取得します。
     * @param argKey Map用のキー
     * @param argId カテゴリーツリーコンポーネント自身のID
     * @param argParams カテゴリーツリーコンポーネント生成パラメータ
     * @return カテゴリーツリーコンポーネント
     */
    public final ParCategoryTree getCategoryTree(final String argKey,
                                                 final String argId,
                                                 final ParamsCategoryTree argParams) {

        // Delegates with no search arguments, no submit node and no form, so the tree is built
        // with the boolean constructor and false.
        return getCategoryTree(argKey, argId, argParams, null, false, null);
    }

    /**
     * カテゴリーツリーコンポーネントを取得します。
     * @param argKey Map用のキー
     * @param argId カテゴリーツリーコンポーネント自身のID
     * @param argParams カテゴリーツリーコンポーネント生成パラメータ
     * @param argSearchArgs サーチ条件
     * @return カテゴリーツリーコンポーネント
     */
    public final ParCategoryTree getCategoryTree(final String argKey,
                                                 final String argId,
                                                 final ParamsCategoryTree argParams,
                                                 final SearchArgs argSearchArgs) {

        return getCategoryTree(argKey, argId, argParams, argSearchArgs, false, null);
    }
    /**
     * カテゴリーツリーコンポーネントを取得します。
     * @param argKey Map用のキー
     * @param argId カテゴリーツリーコンポーネント自身のID
     * @param argParams カテゴリーツリーコンポーネント生成パラメータ
     * @param argSearchArgs サーチ条件
     * @param argSubmitNode サブミット情報
     * @param argForm Form
     * @return カテゴリーツリーコンポーネント
     */
    private synchronized ParCategoryTree getCategoryTree(final String argKey,
                                                         final String argId,
                                                         final ParamsCategoryTree argParams,
                                                         final SearchArgs argSearchArgs,
                                                         final boolean argSubmitNode,
                                                         final Form<?> argForm) {

        ParCategoryTree categoryTree = null;
        CategoryTreeDataProvider treeDataProvider;

        // The field is replaced by whatever getSessionUserCategory returns for the current map
        // before any lookup, so the get and put below act on that map.
        this.categoryTreeMap = DocumalMemcached.getInstance().getSessionUserCategory(this.categoryTreeMap);

        String baseCatCode = null;
        // 常に最新のベースカテゴリーを利用する。
        if (argParams.isUseBaseCategory()) {
            // The base code is re-read on every call when the params use a base category;
            // otherwise it stays null, and a null is what gets stored and compared.
            baseCatCode = CategoryInformation.getInstance().getBaseCatCode();
        }

        TreeInfoHolder treeInfoHolder = this.categoryTreeMap.get(argKey);
        // No holder for this key yet: state is built from scratch.
        if (treeInfoHolder == null) {

            // 新規作成
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(new StringBuilder("category tree created. key = ").append(argKey).toString());
            }
            treeInfoHolder = new TreeInfoHolder();
            // The new, empty holder is passed to the data provider before the tree exists, and is
            // then filled from the tree below.
            treeDataProvider = new CategoryTreeDataProvider(treeInfoHolder, argParams, argSearchArgs);
            if (argForm == null) {
                categoryTree = new ParCategoryTree(argId, treeDataProvider, argSubmitNode);
            } else {
                categoryTree = new ParCategoryTree(argId, treeDataProvider, argForm);
            }
            // Marks the tree as new, and the holder then captures this tree's info so a later call
            // with the same key can reuse it.
            categoryTree.setNewInstance(true);
            treeInfoHolder.setTreeInfo(categoryTree.getTreeInfo());
            treeInfoHolder.setBaseCatCode(baseCatCode);
            treeInfoHolder.setParams(argParams);

        } else {
            // The checks short-circuit in this order; for example, if the stored base code is "C1"
            // and CategoryInformation now returns "C2", the stored state is dropped and rebuilt.
            if (treeInfoHolder.isBaseCatCodeChanged(baseCatCode)
                    || treeInfoHolder.isLocalBaseCatCodeChanged(argParams.getLocalBaseCatCode())
                    || treeInfoHolder.isIncludeAbolitionChanged(argParams.isIncludeAbolition())) {

                // ベースカテゴリーが変更された場合、
                // ローカルのベースカテゴリーコードが変更された場合、
                // 非導入カテゴリの表示設定が変更された場合、
                // 再度新規作成
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(new StringBuilder("category tree base category or includeAbolition changed created. key = ").append(argKey)
                            .toString());
                }
                // A brand-new holder replaces the stale one; the put below overwrites the key, so
                // the old tree info is no longer kept.
                treeInfoHolder = new TreeInfoHolder();
                treeDataProvider = new CategoryTreeDataProvider(treeInfoHolder, argParams, argSearchArgs);
                if (argForm == null) {
                    categoryTree = new ParCategoryTree(argId, treeDataProvider, argSubmitNode);
                } else {
                    categoryTree = new ParCategoryTree(argId, treeDataProvider, argForm);
                }
                categoryTree.setNewInstance(true);
                treeInfoHolder.setTreeInfo(categoryTree.getTreeInfo());
                treeInfoHolder.setBaseCatCode(baseCatCode);
                treeInfoHolder.setParams(argParams);
            } else {
                // 再利用
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(new StringBuilder("category tree reused. key = ").append(argKey).toString());
                }
                // Reuse path: the caller's params are used, but createInheritingParams first
                // copies the include-document-count and include-category-limit flags from the
                // stored params into them.
                treeDataProvider = new CategoryTreeDataProvider(treeInfoHolder, createInheritingParams(argParams, treeInfoHolder.getParams()),
                                                                argSearchArgs);
                // In this branch isBaseCatCodeChanged returned false, so the stored code equals
                // the freshly read one.
                treeDataProvider.setBaseCatCode(treeInfoHolder.getBaseCatCode());
                // The stored params become the params the provider now holds, so the next
                // staleness checks compare against this call's values.
                treeInfoHolder.setParams(treeDataProvider.getParams());
                if (argForm == null) {
                    categoryTree = new ParCategoryTree(argId, treeDataProvider, argSubmitNode);
                } else {
                    categoryTree = new ParCategoryTree(argId, treeDataProvider, argForm);
                }
                // Hands the stored tree info to the new tree, so the state kept under this key
                // carries over.
                categoryTree.setTreeInfo(treeInfoHolder.getTreeInfo());
                categoryTree.setNewInstance(false);

                // memcachedが有効な場合は新規インスタンスとして扱う。
                if (DocumalMemcached.getInstance().isEnabled()) {
                    // When DocumalMemcached is enabled, a reused tree is still flagged as new.
                    categoryTree.setNewInstance(true);
                }
            }
        }

        // Map内部保持のツリー情報をオブザーバーとして設定する。
        categoryTree.getTreeState().setObserver(treeInfoHolder.getTreeInfo());
        // The put runs on every path, including reuse, so the map always holds the holder that
        // backs the returned tree.
        this.categoryTreeMap.put(argKey, treeInfoHolder);

        // Writes the map back after the change, so the updated holder is stored through
        // DocumalMemcached.
        DocumalMemcached.getInstance().setSessionUserCategory(this.categoryTreeMap);

        return categoryTree;
    }

    /**
     * 継承可能なパラメータを新しいパラメータへコピーし、継承後の新しいパラメータを返します。
     * @param newParams 新しいパラメータ
     * @param oldParams 古いパラメータ
     * @return 新しいパラメータ
     */
    private ParamsCategoryTree createInheritingParams(final ParamsCategoryTree newParams, final ParamsCategoryTree oldParams) {
        // newParams is changed in place and returned as the same object; oldParams is non-null
        // whenever a holder was created by this class, because both creation branches call
        // setParams.
        newParams.setIncludeDocumentCount(oldParams.isIncludeDocumentCount());
        newParams.setIncludeCategoryLimit(oldParams.isIncludeCategoryLimit());
        return newParams;
    }

    /**
     * キャッシュクリア
     */
    public final void clear() {
        if (this.categoryTreeMap != null) {
            // Removes every holder from the current map, so each key is built from scratch the
            // next time it is requested through this map.
            this.categoryTreeMap.clear();
        }
    }

}
