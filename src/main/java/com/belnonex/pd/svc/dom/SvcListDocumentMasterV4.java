/*
 * Lists document masters from the V_DOMLST view and supports copying and deleting a selected row,
 * while update and condition-based delete throw UnsupportedOperationException. Each row is wrapped
 * in a Bean. Helper services are fetched by class name through getSvc and are created and
 * registered with registSvc only on first use, so later calls in the same service get the same
 * instance. A copy makes a new master through the detail service, adds a prefix to its name and
 * copies the layout directory. A delete first checks the caller's roles against the master's T_DOM
 * row, then deletes the master and hands its layout to the layout service.
 */
package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;
import com.belnonex.pd.v4.model.params.ParamsDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 帳票マスタ管理を行うサービスクラスです。
 *
 */
public class SvcListDocumentMasterV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcListDocumentMasterV4.class);

    /**
     * DBテーブル
     */
    private static final String SELECT_TABLE_NAME = "V_DOMLST";

    /**
     * コンストラクタです。
     * @param context コンテキスト
     * @throws Exception 例外
     */
    public SvcListDocumentMasterV4(DocContext context) throws Exception {
        super(context);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        // Every search reads the same view; sArgs is not consulted.
        return SELECT_TABLE_NAME;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Bean createBean(DocDbRowData dbRowData) {
        return new Bean(dbRowData);
    }

    /**
     * サービスクラス<code>SvcDetailDocumentMasterDomV4</code>のインスタンスを取得します。
     *
     * @return インスタンス
     * @throws Exception 例外
     */
    protected final SvcDetailDocumentMasterDomV4 getSvcDetailDocumentMasterDomV4()
        throws Exception {
        // Get-or-create keyed by class name: the first call builds the service on this context and
        // registers it, and later calls find it through getSvc.
        SvcDetailDocumentMasterDomV4 svc = (SvcDetailDocumentMasterDomV4) getSvc(SvcDetailDocumentMasterDomV4.class.getName());
        if (svc == null) {
            svc = new SvcDetailDocumentMasterDomV4(getDocContext());
            registSvc(SvcDetailDocumentMasterDomV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * サービスクラス<code>SvcDocumentLayoutV4</code>のインスタンスを取得します。
     *
     * @return インスタンス
     * @throws Exception 例外
     */
    protected final SvcDocumentLayoutV4 getSvcDocumentLayoutV4()
        throws Exception {
        SvcDocumentLayoutV4 svc = (SvcDocumentLayoutV4) getSvc(SvcDocumentLayoutV4.class.getName());
        if (svc == null) {
            svc = new SvcDocumentLayoutV4(getDocContext());
            registSvc(SvcDocumentLayoutV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * サービスクラス<code>SvcDocMaster</code>のインスタンスを取得します。
     *
     * @return インスタンス
     * @throws Exception 例外
     */
    private SvcDocMaster getSvcDocMaster() throws Exception {
        SvcDocMaster svc = (SvcDocMaster) getSvc(SvcDocMaster.class.getName());
        if (svc == null) {
            // The instance comes from a factory rather than a constructor, and it is registered
            // under SvcDocMaster's class name whatever its concrete type is.
            svc = SvcDocMasterFactory.create(this.context);
            registSvc(SvcDocMaster.class.getName(), svc);
        }
        return svc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        DocDbRowData row = rowBean.getDbRowData();

        // DomMaster
        SvcDetailDocumentMasterDomV4 domSvc = getSvcDetailDocumentMasterDomV4();
        String domCode = row.getString("DOC_MCOD");
        // Builds a detail bean for a new master from the selected row's DOC_MCOD.
        SvcDetailDocumentMasterDomV4.Bean domBean = domSvc.create(new KeyDocumentMaster(domCode, false));

        // DOC_MCOD is read before insert and again after it; the value read after insert is used
        // as the copy destination for the layout.
        String fromDocMcod = domBean.getDomRowData().getString("DOC_MCOD");


        // 帳票マスタのリストアイテムを作成
        setupDom(domBean.getDomRowData());
        // setupDom runs before insert, so the stored copy carries the prefixed name.
        domSvc.insert(domBean, logMemo);


        String toDocMcod = domBean.getDomRowData().getString("DOC_MCOD");

        // レイアウトコピー
        getSvcDocumentLayoutV4().copyFromDocMcodDirToDocMcodDir(fromDocMcod, toDocMcod);


        // The completion message names the source row, not the copy.
        context.addMessage(new DocMessage("CMP000-I",new Object[] { row.getString("COM_NAMM")}));

        // The result is whether the context's message list is empty at this point.
        return getDocContext().isEmptyMessageList();
    }

    /**
     * コピー先の帳票マスタ名にコピー用の接頭文字を付加します。
     *
     * @param domRowData このインスタンスで変更できるのは帳票マスタ名
     */
    private void setupDom(DocDbRowData domRowData) {
        // [value]←[string]にする、DBカラムの長さに応じて切る、[string]←[value]に戻す
        DocValueInterface comNammVal = domRowData.getDocValue("COM_NAMM");
        // A null name stays null; only a non-null name gets the prefix and is then cut.
        String comNammStr = comNammVal.getString();

        String jpCopy = UtlString.n2s(getDocContext().getResource(getDocContext().getMainLocale()).getValue("/str/copy/addchar"));
        if (comNammStr != null) {
            comNammStr = jpCopy.concat(UtlString.n2s(comNammStr));
            // Example: with a column length of 10, a 3-character prefix and a 9-character name
            // give 12 characters, which are cut to 10, so the last 2 characters of the name are
            // dropped.
            comNammStr = UtlString.getSubString(comNammStr, comNammVal.getTypeInfo().getLength());
        }
        // バリューに戻す
        comNammVal.setString(comNammStr);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
        boolean isAuth = true;
        DocDbRowData row = rowBean.getDbRowData();

        String domCode = row.getString("DOC_MCOD");
        // The value is created for the DOC_MCOD item, so its type info supplies the column key for
        // the equality condition.
        DocValueInterface docValue = context.createValue("DOC_MCOD");
        docValue.setString(domCode);

        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
            docValue.getTypeInfo().getKey(), docValue));

        DocDbTable domTable = null;
        // T_DOM is read again rather than relying on the list row, so the group and user columns
        // checked below come from the table.
        domTable = new DocDbTable(context, "T_DOM");
        select(domTable,
            domTable.getTableName(),
            docWhere,
            null,
            null);

        // DB上に無かったら例外
        if (domTable.getRowCount() <= 0) {
            // If no row matches, DocNoDataExceptionV4 is thrown with the code, and no role check
            // runs.
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(new StringBuilder("can't found document DOM_CODE = ").append(domCode).toString());
            }
            throw new DocNoDataExceptionV4("SVC400-E", new Object[] {domCode});
        }

        // 帳票マスタ管理可否取得
        boolean isEditable = DocumalProperties.getInstance().getBoolean("common/mastermanager/editable", false);

        // Item組み立て
        String comCucd = domTable.getString("COM_CUCD");
        String comUucd = domTable.getString("COM_UUCD");
        String domCgcd = domTable.getString("GRP_CGCD");
        DocAccount account = context.getAccount();
        /*
         * 管理画面の帳票マスタの削除可否判定
         * システム管理者ロール：可
         * 部門管理者ロール
         *      対象帳票のグループ部門の自部門：可
         *      対象帳票のグループ部門の他部門：不可
         * 帳票マスタ管理ロール(条件付)
         *      対象帳票のグループ部門の自部門かつ管理可：可
         *      対象帳票に製作者として登録済：可
         *      それ以外：不可
         */
        if(account.isSysAdm() || (account.isAdm()
            && account.getCompanyCode().equals(domCgcd)) || (account.isMasterManager()
                && account.getCompanyCode().equals(domCgcd) && isEditable)
                || (account.isMasterManager() && (account.getUserCode().equals(comCucd) || account.getUserCode().equals(comUucd)))){
            // Example: a master manager whose company code equals GRP_CGCD passes only when the
            // editable property is true, but a master manager whose user code matches COM_CUCD or
            // COM_UUCD passes regardless of the property.
            isAuth = true;
        } else {
            isAuth = false;
        }

        if(!isAuth){
            // Any caller who fails every role rule gets DocAuthorityExceptionV4 with VAL940-E.
            throw new DocAuthorityExceptionV4("VAL940-E");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean deleteImpl(Bean rowBean ,DocValueString logMemo) throws Exception {
        DocDbRowData row = rowBean.getDbRowData();
        String docMcod = row.getString("DOC_MCOD");
        // 帳票マスタ削除
        if (!getSvcDocMaster().deleteDocMaster(docMcod, logMemo.getString(), false)) {
            throw new DocValidateExceptionV4();
        }
        context.addMessage(new DocMessage("CMP020-I", new Object[] { row.getString("COM_NAMM") }));

        // レイアウト削除
        getSvcDocumentLayoutV4().setCommitedDeleteProcess(docMcod);

        return getDocContext().isEmptyMessageList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs)
        throws Exception {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        // Delete by condition is not supported by this service.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void params) throws Exception {
        // Updates are not supported; both the authority check and the implementation throw.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean updateImpl(Bean rowBean, Void params,
        DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        // No condition of its own is built for searches.
        return null;
    }

    /**
     * 帳票マスタの詳細を取得できるかチェックします。
     * @param rowBean 実際の一覧画面の画面Item
     * @return DocMessage メッセージ, null＝チェックOK
     * @throws Exception 例外
     */
    public final DocMessage checkDocumentMaster(Bean rowBean) throws Exception {

        DocMessage msg = null;
        try {
            // The check builds ParamsDocument from this row's code alone and runs the detail
            // controller helper's create.
            String domCode = rowBean.getDbRowData().getString("DOC_MCOD");
            ParamsDocument params = new ParamsDocument(null, domCode, null, -1, null);
            DocumentDocDetailControllerHelper controllerHelper = new DocumentDocDetailControllerHelper();
            controllerHelper.create(params);
        } catch (DocumalException e) {
            // Only a DocumalException becomes a message, with an empty code and the exception's
            // text; other exceptions propagate, and null means create finished without error.
            msg = new DocMessage("", e.getMessage());
        }
        return msg;
    }
}
