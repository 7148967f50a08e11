/*
 * Hosts the calendar dialog in a modal window 330 wide and 340 high. newContentPage creates the
 * inner WebPage, which hides the caption panel and builds a CalendarContentPanel with itself as
 * the selection listener. selected only closes the window, so the picked date is read from the
 * CalendarInOut model. show is not overridden here, unlike in ActionBoxModalWindow. The output is
 * instead overwritten from the input by CalendarContentPanel.initPanel.
 */
package com.belnonex.pd.v4.view.internal.sel.calendar;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * カレンダー選択 モーダルウィンドウ。
 */
public class CalendarModalWindow extends
    AbstractDocumalModalWindow<CalendarInOut> {
    
    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /** モーダルウィンドウ高さ. */
    private static final int INITIAL_HEIGHT = 340;

    /** モーダルウィンドウ幅. */
    private static final int INITIAL_WIDTH = 330;

    /**
     * ページノード。
     */
    private static class WebPage
        extends AbstractInternalModalWindowWebPage<CalendarInOut>
        implements
        IInternalSelectedListener<CalendarInOut> {

        /**
         * コンストラクタ。
         * @param argModalWindow モーダルウィンドウ
         * @param model model
         */
        public WebPage(CalendarModalWindow argModalWindow, IModel<CalendarInOut> model) {
            super(argModalWindow, model);
            getContentPanel().getCaptionPanel().setVisible(false);
        }

        @Override
        protected CalendarContentPanel newContentPanel(String id) {
            return new CalendarContentPanel(id, getModel(), this);
        }

        @Override
        public void selected(CalendarInOut inOut, AjaxRequestTarget target) {
            // CalendarContentPanel calls selected only from a day click, after it has set the
            // output and return code 0.
            getModalWindow().closeModalWindow(target);
        }
    }

    /**
     * コンストラクタ。
     * @param id 当該コンポーネントを参照するためのリテラルID
     * @param model model
     */
    public CalendarModalWindow(String id, IModel<CalendarInOut> model) {
        super(id, model);
        init();
    }

    /**
     * 初期化処理を行う。
     */
    private void init() {
        setInitialHeight(INITIAL_HEIGHT);
        setInitialWidth(INITIAL_WIDTH);
    }

    @Override
    protected final WebPage newContentPage() {
        return new WebPage(this, getModel());
    }

}
