/*
 * Adds the top menu tab part and, unless the interval is disabled, an Ajax timer on it. The timer
 * re-renders the tab at an interval in minutes read from the application properties. While the
 * page stays open it contacts the server regularly, which is what the session timeout check relies
 * on.
 */
package com.belnonex.pd.v4.view.internal.por;

import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.view.basic.parts.topmenu.ParTopMenu;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxSelfUpdatingTimerBehavior;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * メニューパネル。
 * 
 */
public final class InternalTopMenuPanel extends AbstractInternalPanel<Void> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(InternalTopMenuPanel.class);

	/**
	 * コンストラクタ。
	 * 
	 * @param id
	 *            Wicket ID
	 */
	public InternalTopMenuPanel(final String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	// ================================================================================================
	// 初期化処理
	// ================================================================================================

	/** {@inheritDoc} */
	@Override
	public void initPanel() {
		/* メニュータブ追加 */
		ParTopMenu topMenu = new ParTopMenu("topmenu", new Model<Component>(this));

		// セッションタイムアウトチェックインターバルの既定値（分）
		final int defaultTimeOutInterval = 10;
		// セッションタイムアウトチェックインターバル（分）
		final int timeOutCheckInterval = SltApplicationManager.getInstance().getSltApplication().getProperty()
				.getInteger("/http/session/timeout/checkinterval", defaultTimeOutInterval);
		// 一定時間ごとにAJAXで通信する
		if (timeOutCheckInterval > 0) {
			// For example, an unset property gives 10, so the menu updates every 10 minutes. A
			// value of 0 or below adds no timer, and the open page never polls.
			topMenu.add(new AjaxSelfUpdatingTimerBehavior(Duration.minutes(timeOutCheckInterval)));
		}
		// The timer is attached before the menu is added, so it goes live with the first render.
		this.add(topMenu);
	}

	// ================================================================================================
	// その他のメソッド
	// ================================================================================================

	/** {@inheritDoc} */
	@Override
	public String getFunctionCode() {
		// This code matches InternalGlobalMenuPanel.
		return "RPORF020";
	}

}
