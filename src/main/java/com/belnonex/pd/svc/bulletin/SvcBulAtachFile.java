package com.belnonex.pd.svc.bulletin;

import com.belnonex.pd.doc.DocAbnormalException;
import com.belnonex.pd.doc.DocBulTreeIndex;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.slt.SltUploader;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlFile;
import com.belnonex.pd.utl.UtlHtml;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * It is an assistance class for controlling the attached file in bulletin
 * maintenance.<br>
 * <br>
 * <HR>
 * 
 * 
 */
public class SvcBulAtachFile
	extends SvcCom 
	implements DocDbTableConsts {

	/** Servlet that serves attached file downloads */
	@Deprecated
	private final String ATT_DOWN_SERVLET_NAME 	=	"servlet/com.belnonex.pd.ctl.tbulf020.BulDtlFileServlet";
	/** 1M size bytes */
	@Deprecated
	private static final double SIZE_MEGA_BYTE = 1024 * 1024;
	/** Tree-type index service class */
	@Deprecated
	private DocBulTreeIndex docBulTreeIndex;

	/**
	 * Package-private, so callers obtain instances through SvcBulAtachFileFactory.
	 */
	@Deprecated
	SvcBulAtachFile(DocContext context) throws Exception {
		super(context);

	}

	/**
	 * NOTE: Attached file is specified beforehand. File uploading: Uploading ->
	 * Moving upload file -> Setting of altered item -> Term
	 * 
	 * @param dbTable
	 *            DocDbTable interface.
	 * @param uploader
	 *            SltUploader interface. File information
	 * @throws java.lang.Exception
	 *             Error processing. Exception causing error
	 *             management number<br>
	 *             The following error management number is used in the method.
	 *             BUL060-E Uploading to server failed.
	 */
	@Deprecated
	public void uploadAtachFile(DocDbTable dbTable, SltUploader uploader)
		throws Exception {

		// Without a file, or if the file does not exist, dbTable and the file system are left
		// unchanged.
		File file = uploader.getFilePath("fleFile");

		try {

			if (file != null && file.exists()) {

				// The uploader path is resolved against the application root before the move.
				file = new File(context.getApplication().getAbsolutePath(file
				.getPath()));

				String uploadFileName = uploader.getFileName("fleFile");

				// The stored name is built from CAT_CODE, BUL_NUMB and the upload's extension.
				// Both must already be set in dbTable.
				String saveFileName = getAutoFileName(dbTable, uploadFileName);

				dbTable.setString("BUL_AFNM", uploadFileName);

				dbTable.setString("BUL_AFSZ", getFileSizeMega(file.length()));

				// Runs last, after BUL_AFNM and BUL_AFSZ have been set. If the move fails, those
				// columns have still been changed.
				moveUploadFile(dbTable, file, saveFileName);

			}
		} catch (Exception e) {
			// Any failure adds BUL060-E to the context and rethrows the same exception.
			context.addMessage(new DocMessage("BUL060-E"));
			throw e;
		}
	}

	/**
	 * Get the name of the downloaded file.
	 * 
	 * @param dbTable
	 *            DocDbTable interface.
	 * @throws java.lang.Exception
	 *             Error processing. Exception causing error
	 *             management number<br>
	 *             The following error management number is used in the method.<br>
	 * @return String type. The name of the downloaded file.
	 */
	@Deprecated
	public String getDownloadFileName( DocDbTable dbTable) throws Exception {
		return dbTable.getString("BUL_AFNM");
	}

	/**
	 * Get the downloaded file..
	 * 
	 * @param dbTable
	 *            DocDbTable interface.
	 * @throws java.lang.Exception
	 *             Error processing. Exception causing error
	 *             management number<br>
	 *             The following error management number is used in the method.<br>
	 * @return File The downloaded file.
	 */
	@Deprecated
	public File getDownloadFile( DocDbTable dbTable) throws Exception {
		// Rebuilds the stored name the same way uploadAtachFile did. The stored file is only found
		// if CAT_CODE, BUL_NUMB and the extension are unchanged since upload.
		String saveFileName = getAutoFileName(dbTable, dbTable.getString("BUL_AFNM"));
		return new File(this.getAtaFileDir( dbTable.getString("CAT_CODE")),
				saveFileName);
	}

	/**
	 * Get the URL of the file download.
	 * 
	 * @param dbTable
	 *            DocDbTable interface.
	 * @param isNeedFileName
	 *            boolean type.<br>
	 *            (true:In case that file name is necessary. false:In case that
	 *            file name is not necessary.)
	 * @throws java.lang.Exception
	 *             Error processing. A common exception is occurred. <br>
	 * @return String type. The URL of the file download.
	 */
	@Deprecated
	public String getDownloadUrl( DocDbTable dbTable, boolean isNeedFileName)
		throws Exception {

		// Query parameters identifying the bulletin
		Hashtable values = new Hashtable();
		values.put("hdnCatCode", dbTable.getString("CAT_CODE"));
		values.put("hdnBulNumb", dbTable.getString("BUL_NUMB"));

		String fileName;
		StringBuffer url = new StringBuffer();

		url.append(ATT_DOWN_SERVLET_NAME);

		// Append the encoded file name as a path segment when requested
		fileName = getDownloadFileName(dbTable);
		// The file name is appended as an extra path segment only when BUL_AFNM is set and the
		// caller asks for it. The bulletin itself is always identified by the query parameters.
		if (fileName != null) {
			if (isNeedFileName) {
				url.append("/");
				url.append(UtlHtml.urlEncodeFileNameUrl(fileName,
							isNeedFileName));
			}
		}

		return UtlHtml.toURL(url.toString(), values);
	}

	/**
	 * Move file in the case of a file attachment.
	 * 
	 * @param dbTable
	 *            DocDbTable interface.
	 * @param srcFile
	 *            File. The original file.
	 * @param saveFileName
	 *            File name which kept String type. In case of attached files,
	 *            the actually saved file name.
	 * @throws java.lang.Exception
	 *             A common exception is occurred.
	 */
	@Deprecated
	private void moveUploadFile(DocDbTable dbTable, File srcFile,
		String saveFileName) throws Exception {

		// The target is <parent dir>/<CAT_CODE>/<saveFileName>.
		File distFile = this.getAtaFileFile(dbTable.getString("CAT_CODE"),
			saveFileName);

		context.getSysLog().debugWrite(
			"\u30d5\u30a1\u30a4\u30eb\u30a2\u30c3\u30d7\u30ed\u30fc\u30c9\u5b9f\u884c " + srcFile.getAbsolutePath() + " >>> "
			+ distFile.getAbsolutePath());

		// A false result from moveFile is turned into an IOException naming both paths.
		if (!UtlFile.moveFile(srcFile.getAbsolutePath(), distFile
			.getAbsolutePath())) {
			throw new IOException("moveFile:" + srcFile.getAbsolutePath()
			+ " -> " + distFile.getAbsolutePath());
		}

	}

	/**
	 * Get the file of attached file.
	 * 
	 * @param catCode
	 *            String type. Category code.
	 * @param fileName
	 *            File name String type
	 * @throws java.lang.Exception
	 *             A common exception is occurred.
	 * @return File of attached file.
	 */
	@Deprecated
	public File getAtaFileFile(String catCode, String fileName)
		throws Exception {

		return new File(this.getAtaFileDir(catCode), fileName);
	}

	/**
	 * Delete file of attached file.
	 * 
	 * @param dbTable
	 *            DocDbTable interface.
	 * @param saveFileName
	 *            File name String type
	 * @throws java.lang.Exception
	 *             A common exception is occurred.
	 */
	@Deprecated
	public void deleteUploadFile(DocDbTable dbTable, String saveFileName)
		throws Exception {

		File deleteFile = this.getAtaFileFile(dbTable.getString("CAT_CODE"),
				saveFileName);

		// A missing file is only logged, never reported as an error.
		if (deleteFile != null && deleteFile.exists()) {

			context.getSysLog().debugWrite(
					"\u30d5\u30a1\u30a4\u30eb\u524a\u9664\u5b9f\u884c :" + deleteFile.getAbsolutePath());

			UtlFile.deleteFile(deleteFile.getAbsolutePath());

		} else {
			context.getSysLog().debugWrite("\u30d5\u30a1\u30a4\u30eb\u524a\u9664\u4e0d\u53ef");
		}

	}

	/**
	 * Get file name for attached file.
	 * 
	 * @param dbTable
	 *            DocDbTable interface.
	 * @param fileName
	 *            File name that set by user String type
	 * @return File name for attached file.
	 */
	@Deprecated
	public String getAutoFileName( DocDbTable dbTable, String fileName) {

		// For example, CAT_CODE "A1", BUL_NUMB "42" and "report.pdf" give "A1-00042.pdf". Numbers
		// of five or more digits are left as they are. A null BUL_NUMB or fileName throws
		// NullPointerException.
		String catCode = dbTable.getString("CAT_CODE");
		String bulNumb = dbTable.getString("BUL_NUMB");

		// Pad the bulletin number with leading zeros to five digits
		while (bulNumb.length() < 5) {
			bulNumb = "0" + bulNumb;
		}

		String ext = this.getFileNameExt(fileName);

		// A name without an extension gets no trailing dot.
		if (ext.length() > 0) {
			ext = "." + ext;
		}

		context.getSysLog().debugWrite(
			"\u81ea\u52d5\u30d5\u30a1\u30a4\u30eb\u540d\uff1a" + catCode + "-" + bulNumb + ext);

		return catCode + "-" + bulNumb + ext;
	}

	/**
	 * Get extended file name.
	 * 
	 * @param fileName
	 *            File name that set by user String type
	 * @return Extended file name
	 */
	@Deprecated
	private String getFileNameExt(String fileName) {
		String ext = "";
		// Extension is the text after the last "." of the last path segment
		int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		// A dot inside a directory name is ignored. For example, "dir.v2/readme" has no extension
		// and "a.tar.gz" gives "gz". A name ending in "." gives "".
		int index = fileName.lastIndexOf(".");
		if (index > sep) {
			ext = fileName.substring(index + 1, fileName.length());
		}

		return ext;
	}

	/**
	 * Change the file size into "MB", truncated to two decimal places.
	 * 
	 * @param fileSize
	 *            long type. The size of the file [byte] equivalent value
	 * @return The file size [MB] equivalent value String type
	 */
	@Deprecated
	private String getFileSizeMega(long fileSize) {

		// Scaled by 100 and then cut at the decimal point, so the result is truncated, not
		// rounded. For example, 1,500,000 bytes is 1.4305 MB, which becomes 143 and is reported as
		// "1.43".
		double size = (((double) fileSize / SIZE_MEGA_BYTE) * 100);
		String strSize = String.valueOf(size);

		int index = strSize.indexOf(".");
		if (index >= 0) {
			strSize = strSize.substring(0, index);
			size = Double.parseDouble(strSize);

			// Anything under 0.01 MB (below 10486 bytes), including an empty file, is reported as
			// "0.01" rather than "0.0".
			if (size == 0) {
				context.getSysLog().debugWrite("\u30d5\u30a1\u30a4\u30eb\u30b5\u30a4\u30ba\u53d6\u5f97\u7d50\u679c=0.01");
				return "0.01";
			}
			context.getSysLog().debugWrite(
				"\u30d5\u30a1\u30a4\u30eb\u30b5\u30a4\u30ba\u53d6\u5f97\u7d50\u679c=" + String.valueOf(size / 100));
			return String.valueOf(size / 100);
		}
		context.getSysLog().debugWrite(
			"\u30d5\u30a1\u30a4\u30eb\u30b5\u30a4\u30ba\u53d6\u5f97\u7d50\u679c=" + String.valueOf(size / 100));
		return String.valueOf(size / 100);

	}

	/**
	 * Get the parent file dir.
	 * 
	 * @throws java.lang.Exception
	 *             A common exception is occurred.
	 * @return Parent upload dir of attached files.
	 */
	@Deprecated
	private String getParentDir() throws Exception {
		StringBuffer strBuff;

		strBuff = new StringBuffer(128);

		// The configured "/file/bbs/dir" value is resolved against the application root.
		String parentDir = context.getProperty().getValue("/file/bbs/dir");
		strBuff.append(context.getApplication().getAbsolutePath(parentDir));

		return strBuff.toString();
	}

	/**
	 * Get upload dir of attached file.
	 * 
	 * @param catCode
	 *            String type. Category code
	 * @throws java.lang.Exception
	 *             A common exception is occurred.
	 * @return Upload dir of attached file of the target category.
	 */
	@Deprecated
	private File getAtaFileDir(String catCode) throws Exception {
		StringBuffer strBuff;
		strBuff = new StringBuffer(128);

		strBuff.append(this.getParentDir());
		// Each category code has its own subdirectory under the parent dir.
		strBuff.append(File.separator + catCode);
		return new File(strBuff.toString());
	}

	/**
	 * Check to display attached file as an image.
	 * 
	 * @param dbTable
	 *            DocDbTable interface.
	 * @throws java.lang.Exception
	 *             Error processing. Exception causing error
	 *             management number<br>
	 *             The following error management number is used in the method.<br>
	 * @return boolean type
	 *         <ul>
	 *         <li>true : In case that attached file is displayed as an image.
	 *         <li>false : In case that attached file is not displayed as an
	 *         image.
	 *         </ul>
	 */
	@Deprecated
	public boolean isImageDisp(DocDbTable dbTable) throws Exception {

		String catCode = UtlString.n2s(dbTable.getString("CAT_CODE"));
		String bulNumb = UtlString.n2s(dbTable.getString("BUL_NUMB"));
		String bulAfnm = UtlString.n2s(dbTable.getString("BUL_AFNM"));
		// A null value counts as empty through n2s. Without category, number and file name, there
		// is nothing to show.
		if (catCode.equals("") || bulNumb.equals("")
				|| bulAfnm.equals("")) {
			return false;
		}

		String saveFileName = getAutoFileName(dbTable, bulAfnm);

		// Compare the extension against the configured image extensions
		UtlProperty prop = context.getProperty().getProperty("/image/bbs");

		// Each "ext" child of "/image/bbs" lists one image extension. Both sides are lowercased,
		// so the match ignores case.
		Vector exts = prop.getChilds("ext");
		UtlProperty prp;

		String prpext;

		for (int i = 0; i < exts.size(); i++) {

			prp = (UtlProperty) exts.get(i);
			prpext = UtlString.n2s(prp.getValue()).toLowerCase();

			if (prpext.equals(getFileNameExt(saveFileName).toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the image width.
	 * 
	 * @throws java.lang.Exception
	 *             Error deducing after acquiring setting information from
	 *             setting file of image size. Error processing. Exception
	 *             causing error management number<br>
	 *             The following error management number is used in the
	 *             method.<br>
	 * @return Image width
	 */
	@Deprecated
	public int getImageWidth() throws Exception {

		UtlProperty prop = context.getProperty().getProperty("/image/size");

		try {
			// A missing node or attribute, or text that is not numeric, is rethrown as
			// DocAbnormalException.
			return Integer.parseInt(prop.getAttribute("width"));

		} catch (Exception e) {
			throw new DocAbnormalException("getImageWidth "
				+ e.getMessage());
		}

	}

	/**
	 * Get the image height.
	 * 
	 * @throws java.lang.Exception
	 *             Error deducing after acquiring setting information from
	 *             setting file of image size. Error processing. Exception
	 *             causing error management number<br>
	 *             The following error management number is used in the
	 *             method.<br>
	 * @return Image height
	 */
	@Deprecated
	public int getImageHeight() throws Exception {

		UtlProperty prop = context.getProperty().getProperty("/image/size");

		try {
			// Same failure handling as getImageWidth, reading the "height" attribute instead.
			return Integer.parseInt(prop.getAttribute("height"));

		} catch (Exception e) {
			throw new DocAbnormalException("getImageHeight "
				+ e.getMessage());
		}
	}

}
