package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocTree;
import com.belnonex.pd.doc.DocTreeIndex;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcCategoryMap;
import com.belnonex.pd.svc.category.SvcCategoryMapFactory;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;

import java.util.Vector;

/**
 * It is a DB accessor class relating to category and flow master on flow screen setting collection.
 * 
 */
public class SvcFlmCatRelateList extends SvcCom implements DocDbTableConsts {

    /** Constant defining the group type: Company. Todo: It is duplicated with GROUP_CLASS_COM. Unused. */
    @Deprecated
    private static final String GRP_CLAS_COM = "10";

    /**
     * Constructor.
     * 
     * @param cx Document context
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: Unused.
     */
    @Deprecated
    public SvcFlmCatRelateList(DocContext cx) throws Exception {
        // Binds the accessor to the given document context for all later queries.
        super(cx);
    }

    /**
     * Gets company list from V_GRP.
     * 
     * @return DB table of company list
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: Unused.
     */
    @Deprecated
    public DocDbTable getAccessibleCompanyList() throws Exception {
        // The group service fills this table and is destroyed in finally, even when the lookup
        // throws.
        DocDbTable table = new DocDbTable(context, "V_GRP");
        SvcGroup svc = SvcGroupFactory.create(context);
        try {
            //Get authority from user account.
            String userAuth = this.context.getAccount().getUserAuth();

            //Get company code of login user.
            String userCompanyCode = this.context.getAccount().getCompanyCode();

            //Create company code list storage.
            String[] companyCode = null;

            // Any authority other than "0" limits the search to two codes: the user's own company
            // code and one fixed group code. With "0", companyCode stays null.
            if (!userAuth.equals("0")) {
                companyCode = new String[2];
                companyCode[0] = userCompanyCode;
                companyCode[1] = "GR00000051";
            }

            //Create the group type which is target of select.
            String[] groupClass = { "10" };

            //Create sort condition for group code.
            String[] orderKey = { "GRP_CODE" };

            //Search the group with all above condition.
            svc.getGroupList(table, companyCode, groupClass, null, null, null, orderKey, true, true);
        } finally {
            svc.destroy();
        }

        return table;
    }

    /**
     * Gets list size depending on search condition.
     * 
     * @param where Where containing search condition
     * @return Search result size
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: Unused.
     */
    @Deprecated
    public int getFlmCatRelateCount(DocWhere where) throws Exception {
        try {
            // Counts rows of V_FLMCATLST for the same condition selectFlmCatRelateList uses.
            // Failures are rethrown as RDB000-E.
            return this.getRecCount("V_FLMCATLST", where);
        } catch (Exception ex) {
            throw createException("count of flow master and category relate failed.", "RDB000-E", ex);
        }
    }

    /**
     * Gets flow master category relation list.
     * 
     * @param fromIndex Start index of select result
     * @param count Acquired number of select result
     * @param where Where containing search condition
     * @param order Sort condition for select
     * @return DB table of flow master category relation list in select
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: Unused.
     */
    @Deprecated
    public DocDbTable selectFlmCatRelateList(int fromIndex, int count, DocWhere where, DocOrder order) throws Exception {
        DocDbTable table = new DocDbTable(context, "V_FLMCATLST");

        try {
            // fromIndex and count select one page of the sorted result.
            select(table, table.getTableName(), where, null, order, fromIndex, count);
        } catch (Exception ex) {
            throw createException("getting of select flow master and category relate list failed.", "RDB000-E", ex);
        }

        return table;
    }

    /**
     * Sets category condition in where condition for search.
     * 
     * @param searchWhere Where containing search condition
     * @param catCode Category code
     * @param docTreeIndex Search condition of layered category
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: Unused.
     */
    @Deprecated
    public void setWhereCategory(DocWhere searchWhere, String catCode, DocTreeIndex docTreeIndex) throws Exception {
        //Create where for categories.
        DocWhere catWhere = new DocWhere(dbResFactory);

        // When catCode is not in the tree, catWhere stays empty and searchWhere is left unchanged.
        if (docTreeIndex.getCategory(catCode) != null) {
            //Get category list to search from category tree.
            Vector vecTree = getComListByCatCode(context, catCode, docTreeIndex);

            //Set category condition of where.
            for (int i = 0; i < vecTree.size(); i++) {
                //Get category tree information.
                DocTree docTree = (DocTree) vecTree.get(i);

                //If it is the root name, continue. Because it is not target of select.
                if (docTree.getKey().equals("00000000000000") || docTree.getKey().equals("OTHER_CODE")) {
                    // The root keys are skipped because they are never stored as search targets.
                    continue;
                }

                //Set category condition.
                DocValueInterface searchValue = context.createValue("CAT_CODE");
                searchValue.setString(docTree.getKey());
                // Each category is OR-ed in, so a row matching any listed category qualifies.
                catWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, searchValue));
            }
        }

        //If condition is not only 'OR', add it to search WHERE.
        if (!catWhere.isEmpty()) {
            // AND-ed into searchWhere, this narrows the existing condition to the listed categories.
            // It happens only when at least one category was added.
            searchWhere.and(catWhere);
        }
    }

    /**
     * Gets category list to search from category cord.
     * 
     * @param dc Document context
     * @param catCode Category code to search
     * @param docTreeIndex Basic information of category tree
     * @return Category list to search
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: Unused.
     */
    @Deprecated
    private Vector getComListByCatCode(DocContext dc, String catCode, DocTreeIndex docTreeIndex) throws Exception {
        //If docTreeIndex is null, create it.
        if (docTreeIndex == null) {
            // With no tree given, one is built from the category map service, which is destroyed
            // in finally.
            SvcCategoryMap svc = null;

            try {
                svc = SvcCategoryMapFactory.create(dc);
                docTreeIndex = svc.createDocTree();
            } finally {
                if (svc != null) {
                    svc.destroy();
                }
            }
        }

        //Create variable storing list (string array).
        Vector vecTree = new Vector();
        Vector strThisLine = new Vector();

        // strThisLine is filled but discarded; only vecTree is returned.
        docTreeIndex.getTreeVector(catCode, vecTree, strThisLine, "", "", true);

        //Todo: Because the logic of getTreeVector is left, the following process must be reviewed in the future.
        //strThisLine [0] = category code, need to delete strThisLine[2] which means detailed information array for indentation structure display

        return vecTree;
    }
}
