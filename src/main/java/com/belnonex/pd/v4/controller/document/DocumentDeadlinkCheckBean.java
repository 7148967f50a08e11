/*
 * Holds one attachment's result from a dead-link check: the attachment number, its file name, an
 * error flag, the headings of the link targets and the largest number of links on one line. Every
 * value is set once in the constructor and is afterwards only read through the getters. Equality
 * looks at the attachment number alone.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractBean;

import java.util.List;

public class DocumentDeadlinkCheckBean extends AbstractBean<DocumentDeadlinkCheckBean> {

    private static final long serialVersionUID = 1L;

    /** 添付番号。 */
    private int attNumb = 0;

    /** 添付ファイル名称 */
    private String attFnam = null;

    /** エラーの場合はtrue、エラーでなければfalse。 */
    private boolean isError = false;

    /** リンク先の見出しリスト格納用 */
    private List<String> wordHeadingList = null;

    /** 行ごとのリンク数の最大値 */
    private int maxLinkCount = 0;

    /**
     * DocumentDeadlinkCheckBeanクラスのインスタンスを生成します。
     * @param argAttNumb 添付番号
     * @param argAttFnam 添付ファイル名称
     * @param argError エラーの場合はtrue、エラーでなければfalse
     * @param argList リンク先の見出しリスト
     * @param argMaxCnt 行ごとのリンク先の見出しの最大値
     */
    public DocumentDeadlinkCheckBean(int argAttNumb, String argAttFnam, boolean argError, List<String> argList , int argMaxCnt) {
        // The base constructor is given null. Every field below is filled from the constructor
        // arguments instead.
        super(null);
        attNumb = argAttNumb;
        attFnam = argAttFnam;
        isError = argError;
        // The list reference is stored as passed, not copied, so later changes the caller makes to
        // that list show through getWordHeadingList.
        wordHeadingList= argList;
        maxLinkCount = argMaxCnt;
    }

    /**
     * 添付番号を取得します。
     * @return 添付番号
     */
    public final int getAttNumb() {
        return this.attNumb;
    }

    /**
     * 添付ファイル名称を取得します。
     * @return 添付ファイル名称
     */
    public final String getAttFnam() {
        return this.attFnam;
    }

    /**
     * エラーか否かを取得します。
     * @return エラーがある場合はtrue、エラーがない場合はfalse。
     */
    public final boolean isError() {
        return this.isError;
    }


    /**
     * リンク先の見出しリストを取得します。
     * @return リンク先の見出しリストを取得します。
     */
    public final List<String> getWordHeadingList() {
        return this.wordHeadingList;
    }

    /**
     * 行ごとのリンク先の見出しの最大値を取得します。
     * @return リンク先の見出しの最大値
     */
    public final int getMaxLinkCount() {
        return this.maxLinkCount;
    }

    @Override
    protected final boolean equalsImpl(DocumentDeadlinkCheckBean bean) {

        // File name, error flag, headings and link count play no part in equality, so two results
        // with attNumb 3 but different file names are equal.
        if (getAttNumb() == bean.getAttNumb()) {
        return true;
        }
        return false;
    }
}
