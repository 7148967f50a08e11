package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoLong;
import com.belnonex.pd.doc.DocFormInfoReal;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlString;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class SvcDoc extends SvcCom implements DocDbTableConsts, DocConsts {

    /**
     * 全ドキュメントを対象に重複エラーのチェックを行います。
     * @param docData チェック対象のデータ
     * @param masterData 項目情報
     * @param value 値
     * @param propStr 重複内容
     * @param isMainLocale メインロケールかどうか
     * @return 0:エラー無し、1:エラー有り
     * @exception Exception
     */
    @Deprecated
    private int checkValueDuplicationAll(DocDbRowData docData, DocDbRowData masterData, DocValueInterface value, String propStr, boolean isMainLocale) throws Exception {
        // DIM_DBIT names the column both in the SQL condition and when reading the duplicate row
        // back.
        String dimDbit = masterData.getString("DIM_DBIT");
        DocDbTable tableDOC = new DocDbTable(context, "V_DOCDTL");
        // 既存チェック
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from V_DOCDTL");
        strSql.append(" where DAT_CLAS = ");
        if (isMainLocale) {
            strSql.append(" '0' ");
        } else {
            strSql.append(" '1' ");
        }
        // dimDbit is a column name taken from the master row. It is compared with the value's DB
        // form. DAT_CLAS is '0' for the main locale and '1' otherwise.
        strSql.append("   and " + dimDbit + " = " + value.getDbString() + " ");
        // ドキュメントコードが無い場合は、登録の場合なので、一意キーの比較のみを行います。
        if (UtlString.n2s(docData.getString("DOC_CODE")).length() > 0 ) {
            strSql.append("   and DOC_CODE <> " + docData.getDocValue("DOC_CODE").getDbString() + " ");
        }
        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
        if (!tableDOC.isEndOfRow()) {
            // Only the first matching document is reported.
            tableDOC.rowFirst();
            DocDbTable tableACT = new DocDbTable(context, "T_ACT");
            strSql = new StringBuffer();
            strSql.append(" select T_ACT.* from T_ACT, T_PCR ");
            strSql.append("  where T_ACT.FLW_CODE = T_PCR.FLW_CODE ");
            strSql.append("    and T_ACT.ACB_NUMB = T_PCR.ACB_NUMB ");
            strSql.append("    and T_ACT.ACT_NUMB = T_PCR.ACT_NUMB ");
            // The T_PCR row is matched on the duplicate's COM_CODE and COM_EDIN, not on the
            // document being checked.
            strSql.append("    and T_PCR.DOC_CODE = " + tableDOC.getDocValue("COM_CODE").getDbString());
            strSql.append("    and T_PCR.COM_EDIN = " + tableDOC.getDocValue("COM_EDIN").getDbString());
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableACT);
            // エラーメッセージのパラメータの文字列を編集
            String mes = "";
            // The message text is the document name, the duplicated value, any extra columns, then
            // the two T_ACT names, all comma-joined. The _M columns are used for the main locale
            // and the _S columns otherwise.
            mes += (isMainLocale? UtlString.n2s(tableDOC.getString("COM_NAMM")): UtlString.n2s(tableDOC.getString("COM_NAMS")));
            mes += ",";
            mes += UtlString.n2s(tableDOC.getString(dimDbit)) + ",";
            // The first comma-separated token of propStr is skipped, and every later token is used
            // as a column name (upper-cased) whose value from the duplicate row is added to the
            // message. For example, "X,doc_no,rev" adds the values of DOC_NO and REV. With one
            // token or fewer, nothing is added here.
            StringTokenizer dupCheck = new StringTokenizer(propStr.trim(), ",");
            int cnt = dupCheck.countTokens();
            if( cnt>1 ){
                dupCheck.nextToken();
                for(int i=1;i<cnt;i++ ) {
                    String colName = dupCheck.nextToken();
                    mes += UtlString.n2s(tableDOC.getString(colName.toUpperCase())) + ",";
                }
            }
            mes += (isMainLocale? UtlString.n2s(tableACT.getString("ACT_PUNM")) +"," + UtlString.n2s(tableACT.getString("ACT_SENM")): UtlString.n2s(tableACT.getString("ACT_PUNS")) +"," + UtlString.n2s(tableACT.getString("ACT_SENS")));
            Object[] params = {
            		isMainLocale? masterData.getString("DIM_NAMM"): masterData.getString("DIM_NAMS"),mes
            };
            // On a duplicate, the value is marked with status -1 and VAL090-E is queued on the
            // context. The caller only receives 1.
            value.setStatus(-1);
            context.addMessage(new DocMessage("VAL090-E", params));
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * ファイル形式が同一の場合、重複エラーのチェックを行います。
     * @param docData チェック対象のデータ
     * @param masterData 項目情報
     * @param value 値
     * @param propStr 重複内容
     * @param isMainLocale メインロケールかどうか
     * @return 0:エラー無し、1:エラー有り
     * @exception Exception
     */
    @Deprecated
    private int checkValueDuplicationDocumentFormat(DocDbRowData docData, DocDbRowData masterData, DocValueInterface value, String propStr, boolean isMainLocale) throws Exception {
        // DIM_DBIT names the column both in the SQL condition and when reading the duplicate row
        // back.
        String dimDbit = masterData.getString("DIM_DBIT");
        DocDbTable tableDOC = new DocDbTable(context, "V_DOCDTL");
        // 既存チェック
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from V_DOCDTL");
        // Unlike checkValueDuplicationAll, only documents of the same DOC_MCOD are searched.
        strSql.append(" where DOC_MCOD = " + docData.getDocValue("DOC_MCOD").getDbString() + " ");
        strSql.append("   and DAT_CLAS = ");
        if (isMainLocale) {
            strSql.append(" '0' ");
        } else {
            strSql.append(" '1' ");
        }
        strSql.append("   and " + dimDbit + " = " + value.getDbString() + " ");
        // ドキュメントコードが無い場合は、登録の場合なので、一意キーの比較のみを行います。
        if (UtlString.n2s(docData.getString("DOC_CODE")).length() > 0) {
            strSql.append("   and DOC_CODE <> " + docData.getDocValue("DOC_CODE").getDbString() + " ");
        }
        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
        if (!tableDOC.isEndOfRow()) {
            tableDOC.rowFirst();
            DocDbTable tableACT = new DocDbTable(context, "T_ACT");
            strSql = new StringBuffer();
            strSql.append(" select T_ACT.* from T_ACT, T_PCR ");
            strSql.append("  where T_ACT.FLW_CODE = T_PCR.FLW_CODE ");
            strSql.append("    and T_ACT.ACB_NUMB = T_PCR.ACB_NUMB ");
            strSql.append("    and T_ACT.ACT_NUMB = T_PCR.ACT_NUMB ");
            strSql.append("    and T_PCR.DOC_CODE = " + tableDOC.getDocValue("COM_CODE").getDbString());
            strSql.append("    and T_PCR.COM_EDIN = " + tableDOC.getDocValue("COM_EDIN").getDbString());
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableACT);
            // エラーメッセージのパラメータの文字列を編集
            String mes = "";
            mes += (isMainLocale? UtlString.n2s(tableDOC.getString("COM_NAMM")): UtlString.n2s(tableDOC.getString("COM_NAMS")));
            mes += ",";
            mes += UtlString.n2s(tableDOC.getString(dimDbit)) + ",";
            // The first token is skipped, as in checkValueDuplicationAll. With two or more tokens
            // the listed columns are added. Otherwise the columns of this file format whose
            // DIM_LFLG is "1" are added instead.
            StringTokenizer dupCheck = new StringTokenizer(propStr.trim(), ",");
            int cnt = dupCheck.countTokens();
            if (cnt > 1) {
                // 個別の項目の重複を確認する。
                dupCheck.nextToken();
                for(int i= 1;i<cnt;i++) {
                    String colName = dupCheck.nextToken();
                    mes += UtlString.n2s(tableDOC.getString(colName.toUpperCase())) + ",";
                }
            } else {
                // ファイル形式(DOC_MCOD)での重複を確認する。
                DocDbTable masterTableSub = getMasterTableSecond(docData.getString("DOC_MCOD"));
                masterTableSub.rowFirst();

                while (!masterTableSub.isEndOfRow()) {
                    if (masterTableSub.getDocValue("DIM_LFLG").getString().equals("1")) {
                        mes += UtlString.n2s(tableDOC.getString(masterTableSub.getString("DIM_DBIT"))) + ",";
                    }
                    masterTableSub.rowNext();
                }
            }
            mes += (isMainLocale? UtlString.n2s(tableACT.getString("ACT_PUNM")) +"," + UtlString.n2s(tableACT.getString("ACT_SENM")): UtlString.n2s(tableACT.getString("ACT_PUNS")) +"," + UtlString.n2s(tableACT.getString("ACT_SENS")));
            Object[] params = {
                    isMainLocale? masterData.getString("DIM_NAMM"): masterData.getString("DIM_NAMS"),mes
            };
            value.setStatus(-1);
            context.addMessage(new DocMessage("VAL090-E", params));
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 入力チェック(主キー、変化あり)
     * @param docValue 値
     * @param type 属性
     * @param prop プロパティ
     * @exception Exception
     */

    @Deprecated
    protected void checkInputMean(DocValueInterface docValue, String type, Hashtable prop) throws Exception {
        context.getSysLog().debugWrite("checkInputMean key=" + docValue.getTypeInfo() + " value=" + docValue.getString() + " type=" + type);
        // 項目チェック

        String value = docValue.getString();

        String[] name = new String[1];
        name[0] = docValue.getTypeInfo().getName();
        // Codes "01"–"03", "21", "98", "31"–"34" and "41" are accepted without any check. Any code
        // not listed raises VAL030-E.
        if (type.equals("01") || type.equals("02") || type.equals("03")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("04")) {
            // A separate value of the target type is built only to run its check(), so docValue
            // itself is not changed. The item name is copied so that messages name the original
            // item.
            DocValueInterface docValueSub = context.createValue("HALFSTR");
            docValueSub.getTypeInfo().setName(name[0]);
            docValueSub.setString(value);
            docValueSub.check();
        } else if (type.equals("05")) {
            DocValueInterface docValueSub = context.createValue("WIDESTR");
            docValueSub.getTypeInfo().setName(name[0]);
            docValueSub.setString(value);
            docValueSub.check();
        } else if (type.equals("06")) {
            DocValueInterface docValueSub = context.createValue("CAPITAL");
            docValueSub.getTypeInfo().setName(name[0]);
            docValueSub.setString(value);
            docValueSub.check();
        } else if (type.equals("07")) {
            DocValueInterface docValueSub = context.createValue("SMALL");
            docValueSub.getTypeInfo().setName(name[0]);
            docValueSub.setString(value);
            docValueSub.check();
        } else if (type.equals("08")) {
            DocValueInterface docValueSub = context.createValue("HALFKANA");
            docValueSub.getTypeInfo().setName(name[0]);
            docValueSub.setString(value);
            docValueSub.check();
        } else if (type.equals("11")) {
            // JAVAデータタイプ文字列
            DocFormInfoLong docFormInfo = new DocFormInfoLong(context.getDataSource());
            docFormInfo.setName(name[0]);
            // 範囲の設定
            setPropRange(docFormInfo, prop);
            docFormInfo.check(value);
        } else if (type.equals("12")) {
            // JAVAデータタイプ文字列
            DocFormInfoReal docFormInfo = new DocFormInfoReal(context.getDataSource(),(String.valueOf(79) + '.' + String.valueOf(20)));
            docFormInfo.setName(name[0]);
            // 範囲の設定
            setPropRange(docFormInfo, prop);
            docFormInfo.check(value);
        } else if (type.equals("21")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("98")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("31")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("32")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("34")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("33")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("41")) {
            // JAVAデータタイプ文字列
        } else {
            createDocDocumentException("VAL030-E");
        }
    }

    /**
     * プロパティの範囲を設定します(long用)
     * @param docFormInfo DocFormInfo
     * @param prop プロパティ
     * @exception Exception
     */
    @Deprecated
    public void setPropRange(DocFormInfoLong docFormInfo, Hashtable prop) throws Exception {
        // RNG has the form "min,max", and either side may be empty to leave that bound unset.
        // "10,100" sets both bounds, and ",50" sets only the maximum. A missing comma or an
        // unparsable number raises DOC010-E with the item name. Bounds are parsed as int, so
        // values outside the int range also raise DOC010-E.
        String range = UtlString.n2s((String) prop.get("RNG"));
        if ((range != null) && (range.length() > 0)) {
            int index = range.indexOf(",");
            if (index >= 0) {
                try {
                    String min = range.substring(0, index);
                    String max = range.substring(index + 1, range.length());
                    if (min.length() > 0) {
                        docFormInfo.setMinValue(Integer.parseInt(min));
                    }
                    if (max.length() > 0) {
                        docFormInfo.setMaxValue(Integer.parseInt(max));
                    }
                } catch (Exception e) {
                    String[] msg = new String[1];
                    msg[0] = docFormInfo.getName();
                    createDocDocumentException("DOC010-E", msg);
                }
            } else {
                String[] msg = new String[1];
                msg[0] = docFormInfo.getName();
                createDocDocumentException("DOC010-E", msg);
            }
        }
    }

    /**
     * プロパティの範囲を設定します(Double用)
     * @param docFormInfo DocFormInfo
     * @param prop プロパティ
     * @exception Exception
     */
    @Deprecated
    public void setPropRange(DocFormInfoReal docFormInfo, Hashtable prop) throws Exception {
        // RNG is read the same way as in the long version, but parsed as double. For example,
        // "0.5,9.75" sets both bounds.
        String range = UtlString.n2s((String) prop.get("RNG"));
        if ((range != null) && (range.length() > 0)) {
            int index = range.indexOf(",");
            if (index >= 0) {
                try {
                    String min = range.substring(0, index);
                    String max = range.substring(index + 1, range.length());
                    if (min.length() > 0) {
                        docFormInfo.setMinValue(Double.parseDouble(min));
                    }
                    if (max.length() > 0) {
                        docFormInfo.setMaxValue(Double.parseDouble(max));
                    }
                } catch (Exception e) {
                    String[] msg = new String[1];
                    msg[0] = docFormInfo.getName();
                    createDocDocumentException("DOC010-E", msg);
                }
            } else {
                String[] msg = new String[1];
                msg[0] = docFormInfo.getName();
                createDocDocumentException("DOC010-E", msg);
            }
        }
    }

    /**
     * プロパティからTextAreaのサイズを取得します。
     * @param docValue 値
     * @param prop プロパティ
     * @exception Exception
     */
    @Deprecated
    public int[] getPropTextAreaSize(DocValueInterface docValue, Hashtable prop) throws Exception {
        // SIZ is "columns,rows", and the defaults are 80 and 5. "60,10" gives {60,10}, and "60"
        // gives {60,5}. Text that is not an integer raises DOC010-E.
        int[] size = new int[2];
        size[0] = 80; // Default
        size[1] = 5; // Default
        String str = UtlString.n2s((String) prop.get("SIZ"));
        if ((str != null) && (str.length() > 0)) {
            try {
                int index = 0;
                if ((index = str.indexOf(",", 0)) >= 0) {
                    size[0] = Integer.parseInt(str.substring(0, index));
                    size[1] = Integer.parseInt(str.substring(index + 1, str.length()));
                } else {
                    size[0] = Integer.parseInt(str);
                }
            } catch (Exception e) {
                String[] msg = new String[1];
                msg[0] = docValue.getTypeInfo().getName();
                createDocDocumentException("DOC010-E", msg);
            }
        }
        return size;
    }

    /**
     * プロパティから選択肢を取得します。
     * @param prop プロパティ
     * @exception Exception
     */
    @Deprecated
    public static Vector getPropSelect(Hashtable prop) throws Exception {
        // Choices are also read from the SIZ key. Each comma-separated entry becomes a two-element
        // array. "A:Alpha,B" gives [{A,Alpha},{B,""}], and a trailing comma adds an entry of
        // {"",""}.
        Vector vec = new Vector();
        String select = UtlString.n2s((String) prop.get("SIZ"));
        if ((select != null) && (select.length() > 0)) {
            int from = 0;
            int index;
            while ((index = select.indexOf(",", from)) >= 0) {
                vec.add(getPropSelect(select.substring(from, index)));
                from = index + 1;
            }
            vec.add(getPropSelect(select.substring(from, select.length())));
        }
        return vec;
    }

    /**
     * プロパティから選択肢を取得します。
     * @param str 文字列
     * @exception Exception
     */
    @Deprecated
    private static String[] getPropSelect(String str) throws Exception {
        String[] option = new String[2];
        int index;
        // Only the first colon splits the entry, so "a:b:c" gives {"a","b:c"}.
        if ((index = str.indexOf(":")) >= 0) {
            option[0] = str.substring(0, index);
            option[1] = str.substring(index + 1, str.length());
        } else {
            option[0] = str;
            option[1] = "";
        }
        return option;
    }

    /**
     * 作成したドキュメントファイルに対してファイル名を設定します。<br>
     * ドキュメント名はDocumentMasterのDIM_NFLGが「1」項目の内容を結合します。
     * @param masterTable マスター項目情報
     * @param docData ドキュメントデータ
     * @param isMainLocale メインロケールかどうか
     * @return ドキュメント名
     * @exception Exception
     */
    @Deprecated
    public String getDocName(DocDbTable masterTable, DocDbRowData docData, boolean isMainLocale) throws Exception {
        // Items whose DIM_NFLG is "1" and whose value is non-empty are joined with single spaces,
        // in master-table order. masterTable is rewound first and is left at its end.
        StringBuffer docName = new StringBuffer(100);
        masterTable.rowFirst();

        while (!masterTable.isEndOfRow()) {
            if (masterTable.getString("DIM_NFLG").equals("1")) {
                // ファイル名用項目
                String dbit = masterTable.getString("DIM_DBIT");
                String item = UtlString.n2s(docData.getString(dbit));
                if (item.length() > 0) {
                    if (docName.length() > 0) {
                        docName.append(" ");
                    }
                    String dimType = masterTable.getString("DIM_TYPE");
                    // 複数キーを処理
                    if(dimType.equals("2")) {
                        // 選択肢のコンボ・ボックス
                        docName.append(getCommaString(docData.getString(dbit)));
                    }else{
                        DocDbRowData masterData = masterTable.getRowInfomation();
                        String itemDisp = getHtmlTextData(masterData, docData.getDocValue(dbit), isMainLocale);
                        docName.append(itemDisp);
                    }
                }
            }
            masterTable.rowNext();
        }
        return docName.toString();
    }

    /**
     * ドキュメントのデフォルト値を設定します。
     * @param docData ドキュメントデータ
     * @param docMCod ファイル形式
     * @param isMainLocale メインロケールかどうか
     * @param catCode カテゴリコード
     * @exception Exception
     */
    @Deprecated
    public void setDefaultDocDataInfo(DocDbRowData docData, String docMCod, boolean isMainLocale, String catCode) throws Exception {
        // With no document code and isAutoNumberOnly false, every item's default is applied.
        setDefaultDocDataInfo(docData, docMCod, isMainLocale, catCode, null, false);
    }

    /**
     * 自動番号項目があるかどうか?
     * @param docMCod ファイル形式
     * @param isMainLocale メインロケールかどうか
     * @exception Exception
     */
    @Deprecated
    public boolean isExistsAutoNumber(String docMCod, boolean isMainLocale) throws Exception {
        DocDbTable masterTable = getMasterTable(docMCod);
        masterTable.rowFirst();

        while (!masterTable.isEndOfRow()) {
            DocDbRowData masterData = masterTable.getRowInfomation();
            Hashtable prop = getPropTable(masterData, isMainLocale);
            String str = UtlString.n2s((String) prop.get("DEF"));
            // 自動番号機能
            if (str.startsWith("PD_ANDF") || str.startsWith("PD_ANCO") || str.startsWith("PD_ANCA")) {
                return true;
            }
            masterTable.rowNext();
        }
        return false;
    }

    /**
     * ドキュメントのデフォルト値を設定します。
     * @param docData ドキュメントデータ
     * @param docMCod ファイル形式
     * @param isMainLocale メインロケールかどうか 
     * @param catCode カテゴリコード
     * @param docCode ドキュメントコード
     * @param isAutoNumberOnly 自動番号なら再発行だけ行う
     * @exception Exception
     */
    @Deprecated
    public void setDefaultDocDataInfo(DocDbRowData docData, String docMCod, boolean isMainLocale, String catCode, String docCode, boolean isAutoNumberOnly) throws Exception {
        DocDbTable masterTable = getMasterTable(docMCod);
        masterTable.rowFirst();

        // 自動番号機能
        while (!masterTable.isEndOfRow()) {
            DocDbRowData masterData = masterTable.getRowInfomation();
            String dbit = masterData.getString("DIM_DBIT");
                // Items with no value in docData are skipped.
                DocValueInterface docValue = docData.getDocValue(dbit);
                if (docValue != null) {
                    String strDefault = getDefaultString(getPropTable(masterData, isMainLocale), isMainLocale, docMCod, masterData, catCode, docValue.getString(), docCode, isAutoNumberOnly);
                    // 項目の文字数に合わせて切り詰める
                    int dimInum = Integer.parseInt(masterData.getString("DIM_INUM"));
                    // A null default leaves the current value unchanged.
                    if (strDefault != null) {
                        // The default is cut to DIM_INUM, measured with the data source's
                        // string-length charset.
                        strDefault = UtlString.getSubString(strDefault, context.getDataSource().getStrLenCharset(), dimInum);
                        docValue.setString(strDefault);
                    }
                }
            masterTable.rowNext();
        }
    }

    /**
     * ドキュメントのデフォルト値を取得します。
     * @param prop プロパティ
     * @param isMainLocale メインロケールかどうか
     * @param docMCod ファイル形式
     * @param masterData マスターデータ
     * @param catCode カテゴリコード
     * @param oldValue 現在の値
     * @param docCode ドキュメントコード
     * @param isAutoNumberOnly 自動番号なら再発行だけ行う
     * @return デフォルト値(自動番号でなく、かつisAutoNumberOnlyがtrueの場合はnull)
     * @exception Exception
     */
    @Deprecated
    public String getDefaultString(Hashtable prop, boolean isMainLocale, String docMCod,DocDbRowData masterData, String catCode, String oldValue, String docCode, boolean isAutoNumberOnly)
        throws Exception {
        String str = UtlString.n2s((String) prop.get("DEF"));
        // 自動番号機能
        if (isAutoNumberOnly) { 
            if  (str.startsWith("PD_ANDF") || str.startsWith("PD_ANCO") || str.startsWith("PD_ANCA")) {
                return getAutoNumber(prop, isMainLocale, docMCod, masterData, false, oldValue, catCode, docCode, true);
            }else{
                return null;
            }
        }

        // PD_USER, PD_COMP, PD_SECT, PD_ORGA, PD_DATE and PD_FILE must match exactly, while auto
        // numbers match by prefix.
        if (str.equals("PD_USER")) {
            // 現在ユーザ名
            return isMainLocale? context.getAccount().getUserName(): context.getAccount().getSubUserName();
        } else if (str.equals("PD_COMP")) {
            // 所属企業名
            return getCompanyName(context.getAccount().getCompanyCode(),isMainLocale);
        } else if (str.equals("PD_SECT")) {
            // 所属部署名
            return getSectionName(context.getAccount().getUserCode(),isMainLocale);
        } else if (str.equals("PD_ORGA")) {
            // 所属組織名
            return getOrgaName(context.getAccount().getUserCode(),isMainLocale);
        } else if (str.equals("PD_DATE")) {
            // 今日
            DocValueDate docDate = (DocValueDate) context.createValue("DATE1");
            // The current time is formatted through a DATE1 value, so the text follows that type's
            // format.
            docDate.setValue(new Date());
            return docDate.getString();
            // 自動番号機能
        } else if (str.startsWith("PD_ANDF") || str.startsWith("PD_ANCO") || str.startsWith("PD_ANCA")) {
            // The normal path passes no old value and false, unlike the reissue path above.
            return getAutoNumber(prop, isMainLocale, docMCod, masterData, false, null, catCode, docCode, false);
        } else if (str.equals("PD_FILE")) {
            // PD_FILE returns an empty string, not null, so setDefaultDocDataInfo clears the item.
            return "";
        } else {
            // 固定値
            return str;
        }
    }

}
