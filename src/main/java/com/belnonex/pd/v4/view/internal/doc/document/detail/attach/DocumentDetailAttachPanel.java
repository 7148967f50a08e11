/*
 * Builds the attachment area of the document detail screen as an Ajax tabbed panel placed next to
 * a form. initPanel first clears the panel's class attribute and adds the form. It then builds the
 * tab list: sort and rename always, status when company settings and licences allow, and PDF
 * setting only under stricter conditions. Every tab gets the same in/out model, so the input's
 * detail bean, flow bean and processing mode reach each tab panel. Finally the tab index stored in
 * the input is preselected when it falls within the built list.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.ArrayList;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 文書詳細画面の添付ファイル画面(パネル)
* タブ付きパネルの基礎部分を提供する、ラッパー的なクラスです。
* タブの項目パネルは、各タブ名称のクラス名+Panelとして作成されます。
*
*/
@SuppressWarnings("serial")
public final class DocumentDetailAttachPanel 
		extends AbstractInternalPanel<DocumentDetailAttachInOut> 
		implements ExtITabSubmitListener
		{
    
    private static final long serialVersionUID = 1L;

   /**
    * タブを構築するための内部クラスです。
    */
    public static class Tab extends ExtAbstractTab<DocumentDetailAttachInOut> {
        
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタです
         * @param title タブ名
         * @param argInOut 入出力
         */
        public Tab(IModel<String> title, IModel<DocumentDetailAttachInOut> argInOut) {
            super(title, argInOut);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final DocumentDetailAttachPanel getPanel(String panelId) {
            // Each call builds a new panel over the same model, so no panel state is kept between
            // calls.
            return new DocumentDetailAttachPanel(panelId, getModel());
        }

    }

    /** ロガーです */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailAttachPanel.class);
    
    /** フォームIDです */
    private static final String FORM_ID = "tabForm";

    /** パネルIDを保持するフィールドです */
    private static final String TABBED_PANEL_ID = "tabbedPanel";

    /**
     * コンストラクタです。
     * @param id パネルID
     * @param argInOut 入出力パラメータ
     */
    public DocumentDetailAttachPanel(String id, IModel<DocumentDetailAttachInOut> argInOut) {
        
        super(id, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPanel() {
        
        // パネルのclass属性を空にする
        add(new SimpleAttributeModifier("class", ""));

        // The form is registered under FORM_ID so that getTabSubmitForm can look it up with
        // get(FORM_ID).
        add(new TabForm(FORM_ID, getModel()));
        
        // The order of the add calls fixes each tab's index: sort 0, rename 1, then status and PDF
        // setting only if added. For example, a manual-only company with a manual licence gets
        // status at 2 and no tab 3.
        ArrayList<ITab> tabs = new ArrayList<ITab>();
        
        // 並び替えタブ
        tabs.add(DocumentDetailAttachSortPanel.createTab(
                UtilStringResource.createString("tabname.sort", this).getString(), getModel()));
        
        // 名前変更タブ
        tabs.add(DocumentDetailAttachRenamePanel.createTab(
                UtilStringResource.createString("tabname.rename", this).getString(), getModel()));
        
        // 状態変更タブ
        //    ・会社設定でPDF変換または手動操作が有効で、かつ対応するライセンスがある場合のみ表示する
        boolean isPdfOpEnabled = false;
        // Both flags stay false when the session, its account or the account's company is null,
        // which hides the status and PDF setting tabs.
        boolean isManualOpEnabled = false;
        DocumalWebSession session = DocumalWebSession.getInstance();
        if (session != null && session.getAccount() != null && session.getAccount().getDocCompanyV4() != null) {
        	isPdfOpEnabled = session.getAccount().getDocCompanyV4().isPdfOpEnabled();
        	isManualOpEnabled = session.getAccount().getDocCompanyV4().isManualOpEnabled();
        }
        DocumalLicenseManager licenseManager = DocumalLicenseManager.getInstance();
        // The two halves are checked separately. A company with only manual operation enabled and
        // a licence for only PDF still gets the status tab.
        if ((isPdfOpEnabled || isManualOpEnabled) && (licenseManager.isPdf() || licenseManager.isManual())) {
            tabs.add(DocumentDetailAttachStatusPanel.createTab(
                    UtilStringResource.createString("tabname.status", this).getString(), getModel()));
        }
        
        // PDF変換設定タブ
        //    ・会社設定でPDF変換が有効で、かつPDF変換のライセンスがある場合のみ表示する
        if (isPdfOpEnabled && licenseManager.isPdf()) {
            // Stricter than the status tab: the PDF company flag and the PDF licence must both
            // hold.
            tabs.add(DocumentDetailAttachPdfSettingPanel.createTab(
                    UtilStringResource.createString("tabname.pdfsetting", this).getString(),
                    getModel()));
        }

        
        ExtAjaxTabbedPanel tab = new ExtAjaxTabbedPanel(TABBED_PANEL_ID, tabs);
        // The model must hold an in/out with a non-null Input, or this read throws a
        // NullPointerException.
        int tabIndex = getModel().getObject().getInput().getTabIndex();
        // Only the upper bound is compared. For example, index 3 with three built tabs skips
        // setSelectedTab and leaves the tabbed panel's default selection.
        if (tabIndex < tabs.size()) {
            tab.setSelectedTab(tabIndex);
        }
        
        add(tab);
        
    }
    
    /*
     * {@inheritDoc}
     */
    public Form<?> getTabSubmitForm() {
    	// Returns the TabForm added in initPanel, or null if called before initPanel has run.
    	return (Form<?>)get(FORM_ID);
    }

    /*
     * {@inheritDoc}
     */
    public boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
        if (LOGGER.isDebugEnabled()) {
             LOGGER.debug("Tab clicked.");
        }

        // Reports success without reading or saving the form, since this wrapper holds no data of
        // its own to register.
        return true;
    }
    
    /**
     * 添付ファイル関連のタブパネルのための、フォームクラスです。
     */
    private static final class TabForm extends CmpForm<DocumentDetailAttachInOut> {

		/**
		 * シリアル
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ
		 * @param id id
		 * @param argInOut 入出力
		 */
		public TabForm(String id, IModel<DocumentDetailAttachInOut> argInOut) {
			super(id, argInOut);
		}
    	
    }

    /*
     * {@inheritDoc}
     */
	@Override
	public String getFunctionCode() {
		// Returns the same function code as the PDF setting tab panel.
		return "RDOCF340";
	}
	
    /**
     * タブを作成します。
     * @param title タイトル
     * @param inOut 入出力
     * @return タブ
     */
    public static Tab createTab(String title, IModel<DocumentDetailAttachInOut> inOut) {
        // The title is wrapped in a fixed Model, so the resource string is resolved once when the
        // tab is created.
        return new Tab(new Model<String>(title), inOut);
    }


}
