/*
 * Loads and checks V_DIMLST rows for document master codes (DOC_MCOD), one Bean per row, and
 * attaches the input (CON_CLAS 01) and display (CON_CLAS 02) lists from
 * SvcDetailListDocumentMasterDcmV4, which is shared through the context's service registry.
 * createMulti selects the rows ordered by DOC_MCOD and DIM_NUMB, may add COM_MEMM and COM_EDIM
 * rows depending on configuration, and groups the rows by code. The nested DimDbitIds class reads
 * the T_DOC column names once and, from DIM_TYPE and a list of ids already in use, works out which
 * DIM_DBIT values may still be chosen. For insertion, the Bean validates itself,
 * checkRelatedForInsert rejects duplicate DIM_DBIT values, and the two create…ForInsert methods
 * build the T_DIM and T_DCM tables.
 */
package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 項目情報(V_DIMLST) 2Dリスト Service
 */
public class SvcDetailListDocumentMasterDimV4
		extends SvcAbstractDetailListV4<SvcDetailListDocumentMasterDimV4.Bean, KeyDocumentMaster> {


	/**
	 * ログ オブジェクト
	 */
	private static final Logger LOGGER =
			LoggerFactory.getLogger(SvcDetailListDocumentMasterDimV4.class);


	/**
	 * 最初の新規産生行の置き換え値
	 * DIM_NUMB
	 */
	private static final int FIRST_VALUE_DIM_DIM_NUMB = 1;

	/**
	 * 最初の新規産生行の置き換え値
	 * COM_LANG
	 */
	private static final String FIRST_VALUE_DIM_COM_LANG = "00";

	/**
	 * 最初の新規産生行の置き換え値
	 * DIM_TYPE
	 */
	private static final String FIRST_VALUE_DIM_DIM_TYPE = "1";

	/**
	 * 最初の新規産生行の置き換え値
	 * DIM_RFLG
	 */
	private static final String FIRST_VALUE_DIM_DIM_RFLG = "0";

	/**
	 * 最初の新規産生行の置き換え値
	 * DIM_NFLG
	 */
	private static final String FIRST_VALUE_DIM_DIM_NFLG = "0";

	/**
	 * 最初の新規産生行の置き換え値
	 * DIM_LFLG
	 */
	private static final String FIRST_VALUE_DIM_DIM_LFLG = "0";

	/**
	 * 最初の新規産生行の置き換え値
	 * DIM_OLST
	 */
	private static final String FIRST_VALUE_DIM_DIM_OLST = "0";

	/**
	 * 最初の新規産生行の置き換え値
	 * DIM_INUM
	 */
	private static final int FIRST_VALUE_DIM_DIM_INUM = 100;

	/**
	 * 最初の新規産生行の置き換え値
	 * DIM_IMEA
	 */
	private static final String FIRST_VALUE_DIM_DIM_IMEA = "01";

	/**
	 * 最初の新規産生行の置き換え値
	 * DIM_PUTM
	 */
	private static final String FIRST_VALUE_DIM_DIM_PUTM = "0";




	/**
	 * コンストラクタ
	 * @param argContext
	 * @throws Exception
	 */
	public SvcDetailListDocumentMasterDimV4(
			final DocContext argContext)
			throws Exception {
		super(argContext);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * SvcDetailListDocumentMasterDcmV4 の取得
	 * @return SvcDetailListDocumentMasterDcmV4
	 * @throws Exception
	 */
	private SvcDetailListDocumentMasterDcmV4 getSvcDetailListDocumentMasterDcmV4()
			throws Exception {
		// Looks the companion service up in the registry by class name, and creates and registers
		// it only when none exists, so later calls within the same context get that same instance.
		SvcDetailListDocumentMasterDcmV4 svc =
				(SvcDetailListDocumentMasterDcmV4) this.getSvc(SvcDetailListDocumentMasterDcmV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailListDocumentMasterDcmV4(this.getDocContext());
			this.registSvc(SvcDetailListDocumentMasterDcmV4.class.getName(), svc);
		}
		return svc;
	}

	@Override
	protected final void checkAuthorityForCreate() throws Exception {
	}

	@Override
	protected final Bean createImpl() throws Exception {
		// Sets only the defaults from the FIRST_VALUE constants on an empty row. DIM_INUM is
		// stored as the string "100", and DOC_MCOD and DIM_NUMB stay unset until
		// createDimDbTableForInsert assigns them.
		DocDbRowData newDimRowData = this.createEmptyRow("V_DIMLST");
		newDimRowData.setString("COM_LANG", FIRST_VALUE_DIM_COM_LANG);
		newDimRowData.setString("DIM_TYPE", FIRST_VALUE_DIM_DIM_TYPE);
		newDimRowData.setString("DIM_RFLG", FIRST_VALUE_DIM_DIM_RFLG);
		newDimRowData.setString("DIM_NFLG", FIRST_VALUE_DIM_DIM_NFLG);
		newDimRowData.setString("DIM_LFLG", FIRST_VALUE_DIM_DIM_LFLG);
		newDimRowData.setString("DIM_OLST", FIRST_VALUE_DIM_DIM_OLST);
		newDimRowData.setString("DIM_INUM", Integer.toString(FIRST_VALUE_DIM_DIM_INUM));
		newDimRowData.setString("DIM_IMEA", FIRST_VALUE_DIM_DIM_IMEA);
		newDimRowData.setString("DIM_PUTM", FIRST_VALUE_DIM_DIM_PUTM);

		return new Bean(newDimRowData);
	}

	@Override
	protected final void checkAuthorityForPreCreate(final KeyDocumentMaster key) throws Exception {
	}

	@Override
	protected final List<Bean> createImpl(final KeyDocumentMaster key) throws Exception {

		// Wraps the single key in a one-element list so the batched createMulti can serve a single
		// lookup.
		ArrayList<String> docMcods = new ArrayList<String>(1);
		docMcods.add(key.getDocMcod());

		Map<String, List<Bean>> dimMap = createMulti(docMcods);

		// A code with no V_DIMLST rows, and no auto-added rows, has no entry in the map, so
		// callers get an empty list here rather than null.
		List<Bean> dimList = dimMap.get(key.getDocMcod());
		if (dimList == null) {
			dimList = new ArrayList<Bean>(0);
		}

		return dimList;
	}

	@Override
	protected final void checkAuthorityForPstCreate(final List<Bean> beanList) throws Exception {
	}

	final Map<String, List<Bean>> createMulti(final List<String> docMcods) throws Exception {

		HashMap<String, List<Bean>> map = new HashMap<String, List<Bean>>();

		// An empty code list returns an empty map before any table is built or queried.
		if (docMcods.isEmpty()) {
			return map;
		}

		// V_DIMLST 取得
		DocDbTable table = new DocDbTable(this.getDocContext(), "V_DIMLST");

		// Each code adds one equality term joined by OR. For codes ["A","B"] the filter matches
		// DOC_MCOD = A or DOC_MCOD = B.
		DocWhere where = new DocWhere(this.context);
		for (int i = 0; i < docMcods.size(); i++) {
			DocValueInterface docMcodValue = this.context.createValue("DOC_MCOD");
			docMcodValue.setString(docMcods.get(i));
			where.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, docMcodValue));
		}

		// The grouping loop below depends on this ordering. It starts a new group whenever
		// DOC_MCOD changes, so all rows for one code must come back next to each other.
		DocOrder docOrder = new DocOrder(this.context);
		docOrder.add("DOC_MCOD", true);
		docOrder.add("DIM_NUMB", true);

		// After the select, setAutoAddColumn may insert COM_MEMM and COM_EDIM rows into this same
		// table. The input and display lists for all the codes are then fetched in one call.
		this.select(table, table.getTableName(), where, null, docOrder);

		// 自動追加項目を作成する
		this.setAutoAddColumn(docMcods, table);

		// V_DCMLST 取得
		Map<String, List<SvcDetailListDocumentMasterDcmV4.Bean>> dcmMap =
				this.getSvcDetailListDocumentMasterDcmV4().createMulti(docMcods);

		// 取得結果を加工
		String cKeyString = null;
		// cKeyString is the code of the group being collected, and wKeyString is the code of the
		// current row. The two dcm keys build the map key "code-DIM_NUMB-01" for input and "-02"
		// for display. For code A and DIM_NUMB 3 they are "A-3-01" and "A-3-02".
		String wKeyString = null;
		String keyInpDcm = null;
		String keyDspDcm = null;
		ArrayList<Bean> dimList = new ArrayList<Bean>();

		table.rowFirst();
		while (!table.isEndOfRow()) {
			DocDbRowData row = table.getRowInfomation();

			String docMcod = row.getString("DOC_MCOD");
			// The cast assumes DIM_NUMB comes back as an integer value. Auto-added rows have
			// DIM_NUMB "0", so their keys look like "A-0-01".
			int dimNumb = ((DocValueInteger) row.getDocValue("DIM_NUMB")).getValue();
			wKeyString = docMcod;
			keyInpDcm = docMcod + "-" + dimNumb + "-" + "01";
			keyDspDcm = docMcod + "-" + dimNumb + "-" + "02";

			// When the code changes, the finished group is stored under the previous code. For
			// rows A1, A2, B1 the map becomes {A:[A1,A2]} on reaching B1. The isEmpty guard skips
			// the very first row, where cKeyString is still null.
			if (!wKeyString.equals(cKeyString)) {
				if (!dimList.isEmpty()) {
					map.put(cKeyString, dimList);
					dimList = new ArrayList<Bean>();
				}

				cKeyString = wKeyString;
			}

			// dcmMap.get returns null when a row has no matching list. The Bean's getters later
			// replace such a null with an empty list.
			dimList.add(new Bean(row, dcmMap.get(keyInpDcm), dcmMap.get(keyDspDcm)));

			table.rowNext();
		}

		// The last group is never followed by a change of code, so it is stored here. This
		// completes the example as {A:[A1,A2], B:[B1]}.
		if (!dimList.isEmpty()) {
			map.put(cKeyString, dimList);
		}

		// 結果を返す
		return map;
	}


	/**
	 * 取得結果の DocDbTable に自動追加項目を設定する。
	 * 設定 v4.config.documentmaster.autoadd が NONE の場合は何もしない。
	 * 設定する自動追加項目は次の通りである。
	 * <pre>
	 *   COM_EDIM の行が存在しない場合、版数を追加する。
	 *   COM_MEMM の行が存在しない場合、メモを追加する。
	 * </pre>
	 * @param docMcods ドキュメントマスタＩＤ配列
	 * @param table DocDbTable
	 * @throws Exception
	 */
	private void setAutoAddColumn(final List<String> docMcods, final DocDbTable table) throws Exception {

		// The setting defaults to "none" and is upper-cased before the comparison, so "none",
		// "None" and "NONE" all turn the feature off.
		String prop = DocumalConfig.getInstance().getProperty("v4.config.documentmaster.autoadd", "none");
		prop = prop.toUpperCase();

		if (prop.equals("NONE")) {
			// 自動追加しない
			return;
		}

		// The first pass records which codes already have a COM_EDIM or a COM_MEMM row, so a code
		// never receives a second copy of either row.
		HashSet<String> isExistComEdim = new HashSet<String>();
		HashSet<String> isExistComMemm = new HashSet<String>();

		table.rowFirst();
		while (!table.isEndOfRow()) {
			if (table.getString("DIM_DBIT").equals("COM_EDIM")) {
				isExistComEdim.add(table.getString("DOC_MCOD"));
			}
			if (table.getString("DIM_DBIT").equals("COM_MEMM")) {
				isExistComMemm.add(table.getString("DOC_MCOD"));
			}
			table.rowNext();
		}

		// For each requested code the cursor is moved to that code's first row, or past the end
		// when the code has none, before any insert. Codes with no selected rows at all still
		// receive both rows.
		for (int i = 0; i < docMcods.size(); i++) {
			String docMcod = docMcods.get(i);
			table.rowFirst();
			while (!table.isEndOfRow() && !table.getString("DOC_MCOD").equals(docMcod)) {
				table.rowNext();
			}
			// The memo row is inserted before the edition row. Both get DIM_NUMB "0" and DIM_PUTM
			// "1", which sets them apart from the numbered rows that were loaded.
			if (!isExistComMemm.contains(docMcod)) {
				table.insertRowData();
				table.setString("DOC_MCOD", docMcod);
				table.setString("DIM_NUMB", "0");
				table.setString("COM_LANG", "00");
				table.setString("DIM_NAMM", "メモ");
				table.setString("DIM_TYPE", "3");			// 複数行（折返し）
				table.setString("DIM_DBIT", "COM_MEMM");
				table.setString("DIM_RFLG", "0");
				table.setString("DIM_NFLG", "0");
				table.setString("DIM_LFLG", "0");
				table.setString("DIM_OLST", "0");
				table.setString("DIM_INUM", "100");
				table.setString("DIM_IMEA", "01");
				table.setString("DIM_PROM", "##70###");
				table.setString("DIM_MEMM", null);
				table.setString("DIM_IACM", null);
				table.setString("DIM_DACM", null);
				table.setString("DIM_RACM", null);
				table.setString("DIM_PUTM", "1");
			}

			// The edition row is a single-line field with a display length of 20. Its reference,
			// read-only and fixed-order flags are set to "1", as the inline notes state.
			if (!isExistComEdim.contains(docMcod)) {
				table.insertRowData();
				table.setString("DOC_MCOD", docMcod);
				table.setString("DIM_NUMB", "0");
				table.setString("COM_LANG", "00");
				table.setString("DIM_NAMM", "版数");
				table.setString("DIM_TYPE", "1");		// １行
				table.setString("DIM_DBIT", "COM_EDIM");
				table.setString("DIM_RFLG", "1");		// マスタ設定可能にする
				table.setString("DIM_NFLG", "0");
				table.setString("DIM_LFLG", "1");		// 読み込み限定にする
				table.setString("DIM_OLST", "1");		// 順序固定にする
				table.setString("DIM_INUM", "20");
				table.setString("DIM_IMEA", "01");
				table.setString("DIM_PROM", "##15###");
				table.setString("DIM_MEMM", null);
				table.setString("DIM_IACM", null);
				table.setString("DIM_DACM", null);
				table.setString("DIM_RACM", null);
				table.setString("DIM_PUTM", "1");
			}
		}

		return;
	}

	@Override
	protected final void checkAuthorityForInsert(final List<Bean> beanList) throws Exception {
	}

	@Override
	protected final void checkRelatedForInsert(final List<Bean> beanList) throws Exception {
		// Every duplicate pair adds its own message before the single exception is thrown. This
		// way the caller sees all conflicts at once rather than only the first.
		boolean err = false;

		for (int i = 0; i < beanList.size(); i++) {

			DocValueInterface dimDbitVal = beanList.get(i).getDimRowData().getDocValue("DIM_DBIT");
			String dimDbitStr = dimDbitVal.getString();

			// Starting j at i and skipping i == j checks each pair once. Three beans that all use
			// TEXT01 give the pairs (0,1), (0,2) and (1,2), which produce three VAL090-E messages.
			for (int j = i; j < beanList.size(); j++) {
				if (i != j && dimDbitStr.equals(beanList.get(j).getDimRowData().getString("DIM_DBIT"))) {
					this.getDocContext().addMessage(new DocMessage("VAL090-E",
							new Object[]{dimDbitVal.getTypeInfo().getName(), dimDbitStr}));
					err = true;
				}
			}
		}

		if (err) {
			throw new DocValidateExceptionV4();
		}
	}

	@Override
	protected final boolean insertImpl(final List<Bean> beanList, final DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}


	/**
	 * 選択可能な DIM_DBIT 配列を取得する。
	 * 同じ入力コントロールを使用できる DIM_DBIT にも対応するように自動で DIM_DBIT の配列を作り替える。
	 * このため、入力値と異なるものが配列に設定される場合がある。
	 * <pre>
	 *   引数 bean == null (登録時)
	 *     すべての DIM_TYPE を対象とし、beanList で使用済みの DIM_DBIT を除外する。
	 *   引数 bean != null (変更時)
	 *     bean の DIM_TYPE を対象とし、bean 自身の DIM_DBIT を除いて
	 *     beanList で使用済みの DIM_DBIT を除外する。
	 * </pre>
	 *
	 * @param bean Bean
	 * @param beanList Bean のリスト
	 * @return 選択可能な DIM_DBIT 配列 (該当なしの場合は null)
	 * @throws Exception
	 */
	public final List<String> getSelectableDimDbitIds(final Bean bean, final List<Bean> beanList) throws Exception {

		// When bean is null, dimType and dimDbit stay null. DimDbitIds then considers every
		// DIM_TYPE, and no entry of beanList is spared from exclusion.
		String dimType = null;
		String dimDbit = null;
		ArrayList<String> excludingIds = new ArrayList<String>();

		if (bean != null) {
			dimType = bean.getDimRowData().getString("DIM_TYPE");
			dimDbit = bean.getDimRowData().getString("DIM_DBIT");
		}

		if (beanList != null) {
			for (int i = 0; i < beanList.size(); i++) {
				String s = beanList.get(i).getDimRowData().getString("DIM_DBIT");
				// The bean's own DIM_DBIT is not excluded, so a row that is being edited can keep
				// its current value. Every other DIM_DBIT in use is excluded, so no two rows can
				// pick the same one.
				if (dimDbit == null || !dimDbit.equals(s)) {
					excludingIds.add(s);
				}
			}
		}

		// A fresh DimDbitIds reads the T_DOC columns on every call, so the result follows the
		// current table definition.
		DimDbitIds dimDbitIds = new DimDbitIds(this.getDocContext());

		return dimDbitIds.getSelectableDimDbitIds(dimType, excludingIds);
	}


	/**
	 * 選択可能な DIM_DBIT を返す。
	 * 同じ入力コントロールを使用できる DIM_DBIT にも対応する。
	 * @param dimDbit DIM_DBIT
	 * @param beanList Bean のリスト
	 * @return 選択可能な DIM_DBIT
	 * @throws Exception
	 */
	public final String getInterchangeableDimDbitId(final String dimDbit, final List<Bean> beanList) throws Exception {

		// Unlike getSelectableDimDbitIds, every DIM_DBIT in beanList is excluded here, including
		// one equal to dimDbit itself.
		ArrayList<String> excludingIds = new ArrayList<String>();

		if (beanList != null) {
			for (int i = 0; i < beanList.size(); i++) {
				String s = beanList.get(i).getDimRowData().getString("DIM_DBIT");
				excludingIds.add(s);
			}
		}

		DimDbitIds dimDbitIds = new DimDbitIds(this.getDocContext());

		return dimDbitIds.getInterchangeableDimDbitId(dimDbit, excludingIds);
	}


	/**
	 * 選択可能な DIM_DBIT 配列を取得する。
	 * 同じ入力コントロールを使用できる DIM_DBIT にも対応するように自動で DIM_DBIT の配列を作り替える。
	 * このため、入力値と異なるものが配列に設定される場合がある。
	 * @param dimType DIM_TYPE
	 * @param excludingIds 除外 DIM_DBIT 配列
	 * @return 選択可能な DIM_DBIT 配列
	 * @throws Exception
	 */
	public final List<String> getSimpleSelectableDimDbitIds(final String dimType, final List<String> excludingIds)
			throws Exception {

		// Passes the arguments straight through to DimDbitIds with no bean-based exclusion.
		DimDbitIds dimDbitIds = new DimDbitIds(this.getDocContext());

		return dimDbitIds.getSimpleSelectableDimDbitIds(dimType, excludingIds);
	}


	/**
	 * テーブル T_DIM 用の DocDbTable を作成する。DIM_NUMB を設定する。
	 * @param key KeyDocumentMaster
	 * @param beanList Bean のリスト
	 * @return DocDbTable
	 * @throws Exception
	 */
	final DocDbTable createDimDbTableForInsert(final KeyDocumentMaster key, final List<Bean> beanList)
			throws Exception {
		DocDbTable dimDbTable = new DocDbTable(this.getDocContext(), "T_DIM");

		// Writes DOC_MCOD and the new DIM_NUMB into each bean's own row data, not into a copy. For
		// three beans the numbers become 1, 2 and 3 in list order, whatever they were when loaded.
		int dimNumbInt = 1;		// DIM_NUMB を 1 から振り直す

		for (int i = 0; i < beanList.size(); i++) {
			DocDbRowData dimRowData = beanList.get(i).getDimRowData();

			dimRowData.setString("DOC_MCOD", key.getDocMcod());
			dimRowData.setString("DIM_NUMB", Integer.toString(dimNumbInt));
			dimNumbInt++;

			// Each row is first appended with addRowData and then filled from the bean's row data,
			// so the table rows follow the order of beanList.
			dimDbTable.addRowData();
			dimDbTable.setRowInfomation(dimRowData);
		}

		// The cursor is reset so that callers can read the table from its first row.
		dimDbTable.rowFirst();

		return dimDbTable;
	}

	/**
	 * テーブル T_DCM_INP と T_DCM_DSP 用の DocDbTable を作成する。
	 * 各 Bean の入力用(CON_CLAS 01)・表示用(CON_CLAS 02)の一覧を一つの DocDbTable にまとめる。
	 * @param beanList Bean のリスト
	 * @return DocDbTable (beanList が空の場合は null)
	 * @throws Exception
	 */
	final DocDbTable createDcmDbTableForInsert(
			final List<Bean> beanList)
			throws Exception {
		// The table starts out null and is handed back and forth through svcDcm, so the input and
		// display lists of every bean pile up in one table. An empty beanList returns null.
		DocDbTable dcmDbTable = null;
		SvcDetailListDocumentMasterDcmV4 svcDcm = getSvcDetailListDocumentMasterDcmV4();

		// These two keys are created once and changed on each pass. Only DOC_MCOD and DIM_NUMB
		// change, and the CON_CLAS values stay fixed at 01 and 02.
		KeyDocumentMaster dcmInpKey = new KeyDocumentMaster();
		dcmInpKey.setConClas("01");

		KeyDocumentMaster dcmDspKey = new KeyDocumentMaster();
		dcmDspKey.setConClas("02");

		for (int i = 0; i < beanList.size(); i++) {
			Bean dimBean = beanList.get(i);
			DocDbRowData dimRowData = dimBean.getDimRowData();

			// DOC_MCOD and DIM_NUMB are read from the bean rows. When createDimDbTableForInsert
			// has already run on the same beans, these are the renumbered values it wrote.
			dcmInpKey.setDocMcod(dimRowData.getString("DOC_MCOD"));
			dcmInpKey.setDimNumb(((DocValueInteger) dimRowData.getDocValue("DIM_NUMB")).getValue());
			dcmDspKey.setDocMcod(dimRowData.getString("DOC_MCOD"));
			dcmDspKey.setDimNumb(((DocValueInteger) dimRowData.getDocValue("DIM_NUMB")).getValue());

			dcmDbTable = svcDcm.createDcmDbTableForInsert(dcmInpKey, dimBean.getInpDcmList(), dcmDbTable);
			dcmDbTable = svcDcm.createDcmDbTableForInsert(dcmDspKey, dimBean.getDspDcmList(), dcmDbTable);
		}

		return dcmDbTable;
	}


	/**
	 * SvcDetailListDocumentMasterDimV4 Service Bean
	 */
	public static class Bean
			implements SvcIBeanV4 {

		/**
		 * シリアルバージョンID
		 */
		private static final long serialVersionUID = 1L;


		/** T_DIM / V_DIMLST */
		private DocDbRowData dimRowData = null;

		/** T_DCM_INP / V_DCMLST */
		private List<SvcDetailListDocumentMasterDcmV4.Bean> inpDcmList = null;

		/** T_DCM_DSP / V_DCMLST */
		private List<SvcDetailListDocumentMasterDcmV4.Bean> dspDcmList = null;


		/**
		 * コンストラクタ
		 */
		public Bean() {
		}

		/**
		 * コンストラクタ
		 */
		public Bean(
				final DocDbRowData argDimRowData) {
			this.setDimRowData(argDimRowData);
		}

		/**
		 * コンストラクタ
		 */
		public Bean(
				final DocDbRowData argDimRowData,
				final List<SvcDetailListDocumentMasterDcmV4.Bean> argInpDcmList,
				final List<SvcDetailListDocumentMasterDcmV4.Bean> argDspDcmList) {
			// Either list may be null, for example when createMulti finds no list for a row. The
			// getters below cover that case.
			this.setDimRowData(argDimRowData);
			this.setInpDcmList(argInpDcmList);
			this.setDspDcmList(argDspDcmList);
		}


		/** @return dimRowData */
		public final DocDbRowData getDimRowData() {
			return this.dimRowData;
		}
		/** @param argDimRowData セットする dimRowData */
		public final void setDimRowData(final DocDbRowData argDimRowData) {
			this.dimRowData = argDimRowData;
		}

		/** @return inpDcmList */
		public final List<SvcDetailListDocumentMasterDcmV4.Bean> getInpDcmList() {
			// A null list is replaced by a new empty list that is stored in the field. Callers
			// therefore never receive null, and items they add stay with the bean.
			if (this.inpDcmList == null) {
				this.setInpDcmList(new ArrayList<SvcDetailListDocumentMasterDcmV4.Bean>());
			}
			return this.inpDcmList;
		}
		/** @param argInpDcmList セットする inpDcmList */
		public final void setInpDcmList(final List<SvcDetailListDocumentMasterDcmV4.Bean> argInpDcmList) {
			this.inpDcmList = argInpDcmList;
		}

		/** @return dspDcmList */
		public final List<SvcDetailListDocumentMasterDcmV4.Bean> getDspDcmList() {
			// Same lazy creation as for the input list: a null display list becomes a stored empty
			// list.
			if (this.dspDcmList == null) {
				this.setDspDcmList(new ArrayList<SvcDetailListDocumentMasterDcmV4.Bean>());
			}
			return this.dspDcmList;
		}
		/** @param argDspDcmList セットする dspDcmList */
		public final void setDspDcmList(final List<SvcDetailListDocumentMasterDcmV4.Bean> argDspDcmList) {
			this.dspDcmList = argDspDcmList;
		}


		/**
		 * このBeanの登録のための各Fieldのバリデーション
		 * @param svc Svc
		 * @throws Exception
		 */
		public final void validateForInsert(final SvcAbstractComV4 svc) throws Exception {
			// checkDimInfo throws if the row has errors, so the input and display lists are
			// checked only when the row itself is valid.
			this.checkDimInfo(svc);
			this.getSvcDetailListDocumentMasterDcmV4(svc).checkForInsert2(this.getInpDcmList());
			this.getSvcDetailListDocumentMasterDcmV4(svc).checkForInsert2(this.getDspDcmList());
		}


		/**
		 * このBeanの更新のための各Fieldのバリデーション
		 * @param svc Svc
		 * @throws Exception
		 */
		public final void validateForUpdate(final SvcAbstractComV4 svc) throws Exception {
			throw new UnsupportedOperationException();
		}


		/**
		 * SvcDetailListDocumentMasterDcmV4 の取得
		 * @return SvcDetailListDocumentMasterDcmV4
		 * @throws Exception
		 */
		private static SvcDetailListDocumentMasterDcmV4 getSvcDetailListDocumentMasterDcmV4(final SvcAbstractComV4 svc)
				throws Exception {
			// Does the same registry lookup as the outer class, but through the service passed in,
			// because the static nested class has no outer instance.
			SvcDetailListDocumentMasterDcmV4 svcDcm =
					(SvcDetailListDocumentMasterDcmV4) svc.getSvc(SvcDetailListDocumentMasterDcmV4.class.getName());
			if (svcDcm == null) {
				svcDcm = new SvcDetailListDocumentMasterDcmV4(svc.getDocContext());
				svc.registSvc(SvcDetailListDocumentMasterDcmV4.class.getName(), svcDcm);
			}
			return svcDcm;
		}

		/**
		 * 整合性チェック(T_DIM)
		 * <pre>
		 *  チェック順序
		 *
		 *  PROCESS
		 *    trimDimInfo()
		 *    CHECK
		 *      checkDimInfoSingleItem() 1項目のチェック
		 *      checkDimInfoRelatedItemTypeDbit() 2項目間の関連チェック
		 *      checkDimInfoRelatedItemTypeInum() 2項目間の関連チェック
		 * </pre>
		 * @param svc Service
		 * @throws Exception
		 */
		private void checkDimInfo(final SvcAbstractComV4 svc) throws Exception {
			boolean ok = true;

			// PROCESS
			this.trimDimInfo();

			// CHECK
			if (!this.checkDimInfoSingleItem(svc)) {
				// The two relation checks run only when the single-item check passes, since both
				// read DIM_INUM. Once they run, both always run, so both of their messages can
				// appear before the exception.
				ok = false;
			} else {
				if (!this.checkDimInfoRelatedItemTypeDbit(svc)) {
					ok = false;
				}
				if (!this.checkDimInfoRelatedItemTypeInum(svc)) {
					ok = false;
				}
			}

			if (!ok) {
				throw new DocValidateExceptionV4();
			}
		}

		/**
		 * DIM_PROM 文字列両端のスペースを取り除く
		 */
		private void trimDimInfo() {
			// DIM_PROM is trimmed in place on the row value, so the trimmed text is what later
			// checks and the insert see. A null value is left as it is.
			DocValueInterface dimPromVal = this.dimRowData.getDocValue("DIM_PROM");
			String dimPromStr = dimPromVal.getString();
			if (dimPromStr != null) {
				dimPromVal.setString(dimPromStr.trim());
			}
		}

		/**
		 * 1項目のチェック
		 * @param svc Service
		 * @return true エラーなし、false エラーあり
		 */
		private boolean checkDimInfoSingleItem(
				final SvcAbstractComV4 svc) {
			int err = 0;

			// The only single-item rule is that DIM_INUM must not be negative. A value of -1 adds
			// VAL960-E, and 0 passes.
			DocValueInteger dimInumValue = (DocValueInteger) this.dimRowData.getDocValue("DIM_INUM");
			int dimInumInt = dimInumValue.getValue();
			if (dimInumInt < 0) {
				svc.getDocContext()
						.addMessage(new DocMessage("VAL960-E", new Object[]{dimInumValue.getTypeInfo().getName()}));
				err++;
			}

			if (err == 0) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * 2項目間の関連チェック
		 * @param svc Service
		 * @return true エラーなし、false エラーあり
		 * @throws Exception
		 */
		private boolean checkDimInfoRelatedItemTypeDbit(
				final SvcAbstractComV4 svc)
				throws Exception {
			// The type and DIM_DBIT must agree according to DimDbitIds. For example, type "2"
			// allows only TEXT columns, so a row of type "2" with MEMO01 fails.
			String dimTypeStr = this.dimRowData.getString("DIM_TYPE");
			String dimDbitStr = this.dimRowData.getString("DIM_DBIT");

			// 整合性が取れるのかを判断するには、DIM_DBIT_IDS をリストとして用意する必要がある
			DimDbitIds dimDbitIds = new DimDbitIds(svc.getDocContext());
			// Passing null as the exclusion list means only the type is checked here. Duplicates
			// are caught separately by checkRelatedForInsert.
			List<String> selectableDimDbitIds = dimDbitIds.getSelectableDimDbitIds(dimTypeStr, null);

			// 選択可能な DIM_DBIT に、この bean の値が含まれていなかったらエラーである
			if (selectableDimDbitIds == null || !selectableDimDbitIds.contains(dimDbitStr)) {
				// Failing returns false rather than throwing, so checkDimInfo can still run the
				// DIM_INUM check and collect its message too.
				svc.getDocContext().addMessage(new DocMessage("VAL930-E"));
				return false;
			}

			return true;
		}

		/**
		 * 2項目間の関連チェック
		 * @param svc Service
		 * @return true エラーなし、false エラーあり
		 * @throws Exception
		 */
		private boolean checkDimInfoRelatedItemTypeInum(
				final SvcAbstractComV4 svc)
				throws Exception {
			// The length limit comes from the type info of a value created under the DIM_DBIT
			// name. DIM_NAMM is used only to name the row in the message.
			boolean ret = true;
			String dimNammStr = this.dimRowData.getString("DIM_NAMM");
			String dimTypeStr = this.dimRowData.getString("DIM_TYPE");
			String dimDbitStr = this.dimRowData.getString("DIM_DBIT");
			int dimInumInt = ((DocValueInteger) this.dimRowData.getDocValue("DIM_INUM")).getValue();

			DocValueInterface dimVal = svc.getDocContext().createValue(dimDbitStr);
			int maxLength = dimVal.getTypeInfo().getLength();
			// A negative length means the column declares no fixed length, so a per-type limit is
			// used instead. Types "2" and "4" get 100, types "1" and "3" get the DocConsts limits,
			// and any other type keeps the negative value.
			if (maxLength < 0) {
				if ("1".equals(dimTypeStr)) {			// 1: １行
					maxLength = DocConsts.INUM_TEXT_MAX;
				} else if ("2".equals(dimTypeStr)) {	// 2: １行（折返し）
					maxLength = 100;
				} else if ("4".equals(dimTypeStr)) {	// 4: 日付管理書誌
					maxLength = 100;
				} else if ("3".equals(dimTypeStr)) {	// 3: 複数行（折返し）
					maxLength = DocConsts.INUM_MEMO_MAX;
				}
			}

			// Equal values pass. With a limit of 100, a DIM_INUM of 100 is accepted, while 120
			// adds VAL100-E with the limit "100".
			if (maxLength < dimInumInt) {
				svc.getDocContext().addMessage(new DocMessage("VAL100-E",
						new Object[]{dimNammStr, Integer.toString(maxLength)}));
				ret = false;
			}

			return ret;
		}

	}


	/**
	 * 選択可能なの DIM_DBIT 配列を作成する。
	 * <pre>
	 * インスタンス生成時に T_DOC テーブルのカラム一覧を取得する。
	 * </pre>
	 */
	private static class DimDbitIds {

		/** DocContext */
		private DocContext docContext = null;

		/** T_DOC のカラムから抽出した選択可能な DIM_DBIT */
		private ArrayList<String> selectableDimDbitIds = new ArrayList<String>();


		/**
		 * コンストラクタ
		 * @param argContext DocContext
		 * @throws Exception
		 */
		DimDbitIds(final DocContext argContext) throws Exception {
			// The constructor loads the columns right away, so every method below works on a list
			// that is already filled.
			this.docContext = argContext;
			this.createSelectableDimDbitIds();
		}


		/**
		 * DimDbitIds 配列を取得
		 * @throws Exception
		 */
		private void createSelectableDimDbitIds() throws Exception {
			this.selectableDimDbitIds.clear();

			// T_DOC テーブルのカラム一覧を取得
			DocDbTable dbTable = new DocDbTable(this.docContext, "T_DOC");
			// Whatever order getColumns returns is kept in the results below, so "first match" in
			// the startsWith helpers means first in that order.
			String[] ids = dbTable.getColumns();

			// COM_NAMM must match exactly, while the other names match by prefix, so columns such
			// as TEXT01 or DATE03 are kept.
			for (int i = 0; i < ids.length; i++) {
				String id = ids[i];

				// 項目に紐付け可能なカラムのみを対象とする
				if (id.equals("COM_NAMM") || id.startsWith("COM_EDIM") || id.startsWith("COM_MEMM")
						|| id.startsWith("REL_SYMD") || id.startsWith("ABO_SYMD") || id.startsWith("ALM_SYMD")
						|| id.startsWith("DEL_SYMD") || id.startsWith("TEXT")
						|| id.startsWith("MEMO") || id.startsWith("DATE")) {

					this.selectableDimDbitIds.add(id);
				}
			}
		}


		/**
		 * DIM_DBIT 配列を取得
		 * @param dimType DIM_TYPE (null の場合はすべての DIM_TYPE が対象)
		 * @param excludingIds 除外 DIM_DBIT_IDS (null の場合は除外しない)
		 * @return 選択可能な DIM_DBIT_IDS 配列 (該当なしの場合は null)
		 */
		List<String> getSelectableDimDbitIds(final String dimType, final List<String> excludingIds) {
			ArrayList<String> selectableIds = new ArrayList<String>();

			// The type only picks prefixes, and the actual ids come from the T_DOC columns. A
			// DIM_TYPE outside "1" to "4" leaves the prefix list empty, so the result is null.
			if (dimType == null) {
				// dimType がない場合、すべてのIDが対象
				selectableIds.add("COM_NAMM");
				selectableIds.add("COM_EDIM");
				selectableIds.add("COM_MEMM");
				selectableIds.add("REL_SYMD");
				selectableIds.add("ABO_SYMD");
				selectableIds.add("DEL_SYMD");
				selectableIds.add("TEXT");
				selectableIds.add("MEMO");
				selectableIds.add("DATE");
				selectableIds.add("ALM_SYMD");
			} else if ("1".equals(dimType)) {	// 1: １行
				selectableIds.add("COM_NAMM");
				selectableIds.add("COM_EDIM");
				selectableIds.add("TEXT");
			} else if ("2".equals(dimType)) {	// 2: １行（折返し）
				selectableIds.add("TEXT");
			} else if ("3".equals(dimType)) {	// 3: 複数行（折返し）
				selectableIds.add("COM_MEMM");
				selectableIds.add("MEMO");
			} else if ("4".equals(dimType)) {	// 4: 日付管理書誌
				selectableIds.add("REL_SYMD");
				selectableIds.add("ABO_SYMD");
				selectableIds.add("DEL_SYMD");
				selectableIds.add("DATE");
				selectableIds.add("ALM_SYMD");
			}

			// For example, with columns COM_NAMM, TEXT01 and TEXT02, type "1" and exclusions
			// [TEXT01], the result is [COM_NAMM, TEXT02].
			return this.createSelectableDimDbitIds(selectableIds, excludingIds);
		}


		/**
		 * DIM_DBIT を選択可能な DIM_DBIT に変換する。
		 * 選択可能でない場合は、同じ接頭辞 (TEXT / MEMO / DATE) を持つ選択可能な DIM_DBIT を返す。
		 * @param dimDbit DIM_DBIT
		 * @param excludingIds 除外 DIM_DBIT_IDS (null の場合は除外しない)
		 * @return 変換後の DIM_DBIT (該当なしの場合は null)
		 * @throws Exception
		 */
		final String getInterchangeableDimDbitId(final String dimDbit, final List<String> excludingIds)
				throws Exception {

			String ret = null;

			// Uses every type, so the result depends only on dimDbit and the exclusions.
			List<String> selectableIds = this.getSelectableDimDbitIds(null, excludingIds);

			if (selectableIds != null) {
				// If dimDbit is still free, it is returned as it is. Otherwise a free column with
				// the same prefix is used: with TEXT01 excluded and TEXT02 free, TEXT01 maps to
				// TEXT02. A DIM_DBIT outside the TEXT, MEMO and DATE families that is not free
				// gives null.
				if (selectableIds.contains(dimDbit)) {
					// 配列内に存在していたらそのまま返す
					ret = dimDbit;
				} else if (dimDbit.startsWith("TEXT")) {
					ret = this.startsWith(selectableIds, "TEXT");
				} else if (dimDbit.startsWith("MEMO")) {
					ret = this.startsWith(selectableIds, "MEMO");
				} else if (dimDbit.startsWith("DATE")) {
					ret = this.startsWith(selectableIds, "DATE");
				}
			}

			return ret;
		}


		/**
		 * DIM_DBIT 配列を取得
		 * @param dimType DIM_TYPE (null の場合はすべての DIM_TYPE が対象)
		 * @param excludingIds 除外 DIM_DBIT_IDS (null の場合は除外しない)
		 * @return 選択可能な DIM_DBIT_IDS 配列 (該当なしの場合は null)
		 * @throws Exception
		 */
		final List<String> getSimpleSelectableDimDbitIds(final String dimType, final List<String> excludingIds)
				throws Exception {
			// Same as getSelectableDimDbitIds, kept under its own name for
			// getSimpleSelectableDimDbitIds in the outer class.
			return this.getSelectableDimDbitIds(dimType, excludingIds);
		}


		/**
		 * DIM_DBIT から DIM_DBIT 配列型に対応した DIM_DBIT 配列を作成。
		 * 同時に除外 DIM_DBIT_IDS の配列に該当する DIM_DBIT を除外する。
		 * @param selectableIds 選択可能な DIM_DBIT 配列
		 * @param excludingIds 除外 DIM_DBIT_IDS
		 * @return DIM_DBIT 配列
		 */
		private List<String> createSelectableDimDbitIds(final List<String> selectableIds, final List<String> excludingIds) {
			ArrayList<String> list = new ArrayList<String>();

			// The loop runs over the table columns rather than over the prefixes, so each matching
			// column appears once, in column order.
			for (int i = 0; i < this.selectableDimDbitIds.size(); i++) {
				String id = this.selectableDimDbitIds.get(i);

				// 選択可能な DIM_DBIT の文字列が取得した DIM_DBIT_IDS 配列に含まれ、かつ、
				// 引数の excludingIds に指定されていないかを判定する
				if (this.startsWith(id, selectableIds) != null) {
					// A null exclusion list excludes nothing. The contains check uses exact
					// equality, so excluding TEXT01 leaves TEXT010 selectable.
					if (excludingIds == null || !excludingIds.contains(id)) {
						list.add(id);
					}
				}
			}

			// An empty result becomes null, so callers must test for null rather than for an empty
			// list.
			if (list.size() == 0) {		// リストのサイズがゼロの場合は null を返す
				list = null;
			}

			return list;
		}


		/**
		 * 文字列比較の拡張メソッド
		 * @param string 比較対象文字列
		 * @param strings 接頭辞の候補となる文字列配列
		 * @return string がその要素で始まる strings の最初の要素、該当なしの場合は null
		 */
		private String startsWith(final String string, final List<String> strings) {

			String ret = null;

			// Returns the prefix that matched, not the column name. For "TEXT05" and the prefixes
			// [COM_NAMM, TEXT] it returns "TEXT", and the caller only tests the result for null.
			for (int i = 0; i < strings.size(); i++) {
				String s = strings.get(i);
				if (string.startsWith(s)) {
					ret = s;
					break;
				}
			}

			return ret;
		}

		/**
		 * 文字列比較の拡張メソッド
		 * @param strings 比較対象文字列が含まれる文字列配列
		 * @param string 接頭辞
		 * @return string で始まる strings の最初の要素、該当なしの場合は null
		 */
		private String startsWith(final List<String> strings, final String string) {

			String ret = null;

			// Returns the first list element that starts with the prefix. For [MEMO01, TEXT02,
			// TEXT03] and "TEXT" it returns "TEXT02".
			for (int i = 0; i < strings.size(); i++) {
				String s = strings.get(i);
				if (s.startsWith(string)) {
					ret = s;
					break;
				}
			}

			return ret;
		}

	}


}
