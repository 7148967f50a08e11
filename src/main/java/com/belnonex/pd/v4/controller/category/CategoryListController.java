/*
 * Gives the list base class the category list service and converts between service beans and
 * CategoryListBean through their row data. The class is package-private, and
 * CategoryListDataProvider creates it with its search conditions.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.category.SvcListCategoryV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ画面のリストコントローラ.
 */
class CategoryListController
        extends AbstractListController<CategoryListBean, Void, SvcListCategoryV4, SvcAbstractListV4.Bean> {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** static */
	private static final Logger LOGGER = LoggerFactory.getLogger(CategoryListController.class);

	/**
	 * Constructor.
	 * @param argSearchArgs
	 *            検索条件
	 */
	public CategoryListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcListCategoryV4 getSvc() {
		// Reuses the service registered under its class name, and creates and registers one on the
		// DocContext only when none exists. Creation errors are thrown as unchecked exceptions.
		SvcListCategoryV4 svc = (SvcListCategoryV4) this.getSvc(SvcListCategoryV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListCategoryV4(this.getDocContext());
				this.registSvc(svc);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalRuntimeException(ex);
			}
		}
		return svc;
	}

	/** {@inheritDoc} */
	@Override
	protected final CategoryListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
		return new CategoryListBean(svcBean.getDbRowData());
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(CategoryListBean bean) {
		// This is the inverse of createListBeanImpl: the service bean wraps this bean's row data.
		return new SvcAbstractListV4.Bean(this.getRowData(bean));
	}
}
