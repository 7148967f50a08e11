/*
 * Fetches the category classification map and passes the request-start event to the map service.
 * Both public methods open the service, call SvcCategoryTreeMapV4 and close the service in a
 * finally. Any failure is converted first to DocumalException and then to an unchecked
 * DocumalRuntimeException, and messages are transferred on every path. The map returned by the
 * service is wrapped in a private CategoryTreeMap subclass.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractController;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分類マップを取得するコントローラ.<br/>
 */
class CategoryTreeMapController
		extends
		AbstractController<SvcCategoryTreeMapV4> {
	
	// クラス変数 ------------------------------------------------
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory
			.getLogger( CategoryTreeMapController.class );
	
	/**
	 * 分類マップコントローラ.
	 */
	public CategoryTreeMapController() {
		super();
		if( LOGGER.isTraceEnabled() ) {
			LOGGER.trace( "Construct." );
		}
	}
	
	@Override
	protected SvcCategoryTreeMapV4 getSvc() {
		// Registered under its class name, so repeated calls on one context share one map service.
		SvcCategoryTreeMapV4 svc = (SvcCategoryTreeMapV4) getSvc( SvcCategoryTreeMapV4.class
				.getName() );
		if( svc == null ) {
			try {
				svc = new SvcCategoryTreeMapV4( getDocContext() );
				registSvc( svc );
			} catch( Exception e ) {
				throw ExceptionConverter.toDocumalRuntimeException( e );
			}
		}
		return svc;
	}
	
	/**
	 * リクエスト開始時イベントを処理する.
	 */
	public final void startRequestCycle() {
		try {
			// openService sits in the outer try, so its failure is also converted to the runtime
			// form, but closeService is skipped when opening fails.
			openService();
			try {
				getSvc().startRequestCycle();
			} catch( Exception e ) {
				// Converting here lets the outer catch handle failures of getSvc and of the
				// service call as one DocumalException type.
				throw ExceptionConverter.toDocumalException( e );
			} finally {
				closeService();
			}
		} catch( DocumalException e ) {
			throw ExceptionConverter.toDocumalRuntimeException( e );
		} finally {
			// Runs after the service is closed and also while an exception is propagating.
			transferMessages();
		}
	}
	
	/**
	 * 分類マップを取得する.<br/>
	 * 
	 * @param includeDocumentCount
	 *            文書数を含めるかどうか
	 * @param includeDocumentSize
	 *            文書サイズを含めるかどうか
	 * @param newCategoryTreeMap
	 *            trueの時は分類マップを新しく作り直す
	 * @return 分類マップを返す
	 */
	public final CategoryTreeMap getCategoryTreeMap(
			final boolean includeDocumentCount,
			final boolean includeDocumentSize,
			final boolean newCategoryTreeMap ) {
		try {
			openService();
			try {
				// The wrapper is built before the inner finally runs, so closeService happens
				// after the service has returned its map.
				return new SessionCategoryTreeMap( getSvc()
						.getCategoryTreeMap(
								includeDocumentCount,
								includeDocumentSize,
								newCategoryTreeMap ) );
			} catch( Exception e ) {
				throw ExceptionConverter.toDocumalException( e );
			} finally {
				closeService();
			}
		} catch( DocumalException e ) {
			// The same conversion as in startRequestCycle, so callers see only
			// DocumalRuntimeException from either method.
			throw ExceptionConverter.toDocumalRuntimeException( e );
		} finally {
			transferMessages();
		}
	}
	
	/**
	 * セッション情報のカテゴリー分類マップ.<br/>
	 */
	private static class SessionCategoryTreeMap
			extends
			CategoryTreeMap {
		
		// クラス変数 --------------------------------
		private static final long serialVersionUID = 1L;
		
		/**
		 * セッション分類マップ.<br/>
		 * 
		 * @param argDocSessionTreeMap
		 *            セッションカテゴリ分類マップデータ
		 */
		protected SessionCategoryTreeMap(
				final DocCategoryTreeMapV4 argDocSessionTreeMap ) {
			super( argDocSessionTreeMap );
		}
	}
	
}
