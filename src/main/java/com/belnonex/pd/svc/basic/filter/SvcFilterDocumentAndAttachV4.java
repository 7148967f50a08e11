/*
 * Builds a full-text filter from a subject keyword condition and an attachment body condition, and
 * ANDs it into the caller's DocWhere. Nothing is added when no keywords were entered. The subject
 * part comes from SvcFilterSerWordDocumentV4 and the body part from
 * SvcFilterFullTextV4.getDocWhereContains. Both are placed into a template "( subject or exists
 * (...) )" whose %s placeholders DocWhereFormatV4 fills in order. When duplicate exclusion is
 * enabled on MySQL, the EXISTS runs over T_DBR and the body condition moves into a nested EXISTS
 * over T_DTX.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereContainsV4;
import com.belnonex.pd.doc.DocWhereFormatV4;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * <p>件名、件名以外のフィルタを行うサービスクラス</p>
 *
 */
public class SvcFilterDocumentAndAttachV4 implements SvcIFilterV4 {

    /* フィルタパラメータ配列のサイズ */
    private static final int PARAM_SIZE = 4;

    /* フィルタパラメータ配列のドキュメントテーブル列番号 */
    private static final int PARAM_NO_DOCTBLNAME = 0;

    /* フィルタパラメータ配列の添付テーブル列番号 */
    private static final int PARAM_NO_ATTTBLNAME = 1;

    /* フィルタパラメータ配列の件名キーワード列番号 */
    private static final int PARAM_NO_SERWORDITEM = 2;

    /* フィルタパラメータ配列の本文キーワード列番号 */
    private static final int PARAM_NO_FILBINNITEM = 3;
    /**
     * 件名、件名以外のフィルタを行う
     *
     * @see SvcIFilterV4#addConditions(DocWhere, IArgFilter, String[], HashMap, String, SearchArgs, DocContext)
     */

    public final void addConditions(DocWhere doc,IArgFilter argFilter, String[] params, HashMap<String, List<IArgFilter>> argRelateFilters,
            String tableOrViewName, SearchArgs sArgs, DocContext context) throws Exception {

    	// Only ArgSFilterFullText is accepted; the params check throws only when params lacks four
    	// entries and the filter also has no item id.
    	if( argFilter instanceof ArgSFilterFullText == false ){
    		throw new RuntimeException("argFilter is not ArgSFilterFullText. argFilter = " + argFilter.getClass().getName());
    	}else if( (params == null || params.length != PARAM_SIZE) && (((ArgSFilterFullText)argFilter).getItem() == null
                || ((ArgSFilterFullText)argFilter).getItem().getId() == null)){
        	throw new RuntimeException("can't found params");
        }

        ArgSFilterFullText filter = (ArgSFilterFullText) argFilter;
        /*
    	 * textから抜き出した各キーワードを格納する
    	 **/
        String fullTextTermsStr[] = filter.getValue().getSplitValue();
    	
		// An empty keyword list ends the method without touching doc; unlike the extension
		// variant, no related filters are checked here.
		if( fullTextTermsStr.length == 0 ){
			return;
		}
    	
        String docTblName = params[PARAM_NO_DOCTBLNAME];
        String attTblName = params[PARAM_NO_ATTTBLNAME];
        String serWordItem = params[PARAM_NO_SERWORDITEM];
        String filBinnItem = params[PARAM_NO_FILBINNITEM];

    	/* 件名フィルタ条件 */
    	DocWhere serwordWhere = new DocWhere(context);
    	String[] serWordParams = {docTblName + "." + serWordItem};
    	SvcFilterSerWordDocumentV4 serwordfilter = new SvcFilterSerWordDocumentV4();
    	// The subject condition is built only when the attach checkbox is OFF or the database is
    	// SQL Server.
    	if( filter.getAttachCheck().equals(EnumArgCheckBox.OFF) ||
    			context.getDbType().equals("SQLSERVER") ){
    		serwordfilter.addConditions(serwordWhere, filter, serWordParams, argRelateFilters, tableOrViewName, sArgs, context);
    	}

    	/* 本文フィルタ条件 */
        String filBinnParams[] = { filBinnItem };
        // On MySQL the body search targets FIL_TEXT instead of the body column passed in params.
        if (context.getDbType().equals("MYSQL")) {

        	filBinnParams[0] = "FIL_TEXT";
		}
    	DocWhere filBinnWhere = null;
    	// filBinnWhere stays null unless the checkbox is ON, and the EXISTS part below is written
    	// only when it is non-null.
    	if( filter.getAttachCheck().equals(EnumArgCheckBox.ON) ){
    		filBinnWhere = new DocWhere(context);
            DocWhereContainsV4 dwc = null;
            boolean isInnerJoin = true;
            if(context.getDbType().equals("SQLSERVER")){
            	isInnerJoin = false;
            }
            dwc = SvcFilterFullTextV4.getDocWhereContains( filter, filBinnParams, context , isInnerJoin);
            if( dwc != null ){
            	filBinnWhere.or(dwc);
            }
    	}

        // Example result with both parts outside MySQL exclusion: "( %s or exists ( select 'x'
        // from ATT where D.DOC_CODE = ATT.DOC_CODE and ... and %s ) )".
        StringBuilder tempSql = new StringBuilder();
        tempSql.append("(");

    	if( serwordWhere.isEmpty() == false ){
    		tempSql.append(" %s");
    	}
    	if( filBinnWhere != null ){
    		// ---- ここから添付フィルタ
    		if( serwordWhere.isEmpty() == false ){
    			if( filBinnWhere != null ){
    				tempSql.append(" or");
    			}
    			else {
    				tempSql.append(" and");
    			}
    		}
        	// 重複排除設定がオンで、DBがMySQLの場合にクエリを書き換える
        	if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")
        			&& context.getDbType().equals("MYSQL")){
        		// From here on, the EXISTS and its key comparisons use T_DBR in place of the
        		// attachment table given in params.
        		attTblName = "T_DBR";
        	}

    		tempSql.append(" exists (");

    		/* attWhere */
    		tempSql.append(" select 'x' from ");
    		tempSql.append(attTblName);
    		tempSql.append(" where");

        	// 重複排除設定がオンで、DBがMySQLの場合、追加のサブクエリを構築して追加する
        	if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")
        			&& context.getDbType().equals("MYSQL")){
        		String txtTblName = "T_DTX";

        		// On this path the body %s sits inside the nested EXISTS. That is why the "and %s"
        		// below is skipped on this path, so only one body placeholder exists.
        		tempSql.append(" exists (");
        		tempSql.append(" select 'x' from ");
        		tempSql.append(txtTblName);
        		tempSql.append(" where %s");
        		// The nested EXISTS is correlated to the T_DBR row through DOC_DUCD.
        		tempSql.append(" and " + attTblName + ".DOC_DUCD = " + txtTblName + ".DOC_DUCD" );
        		tempSql.append(" ) and");
        	}

    		// The attachment-side row is tied to the outer document row on three key columns.
    		tempSql.append(" " + docTblName + ".DOC_CODE = " + attTblName + ".DOC_CODE" );
    		tempSql.append(" and " + docTblName + ".COM_EDIN = " + attTblName + ".COM_EDIN" );
    		tempSql.append(" and " + docTblName + ".COM_LANG = " + attTblName + ".COM_LANG" );
          // SQL Server では添付番号が 0 のレコードを除外する
            if(context.getDbType().equals("SQLSERVER") ){
	            // This extra condition is added only on SQL Server.
	            tempSql.append(" and " +  attTblName + ".ATT_NUMB > 0 " );
	        };
    		// 重複排除設定がオンの MySQL 以外の場合のみ本文条件をここに追加する
    		if(!(DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")
    				&& context.getDbType().equals("MYSQL"))){
    			
    			tempSql.append(" and %s");
    		}
    		tempSql.append(" )");
    	}
    	// If neither part was written, the template is just "( )".
    	tempSql.append(" )");
    	
    	DocWhereFormatV4 dwfv4 = null;
    	// The subject is passed before filBinnWhere because its %s appears first in tempSql.
    	if( serwordWhere.isEmpty() == false ){
    		dwfv4 = new DocWhereFormatV4( tempSql.toString(), serwordWhere, filBinnWhere );
    	} else {
    		dwfv4 = new DocWhereFormatV4( tempSql.toString(), filBinnWhere );
    	}

        // The combined condition is ANDed into the caller's doc.
        doc.and(dwfv4);
    }
}
