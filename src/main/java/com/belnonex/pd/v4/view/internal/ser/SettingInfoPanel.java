/*
 * Shows a read-only summary of the document detail filters in the SearchArgs: target category,
 * creator, updater, extension and update date. Each label starts visible only if its filter is
 * enabled in the detail holder, and is hidden again when that filter has no entries. Otherwise it
 * gets text built by SortFilterDisplayController or, for dates, assembled here. When the detail
 * holder is disabled, or every label ends up hidden, the whole panel is hidden.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.controller.filter.SortFilterDisplayController;
import com.belnonex.pd.v4.model.args.ArgFilterHolderDocumentDetail;
import com.belnonex.pd.v4.model.args.ArgSFilterRange;
import com.belnonex.pd.v4.model.args.ArgSFilterRangeRelative;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueDate;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.model.IModel;

/**
 *   検索条件設定情報パネル
 */
public class SettingInfoPanel extends ExtPanel<SearchArgs>{

    private static final long serialVersionUID = 1L;

    private ISortFilterDisplayPanelListener parent;

    /**
     * Null, so each label starts with no text until a filter fills it.
     */
    private static final String DEFAULT_OUTPUT_STRING = null;
    
    private static final String TARGETCATEGORY_ID = "targetCategory";
    
    private static final String CREATEUSER_ID = "labelCreateUser";
    
    private static final String UPDATEUSER_ID = "labelUpdateUser";
    
    private static final String EXTENSION_ID = "labelExtension";
    
    private static final String UPDATEDATE_ID = "labelUpDateDate";

    /**
     * Only an initial capacity for the update-date text; longer text still grows the buffer.
     */
    private static final int BUFFER_SIZE = 1024;
        
    public SettingInfoPanel(String id, IModel<SearchArgs> model, ISortFilterDisplayPanelListener argParent) {
        super(id, model);
        parent = argParent;
        initPanel();
    }
    
    protected final void initPanel() {
    	SortFilterDisplayController con = new SortFilterDisplayController();

    	add(new ExtLabel(TARGETCATEGORY_ID, DEFAULT_OUTPUT_STRING));
    	add(new ExtLabel(CREATEUSER_ID, DEFAULT_OUTPUT_STRING));
    	add(new ExtLabel(UPDATEUSER_ID, DEFAULT_OUTPUT_STRING));
    	add(new ExtLabel(EXTENSION_ID, DEFAULT_OUTPUT_STRING));
    	add(new ExtLabel(UPDATEDATE_ID, DEFAULT_OUTPUT_STRING));
    	
		// The labels are added first in every case, so the component tree always holds them, even
		// when the panel is then hidden.
		if(getModelObject().isDocumentDetailHolderEnabled()){
			List<IArgFilter> list = null;

			ArgFilterHolderDocumentDetail holder = getModelObject().getDocumentDetailHolder();
			
			get("targetCategory").setVisible(holder.isCategoryFilterEnabled());
			get("labelCreateUser").setVisible(holder.isCreateUserFilterEnabled());
			get("labelUpdateUser").setVisible(holder.isUpdateUserFilterEnabled());
			get("labelExtension").setVisible(holder.isExtensionFilterEnabled());
			get("labelUpDateDate").setVisible(holder.isUpdateDateFilterEnabled());			
			
			String underCatInfo;
			
			// The category path text takes a resource label, which is passed to getCatPath
			// alongside the filters.
			if(get("targetCategory").isVisible()){
				//対象カテゴリ
				underCatInfo = UtilStringResource.createString
								("targetCategory.label", this).getString();
				list = holder.getCategoryFilter().getFilters();
				// A null or empty filter list hides the label; the same rule holds for each of the
				// five labels.
				if (list != null && list.size()>0){
					get("targetCategory").setDefaultModelObject(con.getCatPath(list,underCatInfo));
				}else{
					get("targetCategory").setVisible(false);
				}
			}

			if(get("labelCreateUser").isVisible()){//作成者
				list = holder.getCreateUserFilter().getFilters();
				if (list != null && list.size()>0){
					get("labelCreateUser").setDefaultModelObject(con.getUserNames(list));
				}else{
					get("labelCreateUser").setVisible(false);
				}
			}

			if(get("labelUpdateUser").isVisible()){//変更者
				list = holder.getUpdateUserFilter().getFilters();
				if (list != null && list.size()>0){				
					get("labelUpdateUser").setDefaultModelObject(con.getUserNames(list));
				}else{
					get("labelUpdateUser").setVisible(false);
				}					
			}

			if(get("labelExtension").isVisible()){//拡張子
				list = holder.getExtensionFilter().getFilters();
				if (list != null && list.size()>0){
					get("labelExtension").setDefaultModelObject(con.getValues(list));
				}else{
					get("labelExtension").setVisible(false);
				}
			}
			
			if(get("labelUpDateDate").isVisible()){//更新日時				
				list = holder.getUpdateDateFilter().getFilters();

				StringBuffer updateDate = new StringBuffer(BUFFER_SIZE);
				if (list != null && list.size()>0){
					// Entries are appended one after another with nothing between them. A relative
					// entry adds the resource text keyed by its relative value plus .label. A
					// range adds its lower date, then the range separator from target.label, then
					// its upper date, leaving out whichever date is null. So a range with only a
					// lower date shows that date followed by the separator.
					for(int i=0 ; i<list.size() ; i++){
						if(list.get(i) instanceof ArgSFilterRangeRelative){
							updateDate.append(UtilStringResource.createString
									(((ArgSFilterRangeRelative)list.get(i)).
											getRelativeValue().toString() + ".label",this).getString());
						}else if(list.get(i) instanceof ArgSFilterRange){
							// The range dates are loaded into local date values, and their text
							// comes from getString.
							ValLocalValueDate modelGe = ValLocalValueCreator.createValueDate
														("LOCAL_FILTER_GE_DATE");
							ValLocalValueDate modelLe = ValLocalValueCreator.createValueDate
														("LOCAL_FILTER_LE_DATE");
							modelGe.setValue((((ArgSFilterRange)list.get(i)).
												getGeValue()).getDateValue());
							modelLe.setValue((((ArgSFilterRange)list.get(i)).
												getLeValue()).getDateValue());
							if (modelGe.getValue()!=null){
								updateDate.append(modelGe.getString());
							}
							//範囲の区切り
							updateDate.append(UtilStringResource.createString("target.label",this).getString());
							if (modelLe.getValue()!=null){
								updateDate.append(modelLe.getString());
							}
						}
					}
					get("labelUpDateDate").setDefaultModelObject(updateDate.toString());
				}else{
					get("labelUpDateDate").setVisible(false);
				}					
			}
			
			// Checked after the per-label rules, so a panel whose enabled filters all turned out
			// empty is hidden as well.
			if(!get("targetCategory").isVisible() &&
			   !get("labelExtension").isVisible() &&
			   !get("labelCreateUser").isVisible() &&
			   !get("labelUpdateUser").isVisible() &&
			   !get("labelUpDateDate").isVisible()
			){
				setVisible(false);
			}
		}else{
			setVisible(false);
		}
    }
    
    public final ISortFilterDisplayPanelListener getParentListener() {
        return parent;
    }
}
