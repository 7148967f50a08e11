/*
 * Gives callers one-shot access to the storage flow master controller: each public method creates
 * a fresh FlowMasterSettingStorageController, asks it for an empty copy or relation bean, and
 * destroys it in finally, so the controller is released whether the call succeeds or throws.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageCopyDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageRelationDetailBean;

public class FlowMasterSettingStorageControllerHelper extends AbstractFlowMasterSettingControllerHelper<FlowStorageAcbDetailBean,
                                                       FlowStorageActDetailBean, FlowMasterSettingStorageController> {

    private static final long serialVersionUID = 1L;

    /**
     * constructor.
     */
    public FlowMasterSettingStorageControllerHelper() {
        super();
    }

    /**
     * Returns a new controller on every call; nothing is cached, so each helper method works with
     * its own instance.
     */
    @Override
    protected final FlowMasterSettingStorageController createFlowMasterSettingController() {
        return (new FlowMasterSettingStorageController());
    }

    /**
     * コピー用の空のBeanを生成する.
     * @return 生成したBean
     * @throws DocumalException 例外
     */
    public final FlowStorageCopyDetailBean createCopyCategory() throws DocumalException {
        // The controller is created before the try, so destroy runs only once creation has
        // succeeded.
        FlowMasterSettingStorageController controller = createFlowMasterSettingController();
        try {
            FlowStorageCopyDetailBean bean = controller.createCopyBean();
            return (bean);
        } finally {
            controller.destroy();
        }
    }

    /**
     * リレーション用の空のBeanを生成する.
     * @return 生成したBean
     * @throws DocumalException 例外
     */
    public final FlowStorageRelationDetailBean createRelationDocument() throws DocumalException {
        // Same lifecycle as createCopyCategory; an exception from createRelationBean propagates
        // after destroy has run.
        FlowMasterSettingStorageController controller = createFlowMasterSettingController();
        try {
            FlowStorageRelationDetailBean bean = controller.createRelationBean();
            return (bean);
        } finally {
            controller.destroy();
        }
    }
}
