/*
 * Check-box filter panel for the my-company special filter in the shared SearchArgs model, shown
 * only to some accounts. The constructor reads the session account and hides the panel for
 * accounts that are neither system administrators nor in one fixed company code. createLocalModel
 * and convertValueImpl move the check state between the filter and a string local model through
 * EnumArgCheckBox. getSpFilter supplies a default filter that starts checked (ON).
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSpFilterMyCompany;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 自分の会社のみパネル。
 */
public class ParFilterPanelMyCompany extends ParAbstractFilterPanelCheckBox {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * 
	 * @param aId
	 * @param aModel
	 */
	public ParFilterPanelMyCompany(String aId, IModel<SearchArgs> aModel) {
		super(aId, aModel);
		
		// Visibility is decided once, at construction, from the account in the current web
		// session.
		Account account = DocumalWebSession.getInstance().getAccount();
		// The panel is hidden only when both tests fail; a system administrator, or an account
		// with this company code, keeps it visible.
		if (!account.isSysAdm() && !account.getCompanyCode().equals("GR00000051")) {
			// SysAdm ではない、かつ 特定の会社に所属していない
			setVisible(false);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void createLocalModel() {
		IValue valueString = ValLocalValueCreator.createValueString("LOCAL_FILTER_MYCOMPANY_STRING");
		
		final IModel<IValue> localModel = new Model<IValue>(valueString);

		ArgSpFilterMyCompany filter = getSpFilter();
		
		valueString.setString(filter.getCheck().toString());
		
		setLocalModel(localModel);
	}

	/** {@inheritDoc} */
	@Override
	protected final void convertValueImpl() {

		String checkString = getLocalModel().getObject().getString();

		ArgSpFilterMyCompany filter = getSpFilter();
		// Parses the string the check box edited and overwrites the check state on the filter that
		// createLocalModel read.
		filter.setCheck(EnumArgCheckBox.parse(checkString));

	}

	/** {@inheritDoc} */
	@Override
	protected final ArgSpFilterMyCompany getSpFilter() {
		if (getModelObject().isSpecialFilterEnabled()) {
			for (IArgFilter filter : getModelObject().getSpecialFilters()) {
				if (filter instanceof ArgSpFilterMyCompany) {
					return (ArgSpFilterMyCompany) filter;
				}
			}
		}
		// Unlike the other check-box filters, this default is ON, so a newly created filter starts
		// checked; it is appended with an AND join.
		ArgSpFilterMyCompany filter = new ArgSpFilterMyCompany(EnumArgJoin.AND, EnumArgCheckBox.ON);
		getModelObject().addSpecialFilter(filter);
		return filter;
	}

}
