/*
 * Builds and stores document records. A Bean joins one V_DOC row with its form definition,
 * per-item value wrappers, attachments, category and flow code. The service writes that Bean to
 * T_DOC as an insert, update, temporary save, revision, abolition, copy or edit-state change. Most
 * write paths turn type "2" item values into their stored zero-filled form and restore the display
 * form in a finally block. After an insert, save, revision or copy, the paths mirror SER_WORD into
 * T_DAB and, when configured, T_DBR, then log the user action. Editing moves STA_CLAS between "10"
 * with an editor and "11" without one.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDocumentException;
import com.belnonex.pd.doc.DocFormInfoDocumentV4;
import com.belnonex.pd.doc.DocFormInfoException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelect;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueBlobV4;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueDocumentV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcFileUploadV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.category.SvcSecurityCategoryV4;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.dom.SvcDetailDocumentMasterDomV4;
import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDcmV4;
import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDimV4;
import com.belnonex.pd.svc.dom.SvcFacilityDocumentMasterV4;
import com.belnonex.pd.svc.log.SvcUserAccessLogWriterV4;
import com.belnonex.pd.svc.script.SvcScriptExecuterV4;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.DocumalMemcached;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;
import com.belnonex.pd.v4.model.params.ParamsDocument;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書本体を操作する機能を提供するServiceクラスです。
 * 文書の挿入、更新、改版、編集状態の変更等を行うメソッドを提供します。
 */
public class SvcDetailDocumentDocV4 extends SvcAbstractDetailV4<SvcDetailDocumentDocV4.Bean, ParamsDocument, KeyDocument> {

	/** logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailDocumentDocV4.class);

	/** 本文文字列バッファのデフォルトのサイズ */
	private static final int DOC_TEXT_DEFAULT_BUFSIZE = 1024;

	/** 更新に伴い、必ず更新しなくてはならないカラムの一覧 */
	private static final String[] NEET_UPDATE_COLMUNS = { "COM_UYMD", "COM_UUCD", "COM_UUMM", "STA_CLAS", "COM_EYMD",
		"COM_EUCD", "COM_EUMM", "SER_WORD" };

	/** 編集状態を切り替えた際、更新しなくてはならないカラムの一覧 */
	private static final String[] EDIT_UPDATE_COLMUNS = { "STA_CLAS", "COM_EYMD", "COM_EUCD", "COM_EUMM", "REC_UYMD",
		"REC_USNM", "REC_VERS" };

	/**
	 * 文書本体を操作するServiceクラスのコンストラクタです。
	 * 親クラスの抽象詳細Serviceクラスのコンストラクタを呼び出します。
	 *
	 * @param argContext ドキュメントのコンテキスト
	 * @throws Exception
	 */
	public SvcDetailDocumentDocV4(final DocContext argContext) throws Exception {
		// this.context, used by every helper lookup below, comes from the base class after this
		// call.
		super(argContext);
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 文書管理を操作する機能のServiceクラスを取得します。
	 *
	 * @return 文書管理を操作するServiceクラス
	 * @throws Exception
	 */
	private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
		// Each helper service is looked up by class name in the registry held by the base class.
		// On the first call it is built with this service's context and registered, so later calls
		// reuse that single instance. Bean.getSvcDetailListDocumentDatV4, when given this service,
		// reuses the same instance.
		SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4)(getSvc(SvcFacilityDocumentV4.class.getName()));
		if(svc == null) {
			svc = new SvcFacilityDocumentV4(this.context);
			registSvc(SvcFacilityDocumentV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 添付ファイル情報を操作する機能のServiceクラスを取得します。
	 *
	 * @return 添付ファイル情報を操作する機能のServiceクラス
	 * @throws Exception
	 */
	private SvcFacilityDocumentDatV4 getSvcFacilityDocumentDatV4() throws Exception {
		SvcFacilityDocumentDatV4 svc =  (SvcFacilityDocumentDatV4)(getSvc(SvcFacilityDocumentDatV4.class.getName()));
		if(svc == null) {
			svc = new SvcFacilityDocumentDatV4(this.context);
			registSvc(SvcFacilityDocumentDatV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 文書に対する添付ファイル情報を操作する機能のServiceクラスを取得します。
	 *
	 * @return 文書に対する添付ファイル情報を操作する機能のServiceクラス
	 * @throws Exception
	 */
	private SvcDetailListDocumentDatV4 getSvcDetailListDocumentDatV4() throws Exception {
		// One registered attachment service serves every attachment call in this class, so the
		// setOldDocument call in create(KeyDocument, ...) applies to the same instance that later
		// inserts, revises and checks attachments.
		SvcDetailListDocumentDatV4 svc =  (SvcDetailListDocumentDatV4)(getSvc(SvcDetailListDocumentDatV4.class.getName()));
		if(svc == null) {
			svc = new SvcDetailListDocumentDatV4(this.context);
			registSvc(SvcDetailListDocumentDatV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * シリーズ文書を操作する機能のServiceクラスを取得します。
	 *
	 * @return 文書に対するシリーズ文書を操作する機能のServiceクラス
	 * @throws Exception
	 */
	private SvcDetailListDocumentDseV4 getSvcDetailListDocumentDseV4() throws Exception {
		SvcDetailListDocumentDseV4 svc =  (SvcDetailListDocumentDseV4)(getSvc(SvcDetailListDocumentDseV4.class.getName()));
		if(svc == null) {
			svc = new SvcDetailListDocumentDseV4(this.context);
			registSvc(SvcDetailListDocumentDseV4.class.getName(), svc);
		}
		return svc;
	}


	/**
	 * 項目プロパティを操作する機能のServiceクラスを取得します。
	 *
	 * @return 項目プロパティを操作する機能のServiceクラス
	 * @throws Exception
	 */
	private SvcItemPropertyParserV4 getSvcItemPropertyParserV4() throws Exception {
		SvcItemPropertyParserV4 svc =  (SvcItemPropertyParserV4)(getSvc(SvcItemPropertyParserV4.class.getName()));
		if(svc == null) {
			svc = new SvcItemPropertyParserV4(this.context);
			registSvc(SvcItemPropertyParserV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 文書書式を操作する機能のServiceクラスを取得します。
	 *
	 * @return 文書書式を操作する機能のServiceクラス
	 * @throws Exception
	 */
	private SvcDetailDocumentMasterDomV4 getSvcDetailDocumentMasterDomV4() throws Exception {
		SvcDetailDocumentMasterDomV4 svc =  (SvcDetailDocumentMasterDomV4)(getSvc(SvcDetailDocumentMasterDomV4.class.getName()));
		if(svc == null) {
			svc = new SvcDetailDocumentMasterDomV4(this.context);
			registSvc(SvcDetailDocumentMasterDomV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 文書書式項目を操作する機能のServiceクラスを取得します。
	 * @return 文書書式項目を操作する機能のServiceクラス
	 * @throws Exception
	 */
	private SvcDetailListDocumentMasterDimV4 getSvcDetailListDocumentMasterDimV4() throws Exception {
		SvcDetailListDocumentMasterDimV4 svc =  (SvcDetailListDocumentMasterDimV4)(getSvc(SvcDetailListDocumentMasterDimV4.class.getName()));
		if(svc == null) {
			svc = new SvcDetailListDocumentMasterDimV4(this.getDocContext());
			registSvc(SvcDetailListDocumentMasterDimV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 文書書式管理を操作する機能のServiceクラスを取得します。
	 * @return 文書書式管理を操作する機能のServiceクラス
	 * @throws Exception
	 */
	private SvcFacilityDocumentMasterV4 getSvcFacilityDocumentMasterV4() throws Exception {
		SvcFacilityDocumentMasterV4 svc = (SvcFacilityDocumentMasterV4)(getSvc(SvcFacilityDocumentMasterV4.class.getName()));
		if(svc == null) {
			svc = new SvcFacilityDocumentMasterV4(this.context);
			registSvc(SvcFacilityDocumentMasterV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * カテゴリ操作機能のServiceクラスを取得します。
	 *
	 * @return カテゴリ操作機能のServiceクラス
	 * @throws Exception
	 */
	private SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
		SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4)(getSvc(SvcFacilityCategoryV4.class.getName()));
		if(svc == null) {
			svc = new SvcFacilityCategoryV4(this.getDocContext());
			registSvc(SvcFacilityCategoryV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 文書セキュリティを操作する機能のServiceクラスを取得します。
	 *
	 * @return 文書セキュリティを操作する機能のServiceクラス
	 * @throws Exception
	 */
	protected final SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception {
		// Unlike the other lookups this one is protected final, so subclasses reach the same
		// registered security service.
		SvcSecurityDocumentV4 svc =  (SvcSecurityDocumentV4)(getSvc(SvcSecurityDocumentV4.class.getName()));
		if(svc == null) {
			svc = new SvcSecurityDocumentV4(this.context);
			registSvc(SvcSecurityDocumentV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * ユーザー操作ログを操作する機能のServiceクラスを取得します。
	 *
	 * @return ユーザー操作ログを操作する機能のServiceクラス
	 * @throws Exception
	 */
	private SvcUserAccessLogWriterV4 getSvcUserAccessLogWriterV4() throws Exception {
		SvcUserAccessLogWriterV4 svc =  (SvcUserAccessLogWriterV4)(getSvc(SvcUserAccessLogWriterV4.class.getName()));
		if(svc == null) {
			svc = new SvcUserAccessLogWriterV4(this.context);
			registSvc(SvcUserAccessLogWriterV4.class.getName(), svc);
		}
		return svc;
	}


	/**
	 * セキュリティカテゴリを操作する機能
	 *
	 * @return セキュリティカテゴリを操作する機能
	 * @throws Exception
	 */
	private SvcSecurityCategoryV4 getSvcSecurityCategoryV4() throws Exception {
		SvcSecurityCategoryV4 svc =  (SvcSecurityCategoryV4)(getSvc(SvcSecurityCategoryV4.class.getName()));
		if(svc == null) {
			svc = new SvcSecurityCategoryV4(this.context);
			registSvc(SvcSecurityCategoryV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * PDF変換機能
	 *
	 * @return PDF変換機能
	 * @throws Exception
	 */
	private SvcConvertPdfV4 getSvcConvertPdfV4() throws Exception {
		SvcConvertPdfV4 svc =  (SvcConvertPdfV4)(getSvc(SvcConvertPdfV4.class.getName()));
		if(svc == null) {
			svc = new SvcConvertPdfV4(this.context);
			registSvc(SvcConvertPdfV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * スクリプト実行機能のServiceクラスを取得します。
	 *
	 * @return スクリプト実行機能のServiceクラス
	 * @throws Exception
	 */
	public final SvcScriptExecuterV4 getSvcScriptExecuterV4() throws Exception {
		// Public, so callers can reach the same script executor this service uses for
		// documentAfterInit and documentBeforeUpdate.
		SvcScriptExecuterV4 svc =  (SvcScriptExecuterV4)(getSvc(SvcScriptExecuterV4.class.getName()));
		if(svc == null) {
			svc = new SvcScriptExecuterV4(this.context);
			registSvc(SvcScriptExecuterV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 新規文書を作成する際の権限チェックを行います。
	 * 新規作成の場合は何もしないメソッドです。
	 *
	 * @param params 文書作成に必要なパラメータ関連
	 * @throws Exception
	 */
	@Override
	protected final void checkAuthorityForCreate(final ParamsDocument params) throws Exception {
		/* 何もしない */
	}

	/**
	 * 指定した条件に基づいて、新規文書の情報と、その文書に関連する情報を作成します。
	 *
	 * @param params 文書の情報を作成する際の条件をまとめたパラメータ
	 * @return 文書の情報と、それに関連する詳細情報
	 * @throws Exception
	 */
	@Override
	protected final Bean createImpl(final ParamsDocument params) throws Exception {
		// Passing a null form bean makes create load the form definition itself.
		return create(params, null);
	}

	/**
	 * 指定した条件に基づいて、新規文書の情報と、その文書に関連する情報を作成します。
	 *
	 * @param argParams 文書の情報を作成する際の条件をまとめたパラメータ
	 * @param argDomBean 文書書式情報(nullの場合は取得する)
	 * @return 文書の情報と、それに関連する詳細情報
	 * @throws Exception
	 */
	public final Bean create(final ParamsDocument argParams, final SvcDetailDocumentMasterDomV4.Bean argDomBean) throws Exception {
		final String dirName = argParams.getDirName();
		final String docMcod = argParams.getDocMcod();
		final String catCode = argParams.getCatCode();
		final int acbIdx = argParams.getAcbIdx();
		final String acbNamm = argParams.getAcbNamm();

		/* ドメインのBeanを取得する */
		SvcDetailDocumentMasterDomV4.Bean domBean = argDomBean;
		// A form bean from the caller is used as given. Otherwise a non-null dirName loads the
		// form from the temporary directory, and only a null dirName looks it up by docMcod.
		// DOC_MCOD on the new row is always docMcod from the params, whichever source supplied the
		// form.
		if(domBean == null) {
			if(dirName != null) {
				domBean = getSvcDetailDocumentMasterDomV4().loadDomDataForTemporaryDir(dirName);
			} else {
				domBean = getSvcDetailDocumentMasterDomV4().createImpl(new KeyDocumentMaster(docMcod));
			}
		}

		/* 文書のFlow版数を設定する */
		final String domFedi = domBean.getDomRowData().getString("DOC_FEDI");
		
		/* 文書のシリーズ化区分を設定する */
		final String dseFlag = domBean.getDomRowData().getString("DSE_FLAG");
		
		/*
		 * 新規レコードの値を設定する。
		 */
		final DocDbTable docTable = new DocDbTable(this.getDocContext(), "V_DOC");
		// Applies the half-width kana setting to the V_DOC structure before the blank row is
		// added. createDocDbRowData does the same before a select, so new and loaded rows share
		// one column setup.
		SvcDetailDocumentDocUtilityV4.settingHalfKanaSettingBeforeSelect(docTable);
		// addRowData followed by rowFirst puts the table on its single blank row, so
		// getRowInfomation returns the row the setters below fill. Nothing is read from the
		// database here.
		docTable.addRowData();
		docTable.rowFirst();
		DocDbRowData docRowData = docTable.getRowInfomation();
		
		/* 文書改定番号設定 */
		docRowData.setString("COM_EDIN", Integer.toString(1));
		/* 文書使用言語設定 */
		docRowData.setString("COM_LANG", "00");
		/* 文書書式設定 */
		docRowData.setString("DOC_MCOD", docMcod);
		/* 文書フロー版数設定 */
		docRowData.setString("COM_EDIM", domFedi);
		/* 表示順設定 */
		docRowData.setString("DSP_ORDR", "100");
		/* 文書ステータス設定 */
		docRowData.setString("STA_CLAS", argParams.getStaClas());	// 作成文書ステータスを指定
		/* 最新版フラグ設定 */
		docRowData.setString("NEW_FLAG", "0");

		/* 廃止フラグ設定 */
		docRowData.setString("ABO_FLAG", argParams.getAboFlag());
		/* SUF_FLAG設定 */
		docRowData.setString("SUF_FLAG", argParams.getSufFlag());

		/* シリーズ化区分設定 */
		docRowData.setString("DSE_FLAG", dseFlag);
		
		/* 削除フラグ設定 */
		docRowData.setString("DEL_FLAG", "0");

		/* ステータス"11"の場合は編集担当者を初期化する */
		if("11".equals(argParams.getStaClas())) {
			// Status "11" starts the document with no editor, the same state
			// settingDocDbRowDataForComplete writes. Any other status records the current user as
			// editor.
			docRowData.setString("COM_EUCD", null);
			docRowData.setString("COM_EUMM", null);
		} else {
			docRowData.setString("COM_EUCD", this.context.getAccount().getUserCode());
			docRowData.setString("COM_EUMM", this.context.getAccount().getUserName());
		}

		/* 添付ファイルリストは無し */
		final List<SvcDetailListDocumentDatV4.Bean> datList = null;

		/* 文書データBean準備 */
		final Bean docBean = this.createDocBean(docRowData, datList, catCode, acbIdx, acbNamm, domBean, null);

		/* 項目設定 */
		this.settingDefaultValue(docBean);

		// When a source document code is given, its values for items shared by both forms
		// overwrite the defaults just set. The name is rebuilt afterwards because copied items may
		// be name parts.
		if(argParams.getOrgDocCode() != null) {
			// コピー元文書の値を設定
			settingDocumentData(docBean, argParams.getOrgDocCode(), argParams.getOrgComEdin());
			this.settingDefaultValueForComNamm(docBean);
		}

		/* 文書初期化スクリプト実行 */
		if (getSvcScriptExecuterV4().documentAfterInit(docBean)) {
			// A true result from documentAfterInit means the script may have changed values, so
			// the saved name is rebuilt. A false result leaves the name alone and creation
			// continues.
			this.settingDefaultValueForComNamm(docBean);
		}

		/* 本文ワード設定 */
		docRowData.setString("SER_WORD", getDocInfoTextData(docBean));

		// SER_WORD is filled last, after defaults, copied values and script changes, so the search
		// text matches what the Bean holds. Nothing is stored in the database yet.
		return docBean;
	}

	/**
	 * Reads the source row from T_DOC, else T_ODOC, failing with SVC400-E when neither has it, and
	 * loads the source's own form items. A column is copied only when the new Bean also has a
	 * value wrapper for it. Example: source items ITEM_A and ITEM_B and new items ITEM_A and
	 * ITEM_C copy only ITEM_A; ITEM_C keeps its default.
	 */
	private void settingDocumentData(final Bean bean, final String orgDocCode, final int orgComEdin) throws Exception {
		DocDbRowData orgDocRowData;
		orgDocRowData = createDocDbRowData(orgDocCode, orgComEdin);

		String orgDocMcod = orgDocRowData.getString("DOC_MCOD");
		SvcDetailListDocumentMasterDimV4 svcDim = getSvcDetailListDocumentMasterDimV4();
		KeyDocumentMaster keyDim = new KeyDocumentMaster(orgDocMcod);
		List <SvcDetailListDocumentMasterDimV4.Bean> orgDimList = svcDim.create(keyDim);

		HashMap<String, DocValueDocumentV4> dimMap = bean.getDocValueDocumentMap();

		/* コピー元と共通の項目のみ値を引き継ぐ */
		for (SvcDetailListDocumentMasterDimV4.Bean orgDim : orgDimList) {
			final String orgDimDbit = orgDim.getDimRowData().getString("DIM_DBIT");

			if (dimMap.containsKey(orgDimDbit)) {
				bean.getDocRowData().setString(orgDimDbit, orgDocRowData.getString(orgDimDbit));
			}
		}
	}

	/**
	 * 既存文書の情報を取得する際の権限チェックを行います。
	 * 何もしないメソッドです。
	 *
	 * @param key 取得すべき文書を特定するキー
	 * @throws Exception
	 */
	@Override
	protected final void checkAuthorityForPreCreate(final KeyDocument key) throws Exception {
		/* 何もしない */
	}

	/**
	 * 指定した、取得すべき既存文書の情報を取得します。
	 * 必要なデータを取得し、文書データBeanに設定する。
	 *
	 * @param key 取得すべき文書を特定するキー
	 * @return データが格納された文書データBean
	 * @throws Exception
	 */
	@Override
	protected final Bean createImpl(final KeyDocument key) throws Exception {

		// comEdin is passed unchanged to the cache compare lookup and to createDocDbRowData. In
		// createDocDbRowData, 0 or less selects the row flagged NEW_FLAG "1".
		final String docCode = key.getDocCode();
		final int comEdin = key.getComEdin();

		DocDbRowData docRowData = null;
		/* memcache取得 */
		final String compareString = getMemcachedCompareString(docCode, comEdin);
		// The compare string comes from the stored row's REC_UYMD and REC_VERS, and is null for an
		// empty code or a missing row. A non-null cached row is used as is and skips the database
		// read. A freshly read row is stored in the cache.
		final DocDbRowData cacheRowData = DocumalMemcached.getInstance().getDocumentData(key, compareString);
		if (cacheRowData != null) {
			docRowData = cacheRowData;
		} else {
			/* DBから取得したレコードの値を設定する */
			docRowData = this.createDocDbRowData(docCode, comEdin);
			/* memcacheセット */
			DocumalMemcached.getInstance().setDocumentData(docRowData);

		}
		// Attachments, category, form bean and flow code are all passed as null, so each is looked
		// up in create(KeyDocument, ...).
		return this.create(key, docRowData, null, null, null, null);
	}

	/**
	 * 指定した文書データと関連情報から文書データBeanを作成します。
	 * 未指定(null)の関連情報は取得して設定する。
	 *
	 * @param key 文書キー
	 * @param docRowData 文書データ
	 * @param argDatList 添付ファイルリスト
	 * @param argCatCode カテゴリーコード
	 * @param argDomBean 文書書式情報
	 * @param argFlwCode ワークフロー分類コード
	 * @return データが格納された文書データBean
	 * @throws Exception
	 */
	final Bean create(final KeyDocument key, final DocDbRowData docRowData, final List<SvcDetailListDocumentDatV4.Bean> argDatList,
		final String argCatCode, final SvcDetailDocumentMasterDomV4.Bean argDomBean, final String argFlwCode)throws Exception {

		// acbIdx and acbNamm come from the key, not from the row, and go into the Bean unchanged.
		final String docCode = key.getDocCode();
		final int acbIdx = key.getAcbIdx();
		final String acbNamm = key.getAcbNamm();

		/* 添付ファイルリスト読込 */
		List<SvcDetailListDocumentDatV4.Bean> datList = argDatList;
		// Each related piece left null is queried below. Callers that already hold one, such as a
		// form bean, pass it in to skip that lookup.
		if(datList == null) {
			// OLD_TBL "1" means the row came from T_ODOC, and the attachment service is switched
			// to old-document mode before its list is loaded, and back otherwise. The row must
			// carry OLD_TBL, as rows from createDocDbRowData always do.
			this.getSvcDetailListDocumentDatV4().setOldDocument(docRowData.getString("OLD_TBL").equals("1"));
			datList = this.getSvcDetailListDocumentDatV4().create(key);
		}

		String catCode = argCatCode;
		if(catCode == null) {
			// The category lookup takes only the document code, not COM_EDIN.
			catCode = this.getSvcFacilityDocumentV4().getCatCode(docCode);
		}

		SvcDetailDocumentMasterDomV4.Bean domBean = argDomBean;
		if(domBean == null) {
			final String docMcod = docRowData.getString("DOC_MCOD");
			/* ドメインのBeanを取得する */
			domBean = this.getSvcDetailDocumentMasterDomV4().createImpl(new KeyDocumentMaster(docMcod));
		}

		String flwCode = argFlwCode;
		if(flwCode == null) {
			// The flow code lookup takes the document code together with COM_EDIN in its string
			// form, e.g. "3".
			flwCode = this.getSvcFacilityDocumentV4().getFlwCode(docCode, docRowData.getString("COM_EDIN"));
		}

		/* 文書データBeanに読み込んだデータを設定する */
		return this.createDocBean(docRowData, datList, catCode, acbIdx, acbNamm, domBean, flwCode);

	}

	/**
	 * 指定した文書データをデータベースに登録する権限チェックを行います。
	 * 何もしないメソッドです。
	 *
	 * @param bean 文書データ
	 * @throws Exception
	 */
	@Override
	protected final void checkAuthorityForPstCreate(final Bean bean) throws Exception {
		/* 何もしない */
	}

	/**
	 * Insertion needs authority "30" on the Bean's category, else SVC116-E is thrown. Only after
	 * that does checkLimit run on the same category.
	 */
	@Override
	protected final void checkAuthorityForInsert(final Bean bean) throws Exception {
		/* 挿入権限チェック */
		if (!this.getSvcSecurityCategoryV4().haveAuthority(bean.getCatCode(), "30")) {
			throw new DocAuthorityExceptionV4("SVC116-E");
		}
		/* カテゴリの上限チェック */
		this.getSvcFacilityCategoryV4().checkLimit(bean.getCatCode());

		return;
	}


	/**
	 * 指定した文書データをデータベースに登録します。
	 * 新規文書をデータベースに登録する為のSQLを実行する
	 *
	 * @param bean 登録する文書データ
	 * @param logMemo ログメモ
	 * @return メッセージが無い場合はtrue
	 * @throws Exception
	 */
	@Override
	public final boolean insertImpl(final Bean bean, final DocValueString logMemo) throws Exception {
		// Order matters. The row is put in stored form and given a new DOC_CODE before the T_DOC
		// insert, and every later step keys on that DOC_CODE. The T_DAB insert selects from the
		// new T_DOC row, so it has to follow the insert. The finally block restores display form
		// even when a step throws.
		try {
			/* DB登録前のDocValue情報設定を行う */
			DocDbRowData docRowData = this.settingDocDbRowDataForInsert(bean, this.convertToDataBase(bean).getDocRowData());

			/* T_DOCテーブルに登録データ挿入 */
			final int c = this.insert(docRowData, "T_DOC");
			// Exactly one inserted row is expected, as in every write here.
			this.checkUpdateCount(1, c, "T_DOC");

			/* 参考文書に関する処理 */
			final String forDocd = bean.getDomBean().getDomRowData().getString("FOR_DOCD");
			// FOR_DOCD on the form names a reference document. When getForDocData returns its row,
			// the new document's attachment records are created from that document instead of from
			// the Bean's own list. Otherwise the Bean's attachments are inserted.
			final DocDbRowData forDocData = getForDocData(forDocd);
			if (forDocData != null) {
				getSvcDetailListDocumentDatV4().createReference(forDocData, bean.getDocRowData(), bean.getCatCode());
			} else {
				/* 添付ファイル登録 */
				this.getSvcDetailListDocumentDatV4().insert(bean.getDatList(), logMemo);
			}


			/* カテゴリー文書管理テーブル登録 */
			final String docCode = bean.getDocRowData().getString("DOC_CODE");
			final String catCode = bean.getCatCode();
			final SvcFacilityCategoryV4 svcCat = getSvcFacilityCategoryV4();
			// Links the new document to the Bean's category with the fixed value "00".
			svcCat.insertCarInfo(catCode, docCode, "00");

			/* [T_DAB]に登録 */
			this.insertOrUpdateDAB(docRowData);

			/* ユーザー操作ログ追加 */
			this.getSvcUserAccessLogWriterV4().writeDocumentCreate(
					docRowData.getString("DOC_CODE")
					, ((DocValueInteger)(docRowData.getDocValue("COM_EDIN"))).getValue()
					, docRowData.getString("COM_NAMM"));

			// Returns true only when the context holds no messages. A thrown error skips this and
			// goes straight to the finally block.
			return this.getDocContext().isEmptyMessageList();
		} finally {
			this.convertFromDataBase(bean);
		}
	}


	/**
	 * 指定した登録済み文書データを更新します。
	 *
	 * @param bean 更新対象となる文書データ
	 * @param fileExpOption ファイル拡張オプション
	 * @return 更新
	 * @throws Exception
	 */
	public final boolean update(final Bean bean, final SltFileExpOption fileExpOption) throws Exception {
		// Runs with the editing check turned on.
		return this.update(bean, fileExpOption, true);
	}

	/**
	 * 指定した登録済み文書データを更新します。
	 *
	 * @param bean 更新対象となる文書データ
	 * @param fileExpOption ファイル拡張オプション
	 * @param check 編集中チェックを行うかどうか
	 * @return 更新
	 * @throws Exception
	 */
	public final boolean update(final Bean bean, final SltFileExpOption fileExpOption, final boolean check) throws Exception {
		// With isDisplaySave false and updateComNamm true, the name is always rebuilt and
		// auto-numbering runs as for a save that did not come from the screen.
		return this.update(bean, fileExpOption, check, false, true);
	}

	/**
	 * 指定した登録済み文書データをチェックの上、更新します。
	 *
	 * @param bean 更新対象となる文書データ
	 * @param fileExpOption ファイル拡張オプション
	 * @param check 編集中チェックを行うかどうか
	 * @param isDisplaySave 画面からの保存かどうか
	 * @param updateComNamm 保存文書名を更新するかどうか
	 * @return 更新
	 * @throws Exception
	 */
	public final boolean update(final Bean bean, final SltFileExpOption fileExpOption,
		final boolean check, final boolean isDisplaySave, final boolean updateComNamm) throws Exception {

		// With an active file extension option, docInfo runs and read values come from the option;
		// otherwise plain read values are used. Both come before auto-numbering and naming, which
		// read these values.
		if (fileExpOption != null && fileExpOption.isfeop()) {
			fileExpOption.docInfo();
			this.settingReadValueFEOP(bean, fileExpOption);
		} else {
			/* 読み込み値を設定する */
			this.settingReadValue(bean);
		}

		// Normal saves fill auto-numbered items. Fixed-number items keep a real value and get a
		// number only when empty or still holding the placeholder text, as
		// settingValueForAutoNumber decides. Replace mode skips numbering and instead requires the
		// state tests of checkForReplace.
		if (!bean.isReplaceMode) {
			/* 自動採番を設定する */
			this.settingValueForAutoNumber(bean, false, true, false, false, isDisplaySave);
		} else {
			// COM_EDIN is read as text and parsed, so it must hold a plain integer.
			this.checkForReplace(bean.getDocRowData().getString("DOC_CODE"), Integer.parseInt(bean.getDocRowData().getString("COM_EDIN")));
		}

		/* 保存文書名生成 */
		this.settingDefaultValueForComNamm(bean, updateComNamm);

		// An empty or null COM_EDIM takes COM_EDIN, e.g. "" becomes "1" on a first revision.
		if ((bean.getDocRowData().getString("COM_EDIM") == null ||
				bean.getDocRowData().getString("COM_EDIM").length() == 0)) {
			bean.getDocRowData().setString("COM_EDIM", bean.getDocRowData().getString("COM_EDIN"));
		}


		/* 文書更新可否チェック */
		if (check && !bean.isReplaceMode && !getSvcFacilityDocumentV4().isEditDocument(bean.getDocRowData().getString("DOC_CODE"))) {
			// Unless check is false or the Bean is in replace mode, the document must already be
			// in editing state. Otherwise DOC220-E is thrown with DOC_CODE and COM_EDIN.
			throw new DocDocumentException(new DocMessage("DOC220-E", new Object[]{bean.getDocRowData().getString("DOC_CODE"), bean.getDocRowData().getString("COM_EDIN")}));
		}

		// The before-update script can veto the save: false raises USC000-E and nothing is
		// written. On true the name is rebuilt again, since the script may have changed name
		// items. checkForUpdate then validates the final values before updateImpl writes them.
		if (getSvcScriptExecuterV4().documentBeforeUpdate(bean)) {
			/* 保存文書名生成 */
			this.settingDefaultValueForComNamm(bean, updateComNamm);

			/* 変更後文書データをバリデーションチェック */
			this.checkForUpdate(bean);

			/* 文書更新処理 */
			return this.updateImpl(bean, null, fileExpOption, updateComNamm);
		} else {
			throw new DocDocumentException(new DocMessage("USC000-E", new Object[]{"documentBeforeUpdate"}));
		}
	}

	/**
	 * 文書を更新する際の権限チェックです。
	 * 何もしないメソッドです。
	 *
	 * @param bean 文書データ
	 * @throws Exception
	 */
	@Override
	protected final void checkAuthorityForUpdate(final Bean bean) throws Exception {
		/* 何もしない */
	}


	/**
	 * 指定した登録済み文書データを更新します。
	 * 文書をデータベースに更新する為のSQLを実行する
	 *
	 * @param bean 更新対象となる文書データ
	 * @return 更新
	 * @throws Exception
	 */
	@Override
	protected final boolean updateImpl(final Bean bean, final DocValueString logMemo) throws Exception {

		// Chains down to the four-argument form with no file extension option and the name always
		// rebuilt.
		return this.updateImpl(bean, logMemo, null);
	}

	/**
	 * 指定した登録済み文書データを更新します。
	 * 文書をデータベースに更新する為のSQLを実行する
	 *
	 * @param bean 更新対象となる文書データ
	 * @return 更新
	 * @throws Exception
	 */
	public final boolean updateImpl(final Bean bean, final DocValueString logMemo, final SltFileExpOption fileExpOption) throws Exception {

		// With updateComNamm true, the saved name is rebuilt from name items.
		return this.updateImpl(bean, logMemo, fileExpOption, true);
	}

	/**
	 * 指定した登録済み文書データを更新します。
	 * 文書をデータベースに更新する為のSQLを実行する
	 *
	 * @param bean 更新対象となる文書データ
	 * @return 更新
	 * @throws Exception
	 */
	public final boolean updateImpl(final Bean bean, final DocValueString logMemo, final SltFileExpOption fileExpOption, final boolean updateComNamm) throws Exception {

		/* 登録可能な状態に変換する */
		final boolean beforeCreate = true;
		// The same call with true comes before the writes in revisionImpl, createReferenceImpl,
		// editImpl and temporarySaveImpl. Here it runs before attachments are registered.
		this.setAutoUpdField(beforeCreate);

		/* 添付ファイルリスト登録 */
		if (fileExpOption != null && fileExpOption.isfeop()) {
			// Uploads are registered before SER_WORD is built below, so new attachment names reach
			// the search text. In the file extension path, read values are taken again after
			// registration, and the option's work files are then deleted.
			this.getSvcDetailListDocumentDatV4().registUploadFilesFEOP(bean, fileExpOption);
			this.settingReadValueFEOP(bean);
			fileExpOption.delWorkF();
		} else {
			this.getSvcDetailListDocumentDatV4().registUploadFiles(bean);
		}

		/* 保存文書名生成 */
		this.settingDefaultValueForComNamm(bean, updateComNamm);

		try {
			DocDbRowData docRowData = null;
			// Replace mode writes the row as loaded, without the updater stamp or the move to
			// status "11", so STA_CLAS and the editor columns keep their current values. A normal
			// save stamps COM_UYMD and the updater and ends editing.
			if(bean.isReplaceMode) {
				docRowData = this.convertToDataBase(bean).getDocRowData();
			} else {
				/* 項目設定 */
				docRowData = this.settingDocDbRowDataForUpdate(this.convertToDataBase(bean).getDocRowData(), true/* 保存時の場合 */);
			}

			/* 本文ワード設定 */
			docRowData.setString("SER_WORD", getDocInfoTextData(bean));

			/* 必須のカラムと、帳票項目を更新対象とする */
			final String[] cols = getUpdateCols(bean);
			// Passes the getUpdateCols list: every form item column, the fixed column list,
			// COM_NAMM, and DOC_MCOD when flagged. Exactly one T_DOC row must change.
			int c = this.updateRemoveKey(docRowData, "T_DOC", cols);
			this.checkUpdateCount(1, c, "T_DOC");

			/* [T_DAB]に登録 */
			this.insertOrUpdateDAB(docRowData);

			/* 入れ替え時更新ユーザー操作ログ登録 */
			if(bean.isReplaceMode) {
				// Replace-mode saves are logged as a replace update and others as a plain update.
				// Both pass DOC_CODE, the integer COM_EDIN and COM_NAMM.
				this.getSvcUserAccessLogWriterV4().writeDocumentReplaceUpdate(
						docRowData.getString("DOC_CODE")
						, ((DocValueInteger)(docRowData.getDocValue("COM_EDIN"))).getValue()
						, docRowData.getString("COM_NAMM"));
			}else{

				/* ユーザ操作ログを作成する。 */
				this.getSvcUserAccessLogWriterV4().writeDocumentUpdate(
					docRowData.getString("DOC_CODE")
					, ((DocValueInteger)(docRowData.getDocValue("COM_EDIN"))).getValue()
					, docRowData.getString("COM_NAMM"));
			}

			return this.getDocContext().isEmptyMessageList();
		} finally {
			// Restores display form for type "2" items, also when the update or log step throws.
			this.convertFromDataBase(bean);
		}
	}


	/**
	 * 書式定義の設定値に基づいて、既定値を持つ項目に既定値を設定します。
	 *
	 * @param docBean 文書情報
	 * @throws Exception
	 */
	public final void settingDefaultValue(final Bean docBean) throws Exception {

		// Only items whose property carries a default value are touched; the rest keep what the
		// row holds. The name is rebuilt afterwards because defaults may fill name items.
		final SvcItemPropertyParserV4 svc = getSvcItemPropertyParserV4();

		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		for (int i = 0; i < dimList.size(); i++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
			final String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT"); // 項目対応カラム

			/* 項目対応カラムに対応するDocValue項目に相当する部品を取得 */
			final DocValueDocumentV4 docValue = docBean.getDocValueDocument(dimDbit);

			/* 既定値が含まれている場合、既定値を設定 */
			if (SvcItemPropertyParserV4.isExistDefaultValue(docValue)) {
				svc.settingDefaultValue(docValue);
			}
		}

		/* 保存文書名生成 */
		this.settingDefaultValueForComNamm(docBean);

		return;
	}

	/**
	 * 書式定義の設定値に基づいて保存文書名を生成し、設定します。
	 *
	 * @param docBean 文書情報
	 */
	private void settingDefaultValueForComNamm(final Bean docBean) {

		// Always rebuilds, since updateComNamm is true.
		settingDefaultValueForComNamm(docBean, true);
	}

	/**
	 * Builds the saved name from items flagged DIM_NFLG "1", other than COM_NAMM, in form order
	 * and joined by single spaces. Empty values add nothing. Example: values "Plan", "" and
	 * "Tokyo" give "Plan Tokyo". Every form item needs a value wrapper, DIM_NFLG and DIM_TYPE,
	 * because each is read without a null check.
	 */
	private void settingDefaultValueForComNamm(final Bean docBean, final boolean updateComNamm) {

		DocValueInterface comNammValue = docBean.docRowData.getDocValue("COM_NAMM");

		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();

		final StringBuffer comNamm = new StringBuffer();
		final String domComNamm = domBean.getDomRowData().getString("COM_NAMM");
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		boolean existNflgOn = false;

		for (int i = 0; i < dimList.size(); i++) {
			final DocDbRowData dimRowData = dimList.get(i).getDimRowData();
			final String dimDbit = dimRowData.getString("DIM_DBIT"); // 項目対応カラム
			final String dimNflg = dimRowData.getString("DIM_NFLG");
			final String dimVal = UtlString.n2s(docBean.getDocValueDocument(dimDbit).getDisplayString());
			final String dimType = dimRowData.getString("DIM_TYPE");

			if (dimNflg.equals("1") && !"COM_NAMM".equals(dimDbit)) {
				// 文書名フラグがONの場合
				existNflgOn = true;
				if (dimVal.length() > 0) {
					if (comNamm.length() > 0) {
						comNamm.append(" ");
					}
					if (dimType.equals("2")) {
						// Type "2" values go through getCommaString with '.' before they are
						// joined. Other types are used as displayed.
						comNamm.append(UtilString.getCommaString('.', String.valueOf(dimVal)));
					} else {
						comNamm.append(dimVal);
					}
				}
			}
		} // 全項目分繰り返し

		// With updateComNamm false the loop still runs, but COM_NAMM is left as it is.
		if (!updateComNamm) {
			return;
		}

		// When no item is a name part and COM_NAMM already has text, that text is kept, so a name
		// typed by the user survives. When name parts exist, the built text replaces COM_NAMM.
		if (!existNflgOn && comNammValue.getString() != null && comNammValue.getString().length() > 0) {
			return;
		}

		// An empty result falls back to the form definition's COM_NAMM. This covers no name parts
		// with an empty saved name, and name parts that are all empty.
		if (comNamm.length() == 0) {
			comNamm.append(domComNamm);
		}

		String comNammText = comNamm.toString();
		// The text is cut to the length in COM_NAMM's type info. For example, with length 10,
		// "Plan Tokyo Branch" (17 characters) keeps only its leading part, as the comment below
		// says.
		final int length = comNammValue.getTypeInfo().getLength();

		if (comNammText != null  &&  length < comNammText.length()) {
			/* 先頭から指定長分の文字を取得して置き換える */
			comNammText = UtlString.getSubString(comNammText, length);
		}
		comNammValue.setString(comNammText);

		return;
	}

	/**
	 * 書式定義の設定値に基づいて、自動採番設定項目に既定値を設定します。
	 *
	 * @param docBean 文書情報
	 * @param force 強制採番フラグ
	 * @param retry 再取得フラグ
	 * @throws Exception
	 */
	public final void settingDefaultValueForAutoNumber(final Bean docBean, final boolean force, final boolean retry) throws Exception {

		// force and retry pass through to the property parser for each item with an auto-number
		// default. Unlike settingValueForAutoNumber, fixed items are not filtered out here.
		final SvcItemPropertyParserV4 svc = getSvcItemPropertyParserV4();

		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		for (int i = 0; i < dimList.size(); i++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
			final String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT"); // 項目対応カラム

			/* 項目対応カラムに対応するDocValue項目に相当する部品を取得 */
			final DocValueDocumentV4 docValue = docBean.getDocValueDocument(dimDbit);

			/* 自動採番の既定値が含まれている場合、既定値を設定 */
			if (SvcItemPropertyParserV4.isExistDefaultValueForAutoNumber(docValue)) {
				svc.settingDefaultValueForAutoNumber(docValue, force, retry);
			}
		}

		return;
	}

	/**
	 * 書式定義の設定値に基づいて親区画設定項目の値を文書の構造体に設定します。
	 *
	 * @param docBean 文書情報
	 * @param isUpdate 文書更新が必要か
	 * @throws Exception
	 */
	public final void settingDefaultValueForParentSection(final Bean docBean, final boolean isUpdate) throws Exception {

		// Turns true once any item has a parent-section default, whether or not its value actually
		// changes.
		boolean isNeedUpdate = false;
		final SvcItemPropertyParserV4 svc = getSvcItemPropertyParserV4();

		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		for (int i = 0; i < dimList.size(); i++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
			final String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT"); // 項目対応カラム

			/* 項目対応カラムに対応するDocValue項目に相当する部品を取得 */
			final DocValueDocumentV4 docValue = docBean.getDocValueDocument(dimDbit);

			/* 既定値が含まれている場合、親項目値を設定 */
			if (SvcItemPropertyParserV4.isExistDefaultValueForParentSection(docValue)) {
				// Parent-section items use the same settingDefaultValue call as plain defaults;
				// only the test that selects them differs.
				svc.settingDefaultValue(docValue);
				isNeedUpdate = true;
			}
		}

		if (isUpdate && isNeedUpdate) {
			// Goes through the full updateImpl. That path registers attachments, rebuilds the
			// name, ends editing with status "11" and writes a log entry; it does not save only
			// the changed items.
			this.updateImpl(docBean, null);
		}
		return;
	}


	/**
	 * 読込値が設定された項目に読込値を設定します。
	 *
	 * @param docBean 文書情報
	 * @throws Exception
	 */
	public final void settingReadValue(final Bean docBean) throws Exception {

		// Unlike settingDefaultValue, this does not rebuild the name; update and temporarySave
		// rebuild it afterwards.
		final SvcItemPropertyParserV4 svc = getSvcItemPropertyParserV4();

		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		for (int i = 0; i < dimList.size(); i++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
			final String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT"); // 項目対応カラム

			/* 項目対応カラムに対応するDocValue項目に相当する部品を取得 */
			final DocValueDocumentV4 docValue = docBean.getDocValueDocument(dimDbit);

			/* 読込値設定値が含まれている場合、取得 */
			if (SvcItemPropertyParserV4.isExistReadValue(docValue)) {
				svc.settingReadValue(docValue);
			}
		}
		return;
	}

	/**
	 * 読込値が設定された項目にファイル拡張オプション用の読込値を設定します。
	 *
	 * @param docBean 文書情報
	 * @throws Exception
	 */
	public final void settingReadValueFEOP(final Bean docBean) throws Exception {

		// This overload takes no option. updateImpl and temporarySaveImpl call it after uploads
		// are registered, while the overload below runs earlier with the option in hand.
		final SvcItemPropertyParserV4 svc = getSvcItemPropertyParserV4();

		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		for (int i = 0; i < dimList.size(); i++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
			final String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT"); // 項目対応カラム

			/* 項目対応カラムに対応するDocValue項目に相当する部品を取得 */
			final DocValueDocumentV4 docValue = docBean.getDocValueDocument(dimDbit);

			/* 読込値設定値が含まれている場合、取得 */
			if (SvcItemPropertyParserV4.isExistReadValue(docValue)) {
				svc.settingReadValueFEOP(docValue);
			}
		}
		return;
	}

	/**
	 * 読込値が設定された項目にファイル拡張オプション用の読込値を設定します。
	 *
	 * @param docBean 文書情報
	 * @param fileExpOption ファイル拡張オプション
	 * @throws Exception
	 */
	public final void settingReadValueFEOP(final Bean docBean, final SltFileExpOption fileExpOption) throws Exception {

		final SvcItemPropertyParserV4 svc = getSvcItemPropertyParserV4();

		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		for (int i = 0; i < dimList.size(); i++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
			final String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT"); // 項目対応カラム

			/* 項目対応カラムに対応するDocValue項目に相当する部品を取得 */
			final DocValueDocumentV4 docValue = docBean.getDocValueDocument(dimDbit);

			/* 読込値設定値が含まれている場合、取得 */
			if (SvcItemPropertyParserV4.isExistReadValue(docValue)) {
				svc.settingReadValueFEOP(docValue, fileExpOption);
			}
		}
		return;
	}


	/**
	 * 文書書式に設定されたレイアウトファイルを取得します。
	 *
	 * @param docBean 文書情報
	 * @return レイアウトファイルのストリーム
	 * @throws Exception
	 */
	public final InputStream downloadLayoutFile(final Bean docBean) throws Exception {

		// LAY_FNAM from the form row names the layout file, and the form service opens it with the
		// form bean.
		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final String layFnam = domBean.getDomRowData().getString("LAY_FNAM");
		return getSvcDetailDocumentMasterDomV4().downloadLayoutFile(layFnam, domBean);
	}


	/**
	 * 文書を改版するとき、文書情報に対して改版可能チェックを行います。
	 *
	 * @param docCode チェックする文書
	 * @param comEdin 文書改定番号
	 * @throws Exception
	 */
	public final void checkForRevision(final String docCode, final int comEdin) throws Exception {
		// The document must be the latest revision for comEdin, and not deleted, under revision or
		// abolished. Any failing test gives DOC040-E with the document code, and the tests stop at
		// the first that fails.
		this.checkAuthorityForRevision(docCode);
		if (!this.getSvcFacilityDocumentV4().isNew(docCode, comEdin) ||
				this.getSvcFacilityDocumentV4().isDeleteDocument(docCode) ||
				this.getSvcFacilityDocumentV4().isRevisionDocument(docCode) ||
				this.getSvcFacilityDocumentV4().isAbolitionDocument(docCode)) {

			throw new DocDocumentException(new DocMessage("DOC040-E", new Object[]{(docCode)}));
		}
	}

	private void checkAuthorityForRevision(final String docCode) throws Exception {
	}

	/**
	 * 改版または廃止版を作成します。
	 *
	 * @param docCode 対象文書コード
	 * @param isAbo 廃止版を作成する場合はtrue
	 * @return 挿入
	 * @throws Exception
	 */
	public final boolean revision(final String docCode, final boolean isAbo) throws Exception {
		// revisionImpl itself checks only STA_CLAS and whether the next COM_EDIN is free. The
		// state tests are in checkForRevision and checkForAbolition.
		return this.revisionImpl(docCode, isAbo);
	}

	/**
	 * 指定した文書の文書改定番号を上げた版を登録します。
	 *
	 * @param docCode 対象文書コード
	 * @param isAbo 廃止版を作成する場合はtrue
	 * @return 挿入
	 * @throws Exception
	 */
	private boolean revisionImpl(final String docCode, final boolean isAbo) throws Exception {

		/* 挿入可能な状態に変換する */
		final boolean beforeCreate = true;
		this.setAutoUpdField(beforeCreate);

		/* 元文書情報読込 */
		Bean docBean = this.create(new KeyDocument(docCode));
		// Loads the row through the cache or the database. Its COM_EDIN, kept as comEdin, is the
		// revision that attachments and series entries are carried from.
		DocDbRowData docRowData = docBean.getDocRowData();
		// COM_EDIN must hold a DocValueInteger, as every cast of it in this class assumes.
		final int comEdin = ((DocValueInteger)(docRowData.getDocValue("COM_EDIN"))).getValue();

		/* 文書ステータスチェック */
		final String staClas = docRowData.getString("STA_CLAS");
		// Only status "90" may be revised or abolished. Any other status gives DOC040-E before
		// anything is written, and STA_CLAS must not be null here.
		if (!staClas.equals("90")) {
			/* このステータスの場合は改版不可→エラー */
			throw new DocDocumentException(new DocMessage("DOC040-E", new Object[]{(docCode)}));
		}

		// Both branches change the loaded row in place. After this point docRowData holds the new
		// revision, e.g. COM_EDIN 4 where comEdin still holds 3.
		try {
			/* テーブルに登録インサート */
			if(!isAbo) {
				/* 改版の場合 */
				docRowData = this.settingDocDbRowDataForRevision(this.convertToDataBase(docBean).getDocRowData());
			} else {
				/* 廃止の場合 */
				docRowData = this.settingDocDbRowDataForAbolition(this.convertToDataBase(docBean).getDocRowData());
			}

			// The new revision is inserted as a separate T_DOC row; the loaded revision's row is
			// not written here.
			final int c = this.insert(docRowData, "T_DOC");
			this.checkUpdateCount(1, c, "T_DOC");


			/* 添付ファイルの改版 */
			this.getSvcDetailListDocumentDatV4().revision(docRowData, comEdin, docBean.getCatCode());


			/* T_DSEテーブルのCOM_EDIN更新 */
			this.getSvcDetailListDocumentDseV4().revision(docCode, comEdin, ((DocValueInteger)(docRowData.getDocValue("COM_EDIN"))).getValue());


			/* [T_DAB]に登録 */
			this.insertOrUpdateDAB(docRowData);

			/* ユーザー操作ログ追加 */
			if(isAbo) {
				// The abolition and revision log entries both record the new COM_EDIN.
				this.getSvcUserAccessLogWriterV4().writeDocumentAbolition(
						docRowData.getString("DOC_CODE")
						, ((DocValueInteger)(docRowData.getDocValue("COM_EDIN"))).getValue()
						, docRowData.getString("COM_NAMM"));
			} else {
				this.getSvcUserAccessLogWriterV4().writeDocumentRevision(
						docRowData.getString("DOC_CODE")
						, ((DocValueInteger)(docRowData.getDocValue("COM_EDIN"))).getValue()
						, docRowData.getString("COM_NAMM"));
			}



			return this.getDocContext().isEmptyMessageList();
		} finally {
			// Restores display form on the loaded Bean, whose row now carries the new revision's
			// values.
			this.convertFromDataBase(docBean);
		}
	}


	/**
	 * 文書を廃止するとき、文書情報に対して廃止可能チェックを行います。
	 *
	 * @param docCode チェックする文書
	 * @param comEdin 文書改定番号
	 * @throws Exception
	 */
	public final void checkForAbolition(final String docCode, final int comEdin) throws Exception {
		// Uses the same four tests as checkForRevision but throws DOC190-E, and calls no authority
		// hook.
		if (!this.getSvcFacilityDocumentV4().isNew(docCode, comEdin) ||
				this.getSvcFacilityDocumentV4().isDeleteDocument(docCode) ||
				this.getSvcFacilityDocumentV4().isRevisionDocument(docCode) ||
				this.getSvcFacilityDocumentV4().isAbolitionDocument(docCode)) {

			throw new DocDocumentException(new DocMessage("DOC190-E", new Object[]{(docCode)}));
		}
	}



	/**
	 * 入れ替えするとき、文書情報に対して入れ替え可能チェックを行います。
	 *
	 * @param docCode チェックする文書
	 * @param comEdin 文書改定番号
	 * @throws Exception
	 */
	public final void checkForReplace(final String docCode, final int comEdin) throws Exception {
		// Each failing test raises DOC121-E with the document code. The tests run in order:
		// latest, deleted, under revision, abolished.
		this.checkAuthorityForRevision(docCode);
		if (!this.getSvcFacilityDocumentV4().isNew(docCode, comEdin)) {
			throw new DocDocumentException(new DocMessage("DOC121-E", new Object[]{(docCode)}));
		}
		if (this.getSvcFacilityDocumentV4().isDeleteDocument(docCode)) {
			throw new DocDocumentException(new DocMessage("DOC121-E", new Object[]{(docCode)}));
		}
		if (this.getSvcFacilityDocumentV4().isRevisionDocument(docCode)) {
			throw new DocDocumentException(new DocMessage("DOC121-E", new Object[]{(docCode)}));
		}
		if (this.getSvcFacilityDocumentV4().isAbolitionDocument(docCode)) {
			throw new DocDocumentException(new DocMessage("DOC121-E", new Object[]{(docCode)}));
		}
	}



	/**
	 * 文書を入れ替えするとき、文書情報に対して入れ替え可能チェックを行います。
	 *
	 * @param docCode チェックする文書
	 * @param comEdin 文書改定番号
	 * @throws Exception
	 */
	public final void checkReplace(final String docCode, final int comEdin) throws Exception {

		this.checkForReplace(docCode, comEdin);

	}

	/**
	 * 文書入れ替えチェックを行います。
	 *
	 * @param bean チェックする文書
	 * @throws Exception
	 */
	public final void checkReplace(final DocumentDocDetailBean bean) throws Exception {

		// Document code and COM_EDIN come from the detail bean as strings. The COM_EDIN text must
		// parse as an int in the overload below.
		this.checkReplace(bean.getDocCode().toString(), bean.getComEdin().toString());

	}

	/**
	 * 文書入れ替えチェックを行います。
	 *
	 * @param docCode チェックする文書
	 * @param comEdin 文書改定番号
	 * @throws Exception
	 */
	public final void checkReplace(final String docCode, final String comEdin) throws Exception {

		this.checkForReplace(docCode, Integer.parseInt(comEdin));

	}

	/**
	 * 指定したコピー元文書から新しい文書を作成します。
	 *
	 * @param catCode 現在のカテゴリー
	 * @param docCode コピー元文書
	 * @param comEdin コピー元文書
	 * @param newDocMcod 新規追加文書書式
	 * @param copyDat 添付ファイルコピー有無
	 * @param staClas 文書ステータス変更
	 * @return KeyDocumentオブジェクト
	 * @throws Exception
	 */
	public final KeyDocument createReference(final String catCode, final String docCode,
		final int comEdin, final String newDocMcod, final boolean copyDat, final String staClas) throws Exception {
		return this.createReferenceImpl(catCode, docCode, comEdin, newDocMcod, copyDat, staClas);
	}

	/**
	 * 指定したコピー元文書から新しい文書を作成します。
	 *
	 * @param catCode 現在のカテゴリー
	 * @param docCode コピー元文書
	 * @param comEdin コピー元文書
	 * @param newDocMcod 新規追加文書書式
	 * @param copyDat 添付ファイルコピー有無
	 * @param staClas 文書ステータス変更
	 * @return KeyDocumentオブジェクト
	 * @throws Exception
	 */
	private KeyDocument createReferenceImpl(final String catCode, final String docCode,
		final int comEdin, final String newDocMcod, final boolean copyDat, final String staClas) throws Exception {

		/* 登録可能な状態に変換する */
		final boolean beforeCreate = true;
		this.setAutoUpdField(beforeCreate);

		/* コピー元文書を読み込み、新規文書を作成する */
		final Bean frmDocBean = this.create(new KeyDocument(docCode, comEdin));
		final ParamsDocument docParams = new ParamsDocument(null, newDocMcod, catCode, -1, null);
		// The new Bean gets the new form's defaults through create(ParamsDocument), but nothing is
		// stored yet.
		Bean newDocBean = this.create(docParams);

		try {
			/* DB登録前のDocValue情報設定を行う */
			DocDbRowData frmDocRowData = this.convertToDataBase(frmDocBean).getDocRowData();
			DocDbRowData newDocRowData = this.convertToDataBase(newDocBean).getDocRowData();

			final HashMap<String, DocValueDocumentV4> map = newDocBean.getDocValueDocumentMap();

			final Collection<DocValueDocumentV4> collection = map.values();
			for (final DocValueDocumentV4 docVal : collection) {
				// Only items that are enabled and visible on the new form are copied, by column
				// name; hidden or disabled ones keep the new form's defaults. Example: a new form
				// with visible ITEM_A and hidden ITEM_B takes only ITEM_A from the source.
				if (!docVal.getTypeInfo().isEnabled() || !docVal.getTypeInfo().isVisible()) {
					continue;
				}

				final String key = docVal.getTypeInfo().getKey();
				// COM_EDIM is not copied, so the copy keeps the flow revision from the new form's
				// DOC_FEDI.
				if (key.equals("COM_EDIM")) { // 文書フロー版数のみ除外
					continue;
				}

				newDocRowData.setString(key, frmDocRowData.getString(key));
			}

			/* 自動採番を設定する */
			this.settingDefaultValueForAutoNumber(newDocBean, true, false);

			// Auto-numbering runs after copying with force true and retry false. The identity and
			// state columns are then set, so none of them come from the source: a new DOC_CODE,
			// COM_EDIN "1" and the given status. Only DSE_FLAG is taken from the source here.
			newDocRowData = this.settingDocDbRowDataForCreateReference(newDocRowData, staClas, frmDocRowData.getString("DSE_FLAG"));

			/* テーブルに登録インサート */
			final int c = this.insert(newDocRowData, "T_DOC");
			// Exactly one new T_DOC row is expected before attachments are handled.
			this.checkUpdateCount(1, c, "T_DOC");


			/* 添付ファイルをコピーする場合 */
			if(copyDat) {
				/* Insertを実行する */
				this.getSvcDetailListDocumentDatV4().createReference(frmDocRowData, newDocRowData, catCode);
			} else {
				/* 文書書式から取得した参考文書情報をコピーして添付ファイルレコードを作成する */
				final String forDocd = this.getSvcFacilityDocumentMasterV4().getForDocd(newDocMcod);
				// Without copyDat, attachments come from the reference document named by the new
				// form's FOR_DOCD. No FOR_DOCD, or one that exists only among old documents,
				// leaves the copy with no attachment records.
				final DocDbRowData forDocData = getForDocData(forDocd);
				if (forDocData != null) {
					this.getSvcDetailListDocumentDatV4().createReference(forDocData, newDocRowData, catCode);
				}
			}

			/* カテゴリー文書管理テーブル登録 */
			final SvcFacilityCategoryV4 svcCat = getSvcFacilityCategoryV4();
			// The copy is linked to the target category passed in, not to the source's category.
			svcCat.insertCarInfo(catCode, newDocRowData.getString("DOC_CODE"), "00");


			/* [T_DAB]に登録 */
			this.insertOrUpdateDAB(newDocRowData);



			/* ユーザー操作ログ追加 */
			this.getSvcUserAccessLogWriterV4().writeDocumentCreate(
					newDocRowData.getString("DOC_CODE")
					, ((DocValueInteger)(newDocRowData.getDocValue("COM_EDIN"))).getValue()
					, newDocRowData.getString("COM_NAMM"));

		    // Returns the new document's key: its fresh DOC_CODE and COM_EDIN 1.
		    return new KeyDocument(newDocRowData.getString("DOC_CODE")
				, ((DocValueInteger)(newDocRowData.getDocValue("COM_EDIN"))).getValue());
		} finally {
			// Both Beans return to display form whether or not the copy succeeded.
			this.convertFromDataBase(frmDocBean);
			this.convertFromDataBase(newDocBean);
		}
	}

	/**
	 * ドキュメントコードと文書改定番号で指定された文書データをDBに問い合わせDocDbRowDataを作成します。
	 * T_DOCに無い場合はT_ODOCから取得します。
	 *
	 * @param docCode ドキュメントコード
	 * @param comEdin 文書改定番号(0以下の場合は最新版)
	 * @return 文書データ
	 * @throws Exception
	 */
	public final DocDbRowData createDocDbRowData(final String docCode, final int comEdin) throws Exception {
		// Reads through the V_DOC structure with the half-width kana setting, the same setup
		// create uses for new rows.
		final DocDbTable docTable = new DocDbTable(this.getDocContext(), "V_DOC");
		SvcDetailDocumentDocUtilityV4.settingHalfKanaSettingBeforeSelect(docTable);

		final DocWhere docWhere = new DocWhere(this.getDocContext());

		// 文書コード
		final DocValueInterface docCodeValue = this.getDocContext().createValue("DOC_CODE", docCode);
		docWhere.and(new DocWhereCompare(this.getDocContext(), DocWhereCompare.EQ, docCodeValue));

		// 文書改定番号
		if (comEdin > 0) {
			// A comEdin above 0 selects that revision exactly; 0 or less selects the row with
			// NEW_FLAG "1". Only language "00" is read.
			final DocValueInterface comEdinValue = this.getDocContext().createValue("COM_EDIN", comEdin);
			docWhere.and(new DocWhereCompare(this.getDocContext(), DocWhereCompare.EQ, comEdinValue));
		} else {
			final DocValueInterface newFlagValue = this.getDocContext().createValue("NEW_FLAG", "1");
			docWhere.and(new DocWhereCompare(this.getDocContext(), DocWhereCompare.EQ, newFlagValue));
		}

		// 文書使用言語
		final DocValueInterface comLangValue = this.getDocContext().createValue("COM_LANG", "00");
		docWhere.and(new DocWhereCompare(this.getDocContext(), DocWhereCompare.EQ, comLangValue));

		// OLD_TBL is left out of the select and set by hand to mark the source table: "0" for
		// T_DOC, "1" for T_ODOC. create(KeyDocument, ...) reads this flag, and the cache compare
		// string uses the same "0" and "1".
		docTable.getColumnInfo().getFormInfo("OLD_TBL").setTypeSelect(false);
		this.select(docTable, "T_DOC", docWhere, null, null);
		if (docTable.getRowCount() > 0) {
			docTable.setString("OLD_TBL", "0");
		} else {
			// Runs the same where clause against T_ODOC, and only when T_DOC returned no row.
			this.select(docTable, "T_ODOC", docWhere, null, null);
			/* 文書コード、文書改訂番号からのデータ取得件数をチェック */
			if (docTable.getRowCount() <= 0) {
				// The message argument joins code and revision with "-", e.g. code X with comEdin
				// 0 gives "X-0". The exception is logged at debug level before it is thrown.
				final DocNoDataExceptionV4 e = new DocNoDataExceptionV4("SVC400-E",
						new Object[] { docCode + "-" + comEdin });
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(e.getMessageStr(this.getDocContext()), e);
				}
				throw e;
			}
			docTable.setString("OLD_TBL", "1");
		}

		return docTable.getRowInfomation();
	}




	/**
	 * 文書データBean作成処理
	 *
	 * @param argDocRowData 文書ベース情報
	 * @param argDatList 添付ファイルリスト
	 * @param argCatCode カテゴリーコード
	 * @param argAcbIdx アクティビティインデックス
	 * @param argAcbNamm アクティビティ名
	 * @param argDomBean 文書書式情報
	 * @param argFlwCode ワークフロー分類コード
	 * @return 文書データBean
	 * @throws Exception
	 */
	private Bean createDocBean(final DocDbRowData argDocRowData, final List<SvcDetailListDocumentDatV4.Bean> argDatList,
		final String argCatCode, final int argAcbIdx, final String argAcbNamm, final SvcDetailDocumentMasterDomV4.Bean argDomBean, final String argFlwCode)throws Exception {

		final DocDbRowData docRowData = argDocRowData;

		// Whether PDF display shows the original is decided from document code, form code and
		// category before the Bean exists, because the Bean only takes it through its constructor.
		final boolean isPdfDispOriginal = this.getSvcConvertPdfV4().isPdfConvertDispOrignal(docRowData.getString("DOC_CODE"),
				docRowData.getString("DOC_MCOD"), argCatCode);
		final Bean docBean = new Bean(isPdfDispOriginal);

		/* 文書データを設定 */
		docBean.setDocRowData(docRowData);

		/* 各種データ設定 */
		docBean.setDatList(argDatList);
		docBean.setCatCode(argCatCode);
		docBean.setAcbIdx(argAcbIdx);
		docBean.setAcbNamm(argAcbNamm);
		docBean.setDomBean(argDomBean);
		docBean.setFlwCode(argFlwCode);

		/* 文書の構造体の値をDB取得結果から変換する。 */
		this.convertFromDataBase(docBean);

		/* DocValue項目リストを作成 */
		this.settingDocValueDocumentMap(docBean);

		/* 制限項目の入力・表示可否を設定 */
		this.settingDcmUser(docBean);


		/* 保存文書名の設定可否 */
		this.settingComNammEnabled(docBean);

		/* 半角カナ設定処理 */
		SvcDetailDocumentDocUtilityV4.settingHalfKanaSettingAfterSelect(docBean);

		// The order above matters. Values go to display form before the wrappers are built, and
		// the wrapper map must exist before settingDcmUser and settingComNammEnabled, which read
		// items through it.
		return docBean;
	}

	/**
	 * 文書データBeanにDocValue項目リストを作成して設定します。
	 *
	 * @param docBean 文書データBean
	 * @throws Exception
	 */
	private void settingDocValueDocumentMap(final Bean docBean) throws Exception {

		// Only columns the row actually has get a wrapper, keyed by DIM_DBIT. An item whose column
		// is missing has no entry, and getDocValueDocument returns null for it.
		final HashMap<String, DocValueDocumentV4> map = new HashMap<String, DocValueDocumentV4>();

		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();
		final DocAccount account = this.getDocContext().getAccount();

		for (int i = 0; i < dimList.size(); i++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
			final String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT"); // 項目対応カラム

			final DocValueInterface docValue = docBean.getDocRowData().getDocValue(dimDbit);
			if (docValue != null) {
				// Each wrapper's form info is built from this Bean, its item row, the current
				// account and the context.
				final DocValueDocumentV4 docValueDoc = new DocValueDocumentV4(new DocFormInfoDocumentV4(docBean, dimBean,
						account, this.getDocContext()), docValue);
				map.put(dimDbit, docValueDoc);
			}
		}

		docBean.setDocValueDocumentMap(map);

		return;
	}


	/**
	 * 制限項目の設定に基づいて、ログインユーザに対する各項目の入力・表示可否を設定します。
	 *
	 * @param docBean 文書データBean
	 * @throws Exception
	 */
	private void settingDcmUser(final Bean docBean) throws Exception {

		// Each item is decided on its own. An item with no input restrictions is made enabled for
		// the user, and one with no display restrictions is made visible. Restricted items stay as
		// their form info starts until T_DCM grants them.
		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		boolean existDcm = false;
		for(int i = 0; i < dimList.size(); i ++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);

			/* 項目対応カラムに対応するDocValue項目に相当する部品を取得 */
			final DocValueDocumentV4 docValue = docBean.getDocValueDocument(
					dimBean.getDimRowData().getString("DIM_DBIT"));
			if(docValue != null) {
				/* 制限が無い項目は入力・表示可とする */
				List<SvcDetailListDocumentMasterDcmV4.Bean> dcmList = dimBean.getInpDcmList();
				if(dcmList != null && dcmList.size() != 0) {
					existDcm = true;
				} else {
					docValue.getTypeInfo().setEnabledDcmUser(true);
				}
				dcmList = dimBean.getDspDcmList();
				if(dcmList != null && dcmList.size() != 0) {
                    existDcm = true;
				} else {
					docValue.getTypeInfo().setVisibleDcmUser(true);
				}
			}
		}
		// When no item has any restriction, the T_DCM query is skipped.
		if(!existDcm) {
			return;
		}


		/* ユーザに紐付く制限項目を取得し、該当項目を入力・表示可とする */
		final DocDbTable dbTable = this.getRestrictDcm(
				docBean.getDocRowData().getString("DOC_MCOD"));
		// Walks every restriction row for the user or the user's groups, matching each row's
		// DIM_NUMB to the first form item with the same number.
		dbTable.rowFirst();
		while(!dbTable.isEndOfRow()) {
			final int dimNumb = ((DocValueInteger)(dbTable.getDocValue("DIM_NUMB"))).getValue();
			final String conClas = dbTable.getString("CON_CLAS");

			/* DimNumbが同じ項目を探す */
			DocValueDocumentV4 docValue = null;
			for(final SvcDetailListDocumentMasterDimV4.Bean checkDimBean : dimList) {
				if(((DocValueInteger)(checkDimBean.getDimRowData().getDocValue("DIM_NUMB")))
						.getValue() == dimNumb) {
					docValue = docBean.getDocValueDocument(checkDimBean.getDimRowData().getString("DIM_DBIT"));
					break;
				}
			}

			if(docValue != null) {
				/* クラス別に判断 */
				if(conClas.equals("01")) {
					// CON_CLAS "01" grants input and "02" grants display; other values grant
					// nothing. Example: an item with DIM_NUMB 5 and a display restriction becomes
					// visible only if a row with DIM_NUMB 5 and CON_CLAS "02" exists.
					docValue.getTypeInfo().setEnabledDcmUser(true);
				} else if(conClas.equals("02")) {
					docValue.getTypeInfo().setVisibleDcmUser(true);
				}
			}

			dbTable.rowNext();
		}

		return;
	}

	/**
	 * ユーザに紐付く制限項目を取得します。
	 *
	 * @param docMcod 文書書式コード
	 * @return 紐付く制限項目DocDbTable
	 * @throws Exception
	 */
	private DocDbTable getRestrictDcm(final String docMcod) throws Exception {

		/* コンテキスト取得 */
		final DocContext docContext = this.getDocContext();
		// The user code is bound twice: as USR_CODE for the group subquery and as COM_UGCD for a
		// direct match.
		final String usrCode = docContext.getAccount().getUserCode();
		final DocDbTable dbTable = new DocDbTable(docContext, new String[]{"DIM_NUMB", "CON_CLAS"});

		final DocValueInterface usrCodeValue = docContext.createValue("USR_CODE");
		usrCodeValue.setString(usrCode);

		final DocValueInterface comUgcdValue = docContext.createValue("COM_UGCD");
		comUgcdValue.setString(usrCode);

		final DocValueInterface docMcodValue = docContext.createValue("DOC_MCOD");
		docMcodValue.setString(docMcod);
		final DocWhere docWhere = new DocWhere(docContext);
		docWhere.and(new DocWhereCompare(docContext, DocWhereCompare.EQ, docMcodValue));

		/* ユーザ本人または所属グループ */
		final DocWhere docWhereGrp = new DocWhere(docContext);
		docWhereGrp.and(new DocWhereCompare(docContext, DocWhereCompare.EQ, usrCodeValue));
		// The subquery selects GRP_CODE from T_GRF where USR_CODE is the current user.
		final DocSelect docSelect = new DocSelect(docContext, new DocDbTable(docContext, new String[]{"GRP_CODE"}), "T_GRF", docWhereGrp);
		final DocWhere docWhereUser = new DocWhere(docContext);
		docWhereUser.and(new DocWhereIn(docContext, "COM_UGCD", docSelect));
		// COM_UGCD must match one of the user's groups or the user code itself. This clause is
		// then ANDed with the DOC_MCOD test.
		docWhereUser.or(new DocWhereCompare(docContext, DocWhereCompare.EQ, comUgcdValue));
		docWhere.and(docWhereUser);

		final DocOrder docOrder = new DocOrder(docContext);
		// Rows come back ordered by DIM_NUMB.
		docOrder.add("DIM_NUMB");
		this.select(dbTable, "T_DCM", docWhere, null, docOrder);

		return dbTable;
	}

	/**
	 * DBから取得した値を表示用に変換します(有効桁項目のゼロ除去)。
	 *
	 * @param docBean 文書データBean
	 * @return 文書データBean
	 */
	private static Bean convertFromDataBase(final Bean docBean) {

		// Works in place on the Bean's own row values, changing only DIM_TYPE "2" items through
		// supplessZero. Every form item must have DIM_TYPE set.
		final DocDbRowData docRowData = docBean.getDocRowData();
		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		for (int i = 0; i < dimList.size(); i++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);

			final DocValueInterface value = docRowData.getDocValue(dimBean.getDimRowData().getString("DIM_DBIT"));
			if (dimBean.getDimRowData().getString("DIM_TYPE").equals("2")) {            // 有効桁項目の場合
				SvcDetailDocumentDocUtilityV4.supplessZero(value);
			}
		}

		docBean.setDocRowData(docRowData);

		return docBean;
	}

	/**
	 * 値をDB登録用に変換します(有効桁項目のゼロ埋め)。
	 *
	 * @param docBean 文書データBean
	 * @return 文書データBean
	 */
	private static Bean convertToDataBase(final Bean docBean) {

		// Counterpart of convertFromDataBase: applies fillZero to each DIM_TYPE "2" value of the
		// Bean's own row. It returns the same Bean so callers can chain getDocRowData, and each
		// call is paired with convertFromDataBase in a finally block.
		final DocDbRowData docRowData = docBean.getDocRowData();
		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		for (int i = 0; i < dimList.size(); i++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);

			final DocValueInterface value = docRowData.getDocValue(dimBean.getDimRowData().getString("DIM_DBIT"));
			if (dimBean.getDimRowData().getString("DIM_TYPE").equals("2")) {            // 有効桁項目の場合
				SvcDetailDocumentDocUtilityV4.fillZero(value);
			}
		}

		return docBean;
	}


	/**
	 * 新規に文書を登録する時の DocDbRowData の設定を行います。
	 *
	 * @param bean 文書データ
	 * @param docRowData 設定対象の文書データ
	 * @return 設定したDocDbRowData
	 * @throws Exception
	 */
	private DocDbRowData settingDocDbRowDataForInsert(final Bean bean, final DocDbRowData docRowData) throws Exception {

		/* 文書コード採番 */
		final String newDocCodeStr = this.getSvcAutoNumber().getNewCode("DF");
		// Each insert takes a fresh DOC_CODE from the auto-number service with the fixed argument
		// "DF".
		docRowData.setString("DOC_CODE", newDocCodeStr);

		/* 作成担当者が入っていない場合は作成情報も設定する */
		final String comCucd = docRowData.getString("COM_CUCD");
		final Date nowDateTime = new Date();
		// A null COM_CUCD means creation time and creator have not been set, so they are filled
		// here; a row that already has a creator keeps both. Update time and updater are always
		// set.
		if(comCucd == null) {
			((DocValueDateTime)(docRowData.getDocValue("COM_CYMD"))).setValue(nowDateTime);
		}
		((DocValueDateTime)(docRowData.getDocValue("COM_UYMD"))).setValue(nowDateTime);
		final DocAccount account = this.getDocContext().getAccount();
		if(comCucd == null) {
			docRowData.setString("COM_CUCD", account.getUserCode());
			docRowData.setString("COM_CUMM", account.getUserName());
		}
		docRowData.setString("COM_UUCD", account.getUserCode());
		docRowData.setString("COM_UUMM", account.getUserName());
		// GRP_CGCD takes the account's company code on every insert.
		docRowData.setString("GRP_CGCD", account.getCompanyCode());

		/* 相対日付設定 */
		Calendar calendar = Calendar.getInstance();

		// ABO_SYMD, DEL_SYMD and ALM_SYMD with an enabled relative field become now plus its
		// years, months and days, added in that order. Example: year 1, month 2, date 0 gives the
		// date one year and two months from now.
		final DocValueDocumentV4 valAboSymd = bean.getDocValueDocument("ABO_SYMD");
		if (valAboSymd != null && valAboSymd.getTypeInfo().getRelativeField() != null && valAboSymd.getTypeInfo().getRelativeField().isEnabled()) {
			calendar.setTime(nowDateTime);
			calendar.add(Calendar.YEAR, valAboSymd.getTypeInfo().getRelativeField().getYear());
			calendar.add(Calendar.MONTH, valAboSymd.getTypeInfo().getRelativeField().getMonth());
			calendar.add(Calendar.DATE, valAboSymd.getTypeInfo().getRelativeField().getDate());
			valAboSymd.setValueDate(calendar.getTime());
		}

		final DocValueDocumentV4 valDelSymd = bean.getDocValueDocument("DEL_SYMD");
		if (valDelSymd != null  && valDelSymd.getTypeInfo().getRelativeField() != null && valDelSymd.getTypeInfo().getRelativeField().isEnabled()) {
			// A fresh Calendar per item, so each offset starts from now and not from the previous
			// item's result.
			calendar = Calendar.getInstance();
			calendar.setTime(nowDateTime);
			calendar.add(Calendar.YEAR, valDelSymd.getTypeInfo().getRelativeField().getYear());
			calendar.add(Calendar.MONTH, valDelSymd.getTypeInfo().getRelativeField().getMonth());
			calendar.add(Calendar.DATE, valDelSymd.getTypeInfo().getRelativeField().getDate());
			valDelSymd.setValueDate(calendar.getTime());
		}

		final DocValueDocumentV4 valAlmSymd = bean.getDocValueDocument(
				"ALM_SYMD");
		if (valAlmSymd != null && valAlmSymd.getTypeInfo().getRelativeField() != null &&  valAlmSymd.getTypeInfo().getRelativeField().isEnabled()) {
			calendar = Calendar.getInstance();
			calendar.setTime(nowDateTime);
			calendar.add(Calendar.YEAR, valAlmSymd.getTypeInfo().getRelativeField().getYear());
			calendar.add(Calendar.MONTH, valAlmSymd.getTypeInfo().getRelativeField().getMonth());
			calendar.add(Calendar.DATE, valAlmSymd.getTypeInfo().getRelativeField().getDate());
			valAlmSymd.setValueDate(calendar.getTime());
		}

		return docRowData;
	}

	/**
	 * 文書更新時の DocDbRowData の設定を行います。
	 * 更新日時と更新者を設定します。
	 *
	 * @param docRowData 更新対象の文書データ
	 * @param complete 編集完了状態にする場合はtrue
	 * @return 値を設定したDocDbRowData
	 * @throws Exception
	 */
	private DocDbRowData settingDocDbRowDataForUpdate(final DocDbRowData docRowData, final boolean complete) throws Exception {

		// Always stamps the update time and updater. With complete true it also ends editing
		// through settingDocDbRowDataForComplete.
		final Date nowDateTime = new Date();

		((DocValueDateTime)(docRowData.getDocValue("COM_UYMD"))).setValue(nowDateTime);
		final DocAccount account = this.getDocContext().getAccount();
		docRowData.setString("COM_UUCD", account.getUserCode());
		docRowData.setString("COM_UUMM", account.getUserName());

		if(complete) {
			return this.settingDocDbRowDataForComplete(docRowData);
		} else {
			return docRowData;
		}
	}

	/**
	 * 改版を作成する為の DocDbRowData の設定を行います。
	 *
	 * @param docRowData 元となる文書データ
	 * @return 値を設定したDocDbRowData
	 * @throws Exception
	 */
	private DocDbRowData settingDocDbRowDataForRevision(final DocDbRowData docRowData) throws Exception {

		// Builds the next revision on the loaded row: COM_EDIN goes up by one, e.g. 3 to 4. If
		// revision 4 already exists, DOC040-E is raised with "code-4".
		final String docCode = docRowData.getDocValue("DOC_CODE").getString();
		final DocValueInteger valComEdin = (DocValueInteger)(docRowData.getDocValue("COM_EDIN"));
		final int comEdin = valComEdin.getValue();

		/* 新しく文書改定番号を設定する */
		final int newComEdin = comEdin + 1;

		if (this.getSvcFacilityDocumentV4().isExistDocument(docCode, newComEdin)) {
			throw new DocDocumentException(new DocMessage("DOC040-E", new Object[]{(docCode + "-" + newComEdin)}));
		}

		valComEdin.setValue(newComEdin);

		/* 文書フロー版数を変更する(数値でなければ次のアルファベット) */
		final DocValueInterface valComEdim = docRowData.getDocValue("COM_EDIM");
		try {
			// A numeric COM_EDIM counts up, so "2" becomes "3" and an empty value becomes "1". A
			// non-numeric value goes to the catch and is replaced by UtlString.getNextAlphabet of
			// itself.
			int comEdim = 0;
			if (UtlString.n2s(valComEdim.getString()).length() > 0) {
				comEdim = Integer.parseInt(valComEdim.getString());
			}
			comEdim++;
			valComEdim.setString(Integer.toString(comEdim));
		} catch (final NumberFormatException e) {

			if(LOGGER.isDebugEnabled()) {
				LOGGER.debug("auto number up failed. COM_EDIM");
			}

			valComEdim.setString(UtlString.getNextAlphabet(valComEdim.getString()));
		}

		/* 最新版フラグを解除する */
		docRowData.setString("NEW_FLAG", "0");

		/* 文書ステータスを変更する */
		docRowData.setString("STA_CLAS", "11");

		final Date nowDateTime = new Date();
		((DocValueDateTime)(docRowData.getDocValue("COM_CYMD"))).setValue(nowDateTime);
		((DocValueDateTime)(docRowData.getDocValue("COM_UYMD"))).setValue(nowDateTime);
		final DocAccount account = this.getDocContext().getAccount();
		docRowData.setString("COM_CUCD", account.getUserCode());
		docRowData.setString("COM_CUMM", account.getUserName());
		docRowData.setString("COM_UUCD", account.getUserCode());
		docRowData.setString("COM_UUMM", account.getUserName());

        // GRP_CGCD is replaced unless SaaS mode is on and no web session exists, in which case the
        // loaded revision's value stays. SaaS off sets it; SaaS on with a session sets it; SaaS on
        // without one keeps it.
        final boolean isSaaS = DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled");
        if (!isSaaS || (isSaaS && DocumalWebSession.exists())) {
            docRowData.setString("GRP_CGCD", account.getCompanyCode());
        }

		return docRowData;
	}

	/**
	 * 廃止版を作成する為の DocDbRowData の設定を行います。
	 *
	 * @param docRowData 元となる文書データ
	 * @return 値を設定したDocDbRowData
	 * @throws Exception
	 */
	private DocDbRowData settingDocDbRowDataForAbolition(final DocDbRowData docRowData) throws Exception {

		// Same as a revision, but with no check that COM_EDIN + 1 is free and with COM_EDIM
		// unchanged. ABO_FLAG becomes "1" on the new row.
		final DocValueInteger valComEdin = (DocValueInteger)(docRowData.getDocValue("COM_EDIN"));
		final int comEdin = valComEdin.getValue();

		/* 新しく文書改定番号を設定する */
		final int newComEdin = comEdin + 1;

		valComEdin.setValue(newComEdin);

		/* 最新版フラグを解除する */
		docRowData.setString("NEW_FLAG", "0");

		/* 文書ステータスを変更する */
		docRowData.setString("STA_CLAS", "11");

		final Date nowDateTime = new Date();
		((DocValueDateTime)(docRowData.getDocValue("COM_CYMD"))).setValue(nowDateTime);
		((DocValueDateTime)(docRowData.getDocValue("COM_UYMD"))).setValue(nowDateTime);
		final DocAccount account = this.getDocContext().getAccount();
		docRowData.setString("COM_CUCD", account.getUserCode());
		docRowData.setString("COM_CUMM", account.getUserName());
		docRowData.setString("COM_UUCD", account.getUserCode());
		docRowData.setString("COM_UUMM", account.getUserName());

        final boolean isSaaS = DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled");
        if (!isSaaS || (isSaaS && DocumalWebSession.exists())) {
            docRowData.setString("GRP_CGCD", account.getCompanyCode());
        }

        /* 廃止フラグを有効化 */
        docRowData.setString("ABO_FLAG", "1");

		return docRowData;
	}

	/**
	 * 参考文書作成の為の DocDbRowData の設定を行います。
	 *
	 * @param docRowData 設定対象の文書データ
	 * @param staClas 文書ステータス
	 * @param dseClas シリーズ化区分
	 * @return 値を設定したDocDbRowData
	 * @throws Exception
	 */
	private DocDbRowData settingDocDbRowDataForCreateReference(final DocDbRowData docRowData,
		final String staClas, final String dseClas) throws Exception {

		/* 文書コード採番 */
		final String newDocCodeStr = this.getSvcAutoNumber().getNewCode("DF");
		// New DOC_CODE from the same "DF" numbering as inserts; the copy always starts at COM_EDIN
		// "1".
		docRowData.setString("DOC_CODE", newDocCodeStr);

		/* 文書改定番号を設定する */
		docRowData.setString("COM_EDIN", Integer.toString(1));

		/* 最新版フラグ設定 */
		docRowData.setString("NEW_FLAG", "0");

		/* 文書ステータスを変更する */
		docRowData.setString("STA_CLAS", staClas);

		// Creator and updater are both set to the current user. Unlike
		// settingDocDbRowDataForInsert, the creator is set even when COM_CUCD already holds a
		// value copied from the source.
		final Date nowDateTime = new Date();
		((DocValueDateTime)(docRowData.getDocValue("COM_CYMD"))).setValue(nowDateTime);
		((DocValueDateTime)(docRowData.getDocValue("COM_UYMD"))).setValue(nowDateTime);
		final DocAccount account = this.getDocContext().getAccount();
		docRowData.setString("COM_CUCD", account.getUserCode());
		docRowData.setString("COM_CUMM", account.getUserName());
		docRowData.setString("COM_UUCD", account.getUserCode());
		docRowData.setString("COM_UUMM", account.getUserName());
		docRowData.setString("GRP_CGCD", account.getCompanyCode());

		/* 表示順設定 */
		docRowData.setString("DSP_ORDR", "100");
        /* 廃止フラグ、SUF_FLAGを初期化 */
        docRowData.setString("ABO_FLAG", "0");
        docRowData.setString("SUF_FLAG", "0");
        /* シリーズ化区分を継承 */
        docRowData.setString("DSE_FLAG", dseClas);
		/* 削除フラグ設定 */
		docRowData.setString("DEL_FLAG", "0");

		// The copy records the current user as editor whatever staClas is. create, by contrast,
		// clears the editor for status "11".
		docRowData.setString("COM_EUCD", account.getUserCode());
		docRowData.setString("COM_EUMM", account.getUserName());

		return docRowData;
	}

	/**
	 * 編集開始前のチェックを行います。
	 *
	 * @param bean 文書の情報と、それに関連する詳細情報
	 * @param activeActBean ActBeanデータ
	 * @throws Exception
	 */
	public final void checkForEdit(final Bean bean, final AbstractFlowActBean<?> activeActBean) throws Exception {


		// DOC210-E is thrown when the document is already being edited; this test runs before the
		// activity test.
		final String docCode = bean.getDocRowData().getString("DOC_CODE");
		final int comEdin = ((DocValueInteger)(bean.getDocRowData().getDocValue("COM_EDIN"))).getValue();

		/* 文書が更新中状態かチェック */
		if (this.getSvcFacilityDocumentV4().isEditDocument(docCode)) {
			/* すでに更新中 */
			throw new DocDocumentException(new DocMessage("DOC210-E", new Object[]{docCode, comEdin}));
		}

		/* アクティビティが処理中かチェック */
		if (activeActBean != null) {
			// With an active activity, T_ACT must hold its FLW_CODE, ACB_NUMB and ACT_NUMB with
			// STA_CLAS "10". A count of 0 gives APP325-E.
			final DocWhere where = new DocWhere(this.context);
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue("FLW_CODE", activeActBean.getFlwCode().getString())));
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue("ACB_NUMB", activeActBean.getAcbNumb().getString())));
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue("ACT_NUMB", activeActBean.getActNumb().getString())));
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue("STA_CLAS", "10")));
			final int c = this.getRecCount("T_ACT", where);

			if(c == 0) {
				throw new DocDocumentException(new DocMessage("APP325-E"));
			}
		}
	}

	/**
	 * チェックの上、文書を編集中状態にします。
	 *
	 * @param bean 文書の情報と、それに関連する詳細情報
	 * @param activeActBean ActBeanデータ
	 * @throws Exception
	 */
	public final boolean edit(final Bean bean, final AbstractFlowActBean<?> activeActBean) throws Exception {
		this.checkForEdit(bean, activeActBean);
		return this.editImpl(bean);
	}

	/**
	 * チェックの上、文書を編集中状態にします。
	 *
	 * @param bean 文書の情報と、それに関連する詳細情報
	 * @throws Exception
	 */
	public final boolean edit(final Bean bean) throws Exception {
		// Without an activity, only the editing state is checked.
		this.checkForEdit(bean, null);
		return this.editImpl(bean);
	}

	private boolean editImpl(final Bean bean) throws Exception {
		/* 挿入可能な状態に変換する */
		final boolean beforeCreate = true;
		this.setAutoUpdField(beforeCreate);

		try {
			// Only the EDIT_UPDATE_COLMUNS columns are written, from a one-row table, to the row
			// keyed by DOC_CODE, COM_EDIN and COM_LANG. No other T_DOC column is part of this
			// update.
			final DocDbTable updTable = new DocDbTable(this.context, EDIT_UPDATE_COLMUNS);
			updTable.addRowData();

			DocDbRowData nowRowData = this.convertToDataBase(bean).getDocRowData();
			// Sets the Bean's own row to status "10", COM_EYMD now and the user as editor, so the
			// Bean shows the editing state after the call. REC_UYMD, REC_USNM and REC_VERS are
			// copied across as the row holds them.
			nowRowData = settingDocDbRowDataForEdit(nowRowData);
			for (final String col : EDIT_UPDATE_COLMUNS) {
				updTable.setString(col, nowRowData.getString(col));
			}

			final DocWhere where = new DocWhere(this.context);
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("DOC_CODE")));
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("COM_EDIN")));
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("COM_LANG")));

			// The where clause uses the Bean's row values, and exactly one row must change.
			final int c = this.update(updTable.getRowInfomation(), "T_DOC", where);
			this.checkUpdateCount(1, c, "T_DOC");

			return this.getDocContext().isEmptyMessageList();
		} finally {
			this.convertFromDataBase(bean);
		}
	}

	/**
	 * Cancelling is allowed only while the document is being edited; otherwise DOC220-E is thrown
	 * with code and revision.
	 */
	public final void checkForEditCancel(final Bean bean) throws Exception {

		final String docCode = bean.getDocRowData().getString("DOC_CODE");
		final int comEdin = ((DocValueInteger)(bean.getDocRowData().getDocValue("COM_EDIN"))).getValue();

		/* 文書が更新中状態かチェック */
		if (!this.getSvcFacilityDocumentV4().isEditDocument(docCode)) {
			/* 更新中ではない */
			throw new DocDocumentException(new DocMessage("DOC220-E", new Object[]{docCode, comEdin}));
		}
	}

	public final boolean editCancel(final Bean bean) throws Exception {
		this.checkForEditCancel(bean);
		return this.editCancelImpl(bean);
	}

	private boolean editCancelImpl(final Bean bean) throws Exception {
		try {

			final DocDbTable updTable = new DocDbTable(this.context, EDIT_UPDATE_COLMUNS);
			updTable.addRowData();

			DocDbRowData nowRowData = this.convertToDataBase(bean).getDocRowData();
			// Writes the same column set as editImpl, but with status "11", COM_EYMD null and no
			// editor.
			nowRowData = settingDocDbRowDataForComplete(nowRowData);
			for (final String col : EDIT_UPDATE_COLMUNS) {
				updTable.setString(col, nowRowData.getString(col));
			}

			final DocWhere where = new DocWhere(this.context);
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("DOC_CODE")));
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("COM_EDIN")));
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("COM_LANG")));

			final int c = this.update(updTable.getRowInfomation(), "T_DOC", where);
			this.checkUpdateCount(1, c, "T_DOC");

			return this.getDocContext().isEmptyMessageList();
		} finally {
			this.convertFromDataBase(bean);
		}
	}

	/**
	 * Changes the editing state of one row by code and revision without a Bean. oldRevision true
	 * targets T_ODOC instead of T_DOC.
	 */
	public final void changeEditStatus(final String docCode, final int comEdin, final boolean editing, final boolean oldRevision) throws Exception {

		String docTblName = "T_DOC";
		if(oldRevision) {
			docTblName = "T_ODOC";
		}

		// A blank row with only the four state columns, so only they are updated; unlike editImpl,
		// no REC_ column is included.
		final DocDbTable table = new DocDbTable(this.context, new String[]{"STA_CLAS", "COM_EYMD", "COM_EUCD", "COM_EUMM"});
		table.addRowData();

		DocDbRowData data = table.getRowInfomation();
		if(editing) {
			// true writes status "10" with now and the current user; false writes "11" with the
			// editor cleared.
			data = settingDocDbRowDataForEdit(data);
		} else {
			data = settingDocDbRowDataForComplete(data);
		}

		final DocWhere where = new DocWhere(this.context);
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue("DOC_CODE", docCode)));
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue("COM_EDIN", comEdin)));
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue("COM_LANG", "00")));

		// The where clause matches code, revision and language "00", and exactly one row must
		// change.
		final int updCount= this.updateMultiRecord(data , docTblName, where);
		this.checkUpdateCount(1, updCount, docTblName);
	}

	/**
	 * 編集中状態(ステータス"10")と編集者を設定する
	 *
	 */
	private DocDbRowData settingDocDbRowDataForEdit(final DocDbRowData docRowData) throws Exception {

		// COM_EYMD holds the time editing started, and COM_EUCD and COM_EUMM the user doing it.
		docRowData.setString("STA_CLAS", "10");

		((DocValueDateTime)(docRowData.getDocValue("COM_EYMD"))).setValue(new Date());

		docRowData.setString("COM_EUCD", this.context.getAccount().getUserCode());
		docRowData.setString("COM_EUMM", this.context.getAccount().getUserName());

		return docRowData;
	}

	/**
	 * Ends editing: status "11", with the start time and editor cleared to null.
	 */
	private DocDbRowData settingDocDbRowDataForComplete(final DocDbRowData docRowData) throws Exception {

		docRowData.setString("STA_CLAS", "11");

		((DocValueDateTime)(docRowData.getDocValue("COM_EYMD"))).setValue(null);
		docRowData.setString("COM_EUCD", null);
		docRowData.setString("COM_EUMM", null);

		return docRowData;
	}

	/**
	 * 文書データを一時保存します。
	 *
	 * @param bean 更新対象となる文書データ
	 * @param isComplete 編集完了状態にする場合はtrue
	 * @param fileExpOption ファイル拡張オプション
	 * @return 更新
	 * @throws Exception
	 */
	public final boolean temporarySave(final Bean bean, final boolean isComplete, final SltFileExpOption fileExpOption) throws Exception {

		// Same preparation as update, with these differences: fixed auto-number items are skipped,
		// store is true, and no before-update script runs. Replace mode only relaxes the editing
		// check, and isComplete decides whether editing ends.
		if (fileExpOption != null && fileExpOption.isfeop()) {
			fileExpOption.docInfo();
			this.settingReadValueFEOP(bean, fileExpOption);
		} else {
			/* 読み込み値を設定する */
			this.settingReadValue(bean);
		}

		/* 自動採番を設定する */
		this.settingValueForAutoNumber(bean, false, true, true, false, true);

		/* 文書フロー版数が未登録の場合は、文書改定番号を使う */
		if ((bean.getDocRowData().getString("COM_EDIM") == null ||
				bean.getDocRowData().getString("COM_EDIM").length() == 0)) {
			// For example, COM_EDIN "2" fills an empty COM_EDIM with "2".
			bean.getDocRowData().setString("COM_EDIM", bean.getDocRowData().getString("COM_EDIN"));
		}

		/* 保存文書名生成 */
		this.settingDefaultValueForComNamm(bean);

		/* 一時保存可能かチェック */
		this.checkForTemporarySave(bean);


		return this.temporarySaveImpl(bean, null, isComplete, fileExpOption);
	}

	/**
	 * Editing state is required unless the Bean is in replace mode. The update authority hook and
	 * validateForUpdate then run, and validateForUpdate may throw DocValidateExceptionV4 after
	 * collecting messages.
	 */
	public final void checkForTemporarySave(final Bean bean) throws Exception {

		/* 文書更新可否チェック */
		if (!this.getSvcFacilityDocumentV4().isEditDocument(bean.getDocRowData().getString("DOC_CODE")) && !bean.isReplaceMode) {

			throw new DocDocumentException(new DocMessage("DOC220-E", new Object[]{bean.getDocRowData().getString("DOC_CODE"), bean.getDocRowData().getString("COM_EDIN")}));
		}

		/* 更新権限をチェック */
		this.checkAuthorityForUpdate(bean);

		/* バリデーションチェック */
		bean.validateForUpdate(this);
	}

	/**
	 * Unlike updateImpl, replace mode does not change row handling here: the updater is always
	 * stamped. With isComplete false, STA_CLAS and the editor stay as they are, so the document
	 * remains in editing.
	 */
	protected final boolean temporarySaveImpl(final Bean bean, final DocValueString logMemo, final boolean isComplete, final SltFileExpOption fileExpOption)throws Exception {
		/* 登録可能な状態に変換する */
		final boolean beforeCreate = true;
		this.setAutoUpdField(beforeCreate);

		/* 添付ファイルリスト登録 */
		if (fileExpOption != null && fileExpOption.isfeop()) {
			this.getSvcDetailListDocumentDatV4().registUploadFilesFEOP(bean, fileExpOption);
			this.settingReadValueFEOP(bean);
			fileExpOption.delWorkF();
		} else {
			this.getSvcDetailListDocumentDatV4().registUploadFiles(bean);
		}

		/* 保存文書名生成 */
		this.settingDefaultValueForComNamm(bean);

		try {
			/* 項目設定 */
			final DocDbRowData docRowData = this.settingDocDbRowDataForUpdate(this.convertToDataBase(bean).getDocRowData(), isComplete);

			/* 本文ワード設定 */
			docRowData.setString("SER_WORD", getDocInfoTextData(bean));

			/* 必須のカラムと、帳票項目を更新対象とする */
			final String[] cols = getUpdateCols(bean);
			// Uses the same column list and single-row rule as updateImpl. The log always records
			// a plain update.
			final int c = this.updateRemoveKey(docRowData, "T_DOC", cols);
			this.checkUpdateCount(1, c, "T_DOC");

			/* [T_DAB]に登録 */
			this.insertOrUpdateDAB(docRowData);

			/* ユーザ操作ログを作成する。 */
			this.getSvcUserAccessLogWriterV4().writeDocumentUpdate(docRowData.getString("DOC_CODE")
				, ((DocValueInteger)(docRowData.getDocValue("COM_EDIN"))).getValue(), docRowData.getString("COM_NAMM"));

			return this.getDocContext().isEmptyMessageList();
		} finally {
			this.convertFromDataBase(bean);
		}
	}


	/**
	 * Files go to the attachment service's temporary directory for this Bean; isDirectFile is
	 * passed through unchanged.
	 */
	public final boolean uploadFiles(final List<? extends SvcFileUploadV4.UploadFileInfo> uploadFileInfos, final Bean docData,
			final boolean isDirectFile) throws Exception {

		return this.getSvcDetailListDocumentDatV4().uploadForTemporaryDir(uploadFileInfos, docData, isDirectFile);
	}


	/**
	 * Same as above with isDirectFile false.
	 */
	public final boolean uploadFiles(final List<? extends SvcFileUploadV4.UploadFileInfo> uploadFileInfos, final Bean docData)
			throws Exception {

		return this.getSvcDetailListDocumentDatV4().uploadForTemporaryDir(uploadFileInfos, docData, false);
	}

	/**
	 * Returns true at the first item with an auto-number default; a form with no items returns
	 * false.
	 */
	public static final boolean isExistAutoNumberColumn(final Bean docBean) {

		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		for (int i = 0; i < dimList.size(); i++) {
			final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);

			       final String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT"); // 項目対応カラム

			/* 項目対応カラムに対応するDocValue項目に相当する部品を取得 */
			final DocValueDocumentV4 docValue = docBean.getDocValueDocument(dimDbit);

			if (SvcItemPropertyParserV4.isExistDefaultValueForAutoNumber(docValue)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 書式定義の設定値に基づいて、自動採番設定項目に値を設定します。
	 *
	 * @param docBean 文書情報
	 * @param force 強制採番フラグ
	 * @param retry 再取得フラグ
	 * @param fixedSkip 固定値スキップフラグ
	 * @param fixedNullSkip 空文字の場合も取得して良いフラグ
	 * @throws Exception
	 */
	public final void settingValueForAutoNumber(final Bean docBean, final boolean force, final boolean retry,
		final boolean fixedSkip, final boolean fixedNullSkip) throws Exception {
	    // store is false.
	    this.settingValueForAutoNumber(docBean, force, retry, fixedSkip, fixedNullSkip, false);
	}

	/**
	 * 書式定義の設定値に基づいて、自動採番設定項目に値を設定します。
	 *
	 * @param docBean 文書情報
	 * @param force 強制採番フラグ
	 * @param retry 再取得フラグ
	 * @param fixedSkip 固定値スキップフラグ
	 * @param fixedNullSkip 空文字の場合も取得して良いフラグ
	 * @param store 保存ボタンが押されたかどうか
	 * @throws Exception
	 */
	public final void settingValueForAutoNumber(final Bean docBean, final boolean force, final boolean retry,
		final boolean fixedSkip, final boolean fixedNullSkip, boolean store) throws Exception {

		final SvcItemPropertyParserV4 svc = getSvcItemPropertyParserV4();

		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		String dimStrVal = null;
		// autoStr is the resource text /str/document/autonumber. checkDocInfo treats a fixed item
		// still holding this text as not yet numbered.
		String autoStr = getDocContext().getResource().getValue("/str/document/autonumber");
		for (int i =0; i < dimList.size(); i++) {
			SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
			String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT"); // 項目対応カラム

			/* 項目対応カラムに対応するDocValue項目に相当する部品を取得 */
			final DocValueDocumentV4 docValue = docBean.getDocValueDocument(dimDbit);
			// Every form item must have a wrapper, because its value is read, through n2s, before
			// the auto-number test.
			dimStrVal = UtlString.n2s(docBean.getDocValueDocument(dimDbit).getString());

			// Items without an auto-number default are skipped. Non-fixed auto-number items are
			// always numbered.
			if (!SvcItemPropertyParserV4.isExistDefaultValueForAutoNumber(docValue)) {
				continue;
			} else if (SvcItemPropertyParserV4.isFixedForAutoNumber(docValue)) {
				/* 固定採番の項目は、スキップ指定または値の状態により採番しない */
				if (fixedSkip || (fixedNullSkip ? dimStrVal.length() == 0 || dimStrVal.equals(autoStr) : dimStrVal.length() > 0 && !dimStrVal.equals(autoStr))) {
					// fixedSkip skips every fixed item. Otherwise, with fixedNullSkip true, fixed
					// items are skipped when they hold "" or autoStr and numbered when they hold
					// other text. With fixedNullSkip false it is the reverse: "" and autoStr are
					// numbered, while a value such as "A-01" is kept.
					continue;
				}
			}

			// store tells the parser whether the save came from the save button; update passes
			// isDisplaySave and temporarySave passes true.
			svc.settingDefaultValueForAutoNumber(docValue, force, retry, store);
		}

		return;
	}

	/**
	 * 指定した文書から、本文に含まれるべき文字列を取得します。
	 *
	 * @param docBean 文書情報
	 * @return 文書内容を示す文字列
	 * @throws Exception
	 */
	protected final static String getDocInfoTextData(final Bean docBean) throws Exception {

		// Builds SER_WORD. Each non-empty value is converted by toWideUpperHiragana and followed
		// by one space. COM_NAMM, COM_EDIM and COM_MEMM come first from the row, then the other
		// form items in order, then attachment file names.
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = docBean.getDomBean().getDimList();

		final String sep = " ";
		// 1024 is only the starting capacity; longer texts grow the buffer.
		final StringBuffer strBuf = new StringBuffer(DOC_TEXT_DEFAULT_BUFSIZE);

		final String[] defCols = new String[] {
				"COM_NAMM",
				"COM_EDIM",
				"COM_MEMM",
		};

		/*------------------------------------------------------------------------------------ */
		/* 基本項目からキーワードを抽出*/
		for (int i =0; i < defCols.length; i++) {
			final String value = docBean.getDocRowData().getString(defCols[i]);
			if (value != null && value.length() > 0) {
				strBuf.append(UtlString.toWideUpperHiragana(value) + sep);
			}
		}
		/*------------------------------------------------------------------------------------ */

		/* 項目からキーワードを抽出*/
		for (final SvcDetailListDocumentMasterDimV4.Bean dimBean : dimList) {

			final String key = dimBean.getDimRowData().getString("DIM_DBIT");

			// These three were added above; skipping them here keeps each once when they are also
			// form items.
			if (key.equals("COM_NAMM") || key.equals("COM_EDIM") || key.equals("COM_MEMM")) {
				// 抽出済みのためスキップ
			} else {
				/* 項目対応カラムに対応するDocValue項目に相当する部品を取得 */
				final DocValueDocumentV4 docValue = docBean.getDocValueDocument(key);
				// Display strings are used, with type "2" values passed through supplessZero
				// first.
				String value = docValue.getDisplayString();
				if (value != null && value.length() > 0) {

					if (dimBean.getDimRowData().getString("DIM_TYPE").equals("2")) {
						value = SvcDetailDocumentDocUtilityV4.supplessZero(value);
					}

					strBuf.append(UtlString.toWideUpperHiragana(value) + sep);
				}
			}
		}

		/*------------------------------------------------------------------------------------ */
		/* 添付ファイル名を抽出 */
		if (docBean.getDatList() != null && docBean.getDatList().size() > 0) {
			// getDatList never returns null because the Bean creates an empty list on demand. With
			// attachments, one extra space separates item text from file names. Example: name
			// "Plan" and file "a.pdf" give converted "Plan", two spaces, then converted "a.pdf"
			// and a space.
			strBuf.append(sep);

			for (final SvcDetailListDocumentDatV4.Bean datBean : docBean.getDatList()) {
				final String value = datBean.getDatRowData().getString("ATT_FNAM");
				if (value != null && value.length() > 0) {
					strBuf.append(UtlString.toWideUpperHiragana(value) + sep);
				}
			}
		}
		/*------------------------------------------------------------------------------------ */

		return strBuf.toString();
	}

	/**
	 * 指定したDocBeanから更新対象のカラムリストを取得します。
	 *
	 * @param bean 更新対象Bean
	 * @return 更新カラムリスト
	 */
	private static String[] getUpdateCols(final Bean bean) {
		// Form item columns come first, then NEET_UPDATE_COLMUNS, then COM_NAMM if absent and
		// DOC_MCOD when isNeedUpdateDocMcod is set. Example: items COM_NAMM and ITEM_A give those
		// two plus the eight fixed columns, and COM_NAMM is not added twice. Only COM_NAMM and
		// DOC_MCOD are checked for duplicates.
		final List<String> updateCols = new ArrayList<String>();
		// 更新項目カラムリストを取得
		for(final SvcDetailListDocumentMasterDimV4.Bean dimBean : bean.getDomBean().getDimList()){
			updateCols.add(dimBean.getDimRowData().getString("DIM_DBIT"));
		}
		// 必須項目リストを取得
		for (int i = 0; i < NEET_UPDATE_COLMUNS.length; i++) {
			updateCols.add(NEET_UPDATE_COLMUNS[i]);
		}
		// 保存文書名
		if (!updateCols.contains("COM_NAMM")) {
			updateCols.add("COM_NAMM");
		}
		// 文書書式
		if (bean.isNeedUpdateDocMcod && !updateCols.contains("DOC_MCOD")) {
			updateCols.add("DOC_MCOD");
		}

		final String[]cols = new String[updateCols.size()];
		for(int i = 0; i < updateCols.size(); i++){
			cols[i] = updateCols.get(i);
		}

		return cols;
	}


	/**
	 * Runs the update authority hook, then validateForApprove, which adds the check on required
	 * fixed auto-number items.
	 */
	public final void checkForApprove(final Bean bean) throws Exception {

		/* 更新権限をチェック */
		this.checkAuthorityForUpdate(bean);

		/* バリデーションチェック */
		bean.validateForApprove(this);
	}

	/**
	 * A null or empty FOR_DOCD means there is no reference document. A found row with DEL_FLAG "1"
	 * fails with DOC700-E, as does a code that is neither current nor among old documents. A code
	 * found only among old documents yields null, so callers continue without it.
	 */
	private DocDbRowData getForDocData(final String forDocd) throws Exception {
		if (forDocd != null && forDocd.length() > 0) {
			final DocDbTable forDocTable = getSvcFacilityDocumentV4().getDocumentNewOrFirst(forDocd);
			if (forDocTable.getRowCount() > 0) {
				if ("1".equals(forDocTable.getString("DEL_FLAG"))) {
					throw new DocNoDataExceptionV4("DOC700-E", new Object[] {forDocd});
				}
				return forDocTable.getRowInfomation();
			} else if (getSvcFacilityDocumentV4().isExistOld(forDocd)) {
				return null;
			} else {
				throw new DocNoDataExceptionV4("DOC700-E", new Object[] {forDocd});
			}
		} else {
			return null;
		}
	}

	/**
	 * Public access to the same cache-or-database load as createImpl(KeyDocument).
	 */
	public final SvcDetailDocumentDocV4.Bean createImplForSystem(final KeyDocument key) throws Exception {

		return this.createImpl(key);
	}



	/**
	 * 文書情報及び文書情報に関連する情報を保持するクラスです。
	 */
	public static class Bean implements SvcIBeanV4 {

		/** シリアライズID */
		private static final long serialVersionUID = 1L;

		/** 文書情報 */
		private DocDbRowData docRowData = null;
		private String attachFileTemporaryDirAbsolutePath = null;
		/** 添付ファイルリスト */
		private List<SvcDetailListDocumentDatV4.Bean> datList = null;
		/** カテゴリーコード */
		private String catCode = null;
		/** アクティビティインデックス */
		private int acbIdx;
		/** アクティビティ名 */
		private String acbNamm;
		/** 文書書式情報 */
		private SvcDetailDocumentMasterDomV4.Bean domBean = null;
		/** DocValue項目リスト */
		private HashMap<String, DocValueDocumentV4> docValueMap = null;

		/**
		 * Fixed at construction with no setter, so createDocBean decides it once per Bean.
		 */
		private boolean isPdfDispOriginal = true;

		/**
		 * When true, getUpdateCols adds DOC_MCOD to the columns that are saved.
		 */
		private boolean isNeedUpdateDocMcod = false;

		/**
		 * Set only through the nine-argument constructor. It skips the editing check and
		 * auto-numbering in update, keeps the row unstamped in updateImpl, and selects the replace
		 * log entry.
		 */
		private boolean isReplaceMode = false;

		/** ワークフロー分類コード */
		private String flwCode = null;
		/**
		 * デフォルトコンストラクタ定義<br>
		 * 本インスタンスではデフォルトコンストラクタは使用しません。<br>
		 *
		 * @throws UnsupportedOperationException
		 *             デフォルトコンストラクタ未サポートのため、常に例外が発生します。
		 */
		public Bean() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Used by createDocBean; every other field is filled through setters afterwards, and
		 * isReplaceMode stays false.
		 */
		public Bean(final boolean argIsPdfDispOriginal) {
			this.isPdfDispOriginal = argIsPdfDispOriginal;
		}

		public Bean(final DocDbRowData argDocRowData, final List<SvcDetailListDocumentDatV4.Bean> argDatList,
				final String argCatCode, final int argAcbIdx, final String argAcbNamm, final SvcDetailDocumentMasterDomV4.Bean argDomBean,
				final HashMap<String, DocValueDocumentV4> argDocValueMap, final boolean argIsPdfDispOriginal,
				final boolean argIsReplaceMode) {
			this.docRowData = argDocRowData;
			this.datList = argDatList;
			this.catCode = argCatCode;
			this.acbIdx = argAcbIdx;
			this.acbNamm = argAcbNamm;
			this.domBean = argDomBean;
			this.docValueMap = argDocValueMap;
			this.isPdfDispOriginal = argIsPdfDispOriginal;
			this.isReplaceMode = argIsReplaceMode;

			if(argIsReplaceMode) {
				// Side effect on the web session: replace mode stores this document's key, built
				// from DOC_CODE and the integer COM_EDIN, and any other mode clears the stored
				// key.
				DocumalWebSession.getInstance().setDocKey(new KeyDocument(argDocRowData.getString("DOC_CODE"), ((DocValueInteger)(argDocRowData.getDocValue("COM_EDIN"))).getValue()));

			} else {
				DocumalWebSession.getInstance().setDocKey(null);
			}


			/* 各項目の書式情報にこのBeanを設定 */
			final Collection<DocValueDocumentV4> values = docValueMap.values();
			// Points every wrapper's form info back at this Bean, so argDocValueMap must not be
			// null.
			for (final Iterator<DocValueDocumentV4> i = values.iterator();i.hasNext();) {
				i.next().getTypeInfo().setDocBean(this);
			}
		}



		/**
		 * 文書情報を返します。
		 *
		 * @return 文書情報
		 */
		public final DocDbRowData getDocRowData() {
			return this.docRowData;
		}

		/**
		 * 文書情報を設定します。
		 *
		 * @param argDocRowData 文書情報
		 */
		public final void setDocRowData(final DocDbRowData argDocRowData) {
			this.docRowData = argDocRowData;
		}

		/**
		 * 添付ファイルリストを返します。
		 *
		 * @return 添付ファイルリスト
		 */
		public final List<SvcDetailListDocumentDatV4.Bean> getDatList() {
			// Replaces a null list with an empty ArrayList, so callers never receive null.
			if (datList == null) {
				setDatList(new ArrayList<SvcDetailListDocumentDatV4.Bean>());
			}
			return this.datList;
		}

		/**
		 * 添付ファイルリストを設定します。
		 *
		 * @param argDatList 添付ファイルリスト
		 */
		public final void setDatList(final List<SvcDetailListDocumentDatV4.Bean> argDatList) {
			this.datList = argDatList;
		}

		/**
		 * カテゴリーコードを返します。
		 *
		 * @return カテゴリーコード
		 */
		public final String getCatCode() {
			return this.catCode;
		}

		/**
		 * カテゴリーコードを設定します。
		 *
		 * @param argCatCode カテゴリーコード
		 */
		public final void setCatCode(final String argCatCode) {
			this.catCode = argCatCode;
		}

		/**
		 * アクティビティインデックスを返します。
		 *
		 * @return アクティビティインデックス
		 */
		public final int getAcbIdx() {
			return this.acbIdx;
		}

		/**
		 * アクティビティインデックスを設定します。
		 *
		 * @param argAcbIdx アクティビティインデックス
		 */
		public final void setAcbIdx(final int argAcbIdx) {
			this.acbIdx = argAcbIdx;
		}

		/**
		 * アクティビティ名を返します。
		 *
		 * @return アクティビティ名
		 */
		public final String getAcbNamm() {
			return this.acbNamm;
		}

		/**
		 * アクティビティ名を設定します。
		 *
		 * @param argAcbNamm アクティビティ名
		 */
		public final void setAcbNamm(final String argAcbNamm) {
			this.acbNamm = argAcbNamm;
		}

		/**
		 * 文書書式情報を返します。
		 *
		 * @return 文書書式情報
		 */
		public final SvcDetailDocumentMasterDomV4.Bean getDomBean() {
			return this.domBean;
		}

		/**
		 * 文書書式情報を設定します。
		 *
		 * @param argDomBean 文書書式情報
		 */
		public final void setDomBean(final SvcDetailDocumentMasterDomV4.Bean argDomBean) {
			this.domBean = argDomBean;
		}

		/**
		 * DocValueDocument項目リストを返します。
		 *
		 * @return DocValueDocument項目リスト
		 */
		public final HashMap<String, DocValueDocumentV4> getDocValueDocumentMap() {
			return this.docValueMap;
		}

		/**
		 * DocValueDocument項目リストを設定します。
		 *
		 * @param argDocValueMap DocValueDocument項目リスト
		 */
		public final void setDocValueDocumentMap(final HashMap<String, DocValueDocumentV4> argDocValueMap) {
			this.docValueMap = argDocValueMap;
		}

		/**
		 * 指定したカラムに対応するDocValueDocumentV4項目を返します。
		 *
		 * @param id カラム名
		 * @return DocValueDocumentV4項目
		 */
		public final DocValueDocumentV4 getDocValueDocument(final String id) {
			// Returns null for a column that has no wrapper.
			return this.docValueMap.get(id);
		}


		public final String getAttachFileTemporaryDirAbsolutePath() {
			return attachFileTemporaryDirAbsolutePath;
		}

		public final void setAttachFileTemporaryDirAbsolutePath(
				final String argAttachFileTemporaryDirAbsolutePath) {
			attachFileTemporaryDirAbsolutePath = argAttachFileTemporaryDirAbsolutePath;
		}

		/**
		 * Required-value checks are switched off for every item during the check and switched back
		 * on in finally, also when it throws. Each item ends with chkNotNull true whatever it held
		 * before. Attachments are then checked with checkForInsert.
		 */
		public final void validateForInsert(final SvcAbstractComV4 svc) throws Exception {

			/* 必須チェックを外す */
			final HashMap<String, DocValueDocumentV4> map = this.getDocValueDocumentMap();
			final Collection<DocValueDocumentV4> collection = map.values();
			for (DocValueDocumentV4 docVal : collection) {
				docVal.getTypeInfo().setChkNotNull(false);
			}
			/* 文書情報チェック */
			try {
				checkDocInfo(svc, false);
			} finally {
				/* 必須判定を戻す */
				for (DocValueDocumentV4 docVal : collection) {
					docVal.getTypeInfo().setChkNotNull(true);
				}
			}

			/* 添付ファイル情報チェック */
			getSvcDetailListDocumentDatV4(svc).checkForInsert(this.getDatList());

			return;
		}

		/**
		 * Runs the full check, including required values, with approve false.
		 */
		public final void validateForUpdate(final SvcAbstractComV4 svc) throws Exception {

			/* 文書情報チェック */
			checkDocInfo(svc, false);

			/* 添付ファイル情報チェック */
			getSvcDetailListDocumentDatV4(svc).checkForInsert(this.getDatList());

			return;
		}

		/**
		 * approve true adds the check on required fixed auto-number items.
		 */
		public final void validateForApprove(final SvcAbstractComV4 svc) throws Exception {

			/* 文書情報チェック */
			checkDocInfo(svc, true);

			/* 添付ファイル情報チェック */
			getSvcDetailListDocumentDatV4(svc).checkForInsert(this.getDatList());

			return;
		}

		/**
		 * Finds or registers the attachment service in the registry of the service passed in, the
		 * same way the outer class does for its own lookups.
		 */
		private static SvcDetailListDocumentDatV4 getSvcDetailListDocumentDatV4(SvcAbstractComV4 svc) throws Exception {
			SvcDetailListDocumentDatV4 svcDat = (SvcDetailListDocumentDatV4)(svc.getSvc(SvcDetailListDocumentDatV4.class.getName()));
			if(svcDat == null) {
				svcDat = new SvcDetailListDocumentDatV4(svc.getDocContext());
				svc.registSvc(SvcDetailListDocumentDatV4.class.getName(), svcDat);
			}
			return svcDat;
		}

		private static SvcItemPropertyParserV4 getSvcItemPropertyParserV4(SvcAbstractComV4 svc) throws Exception {
			SvcItemPropertyParserV4 svcIpp = (SvcItemPropertyParserV4)(svc.getSvc(SvcItemPropertyParserV4.class.getName()));
			if(svcIpp == null) {
				svcIpp = new SvcItemPropertyParserV4(svc.getDocContext());
				svc.registSvc(SvcItemPropertyParserV4.class.getName(), svcIpp);
			}
			return svcIpp;
		}

		/**
		 * Checks every enabled and visible item. Each DocFormInfoException is added as a context
		 * message and counted, so all errors are reported before DocValidateExceptionV4 is thrown
		 * once at the end.
		 */
		private void checkDocInfo(final SvcAbstractComV4 svc, final boolean approve) throws Exception {

			int err = 0;
			final SvcItemPropertyParserV4 svcIpp = getSvcItemPropertyParserV4(svc);

			final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = this.domBean.getDimList();
			// Midnight today: a date before it counts as past, so today itself does not.
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			final String autoDef = UtlString.n2s(svc.getDocContext().getResource().getValue("/str/document/autonumber"));

			for (int i = 0; i < dimList.size(); i++) {
				final SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
				final String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT"); // 項目対応カラム

				final DocValueDocumentV4 docValue = this.getDocValueDocument(dimDbit);
				final DocFormInfoDocumentV4 formInfo = docValue.getTypeInfo();
				if(formInfo.isEnabled() && formInfo.isVisible()) {
					try {
						svcIpp.checkValue(docValue);
					} catch(final DocFormInfoException e) {
						svc.getDocContext().addMessage(e);
						err ++;
					}

					/* 過去日付の場合はエラーとはせず、メッセージで */
					if(dimDbit.equals("REL_SYMD") ||
							dimDbit.equals("ABO_SYMD") ||
							dimDbit.equals("DEL_SYMD")) {
						// A past REL_SYMD, ABO_SYMD or DEL_SYMD adds the info message DOC680-I
						// with the item name but does not count as an error, so the save goes on.
						if(docValue.getValueDate() != null) {
							if(docValue.getValueDate().before(calendar.getTime())) {
								svc.getDocContext().addMessage(new DocMessage(
									"DOC680-I", new Object[]{formInfo.getName()}));
							}
						}
					}
				}

				/* 承認の場合のみ、項目が自動採番項目の場合は採番されていないとエラー */
				if(approve) {
					// On approval, a required fixed auto-number item still holding the placeholder
					// text gives VAL010-E and counts as an error. This test runs even for hidden
					// or disabled items.
					if(formInfo.isTypeNotNull()) {
						if(SvcItemPropertyParserV4.isExistDefaultValueForAutoNumber(docValue)) {
							if(SvcItemPropertyParserV4.isFixedForAutoNumber(docValue)) {
								if(autoDef.equals(docValue.getString())) {
									svc.getDocContext().addMessage(new DocMessage(
										"VAL010-E", new Object[]{formInfo.getName()}));
									err ++;
								}
							}
						}
					}
				}
			}

			if(err != 0) {
				throw new DocValidateExceptionV4();
			}
		}

		public final boolean isPdfDispOriginal() {
			return isPdfDispOriginal;
		}

		public final boolean isNeedUpdateDocMcod() {
			return isNeedUpdateDocMcod;
		}

		public final void setNeedUpdateDocMcod(final boolean paramIsNeedUpdateDocMcod) {
			this.isNeedUpdateDocMcod = paramIsNeedUpdateDocMcod;
		}

		public final boolean isReplaceMode() {
			return this.isReplaceMode;
		}

		public final String getFlwCode() {
			return this.flwCode;
		}

		public final void setFlwCode(final String argFlwCode) {
			this.flwCode = argFlwCode;
		}
	}

	/**
	 * 本文ワードをT_DABに登録または更新します。
	 *
	 * @param docRowData 対象文書データ
	 * @throws Exception
	 */
	protected final void insertOrUpdateDAB(final DocDbRowData docRowData) throws Exception {
		// Mirrors SER_WORD into the T_DAB row with ATT_NUMB 0 for this code, revision and
		// language. It inserts when getDAB finds no row and updates otherwise.
		final String docCode = docRowData.getString("DOC_CODE");
		final int comEdin = Integer.parseInt(docRowData.getString("COM_EDIN"));
		final int attNumb = 0;

		{
			InputStream stream = null;

			final DocDbTable dabTable = getSvcFacilityDocumentDatV4().getDAB(docCode, comEdin, attNumb);
			final StringBuilder sql = new StringBuilder();

			final List<DocValueInterface> params = new ArrayList<DocValueInterface>();

			/* 本文ワードをMD5方式のハッシュ値で登録 */
			final DocValueInterface valFilHash = this.context.createValue("FIL_HASH");
			valFilHash.setString(UtlCipher.convertMD5(docRowData.getString("SER_WORD"), null));
			params.add(valFilHash);

			// On ORACLE the text itself is taken from T_DOC.SER_WORD through f_clob2blob inside
			// the statement, so the T_DOC write must come first. Only hash, size and byte count
			// are bound here.
			if ("ORACLE".equals(this.context.getDbType())) {
				// The byte count uses the platform default charset.
				final long filBsiz = docRowData.getString("SER_WORD").getBytes().length;
				final String filSize = SvcDetailListDocumentDatV4.getFileSizeMega(filBsiz);
				final DocValueInterface valFilSize = this.context.createValue("FIL_SIZE", filSize);
				final DocValueInterface valFilBsiz = this.context.createValue("FIL_BSIZ");
				valFilBsiz.setString(String.valueOf(filBsiz));
				params.add(valFilSize);
				params.add(valFilBsiz);

				if (dabTable.getRowCount() == 0) {
					/* T_DABへ挿入 */
					sql.append("insert into T_DAB (DOC_CODE, COM_EDIN, COM_LANG, ATT_NUMB, FIL_EXTN, ");
					sql.append("                   FIL_HASH, FIL_BINN, FIL_SIZE, FIL_BSIZ, REC_USNM) ");
					sql.append(" select D.DOC_CODE, D.COM_EDIN, D.COM_LANG, 0, '.txt', ");
					sql.append("        ?, f_clob2blob(D.SER_WORD), ?, ?, D.REC_USNM ");
					sql.append("   from T_DOC D ");
					sql.append("  where D.DOC_CODE = ? ");
					sql.append("    and D.COM_EDIN = ? ");
					sql.append("    and D.COM_LANG = ? ");
				} else {
					/* T_DABへ更新 */
					sql.append("update T_DAB set (FIL_HASH, FIL_BINN, FIL_SIZE, FIL_BSIZ, REC_UYMD, REC_USNM) = ");
					sql.append("                 (select ?, f_clob2blob(D.SER_WORD), ?, ?, D.REC_UYMD, D.REC_USNM ");
					sql.append("                    from T_DOC D ");
					sql.append("                   where D.DOC_CODE = T_DAB.DOC_CODE ");
					sql.append("                     and D.COM_EDIN = T_DAB.COM_EDIN ");
					sql.append("                     and D.COM_LANG = T_DAB.COM_LANG )");
					sql.append("  where T_DAB.DOC_CODE = ? ");
					sql.append("    and T_DAB.COM_EDIN = ? ");
					sql.append("    and T_DAB.COM_LANG = ? ");
					sql.append("    and T_DAB.ATT_NUMB = 0 ");
				}
			} else {
				// On SQLSERVER and MYSQL the text is bound as FIL_BINN with setAttNumbZero and
				// also passed as a stream. MYSQL counts UTF-8 bytes and SQLSERVER default-charset
				// bytes.
				if ("SQLSERVER".equals(this.context.getDbType()) || "MYSQL".equals(this.context.getDbType())) {
					final DocValueInterface value = this.context.createValue("FIL_BINN");
					value.setString(docRowData.getString("SER_WORD"));
					((DocValueBlobV4) value).setAttNumbZero(true);
					params.add(value);

					long filBsiz;

					if ("MYSQL".equals(this.context.getDbType())) {
						stream = new ByteArrayInputStream(docRowData.getString("SER_WORD").getBytes("UTF-8"));
						filBsiz = docRowData.getString("SER_WORD").getBytes("UTF-8").length;
					} else {
						stream = new ByteArrayInputStream(docRowData.getString("SER_WORD").getBytes());
						filBsiz = docRowData.getString("SER_WORD").getBytes().length;
					}

					final String filSize = SvcDetailListDocumentDatV4.getFileSizeMega(filBsiz);
					final DocValueInterface valFilSize = this.context.createValue("FIL_SIZE", filSize);
					final DocValueInterface valFilBsiz = this.context.createValue("FIL_BSIZ");
					valFilBsiz.setString(String.valueOf(filBsiz));
					params.add(valFilSize);
					params.add(valFilBsiz);

					if (dabTable.getRowCount() == 0) {
						/* T_DABへ挿入 */
						sql.append("insert into T_DAB (DOC_CODE, COM_EDIN, COM_LANG, ATT_NUMB, FIL_EXTN, ");
						sql.append("                   FIL_HASH, FIL_BINN, FIL_SIZE, FIL_BSIZ, REC_CYMD, REC_UYMD, REC_USNM) ");
						sql.append(" select D.DOC_CODE, D.COM_EDIN, D.COM_LANG, 0, '.txt', ");
						sql.append("        ?, ?, ?, ?, ?, ?, D.REC_USNM ");
						sql.append("   from T_DOC D ");
						sql.append("  where D.DOC_CODE = ? ");
						sql.append("    and D.COM_EDIN = ? ");
						sql.append("    and D.COM_LANG = ? ");

						// The insert binds REC_CYMD and REC_UYMD after setting them to now on the
						// caller's row, so that row's REC_ values change as a side effect.
						final Date nowDateTime = new Date();
						((DocValueDateTime)(docRowData.getDocValue("REC_CYMD"))).setValue(nowDateTime);
						((DocValueDateTime)(docRowData.getDocValue("REC_UYMD"))).setValue(nowDateTime);
						params.add(docRowData.getDocValue("REC_CYMD"));
						params.add(docRowData.getDocValue("REC_UYMD"));
					} else {
						/* T_DABへ更新 */
						sql.append("update T_DAB set FIL_HASH = ? ,");
						sql.append("\t\t\t\t FIL_BINN = ? ,");
						sql.append("\t\t\t\t FIL_SIZE = ? ,");
						sql.append("\t\t\t\t FIL_BSIZ = ? ,");
						sql.append("\t\t\t\t REC_UYMD = ? ,");
						sql.append("\t\t\t\t REC_USNM = ? ");
						sql.append("  where T_DAB.DOC_CODE = ? ");
						sql.append("    and T_DAB.COM_EDIN = ? ");
						sql.append("    and T_DAB.COM_LANG = ? ");
						sql.append("    and T_DAB.ATT_NUMB = 0 ");

						// The update takes REC_UYMD and REC_USNM from the row as they stand.
						params.add(docRowData.getDocValue("REC_UYMD"));
						params.add(docRowData.getDocValue("REC_USNM"));
					}
				}
			}

			// The key values are always bound last, filling the three trailing placeholders in
			// each statement.
			params.add(docRowData.getDocValue("DOC_CODE"));
			params.add(docRowData.getDocValue("COM_EDIN"));
			params.add(docRowData.getDocValue("COM_LANG"));

			// The stream is null on ORACLE and set on SQLSERVER and MYSQL. Exactly one T_DAB row
			// must change.
			final int result = this.docSqlExecuter.executeUpdate(sql.toString(), params, stream);

			this.checkUpdateCount(1, result, "T_DAB");
		}

		/* T_DBRに登録するかコンフィグ判断 */
		if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
			// T_DBR is refreshed only when v4.config.duplicate.exclusion.enabled is true.
			updateOrInsertDbr(docRowData);
		}
	}



	/**
	 * 保存文書名の設定可否を設定します。
	 *
	 * @param docBean 文書Bean
	 */
	private void settingComNammEnabled(final Bean docBean) throws Exception {

		// Finds the first COM_NAMM item; without one, there is nothing to lock and the method
		// returns.
		final SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
		final List<SvcDetailListDocumentMasterDimV4.Bean> dimList = domBean.getDimList();

		boolean existComNamm = false;
		int namIdx = 0;
		for (int i =0; i < dimList.size(); i++) {
			SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
			if ("COM_NAMM".equals(dimBean.getDimRowData().getString("DIM_DBIT"))) {
				existComNamm = true;
				namIdx = i;
				break;
			}
		}
		if (!existComNamm) {
			return;
		}

		/* 文書名フラグがONの項目があれば保存文書名を入力不可にする */
		for (int i =0; i < dimList.size(); i++) {
			SvcDetailListDocumentMasterDimV4.Bean dimBean = dimList.get(i);
			String dimNflg = dimBean.getDimRowData().getString("DIM_NFLG");

			// Any item other than COM_NAMM with DIM_NFLG "1" means the name is generated, so input
			// on COM_NAMM is turned off. The step repeats for each such item with the same result.
			if (dimNflg.equals("1") && !"COM_NAMM".equals(dimBean.getDimRowData().getString("DIM_DBIT")) ) {
				SvcDetailListDocumentMasterDimV4.Bean dimNamBean = dimList.get(namIdx);
				final DocValueDocumentV4 docValue =  docBean.getDocValueDocument(dimNamBean.getDimRowData().getString("DIM_DBIT"));
				if (docValue != null) {
					docValue.getTypeInfo().setEnabledComNamm(false);
				}
			}
		}

		return;
	}

	/**
	 * T_DBRのレコードを削除の上、新規登録します。
	 *
	 * @param docRowData 対象文書データ
	 * @throws Exception
	 */
	private void updateOrInsertDbr(final DocDbRowData docRowData) throws Exception {

		// Replaces rather than updates. An existing T_DBR entry for this code, revision and
		// ATT_NUMB 0 is deleted using the first row's keys, and a fresh row is inserted in both
		// branches.
		final String docCode = docRowData.getString("DOC_CODE");
		final int comEdin = Integer.parseInt(docRowData.getString("COM_EDIN"));
		final int attNumb = 0;

		/* T_DBRからデータを取得 */
		final DocDbTable dbrTable = this.getSvcFacilityDocumentDatV4().getDBR(docCode, comEdin, attNumb);

		if (dbrTable != null && dbrTable.getRowCount() > 0) {
			/* データが存在したら削除処理 */

			dbrTable.rowFirst();

			final DocWhere docWhere = new DocWhere(this.context);
			docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, dbrTable.getDocValue("DOC_CODE")));
			docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, dbrTable.getDocValue("COM_EDIN")));
			docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, dbrTable.getDocValue("COM_LANG")));
			docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, dbrTable.getDocValue("ATT_NUMB")));

			this.delete("T_DBR", docWhere);

			insertDbr(docRowData);
		} else {
			/* データが無ければインサート */
			insertDbr(docRowData);
		}
	}

	/**
	 * dbrにインサートを行います。
	 *
	 * @param datData 追加対象レコードデータ
	 */
	private void insertDbr(final DocDbRowData datData) throws Exception {

		/* T_DBRの構造でテーブル作成 */
		final DocDbTable newDbrTable = new DocDbTable(this.context, "T_DBR");
		newDbrTable.addRowData();
		newDbrTable.setString("DOC_CODE", datData.getString("DOC_CODE"));
		newDbrTable.setString("COM_EDIN", datData.getString("COM_EDIN"));
		newDbrTable.setString("COM_LANG", datData.getString("COM_LANG"));
		newDbrTable.setString("ATT_NUMB", "0");
		newDbrTable.setString("FIL_DUST", "0");

		/* インサート実行 */
		int updateCount = 0;
		updateCount = this.insert(newDbrTable, "T_DBR");
		this.checkUpdateCount(1, updateCount, "T_DBR");
	}

	/**
	 * memcacheとの同期用の比較文字列を返す。
	 *
	 * @throws Exception
	 */
	private String getMemcachedCompareString(final String docCode, final int comEdin) throws Exception {

		// An empty code returns null, so the cache lookup gets no compare string.
		if (docCode == null || docCode.length() == 0) {
			return null;
		}

		/* DocDbTableの作成 */
		DocDbTable table = new DocDbTable(getDocContext(), new String[] { "REC_UYMD", "REC_VERS" });
		/* DocWhereの作成 */
		final DocWhere where = new DocWhere(this.context);
		/* DOC_CODE */
		DocValueInterface docCodeValue = this.context.createValue("DOC_CODE");
		// Only DOC_CODE and COM_EDIN are matched, with comEdin used as given.
		docCodeValue.setString(docCode);
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));
		/* COM_EDIN */
		DocValueInterface comEdinValue = this.context.createValue("COM_EDIN");
		((DocValueInteger) comEdinValue).setValue(comEdin);
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comEdinValue));
		/* データ取得 */
		this.select(table, "T_DOC", where, null, null);

		String compareString = null;
		// A T_DOC hit builds the compare string from REC_UYMD, REC_VERS and "0", and a T_ODOC hit
		// uses "1", matching the OLD_TBL values in createDocDbRowData. No row in either table
		// gives null.
		if (table.getRowCount() > 0) {
			/* 文書比較用文字列を取得 */
			compareString = DocumalMemcached.getInstance().getCompareString(((DocValueDateTime) table.getDocValue("REC_UYMD")).getValue(), ((DocValueLong) table.getDocValue("REC_VERS")).getValue(), "0");
			return compareString;
		}

		this.select(table, "T_ODOC", where, null, null);
		if (table.getRowCount() > 0) {
			/* 文書比較用文字列を取得 */
			compareString = DocumalMemcached.getInstance().getCompareString(((DocValueDateTime) table.getDocValue("REC_UYMD")).getValue(), ((DocValueLong) table.getDocValue("REC_VERS")).getValue(), "1");
			return compareString;
		}
		return null;
	}
}
