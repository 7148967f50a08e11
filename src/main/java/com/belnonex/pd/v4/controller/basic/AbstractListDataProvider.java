/*
 * Serves list beans to a Wicket table. Reads, counts, output and edits go to a list controller
 * that getListController creates lazily and caches. detach destroys the cached controller and
 * clears the field, so the next access builds a fresh one. Every mutating operation and download
 * calls detach after delegating, which makes the next read query again. The full-text search text
 * is read and written through the SearchArgs held in this provider, while getSortState returns the
 * controller's own search args.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.value.IItems;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortState;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ビーンをGUI上で扱うためのデータ提供用のプロバイダの抽象クラスです。
 * 画面毎に検索条件を設定する型付けされたパラメータの型を要求します(当クラスの上部に記載されたP)。
 * <p>
 * ソート、検索に対応したデータプロバイダのクラスです。
 * 検索パラメータはコンストラクタの引数で提供します。
 * <p>
 * 呼び出し例：
 * <pre>{@code
 * public class MTest18DataProvider extends AbstractListDataProvider<MTest18Bean,MTest18SearchParam,MTest18Controller> {
 *   @Override
 *   protected MTest18Controller createListController() {
 *     return new MTest18Controller();
 *   }
 * }
 * }</pre>
 * 
 * @param <T> Beanクラス
 * @param <C> コントローラクラス
 * @param <P> パラメータ
 */
public abstract class AbstractListDataProvider<
	T extends AbstractBean<T>,
	P extends Object,
	C extends AbstractListController<T,P,?,?>
>
implements ISortableListDataProvider<T>,ISearchable,IDownloadable,ICopiable<T>,IDeletable<T> {
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractListDataProvider.class);
	
	//フィールド
	/** コントローラ */
	private C listController = null;
	/** 検索パラメータ */
	private SearchArgs searchArgs = null;

	//コンストラクタ
	/**
	 * コンストラクタです。
	 *
	 * @param argSearchArgs 検索パラメータ
	 */
	public AbstractListDataProvider(final SearchArgs argSearchArgs) {
		// The reference is stored as given, not copied. getSearchText and setSearchText
		// dereference it, so a null here makes them throw.
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.searchArgs = argSearchArgs;
	}
	
	/**
	 * 全文検索を含むSearchArgsを取得します。
	 * 
	 * @return SearchArgs
	 */
	public final SearchArgs getSearchArgs() {
		return searchArgs;
	}
	
	/**
	 * 全文検索を含むSearchArgsを設定します。
	 * 
	 * @param argSearchArgs SearchArgs
	 */
	public final void setSearchArgs(final SearchArgs argSearchArgs) {
		this.searchArgs = argSearchArgs;
	}
	
	/**
	 * 表示に使用するフィールドアイテムの集合を作成します。
	 */
	public final IItems createItems() {
		return this.getListController().createItems();
	}
	
	/**
	 * リストコントローラの生成を行います。
	 * リストコントローラが生成済みの場合、生成済みのリストコントローラを
	 * 応答値として返します。
	 */
	protected final C getListController() {
		// The controller is created at most once between detach calls, and later calls reuse it.
		if (this.listController == null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("ListController create.");
			}
			this.listController = this.createListController();
		}
		return this.listController;
	}
	protected abstract C createListController();
	
	/**
	 * 指定範囲のビーンのイテレータを取得します。
	 * 
	 * @see ISortableListDataProvider#iterator(int, int)
	 */
	public final Iterator<T> iterator(final int first, final int count) {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Iterator.");
		}
		return this.getListController().iterator(first,count);
	}
	
	/**
	 * デタッチモデル用のwicketのIModelを読み込みます。
	 * 
	 * @param bean ユーザービーン
	 * @return IModel
	 * @see ISortableListDataProvider#model(Object)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final IModel<T> model(final T bean) {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Model.");
		}
		// The raw Model and the warning suppression are needed because Wicket's Model takes a
		// Serializable type, which T is not declared to be.
		return new Model(bean);
	}
	
	/**
	 * 検索で抽出されたリストのテーブル表示最大件数を取得します。
	 * 
	 * @return テーブルの最大表示件数です。
	 * @see ISortableListDataProvider#size()
	 */
	public final int size() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Size.");
		}
		// This is the display maximum for the table. getActualCount gives the full count of
		// matching rows, which can differ.
		return this.getListController().size();
	}
	
	/**
	 * 検索で抽出された実際の件数を取得します。
	 * 
	 * @return 抽出されたリストの全件件数です。
	 * @see ISortableListDataProvider#getActualCount()
	 */
	public final int getActualCount() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("ActualCount.");
		}
		return this.getListController().actualCount();
	}
	
	/**
	 * コントローラのデストラクタ呼び出しをします。
	 * 
	 * @see org.apache.wicket.model.IDetachable#detach()
	 */
	public final void detach() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Detach.");
		}
		// The null check lets detach be called repeatedly, for example by Wicket and again after
		// an operation.
		if (this.listController != null) {
			this.listController.destroy();
			this.listController = null;
		}
	}
	
	/**
	 * 設定されているソート状態を取得します。
	 */
	public final ISortState getSortState() {
		return this.getListController().getSearchArgs();
	}
	
	/**
	 * ソート状態を検証します。
	 * SearchArgs以外のソート状態が指定された場合はIllegalArgumentExceptionを送出します。
	 */
	public final void setSortState(final ISortState state) {
		// The state is only checked, never stored. A null state also fails, but with a
		// NullPointerException while the message is built.
		if (!(state instanceof SearchArgs)) {
			throw new IllegalArgumentException(
				"argument [state] must be an instance of SearchArgs, but it is [" +
				state.getClass().getName() + "]:[" + state.toString() + "]");
		}
	}
	
	/**
	 * 全文検索文字列を取得します。
	 * 
	 * @return 全文検索文字列
	 */
	public final String getSearchText() {
		String searchText = null;
		ArgSFilterFullText filter = this.getSearchArgs().getFullTextFilter();
		if (filter != null) {
			// The text is read through the filter's value object. No filter gives null.
			searchText = filter.getValue().getValue();
		}
		return searchText;
	}
	
	/**
	 * 全文検索文字列を設定します。
	 * 
	 * @param searchText 全文検索文字列
	 */
	public final void setSearchText(final String searchText) {
		ArgSFilterFullText filter = null;
		// A null text removes the full-text filter. An empty string still sets a filter.
		if (searchText != null) {
			filter = new ArgSFilterFullText(searchText);
		}
		this.getSearchArgs().setFullTextFilter(filter);
	}
	
	//-----------------------------------------------
	//				IDownloadable
	//-----------------------------------------------
	/**
	 * コントローラに出力処理を委譲します。
	 */
	public final boolean download(final PrintWriter pw,final EnumOutputType type) {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("download.");
		}
		// If output throws, detach is skipped and the cached controller stays in place.
		boolean ret = this.getListController().output(pw,type);
		this.detach();
		return ret;
	}

	//-----------------------------------------------
	//				IDeletable
	//-----------------------------------------------
	/**
	 * 削除処理を提供します。
	 */
	@Override
	public final boolean delete(final List<T> list) throws DocumalException {
		// Detaching after the delete makes the next iterator or size call rebuild the controller
		// and query the changed data.
		boolean ret = this.getListController().delete(list);
		this.detach();
		return ret;
	}
	//-----------------------------------------------
	//				IDeletable
	//-----------------------------------------------
	/**
	 * 全件削除処理を提供します。
	 */
	@Override
	public final boolean deleteCondition() throws DocumalException {
		boolean ret = this.getListController().deleteCondition();
		this.detach();
		return ret;
	}
	
	/**
	 * 一括更新処理を提供します。
	 */
	public final boolean update(final List<T> list, final P param) throws DocumalException {
		// param is the same type P that the controller uses as its search or update parameter, and
		// it is passed through unchanged.
		boolean ret = this.getListController().update(list,param);
		this.detach();
		return ret;
	}
	
	//-----------------------------------------------
	//				ICopiable
	//-----------------------------------------------
	/**
	 * コントローラにコピー処理を委譲します。
	 */
	public final boolean copy(final List<T> list) throws DocumalException {
		boolean ret = this.getListController().copy(list);
		this.detach();
		return ret;
	}
	
}
