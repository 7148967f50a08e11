package com.belnonex.pd.utl;

import java.io.File;
import java.io.FilenameFilter;

/**
 * ファイル一覧取得用クラス。<br/>
 * 特殊文字は「*」「?」の2種類を使用可能。<br/>
 * <br/>
 */
class UtlFileNameFilterV4 implements FilenameFilter {

    /**
     * フィルタに使用するキーワード。<br/>
     *   *:任意の長さの文字 空文字可<br/>
     *   ?:任意の１文字<br/>
     * <br/>
     */
    private String filter = null;

    /**
     * コンストラクタ。<br/>
     * 指定のフィルタでUtlFileNameFilterV4を生成。<br/>
     * <br/>
     * @param argFilter ファイル名フィルター条件
     */
    public UtlFileNameFilterV4(final String argFilter) {
        this.filter = argFilter;
    }

    /**
     * ファイル一覧取得時のファイル名とフィルタとのマッチング。<br/>
     * <br/>
     * @param dir ディレクトリ
     * @param name ファイル名
     * @return マッチ結果
     */
    public final boolean accept(final File dir, final String name) {
        int findex = 0;
        int sindex = 0;
        // Unlike UtlFileNameFilter, '*' does not backtrack. "a*b" rejects "abab" because '*' stops
        // at the first 'b', leaving the name not fully used.
        while (findex < filter.length()) {
            // If name runs out of characters, then it is a mismatch, unless '*' can match empty.
            if (sindex >= name.length() && filter.charAt(findex) != '*') {
                return false;
            }
            char fchar = filter.charAt(findex);
            switch (fchar) {
            case '*':
                findex++;
                // 最後の文字はワイルドカードの場合は残り全部を取得する
                if (findex >= filter.length()) {
                    return true;
                } else {
                    // 次の文字を検索
                    int tmp = name.indexOf(filter.charAt(findex), sindex);
                    if (tmp != -1) {
                        // 見つかった場合はワイルドカードで選ばれている文字列を
                        // 無視し、見つかった文字からチェックを再開します。
                        sindex = tmp;
                    } else {
                        return false;
                    }
                }
                break;
            // '?' consumes any one character without comparing it. The length check at the top of
            // the loop ensures one is left.
            case '?':
                findex++;
                sindex++;
                break;
            default:
                if (fchar == name.charAt(sindex)) {
                    findex++;
                    sindex++;
                } else { /* character mismatch */
                    return false;
                }
            }
        }
        // Name should've been used up. If not, then it is a mismatch.
        if (sindex >= name.length()) {
            return true;
        } else {
            return false;
        }
    }

}
