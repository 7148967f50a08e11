package com.belnonex.pd.svc.replist;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoDateTime;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelect;
import com.belnonex.pd.doc.DocTree;
import com.belnonex.pd.doc.DocTreeIndex;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereBetween;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcCategoryMap;
import com.belnonex.pd.svc.category.SvcCategoryMapFactory;
import com.belnonex.pd.svc.security.SvcSecurity;
import com.belnonex.pd.svc.security.SvcSecurityFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
\~japanese
 *
 * 閲覧可能文書一覧情報取得業務クラス
 */
public class SvcRepList extends SvcCom implements DocDbTableConsts {

    /**
     * The category tree cache used by getComListByCatCode. When it is null, the tree is built on
     * first use.
     */
    @Deprecated
    DocTreeIndex docTreeIndex = null;

    /**
     * コンストラクタ
     *
     * @param context DocContext
     * @param docTreeIndex DocTreeIndex カテゴリツリー
     * @throws Exception 入力チェックに誤りがあった場合
     */
    @Deprecated
    public SvcRepList(DocContext context, DocTreeIndex docTreeIndex)
            throws Exception {
        super(context);
        // The tree may be null here; it is then built lazily from the category map service.
        this.docTreeIndex = docTreeIndex;
    }

    /**
     * 閲覧可能文書一覧表示情報を取得します。<br>
     *
     * @param resultTable        DocDbTable DBアクセス可能なテーブル
     * @param catCode            String カテゴリーコード
     * @param searchKeys         String[] 検索条件
     * @param categorySearchType String nullの場合は指定無しとみなす。 "thiscat"の場合はカテゴリ内を対象とする。
     *                           "lowercat"の場合はカテゴリ配下を対象とする。
     * @param flowContainedTarget   boolean 決裁中文書を含むの対象。 falseの場合は除外、trueの場合は対象とする。
     * @param norec   boolean 受理未完を対象。 falseの場合は除外、trueの場合は対象とする。
     * @param userSearchType     String ユーザ条件。 "self"の場合は本人・担当を対象とする。
     *                           "group"の場合はグループを対象とする。 "usr"の場合はユーザを対象とする。
     * @param userSearchTarget   String[] ユーザ条件の対象。 1の場合は作成者、2の場合は更新者を対象とする。
     * @param userSearchUserName String[] ユーザ条件検索条件
     * @param userSearchGroupCode   String グループコード
     * @param dateSearchType     String 日付形式条件  "target"の場合は日付範囲を対象とする。
     *                           "today"の場合は本日分を対象とする。
     * @param dateSearchTarget   String[] 日付目条件の対象。1の場合は作成日、2の場合は更新日を対象とする。
     * @param dateSearchFrom     String 日付から
     * @param dateSearchTo       String 日付まで
     * @param subflowSearchType  String サブフロー条件検索条件
     * @param orderKey           String[]
     * @param orderAsc           boolean
     * @param isAnd              boolean trueの場合は、検索条件を共にAND条件とみなす。
     *                           falseの場合は、検索条件を共にOR条件とみなす。
     * @param locale             boolean　言語
     * @param lineStart          int 取得の開始行
     * @param selCount           int 取得件数
     * @return リスト総数
     * @throws Exception 処理で例外が発生した場合
     */
    @Deprecated
    public int getRepList(DocDbTable resultTable, String catCode, String[] searchKeys
    		, String categorySearchType, boolean flowContainedTarget, boolean norec, String userSearchType, String[] userSearchTarget, String[] userSearchUserName
            , String userSearchGroupCode, String dateSearchType
            , String[] dateSearchTarget, String dateSearchFrom, String dateSearchTo, String subflowSearchType
            , String[] orderKey, boolean orderAsc, boolean isAnd, boolean locale, int lineStart, int selCount, String RepList) throws Exception {
        try {
        	
        	// All search conditions are built first. Ordering and the group condition are then
        	// added on top.
        	DocWhere docWhere = createRepSearchCondition(catCode, searchKeys, categorySearchType, flowContainedTarget
            		, norec, userSearchType, userSearchTarget, userSearchUserName, userSearchGroupCode, dateSearchType
            		, dateSearchTarget, dateSearchFrom, dateSearchTo, subflowSearchType, isAnd, locale, RepList, resultTable.getTableName());
            DocOrder docOrder = new DocOrder(dbResFactory);
            // orderAsc applies to every key, so the keys cannot be sorted in mixed directions.
            if (orderKey != null && orderKey.length > 0) {
                for (int i = 0; i < orderKey.length; i++) {
                	docOrder.add(orderKey[i], orderAsc);
                }
            }
            
            // The group condition is added only when targets were given. It is ANDed after the
            // other conditions are already built.
            if(userSearchTarget != null ){

            	docWhere.and(getRepListWhere(userSearchType, userSearchTarget, userSearchGroupCode, RepList, resultTable.getTableName()));
            	
            }
            // RepList must be non-null. Only "repdist" reads V_REPDIST; every other value reads
            // V_KWDLST2.
            String tableName = "V_REPDIST";
            if(!RepList.equals("repdist")){
            	tableName = "V_KWDLST2";
            }
            // データベースアクセス処理
            select(resultTable, tableName, docWhere, null, docOrder, lineStart, selCount);
            // The count uses the same view and condition as the select. An empty condition is
            // passed as null so the whole view is counted.
            return getRecCount(tableName, docWhere.isEmpty() ? null : docWhere);
            } catch (Exception e) {
            throw createException("getting of KwdLst informations failed.", "RDB000-E", e);
        }
    }



//利用グループの条件
    @Deprecated
    public DocWhere getRepListWhere(String userSearchType, String[] userSearchTarget, String userSearchGroupCode, String RepList, String tableName)
	throws Exception {
		// The subquery reads only USR_CODE, which is compared against the group field by the IN
		// condition below.
		String[] field = {"USR_CODE"};
		DocDbTable table = new DocDbTable(context, field);
		DocSelect docSelect = null;
		DocWhere docGrpMainWhere = new DocWhere(dbResFactory);
    	for (int i = 0; i < userSearchTarget.length; i++) {
    	        // Only "group" adds anything here; "self" and "usr" are handled in
    	        // createDetailSearhCondition. userSearchType must be non-null when the array has
    	        // elements.
    	        if (userSearchType.equals("group")) {
    	        	String strField = "";
    	        	// With "repdist" the field is DA_PUCD whatever the target value, so each array
    	        	// entry adds the same subquery again. Otherwise a non-numeric target throws
    	        	// NumberFormatException.
    	        	if(RepList.equals("repdist")){
						strField = "DA_PUCD";
					}else{
						switch (Integer.parseInt(userSearchTarget[i])) {
							case 1:
								//作成グループ
								strField = "COM_CUCD";
								break;
								case 2:
								//利用グループ
								strField = "COM_UUCD";
								break;
							default:
								break;
						}
					}
    	        	DocWhere docGrpWhere = new DocWhere(dbResFactory);
    	        	DocValueInterface docValue = context.createValue("GRP_CODE");
    	        	docValue.setString(userSearchGroupCode);
    	        	docGrpWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue.getTypeInfo().getKey(), docValue));
    	        	// Each target adds "field IN (select USR_CODE from V_GRFGRD where GRP_CODE =
    	        	// group)". The entries are ORed, so a user matching any chosen field passes.
    	        	docSelect = new DocSelect(context, table, "V_GRFGRD", docGrpWhere);
    	        	DocWhereIn docWhereIn = new DocWhereIn(context, strField, docSelect);
    	        	docGrpMainWhere.or(docWhereIn);
    	        }
    	    }
    	// Null, not an empty condition, is returned when nothing was built, for example when
    	// userSearchType is not "group".
    	if (docGrpMainWhere.isEmpty()) {
    		docGrpMainWhere = null;
    	}
    	return docGrpMainWhere;
    }    	
   


	
    /**
     *
     * 閲覧可能文書一覧の検索条件を返します。
     *
     * @param catCode            String カテゴリーコード
     * @param searchKeys         String[] 検索キーワード
     * @param categorySearchType String nullの場合は指定無しとみなす。
     *                           "thiscat"の場合はカテゴリ内を対象とする。 "lowercat"の場合はカテゴリ配下を対象とする。
     * @param flowContainedTarget   boolean 決裁中文書を含むの対象。 falseの場合は除外、trueの場合は対象とする。
     * @param norec   boolean 受理未完を対象。 falseの場合は除外、trueの場合は対象とする。
     * @param userSearchType     String ユーザ条件。 "self"の場合は本人・担当を対象とする。
     *                           "group"の場合はグループを対象とする。 "usr"の場合はユーザを対象とする。
     * @param userSearchTarget   String[] ユーザ条件の対象。 1の場合は作成者、2の場合は更新者を対象とする。
     * @param userSearchUserName String[] ユーザ条件検索条件
     * @param userSearchGroupCode   String グループコード
     * @param dateSearchType     String 日付形式条件  "target"の場合は日付範囲を対象とする。
     *                           "today"の場合は本日分を対象とする。
     * @param dateSearchTarget   String[] 日付目条件の対象。1の場合は作成日、2の場合は更新日を対象とする。
     * @param dateSearchFrom     String 日付から
     * @param dateSearchTo       String 日付まで
     * @param subflowSearchType  String サブフロー条件検索条件
     * @param isAnd              boolean trueの場合は、検索条件を共にAND条件とみなす。
     *                           falseの場合は、検索条件を共にOR条件とみなす。
     * @param locale             boolean　言語
     * @param tableName          String テーブルネーム
     * @return DocWhere 選択式
     * @throws Exception 処理で例外が発生した場合
     */
    @Deprecated
    private DocWhere createRepSearchCondition(String catCode, String[] searchKeys, String categorySearchType
    		, boolean flowContainedTarget, boolean norec, String userSearchType, String[] userSearchTarget
            , String[] userSearchUserName, String userSearchGroupCode, String dateSearchType
            , String[] dateSearchTarget, String dateSearchFrom, String dateSearchTo, String subflowSearchType
            , boolean isAnd, boolean locale, String RepList, String tableName) throws Exception {
        try { // ユーザーコードを取得する
            String selfCode = context.getAccount().getUserCode();
            String selfCmpCode = context.getAccount().getCompanyCode();
            DocWhere searchWhere = new DocWhere(dbResFactory);
           
            // カテゴリを指定
            setWhereCategory(searchWhere, categorySearchType, catCode, tableName);
           
            // 文書名、文書メモを指定
            DocWhere namWhere = null;
            if (searchKeys != null) {
                namWhere = new DocWhere(dbResFactory);
                for (int i = 0; i < searchKeys.length; i++) {
                    if (isAnd) {
                        // locale picks the M-suffixed column, otherwise the S-suffixed one. The
                        // same rule is used for every name, memo and user-name field below.
                        namWhere.and(new DocWhereLike(context, locale ? "COM_NAMM" : "COM_NAMS", searchKeys[i]));
                    } else {
                        namWhere.or(new DocWhereLike(context, locale ? "COM_NAMM" : "COM_NAMS", searchKeys[i]));
                    }
                }
            }
            
          //文書メモも検索範囲にする。
            DocWhere memWhere = null;
            if (searchKeys != null) {
                memWhere = new DocWhere(dbResFactory);
                for (int i = 0; i < searchKeys.length; i++) {
                    if (isAnd) {
                        memWhere.and(new DocWhereLike(context, locale ? "COM_MEMM" : "COM_MEMS", searchKeys[i]));
                    } else {
                        memWhere.or(new DocWhereLike(context, locale ? "COM_MEMM" : "COM_MEMS", searchKeys[i]));
                    }
                }
            }
           
            // Name and memo groups are ORed, so a document matches when either field satisfies the
            // keywords. For keys {"a","b"} with isAnd true this gives (NAM like a AND NAM like b)
            // OR (MEM like a AND MEM like b).
            if ( namWhere != null ){
                if ( memWhere != null ){
                    // This ORs the memo group into namWhere itself, so namWhere now holds both
                    // fields.
                    namWhere.or(memWhere);
                }
                searchWhere.and(namWhere);
            }
            else if ( memWhere != null ){
                searchWhere.and(memWhere);
            }
           

            // 詳細条件を指定
            DocWhere detailWhere = createDetailSearhCondition(flowContainedTarget, norec, selfCode, selfCmpCode, userSearchType
                    , userSearchTarget, userSearchUserName, userSearchGroupCode, dateSearchType, dateSearchTarget
                    , dateSearchFrom, dateSearchTo, isAnd, locale, RepList, tableName);
            // Detail conditions are ANDed only when something was built, so empty filters leave
            // the search unchanged.
            if (!detailWhere.isEmpty()) {
                searchWhere.and(detailWhere);
            }

            // サブフロー条件を指定
            DocWhere result = new DocWhere(dbResFactory);
            if (!searchWhere.isEmpty()) {
                result.and(searchWhere);
            }
            setSubFlowCondition(subflowSearchType, result);
            return result;
        } catch (Exception e) {
            throw createException("create of Request search condition failed.", "RDB000-E", e);
        }
    }

    /**
     * サブフロー条件を指定
     *
     * @param subflowSearchType String サブフロー条件検索条件
     * @param result      DocWhere 選択式
     * @throws Exception 処理で例外が発生した場合
     */
    @Deprecated
    private void setSubFlowCondition(String subflowSearchType, DocWhere result) throws Exception {
        // subflowSearchType must be non-null. "mainsubflow" adds no filter, "mainflow" requires
        // SUF_FLAG "0", and any other value requires "1".
        if (!subflowSearchType.equals("mainsubflow")) {
            // 目的のフローを指定
            DocValueInterface docSufFlagValue = context.createValue("SUF_FLAG");
            if (subflowSearchType.equals("mainflow")) {
                docSufFlagValue.setString("0");
            } else {
                docSufFlagValue.setString("1");
            }
            DocWhereCompare compareSubflow = new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docSufFlagValue);
            result.and(compareSubflow);
        }
    }
    
    /**
     * カテゴリに関する検索条件を作成します。
     *
     * @param searchWhere        DocWhere 選択式
     * @param categorySearchType String nullの場合は指定無しとみなす。
     *                           "thiscat"の場合はカテゴリ内を対象とする。 "lowercat"の場合はカテゴリ配下を対象とする。
     * @param catCode            String カテゴリーコード
     * @param tableName          String 表名
     * @throws Exception 処理で例外が発生した場合
     */
    @Deprecated
    public void setWhereCategory(DocWhere searchWhere, String categorySearchType, String catCode, String tableName) throws Exception {
        DocWhere catWhere = new DocWhere(dbResFactory);
        // A null categorySearchType, or any value other than the two named ones, adds no category
        // condition. catCode must be non-null only when one of them is given.
        if (categorySearchType != null && (categorySearchType.equals("thiscat") || categorySearchType.equals("lowercat"))) {
            // カテゴリに関する条件のWhere句を作成する
            if (categorySearchType.equals("thiscat")) { // 「このカテゴリ」を対象とする
                // The top category code is matched as a fixed 14-character string. For it,
                // "thiscat" matches COM_CODE against each direct child of the tree root, ORed
                // together, instead of testing CAT_CODE.
                if (catCode.equals("00000000000000")) { // トップカテゴリの場合
                    Vector vecTree = getComListByCatCode(context, catCode);
                    // This assumes the first element returned is the node for catCode itself. An
                    // empty result throws here.
                    DocTree docTree = (DocTree) vecTree.get(0);
                    for (int i = 0; i < docTree.childSize(); i++) { // 配下カテゴリを指定
                        DocTree docChildTree = docTree.getChild(i);
                        DocValueInterface searchValue = context.createValue("COM_CODE");
                        searchValue.setString(docChildTree.getKey());
                        catWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, searchValue.getTypeInfo().getKey(), searchValue));
                    }
                } else { // トップカテゴリ以外の場合 当該カテゴリを指定
                    DocValueInterface searchValue = context.createValue("CAT_CODE");
                    searchValue.setString(catCode);
                    catWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, searchValue.getTypeInfo().getKey(), searchValue));
                }
            } else { // 「カテゴリ配下」を対象とする 自カテゴリ及びカテゴリ配下を指定
                // For "lowercat" on the top category no category condition is added at all, so
                // every category passes. Only the security condition below still limits the rows.
                if (!catCode.equals("00000000000000")) { // 配下カテゴリ指定
                    // The returned vector holds the category and its descendants, so the ORed
                    // CAT_CODE tests cover the whole subtree.
                    Vector vecTree = getComListByCatCode(context, catCode);
                    for (int i = 0; i < vecTree.size(); i++) {
                        DocTree docTree= (DocTree) vecTree.get(i);
                        DocValueInterface searchValue = context.createValue("CAT_CODE");
                        searchValue.setString(docTree.getKey());
                        catWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, searchValue.getTypeInfo().getKey(), searchValue));
                    }
                }
            }
        }

        if(!catWhere.isEmpty()){
            searchWhere.and(catWhere);
        }
        // The security condition is always ANDed, whatever categorySearchType is. The security
        // object is destroyed in finally even when building the condition throws.
        SvcSecurity svcSecurity = SvcSecurityFactory.create(context);
        try {
            svcSecurity.setWhereUsrCat(searchWhere, tableName, tableName, false, true, true);
        } finally {
            svcSecurity.destroy();
        }
    }

    /**
     * 閲覧可能文書一覧表示情報を取得します。<br>
     *
     * @param resultTable        DocDbTable DBアクセス可能なテーブル
     * @param catCode            String カテゴリーコード
     * @param categorySearchType String nullの場合は指定無しとみなす。 "thiscat"の場合はカテゴリ内を対象とする。
     *                           "lowercat"の場合はカテゴリ配下を対象とする。
     * @param domKey             String キーワード
     * @param flowContainedTarget   boolean 決裁中文書を含むの対象。 falseの場合は除外、trueの場合は対象とする。
     * @param fieldSearchType    String 項目検索条件。 "noTarget"の場合は指定無しとみなす。
     *                           "Field"の場合は項目指定を対象とする。
     * @param fieldSearchTarget  String[] 項目検索対象。  1の場合は表題、2の場合は文書メモを対象とする。
     * @param fieldSearchValue   String[] 項目検索値指定
     * @param userSearchType     String ユーザ条件。 "self"の場合は本人・担当を対象とする。
     *                          "group"の場合はグループを対象とする。 "usr"の場合はユーザを対象とする。
     * @param userSearchTarget   String[] ユーザ条件の対象。 1の場合は作成者、2の場合は更新者を対象とする。
     * @param userSearchUserName String[] ユーザ条件検索条件
     * @param userSearchGroupCode   String グループコード
     * @param dateSearchType     String 日付形式条件  "target"の場合は日付範囲を対象とする。
     *                          "today"の場合は本日分を対象とする。
     * @param dateSearchTarget   String[] 日付目条件の対象。1の場合は作成日、2の場合は更新日を対象とする。
     * @param dateSearchFrom     String 日付から
     * @param dateSearchTo       String 日付まで
     * @param where              DocWhere 選択式
     * @param orderKey           orderKey
     * @param orderAsc           boolean
     * @param isAnd              boolean trueの場合は、検索条件を共にAND条件とみなす。
     *                           falseの場合は、検索条件を共にOR条件とみなす。
     * @param locale             boolean　言語
     * @param lineStart          int 取得の開始行
     * @param selCount           int 取得件数
     * @param dispColumn         String 表示の列を指定
     * @return リスト総数
     * @throws Exception 処理で例外が発生した場合
     */
    @Deprecated
    public int getKwdDocList(DocDbTable resultTable, String catCode, String categorySearchType, String domKey
            , boolean flowContainedTarget, String fieldSearchType, String[] fieldSearchTarget, String[] fieldSearchValue, String userSearchType
            , String[] userSearchTarget, String[] userSearchUserName, String userSearchGroupCode, String dateSearchType
            , String[] dateSearchTarget, String dateSearchFrom, String dateSearchTo, DocWhere where, String[] orderKey
            , boolean orderAsc, boolean isAnd, boolean locale, int lineStart, int selCount, String dispColumn) throws Exception {
        try {
            DocWhere docWhere = createKwdDocSearchCondition(catCode, categorySearchType, domKey , flowContainedTarget
            		, fieldSearchType, fieldSearchTarget, fieldSearchValue, userSearchType, userSearchTarget, userSearchUserName
                    , userSearchGroupCode, dateSearchType, dateSearchTarget, dateSearchFrom, dateSearchTo, isAnd, locale, dispColumn, resultTable.getTableName());
            // The caller's extra condition is ANDed after the built condition, so it can only
            // narrow the result.
            docWhere.and(where);
            DocOrder docOrder = new DocOrder(dbResFactory);
            if (orderKey != null && orderKey.length > 0) {
                for (int i = 0; i < orderKey.length; i++) {
                    docOrder.add(orderKey[i], orderAsc);
                }
            }
            if(userSearchTarget != null ){

            	// dispColumn is passed here as RepList, so the DA_ group field is used only when
            	// dispColumn is exactly "repdist".
            	docWhere.and(getRepListWhere(userSearchType, userSearchTarget, userSearchGroupCode, dispColumn, resultTable.getTableName()));
            	
            }
            String tableName = "V_KWDDOCLST";
            // The view depends on dispColumn: "dispCreate" and "dispDist" pick their own views and
            // anything else falls back to V_KWDDOCLST. This choice must stay the same as in
            // getKwdDocResultSetCount, or counts and pages disagree.
            if(dispColumn.equals("dispCreate")){
            	tableName = "V_KWDDOCLST2";
            }else if (dispColumn.equals("dispDist")){
            	tableName = "V_KWDDISTDOCLST";
            }
            // データベースアクセス処理
            select(resultTable, tableName, docWhere, null, docOrder, lineStart, selCount);
            return getRecCount(tableName, docWhere.isEmpty() ? null : docWhere);
        } catch (Exception e) {
            throw createException("getting of KwdDocLst informations failed.", "RDB000-E", e);
        }
    }
    
    /**
     * 条件指定に該当するレコード件数を取得します。
     *
     * @param resultTable        DocDbTable DBアクセス可能なテーブル
     * @param catCode            String カテゴリーコード
     * @param categorySearchType String nullの場合は指定無しとみなす。 "thiscat"の場合はカテゴリ内を対象とする。
     *                           "lowercat"の場合はカテゴリ配下を対象とする。
     * @param domKey             String キーワード
     * @param flowContainedTarget   boolean 決裁中文書を含むの対象。 falseの場合は除外、trueの場合は対象とする。
     * @param fieldSearchType    String 項目検索条件。 "noTarget"の場合は指定無しとみなす。
     *                           "Field"の場合は項目指定を対象とする。
     * @param fieldSearchTarget  String[] 項目検索対象。  1の場合は表題、2の場合は文書メモを対象とする。
     * @param fieldSearchValue   String[] 項目検索値指定
     * @param userSearchType     String ユーザ条件。 "self"の場合は本人・担当を対象とする。
     *                          "group"の場合はグループを対象とする。 "usr"の場合はユーザを対象とする。
     * @param userSearchTarget   String[] ユーザ条件の対象。 1の場合は作成者、2の場合は更新者を対象とする。
     * @param userSearchUserName String[] ユーザ条件検索条件
     * @param userSearchGroupCode   String グループコード
     * @param dateSearchType     String 日付形式条件  "target"の場合は日付範囲を対象とする。
     *                          "today"の場合は本日分を対象とする。
     * @param dateSearchTarget   String[] 日付目条件の対象。1の場合は作成日、2の場合は更新日を対象とする。
     * @param dateSearchFrom     String 日付から
     * @param dateSearchTo       String 日付まで
     * @param where              DocWhere 選択式
     * @param isAnd              boolean trueの場合は、検索条件を共にAND条件とみなす。
     *                           falseの場合は、検索条件を共にOR条件とみなす。
     * @param locale             boolean　言語
     * @param dispColumn         String 表示の列を指定
     * @return リスト総数
     * @throws Exception 処理で例外が発生した場合
     */
    @Deprecated
    public int getKwdDocResultSetCount(DocDbTable resultTable, String catCode, String categorySearchType, String domKey
            , boolean flowContainedTarget, String fieldSearchType, String[] fieldSearchTarget, String[] fieldSearchValue, String userSearchType
            , String[] userSearchTarget, String[] userSearchUserName, String userSearchGroupCode, String dateSearchType
            , String[] dateSearchTarget, String dateSearchFrom, String dateSearchTo, DocWhere where, boolean isAnd
            , boolean locale, String dispColumn) throws Exception {
        try {
            DocWhere docWhere = createKwdDocSearchCondition(catCode, categorySearchType, domKey, flowContainedTarget
            		, fieldSearchType, fieldSearchTarget, fieldSearchValue, userSearchType, userSearchTarget
                    , userSearchUserName, userSearchGroupCode, dateSearchType, dateSearchTarget, dateSearchFrom, dateSearchTo, isAnd, locale, dispColumn, resultTable.getTableName());
            docWhere.and(where);
            
            if(userSearchTarget != null ){
            	docWhere.and(getRepListWhere(userSearchType, userSearchTarget, userSearchGroupCode, dispColumn, resultTable.getTableName()));
            }
            
            // This repeats the view choice in getKwdDocList without order or paging. Both methods
            // must build the same condition for the count to match the listed rows.
            String tableName = "V_KWDDOCLST";
            if(dispColumn.equals("dispCreate")){
            	tableName = "V_KWDDOCLST2";
            }else if (dispColumn.equals("dispDist")){
            	tableName = "V_KWDDISTDOCLST";
            }
            
            return getRecCount(tableName, docWhere.isEmpty() ? null : docWhere);
        } catch (Exception e) {
            throw createException("getting of KwdDocLst informations failed.", "RDB000-E", e);
        }
    }

    /**
     * 項目指定のキーワードを対象とした条件を作成します。
     *
     * @param catCode            String カテゴリーコード
     * @param categorySearchType String nullの場合は指定無しとみなす。 "thiscat"の場合はカテゴリ内を対象とする。
     *                           "lowercat"の場合はカテゴリ配下を対象とする。
     * @param domKey             String キーワード
     * @param flowContainedTarget   boolean 決裁中文書を含むの対象。 falseの場合は除外、trueの場合は対象とする。
     * @param fieldSearchType    String 項目検索条件。 "noTarget"の場合は指定無しとみなす。
     *                           "Field"の場合は項目指定を対象とする。
     * @param fieldSearchTarget  String[] 項目検索対象。  1の場合は表題、2の場合は文書メモを対象とする。
     * @param fieldSearchValue   String[] 項目検索値指定
     * @param userSearchType     String ユーザ条件。 "self"の場合は本人・担当を対象とする。
     *                          "group"の場合はグループを対象とする。 "usr"の場合はユーザを対象とする。
     * @param userSearchTarget   String[] ユーザ条件の対象。 1の場合は作成者、2の場合は更新者を対象とする。
     * @param userSearchUserName String[] ユーザ条件検索条件
     * @param userSearchGroupCode   String グループコード
     * @param dateSearchType     String 日付形式条件  "target"の場合は日付範囲を対象とする。
     *                           "today"の場合は本日分を対象とする。
     * @param dateSearchTarget   String[] 日付目条件の対象。1の場合は作成日、2の場合は更新日を対象とする。
     * @param dateSearchFrom     String 日付から
     * @param dateSearchTo       String 日付まで
     * @param isAnd              boolean trueの場合は、検索条件を共にAND条件とみなす。
     *                           falseの場合は、検索条件を共にOR条件とみなす。
     * @param locale             boolean　言語
     * @param dispColumn         String 表示の列を指定
     * @param tableName          String テーブルネーム
     * @return DocWhere 選択式
     * @throws Exception 処理で例外が発生した場合
     */
    @Deprecated
    private DocWhere createKwdDocSearchCondition(String catCode, String categorySearchType, String domKey
            , boolean flowContainedTarget, String fieldSearchType, String[] fieldSearchTarget, String[] fieldSearchValue, String userSearchType
            , String[] userSearchTarget, String[] userSearchUserName, String userSearchGroupCode, String dateSearchType
            , String[] dateSearchTarget, String dateSearchFrom, String dateSearchTo, boolean isAnd
            , boolean locale, String dispColumn, String tableName) throws Exception {
        try { // ユーザーコードを取得する
            String selfCode = context.getAccount().getUserCode();
            String selfCmpCode = context.getAccount().getCompanyCode();
            DocWhere searchWhere = new DocWhere(dbResFactory);

            // カテゴリを指定
            setWhereCategory(searchWhere, categorySearchType, catCode, tableName);
            
            // 表題一致,文書メモの指定
            if (fieldSearchTarget != null) {
                DocWhere fieldWhere = new DocWhere(dbResFactory);
                boolean bFieldAdded = false;
                for (int i = 0; i < fieldSearchTarget.length; i++) {
                    // "noTarget" stops the loop at once, so no field condition is added for any
                    // entry.
                    if (fieldSearchType.equals("noTarget")) { // フィルタ条件指定無し
                        break;
                    }
                    // Each target field gets its own group of LIKE tests over all values, joined
                    // by isAnd. The groups are ORed, so targets {"1","2"} with values {"x","y"}
                    // and isAnd false give (NAM like x OR NAM like y) OR (MEM like x OR MEM like
                    // y).
                    if (fieldSearchType.equals("Field") && fieldSearchValue != null) {
                        DocWhere fieldWhere1 = new DocWhere(dbResFactory);
                        boolean bFieldAdded1 = false;
                        for (int j = 0; j < fieldSearchValue.length; j++) {// フィルタ条件指定有り
                            String strField = "";
                            switch (Integer.parseInt(fieldSearchTarget[i])) {
                                case 1: // 表題
                                    strField = locale ? "COM_NAMM" : "COM_NAMS";
                                    break;
                                case 2: // 文書メモ
                                    strField = locale ? "COM_MEMM" : "COM_MEMS";
                                    break;
                            }
                            
                            DocWhereLike like = new DocWhereLike(context, strField, fieldSearchValue[j]);
                            if (isAnd) {
                                fieldWhere1.and(like);
                            } else {
                                fieldWhere1.or(like);
                            }
                            bFieldAdded1 = true;
                        }
                        if (bFieldAdded1) {
                            fieldWhere.or(fieldWhere1);
                            bFieldAdded = true;
                        }
                    }
                }//end for
                // The field condition is ANDed only when at least one LIKE was built, so null or
                // empty values leave the search unfiltered by field.
                if (bFieldAdded) {
                    searchWhere.and(fieldWhere);
                }
            }
            
            // 詳細条件を指定
            DocWhere detailWhere = createDetailSearhCondition(flowContainedTarget, false, selfCode, selfCmpCode, userSearchType, userSearchTarget
                    , userSearchUserName, userSearchGroupCode, dateSearchType, dateSearchTarget, dateSearchFrom, dateSearchTo, isAnd, locale, dispColumn, tableName);
            if (!detailWhere.isEmpty()) {
                searchWhere.and(detailWhere);
            }
            
            DocWhere result = new DocWhere(dbResFactory);
            if (!searchWhere.isEmpty()) {
                result.and(searchWhere);
            }
            return result;
        } catch (Exception e) {
            throw createException("create of Request search condition failed.", "RDB000-E", e);
        }
    }
    
	/**
	 * カテゴリーコードから配下のカテゴリツリーを取得する。
	 * 
	 * @param dc
	 *            DocContext
	 * @param catCode
	 *            String カテゴリーコード
	 * @return Vector 配下のカテゴリツリー
	 * @throws Exception
	 *             処理で例外が発生した場合
	 */
    @Deprecated
	private Vector getComListByCatCode(DocContext dc, String catCode) throws Exception {

    	SvcCategoryMap svc = null;
    	// The category tree is built only on the first call that finds the field null and is then
    	// kept in this instance. Later calls reuse it, including a tree passed to the constructor,
    	// so changes made to categories after that point are not seen by this object.
    	if(docTreeIndex == null){
            try {
                svc = SvcCategoryMapFactory.create(dc);
                docTreeIndex = svc.createDocTree();
            } finally{
                if (svc != null) {
                    svc.destroy();
                }
            }
		}

    	Vector vecTree = new Vector();
    	Vector strThisLine = new Vector();
    	// Only vecTree is returned; the line vector filled by the call is discarded.
    	docTreeIndex.getTreeVector(catCode, vecTree, strThisLine, "", "",true);
    	return vecTree;
	}

	/**
	 * カテゴリーコードからカテゴリ情報を取得する
	 * 
	 * @param resultTable
	 *            DocDbTable
	 * @param catCode
	 *            String カテゴリーコード
	 * @throws Exception
	 *             処理で例外が発生した場合
	 */
	@Deprecated
	public void getCatInfoByCatCode(DocDbTable resultTable, String catCode) throws Exception {
		try {
			DocValueInterface docCatCode = context.createValue("CAT_CODE");
			docCatCode.setString(catCode);
			getComInfo(resultTable, docCatCode);
		} catch (Exception e) {
			throw createException("get Category Info by CategoryCode failed.", "RDB000-E", e);
		}

	}

	/**
	 * 共通情報を取得してresultTableに格納します。<br>
	 * 
	 * @param resultTable
	 *            DocDbTable DBアクセス可能なテーブル
	 * @param docValue
	 *            DocValueInterface 必要な共通情報管理コードが格納されたDocValueインタフェース
	 * @throws Exception
	 *             処理で例外が発生した場合
	 */
	@Deprecated
	private void getComInfo(DocDbTable resultTable, DocValueInterface docValue) throws Exception {
		try {
			DocWhere docWhere = new DocWhere(dbResFactory);
			// The comparison key comes from the value's type info, so the column tested follows
			// whatever value type the caller created.
			docWhere.and(
					new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue.getTypeInfo().getKey(), docValue));
			// Rows are read from the table named by resultTable itself, not from a fixed view.
			select(resultTable, resultTable.getTableName(), docWhere, null, null, 1, -1);
		} catch (Exception e) {
			throw createException("getting of common information failed.", "RDB000-E", e);
		}
	}
	
	/**
	 * 詳細条件を指定 作成した条件は DocWhere（Where式）に格納されて返る。
	 *
	 * @param flowContainedTarget   boolean 決裁中文書を含むの対象。 falseの場合は除外、trueの場合は対象とする。
	 * @param norec   boolean 受理未完を対象。 falseの場合は除外、trueの場合は対象とする。
	 * @param usrCode            String ユーザコード
	 * @param groupCode          String グループコード
	 * @param userSearchType     String ユーザ条件。"self"の場合は本人・担当を対象とする。
	 *                           "usr"の場合はユーザを対象とする。
	 * @param userSearchTarget   String[] ユーザ条件の対象。 1の場合は作成者、2の場合は更新者を対象とする。
	 * @param userSearchUserName String[] ユーザ条件検索条件
	 * @param userSearchGroupCode   String グループコード
	 * @param dateSearchType     String 日付形式条件  "target"の場合は日付範囲を対象とする。
	 *                           "today"の場合は本日分を対象とする。
	 * @param dateSearchTarget   String[] 日付目条件の対象。1の場合は作成日、2の場合は更新日を対象とする。
	 * @param dateSearchFrom     String 日付から
	 * @param dateSearchTo       String 日付まで
	 * @param isAnd              boolean trueの場合は、検索条件を共にAND条件とみなす。
	 *                           falseの場合は、検索条件を共にOR条件とみなす。
	 * @param locale             boolean　言語
	 * @param RepList		String 利用グループかmenuが判別　利用グループ選択時はrepdistを受け取る
	 * @param tableName			String テーブル名
	 * @return DocWhere 選択式
	 * @throws Exception 処理で例外が発生した場合
	 */
	@Deprecated
	public DocWhere createDetailSearhCondition(boolean flowContainedTarget, boolean norec, String usrCode, String groupCode
			, String userSearchType, String[] userSearchTarget, String[] userSearchUserName, String userSearchGroupCode
			, String dateSearchType, String[] dateSearchTarget, String dateSearchFrom, String dateSearchTo, boolean isAnd
			, boolean locale, String RepList, String tableName) throws Exception {
		// Builds the classification, user and date conditions. RepList must be non-null, and
		// "repdist" switches every field to the DA_ columns.
		DocWhere result = new DocWhere(dbResFactory);

		DocWhere targetWhere = new DocWhere(dbResFactory);
		DocWhere userWhere = new DocWhere(dbResFactory);
		DocWhere dateWhere = new DocWhere(dbResFactory);
		boolean bTargetSelected = false;
		boolean bUserAdded = false;
		boolean bDateAdded = false;
		
		//利用グループの場合は文書選択条件はなし
    	if (!RepList.equals("repdist")) {
		
    	// 分類に関する条件のWhere句を作成する
		if (flowContainedTarget) { // 対象のフローが「決裁中文書を含む」を対象とする
			bTargetSelected = true;
			DocWhere docDocumentWhere = new DocWhere(dbResFactory);
			DocValueInterface docDocument = context.createValue("COM_CLAS");
			docDocument.setString("DF");
			docDocumentWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDocument.getTypeInfo().getKey(), docDocument));
			targetWhere.or(docDocumentWhere);
		} else { // 対象のフローが「決裁中文書を含む」以外を対象とする
			bTargetSelected = true;
			DocWhere docDocumentWhere = new DocWhere(dbResFactory);
			DocValueInterface docDocument = context.createValue("COM_CLAS");
			docDocument.setString("DF");
			docDocumentWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDocument.getTypeInfo().getKey(), docDocument));
			DocValueInterface docDocStaClas = context.createValue("STA_CLAS");
			docDocStaClas.setString("90");
			docDocumentWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDocStaClas.getTypeInfo().getKey(), docDocStaClas));
			targetWhere.or(docDocumentWhere);
		}
		
    	}
		// This applies only to "repdist". Without norec no target condition is built for it, so
		// bTargetSelected stays false.
		if(RepList.equals("repdist") && norec){
			//受理未完チェックがあった場合は受理未完を対象とする(分類は「登録」　受理フラグが「1」または「2」)
			bTargetSelected = true;
			DocWhere docDocumentWhere = new DocWhere(dbResFactory);

			DocValueInterface docPflgOn = context.createValue("ACB_PFLG");
			docPflgOn.setString("1");
			DocValueInterface docPflgNoWait = context.createValue("ACB_PFLG");
			docPflgNoWait.setString("2");
			docDocumentWhere.and(new DocWhereIn(context, "ACB_PFLG", new DocValueInterface[] { docPflgOn, docPflgNoWait }));
			
			DocValueInterface docDocument = context.createValue("DA_CLAS");
			docDocument.setString("10");
			docDocumentWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDocument.getTypeInfo().getKey(), docDocument));
			targetWhere.or(docDocumentWhere);
		}
		
		// ユーザー条件を指定
		if (userSearchTarget != null) {
			
			for (int i = 0; i < userSearchTarget.length; i++) {
				// "noTarget" stops the loop at once. The "group" type adds nothing in this method,
				// because getRepListWhere builds that condition.
				if (userSearchType.equals("noTarget")) { // フィルタ指定無し
					break;
				} else if (userSearchType.equals("self")) { // 本人・担当への条件を指定

					String strField = "";
					
					// For "repdist" the field is DA_PUCD for every target. Otherwise a target
					// other than a number throws NumberFormatException.
					if(RepList.equals("repdist")){
						strField = "DA_PUCD";
					}else{
						switch (Integer.parseInt(userSearchTarget[i])) {
						case 1:
							//作成ユーザー
							strField = "COM_CUCD";
							break;
						case 2:
							//利用ユーザー
							strField = "COM_UUCD";
							break;
						}
					}
					
					DocValueInterface docValue = context.createValue(strField);
					docValue.setString(usrCode);
					DocWhereCompare compare = new DocWhereCompare(dbResFactory, DocWhereCompare.EQ
							, docValue.getTypeInfo().getKey(), docValue);
					// Each "self" target adds "field = own user code", and these are ORed, so
					// being the author in any selected role is enough.
					userWhere.or(compare);
					
					bUserAdded = true;
				}
				// Each target gets one group of LIKE tests over all names, joined by isAnd. The
				// groups are ORed with the rest of userWhere.
				if (userSearchType.equals("usr") && userSearchUserName != null) { // ユーザへの条件を指定
					DocWhere userWhere1 = new DocWhere(dbResFactory);
					boolean bUserAdded1 = false;

					for (int j = 0; j < userSearchUserName.length; j++) {

						String strField = "";
						
						if(RepList.equals("repdist")){
							strField = locale ? "DA_PUNM" : "DA_PUNS";
						}else{
							switch (Integer.parseInt(userSearchTarget[i])) {
							case 1:
								//作成ユーザー
								strField = locale ? "COM_CUMM" : "COM_CUMS";
								break;
							case 2:
								//利用ユーザー
								strField = locale ? "COM_UUMM" : "COM_UUMS";
								break;
							}
						}
						
						DocWhereLike like = new DocWhereLike(context, strField, userSearchUserName[j]);
						if (isAnd) {
							userWhere1.and(like);
						} else {
							userWhere1.or(like);
						}
						
						bUserAdded1 = true;
					}
					
					if (bUserAdded1) {
						userWhere.or(userWhere1);
						bUserAdded = true;
					}
				}
			}
		}
		// 日付に関する条件を指定
		if (dateSearchTarget != null) {
			for (int i = 0; i < dateSearchTarget.length; i++) {
				// "noTarget" stops the loop. For a date target the field choice depends on
				// RepList, and a non-numeric target throws NumberFormatException.
				if (dateSearchType.equals("noTarget")) { // フィルタ指定無し
					break;
				} else if (dateSearchType.equals("target")) { // 日付条件を指定
					
					String strField = "";
					
					if(RepList.equals("repdist")){

						switch (Integer.parseInt(dateSearchTarget[i])) {
						case 1: // 受信日
							strField = "DA_RYMD";
							break;
						case 2: // 処理日
							strField = "DA_PYMD";
							break;
						}
					}else{
						
						switch (Integer.parseInt(dateSearchTarget[i])) {
						case 1: // 作成日
							strField = "COM_CYMD";
							break;
						case 2: // 更新日
							strField = "COM_UYMD";
							break;
						}

					}
					
					DocWhere date = new DocWhere(dbResFactory);
					DocWhereCompare from = null;
					DocWhereCompare to = null;
					
					// dateSearchFrom and dateSearchTo must be non-null. An empty string leaves
					// that end open, and when both are empty this target adds nothing.
					if (!dateSearchFrom.equals("")) {
						DocValueInterface docValue = context.createValue(strField);
						docValue.setString(dateSearchFrom + "  00:00:00");
						from = new DocWhereCompare(dbResFactory, DocWhereCompare.GE
								, docValue.getTypeInfo().getKey(), docValue);
					}
					
					if (!dateSearchTo.equals("")) {
						DocValueInterface docValue = context.createValue(strField);
						// The end of the day is appended, and LE is used, so rows on the "to" date
						// itself are included.
						docValue.setString(dateSearchTo + " 23:59:59");
						to = new DocWhereCompare(dbResFactory, DocWhereCompare.LE
								, docValue.getTypeInfo().getKey(), docValue);
					}

					// The bounds within one target are ANDed. Across targets the ranges are ORed.
					if (from != null)
						date.and(from);
					if (to != null)
						date.and(to);
					if (from != null || to != null) {
						dateWhere.or(date);
						bDateAdded = true;
					}
				}
				if (dateSearchType.equals("today")) { // 本日条件を指定
                    String strField = "";
                    

            		if(RepList.equals("repdist")){

    					switch (Integer.parseInt(dateSearchTarget[i])) {
    					case 1://受信日
        					strField = "DA_RYMD";
    						break;
    					case 2://処理日
        					strField = "DA_PYMD";
    						break;
    					}
                    	
                    }else{

					switch (Integer.parseInt(dateSearchTarget[i])) {
					case 1: // 作成日
						strField = "COM_CYMD";
						break;
					case 2: // 更新日
						strField = "COM_UYMD";
						break;
					}

                    }
					DocValueDateTime value = (DocValueDateTime) context.createValue(strField);
					DocFormInfoDateTime info = (DocFormInfoDateTime) value.getTypeInfo();
					// The field's date-time format is cut to its first 10 characters, so it must
					// be at least that long or substring throws. Today is taken from the server
					// clock and default time zone.
					String format = info.getDateFormat();
					format = format.substring(0, 10);
				    SimpleDateFormat formatter = new SimpleDateFormat(format);
				    Date current = new Date();
	
				    String dateString = formatter.format(current);
					DocValueInterface begin = context.createValue(strField);
					begin.setString(dateString + " 00:00:00");
					DocValueInterface end = context.createValue(strField);
					end.setString(dateString + " 23:59:59");
					
					// 本日分をBETWEENで指定
					DocWhereBetween between = new DocWhereBetween(dbResFactory, begin, end);
					dateWhere.or(between);
					bDateAdded = true;
					
				}
			}
		}

		// The three groups are ANDed, each only when it holds a condition. Within each group the
		// parts are ORed, so an empty group never restricts the result.
		if (bTargetSelected)
			result.and(targetWhere);
		if (bUserAdded)
			result.and(userWhere);
		if (bDateAdded)
			result.and(dateWhere);
		return result;
	}
}
