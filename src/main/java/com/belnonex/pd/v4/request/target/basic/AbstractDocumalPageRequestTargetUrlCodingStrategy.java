/*
 * Encodes and decodes bookmarkable page URLs so that chosen parameters travel as path segments
 * after the mount path instead of in the query string. Each subclass supplies a page class and a
 * descriptor in which '/' separates segments and ',' separates ids within a segment, so A,B/C
 * expects a fragment like x,y/z. appendParameters writes the descriptor ids as the fragment and
 * any other parameters as query values. decodeParameters reverses this, and decode turns a
 * DocumalResourceNotFoundRuntimeException into a 404.
 */
package com.belnonex.pd.v4.request.target.basic;

import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.Page;
import org.apache.wicket.protocol.http.request.WebErrorCodeResponseTarget;
import org.apache.wicket.request.RequestParameters;
import org.apache.wicket.request.target.coding.BookmarkablePageRequestTargetUrlCodingStrategy;
import org.apache.wicket.request.target.coding.WebRequestEncoder;
import org.apache.wicket.util.string.AppendingStringBuffer;
import org.apache.wicket.util.value.ValueMap;

/**
 * ページに対するリクエストターゲットURLコーディング戦略の基底クラスです。<br>
 * パラメータを固定のURLフラグメントとしてコーディングします。<br>
 *
 */
public abstract class AbstractDocumalPageRequestTargetUrlCodingStrategy
	extends BookmarkablePageRequestTargetUrlCodingStrategy {
	/**
	 * BookmarkablePageのクラスです。<br>
	 */
	private Class<? extends Page> bookmarkablePageClass;

	/**
	 * URLエンコーディング戦略を作成します。<br>
	 *
	 * @param argMountPath マウントパス。
	 * @param argBookmarkablePageClass URLエンコードするクラス。
	 * @param argPageMapName PageMapの名前。
	 */
	protected AbstractDocumalPageRequestTargetUrlCodingStrategy(
		final String argMountPath,
		final Class<? extends Page> argBookmarkablePageClass,
		final String argPageMapName) {
		super(argMountPath, argBookmarkablePageClass, argPageMapName);
		this.bookmarkablePageClass = argBookmarkablePageClass;
	}

	/**
	 * @return the bookmarkablePageClass
	 */
	public final Class<? extends Page> getBookmarkablePageClass() {
		return bookmarkablePageClass;
	}

	/**
	 * URLフラグメントをパラメータオブジェクトに変換するための解析指示子を取得します。<br>
	 *
	 * @return 解析指示子。
	 */
	protected abstract String getUrlFragmentAnalyzeString();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IRequestTarget decode(final RequestParameters requestParameters) {
		try {
			// If decoding throws DocumalResourceNotFoundRuntimeException, the request gets a 404
			// error target instead; any other exception still propagates.
			return super.decode(requestParameters);
		} catch (DocumalResourceNotFoundRuntimeException rnf) {
			return new WebErrorCodeResponseTarget(404);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected final ValueMap decodeParameters(final String argUrlFragment,
		final Map<String, ?> argUrlParameters) {
		String urlFragment = argUrlFragment;

		// One leading slash is stripped so that the first split element is the first real segment.
		if (urlFragment.startsWith("/")) {
			urlFragment = urlFragment.substring(1);
		}

		final ValueMap parameters = new ValueMap();

		final ValueMap urlFragmentParameters =
			decodeUrlFragment(urlFragment, getUrlFragmentAnalyzeString());

		if (urlFragmentParameters != null) {
			parameters.putAll(urlFragmentParameters);
		}

		// Query values are put after the fragment values, so a query parameter with the same name
		// as a descriptor id overrides it.
		if (argUrlParameters != null) {
			parameters.putAll(argUrlParameters);
		}

		return parameters;
	}

	/**
	 * URLフラグメントをパラメータオブジェクトに変換します。<br>
	 *
	 * @param argUrlFragment URLフラグメント。
	 * @param argUrlFragmentAnalyzeString URLフラグメント解析指示子。
	 * @return パラメータオブジェクト。
	 */
	private ValueMap decodeUrlFragment(final String argUrlFragment,
		final String argUrlFragmentAnalyzeString) {
		final ValueMap valueMap = new ValueMap();

		final String urlFragment = UtilString.s2n(argUrlFragment);
		final String urlFragmentAnalyzeString =
			UtilString.s2n(argUrlFragmentAnalyzeString);

		// When UtilString.s2n gives null for either input, the result is an empty map, not null.
		if (urlFragment == null ||
			urlFragmentAnalyzeString == null) {
			return valueMap;
		}

		final String []urlFragments = urlFragment.split("/");
		final String []urlFragmentAnalyzeStrings =
			urlFragmentAnalyzeString.split("/");

		// Segments pair with descriptor groups by position, and the shorter side bounds both
		// loops, so extras are dropped and missing values leave ids unset. For example,
		// DOC_CODE,COM_EDIN with abc,3/zz gives DOC_CODE=abc and COM_EDIN=3, and zz is dropped.
		for (int i = 0; i < urlFragmentAnalyzeStrings.length &&
			i < urlFragments.length; i++) {
			final String []ids = urlFragmentAnalyzeStrings[i].split(",");
			final String []values = urlFragments[i].split(",");
			for (int j = 0;
				j < ids.length && j < values.length; j++) {
				valueMap.put(ids[j], urlDecodePathComponent(values[j]));
			}
		}

		return valueMap;
	}

	/**
	 * {@inheritDoc}
	 */
	protected final void appendParameters(final AppendingStringBuffer url,
		final Map<String, ?> parameters) {
		if (parameters == null || parameters.size() <= 0) {
			return;
		}
		// Copying keeps the removals below out of the caller's map; whatever remains afterwards
		// becomes the query string.
		final Map<?, ?> cloneParameters = new HashMap<Object, Object>(parameters);
		encodeUrlFragment(url,
			cloneParameters,
			getUrlFragmentAnalyzeString());

		final Iterator<?> entries = cloneParameters.entrySet().iterator();

		// URLエンコーダー
		final WebRequestEncoder encoder = new WebRequestEncoder(url);

		while (entries.hasNext()) {
			final Map.Entry<?, ?> entry = (Map.Entry<?, ?>)entries.next();

			// パラメータをエンコード
			if (entry.getValue() != null) {
				// Entries with null values are left out of the query string.
				encoder.addValue(entry.getKey().toString(), entry.getValue());
			}
		}
	}


	/**
	 * URLフラグメントを解析するためのパラメータオブジェクトからURLフラグメントを生成します。<br>
	 *
	 * @param url URLフラグメント。
	 * @param parameters パラメータオブジェクト。
	 * @param argUrlFragmentAnalyzeString フラグメント解析指示子。
	 */
	private void encodeUrlFragment(final AppendingStringBuffer url,
		final Map<?, ?> parameters,
		final String argUrlFragmentAnalyzeString) {
		final String fragmentAnalyzeString =
			UtilString.s2n(argUrlFragmentAnalyzeString);
		if (fragmentAnalyzeString == null) {
			return;
		}

		final String []fragmentAnalyzeStrings =
			fragmentAnalyzeString.split("/");
		// Every descriptor segment is written even when its parameters are absent, so
		// position-based decoding still lines up.
		for (int i = 0; i < fragmentAnalyzeStrings.length; i++) {
			final String []ids = fragmentAnalyzeStrings[i].split(",");

			final StringBuffer sb = new StringBuffer();

			for (int j = 0; j < ids.length; j++) {
				if (j > 0) {
					sb.append(",");
				}
				// Using remove, not get, keeps these ids from being encoded a second time as query
				// parameters.
				final Object o = parameters.remove(ids[j]);
				String paramStr = null;
				if (o != null) {
					paramStr = o.toString();
				}
				sb.append(UtilString.n2s(paramStr));
			}

			// A separator is added only when the buffer does not already end with one, which
			// avoids a double slash.
			if (!url.endsWith("/")) {
				url.append("/");
			}

			url.append(urlEncodePathComponent(sb.toString()));
		}
	}
}
