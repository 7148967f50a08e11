/*
 * Base for the per-service managers that start worker threads under one named ThreadGroup and cap
 * how many run at once. init creates the group (service name plus "Manager") and stores the
 * context only on its first call after construction or destory, but it copies the option
 * properties on every call. A caller sets a limit with setMaxChildThreadCount and the table whose
 * current row each new child receives, then calls addThreadChild. The subclass's
 * createSvcServiceThreadChild builds and initialises the child, and this class starts it. destory
 * interrupts the group's threads, closes the context and resets the limit to zero.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.utl.UtlProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス処理スレッドマネージャー
 *
 *
 */
public abstract class SvcServiceThreadManager {

    /** logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceThreadManager.class);

    /** マネージャ名サフィックス */
    public static final String MANAGER_NAME_SUFFIX = "Manager";

    /** スレッドグループ */
    private ThreadGroup threadGroup;

    /** チャイルド最大数 */
    private int maxChildThreadCount = 0;

    /** 初期化時構成定義.(コピー) */
    private UtlProperty optProperty;

    /** Context */
    private DocContext context;

    /** 対象Tableデータ */
    private DocDbTable table;

    /**
     * 初期化
     * @param argServiceName サービス名
     * @param argContext コンテキスト
     * @param argOptProperty 初期化時構成定義
     *
     */
    public final synchronized void init(String argServiceName, DocContext argContext, UtlProperty argOptProperty) {
        // A repeated init keeps the existing group and context, and argContext is ignored in that
        // case.
        if (threadGroup == null) {
            //スレッドグループの作成
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ThreadGroup create name = "+argServiceName+
                        MANAGER_NAME_SUFFIX);
            }
            threadGroup = new ThreadGroup(argServiceName+MANAGER_NAME_SUFFIX);
            maxChildThreadCount = 0;
            context = argContext;
        }
        // The properties are copied through save and load, so later changes to argOptProperty do
        // not reach the children. If the copy fails, the error is logged and the new property set
        // is kept as it stands.
        optProperty = new UtlProperty();
        try {
            optProperty.load(argOptProperty.save());
        } catch (final Exception e) {
            LOGGER.error(e.toString(),e);
        }
    }

    /**
     * 子スレッドの追加
     * @param argServiceName ワーカー名
     * @return 処理スレッドがなければnull<br>紐付けされたスレッド
     * @throws Exception シビアな例外
     */
    public final SvcServiceThreadChild addThreadChild(String argServiceName) throws Exception {
        // With the default limit of zero no child is ever started, so callers get null until
        // setMaxChildThreadCount is given a positive value.
        if (getCanExecuteCount() == 0) {
            return null;
        } else {
            // Subclasses read getTable() while building the child, so setTable must have been
            // called before this.
            final SvcServiceThreadChild svcServiceThreadChild =
                    createSvcServiceThreadChild(
                            argServiceName+"Child");
            svcServiceThreadChild.start();
            return svcServiceThreadChild;
        }
    }

    /**
     * 起動可能なスレッド数を取得
     * @return 起動可能なスレッド数
     */
    public final int getCanExecuteCount() {
        // Example: a limit of 4 with 3 live children gives 1. If the limit is lowered to 2 while 3
        // children run, the result of -1 is clamped to 0.
        int canCount = maxChildThreadCount - getChildCount();
        if (canCount < 0) {
            canCount = 0;
        }
        return canCount;
    }

    /**
     * 現在動作中の子スレッドのカウント
     * @return 子スレッド数
     */
    protected final synchronized int getChildCount() {
        int count = 0;
        if (threadGroup == null) {
            return count;
        }
        // activeCount is only an estimate, so the array may contain null slots, which the loop
        // skips. Passing false to enumerate lists only direct members of this group, not threads
        // in subgroups.
        final int numThreads = threadGroup.activeCount();
        final Thread[] list = new Thread[numThreads];
        threadGroup.enumerate(list, false);
        for (int i = 0; i < numThreads; i++) {
            if (list[i] != null) {
                // Only SvcServiceThreadChild instances count toward the limit.
                if (list[i] instanceof SvcServiceThreadChild) {
                    count ++;
                }
            }
        }
        return count;
    }

    /**
     * スレッドの生成
     * @param argWorkerName スレッド名
     * @return 紐付けされたスレッド
     * @throws Exception シビアな例外
     */
    protected abstract SvcServiceThreadChild createSvcServiceThreadChild(String argWorkerName) throws Exception;

    /**
     * 配下のスレッドグループを取得
     * @return スレッドグループ
     */
    protected final ThreadGroup getThreadGroup() {
        return threadGroup;
    }

    /**
     * スレッドグループの削除
     *
     */
    public final synchronized void destory() {
        if (threadGroup != null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ThreadGroup destroy name = "+threadGroup.getName());
            }
            // Interrupts every thread in the group. Dropping the reference lets the next init
            // build a new group.
            threadGroup.interrupt();
            threadGroup = null;
        }
        if (context != null) {
            try {
                context.close();
            } catch (final Exception e) {
                // A close failure is only logged, so the rest of the reset still happens.
                LOGGER.error(e.getMessage());
            }
            context = null;
        }
        maxChildThreadCount = 0;
    }

    /**
     * 配下のコンテキストを取得
     * @return DocContext
     */
    public final DocContext getContext() {
        return context;
    }

    /**
     * 最大チャイルドスレッド数
     * @return 最大チャイルドスレッド数
     */
    public final synchronized int getMaxChildThreadCount() {
        return maxChildThreadCount;
    }

    /**
     * 最大チャイルドスレッド数を設定
     * @param argMaxChildThreadCount 最大チャイルドスレッド数
     */
    public final synchronized void setMaxChildThreadCount(int argMaxChildThreadCount) {
        this.maxChildThreadCount = argMaxChildThreadCount;
    }

    /**
     * 構成定義のゲッター
     * @return 構成定義
     */
    protected final UtlProperty getOptProperty() {
        return optProperty;
    }

    /**
     * 対象Tableデータのセッター
     * @param dbTable table
     */
    public final void setTable(DocDbTable dbTable) {
        this.table = dbTable;
    }

    /**
     * 対象Tableデータのゲッター
     * @return table
     */
    public final DocDbTable getTable() {
        return table;
    }

}
