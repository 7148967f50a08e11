/*
 * Removes a document's database rows across several tables, and copies PDF files sent from another
 * server into this server's document directories while marking the matching T_PAC rows as copied.
 * The private getters look up sibling services through getSvc, keyed by class name, and on a miss
 * create one and register it with addSvc, so later calls can find it. Every public method runs
 * inside one transaction: beginTran first, commitTran only after all steps, and on any exception
 * rollbackTran followed by a rethrow wrapped by createException under "RDB000-E". The two copy
 * methods do nothing unless the application is in PDF or B2B mode. Otherwise they map the other
 * server's code to a local document code, require an existing T_PAC row, then write files and
 * update each row of pacTable.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.autonumber.SvcAutoNumberFactory;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cominfo.SvcComInfo;
import com.belnonex.pd.svc.cominfo.SvcComInfoFactory;
import com.belnonex.pd.svc.dom.SvcDocMaster;
import com.belnonex.pd.svc.dom.SvcDocMasterFactory;
import com.belnonex.pd.svc.flow.SvcFloCreAct;
import com.belnonex.pd.svc.flow.SvcFloCreActFactory;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.activation.DataHandler;

/**
 * The Service of "Document".
 *
 */
public class SvcDocServer extends SvcCom implements DocDbTableConsts, DocConsts {
	/** リンク情報の文書区分 */
	@Deprecated
	private static final String DOC_ANM_CLAS = "DF";

	/**
	 * Constructor.
	 * @param mtx DocContext object.
	 * @throws Exception DB Error.
	 */
	@Deprecated
	public SvcDocServer(DocContext mtx) throws Exception {
		// The context goes to SvcCom; the getters below pass the inherited context field to the
		// factories they call.
		super(mtx);
	}

	/**
	 * Get SvcAutoNumber.
	 * @exception Exception Occurs
	 * @return SvcAutoNumber
	 */
	@Deprecated
	private SvcAutoNumber getSvcAutoNumber() throws Exception {
		// The key is the name getSvc is asked for; a null result means no instance is known yet,
		// so one is built by the factory and handed to addSvc for later lookups.
		String key = "SvcAutoNumber";
		SvcAutoNumber svc = (SvcAutoNumber) getSvc(key);
		if (svc == null) {
			svc = SvcAutoNumberFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcDocMaster.
	 * @exception Exception Occurs
	 * @return SvcDocMaster
	 */
	@Deprecated
	private SvcDocMaster getSvcDocMaster() throws Exception {
		// Same lookup-or-create steps as getSvcAutoNumber, keyed "SvcDocMaster".
		String key = "SvcDocMaster";
		SvcDocMaster svc = (SvcDocMaster) getSvc(key);
		if (svc == null) {
			svc = SvcDocMasterFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcComInfo.
	 * @exception Exception Occurs
	 * @return SvcComInfo
	 */
	@Deprecated
	protected SvcComInfo getSvcComInfo() throws Exception {
		// Protected, unlike the other getters, so subclasses can reach the same lookup-or-create
		// instance.
		String key = "SvcComInfo";
		SvcComInfo svc = (SvcComInfo) getSvc(key);
		if (svc == null) {
			svc = SvcComInfoFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcDocDat.
	 * @exception Exception Occurs
	 * @return SvcDocDat
	 */
	@Deprecated
	private SvcDocDat getSvcDocDat() throws Exception {
		// Used by the delete methods for file data removal and by both copy methods for file names
		// and directories.
		String key = "SvcDocDat";
		SvcDocDat svc = (SvcDocDat) getSvc(key);
		if (svc == null) {
			svc = SvcDocDatFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcGroup.
	 * @exception Exception Occurs
	 * @return SvcGroup
	 */
	@Deprecated
	private SvcGroup getSvcGroup() throws Exception {
		// Same lookup-or-create steps, keyed "SvcGroup".
		String key = "SvcGroup";
		SvcGroup svc = (SvcGroup) getSvc(key);
		if (svc == null) {
			svc = SvcGroupFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcDocDre.
	 * @exception Exception Occurs
	 * @return SvcDocDre
	 */
	@Deprecated
	private SvcDocDre getSvcDocDre() throws Exception {
		// Same lookup-or-create steps, keyed "SvcDocDre".
		String key = "SvcDocDre";
		SvcDocDre svc = (SvcDocDre) getSvc(key);
		if (svc == null) {
			svc = SvcDocDreFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcDocOld.
	 * @exception Exception Occurs
	 * @return SvcDocOld
	 */
	@Deprecated
	private SvcDocOld getSvcDocOld() throws Exception {
		// Same lookup-or-create steps, keyed "SvcDocOld".
		String key = "SvcDocOld";
		SvcDocOld svc = (SvcDocOld) getSvc(key);
		if (svc == null) {
			svc = SvcDocOldFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcDocBid.
	 * @exception Exception Occurs
	 * @return SvcDocBid
	 */
	@Deprecated
	private SvcDocBid getSvcDocBid() throws Exception {
		// Same lookup-or-create steps, keyed "SvcDocBid".
		String key = "SvcDocBid";
		SvcDocBid svc = (SvcDocBid) getSvc(key);
		if (svc == null) {
			svc = SvcDocBidFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcFloCreAct.
	 * @exception Exception Occurs
	 * @return SvcFloCreAct
	 */
	@Deprecated
	private SvcFloCreAct getSvcFloCreAct() throws Exception {
		// Same lookup-or-create steps, keyed "SvcFloCreAct".
		String key = "SvcFloCreAct";
		SvcFloCreAct svc = (SvcFloCreAct) getSvc(key);
		if (svc == null) {
			svc = SvcFloCreActFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcFlow.
	 * @exception Exception Occurs
	 * @return SvcFlow
	 */
	@Deprecated
	private SvcFlow getSvcFlow() throws Exception {
		// Same lookup-or-create steps, keyed "SvcFlow".
		String key = "SvcFlow";
		SvcFlow svc = (SvcFlow) getSvc(key);
		if (svc == null) {
			svc = SvcFlowFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcDoc.
	 * @exception Exception Occurs
	 * @return SvcDoc
	 */
	@Deprecated
	private SvcDoc getSvcDoc() throws Exception {
		String key = "SvcDoc";
		SvcDoc svc = (SvcDoc) getSvc(key);
		if (svc == null) {
			// Unlike the other getters, this one builds SvcDoc with its constructor rather than a
			// factory.
			svc = new SvcDoc(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * Get SvcDocPdf.
	 * @exception Exception Occurs
	 * @return SvcDocPdf
	 */
	@Deprecated
	private SvcDocPdf getSvcDocPdf() throws Exception {
		// Used by the copy methods to read existing T_PAC rows before any file is written.
		String key = "SvcDocPdf";
		SvcDocPdf svc = (SvcDocPdf) getSvc(key);
		if (svc == null) {
			svc = SvcDocPdfFactory.create(context);
			addSvc(svc);
		}
		return svc;
	}

	/**
	 * 変更後本文情報削除。
	 * @param docCode 文書コード
	 * @param comEdin 版数
	 * @param deleteCar リンク情報削除
	 * @param deleteLink フォルダリンク文書移動リンク情報削除
	 * @param deleteDre 図面インポート情報削除
	 * @exception Exception Occurs
	 */
	@Deprecated
	public void deleteDocPdw(String docCode, String comEdin,
			boolean deleteCar, boolean deleteLink, boolean deleteDre)
			throws Exception {
		try {
			// All deletes below share this transaction, so a failure in any step, including
			// deleteDat, undoes every earlier delete in this call.
			beginTran();

			// 文書情報
			DocWhere where = new DocWhere(context);
			// T_COM rows are matched on COM_CODE and COM_EDIN together, so only the given edition
			// of the document is removed.
			DocValueInterface docComCode = context.createValue("COM_CODE");
			docComCode.setString(docCode);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
					docComCode));
			DocValueInterface docComEdin = context.createValue("COM_EDIN");
			docComEdin.setString(comEdin);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
					docComEdin));
			delete("T_COM", where);

			// 文書情報
			DocWhere where1 = new DocWhere(context);
			// T_DOC names its key column DOC_CODE rather than COM_CODE, so a separate condition is
			// built with the same code and edition.
			DocValueInterface docDocCode = context.createValue("DOC_CODE");
			docDocCode.setString(docCode);
			where1.and(new DocWhereCompare(context, DocWhereCompare.EQ,
					docDocCode));
			DocValueInterface docComEdin1 = context.createValue("COM_EDIN");
			docComEdin1.setString(comEdin);
			where1.and(new DocWhereCompare(context, DocWhereCompare.EQ,
					docComEdin1));
			delete("T_DOC", where1);

			// 文書データ
			getSvcDocDat().deleteDat(docCode, comEdin);

			// PDF変換
			if (context.getApplication().isPdfOrBtoB()) {
				// T_PAC rows for this edition are removed only in PDF or B2B mode; in other modes
				// the table is left alone.
				DocWhere where2 = new DocWhere(context);
				DocValueInterface docDocCode1 = context.createValue("DOC_CODE");
				docDocCode1.setString(docCode);
				where2.and(new DocWhereCompare(context, DocWhereCompare.EQ,
						docDocCode1));
				DocValueInterface docComEdin2 = context.createValue("COM_EDIN");
				docComEdin2.setString(comEdin);
				where2.and(new DocWhereCompare(context, DocWhereCompare.EQ,
						docComEdin2));
				delete("T_PAC", where2);
			}

			// リンク情報削除
			if (deleteCar) {
				// Link rows are matched on COM_CODE and the DOC_ANM_CLAS class; COM_EDIN is not
				// part of the condition, so rows of every edition can match.
				DocWhere where2 = new DocWhere(context);
				DocValueInterface docComCode1 = context.createValue("COM_CODE");
				docComCode1.setString(docCode);
				where2.and(new DocWhereCompare(context, DocWhereCompare.EQ,
						docComCode1));
				DocValueInterface docComClas = context.createValue("COM_CLAS");
				docComClas.setString(DOC_ANM_CLAS);
				where2.and(new DocWhereCompare(context, DocWhereCompare.EQ,
						docComClas));

				// With deleteCar true and deleteLink false, the condition becomes COM_CODE = code
				// AND COM_CLAS = "DF" AND LIN_CLAS = "00". With deleteLink true, no LIN_CLAS
				// filter is added, so links of every class for the code are removed.
				if (!deleteLink) {
					// フォルダリンク、文書移動リンクは含まない
					DocValueInterface docLinClas = context.createValue("LIN_CLAS");
					docLinClas.setString("00");
					where2.and(new DocWhereCompare(context, DocWhereCompare.EQ,
							docLinClas));
				}
				// Reached only when deleteCar is true; deleteLink has no effect when deleteCar is
				// false.
				delete("T_CAR", where2);
			}

			// 図面インポート情報削除
			if (deleteDre) {
				// Built with or(), so a T_DRE row matches when the code appears in either DOC_CODE
				// or DOC_CODR. There is no edition filter, so rows of all editions go.
				DocWhere where2 = new DocWhere(context);
				DocValueInterface docDocCode1 = context.createValue("DOC_CODE");
				docDocCode1.setString(docCode);
				where2.or(new DocWhereCompare(context, DocWhereCompare.EQ,
						docDocCode1));
				DocValueInterface docDocCodr = context.createValue("DOC_CODR");
				docDocCodr.setString(docCode);
				where2.or(new DocWhereCompare(context, DocWhereCompare.EQ,
						docDocCodr));
				delete("T_DRE", where2);
			}

			// Committed only after every enabled step succeeded.
			commitTran();
		} catch (Exception e) {
			// Rolled back before rethrowing, so the caller sees either all requested deletes or
			// none; the original exception is passed to createException.
			rollbackTran();
			throw createException("delete of document information failed.",
					"RDB000-E", e);
		}
	}

	/**
	 * 文書・指定された文書属性の全てを削除。
	 * @param docCode 文書コード
	 * @exception Exception Occurs
	 */
	@Deprecated
	public void deleteDocAllEdinPdw(String docCode) throws Exception {
		try {
			// One transaction covers all editions and tables below.
			beginTran();

			// No COM_EDIN condition is added, so every edition of the code is removed. The same
			// condition serves T_COM and T_COO because both are keyed by COM_CODE.
			DocWhere where = new DocWhere(context);
			DocValueInterface docComCode = context.createValue("COM_CODE");
			docComCode.setString(docCode);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
					docComCode));
			// 文書情報
			delete("T_COM", where);
			// 変更前情報
			delete("T_COO", where);

			// T_DOC needs its own condition on DOC_CODE, again without an edition filter.
			DocWhere where1 = new DocWhere(context);
			DocValueInterface docDocCode = context.createValue("DOC_CODE");
			docDocCode.setString(docCode);
			where1.and(new DocWhereCompare(context, DocWhereCompare.EQ,
					docDocCode));
			// 文書エレメントのみ
			delete("T_DOC", where1);

			// 文書データ
			getSvcDocDat().deleteDat(docCode);

			// Same condition as the deleteCar branch of deleteDocPdw without the LIN_CLAS filter,
			// so links of every class are always removed here.
			DocWhere where2 = new DocWhere(context);
			DocValueInterface docComCode1 = context.createValue("COM_CODE");
			docComCode1.setString(docCode);
			where2.and(new DocWhereCompare(context, DocWhereCompare.EQ,
					docComCode1));
			DocValueInterface docComClas = context.createValue("COM_CLAS");
			docComClas.setString(DOC_ANM_CLAS);
			where2.and(new DocWhereCompare(context, DocWhereCompare.EQ,
					docComClas));

			// リンク情報削除
			delete("T_CAR", where2);

			// The OR of DOC_CODE and DOC_CODR matches drawing-import rows where the document is on
			// either side.
			DocWhere where3 = new DocWhere(context);
			DocValueInterface docDocCode1 = context.createValue("DOC_CODE");
			docDocCode1.setString(docCode);
			where3.or(new DocWhereCompare(context, DocWhereCompare.EQ,
					docDocCode1));
			DocValueInterface docDocCodr = context.createValue("DOC_CODR");
			docDocCodr.setString(docCode);
			where3.or(new DocWhereCompare(context, DocWhereCompare.EQ,
					docDocCodr));
			// 図面インポート情報削除
			delete("T_DRE", where3);

			// Commit after all six deletes.
			commitTran();
		} catch (Exception e) {
			// Any failure undoes every delete made by this call.
			rollbackTran();
			throw createException("delete of document information failed.",
					"RDB000-E", e);
		}
	}
	
	/**
     * PDF同期処理（他サーバからのコピー）.<BR>
     * 
     * @param pacTable PACサービス用テーブル
     * @param byteFile PDFファイルデータ
     * @param frmSvrCode フロムサーバーコード
     * @param staClas 状態区分
     * @exception Exception occures.
     *  
     */
	@Deprecated
    public void copyPdfOtrDvr(DocDbTable pacTable, byte[] byteFile, String frmSvrCode,
                              String staClas) throws Exception {
        // This overload writes the single byte array to the PDF file of every row in pacTable.
        context.getSysLog().debugWrite("[PDF同期処理]PDF同期処理開始");
        // PDF処理判定
        if (!context.getApplication().isPdfOrBtoB()) {
            // PDF、B2B以外の場合
            return;
        }
        // サービス取得
        SvcComInfo svcCom = SvcComInfoFactory.create(context);
        // svcCom is created before the try, so the finally block destroys it on success and
        // failure alike once the mode check has passed.
        try {
            beginTran();
            
            // docCode starts empty, so a null or empty result from both lookups leads to the
            // SVC529-E branch.
            String docCode = "";
            // 他サーバの書類コードを取得
            context.getSysLog().debugWrite("[PDF同期処理]書類コードの取得");
            // The other server's DOC_CODE and COM_EDIN are taken from pacTable's current row and
            // mapped to a local code through the COM lookup first.
            docCode = svcCom.getComCodeOtherServer(frmSvrCode, pacTable.getString("DOC_CODE"),
                     pacTable.getString("COM_EDIN"));
            // earliar becomes true only when the COM lookup finds nothing and the COO lookup does;
            // it then selects getDocumentDirEarliar below.
            boolean earliar = false;
            if (docCode == null || docCode.length() <= 0) {
                docCode = svcCom.getCooCodeOtherServer(frmSvrCode, pacTable.getString("DOC_CODE"),
                         pacTable.getString("COM_EDIN"));
                if (docCode != null && docCode.length() > 0) {
                    earliar = true;
                }
            }
            // A null or empty code after both lookups means no local document exists; that raises
            // SVC529-E.
            if (docCode != null && docCode.length() > 0) {
                context.getSysLog().debugWrite("[PDF同期処理]書類コードが既に存在 : " + docCode);
                
                // PDF存在チェック
                context.getSysLog().debugWrite("[PDF同期処理]PDF存在チェック");
                // The existence check uses the local code plus COM_EDIN and ATT_NUMB from
                // pacTable's current row, read before rowFirst is called below.
                DocDbTable chkTable = new DocDbTable(context, "T_PAC");
                DocValueInterface valDocCode = context.createValue("DOC_CODE");
                valDocCode.setString(docCode);
                DocWhere chkWhere = new DocWhere(dbResFactory);
                chkWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
                chkWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, pacTable.getDocValue("COM_EDIN")));
                chkWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, pacTable.getDocValue("ATT_NUMB")));
                SvcDocPdf svcPdf = getSvcDocPdf();
                svcPdf.getPdfInfo(chkTable, chkWhere, null);
                // Zero matching T_PAC rows raises PAC020-E with code, edition and attachment
                // number; the message is also added to the context before the throw.
                if (chkTable.getRowCount() <= 0) {
                    Object[] param = {docCode, pacTable.getString("COM_EDIN"),
                            pacTable.getString("ATT_NUMB")};
                    DocApplicationException ae = new DocApplicationException();
                    ae.setMessage(new DocMessage("PAC020-E", param));
                    context.addMessage(ae);
                    throw ae;
                }
                
                // PDFコピー
                context.getSysLog().debugWrite("[PDF同期処理]PDFコピー");
                // Every row of pacTable is visited from the first; each row's DOC_CODE is replaced
                // with the local code before it is used for naming and the update.
                pacTable.rowFirst();
                while(true) {
                    if (pacTable.isEndOfRow()) {
                        break;
                    }
                    pacTable.setString("DOC_CODE", docCode);
                    SvcDocDat svcDat = getSvcDocDat();
                    // The generated name comes from the local code, ATT_NUMB and ATT_FNAM. The
                    // data path uses it as is, and the PDF path adds ".pdf" in the same directory.
                    String autoName = SvcDocDat.getAutoFileName(docCode,
                                                                pacTable.getString(
                                                                        "ATT_NUMB"),
                                                                pacTable.getString(
                                                                        "ATT_FNAM"));
                    File fileDat = null;
                    File filePdf = null;
                    // ファイル出力先
                    if (earliar) {
                        // Directory choice: earliar uses the earliar directory. Otherwise staClas
                        // "90" uses getDocumentDirNew and any other value uses getDocumentDirEdit;
                        // for example staClas "10" writes into the edit directory.
                        fileDat = new File(svcDat.getDocumentDirEarliar(docCode, pacTable.getString("COM_EDIN")), autoName);
                        filePdf = new File(svcDat.getDocumentDirEarliar(docCode, pacTable.getString("COM_EDIN")), autoName + ".pdf");
                    } else {
                        
                        // staClas must be non-null here; a null would throw inside the try and end
                        // in the wrapped RDB000-E error.
                        if (staClas.equals("90")) {
                            fileDat = new File(svcDat.getDocumentDirNew(docCode, pacTable.getString("COM_EDIN")), autoName);
                            filePdf = new File(svcDat.getDocumentDirNew(docCode, pacTable.getString("COM_EDIN")), autoName + ".pdf");
                        } else {
                            fileDat = new File(svcDat.getDocumentDirEdit(docCode, pacTable.getString("COM_EDIN")), autoName);
                            filePdf = new File(svcDat.getDocumentDirEdit(docCode, pacTable.getString("COM_EDIN")), autoName + ".pdf");
                        }
                    }
                    // ATT_NAMS and PAC_PATH store the generated name and the data file path, not
                    // the ".pdf" path that is written.
                    pacTable.setString("ATT_NAMS", autoName);
                    pacTable.setString("PAC_PATH", fileDat.getAbsolutePath());

                    context.getSysLog().debugWrite("[PDF同期処理]ファイル出力先 : " + filePdf.getAbsolutePath());

                    // The same bytes go to every row's file. A null or empty array raises PAC010-E
                    // on the first row, which rolls back all database updates made by this call.
                    if (byteFile != null && byteFile.length > 0) {
                        // ファイル出力
                        OutputStream os = new FileOutputStream(filePdf);
                        try {
                            // The stream is closed in finally even when the write fails.
                            os.write(byteFile);
                        } finally {
                            os.close();
                        }
                    } else {
                        Object[] param = {docCode, pacTable.getString("COM_EDIN"),
                                pacTable.getString("ATT_NUMB")};
                        DocApplicationException ae = new DocApplicationException();
                        ae.setMessage(new DocMessage("PAC010-E", param));
                        context.addMessage(ae);
                        throw ae;
                    }

                    // コピーフラグ更新
                    pacTable.setString("PAC_CFLG", "1");
                    // The row is written back with PAC_CFLG set to "1" and the local DOC_CODE,
                    // ATT_NAMS and PAC_PATH.
                    update(pacTable, "T_PAC");
                    // Advancing the row is what ends the loop once isEndOfRow reports true.
                    pacTable.rowNext();
                }
                // Commit only after every row's file and update succeeded.
                commitTran();
                context.getSysLog().debugWrite("[PDF同期処理]PDF期正常終了");
            } else {
                context.getSysLog().errorWrite("[PDF同期処理]書類コードが存在しない");
                Object[] param = {pacTable.getString("DOC_CODE"),
                        pacTable.getString("COM_EDIN")};
                DocApplicationException ae = new DocApplicationException();
                ae.setMessage(new DocMessage("SVC529-E", param));
                context.addMessage(ae);
                throw ae;
            }                
        } catch (Exception e) {
            // Every failure path, including the DocApplicationExceptions thrown above, is logged,
            // rolled back and rewrapped under "RDB000-E" with the original as cause.
            context.getSysLog().errorWrite("[PDF同期処理]PDF同期異常終了");
            rollbackTran();
            e.printStackTrace();
            throw createException(" synchronism of pdf file failed.", "RDB000-E", e);
        }finally {
            // Releases the SvcComInfo created at the start of this call.
            svcCom.destroy();
        }
    }
	
	/**
     * PDF同期処理（他サーバからのコピー）.<BR>
     * 
     * @param pacTable PACサービス用テーブル
     * @param pdfDh PDFファイルのデータハンドラ
     * @param frmSvrCode フロムサーバーコード
     * @exception Exception occures.
     */
	@Deprecated
    public void copyPdfOtrDvr(DocDbTable pacTable, DataHandler[] pdfDh, String frmSvrCode) throws Exception {
        // This overload takes one DataHandler per pacTable row and reads the status class from the
        // other server's COM data instead of a parameter.
        context.getSysLog().debugWrite("[PDF同期処理]PDF同期処理開始");
        // PDF処理判定
        if (!context.getApplication().isPdfOrBtoB()) {
            // PDF、B2B以外の場合
            return;
        }
        // サービス取得
        SvcComInfo svcCom = SvcComInfoFactory.create(context);
        // svcCom is created outside the try, so the finally block destroys it on every path past
        // the mode check.
        try {
            beginTran();
            
            String docCode = "";
            // staClas stays empty unless the COM row is found. An empty value is not "90", so it
            // selects the edit directory.
            String staClas = "";
            // 他サーバの書類コードを取得
            context.getSysLog().debugWrite("[PDF同期処理]書類コードの取得");
            // A null table leaves docCode empty, which triggers the COO lookup below.
            DocDbTable otrComTbl = svcCom.getComDataOtherServer(frmSvrCode, pacTable.getString("DOC_CODE"),
                     pacTable.getString("COM_EDIN"));
            if (otrComTbl != null) {
                docCode = otrComTbl.getString("COM_CODE");
                staClas = otrComTbl.getString("STA_CLAS");
            }
            // earliar is true only when the code came from the COO lookup.
            boolean earliar = false;
            if (docCode == null || docCode.length() <= 0) {
                docCode = svcCom.getCooCodeOtherServer(frmSvrCode, pacTable.getString("DOC_CODE"),
                         pacTable.getString("COM_EDIN"));
                if (docCode != null && docCode.length() > 0) {
                    earliar = true;
                }
            }
            // Same outcome as the byte overload: a missing code raises SVC529-E.
            if (docCode != null && docCode.length() > 0) {
                
                context.getSysLog().debugWrite("[PDF同期処理]書類コードが既に存在 : " + docCode);
                
                // PDF存在チェック
                context.getSysLog().debugWrite("[PDF同期処理]PDF存在チェック");
                // Same existence check as the byte overload, using pacTable's current COM_EDIN and
                // ATT_NUMB before rowFirst.
                DocDbTable chkTable = new DocDbTable(context, "T_PAC");
                DocValueInterface valDocCode = context.createValue("DOC_CODE");
                valDocCode.setString(docCode);
                DocWhere chkWhere = new DocWhere(dbResFactory);
                chkWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
                chkWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, pacTable.getDocValue("COM_EDIN")));
                chkWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, pacTable.getDocValue("ATT_NUMB")));
                SvcDocPdf svcPdf = getSvcDocPdf();
                svcPdf.getPdfInfo(chkTable, chkWhere, null);
                if (chkTable.getRowCount() <= 0) {
                    Object[] param = {docCode, pacTable.getString("COM_EDIN"),
                            pacTable.getString("ATT_NUMB")};
                    DocApplicationException ae = new DocApplicationException();
                    ae.setMessage(new DocMessage("PAC020-E", param));
                    context.addMessage(ae);
                    throw ae;
                }
                
                // PDFコピー
                context.getSysLog().debugWrite("[PDF同期処理]PDFコピー");
                // i pairs pacTable rows with pdfDh entries by position: the first row uses
                // pdfDh[0], the second pdfDh[1], and so on. A non-empty pdfDh therefore needs at
                // least one entry per row.
                int i = 0;
                pacTable.rowFirst();
                // The loop runs until isEndOfRow, advancing both the row and i on each pass.
                while(pacTable.isEndOfRow() == false) {

                    pacTable.setString("DOC_CODE", docCode);
                    String autoName = SvcDocDat.getAutoFileName(docCode,
                                                                pacTable.getString(
                                                                        "ATT_NUMB"),
                                                                pacTable.getString(
                                                                        "ATT_FNAM"));
                    File fileDat = null;
                    File filePdf = null;
                    // ファイル出力先
                    if (earliar) {
                        // getSvcDocDat is called on each use, but the same registered instance is
                        // returned after the first call.
                        fileDat = new File(getSvcDocDat().getDocumentDirEarliar(docCode, pacTable.getString("COM_EDIN")), autoName);
                        filePdf = new File(getSvcDocDat().getDocumentDirEarliar(docCode, pacTable.getString("COM_EDIN")), autoName + ".pdf");
                    } else {
                        
                        // When the code came from the COM row, staClas is that row's STA_CLAS, so
                        // "90" selects the new directory.
                        if (staClas.equals("90")) {
                            fileDat = new File(getSvcDocDat().getDocumentDirNew(docCode, pacTable.getString("COM_EDIN")), autoName);
                            filePdf = new File(getSvcDocDat().getDocumentDirNew(docCode, pacTable.getString("COM_EDIN")), autoName + ".pdf");
                        } else {
                            fileDat = new File(getSvcDocDat().getDocumentDirEdit(docCode, pacTable.getString("COM_EDIN")), autoName);
                            filePdf = new File(getSvcDocDat().getDocumentDirEdit(docCode, pacTable.getString("COM_EDIN")), autoName + ".pdf");
                        }
                    }
                    pacTable.setString("ATT_NAMS", autoName);
                    pacTable.setString("PAC_PATH", fileDat.getAbsolutePath());

                    context.getSysLog().debugWrite("[PDF同期処理]ファイル出力先 : " + filePdf.getAbsolutePath());

                    // Unlike the byte overload, a null or empty array or a null entry skips the
                    // write without an error, and the row is still flagged as copied.
                    if (pdfDh != null && pdfDh.length > 0 && pdfDh[i] != null) {
                        

                        // ディレクトリが存在しない場合は作成
                        File dirs = filePdf.getParentFile();
                        // The parent directories are created first, so the FileOutputStream can
                        // open a file in a directory that does not exist yet.
                        if (!dirs.exists()) {
                            dirs.mkdirs();
                            sysLog.debugWrite("ディレクトリ作成："+dirs.getAbsolutePath());
                        }
                        
                        // ファイルに保存する
                        sysLog.debugWrite("PDFファイル出力 "+pdfDh[i].getName()+" → "+filePdf.getAbsolutePath());
                        // writeTo streams the handler's content into the file, and the stream is
                        // closed in finally whether or not the write succeeds.
                        FileOutputStream fos = new FileOutputStream(filePdf);
                        try {
                            pdfDh[i].writeTo(fos);
                        } finally {
                            fos.close();
                        }
                    }
                    // コピーフラグ更新
                    pacTable.setString("PAC_CFLG", "1");
                    // The row is updated with PAC_CFLG "1" whether or not a file was written for
                    // it.
                    update(pacTable, "T_PAC");
                    pacTable.rowNext();
                    // i is advanced with rowNext so the next row reads the next handler.
                    i++;
                }
                // Commit after all rows; files already written stay on disk if a later step fails.
                commitTran();
                context.getSysLog().debugWrite("[PDF同期処理]PDF期正常終了");
            } else {
                
                context.getSysLog().errorWrite("[PDF同期処理]書類コードが存在しない");
                Object[] param = {pacTable.getString("DOC_CODE"),
                        pacTable.getString("COM_EDIN")};
                DocApplicationException ae = new DocApplicationException();
                ae.setMessage(new DocMessage("SVC529-E", param));
                context.addMessage(ae);
                throw ae;
            }
        } catch (Exception e) {
            
            // Logs the failure, rolls back the transaction, prints the stack trace and rethrows
            // under "RDB000-E".
            context.getSysLog().errorWrite("[PDF同期処理]PDF同期異常終了");
            rollbackTran();
            e.printStackTrace();
            throw createException(" synchronism of pdf file failed.", "RDB000-E", e);
        }finally {
            // Releases the SvcComInfo created for this call.
            svcCom.destroy();
        }
    }

}
