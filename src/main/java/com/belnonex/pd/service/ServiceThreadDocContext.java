/*
 * Gives each service thread a DocContext and option properties read from the Hashtable attached to
 * the thread, runs the subclass's executeMainFunction, and then releases those resources.
 * excecuteMain reads three keys: the context, an option string parsed into UtlProperty, and the
 * multi-run flag. It stores them in fields that subclasses read through the getters during
 * executeMainFunction. After the subclass returns or fails, the options are dropped, the simple
 * cache is emptied, and the data source and context are closed. Because of this order, a subclass
 * service is destroyed before its context closes.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.cache.CacheManagerSimple;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h1>サービス・スレッドをDocContextの利用を意識して実装するための抽象クラスです。</h1>
 * <p>
 * Hashtableでコンテキストとオプションを受けとり、
 * メイン処理の前後でコンテキスト及びオプションのクローズ処理をこのクラス内で行います。<br>
 * 派生クラスを実装する場合は、executeMainFunctionメソッドをオーバーライドして実装します。<br>
 * コンテキストのオープン/クローズと設定はこのクラスで行っているので、<br>
 * executeMainFunctionの実装はサービス処理にのみに限定しています。<br>
 * </p>
 */
public abstract class ServiceThreadDocContext extends ServiceThread {

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadDocContext.class);

	/**
	 * コンテキストキー文字列
	 */
	public static final String NAME_CONTEXT = "context";
	/**
	 * オプションキー文字列
	 */
	public static final String NAME_OPTION = "option";
	/**
	 * 多重起動監視必須判定キー文字列
	 */
	public static final String NAME_NEED_CHECK_MULTI = "ncmulti";

	/**
	 * コンテキスト
	 */
	private DocContext context = null;
	/**
	 * オプションプロパティ
	 */
	private UtlProperty optionProperty = null;
	/**
	 * 多重起動監視必須フラグ
	 */
	private boolean isNeedCheckMultiExetute = false;

	@SuppressWarnings("unchecked")
	@Override
	public final void excecuteMain() {
		super.excecuteMain();
		try {
			// The thread's object must be a Hashtable keyed by the NAME_ constants. Any other type
			// fails this cast and lands in the catch below without running the subclass.
			Hashtable<String, Object> hash = (Hashtable<String, Object>)getObject();
			//コンテキスト取得
			context = (DocContext)hash.get(NAME_CONTEXT);
			//オプションプロパティ取得
			if (hash.containsKey(NAME_OPTION)) {
				String optionString = (String)hash.get(NAME_OPTION);
				// An absent, null or empty option string leaves optionProperty null, so
				// getOptionProperty() can return null to subclasses.
				if ((optionString != null) && (optionString.length() > 0)) {
					//既存プロパティのクリア
					if (optionProperty != null) {
						// Releases any earlier property set before a new one is loaded into the
						// field.
						optionProperty.clear();
						optionProperty = null;
					}
					//オプションパラメータをUtlProperty形式に変換し変数に設定
					optionProperty = new UtlProperty();
					optionProperty.load(optionString);
				}
			}
			//判定フラグ取得
			if (hash.containsKey(NAME_NEED_CHECK_MULTI)) {
				// The stored value must be a non-null Boolean, because null fails on unboxing. A
				// missing key leaves the flag at its previous value, which is false on the first
				// run, since the finally block never resets it.
				isNeedCheckMultiExetute = (Boolean)hash.get(NAME_NEED_CHECK_MULTI);
			}
			//サブクラスのメイン処理を実行
			context.getSysLog().debugWrite(new StringBuilder(String.valueOf(getName())).append(" execute main start").toString());
			// If the Hashtable held no context, the log call above throws first and this subclass
			// hook is never reached.
			executeMainFunction();
		} catch (Exception e) {
			// Errors reaching here are written to standard output with the thread name, not to the
			// logger.
			System.out.println(new StringBuilder(String.valueOf(getName())).append(" error ").toString());
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			//オプションプロパティの削除
			if (optionProperty != null) {
				// The options are dropped first, then cached entries are removed, then the data
				// source is closed before the context itself.
				optionProperty.clear();
				optionProperty = null;
			}
			//コンテキストのクローズ処理
			if (context != null) {
				//キャッシュのクリア
				CacheManagerSimple cacheManagerSimple = context.getCacheManagerSimple();
				if (cacheManagerSimple != null) {
					cacheManagerSimple.removeAll();
				}
				//データソースのクローズ
				try {
					if (context.getDataSource() != null) {
						context.getDataSource().close();
					}
					//コンテキストのクローズ
					context.close();
				} catch (Exception e) {
					// A failure closing the data source skips context.close(), but it is only
					// logged, so excecuteMain still returns normally.
					LOGGER.error("error context.close", e);
				}
			}
		}
	}

	/**
	 * サービスのメイン処理です。<br>
	 * <p>
	 * メイン処理をサブクラスで実装します。その前後のリソースの確保、開放処理については
	 * 透過的に実行されます。<br>
	 * スレッド開始時にHashtableでコンテキストを得られればエラーが発生することはないので、
	 * チェック例外をこのメソッドでキャッチする必要はありません。<br>
	 * </p>
	 * @throws Exception 検出されたすべての例外
	 */
	public void executeMainFunction() throws Exception {
		// 空実装
	}

	/**
	 * サービスで使用しているコンテキスト情報を返します。
	 * @return コンテキスト情報
	 */
	public final DocContext getContext() {
		// Null until excecuteMain reads the Hashtable. After a run the context has been closed,
		// but the reference is kept.
		return context;
	}

	/**
	 * サービスのオプションパラメータ情報を取得します。
	 * @return オプションパラメータ情報
	 */
	public final UtlProperty getOptionProperty() {
		// Null when no non-empty option string was supplied, and again once the run's finally
		// block has cleared it.
		return optionProperty;
	}

	/**
	 * 多重起動監視処理が必須かどうかを返します。
	 * @return 多重起動監視処理が必須ならばtrue
	 */
	public final boolean isNeedCheckMultiExetute() {
		// Set from the NAME_NEED_CHECK_MULTI entry and kept across runs of the same thread object.
		return isNeedCheckMultiExetute;
	}
}
