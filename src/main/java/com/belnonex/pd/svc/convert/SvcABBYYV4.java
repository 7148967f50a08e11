/*
 * Registers one document from a scanned-data row. It first checks the category, user, authority
 * and main flow. It then inserts a workflow whose creation action supplies the document key, fills
 * the document's columns from a value map, can attach every file in the scan's temp folder, and
 * moves the processed file into a dated success folder. All of this runs in one transaction opened
 * by createOneDocument; on any exception it rolls back, moves the file back, removes the dated
 * folder if empty, logs and rethrows. Helper services are created lazily and cached in the base
 * class registry.
 */
package com.belnonex.pd.svc.convert;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.slt.SltCategoryTreeMapV4;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.category.SvcSecurityCategoryV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.params.ParamsFlow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ABBYY取込データからの文書登録
 */
public final class SvcABBYYV4 extends SvcAbstractComV4 implements DocDbTableConsts,  DocConsts {
	/** ログ */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcABBYYV4.class);

	public SvcABBYYV4(DocContext context) throws Exception {
		super(context);
		this.setAutoUpdField(true);
	}

	/**
	 * システムからの文書登録
	 */
	public SvcDetailDocumentDocV4.Bean createOneDocument(DocDbRowData rowData ,
			DocValueString logMemo ,
			File argTempDir ,
			HashMap<String, String> patternValueMap ,
			HashMap<String,String> docValueMap ,
			File destFile) throws Exception {

		// Declared outside the try so the catch block can undo the file move and remove the
		// directory created here.
		File successFile = null;
		File successDir = null;
		boolean moved = false;

		try{
			// Every database step up to the commit shares this transaction; any exception reaches
			// the catch block, which rolls it back.
			this.beginTransactionFromV4Controller();
			SvcDetailDocumentDocV4.Bean bean = null;


			// Validation runs before any insert, so a bad category, user, authority or main flow
			// fails before anything is written.
			this.checkData(patternValueMap);

			//登録ユーザのアカウントをコンテキストに設定
			DocAccount docAccount = new DocAccount() ;
			// The account built from USR_CODE replaces the context account, so the following
			// inserts and approval run as that user.
			docAccount.setAccountFromDB(patternValueMap.get("USR_CODE"), this.context);
			docAccount.setIpAddress("127.0.0.1");
			this.context.setAccount(docAccount);

			SvcDetailFlowV4.Bean flowBean = null;
			String  flwMcod  = patternValueMap.get("FLW_MCOD");
			String catCode = patternValueMap.get("CAT_CODE");
			// Boolean.valueOf gives false for a missing value or anything but "true" (any case),
			// so files are uploaded unless NOTUPLODAD is "true".
			boolean isNotUpload = Boolean.valueOf(patternValueMap.get("NOTUPLODAD")).booleanValue();


			flowBean = this.getSvcDetailFlowV4().createImplForSystem( new ParamsFlow(flwMcod,catCode));
			// The first action of the first action box is cast to the creation action; its
			// getDocCode, getComEdin and getAcbNumb values build the KeyDocument after the flow is
			// inserted.
			SvcFloCreActBean creAct = (SvcFloCreActBean)flowBean.getFlowBean().getActBox(0).getAction(0);
			this.getSvcDetailFlowV4().insert(flowBean,logMemo);
			KeyDocument keyDocument = new KeyDocument(creAct.getDocCode().getString(),
					((DocValueInteger) creAct.getComEdin()).getValue(),  null ,((DocValueInteger) creAct.getAcbNumb()).getValue(), null);

			bean = this.getSvcDetailDocumentDocV4().createImplForSystem(keyDocument);
			Date date = new Date();
			SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
			SimpleDateFormat sdfMonthDay = new SimpleDateFormat( "MMdd" );
			// Subfolder path of the form yyyy/MMdd/DOC_CODE taken from the current time, e.g. a
			// document code D001 gives "<year>/<monthday>/D001".
			String strAddDir = sdfYear.format(date)+"/"+sdfMonthDay.format(date)+"/"+bean.getDocRowData().getString("DOC_CODE");


			String success = rowData.getString("SCA_SUCD");


			// With no SCA_SUCD value, successFile stays null: placeholders in the value map are
			// not replaced and the file is not moved.
			if( success != null && success.length() >0){
				successDir = new File( success + "/" + strAddDir);
				if(successDir.exists() == false) successDir.mkdirs();
				// If the directory cannot be made or is not writable, successFile stays null and
				// the run continues as if no success folder were set.
				if(successDir.isDirectory() == true && successDir.canWrite())
					successFile = new File( successDir, destFile.getName() );
			}

			bean = this.setDocumentData(bean ,rowData ,logMemo ,creAct ,docValueMap ,isNotUpload ,successFile ,strAddDir);
			flowBean.getFlowBean().deploy(this.context);
			creAct.approve(this.context);
			if (bean == null){
				throw new Exception( "failed document regist" );
			}

			// The move happens only after all database work succeeded and before the commit, so a
			// failed move still rolls the transaction back.
			if( successFile != null ){
				if( UtlFileV4.moveFile(destFile.getAbsolutePath(), successFile.getAbsolutePath()) == false){
					throw new Exception("can not move file = " + destFile.getAbsolutePath() + " , " + successFile.getAbsolutePath() );
				}
				moved = true;
			}

			this.commitTransactionFromV4Controller();
			return bean;

		}catch (Exception e){
			this.rollbackTransactionFromV4Controller();
			// moved is set only after a successful move, so the file is moved back only when it
			// actually left destFile.
			if (moved) {
				UtlFileV4.moveFile(successFile.getAbsolutePath(), destFile.getAbsolutePath());
			}
			// File.delete removes only an empty directory, so just the DOC_CODE leaf is removed,
			// and only if empty; the year and month-day folders remain.
			if (successDir != null) {
				successDir.delete();
			}
			// Validation failures log only the temp file's name; other errors log the message with
			// stack trace. Either way the exception is rethrown.
			if (e instanceof DocValidateExceptionV4 ) {
				LOGGER.error("failed to create document. please perform a review of the document field. (" + new File( rowData.getString("SCA_TEMP")).getName()+ ")" );
			} else {
				LOGGER.error(e.getMessage(),e);
			}
			throw e;
		}

	}

	/**
	 * Copies each value-map entry whose key is a document column into the row, then optionally
	 * uploads the temp folder's files and saves the document with update.
	 */
	private SvcDetailDocumentDocV4.Bean setDocumentData (SvcDetailDocumentDocV4.Bean bean, DocDbRowData rowData,DocValueString logMemo,SvcFloCreActBean creAct,HashMap<String,String> docValueMap,boolean isNotUpload,File successFile ,String addPath ) throws Exception{
		Set<String> keySet = docValueMap.keySet();

		for( String colKey:keySet){

			// Keys that are not columns of the document row are ignored.
			if ( bean.getDocRowData().isColKey( colKey ) ){
				String value = docValueMap.get( colKey );
				if( successFile != null){
					// Each pass replaces the first remaining occurrence of each token until none
					// is left, e.g. "#ADDPATH#/#FILENAME#" with addPath "Y/MD/D001" and file
					// "a.pdf" becomes "Y/MD/D001/a.pdf".
					while(value.indexOf("#FILENAME#") > -1 ||
							value.indexOf("#FILEPATH#") > -1 ||
							value.indexOf("#ADDPATH#" ) > -1){
						//#FILENAME#  #FILEPATH#  #ADDPATH# での置換
						if( value.indexOf("#FILENAME#") > -1) value = value.substring(0,value.indexOf("#FILENAME#")) + successFile.getName() + value.substring(value.indexOf("#FILENAME#")+"#FILENAME#".length());
						if( value.indexOf("#FILEPATH#") > -1) value = value.substring(0,value.indexOf("#FILEPATH#")) + successFile.getAbsolutePath() + value.substring(value.indexOf("#FILEPATH#")+"#FILEPATH#".length());
						if( value.indexOf("#ADDPATH#"  ) > -1) value = value.substring(0,value.indexOf("#ADDPATH#"  )) + addPath + value.substring(value.indexOf("#ADDPATH#")+"#ADDPATH#".length());
					}
				}

				// Only the first line is kept; CRLF is searched first, then CR, then LF, so
				// "abc\r\ndef" is stored as "abc".
				if (colKey.startsWith("TEXT") || colKey.equals("COM_NAMM") || colKey.equals( "COM_EDIM" )) {//TEXT，件名の場合、改行コードをチェックする
					int endIndex = value.indexOf("\r\n");
					if (endIndex < 0 ) {
						endIndex = value.indexOf("\r");
					}
					if (endIndex < 0 ) {
						endIndex = value.indexOf("\n");
					}
					if (endIndex > -1) {
						value = value.substring(0,endIndex);
					}
					bean.getDocRowData().setString(colKey, value);
				} else if (colKey.startsWith("DATE") || colKey.equals("ALM_SYMD") || colKey.equals("REL_SYMD")  || colKey.equals("ABO_SYMD") || colKey.equals("DEL_SYMD")) {//DATEの場合、設定書式をチェックする
					UtlLocale locale = new UtlLocale(SupportedLocales.getInstance().get(0).getLanguage());
					UtlProperty res = this.context.getResource(locale);
					SimpleDateFormat sdf = new SimpleDateFormat(res.getValue( "str/dateformat/calDate","yyyy/MM/dd" ));
					try{
						sdf.parse(docValueMap.get( colKey ));
						bean.getDocRowData().setString(colKey, value);
					}catch (Exception e) {
						LOGGER.warn(docValueMap.get( colKey ) + " unmatched format '"+sdf.toPattern()+"'");
					}
				} else {//その他はそのままセット
					bean.getDocRowData().setString(colKey, value);
				}

			}
		}

		// Every regular file in the folder that holds SCA_TEMP is attached, not only SCA_TEMP
		// itself; subdirectories are skipped.
		if( isNotUpload == false){
			List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
			File file = new File( rowData.getString("SCA_TEMP") );
			File tempDir = file.getParentFile();
			File[] fileList = tempDir.listFiles();

			for ( int i=0 ;i < fileList.length ; i++ ) {
				if( fileList[i].exists() == true && fileList[i].isFile() == true){
					//OKだった場合、ファイルアップロード
					UploadFile uploadFile = new UploadFile( fileList[i].getName(), fileList[i].getAbsolutePath() );
					uploadFile.setClientFileName(fileList[i].getName());
					uploadFile.setFileSize(fileList[i].length());
					uploadFiles.add( uploadFile );
				}

			}
			this.getSvcDetailDocumentDocV4().uploadFiles( uploadFiles, bean, true );
		}

		// Saves the row values set above, with a default SltFileExpOption.
		this.getSvcDetailDocumentDocV4().update(bean,new SltFileExpOption());

		return bean;
	}

	/**
	 * Looked up by class name in the base registry and created with this context on first use, so
	 * repeated calls reuse one instance.
	 */
	private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
		SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4)this.getSvc(SvcDetailDocumentDocV4.class.getName());
		if (svc == null) {
			svc = new  SvcDetailDocumentDocV4(this.context);
			this.registSvc(SvcDetailDocumentDocV4.class.getName(),svc);
		}
		return svc;
	}

	/**
	 * Same lazy lookup-and-register pattern as getSvcDetailDocumentDocV4.
	 */
	private SvcDetailFlowV4 getSvcDetailFlowV4() throws Exception {
		SvcDetailFlowV4 svc = (SvcDetailFlowV4)this.getSvc(SvcDetailFlowV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailFlowV4(this.context);
			this.registSvc(SvcDetailFlowV4.class.getName(),svc);
		}
		return svc;
	}

	/**
	 * Checks run in a fixed order and the first failure throws: category exists, category is a
	 * normal, non-top node, user exists, user has authority "30" on the category, main flow
	 * exists.
	 */
	private void checkData (HashMap<String, String> patternValueMap ) throws Exception{

		SltCategoryTreeMapV4 sltCategoryTreeMapV4 = SltCategoryTreeMapV4.getInstance(this.context);
		DocCategoryTreeNodeCategoryV4	docCategoryTreeNodeCategoryV4 = sltCategoryTreeMapV4.getCategoryNode(patternValueMap.get( "CAT_CODE" ));
		if (docCategoryTreeNodeCategoryV4 == null) {
			throw new Exception(" no category " + patternValueMap.get( "CAT_CODE" ));
		} else 	if (docCategoryTreeNodeCategoryV4.isNormalCategoryNode() == false || docCategoryTreeNodeCategoryV4.isTopCategoryNode() == true ) {
			throw new Exception( " can not create document " + patternValueMap.get("CAT_CODE") );
		} else {
			// User existence is checked only for a non-empty USR_CODE; the authority check below
			// still runs with whatever code was given.
			if (patternValueMap.get( "USR_CODE" )!= null && patternValueMap.get( "USR_CODE" ).length() > 0 ) {
				if (this.getSvcFacilityUserV4().isExistUser( patternValueMap.get( "USR_CODE" ) ) == false ) {
					throw new Exception(" no user " + patternValueMap.get( "USR_CODE" ));
				}
			}

			if (this.getSvcSecurityCategoryV4().haveAuthority( patternValueMap.get("CAT_CODE"), patternValueMap.get("USR_CODE"), "30") == false ) {
				throw new Exception(" no editing auth user " + patternValueMap.get("USR_CODE") );
			}

			if (this.getSvcDetailFlowV4().isExistsMainFlow( patternValueMap.get( "FLW_MCOD" ) )== false) {
				throw new Exception(" no main flow master " + patternValueMap.get("FLW_MCOD") );
			}
		}
	}


	/**
	 * Cached per class name like the other service getters.
	 */
	private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception{
		SvcFacilityUserV4 svc = (SvcFacilityUserV4)this.getSvc(SvcFacilityUserV4.class.getName());
		if (svc == null) {
			svc = new  SvcFacilityUserV4(this.context);
			this.registSvc(SvcFacilityUserV4.class.getName(),svc);
		}
		return svc;
	}
	/**
	 * Cached per class name like the other service getters.
	 */
	private SvcSecurityCategoryV4 getSvcSecurityCategoryV4() throws Exception{
		SvcSecurityCategoryV4 svc = (SvcSecurityCategoryV4)this.getSvc(SvcSecurityCategoryV4.class.getName());
		if (svc == null) {
			svc = new  SvcSecurityCategoryV4(this.context);
			this.registSvc(SvcSecurityCategoryV4.class.getName(),svc);
		}
		return svc;
	}
}
