/*
 * Converts a flow master between the service layer's SvcDetailFlowMasterV4.Bean and the screen's
 * flow detail beans, in both directions. createDetailBean walks the service action boxes and
 * builds a typed box bean, with its action beans, for class code 10, 20, 30 or 90. createSvcBean
 * does the reverse and also turns deleted boxes into service beans. Storage boxes (code 90) carry
 * a copy/relation bean that is filled from, or written back to, the service bean's parallel copy
 * and relation lists. The service object is created lazily and registered, so later getSvc calls
 * can find it.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.svc.flm.SvcDetailFlowMasterV4;
import com.belnonex.pd.svc.flm.SvcDetailFlowMasterV4.Bean;
import com.belnonex.pd.svc.flm.SvcFlmActBean;
import com.belnonex.pd.svc.flm.SvcFlmActBoxBean;
import com.belnonex.pd.svc.flm.SvcFlmAppActBean;
import com.belnonex.pd.svc.flm.SvcFlmAppActBoxBean;
import com.belnonex.pd.svc.flm.SvcFlmCreActBean;
import com.belnonex.pd.svc.flm.SvcFlmCreActBoxBean;
import com.belnonex.pd.svc.flm.SvcFlmDisActBean;
import com.belnonex.pd.svc.flm.SvcFlmDisActBoxBean;
import com.belnonex.pd.svc.flm.SvcFlmDtlBean;
import com.belnonex.pd.svc.flm.SvcFlmStrActBean;
import com.belnonex.pd.svc.flm.SvcFlmStrActBoxBean;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageCopyDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageCopyRelationDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageRelationDetailBean;
import com.belnonex.pd.v4.model.key.KeyFlowMaster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー詳細画面用Controllerクラス
 *
 */
class FlowMasterDetailController
extends AbstractDetailController<AbstractBaseFlowDetailBean, Void, KeyFlowMaster, SvcDetailFlowMasterV4, Bean>{

    /**
     * slf4jロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterDetailController.class);
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     */
    public FlowMasterDetailController() {
        if(LOGGER.isTraceEnabled()){
            LOGGER.trace("Construct.");
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcDetailFlowMasterV4 getSvc(){
        // Looks first for a service registered under the class name; only when none is found is a
        // new one built from the document context and registered, so later calls can reuse it.
        SvcDetailFlowMasterV4 svc = (SvcDetailFlowMasterV4) getSvc(SvcDetailFlowMasterV4.class.getName());
        if(svc == null) {
            try {
                svc = new SvcDetailFlowMasterV4(getDocContext());
                registSvc(svc);
            }catch(Exception e) {
                // Any failure while constructing or registering is rethrown as the unchecked
                // exception from ExceptionConverter, so callers need no checked handling.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final AbstractBaseFlowDetailBean createDetailBean(SvcDetailFlowMasterV4.Bean argSvcBean){

        // V4側フロー詳細モデルBeanの設定
        SvcFlmDtlBean svcBean = argSvcBean.getFlowMasterBean();
        // The flow row becomes the top bean; its boxes are attached after the loop.
        AbstractBaseFlowDetailBean newBean = new FlowDetailBean(svcBean.getFlowData());

        Vector<SvcFlmActBoxBean> svcAcbList = svcBean.getActBoxs();

        List<AbstractBaseFlowAcbDetailBean<?>> newAcbList = new ArrayList<AbstractBaseFlowAcbDetailBean<?>>();

        // Boxes keep the service order; a box whose class code is not 10, 20, 30 or 90 falls
        // through every branch and is left out of the screen bean.
        for(Iterator<SvcFlmActBoxBean> iterator = svcAcbList.iterator(); iterator.hasNext();){
            SvcFlmActBoxBean svcAcbBean = iterator.next();

            // 入力アクションボックス
            if("10".equals(svcAcbBean.getAcbClas().getString())){
                AbstractBaseFlowAcbDetailBean<FlowCreateActDetailBean> acbBean = new FlowCreateAcbDetailBean(
                        svcAcbBean.getActionBoxData());
                List<FlowCreateActDetailBean> actList = new ArrayList<FlowCreateActDetailBean>();
                // Each action pairs its action row with its property row, in the service box's
                // action order.
                for(int i = 0; i < svcAcbBean.getActionSize(); i++){
                    SvcFlmActBean svcActBean = svcAcbBean.getAction(i);

                    actList.add(new FlowCreateActDetailBean(
                            svcActBean.getActionData(), svcActBean.getPrpData()));
                }
                acbBean.setActBeanList(actList);
                newAcbList.add(acbBean);

            // 承認アクションボックス
            }else if("20".equals(svcAcbBean.getAcbClas().getString())){
                AbstractBaseFlowAcbDetailBean<FlowApprovalActDetailBean> acbBean = new FlowApprovalAcbDetailBean(
                        svcAcbBean.getActionBoxData());
                List<FlowApprovalActDetailBean> actList = new ArrayList<FlowApprovalActDetailBean>();
                for(int i = 0; i < svcAcbBean.getActionSize(); i++){
                    SvcFlmActBean svcActBean = svcAcbBean.getAction(i);

                    actList.add(new FlowApprovalActDetailBean(
                            svcActBean.getActionData(), svcActBean.getPrpData()));
                }
                acbBean.setActBeanList(actList);
                newAcbList.add(acbBean);

            // 配信アクションボックス
            }else if("30".equals(svcAcbBean.getAcbClas().getString())){
                AbstractBaseFlowAcbDetailBean<FlowDistributeActDetailBean> acbBean = new FlowDistributeAcbDetailBean(
                        svcAcbBean.getActionBoxData());
                List<FlowDistributeActDetailBean> actList = new ArrayList<FlowDistributeActDetailBean>();
                for(int i = 0; i < svcAcbBean.getActionSize(); i++){
                    SvcFlmActBean svcActBean = svcAcbBean.getAction(i);

                    actList.add(new FlowDistributeActDetailBean(
                            svcActBean.getActionData(), svcActBean.getPrpData()));
                }
                acbBean.setActBeanList(actList);
                newAcbList.add(acbBean);

            // 保存アクションボックス
            }else if("90".equals(svcAcbBean.getAcbClas().getString())){
                AbstractBaseFlowAcbDetailBean<FlowStorageActDetailBean> acbBean = new FlowStorageAcbDetailBean(
                    svcAcbBean.getActionBoxData());
                List<FlowStorageActDetailBean> actList = new ArrayList<FlowStorageActDetailBean>();
                for(int i = 0; i < svcAcbBean.getActionSize(); i++){
                    SvcFlmActBean svcActBean = svcAcbBean.getAction(i);

                    FlowStorageActDetailBean dtlActBean = new FlowStorageActDetailBean(
                            svcActBean.getActionData(), svcActBean.getPrpData());

                    // Every storage action gets the box's AcbDism string as its StoPthm, so all
                    // actions of one box share that value on screen.
                    dtlActBean.setStoPthm(acbBean.getAcbDism().getString());
                    actList.add(dtlActBean);

                }
                // After the actions are attached, the box also gets a copy/relation bean built
                // from the service-level lists rather than from this box, so each code-90 box
                // receives a separate bean holding the same entries.
                acbBean.setActBeanList(actList);
                // フロー関連情報詳細Beanの設定
                ((FlowStorageAcbDetailBean)acbBean).setCopyRelationBean(
                        createCopyRelationBean(argSvcBean));
                newAcbList.add(acbBean);
            }
        }

        // The list must be attached first, because the numbering below reads it back through
        // getAcbList.
        newBean.setAcbList(newAcbList);
        //フローコード未設定の場合、各アクションボックスに通番を設定
        if(newBean.getFlwCode().getString() == null || newBean.getFlwCode().getString().length() == 0 ){
            List<AbstractBaseFlowAcbDetailBean<?>> list = newBean.getAcbList();
            for(int i=0; i < list.size(); i++ ){ list.get(i).getAcbNumb().setValue(i+1); }
        }
        return newBean;
    }

    /**
     * コピー・関連情報詳細Beanを生成する.
     */
    private FlowStorageCopyRelationDetailBean createCopyRelationBean(
                                        SvcDetailFlowMasterV4.Bean argSvcBean){

        // Returned even when both service lists are empty, and then it holds no entries.
        FlowStorageCopyRelationDetailBean crBean = new FlowStorageCopyRelationDetailBean();
        try{
            // One empty V_ACRLIST row acts as a template; each entry gets its own clone rather
            // than the template itself.
            DocDbRowData acrData = getSvc().createEmptyRow("V_ACRLIST");
            // Code, name and link come from three parallel lists read together: entry i uses the
            // i-th item of each, so the name and link lists must be at least as long as the code
            // list.
            for(int i = 0; i < argSvcBean.getCopyCatCode().size(); i++){
                FlowStorageCopyDetailBean copyBean =
                        new FlowStorageCopyDetailBean((DocDbRowData)acrData.clone());
                copyBean.getComCode().setString(argSvcBean.getCopyCatCode().get(i));
                copyBean.getComNamm().setString(argSvcBean.getCopyCatName().get(i));
                copyBean.getLnkFlag().setString(argSvcBean.getCopyLink().get(i));

                crBean.addCopyList(copyBean);
            }
            // Relations follow the same pattern with two parallel lists, code and name, sized by
            // the code list.
            for(int j = 0; j < argSvcBean.getRelDocCode().size(); j++){
                FlowStorageRelationDetailBean relationBean =
                        new FlowStorageRelationDetailBean((DocDbRowData)acrData.clone());
                relationBean.getComCode().setString(argSvcBean.getRelDocCode().get(j));
                relationBean.getComNamm().setString(argSvcBean.getRelDocName().get(j));

                crBean.addRelationList(relationBean);
            }
            return crBean;
        }catch(Exception e){
            // Any exception while building the template or the entries surfaces as the converted
            // unchecked exception.
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Bean createSvcBean(AbstractBaseFlowDetailBean argDtlBean){

        // サービス側モデルBeanの設定
        SvcFlmDtlBean newBean =
                new SvcFlmDtlBean(this.getRowData(argDtlBean));

        // Holds the copy/relation bean of the last code-90 box met in the loop; it stays null when
        // there is none, and then no copy or relation data is written.
        FlowStorageCopyRelationDetailBean crBean = null;
        List<AbstractBaseFlowAcbDetailBean<?>> dtlAcbList = argDtlBean.getAcbList();

        Vector<SvcFlmActBoxBean> newAcbList = new Vector<SvcFlmActBoxBean>();
        // Boxes are rebuilt in screen list order; as in createDetailBean, any class code other
        // than 10, 20, 30 or 90 is skipped.
        for(int acbCnt = 0; acbCnt < dtlAcbList.size(); acbCnt ++){

            if("10".equals(dtlAcbList.get(acbCnt).getAcbClas().getString())){
                // The cast relies on the class code matching the bean type created in
                // createDetailBean; a code-10 box of another type would throw ClassCastException.
                FlowCreateAcbDetailBean dtlAcbBean = (FlowCreateAcbDetailBean)dtlAcbList.get(acbCnt);

                SvcFlmActBoxBean acbBean =
                    new SvcFlmCreActBoxBean(this.getDocContext(),
                            this.getRowData(dtlAcbBean));

                // The edit status is carried over for each box, while the actions are rebuilt from
                // scratch into a fresh Vector.
                acbBean.setEditStatus(dtlAcbBean.isEditStatus());
                Vector<SvcFlmActBean> actList = new Vector<SvcFlmActBean>();
                for(int i = 0; i < dtlAcbBean.getActBeanList().size(); i++){
                    FlowCreateActDetailBean dtlCreActBean = dtlAcbBean.getActBeanByIndex(i);
                    // Each action goes back as its own row plus its property bean's row, which is
                    // cast to AbstractBean for getRowData.
                    SvcFlmActBean svcActBean = new SvcFlmCreActBean(
                            this.getRowData(dtlCreActBean),
                            this.getRowData((AbstractBean)dtlCreActBean.getPropertyBean()));
                    actList.add(svcActBean);
                }
                acbBean.setActions(actList);
                newAcbList.add(acbBean);

            }else if("20".equals(dtlAcbList.get(acbCnt).getAcbClas().getString())){
                    FlowApprovalAcbDetailBean dtlAcbBean =
                            (FlowApprovalAcbDetailBean)dtlAcbList.get(acbCnt);

                    SvcFlmActBoxBean acbBean =
                        new SvcFlmAppActBoxBean(this.getDocContext(),
                            this.getRowData(dtlAcbBean));

                acbBean.setEditStatus(dtlAcbBean.isEditStatus());
                    Vector<SvcFlmActBean> actList = new Vector<SvcFlmActBean>();
                for(int i = 0; i < dtlAcbBean.getActBeanList().size(); i++){
                    FlowApprovalActDetailBean dtlActBean = dtlAcbBean.getActBeanByIndex(i);
                    SvcFlmActBean svcActBean = new SvcFlmAppActBean(
                            this.getRowData(dtlActBean),
                            this.getRowData((AbstractBean)dtlActBean.getPropertyBean()));
                    actList.add(svcActBean);
                }
                acbBean.setActions(actList);
                newAcbList.add(acbBean);

            }else if("30".equals(dtlAcbList.get(acbCnt).getAcbClas().getString())){
                FlowDistributeAcbDetailBean dtlAcbBean =
                        (FlowDistributeAcbDetailBean)dtlAcbList.get(acbCnt);

                SvcFlmActBoxBean acbBean =
                        new SvcFlmDisActBoxBean(this.getDocContext(),
                            this.getRowData(dtlAcbBean));

                acbBean.setEditStatus(dtlAcbBean.isEditStatus());

                Vector<SvcFlmActBean> actList = new Vector<SvcFlmActBean>();
                for(int i = 0; i < dtlAcbBean.getActBeanList().size(); i++){
                    FlowDistributeActDetailBean dtlActBean = dtlAcbBean.getActBeanByIndex(i);
                    SvcFlmActBean svcActBean = new SvcFlmDisActBean(
                            this.getRowData(dtlActBean),
                            this.getRowData((AbstractBean)dtlActBean.getPropertyBean()));
                    actList.add(svcActBean);
                }
                acbBean.setActions(actList);
                newAcbList.add(acbBean);

            }else if("90".equals(dtlAcbList.get(acbCnt).getAcbClas().getString())){
                FlowStorageAcbDetailBean dtlAcbBean =
                        (FlowStorageAcbDetailBean)dtlAcbList.get(acbCnt);

                SvcFlmActBoxBean acbBean =
                        new SvcFlmStrActBoxBean(this.getDocContext(),
                                this.getRowData(dtlAcbBean));

                acbBean.setEditStatus(dtlAcbBean.isEditStatus());

                Vector<SvcFlmActBean> actList = new Vector<SvcFlmActBean>();
                for(int i = 0; i < dtlAcbBean.getActBeanList().size(); i++){
                    FlowStorageActDetailBean dtlActBean = dtlAcbBean.getActBeanByIndex(i);
                    // Storage actions also carry StoPthm back to the service action, mirroring the
                    // value set from AcbDism in createDetailBean.
                    SvcFlmActBean svcActBean = new SvcFlmStrActBean(
                            this.getRowData(dtlActBean),
                            this.getRowData((AbstractBean)dtlActBean.getPropertyBean()));

                    ((SvcFlmStrActBean)svcActBean).setStoPthm(dtlActBean.getStoPthm());

                    actList.add(svcActBean);
                }
                acbBean.setActions(actList);
                newAcbList.add(acbBean);
                // Overwritten for each code-90 box, so when there are several storage boxes only
                // the last one's copy/relation bean is sent.
                crBean = dtlAcbBean.getCopyRelationBean();
            }
        }

        newBean.setActBoxs(newAcbList);
        // The wrapper is built once all boxes are set; the copy/relation lists and the deleted
        // boxes are then added onto it.
        Bean v4Bean = new SvcDetailFlowMasterV4.Bean(newBean);
        setCopyRelationInfo(crBean, v4Bean);
        setDeleteAcbBeanList(argDtlBean, v4Bean);

        return v4Bean;
    }

    /**
     * コピー・関連情報をサービス側Beanに設定する.
     */
    private void setCopyRelationInfo(FlowStorageCopyRelationDetailBean argCRBean,
            Bean argSvcBean){
        // A null bean, which means no code-90 box was present, leaves the service lists untouched.
        if(argCRBean != null){
            // Each copy entry appends one value to each of three lists, so code, name and link
            // stay aligned by index, as createCopyRelationBean expects when reading them back.
            for(int i = 0; i < argCRBean.getCopyList().size(); i++){
                FlowStorageCopyDetailBean copyBean = argCRBean.getCopyList().get(i);
                argSvcBean.addCopyCatCode(copyBean.getComCode().getString());
                argSvcBean.addCopyCatName(copyBean.getComNamm().getString());
                argSvcBean.addCopyLink(copyBean.getLnkFlag().getString());
            }
            // Relation entries likewise append a code and a name in step.
            for(int j = 0; j < argCRBean.getRelationList().size(); j++){
                FlowStorageRelationDetailBean relationBean =
                        argCRBean.getRelationList().get(j);
                argSvcBean.addRelDocCode(relationBean.getComCode().getString());
                argSvcBean.addRelDocName(relationBean.getComNamm().getString());

            }
        }
    }

    /**
     * 削除アクションボックスを設定する.
     */
    private void setDeleteAcbBeanList(AbstractBaseFlowDetailBean argDtlBean, Bean argSvcBean){

        // Deleted boxes go back as service box beans built from the box row only; no actions are
        // attached to them.
        Vector<AbstractBaseFlowAcbDetailBean<?>> delList = argDtlBean.getDelAcbList();
        Vector<SvcFlmActBoxBean> delNewList = new Vector<SvcFlmActBoxBean>();
        
        // Uses the same class-code dispatch as above; a deleted box with any other code is dropped
        // silently.
        for(int i = 0; i < delList.size(); i++){
           if("10".equals(delList.get(i).getAcbClas().getString())){
               delNewList.add(
                   new SvcFlmCreActBoxBean(this.getDocContext(), this.getRowData(delList.get(i))));           
            }else if("20".equals(delList.get(i).getAcbClas().getString())){
                delNewList.add(
                        new SvcFlmAppActBoxBean(this.getDocContext(), this.getRowData(delList.get(i))));
            }else if("30".equals(delList.get(i).getAcbClas().getString())){
                delNewList.add(
                        new SvcFlmDisActBoxBean(this.getDocContext(), this.getRowData(delList.get(i))));
            }else if("90".equals(delList.get(i).getAcbClas().getString())){
                delNewList.add(
                        new SvcFlmStrActBoxBean(this.getDocContext(), this.getRowData(delList.get(i))));
            }
        }
        // The list is set even when empty, so the flow master bean receives one on every call.
        argSvcBean.getFlowMasterBean().setDelActBoxs(delNewList);
    }
}
