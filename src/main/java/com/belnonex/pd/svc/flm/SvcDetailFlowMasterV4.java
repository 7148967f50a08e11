/*
 * Loads, creates, inserts and updates one flow master together with its copy/link and
 * related-document lists, and holds the validation that runs against the flow's action boxes. A
 * keyed load first reads an update time and record version for the flow code, from T_FLW and then
 * from T_OFLW. It passes that stamp to the memcached lookup and builds a fresh bean only when
 * nothing comes back, then caches that bean. Insert and update write the flow detail first, then
 * hand the copy/related lists to setCopyRel, and write copy/related audit entries as the
 * /common/updatelog property selects. Helper services are fetched from the owning service's
 * registry by class name and created and registered on first use. The nested Bean's validation
 * covers file-manager-linked flows, each action box, bulk distribution and approval counts, and,
 * for FLW_CFLG "3", the group settings of each action.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.flow.SvcFloAppAct;
import com.belnonex.pd.svc.flow.SvcFloAppActFactory;
import com.belnonex.pd.svc.flow.SvcFloDisAct;
import com.belnonex.pd.svc.flow.SvcFloDisActFactory;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.DocumalMemcached;
import com.belnonex.pd.v4.model.key.KeyFlowMaster;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー詳細サービス実装クラス.
 */
public class SvcDetailFlowMasterV4
        extends SvcAbstractDetailV4<SvcDetailFlowMasterV4.Bean,
                    Void, KeyFlowMaster> {

    /**
     * ログ.
     */
    private static final Logger LOGGER
        = LoggerFactory.getLogger(SvcDetailFlowMasterV4.class);

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------

    /**
     * Constructor.
     * @param argContext コンテキスト
     * @throws Exception 例外
     */
    public SvcDetailFlowMasterV4(final DocContext argContext)
                                                    throws Exception {
        // The superclass constructor sets up the context that getSvc, registSvc and every query
        // below depend on, so nothing in this class can run before it.
        super(argContext);

        // The trace guard keeps the logger call off the normal path when trace output is disabled.
        if (LOGGER.isTraceEnabled()) {        
            LOGGER.trace("Construct.");
        }                                                
    }

    //--------------------------------------------------------------------------
    // User Authority
    //--------------------------------------------------------------------------
    /**
     * フロー取得Svc取得.
     * @return フロー詳細Svc
     * @throws Exception 例外 */
    private SvcFlmDtl getSvcFlowMaster() throws Exception {

        // The registry lookup is keyed by the class name, so every caller in this service shares
        // one SvcFlmDtl instance; a null result means none has been created yet.
        SvcFlmDtl svc
            = (SvcFlmDtl) this.getSvc(SvcFlmDtl.class.getName());
        if (svc == null) {
            // Creating and registering on the first call is what lets later calls in the same
            // service reuse the instance and its context instead of building a new one.
            svc = SvcFlmDtlFactory.create(this.context);
            this.registSvc(SvcFlmDtl.class.getName(), svc);
        }
        return svc;
    }
    /** 保存アクションSvc取得.
     * @return SvcFlmStrAct
     * @throws Exception 例外 */
    private SvcFlmStrAct getSvcFlmStrAct() throws Exception {

        // The same lazy registry pattern, here for the storage action service that setCopyRelInfo
        // uses to query copy/link and related-document rows.
        SvcFlmStrAct svc = (SvcFlmStrAct) this.getSvc(SvcFlmStrAct.class.getName());
        if (svc == null) {
            svc = SvcFlmStrActFactory.create(this.context);
            this.registSvc(SvcFlmStrAct.class.getName(), svc);
        }
        return svc;
    }
    //--------------------------------------------------------------------------
    // Create
    //--------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForCreate(final Void params) throws Exception {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Bean createImpl(final Void params) throws Exception {

        // With no key there is nothing to look up or cache, so the bean wraps an empty detail from
        // createFlmDtl() and its five lists start empty.
        SvcFlmDtlBean svcFlmbean = getSvcFlowMaster().createFlmDtl();
        return new Bean(svcFlmbean);
    }
    //--------------------------------------------------------------------------
    // PreCreate
    //--------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForPreCreate(
                        final KeyFlowMaster key) throws Exception {
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Bean createImpl(final KeyFlowMaster key) throws Exception {
        // Null comes back when the flow code is null or empty, or when neither flow table has a
        // row for it; the null is still passed to the cache lookup.
        String compareString = getMemcachedCompareString(key.getFlwCode());
        
        // A non-null cached bean is returned directly, which skips both the database build and
        // setCopyRelInfo, so its copy and related lists are whatever was stored with it.
        Bean cacheBean = DocumalMemcached.getInstance().getFlowMaster(key, compareString);
        if (cacheBean != null) {
            return cacheBean;
        }
        // Cache miss: the detail is built from the database by flow code and wrapped with empty
        // lists, which setCopyRelInfo then fills.
        SvcFlmDtlBean svcFlmbean = getSvcFlowMaster().createFlmDtl(key.getFlwCode());

        Bean bean = new Bean(svcFlmbean);
        
        // コピー/リンク/関連文書情報のセット
        this.setCopyRelInfo(bean);

        // The bean is cached only after its copy/link and related-document lists are filled, so a
        // later cache hit returns those lists as well.
        DocumalMemcached.getInstance().setFlowMaster(bean);

        return bean;
    }

    /**
     * Memcachedの最新情報判断用文字列取得.
     * @param flwCode フローコード
     * @return 変更時間とバージョン 変更時間(YYYYMMDDHH24MISS):REC_VERS
     * @throws Exception 例外
     */
    private String getMemcachedCompareString(final String flwCode) throws Exception {
        // A null or empty flow code returns null at once, without opening a table or running a
        // query.
        if (flwCode == null || flwCode.length() == 0) {
            return null;
        }
        // Only the two columns that make up the change stamp are selected: the update timestamp
        // and the record version.
        DocDbTable table = new DocDbTable(this.getDocContext(),
                                new String[]{"REC_UYMD", "REC_VERS"});

        // One where clause, FLW_CODE equal to the given code, is built once and reused for both
        // selects below.
        DocWhere where = new DocWhere(context);
        DocValueInterface flwCodeValue = context.createValue("FLW_CODE");
        flwCodeValue.setString(flwCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwCodeValue));

        // 有効データ存在チェック
        this.select(table, "T_FLW", where, null, null);
        // A row in T_FLW wins. Its REC_UYMD and REC_VERS values are cast to their date-time and
        // long types and combined by the cache's getCompareString, so the stamp changes whenever
        // either column changes.
        if (table.getRowCount() > 0) {
            return DocumalMemcached.getInstance().getCompareString(
                    ((DocValueDateTime) table.getDocValue("REC_UYMD")).getValue(),
                    ((DocValueLong) table.getDocValue("REC_VERS")).getValue()
                    );
        }

        // 無効データ存在チェック
        this.select(table, "T_OFLW", where, null, null);
        // T_OFLW is read only when T_FLW has no row. The same table object is reused, so this
        // select replaces whatever the first one left in it.
        if (table.getRowCount() > 0) {
            return DocumalMemcached.getInstance().getCompareString(
                    ((DocValueDateTime) table.getDocValue("REC_UYMD")).getValue(),
                    ((DocValueLong) table.getDocValue("REC_VERS")).getValue()
                    );
        }

        // A flow found in neither table gets no stamp.
        return null;

    }

    //--------------------------------------------------------------------------    
    // Pst Create
    //--------------------------------------------------------------------------        
    /**
     * セキュリティ権限チェック.<br>
     * 運用管理者以外のユーザーは、
       指定したフローのグループコードが自分のアカウントグループコードと
       一致しない（自分に属さないグループを指定できない）<br>
       または、共有フローのみ可能とする.
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForPstCreate(final Bean bean) throws Exception {
        // Access is allowed in three cases: the account is a system administrator, the account's
        // company code equals the flow's GRP_CGCD string, or GRP_CGCD equals the fixed literal
        // code. getCompanyCode() must be non-null here, because equals is called on it.
        DocAccount account = this.context.getAccount();

        //システム管理者、自分が所属するグループを指定した場合または共有フローを指定した場合以外はアクセスできない
        if (!account.isSysAdm()
                && !account.getCompanyCode().equals(bean.getFlowMasterBean().getGrpCgcd().getString())
                && !"GR00000051".equals(bean.getFlowMasterBean().getGrpCgcd().getString())) {
            // Every other account gets VAL941-E; the resolved message is logged at debug level
            // before the exception is thrown.
            DocAuthorityExceptionV4 e
                                  = new DocAuthorityExceptionV4("VAL941-E");
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessageStr(getDocContext()), e);
            }
            throw e;
        }
    }
    //--------------------------------------------------------------------------    
    // Insert
    //--------------------------------------------------------------------------    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForInsert(final Bean bean) throws Exception {
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean insertImpl(final Bean bean, final DocValueString logMemo)
                                            throws Exception {
        //DB登録
        this.getSvcFlowMaster().insertFlmDtl(bean.getFlowMasterBean(), logMemo.getString());
        //コピー/リンク/関連文書情報登録
        this.getSvcFlowMaster().setCopyRel(this.getDocContext(),
                                            (Vector) bean.getCopyCatCode(),
                                            (Vector) bean.getCopyLink(),
                                            (Vector) bean.getRelDocCode(),
                                            bean.getFlowMasterBean().
                                            getFlwCode().getString());
        // 操作ログ出力（コピー/リンク/関連文書）
        if (this.context.getProperty().getInteger("/common/updatelog", 0) != 0
            && logMemo.getString() != null) {
            // An "INS" copy/related audit entry is written only when /common/updatelog is non-zero
            // and a log memo was supplied. It runs after setCopyRel, so it records the data that
            // was just stored.
            this.getSvcFlowMaster().insertCopyRelAuditTrail(
                                            bean.getFlowMasterBean().getFlwCode().getString(),
                                            "INS");
        }
        // Success is reported as "no messages collected in the context", so any service call above
        // that adds a message without throwing still makes the insert return false.
        return this.context.isEmptyMessageList();
    }
    //--------------------------------------------------------------------------    
    // Update
    //--------------------------------------------------------------------------    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForUpdate(final Bean bean) throws Exception {
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean updateImpl(
                        final Bean bean, final DocValueString logMemo) throws Exception {
        //DB修正
        this.getSvcFlowMaster().updateFlmDtl(bean.getFlowMasterBean(), logMemo.getString());

        // 操作ログ出力（フロー情報（操作前））　※設定情報を変更して、ログを記録する場合に、1を以上を指定 
        int updAccessLog = this.context.getProperty()
                                        .getInteger("/common/updatelog", 0);

        // A null log memo turns off the copy/related audit trail for this update, whatever the
        // property says.
        if (updAccessLog != 0 && logMemo.getString() == null) {
            updAccessLog = 0;
        }
        // Values 1 and 3 write a "UPB" entry before setCopyRel runs. The flow detail is already
        // updated by then, but the copy/related data is still the old data. For example, 3 with a
        // memo writes both UPB and UPA, 2 writes only UPA, and 4 writes neither.
        if (updAccessLog == 1 || updAccessLog == 3) {
            this.getSvcFlowMaster().insertCopyRelAuditTrail(
                                                bean.getFlowMasterBean().
                                                getFlwCode().getString(), "UPB");
        }
        //コピー/リンク/関連文書情報修正
        this.getSvcFlowMaster().setCopyRel(this.getDocContext(),
                                           (Vector) bean.getCopyCatCode(),
                                           (Vector) bean.getCopyLink(),
                                           (Vector) bean.getRelDocCode(),
                                           bean.getFlowMasterBean().getFlwCode().
                                           getString());
        // 操作ログ出力（フロー情報（操作後））　
        if (updAccessLog == 2 || updAccessLog == 3) {
            // Values 2 and 3 write a "UPA" entry after setCopyRel, so it reflects the new
            // copy/related data.
            this.getSvcFlowMaster().insertCopyRelAuditTrail(
                                                bean.getFlowMasterBean().
                                                getFlwCode().getString(), "UPA");
        }
        // As on insert, the result is true only when no message was added to the context during
        // the update.
        return this.context.isEmptyMessageList();
    }
    
    //--------------------------------------------------------------------------    
    // load
    //--------------------------------------------------------------------------
    /**
     * コピー/リンク/関連文書情報取得.
     * @param bean LoadしたBean
     * @throws Exception 例外
     */
    public final void setCopyRelInfo(final Bean bean) throws Exception {

        // The result table is bound to the V_ACRLIST view, so selectCopyRel fills it with that
        // view's columns, including ACR_CRFL, COM_CODE, LNK_FLAG and COM_NAMM read below.
        DocDbTable resultTable = new DocDbTable(this.context,
                "V_ACRLIST");
        //フローコード
        String flwCode = bean.getFlowMasterBean().getFlwCode().getString();
        //コピー/リンク/関連文書検索
        SvcFlmStrAct svcFlmStrAct = this.getSvcFlmStrAct();
        // The query is keyed by the flow code of the already-loaded detail bean, so the detail
        // must be present before this method is called.
        svcFlmStrAct.selectCopyRel(resultTable, flwCode);

        //カテゴリTreeを取得するため
        DocCategoryTreeMapV4 treeMap = DocCategoryTreeMapV4.getInstance(this.context);

        // Rows are read in the order the query returns them, and that order becomes the order of
        // the bean's lists.
        for (resultTable.rowFirst(); !resultTable.isEndOfRow(); resultTable.rowNext()) {
            // ACR_CRFL "0" marks a copy/link row; any other value, including one that is not "1",
            // is treated as a related document.
            if (resultTable.getDocValue("ACR_CRFL").getString().equals("0")) {
                // The copy code, link flag and category path are each added once per row, so index
                // i in copyCatCode, copyLink and copyCatName always describes the same row.
                // getCategoryForCheckManyDist relies on this when it reads copyLink.get(i).
                bean.addCopyCatCode(resultTable.getDocValue("COM_CODE").getString());
                bean.addCopyLink(resultTable.getDocValue("LNK_FLAG").getString());

                // The category path comes from the category tree by code. The node returned is
                // dereferenced directly, so a code missing from the tree fails here.
                String catPath = treeMap.getCategoryNodeByCatCode(
                                    resultTable.getDocValue("COM_CODE").getString()
                                 ).getPath();
                bean.addCopyCatName(catPath);
            } else {
                // Related-document code and name are appended together, keeping relDocCode and
                // relDocName aligned by index.
                bean.addRelDocCode(resultTable.getDocValue("COM_CODE").getString());
                bean.addRelDocName(resultTable.getDocValue("COM_NAMM").getString());
            }
        }

    }

    //==========================================================================
    // Inner Class : Bean
    //==========================================================================

    /**
     * Bean.
     */
    public static class Bean implements SvcIBeanV4 {

        /** serialVersionUID. */
        private static final long serialVersionUID = 1L;
        //--------------------------------------------------------------------------
        // Members
        //--------------------------------------------------------------------------
        /** 詳細情報Bean. */
        private com.belnonex.pd.svc.flm.SvcFlmDtlBean detailBean;
        /** コピー、リンクコード. */
        private List<String> copyCatCode;
        /** コピー、リンク名. */
        private List<String> copyCatName;
        /** コピー、リンクタイプ. */
        private List<String> copyLink;
        /** 関連文書コード. */
        private List<String> relDocCode;
        /** 関連文書名. */
        private List<String> relDocName;
        /**
         * Constructor.
         */
        public Bean() {
            // The lists are created here so the add methods work straight after construction.
            init();
        }

        /**
         * Constructor.
         * @param oldBean 既存詳細Bean
         */
        public Bean(final SvcFlmDtlBean oldBean) {
            // The detail bean is held by reference, so later changes through getFlowMasterBean()
            // change the caller's object as well.
            init();
            //詳細情報
            this.detailBean = oldBean;

        }
        // CHECKSTYLE:OFF
        /**
         * 初期化.
         */
        public final void init() {

            // Each list is a Vector, which insertImpl and updateImpl rely on when they cast the
            // lists to Vector. Calling init again discards any entries already collected.
            this.copyCatCode = new Vector<String>();
            this.copyCatName = new Vector<String>();
            this.copyLink = new Vector<String>();
            this.relDocCode  = new Vector<String>();
            this.relDocName  = new Vector<String>();
        }
        // CHECKSTYLE:ON

        /** Get Flow Master Bean.
         * @return SvcFlmDtlBean 詳細情報Bean
         */
        public final SvcFlmDtlBean getFlowMasterBean() {
            // Returns null for a Bean made with the no-argument constructor, and the validation
            // methods below dereference this value.
            return this.detailBean;
        }
        /** フローBeanAPIを取得.
         * @param svc サービス
         * @return フロー詳細Svc
         * @throws Exception 例外 */
        private SvcFlmDtl getSvcFlowMaster(final SvcAbstractComV4 svc) throws Exception {

            // Bean is not a service, so it uses the registry of the service passed in. The
            // SvcFlmDtl it gets is the same instance the outer service's getSvcFlowMaster
            // registers under that class name.
            SvcFlmDtl svcFlmDtl
                = (SvcFlmDtl) svc.getSvc(SvcFlmDtl.class.getName());
            if (svcFlmDtl == null) {
                svcFlmDtl = SvcFlmDtlFactory.create(svc.getDocContext());
                svc.registSvc(SvcFlmDtl.class.getName(), svcFlmDtl);
            }
            return svcFlmDtl;
        }

        /**
         * Get SvcFlowMasterSettingCreateV4.
         * @param svc SvcAbstractComV4
         * @return SvcFlowMasterSettingCreateV4
         * @throws Exception exception
         */
        private SvcFlowMasterSettingCreateV4 getSvcFlowMasterSettingCreateV4(
                                                    final SvcAbstractComV4 svc)
                                                    throws Exception {
            // Creates the create-box settings service on first use and registers it under its own
            // class name, so later boxes in the same validation pass reuse it.
            SvcFlowMasterSettingCreateV4 svcCre
                = (SvcFlowMasterSettingCreateV4) svc.getSvc(
                                                    SvcFlowMasterSettingCreateV4
                                                        .class.getName());
            if (svcCre == null) {
                svcCre = new SvcFlowMasterSettingCreateV4(svc.getDocContext());
                svc.registSvc(SvcFlowMasterSettingCreateV4.class.getName(), svcCre);
            }
            return svcCre;

        }
        /**
         * Get SvcFlowMasterSettingApprovalV4.
         * @param svc SvcAbstractComV4
         * @return SvcFlowMasterSettingApprovalV4
         * @throws Exception exception
         */
        private SvcFlowMasterSettingApprovalV4 getSvcFlowMasterSettingApprovalV4(
                                                    final SvcAbstractComV4 svc)
                                                    throws Exception {
            // The same lazy lookup and registration, for the approval-box settings service.
            SvcFlowMasterSettingApprovalV4 svcApp
                = (SvcFlowMasterSettingApprovalV4) svc.getSvc(
                                                    SvcFlowMasterSettingApprovalV4
                                                                .class.getName());
            if (svcApp == null) {
                svcApp = new SvcFlowMasterSettingApprovalV4(svc.getDocContext());
                svc.registSvc(SvcFlowMasterSettingApprovalV4.class.getName(), svcApp);
            }
            return svcApp;
        }
        /**
         * Get SvcFlowMasterSettingDistributeV4.
         * @param svc SvcAbstractComV4
         * @return SvcFlowMasterSettingDistributeV4
         * @throws Exception exception
         */
        private SvcFlowMasterSettingDistributeV4 getSvcFlowMasterSettingDistributeV4(
                                                    final SvcAbstractComV4 svc)
                                                    throws Exception {
            // The same lazy lookup and registration, for the distribution-box settings service.
            SvcFlowMasterSettingDistributeV4 svcDis
                = (SvcFlowMasterSettingDistributeV4) svc.getSvc(
                                                    SvcFlowMasterSettingDistributeV4
                                                                .class.getName());
            if (svcDis == null) {
                svcDis = new SvcFlowMasterSettingDistributeV4(svc.getDocContext());
                svc.registSvc(SvcFlowMasterSettingDistributeV4.class.getName(), svcDis);
            }
            return svcDis;
        }
        /**
         * Get SvcFlowMasterSettingStorageV4.
         * @param svc SvcAbstractComV4
         * @return SvcFlowMasterSettingStorageV4
         * @throws Exception exception
         */
        private SvcFlowMasterSettingStorageV4 getSvcFlowMasterSettingStorageV4(
                                                    final SvcAbstractComV4 svc)
                                                    throws Exception {
            // The same lazy lookup and registration, for the storage-box settings service.
            SvcFlowMasterSettingStorageV4 svcStr
                = (SvcFlowMasterSettingStorageV4) svc.getSvc(
                                                    SvcFlowMasterSettingStorageV4
                                                        .class.getName());
            if (svcStr == null) {
                svcStr = new SvcFlowMasterSettingStorageV4(svc.getDocContext());
                svc.registSvc(SvcFlowMasterSettingStorageV4.class.getName(), svcStr);
            }
            return svcStr;
        }

        /**
         * Get SvcFloDisAct.
         * @param svc SvcAbstractComV4
         * @return SvcFloDisAct
         * @throws Exception exception
         */
        private SvcFloDisAct getSvcFloAct(final SvcAbstractComV4 svc)
                                                throws Exception {
            // Supplies the distribution action service that answers the group, my-category and
            // category-security distribution counts.
            SvcFloDisAct svcDisAct = (SvcFloDisAct) svc.getSvc(
                                                        SvcFloDisAct.class.getName());
            if (svcDisAct == null) {
                svcDisAct = SvcFloDisActFactory.create(svc.getDocContext());
                svc.registSvc(SvcFlmDisActBox.class.getName(), svcDisAct);
            }
            return svcDisAct;
        }

        /**
         * Get SvcFloAppAct.
         * @param svc SvcAbstractComV4
         * @return SvcFloAppAct
         * @throws Exception exception
         */
        private SvcFloAppAct getAppSvcFloAct(final SvcAbstractComV4 svc)
                                                throws Exception {
            // Supplies the approval action service that answers the group counts used for approval
            // boxes.
            SvcFloAppAct svcAppAct = (SvcFloAppAct) svc.getSvc(
                                                    SvcFloAppAct.class.getName());
            if (svcAppAct == null) {
                svcAppAct = SvcFloAppActFactory.create(svc.getDocContext());
                svc.registSvc(SvcFlmDisActBox.class.getName(), svcAppAct);
            }
            return svcAppAct;
        }

        /**
         * 登録用のバリデーション.

         * @param svc サービス
         * @throws Exception 例外
         */
        public final void validateForInsert(final SvcAbstractComV4 svc) throws Exception {

            //ファイルマネージャ連携用フロー検査
            checkFlowMasterInfo(svc);
            //基本情報Box
            getSvcFlowMaster(svc).checkFlmDtl(this.detailBean);

            //アクションボックスバリデーション
            this.validateAllActionBox(svc);
            //アクション毎のグループ設定有無
            if ("3".equals(this.detailBean.getFlwCflg().getString())) {
                // Validation runs in a fixed order: file-manager checks, then basic detail, then
                // every action box, and only for FLW_CFLG "3" the per-action group rules. The
                // first exception stops the rest.
                checkAllActionUserGroup(svc);
            }

        }
        /**
         * 更新用のバリデーション.

         * @param svc サービス
         * @throws Exception 例外
         */
        public final void validateForUpdate(final SvcAbstractComV4 svc) throws Exception {

            //ファイルマネージャ連携用フロー検査
            checkFlowMasterInfo(svc);

            //基本情報Box
            getSvcFlowMaster(svc).checkFlmDtl(this.detailBean);

            //アクションボックスバリデーション
            this.validateAllActionBox(svc);
            //アクション毎のグループ設定有無
            if ("3".equals(this.detailBean.getFlwCflg().getString())) {
                // Update runs the same sequence as insert, so the rules a flow must meet to be
                // saved are identical in both paths.
                checkAllActionUserGroup(svc);
            }

        }
        /**
         * ファイルマネージャ連携用フロー検査.
         * @param svc サービス
         * @throws Exception 例外
         */
        private void checkFlowMasterInfo(final SvcAbstractComV4 svc) throws Exception {

            // These checks apply only when SufFlag is "1". The first one that fails throws, so a
            // flow with both a storage code and copy targets reports only SVC127-E.
            if (UtlString.n2s(this.detailBean.getSufFlag().getString())
                .equals("1")) {
                //配置先が指定されたアクションがある
                if (checkStoCode(svc, this.detailBean)) {
                    throw new DocValidateExceptionV4("SVC127-E");
                }
                //コピー／リンク先がある
                if (this.getCopyCatCode().size() > 0) {
                    throw new DocValidateExceptionV4("SVC128-E");
                }
                //関連文書がある
                if (this.getRelDocCode().size() > 0) {
                    throw new DocValidateExceptionV4("SVC129-E");
                }
            }

        }
        /**
         * 配置先とファイルマネージャ文書種類チェック.
         * @param svc サービス
         * @param bean 基本情報Bean
         * @return チェック結果
         * @throws Exception 例外
         */
        private boolean checkStoCode(final SvcAbstractComV4 svc,
                                     final SvcFlmDtlBean bean) throws Exception {
            // Starts false and becomes true once any storage action has a non-empty storage code.
            boolean already = false;
            Vector<SvcFlmActBoxBean> actBoxs = bean.getActBoxs();

            // Every box is visited, but only boxes of class "90" are examined further.
            for (int i = 0; i < actBoxs.size(); i++) {

                SvcFlmActBoxBean acbBean = actBoxs.elementAt(i);
                String acbClas = acbBean.getAcbClas().getString();

                if (acbClas.equals("90")) {

                    Enumeration<SvcFlmActBean> e = acbBean.getActions();
                    SvcFlmStrActBean act;
                    while (e.hasMoreElements()) {
                        // Actions of a "90" box are cast to the storage action bean to read their
                        // storage code.
                        act = (SvcFlmStrActBean) e.nextElement();

                        if (UtlString.n2s(act.getStoCode().getString()).length() > 0) {
                            already = true;
                            // The break leaves only the inner loop. Later boxes are still scanned,
                            // but the result can no longer go back to false.
                            break;
                        }

                    }

                }

            }

            return already;

        }
        /**
         * 全アクションボックスのバリデーション.
         * @param svc サービス
         * @throws Exception 例外
         */

        private void validateAllActionBox(final SvcAbstractComV4 svc) throws Exception {

            // State is shared across the whole box loop. domCodes collects codes for duplicate
            // checks across create boxes, and isAcbOflag holds the previous box's AcbOflg.
            // countCreateOrApprovalAct sums create-box action counts and approval counts, except
            // for boxes that come right after a box flagged "1".
            SvcFlmDtlBean svcBean = this.detailBean;

            // 判断用にアクションコードをキープする
            ArrayList<String> domCodes = new ArrayList<String>();

            //大量配信
            boolean isManyDist = false;

            //大量承認
            boolean isManyApp = false;

            //直前のアクションボックスのAcbOflgが"1"か
            boolean isAcbOflag = false;

            //配信件数の計算で使う作成・承認のアクション数
            int countCreateOrApprovalAct = 0;

            // Boxes are processed in list order, and the order matters: a distribution box sees
            // only the counts built up from the boxes before it.
            for (int i = 0; i < svcBean.getActBoxs().size(); i++) {
                SvcFlmActBoxBean svcActBoxBean = svcBean.getActBox(i);
                String acbClas = svcActBoxBean.getAcbClas().getString();


                if ("10".equals(acbClas)) { //作成

                    // The wrapper is an inner class instance of the create settings service, so it
                    // is bound to the same registered service used for the validation call below.
                    SvcAbstractFlowMasterSettingV4<SvcFlmCreActBox, SvcFlmCreAct,
                            SvcFlmCreActBoxBean, SvcFlmCreActBean>.ActionBoxBean checkBean
                            = getSvcFlowMasterSettingCreateV4(svc).
                                        new ActionBoxBean((SvcFlmCreActBoxBean) svcActBoxBean);


                    // Any box-level failure surfaces as an exception from the settings service and
                    // ends the whole validation.
                    getSvcFlowMasterSettingCreateV4(svc).
                                validateActionBoxBean(checkBean);

                    //重複チェック
                    if (!getSvcFlowMasterSettingCreateV4(svc).checkDuplicateDomCode(
                                                    domCodes,
                                                    (SvcFlmCreActBoxBean) svcActBoxBean)) {

                        // The duplicate check receives the domCodes list shared by all create
                        // boxes. On failure the APP395-E text is put into the context first, and
                        // the exception is thrown without its own message code.
                        svc.getDocContext().addMessage(
                                    new DocMessage("APP395-E"));
                        throw new DocValidateExceptionV4();
                    }

                    // count2 becomes 1 at the first action whose ActRflg is "1" and the loop stops
                    // there, so 0 means no action in the box has that flag.
                    int count2 = 0;
                    Enumeration<SvcFlmActBean> e = checkBean.getSvcFlmActBoxBean().getActions();
                    while (e.hasMoreElements()) {
                        SvcFlmCreActBean actBean = (SvcFlmCreActBean) e.nextElement();
                        if (actBean.getActRflg().getString().equals("1")) {
                            count2++;
                            break;
                        }
                    }
                    if (count2 == 0) {
                        //全てのアクションだめ
                        Object[] params = {checkBean.getSvcFlmActBoxBean().getAcbNamm().getString()};
                        // The message takes the box name as its parameter, so the user sees which
                        // create box has no such action.
                        svc.getDocContext().addMessage(new DocMessage("SVC017-E", params));

                        throw new DocValidateExceptionV4();

                    }


                    // Example: a first create box with 2 actions adds 2. If that box's AcbOflg is
                    // "1", the next box adds nothing to the total.
                    if (!isAcbOflag) {
                        countCreateOrApprovalAct += svcActBoxBean.getActionSize();
                    }


                } else if ("20".equals(acbClas)) { // 承認
                    SvcAbstractFlowMasterSettingV4<SvcFlmAppActBox, SvcFlmAppAct,
                    SvcFlmAppActBoxBean, SvcFlmAppActBean>.ActionBoxBean checkBean
                    = getSvcFlowMasterSettingApprovalV4(svc).
                                        new ActionBoxBean((SvcFlmAppActBoxBean) svcActBoxBean);

                    getSvcFlowMasterSettingApprovalV4(svc).
                                validateActionBoxBean(checkBean);

                    //全体
                    int dstCnt = 0;
                    // The approval count is the sum of user-type routes plus group member counts
                    // from getAppCountOther.
                    dstCnt += getAppCountOther(svc, checkBean.getSvcFlmActBoxBean());

                    // checkManyApp returns false when the count reaches the configured border.
                    // That only sets a flag; it never stops validation.
                    if (!checkManyApp(svc, dstCnt)) {
                        isManyApp = true;
                    }

                    // The approval count feeds later distribution boxes unless the box before this
                    // one has AcbOflg "1".
                    if (!isAcbOflag) {
                        countCreateOrApprovalAct += dstCnt;
                    }


                } else if ("30".equals(acbClas)) { // 配信
                    SvcAbstractFlowMasterSettingV4<SvcFlmDisActBox, SvcFlmDisAct,
                        SvcFlmDisActBoxBean, SvcFlmDisActBean>.ActionBoxBean checkBean
                                    = getSvcFlowMasterSettingDistributeV4(svc).
                                        new ActionBoxBean((SvcFlmDisActBoxBean) svcActBoxBean);

                    getSvcFlowMasterSettingDistributeV4(svc).
                                validateActionBoxBean(checkBean);

                    // The running create/approval total is passed in so distribution actions of
                    // class "90" can count it as recipients.
                    if (!checkManyDist(svc, checkBean.getSvcFlmActBoxBean(), countCreateOrApprovalAct)) {
                        isManyDist = true;
                    }

                } else if ("90".equals(acbClas)) { // 保存
                    // Storage boxes are only validated; they add nothing to the bulk counts.
                    SvcAbstractFlowMasterSettingV4<SvcFlmStrActBox, SvcFlmStrAct,
                        SvcFlmStrActBoxBean, SvcFlmStrActBean>.ActionBoxBean checkBean
                                    = getSvcFlowMasterSettingStorageV4(svc).
                                        new ActionBoxBean((SvcFlmStrActBoxBean) svcActBoxBean);

                    getSvcFlowMasterSettingStorageV4(svc).
                                validateActionBoxBean(checkBean);

                }
                // The flag is updated after the box is processed, so it describes this box when
                // the next box is handled.
                isAcbOflag = svcActBoxBean.getAcbOflg().getString().equals("1");

            }

            //大量配信・大量承認の警告
            if (isManyDist) {

                // At most one informational message is added, however many distribution boxes
                // reached the border, and validation still succeeds.
                svc.getDocContext().addMessage(
                        new DocMessage("APP121-I"));
            }

            // Likewise, one APP122-I at most, for any approval box that reached the border.
            if (isManyApp) {

                svc.getDocContext().addMessage(
                        new DocMessage("APP122-I"));
            }

        }

        /**
         * 全体での処理グループチェック.
         * @param svc Context
         * @param bean 処理ボックスBean
         * @param countCreateOrApprovalAct 前の承認ボックスを変更不可設定にしたアクション数
         * @return true/false (true:OK, false:NG)
         * @throws Exception Exception
         */
        private boolean checkManyDist(final SvcAbstractComV4 svc,
                                     final SvcFlmActBoxBean bean,
                                     final int countCreateOrApprovalAct) throws Exception {

            //大量配信基準値
            int border = svc.getDocContext().getProperty().getInteger(
                                    "/common/dist/manydist", DocConsts.MANY_DIST_COUNT);

            // The border comes from /common/dist/manydist, falling back to
            // DocConsts.MANY_DIST_COUNT.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("大量配信 基準値 = " + border);
            }

            int dstCnt = 0;

            //全体ユーザチェック
            dstCnt += getDistCountOther(svc, bean, countCreateOrApprovalAct);

            // The comparison is inclusive: with a border of 100, a count of exactly 100 already
            // fails.
            if (dstCnt >= border) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("大量配信チェック(ユーザグループのみ) NG = " + dstCnt);
                }
                return false;
            } else {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("大量配信チェック(ユーザグループのみ) OK = " + dstCnt);
                }
            }
            //カテゴリセキュリティユーザ処理ボックス
            //カテゴリカウント加算
            List<String> catCodes = getCategoryForCheckManyDist();

            // Category codes come from copy targets and storage codes. When there are none, only
            // the user/group count above is checked.
            if (catCodes.size() > 0) {

                int catDstCnt = 0;

                // Each category is tested on its own against the border, not summed with the
                // others. With a border of 100, a base of 60 and two categories of 30 each, both
                // checks see 90 and pass.
                for (int j = 0; j < catCodes.size(); j++) {
                    catDstCnt = getDistCountByCategory(svc,
                                                    bean, catCodes.get(j));

                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("マイカテゴリ全員・カテゴリセキュリティ全員の"
                                    + "配信件数の合計値(" + catCodes.get(j) + ") = "
                                    + catDstCnt);
                    }

                    // The first category that pushes the total to the border returns false, and
                    // the remaining categories are not queried.
                    if (catDstCnt + dstCnt >= border) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("大量配信チェック NG(" + catCodes.get(j) + ") = "
                                    + (catDstCnt + dstCnt));
                        }
                        return false;
                    } else {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("大量配信チェック OK(" + catCodes.get(j) + ") = "
                                    + (catDstCnt + dstCnt));
                        }
                    }
                }
                return true;
            } else {
                return true;
            }
        }

        /**
         * 処理ボックスにカテゴリセキュリティ(配信)が追加されている場合、配信件数を取得する.
         *
         * @param svc Context
         * @param bean 処理ボックスBean
         * @param catCode カテゴリコード
         * @return 配信件数
         * @throws Exception Exception
         */
        private int getDistCountByCategory(final SvcAbstractComV4 svc,
                                         final SvcFlmActBoxBean bean,
                                         final String catCode) throws Exception {

            // Only action classes "50" and "60" contribute, each adding a count looked up for this
            // category code. Any other class adds nothing.
            int dstCnt = 0;

            int cauCnt = 0;
            int casCnt = 0;
            SvcFlmDisActBean itemGrp = null;
            for (int i = 0;
                    i < bean.getActionSize();
                    i++) {

                itemGrp = (SvcFlmDisActBean)
                                bean.getAction(i);

                // An action class appearing twice adds its category count twice, because each
                // action is summed separately.
                if (itemGrp.getDisClas().getString()
                        .equals("50")) {
                    //マイカテゴリ全員
                    cauCnt += getSvcFloAct(svc).getCauDstCnt(catCode);
                } else if (itemGrp.getDisClas().getString()
                        .equals("60")) { //カテゴリセキュリティ全員

                    casCnt += getSvcFloAct(svc).getCasDstCnt(catCode);

                }


            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("マイカテゴリ全員の配信件数(" + catCode + ") = " + cauCnt);
                LOGGER.debug("カテゴリセキュリティ全員の配信件数(" + catCode + ") = " + casCnt);
            }

            // The two per-category totals are simply added; overlap between them is not removed.
            dstCnt = cauCnt + casCnt;

            return dstCnt;
        }

        /**
         * 全体のユーザ,ユーザグループ,所属グループに対して、配信件数を取得する.
         * @param svc Context
         * @param bean 処理ボックスBean
         * @param countCreateOrApprovalAct 前の承認ボックスを変更不可設定にしたアクション数
         * @return 配信件数
         * @throws Exception Exception
         */
        private int getDistCountOther(final SvcAbstractComV4 svc,
                                     final SvcFlmActBoxBean bean,
                                     final int countCreateOrApprovalAct) throws Exception {

            // Each action contributes by class. Classes 10, 20, 30, 35, 80 and 81 add one
            // recipient each. Class 90 adds the running create/approval total. Class 40
            // contributes group member counts.
            int dstCnt = 0;

            int usrCnt = 0;
            int grpCnt = 0;

            SvcFlmDisActBean itemGrp = null;

            Vector<String> grpCodes = new Vector<String>();
            List<List<String>> grpVec = new ArrayList<List<String>>();


            //全体のユーザ,ユーザグループ,所属グループ
            for (int i = 0; i < bean.getActionSize(); i++) {

                // Every action of the box is cast to the distribution action bean, so this method
                // is only meant for distribution boxes.
                itemGrp = (SvcFlmDisActBean) bean.getAction(i);

                    // 起票者を含む
                    if (itemGrp.getDisClas().getString().equals("10")
                            //自分の所属上司を含む
                            || itemGrp.getDisClas().getString().equals("20")
                            // 処理ユーザを含む
                            || itemGrp.getDisClas().getString().equals("30")
                            || itemGrp.getDisClas().getString().equals("35")) {
                        // ユーザカウント加算
                        usrCnt += 1;
                    } else if (itemGrp.getDisClas().getString().equals("80")
                            || itemGrp.getDisClas().getString().equals("81")) {
                        usrCnt += 1;

                    } else if (itemGrp.getDisClas().getString().equals("90")) {
                        // 前処理ボックスが変更不可設定になっていない場合、すべての回答結果が対象となる
                        usrCnt += countCreateOrApprovalAct;

                    } else if (itemGrp.getDisClas().getString().equals("40")) {
                            // ユーザグループ
                            List<String> comUcds = new ArrayList<String>();
                            // Group slots 1 to 3 are read, and blank slots are skipped. grpCodes
                            // keeps each distinct code once, for a single query.
                            for (int j = 1; j <= 3; j++) {
                                if (UtlString.n2s(itemGrp.getComUcd(j).getString()).length() > 0) {
                                    comUcds.add(itemGrp.getComUcd(j).getString());

                                    if (!grpCodes.contains(itemGrp.getComUcd(j).getString())) {
                                        grpCodes.add(itemGrp.getComUcd(j).getString());
                                    }
                                }
                            }

                            // Each class-40 action keeps its own code combination, even an empty
                            // one. An empty combination later adds 0.
                            grpVec.add(comUcds);

                    }

            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ユーザ選択、起案者、起案者の上司、職制グループの配信件数 = " + usrCnt);
            }

            // ユーザグループの配信件数
            if (grpCodes.size() > 0) {
                // One query returns DST_COUNT per group code for all distinct codes at once.
                DocDbTable table = getSvcFloAct(svc).getGrpDstCnt(grpCodes);

                int wkGrpCnt = 0;
                // Each combination is counted separately, so shared groups count again. Example:
                // action A with [G1,G2] and action B with [G1], where G1=10 and G2=5, gives 15 +
                // 10 = 25.
                for (int k = 0; k < grpVec.size(); k++) {

                    wkGrpCnt = 0;
                    List<String> comUcds = grpVec.get(k);

                    for (int l = 0; l < comUcds.size(); l++) {
                        // The table is rescanned from the first row for each code. The break stops
                        // at the first matching row, and a code with no row adds 0.
                        for (table.rowFirst();
                                    !table.isEndOfRow();
                                    table.rowNext()) {
                                //コードが一致する場合のみ加算
                                if (table.getString("GRP_CODE").equals(comUcds.get(l))) {

                                wkGrpCnt += ((DocValueInteger)
                                                table.getDocValue("DST_COUNT")).getValue();
                                break;
                            }
                        }
                    }

                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("グループ組み合わせ = " + comUcds.toString()
                                        + " 件数 = " + wkGrpCnt);
                    }

                    grpCnt = grpCnt + wkGrpCnt;
                }
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("グループ選択の配信件数 = " + grpCnt);
            }

            // The total is the user-type recipients plus the summed group counts.
            dstCnt = usrCnt + grpCnt;

            return dstCnt;
        }

        /**
         * 全体での承認件数チェック.
         * @param svc Context
         * @param dstCnt 警告の判断に必要な件数
         * @return true/false (true:OK, false:NG)
         * @throws Exception Exception
         */
        private boolean checkManyApp(final SvcAbstractComV4 svc,
                                  final int dstCnt) throws Exception {

            // 大量配信基準値
            int border = svc.getDocContext().getProperty().getInteger(
                                                "/common/dist/manydist", DocConsts.MANY_DIST_COUNT);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("大量配信 基準値 = " + border);
             }

            // Approval uses the same border property and the same inclusive test as distribution.
            // Only the single count passed in is compared; no categories are involved.
            if (dstCnt >= border) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("大量承認チェック(ユーザグループのみ) NG = " + dstCnt);
                }
                return false;
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("大量承認チェック(ユーザグループのみ) OK = " + dstCnt);
            }

            return true;
        }

        /**
         * 全体のユーザ,ユーザグループ,所属グループに対して、承認件数を取得する.
         * @param svc Context
         * @param bean 処理ボックスBean
         * @return 件数
         * @throws Exception Exception
         */
        private int getAppCountOther(final SvcAbstractComV4 svc,
                                     final SvcFlmActBoxBean bean) throws Exception {


            // Route classes 10, 20, 30, 40, 35, 45, 50, 60, 80 and 81 add one user each, and class
            // 70 contributes group member counts. Any other class adds nothing.
            int dstCnt = 0;

            // 全体
            int usrCnt = 0;
            int grpCnt = 0;

            SvcFlmAppActBean itemGrp = null;

            Vector<String> grpCodes = new Vector<String>();
            List<List<String>> grpVec = new ArrayList<List<String>>();

            //全体のユーザ,ユーザグループ,所属グループ
            for (int i = 0; i < bean.getActionSize(); i++) {

                // Every action is cast to the approval action bean, so this is only valid for
                // approval boxes.
                itemGrp = (SvcFlmAppActBean) bean.getAction(i);

                    // 起票者を含む
                    if (itemGrp.getRouClas().getString().equals("10")
                            //自分の所属上司を含む
                            || itemGrp.getRouClas().getString().equals("20")
                            // 処理ユーザを含む
                            || itemGrp.getRouClas().getString().equals("30")
                            // ユーザ選択
                            || itemGrp.getRouClas().getString().equals("40")
                            || itemGrp.getRouClas().getString().equals("35")
                            // 自所属ユーザ
                            || itemGrp.getRouClas().getString().equals("45")) {
                        // ユーザカウント加算
                        usrCnt += 1;
                    } else if (itemGrp.getRouClas().getString().equals("50")
                        // 前の回答の差戻し先ユーザ
                        || itemGrp.getRouClas().getString().equals("60")
                        // 前の回答者
                        ||  itemGrp.getRouClas().getString().equals("80")
                        // 前の回答者の上司を含む
                        || itemGrp.getRouClas().getString().equals("81")) {
                        // ユーザカウント加算
                        usrCnt += 1;
                    } else if (itemGrp.getRouClas().getString().equals("70")) {
                            // ユーザグループ
                        List<String> comUcds = new ArrayList<String>();
                        // Group slots 1 to 3 are read just as for distribution: non-blank codes go
                        // into this action's combination, and each distinct code goes into
                        // grpCodes once.
                        for (int j = 1; j <= 3; j++) {
                            if (UtlString.n2s(itemGrp.getComUcd(j).getString()).length() > 0) {
                                comUcds.add(itemGrp.getComUcd(j).getString());

                                if (!grpCodes.contains(itemGrp.getComUcd(j).getString())) {
                                    grpCodes.add(itemGrp.getComUcd(j).getString());
                                }
                            }
                        }
                        grpVec.add(comUcds);
                    }
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ユーザ選択、起案者、起案者の上司、グループでのユーザ選択承認件数 = " + usrCnt);
            }

            // ユーザグループの件数
            if (grpCodes.size() > 0) {
                // Group counts come from the approval action service rather than the distribution
                // one, in one query for all distinct codes.
                DocDbTable table = getAppSvcFloAct(svc).getGrpDstCnt(grpCodes);

                int wkGrpCnt = 0;
                for (int k = 0; k < grpVec.size(); k++) {

                    wkGrpCnt = 0;
                    List<String> comUcds = grpVec.get(k);

                    for (int l = 0; l < comUcds.size(); l++) {
                        // The per-combination summing matches the distribution path: overlapping
                        // groups in separate actions are counted once per action, and an unknown
                        // code adds 0.
                        for (table.rowFirst();
                                !table.isEndOfRow();
                                table.rowNext()) {
                            //コードが一致する場合のみ加算
                            if (table.getString("GRP_CODE").equals(comUcds.get(l))) {

                                wkGrpCnt += ((DocValueInteger)
                                            table.getDocValue("DST_COUNT")).getValue();
                                break;
                            }
                        }
                    }

                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("グループ組み合わせ = " + comUcds.toString()
                                     + " 件数 = " + wkGrpCnt);
                    }

                    grpCnt = grpCnt + wkGrpCnt;
                }
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("グループ選択の配信件数 = " + grpCnt);
            }

            // The approval count passed to checkManyApp is the user routes plus the group totals.
            dstCnt = usrCnt + grpCnt;
            return dstCnt;
        }


        /**
         * 大量配信チェック対象のカテゴリコード取得.
         * @return カテゴリコード一覧
         * @throws DocValidateExceptionV4 Exception
         */
        private List<String>
            getCategoryForCheckManyDist() throws DocValidateExceptionV4 {

            // Returns distinct category codes, in first-seen order: copy targets first, then
            // storage codes.
            SvcFlmDtlBean flmDtl = this.detailBean;

            // 戻り値
            List<String> catCodes = new ArrayList<String>();

            //コピーリンクから
            String lnkFlag, cpyCode = null;
            // copyLink.get(i) is read for each index of copyCatCode, so copyLink must be at least
            // as long as copyCatCode, as setCopyRelInfo keeps it.
            for (int i = 0; this.getCopyCatCode() != null && i < this.getCopyCatCode().size(); i++) {
                lnkFlag = UtlString.n2s(this.getCopyLink().get(i));
                // Only entries with link flag "0" are collected here; link entries never count
                // toward bulk distribution.
                cpyCode = UtlString.n2s(this.getCopyCatCode().get(i));
                // コピー判定
                if (lnkFlag.equals("0")) {

                    // contains-before-add keeps each code once, so a category that is both a copy
                    // target and a storage code is checked only once.
                    if (!catCodes.contains(cpyCode)) {
                        catCodes.add(cpyCode);
                    }
                }
            }

            //保存ボックス
            SvcFlmStrActBoxBean strAcb = flmDtl.getFlmStrActBox();

            // Without a storage box, only copy-target categories are returned.
            if (strAcb != null) {
                //配置先コード
                String stoCode = null;

                Enumeration<SvcFlmActBean> e
                            = strAcb.getActions();
                SvcFlmStrActBean strAct;
                while (e.hasMoreElements()) {
                    strAct = (SvcFlmStrActBean) e.nextElement();

                    // Blank storage codes are skipped, so a storage action with no code adds no
                    // category.
                    stoCode = UtlString.n2s(strAct.getStoCode().getString());
                    if (stoCode.length() > 0) {
                        if (!catCodes.contains(stoCode)) {
                            catCodes.add(stoCode);
                        }
                    }

                }

                return catCodes;

            } else {

                return catCodes;
            }


        }

        /**
         * FileManager連携なし、全アクションボックスのアクション毎のグループ設定有無.
         * @param svc サービス
         * @throws Exception 例外
         */
        private void checkAllActionUserGroup(final SvcAbstractComV4 svc) throws Exception {

            // Runs only for FLW_CFLG "3". Each create, approval and distribution action is
            // checked, and the first violation adds a message and throws.
            SvcFlmDtlBean svcBean = this.detailBean;

            for (int i = 0; i < svcBean.getActBoxs().size(); i++) {
                SvcFlmActBoxBean svcActBoxBean = svcBean.getActBox(i);
                String acbClas = svcActBoxBean.getAcbClas().getString();

                // In create boxes, only CreClas "10" is checked: it needs a non-empty user code,
                // or APP150-E is raised naming the box.
                if ("10".equals(acbClas)) { //作成
                    SvcFlmCreActBoxBean creActBox = (SvcFlmCreActBoxBean) svcActBoxBean;
                    for (int j = 0; j < creActBox.getActionSize(); j++) {
                        SvcFlmCreActBean act = (SvcFlmCreActBean) creActBox.getAction(j);
                        //作成者グループ指定時にグループ指定の無いアクションがあると不正
                        if ("10".equals(act.getCreClas().getString())) {
                            if (act.getUsrCode().getString() == null
                                    || act.getUsrCode().getString().length() == 0) {
                                Object[] params = {creActBox.getAcbNamm().getString()};
                                svc.getDocContext().addMessage(
                                            new DocMessage("APP150-E", params));
                                throw new DocValidateExceptionV4();
                            }
                        }
                    }
                } else if ("20".equals(acbClas)) { // 回答
                    SvcFlmAppActBoxBean appActBox = (SvcFlmAppActBoxBean) svcActBoxBean;
                    for (int j = 0; j < appActBox.getActionSize(); j++) {
                        SvcFlmAppActBean act = (SvcFlmAppActBean) appActBox.getAction(j);
                        //グループ設定無しであること
                        if ("10".equals(act.getRouClas().getString())
                                || "70".equals(act.getRouClas().getString())) {
                            // For route classes 10 and 70, at least one of group slots 1 to 3 must
                            // be non-empty; all three blank raises APP150-E.
                            if ((act.getComUcd(1).getString() == null
                                || act.getComUcd(1).getString().length() == 0)
                                &&
                                (act.getComUcd(2).getString() == null
                                    || act.getComUcd(2).getString().length() == 0)
                                &&
                                (act.getComUcd(3).getString() == null
                                    || act.getComUcd(3).getString().length() == 0)) {

                                Object[] params = {appActBox.getAcbNamm().getString()};
                                svc.getDocContext().addMessage(
                                            new DocMessage("APP150-E", params));
                                throw new DocValidateExceptionV4();

                            }
                        } else if ("20".equals(act.getRouClas().getString())
                                || "30".equals(act.getRouClas().getString())
                                || "40".equals(act.getRouClas().getString())
                                || "35".equals(act.getRouClas().getString())
                                || "45".equals(act.getRouClas().getString())) {
                            // Route classes 20, 30, 40, 35 and 45 are accepted with no group
                            // requirement.
                            ; // OK
                        } else {
                            // Every other route class, for example 50, 60, 80 or 81, is rejected
                            // under this flow class. The message names the class through
                            // getRouClasResource and also names the box.
                            Object[] params = {getSvcFlowMaster(svc).
                                                            getRouClasResource(act.getRouClas().getString()),
                                                appActBox.getAcbNamm().getString()};
                            svc.getDocContext().addMessage(
                                        new DocMessage("APP141-E", params));
                            throw new DocValidateExceptionV4();
                        }
                    }
                } else if ("30".equals(acbClas)) { // 配信
                    SvcFlmDisActBoxBean disActBox = (SvcFlmDisActBoxBean) svcActBoxBean;
                    for (int j = 0; j < disActBox.getActionSize(); j++) {
                        SvcFlmDisActBean act = (SvcFlmDisActBean) disActBox.getAction(j);
                        //グループ設定無しであること
                        if ("10".equals(act.getDisClas().getString())
                                || "40".equals(act.getDisClas().getString())) {
                            // For distribution classes 10 and 40, at least one group slot must be
                            // filled.
                            if ((act.getComUcd(1).getString() == null
                                || act.getComUcd(1).getString().length() == 0)
                                &&
                                (act.getComUcd(2).getString() == null
                                    || act.getComUcd(2).getString().length() == 0)
                                &&
                                (act.getComUcd(3).getString() == null
                                    || act.getComUcd(3).getString().length() == 0)) {

                                Object[] params = {disActBox.getAcbNamm().getString()};
                                svc.getDocContext().addMessage(
                                            new DocMessage("APP150-E", params));
                                throw new DocValidateExceptionV4();

                            }
                        } else if ("20".equals(act.getDisClas().getString())
                            || "30".equals(act.getDisClas().getString())
                            || "50".equals(act.getDisClas().getString())
                            || "60".equals(act.getDisClas().getString())
                            || "90".equals(act.getDisClas().getString())
                            || "35".equals(act.getDisClas().getString())) {
                            // Distribution classes 20, 30, 50, 60, 90 and 35 are accepted as they
                            // are.
                            ; // OK
                        } else {
                            // Any other distribution class, for example 80 or 81, raises APP141-E.
                            // The message names the class through getDisClasName and also names
                            // the box.
                            Object[] params = {getSvcFlowMaster(svc).
                                            getDisClasName(act.getDisClas().getString()),
                                disActBox.getAcbNamm().getString()};
                            svc.getDocContext().addMessage(
                                        new DocMessage("APP141-E", params));
                            throw new DocValidateExceptionV4();
                        }
                    }
                }
            }
        }

        //--------------------------------------------------------------------------
        // Getters and Setters
        //--------------------------------------------------------------------------
        /**
         * Setter.copyCatCode のセッター.
         * @param argCopyCatCode copyCatCode
         */
        public final void setCopyCatCode(final List<String> argCopyCatCode) {
            // The list is stored by reference and replaces the current one. It must be a Vector
            // for insertImpl and updateImpl, and it should stay aligned with copyLink and
            // copyCatName.
            this.copyCatCode = argCopyCatCode;
        }
        /**
         * copyCatCode への追加.
         * @param argCopyCatCode argCopyCatCode
         */
        public final void addCopyCatCode(final String argCopyCatCode) {
            // Appends to the current list, so a null list set through the setter makes this fail.
            this.copyCatCode.add(argCopyCatCode);
        }
        /**
         * Getter.copyCatCode のゲッター.
         * @return copyCatCode
         */
        public final List<String> getCopyCatCode() {
            // Returns the live list; changes made by the caller are seen by validation and by
            // insert/update.
            return this.copyCatCode;
        }


        /**
         * Setter.copyCatName のセッター.
         * @param argCopyCatName copyCatName
         */
        public final void setCopyCatName(final List<String> argCopyCatName) {
            // Replaces the category path list by reference; its entries are expected to match
            // copyCatCode by index.
            this.copyCatName = argCopyCatName;
        }
         
        /**
         * copyCatName への追加.
         * @param argCopyCatName argCopyCatName
         */
        public final void addCopyCatName(final String argCopyCatName) {
            // Called once per copy row in setCopyRelInfo, right after the matching code and link
            // flag.
            this.copyCatName.add(argCopyCatName);
        }

        /**
         * Getter.copyCatName のゲッター.
         * @return copyCatName
         */
        public final List<String> getCopyCatName() {
            // Returns the live path list; nothing in this file reads it back.
            return this.copyCatName;
        }

        /**
         * Setter.copyLink のセッター.
         * @param argCopyLink copyLink
         */
        public final void setCopyLink(final List<String> argCopyLink) {
            // Replaces the link flag list by reference. getCategoryForCheckManyDist reads it by
            // copyCatCode's indexes, so it must not be shorter.
            this.copyLink = argCopyLink;
        }
         
        /**
         * copyLink への追加.
         * @param argCopyLink argCopyLink
         */
        public final void addCopyLink(final String argCopyLink) {
            // Appends one flag per copy row, where "0" marks a copy rather than a link for the
            // bulk check.
            this.copyLink.add(argCopyLink);
        }
        /**
         * Getter.copyLinkのゲッター.
         * @return copyLink
         */
        public final List<String> getCopyLink() {
            // Returns the live list that insertImpl and updateImpl cast to Vector and pass to
            // setCopyRel.
            return this.copyLink;
        }
        /**
         * Setter.relDocCode のセッター.
         * @param argRelDocCode relDocCode
         */
        public final void setRelDocCode(final List<String> argRelDocCode) {
            // Replaces the related-document code list by reference. It must be a Vector for the
            // casts in insert and update.
            this.relDocCode = argRelDocCode;
        }
        
        /**
         * relDocCode への追加.
         * @param argRelDocCode argRelDocCode
         */
        public final void addRelDocCode(final String argRelDocCode) {
            // Appends a code. A non-empty list makes checkFlowMasterInfo raise SVC129-E when
            // SufFlag is "1".
            this.relDocCode.add(argRelDocCode);
        }

        /**
         * Getter.relDocCode のゲッター.
         * @return relDocCode
         */
        public final List<String> getRelDocCode() {
            // Returns the live list whose size checkFlowMasterInfo tests.
            return this.relDocCode;
        }

        /**
         * Setter.relDocName のセッター.
         * @param argRelDocName relDocName
         */
        public final void setRelDocName(final List<String> argRelDocName) {
            // Replaces the related-document name list; its entries match relDocCode by index.
            this.relDocName = argRelDocName;
        }
         
        /**
         * relDocName への追加.
         * @param argRelDocName argRelDocName
         */
        public final void addRelDocName(final String argRelDocName) {
            // Called once per related row, right after the matching code.
            this.relDocName.add(argRelDocName);
        }

        /**
         * Getter.relDocName のゲッター.
         * @return relDocName
         */
        public final List<String> getRelDocName() {
            // Returns the live name list; nothing in this file reads it back.
            return this.relDocName;
        }

    }
}
