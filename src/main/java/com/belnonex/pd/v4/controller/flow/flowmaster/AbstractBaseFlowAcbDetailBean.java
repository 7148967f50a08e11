/*
 * Holds one action box of a flow as a view bean. Its scalar attributes are read by column name
 * from the database row passed to the constructor, through typed getters. The box's actions are
 * kept in a separate list of action detail beans, which callers must supply with setActBeanList
 * before any list method is used. The selection, edit and group status flags are in-memory state
 * set by callers and are not written back to the row. Two boxes are equal when their flow code and
 * box number match, so beans for the same box compare equal even if their action lists differ.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueMultiLangString;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;

import java.util.ArrayList;
import java.util.List;

/**
 * フローアクションボックス情報詳細表示Bean.
 */
public abstract class AbstractBaseFlowAcbDetailBean<T extends AbstractBaseFlowActDetailBean<?>> extends
		AbstractBean<AbstractBaseFlowAcbDetailBean<?>> implements IFlowViewAcbBean {

    /**
	 * コンストラクタ.
	 */
	public AbstractBaseFlowAcbDetailBean(DocDbRowData argDbRowData) {
		// Every column getter below reads from the row handed to the superclass here.
		super(argDbRowData);

		actList = null;
		editStatus = false;
		isSelectActionBox = false;
	}

    @Override
  protected final boolean equalsImpl(AbstractBaseFlowAcbDetailBean<?> object) {
    // Both FLW_CODE and ACB_NUMB must compare equal through their value objects' equals; actions,
    // flags and group status play no part.
    if (this.getFlwCode().equals(object.getFlwCode()) && this.getAcbNumb().equals(object.getAcbNumb())) {
      return true;
    }
    return false;
  }

    @Override
  public final IFlowViewActBean getActBeanByNum(int argActNumb) {
	    // Scans the list in order and returns the first action whose ACT_NUMB matches. If the list
	    // holds two actions numbered 3, a lookup for 3 yields the earlier one; a number that is
	    // not present yields null.
	    for (int i = 0; i < actList.size(); i++) {
	      if (argActNumb == (actList.get(i)).getActNumb().getValue()) {
	        return actList.get(i);
	      }
	    }
	    return null;
	}

    @Override
  public final List<IFlowViewActBean> getViewActList() {
    // Builds a new list, so callers can add or remove entries without changing actList, though the
    // action beans themselves are shared.
    List<IFlowViewActBean> viewList = new ArrayList<IFlowViewActBean>();
	    for (IFlowViewActBean bean : actList) {
	    	viewList.add(bean);
	    }
	    return viewList;
    }

    /**
	 * フローアクション詳細Bean 一覧
	 */
	private List<T> actList = null;

    @Override
  public final boolean isEditStatus() {
		return editStatus;
	}

    /**
	 * 編集可否フラグを設定する。
	 * @param argEditStatus	編集可否フラグ
	 */
    public final void setEditStatus(boolean argEditStatus) {
		this.editStatus = argEditStatus;
	}

	/**
	 * 編集可不可
	 */
	private boolean editStatus = false;

    @Override
  public final boolean isSelect() {
		return isSelectActionBox;
	}

    /**
	 * アクションボックスの選択可否フラグを設定する。
	 * @param argSelect	選択可否フラグ
	 */
    public final void setSelect(boolean argSelect) {
		this.isSelectActionBox = argSelect;
	}

	/**
	 * 選択可否フラグ
	 */
	private boolean isSelectActionBox = false;

    /**
	 * フローアクション詳細Bean 一覧を取得する。
	 * @return フローアクション詳細Bean 一覧
	 */
	public final List<T> getActBeanList() {
		// Returns the live list, so changes made through it are seen by this box.
		return actList;
	}

    /**
	 * フローアクション詳細Bean 一覧を設定する。
	 * @param argList	フローアクション詳細Bean 一覧
	 */
	public final void setActBeanList(List<T> argList) {
		this.actList = argList;
	}

    /**
	 * 指定したインデックス値に一致するフローアクション詳細Beanを取得する。
	 * @param index インデックス
	 * @return フローアクション詳細Bean
	 */
	public final T getActBeanByIndex(int index) {
		return actList.get(index);
	}

    /**
	 * 指定したインデックスにフローアクション詳細Beanを追加する。
	 * @param index	インデックス
	 * @param actionBean フローアクション詳細Bean
	 */
	public final void setActBean(int index, T actionBean) {
		// Inserts rather than replaces: with actions [A, B] and index 1 the list becomes [A, X,
		// B]. The index may range from 0 to the current size.
		actList.add(index, actionBean);
	}

    /**
	 * フローアクション詳細Beanを最後尾に追加する。
	 * @param actionBean フローアクション詳細Bean
	 */
	public final void addActBean(T actionBean) {
		actList.add(actionBean);
	}

    @Override
	public final int getStatus() {
		// Returns 0 regardless of the box's flags or actions.
		return 0;
	}

    @Override
  public final ValueString getFlwCode() {
		return getValueString("FLW_CODE");
	}

    @Override
  public final ValueInteger getAcbNumb() {
		return getValueInteger("ACB_NUMB");
	}

    @Override
  public final ValueString getAcbClas() {
		return getValueString("ACB_CLAS");
	}

    @Override
  public final ValueMultiLangString getAcbNamm() {
		return getValueMultiLangString("ACB_NAMM");
	}

    @Override
  public final ValueString getAcbDism() {
		return getValueString("ACB_DISM");
	}

    @Override
  public final ValueString getAcbMemm() {
		return getValueString("ACB_MEMM");
	}

    @Override
  public final ValueString getAcbSflg() {
		return getValueString("ACB_SFLG");
	}

    @Override
  public final ValueString getAcbOflg() {
		return getValueString("ACB_OFLG");
	}

    @Override
  public final ValueString getAcbRflg() {
		return getValueString("ACB_RFLG");
	}

    @Override
  public final ValueString getAcbCflg() {
		return getValueString("ACB_CFLG");
	}

    @Override
  public final ValueString getPraClas() {
		return getValueString("PRA_CLAS");
	}

    @Override
  public final ValueString getAcbPflg() {
		return getValueString("ACB_PFLG");
	}

    @Override
  public final ValueString getFinFlag() {
		return getValueString("FIN_FLAG");
	}

    @Override
  public final ValueLong getAcbOrdr() {
		return getValueLong("ACB_ORDR");
	}

    @Override
  public final ValueString getAbbFlag() {
		return getValueString("ABB_FLAG");
	}

  public final ValueString getMaiClas() {
		return getValueString("MAI_CLAS");
	}

    @Override
  public final ValueString getMaiNflg() {
		return getValueString("MAI_NFLG");
	}

    @Override
	public final ValueString getEndExec() {
		return getValueString("END_EXEC");
	}

    @Override
	public final ValueString getAcbRjfg() {
		return getValueString("ACB_RJFG");
	}

    @Override
  public final ValueString getAcbPwfg() {
		return getValueString("ACB_PWFG");
	}

    @Override
  public final ValueString getAcbSafg() {
		return getValueString("ACB_SAFG");
  }

    /**
  * 差戻しアクションの利用フラグを取得する。
  */
    public final boolean isEnabledRejectActions() {
  	// Returns false without consulting any column or flag.
  	return false;
  }

    @Override
  public final boolean isConnected() {
		boolean result = false;
		// The box counts as connected only when ACB_OFLG reads exactly "1". "0", any other text or
		// a null string gives false.
		if ("1".equals(getAcbOflg().getString())) {
			result = true;
		}
		return result;
	}

    @Override
	public final boolean isDelete() {
		return false;
	}


    /**
     * グループステータスを設定する
     * @param value グループステータス
     */
    public final void setGroupStatus(final int value) {
    	this.groupStatus = value;
    }

    /**
     * グループステータスを取得する
     */
    public final int getGroupStatus() {
    	// Reads -1 until setGroupStatus is called.
    	return this.groupStatus;
    }

    /**
     * グループステータス
     */
    private int groupStatus = -1;

	/** シリアルバージョンUID. */
	private static final long serialVersionUID = 1L;
}
