package com.belnonex.pd.convert;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Meridio移行ドキュメントBeanクラス
 */
public class ConvertMeridioDocumentBean {


    /**
     * コンストラクタ
     *
     */
    public ConvertMeridioDocumentBean(String argDocId) throws Exception {
        // This form leaves title, fileName, maxVersion, categoryId and comment null until
        // setInitData is called. Until then getCategoryId and getIntMaxVersion throw.
        docId = argDocId;
        docHashMap = new HashMap<String, String>();
        docInfoHashMap = new HashMap<String, ConvertMeridioDocumentInfoBean>();

    }

    /**
     * コンストラクタ
     *
     */
    public ConvertMeridioDocumentBean(
            String argdocId, String argtitle,
            String argfileName, String argmaxVersion,String argcategoryId,String argComment) {

        docId = argdocId;
        categoryId = argcategoryId;
        fileName = argfileName;
        title = argtitle;
        maxVersion = argmaxVersion;
        comment = argComment;

        docHashMap = new HashMap<String, String>();
        docInfoHashMap = new HashMap<String, ConvertMeridioDocumentInfoBean>();
    }

    /**
     * 初期化。
     *
     * @param argtitle
     *            title
     * @param argfileName
     *            fileName
     * @param argmaxVersion
     *            maxVersion
     * @param argcategoryId
     *            categoryId
     * @param argComment
     *            comment
     */
    public final void setInitData(
            String argtitle, String argfileName,
            String argmaxVersion,String argcategoryId,String argComment) {

        // docId and the two maps are left as they are, so items and versions added earlier are
        // kept.
        categoryId = argcategoryId;
        fileName = argfileName;
        title = argtitle;
        maxVersion = argmaxVersion;
        comment = argComment;
    }

    /**
     * ドキュメントID
     */
    private String docId = null;

    /**
     * カテゴリーID
     */
    private String categoryId = null;

    /**
     * ファイル名
     */
    private String fileName = null;

    /**
     * タイトル
     */
    private String title = null;

    /**
     * 最新バージョン
     */
    private String maxVersion = null;

    /**
     * 管理項目以外の項目情報(ドキュメント項目)(Key、value)
     */
    private HashMap<String, String> docHashMap = null;

    /**
     * バージョン別情報(Key、value)
     */
    private HashMap<String, ConvertMeridioDocumentInfoBean> docInfoHashMap = null;

    /**
     * コメント
     */
    private String comment = null;



    /**
     * ドキュメント項目を追加する。
     *
     * @param propertyId
     *            プロパティーID
     * @param value
     *            値
     */
    public final void addDocItem(String propertyId, String value) {
        // A repeated propertyId replaces its earlier value.
        docHashMap.put(propertyId, value);
    }

    /**
     * 指定バージョンのドキュメント情報を追加する。
     *
     * @param version
     *            version
     * @param bean
     *            bean
     */
    public final void addDocInfo(String version,
            ConvertMeridioDocumentInfoBean bean) {
        // Keyed by the version string. A repeated version replaces the earlier bean.
        docInfoHashMap.put(version, bean);
    }

    /**
     * @return このオブジェクトの docHashMap 値を返します。
     */
    public final HashMap<String, String> getDocHashMap() {
        // Returns the live map, so changes by the caller affect this bean.
        return docHashMap;
    }

    /**
     * @return このオブジェクトの docId 値を返します。
     */
    public final String getDocId() {
        return docId;
    }

    /**
     * @param argdocId このオブジェクトの docId 値を設定します。
     */
    public final void setDocId(String argdocId) {
        this.docId = argdocId;
    }

    /**
     * @return このオブジェクトの fileName 値を返します。
     */
    public final String getFileName() {
        return fileName;
    }

    /**
     * @param argfileName このオブジェクトの fileName 値を設定します。
     */
    public final void setFileName(String argfileName) {
        this.fileName = argfileName;
    }

    /**
     * @return このオブジェクトの docInfoHashMap 値を返します。
     */
    public final HashMap<String, ConvertMeridioDocumentInfoBean> getDocInfoHashMap() {
        return docInfoHashMap;
    }

    /**
     * @return このオブジェクトの categoryId 値を返します。(空の場合は"default")
     */
    public final String getCategoryId() {
        // An empty id becomes "default". A null id throws NullPointerException here.
        if(categoryId.length() == 0){
            return "default";
        }
        return categoryId;
    }

    /**
     * @param argcategoryId このオブジェクトの categoryId 値を設定します。
     */
    public final void setCategoryId(String argcategoryId) {
        this.categoryId = argcategoryId;
    }

    /**
     * @return このオブジェクトの title 値を返します。
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param argtitle このオブジェクトの title 値を設定します。
     */
    public final void setTitle(String argtitle) {
        this.title = argtitle;
    }

    /**
     * @return このオブジェクトの maxVersion 値を返します。
     */
    public final String getMaxVersion() {
        return maxVersion;
    }

    /**
     * @return このオブジェクトの maxVersion 値を数値で返します。
     */
    public final int getIntMaxVersion() {
        // "3" gives 3. A null or non-numeric value throws NumberFormatException.
        return Integer.valueOf(maxVersion);
    }


    /**
     * @param argmaxVersion このオブジェクトの maxVersion 値を設定します。
     */
    public final void setMaxVersion(String argmaxVersion) {
        this.maxVersion = argmaxVersion;
    }

    /**
     * @return DBカラム名をキーとしたドキュメント項目値のHashMapを返します。
     */
    public final HashMap<String, String> getDBitemHashMap(ConvertMeridioDocumentMastertBean bean) {
        HashMap<String, String> dbItemHashMap = new HashMap<String, String>();

        // Iterates the master's item keys, not this document's. A master item missing from the
        // document maps to null, and document items unknown to the master are dropped. For
        // example, master "subject" to TEXT1 and document subject = "Plan" give TEXT1 = "Plan".
        // Items sharing a column name overwrite each other.
        Iterator<String> keys = bean.getDomItemHashMap().keySet().iterator();
        String key = null;

        while (keys.hasNext()) {
            key = keys.next();
            dbItemHashMap.put(bean.getDocItemBean(key).getDimDbit(),
                    docHashMap.get(key));
        }

        return dbItemHashMap;

    }


    /**
     * @return 指定バージョンのドキュメント情報を返します。
     */
    public final ConvertMeridioDocumentInfoBean getDocInfo(String version) {
        // Returns null when no bean was added for this version.
        return this.docInfoHashMap.get(version);
    }

    /**
     * @return このオブジェクトの comment 値を返します。
     */
    public final String getComment() {
        return comment;
    }

    /**
     * @param argComment このオブジェクトの comment 値を設定します。
     */
    public final void setComment(String argComment) {
        this.comment = argComment;
    }



}
