/*
 * Builds the free-text search area of a sort/filter screen: a search-text panel plus a multi-join
 * full-text panel, both bound to the one SearchArgs held in this panel's model. The attach-file
 * flag picks which search-text panel is built. In either case a submit is handed on to the parent
 * listener's onExecute, but only while that listener reports edit mode.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelDocumentSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelMultiJoinFullText;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class SearchWordPanel extends ExtPanel <SearchArgs> implements ISortFilterDisplayPanel {

    private static final long serialVersionUID = 1L;

    protected static final String COMPONENT_ID_SEARCH_TEXT = "searchText";
    protected static final String COMPONENT_ID_JOIN_LIST = "joinList";

    private ISortFilterDisplayPanelListener parent;

    /**
     * Fixed at construction: true builds the document searcher, false the plain searcher.
     */
    private boolean attachFileCheck = false;

    public SearchWordPanel(String id, IModel<SearchArgs> model, ISortFilterDisplayPanelListener argParent, boolean argCheck) {
        super(id, model);
        parent = argParent;
        // Both fields are set before initPanel, because initPanel reads the flag and the submit
        // handlers read the parent.
        attachFileCheck = argCheck;
        initPanel();
    }
    
    public final void initPanel() {
    	
    	// Each child gets its own Model around this same SearchArgs object, so edits made in
    	// either child land in one shared argument set.
    	SearchArgs searchArgs = getModelObject();
    	
    	if (attachFileCheck){

    	    addOrReplace(new ParFilterPanelDocumentSearcher(COMPONENT_ID_SEARCH_TEXT,
                    new Model(searchArgs)) {

                private static final long serialVersionUID = 1L;
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // Outside edit mode the submit is dropped and nothing is executed.
                    if(getParentListener().isEditMode()){
                        getParentListener().onExecute(target, form);
                    }
                }

            });
    	}else{
   	    	addOrReplace(new ParFilterPanelSearcher(COMPONENT_ID_SEARCH_TEXT,
                         new Model(searchArgs)) {
                private static final long serialVersionUID = 1L;
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    if(getParentListener().isEditMode()){
                        getParentListener().onExecute(target, form);
                    }
                }
                
            });
    	}
    	
    	addOrReplace(new ParFilterPanelMultiJoinFullText(COMPONENT_ID_JOIN_LIST, new Model(searchArgs)));
    	
    }
    
    public final ISortFilterDisplayPanelListener getParentListener() {
        return parent;
    }
}
