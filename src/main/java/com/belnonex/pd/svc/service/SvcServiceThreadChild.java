/*
 * Base class for worker threads started by a managing service. Each worker runs a subclass's
 * excecuteMain inside run. Before the thread starts, init should be called to store the parent
 * context and options and to create a separate context for the child. setRow stores the row to
 * process. run logs any exception instead of rethrowing it. Its finally block always calls close,
 * which closes the child context's data source and then the context.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.utl.UtlProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 多重実行子スレッド用抽象クラスです。
*/
public abstract class SvcServiceThreadChild extends Thread {
    
    /**
     * 子スレッドの接尾語として使用。<br>
     * スレッド名にこの接尾語を設定することで管理スレッドから自身を判別する。
     */
    public static final String CHILD_NAME_SUFFIX = "Child";
    
    /** ログ */
    private static final Logger LOGGER = LoggerFactory
    .getLogger(SvcServiceThreadChild.class);

    /** データベースアクセス用のオブジェクト。 */
    private DocContext childThreadContext = null;
    /** 所属元のオブジェクト。 */
    private DocContext parentManagerContext = null;
    /** オプションプロパティ */
    private UtlProperty optProperty = null;
    /** 処理対象DB行データ */
    private DocDbRowData rowData = null;
    
    /**
     * ：コンストラクタ。
     * 
     * @param group スレッドグループ。
     * @param name スレッド名。
     */
    public SvcServiceThreadChild(final ThreadGroup group, final String name) {
        // Only names the thread. Contexts and options stay null until init is called.
        super(group, name);
    }
    
    /**
     * ：初期化。
     * @param context DocContext
     * @param argOptProperty オプションプロパティ
     * @throws Exception 処理時エラー
     */
    public final void init(final DocContext context,
            final UtlProperty argOptProperty) throws Exception {
        
        this.parentManagerContext = context;
        // The child gets its own context from the parent's application, so its database work does
        // not go through the parent's context. This must happen before start, or
        // getChildThreadContext returns null while the thread runs.
        childThreadContext = context.getApplication().createContext();
        childThreadContext.setApplication(context.getApplication());
        optProperty = argOptProperty;
    }
    
    /**
     * ：スレッドの処理。
     */
    @Override
    public final void run() {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("run start id = " + this.getId() + " name = " + this.getName());
        }

        try {
            // Exceptions from the subclass end here and are only logged. The manager does not see
            // them through this method.
            excecuteMain();

        } catch (Exception e) {
            LOGGER.error("run error id = " + this.getId() + " name = " + this.getName(), e);
            
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("run stop id = " + this.getId() + " name = " + this.getName());
            }
            // Runs even when excecuteMain throws, so the child's connections are released when the
            // thread ends.
            close();
        }
        
    }
    
    /**
     * ：スレッドの処理。
     * @throws Exception processing error 
     */
    public abstract void excecuteMain() throws Exception;

    /**
     * ：子スレッド用のコンテキストを取得。
     * @return DocContext
     */
    public final DocContext getChildThreadContext() {
        return childThreadContext;
    }
    
    /**
     * ：オプションプロパティを取得。
     * @return UtlProperty
     */
    protected final UtlProperty getOptProperty() {
        return optProperty;
    }
    
    /**
     * ：親処理を取得。
     * @return DocContext
     */
    public final DocContext getParentManagerContext() {
        return parentManagerContext;
    }
    
    /**
     * DB 行データを取得
     * @return DocDbRowData
     */
    public final DocDbRowData getRow() {
        return rowData;
    }

    /**
     * DB 行データを設定
     * @param dbRowData 親のDB行データ
     */
    public final void setRow(final DocDbRowData dbRowData) {
        // Keeps the result of clone() rather than the caller's reference, so the parent can move
        // to another row. A null argument would throw here.
        this.rowData = (DocDbRowData) dbRowData.clone();
    }

    /**
     * データベース接続を終了します。
     */
    public final void close() {
        // Does nothing if init never ran. The data source is closed before the context. Errors are
        // printed to standard error and not rethrown. The fields are not cleared, so a second call
        // from finalize repeats the close.
        if (childThreadContext != null) {
            try {
                if (childThreadContext.getDataSource() != null) {
                    childThreadContext.getDataSource().close();
                }
                childThreadContext.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * データベース接続を終了します。
     * @throws Throwable ：プロセス異常を示す例外 
     */
    @Override
    protected final void finalize() throws Throwable {
        close();
        super.finalize();
    }

}
