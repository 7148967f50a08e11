/*
 * Copies, moves and deletes files and directories, and checks or rewrites file names. For file
 * operations, the last path component is a pattern handed to the name filter, and the matching
 * entries are listed from the parent directory (the working directory when there is none). A copy
 * target's name can be rewritten through a mask. Directory copy and delete recurse depth-first. A
 * move is a full copy followed by deletion of the sources. Most failures come back as false, while
 * I/O errors while copying propagate.
 */
package com.belnonex.pd.utl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.StringTokenizer;

/**
 * ファイル、ディレクトリのユーティリティ
 *
 */
public final class UtlFileV4 {
	/**
	 * Separates base name from extension; maskFilename splits at its first occurrence.
	 */
	private static final char EXTCODE = '.';

	private UtlFileV4(){
	}
	/** マスクを文字列に適用する */
	private static String maskString(String str, String mask){
		String res = "";
		int mindex = 0;
		int sindex = 0;
		int nindex;

		while (true) {
			if (mindex >= mask.length()) {
				break;
			}
			char mchar = mask.charAt(mindex);
			switch (mchar) {
				case '*':
					mindex++;
					if (mindex >= mask.length()) {
						if (sindex < str.length()) {
							res += str.substring(sindex);
							sindex = str.length();
						}
						break;
					}
					// The mask character after '*' is emitted on the next pass; e.g. "abc_d" with
					// "*_" gives "abc" then "_", dropping "d".
					nindex = str.indexOf(mask.charAt(mindex), sindex);
					if (nindex != -1) {
						res += str.substring(sindex, nindex);
						sindex = nindex;
						break;
					}
					if (sindex < str.length()) {
						res += str.substring(sindex);
						sindex = str.length();
					}
					break;
				case '?':
					if (sindex < str.length()) {
						res += str.charAt(sindex);
						sindex++;
					}
					mindex++;
					break;
				default:
					res += mask.charAt(mindex);
					mindex++;
					sindex++;
			}
		}
		return res;
	}

	/**
	 * Masks base and extension separately, each split at the first '.'; an empty mask part keeps
	 * that name part. Example: "report.txt" with "*.bak" gives "report" plus ".bak", so
	 * "report.bak".
	 */
	private static String maskFilename(String filename, String mask){
		String res = "";
		int dindex;
		String[] item = new String[2];
		String[][] items = new String[2][2];

		item[0] = filename;
		item[1] = mask;
		for (int i = 0; i < 2; i++) {
			dindex = item[i].indexOf(EXTCODE);
			if (dindex == -1) {
				items[i][0] = item[i];
				items[i][1] = "";
			}
			else {
				items[i][0] = item[i].substring(0, dindex);
				items[i][1] = item[i].substring(dindex);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (items[1][i].length() == 0) {
				res += items[0][i];
			}
			else {
				res += maskString(items[0][i], items[1][i]);
			}
		}
		return res;
	}

	/**
	 * True when dir is parent itself or lies beneath it, compared by absolute path components; the
	 * count check keeps dirToken from running out in the loop.
	 */
	private static boolean isChildDir(File parent, File dir){
		String delim = File.separator;
		StringTokenizer parentToken = new StringTokenizer(parent.getAbsolutePath(), delim);
		StringTokenizer dirToken = new StringTokenizer(dir.getAbsolutePath(), delim);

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

	private static boolean deleteOneFile(File file){
		return file.delete();
	}

	private static boolean makeDir(File dir){
		return dir.mkdirs();
	}
	/** １ファイルコピー */
	private static boolean copyOneFile(File src, File dest) throws IOException{
		// Copying a file onto itself is refused, since opening the output would truncate the
		// source before it is read.
		if (src.getAbsolutePath().equals(dest.getAbsolutePath())) {
			return false;
		}else {
			FileChannel fin = new FileInputStream(src).getChannel();
			FileChannel fout;
			try {
				fout = new FileOutputStream(dest).getChannel();
			}
			catch (IOException e) {
				fin.close();
				throw e;
			}
			try {
				long size = fin.size();
				long pos = 0;
				while (pos < size) {
					// transferTo may move fewer bytes than asked, so the loop resumes at pos; a
					// non-positive count ends the loop instead of spinning.
					long count = fin.transferTo(pos, size - pos, fout);
					if (count <= 0) {
						break;
					}
					pos += count;
				}
			}
			finally {
				fin.close();
				fout.close();
			}
			return true;
		}
	}
	/** ファイルコピー */
	private static boolean copyFile(String srcFileName, String destFileName, boolean delete) throws IOException {
		File srcPath, destPath, srcFile, destFile;
		String pathName, destMask;
		String[] filenames;
		int index;
		FilenameFilter filenameFilter;

		srcPath = new File(srcFileName);
		destPath = new File(destFileName);
		// A directory target becomes the mask "*", which keeps each source name unchanged.
		if (destPath.isDirectory()) {
			destPath = new File(destPath, "*");
		}
		destMask = destPath.getName();
		filenameFilter = UtlFileV4.getFilenameFilter(srcPath.getName());
		pathName = srcPath.getParent();
		if (pathName == null) {
			srcPath = new File(System.getProperty("user.dir"));
		}
		else {
			srcPath = new File(pathName);
		}
		pathName = destPath.getParent();
		if (pathName == null) {
			destPath = new File(System.getProperty("user.dir"));
		}
		else {
			destPath = new File(pathName);
		}
		// list gives null when the source path is not a directory or cannot be read; this returns
		// false before any target directory is made.
		filenames = srcPath.list(filenameFilter);
		if (filenames == null) {
			return false;
		}
		if ((!destPath.isDirectory()) && !makeDir(destPath)) {
			return false;
		}
		for (int i = 0; i < filenames.length; i++) {
			srcFile = new File(srcPath.getPath(), filenames[i]);
			destFile = new File(destPath.getPath(), maskFilename(filenames[i], destMask));
			// Matching subdirectories are skipped; only plain files are copied.
			if (srcFile.isDirectory()) {
			}
			else if (!copyOneFile(srcFile, destFile)) {
				return false;
			}
		}
		// Sources are deleted only after every copy succeeded, and failed deletes do not change
		// the result.
		if (delete) {
			for (index = 0; index < filenames.length; index++) {
				srcFile = new File(srcPath.getPath() + File.separator + filenames[index]);
				if (srcFile.isDirectory()) {
				}
				else {
					deleteOneFile(srcFile);
				}
			}
		  return true;
		}
		else {
			return true;
		}
	}
	/** ディレクトリのコピー */
	private static boolean copyDir(String srcDirName, String destDirName, boolean delete) throws IOException {
		File srcDir, destDir, srcFile, destFile;
		String[] filenames;

		srcDir = new File(srcDirName);
		destDir = new File(destDirName);
		if (!srcDir.isDirectory()) {
			return false;
		}
		filenames = srcDir.list();
		// A target equal to or inside the source is refused, since the copy would otherwise
		// descend into its own output.
		if (isChildDir(srcDir, destDir)) {
			return false;
		}
		if ((!destDir.isDirectory()) && !makeDir(destDir)) {
			return false;
		}
		for (int i = 0; i < filenames.length; i++) {
			srcFile = new File(srcDir.getPath() + File.separator + filenames[i]);
			destFile = new File(destDir.getPath() + File.separator + filenames[i]);
			if (srcFile.isDirectory()) {
				// Subdirectories go through the public overload, which never deletes; a move
				// removes the whole source tree once at the end.
				if (!copyDir(srcFile.getPath(), destFile.getPath())) {
					return false;
				}
			}
			else if (!copyOneFile(srcFile, destFile)) {
				return false;
			}
		}
		if (delete) {
			deleteDir(srcDirName);
		}
		return true;
	}
	/** ファイルの削除 */
	public static boolean deleteFile(String filename){
		File file, path;
		String[] filenames;
		int i;
		FilenameFilter filenameFilter;
		String pathName;

		path = new File(filename);
		filenameFilter = UtlFileV4.getFilenameFilter(path.getName());
		pathName = path.getParent();
		if (pathName == null) {
			path = new File(System.getProperty("user.dir"));
		}
		else {
			path = new File(pathName);
		}
		filenames = path.list(filenameFilter);
		if (filenames == null) {
			return false;
		}
		// Stops at the first file that cannot be deleted, leaving earlier deletions in place;
		// File.delete fails on a non-empty directory.
		for (i = 0; i < filenames.length; i++) {
			file = new File(path.getPath(), filenames[i]);
			if (!deleteOneFile(file)) {
				return false;
			}
		}
		return true;
	}
	/** ディレクトリを削除する現在のディレクトリは削除する */
	public static boolean deleteDir(String dirname) {
		return deleteDir(dirname, true);
	}
	/** ディレクトリを削除する 現在のディレクトリは削除するまたはしない */
	public static boolean deleteDir(String dirname, boolean isCurrentDirDelete) {
		File dir, file;
		String[] filenames;

		dir = new File(dirname);
		if (!dir.isDirectory()) {
			return false;
		}
		filenames = dir.list();
		// Contents go before the directory itself. Nested subdirectories are always removed; the
		// flag only spares the top directory, so false empties it but keeps it.
		for (int i = 0; i < filenames.length; i++) {
			file = new File(dir.getPath() + File.separator + filenames[i]);
			if (file.isDirectory()) {
				if (!deleteDir(file.getPath())) {
					return false;
				}
			}
			else if (!deleteOneFile(file)) {
				return false;
			}
		}
		if (isCurrentDirDelete) {
			return deleteOneFile(dir);
		}
		else {
			return true;
		}
	}
	/** ファイルのコピー */
	public static boolean copyFile(String srcFileName, String destFileName) throws IOException{
		return UtlFileV4.copyFile(srcFileName, destFileName, false);
	}
	/** ディレクトリのコピー */
	public static boolean copyDir(String srcDirName, String destDirName) throws IOException{
		return UtlFileV4.copyDir(srcDirName, destDirName, false);
	}
	/** ファイルの移動 */
	public static boolean moveFile(String srcFileName, String destFileName) throws IOException{
		return UtlFileV4.copyFile(srcFileName, destFileName, true);
	}
	/** ディレクトリの移動 */
	public static boolean moveDir(String srcDirName, String destDirName) throws IOException {
		return UtlFileV4.copyDir(srcDirName, destDirName, true);
	}
	/** ディレクトリを作成 */
	public static boolean makeDir(String dirName){
		return makeDir(new File(dirName));
	}
	/** ファイル名に使用出来ない記号確認 */
	public static boolean isFileCharCheck(String str){
		// Returns false once any listed character appears, the space and the platform separator
		// included.
		String fileChar = "\\/:,;*?\"<>| ";
		fileChar += File.separator;
		int length = fileChar.length();
		for(int i = 0; i < length; i++){
			if(str.indexOf(fileChar.charAt(i)) != -1) {
				return false;
			}
		 }
		 return true;
	 }
	 /** ファイル名の一覧を取得 */
	public static String[] getDirFileList(String dirName) throws IOException {
		File dir = new File(dirName);
		// list gives null when the path is not a directory or cannot be read.
		return dir.list();
	}
	/** ファイル名のフィルタを取得 */
	public static FilenameFilter getFilenameFilter(String filenameFilter){
		return new UtlFileNameFilter(filenameFilter);
	}
	/** ファイル名を変換 */
	public static String convertFileName(String str){
		// null and the empty string are returned unchanged.
		if(str == null){
			return str;
		}
		if(0 == str.length())
			return str;
			// Each listed character, including space, comma, '#' and '%', becomes '_'; e.g. "a
			// b/c.txt" becomes "a_b_c.txt".
			String fileChar = " \\/:*?\"<>|,;#%";
			fileChar += File.separator;
			String buf = str;
			int length = fileChar.length();
			for(int i = 0; i < length; i++){
				buf = buf.replace(fileChar.charAt(i), '_');
			}
			return buf;
	}
	/** ディレクトリ名を変換 */
	public static String convertFileDirName(String str){
			// Uses a shorter list than convertFileName, so spaces and commas stay; e.g. "a b/c"
			// becomes "a b_c".
			String fileChar = "\\/:*?\"<>|";
			fileChar += File.separator;
			String buf = str;
			int length = fileChar.length();
			for(int i = 0; i < length; i++){
				buf = buf.replace(fileChar.charAt(i), '_');
 			}
			return buf;
	}
	/**
	 * ファイルの存在チェック
	 * @param file ファイルのフルパス
	 * @return true = 存在する、false = 存在しない
	 */
	public static boolean fileExist(String file){
		File f=new File(file);
		 return f.exists();
	}
}
