/*
 * A Wicket component that cannot be drawn. Its id is always "dummy", and its render step throws.
 * It can fill a slot that needs a component object, but it must never reach rendering.
 */
package com.belnonex.pd.v4.view.basic.component.dummy;

import org.apache.wicket.Component;
import org.apache.wicket.markup.MarkupStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 枠が表示されるのを防ぐのためのコンポーネント。<br>
 */
public final class DummyComponent extends Component {

    private static final long serialVersionUID = 0x01L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DummyComponent.class);

    /**
     * コンストラクタ。<br>
     */
    public DummyComponent() {

        super("dummy");

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 描画はサポートしない。<br>
     * 
     * @param markupStream
     *        マークアップ情報
     */
    @Override
    protected void onRender(final MarkupStream markupStream) {
        // Any render attempt fails with an exception instead of writing markup, so this component
        // must not be placed where its markup would be rendered.
        throw new UnsupportedOperationException();
    }
}
