/*
 * Shows a read-only summary of one flow master record taken from an AbstractBaseFlowDetailBean
 * model, as one tab of the flow master detail screen. The nested Tab builds a new panel on each
 * getPanel call and hands it the tab's own model, so the tab and every panel it creates share one
 * bean. initPanel reads each field from that bean and adds a value component and a matching item
 * label for it. When the SaaS setting is on, it hides the screen display file name value. It then
 * adds a flow diagram built from the same bean. Tab submits are accepted without any check.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.basic.component.label.CmpMultiLineLabel;
import com.belnonex.pd.v4.view.basic.parts.flow.EnumParFlowViewMode;
import com.belnonex.pd.v4.view.basic.parts.flow.ParFlowView;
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
 * フローマスター明細画面の概要パネルです。
 */
public class FlowMasterDetailOverViewPanel extends
        AbstractInternalPanel<AbstractBaseFlowDetailBean> implements
        ExtITabSubmitListener {

    /**
     * シリアルIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * タブ情報です。
     */
    public static class Tab extends ExtAbstractTab<AbstractBaseFlowDetailBean> {
        /**
         * シリアルIDです。
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ
         * 
         * @param title タブ名
         * @param argBean タブに設定されるモデルオブジェクト。
         */
        public Tab(IModel<String> title, IModel<AbstractBaseFlowDetailBean> argBean) {
            super(title, argBean);
        }

        @Override
        public final FlowMasterDetailOverViewPanel getPanel(String panelId) {
            // Every call creates a fresh panel and nothing is cached, so only the shared model
            // carries over between calls, not component state.
            return new FlowMasterDetailOverViewPanel(panelId, getModel());
        }
    }

    /**
     * ロガーです。
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(FlowMasterDetailOverViewPanel.class);

    /**
     * コンストラクタです。
     * 
     * @param id ID
     * @param argInOut 入出力情報。
     */
    public FlowMasterDetailOverViewPanel(String id, IModel<AbstractBaseFlowDetailBean> argInOut) {
        // Nothing is built in the constructor; all child components are added in initPanel.
        super(id, argInOut);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public final void initPanel() {
        // 名称
        Component cmp = new CmpLabel("comNamm", new Model<IValue>(getModelObject().getComNamm()));
        this.add(cmp);
        this.add(new CmpItemLabel("lbComNamm", new Model<IValue>(getModelObject().getComNamm())));

        // フロー種別名
        cmp = new CmpLabel("flwKinm", new Model<IValue>(getModelObject().getFlwKinm()));
        this.add(cmp);
        this.add(new CmpItemLabel("lbFlwKinm", new Model<IValue>(getModelObject().getFlwKinm())));

        // 承認形態
        cmp = new CmpLabelChoice("flwCflg", new Model<IValue>(getModelObject().getFlwCflg()));
        this.add(cmp);
        this.add(new CmpItemLabel("lbFlwCflg", new Model<IValue>(getModelObject().getFlwCflg())));

        // 後閲区分
        cmp = new CmpLabelChoice("sufFlag", new Model<IValue>(getModelObject().getSufFlag()));
        this.add(cmp);
        this.add(new CmpItemLabel("lbSufFlag", new Model<IValue>(getModelObject().getSufFlag())));

        // 経由あり
        cmp = new CmpLabelChoice("uccFlag", new Model<IValue>(getModelObject().getUccFlag()));
        this.add(cmp);
        this.add(new CmpItemLabel("lbUccFlag", new Model<IValue>(getModelObject().getUccFlag())));

        // 説明
        cmp = new CmpMultiLineLabel("comMemm", new Model<IValue>(getModelObject().getComMemm()));
        this.add(cmp);
        this.add(new CmpItemLabel("lbComMemm", new Model<IValue>(getModelObject().getComMemm())));

        // 画面表示ファイル名
        cmp = new CmpMultiLineLabel("scrFnam", new Model<IValue>(getModelObject().getScrFnam()));
        // This component is looked up again by the id scrFnam just below, so renaming it means
        // changing both places. When the boolean setting v4.config.saas.enabled is true, only this
        // value is hidden; its lbScrFnam label stays visible.
        this.add(cmp);
        this.add(new CmpItemLabel("lbScrFnam", new Model<IValue>(getModelObject().getScrFnam())));

        // SaaS対応でComponentコントロール
        if (DocumalConfig.getInstance().getBoolean(
                "v4.config.saas.enabled")) {
            // 画面表示ファイル名非表示
            get("scrFnam").setVisible(false);
        }

        // フロー図
        ParFlowView flowView = new ParFlowView("flowviewPanel", new Model<IFlowViewBean>(
                (IFlowViewBean) getModelObject()), EnumParFlowViewMode.NOLINK_FLM);
        // The cast in the constructor call above requires the detail bean to implement
        // IFlowViewBean, or a ClassCastException is thrown. Outputting the markup id lets Ajax
        // requests target the diagram.
        flowView.setOutputMarkupId(true);
        this.add(flowView);
    }

    @Override
    public final Form<?> getTabSubmitForm() {
        return (Form<?>) get("flowMasterForm");
    }

    @Override
    public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Tab clicked.");
        }

        // Always returns true; no validation is done on tab submit.
        return true;
    }

    @Override
    public final String getFunctionCode() {
        // Returns a constant function code; the same code appears in the TAB_INDEX_RFLMF020
        // constant names of FlowMasterDetailInOut.
        return "RFLMF020";
    }

    /**
     * デフォルトのタブ情報を生成して返します。
     * 
     * @param title タイトル
     * @param argBean 入出力データ
     * @return タブ情報。
     */
    public static final Tab createTab(String title,
            IModel<AbstractBaseFlowDetailBean> argBean) {
        // Wraps the plain title in a Model so callers need not build one. The bean model is passed
        // through unchanged and becomes the model of every panel the tab creates.
        return new Tab(new Model<String>(title), argBean);
    }
}
