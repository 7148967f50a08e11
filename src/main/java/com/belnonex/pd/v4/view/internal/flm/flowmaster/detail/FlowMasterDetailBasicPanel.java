/*
 * Builds the basic-information tab of the flow detail screen. When the tab is selected, the nested
 * Tab creates this panel over the tab's flow-bean model. initPanel binds text fields, radio
 * choices, a script-file selector and a comment area to the value objects returned by the bean's
 * getters, and pairs each input with a label that targets it. The tab's submit hook does nothing
 * and always lets tab switching continue. The save button submits the form looked up by the id
 * "flowMasterForm".
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowCreateActDetailBean;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSaveSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.etc.ParScriptFileSelectPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー基本情報画面のタブを構成するパネルです。
 */
public class FlowMasterDetailBasicPanel extends AbstractInternalPanel<AbstractBaseFlowDetailBean> implements ExtITabSubmitListener {
    
    /** シリアル・バージョンUID */
    private static final long serialVersionUID = 1L;
    
    /**
     * パネルを構成するタブです。
     */
    public static class Tab extends ExtAbstractTab<AbstractBaseFlowDetailBean> {
        
        /** シリアル・バージョンUID */
        private static final long    serialVersionUID = 1L;
        
        /**
         * タブを生成します。
         * @param title タイトル
         * @param argBean フロー情報
         */
        public Tab(final IModel<String> title, final IModel<AbstractBaseFlowDetailBean> argBean) {
            super(title, argBean);
        }
        
        /**
         * タブが選択された際のパネルを生成します。
         */
        @Override
        public final FlowMasterDetailBasicPanel getPanel(final String panelId) {
            // A fresh panel is built on each call, sharing the tab's model, so this panel and the
            // other tabs built on the same model see one bean.
            return new FlowMasterDetailBasicPanel(panelId, getModel());
        }
    }
    
    /** ロガー */
    private final static Logger LOGGER = LoggerFactory.getLogger(FlowMasterDetailBasicPanel.class);
    
    /**
     * パネルを生成します。
     * @param id コンポーネントID
     * @param argBean ページのモデルとなるオブジェクト
     */
    public FlowMasterDetailBasicPanel(final String id, final IModel<AbstractBaseFlowDetailBean> argBean) {
        super(id, argBean);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    @Override
    public final void initPanel() {
        // The bean is read only once. The models below wrap the objects its getters return at this
        // moment, so a later replacement of the model object does not rebind these components.
        final AbstractBaseFlowDetailBean flowBean = getModelObject();
        
        // 名称
        Component cmp = new CmpStandardFeedbackTextField("comNamm", new Model<IValue>(flowBean.getComNamm())); add(cmp);
        // The label gets its own Model over the same value object and is linked to the input
        // through the cast. The input must implement CmpILabelTarget, or construction fails with a
        // ClassCastException.
        add(new CmpItemLabel("lbComNamm", new Model<IValue>(flowBean.getComNamm()), (CmpILabelTarget) cmp));
        
        // フロー名称
        cmp = new CmpStandardFeedbackTextField("flwKinm", new Model<IValue>(flowBean.getFlwKinm())); add(cmp);
        add(new CmpItemLabel("lbFlwKinm", new Model<IValue>(flowBean.getFlwKinm()), (CmpILabelTarget) cmp));

        // 新着効率モード
        cmp = new CmpFeedbackRadioChoice("flwCflg", new Model(flowBean.getFlwCflg())); add(cmp);       
        add(new CmpItemLabel("lbFlwCflg", new Model(flowBean.getFlwCflg()), (CmpILabelTarget) cmp));
        
        // 再回付フラグ
        cmp = new CmpFeedbackRadioChoice("sufFlag", new Model(flowBean.getSufFlag())); add(cmp);
        add(new CmpItemLabel("lbSufFlag", new Model(flowBean.getSufFlag()), (CmpILabelTarget) cmp));
        
        // 到達時自動接受
        cmp = new CmpFeedbackRadioChoice("uccFlag", new Model(flowBean.getUccFlag())); add(cmp);
        add(new CmpItemLabel("lbUccFlag", new Model(flowBean.getUccFlag()), (CmpILabelTarget) cmp));

        // スクリプトファイル名
        String docMcod = null;
        // The document code comes from the first action of the first action group. An empty group
        // list, an empty action list or a null entry in either leaves docMcod null, and null is
        // then passed to the selector.
        if (flowBean.getAcbList().size() > 0 && flowBean.getAcbBean(0) != null && 
            flowBean.getAcbBean(0).getActBeanList().size() > 0 && flowBean.getAcbBean(0).getActBeanByIndex(0) != null) {
            // The cast assumes the first action of the first group is a FlowCreateActDetailBean.
            // Any other action type there throws a ClassCastException.
            final FlowCreateActDetailBean creAct = (FlowCreateActDetailBean)flowBean.getAcbBean(0).getActBeanByIndex(0);
            docMcod = creAct.getPropertyBean().getDocMcod().getString();
        } 
        cmp = new ParScriptFileSelectPanel("scriptFileSelectPanel", new Model<IValue>(flowBean.getScrFnam()),docMcod, true); add(cmp);
        // When "v4.config.saas.enabled" is true, the selector is still added, so its markup id
        // stays matched to a component, but it is not rendered.
        if(DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
            cmp.setVisible(false);
        }

        // コメント
        cmp = new CmpStandardFeedbackTextArea("comMemm", new Model<IValue>(flowBean.getComMemm())); add(cmp);
        add(new CmpItemLabel("lbComMemm", new Model<IValue>(flowBean.getComMemm()), (CmpILabelTarget) cmp));
                
        // The form lookup runs during initialisation, so the button receives whatever
        // getTabSubmitForm resolves at this point.
        add(new CmpAjaxSaveSubmitButton("saveButton", getTabSubmitForm()));        
    }
    
    /**
     * タブの送信対象となるフォームを取得します。
     * @return フォーム
     */
    public final Form<?> getTabSubmitForm() {
        // get resolves the id as a child path relative to this panel, and the cast assumes the
        // component found there is a Form.
        return (Form<?>) get("flowMasterForm");
    }
    
    /**
     * タブの送信処理を行います。
     * @param target AJAX処理のターゲット
     * @param form フォーム
     * @return 処理の続行有無
     */
    public final boolean onTabSubmit(final AjaxRequestTarget target, final Form<?> form) {
        
        // The bean is never touched here, and returning true means this tab never blocks leaving
        // or submitting.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Tab clicked.");
        }
        // とくに更新しない
        return true;
    }
    
    @Override
    public final String getFunctionCode() {
        // The same function code is returned by the content panel that hosts this tab.
        return "RFLMF020";
    }
    
    /**
     * タブを生成します。
     * @param title タイトル
     * @param argBean フロー情報
     * @return タブ
     */
    public static final Tab createTab(final String title, final IModel<AbstractBaseFlowDetailBean> argBean) {
        // The plain title string is wrapped in a static Model before the tab is built.
        return new Tab(new Model<String>(title), argBean);
    }
    
}
