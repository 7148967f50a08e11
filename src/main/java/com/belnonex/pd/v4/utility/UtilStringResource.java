package com.belnonex.pd.v4.utility;

import java.util.MissingResourceException;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.StringResourceModel;

/**
 * <p>
 * 文字列リソースに関するユーティリティ<br>
 * </p>
 * <p>
 * 注意：定数、static変数にこのクラスを使用しないでください。<br>
 * 特定のセッションでgetString()を呼び出した結果がstatic変数にキャッシュされると、<br>
 * 他のセッションでstatic変数から取得される文字列がロケールに従って変換されなくなります。<br>
 * </p>
 *
 */
public final class UtilStringResource {
	/**
	 * 文字列リソースの接頭辞
	 */
	private static final String STRING_RESOURCE_PREFIX = "v4.string";
	/**
	 * 情報メッセージリソースの接頭辞
	 */
	private static final String INFO_MESSAGE_RESOURCE_PREFIX = "v4.message.info";
	/**
	 * エラーメッセージリソースの接頭辞
	 */
	private static final String ERROR_MESSAGE_RESOURCE_PREFIX = "v4.message.error";
	/**
	 * 共通リソースを表すキーワード
	 */
	private static final String RESOURCE_COMMON_KEYWORD = "common";
	/**
	 * パッケージ名を表すキーワード
	 */
	private static final String PACKAGE_KEYWORD = ".v4.";
	
	/**
	 * コンストラクタ<br>
	 * 呼ばれることの無いコンストラクタ<br>
	 */
	private UtilStringResource() {
	}

	/**
	 * 文字列リソースを取得する文字列リソースモデルの作成。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @return 文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 * @throws MissingResourceException 文字列リソースが見つからない場合。ただし、文字列リテラルが指定された場合はその文字列とし、この限りではありません。
	 */
	public static StringResourceModel createString(String resourceKey,
			Component component) {
		// Unused arguments are passed as null. With a null defaultValue, a key missing in every
		// lookup throws MissingResourceException.
		return createString(resourceKey, component, null, null, null);
	}

	/**
	 * 文字列リソースを取得する文字列リソースモデルの作成。<br>
	 * 文字列リソースに値を挿入することができます。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @param parameters パラメータ
	 * @return 文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 * @throws MissingResourceException 文字列リソースが見つからない場合。ただし、文字列リテラルが指定された場合はその文字列とし、この限りではありません。
	 */
	public static StringResourceModel createString(String resourceKey,
			Component component, Object[] parameters) {
		return createString(resourceKey, component, null, parameters, null);
	}

	/**
	 * 文字列リソースを取得する文字列リソースモデルの作成。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @param model モデル
	 * @return 文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 * @throws MissingResourceException 文字列リソースが見つからない場合。ただし、文字列リテラルが指定された場合はその文字列とし、この限りではありません。
	 */
	public static StringResourceModel createString(String resourceKey,
			Component component, IModel<?> model) {
		return createString(resourceKey, component, model, null, null);
	}

	/**
	 * 文字列リソースを取得する文字列リソースモデルの作成。<br>
	 * 文字列リソースと該当の文字列リソースが見つからない場合のデフォルト文字列リテラルを指定することが出来ます。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @param defaultValue デフォルト文字列リテラル
	 * @return 文字列リソースもしくはデフォルト文字列を含む文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 */
	public static StringResourceModel createString(String resourceKey,
			Component component, String defaultValue) {
		return createString(resourceKey, component, null, null, defaultValue);
	}

	/**
	 * 文字列リソースを取得する文字列リソースモデルの作成。<br>
	 * 文字列リソースには、引数で指定されたパラメータに従って変数を埋め込むことができます。<br>
	 * また、文字列リソースと該当の文字列リソースが見つからない場合のデフォルト文字列リテラルを指定することが出来ます。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @param model モデル
	 * @param parameters パラメータ
	 * @param defaultValue デフォルト文字列リテラル
	 * @return 文字列リソースもしくはデフォルト文字列を含む文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 */
	public static StringResourceModel createString(String resourceKey,
			Component component, IModel<?> model, Object[] parameters,
			String defaultValue) {
		// Plain strings use the "v4.string" prefix; the info and error variants differ only in
		// prefix.
		return createStringResourceModel(STRING_RESOURCE_PREFIX, resourceKey,
				component, model, parameters, defaultValue);
	}

	/**
	 * 情報メッセージ文字列を取得する文字列リソースモデルの作成。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @return 文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 * @throws MissingResourceException 文字列リソースが見つからない場合。ただし、文字列リテラルが指定された場合はその文字列とし、この限りではありません。
	 */
	public static StringResourceModel createInfoMessage(String resourceKey,
			Component component) {
		return createInfoMessage(resourceKey, component, null, null, null);
	}

	/**
	 * 情報メッセージ文字列を取得する文字列リソースモデルの作成。<br>
	 * 文字列リソースに値を挿入することができます。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @param parameters パラメータ
	 * @return 文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 * @throws MissingResourceException 文字列リソースが見つからない場合。ただし、文字列リテラルが指定された場合はその文字列とし、この限りではありません。
	 */
	public static StringResourceModel createInfoMessage(String resourceKey,
			Component component, Object[] parameters) {
		return createInfoMessage(resourceKey, component, null, parameters, null);
	}

	/**
	 * 情報メッセージ文字列を取得する文字列リソースモデルの作成。<br>
	 * 文字列リソースには、引数で指定されたパラメータに従って変数を埋め込むことができます。<br>
	 * また、文字列リソースと該当の文字列リソースが見つからない場合のデフォルト文字列リテラルを指定することが出来ます。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @param model モデル
	 * @param parameters パラメータ
	 * @param defaultValue デフォルト文字列リテラル
	 * @return 文字列リソースもしくはデフォルト文字列を含む文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 */
	public static StringResourceModel createInfoMessage(String resourceKey,
			Component component, IModel<?> model, Object[] parameters,
			String defaultValue) {
		return createStringResourceModel(INFO_MESSAGE_RESOURCE_PREFIX,
				resourceKey, component, model, parameters, defaultValue);
	}

	/**
	 * エラーメッセージ文字列を取得する文字列リソースモデルの作成。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @return 文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 * @throws MissingResourceException 文字列リソースが見つからない場合。ただし、文字列リテラルが指定された場合はその文字列とし、この限りではありません。
	 */
	public static StringResourceModel createErrorMessage(String resourceKey,
			Component component) {
		return createErrorMessage(resourceKey, component, null, null, null);
	}

	/**
	 * エラーメッセージ文字列を取得する文字列リソースモデルの作成。<br>
	 * 文字列リソースに値を挿入することができます。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @param parameters パラメータ
	 * @return 文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 * @throws MissingResourceException 文字列リソースが見つからない場合。ただし、文字列リテラルが指定された場合はその文字列とし、この限りではありません。
	 */
	public static StringResourceModel createErrorMessage(String resourceKey,
			Component component, Object[] parameters) {
		return createErrorMessage(resourceKey, component, null, parameters,
				null);
	}

	/**
	 * エラーメッセージ文字列を取得する文字列リソースモデルの作成。<br>
	 * 文字列リソースには、引数で指定されたパラメータに従って変数を埋め込むことができます。<br>
	 * また、文字列リソースと該当の文字列リソースが見つからない場合のデフォルト文字列リテラルを指定することが出来ます。<br>
	 * <br>
	 * 文字列リソースモデルは関連する文字列リソースファイルから、指定されたリソースキーに一致する文字列を取得します。<br>
	 * 検索順序は以下の通りです。<br>
	 * 1.コンポーネントのクラス名の完全パス + リソースキー<br>
	 * 2.コンポーネントのクラス名の完全パス + リソースキー（上記1のすぐ上位の親クラス）<br>
	 * 3.コンポーネントのクラス名を利用しない + リソースキー<br>
	 * <br>
	 * 
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @param model モデル
	 * @param parameters パラメータ
	 * @param defaultValue デフォルト文字列リテラル
	 * @return 文字列リソースもしくはデフォルト文字列を含む文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 */
	public static StringResourceModel createErrorMessage(String resourceKey,
			Component component, IModel<?> model, Object[] parameters,
			String defaultValue) {
		return createStringResourceModel(ERROR_MESSAGE_RESOURCE_PREFIX,
				resourceKey, component, model, parameters, defaultValue);
	}

	/**
	 * 文字列リソースもしくは情報メッセージもしくはエラーメッセージの文字列リソースモデルの作成。<br>
	 * 
	 * @param resourceKeyPrefix リソースキーの接頭辞
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @param model モデル
	 * @param parameters パラメータ
	 * @param defaultValue デフォルト文字列リテラル
	 * @return 文字列リソースもしくはデフォルト文字列を含む文字列リソースモデル（<b>この戻り値をstatic変数に保持しないでください</b>）
	 * @throws MissingResourceException 文字列リソースが見つからない場合。ただし、文字列リテラルが指定された場合はその文字列とし、この限りではありません。
	 */
	private static StringResourceModel createStringResourceModel(
			String resourceKeyPrefix, String resourceKey, Component component,
			IModel<?> model, Object[] parameters, String defaultValue) {
		// Up to three keys are tried in order. For prefix "v4.string", key "title" and component
		// class "a.v4.view.TopPage", they are "v4.string.view.TopPage.title", then the same with
		// the superclass name, then "v4.string.common.title".
		String key = null;
		StringResourceModel stringResourceModel = null;
		String value = null;
		MissingResourceException exception = null;

		// コンポーネントのクラス名の完全パス + リソースキーでの検索(1回目)
		key = createResourceKey(resourceKeyPrefix, resourceKey, component,
				false);
		stringResourceModel = new StringResourceModel(key, component, model,
				parameters, defaultValue);
		try {
			// getString forces the lookup now, so a missing key surfaces here instead of at render
			// time. When it returns any value, including a supplied default, the later lookups are
			// skipped.
			value = stringResourceModel.getString();
		} catch (MissingResourceException e) {
			exception = e;
		}

		// コンポーネントのクラス名の完全パス + リソースキーでの検索(2回目)
		// 1回目の検索キーのすぐ上位の親クラスが対象
		if ((component != null) && (value == null)) {
			key = createResourceKey(resourceKeyPrefix, resourceKey, component,
					true);
			stringResourceModel = new StringResourceModel(key, component, model,
					parameters, defaultValue);
			try {
				value = stringResourceModel.getString();
				// Cleared so that a value found here is returned instead of the first lookup's
				// failure.
				exception = null;
			} catch (MissingResourceException e) {
				exception = e;
			}
		}

		// コンポーネントのクラス名を利用しない + リソースキーでの検索(3回目)
		if ((component != null) && (value == null)) {
			// Only the key drops the class name; the component is still handed to the model for
			// Wicket's lookup and locale.
			key = createResourceKey(resourceKeyPrefix, resourceKey, null, false);
			stringResourceModel = new StringResourceModel(key, component, model,
					parameters, defaultValue);
			try {
				value = stringResourceModel.getString();
				exception = null;
			} catch (MissingResourceException e) {
				// This keeps the failure from the second lookup. With a component the rethrown
				// exception is the second one; without a component it is the first.
				if (exception == null) {
					exception = e;
				}
			}
		}

		if (exception != null) {
			// 文字列リソースが見つからなかった場合
			throw exception;
		}

		// Only a model whose lookup produced a value gets here. It is evaluated again later, so it
		// must not be kept in a static field, or one session's locale would leak into others.
		return stringResourceModel;
	}

	/**
	 * リソースキーの作成。<br>
	 * 
	 * @param resourceKeyPrefix リソースキーの接頭辞
	 * @param resourceKey リソースキー
	 * @param component コンポーネント（未指定可）
	 * @param superComponent クラス名を親クラスにするかどうか
	 * @return リソースキー
	 */
	private static String createResourceKey(String resourceKeyPrefix,
			String resourceKey, Component component, boolean superComponent) {
		// コンポーネントからクラス名を取得
		String keyword;
		if (component == null) {
			keyword = RESOURCE_COMMON_KEYWORD;
		} else {
			String className;
			if (superComponent) {
				// The superclass of the runtime class. For an anonymous subclass such as
				// "a.v4.view.TopPage$1", this is the named class "TopPage", so step two finds keys
				// written for it.
				className = component.getClass().getSuperclass().getName();
			} else {
				className = component.getClass().getName();
			}
			// Keeps everything after the first ".v4.": "a.b.v4.view.TopPage" gives "view.TopPage".
			// Without ".v4." indexOf returns -1 and the substring starts at index 3.
			keyword = className.substring(className.indexOf(PACKAGE_KEYWORD)
					+ PACKAGE_KEYWORD.length());
		}

		// Example: "v4.message.error", "view.TopPage" and "required" join to
		// "v4.message.error.view.TopPage.required".
		return resourceKeyPrefix + "." + keyword + "." + resourceKey;
	}
}
