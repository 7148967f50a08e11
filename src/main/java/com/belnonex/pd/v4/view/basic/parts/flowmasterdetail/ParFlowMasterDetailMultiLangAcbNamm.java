/*
 * Shows the action version name as one text box per supported language. The two constructors pick
 * the source bean, either a flow action bean or a base flow action detail bean, and record the
 * choice in isBase; each later step branches on that flag. On every render, onBeforeRender fills
 * the name's multi-language value list if it is null, rebuilds the language labels from the
 * supported locales, and then either creates the list view or gives it the new items. Row i pairs
 * the label for locale i with value i of the multi-language list, so both lists must be in the
 * same order.
 */
package com.belnonex.pd.v4.view.basic.parts.flowmasterdetail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowAcbDetailBean;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.documentmasterdetail.ItemNameBean;
import com.belnonex.pd.v4.view.basic.parts.documentmasterdetail.MultiLangNameBean;
import com.belnonex.pd.v4.view.basic.parts.documentmasterdetail.MultiLangNameItem;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * フロー管理簿・マスタ共通 マルチ言語アクションバージョン名
 *
 */
public class ParFlowMasterDetailMultiLangAcbNamm
		extends ExtPanel<Component> {

	private static final long serialVersionUID = 1L;

	/**
	 * Rebuilt on every render in createMultiLangAcbNammListBean, with one item per locale that
	 * getItemNameList returns.
	 */
	private MultiLangNameBean multiLangAcbNammListBean = null;

	/** ベースクラスフラグ */
	private boolean isBase = false;

	/** フロー情報データ */
	private AbstractFlowAcbBean<?> flowAcbBean;

	/** BASEクラス フロー詳細情報データ */
	private AbstractBaseFlowAcbDetailBean<?> baseFlowAcbDetailBean;

	/**
	 * コンストラクタ<br>
	 * フロー情報データがベースのクラス
	 * @param id
	 * @param cmp
	 * @param argFlowAcbBean
	 */
	public ParFlowMasterDetailMultiLangAcbNamm(String id, IModel<Component> cmp,
			AbstractFlowAcbBean<?> argFlowAcbBean) {
		super(id, cmp);

		// Only flowAcbBean is set, so baseFlowAcbDetailBean stays null and isBase false sends
		// every read to flowAcbBean.
		this.flowAcbBean = argFlowAcbBean;
		this.isBase = false;
	}

	/**
	 * コンストラクタ<br>
	 * フロー詳細情報データがベースのクラス
	 * @param id
	 * @param cmp
	 * @param argBaseFlowAcbDetailBean
	 */
	public ParFlowMasterDetailMultiLangAcbNamm(String id, IModel<Component> cmp,
			AbstractBaseFlowAcbDetailBean<?> argBaseFlowAcbDetailBean) {
		super(id, cmp);

		this.baseFlowAcbDetailBean = argBaseFlowAcbDetailBean;
		this.isBase = true;
	}

	/**
	 * マルチ言語アクションバージョン名リストボックス丸ごとのリスト 作成
	 */
	private void createMultiLangAcbNammListBean() {
		// 多国語リストがない場合には自動的に値を補完する
		if (isBase) {
			// The list is filled only when it is null; an existing list and any values already in
			// it are kept.
			if (baseFlowAcbDetailBean.getAcbNamm().getDocValueInstance().getMultiLangList() == null) {
				baseFlowAcbDetailBean.getAcbNamm().getDocValueInstance().setMultiLangList(
						UtilMultiLang.getAcbNammMultiLangValLocalValueStringList(
								baseFlowAcbDetailBean.getAcbNamm()));
			}
		} else {
			if (flowAcbBean.getAcbNamm().getDocValueInstance().getMultiLangList() == null) {
				flowAcbBean.getAcbNamm().getDocValueInstance().setMultiLangList(
						UtilMultiLang.getAcbNammMultiLangValLocalValueStringList(
								flowAcbBean.getAcbNamm()));
			}
		}

		// リスト取得
		multiLangAcbNammListBean = new MultiLangNameBean();
		// The label list is rebuilt from the locales at render time, but the value list filled
		// above is not resized to match it.
		List<ItemNameBean> itemNameList = getItemNameList();

		// MultiLangNameBeanにデータセット
		for (ItemNameBean bean : itemNameList) {
			multiLangAcbNammListBean.add(createMultiLangNameItem(bean));
		}
	}

	/**
	 * サポートされる言語名を取得
	 *
	 * @return ItemNameBeanのリスト
	 */
	public final List<ItemNameBean> getItemNameList() {
		ArrayList<ItemNameBean> list = new ArrayList<ItemNameBean>();

		// サポートする言語のリスト
		SupportedLocales supportedLocales = SupportedLocales.getInstance();
		// The locale list comes from UtilMultiLang with the current web session, and its order
		// sets the row order.
		SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(supportedLocales, DocumalWebSession.getInstance());

		// ロケール数分ループ
		for (int i = 0; i < compLocales.size(); i++) {
			list.add(new ItemNameBean(this.getLangLabelString(compLocales.get(i))));
		}
		return list;
	}

	public final String getLangLabelString(final Locale locale) {
		// The label is the resource string keyed by the language code; for example, a ja_JP locale
		// looks up the key "ja".
		return UtilString.n2s(
				UtilStringResource.createString(locale.getLanguage(),
						this).getObject());
	}

	/**
	 * MultiLangNameItem作成
	 *
	 * @return MultiLangNameItem
	 */
	private MultiLangNameItem createMultiLangNameItem(final ItemNameBean bean) {
		MultiLangNameItem item = new MultiLangNameItem();
		item.setMultiLangLabel(bean.getLangLabel());
		// Every item is made visible; nothing here hides a language.
		item.setVisible(true);
		return item;
	}

	@Override
	protected final void onBeforeRender() {
		// マルチ言語アクションバージョン名リストボックスの詳細情報を作成
		createMultiLangAcbNammListBean();

		// リストボックス作成
		if (get("multiLangListView") == null) {
			// On the first render the list view is created; on later renders the existing one only
			// has its list replaced.
			final ExtAbstractListView<MultiLangNameItem> listView = createMultiLangNameListView(
					"multiLangListView",
					"multiLangLabel",
					"multiLangTextBox",
					multiLangAcbNammListBean.getMultiLangItemList());
			// Reusing items keeps the existing rows and their text fields across renders, so typed
			// input and feedback are not rebuilt.
			listView.setReuseItems(true);
			add(listView);
		} else {
			setMultiLangNameItemList(multiLangAcbNammListBean.getMultiLangItemList());
		}
		super.onBeforeRender();
	}

	private void setMultiLangNameItemList(
			List<MultiLangNameItem> argMultiLangNameItemList) {
		((ExtAbstractListView<MultiLangNameItem>) (get("multiLangListView")))
				.setList(argMultiLangNameItemList);
	}

	/**
	 * マルチ言語アクションバージョン名リストビュー作成
	 *
	 * @param listId
	 * @param labelId
	 * @param textboxId
	 * @param multiLangNameItemList
	 * @return
	 */
	private ExtAbstractListView<MultiLangNameItem> createMultiLangNameListView(
			final String listId,
			final String labelId,
			final String textboxId,
			final List<MultiLangNameItem> multiLangNameItemList) {

		final ExtAbstractListView<MultiLangNameItem> listView =
				new ExtAbstractListView<MultiLangNameItem>(listId, multiLangNameItemList) {
					private static final long serialVersionUID = 1L;

					@Override
					protected void populateItem(final ListItem<MultiLangNameItem> item) {
						MultiLangNameItem multiLangNameItem = item.getModelObject();
						item.add(
								new ExtLabel(labelId, multiLangNameItem.getMultiLangLabel()));

						// The text box binds to the value at the row's index, so the value list
						// needs at least as many entries as there are locale rows.
						if (isBase) {
							item.add(
									new CmpFeedbackTextField(textboxId, new Model((IValue)
											(baseFlowAcbDetailBean.getAcbNamm().getDocValueInstance())
											.getMultiLangList().get(item.getIndex()))));
						} else {
							item.add(
									new CmpFeedbackTextField(textboxId, new Model((IValue)
											(flowAcbBean.getAcbNamm().getDocValueInstance())
											.getMultiLangList().get(item.getIndex()))));
						}
					}
				};

		return listView;

	}
}
