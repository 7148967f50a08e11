package com.belnonex.pd.utl;

import java.io.File;
import java.io.FilenameFilter;

/**
 * ファイル一覧取得用クラス。<br/>
 * 特殊文字は「*」「?」の2種類を使用可能。<br/>
 * <br/>
 */
class UtlFileNameFilter implements FilenameFilter {

    /**
     * フィルタに使用するキーワード。<br/>
     *   *:任意の長さの文字 空文字可<br/>
     *   ?:任意の１文字<br/>
     * <br/>
     */
    public String filter = null;

    /**
     * コンストラクタ。<br/>
     * 指定のフィルタでUtlFileNameFilterを生成。<br/>
     * <br/>
     * @param filter ファイル名フィルター条件
     */
    public UtlFileNameFilter(final String filter) {
        this.filter = filter;
    }

    /**
     * ファイル一覧取得時のファイル名とフィルタとのマッチング。<br/>
     * <br/>
     * @param dir ディレクトリ
     * @param name ファイル名
     * @return マッチ結果(完全一致)
     */
    public boolean accept(final File dir, final String name) {
        int findex = 0;
        int sindex = 0;
        // The whole name must match. '*' tries every possible length of the remaining name,
        // so "*.txt" accepts "a.b.txt".
        while (findex < filter.length()) {
            // If name runs out of characters, then it is a mismatch unless a '*' follows.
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
                    // 残りのフィルタが一致する位置を順に検索
                    for (int tmp = sindex; tmp <= name.length(); tmp++) {
                        // ワイルドカードで選ばれている文字列を
                        // 無視し、その位置から残りをチェックします。
                        if (new UtlFileNameFilter(filter.substring(findex)).accept(dir, name.substring(tmp))) {
                            return true;
                        }
                    }
                    return false;
                }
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
        return (sindex >= name.length());
    }

}
