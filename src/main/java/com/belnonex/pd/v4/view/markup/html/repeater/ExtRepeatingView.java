package com.belnonex.pd.v4.view.markup.html.repeater;

import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.model.IModel;

/**
 * リピータビュークラス.
 */
public class ExtRepeatingView extends RepeatingView {
    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id ID
     */
    public ExtRepeatingView(final String id) {
        // Children are added by callers under ids taken from newChildId().
        super(id);
    }

    /**
     * コンストラクタ.
     * @param id ID
     * @param model モデル
     */
    public ExtRepeatingView(final String id, final IModel<?> model) {
        // The model is handed to RepeatingView as given. This class adds no behaviour of its own.
        super(id,model);
    }
}
