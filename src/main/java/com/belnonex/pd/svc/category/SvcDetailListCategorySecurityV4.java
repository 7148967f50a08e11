/*
 * Backs inserting category security entries from a detail list: createImpl wraps an empty V_CASLST
 * row in a Bean, checkAuthorityForInsert rejects the batch unless every row's category has
 * authority "10", checkRelatedForInsert drops rows that fail reference or duplicate checks and
 * records messages, and insertImpl registers what is left and writes one audit entry. Sub-services
 * are looked up through getSvc and created and registered on first use, so later calls on this
 * service reuse the same instance. The key-based create path is not supported and throws
 * UnsupportedOperationException.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.model.key.IKey;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [カテゴリセキュリティ>詳細] / 登録: カテゴリセキュリティ>詳細(一覧)を使用する Service です。
 */
@SuppressWarnings("serial")
public class SvcDetailListCategorySecurityV4
extends SvcAbstractDetailListV4<SvcDetailListCategorySecurityV4.Bean, IKey>
{

// ***************************************************************************
// *****   Logger
// ***************************************************************************
////////////////////////////////////////////////////////////////////////////// Logger

	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailListCategorySecurityV4.class);

////////////////////////////////////////////////////////////////////////////// Logger
// End Logger


// ***************************************************************************
// *****   Constructor
// ***************************************************************************
////////////////////////////////////////////////////////////////////////////// Constructor

	/**
	 * コンストラクタ
	 *
	 * @param argContext
	 *            DocContext インスタンス
	 *
	 * @throws Exception
	 *             例外
	 */
	public SvcDetailListCategorySecurityV4(DocContext argContext)
		throws Exception
	{
		super(argContext);

		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Construct.");
		}
	}

////////////////////////////////////////////////////////////////////////////// Constructor
// End Constructor


// ***************************************************************************
// *****   サブ Service 取得
// ***************************************************************************
////////////////////////////////////////////////////////////////////////////// サブ Service 取得

	/**
	 * @return カテゴリセキュリティ Service (ファクトリで生成)
	 */
	private SvcCategorySecurity getSvcCategorySecurity()
		throws Exception
	{
		// Looks up an instance already registered under the class name; only when none exists is
		// one built by the factory and registered.
		SvcCategorySecurity svc =
			(SvcCategorySecurity) this.getSvc(SvcCategorySecurity.class.getName());

		if (svc == null)
		{
			svc = SvcCategorySecurityFactory.create(this.context);
			this.registSvc(SvcCategorySecurity.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * @return カテゴリセキュリティ Service V4固有 (V4固有生成)
	 */
	private SvcSecurityCategoryV4 getSvcSecurityCategoryV4()
		throws Exception
	{
		SvcSecurityCategoryV4 svc =
			(SvcSecurityCategoryV4) this.getSvc(SvcSecurityCategoryV4.class.getName());

		if (svc == null)
		{
			// Built directly with the same context rather than through a factory.
			svc = new SvcSecurityCategoryV4(context);
			this.registSvc(SvcSecurityCategoryV4.class.getName(), svc);
		}
		return svc;
	}

////////////////////////////////////////////////////////////////////////////// サブ Service 取得
// End サブ Service 取得


// ***************************************************************************
// *****   Create
// ***************************************************************************
////////////////////////////////////////////////////////////////////////////// Create

	/**
	 * 追加権限確認 (処理なし)
	 */
	@Override
	protected final void checkAuthorityForCreate()
		throws Exception
	{
	}

	/**
	 * 追加対象行生成
	 */
	@Override
	protected final Bean createImpl() throws Exception
	{
		// The later checks read CAT_CODE, COM_UGCD and COM_UGNM from this row.
		DocDbRowData newGrfRow = this.createEmptyRow("V_CASLST");
		return new Bean(newGrfRow);
	}

	/**
	 * キー指定の追加前権限確認 (不使用)
	 */
	@Override
	protected final void checkAuthorityForPreCreate(IKey key)
		throws Exception
	{
		// The key-based pre-create, create and post-create hooks all throw, so a caller must use
		// the no-key createImpl.
		throw new UnsupportedOperationException();
	}

	/**
	 * キー指定の追加対象行生成 (不使用)
	 */
	@Override
	protected final List<Bean> createImpl(IKey key) throws Exception
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * 追加対象行生成後の権限確認 (不使用)
	 */
	@Override
	protected final void checkAuthorityForPstCreate(List<Bean> beanList)
		throws Exception
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * 挿入権限確認
	 */
	@Override
	protected final void checkAuthorityForInsert(List<Bean> beanList)
		throws Exception
	{
		// The first row without authority "10" on its category aborts the whole batch with an
		// exception; later rows are not checked and no message is queued.
		for (int i = 0; i < beanList.size(); i++)
		{
			SvcDetailListCategorySecurityV4.Bean bean = beanList.get(i);
			DocDbRowData rowData = bean.getSelectedRowData();
			String catCode = rowData.getString("CAT_CODE");

			if (!this.getSvcSecurityCategoryV4().haveAuthority(catCode,
				"10"))
			{
				throw new DocAuthorityExceptionV4("APP355-E");
			}
		}
	}

	/**
	 * 挿入時に RDB に複数の更新を掛ける場合に不整合を検知して DocMessage にエラーを通知する
	 */
	@Override
	protected final void checkRelatedForInsert(List<Bean> beanList)
		throws Exception
	{
		// Rejected rows are removed from the caller's list in place, so insertImpl only sees the
		// rows that passed.
		SvcCategorySecurity svc = this.getSvcCategorySecurity();

		for (int i = 0; i < beanList.size(); i++)
		{
			DocDbRowData rowData = beanList.get(i).getSelectedRowData();
			String catCode = rowData.getString("CAT_CODE");
			String comUgcd = rowData.getString("COM_UGCD");
			String comUgnm = rowData.getString("COM_UGNM");

			// The code prefix picks the table: "US" is checked in T_USR as a user code, "GR" in
			// T_GRP as a group code; any other prefix skips the existence check but still gets the
			// duplicate check.
			if (comUgcd.startsWith("US"))
			{
				//コンボ選択値がユーザ
				if(!svc.ExistUserGroupCheck("T_USR", comUgcd, null))
				{
					//ユーザテーブルに存在しない場合、エラーを通知する。
					context.addMessage(new DocMessage(
						"VAL900-E", new Object[] { comUgnm }));
					// Decrementing after removal keeps the loop aligned: with three rows, removing
					// index 1 moves the old index 2 to 1, and i-- followed by i++ visits it. The
					// continue keeps each row to one message.
					beanList.remove(i--);

					//DocMessage にエラーを通知した場合は後続は処理しない
					continue;
				}
			}
			else if (comUgcd.startsWith("GR"))
			{
				//コンボ選択値がユーザグループ
				if(!svc.ExistUserGroupCheck("T_GRP", null, comUgcd))
				{
					//ユーザグループテーブルに存在しない場合、エラーを通知する。
					context.addMessage(new DocMessage(
						"VAL910-E", new Object[] { comUgnm }));
					beanList.remove(i--);

					//DocMessage にエラーを通知した場合は後続は処理しない
					continue;
				}
			}

			//既に登録済みの場合、エラーを通知する。
			if (svc.ExistCheck("T_CAS", catCode, comUgcd))
			{
				// A duplicate means T_CAS already has this category and user or group pair; the
				// row's display name goes into the message.
				context.addMessage(new DocMessage(
					"VAL580-E", new Object[] { comUgnm }));
				beanList.remove(i--);
			}
		}
	}

	/**
	 * 詳細を挿入
	 *
	 * @param beanList   List&lt;Bean&gt; 型の bean, 挿入可能な行のみだけが渡される
	 * @param logMemo    DocValueString 型の logMemo オブジェクト
	 *
	 * @return エラーメッセージがない場合は true、ある場合は false
	 */
	@Override
	protected final boolean insertImpl(List<Bean> beanList, DocValueString logMemo)
		throws Exception
	{
		SvcSecurityCategoryV4 svc = this.getSvcSecurityCategoryV4();

		// On an empty list nothing is registered, audited or announced, and the result depends
		// only on messages already in the context, such as rejections from checkRelatedForInsert.
		if ( beanList.size() > 0 )
		{
			for (int i = 0; i < beanList.size(); i++)
			{
				DocDbRowData rowData = beanList.get(i).getSelectedRowData();
				String catCode = rowData.getString("CAT_CODE");
				// Every inserted row is registered with the fixed value "40" and false, whatever
				// the row holds.
				String comUgcd = rowData.getString("COM_UGCD");

				//選択中のカテゴリ権利から下位テーブルへ登録
				svc.registCasTableToLower(catCode, comUgcd, "40", false, logMemo.getString());
			}

			//監査情報は先頭行のカテゴリコードで 1 件だけ登録する
			DocDbRowData rowData = beanList.get(0).getSelectedRowData();
			// Rows from other categories in the same batch get no audit entry of their own.
			String catCode = rowData.getString("CAT_CODE");

			//カテゴリの監査証跡に管理情報を登録する
			svc.insertCasAuditTrailaAdminInfo(catCode, "INS", logMemo.getString());

			//登録完了メッセージ
			context.addMessage(new DocMessage("APP010-I"));
		}

		//エラーメッセージがない場合は正常完了
		return context.isEmptyErrorMessage();
	}

////////////////////////////////////////////////////////////////////////////// Create
// End Create


// ***************************************************************************
// *****   Bean
// ***************************************************************************
////////////////////////////////////////////////////////////////////////////// Bean

	/**
	 * Bean<br>
	 * DocDbRowData を 1 業務行として内部に保持する
	 */
	public static class Bean implements SvcIBeanV4
	{
		/**
		 * Stored as given, without a copy, so changes through the getter are visible to every
		 * holder of the Bean.
		 */
		private static final long serialVersionUID = 1L;

		/** 対象行の DocDbRowData インスタンス */
		private DocDbRowData selectedRowData;


		/**
		 * no-arg コンストラクタ
		 */
		public Bean()
		{
		}

		/**
		 * コンストラクタ
		 */
		public Bean(DocDbRowData argSelectedRowData)
		{
			// The no-arg constructor leaves the row null until setSelectedRowData is called; the
			// insert checks call getString on this row and assume it is set.
			this.selectedRowData = argSelectedRowData;
		}


		/**
		 * @return 対象行の DocDbRowData インスタンス
		 */
		public final DocDbRowData getSelectedRowData()
		{
			return selectedRowData;
		}

		/**
		 * @param argSelectedRowData 対象行の DocDbRowData インスタンス
		 */
		public final void setSelectedRowData(DocDbRowData argSelectedRowData)
		{
			selectedRowData = argSelectedRowData;
		}


		/**
		 * 追加対象 bean の確認 (処理なし)
		 */
		public final void validateForInsert(SvcAbstractComV4 svc)
			throws Exception
		{
		}

		/**
		 * 変更対象 bean の確認 (処理なし)
		 */
		public final void validateForUpdate(SvcAbstractComV4 svc)
			throws Exception
		{
		}
	}

////////////////////////////////////////////////////////////////////////////// Bean
// End Bean

}
