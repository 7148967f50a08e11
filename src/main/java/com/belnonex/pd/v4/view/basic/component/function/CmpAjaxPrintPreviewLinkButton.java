/*
 * Builds a print-preview button that holds a single bookmarkable page link to the document
 * print-preview page, with page parameters made from a document code and history number and popup
 * settings taken from that page. The link is stored as a child under a fixed component ID, and
 * getFunctionTarget looks it up again by the same ID.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.internal.doc.document.detail.printpreview.DocumentDetailPrintPreviewInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.printpreview.DocumentDetailPrintPreviewWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Component;

/** [IX文書 編集(を承認)]画面の印刷プレビューボタン. Linkボタン.<br />
 *
 * [印刷プレビュー]Link ボタンのFunctionコンポーネント.<br />
 */
public class CmpAjaxPrintPreviewLinkButton extends CmpAbstractFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** 「ボタン」コンポーネントID. */
	private static final String COMPONENT_ID_DETAILLINK = "linkButton";

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 * @param docCode 文書コード
	 * @param comEdin 履歴
	 */
	public CmpAjaxPrintPreviewLinkButton(final String id, final String docCode, final int comEdin) {
		// The link is added only after the parent is built, and it is the only child; its
		// parameters fix which document and history entry the preview shows.
		super(id);
		// 「ボタン」を追加
		add(new ExtBookmarkablePageLink(COMPONENT_ID_DETAILLINK,
										DocumentDetailPrintPreviewWebPage.class,
										DocumentDetailPrintPreviewInOut.createPageParameters(docCode, comEdin))
				.setPopupSettings(DocumentDetailPrintPreviewWebPage.createPopupSettings()));
	}

	// -------------------------------------------------- Method

	/** 作用対象のコンポーネント（ボタン or リンク)を取得する.
	 * @return 作用対象のコンポーネント
	 */
	public final Component getFunctionTarget() {
		// Uses the same constant ID as the constructor, so both must change together or the lookup
		// finds no child.
		return get(COMPONENT_ID_DETAILLINK);
	}

}
