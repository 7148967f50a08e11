/*
 * Decides whether the current session's account may open a given page class, using a properties
 * file loaded once into a class-level singleton. check looks up "v4.access.control.<class name>"
 * for a comma-separated list of checker keys. Each key is resolved through
 * "v4.access.checker.<key>" to an IAccessChecker class name, which is created by reflection and
 * cached. Access is granted as soon as any listed checker passes, or when the class has no control
 * entry. checkOption then applies feature-flag and SaaS rules that can only turn a grant into a
 * denial.
 */
package com.belnonex.pd.v4.access;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * アクセスマネージャ.
 * <br><br>
 */
public final class AccessManager {


	// ******************************************************************
	// Constants area.
	// ******************************************************************


	/** logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AccessManager.class);

	/** check properties key. */
	private static final String KEY_CHECKER = "v4.access.checker";
	/** control properties key. */
	private static final String KEY_CONTROL = "v4.access.control";


	// ******************************************************************
	// Static variables area.
	// ******************************************************************


	/** my instance. */
	private static AccessManager instance = new AccessManager();


	// ******************************************************************
	// Variables area.
	// ******************************************************************


	/** properties. */
	private Properties properties = null;

	/** check logic table. */
	private final Hashtable<String, IAccessChecker> accessCheckers = new Hashtable<String, IAccessChecker>();


	// ******************************************************************
	// Constructor & Destoryer area.
	// ******************************************************************


	/**
	 * Private Constructor.<br>
	 * <br>
	 */
	private AccessManager() {

		// The properties are filled in a local first and published to the field only after load
		// succeeds, so a failed load leaves the field null.
		Properties props = new Properties();

		//プロパティファイルの場所と名称を指定.
		String path = new StringBuilder().append(getClass().getSimpleName()).append(".properties").toString();

		// A relative name like "AccessManager.properties" resolves against this class's package,
		// so the file must sit beside the class on the classpath.
		InputStream in = getClass().getResourceAsStream(path);
		if (in != null) {
			try {
				props.load(in);
				properties = props;
			}
			catch (IOException e) {
				// The constructor logs instead of throwing; the failure surfaces later, when
				// getProperty runs.
				LOGGER.error("can't load AccessManager setting properties.", e);
			}
			finally {
				if (in != null) {
					try {
						in.close();
					}
					catch (IOException e) {
						LOGGER.error("can't close AccessManager setting properties.", e);
					}
				}
			}
		}
		else {
			// With no file, properties stays null and every later check call throws from
			// getProperty.
			LOGGER.error("can't found AccessManager setting properties.");
		}
	}


	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * 自分自身のインスタンスを取得する.
	 * <br><br>
	 * @return 自分自身のインスタンスを取得する。
	 */
	public static AccessManager getInstance() {
		// Created eagerly when the class loads, so the file is read once per class loader.
		return instance;
	}


	/**
	 * プロパティを取得する.
	 * <br><br>
	 * @param key キー。
	 * @return 取得したプロパティ値。
	 */
	private String getProperty(final String key) {

		// A missing or unloadable file makes every lookup fail, including check, rather than
		// silently allowing access.
		if (properties == null) {
			throw new RuntimeException("can't found AccessManager setting properties.");
		}
		// Returns null for an absent key; check treats a null control entry as unrestricted, and
		// getAccessChecker passes it on as a null class name.
		return properties.getProperty(key);
	}


	/**
	 * チェックする.
	 * <br><br>
	 * @param clazz クラス。
	 * @return true アクセス可能、false アクセス不可能。
	 */
	public boolean check(final Class<?> clazz) {

		//戻り値を用意.
		boolean result = true;
		//クラス名を取得.
		String className = clazz.getName();
		//チェッカーキーを取得.
		String checkers = getProperty(new StringBuilder().append(KEY_CONTROL).append(".").append(className).toString());

		//データがある場合.
		if (checkers != null) {
			//キーを配列で用意.
			String[] keys = checkers.split(",");
			//全てのキーを検査.
			for (String key : keys) {
				//キーが文字列を持っている場合.
				if (key.length() > 0) {
					//チェッカを取得.
					IAccessChecker checker = getAccessChecker(new StringBuilder().append(KEY_CHECKER).append(".").append(key).toString());
					//チェック.
					result = checker.check();
					//許可された場合.
					if (result) {
						//処理を抜ける.
						break;
					}
				}
			}
		}

		// Example: control "a,b" with a false and b true ends at b with true; if both are false
		// the last result, false, is kept. With no entry, or with only empty keys such as ",", the
		// result stays true. checkOption may then lower it.
		result = checkOption(result, className);

		//結果を返す.
		return result;
	}


	/**
	 * 付加機能の設定を確認する
	 * @param result 権限チェックの結果
	 * @param className 画面のクラス名
	 * @return 付加機能の設定により使用不可の場合はfalse、それ以外はresult
	 */
	private boolean checkOption(boolean result, String className) {

		// The copy page is denied when "/data/copy/enabled" is false or unset, or for an
		// administrator when SaaS mode is on.
		if (className.equals("com.belnonex.pd.v4.view.internal.dam.damcopy.list.DamCopyFunctionListWebPage")
				&& ((!DocumalProperties.getInstance().getBoolean("/data/copy/enabled", false))
						|| (DocumalWebSession.getInstance().getAccount().isAdm()
								&& DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")))) {
			// Returns false whatever the checkers decided; none of these rules can grant access.
			return false;
		}

		// The regist page also needs the application to run in batch mode, on top of its own
		// enable flag and the SaaS administrator rule.
		if (className.equals("com.belnonex.pd.v4.view.internal.dam.damregist.list.DamRegistFunctionListWebPage")
				&& ((!DocumalProperties.getInstance().getBoolean("/data/regist/enabled", false))
						|| !(SltApplicationManager.getInstance().getSltApplication().isBatch())
						|| (DocumalWebSession.getInstance().getAccount().isAdm()
								&& DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")))) {
			return false;
		}

		//PDF変換画面
		if (className.equals("com.belnonex.pd.v4.view.internal.sys.pdfconv.list.PdfConvListWebPage")
				&& ((!SltApplicationManager.getInstance().getSltApplication().isPdf())
						|| (DocumalWebSession.getInstance().getAccount().isSysAdm()
								&& DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")))) {
			// The PDF conversion page needs PDF support, and is denied to system administrators in
			// SaaS mode.
			return false;
		}

		//再通知要求（滞留監視）画面 SaaSのSysAdmは使用不可.
		if (className.equals("com.belnonex.pd.v4.view.internal.sup.unreceived.list.UnreceivedListWebPage")
				&& DocumalWebSession.getInstance().getAccount().isSysAdm()
				&& DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
			return false;
		}
		//サーバ負荷の監視画面 SaaSのAdmは使用不可.
		if (className.equals("com.belnonex.pd.v4.view.internal.sys.serverwatch.list.SysServerwatchListWebPage")
				&& DocumalWebSession.getInstance().getAccount().isAdm()
				&& DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
			return false;
		}
		//利用数のログ SaaSのSysAdmのみ可能
		if (className.equals("com.belnonex.pd.v4.view.internal.lgm.numberofuserslog.list.NumberOfUserLogListWebPage")
				&& (!(DocumalWebSession.getInstance().getAccount().isSysAdm()
						&& DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")))) {
			// The test is inverted: only a system administrator in SaaS mode keeps the checker
			// result; a system administrator outside SaaS gets false.
			return false;
		}
		//ディスク使用量のログ SaaSのSysAdmのみ可能
		if (className.equals("com.belnonex.pd.v4.view.internal.lgm.diskusagelog.list.DiskUsageLogListWebPage")
				&& (!(DocumalWebSession.getInstance().getAccount().isSysAdm()
						&& DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")))) {
			return false;
		}
		//ユーザの活動ログ
		if (className.equals("com.belnonex.pd.v4.view.internal.lgm.userlog.list.UserAccessLogListWebPage")
				&& DocumalWebSession.getInstance().getAccount().isAdm()
				&& (!DocumalProperties.getInstance().getBoolean("common/admin/log/enabled", false))) {
			// Only administrators are affected: they are denied when "common/admin/log/enabled" is
			// false or unset, while other accounts keep the checker result.
			return false;
		}
		//マスタ更新履歴
		if (className.equals("com.belnonex.pd.v4.view.internal.lgm.masterlog.list.MasterMaintenanceLogListWebPage")
				&& DocumalWebSession.getInstance().getAccount().isAdm()
				&& (!DocumalProperties.getInstance().getBoolean("common/admin/log/enabled", false))) {
			return false;
		}

		// No rule matched this class, so the checker result passes through unchanged.
		return result;
	}


	/**
	 * チェッカーを取得する.
	 * <br><br>
	 * @param key キー。
	 * @return チェッカー。
	 */
	private synchronized IAccessChecker getAccessChecker(final String key) {

		// The method is synchronized so the lookup and insert happen together. One instance per
		// key is shared by every caller, so a checker must read the session on each call instead
		// of holding state.
		IAccessChecker checker = accessCheckers.get(key);

		if (checker == null) {
			//クラス名を取得.
			String checkerClassName = getProperty(key);
			//インスタンスを生成.
			checker = createAccessChecker(checkerClassName);
			//エラーの場合.
			if (checker == null) {
				// Reached when the checker key has no class name in the properties.
				throw new RuntimeException(new StringBuilder().append("can't create AccessChecker ClassName = ").append(checkerClassName)
						.append(" key = ").append(key).toString());
			}
			// Only successfully created checkers are cached, so a bad entry fails again on every
			// call.
			accessCheckers.put(key, checker);
		}
		return checker;
	}


	/**
	 * Check用インスタンスを生成する.
	 * <br><br>
	 * @param className インスタンスを作成するクラス名。
	 * @return クラス名を元として作成したインスタンス。
	 */
	private IAccessChecker createAccessChecker(final String className) {

		//戻り値を用意.
		IAccessChecker result = null;

		//クラス名の指定がある場合のみインスタンスを作成.
		if (className != null) {

			// The named class needs an accessible no-argument constructor. A class that does not
			// implement IAccessChecker fails at the cast with a ClassCastException, which these
			// catches do not handle.
			try {
				//クラスを取得.
				Class<?> c = Class.forName(className);
				//インスタンスを生成.
				result = (IAccessChecker) c.newInstance();
			}
			catch (ClassNotFoundException e) {
				// Each reflective failure is logged and rethrown unchecked, so it propagates out
				// of check.
				LOGGER.error(e.getMessage(), e);
				//エラーの場合、ラップスロー.
				throw new RuntimeException(e.getMessage(), e);
			}
			catch (InstantiationException e) {
				LOGGER.error(e.getMessage(), e);
				//エラーの場合、ラップスロー.
				throw new RuntimeException(e.getMessage(), e);
			}
			catch (IllegalAccessException e) {
				LOGGER.error(e.getMessage(), e);
				//エラーの場合、ラップスロー.
				throw new RuntimeException(e.getMessage(), e);
			}
		}

		//返す.
		return result;
	}


}
