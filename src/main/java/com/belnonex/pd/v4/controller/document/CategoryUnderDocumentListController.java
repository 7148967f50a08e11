/*
 * Lists documents under a category. getSvc returns the SvcListCategoryUnderDocumentV4 registered
 * under its class name, creating and registering one when none is found. The base class converts
 * between that service's row beans and CategoryUnderDocumentListBean in both directions. Beans
 * compare equal when category code, document code, edition and language match.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.doc.SvcListCategoryUnderDocumentV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * カテゴリー配下文書一覧コントローラークラス
 */
public class CategoryUnderDocumentListController 
	extends
		AbstractListController<CategoryUnderDocumentListBean, Void, SvcListCategoryUnderDocumentV4, SvcAbstractListV4.Bean>
	implements
		Serializable
{
 //== Constant =============================================================
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	//== Static ===============================================================
	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(CategoryUnderDocumentListController.class);
	//== Constructor ==========================================================
	/** 
	 * コンストラクタ
	 * @param argSearchArgs 汎用のリスト検索条件
	 */
	public CategoryUnderDocumentListController(SearchArgs argSearchArgs){
		super(argSearchArgs);
		
		if (LOGGER.isTraceEnabled())
			LOGGER.trace("Construct.");
	}
	
	//== Method ===============================================================
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListController#getSvc()
	 */
	@Override
	protected final SvcListCategoryUnderDocumentV4 getSvc(){
		SvcListCategoryUnderDocumentV4 svc = (SvcListCategoryUnderDocumentV4)super.getSvc(SvcListCategoryUnderDocumentV4.class.getName());
	
		// A null lookup result leads to a new service being created and registered.
		if (svc == null){
			try{
				svc = new SvcListCategoryUnderDocumentV4(this.getDocContext());
				super.registSvc(svc);
			}catch(Exception e){
				// Any failure while building or registering the service is rethrown unchecked
				// through ExceptionConverter, since getSvc declares no checked exceptions.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/* （非 Javadoc）
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListController#createListBeanImpl(com.belnonex.pd.v4.controller.basic.AbstractSvcBean)
	 */
	@Override
	protected final CategoryUnderDocumentListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
		// Only the row data is carried over; the bean reads columns such as CAT_CODE and DOC_CODE
		// from it on demand.
		return new CategoryUnderDocumentListBean(svcBean.getDbRowData());

	}

	/* （非 Javadoc）
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListController#createSvcBeanImpl(com.belnonex.pd.v4.controller.basic.AbstractBean)
	 */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(CategoryUnderDocumentListBean bean) {
		// The reverse conversion rebuilds a plain service bean from the row data the base class
		// holds for this bean.
		return new SvcAbstractListV4.Bean(super.getRowData(bean));
	}
}
