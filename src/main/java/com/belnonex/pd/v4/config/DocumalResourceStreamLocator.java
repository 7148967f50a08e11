/*
 * Wicket resource locator that first looks for a file with the same relative path under the
 * application's usermod folder and otherwise falls back to the standard lookup. On first use it
 * builds a file URI root from two DocumalConfig values, so DocumalConfig.setup must have run, and
 * it enables the override only if a com directory exists there.
 */
package com.belnonex.pd.v4.config;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.UrlResourceStream;
import org.apache.wicket.util.resource.locator.ResourceStreamLocator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumalResourceStreamLocator extends ResourceStreamLocator {

	/** Logger */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumalResourceStreamLocator.class);

	/**
	 * ドキュメントルート
	 * リソースの取得はファイルパターン固定なので、初回呼び出し時に文字列連結しておく
	 * 文字列は "file:///c:/hogehoge/usermod/" のようになる
	 */
	private static volatile String approot = null;

	/**
	 * ユーザMOD機能が有効化（com/から取得する)
	 */
	private static boolean isUserModEnabled = false;

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * org.apache.wicket.util.resource.locator.ResourceStreamLocator#locate(java
	 * .lang.Class, java.lang.String)
	 */
	@Override
	public final IResourceStream locate(Class<?> clazz, String path) {

		// The root and the enabled flag are computed once; a com folder created later is never
		// noticed.
		if (this.approot == null) {
			synchronized (DocumalResourceStreamLocator.class) {
				if (this.approot == null) {
					String root = DocumalConfig.getInstance().getProperty(
							DocumalConfig.KEY_APPLICATION_ROOT);
					root = root.replace("\\", "/");

					root += DocumalConfig.getInstance().getProperty(
							DocumalConfig.KEY_FOLDER_USERMOD);

					// 先頭にfile:///を追加する
					root = "file:///" + root + "/";

					// comディレクトリが存在する場合のみ有効化する
					try {
						URI uri = new URI(root + "com");
						File file = new File(uri);
						if (file.exists() && file.isDirectory()) {
							isUserModEnabled = true;
						}
					} catch (URISyntaxException e) {
						throw new DocumalRuntimeException(e);
					}
					this.approot = root;
				}
			}
		}

		if (isUserModEnabled) {
			// path is appended unencoded, so characters invalid in a URI, such as spaces, raise
			// DocumalRuntimeException instead of falling back.
			String location = this.approot + path;

			try {
				URL url = null;
				URI uri = new URI(location);
					File file = new File(uri);

				// 有効ならURLを取得
				if (file.exists()) {
					url = file.toURI().toURL();
				}

					if (url != null) {
					if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("used customize resource = "
									+ url.toString());
					}
					return new UrlResourceStream(url);
				}
			} catch (URISyntaxException e) {
				throw new DocumalRuntimeException(e);
			} catch (MalformedURLException e) {
				throw new DocumalRuntimeException(e);
			}
		}
		// Reached when the override is off or no file exists at the location.
		return super.locate(clazz, path);

	}
}
