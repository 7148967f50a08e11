/*
 * Shows the attachments of the current document in a single-choice palette and, in edit mode,
 * saves the order in which the user arranges the selected items. The nested form filters a
 * DocumentDatListDataProvider on the document's DOC_CODE, COM_EDIN and COM_LANG, loads every row
 * from it into the palette, and on save numbers the selected beans by position into DSP_ORDR.
 * After a successful update the document bean is refreshed and the palette rebuilt from the
 * provider. Saving runs through regist, reached from the form's submit button or from onTabSubmit.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDatDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDatListDataProvider;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDocumentDat;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAccentRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardSinglePalette;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentDetailAttachSortPanel extends AbstractInternalPanel<DocumentDetailAttachInOut> implements ExtITabSubmitListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Tab entry whose getPanel builds a new sort panel on the tab's own model.
	 */
	public static class Tab extends ExtAbstractTab<DocumentDetailAttachInOut> {
		private static final long serialVersionUID = 1L;

		public Tab(IModel<String> title, IModel<DocumentDetailAttachInOut> argInOut) {
			super(title, argInOut);
		}

		@Override
		public final DocumentDetailAttachSortPanel getPanel(String panelId) {
			return new DocumentDetailAttachSortPanel(panelId, getModel());
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailAttachSortPanel.class);
	private static final String FORM_ID = "sortForm";

	public DocumentDetailAttachSortPanel(String id,
			IModel<DocumentDetailAttachInOut> argInOut) {
		super(id, argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	public final void initPanel() {
		add(new SortForm(FORM_ID, getModel()));
	}

	public final Form<?> getTabSubmitForm() {
		return (Form<?>) get(FORM_ID);
	}

	/**
	 * Saves only when the given form is this panel's SortForm; otherwise false is returned and
	 * nothing is written.
	 */
	public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Tab clicked.");
		}
		// 登録処理
		boolean isSuccess = false;
		if(form instanceof SortForm){
			isSuccess = ((SortForm) form).regist();
		}

		return isSuccess;
	}

	@Override
	public final String getFunctionCode() {
		return "RDOCF340";
	}

	public static final Tab createTab(String title, IModel<DocumentDetailAttachInOut> inOut) {
		return new Tab(new Model<String>(title), inOut);
	}

	private final class SortForm extends CmpForm<DocumentDetailAttachInOut> {
		private static final long serialVersionUID = 1L;

		/**
		 * Passed to the palette as its row count.
		 */
		private final static int ROWS = 20;
		/**
		 * Read once after the super constructor has set the model; it fixes button visibility and
		 * the palette's edit flag for this form instance.
		 */
		private final boolean isEdit = getModelObject().isEditProcessingMode();
		private final DocumentDatListDataProvider listDataProvider;
		/**
		 * Palette header text, resolved once from the "sort" string resource of the panel.
		 */
		private String paletteHedderTitle;
		private IChoiceRenderer<DocumentDatDetailBean> choiceRenderer;
		private CmpStandardSinglePalette<DocumentDatDetailBean> singlePalette;

		public SortForm(String id, IModel<DocumentDetailAttachInOut> argInout) {
			super(id, argInout);
			DocumentDocDetailBean docBean = getModelObject().getInput().getDocumentDocDetailBean();
            SearchArgs searchArgs = new DocumentDetailAttachSortSearchArgs().loadDefault();
            searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("DOC_CODE"), EnumArgCond.EQ, new ArgValue(docBean.getDocCode().getString()), null));
            searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("COM_EDIN"), EnumArgCond.EQ, new ArgValue(String.valueOf(docBean.getComEdin().getValue())), null));
            searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("COM_LANG"), EnumArgCond.EQ, new ArgValue(docBean.getComLang().getString()), null));
            boolean isOld = docBean.getOldTbl().getString().equals("1");
            listDataProvider = new DocumentDatListDataProvider(searchArgs, isOld);

            paletteHedderTitle = UtilStringResource.createString("sort", DocumentDetailAttachSortPanel.this).getString();
            // Shows each row by its ATT_NAMM and identifies it by ATT_NUMB, so the palette maps
            // selections back to beans by attachment number.
            choiceRenderer = new IChoiceRenderer<DocumentDatDetailBean>() {
                private static final long serialVersionUID = 1L;
                public Object getDisplayValue(DocumentDatDetailBean docBean) {
                    return docBean.getAttNamm().toString();
                }
                public String getIdValue(DocumentDatDetailBean docBean, int index) {
                    return docBean.getAttNumb().toString();
                }
            };

			init();
		}

        /* Paletteを表示、再入する */
        private void addOrReplaceSinglePalette() {
            // Pulls every row from the provider, from index 0 up to its current size, so the
            // palette holds the full set after each call. A name that is exactly the text "null"
            // is changed in place to "null " on the bean itself, so the altered value stays on
            // that bean if it is later sent for update.
            Iterator<DocumentDatDetailBean> iterator = listDataProvider.iterator(0, listDataProvider.size());
            List<DocumentDatDetailBean> datList = new ArrayList<DocumentDatDetailBean>();
            while( iterator.hasNext() ){
               DocumentDatDetailBean bean = iterator.next();
               if( bean.getAttNamm().getString().equals("null") ){
            	   bean.getAttNamm().setString( "null " );
               }
               datList.add(bean);
            }
        	// A new palette is built on every call and addOrReplace swaps it in under the same id,
        	// which is how regist shows the stored order after saving.
        	singlePalette = new CmpStandardSinglePalette<DocumentDatDetailBean>("sortLabel", paletteHedderTitle,  datList, choiceRenderer,  ROWS);
            singlePalette.setEditFlag(isEdit);
            addOrReplace(singlePalette);
        }

		private void init() {
		    // The palette must exist before regist runs, since regist reads the selection from it.
		    addOrReplaceSinglePalette();
			CmpAjaxAccentRegistrationSubmitButton registrationSubmitButton = new CmpAjaxAccentRegistrationSubmitButton("submitButton", this) {
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					boolean isSuccess = regist();
					if (isSuccess) {
						info(new Message("APP010-I").getMessage());
					}
					// The whole form is re-rendered after the Ajax submit so the rebuilt palette
					// and any feedback appear.
					target.addComponent(SortForm.this);
				}
			};
			registrationSubmitButton.setVisible(isEdit);
			add(registrationSubmitButton);
		}

		/**
		 * Outside edit mode returns true with nothing saved. Any DocumalException is reported
		 * against the panel and yields false.
		 */
		public boolean regist() {
			boolean isSuccess = true;
			if (isEdit) {
				try {
	                List<DocumentDatDetailBean> list = singlePalette.getSelectedChoiceList();
	                // 選択結果の順番を並び順に設定
	                for (int i = 0; i < list.size(); i++) {
	                    // Order comes from position in the selected list: selecting C, A and B in
	                    // that order gives them DSP_ORDR 1, 2 and 3.
	                    DocumentDatDetailBean datBean =  list.get(i);
	                    datBean.getDspOrdr().setValue(i + 1);
	                }
					DocumentDocDetailBean docBean = getModelObject().getInput().getDocumentDocDetailBean();

					FlowSecurityController.DocumentAuthority docAuth = getModelObject().getInput().getDocAuth();
					// Built from the category code and document authority; the leading argument is
					// 0 here, unlike the 1 used by the rename panel.
					ParamsDocumentDat param = new ParamsDocumentDat(0, docBean.getCatCode(), docAuth);
			        // Only the beans in the palette's selection are sent; unselected rows are not
			        // part of this update.
			        isSuccess = listDataProvider.update(list, param);
	                if (isSuccess) {
	                    DocumentDocDetailControllerHelper documentDocDetailControllerHelper = new DocumentDocDetailControllerHelper();
	                    // Refresh and palette rebuild happen only after a successful update, so a
	                    // failed save leaves the palette as the user arranged it.
	                    documentDocDetailControllerHelper.refreshBean(docBean, getModelObject().getInput().getFlowBean());
				        // Paletteの並び順をリフレッシュ
	                    addOrReplaceSinglePalette();
	                }
				} catch (DocumalException e) {
					DocumalErrorHandler.error(e, DocumentDetailAttachSortPanel.this);
					isSuccess = false;
				}
			}
			return isSuccess;
		}
	}
}
