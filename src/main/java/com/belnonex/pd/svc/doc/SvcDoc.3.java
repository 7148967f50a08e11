package com.belnonex.pd.svc.doc;
import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoInterface;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.slt.SltContext;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cache.SvcCache;
import com.belnonex.pd.svc.cominfo.SvcComInfoBean;
import com.belnonex.pd.svc.server.SvcServerMaster;
import com.belnonex.pd.utl.UtlHtml;
import com.belnonex.pd.utl.UtlHtmlCommand;
import com.belnonex.pd.utl.UtlString;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class SvcDoc extends SvcCom implements DocDbTableConsts, DocConsts {

    /**
     * This must be set before the control, display or input restriction tables are requested,
     * since those calls go straight to it.
     */
    private SvcCache svcCache = null;

    // '#'区切りのプロパティ文字列の各位置に対応するキー
    @Deprecated
    static private final String[] PROP_TABLE = {"DEF", "RNG", "SIZ", "REA", "DUP", "DAT"};

    @Deprecated
    private Hashtable keywordRangeHash = null;

    @Deprecated
    private String contextPath = null;

    @Deprecated
    private String mode = null;

    /**
     * @deprecated
     * チェックボックスで選択された値をカンマ区切りで返す
     * @param context SltContext
     * @param docMCod アイテム名
     * @param item 項目名
     * @return 選択値(カンマ区切り)、チェックボックス項目でなければnull
     * @throws Exception
     */
    @Deprecated
    public String getParameterCheckBox(SltContext context, String docMCod, String item) throws Exception {
        Hashtable checkboxItems = getCheckBoxItems(docMCod);
        Vector prop = (Vector) checkboxItems.get(item);
        // The item name is looked up among the checkbox items of docMCod. A checkbox item with
        // nothing selected yields "", and a non-checkbox item yields null.
        if (prop != null) {
            StringBuffer ans = new StringBuffer("");
            String[] values = context.getParameters(item);
            if (values != null) {
                // Selected values are joined with ',' as they arrive, so ["a","b"] gives "a,b".
                for (int j = 0; j < values.length; j++) {
                    String value = values[j];
                    if (ans.length() > 0) {
                        ans.append(",");
                    }
                    ans.append(value);
                }
            }

            return (ans.toString());
        } else {
            return null;
        }
    }

    /**
     * @deprecated
     * 項目マスタテーブルから指定アイテムの行を取得
     * @param masterTable 項目マスタテーブル
     * @param item アイテム名
     * @return データベース行情報
     * @throws Exception
     */
    @Deprecated
    protected DocDbRowData getMasterData(DocDbTable masterTable, String item) throws Exception {
        // This returns the first row whose DIM_DBIT equals item, and it leaves the table cursor on
        // that row. On no match it returns null with the cursor past the end.
        masterTable.rowFirst();
        DocDbRowData rdata;
        String dbit;
        while (!masterTable.isEndOfRow()) {
            dbit = masterTable.getString("DIM_DBIT");
            if (item.equals(dbit)) {
                rdata = masterTable.getRowInfomation();
                return (rdata);
            } else {
                masterTable.rowNext();
            }
        }
        return null;
    }
    /**
     * 項目制御情報取得
     * @param resultTable 設定するテーブルオブジェクト
     * @param docWhere Where条件
     * @param docOrder Order条件
     * @throws Exception
     */
    public void getDcmInfo(DocDbTable resultTable, DocWhere docWhere, DocOrder docOrder) throws Exception {
        try {
            // Any failure is rethrown as RDB000-E with the original exception as its cause.
            select(resultTable, "T_DCM", docWhere, null, docOrder, 1, -1);
        } catch (Exception e) {
            throw createException("getting of dcm informations failed.", 
                    "RDB000-E", e);
        }
    }

    /**
     * @deprecated
     * 項目マスタ行に該当する項目制御テーブルを取得
     * @param masterData 項目マスタ行
     * @return 項目制御テーブル
     * @throws Exception
     */
    @Deprecated
    protected DocDbTable getDcmTable(DocDbRowData masterData) throws Exception {
        return svcCache.getDcmTable(masterData);
    }

    /**
     * @deprecated
     * 
     * @param masterData 項目マスタ行
     * @return 表示制限テーブル
     * @throws Exception
     */
    @Deprecated
    protected DocDbTable getDisplayRestrictTable(DocDbRowData masterData) throws Exception {
        return svcCache.getDisplayRestrictTable(masterData);
    }

    /**
     * @deprecated
     * @param masterData 項目マスタ行
     * @return 入力可否制御テーブル
     * @throws Exception
     */
    @Deprecated
    protected DocDbTable getEnabledRestrictTable(DocDbRowData masterData) throws Exception {
        return svcCache.getEnabledRestrictTable(masterData);
    }

    /**
     * @deprecated
     * 
     * @param isMainLocale メインロケールか
     * @param masterData 項目マスタ行
     * @param activeAcbName アクティブ名
     * @return 必須項目ならtrue
     * @throws Exception
     */
    @Deprecated
    public boolean isRequiredItemByAcbNam(boolean isMainLocale, DocDbRowData masterData, String activeAcbName) throws Exception {

        // DIM_RFLG "1" makes the item required whatever the active name is. Otherwise, with no
        // active name, it is optional.
        if (masterData.getString("DIM_RFLG").equals("1")) {
            return true;
        }

        if (activeAcbName != null &&
            activeAcbName.length() > 0) {
            boolean isReq = false;
            // カンマ区切りの一覧にアクティブ名が含まれていれば必須
            String dimRac = masterData.getString(isMainLocale ? "DIM_RACM" : "DIM_RACS");
            if (dimRac != null &&
                dimRac.length() > 0) {
                // Example: with DIM_RACM "A,B,,C" and active name "C" the item is required. The
                // match is exact and case-sensitive, and empty entries are skipped.
                StringTokenizer st = new StringTokenizer(dimRac, ",");
                String checkStr;
                while (st.hasMoreTokens()) {
                    checkStr = st.nextToken();
                    if (checkStr != null &&
                        checkStr.length() > 0) {
                        if (checkStr.equals(activeAcbName)) {
                            isReq = true;
                            break;
                        }
                    }
                }
            }
            return isReq;
        }
        return false;
    }

    /**
     * @deprecated
     * 項目の表示可否を判定する.
     * @param masterData 項目マスタ行
     * @return true=表示 false=非表示
     * @throws Exception
     */
    @Deprecated
    private boolean isDisplayItem(DocDbRowData masterData) throws Exception {
        String ownSvrCd = SvcServerMaster.getOwnServerCode(context);

        DocDbTable dcmTable = getDcmTable(masterData);

        // 項目制御テーブルに制御区分"02"の行がなければ表示する.
        boolean isOk = true;
        dcmTable.rowFirst();
        while (!dcmTable.isEndOfRow()) {
            if (masterData.getString("DIM_NUMB").equals(dcmTable.getString("DIM_NUMB"))) {
                if (dcmTable.getString("CON_CLAS").equals("02")) {
                    isOk = false;
                    break;
                }
            }
            dcmTable.rowNext();
        }
        // The restriction table is consulted only when a control row with class "02" exists for
        // this item. The item is then shown only if that table has a row for the same DIM_NUMB; in
        // BtoB the row's server code must also be this server's or "00000".
        if (isOk) {
            return true;
        }

        // 表示制限テーブルを取得.
        DocDbTable table = getDisplayRestrictTable(masterData);
        table.rowFirst();
        while (!table.isEndOfRow()) {
            if (context.getApplication().isBtoB()) {
                // BtoBの場合は、サーバコードが自サーバ or "00000"の時だけ表示
                String svrCode = UtlString.n2s(table.getString("SVR_CODE"));
                if (masterData.getString("DIM_NUMB").equals(table.getString("DIM_NUMB")) &&
                    (ownSvrCd.equals(svrCode) || svrCode.equals("00000"))) {
                    return true;
                }
            } else {
                // BtoBでない場合は、サーバコードは見ない
                if (masterData.getString("DIM_NUMB").equals(table.getString("DIM_NUMB"))) {
                    return true;
                }
            }
            table.rowNext();
        }

        return false;
    }

    /**
     * @deprecated
     * 項目の入力可否を判定する.
     * @param masterData 項目マスタ行
     * @return true=入力可 false=入力不可
     * @throws Exception
     */
    @Deprecated
    private boolean isEnabledItem(DocDbRowData masterData) throws Exception {
        String ownSvrCd = SvcServerMaster.getOwnServerCode(context);

        DocDbTable dcmTable = getDcmTable(masterData);

        // 項目制御テーブルに制御区分"01"の行がなければ入力可能にする.
        boolean isOk = true;
        dcmTable.rowFirst();
        while (!dcmTable.isEndOfRow()) {
            if (masterData.getString("DIM_NUMB").equals(dcmTable.getString("DIM_NUMB"))) {
                if (dcmTable.getString("CON_CLAS").equals("01")) {
                    isOk = false;
                    break;
                }
            }
            dcmTable.rowNext();
        }
        // The restriction table is consulted only when a control row with class "01" exists for
        // this item. Input is then allowed only if that table has a row for the same DIM_NUMB; in
        // BtoB the row's server code must also be this server's or "00000".
        if (isOk) {
            return true;
        }

        // 入力可否制御テーブルを取得.
        DocDbTable table = getEnabledRestrictTable(masterData);
        table.rowFirst();
        while (!table.isEndOfRow()) {
            if (context.getApplication().isBtoB()) {
                // BtoBの場合は、サーバコードが自サーバ or "00000"の時だけ入力可
                String svrCode = UtlString.n2s(table.getString("SVR_CODE"));
                if (masterData.getString("DIM_NUMB").equals(table.getString("DIM_NUMB")) &&
                    (ownSvrCd.equals(svrCode) || svrCode.equals("00000"))) {
                    return true;
                }
            } else {
                // BtoBでない場合は、サーバコードは見ない
                if (masterData.getString("DIM_NUMB").equals(table.getString("DIM_NUMB"))) {
                    return true;
                }
            }
            table.rowNext();
        }
        return false;
    }

    /**
     * @deprecated
     * 項目制御の権限判定
     * @param account アカウント
     * @param comInfo コンテンツ情報
     * @return 権限があればtrue
     * @throws Exception
     */
    @Deprecated
    public boolean isAuthDcm(DocAccount account, SvcComInfoBean comInfo) throws Exception {

        // In BtoB, content whose other-server code is set and is not "00000" is refused before any
        // auth check.
        if (context.getApplication().isBtoB()) {
            // BtoBの場合、他サーバのコンテンツは不可
            if (comInfo != null &&
                comInfo.getOtrSvcd() != null &&
                comInfo.getOtrSvcd().getString() != null &&
                !comInfo.getOtrSvcd().getString().equals("00000")) {
                return false;
            }
        }

        boolean isPublicSame =
                context.getProperty().getBoolean("/common/adminauth/publicsame", false);

        String userComp = account.getCompanyCode();
        String userAuth = account.getUserAuth();

        // Auth "0" is always allowed. Auth "1" is allowed only while publicsame is off, and then
        // only when the content has no group company code or its code equals the user's company.
        // Any other auth, or "1" with publicsame on, is refused.
        if (userAuth.equals("0")) {
            return true;
        } else if (userAuth.equals("1") &&
                   !isPublicSame) {
            // 所属会社が一致する場合のみ
            if (comInfo == null ||
                comInfo.getGrpCgcd() == null ||
                comInfo.getGrpCgcd().getString() == null) {
                return true;
            } else {
                if (comInfo.getGrpCgcd().getString().equals(userComp)) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * @deprecated
     * 項目名取得.
     * @param masterData 項目マスタ行
     * @return 項目名(設定によりHTMLエスケープ済み)
     * @throws Exception
     */
    @Deprecated
    protected String getHtmlCmdName(DocDbRowData masterData) throws Exception {
        // Escaping of the item name is on by default. Setting /common/dmitem/xsscheck to false
        // emits the stored name as it is.
        if (context.getProperty().getBoolean("/common/dmitem/xsscheck", true)) {
            return UtlHtml.toSpecialChar(context.isMainLocale() ? masterData.getString("DIM_NAMM") : masterData.getString("DIM_NAMS"));
        } else {
            return (context.isMainLocale() ? masterData.getString("DIM_NAMM") : masterData.getString("DIM_NAMS"));
        }
    }

    /**
     * @deprecated
     * 項目入力欄取得. 
     * @param masterData 項目マスタ行
     * @param docValue 値
     * @param htmlCmd html命令
     * @param isEnabled 入力可否
     * @return 入力欄のHTML
     * @throws Exception
     */
    @Deprecated
    protected String getHtmlCmdInput(DocDbRowData masterData, DocValueInterface docValue, UtlHtmlCommand htmlCmd, boolean isEnabled) throws Exception {

        // 値に必要情報を設定.
        setFormInfo(masterData, docValue);
        return getHtmlInput(htmlCmd, 
                            docValue, 
                            masterData.getString("DIM_IMEA"), 
                            getPropTable(masterData), 
                            isEnabled);
    }

    /**
     * @deprecated
     * 値に必要情報を設定.
     * @param masterData 項目マスタ行
     * @param docValue 値
     * @throws Exception
     */
    @Deprecated
    protected void setFormInfo(DocDbRowData masterData, DocValueInterface docValue) throws Exception {
        DocFormInfoInterface formInfo = docValue.getTypeInfo();

        formInfo.setKey(masterData.getString("DIM_DBIT"));
        formInfo.setName(context.isMainLocale() ?
                         masterData.getString("DIM_NAMM") :
                         masterData.getString("DIM_NAMS"));
        formInfo.setTypeNotNull(masterData.getString("DIM_RFLG").equals("1"));
        // DIM_INUM must hold an integer value. It becomes the field length, used for MAXLENGTH and
        // as the base of SIZE.
        formInfo.setLength(((DocValueInteger) masterData.getDocValue("DIM_INUM")).getValue());
    }

    /**
     * @deprecated
     * 値に必要情報を設定.
     * @param isMainLocale メインロケールか
     * @param masterData 項目マスタ行
     * @param docValue 値
     * @param activeAcbName アクティブ名
     * @throws Exception
     */
    @Deprecated
    protected void setFormInfo(boolean isMainLocale, DocDbRowData masterData, DocValueInterface docValue,
                               String activeAcbName) throws Exception {
        DocFormInfoInterface formInfo = docValue.getTypeInfo();

        formInfo.setKey(masterData.getString("DIM_DBIT"));
        formInfo.setName(context.isMainLocale() ?
                         masterData.getString("DIM_NAMM") :
                         masterData.getString("DIM_NAMS"));
        // When an active name is given, the required flag comes from the per-locale active list
        // and DIM_RFLG. Otherwise DIM_RFLG alone decides it.
        if (activeAcbName != null &&
            activeAcbName.length() > 0) {
            formInfo.setTypeNotNull(isRequiredItemByAcbNam(isMainLocale, masterData, activeAcbName));
        } else {
            formInfo.setTypeNotNull(masterData.getString("DIM_RFLG").equals("1"));
        }
        formInfo.setLength(((DocValueInteger) masterData.getDocValue("DIM_INUM")).getValue());
    }

    /**
     * @deprecated
     * 項目種類に応じた入力欄取得. 
     * @param htmlCmd html命令
     * @param docValue 値
     * @param type 項目種類
     * @param prop プロパティテーブル
     * @param isEnabled 入力可否
     * @return HTML結果
     * @throws Exception
     */
    @Deprecated
    protected String getHtmlInput(UtlHtmlCommand htmlCmd, DocValueInterface docValue, String type, Hashtable prop,
                                  boolean isEnabled) throws Exception {
        // The item type is a two-character code from DIM_IMEA. Text-like types share the plain
        // text builder.
        if (type.equals("01")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("02")) {
            //パスワード
            return getHtmlInputText(htmlCmd, docValue, "password", prop, isEnabled);
        } else if (type.equals("03")) {
            //テキストエリア
            return getHtmlInputTextArea(htmlCmd, docValue, prop, isEnabled);
        } else if (type.equals("04")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("05")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("06")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("07")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("08")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("11")) {
            //数値
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled, false, false, true, true);
        } else if (type.equals("12")) {
            //数値
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled, false, false, true, true);
        } else if (type.equals("21")) {
            //カレンダー
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled, true, false, true, false);
        } else if (type.equals("98")) {
            //データ選択
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled, false, true, false, false);
        } else if (type.equals("31")) {
            //コンボBox
            return getHtmlInputCombo(htmlCmd, docValue, prop, isEnabled);
        } else if (type.equals("32")) {
            //ラジオボタン
            return getHtmlInputRadio(htmlCmd, docValue, prop, isEnabled);
        } else if (type.equals("34")) {
            //チェックボックス
            return getHtmlInputCheckBox(htmlCmd, docValue, prop, isEnabled);
        } else if (type.equals("33")) {
            //リスト
            return getHtmlInputList(htmlCmd, docValue, prop, isEnabled);
        } else if (type.equals("41")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        }else {
            createDocDocumentException("VAL030-E");
        }
        return null;
    }


    /**
     * @deprecated
     * Hidden入力欄作成
     * @param docValue 値
     * @return HTML結果
     */
    @Deprecated
    protected String getHtmlInputHidden(DocValueInterface docValue) {
        StringBuffer strBuf = new StringBuffer(128);
        strBuf.append("<INPUT");
        strBuf.append(" " + UtlHtml.toParameter("TYPE", "HIDDEN"));
        strBuf.append(" " + UtlHtml.toParameter("NAME", docValue.getTypeInfo().getKey()));
        // A null value is written as an empty VALUE.
        strBuf.append(" " + UtlHtml.toParameter("VALUE", UtlString.n2s(docValue.getString())));
        strBuf.append(">");

        return strBuf.toString();
    }

    /**
     * @deprecated
     * プロパティテーブルを作成
     * @param masterData 項目マスタ行
     * @return プロパティテーブル
     */
    @Deprecated
    protected Hashtable getPropTable(DocDbRowData masterData) {
        // The main locale reads DIM_PROM, and the other locale reads DIM_PROS.
        return getPropTable(masterData, context.isMainLocale());
    }

    /**
     * @deprecated
     * プロパティテーブルを作成
     * @param masterData 現在の項目マスタ行
     * @param isMainLocale 言語切換(M or S)
     * @return プロパティテーブル
     */
    @Deprecated
    protected Hashtable getPropTable(DocDbRowData masterData, boolean isMainLocale) {
        String prop = isMainLocale ? masterData.getString("DIM_PROM") : masterData.getString("DIM_PROS");

        return getPropTable(prop);
    }

    /**
     * @deprecated
     * プロパティテーブルを作成
     * @param prop '#'区切りのプロパティ文字列
     * @return プロパティテーブル
     */
    @Deprecated
    protected Hashtable getPropTable(String prop) {
        Hashtable hsProp = new Hashtable();

        if (prop != null && prop.length() > 0) {
            //#区切りで分割
            int ofs = 0;
            int index;
            int count = 0;
            // PROP_TABLE holds six keys, so the string may carry at most six fields, that is five
            // '#' separators.
            while ((index = prop.indexOf("#", ofs)) >= 0) {
                hsProp.put(PROP_TABLE[count++],
                           prop.substring(ofs, index));
                ofs = index + 1;
            }
            if (prop.substring(ofs, prop.length()).length() > 0) {
                // Nothing is stored for an empty last field. Fields before each '#' are stored
                // even when empty, so "10#1-9##" gives DEF="10", RNG="1-9", SIZ="" and no REA.
                hsProp.put(PROP_TABLE[count],
                           prop.substring(ofs, prop.length()));
            }
        }
        return hsProp;
    }

    /**
     * @deprecated
     * テキスト/パスワード入力欄作成
     * @param htmlCmd html命令
     * @param docValue 値
     * @param type type種類
     * @param prop プロパティテーブル
     * @param isEnabled 入力可否
     * @return HTML結果
     * @throws Exception 
     * 
     */
    @Deprecated
    protected String getHtmlInputText(UtlHtmlCommand htmlCmd, DocValueInterface docValue, String type, Hashtable prop,
                                      boolean isEnabled) throws Exception {
        // Plain text or password field with no calendar, data link, range field or comma
        // formatting.
        return getHtmlInputText(htmlCmd, docValue, type, prop, isEnabled, false, false, false, false);
    }

    /**
     * @deprecated
     * テキスト/パスワード入力欄作成
     * @param htmlCmd html命令
     * @param docValue 値
     * @param type type種類　"text" "password"
     * @param prop プロパティテーブル
     * @param isEnabled 入力可否フラグ
     * @param isDate カレンダー表示フラグ
     * @param isData データ選択フラグ
     * @param isRange 範囲入力フラグ
     * @param isNumber カンマ付加フラグ
     * @return HTML結果
     * @throws Exception 
     */
    @Deprecated
    protected String getHtmlInputText(UtlHtmlCommand htmlCmd, DocValueInterface docValue, String type, Hashtable prop,
                                      boolean isEnabled, boolean isDate, boolean isData, boolean isRange,
                                      boolean isNumber) throws Exception { 
        String value = docValue.getString();

        // A disabled field is rendered as escaped text, not as an input. A password shows one '*'
        // per character, and a number gets comma separators.
        if (!isEnabled) {
            //操作不可
            if (type.equals("password")) {
                //*で表示
                if (value != null) {
                    String work = "";
                    for (int i = 0; i < value.length() ; i++)
                        work += "*";
                    return work;
                }
            } else if (isNumber &&
                       value != null) {
                value = getCommaString(value);
            }
            return UtlHtml.toSpecialChar(value);
        }

        String name = docValue.getTypeInfo().getKey();

        //操作可能の場合
        String propSize = UtlString.n2s((String) prop.get("SIZ"));
        int size = docValue.getTypeInfo().getLength();
        // Default width is the field length plus /common/addinputsize (8 when unset).
        int sizeInput = context.getProperty().getInteger("/common/addinputsize", 8);
        size += sizeInput;
        //最大80に制限する
        if (size > 80) {
            size = 80;
        }
        String cmdsize = (String) htmlCmd.getData("size");
        try {
            if (cmdsize != null) {
                size = Integer.parseInt(cmdsize);
            }
        } catch (NumberFormatException e) {
        }
        // Order of precedence for SIZE is the SIZ property, then the command's "size", then the
        // computed width. A value that does not parse is ignored and the previous one kept. A
        // negative result leaves out the SIZE attribute.
        if (!propSize.equals("")) {
            try {
                size = Integer.parseInt(propSize);
            } catch (NumberFormatException e) {
            }
        }

        // MAXLENGTH defaults to the field length, unless the command gives a parseable
        // "maxlength".
        int maxLength = docValue.getTypeInfo().getLength();
        String cmdMaxlength = (String) htmlCmd.getData("maxlength");
        try {
            if (cmdMaxlength != null) {
                maxLength = Integer.parseInt(cmdMaxlength);
            }
        } catch (NumberFormatException e) {

        }
        boolean rflg = docValue.getTypeInfo().isTypeNotNull();

        StringBuffer strBuf = new StringBuffer(128);

        strBuf.append("<INPUT");
        strBuf.append(" " + UtlHtml.toParameter("TYPE", type));
        strBuf.append(" " + UtlHtml.toParameter("NAME", name));
        strBuf.append(" " + UtlHtml.toParameter("VALUE", value));
        if (size >= 0) {
            // mode must be set before an enabled field is rendered. "SRH" is search mode, where
            // MAXLENGTH and the required marker are left out and the range field may be added.
            strBuf.append(" " + UtlHtml.toParameter("SIZE", String.valueOf(size)));
        }

        //最大文字数を設定
        if (maxLength >= 0
            && !mode.equals("SRH")
            ) {
            strBuf.append(" " + UtlHtml.toParameter("MAXLENGTH", String.valueOf(maxLength)));
        }

        //cmd optに指定された属性はそのまま付加する
        String opt = (String) htmlCmd.getData("opt");
        if (opt != null) {
            strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt));
        }

        strBuf.append(">");

        String strFormName = "document.frmDocDtl.";
        // The calendar script refers to the field through this form name, so search mode and
        // detail mode need different forms.
        if (mode.equals("SRH")) {
            strFormName = "document.frmMain.";
        }

        if (isDate) {
            //カレンダーを表示する
            strBuf.append("<a href=\"#\" ");

            // Only date-typed values reach here, since isDate is set only for the calendar item
            // type.
            strBuf.append(getCallCalendarScript((DocValueDate) docValue, strFormName));
            strBuf.append(">");
            //iconオプションの確認
            if (context.getProperty().getBoolean("/common/calendar/icon", true)) {
                //カレンダー画像ボタンを表示する
                String imageUrl = context.getResource().getValue("/str/image/calendar");
                imageUrl = UtlHtml.addURL(contextPath, imageUrl);
                strBuf.append("<img src=\"" + imageUrl + "\" alt=\"" +
                              UtlHtml.toSpecialChar(context.getResource().getValue("/str/common/calendar")) +
                              "\" border=\"0\" align=\"absmiddle\">");
            } else {
                //カレンダー文言表示のみ
                strBuf.append(UtlHtml.toSpecialChar(context.getResource().getValue("/str/common/calendar")));
            }
            strBuf.append("</a>");

        }

        // The data-select link appears only outside search mode and only when the DAT property is
        // non-empty. It calls execMain with "DAT-" plus the field name.
        if (isData &&
            !mode.equals("SRH")
            ) {
            //データ選択リンク(検索モード以外、DAT指定時のみ)
            String propData = UtlString.n2s((String) prop.get("DAT"));
            if (!propData.equals("")) {
                strBuf.append("<a href=\"#\" ");
                strBuf.append("onClick=\"return execMain('DAT-" + name + "')\"");
                strBuf.append(">");
                strBuf.append(context.getResource().getValue("/str/common/selectdata"));
                strBuf.append("</a>");
            }
        }

        if (mode.equals("SRH") &&
            isRange) {
            //検索モードでは範囲指定用の入力欄を追加する
            strBuf.append(" to ");
            strBuf.append("<INPUT");
            strBuf.append(" " + UtlHtml.toParameter("TYPE", type));
            strBuf.append(" " + UtlHtml.toParameter("NAME", name + "_RANGE"));
            String rangeValue = "";
            if (keywordRangeHash != null) {
                rangeValue = (String) keywordRangeHash.get(name + "_RANGE");
            }

            strBuf.append(" " + UtlHtml.toParameter("VALUE", rangeValue));
            if (size >= 0) {
                strBuf.append(" " + UtlHtml.toParameter("SIZE", String.valueOf(size)));
            }

            //最大文字数を設定
            if (maxLength >= 0
                && !mode.equals("SRH")
                ) {
                strBuf.append(" " +
                              UtlHtml.toParameter("MAXLENGTH", String.valueOf(maxLength)));
            }

            if (opt != null) {
                strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt));
            }
            strBuf.append(">");
            if (isDate) {
                //カレンダーを表示する
                strBuf.append("<a href=\"#\" ");
                // A fresh DATE value keyed "<name>_RANGE" makes the calendar script fill the range
                // field instead of the main one.
                DocValueDate rangeDocValue = (DocValueDate) context.createValue("DATE");
                rangeDocValue.getTypeInfo().setKey(name + "_RANGE");
                strBuf.append(getCallCalendarScript(rangeDocValue, strFormName));

                strBuf.append(">");
                //iconオプションの確認
                if (context.getProperty().getBoolean("/common/calendar/icon", true)) {
                    //カレンダー画像ボタンを表示する
                    String imageUrl = context.getResource().getValue("/str/image/calendar");
                    imageUrl = UtlHtml.addURL(contextPath, imageUrl);
                    strBuf.append("<img src=\"" + imageUrl + "\" alt=\"" +
                                  UtlHtml.toSpecialChar(context.getResource().getValue("/str/common/calendar")) +
                                  "\" border=\"0\" align=\"absmiddle\">");
                } else {
                    //カレンダー文言表示のみ
                    strBuf.append(UtlHtml.toSpecialChar(context.getResource().getValue("/str/common/calendar")));
                }
                strBuf.append("</a>");

            }

        }

        // The required marker image follows the field only outside search mode.
        if (rflg && !mode.equals("SRH")
            ) {
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath, imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }

        return strBuf.toString();
    }  
}
