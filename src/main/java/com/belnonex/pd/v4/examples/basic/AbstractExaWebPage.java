package com.belnonex.pd.v4.examples.basic;

import com.belnonex.pd.v4.examples.ExaMenuWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.RestartResponseException;
import org.apache.wicket.model.IModel;

/**
 * <pre style="font-family:'우탕', Gulim, '굴림', Dotum, '돋움';">
 * Documal V4 で使用されるからの Web ページの抽象クラス
 * </pre>
 * 
 * @param <T> 모델 오브젝트
 */
public abstract class AbstractExaWebPage<T> extends ExtAbstractWebPage<T> {

	/**
	 * コンストラクタ<br>
	 * 適切な初期化の追え、getDefaultModel()の呼び出しによって決まるデフォルトモデルとともにインボケーションが続きます。
	 */
	public AbstractExaWebPage() {
		super();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argObj Webページに含まれるモデルオブジェクト <br>
	 *            既定のモデルが必要がない場合は null でもよい。
	 */
	public AbstractExaWebPage(IModel<T> argObj) {
		super(argObj);
	}

	@Override
	protected final RestartResponseException getDefaultRestartResponseException() {
		// A subclass picks another destination by throwing RestartResponseException from the hook;
		// it is caught and returned, not propagated.
		try {
			this.getDefaultRestartResponseExceptionImpl();
		} catch (RestartResponseException e) {
			return e;
		}

		// The hook returned normally, as the default no-op does, so restart falls back to the menu
		// page.
		return new RestartResponseException(ExaMenuWebPage.class);
	}

	/**
	 * Webページを最初からやり直すための例外をするためのメソッド<br>
	 * 例外が起きた種類によって違う入れ違いページに進むには、このメソッドをオーバーライドします。<br>
	 * 該当部屋でこのメソッドが実行された後、 getDefaultRestartResponseException()が呼出されて非同期
	 * 明らかな例外スローします。<br>
	 * このメソッド中に格別指定しなければ Menu Webページへ飛んで行きます。
	 */
	protected void getDefaultRestartResponseExceptionImpl() {
		// 格別指定しなければ Menu Webページへ飛んで行きます。
	}
}
