/*
 * Page hosting the remote-system document list. setFilterModel wraps given search conditions in a
 * new input/output object and sets it as the page model. newContentPanel hands that model to the
 * content panel, falling back to an input/output object without conditions when no model is set.
 */
package com.belnonex.pd.v4.view.internal.sup.unreceived.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.mas.user.AbstractUserWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リモートシステム保有文書一覧Webページクラスです。
 * @see AbstractUserWebPage
 * @see UnreceivedListContentPanel
 * @see UnreceivedListInOut
 */
public class UnreceivedListWebPage extends AbstractUserWebPage<UnreceivedListInOut> {

	/** ロガーです。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(UnreceivedListWebPage.class);

	/**
	 * コンストラクタです。
	 */
	public UnreceivedListWebPage() {
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * @param argSearchArgs AbstractSearchArgs（絞り込み条件）
	 */
	public UnreceivedListWebPage(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 入出力情報をバインドします。
	 * @param argSearchArgs AbstractSearchArgs（絞り込み条件）
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final void setFilterModel(final SearchArgs argSearchArgs) {
		// The raw Model type is why the unchecked warning is suppressed here.
		this.setModel(new Model(UnreceivedListInOut.create(argSearchArgs)));
	}

	/**
	 * リモートシステム保有文書一覧コンテンツパネルを生成します。
	 * @param argId コンテンツパネルのコンポーネントID
	 * @return リモートシステム保有文書一覧コンテンツパネル
	 */
	@Override
	protected final UnreceivedListContentPanel newContentPanel(final String argId) {

		// リモートシステム保有文書一覧コンテンツパネルを初期化
		if (this.getModel() != null) {
			return new UnreceivedListContentPanel(argId, this.getModel());
		}
		// With no page model, create() yields an input whose search conditions are null, so the
		// panel's form loads default conditions.
		return new UnreceivedListContentPanel(argId, new Model<UnreceivedListInOut>(UnreceivedListInOut.create()));
	}
}
