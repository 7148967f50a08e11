/*
 * Builds display strings for the flow components. Each static getter joins a fixed key prefix to
 * the given code, passes a new FlowResource to UtilStringResource.createString as the lookup
 * component, and returns getString() of the result. Each call creates a fresh instance. The
 * instance serves only as the context for the key, because onRender throws.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.v4.utility.UtilStringResource;

import org.apache.wicket.Component;
import org.apache.wicket.markup.MarkupStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローコンポーネントリソース.
 * フローコンポーネントで共通して使用されるリソースを取り扱うクラス。
 */
public final class FlowResource extends Component {
	/**
	 * シリアルバージョンUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(FlowResource.class);

	/**
	 * デリミタ.
	 */
	public static final String KEY_DELIM = "delim";

	/**
	 * 差し戻しリンクオプション表示キー.
	 */
	public static final String KEY_REJECT = "reject";

	/**
	 * Omit表示キー.
	 */
	public static final String KEY_OMIT = "omit";

	/**
	 * 必須判定.
	 */
	public static final String KEY_REQUIRED = "required";

	/**
	 * 接続選択キー.
	 */
	public static final String KEY_CONNECTION_SELECT = "connectionselect";

	/**
	* コンストラクタ.
	*/
	private FlowResource() {
		// The component id "flowutility" is fixed, so every lookup uses the same component
		// context, whatever code is passed.
		super("flowutility");
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * アクション内ACBクラス取得.
	 *
	 * @param acbClas ACBクラス
	 * @return ACBクラス名称
	 */
	public static String getActionBoxAcbClasName(final String acbClas) {
		// For an input code X the key looked up is "actionbox.ACB_CLAS.X"; a null code becomes
		// "actionbox.ACB_CLAS.null" through string concatenation.
		return UtilStringResource.createString("actionbox.ACB_CLAS." + acbClas, new FlowResource()).getString();
	}

	/**
	 * 処理階層取得.
	 *
	 * @param rouClas ROU_CLAS
	 * @return ROU_CLAS
	 */
	public static String getActionRouClasName(final String rouClas) {
		// Same pattern with the "action.ROU_CLAS." prefix; the key name the method returns is the
		// resolved text, not the code.
		return UtilStringResource.createString("action.ROU_CLAS." + rouClas, new FlowResource()).getString();
	}
	
	/**
	 * 周知先種類クラス取得.
	 *
	 * @param disClas 周知先種類クラス
	 * @return 周知先種類クラス
	 */
	public static String getActionDisClasName(final String disClas) {
		// Same pattern with the "action.DIS_CLAS." prefix.
		return UtilStringResource.createString("action.DIS_CLAS." + disClas, new FlowResource()).getString();
	}

	/**
	 * リソース文字列取得.
	 *
	 * @param key key
	 * @return プロパティ文字列
	 */
	public static String getResourceString(final String key) {
		// Only "action." is prefixed, so the KEY_ constants above resolve as for example
		// "action.reject" or "action.delim".
		return UtilStringResource.createString("action." + key, new FlowResource()).getString();
	}

	/**
	 * 表示処理.
	 * @param markupStream markupStream
	 */
	@Override
	protected void onRender(final MarkupStream markupStream) {
		// Rendering is unsupported, so an instance must never be added to a page.
		throw new UnsupportedOperationException();
	}
}
