/*
 * Lists rows of the view V_PRGLST through the SvcAbstractListV4 framework, filling in only the
 * hooks that searching needs. createDocWhereImpl builds an SQL template with %s slots and passes
 * it to createDocWhereFilter together with ten filter parameters. createBean attaches flow
 * information to each row, using a SvcDetailFlowV4 instance that is cached through getSvc and
 * registSvc. After the list is read, processAfterGetList collects a document key for each row and
 * calls setDocumentInformation. The copy and per-row delete hooks do nothing and return false,
 * while update and condition-based delete throw UnsupportedOperationException.
 */
package com.belnonex.pd.svc.progress;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 進捗一覧検索クラス
 */
public class SvcListProgressV4 extends SvcAbstractListV4<SvcListProgressV4.Bean, Void>
{
	/**
	 * 検索対象のテーブル名
	 */
	private static final String SELECT_TABLE_NAME = "V_PRGLST";

	/**
	 * コンストラクタ
	 */
	public SvcListProgressV4(DocContext context) throws Exception
	{

		super(context);

		setFirstTwoPhaseSelect(true);
		setQueryTimeOutEnabled(true);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#getSearchTableName(com.belnonex
	 * .pd.v4.model.args.SearchArgs)
	 */
	@Override
	protected final String getSearchTableName(SearchArgs sArgs)
	{

		// The table name is the same whatever SearchArgs holds, so every search of this class runs
		// against V_PRGLST.
		return SELECT_TABLE_NAME;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#createBean(com.belnonex.pd.
	 * doc.DocDbRowData)
	 */
	@Override
	protected final SvcListProgressV4.Bean createBean(DocDbRowData dbRowData) throws Exception
	{
		// createBean runs once per row. The service instance is reused across rows, but
		// create(key) is called for every row, even when several rows share a FLW_CODE.
		String flwCode = dbRowData.getString("FLW_CODE");
		SvcDetailFlowV4 svcFlow = getSvcDetailFlowV4();
		KeyFlow key = new KeyFlow(flwCode);
		SvcFlowBean flow =svcFlow.create(key).getFlowBean();

		return new SvcListProgressV4.Bean(dbRowData,flow);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForCopy(com.
	 * fujitsu.pd.svc.basic.SvcAbstractListV4.Bean)
	 */
	@Override
	protected final void checkAuthorityForCopy(SvcListProgressV4.Bean rowBean) throws Exception
	{

		// The copy authority check passes every row without checking anything. copyImpl then
		// returns false without copying.
		return;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#copyImpl(com.belnonex.pd.svc.
	 * basic.SvcAbstractListV4.Bean, com.belnonex.pd.doc.DocValueString)
	 */
	@Override
	protected final boolean copyImpl(SvcListProgressV4.Bean rowBean, DocValueString logMemo)
			throws Exception
	{

		// Returns false without touching the row.
		return false;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForDelete(com.
	 * fujitsu.pd.svc.basic.SvcAbstractListV4.Bean)
	 */
	@Override
	protected final void checkAuthorityForDelete(SvcListProgressV4.Bean rowBean) throws Exception
	{

		// The delete authority check passes every row, and deleteImpl then does nothing.
		return;

	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#deleteImpl(com.belnonex.pd.
	 * svc.basic.SvcAbstractListV4.Bean, com.belnonex.pd.doc.DocValueString)
	 */
	@Override
	protected final boolean deleteImpl(SvcListProgressV4.Bean rowBean, DocValueString logMemo)
			throws Exception
	{

		// Returns false without deleting the row.
		return false;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForDelete(com.
	 * fujitsu.pd.v4.model.args.SearchArgs)
	 */
	@Override
	protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception
	{

		// This check passes, but deleteConditionImpl still throws, so a condition-based delete
		// fails after it.
		return;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#deleteConditionImpl(com.belnonex
	 * .pd.doc.DocWhere)
	 */
	@Override
	protected final boolean deleteConditionImpl(DocWhere where) throws Exception
	{

		// Deleting by condition is not supported on this list.
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForUpdate(com.
	 * fujitsu.pd.svc.basic.SvcAbstractListV4.Bean, java.lang.Object)
	 */
	@Override
	protected final void checkAuthorityForUpdate(SvcListProgressV4.Bean rowBean, Void params)
			throws Exception
	{

		// Updating is not supported, and the check fails before updateImpl would be reached.
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#updateImpl(com.belnonex.pd.svc
	 * .basic.SvcAbstractListV4.Bean, java.lang.Object,
	 * com.belnonex.pd.doc.DocValueString)
	 */
	@Override
	protected final boolean updateImpl(SvcListProgressV4.Bean rowBean, Void params,
			DocValueString logMemo) throws Exception
	{

		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#createDocWhereImpl(com.belnonex
	 * .pd.v4.model.args.SearchArgs)
	 */
	@Override
	protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception
	{

		// Template for an EXISTS test on T_ACB joined to T_ACT for the row's flow, requiring
		// T_ACT.STA_CLAS = '10'. Its single %s is paired with the nested action-box
		// ArgsFilterParameter that is wrapped with it in the SelectableSQLFilterParameter below.
		StringBuilder acbSql = new StringBuilder();
		acbSql.append(" exists (");
		acbSql.append(" select 'x' from T_ACB, T_ACT");
		acbSql.append(" where T_ACB.FLW_CODE = V_PRGLST.FLW_CODE");
		acbSql.append(" %s ");
		acbSql.append(" and T_ACB.FLW_CODE = T_ACT.FLW_CODE");
		acbSql.append(" and T_ACB.ACB_NUMB = T_ACT.ACB_NUMB");
		acbSql.append(" and T_ACT.STA_CLAS = '10'");
		acbSql.append(" )");

		StringBuilder sql = new StringBuilder();


		// Main template: the row needs RRS_CLAS = '0' and a matching T_DOC row (aliased V_DOC)
		// with the same DOC_CODE and COM_EDIN and DEL_FLAG '0', which must also join a T_CAR row
		// with LIN_CLAS '00'.
		sql.append(" RRS_CLAS = '0'");
		sql.append(" and exists (");

		sql.append(" select 'x' from T_DOC V_DOC");
		sql.append(",T_CAR");

		sql.append(" where V_DOC.DOC_CODE = V_PRGLST.DOC_CODE");
		sql.append(" and V_DOC.COM_EDIN = V_PRGLST.COM_EDIN");
		sql.append(" and T_CAR.COM_CODE = V_DOC.DOC_CODE");
		sql.append(" and T_CAR.LIN_CLAS = '00'");
		sql.append(" and V_DOC.DEL_FLAG = '0'");

		// Five slots inside the T_DOC subquery and five after it make ten, matching the ten
		// parameters passed below. In order, the first five line up with the inner slots and the
		// last five with the outer ones. Adding or removing a parameter needs a matching %s.
		sql.append(" %s ");
		sql.append(" %s ");
		sql.append(" %s ");
		sql.append(" %s ");
		sql.append(" %s ");

		sql.append(" )");
		sql.append(" %s ");
		sql.append(" %s ");
		sql.append(" %s ");
		sql.append(" %s ");
		sql.append(" %s ");


		// The full-text, security, base-category and document-master conditions line up with the
		// slots inside the document subquery. The action-box EXISTS, target-user, standard,
		// special and absolute conditions line up with the slots after it. The
		// AdditionalFilterParameter names are passed exactly as spelled.
		return createDocWhereFilter(sArgs, sql.toString(), new ArgsFilterParameter(
				IFilterParameter.EnumParameterJoin.AND, sArgs.getFullTextFilter()) ,//全文検索条件
				new AdditionalFilterParameter(IFilterParameter.EnumParameterJoin.AND,
						"CategorySecurity"), new AdditionalFilterParameter(
						IFilterParameter.EnumParameterJoin.AND, "DocumentSecuirty"), //セキュリティ条件
				new AdditionalFilterParameter(IFilterParameter.EnumParameterJoin.AND,
						"BaseAndCurrentCategory"), // 基本条件
				new ArgsFilterParameter(IFilterParameter.EnumParameterJoin.AND, sArgs.getProgressDetailHolder().getDocumentMasterFilter()), // 文書基本情報条件
				new SelectableSQLFilterParameter(IFilterParameter.EnumParameterJoin.AND, acbSql.toString(), new ArgsFilterParameter(IFilterParameter.EnumParameterJoin.AND, sArgs.getProgressDetailHolder().getActionBoxFilter())), // 文書経路情報条件
				new ArgsFilterParameter(IFilterParameter.EnumParameterJoin.AND, sArgs.getProgressDetailHolder().getTargetUserFilter()), // 出力対象者条件(T_ACT)
				new ArgsFilterParameter(IFilterParameter.EnumParameterJoin.AND, sArgs.getStandardFilters()), //通常条件
				new ArgsFilterParameter(IFilterParameter.EnumParameterJoin.AND, sArgs.getSpecialFilters()), //特殊条件
				new ArgsFilterParameter(IFilterParameter.EnumParameterJoin.AND, sArgs.getAbsoluteFilters())); //絶対条件

	}
	private SvcDetailFlowV4 getSvcDetailFlowV4() throws Exception
	{
		// The instance is cached under the class name. The first call creates and registers it,
		// and later calls get the registered instance back.
		SvcDetailFlowV4 svc = (SvcDetailFlowV4) getSvc(SvcDetailFlowV4.class.getName());
		if (svc == null)
		{
			svc = new SvcDetailFlowV4(context);
			registSvc(SvcDetailFlowV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * SvcListProgressV4用Beanの実装
	 */
	public static class Bean extends SvcAbstractListV4.Bean
	{

		/** SerialVersionUID */
		private static final long serialVersionUID = 1L;

		/**
		 * Set once by the constructor. It holds the flow that createBean looked up for this row's
		 * FLW_CODE.
		 */
		private SvcFlowBean flowBean = null;

		/**
		 * コンストラクタ
		 *
		 * @param argDbRowData 検索対象テーブルのレコード情報
		 * @param argFlowBean 経路情報
		 */
		public Bean(DocDbRowData argDbRowData,SvcFlowBean argFlowBean)
		{

			super(argDbRowData);
			flowBean = argFlowBean;
		}

		public final SvcFlowBean getFlowBean() {
			return flowBean;
		}
	}

	@Override
	protected final void processAfterGetList(List<SvcListProgressV4.Bean> list) throws Exception {
		// With no rows, setDocumentInformation is never called.
		if (list.isEmpty()) {
			return; // 参照結果無し
		}

		ArrayList<KeyDocument> keys = new ArrayList<>(list.size());

		for (int i = 0; i < list.size(); i++) {
			// Rows with an empty DOC_CODE add no key. For example, three rows where the second has
			// "" give two keys, so keys are not index-aligned with list.
			if (list.get(i).getDbRowData().getString("DOC_CODE").length() > 0) {
				String docCode = list.get(i).getDbRowData().getString("DOC_CODE");
				// COM_EDIN is cast to DocValueInteger. The column value must be of that type, or a
				// ClassCastException is thrown.
				int comEdin = ((DocValueInteger) list.get(i).getDbRowData()
						.getDocValue("COM_EDIN")).getValue();
				keys.add(new KeyDocument(docCode, comEdin));
			}
		}
		setDocumentInformation(list, keys);
	}
}
