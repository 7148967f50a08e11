package com.belnonex.pd.v4;

import com.danga.MemCached.MemCachedClient;

import org.apache.wicket.Page;
import org.apache.wicket.protocol.http.pagestore.AbstractPageStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DocumalCachePageStoreクラス.<br>
 */
public final class DocumalCachePageStore extends AbstractPageStore {

	/** ロガー */
	private Logger logger = LoggerFactory
			.getLogger(DocumalCachePageStore.class);

	/**
	 * キャッシュクライアント
	 */
	private MemCachedClient cache;

	/**
	 * プールネーム
	 */
	public static final String POOL_NAME = "PageStorePool";

	/**
	 * コンストラクタ.<br>
	 * @param poolName
	 *            キャッシュサーバファーム名
	 */
	public DocumalCachePageStore(String poolName) {
		super();
		// Pages go under "sess:map:id:pageVer:ajaxVer". Per-page metadata goes under
		// "sess:map:id_meta" and holds "maxPageVer:maxAjaxVer".
		cache = new MemCachedClient(poolName);
	}

	/**
	 * pageIdVersionKeyの作成.<br>
	 * @param sessId
	 *            セッションID
	 * @param pageMapName
	 *            ページマップ名
	 * @param pageId
	 *            ページID
	 * @param pageVersion
	 *            ページバージョン番号
	 * @return ResourceKey
	 */
	protected String getKey(String sessId, String pageMapName, int pageId,
			int pageVersion) {
		// This form leaves out the Ajax version, so its keys never match entries written by
		// storePage.
		int pageVer = pageVersion == -1 ? 0 : pageVersion;

		if (pageVersion == -1) {
			String[] meta = getMeta(sessId, pageMapName, pageId);
			pageVer = Integer.valueOf(meta[0]);
		}
		StringBuilder key = new StringBuilder(String.valueOf(sessId)).append(":");
		key.append(pageMapName).append(":");
		key.append(pageId).append(":");
		key.append(pageVer);
		return key.toString();
	}

	/**
	 * ResourceKeyを求める.<br>
	 * @param sessId
	 *            セッションID
	 * @param pageMapName
	 *            ページマップ名
	 * @param pageId
	 *            ページID
	 * @param pageVersion
	 *            ページバージョン番号
	 * @param ajaxVersion
	 *            Ajaxバージョン番号
	 * @return ResourceKey
	 */
	public String getKey(String sessId, String pageMapName, int pageId,
			int pageVersion, int ajaxVersion) {
		// pageVersion、ajaxVersionに-1を渡された場合は保管されている最新バージョン
		// を取得するように値を調整する。
		int ajaxVer = ajaxVersion == -1 ? 0 : ajaxVersion;
		// Example: with meta "3:1", the arguments ("s","m",5,-1,-1) give "s:m:5:3:1". When no meta
		// exists, -1 resolves to 0.
		int pageVer = pageVersion == -1 ? 0 : pageVersion;

		// Meta is read at most once, and only when a -1 has to be resolved. A malformed meta value
		// makes Integer.valueOf throw.
		if (pageVersion == -1 || ajaxVersion == -1) {
			String[] meta = getMeta(sessId, pageMapName, pageId);
			if (pageVersion == -1) {
				pageVer = Integer.valueOf(meta[0]);
			}
			if (ajaxVersion == -1) {
				ajaxVer = Integer.valueOf(meta[1]);
			}
		}

		StringBuilder key = new StringBuilder(String.valueOf(sessId)).append(":");
		key.append(pageMapName).append(":");
		key.append(pageId).append(":");
		key.append(pageVer).append(":");
		key.append(ajaxVer);
		return key.toString();
	}

	/**
	 * ResourceKey取得用キー.<br>
	 * @param sessionId
	 *            セッションID
	 * @param page
	 *            ページ情報インスタンス
	 * @return ResourceKeyを求めるためのキー文字列
	 */
	protected String storeKey(String sessionId, Page page) {
		// This must produce the same five-part layout as getKey, or getPage will never find stored
		// pages.
		StringBuilder key = new StringBuilder(String.valueOf(sessionId)).append(":");
		key.append(page.getPageMapName()).append(":");
		key.append(page.getId()).append(":");
		key.append(page.getCurrentVersionNumber()).append(":");
		key.append(page.getAjaxVersionNumber());
		return key.toString();
	}

	/**
	 * ページ単位のベースキーを取得.<br>
	 * @param sessionId
	 *            セッションID
	 * @param page
	 *            ページインスタンス
	 * @return ベースキー文字列
	 */
	protected String getBaseKey(String sessionId, Page page) {
		// This must match getBaseKey(sessionId, pageMap, id) so that storeMeta and getMeta use the
		// same meta key. A null session becomes "null".
		StringBuilder key = new StringBuilder(String.valueOf(sessionId)).append(":");
		key.append(page.getPageMapName()).append(":");
		key.append(page.getId());
		return key.toString();
	}

	protected String getMetaKey(String sessionId, String pageMap, int id) {
		return new StringBuilder(getBaseKey(sessionId, pageMap, id))
				.append("_meta").toString();
	}

	protected String getMetaKey(String sessionId, Page page) {
		return new StringBuilder(getBaseKey(sessionId, page)).append("_meta")
				.toString();
	}

	protected String getBaseKey(String sessionId, String pageMap, int id) {
		// An id of -1 drops the id part, giving "sess:map".
		if (id == -1) {
			return new StringBuilder(String.valueOf(sessionId)).append(":").append(pageMap)
					.toString();
		} else {
			return new StringBuilder(String.valueOf(sessionId)).append(":").append(pageMap)
					.append(":").append(id).toString();
		}

	}

	/**
	 * ページの存在チェック.<br>
	 * @param sessionId
	 *            セッションID
	 * @param pageMapName
	 *            ページマップ名
	 * @param pageId
	 *            ページID
	 * @param pageVersion
	 *            ページバージョン番号
	 * @return 存在する場合はtrue
	 */
	public boolean containsPage(String sessionId, String pageMapName,
			int pageId, int pageVersion) {
		// Passing -1 checks only the latest stored Ajax version of the given page version.
		String key = getKey(sessionId, pageMapName, pageId, pageVersion, -1);
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("CheckExists: ").append(key)
					.toString());
		}
		return cache.keyExists(key);
	}

	/**
	 * 破棄処理.<br>
	 * 処理なし.<br>
	 */
	public void destroy() {
	}

	/**
	 * セッション単位のページを取得.<br>
	 * @param sessionId
	 *            セッションID
	 * @param pagemap
	 *            ページマップ名
	 * @param id
	 *            ページ内生成コンポーネントIDベース番号
	 * @param versionNumber
	 *            ページバージョン
	 * @param ajaxVersionNumber
	 *            ajaxバージョン
	 * @return
	 *         <ul>
	 *         <li>Pageオブジェクト(ページが見つかった場合)</li>
	 *         <li>null(ページが見つからない場合)</li>
	 *         </ul>
	 */
	public <T> Page getPage(String sessionId, String pagemap, int id,
			int versionNumber, int ajaxVersionNumber) {
		String key = getKey(sessionId, pagemap, id, versionNumber,
				ajaxVersionNumber);
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("GetPage: ").append(key).toString());
		}
		// Returns null when the key is absent from the cache.
		return (Page) this.cache.get(key);
	}

	/**
	 * セッション単位のページのアクセスを更新する.
	 * <p>
	 * ページにアクセスがあった場合に何らかの処理を行う場合は本メソッドにて実装する。
	 * </p>
	 * @param sessionId
	 *            セッションID
	 * @param page
	 *            ページ情報インスタンス(WPageオブジェクト)
	 */
	public void pageAccessed(String sessionId, Page page) {
		/* 処理なし */
	}

	/**
	 * ページのメタデータを削除する.
	 * @param sessionId
	 *            セッションID
	 * @param pagemap
	 *            ページマップ名
	 * @param id
	 *            ページID
	 */
	public void removePage(String sessionId, String pagemap, int id) {
		// Only the meta entry is deleted; page entries remain. Afterwards, -1 lookups resolve to
		// version 0. This key is used only for logging.
		String key = getBaseKey(sessionId, pagemap, id);
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("RemovePage: ").append(key)
					.toString());
		}
		this.cache.delete(getMetaKey(sessionId, pagemap, id));
	}

	protected String[] getMeta(String sessionId, String pageMap, int pageId) {
		String metaKey = getMetaKey(sessionId, pageMap, pageId);
		Object ret = this.cache.get(metaKey);
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("GetMeta: ").append(metaKey)
					.toString());
		}

		if (ret == null) {
			// Without meta, both "latest" versions default to 0.
			return new String[] { "0", "0" };
		} else {
			return String.valueOf(ret).split(":");
		}
	}

	/**
	 * The Ajax part is the maximum Ajax version of the maximum page version. Example: meta "3:2"
	 * plus a page with version 2 and Ajax version 5 gives "3:2".
	 */
	protected void storeMeta(String sessionId, Page page) {
		String metaKey = getMetaKey(sessionId, page);
		Object ret = this.cache.get(metaKey);

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("StoreMeta: ").append(metaKey)
					.toString());
		}

		if (ret == null) {
			this.cache.set(
					metaKey,
					new StringBuilder(String.valueOf(page
							.getCurrentVersionNumber())).append(":")
							.append(page.getAjaxVersionNumber()).toString());
		} else {
			String[] vals = String.valueOf(ret).split(":");
			int currPage = Integer.valueOf(vals[0]);
			int currAjax = Integer.valueOf(vals[1]);

			if (page.getCurrentVersionNumber() > currPage) {
				currPage = page.getCurrentVersionNumber();
				currAjax = page.getAjaxVersionNumber();
			}

			if (page.getCurrentVersionNumber() == currPage
					&& page.getAjaxVersionNumber() > currAjax) {
				currAjax = page.getAjaxVersionNumber();
			}

			this.cache.set(metaKey, new StringBuilder(String.valueOf(currPage))
					.append(":").append(currAjax).toString());
		}
	}

	/**
	 * ページを保管する.<br>
	 * @param sessionId
	 *            セッションID
	 * @param page
	 *            ページ情報インスタンス(WPageオブジェクト)
	 */
	public void storePage(String sessionId, Page page) {
		String sKey = storeKey(sessionId, page);
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("StorePage: ").append(sKey)
					.toString());
		}
		// The page is written before the meta, so the meta only names versions that have already
		// been stored by this call.
		this.cache.set(sKey, page);
		storeMeta(sessionId, page);
	}

	/**
	 * セッションを破棄.<br>
	 * @param sessionId
	 *            セッションID
	 */
	public void unbind(String sessionId) {
		// Nothing is deleted per session; cleanup relies on removePage and on cache expiry.
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Unbind: ").append(sessionId)
					.toString());
		}
		/* 処理なし(removePageで削除) */
	}
}
