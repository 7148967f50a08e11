package com.belnonex.pd.utl;

/**
 * ブラウザー情報Java Bean.<br>
*/
public class UtlWebClientInfo {

	/**
	* serialVersionUID.
	*/
	private static final long serialVersionUID = 1L;

	/**
	* AndroidメジャーバージョンNo.(未定義)<br>
	*/
	public static final int ANDROID_MAJOR_VERSION_1 = 1;

	/**
	* AndroidメジャーバージョンNo.(2.xx系)<br>
	*/
	public static final int ANDROID_MAJOR_VERSION_2 = 2;

	/**
	* AndroidメジャーバージョンNo.(3.xx系)<br>
	*/
	public static final int ANDROID_MAJOR_VERSION_3 = 3;

	/**
	* AndroidメジャーバージョンNo.(4.xx系)<br>
	*/
	public static final int ANDROID_MAJOR_VERSION_4 = 4;

	/** ブラウザーのUserAgent文字列 */
	private final String userAgent;

	/** Window OSフラグ */
	private boolean osWindows = false;

	/** iPad OSフラグ */
	private boolean osiPad = false;

	/** iPhone OSフラグ */
	private boolean osiPhone = false;

	/** Android OSフラグ */
	private boolean osAndroid = false;

	/** Android Firefoxフラグ */
	private boolean useAndroidFireFox = false;

	/** Android Chromeフラグ */
	private boolean useAndroidChrome = false;

	/** AndroidメジャーバージョンNo */
	private int androidMajorVersion = 0;

	/**
	 * コンストラクタ.<br>
	 * @param argUserAgent UserAgent
	 */
	public UtlWebClientInfo(String argUserAgent) {

		// Flags are fixed here; only androidMajorVersion can change after construction, through
		// its setter.
		this.userAgent = argUserAgent;
		this.init();
	}

	/**
	 * Window OS判定.<br>
	 * @return 判定結果（true/false）
	 */
	public final boolean isOsWindows() {

		return this.osWindows;
	}

	/**
	 * iPad OS判定.<br>
	 * @return 判定結果（true/false）
	 */
	public final boolean isOsiPad() {

		return this.osiPad;
	}

	/**
	 * iPhone OS判定.<br>
	 * @return 判定結果（true/false）
	 */
	public final boolean isOsiPhone() {

		return this.osiPhone;
	}

	/**
	 * Android OS判定.<br>
	 * @return 判定結果（true/false）
	 */
	public final boolean isOsAndroid() {

		return this.osAndroid;
	}

	/**
	 * スマートフォンのOS判定.<br>
	 * @return 判定結果（true/false）
	 */
	public final boolean isMobileDevice() {
		// iPad is not counted here; it is the only case isTabletDevice reports.
		if (this.osiPhone || this.osAndroid) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * タブレットのOS判定.<br>
	 * @return 判定結果（true/false）
	 */
	public final boolean isTabletDevice() {
		if (this.osiPad) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Android Firefox利用判定.<br>
	 * @return 判定結果（true/false）
	 */
	public final boolean useAndroidFireFox() {

		return this.useAndroidFireFox;
	}

	/**
	 * Android Chrome利用判定.<br>
	 * @return 判定結果（true/false）
	 */
	public final boolean useAndroidChrome() {

		return this.useAndroidChrome;
	}

	/**
	 * モーダル操作が可能な環境か否か.<br>
	 * Firefox、Chrome以外のAndroid標準ブラウザーの場合は不可.<br>
	 * @return 判定結果（true/false）
	 */
	public final boolean canOperationModal() {
		// Only Android with neither Firefox nor Chrome in the UserAgent is refused; every other
		// client, including a null UserAgent, gets true.
		if (
			this.osAndroid &&
			(
				!this.useAndroidFireFox &&
				!this.useAndroidChrome
			)

		) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * AndroidメジャーバージョンNo取得.<br>
	 * @return AndroidメジャーバージョンNo(=不明な場合は0)
	 */
	public final int getAndroidMajorVersion() {

		return this.androidMajorVersion;
	}

	/**
	 * AndroidメジャーバージョンNo設定.<br>
	 * @param argsAndroidMajorVersion AndroidメジャーバージョンNo(=不明な場合は0)
	 */
	public final void setAndroidMajorVersion(int argsAndroidMajorVersion) {

		this.androidMajorVersion = argsAndroidMajorVersion;
	}

	/**
	 * 初期処理.<br>
	 */
	private void init() {
		String uAgent;
		// A null UserAgent is treated as empty, so every flag stays false and the version stays 0.
		if (this.userAgent != null) {
			// Lowercasing makes the matches case-insensitive. The else-if chain is exclusive and
			// ordered: a UserAgent naming both Windows and Android counts as Windows only, and
			// "ipad" wins over "iphone".
			uAgent = this.userAgent.toLowerCase();
		}
		else {
			uAgent = "";
		}
		// Windows
		if (uAgent.indexOf("windows") != -1) {
			this.osWindows = true;
		}
		// iPad
		else if (uAgent.indexOf("ipad") != -1) {
			this.osiPad = true;
		}
		// iPhone
		else if (uAgent.indexOf("iphone") != -1) {
			this.osiPhone = true;
		}
		// Android
		else if (uAgent.indexOf("android") != -1) {
			this.osAndroid = true;
			// Android Firefox
			if (uAgent.indexOf("firefox") != -1) {
				// Firefox and Chrome are checked independently, so both flags can be true at once.
				this.useAndroidFireFox = true;
			}
			// Android Chrome
			if (uAgent.indexOf("chrome") != -1) {
				this.useAndroidChrome = true;
			}
			// それ以外
			if(!this.useAndroidFireFox && !this.useAndroidChrome){
				// The version is parsed only for the stock browser; with Firefox or Chrome it
				// stays 0.
				this.setAndroidMajorVersion(this.getAndroidMajorVersionFromUA(uAgent));
			}
		}
	}

	/**
	 * UserAgentからAndroidのバージョンを取得.<br>
	 * @param uAgent UserAgent文字列
	 * @return AndroidメジャーバージョンNo(変換されていない場合は0)
	 */
	private int getAndroidMajorVersionFromUA(String uAgent) {
		if(uAgent != null && uAgent.length() > 0){
			/*
			UserAgentサンプル
			Mozilla/5.0 (Linux; U; Android 2.3.3; ja-jp; S003 Build/GINGERBREAD) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1
			Mozilla/5.0 (Linux; U; Android 3.2.1; ja-jp; SH-06D Build/HTJ85B) AppleWebKit/534.13 (KHTML, like Gecko) Version/4.0 Safari/534.13
			*/
			/*
			セミコロン(;)で分割し、"android"を含む要素からバージョンを取得する。
			*/
			String[] uAgentArray = uAgent.split(";", 0);
			for(String item: uAgentArray){
				// The first ';' segment containing "android" decides the result; later segments
				// are never examined.
				if(item.indexOf("android") != -1){
					/*数字及びドットだけとり、ドット分割して先頭をバージョンとしてみる*/
					String versionString = item.replaceAll("[^0-9\\.]", "");
					String[] versionArray = versionString.split("\\.", 0);
					if(versionArray.length > 0){
						String majorVersionString = versionArray[0];
						int majorVersion = 0;
						try {
							// A segment with no digits leaves "" here; parseInt then throws and
							// the result is 0.
							majorVersion = Integer.parseInt(majorVersionString);
						}
						catch (NumberFormatException nfe) {
							majorVersion = 0;
						}
						return majorVersion;
					}
				}
			}
		}
		return 0;
	}
}
