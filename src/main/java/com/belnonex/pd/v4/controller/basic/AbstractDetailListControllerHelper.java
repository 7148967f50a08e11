package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.model.key.IKey;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * 画面上で1リクエスト(1リクエスト中で複数の装置を跨ることが有る)
 * 中で複数の詳細オブジェクトのセットの生成・編集・登録を行う、
 * コントローラで定義されたオペレーションの呼び出し支援クラスです。
 * 具体的にコントローラの使用方法は、AbstractDetailControllerの使用方法をご確認下さい。
 *
 * @param <T> ビーンの型(AbstractBean<?>から派生)
 * @param <K> 編集対象のオブジェクトを一意に特定するキークラスの型(IKey)
 * @param <C> デタイルリストコントローラの型
 */
public abstract class AbstractDetailListControllerHelper<
	T extends AbstractBean<?>,
	K extends IKey,
	C extends AbstractDetailListController<T,K,?,?>
>
implements IClusterable {
	/**
	 * コントローラオブジェクトを生成します。
	 * 
	 * @return 生成したコントローラ
	 */
	protected abstract C createDetailListController();

	/**
	 * 編集対象のオブジェクトを作成したい場合に呼び出します。
	 * @return 編集対象のオブジェクト
	 * @throws DocumalException 作成に失敗した場合の例外
	 */
	public final T create() throws DocumalException {
		// Each call gets its own controller, which is destroyed in finally even when the call
		// throws.
		C controller = this.createDetailListController();
		try {
			return controller.create();
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
	
	/**
	 * 編集対象のオブジェクトを作成したい場合に呼び出します。
	 * @param count 集合数
	 * @return 編集対象のオブジェクトの集合
	 * @throws DocumalException 作成に失敗した場合の例外
	 */
	public final List<T> create(int count) throws DocumalException {
		// The beans in the returned list share one log memo created by the controller.
		C controller = this.createDetailListController();
		try {
			return controller.create(count);
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
	
	/**
	 * 編集対象のオブジェクトの集合を読み込みたい場合に呼び出します。
	 * @param key キー
	 * @return 編集対象のオブジェクトの集合
	 * @throws DocumalException 読み込みに失敗した場合の例外
	 */
	public final List<T> create(final K key) throws DocumalException {
		// The list size comes from the service for this key. Any later insert uses the first
		// bean's memo.
		C controller = this.createDetailListController();
		try {
			return controller.create(key);
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
	
	/**
	 * 編集対象のオブジェクトの集合が挿入可能かチェックしたい場合に呼び出します。
	 * @param beanList 挿入対象のビーンの集合
	 * @throws DocumalException チェックNGの場合
	 */
	public final void checkForInsert(final List<T> beanList) throws DocumalException {
		// A fresh controller checks the list. Messages are passed on before destroy runs.
		C controller = this.createDetailListController();
		try {
			controller.checkForInsert(beanList);
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
	
	/**
	 * 編集対象のオブジェクトの集合を挿入したい場合に呼び出します。
	 * @param beanList 挿入対象のビーンの集合
	 * @return 挿入が成功したかどうかを返します。
	 * @throws DocumalException 挿入に失敗した場合
	 */
	public final boolean insert(final List<T> beanList) throws DocumalException {
		// The insert runs in its own transaction on a fresh controller, which is destroyed
		// afterwards.
		C controller = this.createDetailListController();
		try {
			return controller.insert(beanList);
		} finally {
			//コントローラの破棄
			controller.destroy();
		}
	}
}
