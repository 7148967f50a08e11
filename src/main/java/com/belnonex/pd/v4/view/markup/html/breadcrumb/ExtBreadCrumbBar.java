/*
 * Panel that shows a breadcrumb trail: links to the pages reached by following getPrevPage back
 * from the current page, oldest first, followed by the current page's simple name. The list view's
 * model and isVisible both call getTrail, which walks the chain afresh each time, so the trail
 * follows the pages' state at render time. The panel is hidden when the enclosing page is not an
 * ExtAbstractWebPage or the walk finds no earlier page.
 */
package com.belnonex.pd.v4.view.markup.html.breadcrumb;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.wicket.Page;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.AbstractReadOnlyModel;

/**
 * パンくずリスト.<br>
 * 戻り先をたどったページを古い順にリンクで並べ、最後に現在のページ名を表示する。
 * 戻り先が無いページでは表示しない。
 */
public class ExtBreadCrumbBar extends ExtPanel<Void> {

    /** 直列化対応クラスで利用 */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param argId ID
     */
    public ExtBreadCrumbBar(final String argId) {
        super(argId);

        // The model holds no list of its own; each read recomputes the trail.
        add(new ExtAbstractListView<ExtAbstractWebPage<?>>("crumbs", new AbstractReadOnlyModel<List<ExtAbstractWebPage<?>>>() {
            private static final long serialVersionUID = 1L;

            @Override
            public List<ExtAbstractWebPage<?>> getObject() {
                return getTrail();
            }
        }) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(final ListItem<ExtAbstractWebPage<?>> item) {
                final ExtAbstractWebPage<?> page = item.getModelObject();
                ExtAbstractLink<Void> link = new ExtAbstractLink<Void>("link") {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onClick() {
                        // Returns to the very page instance captured for this item, not to a newly
                        // built page of the same class.
                        setResponsePage(page);
                    }
                };
                // The name is read once, when the item is built.
                link.add(new ExtLabel("name", page.getSimplePageName()));
                item.add(link);
            }
        });
        add(new ExtLabel("current", new AbstractReadOnlyModel<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getObject() {
                Page page = getPage();
                // Falls back to an empty label when the panel sits on a page that is not an
                // ExtAbstractWebPage.
                return (page instanceof ExtAbstractWebPage<?>) ? ((ExtAbstractWebPage<?>) page).getSimplePageName() : "";
            }
        }));
    }

    /**
     * 戻り先のページを古い順に取得する.
     *
     * @return ページのリスト
     */
    private List<ExtAbstractWebPage<?>> getTrail() {
        List<ExtAbstractWebPage<?>> trail = new ArrayList<ExtAbstractWebPage<?>>();
        // Null when the panel is not yet attached to a page; null also fails the instanceof check
        // below, so the result is an empty trail.
        Page current = findParent(Page.class);
        if (!(current instanceof ExtAbstractWebPage<?>)) {
            return trail;
        }
        // A page met a second time ends the trail.
        Map<Page, Boolean> seen = new IdentityHashMap<Page, Boolean>();
        seen.put(current, Boolean.TRUE);
        ExtAbstractWebPage<?> page = ((ExtAbstractWebPage<?>) current).getPrevPage();
        // put returns the previous value, so null means the page is new. Example: current C, C's
        // previous B, B's previous A, A's previous B: B and A are added, then B is met again and
        // the walk stops.
        while (page != null && seen.put(page, Boolean.TRUE) == null) {
            trail.add(page);
            page = page.getPrevPage();
        }
        // The walk runs newest first, so reversing it puts the oldest page first (A, B in the
        // example).
        Collections.reverse(trail);
        return trail;
    }

    @Override
    public boolean isVisible() {
        // Builds the trail a second time, separately from the list view's model.
        return super.isVisible() && !getTrail().isEmpty();
    }
}
