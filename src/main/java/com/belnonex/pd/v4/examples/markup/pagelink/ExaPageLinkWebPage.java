/*
 * Example page showing a page link that opens the palette example page, next to a link that is
 * disabled and does nothing when clicked. The constructor calls init once, and init adds both
 * components.
 */
package com.belnonex.pd.v4.examples.markup.pagelink;

import com.belnonex.pd.v4.examples.basic.AbstractExaWebPage;
import com.belnonex.pd.v4.examples.markup.palette.ExaPaletteWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtPageLink;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.link.IPageLink;
import org.apache.wicket.markup.html.link.Link;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre style="font-family:'우탕', Gulim, '굴림', Dotum, '돋움';">
 * PageLink 用ウェブページを表すためのクラス
 * </pre>
 */
public final class ExaPageLinkWebPage extends AbstractExaWebPage<Void> {

	/** ロガー オブジェクト */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ExaPageLinkWebPage.class);

	/**
	 * コンストラクタ
	 */
	public ExaPageLinkWebPage() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * 初期化処理
	 */
	private void init() {

		// Held in a final local so that both methods of the anonymous IPageLink can use it.
		final Class<ExaPaletteWebPage> c = ExaPaletteWebPage.class;

		// ★ExtPageLink生成
		this.add(new ExtPageLink("pageLink", new IPageLink() {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			// Creates a new palette page through the session's page factory each time getPage is
			// called, rather than reusing an instance.
			public Page getPage() {
				return ExaPageLinkWebPage.this.getSession().getPageFactory()
						.newPage(c);
			}

			// Returns the same class that getPage instantiates, so the link's page identity
			// matches the page it produces.
			public Class<? extends Page> getPageIdentity() {
				return c;
			}
		}));

		// ★ダミーリンクを生成(必要時参照）
		this.add(new Link<Component>("dummyLink") {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			/* (非 Javadoc)
			 * @see org.apache.wicket.markup.html.link.Link#onClick()
			 */
			public void onClick() {
				// NOP
			}
		}.setEnabled(false));

	}

	@Override
	public String getFullPageName() {
		return "Example PageLink for Documal V4";
	}

	@Override
	public String getSimplePageName() {
		return "PageLink";
	}

}
