/*
 * Provides the popup page that hosts ObtainWordHeadingLinkContentPanel. It can be built from page
 * parameters, which are parsed into the input/output through ObtainWordHeadingLinkInOut.create, or
 * from a ready model. createPopupSettings supplies the window settings a caller uses to open the
 * page as a 900 by 600 popup.
 */
package com.belnonex.pd.v4.view.internal.doc.wordheadinglink;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPopupSimpleWebPage;

import org.apache.wicket.PageParameters;
import org.apache.wicket.markup.html.link.PopupSettings;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObtainWordHeadingLinkPopupSimpleWebPage extends AbstractInternalPopupSimpleWebPage<ObtainWordHeadingLinkInOut> {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ObtainWordHeadingLinkPopupSimpleWebPage.class);

	/** ページの高さ */
	private static final int PAGE_HEIGHT = 600;

	/** ページの幅 */
	private static final int PAGE_WIDTH = 900;

	public ObtainWordHeadingLinkPopupSimpleWebPage(PageParameters argPageParameters) {
		// If CAT_CODE is absent, create throws before the model exists, so the page is never
		// built.
		this(new Model<ObtainWordHeadingLinkInOut>(ObtainWordHeadingLinkInOut.create(argPageParameters)));

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	public ObtainWordHeadingLinkPopupSimpleWebPage(IModel<ObtainWordHeadingLinkInOut> argModel) {
		super(argModel);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final ObtainWordHeadingLinkContentPanel newContentPanel(final String argId) {
		// The panel shares the page's model, so it reads the same category code.
		return new ObtainWordHeadingLinkContentPanel(argId, getModel());
	}

	public static PopupSettings createPopupSettings() {
		//ポップアップウィンドウの表示設定フラグ
		int setting = 13;
		// The window name is the class's fully qualified name, and the flag value is passed
		// through as given.
		return new PopupSettings(ObtainWordHeadingLinkPopupSimpleWebPage.class.getName(), setting)
		.setHeight(PAGE_HEIGHT)
		.setWidth(PAGE_WIDTH);
	}
}
