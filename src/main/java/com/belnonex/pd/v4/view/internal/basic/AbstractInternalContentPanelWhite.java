/*
 * Variant of the internal content panel base whose init adds no children: it keeps the same
 * constructor order, subclass hook constructPanel then init, and the same inner title, caption and
 * top panel types, but leaves placing them to subclasses. getTitlePanel and getCaptionPanel still
 * look children up by the fixed ids, so they return null unless a subclass has added a component
 * under that id, and the cast fails if that component is of another type.
 */
package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTreePathBar;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractInternalContentPanelWhite<T extends AbstractDocumalInOut<?, ?>>
		extends AbstractInternalPanel<T> {
	// ~ static field(Log)
	// ======================================================================
	/** Log */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInternalContentPanelWhite.class);
	// ~ static field(ComponentId)
	// ======================================================================
	private static final String PANEL_ID_TITLE_PANEL = "titlePanel";
	/**
	 * Ids the getters search for; a subclass that adds its own TitlePanel or CaptionPanel must use
	 * these exact strings for the getters to find it.
	 */
	private static final String PANEL_ID_CAPTION_PANEL = "captionPanel";

	// ~ constructor
	// ======================================================================
	public AbstractInternalContentPanelWhite(String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// The subclass hook runs inside this constructor, before the subclass's field
		// initializers, so it must not depend on fields the subclass sets itself.
		this.constructPanel();
		this.init();
	}

	public AbstractInternalContentPanelWhite(String id, IModel<T> model) {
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

	/**
	 * Empty, so after construction this panel holds only what constructPanel added.
	 */
	private void init() {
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
			// The path bar is built whenever a TopPanel is created; nothing in this class creates
			// one.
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
