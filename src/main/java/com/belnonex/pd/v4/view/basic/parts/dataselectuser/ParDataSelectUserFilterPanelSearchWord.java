/*
 * Text field panel that turns a search word into a user-selection filter in the shared SearchArgs
 * model. init fills a local string value from the existing filter, if there is one, and binds a
 * text field to it. convertValueImpl copies the entered word back into that filter. When no filter
 * is found, it creates one over the selected items and adds it as a standard filter. getFilter
 * locates the filter that both methods share.
 */
package com.belnonex.pd.v4.view.basic.parts.dataselectuser;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilterSelectDataUser;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.filter.ParAbstractFilterPanel;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import java.util.List;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ユーザ名を検索キーワードとする検索パネル
 *
 */
public class ParDataSelectUserFilterPanelSearchWord extends ParAbstractFilterPanel {

	/**
	 * シリアル ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ローカルモデルです。
	 */
	private IModel<IValue> localModel;

	/**
	 * テーブルIDです。
	 */
	private String tableId;

	/**
	 * コンストラクタです。
	 *
	 * @param id
	 *            SV 識別子
	 * @param model
	 *            検索条件モデル
	 */
	public ParDataSelectUserFilterPanelSearchWord(String id,
			IModel<SearchArgs> model, String argItemId, String argTableId) {
		super(id, model, argItemId);
		tableId = argTableId;

		// コンポーネントとマークアップのマッピングをとばしたい場合に設定
		setRenderBodyOnly(true);
	}

	/**
	 * 初期化処理です。
	 */
	@Override
	protected final void init() {

		// モデル初期化
		localModel = new Model<IValue>(ValLocalValueCreator
				.createValueString("LOCAL_FILTER_SEARCHWORD_STRING"));

		// データ更新
		ArgSFilterSelectDataUser f = getFilter();
		// On first display there is no filter yet, so the field keeps the local value's initial
		// string.
		if (f != null)
			localModel.getObject().setString(f.getValue().toString());

		// フォーム内に追加
		add(new CmpFeedbackTextField("searchText", localModel));
	}

	/**
	 * 独自コンバート処理です。
	 */
	@Override
	protected final void convertValueImpl() {

		// SV値を取得
		String value = localModel.getObject().getString();

		// データ取得
		ArgSFilterSelectDataUser argSFilter = getFilter();
		// getFilter also returns null while standard filters are disabled, so this branch runs in
		// that case too.
		if (argSFilter == null) {
			List<ArgItem> items = getModelObject().getSelectedItems();
			// A new filter joins with OR, matches with LIKEC over every selected item, and carries
			// the table id passed to the constructor.
			argSFilter = new ArgSFilterSelectDataUser(EnumArgJoin.OR, items,
					EnumArgCond.LIKEC, new ArgValue(value), EnumArgMultiJoin.OR, tableId);
			getModelObject().addStandardFilter(argSFilter);
		} else {
			// データ更新
			argSFilter.setValue(new ArgValue(value));
		}

	}

	/**
	 * 検索されたアイテムを取得します。
	 */
	protected final ArgSFilterSelectDataUser getFilter() {
		ArgSFilterSelectDataUser f = null;
		List<IArgFilter> lstFilter=null;
		// Only the first ArgSFilterSelectDataUser in the standard filter list is returned; later
		// filters of that type are never read.
		if (this.getModelObject().isStandardFilterEnabled()) {

			lstFilter = this.getModelObject().getStandardFilters();

			//条件指定された内容が複数ある場合、1つずつチェックする
			for(int i = 0; i < lstFilter.size(); i++){

				if (lstFilter.get(i) instanceof ArgSFilterSelectDataUser) {
					f = (ArgSFilterSelectDataUser) lstFilter.get(i);
					return f ;
				}
			}
		}

		//該当するフィルタが無い場合は"null"を返却
		return f ;
	}
}
