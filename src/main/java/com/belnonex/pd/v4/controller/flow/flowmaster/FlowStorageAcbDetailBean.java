/*
 * Detail bean for a storage-flow action box: it keeps the box row data and its action list through
 * the base class and adds one optional copy/relation detail bean.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageCopyRelationDetailBean;

public class FlowStorageAcbDetailBean extends AbstractBaseFlowAcbDetailBean<FlowStorageActDetailBean>
                      implements IFlowViewStorageAcbBean {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setCopyRelationBean is called; neither the constructor nor the converters in
     * FlowMasterSettingStorageController set it, so readers must handle null.
     */
    private FlowStorageCopyRelationDetailBean copyRelationBean = null;

    /**
     * constructor.
     * @param argDbRowData 行データ
     */
    public FlowStorageAcbDetailBean(final DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /**
     * コピー/リレーション情報Beanを取得します.
     * @return コピー/リレーション情報Bean
     */
    public final FlowStorageCopyRelationDetailBean getCopyRelationBean() {

        return copyRelationBean;
    }

    /**
     * コピー/リレーション情報Beanをセット.
     * @param argBean コピー/リレーション情報Bean
     */
    public final void setCopyRelationBean(final FlowStorageCopyRelationDetailBean argBean) {

        this.copyRelationBean = argBean;
    }
}
