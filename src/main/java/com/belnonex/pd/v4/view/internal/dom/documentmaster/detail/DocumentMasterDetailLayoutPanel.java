/*
 * Provides the layout tab of a document master detail screen: users choose a layout file from a
 * drop-down, delete or download it, upload a new one, and open a layout check link. The Tab
 * factory builds the panel. initPanelImpl then adds a ReasonForm and an UploadForm, and both work
 * on the same DocumentMasterDomDetailBean. ReasonForm syncs that bean through a controller helper
 * and rebuilds its children on each update. An upload ends by calling reasonForm.update so the
 * drop-down shows the changed file list. ReasonForm is also what the panel hands out as its
 * registration form and tab submit form.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailController;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailControllerHelper;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.form.CmpUploadProgressBar;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractLayoutDownloadLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDeleteLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpDocumentLayoutBookmarkablePageLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpLayoutUploadSubmitButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFileUploadField;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.io.IOException;
import java.io.InputStream;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocumentMasterDetailLayoutPanel extends AbstractDocumentMasterDetailPanel implements ExtITabSubmitListener {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Tab entry whose createPanel builds this panel from the same model, bean and register button
	 * that the tab itself received.
	 */
	public static final class Tab extends AbstractDocumentMasterDetailPanel.AbstractTab {
		
		private static final long serialVersionUID = 1L;

		public Tab(final IModel<String> title,
				final IModel<DocumentMasterDetailInOut> model,
				final DocumentMasterDomDetailBean argDomBean,
				final CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton) {
			super(title, model, argDomBean, argRegistButton);
		}

		@Override
		protected 
		DocumentMasterDetailLayoutPanel createPanel(
				final String panelId,
				final IModel<DocumentMasterDetailInOut> model,
				final DocumentMasterDomDetailBean argDomBean,
				final CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton) {
			return new DocumentMasterDetailLayoutPanel(panelId, model, argDomBean, argRegistButton);
		}
		
	}

	static final Logger LOGGER = LoggerFactory.getLogger(DocumentMasterDetailLayoutPanel.class);

	/**
	 * Null until initPanelImpl runs. Both form getters and the upload handler use it, so they only
	 * work after the panel is initialised.
	 */
	private ReasonForm reasonForm = null;
	private UploadForm uploadForm = null;

	public DocumentMasterDetailLayoutPanel(final String id, 
			final IModel<DocumentMasterDetailInOut> model, 
			final DocumentMasterDomDetailBean argDomBean,
			final CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton) {
		super(id, model, argDomBean, argRegistButton);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected void initPanelImpl() {

		this.reasonForm = new ReasonForm("reasonForm", getDomBean());
		add(this.reasonForm);

		// UploadForm reads the reasonForm field only when a submit happens, not while it is being
		// built.
		this.uploadForm = new UploadForm("uploadForm", this.getDomBean());
		add(this.uploadForm);
		
		// The temporary directory name is read from the bean once, when the panel is built.
		add(new CmpDocumentLayoutBookmarkablePageLinkButton("layoutCheckButton", getDomBean().getLayoutTemporaryDirName()));
	}

	@Override
	protected Form<?> getRegistTargetForm() {
		return this.reasonForm;
	}

	@Override
	public Form<?> getTabSubmitForm() {
		return this.reasonForm;
	}

	/**
	 * Only logs the click and returns true every time; this tab does no validation or saving here.
	 */
	@Override
	public boolean onTabSubmit(final AjaxRequestTarget target, final Form<?> argForm) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Tab clicked.");
		}
		return true;
	}

	/**
	 * Static nested form that keeps its own controller helper and a reference to the bean shared
	 * with the panel.
	 */
	static class ReasonForm extends CmpReasonForm<Void> {

		private static final long serialVersionUID = 1L;

		DocumentMasterDomDetailBean domBean = null;
		
		final DocumentMasterDomDetailControllerHelper controllerHelper = new DocumentMasterDomDetailControllerHelper();

		public ReasonForm(final String id, final DocumentMasterDomDetailBean argDomBean) {
			super(id);
			this.domBean = argDomBean;
			// Copies the bean's log memo into the form so the reason entered for registration
			// starts from that value.
			this.setLogMemo(this.domBean.getLogMemo());

			init();
		}
		
		/**
		 * Runs at construction and again on each update. addOrReplace lets a repeat call swap the
		 * existing children instead of failing on their duplicate ids.
		 */
		private void init() {

			try {
				// A sync failure is reported on the form, but building carries on with whatever
				// the bean currently holds.
				this.controllerHelper.sync(this.domBean);
			} catch (DocumalException e) {
				DocumalErrorHandler.error(e, this);
			}

			// The file name serves as both the option id and its label, so the submitted value is
			// the name itself.
			final IChoiceRenderer<String> layoutListChoiceRenderer = new IChoiceRenderer<String>() {

				private static final long serialVersionUID = 1L;

				@Override
				public String getIdValue(final String object, final int index) {
					return object;
				}

				@Override
				public Object getDisplayValue(final String object) {
					return object;
				}
			};
			// The option list is taken from the bean when this runs, so a changed file list only
			// appears after init runs again.
			this.addOrReplace(new CmpSimpleFeedbackDropDownChoice<String>("layFnam", 
					new Model(this.domBean.getLayFnam()), 
					this.domBean.getLayoutFileNameList(), 
					layoutListChoiceRenderer) {

						private static final long serialVersionUID = 1L;

						@Override
						protected void onSelectionChanged(final AjaxRequestTarget target, final CmpAbstractChoice.Choice newSelection) {
							if (LOGGER.isDebugEnabled()) {
								LOGGER.debug(new StringBuilder("Select layout file name = ")
								.append(newSelection.getValue())
								.toString());
							}
							// Rebuilds the whole form, re-syncing the bean first, then adds the
							// form to the Ajax target so the browser repaints it.
							update();
							target.addComponent(ReasonForm.this);
						}
						
					}.setWantOnSelectionChanged());
			
			this.addOrReplace(new CmpAjaxDeleteLinkButton("layoutDeleteButton") {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onClick(final AjaxRequestTarget target) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug(new StringBuilder("Delete layout file name = ")
						.append(domBean.getLayFnam().getString())
						.toString());
					}
					// If deletion fails, the error is recorded and the method returns, but the
					// finally block still rebuilds and repaints, so the message shows in either
					// case.
					try {
						controllerHelper.deleteLayoutFile(domBean.getLayFnam().getString(), domBean);
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
						return;
					} finally {
						update();
						target.addComponent(ReasonForm.this);
					}
				}
			});

			this.addOrReplace(new CmpAbstractLayoutDownloadLinkButton("layoutDownloadButton") {

				private static final long serialVersionUID = 1L;

				// The controller and stream are transient because they exist only for one
				// download; fileName is kept as normal state.
				private transient DocumentMasterDomDetailController domController = null;

				private String fileName = null;

				private transient InputStream is = null;

				@Override
				protected boolean onBeforeDownload() {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug(new StringBuilder("Download layout file name = ")
						.append(domBean.getLayFnam().getString())
						.toString());
					}
					// Creates a fresh controller and opens the selected file. getFileNameImpl and
					// getInputStream return what is stored here, and false stops the download when
					// an error was reported.
					try {
						domController = new DocumentMasterDomDetailController();
						this.fileName = domBean.getLayFnam().getString();
						this.is = domController.downloadLayoutFile(this.fileName, domBean);
						return true;
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
						return false;
					}
				}

				@Override
				protected String getFileNameImpl() {
					return this.fileName;
				}

				@Override
				protected InputStream getInputStream() {
					return this.is;
				}

				@Override
				protected void closeInputStream() throws IOException {
					// Closes the stream and then destroys the controller, nulling each one so a
					// second call does nothing.
					if (this.is != null) {
						this.is.close();
						this.is = null;
					}
					if (this.domController != null) {
						this.domController.destroy();
						this.domController = null;
					}
				}

			});
		}

		void update() {
			init();
		}
		
	}

	/**
	 * Inner rather than static, so the submit handler can reach the enclosing panel's reasonForm.
	 */
	private class UploadForm extends CmpForm<Void> {

		private static final long serialVersionUID = 1L;

		private DocumentMasterDomDetailBean domBean = null;
		
		private final DocumentMasterDomDetailControllerHelper controllerHelper = new DocumentMasterDomDetailControllerHelper();
		
		public UploadForm(final String id, final DocumentMasterDomDetailBean argDomBean) {
			super(id);
			this.domBean = argDomBean;

			init();
		}

		private void init() {

			// Multipart encoding is needed for the browser to send the file contents.
			this.setMultiPart(true);

			final CmpFileUploadField fileUploadField = new CmpFileUploadField("layoutFileField");
			add(fileUploadField);

			add(new CmpUploadProgressBar("progress", this));

			final CmpLayoutUploadSubmitButton submitButton = new CmpLayoutUploadSubmitButton("layoutUploadButton", this) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(final Form<?> argForm) {

					final FileUpload fileUpload = fileUploadField.getFileUpload();

					// With no file chosen, the handler returns at once and the reason form is not
					// refreshed.
					if (fileUpload == null) {
						return;
					}
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug(new StringBuilder("Upload layout file name = ")
						.append(fileUpload.getClientFileName())
						.toString());
					}

					try {
						// Wraps the client-side file name and the upload stream in an UploadFile,
						// then hands it to the helper together with the shared bean.
						controllerHelper.uploadLayoutFile(new UploadFile(fileUpload.getClientFileName(), fileUpload.getInputStream()), domBean);
					} catch (IOException e) {
						// A stream failure is logged with the DOM170-E message text and also shown
						// as an error on this form.
						final String msg = new Message("DOM170-E").getMessage();
						LOGGER.error(msg, e);
						error(msg);
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					} finally {
						// Runs on success and on failure, so the drop-down is rebuilt from the
						// re-synced bean and lists any newly uploaded file.
						DocumentMasterDetailLayoutPanel.this.reasonForm.update();
					}
					
				}
			};
			add(submitButton);
		}

	}

	/**
	 * Wraps the plain title string in a Model so callers do not need to build one.
	 */
	public static Tab createTab(
			final String title,
			final IModel<DocumentMasterDetailInOut> model,
			final DocumentMasterDomDetailBean argDomBean,
			final CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton) {
		return new Tab(new Model<String>(title), model, argDomBean, argRegistButton);
	}
	
}
