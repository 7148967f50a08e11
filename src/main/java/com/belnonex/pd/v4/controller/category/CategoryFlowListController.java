/*
 * Gives the list base class category flow rows by lazily providing the flow-list service and
 * mapping each service bean's row data to a CategoryFlowListBean and back. The search conditions
 * passed to the constructor go to the base class unchanged.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.category.SvcListCategoryFlowV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ画面のフロー用リストコントローラ.
 */
public class CategoryFlowListController
        extends AbstractListController<CategoryFlowListBean, Void, SvcListCategoryFlowV4, SvcAbstractListV4.Bean> {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** static */
	private static final Logger LOGGER = LoggerFactory.getLogger(CategoryFlowListController.class);

	/**
	 * Constructor.
	 * @param argSearchArgs
	 *            検索条件
	 */
	public CategoryFlowListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcListCategoryFlowV4 getSvc() {
		// Reuses the service registered under its class name, and creates and registers one on the
		// DocContext only when none exists. Creation errors become unchecked exceptions.
		SvcListCategoryFlowV4 svc = (SvcListCategoryFlowV4) this.getSvc(SvcListCategoryFlowV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListCategoryFlowV4(this.getDocContext());
				this.registSvc(svc);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalRuntimeException(ex);
			}
		}
		return svc;
	}

	/** {@inheritDoc} */
	@Override
	protected final CategoryFlowListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
		return new CategoryFlowListBean(svcBean.getDbRowData());
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(CategoryFlowListBean bean) {
		// This is the inverse of createListBeanImpl: the service bean is built from this bean's
		// row data.
		return new SvcAbstractListV4.Bean(this.getRowData(bean));
	}
}
