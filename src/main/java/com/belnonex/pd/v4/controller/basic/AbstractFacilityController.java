/*
 * Base for single-function controllers whose only abstract member is getSvc(), which fixes the
 * service type S. Service handling and message transfer come from AbstractBeanController, and the
 * constructor only adds a trace log.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.svc.basic.SvcCom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面上で1リクエスト(1リクエスト中で複数の装置を跨ることが有る)
 * 中で付加価値、参照のみの単機能(ファンクション)のコントローラの抽象クラスです。
 * <p>
 * 注意）
 *   コントローラには、クライアント側から呼び出し可能な公開(public)メソッドしか
 *   定義しないで下さい。こうすることでクライアント側の呼び出しがシンプルになります。
 * 
 * @param <S> サービスの型
 */
public abstract class AbstractFacilityController<S extends SvcCom>
extends AbstractBeanController<S>
{
	/** ロガー */
	private static final Logger LOGGER  = LoggerFactory.getLogger(AbstractFacilityController.class);
	
	/**
	 * コンストラクタです。
	 * 
	 */
	public AbstractFacilityController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}
	
	/**
	 * サービス(内部クラスのインスタンスのメソッドを呼び出す)を取得します。
	 * 
	 * @see #getDocContext()
	 */
	@Override
	protected abstract S getSvc();
}
