/*
 * Groups four typed sub-holder slots (category, document master, action box, target user) under
 * one progressdetailfilters element and keeps a typed field for each in step with the inherited
 * holder list. Each public getter creates and registers its sub-holder on first use, so reading a
 * slot also enables it. After XML parsing, checkFilter walks the inherited list to refill the
 * fields. clone builds its copy through the private setters, which swap a sub-holder in the list.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class ArgFilterHolderProgressDetail extends AbstractArgFilterHolder {
    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_TAGNAME = "progressdetailfilters";

    /**
     * Each field stays null until a getter creates it, clone sets it, or checkFilter finds it;
     * null means that filter is disabled.
     */
    private ArgFilterHolderCategory categoryFilter = null;
    private ArgFilterHolderDocumentMaster documentMasterFilter = null;
    private ArgFilterHolderActionBox actionBoxFilter = null;
    private ArgFilterHolderTargetUser targetUserFilter = null;

    public ArgFilterHolderProgressDetail() {
    }

    @Override
    public String getElementTagName() {
        return ELEMENT_TAGNAME;
    }

    public boolean isCategoryFilterEnabled() {
        return null != categoryFilter;
    }

    /**
     * On the first call this creates and registers an empty category holder, so
     * isCategoryFilterEnabled is true after any call, and later calls return the same instance.
     * The other three getters follow this pattern.
     */
    public IArgFilterHolder getCategoryFilter() {
        if (!isCategoryFilterEnabled()) {
            categoryFilter = new ArgFilterHolderCategory();
            addHolder(categoryFilter);
        }
        return categoryFilter;
    }

    /**
     * Removes the old category holder from the holder list before adding the new one, so the list
     * never holds both. Only clone calls this setter and its three siblings.
     */
    private void setCategoryFilter(ArgFilterHolderCategory holder) {
        if (isCategoryFilterEnabled()) {
            getHolders().remove(categoryFilter);
        }
        categoryFilter = holder;
        addHolder(categoryFilter);
    }

    public boolean isDocumentMasterFilterEnabled() {
        return null != documentMasterFilter;
    }

    public IArgFilterHolder getDocumentMasterFilter() {
        if (!isDocumentMasterFilterEnabled()) {
            documentMasterFilter = new ArgFilterHolderDocumentMaster();
            addHolder(documentMasterFilter);
        }
        return documentMasterFilter;
    }

    private void setDocumentMasterFilter(ArgFilterHolderDocumentMaster holder) {
        if (isDocumentMasterFilterEnabled()) {
            getHolders().remove(documentMasterFilter);
        }
        documentMasterFilter = holder;
        addHolder(documentMasterFilter);
    }

    public boolean isActionBoxFilterEnabled() {
        return null != actionBoxFilter;
    }

    public IArgFilterHolder getActionBoxFilter() {
        if (!isActionBoxFilterEnabled()) {
            actionBoxFilter = new ArgFilterHolderActionBox();
            addHolder(actionBoxFilter);
        }
        return actionBoxFilter;
    }

    private void setActionBoxFilter(ArgFilterHolderActionBox holder) {
        if (isActionBoxFilterEnabled()) {
            getHolders().remove(actionBoxFilter);
        }
        actionBoxFilter = holder;
        addHolder(actionBoxFilter);
    }

    public boolean isTargetUserFilterEnabled() {
        return null != targetUserFilter;
    }

    public IArgFilterHolder getTargetUserFilter() {
        if (!isTargetUserFilterEnabled()) {
            targetUserFilter = new ArgFilterHolderTargetUser();
            addHolder(targetUserFilter);
        }
        return targetUserFilter;
    }

    private void setTargetUserFilter(ArgFilterHolderTargetUser holder) {
        if (isTargetUserFilterEnabled()) {
            getHolders().remove(targetUserFilter);
        }
        targetUserFilter = holder;
        addHolder(targetUserFilter);
    }

    @Override
    public String getFilterKey() {
        return null;
    }

    /**
     * Refills the typed fields from the inherited list after parsing. A field is only overwritten,
     * never cleared, and when two holders share a type the later one wins; holders of any other
     * type stay in the list without a field.
     */
    private void checkFilter() {
        if (isHoldersEnabled()) {
            for (IArgFilterHolder holder : getHolders()) {
                if (holder instanceof ArgFilterHolderCategory) {
                    categoryFilter = (ArgFilterHolderCategory)holder;
                }
                if (holder instanceof ArgFilterHolderDocumentMaster) {
                    documentMasterFilter = (ArgFilterHolderDocumentMaster)holder;
                }
                if (holder instanceof ArgFilterHolderActionBox) {
                    actionBoxFilter = (ArgFilterHolderActionBox)holder;
                }
                if (holder instanceof ArgFilterHolderTargetUser) {
                    targetUserFilter = (ArgFilterHolderTargetUser)holder;
                }
            }
        }
    }

    /**
     * Runs the inherited generic parser, casts its result to this type, then syncs the fields. A
     * null result is returned unchanged, and a result of another type makes the cast throw
     * ClassCastException.
     */
    public static ArgFilterHolderProgressDetail parseHolderElement_2(Element elem) throws SAXException {
        ArgFilterHolderProgressDetail holder = (ArgFilterHolderProgressDetail)AbstractArgFilterHolder.parseHolderElement(elem);
        if (null != holder) {
            holder.checkFilter();
        }
        return holder;
    }

    @Override
    public ArgFilterHolderProgressDetail clone() throws CloneNotSupportedException {
        // Copies only the four typed sub-holders, cloning each one; the getters are called only
        // behind their enabled checks, so none is created here. The copy's list order is category,
        // action box, document master, target user.
        ArgFilterHolderProgressDetail holder = new ArgFilterHolderProgressDetail();
        if (isCategoryFilterEnabled()) {
            holder.setCategoryFilter((ArgFilterHolderCategory)((IArgFilter)getCategoryFilter()).clone());
        }
        if (isActionBoxFilterEnabled()) {
            holder.setActionBoxFilter((ArgFilterHolderActionBox)((IArgFilter)getActionBoxFilter()).clone());
        }
        if (isDocumentMasterFilterEnabled()) {
            holder.setDocumentMasterFilter((ArgFilterHolderDocumentMaster)((IArgFilter)getDocumentMasterFilter()).clone());
        }
        if (isTargetUserFilterEnabled()) {
            holder.setTargetUserFilter((ArgFilterHolderTargetUser)((IArgFilter)getTargetUserFilter()).clone());
        }
        return holder;
    }

    /**
     * Static with the parent's name, so parsing through this class returns a holder whose typed
     * fields are synced.
     */
    public static IArgFilterHolder parseHolderElement(Element element) throws SAXException {
        return parseHolderElement_2(element);
    }
}
