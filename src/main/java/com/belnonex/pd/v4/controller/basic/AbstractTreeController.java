package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.svc.basic.SvcAbstractTreeV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ツリーの抽象コントローラーです。<br>
 * 
 * @param <T> 操作ノードビーンの型
 * @param <P> 操作バラメーター
 * @param <S> サービス
 * @param <ST> 操作ノードビーン（サービス層が保持するための）
 * @param <SLT> 操作ノードビーンのリスト（サービス層が保持するための）
 */
public abstract class AbstractTreeController
		< T extends INodeBean, P, S extends SvcAbstractTreeV4< ST, SLT, P >, ST, SLT >
		extends AbstractBeanController< S >
{
	private static final Logger LOGGER = LoggerFactory.getLogger( AbstractTreeController.class );

	/** 親ノード表現オブジェクト */
	private P params = null;

	/**
	 * 引数ありコンストラクタ
	 * @param argParams 親ノード表現オブジェクト
	 */
	public AbstractTreeController( P argParams )
	{
		if ( LOGGER.isTraceEnabled() ) LOGGER.trace( "Construct." );

		this.params = argParams;
	}

	/**
	 * 親ノード表現オブジェクトを取得します。<br>
	 * @return 親ノード表現オブジェクト
	 */
	public final P getParams()
	{
		return params;
	}

	/**
	 * 親ノード表現オブジェクトを設定します。<br>
	 * @param argParams 親ノード表現オブジェクト
	 */
	public final void setParams( P argParams )
	{
		this.params = argParams;
	}

	/**
	 * 下位にあるサービスを取得します。<br>
	 * 
	 * @return サービス
	 */
	@Override
	protected abstract S getSvc();

	/**
	 * サービス層から渡されたオブジェクトから操作ノードビーンを生成します。<br>
	 * 
	 * @param svcNodeBean サービス層から渡された操作ノードビーン 
	 * @return 生成されたビーン
	 */
	public abstract T createNodeBean( ST svcNodeBean );

	/**
	 * サービス層から渡されたオブジェクトから操作ノードビーンのリストを生成します。<br>
	 * 
	 * @param svcNodeBeanList サービス層から渡された操作ノードビーンのリスト 
	 * @return 生成されたビーンのリスト
	 */
	public abstract List< T > createNodeBeanList( SLT svcNodeBeanList );

	/**
	 * サービス層うぃ示すオブジェクトを生成します。<br>
	 * 
	 * @param nodeBean サービス層に渡すための操作ノードビーン
	 * @return 生成されたサービス層うぃ示すオブジェクト
	 */
	protected abstract ST createSvcNodeInfo( T nodeBean );

	/**
	 * ルートノードのビーンを生成します。<br>
	 * 
	 * @return 生成されたルートノードのビーン
	 */
	public final T createRoot()
	{
		// Stays null only if an exception escapes, so a normal return is always the converted
		// service root.
		T bean = null;
		try
		{
			openService();
			try
			{
				// Every failure here, including a DocumalException, is turned into an unchecked
				// exception, so callers need no checked handling.
				bean = createNodeBean( getSvc().createRoot() );
			}
			catch ( Exception e )
			{
				throw ExceptionConverter.toDocumalRuntimeException( e );
			}
			finally
			{
				closeService();
			}
		}
		catch ( DocumalException e )
		{
			// Only DocumalExceptions from outside the inner try, such as from openService, arrive
			// here, and they are converted as well.
			throw ExceptionConverter.toDocumalRuntimeException( e );
		}
		finally
		{
			// Messages are transferred after the service is closed, on success and failure alike.
			transferMessages();
		}
		return bean;
	}

	/**
	 * 子ノードのリストを取得します。<br>
	 * 
	 * @param nodeBean 操作ノードビーン 
	 * @return 操作ノードビーンのリスト
	 */
	public final List< T > getChilds( T nodeBean )
	{
		List< T > list = null;
		try
		{
			openService();
			try
			{
				list = createNodeBeanList( getSvc().getChilds( createSvcNodeInfo( nodeBean ) ) );
				// The bean's children are cleared before the fresh list is added, so repeated
				// calls replace the children instead of duplicating them.
				nodeBean.setEmptyChilds();
				for ( int i = 0 ; i < list.size() ; i++ )
					nodeBean.addChild( list.get( i ) );
			}
			catch ( Exception e )
			{
				throw ExceptionConverter.toDocumalRuntimeException( e );
			}
			finally
			{
				closeService();
			}
		}
		catch ( DocumalException e )
		{
			throw ExceptionConverter.toDocumalRuntimeException( e );
		}
		finally
		{
			transferMessages();
		}
		// The returned list holds the same beans that were just attached to nodeBean.
		return list;
	}
}
