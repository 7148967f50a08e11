/*
 * Supplies the category tree to the view and decides when to rebuild it. processBeforeUsed fetches
 * the shared CategoryTreeMap and asks for a fresh map only while isNeedRefreshTree is set. It
 * rebuilds the whole tree when the map is newer than the root bean's creation time, or, with a
 * base category in use, when the kept base category code differs from the current one.
 * Registration hooks collect manually displayed normal category nodes, and refresh uses that list
 * to rebuild only their children when word headings are shown.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.AbstractTreeDataProvider;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.ITreeRootBeanHolder;
import com.belnonex.pd.v4.controller.basic.TreeNode;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.Date;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリツリーデータプロバイダー。.
 */
public class CategoryTreeDataProvider
        extends AbstractTreeDataProvider<ICategoryNodeBean, ParamsCategoryTree, CategoryTreeController> {
    
    // クラス変数 --------------------------------
    
    private static final long serialVersionUID = 1L;
    
    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CategoryTreeDataProvider.class);
    
    // インスタンス変数 -------------------------
    
    /**
     * 固定表示ノードリスト。
     */
    private Vector<TreeNode<ICategoryNodeBean>> manualDisplayNodeList;
    
    /**
     * ベースカテゴリーコードのキャッシュ。
     */
    private String baseCatCode;
    
    /**
     * 分類マップを作り直す必要があるかどうか。
     */
    private boolean isNeedRefreshTree = true;
    
    
    /**
     * カテゴリツリーデータプロバイダーを生成する。
     */
    public CategoryTreeDataProvider() {
        // No root holder and no search arguments, with default tree parameters.
        this(null, new ParamsCategoryTree(), null);
    }
    
    
    /**
     * カテゴリツリーデータプロバイダーを生成する。
     * 
     * @param argRootNodeBeanHolder ルートノードホルダー。
     * @param argParams ツリーパラメータ。
     * @param argSearchArgs 検索引数保持。
     */
    public CategoryTreeDataProvider(ITreeRootBeanHolder<ICategoryNodeBean> argRootNodeBeanHolder, ParamsCategoryTree argParams, SearchArgs argSearchArgs) {
        super(argRootNodeBeanHolder, false, argParams, argSearchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // With delayed sync enabled, the first processBeforeUsed does not force a new map;
        // otherwise it does, because the field starts true.
        if (DocumalConfig.getInstance()
            .getBoolean("v4.config.delaysync.categorytree.enabled")) {
            this.isNeedRefreshTree = false;
        }
    }
    
    
    /**
     * ツリーが更新されているかを返す。
     * 
     * @param argDate 比較用時間。
     * @return 更新されている場合true。
     */
    public final boolean isUpdate(Date argDate) {
        return getRootNode().getBean()
            .isUpdate(argDate);
    }
    
    
    /**
     * ツリーの時間を返す。
     * 
     * @return ルートノードとして表示しているBeanの作成時間
     */
    public final Date getCreateDate() {
        // processBeforeUsed compares this creation time of the root bean with the update state of
        // the map.
        return getRootNode().getBean()
            .getCreateDate();
    }
    
    
    @Override
    protected final CategoryTreeController createTreeController() {
        return new CategoryTreeController(getParams());
    }
    
    
    @Override
    protected final void onRebuildAll() {
        // After a full rebuild the next processBeforeUsed asks for a fresh map, and the collected
        // nodes are dropped until onRegistTreeNode adds them again.
        this.isNeedRefreshTree = true;
        if (this.manualDisplayNodeList != null) {
            this.manualDisplayNodeList.clear();
        }
        return;
    }
    
    
    @Override
    protected final void onRegistTreeNode(TreeNode<ICategoryNodeBean> argTreeNode) {
        ICategoryNodeBean nodeBean = argTreeNode.getBean();
        // Only category nodes that are both normal and manually displayed are kept, and the list
        // stays null until the first such node arrives.
        if (nodeBean.isCategoryNode() && nodeBean.isNormalCategoryNode() && nodeBean.isManualDisplayCategoryNode()) {
            if (this.manualDisplayNodeList == null) {
                this.manualDisplayNodeList = new Vector<TreeNode<ICategoryNodeBean>>();
            }
            // Vector keeps duplicates, so a node registered twice appears twice and one removal
            // drops only one of them.
            this.manualDisplayNodeList.add(argTreeNode);
        }
        return;
    }
    
    
    @Override
    protected final void onRemoveTreeNode(TreeNode<ICategoryNodeBean> argTreeNode) {
        ICategoryNodeBean nodeBean = argTreeNode.getBean();
        // The removal test does not check isNormalCategoryNode, and removing a node that was never
        // added leaves the list unchanged.
        if (nodeBean.isCategoryNode() && nodeBean.isManualDisplayCategoryNode()) {
            if (this.manualDisplayNodeList != null) {
                this.manualDisplayNodeList.remove(argTreeNode);
            }
        }
        return;
    }
    
    
    @Override
    public final void processBeforeUsed() {
        // The third argument asks for a new map; it is true on first use unless delayed sync is
        // on, and again after onRebuildAll or refresh.
        CategoryTreeMap catMap = CategoryTreeMap.getInstance(getParams().isIncludeDocumentCount(), getParams().isIncludeCategoryLimit(), this.isNeedRefreshTree);
        // Cleared right after the request, so a fresh map is asked for once per rebuild or
        // refresh.
        if (this.isNeedRefreshTree) {
            this.isNeedRefreshTree = false;
        }
        
        // キャッシュにある最新状態と比較し、ツリーを作り直す場合は設定し直す
        if (catMap.isUpdate(getCreateDate())) {
            // A map newer than the root bean means the shown tree is out of date, so every node is
            // rebuilt.
            rebuildAll();
        } else if (getParams().isUseBaseCategory()) {
            // キャッシュにあるベースカテゴリと比較し、異なる場合もツリーを作り直す
            CategoryInformation catInfo = CategoryInformation.getInstance();
            // Both sides go through UtilString.n2s, so a null kept code and a null current code
            // count as equal and cause no rebuild.
            if (!(UtilString.n2s(this.baseCatCode)
                .equals(UtilString.n2s(catInfo.getBaseCatCode())))) {
                // The new code is stored before rebuilding, so the next call finds no difference
                // and does not rebuild again.
                this.baseCatCode = catInfo.getBaseCatCode();
                rebuildAll();
            }
        }
    }
    
    
    @Override
    public final void allNodesCollapsed() {
        // 折りたたみ時は何もしない
        return;
    }
    
    
    @Override
    public final void nodeCollapsed(ITreeNode argNode) {
        // 折りたたみ時は何もしない
        return;
    }
    
    
    /**
     * 再構築。<br/>
     * 見出し表示時は固定表示ノードの子ノードのみを再構築する。
     */
    @Override
    public final void refresh() {
        // The flag is set on every path, so the next processBeforeUsed asks for a fresh map even
        // when nothing is rebuilt here.
        this.isNeedRefreshTree = true;
        
        // Children are rebuilt only with word headings on and a list already created; an empty
        // list rebuilds nothing.
        if (getParams().isIncludeWordHeading() && (this.manualDisplayNodeList != null)) {
            for (int i = 0; i < this.manualDisplayNodeList.size(); i++) {
                rebuildChilds(this.manualDisplayNodeList.get(i));
            }
            return;
        }
    }
    
    
    /**
     * The base category code last compared in processBeforeUsed; setting it by hand changes
     * whether the next call sees a difference and rebuilds.
     */
    public final String getBaseCatCode() {
        return this.baseCatCode;
    }
    
    public final void setBaseCatCode(String argBaseCatCode) {
        this.baseCatCode = argBaseCatCode;
    }
    
}
