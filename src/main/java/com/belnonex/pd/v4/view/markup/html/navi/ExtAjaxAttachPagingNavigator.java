/*
 * Ajax paging navigator that hides the per-page number links and adds a pageInfo label showing the
 * current position and the page count. The label's model reads the pageable on every render, so
 * the label follows each page change made through the navigator's Ajax links.
 */
package com.belnonex.pd.v4.view.markup.html.navi;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.ajax.markup.html.navigation.paging.AjaxPagingNavigator;
import org.apache.wicket.markup.html.navigation.paging.IPageable;
import org.apache.wicket.markup.html.navigation.paging.IPagingLabelProvider;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigation;
import org.apache.wicket.model.AbstractReadOnlyModel;

/**
 * 添付ファイルを1件ずつめくるAjax対応のページングナビゲータ.<br>
 * 先頭・前・次・最後のリンクと「現在ページ / 全ページ数」を表示する。
 */
public class ExtAjaxAttachPagingNavigator extends AjaxPagingNavigator {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id ID
     * @param pageable ページング対象
     */
    public ExtAjaxAttachPagingNavigator(final String id, final IPageable pageable) {
        super(id, pageable);
        // With no pages, the label reads "1 / 0", because only the current page index is shifted.
        add(new ExtLabel("pageInfo", new AbstractReadOnlyModel<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getObject() {
                // Pages count from 0 inside, from 1 on the screen: "2 / 5".
                return (pageable.getCurrentPage() + 1) + " / " + pageable.getPageCount();
            }
        }));
    }

    @Override
    protected PagingNavigation newNavigation(final IPageable pageable,
            final IPagingLabelProvider labelProvider) {
        // Only the current position is shown, not a link per page.
        PagingNavigation navigation = super.newNavigation(pageable, labelProvider);
        // The superclass still creates and adds the navigation, so it is hidden here rather than
        // left out.
        navigation.setVisible(false);
        return navigation;
    }
}
