/*
 * Shows the category path and category URL above the document search list. initPanel picks the
 * current category from CategoryInformation, falls back to the base category when the current code
 * is null or empty, and adds one label for the path and one for the URL. onCategoryNodeClicked
 * later swaps both labels' models for the clicked node's values and adds the labels to the Ajax
 * response, so initPanel must have run first or the label fields are still null.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント・一覧検索ページのカテゴリパス部分のパネルです。
 * 
 */
public final class DocumentSearchListPathPanel extends ExtPanel<DocumentSearchListInOut> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchListPathPanel.class);

    /** カテゴリパスコンポーネント. */
    private ExtLabel catPath = null;
    
    /** カテゴリURLコンポーネント. */
    private ExtLabel catUrl = null;

    /**
     * コンストラクタです。
     * @param id コンポーネントの名前
     * @param argInout DocumentSearchListInOut
     */
    public DocumentSearchListPathPanel (final String id,
            final IModel<DocumentSearchListInOut> argInout) {
        super(id, argInout);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // Lets the panel render a markup id so it can be updated as a whole through Ajax.
        setOutputMarkupId(true);
    }

    /**
     * パネル初期化。
     */
    void initPanel () {
        final CategoryInformation catInfo = CategoryInformation.getInstance(); 
        String currentCatCode = catInfo.getCurrentCatCode();
        String currentCatPath = catInfo.getCurrentCatPath();
        
        // The check is for a null or empty code, not a blank one. For example, an empty current
        // code with base code B01 shows the base path and B01's URL.
        if (currentCatCode == null || currentCatCode.length() == 0) {
            currentCatCode = catInfo.getBaseCatCode();
            currentCatPath = catInfo.getBaseCatPath();
        }
        catPath = new ExtLabel("catPath", Model.of(currentCatPath));
        // Needed because onCategoryNodeClicked adds this label to an AjaxRequestTarget, which
        // re-renders components by markup id.
        catPath.setOutputMarkupId(true);
        add(catPath);

        catUrl = new ExtLabel("catUrl", Model.of(getCategoryUrl(currentCatCode)));
        catUrl.setOutputMarkupId(true);
        add(catUrl);
    }

    /**
     * カテゴリツリーノードがクリックされた時に呼ばれます。
     * @param nodeBean カテゴリノード
     * @param target AjaxRequestTarget
     */
    void onCategoryNodeClicked (final ICategoryNodeBean nodeBean, final AjaxRequestTarget target) {
        // New models replace the old ones, and the node's path is shown as it is, with no
        // base-category fallback.
        catPath.setDefaultModel(Model.of(nodeBean.getPath()));
        catUrl.setDefaultModel(Model.of(getCategoryUrl(nodeBean.getCatCode())));
        target.addComponent(catPath);
        target.addComponent(catUrl);
    }
    
    /**
     * カテゴリのURLを取得します。
     * @param catCode カテゴリコード
     * @return カテゴリURL
     */
    private String getCategoryUrl(String catCode) {
        // A null or empty code gives a null URL without calling DocumentDatUrlCreater.
        if (catCode != null && catCode.length() > 0) {
            return DocumentDatUrlCreater.getCategoryUrl(catCode);
        }
        return null;
    }

}
