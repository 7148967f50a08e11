/*
 * Builds a mobile panel that shows a list of selected users or groups as hidden fields separated
 * by commas, plus a button that opens a selection dialog. Its model, SelectedMobileBeanList, holds
 * SelectedBean entries, and each entry pairs a hidden code value with a display label. A dialog
 * result goes through closedModalWindowOk, which picks a handler by selection mode, and the
 * handler writes codes and names into those beans by index. Subclasses supply the mode for the
 * stored class value and approve each result in checkSelectOutput before anything is written.
 * After each dialog close or clear action, the whole panel is added to the Ajax target so the list
 * view renders again from the changed beans.
 */
package com.belnonex.pd.v4.view.basic.parts.usergroup;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupSelectMobileLinkButton;
import com.belnonex.pd.v4.view.basic.component.hidden.CmpFeedbackHiddenField;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 社員選択をする。モバイル版。<br>
 * 従事者コードと従事者名称を保持する<br>
 * <br>
 */
@SuppressWarnings("unused")
public abstract class ParAbstractUserGroupMultiSelectMobileHiddenField extends
		ExtPanel<ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList> {

	private static final long serialVersionUID = 1L;

	private static final String COMPONENT_ID_BUTTON = "button";

	//繰り返しを表すlistView
	private static final String COMPONENT_ID_FIELD_LISTVIEW = "fieldListView";

	//内容を表すフォーム
	private static final String COMPONENT_ID_FEEDBACK = "hiddenField";

	//それぞれの内容を区切る、コンポーネント
	private static final String COMPONENT_ID_DELIM = "delim";
	
	//それぞれを区切る文字
	private static final String LABEL_DELIM = ",";

	/**
	 * @param model (非null)
	 */
	public ParAbstractUserGroupMultiSelectMobileHiddenField(String id, IModel<SelectedMobileBeanList> model) {
		super(id, model);
		// init only adds the button; the list view is added later in onBeforeRender, and the
		// button's callbacks read the model object only when they are invoked.
		init();
	}

	private void init() {
		// Wicket needs an output markup id on a component added to an AjaxRequestTarget, and every
		// callback below repaints this panel that way.
		setOutputMarkupId(true);

		add(new CmpAbstractAjaxUserGroupSelectMobileLinkButton(COMPONENT_ID_BUTTON) {

			private static final long serialVersionUID = 1L;

			@Override
			protected String getUsrCodeForBoss() {
				// 社員選択画面を呼び出したい場合は、必要に応じてオーバーライドメソッドを使用する。
				return super.getUsrCodeForBoss();
			}

			@Override
			protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode() {
				// A deployed list is always handled as single-user, so the subclass lookup by
				// class value is skipped.
				if (ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject().isDeployed()) {
					//すでに配備されている場合はその選択肢の種類を更新しない。
					return EnumSelectUserGroupSelectionMode.SINGLE_USER;
				}
				return ParAbstractUserGroupMultiSelectMobileHiddenField.this
						.getModifyUserGroupSelectionMode(ParAbstractUserGroupMultiSelectMobileHiddenField.this
								.getModelObject().getClasValue());
			}

			@Override
			protected String getItemId() {
				// Takes the id from the first bean's hidden value, so the model list must hold at
				// least one bean when this is called; get(0) on an empty ArrayList throws
				// IndexOutOfBoundsException.
				return ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject().get(0).getHiddenValue()
						.getId();
			}

			@Override
			protected boolean isVisibleSelectionCancelButton() {
				// The clear button shows only when the flag does not suppress it, the first bean's
				// hidden value type is not marked by isTypeNotNull, and s2n of its string is
				// non-null; for example, a nullable value holding a code shows it, but the same
				// value holding an empty string does not. Only the first bean is checked.
				if (ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject().isInVisibleSelectionCancel()) {
					//削除ボタンを非表示にする指定の場合
					return false;
				}
				SelectedBean bean = ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject().get(0);
				IValue v = bean.getHiddenValue();

				if (!(v.getType().isTypeNotNull())) {
					if (UtilString.s2n(v.getString()) != null) {
						return true;
					}
				}
				return false;
			}

			@Override
			protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut) {
				// A null result is rejected, but an empty list still goes on to checkSelectOutput
				// and the mode handlers.
				List<SelectUserGroupInOut.Output> outputList = (List) inOut.getOutput();
				if (outputList == null) {
					throw new IllegalArgumentException();
				}

				// If the subclass rejects the result, no bean is written, but the panel is still
				// repainted below.
				if (ParAbstractUserGroupMultiSelectMobileHiddenField.this.checkSelectOutput(target, outputList)) {
					// Each branch makes a fresh call to getModifyUserGroupSelectionMode. The base
					// body of onSelectMultiUser is empty, so in MULTI_USER mode the beans change
					// only if a subclass overrides it. MULTI_USER_GROUP chooses its handler with
					// isUserCode on the first output.
					if (EnumSelectUserGroupSelectionMode.SINGLE_USER == getModifyUserGroupSelectionMode()) {
						//対象が単一社員の場合
						ParAbstractUserGroupMultiSelectMobileHiddenField.this.onSelectSingleUser(target, outputList,
								ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject());
					} else if (EnumSelectUserGroupSelectionMode.SINGLE_GROUP == getModifyUserGroupSelectionMode()) {
						//対象が単一グループの場合
						ParAbstractUserGroupMultiSelectMobileHiddenField.this.onSelectSingleGroup(target, outputList,
								ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject());
					} else if (EnumSelectUserGroupSelectionMode.MULTI_USER == getModifyUserGroupSelectionMode()) {
						//対象が複数社員の場合
						ParAbstractUserGroupMultiSelectMobileHiddenField.this.onSelectMultiUser(target, outputList,
								ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject());
					} else if (EnumSelectUserGroupSelectionMode.MULTI_GROUP == getModifyUserGroupSelectionMode()) {
						//対象が複数グループの場合
						ParAbstractUserGroupMultiSelectMobileHiddenField.this.onSelectMultiGroup(target, outputList,
								ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject());
					} else if (EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP == getModifyUserGroupSelectionMode()) {
						//対象が複数社員・グループの場合
						if (ParAbstractUserGroupMultiSelectMobileHiddenField.this.isUserCode(outputList)) {
							//リストの先頭が従事者の形式と同じ場合は、従事者として保存する。
							ParAbstractUserGroupMultiSelectMobileHiddenField.this.onSelectMultiUser(target, outputList,
									ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject());
						} else {
							//そうでない場合は、グループとして保存する。
							ParAbstractUserGroupMultiSelectMobileHiddenField.this.onSelectMultiGroup(target, outputList,
									ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject());
						}
					} else {
						// A mode other than the five handled ones aborts the request before the
						// repaint.
						throw new UnsupportedOperationException();
					}
				}
				target.addComponent(ParAbstractUserGroupMultiSelectMobileHiddenField.this);
			}

			@Override
			protected void closedModalWindowCancel(AjaxRequestTarget target, SelectUserGroupInOut inOut) {
				// Cancelling leaves the beans unchanged and only repaints the panel.
				target.addComponent(ParAbstractUserGroupMultiSelectMobileHiddenField.this);
			}

			@Override
			protected void onSelectionCancelButtonClick(AjaxRequestTarget target) {
				// Clears every bean, not just the first; the list keeps its size, and each code
				// and label becomes an empty string.
				for (SelectedBean bean : ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject()
						.getSelectedBeanList()) {
					bean.getHiddenValue().setString("");//隠し値をクリアする。
					bean.getLabelValue().setString("");//ラベル値をクリア。
				}
				target.addComponent(ParAbstractUserGroupMultiSelectMobileHiddenField.this);
			}

			@Override
			protected void settingSelectUserGroupInOut(SelectUserGroupInOut inout) {
				// Passes the model's other-company flag into the dialog input before the dialog
				// opens.
				inout.getInput().setOtherCompanySelection(
						ParAbstractUserGroupMultiSelectMobileHiddenField.this.getModelObject().isOtherCmpFlg());
			}
		});
	}

	@Override
	protected final void onBeforeRender() {
		// The list view is created once, on the first render, from the model object's bean list.
		// The null check stops later renders from adding a second child with the same id, which
		// Wicket rejects.
		if (get(COMPONENT_ID_FIELD_LISTVIEW) == null) {
			add(createHiddenFieldListView(COMPONENT_ID_FIELD_LISTVIEW));
		}
		super.onBeforeRender();
	}

	private ExtAbstractListView<SelectedBean> createHiddenFieldListView(String listId) {
		ExtAbstractListView<SelectedBean> fieldListView = new ExtAbstractListView<SelectedBean>(listId,
				getModelObject().getSelectedBeanList()) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void populateItem(ListItem<SelectedBean> item) {
				// Each row wraps the bean's own label and hidden IValue objects in models, so a
				// row shows the same objects that the selection handlers write into.
				item.add(new CmpFeedbackHiddenField(COMPONENT_ID_FEEDBACK, new Model(item.getModelObject().getLabelValue()),
						new Model(item.getModelObject().getHiddenValue())).setOutputMarkupId(true));

				//区切り文字列
				Component delim = new ExtLabel(COMPONENT_ID_DELIM, LABEL_DELIM);
				item.add(delim);

				// The separator is hidden on the first row and on any row whose label string gives
				// null from s2n; for example, with labels A, empty and B, only the third row shows
				// it.
				if (item.getIndex() == 0 || UtilString.s2n(item.getModelObject().getLabelValue().getString()) == null) {
					//表示フラグを修正する。
					//最初の場合は、区切り文字を表示しない。
					//ラベルが空の場合も同様とする。
					delim.setVisible(false);
				}
			}
		};
		return fieldListView;
	}

	/**
	 * 単一社員を選択した場合の処理 (サーバーで実行)。
	 */
	private void onSelectSingleUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList,
			SelectedMobileBeanList selectedMobileBeanList) {

		// Pairs beans and outputs by index: with 3 beans and 1 output, bean 0 gets the code and
		// name, and beans 1 and 2 are cleared to empty strings. Outputs beyond the bean count are
		// dropped.
		for (int i = 0; i < selectedMobileBeanList.size(); i++) {
			SelectedBean bean = selectedMobileBeanList.get(i);
			if (i < outputList.size()) {
				bean.getHiddenValue().setString(outputList.get(i).getCode());
				bean.getLabelValue().setString(outputList.get(i).getName());
			} else {
				//選択対象が存在しない場合は、ハンドを初期化する。
				bean.getHiddenValue().setString("");
				bean.getLabelValue().setString("");
			}
		}

		// The hook runs after the beans are written, so an override sees the updated model.
		onSelectedSingleUser(target, outputList, selectedMobileBeanList);
	}

	/**
	 * 単一社員を選択し、モデルの値を更新した時に呼び出される(サーバーで実行)。
	 */
	protected void onSelectedSingleUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList,
			SelectedMobileBeanList selectedMobileBeanList) {
		// オーバーライドさせる為のメソッド。基本的に親クラスの処理は実行不要。
	}

	/**
	 * 複数社員を選択した場合の処理 (サーバーで実行)。<br>
	 */
	protected void onSelectMultiUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList,
			SelectedMobileBeanList selectedMobileBeanList) {
		// オーバーライドさせる為のメソッド。基本的に親クラスの処理は実行不要。
	}

	/**
	 * 単一グループを選択した場合の処理 (サーバーで実行)。
	 */
	private void onSelectSingleGroup(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList,
			SelectedMobileBeanList selectedMobileBeanList) {

		// Uses the same index pairing as the single-user case, but calls no follow-up hook.
		for (int i = 0; i < selectedMobileBeanList.size(); i++) {
			SelectedBean bean = selectedMobileBeanList.get(i);
			if (i < outputList.size()) {
				bean.getHiddenValue().setString(outputList.get(i).getCode());
				bean.getLabelValue().setString(outputList.get(i).getName());
			} else {
				//選択対象が存在しない場合は、ハンドを初期化する。
				bean.getHiddenValue().setString("");
				bean.getLabelValue().setString("");
			}
		}
	}

	/**
	 * 複数グループを選択した場合の処理 (サーバーで実行)。<br>
	 */
	private void onSelectMultiGroup(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList,
			SelectedMobileBeanList selectedMobileBeanList) {
		// Uses the same index pairing. MULTI_USER_GROUP also comes here when the first code does
		// not start with US.
		for (int i = 0; i < selectedMobileBeanList.size(); i++) {
			SelectedBean bean = selectedMobileBeanList.get(i);
			if (i < outputList.size()) {
				bean.getHiddenValue().setString(outputList.get(i).getCode());
				bean.getLabelValue().setString(outputList.get(i).getName());
			} else {
				//選択対象が存在しない場合は、ハンドを初期化する。
				bean.getHiddenValue().setString("");
				bean.getLabelValue().setString("");
			}
		}
	}

	/**
	 * 選択クラスに応じた選択モードを返す(サーバーで実行)。
	 */
	abstract protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue clasValue);

	/**
	 * 選択した結果が問題ないかをチェックする(サーバーで実行)。
	 * 
	 * @return trueの場合は値選択処理を実行する。
	 */
	abstract protected boolean checkSelectOutput(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList);

	/**
	 * 選択結果の先頭が社員コードかどうかを判定する。
	 */
	private boolean isUserCode(List<SelectUserGroupInOut.Output> outputList) {
		// A null or empty list counts as a group selection in MULTI_USER_GROUP.
		if (outputList == null) {
			return false;
		}

		if (outputList.size() <= 0) {
			return false;
		}

		String code = outputList.get(0).getCode();
		// Only the first output is checked, so a mixed list is stored by the kind of its first
		// entry; for example, a first code starting with US saves the whole list through
		// onSelectMultiUser.
		return code.startsWith("US");
	}

	/**
	 * 選択情報の一覧を保持するモデルオブジェクト。<br>
	 */
	public static class SelectedMobileBeanList implements IClusterable {
		private static final long serialVersionUID = 1L;

		//全ての選択に関する情報を保持しているリスト
		private List<SelectedBean> selectedBeanList;

		//選択クラスのコード。
		private IValue clasValue;

		//選択対象の削除ボタンを表示しない。
		private boolean isInVisibleSelectionCancel = false;

		//すでに配備されているかどうかのフラグ
		private boolean isDeployed = false;

		//選択用キー。デフォルトは-1とする。
		private int selKey = -1;

		//他会社情報の選択可否を示す。
		private boolean isOtherCmpFlg = false;

		/**
		 * Leaves clasValue null, so the subclass mode lookup receives null unless the deployed
		 * flag short-circuits it.
		 */
		public SelectedMobileBeanList() {
			this(null);
		}

		public SelectedMobileBeanList(IValue argClasValue) {
			clasValue = argClasValue;
			selectedBeanList = new ArrayList<SelectedBean>();

			isInVisibleSelectionCancel = false;
			isDeployed = false;
			selKey = -1;
		}

		/**
		 * Sets the display flags and selection key. In every constructor isOtherCmpFlg stays
		 * false, and only setOtherCmpFlg changes it.
		 */
		public SelectedMobileBeanList(IValue argClasValue, boolean argInVisible, boolean argIsDeployed, int argKey) {
			clasValue = argClasValue;

			isInVisibleSelectionCancel = argInVisible;
			isDeployed = argIsDeployed;
			selKey = argKey;

			// Each list starts empty; beans must be added with add before the panel calls get(0)
			// on it.
			selectedBeanList = new ArrayList<SelectedBean>();
		}

		private List<SelectedBean> getSelectedBeanList() {
			return selectedBeanList;
		}

		public final SelectedBean get(int index) {
			return selectedBeanList.get(index);
		}

		public final void add(SelectedBean bean) {
			selectedBeanList.add(bean);
		}

		public final int size() {
			return selectedBeanList.size();
		}

		public final IValue getClasValue() {
			return clasValue;
		}

		public final boolean isInVisibleSelectionCancel() {
			return isInVisibleSelectionCancel;
		}

		/**
		 * Appends each bean's label object and adds a comma after it only when it is not the last
		 * entry and s2n of its label string is non-null; for example, labels A, empty and B get a
		 * comma only after A, and no comma comes at the end.
		 */
		public final String getJoinLabelString() {
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < selectedBeanList.size(); i++) {
				str.append(selectedBeanList.get(i).getLabelValue());
				if (i != selectedBeanList.size() - 1) {
					//最後で無い時
					if (UtilString.s2n(selectedBeanList.get(i).getLabelValue().getString()) != null) {
						//オブジェクトが存在する場合。
						str.append(LABEL_DELIM);
					}
				}
			}
			return str.toString();
		}

		public final boolean isDeployed() {
			return isDeployed;
		}

		public final int getSelKey() {
			return selKey;
		}

		public final boolean isOtherCmpFlg() {
			return isOtherCmpFlg;
		}

		public final void setOtherCmpFlg(boolean argOtherCmpFlg) {
			this.isOtherCmpFlg = argOtherCmpFlg;
		}

	}

	/**
	 * 選択された一件分の情報
	 */
	public static class SelectedBean implements IClusterable {
		private static final long serialVersionUID = 1L;

		//社員コードかグループコードを管理する情報　実際にサーバーで使用される情報
		private IValue hiddenValue;

		//ポップアップから取得されるグループ・社員名称を管理する情報
		private IValue labelValue;

		public SelectedBean(IValue argLabelValue, IValue argHiddenValue) {
			labelValue = argLabelValue;
			hiddenValue = argHiddenValue;
		}

		public final IValue getHiddenValue() {
			return hiddenValue;
		}

		public final IValue getLabelValue() {
			return labelValue;
		}

	}

}
