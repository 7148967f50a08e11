/*
 * Holds one search word, the synonym number found for it, and the synonyms collected under that
 * number. It is built by SynonymDetailedSearchController and is serializable through Wicket's
 * IClusterable.
 */
package com.belnonex.pd.v4.controller.filter;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * 類義語辞書詳細情報クラスです.<br>
 */
public class SynonymDetailedSearchBean implements IClusterable {
    /**
     * シリアルバージョンUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 検索値(親).
     */
    private String mainWord;

    /**
     * 検索値の類義語番号(親).
     */
    private String swsNumb;

    /**
     * 類義語リスト(子).
     */
    private List<String> swsWordList = new ArrayList<String>();

    /**
     * getter.
     * @return mainWord
     */
    public final String getMainWord() {
        return this.mainWord;
    }

    /**
     * getter.
     * @return swsNumb
     */
    public final String getSwsNumb() {
        // May be null, since createSynonymList stores the lookup result as is when no number is
        // found.
        return this.swsNumb;
    }

    /**
     * getter.
     * @return swsWordList
     */
    public final List<String> getSwsList() {
        // Returns the bean's own list, so changes made by a caller show up in the bean.
        return this.swsWordList;
    }

    /**
     * setter.
     * @param argMainWord 検索値(親)
     */
    public final void setMainWord(final String argMainWord) {
        this.mainWord = argMainWord;
    }

    /**
     * setter.
     * @param argSwsNumb 類義語番号
     */
    public final void setSwsNumb(final String argSwsNumb) {
        this.swsNumb = argSwsNumb;
    }

    /**
     * 類義語をリストに追加します.
     * @param argSwsWord swsNumbに紐づく類義語(相手)
     */
    public final void setSwsWordList(final String argSwsWord) {
        // Despite its name, this appends one word on each call. The list starts empty and is never
        // replaced, so words accumulate and duplicates are kept.
        this.swsWordList.add(argSwsWord);
    }
}
