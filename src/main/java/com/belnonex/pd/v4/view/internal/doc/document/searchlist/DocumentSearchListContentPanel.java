/*
 * Fills the content area of the search results screen with either an empty panel or a tabbed panel
 * that has a document list tab and an attachment list tab. For a plain search URL, initPanel first
 * sets REFERENCE mode and may build new search args from the request parameters d and q. Next, the
 * category code, the search args, the current and base categories, a config flag and the
 * processing mode decide what goes into the slot. When the empty panel is chosen, this panel
 * registers itself as the page's node-click listener. A later category click then swaps the empty
 * panel for the tabbed panel through Ajax.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.ArgSFilterRange;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.wicket.RequestCycle;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Content panel of search results screen.
 */
public final class DocumentSearchListContentPanel
	extends AbstractInternalContentPanel<DocumentSearchListInOut> implements ParICategoryTreeNodeClickedListener {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchListContentPanel.class);
	private static final String PANEL_ID_CONTENTS = "contentsPanel";
	private static final String PANEL_ID_BLANK_OR_SEARCH = "blankOrSearchPanel";
	/**
	 * Holds the single blank-or-search slot. It keeps a markup id so that Ajax can repaint it.
	 */
	private ContentsPanel contentsPanel = null;
	/**
	 * Only stored and returned by this class.
	 */
	private List<String> searchWordsList = null;

	/**
	 * Constructor.
	 *
	 * @param id ID of this panel
	 * @param model input / output
	 */
	public DocumentSearchListContentPanel(String id, IModel<DocumentSearchListInOut> model) {
		super(id, model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	public void initPanel() {
		contentsPanel = new ContentsPanel(PANEL_ID_CONTENTS);
		add(contentsPanel);
		DocumentSearchListInOut inOut = getModelObject();
		String urlString = RequestCycle.get().getRequest().getURL();
		// Handles only URLs with a /search/ or /search? segment, excluding searchdetail and any
		// URL containing ?wicket. For example, .../search?q=abc is handled, while
		// .../search?wicket:interface=... is skipped.
		if (urlString.matches(".*/search/.*") || urlString.matches(".*/search\\?.*")) {
			if (!urlString.matches(".*/searchdetail/.*") && !urlString.matches(".*/searchdetail\\?.*")) {
				if (!urlString.matches(".*\\?wicket.*")) {
					inOut.setProcessingMode(EnumDocumalProcessingMode.REFERENCE);
					String dayString = RequestCycle.get().getRequest().getParameter("d");
					String queryString = RequestCycle.get().getRequest().getParameter("q");
					// New search args are built only when d or q is non-empty. Otherwise the args
					// already in the in/out are kept.
					if ((dayString != null && dayString.length() > 0) || (queryString != null && queryString.length() > 0)) {
						DocumentSearchListSearchArgs searchArgs = new DocumentSearchListSearchArgs();
						searchArgs.loadDefault();
						if (dayString != null && dayString.length() > 0) {
							// A d value that is not a number falls back to one day.
							int dayInt = 1;
							try {
								dayInt = Integer.parseInt(dayString);
							} catch (Exception e) {
								dayInt = 1;
							}
							// The start is UtilDate's true boundary of now, moved back dayInt
							// days, and the end is the false boundary of now. For example, d=3
							// starts three days before the first boundary. A negative d moves the
							// start forward instead.
							Date fromDate = new Date();
							fromDate = UtilDate.getBoundaryDateTime(true, fromDate);
							Date toDate = new Date();
							toDate = UtilDate.getBoundaryDateTime(false, toDate);
							Calendar c = Calendar.getInstance();
							c.setTime(fromDate);
							c.add(Calendar.DAY_OF_MONTH, -dayInt);
							// The range is placed on the COM_UYMD item with AND and added as an
							// absolute filter.
							ArgSFilterRange filter = new ArgSFilterRange(EnumArgJoin.AND, new ArgItem(
									"COM_UYMD"), new ArgValue(c.getTime()), new ArgValue(toDate));
							searchArgs.addAbsoluteFilter(filter);
						}
						if (queryString != null && queryString.length() > 0) {
							ArgSFilterFullText filter = new ArgSFilterFullText(queryString);
							searchArgs.setFullTextFilter(filter);
						}
						inOut.getInput().setSearchArgs(searchArgs);
					}
					CategoryInformation info = CategoryInformation.getInstance();
					// Clears the current category node held in CategoryInformation.
					info.setCurrentCatNode(null);
				}
			}
		}
		// Search args built from the URL above make this test false, so those requests go straight
		// to the tabbed panel.
		if (inOut.getInput().getCatCode() == null && inOut.getInput().getSearchArgs() == null) {
			CategoryInformation catInfo = CategoryInformation.getInstance();
			String cCatCode = catInfo.getCurrentCatCode();
			String bCatCode = catInfo.getBaseCatCode();
			if (cCatCode == null) {
				// The empty panel is shown only with no current category, no base category and the
				// config flag on.
				if (bCatCode == null && DocumalConfig.getInstance().getBoolean(
						"v4.config.allcategory.blank.enabled")) {
					// 全カテゴリ時は空白表示
					contentsPanel.add(new BlankPanel(PANEL_ID_BLANK_OR_SEARCH));
					((DocumentSearchListWebPage) getPage()).setNodeClickedListener(this);
				}
				else {
					// EDIT mode also leaves the slot empty until a category is clicked.
					if (EnumDocumalProcessingMode.EDIT.equals(inOut.getProcessingMode())) {
						// 再検索
						contentsPanel.add(new BlankPanel(PANEL_ID_BLANK_OR_SEARCH));
						((DocumentSearchListWebPage) getPage()).setNodeClickedListener(this);
					} else {
						// 通常モード(全文検索からの検索等)
						contentsPanel.add(new SearchPanel(PANEL_ID_BLANK_OR_SEARCH, getModel()));
					}
				}
			} else {
				// カテゴリ指定で検索する場合
				contentsPanel.add(new SearchPanel(PANEL_ID_BLANK_OR_SEARCH, getModel()));
			}
		} else {
			// The category code may be null here when only search args are set. The side tree is
			// updated only when a node is found and the page is the search list page.
			ICategoryNodeBean currentCatNode = CategoryTreeMap.getInstance().getCategoryNode(inOut.getInput().getCatCode());
			if (currentCatNode != null && getWebPage() instanceof DocumentSearchListWebPage) {
				DocumentSearchListWebPage webPage = (DocumentSearchListWebPage) getWebPage();
				webPage.getCategoryTreeSideMenuPanel().selectCategoryTreeNodeCategory(
						currentCatNode.getParentCategory().getCatCode(), currentCatNode.getCatCode(), null);
			}
			contentsPanel.add(new SearchPanel(PANEL_ID_BLANK_OR_SEARCH, getModel()));
		}
		// The caption is hidden in every case.
		getCaptionPanel().setVisible(false);
	}

	@Override
	public void onCategoryTreeNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
		// Replaces whatever is in the slot, blank or an earlier search panel, with a new tabbed
		// panel on the same model. The container is then repainted.
		getModelObject().setProcessingMode(EnumDocumalProcessingMode.EDIT);
		contentsPanel.addOrReplace(new SearchPanel(PANEL_ID_BLANK_OR_SEARCH, getModel()));
		target.addComponent(contentsPanel);
	}

	public List<String> getSearchWordsList() {
		return searchWordsList;
	}

	public void setSearchWordsList(List<String> argList) {
		searchWordsList = argList;
	}

	@Override
	public String getFunctionCode() {
		return "RDOCF020";
	}

	private static class ContentsPanel extends ExtPanel<Void> {
		private static final long serialVersionUID = 1L;
		ContentsPanel(String id) {
			super(id);
			setOutputMarkupId(true);
		}
	}

	/**
	 * No components are added, so the slot shows nothing of its own.
	 */
	private class BlankPanel extends ExtPanel<Void> {
		private static final long serialVersionUID = 1L;

		BlankPanel(String id) {
			super(id);
			init();
		}

		private void init() {
			// DO NOTHING
		}
	}

	private class SearchPanel extends ExtPanel<DocumentSearchListInOut> {
		private static final long serialVersionUID = 1L;

		SearchPanel(String id, IModel<DocumentSearchListInOut> inOut) {
			super(id, inOut);
			init();
		}

		private void init() {
			// The document tab comes first and the attachment tab second. Both tabs share this
			// panel's model, and so the same search args.
			ArrayList<ITab> tabs = new ArrayList<ITab>();
			tabs.add(DocumentSearchListDocumentPanel.createTab(UtilStringResource.createString(
					"tabname.documentlist", DocumentSearchListContentPanel.this).getString(), getModel()));
			tabs.add(DocumentSearchListAttachPanel.createTab(UtilStringResource.createString(
					"tabname.attachlist", DocumentSearchListContentPanel.this).getString(), getModel()));
			// Only the CSS class of the tab container is changed.
			ExtAjaxTabbedPanel tab = new ExtAjaxTabbedPanel("tabbedPanel", tabs) {
				private static final long serialVersionUID = 1L;

				@Override
				protected String getTabContainerCssClass() {
					return "tab_menu";
				}
			};
			addOrReplace(tab);
		}
	}
}
