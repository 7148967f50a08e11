/*
 * Records disk usage for each group whose GRP_CLAS is "10". It first sets the context's account
 * from a fixed account code. It then selects the GRP_CODE of those T_GRP rows in code order and
 * passes each row to SvcDiskUsageLoggingV4.executeLogging. A failing row is reported and the loop
 * continues, and a final line reports how many rows were selected.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.file.SvcDiskUsageLoggingV4;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SvcServiceDiskUsageLogging <br/>
 * ログサーバーディスク使用量取得サービス.
 * <p>
 * タイトル：SvcServiceDiskUsageLogging
 * </p>
 * <p>
 * 説明：ストレージディスク使用量取得サービス
 * </p>
 *
 */
public class SvcServiceDiskUsageLogging extends SvcService {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceDiskUsageLogging.class);

    /**
     * コンストラクタ
     *
     * @param context DocContext
     * @param optProperty Schedulerオプション定義
     * @param isNeedCheckMultiExetute 多重実行チェックを行うかどうか
     * @param argPlanDateTime 実行予定日
     * @throws Exception 例外
     */
    public SvcServiceDiskUsageLogging(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute,
            Date argPlanDateTime) throws Exception {
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        init();
    }

    /**
     * 初期化処理
     *
     * @throws Exception 例外
     */
    @Override
    protected final void init() throws Exception {
        setServiceClassName("DiskUsageLogging");
        super.init();
    }

    /**
     * executeLocal.
     *
     * @return 成功した場合はtrue,失敗した場合はfalse
     * @throws Exception 例外
     */
    @Override
    public final boolean executeLocal() throws Exception {
        boolean ans = true;
        if (!executeDiskUsageLogging()) {
            ans = false;
        }
        return ans;
    }

    /**
     * ディスク使用量ログ取得処理.
     *
     * @return 成功した場合はtrue,失敗した場合はfalse
     * @throws Exception 例外
     */
    public final boolean executeDiskUsageLogging() throws Exception {
        boolean ans = true;
        UtlProperty res = context.getResource();

        // トータル件数
        int totalCount = 0;

        // The account is replaced on the shared context before any query and stays set on it after
        // this method returns.
        DocAccount docAccount = new DocAccount();
        docAccount.setAccountFromDB("US00000011", context);
        docAccount.setIpAddress("127.0.0.1");
        context.setAccount(docAccount);

        // グループクラスが"10"Mapping名のリスト作成
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("GRP_CLAS", "10")));

        DocOrder order = new DocOrder(context);
        order.add("GRP_CODE");

        // Only GRP_CODE is loaded, so that column alone is what each row passes on to
        // executeLogging.
        String[] cols = {"GRP_CODE",};
        DocDbTable table = new DocDbTable(context, cols);
        select(table, "T_GRP", where, null, order);

        // ログ取得MAPPING無し？
        totalCount = table.getRowCount();
        // With no matching group, the SER020-I message is reported and the run counts as success.
        if (totalCount == 0) {
            getResultMessage().append(getServiceMessage("SER020-I"));
            sysLog.debugWrite(getResultMessage().toString());
            return true;
        }

        // 各MAPPING毎に容量ログを取得するServiceを実行する。
        SvcDiskUsageLoggingV4 svcDiskUsageLogging = new SvcDiskUsageLoggingV4(context);

        // The cursor is rewound to the first row before the loop.
        table.rowFirst();
        while (!table.isEndOfRow()) {
            String infoKey = table.getString("GRP_CODE");
            try {
                // An exception fails only this group; it is logged with the group code and the
                // loop moves to the next row.
                svcDiskUsageLogging.executeLogging(table.getRowInfomation());
            } catch (Exception e) {
                ans = false;
                getResultMessage().append("\n  " + infoKey + getMessage(e) + "\n\n");
                LOGGER.error(infoKey, e);
            }
            table.rowNext();
        }
        // totalCount is the number of selected rows, not of successful ones.
        getResultMessage().append("\n  " + res.getValue("/str" + getServicePrefix() + "/result") + totalCount + "\n\n");

        return ans;
    }

    /**
     *
     * メッセージ取得（エラーメッセージ取得）.
     *
     * @param e 例外.
     * @return String
     */
    private String getMessage(Exception e) {
        // For a DocSvcException the text becomes "id:message", with the message resolved through
        // the /msg resource; any other exception keeps getMessage(), and a null there is appended
        // as "null".
        String errMsg = e.getMessage();
        if (e instanceof DocSvcException) {
            DocSvcException dse = (DocSvcException) e;
            errMsg = dse.getMessageObject().getId() + ":"
            + dse.getMessageObject().getMessage(context.getResource().getProperty("/msg"));
        }
        return errMsg;
    }
}
