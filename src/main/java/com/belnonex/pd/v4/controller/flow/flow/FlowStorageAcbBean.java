/*
 * Storage action box bean that keeps a view of the parent's copy and relation rows.
 * createCopyRelationBean splits those rows by ACR_CRFL into copy entries (value "0") and relation
 * entries (any other value), and fills each copy row's COM_NAMM with its category path. The add
 * and delete methods change the parent's row list directly, so the cached view is stale until it
 * is rebuilt.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageAcbBean;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.List;

public class FlowStorageAcbBean extends AbstractFlowAcbBean<FlowStorageActBean> implements IFlowViewStorageAcbBean {

	/** コピー・関連一覧情報 */
	private FlowStorageCopyRelationDetailBean copyRelationBean;
	
	private static final long serialVersionUID = 1L;
	
	FlowStorageAcbBean(SvcFloActBoxBean argAcbBean) {
		super(argAcbBean);
	}
	
	@Override
	protected final FlowStorageActBean createActBean(SvcFloActBean argActBean) {
		return new FlowStorageActBean(argActBean);
	}
	
	@Override
	public final boolean isActRejection(AbstractFlowActBean<?> actBean) {
		return (false); // 差し戻し不可
	}
	
	/**
	 * The copy rebuilds its own view from its own parent rows instead of sharing this one.
	 */
	@Override
	protected final void copyToAcbImpl(AbstractFlowAcbBean<?> copyBean) {
		((FlowStorageAcbBean)copyBean).createCopyRelationBean();
	}
	
	/*
	 * 文書コピー用インターフェース
	 */
	public final FlowStorageCopyRelationDetailBean getCopyRelationBean() {
		if (copyRelationBean == null) {
			createCopyRelationBean();
		}
		return copyRelationBean;
	}
	
	public final void createCopyRelationBean() {
		// bean作成
		FlowStorageCopyRelationDetailBean copyRelBean = new FlowStorageCopyRelationDetailBean();
		List<DocDbRowData> copyRelations = getSvcAcbBean().getParent().getCopyRelations();
		for (DocDbRowData row : copyRelations) {
			if ("0".equals(row.getDocValue("ACR_CRFL").getString())) {
				ICategoryNodeBean cataNode = CategoryTreeMap.getInstance().getCategoryNode(row.getDocValue("COM_CODE").getString());
				// A category code missing from the tree leaves the name as an empty string.
				String catPath = "";
				if (cataNode != null) {
					catPath = UtilString.n2s(cataNode.getPath());
				}
				// This writes into the parent's row object itself, so the path replaces whatever
				// name the row held.
				row.getDocValue("COM_NAMM").setString(catPath);
				copyRelBean.getCopyList().add(new FlowStorageCopyDetailBean(row));
				 
			} else {
				copyRelBean.getRelationList().add(new FlowStorageRelationDetailBean(row));
			}
		}
		copyRelationBean = copyRelBean;
	}
	
	public final void setCopyRelationBean(FlowStorageCopyRelationDetailBean argBean) {
	}
	
	public final void setCopyBean(FlowStorageCopyDetailBean argBean) {
		List<DocDbRowData> copyRelations = getSvcAcbBean().getParent().getCopyRelations();
		copyRelations.add(argBean.getDocDbRowData());
	}
	
	public final void setRelationBean(FlowStorageRelationDetailBean argBean) {
		List<DocDbRowData> copyRelations = getSvcAcbBean().getParent().getCopyRelations();
		copyRelations.add(argBean.getDocDbRowData());
	}
	
	public final void deleteCopyBean(int index) {
		List<DocDbRowData> copyRelations = getSvcAcbBean().getParent().getCopyRelations();
		copyRelations.remove(rowIndexOf(copyRelations, index, true));
	}
	
	public final void deleteRelationBean(int index) {
		List<DocDbRowData> copyRelations = getSvcAcbBean().getParent().getCopyRelations();
		copyRelations.remove(rowIndexOf(copyRelations, index, false));
	}
	
	/**
	 * Maps a position within one kind of row to a position in the mixed list by counting only rows
	 * whose ACR_CRFL equals "0" exactly when copy is true. For example, with rows [relation, copy,
	 * copy], index 1 and copy=true: i=0 is skipped, i=1 is count 0, i=2 is count 1, so it returns
	 * 2. An out-of-range index yields -1, and List.remove(-1) then throws
	 * IndexOutOfBoundsException.
	 */
	private static int rowIndexOf(List<DocDbRowData> rows, int index, boolean copy) {
		int count = 0;
		for (int i = 0; i < rows.size(); i++) {
			if ("0".equals(rows.get(i).getDocValue("ACR_CRFL").getString()) == copy) {
				if (count == index) {
					return i;
				}
				count++;
			}
		}
		return -1;
	}
}
