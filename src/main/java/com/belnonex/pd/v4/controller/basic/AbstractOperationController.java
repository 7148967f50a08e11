package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.svc.basic.SvcAbstractOperationV4;
import com.belnonex.pd.svc.basic.SvcIOperationBeanV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ファイルのコピー、パージ、移動、復旧をサポートする抽象コントローラーです。<br>
 * @param <T> Beanクラス
 * @param <S> サービス
 * @param <ST> ServiceBeanクラス
 */
public abstract class AbstractOperationController < T extends AbstractBean< ? >, S extends SvcAbstractOperationV4< ST >, ST extends SvcIOperationBeanV4 >
		extends AbstractBeanController< S >
{
	private static final Logger LOGGER = LoggerFactory.getLogger( AbstractOperationController.class );

	/**
	 * 引数なしコンストラクタ
	 */
	public AbstractOperationController()
	{
		if ( LOGGER.isTraceEnabled() ) LOGGER.trace( "Construct." );
	}

	/**
	 * 下位にあるサービスを取得します。
	 * @return サービス
	 */
	@Override
	protected abstract S getSvc();

	/**
	 * サービスが使用するServiceBeanを生成します。
	 * @param bean Bean
	 * @return ServiceBean
	 */
	protected abstract ST createSvcBean( T bean );

	/**
	 * サービスが使用するServiceBeanを生成します。
	 * @param beanList Bean
	 * @return ServiceBeanのリスト
	 */
	public final List< ST > createSvcBeanList( List< T > beanList )
	{
		// One service bean per input bean, in the same order. A null list throws before the
		// service is touched.
		ArrayList< ST > list = new ArrayList<>( beanList.size() );
		for ( int i = 0 ; i < beanList.size() ; i++ )
			list.add( createSvcBean( beanList.get( i ) ) );
		return list;
	}

	/**
	 * 要求したBeanに対してファイルのコピーを行います。
	 * @param list コピー対象のBeanリスト
	 * @return コピーが擦るのであれば 「trueです」。コピーが未実行なら「false」です。
	 * @throws  DocumalException DOCUMALの例外
	 */
	public final boolean copy( List< T > list ) throws DocumalException
	{
		// The check runs first, so if it throws, nothing is copied. transferMessages runs on every
		// exit path, and also inside checkForCopy, so it runs twice when the check passes.
		try
		{
			checkForCopy( list );
			return copyImpl( list );
		}
		finally
		{
			transferMessages();
		}
	}

	/**
	 * ここでは、指定されたオブジェクトが以下のチェックに該当するときにエラーを出力します。<br>
	 * 以下のすべての場合において取り消し線「～」で表されるチェックが存在している
	 * （同名ファイルが存在しないかどう）は、別途ファイルのコピーの処理でチェックされるので、
	 * ここでは特にチェックをしていません。
	 * 
	 * <TABLE width="720" bgcolor="#ffffff" border="1" cellpadding="0" cellspacing="0">
	 * <TR>
	 * <TH colspan="1">&nbsp;</TH>
	 * <TH>対象外ファイル<BR>
	 * コピー→エラー</TH>
	 * <TH>移行対象ファイル<BR>
	 * コピー→成功</TH>
	 * </TR>
	 * <TR>
	 * <TD>従来版＞V4</TD>
	 * <TD>
	 * ～従来版のトリプルの場合＞Ｖ４のSPNに同一のファイルが存在する～<BR>
	 * ～従来版のトリプルの場合＞Ｖ４のDBキーに同一のドキュメントが存在する～<BR>
	 * 従来版のトリプルの場合＞Ｖ４のリポジトリーのパスが存在しない場合エラー
	 * </TD>
	 * <TD>
	 * <FONT COLOR='#0000FF'>エラーなし</FONT></TD>
	 * </TR>
	 * <TR>
	 * <TD>V4＞Ｖ４</TD>
	 * <TD>
	 * ～V4かつ移行関連付け属性付きファイルのＶ４のSPNに同一のファイルが存在する～<BR>
	 * ～V4かつ移行関連付け属性付きファイルのＶ４のDBキーに同一のドキュメントが存在する～<BR>
	 * V4かつ移行関連付け属性ファイルの場合＞Ｖ４のリポジトリーのパスが存在しない場合エラー
	 * </TD>
	 * <TD><FONT COLOR='#0000FF'>エラーなし</FONT></TD>
	 * </TR>
	 * </TABLE>
	 * <BR>
	 * @param beanList コピー対象のBeanリスト
	 * @throws DocumalException DOCUMALの例外
	 */
	public final void checkForCopy( List< T > beanList ) throws DocumalException
	{
		// openService is outside the try, so if it throws, closeService is not called.
		openService();
		try
		{
			getSvc().checkForCopy( createSvcBeanList( beanList ) );
		}
		catch ( DocumalException e )
		{
			// Rethrown as is, so the generic catch below does not wrap it a second time.
			throw e;
		}
		catch ( Exception e )
		{
			// Any other failure from bean conversion or the service reaches callers only as a
			// DocumalException.
			throw ExceptionConverter.toDocumalException( e );
		}
		finally
		{
			// The service is closed before messages are transferred, whether the check passed or
			// failed.
			closeService();
			transferMessages();
		}
	}

	/**
	 * コピーの実装です。
	 * @param list コピー対象のBeanリスト
	 * @return コピーが擦るのであれば 「trueです」。コピーが未実行なら「false」です。
	 * @throws  DocumalException DOCUMALの例外
	 */
	private boolean copyImpl( List< T > list ) throws DocumalException
	{
		// One service session covers the whole list, with a separate transaction for each bean.
		openService();
		boolean ret = true;
		int i = 0;

		try
		{
			for ( i = 0 ; i < list.size() ; i++ )
			{
				// Each bean is committed on its own, so beans processed before a failure stay
				// copied. Only the bean in progress is rolled back.
				beginTransaction();
				T bean = list.get( i );
				// A false result does not stop the loop. ret stays false once set, so true means
				// every bean returned true. An empty list returns true without a transaction.
				if ( getSvc().copy( createSvcBean( bean ), ReasonUtility.getLogMemo( bean ) ) == false ) ret = false;
				commitTransaction();
			}
		}
		catch ( DocumalException e )
		{
			// Rolls back the current bean's transaction before rethrowing. Earlier commits are not
			// undone.
			rollbackTransaction();
			throw e;
		}
		catch ( Exception e )
		{
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException( e );
		}
		finally
		{
			// The service is closed on success and on both failure paths.
			closeService();
		}
		return ret;
	}

	/**
	 * 要求したBeanに対してファイルのパージ（削除）を行います。
	 * @param list パージ対象のBeanリスト
	 * @return パージが実行されるなら「true」実行されなければ「false」
	 * @throws DocumalException DOCUMALの例外
	 */
	public final boolean delete( List< T > list ) throws DocumalException
	{
		try
		{
			// Same check-then-execute order as copy: a failed check prevents any purge.
			checkForDelete( list );
			return deleteImpl( list );
		}
		finally
		{
			transferMessages();
		}
	}

	/**
	 * ここでは、指定されたオブジェクトが以下のチェックに該当するときにエラーを出力します。<br>
	 * 以下のすべての場合において取り消し線「～」で表されるチェックが存在している
	 * （同名ファイルが存在しないかどう）は、別途ファイルのコピーの処理でチェックされるので、
	 * ここでは特にチェックをしていません。
	 * 
	 * <TABLE width="720" bgcolor="#ffffff" border="1" cellpadding="0" cellspacing="0">
	 * <TR>
	 * <TH colspan="1">&nbsp;</TH>
	 * <TH>パージ可属性なし<BR>
	 * パージ→エラー</TH>
	 * <TH>パージ可属性あり<BR>
	 * パージ→成功</TH>
	 * </TR>
	 * <TR>
	 * <TD>従来版＞V4</TD>
	 * <TD><FONT COLOR='#ff0000'>エラー</FONT></TD>
	 * <TD><FONT COLOR='#0000FF'>エラーなし</FONT></TD>
	 * </TR>
	 * <TR>
	 * <TD>V4＞Ｖ４</TD>
	 * <TD><FONT COLOR='#ff0000'>エラー</FONT></TD>
	 * <TD><FONT COLOR='#0000FF'>エラーなし</FONT></TD>
	 * </TR>
	 * </TABLE>
	 * <BR>
	 * @param beanList パージ対象のBeanリスト
	 * @throws  DocumalException DOCUMALの例外
	 */
	public final void checkForDelete( List< T > beanList ) throws DocumalException
	{
		openService();
		try
		{
			getSvc().checkForDelete( createSvcBeanList( beanList ) );
		}
		catch ( DocumalException e )
		{
			throw e;
		}
		catch ( Exception e )
		{
			throw ExceptionConverter.toDocumalException( e );
		}
		finally
		{
			closeService();
			transferMessages();
		}
	}

	/**
	 * 要求したBeanに対してファイルのパージ（削除）を行います。
	 * @param list 削除対象のBeanリスト
	 * @return パージが実行されるなら「true」実行されなければ「false」
	 * @throws  DocumalException DOCUMALの例外
	 */
	private boolean deleteImpl( List< T > list ) throws DocumalException
	{
		openService();
		boolean ret = true;
		int i = 0;
		try
		{
			for ( i = 0 ; i < list.size() ; i++ )
			{
				beginTransaction();
				T bean = list.get( i );
				// Same per-bean transaction rule as copyImpl: earlier deletions stay committed if
				// a later bean fails.
				if ( getSvc().delete( createSvcBean( bean ), ReasonUtility.getLogMemo( bean ) ) == false ) ret = false;
				commitTransaction();
			}
		}
		catch ( DocumalException e )
		{
			rollbackTransaction();
			throw e;
		}
		catch ( Exception e )
		{
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException( e );
		}
		finally
		{
			closeService();
		}
		return ret;
	}

	/**
	 * 要求したBeanに対してファイルの移動を行います。
	 * @param list 移動対象のBeanリスト
	 * @return 移動が実行されるなら「true」実行されなければ「false」
	 * @throws  DocumalException DOCUMALの例外
	 */
	public final boolean move( List< T > list ) throws DocumalException
	{
		try
		{
			// Same check-then-execute order as copy.
			checkForMove( list );
			return moveImpl( list );
		}
		finally
		{
			transferMessages();
		}
	}

	/**
	 * ここでは、指定されたオブジェクトが以下のチェックに該当するときにエラーを出力します。<br>
	 * 以下のすべての場合において取り消し線「～」で表されるチェックが存在している
	 * （同名ファイルが存在しないかどう）は、別途ファイルのコピーの処理でチェックされるので、
	 * ここでは特にチェックをしていません。
	 * 
	 * <TABLE width="720" bgcolor="#ffffff" border="1" cellpadding="0" cellspacing="0">
	 * <TR>
	 * <TH colspan="1">&nbsp;</TH>
	 * <TH>移行対象ファイル<BR>
	 * コピー→成功</TH>
	 * <TH>対象外ファイル<BR>
	 * コピー→エラー</TH>
	 * </TR>
	 * <TR>
	 * <TD>従来版＞V4</TD>
	 * <TD><FONT COLOR='#ff0000'>エラー</FONT></TD>
	 * <TD><FONT COLOR='#0000FF'>エラーなし</FONT></TD>
	 * </TR>
	 * <TR>
	 * <TD>V4＞Ｖ４</TD>
	 * <TD><FONT COLOR='#ff0000'>エラー</FONT></TD>
	 * <TD><FONT COLOR='#0000FF'>エラーなし</FONT></TD>
	 * </TR>
	 * </TABLE>
	 * <BR>
	 * @param beanList 移動対象のBeanリスト
	 * @throws  DocumalException DOCUMALの例外
	 */
	public final void checkForMove( List< T > beanList ) throws DocumalException
	{
		openService();
		try
		{
			getSvc().checkForMove( createSvcBeanList( beanList ) );
		}
		catch ( DocumalException e )
		{
			throw e;
		}
		catch ( Exception e )
		{
			throw ExceptionConverter.toDocumalException( e );
		}
		finally
		{
			closeService();
			transferMessages();
		}
	}

	/**
	 * 移動の実装です。
	 * @param list 移動対象のBeanリスト
	 * @return 移動が実行されるなら「true」実行されなければ「false」
	 * @throws DocumalException DOCUMALの例外
	 */
	private boolean moveImpl( List< T > list ) throws DocumalException
	{
		openService();
		boolean ret = true;
		int i = 0;
		try
		{
			for ( i = 0 ; i < list.size() ; i++ )
			{
				beginTransaction();
				T bean = list.get( i );
				// Each move is committed separately. A false result only clears ret.
				if ( getSvc().move( createSvcBean( bean ), ReasonUtility.getLogMemo( bean ) ) == false ) ret = false;
				commitTransaction();
			}
		}
		catch ( DocumalException e )
		{
			rollbackTransaction();
			throw e;
		}
		catch ( Exception e )
		{
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException( e );
		}
		finally
		{
			closeService();
		}
		return ret;
	}

	/**
	 * 要求したBeanに対してファイルの復旧を行います。<br>
	 * @param list 復旧対象のBeanリスト
	 * @return ファイルの復旧が実行されるなら「true」実行されなければ「false」
	 * @throws  DocumalException DOCUMALの例外
	 */
	public final boolean restore( List< T > list ) throws DocumalException
	{
		try
		{
			// Same check-then-execute order as copy.
			checkForRestore( list );
			return restoreImpl( list );
		}
		finally
		{
			transferMessages();
		}
	}

	/**
	 * ここでは、指定されたオブジェクトが以下のチェックに該当するときにエラーを出力します。<br>
	 * 以下のすべての場合において取り消し線「～」で表されるチェックが存在している
	 * （同名ファイルが存在しないかどう）は、別途ファイルのコピーの処理でチェックされるので、
	 * ここでは特にチェックをしていません。
	 * 
	 * <TABLE width="720" bgcolor="#ffffff" border="1" cellpadding="0" cellspacing="0">
	 * <TR>
	 * <TH colspan="1">&nbsp;</TH>
	 * <TH>復旧可属性なし<BR>
	 * 復旧→エラー</TH>
	 * <TH>復旧可属性あり<BR>
	 * 復旧→成功</TH>
	 * </TR>
	 * <TR>
	 * <TD>従来版＞V4</TD>
	 * <TD><FONT COLOR='#ff0000'>エラー</FONT></TD>
	 * <TD><FONT COLOR='#0000FF'>エラーなし</FONT></TD>
	 * </TR>
	 * <TR>
	 * <TD>V4＞Ｖ４</TD>
	 * <TD><FONT COLOR='#ff0000'>エラー</FONT></TD>
	 * <TD><FONT COLOR='#0000FF'>エラーなし</FONT></TD>
	 * </TR>
	 * </TABLE>
	 * <BR>
	 * @param beanList 復旧対象のBeanリスト
	 * @throws  DocumalException DOCUMALの例外
	 */
	public final void checkForRestore( List< T > beanList ) throws DocumalException
	{
		openService();
		try
		{
			getSvc().checkForRestore( createSvcBeanList( beanList ) );
		}
		catch ( DocumalException e )
		{
			throw e;
		}
		catch ( Exception e )
		{
			throw ExceptionConverter.toDocumalException( e );
		}
		finally
		{
			closeService();
			transferMessages();
		}
	}

	/**
	 * 復旧の実装です。
	 * @param list 復旧対象のBeanリスト
	 * @return ファイルの復旧が実行されるなら「true」実行されなければ「false」
	 * @throws DocumalException DOCUMALの例外
	 */
	private boolean restoreImpl( List< T > list ) throws DocumalException
	{
		openService();
		boolean ret = true;
		int i = 0;
		try
		{
			for ( i = 0 ; i < list.size() ; i++ )
			{
				beginTransaction();
				T bean = list.get( i );
				// Each restore is committed separately. A false result only clears ret.
				if ( getSvc().restore( createSvcBean( bean ), ReasonUtility.getLogMemo( bean ) ) == false ) ret = false;
				commitTransaction();
			}
		}
		catch ( DocumalException e )
		{
			rollbackTransaction();
			throw e;
		}
		catch ( Exception e )
		{
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException( e );
		}
		finally
		{
			closeService();
		}

		return ret;
	}
}
