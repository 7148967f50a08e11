/*
 * Runs the whole conversion from one 19-argument command line in a fixed order: category, group,
 * user, group-user, category security, document master, then one of two document converters. Each
 * step gets its own argument array built from args. Several steps also get the ID-to-code maps
 * filled by earlier steps, which is why the order cannot change. A non-zero return from any step
 * but the last ends the JVM with that code. When all of these succeed, the last step's code
 * becomes the exit code, and an exception anywhere in allConvert exits with -1.
 */
package com.belnonex.pd.convert;

/**
 * Meridio変換プログラム <br>
 * Meridio変換メインプログラム
 *
 * <p>
 * 各移行プログラムを順に実行する。
 * </p>
 *
 * <p>
 * メリディオの移行データを、DOCUMALデータとして変換する。<br>
 * </p>
 *
 * <p>
 * 実行の際は、19個の引数を指定する必要がある。
 * </p>
 *
 */
public class ConvertMeridioMain {

    /**
     * Meridio移行コマンドの実行処理をコンソールから実行する場合、本メソッドを呼び出す。<br>
     *
     * @param args
     *            引数
     */
    public static void main(final String[] args) {

        // 自インスタンス生成
        ConvertMeridioMain meridioMain = new ConvertMeridioMain();

        // 実行
        try {
            // An exception is printed and the process exits with a failure status.
            meridioMain.allConvert(args);

        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }

    /**
     * すべてのメリディオ変換を実行かつ、戻り値を処理に反映した変換処理。
     *
     * @param args
     *            引数
     * @throws Exception
     *             例外発生
     */
    private void allConvert(final String[] args) throws Exception {

        // 共通仕様
        String encode = "Windows-31J"; // 入力文字エンコード
        String efpfile = null; // eFPdefinitionFile
        // This is set from args[18] and only chooses which document converter runs.
        int pattern = 0; // ドキュメント変換の方式

        // 変数宣言 =============================

        // 引数チェック-----------------------
        if (19 != args.length) {
            // The count is checked before any step runs, so a wrong count stops the run before
            // anything is converted.
            throw new IllegalArgumentException();
        }
        // args[17] goes only to the document master step. A non-numeric args[18] throws
        // NumberFormatException, which main turns into exit -1.
        efpfile = args[17];
        pattern = Integer.valueOf(args[18]);

        // 各種入力ファイル・出力ディレクトリ・ログファイルパス
        // ①カテゴリコンテナ情報変換
        String paraCategoryIn = args[0];
        // ②グループ変換
        // group: in
        String paraGroupIn = args[1];
        // ③ユーザ変換
        // user: in
        String paraUserIn = args[2];
        // ④ユーザグループ変換
        String paraGroupUserIn = args[3];
        // ⑤カテゴリコンテナセキュリティ
        String paraCategorySecurity = args[4];
        // ⑥ドキュメントマスタ
        // document_history: in
        String paraDocumentHistory = args[5];
        String paraDocumentIn = args[6];
        String paraDocumentMaster = args[7];
        String paraDocumentMaster2 = args[8];
        // ⑦ドキュメント変換
        // attachment: in
        String paraAttachmentIn = args[9];
        String paraProFileIn = args[10];
        String parahtmlIn = args[11];
        String paradownload = args[12];
        String paraDocumentOut = args[13];
        // ⑧共通
        String paraOutDirectory = args[14];

        // 各種引数を設定
        String[] args_containerCategory = { paraCategoryIn, paraOutDirectory, encode };
        // Every three-element array has the input first, the shared output directory second and
        // Windows-31J third. encode is never taken from args, so every step reads with that
        // encoding.
        String[] args_group = { paraGroupIn, paraOutDirectory, encode };
        String[] args_user = { paraUserIn, paraOutDirectory, encode };
        String[] args_groupUser = { paraGroupUserIn, paraOutDirectory, encode };
        String[] args_categorySecurity = { paraCategorySecurity, paraOutDirectory, encode };
        String[] args_documentMaster = { paraDocumentHistory, paraDocumentIn, paraDocumentMaster, paraDocumentMaster2,
                paraOutDirectory, encode, efpfile };
        // args[15] and args[16] are passed through unchanged as the last two document arguments.
        String[] args_document = { paraAttachmentIn, paraProFileIn, parahtmlIn, paradownload, paraDocumentOut,
                paraOutDirectory, encode, args[15], args[16] };

        // 戻り値格納
        int rc;

        // 各サービス実行 =========================================
        // 規定のコード順で処理を行うこと。

        // 🌐カテゴリコンテナ情報(カテゴリID-カテゴリコード 対応用マップを保持)-------------------------------------------------------------------------
        ConvertMeridioCategory category = new ConvertMeridioCategory();
        // checkParameters only prints the arguments before each step; it does not validate them.
        this.checkParameters(args_containerCategory, category.getClass().getName());
        // Each step's rc is printed. A failing step's rc is passed to System.exit at once, so
        // later steps do not run.
        rc = category.convert(args_containerCategory);
        System.out.println("rc = " + rc);
        if (rc != 0) { System.exit(rc); }
        System.out.println(category.getClass().getName() + "終了");

        // 🎽グループ---------------------------------------------------------------------------------------------
        ConvertMeridioGroup group = new ConvertMeridioGroup();
        this.checkParameters(args_group, group.getClass().getName());
        // The group step must run before the group-user and security steps, which take the map it
        // fills.
        rc = group.convert(args_group);
        System.out.println("rc = " + rc);
        if (rc != 0) { System.exit(rc); }
        System.out.println(group.getClass().getName() + "終了");

        // 👩ユーザ-------------------------------------------------------------------------------------------
        ConvertMeridioUser user = new ConvertMeridioUser();
        this.checkParameters(args_user, user.getClass().getName());
        // The user step must also run before those two steps and before the document step, all of
        // which take its user map.
        rc = user.convert(args_user);
        System.out.println("rc = " + rc);
        if (rc != 0) { System.exit(rc); }
        System.out.println(user.getClass().getName() + "終了");

        // 👬ユーザグループ------------------------------------------------------------------------------------
        // グループとユーザのmap情報を渡す
        ConvertMeridioGroupUser groupUser = new ConvertMeridioGroupUser(group.getGrpCodeHashMap(),
                user.getUsrCodeHashMap());
        // The group map passed here is the same instance the group step filled, so this step reads
        // the codes assigned just above.
        this.checkParameters(args_groupUser, groupUser.getClass().getName());
        rc = groupUser.convert(args_groupUser);
        System.out.println("rc = " + rc);
        if (rc != 0) { System.exit(rc); }
        System.out.println(groupUser.getClass().getName() + "終了");

        // 🔑カテゴリコンテナ権限--------------------------------------------------------------------------------------
        ConvertMeridioCategorySecurity security = new ConvertMeridioCategorySecurity(group.getGrpCodeHashMap(),
                user.getUsrCodeHashMap(), category.getCatCodeHashTable(), user.getMyContHashMap());
        this.checkParameters(args_categorySecurity, security.getClass().getName());
        // Security is the last step that takes the group map, which is why the map can be cleared
        // right after it.
        rc = security.convert(args_categorySecurity);
        System.out.println("rc = " + rc);
        if (rc != 0) { System.exit(rc); }
        System.out.println(security.getClass().getName() + "終了");

        // 以降不要になるオブジェクトを解放する。
        group.getGrpCodeHashMap().clear();
        group = null;
        groupUser = null;
        security = null;
        // System.gc only requests a collection; it frees nothing by itself.
        System.gc();

        // 📃ドキュメントマスタ-------------------------------------------------------------------------------------
        ConvertMeridioDocumentMaster documentMaster = new ConvertMeridioDocumentMaster();
        this.checkParameters(args_documentMaster, documentMaster.getClass().getName());
        rc = documentMaster.convert(args_documentMaster);
        System.out.println("rc = " + rc);
        if (rc != 0) { System.exit(rc); }
        System.out.println(documentMaster.getClass().getName() + "終了");

        // The document master's map is kept, because the document step takes it next.
        System.gc();
        // 📄ドキュメント-----------------------------------------------------------------------------------
        // 引数の方式指定により変換クラスを切り替える
        if (pattern == 1) {
            // A pattern of 1 selects ConvertMeridioDocumentPattern1. Any other number, including
            // 0, selects ConvertMeridioDocument. Both take the same three maps and the same
            // arguments.
            ConvertMeridioDocumentPattern1 document = new ConvertMeridioDocumentPattern1(
                    category.getCatCodeHashTable(), documentMaster.getDomHashMap(), user.getUsrCodeHashMap());
            this.checkParameters(args_document, document.getClass().getName());
            rc = document.convert(args_document);
            System.out.println("rc = " + rc);
            // This step's rc is not checked here; it goes straight to System.exit after the
            // branch.
            System.out.println(document.getClass().getName() + "終了");

        } else {
            ConvertMeridioDocument document = new ConvertMeridioDocument(category.getCatCodeHashTable(),
                    documentMaster.getDomHashMap(), user.getUsrCodeHashMap());
            this.checkParameters(args_document, document.getClass().getName());
            rc = document.convert(args_document);
            System.out.println("rc = " + rc);
            System.out.println(document.getClass().getName() + "終了");
        }

        // cmdに戻り値を返す。
        System.exit(rc);

    }

    /**
     * Meridio移行の各変換処理の変換前パラメータを出力する。
     *
     * @param args
     *            実行引数
     * @param className
     *            実行クラス名
     */
    private void checkParameters(final String[] args, final String className) {
        // Argument indexes are printed from 0, matching the array each step receives.
        System.out.println("");
        System.out.println("/*******************************************/");
        System.out.println("実行クラス：" + className);
        for (int i = 0; i < args.length; i++) {
            System.out.println("第" + i + "引数:" + args[i]);
        }
        System.out.println("/*******************************************/");
    }
}
