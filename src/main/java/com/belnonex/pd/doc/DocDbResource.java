/*
 * Holds the path fragments used to find entries in the SQL resource and the user SQL resource read
 * by DocDbResourceFactory. That class implements this interface, so its code sees these constants
 * unqualified. Its lookups put a base path such as "/sql/", "/where/", "/order/" or "/format/" in
 * front of the key they get, while its character-conversion lookup uses its key unchanged. Each
 * constant here begins with a slash.
 */
package com.belnonex.pd.doc;

////////////////////////////////////////////////////////////////
/*! @class  DocDbResource
 * @brief  DB アクセスに必要な情報を定義するクラス
 * <pre>
 * </pre>
 */
////////////////////////////////////////////////////////////////
public interface DocDbResource {

   /*!< SQL リソースのルートパス */
   public static final String DBR_SQL_COM010       = "/COM010";
   /**
    * Each SQL value is a slash plus the constant's own suffix, for example DBR_SQL_COM020 is
    * "/COM020". The list is not in order: COM110 comes after COM310.
    */
   public static final String DBR_SQL_COM020       = "/COM020";
   public static final String DBR_SQL_COM030       = "/COM030";
   public static final String DBR_SQL_COM040       = "/COM040";
   public static final String DBR_SQL_COM050       = "/COM050";
   public static final String DBR_SQL_COM060       = "/COM060";
   public static final String DBR_SQL_COM070       = "/COM070";
   public static final String DBR_SQL_COM080       = "/COM080";
   public static final String DBR_SQL_COM100       = "/COM100";
   public static final String DBR_SQL_COM200       = "/COM200";
   public static final String DBR_SQL_COM300       = "/COM300";
   public static final String DBR_SQL_COM310       = "/COM310";
   public static final String DBR_SQL_COM110       = "/COM110";
   public static final String DBR_SQL_COMD10       = "/COMD10";
   public static final String DBR_SQL_COMD20       = "/COMD20";
   public static final String DBR_SQL_COMD30       = "/COMD30";
   public static final String DBR_SQL_COMD40       = "/COMD40";
   public static final String DBR_SQL_COMD50       = "/COMD50";
   public static final String DBR_SQL_COMD60       = "/COMD60";
   public static final String DBR_SQL_COMD70       = "/COMD70";
   public static final String DBR_SQL_COMD80       = "/COMD80";
   public static final String DBR_SQL_COMD90       = "/COMD90";
   
   /*!< Format リソースのルートパス */
   public static final String DBR_FMT_FMT010       = "/FMT010";
   /**
    * Format names of the kind looked up under "/format/" by getDbFmtResource, which copies every
    * attribute of the matched node into a map that getDbFmtAttr1 and getDbFmtAttr2 read.
    */
   public static final String DBR_FMT_FMT020       = "/FMT020";
   public static final String DBR_FMT_FMT030       = "/FMT030";
   public static final String DBR_FMT_FMT040       = "/FMT040";
   public static final String DBR_FMT_FMT050       = "/FMT050";
   
   /*!< Where句作成用属性リソースのルートパス */
   public static final String DBR_WHERE_EQ         = "/EQ";
   /**
    * Only names live here; the condition text for each is read from the resource, so changing a
    * value changes which resource entry is looked up.
    */
   public static final String DBR_WHERE_NE         = "/NE";
   public static final String DBR_WHERE_GT         = "/GT";
   public static final String DBR_WHERE_LT         = "/LT";
   public static final String DBR_WHERE_GE         = "/GE";
   public static final String DBR_WHERE_LE         = "/LE";
   public static final String DBR_WHERE_ISNULL     = "/ISNULL";
   public static final String DBR_WHERE_ISNOTNULL  = "/ISNOTNULL";
   public static final String DBR_WHERE_AND        = "/AND";
   public static final String DBR_WHERE_OR         = "/OR";
   public static final String DBR_WHERE_NOT        = "/NOT";
   public static final String DBR_WHERE_BETWEEN    = "/BETWEEN";
   public static final String DBR_WHERE_IN         = "/IN";
   public static final String DBR_WHERE_NOTIN      = "/NOTIN";
   public static final String DBR_WHERE_LIKE       = "/LIKE";
   public static final String DBR_WHERE_LIKEUPPER  = "/LIKEUPPER";
   public static final String DBR_WHERE_LIKEPS     = "/LIKEPS";
   public static final String DBR_WHERE_FILTER     = "/FILTER";
   public static final String DBR_WHERE_EXISTS     = "/EXISTS";
   /**
    * The value drops the underscore of the constant name, so the matching resource entry is named
    * NOTEXISTS.
    */
   public static final String DBR_WHERE_NOT_EXISTS = "/NOTEXISTS";
   
   /*!< order句作成用属性リソースのルートパス */
   public static final String DBR_ORDER_ASC = "/ASC";
   /**
    * Sort direction names for order-clause entries; getDbOrderResource looks its keys up under
    * "/order/".
    */
   public static final String DBR_ORDER_DESC = "/DESC";
   
   //文字変換用リソースのパス
   public static final String DBR_CHAR_CONVERT_OUTSIDE = "/charconvert/outsidecode"; //外部コードへの変換
   public static final String DBR_CHAR_CONVERT_INSIDE  = "/charconvert/insidecode";  //内部コードへの変換
}
