/*
 * Ajax paging navigator that adds a page-size drop-down bound to an ExtIPageable. The choices
 * model rebuilds the list from getPageSizes each time it is read. The selected model reads and
 * writes the pageable's page size directly and returns to the first page when the size is set. A
 * change in the drop-down is posted by Ajax and handed to onAjaxEvent, the same hook the page
 * links use.
 */
package com.belnonex.pd.v4.view.markup.html.navi;

import com.belnonex.pd.v4.view.markup.html.form.ExtDropDownChoice;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.markup.html.navigation.paging.AjaxPagingNavigator;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;

/**
 * Ajax対応のページングナビゲータ.<br>
 * ページのリンクに加え、選択肢が2つ以上ある場合は1ページの件数を選ぶドロップダウンを表示する。
 * 件数を変えると先頭ページに戻る。
 */
public class ExtAjaxPagingNavigator extends AjaxPagingNavigator {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id ID
     * @param pageable ページング対象
     */
    public ExtAjaxPagingNavigator(final String id, final ExtIPageable pageable) {
        super(id, pageable);

        IModel<List<Integer>> choices = new AbstractReadOnlyModel<List<Integer>>() {
            private static final long serialVersionUID = 1L;

            @Override
            public List<Integer> getObject() {
                List<Integer> list = new ArrayList<Integer>();
                for (int size : pageable.getPageSizes()) {
                    // The int sizes are boxed so that they can be compared with the Integer held
                    // by the selected model.
                    list.add(Integer.valueOf(size));
                }
                return list;
            }
        };
        IModel<Integer> selected = new IModel<Integer>() {
            private static final long serialVersionUID = 1L;

            public Integer getObject() {
                return Integer.valueOf(pageable.getPageSize());
            }

            public void setObject(final Integer object) {
                // A null selection leaves both the page size and the current page as they were.
                if (object != null) {
                    pageable.setPageSize(object.intValue());
                    // The old index may not exist after the change. Example: 95 rows at 10 per
                    // page give pages 0 to 9; at 50 per page only pages 0 and 1 remain, so page 9
                    // would be out of range.
                    pageable.setCurrentPage(0);
                }
            }

            // Nothing is cached here, since every value is read from or written to the pageable.
            public void detach() {
            }
        };
        ExtDropDownChoice<Integer> pageSize = new ExtDropDownChoice<Integer>("pageSize", selected, choices) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isVisible() {
                // With a single size, for example {20}, there is nothing to choose, so the
                // drop-down is hidden. A null array also hides it.
                return pageable.getPageSizes() != null && pageable.getPageSizes().length > 1;
            }
        };
        pageSize.add(new AjaxFormComponentUpdatingBehavior("onchange") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onUpdate(final AjaxRequestTarget target) {
                // Called after the new size has been written through the selected model.
                onAjaxEvent(target);
            }
        });
        add(pageSize);
    }
}
