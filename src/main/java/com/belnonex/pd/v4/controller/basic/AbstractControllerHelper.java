package com.belnonex.pd.v4.controller.basic;

import org.apache.wicket.IClusterable;

/**
 * コントローラヘルパの抽象クラスです。
 * 画面から1回毎のコントローラの呼び出しを保証するためのヘルパクラスです。
 * <p>
 * 呼び出し例：
 * <pre>
 * public class MTest18ControllerHelper extends AbstractControllerHelper<MTest18Controller> {
 *   {@literal @Override}
 *   protected MTest18Controller createController() {
 *     return new MTest18Controller();
 *   }
 * }
 * </pre>
 *
 * @param <C> コントローラの型
 */
public abstract class AbstractControllerHelper<C extends AbstractController<?>>
implements IClusterable {
	/**
	 * コントローラの生成を行います。
	 * 
	 * @return 生成したコントローラ
	 */
	protected abstract C createController();
}
