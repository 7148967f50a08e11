/*
 * Builds a tab panel listing the approvaled documents of one flow, with a search function and an
 * error notice when the flow has none. initPanel adds a single form. That form's init builds
 * search args narrowed by an absolute FLW_CODE filter, fetches the flow's approvaled count once
 * through the facility controller, and creates a data table whose columns are picked per item id.
 * The tab framework reaches the form through getTabSubmitForm using the shared FORM_ID. Setup
 * errors are reported on the panel and send the user back to the previous page.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.allapprovaled;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.document.DocumentAllApprovaledFacilityController;
import com.belnonex.pd.v4.controller.document.DocumentAllApprovaledListBean;
import com.belnonex.pd.v4.controller.document.DocumentAllApprovaledListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.panel.CmpAbstractDetailTableRowPanel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractLabelColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterMobilePanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 決裁済一括処理画面  
 * 
 */
public class DocumentAllApprovaledListPanel 
	extends AbstractInternalPanel<DocumentAllApprovaledListInOut>
    	implements ExtITabSubmitListener {

    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;

	/**
     * タブ.
     */
    public static class Tab extends ExtAbstractTab<DocumentAllApprovaledListInOut> {
    	
    	/**シリアルバージョンＵＩＤ **/
        private static final long serialVersionUID = 1L;
        

        /**
         * コンストラクタ.
         * 
         * @param title タイトル
         * @param inOut In-Out
         */
        public Tab(IModel<String> title, IModel<DocumentAllApprovaledListInOut> inOut) {
            super(title, inOut);
        }

        @Override
        public final DocumentAllApprovaledListPanel getPanel(String wicketId) {
            // A new panel is built each time the tab asks for one, and it shares the tab's in-out
            // model.
            return new DocumentAllApprovaledListPanel(wicketId, getModel());
        }
               
    }
    
	/** ロガー. */
    private static final Logger LOGGER = LoggerFactory
        .getLogger(DocumentAllApprovaledListPanel.class);
		
    /** フォームID */
    private static final String FORM_ID =
            "docAllApprovalForm";
    
    
    /**
     * コンストラクタ.
     * 
     * @param wicketId Wicket ID
     * @param argInOut In-Out
     */
    public DocumentAllApprovaledListPanel(String wicketId, IModel<DocumentAllApprovaledListInOut> argInOut) {
        // No children are added in the constructor; the form is added in initPanel.
        super(wicketId, argInOut);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * 初期化する.
     */
    @Override
    public final void initPanel() {
       // The form is registered under FORM_ID, the same id that getTabSubmitForm looks up.
       add(new DocAllApprovalForm(FORM_ID, getModel()));
    }
    
   

	@Override
	public final Form<?> getTabSubmitForm() {
		// Wicket's get returns null when no child has this id, so this yields null until initPanel
		// has added the form.
		return (Form<?>) get(FORM_ID);
	}


	@Override
	public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
		if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Tab clicked.");
        }
		
		// Returns true in every case; nothing is validated or stored when the tab is submitted.
		return true;
	}

	/**
     * {@inheritDoc}
     */
    @Override
    public final String getFunctionCode() {
        return "RDOCF710";
    }

	
	/**
     * タブを作成する.
     * 
     * @param title タイトル
     * @param inOut In-Out
     * @return {@link Tab}.
     */
	public static final Tab createTab(String title, IModel<DocumentAllApprovaledListInOut> inOut) {
		// The title string is wrapped in a fixed Model, so the tab title does not change after the
		// tab is created.
		return new Tab(new Model<String>(title), inOut);
	}	
    
	
	/**
     * 決裁済一括処理画面フォーム.
     */
	private final class DocAllApprovalForm 
		extends CmpForm<DocumentAllApprovaledListInOut>	{
		
	    /** シリアルバージョンUID. */
	    private static final long serialVersionUID = 1L;


        /**
         * コンストラクタ.
         * 
         * @param wicketId Wicket ID
         * @param argInOut In-Out
         */
        public DocAllApprovalForm(String wicketId, IModel<DocumentAllApprovaledListInOut> argInOut) {
            // The in-out model passed here is the panel's own, so init reads the flow code from
            // the same input as the panel.
            super(wicketId, argInOut);
            

            // A DocumalException from init is reported on the outer panel, and the user is sent
            // back to the previous page. Components that init added before the failure stay on the
            // form.
            try { 
				 init();
			 } catch (DocumalException e) {
                 DocumalErrorHandler.error(e, DocumentAllApprovaledListPanel.this);
                 DocumentAllApprovaledListPanel.this.returnPrevPage();
             }
        }

        
        
        /**
         * 初期化する.
         * @throws DocumalException
         */
        private void init() throws DocumalException {
        	
        	  // The defaults are loaded before the flow filter is added, so the filter becomes
        	  // part of the args the data provider receives.
        	  DocumentAllApprovaledListSearchArgs sa = new DocumentAllApprovaledListSearchArgs();
              sa.loadDefault();
        	
        	  // 絶対条件を生成
              String flwCode = getModelObject().getInput().getFlwCode();
              // Adds an absolute filter FLW_CODE = flwCode, joined with AND, with null as the last
              // constructor argument. For flow code "F01", the search is restricted to rows whose
              // FLW_CODE equals "F01".
              ArgSFilter filter =
                      new ArgSFilter(EnumArgJoin.AND, new ArgItem("FLW_CODE"), EnumArgCond.EQ,
                              new ArgValue(flwCode), null);
              sa.addAbsoluteFilter(filter);
        	
        	    // 決裁済件数の取得
        	    final int allCount = DocumentAllApprovaledListPanel.this.getTotalAclCount(flwCode);
            
            // データプロバイダ
            final DocumentAllApprovaledListDataProvider listDataProvider =
                    new DocumentAllApprovaledListDataProvider(sa);
            
          
            // データテーブル
            CmpAbstractDataTable<DocumentAllApprovaledListBean> dataTable =
                    new CmpAbstractDataTable<DocumentAllApprovaledListBean>("dataTable", listDataProvider) {

                        private static final long serialVersionUID = 1L;

                        @Override
                        protected List<IColumn<DocumentAllApprovaledListBean>> createTopFixedColumns() {
                            return new ArrayList<IColumn<DocumentAllApprovaledListBean>>();
                        }

                        @Override
                        protected IColumn<DocumentAllApprovaledListBean> createColumn(
                                ArgItemInfo itemInfo, IValueType valueType) {

                            // Stays null for any item id not matched below, so createColumn
                            // returns null for unknown ids. Each branch tests the id separately,
                            // and at most one can match since the ids differ.
                            IColumn<DocumentAllApprovaledListBean> column = null;

                            String id = itemInfo.getItem().getId();
                            // The value type's display name is the header for every column here
                            // except ACT_PYMD, which takes its header from a string resource.
                            String name = valueType.getName();

                            // ボックス名
                            if ("VI_BOXNAME".equals(id)) {
                                column =
                                        new CmpAbstractLabelColumn<DocumentAllApprovaledListBean>(
                                                new Model<String>(name), id) {

                                            private static final long serialVersionUID = 1L;

                                            @Override
                                            protected Component createItemComponent(
                                                    String componentId,
                                                    IModel<DocumentAllApprovaledListBean> rowModel,
                                                    String argPropertyExpression) {
                                            	
                                            	// The cell shows the row bean's box name directly
                                            	// instead of resolving a property expression.
                                            	return new ExtLabel(componentId,rowModel.getObject().getBoxName());
                                            }
                                        };
                            }
                            // 詳細
                            if ("VI_DETAIL".equals(id)) {
                                column =
                                        new CmpAbstractLabelColumn<DocumentAllApprovaledListBean>(
                                                new Model<String>(name), id) {

                                            private static final long serialVersionUID = 1L;

                                            @Override
                                            protected Component createItemComponent(
                                                    String componentId,
                                                    IModel<DocumentAllApprovaledListBean> rowModel,
                                                    String argPropertyExpression) {

                                                // Each detail cell is a DetailPanel. Its memo line
                                                // is made bold when the memo text, after
                                                // UtilString.n2s, starts with the localized
                                                // "withcondition" string. For example, if that
                                                // resource reads "W" and the memo is "W: note", the
                                                // lower line gets the detail-bold class.
                                                Component cmp =
                                                        new DetailPanel(componentId, rowModel.getObject());
                                                String strWithCondition = UtilStringResource.createString(
	                                                    "withcondition", DocumentAllApprovaledListPanel.this).getString();
                                                if (UtilString.n2s(rowModel.getObject().getActMemm()
                                                        .getString()).startsWith(strWithCondition)) {
                                                    ((DetailPanel) cmp).setBold();
                                                }

                                                return cmp;
                                            }
                                        };
                            }

                            // 回付希望日
                            if ("ACT_PYMD".equals(id)) {
                                String pymdLabel = UtilStringResource.createString(
                                		"actpymd.label", DocumentAllApprovaledListPanel.this).getString();
                                // ACT_PYMD uses a property column built from the id itself, with a
                                // header from the actpymd.label resource instead of the value type
                                // name.
                                column =
                                        new CmpPropertyColumn<DocumentAllApprovaledListBean>(new Model<String>(pymdLabel), id);
                            }

                            // 状態
                            if ("VI_STATUS".equals(id)) {                               
                                column =
                                        new CmpAbstractLabelColumn<DocumentAllApprovaledListBean>(
                                                new Model<String>(name), id) {

                                            private static final long serialVersionUID = 1L;

                                            @Override
                                            protected Component createItemComponent(
                                                    String componentId,
                                                    IModel<DocumentAllApprovaledListBean> rowModel,
                                                    String argPropertyExpression) {
                                            	
                                            	// The cell shows the row bean's status text.
                                            	return new ExtLabel(componentId,rowModel.getObject().getStatus());
                                            }
                                        };
                            }
                            

                            return column;
                        }

                        @Override
                        protected List<IColumn<DocumentAllApprovaledListBean>> createEndFixedColumns() {
                            // No columns are added after the item columns; this side returns null,
                            // while the top side returns an empty list.
                            return null;
                        }

                        @SuppressWarnings("deprecation")
						@Override
                        protected void onAfterRender() {

                            // allCount was fetched once when the form was built, so this check
                            // does not see later changes. A count of zero or less, including the
                            // zero returned when the lookup failed, adds the ACL010-E error after
                            // every render.
                            super.onAfterRender();

                            //　0件
                            if (allCount <= 0) {
                                error(new Message("ACL010-E"));
                            }

                        }

                    };
            // The session chooses between the mobile and desktop searcher. Either one gets a Model
            // over the provider's own search args object and the table itself, and is added as a
            // center function of the table.
            if (DocumalWebSession.getInstance().isDisplayMobile()) {
                ParFilterMobilePanelSearcher mobileSearcher =
                        new ParFilterMobilePanelSearcher(dataTable.newCenterFunctionId(),
                                new Model(listDataProvider.getSearchArgs()),
                                dataTable);
                dataTable.addCenterFunction(mobileSearcher);
                // The searcher's function target becomes the form's default button, so pressing
                // Enter in the form triggers it.
                setDefaultButton(mobileSearcher.getFunctionTarget());
            } else {
                ParFilterPanelSearcher searcher =
                        new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
                                new Model(listDataProvider.getSearchArgs()),
                                dataTable);
                dataTable.addCenterFunction(searcher);
                setDefaultButton(searcher.getFunctionTarget());
            }

            // テーブルを追加する
            add(dataTable);
        }

    }
	
	/**
     * 決裁済件数を取得する
     * 
     * @param argFlwCode フローコード
     * @return 決裁済件数
     */
	private int getTotalAclCount(String argFlwCode) {
		// Zero is the fallback: it is returned when the controller throws, after the error has
		// been reported on this panel.
		int count = 0;
        DocumentAllApprovaledFacilityController controller =
                new DocumentAllApprovaledFacilityController();
        // destroy runs in the finally block, so the controller is released on success and on
        // failure, including the early return from the catch.
        try {
            count = controller.getTotalAclCount(argFlwCode);
        } catch (DocumalException de) {
            DocumalErrorHandler.error(de, DocumentAllApprovaledListPanel.this);
            return count;
        } finally {
            if (controller != null) {
                controller.destroy();
            }
        } 
		return count;
	}
	
	/**
     * 一覧「詳細」パネル.
     */
    public static class DetailPanel extends CmpAbstractDetailTableRowPanel {
        private static final long serialVersionUID = 1L;

        /**
         * 詳細を上段に、メモを下段に表示する.
         * 
         * @param id ID
         * @param bean 一覧画面Bean
         */
        public DetailPanel(String id, DocumentAllApprovaledListBean bean) {
            // The upper line always shows the bean's detail. The lower line shows the memo and is
            // hidden when the memo string is null or empty. The memo's getString() is read here
            // without n2s, so getActMemm() must not return null.
            super(id);

            add(new ExtLabel("lbUpperDetail", new Model<String>(bean.getDetail())));

            Component cmp =
                    new ExtLabel("lbLowerDetail", new Model<String>(bean.getActMemm().getString()));
            add(cmp);
            // 下段が空の場合は下段を非表示にする
            if (bean.getActMemm().getString() == null
                    || bean.getActMemm().getString().length() <= 0) {
                get("lbLowerDetail").setVisible(false);
            }
        }

        /**
         * 下段を太字にする.
         */
        public final void setBold() {
            // Replaces the lower label's class attribute with detail-bold, adding the attribute if
            // absent. On a hidden label the class is set but nothing is shown.
            Component cmp = get("lbLowerDetail");
            cmp.add(new AttributeModifier("class", true, new Model<String>("detail-bold")));
        }
    }
	
}
