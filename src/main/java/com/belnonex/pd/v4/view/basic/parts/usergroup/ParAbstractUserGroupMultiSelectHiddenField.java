/*
 * Renders a panel whose model is a list of label/hidden-value pairs, which the user fills through
 * an Ajax user/group picker button. The button's callbacks read the shared SelectedBeanList model:
 * its flags decide the selection mode, whether the cancel button shows and whether other companies
 * can be chosen. The picker's result goes to a handler chosen by mode, and that handler writes
 * codes and names into the beans. After each picker close or cancel click the whole panel is
 * re-rendered. On render, a list view shows one hidden field per bean, separated by commas.
 * Subclasses supply the mode and the output check, and may hook into the single-user and
 * multi-user handlers.
 */
package com.belnonex.pd.v4.view.basic.parts.usergroup;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupSelectLinkButton;
import com.belnonex.pd.v4.view.basic.component.hidden.CmpFeedbackHiddenField;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut.Output;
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
 * <p>
 * タイトル: ユーザーグループ選択パーツ(複数フィールドリピート)<br>
 * 説明: パーツ<br>
 * </p>
 *
 *
 */
public abstract class ParAbstractUserGroupMultiSelectHiddenField extends ExtPanel<ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Component ids here must match the wicket:id attributes in the panel's markup, or Wicket
     * fails at render time.
     */
    private static final String COMPONENT_ID_BUTTON = "button";

    private static final String COMPONENT_ID_FIELD_LISTVIEW = "fieldListView";

    private static final String COMPONENT_ID_FEEDBACK = "hiddenField";

    private static final String COMPONENT_ID_DELIM = "delim";

    /**
     * The same comma serves as the visible separator label between fields and as the separator in
     * getJoinLabelString.
     */
    private static final String LABEL_DELIM = ",";

    /**
     * コンストラクタ
     *
     * @param id id
     */
    public ParAbstractUserGroupMultiSelectHiddenField(String id, IModel<SelectedBeanList> model) {
        // The model must hold a SelectedBeanList with at least one bean, since several button
        // callbacks read get(0) unconditionally.
        super(id, model);

        // 初期化
        init();

    }

    /**
     * 初期化
     *
     */
    private void init() {
        // Needed because every picker callback re-renders this panel through target.addComponent,
        // which requires a markup id in the page.
        setOutputMarkupId(true);
        add(new CmpAbstractAjaxUserGroupSelectLinkButton(COMPONENT_ID_BUTTON) {
            private static final long serialVersionUID = 1L;

            /**
             * op判断用のユーザーコードを取得します。
             */
            @Override
            protected String getUsrCodeForBoss() {
                // The subclass hook defaults to the session account's user code; a null from an
                // override is replaced by a fixed default code below.
                String usrCodeForBoss = ParAbstractUserGroupMultiSelectHiddenField.this.getUsrCodeForBoss();
                if (usrCodeForBoss == null) {
                    return "USXXXXXXXX";
                } else {
                    return usrCodeForBoss;
                }
            }

            /**
             * 選択可能ユーザーグループ種別取得
             *
             * @return
             */
            @Override
            protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode() {
                // 配備画面の場合
                if (ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject().isDeployed()) {
                    // On a deployed screen the subclass's mode is narrowed to a single-user
                    // variant. For example, MULTI_USER_BOSS becomes SINGLE_USER_BOSS,
                    // MULTI_USER_BOSS_LIMIT becomes SINGLE_USER_BOSS_LIMIT, and any other mode,
                    // group modes included, becomes SINGLE_USER.
                    EnumSelectUserGroupSelectionMode mode = ParAbstractUserGroupMultiSelectHiddenField.this.getModifyUserGroupSelectionMode(ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject().getClasValue());
                    if (EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS == mode || EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS == mode) { // スーパーオペレーター用のパターン
                        return EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS;
                    } else if (EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT == mode || EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS_LIMIT == mode) { // スーパーオペレーター用も部署に制限があるパターン
                        return EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS_LIMIT;
                    } else { // 配備画面パターン
                        return EnumSelectUserGroupSelectionMode.SINGLE_USER;
                    }
                    // 一般パターン
                } else {
                    // Off deployed screens the subclass's mode is used unchanged; the class value
                    // passed in may be null when the model was built with the no-argument
                    // constructor.
                    return ParAbstractUserGroupMultiSelectHiddenField.this.getModifyUserGroupSelectionMode(ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject().getClasValue());
                }
            }

            /**
             * ユーザーグループメイン項目ID
             *
             * @return ユーザーグループメイン項目ID
             */
            @Override
            protected String getItemId() {
                // The picker is keyed by the first bean's hidden value id, so an empty bean list
                // makes get(0) throw IndexOutOfBoundsException here.
                return ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject().get(0).getHiddenValue().getId();
            }

            /**
             * 選択取消ボタン表示
             *
             * @return 選択取消ボタン表示
             */
            @Override
            protected boolean isVisibleSelectionCancelButton() {
                // 選択取消ボタン非表示
                if (ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject().isInVisibleSelectionCancel()) {
                    return false;
                }

                // Only the first bean decides visibility, on the assumption that it carries the
                // field's type and a representative value.
                SelectedBean bean = ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject().get(0);
                IValue v = bean.getHiddenValue();
                // 必須でない場合のみ表示する
                if (!v.getType().isTypeNotNull()) {
                    // valueが未選択の場合はfalse
                    if ((UtilString.s2n(v.getString()) == null)) {
                        // The button stays hidden for an optional field whose first value
                        // UtilString.s2n maps to null, as there is nothing to clear yet.
                        return false;
                    } else {
                        return true;
                    }
                }

                // Reached for a required (not-null) field, where clearing is never offered.
                return false;
            }

            /**
             * モーダルウィンドウピッカー返却時処理
             *
             * @param target target
             * @param inout inout
             */
            @Override
            protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inout) {
                // 選択された対象のリストが正しいかチェック
                @SuppressWarnings("unchecked")
                List<Output> outputList = inout.getOutput();
                if (outputList == null) {
                    // A null output list is rejected before dispatch; an empty list is allowed
                    // and, in the single-user and group handlers, clears every bean.
                    throw new IllegalArgumentException();
                }

                // サブクラス且つオリジナルの判定が正しいか、サブクラス判定
                if (ParAbstractUserGroupMultiSelectHiddenField.this.checkSelectOutput(target, outputList)) {

                    // ユーザーモードの場合
                    if (EnumSelectUserGroupSelectionMode.SINGLE_USER == this.getModifyUserGroupSelectionMode()
                            || EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS == this.getModifyUserGroupSelectionMode()
                            || EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS_LIMIT == this.getModifyUserGroupSelectionMode()) {
                        // The mode is read through the button's own override, so the
                        // deployed-screen narrowing applies here. A deployed field whose subclass
                        // says MULTI_USER therefore lands in the single-user handler.
                        onSelectSingleUser(target, outputList, ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject());

                        // グループモードの場合
                    } else if (EnumSelectUserGroupSelectionMode.SINGLE_GROUP == this.getModifyUserGroupSelectionMode()) {
                        onSelectSingleGroup(target, outputList, ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject());

                        // 複数ユーザーモードの場合
                    } else if (EnumSelectUserGroupSelectionMode.MULTI_USER == this.getModifyUserGroupSelectionMode()
                            || EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS == this.getModifyUserGroupSelectionMode()
                            || EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT == this.getModifyUserGroupSelectionMode()) {
                        // Multi-user handling has no default body; unless a subclass overrides
                        // onSelectMultiUser, the beans are left unchanged, though the panel is
                        // still redrawn.
                        onSelectMultiUser(target, outputList, ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject());

                        // 複数グループモードの場合
                    } else if (EnumSelectUserGroupSelectionMode.MULTI_GROUP == this.getModifyUserGroupSelectionMode()) {
                        onSelectMultiGroup(target, outputList, ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject());

                    } else if (EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP == this.getModifyUserGroupSelectionMode()) {
                        // In mixed mode the whole result is treated as users or as groups
                        // according to the first entry's code alone.
                        if (isUserCode(outputList)) {
                            onSelectMultiUser(target, outputList, ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject());
                        } else {
                            onSelectMultiGroup(target, outputList, ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject());
                        }

                    } else {
                        // Any mode not matched above stops the request rather than silently
                        // ignoring the selection.
                        throw new UnsupportedOperationException();
                    }
                }

                // 再描画
                target.addComponent(ParAbstractUserGroupMultiSelectHiddenField.this);
            }

            // Cancelling the picker changes no bean but still redraws the panel so the client view
            // matches the model.
            @Override
            protected void closedModalWindowCancel(AjaxRequestTarget target, SelectUserGroupInOut inout) {
                // 再描画
                target.addComponent(ParAbstractUserGroupMultiSelectHiddenField.this);
            }

            // Clears every bean, not just the first, by setting both hidden code and label to an
            // empty string.
            @Override
            protected void onSelectionCancelButtonClick(AjaxRequestTarget target) {
                for (SelectedBean bean : ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject().getSelectedBeanList()) {
                    bean.getHiddenValue().setString("");
                    bean.getLabelValue().setString("");
                }

                // 再描画
                target.addComponent(ParAbstractUserGroupMultiSelectHiddenField.this);
            }

            // Copies the model's other-company flag into the picker input before it opens. The
            // flag is false unless setOtherCmpFlg was called on the model.
            @Override
            protected void settingSelectUserGroupInOut(SelectUserGroupInOut inout) {
                inout.getInput().setOtherCompanySelection(ParAbstractUserGroupMultiSelectHiddenField.this.getModelObject().isOtherCmpFlg());
            }
        });
    }

    /**
     * op判断用のユーザーコードを取得します
     *
     * @return ユーザーコード
     */
    protected String getUsrCodeForBoss() {
        // Default code used by the button's boss check; subclasses may override it to return a
        // different user's code.
        return DocumalWebSession.getInstance().getAccount().getUserCode();
    }

    /**
     * コンポーネントがレンダリングされる直前に呼び出される
     */
    @Override
    protected final void onBeforeRender() {

        // The list view is added only on the first render, because adding a second child with the
        // same id would make Wicket throw. The method is final so this lazy setup cannot be
        // bypassed.
        if (this.get(COMPONENT_ID_FIELD_LISTVIEW) == null) {
            add(createHiddenFieldListView(COMPONENT_ID_FIELD_LISTVIEW));
        }

        super.onBeforeRender();
    }

    /**
     * フィールドリストビュー作成
     *
     * @return フィールドリストビュー
     */
    private ExtAbstractListView<SelectedBean> createHiddenFieldListView(String listId) {

        // Built from the bean list present at first render; each row is bound to one SelectedBean.
        ExtAbstractListView<SelectedBean> fieldListView = new ExtAbstractListView<SelectedBean>(listId, getModelObject().getSelectedBeanList()) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<SelectedBean> item) {
                // HiddenField
                item.add(new CmpFeedbackHiddenField(COMPONENT_ID_FEEDBACK, new Model<IValue>(item.getModelObject().getLabelValue()), new Model<IValue>(item.getModelObject().getHiddenValue())).setOutputMarkupId(true));

                // 区切り文字
                Component delim = new ExtLabel(COMPONENT_ID_DELIM, LABEL_DELIM);
                item.add(delim);

                // 最初か選択されていない場合は非表示
                if (item.getIndex() == 0 || (UtilString.s2n(item.getModelObject().getLabelValue().getString()) == null)) {
                    delim.setVisible(false);
                }
            }
        };

        return fieldListView;
    }

    /**
     * ユーザー選択処理 暗黙実装
     *
     * @param target target
     * @param outputList 選択された対象のリスト
     */
    private void onSelectSingleUser(AjaxRequestTarget target, List<Output> outputList, SelectedBeanList selectedBeanList) {

        // Beans are filled by position from the picker output. With three beans and two outputs,
        // beans 0 and 1 get code and name, and bean 2 is cleared; outputs beyond the bean count
        // are dropped.
        for (int i = 0; i < selectedBeanList.size(); i++) {
            SelectedBean bean = selectedBeanList.get(i);
            if (i < outputList.size()) {
                bean.getHiddenValue().setString(outputList.get(i).getCode());
                bean.getLabelValue().setString(outputList.get(i).getName());
            } else {
                bean.getHiddenValue().setString("");
                bean.getLabelValue().setString("");
            }
        }

        // Subclass hook called after the beans are written, so overrides see the updated model.
        onSelectedSingleUser(target, outputList, selectedBeanList);
    }

    /**
     * ユーザー選択後処理
     *
     * @param outputList 選択された対象のリスト
     */
    protected void onSelectedSingleUser(AjaxRequestTarget target, List<Output> outputList, SelectedBeanList selectedBeanList) {
    }

    /**
     * 複数ユーザー選択処理
     *
     * @param outputList 選択された対象のリスト
     */
    protected void onSelectMultiUser(AjaxRequestTarget target, List<Output> outputList, SelectedBeanList selectedBeanList) {
    }

    /**
     * グループ選択処理 暗黙実装
     *
     * @param target target
     * @param outputList 選択された対象のリスト
     */
    private void onSelectSingleGroup(AjaxRequestTarget target, List<Output> outputList, SelectedBeanList selectedBeanList) {
        // Same positional fill as the single-user case, but no after-selection hook follows.
        for (int i = 0; i < selectedBeanList.size(); i++) {
            SelectedBean bean = selectedBeanList.get(i);
            if (i < outputList.size()) {
                bean.getHiddenValue().setString(outputList.get(i).getCode());
                bean.getLabelValue().setString(outputList.get(i).getName());
            } else {
                bean.getHiddenValue().setString("");
                bean.getLabelValue().setString("");
            }
        }
    }

    /**
     * グループ選択処理 暗黙実装
     *
     * @param target target
     * @param outputList 選択された対象のリスト
     */
    private void onSelectMultiGroup(AjaxRequestTarget target, List<Output> outputList, SelectedBeanList selectedBeanList) {
        // Positional fill identical to the single-group case; extra beans are cleared and extra
        // outputs ignored.
        for (int i = 0; i < selectedBeanList.size(); i++) {
            SelectedBean bean = selectedBeanList.get(i);
            if (i < outputList.size()) {
                bean.getHiddenValue().setString(outputList.get(i).getCode());
                bean.getLabelValue().setString(outputList.get(i).getName());
            } else {
                bean.getHiddenValue().setString("");
                bean.getLabelValue().setString("");
            }
        }
    }

    /**
     * 選択可能ユーザーグループ種別取得
     *
     * @return 選択可能ユーザーグループ種別
     */
    protected abstract EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue classValue);

    /**
     * 選択処理出力結果検証
     *
     * @return 選択された対象のリストが正しい場合はtrue
     */
    protected abstract boolean checkSelectOutput(AjaxRequestTarget target, List<Output> outputList);

    /**
     * ユーザーグループの選択されたコードがユーザーか判定 <br>
     * ※先頭2桁がUSの場合、ユーザーと判断
     *
     * @param outputList 選択されたコード
     * @return true:ユーザー
     */
    private boolean isUserCode(List<Output> outputList) {
        // Null or empty output counts as "not a user", so mixed-mode dispatch falls through to the
        // group handler.
        if (outputList == null) {
            return false;
        }

        if (outputList.size() <= 0) {
            return false;
        }

        String code = outputList.get(0).getCode();
        // Only the first entry's code is inspected; a null code there would throw
        // NullPointerException.
        return code.startsWith("US");
    }

    /**
     * HiddenFieldBeanクラスのリスト
     *
     */
    public static class SelectedBeanList implements IClusterable {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * リスト
         */
        private List<SelectedBean> selectedBeanList;

        /**
         * 部品の区分値(空の場合あり)
         */
        private IValue clasValue;

        /**
         * 選択取消ボタン非表示
         */
        private boolean isInVisibleSelectionCancel = false;

        /**
         * 配備あり
         */
        private boolean isDeployed = false;

        /**
         * 副キー(未指定時は-1)
         */
        private int selKey = -1;

        /**
         * 他社選択可能フラグ
         */
        private boolean isOtherCmpFlg = false;

        /**
         * コンストラクタ(空フィールド)
         */
        public SelectedBeanList() {
            // Delegates with a null class value, which later reaches the subclass's mode lookup as
            // null.
            this(null);
        }

        /**
         * コンストラクタ(空フィールド)
         *
         * @param argClasValue 部品の区分値
         */
        public SelectedBeanList(IValue argClasValue) {
            // Flags are reset here explicitly, matching their field initialisers; the
            // other-company flag is left at its initial false.
            clasValue = argClasValue;
            selectedBeanList = new ArrayList<SelectedBean>();
            isInVisibleSelectionCancel = false;
            isDeployed = false;
            selKey = -1;
        }

        /**
         * コンストラクタ
         *
         * @param argClasValue 部品の区分値
         * @param argInVisible 選択取消ボタン非表示
         * @param argIsDeployed 配備あり
         * @param argKey キー
         */
        public SelectedBeanList(IValue argClasValue, boolean argInVisible, boolean argIsDeployed, int argKey) {
            // The key is stored as given; -1 is the value used when none is specified.
            clasValue = argClasValue;
            isInVisibleSelectionCancel = argInVisible;
            isDeployed = argIsDeployed;
            selKey = argKey;
            selectedBeanList = new ArrayList<SelectedBean>();
        }

        /**
         * リスト取得
         *
         * @return リスト
         */
        private List<SelectedBean> getSelectedBeanList() {
            // Private, yet still reachable from the enclosing panel, which uses it for the list
            // view and for clearing all beans.
            return selectedBeanList;
        }

        /**
         * 値を取得
         *
         * @param index インデックス
         * @return 値
         */
        public final SelectedBean get(int index) {
            // Delegates straight to the list, so an out-of-range index throws
            // IndexOutOfBoundsException.
            return selectedBeanList.get(index);
        }

        /**
         * 値を追加
         *
         * @param bean bean
         */
        public final void add(SelectedBean bean) {
            // Beans are appended with no check for duplicates or nulls; their order fixes the
            // order in which picker output fills them.
            selectedBeanList.add(bean);
        }

        /**
         * サイズを取得
         *
         * @return サイズ
         */
        public final int size() {
            return selectedBeanList.size();
        }

        /**
         * 部品の区分値を取得(空の場合あり)
         *
         * @return 部品の区分値
         */
        public final IValue getClasValue() {
            return clasValue;
        }

        /**
         * 選択取消ボタン非表示を取得
         *
         * @return 選択取消ボタン非表示
         */
        public final boolean isInVisibleSelectionCancel() {
            return isInVisibleSelectionCancel;
        }

        /**
         * Labelをカンマで連結して返す
         *
         * @return Labelをカンマで連結した文字列
         */
        public final String getJoinLabelString() {
            // Tracks whether any non-empty label has been appended yet, so no separator is written
            // before the first non-empty one.
            StringBuffer joined = new StringBuffer();
            boolean labelAppended = false;

            for (int i = 0; i < selectedBeanList.size(); i++) {
                // A label counts as present only when UtilString.s2n does not return null for its
                // string.
                boolean hasLabel = UtilString.s2n(selectedBeanList.get(i).getLabelValue().getString()) != null;

                // 前にラベルの値が存在し、このラベルの値も存在する場合
                if (labelAppended && hasLabel) {
                    // A delimiter separates each pair of entries whose label strings are
                    // non-empty. For "A", "", "B" the result is "A,B".
                    joined.append(LABEL_DELIM);
                }

                joined.append(selectedBeanList.get(i).getLabelValue());
                if (hasLabel) {
                    // Once set, the flag stays true, so every later non-empty label gets a
                    // separator in front of it.
                    labelAppended = true;
                }
            }

            return joined.toString();
        }

        /**
         * 配備ありか
         * @return 配備ありか
         */
        public final boolean isDeployed() {
            return isDeployed;
        }

        /**
         * 副キーを取得
         * @return 副キー
         */
        public final int getSelKey() {
            // Not read anywhere in this panel; it is kept on the model for callers.
            return this.selKey;
        }

        /**
         * 他社選択可能フラグ
         * @return 他社選択可能フラグ
         */
        public final boolean isOtherCmpFlg() {
            return isOtherCmpFlg;
        }

        /**
         * 他社選択可能フラグ
         * @param argOtherCmpFlg 他社選択可能フラグ
         */
        public final void setOtherCmpFlg(boolean argOtherCmpFlg) {
            // The only way to enable other-company selection, since no constructor takes this
            // flag.
            this.isOtherCmpFlg = argOtherCmpFlg;
        }
    };

    /**
     * HiddenFieldBean
     *
     */
    public static class SelectedBean implements IClusterable {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * hiddenValue
         */
        private IValue hiddenValue;

        /**
         * labelValue
         */
        private IValue labelValue;

        /**
         * コンストラクタ
         *
         * @param argLabelValue labelValue
         * @param argHiddenValue hiddenValue
         */
        public SelectedBean(IValue argLabelValue, IValue argHiddenValue) {
            // The constructor takes the label first and the hidden value second, the reverse of
            // the order used when the list view builds the hidden field's models.
            labelValue = argLabelValue;
            hiddenValue = argHiddenValue;
        }

        /**
         * hiddenValueを取得します。
         *
         * @return hiddenValue
         */
        public final IValue getHiddenValue() {
            // Returned as-is, so callers that set a string on it change this bean's stored
            // selection directly.
            return hiddenValue;
        }

        /**
         * labelValueを取得します。
         *
         * @return labelValue
         */
        public final IValue getLabelValue() {
            return labelValue;
        }

    }
}
