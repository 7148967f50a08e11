/*
 * Package-private detail controller for groups that uses two services, SvcDetailGroupV4 for the
 * detail bean and SvcListGroupV4 for forced deletion, each created lazily and registered for
 * reuse. forceDelete opens the service and runs the list service's delete inside a transaction.
 * Before transferMessages and closeService, it rewrites queued -E messages through
 * appendFailedMessages so they carry the function and group names. The static notFailedMessageIds
 * set is shared by every instance.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocMessageList;
import com.belnonex.pd.svc.group.SvcDetailGroupV4;
import com.belnonex.pd.svc.group.SvcListGroupV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyGroup;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループの業務で扱うデータ保持と業務フローの制御を行う詳細画面用(のひな形)コントローラ
 */
class GroupDetailController
    extends AbstractDetailController<GroupDetailBean, Void, KeyGroup, SvcDetailGroupV4, SvcDetailGroupV4.Bean>
{
    /** シリアルバージョンUID */
    private static final long      serialVersionUID = 1L;

    /** デバッグログ用 */
    private static final Logger    LOGGER           = LoggerFactory.getLogger(GroupDetailController.class);

    /** 失敗メッセージに変換しないエラーメッセージID集合 */
    private static Set<String>     notFailedMessageIds = null;

    static
    {
        // The set starts empty and nothing in this class adds to it, so the exclusion check in
        // appendFailedMessages lets every -E ID through.
        notFailedMessageIds = new HashSet<String>();
    }
    /**
     * コンストラクタ
     */
    public GroupDetailController()
    {
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サービスクラスを取得する
     * 既にサービスクラスが生成されている場合は、それを再利用します。
     * @return SvcDetailGroupV4
     */
    @Override
    protected final SvcDetailGroupV4 getSvc()
    {
        // サービスクラスを生成する(2回目以降は再利用する).
        SvcDetailGroupV4 svc = (SvcDetailGroupV4) this.getSvc(SvcDetailGroupV4.class.getName());

        if (svc == null)
        {
            try
            {
                svc = new SvcDetailGroupV4(super.getDocContext());
                this.registSvc(svc);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * 一覧サービスクラスを取得する
     * 既にサービスクラスが生成されている場合は、それを再利用します。
     * @return SvcListGroupV4
     */
    protected final SvcListGroupV4 getListSvc()
    {
        // サービスクラスを生成する(2回目以降は再利用する).
        SvcListGroupV4 svc = (SvcListGroupV4) this.getSvc(SvcListGroupV4.class.getName());

        if (svc == null)
        {
            try
            {
                svc = new SvcListGroupV4(super.getDocContext());
                // The list service is registered and looked up under its own class-name key,
                // separately from the detail service.
                this.registSvc(svc);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.controller.basic.AbstractDetailController#createDetailBean(com.belnonex.pd.svc.basic.AbstractSvcBeanV4)
     */
    @Override
    public final  GroupDetailBean createDetailBean(SvcDetailGroupV4.Bean svcBean)
    {
        return new GroupDetailBean(svcBean.getGroupData());
    }

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.controller.basic.AbstractDetailController#createSvcBean(com.belnonex.pd.v4.controller.basic.AbstractBean)
     */
    @Override
    public final  SvcDetailGroupV4.Bean createSvcBean(GroupDetailBean bean)
    {
        return new SvcDetailGroupV4.Bean(this.getRowData(bean));
    }

    /**
     * グループを強制削除します.<br/>
     * @param grpCode 削除対象グループコード
     * @param grpNamm 削除対象グループ和名
     * @param grpClas 削除対象グループ種別
     * @param functionName 機能名
     * @return 削除に成功した場合<code>true</code>
     * @throws Exception 例外
     */
    public final boolean forceDelete( String grpCode, String grpNamm, String grpClas,
                                      String functionName) throws Exception
    {
        boolean ret = false;
        // This call sits before the try, so if opening fails, neither the message rewrite nor
        // closeService runs.
        this.openService();
        try
        {
            try
            {
                this.beginTransaction();
                // 一覧側の削除メソッドを利用する。
                ret = getListSvc().forceDelete(grpCode, grpNamm, grpClas, functionName);
                // A false result rolls back just as an exception does, so a refused delete undoes
                // whatever ran inside the transaction.
                if(ret)
                    this.commitTransaction();
                else
                    this.rollbackTransaction();
            }
            catch(Exception ex)
            {
                // This catch also covers a failing commit, which is then rolled back. The
                // exception goes to error and is not rethrown here, so the caller gets false
                // unless rollback or error themselves throw.
                ret = false;
                this.rollbackTransaction();
                this.error(ex);
            }
        }
        finally
        {
            // This must run before transferMessages so the rewritten messages, not the originals,
            // are passed on; it also runs on success and wraps any -E message left in the context.
            this.appendFailedMessages(functionName, grpNamm);
            this.transferMessages();
            this.closeService();
        }
        return ret;
    }

    /**
     * エラーメッセージに表示名を付加する.<br/>
     * @param processName 処理名
     * @param catNamm 対象の表示名
     */
    private void appendFailedMessages(String processName,String catNamm)
    {
        DocMessageList list = new DocMessageList();
        DocMessage message;
        // pop is repeated until it returns null, draining the context's list; each message goes
        // into a fresh list that then replaces the old one.
        while ((message = this.getDocContext().getMessageList().pop()) != null)
        {
            String id = message.getId();
            // Only IDs ending in -E that are not in the exclusion set are wrapped, and a null ID
            // or any other suffix is kept unchanged. For example, a message with ID X-E becomes an
            // APP200-E message whose arguments are the process name, the original message and the
            // display name.
            if (id != null && id.endsWith("-E") && !notFailedMessageIds.contains(id))
            {
                message = new DocMessage("APP200-E", new Object[]  { processName , message , catNamm });
            }
            list.add(message);
        }
        this.getDocContext().setMessageList(list);
    }
}
