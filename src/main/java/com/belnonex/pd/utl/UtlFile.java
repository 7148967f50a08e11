package com.belnonex.pd.utl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * ファイル操作クラス。<br/>
 * static メソッドのみで構成されるクラス。<br/>
 * <br/>
 */
public class UtlFile {

    /**
     * バッファサイズ。 ファイル操作時のファイル読み書き用バッファサイズ用定数。<br/>
     * <br/>
     */
    private static final int bufSize = 8192;

    /**
     * 拡張子コード。 マスクファイルを操作する上で、ファイル名に付く拡張子を区切るコード。<br/>
     * <br/>
     */
    private static final char extCode = '.';

    /**
     * 渡された文字列にマスクを適用するメソッド。<br/>
     * マスクが正しくない場合は正常な動作の保証はされない。<br/>
     * 入力値の項目とマスク値の項目が異なる場合の動作も未定義。<br/>
     * <br/>
     * @param str 元の文字列
     * @param mask マスク文字列
     * @return マスク適用済み文字列
     */
    private static String maskString(final String str, final String mask) {
        // Example: str "report" with mask "x?*" gives "xeport". The literal 'x' replaces 'r', '?'
        // copies 'e', and the trailing '*' copies "port". With mask "*_new", "data_01" gives
        // "data_new": '*' copies "data" and stops at '_', which the literal branch then writes.
        String res = "";
        int mindex = 0;
        int sindex = 0;
        while (mindex < mask.length()) {
            char mchar = mask.charAt(mindex);
            switch (mchar) {
            case '?':
                // 残りの文字列があれば追加
                if (sindex < str.length()) {
                    res += str.charAt(sindex);
                    sindex++;
                }
                mindex++;
                break;
            case '*':
                // 最後の文字はワイルドカードの場合は残り全部を取得する
                mindex++;
                if (mindex >= mask.length()) {
                    if (sindex < str.length()) {
                        res += str.substring(sindex);
                        sindex = str.length();
                    }
                    break;
                }
                // Only the first occurrence of the next mask character is used. If it is absent,
                // the rest of str is taken.
                int nindex = str.indexOf(mask.charAt(mindex), sindex);
                // 次の文字を検索
                if (nindex != -1) {
                    // 見つかった場合はワイルドカードで選ばれている文字列をセットし、
                    // 見つかった文字の位置をインデックスとする
                    res += str.substring(sindex, nindex);
                    sindex = nindex;
                } else {
                    // 見つらなかった場合は残りの文字列を取得する
                    if (sindex < str.length()) {
                        res += str.substring(sindex);
                        sindex = str.length();
                    }
                }
                break;
            default:
                // そのままコピー
                res += mask.charAt(mindex);
                mindex++;
                // A literal replaces one source character, so sindex may pass the end of str. Any
                // later '?' or '*' then adds nothing.
                sindex++;
            }
        }
        return res;
    }

    /**
     * ファイル名と拡張子を含んだマスクを適用するメソッド。<br/>
     * <br/>
     * @param filename ファイル名文字列
     * @param mask マスクを含んだファイル名
     * @return マスク適用済みファイル名
     */
    private static String maskFilename(final String filename, final String mask) {
        // Example: "log.txt" with mask "*.bak" gives "log.bak". Mask "new" gives "new.txt",
        // because an empty mask part keeps that part of the original name.
        String res = "";
        String[] item = new String[2];
        String[][] items = new String[2][2];
        item[0] = filename;
        item[1] = mask;
        // 拡張子取得
        for (int i = 0; i < 2; i++) {
            // Splits at the first '.', and the extension keeps its dot: "a.tar.gz" becomes "a" and
            // ".tar.gz".
            int dindex = item[i].indexOf(extCode);
            if (dindex == -1) {
                items[i][0] = item[i];
                items[i][1] = "";
            } else {
                items[i][0] = item[i].substring(0, dindex);
                items[i][1] = item[i].substring(dindex);
            }
        }
        for (int i = 0; i < 2; i++) {
            if (items[1][i].length() == 0) {
                res += items[0][i];
            } else {
                res += maskString(items[0][i], items[1][i]);
            }
        }
        return res;
    }

    /**
     * あるディレクトリが他のディレクトリの子ディレクトリか判定するメソッド。<br/>
     * 子ディレクトリであることが条件。<br/>
     * 引数 parent が child の「親」方向に（直接的かどうかは別として）<br/>
     * 存在しているかどうかを自分のディレクトリ区切り文字の前後でトークンを切り、<br/>
     * 比較して判定する。<br/>
     * <br/>
     * @param parent 親ディレクトリ
     * @param dir 子ディレクトリ
     * @return 判定結果
     */
    private static boolean isChildDir(final File parent, final File dir) {
        // 子ディレクトリかどうかをトークン毎に切って比較する
        // 違う文字列があったら false とする
        // 全部同じだったら true とする
        String delim = File.separator;
        // Compares whole path segments, not string prefixes, so "/a/bc" is not under "/a/b". Paths
        // are absolute but not canonical, so "..", links and letter case are compared literally.
        // An equal path counts as a child.
        StringTokenizer parentToken = new StringTokenizer(parent
                .getAbsolutePath(), delim);
        StringTokenizer dirToken = new StringTokenizer(dir.getAbsolutePath(),
                delim);
        // 文字列の深さ
        if (parentToken.countTokens() > dirToken.countTokens()) {
            return false;
        }
        while (parentToken.hasMoreTokens()) {
            if (!parentToken.nextToken().equals(dirToken.nextToken())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 個々のファイル削除を行うメソッド。<br/>
     * このメソッドを呼び出す場合は正しくエラー処理ができること。<br/>
     * この操作は元に戻せない。<br/>
     * 下位ディレクトリの削除はできない。<br/>
     * ディレクトリ削除メソッドから呼び出される。<br/>
     * <br/>
     * @param file 削除対象ファイル
     * @return 判定結果
     */
    private static boolean deleteOneFile(final File file) {
        return file.delete();
    }

    /**
     * ディレクトリ作成を行うメソッド。<br/>
     * <br/>
     * @param dir 作成対象ディレクトリ
     * @return 判定結果
     */
    private static boolean makeDir(final File dir) {
        return dir.mkdirs();
    }

    /**
     * 個々のファイルコピーを行うメソッド。<br/>
     * ディレクトリのコピーはできない。<br/>
     * ディレクトリコピーメソッドから呼び出される。<br/>
     * <br/>
     * @param srcFile コピー元
     * @param destFile コピー先
     * @return 判定結果
     * @throws java.io.IOException 入出力エラー
     */
    private static boolean copyOneFile(final File srcFile, final File destFile)
            throws java.io.IOException {
        // コピー先とコピー元の絶対パスが異なること
        // まったく同じ名前のものは指定させない
        if (srcFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            // This return must come before the output is opened: FileOutputStream truncates its
            // file on open, which would empty the source.
            return false;
        }
        // コピー
        FileInputStream fin = new FileInputStream(srcFile);
        try {
            FileOutputStream fout = new FileOutputStream(destFile);
            try {
                byte[] buf = new byte[bufSize];
                int length;
                while ((length = fin.read(buf)) != -1) {
                    fout.write(buf, 0, length);
                }
            } finally {
                fout.close();
            }
        } finally {
            fin.close();
        }
        return true;
    }

    /**
     * マスクに一致するファイルをコピーもしくは移動するメソッド。<br/>
     * mask は「*」か「?」の２種類を文字と拡張子に２つまで使うことができる。<br/>
     * <br/>
     * @param srcFileName コピー元ファイル名(マスクの場合あり)
     * @param destFileName コピー先ファイル名(マスクの場合あり)
     * @param delete 移動の場合はtrue
     * @return 判定結果
     * @throws java.io.IOException 入出力エラー
     */
    private static boolean copyFile(final String srcFileName,
            final String destFileName, final boolean delete)
            throws java.io.IOException {
        File srcPath = new File(srcFileName);
        File destPath = new File(destFileName);
        if (destPath.isDirectory()) {
            // Mask対応
            destPath = new File(destPath, "*");
        }
        // 最後にセットするファイル名用のマスク
        String destMask = destPath.getName();

        // 今後使うのはファイルの名前だけ
        FilenameFilter filenameFilter = getFilenameFilter(srcPath.getName());

        // srcPath, destPath はディレクトリ
        String pathName = srcPath.getParent();
        // A bare name has no parent, so the working directory (user.dir) is used. The destination
        // is handled the same way below.
        if (pathName == null) {
            srcPath = new File(System.getProperty("user.dir"));
        } else {
            srcPath = new File(pathName);
        }
        pathName = destPath.getParent();
        if (pathName == null) {
            destPath = new File(System.getProperty("user.dir"));
        } else {
            destPath = new File(pathName);
        }
        // ここまでに2つのディレクトリと
        // フィルタ定義ができている

        String[] filenames = srcPath.list(filenameFilter);
        if (filenames == null) {
            return false;
        }

        // The target directory is created if missing. If that fails, false is returned before
        // anything is copied.
        if (!destPath.isDirectory() && !makeDir(destPath)) {
            return false;
        }

        // copy
        for (int i = 0; i < filenames.length; i++) {
            File srcFile = new File(srcPath.getPath() + File.separator
                    + filenames[i]);
            File destFile = new File(destPath.getPath() + File.separator
                    + maskFilename(filenames[i], destMask));
            // Subdirectories that match the mask are skipped, not copied.
            if (!srcFile.isDirectory()) {
                // Stops at the first failed copy. Files copied before it stay in place and no
                // source is deleted.
                if (!copyOneFile(srcFile, destFile)) {
                    return false;
                }
            }

        }

        // Sources are deleted only after every copy succeeded. The result of each delete is not
        // used.
        if (delete) {
            // コピー元のファイルを全て削除する
            for (int i = 0; i < filenames.length; i++) {
                File srcFile = new File(srcPath.getPath() + File.separator
                        + filenames[i]);
                if (!srcFile.isDirectory()) {
                    deleteOneFile(srcFile);
                }
            }
        }

        return true;
    }

    /**
     * 階層を降りたディレクトリ操作を行うメソッド(再帰処理)。<br/>
     * 深さ優先検索。<br/>
     * <br/>
     * @param srcDirName コピー元ディレクトリ
     * @param destDirName コピー先ディレクトリ
     * @param delete 移動の場合はtrue
     * @return 判定結果
     * @throws java.io.IOException 入出力エラー
     */
    private static boolean copyDir(final String srcDirName,
            final String destDirName, final boolean delete)
            throws java.io.IOException {
        File srcDir = new File(srcDirName);
        File destDir = new File(destDirName);

        // The source must be an existing directory; a plain file returns false.
        if (!srcDir.isDirectory()) {
            return false;
        }

        // dir, Dir のリストを取得する
        String[] filenames = srcDir.list();

        // 子ディレクトリへコピーしようとしている場合、コピーに失敗
        if (isChildDir(srcDir, destDir)) {
            return false;
        }

        if (!destDir.isDirectory() && !makeDir(destDir)) {
            return false;
        }

        // copy
        for (int i = 0; i < filenames.length; i++) {
            File srcFile = new File(srcDir.getPath() + File.separator
                    + filenames[i]);
            File destFile = new File(destDir.getPath() + File.separator
                    + filenames[i]);
            if (srcFile.isDirectory()) {
                // Subdirectories go through the two-argument overload, so they are never deleted
                // at this level. The top-level delete below removes the whole tree.
                if (!copyDir(srcFile.getPath(), destFile.getPath())) {
                    return false;
                }
            } else {
                if (!copyOneFile(srcFile, destFile)) {
                    return false;
                }
            }
        }

        if (delete) {
            // Runs only after the whole tree has been copied. Its result is not used.
            deleteDir(srcDirName);
        }

        return true;
    }

    /**
     * 渡されたファイル名を削除するメソッド。<br/>
     * マスク文字(* と ?) が使えるようになっている。<br/>
     * <br/>
     * @param filename 削除対象ファイル（マスクありの場合有り）
     * @return 判定結果
     */
    public static boolean deleteFile(final String filename) {
        // Wildcards apply only to the name part. The directory part is taken literally.
        File path = new File(filename);

        // ファイル名部分からフィルタを作成する
        FilenameFilter filenameFilter = getFilenameFilter(path.getName());

        String pathName = path.getParent();
        if (pathName == null) {
            path = new File(System.getProperty("user.dir"));
        } else {
            path = new File(pathName);
        }
        String[] filenames = path.list(filenameFilter);
        if (filenames == null) {
            return false;
        }

        // Stops at the first failure. A matched non-empty directory makes File.delete return
        // false.
        for (int i = 0; i < filenames.length; i++) {
            File file = new File(path.getPath() + File.separator + filenames[i]);
            if (!deleteOneFile(file)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 渡されたディレクトリ名を削除するメソッド(再帰処理)。<br/>
     * 深さ優先検索。<br/>
     * <br/>
     * @param dirname 削除対象ディレクトリ
     * @return 判定結果
     */
    public static boolean deleteDir(final String dirname) {
        return deleteDir(dirname, true);
    }

    /**
     * 渡されたディレクトリ名を削除するメソッド(再帰処理)。<br/>
     * 深さ優先検索。<br/>
     * 削除範囲を指定することが可能。<br/>
     * <br/>
     * @param dirname 削除対象ディレクトリ
     * @param isCurrentDirDelete ルートディレクトリ（dirnameで指定されたディレクトリ）の削除を行う場合は true
     * @return 判定結果
     */
    public static boolean deleteDir(final String dirname,
            final boolean isCurrentDirDelete) {
        // Children, nested directories included, are always removed. The flag governs only the
        // directory itself. A path that is not a directory returns false.
        File dir = new File(dirname);
        String[] filenames;

        // 配下のファイル一覧を取得する
        if (!dir.isDirectory()) {
            return false;
        }
        filenames = dir.list();

        for (int i = 0; i < filenames.length; i++) {
            File file = new File(dir.getPath() + File.separator + filenames[i]);
            if (file.isDirectory()) {
                // Stops at the first failure, leaving the rest of the tree in place.
                if (!deleteDir(file.getPath())) {
                    return false;
                }
            } else {
                if (!deleteOneFile(file)) {
                    return false;
                }
            }
        }

        // 自分も削除する
        return (isCurrentDirDelete ? deleteOneFile(dir) : true);
    }

    /**
     * 渡されたファイル(ワイルドカードが入っていることが可能)をコピーするメソッド。<br/>
     * <br/>
     * @param srcFileName src ファイル名(maskあり)
     * @param destFileName dest ファイル名(maskあり)
     * @return 処理結果 true -- 正常終了 false - 異常終了
     * @throws java.io.IOException IO処理例外発生時
     */
    public static boolean copyFile(final String srcFileName,
            final String destFileName) throws java.io.IOException {
        return copyFile(srcFileName, destFileName, false);
    }

    /**
     * ディレクトリをコピーするメソッド(再帰処理)。<br/>
     * <br/>
     * @param srcDirName src ディレクトリ名
     * @param destDirName dest ディレクトリ名
     * @return 処理結果 true -- 正常終了 false - 異常終了
     * @throws java.io.IOException IO処理例外発生時
     */
    public static boolean copyDir(final String srcDirName,
            final String destDirName) throws java.io.IOException {
        return copyDir(srcDirName, destDirName, false);
    }

    /**
     * ファイルを移動するメソッド。<br/>
     *   copyFile(srcFileName, destFileName, true) のラッパーメソッド。<br/>
     * <br/>
     * @param srcFileName src ファイル名(maskあり)
     * @param destFileName dest ファイル名(maskあり)
     * @return 処理結果 true -- 正常終了 false - 異常終了
     * @throws java.io.IOException IO処理例外発生時
     */
    public static boolean moveFile(final String srcFileName,
            final String destFileName) throws java.io.IOException {
        return copyFile(srcFileName, destFileName, true);
    }

    /**
     * ディレクトリを移動するメソッド(再帰処理)。<br/>
     *   copyDir(srcDirName, destDirName, true) のラッパーメソッド。<br/>
     * <br/>
     * @param srcDirName src ディレクトリ名
     * @param destDirName dest ディレクトリ名
     * @return 処理結果 true -- 正常終了 false - 異常終了
     * @throws java.io.IOException IO処理例外発生時
     */
    public static boolean moveDir(final String srcDirName,
            final String destDirName) throws java.io.IOException {
        return copyDir(srcDirName, destDirName, true);
    }

    /**
     * 渡されたディレクトリ名を作成するメソッド。<br/>
     * 階層数無制限ディレクトリ作成が可能。<br/>
     * <br/>
     * @param dirName ディレクトリ名
     * @return 処理結果 true -- 正常終了 false - 異常終了
     */
    public static boolean makeDir(final String dirName) {
        return makeDir(new File(dirName));
    }

    /**
     * ファイルとして使ってはいけない文字が含まれるか調べるメソッド。<br/>
     * Linux/Win 共通で正しく動作するようにコードを記述。<br/>
     * <br/>
     * @param str チェック対象文字列
     * @return true - 使用可能文字列 false - 使用不可文字列
     */
    public static boolean isFileCharCheck(final String str) {
        // Space is in the set. The separator is appended even though '\\' and '/' are already
        // listed. An empty string returns true.
        String fileChar = "\\/:,;*?\"<>| ";
        fileChar += File.separator;
        int length = fileChar.length();
        for (int i = 0; i < length; i++) {
            if (str.indexOf(fileChar.charAt(i)) != -1) {
                // 1文字でも含まれていたら、使えない文字列判断とする
                return false;
            }
        }
        return true;
    }

    /**
     * ファイル・ディレクトリ一覧取得を行うメソッド。<br/>
     * ディレクトリが存在しない場合は null を返す。<br/>
     * <br/>
     * @param dirName ディレクトリ名
     * @return ディレクトリ、ファイル一覧
     * @throws java.io.IOException IO処理例外発生時
     */
    public static String[] getDirFileList(final String dirName)
            throws java.io.IOException {
        // File.list returns null when the path is not a directory or cannot be read.
        File dir = new File(dirName);
        return dir.list();
    }

    /**
     * FilenameFilter (java API文書参照のこと) を返す。<br/>
     * 詳細は UtlFileNameFilter を参照。<br/>
     * <br/>
     * @param filenameFilter マスクフォーマット
     * @return FilenameFilter(フィルター)
     */
    public static FilenameFilter getFilenameFilter(final String filenameFilter) {
        // Matching follows UtlFileNameFilter.accept: the whole name must match, with '*' and '?'
        // as the only wildcards.
        return new UtlFileNameFilter(filenameFilter);
    }

    /**
     * ファイル名に使えない文字(半角スペース、#、%を含む)を '_' に置換する文字列変換メソッド。<br/>
     * <br/>
     * @param str 元の文字列
     * @return 変換後文字列
     */
    public static String convertFileName(final String str) {
        String strConv = str;
        // Unlike convertFileName2, this also replaces '#' and '%'.
        String fileChar = " \\/:*?\"<>|,;#%";
        fileChar += File.separator;
        int length = fileChar.length();
        for (int i = 0; i < length; i++) {
            strConv = strConv.replace(fileChar.charAt(i), '_');
        }
        return strConv;
    }

    /**
     * ファイル名に使えない文字(半角スペースを含む)を '_' に置換する文字列変換メソッド。<br/>
     * <br/>
     * @param str 元の文字列
     * @return 変換後文字列
     */
    public static String convertFileName2(final String str) {
        String strConv = str;
        String fileChar = " \\/:,;*?\"<>| ";
        fileChar += File.separator;
        int length = fileChar.length();
        for (int i = 0; i < length; i++) {
            strConv = strConv.replace(fileChar.charAt(i), '_');
        }
        return strConv;
    }

    /**
     * ファイル名に使えない文字を '_' に置換する文字列変換メソッド。<br/>
     * 半角スペースは置換しない。<br/>
     * <br/>
     * @param str 元の文字列
     * @return 変換後文字列
     */
    public static String convertFileDirName(final String str) {
        String strConv = str;
        // Keeps spaces; otherwise the same set as convertFileName2.
        String fileChar = "\\/:,;*?\"<>|";
        fileChar += File.separator;
        int length = fileChar.length();
        for (int i = 0; i < length; i++) {
            strConv = strConv.replace(fileChar.charAt(i), '_');
        }
        return strConv;
    }

}
