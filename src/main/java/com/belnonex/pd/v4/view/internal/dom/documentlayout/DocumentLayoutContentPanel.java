/*
 * Builds the body of a popup that shows a document's layout. initPanel takes the directory name
 * and document code from the model's input, has the controller helper create a
 * DocumentDocDetailBean from them, and then adds a form that displays that bean. If creation
 * throws DocumalException, an error form with a blank panel is added under the same form id
 * instead, and the error handler gets the exception. Both forms add children with the ids
 * "documentLayout" and "closeButton", so one markup serves either outcome. The layout form reads
 * the shared docBean field, so it must only be constructed after initPanel has assigned it.
 */
package com.belnonex.pd.v4.view.internal.dom.documentlayout;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.model.params.ParamsDocument;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpClosePopupCloseLinkButton;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentLayoutInOut;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentLayoutPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtBlankPanel;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>DOMコンポーネントの文書体裁確認用フォームを表現するControllerです。</p>
 *
 */

public final class DocumentLayoutContentPanel extends AbstractInternalContentPanel<DocumentLayoutInOut> {
	
	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentLayoutContentPanel.class);
	
	/**
	 * コンポーネントID(Form)
	 */
	private static final String FORM_ID = "documentLayoutForm";
	
	
	/**
	 * コントローラヘルパー<br>
	 */
	private final DocumentDocDetailControllerHelper controllerHelper;
	
	/**
	 * 電子文書情報JavaBean<br>
	 */
	private DocumentDocDetailBean docBean;
	
	
	/**
	 * コンストラクタです。
	 * <p>指定されたモデルをこのコントローラのモデルとします。</p>
	 * @param id ID
	 * @param model モデル
	 */
	public DocumentLayoutContentPanel(String id, IModel<DocumentLayoutInOut> model) {
		super(id, model);
		
		//コントローラヘルパー生成
		controllerHelper = new DocumentDocDetailControllerHelper();
		// docBean stays null until initPanel succeeds, and DocumentLayoutForm reads it, so that
		// form must not be built before then.
		docBean = null;
		
		if( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
	}
	
	
	@Override
	public void initPanel() {
		
		try {
			//初期化処理
			final DocumentLayoutInOut.Input in = this.getModelObject().getInput();
			// Depending on which DocumentLayoutInOut factory built the input, one of dirName and
			// docMcod is normally null; both are passed to ParamsDocument as they are.
			final String dirName = in.getDirName();
			final String docMcod = in.getDocMcod();
			// The input carries only the directory name and document code, so the remaining
			// ParamsDocument arguments are given null, -1 and null.
			final String catCode = null;
			final int acbIdx = -1;
			final String acbNamm = null;
			final ParamsDocument params = new ParamsDocument(dirName, docMcod, catCode, acbIdx, acbNamm);
			docBean = controllerHelper.create(params);
			if( LOGGER.isDebugEnabled() ) {
				LOGGER.debug("DocumentDocDetailBean = " + docBean.toDebugString());
			}
			// init runs only after docBean has been assigned, because the form it adds builds its
			// layout panel from that bean.
			this.init();
		}
		catch( DocumalException e ) {
			//例外発生時はエラーページを表示
			this.add(new DocumentLayoutErrorForm(FORM_ID));
			//例外処理
			DocumalErrorHandler.error(e, this);
		}
	}
	
	/**
	 * 画面を初期化します。
	 */
	private void init() {
		
		//電子文書体裁の表示
		this.add(new DocumentLayoutForm(FORM_ID));
	}
	
	@Override
	public String getFunctionCode() {
		// Fixed function code for this layout screen, returned on every call.
		return "RDOMF110";
	}
	
	
	/**
	 * <p>文書体裁の確認を行うフォームのコンポーネントです。</p>
	 */
	private final class DocumentLayoutForm extends CmpForm<Void> {
		
		/**
		 * シリアルバージョンUID
		 */
		private static final long serialVersionUID = 1L;
		
		
		/**
		 * コンストラクタです。
		 * <p>指定されたIDでフォームコンポーネントを生成し、必要な初期化処理を行います。</p>
		 * @param id ID
		 */
		public DocumentLayoutForm(String id) {
			super(id);
			
			//初期処理
			this.init();
		}
		
		/**
		 * The layout panel's model comes from ParDocumentLayoutInOut.createEdit(docBean), which
		 * uses the outer panel's bean, so this form depends on initPanel having filled it; the
		 * close button is added alongside.
		 */
		private void init() {
			
			//文書体裁の表示
			this.add(new ParDocumentLayoutPanel("documentLayout", new Model(ParDocumentLayoutInOut.createEdit(docBean))));
			
			//閉じるボタン
			this.add(new CmpClosePopupCloseLinkButton("closeButton"));
		}
		
		/**
		 * super runs first, then the name attribute frmDocDtl is set on the form tag each time it
		 * renders, overwriting any name value that super wrote.
		 */
		@Override
		protected void onComponentTag(ComponentTag tag) {
			super.onComponentTag(tag);
			
			//フォーム名をセットします。
			tag.put("name", "frmDocDtl");
		}
	}
	
	/**
	 * <p>エラー表示用フォームのコンポーネントです。</p>
	 */
	private final class DocumentLayoutErrorForm extends CmpForm<Void> {
		
		/**
		 * シリアルバージョンUID
		 */
		private static final long serialVersionUID = 1L;
		
		
		/**
		 * コンストラクタです。
		 * <p>指定されたIDでフォームコンポーネントを生成し、必要な初期化処理を行います。</p>
		 * @param id ID
		 */
		public DocumentLayoutErrorForm(String id) {
			// Used only from the catch in initPanel, under the same FORM_ID as the normal form.
			super(id);
			
			//初期処理
			this.init();
		}
		
		/**
		 * Reuses the child ids of DocumentLayoutForm with a blank panel in place of the layout, so
		 * the same markup renders without a document bean.
		 */
		private void init() {
			
			//ブランクパネルの表示
			this.add(new ExtBlankPanel("documentLayout"));
			
			//閉じるボタン
			this.add(new CmpClosePopupCloseLinkButton("closeButton"));
		}
	}
}
