/*
 * Holds the split made by FlowStorageAcbBean: a list of copy entries and a list of relation
 * entries, both empty when constructed. The view methods return fresh lists typed to the view
 * interfaces.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageCopyDetailBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageCopyRelationDetailBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageRelationDetailBean;

import java.util.ArrayList;
import java.util.List;

public class FlowStorageCopyRelationDetailBean implements IFlowViewStorageCopyRelationDetailBean {
	
	private static final long serialVersionUID = 1L;
	
	private List<FlowStorageCopyDetailBean> copyList = null;
	private List<FlowStorageRelationDetailBean> relationList = null;
	
	public FlowStorageCopyRelationDetailBean() {
		copyList = new ArrayList<FlowStorageCopyDetailBean>();
		relationList = new ArrayList<FlowStorageRelationDetailBean>();
	}
	
	/**
	 * Returns the live list; FlowStorageAcbBean fills it through this getter.
	 */
	public final List<FlowStorageCopyDetailBean> getCopyList() {
		return (copyList);
	}
	
	public final FlowStorageCopyDetailBean getCopyBean(int index) {
		return (copyList.get(index));
	}
	
	/**
	 * Inserts at index, shifting later entries one place right without replacing any; index may
	 * equal the size to append, and anything larger throws.
	 */
	public final void setCopyList(int index, FlowStorageCopyDetailBean argBean) {
		copyList.add(index, argBean);
	}
	
	public final void addCopyList(FlowStorageCopyDetailBean argBean) {
		copyList.add(argBean);
	}
	
	public final List<FlowStorageRelationDetailBean> getRelationList() {
		return (relationList);
	}
	
	public final FlowStorageRelationDetailBean getRelationBean(int index) {
		return (relationList.get(index));
	}

	public final void addRelationList(FlowStorageRelationDetailBean argBean) {
		relationList.add(argBean);
	}
	
	/**
	 * Copies into a new list on each call, so adding to or removing from the result leaves
	 * copyList unchanged, while the beans themselves are shared.
	 */
	public final List<IFlowViewStorageCopyDetailBean> getViewCopyList() {
		List<IFlowViewStorageCopyDetailBean> viewList = new ArrayList<IFlowViewStorageCopyDetailBean>();
		for (IFlowViewStorageCopyDetailBean bean : this.copyList) {
			viewList.add(bean);
		}
		return viewList;
	}
	
	public final List<IFlowViewStorageRelationDetailBean> getViewRelationList() {
		List<IFlowViewStorageRelationDetailBean> viewList = new ArrayList<IFlowViewStorageRelationDetailBean>();
		for (IFlowViewStorageRelationDetailBean bean : this.relationList) {
			viewList.add(bean);
		}
		return viewList;
	}
	
}
