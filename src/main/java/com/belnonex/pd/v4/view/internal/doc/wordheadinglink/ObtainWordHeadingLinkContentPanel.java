/*
 * Shows a popup panel in which the user picks a node from a category tree that includes word
 * heading nodes, rooted at the input category code, and sees a URL for that node in a text field.
 * A node click works out the URL from the node's type and status flags and refreshes only the text
 * field through Ajax. A copy button, rendered only for Internet Explorer, runs the client-side
 * toClipboard function on the text field's markup id. A close button ends the popup. initPanel
 * delegates to init, which needs the model object and its input to be set.
 */
package com.belnonex.pd.v4.view.internal.doc.wordheadinglink;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.function.CmpClosePopupCloseLinkButton;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTree;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTreeMap;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.behavior.ExtReverseOnLoadBehavior;
import com.belnonex.pd.v4.view.markup.html.form.ExtButton;
import com.belnonex.pd.v4.view.markup.html.form.ExtTextField;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.ClientProperties;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ObtainWordHeadingLinkContentPanel extends AbstractInternalContentPanel<ObtainWordHeadingLinkInOut> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ObtainWordHeadingLinkContentPanel.class);

	public ObtainWordHeadingLinkContentPanel(String argId, IModel<ObtainWordHeadingLinkInOut> argModel) {
		super(argId, argModel);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	public void initPanel() {
		init();
	}

	private void init() {
		// The input's category code becomes the tree's local base below.
		final ObtainWordHeadingLinkInOut inOut = getModelObject();

		//ブラウザがIEかどうか
        ClientProperties cp = ((WebClientInfo)getRequestCycle().getClientInfo()).getProperties();
        final boolean isIe = cp.isBrowserInternetExplorer();

		// The field starts empty and is filled only by node clicks. setOutputMarkupId is needed
		// both for the Ajax refresh and for the markup id written into the onclick script.
		final ExtTextField<String> urlText = new ExtTextField<String>("urlText", new Model<String>(""));
		urlText.setOutputMarkupId(true);
		urlText.add(new ExtReverseOnLoadBehavior());
		add(urlText);

		//URLコピーボタン
		ExtButton obtainButton = new ExtButton("obtainButton");
		// Outside Internet Explorer the button is not rendered, and the URL can still be read from
		// the text field.
		obtainButton.setVisible(isIe);
		//ラベル
		obtainButton.add(new ExtLabel("name", UtilStringResource.createString("wordHeading.label", this).getString()));
		//onclickには関数呼び出しのスクリプトを直接指定
		StringBuilder onclick = new StringBuilder();
		// For a markup id of "urlText1" the attribute becomes toClipboard('urlText1'); return
		// false;, and the trailing return false cancels the button's default action.
		onclick.append("toClipboard('").append(urlText.getMarkupId()).append("'); return false;");
		obtainButton.add(new SimpleAttributeModifier("onclick",onclick.toString()));
		add(obtainButton);

		//ワード見出し文書階層表
		ParamsCategoryTree params = new ParamsCategoryTree();
		params.setIncludeWordHeading(true);
		params.setLocalBaseCatCode(inOut.getInput().getCatCode());
		// The tree is looked up by the page's class name and the id "tree", using the params set
		// just above.
		final ParCategoryTree tree = ParCategoryTreeMap.getInstance().getCategoryTree(getPage().getClass().getName(), "tree", params);
		tree.expandAllNode();
		add(tree);
		//ノードをクリックしたときの処理
		tree.setCategoryTreeNodeClickedListener(new ParICategoryTreeNodeClickedListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void onCategoryTreeNodeClicked(ICategoryNodeBean argNode,
					AjaxRequestTarget argTarget) {
				// Only urlText is added to the Ajax target. The tree stays visible so that another
				// node can be picked after a full render.
				tree.setVisible(true);

				// There are three cases: an HTB node gets an HTML URL with its bookmark, a DAT
				// node gets a URL chosen by its status flags, and any other node clears the field.
				if(argNode.isDocumentHtbNode()) {
					urlText.setModelObject(DocumentDatUrlCreater.getHtmlUrl(argNode.getDocCode(), -1, argNode.getAttNumb(), argNode.getBookmark(), true));

				} else if (argNode.isDocumentDatNode()) {
					// HAC status is checked before PAC status, so a node with both set to "01"
					// gets the HTML URL.
					if(argNode.getHacStat().equals("01")) {
						//HACファイル
						urlText.setModelObject(DocumentDatUrlCreater.getHtmlUrl(argNode.getDocCode(), -1, argNode.getAttNumb(), true));

					} else if(argNode.getPacStat().equals("01")) {
						//PACファイル
						urlText.setModelObject(DocumentDatUrlCreater.getPdfUrl(argNode.getDocCode(), -1, argNode.getAttNumb(), argNode.getAttFnam(), true));
					} else{
						//添付ファイル
						urlText.setModelObject(DocumentDatUrlCreater.getAttachUrl(argNode.getDocCode(), -1, argNode.getAttNumb(), argNode.getAttFnam(), true));
					}
				} else {
					// Clearing the field keeps a URL from an earlier click from staying on screen
					// for a node that has no document.
					urlText.setModelObject("");
				}
				argTarget.addComponent(urlText);
			}
		});

		//ダイアログを閉じる
		add(new CmpClosePopupCloseLinkButton("closeButton"));
	}

	@Override
	public String getFunctionCode() {
		// The code returns the fixed function code "RDOCF610".
		return "RDOCF610";
	}
}
