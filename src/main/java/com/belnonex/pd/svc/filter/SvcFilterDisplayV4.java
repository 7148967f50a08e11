/*
 * Turns a list of filter arguments into display text: category paths, user names or raw values.
 * Each method looks only at ArgSFilter entries, skips every other kind and builds its result in a
 * buffer. getCatPathString resolves each value through the category tree map of the context.
 * getUserNameString looks the values up as user codes in one database query, then adds any codes
 * it could not find.
 */
package com.belnonex.pd.svc.filter;

import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.IArgFilter;

import java.util.Hashtable;
import java.util.List;

public class SvcFilterDisplayV4 extends SvcAbstractComV4 {
    
    private static final int BUFFER_SIZE = 1024;
    
    public SvcFilterDisplayV4(DocContext argContext) throws Exception {
        super(argContext);
    }
    
    /**
     * For each ArgSFilter whose value matches a category node, appends that node's path, then
     * addString if the filter's check is ON. Values with no node add nothing. For example, with
     * addString " *" and two found filters where only the first is checked, the result is "pathA
     * *\npathB".
     */
    public final String getCatPathString(List<IArgFilter> filters,
            String addString) throws Exception {
        StringBuffer outPutString = new StringBuffer(BUFFER_SIZE);
        
        DocCategoryTreeMapV4 categoryTreeMap = DocCategoryTreeMapV4
                .getInstance(this.context);
        DocCategoryTreeNodeCategoryV4 node = null;
        
        IArgFilter f = null;
        for (int i = 0; i < filters.size(); i++) {
            f = filters.get(i);
            if (f instanceof ArgSFilter) {
                String filterValue = ((ArgSFilter) f).getValue()
                        .getValue();
                node = categoryTreeMap.getCategoryNode(filterValue);
                if (node != null) {
                    outPutString.append(node.getPath());
                    if (addString != null && ((ArgSFilter) f).getCheck() != null
                            && ((ArgSFilter) f).getCheck().equals(EnumArgCheckBox.ON)) {
                        outPutString.append(addString);
                    }
                    // The separator depends on the position in the list, not on whether a later
                    // entry prints anything, so the text can end with a newline when the last
                    // filters have no node.
                    if (i < filters.size() - 1) {
                        outPutString.append("\n");
                    }
                }
            }
        }
        return outPutString.toString();
    }
    
    /**
     * Builds one OR condition from every ArgSFilter value and selects the code and name of the
     * matching T_USR rows. It then lists one name per line in row order. The map records which
     * codes were found so the second pass can add the missing ones.
     */
    public final String getUserNameString(List<IArgFilter> filters)
            throws Exception {
        StringBuffer userNames = new StringBuffer(BUFFER_SIZE);
        Hashtable<String, String> htable = new Hashtable<String, String>();
        
        DocDbTable users = new DocDbTable(getDocContext(),
                new String[] { "USR_CODE", "USR_NAMM" });
        
        DocWhere where = new DocWhere(this.context);
        DocValueInterface v = null;
        
        for (IArgFilter f : filters) {
            if (f instanceof ArgSFilter) {
                v = this.context.createValue("USR_CODE",
                        ((ArgSFilter) f).getValue().getValue());
                where.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, v));
            }
        }
        
        // Both the order and the limit arguments are passed as null, so rows come back in whatever
        // order the select gives.
        select(users, "T_USR", where, null, null);
        users.rowFirst();
        
        // The row-count check skips the loop for an empty result; otherwise the loop runs until
        // isEndOfRow.
        if (users.getRowCount() > 0) {
            while (true) {
                if (users.isEndOfRow()) break;
                userNames.append(users.getString("USR_NAMM")
                        + "\n");
                htable.put(users.getString("USR_CODE"),
                        users.getString("USR_NAMM"));
                users.rowNext();
            }
        }
        
        // Codes with no matching user row are listed as they are
        if (filters.size() != users.getRowCount()) {
            for (IArgFilter f : filters) {
                if (f instanceof ArgSFilter) {
                    v = this.context.createValue("USR_CODE",
                            ((ArgSFilter) f).getValue().getValue());
                    // Each code is rebuilt as a USR_CODE value so that its getString form matches
                    // the keys stored from the result rows.
                    if (!htable.containsKey(v.getString())) {
                        userNames.append(v + "\n");
                    }
                }
            }
        }
        
        return userNames.toString();
    }
    
    /**
     * Joins the raw ArgSFilter values and puts a space after each one, so values "A" and "B" give
     * "A B ".
     */
    public final String getAllValueString(List<IArgFilter> filters)
            throws Exception {
        StringBuffer values = new StringBuffer(BUFFER_SIZE);
        
        int loopCount = 0;
        
        for (IArgFilter f : filters) {
            loopCount++;
            if (f instanceof ArgSFilter) {
                values.append(((ArgSFilter) f).getValue().getValue() + " ");
            }
        }
        
        return values.toString();
    }

}
