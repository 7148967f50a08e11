/*
 * Builds one static HTML page for a document edition and writes it as <docCode>.html into that
 * edition's folder under the given path. out stores the layout code, layout-copy folder, log
 * writer and new/old table switch in fields, then createTxt fills a language-specific template
 * with four values: the escaped document name, the layout rendered against field definitions and
 * row values (evaluate, getLayout, getTdim), links to the edition's attachment files
 * (createAttachFile) and an approval-history table (createHistory). Only out sets those fields, so
 * the helpers rely on it running first. The boolean result and the log writer report success or
 * failure.
 */
package com.belnonex.pd.svc.damsave;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocUtilityV4;
import com.belnonex.pd.svc.dom.SvcDocumentLayoutV4;
import com.belnonex.pd.utl.UtlHtml;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.view.basic.component.image.CmpDocumentAttachImage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcCreateHtml   extends SvcCom {

	private static final Logger LOGGER =  LoggerFactory.getLogger(SvcCreateHtml.class);

	/**
	 * Layout code set by out; keys the layout folder, the copy under file04domPath and the T_DOM
	 * and T_DIM queries.
	 */
	private String docMcod = "";


	/**
	 * Suffix added to a field's DIM_DBIT key to hold its DIM_RFLG value; "1" makes createComponent
	 * render an accented label with an asterisk.
	 */
	private static final String INDISPENSABLE = "_RFLG";

	/**
	 * Suffix added to a field's DIM_DBIT key to hold its DIM_IMEA code, which convertItemMeanItem
	 * uses to transform the shown value.
	 */
	private static final String INPUT_MEAN = "_IMEA";

	/**
	 * Relative folder under which getLayout copies the layout files for docMcod the first time
	 * that copy folder is missing.
	 */
	private String file04domPath = null;

	/**
	 * Attachment files in the edition folder are picked by this prefix; swapping it for prefixPDF
	 * and adding ".pdf" gives the name of the matching PDF.
	 */
	private String prefixORIGINAL = "ORIGINAL_";

	private String prefixPDF = "PDF_";

	/**
	 * CRLF line break used inside the attachment and history markup.
	 */
	private final String sep = "\r\n";

	/**
	 * Resource bundle for the context locale, loaded once in the constructor; supplies the state
	 * labels and the subflow link text.
	 */
	private UtlProperty stateRes = null;

	/**
	 * Set by out; createTxt and createHistory write their result lines here, so it must be set
	 * before either runs.
	 */
	private UtlLogWriter log = null;

	/**
	 * Chooses the tables createDetails reads: true uses T_PCR, T_DOC and T_PAP, false uses T_OPCR,
	 * T_ODOC and T_OPAP.
	 */
	private boolean isNew;

	public SvcCreateHtml(final DocContext argContext) throws Exception
	{
		super(argContext);
		this.stateRes = context.getResource(context.getLocale());
	}

	public final boolean out(final DocDbRowData dbRowData, final String agsdocMcod, final String path,
			final String argfile04domPath, final UtlLogWriter arglog, final boolean argIsNew)
	{
		this.docMcod = agsdocMcod;
		this.file04domPath = argfile04domPath;
		this.log = arglog;
		this.isNew = argIsNew;


		// COM_EDIN is zero-padded to five digits for the folder name, so "7" becomes "00007"; a
		// non-numeric or null value throws here, before createTxt and outside its catch.
		return this.createTxt(dbRowData.getString("COM_NAMM") , dbRowData, path
				, dbRowData.getString("DOC_CODE")
				, String.format("%05d", Integer.parseInt(dbRowData.getString("COM_EDIN"))));
	}

	private boolean createTxt(final String name , final DocDbRowData dbRowData, final String argPath
			, final String argdocCode, final String argcomEdin) {

		UtlHtmlTable txtMain = null;

		// Language "en" gives res/damsave_en.txt; the damsave_ja.txt default is used only when the
		// account has no language.
		String txtPath = "res/damsave_ja.txt";
		if(context.getAccount().getLanguage() != null){
			txtPath = "res/damsave_" + context.getAccount().getLanguage() + ".txt";
		}
		String txt = "";

		File file = null;

		try {
			txtMain = context.loadTemplate(txtPath,context.getAccount().getLanguage());

			Hashtable<String, String> params = new Hashtable<String, String>();

			params.put("docname",escapeHtml(name));

			params.put("txt", this.evaluate(dbRowData));


			// Edition folder path/docCode/00007 with the sample edition; attachments are listed
			// from it and the HTML file is written into it.
			File directory = new File(context.getApplication().getAbsolutePath(
					argPath + File.separator
						+ argdocCode + File.separator + argcomEdin));

			// If the folder does not exist, listFiles returns null inside createAttachFile and the
			// exception lands in the catch below, so the method returns false.
			params.put("attach", this.createAttachFile(argdocCode, directory));

			// createHistory rethrows any failure as DocumalException, which the catch below turns
			// into a false result with no file written.
			params.put("history", this.createHistory(argdocCode,argcomEdin,name));

			txt = context.getTemplateString(txtMain, params);

			// Un-comment the head/body tags that the template keeps commented out
			txt = txt.replaceAll("<!--<head>", "<head>");
			txt = txt.replaceAll("</head>-->", "</head>");
			txt = txt.replaceAll("<!--<body>-->", "<body>");
			txt = txt.replaceAll("<!--</body>-->", "</body>");


			// The page sits beside its attachments, so the relative "./name" links built by
			// createAttachOriginal resolve in the same folder.
			file = new File(
		               context.getApplication().getAbsolutePath(argPath + File.separator + argdocCode + File.separator
		            		   + argcomEdin	+ File.separator + argdocCode + ".html"));

			// The writers are closed before the stream, and the finally block still closes the
			// stream when a write throws.
			FileOutputStream fos = new FileOutputStream(file);
			try {
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
			BufferedWriter bw = new BufferedWriter(osw);
			bw.write(txt);
			bw.close();
			osw.close();
			} finally {
			fos.close();
			}

			this.log.write("[SUCCESS] HTML\u30d5\u30a1\u30a4\u30eb\u306e\u4f5c\u6210\u306b\u6210\u529f\u3057\u307e\u3057\u305f."
					+ argdocCode + "-" + argcomEdin + "-"+ name);


			return true;
		} catch (final Exception e) {
			// file is still null when the failure happened before the output path was built, so
			// the detailed error goes to LOGGER only once a path is known; the log writer line is
			// written in every case.
			if(file!=null){
			LOGGER.error("HTML\u30d5\u30a1\u30a4\u30eb\u306e\u4f5c\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f."
					+ file.getPath(), e);
			}
			this.log.write("[ERROR] HTML\u30d5\u30a1\u30a4\u30eb\u306e\u4f5c\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f."
					+ argdocCode + "-" + argcomEdin + "-"+ name);
			return false;
		}
	}

	/**
	 * Renders the layout by rebuilding each tag through createComponent while text outside tags is
	 * copied as it is. When getTdim finds no field definitions, the layout is returned unrendered
	 * through a second getLayout call, which repeats the copy and the file read.
	 */
	private String evaluate(final DocDbRowData dbRowData)
	{
		final StringBuffer sb = new StringBuffer();
		final StringTokenizer st = new StringTokenizer(this.getLayout(), "<>", true);
		String t0 = null;
		String t1 = null;

		Hashtable<String, String> htable = this.getTdim();

		if (htable == null) {
			return this.getLayout();
		}

		// Each tag body between '<' and '>' is passed through createComponent
		while (st.hasMoreTokens()) {
			// The tokenizer returns "<" and ">" as tokens of their own, so every other token is
			// either a tag body or text between tags, held in t1 until the next delimiter decides
			// which.
			t0 = st.nextToken();
			// Text seen before a "<" lies between tags and is flushed unchanged.
			if (t0.equals("<")) {
				if (t1 != null) {
					sb.append(t1);
					t1 = null;
				}
				sb.append(t0);
				continue;
			}
			// Trace "x<TD>": "x" is flushed at "<", then "TD" reaches createComponent, which
			// returns it unchanged, and ">" plus a newline follows.
			if (t0.equals(">")) {
				sb.append(this.createComponent(t1, dbRowData, htable));

				t1 = null;
				sb.append(t0 + "\n");
				continue;
			}
			// Remember this token until the next delimiter shows whether it was a tag body or
			// plain text.
			t1 = t0;
		}

		return sb.toString();
	}

	/**
	 * Returns the replacement for a tag body without its angle brackets; evaluate adds them back.
	 * A body holding #NAME becomes a label with the field's display name, one holding #INPUT
	 * becomes a span with the row's value, and anything else comes back unchanged; when both
	 * markers are present, #NAME wins.
	 */
	private String createComponent(final String argTag
			, final DocDbRowData dbRowData,final Hashtable<String,String> hash) {

		String tag = "";


			// The upper-cased copy is searched for the markers and for ITEM=, so item names reach
			// the map and the row in capitals, and the kept tag prefix is emitted in capitals too.
			tag = argTag.toUpperCase();

		StringBuffer out = new StringBuffer();

		String getItem = "";

		if(tag.contains("#NAME")){

			// escapeHtml returns null for a field missing from the map, hence the check that
			// follows.
			getItem =  escapeHtml(hash.get( parseItem(tag)));
			if(getItem == null){
				getItem = "";
			}

			// Comment form: with evaluate's brackets, "<!-- #NAME ITEM="A">" becomes
			// "<label>name</label>".
			if (tag.contains("!--")) {


			    	out.append("label>");
			    	out.append(getItem);
			    	out.append("</label");

			    } else {
			    	// Required field: the original tag prefix is replaced by a fixed accented
			    	// cell, so its attributes are dropped.
			    	if(hash.get( parseItem(tag) + INDISPENSABLE) != null && hash.get( parseItem(tag) + INDISPENSABLE).equals("1")){
			    		out.append("td class=\"label_accent\">");
				    	out.append("<label>");
				    	out.append(getItem);
				    	out.append("</label>");
				    	out.append("<span>*</span>");
			    	}else {

			    		// Keeps everything before the marker, so "<TD CLASS="X" #NAME ITEM="A">"
			    		// becomes "<TD CLASS="X" ><label>name</label></td>" after evaluate adds
			    		// ">".
			    		out.append(tag.substring(0, tag.lastIndexOf("#NAME")));
				    	out.append(">");
				    	out.append("<label>");
				    	out.append(getItem);
				    	out.append("</label>");
			    	}


			    	out.append("</td");
			    }


		}else if(tag.contains("#INPUT")){



			    // Comment form gives "<span>value</span>" and, unlike the form below, does not run
			    // UtlHtml.crToBr on the value.
			    if (tag.contains("!--")) {

			    	out.append("span>");
			    	getItem = dbRowData.getString(parseItem(tag));
			    	if(getItem != null){
			    		out.append(escapeHtml(this.convertItemMeanItem(hash.get( parseItem(tag)+ INPUT_MEAN), dbRowData.getString(parseItem(tag)))));
			    	} else {
		    			out.append("");
		    		}
			    	out.append("</span");

			    } else {

			    	out.append(tag.substring(0, tag.lastIndexOf("#INPUT")));
				    out.append(">");
				    out.append("<span>");
				    getItem = dbRowData.getString(parseItem(tag));
			    	if(getItem != null){
				    	// The value is converted by its input code first, then escaped, then
				    	// passed through UtlHtml.crToBr.
				    	out.append(UtlHtml.crToBr(escapeHtml(convertItemMeanItem(hash.get( parseItem(tag)+ INPUT_MEAN), dbRowData.getString(parseItem(tag))))));
				    } else {
		    			out.append("");
		    		}
			    	out.append("</span>");
			    	out.append("</td");
			    }


		}else {
			// The original-case body is returned, so tags without markers keep their spelling.
			out.append(argTag);
		}
		return out.toString();
	}

	/**
	 * Code "02" replaces the value with ten asterisks, "11" and "12" pass it through
	 * SvcDetailDocumentDocUtilityV4.supplessZero, and a null or other code leaves it as it is.
	 */
	private String convertItemMeanItem(final String dimImea, final String itemValue){

		String convertItemValue = itemValue;

		if(dimImea == null){
			return convertItemValue;
		}

		if( dimImea.equals("02")){
			convertItemValue = "**********";
		}else if( dimImea.equals("11")){
			convertItemValue = SvcDetailDocumentDocUtilityV4.supplessZero(convertItemValue);
		}else if( dimImea.equals("12")){
			convertItemValue = SvcDetailDocumentDocUtilityV4.supplessZero(convertItemValue);
		}

		return convertItemValue;
	}

	/**
	 * Returns the token after the first "ITEM=" token, or null when there is none or it comes
	 * last.
	 */
	private String parseItem(final String tag) {

		String item = null;
		// Splitting on whitespace and double quotes turns TD #NAME ITEM="AMOUNT" into TD, #NAME,
		// ITEM= and AMOUNT, so the attribute must be written as ITEM="..." with nothing around the
		// equals sign; ITEM= "X" yields an empty name.
		String[] tags = tag.split("\\s|\"") ;

		boolean key = false;

		for (int i = 0; i < tags.length; i++) {

			if (!key && tags[i].equals("ITEM=")) {
				key = true;
			}

			if(key && (i+1) < tags.length){
				item = tags[i+1];
				break;
			}

			}

		return item;
	}

	/**
	 * Returns the layout file's text with its lines joined without separators, or "" when
	 * copyToLayout reports false or any step fails.
	 */
	public final String getLayout() {
		String out = "";
		try {

			SvcDocumentLayoutV4 svcLayout = new SvcDocumentLayoutV4 (context);

			// The file list below is taken from the layout folder whatever this returns; it is
			// used only when the result is true.
			boolean ans = svcLayout.copyToLayout(this.docMcod);

			File layout = new File(svcLayout.createDocMcodDir(this.docMcod));

			File[] fileList = layout.listFiles();

			if(ans){

				File file04dom = new File(this.context.getApplication().getAbsolutePath( this.file04domPath
						+ File.separator + this.docMcod));

				 // Files are copied only when the copy folder has to be created; a folder that
				 // already exists is not refreshed.
				 if (!file04dom.exists()) {
					 file04dom.mkdirs();


						for (int i = 0; i < fileList.length; i++) {

							File check = new File(this.context.getApplication().getAbsolutePath(
										file04dom.getPath() + File.separator + fileList[i].getName() ));

							if(!check.exists()){
								copyTransfer(fileList[i].getPath(),check.getPath());
							}

						}
					}

				// With a single file that file is the layout; otherwise T_DOM's LAY_FNAM names it.
				// Without a T_DOM row, layout still points at the folder, the read below fails and
				// "" is returned.
				if(fileList.length==1){
					layout = fileList[0];
				}else{
					String doc[] = { "LAY_FNAM" };

					DocDbTable table = new DocDbTable(context,doc);


					DocWhere docWhere = new DocWhere(context);
					docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
							context.createValue("DOC_MCOD", this.docMcod)));

					select(table, "T_DOM", docWhere, null, null);

					if (table.getRowCount() > 0) {

						String fileName = table.getString("LAY_FNAM");

						layout = new File(this.context.getApplication().getAbsolutePath(
								svcLayout.createDocMcodDir(this.docMcod) + File.separator + fileName ));

					}
				}

				FileInputStream fis = new FileInputStream(layout.getPath());
				try {

				InputStreamReader ir = new InputStreamReader(fis, "UTF-8");

				BufferedReader b = new BufferedReader(ir);

				String s;

				// readLine drops line breaks, so the layout comes back as one line; evaluate adds
				// a newline after each ">".
				while ( (s= b.readLine()) != null ) {
					out += s;
				}

				b.close();
				ir.close();
				} finally {
				fis.close();
				}

				return out;

			}


		} catch (final Exception e) {

			LOGGER.error("[ERROR] \u30cf\u30c3\u30b7\u30e5\u30c6\u30fc\u30d6\u30eb\u306e\u751f\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f.", e);

		}

		return out;
	}

	/**
	 * Maps each field's DIM_DBIT to its display name DIM_NAMM and, under the two suffixed keys, to
	 * its DIM_RFLG and DIM_IMEA values, for the fields of docMcod.
	 */
	private Hashtable<String, String> getTdim() {

		Hashtable<String, String> map = new Hashtable<String,String>();


		try {
			String doc[] = { "DOC_MCOD","DIM_NUMB", "DIM_NAMM", "DIM_DBIT"
					, "DIM_RFLG","DIM_IMEA"};

			DocDbTable table = new DocDbTable(context ,doc);

			DocWhere docWhere = new DocWhere(context);
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
					context.createValue("DOC_MCOD", this.docMcod)));

			DocOrder docOrder = new DocOrder(context);
			docOrder.add("DIM_NUMB");

			select(table, "T_DIM", docWhere, null, docOrder);


			// No definitions gives null, not an empty map, which makes evaluate return the layout
			// unrendered.
			if (table.getRowCount() == 0) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("[SUCCESS] \u66f8\u985e\u30de\u30b9\u30bf\u9805\u76ee\u306e\u30c7\u30fc\u30bf\u304c\u5b58\u5728\u3057\u307e\u305b\u3093.");
				}
				return null;
			}

			while (!table.isEndOfRow()) {

				// A later row with the same DIM_DBIT overwrites an earlier one, so under the
				// DIM_NUMB order the highest number wins. Hashtable refuses null values, so a null
				// DIM_RFLG or DIM_IMEA is left out; a null DIM_DBIT or DIM_NAMM makes the catch below
				// return null, and evaluate then returns the raw layout.
				map.put(table.getString("DIM_DBIT"), table.getString("DIM_NAMM"));
				if (table.getString("DIM_RFLG") != null) {
					map.put(table.getString("DIM_DBIT") + INDISPENSABLE, table.getString("DIM_RFLG"));
				}
				if (table.getString("DIM_IMEA") != null) {
					map.put(table.getString("DIM_DBIT") + INPUT_MEAN, table.getString("DIM_IMEA"));
				}

				table.rowNext();
			}

			return map;

		} catch (final Exception e) {
			LOGGER.error("[ERROR] \u30cf\u30c3\u30b7\u30e5\u30c6\u30fc\u30d6\u30eb\u306e\u751f\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f.", e);
			return null;
		}
	}


	/**
	 * The source channel is opened first, so a failure opening the destination closes it before
	 * rethrowing; the finally block closes both after the copy.
	 */
	private void copyTransfer(final String srcPath,final String destPath) throws IOException {
		final FileChannel srcChannel = new FileInputStream(srcPath).getChannel();
		final FileChannel destChannel;
		try {
			destChannel = new FileOutputStream(destPath).getChannel();
		} catch (final IOException e) {
			srcChannel.close();
			throw e;
		}

		try
		{
			srcChannel.transferTo(0, srcChannel.size(),destChannel);
		}

		finally
		{
			srcChannel.close();
			destChannel.close();
		}
	}


	/**
	 * Returns an opening span and CRLF followed by one entry per attachment, in the order
	 * File.listFiles returns, which Java does not specify.
	 */
	private String createAttachFile(final String argDocCode,final File argDirectory){

		String outAttachHtml = "<span>" + sep ;
		File pdfFile = null;


		File[] originalList = argDirectory.listFiles(this.getHtmlFileFilter(argDocCode,prefixORIGINAL,""));

		for(int i = 0; i < originalList.length ; i++ ){

			// "ORIGINAL_00001_report.xlsx" maps to "PDF_00001_report.xlsx.pdf"; replaceAll swaps
			// every occurrence of the prefix in the name.
			pdfFile =  new File(
			        context.getApplication().getAbsolutePath( argDirectory + File.separator
							+ originalList[i].getName().replaceAll(prefixORIGINAL, prefixPDF) + ".pdf"));


			// A file named exactly ORIGINAL_00000, after trimming, is listed but gets no entry.
			if(!originalList[i].getName().trim().equals(prefixORIGINAL + "00000")){
			outAttachHtml += this.createAttachOriginal(originalList[i], pdfFile);
			}
		}

		return outAttachHtml;
	}



	/**
	 * Accepts names that start with the given prefix and are not the page itself, docCode.html.
	 */
	private FilenameFilter getHtmlFileFilter(final String docCode, final String start, final String end)
	{
		return new FilenameFilter()
		{
			public boolean accept(final File file, final String name)
			{
				boolean ret;
    			ret = !(name.equals(docCode + ".html"));
				ret = ret && name.startsWith(start);
				return ret;
			}
		};
	}

	/**
	 * Writes an icon link for the original, a second icon link when the PDF copy exists, and then
	 * a text link whose title and text are the display name from getFileName.
	 */
	private String createAttachOriginal(final File argFile , final File argpdfFile){

		StringBuffer outAttachOriginal = new StringBuffer();

		String fileName = escapeHtml(this.getFileName(argFile.getName(), prefixORIGINAL));

		outAttachOriginal.append(this.createExtension(argFile, prefixORIGINAL));

		if (argpdfFile.exists()) {
			outAttachOriginal.append(this.createExtension(argpdfFile, prefixPDF));
		}

		outAttachOriginal.append("<span class=\"file longname\">\r\n");

		outAttachOriginal.append("<a ");

		// The name is escaped because it sits inside a double-quoted attribute.
		outAttachOriginal.append("href=\"" + "./" + escapeHtml(argFile.getName()) + "\" ");

		outAttachOriginal.append("class=\"filelink\" target=\"_blank\" ");

		outAttachOriginal.append("title=\"" + fileName + "\">" + "\r\n");

		outAttachOriginal.append(fileName);

		outAttachOriginal.append("</a></span>\r\n");

		outAttachOriginal.append("\r\n<br class=\"c-both\" />\r\n" );

		return outAttachOriginal.toString();
	}

	/**
	 * Builds a 16x16 icon link to the file; the icon comes from
	 * CmpDocumentAttachImage.getIconFileName for the file's suffix.
	 */
	private String createExtension(final File argFile , String filekind){

		StringBuffer out = new StringBuffer();

        String fileName = escapeHtml(this.getFileName(argFile.getName(), filekind));


        // The suffix keeps its dot, ".pdf" for "a.pdf", and is "default" for a name without one.
        String iconFileName = CmpDocumentAttachImage.getIconFileName(this.getSuffix(argFile.getName()));

        out.append("<span class=\"fileext\">\r\n");

        out.append("<a ");

        out.append("href=\"" + "./" + escapeHtml(argFile.getName()) + "\" ");

        out.append("target=\"_blank\" ");

        out.append("title=\"" + fileName + "\">" + "\r\n");

        out.append("<img width=\"16\" height=\"16\" class=\"mr5\" ");
        // Four levels up from the page's folder, under style.
        out.append("src=\"../../../../style/" + iconFileName + "\">");

        out.append("</a></span>\r\n");



        return out.toString();
	}

	private String getSuffix(String fileName) {

		int point = fileName.lastIndexOf(".");
		if (point != -1)
			return fileName.substring(point);
		return "default";
	}

	/**
	 * Strips the kind prefix and everything up to the next underscore:
	 * "ORIGINAL_00001_report.xlsx" with prefix "ORIGINAL_" gives "report.xlsx"; with no underscore
	 * after the prefix, the full name is returned.
	 */
	private String getFileName(String fileName, String filekind) {

		int start = 0;
		start = fileName.indexOf(filekind);

		String newfileName = fileName.substring(start + filekind.length());


		start = newfileName.indexOf("_");

		if (start != -1) {
			return newfileName.substring(start + 1);

		}
		return fileName;
	}

	/**
	 * "report.pdf" gives "PDF"; a name without a dot gives "---".
	 */
	private String getUpperSuffix(String fileName) {

		int point = fileName.lastIndexOf(".");
		if (point != -1){

			String extension = fileName.substring(point + 1);

			return extension.toUpperCase();
		}
		return "---";
	}

	/**
	 * Reads FLW_CODE from T_BID by document code and edition, falling back to T_OBID; if both are
	 * empty it throws DocSvcException DOC180-E with docCode-edition; otherwise the first row wins.
	 */
	private String getFlwCode(final String docCode, final String comEdin) throws Exception
	{
		DocWhere docWhere = new DocWhere(context);
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
				context.createValue("DOC_CODE", docCode)));
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
				context.createValue("COM_EDIN", comEdin)));

		String [] flow = { "FLW_CODE" };
		DocDbTable table = new DocDbTable(context, flow);

		select(table, "T_BID", docWhere, null, null);
		if(table.getRowCount() <= 0) {
			select(table, "T_OBID", docWhere, null, null);
		}
		if(table.getRowCount() <= 0) {
			throw new DocSvcException("DOC180-E",
					new Object[] { docCode + "-" + comEdin });
		}

		table.rowFirst();
		return table.getString("FLW_CODE");
	}

	/**
	 * Rows of the flow come sorted by ACB_ORDR then ACT_NUMB, from V_ACBACT_N or, when that is
	 * empty, V_ACBACT_O; createHistory depends on this order to group rows.
	 */
	private DocDbTable getTable(final String flwCode) throws Exception
	{
		DocWhere ffWhere = new DocWhere(context);
		ffWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
				context.createValue("FLW_CODE", flwCode)));
		DocOrder ffOrder = new DocOrder(context);
		ffOrder.add("ACB_ORDR");
		ffOrder.add("ACT_NUMB");
		DocDbTable table = new DocDbTable(context, "V_ACBACT");
		select(table, "V_ACBACT_N", ffWhere, null, ffOrder);
		if(table.getRowCount() <= 0) {
			select(table, "V_ACBACT_O", ffWhere, null, ffOrder);
		}
		return table;
	}

	/**
	 * Builds table rows grouping the flow's rows by ACB_ORDR: the first row of a group opens a
	 * cell spanning the group and holding its ACB_NAMM, and each row adds details, ACT_RYMD,
	 * ACT_PYMD and state cells. work1 holds the group's opening cell, whose rowspan is known only
	 * when the group ends, and work2 holds the rows' cells.
	 */
	private String createHistory(final String docCode, final String comEdin, final String docNamm) throws Exception {

		StringBuffer out = new StringBuffer();

		StringBuffer work1 = new StringBuffer();
		StringBuffer work2 = new StringBuffer();

		String acbNamm = null;

		boolean flag = false;

		int nowAcbOrdr = 1;

		int backAcbOrdr = 1;

		int count = 0;

		try {

		String flwCode = this.getFlwCode(docCode, comEdin);
		DocDbTable table = this.getTable(flwCode);

		if (table.getRowCount() > 0) {

			table.rowFirst();

			while (!table.isEndOfRow()) {

				nowAcbOrdr = Integer.parseInt(table.getString("ACB_ORDR"));


				// Rows with ACB_FLAG or ABB_FLAG "1", or with ACB_OFLG "1" and ACB_SFLG "0", are
				// skipped and do not count toward the rowspan.
				if(table.getString("ACB_FLAG").equals("1")
						|| table.getString("ABB_FLAG").equals("1")
						|| ((table.getString("ACB_OFLG").equals("1") && table.getString("ACB_SFLG").equals("0")))	){

					table.rowNext();
					continue;
				}

				// A new order group starts: flush the previous group and process this row again
				if (nowAcbOrdr > backAcbOrdr && flag) {

					// Orders 1, 1, 2: at the third row count is 2, so rowspan="2" is written, the
					// group is flushed, and the third row then starts a new group, closed with
					// rowspan="1" after the loop.
					work1.append("rowspan=\"" + count + "\">");
					work1.append( acbNamm + "</td>"
							+ sep);

					out.append(work1);
					out.append(work2);

					work1 = new StringBuffer();
					work2 = new StringBuffer();
					count = 0;
					flag = false;
					// rowNext is not called, so the same row is handled again as the first of the
					// new group.
					continue;
				}


				// The group's first row gets its <tr> in work1, so work1 followed by work2 forms a
				// complete first row.
				if(!flag){


				work1.append("<tr class=\"column_odd\">\r\n");

				work1.append("<td class=\"item\" ");

				acbNamm = escapeHtml(table.getString("ACB_NAMM"));

					flag = true;
				} else {
			    	work2.append("<tr class=\"column_odd\">\r\n");
				}


				work2.append("<td class=\"item\">");

				 work2.append(this.createDetails(table, flwCode, docCode) + "</td>"
						+ sep);

				work2.append("<td class=\"item\">");
				work2.append(escapeHtml(table.getString("ACT_RYMD")) + "</td>"
						+ sep);


				// Without ACT_PYMD the date and state cells stay empty and createState is not
				// called.
				if(table.getString("ACT_PYMD") != null){
					work2.append("<td class=\"item\">");
					work2.append(escapeHtml(table.getString("ACT_PYMD")) + "</td>"
							+ sep);
					work2.append("<td class=\"item\">");
					work2.append(this.createState(table) + "</td>"
							+ sep);
					work2.append("</tr>\r\n");
				}else{
					work2.append("<td class=\"item\">");
					work2.append("</td>\r\n");
					work2.append("<td class=\"item\">");
					work2.append("</td>\r\n");
					work2.append("</tr>\r\n");
				}

				backAcbOrdr = nowAcbOrdr;

				count++;

				table.rowNext();


			}

			// Closes the last open group; if every row was skipped, both buffers are empty and
			// nothing is added.
			if (flag) {
			work1.append("rowspan=\"" + count + "\">");
			work1.append( acbNamm + "</td>"
					+ sep);
			}

			out.append(work1);
			out.append(work2);

		}

		} catch(Exception e) {
			LOGGER.error("[ERROR] \u627f\u8a8d\u5c65\u6b74\u90e8\u5206\u306eHTML\u4f5c\u6210\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f.", e);
			this.log.write("[ERROR] \u627f\u8a8d\u5c65\u6b74\u90e8\u5206\u306eHTML\u4f5c\u6210\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f.");
			// Any failure, including a null flag or a non-numeric ACB_ORDR, is logged, written to
			// the log writer and rethrown with docCode-edition as the message.
			throw new DocumalException(docCode + "-" + comEdin);
		}
		return out.toString();
	}



	/**
	 * Builds the details cell for one flow row by its ACB_CLAS: "10" adds the linked document's
	 * name, "20" may add a subflow link, and "10", "20" and "30" then add ACT_PUNM, ACT_SENM and
	 * ACT_ORNM, each followed by a non-breaking space when present; "90" adds ACB_DISM, and any
	 * other class adds nothing.
	 */
	private String createDetails(DocDbTable table,String flwCode,String nowDocCode) throws Exception {

		// Matches the current row by FLW_CODE, ACB_NUMB and ACT_NUMB in the T_PCR/T_PAP tables
		// chosen by isNew.
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
				context.createValue("FLW_CODE", table.getString("FLW_CODE"))));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
				context.createValue("ACB_NUMB", table.getString("ACB_NUMB"))));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
				context.createValue("ACT_NUMB", table.getString("ACT_NUMB"))));


		StringBuffer out = new StringBuffer();

		String clas = table.getString("ACB_CLAS");

		if(clas.equals("10")) {

			String docNamm = null;
			DocDbTable pcrTable;

			if(this.isNew){
				pcrTable = new DocDbTable(context,"T_PCR");
			}else{
				pcrTable = new DocDbTable(context,"T_OPCR");
			}
			select(pcrTable, pcrTable.getTableName(), where, null, null);

			pcrTable.rowFirst();

			// The document name is looked up only when exactly one T_PCR row matches, and kept
			// only when exactly one document row is found.
			if (pcrTable.getRowCount() == 1) {

				String doc [] = { "COM_NAMM" };
				DocDbTable docTable = new DocDbTable(context,doc);

				DocWhere docWhere = new DocWhere(context);
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
						context.createValue("DOC_CODE", pcrTable.getString("DOC_CODE"))));
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
						context.createValue("COM_EDIN", pcrTable.getString("COM_EDIN"))));

				if(this.isNew){
					select(docTable, "T_DOC", docWhere, null, null);
					}else{
					select(docTable, "T_ODOC", docWhere, null, null);
					}

				docTable.rowFirst();

				if( docTable.getRowCount() == 1 ){
				docNamm = docTable.getStringN2s("COM_NAMM");
				}

		}

			// The row count is tested first, so DOC_CODE is not read from an empty result; the
			// current document itself is shown as plain text rather than a link.
			if(pcrTable.getRowCount() == 0 || nowDocCode.equals(pcrTable.getString("DOC_CODE"))){

				out.append(escapeHtml(UtlString.n2s(docNamm)) + "&nbsp;");

			} else {
					// The link goes up from path/DOC/00001/ to path/ and down into the other
					// document's page, its edition padded to five digits.
					out.append("<a HREF=\"");
					out.append("../../" + pcrTable.getString("DOC_CODE"));
					out.append("/" + String.format("%05d",Integer.parseInt(pcrTable.getString("COM_EDIN"))));
					out.append("/" + pcrTable.getString("DOC_CODE") + ".html" + "\">");

					out.append(escapeHtml(UtlString.n2s(docNamm)) + "&nbsp;");

					out.append("</a>");
			}

			if(table.getString("ACT_PUNM") != null){
				out.append(escapeHtml(table.getString("ACT_PUNM")) + "&nbsp;");
			}

			if(table.getString("ACT_SENM") != null){
				out.append(escapeHtml(table.getString("ACT_SENM")) + "&nbsp;");
			}

			if(table.getString("ACT_ORNM") != null){
				out.append(escapeHtml(table.getString("ACT_ORNM")) + "&nbsp;");
			}

		} else if(clas.equals("20")) {

			// Only PRA_CLAS "3" adds a subflow link. The T_PAP row's SUF_CODE is used as the
			// FLW_CODE to find the subflow document in T_BID, and the first by DOC_CODE is linked.
			// Failures here are logged and swallowed, so the name fields below are still added.
			if(table.getString("PRA_CLAS").equals("3")){
				StringBuffer subout = new StringBuffer();
				try {
				DocDbTable papTable;

				if(this.isNew){
					papTable = new DocDbTable(context,"T_PAP");
				}else{
					papTable = new DocDbTable(context,"T_OPAP");
				}

				select(papTable,papTable.getTableName() , where, null, null);

				DocWhere docWhere = new DocWhere(context);
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
						context.createValue("FLW_CODE", papTable.getString("SUF_CODE"))));

				DocDbTable bidtable = new DocDbTable(context,"T_BID");
				DocOrder order = new DocOrder(context);
				order.add("DOC_CODE");
				select(bidtable, "T_BID", docWhere, null, order);


				if (bidtable.getRowCount() > 0) {

					bidtable.rowFirst();


					subout.append("<a HREF=\"");
					subout.append("../../" + bidtable.getString("DOC_CODE"));
					subout.append("/" + String.format("%05d",Integer.parseInt(bidtable.getString("COM_EDIN"))));
					subout.append("/" + bidtable.getString("DOC_CODE") + ".html");
					subout.append("\" TARGET=\"_blank\" >");

					subout.append(this.stateRes.getValue("/str/tflof130/svc/dam/subflow").toString());


					subout.append("</a>");

					out.append(subout);
				}
				} catch(Exception e) {
					LOGGER.error("[ERROR] \u627f\u8a8d\u5c65\u6b74\u30b5\u30d6\u30d5\u30ed\u30fc\u306eHTML\u4f5c\u6210\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f.", e);
				}
			}

			if(table.getString("ACT_PUNM") != null){
				out.append(escapeHtml(table.getString("ACT_PUNM")) + "&nbsp;");
			}

			if(table.getString("ACT_SENM") != null){
				out.append(escapeHtml(table.getString("ACT_SENM")) + "&nbsp;");
			}

			if(table.getString("ACT_ORNM") != null){
				out.append(escapeHtml(table.getString("ACT_ORNM")) + "&nbsp;");
			}

		} else if(clas.equals("30")) {
			if(table.getString("ACT_PUNM") != null){
				out.append(escapeHtml(table.getString("ACT_PUNM")) + "&nbsp;");
			}

			if(table.getString("ACT_SENM") != null){
				out.append(escapeHtml(table.getString("ACT_SENM")) + "&nbsp;");
			}

			if(table.getString("ACT_ORNM") != null){
				out.append(escapeHtml(table.getString("ACT_ORNM")) + "&nbsp;");
			}
		} else if(clas.equals("90")) {

			if(table.getString("ACB_DISM") != null){
				out.append(escapeHtml(table.getString("ACB_DISM")));
			}
		} else {
			out.append("");
		}


		return out.toString();
	}

	/**
	 * Returns a localized label only for STA_CLAS "11", chosen by ACB_CLAS; class "30" uses the
	 * state1 label when ACB_PFLG is "1"; every other case is empty.
	 */
	private String createState(DocDbTable table) {

		StringBuffer out = new StringBuffer();

		String clas = table.getString("ACB_CLAS");

		if(table.getString("STA_CLAS").equals("11")) {
			if(clas.equals("10")) {
				out.append(this.stateRes.getValue("/str/tflof120/svc/dam/state").toString());
			} else if(clas.equals("20")) {
				out.append(this.stateRes.getValue("/str/tflof130/svc/dam/state").toString());
			} else if(clas.equals("30")) {

				if(table.getString("ACB_PFLG").equals("1")){
					out.append(this.stateRes.getValue("/str/tflof140/svc/dam/state1").toString());
				}else{
					out.append(this.stateRes.getValue("/str/tflof140/svc/dam/state").toString());
				}

			} else if(clas.equals("90")) {
				out.append(this.stateRes.getValue("/str/tflof150/svc/dam/state").toString());
			} else {
				out.append("");
			}
		} else {
			out.append("");
		}
		return out.toString();
	}
	/**
	 * Starts from the default cssname of /sys/mime and replaces it with the non-empty cssname of
	 * the child named by the lower-cased extension; ".PDF" looks up child "pdf".
	 */
	private String getCssClassName(String filExtn){
		String cssClasName = "";
		SltApplication sltApp = SltApplicationManager.getInstance().getSltApplication();
		UtlProperty res = sltApp.getResource().getProperty("/sys/mime");

		cssClasName = res.getAttribute("cssname");

		// Only values that start with a dot and have at least one character after it are looked
		// up; null, "" and "." keep the default.
		if(filExtn != null && filExtn.startsWith(".") && filExtn.length() != 1){

			String compareFileExt = filExtn.substring(1).toLowerCase();

			UtlProperty item = res.getChild(compareFileExt);
			if(item != null){
				String cssName = item.getAttribute("cssname");
				if(cssName != null && cssName.length() > 0){
					cssClasName = cssName;
				}
			}
		}
		return cssClasName;
	}

	/**
	 * Escapes &, <, >, " and ', so a<"b" becomes a&lt;&quot;b&quot; and values can sit inside
	 * double-quoted attributes. Null stays null.
	 */
	private static String escapeHtml(final String value) {
		if (value == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
