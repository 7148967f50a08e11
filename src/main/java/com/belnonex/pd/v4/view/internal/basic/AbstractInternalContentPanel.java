/*
 * Base for internal desktop content panels: each constructor runs the subclass hook constructPanel
 * and then builds a fixed set of children, namely a title panel, two included HTML fragments, a
 * caption panel and a feedback panel. The title panel and the information fragment are added but
 * hidden, so by default only the notice fragment, the caption and the feedback show. getTitlePanel
 * and getCaptionPanel find those children again by the same ids used when adding them. Each inner
 * panel wraps a single label or path bar.
 */
package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.panel.CmpFeedbackPanel;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTreePathBar;
import com.belnonex.pd.v4.view.markup.html.include.ExtIncludeFile;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractInternalContentPanel<T extends AbstractDocumalInOut<?, ?>> extends AbstractInternalPanel<T> {
	// ~ static field(Log)
	// ======================================================================
	/** Log */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInternalContentPanel.class);
	// ~ static field(ComponentId)
	// ======================================================================
	private static final String PANEL_ID_TITLE_PANEL = "titlePanel";
	/**
	 * Child ids shared by init and the getters; renaming one without the other makes the getter
	 * return null, since Wicket's get returns null for an unknown id.
	 */
	private static final String PANEL_ID_CAPTION_PANEL = "captionPanel";

	// ~ constructor
	// ======================================================================
	public AbstractInternalContentPanel(String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// constructPanel is called from this constructor, so an override runs before the
		// subclass's own field initializers and constructor body; it also runs before init, so the
		// standard children are not yet present.
		this.constructPanel();
		this.init();
	}

	public AbstractInternalContentPanel(String id, IModel<T> model) {
		super(id, model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.constructPanel();
		this.init();
	}

	// ~ method(initialize)
	// ======================================================================
	protected void constructPanel() {
	}

	private void init() {

		// パンネル
		this.add(new TitlePanel(PANEL_ID_TITLE_PANEL, this.getFunctionCategoryName()));
		// Both include paths are resolved through the application object from names that step up
		// one directory.
		this.add(new ExtIncludeFile("noticeHtml",
				SltApplicationManager.getInstance().getSltApplication().getAbsolutePath("../notice.html")));
		this.add(new ExtIncludeFile("informationHtml",
				SltApplicationManager.getInstance().getSltApplication().getAbsolutePath("../information.html"))
				.setVisible(false));
		// The caption text is read once here, so later changes to what getFullPanelName returns do
		// not update this label.
		this.add(new CaptionPanel(PANEL_ID_CAPTION_PANEL, this.getFullPanelName()));
		this.add(new CmpFeedbackPanel("feedback"));

		// Hiding goes through the lookup by id, so it must follow the add above.
		this.getTitlePanel().setVisible(false);
	}

	// ~ method(component pass 1)
	// ======================================================================
	public final TitlePanel getTitlePanel() {
		return (TitlePanel) this.get(PANEL_ID_TITLE_PANEL);
	}

	public final CaptionPanel getCaptionPanel() {
		return (CaptionPanel) this.get(PANEL_ID_CAPTION_PANEL);
	}

	// ~ innner class
	// ======================================================================
	/*
	 * カテゴリーとパス
	 */
	public final class TopPanel extends ExtPanel<Void> {
		// ~ static field
		// ==================================================================
		/** バージョン番号 */
		private static final long serialVersionUID = 1L;

		// ~ constructor
		// ==================================================================
		public TopPanel(String argId) {
			super(argId);
			this.add(new ParCategoryTreePathBar("panelTop"));
		}
	}

	/*
	 * サブシステム名
	 */
	public final class TitlePanel extends ExtPanel<Void> {
		// ~ static field
		// ==================================================================
		/** バージョン番号 */
		private static final long serialVersionUID = 1L;

		// ~ constructor
		// ==================================================================
		public TitlePanel(String id, String title) {
			super(id);
			this.add(new ExtLabel("panelTitle", title));
		}
	}

	/**
	 * 機能名
	 */
	public final class CaptionPanel extends ExtPanel<Void> {
		// ~ static field
		// ==================================================================
		/** バージョン番号 */
		private static final long serialVersionUID = 1L;

		// ~ constructor
		// ==================================================================
		public CaptionPanel(String id, String caption) {
			super(id);
			this.add(new ExtLabel("panelCaption", caption));
		}
	}
}
