/*
 * Holds one category of a document tree, filled from a database row (a ResultSet or a
 * DocDbRowData) or partly copied from another node. Keys join the parent code and the node's own
 * code for link nodes, so one category linked under several parents gets a separate key under
 * each. Document counts, display sizes and aggregated authority live in a ShareInfo object rather
 * than on the node. A partial copy takes its source's ShareInfo, so a setter called on one node is
 * seen by every node holding that same object. The accessors that need shared data throw
 * IllegalStateException when it is null, and ShareInfo objects form their own child lists so
 * counts can be summed recursively.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.svc.category.MaoSetting;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * ツリー構造のカテゴリノード
 */
public class DocCategoryTreeNodeCategoryV4 extends DocAbstractCategoryTreeNodeV4
{

    // シリアルバージョンUID
    private static final long serialVersionUID = 1L;

    // ロガー
    private static final Logger LOGGER = LoggerFactory.getLogger(DocCategoryTreeNodeCategoryV4.class);

    /** アボリション表/廃棄有無[TRUE 有/FALSE 無] */
    private boolean isAbo = false;

    /** カテゴリーコード */
    private String catCode;

    /** カテゴリー親 */
    private String catCodp;

    /** リンク元アクセス権限 */
    private String catLtar;

    /** リンク元URL */
    private String catLurl;

    /** カテゴリー名称 */
    private String comNamm;

    /** 削除有無[TRUE 有/FALSE 無] */
    private boolean isDel = false;

    /** アタッチメントファイルサイズ上限値 */
    private long limAsiz;

    /** 利用上限 */
    private long limSize;

    /** リンクノード有無[TRUE 有/FALSE 無] */
    private boolean isLinkNode = false;

    /** 文書表示機能タイプ[0 文書表示機能/1 手動表示機能/2 添付物表示機能] */
    private String maoClas;

    /** ツリー表示・非表示 */
    private int maoTree;

    /** カテゴリごと一覧表条件 */
    private String maoSeti;

    /** 子ノード件数格納フィールド */
    private int dbChildCount = -1;

    /** カテゴリごと一覧表条件初期値 */
    private static final String DEFAULT_MAO_SETI = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
            + "<root>\r\n"
            + "  <comnamm visible=\"1\"></comnamm>\r\n"
            + "  <level1 visible=\"1\"></level1>\r\n"
            + "  <level2 visible=\"1\"></level2>\r\n"
            + "  <level3 visible=\"1\"></level3>\r\n"
            + "  <level4 visible=\"1\"></level4>\r\n"
            + "  <level5 visible=\"1\"></level5>\r\n"
            + "</root>\r\n";

    /**
     * リンク先ノード
     */
    private Vector<DocCategoryTreeNodeCategoryV4> linkList = null;

    /** 共有データ */
    private ShareInfo shareInfo;

    /** カテゴリごと一覧表条件 */
    private transient MaoSetting maoSetting;

    /**
     * コンストラクタ
     *
     * @param argCatCarRowData 文書エントリー ROW データ
     */
    @Deprecated
    public DocCategoryTreeNodeCategoryV4(DocDbRowData argCatCarRowData) {
        // Delegates with a null ShareInfo, so the accessors that need shared data throw
        // IllegalStateException on nodes built this way until a partial copy supplies one.
        this(argCatCarRowData, null);
    }

    public DocCategoryTreeNodeCategoryV4(ResultSet rs) {

        // This constructor never receives shared data; createPartialCopy later supplies an empty
        // ShareInfo for the copy it returns.
        shareInfo = null;

        try {

            // isAbo is true for any ABO_CODE other than this one fixed literal, a null column
            // value included.
            this.isAbo = !"XXXXXXXXXXXXXX".equals(rs.getString("ABO_CODE"));
            this.catCode = rs.getString("CAT_CODE");
            this.catCodp = rs.getString("CAT_CODP");
            this.catLurl = rs.getString("CAT_LURL");
            // CAT_LTAR is read only when a link URL is present, so catLtar stays null for rows
            // without CAT_LURL; the DocDbRowData constructor reads it unconditionally.
            if (this.catLurl != null && this.catLurl.length() > 0) {
                this.catLtar = rs.getString("CAT_LTAR");
            }
            this.comNamm = rs.getString("COM_NAMM");
            this.isDel = "1".equals(rs.getString("DEL_FLAG"));
            // Long.valueOf parses the column text, and a null or non-numeric value throws
            // NumberFormatException. That exception is caught below, so this field and every field
            // assigned after it keep their defaults (0, false or null).
            this.limAsiz = Long.valueOf(rs.getString("LIM_ASIZ"));
            this.limSize = Long.valueOf(rs.getString("LIM_SIZE"));
            this.isLinkNode = "01".equals(rs.getString("LIN_CLAS"));
            this.maoClas = rs.getString("MAO_CLAS");
            // Parsed through Integer.valueOf and unboxed into the int field, with the same failure
            // handling as the two size columns above.
            this.maoTree = Integer.valueOf(rs.getString("MAO_TREE"));
            this.maoSeti = rs.getString("MAO_SETI");

        } catch (NumberFormatException e) {
            LOGGER.error(e.getMessage(), e);
        } catch (SQLException e) {
            LOGGER.error(e.getMessage(), e);
        }

        if (this.maoClas.equals("2")) {
            this.maoClas = "2";
        } else if (this.maoClas.equals("0")) {
            this.maoClas = "0";
        } else if (this.maoClas.equals("1")) {
            this.maoClas = "1";
        }

        // A null MAO_SETI is replaced by DEFAULT_MAO_SETI, so getMaoSetting later parses the
        // default column layout rather than null.
        if (this.maoSeti == null || this.maoSeti.equals(DEFAULT_MAO_SETI)) {
            this.maoSeti = DEFAULT_MAO_SETI;

        }

    }

    /**
     * コンストラクタ
     *
     * @param argCatCarRowData 文書エントリー ROW データ
     * @param argShareInfo 共有データ
     */
    @Deprecated
    private DocCategoryTreeNodeCategoryV4(DocDbRowData argCatCarRowData, ShareInfo argShareInfo)
    {
        // Shared data comes from the caller; the only caller shown, the public constructor, passes
        // null.
        this.shareInfo = argShareInfo;
        this.isAbo = !"XXXXXXXXXXXXXX".equals(argCatCarRowData.getString("ABO_CODE"));
        this.catCode = argCatCarRowData.getString("CAT_CODE");
        this.catCodp = argCatCarRowData.getString("CAT_CODP");
        this.catLtar = argCatCarRowData.getString("CAT_LTAR");
        this.catLurl = argCatCarRowData.getString("CAT_LURL");
        this.comNamm = argCatCarRowData.getString("COM_NAMM");
        this.isDel = "1".equals(argCatCarRowData.getString("DEL_FLAG"));
        // The casts expect DocValueLong for both size columns; a row holding another DocValue type
        // for either column throws ClassCastException here.
        this.limAsiz = ((DocValueLong)argCatCarRowData.getDocValue("LIM_ASIZ")).getValue();
        this.limSize = ((DocValueLong)argCatCarRowData.getDocValue("LIM_SIZE")).getValue();
        this.isLinkNode = "01".equals(argCatCarRowData.getString("LIN_CLAS"));
        this.maoClas = argCatCarRowData.getString("MAO_CLAS");
        // Same cast rule with DocValueInteger for MAO_TREE.
        this.maoTree = ((DocValueInteger)argCatCarRowData.getDocValue("MAO_TREE")).getValue();
        this.maoSeti = argCatCarRowData.getString("MAO_SETI");
        if (this.maoClas.equals("2")) {
            this.maoClas = "2";
        } else if (this.maoClas.equals("0")) {
            this.maoClas = "0";
        } else if (this.maoClas.equals("1")) {
            this.maoClas = "1";
        }

        // Same null replacement as in the ResultSet constructor, giving every construction path
        // the same default settings XML.
        if (this.maoSeti == null || this.maoSeti.equals(DEFAULT_MAO_SETI)) {
            this.maoSeti = DEFAULT_MAO_SETI;

        }
    }

    /**
     * コンストラクタ
     * (部分コピー)
     *
     * @param argDocCategoryTreeNodeCategoryV4 コピー元データ
     * @param argShareInfo 共有データ
     */
    private DocCategoryTreeNodeCategoryV4(DocCategoryTreeNodeCategoryV4 argDocCategoryTreeNodeCategoryV4, ShareInfo argShareInfo)
    {
        // The copy takes the ShareInfo passed in, not the source's field; createPartialCopy passes
        // the source's own object so both nodes read and write the same counts and authority.
        // linkList and maoSetting are not copied, so the copy starts with no links and parses its
        // settings on first use.
        this.shareInfo = argShareInfo;
        this.isAbo = argDocCategoryTreeNodeCategoryV4.isAbo;
        // Fields are read through the getters, so a name changed earlier with setComNamm is what
        // the copy receives.
        this.catCode = argDocCategoryTreeNodeCategoryV4.getCatCode();
        this.catCodp = argDocCategoryTreeNodeCategoryV4.getCatCodp();
        this.catLtar = argDocCategoryTreeNodeCategoryV4.getCatLtar();
        this.catLurl = argDocCategoryTreeNodeCategoryV4.getCatLurl();
        this.comNamm = argDocCategoryTreeNodeCategoryV4.getComNamm();
        this.isDel = argDocCategoryTreeNodeCategoryV4.isDel;
        this.limAsiz = argDocCategoryTreeNodeCategoryV4.getLimAsiz();
        this.limSize = argDocCategoryTreeNodeCategoryV4.getLimSize();
        this.isLinkNode = argDocCategoryTreeNodeCategoryV4.isLinkNode;
        this.maoClas = argDocCategoryTreeNodeCategoryV4.getMaoClas();
        this.maoTree = argDocCategoryTreeNodeCategoryV4.getMaoTree();
        this.maoSeti = argDocCategoryTreeNodeCategoryV4.getMaoSeti();
        if (this.maoClas.equals("2")) {
            this.maoClas = "2";
        } else if (this.maoClas.equals("0")) {
            this.maoClas = "0";
        } else if (this.maoClas.equals("1")) {
            this.maoClas = "1";
        }
        if (this.maoSeti == null || this.maoSeti.equals(DEFAULT_MAO_SETI)) {
            this.maoSeti = DEFAULT_MAO_SETI;

        }
        // The source's child count is carried over; if it was never set, the initial -1 is kept.
        this.dbChildCount = argDocCategoryTreeNodeCategoryV4.getDbChildCount();
    }

    /**
     * ユニークキー
     *
     * @param catCode カテゴリーコード
     *
     * @return ユニークキー
     */
    public final static String createKey(String catCode)
    {
        // Produces a key with no parent part, the same form getKey uses for a non-link node.
        return createKey(null, catCode);
    }

    /**
     * ユニークキー
     *
     * @param argCatCodp 親カテゴリーコード (リンクノードの場合のみ)
     * @param argCatCode カテゴリーコード
     *
     * @return ユニークキー
     */
    public static String createKey(String argCatCodp, String argCatCode)
    {
        // A null code is rejected, while a null parent code just leaves out the prefix.
        if (argCatCode == null) {
            throw new IllegalArgumentException();
        }

        StringBuffer sb = new StringBuffer();

        if (argCatCodp != null) {
            // Example: parent "100" and code "205" give "100-205"; with no parent the key is
            // "205".
            sb.append(argCatCodp + "-");
        }

        sb.append(argCatCode);

        return sb.toString();
    }

    /**
     * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#getKey()
     */
    @Override
    public final String getKey()
    {
        String catCodpString = null;

        // Only link nodes get the parent prefix. A link to category 205 placed under 100 is keyed
        // "100-205" and so never collides with the original node keyed "205".
        if (isLinkNode()) {
            catCodpString = getCatCodp();
        }

        return createKey(catCodpString, getCatCode());
    }

    @Override
    public final String getParentKey()
    {
        // The parent key is built without a prefix, naming the parent category by its plain code;
        // a node with no parent code returns null.
        String catCodpString = getCatCodp();

        if (catCodpString == null) {
            return null;
        }

        return createKey(null, catCodpString);
    }

    public final ShareInfo getShareInfo()
    {
        return this.shareInfo;
    }

    /**
     * 最大権限を設定します
     *
     * @param argCatAcau 例） 1, 2, 8, A, E, K など
     */
    public final void setCatAcauIfMaxAuth(String argCatAcau)
    {
        // Needs shared data; nodes from the public constructors have none until they are partially
        // copied.
        if (this.shareInfo == null) {
            throw new IllegalStateException();
        }

        // Keeps the lexicographically smallest code by String.compareTo. With "8" stored, "2"
        // replaces it because "8".compareTo("2") > 0, but "A" does not, since digits sort before
        // letters. argCatAcau must not be null once a value is stored, or compareTo throws
        // NullPointerException.
        if (this.shareInfo.getCatAcau() == null || this.shareInfo.getCatAcau().compareTo(argCatAcau) > 0) {
            this.shareInfo.setCatAcau(argCatAcau);
        }
    }

    /**
     * このノードに関連付けられた文書数を取得
     *
     * @return このノードに関連付けられた文書数
     */
    public final int getDocCount()
    {
        // The count lives in shared data, so every copy holding the same ShareInfo returns the
        // same value.
        if (this.shareInfo == null) {
            throw new IllegalStateException();
        }

        return this.shareInfo.getDocCount();
    }

    /**
     * このノードに関連付けられた文書数を設定
     *
     * @param argDocCount このノードに関連付けられた文書数
     */
    public final void setDocCount(int argDocCount)
    {
        if (this.shareInfo == null) {
            throw new IllegalStateException();
        }

        this.shareInfo.setDocCount(argDocCount);
    }

    /**
     * このノードと子ノードに関連付けられた文書数を取得
     *
     * @return このノードと子ノードに関連付けられた文書数
     */
    public final int getTotalDocCount()
    {
        // ShareInfo.getTotalDocCount adds this node's count to those of all its ShareInfo
        // descendants.
        if (this.shareInfo == null) {
            throw new IllegalStateException();
        }

        return this.shareInfo.getTotalDocCount();
    }

    /**
     * 画面表示されるすべての文書の情報圧縮サイズを取得
     *
     * @return 画面表示されるすべての文書の情報圧縮サイズ
     */
    public final long getDispDocSize()
    {
        // Read from shared data, like the document counts.
        if (this.shareInfo == null) {
            throw new IllegalStateException();
        }

        return this.shareInfo.getDispDocSize();
    }

    /**
     * 画面表示されるすべての文書の情報圧縮サイズを設定
     *
     * @param argDispDocSize 画面表示されるすべての文書の情報圧縮サイズ
     */
    public final void setDispDocSize(long argDispDocSize)
    {
        // Writing through shared data makes the new size visible to every node holding the same
        // ShareInfo.
        if (this.shareInfo == null) {
            throw new IllegalStateException();
        }

        this.shareInfo.setDispDocSize(argDispDocSize);
    }

    /**
     * 部分コピー
     *
     * @return 部分コピーされたインスタンス
     */
    public final DocCategoryTreeNodeCategoryV4 createPartialCopy()
    {
        // Reuses this node's ShareInfo and creates an empty one only when it is absent. The new
        // object is not stored back on this node, so two calls on a node without shared data
        // return copies with separate ShareInfo objects.
        ShareInfo si = this.shareInfo;

        if (si == null) {
            si = new ShareInfo();
        }

        return new DocCategoryTreeNodeCategoryV4(this, si);
    }

    /**
     * このノードが最上位のノードかどうかを判定します
     *
     * @return 最上位のノードの場合true
     */
    public final boolean isTopCategoryNode()
    {
        // Reads the application-wide category settings on every call. equals is invoked on the
        // configured code, so if that code is null this throws NullPointerException rather than
        // returning false.
        DocCategoryPropertyV4 commonCatProp = SltApplicationManager.getInstance().getCommonCatProp();
        return commonCatProp.getTopCatCode().equals(getCatCode());
    }

    /**
     * このノードが リサイクルビンの最上位のノードかどうかを判定します
     *
     * @return リサイクルビンの最上位のノードの場合true
     */
    public final boolean isRecyclebinTopCategoryNode()
    {
        DocCategoryPropertyV4 commonCatProp = SltApplicationManager.getInstance().getCommonCatProp();
        return commonCatProp.getRecyclebinCatCode().equals(getCatCode());
    }

    /**
     * このノードが アボリションの最上位のノードかどうかを判定します
     *
     * @return アボリションの最上位のノードの場合true
     */
    public final boolean isAbolitionTopCategoryNode()
    {
        DocCategoryPropertyV4 commonCatProp = SltApplicationManager.getInstance().getCommonCatProp();
        return commonCatProp.getAbolitionCatCode().equals(getCatCode());
    }

    /**
     * このノードが アボリションのリサイクルビンの最上位のノードかどうかを判定します
     *
     * @return アボリションのリサイクルビンの最上位のノードの場合true
     */
    public final boolean isAbolitionRecyclebinTopCategoryNode()
    {
        DocCategoryPropertyV4 commonCatProp = SltApplicationManager.getInstance().getCommonCatProp();
        return commonCatProp.getAbolitionRecyclebinCatCode().equals(getCatCode());
    }

    /**
     * このノードが 通常表のカテゴリかどうかを判定します
     *
     * @return 通常表のカテゴリの場合true
     */
    public final boolean isNormalCategoryNode()
    {
        // A node is normal exactly when it is neither a recycle-bin node nor an abolition node;
        // the abolition recycle-bin top node counts as both.
        if (isRecyclebinCategoryNode() || isAbolitionCategoryNode()) {
            return false;
        }
        return true;
    }

    /**
     * このノードが リサイクルビンかどうかを判定します
     *
     * @return リサイクルビンの場合true
     */
    public final boolean isRecyclebinCategoryNode()
    {
        // The deleted flag puts any node in the recycle bin, not only the two recycle-bin top
        // codes.
        if (isRecyclebinTopCategoryNode() || isAbolitionRecyclebinTopCategoryNode() || this.isDel) {
            return true;
        }
        return false;
    }

    /**
     * このノードが アボリションかどうかを判定します
     *
     * @return アボリションの場合true
     */
    public final boolean isAbolitionCategoryNode()
    {
        // A node with isAbo set counts as abolition wherever it sits, alongside the two abolition
        // top codes.
        if (isAbolitionTopCategoryNode() || isAbolitionRecyclebinTopCategoryNode() || this.isAbo) {
            return true;
        }
        return false;
    }

    /**
     * このノードが 文書表示機能のカテゴリかどうかを判定します
     *
     * @return 文書表示機能のカテゴリの場合true
     */
    public final boolean isDocumentDisplayCategoryNode()
    {
        // Calling equals on the literal makes a null maoClas return false instead of throwing; the
        // two checks below behave the same way.
        return "0".equals(getMaoClas());
    }

    /**
     * このノードが 手動表示機能のカテゴリかどうかを判定します
     *
     * @return 手動表示機能のカテゴリの場合true
     */
    public final boolean isManualDisplayCategoryNode()
    {
        return "1".equals(getMaoClas());
    }

    /**
     * このノードが 添付物表示機能のカテゴリかどうかを判定します
     *
     * @return 添付物表示機能のカテゴリの場合true
     */
    public final boolean isAttachDisplayCategoryNode()
    {
        return "2".equals(getMaoClas());
    }

    /**
     * リンクノード判別用
     *
     * @return リンクノードの場合true
     */
    public final boolean isLinkNode()
    {
        return this.isLinkNode;
    }

    /**
     * つねに カテゴリー名を返す
     * (パス文字列を返さない)
     *
     * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#getPathString()
     */
    @Override
    public final String getPathString()
    {
        // Returns only the category name, so two categories that share a name produce the same
        // path string.
        return getComNamm();
    }

    /**
     * カテゴリーコード
     *
     * @return カテゴリーコード
     */
    public final String getCatCode()
    {
        return this.catCode;
    }

    /**
     * カテゴリー名称
     *
     * @return カテゴリー名称
     */
    public final String getComNamm()
    {
        return this.comNamm;
    }

    /**
     * XML形式フィルター文字列を SearchArgs にして取得します
     *
     * @param argCatFilt XML形式フィルター文字列
     *
     * @return 変換されたインスタンス、null の場合は、変換エラー
     */
    public final SearchArgs getCatFiltSearchArgs(String argCatFilt)
    {
        SearchArgs searchArgs = null;

        String catFiltString = argCatFilt;

        // A null, empty or whitespace-only filter returns null without any parsing.
        if (catFiltString == null || catFiltString.trim().length() == 0) {
            return searchArgs;
        }

        try {
            // The filter text is encoded as UTF-8 bytes for SearchArgs.load. A parse or I/O
            // failure is logged and null returned, so callers cannot tell a blank filter from one
            // that failed to parse.
            ByteArrayInputStream is = new ByteArrayInputStream(catFiltString.getBytes("UTF-8"));
            searchArgs = SearchArgs.load(is, new SearchArgs());
        } catch (UnsupportedEncodingException e) {
            LOGGER.error(e.getMessage(), e);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            LOGGER.error(e.getMessage(), e);
        } catch (SAXException e) {
            LOGGER.error(e.getMessage(), e);
        }

        return searchArgs;
    }


    /**
     * リンク元URL
     *
     * @return リンク元URL
     */
    public final String getCatLurl()
    {
        return this.catLurl;
    }

    /**
     * リンク元アクセス権限
     *
     * @return リンク元アクセス権限
     */
    public final String getCatLtar()
    {
        return this.catLtar;
    }

    /**
     * 文書表示機能タイプ[0 文書表示機能/1 手動表示機能/2 添付物表示機能]
     *
     * @return 文書表示機能タイプ[0 文書表示機能/1 手動表示機能/2 添付物表示機能]
     */
    public final String getMaoClas()
    {
        return this.maoClas;
    }

    /**
     * ツリー表示・非表示
     *
     * @return ツリー表示・非表示
     */
    public final int getMaoTree()
    {
        return this.maoTree;
    }

    /**
     * カテゴリごと一覧表条件
     *
     * @return カテゴリごと一覧表条件
     */
    public final String getMaoSeti()
    {
        return this.maoSeti;
    }

    /**
     * 利用上限
     *
     * @return 利用上限
     */
    public final long getLimSize()
    {
        return this.limSize;
    }

    /**
     * アタッチメントファイルサイズ上限値
     *
     * @return アタッチメントファイルサイズ上限値
     */
    public final long getLimAsiz()
    {
        return this.limAsiz;
    }

    /**
     * 利用上限に達して登録できない状態か判断
     * (利用上限が 0 以下の場合は上限なし)
     *
     * @return 利用上限を超えている場合true
     */
    public final boolean isOverStorageLimit()
    {
        // A limit of 0 or below means no limit. Otherwise the result is true only when limAsiz
        // exceeds limSize: with limSize 100, a limAsiz of 150 gives true, while 100 gives false
        // because equal values do not count.
        if (0l < getLimSize()) {
            return (getLimSize() < getLimAsiz()) ? true : false;
        }
        return false;
    }

    /**
     * カテゴリー親。
     *
     * @return カテゴリー親。
     */
    public final String getCatCodp()
    {
        return this.catCodp;
    }

    /**
     * 集計された権限を取得します
     *
     * @return 集計された権限
     */
    public final String getCatAcau()
    {
        // Unlike the other shared-data accessors, this returns null instead of throwing when there
        // is no ShareInfo.
        if (this.shareInfo == null) {
            return null;
        }

        return this.shareInfo.getCatAcau();
    }

    /**
     * リンク先情報を返す
     *
     * @return List<DocCategoryTreeNodeCategoryV4>
     */
    public final List<DocCategoryTreeNodeCategoryV4> getLinkList()
    {
        // The list is created on first request, so callers always get a list, and anything added
        // through it lands in linkList.
        if (this.linkList == null) {
            this.linkList = new Vector<DocCategoryTreeNodeCategoryV4>(0);
        }

        return this.linkList;
    }

    /**
     * リンク先情報追加
     *
     * @param linkNode ノード
     */
    public final void addLink(DocCategoryTreeNodeCategoryV4 linkNode)
    {
        // Only a link node carrying this node's category code is accepted. Anything else, a
        // non-link node with the same code included, throws IllegalArgumentException; a null
        // argument throws NullPointerException.
        if (linkNode.getCatCode().equals(getCatCode())) {
            if (linkNode.isLinkNode()) {
                if (this.linkList == null) {
                    this.linkList = new Vector<DocCategoryTreeNodeCategoryV4>(0);
                }
                this.linkList.add(linkNode);
                return;
            }
        }

        throw new IllegalArgumentException();
    }

    /**
     * カテゴリ情報確認
     *
     * @return String
     */
    @Override
    public final String toString()
    {
        // Example output: "205:Reports:true" for a link node with code 205 named Reports.
        return getCatCode() + ":" + getComNamm() + ":" + isLinkNode();
    }

    /**
     * カテゴリごと一覧表条件を取得します
     * (初回呼び出し時に生成します)
     *
     * @return カテゴリごと一覧表条件
     */
    public final MaoSetting getMaoSetting()
    {
        // Parses once and keeps the string, which partial copies and serialization carry, as
        // maoSetting is transient.
        if (maoSetting == null) {
            this.maoSetting = new MaoSetting(this.maoSeti);
        }
        return maoSetting;
    }

    /**
     * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#destroyImpl()
     */
    @Override
    protected final void destroyImpl()
    {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("DocCategoryTreeNodeCategoryV4.destroyImpl()");
        }

        // Every linked node is destroyed before the list is cleared, and then both references are
        // dropped. After this the shared-data accessors throw IllegalStateException and getCatAcau
        // returns null.
        if (this.linkList != null) {
            for(DocCategoryTreeNodeCategoryV4 c: this.linkList) {
                c.destroy();
            }

            this.linkList.clear();
        }

        this.linkList = null;
        // Dropping the reference detaches only this node; copies that share the same ShareInfo
        // keep it and its values.
        this.shareInfo = null;
    }

    /**
     * 共有データ
     */
    public static class ShareInfo implements Serializable{

        // シリアルバージョンUID
        private static final long serialVersionUID = 1L;

        /** 子ノード */
        private Vector<ShareInfo> childs = null;

        /** 最大権限 */
        private String catAcau = null;

        /** このノードに関連付けられた文書数 */
        private int docCount = 0;

        /**
         * このノードに関連付けられた文書からすべて表示される場合の情報圧縮サイズ
         */
        private long dispDocSize = 0;

        /**
         * 子ノード(リスト)を取得
         *
         * @return 子ノード(リスト)
         */
        public final Vector<ShareInfo> getChilds()
        {
            // Returns the live list, or null when no child has been added yet.
            return this.childs;
        }

        /**
         * 子ノード(リスト)に追加
         *
         * @param argShareInfo 追加されるインスタンス
         */
        public final void addChild(ShareInfo argShareInfo)
        {
            // The list is created on the first add.
            if (this.childs == null) {
                this.childs = new Vector<ShareInfo>(0);
            }

            // There is no check for duplicates; adding the same ShareInfo twice counts its
            // documents twice in getTotalDocCount. A ShareInfo must not become its own descendant,
            // or the recursive total never ends.
            this.childs.add(argShareInfo);
        }

        /**
         * 取得された権限を取得
         *
         * @return 権限
         */
        public final String getCatAcau()
        {
            return this.catAcau;
        }

        /**
         * 取得された権限を設定
         *
         * @param argCatAcau 権限
         */
        public final void setCatAcau(String argCatAcau)
        {
            // Stores the value without comparison; the max-keeping rule is applied only by
            // setCatAcauIfMaxAuth on the node.
            this.catAcau = argCatAcau;
        }

        /**
         * 画面表示されるすべての文書の情報圧縮サイズを取得
         *
         * @return 画面表示されるすべての文書の情報圧縮サイズ
         */
        public final long getDispDocSize()
        {
            return this.dispDocSize;
        }

        /**
         * 画面表示されるすべての文書の情報圧縮サイズを設定
         *
         * @param argDispDocSize 画面表示されるすべての文書の情報圧縮サイズ
         */
        public final void setDispDocSize(long argDispDocSize)
        {
            // A plain overwrite; sizes are not summed across children the way document counts are.
            this.dispDocSize = argDispDocSize;
        }

        /**
         * このノードに関連付けられた文書数を取得
         *
         * @return このノードに関連付けられた文書数
         */
        public final int getDocCount()
        {
            return this.docCount;
        }

        /**
         * このノードに関連付けられた文書数を設定
         *
         * @param argDocCount このノードに関連付けられた文書数
         */
        public final void setDocCount(int argDocCount)
        {
            // Sets only this level's count; totals are recomputed on each getTotalDocCount call,
            // so nothing else needs updating.
            this.docCount = argDocCount;
        }

        /**
         * このノードと子ノードに関連付けられた文書数を取得
         *
         * @return このノードと子ノードに関連付けられた文書数
         */
        public final int getTotalDocCount()
        {
            // Sums depth-first. Example: own count 3 with children of 2 and 5, where the 5 has a
            // child of 1, gives 3 + 2 + (5 + 1) = 11.
            int totalCount = getDocCount();

            if (this.childs != null) {
                for (int i = 0; i < this.childs.size(); i++)
                {
                    ShareInfo c = this.childs.get(i);
                    totalCount += c.getTotalDocCount();
                }

                return totalCount;
            }
            else {
                return totalCount;
            }
        }
    }

    /**
     * カテゴリー名称
     * @param argComNamm カテゴリー名称
     */
    public final void setComNamm(String argComNamm)
    {
        // Renaming changes getPathString and toString output but not the key, which is built only
        // from the category codes.
        this.comNamm = argComNamm;
    }
    /**
     * @return the dbChildCount
     */
    public final int getDbChildCount()
    {
        // Returns -1 until a count is set, directly or by copying from a node that has one.
        return this.dbChildCount;
    }
    /**
     * @param argDbChildCount the dbChildCount to set
     */
    public final void setDbChildCount(int argDbChildCount)
    {
        // The value is carried into later partial copies by the copy constructor.
        this.dbChildCount = argDbChildCount;
    }

}
