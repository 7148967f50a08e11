/*
 * Interprets a form field's DIM_PROM setting and applies it to field values and form info. The
 * setting is a '#'-separated string whose positional segments hold a default value, a range, a
 * size or choice list, a lookup, a duplicate rule and a data-select definition. createDimPromMap
 * splits the string on every call, and each method then reads only its own segment from the
 * resulting map. Defaults come from the logged-in account, group or user lookups, the current
 * date, a literal, or an auto-number whose next value is the greatest match found in T_DOC, or in
 * T_ODOC when T_DOC has none. checkValue runs the field's own check first and then a duplicate
 * query that throws VAL090-E on a hit.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDocumentException;
import com.belnonex.pd.doc.DocFile;
import com.belnonex.pd.doc.DocFormInfoDocumentV4;
import com.belnonex.pd.doc.DocFormInfoException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDocumentV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.utl.UtlVectorHash;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.model.params.ParamsDataSelect;
import com.belnonex.pd.v4.model.params.ParamsRelativeField;
import com.belnonex.pd.v4.utility.UtilDate;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances share the DocContext given to the constructor and cache helper services through it.
 * The static methods need no instance and work only on the form info, value or context passed in.
 */
public class SvcItemPropertyParserV4 extends SvcAbstractComV4 {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SvcItemPropertyParserV4.class);

	/**
	 * Separator between DIM_PROM segments; a segment's index in the split array picks its map key
	 * from DIM_PROM_MAPKEY_TABLE.
	 */
	private static final String  DIM_PROM_DELIM               = "#";
	/**
	 * Separator in the T_CAT COM_MEMM and T_GRP GRP_MEMM memos; only the text after its last
	 * occurrence is read, as an auto-number prefix and an optional digit count.
	 */
	private static final String  COM_MEMM_DELIM               = "#";

	private static final String  DIM_PROM_MAPKEY_DEFAULT      = "DEF";
	private static final String  DIM_PROM_MAPKEY_RANGE        = "RNG";
	private static final String  DIM_PROM_MAPKEY_SIZE         = "SIZ";
	private static final String  DIM_PROM_MAPKEY_READ         = "REA";
	private static final String  DIM_PROM_MAPKEY_DUPU         = "DUP";
	private static final String  DIM_PROM_MAPKEY_DATA         = "DAT";

	/**
	 * The order fixes what each segment means: the first '#' segment maps to DEF, the second to
	 * RNG, and so on up to DAT. createDimPromMap drops any segment after the sixth.
	 */
	private static final String[] DIM_PROM_MAPKEY_TABLE = new String[] {
		DIM_PROM_MAPKEY_DEFAULT,
		DIM_PROM_MAPKEY_RANGE,
		DIM_PROM_MAPKEY_SIZE,
		DIM_PROM_MAPKEY_READ,
		DIM_PROM_MAPKEY_DUPU,
		DIM_PROM_MAPKEY_DATA
	};

	/**
	 * Default-value keywords, matched exactly against the DEF segment in settingDefaultValue; DEF
	 * text that matches none of them and no auto-number prefix is written as a literal.
	 */
	private static final String  DIM_PROM_DEFAULT_PD_USER     = "PD_USER";
	private static final String  DIM_PROM_DEFAULT_PD_COMP     = "PD_COMP";
	private static final String  DIM_PROM_DEFAULT_PD_SECT     = "PD_SECT";
	private static final String  DIM_PROM_DEFAULT_PD_SECT_P1  = "PD_SECT_P1";
	private static final String  DIM_PROM_DEFAULT_PD_ORGA     = "PD_ORGA";
	private static final String  DIM_PROM_DEFAULT_PD_DATE     = "PD_DATE";
	/**
	 * Auto-number prefixes, matched with startsWith. They number within one DOC_MCOD (ANDF),
	 * within a DOC_MCOD and company code (ANCO), and within a DOC_MCOD and a set of category codes
	 * (ANCA).
	 */
	private static final String  DIM_PROM_DEFAULT_PD_ANDF     = "PD_ANDF";
	private static final String  DIM_PROM_DEFAULT_PD_ANCO     = "PD_ANCO";
	private static final String  DIM_PROM_DEFAULT_PD_ANCA     = "PD_ANCA";
	private static final String  DIM_PROM_DEFAULT_PD_FILE     = "PD_FILE";
	private static final String  DIM_PROM_DEFAULT_PD_LGCD     = "PD_LGCD";
	private static final String  DIM_PROM_DEFAULT_PD_MAIL     = "PD_MAIL";

	/**
	 * Digit count used when the digit part of an auto-number spec cannot be parsed as an integer.
	 */
	private static final int	 DIM_PROM_DEFAULT_PD_AN_NUMB    = 10;
	/**
	 * Comma-part counts accepted for an auto-number DEF segment.
	 */
	private static final int	 DIM_PROM_DEFAULT_PD_AN_2       = 2;
	private static final int	 DIM_PROM_DEFAULT_PD_AN_3       = 3;
	private static final int	 DIM_PROM_DEFAULT_PD_AN_4       = 4;

	/**
	 * Minimum comma-part count for the REA segment: a key column, a table, and at least one
	 * update:select pair.
	 */
	private static final int     DIM_PROM_READ_3            = 3;

	/**
	 * Duplicate-rule prefixes read from the DUP segment. PD_DUAL checks across all documents,
	 * filtered by company code when SaaS mode is on; PD_DUDF checks only within the same DOC_MCOD.
	 */
	private static final String  DIM_PROM_DUPU_PD_DUAL        = "PD_DUAL";
	private static final String  DIM_PROM_DUPU_PD_DUDF        = "PD_DUDF";

	/**
	 * Part counts and indices for the comma and colon splits. DIM_PROM_DATA_5 is the minimum part
	 * count of a DAT segment, and DIM_PROM_DATA_4 is the index of its first setting pair.
	 */
	private static final int     DIM_PROM_DATA_2            = 2;
	private static final int     DIM_PROM_DATA_3            = 3;
	private static final int     DIM_PROM_DATA_4            = 4;
	private static final int     DIM_PROM_DATA_5            = 5;

	/**
	 * <br>[機  能] コンストラクタ
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param  argContext DocContext
	 * @throws Exception 全ての例外
	 */
	public SvcItemPropertyParserV4(DocContext argContext) throws Exception {
		super(argContext);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * <br>[機  能] SvcFacilityUserV4クラスのサービスオブジェクトを取得する。
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @return SvcFacilityUserV4
	 * @throws Exception 全ての例外
	 */
	private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception {

		// Reuses the instance registered under the class name, so repeated calls share one
		// service; the first call creates it and registers it with this context.
		SvcFacilityUserV4 svc = (SvcFacilityUserV4) getSvc(SvcFacilityUserV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityUserV4(context);
			registSvc(SvcFacilityUserV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * <br>[機  能] SvcFacilityGroupV4クラスのサービスオブジェクトを取得する。
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @return SvcFacilityGroupV4
	 * @throws Exception 全ての例外
	 */
	private SvcFacilityGroupV4 getSvcFacilityGroupV4() throws Exception {

		// Same lazy create-and-register pattern as getSvcFacilityUserV4.
		SvcFacilityGroupV4 svc = (SvcFacilityGroupV4) getSvc(SvcFacilityGroupV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityGroupV4(context);
			registSvc(SvcFacilityGroupV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * <br>[機  能] プロパティの定型値が存在するか判別
	 * <br>[解  説] DIM_DBIT=ABO_SYMD,DEL_SYMD,ALM_SYMDのときはfalseを返す。
	 * <br>[解  説] 定型値が設定されていないときはfalseを返す。
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @return boolean true:定型値あり、false:定型値なし
	 */
	public static final boolean isExistDefaultValue(DocValueDocumentV4 value) {

		// The date columns ABO_SYMD, DEL_SYMD and ALM_SYMD never report a default, whatever DEF
		// holds.
		String dimDbit = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_DBIT");

		if ("ABO_SYMD".equals(dimDbit) || "DEL_SYMD".equals(dimDbit) || "ALM_SYMD".equals(dimDbit)) {
			return false;
		}

		String dimProm = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);
		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_DEFAULT));

		// Every keyword is non-blank, so this condition is true only when DEF trims to empty. The
		// method therefore returns true for any DEF segment with non-whitespace text, literals
		// included.
		if (! pd.equals(DIM_PROM_DEFAULT_PD_USER)     // 当登録者をセット
			&& ! pd.equals(DIM_PROM_DEFAULT_PD_COMP)  // 自組織の会社名をセット
			&& ! pd.equals(DIM_PROM_DEFAULT_PD_SECT)  // 自組織の部課名をセット
			&& ! pd.equals(DIM_PROM_DEFAULT_PD_SECT_P1) // 自組織の部課名をセット（親組織が存在する場合親組織）
			&& ! pd.equals(DIM_PROM_DEFAULT_PD_ORGA)  // 当登録者の組織名をセット
			&& ! pd.equals(DIM_PROM_DEFAULT_PD_DATE)  // 当日をセット
			&& ! pd.equals(DIM_PROM_DEFAULT_PD_LGCD)  // 当登録者のログインIDをセット
			&& ! pd.equals(DIM_PROM_DEFAULT_PD_MAIL)  // メールアドレスをセット
			&& ! isExistDefaultValueForAutoNumber(value)  // 連番
			&& pd.trim().length() <= 0) {             // 定型値なし
			return false;
		}

		return true;
	}

	/**
	 * <br>[機  能] プロパティの定型値をセット
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @throws Exception 全ての例外
	 */
	public final void settingDefaultValue(DocValueDocumentV4 value) throws Exception {

		// Same date-column exclusion as isExistDefaultValue, so the value of these columns is left
		// untouched.
		String dimDbit = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_DBIT");

		if ("ABO_SYMD".equals(dimDbit) || "DEL_SYMD".equals(dimDbit) || "ALM_SYMD".equals(dimDbit)) {
			return;
		}

		String dimProm = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		// DEF is compared verbatim, without a trim, against the keywords below. A DEF with
		// surrounding spaces such as ' PD_USER' therefore falls through to the literal branch.
		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_DEFAULT));

		if (pd.equals(DIM_PROM_DEFAULT_PD_USER)) {          // 当登録者をセット

			// Overwrites any existing value with the account's user name, then truncates it to the
			// field length.
			value.setString(getDocContext().getAccount().getUserName());

			adjustLength(value);

		} else if (pd.equals(DIM_PROM_DEFAULT_PD_COMP)) {   // 自組織の会社名をセット

			// A missing company group row raises DocNoDataExceptionV4. The value is then left
			// unchanged, and the return also skips the DIM_TYPE 4 check at the end.
			try {
				DocDbRowData row = getSvcFacilityGroupV4().getGroupCodeAndNamm(getDocContext().getAccount().getCompanyCode());

				value.setString(row.getString("GRP_NAMM"));
				//値の長さ調整
				adjustLength(value);
			} catch (DocNoDataExceptionV4 ne) {

				return;
			}
		} else if (pd.equals(DIM_PROM_DEFAULT_PD_SECT)) {   // 自組織の部課名をセット

			// Without a section code there is nothing to look up, so the value keeps whatever it
			// held.
			if (getDocContext().getAccount().getSectionCode() == null
				|| getDocContext().getAccount().getSectionCode().length() == 0) {

				return;
			}

			try {
				DocDbRowData row = getSvcFacilityGroupV4().getGroupCodeAndNamm(getDocContext().getAccount().getSectionCode());

				value.setString(row.getString("GRP_NAMM"));
				//値の長さ調整
				adjustLength(value);
			} catch (DocNoDataExceptionV4 ne) {

				return;
			}
		} else if (pd.equals(DIM_PROM_DEFAULT_PD_SECT_P1)) {   // 自組織の部課名をセット（親組織が存在する場合親組織）

			//値が存在する場合、定型値入力を実行しない。
			if (value.getString() != null && value.getString().length() > 0) {

				return;
			}

			if (getDocContext().getAccount().getSectionCode() == null
					|| getDocContext().getAccount().getSectionCode().length() == 0) {
				return;
			}

			try {
				// Takes PAR_NAMM from the combined lookup rather than GRP_NAMM; a missing row
				// leaves the value empty, as it was.
				DocDbRowData row = getSvcFacilityGroupV4().getGroupCodeAndNammAndParNamm(getDocContext().getAccount().getSectionCode());

				value.setString(row.getString("PAR_NAMM"));
				//値の長さ調整
				adjustLength(value);
			} catch (DocNoDataExceptionV4 ne) {

				return;
			}
		} else if (pd.equals(DIM_PROM_DEFAULT_PD_ORGA)) {   // 当登録者の組織名をセット

			try {
				// Looks up the current user's row by user code and takes its ORG_NAMM.
				DocDbRowData row = getSvcFacilityUserV4().getUser(getDocContext().getAccount().getUserCode());

				value.setString(row.getString("ORG_NAMM"));
				//値の長さ調整
				adjustLength(value);
			} catch (DocNoDataExceptionV4 ne) {

				return;
			}
		} else if (pd.equals(DIM_PROM_DEFAULT_PD_DATE)) {   // 当日をセット

			// A DATE1 value serves as the formatter. It receives the current date shifted by
			// UtilDate's time-zone adjustment, and its string form is copied into the field. No
			// adjustLength call follows; the DIM_TYPE 4 check at the end validates the result.
			DocValueDate docDate = (DocValueDate) context.createValue("DATE1");
			
			docDate.setValue(UtilDate.getTimeZoneDiffCalendarDate(new Date(), false));

			value.setString(docDate.getString());

		} else if (pd.equals(DIM_PROM_DEFAULT_PD_FILE)) {   //　添付の場合はスルー

			// Attachment-driven fields get their value later from settingReadValue, so nothing is
			// set here.
			return;

			//「連番をセット」
		} else if (isExistDefaultValueForAutoNumber(value)) {

			// Checked only after the exact keywords and PD_FILE. With force and retry both false,
			// a FIXED spec only gets the placeholder text here; a later forced or retry call
			// assigns the real number.
			settingDefaultValueForAutoNumber(value, false, false);

		} else if (pd.equals(DIM_PROM_DEFAULT_PD_LGCD)) {   // 当登録者のログインIDをセット

			value.setString(getDocContext().getAccount().getLoginId());

			adjustLength(value);

		} else if (pd.equals(DIM_PROM_DEFAULT_PD_MAIL)) {    // ログインユーザのメールアドレス

			value.setString(getDocContext().getAccount().getUserMail());

			adjustLength(value);

		} else {

			// Fallback that takes DEF as literal text. For example, DEF 'N/A' on a field of length
			// 2 becomes 'N/' after adjustLength.
			value.setString(pd);

			adjustLength(value);
		}

		// Reached only when no branch returned early; type '4' values are re-checked once the
		// default is in place.
		String dimType = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_TYPE");
		if ("4".equals(dimType)) {

			// 登録画面の場合、NotNullチェックはFalseにする。
			//    (未入力の場合はすべての入力が完了してから、チェックを行うため)
			//   ※本チェック処理は保存時には別処理で行っているため
			// 表示画面の場合は必須項目入力処理を行うため
			boolean chkNotNull = value.getTypeInfo().isChkNotNull();
			// The finally block restores the caller's not-null flag even when check throws
			// something other than DocFormInfoException.
			try {
				value.getTypeInfo().setChkNotNull(false);
				// 日付型プロパティ項目の入力チェック実行
				value.check();
			} catch (DocFormInfoException fe) {
				// メッセージを設定
				getDocContext().addMessage(fe.getMessageObject());
				// 例外発生時はバリューへはセットしない
				value.setString("");
			} finally {
				value.getTypeInfo().setChkNotNull(chkNotNull);
			}
		}
	}

	/**
	 * <br>[機  能] フォーム情報に範囲設定
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param formInfo DocFormInfoDocumentV4
	 * @throws DocFormInfoException フォーム情報例外
	 */
	public static final void settingRange(DocFormInfoDocumentV4 formInfo) throws DocFormInfoException {

		// Reads only the RNG segment; for example, DIM_PROM 'X#1,100' gives RNG '1,100'.
		String dimProm = formInfo.getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_RANGE)).trim();
		if (pd.length() == 0) {
			return;
		}

		// split drops trailing empty strings, so a segment made only of commas yields no parts and
		// is rejected.
		String[] pds = pd.split(",");
		if (pds.length == 0) {
			throw new DocFormInfoException("DOC010-E", new Object[] {formInfo.getName()});
		}

		// '1,100' sets min '1' and max '100'. A single part such as '5' leaves max null, and parts
		// after the second are ignored.
		String min = pds[0].trim();
		String max = null;
		if (DIM_PROM_DATA_2 <= pds.length) {
			max = pds[1].trim();
		}

		// Number parsing happens inside the form info setters, and their NumberFormatException
		// becomes DOC010-E naming the field.
		try {
			formInfo.setMinValue(min);
			formInfo.setMaxValue(max);
		} catch (NumberFormatException e) {
			throw new DocFormInfoException("DOC010-E", new Object[] {formInfo.getName()});
		}
	}

	/**
	 * <br>[機  能] フォーム情報に大きさ設定
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param formInfo DocFormInfoDocumentV4
	 * @throws DocFormInfoException フォーム情報例外
	 */
	public static final void settingSize(DocFormInfoDocumentV4 formInfo) throws DocFormInfoException {

		String dimProm = formInfo.getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		// Same layout as RNG, read from the SIZ segment: '40,3' gives cols '40' and rows '3'.
		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_SIZE)).trim();
		if (pd.length() == 0) {
			return;
		}

		String[] pds = pd.split(",");
		if (pds.length == 0) {
			throw new DocFormInfoException("DOC010-E", new Object[] {formInfo.getName()});
		}

		String cols = pds[0].trim();
		String rows = null;
		if (DIM_PROM_DATA_2 <= pds.length) {
			rows = pds[1].trim();
		}

		try {
			formInfo.setCols(cols);
			formInfo.setRows(rows);
		} catch (NumberFormatException e) {
			throw new DocFormInfoException("DOC010-E",  new Object[] {formInfo.getName()});
		}
	}

	/**
	 * <br>[機  能] フォーム情報に選択肢設定
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param formInfo DocFormInfoDocumentV4
	 * @throws DocFormInfoException フォーム情報例外
	 */
	public static void settingSelect(DocFormInfoDocumentV4 formInfo) throws DocFormInfoException {

		// The list is set on the form info even when it is empty, so a blank segment replaces any
		// earlier choices with none.
		ArrayList<Select> selectList = new ArrayList<Select>();
		String selectRows = null;

		String dimProm = formInfo.getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		// Reads the SIZ segment as comma-separated choices. For example, 'COL@:5,A:Apple,B' gives
		// selectRows '5', a choice ('A','Apple') and a choice ('B', null).
		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_SIZE)).trim();
		if (pd.length() != 0) {
			String[] pds = pd.split(",");
			for (int i = 0; i < pds.length; i++) {
				// Only the first entry may carry the COL@ row-count marker; a COL@ entry in any
				// later position is kept as an ordinary choice.
				if (i == 0 && pds[i].startsWith("COL@")) {
					String[] vls = pds[i].split(":");
					if (DIM_PROM_DATA_2 <= vls.length) {
						selectRows = vls[1];
					}

					continue;
				}

				// Text after a second colon is dropped, so 'A:B:C' yields value 'A' and label 'B'.
				String[] vls = pds[i].split(":");
				if (DIM_PROM_DATA_2 <= vls.length) {
					selectList.add(new Select(vls[0], vls[1]));
				} else {
					selectList.add(new Select(pds[i], null));
				}
			}

		}

		formInfo.setSelectList(selectList);

		// selectRows stays null when there is no COL@ entry or it has no colon. A number-parse
		// failure in the setter maps to DOC010-E.
		try {
			formInfo.setSelectRows(selectRows);
		} catch (NumberFormatException e) {
			throw new DocFormInfoException("DOC010-E", new Object[] {formInfo.getName()});
		}
	}

	/**
	 * <br>[機  能] フォーム情報に日付型相対フィールド設定
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param formInfo DocFormInfoDocumentV4
	 * @throws DocFormInfoException フォーム情報例外
	 */
	public static void settingRelativeField(DocFormInfoDocumentV4 formInfo) throws DocFormInfoException {

		// Unlike the other setters, this reads the whole raw DIM_PROM rather than one '#' segment,
		// and splits it on commas.
		String dimProm = formInfo.getDimBean().getDimRowData().getString("DIM_PROM");
		String dimDbit = formInfo.getDimBean().getDimRowData().getString("DIM_DBIT");

		// At least one comma is required; without one the relative field is left unset.
		if (dimProm == null || dimProm.length() == 0 || dimProm.indexOf(",") == -1) {

			return;
		}

        //DIM_PROMを","で分割する
		String[] pros = dimProm.split(",");

		//単項目日付
		if (pros.length == 2
			|| (dimDbit.equals("ALM_SYMD") && pros.length == 3)) {

			// Accepts exactly two parts, or three for ALM_SYMD. '-7,D' calls setDate(-7), '1,M'
			// calls setMonth(1) and '2,Y' calls setYear(2). Any other part count leaves the form
			// info untouched.
			ParamsRelativeField relative = new ParamsRelativeField();

			int val = 0;
			try {
				// A non-integer amount returns without setting anything. So does a unit other than
				// D, M or Y; the unit must match exactly, case and spaces included.
				val = Integer.parseInt(pros[0]);
			} catch (NumberFormatException ne) {

				return;
			}

			if ("D".equals(pros[1])) {    // 日の場合

				relative.setDate(val);

			} else if ("M".equals(pros[1])) {    // 月の場合

				relative.setMonth(val);

			} else if ("Y".equals(pros[1])) {    // 年の場合

				relative.setYear(val);

			} else {

				return;
			}

			formInfo.setRelativeField(relative);
		}
	}

	/**
	 * <br>[機  能] 参照された際に、値を取得する可能性のある値か判断
	 * <br>[解  説] 添付がtrue、参照があればtrueを返す。
	 * <br>[注  意] 
	 * @param  value DocValueDocumentV4
	 * @return boolean 参照がある場合は true、参照がない場合は false を返す。
	 */
	public static final boolean isExistReadValue(DocValueDocumentV4 value) {

		// True when DEF is exactly PD_FILE or the REA segment has non-blank text; settingReadValue
		// uses the same two tests to decide which steps to run.
		if (! isExistReadValueForAttachFile(value)
			&& ! isExistReadValueForReadSelect(value)) {

			return false;
		}

		return true;
	}

	/**
	 * <br>[機  能] 参照された際に、値を取得する
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param  value DocValueDocumentV4
	 * @throws Exception 全ての例外
	 */
	public final void settingReadValue(DocValueDocumentV4 value) throws Exception {

		// The two tests are independent, so a value with DEF PD_FILE and a REA segment goes
		// through both steps, attachment first.
		if (isExistReadValueForAttachFile(value)) {

			settingReadValueForAttachFile(value);
		}

		if (isExistReadValueForReadSelect(value)) {

			settingReadValueForReadSelect(value);
		}
	}

	/**
	 * <br>[機  能] 参照された際に、値を取得する
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param  value DocValueDocumentV4
	 * @throws Exception 全ての例外
	 */
	public final void settingReadValueFEOP(DocValueDocumentV4 value) throws Exception {

		// Runs the same two steps in the same order as settingReadValue.
		if (isExistReadValueForAttachFile(value)) {

			settingReadValueForAttachFile(value);
		}

		if (isExistReadValueForReadSelect(value)) {

			settingReadValueForReadSelect(value);
		}
	}

	/**
	 * <br>[機  能] 参照された際に、値を取得する
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param  value DocValueDocumentV4
	 * @param  fileExpOption SltFileExpOptionクラス
	 * @throws Exception 全ての例外
	 */
	public final void settingReadValueFEOP(DocValueDocumentV4 value, SltFileExpOption fileExpOption) throws Exception {

		// Takes the attachment name from the export option's file list instead of the document's
		// attachment rows, and skips the REA lookup.
		if (isExistReadValueForAttachFile(value)) {

			settingReadValueForAttachFileFEOP(value, fileExpOption);
		}
	}

	/**
	 * <br>[機  能] プロパティに対するチェック処理
	 * <br>[解  説] プロパティの入力値を必要に応じてチェックする。
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @throws Exception 全ての例外
	 */
	public final void checkValue(DocValueDocumentV4 value) throws Exception {

		// プロパティの入力チェック実行
		value.check();

		//重複チェック実行
		checkValueForDuplication(value);
	}

	/**
	 * <br>[機  能] フォーム情報に選択リスト設定
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param argDocContext DocContext
	 * @param argDocFormInfo DocFormInfoDocumentV4
	 * @throws Exception 全ての例外
	 */
	public static final void settingDataSelect(DocContext argDocContext, DocFormInfoDocumentV4 argDocFormInfo) throws Exception {

		// Parses the DAT segment. Its comma parts are: key[:orderCol[+DESC]...], view, read
		// columns joined by '+', read names joined by '+', then one or more readCol:settingCol
		// pairs.
		DocDbRowData dimRowData = argDocFormInfo.getDimBean().getDimRowData();

		String dimProm = dimRowData.getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_DATA)).trim();
		if (pd.length() == 0) {
			return;
		}

		String[] pds = pd.split(",");
		// Fewer than five comma parts means there is no setting pair at all, which is rejected as
		// DOC010-E.
		if (pds.length < DIM_PROM_DATA_5) {
			throw new DocFormInfoException("DOC010-E", new Object[] {argDocFormInfo.getName()});
		}

		ArrayList<ParamsDataSelect.Order> orderList = new ArrayList<ParamsDataSelect.Order>();
        String colKey = null;
        boolean asc = true;

		// 'CODE:NAME+DESC:SEQ' gives key column CODE, NAME descending and SEQ ascending. DESC is
		// matched after a trim and in any case; any other suffix sorts ascending.
		String[] colKeys = pds[0].split(":");
		colKey = colKeys[0];

		if (DIM_PROM_DATA_2 <= colKeys.length) {
			for (int i = 1; i < colKeys.length; i++) {
				String[] order = colKeys[i].split("\\+");
				asc = true;
				if (DIM_PROM_DATA_2 <= order.length && order[1].trim().toUpperCase().equals("DESC")) {
					asc = false;
				}
				orderList.add(new ParamsDataSelect.Order(order[0], asc));
			}
		}

		String viewName = pds[1];

		// Names pair with columns by position; a column without a name gets an empty label, and
		// extra names are ignored. For example, 'CODE+NAME' with 'Code' gives (CODE,'Code') and
		// (NAME,'').
		String[] readCols = pds[2].split("\\+");
		String[] readNams = pds[3].split("\\+");
		ArrayList<ParamsDataSelect.Read> readList = new ArrayList<ParamsDataSelect.Read>();
		for (int i = 0; i < readCols.length; i++) {
			if (i < readNams.length) {
				readList.add(new ParamsDataSelect.Read(readCols[i], readNams[i]));
			} else {
				readList.add(new ParamsDataSelect.Read(readCols[i], ""));
			}
		}

		ArrayList<ParamsDataSelect.Setting> settingList = new ArrayList<ParamsDataSelect.Setting>();
		// Each part from the fifth on must be exactly one colon pair such as 'NAME:ITEM_NAME'; 'A'
		// or 'A:B:C' throws DOC010-E.
		for (int i = DIM_PROM_DATA_4; i < pds.length; i++) {
			String[] settings = pds[i].split(":");
			if (settings.length != DIM_PROM_DATA_2) {
				throw new DocFormInfoException("DOC010-E", new Object[] {argDocFormInfo.getName()});
			}
			settingList.add(new ParamsDataSelect.Setting(settings[0], settings[1]));
		}

		// Each column group is validated separately against the view. The returned tables serve
		// only as null checks; the form info receives the parsed lists, not a table.
		String[] columns = new String[] {colKey};
		DocDbTable dbTable = checkAndCreateDocDbTable(argDocContext, viewName, columns);
		if (dbTable == null) {
			throw new DocFormInfoException("DOC010-E", new Object[] {argDocFormInfo.getName()});
		}

		if (! orderList.isEmpty()) {

			columns = new String[orderList.size()];

			for (int i = 0; i < orderList.size(); i++) {
				columns[i] = orderList.get(i).getCol();
			}

			dbTable = checkAndCreateDocDbTable(argDocContext, viewName, columns);
			if (dbTable == null) {
				throw new DocFormInfoException("DOC010-E", new Object[] {argDocFormInfo.getName()});
			}
		}

		if (! readList.isEmpty()) {

			columns = new String[readList.size()];

			for (int i = 0; i < readList.size(); i++) {
				columns[i] = readList.get(i).getCol();
			}

			dbTable = checkAndCreateDocDbTable(argDocContext, viewName, columns);
			if (dbTable == null) {
				throw new DocFormInfoException("DOC010-E", new Object[] {argDocFormInfo.getName()});
			}
		}

		if (! settingList.isEmpty()) {

			columns = new String[settingList.size()];

			for (int i = 0; i < settingList.size(); i++) {
				columns[i] = settingList.get(i).getReadCol();
			}

			dbTable = checkAndCreateDocDbTable(argDocContext, viewName, columns);
			if (dbTable == null) {
				throw new DocFormInfoException("DOC010-E", new Object[] {argDocFormInfo.getName()});
			}

			// Setting columns are checked against the same view name, because
			// checkAndCreateDocDbTable tests only that the view is registered and that each name
			// has a value type.
			columns = new String[settingList.size()];

			for (int i = 0; i < settingList.size(); i++) {
				columns[i] = settingList.get(i).getSettingCol();
			}

			dbTable = checkAndCreateDocDbTable(argDocContext, viewName, columns);
			if (dbTable == null) {
				throw new DocFormInfoException("DOC010-E", new Object[] {argDocFormInfo.getName()});
			}
		}
		// Reached only when every group passed; any failure above throws before the data select is
		// set.
		argDocFormInfo.setDataSelect(new ParamsDataSelect(colKey, orderList, viewName, readList, settingList));
	}

	/**
	 * <br>[機  能] 連番の定型値があるかを判断する
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @return 連番の定型値を持っている場合は true、持っていない場合は false
	 */
	public static final boolean isExistDefaultValueForAutoNumber(DocValueDocumentV4 value) {

		String dimProm = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_DEFAULT));
		// This is a prefix test only, so 'PD_ANDF,5' and 'PD_ANDFX' both count. The four-argument
		// settingDefaultValueForAutoNumber then needs the first comma part to equal a prefix
		// exactly.
		if (! pd.startsWith(DIM_PROM_DEFAULT_PD_ANDF)
			&& ! pd.startsWith(DIM_PROM_DEFAULT_PD_ANCO)
			&& ! pd.startsWith(DIM_PROM_DEFAULT_PD_ANCA)) {

			return false;
		}

		return true;
	}

	/**
	 * <br>[機  能] 親組織の部課名の定型値があるかを判断する
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @return 親組織の部課名の定型値を持っている場合は true、持っていない場合は false
	 */
	public static final boolean isExistDefaultValueForParentSection(DocValueDocumentV4 value) {

		String dimProm = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_DEFAULT));
		// startsWith also accepts text after the keyword, whereas settingDefaultValue needs an
		// exact PD_SECT_P1 match.
		if (pd.startsWith(DIM_PROM_DEFAULT_PD_SECT_P1)) {

			return true;
		}

		return false;
	}

	/**
	 * <br>[機  能] 連番の定型値にFIXED指定があるかを判断する
	 * <br>[解  説] 定型値にFIXEDが含まれる場合trueを返す。
	 * @param value DocValueDocumentV4
	 * @return boolean
	 */
	public static final boolean isFixedForAutoNumber(DocValueDocumentV4 value) {

		String dimProm = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_DEFAULT));

		// FIXED may appear anywhere in DEF and in any letter case, e.g. 'PD_ANCO,6,fixed'.
		if (pd.trim().toUpperCase().lastIndexOf("FIXED") != -1) {

			return true;
		}

		return false;
	}

	/**
	 * <br>[機  能] 連番の定型値をセットする
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @param force  trueの時、FIXED指定でも採番する
	 * @param retry  再採番で呼ばれた場合は true
	 * @throws Exception
	 */
	public final void settingDefaultValueForAutoNumber(DocValueDocumentV4 value, boolean force, boolean retry) throws Exception {

		// Delegates with isDisplaySave false, so a non-FIXED spec is numbered normally.
		settingDefaultValueForAutoNumber(value, force, retry, false);
	}

	/**
	 * <br>[機  能] 連番の定型値をセットする
	 * <br>[解  説] 
	 * <br>[注  意]  isDisplaySave=trueの時、FIXED指定がない場合はリターンする。
	 * @param value DocValueDocumentV4
	 * @param force trueの時、FIXED指定でも採番する
	 * @param retry 再採番で呼ばれた場合は true
	 * @param isDisplaySave 表示画面からの保存の場合は true
	 * @throws Exception
	 */
	public final void settingDefaultValueForAutoNumber(DocValueDocumentV4 value, boolean force, boolean retry, boolean isDisplaySave) throws Exception {

		String dimProm = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_DEFAULT));
		// Accepted shapes are 'type,head,digits', 'type,head,digits,FIXED', 'type,digits' and
		// 'type,digits,FIXED'. A three-part spec is read as type,head,digits unless it contains
		// FIXED.
		String[] ans = pd.split(",");

		String anType = "";
		String anHead = "";
		int anNumb = DIM_PROM_DEFAULT_PD_AN_NUMB;

		boolean fixed = false;
		if (pd.trim().toUpperCase().lastIndexOf("FIXED") != -1) {

			fixed = true;
		}

		if (ans.length == DIM_PROM_DEFAULT_PD_AN_4 || (ans.length == DIM_PROM_DEFAULT_PD_AN_3 && ! fixed)) {   //半角英字 '数字' ","'数字'という指定

			// 'PD_ANDF,INV-%YY%-,5' gives type PD_ANDF, head 'INV-%YY%-' and five digits, and an
			// unparseable digit part keeps the default of ten. Type and head are not trimmed, so a
			// space after a comma becomes part of them.
			anType = ans[0];
			anHead = ans[1];
			try {
				anNumb = Integer.parseInt(ans[2].trim());
			} catch (NumberFormatException e) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(e.getMessage(), e);
				}
			}

		} else if ((ans.length == DIM_PROM_DEFAULT_PD_AN_2 || (ans.length == DIM_PROM_DEFAULT_PD_AN_3) && fixed)) {   //半角英字 数字の連番のみの指定

			// 'PD_ANCO,6,FIXED' gives type PD_ANCO, an empty head and six digits.
			anType = ans[0];
			try {
				anNumb = Integer.parseInt(ans[1].trim());
			} catch (NumberFormatException e) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(e.getMessage(), e);
				}
			}

		} else {

			// One part, or five or more, is a malformed spec; the whole DEF text goes into the
			// DOC010-E message.
			throw new DocDocumentException(new DocMessage("DOC010-E", new Object[] {pd}));
		}
		//最大連番が0の場合元値までは消す。
		if (anNumb == 0) {

			// A zero digit count clears the current value, and this happens before any of the
			// early returns below.
			value.setString("");
		}

		//２重に採番されるのを防ぐ
		//定型値入力fixedの場合
		if (! force && fixed && ! retry) {

			// Without force or retry, a FIXED spec stores the autonumber resource text instead of
			// a number. checkValueForDuplication skips values equal to that text, and a later call
			// with force or retry assigns the real number.
			value.setString(getDocContext().getResource().getValue("/str/document/autonumber"));
			return;
		}

		//表示画面からの保存で、FIXED指定がない場合はスルー
		if (isDisplaySave && fixed == false) {
			return;
		}

		// Date tokens in the spec head are resolved once here, before dispatch. The category
		// variant resolves again after it prepends its memo prefix.
		anHead = dateStrHead(anHead);

		// A type that passed the startsWith test but is not exactly one of the prefixes, or that
		// carries spaces, matches none of these branches, and the value stays as set so far.
		if (anType.equals(DIM_PROM_DEFAULT_PD_ANDF)) {

			settingDefaultValueForAutoNumberDocumentFormat(value, anHead, anNumb, retry, fixed);

		} else if (anType.equals(DIM_PROM_DEFAULT_PD_ANCA)) {

			settingDefaultValueForAutoNumberCategory(value, anHead, anNumb, retry, fixed);

		} else if (anType.equals(DIM_PROM_DEFAULT_PD_ANCO)) {

			settingDefaultValueForAutoNumberCompany(value, anHead, anNumb, retry, fixed);
		}
	}

	/**
	 * Copies head one character at a time, replacing %YYYY%, %YY%, %MM% and %DD% in any letter
	 * case with parts of today's yyyyMMdd string in the JVM default time zone. For example,
	 * 'A%yy%-%MM%' becomes 'A', the two-digit year, '-', then the two-digit month. Anything else,
	 * including a lone '%' or '%XX%', is copied unchanged.
	 */
	private String dateStrHead(String head) throws Exception{
		//%YYYY%,%YY%,%MM%,%DD%をシステム日付に置換する
		String rephead ="";
		String workhead = null;
		Date sysDate = new Date(System.currentTimeMillis()); 

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); 
		String sysDateStr = formatter.format(sysDate); 

		for(int i=0;i<head.length();i++){

			if(head.charAt(i) != '%'){

				rephead = rephead + head.charAt(i);

			}else{//%の場合
				//残りの文字数で処理スタートをきる
				if (i+5 < head.length()) {
					// The bounds test keeps substring inside head. Near the end of the string
					// workhead is empty, so no token can match and the '%' is copied.
					workhead = head.substring(i,i+6).toUpperCase();
				} else {
					workhead = "";
				}
				if(workhead.equals("%YYYY%")){
					// Skips the five remaining token characters; the loop's i++ then moves past
					// the closing '%'.
					rephead = rephead + sysDateStr.substring(0,4);
					i+=5;
					continue;
				}

				//残りの文字数で処理スタートをきる
				if (i+3 < head.length()) {
					workhead = head.substring(i,i+4).toUpperCase();
				} else {
					workhead = "";
				}
				if(workhead.equals("%YY%")){
					// Characters 2 and 3 of yyyyMMdd are the last two digits of the year.
					rephead = rephead + sysDateStr.substring(2,4); 
					i+=3;
					continue;
				}else if(workhead.equals("%MM%")){
					rephead = rephead + sysDateStr.substring(4,6); 
					i+=3;
					continue;
				}else if(workhead.equals("%DD%")){
					rephead = rephead + sysDateStr.substring(6,8); 
					i+=3;
					continue;
				}else{
					// Only the '%' itself is copied, and the next iteration reads on normally.
					// '%%YY%' therefore keeps one '%' and still replaces '%YY%'.
					rephead = rephead + head.charAt(i);
				}
			}
		}

		return rephead;
	}

	/**
	 * <br>[機  能] 書式の連番を取得する
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @param anHead 連番の頭文字
	 * @param anNumb 連番の数字の桁数
	 * @param retry 再採番で呼ばれた場合は true(値が同じ場合、最大値に設定されるため)
	 * @throws Exception 
	 */
	private void settingDefaultValueForAutoNumberDocumentFormat(DocValueDocumentV4 value, String anHead, int anNumb, boolean retry, boolean fixed) throws Exception {

		// An empty current value means there is nothing to keep, so the retry shortcut below is
		// skipped.
		boolean isNull = value.getString() == null || value.getString().length() == 0;

		DocDbRowData docRowData = value.getTypeInfo().getDocBean().getDocRowData();
		DocDbRowData dimRowData = value.getTypeInfo().getDimBean().getDimRowData();

		String docCode = docRowData.getString("DOC_CODE");
		String docMcod = docRowData.getString("DOC_MCOD");
		String dimDbit = dimRowData.getString("DIM_DBIT");

		// One table object holds the selected column for both queries below.
		DocDbTable docDbTable = new DocDbTable(getDocContext(), new String[] {dimDbit});

		DocValueInterface docCodeValue = getDocContext().createValue("DOC_CODE");
		docCodeValue.setString(docCode);

		DocValueInterface docMcodValue = getDocContext().createValue("DOC_MCOD");
		docMcodValue.setString(docMcod);

		DocValueInterface colValue = getDocContext().createValue(dimDbit);
		DocValueInterface colOldValue = getDocContext().createValue(dimDbit);
		colOldValue.setString(value.getString());

		//再採番の場合、元値と同じであれば、元値を返す。
		if (! isNull && retry && ! fixed) {

			// On a retry with a non-FIXED spec, looks for another document with the same DOC_MCOD
			// that already uses the current value. If neither T_DOC nor T_ODOC has one, the
			// current value is kept and no new number is drawn.
			DocWhere where = new DocWhere(getDocContext());
			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, docMcodValue));
			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, colOldValue));

			// With a null DOC_CODE, no document is excluded from the match.
			if (docCode != null) {

				where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.NE, docCodeValue));
			}

			select(docDbTable, "T_DOC", where, null, null, 0, 1);
			if (docDbTable.isEndOfRow()) {

				// T_ODOC is consulted only when T_DOC has no match.
				select(docDbTable, "T_ODOC", where, null, null, 0, 1);
				if (docDbTable.isEndOfRow()) {

					return;
				}
			}
		}

		DocWhere where = new DocWhere(getDocContext());
		where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, docMcodValue));
		if (docCode != null) {

			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.NE, docCodeValue));
		}

		//固定文字列追加
		String filter2 = getDocContext().getDbResourceFactory().getDbWhereResource("FILTER2");
		// The LIKE pattern is the head followed by one FILTER2 fragment per digit; head 'INV-'
		// with five digits gives 'INV-' plus five fragments.
		String anFilter2 = "";
		for (int i = 0; i < anNumb; i++) {
			anFilter2 = anFilter2 + filter2;
		}

		colValue.setString(anHead + anFilter2);//半角英字 数字の連番だったら "_"が連番の後についている文字列だけの条件検索
		where.and(new DocWhereText(getDocContext(), dimDbit + " like ?", colValue));

		// Descending order with a one-row limit returns the greatest matching string. T_ODOC is
		// searched only when T_DOC returns nothing, so its entries count only in that case.
		DocOrder order = new DocOrder(getDocContext());
		order.add(dimDbit, false);
		select(docDbTable, "T_DOC", where, null, order, 0, 1);
		if (docDbTable.isEndOfRow()) {

			select(docDbTable, "T_ODOC", where, null, order, 0, 1);
		}

		String mxNumb = null;
		if (! docDbTable.isEndOfRow()) {

			mxNumb = docDbTable.getString(dimDbit);
		}

		// mxNumb stays null when neither table matches, which starts the sequence at 1.
		settingDefaultValueForAutoNumber(value, mxNumb, anHead, anNumb);
	}

	/**
	* <br>[機  能] カテゴリの連番を取得する
	* <br>[解  説]
	* <br>[注  意] 
	* @param value DocValueDocumentV4
	* @param anHead 連番の頭文字
	* @param anNumb 連番の数字の桁数
	* @param retry 再採番で呼ばれた場合は true(値が同じ場合、最大値に設定されるため)
	 * @throws Exception 
	*/
	private void settingDefaultValueForAutoNumberCategory(DocValueDocumentV4 value, String argAnHead, int argAnNumb, boolean retry, boolean fixed) throws Exception{

		boolean isNull = value.getString() == null || value.getString().length() == 0;

		// These are local copies because the T_CAT memo below can extend the head and override the
		// digit count.
		String anHead = argAnHead;
		int anNumb = argAnNumb;

		String catCode = value.getTypeInfo().getDocBean().getCatCode();
		DocDbRowData docRowData = value.getTypeInfo().getDocBean().getDocRowData();
		DocDbRowData dimRowData = value.getTypeInfo().getDimBean().getDimRowData();

		String docCode = docRowData.getString("DOC_CODE");
		String docMcod = docRowData.getString("DOC_MCOD");
		String dimDbit = dimRowData.getString("DIM_DBIT");

		DocDbTable docDbTable = new DocDbTable(getDocContext(), new String[] {dimDbit});

		DocValueInterface catCodeValue = getDocContext().createValue("CAT_CODE");
		catCodeValue.setString(catCode);

		DocValueInterface docCodeValue = getDocContext().createValue("DOC_CODE");
		docCodeValue.setString(docCode);

		DocValueInterface docMcodValue = getDocContext().createValue("DOC_MCOD");
		docMcodValue.setString(docMcod);

		DocValueInterface colValue = getDocContext().createValue(dimDbit);
		DocValueInterface colOldValue = getDocContext().createValue(dimDbit);
		colOldValue.setString(value.getString());

		//再採番の場合、元値と同じであれば、元値を返す。
		if (! isNull && retry && ! fixed) {

			DocWhere where = new DocWhere(getDocContext());
			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, docMcodValue));
			// The exists clause has one '?' for the first CAT_CODE plus one per listed code.
			// catCodeValue is appended only after the text is built, so the bound values match the
			// placeholders one to one, with the document's own category last. Two listed codes
			// give three placeholders, bound to code1, code2 and catCode.
			List<DocValueInterface> catCodeList = getCatList(catCode);

			//(CAT_CODE=+"" or CAT_CODE=+?)文字列の作成
			StringBuilder strBuilderCatWhere = new StringBuilder();
			strBuilderCatWhere.append("exists ( select 'x' from T_CAR where (CAT_CODE = ? ");
			for(int i=0;i<catCodeList.size();i++){
				strBuilderCatWhere.append("or CAT_CODE = ? ");
			}
			strBuilderCatWhere.append(") and COM_CODE = DOC_CODE )");

			catCodeList.add(catCodeValue);
			where.and(new DocWhereText(getDocContext(),strBuilderCatWhere.toString(),catCodeList));

			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, colOldValue));

			if (docCode != null) {

				where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.NE, docCodeValue));
			}

			select(docDbTable, "T_DOC", where, null, null, 0, 1);
			if (docDbTable.isEndOfRow()) {

				select(docDbTable, "T_ODOC", where, null, null, 0, 1);
				if (docDbTable.isEndOfRow()) {

					return;
				}
			}
		}

		// Looks up the category's COM_MEMM memo. Only the text after its last '#' is read, as
		// 'prefix' or 'prefix,digits'.
		DocDbTable catDbTable = new DocDbTable(getDocContext(), new String[] {"COM_MEMM"});
		DocWhere where = new DocWhere(getDocContext());
		where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, catCodeValue));

		select(catDbTable, "T_CAT", where, null, null, 0, 1);
		if (! catDbTable.isEndOfRow()) {

			String comMemm = catDbTable.getString("COM_MEMM");
			if (comMemm == null
				|| comMemm.length() == 0
				|| comMemm.lastIndexOf(COM_MEMM_DELIM) == -1) {

			} else {

				// COM_MEMM 'note#CAT-,4' with head 'A' gives head 'CAT-A' and four digits. Three
				// or more comma parts leave head and digits unchanged, and an unparseable digit
				// part keeps the current digit count.
				String mmHead = comMemm.substring(comMemm.lastIndexOf(COM_MEMM_DELIM) + 1);
				String[] mms = mmHead.split(",");

				if (mms.length == 1) {

					anHead = mms[0] + anHead;

				} else if (mms.length == 2) {

					anHead = mms[0] + anHead;
					try {
						anNumb = Integer.parseInt(mms[1].trim());
					} catch (NumberFormatException e) {
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug(e.getMessage(), e);
						}
					}
				}
			}
		}

		// A zero digit count, from the spec or from the memo, stops here without running the
		// number query.
		if (anNumb == 0) {

			return;
		}

		where = new DocWhere(getDocContext());
		where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, docMcodValue));
		List<DocValueInterface> catCodeList = getCatList(catCode);

		//(CAT_CODE=+"" or CAT_CODE=+?)文字列の作成
		StringBuilder strBuilderCatWhere = new StringBuilder();
		strBuilderCatWhere.append("exists ( select 'x' from T_CAR where (CAT_CODE = ? ");
		for(int i=0;i<catCodeList.size();i++){
			strBuilderCatWhere.append("or CAT_CODE = ? ");
		}
		strBuilderCatWhere.append(") and COM_CODE = DOC_CODE )");

		catCodeList.add(catCodeValue);
		where.and(new DocWhereText(getDocContext(),strBuilderCatWhere.toString(),catCodeList));

		if (docCode != null) {

			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.NE, docCodeValue));
		}

		//固定文字列追加
		String filter2 = getDocContext().getDbResourceFactory().getDbWhereResource("FILTER2");
		String anFilter2 = "";
		for (int i = 0; i < anNumb; i++) {
			anFilter2 = anFilter2 + filter2;
		}

		//システム日付取得・文字列置換処理
		anHead = dateStrHead(anHead);

		colValue.setString(anHead + anFilter2);

		where.and(new DocWhereText(getDocContext(), dimDbit + " like ?", colValue));

		DocOrder order = new DocOrder(getDocContext());
		order.add(dimDbit, false);
		// Same greatest-match search as the format variant, limited to documents linked through
		// T_CAR to the collected category codes.
		select(docDbTable, "T_DOC", where, null, order, 0, 1);
		if (docDbTable.isEndOfRow()) {

			select(docDbTable, "T_ODOC", where, null, order, 0, 1);
		}

		String mxNumb = null;
		if (! docDbTable.isEndOfRow()) {

			mxNumb = docDbTable.getString(dimDbit);
		}

		settingDefaultValueForAutoNumber(value, mxNumb, anHead, anNumb);
	}

	/**
	* <br>[機  能] 入力された書式とそのカテゴリ配下の書式のカテゴリコード
	* <br>[解  説]
	* <br>[注  意] 
	* @param catCode カテゴリコード
	* @return List<DocValueInterface> 入力された書式とそのカテゴリ配下の書式のカテゴリコードのリスト
	* @throws Exception 全ての例外
	*/
	private List<DocValueInterface> getCatList(String catCode) throws Exception {
		// Collects related category codes. It takes at most one code from a row with DEL_FLAG '0'
		// whose ABO_CODE is catCode. It then takes every code from rows with DEL_FLAG '1' whose
		// DEL_CODE is catCode or that first code. catCode itself is not added; callers bind it
		// separately.
		List<DocValueInterface> list = new ArrayList<DocValueInterface>();
		String[] cols = new String[] {"CAT_CODE", "DEL_FLAG"};
		DocDbTable table = new DocDbTable(context, cols);

		//ABO_CODEに一致する書式のカテゴリコード
		String dmyAboCatCode = null;
		DocWhere aboWhere = new DocWhere(context);
		aboWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("ABO_CODE", catCode)));
		aboWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DEL_FLAG", "0")));
		select(table, "T_CAT", aboWhere, null, null);

		// Only the current row is read, so when several rows match, only one code is used.
		if(table.getRowCount() > 0) {

			list.add(table.getDocValue("CAT_CODE"));
			dmyAboCatCode = table.getString("CAT_CODE");
		}

		//配下にある書式のカテゴリコード(ダミー）
		DocWhere where = new DocWhere(context);

		//DEL_CODEが自分、DEL_CODEが自分配下のカテゴリのCAT_CODE
		DocWhere delFlagWhere = new DocWhere(context);
		// The DEL_CODE alternatives are OR-ed inside their own DocWhere, so they form one group
		// that is ANDed with the DEL_FLAG test.
		DocWhere catCodeWhere = new DocWhere(context);
		catCodeWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DEL_CODE", catCode)));
		if (dmyAboCatCode != null && dmyAboCatCode.length() > 0) {

			catCodeWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DEL_CODE", dmyAboCatCode)));
		}

		delFlagWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DEL_FLAG", "1")));

		where.and(catCodeWhere);
		where.and(delFlagWhere);

		// The same table object is reused for the second query and walked from rowFirst.
		select(table, "T_CAT", where, null, null);

		table.rowFirst();
		while(! table.isEndOfRow()) {
			list.add(table.getDocValue("CAT_CODE"));
			table.rowNext();
		}

		return list;
	}

	/**
	 * <br>[機  能] 会社の連番を取得する
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @param anHead 連番の頭文字
	 * @param anNumb 連番の数字の桁数
	 * @param retry 再採番で呼ばれた場合は true(値が同じ場合、最大値に設定されるため)
	 * @throws Exception
	 */
	private void settingDefaultValueForAutoNumberCompany(DocValueDocumentV4 value, String argAnHead, int argAnNumb, boolean retry, boolean fixed) throws Exception {

		boolean isNull = value.getString() == null || value.getString().length() == 0;

		String anHead = argAnHead;
		int anNumb = argAnNumb;

		DocDbRowData docRowData = value.getTypeInfo().getDocBean().getDocRowData();
		DocDbRowData dimRowData = value.getTypeInfo().getDimBean().getDimRowData();
		// The account's company code serves both to filter documents by GRP_CGCD and to find the
		// T_GRP row by GRP_CODE.
		String grpCgcd = getDocContext().getAccount().getCompanyCode();
		String docCode = docRowData.getString("DOC_CODE");
		String docMcod = docRowData.getString("DOC_MCOD");
		String dimDbit = dimRowData.getString("DIM_DBIT");

		DocDbTable docDbTable = new DocDbTable(getDocContext(), new String[] {dimDbit});

		DocValueInterface grpCgcdValue = getDocContext().createValue("GRP_CGCD");
		grpCgcdValue.setString(grpCgcd);

		DocValueInterface docCodeValue = getDocContext().createValue("DOC_CODE");
		docCodeValue.setString(docCode);

		DocValueInterface docMcodValue = getDocContext().createValue("DOC_MCOD");
		docMcodValue.setString(docMcod);

		DocValueInterface grpCodeValue = getDocContext().createValue("GRP_CODE");
		grpCodeValue.setString(grpCgcd);

		DocValueInterface colValue = getDocContext().createValue(dimDbit);
		DocValueInterface colOldValue = getDocContext().createValue(dimDbit);
		colOldValue.setString(value.getString());

		//再採番の場合、元値と同じであれば、元値を返す。
		if (! isNull && retry && ! fixed) {

			// Same retry shortcut as the format variant, additionally limited to the same company
			// code.
			DocWhere where = new DocWhere(getDocContext());
			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, docMcodValue));
			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, grpCgcdValue));
			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, colOldValue));

			if (docCode != null) {

				where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.NE, docCodeValue));
			}

			select(docDbTable, "T_DOC", where, null, null, 0, 1);
			if (docDbTable.isEndOfRow()) {

				select(docDbTable, "T_ODOC", where, null, null, 0, 1);
				if (docDbTable.isEndOfRow()) {

					return;
				}
			}
		}

		DocDbTable grpDbTable = new DocDbTable(getDocContext(), new String[] {"GRP_MEMM"});

		DocWhere where = new DocWhere(getDocContext());
		where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, grpCodeValue));

		// GRP_MEMM is read like the category memo: the text after its last '#' as 'prefix' or
		// 'prefix,digits'.
		select(grpDbTable, "T_GRP", where, null, null, 0, 1);
		if (! grpDbTable.isEndOfRow()) {

			String comMemm = grpDbTable.getString("GRP_MEMM");
			if (comMemm == null
				|| comMemm.length() == 0
				|| comMemm.lastIndexOf(COM_MEMM_DELIM) == -1) {

			} else {

				String mmHead = comMemm.substring(comMemm.lastIndexOf(COM_MEMM_DELIM) + 1);
				String[] mms = mmHead.split(",");

				if (mms.length == 1) {

					anHead = mms[0] + anHead;

				} else if (mms.length == 2) {

					anHead = mms[0] + anHead;
					try {
						anNumb = Integer.parseInt(mms[1].trim());
					} catch (NumberFormatException e) {
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug(e.getMessage(), e);
						}
					}
				}
			}
		}

		if (anNumb == 0) {

			return;
		}

		where = new DocWhere(getDocContext());
		where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, docMcodValue));
		where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, grpCgcdValue));

		if (docCode != null) {

			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.NE, docCodeValue));
		}

		//固定文字列追加
		String filter2 = getDocContext().getDbResourceFactory().getDbWhereResource("FILTER2");
		String anFilter2 = "";
		for (int i = 0; i < anNumb; i++) {
			anFilter2 = anFilter2 + filter2;
		}

		// The head is not passed through dateStrHead again here, so date tokens in the group memo
		// prefix stay as written.
		colValue.setString(anHead + anFilter2);//半角英字 数字の連番だったら "_"が連番の後についている文字列だけの条件検索

		where.and(new DocWhereText(getDocContext(), dimDbit + " like ?", colValue));

		DocOrder order = new DocOrder(getDocContext());
		order.add(dimDbit, false);
		// Greatest matching value within the same DOC_MCOD and company code, searching T_DOC first
		// and then T_ODOC.
		select(docDbTable, "T_DOC", where, null, order, 0, 1);
		if (docDbTable.isEndOfRow()) {

			select(docDbTable, "T_ODOC", where, null, order, 0, 1);
		}

		String mxNumb = null;
		if (! docDbTable.isEndOfRow()) {

			mxNumb = docDbTable.getString(dimDbit);
		}

		settingDefaultValueForAutoNumber(value, mxNumb, anHead, anNumb);
	}

	/**
	 * <br>[機  能] 最大値の次の連番をセットする
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @param mxNumb 連番の最大値
	 * @param anHead 連番の頭文字
	 * @param anNumb 連番の数字の桁数
	 */
	private static void settingDefaultValueForAutoNumber(DocValueDocumentV4 value, String mxNumb, String anHead, int anNumb) {

		String an = "";

		if (mxNumb == null) {

			// With no existing number, head 'INV-' and five digits give 'INV-00001'.
			an = anHead + fillZero("1", anNumb);

		} else {

			// Strips the head by its length: 'INV-00042' gives '00042', parsed as 42 and stored as
			// 'INV-00043'. A remainder that is unparseable or out of int range counts as 0, so the
			// result is the head plus 1.
			String nwNumb = mxNumb.substring(anHead.length());
			int nxNumb = 0;
			try {
				nxNumb = Integer.parseInt(nwNumb);
			} catch (NumberFormatException e) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(e.getMessage(), e);
				}
			}
			nxNumb ++;
			// When the incremented number has more digits than anNumb, fillZero adds no zeros, so
			// '99' with two digits becomes '100'.
			an = anHead + fillZero(String.valueOf(nxNumb), anNumb);
		}

		value.setString(an);
	}

	/**
	 * <br>[機  能] 文字列の先頭を0で埋める
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param  val 文字列値
	 * @param  len 桁数
	 * @return 先頭を0で埋めた文字列値
	 */
	private static String fillZero(String val, int len) {

		StringBuffer sb = new StringBuffer();
		// Pads on the left to len characters; fillZero('7', 3) gives '007', and a value already
		// len long or longer comes back unchanged.
		for (int i = 0; i < len - val.length(); i++) {
			sb.append("0");
		}
		sb.append(val);

		return sb.toString();
	}

	/**
	 * <br>[機  能] 定型値として利用される添付ファイル名への影響を考慮する必要があるか判断する
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param  value DocValueDocumentV4
	 * @return boolean 添付ファイル名が影響する場合 true
	 */
	private static boolean isExistReadValueForAttachFile(DocValueDocumentV4 value) {

		String dimProm = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_DEFAULT));
		// Exact match only; this is the same test as isPdFile, applied to a value's type info.
		if (pd.equals(DIM_PROM_DEFAULT_PD_FILE)) {

			return true;
		}

		return false;
	}

	/**
	 * <br>[機  能] 添付ファイルを元に値をセットする
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param  value DocValueDocumentV4
	 */
	private static void settingReadValueForAttachFile(DocValueDocumentV4 value) {

		if (isExistReadValueForAttachFile(value)) {

			// Only the first attachment row is used.
			List<SvcDetailListDocumentDatV4.Bean> datList = value.getTypeInfo().getDocBean().getDatList();

			if (datList != null && datList.size() != 0) {

				// For an updated row that has a name, the extension is removed via
				// getFileNameNonExt. Otherwise ATT_NAMM is copied as stored, which may be null.
				if (datList.get(0).getDatRowData().getString("ATT_NAMM") != null
					&& datList.get(0).getUpdateFlag()) {
					value.setValueString(SvcFacilityDocumentDatV4.getFileNameNonExt(datList.get(0).getDatRowData().getString("ATT_NAMM")));
				} else {

					value.setValueString(datList.get(0).getDatRowData().getString("ATT_NAMM"));
				}

				//値の長さ調整
				adjustLength(value);
			}
		}
	}

	/**
	 * <br>[機  能] 添付ファイルを元に値をセットする
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param  value DocValueDocumentV4
	 * @param  fileExpOption SltFileExpOptionクラス
	 */
	private static void settingReadValueForAttachFileFEOP(DocValueDocumentV4 value, SltFileExpOption fileExpOption) {

		if (isExistReadValueForAttachFile(value)) {

			// Uses the first file of the export option instead of the document's attachment rows;
			// with no files, the value is left unchanged.
			Vector<DocFile> docFiles = fileExpOption.getDocFiles();

			if (docFiles != null && docFiles.size() != 0) {

				value.setValueString(docFiles.get(0).getFileName());

				//値の長さ調整
				adjustLength(value);
			}
		}
	}

	/**
	 * <br>[機  能] 参照選択肢があるかの判断
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param  value DocValueDocumentV4
	 * @return boolean 参照選択肢がある場合 true
	 */
	private static boolean isExistReadValueForReadSelect(DocValueDocumentV4 value) {

		String dimProm = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		// Any non-blank REA text counts; its format is validated only in
		// settingReadValueForReadSelect.
		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_READ)).trim();

		if (pd.length() != 0) {

			return true;
		}

		return false;
	}

	/**
	 * <br>[機  能] 参照選択肢の設定
	 * <br>[解  説] SELECT文を作成して、取得したデータをバリューに格納する
	 * <br>[注  意] 
	 * @param  value DocValueDocumentV4
	 * @throws Exception 全ての例外
	 */
	private void settingReadValueForReadSelect(DocValueDocumentV4 value) throws Exception {

		DocDbRowData dimRowData = value.getTypeInfo().getDimBean().getDimRowData();

		String dimProm = dimRowData.getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_READ)).trim();
		if (pd.length() == 0) {
			return;
		}

		// REA layout: key column, table, then updateField:selectColumn pairs, e.g.
		// 'CODE,DB:M_ITEM,NAME_F:ITEM_NAME,PRICE_F:PRICE'.
		String[] pds = pd.split(",");
		if (pds.length < DIM_PROM_READ_3) {
			throw new DocFormInfoException("DOC010-E", new Object[] {value.getTypeInfo().getName()});
		}

		String key = pds[0];

		String table = pds[1];
		// Only the text after the last ':' is used as the table name, so 'DB:M_ITEM' becomes
		// 'M_ITEM'.
		if (table.indexOf(":") != -1) {
			table = table.substring(table.lastIndexOf(":") + 1, table.length());
		}

		// One pair per part from the third on, which is pds.length - 2 pairs; four parts give two
		// pairs.
		String[] updateCols = new String[pds.length - DIM_PROM_READ_3 + 1];
		String[] selectCols = new String[updateCols.length];

		for (int i = 0; i < updateCols.length; i++) {

			String[] cols = pds[i + 2].split(":");
			// A pair without a colon throws DOC010-E; text after a second colon is ignored.
			if (cols.length < DIM_PROM_DATA_2) {

				throw new DocFormInfoException("DOC010-E", new Object[] {value.getTypeInfo().getName()});
			}
			updateCols[i] = cols[0];
			selectCols[i] = cols[1];
		}

		// Checks in turn that the key, update and select names resolve. The last table, built from
		// the select columns, is the one queried.
		DocDbTable dbTable = checkAndCreateDocDbTable(context, table, new String[] {key});
		if (dbTable == null) {
			throw new DocFormInfoException("DOC010-E", new Object[] {value.getTypeInfo().getName()});
		}

		dbTable = checkAndCreateDocDbTable(context, table, updateCols);
		if (dbTable == null) {
			throw new DocFormInfoException("DOC010-E", new Object[] {value.getTypeInfo().getName()});
		}

		dbTable = checkAndCreateDocDbTable(context, table, selectCols);
		if (dbTable == null) {
			throw new DocFormInfoException("DOC010-E", new Object[] {value.getTypeInfo().getName()});
		}

		DocWhere where = new DocWhere(getDocContext());

		// The lookup value is created from this field's own type key and holds the field's current
		// text. It is matched against the key column, and at most one row is read.
		DocValueInterface dolValue = getDocContext().createValue(value.getTypeInfo().getKey());
		dolValue.setString(value.getString());

		where.and(new DocWhereText(getDocContext(), key + " = ?", dolValue));

		DocOrder order = new DocOrder(getDocContext());
		order.add(key);
		select(dbTable, table, where, null, order, 0, 1);
		// No matching row leaves the other fields unchanged.
		if (! dbTable.isEndOfRow()) {

			dbTable.rowFirst();
			SvcDetailDocumentDocV4.Bean docBean = value.getTypeInfo().getDocBean();

			for (int i = 0; i < updateCols.length; i++) {

				String selectValue = dbTable.getString(selectCols[i]);
				// Update targets are fields of the same document; a name that does not resolve to
				// a field is skipped rather than rejected.
				DocValueDocumentV4 updateValue = docBean.getDocValueDocument(updateCols[i]);

				//更新先バリューの存在チェック
				if (updateValue != null) {

					updateValue.setString(selectValue);

					//値の長さ調整
					adjustLength(updateValue);
				}
			}
		}
	}

	/**
	 * <br>[機  能] 重複チェック
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @throws Exception 全ての例外
	 */
	private void checkValueForDuplication(DocValueDocumentV4 value) throws Exception {

		// Empty values are not checked, and neither is the autonumber placeholder text written for
		// FIXED specs.
		String autoStr = getDocContext().getResource().getValue("/str/document/autonumber");
		
		if (value == null
			|| value.getString() == null
			|| value.getString().length() < 1
			|| autoStr.equals(value.getString())) {

			return;
		}

		String dimProm = value.getTypeInfo().getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		// DUP is matched with startsWith; text that starts with neither prefix means no duplicate
		// check.
		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_DUPU));

		if (pd.startsWith(DIM_PROM_DUPU_PD_DUAL)) {

			checkValueForDuplicationAll(value, pd);

		} else if (pd.startsWith(DIM_PROM_DUPU_PD_DUDF)) {

			checkValueForDuplicationDocumentFormat(value, pd);
		}
	}

	/**
	 * <br>[機  能] 重複チェック(ALL)
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @param pd 定型値
	 * @throws Exception 全ての例外
	 */
	private void checkValueForDuplicationAll(DocValueDocumentV4 value, String pd) throws Exception {

		DocDbRowData docRowData = value.getTypeInfo().getDocBean().getDocRowData();
		DocDbRowData dimRowData = value.getTypeInfo().getDimBean().getDimRowData();
		String docCode = docRowData.getString("DOC_CODE");
		String dimDbit = dimRowData.getString("DIM_DBIT");
		// Of the selected columns, only COM_NAMM is read, for the error message.
		DocDbTable docDbTable = new DocDbTable(getDocContext(), new String[] {"DOC_CODE", "COM_EDIN", "COM_NAMM"});

		DocValueInterface docCodeValue = getDocContext().createValue("DOC_CODE");
		docCodeValue.setString(docCode);

		DocValueInterface colValue = getDocContext().createValue(dimDbit);
		// A temporary value of the same type normalises the input before comparison. For DIM_TYPE
		// '2' the utility zero-fills it before it is copied into colValue.
		DocValueDocumentV4 dupCheckValue = new DocValueDocumentV4(value.getTypeInfo(), colValue);
		dupCheckValue.setString(value.getString());
		if(dimRowData.getString("DIM_TYPE").equals("2")) {

			//数字フィールドの場合ゼロ詰めする
			SvcDetailDocumentDocUtilityV4.fillZero(dupCheckValue);
		}
		colValue.setString(dupCheckValue.getString());

		DocWhere where = new DocWhere(getDocContext());
		where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, colValue));

		if (docCode != null) {

			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.NE, docCodeValue));
		}

		//マルチテナント対応：GRP_CGCDを検索する
		//SaaSの場合、T_DOC(ないT_ODOC)に同じオーナーのデータがある場合、同じオーナー内というダブルチェックをする
		//オンプレの場合は if文は通過しない
		if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
			// The company code comes from the web session account when a session exists, otherwise
			// from this document's own GRP_CGCD.
			DocValueInterface grpCgcdValue = getDocContext().createValue("GRP_CGCD");
			//アカウントの会社コードを検索するために前提
			if (DocumalWebSession.exists()) {

				grpCgcdValue.setString(DocumalWebSession.getInstance().getAccount().getCompanyCode());
			} else { //アカウントは取れけれない場合、想定外の処理

				grpCgcdValue.setString(docRowData.getString("GRP_CGCD"));
			}
			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, grpCgcdValue));
		}
		//マルチテナント対応：GRP_CGCDを検索する END

		select(docDbTable, "T_DOC", where, null, null, 0, 1);
		// T_ODOC is searched only when T_DOC has no duplicate.
		if (docDbTable.isEndOfRow()) {

			select(docDbTable, "T_ODOC", where, null, null, 0, 1);
		}

		if (! docDbTable.isEndOfRow()) {

			docDbTable.rowFirst();
			StringBuffer sb = new StringBuffer();
			sb.append(UtlString.n2s(docDbTable.getString("COM_NAMM")));
			sb.append(",");
			sb.append(UtlString.n2s(value.getString()));
			// Marks the value as an error before throwing, so the caller gets both the status and
			// VAL090-E with the field name and 'otherDocName,value'.
			value.setStatus(DocValueInterface.VALUE_ERROR);
			throw new DocFormInfoException("VAL090-E", new Object[] {dimRowData.getString("DIM_NAMM"), sb.toString()});
		}
	}

	/**
	 * <br>[機  能] 重複チェック(書式)
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 * @param pd 定型値
	 * @throws Exception 全ての例外
	 */
	private void checkValueForDuplicationDocumentFormat(DocValueDocumentV4 value, String pd) throws Exception {

		DocDbRowData docRowData = value.getTypeInfo().getDocBean().getDocRowData();
		DocDbRowData dimRowData = value.getTypeInfo().getDimBean().getDimRowData();

		String docCode = docRowData.getString("DOC_CODE");
		String docMcod = docRowData.getString("DOC_MCOD");
		String dimDbit = dimRowData.getString("DIM_DBIT");

		DocDbTable docDbTable = new DocDbTable(getDocContext(), new String[] {"DOC_CODE", "COM_EDIN", "COM_NAMM"});

		DocValueInterface docCodeValue = getDocContext().createValue("DOC_CODE");
		docCodeValue.setString(docCode);

		DocValueInterface docMcodValue = getDocContext().createValue("DOC_MCOD");
		docMcodValue.setString(docMcod);

		DocValueInterface colValue = getDocContext().createValue(dimDbit);
		DocValueDocumentV4 dupCheckValue = new DocValueDocumentV4(value.getTypeInfo(), colValue);
		dupCheckValue.setString(value.getString());
		if(dimRowData.getString("DIM_TYPE").equals("2")) {

			//数字フィールドの場合ゼロ詰めする
			SvcDetailDocumentDocUtilityV4.fillZero(dupCheckValue);
		}
		colValue.setString(dupCheckValue.getString());

		// Same as the all-documents check, but limited to the same DOC_MCOD and without the
		// company filter.
		DocWhere where = new DocWhere(getDocContext());
		where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, docMcodValue));
		where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, colValue));

		if (docCode != null) {

			where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.NE, docCodeValue));
		}

		select(docDbTable, "T_DOC", where, null, null, 0, 1);
		if (docDbTable.isEndOfRow()) {

			select(docDbTable, "T_ODOC", where, null, null, 0, 1);
		}

		if (! docDbTable.isEndOfRow()) {

			docDbTable.rowFirst();
			StringBuffer sb = new StringBuffer();
			sb.append(UtlString.n2s(docDbTable.getString("COM_NAMM")));
			sb.append(",");
			sb.append(UtlString.n2s(value.getString()));
			value.setStatus(DocValueInterface.VALUE_ERROR);
			throw new DocFormInfoException("VAL090-E", new Object[] {dimRowData.getString("DIM_NAMM"), sb.toString()});
		}
	}

	/**
	 * <br>[機  能] プロパティ情報定型値を"#"で分割してMapに設定する
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param dimProm プロパティ情報定型値
	 * @return Map<String, String> 分割した定型値を設定したMap
	 */
	private static HashMap<String, String> createDimPromMap(String dimProm) {

		// Trims the whole string but not each segment. Null or blank input gives an empty map, so
		// every lookup returns null, which callers turn into '' with n2s.
		String wDimProm = dimProm;
		if (wDimProm != null) {
			wDimProm = wDimProm.trim();
		}

		HashMap<String, String> dimPromMap = new HashMap<String, String>();

		if (wDimProm == null || wDimProm.length() == 0) {

			return dimPromMap;
		}

		// String.split drops trailing empty segments and keeps inner ones. '#1,100' gives DEF ''
		// and RNG '1,100', while 'PD_DATE##' gives only DEF. The delimiter is applied as a regular
		// expression.
		String[] wDimProms = wDimProm.split(DIM_PROM_DELIM);
		for (int i = 0; i < DIM_PROM_MAPKEY_TABLE.length && i < wDimProms.length; i++) {

			dimPromMap.put(DIM_PROM_MAPKEY_TABLE[i], wDimProms[i]);
		}

		return dimPromMap;
	}

	/**
	 * <br>[機  能] 長すぎた文字列の長さ調整
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param value DocValueDocumentV4
	 */
	private static void adjustLength(DocValueDocumentV4 value) {

		String string = value.getString();
		// Truncates to the type's length, so length 5 turns 'ABCDEFG' into 'ABCDE'. A null value,
		// or one shorter than the length, is left alone.
		int length = value.getTypeInfo().getLength();

		if (string == null || length > string.length()) {

			return;
		}

		string = string.substring(0, length);
		value.setString(string);
	}

	/**
	 * <br>[機  能] フォーム情報が添付ファイルかを判定する
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param formInfo DocFormInfoDocumentV4
	 * @return 添付ファイルの場合 true
	 */
	public static final boolean isPdFile(DocFormInfoDocumentV4 formInfo) {

		// Same exact PD_FILE test as isExistReadValueForAttachFile, applied to form info.
		String dimProm = formInfo.getDimBean().getDimRowData().getString("DIM_PROM");
		HashMap<String, String> dimPromMap  = createDimPromMap(dimProm);

		String pd = UtlString.n2s(dimPromMap.get(DIM_PROM_MAPKEY_DEFAULT));
		if (pd.equals(DIM_PROM_DEFAULT_PD_FILE)) {

			return true;
		}

		return false;
	}

	/**
	 * <br>[機  能] DB・テーブルのチェック
	 * <br>[解  説] 
	 * <br>[注  意] 
	 * @param argDocContext
	 * @param argTableName
	 * @param argColumns
	 * @return DocDbTable DocDbTable DocDbTableオブジェクト
	 * @throws Exception 全ての例外
	 */
	private static DocDbTable checkAndCreateDocDbTable(DocContext argDocContext, String argTableName, String[] argColumns) throws Exception {

		// Returns null when the table name is not registered in the DB resource factory; a null
		// table name skips this test.
		if (argTableName != null) {
			UtlVectorHash vec = argDocContext.getDbResourceFactory().getDbTableResource(argTableName);
			if (vec == null) {
				return null;
			}
		}

		if (argColumns != null) {
			for (int i = 0; i < argColumns.length; i++) {
				// Each column only needs a value type known to the context; whether the column
				// belongs to the table is not tested here.
				if (argDocContext.createValue(argColumns[i]) == null) {
					return null;
				}
			}
			// With columns, the table is built from them; with none, it falls back to the table
			// name; with neither, the method returns null.
			return new DocDbTable(argDocContext, argColumns);
		} else if (argTableName != null) {
			return new DocDbTable(argDocContext, argTableName);
		}

		return null;
	}

	/**
	 * Value/label pair built by settingSelect; the label is null when the choice has no colon.
	 */
	public static class Select implements Serializable {

		private static final long serialVersionUID = 1L;

		private String value;

		private String label;

		public Select(String argValue, String argLabel) {
			value = argValue;
			label = argLabel;
		}

		public final String getValue() {
			return value;
		}

		public final String getLabel() {
			return label;
		}
	}
}
