/*
 * Builds the opening screen of document creation. Each render counts the documents still being
 * registered, using a data provider built from default search args. When that count is 1 or more
 * it shows a link to the registering-document list page; when it is 0 or less it shows a plain
 * label instead. It also shows the count as formatted text. initPanel adds a link to the document
 * search list in edit mode and an Ajax return button. Both links pass this panel to the page they
 * open.
 */
package com.belnonex.pd.v4.view.internal.doc.document.create;

import com.belnonex.pd.v4.controller.document.DocumentRegisteringListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.registeringlist.DocumentRegisteringListSearchArgs;
import com.belnonex.pd.v4.view.internal.doc.document.registeringlist.DocumentRegisteringListWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;

import java.text.DecimalFormat;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * コンテンツを表示するパネル。
 */
public final class DocumentCreateContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?,?>> {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentCreateContentPanel.class);

    /**
     * <dt><b>解説:</b>
     * <dd>{@link DocumentCreateContentPanel}インスタンスを構築する。
     *
     * @param argId Wicket ID。
     */
    public DocumentCreateContentPanel(String argId) {
        super(argId);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * ページ表示前処理
     */
    @Override
    protected void onBeforeRender() {
        // 登録中書類件数取得
        int regCount = getRegisteringCount();

        // 登録リンク
        ExtAbstractLink<String> lnkReg = new ExtAbstractLink<String>("linkRegisteringDocument") {

            private static final long serialVersionUID = 1L;

            /**
             * クリックイベント
             */
            public void onClick() {
                // 遷移先のページ生成
                DocumentRegisteringListWebPage page = new DocumentRegisteringListWebPage(
                		DocumentCreateContentPanel.this);
                // 新しく表示するページをセット
                setResponsePage(page);
            }
        };
        // 書類登録中ラベル
        ExtLabel lblReg = new ExtLabel("lblRegisteringDocument",
                UtilStringResource.createString("lang2.label",
                        this).getObject());
        // Exactly one of the link and the label is visible. For example, a count of 0 hides the
        // link and shows the label, and a count of 3 hides the label and shows the link.
        if (regCount <= 0) {
            // 登録中書類件数が０件なら、リンクを表示しない
            lnkReg.setVisible(false);
        } else {
            // 登録中書類件数が 1件以上なら、ラベルを表示しない
            lblReg.setVisible(false);
        }
        // コンポーネントを追加
        addOrReplace(lnkReg);
        // addOrReplace is needed because onBeforeRender runs on every render, and in Wicket a
        // plain add with an ID that already exists fails.
        addOrReplace(lblReg);
        // The pattern groups thousands and drops decimals, using the default locale's symbols. For
        // example, 1234 becomes "1,234" and 0 becomes "0".
        DecimalFormat fmt = new DecimalFormat("#,##0");
        // The formatted count is passed as a parameter into the lang3.label resource text, so the
        // text and the count are joined by the resource, not by this code.
        String strRegCount = UtilStringResource.createString("lang3.label",
                this, fmt.format(regCount)).getObject();
        addOrReplace(new ExtLabel("regCount", strRegCount));

        // Wicket requires onBeforeRender to call super. Calling it after the components are
        // replaced means the base processing sees the current ones.
        super.onBeforeRender();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPanel() {

        // 新規書類作成リンク
        add(new ExtAbstractLink<String>("linkNewCreateDocument") {

            /** serialVersionUID */
            private static final long serialVersionUID = 1L;

            /** {@inheritDoc} */
            public void onClick() {
                // 書類検索一覧ページに遷移
                setResponsePage(new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(
                		DocumentSearchListInOut.createEdit()),
                        DocumentCreateContentPanel.this));
            }
        });

        // 戻るボタン
        add(new CmpAjaxReturnLinkButton("returnButton") {

            /** serialVersionUID */
            private static final long serialVersionUID = 1L;

            /** {@inheritDoc} */
            @Override
            protected void onClick(AjaxRequestTarget argTarget) {
                // The call is qualified with the outer instance so that the panel's own
                // returnPrevPage runs.
                DocumentCreateContentPanel.this.returnPrevPage();
            }

        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFunctionCode() {
    	// 書類作成-始動
        return "RDOCF210";
    }

    /**
     * <dt><b>解説:</b>
     * <dd>登録中書類件数を取得する。
     *
     * @return             登録中書類件数。
     */
    private int getRegisteringCount() {

        // 検索引数作成
        SearchArgs searchArgs = new DocumentRegisteringListSearchArgs().loadDefault();

        // データプロバイダー取得
        DocumentRegisteringListDataProvider slectCatListDataProvider =
                new DocumentRegisteringListDataProvider(searchArgs);

        // The count is the provider's size for the default registering-list args, with no extra
        // filter. Because onBeforeRender calls this method, the count is fetched again on each
        // render.
        return slectCatListDataProvider.size();
    }

}
