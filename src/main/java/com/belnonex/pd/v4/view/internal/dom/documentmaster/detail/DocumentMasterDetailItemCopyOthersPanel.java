/*
 * Lets the user copy items from another document master into the one being edited. The left tree
 * shows a working copy of the target's item list, and the right tree shows the source's items with
 * multiple selection allowed. The copy button clones the selected source items into the working
 * list, execute writes that list into the target bean, and cancel discards it. Both execute and
 * cancel switch the shared ReasonForm back to the item detail panel and re-render it through Ajax.
 * The owning form calls initPanel after adding the panel, because the trees and buttons are only
 * created there.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.ListTreeDataProvider;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailListControllerHelper;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxExecuteLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxLtLtCopyLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpLabelFunction;
import com.belnonex.pd.v4.view.basic.component.tree.CmpNoLeafIconLinkOrSubmitTree;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  文書マスタ項目「他文書マスタからコピー」パネル
 *
 */
public final class DocumentMasterDetailItemCopyOthersPanel
		extends
			ExtPanel<Void> {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentMasterDetailItemCopyOthersPanel.class);


	/**
	 * The target master; its item list is replaced only when execute is clicked.
	 */
	private final DocumentMasterDomDetailBean domBean;
	/**
	 * The other master, which supplies the right tree's items.
	 */
	private final DocumentMasterDomDetailBean sourceDomBean;
	/**
	 * The form whose item slot this panel fills; it is used to switch back and as the Ajax
	 * re-render target.
	 */
	private final DocumentMasterDetailItemPanel.ReasonForm reasonForm;

	private final DocumentMasterDimDetailListControllerHelper dimControllerHelper =
			new DocumentMasterDimDetailListControllerHelper();
	/**
	 * The working list is shared by the left tree's data provider and copyItems, so copies show up
	 * in the tree after rebuildAll.
	 */
	private ArrayList<INodeBean> workDimBeanList = null;
	private ListTreeDataProvider treeDataProvider = null;
	private CmpNoLeafIconLinkOrSubmitTree leftItemTree = null;
	private CmpNoLeafIconLinkOrSubmitTree rightItemTree = null;

	/**
	 * コンストラクタ
	 */
	public DocumentMasterDetailItemCopyOthersPanel(
			String id
		,  	DocumentMasterDomDetailBean argDomBean
		,  	DocumentMasterDomDetailBean argSourceDomBean
		,  	DocumentMasterDetailItemPanel.ReasonForm argReasonForm
	) {
		super(id);
		if ( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
		domBean = argDomBean;
		sourceDomBean = argSourceDomBean;
		reasonForm = argReasonForm;
	}


	/**
	 * パネルの初期化（UI部品生成）
	 */
	void initPanel() {
		// コピー先ツリーの初期化。
		final String comNamm = domBean.getComNamm().getString();
		List<DocumentMasterDimDetailBean> dimBeanList = domBean.getDimList();
		// 作業データをクローンする。以降処理はワークデータに対して行う。
		workDimBeanList = new ArrayList<INodeBean>(dimBeanList);
		treeDataProvider = new ListTreeDataProvider(comNamm, workDimBeanList);
		leftItemTree = new CmpNoLeafIconLinkOrSubmitTree(
			"leftItemTree", treeDataProvider
		);
		// Leftファンクション・ラベル
		String leftTitle = UtilStringResource.createString("copydestination.tree.title", this).getString();
		leftItemTree.addLeftFunction(new CmpLabelFunction(leftItemTree.newLeftFunctionId(), leftTitle));

		add(leftItemTree);
		leftItemTree.expandAllNode();


		// コピー元ツリーの初期化。
		final String sourceComNamm = sourceDomBean.getComNamm().getString();
		final List<INodeBean> sourceDimBeanList = new ArrayList<INodeBean>(sourceDomBean.getDimList());
		ListTreeDataProvider sourceTreeDataProvider = new ListTreeDataProvider(sourceComNamm, sourceDimBeanList);
		rightItemTree = new CmpNoLeafIconLinkOrSubmitTree(
			"rightItemTree"
			, sourceTreeDataProvider
		);
		// With multiple selection, one copy click can bring several items across.
		rightItemTree.setAllowSelectMultiple(true);
		// Leftファンクション・ラベル
		String rightTitle = UtilStringResource.createString("copysource.tree.title", this).getString();
		rightItemTree.addLeftFunction(new CmpLabelFunction(rightItemTree.newLeftFunctionId(), rightTitle));

		add(rightItemTree);
		rightItemTree.expandAllNode();

		initButtons();
	}

	private void initButtons() {
		// [コピー]ボタン
		add(new CmpAjaxLtLtCopyLinkButton("copyButton"){
			private static final long serialVersionUID = 1L;
			protected void onClick(AjaxRequestTarget argTarget) {
				if ( LOGGER.isDebugEnabled() ) {
					LOGGER.debug("copy");
				}
				copyItems();
				// The provider is rebuilt from the enlarged working list, and both trees are
				// expanded again so the new items are visible.
				treeDataProvider.rebuildAll();
				leftItemTree.expandAllNode();
				rightItemTree.expandAllNode();
				// Re-rendering the enclosing form refreshes both trees in the Ajax response.
				argTarget.addComponent(reasonForm);
				return;
			};
		});

		// [実行]ボタン
		add(new CmpAjaxExecuteLinkButton("executeButton"){
			private static final long serialVersionUID = 1L;
			protected void onClick(AjaxRequestTarget argTarget) {
				if ( LOGGER.isDebugEnabled() ) {
					LOGGER.debug("execute");
				}
				// ワークデータを参照に設定する。
				domBean.setDimList((List) workDimBeanList);
				// itemDetailに戻す。
				reasonForm.showItemDetailPanel();
				argTarget.addComponent(reasonForm);
			};
		});

		// [キャンセル]ボタン
		add(new CmpAjaxCancelLinkButton("cancelButton"){
			private static final long serialVersionUID = 1L;
			protected void onClick(AjaxRequestTarget argTarget) {
				if ( LOGGER.isDebugEnabled() ) {
					LOGGER.debug("cancel");
				}
				// itemDetailに戻す。
				reasonForm.showItemDetailPanel();
				argTarget.addComponent(reasonForm);
			};
		});
	}


	private void copyItems() {
		// Only selected nodes whose bean is an item are copied; other selected nodes are skipped.
		List<ITreeNode> selectedNodes = rightItemTree.getSelectedNodes();
		try {
			for(int i = 0; i < selectedNodes.size(); i++) {
				if ( selectedNodes.get(i).getBean() instanceof DocumentMasterDimDetailBean ) {
					// 選択されたコピー元項目を新しい項目に複写する。
					DocumentMasterDimDetailBean dstDimBean = dimControllerHelper.create();
					DocumentMasterDimDetailBean srcDimBean =
							(DocumentMasterDimDetailBean)selectedNodes.get(i).getBean();
					srcDimBean.copyTo(dstDimBean);
					// The item name is set again explicitly after copyTo.
					dstDimBean.getDimNamm().setValue( srcDimBean.getDimNamm().getValue() );

					// コピー先で使用できるデータビットに置き換える。
					String dimDbit = dstDimBean.getDimDbit().getString();
					// The data bit is chosen against the current working list, which already holds
					// items copied earlier in this loop, so two copies made in one click are
					// checked against each other.
					dimDbit = dimControllerHelper.getInterchangeableDimDbitId(
							dimDbit,(List)workDimBeanList );
					// When no data bit is found, the item is not added and a DOM150-E message
					// naming the source item is recorded, then the loop moves to the next
					// selection.
					if ( dimDbit == null ) {
						error(
							new Message("DOM150-E", 
								new Object[]{ srcDimBean.getDimNamm() }
							)
						);
					} else {
						dstDimBean.getDimDbit().setString(dimDbit);
						workDimBeanList.add(dstDimBean);
					}
				}
			}
		} catch (DocumalException e) {
			// A DocumalException stops the loop: copies already added stay in the working list,
			// and the error is reported on this panel.
			DocumalErrorHandler.error(e, this);
			return;
		}
	}
}
