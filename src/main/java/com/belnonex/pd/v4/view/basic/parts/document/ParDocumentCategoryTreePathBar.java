/*
 * Breadcrumb panel for a category. On every render it rebuilds a repeater with one PathPanel per
 * node on the path of the CategoryTreeMap node for the stored code. Each PathPanel shows a
 * separator before every node except the first. It also shows either an Ajax link that opens
 * DocumentSearchListWebPage for that node's category or, in pop-up mode, a plain label. The markup
 * id is output so an Ajax request target can refresh the panel.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtIAjaxRequestTargetComponent;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.ExtRepeatingView;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書カテゴリ(通常カテゴリツリー)における、<br>
 * パンくずリストを提供するパネルです。
 */
public class ParDocumentCategoryTreePathBar
    extends ExtPanel<Void>
    implements ExtIAjaxRequestTargetComponent
{
    private static final long serialVersionUID = 1L;

    /** カテゴリ CD */
    private String catCode = null ;

    /** ポップアップ表示の場合、trueにする */
    private boolean isPopUp = false;

    /**
     * コンストラクタ
     * @param id コンポーネントID
     * @param argCatCode カテゴリ CD
     */
    public ParDocumentCategoryTreePathBar(final String id, final String argCatCode)
    {
        super(id);
        catCode = argCatCode;
        // Lets an Ajax response re-render this panel by its markup id.
        setOutputMarkupId(true);
    }

    /**
     * コンストラクタ
     * @param id コンポーネントID
     * @param argCatCode カテゴリ CD
     * @param argIsPopUp trueにするとリンクではなく文字列でパスを表示する
     */
    public ParDocumentCategoryTreePathBar(final String id, final String argCatCode, final boolean argIsPopUp)
    {
        super(id);
        catCode = argCatCode;
        isPopUp = argIsPopUp;
        setOutputMarkupId(true);
    }

	@Override
	protected final void onBeforeRender()
	{
        // A fresh repeater replaces the previous one on every render, so the path shown reflects
        // the category tree at render time.
        ExtRepeatingView paths = new ExtRepeatingView("path");
        addOrReplace(paths);
        // An unknown code gives no node and leaves the repeater empty, so the bar shows no path
        // entries.
        ICategoryNodeBean nodeBean = CategoryTreeMap.getInstance().getCategoryNode(catCode);
        if (nodeBean != null) {
            paths.removeAll();
            List<INodeBean> nodes = nodeBean.getPathNodeList();
            if (nodes != null) {
                for (int i = 0; i < nodes.size(); i++) {
                    // Every path node must be an ICategoryNodeBean, or this cast throws
                    // ClassCastException.
                    ICategoryNodeBean bean = (ICategoryNodeBean) nodes.get(i);
                    // Index 0 marks the first node, whose separator is hidden.
                    paths.add(new PathPanel(paths.newChildId(), bean, i == 0, isPopUp));
                }
            }
        }

		// super.onBeforeRender runs after the children are added, so Wicket also prepares the new
		// repeater and its panels for this render.
		super.onBeforeRender();
	}

    /** 一つのノードを表すパネルです。 */
    static class PathPanel extends ExtPanel<Void>
    {
        private static final long serialVersionUID = 1L;
        PathPanel(final String id, final ICategoryNodeBean nodeBean,
            final boolean isFirst, final boolean isPopup)
        {
            super(id);
            add(new SeparatorPanel("separatorPanel"));
            get("separatorPanel").setVisible(!isFirst);
            // The link's label and click target both come from the nodeBean captured when this
            // panel was built.
            ExtAbstractAjaxLink<String> pageLink = new ExtAbstractAjaxLink<String>("pathLink")
            {
                private static final long serialVersionUID = 1L;
                @Override
                public void onClick(AjaxRequestTarget target)
                {
                    // Builds the search list page from DocumentSearchListInOut.createEdit with the
                    // clicked node's category code, passing the current page as the second
                    // argument.
                    DocumentSearchListWebPage page =
                        new DocumentSearchListWebPage((IModel) new Model<DocumentSearchListInOut>(
                            DocumentSearchListInOut.createEdit(nodeBean.getCatCode())),
                            (Component) getPage());
                    setResponsePage(page);
                }
            };
            pageLink.add(new ExtLabel("pathLabel", nodeBean.toString()));
            add(pageLink);

            ExtLabel preview = new ExtLabel("pathPreview", nodeBean.toString());
            add(preview);

            // Exactly one of the two is visible: the link normally, the plain text in pop-up mode.
            if (!isPopup) {
                preview.setVisible(false);
            } else {
                pageLink.setVisible(false);
            }
        }
    }

    /** セパレータを表すパネルです。 */
    private static class SeparatorPanel extends ExtPanel<Void>
    {
        private static final long serialVersionUID = 1L;
        /**
         * Adds no child components; its output comes entirely from its markup.
         */
        SeparatorPanel(String id)
        {
            super(id);
    }
    }

}
