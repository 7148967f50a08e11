/*
 * Keeps the report layout files of a document master in two places: a permanent directory per
 * document master code, and a temporary working directory per edit session that also holds a
 * serialized copy of the master's DOM bean. An edit session creates or loads the temporary
 * directory and records its path in the bean. Uploads, deletions and regenerations of the default
 * layout then work only inside that directory, and each refreshes the bean's file name list.
 * Commit listeners then copy the temporary files into the permanent directory and re-register them
 * as binary rows in T_DLM, or copy or delete a code's directory. T_DLM rows can also be written
 * back out to the permanent directory. Most temporary-directory operations first check
 * isLayoutLoadAndSave, either returning quietly or throwing IllegalStateException when it is
 * false.
 */
package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDataSource;
import com.belnonex.pd.doc.DocDataSourceListener;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFile;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcFileUploadV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.utility.UtilMeasure;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 帳票レイアウトサービスクラス
 *
 */
public class SvcDocumentLayoutV4 extends SvcAbstractComV4 {

	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDocumentLayoutV4.class);

	/** レイアウトテンポラリファイルのルートディレクトリ名 */
	public static final String LAYOUT_FILE_TEMPORARY_DIR_ROOT = "layoutTemp";

	/** レイアウトテンポラリファイルのディレクトリプレフィックス名 */
	public static final String LAYOUT_FILE_TEMPORARY_DIR_PREFIX = "lay_";

	/** レイアウトテンポラリファイルのDOM保存用ファイル名 */
	private static final String DOCUMENT_MASTER_DATA_TEMPORARY_FILE_NAME = ".$$dom.dat$$";

	/**
	 * コンストラクタ
	 *
	 * @param argContext コンテキスト
	 * @throws Exception
	 */
	public SvcDocumentLayoutV4(DocContext argContext) throws Exception {

		super(argContext);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * ファイルアップロードサービス
	 *
	 * @return ファイルアップロードサービス
	 * @throws Exception
	 */
	protected final SvcFileUploadV4 getSvcFileUploadV4() throws Exception {

		// Looks the upload service up in the context's service registry under its class name; when
		// none is registered yet, it creates one and registers it under that same key, so later
		// lookups return the same instance.
		SvcFileUploadV4 svc = (SvcFileUploadV4) getSvc(SvcFileUploadV4.class.getName());
		if (svc == null) {

			svc = new SvcFileUploadV4(getDocContext());

			registSvc(SvcFileUploadV4.class.getName(), svc);
		}

		return svc;
	}

	/**
	 * WEBアプリ上の絶対パスを取得する。
	 *
	 * @param path 相対パス
	 * @return 絶対パス
	 */
	private String getAbsolutePath(String path) {
		return getDocContext().getApplication().getAbsolutePath(path);
	}

	/**
	 * レイアウトディクトリのルート絶対パスを取得する。
	 * <br>[説明]
	 * <br>/file/template/dir が絶対パスのときは、その場所をルートディクレトリとする。
	 * <br>相対パスのときはデータフォルダ、アプリケーションルートの順に基準として解決する。
	 *
	 * @return ルート絶対パス
	 */
	private String getRootDirAbsolutePath() {

		// プロパティ指定の絶対パス
		String templateDir = getDocContext().getProperty().getValue("/file/template/dir");
		// The root is resolved in up to three steps. A template dir that is already absolute is
		// used as is. Otherwise it is joined onto the data folder, and then that result onto the
		// application root, with the first absolute result returned.
		File f = new File(templateDir);
		if (f.isAbsolute()) {
			return f.getPath();
		}

		f = new File(DocumalConfig.getInstance().getProperty("v4.config.folder.data"), templateDir);
		if (f.isAbsolute()) {
			return f.getPath();
		}

		templateDir = f.getPath();

		// For example, template dir "layout", data folder "data" and application root "/opt/app"
		// give "data/layout" here and then "/opt/app/data/layout". If even this is relative, the
		// application resolves it as a web path.
		f = new File(DocumalConfig.getInstance().getProperty("v4.config.application.root"), templateDir);
		if (f.isAbsolute()) {
			return f.getPath();
		}

		return getAbsolutePath(f.getPath());
	}

	/**
	 * レイアウトテンポラリファイルのディレクトリパスを取得する。
	 *
	 * @param temporaryDirName テンポラリディレクトリ名
	 * @return レイアウトテンポラリファイルのルート絶対パス
	 * @throws Exception
	 */
	private String getTemporaryDirAbsolutePath(String temporaryDirName) throws Exception {

		return new SvcTempdirControl(getDocContext(), LAYOUT_FILE_TEMPORARY_DIR_ROOT, LAYOUT_FILE_TEMPORARY_DIR_PREFIX).createTemporaryDirAbsolutePath(temporaryDirName);
	}

	/**
	 * レイアウトのディクトリ絶対パスを取得する。
	 *
	 * @param docMcod 文書マスタコード
	 * @return レイアウトのディクトリ絶対パス
	 */
	private String getDirAbsolutePath(String docMcod) {

		// The document master code is used directly as the child directory name under the layout
		// root.
		File file = new File(getRootDirAbsolutePath(), docMcod);

		return file.getAbsolutePath();
	}

	/**
	 * レイアウトディレクトリを作成する。(文書マスタコード名のフォルダ)
	 * @param docMcod 文書マスタコード
	 * @return 作成したディレクトリの絶対パス
	 * @throws DocSvcException
	 */
	public final String createDocMcodDir(String docMcod) throws DocSvcException {

		String dirPath = getDirAbsolutePath(docMcod);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("dirPath = " + dirPath);
		}

		File file = new File(dirPath);

		// A directory that already exists is accepted as is. DOM170-E is thrown only when the
		// directory is missing and mkdirs fails.
		if (!file.exists() && !file.mkdirs()) {

			DocSvcException ex = new DocSvcException("DOM170-E");
			LOGGER.error(ex.getMessageStr(getDocContext())
					+ " can't create layout dir path " + " = " + dirPath);

			throw ex;
		}

		return file.getAbsolutePath();
	}

	/**
	 * レイアウトテンポラリディレクトリを作成する。
	 *
	 * @return 作成したレイアウトテンポラリディレクトリの絶対パス
	 * @throws Exception
	 */
	private String createTemporaryDir() throws Exception {

		return new SvcTempdirControl(getDocContext(), LAYOUT_FILE_TEMPORARY_DIR_ROOT, LAYOUT_FILE_TEMPORARY_DIR_PREFIX).createTemporaryDirNoDelete();
	}

	/**
	 * レイアウトテンポラリディレクトリとその配下のフォルダ及びファイルを削除する。
	 *
	 * @param temporaryDirAbsolutePath レイアウトテンポラリディレクトリの絶対パス
	 */
	private void deleteTemporaryDir(String temporaryDirAbsolutePath) {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("temporaryDirAbsolutePath = " + temporaryDirAbsolutePath);
		}

		// A null path means no temporary directory was ever recorded, so there is nothing to
		// remove.
		if (temporaryDirAbsolutePath == null) {
			return;
		}

		// A directory that no longer exists is skipped silently. A failed delete is reported as
		// DOM160-E in the context messages and the log, but is not thrown, so callers keep going.
		if (new File(temporaryDirAbsolutePath).exists() && !UtlFileV4.deleteDir(temporaryDirAbsolutePath)) {

			DocMessage dm = new DocMessage("DOM160-E");
			getDocContext().addMessage(dm);
			LOGGER.error(dm.getMessage(getDocContext().getResource().getProperty("/msg"))
					+ " can't delete layout temporary dir" + " = " + temporaryDirAbsolutePath);
		}
	}

	/**
	 * レイアウトテンポラリディレクトリのレイアウトファイル一覧をDOM情報に格納する。(一覧を取得できない場合、default.txtを設定)
	 * <br>文書マスタ表示画面のドロップダウンリストの内部データ作成用
	 * @param domBean 文書マスタDOM情報
	 */
	private void getFileNameListForTemporaryDir(SvcDetailDocumentMasterDomV4.Bean domBean) {

		// Callers must only reach this after the bean has a temporary directory path; a bean with
		// the flag off is a programming error here, not a user error.
		if (!domBean.isLayoutLoadAndSave()) {
			throw new IllegalStateException("domBean.isLayoutLoadAndSave is false.");
		}

		String temporaryDirAbsolutePath = domBean.getLayoutTemporaryDirAbsolutePath();
		ArrayList<String> list = new ArrayList<String>();

		boolean ok = new File(temporaryDirAbsolutePath).exists();

		if (ok) {

			try {

				String[] fileNames = UtlFileV4.getDirFileList(temporaryDirAbsolutePath);
				// A missing, unreadable or empty directory leads to the default.txt fallback
				// below. A directory that holds only the DOM data file is not empty, so it yields
				// an empty list with no error message.
				if (fileNames == null || fileNames.length == 0) {
					ok = false;
				} else {
					for (int i = 0; i < fileNames.length; i++) {
						// The serialized DOM bean lives in the same directory but is not a layout,
						// so it is kept out of the drop-down list.
						if (!DOCUMENT_MASTER_DATA_TEMPORARY_FILE_NAME.equals(fileNames[i])) {
							list.add(fileNames[i]);
						}
					}
				}

			} catch (IOException e) {
				ok = false;
				LOGGER.error(e.getMessage(), e);
			}
		}

		if (!ok) {

			DocMessage dm = new DocMessage("DOM180-E");
			getDocContext().addMessage(dm);
			LOGGER.error(dm.getMessage(getDocContext().getResource().getProperty("/msg"))
					+" can't list layout file name" + " layout temporary dir" + " = " + temporaryDirAbsolutePath);

			// The fallback list names default.txt even though the file may not exist, so the
			// screen always has one entry to show after an error.
			list.add("default.txt");
		}

		domBean.setLayoutFileNameList(list);
	}

	/**
	 * 指定したファイルが指定したディレクトリ配下にあるか判定する。
	 *
	 * @param dir ディレクトリ
	 * @param file ファイル
	 * @return ディレクトリ配下の場合true
	 */
	private boolean isFileInDir(File dir, File file) {

		try {
			// Canonical paths resolve "..", "." and symbolic links, so a name such as
			// "../other/x.txt" is judged by where it really points, not by how it is spelled.
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				// The trailing separator stops a sibling with a longer name from matching. For
				// example, base "/tmp/lay_1/" rejects "/tmp/lay_12/a.txt", which a plain prefix
				// test on "/tmp/lay_1" would accept. The directory itself also fails the test.
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * ストリームのダウンロードを行う。
	 *
	 * @param file ダウンロードするレイアウトファイル
	 * @return ダウンロード(InputStream)
	 * @throws DocSvcException
	 */
	private InputStream download(File file) throws DocSvcException {

		FileInputStream fis = null;
		try {
			// The open stream is handed to the caller, who is responsible for closing it.
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {

			DocSvcException ex = new DocSvcException("DOM190-E");
			LOGGER.error(ex.getMessageStr(getDocContext())
					+ " can't download layout file path = " + file.getAbsolutePath(), e);

			throw ex;
		}

		return fis;
	}

	/**
	 * デフォルトレイアウトのファイルを文書マスタコードディレクトリに作成する。
	 *
	 * @param domBean 文書マスタDOM情報
	 */
	private void createDefaultLayoutFileForDocMcodDir(SvcDetailDocumentMasterDomV4.Bean domBean) throws DocSvcException {

		// The permanent directory is created first if missing, so a new document master code gets
		// its default.txt without any prior setup.
		String dirAbsolutePath = createDocMcodDir(domBean.getDomRowData().getString("DOC_MCOD"));

		createDefaultLayoutFile(dirAbsolutePath, domBean.getDimList());
	}

	/**
	 * DOM情報を格納し、デフォルトレイアウトのファイルをレイアウトテンポラリディレクトリに作成する。
	 *
	 * @param domBean 文書マスタDOM情報
	 */
	private void createDefaultLayoutFileForTemporaryDir(SvcDetailDocumentMasterDomV4.Bean domBean) throws DocSvcException {

		if (!domBean.isLayoutLoadAndSave()) {
			return;
		}

		// The bean is serialized before default.txt is written. The stored copy therefore carries
		// the current temporary path and detail list, but not the file name list that callers
		// refresh afterwards.
		storeDomDataForTemporaryDir(domBean);

		createDefaultLayoutFile(domBean.getLayoutTemporaryDirAbsolutePath(), domBean.getDimList());
	}

	/**
	 * デフォルトレイアウトのファイルを書き込む。
	 *
	 * @param dirAbsolutePath 出力先フォルダ
	 * @param dimBeanList 文書マスタ明細 BeanList
	 */
	private void createDefaultLayoutFile(String dirAbsolutePath, List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList) throws DocSvcException {

		//default レイアウトテンプレートファイルのパスを取得
		String pathTemplate1 = getDocContext().getApplication().getAbsolutePath(getDocContext().getProperty().getValue("/file/template/default1"));
		// Both template paths come from properties and are resolved as web application paths,
		// unlike the layout root, which also tries the data folder and application root.
		String pathTemplate2 = getDocContext().getApplication().getAbsolutePath(getDocContext().getProperty().getValue("/file/template/default2"));

		File writefile = null; //出力するデフォルトtxtファイル
		BufferedReader readerTemplate1 = null; //デフォルト読み込みファイル
		FileWriter writer = null; //デフォルト出力ファイル

		try{
			//default txtファイル作成
			writefile = new File(dirAbsolutePath, "default.txt");
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("default.txt layout dirAbsolutePath" + " = " + writefile.getAbsolutePath());
			}

			//既存のファイルを削除
			if (!writefile.delete() && LOGGER.isTraceEnabled()) {
				LOGGER.trace("no't old default.txt layout dirAbsolutePath" + " = " + writefile.getAbsolutePath());
			}

			// The old default.txt was removed just above, so createNewFile returning false means
			// the file could not be made. This is raised as DOM210-E and turned into a context
			// message by the catch at the end.
			if (!writefile.createNewFile()) {
				DocSvcException e = new DocSvcException("DOM210-E");
				LOGGER.error(e.getMessageStr(getDocContext())+" can't create default layout file path = " + writefile.getAbsolutePath());
				throw e;
			}

			//default txt書き込みファイルを開く
			try{
				// Failure to open the writer is converted to DOM210-E. Like the other
				// DocSvcExceptions in this method it ends as a context message, never reaching the
				// caller.
				writer = new FileWriter(writefile);
			}catch(IOException e){
				DocSvcException ex = new DocSvcException("DOM210-E");
				LOGGER.error(ex.getMessageStr(getDocContext())+"can't open default layout file path = " + writefile.getAbsolutePath(), e);

				throw ex;
			}

			//デフォルト読み込みファイルを開く
			try{
				// A missing first template is only logged. The method then closes an empty
				// default.txt, so the layout exists but has no content.
				readerTemplate1 = new BufferedReader(new FileReader(pathTemplate1));
			}catch (FileNotFoundException e){
				LOGGER.error("can't open layout template1 file path" + " = " + pathTemplate1, e);
				//ファイル読み込みエラーは処理を継続する
			}

			//<!--#CONTENT-->を含む行は明細ごとのテンプレート2の内容に置き換えて出力
			if(readerTemplate1 != null){

				String headLine = null;
				int i;
				while (true) {
					headLine = null;
					try {
						headLine = readerTemplate1.readLine();
					} catch (IOException e) {
						LOGGER.error("can't read layout template1 file path" + " = " + pathTemplate1, e);
						break;
					}
					if (headLine == null){
						break;
					}

					// The marker match ignores case because the line is upper-cased first. The
					// whole line is replaced, so any text before or after the marker on that line
					// is dropped, and the second template is expanded once per detail bean in list
					// order.
					if(headLine.toUpperCase().contains("<!--#CONTENT-->")) {
						for(i = 0; i < dimBeanList.size(); i++){
							createDefaultLayoutFileTemplate2(pathTemplate2,writer,dimBeanList.get(i));
						}

					//通常の行時
					}else {
						// Lines are always written with CRLF endings whatever the platform, so
						// default.txt looks the same on every server.
						writer.write(headLine + "\r\n");
					}
				}

				//テンプレート読み込みファイルclose
				try {
					readerTemplate1.close();
				} catch (IOException e) {
					LOGGER.error("can't close layout template1 file path" + " = " + pathTemplate1, e);
					//ファイルクローズエラーは処理を継続する
				}
				readerTemplate1 = null;
			}

			try{
				// On the normal path the writer is closed here; a close failure is logged but the
				// file is still treated as written.
				writer.close();
			}catch(IOException e){
				//ファイルクローズエラーは処理を継続する
				LOGGER.error("can't close default layout file path" + " = " + writefile.getAbsolutePath(),e);
			}
			writer = null;

		} catch (IOException e) {
			//予期せぬエラー処理
			DocMessage dm = new DocMessage("DOM210-E");
			getDocContext().addMessage(dm);
			LOGGER.error(dm.getMessage(getDocContext().getResource().getProperty("/msg"))
					+ " can't write default layout file path = " + writefile.getAbsolutePath(), e);
			// An IOException while writing is reported as DOM210-E in the context and not
			// rethrown. Callers such as createForTemporaryDir therefore continue with a possibly
			// partial default.txt.
			if(readerTemplate1 != null){
				try {
					readerTemplate1.close();
				} catch (IOException ex) {
					LOGGER.error("can't close layout template1 file path"
							+ " = " + pathTemplate1, e);
				}
			}
			if (writer != null) {
				try{
					writer.close();
				}catch(IOException ex) {
					LOGGER.error("can't close default layout file path" + " = " + writefile.getAbsolutePath(),e);
				}
			}
		} catch (DocSvcException e) {
			//ファイル作成エラー処理
			getDocContext().addMessage(e.getMessageObject());
		}
	}

	/**
	 * default2テンプレートを読み込み、DB_ITEMをdimBeanのDIM_DBITに置き換えてwriterに書きこむ
	 * <br>[説明]
	 * <br>1．default1テンプレートに"<!--#CONTENT-->"を含む行があるとき呼び出す。
	 *
	 * @param pathTemplate2 default2テンプレートのパス
	 * @param writer デフォルトtxtファイルに書き込むwriter
	 * @param dimBean 文書マスタ明細 Bean
	 * @throws IOException
	 */
	private void createDefaultLayoutFileTemplate2(String pathTemplate2, FileWriter writer, SvcDetailListDocumentMasterDimV4.Bean dimBean) throws IOException{

		// DIM_DBIT is read once per bean, and the second template is reopened and read from the
		// start for each bean, so every detail gets a full copy.
		String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT");

		//テンプレート読み込みファイルを開く
		BufferedReader readerTemplate2 = null;
		try{
			try{
				readerTemplate2 = new BufferedReader(new FileReader(pathTemplate2));
			}catch (FileNotFoundException e){
				LOGGER.error("can't open template2 file path" + " = " + pathTemplate2, e);
				//ファイル読み込みエラーは処理を継続する
			}

			if(readerTemplate2 != null){
				String textLine = null;
				while(true){
					textLine = null;
					try {
						textLine = readerTemplate2.readLine();
					} catch (IOException e) {
						LOGGER.error("can't read layout template2 file path" + " = " + pathTemplate2, e);
						//ファイル読み込みエラーは読み込み残りの処理を破棄し処理を中止する
					}
					// A read error leaves textLine null, so it is handled exactly like end of
					// file: the reader is closed and the rest of the template is skipped. In each
					// template line, "DB_ITEM" in any letter case is replaced by DIM_DBIT; for
					// example "<td>db_Item</td>" with DIM_DBIT "NAME" becomes "<td>NAME</td>".
					if(textLine == null){


						//テンプレート読み込みファイルclose
						try {
							readerTemplate2.close();
						} catch (IOException e) {
							LOGGER.error("can't close layout template2 file path" + " = " + pathTemplate2, e);
							//ファイルクローズエラーは処理を継続する
						}
						readerTemplate2 = null;
						break;
					} else {
						//入力行を置換(ITEM名を置換)

						textLine = textLine.replaceAll("[Dd][Bb]_[Ii][Tt][Ee][Mm]", dimDbit);


						//出力
						writer.write(textLine + "\r\n");
					}
				}
			}
		} catch (IOException e){

			// Write errors from the shared writer close this reader and are rethrown, reaching the
			// outer IOException handler of createDefaultLayoutFile.
			if(readerTemplate2 != null){
				try {
					readerTemplate2.close();
				} catch (IOException ex) {
					LOGGER.error("can't close layout template2 file path"
							+ " = " + pathTemplate2, e);
				}
			}
			throw e;
		}
	}

	/**
	 * レイアウトテンポラリディレクトリからDOMを払い出す。
	 *
	 * @param dirName ディレクトリ名
	 * @return DOM情報
	 * @throws Exception
	 */
	final SvcDetailDocumentMasterDomV4.Bean loadDomDataForTemporaryDir(String dirName) throws Exception {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("dirName = " + dirName);
		}

		// The directory name from the request is turned into an absolute path by the temp-dir
		// control, using the same layout root and "lay_" prefix as createTemporaryDir.
		String temporaryDirAbsolutePath = getTemporaryDirAbsolutePath(dirName);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("temporaryDirAbsolutePath = " + temporaryDirAbsolutePath);
		}

		SvcDetailDocumentMasterDomV4.Bean domBean = null;
		File file = new File(temporaryDirAbsolutePath, DOCUMENT_MASTER_DATA_TEMPORARY_FILE_NAME);
		ObjectInputStream ois = null;
		try {
			// The bean is read back with standard Java deserialization from the file written by
			// storeDomDataForTemporaryDir.
			ois = new ObjectInputStream(new FileInputStream(file));
			Object o = ois.readObject();
			ois.close();
			ois = null;

			// An object of any other type is ignored, leaving domBean null so it is reported like
			// a missing file.
			if (o instanceof SvcDetailDocumentMasterDomV4.Bean) {
				domBean = (SvcDetailDocumentMasterDomV4.Bean)o;
			}

		} catch (FileNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		} finally {
			if (ois != null) {
				try { ois.close(); } catch (IOException e) { LOGGER.error(e.getMessage(), e); }
			}
		}

		// Every failure path (missing file, I/O error, unknown class, wrong type) ends here as a
		// thrown DOM190-E, so callers never receive null.
		if (domBean == null) {

			DocSvcException e = new DocSvcException("DOM190-E");
			LOGGER.error(e.getMessageStr(getDocContext())
					+ " can't load temporary dom data" + " path = " + file.getAbsolutePath());

			throw e;
		}

		return domBean;
	}

	/**
	 * 指定した文書マスタ情報をレイアウトテンポラリディレクトリに格納する。
	 *
	 * @param domBean 文書マスタDOM情報
	 */
	private void storeDomDataForTemporaryDir(SvcDetailDocumentMasterDomV4.Bean domBean) {

		// Unlike the list, delete and upload methods, which throw when the flag is off, this one
		// just does nothing.
		if (!domBean.isLayoutLoadAndSave()) {
			return;
		}

		File file = new File(domBean.getLayoutTemporaryDirAbsolutePath(), DOCUMENT_MASTER_DATA_TEMPORARY_FILE_NAME);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("temporary dom data path" + " = " + file.getAbsolutePath());
		}

		ObjectOutputStream oos = null;

		boolean ok = false;
		try {
			// FileOutputStream truncates any earlier copy, so the file always holds only the
			// latest bean.
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(domBean);
			oos.close();
			oos = null;

			ok = true;

		} catch (FileNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		} finally {
			if (oos != null) {
				try { oos.close(); } catch (IOException e) { LOGGER.error(e.getMessage(), e); }
			}
		}

		// A failed write is reported as DOM210-E in the context messages but not thrown, so the
		// caller's flow continues.
		if (!ok) {

			DocMessage dm = new DocMessage("DOM210-E");
			getDocContext().addMessage(dm);
			LOGGER.error(dm.getMessage(getDocContext().getResource().getProperty("/msg"))
					+ " can't store temporary dom data" + " path = " + file.getAbsolutePath());
		}
	}

	/**
	 * レイアウトテンポラリディレクトリのDOM情報を削除する。
	 *
	 * @param temporaryDirAbsolutePath テンポラリディレクトリのルート絶対パス
	 */
	private void deleteDomDataForTemporaryDir(String temporaryDirAbsolutePath) {

		File file = new File(temporaryDirAbsolutePath, DOCUMENT_MASTER_DATA_TEMPORARY_FILE_NAME);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("temporary dom data path" + " = " + file.getAbsolutePath());
		}

		// A missing file is not an error; only a file that exists but cannot be deleted adds
		// DOM160-E.
		if (file.exists() && !file.delete()) {

			DocMessage dm = new DocMessage("DOM160-E");
			getDocContext().addMessage(dm);
			LOGGER.error(dm.getMessage(getDocContext().getResource().getProperty("/msg"))
					+ " can't delete temporary dom data" + " path = " + file.getAbsolutePath());
		}
	}

	/**
	 * 文書マスタ新規作成時の、レイアウトテンポラリディレクトリの作成を行う。
	 * 作成時にデフォルトレイアウトを作成する。
	 *
	 * @param domBean 文書マスタDOM情報
	 * @throws Exception
	 */
	final void createForTemporaryDir(SvcDetailDocumentMasterDomV4.Bean domBean) throws Exception {

		if (!domBean.isLayoutLoadAndSave()) {
			return;
		}

		try {

			// The path must be stored in the bean before the default layout is written, because
			// that step serializes the bean and writes into this path.
			String toDirPath = createTemporaryDir();
			domBean.setLayoutTemporaryDirAbsolutePath(toDirPath);

			createDefaultLayoutFileForTemporaryDir(domBean);

			getFileNameListForTemporaryDir(domBean);

		} catch (DocSvcException e) {

			// Only DocSvcException triggers cleanup; any other exception propagates and leaves the
			// new temporary directory in place.
			deleteTemporaryDir(domBean.getLayoutTemporaryDirAbsolutePath());

			throw e;
		}
	}

	/**
	 * レイアウトテンポラリディレクトリのレイアウトファイルを削除する。
	 * <br>文書マスタ表示画面のドロップダウンリストから指定したレイアウトファイル削除
	 * <br>default.txtの削除は行わない。
	 * @param fileName 削除するレイアウトファイル名
	 * @param domBean 文書マスタDOM情報
	 * @throws DocSvcException
	 */
	final void deleteFileForTemporaryDir(String fileName, SvcDetailDocumentMasterDomV4.Bean domBean) throws DocSvcException {

		if (!domBean.isLayoutLoadAndSave()) {
			throw new IllegalStateException("domBean.isLayoutLoadAndSave is false.");
		}

		// default.txt is regenerated from the templates and must stay in the list, so deleting it
		// is refused with VAL850-E.
		if ("default.txt".equals(fileName)) {

			DocSvcException e = new DocSvcException("VAL850-E");
			throw e;
		}

		File dir = new File(domBean.getLayoutTemporaryDirAbsolutePath());
		File file = new File(dir, fileName);

		// The containment check runs before delete, so a name like "../x.txt" that resolves
		// outside the temporary directory fails with DOM200-E, the same as a failed delete.
		if (!isFileInDir(dir, file) || !file.delete()) {

			DocSvcException e = new DocSvcException("DOM200-E");
			LOGGER.error(e.getMessageStr(getDocContext())
					+ " can't delete layout file path = " + file.getAbsolutePath(), e);

			throw e;
		}

		// The list is rebuilt from the directory after a successful delete rather than by removing
		// one entry.
		getFileNameListForTemporaryDir(domBean);
	}

	/**
	 * ファイルアップロード最大サイズチェック
	 * <br>[説明]
	 * <br>1. アップロード最大サイズを超えているか判定する。
	 *
	 * @param info アップロードファイル情報
	 * @throws Exception
	 */
	private void checkUploadLimitSize(SvcFileUploadV4.UploadFileInfo info) throws Exception {

		// The limit comes from a property in megabytes; a value of 0 or less skips the check
		// entirely.
		long limit = UtilMeasure.getMega2Byte(DocumalProperties.getInstance().getInteger("/file/upload/limit"));

		// The rejection message carries three parameters: the limit, the client file name and the
		// actual size.
		if (0 < limit && limit < info.getFileSize()) {

			Object[] param = { UtilString.getCommaString('.', String.valueOf(limit))
					, info.getClientFileName()
					, UtilString.getCommaString('.', String.valueOf(info.getFileSize()))
					};

			throw new DocValidateExceptionV4("FUP000-E", param);
		}
	}

	/**
	 * アップロードファイルをアップロード用のテンポラリファイルを作成してからレイアウトファイルテンポの方にコピーする。
	 *
	 * @param uploadFileInfo アップロードファイル情報Bean
	 * @param domBean 文書マスタDOM情報
	 * @return コピー及びアップロード用のテンポラリディレクトリ削除の結果(成功:true )
	 * @throws Exception
	 */
	final boolean uploadForTemporaryDir(SvcFileUploadV4.UploadFileInfo uploadFileInfo, SvcDetailDocumentMasterDomV4.Bean domBean) throws Exception {

		// Below, the upload service is given a regex of names it must refuse: default.txt and the
		// quoted DOM data file name. Pattern.quote is needed because "$" and "." in that name are
		// regex metacharacters, and unquoted "$$" would act as end anchors.
		if (!domBean.isLayoutLoadAndSave()) {
			throw new IllegalStateException("domBean.isLayoutLoadAndSave is false.");
		}

		// デフォルトファイル名は上書き禁止とする
		String invalidFileNameRegex = "default.txt|" + Pattern.quote(DOCUMENT_MASTER_DATA_TEMPORARY_FILE_NAME);
		// アップロード用のテンポラリファイルを作成し、ファイルを退避する
		String fromDirPath = getSvcFileUploadV4().upload(uploadFileInfo, invalidFileNameRegex);

		// アップロード用のテンポラリからレイアウトファイルテンポラリへファイルコピー
		String toDirPath = domBean.getLayoutTemporaryDirAbsolutePath();
		boolean ok = false;

		//アップロード最大サイズを超えているか判定
		File file = new File(fromDirPath, uploadFileInfo.getFileName());

		// The size is measured from the file as saved to disk, and the client name is set to the
		// saved name, so the limit check and its message refer to what was actually stored.
		uploadFileInfo.setFileSize(file.length());
		uploadFileInfo.setClientFileName(uploadFileInfo.getFileName());

		checkUploadLimitSize(uploadFileInfo);

		try {

			// The whole upload temporary directory is copied into the layout temporary directory.
			// A file of the same name already there is covered by whatever copyDir does with
			// existing files.
			ok = UtlFileV4.copyDir(fromDirPath, toDirPath);

		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		if (!ok) {

			DocMessage dm = new DocMessage("VAL840-E");
			getDocContext().addMessage(dm);
			LOGGER.error(dm.getMessage(getDocContext().getResource().getProperty("/msg"))
					+ " can't copy to upload temporary dir to layout temporary dir"
					+ " from = " + fromDirPath
					+ " to = " + toDirPath);
		}

		// The upload temporary directory is removed even when the copy failed. A failed removal
		// adds its message and turns the result false.
		try {
			getSvcFileUploadV4().deleteTemporaryDir(fromDirPath);
		} catch (DocSvcException e) {
			getDocContext().addMessage(e.getMessageObject());
			ok = false;
		}

		// The list is refreshed whether or not the copy worked, so the screen reflects what is
		// really in the directory.
		getFileNameListForTemporaryDir(domBean);

		return ok;
	}

	/**
	 * レイアウトテンポラリディレクトリとその配下のレイアウトファイルのダウンロードを行う。
	 *
	 * @param fileName レイアウトファイル名
	 * @param domBean 文書マスタDOM情報
	 * @return ダウンロードするレイアウトファイルのストリーム
	 * @throws DocSvcException
	 */
	final InputStream downloadForTemporaryDir(String fileName, SvcDetailDocumentMasterDomV4.Bean domBean) throws DocSvcException {

		if (!domBean.isLayoutLoadAndSave()) {
			throw new IllegalStateException("domBean.isLayoutLoadAndSave is false.");
		}

		return downloadInDir(new File(domBean.getLayoutTemporaryDirAbsolutePath()), fileName);
	}

	/**
	 * 指定したディレクトリ配下のレイアウトファイルのダウンロードを行う。
	 *
	 * @param dir ディレクトリ
	 * @param fileName レイアウトファイル名
	 * @return ダウンロードするレイアウトファイルのストリーム
	 * @throws DocSvcException
	 */
	private InputStream downloadInDir(File dir, String fileName) throws DocSvcException {

		File file = new File(dir, fileName);
		// A name that resolves outside the directory is rejected with the same DOM190-E used for a
		// missing file.
		if (!isFileInDir(dir, file)) {

			DocSvcException ex = new DocSvcException("DOM190-E");
			LOGGER.error(ex.getMessageStr(getDocContext())
					+ " can't download layout file path = " + file.getAbsolutePath());

			throw ex;
		}

		return download(file);
	}

	/**
	 * 文書マスタコードディレクトリとその配下のレイアウトファイルのダウンロードを行う。
	 *
	 * @param docMcod 文書マスタコード
	 * @param fileName レイアウトファイル名
	 * @return ダウンロードするレイアウトファイルのストリーム
	 * @throws DocSvcException
	 */
	final InputStream downloadForDocMcodDir(String docMcod, String fileName) throws DocSvcException {

		// Downloads from the permanent directory use the same containment check as downloads from
		// the temporary one.
		return downloadInDir(new File(getDirAbsolutePath(docMcod)), fileName);
	}

	/**
	 * レイアウトテンポラリディレクトリに、文書マスタコードディレクトリのファイル一式を読み込む。
	 *
	 * @param domBean 文書マスタDOM情報
	 * @throws Exception
	 */
	final void loadFromDocMcodDirToTemporaryDir(SvcDetailDocumentMasterDomV4.Bean domBean) throws Exception {

		if (!domBean.isLayoutLoadAndSave()) {
			return;
		}

		try {

			// The permanent directory is created if missing, so a code with no layouts yet still
			// gives a valid copy source.
			String fromDirPath = createDocMcodDir(domBean.getDomRowData().getString("DOC_MCOD"));

			// 文書マスタコードディレクトリからレイアウトテンポラリディレクトリへファイルコピー
			String toDirPath = createTemporaryDir();
			// The new path is recorded before the copy, so the catch below can delete it if a
			// later step throws.
			domBean.setLayoutTemporaryDirAbsolutePath(toDirPath);

			// An IOException from copyDir is logged and leaves ok false, so VAL830-E is added for
			// it.
			boolean ok = false;
			try {

				ok = UtlFileV4.copyDir(fromDirPath, toDirPath);

			} catch (IOException e) {
				LOGGER.error(e.getMessage(), e);
			}

			if (!ok) {

				DocMessage dm = new DocMessage("VAL830-E");
				getDocContext().addMessage(dm);
				LOGGER.error(dm.getMessage(getDocContext().getResource().getProperty("/msg"))
						+ " can't load to layout temporary dir"
						+ " from = " + fromDirPath
						+ " to = " + toDirPath);
			}

			// default.txt is rebuilt from the current detail list after the copy, overwriting any
			// copied version, and the bean is re-serialized into the new directory.
			createDefaultLayoutFileForTemporaryDir(domBean);

			getFileNameListForTemporaryDir(domBean);

		} catch (DocSvcException e) {

			deleteTemporaryDir(domBean.getLayoutTemporaryDirAbsolutePath());

			throw e;
		}
	}

	/**
	 * レイアウトテンポラリディレクトリのファイル一式を文書マスタコードディレクトリに格納する。
	 *
	 * @param domBean 文書マスタDOM情報
	 * @throws Exception
	 */
	final void storeFromTemporaryDirToDocMcodDir(SvcDetailDocumentMasterDomV4.Bean domBean) throws Exception {

		if (!domBean.isLayoutLoadAndSave()) {
			return;
		}

		// default.txtの作成
		createDefaultLayoutFileForTemporaryDir(domBean);
		// Order matters below. The DOM data file is removed so it is not copied into the permanent
		// directory. The permanent directory is wiped so files deleted during the session do not
		// survive. It is then recreated, and the files are copied.
		String fromDirPath = domBean.getLayoutTemporaryDirAbsolutePath();

		deleteDomDataForTemporaryDir(fromDirPath);

		UtlFileV4.deleteDir(getDirAbsolutePath(domBean.getDomRowData().getString("DOC_MCOD")));

		// レイアウトテンポラリディレクトリから文書マスタディレクトリへファイルコピー
		String toDirPath = createDocMcodDir(domBean.getDomRowData().getString("DOC_MCOD"));
		boolean ok = false;
		try {

			ok = UtlFileV4.copyDir(fromDirPath, toDirPath);

		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		if (!ok) {

			DocMessage dm = new DocMessage("VAL830-E");
			getDocContext().addMessage(dm);
			LOGGER.error(dm.getMessage(getDocContext().getResource().getProperty("/msg"))
					+ " can't store to layout dir"
					+ " from = " + fromDirPath
					+ " to = " + toDirPath);
		}

		// The bean is written back into the temporary directory after the copy, so the session can
		// still be reloaded from it.
		storeDomDataForTemporaryDir(domBean);

		//レイアウトファイルをＤＢに登録する。
		if (ok) {
			// T_DLM is rewritten only when the copy succeeded, so the table is not replaced by an
			// incomplete file set.
			regDBLayoutFile(domBean.getDomRowData().getString("DOC_MCOD"),toDirPath);
		}
	}

	/**
	 * 文書マスタコードディレクトリのファイル一式を文書マスタコードディレクトリにコピーする。
	 *
	 * @param fromDocMcod コピー元 文書マスタコード
	 * @param toDocMcod コピー先 文書マスタコード
	 * @throws DocSvcException
	 */
	final void copyFromDocMcodDirToDocMcodDir(String fromDocMcod, String toDocMcod) throws DocSvcException {

		// Creating the source directory first ensures copyDir has a directory to read even for a
		// code with no files on disk.
		String fromDirPath = createDocMcodDir(fromDocMcod);

		// 登録先の文書マスタコードのディレクトリを削除
		UtlFileV4.deleteDir(getDirAbsolutePath(toDocMcod));

		// 文書マスタコードのディレクトリにファイルコピー
		String toDirPath = createDocMcodDir(toDocMcod);
		// Before copying, the source directory is refreshed from T_DLM, skipping files newer than
		// their rows. The copied files are then registered under the target code. Any exception,
		// not only IOException, is logged and reported as VAL830-E instead of being thrown.
		boolean ok = true;
		try {
			// マスタ複写ＤＢ登録
			copyToLayout(fromDocMcod);
			ok = UtlFileV4.copyDir(fromDirPath, toDirPath);
			regDBLayoutFile(toDocMcod,toDirPath);
		} catch (IOException e) {
			ok = false;
			LOGGER.error(e.getMessage(), e);
		} catch (Exception e) {
			ok = false;
			LOGGER.error(e.getMessage(), e);
		}

		if (!ok) {

			DocMessage dm = new DocMessage("VAL830-E");
			getDocContext().addMessage(dm);
			LOGGER.error(dm.getMessage(getDocContext().getResource().getProperty("/msg"))
					+ " can't copy to layout dir"
					+ " from = " + fromDirPath
					+ " to = " + toDirPath);
		}
	}

	/**
	 * ＤＢに登録してあるレイアウトファイルを削除して指定されたディレクトリのファイルを登録する
	 *
	 * @param docMcod DB登録する文書マスタコード
	 * @param filePath レイアウトファイル場所
	 * @throws Exception
	 */
	public final void regDBLayoutFile(String docMcod,String filePath) throws Exception{
		// 指定された文書マスタコードでレイアウト添付ファイルデータを削除
		deleteLayoutFile(docMcod);
		// 指定されたfilePathから登録するレイアウトファイル情報を取得する。
		Vector<DocFile> layoutFileInfo =layoutInfo(filePath);
		//default.txt以外のレイアウト番号を指定するため2から始める
		int dlmNumb = 2;
		// レイアウトファイル情報を1つずつ取り出して登録する。
		for(int i = 0; i < layoutFileInfo.size(); i++){
			// 指定されたＤＢ登録するレイアウトのファイル情報
			DocFile layoutFile = layoutFileInfo.elementAt(i);
			// 指定されたＤＢ登録するレイアウト格納場所とファイル名
			File layoutWFile = new File(filePath, layoutFile.getFileName()) ;

			// default.txtの場合 レイアウト番号が1
			if(layoutFile.getFileName().equals("default.txt")){
				// default.txt always gets layout number 1; other files are numbered from 2 in the
				// order the directory listing returns them. For example, a listing of a.txt,
				// default.txt, b.txt gives a.txt=2, default.txt=1, b.txt=3.
				insertDlm(docMcod,layoutFile,layoutWFile.getAbsolutePath(),"1");
			}else{
				// その以外の場合 レイアウト番号が2から始まる
				insertDlm(docMcod,layoutFile,layoutWFile.getAbsolutePath(),String.valueOf(dlmNumb));
				dlmNumb++;
			}
		}//ＤＢ登録終了
	}

	/**
	 * 指定された文書マスタコードでT_DLMに登録しているレコードを削除する。
	 *
	 * @param docMcod 削除する文書マスタコード
	 * @throws Exception
	 */
	private void deleteLayoutFile(String docMcod) throws Exception{

		// The condition is only on DOC_MCOD, so every T_DLM row for the code is removed, whatever
		// its layout number or language.
		DocWhere where = new DocWhere(context);
		//削除情報の条件を指定
		DocValueInterface valDocMcod = context.createValue("DOC_MCOD",docMcod);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valDocMcod));

		delete("T_DLM",where);
	}

	/**
	 * レイアウトファイル達を情報をDocFileで返す
	 * <br>[説明]
	 * <br>1.指定されたディレクトリ内のファイル達をDocFile型にしてVectorに格納して返す。
	 * @param filePath レイアウトファイル場所
	 * @return レイアウトファイル情報のVector
	 * @throws Exception
	 */
	public final Vector<DocFile> layoutInfo(String filePath) throws Exception {
		Vector<DocFile> layoutFiles = null;

		layoutFiles = new Vector<DocFile>();
		File dir = new File(filePath);

		//filePathに存在するファイルをループで回してDocFileに入れていく
		String[] layoutName = dir.list();
		DocFile docFile;
		File layoutFile;
		String fileLengthText;
		long fileSize;
		String layoutFileName;
		// Every entry returned by the directory listing becomes a DocFile, including
		// subdirectories if any exist.
		for(int i=0; i<layoutName.length; i++){
			docFile = new DocFile();
			docFile.setFileName(layoutName[i]);

			layoutFileName = dir.getAbsolutePath();
			layoutFileName = layoutFileName + File.separator;
			layoutFileName = layoutFileName + layoutName[i] ;

			layoutFile = new File(layoutFileName);

			fileSize = layoutFile.length();
			// The size is kept both as a formatted megabyte string, which insertDlm stores in
			// FIL_SIZE, and as a raw byte count.
			fileLengthText = SvcDetailListDocumentDatV4.getFileSizeMega(fileSize);
			docFile.setFileLength(fileLengthText);
			docFile.setFileSize(fileSize);

			docFile.setFileLastMofified(layoutFile.lastModified());

			layoutFiles.addElement(docFile);
		}

		return layoutFiles;
	}

	/**
	 * レイアウトファイルＤＢ登録
	 * <br>[説明]
	 * <br>1.指定された引数でT_DLMにＤＢ登録を行う。
	 *
	 * @param docMcod 文書マスタコード
	 * @param layoutFile レイアウトファイル情報
	 * @param filePath ＤＢ登録するレイアウトファイル格納場所
	 * @param dlmNumb レイアウト番号
	 * @throws Exception
	 */
	public final void insertDlm(String docMcod,DocFile layoutFile,String filePath,String dlmNumb) throws Exception{

		DocDbTable table = new DocDbTable(context, "T_DLM");
		table.addRowData();

		table.setString("DOC_MCOD", docMcod);
		table.setString("DLM_NUMB",dlmNumb);
		// The language is fixed at "00", matching the "00" that getDLM always filters on, so rows
		// written here are the ones read back.
		table.setString("COM_LANG", "00");
		table.setString("LAY_FNAM", layoutFile.getFileName());
		// The hash is the MD5 of the file on disk at the given path, computed before its bytes are
		// inserted into FIL_BINN.
		table.setString("FIL_HASH", UtlCipher.getFileMD5(new File(filePath)));
		table.setString("FIL_SIZE", layoutFile.getFileLength());

		//バイナリカラムでＤＢ登録
		insertBinary(table.getRowInfomation(), "FIL_BINN", "T_DLM", filePath);

	}


	/**
	 * レイアウトファイルの文書マスタコードディレクトリへのコピー（全件）
	 * <br>[説明]
	 * <br>1.文書マスタコードを指定し、全件レイアウトファイルをコピーする。
	 *
	 * @param docMcod コピー元文書マスタコード
	 * @return コピーが成功の場合return=true
	 * @throws Exception
	 */
	public final boolean copyToLayout(String docMcod) throws Exception {
		// With a null file name and no update flag, every layout row of the code is considered,
		// but files on disk newer than their rows are kept.
		return copyToLayout(docMcod, null, false);
	}


	/**
	 * レイアウトファイルの文書マスタコードディレクトリへのコピー（条件指定）
	 * <br>[説明]
	 * <br>1.文書マスタコード、レイアウトファイル名を指定し、コピーする。
	 * <br>2.更新時はコピー前に既存のコピー先フォルダを削除し全件コピーする。
	 * <br>3.更新時以外はＤＢのデータより新しいファイルがあればコピーしない。
	 *
	 * @param docMcod コピー元文書マスタコード
	 * @param layFnam コピー元レイアウトファイル名
	 * @param isForUpdate 更新時の場合true
	 * @return コピーが成功の場合return=true
	 * @throws Exception
	 */
	public final boolean copyToLayout(String docMcod, String layFnam, boolean isForUpdate) throws Exception {

		String filepath = null;

		// A null code is treated as nothing to copy and reported as success.
		if (docMcod == null) {
			return true;
		}

		//更新時は既存のフォルダを全部削除
		if (isForUpdate) {
			// In update mode the directory is wiped and all rows are written fresh, so the
			// newer-file check below is skipped.
			UtlFileV4.deleteDir(getDirAbsolutePath(docMcod));
		}
		String toDirPath = createDocMcodDir(docMcod);
		DocDbTable dlmTable = null;
		if (isForUpdate) {
			dlmTable = getDLM(docMcod);
		} else {
			dlmTable = getDLM(docMcod, -1, layFnam);
		}

		dlmTable.rowFirst();
		while (!dlmTable.isEndOfRow()) {
			String oneLayFnam = dlmTable.getString("LAY_FNAM");
			filepath = toDirPath + File.separator + oneLayFnam;

			boolean isDownload = true;
			if (!isForUpdate) {
				File layoutFile = new File(filepath);
				if (layoutFile.exists() && layoutFile.isFile()) {
					// A file is kept only if its last-modified time is strictly after the row's
					// REC_UYMD. If the file and the row have the same time, before returns false
					// and the file is rewritten from the database.
					Calendar fileDate = Calendar.getInstance();
					fileDate.setTime(new Date(layoutFile.lastModified()));

					Date recUymd = ((DocValueDateTime) dlmTable.getDocValue("REC_UYMD")).getValue();
					if (recUymd.before(fileDate.getTime())) {
						isDownload = false;
					}
				}
			}

			if (isDownload) {
				// Each selected row is written to a file named by its LAY_FNAM, replacing any
				// existing file.
				downloadLayoutFile(filepath, dlmTable.getRowInfomation());
			}
			dlmTable.rowNext();
		}
		// The result is always true; failures surface only as exceptions.
		return true;
	}


	/**
	 * レイアウトファイルのダウンロード
	 * （T_DLMから読込んだデータをファイルに書き込む）
	 *
	 * @param filePath ダウンロード先のファイルパス
	 * @param dlmData レイアウト表データ
	 * @throws Exception
	 */
	public final void downloadLayoutFile(String filePath, DocDbRowData dlmData) throws Exception {

		//出力用ストリームを開く
		BufferedOutputStream fos = null;

		// Opening the file is tried up to six times: the first try plus five retries with 100 ms
		// sleeps in between. The sixth FileNotFoundException is rethrown.
		long retryInterval = 100L;
		int retryMaxTimes = 5;
		int retryTime = 0;

		while (fos == null && retryTime <= retryMaxTimes) {
			try {
				fos = new BufferedOutputStream(new FileOutputStream(filePath));
			} catch (FileNotFoundException e) {

				if (fos != null) {
					fos.close();
					fos = null;
				}

				if (++retryTime > retryMaxTimes) {
					throw e;
				}

				Thread.sleep(retryInterval);
			}
		}

		try{
			//ダウンロード
			String tableName = "T_DLM";
			String docMcod = dlmData.getString("DOC_MCOD");
			// DLM_NUMB is read as an integer value, so the row must come from a T_DLM select that
			// typed the column that way.
			int dlmNumb = ((DocValueInteger) dlmData.getDocValue("DLM_NUMB")).getValue();
			String comLang = dlmData.getString("COM_LANG");
			// The three key columns identify exactly one row, so the binary written to the stream
			// is that layout's content; the finally block closes the stream even when the select
			// fails.
			downloadBinaryFile(fos, tableName, docMcod, dlmNumb, comLang);

		}finally{
			//出力用ストリームを閉じる
			fos.close();
		}
	}

	/**
	 * BinaryColumn(バイナリカラム)のダウンロード処理
	 *
	 * @param out ダウンロード先のストリーム
	 * @param tableName テーブル名
	 * @param docMcod 文書マスタコード
	 * @param dlmNumb レイアウト番号
	 * @param comLang 文書言語
	 * @throws Exception
	 */
	private void downloadBinaryFile(final OutputStream out, String tableName, String docMcod, int dlmNumb, String comLang) throws Exception {

		//SQL文の条件部分作成
		DocWhere where = new DocWhere(context);
		where.and(
				new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_MCOD", docMcod)));
		where.and(
				new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DLM_NUMB", dlmNumb)));
		where.and(
				new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_LANG", comLang)));

		// The callback copies the binary column into the caller's stream without closing it;
		// downloadLayoutFile owns and closes it.
		selectBinary(tableName, where, null, null, false,
				 	new DocISelectBinaryCallback() {
						public void onSelectData(InputStream inputStream, int bufSize) throws Exception {

							// The buffer size is supplied by the select call, not fixed here.
							byte[] buf = new byte[bufSize];
							int len;
							while((len = inputStream.read(buf)) != -1){
								out.write(buf, 0, len);
							}
						}
		}, false);
	}

	/**
	 * レイアウトファイル情報をT_DLMから取得する
	 *
	 * @param docMcod 文書コード
	 * @return T_DLMのテーブル
	 * @throws Exception
	 */
	public final DocDbTable getDLM(String docMcod) throws Exception{
		// -1 and null drop the number and file name conditions, leaving code and language "00"
		// only.
		return getDLM(docMcod, -1, null);
	}

	/**
	 * レイアウトファイル情報をT_DLMから取得する
	 *
	 * @param docMcod 文書コード
	 * @param dlmNumb レイアウト番号(0未満は条件に含めない)
	 * @param layFnam レイアウトファイル名(nullは条件に含めない)
	 * @return T_DLMのテーブル
	 * @throws Exception
	 */
	public final DocDbTable getDLM(String docMcod, int dlmNumb, String layFnam) throws Exception{

		//ＳＱＬの条件部を作成する
		DocWhere docWhere = getWhere(docMcod, dlmNumb, "00", layFnam);

		//ＳＱＬの並び順を作成する
		DocOrder docOrder = getOrder();

		//指定されたデータベースからレイアウトに関する情報を取得
		DocDbTable tableDAT = new DocDbTable(context, "T_DLM");

		//取得の実行
		select(tableDAT, tableDAT.getTableName(), docWhere,null,docOrder);

		return tableDAT;
	}

	/**
	 * SELECT SQL文用の条件を追加する
	 *
	 * @param docMcod 文書コード
	 * @param dlmNumb レイアウト番号
	 * @param comLang 文書言語
	 * @param layFnam レイアウトファイル名
	 * @return ＳＱＬ条件部クラスDocWhere
	 */
	private DocWhere getWhere(String docMcod, int dlmNumb, String comLang, String layFnam)throws Exception{


		//select文に条件追加
		DocWhere docWhere = new DocWhere(dbResFactory);

		//ＤＢからレイアウトを取得する際の条件指定
		//文書マスタコードの情報
		DocValueInterface valDocMcod = context.createValue("DOC_MCOD",docMcod);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,valDocMcod));

		//レイアウト番号が設定されている場合はレイアウト番号指定
		if(dlmNumb >= 0){
			// Negative numbers act as "any number"; 0 or more adds an equality condition.
			DocValueInteger valDlmNumb = context.createValue("DLM_NUMB",dlmNumb);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,valDlmNumb));
		}

		//レイアウトファイル名が設定されている場合はファイル名指定
		if(layFnam != null){
			// A null name adds no condition, so all file names match.
			DocValueInterface valLayFnam = context.createValue("LAY_FNAM",layFnam);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,valLayFnam));
		}
		//文書言語設定
		DocValueInterface valComLang = context.createValue("COM_LANG",comLang);
		// The language condition is always added, so rows in other languages are never returned.
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,valComLang));

		return docWhere;
	}

	/**
	 * レイアウト番号で昇順並び替え（デフォルトレイアウトを先頭にするため）
	 *
	 * @return ＳＱＬを並び替える条件クラスDocOrder
	 * @throws Exception
	 */
	private DocOrder getOrder() throws Exception {

		//レイアウト番号で昇順
		DocOrder docOrder = new DocOrder(dbResFactory);
		// Ascending number order puts default.txt (number 1) first in every result.
		docOrder.add("DLM_NUMB");

		return docOrder;
	}
	/**
	 * レイアウトテンポラリディレクトリの同期
	 * <br>[説明]
	 * <br>1.デフォルトレイアウトを再作成する。
	 * <br>2.レイアウトファイル一覧を更新する。
	 * @param domBean 文書マスタDOM情報
	 * @throws DocSvcException
	 */
	final void syncForTemporaryDir(SvcDetailDocumentMasterDomV4.Bean domBean) throws DocSvcException {

		if (!domBean.isLayoutLoadAndSave()) {
			return;
		}

		//デフォルトレイアウト修正
		createDefaultLayoutFileForTemporaryDir(domBean);

		getFileNameListForTemporaryDir(domBean);

	}

	/**
	 * 指定した文書マスタコードディレクトリのデフォルトレイアウトを再作成する。
	 *
	 * @param domBean 文書マスタDOM情報
	 * @throws DocSvcException
	 */
	final void syncForDocMcodDir(SvcDetailDocumentMasterDomV4.Bean domBean) throws DocSvcException {

		// This skips the isLayoutLoadAndSave check and writes straight into the permanent
		// directory, creating it if needed.
		createDefaultLayoutFileForDocMcodDir(domBean);
	}


	/**
	 * レイアウトテンポラリディレクトリを削除する。
	 *
	 * @param domBean 文書マスタDOM情報
	 */
	final void deleteForTemporaryDir(SvcDetailDocumentMasterDomV4.Bean domBean) {

		if (!domBean.isLayoutLoadAndSave()) {
			return;
		}

		deleteTemporaryDir(domBean.getLayoutTemporaryDirAbsolutePath());
	}


	/**
	 * 指定した文書マスタコードディレクトリを削除する。
	 *
	 * @param docMcod 文書マスタコード
	 */
	final void deleteForDocMcodDir(String docMcod) {

		String dirAbsolutePath = getDirAbsolutePath(docMcod);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("docMcod = " + docMcod + " dirAbsolutePath = " + dirAbsolutePath);
		}

		// A failed delete is only logged as a warning; the message is not added to the context, so
		// the caller sees no error.
		if (!UtlFileV4.deleteDir(dirAbsolutePath)) {

			DocMessage dm = new DocMessage("VAL950-E");
			LOGGER.warn(dm.getMessage(getDocContext().getResource().getProperty("/msg"))
					+ " can't delete layout dir" + " = " + dirAbsolutePath);
		}
	}

	/**
	 * コミット保存処理でレイアウトを保存するリスナを登録する。
	 *
	 * @param domBean 文書マスタDOM情報
	 * @throws Exception
	 */
	final void setCommitedStoreProcess(SvcDetailDocumentMasterDomV4.Bean domBean) throws Exception {

		if (!domBean.isLayoutLoadAndSave()) {
			return;
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("temporaryDirAbsolutePath = " + domBean.getLayoutTemporaryDirAbsolutePath() + "DOC_MCOD = " + domBean.getDomRowData().getString("DOC_MCOD"));
		}

		// The listener is stored as a data source tag keyed by its class name, and it runs
		// storeFromTemporaryDirToDocMcodDir after the database commit.
		getDocContext().getDataSource().putTag(StoreDocDataSourceListener.class.getName(), new StoreDocDataSourceListener(domBean));
	}

	/**
	 * コミット保存リスナ
	 *
	 */
	private class StoreDocDataSourceListener implements DocDataSourceListener {
		/**
		 * The bean is captured at registration time, so the temporary path and code it holds then
		 * are the ones used at commit.
		 */
		private SvcDetailDocumentMasterDomV4.Bean domBean;

		/**
		 * コンストラクタ
		 *
		 * @param argDomBean 文書マスタDOM情報
		 */
		public StoreDocDataSourceListener(SvcDetailDocumentMasterDomV4.Bean argDomBean) {
			this.domBean = argDomBean;
		}

		/**
		 * Runs after the commit has already happened, so failures cannot undo the database
		 * changes; they are turned into context messages.
		 */
		@Override
		public void commited(DocDataSource src) {

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("temporaryDirAbsolutePath = " + domBean.getLayoutTemporaryDirAbsolutePath() + "DOC_MCOD = " + domBean.getDomRowData().getString("DOC_MCOD"));
			}

			try {
				storeFromTemporaryDirToDocMcodDir(domBean);

			} catch (DocSvcException e) {
				SvcDocumentLayoutV4.this.getDocContext().addMessage(e.getMessageObject());
			} catch (Exception e) {

				// Any other exception is reported as the generic VAL840-E.
				SvcDocumentLayoutV4.this.getDocContext().addMessage(new DocMessage("VAL840-E"));
			}
		}

		@Override
		public void beforeCommit(DocDataSource src) throws Exception {
		}

		/**
		 * Nothing happens on rollback, so the temporary directory and its files remain as they
		 * were.
		 */
		@Override
		public void rollbacked(DocDataSource src) {
		}
	}

	/**
	 * コミット削除処理でレイアウトを削除するリスナを登録する。
	 *
	 * @param docMcod 文書マスタコード
	 * @throws Exception
	 */
	final void setCommitedDeleteProcess(String docMcod) throws Exception {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("docMcod = " + docMcod);
		}

		getDocContext().getDataSource().putTag(DeleteDocDataSourceListener.class.getName(), new DeleteDocDataSourceListener(docMcod));
	}

	/**
	 * レイアウト削除リスナ
	 *
	 */
	private class DeleteDocDataSourceListener implements DocDataSourceListener {
		/**
		 * The code is captured when the listener is registered and used unchanged at commit.
		 */
		private String docMcod;

		/**
		 * コンストラクタ
		 *
		 * @param argDocMcod 文書マスタコード
		 */
		public DeleteDocDataSourceListener(String argDocMcod) {
			this.docMcod = argDocMcod;
		}

		@Override
		public void commited(DocDataSource src) {

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("docMcod = " + docMcod);
			}

			// The directory is removed only after a successful commit; a failed delete is just
			// logged as a warning.
			deleteForDocMcodDir(this.docMcod);
		}

		@Override
		public void beforeCommit(DocDataSource src) throws Exception {
		}

		@Override
		public void rollbacked(DocDataSource src) {
		}
	}

	/**
	 * コミット時にレイアウトのコピーを行うリスナを登録する。
	 *
	 * @param fromDocMcod コピー元の文書マスタコード
	 * @param toDocMcod コピー先の文書マスタコード
	 * @throws Exception
	 */
	final void setCommitedCopyProcess(String fromDocMcod, String toDocMcod) throws Exception {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("fromDocMcod = " + fromDocMcod + " toDocMcod = " + toDocMcod);
		}

		// Like the other two listeners, this one is stored under its own class name as the tag
		// key.
		getDocContext().getDataSource().putTag(CopyDocDataSourceListener.class.getName(), new CopyDocDataSourceListener(fromDocMcod, toDocMcod));
	}

	/**
	 * 文書マスタコピーリスナ
	 *
	 */
	private class CopyDocDataSourceListener implements DocDataSourceListener {
		private String fromDocMcod;
		private String toDocMcod;

		public CopyDocDataSourceListener(String argFromDocMcod, String argToDocMcod) {
			this.fromDocMcod = argFromDocMcod;
			this.toDocMcod = argToDocMcod;
		}

		@Override
		public void commited(DocDataSource src) {

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("fromDocMcod = " + fromDocMcod + " toDocMcod = " + toDocMcod);
			}

			try {
				// Only DocSvcException from creating the directories reaches this handler; copy
				// and registration errors are handled inside copyFromDocMcodDirToDocMcodDir as
				// VAL830-E.
				copyFromDocMcodDirToDocMcodDir(fromDocMcod, toDocMcod);

			} catch (DocSvcException e) {
				SvcDocumentLayoutV4.this.getDocContext().addMessage(e.getMessageObject());
			}
		}

		@Override
		public void beforeCommit(DocDataSource src) throws Exception {
		}

		@Override
		public void rollbacked(DocDataSource src) {
		}
	}
}
