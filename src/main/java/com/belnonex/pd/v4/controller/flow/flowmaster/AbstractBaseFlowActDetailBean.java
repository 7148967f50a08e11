/*
 * Represents one action inside an action box as a view bean. Its attributes are read by column
 * name from the database row given to the constructor. An optional property detail bean of type T
 * holds the action's property row; it starts as null and is attached with setPropertyBean, which a
 * subclass can call in its own constructor. An action is identified by the triple of flow code,
 * box number and action number, and equality compares exactly these three values.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;

/**
 * フローアクション情報詳細Beanクラス.
 */
public abstract class AbstractBaseFlowActDetailBean<T extends AbstractBaseFlowActPropertyDetailBean> extends
		AbstractBean<AbstractBaseFlowActDetailBean<?>> implements IFlowViewActBean {

	/**
	 * コンストラクタ.
	 */
	public AbstractBaseFlowActDetailBean(DocDbRowData argDbRowData) {
		// All the flow, ACB_ and ACT_ getters below read this row.
		super(argDbRowData);

		this.propertyBean = null;
	}

	@Override
  protected final boolean equalsImpl(AbstractBaseFlowActDetailBean<?> object) {
    // FLW_CODE, ACB_NUMB and ACT_NUMB must all match by their value objects' equals. Action 2 of
    // box 1 and action 2 of box 3 in the same flow are therefore different, because their box
    // numbers differ.
    if (this.getFlwCode().equals(object.getFlwCode()) && this.getAcbNumb().equals(object.getAcbNumb()) &&
        this.getActNumb().equals(object.getActNumb())) {
      return true;
    }
    return false;
  }

	/**
	 * アクションボックスプロパティ詳細Beanを取得する。
	 * @return アクションボックスプロパティ詳細Bean
	 */
	public final T getPropertyBean() {
		// Returns null until setPropertyBean has been called.
		return propertyBean;
	}

	/**
	 * アクションボックスプロパティ詳細Beanを設定する。
	 * @param argPropertyBean アクションボックスプロパティ詳細Bean
	 */
	public final void setPropertyBean(T argPropertyBean) {
		this.propertyBean = argPropertyBean;
	}

	/**
	 * アクションボックスプロパティ詳細Bean
	 */
	private T propertyBean = null;

	/**
	 * アクションの選択可否フラグを取得する。
	 * @return アクション選択可否フラグ
	 */
	public final boolean isSelect() {
		// The selection flag lives only in memory and defaults to false; it is not stored in the
		// row.
		return this.isSelectAction;
	}

	/**
	 * アクションの選択可否フラグを設定する。
	 * @param argSelect	選択可否フラグ
	 */
	public final void setSelect(boolean argSelect) {
		this.isSelectAction = argSelect;
	}

	/**
	 * 選択可否フラグ
	 */
	private boolean isSelectAction = false;

	public final ValueString getFlwCode() {
		return getValueString("FLW_CODE");
	}

	@Override
	public final ValueInteger getAcbNumb() {
		return getValueInteger("ACB_NUMB");
	}

	@Override
	public final ValueInteger getActNumb() {
		return getValueInteger("ACT_NUMB");
	}

	@Override
	public final ValueString getActRflg() {
		return getValueString("ACT_RFLG");
	}

	@Override
	public final ValueInteger getActLday() {
		return getValueInteger("ACT_LDAY");
	}

	@Override
	public final ValueDateTime getActRymd() {
		return getValueDateTime("ACT_RYMD");
	}

	@Override
	public final ValueDateTime getActPymd() {
		return getValueDateTime("ACT_PYMD");
	}

	@Override
	public final ValueString getActPucd() {
		return getValueString("ACT_PUCD");
	}

	@Override
	public final ValueString getActPunm() {
		return getValueString("ACT_PUNM");
	}

	@Override
	public final ValueString getActConm() {
		return getValueString("ACT_CONM");
	}

	@Override
	public final ValueString getActSenm() {
		return getValueString("ACT_SENM");
	}

	@Override
	public final ValueString getActOrnm() {
		return getValueString("ACT_ORNM");
	}

	@Override
	public final ValueString getActMemm() {
		return getValueString("ACT_MEMM");
	}

	@Override
	public final ValueString getStaClas() {
		return getValueString("STA_CLAS");
	}

	@Override
	public final ValueString getPrxFlag() {
		return getValueString("PRX_FLAG");
	}

	@Override
	public final ValueString getFinFlag() {
		return getValueString("FIN_FLAG");
	}

	@Override
	public final ValueString getAbbFlag() {
		return getValueString("ABB_FLAG");
	}

	@Override
	public final ValueInteger getActRday() {
		return getValueInteger("ACT_RDAY");
	}

	@Override
	public final ValueDate getActRdate() {
		// ACT_RYMD and ACT_PYMD come back as date-time values, but ACT_RDATE is read as a
		// date-only value.
		return getValueDate("ACT_RDATE");
	}

	@Override
	public final ValueString getActAcfg() {
		return getValueString("ACT_ACFG");
	}

	@Override
	public final ValueString getActApcl() {
		return getValueString("ACT_APCL");
	}

	public final ValueString getActPwfg() {
		return getValueString("ACT_PWFG");
	}

	/** シリアルバージョンUID. */
	private static final long serialVersionUID = 1L;

}
