/*
 * Base for internal mobile content panels: each constructor runs the subclass hook constructPanel
 * and then adds a caption panel showing the full panel name and a feedback panel. No title panel
 * is added here, so getTitlePanel returns null unless a subclass adds a TitlePanel under its id,
 * while getCaptionPanel finds the caption added by init. The mobile modal window page hides that
 * caption after creating the panel.
 */
package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.panel.CmpFeedbackPanel;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTreePathBar;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractInternalMobileContentPanel<T extends AbstractDocumalInOut<?, ?>>
		extends AbstractInternalPanel<T> {
	// ~ static field(Log)
	// ======================================================================
	/** Log */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInternalMobileContentPanel.class);
	// ~ static field(ComponentId)
	// ======================================================================
	private static final String PANEL_ID_TITLE_PANEL = "titlePanel";
	/**
	 * Lookup ids for the getters; init uses the caption id, so changing it changes what
	 * getCaptionPanel finds.
	 */
	private static final String PANEL_ID_CAPTION_PANEL = "captionPanel";

	// ~ constructor
	// ======================================================================
	public AbstractInternalMobileContentPanel(String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// Hook first, then init: an override of constructPanel runs before the subclass's field
		// initializers and before the caption and feedback panels exist.
		this.constructPanel();
		this.init();
	}

	public AbstractInternalMobileContentPanel(String id, IModel<T> model) {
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
		// The caption text is taken once here; it is not recomputed when the panel renders.
		this.add(new CaptionPanel(PANEL_ID_CAPTION_PANEL, this.getFullPanelName()));
		// Each child added here needs a matching wicket:id in the panel's markup, or Wicket fails
		// at render time.
		this.add(new CmpFeedbackPanel("feedback"));
	}

	// ~ method(component pass 1)
	// ======================================================================
	public final TitlePanel getTitlePanel() {
		// Returns null when no child has this id, which is the case after init alone.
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
			// Only built when a TopPanel is created; init here does not create one.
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
