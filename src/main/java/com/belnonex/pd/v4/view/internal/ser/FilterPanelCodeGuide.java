/*
 * Filter panel with a keyword field, a code guide drop-down and condition and join drop-downs.
 * Each is bound to a value of the FilterSetting. Picking a code in the guide appends it to the
 * keyword's IValue, separated by a space, unless the code is already one of the keyword's search
 * keys. Components are built in the constructor through initPanelImpl, and initPanel is left
 * empty. Before each render, the code guide is linked to the enclosing Form so its selection
 * change is sent with the form data.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.filter.FilterSettingBean;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import java.util.Arrays;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * コードガイドの汎用実装。<br>
 * 
 * 
 */
public class FilterPanelCodeGuide extends AbstractFilterPanel {

	/** SerialVersionUID */
	private static final long serialVersionUID = 1L;
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(FilterPanelCodeGuide.class);

	/** スペース */
	private static final String SPACE = " ";

    /** 検索ワードModel */
    private IModel<IValue> searchWordModel;

    /** コードガイドModel */
    private IModel<IValue> codeGuideModel;

    /**
	 * コンストラクタ
	 * 
	 * @param id コンポーネントID
	 * @param model モデル
	 */
	public FilterPanelCodeGuide(String id, IModel<FilterSettingBean.FilterSetting> model){

		super(id, model);
		// The components are built here, after the superclass constructor has returned, and not in
		// the initPanel override.
		this.initPanelImpl();


	}

	/**
	 * 引数のセットモデルで、パネルを初期化します。<br>
	 */
	@Override
	protected final void initPanel() {
		// 初期化は initPanelImpl() で行う。
	}

	/**
	 * 引数のセットモデルで、パネルを初期化します。<br>
	 */
	private void initPanelImpl() {
        // モデルチェンジ
        this.searchWordModel = new Model<IValue>(this.getModelObject().getWord());

        // The text field and the code guide handler share the searchWordModel, which holds the
        // setting's word IValue, so setString below updates the same value the field shows.
        addOrReplace(new CmpFeedbackTextField("keyWord", this.searchWordModel));
        // コード名の組み立て
        String strCodeGuide = "CODE_GUIDE." + this.getModelObject().getItem().getValue();
        this.codeGuideModel = new Model<IValue>(ValLocalValueCreator.createValueString(strCodeGuide));
		addOrReplace(new CmpFeedbackDropDownChoice("codeGuide", this.codeGuideModel) {
            private static final long serialVersionUID = 1L;

            @SuppressWarnings
            ("unchecked")
            @Override
            protected void onSubmit(AjaxRequestTarget target, CmpAbstractChoice.Choice newSelection, Form< ? > form) {
                try {
                    // An empty selection leaves the keyword unchanged.
                    if (newSelection.getValue().length() > 0) {
                        StringBuffer sb = new StringBuffer();
                        String text = searchWordModel.getObject().getString();
                        // With a null keyword, the selected code alone becomes the new keyword.
                        if (text != null) {
                            String[] typeText = UtilString.getSearchKey(text);
                            List<String> list = Arrays.asList(typeText);

                            // 既に検索ワードに含まれているコードは追加しない
                            if (list.contains(newSelection.getValue())) {
                                // Codes are matched against the keys UtilString.getSearchKey
                                // splits out of the keyword. With "A01", choosing "A01" changes
                                // nothing, while choosing "B02" yields "A01 B02".
                                return;
                            }
                            sb.append(searchWordModel.getObject().getString());
                            sb.append(FilterPanelCodeGuide.SPACE);
                        }
                        sb.append(newSelection.getValue());
                        searchWordModel.getObject().setString(sb.toString());
                    }
                } catch (Exception e) {
                    // Any failure is logged and not rethrown, so the keyword keeps its previous
                    // value and the request carries on.
                    LOGGER.error("Code Guide error.", e);
                }
            }

		});

		// The condition and join drop-downs edit the setting's own condition and join values
		// through their models.
		addOrReplace(new CmpFeedbackDropDownChoice("condList", new Model<IValue>(this.getModelObject().getCondition())));
		addOrReplace(new CmpFeedbackDropDownChoice("joinList", new Model<IValue>(this.getModelObject().getJoin())));

	}
	
	  /**
     * {@inheritDoc}
     * 
     * <pre>
     * Ajax送信時にフォーム情報を取得をするため、コンポーネントにフォームを設定する。
     * </pre>
     */
    @SuppressWarnings
    ("unchecked")
    @Override
    protected final void onBeforeRender() {
        // The lookup by ID guards the cast, and findParent supplies the Form whose data the
        // selection change should submit.
        if (get("codeGuide") != null) {
            ((CmpFeedbackDropDownChoice) get("codeGuide")).setWantOnSelectionChanged((Form< ? >) findParent(Form.class));
        }
        super.onBeforeRender();
    }

}
