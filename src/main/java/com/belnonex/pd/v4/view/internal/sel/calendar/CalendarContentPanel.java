/*
 * Shows a month calendar in a dialog and returns the picked date through CalendarInOut. The input
 * is the starting date, and the output is the date currently being browsed. initPanel fills a
 * missing input with the current time, otherwise converts it through UtilDate, and copies it into
 * the output. The year, month and day panels then render from the output, while the day grid marks
 * the input date as selected and the current date as today. Year and month links move the output
 * to day 1 of the new year or month and redraw the affected panels by Ajax. The today link sets
 * the output to now. Clicking a day writes that day into the output, sets return code 0 and passes
 * the InOut to selected. Calendars and formats use the session's time zone whenever a session
 * exists.
 */
package com.belnonex.pd.v4.view.internal.sel.calendar;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/** カレンダー選択コンテントパネル. */
public final class CalendarContentPanel extends
    AbstractInternalSelectableContentPanel<CalendarInOut> {

    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /**
     * パネルID 年。
     */
    private static final String PANEL_ID_YEAR_PANEL = "yearPanel";

    /**
     * パネルID 月。
     */
    private static final String PANEL_ID_MONTH_PANEL = "monthPanel";

    /**
     * パネルID 日。
     */
    private static final String PANEL_ID_DAY_PANEL = "dayPanel";

    /**
     * パネルID TODAY。
     */
    private static final String PANEL_ID_TODAY_PANEL = "toDayPanel";

    /**
     * 年フォーマット。
     */
    private static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");

    /**
     * コンストラクタ。
     * @param id 当該コンポーネントを参照するためのリテラルID
     * @param model model
     * @param selectedListener カレンダー選択リスナ
     */
    public CalendarContentPanel(final String id, 
        final IModel<CalendarInOut> model, 
        final IInternalSelectedListener<CalendarInOut> selectedListener) {
        super(id, model, selectedListener);
    }

    @Override
    public void initPanel() {
        // A null input defaults to the current time. Otherwise the input is replaced by UtilDate's
        // converted value, called with the flag true, before anything below reads it.
        if (getModelObject().getInput() == null) {
            getModelObject().setInput(new Date());
        } else {
            // タイムゾーン差分設定
            getModelObject().setInput(UtilDate.getTimeZoneDiffCalendarDate(getModelObject().getInput(), true));
        }

        // Cloning keeps the output a separate Date object from the input. Navigation replaces the
        // output, while the input stays as the date marked as selected in the day grid.
        Date inputDate = (Date) getModelObject().getInput().clone();
        getModelObject().setOutput(inputDate);

        // 年パネル
        add(new YearPanel(PANEL_ID_YEAR_PANEL, getModel()).setOutputMarkupId(true));
        // 月パネル
        add(new MonthPanel(PANEL_ID_MONTH_PANEL, getModel()).setOutputMarkupId(true));
        // 日パネル
        add(new DayPanel(PANEL_ID_DAY_PANEL, getModel()).setOutputMarkupId(true));
        // TODAYパネル
        add(new ToDayPanel(PANEL_ID_TODAY_PANEL, getModel()));

    }

    /**
     * 年パネルを取得する。
     * @return 年パネル
     */
    private YearPanel getYearPanel() {
        // Each getter looks the panel up by id on every call, so Ajax handlers get the instance
        // currently in the hierarchy. The cast holds because initPanel adds a panel of that type
        // under this id.
        return (YearPanel)get(PANEL_ID_YEAR_PANEL);
    }

    /**
     * 月パネルを取得する。
     * @return 月パネル
     */
    private MonthPanel getMonthPanel() {
        return (MonthPanel)get(PANEL_ID_MONTH_PANEL);
    }

    /**
     * 日パネルを取得する。
     * @return 日パネル
     */
    private DayPanel getDayPanel() {
        return (DayPanel)get(PANEL_ID_DAY_PANEL);
    }

    @Override
    public String getFunctionCode() {
        return "RSELF210";
    }

    /**
     * カレンダーの年ヘッダ部パネル。
     */
    private final class YearPanel
        extends ExtPanel<CalendarInOut> {

        /**
         * シリアルID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ。
         * @param id 当該コンポーネントを参照するためのリテラルID
         * @param model model
         */
        public YearPanel(final String id, final IModel<CalendarInOut> model) {
            super(id, model);
        }

        @Override
        protected void onBeforeRender() {
            // Children are built only on the first render. Checking for lbYear keeps later
            // renders, such as Ajax redraws, from adding the same ids again, which Wicket rejects.
            if (get("lbYear") == null) {
                // 年ラベル
                ExtLabel label = new ExtLabel("lbYear") {

                    /** シリアルID. */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onBeforeRender() {
                        // 選択された日付を元に年を表示
                        CalendarInOut inOut = YearPanel.this.getModelObject();
                        // YEAR_FORMAT is one static SimpleDateFormat shared by all instances.
                        // SimpleDateFormat is not thread-safe and holds a time zone, so each
                        // render formats with its own clone set to the session zone.
                        SimpleDateFormat yearFormat = (SimpleDateFormat) YEAR_FORMAT.clone();
                        if (DocumalWebSession.exists()) {
                            yearFormat.setTimeZone(DocumalWebSession.getInstance().getTimeZone());
                        }
                        // The label's model is rebuilt on every render, so after a year link
                        // changes the output, the redraw shows the new year from the output, not
                        // the input.
                        setDefaultModel(new Model<String>(yearFormat.format(inOut.getOutput())));
                        super.onBeforeRender();
                    }
                };
                add(label);

                // 前年リンク
                add(createYearLinkComponent("liBefore", -1));
                // 翌年リンク
                add(createYearLinkComponent("liAfter", 1));
            }

            super.onBeforeRender();
        }

        /**
         * 年移動コンポーネント生成。
         * @param linkId 年移動リンクのコンポーネントID
         * @param change 加算減算する年数
         * @return 年移動リンク
         */
        private ExtAbstractAjaxLink<String> createYearLinkComponent(final String linkId, final int change) {
            // 年リンク
            ExtAbstractAjaxLink<String> link = new ExtAbstractAjaxLink<String>(linkId) {

                /** シリアルID. */
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // カレンダーを年を選択された日付に設定する。
                    Calendar cal = Calendar.getInstance();
                    if (DocumalWebSession.exists()) {
                        cal.setTimeZone(DocumalWebSession.getInstance().getTimeZone());
                    }
                    cal.setTime(YearPanel.this.getModelObject().getOutput());
                    // 年を移動する前に日を1日に設定する
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    // Day 1 was set just above, so after a year move the output always points at
                    // day 1 of the same month in the new year. For example, day 17 of a month
                    // becomes day 1 of that month, one year later or earlier.
                    cal.add(Calendar.YEAR, change);
                    // The output is replaced, then the year and day panels are queued for redraw.
                    // The month panel is left out because the month number does not change.
                    YearPanel.this.getModelObject().setOutput(cal.getTime());

                    // 年Panelと日Panelを再描画対象にする。
                    target.addComponent(getYearPanel());
                    target.addComponent(getDayPanel());

                }
            };
            return link;
        }
    }

    /**
     * カレンダ―の月ヘッダ部パネル。
     */
    private final class MonthPanel
        extends ExtPanel<CalendarInOut> {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ。
         * @param id 当該コンポーネントを参照するためのリテラルID
         * @param model model
         */
        public MonthPanel(final String id, final IModel<CalendarInOut> model) {
            super(id, model);
        }

        @Override
        protected void onBeforeRender() {
            // Two fixed lists of six months each are built once. The check on overListview also
            // stands for underListview, because both are always added together.
            if (get("overListview") == null) {
                // 1回だけ行う月リスト生成
                String[] overArray = {"1", "2", "3", "4", "5", "6" };
                String[] underArray = {"7", "8", "9", "10", "11", "12" };

                add(createMonthListComponent("overListview", "liOverMonth", "lbOverMonth", overArray));
                add(createMonthListComponent("underListview", "liUnderMonth", "lbUnderMonth", underArray));
            }
            super.onBeforeRender();
        }

        /**
         * 月リストビュー生成。
         * @param listId リストビュー.
         * @param linkId リンクコンポーネント
         * @param labelId ラベルコンポーネント
         * @param monthArray 月配列
         * @return 月リストコンポーネント
         */
        private ExtAbstractListView<String> createMonthListComponent(final String listId,
                final String linkId, final String labelId, final String[] monthArray) {
            // Arrays.asList gives a fixed-size list backed by the array, which is enough here
            // because the list view only reads it.
            List<String> monthList = Arrays.asList(monthArray);
            ExtAbstractListView<String> listView = new ExtAbstractListView<String>(listId,
                    monthList) {

                /** シリアルID. */
                private static final long serialVersionUID = 1L;

                @Override
                protected void populateItem(final ListItem<String> item) {

                    // One session-zone Calendar is made per item and shared by that item's click
                    // handler and the highlight code below. The handler first resets it from the
                    // output, so state left from rendering does not carry into a click.
                    Calendar cal = Calendar.getInstance();
                    if (DocumalWebSession.exists()) {
                        cal.setTimeZone(DocumalWebSession.getInstance().getTimeZone());
                    }

                    // 月リンク押下時の処理
                    item.add(new ExtAbstractAjaxLink<String>(linkId) {

                        /** シリアルID. */
                        private static final long serialVersionUID = 1L;

                        @Override
                        public void onClick(final AjaxRequestTarget target) {

                            cal.setTime(MonthPanel.this.getModelObject().getOutput());
                            // 月を設定する前に日を1日に設定する
                            cal.set(Calendar.DAY_OF_MONTH, 1);
                            // 月を設定（setの場合Calendar型に合わせるので-1する）
                            int month = Integer.parseInt(item.getModelObject()) - 1;
                            // Worked example: the output is day 31 of some month and the user
                            // clicks "2". The day is set to 1, then MONTH is set to 1, giving day
                            // 1 of February. Setting MONTH directly on day 31 would let the
                            // default lenient Calendar roll over into March.
                            cal.set(Calendar.MONTH, month);
                            MonthPanel.this.getModelObject().setOutput(cal.getTime());

                            // 日Panelと月Panelを再描画対象にする。
                            target.addComponent(getDayPanel());
                            // The month panel is redrawn so the monthtodate class moves to the new
                            // month. The year does not change here, so the year panel is not
                            // queued.
                            target.addComponent(getMonthPanel());
                        }
                    }.add(new ExtLabel(labelId, item.getModel())));

                    // 選択中の月のスタイルを変える。
                    cal.setTime(MonthPanel.this.getModelObject().getOutput());
                    // 月は配列のリストと合わせるため、＋1する
                    String selMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
                    // Calendar.MONTH is 0-based while the labels are "1" to "12", hence the +1,
                    // and the comparison is on strings because the list holds strings. For
                    // example, MONTH 6 gives "7", which marks the first item of underListview.
                    if (item.getModelObject().equals(selMonth)) {
                        // With true as the second argument, the modifier adds the class attribute
                        // when the markup has none and otherwise replaces its value with
                        // monthtodate.
                        item.add(new AttributeModifier("class", true, new Model<String>("monthtodate")));
                    }
                }
            };

            return listView;
        }
    }

    /**
     * カレンダ―の日ヘッダ部パネル。
     */
    private final class DayPanel extends ExtPanel<CalendarInOut> {

        /**
         * シリアルID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ。
         * @param id 当該コンポーネントを参照するためのリテラルID
         * @param model model
         */
        public DayPanel(final String id, final IModel<CalendarInOut> model) {
            super(id, model);
        }

        @Override
        protected void onBeforeRender() {

            // The week list is recomputed from the current output on every render, so a redraw
            // after navigation shows the newly chosen month.
            List<CalendarWeekBean> dayList = setDayList();

            // The list view is created once. Later renders only hand it the new list through
            // setList, which keeps the component ids from being added twice.
            if (get("listView") == null) {
                ExtAbstractListView<CalendarWeekBean> listView =
                    new ExtAbstractListView<CalendarWeekBean>("listView", dayList) {

                        /** シリアルID. */
                        private static final long serialVersionUID = 1L;

                        // Each row is one CalendarWeekBean, with Sunday first. Only the Sunday and
                        // Saturday cells get the flags that add the weekend label classes.
                        @Override
                        protected void populateItem(final ListItem<CalendarWeekBean> item) {
                            // ListViewに設定した値の取り出し
                            CalendarWeekBean bean = item.getModelObject();
                            // 各曜日Panelを登録する
                            item.add(createDatePanel("liSun", bean.getSunday(), true, false));
                            item.add(createDatePanel("liMon", bean.getMonday(), false, false));
                            item.add(createDatePanel("liTue", bean.getTuesday(), false, false));
                            item.add(createDatePanel("liWed", bean.getWednesday(), false, false));
                            item.add(createDatePanel("liThu", bean.getThursday(), false, false));
                            item.add(createDatePanel("liFri", bean.getFriday(), false, false));
                            item.add(createDatePanel("liSat", bean.getSaturday(), false, true));
                        }
                    };
                add(listView);
            } else {
                getListView().setList(dayList);
            }

            super.onBeforeRender();
        }

        /**
         * 1日の情報を持ったデータパネルを作成する。
         * @param id ID
         * @param day DetailDay
         * @param isSun 日曜かを判断する値
         * @param isSat 土曜かを判断する値
         * @return Day　Panel
         */
        private DatePanel createDatePanel(final String id, final CalendarWeekBean.DetailDay day, final boolean isSun,
                final boolean isSat) {
            // Each cell shares the calendar model, so its click handler updates the same
            // CalendarInOut as the rest of the panel.
            DatePanel panel = new DatePanel(id, getModel());
            panel.init(day, isSun, isSat);

            StringBuilder style = new StringBuilder();
            if (day.isSelected()) {
                style.append("daytodate");
            }
            if (day.isToday()) {
                // The space is added only when daytodate is already present. A cell that is both
                // the input date and today gets "daytodate todaycol", and a cell that is neither
                // gets no modifier at all.
                if (style.length() != 0) {
                    style.append(" ");
                }
                style.append("todaycol");
            }

            if (style.length() != 0) {
                // 選択された日付・今日に当たる日のスタイルを変える。
                panel.add(new AttributeModifier("class", true, new Model<String>(style.toString())));
            }

            return panel;
        }

        /**
         * リストビューを返す。
         * @return リストビュー
         */
        @SuppressWarnings("unchecked")
        private ExtAbstractListView<CalendarWeekBean> getListView() {
            return (ExtAbstractListView<CalendarWeekBean>)get("listView");
        }

        /**
         * 選択された日付を元に（月初月末）一週間単位のデータを作成する。
         * @return 一週間データリスト
         */
        private List<CalendarWeekBean> setDayList() {
            // Three session-zone calendars are used. cal walks the displayed month, inputDate
            // marks the selected day from the input, and today keeps the current time.
            Calendar cal = Calendar.getInstance();
            if (DocumalWebSession.exists()) {
                cal.setTimeZone(DocumalWebSession.getInstance().getTimeZone());
            }

            // 複製用カレンダー(selected日付)
            Calendar inputDate = Calendar.getInstance();
            if (DocumalWebSession.exists()) {
                inputDate.setTimeZone(DocumalWebSession.getInstance().getTimeZone());
            }
            // The selection mark comes from the input, not the output, so it appears only while
            // the browsed month contains the input date.
            inputDate.setTime(getModelObject().getInput());

            // 複製用カレンダー(今日の日付)
            Calendar today = Calendar.getInstance();
            if (DocumalWebSession.exists()) {
                today.setTimeZone(DocumalWebSession.getInstance().getTimeZone());
            }

            // 表示月の初日から日付情報を取得していく。
            cal.setTime(getModelObject().getOutput());
            cal.set(Calendar.DAY_OF_MONTH, 1);

            // 月末の最終日の条件を取得する。
            int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            // 一週間ごとにリストを作成する
            boolean isMonthEnd = false;
            // 以下詳細情報(一日単位)

            boolean isWeekEnd = false;
            List<CalendarWeekBean> dayList = new ArrayList<CalendarWeekBean>();

            // Worked example: in a 30-day month whose day 1 is a Wednesday, the first bean holds
            // days 1–4 from Wednesday to Saturday, and its Sunday to Tuesday get no day set. Full
            // weeks follow, and the last bean holds days 26–30 from Sunday to Thursday. That last
            // bean is added by the month-end branch, which also sets isWeekEnd so both loops stop.
            while (!isMonthEnd) {

                isWeekEnd = false;

                // 詳細を格納する日曜から土曜までの１週間分のデータを持ったBeanオブジェクト
                CalendarWeekBean weekBean = new CalendarWeekBean();
                while (!isWeekEnd) {

                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    // 対象となる曜日の格納領域を取得する。
                    CalendarWeekBean.DetailDay detailDay = null;
                    // DAY_OF_WEEK yields only SUNDAY through SATURDAY, so the default branch is
                    // not reached and detailDay is set before setDay uses it.
                    switch (cal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        detailDay = weekBean.getSunday();
                        break;
                    case Calendar.MONDAY:
                        detailDay = weekBean.getMonday();
                        break;
                    case Calendar.TUESDAY:
                        detailDay = weekBean.getTuesday();
                        break;
                    case Calendar.WEDNESDAY:
                        detailDay = weekBean.getWednesday();
                        break;
                    case Calendar.THURSDAY:
                        detailDay = weekBean.getThursday();
                        break;
                    case Calendar.FRIDAY:
                        detailDay = weekBean.getFriday();
                        break;
                    case Calendar.SATURDAY:
                        detailDay = weekBean.getSaturday();
                        isWeekEnd = true;
                        break;
                    default:
                        break;
                    }
                    // The day number stored as a string is what the label shows and what DatePanel
                    // parses back when the cell is clicked.
                    detailDay.setDay(String.valueOf(day));
                    // 日付をcalとinputDateで比較し、選択されている日かを判定する。
                    detailDay.setSelected(conpareCalendar(cal, inputDate));
                    // 日付をcalとtodayで比較し、今日に当たる日かを判定する。
                    detailDay.setToday(conpareCalendar(cal, today));

                    // 一週間単位の結果をListに格納する。
                    if (isWeekEnd) {
                        dayList.add(weekBean);
                    }

                    // 月末の最終日になったか
                    if (day == lastDay) {
                        // If the last day is a Saturday, its bean was already added above and
                        // isWeekEnd is true, so it is not added twice. Otherwise the partial final
                        // week is added here.
                        isMonthEnd = true;
                        // 週の途中の場合も結果をListに格納する。
                        if (!isWeekEnd) {
                            isWeekEnd = true;
                            dayList.add(weekBean);
                        }
                    }

                    // カレンダーに一日を足す。
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
            }

            return dayList;
        }

    }

    /**
     * 1日分の日付を表示するパネル（PanelID一つに対してひとつの日付を設定する）。
     */
    private class DatePanel extends ExtPanel<CalendarInOut> {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ。
         * @param id 当該コンポーネントを参照するためのリテラルID
         * @param model model
         */
        public DatePanel(final String id, final IModel<CalendarInOut> model) {
            super(id, model);
        }

        /**
         * 初期化。
         * @param day Detail day
         * @param isSun 日曜のスタイルを適用するか
         * @param isSat 土曜のスタイルを適用するか
         */
        private void init(final CalendarWeekBean.DetailDay day, final boolean isSun, final boolean isSat) {
            // 日付Link
            ExtAbstractAjaxLink<String> link = new ExtAbstractAjaxLink<String>("dateLink") {
                /** シリアルID. */
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(final AjaxRequestTarget target) {
                    CalendarInOut inOut = DatePanel.this.getModelObject();
                    // A null day string, as on grid cells that setDayList never filled, makes the
                    // click do nothing. Every filled day has a string.
                    if (day.getDay() != null) {
                        Calendar cal = Calendar.getInstance();
                        if (DocumalWebSession.exists()) {
                            cal.setTimeZone(DocumalWebSession.getInstance().getTimeZone());
                        }
                        cal.setTime(inOut.getOutput());
                        // Only the day of the month changes. The year and month come from the
                        // output, the month being browsed, so clicking "15" while browsing another
                        // month returns day 15 of that month, not of the input's month.
                        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day.getDay()));
                        inOut.setOutput(cal.getTime());
                        // The return code is set before selected, so the listener sees a finished
                        // result in the InOut.
                        inOut.setReturnCode(0);
                        CalendarContentPanel.this.selected(inOut, target);
                    }
                }
            };

            // 日付ラベル
            ExtLabel label = new ExtLabel("dateLabel", day.getDay());
            // Sunday and Saturday labels get their own class, replacing any class from the markup,
            // and at most one of the two flags is passed as true for a given cell.
            if (isSun) {
                // 日曜
                label.add(new AttributeModifier("class", true, new Model<String>("suncol")));
            }
            if (isSat) {
                // 土曜
                label.add(new AttributeModifier("class", true, new Model<String>("satcol")));
            }

            link.add(label);
            add(link);

        }

    }

    /**
     * 日付を比較する。
     * @param cal 比較元カレンダー
     * @param conpCal 比較先カレンダー
     * @return 同じ日付の場合はTrue それ以外はFalse
     */
    private static boolean conpareCalendar(final Calendar cal, final Calendar conpCal) {
        // Only the year, month and day fields are compared, each read in its calendar's own time
        // zone, so two instants on the same day match whatever their hours.
        if (cal.get(Calendar.YEAR) == conpCal.get(Calendar.YEAR)) {
            if (cal.get(Calendar.MONTH) == conpCal.get(Calendar.MONTH)) {
                if (cal.get(Calendar.DAY_OF_MONTH) == conpCal.get(Calendar.DAY_OF_MONTH)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 今日の日付に移動する。
     */
    private class ToDayPanel extends ExtPanel<CalendarInOut> {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ。
         * @param id 当該コンポーネントを参照するためのリテラルID
         * @param model model
         */
        public ToDayPanel(final String id, final IModel<CalendarInOut> model) {
            super(id, model);

            init();
        }

        /**
         * 初期化。
         */
        private void init() {
            // 日付フォーマットを取得
            String ymdFormat =
                UtilStringResource.createString("today.format", CalendarContentPanel.this).getString();
            // The pattern comes from the today.format string resource, looked up against the outer
            // panel.
            SimpleDateFormat fomat = new SimpleDateFormat(ymdFormat);

            // 今日リンク
            ExtAbstractAjaxLink<String> liToDay = new ExtAbstractAjaxLink<String>("liToDay") {
                /** シリアルID. */
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(final AjaxRequestTarget target) {
                    CalendarInOut inOut = ToDayPanel.this.getModelObject();
                    // The output becomes the current time. The input stays unchanged, so the
                    // selected mark does not move to today.
                    inOut.setOutput(new Date());

                    // 年Panel・月Panel・日Panelを再描画対象にする。
                    target.addComponent(getYearPanel());
                    target.addComponent(getMonthPanel());
                    // All three panels are redrawn because jumping to today can change the year
                    // and the month at the same time.
                    target.addComponent(getDayPanel());
                }
            };
            if (DocumalWebSession.exists()) {
                fomat.setTimeZone(DocumalWebSession.getInstance().getTimeZone());
            }
            // The label text is formatted once, when this panel is constructed, in the session
            // zone when a session exists. It is not refreshed on later renders.
            liToDay.add(new ExtLabel("lbToDay", (fomat.format(new Date()))));
            add(liToDay);
        }

    }

}
