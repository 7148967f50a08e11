/*
 * Exposes forced category deletion to callers. It creates a fresh CategoryOperationController for
 * each call and destroys it afterwards, whether or not the call succeeds.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractOperationControllerHelper;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

public class CategoryOperationControllerHelper extends AbstractOperationControllerHelper<CategoryOperationBean, CategoryOperationController> {

	// シリアルバージョンUID
	private static final long serialVersionUID = 1L;

	/***********************************************************************
	 *
	 * コントローラを作成
	 *
	 * @return CategoryOperationController
	 *
	 ***********************************************************************/
	@Override
	protected final CategoryOperationController createOperationController() {
		return new CategoryOperationController();
	}



	/***********************************************************************
	 * <pre>
	 * カテゴリ配下マニュアルの火消処理
	 * </pre>
	 *
	 * @param  catCode      カテゴリコード
	 * @param  catNamm      カテゴリ名称
	 * @param  proName      実行元の画面表示名称
	 * 			画面表示のメッセージとして使用する為
	 * @return boolean 処理結果
	 * @throws com.belnonex.pd.v4.basic.DocumalException
	 *
	 ***********************************************************************/
	public final boolean forceDelete(String catCode, String catNamm,
			String proName) throws DocumalException {

		// A new controller per call, so controller instance state is not shared between calls.
		CategoryOperationController con = createOperationController();
		try {

			return con.forceDelete(catCode, catNamm, proName);
		} catch (Exception e) {
			// Any exception from the controller is converted by ExceptionConverter and rethrown as
			// a runtime exception.
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			// destroy runs in finally, after the result or exception is settled.
			con.destroy();
		}

	}



}
