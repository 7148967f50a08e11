/*
 * Handles names stored as one CSV line with one field per supported locale, in the order of the
 * supported-locale list. Splitting yields a list padded to that locale count, and joining cuts
 * each field to its type's length before writing it back as CSV. The name pickers split the line
 * and choose the field for the session's language or a given one, falling back to the first field.
 * The per-company locale subset depends on a config flag, administrator rights and the company's
 * English and Chinese options.
 */
package com.belnonex.pd.v4.utility;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.utl.UtlCsvLine;
import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.ValueMultiLangString;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 多言語対応に対する共通な処理<br>
 * </p>
 * 
 */
public final class UtilMultiLang {
    /**
     * コンストラクタ<br>
     * 呼ばれることの無いコンストラクタ
     */
    private UtilMultiLang() {
    }

    /**
     * 選択されたロケールの取得
     * <ol>
     * <li>WebSessionが存在する場合、Webセッションから選択された言語を取得して、返却する。</li>
     * <li>
     * 取得出来なかった場合、または、Localeのlanguageがstandardの場合は、先頭のサポートロケールを返却する。</li>
     * </ol>
     * @return Locale 選択されたロケール情報
     */
    public static Locale getSelectedLocale() {
        Locale locale = null;
        // Without an active session the locale stays null and falls through to the default below.
        if (DocumalWebSession.exists()) {
            locale = DocumalWebSession.getInstance().getLocale();
        }
        // A locale whose language is the literal "standard" counts as no choice, so a session
        // locale "standard" yields supported locale 0, as a null locale does.
        if ((locale == null) || locale.getLanguage().equals("standard")) {
            locale = SupportedLocales.getInstance().get(0);
        }

        return locale;
    }

    /**
     * 多言語から一言語毎のリストの取得
     * @param argMultiLangString 多言語テーブルのデータ
     * @return 多言語の一言語毎のリスト
     */
    public static ArrayList<String> getSeparateListFromMultiLangString(
            String argMultiLangString) {
        ArrayList<String> separateList = new ArrayList<String>();
        String multiLangString = "";
        multiLangString = UtilString.n2s(argMultiLangString);
        UtlCsvTokenizer csvTokenizer = new UtlCsvTokenizer(multiLangString);

        SupportedLocales supportedLocales = SupportedLocales.getInstance();
        // One entry is added per supported locale, with an empty string whenever countTokens() is
        // not greater than the index, so the list length always equals the locale count and
        // callers can use get(i) for every locale index.
        for (int i = 0; i < supportedLocales.size(); i++) {
            if (csvTokenizer.countTokens() > i) {
                separateList.add(csvTokenizer.nextToken());
            } else {
                separateList.add("");
            }
        }
        return separateList;
    }

    /**
     * 多言語csvリストからマルチ言語対応のcsv文字列（String）の登録 
     * ValLocalValueString（value,type.length）
     * @param list 多言語の言語リスト
     * @return マルチ言語対応文字列
     */
    public static String getMultiLangStringFromMultiLangList(
            ArrayList<ValLocalValueString> list) {
        UtlCsvLine csvLine = new UtlCsvLine();
        // Each value is cut to its type's length and the cut string is stored back into the list
        // element itself, so the caller's objects change as well; the CSV fields keep list order.
        for (ValLocalValueString value : list) {
            value.setString(UtilString.getSubString(value.getString(), 
                value.getType().getLength()));
            csvLine.addItem(UtilString.n2s(value.getString()));
        }
        return csvLine.getLine();
    }

    /**
     * ディメンジョン名称の多言語対応List（ValLocalValueString-List）の取得
     * @param valueString 書式変換を必要とするValueMultiLangString
     * @return List<ValLocalValueString> ディメンジョン名称の多言語対応List<ValLocalValueString>
     */
    public static ArrayList<ValLocalValueString>
        getDimNammMultiLangValLocalValueStringList(
            ValueMultiLangString valueString) {
        // Splitting first guarantees one string per supported locale, so multiLangList.get(i) in
        // the loop stays in range.
        List<String> multiLangList =
            getSeparateListFromMultiLangString(valueString.getValue());
        ArrayList<ValLocalValueString> multiLangValueStringList =
            new ArrayList<ValLocalValueString>();
        SupportedLocales supportedLocales = SupportedLocales.getInstance();

        for (int i = 0; i < supportedLocales.size(); i++) {
            // A new value object is created for each locale from the named type definition, so the
            // result has one element per supported locale.
            ValLocalValueString newValueString =
                ValLocalValueCreator
                    .createValueString("LOCAL_DIMNAMM_MULTILANG_STRING");
            // Only the first locale's entry keeps the type's not-null setting; for every later
            // index it is switched off, so with three locales only index 0 stays required.
            if(i != 0){
                newValueString.setTypeNotNull(false);
            }
            newValueString.setValue(multiLangList.get(i));
            multiLangValueStringList.add(newValueString);
        }
        return multiLangValueStringList;
    }
    
    /**
     * ACB名称の多言語対応List（ValLocalValueString-List）の取得
     * @param valueString 書式変換を必要とするValueMultiLangString
     * @return List<ValLocalValueString> ACB名称の多言語対応List<ValLocalValueString>
     */
    public static ArrayList<ValLocalValueString>
        getAcbNammMultiLangValLocalValueStringList(
            ValueMultiLangString valueString) {
        // Same construction as the dimension-name builder above, but each element uses the type
        // key LOCAL_ACBNAMM_MULTILANG_STRING.
        List<String> multiLangList =
            getSeparateListFromMultiLangString(valueString.getValue());
        ArrayList<ValLocalValueString> multiLangValueStringList =
            new ArrayList<ValLocalValueString>();
        SupportedLocales supportedLocales = SupportedLocales.getInstance();

        for (int i = 0; i < supportedLocales.size(); i++) {
            ValLocalValueString newValueString =
                ValLocalValueCreator
                    .createValueString("LOCAL_ACBNAMM_MULTILANG_STRING");
            if(i != 0){
                newValueString.setTypeNotNull(false);
            }
            newValueString.setValue(multiLangList.get(i));
            multiLangValueStringList.add(newValueString);
        }
        return multiLangValueStringList;
    }

    /**
     * 言語を選択した状態での名前を取得する
     * <ol>
     * <li>選択されたロケールの言語に対応する名前を返却する。空の場合は先頭の言語の名前を返却する。</li>
     * </ol>
     * @param name 選択された名前（複数言語）
     * @return 選択された言語の名称
     */
    public static String getNameFromSelectLangName(String name) {
        List<String> multiLangList =
            getSeparateListFromMultiLangString(name);
        // The locale comes from the session, or from supported locale 0 when there is no session
        // or the language is "standard".
        Locale locale = getSelectedLocale();
        String returnNamm = "";
        SupportedLocales supportedLocales =
            SupportedLocales.getInstance();
        // The loop does not stop at a match, so if two supported locales share a language the
        // later one wins; when no language matches, the result stays an empty string.
        for (int i = 0; i < supportedLocales.size(); i++) {
            if(locale.getLanguage().equals(
                supportedLocales.get(i).getLanguage())){
                // An empty field for the chosen language falls back to field 0; with the split
                // list ["Name", "", "X"] and the second locale selected, the result is "Name".
                if (!UtilString.n2s(multiLangList.get(i)).equals("")) {
                    returnNamm = multiLangList.get(i);
                } else {
                    returnNamm = multiLangList.get(0);
                }
            }
        }
        return returnNamm;
    }

    /**
     * 言語を選択した状態での名前を取得する
     * <ol>
     * <li>指定された言語に対応する名前を返却する。空の場合は先頭の言語の名前を返却する。</li>
     * </ol>
     * @param name 選択された名前（複数言語）
     * @param lang 選択された言語
     * @return 選択された言語の名称
     */
    public static String getNameFromSelectLangName(String name, String lang) {
        // Unlike the overload above, this one ignores the session and matches the caller's
        // language code.
        List<String> multiLangList =
            getSeparateListFromMultiLangString(name);
        String returnNamm = "";
        SupportedLocales supportedLocales =
            SupportedLocales.getInstance();
        for (int i = 0; i < supportedLocales.size(); i++) {
            // The code is compared exactly with each supported locale's language; a null lang
            // throws NullPointerException here when at least one locale is supported, and an
            // unknown code gives an empty string.
            if(lang.equals(
                supportedLocales.get(i).getLanguage())){
                if (!UtilString.n2s(multiLangList.get(i)).equals("")) {
                    returnNamm = multiLangList.get(i);
                } else {
                    returnNamm = multiLangList.get(0);
                }
            }
        }
        return returnNamm;
    }

    /**
     * 会社設定毎のサポートロケールの取得
     * @param supportedLocales サポートロケール
     * @param session   Webセッション情報
     * @return 会社設定毎のサポートロケール
     */
    public static SupportedLocales getSupportedLocalesByCompany(
            SupportedLocales supportedLocales, DocumalWebSession session) {
        SupportedLocales compLocales = null;
        //ログインIDユニークモードの場合、全言語を設定
        if(DocumalConfig.getInstance().getBoolean(
                "v4.config.loginid.unique.enabled")){
            compLocales = supportedLocales;
        //Adminの場合は全言語を設定
        } else if(session.getAccount() == null || 
                session.getAccount().isSysAdm()){
            compLocales = supportedLocales;
        //一般ユーザーは会社設定に従う
        } else {
            // Each flag becomes true only when the account has a company and that company enables
            // the option; a company with English on and Chinese off leads to getCompanyLang(true,
            // false).
            boolean isEnglishFlag = false;
            boolean isChineseFlag = false;
            if(session.getAccount().getDocCompanyV4() != null && 
                    session.getAccount().getDocCompanyV4().isEnglishOpEnabled()){
                isEnglishFlag = true;
            } 
            if(session.getAccount().getDocCompanyV4() != null && 
                    session.getAccount().getDocCompanyV4().isChineseOpEnabled()){
                isChineseFlag = true;
            }
            // The subset itself is built by SupportedLocales; this method only derives the two
            // flags.
            compLocales = supportedLocales.getCompanyLang(isEnglishFlag, isChineseFlag); 
        }
        return compLocales;
    }

    /**
     * 会社設定毎のサポートロケールの取得
     * @param supportedLocales サポートロケール
     * @param context   DocContext
     * @return 会社設定毎のサポートロケール
     */
    public static SupportedLocales getSupportedLocalesByCompany(
            SupportedLocales supportedLocales, DocContext context) {
        // Same decision as the session-based overload, but the account is read from the
        // DocContext.
        SupportedLocales compLocales = null;
        //ログインIDユニークモードの場合、全言語を設定
        if(DocumalConfig.getInstance().getBoolean(
                "v4.config.loginid.unique.enabled")){
            compLocales = supportedLocales;
        //Adminの場合は全言語を設定
        } else if(context.getAccount() == null || 
                context.getAccount().isSysAdm()){
            compLocales = supportedLocales;
        //一般ユーザーは会社設定に従う
        } else {
            boolean isEnglishFlag = false;
            boolean isChineseFlag = false;
            if(context.getAccount().getDocCompanyV4() != null && 
                    context.getAccount().getDocCompanyV4().isEnglishOpEnabled()){
                isEnglishFlag = true;
            } 
            if(context.getAccount().getDocCompanyV4() != null && 
                    context.getAccount().getDocCompanyV4().isChineseOpEnabled()){
                isChineseFlag = true;
            }
            compLocales = supportedLocales.getCompanyLang(isEnglishFlag, isChineseFlag); 
        }
        return compLocales;
    }
    
}
