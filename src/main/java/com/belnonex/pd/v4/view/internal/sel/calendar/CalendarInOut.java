/*
 * Holds the calendar dialog's data as plain Dates: the input is the starting and selected date,
 * and the output is the date being browsed and finally picked.
 */
package com.belnonex.pd.v4.view.internal.sel.calendar;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.Date;

/**
 * カレンダー選択 Input/Output クラス。
 */
public class CalendarInOut extends AbstractDocumalInOut<Date, Date> {

    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     */
    public CalendarInOut() {
        super();
    }

    /**
     * コンストラクタ。
     * @param input 入力日時
     */
    public CalendarInOut(final Date input) {
        super(input);
    }
}
