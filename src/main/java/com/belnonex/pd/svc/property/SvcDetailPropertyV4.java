/*
 * Reads and updates one system property row in T_SYS, identified by SYS_SKEY, through the
 * SvcAbstractDetailV4 framework. createImpl(KeyProperty) selects the row and wraps it in a Bean,
 * or logs and throws DocNoDataExceptionV4 "SYS550-E" when no row exists. updateImpl writes back
 * only SYS_SVAL for the row's own SYS_SKEY and expects exactly one updated row. Creating from
 * parameters, inserting and insert validation throw UnsupportedOperationException. The pre-create,
 * post-create and update authority checks accept everything.
 */
package com.belnonex.pd.svc.property;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.model.key.KeyProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システムプロパティー詳細情報参照・変更
 */
public class SvcDetailPropertyV4 extends
		SvcAbstractDetailV4<SvcDetailPropertyV4.Bean, Void, KeyProperty>
{
	/**
	 * The logger is taken from SvcAbstractDetailV4.class, so this class's entries appear under the
	 * base class's logger name.
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SvcAbstractDetailV4.class);

	/**
	 * コンストラクタ
	 */
	public SvcDetailPropertyV4(final DocContext argContext) throws Exception
	{
		super(argContext);

		// The guard skips the trace call entirely when trace logging is off.
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Construct.");
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractDetailV4#checkAuthorityForCreate
	 * (java.lang.Object)
	 */
	@Override
	protected final void checkAuthorityForCreate(Void params) throws Exception
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractDetailV4#createImpl(java.lang.Object)
	 */
	@Override
	protected final Bean createImpl(Void params) throws Exception
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.pd.svc.basic.SvcAbstractDetailV4#checkAuthorityForPreCreate
	 * (com.belnonex.pd.v4.model.key.IKey)
	 */
	@Override
	protected final void checkAuthorityForPreCreate(KeyProperty key) throws Exception
	{
		// No authority check is made before a property is read.
		return;
	}


	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.pd.svc.basic.SvcAbstractDetailV4#createImpl(com.belnonex
	 * .pd.v4.model.key.IKey)
	 */
	@Override
	protected final Bean createImpl(KeyProperty key) throws Exception
	{
		// The cast below assumes SYS_SVAL's column info is a DocFormInfoString; any other type
		// causes a ClassCastException.
		DocDbTable table = new DocDbTable(context, "T_SYS");

		// 半角カナ許可
		((DocFormInfoString) (table.getColumnInfo("SYS_SVAL")))
				.setHalfKanaPerm(true);

		// The only condition is SYS_SKEY equal to the key's value.
		DocWhere where = new DocWhere(context);
		DocValueInterface val = context.createValue("SYS_SKEY", key.getSysSkey());
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, val));

		super.select(table, table.getTableName(), where, null,
				null);

		if (table.getRowCount() > 0)
		{
			// The table is moved to its first row before getRowInfomation reads the current row,
			// so if several rows matched, the first one is used.
			table.rowFirst();
			return new Bean(table.getRowInfomation());
		}
		else
		{
			// The missing key is logged before the exception so that the log shows which SYS_SKEY
			// was asked for.
			LOGGER.error(new StringBuilder(
					"can't found system property SYS_SKEY = ").append(
					key.getSysSkey()).toString());

			// システムプロパティーが存在しない場合はエラー
			throw new DocNoDataExceptionV4("SYS550-E");
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractDetailV4#checkAuthorityForPstCreate
	 * (com.belnonex.pd.svc.basic.SvcAbstractDetailV4.Bean)
	 */
	@Override
	protected final void checkAuthorityForPstCreate(Bean bean) throws Exception
	{
		// The loaded row is returned with no further authority check.
		return;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractDetailV4#checkAuthorityForInsert(com
	 * .fujitsu.pd.svc.basic.SvcAbstractDetailV4.Bean)
	 */
	@Override
	protected final void checkAuthorityForInsert(Bean bean) throws Exception
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractDetailV4#insertImpl(com.belnonex.pd.
	 * svc.basic.SvcAbstractDetailV4.Bean, com.belnonex.pd.doc.DocValueString)
	 */
	@Override
	protected final boolean insertImpl(Bean bean, DocValueString logMemo)
			throws Exception
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractDetailV4#checkAuthorityForUpdate(
	 * com.belnonex.pd.svc.basic.SvcAbstractDetailV4.Bean)
	 */
	@Override
	protected final void checkAuthorityForUpdate(Bean bean) throws Exception
	{
		// Any caller passes this check before updateImpl runs.
		return;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractDetailV4#updateImpl(com.belnonex.pd
	 * .svc.basic.SvcAbstractDetailV4.Bean, com.belnonex.pd.doc.DocValueString)
	 */
	@Override
	protected final boolean updateImpl(Bean bean, DocValueString logMemo)
			throws Exception
	{
		// The WHERE value is taken from the bean's own SYS_SKEY, so the row updated is the one
		// whose key the bean carries.
		DocDbRowData data = bean.getData();

		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(
				context, DocWhereCompare.EQ, data.getDocValue("SYS_SKEY")));

		// Only SYS_SVAL is written; SYS_SKEY is used only to find the row.
		String[] updateCols = new String[]
		{ "SYS_SVAL" };

		// The number of rows changed is returned and then checked against the expected count.
		int updateCnt = this.updateRemoveKey(data, "T_SYS", where, updateCols);

		// Compares the expected count 1 with updateCnt, for example 0 when the row for that key no
		// longer exists.
		this.checkUpdateCount(1, updateCnt, "T_SYS");
		// Success is reported only if the context has collected no messages during the update.
		return context.isEmptyMessageList();
	}

	/**
	 * SvcDetailPropertyV4用Beanの実装
	 */
	public static class Bean implements SvcIBeanV4
	{

		/** SerialVersionUID */
		private static final long serialVersionUID = 1L;

		/**
		 * Holds the row read by createImpl. It stays null after the no-argument constructor until
		 * setData is called.
		 */
		private DocDbRowData data;

		/**
		 * コンストラクタ
		 */
		public Bean()
		{
			super();
		}

		/**
		 * コンストラクタ
		 */
		public Bean(DocDbRowData argData)
		{
			super();
			data = argData;
		}

		public final DocDbRowData getData()
		{
			return data;
		}

		public final void setData(DocDbRowData argData)
		{
			data = argData;
		}


		/*
		 * (非 Javadoc)
		 * @see com.belnonex.pd.svc.basic.SvcIBeanV4#validateForInsert(com.belnonex.pd.svc.basic.SvcAbstractComV4)
		 */
		@Override
		public final void validateForInsert(SvcAbstractComV4 svc)
				throws Exception
		{
			// Insert validation always throws, in line with insertImpl.
			throw new UnsupportedOperationException();
		}

		/*
		 * (非 Javadoc)
		 * @see com.belnonex.pd.svc.basic.SvcIBeanV4#validateForUpdate(com.belnonex.pd.svc.basic.SvcAbstractComV4)
		 */
		@Override
		public final void validateForUpdate(SvcAbstractComV4 svc)
				throws Exception
		{
		}
	}
}
