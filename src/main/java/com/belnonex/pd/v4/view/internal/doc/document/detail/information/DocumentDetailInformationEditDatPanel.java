/*
 * Builds the attachment-editing area of the document detail screen in one of two modes: an FEOP
 * control or a list of plain file-upload rows. initPanel picks the mode from the FEO license, the
 * browser and a cookie, sets the shared SltFileExpOption to match, then adds either FeopPanel or
 * FileUploadPanel under the same id. In FILEREF mode, createDatList must fill datList first,
 * because FileUploadPanel's list view renders one row per entry. getDatListSize decides the row
 * count from docAmax, a configured display count, the existing attachments and the user's rights.
 * The mode toggle button writes the new mode to the cookie and notifies the parent listener.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.document.DocumentDatDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.IDocumentDatDetail;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.feop.CmpFeop;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDeleteLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAttachChangeSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFileUploadField;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentAttachFileDownloadLink;
import com.belnonex.pd.v4.view.markup.html.form.ExtCheckBox;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;

import org.apache.wicket.RequestCycle;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.protocol.http.ClientProperties;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebResponse;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [業務]文書情報 [機能]文書詳細：詳細情報：添付一覧
 */
public final class DocumentDetailInformationEditDatPanel extends AbstractDocumentDetailInformationDatPanel {
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailInformationEditDatPanel.class);

	/**
	 * Wicket id shared by both upload panels, so exactly one of them is added per initPanel call.
	 */
	private static final String PANEL_ID_UPLOAD = "uploadPanel";

	private static final String COMPONENT_ID_CHANGEBUTTON = "changeButton";

	/**
	 * Cookie lifetime in seconds: 31536000 = 60 × 60 × 24 × 365, so one 365-day year.
	 */
	public final static int COOKIE_MAX_AGE = 31536000;

	/**
	 * Cookie name; its value is an EnumFileUploadMode constant name, read back with valueOf.
	 */
	public static final String COOKIE_ID_FILEUPLOAD = "fileUploadMode";

	/**
	 * 登録、更新時のアップロードモード。
	 */
	public enum EnumFileUploadMode {
		/** ｆｉｌｅタグ使用 */
		FILEREF,

		/** ＦＥＯＰ使用 */
		FEOP,

	}

	/** 資料ＬＩＳＴ */
	private List<FileUploadBean> datList;

	/** ファイルアップロードのモード(初期値：FILEREF) */
	private EnumFileUploadMode fileUploadMode = EnumFileUploadMode.FILEREF;

	/** 保持資料数(デフォルト：10) */
	private final static int DOCUMENT_ATTACH_DISPNUM = 10;

	/** 資料アップ用のオプション構造体 */
	private SltFileExpOption fileExpOption;

	/** 親のInOutオブジェクト */
	private DocumentDetailInformationInOut documentInOut;

	/**
	 * コンストラクタ。
	 *
	 * @param id wicket:id
	 * @param model ドキュメントの詳細情報
	 * @param  argInOut DocumentDetailInformationInOut
	 * @param argFileexOptin ファイル
	 */
	public DocumentDetailInformationEditDatPanel(String id, IModel<DocumentDocDetailBean> model,
			DocumentDetailInformationInOut argInOut, SltFileExpOption argFileexOptin) {
		// No child components are created here; initPanel adds them, so fileExpOption and
		// documentInOut must already be set when it runs.
		super(id, model);
		this.documentInOut = argInOut;
		this.datList = new ArrayList<FileUploadBean>();
		this.fileExpOption = argFileexOptin;
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void initPanel() {

		// FEOPを使用できる場合、IEかつクッキーから判断して表示
		if (DocumalLicenseManager.getInstance().isFEO()) {
			// Wicket's client info is cast to WebClientInfo to read the browser properties taken
			// from the request.
			ClientProperties properties = ((WebClientInfo) getRequestCycle().getClientInfo()).getProperties();
			if (properties.isBrowserInternetExplorer()) {
				this.fileUploadMode = EnumFileUploadMode.FEOP;
				// Runs after FEOP is set, so a missing cookie is created with FEOP; a cookie that
				// is present replaces the mode with its stored value.
				getCookieFileUploadMode();
			} else {
				this.fileUploadMode = EnumFileUploadMode.FILEREF;
			}
		}

		CmpAttachChangeSubmitButton areaChangeButton = null;
		String areaButtonLabel = null;

		// Without the FEO license the mode keeps its field default, FILEREF, because the block
		// above is skipped.
		switch (this.fileUploadMode) {

		case FEOP:
			// The shared option object is told which mode is active; FeopPanel then fills its
			// work-copy and attachment limit.
			this.fileExpOption.setfeop(true);

			areaButtonLabel = UtilStringResource.createString("button.feop.label", this).getString();
			add(new FeopPanel(PANEL_ID_UPLOAD, this.getModelObject().getDomBean().getDocAmax()));

			break;

		case FILEREF:
		default:
			this.fileExpOption.setfeop(false);

			areaButtonLabel = UtilStringResource.createString("button.file.label", this).getString();
			// ＬＩＳＴ生成
			createDatList();
			add(new FileUploadPanel(PANEL_ID_UPLOAD));
			break;
		}

		// モード切り替え用のボタンを用意
		areaChangeButton = new CmpAttachChangeSubmitButton(COMPONENT_ID_CHANGEBUTTON, areaButtonLabel) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(Form<?> form) {
				DocumentDocDetailBean bean = DocumentDetailInformationEditDatPanel.this.getModelObject();

				// Flips between the two modes and stores the matching name in the model bean; this
				// handler does not replace the current upload panel itself.
				switch (DocumentDetailInformationEditDatPanel.this.fileUploadMode) {
				case FILEREF:
					DocumentDetailInformationEditDatPanel.this.fileUploadMode = EnumFileUploadMode.FEOP;
					bean.setfileUploadModeStr("FEOP");
					break;

				case FEOP:
					DocumentDetailInformationEditDatPanel.this.fileUploadMode = EnumFileUploadMode.FILEREF;
					bean.setfileUploadModeStr("FILEREF");
					break;

				default:
					break;
				}

				// Persisting the new mode lets the next initPanel on Internet Explorer read it
				// back through getCookieFileUploadMode.
				setCookieFileUploadMode();
				DocumentDetailInformationEditDatPanel.this.documentInOut.getInput().getListener()
						.onStatusChanged(null, true);
			}
		};

		// visible設定(FEOが購入されている場合のみ）
		areaChangeButton.setVisible(DocumalLicenseManager.getInstance().isFEO());
		areaChangeButton.setVisible(false);
		add(areaChangeButton);
	}

	/**
	 * 資料一覧を取得します。
	 *
	 * @return 資料一覧
	 */
	public List<FileUploadBean> getDatList() {
		return this.datList;
	}

	/**
	 * 資料一覧を設定します。
	 *
	 * @param argDatList 資料一覧
	 */
	public void setDatList(List<FileUploadBean> argDatList) {
		this.datList = argDatList;
	}

	/**
	 * ファイルアップロードのモードをクッキーから取得します。
	 *
	 * @see com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationEditDatPanel.EnumFileUploadMode
	 *      com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationEditDatPanel.EnumFileUploadMode
	 *
	 */
	private void getCookieFileUploadMode() {
		// The servlet API returns null, not an empty array, when the request carries no cookies,
		// hence the null check.
		Cookie[] cookies = ((WebRequest) RequestCycle.get().getRequest()).getCookies();
		if (cookies != null && cookies.length > 0) {
			for (Cookie c : cookies) {
				if (COOKIE_ID_FILEUPLOAD.equals(c.getName())) {
					// valueOf throws IllegalArgumentException for a value that matches no constant
					// name; the first cookie with the matching name wins.
					this.fileUploadMode = EnumFileUploadMode.valueOf(c.getValue());
					return;
				}
			}
		}
		// クッキーがない場合アップロードモードをクッキーに設定
		setCookieFileUploadMode();
	}

	/**
	 * ファイルアップロードのモードをクッキーに設定します。
	 */
	private void setCookieFileUploadMode() {
		// サーバーのパスにクッキーをセット
		Cookie c = new Cookie(COOKIE_ID_FILEUPLOAD, this.fileUploadMode.toString());
		// The cookie path comes from DocumentDatUrlCreater.getServerUrl(false), which scopes where
		// the browser sends it back.
		c.setPath(DocumentDatUrlCreater.getServerUrl(false));
		c.setMaxAge(COOKIE_MAX_AGE);
		// The Secure flag follows the current request, so over HTTPS the cookie is only returned
		// over HTTPS.
		c.setSecure(((WebRequest) RequestCycle.get().getRequest()).getHttpServletRequest().isSecure());
		((WebResponse) RequestCycle.get().getResponse()).addCookie(c);
	}

	/**
	 * 資料一覧を作成します。
	 */
	private void createDatList() {

		// Rows beyond the existing attachments get a null detail bean, which gives an empty upload
		// slot. Example: 2 attachments and listSize 12 give rows 0–1 filled and rows 2–11 empty.
		int listSize = getDatListSize();

		for (int i = 0; i < listSize; i++) {
			DocumentDatDetailBean docDatDetailBean;
			if (getModelObject().getDatList().size() > i) {
				docDatDetailBean = getModelObject().getDatList().get(i);
			} else {
				docDatDetailBean = null;
			}

			FileUploadBean bean = new FileUploadBean(docDatDetailBean);
			// A pac status of "03" pre-sets the not-PDF-convert flag that NoPdfCheckPanel's
			// checkbox shows.
			if (docDatDetailBean != null && docDatDetailBean.getPacStat().getString() != null
					&& docDatDetailBean.getPacStat().getString().equals("03")) {
				bean.setNotPdfConvert(Boolean.TRUE);
			}
			this.datList.add(bean);
		}
	}

	/**
	 * 資料一覧の表示サイズを返します。
	 *
	 * @return 添付ファイルの表示サイズ
	 */

	public int getDatListSize() {

		// 登録可能添付ファイル数
		int docAmax = getModelObject().getDomBean().getDocAmax().getValue();

		// 保持可能な添付ファイル数
		int dispNum = DocumalProperties.getInstance().getInteger("/file/document/dispnum",
				DOCUMENT_ATTACH_DISPNUM);

		// Display count read from "/file/document/dispnum", falling back to 10.
		int datSize = getModelObject().getDatList().size();

		// Worked cases with dispNum 10: 3 attachments give 13; no attachments and docAmax 4 give
		// 4; no attachments and docAmax 0 give 10.
		int listSize = dispNum;
		if (dispNum > 0) {
			if (datSize > 0) {
				listSize = datSize + dispNum;

			} else {
				// With no attachments, the smaller of dispNum and docAmax is used. A docAmax of 0
				// means no limit, so dispNum is used.
				if (docAmax > dispNum || docAmax == 0) {
					listSize = dispNum;
				} else {
					listSize = docAmax;
				}
			}
		} else {
			// A dispNum of zero or less defers entirely to docAmax.
			listSize = docAmax;
		}

		//登録可能が０の場合   =>   登録可能ファイルは無制限
		if (listSize == 0) {
			// Zero means no fixed size, so only the existing attachments are listed. Otherwise a
			// positive docAmax caps the result, e.g. 13 capped by docAmax 5 gives 5.
			listSize = datSize;
		} else if (docAmax > 0 && docAmax < listSize) {
			listSize = docAmax;
		}

		Account account = DocumalWebSession.getInstance().getAccount();
		boolean isPublicSame = DocumalProperties.getInstance().getBoolean(
				"/common/adminauth/publicsame", false);

		// The empty branch keeps the computed size for a system admin, or for an admin of the
		// flow's company when "/common/adminauth/publicsame" is false.
		if (((account.isAdm() && this.documentInOut.getInput().getFlowBean() != null && account.getCompanyCode().equals(
				this.documentInOut.getInput().getFlowBean().getGrpCgcd().getString()) && !isPublicSame) || account
				.isSysAdm())) {
		} else {
			// 新規以外の状態で、申請中の場合
			if (getModelObject().getDomBean().getDocAedt().getString().equals("20")
					&& this.documentInOut.getInput().getFlowBean() != null
					&& "50".equals(this.documentInOut.getInput().getFlowBean().getStaClas().getString())
					&& this.documentInOut.getInput().getFlowBean().getRunningActBox() > 0) {
				// For other users, when docAedt is "20", the flow status is "50" and
				// getRunningActBox() is positive, the list shrinks to the existing attachments, so
				// no empty upload rows appear.
				listSize = datSize;
			}
		}

		return listSize;
	}

	/**
	 * 資料アップ用オプション構造体を取得します。
	 *
	 * @return ファイル
	 */
	public SltFileExpOption getfileExpOption() {
		return this.fileExpOption;
	}

	/**
	 * ＦＥＯＰ資料アップロード部分のパネルです。
	 */
	private class FeopPanel extends ExtPanel<Void> {
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ。
		 *
		 * @param id
		 *            wicket:id
		 * @param docAmax
		 */
		public FeopPanel(String id, ValueInteger docAmax) {
			super(id);
			// A markup id is emitted so the panel can be targeted by Ajax updates.
			setOutputMarkupId(true);
			initPanel(docAmax);
		}

		/**
		 * パネルの初期化をします。
		 *
		 * @param docAmax
		 *            資料添付
		 */
		void initPanel(ValueInteger docAmax) {
			// A failure to copy to the work area is logged and shown as feedback message FEO030-E,
			// and the rest of the panel is still built.
			DocumentDocDetailBean bean = DocumentDetailInformationEditDatPanel.this.getModelObject();
			try {
				DocumentDetailInformationEditDatPanel.this.fileExpOption.copyToWorkF(bean.getDocCode().getString(),
						bean.getComEdin().getValue());
			} catch (Exception e) {
				String errMsg = new Message("FEO030-E").getMessage();
				LOGGER.error(errMsg, e);
				error(errMsg);
			}
			// Displays the attachment limit passed in from the document model.
			add(new CmpLabel("datCountViewLabel", new Model<IValue>(docAmax)));

			// The same limit goes to the option object as its maximum attachment count.
			DocumentDetailInformationEditDatPanel.this.fileExpOption.setAttMax(docAmax.getValue());

			// fileexpopの設定
			CmpFeop cmpFeop = new CmpFeop("datObjectcodebase");

			// Cab設定
			String feourl = DocumalProperties.getInstance().getString("/fileexpop/url",
					"http://feop-server.example/");
			// A non-empty config value overrides the "/fileexpop/url" property, whose default is
			// used only when neither is set.
			String feourl4Config = DocumalConfig.getInstance().getProperty("v4.tsys.fileexpop.url");
			if (feourl4Config != null && feourl4Config.length() > 0) {
				feourl = feourl4Config;
			}
			// A trailing slash is enforced so the path segments appended below join correctly.
			if (!feourl.endsWith("/")) {
				feourl = feourl.concat("/");
			}
			String codebaseURL = "";
			String classId = "";
			// The WebFolder variant, on by default, builds codebase as base URL +
			// "/fileexpop/serverpath2" + cab name + "#Version=" + "/fileexpop/ver"; the cab name
			// and class id come from getWebFolderCabNameOrClassId.
			if (DocumalProperties.getInstance().getBoolean("/fileexpop/webfolder", true)) {
				codebaseURL = feourl
						+ DocumalProperties.getInstance().getString("/fileexpop/serverpath2", "WebFolder/")
						+ getWebFolderCabNameOrClassId(true);
				codebaseURL = codebaseURL
						+ "#Version="
						+ DocumalProperties.getInstance().getString("/fileexpop/ver", "2,1,2,1");
				classId = "CLSID:" + getWebFolderCabNameOrClassId(false);
			} else {
				// The non-WebFolder variant uses different defaults for serverpath2 and the
				// version, plus a fixed cab name and class id.
				codebaseURL = feourl
						+ DocumalProperties.getInstance().getString("/fileexpop/serverpath2", "WebFile/")
						+ "WFJrO30.cab";
				codebaseURL = codebaseURL
						+ "#Version="
						+ DocumalProperties.getInstance().getString("/fileexpop/ver", "4,0,3,3");
				classId = "CLSID:110DCEF6-A2D2-4FBD-9069-FDAA47A7FDDA";
			}
			cmpFeop.setCodebase(codebaseURL);
			cmpFeop.setClassId(classId);

			// The control's server path is the base URL plus "/fileexpop/serverpath", defaulting
			// to "WebFileCGI/".
			String datServerURLString = feourl
					+ DocumalProperties.getInstance().getString("/fileexpop/serverpath", "WebFileCGI/");
			cmpFeop.setServerPath(datServerURLString);

			// The work and initial paths are both the server's File.separator followed by the
			// option object's temporary name, so they depend on the server OS.
			String datPathString = File.separator
					+ DocumentDetailInformationEditDatPanel.this.fileExpOption.getTmpName();
			cmpFeop.setWorkPath(datPathString);

			String datInitPathString = File.separator
					+ DocumentDetailInformationEditDatPanel.this.fileExpOption.getTmpName();
			cmpFeop.setInitPath(datInitPathString);

			// 日本語・英語以外は英語とする
			String userLang = DocumalWebSession.getInstance().getLocale().getLanguage();
			// Any locale language other than "ja" or "en" falls back to "en".
			if (!"ja".equals(userLang) && !"en".equals(userLang)) {
				userLang = "en";
			}
			cmpFeop.setUserLang(userLang);
			add(cmpFeop);
		}
	}

	/**
	 * Fileタグ(Multipart)を使用した資料アップロード部分のパネルです。
	 */
	private class FileUploadPanel extends ExtPanel<Void> implements Serializable {
		private static final long serialVersionUID = 1L;

		private String docAedt;

		public FileUploadPanel(String id) {
			super(id);
			// A markup id is required because the delete button re-renders this panel with
			// target.addComponent.
			setOutputMarkupId(true);
			DocumentDocDetailBean bean = DocumentDetailInformationEditDatPanel.this.getModelObject();
			Account account = DocumalWebSession.getInstance().getAccount();
			boolean isPublicSame = DocumalProperties.getInstance().getBoolean(
					"/common/adminauth/publicsame", false);

			// Privileged users, judged by the same test as in getDatListSize, always get "00",
			// which the rows treat as fully editable.
			if (((account.isAdm()
					&& DocumentDetailInformationEditDatPanel.this.documentInOut.getInput().getFlowBean() != null
					&& account.getCompanyCode().equals(
					DocumentDetailInformationEditDatPanel.this.documentInOut.getInput().getFlowBean()
					.getGrpCgcd().getString()) && !isPublicSame) || account.isSysAdm())) {
				this.docAedt = "00";
			} else {
				// 新規以外の状態で、申請中の場合
				if (DocumentDetailInformationEditDatPanel.this.documentInOut.getInput().getFlowBean() != null
						&& "50".equals(DocumentDetailInformationEditDatPanel.this.documentInOut.getInput()
								.getFlowBean().getStaClas().getString())
								&& DocumentDetailInformationEditDatPanel.this.documentInOut.getInput().getFlowBean()
								.getRunningActBox() > 0) {
					// Only in the flow-status-"50" case with a positive running act box does the
					// document's own docAedt take effect; a missing flow bean also leads to "00".
					this.docAedt = bean.getDomBean().getDocAedt().getString();
				} else {
					this.docAedt = "00";
				}
			}
			initPanel();
		}

		/**
		 * パネルの初期化をします。
		 */
		void initPanel() {
			// 資料LIST
			ExtAbstractListView<FileUploadBean> listView = new ExtAbstractListView<FileUploadBean>("datListView",
					DocumentDetailInformationEditDatPanel.this.datList) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void populateItem(ListItem<FileUploadBean> item) {
					FileUploadBean bean = item.getModelObject();
					// Rows are numbered from 1 for display, while item.getIndex() is zero-based.
					ExtLabel noLabel = new ExtLabel("noLabel", String.valueOf(item.getIndex() + 1));
					item.add(noLabel.setVisible((bean.isBeanEnabled() &&
							FileUploadPanel.this.docAedt.equals("00"))));
					CmpAjaxDeleteLinkButton button = new CmpAjaxDeleteLinkButton("delButton") {
						private static final long serialVersionUID = 1L;

						@Override
						public void onClick(AjaxRequestTarget target) {
							// Deleting clears the attachment name and marks the detail bean as
							// updated, instead of removing the row from datList.
							bean.getBean().getAttNamm().setString(null);
							bean.getBean().setUpdateFlag(true);
							// Only this panel is re-rendered over Ajax, so the row visibility
							// rules are applied again.
							target.addComponent(FileUploadPanel.this);
						}
					};
					item.add(button.setVisible((bean.isBeanEnabled() &&
							FileUploadPanel.this.docAedt.equals("00"))));

					// A disabled row still gets a hidden "nameLabel" component, because Wicket
					// needs a component for each wicket:id in the markup.
					if (!bean.isBeanEnabled()) {
						ExtLabel nameLabel = new ExtLabel("nameLabel");
						item.add(nameLabel.setVisible(bean.isBeanEnabled()));
					} else {
						ParDocumentAttachFileDownloadLink nameLabel = new ParDocumentAttachFileDownloadLink(
								"nameLabel", (DocumentDetailInformationEditDatPanel.this
										.getModelObject()).getCatCode(),
										new Model<IDocumentDatDetail>(
												item.getModelObject().getBean()), true, false, true);
						item.add(nameLabel.setVisible(bean.isBeanEnabled()));
					}
					// The PropertyModel binds the submitted file to the row bean's "fileUpload"
					// property by name.
					CmpFileUploadField uploadFiled = new CmpFileUploadField("uploadField",
							new PropertyModel<FileUpload>(item.getModelObject(), "fileUpload"));
					// The upload field is shown for an enabled row when docAedt is "00", or for a
					// disabled row unless docAedt is "20".
					boolean isUploadFiledVisible = ((bean.isBeanEnabled() && FileUploadPanel.this.docAedt
							.equals("00")) || (!bean.isBeanEnabled() && !FileUploadPanel.this.docAedt
									.equals("20")));
					item.add(uploadFiled.setVisible(isUploadFiledVisible));

					NoPdfCheckPanel noPdfCheckPanel = new NoPdfCheckPanel("noPdfCheckPanel",
							new Model<FileUploadBean>(bean));
					// The no-PDF checkbox appears only with the PDF license and only on rows whose
					// upload field is visible.
					item.add(noPdfCheckPanel.setVisible(DocumalLicenseManager
							.getInstance().isPdf() && isUploadFiledVisible));
				}
			};

			add(listView);
		}
	}

	/**
	 * PDF変換無効のチェックボックス
	 */
	private static class NoPdfCheckPanel extends WebMarkupContainer {
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 *
		 * @param id Wicketタグid
		 * @param model FileUploadBean
		 */
		public NoPdfCheckPanel(String id, IModel<FileUploadBean> model) {
			super(id, model);
			// The checkbox is built from the value of getNotPdfConvert() at construction time,
			// which createDatList may have pre-set.
			add(new ExtCheckBox("noPdfCheck", model.getObject().getNotPdfConvert()));
		}
	}

	/**
	 * WebFolderの設定の方のCabの名前, ClassIDを取得する
	 *
	 * @param isCabName true：CabName、false：ClassId
	 * @return WebFolderのCabName、ClassId
	 */
	private String getWebFolderCabNameOrClassId(boolean isCabName) {
		// A non-empty configured cab name or class id wins over the version-based defaults below.
		if (isCabName) {
			String cabName = DocumalProperties.getInstance().getString("/fileexpop/webfolder/cabname");
			if (cabName != null && cabName.length() > 0) {
				return cabName;
			}
		} else {
			String classId = DocumalProperties.getInstance().getString("/fileexpop/webfolder/classid");
			if (classId != null && classId.length() > 0) {
				return classId;
			}
		}

		// The version property defaults to "2,1,2,1", which selects the first pair; any other
		// value, including "2,1,3,2", selects the second pair.
		String ver = DocumalProperties.getInstance().getString("/fileexpop/ver", "2,1,2,1");
		if (ver.equals("2,1,2,1")) {
			if (isCabName) {
				return "FJADrive20102.cab";
			} else {
				return "88437ED6-31DA-487B-A5D9-1DF6683BB891";
			}
		} else if (ver.equals("2,1,3,2")) {
			if (isCabName) {
				return "FJADrive20103.cab";
			} else {
				return "0D6B0C14-E35A-490C-968D-6A45634A8ABD";
			}
		} else {
			if (isCabName) {
				return "FJADrive20103.cab";
			} else {
				return "0D6B0C14-E35A-490C-968D-6A45634A8ABD";
			}
		}
	}
}
