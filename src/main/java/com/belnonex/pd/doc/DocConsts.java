/*
 * Collects the string and int codes shared across the document-management code: lookup keys for
 * resources and configuration, one- and two-character flag and class codes, fixed category, user
 * and group identifiers, file extensions, URLs and cookie names. Every field is implicitly public,
 * static and final because it sits in an interface, so a class reads it as DocConsts.NAME or, by
 * implementing the interface, unqualified. Fields set from literals are compile-time constants
 * that javac copies into each class that reads them, so a changed value reaches a caller only
 * after that caller is recompiled. Many codes in different groups share a value, so a code can be
 * read only together with the group it was written from.
 */
package com.belnonex.pd.doc;

/**
 * Holds no methods or state; the null field and the two arrays near the end are the only fields
 * that are not compile-time constants, so reads of those go to the field at run time.
 */
public interface DocConsts {
	
	/**
	 * Each RES_ and KEY_ value is a path-like lookup string; all of them begin with a slash except
	 * the five db/ keys below, so a key must be passed exactly as written, since "db/encode/jdbc"
	 * and "/db/encode/jdbc" are different strings.
	 */
	public static final String RES_FIELD = "/field";
	public static final String RES_VALUE = "/value";
	public static final String RES_CHARCONVERT = "/charconvert";
	public static final String RES_MSG = "/msg";
	public static final String RES_DB = "/database";
	
	public static final String KEY_SERVER_URL = "/server/url";
	/**
	 * These five configuration keys have no leading slash, unlike the rest of the KEY_ group.
	 */
	public static final String KEY_DB_JDBC_ENCODE_USE = "db/encode/jdbc";
	public static final String KEY_DB_JDBC_ENCODE_CHARSET = "db/encode/charset";
	public static final String KEY_DB_DEADLOCK_STRING = "db/deadlock/string";
	public static final String KEY_DB_DEADLOCK_RETRYCOUNT = "db/deadlock/retry/count";
	public static final String KEY_DB_DEADLOCK_RETRYWAIT = "db/deadlock/retry/wait";
	public static final String KEY_FILE_BBS_DIR = "/file/bbs/dir";
	public static final String KEY_COMMON_CHARACTER_JISCHECK = "/common/character/jischeck";
	public static final String KEY_MAIL_ADMINISTRATOR_ADDRESS = "/mail/administrator/address";
	public static final String KEY_MAIL_FROM_FIXED = "/mail/from/fixed";
	public static final String KEY_MAIL_SERVER_NAME = "/mail/server/name";
	public static final String KEY_MAIL_SERVER_PORT = "/mail/server/port";
	public static final String KEY_MAIL_DEBUG = "/mail/debug";
	public static final String KEY_MAIL_TOUNDISCLOSED = "/mail/toundisclosed";
	
	/**
	 * The RES_CLIENT_MAIL_ lookups share the /client/mail/ prefix; four more of them appear
	 * further down, next to the CLS_MAI_ codes.
	 */
	public static final String RES_CLIENT_MAIL_ADMIN_NAME = "/client/mail/administrator/name";
	public static final String RES_CLIENT_MAIL_ENCODE = "/client/mail/encode";
	public static final String RES_CLIENT_MAIL_LAYOUT = "/client/mail/layout";
	public static final String RES_CLIENT_MAIL_COMMENT_TOP = "/client/mail/comment/top";
	public static final String RES_CLIENT_MAIL_COMMENT_BOTTOM = "/client/mail/comment/bottom";
	
	public static final String KEY_FLOW_MAIL = "/flow/mail";
	public static final String KEY_FLOW_DEFTRMDAY = "/flow/deftrmday";

	public static final String KEY_AGENT_SERVICE = "/agent/service/active";
	
	/**
	 * Ten keys share the /fileexpop/ prefix, and the two webfolder sub-keys extend the path of
	 * KEY_FEO_WEBFOLDER by one more segment.
	 */
	public static final String KEY_FEO_URL = "/fileexpop/url";
	public static final String KEY_FEO_WORK_PATH = "/fileexpop/workpath";
	public static final String KEY_FEO_SERVER_PATH = "/fileexpop/serverpath";
	public static final String KEY_FEO_SERVER_PATH2 = "/fileexpop/serverpath2";
	public static final String KEY_FEO_VER = "/fileexpop/ver";
	public static final String KEY_FEO_VER_NCTYPE = "/fileexpop/vernctype";
	public static final String KEY_FEO_VER_NCDLL = "/fileexpop/verncdll";
	public static final String KEY_FEO_WEBFOLDER = "/fileexpop/webfolder";
	public static final String KEY_FEO_WEBFOLDER_CABNAME = "/fileexpop/webfolder/cabname";
	public static final String KEY_FEO_WEBFOLDER_CLASSID = "/fileexpop/webfolder/classid";
	

	/**
	 * From here most flags are one-character strings and must be tested with equals, because ==
	 * compares references and a string built at run time, such as one read from a database, need
	 * not be the same object as the literal.
	 */
	public static final String FLG_BILINGUAL_YES = "1";
	public static final String FLG_BILINGUAL_NO = "0";
	public static final String ATH_SYSTEMADMIN = "0";
	public static final String ATH_ADMIN = "1";
	public static final String ATH_GENERAL = "2";
	/**
	 * ATH_NOMST shares "0" with ATH_SYSTEMADMIN, and ATH_MST shares "1" with ATH_ADMIN, so the
	 * value alone does not tell which pair it came from.
	 */
	public static final String ATH_NOMST = "0";
	public static final String ATH_MST = "1";
	public static final String FLG_ENABLE_USER_YES = "1";
	public static final String FLG_ENABLE_USER_NO = "0";
	/**
	 * The CAT_ATH_ codes rise in steps of ten, from "10" to "40"; because they are digit strings
	 * of equal length, String.compareTo orders them the same way as their numbers.
	 */
	public static final String CAT_ATH_CATEGORY = "10";
	public static final String CAT_ATH_DELETE = "20";
	public static final String CAT_ATH_EDITING = "30";
	public static final String CAT_ATH_REFERENCE = "40";
	public static final String CAT_REV_ENABLED = "0";
	public static final String CAT_REV_DISABLED = "1";
	
	/**
	 * Group class codes are two-digit strings, so CLS_GRP_CLAS_SYSAD "00" never equals a
	 * one-character "0" flag.
	 */
	public static final String CLS_GRP_CLAS_SYSAD = "00";
	public static final String CLS_GRP_CLAS_COMPANY = "10";
	public static final String CLS_GRP_CLAS_SECTION = "20";
	public static final String CLS_GRP_CLAS_ORGANIZATION = "30";
	public static final String CLS_GRP_CLAS_OTHER = "90";	
	/**
	 * CLS_ANM_CLAS_ codes are two letters, and the seven that CLS_COM_CLAS_ repeats hold the same
	 * values pair by pair, such as "US" for both USER constants; CLS_ANM_CLAS_TEXT and
	 * CLS_ANM_CLAS_DUP further down have no CLS_COM_CLAS_ counterpart.
	 */
	public static final String CLS_ANM_CLAS_CATEGORY = "CF";
	public static final String CLS_ANM_CLAS_DOCUMENT = "DF";
	public static final String CLS_ANM_CLAS_FLOW = "FF";
	public static final String CLS_ANM_CLAS_DOCMASTER = "DM";
	public static final String CLS_ANM_CLAS_FLOWMASTER = "FM";
	public static final String CLS_ANM_CLAS_USER = "US";
	public static final String CLS_ANM_CLAS_GROUP = "GR";
	public static final String FLG_CAT_BFLG_NO = "0";
	public static final String FLG_CAT_BFLG_YES = "1";
	public static final String FLG_CAT_BFLG_YES_DISP = "2";
	public static final String CLS_COM_CLAS_USER = "US";
	public static final String CLS_COM_CLAS_GROUP = "GR";
	public static final String CLS_COM_CLAS_CATEGORY = "CF";
	public static final String CLS_COM_CLAS_DOCUMENT = "DF";
	public static final String CLS_COM_CLAS_FLOW = "FF";
	public static final String CLS_COM_CLAS_DOCMASTER = "DM";
	public static final String CLS_COM_CLAS_FLOWMASTER = "FM";
	/**
	 * These class codes are "00" and "01", while LNK_FLAG_ and FLG_LNK_FLAG_ further down use
	 * one-character "0" and "1", so values from the two sets never compare equal.
	 */
	public static final String CLS_LIN_CLAS_SUBSTANCE = "00";
	public static final String CLS_LIN_CLAS_LINK = "01";
	
	public static final String FLG_NEW_FLAG_OFF = "0";
	public static final String FLG_NEW_FLAG_ON = "1";
	public static final String FLG_EDT_FLAG_OFF = "0";
	public static final String FLG_EDT_FLAG_ON = "1";
	public static final String FLG_DSP_FLAG_OFF = "0";
	public static final String FLG_DSP_FLAG_ON = "1";
	public static final String FLG_REL_FLAG_OFF = "0";
	public static final String FLG_REL_FLAG_ON = "1";
	public static final String FLG_DEL_FLAG_OFF = "0";
	public static final String FLG_DEL_FLAG_ON = "1";
	/**
	 * The FLG_ABO_FLAG_ values are "0", "1", "2" and "5"; parsed as ints they give 0, 1, 2 and 5,
	 * so a range test such as value <= 2 leaves out AUTO_FINISH.
	 */
	public static final String FLG_ABO_FLAG_NONE = "0";
	public static final String FLG_ABO_FLAG_UNDER = "1";
	public static final String FLG_ABO_FLAG_FINISH = "2";
	public static final String FLG_ABO_FLAG_AUTO_FINISH = "5";
	
	public static final String FLG_UCC_FLAG_NOCHECK = "0";
	public static final String FLG_UCC_FLAG_USR_SEL_CHK = "1";
	public static final String CLS_DAT_CLAS_MAIN = "0";
	public static final String CLS_DAT_CLAS_SUB = "1";
	public static final String FLG_DOC_AFLG_OFF = "0";
	public static final String FLG_DOC_AFLG_ON = "1";
	/**
	 * FLG_DOC_AFLG_ has four values, "0" to "3", and the _FLOW variants take "2" and "3"; a test
	 * against FLG_DOC_AFLG_ON matches only "1" and not FLG_DOC_AFLG_ON_FLOW.
	 */
	public static final String FLG_DOC_AFLG_OFF_FLOW = "2";
	public static final String FLG_DOC_AFLG_ON_FLOW = "3";
	public static final String FLG_DOC_RFLG_OFF = "0";
	public static final String FLG_DOC_RFLG_ON = "1";

	/**
	 * Field type codes are single digits "1" to "4", while the IME_DIM_IMEA_ codes below have two
	 * digits, so "1" from this set never equals "01" from that one.
	 */
	public static final String TYP_DIM_TYPE_TEXT = "1";
	public static final String TYP_DIM_TYPE_NUMBER = "2";
	public static final String TYP_DIM_TYPE_MEMO = "3";
	public static final String TYP_DIM_TYPE_DATE = "4";
	/**
	 * IME_DIM_IMEA_ codes group by tens digit: 01 to 08, 11 and 12, 21, 31 to 34, 41, and 98 on
	 * its own; the leading zero is part of the value, so Integer.parseInt("01") gives 1 while
	 * "1".equals("01") is false.
	 */
	public static final String IME_DIM_IMEA_TEXT = "01";
	public static final String IME_DIM_IMEA_PASSWORD = "02";
	public static final String IME_DIM_IMEA_MEMO = "03";
	public static final String IME_DIM_IMEA_HALFSTRING = "04";
	public static final String IME_DIM_IMEA_WIDESTRING = "05";
	public static final String IME_DIM_IMEA_CAPITAL = "06";
	public static final String IME_DIM_IMEA_SMALL = "07";
	public static final String IME_DIM_IMEA_HALFKANA = "08";
	public static final String IME_DIM_IMEA_INTEGER = "11";
	public static final String IME_DIM_IMEA_REAL = "12";
	public static final String IME_DIM_IMEA_DATE = "21";
	public static final String IME_DIM_IMEA_COMBO = "31";
	public static final String IME_DIM_IMEA_RADIO = "32";
	public static final String IME_DIM_IMEA_LIST = "33";
	public static final String IME_DIM_IMEA_CHECKBOX = "34";
	public static final String IME_DIM_IMEA_READ = "41";
	public static final String IME_DIM_IMEA_DATA = "98";
	
	public static final String CLS_CON_CLAS_INPUT = "01"; 
	public static final String CLS_CON_CLAS_DISP = "02"; 
	/**
	 * FLG_FLW_CFLG_ takes four values, "0" to "3"; _OFF_ACB is "0" and the plain _OFF is "3", so a
	 * test for "0" alone does not cover both OFF variants.
	 */
	public static final String FLG_FLW_CFLG_OFF_ACB = "0";
	public static final String FLG_FLW_CFLG_ON = "1";
	public static final String FLG_FLW_CFLG_ON_DRAFTUSER = "2";
	public static final String FLG_FLW_CFLG_OFF = "3";
	public static final String CLS_ACB_CLAS_CREATE = "10";
	public static final String CLS_ACB_CLAS_APPROVAL = "20";
	public static final String CLS_ACB_CLAS_DISTRIBUTE = "30";
	public static final String CLS_ACB_CLAS_STORAGE = "90";
	public static final String FLG_ACB_TFLG_NO = "0";
	public static final String FLG_ACB_TFLG_YES = "1";
	public static final String FLG_ACB_SFLG_OFF = "0";
	public static final String FLG_ACB_SFLG_ON = "1";
	public static final String FLG_ACB_OFLG_OFF = "0";
	public static final String FLG_ACB_OFLG_ON = "1";
	public static final String FLG_ACB_RFLG_OFF = "0";
	public static final String FLG_ACB_RFLG_ON = "1";
	public static final String FLG_ACB_CFLG_OFF = "0";
	public static final String FLG_ACB_CFLG_ON = "1";
	/**
	 * Integer.parseInt turns CLS_PRA_CLAS_NO, _AND and _OR into 0, 1 and 2, the same numbers as
	 * APP_NONE, APP_AND and APP_OR near the end; CLS_PRA_CLAS_SUF_AND gives 3, which has no APP_
	 * counterpart.
	 */
	public static final String CLS_PRA_CLAS_NO = "0";
	public static final String CLS_PRA_CLAS_AND = "1";
	public static final String CLS_PRA_CLAS_OR = "2";
	public static final String CLS_PRA_CLAS_SUF_AND = "3";
	public static final String FLG_ACB_PFLG_OFF = "0";
	public static final String FLG_ACB_PFLG_ON = "1";
	/**
	 * FLG_ACB_PFLG_ has a third value, "2", beyond the off and on pair.
	 */
	public static final String FLG_ACB_PFLG_NOWAIT = "2";
	public static final String FLG_ACB_SAFG_OFF = "0";
	public static final String FLG_ACB_SAFG_ON = "1";
	public static final String FLG_FIN_FLAG_OFF = "0";
	public static final String FLG_FIN_FLAG_ON = "1";
	public static final String FLG_ACT_RFLG_OFF = "0";
	public static final String FLG_ACT_RFLG_ON = "1";
	public static final String FLG_PRX_FLAG_OFF = "0";
	public static final String FLG_PRX_FLAG_ON = "1";
	public static final String FLG_ABB_FLAG_OFF = "0";
	public static final String FLG_ABB_FLAG_ON = "1";
	/**
	 * CLS_CRE_CLAS_ shares "10", "20" and "30" with the first three CLS_ROU_CLAS_ and
	 * CLS_DIS_CLAS_ codes.
	 */
	public static final String CLS_CRE_CLAS_USER = "10";
	public static final String CLS_CRE_CLAS_DRAFTUSER = "20";
	public static final String CLS_CRE_CLAS_PREUSER = "30";
	
	/**
	 * CLS_ROU_CLAS_ and CLS_DIS_CLAS_ agree on "10", "20", "30", "35", "80" and "81" but differ at
	 * "40", "50" and "60": "40" is PREBOSS here and GROUP there, "50" is GROUP here and MYCATALL
	 * there. A stored code must therefore be read against the set it belongs to.
	 */
	public static final String CLS_ROU_CLAS_USER = "10";
	public static final String CLS_ROU_CLAS_DRAFTUSER = "20";
	public static final String CLS_ROU_CLAS_DRAFTBOSS = "30";
	public static final String CLS_ROU_CLAS_DRAFTBOSS_LIMIT = "35";
	
	public static final String CLS_ROU_CLAS_PREBOSS = "40";
	public static final String CLS_ROU_CLAS_PREBOSS_LIMIT = "45";
	public static final String CLS_ROU_CLAS_GROUP = "50";
	public static final String CLS_ROU_CLAS_GROUP_LIMIT = "60";
	public static final String CLS_ROU_CLAS_GROUP_SELECT = "70";
	public static final String CLS_ROU_CLAS_ORGANIZATION = "80";
	public static final String CLS_ROU_CLAS_ORGANIZATION_LIMIT = "81";
	
	public static final String FLG_AAP_FLAG_OFF = "0";
	public static final String FLG_AAP_FLAG_ON = "1";

	
	/**
	 * CLS_DIS_CLAS_ has no "70", and its highest code, "90", lies above every CLS_ROU_CLAS_ code.
	 */
	public static final String CLS_DIS_CLAS_USER = "10";
	public static final String CLS_DIS_CLAS_DRAFTUSER = "20";
	public static final String CLS_DIS_CLAS_DRAFTBOSS = "30";
	public static final String CLS_DIS_CLAS_DRAFTBOSS_LIMIT = "35";
	public static final String CLS_DIS_CLAS_GROUP = "40";
	public static final String CLS_DIS_CLAS_MYCATALL = "50";
	public static final String CLS_DIS_CLAS_CATSECALL = "60";

	public static final String CLS_DIS_CLAS_ORGANIZATION = "80";
	public static final String CLS_DIS_CLAS_ORGANIZATION_LIMIT = "81";
	
	public static final String CLS_DIS_CLAS_INFLOWALL = "90";
	
	/**
	 * MANY_DIST_COUNT is an int, unlike the string codes around it, so it takes part in arithmetic
	 * without parsing.
	 */
	public static final int MANY_DIST_COUNT = 100;
	public static final String FLG_DRE_FLAG_OFF = "0";
	public static final String FLG_DRE_FLAG_ON = "1";

	public static final String CLS_RRS_CLAS_REQUEST = "0";
	public static final String CLS_RRS_CLAS_REQUESTED = "1";
	
	/**
	 * CLS_REQ_CLAS_ puts the variants of "20" at "21" and "22" and the variant of "30" at "31", so
	 * value.charAt(0) is '2' for all three APP codes.
	 */
	public static final String CLS_REQ_CLAS_CREATE = "10";
	public static final String CLS_REQ_CLAS_APP = "20";
	public static final String CLS_REQ_CLAS_APPAND = "21";
	public static final String CLS_REQ_CLAS_APPOR = "22";
	public static final String CLS_REQ_CLAS_DISON = "30";
	public static final String CLS_REQ_CLAS_DISOFF = "31";
	public static final String CLS_REQ_CLAS_STORAGE = "90";
	public static final String FLG_PRO_FLAG_UNPROCESS = "0";
	public static final String FLG_PRO_FLAG_FIN = "1";
	
	public static final String FLG_FCO_FLAG_OFF = "0";
	public static final String FLG_FCO_FLAG_ON = "1";
	
	/**
	 * Flow status codes "00", "50" and "90" are digit strings of equal length, so String.compareTo
	 * orders them as their numbers do; for example, "50".compareTo("90") is negative. This stops
	 * holding once a shorter code is mixed in, since "5".compareTo("10") is positive.
	 */
	public static final String CLS_FLW_STA_CLAS_DRAFT = "00";
	public static final String CLS_FLW_STA_CLAS_RUN = "50";
	public static final String CLS_FLW_STA_CLAS_FIN = "90";

	/**
	 * CLS_ACT_STA_CLAS_INIT and CLS_ACT_STA_CLAS_NONE are both "00", so a stored "00" matches
	 * either constant.
	 */
	public static final String CLS_ACT_STA_CLAS_INIT = "00";
	public static final String CLS_ACT_STA_CLAS_RUN = "10";
	public static final String CLS_ACT_STA_CLAS_FIN = "11";
	public static final String CLS_ACT_STA_CLAS_NONE = "00";
	public static final String CLS_ACT_STA_CLAS_REJECT = "50";

	/**
	 * The CAT_COM_ and DOM_COM_ initial values are the string "1", while DEF_COM_EDIN further down
	 * is the int 1; converting between the two forms takes Integer.parseInt or String.valueOf.
	 */
	public static final String CLS_DOC_STA_CLAS_EDIT = "10";
	public static final String CLS_DOC_STA_CLAS_CMPL = "11";
	public static final String CLS_DOC_STA_CLAS_FIN = "90";
	public static final String CAT_COM_EDIN_INIT = "1";
	public static final String CAT_COM_EDIM_INIT = "1";
	public static final String CAT_COM_EDIS_INIT = "1";
	public static final String CLS_CAT_STA_CLAS_NONE = "00";
	public static final String DOM_COM_EDIN_INIT = "1";
	
	
	public static final String FLG_ACT_ACFG_ON = "1";
	public static final String FLG_ACT_ACFG_OFF = "0";
	
	
	/**
	 * Each fixed top category code repeats one digit fourteen times, the same length as the
	 * fourteen X characters of CAT_CODE_DEFAULT and as the two-letter, twelve-digit master codes
	 * such as DEFAULT_FLOWMASTER.
	 */
	public static final String TOP_CATEGORY_CODE = "00000000000000";
	public static final String ABLITION_TOP_CATEGORY_CODE = "99999999999999";
	public static final String RECYCLE_BIN_TOP_CATEGORY_CODE = "88888888888888";
	public static final String RECYCLE_BIN_ABOLITION_TOP_CATEGORY_CODE = "77777777777777";
	
	/**
	 * Group codes are "GR" plus eight digits, ten characters in all, matching the "GR" of
	 * CLS_ANM_CLAS_GROUP; both fixed group codes here are also listed in NON_DELETE_GROUP.
	 */
	public static final String SYS_GROUP_SYSTEM_COMPANY_CODE = "GR00000051";
	
	public static final String SYS_GROUP_INTERNAL_CONTROL_CODE = "GR00000041";
	
	/**
	 * In the CAT_, KWD_, EDT_ and RRS_ target sets, user and date targets reuse "01" and "02", so
	 * CAT_TARGET_USR_CREATE equals CAT_TARGET_DATE_CREATE and a target code must be read together
	 * with its set.
	 */
	public static final String CAT_TARGET_USR_CREATE = "01";
	public static final String CAT_TARGET_USR_UPDATE = "02";
	public static final String CAT_TARGET_DATE_CREATE = "01";
	public static final String CAT_TARGET_DATE_UPDATE = "02";
	
	public static final String KWD_TARGET_FLD_NAME = "01";
	public static final String KWD_TARGET_FLD_MEMO = "02";	
	public static final String KWD_TARGET_USR_CREATE = "01";
	public static final String KWD_TARGET_USR_UPDATE = "02";
	public static final String KWD_TARGET_DATE_CREATE = "01";
	public static final String KWD_TARGET_DATE_UPDATE = "02";
	
	/**
	 * KWD_SAVE_MAX_DEFAULT is the int 5, not a string code.
	 */
	public static final int KWD_SAVE_MAX_DEFAULT = 5;
	
	public static final String REP_TARGET_DATE_DIST = "01";
	public static final String REP_TARGET_DATE_REC = "02";

	public static final String RRS_TARGET_USR_REQUEST = "01";
	public static final String RRS_TARGET_USR_DRAFT = "02";
	public static final String RRS_TARGET_USR_REQUESTED = "03";	
	public static final String RRS_TARGET_DATE_REQUEST = "01";
	public static final String RRS_TARGET_DATE_PROCESSING = "02";
	
	public static final String EDT_TARGET_USR_CREATE = "01";
	public static final String EDT_TARGET_USR_UPDATE = "02";
	public static final String EDT_TARGET_DATE_CREATE = "01";
	public static final String EDT_TARGET_DATE_UPDATE = "02";
	
	/**
	 * Each FLG_DIM_ pair uses "0" for OFF and "1" for ON, like most flag pairs in the interface.
	 */
	public static final String FLG_DIM_RFLG_OFF = "0";
	public static final String FLG_DIM_RFLG_ON = "1";
	public static final String FLG_DIM_NFLG_OFF = "0";
	public static final String FLG_DIM_NFLG_ON = "1";
	public static final String FLG_DIM_LFLG_OFF = "0";
	public static final String FLG_DIM_LFLG_ON = "1";
	public static final String FLG_DIM_OLST_OFF = "0";
	public static final String FLG_DIM_OLST_ON = "1";
	public static final String FLG_DIM_PUTM_OFF = "0";
	public static final String FLG_DIM_PUTM_ON = "1";


	/**
	 * ESTABLISH_FLAG_TRUE is "1" and FALSE is "0", so Boolean.parseBoolean cannot read them: it
	 * returns false for both.
	 */
	public static final String ESTABLISH_FLAG_TRUE = "1";
	public static final String ESTABLISH_FLAG_FALSE = "0";
	
	/**
	 * ROOT_CATEGORY_CODE and OTHER_CATEGORY_CODE contain letters and an underscore and are nine
	 * and ten characters long, so neither can equal a fourteen-digit category code.
	 */
	public static final String ROOT_CATEGORY_CODE = "ROOT_CODE";
	public static final String OTHER_CATEGORY_CODE = "OTHER_CODE";
	
	public static final String TREE_END = "0";
	public static final String TREE_SPACE = "1";
	public static final String TREE_NEXT = "2";
	public static final String TREE_S_NEXT = "3";

	/**
	 * DSP_ORDR_DEFAULT is the string "100", which sorts before "20" as a string; sorting on parsed
	 * numbers gives numeric order.
	 */
	public static final String DSP_ORDR_DEFAULT = "100";

	/**
	 * PDF_EXT and FILE_EXT_PDF both hold ".pdf" with its leading dot; String.endsWith is
	 * case-sensitive, so "A.PDF".endsWith(PDF_EXT) is false unless the name is lower-cased first.
	 */
	public static final String PDF_EXT = ".pdf";

	public static final String PRM_PD_DSP_NAME = "PD_DSP";
	public static final String PRM_PD_DSP_MAIN = "MAIN";
	public static final String PRM_PD_DSP_RIGHT = "RIGHT";
	public static final String PD_RDP = "PD_RDP";
	public static final String PD_RDP_CAT = "CAT";
	public static final String PD_RDP_BUL = "BUL";
	public static final String PD_RDP_CRE = "CRE";
	public static final String PD_RDP_KNO = "KNO";

	public static final String PD_MOV = "PD_MOV";

	/**
	 * CLS_UAL_CLAS_ codes group by tens digit: 00 to 02, the four attach codes 10 to 13, the nine
	 * document codes 20 to 28, and the four flow codes 31 to 34; "30" is not defined.
	 */
	public static final String CLS_UAL_CLAS_LOGIN = "00";
	public static final String CLS_UAL_CLAS_LOGOUT = "01";
	public static final String CLS_UAL_CLAS_PROXY_LOGIN = "02";
	
	public static final String CLS_UAL_CLAS_ATTACH_ADD = "10";
	public static final String CLS_UAL_CLAS_ATTACH_UPDATE = "11";
	public static final String CLS_UAL_CLAS_ATTACH_DELETE = "12";
	public static final String CLS_UAL_CLAS_ATTACH = "13";	
	
	public static final String CLS_UAL_CLAS_DOCUMENT_CREATE = "20";
	public static final String CLS_UAL_CLAS_DOCUMENT_UPDATE = "21";
	public static final String CLS_UAL_CLAS_DOCUMENT_RECYCLEBIN = "22";
	public static final String CLS_UAL_CLAS_DOCUMENT_DELETE = "23";
	public static final String CLS_UAL_CLAS_DOCUMENT_REVISION = "24";
	public static final String CLS_UAL_CLAS_DOCUMENT_CANCEL_REVISION = "25";
	public static final String CLS_UAL_CLAS_DOCUMENT_ABOLITION = "26";
	public static final String CLS_UAL_CLAS_DOCUMENT = "27";	
	public static final String CLS_UAL_CLAS_DOCUMENT_REPLACEUPDATE = "28";
	
	public static final String CLS_UAL_CLAS_FLOW_APPROVAL = "31";
	public static final String CLS_UAL_CLAS_FLOW_REJECT = "32";
	public static final String CLS_UAL_CLAS_FLOW_CANCEL = "33";
	public static final String CLS_UAL_CLAS_FLOW_DISTRIBUTE = "34";

	public static final String ACR_CRFL_CPY = "0";
	public static final String ACR_CRFL_REL = "1";

	public static final String LNK_FLAG_NO = "0";
	public static final String LNK_FLAG_LINK = "1";
	
	/**
	 * System user codes are "US" plus eight digits, the same shape as USR_CODE_DUMMY, whose X
	 * characters keep it distinct from all of them.
	 */
	public static final String SYS_USR_SYSTEM_ADMIN = "US00000001";
	public static final String SYS_USR_SYSTEM_AGENT = "US00000011";
	public static final String SYS_USR_SYSTEM_PDFCHK = "US00000020";
	public static final String SYS_USR_SYSTEM_BATCHDOCCHK = "US00000021";
	public static final String SYS_USR_SYSTEM_HUMANRESCHK = "US00000022";
	/**
	 * NON_DELETE_USER holds three of the five SYS_USR_ codes through their constants, so its
	 * entries follow those values; SYS_USR_SYSTEM_BATCHDOCCHK and SYS_USR_SYSTEM_HUMANRESCHK are
	 * not in it. Arrays.asList(NON_DELETE_USER).contains(code) tests membership.
	 */
	public static final String[] NON_DELETE_USER = {SYS_USR_SYSTEM_ADMIN, SYS_USR_SYSTEM_AGENT, SYS_USR_SYSTEM_PDFCHK};

	public static final String SYS_GROUP_ALL_USER_GROUP_CODE = "GR00000000";
	/**
	 * NON_DELETE_GROUP names its three codes through their constants, and the last of them is
	 * declared on the line just before it.
	 */
	public static final String[] NON_DELETE_GROUP = {SYS_GROUP_SYSTEM_COMPANY_CODE,
	SYS_GROUP_INTERNAL_CONTROL_CODE, SYS_GROUP_ALL_USER_GROUP_CODE};
	public static final String FLG_SUF_FLAG_OFF = "0";
	public static final String FLG_SUF_FLAG_ON = "1";
	public static final String CLS_MAI_CLAS_NORMAL = "0";
	public static final String CLS_MAI_CLAS_NO = "1";
	public static final String CLS_MAI_CLAS_ATTACH = "2";
	public static final String CLS_MAI_CLAS_ATTACH_PDF = "3";
	public static final String RES_CLIENT_MAIL_ATTLAYOUT = "/client/mail/attlayout";
	public static final String RES_CLIENT_MAIL_REJLAYOUT = "/client/mail/rejlayout";
	public static final String RES_CLIENT_MAIL_BACKLAYOUT = "/client/mail/backlayout";
	public static final String RES_CLIENT_MAIL_REREQLAYOUT = "/client/mail/rereqlayout";

	/**
	 * STA_PAC_STAT_ and STA_HAC_STAT_ hold the same values name by name, so a status value alone
	 * does not show which set wrote it.
	 */
	public static final String STA_PAC_STAT_WAIT = "00";
	public static final String STA_PAC_STAT_FINISH = "01";
	public static final String STA_PAC_STAT_FAILED = "02";
	public static final String STA_PAC_STAT_NO = "03";
	public static final String STA_PAC_STAT_DURING = "04";
	/**
	 * All three retry codes begin with "5", so value.startsWith(STA_PAC_STAT_RETRY_STARTWITH) is
	 * true for "51", "52" and "53" and false for "00" to "04" and for STA_PAC_STAT_COPYWAIT "10".
	 */
	public static final String STA_PAC_STAT_RETRY_STARTWITH = "5";
	public static final String STA_PAC_STAT_RETRY_MIN = "51";
	public static final String STA_PAC_STAT_RETRY_MIDDLE = "52";
	public static final String STA_PAC_STAT_RETRY_MAX = "53";
	
	public static final String STA_PAC_STAT_COPYWAIT = "10";

	public static final String STA_HAC_STAT_WAIT = "00";
	public static final String STA_HAC_STAT_FINISH = "01";
	public static final String STA_HAC_STAT_FAILED = "02";
	public static final String STA_HAC_STAT_NO = "03";
	public static final String STA_HAC_STAT_DURING = "04";
	/**
	 * The same prefix test applies here: "5" matches the three STA_HAC_STAT_RETRY_ codes and none
	 * of the others.
	 */
	public static final String STA_HAC_STAT_RETRY_STARTWITH = "5";
	public static final String STA_HAC_STAT_RETRY_MIN = "51";
	public static final String STA_HAC_STAT_RETRY_MIDDLE = "52";
	public static final String STA_HAC_STAT_RETRY_MAX = "53";
	
	public static final String STA_HAC_STAT_COPYWAIT = "10";
	/**
	 * CLS_LAN_CLAS_ codes are one character long, while COM_LANG_DEFAULT is "00", so
	 * "0".equals(COM_LANG_DEFAULT) is false.
	 */
	public static final String CLS_LAN_CLAS_STANDARD	= "0";
	public static final String CLS_LAN_CLAS_ONE			= "1";
	
	public static final String CLS_PDF_SECU_NOTHING = "0";

	/**
	 * INUM_TEXT_MAX equals DEFAULT_VALUE_DIM_INUM at 100, and INUM_DATE_MAX equals
	 * DEFAULT_VALUE_DIM_INUM_DATE at 10; INUM_MEMO_MAX, at 4000, has no matching default.
	 */
	public static final int INUM_TEXT_MAX = 100;
	
	public static final int INUM_MEMO_MAX = 4000;
	@Deprecated
	public static final String KEY_FLOW_DELAYMAIL = "/flow/delaymail";
	
	/**
	 * DEFAULT_SERVER_CODE is five zero characters, FLG_OWN_SERVER and FLG_OTHER_SERVER are one
	 * character, and FLG_SVR_REL_ values are two, so each set keeps its own width.
	 */
	public static final String DEFAULT_SERVER_CODE = "00000";
	public static final String FLG_OWN_SERVER = "1";
	public static final String FLG_OTHER_SERVER = "0";
	public static final String FLG_SVR_REL_PRIVATE = "00";
	public static final String FLG_SVR_REL_FLWMASTER = "10";
	public static final String FLG_SVR_REL_PUBLIC = "20";
	
	public static final String FLG_ACB_HFLG_HIDDEN = "0";
	public static final String FLG_ACB_HFLG_OPEN = "1";
	public static final String COM_OTR_CMCD_INIT = "0";
	public static final String COM_OTR_EDIN_INIT = "1";
	/**
	 * COM_OTR_UYMD_INIT is null and not a compile-time constant; calling
	 * COM_OTR_UYMD_INIT.equals(x) throws NullPointerException, so compare with x == null or
	 * java.util.Objects.equals.
	 */
	public static final String COM_OTR_UYMD_INIT = null;
	
	public static final String FLG_MAI_NFLG_OFF = "0";
	public static final String FLG_MAI_NFLG_ON = "1";
	
	public static final String FLG_ACB_RJFG_NO = "0";
	public static final String FLG_ACB_RJFG_OK = "1";
	public static final String FLG_ACB_PWFG_NO = "0";
	public static final String FLG_ACB_PWFG_OK = "1";

	public static final String FLG_PAC_CFLG_FINISHED = "1";
	public static final String FLG_PAC_CFLG_UNFINISHED = "0";
	public static final String FLG_PAC_CFLG_ERROR = "2";

	/**
	 * SEL_VAL_STA_CLS_ values are lower-case words rather than digit codes; equals is
	 * case-sensitive, so "RUN" does not match SEL_VAL_STA_CLS_RUN.
	 */
	public static final String SEL_VAL_STA_CLS_FINISHED = "fin";
	public static final String SEL_VAL_STA_CLS_CONTRUN = "contrun";
	public static final String SEL_VAL_STA_CLS_RUN = "run";

	public static final String DOC_AEDT_UFLOW_ADDUPD = "00";
	public static final String DOC_AEDT_UFLOW_ADD = "10";
	public static final String DOC_AEDT_UFLOW_NONE = "20";
	
	public static final String FLG_ACB_TSFG_NOSET = "0";
	public static final String FLG_ACB_TSFG_SET = "1";
	public static final String FLG_ACB_SGFG_NOSET = "0";
	public static final String FLG_ACB_SGFG_SET = "1";
	
	public static final String CMM_NUMP_DEFAULT = "0";
	public static final String CMM_NUMT_DEFAULT = "0";
	public static final String CMM_AFSZ_DEFAULT = "0";
	public static final String CMM_RESN_DEFAULT = "0";

	
	/**
	 * E_DOC_API_RCD_NORMAL and E_DOC_TST_RTNCD_NORMAL are the int 0, while E_DOC_SIG_VB_NORMAL_END
	 * is the string "0"; an int result is compared with ==, a string one with equals.
	 */
	public static final int E_DOC_API_RCD_NORMAL = 0;
	public static final String E_DOC_TST_EXT = ".tst";
	public static final int E_DOC_TST_NOT_CHK_FLG = 0;
	public static final int E_DOC_TST_CHK_FLG = 1;
	public static final int E_DOC_TST_MRG_TYPE_TST = 0;
	public static final int E_DOC_TST_MRG_TYPE_MRG = 1;
	public static final int E_DOC_TST_RTNCD_NORMAL = 0;
	public static final String E_DOC_SIG_EXT = ".sig";
	public static final String E_DOC_CER_EXT = ".cer";
	/**
	 * E_DOC_CMD_ARG_SEP is a single asterisk. String.split reads its argument as a regular
	 * expression, and a lone "*" there throws PatternSyntaxException, so splitting on it needs
	 * Pattern.quote(E_DOC_CMD_ARG_SEP).
	 */
	public static final String E_DOC_CMD_ARG_SEP = "*";
	public static final String E_DOC_SIG_VB_NORMAL_END = "0";

	/**
	 * HIS_INFO_TYPE_ values are three upper-case letters, and HIS_CHANGE_REASON_B2B is the
	 * mixed-case "BtoB", so a case-sensitive equals must use the exact spelling.
	 */
	public static final String HIS_INFO_TYPE_NEW_REGIST = "INS";
	public static final String HIS_INFO_TYPE_UPDATE_CORRECTION = "UPD";
	public static final String HIS_INFO_TYPE_BEFORE_CORRECTION = "UPB";
	public static final String HIS_INFO_TYPE_AFTER_CORRECTION = "UPA";
	public static final String HIS_INFO_TYPE_CANCEL = "DEL";
	
	public static final String HIS_CHANGE_REASON_B2B = "BtoB";

	public static final String PRO_MAS_CLS_DOCMAS = "DOCMAS";
	public static final String PRO_MAS_CLS_FLWMAS = "FLWMAS";
	public static final String PRO_MAS_CLS_USRMAS = "USRMAS";
	public static final String PRO_MAS_CLS_GRPMAS = "GRPMAS";
	
	public static final String PRO_MAS_CLS_FLWSET = "FLWSET";
	public static final String PRO_MAS_CLS_CATMAS = "CATMAS";
	public static final String PRO_MAS_CLS_CATSEC = "CATSEC";

	/**
	 * MAS_LOG_OUTPUT_BOTH, 3, equals MAS_LOG_OUTPUT_BEFORE | MAS_LOG_OUTPUT_AFTER, that is 1 | 2.
	 * A bitwise test such as (mode & MAS_LOG_OUTPUT_AFTER) != 0 is true for AFTER and BOTH and
	 * false for NO and BEFORE.
	 */
	public static final int MAS_LOG_OUTPUT_NO = 0;
	public static final int MAS_LOG_OUTPUT_BEFORE = 1;
	public static final int MAS_LOG_OUTPUT_AFTER = 2;
	public static final int MAS_LOG_OUTPUT_BOTH = 3;
	/**
	 * Read as a SimpleDateFormat or DateTimeFormatter pattern, this gives a four-digit year,
	 * two-digit month and day, 24-hour HH, minutes and seconds, then a space and SSS for three
	 * digits of milliseconds.
	 */
	public static final String LOG_PYMD_FORMAT = "yyyy/MM/dd HH:mm:ss SSS";
	/**
	 * LOCALHOST is the IPv4 loopback literal held as a string rather than a host name, so a string
	 * comparison with "localhost" does not match it.
	 */
	public static final String LOCALHOST ="127.0.0.1";
	public static final String FLG_USER_USE ="1";
	public static final String FLG_USER_NOUSE ="0";
	
	/**
	 * These five PROPERTY_KEY values begin with "/file/", like KEY_FILE_BBS_DIR;
	 * LAYOUT_FILE_NAME_DEFAULT among them is a bare file name with no directory part, not a key.
	 */
	public static final String UPLOAD_FILE_TEMPORARY_DIR_PROPERTY_KEY ="/file/upload/temp/dir";
	public static final String LAYOUT_FILE_DIR_PROPERTY_KEY ="/file/template/dir";
	public static final String MAIL_FILE_TEMPORARY_DIR_PROPERTY_KEY ="/file/mail/temp/dir";
	public static final String LAYOUT_FILE_NAME_DEFAULT ="default.txt";
	public static final String LAYOUT_FILE_TEMPLATE1_PROPERTY_KEY ="/file/template/default1";
	public static final String LAYOUT_FILE_TEMPLATE2_PROPERTY_KEY ="/file/template/default2";

	/**
	 * DB_TYPE_ names are upper case, and String.equals is case-sensitive, so a lower-case "mysql"
	 * needs equalsIgnoreCase or upper-casing before it matches.
	 */
	public static final String DB_TYPE_ORACLE = "ORACLE";
	public static final String DB_TYPE_SQLSERVER = "SQLSERVER";
	public static final String DB_TYPE_MYSQL = "MYSQL";
	public static final String DB_ITEM_KEY_SQL_RECORD_COUNT = "SQL_RECORD_COUNT";
	public static final String SELECTABLE_VALUE_DIM_DBIT_COM_NAMM = "COM_NAMM";
	public static final String SELECTABLE_VALUE_DIM_DBIT_COM_EDIM = "COM_EDIM";
	public static final String SELECTABLE_VALUE_DIM_DBIT_COM_MEMM = "COM_MEMM";
	public static final String SELECTABLE_VALUE_DIM_DBIT_REL_SYMD = "REL_SYMD";
	public static final String SELECTABLE_VALUE_DIM_DBIT_ABO_SYMD = "ABO_SYMD";
	public static final String SELECTABLE_VALUE_DIM_DBIT_DEL_SYMD = "DEL_SYMD";
	public static final String SELECTABLE_VALUE_DIM_DBIT_ALM_SYMD = "ALM_SYMD";	
	public static final String SELECTABLE_VALUE_DIM_DBIT_TEXT = "TEXT";
	public static final String SELECTABLE_VALUE_DIM_DBIT_MEMO = "MEMO";
	public static final String SELECTABLE_VALUE_DIM_DBIT_DATE = "DATE";
	public static final int DEFAULT_VALUE_DIM_INUM = 100; 
	public static final int DEFAULT_VALUE_DIM_INUM_DATE = 10; 
	public static final int DEFAULT_VALUE_DIM_INUM_COM_EDIM = 20; 
	public static final int INUM_DATE_MAX = 10;
	/**
	 * MAO_CLAS_ codes are "0" to "2"; MAO_TREE_DEFAULT is "3", a value none of them uses.
	 */
	public static final String MAO_CLAS_DOCUMENT = "0";
	public static final String MAO_CLAS_MANUAL = "1";
	public static final String MAO_CLAS_ATTACHEDFILE = "2";
	public static final String MAO_TREE_DEFAULT = "3";
	public static final String LIM_SIZE_DEFAULT = "0";
	public static final String LIM_ASIZ_DEFAULT = "0";
	public static final String FLG_LNK_FLAG_OFF = "0";
	public static final String FLG_LNK_FLAG_ON = "1";
	/**
	 * CLS_ACT_APCL_ codes group by tens digit: "00", then 2x, 4x, 6x and 8x; "00" is shared with
	 * CLS_ACT_STA_CLAS_NONE and CLS_ACT_STA_CLAS_INIT.
	 */
	public static final String CLS_ACT_APCL_NONE = "00";
	public static final String CLS_ACT_APCL_APP = "21";
	public static final String CLS_ACT_APCL_APP_CON = "22";
	public static final String CLS_ACT_APCL_REJECT = "41";
	public static final String CLS_ACT_APCL_BACK = "42";
	public static final String CLS_ACT_APCL_RE_REQ = "43";
	public static final String CLS_ACT_APCL_RECEIVE = "61";
	public static final String CLS_ACT_APCL_AUTO_RECEIVE = "62";
	public static final String CLS_ACT_APCL_CANCEL = "81";

	/**
	 * The placeholder codes keep the length and two-letter prefix of real codes, fourteen
	 * characters for a category and ten for a group or user, but put X where the digits go, so
	 * they never equal a numbered code.
	 */
	public static final String CAT_CODE_DEFAULT ="XXXXXXXXXXXXXX";
	public static final String GRP_CODE_DUMMY ="GRXXXXXXXX";
	public static final String USR_CODE_DUMMY ="USXXXXXXXX";

	public static final String MYM_CLAS_BLANK = "0";
	public static final String MYM_CLAS_CATEGORY = "1";
	public static final String MYM_CLAS_MENU_URL = "2";
	public static final String MYM_CLAS_SEARCH = "3";
	public static final String DEF_MFLG_NOT_DEFAULT = "0";
	public static final String DEF_MFLG_DEFAULT = "1";

	public static final String EXE_CLAS_INTM  = "0";
	
	public static final String EXE_CLAS_IN = "1";
	
	public static final String EXE_CLAS_TM = "2";
	
	public static final String EXE_MODE_NONIN = "0";
	
	public static final String EXE_MODE_IN = "1";
	
	/**
	 * EXE_WEEK_ codes number the days from Sunday "1" to Saturday "7", as java.util.Calendar does,
	 * so Integer.parseInt(EXE_WEEK_MON) gives 2, equal to Calendar.MONDAY. java.time.DayOfWeek
	 * numbers Monday as 1, and getValue() % 7 + 1 converts it: Sunday's 7 gives 1 and Saturday's 6
	 * gives 7.
	 */
	public static final String EXE_WEEK_SUN = "1";
	
	public static final String EXE_WEEK_MON = "2";
	
	public static final String EXE_WEEK_TUE = "3";
	
	public static final String EXE_WEEK_WED = "4";
	
	public static final String EXE_WEEK_THU = "5";
	
	public static final String EXE_WEEK_FRI = "6";
	
	public static final String EXE_WEEK_SAT = "7";
	
	/**
	 * SSC_STAT_ codes are two digits long, so String.compareTo orders them numerically: "11"
	 * before "50" before "90".
	 */
	public static final String SSC_STAT_START = "10";
	
	public static final String SSC_STAT_STARTING = "11";
	
	public static final String SSC_STAT_STOP = "50";
	
	public static final String SSC_STAT_STOPPING = "51";
	
	public static final String SSC_STAT_ABNORMAL = "90";
	
	public static final String SSC_ASTA_MANSTART = "0";
	
	public static final String SSC_ASTA_AUTOSTART = "1";
	
	public static final String MUL_CLAS_SYSMUL = "0";
	
	public static final String MUL_CLAS_SYSSGL = "1";
	
	public static final String MUL_CLAS_CONSGL = "2";
	
	public static final String DSE_FLAG_CATEGORY = "0";
	public static final String DSE_FLAG_DOCUMENT = "1";

	public static final String OLD_TBL_NOT_OLD = "0";
	public static final String OLD_TBL_OLD = "1";

	public static final String CON_FLAG_SYSTEM = "0";
	public static final String CON_FLAG_USER = "1";
	
	public static final String COM_LANG_DEFAULT = "00";
	
	public static final String DEF_DOC_FEDI = "1";
	
	public static final String MYS_FLAG_ON = "1";
	
	/**
	 * DEF_DOC_AMAX and DEF_COM_EDIN are ints set to 1, while DEF_DOC_FEDI and MYS_FLAG_ON just
	 * above are the string "1".
	 */
	public static final int DEF_DOC_AMAX = 1;
	public static final int DEF_COM_EDIN = 1;
	/**
	 * DOC_TEXT_NUMBER_INT_LENGTH and DOC_TEXT_NUMBER_DECIMAL_LENGTH add up to 99, one less than
	 * the 100 of DOC_TEXT_NUMBER_LENGH.
	 */
	public static final int DOC_TEXT_NUMBER_LENGH = 100;
	public static final int DOC_TEXT_NUMBER_INT_LENGTH = 79;
	public static final int DOC_TEXT_NUMBER_DECIMAL_LENGTH = 20;
	public static final int COM_UCD_SIZE = 3;
	
	/**
	 * FLW_STA_, ACB_STA_, ACT_STA_ and APP_ are int codes from 0 to 2 and stand apart from the
	 * string status codes; FLW_STA_RUN, for instance, is 1 while CLS_FLW_STA_CLAS_RUN is "50".
	 */
	public static final int FLW_STA_NONE = 0;
	public static final int FLW_STA_RUN = 1;
	public static final int FLW_STA_FIN = 2;
	public static final int ACB_STA_NONE = 0;
	public static final int ACB_STA_RUN = 1;
	public static final int ACB_STA_FIN = 2;
	public static final int ACT_STA_NONE = 0;
	public static final int ACT_STA_RUN = 1;
	public static final int ACT_STA_FIN = 2;
	public static final int APP_NONE = 0;
	public static final int APP_AND = 1;
	public static final int APP_OR = 2;
	
	/**
	 * USER_SEQUENCES_ values are upper-case column labels; JDBC ResultSet getters treat column
	 * labels case-insensitively, so getString(USER_SEQUENCES_LAST_NUMBER) also finds a column
	 * reported as last_number.
	 */
	public static final String USER_SEQUENCES_SEQUENCE_NAME = "SEQUENCE_NAME";
	
	public static final String USER_SEQUENCES_LAST_NUMBER = "LAST_NUMBER";
	
	public static final String USER_SEQUENCES_CACHE_SIZE = "CACHE_SIZE";
	
	public static final String SYNONYM_RELATION_NO_MAIN_WORD = "1";
	
	public static final String SWS_ORDR_DEFAULT = "1";
	
	/**
	 * RESOURCE_KEY_MENU is "menu" with no leading slash, unlike the RES_ keys at the top.
	 */
	public static final String RESOURCE_KEY_MENU = "menu";
	

	/**
	 * FILE_EXT_ values include the leading dot; "a.html".endsWith(FILE_EXT_HTM) is false, so
	 * matching both HTML forms takes both constants.
	 */
	public static final String FILE_EXT_PDF = ".pdf";
	
	public static final String FILE_EXT_HTML = ".html";
	
	public static final String FILE_EXT_HTM = ".htm";
	
	public static final String FILE_EXT_ZIP = ".zip";
	
	public static final String FILE_EXT_JPG = ".jpg";

	/**
	 * Passed as the prefix to File.createTempFile, "fleFile" meets its three-character minimum; a
	 * prefix shorter than three characters throws IllegalArgumentException there.
	 */
	public static final String TEMP_FILE_NAME_PREFIX = "fleFile";
	
	public static final String PASSWORD_DISPLAY_STRING = "**********";
	
	/**
	 * SEARCH_TEXTBOX_MAX_LENGTH is the string "50", not an int, so arithmetic on it needs
	 * Integer.parseInt.
	 */
	public static final String SEARCH_TEXTBOX_MAX_LENGTH = "50";
	
	public static final String DOCUMAL_V4_OPERATION_SCREEN = "DocumalV4OperationScreen";
	
	/**
	 * V4_INBOX_URL and DOCUMENT_LIST_URL start with "./", so as relative references they resolve
	 * against the base URL of the page or request they are used with.
	 */
	public static final String V4_INBOX_URL = "./inbox";
	
	public static final String DOCUMENT_LIST_URL = "./search";
	
	
	public static final String FLG_USR_MTYP_STANDARD = "0";
	public static final String FLG_USR_MTYP_VISITOR = "1";
	public static final String FLG_USR_MTYP_RESTRICTION_VISITOR = "2";
	
	/**
	 * DEFAULT_FLOWMASTER and DEFAULT_DOCMASTER begin with "FM" and "DM", the same letters as
	 * CLS_ANM_CLAS_FLOWMASTER and CLS_ANM_CLAS_DOCMASTER, followed by twelve zeros.
	 */
	public static final String DEFAULT_FLOWMASTER = "FM000000000000";
	
	public static final String DEFAULT_DOCMASTER = "DM000000000000";
	
	public static final String SAML_REQUEST_URL = "/samlssoinit";
	
	public static final String SAML_ATTRIBUTE_LOGINUID = "documal_uid";
	
	/**
	 * TEXT_EXTR_STATUS_, FIL_DUST_ and FIL_CPST_ agree value for value: WAIT "0", FINISH "1", NO
	 * "2", and "3" for DURING or RUNNING.
	 */
	public static final String TEXT_EXTR_STATUS_WAIT = "0";
	public static final String TEXT_EXTR_STATUS_FINISH = "1";
	public static final String TEXT_EXTR_STATUS_NO = "2";
	public static final String TEXT_EXTR_STATUS_DURING = "3";
	
	/**
	 * CLS_ANM_CLAS_TEXT and CLS_ANM_CLAS_DUP add two more two-letter codes to the CLS_ANM_CLAS_
	 * set declared near the top.
	 */
	public static final String CLS_ANM_CLAS_TEXT = "TX";
	
	public static final String CLS_ANM_CLAS_DUP = "DU";
	
	public static final String FIL_DUST_WAIT = "0";
	public static final String FIL_DUST_FINISH = "1";
	public static final String FIL_DUST_NO = "2";
	public static final String FIL_DUST_RUNNING = "3";
	
	public static final String FIL_CPST_WAIT = "0";
	public static final String FIL_CPST_FINISH = "1";
	public static final String FIL_CPST_NO = "2";
	public static final String FIL_CPST_RUNNING = "3";
	
	/**
	 * COOKIE_V4INFO_CP and COOKIE_V4_COLOR share the "V4INFO." prefix but are different names, so
	 * they name separate cookies.
	 */
	public static final String COOKIE_V4INFO_CP = "V4INFO.CP";
	
	/**
	 * URL_ENCODE is a charset name for java.net.URLEncoder.encode(String, String); every Java
	 * platform must support UTF-8, so that call does not throw UnsupportedEncodingException for
	 * this value.
	 */
	public static final String URL_ENCODE = "UTF-8";
	
	public static final String COOKIE_V4_COLOR = "V4INFO.COLOR";
	
	/**
	 * The colour values are upper case and equals is case-sensitive, so a cookie value "blue" does
	 * not match COOKIE_V4_COLOR_BLUE.
	 */
	public static final String COOKIE_V4_COLOR_BLUE = "BLUE";
	
	public static final String COOKIE_V4_COLOR_GREEN = "GREEN";
	
	public static final String COOKIE_V4_COLOR_ORANGE = "ORANGE";
	
	public static final String COOKIE_V4_COLOR_PINK = "PINK";
	
	public static final String COOKIE_V4_COLOR_PURPLE = "PURPLE";
}
