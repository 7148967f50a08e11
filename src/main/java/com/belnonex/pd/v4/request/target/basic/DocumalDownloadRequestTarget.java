/*
 * Serves one file download for a Wicket web request through an
 * AbstractDocumalDownloadStreamWriter. respond checks the HTTP method, authorization and content,
 * and answers with 304 when the client's copy is current. Otherwise it sets cache, range,
 * disposition, type and encoding headers, then download writes the body. settingRange fills the
 * startByte, endByte and length fields that settingContentType and download read later, so it has
 * to run before both. One range is sent as 206 with Content-Range, several as
 * multipart/byteranges, and HEAD requests get headers only; detach closes the writer and clears
 * it.
 */
package com.belnonex.pd.v4.request.target.basic;

import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.request.resource.basic.AbstractDocumalDownloadStreamWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.protocol.http.WebResponse;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.apache.wicket.request.target.IEventProcessor;
import org.apache.wicket.util.resource.ResourceStreamNotFoundException;
import org.apache.wicket.util.value.ValueMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class DocumalDownloadRequestTarget implements IRequestTarget, IEventProcessor {
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumalDownloadRequestTarget.class);
	// Ranges
	private static final String MULTIPART_BOUNDARY = "[lka9uw3et5vxybtp87ghq23dpu7djv84nhls9p]";

	/**
	 * HTTP date headers carry whole seconds, so the resource time is cut down to a second before
	 * comparing: 1234567 ms becomes 1234000.
	 */
	private static final long LAST_MODIFIED_TIME_ADJUST_NUMBER = 1000;

	/**
	 * Parallel arrays of inclusive byte ranges, one entry per requested range; null means no
	 * usable range, and the full body is then sent with the default status.
	 */
	private long[] startByte = null;
	private long[] endByte = null;
	/**
	 * Stays -1 unless settingRange runs, which happens only when the writer reports a range
	 * download.
	 */
	private long length = -1;
	private AbstractDocumalDownloadStreamWriter downloadStreamWriter = null;
	/**
	 * Reset and set for each request by checkHttpMethod; when true, headers are set but no body is
	 * written.
	 */
	private boolean isHeadMethod = false;

	public DocumalDownloadRequestTarget(
			AbstractDocumalDownloadStreamWriter argDownloadStreamWriter) {
		this.downloadStreamWriter = argDownloadStreamWriter;
	}

	/**
	 * Throws once detach has cleared the writer, or when the target was built with null.
	 */
	public final AbstractDocumalDownloadStreamWriter getDownloadStreamWriter() {
		if (this.downloadStreamWriter == null)
			throw new IllegalStateException();
		return this.downloadStreamWriter;
	}

	public final org.apache.wicket.util.value.ValueMap getParameters() {
		return getDownloadStreamWriter().getParameters();
	}

	public final void respond(RequestCycle requestCycle) {
		AbstractDocumalDownloadStreamWriter downloadStream = getDownloadStreamWriter();

		if (!(requestCycle instanceof WebRequestCycle)) {
			throw new IllegalArgumentException(
					"un known request cycle type : "
							+ requestCycle.getClass().getName());
		}

		// Get response and request objects.
		WebRequestCycle webRequestCycle = (WebRequestCycle) requestCycle;
		WebRequest request = webRequestCycle.getWebRequest();
		WebResponse response = webRequestCycle.getWebResponse();

		// OPTIONS and disallowed methods are already fully answered at this point, so nothing else
		// may be written.
		if (this.checkHttpMethod(request, response))
			return;

		DocumalApplication
				.getInstance()
				.getAuthorizationStrategy()
				.isInstantiationAuthorizedImpl(downloadStream.getClass());
		downloadStream.checkAuthority();

		// Accept-Encoding
		String acceptEncoding = request.getHttpServletRequest().getHeader(
				"Accept-Encoding");
		// Only an exact token "gzip" (after trimming and lower-casing) enables gzip, so a token
		// with parameters such as "gzip;q=1.0" does not.
		if (acceptEncoding != null) {
			// Is accept GZIP ?
			String[] encodings = acceptEncoding.toLowerCase().split(",");
			for (String enc : encodings) {
				if (enc.trim().equals("gzip")) {
					downloadStream.setGzipEnabled(true);
					break;
				}
			}
		}

		try {
			downloadStream.checkContent();
		} catch (ResourceStreamNotFoundException e) {
			throw new DocumalResourceNotFoundRuntimeException(e.getMessage());
		}

		// Only requests without a Range header write the access log, so the many range requests a
		// client may send for one file are not logged.
		String range = request.getHttpServletRequest().getHeader("Range");
		if (range == null) {
			downloadStream.writeLog();
		}

		HttpServletResponse httpServletResponse = response
				.getHttpServletResponse();

		// Last-Modified has already been set when this returns true; the 304 is sent without a
		// body.
		if (this.settingLastModified(request, response)) {
			httpServletResponse.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
			return;
		}

		if (!DocumalConfig.getInstance().getBoolean(
				"v4.config.browser.cache.enabled")) {
			// Cache off
			response.setHeader("Cache-Control",
					"private, max-age=0, must-revalidate");
			response.setHeader("Pragma", "private");
		}

		// Has to precede settingContentType, which picks the multipart type from the parsed
		// ranges.
		if (downloadStream.isRangeDownload())
			this.settingRange(request, response);
		this.settingContentDisposition(webRequestCycle, request, response);
		this.settingContentType(webRequestCycle, request, response);

		if (downloadStream.isGzipDownload())
			this.settingContentEncoding(webRequestCycle, request, response);
		this.download(downloadStream, response, httpServletResponse);
	}

	private void download(
			final AbstractDocumalDownloadStreamWriter downloadStream,
			final WebResponse response,
			final HttpServletResponse httpServletResponse) {
		try {
			// Partial content is sent only when the length is known and at least one range
			// survived parsing.
			if (0 <= length && startByte != null && startByte.length > 0) {
				httpServletResponse
						.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
				// With several ranges no Content-Length is set; each part gets its own header
				// block. For example, "bytes=0-99,200-299" on a 1000-byte file writes parts headed
				// "bytes 0-99/1000" and "bytes 200-299/1000".
				if (1 < startByte.length) {
					if (!this.isHeadMethod) {
						ServletOutputStream sos = httpServletResponse
								.getOutputStream();
						for (int i = 0; i < startByte.length; i++) {
							sos.println();
							sos.println("--" + MULTIPART_BOUNDARY);
							sos.println("Content-Type: application/octet-stream");
							sos.println("Content-Range: bytes "
									+ String.valueOf(startByte[i]) + "-"
									+ String.valueOf(endByte[i]) + "/"
									+ String.valueOf(length));
							sos.println();

							downloadStream.write(sos, startByte[i], endByte[i]);
							if (LOGGER.isDebugEnabled())
								LOGGER.debug("Range (start-end) = "
										+ startByte[i] + "-" + endByte[i]);
						}
						sos.println();
						sos.println("--" + MULTIPART_BOUNDARY + "--");
					}
				} else {
					// Range ends are inclusive, hence the +1: "bytes=500-999" sends 500 bytes.
					response.setContentLength((endByte[0] - startByte[0]) + 1);
					response.setHeader("Content-Range",
							"bytes " + String.valueOf(startByte[0]) + "-"
									+ String.valueOf(endByte[0]) + "/"
									+ String.valueOf(length));
					if (!this.isHeadMethod) {
						ServletOutputStream sos = response
								.getHttpServletResponse().getOutputStream();
						downloadStream.write(sos, startByte[0], endByte[0]);
						if (LOGGER.isDebugEnabled())
							LOGGER.debug("Range (start-end) = " + startByte[0]
									+ "-" + endByte[0]);
					}
				}
			} else {
				// When settingRange did not run, length is -1 and no Content-Length is sent.
				if (0 <= length)
					response.setContentLength(length);
				if (!this.isHeadMethod) {
					ServletOutputStream sos = response
							.getHttpServletResponse().getOutputStream();
					downloadStream.write(sos);
				}
			}
		} catch (SocketException e) {
			// Target 側 Clossed Exception ここでキャッチ・ログに吐いて処理続行しない
			LOGGER.debug(e.getMessage());
		} catch (IOException e) {
			// Other I/O failures are logged and rethrown wrapped, unlike socket errors, which end
			// the download quietly.
			LOGGER.error(e.getMessage(), e);
			throw new DocumalRuntimeException(e);
		}
	}

	/**
	 * Returns true when the response is already complete; only GET and HEAD continue, and any
	 * other method gets 405.
	 */
	private boolean checkHttpMethod(final WebRequest request,
			final WebResponse response) {
		// OPTIONメソッドの場合は以後の処理を行わない
		HttpServletRequest httpServletRequest = request
				.getHttpServletRequest();
		HttpServletResponse httpServletResponse = response
				.getHttpServletResponse();

		// Reset first so the flag never keeps a value from an earlier call.
		this.isHeadMethod = false;
		if ("OPTIONS".equals(httpServletRequest.getMethod())) {
			response.setContentLength(0);
			response.setHeader("Allow", "GET");
			return true;
		}

		if ("HEAD".equals(httpServletRequest.getMethod())) {
			this.isHeadMethod = true;
		} else if (!"GET".equals(httpServletRequest.getMethod())) {
			httpServletResponse.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
			response.setContentLength(0);
			response.setHeader("Allow", "GET");
			return true;
		}

		return false;
	}

	/**
	 * Returns true when the client's If-Modified-Since is not older than the resource;
	 * Last-Modified is set whenever the resource time is known, including on the 304 path.
	 */
	private boolean settingLastModified(final WebRequest request,
			final WebResponse response) {

		boolean ifLastModifiedSince = false;

		AbstractDocumalDownloadStreamWriter downloadStream = this
				.getDownloadStreamWriter();
		// /////////////////////////////////////////////////////////////////////////
		// Check Last Modified
		// /////////////////////////////////////////////////////////////////////////
		long ifLastModifiedTime = -1;

		try {
			// The servlet API returns -1 when the header is absent, which skips the comparison
			// below.
			ifLastModifiedTime = request.getHttpServletRequest().getDateHeader(
					"If-Modified-Since");

		} catch (IllegalArgumentException e) {
			// Invalid date header
			// ignore and carry on.
			LOGGER.warn("Invalid If-Modified-Since header", e);
		}

		long lastModifiedTime = downloadStream.lastModifiedTime()
				.getMilliseconds();

		if (LOGGER.isDebugEnabled())
			LOGGER.debug("If-Modified-Since REQ = " + ifLastModifiedTime
					+ " RES = " + lastModifiedTime);

		if (lastModifiedTime != -1) {
			if (ifLastModifiedTime != -1) {
				// Example: resource at 10:00:00.750 rounds to 10:00:00.000; a header of 10:00:00
				// then counts as not modified, while without rounding the resource would look
				// newer.
				long wklastModifiedTime = ((lastModifiedTime / LAST_MODIFIED_TIME_ADJUST_NUMBER) * LAST_MODIFIED_TIME_ADJUST_NUMBER);
				if (wklastModifiedTime <= ifLastModifiedTime) {
					if (LOGGER.isDebugEnabled())
						LOGGER.debug(downloadStream.getFileName()
								+ " is not modified !!");
					ifLastModifiedSince = true;
				}
			}
			response.getHttpServletResponse().setDateHeader("Last-Modified",
					lastModifiedTime);
		}
		return ifLastModifiedSince;
	}

	/**
	 * Parses "bytes=a-b,c-d". An open end defaults to the last byte: "bytes=500-" on 1000 bytes
	 * gives 500-999, and ends past the file are clamped, so 0-5000 becomes 0-999. A suffix form
	 * such as "-500" splits to an empty start, fails to parse and clears all ranges.
	 */
	private void settingRange(final WebRequest request,
			final WebResponse response) {
		AbstractDocumalDownloadStreamWriter downloadStream = this
				.getDownloadStreamWriter();
		// /////////////////////////////////////////////////////////////////////////
		// Check Range
		// /////////////////////////////////////////////////////////////////////////
		String[] rangesplit;
		// Advertised even when the request has no Range header.
		response.setHeader("Accept-Ranges", "bytes");
		length = downloadStream.length();
		String range = request.getHttpServletRequest().getHeader("Range");
		if (0 <= length && range != null) {
			try {
				range = range.trim().toLowerCase();
				rangesplit = range.split("=");
				// A header without "=" leaves the ranges null, so the full body is sent.
				if (1 < rangesplit.length) {
					String[] ranges = rangesplit[1].split(",");
					startByte = new long[ranges.length];
					endByte = new long[ranges.length];
					String[] bytes;

					for (int i = 0; i < ranges.length; i++) {
						bytes = ranges[i].split("-");

						// "500-".split("-") yields just ["500"], which is why the end is preset
						// here and overwritten only when a second element exists.
						if (0 < bytes.length) {
							startByte[i] = Long.parseLong(bytes[0].trim());
							endByte[i] = (length - 1);
						}

						if (1 < bytes.length) {
							endByte[i] = Long.parseLong(bytes[1].trim());
						}

						if (endByte[i] >= length) {
							endByte[i] = (length - 1);
						}
						// One bad range, such as a start beyond its end, discards every range and
						// falls back to the full body.
						if (startByte[i] < 0 || startByte[i] > endByte[i]) {
							LOGGER.error("Range parse error : " + range);
							startByte = null;
							endByte = null;
							break;
						}
					}
				}
			} catch (NumberFormatException e) {
				LOGGER.error("Range parse error : " + range);
				startByte = null;
				endByte = null;
			}
		}
	}

	private void settingContentDisposition(
			final WebRequestCycle requestCycle, final WebRequest request,
			final WebResponse response) {
		AbstractDocumalDownloadStreamWriter downloadStream = this
				.getDownloadStreamWriter();

		// /////////////////////////////////////////////////////////////////////////
		// Content-Disposition : Filename
		// /////////////////////////////////////////////////////////////////////////
		String file = downloadStream.getFileName();

		// Without a file name no Content-Disposition header is sent.
		if (file != null) {
			file = UtlFileV4.convertFileName(file);
		} else {
			return;
		}

		if (((WebClientInfo) (Object) requestCycle.getClientInfo())
				.getProperties().isBrowserInternetExplorer()) {
			// IEの場合は設定のエンコード(既定 Windows-31J)でファイル名を変換する
			try {
				// The name is encoded with the configured charset and the bytes are reread as
				// ISO-8859-1 so they pass unchanged into the header.
				file = new String(file.getBytes(DocumalProperties.getInstance()
						.getString("client/msie/download/filename/encode",
								"Windows-31J")), "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				LOGGER.error(e.getMessage(), e);
			}
		} else {
			try {
				// Other browsers get the name in the response's character encoding, passed through
				// the same ISO-8859-1 reinterpretation.
				file = new String(file.getBytes(response.getCharacterEncoding()),
						"ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}

		// スマホアクセス
		if (DocumalWebSession.getInstance().isDisplayMobile()) {
			String userAgent = ((WebClientInfo) (Object) RequestCycle.get()
					.getClientInfo()).getUserAgent();
			UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);
			// Android Firefox, Android Chrome, Android 3以上の場合のみセットする
			if (uwb.useAndroidFireFox() || uwb.useAndroidChrome()
					|| uwb.getAndroidMajorVersion() >= 3) {
				response.setHeader("Content-Disposition", "filename=\"" + file
						+ "\"");
			}
			// Returning here keeps mobile sessions out of the general setting below, so other
			// mobile browsers get no Content-Disposition.
			return;
		}

		// 一律セット
		if (DocumalProperties
				.getInstance().getBoolean("file/nameinhttpheader", true)) {
			// Enabled unless the property turns it off.
			response.setHeader("Content-Disposition", "filename=\"" + file
					+ "\"");
		}
	}

	private void settingContentType(final WebRequestCycle requestCycle,
			final WebRequest request, final WebResponse response) {
		// Multi-range bodies always get the multipart type, ignoring the writer's own content
		// type.
		if (startByte != null && startByte.length > 1) {
			// Range Byte
			response.setContentType("multipart/byteranges; boundary="
					+ MULTIPART_BOUNDARY);
		} else {
			AbstractDocumalDownloadStreamWriter downloadStream = this
					.getDownloadStreamWriter();
			// Content Type
			String responseType = downloadStream.getContentType();
			if (responseType != null) {
				if (responseType.toLowerCase().equals("text/plain")) {
					response.setContentType(responseType);
				} else {
					response.setContentType(responseType);
				}
			} else if (downloadStream.getFileName() != null) {
				// Without an explicit type, the type is detected from the file name, or failing
				// that from the request URL.
				response.detectContentType(requestCycle,
						downloadStream.getFileName());
			} else {
				response.detectContentType(requestCycle,
						request.getURL());
			}
		}
	}

	/**
	 * Close errors are only logged; the writer is cleared either way, so later
	 * getDownloadStreamWriter calls throw.
	 */
	public final void detach(RequestCycle requestCycle) {
		if (this.downloadStreamWriter != null) {
			try {
				this.downloadStreamWriter.close();
			} catch (IOException e) {
				LOGGER.error(e.getMessage(), e);
			} finally {
				this.downloadStreamWriter = null;
			}
		}
	}

	/**
	 * Called only when the writer reports isGzipDownload; only the header is set here.
	 */
	private void settingContentEncoding(final WebRequestCycle requestCycle,
			final WebRequest request, final WebResponse response) {
		response.setHeader("Content-Encoding", "gzip");
	}

	/**
	 * Copies the writer's parameters into the request parameter map unless redirecting. String[]
	 * values go in as they are, a String is wrapped in a one-element array, and other value types
	 * are skipped; same-named keys are overwritten.
	 */
	public final void processEvents(final RequestCycle requestCycle) {
		if (!requestCycle.isRedirect()) {
			Map<String, String[]> requestMap = requestCycle.getRequest()
					.getParameterMap();
			ValueMap valueMap = this.getParameters();
			for (String key : valueMap.keySet()) {
				if (valueMap.get(key) instanceof String[]) {
					requestMap.put(key, (String[]) valueMap.get(key));
				} else if (valueMap.get(key) instanceof String) {
					requestMap.put(key, new String[] { (String) valueMap
							.get(key) });
				}
			}
		}
	}
}
