package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.model.key.IKey;

import org.apache.wicket.IClusterable;

/**
 * オブジェクトのライフサイクルが完結するデタイルコントローラの呼び出し支援クラスです。
 * 画面から1回毎のデタイルコントローラの呼び出しを保証するためのヘルパクラスです。
 * <p>
 * 呼び出し例：
 * <pre>
 * public class MUserDetailControllerHelper extends AbstractDetailControllerHelper<MUserBean, MUserParam, KMUser, MUserDetailController> {
 *   {@literal @Override}
 *   protected MUserDetailController createDetailController() {
 *     return new MUserDetailController();
 *   }
 * }
 * </pre>
 *
 * @param <T> ビーンの型(AbstractBean<?>から派生)
 * @param <P> createメソッドの引数の型
 * @param <K> 編集対象のオブジェクトを一意に特定するキークラスの型(IKey)
 * @param <C> デタイルコントローラの型
 */
public abstract class AbstractDetailControllerHelper<
	T extends AbstractBean<?>,
	P extends Object,
	K extends IKey,
	C extends AbstractDetailController<T,P,K,?,?>
>
implements IClusterable {
	/**
	 * コントローラオブジェクトを生成します。
	 * 
	 * @return 生成したコントローラ
	 */
	protected abstract C createDetailController();

	/**
	 * 編集対象のオブジェクトを作成したい場合に呼び出します。
	 * @param param 作成パラメータ
	 * @return 編集対象のオブジェクト
	 * @throws DocumalException 作成に失敗した場合の例外
	 */
	public final T create(final P param) throws DocumalException {
		// A new controller is created for each call and destroyed in finally, even when the call
		// throws. No controller state is carried from one call to the next.
		C controller = this.createDetailController();
		try {
			return controller.create(param);
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
	/**
	 * 編集対象のオブジェクトを読み込みたい場合に呼び出します。
	 * @param key キー
	 * @return 編集対象のオブジェクト
	 * @throws DocumalException 読み込みに失敗した場合の例外
	 */
	public final T create(final K key) throws DocumalException {
		// This reads an existing object by key. The bean returned carries the log memo used later
		// by insert or update.
		C controller = this.createDetailController();
		try {
			return controller.create(key);
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
	
	/**
	 * 編集対象のオブジェクトが挿入可能かチェックしたい場合に呼び出します。
	 * @param bean 挿入対象のビーン
	 * @throws DocumalException チェックNGの場合
	 */
	public final void checkForInsert(final T bean) throws DocumalException {
		C controller = this.createDetailController();
		try {
			controller.checkForInsert(bean);
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
	
	/**
	 * 編集対象のオブジェクトを挿入したい場合に呼び出します。
	 * @param bean 挿入対象のビーン
	 * @return 挿入が成功したかどうかを返します。
	 * @throws DocumalException 挿入に失敗した場合
	 */
	public final boolean insert(final T bean) throws DocumalException {
		// insert runs on a different controller from the one that created the bean. It relies on
		// the log memo stored in the bean.
		C controller = this.createDetailController();
		try {
			return controller.insert(bean);
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
	
	/**
	 * 編集対象のオブジェクトが更新可能かチェックしたい場合に呼び出します。
	 * @param bean 更新前のビーン
	 * @throws DocumalException チェックNGの場合
	 */
	public final void checkForUpdate(final T bean) throws DocumalException {
		C controller = this.createDetailController();
		try {
			controller.checkForUpdate(bean);
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
	
	/**
	 * 編集対象のオブジェクトを更新したい場合に呼び出します。
	 * @param bean 更新前のビーン、呼び出し後のビーンは
	 * サービス処理により更新されるので、さらに再利用するためには
	 * ビーンを再読み込みしてください。
	 * @return 更新が成功したかを表す。
	 * @throws DocumalException 更新に失敗した場合
	 */
	public final boolean update(final T bean) throws DocumalException {
		// The service changes the passed bean. Reload it before using it again rather than reusing
		// this instance.
		C controller = this.createDetailController();
		try {
			return controller.update(bean);
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
}
