/*
 * Binds the generic detail controller to categories. It supplies the category detail service,
 * wraps service results in category detail beans, and turns an edited bean back into a service
 * bean carrying the row data, update mode and reflect-target id list.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.svc.category.SvcDetailCategoryV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyCategory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *	詳細コントローラ。
 *
 */
class CategoryDetailController extends AbstractDetailController<
								CategoryDetailBean,
								Void,
								KeyCategory,
								SvcDetailCategoryV4,
								SvcDetailCategoryV4.Bean> {

	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(CategoryDetailController.class);

	/**
	 *	コンストラクタ。
	 */
	public CategoryDetailController() {
		// 継承[1]
		super();

		// ロギング
		if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
	}

	/**
	 *	サービス取得。
	 */
	@Override
	protected final SvcDetailCategoryV4 getSvc() {
		// The service is first looked up by its class name; only on a miss is a new one created on
		// the current document context and registered, and any failure there is rethrown as the
		// project's runtime exception.
		SvcDetailCategoryV4 svc = (SvcDetailCategoryV4) getSvc(SvcDetailCategoryV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDetailCategoryV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 *	DetailBeanを作成。
	 *
	 *	@param svcBean サービスから取得したBeanを指定する
	 *	@return CategoryDetailBean
	 */
	@Override
	public final CategoryDetailBean createDetailBean(SvcDetailCategoryV4.Bean svcBean) {
		return new CategoryDetailBean(svcBean.getCategoryData());
	}

	/**
	 *	更新系処理に渡すサービスパラメータBeanを作成。
	 *
	 *	@param bean 画面入力されたBeanを指定する
	 *	@return サービスパラメータBean
	 */
	@Override
	public final SvcDetailCategoryV4.Bean createSvcBean(CategoryDetailBean bean) {

		// Update mode and reflect list are not part of the row data, so they travel as separate
		// arguments; if never set they are -1 and null, as the bean initialises them.
		return new SvcDetailCategoryV4.Bean(getRowData(bean),
				bean.getUpdateMode(),
				bean.getReflectIdList());
	}

}
