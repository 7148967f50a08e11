/*
 * Presents a DocCategoryTreeMapV4 as a tree of ICategoryNodeBean views. getInstance reuses the map
 * cached on the session's DocAccount when it may, and otherwise builds a map through
 * CategoryTreeMapControllerHelper. Lookups by category code return DelegatingCategoryNodeBean
 * wrappers. Each wrapper holds the raw tree node for walking the tree and a CategoryNodeBean over
 * the same node for every attribute. Walking parent, children or path wraps each node again, and
 * all mutators throw UnsupportedOperationException, so the tree cannot be changed through these
 * views.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.svc.category.MaoSetting;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.category.CategoryNodeBean;
import com.belnonex.pd.v4.controller.category.CategoryTreeMapControllerHelper;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.wicket.IClusterable;

public class CategoryTreeMap implements IClusterable {
	private static final long serialVersionUID = 1L;

	/**
	 * The wrapped map; every query reads through it.
	 */
	private DocCategoryTreeMapV4 docSessionTreeMap;

	protected CategoryTreeMap(final DocCategoryTreeMapV4 argDocSessionTreeMap) {
		docSessionTreeMap = argDocSessionTreeMap;
	}

	/**
	 * Uses no counts, no sizes and no forced refresh, so the map cached on the session is returned
	 * whenever its update check passes.
	 */
	public static CategoryTreeMap getInstance() {
		return getInstance(false,false,false);
	}

	/**
	 * Only includeDocumentCount and newCategoryTreeMap can bypass the cache. For example, (false,
	 * true, false) can still return the session map, while (true, false, false) or (false, false,
	 * true) always goes to the helper.
	 */
	public static CategoryTreeMap getInstance(final boolean includeDocumentCount,final boolean includeDocumentSize, final boolean newCategoryTreeMap) {
		//不必要なカテゴリツリーマップの更新を避ける為、以下の条件をOrとして判定する。
		//　doccCountを含むカテゴリツリーマップの生成が強制されている
		//　（systemとしての）キャッシュカテゴリツリーマップの最新化が強制されている
		if(!includeDocumentCount && !newCategoryTreeMap){
			final DocCategoryTreeMapV4 docTreeMap = DocumalWebSession.getInstance().getAccount().getDocAccount().getCategoryTreeMap();
			// Reuse needs both a cached map and a true isRequestCycleUpdateCheck; otherwise
			// control falls through to the helper.
			if(docTreeMap != null && docTreeMap.isRequestCycleUpdateCheck()){
				//セッションが保持しているツリーマップを再利用する
				return new CategoryTreeMap(docTreeMap);
			}
		}

		// The helper receives all three flags unchanged, including includeDocumentSize.
		return new CategoryTreeMapControllerHelper().getCategoryTreeMap(includeDocumentCount, includeDocumentSize, newCategoryTreeMap);
	}

	/**
	 * Delegates to a new helper instance; the class keeps no state of its own for the request
	 * cycle.
	 */
	public static void startRequestCycle() {
		new CategoryTreeMapControllerHelper().startRequestCycle();
	}

	public final boolean isUpdate(final Date argDate) {
		return docSessionTreeMap.isUpdate(argDate);
	}

	public final Date getCreateDate() {
		return docSessionTreeMap.getCreateDate();
	}

	/**
	 * A new wrapper on each call; equals compares keys, so two wrappers of the root node are
	 * equal.
	 */
	public final ICategoryNodeBean getRootNode() {
		return new DelegatingCategoryNodeBean(docSessionTreeMap.getRootNode());
	}

	public final boolean containsCategory(final String catCode) {
		return docSessionTreeMap.containsCategoryByCatCode(catCode);
	}

	/**
	 * Returns null for a code the map does not contain, rather than throwing.
	 */
	public final ICategoryNodeBean getCategoryNode(final String catCode) {
		final DocCategoryTreeNodeCategoryV4 node = docSessionTreeMap.getCategoryNodeByCatCode(catCode);
		if(node == null){return null;}
		return new DelegatingCategoryNodeBean(node);
	}

	/**
	 * Compares strings, not numbers: a granted "3" against a node level of "2" gives 1, so true;
	 * equal values also give true. An unknown category gives false. Because ordering is
	 * lexicographic, "10" sorts before "9".
	 */
	public final boolean haveAuthority(final String catCode,final String catAcau) {
		final ICategoryNodeBean nodeBean = getCategoryNode(catCode);
		if(nodeBean != null && (catAcau.compareTo(nodeBean.getCatAcau()) >= 0)){
			return true;
		}
		return false;
	}

	/**
	 * Non-static inner class, so each instance keeps a reference to the CategoryTreeMap that
	 * created it.
	 */
	class DelegatingCategoryNodeBean implements ICategoryNodeBean {
		private static final long serialVersionUID = 1L;

		/**
		 * The raw node, used for getParent, getChilds, hasChilds and getPathNodeList.
		 */
		private DocAbstractCategoryTreeNodeV4 docTreeNode;
		/**
		 * Built once in the constructor over the same node; every other query is forwarded to it.
		 */
		private CategoryNodeBean categoryNodeBean = null;

		public DelegatingCategoryNodeBean(final DocAbstractCategoryTreeNodeV4 argDocTreeNode) {
			docTreeNode = argDocTreeNode;
			categoryNodeBean = new CategoryNodeBean(argDocTreeNode);
		}

		public final DocAbstractCategoryTreeNodeV4 getDocTreeNode() {
			return this.docTreeNode;
		}

		//----- Node
		public final boolean equals(final Object bean) {
			// A CategoryNodeBean argument is compared through the wrapped bean, another delegate
			// by key, and anything else, null included, gives false.
			if(bean instanceof CategoryNodeBean){
				//本インスタンスはCategoryNodeBeanに対するDelegateなので、保持しているCategoryNodeBeanで比較する
				return categoryNodeBean.equals((CategoryNodeBean)bean);
			}else if(bean instanceof DelegatingCategoryNodeBean){
				return getKey().equals(((DelegatingCategoryNodeBean)bean).getKey());
			}
			return false;
		}

		/**
		 * The hash comes from the wrapped CategoryNodeBean, the same object used for equality
		 * against CategoryNodeBean arguments.
		 */
		public final int hashCode() {
			return categoryNodeBean.hashCode();
		}

		public final String getPrimaryKey() {
			return categoryNodeBean.getPrimaryKey();
		}

		public final String getKey() {
			return categoryNodeBean.getKey();
		}

		public final boolean isAllowsChildren() {
			return categoryNodeBean.isAllowsChildren();
		}

		public final String toString() {
			return categoryNodeBean.toString();
		}

		//----- NodeBean
		public final INodeBean getParent() {
			// Null for a node with no parent, such as the root; otherwise the parent is wrapped
			// again.
			if(docTreeNode.getParent() == null){
				return null;
			}
			return new DelegatingCategoryNodeBean(docTreeNode.getParent());
		}
		/**
		 * The view is read-only: this and every other mutator below throw.
		 */
		public final void setParent(final INodeBean argParentNodeBean) {
			throw new UnsupportedOperationException();
		}

		/**
		 * Null children stay null rather than becoming an empty list. Otherwise each child is
		 * wrapped in order; three children give a new three-element Vector, and changing that
		 * Vector leaves the tree as it was.
		 */
		public final List<INodeBean> getChilds() {
			Vector<DocAbstractCategoryTreeNodeV4> childs = docTreeNode.getChilds();
			if(childs == null){return null;}
			Vector<INodeBean> list = new Vector<INodeBean>(childs.size());
			for(int i=0;i<childs.size();i++){
				list.add(new DelegatingCategoryNodeBean(childs.get(i)));
			}
			return list;
		}
		public final boolean hasChilds() {
			// A node whose children are null returns false.
			final Vector<DocAbstractCategoryTreeNodeV4> childs = docTreeNode.getChilds();
			// An empty child vector also gives false, so hasChilds can be false while getChilds
			// returns an empty list.
			if(childs != null && childs.size() > 0){
				return true;
			}
			return false;
		}
		public final void setInvalidChilds() {
			throw new UnsupportedOperationException();
		}
		public final void setEmptyChilds() {
			throw new UnsupportedOperationException();
		}
		public final void addChild(final INodeBean argChildNodeBean) {
			throw new UnsupportedOperationException();
		}

		//---------- ICategoryNodeBean
		public String getPathString() {
			return categoryNodeBean.getPathString();
		}

		public String getPath(){
			return categoryNodeBean.getPath();
		}

		/**
		 * Same pattern as getChilds: a null path gives null, otherwise each node on the path is
		 * wrapped in its original order.
		 */
		public List<INodeBean> getPathNodeList() {
			List<DocAbstractCategoryTreeNodeV4> path = docTreeNode.getPathNodeList();
			if(path == null){return null;}
			Vector<INodeBean> list = new Vector<INodeBean>(path.size());
			for(int i=0;i<path.size();i++){
				list.add(new DelegatingCategoryNodeBean(path.get(i)));
			}
			return list;
		}

		/**
		 * Unlike getParent, the parent and child lookups return the CategoryNodeBean's results
		 * directly and do not wrap them again.
		 */
		public final ICategoryNodeBean getParentCategory() {
			return categoryNodeBean.getParentCategory();
		}
		public final ICategoryNodeBean getParentDocumentDoc() {
			return categoryNodeBean.getParentDocumentDoc();
		}
		public final ICategoryNodeBean getParentDocumentDat() {
			return categoryNodeBean.getParentDocumentDat();
		}
		public final ICategoryNodeBean getChildCategory(final String argCatCode) {
			return categoryNodeBean.getChildCategory(argCatCode);
		}
		public final ICategoryNodeBean getChildDocumentDoc(final String argDocCode) {
			return categoryNodeBean.getChildDocumentDoc(argDocCode);
		}

		public final boolean isRootNode() {
			return categoryNodeBean.isRootNode();
		}
		public final boolean isCategoryNode() {
			return categoryNodeBean.isCategoryNode();
		}
		public final boolean isTopCategoryNode() {
			return categoryNodeBean.isTopCategoryNode();
		}
		public final boolean isRecyclebinTopCategoryNode() {
			return categoryNodeBean.isRecyclebinTopCategoryNode();
		}
		public final boolean isAbolitionTopCategoryNode() {
			return categoryNodeBean.isAbolitionTopCategoryNode();
		}
		public final boolean isAbolitionRecyclebinTopCategoryNode() {
			return categoryNodeBean.isAbolitionRecyclebinTopCategoryNode();
		}
		public final boolean isNormalCategoryNode() {
			return categoryNodeBean.isNormalCategoryNode();
		}
		public final boolean isRecyclebinCategoryNode() {
			return categoryNodeBean.isRecyclebinCategoryNode();
		}
		public final boolean isAbolitionCategoryNode() {
			return categoryNodeBean.isAbolitionCategoryNode();
		}

		public final boolean isDocumentDisplayCategoryNode() {
			return categoryNodeBean.isDocumentDisplayCategoryNode();
		}
		public final boolean isManualDisplayCategoryNode() {
			return categoryNodeBean.isManualDisplayCategoryNode();
		}
		public final boolean isAttachDisplayCategoryNode() {
			return categoryNodeBean.isAttachDisplayCategoryNode();
		}

		public final boolean isDocumentDocNode() {
			return categoryNodeBean.isDocumentDocNode();
		}
		public final boolean isSubflowDocumentDocNode() {
			return categoryNodeBean.isSubflowDocumentDocNode();
		}
		public final boolean isDocumentDatNode() {
			return categoryNodeBean.isDocumentDatNode();
		}
		public final boolean isDocumentHtbNode() {
			return categoryNodeBean.isDocumentHtbNode();
		}
		public final boolean isLinkNode() {
			return categoryNodeBean.isLinkNode();
		}
		public final Date getCreateDate() {
			return categoryNodeBean.getCreateDate();
		}
		/**
		 * Forwarded to the wrapped bean; the map-level isUpdate on CategoryTreeMap asks the whole
		 * map instead.
		 */
		public final boolean isUpdate(final Date argDate) {
			return categoryNodeBean.isUpdate(argDate);
		}

		public final String getCatCode() {
			return categoryNodeBean.getCatCode();
		}
		public final String getDocCode() {
			return categoryNodeBean.getDocCode();
		}

		public final int getComEdin() {
			return categoryNodeBean.getComEdin();
		}
		public final int getAttNumb() {
			return categoryNodeBean.getAttNumb();
		}

		public final String getComNamm() {
			return categoryNodeBean.getComNamm();
		}
		public final String getAttNamm() {
			return categoryNodeBean.getAttNamm();
		}
		public final String getAttFnam() {
			return categoryNodeBean.getAttFnam();
		}

		public final String getCatAcau() {
			return categoryNodeBean.getCatAcau();
		}

		public final boolean isCatAcauCategory() {
			return categoryNodeBean.isCatAcauCategory();
		}
		public final boolean isCatAcauDelete() {
			return categoryNodeBean.isCatAcauDelete();
		}
		public final boolean isCatAcauEditing() {
			return categoryNodeBean.isCatAcauEditing();
		}
		public boolean isCatAcauReference() {
			return categoryNodeBean.isCatAcauReference();
		}

		public final SearchArgs getCatFiltSearchArgs(final String argCatFilt) {
			return categoryNodeBean.getCatFiltSearchArgs(argCatFilt);
		}

		public final String getCatLurl() {
			return categoryNodeBean.getCatLurl();
		}
		public final String getCatLtar() {
			return categoryNodeBean.getCatLtar();
		}
		public final String getMaoClas() {
			return categoryNodeBean.getMaoClas();
		}

		/**
		 * The storage limits and the over-limit flag all come from the wrapped bean.
		 */
		public final long getLimSize() {
			return categoryNodeBean.getLimSize();
		}
		public final long getLimAsiz() {
			return categoryNodeBean.getLimAsiz();
		}
		public final boolean isOverStorageLimit() {
			return categoryNodeBean.isOverStorageLimit();
		}

		/**
		 * The counts and the display size come from the wrapped bean; whether they are filled
		 * depends on the flags the map was built with in getInstance.
		 */
		public final int getDocCount() {
			return categoryNodeBean.getDocCount();
		}
		public final int getTotalDocCount() {
			return categoryNodeBean.getTotalDocCount();
		}
		public final long getDispDocSize() {
			return categoryNodeBean.getDispDocSize();
		}

		public final String getHacStat() {
			return categoryNodeBean.getHacStat();
		}
		public final String getPacStat() {
			return categoryNodeBean.getPacStat();
		}

		public final String getBookmark() {
			return categoryNodeBean.getBookmark();
		}
		public final MaoSetting getMaoSetting() {
			return categoryNodeBean.getMaoSetting();
		}
	}
}
