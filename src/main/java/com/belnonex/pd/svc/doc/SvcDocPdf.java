/*
 * Records and queries per-attachment PDF conversion rows in the T_PAC table for a document code
 * and edition, and manages the ".pdf" companion files kept beside attachments. The constructor
 * reads the license flag and the /pdfconvop properties once. When a T_PAC row is inserted,
 * getPacStat, getPdfSecu and checkExtPdf combine those settings with request parameters or row
 * tags to choose the row's status. Many entry points return at once when the license flag is off,
 * and insertPdf needs setSvcDocDat to have been called first. getPdfSecu and getPdfOrg check the
 * license through isPdf() rather than the constructor's isPdfOrBtoB() flag.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocDocumentException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelect;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.slt.SltContext;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcCategory;
import com.belnonex.pd.svc.category.SvcCategoryFactory;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.utl.UtlFile;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * PDF業務ロジッククラス
 */
public class SvcDocPdf extends SvcCom implements DocDbTableConsts {

	/** 添付ファイル業務ロジック */
	private SvcDocDat svcDocDat = null;

	/** PDFライセンスあり */
	private boolean isPdf = false;

	/** デフォルトPDF作成 */
	private boolean isCreateDefault = true;

	/** デフォルトPDF作成を有効とするか */
	private boolean isCreateDefaultEnabled = true;

	/** ホワイトサーバーで「PDF作成：する」リクエスト */
	@Deprecated
	public static final String WSOP_REQUEST_PDF_ON  = "WSOP_REQUEST_PDF_ON";

	/** ホワイトサーバーで「PDF作成：しない」リクエスト */
	@Deprecated
	public static final String WSOP_REQUEST_PDF_OFF = "WSOP_REQUEST_PDF_OFF";

	/** FEで「PDF作成：しない」リクエスト */
	@Deprecated
	public static final String FEOP_REQUEST_PDF_OFF = "FEOP_REQUEST_PDF_OFF";


	// 条件付でPDF変換対象とする拡張子
	 private Vector vecPdfExt = new Vector();



	/**
	 * コンストラクタ
	 * @param context DocContext
	 * @throws Exception
	 */
	public SvcDocPdf(DocContext context) throws Exception {
		// The license flag and the three /pdfconvop settings are assigned only here, so they stay
		// fixed for the life of the instance.
		super(context);

		// PDFライセンスのチェック
		isPdf = context.getApplication().isPdfOrBtoB();
		// PDF作成属性オーバライドの有効
		isCreateDefaultEnabled = context.getProperty().getBoolean("/pdfconvop/createdefaultenabled",true);
		// 属性オーバライド無しの場合の属性値
		isCreateDefault = context.getProperty().getBoolean("/pdfconvop/createdefault",true);
		//条件付でPDF変換対象とする拡張子
		String pdfExt = context.getProperty().getValue("/pdfconvop/ext");

		// A null or empty /pdfconvop/ext leaves vecPdfExt empty, and then checkExtPdf turns every
		// "00" status into "03".
		if ( pdfExt != null && pdfExt.length() > 0 ) {
			StringTokenizer st = new StringTokenizer( pdfExt, "," );
			while (st.hasMoreTokens()) {
				// Entries are trimmed and upper-cased so checkExtPdf can compare
				// case-insensitively; for example " doc,Xls" yields "DOC" and "XLS".
				// StringTokenizer skips empty runs between commas, but a token made only of spaces
				// becomes an empty entry.
				vecPdfExt.addElement( new String( st.nextToken() ).trim().toUpperCase() );
			}
		}

	}


	/** 添付ファイル業務ロジックを設定 */
	public void setSvcDocDat(SvcDocDat svcDocDat) {
		// insertPdf and deleteUploadFile resolve their directories through this object, so it must
		// be set before either of them runs.
		this.svcDocDat = svcDocDat;
	}


	/**
	 * 原本まとめて削除（業務共通）
	 * @param docWhere DocWhere 出力条件 docWhereに社コード、電子帳票コードが設定されている必要があります
	 * @throws Exception
	 */
	@Deprecated
	public void deletePdf(DocWhere docWhere) throws Exception {

		// PDFライセンスのチェック
		if (!isPdf) return;

        // Removes every T_PAC row matching docWhere, so the caller's condition alone bounds what
        // is deleted.
        delete("T_PAC", docWhere);

	}


	/**
	 * 原本まとめて削除（ドキュメント単位）
	 * @param dbTable DocDbTable
	 * @throws Exception
	 */
	@Deprecated
	public void deletePdf(DocDbTable dbTable) throws Exception {

		// PDFライセンスのチェック
		if (!isPdf) return;

        // 原本まとめて削除
       	delete(dbTable, "T_PAC");

	}




	/**
	 * 原本情報登録
	 * @param dbTableDat DocDbTable 添付情報
	 * @param comData DocDbRowData 共通情報
	 */
	@Deprecated
	private void insertPdf(DocDbTable dbTableDat, DocDbRowData comData, boolean isCopy, boolean isRevision, boolean isReplace, DocDbTable dbTablePdfBefore, SltContext sltContext, String catCode, String docMcod) throws Exception {

		// PDFライセンスのチェック
		if (!isPdf) return;

		String docCode = dbTableDat.getString("DOC_CODE");
		String comEdin = dbTableDat.getString("COM_EDIN");
		String num = dbTableDat.getString("ATT_NUMB");
		String uploadFileName = dbTableDat.getString("ATT_FNAM");
		// PAC_PATH below ends in this derived name, built by SvcDocDat from the document code,
		// attachment number and upload name.
		String saveFileName = SvcDocDat.getAutoFileName(docCode, num, uploadFileName); 	//編集フォルダのファイル名

		File distFile = null;												//原本ファイル
		// A plain insert points PAC_PATH at the edit-folder file, while a copy or replace points
		// it at the new-document directory; a revision alone still uses the edit folder.
		if(!isCopy && !isReplace){

			distFile = svcDocDat.getDocumentFileEdit(dbTableDat.getString("DOC_CODE"), dbTableDat.getString("COM_EDIN"), saveFileName);

		}else{
			distFile = new File(svcDocDat.getDocumentDirNew(dbTableDat.getString("DOC_CODE"), dbTableDat.getString("COM_EDIN")), saveFileName);

		}

        // 原本情報登録
        DocDbTable dbTable = new DocDbTable(context, "T_PAC");
        // One T_PAC row is built per call, keyed by the attachment's DOC_CODE, COM_EDIN and
        // ATT_NUMB, with its name, file name and size columns copied from the attachment row.
        dbTable.addRowData();
        dbTable.setString("DOC_CODE", dbTableDat.getString("DOC_CODE"));
        dbTable.setString("COM_EDIN", dbTableDat.getString("COM_EDIN"));
        dbTable.setString("ATT_NUMB", dbTableDat.getString("ATT_NUMB"));
        dbTable.setString("ATT_NAMM", dbTableDat.getString("ATT_NAMM"));
        dbTable.setString("ATT_NAMS", dbTableDat.getString("ATT_NAMS"));
        dbTable.setString("ATT_FNAM", dbTableDat.getString("ATT_FNAM"));
        dbTable.setString("ATT_FSIZ", dbTableDat.getString("ATT_FSIZ"));

        if(isCopy || isRevision){
            // For copies and revisions, the message, flag and status are carried over from the
            // earlier row with the same ATT_NUMB. The loop scans every row, so if several rows
            // match, the last one wins; dbTablePdfBefore must be non-null on this path.
            dbTablePdfBefore.rowFirst();
            while (!dbTablePdfBefore.isEndOfRow()) {
            	if(num.equals(dbTablePdfBefore.getString("ATT_NUMB"))){
            		dbTable.setString("PAC_MSG1", dbTablePdfBefore.getString("PAC_MSG1"));
                    dbTable.setString("PAC_CFLG", dbTablePdfBefore.getString("PAC_CFLG"));
                    dbTable.setString("PAC_STAT", dbTablePdfBefore.getString("PAC_STAT"));
            	}
            	dbTablePdfBefore.rowNext();
            }
        }


        // The status is derived here only when no earlier row supplied PAC_STAT. When
        // this block runs it overwrites the PAC_CFLG copied from the earlier rows, and it also
        // clears the copied PAC_MSG1.
        if(dbTable.getString("PAC_STAT") == null || dbTable.getString("PAC_STAT").equals("")){
        	String pacStat = getPacStat(sltContext, num, dbTableDat);						//属性オーバライドを取得

	        // Example: with OTR_SVCD "00100", a computed "00" becomes "10", PAC_CFLG is "1" and
	        // the security lookup is skipped. With "00000", PAC_CFLG is "0", and a PDF_SECU of "0"
	        // forces "03".
	        if(!comData.getString("OTR_SVCD").equals("00000")) {
				if(pacStat.equals("00")){
					pacStat = "10";
				}
				dbTable.setString("PAC_CFLG", "1");
			} else {										//そうでなければ、PAC_CFLGは0
				dbTable.setString("PAC_CFLG", "0");

				//PDF変換セキュリティ設定の確認
				String pdfSectu = getPdfSecu(docCode, dbTableDat.getString("COM_EDIN"), catCode, docMcod);
		        if(pdfSectu.equals("0")){
		        	pacStat = "03";		//PDF化しない→ステータス「変換しない」
		        }
			}

			//PDF変換対象拡張子の判定
			pacStat = checkExtPdf( uploadFileName, pacStat );

			// checkExtPdf only changes a "00" status, so a "10" or "03" chosen above passes
			// through unchanged.
			dbTable.setString("PAC_STAT", pacStat);
			dbTable.setString("PAC_MSG1", "");
        }


        // PAC_SFLG is "0" on every inserted row, whether its status was derived here or copied.
        dbTable.setString("PAC_SFLG", "0");

        // The current account's user names and mail are stamped on the row.
        dbTable.setString("USR_NAMM", context.getAccount().getUserName());
        dbTable.setString("USR_NAMS", context.getAccount().getSubUserName());
        dbTable.setString("USR_MAIL", context.getAccount().getUserMail());
		// The absolute path of the file chosen above is what later file operations on this row can
		// locate.
		String pacPath = distFile.getAbsolutePath();

        dbTable.setString("PAC_PATH", pacPath);

        insert(dbTable, "T_PAC");


        //区分マスタ情報更新
        if(isReplace){		//差し替えの場合

            // Only the replace path calls insertDocInfPdf, and only after the T_PAC insert has
            // succeeded.
            insertDocInfPdf(docCode, comEdin, null, null, false);

        }

	}
	/**
	 * 原本情報登録
	 * @param dbTableDat DocDbTable 添付情報
	 * @param comData DocDbRowData 共通情報
	 */
	@Deprecated
	public void insertPdf(DocDbTable dbTableDat, DocDbRowData comData, SltContext sltContext, String catCode, String docMcod) throws Exception {

		// All three flags are false, so no earlier rows are read and the null dbTablePdfBefore is
		// never dereferenced.
		insertPdf(dbTableDat, comData, false, false, false, null, sltContext, catCode, docMcod);
	}


	/**
	 * 原本情報コピー
	 * @param comTbl DocDbTable 共通情報
	 * @param dbTableDat DocDbTable 添付情報
	 */
	@Deprecated
	public void copyPdf(DocDbTable comTbl, DocDbTable dbTableDat, DocDbTable dbTablePdfBefore, String catCode, String docMcod) throws Exception {

		// A copy passes a null sltContext, so getPacStat falls back to the attachment table's tag;
		// dbTablePdfBefore supplies any status to carry over.
		insertPdf(dbTableDat, comTbl.getRowInfomation(), true, false, false, dbTablePdfBefore, null, catCode, docMcod);
	}

	/**
	 * Only a "00" status is filtered: the upload's extension, upper-cased, must equal one of the
	 * configured entries, otherwise "03" is returned. For example, with entries DOC and XLS,
	 * "a.doc" keeps "00" while "a.txt" gives "03"; any other input status is returned unchanged.
	 */
	@Deprecated
	public String checkExtPdf( String uploadFileName, String pacStat ){

		if ( pacStat.equals( "00" ) ) {
			//PDF変換対象の拡張子以外の場合、ステータスを「変換しない」(03)にする
			boolean isPdfExt = false;
			//拡張子
			String ext = SvcDocDat.getFileNameExt( uploadFileName );

			for ( int i = 0; i < vecPdfExt.size(); i++ ) {
				if ( ext.toUpperCase().equals( (String) vecPdfExt.elementAt( i ) ) ) { 		//大文字で判定
					isPdfExt = true;
					break;
				}
			}
			if ( !isPdfExt ) pacStat = "03";
		}

		return pacStat;
	}

	/**
	 * The starting status is "00" unless the override setting is enabled and the default is off,
	 * in which case it is "03". A request parameter or a tag can then only force "03", never turn
	 * a "03" back into "00".
	 */
	@Deprecated
	private String getPacStat(SltContext sltContext, String num, DocDbTable dbTableDat){

		String pacStat = "00";

		//デフォルトPDF作成が有効かつ作成しない設定の場合、PDF作成なし
		if(!isCreateDefaultEnabled || isCreateDefault){
			pacStat = "00";

		} else {
			pacStat = "03";
		}

    	if(sltContext != null){

			// For attachment number "2" the parameter checked is "flePdf2"; its presence alone,
			// with any value, selects "03".
			String name = "flePdf" + num;
			String changePdf = sltContext.getParameter(name);

		    if(changePdf != null){
		    	pacStat = "03";
		    }

    	} else if (dbTableDat.getTag() != null){
    		// Without a request, the tag on the attachment table decides. WSOP_REQUEST_PDF_ON is
    		// not tested here, so that tag leaves the default status as it is.
    		String strTag = (String) dbTableDat.getTag();

    		if(strTag.equals(WSOP_REQUEST_PDF_OFF)){			//ホワイトサーバーで「PDF作成：しない」リクエスト の場合
    			pacStat = "03";
    		} else if(strTag.equals(FEOP_REQUEST_PDF_OFF)){	//FEで「PDF作成：しない」リクエスト の場合
    			pacStat = "03";
    		}
    	}

		return pacStat;
	}

	/**
	 * 添付ファイル（編集フォルダ）を削除
	 * @param comData DocDbTable 共通情報
	 * @param saveFileName String 保存したファイル名
	 */
	@Deprecated
	public void deleteUploadFile(DocDbTable comData, String saveFileName) throws Exception {

		// PDFライセンスのチェック
		if (!isPdf) return;

		// The target is the saved name plus ".pdf" inside the edit folder for the row's document
		// code and edition.
		File deleteFile = new File(svcDocDat.getDocumentDirEdit(comData.getString("DOC_CODE"),
																comData.getString("COM_EDIN")),
																saveFileName + ".pdf");

	    context.getSysLog().debugWrite("アップロードファイルの削除実行 " + deleteFile.getAbsolutePath());

	    // ファイルを削除
	    if (deleteFile.exists()) {
	        // A missing file is only logged, but a file that exists and cannot be removed raises
	        // DOC110-E with its path.
	        if (!UtlFile.deleteFile(deleteFile.getAbsolutePath())) {
	            // ファイルの削除に失敗しました。path = {0}
	            String msg[] = new String[1];
	            msg[0] = deleteFile.getAbsolutePath();
	            throw new DocDocumentException(new DocMessage("DOC110-E", msg));
	        }
	    } else {
	    	context.getSysLog().debugWrite("File not Found! path = " + deleteFile.getAbsolutePath());
	    }
	}


	/**
	 * 添付ファイルをコピー
	 * @param srcFile File コピー元のファイル
	 * @param distFile File コピー先のファイル
	 */
	@Deprecated
	public void copyPdfFile(File srcFile, File distFile) throws Exception {

		// PDFライセンスのチェック
		if (!isPdf) return;

	    //ログ追加
	    context.getSysLog().debugWrite("ファイルコピー実行 " + srcFile.getAbsolutePath() + ".pdf" + " -> " + distFile.getAbsolutePath() + ".pdf");

	    // ファイルコピーを実行
	    if (!UtlFile.copyFile(srcFile.getAbsolutePath() + ".pdf", distFile.getAbsolutePath() + ".pdf")) {
	        // Both paths get ".pdf" appended, so callers pass the attachment file paths
	        // themselves; a false result from the copy becomes an IOException naming both paths.
	        throw new IOException("copyFile:" + srcFile.getAbsolutePath() + ".pdf" + " -> " + distFile.getAbsolutePath() + ".pdf");
	    }
	}





	/**
	 * 原本取得（業務共通）
	 * @param resultTable DocDbTable 出力先
	 * @param docCode 書類コード
	 * @param comEdin 版数
	 * @throws Exception
	 */
	public void getPdfInfo(DocDbTable resultTable, String docCode, String comEdin) throws Exception {

		// PDFライセンスのチェック
		if (!isPdf) return;

	    try {
	        // 抽出条件の作成
	        DocValueInterface valDocCode = context.createValue("DOC_CODE");
	        DocValueInterface valComEdin = context.createValue("COM_EDIN");
	        valDocCode.setString(docCode);
	        valComEdin.setString(comEdin);

	        // Rows must match both DOC_CODE and COM_EDIN and come back ordered by ATT_NUMB. Any
	        // failure, including one already wrapped by the overload below, is rethrown as
	        // RDB000-E.
	        DocWhere docWhere = new DocWhere(dbResFactory);
	        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
	        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComEdin));

	        DocOrder docOrder = new DocOrder(dbResFactory);
	        docOrder.add("ATT_NUMB");

	        // 抽出を実行
	        this.getPdfInfo(resultTable, docWhere, docOrder);

	    } catch (Exception e) {
	        // dat 情報の取得に失敗しました。
	        throw createException("getting of dat information failed.", "RDB000-E", e);
	    }

	}

	/**
	 * 原本取得（業務共通）
	 * @param resultTable DocDbTable 出力先
	 * @param docWhere DocWhere
	 * @param docOrder DocOrder
	 * @throws Exception
	 */
	public void getPdfInfo(DocDbTable resultTable, DocWhere docWhere, DocOrder docOrder) throws Exception {

	    try {
	        // The query reads from the table named by resultTable itself, so the caller's table
	        // decides what is queried. This overload does not check the license flag.
	        select(resultTable, resultTable.getTableName(), docWhere, null, docOrder, 1, -1);

	    } catch (Exception e) {
	        // dat 情報の取得に失敗しました。
	        throw createException("getting of dat informations failed.", "RDB000-E", e);
	    }

	}




    /**
     * 流動化ステータスの更新
     * @param docCode 書類コード
     * @param comEdin 版数
     * @param vecAttNumbs 添付番号の配列
     * @param pacStat 流動化ステータス
     */
	@Deprecated
    public void updateStatus(String docCode,
            				 String comEdin,
            				 Vector vecAttNumbs,
							 String pacStat)
            				 throws Exception{

		// PDFライセンスのチェック
		if (!isPdf) return;

        // 更新対象がない場合は何もしない
		if (vecAttNumbs.size() == 0) return;

        // 更新情報の作成
 		String[] cols = new String[] {"DOC_CODE","COM_EDIN","ATT_NUMB","PAC_STAT","REC_UYMD","REC_USNM"};
        // Each row carries the same document code, edition and status, plus one attachment number
        // taken from vecAttNumbs.
        DocDbTable dbTable = new DocDbTable (context, cols);

        for (int i = 0; i < vecAttNumbs.size(); i++) {
        		dbTable.addRowData();
        		dbTable.setString("DOC_CODE", docCode);
        		dbTable.setString("COM_EDIN", comEdin);
        		dbTable.setString("ATT_NUMB", (String) vecAttNumbs.get(i));
		        dbTable.setString("PAC_STAT", pacStat);
        	// DOC_CODE, COM_EDIN and ATT_NUMB are marked as key columns so update can tell which
        	// T_PAC row each entry changes.
        	dbTable.getDocValue("DOC_CODE").getTypeInfo().setTypeKey(true);
        	dbTable.getDocValue("COM_EDIN").getTypeInfo().setTypeKey(true);
        	dbTable.getDocValue("ATT_NUMB").getTypeInfo().setTypeKey(true);
        }

        // PAC更新処理を実行
        try {

            // トランザクション開始
            beginTran();

        	// All rows are updated in one transaction. If any update fails, the rollback undoes
        	// the earlier ones and RDB000-E is raised.
        	dbTable.rowFirst();

            while (!dbTable.isEndOfRow()) {
    	        update(dbTable, "T_PAC");
            	dbTable.rowNext();
            }

            // コミット
            commitTran();

        } catch(Exception e){

            // ロールバック
            rollbackTran();

            // pac 更新に失敗しました。
            throw createException("update of pac information failed.", "RDB000-E", e);

        }
    }


	/**
	 * 区分マスタ情報更新（処理なし）
	 */
	@Deprecated
	private void insertDocInfPdf(String docCode, String comEdin, String catCode, String docMcod, boolean isOld) throws Exception {
	}


	/**
	 * バインドされた書類の原本ステータスを確認
	 * ステータスが01、03以外の原本が一つでもあればfalse
	 * @param flow SvcFlowBean
	 * @return 全原本のステータスが01または03の場合true
	 * @throws Exception
	 */
	public boolean chkPdfStatByBind(SvcFlowBean flow) throws Exception {

		// Returns false at the first T_PAC row of any bound document whose status is neither "01"
		// nor "03". With no bound documents, no rows or no PDF license, getPdfInfo leaves nothing
		// to check and the result is true. A fresh SvcDocPdf does each lookup, and the same result
		// table is reused across bound documents.
		DocDbTable tablePdf = new DocDbTable(context, "T_PAC");
		Enumeration e = flow.getBindData();
		while (e.hasMoreElements()) {
			DocDbRowData bidData = (DocDbRowData) e.nextElement();
			SvcDocPdf svcPdf = SvcDocPdfFactory.create(context);
			svcPdf.getPdfInfo(tablePdf, bidData.getString("DOC_CODE"), bidData.getString("COM_EDIN"));
			tablePdf.rowFirst();
			while (!tablePdf.isEndOfRow()) {
				if (!tablePdf.getString("PAC_STAT").equals("01") && !tablePdf.getString("PAC_STAT").equals("03")) {
					return false;
				}
				tablePdf.rowNext();
			}
		}
		return true;
	}


	/**
	 * PDF変換・セキュリティ設定の取得
	 * カテゴリの設定を優先し、無ければ書類マスタの設定を使用する
	 * @param docCode 書類コード
	 * @param comEdin 版数
	 * @param catCode カテゴリコード（nullの場合は書類コードから取得）
	 * @param docMcod 書類マスタコード（nullの場合は書類コード、版数から取得）
	 * @return セキュリティ設定
	 * @throws Exception
	 */
	public String getPdfSecu(String docCode, String comEdin, String catCode, String docMcod) throws Exception {

		context.getSysLog().debugWrite("###### PDF変換・セキュリティ設定取得処理開始 ######");
		context.getSysLog().debugWrite("書類コード[" + docCode + "],版数[" + comEdin + "],");

		// "0" is both the default and the result without a license. Only settings greater than "0"
		// are read, so any other result means a category or document master row matched.
		String pdfSecu = "0";
		try {
			// PDFライセンスのチェック
			if (!context.getApplication().isPdf()) {
				context.getSysLog().debugWrite("PDFライセンスなし");
				return pdfSecu;
			}

			// カテゴリの設定を検索
			DocDbTable table = new DocDbTable(context, "T_CAT");
			DocWhere where = new DocWhere(context);
			String[] carCols = {"CAT_CODE"};
			DocDbTable subTbl = new DocDbTable(context, carCols);
			DocWhere subWhere = new DocWhere(context);
			if (catCode == null) {
				DocValueInterface valComCode = context.createValue("COM_CODE");
				valComCode.setString(docCode);
				subWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComCode));
				DocValueInterface valLinClas = context.createValue("LIN_CLAS");
				valLinClas.setString("00");
				subWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valLinClas));
				DocSelect select = new DocSelect(context, subTbl, "T_CAR", subWhere);
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, "CAT_CODE", select));
			} else {
				DocValueInterface valCatCode = context.createValue("CAT_CODE");
				valCatCode.setString(catCode);
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valCatCode));
			}
			// A PDF_SECU of "0" counts as no setting, so that source is passed over and the next
			// one is tried.
			DocValueInterface valPdfSecu = context.createValue("PDF_SECU");
			valPdfSecu.setString("0");
			where.and(new DocWhereCompare(context, DocWhereCompare.GT, valPdfSecu));
			select(table, table.getTableName(), where, null, null);

			if (table.getRowCount() > 0) {
				context.getSysLog().debugWrite("カテゴリのセキュリティ設定を適用");
				// A category match wins, and the document master is not consulted.
				pdfSecu = table.getString("PDF_SECU");
			} else {
				// 書類マスタの設定を検索
				table = new DocDbTable(context, "T_DOM");
				// Document master step: where and subWhere are cleared for reuse, then T_DOM is
				// matched on docMcod, or, when it is null, on the DOC_MCOD of the T_DOC row for
				// the document code and edition.
				String[] docCols = {"DOC_MCOD"};
				subTbl = new DocDbTable(context, docCols);
				where.clear();
				subWhere.clear();
				if (docMcod == null) {
					DocValueInterface valDocCode = context.createValue("DOC_CODE");
					valDocCode.setString(docCode);
					subWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCode));
					DocValueInterface valComEdin = context.createValue("COM_EDIN");
					valComEdin.setString(comEdin);
					subWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComEdin));
					DocSelect select = new DocSelect(context, subTbl, "T_DOC", subWhere);
					where.and(new DocWhereCompare(context, DocWhereCompare.EQ, "DOC_MCOD", select));
				} else {
					DocValueInterface valDocMcod = context.createValue("DOC_MCOD");
					valDocMcod.setString(docMcod);
					where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valDocMcod));
				}
				where.and(new DocWhereCompare(context, DocWhereCompare.GT, valPdfSecu));
				select(table, table.getTableName(), where, null, null);

				if (table.getRowCount() > 0) {
					context.getSysLog().debugWrite("書類マスタのセキュリティ設定を適用");
					pdfSecu = table.getString("PDF_SECU");
				}
			}
		} catch (Exception e) {
			// Any failure in either lookup is rethrown as RDB000-E, and the closing log lines are
			// then not written.
			throw createException("getting of PDF_SECU failed", "RDB000-E", e);
		}

		context.getSysLog().debugWrite("セキュリティ設定 = " + pdfSecu);
		context.getSysLog().debugWrite("###### PDF変換・セキュリティ設定取得処理終了 ######");
		return pdfSecu;
	}


	/**
	 * 原本保持設定の取得
	 * @param docCode 書類コード
	 * @param comEdin 版数
	 * @param catCode カテゴリコード
	 * @return PDFライセンスなし、またはカテゴリと書類マスタの両方が原本保持の場合"1"、それ以外"0"
	 * @throws Exception
	 */
	@Deprecated
	public String getPdfOrg(String docCode, String comEdin, String catCode) throws Exception {

		// PDFライセンスのチェック
		if (!context.getApplication().isPdf()) {
			// Without the PDF license the answer is "1" at once, before any lookup.
			context.getSysLog().debugWrite("PDFライセンスなし");
			return "1";
		}

		// "1" needs both the category and the document master to say so. The document master
		// lookup runs only when the category check passes, because && short-circuits.
		if (getSvcCategory().isPdfOrgByCategory(catCode)
				&& getSvcDoc().isPdfOrgByDocMaster(getSvcDoc().getDocMcodByDocCode(docCode, comEdin))) {
			return "1";
		}
		return "0";
	}


	/**
	 * 書類業務ロジックを取得（未登録なら生成して登録）
	 */
	@Deprecated
	private SvcDoc getSvcDoc() throws Exception {
		// Fetched through getSvc under the name "SvcDoc". When none is returned, one is created
		// and registered with addSvc, so later calls can reuse it instead of creating another.
		SvcDoc svc = (SvcDoc) getSvc("SvcDoc");
		if (svc == null) {
			svc = SvcDocFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}


	/**
	 * カテゴリ業務ロジックを取得（未登録なら生成して登録）
	 */
	@Deprecated
	private SvcCategory getSvcCategory() throws Exception {
		// Same pattern as getSvcDoc, under the name "SvcCategory".
		SvcCategory svc = (SvcCategory) getSvc("SvcCategory");
		if (svc == null) {
			svc = SvcCategoryFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}
}
