/*
 * Base for screen controllers. Each controller holds one DocContext, a map of services keyed by
 * class name, and two flags that enforce call order: openService, then optionally beginTransaction
 * followed by commitTransaction or rollbackTransaction, then closeService. A call out of order is
 * logged and thrown as IllegalStateException. The context comes from the request attribute
 * REQUEST_DOCCONTEXT when present; otherwise one is created and marked as owned. destroy, or
 * finalize, runs the subclass hook, destroys the registered services, then checks the context. It
 * closes the data source and context only when owned, and fails when messages remain unread.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocMessageList;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.utility.DocContextCreater;
import com.belnonex.pd.v4.controller.basic.utility.DocValueConverter;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.wicket.RequestCycle;
import org.apache.wicket.protocol.http.WebRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller 基底クラス
 *
 * 画面とBean・Service層とのブリッジ機能全般を提供する基底クラス
 *
 * @param S SVC
 * 
 */
public abstract class AbstractController<S extends SvcCom> {
    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractController.class);

    /** DocContext */
    private DocContext docContext = null;

    /** サービスオープンフラグ */
    private boolean isOpenService = false;

    /** トランザクション開始フラグ */
    private boolean isBeginTransaction = false;

    /** オリジナルフラグ */
    private boolean isOriginalDocContext = false;

    /** 画面内サービス */
    private HashMap<String, SvcCom> svcs = new HashMap<String, SvcCom>();

    /**
     * コンストラクタ
     */
    public AbstractController() {
        if (LOGGER.isTraceEnabled()) {
            // The runtime class name is logged, so each subclass can be told apart in the trace.
            LOGGER.trace("Construct. " + this.getClass().getName());
        }
    }

    /**
     * SVC取得
     *
     * @return SVC
     */
    protected abstract S getSvc();

    /**
     * グローバルDocContext取得
     *
     * @return Documal グローバルDocContext
     */
    protected final DocContext getDocContextOriginal() {
        // Unlike getDocContext, this never looks at the request attribute. Whichever method runs
        // first fixes the context that both return afterwards.
        if (this.docContext == null) {
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("DocContext create.");
            }

            this.docContext = DocContextCreater.getInstance().create();
            // Marking the context as owned makes destroyDocContext close its data source and the
            // context itself.
            this.isOriginalDocContext = true;
        }

        return this.docContext;
    }

    /**
     * DocContext取得
     *
     * リクエスト単位DocContextが存在する場合、それを context返却
     *                                       しない場合、インスタンス単位のDocContextを返却
     *
     * @return Documal DocContext
     */
    protected final DocContext getDocContext() {
        if (this.docContext == null) {
            // This needs a current Wicket RequestCycle whose request is a WebRequest; the cast
            // fails for any other request type.
            DocContext requestContext = (DocContext) ( (WebRequest) RequestCycle.get().getRequest() ).
                    getHttpServletRequest().getAttribute("REQUEST_DOCCONTEXT");
            if (requestContext != null) {
                // A context borrowed from the request leaves isOriginalDocContext false. Teardown
                // then only checks it for unread messages and never closes it.
                this.docContext = requestContext;
            } else {
                if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("DocContext create.");
                }

                // Without a request-scoped context, the controller creates its own and becomes its
                // owner.
                this.docContext = DocContextCreater.getInstance().create();
                this.isOriginalDocContext = true;
            }
        }

        return this.docContext;
    }

    /**
     * DocContextの破棄
     *
     * DocContext context 等の破棄を行う。
     * また、エラーや破棄に伴う例外の検出も行う
     */
    private void destroyDocContext() {

        // 異常処理系
        if (this.isBeginTransaction) {
            // An unfinished transaction at teardown is only logged; nothing is thrown here.
            IllegalStateException e =
                new IllegalStateException("it is not the end of the transaction, the context has " +
                        "been destroyed.");
            LOGGER.error(e.getMessage(), e);
        }

        if (this.isOpenService) {
            IllegalStateException e = new IllegalStateException("the service not been closed, but the context" +
                " has been destroyed.");
            // An open service is logged and then force-closed, which error-closes the data source
            // and clears both flags. A failure in that step is only logged, so teardown goes on.
            LOGGER.error(e.getMessage(), e);
            try {
                this.forceCloseService();
            } catch (Exception ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }

        // DocContextの破棄
        if ( (this.docContext != null) && (this.isOriginalDocContext) ) {
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("DocContext destroy.");
            }

            try {
                // The data source is closed first. A failure there is logged, so the context still
                // gets its close call.
                this.docContext.getDataSource().close();
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }

            try {
                this.docContext.close();

                // メッセージが残っている場合
                DocMessage message = this.docContext.getMessageList().pop();
                if (message != null) {
                    DocumalRuntimeException e = new DocumalRuntimeException("DocContext message has " +
                        "not been processed. " + "message = " + new Message(message).getMessage());
                    LOGGER.error(e.getMessage(), e);
                    throw e;
                }
            } catch (DocumalRuntimeException e) {
                // A DocumalRuntimeException passes through unchanged, while any other exception is
                // wrapped once.
                throw e;
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            } finally {
                // The reference is cleared even when closing throws, so a second teardown finds no
                // owned context to close again.
                this.docContext = null;
            }
        }

        // その後のエラーチェック
        if (this.docContext != null) {
            // Only a borrowed context reaches this point, because the owned branch has already
            // nulled the field. It is checked for leftover messages but not closed.
            try {
                // メッセージが残っている場合
                DocMessage message = this.docContext.getMessageList().pop();
                if (message != null) {
                    DocumalRuntimeException e = new DocumalRuntimeException("DocContext message has not " +
                        "been processed. " + "message = " + new Message(message).getMessage());
                    LOGGER.error(e.getMessage(), e);
                    throw e;
                }
            } catch (DocumalRuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
    }

    /**
     * サービスオープン
     *
     * 業務ロジック群の実行開始前などに呼び出す。<br>
     *
     * @throws DocumalException サービスオープン時例外
     */
    protected final void openService() throws DocumalException {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Service open.");
        }

        // Opening twice without closing is refused.
        if (this.isOpenService) {
            IllegalStateException e =
                new IllegalStateException("the service is opened, but was re-opened.");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }

        try {
            // Opening only sets the flag and acquires nothing itself. Services are created and
            // registered after this.
            this.isOpenService = true;
        } catch (Exception e) {
            this.isOpenService = false;
            throw ExceptionConverter.toDocumalException(e);
        }
    }

    /**
     * サービスクローズ
     *
     * トランザクション終了後に呼び出す。<br>
     */
    protected final void closeService() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Service close.");
        }

        // closeService without a matching openService throws.
        if (!this.isOpenService) {
            IllegalStateException e =
                new IllegalStateException("the service is not open, but was closed.");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
        // A begun transaction must be committed or rolled back first. When this throws, the open
        // flag stays set.
        if (this.isBeginTransaction) {
            IllegalStateException e = new IllegalStateException("it is not the end of the transaction," +
                " the service is closed.");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }

        this.isOpenService = false;
    }

    /**
     * サービスの強制クローズ
     *
     * データソースをエラークローズし、トランザクション・サービスの状態を解除する。<br>
     */
    private void forceCloseService() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Service force close.");
        }

        // When no service is open, nothing happens and errorClose is never called.
        if (this.isOpenService) {
            try {
                this.getDocContext().getDataSource().errorClose(); // IGNORE @CLOSE
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            } finally {
                // Both flags are cleared even if errorClose throws, so teardown can go on.
                this.isBeginTransaction = false;
                this.isOpenService = false;
            }
        }
    }

    /**
     * トランザクションオープン
     *
     * @throws DocumalException トランザクションオープン時例外
     */
    protected final void beginTransaction() throws DocumalException {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Transaction begin.");
        }

        // A transaction needs an open service, because getSvc below requires one.
        if (!this.isOpenService) {
            IllegalStateException e =
                new IllegalStateException("the service is not open, but the transaction was started.");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
        if (this.isBeginTransaction) {
            IllegalStateException e =
                new IllegalStateException("the transaction has been started, but was re-started.");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }

        try {
            this.getSvc().beginTransactionFromV4Controller();
            // The flag is set only after the service has begun. A failed begin therefore leaves
            // the flag false, and closeService still works.
            this.isBeginTransaction = true;
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        }
    }

    /**
     * トランザクションコミット
     *
     * @throws DocumalException トランザクションコミット時例外
     */
    protected final void commitTransaction() throws DocumalException {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Transaction commit.");
        }

        if (!this.isOpenService) {
            IllegalStateException e = new IllegalStateException("the service is not open, but was committed.");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
        if (!this.isBeginTransaction) {
            IllegalStateException e =
                new IllegalStateException("the transaction has not been started, but was committed.");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }

        try {
            this.getSvc().commitTransactionFromV4Controller();
            // When the commit throws, the flag stays true, so the caller still has to roll back
            // before closeService will succeed.
            this.isBeginTransaction = false;
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        }
    }

    /**
     * トランザクションロールバック
     */
    protected final void rollbackTransaction() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Transaction rollback.");
        }

        if (!this.isOpenService) {
            IllegalStateException e =
                new IllegalStateException("the service is not open, but was rolled back.");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
        if (!this.isBeginTransaction) {
            IllegalStateException e =
                new IllegalStateException("the transaction has not been started, but was rolled back.");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }

        try {
            this.getSvc().rollbackTransactionFromV4Controller();
            // The flag is cleared only when the rollback succeeds.
            this.isBeginTransaction = false;
        } catch (Exception e) {
            // A failed rollback force-closes the data source and clears both flags before
            // rethrowing unchecked, so the controller is left closed.
            this.forceCloseService();
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * エラー情報を表示領域に送る
     *
     * @param e DocException
     */
    protected final void error(DocException e) {
        // The exception is converted only to read its message, and nothing is sent when that
        // message is null.
        String msg = ExceptionConverter.toDocumalException(e).getMessage();
        if (msg != null) {
            DocumalWebSession.getInstance().error(msg);
        }
    }

    /**
     * メッセージリストを画面のメッセージ表示領域に転送
     */
    protected final void transferMessages() {
        // When no context was ever obtained, this does nothing and does not create one.
        if (this.docContext != null) {

            DocMessageList messages = this.docContext.getMessageList();
            if (messages != null) {
                // Popping until null empties the list. An ID ending in "E" goes to the session as
                // an error; any other ID, or a null ID, goes as info.
                for (DocMessage message = messages.pop(); message != null; message = messages.pop()) {

                    if ( (message.getId() != null) && (message.getId().endsWith("E")) ) {
                        DocumalWebSession.getInstance().error(new Message(message).getMessage());
                    } else {
                        DocumalWebSession.getInstance().info(new Message(message).getMessage());
                    }
                }
            }
        }
    }

    /**
     * DocValue変換
     *
     * @param key Value キー
     * @param value Value 値
     * @return Value (文字列)
     */
    protected final IValue createValue(String key, String value) {
        try {
            // getDocContext may create an owned context here when none exists yet. Conversion
            // failures leave as unchecked exceptions.
            return DocValueConverter.convert(this.getDocContext().createValue(key, value));
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * DocValue変換
     *
     * @param key Value キー
     * @param value Value 値
     * @return Value (文字列)
     */
    protected final ValueString createValueString(String key, String value) {
        try {
            // The cast sits inside the try, so a value of another type also surfaces as a
            // DocumalRuntimeException rather than a bare ClassCastException.
            return (ValueString) DocValueConverter.convert(this.getDocContext().createValue(key, value));
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * DocValue変換
     *
     * @param key Value キー
     * @param value Value 整数値
     * @return Value (整数値)
     */
    protected final ValueInteger createValue(String key, int value) {
        try {
            // The int overload ends in a ValueInteger cast, and a mismatch is wrapped like any
            // other failure.
            return (ValueInteger) DocValueConverter.convert(this.getDocContext().createValue(key, value));
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * DocValue変換
     *
     * @param key Value キー
     * @param value Value 整数値
     * @return Value (整数値)
     */
    protected final ValueLong createValue(String key, long value) {
        try {
            // The long overload ends in a ValueLong cast, and a mismatch is wrapped the same way.
            return (ValueLong) DocValueConverter.convert(this.getDocContext().createValue(key, value));
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * DocValue変換
     *
     * @param key Value キー
     * @param value Value 日付
     * @return Value (日付型)
     */
    protected final ValueDate createValueDate(String key, Date value) {
        try {
            // The same Date can become a date value here or a date-time value through
            // createValueDateTime; the cast picks the expected type.
            return (ValueDate) DocValueConverter.convert(this.getDocContext().createValue(key, value));
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * DocValue変換
     *
     * @param key Value キー
     * @param value Value 日付
     * @return Value (日付型)
     */
    protected final ValueDateTime createValueDateTime(String key, Date value) {
        try {
            // The cast requires the converter to yield a ValueDateTime for this key.
            return (ValueDateTime) DocValueConverter.convert(this.getDocContext().createValue(key,
                value));
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * SVC取得
     *
     * 画面内に登録済みのSVCを取得する。未登録の場合はnullを返却する。<br>
     *
     * @param className
     *            取得対象クラス名
     * @return SVCクラス
     */
    protected final SvcCom getSvc(String className) {
        // Even a plain lookup requires an open service. registSvc calls this, so registering has
        // the same precondition.
        if (!this.isOpenService) {
            IllegalStateException e = new IllegalStateException("the service is not open, "
                + "but the request was an instance of service.");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }

        // This gives null for an unregistered class name.
        return this.svcs.get(className);
    }

    /**
     * 画面内SVC登録
     *
     * SVC にてインスタンス化した画面内グローバル的なインスタンスを利用可能となるように登録する。<br>
     * 同じクラスのSVCが登録済みの場合は、既存のものを破棄する。<br>
     *
     * @param svc SVCクラス
     */
    protected final void registSvc(SvcCom svc) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("SVC regist. name = " + svc.getClass().getName());
        }

        // A service of the same class is destroyed before it is replaced. If that destroy throws,
        // the put below is skipped and the old instance stays in the map.
        SvcCom oldsvc = this.getSvc(svc.getClass().getName());
        if (oldsvc != null) {
            try {
                oldsvc.destroy();
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        // The map holds one service per class name, because the key is the runtime class name.
        this.svcs.put(svc.getClass().getName(), svc);
    }

    /**
     * 画面内SVCの破棄
     *
     * 登録された画面内SVCをすべて破棄する。<br>
     */
    private void destroySvcs() {
        for (Iterator<SvcCom> ite = this.svcs.values().iterator(); ite.hasNext();) {
            try {
                SvcCom svc = ite.next();
                if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("SVC destroy. name = " + svc.getClass().getName());
                }
                // A failure is logged per service, so the remaining services are still destroyed.
                svc.destroy();
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
        // The map is emptied after the loop, including entries whose destroy failed.
        this.svcs.clear();
    }


    /**
     * コントローラ明示的終了
     *
     * Controllerクラスは明示的に終了処理を実行すること<br>
     */
    public final void destroy() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Destroy. " + this.getClass().getName());
        }

        // The subclass hook runs first, while services and context are still usable.
        this.destroyImpl();

        // Services are destroyed before the context checks, so they go while the context is still
        // set.
        this.destroySvcs();

        // This can throw a DocumalRuntimeException when messages were left unread, after the
        // services are already gone.
        this.destroyDocContext();
    }

    /**
     * コントローラ終了の実装(オーバーライド)
     *
     * 本メソッドは、処理固有の終了処理を実装する場合にオーバライドして利用する。<br>
     */
    protected void destroyImpl() {
        // do nothing.
    }

    /*
     * (非 Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected final void finalize() throws Throwable {
        // finalize repeats the teardown with its own hook. After an earlier destroy, the map is
        // empty and an owned context is already null. A borrowed context is only rechecked for
        // messages.
        this.finalizeImpl();

        this.destroySvcs();

        this.destroyDocContext();
    }

    /**
     * ガーベージコレクション機能による終了に伴う実装
     *
     * @throws Throwable ガーベージコレクション機能の継承
     */
    protected void finalizeImpl() throws Throwable {
        // do nothing.
    }

}
