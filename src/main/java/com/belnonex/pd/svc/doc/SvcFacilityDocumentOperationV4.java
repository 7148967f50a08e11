/*
 * Public document operations: full deletion, cancelling a document's creation, revision or
 * abolition, undoing a new edition, deleting one history edition, restoring from the recycle bin
 * or the abolition category, listing edition history, and finding a category's original category.
 * Each public operation first loads the target row from T_DOC, T_ODOC or T_BID. It then runs a
 * private check that throws DocDocumentException or DocAuthorityExceptionV4 on the first failed
 * rule. Only after that does it hand the change to SvcOperationDocumentV4, SvcFlow or a direct
 * T_DOC update. Each boolean operation returns whether the shared context's message list is still
 * empty. Helper services are fetched lazily through the inherited getSvc/registSvc registry, keyed
 * by class name, so repeated calls reuse one instance.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDocumentException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.dco.SvcDetailDocumentCommentV4;
import com.belnonex.pd.svc.flow.SvcFacilityFlowV4;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relies on SvcAbstractFacilityV4 for the context field, the select/update/checkUpdateCount
 * helpers and the service registry used by every getter below.
 */
public class SvcFacilityDocumentOperationV4 extends SvcAbstractFacilityV4
{
	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger( SvcFacilityDocumentV4.class);

	public SvcFacilityDocumentOperationV4( final DocContext argContext) throws Exception
	{
		// The context handed to super is the same object the helper services below are built with,
		// so they all add to one message list.
		super(argContext);

		// The trace message is built only when trace logging is on.
		if( LOGGER.isTraceEnabled() == true)
		{
			LOGGER.trace("Construct.");  
		}
	}
	private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception
	{
		// The registry is looked up by fully qualified class name. The first call creates and
		// registers the service, and later calls from any method get that same instance back.
		SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4)getSvc(SvcFacilityDocumentV4.class.getName());
		if( null == svc)
		{
			svc = new SvcFacilityDocumentV4(context);
			registSvc(SvcFacilityDocumentV4.class.getName(), svc);
		}
		return svc;
	}
	private SvcOperationDocumentV4 getSvcOperationDocumentV4() throws Exception
	{
		SvcOperationDocumentV4 svc = (SvcOperationDocumentV4)getSvc(SvcOperationDocumentV4.class.getName());
		if( null == svc)
		{
			svc = new SvcOperationDocumentV4(context);
			registSvc(SvcOperationDocumentV4.class.getName(), svc);
		}
		return svc;
	}
	/**
	 * Protected final, so subclasses can reach the shared security service but cannot replace how
	 * it is obtained.
	 */
	protected final SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception
	{
		SvcSecurityDocumentV4 svc = (SvcSecurityDocumentV4)getSvc(SvcSecurityDocumentV4.class.getName());
		if( null == svc)
		{
			svc = new SvcSecurityDocumentV4(context);
			registSvc(SvcSecurityDocumentV4.class.getName(), svc);
		}
		return svc;
	}
	private SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception
	{
		SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4)getSvc(SvcFacilityCategoryV4.class.getName());
		if( null == svc)
		{
			svc = new SvcFacilityCategoryV4(context);
			registSvc(SvcFacilityCategoryV4.class.getName(), svc);
		}
		return svc;
	}
	/**
	 * Same lazy lookup as the other getters. It is protected final like the security getter, so
	 * subclasses share the instance.
	 */
	protected final SvcFacilityFlowV4 getSvcFacilityFlowV4() throws Exception
	{
		SvcFacilityFlowV4 svc = (SvcFacilityFlowV4)getSvc(SvcFacilityFlowV4.class.getName());
		if( null == svc)
		{
			svc = new SvcFacilityFlowV4(context);
			registSvc(SvcFacilityFlowV4.class.getName(), svc);
		}
		return svc;
	}
	private SvcFlow getSvcFlow() throws Exception
	{
		SvcFlow svc = (SvcFlow)getSvc(SvcFlow.class.getName());
		if( null == svc)
		{
			// Unlike the other getters, the instance comes from SvcFlowFactory.create rather than
			// a constructor. It is registered under SvcFlow's name, so every caller gets whatever
			// implementation the factory chose the first time.
			svc = SvcFlowFactory.create(context);
			registSvc(SvcFlow.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 指定されたDOC文書を完全に削除します。
	 * 
	 * @param catCode 指定された文書のカテゴリ
	 * @param docCode 指定する文書コード
	 * @param comEdin 指定する版
	 * @return 成功(true) or 失敗(false)
	 * @throws Exception
	 */
	public final boolean allDelete( final String catCode, final String docCode, final int comEdin) throws Exception
	{
		// These are the columns the check reads. The same list is used by createCancel,
		// revisionCancel and abolitionCancel, so all four checks see the same row shape.
		final String[] cols = {"DOC_CODE", "COM_EDIN", "COM_NAMM", "NEW_FLAG", "ABO_FLAG"};
		// isOld is false, so this reads the current-edition table T_DOC for exactly this document
		// code and edition.
		final DocDbTable docTable = getDocDataLimited(cols, docCode, comEdin, false);

		if( 0 == docTable.getRowCount())
		{
			// The message argument joins code and edition with a comma, e.g. docCode "D001" and
			// comEdin 3 give "D001,3".
			throw new DocDocumentException(new DocMessage("DOC250-E", new Object[]{docCode+","+comEdin}));
		}
		// The cursor must be on the single row before getRowInfomation and getString read from it.
		docTable.rowFirst();
		
		//文書チェック("文書の権限","文書が改定を持つか","文書の廃止フラグ")
		this.checkAllDelete(catCode, docTable.getRowInfomation());

		// The category passed is used as the source, with null as the destination. "00" and false
		// are passed through to SvcOperationDocumentV4 as they stand.
		final SvcOperationDocumentV4.Bean svcBean = new SvcOperationDocumentV4.Bean(docTable.getString("DOC_CODE"), docTable.getString("COM_NAMM"), "00", catCode, null, false);
		getSvcOperationDocumentV4().delete(svcBean, null);

		// Failures inside the checks surface as exceptions, not as false. False means only that
		// some call below added a message to the context.
		return context.isEmptyMessageList();
	}

	/**
	 * 文書の削除するための条件 が以下の場合エラー
	 * 　→改訂文書である。
	 * 　→廃止文書である。
	 * 
	 * 以下条件が OK であること。
	 * 　→文書に対する利用者のアクセス権あり。
	 * 
	 * @param catCode
	 * @param docData
	 * @throws Exception
	 */
	private void checkAllDelete( final String catCode, final DocDbRowData docData) throws Exception
	{
		//文書チェック("文書の権限")
		this.checkAuthAllDelete(catCode, docData);

		//改訂文書チェック（改訂文書は削除できない）
		final SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
		// The revision test runs before the abolition test, so a document that is both revised and
		// abolished reports DOC620-E. Abolition is matched only on the exact flag value "1", and
		// every other ABO_FLAG value passes.
		if( svcFDoc.isRevisionDocument( docData.getString("DOC_CODE")))
		{
			throw new DocDocumentException(new DocMessage("DOC620-E", new Object[]{docData.getString("COM_NAMM")}));
		}
		//文書が廃止される
		else if( "1".equals(docData.getString("ABO_FLAG")))
		{
			throw new DocDocumentException(new DocMessage("DOC630-E", new Object[]{docData.getString("COM_NAMM")}));
		}
	}

	/**
	 * 指定文書が削除が可能かチェックをします。
	 * 
	 * @param catCode 指定カテゴリコード
	 * @param docData 指定文書のDOC行情報
	 * @throws Exception
	 */
	private void checkAuthAllDelete( final String catCode, final DocDbRowData docData) throws Exception
	{
		// Authority exceptions are rethrown unchanged. Any other exception from the security
		// lookup becomes a generic OPE120-E authority exception, and the original cause is not
		// attached. The other check methods use this same pattern.
		try
		{
			//文書に対する削除権限チェック
			if( !getSvcSecurityDocumentV4().haveDeleteAuth(catCode, docData.getString("DOC_CODE")))
			{
				throw new DocAuthorityExceptionV4("DOC710-E", new Object[]{docData.getString("COM_NAMM")});
			}
		} catch (final DocAuthorityExceptionV4 ae)
		{
			throw ae;
		}catch (final Exception e)
		{
			throw new DocAuthorityExceptionV4("OPE120-E");
		}
	}

	/**
	 * 指定されたＤＯＣ文書の「改訂版作成の取消」を行います。
	 * 
	 * @param bean
	 * @return 成功(true) or 失敗(false)
	 * @throws Exception
	 */
	public final boolean restoreEdition( final SvcDetailDocumentDocV4.Bean bean) throws Exception
	{
		// The compare values are taken straight from the bean's row, so the WHERE clause uses the
		// DOC_CODE and COM_EDIN columns those values carry.
		DocWhere docWhere = new DocWhere(context);
		docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("DOC_CODE")));
		docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("COM_EDIN")));

		DocDbTable datTable = new DocDbTable(context, new String[]{"DOC_CODE", "COM_EDIN"});
		// The target must still have a row in T_BID, the same lookup
		// restoreDeletedDocumentFromRecycleBin and restoreAbolitionDocumentFromAbolition make.
		select(datTable, "T_BID", docWhere, null, null, true);
		datTable.rowFirst();

		// After rowFirst, isEndOfRow being true means the select returned no rows.
		if(datTable.isEndOfRow())
		{
			throw new DocAuthorityExceptionV4("DOC311-E", new Object[]{bean.getDocRowData().getString("DOC_CODE")});
		}
		
		// チェック処理
		this.checkRestoreEdition(bean);

		//フローコードの取得（最新版のＦＬＷコード）
		String flwCode_MaxEdin = getSvcOperationDocumentV4().getFlwCodeMaxEdin(bean.getDocRowData().getString("DOC_CODE"), false);
		//FWコードからBIDを検索（文書コード昇順）
		DocDbTable bidTable = this.getAllBidSorted(flwCode_MaxEdin, false);
		// The BID rows of that flow come back ordered by DOC_CODE with the true flag. Only the
		// first row is used, and its DOC_CODE and FLW_CODE drive every step below.
		bidTable.rowFirst();
		String new_docCode = bidTable.getString("DOC_CODE");
		String new_flwCode = bidTable.getString("FLW_CODE");

		// 最新版フローレコード削除
		getSvcOperationDocumentV4().deleteFlow( new_flwCode);
		//フローコードの取得（旧版で最大の版のＦＬＷコード）
		String flwCode_MaxEdin_old = getSvcOperationDocumentV4().getFlwCodeMaxEdin(new_docCode, true);
		//旧版のフロー情報を最新版に移す
		getSvcOperationDocumentV4().moveOldFlowToLatest(flwCode_MaxEdin_old);

		// The comment reset targets the document code from the first BID row, not the bean's own
		// code. It needs exactly one T_DOC row to change.
		this.resetNewDocCommentData( new_docCode);//最新版作り直し前の文書でコメント情報クリアにする

        return context.isEmptyMessageList();
	}

	/**
	 * 「改訂版作成の取消」を行うための条件 が以下の場合エラー
	 * 　→既に「改版文書」になっている。
	 * 　→既に「廃止文書」になっている。
	 * 　→既に「削除文書」になっている。
	 * 　→復元対象版情報がない
	 * 
	 * 以下条件が OK であること。
	 * 　→文書に対する利用者のアクセス権あり。
	 * 
	 * @param bean
	 * @throws Exception
	 */
	private void checkRestoreEdition( final SvcDetailDocumentDocV4.Bean bean) throws Exception
	{
		//文書チェック("文書の権限")
		this.checkAuthForRestoreEdition(bean);

		//文書チェック　→既に「改版文書」になっている。　→既に「廃止文書」になっている。 →既に「削除文書」になっている。 →復元対象版情報がない
		final SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
		// Both values are read once here and reused by the four state tests below.
		final String docCode = bean.getDocRowData().getString("DOC_CODE");
		final String COM_NAMM = bean.getDocRowData().getString("COM_NAMM");

		// Tests run in a fixed order: revised, abolished, deleted, then whether an older edition
		// exists. The first match decides the message, so a document that is both abolished and
		// deleted reports DOC280-E.
		if(svcFDoc.isRevisionDocument( docCode))
		{
			throw new DocDocumentException(new DocMessage("DOC270-E", new Object[]{COM_NAMM}));
		}
		else if( svcFDoc.isAbolitionDocument( docCode))
		{
			throw new DocDocumentException(new DocMessage("DOC280-E", new Object[]{COM_NAMM}));
		}
		else if( svcFDoc.isDeleteDocument( docCode))
		{
			throw new DocDocumentException(new DocMessage("DOC290-E", new Object[]{COM_NAMM}));
		}
		else if( !svcFDoc.isExistOld(docCode))
		{
			throw new DocDocumentException(new DocMessage("DOC300-E", new Object[]{COM_NAMM}));
		}
	}

	/**
	 * 指定された文書に対してのチェック処理
	 * 
	 * @param bean 復元対象のＤＯＣ文書の情報
	 * @throws Exception
	 */
	private void checkAuthForRestoreEdition( final SvcDetailDocumentDocV4.Bean bean) throws Exception
	{
		try
		{
			//文書に対する削除権限チェック
			final String docCode = bean.getDocRowData().getString("DOC_CODE");
			final String COM_NAMM = bean.getDocRowData().getString("COM_NAMM");

			// The rule checked is delete permission on the document in the bean's category. A
			// refusal reports DOC260-E, and any lookup failure becomes OPE120-E.
			if( !getSvcSecurityDocumentV4().haveDeleteAuth(bean.getCatCode(), docCode))
			{
				throw new DocAuthorityExceptionV4("DOC260-E", new Object[]{COM_NAMM});
			}
		} catch ( final DocAuthorityExceptionV4 ae)
		{
			throw ae;
		} catch ( final Exception e)
		{
			throw new DocAuthorityExceptionV4("OPE120-E");
		}

	}


	/**
	 * 指定されたＤＯＣ文書の作成を取り消します。（作成を取り消した場合、完全に削除されます）
	 * 
	 * @param catCode
	 * @param docCode
	 * @param comEdin
	 * @param comCucd
	 * @return 成功(true) or 失敗(false)
	 * @throws Exception
	 */
	public final boolean createCancel( final String catCode, final String docCode, final int comEdin, final String comCucd) throws Exception
	{
		final String[] cols = {"DOC_CODE", "COM_EDIN", "COM_NAMM", "NEW_FLAG", "ABO_FLAG"};
		// The row comes from T_DOC, so only the current-edition record for this code and edition
		// counts as present.
		final DocDbTable docTable = getDocDataLimited(cols, docCode, comEdin, false);
		if( 0 == docTable.getRowCount())
		{
			throw new DocDocumentException(new DocMessage("DOC250-E", new Object[]{docCode+","+comEdin}));
		}
		docTable.rowFirst();

		this.checkCreateCancel(catCode, docTable.getRowInfomation(), comCucd);

		// The edition is passed as text, e.g. comEdin 1 is sent as "1".
		getSvcOperationDocumentV4().deleteDocumentSpecifiedEdin(docCode, String.valueOf(comEdin));

		return context.isEmptyMessageList();
	}

	/**
	 * 作成取消可能かチェック
	 * その他のユーザが作成取消にチェックあり。
	 * OK 利用者=決裁:申請者 版=1　最新=0
	 * 
	 * @param catCode
	 * @param docData
	 * @param comCucd
	 * @throws Exception
	 */
	private void checkCreateCancel( final String catCode, final DocDbRowData docData, final String comCucd) throws Exception
	{
		// The permission check is skipped only when the logged-in user's code equals comCucd. If
		// comCucd is null, equals is false and the check runs.
		if( !this.getDocContext().getAccount().getUserCode().equals(comCucd))
		{
			this.checkAuthForCreateCancel(catCode, docData);
		}

		//OK 利用者=決裁:申請者 版=1　最新=0
		if( 1 != ((DocValueInteger)docData.getDocValue("COM_EDIN")).getValue() ||
				!"0".equals(docData.getString("NEW_FLAG")))
		{
			throw new DocDocumentException(new DocMessage("DOC740-E", new Object[]{docData.getString("COM_NAMM")}));
		}
	}

	/**
	 * 作成取消可能かチェック
	 *　他人の漢書を削除することができない
	 * 
	 * @param catCode
	 * @param docData
	 * @throws Exception
	 */
	private void checkAuthForCreateCancel( final String catCode, final DocDbRowData docData) throws Exception
	{
		try
		{
			//文書に対する削除権限チェック
			if( !getSvcSecurityDocumentV4().haveDeleteAuth( catCode, docData.getString("DOC_CODE")))
			{
				// Uses the same delete-permission rule as the other checks but reports DOC730-E on
				// refusal.
				throw new DocAuthorityExceptionV4("DOC730-E", new Object[]{docData.getString("COM_NAMM")});
			}
		}catch (final DocAuthorityExceptionV4 ae)
		{
			throw ae;
		}catch (final Exception e)
		{
			throw new DocAuthorityExceptionV4("OPE120-E");
		}
	}

	/**
	 * 指定されたＤＯＣ文書の改訂を取り消します。（最新版でなくても関係ない）
	 * 
	 * @param catCode
	 * @param docCode
	 * @param comEdin
	 * @param comCucd
	 * @return 成功(true) or 失敗(false)
	 * @throws Exception
	 */
	public final boolean revisionCancel( final String catCode, final String docCode, final int comEdin, final String comCucd) throws Exception
	{
		final String[] cols = {"DOC_CODE", "COM_EDIN", "COM_NAMM", "NEW_FLAG", "ABO_FLAG"};
		final DocDbTable docTable = getDocDataLimited(cols, docCode, comEdin, false);
		if( 0 == docTable.getRowCount())
		{
			throw new DocDocumentException(new DocMessage("DOC250-E", new Object[]{docCode+","+comEdin}));
		}
		docTable.rowFirst();

		this.checkRevisionCancel(catCode, docTable.getRowInfomation(), comCucd);

		// false makes the lookup read T_BID for this document code and edition. Its FLW_CODE
		// identifies the flow that deleteFlowRevisionCancel removes.
		final String flwCode = getFlwCode( docCode, comEdin, false);
		getSvcOperationDocumentV4().deleteFlowRevisionCancel(flwCode);
		return context.isEmptyMessageList();
	}

	/**
	 * （最新版でなくても関係ない）
	 * その他のユーザが改訂取消にチェックあり。
	 * OK 利用者=決裁:申請者 版=最新フラグ-0 + 廃止フラグ-0 直下の廃止無し、削除無し
	 * 
	 * @param catCode
	 * @param docData
	 * @param comCucd
	 * @throws Exception
	 */
	private void checkRevisionCancel( final String catCode, final DocDbRowData docData, final String comCucd) throws Exception
	{
		// As in checkCreateCancel, the owner passed in as comCucd bypasses the permission check
		// and anyone else must pass it.
		if( !this.getDocContext().getAccount().getUserCode().equals(comCucd))
		{
			this.checkAuthForRevisionCancel( catCode, docData);
		}

		final SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();

		//OK 利用者=決裁:申請者  最新フラグ-0 + 廃止フラグ-0 直下の廃止無し、削除無し
		if(!( "0".equals(docData.getString("NEW_FLAG")) &&
				"0".equals(docData.getString("ABO_FLAG"))))
		{
			throw new DocDocumentException(new DocMessage("DOC330-E", new Object[]{docData.getString("COM_NAMM")}));
		}
		else if( svcFDoc.isAbolitionDocument(docData.getString("DOC_CODE")))
		{
			throw new DocDocumentException(new DocMessage("DOC340-E", new Object[]{docData.getString("COM_NAMM")}));
		}
		else if( svcFDoc.isDeleteDocument(docData.getString("DOC_CODE")))
		{
			throw new DocDocumentException(new DocMessage("DOC350-E", new Object[]{docData.getString("COM_NAMM")}));
		}
	}

	/**
	 * 改訂取消可能かチェック
	 *　他人の漢書を変更することができない
	 * 
	 * @param catCode
	 * @param docData
	 */
	private void checkAuthForRevisionCancel( final String catCode, final DocDbRowData docData) throws Exception
	{
		try
		{
			//文書に対する削除権限チェック
			if( !getSvcSecurityDocumentV4().haveDeleteAuth(catCode, docData.getString("DOC_CODE")))
			{
				// Refusal reports DOC320-E, and any non-authority failure becomes OPE120-E.
				throw new DocAuthorityExceptionV4("DOC320-E", new Object[]{docData.getString("COM_NAMM")});
			}
		} catch ( final DocAuthorityExceptionV4 ae)
		{
			throw ae;
		} catch ( final Exception e)
		{
			throw new DocAuthorityExceptionV4("OPE120-E");
		}
	}

	/**
	 * 指定されたＤＯＣ文書の廃止を取り消します。
	 * 処理には解除を行います。
	 * @param catCode
	 * @param docCode
	 * @param comEdin
	 * @param comCucd
	 * @return 成功(true) or 失敗(false)
	 * @throws Exception
	 */
	public final boolean abolitionCancel( final String catCode, final String docCode, final int comEdin, final String comCucd)
			throws Exception
	{
		final String[] cols = {"DOC_CODE", "COM_EDIN", "COM_NAMM", "NEW_FLAG", "ABO_FLAG"};
		final DocDbTable docTable = getDocDataLimited(cols, docCode, comEdin, false);
		if( 0 == docTable.getRowCount())
		{
			throw new DocDocumentException(new DocMessage("DOC250-E", new Object[]{docCode+","+comEdin}));
		}
		docTable.rowFirst();

		this.checkAbolitionCancel( catCode, docTable.getRowInfomation(), comCucd);

		final String flwCode = getFlwCode( docCode, comEdin, false);
		// The abolition flow is removed first. releaseAbolition then looks up the latest flow
		// code, so that lookup sees the state after this deletion.
		getSvcOperationDocumentV4().deleteFlowAbolitionCancel( flwCode);

		// The result of releaseAbolition is ignored. Any message it adds still turns the return
		// value below to false.
		this.releaseAbolition( docCode);
		return context.isEmptyMessageList();
	}

	/**
	 * 廃止取消可能かチェック
	 * 
	 * その他のユーザが廃止取消にチェックあり。
	 * OK 利用者=決裁:申請者 廃止フラグ-1
	 * 
	 * @param catCode
	 * @param docData
	 * @throws Exception
	 */
	private void checkAbolitionCancel( final String catCode, final DocDbRowData docData, final String comCucd) throws Exception
	{
		if( !this.getDocContext().getAccount().getUserCode().equals(comCucd))
		{
			this.checkAuthForAbolitionCancel( catCode, docData);
		}

		final SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();

		//OK 利用者=決裁:申請者 廃止フラグ-1
		if(!( "1".equals(docData.getString("ABO_FLAG"))))
		{
			throw new DocDocumentException(new DocMessage("DOC380-E", new Object[]{docData.getString("COM_NAMM")}));
		}
		else if( svcFDoc.isRevisionDocument(docData.getString("DOC_CODE")))
		{
			throw new DocDocumentException(new DocMessage("DOC390-E", new Object[]{docData.getString("COM_NAMM")}));
		}
		else if( svcFDoc.isAbolitionFinishedDocument(docData.getString("DOC_CODE")))
		{
			throw new DocDocumentException(new DocMessage("DOC400-E", new Object[]{docData.getString("COM_NAMM")}));
		}
		else if( svcFDoc.isDeleteDocument(docData.getString("DOC_CODE")))
		{
			throw new DocDocumentException(new DocMessage("DOC410-E", new Object[]{docData.getString("COM_NAMM")}));
		}
	}


	/**
	 * 廃止取消可能かチェック
	 * 　他人の漢書を変更することができない
	 * 
	 * @param catCode
	 * @param docData
	 * @throws Exception
	 */
	private void checkAuthForAbolitionCancel( final String catCode, final DocDbRowData docData) throws Exception
	{
		try
		{
			//文書に対する削除権限チェック
			if( !getSvcSecurityDocumentV4().haveDeleteAuth(catCode, docData.getString("DOC_CODE")))
			{
				// Refusal reports DOC370-E, and other failures become OPE120-E.
				throw new DocAuthorityExceptionV4("DOC370-E", new Object[]{docData.getString("COM_NAMM")});
			}
		} catch (final DocAuthorityExceptionV4 ae)
		{
			throw ae;
		} catch (final Exception e)
		{
			throw new DocAuthorityExceptionV4("OPE120-E");
		}
	}


	/**
	 * 文書の更新履歴を取得
	 * @param argDocBean
	 * @return
	 * @throws Exception
	 */
	public final List<SvcListDocumentHistoryV4.Bean> getDocHistoryList( final SvcDetailDocumentDocV4.Bean argDocBean) throws Exception
	{
		// Only COM_EDIN and COM_EDIM are read from T_ODOC. The history beans pair each row with
		// the caller's document bean.
		final DocDbTable docDbTable = new DocDbTable(context, new String[]{"COM_EDIN", "COM_EDIM"});
        final DocWhere docWhere = new DocWhere(context);

        final DocValueInterface docCodeValue = context.createValue("DOC_CODE", argDocBean.getDocRowData().getString("DOC_CODE"));
        docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, docCodeValue));
        final DocOrder docOrder = new DocOrder(context);
        // The edition order is set with the false flag, whereas getAllBidSorted passes true for
        // its DOC_CODE order. Entries therefore appear in whatever direction the select applies
        // for false.
        docOrder.add("COM_EDIN", false);
        select(docDbTable, "T_ODOC" , docWhere, null, docOrder);

        final List<SvcListDocumentHistoryV4.Bean> beanList = new ArrayList<>();
        // A document with no old editions yields an empty list rather than an error.
        for( docDbTable.rowFirst(); !docDbTable.isEndOfRow(); docDbTable.rowNext())
        {
        	final SvcListDocumentHistoryV4.Bean historyBean = new SvcListDocumentHistoryV4.Bean(docDbTable.getRowInfomation(), argDocBean);
        	beanList.add(historyBean);
        }
        return beanList;
	}

	/**
	 * 指定された文書履歴を削除します。（T_ODOCから文書情報を削除します。）
	 * @param catCode 指定カテゴリコード
	 * @param docCode 指定文書コード
	 * @param comEdin 指定版
	 * @return 成功(true) or 失敗(false)
	 * @throws Exception
	 */
	public final boolean historyDelete( final String catCode, final String docCode, final int comEdin) throws Exception
	{
		// The check throws if the edition has no T_ODOC row, if permission is refused, or if the
		// document is revised, abolished or deleted. Nothing is deleted in those cases.
		this.checkHistoryDelete( catCode, docCode, comEdin);

		//フローコードの取得
		String flwCode = getSvcFacilityDocumentV4().getFlwCode(docCode, String.valueOf(comEdin));
		//フローコード指定しその版のT_ODOC,T_OBID,T_ODOB文書情報を削除
		getSvcOperationDocumentV4().deleteFlow(flwCode);
		// Clears the comments on the document's current T_DOC row after the old edition is gone.
		// It needs exactly one row updated.
		this.resetNewDocCommentData( docCode);//最新版作り直し前の文書でコメント情報クリアにする

		return getDocContext().isEmptyMessageList();
	}

	/**
	 * 文書履歴削除可能かチェック
	 * @param docCode 指定文書コード
	 * @param comEdin 指定版
	 * @throws Exception
	 */
	private void checkHistoryDelete( final String catCode, final String docCode, final int comEdin) throws Exception
	{
		final SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();

		final DocWhere docWhere = new DocWhere(context);
		docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));
		docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_EDIN", comEdin)));
		final DocDbTable oldTable = new DocDbTable(context, new String[]{"DOC_CODE", "COM_EDIN", "COM_NAMM", "COM_EDIM"});
		// The history row is required before anything else, because its COM_NAMM and COM_EDIM feed
		// every error message below.
		select(oldTable, "T_ODOC", docWhere, null, null);

		//履歴のないときはエラー
		if( 0 == oldTable.getRowCount())
		{
			throw new DocDocumentException(new DocMessage("DOC250-E", new Object[]{docCode+","+comEdin}));
		}

		oldTable.rowFirst();
		final String COM_NAMM = oldTable.getString("COM_NAMM");
		final String COM_EDIM = oldTable.getString("COM_EDIM");

		//他人の履歴を消せないようにする
		this.checkAuthForHistoryDelete(catCode, oldTable.getRowInfomation());

		//改訂版はその版を消すことができない
		if(svcFDoc.isRevisionDocument(docCode))
		{
			throw new DocDocumentException(new DocMessage("DOC470-E", new Object[]{COM_NAMM,COM_EDIM}));
		}
		//廃止された文書は削除できない
		else if(svcFDoc.isAbolitionDocument(docCode))
		{
			throw new DocDocumentException(new DocMessage("DOC480-E", new Object[]{COM_NAMM,COM_EDIM}));
		}
		//削除された文書は削除できない
		else if(svcFDoc.isDeleteDocument(docCode))
		{
			throw new DocDocumentException(new DocMessage("DOC490-E", new Object[]{COM_NAMM,COM_EDIM}));
		}
	}

	/**
	 * 他人の文書履歴を消すことができない
	 * @throws Exception
	 */
	private void checkAuthForHistoryDelete( final String catCode, final DocDbRowData docData) throws Exception
	{
		try
		{
			//文書に対する削除権限チェック
			if( !getSvcSecurityDocumentV4().haveDeleteAuth(
					catCode,
					docData.getString("DOC_CODE"),
					((DocValueInteger)docData.getDocValue("COM_EDIN")).getValue()))
			{
				throw new DocAuthorityExceptionV4("DOC450-E", new Object[]{docData.getString("COM_NAMM"), docData.getString("COM_EDIM")});
			}
		}catch (final DocAuthorityExceptionV4 ae)
		{
			throw ae;
		}catch (final Exception e)
		{
			throw new DocAuthorityExceptionV4("OPE120-E");
		}
	}

	/**
	 * ゴミ箱カテゴリ元々のカテゴリを取得
	 * @param catCode
	 * @return 元々のカテゴリ
	 * @throws Exception
	 */
	public final String getOriginalCategoryOfRecycleBin( final String catCode) throws Exception
	{
		final SvcFacilityCategoryV4 svcCat = getSvcFacilityCategoryV4();
		// The category's own row supplies DEL_CODE. rowFirst must run before getString reads it.
		final DocDbTable catTable = svcCat.getCatInfo(catCode);
		catTable.rowFirst();
		String delCode = catTable.getString("DEL_CODE");

		// If the recorded category no longer exists the method returns null, so callers must
		// handle a missing original category.
		if( !svcCat.isExistCategory(delCode)){delCode = null;}

		return delCode;
	}

	/**
	 * 廃止カテゴリ元々のカテゴリを取得
	 * @param catCode
	 * @return 元々のカテゴリ
	 * @throws Exception
	 */
	public final String getOriginalCategoryOfAbolition( final String catCode) throws Exception
	{
		final SvcFacilityCategoryV4 svcCat = getSvcFacilityCategoryV4();
		final DocDbTable catTable = svcCat.getCatInfo(catCode);
		catTable.rowFirst();
		String aboCode = catTable.getString("ABO_CODE");

		// Same rule as the recycle-bin variant: an ABO_CODE naming a category that no longer
		// exists comes back as null.
		if( !svcCat.isExistCategory(aboCode)){aboCode = null;}

		return aboCode;
	}

	/**
	 * 指定文書をごみ箱から復元します。
	 * 
	 * @param fromCatCode 移動元カテゴリ
	 * @param toCatCode 移動先カテゴリ
	 * @param docBean 指定文書情報
	 * @return 成功(true) or 失敗(false)
	 * @throws Exception
	 */
	public final boolean restoreDeletedDocumentFromRecycleBin( final String fromCatCode, final String toCatCode, final DocumentDocDetailBean docBean)
			throws Exception
	{

		// Both values are built from the bean's string forms, so the edition reaches the WHERE
		// clause as text.
		DocValueInterface docCodeValue = context.createValue("DOC_CODE", docBean.getDocCode().getString());
		DocValueInterface docEdinValue = context.createValue("COM_EDIN", docBean.getComEdin().getString());
		DocWhere docWhere = new DocWhere(context);
		docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, docCodeValue));
		docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, docEdinValue));

		DocDbTable datTable = new DocDbTable(context, new String[]{"DOC_CODE", "COM_EDIN"});
		// ＢＩＤテーブルの情報を取得する
		select(datTable, "T_BID", docWhere, null, null, true);
		datTable.rowFirst();

		// A document missing from T_BID is rejected with DOC250-E as an authority exception. The
		// T_DOC miss below reports the same code as a document exception.
		if(datTable.isEndOfRow())
		{
			throw new DocAuthorityExceptionV4("DOC250-E", new Object[]{docCodeValue.getString()});
		}
		
		// The restore bean is built from the document's latest T_DOC row, not from the edition in
		// docBean.
		DocDbTable docTable = getSvcFacilityDocumentV4().getDocumentNew(docCodeValue.getString());
		if( 0 == docTable.getRowCount())
		{
			throw new DocDocumentException(new DocMessage("DOC250-E", new Object[]{docCodeValue.getString()}));
		}
		docTable.rowFirst();

		final SvcOperationDocumentV4.Bean svcBean = new SvcOperationDocumentV4.Bean(
				docTable.getString("DOC_CODE"),
				docTable.getString("COM_NAMM"),
				"00", fromCatCode, toCatCode, false);

		final List<SvcOperationDocumentV4.Bean> beanList = new ArrayList<>();
		beanList.add(svcBean);

		// checkForRestore takes a list, so the single bean is wrapped. restore is reached only if
		// that check returns without throwing.
		getSvcOperationDocumentV4().checkForRestore(beanList);
		getSvcOperationDocumentV4().restore( svcBean, null);

		return getDocContext().isEmptyMessageList();
	}

	/**
	 * 指定文書を廃止カテゴリから復元します。
	 * 「ダミー」の文書トランザクションを生成。
	 * 
	 * @param fromCatCode 移動元カテゴリ
	 * @param toCatCode 移動先カテゴリ
	 * @param docCode 指定文書コード
	 * @param comEdin 指定版
	 * @return 成功(true) or 失敗(false)
	 * @throws Exception
	 */
	public final boolean restoreAbolitionDocumentFromAbolition( final String fromCatCode, final String toCatCode, final String docCode, final int comEdin) throws Exception
	{
		// The comEdin argument is not used. The latest edition from getDocumentNew decides which
		// T_BID row is checked and what is restored.
		DocDbTable docTable = getSvcFacilityDocumentV4().getDocumentNew(docCode);
		if( 0 == docTable.getRowCount())
		{
			throw new DocDocumentException(new DocMessage("DOC250-E", new Object[]{docCode}));
		}
		docTable.rowFirst();
		
		//復帰させようとする文書をＢＩＤテーブルから探す。
	    DocWhere docWhere = new DocWhere(context);
        // The WHERE values come from the latest document row, so the lookup matches that row's
        // code and edition.
        docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, docTable.getDocValue("DOC_CODE")));
        docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, docTable.getDocValue("COM_EDIN")));
        DocDbTable datTable = new DocDbTable(context, new String[]{"DOC_CODE", "COM_EDIN"});
		select(datTable, "T_BID", docWhere, null, null, true);
		datTable.rowFirst();
        // ＢＩＤテーブルに登録されていなければ復帰できない。
        if(datTable.isEndOfRow()){
    		throw new DocAuthorityExceptionV4("DOC250-E", new Object[]{docTable.getString("DOC_CODE")});
        }
        
		if( 0 == docTable.getRowCount())
		{
			throw new DocDocumentException(new DocMessage("DOC250-E", new Object[]{docCode}));
		}
		docTable.rowFirst();

		//廃止以外のカテゴリから復帰させるのを禁止する
		if( "2".equals(docTable.getString("ABO_FLAG")) || "5".equals(docTable.getString("ABO_FLAG")))
		{

		}
		else
		{
			throw new DocDocumentException(new DocMessage("DOC580-E", new Object[]{docTable.getString("COM_NAMM")}));
		}

		// The final argument is true only when ABO_FLAG is "5". For example, "2" passes false and
		// "5" passes true.
		final SvcOperationDocumentV4.Bean svcBean = new SvcOperationDocumentV4.Bean(
				docTable.getString("DOC_CODE"),
				docTable.getString("COM_NAMM"),
				"00", fromCatCode, toCatCode, false, "5".equals(docTable.getString("ABO_FLAG")));

		final List<SvcOperationDocumentV4.Bean> beanList = new ArrayList<>();
		beanList.add(svcBean);

		getSvcOperationDocumentV4().checkForRestore(beanList);
		getSvcOperationDocumentV4().restore( svcBean, null);

		return getDocContext().isEmptyMessageList();
	}
	
	/**
	 * カラム指定し、指定版の文書情報（DOC/ODOCテーブル）を取得
	 * @param cols
	 * @param docCode
	 * @param comEdin
	 * @param isOld
	 * @return
	 * @throws Exception
	 */
	private DocDbTable getDocDataLimited( final String[] cols, final String docCode, final int comEdin, final boolean isOld)
			throws Exception
	{
		// The result keeps only the requested columns. Callers check the row count and then read
		// just the first row.
		DocDbTable docDbTable = new DocDbTable(context, cols);

		final DocWhere docWhere = new DocWhere(context);
		docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));
		docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_EDIN", comEdin)));

		// isOld chooses T_ODOC over T_DOC. The two trailing 1 arguments are passed to select for
		// both tables.
		if( !isOld){select(docDbTable, "T_DOC", docWhere, null, null, 1,1);}
		else{select(docDbTable, "T_ODOC", docWhere, null, null, 1,1);}

		return docDbTable;
	}


	/**
	 * Returns FLW_CODE, DOC_CODE and COM_EDIN for every BID row of one flow, ordered on DOC_CODE
	 * with the true flag. restoreEdition reads only the first row, so this order decides which
	 * document it acts on.
	 */
	private DocDbTable getAllBidSorted( final String flwCode, final boolean isOld) throws Exception
	{
		DocDbTable docDbTable = new DocDbTable(context, new String[]{"FLW_CODE","DOC_CODE","COM_EDIN"});
		//FWコードからBIDを検索（文書コード昇順）
		final DocWhere bidWhere = new DocWhere(context);
		bidWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("FLW_CODE", flwCode)));
		final DocOrder bidOrder = new DocOrder(context);
		bidOrder.add( "DOC_CODE", true);
		if( !isOld){select(docDbTable, "T_BID", bidWhere, null, bidOrder, true);}
		else{select(docDbTable, "T_OBID", bidWhere, null, bidOrder, true);}

		return docDbTable;
	}

	/**
	 * 指定文書コード・版のフローコードを検索します。
	 * 
	 * @param docCode 指定文書コード
	 * @param comEdin 指定版
	 * @param isOld ＯＢＩＤ/ＢＩＤ
	 * @return フローコード
	 * @throws Exception
	 */
	private String getFlwCode( final String docCode, final int comEdin, final boolean isOld) throws Exception
	{
		// The lookup is keyed on both document code and edition. isOld chooses T_OBID over T_BID.
		DocDbTable docDbTable = new DocDbTable(context, new String[]{"FLW_CODE"});
		final DocWhere docWhere = new DocWhere(context);
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_EDIN", comEdin)));
		final DocOrder docOrder = new DocOrder(context);
		docOrder.add("COM_EDIN", false);
		if( !isOld){select(docDbTable, "T_BID", docWhere, null, docOrder, 1,1);}
		else{select(docDbTable, "T_OBID", docWhere, null, docOrder, 1,1);}

		// Reads FLW_CODE from the first returned row. Callers pass that code directly to the
		// flow-deletion calls.
		docDbTable.rowFirst();
        return docDbTable.getString("FLW_CODE");
	}

	/**
	 * 指定文書の廃止を解除します。
	 * 
	 * @param docCode
	 * @return 成功(true) or 失敗(false)
	 * @throws Exception
	 */
	public final boolean releaseAbolition( final String docCode) throws Exception
	{
		//最新版のフローコードを取得
		String oldFlwCode = getSvcOperationDocumentV4().getFlwCodeMaxEdin(docCode, false);
		//全ての改訂以降の文書
		List<SvcFacilityFlowV4.DocumentInfo> docInfos = getSvcFacilityFlowV4().getAllRevisionDocuments(oldFlwCode);

		SvcFlow svcFlow = getSvcFlow();
		svcFlow.updateAbolition(docInfos, "0");

		return context.isEmptyMessageList();
	}

	/**
	 * 復元対象の旧版直下の版の文書レコードコメント情報をリセットにする
	 * 
	 * @param docCode
	 * @throws Exception
	 */
	private void resetNewDocCommentData( final String docCode) throws Exception
	{
		// Gets the comment service from the shared registry the same way the getters above do,
		// creating and registering it on first use.
		SvcDetailDocumentCommentV4 svc = (SvcDetailDocumentCommentV4)getSvc(SvcDetailDocumentCommentV4.class.getName());
		if( null == svc)
		{
			svc = new SvcDetailDocumentCommentV4(context);
			registSvc(SvcDetailDocumentCommentV4.class.getName(), svc);
		}
		// The row built for this document code with 0 is written to T_DOC. checkUpdateCount then
		// compares the updated count against the expected 1.
		DocDbRowData rowData = svc.createDocDbRowData(docCode, 0);
		final int count = update(rowData,"T_DOC");
        checkUpdateCount(1, count, "T_DOC");
	}



}
