/*
 * Offers one-call access to DIM detail-list queries. Each public method creates a fresh
 * DocumentMasterDimDetailListController through createDetailListController and forwards its
 * arguments unchanged. It then destroys that controller in a finally block before the result or
 * exception leaves, so the methods share no controller between calls.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * DIMマスタ・ディテールリストコントローラー・ヘルパークラス<br>
 * DIMマスタ・ディテールリストコントローラーを簡単に使用できるようになります。
 * </p>
 * 
 */
public class DocumentMasterDimDetailListControllerHelper
    extends AbstractDetailListControllerHelper<
                DocumentMasterDimDetailBean,
                KeyDocumentMaster,
                DocumentMasterDimDetailListController> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER =
        LoggerFactory.getLogger(DocumentMasterDimDetailListControllerHelper.class);

    public DocumentMasterDimDetailListControllerHelper() {

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

    }

    /**
     * Factory used by every method below; each call returns a new controller, never a cached one.
     */
    @Override
    public final DocumentMasterDimDetailListController createDetailListController() {

        return new DocumentMasterDimDetailListController();

    }

    /**
     * Returns the selectable DIM ids the controller computes without any bean context; destroy
     * runs whether the lookup returns or throws, so callers need no cleanup of their own.
     */
    public final List<String> getSelectableDimDbitIds() throws DocumalException {

        DocumentMasterDimDetailListController detailListController =
            createDetailListController();

        try {

            return detailListController.getSelectableDimDbitIds();

        } finally {

            detailListController.destroy();

        }

    }

    /**
     * Same create, call and destroy cycle, letting the controller take the given bean list into
     * account when choosing ids.
     */
    public final List<String> getSelectableDimDbitIds(List<DocumentMasterDimDetailBean> beanList)
        throws DocumalException {

        DocumentMasterDimDetailListController detailListController =
            createDetailListController();

        try {

            return detailListController.getSelectableDimDbitIds(beanList);

        } finally {

            detailListController.destroy();

        }

    }

    /**
     * Adds a single bean alongside the list, and both go to the controller's two-argument
     * overload.
     */
    public final List<String> getSelectableDimDbitIds(
        DocumentMasterDimDetailBean bean, List<DocumentMasterDimDetailBean> beanList)
        throws DocumalException {

        DocumentMasterDimDetailListController detailListController =
            createDetailListController();

        try {

            return detailListController.getSelectableDimDbitIds(bean, beanList);

        } finally {

            detailListController.destroy();

        }

    }

    /**
     * Returns one id for dimDbit, as the controller chooses it against beanList, under the same
     * create, call and destroy cycle.
     */
    public final String getInterchangeableDimDbitId(
        String dimDbit, List<DocumentMasterDimDetailBean> beanList)
        throws DocumalException {

        DocumentMasterDimDetailListController detailListController =
            createDetailListController();

        try {

            return detailListController.getInterchangeableDimDbitId(dimDbit, beanList);

        } finally {

            detailListController.destroy();

        }

    }

    /**
     * Unlike the other overloads, this one routes to getSimpleSelectableDimDbitIds, passing the
     * DIM type and the ids to leave out.
     */
    public final List<String> getSelectableDimDbitIds(
        String dimType, List<String> excludingIds)
        throws DocumalException {

        DocumentMasterDimDetailListController detailListController =
            createDetailListController();

        try {

            return detailListController.getSimpleSelectableDimDbitIds(dimType, excludingIds);

        } finally {

            detailListController.destroy();

        }

    }

}
