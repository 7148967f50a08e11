/*
 * Converts between SvcDataSelectPastV4 list rows and DataSelectPastListBean objects for the base
 * list controller. createListBeanImpl wraps a service bean's row data, createSvcBeanImpl turns a
 * list bean's row data back into a service bean, and getSvc supplies the service the base class
 * works with.
 */
package com.belnonex.pd.v4.controller.dataselectpast;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.dataselectdata.SvcDataSelectPastV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 *delete data List Controller Classes
 * </PRE>
 */
public class DataSelectPastListController extends AbstractListController<DataSelectPastListBean,Void,SvcDataSelectPastV4,SvcAbstractListV4.Bean> implements Serializable{

	/** Generated Serial Version UID */
    private static final long serialVersionUID = 1L;

    /** Logger Object */
    private static final Logger LOGGER = LoggerFactory.getLogger(DataSelectPastListController.class);

    /**  Constructor */
    public DataSelectPastListController(SearchArgs argSearchArgs) {
    	super(argSearchArgs);
    	if(LOGGER.isTraceEnabled()) {LOGGER.trace("Construct.");}
    }

	/**
	 * Call Function
	 *
	 * @param argBean Input Argument
	 * @return Call Bean
	 */
	@Override
	protected final DataSelectPastListBean createListBeanImpl(SvcAbstractListV4.Bean argBean) {
		// The list bean reads DOC_CODE, COM_EDIN and COM_LANG from this row, and those three
		// values decide whether two list beans are equal.
		return new DataSelectPastListBean(argBean.getDbRowData());
	}

    /**
     * Create Java Bean Object
     *
     * @return Bean Object
     */
    @Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(DataSelectPastListBean bean) {
		// This is the reverse of createListBeanImpl: the bean's row data goes back into a new
		// service bean.
		return new SvcAbstractListV4.Bean(getRowData(bean));
	}

    /**
     * @return Discarded listService
     * @see com.belnonex.pd.v4.controller.basic.AbstractFacilityController#getSvc()
     */
    @Override
    protected final SvcDataSelectPastV4 getSvc() {
    	// On a miss, a new service is built on the current doc context and registered, and
    	// construction failures become unchecked exceptions.
    	SvcDataSelectPastV4 svc = (SvcDataSelectPastV4) getSvc(SvcDataSelectPastV4.class.getName());
        if(svc==null) {
        	try {
        		svc = new SvcDataSelectPastV4(getDocContext());
       			registSvc(svc);
        	}catch(Exception e) {
        		throw ExceptionConverter.toDocumalRuntimeException(e);
        	}
        }
        return svc;
    }
}
