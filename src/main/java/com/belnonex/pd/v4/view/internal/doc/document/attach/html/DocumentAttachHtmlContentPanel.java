/*
 * Shows one attachment as HTML inside an iframe and lets the user page through the attachment's
 * sibling nodes. The hosting page calls initPanel, which builds the nested form, registers that
 * form on the page as the listener for category tree clicks, and adds a return button. The form
 * keeps three pieces of shared state: the sibling list used as pages, the index of the current
 * page, and the model that feeds the iframe's src attribute. Both the first build and each later
 * tree click go through setHtml, which rebuilds the print and document buttons, reloads the
 * sibling list and recomputes the iframe URL. A paging move calls setCurrentPage, which passes the
 * chosen sibling to the side menu's tree-click method.
 */
package com.belnonex.pd.v4.view.internal.doc.document.attach.html;

import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractExternalPrintPreviewLinkButton;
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
 * 文書(機能)ページ：文書添付参照(HTML)
 */
public final class DocumentAttachHtmlContentPanel
        extends AbstractInternalContentPanel<DocumentAttachInOut> {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** ログクラス */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentAttachHtmlContentPanel.class);
    
    /** HTML表示用FormのID */
    private static final String FORM_ID = "htmlForm";

    /**
     * 引数付きのコンストラクタ。
     * 
     * @param argWicketId 親のIDとなるWicketID
     * @param argInOut 入出力情報
     */
    @SuppressWarnings("unchecked")
    public DocumentAttachHtmlContentPanel(final String argWicketId,
            final IModel<DocumentAttachInOut> argInOut) {
        // The superclass keeps the model; initPanel, not this constructor, builds the child
        // components.
        super(argWicketId, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

    }

    /**
     * パネルを初期化する。
     */
    @Override
    public void initPanel() {
        
        // formの生成
        final HtmlForm htmlForm = new HtmlForm(FORM_ID, getModel());
        // The form must exist before the following cast registers it, because the page stores it
        // as the receiver of later tree clicks; this only works when the host page is a
        // DocumentAttachHtmlWebPage.
        add(htmlForm);
        
        // カテゴリツリーからのノードクリックイベントリスナーに自分自身をセット
        ((DocumentAttachHtmlWebPage) getPage()).setDocumentDatNodeClickedListener(htmlForm);
        
        // 戻るボタン
        add(new CmpAjaxReturnLinkButton("returnButton") {
            /** シリアルバージョンUID */
            private static final long serialVersionUID = 1L;

            // Before leaving, the category tree on the previous page is restored to the category
            // the user was in.
            protected void onClick(final AjaxRequestTarget argTarget) {
                // カレントカテゴリ（開いているカテゴリツリー）を選択する
                final ExtAbstractWebPage<?> prevPage = ((ExtAbstractWebPage<?>) getPage())
                        .getPrevPage();
                if (prevPage != null) { // nullは起こり得ないが念のため
                    final CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel
                            .get(prevPage);
                    // A null menu means the previous page has no category side menu, so the tree
                    // is left untouched.
                    if (sideMenu != null) {
                        // 現在選択されているカテゴリノードの属するカテゴリツリーを選択する。
                        final String catCode = CategoryInformation.getInstance()
                                .getCurrentCatCode();
                        // The category code is read from the shared CategoryInformation singleton
                        // rather than from this panel's model.
                        final ITreeNode catNode = sideMenu.getCategoryTree().getTreeNode(catCode);
                        // A code that is missing from the tree yields null, and then nothing is
                        // selected or expanded.
                        if (catNode != null) {
                            // The node is selected first and then expanded, so the restored
                            // category also shows its children.
                            sideMenu.getCategoryTree().selectNode(catNode, true);
                            sideMenu.getCategoryTree().expandNode(catNode);
                        }
                    }
                }
                // ひとつ前の画面を表示する。
                DocumentAttachHtmlContentPanel.this.returnPrevPage();
            }
        });
    }

    /**
      * このコンポーネントが属するファンクションのコードを返します。
      * 
      * @return 文書機能コード
      */
    public String getFunctionCode() {
        // This fixed code ties the panel to its function.
        return "RDOCF520";
    }

    /**
     * フォーム生成用の内部クラス
     *
     */
    static class HtmlForm extends CmpReasonForm<DocumentAttachInOut> implements IPageable, ParICategoryTreeNodeClickedListener {
        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;
        /** 選択中のページ番号 */
        private int currentPage;
        /** 添付ノードリスト */
        private List<ICategoryNodeBean> attachNodes = new ArrayList<ICategoryNodeBean>(); // 添付ノードリスト
        /** HTMLソースの設定先となるモデル */
        private Model<String> srcModel = new Model<String>();

        /**
         * コンストラクタ
         * 
         * @param id コンポーネントID
         * @param argInOut 入出力情報
         */
        public HtmlForm(final String id, final IModel<DocumentAttachInOut> argInOut) {
            // init reads getModelObject(), so the superclass must have bound the model before it
            // runs.
            super(id, argInOut);
            init();
        }

        /**
         * 初期化処理を行います。
         */
        private void init() {
            // ノードBeanオブジェクトを取得
            final ICategoryNodeBean nodeBean = getModelObject().getInput().getNodeBean();
            
            // ページナビゲーター
            add(new ExtAjaxAttachPagingNavigator("navigator", this));
            // ページ内容をセットする。
            setHtml(nodeBean);
            // Iframeの生成
            final WebComponent frame = new WebComponent("htmlframe");
            // The iframe's src is bound to srcModel, so a later setHtml only has to change that
            // model and repaint the form.
            frame.add(new AttributeModifier("src", srcModel));
            add(frame);
        }
        
        /**
         * HTML部分を表示させる
         * @param nodeBean ノードBeanオブジェクト
         */
        private void setHtml(final ICategoryNodeBean nodeBean) {
            // 印刷ボタン
            setPrintButton(nodeBean);
            // 文書ボタン
            setDocumentButton(nodeBean);

            // IFrame生成部分
            INodeBean parent = nodeBean.getParentDocumentDoc();
            // When the node has no parent document document, its parent category supplies the
            // siblings instead.
            if (parent == null) {
                // 文書か添付ファイルを選択時
                parent = nodeBean.getParentCategory();
            }

            // ページャーへの設定
            // nodeBeanの学童カテゴリまたは文書直下の添付ファイルが対象となる。
            final List<INodeBean> childs = parent.getChilds();
            // The list is cleared before refilling, because setHtml runs again on every tree
            // click.
            attachNodes.clear();
            for (int i = 0; i < childs.size(); i++) {
                attachNodes.add((ICategoryNodeBean) childs.get(i));
            }
            // The page index is the position of the node's parent document data among the
            // siblings; for example, if it is the second of three children, currentPage is 1 and
            // getPageCount is 3, and indexOf gives -1 when it is absent.
            currentPage = attachNodes.indexOf(nodeBean.getParentDocumentDat());
            
            // HTML Build時のブックマーク
            String bookmark = null;
            
            // Only HTB nodes carry a bookmark; for every other node it stays null here.
            if (nodeBean.isDocumentHtbNode()) {
                // HTBノードの場合にブックマークのリンク先ブックマーク子ノードバインド値をセットする
                bookmark = nodeBean.getBookmark();
            }
            
            // IFrameソース設定
            String src = null;
            // 文書添付参照用InOutオブジェクトからHTML検索用に保持されている検索文字列を取得
            final List<String> searchWordsList = getModelObject().getInput().getSearchWordsList();
            
            // 検索文字列がnullでない場合はソース作成時に色づけを行う
            if (bookmark == null && searchWordsList != null) {
                // Highlighting applies only when no HTB bookmark was found and search words exist.
                // In that case the bookmark becomes SWTOP and the overload that takes the word
                // list is used.
                bookmark = "SWTOP"; // 色付け処理を行う場合はbookmarkをSWTOPにする
                src = DocumentDatUrlCreater.getHtmlUrl(nodeBean.getDocCode(), 
                    nodeBean.getComEdin(), nodeBean.getAttNumb(), bookmark, searchWordsList);
            } else {
                // This overload is used when a bookmark was found or when there are no search
                // words.
                src = DocumentDatUrlCreater.getHtmlUrl(nodeBean.getDocCode(), 
                        nodeBean.getComEdin(), nodeBean.getAttNumb(), bookmark, true, false);                
            }
            // Setting the model is all the iframe needs; the new URL reaches the browser once the
            // form is repainted.
            srcModel.setObject(src);
        }
        
        /**
         * A new print button is built each time, and its getHref closes over the node, so the PDF
         * link always points at the attachment now on show.
         */
        private void setPrintButton(final ICategoryNodeBean nodeBean) {
            
            // 印刷ボタン
            final CmpAbstractExternalPrintPreviewLinkButton printButton = new CmpAbstractExternalPrintPreviewLinkButton("printButton") {
                private static final long serialVersionUID = 1L;

                @Override
                public String getHref() {
                    return DocumentDatUrlCreater.getPdfUrl(nodeBean.getDocCode(), nodeBean.getComEdin(), nodeBean.getAttNumb(), nodeBean.getAttFnam());
                }
            };
            boolean isPdfFinish;
            // Only the status "01" enables printing; any other value, null included, leaves the
            // button disabled.
            if ("01".equals(nodeBean.getPacStat())) {
                // 凍結POSTから変換が終わっている場合
                isPdfFinish = true; 
            } else {
                // 凍結POSTから変換が終わっていない場合
                isPdfFinish = false;
            }
            printButton.setFunctionEnabled(isPdfFinish);
            // addOrReplace is needed because setHtml runs again on each click, and a plain add
            // would clash with the button added last time.
            addOrReplace(printButton);            
        }
        
        /**
         * The document button links to the detail page for the node's document code and edition,
         * and is rebuilt and replaced on each call, as the print button is.
         */
        private void setDocumentButton(final ICategoryNodeBean nodeBean) {
            // 文書ボタン
            final CmpDocumentDetailBookmarkablePageLinkButton documentButton = new CmpDocumentDetailBookmarkablePageLinkButton("documentButton", nodeBean.getDocCode(), nodeBean.getComEdin());
            // 文書分類文書もしくは管理文書の場合のみ表示される
            boolean isDocumentButtonVisible;
            // Only the class codes "1" and "2" show the button; any other value, null included,
            // hides it.
            if ("1".equals(nodeBean.getMaoClas()) || "2".equals(nodeBean.getMaoClas())){
                // 文書分類文か管理文書の場合
                isDocumentButtonVisible = true; 
            } else {
                // 原稿種別が文書分類文・管理文書以外の場合
                isDocumentButtonVisible = false;
            }
            
            documentButton.setVisible(isDocumentButtonVisible);
            addOrReplace(documentButton);
        }        
        
        /**
         * 現在のページを取得する。
         * @return 現在のページ
         */
        public int getCurrentPage() {
            return currentPage;
        }

        /**
         * ページを設定する。
         * @param page 設定先ページ
         */
        public void setCurrentPage(final int page) {
            this.currentPage = page;
            // The side menu is found from this form's position in the component tree; when none is
            // found, only the index changes.
            final CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(this);
            if (sideMenu != null) {
                // 左ナビゲーションのノードを選択する。
                sideMenu.fireCategoryTreeNodeClicked(attachNodes.get(currentPage), (AjaxRequestTarget) getRequestCycle().getRequestTarget());
            }
        }

        /**
         * 総ページ数を取得する。
         * @return 総ページ数
         */
        @Override
        public int getPageCount() {
            // The page count is the number of siblings loaded by the last setHtml call.
            return attachNodes.size();
        }

        /**
         * {@inheritDoc}
         */
        public void onCategoryTreeNodeClicked(final ICategoryNodeBean nodeBean, final AjaxRequestTarget target) {

            // 変更後の原稿コードから検索文字列が設定されているかもしれないので、その設定値をクリアする
            final ICategoryNodeBean nowNodeBean =  getModelObject().getInput().getNodeBean();
            // Search words belong to one document, so they are dropped when the clicked node has a
            // different document code; this way highlighting is not carried over to another
            // document.
            if (!nowNodeBean.getDocCode().equals(nodeBean.getDocCode())) {
                getModelObject().getInput().setSearchWordsList(null);
            }

            // ページ内容をセットする。
            setHtml(nodeBean);
            // Adding the whole form to the Ajax target repaints the iframe and the two rebuilt
            // buttons in one response.
            target.addComponent(this);
        }
        
    }
}
