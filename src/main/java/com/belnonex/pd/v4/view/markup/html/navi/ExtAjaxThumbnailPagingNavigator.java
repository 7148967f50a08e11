/*
 * Ajax paging navigator for stepping through thumbnails. It hides the per-page number links and
 * every link built by newPagingNavigationLink, leaving previous and next beside a pageInfo label.
 * The label's model reads the pageable on every render, so the position stays current after each
 * Ajax step.
 */
package com.belnonex.pd.v4.view.markup.html.navi;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.ajax.markup.html.navigation.paging.AjaxPagingNavigator;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.navigation.paging.IPageable;
import org.apache.wicket.markup.html.navigation.paging.IPagingLabelProvider;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigation;
import org.apache.wicket.model.AbstractReadOnlyModel;

/**
 * サムネイルを1枚ずつめくるAjax対応のページングナビゲータ.<br>
 * 前・次のリンクと「現在ページ / 全ページ数」だけを表示する。
 */
public class ExtAjaxThumbnailPagingNavigator extends AjaxPagingNavigator {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id ID
     * @param pageable ページング対象
     */
    public ExtAjaxThumbnailPagingNavigator(final String id, final IPageable pageable) {
        super(id, pageable);
        add(new ExtLabel("pageInfo", new AbstractReadOnlyModel<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getObject() {
                // Shows the 0-based index as 1-based: current page 0 of 3 reads "1 / 3".
                return (pageable.getCurrentPage() + 1) + " / " + pageable.getPageCount();
            }
        }));
    }

    @Override
    protected PagingNavigation newNavigation(final IPageable pageable,
            final IPagingLabelProvider labelProvider) {
        PagingNavigation navigation = super.newNavigation(pageable, labelProvider);
        // Hides the row of page number links; the superclass still creates and adds the
        // navigation.
        navigation.setVisible(false);
        return navigation;
    }

    @Override
    protected Link<?> newPagingNavigationLink(final String id, final IPageable pageable,
            final int pageNumber) {
        // The first and last links are left out: a thumbnail is browsed one step at a time.
        Link<?> link = super.newPagingNavigationLink(id, pageable, pageNumber);
        // Every link from this factory is hidden, whatever its page number.
        link.setVisible(false);
        return link;
    }
}
