/*
 * Runs the dead-link check for one edition of a document through SvcDocumentDeadlinkCheckV4,
 * translating beans in both directions. checkDeadlink opens the service and copies each
 * attachment's number and file name into a service bean. It then calls the service, obtained
 * through getSvc, and maps each result back into a DocumentDeadlinkCheckBean, keeping the
 * service's order. closeService runs in a finally block on success and on failure. Any exception
 * from the copy, the call or the mapping is rethrown as a DocumalException.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcDocumentDeadlinkCheckV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBeanController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentDeadlinkCheckController extends AbstractBeanController<SvcDocumentDeadlinkCheckV4> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDeadlinkCheckController.class);

    public DocumentDeadlinkCheckController() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    /**
     * 本クラスの親クラスでユーザー認証されたユーザーの文書知識サービスを取得します。
     * @return 文書知識サービス
     */
    @Override
    protected final SvcDocumentDeadlinkCheckV4 getSvc() {
        // Looks for a service already registered under the class name. If none is found, it builds
        // one on the document context and registers it, so later calls on this controller reuse
        // the same instance. A failure while building is rethrown as an unchecked exception.
        SvcDocumentDeadlinkCheckV4 svc = (SvcDocumentDeadlinkCheckV4) getSvc(SvcDocumentDeadlinkCheckV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcDocumentDeadlinkCheckV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * デッドリンクのチェックする
     * @param docCode DocCode
     * @param comEdin 編集回
     * @param list 添付リスト
     * @return List<DocumentDeadlinkCheckBean> 添付ごとにエラーの判定
     * @throws DocumalException デッドリンクのチェックに失敗したときに発生
     */
    public final List<DocumentDeadlinkCheckBean> checkDeadlink(String docCode, int comEdin ,List<DocumentDatAttachStatusListBean> list) throws DocumalException{
        List<SvcDocumentDeadlinkCheckV4.Bean> result = null;
        List<DocumentDeadlinkCheckBean> beanList = null;

        // openService comes before getSvc is first used. Its matching closeService sits in the
        // finally block, so it runs even if the copy or the check throws.
        openService();
        try {
            // 添付リストをサービス用ビーンに詰め替え
            List<SvcDocumentDeadlinkCheckV4.Bean> attList = new ArrayList<>();
            for (DocumentDatAttachStatusListBean bean : list) {
                attList.add(new SvcDocumentDeadlinkCheckV4.Bean(bean.getAttNumb().getValue(),
                                                bean.getAttFnam().getString()));
            }

            result = getSvc().checkDeadlink(docCode, comEdin, attList);

            // A null result from the service becomes a null return, not an empty list, so callers
            // must check for null. An empty result gives an empty list.
            if (result != null) {
                beanList = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    SvcDocumentDeadlinkCheckV4.Bean resultBean = result.get(i);

                    beanList.add(new DocumentDeadlinkCheckBean(resultBean.getAttNumb(),
                            resultBean.getAttFnam(),
                            resultBean.isError(),
                            resultBean.getWordHeadingList(),
                            resultBean.getMaxLinkCount()));
                }
            }
            return beanList;

        }catch (Exception e) {
            // サービスクラスの例外をコントローラー例外にラップ
            throw ExceptionConverter.toDocumalException(e);
        }finally {
            closeService();
        }
    }
}
