/*
 * Builds and drives the category tree shown in the side menu of internal pages, and turns clicks
 * on tree nodes into selection changes, listener calls or page navigation. initPanel picks tree
 * parameters by processing mode, gets the tree from ParCategoryTreeMap and routes every tree click
 * into the private onCategoryTreeNodeClicked, which selects the node, may record it as the current
 * category, and dispatches on the node kind. CategoryInformation holds the base and current
 * category shared with other code, and onBeforeRender uses it in REFERENCE mode to restore the
 * selection. The public fire and select methods let other components move the tree by category and
 * document code, and attachment clicks first pass isNewDocument before any page is opened.
 */
package com.belnonex.pd.v4.view.internal.cat.categorytree;

import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentDatV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.category.CategoryNodeBean;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentFacilityController;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTree;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTreeMap;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeHolder;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.attach.DocumentAttachInOut;
import com.belnonex.pd.v4.view.internal.doc.document.attach.html.DocumentAttachHtmlWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.attach.pdf.DocumentAttachPdfWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.internal.wor.progress.list.ProgressListWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Side-menu panel that owns one ParCategoryTree; the tree field is assigned only in initPanel, so
 * every method that touches the tree needs initPanel to have run first.
 */
public class CategoryTreeSideMenuPanel extends
		        AbstractInternalSideMenuPanel<CategoryTreeSideMenuInOut> implements ParICategoryTreeHolder {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(CategoryTreeSideMenuPanel.class);

	/**
	 * Comes from ParCategoryTreeMap rather than being constructed here; its isNewInstance result
	 * decides whether initPanel expands a starting node.
	 */
	private ParCategoryTree tree;
	
	
	/**
	 * Receives root and category node clicks; when null, those clicks only select the node.
	 */
	private ParICategoryTreeNodeClickedListener nodeClickedListener;
	
	/**
	 * Called for attachment clicks when the current page is already the matching HTML or PDF
	 * attachment page, instead of opening a new page.
	 */
	private ParICategoryTreeNodeClickedListener documentDatNodeClickedListener;


	/**
	 * Passes a null listener, so root and category clicks do nothing beyond selection until
	 * setNodeClickedListener is called.
	 */
	protected CategoryTreeSideMenuPanel(String id,
			IModel<CategoryTreeSideMenuInOut> model) {
		this(id, model, null);
	}

	protected CategoryTreeSideMenuPanel(String id,
			IModel<CategoryTreeSideMenuInOut> model,
			ParICategoryTreeNodeClickedListener argNodeClickedListener) {
		super(id, model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.setNodeClickedListener(argNodeClickedListener);
	}

	@Override
	public final void initPanel() {

		CategoryTreeSideMenuInOut inOut = getModelObject();

		EnumDocumalProcessingMode processingMode = inOut.getProcessingMode();
		String baseCatCode = inOut.getInput().getBaseCatCode();
		String currentCatCode = inOut.getInput().getCurrentCatCode();

		// Parameters differ by mode: EDIT starts from the root category with a local base code,
		// while other modes start from the base category and turn on display control.
		ParamsCategoryTree params = new ParamsCategoryTree();
		
		if (processingMode.equals(EnumDocumalProcessingMode.EDIT)) {
			params.setUseRootCategory(true);
			params.setUseBaseCategory(false);
			params.setIncludeDeletion(true);
			params.setIncludeAbolition(true);
			params.setIncludeLink(true);
			params.setIncludeWordHeading(false);
			params.setIncludeObtainWordHeading(true);
			params.setLocalBaseCatCode(baseCatCode);
		} else {
			params.setUseRootCategory(false);
			params.setUseBaseCategory(true);
			params.setIncludeDeletion(true);
			params.setIncludeAbolition(true);
			params.setIncludeLink(true);
			params.setIncludeWordHeading(true);
			params.setIncludeObtainWordHeading(true);
			params.setDisplayControl(true);
			// 「ベースカテゴリ」「アクティブカテゴリ」の階層構造をもとにカテゴリ構造を構築する。
			if (baseCatCode != null || currentCatCode != null) {
				// Resolves the input codes to nodes and stores them in the shared
				// CategoryInformation, which the expansion below and onBeforeRender read back; a
				// null code leaves the matching stored node unchanged.
				CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
				if (baseCatCode != null) {
					ICategoryNodeBean baseCatNode = treeMap.getCategoryNode(baseCatCode);
					CategoryInformation.getInstance().setBaseCatNode(baseCatNode);
				}
				if (currentCatCode != null) {
					ICategoryNodeBean currentCatNode = treeMap.getCategoryNode(currentCatCode);
					CategoryInformation.getInstance().setCurrentCatNode(currentCatNode);
				} 
			}
			
		}
		
		// Keyed by this class's name and the component id "tree", with the parameters built above.
		tree = ParCategoryTreeMap.getInstance().getCategoryTree(this.getClass().getName(), "tree", params);
		// Tree clicks always pass setCurrentCategory as true, so in reference mode a user click
		// also becomes the current category.
		tree.setCategoryTreeNodeClickedListener(new ParICategoryTreeNodeClickedListener() {

					private static final long serialVersionUID = 1L;

					public void onCategoryTreeNodeClicked(
							ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
						CategoryTreeSideMenuPanel.this
								.onCategoryTreeNodeClicked(nodeBean, true, target);
					}
				});
		
        // 初回起動時ツリー展開する。
        if (tree.isNewInstance()) {
            // Re-read from CategoryInformation rather than from the input, so in EDIT mode this is
            // whatever base node was stored earlier.
            baseCatCode = CategoryInformation.getInstance().getBaseCatCode();
            if (baseCatCode != null) {
            	ITreeNode catNode = tree.getTreeNode(baseCatCode);
            	if (catNode != null) {
            		tree.expandNode(catNode);
            	}
            } else {
            	// With no base category stored, the top category is expanded instead; a code not
            	// present in the tree expands nothing.
            	ITreeNode catNode = tree.getTreeNode(CategoryInformation.getInstance().getTopCatCode());
            	if (catNode != null) {
            		tree.expandNode(catNode);
            	}
            }
        }

		add(tree);

		// Hook called after the tree has been added, so overrides can rely on getCategoryTree
		// returning it.
		initPanelImpl();
	}
	
	protected void initPanelImpl() {
		// Do nothing.
	}
	
	/**
	 * In REFERENCE mode, keeps the tree selection in step with the current category in
	 * CategoryInformation before each render; other modes leave the selection alone.
	 */
	@Override
	protected final void onBeforeRender() {
		
		if (this.getModelObject().getProcessingMode().equals(EnumDocumalProcessingMode.REFERENCE))  { 
            String catCode = CategoryInformation.getInstance().getCurrentCatCode();
            if (catCode == null) {
            	// With no current category, the selection is cleared only on the search list and
            	// progress list pages; on other pages it is kept.
            	if ((this.getPage() instanceof DocumentSearchListWebPage || this.getPage() instanceof ProgressListWebPage)) {
                    this.tree.clearSelectedNodes();
    			}
            } else {
                List<ITreeNode> selectedNodes = this.tree.getSelectedNodes();
                // The current category is applied when nothing is selected, or when the input flag
                // asks for it even over an existing selection.
                if (selectedNodes == null || selectedNodes.size() == 0 || this.getModelObject().getInput().isSettingCurrent()) {
                	// ツリー未選択だからカレントを選択に設定
                	ITreeNode catNode = tree.getTreeNode(catCode);
                	if (catNode != null) {
                		tree.selectNode(catNode, true);
                		tree.expandNode(catNode);
                	} else {
                		// A current code with no node in this tree is dropped from
                		// CategoryInformation, so the next render takes the null branch.
                		CategoryInformation.getInstance().setCurrentCatNode(null);
                	}
                	// Resets the flag so a forced re-selection happens only once.
                	this.getModelObject().getInput().setSettingCurrent(false);
                }
            }
        }

		super.onBeforeRender();
	}
	
	public final ParCategoryTree getCategoryTree() {
		return tree;
	}
	
	public final void setNodeClickedListener(
			ParICategoryTreeNodeClickedListener listener) {
		nodeClickedListener = listener;
	}
	
	public final void setDocumentDatNodeClickedListener(
			ParICategoryTreeNodeClickedListener listener) {
		documentDatNodeClickedListener = listener;
	}

	/**
	 * Handles a click on a document by codes: finds the document child of the given category and
	 * runs it through the normal click path without changing the current category.
	 */
	public final void fireCategoryTreeNodeDocumentDocClicked(String catCode,
			String docCode, AjaxRequestTarget target) {
		ICategoryNodeBean nodeBean = null;
		if (catCode != null) {
			ITreeNode treeNode = tree.getTreeNode(catCode);
			if (treeNode != null) {
				// The child count result is discarded; it is called only when isValidChilds
				// reports false, before the bean's children are searched.
				if (treeNode.isValidChilds() == false) {
					treeNode.getChildCount();
				}
				nodeBean = (ICategoryNodeBean) treeNode.getBean();
				nodeBean = nodeBean.getChildDocumentDoc(docCode);
			}
		}
		if (nodeBean != null) {
			fireCategoryTreeNodeClicked(nodeBean, false, target);
		} else {
		    // When the category or document is not found, the whole tree is invalidated and
		    // redrawn in the Ajax response, and the codes are logged.
		    tree.invalidateAll();
		    tree.updateTree(target);
			LOGGER.error("cat't found document node CAT_CODE = " + catCode
					+ " DOC_CODE = " + docCode);
		}
	}

	/**
	 * Same as the three-argument form with setCurrentCategory true.
	 */
	public final void fireCategoryTreeNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
		fireCategoryTreeNodeClicked(nodeBean, true, target);
	}

	/**
	 * Adds the tree to the Ajax target and expands the node before handling the click; target must
	 * be non-null here.
	 */
	public final void fireCategoryTreeNodeClicked(ICategoryNodeBean nodeBean,
			boolean setCurrentCategory, AjaxRequestTarget target) {
		target.addComponent(tree);
		ITreeNode tn = tree.getTreeNode(nodeBean.getPrimaryKey());
		tree.expandNode(tn);
		this.onCategoryTreeNodeClicked(nodeBean, setCurrentCategory, target);
	}

	/**
	 * Selects a category by codes: with catCodp given, catCode is looked up among that node's
	 * child categories; with catCodp null, catCode is looked up directly in the tree.
	 */
	public final void selectCategoryTreeNodeCategory(String catCodp,
			String catCode, AjaxRequestTarget target) {
		ICategoryNodeBean nodeBean = null;
		if (catCodp != null) {
			ITreeNode treeNode = tree.getTreeNode(catCodp);
			if (treeNode != null) {
				if (treeNode.isValidChilds() == false) {
					treeNode.getChildCount();
				}
				nodeBean = (ICategoryNodeBean) treeNode.getBean();
				nodeBean = nodeBean.getChildCategory(catCode);
			}
		} else {
			ITreeNode treeNode = tree.getTreeNode(catCode);
			if (treeNode != null) {
				nodeBean = (ICategoryNodeBean) treeNode.getBean();
			}
				
		}
		if (nodeBean != null) {
			this.selectCategoryTreeNode(nodeBean, target);
		} else {
			LOGGER.error("cat't found category node CAT_CODP = " + catCodp + " CAT_CODE = " + catCode);
		}
	}

	/**
	 * Selects a document under a category, falling back to the category node itself; for example a
	 * null docCode, or one with no matching child, selects the category given by catCode.
	 */
	public final void selectCategoryTreeNodeDocumantDoc(String catCode,
			String docCode, AjaxRequestTarget target) {
		ICategoryNodeBean nodeBean = null;
		if (catCode != null) {
			ITreeNode treeNode = tree.getTreeNode(catCode);
			if (treeNode != null) {
				if (treeNode.isValidChilds() == false) {
					treeNode.getChildCount();
				}
				nodeBean = (ICategoryNodeBean) treeNode.getBean();
			}
		}
		if (docCode != null && nodeBean != null) {
			ICategoryNodeBean docNodeBean = nodeBean.getChildDocumentDoc(docCode);
			if (docNodeBean != null) {
				nodeBean = docNodeBean;
			}
		}
		if (nodeBean != null) {
			this.selectCategoryTreeNode(nodeBean, target);
		} else {
			LOGGER.error("cat't found document node CAT_CODE = " + catCode
					+ " DOC_CODE = " + docCode);
		}
	}

	/**
	 * Selects and expands the node but runs no click handling or listener; a null target just
	 * skips the Ajax refresh of the tree.
	 */
	public final void selectCategoryTreeNode(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
		if (target != null) {
	        target.addComponent(tree);
		}
		ITreeNode tn = tree.getTreeNode(nodeBean.getPrimaryKey());
        tree.selectNode(tn, true);
        tree.expandNode(tn);
	}

	/**
	 * Selection happens first so the tree shows the click even when a handler below fails or
	 * navigates away; a node matching none of the kinds is only selected.
	 */
	private void onCategoryTreeNodeClicked(final ICategoryNodeBean nodeBean,
			boolean setCurrentCategory, AjaxRequestTarget target) {
		// 操作を反映する為選択状態にする
		tree.selectNode(tree.getTreeNode(nodeBean.getPrimaryKey()), true);
		// The current category is only changed in reference mode and only when the caller asks for
		// it.
		if (this.getModelObject().isReferenceProcessingMode() && setCurrentCategory) {
			// メニューのカレントカテゴリ選択時にカレントカテゴリ設定
			CategoryInformation.getInstance().setCurrentCatNode(nodeBean);
		}
		if (nodeBean.isRootNode()) {
			onRootNodeClicked(nodeBean, target);
		} else if (nodeBean.isCategoryNode()) {
			onCategoryNodeClicked(nodeBean, target);
		} else if (nodeBean.isDocumentDocNode()) {
			onDocumentDocNodeClicked(nodeBean, target);
		} else if (nodeBean.isDocumentDatNode()) {
			onDocumentDatNodeClicked(nodeBean, target);
		} else if (nodeBean.isDocumentHtbNode()) {
			onDocumentHtbNodeClicked(nodeBean, target);
		}
	}

	/**
	 * Root clicks are forwarded unchanged to nodeClickedListener when one is set.
	 */
	private void onRootNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("category tree root node clicked. key = "
					+ nodeBean.getPrimaryKey() + " path = " + nodeBean.getPath());
		}
		if (this.nodeClickedListener != null) {
			this.nodeClickedListener.onCategoryTreeNodeClicked(nodeBean, target);
		}
	}

	/**
	 * Category clicks take the same path as root clicks.
	 */
	private void onCategoryNodeClicked(final ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("category tree category node clicked. key = "
					+ nodeBean.getPrimaryKey() + " path = " + nodeBean.getPath());
		}
		if (this.nodeClickedListener != null) {
			this.nodeClickedListener.onCategoryTreeNodeClicked(nodeBean, target);
		}
	}

	/**
	 * A document click opens its first child as an attachment; a document failing isNewDocument
	 * only refreshes the tree, and one with no children posts DOC200-E naming the document.
	 */
	private void onDocumentDocNodeClicked(final ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("category tree document node clicked. key = "
					+ nodeBean.getPrimaryKey() + " path = " + nodeBean.getPath());
		}

		ITreeNode node = tree.getTreeNode(nodeBean.getPrimaryKey());
		if (!isNewDocument((ICategoryNodeBean) node.getBean())) {
			tree.invalidateAll();
			tree.updateTree(target);
			return;
		}
		if (node.getChildCount() == 0) {
			error(new Message("DOC200-E", new Object[] {((ICategoryNodeBean) node.getBean())
					.getComNamm()}));
		} else {
			onDocumentDatNodeClicked(
					(ICategoryNodeBean) node.getChildNodeAt(0) .getBean(),
					target);
		}
	}

	/**
	 * Opens an attachment node: finds its parent document, checks it with isNewDocument, then
	 * chooses a page from the node's status codes.
	 */
	private void onDocumentDatNodeClicked(final ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("category tree attach node clicked. key = "
					+ nodeBean.getPrimaryKey() + " path = " + nodeBean.getPath());
		}
		ICategoryNodeBean docNodeBean = nodeBean.getParentDocumentDoc();
		if (docNodeBean == null) {
			// Without a parent document bean, the parent is rebuilt from the work parent of a
			// DocCategoryTreeNodeDocumentDatV4 tree node; any other node type leaves it null and
			// the tree is refreshed.
			if (((CategoryNodeBean) nodeBean).getDocTreeNode() instanceof DocCategoryTreeNodeDocumentDatV4) {
				DocCategoryTreeNodeDocumentDatV4 datNode = (DocCategoryTreeNodeDocumentDatV4)((CategoryNodeBean) nodeBean).getDocTreeNode();
				docNodeBean = new CategoryNodeBean(datNode.getWorkParent());
			}
		}
		if (docNodeBean == null || !isNewDocument(docNodeBean)) {
			tree.invalidateAll();
			tree.updateTree(target);
			return;
		}
		String hacStat = nodeBean.getHacStat();
		// hacStat "01" leads to the HTML attachment page; when already there, the listener updates
		// it in place instead of opening a new page.
		if ("01".equals(hacStat)) {
			if (getPage() instanceof DocumentAttachHtmlWebPage) {
				this.documentDatNodeClickedListener.onCategoryTreeNodeClicked(nodeBean, target);
			} else {
			    List<String> searchWordsList = null;
			    // Search words are carried over only when a previous search list page exists;
			    // otherwise null is passed.
			    if (getPrevDocumentSearchListWebPage() != null) {
    			    DocumentSearchListContentPanel conpane = (DocumentSearchListContentPanel) getPrevDocumentSearchListWebPage().get("contentPanel"); 
                    searchWordsList = conpane.getSearchWordsList();
			    }
				DocumentAttachInOut docAttInOut = DocumentAttachInOut
						.create(EnumDocumalProcessingMode.REFERENCE, nodeBean);
				docAttInOut.getInput().setSearchWordsList(searchWordsList);
				this.setResponsePage(new DocumentAttachHtmlWebPage(
						new Model<DocumentAttachInOut>(docAttInOut),
						getPrevDocumentSearchListWebPage()));
			}
		} else if ("03".equals(hacStat)) {
			String pacStat = nodeBean.getPacStat();
			// With hacStat "03", pacStat "01" opens the PDF attachment page, "03" opens the
			// document detail page, and any other value posts DOC140-E.
			if ("01".equals(pacStat)) {
				if (getPage() instanceof DocumentAttachPdfWebPage) {
					this.documentDatNodeClickedListener.onCategoryTreeNodeClicked(nodeBean, target);
				} else {
					this.setResponsePage(new DocumentAttachPdfWebPage(
							new Model<DocumentAttachInOut>(
									DocumentAttachInOut.create(
											EnumDocumalProcessingMode.REFERENCE,
											nodeBean)), getPrevDocumentSearchListWebPage()));
				}
			} else if ("03".equals(pacStat)) {
				this.setResponsePage(new DocumentDetailWebPage(
						new Model<DocumentDetailInOut>(DocumentDetailInOut
								.create(nodeBean.getDocCode(), nodeBean
										.getComEdin())), getPrevDocumentSearchListWebPage()));
			} else {
				this.error(new Message("DOC140-E", new Object[] {docNodeBean.getComNamm(),
						nodeBean.getAttNamm()}));
			}
		} else {
			// Any hacStat other than "01" or "03" posts DOC150-E with the document and attachment
			// names.
			this.error(new Message("DOC150-E", new Object[] {docNodeBean.getComNamm(),
					nodeBean.getAttNamm()}));
		}
	}

	/**
	 * Same flow as attachment nodes, except the parent document may be found through the parent
	 * attachment node, and hacStat "03" posts DOC160-E instead of opening a PDF or detail page.
	 */
	private void onDocumentHtbNodeClicked(final ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("category tree attach node clicked. key = "
					+ nodeBean.getPrimaryKey() + " path = " + nodeBean.getPath());
		}
		ICategoryNodeBean docNodeBean = nodeBean.getParentDocumentDoc();
		if (docNodeBean == null) {
			CategoryNodeBean datNodeBean = (CategoryNodeBean) nodeBean.getParentDocumentDat();
			if (datNodeBean.getDocTreeNode() instanceof DocCategoryTreeNodeDocumentDatV4) {
				DocCategoryTreeNodeDocumentDatV4 datNode = (DocCategoryTreeNodeDocumentDatV4)(datNodeBean.getDocTreeNode());
				docNodeBean = new CategoryNodeBean(datNode.getWorkParent());
			}
		}
		if (!isNewDocument(docNodeBean)) {
			tree.invalidateAll();
			tree.updateTree(target);
			return;
		}
		String hacStat = nodeBean.getHacStat();
		if ("01".equals(hacStat)) {
			if (getPage() instanceof DocumentAttachHtmlWebPage) {
				this.documentDatNodeClickedListener.onCategoryTreeNodeClicked(nodeBean, target);
			} else {
				this.setResponsePage(new DocumentAttachHtmlWebPage(
						new Model<DocumentAttachInOut>(
								DocumentAttachInOut.create(
										EnumDocumalProcessingMode.REFERENCE,
										nodeBean)), getPrevDocumentSearchListWebPage()));
			}
		} else if ("03".equals(hacStat)) {
			this.error(new Message("DOC160-E", new Object[] {docNodeBean.getComNamm(),
					nodeBean.getAttNamm()}));
		} else {
			this.error(new Message("DOC150-E", new Object[] {docNodeBean.getComNamm(),
					nodeBean.getAttNamm()}));
		}
	}
	
	/**
	 * Asks the current page, taken as an ExtAbstractWebPage, for an earlier
	 * DocumentSearchListWebPage; the result can be null, as the check in onDocumentDatNodeClicked
	 * allows.
	 */
	private ExtAbstractWebPage<?> getPrevDocumentSearchListWebPage() {
		return ((ExtAbstractWebPage<?>)getPage()).getPrevPage(DocumentSearchListWebPage.class, true);
	}

	@Override
	public final String getFunctionCode() {
		// Fixed function code reported for this panel.
		return "RCATF010";
	}
	
    /**
     * Finds the category tree side menu of the page holding the given component; returns null when
     * the page is not an AbstractInternalWebPage or its side menu is of another type.
     */
    public static CategoryTreeSideMenuPanel get(Component component) {
        CategoryTreeSideMenuPanel sideMenu = null;
        Page page = component.getPage();
        if (page instanceof AbstractInternalWebPage<?>) {
            AbstractInternalWebPage<?> iWebPage = (AbstractInternalWebPage<?>)page;
            AbstractInternalSideMenuPanel<?> iSideMenu = iWebPage.getSideMenuPanel();
            if (iSideMenu instanceof CategoryTreeSideMenuPanel) {
                sideMenu = (CategoryTreeSideMenuPanel) iSideMenu;
            }
        }
        return sideMenu;
    }

    /**
     * Returns true only when the controller reports the document code and edition as new;
     * otherwise it posts SVC100-E, or hands a DocumalException to DocumalErrorHandler, and returns
     * false. A fresh controller is made per call and destroyed in finally even when isNew throws.
     */
    private boolean isNewDocument(ICategoryNodeBean nodeBean) {
		DocumentFacilityController docFacilityController = null;
		try {
			docFacilityController = new DocumentFacilityController();
			if (docFacilityController.isNew(nodeBean.getDocCode(),
					nodeBean.getComEdin())) {
				return true;
			}
			error(new Message("SVC100-E"));
		} catch (DocumalException e) {
			DocumalErrorHandler.error(e, this);
		} finally {
			if (docFacilityController != null) {
				docFacilityController.destroy();
			}
		}
		return false;
	}
}
