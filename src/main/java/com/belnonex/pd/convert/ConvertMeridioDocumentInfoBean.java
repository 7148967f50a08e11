package com.belnonex.pd.convert;

/**
 * Meridio移行documentBeanクラス(バージョンごとの情報)
 */
public class ConvertMeridioDocumentInfoBean {

    /**
     * コンストラクタ
     *
     * @param argVersion
     *            version
     * @param atgComment
     *            comment
     * @param argCreateUserName
     *            createUserName
     * @param argCreateUserId
     *            createUserId
     * @param argCreateDate
     *            createDate
     * @param argFilePath
     *            filePath
     */
    public ConvertMeridioDocumentInfoBean(String argVersion, String atgComment,
            String argCreateUserName, String argCreateUserId, String argCreateDate,
            String argFilePath) {

        // All six values are stored as given, with no checks.
        version = argVersion;
        comment = atgComment;
        createUserName = argCreateUserName;
        createUserId = argCreateUserId;
        createDate = argCreateDate;
        filePath = argFilePath;
    }

    /**
     * コンストラクタ
     *
     * @param argVersion
     *            version
     * @param atgComment
     *            comment
     * @param argCreateUserName
     *            createUserName
     * @param argCreateUserId
     *            createUserId
     * @param argCreateDate
     *            createDate
     */
    public ConvertMeridioDocumentInfoBean(String argVersion, String atgComment,
            String argCreateUserName, String argCreateUserId, String argCreateDate) {

        // This form leaves filePath null, so getFilePath returns null unless setFilePath is called
        // later.
        version = argVersion;
        comment = atgComment;
        createUserName = argCreateUserName;
        createUserId = argCreateUserId;
        createDate = argCreateDate;
    }

    /**
     * バージョン
     */
    private String version = null;

    /**
     * コメント
     */
    private String comment = null;

    /**
     * 作成ユーザー名
     */
    private String createUserName = null;

    /**
     * 作成ユーザーコード
     */
    private String createUserId = null;

    /**
     * 作成日付
     */
    private String createDate = null;

    /**
      * ファイルパス
      */
    private String filePath = null;

    /**
     * @return このオブジェクトの version 値を返します。
     */
    public final String getVersion() {
        return version;
    }

    /**
     * @param argversion このオブジェクトの version 値を設定します。
     */
    public final void setVersion(String argversion) {
        this.version = argversion;
    }

    /**
     * @return このオブジェクトの comment 値を返します。
     */
    public final String getComment() {
        return comment;
    }

    /**
     * @param argcomment このオブジェクトの comment 値を設定します。
     */
    public final void setComment(String argcomment) {
        // The parameter name here differs from the constructor's atgComment, but both set the same
        // field.
        this.comment = argcomment;
    }

    /**
     * @return このオブジェクトの createUserName 値を返します。
     */
    public final String getCreateUserName() {
        return createUserName;
    }

    /**
     * @param argcreateUserName このオブジェクトの createUserName 値を設定します。
     */
    public final void setCreateUserName(String argcreateUserName) {
        this.createUserName = argcreateUserName;
    }

    /**
     * @return このオブジェクトの createUserId 値を返します。
     */
    public final String getCreateUserId() {
        return createUserId;
    }

    /**
     * @param argcreateUserId このオブジェクトの createUserId 値を設定します。
     */
    public final void setCreateUserId(String argcreateUserId) {
        this.createUserId = argcreateUserId;
    }

    /**
     * @return このオブジェクトの createDate 値を返します。
     */
    public final String getCreateDate() {
        return createDate;
    }

    /**
     * @param argcreateDate このオブジェクトの createDate 値を設定します。
     */
    public final void setCreateDate(String argcreateDate) {
        this.createDate = argcreateDate;
    }

    /**
     * @return このオブジェクトの filePath 値を返します。
     */
    public final String getFilePath() {
        return filePath;
    }

    /**
     * @param argfilePath このオブジェクトの filePath 値を設定します。
     */
    public final void setFilePath(String argfilePath) {
        this.filePath = argfilePath;
    }

}
