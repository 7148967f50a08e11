/*
 * Provides a process-wide memcached cache for document masters, document rows and flows, plus a
 * per-user record of which HTTP session currently holds the account. The constructor reads the
 * server list and turns the cache on only when one is configured. init then names and builds two
 * SockIOPools, and each cache call opens a MemCachedClient on the pool named by poolNameHeader.
 * Each cached object sits under a data key with a companion key holding a comparison string of
 * update time, version and an optional flag. A reader passes the string it expects and gets the
 * object only when both keys exist and the strings match.
 */
package com.belnonex.pd.v4;

import com.danga.MemCached.MemCachedClient;
import com.danga.MemCached.SockIOPool;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.svc.dom.SvcDetailDocumentMasterDomV4;
import com.belnonex.pd.svc.flm.SvcDetailFlowMasterV4;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;
import com.belnonex.pd.v4.model.key.KeyFlowMaster;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTreeMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Memcachedクラス 
 */
public final class DocumalMemcached {
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumalMemcached.class);
	
	/**
	 * Eager singleton, so the server list is read once when the class is loaded.
	 */
	private static DocumalMemcached documalMemcached = new DocumalMemcached();
	
	// memcachedのkey定数(Appearance Key)
	private final static String MCH_ALL_CATEGORY						= "A-CA-";
	private final static String MCH_ALL_DOCUMENT_MASTER					= "A-DM-";
	private final static String MCH_ALL_FLOW_MASTER						= "A-FM-";
	private final static String MCH_ALL_DOCUMENT_DATA					= "A-DF-";
	private final static String MCH_ALL_FLOW_DATA						= "A-FF-";
	// memcachedのkey定数(Session Key)
	private final static String MCH_SESSION_USER						= "S-US-";
	private final static String MCH_SESSION_CATEGORY					= "S-CA-";
	private final static String MCH_SESSION_PAGE						= "S-PA-";
	// memcachedのkey定数(Other)
	private final static String MCH_ADD_COMP 							= "COMP-";
	private final static String MCH_ADD_MM 								= "MM-";
	/**
	 * Comparison keys insert "COMP-" after the type prefix, so for master code X the data key is
	 * "A-DM-X" and its comparison key is "A-DM-COMP-X".
	 */
	private final static String MCH_ALL_DOCUMENT_MASTER_COMP			= MCH_ALL_DOCUMENT_MASTER + MCH_ADD_COMP;
	private final static String MCH_ALL_FLOW_MASTER_COMP				= MCH_ALL_FLOW_MASTER + MCH_ADD_COMP;
	private final static String MCH_ALL_FLOW_MASTER_MM					= MCH_ALL_FLOW_MASTER + MCH_ADD_MM;
	private final static String MCH_ALL_FLOW_MASTER_MM_COMP				= MCH_ALL_FLOW_MASTER_MM + MCH_ADD_COMP;
	private final static String MCH_ALL_DOCUMENT_DATA_COMP				= MCH_ALL_DOCUMENT_DATA + MCH_ADD_COMP;
	private final static String MCH_ALL_FLOW_DATA_COMP					= MCH_ALL_FLOW_DATA + MCH_ADD_COMP;
	
	/**
	 * Set only by the constructor; while false, the cache methods store nothing, the getters
	 * return null, and init and destroy skip the pools.
	 */
	private boolean isEnabled = false;
	
	private List<String> serverList = new ArrayList<String>();
	
	/**
	 * Stays null until init runs; both pool names and every MemCachedClient created here derive
	 * from it.
	 */
	private String poolNameHeader = null;
	
	/**
	 * コンストラクタ
	 */
	private DocumalMemcached(){
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		
		String servers = DocumalProperties.getInstance().getString("/memcached/servers");
		// StringTokenizer skips empty tokens and does not trim, so "s1,,s2" yields two servers,
		// while " s2" keeps its leading space.
		if (servers != null && servers.length() > 0) {
			isEnabled = true;
			StringTokenizer st = new StringTokenizer(servers, ",");
			while (st.hasMoreElements()) {
				serverList.add((String) st.nextElement());
			}
		}else {
			return;
		}
	}

	/**
	 * インスタンス取得
	 * @return DocumalMemcached インスタンス
	 */
	public static DocumalMemcached getInstance() {
		return documalMemcached;
	}
	
	/**
	 * セッションユーザを消去します。
	 */
	public void removeSessionUser(){
		if(false == isEnabled) return;
		// Without an account there is no user code to build the key from, so nothing is removed.
		if(DocumalWebSession.getInstance().getAccount() == null) return;
		
		String cacheKey = MCH_SESSION_USER + DocumalWebSession.getInstance().getAccount().getUserCode();
		String sessionId = DocumalWebSession.getInstance().getId();
		
		@SuppressWarnings("deprecation")
		MemCachedClient mc = new MemCachedClient(poolNameHeader);
		String cacheValue = (String)mc.get(cacheKey);
		// Deletes only when the entry is absent or still names this session, so logging out here
		// never evicts a newer login held by another session.
		if(cacheValue == null || cacheValue.equals(sessionId)){
			mc.delete(cacheKey);
		}
	}
	
	/**
	 * 存在チェック付きでセッション保持設定をします。既に他のセッションが格納されていた場合はfalseになります。
	 * @return 成功:true 失敗:false
	 */
	public boolean checkAndSetSessionUser(){
		return setSessionUser(true);
	}
	
	/**
	 * セッション保持設定をします。
	 * @return 成功:true 失敗:false
	 */
	public boolean setSessionUser(){
		return setSessionUser(false);
	}
	
	/**
	 * セッション保持設定をします。
	 * @param isExistCheck 存在チェックするかどうか trueの場合、既に他のセッションIDが格納されていたらfalseを返します。
	 * @return 成功:true 失敗:false
	 */
	@SuppressWarnings("deprecation")
	private boolean setSessionUser(boolean isExistCheck){
		// With no shared record the claim cannot conflict, so it reports success.
		if(false == isEnabled) return true;
				
		// Unlike removeSessionUser, there is no null guard on the account, so callers must only
		// call this once an account is on the session.
		String cacheKey = MCH_SESSION_USER + DocumalWebSession.getInstance().getAccount().getUserCode();
		String sessionId = DocumalWebSession.getInstance().getId();
		
		// 有効期限にはhttpのセッションタイムアウトを使います
		int defaultTimeOut = 15; // 既定値 15分
		// The entry's expiry follows the HTTP session timeout in minutes; with a value of 30 the
		// entry expires 30 minutes after this call, and each successful call pushes it forward.
		int timeOut = SltApplicationManager.getInstance().getSltApplication().getProperty().getInteger("/http/session/timeout", defaultTimeOut);

		Calendar timeOutDate = Calendar.getInstance();
		timeOutDate.add(Calendar.MINUTE, timeOut);
		
		MemCachedClient mc = new MemCachedClient(poolNameHeader);
		// When the entry is missing it is claimed with add; if add fails, another session stored
		// one in between, so the value is read again before comparing.
		if(isExistCheck){
			String cacheValue = (String)mc.get(cacheKey);
			// A missing entry is claimed with add, which stores only when no entry exists yet.
			if(cacheValue == null && mc.add(cacheKey, sessionId, timeOutDate.getTime()) == false){
				cacheValue = (String)mc.get(cacheKey);
			}
			// The user is held by a different session, so the claim is refused and the entry is
			// left untouched.
			if(cacheValue != null && cacheValue.equals(sessionId) == false){
				return false;
			}
			// Rewrites the entry even when it already holds this session, to refresh the expiry; a
			// failed write is only logged and the call still reports success.
			if(mc.set(cacheKey, sessionId, timeOutDate.getTime()) == false){
				if(LOGGER.isWarnEnabled()){
					LOGGER.warn("memcached could not set. key=" + cacheKey);
				}
			}
			return true;
		}else{
			if(mc.set(cacheKey, sessionId, timeOutDate.getTime()) == false){
				if(LOGGER.isWarnEnabled()){
					LOGGER.warn("memcached could not set. key=" + cacheKey);
				}
			};
			return true;
		}
	}
	
	/**
	 * カテゴリ権限情報をセッションにセットします。
	 */
	public void setSessionUserCategory(Hashtable<String, ParCategoryTreeMap.TreeInfoHolder> categoryTreeMap) {
		// 処理なし
	}
	
	/**
	 * カテゴリ権限情報を取得します。受け取った情報をそのまま返します。
	 */
	public Hashtable<String, ParCategoryTreeMap.TreeInfoHolder> getSessionUserCategory(Hashtable<String, ParCategoryTreeMap.TreeInfoHolder> categoryTreeMap){
		// No cache is involved; the caller's map comes straight back.
		return categoryTreeMap;
	}
	
	/**
	 * 
	 * 書類マスタをセットします。

	 * @param bean サービス書類マスタ詳細
	 */
	public void setDocumentMaster(SvcDetailDocumentMasterDomV4.Bean bean){
		if(false == isEnabled) return;
		
		@SuppressWarnings("deprecation")
		MemCachedClient mc = new MemCachedClient(poolNameHeader);
		
		// The data key is the master code from the bean's row, e.g. "A-DM-" followed by DOC_MCOD.
		String cacheKey = MCH_ALL_DOCUMENT_MASTER + bean.getDomRowData().getString("DOC_MCOD");
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("memcached set start.");
		}
		// The comparison string is written only after the data itself is stored, so a failed store
		// leaves no new comparison string pointing at it.
		if(mc.set(cacheKey, bean)){
			// 差分確認文字列
			cacheKey = MCH_ALL_DOCUMENT_MASTER_COMP + bean.getDomRowData().getString("DOC_MCOD");
			// Two-part string: update timestamp text, a comma, then the version, e.g. version 3
			// gives the timestamp followed by ",3".
			String compareString = getCompareString(((DocValueDateTime)bean.getDomRowData().getDocValue("REC_UYMD")).getValue() , ((DocValueLong)bean.getDomRowData().getDocValue("REC_VERS")).getValue());
			mc.set(cacheKey, compareString);
		}else{
			if(LOGGER.isWarnEnabled()){
				LOGGER.warn("memcached could not set. key=" + cacheKey);
			}
		}
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("memcached set end.");
		}
	}
	
	/**
	 * 
	 * 書類をセットします。

	 * @param rowData 書類データ
	 */
	public void setDocumentData(DocDbRowData rowData){
		if(false == isEnabled) return;
		
		// 文書状態区分が有効以外の場合にはキャッシュに載せない
		String documentStatusKbn = rowData.getString("STA_CLAS");
		// Only rows whose STA_CLAS is "90" are cached; any other status returns before touching
		// memcached.
		if(!documentStatusKbn.equals("90")) return;
		
		@SuppressWarnings("deprecation")
		MemCachedClient mc = new MemCachedClient(poolNameHeader);
		
		// Key joins document code and COM_EDIN with a hyphen; getDocumentData must build the same
		// string to find it.
		String cacheKey = MCH_ALL_DOCUMENT_DATA + rowData.getString("DOC_CODE") + '-' + rowData.getString("COM_EDIN");
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("memcached set start.");
		}
		if(mc.set(cacheKey, rowData)){
			// 差分確認文字列
			cacheKey = MCH_ALL_DOCUMENT_DATA_COMP + rowData.getString("DOC_CODE") + '-' + rowData.getString("COM_EDIN");
			// Three-part string, with OLD_TBL appended after the version, so the same record read
			// from a different table fails the comparison.
			String compareString = getCompareString(((DocValueDateTime)rowData.getDocValue("REC_UYMD")).getValue() , ((DocValueLong)rowData.getDocValue("REC_VERS")).getValue(), rowData.getString("OLD_TBL"));
			mc.set(cacheKey, compareString);
		}else{
			if(LOGGER.isWarnEnabled()){
				LOGGER.warn("memcached could not set. key=" + cacheKey);
			}
		}
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("memcached set end.");
		}
	}
	
	/**
	 * 書類マスタをキャッシュから取得します。
	 * @param keyDom 書類マスタキー
	 * @param compareString 比較用文字列
	 * @return 一致:書類マスタ詳細 不一致:null
	 */
	public SvcDetailDocumentMasterDomV4.Bean getDocumentMaster(KeyDocumentMaster keyDom, String compareString){
		if(false == isEnabled) return null;
		
		@SuppressWarnings("deprecation")
		MemCachedClient mc = new MemCachedClient(poolNameHeader);
		// 更新日付/世代比較
		String cacheKey = MCH_ALL_DOCUMENT_MASTER_COMP + keyDom.getDocMcod();
		String workString = (String)mc.get(cacheKey);
		// A missing comparison entry or no expected string counts as a miss, and so does a
		// mismatch just below; the data key is read only after the comparison passes.
		if(workString == null || compareString == null){
			return null;
		}else{
			// 不一致はnullを返す
			if(workString != null && workString.equals(compareString) == false){
				return null;
			}
			// キャッシュから取得
			cacheKey = MCH_ALL_DOCUMENT_MASTER + keyDom.getDocMcod();
			SvcDetailDocumentMasterDomV4.Bean workBean = null;
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("memcached get start.");
			}
			// The comparison matched but the object is gone, which is logged as a warning and
			// still returned as a miss.
			workBean = (SvcDetailDocumentMasterDomV4.Bean)mc.get(cacheKey);
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("memcached get end.");
			}
			if(workBean != null){
				return workBean;
			}else{
				if(LOGGER.isWarnEnabled()){
					LOGGER.warn("memcached could not get. key=" + cacheKey);
				}
				return null;
			}
		}
	}
	
	/**
	 * 書類データをキャッシュから取得します。
	 * @param key 書類データキー
	 * @param compareString 比較用文字列
	 * @return 一致:書類データ 不一致:null
	 */
	public DocDbRowData getDocumentData(KeyDocument key, String compareString){
		if(false == isEnabled) return null;
		
		@SuppressWarnings("deprecation")
		MemCachedClient mc = new MemCachedClient(poolNameHeader);
		// 更新日付/世代比較
		String cacheKey = MCH_ALL_DOCUMENT_DATA_COMP + key.getDocCode() + "-" + key.getComEdin();
		// Same two-step check as getDocumentMaster, keyed by document code and COM_EDIN.
		String workString = (String)mc.get(cacheKey);
		if(workString == null || compareString == null){
			return null;
		}else{
			// 不一致はnullを返す
			if(workString != null && workString.equals(compareString) == false){
				return null;
			}
			// キャッシュから取得
			cacheKey = MCH_ALL_DOCUMENT_DATA + key.getDocCode() + "-" + key.getComEdin();
			DocDbRowData workRowData = null;
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("memcached get start.");
			}
			workRowData = (DocDbRowData)mc.get(cacheKey);
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("memcached get end.");
			}
			if(workRowData != null){
				return workRowData;
			}else{
				if(LOGGER.isWarnEnabled()){
					LOGGER.warn("memcached could not get. key=" + cacheKey);
				}
				return null;
			}
		}
	}
	
	/**
	 * フローマスタをセットします。
	 */
	public void setFlowMaster(SvcDetailFlowMasterV4.Bean bean){
		// 処理なし
	}
	
	/**
	 * フローマスタをキャッシュから取得します。
	 */
	public  SvcDetailFlowMasterV4.Bean getFlowMaster(KeyFlowMaster keyFlowMaster, String compareString){
		// Nothing is cached for flow masters, so every lookup is a miss.
		return null;
	}
	
	/**
	 * フローをセットします。
	 * @param bean フローデータ
	 */
	public void setFlow(SvcFlowBean bean){
		if(false == isEnabled) return;
		
		// 文書状態区分が有効以外の場合にはキャッシュに載せない
		String documentStatusKbn = bean.getFlowData().getString("STA_CLAS");
		if(!documentStatusKbn.equals("90")) return;
		
		String cacheKey = MCH_ALL_FLOW_MASTER + bean.getFlwCode().getString();
		String cacheKeyComp = MCH_ALL_FLOW_MASTER_COMP + bean.getFlwCode().getString();
		// Codes starting with "FM" go under the flow master prefixes; any other code, e.g. "X1",
		// becomes "A-FF-X1" with comparison key "A-FF-COMP-X1".
		if(bean.getFlwCode().getString().startsWith("FM") == false){ // FMで始まらないものはフローデータとして扱う
			cacheKey = MCH_ALL_FLOW_DATA + bean.getFlwCode().getString();
			cacheKeyComp = MCH_ALL_FLOW_DATA_COMP + bean.getFlwCode().getString();
		}
		
		@SuppressWarnings("deprecation")
		MemCachedClient mc = new MemCachedClient(poolNameHeader);
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("memcached set start.");
		}
		if(mc.set(cacheKey, bean)){
			// 差分確認文字列
			String compareString = getCompareString(bean.getRecUymd().getValue()
					, ((DocValueLong)bean.getRecVers()).getValue()
					, bean.isOldRevision()?"1":"0");
			mc.set(cacheKeyComp, compareString);
		}else{
			if(LOGGER.isWarnEnabled()){
				LOGGER.warn("memcached could not set. key=" + cacheKey);
			}
		}
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("memcached set end.");
		}
	}
	
	/**
	 * フローをキャッシュから取得します。
	 * @param flwCode フローコード
	 * @param compareString 比較用文字列
	 * @return 一致:フローデータ 不一致:null
	 */
	public SvcFlowBean getFlow(String flwCode, String compareString){
		if(false == isEnabled) return null;

		// まずはキー文字列作成
		String cacheKey = MCH_ALL_FLOW_MASTER + flwCode;
		String cacheKeyComp = MCH_ALL_FLOW_MASTER_COMP + flwCode;
		// Must choose the prefix exactly as setFlow does, or lookups would read the wrong pair of
		// keys.
		if(flwCode.startsWith("FM") == false){ // FMで始まらないものはフローデータとして扱う
			cacheKey = MCH_ALL_FLOW_DATA + flwCode;
			cacheKeyComp = MCH_ALL_FLOW_DATA_COMP + flwCode;
		}
		
		@SuppressWarnings("deprecation")
		MemCachedClient mc = new MemCachedClient(poolNameHeader);
		// 更新日付/世代比較
		String workString = (String)mc.get(cacheKeyComp);
		if(workString == null || compareString == null){
			return null;
		}else{
			// 不一致はnullを返す
			if(workString != null && workString.equals(compareString) == false){
				return null;
			}
			// キャッシュから取得
			SvcFlowBean workBean = null;
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("memcached get start.");
			}
			workBean = (SvcFlowBean)mc.get(cacheKey);
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("memcached get end.");
			}
			if(workBean != null){
				return workBean;
			}else{
				if(LOGGER.isWarnEnabled()){
					LOGGER.warn("memcached could not get. key=" + cacheKey);
				}
				return null;
			}
		}
	}
	
	/**
	 * 初期処理  
	 */
	protected void init(){
		if(false == isEnabled) return;
		// Pool name comes from v4.config.memcached.pool, falling back to the data source name when
		// that property is not set.
		poolNameHeader = DocumalConfig.getInstance().getProperty("v4.config.memcached.pool", DocumalConfig.getInstance().getProperty("v4.config.ds.name"));
		
		SockIOPool pool = SockIOPool.getInstance(poolNameHeader);
        pool.setServers(serverList.toArray(new String[] {}));
        pool.setHashingAlg(3);
        pool.setInitConn(5); //初期コネクション数
        pool.setMinConn(5); //最小コネクション数
        pool.setMaxConn(250); //最大コネクション数
        // Idle limit in milliseconds, which works out to six hours.
        pool.setMaxIdle(1000 * 60 * 60 * 6); //最大アイドルタイム
        pool.setSocketTO(3000); //ノードソケットタイムアウト
        pool.setSocketConnectTO(1000); //コネクションタイムアウト
        pool.setAliveCheck(true);
        pool.initialize();
        
        //ページストア用のプール
        SockIOPool pageStorePool = SockIOPool.getInstance(poolNameHeader + "PageStorePool");
        pageStorePool.setServers(serverList.toArray(new String[] {}));
        pageStorePool.setHashingAlg(3);
        pageStorePool.setInitConn(5); //初期コネクション数
        pageStorePool.setMinConn(5); //最小コネクション数
        pageStorePool.setMaxConn(250); //最大コネクション数
        pageStorePool.setMaxIdle(1000 * 60 * 60 * 6); //最大アイドルタイム
        pageStorePool.setSocketTO(3000); //ノードソケットタイムアウト
        pageStorePool.setSocketConnectTO(1000); //コネクションタイムアウト
        pageStorePool.setAliveCheck(true);
        pageStorePool.initialize();
	}
	
	/**
	 * 破棄処理  
	 */
	protected void destroy(){
		if(false == isEnabled) return;
		// Looks both pools up by the same names init built, so destroy only reaches them when
		// poolNameHeader is unchanged since init.
		SockIOPool pool = SockIOPool.getInstance(poolNameHeader);
		pool.shutDown();
		pool = null;
		
		//ページストア用のプール
		SockIOPool pageStorePool = SockIOPool.getInstance(poolNameHeader + "PageStorePool");
		pageStorePool.shutDown();
		pageStorePool = null;
	}
	
	/**
	 * memcahced連動が有効かどうかを返します。
	 * @return 有効:true 無効:false
	 */
	public boolean isEnabled(){
		return isEnabled;
	}
	
	/**
	 * 比較用文字列を返します。
	 * @param recUymd 更新日付
	 * @param recVers 世代
	 * @return 比較用文字列
	 */
	public String getCompareString(Date recUymd, long recVers){
		return getCompareString(recUymd, recVers, null);
	}

	/**
	 * 比較用文字列を返します。
	 * @param recUymd 更新日付
	 * @param recVers 世代
	 * @param option その他情報（過去DB判定など）
	 * @return 比較用文字列
	 */
	public String getCompareString(Date recUymd, long recVers, String option){
		// With option "0", a timestamp and version 5 give the timestamp text followed by ",5,0";
		// without an option the trailing part is omitted.
		if(option != null){
			return recUymd.toString() + "," + String.valueOf(recVers) + "," + option;
		}else{
			return recUymd.toString() + "," + String.valueOf(recVers);
		}
	}
}
