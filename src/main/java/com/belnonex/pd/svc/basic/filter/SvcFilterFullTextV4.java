/*
 * Builds the full-text condition for an ArgSFilterFullText. addConditions first lets
 * addConditionsImpl, empty here and open to subclasses, fill a scratch DocWhere; only when that
 * stays empty does it fall back to getDocWhereContains, whose result is ANDed in.
 * getDocWhereContains turns each split keyword into a value keyed by params[0], optionally
 * normalised by convertWord, and passes them to a DocWhereContainsFactoryV4 object with flag 1 for
 * AND or 2 for OR. With synonyms enabled it passes a two-level array instead: one single-value
 * group per plain keyword and one group per synonym holding its main word followed by its listed
 * synonym words.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereContainsFactoryV4;
import com.belnonex.pd.doc.DocWhereContainsV4;
import com.belnonex.pd.svc.progress.SvcFacilitySynonymV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.ArgSynonym;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 全文検索タイトル、備考、値設定（V4用）
 */
public class SvcFilterFullTextV4 implements SvcIFilterV4 {

	/**
	 * 条件句を追加する際に呼び出されるメソッド。条件が追加されなかった場合は全文検索条件を使用する
	 * @param where 親となる条件句
	 * @param argFilter 追加条件句
	 * @param params
	 * @param argRelateFilters
	 * @param context 
	 * @throws Exception
	 */
	protected void addConditionsImpl(DocWhere where,
			IArgFilter argFilter,
			String[] params,
			HashMap<String, List<IArgFilter>> argRelateFilters,
			DocContext context) throws Exception {
	}

	@Override
	public final void addConditions(DocWhere where,
			IArgFilter argFilter,
			String[] params,
			HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, 
			SearchArgs sArgs,
			DocContext context) throws Exception {

		// 型の整合性を確認する。
		if (!(argFilter instanceof ArgSFilterFullText)) {
			throw new RuntimeException("argFilter is not ArgSFilterFullText. argFilter = " + argFilter.getClass().getName());
		}

		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		}

		// A separate DocWhere lets subclass conditions replace the full-text condition entirely
		// instead of being combined with it.
		DocWhere w = new DocWhere(context);
		addConditionsImpl(w, argFilter, params, argRelateFilters, context);

		if (w.isEmpty()) {
			// A null result means no keywords, in which case the filter adds nothing.
			DocWhereContainsV4 wc = getDocWhereContains(argFilter, params, context);
			if (wc != null) {
				where.and(wc);
			}
		} else {
			where.and(w);
		}
	}

	/**
	 * Convenience overload that always converts words through convertWord.
	 */
	public static DocWhereContainsV4 getDocWhereContains(IArgFilter argFilter, String[] params, DocContext context) throws Exception {
		return getDocWhereContains(argFilter, params, context, true);
	}
	public static DocWhereContainsV4 getDocWhereContains(IArgFilter argFilter, String[] params, DocContext context, boolean isConvert) throws Exception {
		DocWhereContainsV4 whereCon = null;
		ArgSFilterFullText filter = (ArgSFilterFullText) argFilter;

		// params[0] is the item key that every created value carries.
		String key = params[0];

		String[] keyWords = filter.getValue().getSplitValue();

		// With no keywords null is returned and the caller adds no condition.
		if(keyWords.length == 0){
			return null;
		}

		// vals is indexed in parallel with keyWords, which the synonym step relies on.
		DocValueInterface[] vals = new DocValueInterface[keyWords.length];

		// AND(1) または OR(2)
		int flag = 1;

		String word = null;
		if (context.getDbType().equals("SQLSERVER")){
			for (int idx=0;idx<keyWords.length;idx++) {
				if (isConvert) {
					word = convertWord(context, keyWords[idx]);
				} else {
					word = keyWords[idx];
				}
				vals[idx] = context.createValue(key, word);
			}
		} else {
			for (int idx=0;idx<keyWords.length;idx++) {
				if (isConvert) {
					word = convertWord(context, keyWords[idx]);
				} else {
					word = keyWords[idx];
				}
				vals[idx] = context.createValue(key, word);
			}
		}
		// Any multiJoin other than OR keeps flag 1, the AND join.
		if(filter.getMultiJoin().equals(EnumArgMultiJoin.OR)){
			flag = 2;
		}

		if(filter.isSynonymEnabled()){
			//類似語が有効な場合、類似語ごとに条件を分ける。

			List<DocValueInterface> keyWordList = new ArrayList<DocValueInterface>();
			boolean exist = false;
			// Keywords whose text equals a synonym's value are left out of the plain list because
			// they reappear as the head of that synonym's group. Example: keywords [A, B] with one
			// synonym B give keyWordList [A] and v of length 2: {A} and {B, synonyms of B}.
			for(int k = 0; k<keyWords.length; k++){
				exist = false;
				for(ArgSynonym s : filter.getSynonyms()){
					if(s.getValue().equals(keyWords[k])){
						exist = true;
					}
				}
				if(!exist){
					keyWordList.add(vals[k]);
				}
			}

			// Rows 0 to keyWordList.size()-1 hold plain keywords; i carries on from there so
			// synonym groups fill the remaining rows.
			DocValueInterface[][] v = new DocValueInterface[keyWordList.size() + filter.getSynonyms().size()][];

			int i;
			for(i = 0; i<keyWordList.size(); i++){
				v[i] = new DocValueInterface[1];
				v[i][0] = keyWordList.get(i);
			}

			SvcFacilitySynonymV4 svc = new SvcFacilitySynonymV4(context);
			for(int j = 0; j<filter.getSynonyms().size(); j++){
				ArgSynonym synonym = filter.getSynonyms().get(j);
				DocDbTable table = svc.getSynonymListByMainWord(synonym.getValue());
				if(table != null && table.getRowCount() > 0){
					// Slot 0 holds the main word and one slot follows for each SWS_WORD row, hence
					// row count plus one.
					v[i] = new DocValueInterface[table.getRowCount() + 1];

					if (isConvert) {
						word = convertWord(context, synonym.getValue());
					} else {
						word = synonym.getValue();
					}
					v[i][0] = context.createValue(key, word);

					int cnt = 1;
					// Resets the table cursor before reading rows in order.
					table.rowFirst();
					while(!table.isEndOfRow()){
						if (isConvert) {
							word = convertWord(context, table.getString("SWS_WORD"));
						} else {
							word = table.getString("SWS_WORD");
						}
						v[i][cnt] = context.createValue(key, word);
						table.rowNext();
						cnt++;
					}
				} else {
					// Without listed synonyms the group contains only the main word.
					v[i] = new DocValueInterface[1];
					if (isConvert) {
						word = convertWord(context, synonym.getValue());
					} else {
						word = synonym.getValue();
					}
					v[i][0] = context.createValue(key, word);
				}
				i++;
			}
			whereCon = DocWhereContainsFactoryV4.create(context);
			whereCon.setCondition(v, flag);
			return whereCon;
		}else{
			whereCon = DocWhereContainsFactoryV4.create(context); 
			whereCon.setCondition(vals, flag);
			return whereCon;
		}
	}

	/**
	 * Converts the word with UtlString.toWideUpperHiragana. On ORACLE a result that is exactly a
	 * lone full-width ％ or ＿ gets "%" appended, and message CTX010-I is added to the context.
	 */
	public static String convertWord(DocContext context, String srcWord) {
		// 検索キーワードを全角大文字ひらがなに変換する
		String word = UtlString.toWideUpperHiragana(srcWord);

		// Oracleの場合、全角の「％」または「＿」単独の場合は、「%」も追加する。
		if (context.getDbType().equals("ORACLE")) {
			if (word.equals("％") || word.equals("＿")) {
				// Checking first keeps the message to one entry when several keywords trigger it.
				if (!context.existsMessageId("CTX010-I")) {
					context.addMessage(new DocMessage("CTX010-I"));
				}
				word += "%";
			}
		}
		return word;
	}
}
