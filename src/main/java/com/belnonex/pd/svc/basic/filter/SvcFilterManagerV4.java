/*
 * Resolves, caches and runs the filters that add conditions to a table's or view's WHERE clause.
 * One lazily created instance loads a single properties resource when it is built. Each lookup
 * then reads keys of the form v4.svc.filter.<table>.<filterKey>.type and .params, and falls back
 * to v4.svc.filter.default.<filterKey> when the table's own type is absent. A resolved filter
 * class is instantiated by reflection, wrapped with its comma-split params and its related-filter
 * mappings, and cached by table plus filter key for the life of the instance. At call time those
 * mappings are matched against the SearchArgs filters and passed with the params to the filter,
 * which appends to the given DocWhere in place.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 検索条件フィルタを管理する。
 */
public final class SvcFilterManagerV4 {

	/**
	 * ロガー。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFilterManagerV4.class);

	/**
	 * プロパティの共通キー。
	 */
	private static final String KEY_COMMON = "v4.svc.filter";

	/**
	 * プロパティのデフォルトキー。
	 */
	private static final String KEY_DEFAULT = "default";

	/**
	 * プロパティの追加条件キー。
	 */
	private static final String KEY_ADDITIONAL = "additional";

	/**
	 * プロパティの追加条件キー。
	 */
	private static final String KEY_ADDITIONAL_FILTERS = "filters";

	/**
	 * プロパティのクラス名キー。
	 */
	private static final String KEY_TYPE = "type";

	/**
	 * プロパティのパラメータキー。(パラメータが無い場合が有るので必須では無い)
	 */
	private static final String KEY_PARAMS = "params";

	/**
	 * プロパティの関係フィルター。
	 */
	private static final String KEY_RELATEFILTER = "relatefilter";

	/**
	 * プロパティの検索条件マッピング。
	 */
	private static final String KEY_RELATEFILTER_FILTERS = "filters";

	/**
	 * プロパティのクラス名キー。
	 */
	private static final String KEY_RELATEFILTER_TYPE = "type";

	/**
	 * プロパティの識別キー。
	 */
	private static final String KEY_RELATEFILTER_KEY = "key";

	/**
	 * シングルトン。
	 */
	private static SvcFilterManagerV4 instance = null;

	/**
	 * フィルター設定情報。
	 */
	private Properties properties = null;

	/**
	 * フィルター設定キャッシュ。
	 */
	private final Hashtable<String, SvcFilterHolder> svcFilters = new Hashtable<String, SvcFilterHolder>();

	/**
	 * プライベートコンストラクタ。
	 */
	private SvcFilterManagerV4() {

		// プロパティ読み込み。
		Properties p = new Properties();
		String dbType = DocumalConfig.getInstance().getProperty("v4.config.db.type");
		// The configured DB type picks the resource name: for example MYSQL gives
		// SvcFilterManagerV4.mysql.properties, resolved relative to this class's package.
		String path = getClass().getSimpleName() + "." + dbType.toLowerCase() + ".properties";

		// 重複排除設定が有効で、MySQL以外の場合は、重複排除用のプロパティを使う
		if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled") && !"MYSQL".equals(dbType.toUpperCase())) {
		    // This name replaces the DB-specific one before the existence check below, so if the
		    // duplicate-exclusion resource is absent the plain default file is used, not the
		    // DB-specific one.
		    path = getClass().getSimpleName() + "." + "duplicate.exclusion" + ".properties";
		}

		// db.typeに対するプロパティが無い場合はデフォルトのプロパティを使用する。
		if (getClass().getResource(path) == null) {
			// If this default resource is absent as well, in stays null below and no properties
			// are loaded.
			path = getClass().getSimpleName() + ".properties";
		}
		InputStream in = getClass().getResourceAsStream(path);
		// A missing resource or a load failure leaves properties null; construction still
		// succeeds, and the error only surfaces as a RuntimeException on the first getProperty
		// call.
		if (in != null) {
			try {
				p.load(in);
				// Assigned only after a complete load, so a partially read set never becomes
				// visible.
				properties = p;
			} catch (IOException e) {
				LOGGER.error("can't load svc filter setting properties.", e);
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					LOGGER.error("can't close svc filter setting properties.", e);
				}
			}
		} else {
			LOGGER.error("can't found svc filter setting properties.");
		}
	}

	/**
	 * インスタンスを取得する。
	 * @return インスタンス
	 */
	public static synchronized SvcFilterManagerV4 getInstance() {
		// Synchronized, so concurrent first calls build only one instance; the loaded properties
		// are never reloaded afterwards.
		if (instance == null) {
			instance = new SvcFilterManagerV4();
		}
		return instance;
	}

	/**
	 * プロパティの値を取得する。
	 * @param key キー
	 * @return 値
	 */
	private String getProperty(final String key) {
		// Null here means loading failed in the constructor; every filter lookup then fails with
		// this exception.
		if (properties == null) {
			throw new RuntimeException("can't found svc filter setting properties.");
		}

		// An absent key gives null, which the callers treat as not configured.
		return properties.getProperty(key);
	}

	/**
	 * テーブル・ビューフィルタに条件文を追加する。
	 * @param where テーブル・ビューのWHERE句
	 * @param tableOrViewName テーブル・ビュー名
	 * @param argFilter フィルタ引数
	 * @param sArgs SearchArgsオブジェクト
	 * @param context Documalコンテキスト
	 * @return テーブル・ビューのWHERE句
	 * @throws Exception 例外エラー
	 */
	public DocWhere addArgumentConditions(DocWhere where, final String tableOrViewName, final IArgFilter argFilter, final SearchArgs sArgs, final DocContext context) throws Exception {

		// The filter key is the simple class name of the argument filter, so a filter of class
		// ArgX on table T_DOC is configured under v4.svc.filter.T_DOC.ArgX.type.
		SvcFilterHolder holder = getSvcFilter(tableOrViewName, argFilter.getClass().getSimpleName());
		// The filter appends to where in place; the same object is returned only for chaining.
		holder.getFilter().addConditions(where, argFilter, holder.getParams(), getArgRelateFilters(holder, sArgs), tableOrViewName, sArgs, context);

		return where;
	}
	
	/**
	 * テーブル・ビューへテーブル・ビューごとの固定の追加条件文を追加する。
	 * @param where テーブル・ビューのWHERE句
	 * @param tableOrViewName テーブル・ビュー名
	 * @param sArgs SearchArgsオブジェクト
	 * @param context Documalコンテキスト
	 * @return テーブル・ビューのWHERE句
	 * @throws Exception 例外エラー
	 */
	public DocWhere addAdditionalConditions(DocWhere where, final String tableOrViewName, final SearchArgs sArgs, final DocContext context) throws Exception {

		// テーブル・ビュー追加フィルタのキー一覧を取得。
		String filters = getProperty(KEY_COMMON + "." + tableOrViewName + "." + KEY_ADDITIONAL + "." + KEY_ADDITIONAL_FILTERS);

		// No filters list for this table means no fixed conditions are added.
		if (filters != null) {
			
			// 各キーに対する条件文を追加。
			String[] fkeys = filters.split(",");
			// Keys are split on commas without trimming, so "a, b" yields the keys "a" and " b".
			final int size = fkeys.length;
			for (int i = 0 ; i < size ; i++) {
			
				// テーブル・ビュー追加フィルタを取得する。
				SvcFilterHolder holder = getSvcFilter(tableOrViewName, KEY_ADDITIONAL + "." + fkeys[i]);
				
				// Fixed filters get null instead of an argument filter; each is looked up under
				// additional.<key> and applied in the listed order.
				holder.getFilter().addConditions(where, null, holder.getParams(), getArgRelateFilters(holder, sArgs), tableOrViewName, sArgs, context);
			}
		}

		return where;
	}
	
	/**
	 * テーブル・ビューへテーブル・ビューごとの固定の追加条件文を追加する。
	 * @param where テーブル・ビューのWHERE句
	 * @param tableOrViewName テーブル・ビュー名
	 * @param filterKey テーブル・ビュー追加フィルタのキー
	 * @param sArgs SearchArgsオブジェクト
	 * @param context Documalコンテキスト
	 * @return テーブル・ビューのWHERE句
	 * @throws Exception 例外エラー
	 */
	public DocWhere addAdditionalConditions(DocWhere where, final String tableOrViewName, final String filterKey, final SearchArgs sArgs, final DocContext context) throws Exception {

		// テーブル・ビュー追加フィルタを取得する。
		SvcFilterHolder holder = getSvcFilter(tableOrViewName, KEY_ADDITIONAL + "." + filterKey);
		
		// Same as one iteration of the list-driven overload, but for a single caller-chosen key,
		// which need not appear in the filters list.
		holder.getFilter().addConditions(where, null, holder.getParams(), getArgRelateFilters(holder, sArgs), tableOrViewName, sArgs, context);

		return where;
	}

	/**
	 * 検索条件フィルタを取得する。
	 * @param tableOrViewName テーブル・ビュー名
	 * @param keyName フィルタ名
	 * @return 検索条件フィルタ
	 */
	private synchronized SvcFilterHolder getSvcFilter(final String tableOrViewName, final String keyName) {

		// Cache key, e.g. T_DOC.additional.f1; the method is synchronized so two threads never
		// build the same holder twice.
		String mapKey = tableOrViewName + "." + keyName;

		SvcFilterHolder holder = svcFilters.get(mapKey);

		if (holder == null) {

			String type = null;
			String params = null;

			type = getProperty(KEY_COMMON + "." + tableOrViewName + "." + keyName + "." + KEY_TYPE);
			params = getProperty(KEY_COMMON + "." + tableOrViewName + "." + keyName + "." + KEY_PARAMS);
			// A missing type makes createSvcFilter return null, which triggers the default-section
			// fallback; params and relatefilter entries are always read from the same section as
			// the type.
			holder = createSvcFilter(type, params, createSvcRelateFilters(KEY_COMMON + "." + tableOrViewName + "." + keyName));
			if (holder == null) {
				// Default section v4.svc.filter.default.<keyName>; table-specific settings win
				// whenever their type is present.
				type = getProperty(KEY_COMMON + "." + KEY_DEFAULT + "." + keyName + "." + KEY_TYPE);
				params = getProperty(KEY_COMMON + "." + KEY_DEFAULT + "." + keyName + "." + KEY_PARAMS);
				holder = createSvcFilter(type, params, createSvcRelateFilters(KEY_COMMON + "." + KEY_DEFAULT + "." + keyName));
			}

			if (holder == null) {
				// Neither section defines a type, so nothing is cached and each later call retries
				// and throws again.
				throw new RuntimeException("can't create svc filter tableOrViewName = " + tableOrViewName + " key = " + keyName);
			}

			// Holders stay cached for the life of the instance, so one resolved entry serves all
			// later calls for this key.
			svcFilters.put(mapKey, holder);
		}

		return holder;
	}

	/**
	 * Filter-1と関係するFilter-2を取得する。
	 * @param holder 関係マッピング情報
	 * @param sArgs 検索条件一覧
	 * @return Filter-1と関係するFilter-2、キー:関係フィルタのID、バリュー:Filter-2
	 */
	@SuppressWarnings("boxing")
	private HashMap<String, List<IArgFilter>> getArgRelateFilters(SvcFilterHolder holder, SearchArgs sArgs) {

		// Maps each related-filter id to the search filters it matches; ids with no match are left
		// out, so a filter sees only entries that are present.
		HashMap<String, List<IArgFilter>> argRelateFiltersMap = new HashMap<String, List<IArgFilter>>();

		List<SvcRelateFilter> svcRelateFilters = holder.getRelateFilters();
		List<IArgFilter> s = sArgs.getAllFilters();
		for (int i = 0; i < svcRelateFilters.size(); i++) {

			SvcRelateFilter svcRelateFilter = svcRelateFilters.get(i);
			String id = svcRelateFilter.getId();
			String filterName = svcRelateFilter.getFilterName();
			String identifyKey = svcRelateFilter.getIdentifyKey();

			ArrayList<IArgFilter> argRelateFilters = new ArrayList<IArgFilter>();

			for (int j = 0; j < s.size(); j++) {

				IArgFilter f = s.get(j);
				String n = f.getClass().getSimpleName();
				String k = f.getFilterKey();
				// Matches by simple class name, and also by filter key only when an identify key
				// is configured; e.g. type SvcFilterPropertyV4 with key filepathmask picks only
				// property filters with that key.
				if (filterName.equals(n) && (identifyKey == null || identifyKey.equals(k))) {
					argRelateFilters.add(f);
				}
			}

			if (!argRelateFilters.isEmpty()) {
				// A later mapping with the same id replaces an earlier one.
				argRelateFiltersMap.put(id, argRelateFilters);
			}
		}

		return argRelateFiltersMap;
	}

	/**
	 * 関係フィルターの条件マッピングを解析して取得する。
	 * @param basePropertyKey 基本キー
	 * @return 関係フィルタ一覧
	 */
	private List<SvcRelateFilter> createSvcRelateFilters(final String basePropertyKey) {

		ArrayList<SvcRelateFilter> relateFilters = new ArrayList<SvcRelateFilter>();

		// e.g. base v4.svc.filter.T_DOC.ArgX gives the prefix
		// v4.svc.filter.T_DOC.ArgX.relatefilter. used for all keys below.
		String propkey = basePropertyKey + "." + KEY_RELATEFILTER + ".";

		// 条件マッピングを取得する。

		String filters = getProperty(propkey + KEY_RELATEFILTER_FILTERS);

		if (filters != null) {
			// Each listed id, e.g. andOr, reads <prefix>andOr.type as the class name to match and
			// <prefix>andOr.key as the optional identify key, null when absent.
			String[] fkeys = filters.split(",");
			for (int i = 0; i < fkeys.length; i++) {

				SvcRelateFilter relateFilter = new SvcRelateFilter(
					fkeys[i],
					getProperty(propkey + fkeys[i] + "." + KEY_RELATEFILTER_TYPE),
					getProperty(propkey + fkeys[i] + "." + KEY_RELATEFILTER_KEY)
					);

				relateFilters.add(relateFilter);
			}
			return relateFilters;
		}

		// 何もマッピングが無い場合は空を返す。
		return relateFilters;
	}

	/**
	 * フィルターを作成する。
	 * @param argType クラス名
	 * @param argParams パラメータ
	 * @param argRelateFilters 関係フィルタ一覧
	 * @return 検索条件フィルタ
	 */
	private SvcFilterHolder createSvcFilter(final String argType, final String argParams, final List<SvcRelateFilter> argRelateFilters) {

		// Null type means the section is not configured; returning null lets getSvcFilter try the
		// default section.
		if (argType == null) {
			return null;
		}

		try {

			// argType must be a fully qualified class name with an accessible no-argument
			// constructor; a class not implementing SvcIFilterV4 fails with ClassCastException,
			// which is not caught here.
			Class<?> clazz = Class.forName(argType);
			SvcIFilterV4 filter = (SvcIFilterV4) clazz.newInstance();
			String[] params = null;
			if (argParams != null) {
				// Params are comma-split without trimming; an absent params key leaves null, which
				// the filter implementations reject.
				params = argParams.split(",");
			}
			return new SvcFilterHolder(filter, params, argRelateFilters);

		} catch (ClassNotFoundException e) {
			// Reflection failures are logged and rethrown unchecked, so a type that is set but
			// cannot be loaded aborts the lookup instead of falling back to the default section.
			LOGGER.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		} catch (InstantiationException e) {
			LOGGER.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			LOGGER.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 関係情報
	 */
	private static class SvcFilterHolder {

		/**
		 * 検索条件フィルタ
		 */
		private SvcIFilterV4 filter = null;

		/**
		 * パラメータ。
		 * パラメータ無しの場合はNull。
		 */
		private String[] params = null;

		/**
		 * 関係フィルタ一覧。
		 */
		private List<SvcRelateFilter> relateFilters = null;

		/**
		 * コンストラクタ。
		 * @param argFilter 検索条件フィルタ
		 * @param argParams パラメータ
		 * @param argRelateFilters 関係フィルタ一覧
		 */
		SvcFilterHolder(SvcIFilterV4 argFilter, String[] argParams, List<SvcRelateFilter> argRelateFilters) {
			// Fields are set only here; one holder is shared by every caller of its cached entry.
			filter = argFilter;
			params = argParams;
			relateFilters = argRelateFilters;
		}

		/**
		 * 検索条件フィルタを取得する。
		 * @return 検索条件フィルタ
		 */
		SvcIFilterV4 getFilter() {
			return filter;
		}

		/**
		 * パラメータを取得する。
		 * @return パラメータ配列
		 */
		String[] getParams() {
			return params;
		}

		/**
		 * 関係フィルタ一覧を取得する。
		 * @return 関係フィルタ一覧
		 */
		List<SvcRelateFilter> getRelateFilters() {
			return relateFilters;
		}
	}

	/**
	 * 関係情報
	 */
	private static class SvcRelateFilter {

		/**
		 * Filter-1をAndOrで一意に識別するキー。初期値はNull。
		 * (例)andOr。
		 */
		private String id = null;

		/**
		 * Filter-2のクラス名。
		 * (例)SvcFilterPropertyV4。
		 */
		private String filterName = null;

		/**
		 * Filter-2を識別するキー名。
		 * 検索条件からFilter-1が持つフィルタキーと一致するキーの検索条件を取得するのに使われる。
		 * キーが不要の場合はNull。
		 * (例)filepathmask。
		 */
		private String identifyKey = null;

		/**
		 * コンストラクタ。
		 * @param argId AndOrを一意に識別するキー
		 * @param argFilterName フィルター名
		 * @param argIdentifyKey 関係フィルタの識別キー
		 */
		SvcRelateFilter(String argId, String argFilterName, String argIdentifyKey) {
			// id becomes the key of the map handed to the filter; filterName is compared with a
			// search filter's simple class name.
			id = argId;
			filterName = argFilterName;
			identifyKey = argIdentifyKey;
		}

		/**
		 * AndOrを一意に識別するキーを取得する。
		 * @return キー
		 */
		String getId() {
			return id;
		}

		/**
		 * フィルター名を取得する。
		 * @return フィルター名
		 */
		String getFilterName() {
			return filterName;
		}

		/**
		 * 関係フィルタの識別キーを取得する。
		 * @return 識別キー
		 */
		String getIdentifyKey() {
			return identifyKey;
		}
	}
}
