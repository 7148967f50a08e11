/*
 * Standard filter panel with a keyword field and condition and join drop-downs, all bound to the
 * FilterSetting. For a CLOB item it removes EQ both from the current condition and from the
 * condition choices. The components are built in the constructor after the CLOB flag is set, and
 * initPanel is left empty.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.filter.FilterSettingBean;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 通常のフィルタ設定パネル
 * 
 */
public class FilterPanelNormal extends AbstractFilterPanel {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * CLOB項目かどうか
	 */
	private boolean isClob;

	/**
	 * コンストラクタ
	 *
	 * @param id
	 * @param model
	 */
	public FilterPanelNormal(String id, IModel<FilterSettingBean.FilterSetting> model) {
		// The two-argument constructor treats the item as not being a CLOB.
		this(id, model, false);
	}


	/**
	 * コンストラクタ
	 *
	 * @param id
	 * @param model
	 * @param argClob 取得対象項目がCLOBの場合、条件に EQ を使用しない。
	 */
	public FilterPanelNormal(String id, IModel<FilterSettingBean.FilterSetting> model
								, boolean argClob) {
		super(id, model);
		// The flag must be assigned before initPanelImpl, which reads it.
		isClob = argClob;
		initPanelImpl();
	}



	/**
	 * スクロールパネルを作成します。<br>
	 *
	 */
	@Override
	protected final void initPanel() {
		// 初期化は initPanelImpl() で行う。
	}

	/**
	 * スクロールパネルを作成します。<br>
	 * 
	 */
	private void initPanelImpl() {
       	addOrReplace(new CmpFeedbackTextField("keyWord", new Model<IValue>(this.getModelObject().getWord())));

       	// For a CLOB item, a condition already stored as EQ is cleared to null, so the setting
       	// cannot keep a choice the list no longer offers.
       	if(this.isClob && EnumArgCond.EQ.toString().equals( this.getModelObject().getCondition().getString())){
       		// CLOB項目では EQ は利用できないため、条件をクリアする。
       		this.getModelObject().getCondition().setString( null );
       	}

       	CmpFeedbackDropDownChoice cmp = new CmpFeedbackDropDownChoice("condList", new Model<IValue>(this.getModelObject().getCondition()));
       	if(this.isClob){
       		// CLOB項目の場合は EQ を選択候補から除外する。
       		List<String> list = new ArrayList<String>();
       		list.add( EnumArgCond.EQ.toString() );
       		// EQ is passed as a value to exclude from the drop-down's default choices, so it is
       		// never offered for a CLOB item.
       		cmp.setDefaultChoiceExcludingValues(list);
       	}
       	
		addOrReplace(cmp);

		// The join drop-down edits the setting's join value directly.
		addOrReplace(new CmpFeedbackDropDownChoice("joinList", new Model<IValue>(this.getModelObject().getJoin())));

	}

}
