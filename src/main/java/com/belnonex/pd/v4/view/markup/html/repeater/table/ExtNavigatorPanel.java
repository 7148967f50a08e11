package com.belnonex.pd.v4.view.markup.html.repeater.table;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.navi.ExtIPageable;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.AbstractReadOnlyModel;

/**
 * ページング対象の総件数を表示するパネル.
 */
public class ExtNavigatorPanel extends ExtPanel<Void> {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id ID
     * @param pageable ページング対象
     */
    public ExtNavigatorPanel(final String id, final ExtIPageable pageable) {
        super(id);
        // Read at each render, so the count follows the current search.
        add(new ExtLabel("count", new AbstractReadOnlyModel<Integer>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Integer getObject() {
                return Integer.valueOf(pageable.getActualCount());
            }
        }));
    }
}
