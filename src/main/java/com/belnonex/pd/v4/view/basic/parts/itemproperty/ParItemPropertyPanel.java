/*
 * A form component panel that edits one string holding six item properties joined by "#": default,
 * range, display size, read select, duplication and data select, in that order. The constructor
 * wraps each property in its own IValue model held in modelList, splits the incoming model string
 * into those models, then adds a label, an input component and a language-specific include for
 * each property. On submit, convertValue joins the models back with "#" in the same list order, so
 * the order of modelList is the field order of the stored string. When the SaaS setting is on, the
 * labels for read select and data select are hidden.
 */
package com.belnonex.pd.v4.view.basic.parts.itemproperty;

import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;
import com.belnonex.pd.v4.view.markup.html.include.ExtInclude;

import java.util.Vector;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 項目プロパティを "#" 区切りの文字列として入力するパネル
 */
public class ParItemPropertyPanel extends ExtFormComponentPanel<String> implements CmpILabelTarget {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID */
    private static final String COMPONENT_ID_ITEMPROPATYPANEL = "itemPropertyPanel";

    /** プロパティ区切り文字列 */
    private static final String PROP_DELIM = "#";

    /** value model list */
    private Vector<IModel<IValue>> modelList = new Vector<IModel<IValue>>();

    /**
     * @param id
     * @param model
     */
    public ParItemPropertyPanel(String id, IModel<String> model) {
        super(id, model);

        // デフォルト
        IModel<IValue> defaultModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_ITEMPROPERTY_DEF_STRING"));

        // 値域
        IModel<IValue> rangeModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_ITEMPROPERTY_RNG_STRING"));

        // 表示サイズ
        IModel<IValue> displaySizeModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_ITEMPROPERTY_SIZE_STRING"));

        // 読取機能選択
        IModel<IValue> readSelectModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_ITEMPROPERTY_RDSEL_STRING"));

        // 重複可
        IModel<IValue> duplicationModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_ITEMPROPERTY_DUP_STRING"));

        // 用始選択
        IModel<IValue> dataSelectModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_ITEMPROPERTY_DTSEL_STRING"));

        // The locale's language code becomes the suffix of every include file name below; for
        // example "ja" gives "ja.html", appended to each localized resource prefix.
        String language = this.getLocale().getLanguage();

        // The add order fixes which "#"-separated position each model reads and writes, so
        // reordering these lines changes the meaning of stored strings.
        modelList.add(defaultModel);
        modelList.add(rangeModel);
        modelList.add(displaySizeModel);
        modelList.add(readSelectModel);
        modelList.add(duplicationModel);
        modelList.add(dataSelectModel);

        // 初期値設定
        String defaultData = model.getObject();
        // Must run after modelList is filled, because setDefaultData writes into the list by
        // position; the model object is split directly, so it must not be null.
        setDefaultData(defaultData);

        String languageFile = language + ".html";
        // Each include path is a localized resource prefix followed by the language file name;
        // defaultfile is reassigned for each section below.
        String defaultfile = UtilStringResource.createString("default.html", this).getString() + languageFile;

        //デフォルト
        this.add(new CmpItemLabel("lbDefault", defaultModel));
        this.add(new CmpFeedbackTextField("default", defaultModel));
        this.add(new ExtInclude("includeDefault", defaultfile, defaultfile, ParItemPropertyPanel.class));

        //値域
        defaultfile = UtilStringResource.createString("range.html", this).getString() + languageFile;

        this.add(new CmpItemLabel("lbRange", rangeModel));
        this.add(new CmpFeedbackTextField("range", rangeModel));
        this.add(new ExtInclude("includeRange", defaultfile, defaultfile, ParItemPropertyPanel.class));

        //表示サイズ
        defaultfile = UtilStringResource.createString("displaysize.html", this).getString() +  languageFile;

        // Kept in a variable because escaping is switched off on this one label, after it has been
        // added.
        CmpItemLabel cil = new CmpItemLabel("lbDisplaysize", displaySizeModel);
        this.add(cil);
        cil.setEscapeLabelStrings(false);
        this.add(new CmpFeedbackTextArea("displaysize", displaySizeModel));
        this.add(new ExtInclude("includeDisplaysize", defaultfile, defaultfile, ParItemPropertyPanel.class));

        //読取機能選択
        defaultfile = UtilStringResource.createString("readselect.html", this).getString() +  languageFile;

        this.add(new CmpItemLabel("lbReadselect", readSelectModel));
        this.add(new CmpFeedbackTextArea("readselect", readSelectModel));
        this.add(new ExtInclude("includeReadselect", defaultfile, defaultfile, ParItemPropertyPanel.class));

        //重複可
        defaultfile = UtilStringResource.createString("duplication.html", this).getString() +  languageFile;

        this.add(new CmpItemLabel("lbDuplication", duplicationModel));
        // Duplication is the only property edited through a drop-down choice; the others use text
        // fields or text areas.
        this.add(new CmpFeedbackDropDownChoice("duplication", duplicationModel));
        this.add(new ExtInclude("includeDuplication", defaultfile, defaultfile, ParItemPropertyPanel.class));

        //用始選択
        defaultfile = UtilStringResource.createString("dataselect.html", this).getString() +  languageFile;

        this.add(new CmpItemLabel("lbDataselect", dataSelectModel));
        this.add(new CmpFeedbackTextArea("dataselect", dataSelectModel));
        this.add(new ExtInclude("includeDataselect", defaultfile, defaultfile, ParItemPropertyPanel.class));

        // SaaS版の場合は読取機能選択および用始選択を非表示とする
        if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
            get("lbReadselect").setVisible(false);
            get("lbDataselect").setVisible(false);
        }
    }

    /**
     * デフォルトデータ設定
     * @param value
     */
    private void setDefaultData(String value) {

        String defaultData = value;
        // String.split drops trailing empty strings, so "a#b##" yields ["a","b"] and the last four
        // models keep the values they were created with, while inner empties survive: "a##c"
        // yields ["a","","c"].
        String[] values = defaultData.split(PROP_DELIM);
        int itemCount = 0;

        // An empty string still splits into one empty element, so this check leaves every model at
        // its created value.
        if (defaultData.length() > 0) {
            // Copies value by value until either the six models or the split values run out.
            for (; itemCount < modelList.size() && itemCount < values.length; itemCount++) {
                modelList.get(itemCount).getObject().setString(values[itemCount]);
            }

            // 余った値は最後のモデルに区切り文字付きで連結する
            if (itemCount < values.length) {
                // Surplus positions are joined onto the data select model rather than dropped:
                // with eight values it ends up as values[5]#values[6]#values[7], so convertValue
                // later writes all of them back in place.
                StringBuffer setStr = new StringBuffer();
                setStr.append(modelList.get(modelList.size() - 1).getObject().getString());
                for (; itemCount < values.length; itemCount++) {
                    setStr.append(PROP_DELIM + values[itemCount]);
                }

                modelList.get(modelList.size() - 1).getObject().setString(setStr.toString());
            }
        }
    }

    /**
     * @see com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget#getLabelTargetComponent()
     */
    @Override
    public final Component getLabelTargetComponent() {
        // Looks up the child with id itemPropertyPanel as the component that a label should point
        // at.
        return this.get(COMPONENT_ID_ITEMPROPATYPANEL);
    }

    /**
     * 各モデルの値を区切り文字で連結する。全て空の場合は空文字を返す。
     * @param values
     * @return 連結した文字列
     */
    @Override
    protected final String convertValue(final String[] values) {
        // モデルの値を連結する
        StringBuffer strProp = new StringBuffer();

        // Records whether any model had text, so that six empty fields produce "" rather than
        // "#####".
        boolean existValue = false;

        for (int modelCount = 0; modelCount < modelList.size(); modelCount++) {
             String inputValue = UtilString.n2s(modelList.get(modelCount).getObject().getString());
             // CR/LF は無視
             inputValue = UtilString.removeCRandLF(inputValue);

             if (inputValue.length() > 0) {
                 existValue = true;
             }

             // A "#" goes before every value except the first, so six models always yield five
             // delimiters; for example "10","","","","","" joins to "10#####", which is returned
             // because existValue became true on "10".
             if (modelCount != 0) {
                strProp.append(PROP_DELIM);
             }
             strProp.append(inputValue);

        }
        if (existValue) {
            return strProp.toString();
        } else {
            return "";
        }
    }
}
