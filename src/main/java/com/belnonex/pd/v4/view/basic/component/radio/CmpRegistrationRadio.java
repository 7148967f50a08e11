/*
 * Builds a radio button that registers itself with a CmpRegistrationRadioGroup when it is created,
 * so the group can match submitted values to it even when the button is not nested under the
 * group's tag. While rendering, it copies the Ajax click script from the group's Ajax behaviours
 * of the nested behaviour type onto its own tag.
 */
package com.belnonex.pd.v4.view.basic.component.radio;

import com.belnonex.pd.v4.view.markup.html.form.ExtRadio;

import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;

/**
 * ラジオグループ（{@link CmpRegistrationRadioGroup}）に自分を登録するラジオボタン.<br>
 * <p>
 * コンポーネント階層上グループの配下になくても、グループの選択肢になります。
 * </p>
 *
 * @param <T> モデルの型
 */
public class CmpRegistrationRadio<T> extends ExtRadio<T> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model モデル
     * @param group 登録するラジオグループ
     */
    public CmpRegistrationRadio(final String id, final IModel<T> model, final CmpRegistrationRadioGroup<T> group) {
        super(id, model, group);
        // From here on the group keeps this button in its list, and addRadio also passes the
        // button to the group's setRadio hook.
        group.addRadio(this);
    }

    /**
     * ページ上にあるかを判定します.
     *
     * @return ページ上にあればtrue
     */
    final boolean isOnPage() {
        // findPage gives null once the button no longer belongs to any page, and getRadioList uses
        // that to drop stale buttons.
        return findPage() != null;
    }

    /**
     * グループにAjax処理があれば、クリック時に送信するスクリプトを付けます.
     */
    @Override
    protected void onComponentTag(final ComponentTag tag) {
        super.onComponentTag(tag);
        // Each matching behaviour puts onclick, so if more than one is attached, the last one's
        // script replaces the earlier ones.
        for (final IBehavior behavior : getGroup().getBehaviors()) {
            if (behavior instanceof CmpRegistrationRadioGroup.AjaxFormChoiceComponentUpdatingBehavior) {
                tag.put("onclick",
                    ((CmpRegistrationRadioGroup.AjaxFormChoiceComponentUpdatingBehavior) behavior).getEventHandler());
            }
        }
    }
}
