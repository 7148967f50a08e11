/*
 * Represents one flow for list and detail screens. Flow-level attributes are read by column name
 * from the row passed to the constructor. The flow's action boxes are kept in a list that callers
 * supply with setAcbList before any box method is used. Boxes removed by the user are collected
 * separately in delAcbList, which exists from construction, so removals can be recorded without
 * further setup. Two flows are equal when their FLW_CODE values match, whatever their boxes hold.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * フローリスト画面表示用Bean.
 */
public abstract class AbstractBaseFlowDetailBean extends AbstractReasonBean<AbstractBaseFlowDetailBean>
		implements IFlowViewBean {

    /**
	 * コンストラクタ.
	 */
	public AbstractBaseFlowDetailBean(DocDbRowData argDbRowData) {
		// Every getter in this class reads from this row through the superclass.
		super(argDbRowData);
	}

    @Override
  protected final boolean equalsImpl(AbstractBaseFlowDetailBean object) {
    // Only the flow code is compared; box lists, removed boxes and every other column are ignored.
    return this.getFlwCode().equals(object.getFlwCode());
  }

    /**
	 * アクションボックス一覧
	 */
	private List<AbstractBaseFlowAcbDetailBean<?>> acbList = null;

    @Override
  public final IFlowViewAcbBean getAcbBeanByNum(int argAcbNumb) {
		// Scans the boxes in order and returns the first whose ACB_NUMB value equals the argument,
		// or null when none match. With boxes numbered 1, 2 and 5, a lookup of 4 yields null.
		for (IFlowViewAcbBean bean : acbList) {
			if (bean.getAcbNumb().getValue() == argAcbNumb) {
				return bean;
			}
		}
		return null;
	}

    /**
	 * 指定したインデックスのアクションボックスを取得する。
	 * @param index インデックス
	 * @return アクションボックスBean
	 */
	public final AbstractBaseFlowAcbDetailBean<?> getAcbBean(int index) {
		return acbList.get(index);
	}

    /**
	 * 指定したインデックスにアクションボックスを設定する。
	 * @param index インデックス
	 * @param actionBean アクションボックスBean
	 */
	public final void setAcbBean(int index, AbstractBaseFlowAcbDetailBean<?> actionBean) {
		// Replaces the box at index; later boxes keep their positions.
		acbList.set(index, actionBean);
	}

    /**
	 * アクションボックスを設定する。
	 * @param actionBoxBean アクションボックス
	 */
	public final void addAcbBean(AbstractBaseFlowAcbDetailBean<?> actionBoxBean) {
		acbList.add(actionBoxBean);
	}

    /**
	 * 指定したインデックスにアクションボックスを追加する。
	 * @param index インデックス
	 * @param actionBoxBean アクションボックスBean
	 */
	public final void addAcbBean(int index, AbstractBaseFlowAcbDetailBean<?> actionBoxBean) {
		// Inserts and shifts later boxes right: boxes [A, B] with index 0 become [X, A, B],
		// whereas setAcbBean overwrites the entry at the index.
		acbList.add(index, actionBoxBean);
	}

    /**
	 * アクションボックス一覧を取得する。
	 * @return アクションボックス一覧
	 */
	public final List<AbstractBaseFlowAcbDetailBean<?>> getAcbList() {
		// Returns the live list, so edits made through it change this flow's boxes.
		return this.acbList;
	}

    /**
	 * アクションボックス一覧を設定する。
	 * @param argList アクションボックス一覧
	 */
	public final void setAcbList(List<AbstractBaseFlowAcbDetailBean<?>> argList) {
		this.acbList = argList;
	}

    /**
	 * 削除したアクションボックス一覧
	 */
  private Vector<AbstractBaseFlowAcbDetailBean<?>> delAcbList =
      new Vector<AbstractBaseFlowAcbDetailBean<?>>();

  /**
	 * 削除したアクションボックスBeanを格納する
	 */
	public final void addDelAcbList(AbstractBaseFlowAcbDetailBean<?> actBox) {
		// Only records the box; this method does not touch acbList.
		delAcbList.add(actBox);
	}

    /**
	 * 削除したアクションボックスBeanを返す
	 */
	public final Vector<AbstractBaseFlowAcbDetailBean<?>> getDelAcbList() {
		// Returns the live Vector, not a copy.
		return delAcbList;
	}

    @Override
  public final List<IFlowViewAcbBean> getViewAcbList() {
    // A fresh list is returned, so callers can reorder or trim it without affecting acbList; the
    // box beans themselves are shared.
    List<IFlowViewAcbBean> viewList = new ArrayList<IFlowViewAcbBean>();
    for (IFlowViewAcbBean bean : acbList) {
    	viewList.add(bean);
    }
    return viewList;
    }

    /**
	 * アクションボックスBeanが依存先の外部フローを実行するか否かを判定する。
	 * @return 常にfalse
	 */
	public final boolean isExecuteActBoxIsDist() {
		return false;
	}


    @Override
  public final ValueString getFlwCode() {
		return getValueString("FLW_CODE");
	}

    @Override
  public final ValueString getFlwKinm() {
		return getValueString("FLW_KINM");
	}

    @Override
  public final ValueString getComNamm() {
		return getValueString("COM_NAMM");
	}

    @Override
  public final ValueDateTime getComCymd() {
		return getValueDateTime("COM_CYMD");
	}

    @Override
  public final ValueDateTime getComUymd() {
		return getValueDateTime("COM_UYMD");
	}

    @Override
  public final ValueString getComCucd() {
		return getValueString("COM_CUCD");
	}

    @Override
  public final ValueString getComCumm() {
		return getValueString("COM_CUMM");
	}

    @Override
  public final ValueString getComUucd() {
		return getValueString("COM_UUCD");
	}

    @Override
  public final ValueString getComUumm() {
		return getValueString("COM_UUMM");
	}

    @Override
  public final ValueString getComMemm() {
		return getValueString("COM_MEMM");
	}

    @Override
  public final ValueString getGrpCgcd() {
		return getValueString("GRP_CGCD");
	}

    @Override
	public final ValueLong getDspOrdr() {
		return getValueLong("DSP_ORDR");
	}

    @Override
	public final ValueString getStaClas() {
		return getValueString("STA_CLAS");
	}

    @Override
	public final ValueString getNewFlag() {
		return getValueString("NEW_FLAG");
	}

    @Override
	public final ValueString getAboFlag() {
		return getValueString("ABO_FLAG");
	}

    @Override
	public final ValueString getSufFlag() {
		return getValueString("SUF_FLAG");
	}

    @Override
	public final ValueString getUccFlag() {
		return getValueString("UCC_FLAG");
	}

    @Override
	public final ValueString getFlwOutm() {
		return getValueString("FLW_OUTM");
  }

    @Override
	public final ValueString getFlwCflg() {
		return getValueString("FLW_CFLG");
  }


    @Override
  public final ValueString getFlwMcod() {
		return getValueString("FLW_MCOD");
	}

    @Override
	public final ValueString getMafCode() {
		return getValueString("MAF_CODE");
	}

    @Override
  public final ValueString getScrFnam() {
		return getValueString("SCR_FNAM");
	}


  /**
   * 指定したフローアクションボックスのステータスを取得する
   * @param acbIdx フローアクションボックスのインデックス
   * @return フローアクションボックスのステータス
   */
  public final int getAcbStatus(int acbIdx) {
		// Returns 0 for any acbIdx, even one outside the box list, because the index is not used.
		return 0;

  }

	/** シリアルバージョンUID. */
	private static final long serialVersionUID = 1L;

}
