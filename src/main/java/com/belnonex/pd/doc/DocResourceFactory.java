/*
 * Loads screen-definition property resources per locale and caches them in two maps keyed by
 * locale, one for the main file and one for the user-custom file. getResource and getUmResource
 * return only what an earlier loadResource or loadUmResource call stored. Each load picks the
 * language-specific variant of the file through findLocaleFile and loads it. It then resolves each
 * pd_include child's path against the base file's directory, loads those files the same way, and
 * replaces the include tags with the loaded sub-resources. The user-custom load skips any file
 * that does not exist.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 画面定義リソースファイルをロードする。
 * <br><br>
 * ロケールの言語コードに応じたリソースファイルが存在すればそれを読み込み、
 * 存在しなければ元のリソースファイルを読み込む。
 * <br>
 * 例えば言語コードが ja の場合、"xxxx_ja.properties" が読み込まれる。
 * <br>（国名コードは使用されない）
 * <br><br>
 * 別のリソースファイルを読み込むには、メインのリソースファイルに
 * <br>&lt;pd_include path="絶対パス,又は、相対パス"/&gt;
 * <br>の一文が必要となる。
 */
public class DocResourceFactory {

	/** インクルード指定タグ名 */
	private static final String	TAG_INCLUDE = "pd_include";
	/** インクルード指定タグのパス属性名 */
	private static final String	TAG_ATTR_PATH = "path";

	/** 画面定義プロパティリソース */
	private UtlHashMap ress = new UtlHashMap();

	/** ユーザカスタム用画面定義プロパティリソース */
	private UtlHashMap umRess = new UtlHashMap();

	/** 元画面定義リソースファイルパス */
	private File resFile = null;

	/** ユーザカスタム用画面定義リソースファイルパス */
	private File umResFile = null;

	/** システムログ */
	private DocSysLogWriter sysLog = new DocSysLogWriter();

	/**
	 *	コンストラクタ。
	 *	@param	file	元画面定義リソースファイルパス
	 */
	public DocResourceFactory(File file){
		this.resFile = file;
	}

	/**
	 *	コンストラクタ。
	 *	@param	file	元画面定義リソースファイルパス
	 *	@param	umFile	ユーザカスタム用画面定義リソースファイルパス
	 */
	public DocResourceFactory(File file, File umFile){
		// loadUmResource reads umResFile, so only this constructor prepares the factory for
		// user-custom loading.
		this.resFile = file;
		this.umResFile = umFile;
	}

	/**
	 *	指定されたLOCALEに応じたリソースをメモリからUtlPropertyの型で
	 *	取得して返す。
	 *
	 *	@param	locale	ロケール情報
	 *	@return	UtlPropertyで取得したLOCALEに応じたリソース
	 */
	public UtlProperty getResource(UtlLocale locale){
		// Returns only what an earlier loadResource call stored for this locale; nothing is loaded
		// here.
		return (UtlProperty)ress.get( locale );
	}

	/**
	 *	指定されたLOCALEに応じたユーザカスタム用リソースをメモリからUtlPropertyの型で
	 *	取得して返す。
	 *
	 *	@param	locale	ロケール情報
	 *	@return	UtlPropertyで取得したLOCALEに応じたリソース
	 */
	public UtlProperty getUmResource(UtlLocale locale){
		return (UtlProperty)umRess.get( locale );
	}




	/**
	 *	システムログを設定する。
	 *	@param	log		システムログ
	 */
	public void setSystemLog(DocSysLogWriter log){
		// Replaces the default writer, which receives only the debug lines written during loads.
		sysLog = log;
	}

	/**
	 *	指定されたLOCALEに応じたリソースをリソースディレクトリより
	 *	メモリにロードし、UtlPropertyとして返す。
	 *
	 *	@param	locale	ロケール情報
	 *	@return	UtlPropertyで取得したLOCALEに応じたリソース
	 *	@exception Exception リソースロード失敗
	 */
	public UtlProperty loadResource(UtlLocale locale) throws Exception{
		File file = findLocaleFile( resFile, locale );

		UtlProperty res = new UtlProperty();
		res.load( file );
		sysLog.debugWrite("resource[" + locale + "] load = " + file );

		// Each include child's path attribute is resolved against the main file's directory, and
		// its language variant is looked up the same way as the main file's.
		Vector subInclude = res.getChilds( TAG_INCLUDE );
		Vector subResList = new Vector();
		for( Enumeration e=subInclude.elements(); e.hasMoreElements(); ){
			UtlProperty prop = (UtlProperty)e.nextElement();
			String path = prop.getAttribute( TAG_ATTR_PATH );
			file = new File( getAbsolutePath(path) );
			file = findLocaleFile( file, locale );
			UtlProperty subRes = new UtlProperty();
			subRes.load( file );
			subResList.addElement( subRes );
			sysLog.debugWrite("resource[" + locale + "] load = " + file );
		}
		// The tags are removed only after every include has loaded, and the loaded sub-resources
		// are then attached as children, so a failing include throws before res is changed or
		// cached.
		res.removeChild( TAG_INCLUDE );
		for( Enumeration e=subResList.elements(); e.hasMoreElements(); ){
			UtlProperty subRes = (UtlProperty)e.nextElement();
			res.putChild( subRes );
		}
		ress.put( locale, res );
		return res;
	}

	/**
	 *	指定されたLOCALEに応じたユーザカスタム用のリソースをリソースディレクトリより
	 *	メモリにロードし、UtlPropertyとして返す。
	 *
	 *	@param	locale	ロケール情報
	 *	@return	UtlPropertyで取得したLOCALEに応じたリソース
	 *	@exception Exception リソースロード失敗
	 */
	public UtlProperty loadUmResource(UtlLocale locale) throws Exception{
		File file = findLocaleFile( umResFile, locale );

		UtlProperty res = new UtlProperty();
		// When neither the custom file nor its language variant exists, an empty property is
		// returned and nothing is cached, so getUmResource for this locale is unaffected.
		if( file.exists() ){
			res.load( file );
			sysLog.debugWrite("user modify resource[" + locale + "] load = " + file);

			Vector subInclude = res.getChilds( TAG_INCLUDE );
			Vector subResList = new Vector();
			for( Enumeration e=subInclude.elements(); e.hasMoreElements(); ){
				UtlProperty prop = (UtlProperty)e.nextElement();
				String path = prop.getAttribute( TAG_ATTR_PATH );
				file = new File( getUmAbsolutePath(path) );
				file = findLocaleFile( file, locale );
				// Included files that are missing are skipped rather than loaded.
				if( file.exists() ){
					UtlProperty subRes = new UtlProperty();
					subRes.load( file );
					subResList.addElement( subRes );
					sysLog.debugWrite("user modify resource[" + locale + "] load = " + file );
				}
			}
			res.removeChild( TAG_INCLUDE );
			for( Enumeration e=subResList.elements(); e.hasMoreElements(); ){
				UtlProperty subRes = (UtlProperty)e.nextElement();
				res.putChild( subRes );
			}
			umRess.put( locale, res );
		}
		return res;
	}

	/**
	 *	指定されたリソースファイル名とロケールの言語コードより言語別リソースファイルを探す。
	 *	@param file		基準となるリソースファイル名
	 *	@param locale	言語コードの入ったロケール
	 *	@return	言語別ファイルが存在すればそのファイル、無ければ基準となるファイル
	 */
	private File findLocaleFile( File file, UtlLocale locale){
		String path = file.getPath();
		String name = file.getName();
		String ext = "";

		// The extension is taken from the file name, not the whole path, so dots in directory
		// names are ignored. For example, conf/screen.properties with language ja becomes
		// conf/screen_ja.properties, and a name without a dot gets only the suffix.
		int index = name.lastIndexOf('.');
		if( index >= 0 ){
			ext = name.substring( index );
			path = path.substring( 0, path.length()-ext.length() );
		}
		File target = new File( path + "_" + locale.getLanguage() + ext );
		if( target.exists() ){
			return target;
		}
		return file;
	}

	/**
	 *	指定されたPathが絶対パスなら返し、そうでないなら元リソースファイルの
	 *	存在するディレクトリで補正した絶対パスを返す。
	 *	@param	path		Includeタグのpath属性の値
	 *	@return	修正した絶対パス
	 */
	private String getAbsolutePath(String path){
		File file = new File( path );

		if( file.isAbsolute() ){
			return path;
		}
	    // A relative path such as sub/a.properties, with the main file at
	    // /app/res/main.properties, resolves to /app/res/sub/a.properties; a null parent leaves
	    // the path resolved against the working directory.
	    String	resPath	= resFile.getAbsoluteFile().getParent();
		if( resPath != null ){
			file = new File( resPath, path );
		}
		return file.getAbsolutePath();
	}

	/**
	 *	指定されたPathが絶対パスなら返し、そうでないならユーザカスタム用リソースファイルの
	 *	存在するディレクトリで補正した絶対パスを返す。
	 *	@param	path		Includeタグのpath属性の値
	 *	@return	修正した絶対パス
	 */
	private String getUmAbsolutePath(String path){
		File file = new File( path );

		if( file.isAbsolute() ){
			return path;
		}
	    // Same resolution as getAbsolutePath, but against the user-custom file's directory.
	    String	resPath	= umResFile.getAbsoluteFile().getParent();
		if( resPath != null ){
			file = new File( resPath, path );
		}
		return file.getAbsolutePath();
	}
}
