/*
 * Looks up synonym groups in table T_SWS, always limited to the current account's company code
 * (GRP_CGCD). getMainWordSwsNumb finds the group key SWS_NUMB of the row whose SWS_WORD equals the
 * given word and whose SWS_NUMR is 1. getSynonymList returns the SWS_WORD values of that group's
 * other rows (SWS_NUMR greater than 1), sorted on SWS_ORDR. getSynonymListByMainWord chains the
 * two lookups, and a null key passes straight through as a null result.
 */
package com.belnonex.pd.svc.progress;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;

/**
 * 同義語検索共通クラス
 */
public class SvcFacilitySynonymV4 extends SvcAbstractFacilityV4
{

	/**
	 * コンストラクタ
	 */
	public SvcFacilitySynonymV4(DocContext argContext) throws Exception
	{
		super(argContext);
	}

	/**
	 * 同義語検索時の同義語グループ検索<br>
	 * 同義語検索時の同義語グループ・キー取得を行うSQLを発行します。<br>
	 *
	 */
	public final String getMainWordSwsNumb(String searchWord) throws Exception
	{

		// Only SWS_NUMB is read, because the caller needs just the group key to pass on to
		// getSynonymList.
		final String[] fields =
		{ "SWS_NUMB" };
		DocDbTable table = new DocDbTable(context, fields);

		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface valGrpCgcd;
		DocValueInterface valSwsWord;
		DocValueInterface valSwsNumr;

		valGrpCgcd = context.createValue("GRP_CGCD", account.getCompanyCode());   //T_SWS.GRP_CGCD = ?
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valGrpCgcd));

		valSwsWord = context.createValue("SWS_WORD",searchWord);      //and T_SWS.SWS_WORD = ?
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valSwsWord));

		// SWS_NUMR is compared with the string "1", so a word matches here only through the row
		// numbered 1 in its group, not through its other members.
		valSwsNumr = context.createValue("SWS_NUMR","1");             // and T_SWS.SWS_NUMR = 1
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valSwsNumr));

		select(table, "T_SWS", docWhere, null , null);

		// An unmatched word returns null instead of an empty string; getSynonymList relies on that
		// null to skip its query.
		if (table.getRowCount() > 0)
		{
			return table.getRowInfomation().getString("SWS_NUMB");
		}
		return null;
	}

	public final DocDbTable getSynonymList(String swsNumb) throws Exception
	{
		// A null key means no group was found. Returning null rather than an empty table lets
		// callers tell "no group" apart from a group that has no other words.
		if (swsNumb == null)
		{
			return null;
		}

		final String[] fields =
		{ "SWS_WORD" };
		DocDbTable synonymTable = new DocDbTable(context, fields);
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface valGrpCgcd;
		DocValueInterface valSwsNumr;
		DocValueInterface valSwsNumb;

		valGrpCgcd = context.createValue("GRP_CGCD", account.getCompanyCode());   //T_SWS.GRP_CGCD = ?
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valGrpCgcd));

		// GT "1" leaves out the row that getMainWordSwsNumb matched, so the searched word itself
		// never appears among its own synonyms.
		valSwsNumr = context.createValue("SWS_NUMR","1");      //and T_SWS.SWS_NUMR > 1
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.GT, valSwsNumr));

		valSwsNumb = context.createValue("SWS_NUMB",swsNumb);      //and T_SWS.SWS_NUMB = ?
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valSwsNumb));

		DocOrder docOrder = new DocOrder(dbResFactory);
		docOrder.add("SWS_ORDR", true);

		select(synonymTable, "T_SWS", docWhere, null , docOrder);

		return synonymTable;
	}

	/**
	 * 主語から同義語一覧を取得する
	 *
	 * @param mainWord 主語
	 * @return 同義語一覧(同義語グループが無い場合はnull)
	 * @throws Exception
	 */
	public final DocDbTable getSynonymListByMainWord(String mainWord) throws Exception
	{
		// For a word with no row numbered 1 in its group, swsNumb is null and getSynonymList
		// returns null without querying.
		String swsNumb = getMainWordSwsNumb(mainWord);
		return getSynonymList(swsNumb);
	}
}
