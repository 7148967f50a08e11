/*
 * Builds a process-date filter as a radio group with three modes: no target, a target date range
 * and today. It keeps that group in step with one ArgSpFilterProcessDate among the search
 * arguments' special filters. init reads the filter into three local models, the mode text and the
 * lower and upper dates, and binds them to the radios and two date fields. The group's
 * convertInput copies the chosen mode into localModelPd, and convertValueImpl then checks the
 * range and writes all three values back to the filter. getSpFilter supplies the filter to both
 * paths, and creates one preset to TODAY with empty dates when none is found.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.utility.DocumalStrings;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueDate;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterProcessDate;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgProcessDate;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.markup.html.form.ExtRadio;
import com.belnonex.pd.v4.view.markup.html.form.ExtRadioGroup;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.Date;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.IClusterable;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.Strings;

/**
 * 処理予定日フィルターのパネルクラス.
 */
public class ParFilterPanelProcessDate extends ParAbstractFilterPanel {
    /**
     * シリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ローカルモデルPD
     */
    private IModel<String> localModelPd;

    /**
     * ローカルモデルGE
     */
    private IModel<IValueDate> localModelGe;

    /**
     * ローカルモデルLE
     */
    private IModel<IValueDate> localModelLe;

    /**
     * ParabstractFilterPaneクラスのコンストラクタ
     *
     * @param id
     *            wicketのid
     * @param model
     *            IModelオブジェクト<SearchArgs>
     */
    public ParFilterPanelProcessDate(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

    /**
     * ParabstractFilterPaneクラスのコンストラクタ
     *
     * @param id
     *            Wicketのid
     * @param model
     *            IModelオブジェクト<SearchArgs>
     * @param itemId
     *            属性のID
     */
    public ParFilterPanelProcessDate(String id, IModel<SearchArgs> model, String itemId) {
        super(id, model, itemId);
    }

    /**
     * フィルターパネルに中身を貼り付ける
     */
    @Override
    protected final void init() {
        // 新しいLocalModelインスタンス生成
        // フィルタの値からローカルモデルの値を設定
        localModelPd = new Model<String>(EnumArgProcessDate.NOTARGET.toString());
        // The date models start empty and get their text only from the filter below. The two date
        // fields edit these same objects, which is how convertValueImpl later reads the user's
        // input.
        localModelGe = new Model<IValueDate>(ValLocalValueCreator.createValueDate("LOCAL_FILTER_GE_DATE"));
        localModelLe = new Model<IValueDate>(ValLocalValueCreator.createValueDate("LOCAL_FILTER_LE_DATE"));

        ArgSpFilterProcessDate f = getSpFilter();

        if (f != null) {
            // The NOTARGET set above is overwritten here, so a newly created filter, which carries
            // TODAY, opens the panel with the today radio selected.
            localModelPd.setObject(f.getPd().toString());
            localModelGe.getObject().setString(f.getGeValue().toString());
            localModelLe.getObject().setString(f.getLeValue().toString());
        }

        // 値をバインド
        Choice selectedChoice = new Choice(localModelPd.getObject());
        // Each radio gets its own Choice built from an enum constant's text, while the group's
        // model holds selectedChoice. Because Choice.equals compares text, the radio whose value
        // matches the stored mode counts as the selected one.
        Choice noTgtChoice = new Choice(EnumArgProcessDate.NOTARGET.toString());
        Choice tgtChoice = new Choice(EnumArgProcessDate.TARGET.toString());
        Choice tdyChoice = new Choice(EnumArgProcessDate.TODAY.toString());

        // RadioGroupのwicketmarkupとの紐づけ変更
        ExtRadioGroup<Choice> name = new ExtRadioGroup<Choice>("radioGroup", new Model<Choice>(selectedChoice)) {

            /**
             * シリアルID
             */
            private static final long serialVersionUID = 1L;

            /**
             * 値を画面の状態にコンバートする。
             */
            @Override
            protected final void convertInput() {
                // super.convertInput must run first so that getConvertedInput holds the submitted
                // Choice. convertValue then stores its text in localModelPd, which
                // convertValueImpl reads.
                super.convertInput();
                ParFilterPanelProcessDate.this.convertValue(getConvertedInput());
            }
        };

        ExtRadio<Choice> noTgt;
        ExtLabel noTgtLabel;

        noTgt = new ExtRadio<Choice>("radioNoTgt", new Model<Choice>(noTgtChoice));
        // setOutputMarkupId(true) makes the radio render its id, and the label's for attribute
        // points at that id so clicking the label selects the radio.
        name.add(noTgt.setOutputMarkupId(true));
        noTgtLabel = new ExtLabel("noTgtLabel",
                UtilStringResource.createString("notarget.label", this).getString());
        noTgtLabel.add(new AttributeModifier("for", true, new Model(noTgt.getMarkupId())));
        name.add(noTgtLabel);

        name.add(new ExtRadio<Choice>("radioTgt", new Model<Choice>(tgtChoice)));

        name.add(new CmpFeedbackDateField("geText", localModelGe));
        name.add(new CmpFeedbackDateField("leText", localModelLe));

        ExtRadio<Choice> toDay = new ExtRadio<Choice>("radioTdy", new Model<Choice>(tdyChoice));
        name.add(toDay.setOutputMarkupId(true));

        ExtLabel tdyLabel = new ExtLabel("tdyLabel", UtilStringResource.createString("today.label", this).getString());
        tdyLabel.add(new AttributeModifier("for", true, new Model(toDay.getMarkupId())));
        name.add(tdyLabel);

        add(name);
    }

    /**
     * 画面のラジオボタンの値を、バインドするオブジェクトに設定する。
     *
     * @param choice
     *            選択されたクラス
     */
    protected final void convertValue(Choice choice) {
        String tmp;
        tmp = null;
        if (choice != null) {
            tmp = choice.getValue();
        }
        // Strings.isEmpty treats null and empty text alike, so a missing Choice or an empty value
        // falls back to NOTARGET. A Choice built from TODAY's text is stored as that text.
        if (Strings.isEmpty(tmp)) {
            localModelPd.setObject(EnumArgProcessDate.NOTARGET.toString());
        } else {
            localModelPd.setObject(tmp);
        }
    }

    /**
     * 画面の状態を値に変換する。
     */
    @Override
    protected final void convertValueImpl() {
        // IValueからString値を取り出す
        String vpd = localModelPd.getObject();
        String vge = localModelGe.getObject().getString();
        String vle = localModelLe.getObject().getString();

        // The range is checked only in TARGET mode. In the other modes both dates are still
        // written to the filter, unchecked.
        if ("TARGET".equals(vpd)) {
            Date geDate = localModelGe.getObject().getValue();
            Date leDate = localModelLe.getObject().getValue();
            // The check needs both dates to be non-null, so a missing date skips it. The error is
            // raised unless the boundary time of ge, taken with flag true, is strictly before the
            // boundary time of le, taken with flag false.
            if (geDate != null
                    && leDate != null
                    && !UtilDate.getBoundaryDateTime(true, geDate).before(
                            UtilDate.getBoundaryDateTime(false, leDate))) {
                // The message arguments are a label string followed by the two date values.
                // Returning here leaves the filter holding its previous values.
                Object[] array = {
                    DocumalStrings.getInstance().getString("str/check/date"), localModelGe.getObject(),
                        localModelLe.getObject() };
                error(new Message("VAL075-E", array));
                return;
            }
        }

        // ArgSpFilterDropDownChoice更新
        ArgSpFilterProcessDate f = getSpFilter();
        if (f.getItem() == null || f.getItem().getId() == null) {
            // 属性id設定されていないなら設定
            f.setItem(new ArgItem(getItemId()));
        }
        // valueOf turns the stored text back into the constant. This relies on localModelPd
        // holding only text that came from the constants' toString.
        f.setPd(EnumArgProcessDate.valueOf(vpd));
        f.setGeValue(new ArgValue(vge));
        f.setLeValue(new ArgValue(vle));
    }

    /**
     * グローバルモデルから同じ属性をもつSpecialFilterを返す。
     *
     * @return ArgSpFilterProcessDate
     */
    protected final ArgSpFilterProcessDate getSpFilter() {
        // 検索条件内から探す
        if (getModelObject().isSpecialFilterEnabled()) {
            // Only the first filter of this type is reused. When special filters are disabled, the
            // lookup is skipped and a fresh TODAY filter is added.
            for (IArgFilter f : getModelObject().getSpecialFilters()) {
                if (f instanceof ArgSpFilterProcessDate) {
                    return (ArgSpFilterProcessDate) f;
                }
            }
        }
        // 何も見つからないなら新規発生し追加
        ArgSpFilterProcessDate f = new ArgSpFilterProcessDate(EnumArgJoin.AND, new ArgItem(getItemId()), new ArgValue(),
                new ArgValue(), EnumArgProcessDate.TODAY);
        getModelObject().addSpecialFilter(f);
        return f;
    }

    /**
     * Process Date Choiceクラス
     *
     */
    public static class Choice implements IClusterable {
        /**
         * シリアルID
         */
        private static final long serialVersionUID = 1L;

        /**
         * バリュー
         */
        private String value;

        /**
         * コンストラクタ
         *
         * @param argValue
         *            バリュー
         */
        public Choice(String argValue) {
            value = argValue;
        }

        /**
         * バリューを返す。
         *
         * @return バリュー
         */
        public final String getValue() {
            return value;
        }

        /**
         * Equality is by text rather than by type. The other object's toString, or empty text for
         * null, is compared with this value after UtilString.n2s, so objects of other types can
         * compare equal.
         */
        @Override
        public final boolean equals(Object obj) {
            String o = "";
            if (obj != null) {
                o = obj.toString();
            }
            String v = UtilString.n2s(value);
            return o.equals(v);
        }

        @Override
        public final int hashCode() {
            // The value is hashed directly, so a Choice must have a non-null value before it is
            // hashed.
            return value.hashCode();
        }

        @Override
        public final String toString() {
            return value;
        }

    }

}
