package com.belnonex.pd.v4.controller.synonym;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the detail bean for one synonym row. It also carries the main word, the main number and
 * a list of synonym beans that are sent to the service together.
 */
public abstract class AbstractSynonymDetailBean extends AbstractBean<AbstractSynonymDetailBean> {

	private static final long serialVersionUID = 1L;

	/** 同義語本体 */
	private String mainWord;
	/** 同義語本体番号 */
	private String mainSwsNumb;
	/** 同義語List */
	private List<SynonymDetailBean> synonymDetailBean = new ArrayList<SynonymDetailBean>();

	/**
	 * @param argDbRowData Row data
	 */
	public AbstractSynonymDetailBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.IBaseBean#equalsImpl(com.belnonex.pd.v4.controller.basic.IBaseBean)
	 */
	@Override
	protected final boolean equalsImpl(AbstractSynonymDetailBean bean) {

		// Two beans are equal only when GRP_CGCD, SWS_NUMB and SWS_NUMR all match; the word, the
		// order, the main word and the list are ignored.
		if (getGrpCgcd().equals(bean.getGrpCgcd()) && getSwsNumb().equals(bean.getSwsNumb()) && getSwsNumr().equals(bean.getSwsNumr())) {
			return true;
		}
		return false;
	}

	/**
	 * Setter Method
	 * @param argMainWord String
	 */
	public final void setMainWord(String argMainWord) {
		this.mainWord = argMainWord;
	}

	/**
	 * Setter Method
	 * @param argMainSwsNumb String
	 */
	public final void setMainSwsNumb(String argMainSwsNumb) {
		this.mainSwsNumb = argMainSwsNumb;
	}

	/**
	 * 同義語情報追加Method
	 * @param bean 追加する同義語情報
	 */
	public final void addSynonymListBean(SynonymDetailBean bean) {
		// There is no check for null or duplicates, and the list keeps insertion order.
		synonymDetailBean.add(bean);
	}

	/**
	 * Getter Method
	 * @return 同義語本体
	 */
	public final String getMainWord() {
		return mainWord;
	}

	/**
	 * Getter Method
	 * @return 同義語本体番号
	 */
	public final String getMainSwsNumb() {
		return mainSwsNumb;
	}

	/**
	 * Getter Method
	 * @return SynonymDetailBean List
	 */
	public final List<SynonymDetailBean> getSynonymListBean() {
		// This returns the live list, so a caller's changes alter this bean and what createSvcBean
		// passes on.
		return this.synonymDetailBean;
	}


	/**
	 * @return GRP_CGCD
	 */
	public final ValueString getGrpCgcd() {
		return getValueString("GRP_CGCD");
	}

	/**
	 * @return SWS_NUMB
	 */
	public final ValueString getSwsNumb() {
		return getValueString("SWS_NUMB");
	}

	/**
	 * @return SWS_NUMR
	 */
	public final ValueString getSwsNumr() {
		return getValueString("SWS_NUMR");
	}

	/**
	 * @return SWS_WORD値
	 */
	public final ValueString getSwsWord () {
		return getValueString("SWS_WORD");
	}

	/**
	 * @return SWS_ORDR値
	 */
	public final ValueString getSwsOpdr () {
		// This reads the SWS_ORDR column.
		return getValueString("SWS_ORDR");
	}

}
