/*
 * Supplies a list controller whose rows come from a service bound to a view name held in the
 * ParamsDataSelect passed at construction. getSvc reuses the service registered under the service
 * class name, or builds and registers one, and in both cases points it at the current view name.
 * Each service row is wrapped in a SelectDataSelectUserBean carrying the column key from the same
 * params, so bean equality compares that one column. createSvcBeanImpl turns a bean back into a
 * plain service bean from its row data.
 */
package com.belnonex.pd.v4.controller.dataselectuser;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.dataselectuser.SvcListDataSelectUserV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDataSelect;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SelectDataSelectUserController class
 */
public class SelectDataSelectUserController extends
AbstractListController<SelectDataSelectUserBean, Void, SvcListDataSelectUserV4, SvcAbstractListV4.Bean>
implements Serializable {

	/** Serial Version UID */
	private static final long				serialVersionUID	= 1L;

	/** ロガー */
	private static final Logger				LOGGER				= LoggerFactory.getLogger(SelectDataSelectUserController.class);

	/** SQLパラメータ */
	private ParamsDataSelect				params				= null;

	/**
	 * コンストラクタ <br/>
	 *
	 * @param argSearchArgs 汎用のリスト検索条件
	 * @param argParams 対象のテーブル情報
	 */
	public SelectDataSelectUserController(SearchArgs argSearchArgs, ParamsDataSelect argParams) {
		super(argSearchArgs);
		// Kept for getSvc and createListBeanImpl, which read the view name and column key from it
		// on every call.
		this.params = argParams;

		if (LOGGER.isTraceEnabled())
			LOGGER.trace("Construct.");
	}

	/**
	 * SQLパラメータの取得
	 *
	 * @return SQLパラメータ
	 */
	private ParamsDataSelect getParamsDataSelect() {
		return this.params ;
	}

	/**
	 * SVC一覧の取得
	 */
	@Override
	protected final SvcListDataSelectUserV4 getSvc() {

		SvcListDataSelectUserV4 svc = (SvcListDataSelectUserV4) super.getSvc(SvcListDataSelectUserV4.class.getName());

		if (svc == null) {

			// 新しく取得する
			try {
				svc = new SvcListDataSelectUserV4(getDocContext(), getParamsDataSelect().getViewName());
				super.registSvc(svc);
			} catch (Exception e) {

				// Any failure while building or registering the service is rethrown unchecked,
				// since getSvc declares no checked exceptions.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		} else {

			// The registered instance is set to the current view name on every lookup, not only
			// when it is created.
			svc.setSearchTableName(getParamsDataSelect().getViewName());
		}

		return svc;
	}

	/**
	 * 行データ列からSvcBeanを出力
	 * 
	 * @param svcBean サービスビーン
	 * @return SelectDataSelectUserBean リストビーン
	 */
	@Override
	protected final SelectDataSelectUserBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
		return new SelectDataSelectUserBean(svcBean.getDbRowData(), getParamsDataSelect().getColKey());
	}

	/**
	 * 特化SvcBeanを標準SvcBeanへ変換
	 * 
	 * @param bean リストビーン
	 * @return SvcBean サービスビーン
	 */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(SelectDataSelectUserBean bean) {
		return new SvcAbstractListV4.Bean(super.getRowData(bean));
	}
}
