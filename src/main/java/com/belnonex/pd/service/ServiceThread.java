/*
 * Base thread for a scheduled service. The schedule fields are set before start, and run turns
 * them into a loop: sleep, check whether today qualifies, then call excecuteMain. A day qualifies
 * when its weekday is listed, or when both its day of month and its month are listed. In interval
 * mode the hook runs after every sleep on a qualifying day. In time mode it runs for a listed
 * HH:MM that the clock passed since the previous check, and records that time and its planned
 * date. Other threads read the volatile running and stoping flags, and stoping ends the loop by
 * setting the flag and interrupting the sleep.
 */
package com.belnonex.pd.service;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス起動用抽象スレッド<br>
 * サービス起動クラスは全てこの抽象クラスを継承しなくてはならない<br>
 */
public abstract class ServiceThread extends Thread {

    /** ロガー*/
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThread.class);

    /** 一定時間待機時間（秒）*/
    protected static final int CHECK_TIME = 10;

    /** サービス用ユーザーデータ*/
    private Object object = null;

    /** 監視間隔時間（秒）*/
    private int sleepTime = CHECK_TIME;

    /** 実行時間(XX:XX形式、24時間制、カンマ区切り)*/
    private String executeTime = "00:00";

    /** 実行曜日 (1:日 2:月 3:火 4:水 5:木 6:金 7:土)*/
    private String executeWeek = ServiceManager.EXE_WEEK_ALL;

    /** 実行日 (1-31)*/
    private String executeDay = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31";

    /** 実行月 (1-12)*/
    private String executeMonth = "1,2,3,4,5,6,7,8,9,10,11,12";

    /** 実行モード*/
    private int executeMode = ServiceManager.EXE_MODE_INTERVAL;

    /** サービスのスレッドが停止中か*/
    private volatile boolean stoping = false;

    /** サービスのスレッドが動作中か*/
    private volatile boolean running = false;

    /** 実行予定日時 */
    private Date planExeDateTime = null;

    /** 実行する予定時間 */
    private String executingTime = "";

    /**
     * ユーザーデータセット<br>
     * サービス関連のユーザーデータを設定
     *
     * @param object サービス関連のユーザーデータ
     */
    public final void setObject(Object object) {
        this.object = object;
    }

    /**
     * ユーザーデータ取得<br>
     * サービス関連のユーザーデータを取得
     *
     * @return サービス関連のユーザーデータ
     */
    public final Object getObject() {
        return object;
    }

    /**
     * サービス実行モードセット<br>
     *
     * @param executeMode ServiceManager.EXE_MODE_TIME(予定時間モード)　ServiceManager.EXE_MODE_INTERVAL(間隔時間モード)
     */
    public final void setExecuteMode(int executeMode) {
        this.executeMode = executeMode;
    }

    /**
     * サービス実行モードゲット<br>
     *
     * @return ServiceManager.EXE_MODE_TIME(予定時間モード)　ServiceManager.EXE_MODE_INTERVAL(間隔時間モード)
     */
    public final int getExecuteMode() {
        return executeMode;
    }

    /**
     * 監視間隔時間セット<br>
     * サービス監視間隔時間を設定<br>
     *
     * @param sleepTime 監視間隔時間（秒）
     */
    public final void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * 監視間隔時間取得<br>
     * サービス監視間隔時間を取得<br>
     *
     * @return 監視間隔時間（秒）
     */
    public final int getSleepTime() {
        return sleepTime;
    }

    /**
     * 実行予定時間セット<br>
     * 予定実行時間を設定<br>
     *
     * @param executeTime 実行予定時間(XX:XX形式、24時間制、カンマ区切り)
     */
    public final void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    /**
     * 実行予定時間取得<br>
     * サービスの実行時間を取得
     *
     * @return 処理実行予定時間
     */
    public final String getExecuteTime() {
        return executeTime;
    }

    /**
     * 実行中判定<br>
     *
     * @return サービス状態 true：実行中 false：停止中
     */
    public final boolean isRunning() {
        return running;
    }

    /**
     * 停止処理中判定<br>
     *
     * @return サービス停止処理中状態 true：停止処理中 false：非停止処理中
     */
    public final boolean isStoping() {
        return stoping;
    }

    /**
     * サービスを終了するときに呼び出す(実行時は呼び出さないこと)<br>
     */
    public void stoping() {
        // The flag is set before the interrupt so that, when the interrupted sleep drops back into
        // run, both stoping checks already see true and skip the schedule check and the next loop
        // pass.
        stoping = true;
        // Wakes run at once instead of letting it finish a sleep of up to CHECK_TIME seconds.
        interrupt();
    }

    /**
     * サービスメイン処理<br>
     * 処理実行待機とメイン処理呼び出しのくりかえし<br>
     * オーバーライド禁止
     */
    @Override
    public final void run() {

        // 処理実行待機時間 商 XXX秒 / CHECK_TIMEでわり
        int sleepTimeQuotient = 0;
        // 処理実行待機時間 余り XXX秒 / CHECK_TIMEでわり
        int sleepTimeSurplus = 0;
        // CHECK_TIME単位の待機回数
        int times = 0;
        // Filled once at the start of run, so changing the four schedule strings after start has
        // no effect; vecExeMonth holds days of month and vecExeYear holds months.
        Vector vecExeTime = new Vector();
        Vector vecExeWeek = new Vector();
        Vector vecExeMonth = new Vector();
        Vector vecExeYear = new Vector();
        boolean exeFlag = false;
        // 現在時間取得
        GregorianCalendar now = new GregorianCalendar();
        // 時に60を掛け、分を足して現在時間の制作
        int nowTime = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // 前回の実行時間
        int beforeTime = nowTime;

        // A null or empty executeTime leaves the list empty, so time mode never runs the hook;
        // tokens are trimmed, so "10:10, 18:30" gives two entries.
        if (executeTime != null && executeTime.length() > 0) {
            StringTokenizer st = new StringTokenizer(executeTime, ",");
            while (st.hasMoreTokens()) {
                // 実行時間のベクター
                vecExeTime.addElement(st.nextToken().trim());
            }
        }

        if (executeWeek != null && executeWeek.length() > 0) {
            StringTokenizer st = new StringTokenizer(executeWeek, ",");
            while (st.hasMoreTokens()) {
                // 実行曜日のベクター
                vecExeWeek.addElement(st.nextToken().trim());
            }
        }
        // Day and month tokens are compared as strings with the calendar's unpadded numbers, so
        // "05" never matches the fifth.
        if (executeDay != null && executeDay.length() > 0) {
            StringTokenizer st = new StringTokenizer(executeDay, ",");
            while (st.hasMoreTokens()) {
                // 実行日のベクター
                vecExeMonth.addElement(st.nextToken().trim());
            }
        }
        if (executeMonth != null && executeMonth.length() > 0) {
            StringTokenizer st = new StringTokenizer(executeMonth, ",");
            while (st.hasMoreTokens()) {
                // 実行月のベクター
                vecExeYear.addElement(st.nextToken().trim());
            }
        }

        // Set only after parsing and cleared only when the loop ends; ServiceManager derives its
        // running and stopping states from it.
        running = true;
        /**間隔モードの場合は停止から開始までの最初の間隔は短くするフラグ */
        boolean firstTimePassSleep = (executeMode == ServiceManager.EXE_MODE_INTERVAL);

        while (!stoping) {
            try {
                // 処理実行待機
                sleepTimeQuotient = sleepTime / CHECK_TIME;
                // The wait is split into a remainder sleep followed by CHECK_TIME-second sleeps
                // with a stop check between them; sleepTime 25 gives 5 s, then two 10 s sleeps.
                sleepTimeSurplus = sleepTime % CHECK_TIME;
                times = 0;
                // In interval mode the first wait is cut to 2 seconds so the hook runs soon after
                // start; later passes use the full sleepTime.
                if (firstTimePassSleep) {
                    sleepTimeQuotient = 0;
                    sleepTimeSurplus = 2;
                    firstTimePassSleep = false;
                }
                sleep(sleepTimeSurplus * 1000);

                while (times < sleepTimeQuotient) {
                    if (stoping) {
                        break;
                    }
                    sleep(CHECK_TIME * 1000);
                    times++;
                }
            } catch (InterruptedException ignored) {
            }

            if (!stoping) {
                try {
                    // 現在時間取得
                    now = new GregorianCalendar();
                    // 時に60を掛け、分を足して現在時間の制作
                    nowTime = now.get(Calendar.HOUR_OF_DAY) * 60 +
                            now.get(Calendar.MINUTE);

                    boolean isWeekOk = false;
                    boolean isMonthOk = false;
                    boolean isYearOk = false;
                    // 今日は実行対象の曜日か。
                    for (int i = 0; i < vecExeWeek.size(); i++) {
                        // DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, the same
                        // numbering as the weekday list.
                        String nowWeek = String.valueOf(now.get(Calendar.DAY_OF_WEEK));
                        if (nowWeek.equals(vecExeWeek.elementAt(i))) {
                            isWeekOk = true;
                            break;
                        }
                    }
                    // 今日は実行対象の日か。
                    for (int i = 0; i < vecExeMonth.size(); i++) {
                        String nowMonth = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
                        if (nowMonth.equals(vecExeMonth.elementAt(i))) {
                            isMonthOk = true;
                            break;
                        }
                    }
                    // 今日は実行対象の月か
                    for (int i = 0; i < vecExeYear.size(); i++) {
                        // MONTH counts from 0, so 1 is added to compare with the 1 to 12 list.
                        String nowYear = String.valueOf(now.get(Calendar.MONTH) + 1);
                        if (nowYear.equals(vecExeYear.elementAt(i))) {
                            isYearOk = true;
                            break;
                        }
                    }

                    // 処理対象日を処理実行にするか
                    // 曜日に実行対象日があれば、その日は処理実行にする
                    // 月、日がそろっていれば、その日は処理実行にする。
                    boolean isNowOk = false;
                    // With the default day and month lists, which hold every value, every day
                    // qualifies whatever the weekday list holds.
                    if (isWeekOk) {
                        isNowOk = true;
                    } else if (isYearOk && isMonthOk) {
                        // 月、日、に実行対象日かどうか
                        isNowOk = true;
                    }
                    if (isNowOk) {
                        // Cleared on each qualifying check, so it stays null in interval mode and
                        // after a time-mode check that reached no time; on other days the old
                        // value remains.
                        this.planExeDateTime = null;
                        // 実行時間のチェック
                        if (executeMode == ServiceManager.EXE_MODE_INTERVAL) {
                            // 時間間隔での実行
                            excecuteMain();
                        } else if (executeMode == ServiceManager.EXE_MODE_TIME) {
                            exeFlag = false;
                            String localExecutingTime = "";
                            // 時間での実行
                            for (int i = 0; i < vecExeTime.size(); i++) {
                                if (!exeFlag) {
                                    localExecutingTime =  (String) vecExeTime.elementAt(i);
                                }
                                // 実行時間を時に60を掛け、分を足して現在時間の制作
                                int exeTime = Integer.parseInt(((String) vecExeTime.elementAt(i)).substring(0, 2)) * 60
                                        + Integer.parseInt(((String) vecExeTime.elementAt(i)).substring(3, 5));

                                // 実行時間到達の判定
                                if (nowTime >= beforeTime) {
                                    // A time fires when it lies after the previous check and no
                                    // later than now: with beforeTime 605 (10:05) and nowTime 615
                                    // (10:15), 10:10 fires but 10:05 does not. Hours must be two
                                    // digits, as in "09:30".
                                    if (nowTime >= exeTime && exeTime > beforeTime) {
                                        exeFlag = true;
                                    }
                                } else {
                                    // 24時を超えた場合つまり　次の日になった場合
                                    if ((1440 > exeTime && exeTime > beforeTime) || (nowTime >= exeTime && exeTime >= 0)) {
                                        // The clock passed midnight since the last check: with
                                        // beforeTime 1438 (23:58) and nowTime 3 (00:03), 23:59
                                        // fires by the first test and 00:00 by the second.
                                        exeFlag = true;
                                    }
                                }

                                // 実行フラグがfalseであれば次の実行時間へ
                                if (!exeFlag) {
                                    continue;
                                }

                                // 予定時間をセット
                                GregorianCalendar planDate = new GregorianCalendar();
                                // The plan time takes today's date (yesterday's for a time
                                // passed before midnight) with the listed hour and minute,
                                // seconds zeroed.
                                planDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(((String) vecExeTime.elementAt(i)).substring(0, 2)));
                                planDate.set(Calendar.MINUTE, Integer.parseInt(((String) vecExeTime.elementAt(i)).substring(3, 5)));
                                planDate.set(Calendar.SECOND, 0);
                                planDate.set(Calendar.MILLISECOND, 0);
                                // A reached time later than now can only come from the midnight
                                // case, so it belongs to the previous date: 23:59 checked at 00:03
                                // gives yesterday's 23:59.
                                if (exeTime > nowTime) {
                                    planDate.add(Calendar.DAY_OF_MONTH, -1);
                                }
                                this.planExeDateTime = planDate.getTime();

                                // Only the first reached entry in list order runs the hook;
                                // another time in the same window is not retried, because
                                // beforeTime moves on.
                                break;
                            }
                            if (exeFlag) {
                                this.executingTime = localExecutingTime;
                                excecuteMain();
                            }
                        }
                    }
                    // Reached after every completed check, qualifying day or not; an exception
                    // earlier, such as from parsing a malformed time, skips it, so the next window
                    // starts at the old value.
                    beforeTime = nowTime;
                }
                catch(Throwable t) {
                	// Any Throwable from the check or the hook is logged and the loop goes on, so
                	// one failing run does not end the service.
                	LOGGER.error("run error",t);
                }
            }
        }
        // ServiceManager's stop waits poll until these clear and the state reads as stopped.
        stoping = false;
        running = false;
    }

    /**
     * サービスの本体である、処理内容（メイン処理）
     */
    public void excecuteMain() {
    }

    /**
     * 実行曜日 (1:日 2:月 3:火 4:水 5:木 6:金 7:土)
     *
     * @return 実行曜日
     */
    public String getExecuteWeek() {
        return executeWeek;
    }

    /**
     * 実行曜日を設定
     *
     * @param executeWeek 1:日 2:月 3:火 4:水 5:木 6:金 7:土
     */
    public void setExecuteWeek(String executeWeek) {
        this.executeWeek = executeWeek;
    }

    /**
     * 実行日（日）を取得
     * @return 実行日（日）(1-31)
     */
    public String getExecuteDay() {
        return executeDay;
    }
    /**
     * 実行日（日）を設定
     * @param executeDay (1-31)
     */
    public void setExecuteDay(String executeDay) {
        this.executeDay = executeDay;
    }
    /**
     * 実行日（月）を取得
     * @return 実行日（月）(1-12)
     */
    public String getExecuteMonth() {
        return executeMonth;
    }
    /**
     * 実行日（月）を設定
     * @param executeMonth (1-12)
     */
    public void setExecuteMonth(String executeMonth) {
        this.executeMonth = executeMonth;
    }

    /**
     * サービス情報を出力文字列として返す
     * @return サービス全体の稼動状態情報
     */
    public String printDisplay() {
        // One comma-separated line: running or stop, mode, executeTime, executeWeek, sleepTime,
        // thread liveness and the thread's toString.
        StringBuffer result = new StringBuffer();
        if(running) {
            result.append("running,");
        } else {
            result.append("stop,");
        }
        if(this.executeMode == ServiceManager.EXE_MODE_INTERVAL) {
            result.append("INTERVAL,");
        } else {
            result.append("NOT INTERVAL,");
        }
        result.append(this.executeTime + ",");
        result.append(this.executeWeek + ",");
        result.append(String.valueOf(this.sleepTime) + ",");
        if(isAlive()) {
            result.append("Alive,");
        } else {
            result.append("Not Alive,");
        }
        result.append(this.toString());

        return result.toString();
    }
    /**
     * 実行時間　を返す。実行予定時間を返す「XX:XX」
     * @return 実行時間
     */
    public final String getExecutingTime() {
        return this.executingTime;
    }
    /**
     * @return planExeDateTime
     */
    public final Date getPlanExeDateTime() {
        // Null in interval mode; in time mode it is the date and minute of the last reached time.
        return planExeDateTime;
    }
}
