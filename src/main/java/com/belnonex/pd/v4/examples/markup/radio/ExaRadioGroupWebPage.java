/*
 * Example page with a form holding a two-option radio group, each option paired with an image, and
 * a submit link that posts the group's value to the feedback panel.
 */
package com.belnonex.pd.v4.examples.markup.radio;

import com.belnonex.pd.v4.examples.basic.AbstractExaWebPage;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.markup.html.form.ExtRadio;
import com.belnonex.pd.v4.view.markup.html.form.ExtRadioGroup;
import com.belnonex.pd.v4.view.markup.html.image.ExtImage;
import com.belnonex.pd.v4.view.markup.html.link.ExtSubmitLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFeedbackPanel;

import org.apache.wicket.ResourceReference;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre style="font-family:'우탕', Gulim, '굴림', Dotum, '돋움';">
 * ラジオ用ウェブページを表すためのクラス
 * </pre>
 */
public final class ExaRadioGroupWebPage extends AbstractExaWebPage<String> {

	/** ロガー オブジェクト */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ExaRadioGroupWebPage.class);

	/**
	 * コンストラクタ
	 */
	public ExaRadioGroupWebPage() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * 初期化処理
	 */
	private void init() {

		// フォームオブジェクトの作成、登録
		final CmpForm<Void> form = new CmpForm<Void>("form") {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;
		};
		this.add(form);

		// ラジオオブジェクトの作成、登録
		final ExtRadioGroup<String> radioGroup=new ExtRadioGroup<String>("radioGroup",new Model<String>("1"));
		// Each radio's model value is what the group receives when that radio is chosen; the
		// group's initial model "1" matches radio1, so that option starts selected.
		radioGroup.add(new ExtRadio<String>("radio1",new Model<String>("1")));
		// The images are resolved relative to this class's package, so the res folder must sit
		// beside it.
		radioGroup.add(new ExtImage("ascImg",new ResourceReference(ExaRadioGroupWebPage.class,"res/i_orderasc.gif")));
		radioGroup.add(new ExtRadio<String>("radio2",new Model<String>("2")));
		radioGroup.add(new ExtImage("descImg",new ResourceReference(ExaRadioGroupWebPage.class,"res/i_orderdesc.gif")));

		// The group must be inside the form for its choice to be submitted.
		form.add(radioGroup);

		// 送信リンク
		form.add(new ExtSubmitLink("submitButton", form) {


			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			/**
			 * 送信処理
			 */
			public void onSubmit() {
			    // getValue gives the group's current value as a string, for example "2" after the
			    // second option was chosen and the form was submitted.
			    this.info(radioGroup.getValue());

			}
		});

		// ★エラー処理関連パネルの登録
		this.add(new ExtFeedbackPanel("feedback"));

	}

	@Override
	public String getFullPageName() {
		return "Example Radio for Documal V4";
	}

	@Override
	public String getSimplePageName() {
		return "Radio";
	}


}
