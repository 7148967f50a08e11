/*
 * Signals an oversized text search word; adds nothing to DocInternalException but
 * serialVersionUID.
 */
package com.belnonex.pd.doc;

/**
 * テキスト検索語のサイズ超過を表す例外．
 */

public class DocDbTextSearchWordSizeOverException extends DocInternalException {

    private static final long serialVersionUID = 1L;

}
