/*
 * Builds and caches category trees at two levels. The first is an application-wide tree of every
 * category, read from V_TREECATCAR and stored on the application. The second is a per-account tree
 * holding only the categories the current account is granted, each node carrying a CAT_ACAU value.
 * getCategoryTreeMap is the main entry: under the account lock it reuses or rebuilds the global
 * tree (under the application lock), then rebuilds the account tree when its change signature
 * differs. After that it can fill document counts and sizes, and it copies the names of the
 * special categories. Each rebuild decision rests on a signature of per-table row counts and
 * latest update times read from an update-check view. insertBatchTempCat separately loads a set of
 * category codes into a temporary table for batch queries.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocCategoryPropertyV4;
import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeRootV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocSelectCallbackRs;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.slt.SltCategoryTreeMapV4;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.filter.SvcFilterCategorySecurityV4;
import com.belnonex.pd.svc.basic.filter.SvcFilterDocumentSecurityV4;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcCategoryTreeMapV4
    extends SvcAbstractComV4
    {

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcCategoryTreeMapV4.class);

    /**
     * The context passed here is what getDocContext returns throughout, including the application
     * and account objects used as locks and storage.
     */
    public SvcCategoryTreeMapV4(DocContext argContext)
        throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * Lets the delaysync setting decide: when that setting is on, the stored global tree comes
     * back unchecked, and it is null if it has never been built.
     */
    public final SltCategoryTreeMapV4 getGlobalCategoryTreeMap()
        throws Exception
        {
            return getGlobalCategoryTreeMap(false);
        }
    
    /**
     * Always runs the change check against the database and rebuilds the global tree if it
     * differs, whatever the delaysync setting says.
     */
    public final SltCategoryTreeMapV4 getGlobalCategoryTreeMapAndUpdateCheck()
        throws Exception
        {
            return getGlobalCategoryTreeMap(true);
        }
    
    /**
     * Every caller synchronizes on the application object, so only one thread at a time can check,
     * rebuild or replace the shared global tree. A rebuilt tree is published before it is
     * returned, so later callers see it without rebuilding.
     */
    private SltCategoryTreeMapV4 getGlobalCategoryTreeMap(boolean isUpdateCheck)
        throws Exception
        {
            synchronized (getDocContext().getApplication()) {
                ApplicationCategoryTreeMap appTreeMap = ApplicationCategoryTreeMap.getNowSltCategoryTreeMapV4(getDocContext());
                
                // With delayed sync on and no forced check, the stored tree is returned without a
                // database query, so changes stay unseen until a forced check or another path
                // rebuilds it.
                if (DocumalConfig.getInstance().getBoolean("v4.config.delaysync.categorytree.enabled")
                        && !isUpdateCheck) {
                    return appTreeMap;
                }

                // A null result means the stored tree still matches the database; a non-null
                // signature means it must be rebuilt and carries the values the new tree records.
                SltCategoryTreeMapV4.UpdateCheck updateCheck = checkUpdateGlobalCategoryTreeMap(appTreeMap);
                if (updateCheck != null) {
                    appTreeMap = createGlobalCategoryTreeMap(updateCheck);
                    ApplicationCategoryTreeMap.setNowSltCategoryTreeMapV4(appTreeMap, getDocContext());
                    return (appTreeMap);
                }
                return (appTreeMap);
            }
        }

    /**
     * Builds the global change signature from V_TREECATUPDATECHECK, where each row names a table
     * (T_CAT or T_CAR) and a COLNAME. A DATACOUNT row supplies a row count, and a row with any
     * other COLNAME supplies the REC_UYMD timestamp. Rows for other tables are ignored. The new
     * signature is returned when there is no current tree or isUpdate reports a difference;
     * otherwise the result is null.
     */
    private SltCategoryTreeMapV4.UpdateCheck checkUpdateGlobalCategoryTreeMap(ApplicationCategoryTreeMap argNowAppCat)
        throws Exception
        {
            // MIN_VALUE marks a value the view did not supply, so a missing row still yields a
            // fixed, comparable signature rather than an error.
            int     catDataCount        = Integer.MIN_VALUE;
            Date    catRecUymdDate      = null;
            long    catRecUymd          = Long.MIN_VALUE;
            int     carDataCount        = Integer.MIN_VALUE;
            Date    carRecUymdDate      = null;
            long    carRecUymd          = Long.MIN_VALUE;

            DocDbTable updateCheckDbTable = new DocDbTable(getDocContext(), "V_TREECATUPDATECHECK");
            select(updateCheckDbTable, "V_TREECATUPDATECHECK", null, null, null);

            updateCheckDbTable.rowFirst();
            while (!updateCheckDbTable.isEndOfRow()) {
                String tableName = updateCheckDbTable.getString("TABLENAME");
                String colName   = updateCheckDbTable.getString("COLNAME");

                if ("T_CAT".equals(tableName)) {
                    if ("DATACOUNT".equals(colName)) {
                        catDataCount = ((DocValueInteger)updateCheckDbTable.getDocValue("DATACOUNT")).getValue();
                    }
                    else {
                        // A null timestamp keeps the millisecond value at Long.MIN_VALUE, while
                        // the Date itself stays null for the debug log.
                        catRecUymdDate = ((DocValueDateTime)updateCheckDbTable.getDocValue("REC_UYMD")).getValue();
                        if (catRecUymdDate != null) {
                            catRecUymd = catRecUymdDate.getTime();
                        }
                    }
                }
                else if ("T_CAR".equals(tableName)) {
                    if ("DATACOUNT".equals(colName)) {
                        carDataCount = ((DocValueInteger)updateCheckDbTable.getDocValue("DATACOUNT")).getValue();
                    }
                    else {
                        carRecUymdDate = ((DocValueDateTime)updateCheckDbTable.getDocValue("REC_UYMD")).getValue();
                        if (carRecUymdDate != null) {
                            carRecUymd = carRecUymdDate.getTime();
                        }
                    }
                }
                updateCheckDbTable.rowNext();
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("T_CAT DATACOUNT : " + catDataCount);
                LOGGER.debug("T_CAT REC_UYMD  : " + catRecUymdDate + " (" + catRecUymd + ")");
                LOGGER.debug("T_CAR DATACOUNT : " + carDataCount);
                LOGGER.debug("T_CAR REC_UYMD  : " + carRecUymdDate + " (" + carRecUymd + ")");
            }
            
            SltCategoryTreeMapV4.UpdateCheck newUpdateCheck =
                new SltCategoryTreeMapV4.UpdateCheck(
                    catDataCount,
                    catRecUymd,
                    carDataCount,
                    carRecUymd
                );
            
            // A null current tree forces a signature to be returned, which is how first-time
            // creation always builds a tree.
            if (argNowAppCat == null
                ||
                argNowAppCat.isUpdate(newUpdateCheck)) {
                return (newUpdateCheck);
            }
            else {
                return (null);
            }
        }

    /**
     * Builds the global tree only when none is stored, for example at startup; once a tree exists
     * this method does nothing, and later refreshes go through getGlobalCategoryTreeMap.
     */
    public final void createGlobalCategoryTreeMapOnlyFirstTime()
        throws Exception
        {
            if (ApplicationCategoryTreeMap.getNowSltCategoryTreeMapV4(getDocContext()) == null) {
                // Passing null guarantees a non-null signature, so the new tree records the
                // current counts and timestamps for later comparisons.
                SltCategoryTreeMapV4.UpdateCheck updateCheck = checkUpdateGlobalCategoryTreeMap(null);
                ApplicationCategoryTreeMap.setNowSltCategoryTreeMapV4(
                    createGlobalCategoryTreeMap(updateCheck),
                    getDocContext()
                );
            }
        }

    /**
     * Creates a new global tree stamped with the current time, using the root display name from
     * the resource bundle and the given signature. It registers one category node per V_TREECATCAR
     * row, then calls finish with no source tree. The tree is returned unpublished; each caller
     * publishes it itself.
     */
    private ApplicationCategoryTreeMap createGlobalCategoryTreeMap(SltCategoryTreeMapV4.UpdateCheck argUpdateCheck)
        throws Exception
        {

            // The common category property is created once and shared; replaceCategoryNameByLang
            // reads its special category codes, so it must exist before any account tree is
            // served.
            if (SltApplicationManager.getInstance().getCommonCatProp() == null) {
                DocCategoryPropertyV4 catProp = new DocCategoryPropertyV4(getDocContext());
                SltApplicationManager.getInstance().setCommonCatProp(catProp);
            }
            final ApplicationCategoryTreeMap appTreeMap
                = new ApplicationCategoryTreeMap(
                    new Date(),
                    getDocContext().getResource().getValue("/str/category/root"),
                    argUpdateCheck
                );

            DocDbTable catCarDbTable = new DocDbTable(getDocContext(), "V_TREECATCAR");
            
            DocOrder order = new DocOrder(getDocContext());
            // Property value "0" (also the default) orders siblings by DSP_ORDR, and any other
            // value orders them by COM_NAMM. Both orders start with CAT_CODP so rows come grouped
            // by parent code, then put the newest COM_UYMD first, with CAT_CODE as the final
            // tie-breaker. For example, setting "1" lists each parent's children alphabetically by
            // name.
            String sortType = getDocContext().getProperty().getValue("/common/categorymapsort", "0");
            
            
            if (sortType.equals("0")) {
                order.add("CAT_CODP", true);
                order.add("DSP_ORDR", true);
                order.add("COM_UYMD", false);
                order.add("CAT_CODE", true);
            }
            else {
                order.add("CAT_CODP", true);
                order.add("COM_NAMM", true);
                order.add("COM_UYMD", false);
                order.add("CAT_CODE", true);
            }
            
            select(
                catCarDbTable,
                "V_TREECATCAR",
                null,
                null,
                order,
                -1,
                -1,
                false,
                new DocSelectCallbackRs()
                {
                    // Each node is built straight from the current ResultSet row, so the node
                    // constructor reads the columns while the cursor sits on that row.
                    public boolean onSelectData(int index, ResultSet rs, Object hint)
                        throws Exception
                    {
                        appTreeMap.registerCategoryNode(
                            new DocCategoryTreeNodeCategoryV4(rs)
                        );
                        return true;
                    }
                }
            );
            appTreeMap.finish(null);

            return (appTreeMap);
        }
        


    /**
     * Marks the start of a request on the account's tree, if there is one. getCategoryTreeMap
     * checks isRequestCycleUpdateCheck on that tree to decide whether it can skip all database
     * checks, and calls endRequestCycleUpdateCheck once it has done them.
     */
    public final void startRequestCycle() {
        if (LOGGER.isDebugEnabled()){
            LOGGER.debug("######### REQUEST CYCLE START !!");
        }
        SessionCategoryTreeMap sesTreeMap = SessionCategoryTreeMap.getNowDocCategoryTreeMapV4(getDocContext());
        if (sesTreeMap != null){
            sesTreeMap.startRequestCycle();
        }
    }
        

    /**
     * Returns the account's tree, refreshing it as needed under a lock on the account object. When
     * no counts are wanted, no rebuild is forced, a tree exists and isRequestCycleUpdateCheck is
     * true, the cached tree returns at once. Otherwise the global tree is fetched, with a forced
     * check when newCategoryTreeMap is true. The account tree is then rebuilt when its signature
     * changed or the global tree is newer than the account tree's creation date. Counts and sizes
     * are filled once per tree unless a rebuild is forced.
     */
    public final DocCategoryTreeMapV4 getCategoryTreeMap(boolean includeDocumentCount, boolean includeDocumentSize, boolean newCategoryTreeMap)
        throws Exception
        {
            
            // The account lock is taken before the application lock inside
            // getGlobalCategoryTreeMap; keep that order wherever both locks are held.
            synchronized(getDocContext().getAccount()){

                SessionCategoryTreeMap sesTreeMap = SessionCategoryTreeMap.getNowDocCategoryTreeMapV4(getDocContext());


                if (!includeDocumentCount && !newCategoryTreeMap && sesTreeMap != null && sesTreeMap.isRequestCycleUpdateCheck()){
                
                    return (sesTreeMap);
                }

                SltCategoryTreeMapV4 appTreeMap = getGlobalCategoryTreeMap(newCategoryTreeMap);

                DocCategoryTreeMapV4.UpdateCheck updateCheck = null;
                // If the global tree changed after this account tree was created, the account tree
                // is stale whatever its own tables say, so null is passed to force a rebuild.
                if (sesTreeMap != null && !appTreeMap.isUpdate(sesTreeMap.getCreateDate())) {
                    updateCheck = checkUpdateCategoryTreeMap(sesTreeMap);
                }
                else {
                    updateCheck = checkUpdateCategoryTreeMap(null);
                }

                // From here on sesTreeMap is non-null: a null account tree always leads to
                // checkUpdateCategoryTreeMap(null), which returns a signature, so a new tree is
                // created.
                if (updateCheck != null) {
                    sesTreeMap = createCategoryTreeMap(appTreeMap, updateCheck);
                    SessionCategoryTreeMap.setNowDocCategoryTreeMapV4(sesTreeMap, getDocContext());
                }

                // Counts are computed when asked for and not yet done on this tree, or when a
                // rebuild was forced. For example, includeDocumentCount true with counts already
                // finished and newCategoryTreeMap false skips the query; with newCategoryTreeMap
                // true it recounts.
                if ((includeDocumentCount && !sesTreeMap.isFinishDocumentCount())
                    || (includeDocumentCount && newCategoryTreeMap)) {
                    settingDocumentCount(sesTreeMap);
                    sesTreeMap.setFinishDocumentCount(true);
                }

                if ((includeDocumentSize && !sesTreeMap.isFinishDocumentSize())
                    || (includeDocumentSize && newCategoryTreeMap)) {
                    settingDocumentSize(sesTreeMap);
                    sesTreeMap.setFinishDocumentSize(true);
                }
                
                // Runs on every non-fast-path call, even when nothing was rebuilt, so the special
                // category names always come from the current global tree.
                replaceCategoryNameByLang(sesTreeMap, appTreeMap);
                
                sesTreeMap.endRequestCycleUpdateCheck();

                return (sesTreeMap);
            }
            
        }


    
    /**
     * Gives four special categories (top, abolition, abolition recycle bin and recycle bin), whose
     * codes come from the common category property, their global COM_NAMM. The name is passed
     * through a multi-language value built from form info "MULTI", and the string that value
     * returns is written to the account node. Each code is looked up in the global tree without a
     * check, so all four are expected there. An account node that is missing is skipped.
     */
    private void replaceCategoryNameByLang(
            SessionCategoryTreeMap sesTreeMap,
            SltCategoryTreeMapV4   appTreeMap)
        throws Exception {
        
        DocCategoryTreeNodeCategoryV4 catNode;
        DocCategoryPropertyV4    catProp = SltApplicationManager.getInstance().getCommonCatProp();        
        DocValueMultiLangString multiLangValue = new DocValueMultiLangString(context.createFormInfo("MULTI"));
        
        multiLangValue.setString(appTreeMap.getCategoryNodeByCatCode(catProp.getTopCatCode()).getComNamm());
        catNode = sesTreeMap.getCategoryNodeByCatCode(catProp.getTopCatCode());
        if (catNode != null) {
            catNode.setComNamm(multiLangValue.getString());
        }
        
        multiLangValue.setString(appTreeMap.getCategoryNodeByCatCode(catProp.getAbolitionCatCode()).getComNamm());
        catNode = sesTreeMap.getCategoryNodeByCatCode(catProp.getAbolitionCatCode());
        if (catNode != null) {
            catNode.setComNamm(multiLangValue.getString());
        }
        
        multiLangValue.setString(appTreeMap.getCategoryNodeByCatCode(catProp.getAbolitionRecyclebinCatCode()).getComNamm());
        catNode = sesTreeMap.getCategoryNodeByCatCode(catProp.getAbolitionRecyclebinCatCode());
        if (catNode != null) {
            catNode.setComNamm(multiLangValue.getString());
        }

        multiLangValue.setString(appTreeMap.getCategoryNodeByCatCode(catProp.getRecyclebinCatCode()).getComNamm());
        catNode = sesTreeMap.getCategoryNodeByCatCode(catProp.getRecyclebinCatCode());
        if (catNode != null) {
            catNode.setComNamm(multiLangValue.getString());
        }
        
    }

    

    /**
     * Builds the account-tree change signature the same way as the global one, but from
     * V_TREECASUPDATECHECK rows for T_CAS, T_GRF and T_GRD. Each table contributes a DATACOUNT
     * count and a REC_UYMD time in milliseconds, defaulting to MIN_VALUE. The result is null only
     * when a current tree exists and isUpdate finds no difference.
     */
    private DocCategoryTreeMapV4.UpdateCheck checkUpdateCategoryTreeMap(SessionCategoryTreeMap argNowTreeMap)
        throws Exception
    {
        int     casDataCount        = Integer.MIN_VALUE;
        Date    casRecUymdDate      = null;
        long    casRecUymd          = Long.MIN_VALUE;
        int     grfDataCount        = Integer.MIN_VALUE;
        Date    grfRecUymdDate      = null;
        long    grfRecUymd          = Long.MIN_VALUE;
        int     grdDataCount        = Integer.MIN_VALUE;
        Date    grdRecUymdDate      = null;
        long    grdRecUymd          = Long.MIN_VALUE;

        DocDbTable updateCheckDbTable = new DocDbTable(getDocContext(), "V_TREECASUPDATECHECK");
        select(updateCheckDbTable, "V_TREECASUPDATECHECK", null, null, null);

        updateCheckDbTable.rowFirst();
        while (!updateCheckDbTable.isEndOfRow()) {
            String tableName = updateCheckDbTable.getString("TABLENAME");
            String colName   = updateCheckDbTable.getString("COLNAME");

            if ("T_CAS".equals(tableName)) {
                if ("DATACOUNT".equals(colName)) {
                    casDataCount = ((DocValueInteger)updateCheckDbTable.getDocValue("DATACOUNT")).getValue();
                }
                else {
                    casRecUymdDate = ((DocValueDateTime)updateCheckDbTable.getDocValue("REC_UYMD")).getValue();
                    if (casRecUymdDate != null) {
                        casRecUymd = casRecUymdDate.getTime();
                    }
                }
            }

            else if ("T_GRF".equals(tableName)) {
                if ("DATACOUNT".equals(colName)) {
                    grfDataCount = ((DocValueInteger)updateCheckDbTable.getDocValue("DATACOUNT")).getValue();
                }
                else {
                    grfRecUymdDate = ((DocValueDateTime)updateCheckDbTable.getDocValue("REC_UYMD")).getValue();
                    if (grfRecUymdDate != null) {
                        grfRecUymd = grfRecUymdDate.getTime();
                    }
                }
            }
            else if ("T_GRD".equals(tableName)) {
                if ("DATACOUNT".equals(colName)) {
                    grdDataCount = ((DocValueInteger)updateCheckDbTable.getDocValue("DATACOUNT")).getValue();
                }
                else {
                    grdRecUymdDate = ((DocValueDateTime)updateCheckDbTable.getDocValue("REC_UYMD")).getValue();
                    if (grdRecUymdDate != null) {
                        grdRecUymd = grdRecUymdDate.getTime();
                    }
                }
            }
            updateCheckDbTable.rowNext();
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("T_CAS DATACOUNT : " + casDataCount);
            LOGGER.debug("T_CAS REC_UYMD  : " + casRecUymdDate + " (" + casRecUymd + ")");
            LOGGER.debug("T_GRF DATACOUNT : " + grfDataCount);
            LOGGER.debug("T_GRF REC_UYMD  : " + grfRecUymdDate + " (" + grfRecUymd + ")");
            LOGGER.debug("T_GRD DATACOUNT : " + grdDataCount);
            LOGGER.debug("T_GRD REC_UYMD  : " + grdRecUymdDate + " (" + grdRecUymd + ")");
        }
        DocCategoryTreeMapV4.UpdateCheck newUpdateCheck =
            new DocCategoryTreeMapV4.UpdateCheck(
                casDataCount,
                casRecUymd,
                grfDataCount,
                grfRecUymd,
                grdDataCount,
                grdRecUymd
            );
        if (argNowTreeMap == null
            ||
            argNowTreeMap.isUpdate(newUpdateCheck)) {
            return (newUpdateCheck);
        }
        else {
            return (null);
        }
    }

    /**
     * Assembles a new account tree in a fixed order. The before step copies the top-level
     * categories, then exactly one role step grants categories, then the after step finishes the
     * tree and prunes it. isSysAdm is tested first, so an account that is both system
     * administrator and administrator takes the system administrator path.
     */
    private SessionCategoryTreeMap createCategoryTreeMap(SltCategoryTreeMapV4 appTreeMap, DocCategoryTreeMapV4.UpdateCheck argUpdateCheck)
            throws Exception
    {

        SessionCategoryTreeMap sesTreeMap
            = new SessionCategoryTreeMap(
            new Date(),
            getDocContext().getResource().getValue("/str/category/root"),
            argUpdateCheck
        );


        settingCategoryTreeMapBefore(sesTreeMap, appTreeMap);

        DocAccount account = getDocContext().getAccount();

        if (account.isSysAdm()) {
            settingCategoryTreeMapForSysAdm(sesTreeMap, appTreeMap);
        }
        else if (account.isAdm()) {
            settingCategoryTreeMapForAdm(sesTreeMap, appTreeMap);
        }
        else {
            settingCategoryTreeMapForPublic(sesTreeMap, appTreeMap);
        }
        settingCategoryTreeMapAfter(sesTreeMap, appTreeMap);       

        return (sesTreeMap);
    }


        /**
         * Seeds the account tree with a partial copy of each direct child of the global root; the
         * cast assumes every root child is a category node. The top category and the recycle-bin
         * top category get CAT_ACAU "40" applied through setCatAcauIfMaxAuth. A fresh partial copy
         * of the adjusted node is what gets registered.
         */
        private void settingCategoryTreeMapBefore(
            SessionCategoryTreeMap sesTreeMap,
            final SltCategoryTreeMapV4 appTreeMap)
        {
        

            DocCategoryTreeNodeRootV4        root      = appTreeMap.getRootNode();
            List<DocAbstractCategoryTreeNodeV4>     childs    = root.getChilds();
            DocCategoryTreeNodeCategoryV4    catNode;
            for (int i = 0; i < childs.size(); i++) {
                catNode = ((DocCategoryTreeNodeCategoryV4)childs.get(i)).createPartialCopy();
                if ( catNode.isTopCategoryNode() || catNode.isRecyclebinTopCategoryNode() ) {
                    catNode.setCatAcauIfMaxAuth("40");
                }
                sesTreeMap.registerCategoryNode(catNode.createPartialCopy());
            }
        }
        
        /**
         * Finishes the account tree against the global tree, then walks its top-level nodes. A
         * node that is still without CAT_ACAU after the role step is removed when it has no
         * children; otherwise it gets "40" applied so its granted descendants stay reachable.
         */
        private void settingCategoryTreeMapAfter(SessionCategoryTreeMap sesTreeMap, SltCategoryTreeMapV4 appTreeMap) {

            sesTreeMap.finish(appTreeMap);

            DocCategoryTreeNodeRootV4        root      = sesTreeMap.getRootNode();
            List<DocAbstractCategoryTreeNodeV4>     childs    = root.getChilds();
            DocCategoryTreeNodeCategoryV4    child;
            for (int i = 0; i < childs.size(); i++) {
                child = (DocCategoryTreeNodeCategoryV4)childs.get(i);
                if (child.getCatAcau() == null) {
                    if ( child.getChildCount() == 0 ) {
                        sesTreeMap.removeCategoryNode(child);
                    }
                    else {
                        child.setCatAcauIfMaxAuth("40");
                    }
                }
            }
        }
        
    
    /**
     * Gives a system administrator every category in the global node list, applying "10" to each
     * one. A node already seeded by the before step is updated in place. Any other node is added
     * as a partial copy that also takes its DB child count from the global node's child count.
     */
    private void settingCategoryTreeMapForSysAdm(
        SessionCategoryTreeMap sesTreeMap,
        final SltCategoryTreeMapV4 appTreeMap
    )
            throws Exception
    {
        List<DocCategoryTreeNodeCategoryV4>     categoryNodeList;
        categoryNodeList = appTreeMap.getCategoryNodeList();

        DocCategoryTreeNodeCategoryV4            catNode;
        DocCategoryTreeNodeCategoryV4            categoryNode;
        for (int i = 0; i < categoryNodeList.size(); i++) {
            catNode = categoryNodeList.get(i);

            categoryNode = sesTreeMap.getCategoryNode(catNode.getKey());
            if (categoryNode != null) {
                categoryNode.setCatAcauIfMaxAuth("10");
            }
            else{
                categoryNode = catNode.createPartialCopy();
                categoryNode.setCatAcauIfMaxAuth("10");
                categoryNode.setDbChildCount(catNode.getChildCount());
                sesTreeMap.registerCategoryNode(categoryNode);
            }
        }
    }

    /**
     * Applies the user and group grants first, exactly as for a normal user. Then, unless the
     * "/common/adminauth/publicsame" property is true, it applies "10" to every T_CAT row whose
     * GRP_CGCD equals the account's company code. A code missing from the account tree is copied
     * from the global tree together with every node in its link list. Codes that are not in the
     * global tree are ignored.
     */
    private void settingCategoryTreeMapForAdm(
        final SessionCategoryTreeMap sesTreeMap,
        final SltCategoryTreeMapV4 appTreeMap
    )
        throws Exception
    {

        settingCategoryTreeMapForPublic(sesTreeMap, appTreeMap);
        final boolean publicSame =
            getDocContext().getProperty().getBoolean(
                "/common/adminauth/publicsame",
                false);

        if (getDocContext().getAccount().isAdm()
            && !publicSame) {

            DocValueInterface   grpCgcd     = context.createValue("GRP_CGCD");
            grpCgcd.setString(getDocContext().getAccount().getCompanyCode());

            DocDbTable table = new DocDbTable(getDocContext(), new String[] { "CAT_CODE" });
            DocWhere        where       = new DocWhere(getDocContext());
            
            where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, grpCgcd));

            select(
                table,
                "T_CAT",
                where,
                null,
                null,
                -1,
                -1,
                false,
                new DocSelectCallback()
                {
                    public boolean onSelectData(int index, DocDbRowData dbRowData, Object hint) throws Exception
                    {
                        String          catCode         = dbRowData.getString("CAT_CODE");
                        DocCategoryTreeNodeCategoryV4   categoryNode    = null;

                        categoryNode = sesTreeMap.getCategoryNode(catCode);
                        if (categoryNode != null) {
                            categoryNode.setCatAcauIfMaxAuth("10");
                        }
                        else {
                            DocCategoryTreeNodeCategoryV4 originalCategoryNode = appTreeMap.getCategoryNode(catCode);
                            if (originalCategoryNode != null) {
                                 categoryNode = originalCategoryNode.createPartialCopy();
                                 categoryNode.setCatAcauIfMaxAuth("10");
                                 sesTreeMap.registerCategoryNode(categoryNode);

                                List<DocCategoryTreeNodeCategoryV4> linkList = originalCategoryNode.getLinkList();
                                for (int i = 0; i < linkList.size(); i++) {
                                    categoryNode = linkList.get(i).createPartialCopy();
                                    categoryNode.setCatAcauIfMaxAuth("10");
                                    sesTreeMap.registerCategoryNode(categoryNode);
                                }
                            }
                        }
                        return (true);
                    }
                }
            );
        }

    }


    /**
     * Grants the categories whose T_CAS rows name the user or any of the user's groups, and
     * applies each row's CAT_ACAU to the matching node. A node missing from the account tree is
     * copied from the global tree along with all nodes in its link list. Codes not found in the
     * global tree are skipped. A category granted both to the user and to a group comes back as
     * several rows, each applied in turn to the same node.
     */
    private void settingCategoryTreeMapForPublic(
        final SessionCategoryTreeMap sesTreeMap,
        final SltCategoryTreeMapV4 appTreeMap
    )
        throws Exception
    {
        DocDbTable table = new DocDbTable(getDocContext(), new String[] { "CAT_CODE", "CAT_ACAU" });
        DocWhere        where       = new DocWhere(getDocContext());
        
        ArrayList<DocValueInterface>  sqlParams       = new ArrayList<DocValueInterface>();
        StringBuilder sb      = new StringBuilder();
        
        SvcFacilityGroupV4  svcGroup    = new SvcFacilityGroupV4(context);
        String[]                grpCodes    = svcGroup.getMyAllGroupList();
        // categories granted to the user or to any of the user's groups
        sb.append(" ( T_CAS.COM_UGCD = ?");
        // Placeholders and parameters are added in matching order, user code first. With two
        // groups the text becomes " ( T_CAS.COM_UGCD = ? or T_CAS.COM_UGCD = ? or T_CAS.COM_UGCD =
        // ? )" with three parameters; with no groups only the user test remains.
        sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
        for (String grpCode : grpCodes){
            sb.append(" or T_CAS.COM_UGCD = ?");
            sqlParams.add(context.createValue("GRP_CODE", grpCode));
        }
        sb.append(" )");
        
        where.and(new DocWhereText(context,sb.toString(), sqlParams));
        
        select(
            table,
            "T_CAS",
            where,
            null,
            null,
            -1,
            -1,
            false,
            new DocSelectCallback()
            {
                public boolean onSelectData(int index, DocDbRowData dbRowData, Object hint) throws Exception
                {
                    String          catCode         = dbRowData.getString("CAT_CODE");
                    String          catAcau         = dbRowData.getString("CAT_ACAU");
                    
                    DocCategoryTreeNodeCategoryV4   categoryNode    = null;

                    categoryNode = sesTreeMap.getCategoryNode(catCode);
                    if (categoryNode != null) {
                        categoryNode.setCatAcauIfMaxAuth(catAcau);
                    }
                    else {
                        DocCategoryTreeNodeCategoryV4 originalCategoryNode = appTreeMap.getCategoryNode(catCode);
                        if (originalCategoryNode != null) {
                            categoryNode = originalCategoryNode.createPartialCopy();
                            categoryNode.setCatAcauIfMaxAuth(catAcau);
                            sesTreeMap.registerCategoryNode(categoryNode);

                            List<DocCategoryTreeNodeCategoryV4> linkList = originalCategoryNode.getLinkList();
                            for (int i = 0; i < linkList.size(); i++) {
                                categoryNode = linkList.get(i).createPartialCopy();
                                categoryNode.setCatAcauIfMaxAuth(catAcau);
                                sesTreeMap.registerCategoryNode(categoryNode);
                            }
                        }
                    }

                    return (true);
                }
            }
        );

    }

    /**
     * Sets each top-level node's display size to the sum of getLimAsiz over its direct children
     * only; deeper levels are not added. For example, children with 100 and 250 give 350, and a
     * top-level node with no children gets 0. Every node involved is cast to a category node.
     */
    private void settingDocumentSize(DocCategoryTreeMapV4 sesTreeMap)
        throws Exception
        {
            DocCategoryTreeNodeRootV4 rootNode = sesTreeMap.getRootNode();
            Vector<DocAbstractCategoryTreeNodeV4> childs = rootNode.getChilds();
            Iterator<DocAbstractCategoryTreeNodeV4> iterator = childs.iterator();
            DocAbstractCategoryTreeNodeV4 categoryNode;
            while(iterator.hasNext()){
                categoryNode = iterator.next();
                Vector<DocAbstractCategoryTreeNodeV4> subChilds = categoryNode.getChilds();
                long sumSize = 0;
                Iterator<DocAbstractCategoryTreeNodeV4> iterator2 = subChilds.iterator();
                while(iterator2.hasNext()){
                    DocAbstractCategoryTreeNodeV4 subNode = iterator2.next();
                    sumSize += ((DocCategoryTreeNodeCategoryV4)subNode).getLimAsiz();
                }
                ((DocCategoryTreeNodeCategoryV4)categoryNode).setDispDocSize(sumSize);

            }
        }

    /**
     * Recounts documents per category for the current account. Old counts are cleared first, so a
     * category absent from the grouped result keeps no stale value. Category and document security
     * conditions restrict V_TREEDOCCOUNT rows, which are grouped by CAT_CODE, and each group's
     * SQL_RECORD_COUNT is stored on the matching account node. Codes not in the account tree are
     * ignored.
     */
    private void settingDocumentCount(final DocCategoryTreeMapV4 sesTreeMap) throws Exception
        {
            sesTreeMap.clearAllDocumentCount();

            DocDbTable table = new DocDbTable(getDocContext(), new String[] { "CAT_CODE", "SQL_RECORD_COUNT"});
            
            DocWhere                    where           = new DocWhere(this.getDocContext());
            SvcFilterCategorySecurityV4.addConditions(where, "V_TREEDOCCOUNT", getDocContext());
            SvcFilterDocumentSecurityV4.addConditions(where, "V_TREEDOCCOUNT", getDocContext());

            final DocGroup  group   = new DocGroup();
            group.add("CAT_CODE");
            
            select(
                table,
                "V_TREEDOCCOUNT",
                where,
                group,
                null,
                -1,
                -1,
                false,
                new DocSelectCallback()
                {
                    public boolean onSelectData(int index, DocDbRowData dbRowData, Object hint) throws Exception {
                        String catCode          = dbRowData.getString("CAT_CODE");
                        int    docCount         = ((DocValueInteger)dbRowData.getDocValue("SQL_RECORD_COUNT")).getValue();

                        DocCategoryTreeNodeCategoryV4 categoryNode = sesTreeMap.getCategoryNode(catCode);
                        if (categoryNode != null) {
                            categoryNode.setDocCount(docCount);
                        }
                        return true;
                    }
                }
            );
        }

    
    
    /**
     * Typed handle for the global tree stored on the application. The getter casts, so any other
     * object stored in that slot would cause a ClassCastException.
     */
    private static class ApplicationCategoryTreeMap
        extends SltCategoryTreeMapV4
    {
        
        private static final long serialVersionUID = 1;

        ApplicationCategoryTreeMap(Date argCreateDate, String argRootDisplayName, SltCategoryTreeMapV4.UpdateCheck argUpdateCheck){
            super(argCreateDate, argRootDisplayName, argUpdateCheck);
        }
        


        static ApplicationCategoryTreeMap getNowSltCategoryTreeMapV4(DocContext argContext){
            return (ApplicationCategoryTreeMap)getCategoryTreeMapFromApplication(argContext);
        }
        
        static void setNowSltCategoryTreeMapV4(ApplicationCategoryTreeMap argAppCat, DocContext argContext){
            setCategoryTreeMapToApplication(argAppCat, argContext);
        }
    }

    /**
     * Typed handle for the tree stored on the account; as with the application handle, the getter
     * casts whatever object is stored there.
     */
    private static class SessionCategoryTreeMap
        extends DocCategoryTreeMapV4
        {

            private static final long serialVersionUID = 1;

            SessionCategoryTreeMap(Date argCreateDate, String argRootDisplayName, DocCategoryTreeMapV4.UpdateCheck argUpdateCheck){
                super(argCreateDate, argRootDisplayName, argUpdateCheck);
            }


            static SessionCategoryTreeMap getNowDocCategoryTreeMapV4(DocContext argContext){
                return (SessionCategoryTreeMap)getCategoryTreeMapFromAccount(argContext);
            }
            
            static void setNowDocCategoryTreeMapV4(SessionCategoryTreeMap argSesCat, DocContext argContext){
                setCategoryTreeMapToAccount(argSesCat, argContext);
            }
            

        }

    /**
     * Replaces the contents of the named temporary table with the given category codes, one row
     * per code. An empty set returns before the table is touched, so earlier rows remain. On SQL
     * Server the table is created with a CHAR(14) CAT_CODE column, using the configured collation,
     * when tempdb has no #GTT_CAT object. In every other case, on any database, the existing rows
     * are deleted first.
     */
    public final void insertBatchTempCat(
            String    tempTableName,
            Set<String>   catList
            )
        throws Exception
    {
        if(catList.size() == 0){
            return;
        }
        
        if (context.getDbType().equals("SQLSERVER")){
            // The simple cache of the SQL executer is switched off before the tempdb existence
            // check and the table statements run on SQL Server.
            docSqlExecuter.getCacheManagerSimple().setEnabled(false);

            // SQL Server: create the temp table on first use, otherwise clear it
            DocWhere exitsWhere = new DocWhere(context);
            exitsWhere.and(new DocWhereText(context, "ID = OBJECT_ID('tempdb..#GTT_CAT')"));
            // The collation comes from "/db/collating/sequence" and is placed directly into the
            // CREATE TABLE text, as is tempTableName, so both must be valid SQL identifiers.
            String strCollate = context.getProperty().getValue("/db/collating/sequence", "Japanese_XJIS_100_BIN2");
            int selectresultCount = docSqlExecuter.getRecCount("tempdb..sysobjects", exitsWhere, null);

            if(selectresultCount < 1){  
               docSqlExecuter.executeUpdate("CREATE TABLE " + tempTableName + "(CAT_CODE CHAR(14) COLLATE " + strCollate + " NOT NULL)");
            }else{
                docSqlExecuter.executeUpdate("DELETE FROM " + tempTableName );
            }
        }
        else{
            docSqlExecuter.executeUpdate("DELETE FROM " + tempTableName );
        }


        sysLog.sqlWrite("batch insert start, count = " + catList.size()  ,"");

        PreparedStatement stm = null;
        try{
            // All codes go into one JDBC batch on a connection from the data source and are sent
            // with a single executeBatch call. For example, a set of three codes becomes three
            // addBatch entries and one round trip.
            stm = context.getDataSource().getCon().prepareStatement("insert into " + tempTableName + "(CAT_CODE) values (?)");

            for (String catCode : catList){
                    stm.setString(1, catCode);
                    stm.addBatch();

            }
            stm.executeBatch();
            
            if (LOGGER.isDebugEnabled()){
                // The row count is only queried when debug logging is on, so the extra query costs
                // nothing otherwise.
                int resultCount = docSqlExecuter.getRecCount(tempTableName, null, null);
                LOGGER.debug("GTT_CAT resultCount = " + resultCount);
            }

            stm.close();
        }
        catch(Exception e){
            // On failure the statement is closed on a best-effort basis and the original exception
            // is rethrown, so a close error never hides the real cause. The connection itself is
            // not closed here.
            try {
                if( stm != null){
                    stm.close();
                }
            } catch(Exception ex){
                LOGGER.debug("insertBatchTempCat ＤＢ関連オブジェクトクローズエラー");
            }
            throw e;
        }

        sysLog.sqlWrite("batch insert end" ,"");

    }
    
}
