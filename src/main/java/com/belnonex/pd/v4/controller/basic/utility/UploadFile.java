package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.svc.basic.SvcFileUploadV4;

import java.io.InputStream;

/**
 * ファイルアップロードクラス
 */

public class UploadFile extends SvcFileUploadV4.UploadFileInfo {

    /**
     * シリアルバージョンID
     */
    private static final long serialVersionUID = 1L;


    /**
     * コンストラクタ
     * @param argFileName ファイル名
     * @param argIs インプットストリーム
     */
    public UploadFile(String argFileName, InputStream argIs) {
        // Both constructors pass straight to SvcFileUploadV4.UploadFileInfo; this type adds no
        // state.
        super(argFileName, argIs);
    }

    /**
     * コンストラクタ
     * ファイルの絶対パスを直接指定します。
     * @param argFileName ファイル名
     * @param argDirectFileAbsolutePath 絶対パス
     */
    public UploadFile(String argFileName, String argDirectFileAbsolutePath) {
        super(argFileName, argDirectFileAbsolutePath);
    }

}
