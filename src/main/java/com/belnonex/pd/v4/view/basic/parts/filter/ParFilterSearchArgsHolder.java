/*
 * Keeps SearchArgs per function id, so each function keeps its own filter conditions. getInstance
 * does not create a holder; it returns the one owned by DocumalWebSession, and the constructor is
 * protected. Entries live in a Hashtable, so a null function id or null args makes put throw
 * NullPointerException, and a null id makes get throw it too.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.Hashtable;

import org.apache.wicket.IClusterable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フィルタの引数を保持するクラスです。
 * <br/>
 * インスタンスはSession上に保持されます。
 * <br/><br/>
 */
public class ParFilterSearchArgsHolder implements IClusterable {

 // ------------------------------------------------------------
 // フィールド定数
 // ------------------------------------------------------------
    private static final long serialVersionUID = 1L;
    
    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(ParFilterSearchArgsHolder.class);

 // ------------------------------------------------------------
 // フィールド
 // ------------------------------------------------------------
    /**
     * 検索条件Bean
     */
    private Hashtable<String, SearchArgs> searchArgsHolder = new Hashtable<String, SearchArgs>();

    
 // ------------------------------------------------------------
 // 生成
 // ------------------------------------------------------------
    /**
     * インスタンスを構築します。
     */
    protected ParFilterSearchArgsHolder() {
        super();
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * このクラスのインスタンスを返します。
     * @return インスタンス
     */
    public static ParFilterSearchArgsHolder getInstance() {
        return DocumalWebSession.getInstance().getSearchArgsHolder();
    }

    /**
     * 1ファンクションに対する、SearchArgsを設定します。
     * @param funcId ファンクションID
     * @param args 検索条件Bean
     */
    public final void setSearchArgs(String funcId, SearchArgs args) {
        // Storing under an id that is already present replaces the earlier SearchArgs.
        searchArgsHolder.put(funcId, args);
    }
    
    /**
     * 1ファンクションに対する、SearchArgsを取得します。
     * @param funcId ファンクションID
     * @return SearchArgs 検索条件Bean
     */
    public final SearchArgs getSearchArgs(String funcId) {
        // Returns null when no SearchArgs has been stored for the id.
        return searchArgsHolder.get(funcId);
    }
    
    /**
     * 保持する引数をクリアします。
     */
    public final void clear() {
        // This removes the conditions for every function in the session at once.
        searchArgsHolder.clear();
    }
}
