package com.belnonex.pd.doc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *ツリー構造の文書-質問データ
 *(Leaf ノード "質問-回答")
 */
public class DocCategoryTreeNodeDocumentDatV4 extends DocAbstractCategoryTreeNodeV4
{

    // シリアルバージョンUID
    private static final long serialVersionUID = 1L;

    // ロガー
    private static final Logger LOGGER = LoggerFactory.getLogger(DocCategoryTreeNodeDocumentDatV4.class);

    /**
     * 呼び出し元の親子関係解決用キーを参照
     * (後で getKey() を呼び出すときに 呼び出し元のキーを求められるように 親ノードを参照します)
     * (一時的な参照など、解放処理化での利用はできません)
     */
    private DocCategoryTreeNodeDocumentDocV4 workParent;

    /**
     * アタッチメントファイル論理名
     */
    private String attNamm;

    /**
     * 実ファイル名称
     */
    private String attFnam;

    /**
     * アタッチメントファイル番号
     */
    private int attNumb;

    /**
     * 最終編集通番
     */
    private int comEdin;

    /**
     * コメントケースランゲージ
     */
    private String comLang;

    /**
     * 文書コード
     */
    private String docCode;

    /**
     * 索引状況
     */
    private String hacStat;

    /**
     * プレビュー作成状況
     */
    private String pacStat;

    /**
     * コンストラクタ
     *
     * @param argDatRowData 文書-質問データ(Leaf ノード "質問-回答") ROW データ
     */
    public DocCategoryTreeNodeDocumentDatV4(DocDbRowData argDatRowData)
    {
        this.attNamm = argDatRowData.getString("ATT_NAMM");
        this.attFnam = argDatRowData.getString("ATT_FNAM");
        // Both numeric columns must hold DocValueInteger values, or the cast throws
        // ClassCastException.
        this.attNumb = ((DocValueInteger)argDatRowData.getDocValue("ATT_NUMB")).getValue();
        this.comEdin = ((DocValueInteger)argDatRowData.getDocValue("COM_EDIN")).getValue();
        this.comLang = argDatRowData.getString("COM_LANG");
        this.docCode = argDatRowData.getString("DOC_CODE");
        this.hacStat = argDatRowData.getString("HAC_STAT");
        this.pacStat = argDatRowData.getString("PAC_STAT");
    }

    /**
     * ユニークキー
     *
     * @param parent 親ノード
     * @param attNamb アタッチメントファイル番号
     * @return ユニークキー
     */
    public static String createKey(DocCategoryTreeNodeDocumentDocV4 parent, int attNamb)
    {
        // Attachment numbers start at 1. The key is the document key plus the number, so document
        // key "D10" and number 2 give "D10-2".
        if (parent == null || attNamb < 1) {
            throw new IllegalArgumentException();
        }

        StringBuffer sb = new StringBuffer();

        sb.append(parent.getKey());
        sb.append("-");
        sb.append(attNamb);

        return sb.toString();
    }

    /**
     * ユニークキー
     *
     * @param parent カテゴリーノード(親ノード)
     * @param docParent 文書 親ノード(キー解決用)
     * @param attNamb アタッチメントファイル番号
     * @return ユニークキー
     */
    public static String createKey(DocCategoryTreeNodeCategoryV4 parent, DocCategoryTreeNodeDocumentDocV4 docParent, int attNamb)
    {
        // The category argument is not used. The key depends only on docParent, so it matches the
        // key built from that document node directly.
        if (docParent == null || attNamb < 1) {
            throw new IllegalArgumentException();
        }

        StringBuffer sb = new StringBuffer();

        sb.append(docParent.getKey());
        sb.append("-");
        sb.append(attNamb);

        return sb.toString();
    }

    /**
     * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#getKey()
     */
    @Override
    public final String getKey()
    {
        // When the tree parent is a category node, the key comes from workParent, so setWorkParent
        // must be called first. A missing parent fails the instanceof test and ends in
        // IllegalStateException in the other branch.
        if (getParent() instanceof DocCategoryTreeNodeCategoryV4) {
            DocCategoryTreeNodeCategoryV4 parent = (DocCategoryTreeNodeCategoryV4)getParent();

            if (parent == null) {
                throw new IllegalStateException();
            }

            return createKey(parent, this.workParent, getAttNumb());
        }
        else {
            // A null parent passes this cast and is caught by the check below.
            DocCategoryTreeNodeDocumentDocV4 parent = (DocCategoryTreeNodeDocumentDocV4)getParent();

            if (parent == null) {
                throw new IllegalStateException();
            }

            return createKey(parent, getAttNumb());
        }
    }

    /**
     * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#getParentKey()
     */
    @Override
    public final String getParentKey()
    {
        // When the tree parent is a category node and workParent is set, the key comes from
        // workParent; otherwise the parent must be a document node.
        if (getParent() instanceof DocCategoryTreeNodeCategoryV4 && this.workParent != null) {
            return this.workParent.getKey();
        }

        DocCategoryTreeNodeDocumentDocV4 parent = (DocCategoryTreeNodeDocumentDocV4)getParent();

        if (parent == null) {
            throw new IllegalStateException();
        }

        return parent.getKey();
    }

    /**
     *  @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#getPathString()
     */
    @Override
    public final String getPathString()
    {
        return getAttNamm();
    }

    /**
     * 文書コード
     *
     * @return 文書コード
     */
    public final String getDocCode()
    {
        return this.docCode;
    }

    /**
     * 最終編集通番
     *
     * @return 最終編集通番
     */
    public final int getComEdin()
    {
        return this.comEdin;
    }

    /**
     * コメントケースランゲージ
     *
     * @return コメントケースランゲージ
     */
    public final String getComLang()
    {
        return this.comLang;
    }

    /**
     * アタッチメントファイル番号
     *
     * @return アタッチメントファイル番号
     */
    public final int getAttNumb()
    {
        return this.attNumb;
    }

    /**
     * アタッチメントファイル論理名
     *
     * @return アタッチメントファイル論理名
     */
    public final String getAttNamm()
    {
        return this.attNamm;
    }

    /**
     * 実ファイル名称
     *
     * @return 実ファイル名称
     */
    public final String getAttFnam()
    {
        return this.attFnam;
    }

    /**
     * 索引状況
     *
     * @return 索引状況
     */
    public final String getHacStat()
    {
        return this.hacStat;
    }

    /**
     * プレビュー作成状況
     *
     * @return プレビュー作成状況
     */
    public final String getPacStat()
    {
        return this.pacStat;
    }

    /**
     * テーブル情報確認
     *
     * @return String
     */
    @Override
    public final String toString()
    {
        return getDocCode() + ":" + getComEdin() + ":" + getAttNumb() + ":" + getAttNamm();
    }

    /**
     * 親ノード(の参照)を設定します
     * (後で getKey() を呼び出すときに 呼び出し元のキーを求められるように 親ノードを参照します)
     * (一時的な参照など、解放処理化での利用はできません)
     *
     * @param argWorkParent 親ノード
     */
    public final void setWorkParent(DocCategoryTreeNodeDocumentDocV4 argWorkParent)
    {
        // Kept only for building keys; destroyImpl does not clear this reference.
        this.workParent = argWorkParent;
    }

    /**
     * 親ノード(の参照)を取得します
     * (後で getKey() を呼び出すときに 呼び出し元のキーを求められるように 親ノードを参照しています)
     *
     * @return DocCategoryTreeNodeDocumentDocV4
     */
    public final DocCategoryTreeNodeDocumentDocV4 getWorkParent()
    {
        return this.workParent;
    }

    /**
     * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#destroyImpl()
     */
    @Override
    protected final void destroyImpl()
    {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("DocCategoryTreeNodeDocumentDatV4.destroyImpl()");
        }
    }
}
