package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.utl.UtlLocale;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * <pre>
 * アプリケーションでサポートするロケールを格納し、初期化します。
 * </pre>
 */
public final class SupportedLocales extends Vector<Locale> {

    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;

    /** 本クラスの唯一のインスタンスです。 */
    private static SupportedLocales instance = new SupportedLocales();

    /** ロケールと名称情報を保持するハッシュテーブル。 */
    private final Hashtable<Locale, String> names = new Hashtable<Locale, String>();

    /** スタンダードの言語名です。 */
    public static final String LOCALE_STATNDARD_LANG = "standard";

    /** スタンダードの表記です。 */
    private String localeStandardName = "Standard(User setting)";

    /**
     * コンストラクタです。
     *
     */
    private SupportedLocales() {
        // Runs when the class is first loaded, so createSltApplication must already have run.
        // Otherwise getSltApplication throws and the class fails to initialise.
        Vector<UtlLocale> locales = SltApplicationManager.getInstance().getSltApplication().getUtlLocales();
        for (int i = 0; i < locales.size(); i++) {
            UtlLocale locale = locales.get(i);
            // The entry with language "standard" is never added to the list; only its display name
            // is kept.
            if (locale.getLanguage().equals(LOCALE_STATNDARD_LANG)) {
                // スタンダードの場合は、言語情報をロケールとは別の形で保持しておきます。
                localeStandardName = locale.getName();
            } else {
                // 言語情報をそのままロケールとして利用しています。
                Locale l = new Locale(locale.getLanguage());
                // Order follows the configured locales. The first entry is the fallback used by
                // DocumalStrings, and removeByLang never removes it.
                add(l);
                names.put(l, locale.getName());
            }
        }
    }

    /**
     * 本クラスの唯一のインスタンスを取得します。
     *
     * @return 本クラスの唯一のインスタンス。
     */
    public static SupportedLocales getInstance() {
        return instance;
    }

    /**
     * ロケールごとの言語名を返します。
     *
     * @param locale ローケル
     * @return 言語名
     */
    public String getName(Locale locale) {
        // "standard" returns the kept display name; a locale that is not configured returns null.
        if (locale.getLanguage().equals(LOCALE_STATNDARD_LANG)) {
            return localeStandardName;
        } else {
            return names.get(locale);
        }
    }

    /**
     * 言語から検索して、含まれるかどうかをチェックするメソッドです。
     * ロケールではないあたりに注意が必要です。
     *
     * @param lang 言語情報
     * @return 言語があればtrue / なければ（存在しない言語）false
     */
    public boolean containsKeyByLang(String lang) {
        // 言語から Locale を作成します。
        Locale key = new Locale(lang);
        // 標準の部分は言語情報からの判断ではありません。
        return names.containsKey(key);
    }

    /**
     * 言語をもとにサポートするロケールから削除します。
     * 先頭のロケールの言語は削除しません。
     *
     * @param lang 言語
     */
    public void removeByLang(String lang) {
        // Compares the argument, normalised as a Locale language, with the first language. On an
        // empty list get(0) throws ArrayIndexOutOfBoundsException.
        if (get(0).getLanguage().equals(new Locale(lang).getLanguage())) {
           return ;
        }

        // Locale lowercases the language, so "EN" and "en" remove the same entry.
        Locale key = new Locale(lang);
        if (names.containsKey(key)) {
            names.remove(key);
        }
        // A Locale argument selects Vector.remove(Object), not remove(int).
        remove(key);
    }

    /**
     * 企業の言語フラグに応じて、サポートするロケールのリストを返します。
     *
     * @param isEnglishFlag 企業の英語のフラグ
     * @param isChineseFlag 企業の中国語のフラグ
     * @return フラグの無い言語を除いたサポートロケールのリスト
     */
    public SupportedLocales getCompanyLang(boolean isEnglishFlag,
            boolean isChineseFlag) {
        // Always copies the shared instance, whichever object this is called on. The shallow copy
        // shares the names table with the singleton, so removeByLang on the copy also removes
        // names from the singleton.
        SupportedLocales list = (SupportedLocales) instance.clone();
        if (!isEnglishFlag) {
            // removeElement does nothing when the locale is absent, such as when English is not
            // configured.
            list.removeElement(new Locale("en"));
        }
        if (!isChineseFlag) {
            list.removeElement(new Locale("zh"));
        }
        return list;
    }
}
