/*
 * Runs the create, check and insert operations for a set of detail objects through the service
 * from getSvc(), converting service beans to controller beans with createDetailBean and back with
 * createSvcBean. Each public method calls a private *Impl that opens the service, calls it, and
 * closes it in a finally block. The public method then transfers the controller messages in its
 * own finally block, so messages are moved on both success and failure. Exceptions other than
 * DocumalException are converted by ExceptionConverter. Only insert runs inside a transaction.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.model.key.IKey;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面上で1リクエスト(1リクエスト中で複数の装置を跨ることが有る)
 * 中で複数の詳細オブジェクトのセットの生成・編集・登録を行うコントローラの抽象クラスです。
 * このコントローラの使用例としては、ユーザ編集画面でグループのチェックボックスを
 * 選択する形式で、ユーザの属するグループの設定を行う場合に使用します。
 * 具体的にコントローラの使用方法は、AbstractDetailControllerの使用方法をご確認下さい。
 *
 * @param <T> ビーンの型(AbstractBean<?>から派生)
 * @param <K> 編集対象のオブジェクトを一意に特定するキークラスの型(IKey)
 * @param <S> サービスの型(SvcAbstractDetailListV4<ST,K>から派生)
 * @param <ST> T型のビーンのサービスが要求するビーンの型(SvcIBeanV4)
 */
public abstract class AbstractDetailListController<
	T extends AbstractBean<?>,
	K extends IKey,
	S extends SvcAbstractDetailListV4<ST,K>,
	ST extends SvcIBeanV4
>
extends AbstractBeanController<S>
{
	/** ロガー */
	private static final Logger LOGGER  = LoggerFactory.getLogger(AbstractDetailListController.class);
	
	/**
	 * コンストラクタです。
	 * 
	 */
	public AbstractDetailListController() {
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
	 * サービスが取得したオブジェクトのリストからコントローラが使用しているビーンのリストを生成します。
	 * @param svcList サービスが取得したオブジェクトのリスト
	 * @return コントローラが使用しているビーンのリスト
	 */
	public final List<T> createDetailBeanList(List<ST> svcList) {
		// The result holds one bean per element, in the input order, so an empty input gives an
		// empty list.
		ArrayList<T> list = new ArrayList<T>(svcList.size());
		for (int i=0; i<svcList.size(); i++) {
			list.add(this.createDetailBean(svcList.get(i)));
		}
		return list;
	}
	
	/**
	 * サービスが取得したオブジェクトからコントローラが使用しているビーンを生成します。
	 * @param svcBean ビーン
	 * @return ビーン
	 */
	protected abstract T createDetailBean(ST svcBean);
	
	/**
	 * コントローラの使用しているビーンのリストからサービスが使用しているオブジェクトのリストを生成します。
	 * @param beanList コントローラが使用しているビーンのリスト
	 * @return サービスが使用しているオブジェクトのリスト
	 */
	public final List<ST> createSvcBeanList(List<T> beanList) {
		// Both checkForInsert and insert pass their whole bean list through here before calling
		// the service, so any failure in createSvcBean stops the call before the service sees the
		// list.
		ArrayList<ST> list = new ArrayList<ST>(beanList.size());
		for (int i=0; i<beanList.size(); i++) {
			list.add(this.createSvcBean(beanList.get(i)));
		}
		return list;
	}
	
	/**
	 * コントローラの使用しているビーンからサービスが使用しているオブジェクトを生成します。
	 * @param bean ビーン
	 * @return ビーン
	 */
	protected abstract ST createSvcBean(T bean);
	
	/**
	 * 編集対象のオブジェクトを作成したい場合に呼び出します。
	 */
	public final T create()  throws DocumalException {
		try {
			return this.createImpl();
		} finally {
			//コントローラのメッセージをドキュメントコンテキストのメッセージリストへ転送します。
			this.transferMessages();
		}
	}
	/**
	 * openService is called before the try block, so closeService runs only once openService has
	 * returned normally.
	 */
	private T createImpl() throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			T bean = this.createDetailBean(this.getSvc().create());
			//操作ログ用メモの設定
			ReasonUtility.setLogMemo(bean,this);
			return bean;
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
	 * 編集対象のオブジェクトの集合を作成したい場合に呼び出します。
	 * @param count 集合数
	 * @return 編集対象オブジェクトの集合
	 */
	public final List<T> create(int count)  throws DocumalException {
		try {
			// One memo is built for each call and shared by every bean in the returned set.
			// insertImpl later reads the memo from the first bean only.
			ValueString logMemo = ReasonUtility.createLogMemo(this);
			return this.createImpl(count,logMemo);
		} finally {
			this.transferMessages();
		}
	}
	private List<T> createImpl(int count, ValueString logMemo) throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			// count is also the initial capacity. With 3, the service's create() runs three times
			// and three beans come back. With 0, the service is never called and the list is
			// empty. A negative count fails in the ArrayList constructor, and the Exception branch
			// converts that failure.
			ArrayList<T> beanList = new ArrayList<T>(count);
			for (int i=0; i<count; i++) {
				T bean = this.createDetailBean(this.getSvc().create());
				ReasonUtility.setLogMemo(bean,logMemo);
				beanList.add(bean);
			}
			return beanList;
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
	 * 編集対象のオブジェクトの集合を作成したい場合に呼び出します。
	 * @param key キー
	 * @return 編集対象オブジェクトの集合
	 */
	public final List<T> create(K key)  throws DocumalException {
		try {
			ValueString logMemo = ReasonUtility.createLogMemo(this);
			return this.createImpl(key,logMemo);
		} finally {
			//コントローラのメッセージをドキュメントコンテキストのメッセージリストへ転送します。
			this.transferMessages();
		}
	}
	private List<T> createImpl(K key, ValueString logMemo) throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			// The service decides how many beans come back for the key, and their order is kept.
			List<ST> svcBeanList = this.getSvc().create(key);
			ArrayList<T> beanList = new ArrayList<T>(svcBeanList.size());
			for (int i=0; i<svcBeanList.size(); i++) {
				T bean = this.createDetailBean(svcBeanList.get(i));
				ReasonUtility.setLogMemo(bean,logMemo);
				beanList.add(bean);
			}
			return beanList;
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
	 * 指定した編集対象のオブジェクトの集合が挿入可能かチェックしたい場合に呼び出します。
	 * @param beanList 挿入対象のビーン集合
	 * @throws DocumalException チェックNGの場合
	 */
	public final void checkForInsert(List<T> beanList) throws DocumalException {
		try {
			this.checkForInsertImpl(beanList);
		} finally {
			this.transferMessages();
		}
	}
	private void checkForInsertImpl(List<T> beanList) throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			// The check gets the whole converted list in one call, not one bean at a time.
			this.getSvc().checkForInsert(this.createSvcBeanList(beanList));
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
	 * 指定した編集対象のオブジェクトの集合を挿入したい場合に呼び出します。
	 * @param beanList 挿入対象のビーン集合
	 * @return 挿入成功したかどうかを表す。
	 * @throws DocumalException 挿入できなかった場合
	 */
	public final boolean insert(List<T> beanList) throws DocumalException {
		try {
			return this.insertImpl(beanList);
		} finally {
			//コントローラのメッセージをドキュメントコンテキストのメッセージリストへ転送します。
			this.transferMessages();
		}
	}
	private boolean insertImpl(List<T> beanList) throws DocumalException {
		//サービスオープン
		this.openService();
		try {
			boolean ret = true;
			//トランザクション開始
			this.beginTransaction();
			// For an empty list a null memo reaches the service. Otherwise only element 0's memo
			// is used, which matches lists built by create(int) or create(K), where every bean got
			// the same memo.
			DocValueString logMemo = null;
			if (beanList.size()!=0) {
				logMemo = ReasonUtility.getLogMemo(beanList.get(0));
			}
			// A false result from the service still leads to a commit, and only the return value
			// reports it. Rollback happens only when an exception is thrown.
			if (this.getSvc().insert(
				this.createSvcBeanList(beanList),
				logMemo)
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
			// The rollback runs before the converted exception is thrown, and closeService still
			// follows in the finally block.
			throw ExceptionConverter.toDocumalException(ex);
		} finally {
			//サービスクローズ
			this.closeService();
		}
	}
}
