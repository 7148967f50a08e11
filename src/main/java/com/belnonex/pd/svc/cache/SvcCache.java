/*
 * Caches the results of document, flow, category and company-info lookups in the shared
 * CacheManager, keyed by method name plus option keys, and reloads an entry when freshness stamps
 * read from the database differ from the stamps stored with it. Most public getters build their
 * option keys and funnel into getCacheObject. That method waits out a concurrent load of the same
 * key, revalidates any existing entry, and otherwise loads through the matching NoCache service
 * method. Whether a load is stored depends on the global enable flag, three static lists read once
 * from configuration, and a status value that getDocRecUymd leaves in the status field during the
 * same call. Cached results are returned through clone() rather than as the stored object.
 */
package com.belnonex.pd.svc.cache;

import com.belnonex.pd.cache.CacheManager;
import com.belnonex.pd.cache.CacheObject;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelect;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcCategory;
import com.belnonex.pd.svc.category.SvcCategoryFactory;
import com.belnonex.pd.svc.category.SvcCategoryMapFactory;
import com.belnonex.pd.svc.category.SvcCategorySecurity;
import com.belnonex.pd.svc.category.SvcCategorySecurityFactory;
import com.belnonex.pd.svc.cominfo.SvcComInfoBean;
import com.belnonex.pd.svc.doc.SvcDoc;
import com.belnonex.pd.svc.doc.SvcDocBid;
import com.belnonex.pd.svc.doc.SvcDocBidFactory;
import com.belnonex.pd.svc.doc.SvcDocDat;
import com.belnonex.pd.svc.doc.SvcDocDatFactory;
import com.belnonex.pd.svc.doc.SvcDocDre;
import com.belnonex.pd.svc.doc.SvcDocDreFactory;
import com.belnonex.pd.svc.doc.SvcDocFactory;
import com.belnonex.pd.svc.dom.SvcDocMaster;
import com.belnonex.pd.svc.dom.SvcDocMasterFactory;
import com.belnonex.pd.svc.flow.SvcFloAct;
import com.belnonex.pd.svc.flow.SvcFloActBox;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class SvcCache extends SvcCom implements DocDbTableConsts {
	/**
	 * Appended after the method name and after every option key in getKey, so each key part is
	 * followed by one space; the invalidation patterns below are built with the same space.
	 */
	private static final String KEY_SEP = " ";

	/**
	 * Obtained from CacheManager.getInstance(); the constructor resets its enabled flag from
	 * configuration on every construction.
	 */
	private CacheManager cacheManager = null;
	
	/**
	 * Two-letter key-part prefixes whose entries may be stored, filled once from
	 * /common/cache/globalcheckkey (default DM,FM,DF,FF). A head not listed, such as CF under the
	 * default, is loaded on every call and never stored.
	 */
	private static Hashtable checkKeys = null;
	/**
	 * Prefixes whose storing also depends on the status read in the current call; getCacheObject
	 * acts only on DF and FF from this list.
	 */
	private static Hashtable checkStatusKeys = null;
	/**
	 * Method names excluded from storing, from /common/cache/globalnomethod (empty by default);
	 * like the other two lists, entries are trimmed and upper-cased before being compared with the
	 * method name.
	 */
	private static Hashtable checkNoMethods = null;
	/**
	 * STA_CLAS value recorded by getDocRecUymd; getCacheObject clears it at the start of each call
	 * and reads it when deciding whether a DF or FF entry may be stored.
	 */
	private String status = "";

	/**
	 * Sets the shared manager's enabled flag on each construction, but fills each static list only
	 * while it is still null, so configuration read after the first construction does not reach
	 * the lists.
	 */
	public SvcCache(DocContext context) throws Exception {
		super(context);

		this.cacheManager = CacheManager.getInstance();
		this.cacheManager.setEnabled(context.getProperty().getBoolean("/common/cache/global", true));
		if (checkKeys == null) {
			String checkKey = context.getProperty().getValue("/common/cache/globalcheckkey", "DM,FM,DF,FF");
			checkKeys = new Hashtable();
			if (checkKey != null && checkKey.length() > 0) {
				StringTokenizer st = new StringTokenizer(checkKey, ",");
				while (st.hasMoreTokens()) {
					// Only the keys matter; a setting such as "dm, ff" yields the keys DM and FF.
					checkKeys.put(new String(st.nextToken()).trim().toUpperCase(), "");
				}
			}
		}
		if (checkStatusKeys == null) {
			String checkKey = context.getProperty().getValue("/common/cache/globalcheckstatus", "DF,FF");
			checkStatusKeys = new Hashtable();
			if (checkKey != null && checkKey.length() > 0) {
				StringTokenizer st = new StringTokenizer(checkKey, ",");
				while (st.hasMoreTokens()) {
					checkStatusKeys.put(new String(st.nextToken()).trim().toUpperCase(), "");
				}
			}
		}
		if (checkNoMethods == null) {
			String checkKey = context.getProperty().getValue("/common/cache/globalnomethod", "");
			checkNoMethods = new Hashtable();
			if (checkKey != null && checkKey.length() > 0) {
				StringTokenizer st = new StringTokenizer(checkKey, ",");
				while (st.hasMoreTokens()) {
					checkNoMethods.put(new String(st.nextToken()).trim().toUpperCase(), "");
				}
			}
		}

	}

	/**
	 * Builds the cache key; for example, getActInfo with {"FF01", "3"} gives "getActInfo FF01 3 ",
	 * with a trailing separator.
	 */
	private String getKey(String methodName, String[] optionKeys) {
		StringBuffer sb = new StringBuffer(128);

		sb.append(methodName + KEY_SEP);

		for (int i = 0; i < optionKeys.length; i++) {
			sb.append(optionKeys[i] + KEY_SEP);
		}

		return sb.toString();
	}

	/**
	 * Keyed on the master code alone, so every user shares this entry.
	 */
	public DocDbTable getMasterTable(String docMCod) throws Exception {
		String[] optionKeys = { docMCod };
		return (DocDbTable) getCacheObject("getMasterTable", optionKeys, null);
	}

	@Deprecated
	public DocDbTable getDomTable(String docMCod) throws Exception {
		String[] optionKeys = { docMCod };
		return (DocDbTable) getCacheObject("getDomTable", optionKeys, null);
	}

	/**
	 * Keyed on DOC_MCOD taken from the master row rather than on a code argument.
	 */
	@Deprecated
	public DocDbTable getDcmTable(DocDbRowData masterData) throws Exception {
		String[] optionKeys = { masterData.getDocValue("DOC_MCOD").getString() };
		return (DocDbTable) getCacheObject("getDcmTable", optionKeys, null);
	}

	/**
	 * Keyed by master code and current user code, so each user gets a separate entry; the second
	 * key part is also what the restriction query and the T_GRF stamp filter on.
	 */
	@Deprecated
	public DocDbTable getDisplayRestrictTable(DocDbRowData masterData) throws Exception {
		String[] optionKeys = { masterData.getDocValue("DOC_MCOD").getString(),
				context.getAccount().getUserCode() };
		return (DocDbTable) getCacheObject("getDisplayRestrictTable", optionKeys, null);
	}

	@Deprecated
	public DocDbTable getEnabledRestrictTable(DocDbRowData masterData) throws Exception {
		String[] optionKeys = { masterData.getDocValue("DOC_MCOD").getString(),
				context.getAccount().getUserCode() };
		return (DocDbTable) getCacheObject("getEnabledRestrictTable", optionKeys, null);
	}

	@Deprecated
	public SvcComInfoBean getMasterComInfo(String comCode) throws Exception {
		String[] optionKeys = new String[] { comCode };
		return (SvcComInfoBean) getCacheObject("getMasterComInfo", optionKeys, null);
	}

	@Deprecated
	public DocDbTable getDocInfo(String docCode, String comEdin) throws Exception {
		String[] optionKeys = { docCode, comEdin };
		return (DocDbTable) getCacheObject("getDocInfo", optionKeys, null);
	}

	@Deprecated
	public DocDbTable getDocComInfoCheckData(String docCode, String comEdin) throws Exception {
		String[] optionKeys = { docCode, comEdin };
		return (DocDbTable) getCacheObject("getDocComInfoCheckData", optionKeys, null);
	}

	@Deprecated
	public DocDbTable getDatInfo(String docCode, String comEdin) throws Exception {
		String[] optionKeys = { docCode, comEdin };
		return (DocDbTable) getCacheObject("getDatInfo", optionKeys, null);
	}

	/**
	 * The flag goes into the key as "true" or "false" and is turned back into a boolean with
	 * Boolean.valueOf when loading.
	 */
	@Deprecated
	public DocDbTable getDreInfo(String docCode, boolean isNewOnly) throws Exception {
		String[] optionKeys = { docCode, String.valueOf(isNewOnly) };
		return (DocDbTable) getCacheObject("getDreInfo", optionKeys, null);
	}

	@Deprecated
	public DocDbTable getBidInfo(String docCode, String comEdin) throws Exception {
		String[] optionKeys = { docCode, comEdin };
		return (DocDbTable) getCacheObject("getBidInfo", optionKeys, null);
	}

	public DocDbTable getCatData(String catCode) throws Exception {
		String[] optionKeys = { catCode };
		return (DocDbTable) getCacheObject("getCatData", optionKeys, null);
	}

	@Deprecated
	public DocDbTable getAcbInfo(String flwCode) throws Exception {
		String[] optionKeys = { flwCode };
		return (DocDbTable) getCacheObject("getAcbInfo", optionKeys, null);
	}

	/**
	 * owner is passed through so the load can call its getActInfoNoCache; it is not part of the
	 * key, so callers with the same two keys share one entry.
	 */
	public DocDbTable getActInfo(String flwCode, String acbNumb, SvcFloActBox owner) throws Exception {
		String[] optionKeys = { flwCode, acbNumb };
		return (DocDbTable) getCacheObject("getActInfo", optionKeys, owner);
	}

	@Deprecated
	public DocDbTable getPxxInfo(String flwCode, String acbNumb, String viewName, SvcFloAct owner)
			throws Exception {
		String[] optionKeys = { flwCode, acbNumb, viewName };
		return (DocDbTable) getCacheObject("getPxxInfo", optionKeys, owner);
	}

	public DocDbTable getBidInfoByFlwCode(String flwCode) throws Exception {
		String[] optionKeys = { flwCode };
		return (DocDbTable) getCacheObject("getBidInfoByFlwCode", optionKeys, null);
	}

	/**
	 * Bypasses the cache and queries through SvcCategorySecurity on every call.
	 */
	@Deprecated
	public DocDbTable getCarTableInfoByComCode(String comCode) throws Exception {

		return SvcCategorySecurityFactory.create(context).getCarTableInfoByComCodeNoCache(comCode);
	}

	/**
	 * The first key part is the fixed prefix "CF", which the stamps use as a COM_CLAS value; the
	 * second is the current user code.
	 */
	@Deprecated
	public DocDbTable getCatMapInfo() throws Exception {
		String[] optionKeys = { "CF", context.getAccount().getUserCode() };
		return (DocDbTable) getCacheObject("getCatMapInfo", optionKeys, null);
	}

	/**
	 * Central lookup. It computes the key, waits for an in-flight load, and revalidates an
	 * existing entry against fresh database stamps. On a miss it loads through the NoCache method
	 * named by methodName and stores the result only when the caching rules allow.
	 * dataCompareStrings holds up to six stamps, which are both compared with the entry's strings
	 * and saved with any new entry.
	 */
	@Deprecated
	private Object getCacheObject(String methodName, String[] optionKeys, Object owner) throws Exception {
		// The key is built before optionKeys[0] is normalised below, so a null first key still
		// produces a key containing "null".
		String key = getKey(methodName, optionKeys);
		CacheObject cacheObject = null;
		String[] dataCompareStrings = new String[6];
		String optionKeysHead = "";
		// optionKeysHead is the two-letter prefix that selects the caching rules; a null or
		// one-character first key is replaced by "" in the caller's array and gets an empty head,
		// which no default list contains.
		if (optionKeys[0] != null && optionKeys[0].length() >= 2) {
			optionKeysHead = optionKeys[0].substring(0, 2);
		} else {
			optionKeys[0] = "";
			optionKeysHead = "";
		}

		// The head is compared case-sensitively against the upper-cased list entries.
		boolean isCacheOkByCheckKeys = false;
		if (checkKeys.containsKey(optionKeysHead)) {
			isCacheOkByCheckKeys = true;
		}
		boolean isCacheOkByCheckStatusKeys = false;
		if (checkStatusKeys.containsKey(optionKeysHead)) {
			isCacheOkByCheckStatusKeys = true;
		}
		// Cleared so a status from an earlier call on this instance cannot allow storing; only
		// getDocRecUymd sets it again.
		status = "";
		boolean isCacheOkNoMethods = true;
		if (checkNoMethods.containsKey(methodName)) {
			isCacheOkNoMethods = false;
		}

		// wait up to 300 seconds while another caller is still loading this entry
		if (cacheManager.containsKeyCacheObject(key)
				&& cacheManager.isValidCacheObject(key)) {
			// Sleeps one second at a time, at most 300 times, so a caller waits up to about 300
			// seconds for another caller's load of the same key; if the load is still running
			// after that, the check below fails and this caller loads for itself.
			int waitTimeByOne = 1;
			int waitTime = 300 / waitTimeByOne;
			while (cacheManager.getCacheObject(key).isUnderProcessing() && waitTime > 0) {
				Thread.sleep(waitTimeByOne * 1000);
				waitTime--;
			}
		}
		// Revalidation runs only for an entry that is present, valid and finished loading. Each
		// branch below queries the current stamp and marks the entry invalid if either side is
		// missing or the two differ; on a difference, some branches also invalidate related keys.
		if (cacheManager.containsKeyCacheObject(key)
				&& cacheManager.isValidCacheObject(key)
				&& !cacheManager.getCacheObject(key).isUnderProcessing()
				) {

			cacheObject = cacheManager.getCacheObject(key);
			// These methods have a company code as their first key, so their stamp is the REC_UYMD
			// of that code's row, looked up by prefix in getComRecUymd.
			if (methodName.equals("getMasterTable") || methodName.equals("getDomTable")
					|| methodName.equals("getDcmTable") || methodName.equals("getDisplayRestrictTable")
					|| methodName.equals("getEnabledRestrictTable") || methodName.equals("getMasterComInfo")
					|| methodName.equals("getCatData") || methodName.equals("getAcbInfo")
					|| methodName.equals("getActInfo") || methodName.equals("getPxxInfo")
					|| methodName.equals("getBidInfoByFlwCode") || methodName.equals("getCarTableInfoByComCode")) {

				dataCompareStrings[0] = getComRecUymd(optionKeys[0]);
				if (dataCompareStrings == null || cacheObject.getStrings() == null
						|| dataCompareStrings[0] == null || cacheObject.getStrings()[0] == null) {
					cacheObject.setInvalid();
				} else if (!dataCompareStrings[0].equals(cacheObject.getStrings()[0])) {
					cacheObject.setInvalid();
					// The pattern is wrapped in separators the same way getKey wraps each part
					// (for example " DF01 " for code DF01), so it lines up with that code in other
					// methods' keys too.
					cacheManager.setAllLikeInvalid(" " + optionKeys[0] + " ");
				}
				// Restriction tables also depend on the user's group memberships. A change in that
				// user's T_GRF stamp invalidates every display and enabled restriction entry, for
				// all users, because these patterns are the method-name prefix of those keys.
				if (methodName.equals("getDisplayRestrictTable")
						|| methodName.equals("getEnabledRestrictTable")) {
					dataCompareStrings[1] = getGrfRecUymd(optionKeys[1]);
					if (dataCompareStrings == null || cacheObject.getStrings() == null
							|| dataCompareStrings[1] == null || cacheObject.getStrings()[1] == null) {
						cacheObject.setInvalid();
					} else if (!dataCompareStrings[1].equals(cacheObject.getStrings()[1])) {
						cacheObject.setInvalid();
						cacheManager.setAllLikeInvalid("getDisplayRestrictTable ");
						cacheManager.setAllLikeInvalid("getEnabledRestrictTable ");
					}
				}
				// Flow entries carry a second stamp from T_ACB or T_ACT for the flow code, so
				// edits to those rows force a reload.
				if (methodName.equals("getAcbInfo") || methodName.equals("getActInfo")) {
					dataCompareStrings[1] = (methodName.equals("getAcbInfo") ? getAcbRecUymd(optionKeys[0])
							: getActRecUymd(optionKeys[0]));
					if (dataCompareStrings == null || cacheObject.getStrings() == null
							|| dataCompareStrings[1] == null || cacheObject.getStrings()[1] == null) {
						cacheObject.setInvalid();
					} else if (!dataCompareStrings[1].equals(cacheObject.getStrings()[1])) {
						cacheObject.setInvalid();
						cacheManager.setAllLikeInvalid(" " + optionKeys[0] + " ");
					}
				}
			}
			// These keys hold a code and an edition, so the stamp is filtered by both, and the
			// pattern covers both parts, for example " DF01 2 ".
			if (methodName.equals("getDocComInfoCheckData") || methodName.equals("getBidInfo")) {
				dataCompareStrings[0] = getComRecUymd(optionKeys[0], optionKeys[1]);
				if (dataCompareStrings == null || cacheObject.getStrings() == null
						|| dataCompareStrings[0] == null || cacheObject.getStrings()[0] == null) {
					cacheObject.setInvalid();
				} else if (!dataCompareStrings[0].equals(cacheObject.getStrings()[0])) {
					cacheObject.setInvalid();
					cacheManager.setAllLikeInvalid(" " + optionKeys[0] + " " + optionKeys[1] + " ");
				}
			}
			if (methodName.equals("getDocInfo") || methodName.equals("getDatInfo")) {
				// Besides returning the stamp, getDocRecUymd records STA_CLAS in status, which the
				// storing rule below depends on.
				dataCompareStrings[0] = getDocRecUymd(optionKeys[0], optionKeys[1]);
				if (dataCompareStrings == null || cacheObject.getStrings() == null
						|| dataCompareStrings[0] == null || cacheObject.getStrings()[0] == null) {
					cacheObject.setInvalid();
				} else if (!dataCompareStrings[0].equals(cacheObject.getStrings()[0])) {
					cacheObject.setInvalid();
					cacheManager.setAllLikeInvalid(" " + optionKeys[0] + " " + optionKeys[1] + " ");
				}
			}
			// No related keys are invalidated here; a changed T_DRE stamp affects only this entry.
			if (methodName.equals("getDreInfo")) {
				dataCompareStrings[0] = getDreRecUymd(optionKeys[0]);
				if (dataCompareStrings == null || cacheObject.getStrings() == null
						|| dataCompareStrings[0] == null || cacheObject.getStrings()[0] == null) {
					cacheObject.setInvalid();
				} else if (!dataCompareStrings[0].equals(cacheObject.getStrings()[0])) {
					cacheObject.setInvalid();
				}
			}
			// The category map depends on six stamps: T_COM rows whose COM_CLAS equals the first
			// key, the user's T_GRF rows, the user's T_USR row, the whole T_CAS table, T_CAR rows
			// of that class, and the whole T_GRP table. Any missing or changed stamp invalidates
			// only this entry.
			if (methodName.equals("getCatMapInfo")) {

				dataCompareStrings[0] = getComRecUymdByComClas(optionKeys[0]);
				dataCompareStrings[1] = getGrfRecUymd(optionKeys[1]);
				dataCompareStrings[2] = getUsrRecUymd(optionKeys[1]);
				dataCompareStrings[3] = getCasRecUymd();
				dataCompareStrings[4] = getCarRecUymd(optionKeys[0]);
				dataCompareStrings[5] = getGrpRecUymd();
				if (dataCompareStrings == null || cacheObject.getStrings() == null
						|| dataCompareStrings[0] == null || cacheObject.getStrings()[0] == null
						|| dataCompareStrings[1] == null || cacheObject.getStrings()[1] == null
						|| dataCompareStrings[2] == null || cacheObject.getStrings()[2] == null
						|| dataCompareStrings[3] == null || cacheObject.getStrings()[3] == null
						|| dataCompareStrings[4] == null || cacheObject.getStrings()[4] == null
						|| dataCompareStrings[5] == null || cacheObject.getStrings()[5] == null) {
					cacheObject.setInvalid();
				} else if (!dataCompareStrings[0].equals(cacheObject.getStrings()[0])
						|| !dataCompareStrings[1].equals(cacheObject.getStrings()[1])
						|| !dataCompareStrings[2].equals(cacheObject.getStrings()[2])
						|| !dataCompareStrings[3].equals(cacheObject.getStrings()[3])
						|| !dataCompareStrings[4].equals(cacheObject.getStrings()[4])
						|| !dataCompareStrings[5].equals(cacheObject.getStrings()[5])) {
					cacheObject.setInvalid();
				}
			}

		}

		Object storeObject = null;

		// A valid entry is served through the clone below. A miss, an invalidated entry, or one
		// still loading after the wait goes to the load path.
		if (cacheObject != null && cacheObject.isValid()) {
			sysLog.debugWrite("use global cache key = " + key);
		} else {
			boolean isCache = true;
			// Storing needs all three conditions: the manager enabled, a listed head, and a method
			// not excluded; otherwise the result is loaded and returned without touching the
			// cache.
			if (cacheManager.isEnabled() && isCacheOkByCheckKeys && isCacheOkNoMethods) {
				// Stamps are fetched here only if revalidation did not already fetch them, so a
				// stale entry reuses the values just read. They are read before the load, so a
				// change made during the load leaves an older stamp, which makes the next call
				// reload.
				if (dataCompareStrings[0] == null) {
					if (methodName.equals("getMasterTable")
							|| methodName.equals("getDomTable")
							|| methodName.equals("getDcmTable")
							|| methodName.equals("getDisplayRestrictTable")
							|| methodName.equals("getEnabledRestrictTable")
							|| methodName.equals("getMasterComInfo")
							|| methodName.equals("getCatData")
							|| methodName.equals("getAcbInfo")
							|| methodName.equals("getActInfo")
							|| methodName.equals("getPxxInfo")
							|| methodName.equals("getBidInfoByFlwCode")
							|| methodName.equals("getCarTableInfoByComCode")
							) {
						dataCompareStrings[0] = getComRecUymd(optionKeys[0]);
						if (dataCompareStrings[1] == null) {
							if (methodName.equals("getDisplayRestrictTable")
									|| methodName.equals("getEnabledRestrictTable")) {
								dataCompareStrings[1] = getGrfRecUymd(optionKeys[1]);
							}
						}
						if (dataCompareStrings[1] == null) {
							if (methodName.equals("getAcbInfo") || methodName.equals("getActInfo")) {
								dataCompareStrings[1] = (methodName.equals("getAcbInfo") ? getAcbRecUymd(optionKeys[0])
										: getActRecUymd(optionKeys[0]));
							}
						}
					}
					if (dataCompareStrings[0] == null) {
						if (methodName.equals("getDocComInfoCheckData") || methodName.equals("getBidInfo")) {
							dataCompareStrings[0] = getComRecUymd(optionKeys[0], optionKeys[1]);
						}
					}
					if (dataCompareStrings[0] == null) {
						if (methodName.equals("getDocInfo") || methodName.equals("getDatInfo")) {
							dataCompareStrings[0] = getDocRecUymd(optionKeys[0], optionKeys[1]);
						}
					}
					if (dataCompareStrings[0] == null) {
						if (methodName.equals("getDreInfo")) {
							dataCompareStrings[0] = getDreRecUymd(optionKeys[0]);
						}
					}
					// getCatMapInfo sets none of the earlier stamps, so its six are filled here
					// while the first four are still empty.
					if ((dataCompareStrings[0] == null && dataCompareStrings[1] == null
							&& dataCompareStrings[2] == null && dataCompareStrings[3] == null)) {
						if (methodName.equals("getCatMapInfo")) {
							dataCompareStrings[0] = getComRecUymdByComClas(optionKeys[0]);
							dataCompareStrings[1] = getGrfRecUymd(optionKeys[1]);
							dataCompareStrings[2] = getUsrRecUymd(optionKeys[1]);
							dataCompareStrings[3] = getCasRecUymd();
							dataCompareStrings[4] = getCarRecUymd(optionKeys[0]);
							dataCompareStrings[5] = getGrpRecUymd();
						}
					}
				}
				// For a DF or FF head the entry is stored only when status is "90". Only
				// getDocInfo and getDatInfo set status, so other methods with such a head, for
				// example getActInfo on an FF code, load without storing.
				if (isCacheOkByCheckStatusKeys) {
					if (optionKeysHead.equals("DF") && !this.status.equals("90")) {
						isCache = false;
					} else if (optionKeysHead.equals("FF") && !this.status.equals("90")) {
						isCache = false;
					}
				}
			} else {
				isCache = false;
			}

			// A placeholder holding no object but the new stamps is marked under processing and
			// published before the load, so concurrent callers for this key can wait in the loop
			// above instead of loading in parallel.
			if (isCache) {
				cacheObject = new CacheObject(storeObject,dataCompareStrings);
				cacheObject.setUnderProcessing(true);
			}
			try {
				if (isCache) {
					cacheManager.setCacheObject(key, cacheObject);
				}

				// Dispatches on methodName to the matching loader; each branch leaves its result
				// in storeObject.
				if (methodName.equals("getMasterTable")) {
					// getMasterTable reads into a T_DIM table ordered by DIM_NUMB, while
					// getDomTable below uses T_DOM with no order.
					DocDbTable cacheDbTable = new DocDbTable(context, "T_DIM");
					String[] orderby = { "DIM_NUMB" };
					SvcDocMaster svcDocMaster = SvcDocMasterFactory.create(context);
					svcDocMaster.getDocMasterInfoByDimCode(cacheDbTable, optionKeys[0], orderby);
					storeObject = cacheDbTable;
				} else if (methodName.equals("getDomTable")) {
					DocDbTable cacheDbTable = new DocDbTable(context, "T_DOM");
					SvcDocMaster svcDocMaster = SvcDocMasterFactory.create(context);
					svcDocMaster.getDocMasterInfoByDimCode(cacheDbTable, optionKeys[0], null);
					storeObject = cacheDbTable;
				} else if (methodName.equals("getDcmTable")) {
					String[] colsNumb = { "DIM_NUMB", "CON_CLAS" };
					DocDbTable cacheDbTable = new DocDbTable(context, colsNumb);
					DocValueInterface docDocMcod = context.createValue("DOC_MCOD");
					docDocMcod.setString(optionKeys[0]);
					DocWhere docWhere = new DocWhere(context);
					docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
							docDocMcod));
					DocOrder docOrder = new DocOrder(context);
					docOrder.add("DIM_NUMB");
					SvcDoc svcDoc = SvcDocFactory.create(context);
					svcDoc.getDcmInfo(cacheDbTable, docWhere, docOrder);
					storeObject = cacheDbTable;
				} else if (methodName.equals("getDisplayRestrictTable")
						|| methodName.equals("getEnabledRestrictTable")) {
					// Selects restriction rows for the master code with CON_CLAS "02" for display
					// or "01" for enabled. Only rows whose COM_UGCD is the user code itself, or
					// any GRP_CODE the user has in T_GRF, are kept, ordered by DIM_NUMB.
					String[] colsNumb = { "DIM_NUMB", "SVR_CODE" };
					DocDbTable cacheDbTable = new DocDbTable(context, colsNumb);
					DocValueInterface conClas = context.createValue("CON_CLAS");
					if (methodName.equals("getDisplayRestrictTable")) {
						conClas.setString("02");
					} else {
						conClas.setString("01");
					}
					DocValueInterface usrCode = context.createValue("USR_CODE");
					usrCode.setString(optionKeys[1]);
					DocValueInterface comUgcd = context.createValue("COM_UGCD");
					comUgcd.setString(optionKeys[1]);
					DocValueInterface docDocMcod = context.createValue("DOC_MCOD");
					docDocMcod.setString(optionKeys[0]);
					DocWhere docWhere = new DocWhere(context);
					docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
							docDocMcod));
					docWhere
							.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, conClas));
					DocWhere docWhereGrp = new DocWhere(context);
					docWhereGrp.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
							usrCode));
					String[] colsGrp = { "GRP_CODE" };
					DocDbTable table = new DocDbTable(context, colsGrp);
					DocSelect docSelect = new DocSelect(context, table, "T_GRF", docWhereGrp);
					DocWhere docWhereUser = new DocWhere(context);
					docWhereUser.and(new DocWhereIn(context, "COM_UGCD", docSelect));
					docWhereUser.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
							comUgcd));
					docWhere.and(docWhereUser);
					DocOrder docOrder = new DocOrder(context);
					docOrder.add("DIM_NUMB");
					SvcDoc svcDoc = SvcDocFactory.create(context);
					svcDoc.getDcmInfo(cacheDbTable, docWhere, docOrder);
					storeObject = cacheDbTable;
				} else if (methodName.equals("getMasterComInfo")) {
					SvcDoc svcDoc = SvcDocFactory.create(context);
					SvcComInfoBean cacheMasterComInfo = svcDoc.getSvcComInfo().selectComInfo(optionKeys[0], -1);

					storeObject = cacheMasterComInfo;
				} else if (methodName.equals("getDocInfo")) {
					SvcDoc svcDoc = SvcDocFactory.create(context);
					DocDbTable docDbTable = svcDoc.getDocInfoNoCache(optionKeys[0], optionKeys[1]);
					storeObject = docDbTable;
				} else if (methodName.equals("getDocComInfoCheckData")) {
					SvcDoc svcDoc = SvcDocFactory.create(context);
					DocDbTable docDbTable = svcDoc.getDocComInfoCheckDataNoCache(optionKeys[0],
							optionKeys[1]);
					storeObject = docDbTable;
				} else if (methodName.equals("getDatInfo")) {
					SvcDocDat svcDocDat = SvcDocDatFactory.create(context);
					DocDbTable docDbTable = svcDocDat.getDatInfoNoCache(optionKeys[0], optionKeys[1]);
					storeObject = docDbTable;
				} else if (methodName.equals("getDreInfo")) {
					SvcDocDre svcDocDre = SvcDocDreFactory.create(context);
					DocDbTable docDbTable = svcDocDre.getDreInfoNoCache(optionKeys[0], Boolean
							.valueOf(optionKeys[1]));
					storeObject = docDbTable;
				} else if (methodName.equals("getBidInfo")) {
					SvcDocBid svcDocBid = SvcDocBidFactory.create(context);
					DocDbTable docDbTable = svcDocBid.getBidInfoNoCache(optionKeys[0], optionKeys[1]);
					storeObject = docDbTable;
				} else if (methodName.equals("getCatData")) {
					SvcCategory svcCategory = SvcCategoryFactory.create(context);
					DocDbTable docDbTable = svcCategory.getCatDataNoCache(optionKeys[0]);
					storeObject = docDbTable;
				} else if (methodName.equals("getAcbInfo")) {
					SvcFlow svcFlow = SvcFlowFactory.create(context);
					DocDbTable docDbTable = svcFlow.getAcbInfoNoCache(optionKeys[0]);
					storeObject = docDbTable;
				} else if (methodName.equals("getActInfo")) {
					// owner must be the SvcFloActBox handed to getActInfo; a null or differently
					// typed owner fails here, and any placeholder stored for this key is then
					// marked invalid.
					DocDbTable docDbTable = ((SvcFloActBox) owner).getActInfoNoCache(optionKeys[0],
							optionKeys[1]);
					storeObject = docDbTable;
				} else if (methodName.equals("getPxxInfo")) {
					DocDbTable docDbTable = ((SvcFloAct) owner).getPxxInfoNoCache(optionKeys[0],
							optionKeys[1], optionKeys[2]);
					storeObject = docDbTable;
				} else if (methodName.equals("getBidInfoByFlwCode")) {
					SvcDocBid svcDocBid = SvcDocBidFactory.create(context);
					DocDbTable docDbTable = svcDocBid.getBidInfoByFlwCodeNoCache(optionKeys[0]);
					storeObject = docDbTable;
				} else if (methodName.equals("getCarTableInfoByComCode")) {
					SvcCategorySecurity svc = SvcCategorySecurityFactory.create(context);
					DocDbTable docDbTable = svc.getCarTableInfoByComCodeNoCache(optionKeys[0]);
					storeObject = docDbTable;
				} else if (methodName.equals("getCatMapInfo")) {
					DocDbTable docDbTable = SvcCategoryMapFactory.create(context)
							.getCatMapInfoNoCache();
					storeObject = docDbTable;
				} else {
					// An unknown methodName fails inside the try, so a stored placeholder is
					// marked invalid before the exception propagates.
					throw new RuntimeException("no methodName ");
				}
				// When not storing, the loaded object itself is returned, not a clone, and the
				// rowFirst reset below is skipped.
				if (!isCache) {
					return storeObject;
				}
			} catch (Exception e) {
				// A failed load marks the placeholder invalid, so the next call reloads instead of
				// using an entry with no object.
				if (isCache) {
					cacheObject.setInvalid();
				}
				throw e;
			} finally {
				// Clears the flag after both success and failure so waiting callers stop waiting;
				// on the non-storing early return it does nothing.
				if (isCache) {
					cacheObject.setUnderProcessing(false);
				}
			}
			// Replaces the placeholder with a fresh entry holding the loaded object and the stamps
			// read before the load.
			cacheObject = new CacheObject(storeObject,dataCompareStrings);
			cacheManager.setCacheObject(key, cacheObject);
		}

		// On a hit, storeObject is still null and is taken from the entry; a loader that returned
		// null also leaves it null here, so that case reaches the exception below.
		if (storeObject == null) {
			storeObject = cacheObject.getObject();
		}

		// Returns clone() of the cached object rather than the cached object, with a table's
		// cursor reset to its first row.
		if (storeObject instanceof DocDbTable) {
			DocDbTable cloenDocDbTable = (DocDbTable) ((DocDbTable) cacheObject.getObject())
					.clone();
			cloenDocDbTable.rowFirst();
			return cloenDocDbTable;
		} else if (storeObject instanceof SvcComInfoBean) {
			return (SvcComInfoBean) ((SvcComInfoBean) cacheObject
					.getObject()).clone();
		} else {
			throw new RuntimeException("not same instance ");
		}
	}

	/**
	 * REC_UYMD of the row chosen by comCode's prefix, with no edition filter.
	 */
	private String getComRecUymd(String comCode) throws Exception {
		return getComRecUymd(comCode, null);
	}

	/**
	 * The prefix picks the table and code column; for example, "FF01" reads T_FLW by FLW_CODE. DF
	 * and FF also name a second table, tried when the first has no row. A comEdin of "-1" filters
	 * on NEW_FLAG = "1", any other non-null value filters on COM_EDIN, and null adds no filter.
	 * The result is "" when neither table has a row.
	 */
	private String getComRecUymd(String comCode, String comEdin) throws Exception {
		String tableName = null;
		String oldTableName = null;
		String codeColumnName = null;

		if (comCode.startsWith("CF")) {
			tableName = "T_CAT";
			codeColumnName = "CAT_CODE";
		} else if (comCode.startsWith("DF")) {
			tableName = "T_DOC";
			oldTableName = "T_ODOC";
			codeColumnName = "DOC_CODE";
		} else if (comCode.startsWith("FF")) {
			tableName = "T_FLW";
			oldTableName = "T_OFLW";
			codeColumnName = "FLW_CODE";
		} else if (comCode.startsWith("DM")) {
			tableName = "T_DOM";
			codeColumnName = "DOC_CODE";
		} else if (comCode.startsWith("FM")) {
			tableName = "T_FLW";
			codeColumnName = "FLW_CODE";
		} else if (comCode.startsWith("US")) {
			tableName = "T_USR";
			codeColumnName = "USR_CODE";
		} else if (comCode.startsWith("GR")) {
			tableName = "T_GRP";
			codeColumnName = "GRP_CODE";
		}

		DocWhere where = new DocWhere(context);
		DocValueInterface docCode = context.createValue(codeColumnName);
		docCode.setString(comCode);

		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCode));
		if (comEdin != null) {
			if (comEdin.equals("-1")) {
				DocValueInterface docNewFlag = context.createValue("NEW_FLAG");
				docNewFlag.setString("1");
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docNewFlag));
			} else {
				DocValueInterface docComEdin = context.createValue("COM_EDIN");
				docComEdin.setString(comEdin);
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docComEdin));
			}
		}

		String[] cols = { "REC_UYMD" };
		DocDbTable table = new DocDbTable(context, cols);
		select(table, tableName, where, null, null);

		String strDate = "";
		if (table.getRowCount() > 0) {
			strDate = table.getString("REC_UYMD");
		} else if (oldTableName != null) {
			select(table, oldTableName, where, null, null);
			if (table.getRowCount() > 0) {
				strDate = table.getString("REC_UYMD");
			}
		}

		return strDate;
	}

	/**
	 * Resolves the document's edition and status from T_COM first, then returns REC_UYMD of the
	 * T_DOC row with that code, that edition and DAT_CLAS "0", or "" if there is none.
	 */
	private String getDocRecUymd(String docCode, String comEdin) throws Exception {
		String strDate = "";

		String[] cols2 = { "REC_UYMD", "COM_EDIN", "STA_CLAS" };
		DocDbTable checkTable2 = new DocDbTable(context, cols2);
		DocValueInterface docComCode = context.createValue("COM_CODE");
		docComCode.setString(docCode);

		DocWhere docWhere2 = new DocWhere(context);
		docWhere2.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docComCode));

		if (comEdin != null) {
			if (comEdin.equals("-1")) {
				DocValueInterface docNewFlag = context.createValue("NEW_FLAG");
				docNewFlag.setString("1");
				docWhere2.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
						docNewFlag));

			} else {
				DocValueInterface docComEdin = context.createValue("COM_EDIN");
				docComEdin.setString(comEdin);
				docWhere2.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
						docComEdin));
			}
		}

		select(checkTable2, "T_COM", docWhere2, null, null);
		if (checkTable2.getRowCount() > 0) {
			// With "-1", this replaces the new-flag filter with the concrete COM_EDIN for the
			// T_DOC lookup, and status is set as a side effect that getCacheObject reads. With no
			// T_COM row, comEdin stays as passed and status stays as it was.
			comEdin=checkTable2.getString("COM_EDIN");
			status=checkTable2.getString("STA_CLAS");
		}

		String[] cols = { "REC_UYMD" };
		DocDbTable checkTable = new DocDbTable(context, cols);
		DocWhere docWhere = new DocWhere(context);

		DocValueInterface docDocCode = context.createValue("DOC_CODE");
		docDocCode.setString(docCode);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDocCode));

		DocValueInterface docComEdin = context.createValue("COM_EDIN");
		docComEdin.setString(comEdin);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docComEdin));

		DocValueInterface docDatClas = context.createValue("DAT_CLAS");
		docDatClas.setString("0");
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDatClas));

		select(checkTable, "T_DOC", docWhere, null, null);
		if (checkTable.getRowCount() > 0) {
			strDate = checkTable.getDocValue("REC_UYMD").getString();
		}

		return strDate;
	}

	/**
	 * Stamp over the user's group memberships in T_GRF.
	 */
	private String getGrfRecUymd(String usrCode) throws Exception {
		DocValueInterface docUsrCode = context.createValue("USR_CODE");
		docUsrCode.setString(usrCode);
		return getCommonMaxDateRecCount("T_GRF", "USR_CODE = " + docUsrCode.getDbString());
	}

	/**
	 * Returns "max count" from one aggregate query; for example, a maximum REC_UYMD of X over 3
	 * rows gives "X 3". Because the count is included, the stamp changes when a row other than the
	 * newest is deleted, even though the maximum stays the same.
	 */
	private String getCommonMaxDateRecCount(String tableName, String whereString) throws Exception {
		String[] cols = { "DATACOUNT", "REC_UYMD" };
		DocDbTable checkTable = new DocDbTable(context, cols);

		StringBuffer sql = new StringBuffer(256);

		// whereString is appended as raw SQL text; the callers build it from getDbString of a
		// typed value.
		sql.append("select count(*) as DATACOUNT, max(REC_UYMD) as REC_UYMD from "
				+ tableName);

		if (whereString != null) {
			sql.append(" where " + whereString);
		}

		docSqlExecuter.executeQuery(sql.toString(), checkTable);
		if (checkTable.getRowCount() > 0) {
			return checkTable.getDocValue("REC_UYMD").getString() + " "
					+ checkTable.getDocValue("DATACOUNT").getString();
		} else {
			return "";
		}
	}

	private String getUsrRecUymd(String usrCode) throws Exception {
		DocValueInterface docUsrCode = context.createValue("USR_CODE");
		docUsrCode.setString(usrCode);
		return getCommonMaxDateRecCount("T_USR", "USR_CODE = " + docUsrCode.getDbString());
	}

	/**
	 * Stamp over the T_COM rows of one COM_CLAS; getCatMapInfo passes "CF" here.
	 */
	private String getComRecUymdByComClas(String comClas) throws Exception {
		DocValueInterface docComClas = context.createValue("COM_CLAS");
		docComClas.setString(comClas);
		return getCommonMaxDateRecCount("T_COM", "COM_CLAS = " + docComClas.getDbString());
	}

	private String getDreRecUymd(String docCode) throws Exception {
		DocValueInterface docDocCode = context.createValue("DOC_CODE");
		docDocCode.setString(docCode);
		return getCommonMaxDateRecCount("T_DRE", "DOC_CODE = " + docDocCode.getDbString());
	}

	/**
	 * Whole-table stamp with no filter, so any counted or dated change in T_CAS alters it;
	 * getGrpRecUymd does the same for T_GRP.
	 */
	private String getCasRecUymd() throws Exception {
		return getCommonMaxDateRecCount("T_CAS", null);
	}

	private String getCarRecUymd(String comClas) throws Exception {
		DocValueInterface docComClas = context.createValue("COM_CLAS");
		docComClas.setString(comClas);
		return getCommonMaxDateRecCount("T_CAR", "COM_CLAS = " + docComClas.getDbString());
	}

	private String getAcbRecUymd(String flwCode) throws Exception {
		DocValueInterface docFlwCode = context.createValue("FLW_CODE");
		docFlwCode.setString(flwCode);
		return getCommonMaxDateRecCount("T_ACB", "FLW_CODE = " + docFlwCode.getDbString());
	}

	private String getActRecUymd(String flwCode) throws Exception {
		DocValueInterface docFlwCode = context.createValue("FLW_CODE");
		docFlwCode.setString(flwCode);
		return getCommonMaxDateRecCount("T_ACT", "FLW_CODE = " + docFlwCode.getDbString());
	}

	private String getGrpRecUymd() throws Exception {
		return getCommonMaxDateRecCount("T_GRP", null);
	}


	/**
	 * Invalidates entries with a key part starting with CF, DF or FF using dataRangeTime, and DM
	 * or FM using masterRangeTime, then calls removeAll(true). The leading separator ties each
	 * prefix to the start of a key part.
	 */
	@Deprecated
	public void clearDataMaster(int dataRangeTime, int masterRangeTime) {
		cacheManager.setAllLikeInvalid(" CF", dataRangeTime);
		cacheManager.setAllLikeInvalid(" DF", dataRangeTime);
		cacheManager.setAllLikeInvalid(" FF", dataRangeTime);

		cacheManager.setAllLikeInvalid(" DM", masterRangeTime);
		cacheManager.setAllLikeInvalid(" FM", masterRangeTime);

		cacheManager.removeAll(true);
	}

	/**
	 * Does the same for CF, DF and FF as clearDataMaster, without a range time.
	 */
	@Deprecated
	public void clearNoMaster() {
		cacheManager.setAllLikeInvalid(" CF");
		cacheManager.setAllLikeInvalid(" DF");
		cacheManager.setAllLikeInvalid(" FF");

		cacheManager.removeAll(true);
	}

	@Deprecated
	public void clearMaster() {
		cacheManager.setAllLikeInvalid(" DM");
		cacheManager.setAllLikeInvalid(" FM");

		cacheManager.removeAll(true);
	}

	/**
	 * Removes one entry. methodName and optionKeys must match what the getter used, for example
	 * ("getCatData", {code}), because the key is rebuilt the same way.
	 */
	@Deprecated
	public void removeCacheObject(String methodName, String[] optionKeys)
			throws Exception {
		String key = getKey(methodName, optionKeys);
		this.cacheManager.removeCacheObject(key);
	}
}
