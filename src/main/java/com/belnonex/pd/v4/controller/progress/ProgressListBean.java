package com.belnonex.pd.v4.controller.progress;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;

/**
 * 経過一覧Beanクラスです。
 */
public class ProgressListBean extends AbstractBean<ProgressListBean> {

	/**
	 * 直列化ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * フローBean
	 */
	private FlowBean flowBean = null;

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	/**
	 * コンストラクタ
	 *
	 * @param argDbRowData DB行データ
	 * @param argFlowBean  フローBean
	 */
	public ProgressListBean(DocDbRowData argDbRowData, FlowBean argFlowBean) {
		super(argDbRowData);
		// The flow bean is kept beside the row data, not inside it. The controller reads it back
		// with getFlowBean().getFlowBean(), so a null here fails when the bean is converted back
		// to a service bean.
		flowBean = argFlowBean;
	}

	//*************************************************************************
	// オーバーライドメソッド
	//*************************************************************************
	/**
	 * 一覧の等値判定です。<br>
	 * 親クラスの等値判定を使用します。
	 *
	 * @param argBean Bean
	 * @return 等値の場合true
	 */
	@Override
	protected final boolean equalsImpl(ProgressListBean argBean) {

		// Unlike the PDF conversion list, no key column is compared here. The decision is left to
		// the inherited equals.
		return super.equals(argBean);
	}

	//*************************************************************************
	// ゲッターメソッド
	//*************************************************************************
	/**
	 * フローBeanを取得します。
	 *
	 * @return フローBean
	 */
	public final FlowBean getFlowBean() {

		// Returns the same instance given to the constructor. Nothing is copied.
		return flowBean;
	}

	/**
	 * [経過区分]
	 *
	 * @return [経過区分]
	 */
	public final ValueString getRrsClas() {

		// [経過区分]の値オブジェクトを取得
		return getValueString("RRS_CLAS");
	}

	/**
	 * [ＵＳＲ関連]
	 *
	 * @return [ＵＳＲ関連]
	 */
	public final ValueString getUsrCode() {

		// [ＵＳＲ関連]の値オブジェクトを取得
		return getValueString("USR_CODE");
	}

	/**
	 * [経過日数]
	 *
	 * @return [経過日数]
	 */
	public final ValueString getRrfStam() {

		// [経過日数]の値オブジェクトを取得
		return getValueString("RRF_STAM");
	}

	/**
	 * [ＦＬＯＷ関連]
	 *
	 * @return [ＦＬＯＷ関連]
	 */
	public final ValueString getFlwCode() {

		// [ＦＬＯＷ関連]の値オブジェクトを取得
		return getValueString("FLW_CODE");
	}

	/**
	 * [通報日時]
	 *
	 * @return [通報日時]
	 */
	public final ValueDateTime getRrfRymd() {

		// [通報日時]の値オブジェクトを取得
		return getValueDateTime("RRF_RYMD");
	}

	/**
	 * [後展開  個人名]
	 *
	 * @return [後展開  個人名]
	 */
	public final ValueString getRrfPunm() {

		// [後展開  個人名]の値オブジェクトを取得
		return getValueString("RRF_PUNM");
	}

	/**
	 * [後展開　部単位名称]
	 *
	 * @return [後展開　部単位名称]
	 */
	public final ValueString getRrfDunm() {

		// [後展開　部単位名称]の値オブジェクトを取得
		return getValueString("RRF_DUNM");
	}

	/**
	 * [先展開  現承認者]
	 *
	 * @return [先展開  現承認者]
	 */
	public final ValueString getProFlag() {

		// [先展開  現承認者]の値オブジェクトを取得
		return getValueString("PRO_FLAG");
	}

	/**
	 * [コメント]
	 *
	 * @return [コメント]
	 */
	public final ValueString getRrfSubm() {

		// [コメント]の値オブジェクトを取得
		return getValueString("RRF_SUBM");
	}

	/**
	 * [文書区分]
	 *
	 * @return [文書区分]
	 */
	public final ValueString getDocCode() {

		// [文書区分]の値オブジェクトを取得
		return getValueString("DOC_CODE");
	}

	/**
	 * [UR文書編集モード版数]
	 *
	 * @return [UR文書編集モード版数]
	 */
	public final ValueInteger getComEdin() {

		// [UR文書編集モード版数]の値オブジェクトを取得
		return getValueInteger("COM_EDIN");
	}
}
