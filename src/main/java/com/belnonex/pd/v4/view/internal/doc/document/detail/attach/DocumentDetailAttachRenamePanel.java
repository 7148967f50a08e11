/*
 * Shows the attachment rows of the current document in a data table and, in edit mode, lets each
 * row's ATT_NAMM value be edited in a text field and saved. The nested form builds a search
 * filtered on the document's DOC_CODE, COM_EDIN and COM_LANG, hands it to a
 * DocumentDatListDataProvider, and collects each edited row's bean into datBeanList as its cell is
 * created. Saving runs through regist, reached either from the form's own submit button or from
 * onTabSubmit when the surrounding tab is submitted. On success the document bean is refreshed
 * from its flow bean.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.document.DocumentDatDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDatListDataProvider;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDocumentDat;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAccentRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackTextFieldColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpIndexLabelColumn;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtOddEvenItem;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentDetailAttachRenamePanel extends AbstractInternalPanel<DocumentDetailAttachInOut> implements ExtITabSubmitListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Tab entry whose getPanel builds a new rename panel on the tab's own model, so tab and panel
	 * share one DocumentDetailAttachInOut.
	 */
	public static class Tab extends ExtAbstractTab<DocumentDetailAttachInOut> {
		private static final long serialVersionUID = 1L;

		public Tab(IModel<String> title, IModel<DocumentDetailAttachInOut> argInOut) {
			super(title, argInOut);
		}

		@Override
		public final DocumentDetailAttachRenamePanel getPanel(String panelId) {
			return new DocumentDetailAttachRenamePanel(panelId, getModel());
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailAttachRenamePanel.class);
	private static final String FORM_ID = "renameForm";

	public DocumentDetailAttachRenamePanel(String id,
			IModel<DocumentDetailAttachInOut> argInOut) {
		super(id, argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	public final void initPanel() {
		// The form is registered under FORM_ID so getTabSubmitForm can find it again by that id.
		add(new RenameForm(FORM_ID, getModel()));
	}

	public final Form<?> getTabSubmitForm() {
		// The cast relies on initPanel having added the form under FORM_ID.
		return (Form<?>) get(FORM_ID);
	}

	/**
	 * Saves only when the submitted form is this panel's RenameForm; any other form yields false
	 * without saving. The result of regist is returned as is, so true also comes back in view mode
	 * where nothing is written.
	 */
	public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Tab clicked.");
		}
		// 登録処理
		boolean isSuccess = false;
		if(form instanceof RenameForm){
			isSuccess = ((RenameForm) form).regist();
		}

		return isSuccess;
	}

	@Override
	public final String getFunctionCode() {
		return "RDOCF340";
	}

	/**
	 * Factory that wraps a plain title string in a static model.
	 */
	public static final Tab createTab(String title, IModel<DocumentDetailAttachInOut> inOut) {
		return new Tab(new Model<String>(title), inOut);
	}

	private final class RenameForm extends CmpForm<DocumentDetailAttachInOut> {
		private static final long serialVersionUID = 1L;

		/**
		 * Read once when the form is built, after the super constructor has set the model, so a
		 * later change of processing mode does not alter the columns or button visibility of this
		 * instance.
		 */
		private final boolean isEdit = getModelObject().isEditProcessingMode();

		private final DocumentDatListDataProvider listDataProvider;

		/**
		 * Holds the beans of the rows whose name cells were rendered; it is filled during
		 * rendering and is exactly what regist sends for update.
		 */
		private final List<DocumentDatDetailBean> datBeanList;

		public RenameForm(String id, IModel<DocumentDetailAttachInOut> argInOut) {
			super(id, argInOut);
			DocumentDocDetailBean docBean = getModelObject().getInput().getDocumentDocDetailBean();
            SearchArgs searchArgs = new DocumentDetailAttachRenameSearchArgs().loadDefault();
            // All three filters are absolute and joined with AND, limiting the rows to attachments
            // of this one document for its COM_EDIN and COM_LANG values.
            searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("DOC_CODE"), EnumArgCond.EQ, new ArgValue(docBean.getDocCode().getString()), null));
            searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("COM_EDIN"), EnumArgCond.EQ, new ArgValue(String.valueOf(docBean.getComEdin().getValue())), null));
            searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("COM_LANG"), EnumArgCond.EQ, new ArgValue(docBean.getComLang().getString()), null));
            // The document's OldTbl value, compared against the string "1", decides the mode the
            // data provider is created in.
            boolean isOld = docBean.getOldTbl().getString().equals("1");
            listDataProvider = new DocumentDatListDataProvider(searchArgs, isOld);
            datBeanList = new ArrayList<DocumentDatDetailBean>();
            init();
		}

		private void init() {
			CmpAbstractDataTable<DocumentDatDetailBean> dataTable = new CmpAbstractDataTable<DocumentDatDetailBean>("dataTable", listDataProvider) {
				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<DocumentDatDetailBean>> createTopFixedColumns() {
					ArrayList<IColumn<DocumentDatDetailBean>> columns = new ArrayList<IColumn<DocumentDatDetailBean>>();
					columns.add(new CmpIndexLabelColumn(this));
					return columns;
				}

				@Override
				protected IColumn<DocumentDatDetailBean> createColumn(final ArgItemInfo itemInfo, final IValueType valueType) {
					IColumn<DocumentDatDetailBean> column = null;
				    String id = itemInfo.getItem().getId();
				    String name = valueType.getName();
				    // Only the ATT_NAMM item, and only in edit mode, gets an editable column here;
				    // every other item, and every item when not editing, gets null from this
				    // method.
				    if ("ATT_NAMM".equals(id) && isEdit) {
						column = new CmpAbstractFeedbackTextFieldColumn<DocumentDatDetailBean>(new Model<String>(name), id) {
							private static final long serialVersionUID = 1L;

							@Override
							protected Component createItemComponent(Item<ICellPopulator<DocumentDatDetailBean>> cellItem, String componentId,
									IModel<DocumentDatDetailBean> rowModel, String argPropertyExpression) {
								// The cell's grandparent is the row item; when row index 0 is
								// built the list is emptied, so each re-render of the table
								// restarts the collection instead of appending the same rows
								// again.
								if (((ExtOddEvenItem)cellItem.getParent().getParent()).getIndex() == 0) {
									datBeanList.clear();
                                }
                                DocumentDatDetailBean datBean =  rowModel.getObject();
                                datBeanList.add(datBean);
								// The cell model wraps the bean's own ATT_NAMM value object, the
								// same reference held by the bean just added to datBeanList.
								return new FeedbackTextFieldColumnPanel(componentId, new Model(datBean.getAttNamm()));
							}
						};
					}
					return column;
				}

				@Override
				protected List<IColumn<DocumentDatDetailBean>> createEndFixedColumns() {
					// No trailing fixed columns are supplied.
					return null;
				}
			};
			add(dataTable);

			CmpAjaxAccentRegistrationSubmitButton registrationSubmitButton = new CmpAjaxAccentRegistrationSubmitButton("submitButton", this) {
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// The success message appears only when regist reports true.
					boolean isSuccess = regist();
					if (isSuccess) {
						info(new Message("APP010-I").getMessage());
					}
				}
			};
			// In view mode the button is hidden, leaving only the read-only table.
			registrationSubmitButton.setVisible(isEdit);
			add(registrationSubmitButton);
		}

		/**
		 * Returns true without any work outside edit mode. In edit mode, a DocumalException from
		 * the update or the refresh is reported against the panel and turns the result into false.
		 */
		public boolean regist() {
			boolean isSuccess = true;
			if (isEdit) {
				try {
					DocumentDocDetailBean docBean = getModelObject().getInput().getDocumentDocDetailBean();
					FlowSecurityController.DocumentAuthority docAuth = getModelObject().getInput().getDocAuth();
					// Built from the document's category code and the caller's document authority;
					// the leading argument here is 1, whereas the sort panel passes 0.
					ParamsDocumentDat param = new ParamsDocumentDat(1, docBean.getCatCode(), docAuth);
			        // Sends only the beans collected while rendering; rows never rendered are not
			        // in datBeanList.
			        isSuccess = listDataProvider.update(datBeanList, param);
	                if (isSuccess) {
	                    // The document bean is refreshed only after a successful update, keeping
	                    // it in step with the stored rows.
	                    DocumentDocDetailControllerHelper documentDocDetailControllerHelper = new DocumentDocDetailControllerHelper();
	                    documentDocDetailControllerHelper.refreshBean(docBean, getModelObject().getInput().getFlowBean());
	                }
				} catch (DocumalException e) {
					DocumalErrorHandler.error(e, DocumentDetailAttachRenamePanel.this);
					isSuccess = false;
				}
			}
			return isSuccess;
		}
	}
}
