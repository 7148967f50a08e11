/*
 * Maps a mount path to download request targets and back. decode creates a new writer of the
 * configured class for each request and reads positional path values by the writer's analyze
 * string. That string lists slash-separated segments of comma-separated parameter names. Query
 * parameters are merged over the path values, and the writer is wrapped in a
 * DocumalDownloadRequestTarget; encode reverses this by placing named values in the path and the
 * rest in the query.
 */
package com.belnonex.pd.v4.request.target.basic;

import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.request.resource.basic.AbstractDocumalDownloadStreamWriter;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.Iterator;
import java.util.Map;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.request.RequestParameters;
import org.apache.wicket.request.target.coding.AbstractRequestTargetUrlCodingStrategy;
import org.apache.wicket.request.target.coding.WebRequestEncoder;
import org.apache.wicket.util.resource.ResourceStreamNotFoundException;
import org.apache.wicket.util.string.AppendingStringBuffer;
import org.apache.wicket.util.value.ValueMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リクエストターゲットURLエンコーディング(MountPath指定あり)
 * 
 */
public class DocumalDownloadRequestTargetUrlCodingStrategy extends
		AbstractRequestTargetUrlCodingStrategy {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumalDownloadRequestTargetUrlCodingStrategy.class);

	/**
	 * Instantiated with newInstance, so it needs an accessible no-argument constructor.
	 */
	private final Class<? extends AbstractDocumalDownloadStreamWriter> downloadStreamWriterClass;

	public DocumalDownloadRequestTargetUrlCodingStrategy(
			String argMountPath,
			Class<? extends AbstractDocumalDownloadStreamWriter> argDownloadStreamWriterClass) {

		super(argMountPath);
		if (argDownloadStreamWriterClass == null) {
			throw new IllegalArgumentException(
					"Argument argDownloadStreamWriterClass must be not null");
		}
		this.downloadStreamWriterClass = argDownloadStreamWriterClass;
	}

	/**
	 * The remainder of the path after the mount path holds the positional values.
	 */
	public final IRequestTarget decode(RequestParameters requestParameters) {
		// Compute the segment after the mountpath
		String parametersFragment = requestParameters.getPath().substring(
				getMountPath().length());

		AbstractDocumalDownloadStreamWriter downloadStreamWriter;
		try {
			// A fresh writer per request; constructor failures surface as DocumalRuntimeException.
			downloadStreamWriter = this.downloadStreamWriterClass.newInstance();
		} catch (InstantiationException e) {
			LOGGER.error(e.getMessage(), e);
			throw new DocumalRuntimeException(e);
		} catch (IllegalAccessException e) {
			LOGGER.error(e.getMessage(), e);
			throw new DocumalRuntimeException(e);
		}
		String urlFragmentAnalyzeString = downloadStreamWriter
				.getUrlFragmentAnalyzeString();

		ValueMap parameters = this.decodeParameters(parametersFragment,
				requestParameters.getParameters(), urlFragmentAnalyzeString);

		try {
			// A missing resource is reported as DocumalResourceNotFoundRuntimeException.
			downloadStreamWriter.setParameters(parameters);
		} catch (ResourceStreamNotFoundException e) {
			throw new DocumalResourceNotFoundRuntimeException(
					e.getMessage());
		}
		return new DocumalDownloadRequestTarget(downloadStreamWriter);
	}

	public final CharSequence encode(IRequestTarget requestTarget) {

		if (!(requestTarget instanceof DocumalDownloadRequestTarget)) {
			throw new IllegalArgumentException(
					"This encoder can only be used with instances of "
							+ DocumalDownloadRequestTarget.class.getName());
		}

		DocumalDownloadRequestTarget target = (DocumalDownloadRequestTarget) requestTarget;

		AppendingStringBuffer url = new AppendingStringBuffer();
		url.append(getMountPath());
		AbstractDocumalDownloadStreamWriter downloadStreamWriter = target
				.getDownloadStreamWriter();

		String urlFragmentAnalyzeString = downloadStreamWriter
				.getUrlFragmentAnalyzeString();
		encodeParameters(url, target.getParameters(), urlFragmentAnalyzeString);
		return url;
	}

	public final boolean matches(IRequestTarget requestTarget) {
		if (requestTarget instanceof DocumalDownloadRequestTarget) {
			DocumalDownloadRequestTarget target = (DocumalDownloadRequestTarget) requestTarget;
			// Exact class equality: a target whose writer is a subclass of the configured class
			// does not match.
			if (this.downloadStreamWriterClass
					.equals(target.getDownloadStreamWriter().getClass())) {
				return true;
			}
		}
		return false;
	}

	private ValueMap decodeParameters(String argUrlFragment,
			Map<String, ?> argUrlParameters, String argUrlFragmentAnalyzeString) {

		// Get the part after the mountpath..., and remove the first / if found
		String urlFRagment = argUrlFragment;
		if (urlFRagment.startsWith("/")) {
			urlFRagment = urlFRagment.substring(1);
		}

		// 1)パラメータをマージする。URLパラメータを優先する。
		ValueMap parameters = new ValueMap();

		// a)URIフラグメントからパラメータ抽出
		ValueMap urlFragmentParameters = this.decodeUrlFragment(
				urlFRagment, argUrlFragmentAnalyzeString);
		if (urlFragmentParameters != null) {
			parameters.putAll(urlFragmentParameters);
		}

		// b)パラメータをマージ
		if (argUrlParameters != null) {
			// Example: fragment gives id=1 and the query has id=2, so the result holds id=2.
			parameters.putAll(argUrlParameters);
		}
		return parameters;
	}

	/**
	 * Example: analyze string "id/a,b" and fragment "42/x,y" give id=42, a=x, b=y. Extra segments
	 * or values on either side are ignored, and an empty map is returned when UtilString.s2n
	 * yields null for either input.
	 */
	private ValueMap decodeUrlFragment(String argUrlFragment,
			String argUrlFragmentAnalyzeString) {

		ValueMap valueMap = new ValueMap();

		String urlFragment = UtilString.s2n(argUrlFragment);
		String urlFragmentAnalyzeString = UtilString
				.s2n(argUrlFragmentAnalyzeString);

		if (urlFragment == null || urlFragmentAnalyzeString == null) {
			return valueMap;
		}
		String[] urlFragments = urlFragment.split("/");
		String[] urlFragmentAnalyzeStrings = urlFragmentAnalyzeString
				.split("/");
		for (int i = 0; i < urlFragmentAnalyzeStrings.length
				&& i < urlFragments.length; i++) {
			String[] ids = urlFragmentAnalyzeStrings[i].split(",");
			String[] values = urlFragments[i].split(",");
			for (int j = 0; j < ids.length && j < values.length; j++) {
				valueMap.put(ids[j], this.urlDecodePathComponent(values[j]));
			}
		}
		return valueMap;
	}

	private void encodeParameters(AppendingStringBuffer url,
			ValueMap parameters, String argUrlFragmentAnalyzeString) {
		if (parameters == null || parameters.size() <= 0) {
			return;
		}

		// Works on a copy because encodeUrlFragment removes the keys it places in the path;
		// whatever remains is written as query parameters.
		ValueMap map = new ValueMap(parameters);
		this.encodeUrlFragment(url, map, argUrlFragmentAnalyzeString);

		Iterator<?> entries = map.entrySet().iterator();

		WebRequestEncoder encoder = new WebRequestEncoder(url);

		while (entries.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entries.next();

			// Parameters with null values are left out of the URL entirely.
			if (entry.getValue() == null) {
				continue; // Skip parameters
			} else {
				encoder.addValue(entry.getKey().toString(), entry.getValue());
			}
		}
	}

	private void encodeUrlFragment(AppendingStringBuffer url,
			ValueMap parameters, String argUrlFragmentAnalyzeString) {

		String urlFragmentAnalyzeString = UtilString
				.s2n(argUrlFragmentAnalyzeString);

		if (urlFragmentAnalyzeString == null) {
			return;
		}

		String[] urlFragmentAnalyzeStrings = urlFragmentAnalyzeString
				.split("/");
		for (int i = 0; i < urlFragmentAnalyzeStrings.length; i++) {
			String[] ids = urlFragmentAnalyzeStrings[i].split(",");
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < ids.length; j++) {
				if (j > 0) {
					sb.append(",");
				}
				// Removed so a value placed in the path is not repeated in the query.
				Object value = parameters.remove(ids[j]);
				sb.append(UtilString.n2s(value == null ? null : value.toString()));
			}
			// Example: mount "/dl", analyze "id/a,b", parameters id=42, a=x, b=y, c=z give the
			// path "/dl/42/x,y", and c is then added by WebRequestEncoder.
			if (!url.endsWith("/")) {
				url.append("/");
			}
			url.append(this.urlEncodePathComponent(sb.toString()));
		}
	}
}
