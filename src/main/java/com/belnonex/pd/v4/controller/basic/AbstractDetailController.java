package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面上で1リクエスト(1リクエスト中で複数の装置を跨ることが有る)
 * 中でオブジェクトのライフサイクル(生成、確定)が完結する時のデータ変更ビーン用のコントローラです。
 * このコントローラの使用例としては、オブジェクトのコピーを行い、編集パネルを開いて、編集し、登録ボタンを
 * 押して登録を行う編集系のコントローラで使用されます。
 * 基本的なオブジェクトのライフサイクルは、create → checkForInsert → insert + checkForUpdate → update です。
 * <p>
 * 装置を跨らない場合に限り、既存のオブジェクトを編集する場合は createしないで、insert、updateを呼び出すことも
 * 出来ます。
 * <p>
 * 各公開メソッドは、サービスの呼び出し後に必ずtransferMessages()で
 * コントローラのメッセージをドキュメントコンテキストのメッセージリストへ転送します。
 *   
 * 使用方法)
 * 1.AbstractDetailControllerHelper（デタイルコントローラの呼び出しの支援クラス）を継承し、
 *   createDetailController()でコントローラを生成します。
 *   ヘルパは呼び出し毎にコントローラを生成し、コントローラの
 *   プロシージャ呼び出しを行い、コントローラの破棄を実施します。
 * 2.AbstractDetailController（デタイルコントローラ）のクラスを継承
 * 3.以下を実装します。
 *		protected abstract S getSvc();
 *		public abstract T createDetailBean(ST svcBean);
 *		public abstract ST createSvcBean(T bean);
 * 4.呼び出し側のクラスでは、作成したコントローラヘルパのオブジェクトを生成し、
 *   該当のメソッドの呼び出すだけになります。
 *   
 * 注意）
 *   デタイルコントローラには、クライアント側から呼び出し可能な公開(public)メソッドしか
 *   定義しないで下さい。こうすることでクライアント側の呼び出しがシンプルになります。
 * 
 * @param <T> ビーンの型(AbstractBean<?>から派生)
 * @param <P> createメソッドの引数の型
 * @param <K> 編集対象のオブジェクトを一意に特定するキークラスの型(IKey)
 * @param <S> サービスの型(SvcAbstractDetailV4<ST,P,K>から派生)
 * @param <ST> T型のビーンのサービスが要求するビーンの型(SvcIBeanV4)
 */
public abstract class AbstractDetailController<
	T extends AbstractBean<?>,
	P extends Object,
	K extends IKey,
	S extends SvcAbstractDetailV4<ST,P,K>,
	ST extends SvcIBeanV4
>
extends AbstractBeanController<S>
{
	/** ロガー */
	private static final Logger LOGGER  = LoggerFactory.getLogger(AbstractDetailController.class);
	
	/**
	 * コンストラクタです。
	 * 
	 */
	public AbstractDetailController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}
	
	/**
	 * サービス(内部クラスのインスタンスのメソッドを呼び出す)を取得します。
	 * 
	 * @see #getDocContext()
	 */
	@Override
	protected abstract S getSvc();
	
	/**
	 * サービスが取得したオブジェクトからコントローラが使用しているビーンを生成します。
	 * @param svcBean ビーン
	 * @return ビーン
	 */
	public abstract T createDetailBean(ST svcBean);
	
	/**
	 * コントローラの使用しているビーンからサービスが使用しているオブジェクトを生成します。
	 * @param bean ビーン
	 * @return ビーン
	 */
	public abstract ST createSvcBean(T bean);
	
	/**
	 * 編集対象のオブジェクトを作成します。 
	 * @param param 作成パラメータ
	 * @return 作成済みのオブジェクト
	 * @throws DocumalException 作成に失敗した場合の例外
	 */
	public final T create(final P param) throws DocumalException {
		// transferMessages runs in finally, so service messages reach the document context even
		// when creation throws. The log memo is set only after the service has been closed.
		try {
			T bean = this.createImpl(param);
			//操作ログ用メモの設定
			ReasonUtility.setLogMemo(bean,this);
			return bean;
		} finally {
			//コントローラのメッセージをドキュメントコンテキストのメッセージリストへ転送します。
			this.transferMessages();
		}
	}
	/**
	 * openService is called before the try, so closeService runs only once opening has succeeded.
	 */
	private T createImpl(final P param) throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			return this.createDetailBean(this.getSvc().create(param));
		} catch (DocumalException de) {
			throw de;
		} catch (Exception ex) {
			throw ExceptionConverter.toDocumalException(ex);
		} finally {
			//サービスクローズ
			this.closeService();
		}
	}
	
	/**
	 * 編集対象のオブジェクトを作成します。 
	 * @param key キーオブジェクト
	 * @return 作成済みのオブジェクト
	 * @throws DocumalException 作成に失敗した場合の例外
	 */
	public final T create(final K key) throws DocumalException {
		try {
			T bean = this.createImpl(key);
			//操作ログ用メモの設定
			ReasonUtility.setLogMemo(bean,this);
			return bean;
		} finally {
			//コントローラのメッセージをドキュメントコンテキストのメッセージリストへ転送します。
			this.transferMessages();
		}
	}
	/**
	 * Same open, convert and close pattern as create(P). Here the service builds the object from
	 * an existing key.
	 */
	private T createImpl(final K key) throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			return this.createDetailBean(this.getSvc().create(key));
		} catch (DocumalException de) {
			throw de;
		} catch (Exception ex) {
			throw ExceptionConverter.toDocumalException(ex);
		} finally {
			//サービスクローズ
			this.closeService();
		}
	}
	
	/**
	 * 指定したオブジェクトが挿入可能かチェックします。
	 * @param bean 挿入するオブジェクトのビーン
	 * @throws DocumalException チェックNGの場合の例外
	 */
	public final void checkForInsert(final T bean) throws DocumalException {
		try {
			this.checkForInsertImpl(bean);
		} finally {
			this.transferMessages();
		}
	}
	private void checkForInsertImpl(final T bean) throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			// The controller bean is converted to a service bean on every call. The service
			// therefore never sees the controller bean itself.
			this.getSvc().checkForInsert(this.createSvcBean(bean));
		} catch (DocumalException de) {
			throw de;
		} catch (Exception ex) {
			throw ExceptionConverter.toDocumalException(ex);
		} finally {
			//サービスクローズ
			this.closeService();
		}
	}
	
	/**
	 * 指定したオブジェクトを挿入します。
	 * @param bean 挿入するオブジェクトのビーン
	 * @return true : OKの場合、
	 * 　　　 false: サービスが失敗を返した場合
	 * @throws DocumalException 挿入に失敗した場合の例外
	 */
	public final boolean insert(final T bean) throws DocumalException {
		try {
			return this.insertImpl(bean);
		} finally {
			//コントローラのメッセージをドキュメントコンテキストのメッセージリストへ転送します。
			this.transferMessages();
		}
	}
	private boolean insertImpl(final T bean) throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			// The result stays true unless the service returns false. A false result is reported
			// to the caller and does not trigger a rollback.
			boolean ret = true;
			//トランザクション開始
			this.beginTransaction();
			// The log memo is read from the bean, where create() stored it. The memo therefore
			// travels with the bean between separate controller instances.
			if (this.getSvc().insert(
				this.createSvcBean(bean),
				ReasonUtility.getLogMemo(bean))
			) {
				//正常終了の場合、コミット
			} else {
				//サービスが失敗を返した場合
				ret = false;
			}
			//トランザクションコミット
			this.commitTransaction();
			return ret;
		} catch (DocumalException de) {
			//ロールバック
			this.rollbackTransaction();
			throw de;
		} catch (Exception ex) {
			//ロールバック
			this.rollbackTransaction();
			throw ExceptionConverter.toDocumalException(ex);
		} finally {
			//サービスクローズ
			this.closeService();
		}
	}
	
	/**
	 * 指定したオブジェクトが更新可能かチェックします。
	 * @param bean 更新するオブジェクトのビーン
	 * @throws DocumalException チェックNGの場合の例外
	 */
	public final void checkForUpdate(final T bean) throws DocumalException {
		try {
			this.checkForUpdateImpl(bean);
		} finally {
			this.transferMessages();
		}
	}
	private void checkForUpdateImpl(final T bean) throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			this.getSvc().checkForUpdate(this.createSvcBean(bean));
		} catch (DocumalException de) {
			throw de;
		} catch (Exception ex) {
			throw ExceptionConverter.toDocumalException(ex);
		} finally {
			//サービスクローズ
			this.closeService();
		}
	}
	
	/**
	 * 既存オブジェクトの更新を実施します。
	 * @param bean 更新するオブジェクトのビーン
	 * @return true : OKの場合、
	 * 　　　 false: サービスが失敗を返した場合
	 * @throws DocumalException 更新に失敗した場合の例外
	 */
	public final boolean update(final T bean) throws DocumalException {
		try {
			return this.updateImpl(bean);
		} finally {
			//コントローラのメッセージをドキュメントコンテキストのメッセージリストへ転送します。
			this.transferMessages();
		}
	}
	/**
	 * Same transaction rules as insertImpl: false commits, an exception rolls back, and the
	 * service is always closed last.
	 */
	private boolean updateImpl(final T bean) throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			boolean ret = true;
			//トランザクション開始
			this.beginTransaction();
			if (this.getSvc().update(
				this.createSvcBean(bean),
				ReasonUtility.getLogMemo(bean))
			) {
				//正常終了の場合、コミット
			} else {
				//サービスが失敗を返した場合
				ret = false;
			}
			//トランザクションコミット
			this.commitTransaction();
			return ret;
		} catch (DocumalException de) {
			//ロールバック
			this.rollbackTransaction();
			throw de;
		} catch (Exception ex) {
			//ロールバック
			this.rollbackTransaction();
			throw ExceptionConverter.toDocumalException(ex);
		} finally {
			//サービスクローズ
			this.closeService();
		}
	}
	
}
