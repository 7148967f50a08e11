/*
 * Shows one PDF attachment in an iframe and lets the user page through the attachments that share
 * its parent. The panel adds a PdfForm, registers that form with the page as its tree-node click
 * listener, and adds a return button. PdfForm keeps the sibling list, the current index and the
 * iframe's src model, and setPdf rebuilds all three from a node bean. Paging through the navigator
 * calls setCurrentPage, which asks the side menu, when one is found, to fire a node click for the
 * chosen sibling. onCategoryTreeNodeClicked then reloads through setPdf and repaints the form over
 * Ajax.
 */
package com.belnonex.pd.v4.view.internal.doc.document.attach.pdf;

import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpDocumentDetailBookmarkablePageLinkButton;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.internal.doc.document.attach.DocumentAttachInOut;
import com.belnonex.pd.v4.view.markup.html.navi.ExtAjaxAttachPagingNavigator;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.markup.html.WebComponent;
import org.apache.wicket.markup.html.navigation.paging.IPageable;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 登録内容 PDF表示コンテントパネル.
 *
 */
public final class DocumentAttachPdfContentPanel extends
        AbstractInternalContentPanel<DocumentAttachInOut> {

    /** シリアルバージョン. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentAttachPdfContentPanel.class);

    /** フォームID. */
    private static final String FORM_ID = "pdfForm";

    /**
     * コンストラクタ.
     * @param id {@link Component#id}
     * @param argInOut {@link IModel}<{@link DocumentAttachInOut}>
     */
    public DocumentAttachPdfContentPanel(final String id,
            final IModel<DocumentAttachInOut> argInOut) {
        super(id, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {

        //PDF表示フォーム
        final PdfForm form = new PdfForm(FORM_ID, getModel());
        // The next statement casts the page to DocumentAttachPdfWebPage, so this panel only works
        // inside that page type; any other page causes a ClassCastException.
        add(form);

        // 自分自身をカテゴリツリーノードクリックリスナーにする
        ((DocumentAttachPdfWebPage) getPage())
        .setDocumentDatNodeClickedListener(form);


        //戻るボタン
        add(new CmpAjaxReturnLinkButton("returnButton") {
            private static final long serialVersionUID = 1L;

            // Before going back, it looks up the side menu on the previous page. If the current
            // category code from CategoryInformation resolves to a tree node, that node is
            // selected and expanded so the previous page shows the same category. A missing menu
            // or node only skips this step.
            @Override
            protected void onClick(final AjaxRequestTarget target) {

                ExtAbstractWebPage<?> prevPage = ((ExtAbstractWebPage<?>) getPage()).getPrevPage();
                CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(prevPage);

                if (sideMenu != null) {
                    String catCode = CategoryInformation.getInstance().getCurrentCatCode();
                    ITreeNode catNode = sideMenu.getCategoryTree().getTreeNode(catCode);
                    if (catNode != null) {
                        sideMenu.getCategoryTree().selectNode(catNode, true);
                        sideMenu.getCategoryTree().expandNode(catNode);
                    }
                }

                // Runs in every case, even when no side menu or matching node was found.
                DocumentAttachPdfContentPanel.this.returnPrevPage();
            }
        });
    }

    @Override
    public String getFunctionCode() {
        // Fixed function code identifying this screen.
        return "RDOCF530";
    }

    /**
     * PDF表示フォーム.
     */
    private static class PdfForm extends CmpReasonForm<DocumentAttachInOut>
    implements IPageable, ParICategoryTreeNodeClickedListener{

        /** シリアルバージョン. */
        private static final long serialVersionUID = 1L;

        /** 現在のPDFページ. */
        private int currentPage;

        /** 添付ファイルノード一覧. */
        private List<ICategoryNodeBean> attachNodes = new ArrayList<ICategoryNodeBean>();

        /** src model. */
        private Model<String> srcModel = new Model<String>();

        /**
         * コンストラクタ.
         * @param id {@link Component#id}
         * @param argInOut {@link IModel}<{@link DocumentAttachInOut}>
         */
        public PdfForm(final String id, final IModel<DocumentAttachInOut> argInOut) {
            // init reads getModelObject(), so it has to run after super has stored the model.
            super(id, argInOut);

            init();
        }

        /**
         * コンテントパネルの子コンポーネントを設定する.
         */
        private void init() {
            // The input's node bean is the attachment shown first.
            ICategoryNodeBean nodeBean = getModelObject().getInput().getNodeBean();

            // ナビゲータ
            add(new ExtAjaxAttachPagingNavigator("navigator", this));

            // Fills attachNodes, currentPage and srcModel. The iframe added next reads srcModel
            // when it renders, so later setPdf calls change its src without replacing the
            // component.
            setPdf(nodeBean);

            // iframe
            WebComponent frame = new WebComponent("pdfframe");
            // Binds the iframe's src attribute to srcModel rather than to a fixed string.
            frame.add(new AttributeModifier("src", srcModel));
            add(frame);
        }

        /**
         * PDFを設定する.(ナビゲーションボタンや添付ファイルコンボの為)
         * @param nodeBean ノードビーン
         */
        private void setPdf(ICategoryNodeBean nodeBean){
            List<INodeBean> childs;
            String src;

            //「文書詳細へ」ボタン
            setDocumentButton(nodeBean);

            // 同じ親ノードを持つ添付ファイルのリストを作成(自分の兄弟)
            INodeBean parent;

            // The owning document is preferred as the parent, with the category as the fallback;
            // if both are null, the getChilds call below throws a NullPointerException.
            parent = nodeBean.getParentDocumentDoc();

            if(parent == null){
                parent = nodeBean.getParentCategory();
            }

            childs = parent.getChilds();
            // Clearing first keeps repeated setPdf calls from piling up duplicate siblings.
            attachNodes.clear();
            // Each child is cast to ICategoryNodeBean, and a child of another type throws
            // ClassCastException. After the loop, currentPage is the index of the node's parent
            // document dat among these siblings, or -1 when it is not in the list.
            for (int i = 0; i < childs.size(); i++) {
                attachNodes.add((ICategoryNodeBean) childs.get(i));
            }

            //現在のページ番号
            currentPage = attachNodes.indexOf(nodeBean.getParentDocumentDat());


            // The URL is built from the document code, getComEdin, the attachment number and the
            // file name, and it becomes the iframe's new src.
            src = DocumentDatUrlCreater.getPdfUrl(nodeBean.getDocCode(),
                    nodeBean.getComEdin(), nodeBean.getAttNumb(), nodeBean.getAttFnam());

            //iframeのsrcを変更
            srcModel.setObject(src);
        }


        /**「文書詳細へ」ボタンの表示・遷移先を設定
         * @param nodeBean ノードビーン
         */
        private void setDocumentButton(ICategoryNodeBean nodeBean){
            // A new button is built on each call for the node's document code and getComEdin.
            CmpDocumentDetailBookmarkablePageLinkButton documentButton
            = new CmpDocumentDetailBookmarkablePageLinkButton("documentButton", nodeBean.getDocCode(), nodeBean.getComEdin());

            // The button is visible only when getMaoClas is "1" or "2"; null or any other value
            // hides it.
            boolean isDocumentButtonVisible = "1".equals(nodeBean.getMaoClas()) || "2".equals(nodeBean.getMaoClas());
            documentButton.setVisible(isDocumentButtonVisible);
            // addOrReplace lets repeated setPdf calls swap in a new button without a duplicate-id
            // error.
            addOrReplace(documentButton);
        }

        @Override
        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void setCurrentPage(int page) {
            // Stores the index before the side menu is notified. attachNodes.get throws if page is
            // outside 0 to size-1. The cast to AjaxRequestTarget means this only works during an
            // Ajax request.
            currentPage = page;
            CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(this);
            if (sideMenu != null) {
                sideMenu.fireCategoryTreeNodeClicked(attachNodes.get(currentPage),
                        (AjaxRequestTarget) getRequestCycle().getRequestTarget());
            }
        }

        @Override
        public int getPageCount() {
            // Page count is the number of siblings, so an empty list gives zero pages.
            return attachNodes.size();
        }

        @Override
        public void onCategoryTreeNodeClicked(ICategoryNodeBean nodeBean,
                AjaxRequestTarget target) {
            // Rebuilds the sibling list, the index, the URL and the document button for the
            // clicked node.
            setPdf(nodeBean);
            // Repaints the whole form so the iframe, the navigator and the button all reflect the
            // new node.
            target.addComponent(this);
        }
    }

}
