/*
 * Groups radio buttons that register themselves on creation, so buttons outside the group's markup
 * still count as its choices. convertValue looks for the first submitted value among the
 * registered buttons still on a page, and uses the standard nested-radio lookup only if none
 * matches. getRadioList removes buttons that have left the page. The nested Ajax behaviour gives
 * each registered button an onclick script, and on the callback it runs input, validation and
 * model update on the group, then calls onUpdate or onError.
 */
package com.belnonex.pd.v4.view.basic.component.radio;

import com.belnonex.pd.v4.view.markup.html.form.ExtRadioGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.ajax.AbstractDefaultAjaxBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.convert.ConversionException;

/**
 * 登録されたラジオボタンをまとめるラジオグループ.<br>
 * <p>
 * ラジオボタン（{@link CmpRegistrationRadio}）はコンポーネント階層上この配下になくてもよく、
 * 作成時にこのグループに登録されます。送信された値は登録されたラジオボタンから探します。
 * </p>
 *
 * @param <T> モデルの型
 */
public class CmpRegistrationRadioGroup<T> extends ExtRadioGroup<T> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 登録されたラジオボタン. */
    private final List<CmpRegistrationRadio<T>> radioList = new ArrayList<CmpRegistrationRadio<T>>();

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model モデル
     */
    public CmpRegistrationRadioGroup(final String id, final IModel<T> model) {
        super(id, model);
    }

    /**
     * ラジオボタンを登録します.
     *
     * @param radio ラジオボタン
     */
    final void addRadio(final CmpRegistrationRadio<T> radio) {
        // Duplicates are not checked, so a button registered twice appears twice in the list.
        this.radioList.add(radio);
        // The hook runs after the button has been added to the list.
        setRadio(radio);
    }

    /**
     * ラジオボタンの登録時に呼び出されます.<br>
     * 選択状態をグループのモデルに反映する場合にオーバーライドします。デフォルトでは何もしません。
     *
     * @param radio 登録されたラジオボタン
     */
    protected void setRadio(final CmpRegistrationRadio<T> radio) {
        // デフォルトNOP
    }

    /**
     * ページ上にある登録されたラジオボタンを取得します.<br>
     * 描画し直しでページから外れたラジオボタンは登録から除きます。
     *
     * @return ラジオボタンのリスト
     */
    public final List<CmpRegistrationRadio<T>> getRadioList() {
        // Buttons are removed through the iterator, so the list can be changed while it is walked;
        // the pruning runs again on every call.
        for (final Iterator<CmpRegistrationRadio<T>> i = this.radioList.iterator(); i.hasNext();) {
            if (!i.next().isOnPage()) {
                i.remove();
            }
        }
        // The live list is returned, not a copy, so callers see later registrations and pruning.
        return this.radioList;
    }

    /**
     * 送信された値のラジオボタンのモデルを返します.<br>
     * 登録されたラジオボタンから探し、なければ配下のラジオボタンから探します。
     */
    @Override
    protected T convertValue(final String[] input) throws ConversionException {
        // Only the first submitted value is used, and a null or empty array skips the search.
        if (input != null && input.length > 0) {
            final List<CmpRegistrationRadio<T>> list = getRadioList();
            for (int i = 0; i < list.size(); i++) {
                // For example, input {"r2"} returns the model object of the first on-page button
                // whose getValue() equals "r2".
                if (list.get(i).getValue().equals(input[0])) {
                    return list.get(i).getModelObject();
                }
            }
        }
        // If no registered button matches, the base group searches its nested radio buttons.
        return super.convertValue(input);
    }

    /**
     * 登録されたラジオボタンのクリックでグループの選択を送信するAjax処理.<br>
     * ラジオボタンはグループのタグの外にあってもよく、クリックされたラジオボタンの値だけを送信します。
     */
    public abstract static class AjaxFormChoiceComponentUpdatingBehavior extends AbstractDefaultAjaxBehavior {

        /** serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /**
         * 選択が更新された後の処理.
         *
         * @param target Ajaxリクエストターゲット
         */
        protected abstract void onUpdate(AjaxRequestTarget target);

        /**
         * The group's own tag is rendered, as Wicket's choice behaviour does for a RadioGroup,
         * because the Ajax call's precondition looks for the group's element on the page.
         */
        @Override
        protected void onBind() {
            super.onBind();
            // This also undoes a body-only setting made on the group before the behaviour was
            // bound.
            getComponent().setRenderBodyOnly(false);
        }

        /**
         * 検証エラーまたは例外の時の処理.<br>
         * デフォルトでは例外を投げ直します。
         *
         * @param target Ajaxリクエストターゲット
         * @param e 例外、検証エラーの場合はnull
         */
        protected void onError(final AjaxRequestTarget target, final RuntimeException e) {
            // A null e marks a validation failure, which is ignored by default; only real
            // exceptions are rethrown.
            if (e != null) {
                throw e;
            }
        }

        /**
         * グループを取得します.
         *
         * @return グループ
         */
        protected final FormComponent<?> getFormComponent() {
            return (FormComponent<?>) getComponent();
        }

        /**
         * ラジオボタンのonclickに付けるスクリプトを取得します.
         *
         * @return スクリプト
         */
        final CharSequence getEventHandler() {
            // wicketSerialize(this) runs inside the clicked input's onclick, so only that button's
            // name and value are posted; generateCallbackScript wraps the call with the
            // behaviour's precondition and handlers.
            return generateCallbackScript("wicketAjaxPost('" + getCallbackUrl(false) + "', wicketSerialize(this)");
        }

        @Override
        protected final void respond(final AjaxRequestTarget target) {
            final FormComponent<?> formComponent = getFormComponent();
            try {
                // The order follows form processing: inputChanged reads the posted value, validate
                // converts it through convertValue, and the model is updated only when no error
                // message was raised.
                formComponent.inputChanged();
                formComponent.validate();
                if (formComponent.hasErrorMessage()) {
                    formComponent.invalid();
                    onError(target, null);
                } else {
                    formComponent.valid();
                    formComponent.updateModel();
                    onUpdate(target);
                }
            } catch (final RuntimeException e) {
                // Exceptions from validation, from the model update or from onUpdate all reach
                // onError, which by default rethrows them.
                onError(target, e);
            }
        }
    }
}
