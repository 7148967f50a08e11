/*
 * Gives the detail-list base class the category flow service and converts in both directions
 * between that service's row-carrying bean and CategoryFlowListBean. The base class drives the
 * work. This class only builds the service lazily and maps the beans.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.svc.category.SvcDetailListCategoryFlowV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ画面のフロー用リストコントローラ.
 */
class CategoryFlowDetailListController extends
        AbstractDetailListController<CategoryFlowListBean, IKey, SvcDetailListCategoryFlowV4, SvcDetailListCategoryFlowV4.Bean> {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** static */
	private static final Logger LOGGER = LoggerFactory.getLogger(CategoryFlowDetailListController.class);

	/**
	 * Constructor.
	 */
	public CategoryFlowDetailListController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcDetailListCategoryFlowV4 getSvc() {
		// Reuses the service registered under its class name. If none is registered, it creates
		// one on the DocContext and registers it, and turns creation failures into unchecked
		// exceptions.
		SvcDetailListCategoryFlowV4 svc = (SvcDetailListCategoryFlowV4) this
		        .getSvc(SvcDetailListCategoryFlowV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDetailListCategoryFlowV4(this.getDocContext());
				this.registSvc(svc);
			} catch (Exception ex) {
				throw ExceptionConverter.toDocumalRuntimeException(ex);
			}
		}
		return svc;
	}

	/** {@inheritDoc} */
	@Override
	protected final CategoryFlowListBean createDetailBean(SvcDetailListCategoryFlowV4.Bean argSvcBean) {
		// The detail bean wraps the service bean's selected row. createSvcBean goes the other way
		// and builds the service bean from this bean's row data.
		return new CategoryFlowListBean(argSvcBean.getSelectedRowData());
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcDetailListCategoryFlowV4.Bean createSvcBean(CategoryFlowListBean argBean) {
		return new SvcDetailListCategoryFlowV4.Bean(this.getRowData(argBean));
	}
}
