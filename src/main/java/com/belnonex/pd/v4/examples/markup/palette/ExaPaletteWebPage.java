/*
 * Example page with a palette that moves six fixed Person entries between an available list and a
 * selected list inside a form. init gets the people from getPersons, starts with an empty
 * selection, puts the palette in the form and adds a submit link. The link's onSubmit reads the
 * palette's selected and unselected choices and posts each full name as an info message, which the
 * feedback panel shows.
 */
package com.belnonex.pd.v4.examples.markup.palette;

import com.belnonex.pd.v4.examples.basic.AbstractExaWebPage;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.markup.html.link.ExtSubmitLink;
import com.belnonex.pd.v4.view.markup.html.palette.ExtAbstractPalette;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFeedbackPanel;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.wicket.IClusterable;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre style="font-family:'우탕', Gulim, '굴림', Dotum, '돋움';">
 * パレット用ウェブページを表すためのクラス
 * </pre>
 */
public final class ExaPaletteWebPage extends
		AbstractExaWebPage<ExaPaletteWebPage.Person> {

	/** ロガー オブジェクト */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ExaPaletteWebPage.class);

	/**
	 * コンストラクタ
	 */
	public ExaPaletteWebPage() {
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
		ArrayList<Person> persons = this.getPersons();
		// The full name serves as both the submitted id and the displayed text, so submitted
		// values are mapped back to Person objects by full name; two people with the same full
		// name could not be told apart.
		IChoiceRenderer<Person> renderer = new ChoiceRenderer("fullName",
				"fullName");

		// Paletteのインスタンス生成
		final ExtAbstractPalette<Person> palette = new ExtAbstractPalette<Person>(
				"palette", new ArrayList<Person>(), persons, renderer, 10, true) {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

      // Returns null for both header names rather than supplying a caption.
      @Override
      protected String getSelectedHeaderName() {
        return null;
      }

      @Override
      protected String getAvailableHeaderName() {
        return null;
      }
		};

		// フォームオブジェクト登録
		CmpForm<Void> form = new CmpForm<Void>("form") {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;
		};
		// The form is added to the page, and then the palette and the submit link are added to the
		// form, so both sit inside it and take part in its submission.
		this.add(form);
		// 次のPaletteをフォームに入れるための仕掛け
		form.add(palette);

		// 送信リンクを登録
		form.add(new ExtSubmitLink("submitButton", form) {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			// Selected names are reported first and unselected ones second; with Jan and Ken
			// chosen, two selected messages are followed by four unselected ones.
			public void onSubmit() {

				// First：選択されたPaletteアイテム
				Iterator<Person> itr = palette.getSelectedChoices();

				while (itr.hasNext()) {
					Person p = itr.next();
					this.info("selected person(s): " + p.getFullName());
				}

				// Second：選択されていないPaletteアイテム
				itr = palette.getUnselectedChoices();
				while (itr.hasNext()) {
					Person p = itr.next();
					this.info("unselected person(s): " + p.getFullName());
				}
			}
		});

		// Errorを発生時に表現するためエラー処理関連パネルを登録
		this.add(new ExtFeedbackPanel("feedback"));
	}

	@Override
	public String getFullPageName() {
		return "Example Palette for Documal V4";
	}

	@Override
	public String getSimplePageName() {
		return "Palette";
	}

	/**
	 * Paletteを表現するために必要な情報を返す
	 * @return アイテムのリスト
	 */
	public ArrayList<Person> getPersons() {
		// Builds a new list on each call, so changes to a returned list never reach later callers
		// or a palette that has already been built.
		ArrayList<Person> personsDB = new ArrayList<Person>();
		{
			personsDB.add(new Person("Fritz", "Fritzel"));
			personsDB.add(new Person("Ghan", "Phariounimn"));
			personsDB.add(new Person("Jan", "Klaasen"));
			personsDB.add(new Person("Hank", "Plaindweller"));
			personsDB.add(new Person("Ken", "KenBeck"));
			personsDB.add(new Person("Jony", "JonyDep"));
		}
		return personsDB;
	}

	/**
	 * パレットアイテムを表すための<br>
	 * 内部的なモデルクラス<br>
	 * （参考クラス）
	 */
	public static final class Person implements IClusterable {
		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/** 選択リスト用　ファーストネーム */
		private String firstName;

		/** 選択リスト用　フルネーム */
		private String fullName;

		/**
		 * コンストレクタ
		 */
		public Person() {
			// NOP
		}

		/**
		 * コンストレクタ
		 *
		 * @param argFirstName
		 *            ［In］ファーストネーム
		 * @param argFullName
		 *            ［In］フルネーム
		 */
		public Person(String argFirstName, String argFullName) {
			// Both fields are stored as given; only fullName is read by the renderer and by the
			// submit handler.
			this.firstName = argFirstName;
			this.fullName = argFullName;
		}

		/**
		 * ファーストネームを設定する
		 *
		 * @param argFirstName
		 *            ファーストネーム
		 */
		public void setFirstName(String argFirstName) {
			this.firstName = argFirstName;
		}

		/**
		 * フルネームを設定する
		 *
		 * @param argFullName
		 *            フルネーム
		 */
		public void setFullName(String argFullName) {
			this.fullName = argFullName;
		}

		/**
		 * ファーストネームを返す
		 *
		 * @return ファーストネーム
		 */
		public String getFirstName() {
			return this.firstName;
		}

		/**
		 * フルネームを返す
		 *
		 * @return フルネーム
		 */
		public String getFullName() {
			return this.fullName;
		}
	}
}
