/*
 * Detail controller for synonym groups, backed by SvcDetailSynonymV4, which it gets by class name
 * and creates and registers on first use. Going out, a service bean is built from the detail
 * bean's main word, main number and synonym list. Coming in, only the service bean's synonym row
 * data becomes a SynonymDetailBean, so on the returned bean the main word and number start null
 * and the list starts empty.
 */
package com.belnonex.pd.v4.controller.synonym;

import com.belnonex.pd.svc.synonym.SvcDetailSynonymV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynonymDetailController
		extends AbstractDetailController<AbstractSynonymDetailBean, Void, IKey, SvcDetailSynonymV4, SvcDetailSynonymV4.Bean> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SynonymDetailController.class);

	/**
	 * Constructor.
	 */
	public SynonymDetailController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractController#getSvc()
	 */
	@Override
	protected final SvcDetailSynonymV4 getSvc() {
		// A null lookup means no instance exists yet; construction failures surface as runtime
		// exceptions.
		SvcDetailSynonymV4 svc = (SvcDetailSynonymV4) getSvc(SvcDetailSynonymV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDetailSynonymV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractGenericDetailController#createDetailBean(com.belnonex.pd.v4.svc.basic.svc.BeanBase)
	 */
	@Override
	public final SynonymDetailBean createDetailBean(SvcDetailSynonymV4.Bean svcBean) {
		return new SynonymDetailBean(svcBean.getSwsRowData());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractGenericDetailController#createSvcBean(com.belnonex.pd.v4.controller.basic.IBaseBean)
	 */
	@Override
	public final SvcDetailSynonymV4.Bean createSvcBean(AbstractSynonymDetailBean detailBean) {
		// getSynonymListBean returns the bean's own list field, not a copy.
		return new SvcDetailSynonymV4.Bean(detailBean.getMainWord(),detailBean.getMainSwsNumb(),detailBean.getSynonymListBean());
	}



}
