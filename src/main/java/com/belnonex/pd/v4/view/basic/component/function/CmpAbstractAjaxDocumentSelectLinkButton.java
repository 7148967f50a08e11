/*
 * Shows a span holding two Ajax links: one opens a single-selection document modal, the other
 * cancels the selection, with visibility and action supplied by subclasses. Closing the modal
 * redraws the span and the page's components. It then calls closedModalWindowOk on return code 0
 * and closedModalWindowCancel on any other code. The span has a markup id so Ajax can redraw it,
 * and it is returned as this component's function target.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.internal.sel.document.EnumSelectDocumentSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.document.SelectDocumentInOut;
import com.belnonex.pd.v4.view.internal.sel.document.SelectDocumentModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書選択リンクボタン。
 */
public abstract class CmpAbstractAjaxDocumentSelectLinkButton extends CmpAbstractFunction {

	/**
	 * ロガー。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CmpAbstractAjaxDocumentSelectLinkButton.class);

	/**
	 * 選択解除ボタンのID。
	 */
	private static final String PANEL_ID_SELECTION_CANCEL = "selCanButton";

	/**
	 * 選択ボタンのID。
	 */
	private static final String PANEL_ID_SELECTION = "selectButton";

	/**
	 * 文書選択モーダルウィンドウのID。
	 */
	private static final String PANEL_ID_DOCUMENT_WINDOW = "documentModalWindow";

	/**
	 * 選択ボタンで開く文書選択モーダルウィンドウ。
	 */
	private SelectDocumentModalWindow modalWindow = null;

	/**
	 * スパン。
	 */
	private ExtPanel<Void> span = null;

    /**
     * コンストラクタ。
     * @param argId コンポーネントID。
     */
    public CmpAbstractAjaxDocumentSelectLinkButton(final String argId) {
        super(argId);
        // init builds the modal and the span during construction, so both exist before the
        // component is rendered.
        init();
    }

	/**
	 * コンポーネントの初期化。
	 */
	private void init() {

		///////////////////////////
		// fields initialize
		///////////////////////////

		// modal window の生成
		modalWindow = new SelectDocumentModalWindow(PANEL_ID_DOCUMENT_WINDOW, new Model(SelectDocumentInOut.create(EnumSelectDocumentSelectionMode.SINGLE))) {
			/**
			 * シリアルバージョンUID。
			 */
			private static final long serialVersionUID = 1L;

			// The span and page components are added before dispatching, so whatever the OK/cancel
			// hooks change is redrawn in the same response.
			@Override
			protected void closedModalWindowImpl(final AjaxRequestTarget target) {
				target.addComponent(CmpAbstractAjaxDocumentSelectLinkButton.this.span);
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

				final SelectDocumentInOut inOut = getModelObject();
				// Only return code 0 counts as OK; every other code, not just an explicit cancel,
				// goes to closedModalWindowCancel.
				if (inOut.isReturnCode(0)) {
            		if (LOGGER.isTraceEnabled()) {
            			LOGGER.trace("OK.");
            		}
            		CmpAbstractAjaxDocumentSelectLinkButton.this.closedModalWindowOk(target, inOut);
            	} else {
            		if (LOGGER.isTraceEnabled()) {
            			LOGGER.trace("CANCEL.");
            		}
            		CmpAbstractAjaxDocumentSelectLinkButton.this.closedModalWindowCancel(target, inOut);
                }
			}
		};

		// このパネルにモーダルを追加
		add(modalWindow);


		///////////////////////////
		// contents initialize
		///////////////////////////
		span = new Span("span");
		// The span field is set before the links inside it can be clicked, since their onClick
		// handlers read it when invoked.
		add(span);
	}

	/**
	 * span。
	 */
	private class Span extends ExtPanel<Void> {

		/**
		 * serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ。
		 * @param id ID。
		 */
		Span(final String id) {
			super(id);
			// Builds the span's links; setOutputMarkupId lets the span be added to an
			// AjaxRequestTarget and replaced in place.
			init();
		}
		/**
		 * 初期化処理。
		 */
		private void init() {

			///////////////////////////
			// fields initialize
			///////////////////////////
			setOutputMarkupId(true);

    		///////////////////////////
    		// contents initialize
    		///////////////////////////

    		// 選択/参照解除ボタン
			final ExtAbstractAjaxLink<Void> cancelButton = new ExtAbstractAjaxLink<Void>(PANEL_ID_SELECTION_CANCEL) {
	            /**
				 * serialVersionUID.
				 */
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isVisible() {
					// Evaluated at each render, so redrawing the span after a selection change
					// re-checks whether the cancel button shows.
					return isVisibleSelectionCancelButton();
				}

				@Override
	            public void onClick(final AjaxRequestTarget target) {
					// The span is redrawn so the cancel button's visibility is re-evaluated after
					// the subclass handles the click.
					target.addComponent(span);
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
	            	CmpAbstractAjaxDocumentSelectLinkButton.this.onSelectionCancelButtonClick(target);
	            }
	        };
	        add(cancelButton);

	        // 選択/参照ボタン
			final ExtAbstractAjaxLink<String> ajaxFilerLink = new ExtAbstractAjaxLink<String>(PANEL_ID_SELECTION) {
	            /**
				 * serialVersionUID.
				 */
				private static final long serialVersionUID = 1L;

				@Override
	            public void onClick(final AjaxRequestTarget target) {
					// Only opens the dialog; the span is redrawn later, when the modal's close
					// callback runs.
					modalWindow.show(target);
	            }
	        };
	        add(ajaxFilerLink);
		}
	}

	/**
	 * This component's target.
	 * @return this.span.
	 */
	public final Component getFunctionTarget() {
		// Returns the span, which both links and the modal callback redraw.
		return span;
	}

	/**
	 * 選択解除ボタンの表示可非を取得する。
	 * 親クラスで制御する為にabstractにしておく。
	 * @return 選択解除ボタンの表示可非。
	 */
	protected abstract boolean isVisibleSelectionCancelButton();

    /**
     * 選択解除ボタンクリック実行時。
     * 親クラスで制御する為にabstractにしておく。
     * @param target Ajaxリクエストターゲット。
     */
    protected abstract void onSelectionCancelButtonClick(final AjaxRequestTarget target);

    /**
     * モーダルウィンドウが閉じられた時（OK）の処理。
     * @param target AjaxRequestTarget。
     * @param inOut IN/OUTデータ。
     */
    protected abstract void closedModalWindowOk(final AjaxRequestTarget target, final SelectDocumentInOut inOut);

    /**
     * モーダルウィンドウが閉じられた時（キャンセル）の処理。
     * @param target AjaxRequestTarget。
     * @param inOut IN/OUTデータ。
     */
    protected void closedModalWindowCancel(final AjaxRequestTarget target, final SelectDocumentInOut inOut) {
    }

}
