/*
 * Holds a multilingual flag and a supported-language string and persists the whole object with
 * Java serialization. save writes it to a file, and load reads it back, optionally requiring a
 * matching language. main is a command-line tool: one argument prints the stored license, two
 * create a license with no language, and three create one with a lowercased language. All failures
 * are reported as DocLicenseException with SYS080-E (save) or SYS070-E (load).
 */
package com.belnonex.pd.doc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * ライセンスをオブジェクトツリーとして保存、該当するライセンスをファイルからオブジェクトツリーとして取得するクラス<p>
 * ライセンスファイルを生成するには<br>
 * java -classpath ./lib/documal.jar;./conf  com.belnonex.pd.doc.DocLangLicense ./conf/database.xml OFF<br>
 *
 * <p>・第1引数にはライセンスファイルのパスを指定します。<br>
 * ・第2引数にONを指定すると多言語対応、OFFを指定すると1言語対応のライセンスをファイルに保存します。<br>
 * ・第3引数には言語を指定できます。
 *
 * <br><br>ライセンスの種類を確認するには<br>
 * java -classpath ./lib/documal.jar;./conf  com.belnonex.pd.doc.DocLangLicense ./conf/database.xml
 * <p>・引数にはライセンスファイルのパスを指定します。
 */
public class DocLangLicense implements Serializable{
	private boolean multilingual = false;
	private String supportLang = null;
	
	/**
	 * 有効な多言語ライセンスを所持しているかを判定する
	 * 
	 * @return boolean trueの場合、有効な多言語ライセンスを所持している
	 */
	public boolean isMultilingual(){		
		return multilingual;
	}
			
	/**
	 * 多言語ライセンスの有り無しを設定する
	 * 
	 * @param flag フラグ
	 */
	private void setMultilingual(boolean flag){		
		multilingual = flag;
	}

	/**
	 * ライセンスをファイルに保存する。
	 * @param path ライセンスファイルのパス名
	 * @param lang オリジナル言語指定
	 * @exception Exception
	 */
	public synchronized void save(String path, String lang) throws Exception{
		supportLang = lang;
		// An empty path becomes null, so new File throws NullPointerException outside the try
		// block instead of SYS080-E.
		if(path != null && path.equals("")) path = null;
		File file = new File(path);
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		
		try{
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			// The language assigned above is part of the serialized state, so the file records the
			// lang given to save.
			oos.writeObject(this);
			oos.flush();
			oos.close();
			fos.close();
			System.out.println(file.getAbsolutePath());
		}catch(Exception e){			
			try{
				if(oos != null) oos.close();
				if(fos != null) fos.close();
			}catch(IOException io){}
			// Every failure is mapped to SYS080-E, and the original exception is discarded.
			throw new DocLicenseException(new DocMessage("SYS080-E"));
		}
	}
		
	/**
	 * ファイルから該当するライセンスをオブジェクトツリーとして取得する
	 * @param path ライセンスファイルのパス名
	 * return DocLangLicense 該当するライセンス
	 * @exception Exception
	 */
	public static DocLangLicense load(String path) throws Exception{
		return load(path, null);
	}
	
	/**
	 * ファイルから該当するライセンスをオブジェクトツリーとして取得する
	 * @param path ライセンスファイルのパス名
	 * @param lang オリジナルの言語
	 * return DocLangLicense 該当するライセンス
	 * @exception Exception
	 */
	public static DocLangLicense load(String path, String lang) throws Exception{
		if(path != null && path.equals("")) path = null;
		File file = new File(path);
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try{
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			DocLangLicense license = (DocLangLicense)ois.readObject();
			// A null lang accepts any file. Otherwise the stored language must equal it exactly,
			// for example a saved "ja" does not match "JA". If the file was saved without a
			// language, supportLang is null, and the resulting NullPointerException also ends in
			// SYS070-E.
			if(lang == null || license.supportLang.equals(lang)){
				ois.close();
				fis.close();
				return license;
			}else{
				throw new Exception("The language is different.");
			}
		}catch(Exception e){			
			try{
				if(ois != null) ois.close();
				if(fis != null) fis.close();
			}catch(IOException io){}
		}		
		// This is reached only after a failure, so a missing file, unreadable content and a
		// language mismatch all surface as the same SYS070-E.
		throw new DocLicenseException(new DocMessage("SYS070-E"));
	}

	/** main method */
	public static void main(String[] args) {
		if (args.length > 0){
			try {
				if(args.length == 1){
					DocLangLicense	license = DocLangLicense.load(args[0]);
					// The language is appended directly after ON/OFF, giving output such as
					// "ONja". A license saved without a language prints "OFFnull".
					System.out.println("bilingual license : "+(license.isMultilingual() ? "ON" : "OFF")+license.supportLang);
				}else if(args.length == 2){
					DocLangLicense	license = new DocLangLicense();
					String str = args[1].toUpperCase();
					// Only "on" in any letter case enables the flag; any other word, e.g. "yes",
					// means OFF.
					boolean flag = (str.equals("ON")) ? true : false;
					license.setMultilingual(flag);
					license.save(args[0], null);
				}else if(args.length == 3){
					DocLangLicense	license = new DocLangLicense();
					String str = args[1].toUpperCase();
					boolean flag = (str.equals("ON")) ? true : false;
					license.setMultilingual(flag);
					// The language is lowercased before saving, so "JA" is stored as "ja" and load
					// must be asked for "ja".
					license.save(args[0], args[2].toLowerCase());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			System.out.println("Display : java DocLicense <Application Name>");
			System.out.println("Create  : java DocLicense <Application Name> <ON or OFF>");
			System.out.println("Create  : java DocLicense <Application Name> <ON or OFF> <Lang>");
		}
	}
}
