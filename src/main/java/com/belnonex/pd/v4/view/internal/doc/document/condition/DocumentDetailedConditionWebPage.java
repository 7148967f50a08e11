/*
 * A web page whose content is DocumentDetailedConditionContentPanel. The no-argument constructor
 * starts from DocumentDetailedConditionInOut.create(null), that is from default search arguments
 * with a cloned working copy. The other two constructors take an existing model, optionally with a
 * saved component, and pass it to AbstractDocumentWebPage. Each constructor logs at trace level.
 */
package com.belnonex.pd.v4.view.internal.doc.document.condition;

import com.belnonex.pd.v4.view.internal.doc.document.AbstractDocumentWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書検索の検索条件画面用Webページ.
 *
 */
public class DocumentDetailedConditionWebPage extends
        AbstractDocumentWebPage<DocumentDetailedConditionInOut> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentDetailedConditionWebPage.class);

      /**
     * コンストラクタ.
     */
    public DocumentDetailedConditionWebPage() {
        // Passing null makes create load default search arguments.
        super(new Model<DocumentDetailedConditionInOut>(DocumentDetailedConditionInOut.create(null)));

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
      * @param inOut {@link IModel}<{@link DocumentDetailedConditionInOut}>
     */
    public DocumentDetailedConditionWebPage(final IModel<DocumentDetailedConditionInOut> inOut) {
        super(inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     *
     * <p>
     * 「前ページへ戻す」が指定された場合に使用する。
     * </p>
     *
     * @param model 再読み込みが必要な場合に使用する入出力ビーン
     * @param component 擬似待避したコンポーネント
     */
    public DocumentDetailedConditionWebPage(
            final IModel<DocumentDetailedConditionInOut> model, final Component component) {
        super(model, component);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final DocumentDetailedConditionContentPanel newContentPanel(final String id) {
        // The panel gets the page's own model, so its form edits the same in/out's output
        // arguments.
        return new DocumentDetailedConditionContentPanel(id, getModel());
    }
}
