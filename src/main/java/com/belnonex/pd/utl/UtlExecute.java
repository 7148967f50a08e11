/*
 * Runs an external command through ProcessBuilder, either on its own thread via start() or
 * directly through executeCommand(), with all settings made by setters before the call. Two inner
 * reader threads drain the child's standard output and standard error. In synchronous mode the
 * running thread polls the exit value every sleepTime ms until the process ends or waitTime ms
 * pass, then joins the readers and stores the exit code, the last output line and all output lines
 * in fields. In asynchronous mode the call returns -1 at once while the readers keep running.
 * Results, the timeout flag and any caught exception live in instance fields set by the worker
 * thread, so callers read them after joining it.
 */
package com.belnonex.pd.utl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 外部コマンドを別スレッドで実行し標準出力を取得するスレッド。<br/>
 * 外部コマンド実行スレッド。<br/>
 * <br/>
 */
public class UtlExecute extends Thread {

    private static final Logger LOGGER = LoggerFactory.getLogger(UtlExecute.class);

    /**
     * デフォルトコンストラクタ。<br/>
     * <br/>
     */
    public UtlExecute() {
        super();
    }

    /**
     * 文字列でハンドル名を指定するコンストラクタ。<br/>
     * <br/>
     * @param group スレッドグループ
     * @param name ハンドル名
     */
    public UtlExecute(final ThreadGroup group, final String name) {
        super(group, name);
    }

    /**
     * このクラスの sample<br/>
     * コマンドからの実行可能<br/>
     * <br/>
     * @param args なし
     */
    public static void main(String[] args) {
        System.out.println("start");
        try {
            String[] command = {"notepad.exe", "A.TXT"};
            //コマンド実行スレッドを起動
            UtlExecute runner = new UtlExecute();
                // 1 second converts to 1000 ms; with the default waitTime of 180000 ms the thread
                // checks the exit value about 180 times before reporting a timeout.
                runner.setSleepTime(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
                runner.setIsExeSync(true);
                runner.setIsExeDestory(true);
                runner.setCommand(command);
                // start() returns at once and main never joins, so "end" is usually printed while
                // the command is still running.
                runner.start();
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        System.out.println("end");
    }

    /**
     * デフォルトスリープ時間。<br/>
     * <br/>
     */
    private static final long SLEEP_TIME_DEFAULT = TimeUnit.MILLISECONDS.convert(5, TimeUnit.SECONDS);

    /**
     * デフォルト実行待ち時間。<br/>
     * <br/>
     */
    private static final long WAIT_TIME_DEFAULT = TimeUnit.MILLISECONDS.convert(180, TimeUnit.SECONDS);

    /**
     * スリープ時間(ms)。<br/>
     * <br/>
     */
    private long sleepTime = SLEEP_TIME_DEFAULT;

    /**
     * 実行待ち時間(ms)。<br/>
     * <br/>
     */
    private long waitTime = WAIT_TIME_DEFAULT;

    /**
     * 外部コマンド実行後インスタンス開放要否フラグ。<br/>
     * <br/>
     */
    private boolean isExeDestory = false;

    /**
     * コマンドデータ実行・戻り値要否フラグ。<br/>
     * treu:要 false:不要<br/>
     * <br/>
     */
    private boolean isExeSync = false;

    /**
     * コマンドデータ実行・終了待ち時間タイムアウト判定フラグ。<br/>
     * treu:タイムアウト・コマンド実行中断 false:正常(終了)<br/>
     * コマンド同期処理時やタイムアウト時に使用<br/>
     * <br/>
     */
    private boolean isResultTimeOut = false;

    /**
     * 外部コマンドデータ。<br/>
     * 配列のインデックス0は実行コマンド、それ以外は引数<br/>
     * <br/>
     */
    private String[] command = null;

    /**
     * 外部コマンド作業ディレクトリ。<br/>
     * <br/>
     */
    private String workDir = null;

    /**
     * 文字エンコーディング。<br/>
     * <br/>
     */
    private String charSet = null;

    /**
     * コマンドデータ実行戻り値(コード)。<br/>
     * 未設定時デフォルト-1<br/>
     * コマンド/同期時にセットされる<br/>
     * <br/>
     */
    private int returnCode = -1;

    /**
     * コマンドデータ実行戻り値(最終行文字列)。<br/>
     * 未設定時デフォルト空文字<br/>
     * コマンド/同期時にセットされる<br/>
     * <br/>
     */
    private String returnLastMessage = "";

    /**
     * コマンドデータ実行戻り値(全行文字列)。<br/>
     * 未設定時デフォルトnull<br/>
     * コマンド/同期時にセットされる<br/>
     * <br/>
     */
    private List<String> returnAllMessage = null;

    /**
     * コマンドデータ実行時例外。<br/>
     * 未設定時デフォルトnull<br/>
     * <br/>
     */
    private Exception exception = null;

    /**
     * 外部コマンド実行処理リスナ。<br/>
     * リスナで処理を実行させるときに設定<br/>
     * <br/>
     */
    private UtlExecuteOutputEvent outputEvent = null;

    /**
     * 別スレッドで 外部コマンド処理実行 スレッドを開始<br/>
     * <br/>
     */
    @Override
    public final void run() {
        // Storing the result here makes getReturnCode meaningful once the thread has finished; in
        // asynchronous mode it stays -1 even though the command may still be running.
        returnCode = executeCommand();
    }

    /**
     * 外部コマンド組み立て・実行。<br/>
     *          同期モードの場合は戻り値を返し、<br/>
     *          非同期モードの場合は<br/>
     *          終了を待たずに戻り値-1を返す。<br/>
     * <br/>
     * @return 戻り値(終了コード)
     */
    public final int executeCommand() {
        // rc stays -1 unless the synchronous loop reads an exit value, so asynchronous mode, a
        // timeout and every caught exception all return -1.
        int rc = -1;
        long startTime = new Date().getTime();
        long endTime = startTime;
        long lapsedTime = 0;
        Process pr = null;
        try {
            // setCommand must have been called first; element 0 is the program and the rest are
            // its arguments.
            ProcessBuilder pb = new ProcessBuilder(command);
            if (this.workDir != null) {
                pb.directory(new File(this.workDir));
            }
            if (LOGGER.isDebugEnabled()) {
                for (int i = 0; i < command.length; i++) {
                    LOGGER.debug("execute command[" + i + "] = " + command[i]);
                }
                if (pb.directory() != null) {
                    LOGGER.debug("work dir = " + pb.directory().getPath());
                }
            }
            pr = pb.start();
            // Both streams are read on their own threads so the child cannot stall on a full pipe;
            // standard error lines are collected but never copied into the results. An unsupported
            // charSet name makes this constructor throw a RuntimeException after the process has
            // already started, and the catch blocks below do not handle it.
            InputStreamThread it = new InputStreamThread(pr.getInputStream(), this.charSet);
            InputStreamThread et = new InputStreamThread(pr.getErrorStream(), this.charSet);
            it.start();
            et.start();
            boolean endFlg = false;
            if (isExeSync()) {
                // lapsedTime is measured before the exit check but tested only on the next pass,
                // so one more sleep follows the first reading at or above waitTime; with the
                // defaults of 180000 and 5000 ms a timeout is reported after roughly 185 s. If
                // waitTime is zero or negative the loop never runs and the result is a timeout
                // without any exit check.
                while (!endFlg && lapsedTime < this.waitTime) {
                endTime = new Date().getTime();
                lapsedTime = endTime - startTime;
                if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("endTime - startTime"
                                 + " = " + TimeUnit.SECONDS.convert(lapsedTime, TimeUnit.MILLISECONDS) + " (s)");
                }
                try {
                    // exitValue throws IllegalThreadStateException while the process is alive,
                    // which the catch below treats as still running.
                    rc = pr.exitValue();
                    endFlg = true;
                } catch (IllegalThreadStateException ite) {
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("sleep"
                                     + " " + TimeUnit.SECONDS.convert(this.sleepTime, TimeUnit.MILLISECONDS) + " (s)");
                    }
                    Thread.sleep(this.sleepTime);
                }
                }
                if (endFlg) {
                    // Joining the readers before taking their results ensures all output up to end
                    // of stream has been collected and is visible to this thread.
                    it.join();
                    et.join();
                    String line = it.getStringLastLine();
                    // With no standard output lines, returnLastMessage keeps "" and
                    // returnAllMessage stays null, and the listener is not called.
                    if (line != null) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("execute output = " + line);
                        }
                        this.returnLastMessage = line;
                        if (outputEvent != null) {
                            outputEvent.outputEvent(line);
                        }
                        // The reader's own list is stored, not a copy.
                        this.returnAllMessage = it.getStringList();
                    }
                } else {
                    // On timeout no output is stored, and the process keeps running unless
                    // isExeDestory is true.
                    this.isResultTimeOut = true;
                }
                pr.getErrorStream().close();
                pr.getInputStream().close();
                pr.getOutputStream().close();
                if (isExeDestory) {
                    pr.destroy();
                }
            }
        } catch (InterruptedException e) {
            LOGGER.error("execute ", e);
            setException(e);
            // Interruption during sleep or join ends the wait; the exception is kept for
            // getException and the process is destroyed only when isExeDestory is set.
            if (isExeDestory && pr != null) {
                pr.destroy();
            }
        } catch (IOException e) {
            // An IOException such as a program that cannot be started leaves pr null, so nothing
            // needs destroying here.
            LOGGER.error("execute ", e);
            setException(e);
        } finally {

            // pr is null when start() failed. In async mode the output streams are left to the
            // reader threads.
            if (pr != null) {
                try {
                    if (isExeSync()) {
                        pr.getErrorStream().close();
                        pr.getInputStream().close();
                    }
                    pr.getOutputStream().close();
                } catch (IOException e) {
                    LOGGER.error("pr.close ", e);
                }
            }
        }

        return rc;
    }

    /**
     * ゲッターメソッド<br/>
     *          スリープ時間(ms)を返す。<br/>
     * <br/>
     *  @return スリープ時間 (ミリ秒)
     */
    public final long getSleepTime() {
        return this.sleepTime;
    }

    /**
     * セッターメソッド<br/>
     *          スリープ時間(ms)を設定。<br/>
     * <br/>
     * @param argSleepTime スリープ時間
     */
    public final void setSleepTime(final long argSleepTime) {
        // Pause between exit checks in synchronous mode; asynchronous mode never uses it.
        this.sleepTime = argSleepTime;
    }

    /**
     * セッターメソッド<br/>
     *  スリープ時間(ms)を設定。<br/>
     * <br/>
     * @param argSleepTime スリープ時間
     */
    public final void setSleepTime(final int argSleepTime) {
        // The int value widens to long, so this overload behaves the same as the long one.
        this.sleepTime = argSleepTime;
    }

    /**
     * ゲッターメソッド<br/>
     *          外部コマンド実行時の待ち(タイムアウト)時間(ms)を返す。<br/>
     * <br/>
     * @return 待ち(タイムアウト)時間
     */
    public final long getWaitTime() {
        return this.waitTime;
    }

    /**
     * セッターメソッド<br/>
     *          外部コマンド実行時の待ち(タイムアウト)時間(ms)を設定。<br/>
     * <br/>
     * @param argWaitTime 待ち(タイムアウト)時間
     */
    public final void setWaitTime(final int argWaitTime) {
        this.waitTime = argWaitTime;
    }

    /**
     * セッターメソッド<br/>
     *          外部コマンド実行時の待ち(タイムアウト)時間(ms)を設定。<br/>
     * <br/>
     * @param argWaitTime 待ち(タイムアウト)時間
     */
    public final void setWaitTime(final long argWaitTime) {
        // Limit in ms for the synchronous wait loop; asynchronous mode ignores it.
        this.waitTime = argWaitTime;
    }

    /**
     * ゲッターメソッド<br/>
     *          外部コマンド実行後インスタンス開放要否フラグを返す。<br/>
     * <br/>
     * @return 外部コマンド実行後インスタンス開放要否フラグ
     */
    public final boolean isExeDestory() {
        return this.isExeDestory;
    }

    /**
     * セッターメソッド<br/>
     *          外部コマンド実行後インスタンス開放要否フラグを設定。
     *          デフォルト設定は"false"(開放しない)、開放したい場合はtrue設定。
     * 
     * @param argIsExeDestory 外部コマンド実行後インスタンス開放要否フラグ
     */
    public final void setIsExeDestory(final boolean argIsExeDestory) {
        // When true, the process is destroyed after a synchronous run ends or times out, and after
        // an interruption.
        this.isExeDestory = argIsExeDestory;
    }

    /**
     * ゲッターメソッド<br/>
     *          外部コマンド実行戻り値要否(and 同期)フラグを返す。<br/>
     * <br/>
     * @return 外部コマンド実行戻り値要否(and 同期)フラグ
     */
    public final boolean isExeSync() {
        return this.isExeSync;
    }

    /**
     * セッターメソッド<br/>
     *          外部コマンド実行戻り値要否(and 同期)フラグを設定。<br/>
     *          デフォルト設定は"false"(戻り値不要 and 非同期)、<br/>
     *          必要な場合はtrue設定。<br/>
     * <br/> @param argIsExeSync 外部コマンド実行戻り値要否(and 同期)フラグ
     */
    public final void setIsExeSync(final boolean argIsExeSync) {
        // false makes executeCommand return right after starting the process, with no exit code or
        // output stored.
        this.isExeSync = argIsExeSync;
    }

    /**
     * セッターメソッド<br/>
     *          外部コマンド(実行コマンド＋引数)を設定。<br/>
     * <br/>
     * @param argCommand 外部コマンド(実行コマンド＋引数)
     */
    public final void setCommand(final String[] argCommand) {
        // Cloning keeps later changes to the caller's array from altering the command; a null
        // argument throws NullPointerException.
        this.command = argCommand.clone();
    }

    /**
     * ゲッターメソッド。<br/>
     *          外部コマンド実行返却例外を返す。<br/>
     * <br/>
     * @return 外部コマンド実行返却例外
     */
    public final Exception getException() {
        return this.exception;
    }

    /**
     * セッターメソッド。<br/>
     *          外部コマンド実行返却例外を設定する。<br/>
     * <br/>
     * @param argException 外部コマンド実行返却例外
     */
    public final void setException(final Exception argException) {
        // executeCommand also calls this, so only the last caught exception is kept.
        this.exception = argException;
    }

    /**
     * 文字エンコーディングをセット。<br/>
     * <br/>
     * @param argCharSet 文字エンコーディング
     */
    public final void setCharSet(String argCharSet) {
        // null leaves the readers on the platform default encoding.
        this.charSet = argCharSet;
    }

    /**
     * Holds -1 until run() finishes; calling executeCommand directly does not update it.
     */
    public final int getReturnCode() {
        return this.returnCode;
    }

    public final String getWorkDir() {
        return this.workDir;
    }

    /**
     * null leaves ProcessBuilder's directory unset, so the command runs in this JVM's current
     * working directory.
     */
    public final void setWorkDir(String argWorkDir) {
        this.workDir = argWorkDir;
    }

    /**
     * コマンド出力イベントリスナを設定。<br/>
     * <br/>
     * @param argOutputEvent コマンド出力イベントリスナ
     */
    @Deprecated
    public final void setOutputEvent(UtlExecuteOutputEvent argOutputEvent) {
        // The listener gets the last standard output line once, on the thread running
        // executeCommand, and only after a synchronous run ends normally.
        this.outputEvent = argOutputEvent;
    }

    /**
     * true only when the synchronous wait reached waitTime; executeCommand never sets it back to
     * false.
     */
    public final boolean isResultTimeOut() {
        return this.isResultTimeOut;
    }

    public final String getReturnLastMessage() {
        return this.returnLastMessage;
    }

    /**
     * null until a synchronous run ends with at least one line on standard output.
     */
    public final List<String> getReturnAllMessage() {
        return this.returnAllMessage;
    }

    /**
     * Reads one stream line by line until end of stream, keeping every line and the latest one;
     * its results are read only after join().
     */
    class InputStreamThread extends Thread {
        private BufferedReader br;
        private List<String> list = new ArrayList<String>();
        private String lastLine = null;

        public InputStreamThread(InputStream is) {
            this(is, null);
        }

        public InputStreamThread(InputStream is, String charset) {
            if (charset == null) {
                br = new BufferedReader(new InputStreamReader(is));
            } else {
                try {
                    br = new BufferedReader(new InputStreamReader(is, charset));
                } catch (UnsupportedEncodingException e) {
                    // The unsupported encoding is rethrown unchecked, so it reaches whoever
                    // created this reader.
                    throw new RuntimeException(e);
                }
            }
        }
        public void run() {
            try {
                for (;;) {
                    // readLine returns null at end of stream, which ends the loop.
                    String line = br.readLine();
                    if (line == null) break;
                    list.add(line);
                    lastLine = line;
                }
            } catch (IOException e) {
                // The exception ends only this reader thread; lines read so far stay in the list
                // and join() still returns.
                throw new RuntimeException(e);
            }
        }
        /**
         * Returns the live list, so it should be read only after this thread has ended.
         */
        public List<String> getStringList() {
            return list;
        }
        public String getStringLastLine() {
            return lastLine;
        }
    }

}
