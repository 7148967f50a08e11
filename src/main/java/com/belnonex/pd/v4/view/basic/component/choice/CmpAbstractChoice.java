package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.creator.CmpAbstractChoicesCreator;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.MissingResourceException;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AbstractDefaultAjaxBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.form.AjaxFormSubmitBehavior;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.util.ListModel;

/**
 * 値（{@link IValue}）を選択肢から選ぶ・表示するコンポーネントの抽象クラス.<br>
 * <p>
 * 選択肢の値は値の文字列（{@link IValue#getString()}）として保持します。
 * 複数選択の場合はカンマ区切りです。
 * </p>
 * <p>
 * 標準の選択肢（{@link #createDefaultChoices()}）は値タイプID（{@code <ID>}）から
 * 文字列リソースで定義します。
 * </p>
 * <ul>
 * <li>choice.&lt;ID&gt;.creator: 選択肢を作成する{@link CmpAbstractChoicesCreator}のクラス名（任意）</li>
 * <li>choice.&lt;ID&gt;.values: creatorがない場合の選択肢の値（カンマ区切り）</li>
 * <li>choice.&lt;ID&gt;.&lt;値&gt;.label: 各値のラベル</li>
 * </ul>
 * <p>
 * 選択肢はすべて{@link Choice}（値とラベル）として保持します。任意の型の選択肢は、
 * 表示ルールで{@link Choice}に変換します（{@link #toChoices(List, IChoiceRenderer)}）。
 * </p>
 */
public abstract class CmpAbstractChoice extends ExtPanel<IValue> implements CmpILabelTarget {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. フィードバックパネル. */
    protected static final String PANEL_ID_FEEDBACK_PANEL = "feedbackPanel";

    /** リソースキー. 選択肢. */
    private static final String RESOURCE_KEY_CHOICE = "choice";

    /** 選択変更のイベント. */
    private static final String EVENT_ONCHANGE = "onchange";

    /** 複数選択値の区切り文字. */
    private static final String DELIMITER = ",";

    /** 選択肢の表示・値の変換ルール({@link Choice}用). */
    private static final IChoiceRenderer<Choice> CHOICE_RENDERER = new IChoiceRenderer<Choice>() {
        private static final long serialVersionUID = 1L;

        public Object getDisplayValue(final Choice object) {
            return object.getLabel();
        }

        public String getIdValue(final Choice object, final int index) {
            return object.getValue();
        }
    };

    /** 認可を行うか否か（creatorに渡す）. */
    private final boolean checkAuth;

    /** 選択肢作成の条件（creatorに渡す）. */
    private final Object[] conditions;

    /** 標準の選択肢から除く値. */
    private List<String> defaultChoiceExcludingValues = null;

    /** 標準の選択肢に追加する値のキー. */
    private String defaultChoiceAdditionalValuesKey = null;

    /** 選択肢. */
    private final ListModel<Choice> choicesModel = new ListModel<Choice>();

    /** 選択変更時のAjax処理. */
    private AbstractDefaultAjaxBehavior selectionChangedBehavior = null;

    /** 選択変更時に送信するフォーム. */
    private Form<?> selectionChangedForm = null;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param argCheckAuth 認可を行うならtrue
     * @param argConditions 選択肢作成の条件
     */
    @SuppressWarnings("unchecked")
    public CmpAbstractChoice(final String id, final IModel<? extends IValue> model,
        final boolean argCheckAuth, final Object[] argConditions) {
        super(id, (IModel<IValue>) model);
        this.checkAuth = argCheckAuth;
        this.conditions = argConditions;
    }

    /**
     * 選択肢を設定します.
     *
     * @param choices 選択肢（nullなら空）
     */
    protected final void setChoices(final List<Choice> choices) {
        // A copy is kept, so callers may still change their own list; a null list shows no choices.
        this.choicesModel.setObject(choices == null ? new ArrayList<Choice>() : new ArrayList<Choice>(choices));
    }

    /**
     * 選択肢のモデルを取得します.
     *
     * @return 選択肢のモデル
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected final IModel<List<? extends Choice>> getChoicesModel() {
        return (IModel) this.choicesModel;
    }

    /**
     * {@link Choice}の表示・値の変換ルールを取得します.
     *
     * @return 表示・値の変換ルール
     */
    protected static IChoiceRenderer<Choice> getChoiceRenderer() {
        return CHOICE_RENDERER;
    }

    /**
     * 任意の型の選択肢を、表示ルールで{@link Choice}に変換します.
     *
     * @param <T> 選択肢の型
     * @param choices 選択肢（nullなら空）
     * @param renderer 表示・値の変換ルール
     * @return 選択肢
     */
    protected static <T> List<Choice> toChoices(final List<T> choices, final IChoiceRenderer<T> renderer) {
        final List<Choice> list = new ArrayList<Choice>();
        if (choices != null) {
            for (int i = 0; i < choices.size(); i++) {
                final Object display = renderer.getDisplayValue(choices.get(i));
                list.add(new Choice(renderer.getIdValue(choices.get(i), i), display == null ? null : display.toString()));
            }
        }
        return list;
    }

    /**
     * 値が必須でなければ、先頭に空の選択肢を加えます.
     *
     * @param choices 選択肢
     * @return 選択肢
     */
    protected final List<Choice> addBlankChoice(final List<Choice> choices) {
        if (!getModelObject().getType().isTypeNotNull()) {
            // An empty value can then be chosen, and it stands for a value not set.
            choices.add(0, new Choice("", ""));
        }
        return choices;
    }

    /**
     * 標準の選択肢から除く値を設定し、選択肢を作り直します.
     *
     * @param values 除く値
     */
    public final void setDefaultChoiceExcludingValues(final List<String> values) {
        this.defaultChoiceExcludingValues = values;
        resetDefaultChoices();
    }

    /**
     * 標準の選択肢に追加する値のキーを設定し、選択肢を作り直します.<br>
     * 値は文字列リソース choice.&lt;key&gt;.values から読みます。nullなら追加しません。
     *
     * @param key 追加する値のキー
     */
    public final void setDefaultChoiceAdditionalValuesKey(final String key) {
        this.defaultChoiceAdditionalValuesKey = key;
        resetDefaultChoices();
    }

    /**
     * 標準の選択肢を作り直します.<br>
     * 標準の選択肢を使うサブクラスが実装します。
     */
    protected void resetDefaultChoices() {
        // Components with an explicit choice list have no default choices to rebuild.
    }

    /**
     * 値タイプIDの文字列リソースから標準の選択肢を作成します.
     *
     * @return 選択肢
     */
    protected final List<Choice> createDefaultChoices() {
        final String typeId = getModelObject().getType().getId();
        final List<Choice> list = new ArrayList<Choice>();
        final String creatorName = getOptionalString(typeId + ".creator");
        if (creatorName != null && creatorName.length() > 0) {
            try {
                final CmpAbstractChoicesCreator creator = (CmpAbstractChoicesCreator) Class
                    .forName(creatorName).getConstructor(boolean.class).newInstance(this.checkAuth);
                // Creators answer only the form they support; the other one returns null.
                final List<Choice> created;
                if (this.conditions == null || this.conditions.length == 0) {
                    created = creator.create();
                } else {
                    created = creator.create(this.conditions);
                }
                if (created != null) {
                    list.addAll(created);
                }
            } catch (final DocumalException e) {
                DocumalErrorHandler.error(e, this);
            } catch (final ReflectiveOperationException e) {
                throw new DocumalRuntimeException(e.getMessage(), e);
            }
        } else {
            addResourceChoices(list, typeId, typeId);
        }
        if (this.defaultChoiceAdditionalValuesKey != null) {
            addResourceChoices(list, typeId, this.defaultChoiceAdditionalValuesKey);
        }
        if (this.defaultChoiceExcludingValues != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (this.defaultChoiceExcludingValues.contains(list.get(i).getValue())) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * 文字列リソースの値リストから選択肢を追加します.
     *
     * @param list 追加先
     * @param typeId ラベルを引く値タイプID
     * @param valuesKey 値リストのキー
     */
    private void addResourceChoices(final List<Choice> list, final String typeId, final String valuesKey) {
        final String values = getOptionalString(valuesKey + ".values");
        if (values == null || values.length() == 0) {
            return;
        }
        final String[] vs = values.split(DELIMITER);
        for (int i = 0; i < vs.length; i++) {
            final String value = vs[i].trim();
            // A value without a label shows the value itself.
            final String label = getOptionalString(typeId + "." + value + ".label");
            list.add(new Choice(value, label == null ? value : label));
        }
    }

    /**
     * 任意の選択肢リソース文字列を取得します.
     *
     * @param key choice. に続くキー
     * @return 文字列、ない場合はnull
     */
    private String getOptionalString(final String key) {
        try {
            // Looked up without a component (common keys only): the choices are made in constructors,
            // before the component is on a page.
            return UtilStringResource.createString(RESOURCE_KEY_CHOICE + "." + key, null).getString();
        } catch (final MissingResourceException e) {
            return null;
        }
    }

    /**
     * 値の文字列に対応する選択肢を探します.<br>
     * 値がnullなら空の値の選択肢を探します。
     *
     * @param id 値の文字列
     * @return 選択肢、ない場合はnull
     */
    protected final Choice findChoice(final String id) {
        final String value = id == null ? "" : id;
        final List<Choice> choices = this.choicesModel.getObject();
        for (int i = 0; i < choices.size(); i++) {
            if (value.equals(choices.get(i).getValue())) {
                return choices.get(i);
            }
        }
        return null;
    }

    /**
     * 値の文字列に対応する表示文字列を取得します.<br>
     * 選択肢にない値はそのまま表示します。
     *
     * @param id 値の文字列
     * @param valueDisp 「値:ラベル」の形式で表示するならtrue
     * @return 表示文字列
     */
    protected final String getDisplayString(final String id, final boolean valueDisp) {
        if (id == null) {
            return "";
        }
        final Choice choice = findChoice(id);
        if (choice == null) {
            return id;
        }
        final String label = choice.getLabel() == null ? "" : choice.getLabel();
        if (valueDisp && label.length() > 0) {
            return id + ":" + label;
        }
        return valueDisp ? id : label;
    }

    /**
     * 単一選択のモデルを作成します.<br>
     * 選択肢と値の文字列を相互に変換します。
     *
     * @return 選択のモデル
     */
    protected final IModel<Choice> newSelectionModel() {
        return new IModel<Choice>() {
            private static final long serialVersionUID = 1L;

            public Choice getObject() {
                return findChoice(getModelObject().getString());
            }

            public void setObject(final Choice object) {
                // The empty choice stores null, as the text components do for empty input.
                final String value = object == null ? null : object.getValue();
                getModelObject().setString(value == null || value.length() == 0 ? null : value);
            }

            public void detach() {
            }
        };
    }

    /**
     * 複数選択のモデルを作成します.<br>
     * 選択肢の集合と、値のカンマ区切り文字列を相互に変換します。
     *
     * @return 選択のモデル
     */
    protected final IModel<Collection<Choice>> newMultipleSelectionModel() {
        return new IModel<Collection<Choice>>() {
            private static final long serialVersionUID = 1L;

            public Collection<Choice> getObject() {
                final List<Choice> selected = new ArrayList<Choice>();
                final String value = getModelObject().getString();
                if (value != null) {
                    final String[] vs = value.split(DELIMITER);
                    for (int i = 0; i < vs.length; i++) {
                        final Choice choice = findChoice(vs[i]);
                        if (choice != null) {
                            selected.add(choice);
                        }
                    }
                }
                return selected;
            }

            public void setObject(final Collection<Choice> object) {
                final StringBuilder sb = new StringBuilder();
                if (object != null) {
                    for (final Choice choice : object) {
                        if (sb.length() > 0) {
                            sb.append(DELIMITER);
                        }
                        sb.append(choice.getValue());
                    }
                }
                // Nothing selected stores null, as the text components do for empty input.
                getModelObject().setString(sb.length() == 0 ? null : sb.toString());
            }

            public void detach() {
            }
        };
    }

    /**
     * 選択変更時のAjax処理を選択コンポーネントに設定します.<br>
     * 同じフォームで設定済みの場合は何もしません。
     *
     * @param choiceComponent 選択コンポーネント
     * @param form 選択変更時に送信するフォーム、nullなら選択コンポーネントだけを送信
     */
    protected final void setSelectionChangedBehavior(final FormComponent<Choice> choiceComponent, final Form<?> form) {
        if (this.selectionChangedBehavior != null) {
            // Callers may set it again before every render; only a different form replaces it.
            if (this.selectionChangedForm == form) {
                return;
            }
            choiceComponent.remove(this.selectionChangedBehavior);
        }
        this.selectionChangedForm = form;
        if (form == null) {
            this.selectionChangedBehavior = new AjaxFormComponentUpdatingBehavior(EVENT_ONCHANGE) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onUpdate(final AjaxRequestTarget target) {
                    onSelectionChanged(target, choiceComponent.getModelObject());
                }
            };
        } else {
            this.selectionChangedBehavior = new AjaxFormSubmitBehavior(form, EVENT_ONCHANGE) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target) {
                    CmpAbstractChoice.this.onSubmit(target, choiceComponent.getModelObject(), form);
                }

                @Override
                protected void onError(final AjaxRequestTarget target) {
                    CmpAbstractChoice.this.onError(target, choiceComponent.getConvertedInput(), form);
                }
            };
        }
        choiceComponent.add(this.selectionChangedBehavior);
    }

    /**
     * 選択変更時の処理（選択コンポーネントのみ送信する場合）.<br>
     * デフォルトでは何もしません。
     *
     * @param target Ajaxリクエストターゲット
     * @param newSelection 新しい選択
     */
    protected void onSelectionChanged(final AjaxRequestTarget target, final Choice newSelection) {
        // デフォルトNOP
    }

    /**
     * 選択変更時の処理（フォームを送信する場合）.<br>
     * デフォルトでは{@link #onSelectionChanged(AjaxRequestTarget, Choice)}を呼び出します。
     *
     * @param target Ajaxリクエストターゲット
     * @param newSelection 新しい選択
     * @param form 送信したフォーム
     */
    protected void onSubmit(final AjaxRequestTarget target, final Choice newSelection, final Form<?> form) {
        onSelectionChanged(target, newSelection);
    }

    /**
     * 選択変更時にフォームの検証でエラーになった場合の処理.<br>
     * デフォルトでは何もしません。
     *
     * @param target Ajaxリクエストターゲット
     * @param newSelection 新しい選択
     * @param form 送信したフォーム
     */
    protected void onError(final AjaxRequestTarget target, final Choice newSelection, final Form<?> form) {
        // デフォルトNOP
    }

    /**
     * 選択肢.<br>
     * 値とラベルの組です。値が等しい選択肢は等しいとみなします。
     */
    public static class Choice implements IClusterable {

        /** serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /** 値. */
        private final String value;

        /** ラベル. */
        private final String label;

        /**
         * コンストラクタ.
         *
         * @param argValue 値
         * @param argLabel ラベル
         */
        public Choice(final String argValue, final String argLabel) {
            this.value = argValue;
            this.label = argLabel;
        }

        /**
         * 値を取得します.
         *
         * @return 値
         */
        public final String getValue() {
            return this.value;
        }

        /**
         * ラベルを取得します.
         *
         * @return ラベル
         */
        public final String getLabel() {
            return this.label;
        }

        @Override
        public final boolean equals(final Object obj) {
            if (!(obj instanceof Choice)) {
                return false;
            }
            final String other = ((Choice) obj).value;
            return this.value == null ? other == null : this.value.equals(other);
        }

        @Override
        public final int hashCode() {
            return this.value == null ? 0 : this.value.hashCode();
        }

        @Override
        public final String toString() {
            return this.value;
        }
    }
}
