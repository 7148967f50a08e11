/*
 * Holds the property row of a single action as a view bean. It exposes the flow code, box number
 * and action number columns, and treats two beans as equal when all three values match.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActPropertyBean;

/**
 * フローアクションプロパティ情報詳細Beanクラス.
 */
public abstract class AbstractBaseFlowActPropertyDetailBean extends
		AbstractBean<AbstractBaseFlowActPropertyDetailBean> implements IFlowViewActPropertyBean {

	/**
	 * コンストラクタ.
	 */
	public AbstractBaseFlowActPropertyDetailBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

    @Override
  protected final boolean equalsImpl(AbstractBaseFlowActPropertyDetailBean object) {
    if (this.getFlwCode().equals(object.getFlwCode()) && this.getAcbNumb().equals(object.getAcbNumb()) &&
        this.getActNumb().equals(object.getActNumb())) {
      return true;
    }
    return false;
  }

    @Override
	public final ValueString getFlwCode() {
		return getValueString("FLW_CODE");
	}

    @Override
	public final ValueString getAcbNumb() {
		// ACB_NUMB and ACT_NUMB are read here as string values, whereas the action detail bean
		// reads the same columns as integers, so comparisons across the two beans need a
		// conversion.
		return getValueString("ACB_NUMB");
	}

    @Override
	public final ValueString getActNumb() {
		return getValueString("ACT_NUMB");
	}

	/** シリアルバージョンUID. */
	private static final long serialVersionUID = 1L;
}
