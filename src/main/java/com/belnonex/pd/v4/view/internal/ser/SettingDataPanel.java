/*
 * Lets the user keep named search settings: a drop-down of saved settings for the current function
 * id, read and delete buttons that act on the chosen entry, and a name field with a save button.
 * The selected number lives in valUseNumb and the typed name in a local string value. The facility
 * helper loads, deletes, looks up and serializes settings, while the detail helper creates,
 * inserts and updates the stored bean. Read hands the loaded SearchArgs to the parent listener's
 * onRead, while delete and a successful save rebuild the drop-down and re-render the parent's
 * form. Helper errors go to DocumalErrorHandler against this panel.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.usersearch.UserSearchBean;
import com.belnonex.pd.v4.controller.usersearch.UserSearchDetailControllerHelper;
import com.belnonex.pd.v4.controller.usersearch.UserSearchFacilityControllerHelper;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.key.KeyUserSearch;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmSaveSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReadSubmitButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelBossSelect;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueInteger;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.MissingResourceException;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingDataPanel extends ExtPanel<SearchArgs>{

	private static final long serialVersionUID = 1L;
	
	//ロガー
    private static final Logger LOGGER = LoggerFactory.getLogger(SettingDataPanel.class);
    
    protected static final String COMPONENT_ID_SETTING_LIST = "settingList";

    private static final String COMPONENT_ID_READ_BUTTON = "readButton";
    
    private static final String COMPONENT_ID_DELETE_BUTTON = "deleteButton";
    
    protected static final String COMPONENT_ID_SETTING_NAME = "settingName";
    
    private static final String COMPONENT_ID_SAVE_BUTTON = "saveButton";
    
    private ISortFilterDisplayPanelListener parent;

    /**
     * Decides whether the settings drop-down is shown; the four-argument constructor can turn it
     * off.
     */
    private boolean readVisible = true;
    
    private static final String RESOURCE_KEY_MYMENU = "mymenu";
    
	/**
	 * Holds the number of the setting picked in the drop-down; read and delete both take their
	 * target from it.
	 */
	private ValLocalValueInteger valUseNumb;
    
    public SettingDataPanel(String id, IModel<SearchArgs> model, ISortFilterDisplayPanelListener argParent) {
        super(id, model);
        parent = argParent;
        // Created before initSettingList, which binds the drop-down to it, and before initPanel,
        // whose handlers read it.
        valUseNumb = ValLocalValueCreator.createValueInteger("LOCAL_USE_NUMB_INTEGER");
        initSettingList();
        initPanel();
    }

    public SettingDataPanel(String id,
            				IModel<SearchArgs> model,
            				ISortFilterDisplayPanelListener argParent,
            				boolean argReadVisible) {
    	super(id, model);
    	this.parent = argParent;
    	// Must be set before initSettingList, since that method reads it to set the drop-down's
    	// visibility.
    	this.readVisible = argReadVisible;
    	this.valUseNumb = ValLocalValueCreator.createValueInteger("LOCAL_USE_NUMB_INTEGER");
    	
    	this.initSettingList();
    	this.initPanel();
    }
    
    private void initSettingList() {
        SearchArgs searchArgs = getModelObject();
        // addOrReplace lets delete and save call this again to rebuild the list under the same id;
        // the entries are scoped by the model's function id.
        addOrReplace(new CmpFeedbackDropDownChoice(SettingDataPanel.COMPONENT_ID_SETTING_LIST,
                                                   new Model(valUseNumb),
                                                   false,
                                                   searchArgs.getFunctionId()).
                                                   setOutputMarkupId(true));
        get("settingList").setVisible(this.readVisible);
    }

    /**
     * Runs once from each constructor. Unlike the drop-down, these children are attached with add,
     * so a second call would clash with ids already present. parent must already be set, because
     * the save button takes parent.getForm() here.
     */
    protected final void initPanel() {
        
        final UserSearchFacilityControllerHelper fc = new UserSearchFacilityControllerHelper();
        final UserSearchDetailControllerHelper dc = new UserSearchDetailControllerHelper();
        
        // Holds the name typed into the setting-name field; save reads it and may write a
        // generated name back into it.
        final ValLocalValueString valUseNamm = ValLocalValueCreator.createValueString("LOCAL_USE_NAMM_STRING");
        
        //読込ボタン  
        add(new CmpAjaxReadSubmitButton(SettingDataPanel.COMPONENT_ID_READ_BUTTON) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
            	try {
            		
            		String useNumb = valUseNumb.getString();
            		
            		// With no entry selected the read does nothing and the parent is not called.
            		if (useNumb != null && useNumb.length() > 0){
                    
            			SearchArgs loadSearcArgs = fc.loadUserSearchArgs(useNumb);
                    
            			// For arguments saved under function id RDOCF020, the document detail
            			// filters and both the current and base category filters are dropped
            			// before use.
            			if(loadSearcArgs != null && loadSearcArgs.getFunctionId().equals("RDOCF020")){
            				loadSearcArgs.clearDocumentDetailHolder();
            				loadSearcArgs.removeCurrentCategoryFilter();
            				loadSearcArgs.removeBaseCategoryFilter();
            			}
            			// For RSELF010US, the current screen's boss user code replaces the stored
            			// one when it is present. If boss selection is off on the current screen,
            			// it is switched off in the loaded arguments too.
            			if (loadSearcArgs != null && loadSearcArgs.getFunctionId().equals("RSELF010US")) {
            				SearchArgs searchArgs = SettingDataPanel.this.getModelObject();
            				if (searchArgs.getUsrCodeForBoss() != null) {
            					loadSearcArgs.setUsrCodeForBoss(searchArgs.getUsrCodeForBoss());
            				}
            				if (!searchArgs.isSpFilterBossSelectEnabled()) {
            					loadSearcArgs.setSpFilterBossSelectEnabled(false);
            					ParFilterPanelBossSelect.setCheckBox(loadSearcArgs, true);
            				}
            			}
                    
            			// Hands the loaded arguments, after the adjustments above, to the parent
            			// listener.
            			getParentListener().onRead(target, form, loadSearcArgs);
                    
            		}
            		
            	}catch (DocumalException e) {
            		DocumalErrorHandler.error(e, SettingDataPanel.this);
                }
                
            }        
            
            // Validation errors on read are forwarded to the parent listener; delete and save do
            // the same.
            @Override
            protected void onError(AjaxRequestTarget target, Form<?> form) {
                getParentListener().onError(target, form);
            }
        });
        
        //削除ボタン
        add(new CmpAjaxDeleteSubmitButton(SettingDataPanel.COMPONENT_ID_DELETE_BUTTON) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                try {
                    // 削除対象の番号を取得
                	String useNumb = valUseNumb.getString();
                	
                    if (useNumb != null && useNumb.length() > 0){
                    // 削除
                    	if (fc.delete(useNumb)) {
                    		//削除成功時は一覧を再作成
                    		initSettingList();
                    		
                    		target.addComponent(getParentListener().getForm());
                    	} 
                    }
                 	
                } catch (DocumalException e) {
                    DocumalErrorHandler.error(e, SettingDataPanel.this);
                }
            }
            
            @Override
            protected void onError(AjaxRequestTarget target, Form<?> form) {
                getParentListener().onError(target, form);
            }
            
        });
        
        //設定名入力欄
        add(new CmpFeedbackTextField(SettingDataPanel.COMPONENT_ID_SETTING_NAME ,
        							 new Model(valUseNamm)));
        
        //保存ボタン
        add(new CmpAjaxConfirmSaveSubmitButton(SettingDataPanel.COMPONENT_ID_SAVE_BUTTON, parent.getForm(), "KWD010-Q"){
            
            private static final long serialVersionUID = 1L;
            @Override
            protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
            	// Runs before submit. When the typed name already exists, the confirmation
            	// (message key KWD010-Q, given to the button) is enabled, so overwriting a saved
            	// setting asks the user first; a new name saves without asking.
            	try{
            
            		if (fc.isExistUseNamm(valUseNamm.getValue())){
            			setConfirmEnabled(true);
            		} else {
            			setConfirmEnabled(false);
            		}
            	}catch (DocumalException e) {
            		DocumalErrorHandler.error(e, SettingDataPanel.this);
                }
            }
            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
            	
            	boolean isUpdate = false;
            	boolean registOk = false;
            	try {
            		
            		String useNamm = valUseNamm.getValue();
            		
            		// A non-null number means a setting with this name exists, so the save becomes
            		// an update of that record, keyed by the session user's code and that number.
            		// Null means a new record is inserted.
            		String useNumb = fc.getUseNumb(useNamm);
            		
            		UserSearchBean bean;
            		//InsertかUpdateか判定し、処理を分岐する。
            		if(useNumb != null){
            			bean = dc.create (new KeyUserSearch(DocumalWebSession.getInstance().getAccount().getUserCode(), useNumb));
            			isUpdate = true;
            		}else{
            			bean = dc.create((Void) null);
            			isUpdate = false;
            		}
            		
            		//使用名称を自動生成
            		if(useNamm == null || useNamm.length() == 0){
            			useNamm = fc.createNewUseNamm();
            			valUseNamm.setString(useNamm);
            		}
            
            		bean.getUseNamm().setString(valUseNamm.getValue());
            		bean.getFncCode().setString(SettingDataPanel.this.getModelObject().getFunctionId());
            		// The whole current SearchArgs is stored in the string form produced by the
            		// facility helper.
            		bean.getSerStor().setString(fc.saveToString(SettingDataPanel.this.getModelObject()));
            		
            		// マイメニュータイプ
                    final String myMenuKey = new StringBuilder("func.")
                            .append(SettingDataPanel.this.getModelObject().getFunctionId())
                            .append(".type").toString();
                    // The my-menu type comes from a string resource. For function id RDOCF020 the
                    // key becomes mymenu.func.RDOCF020.type, and a value that UtilString.s2n turns
                    // to null stops the save with an exception.
                    bean.getMysFlag().setString(getResourceString(myMenuKey));
            		
                    if(!isUpdate){
            			registOk = dc.insert(bean);
            		}else{
            			registOk = dc.update(bean);
            		}
            		
            		// A false result from insert or update only logs at trace level; no message is
            		// shown and the list is not rebuilt.
            		if(!registOk){
    				//登録時警告
            			if (LOGGER.isTraceEnabled()) {
            				LOGGER.trace ("登録時警告終了.");
            			}	
            		}else{
            			initSettingList();
            			
            			// The success message KWD002-I takes the saved name as its single
            			// parameter.
            			final Object [] params = {valUseNamm.getValue()};
            			info(new Message("KWD002-I", params).getMessage());
            			
            			target.addComponent(getParentListener().getForm());
            		}
            
            	}catch (DocumalException e) {
            		DocumalErrorHandler.error(e, SettingDataPanel.this);
                }
            }
            
            @Override
            protected void onError(AjaxRequestTarget target, Form<?> form) {
                getParentListener().onError(target, form);
            }
            
            
        });
        
    }
    
    public final ISortFilterDisplayPanelListener getParentListener() {
        return parent;
    }
    
    /**
     * Builds the full key by prefixing mymenu and a dot, so func.X.type is looked up as
     * mymenu.func.X.type. The value passes through UtilString.s2n, and a null result raises
     * DocumalRuntimeException naming the key. A MissingResourceException is logged and rethrown
     * unchanged.
     */
    private String getResourceString(String key){
    	
    	String key2 = new StringBuilder(RESOURCE_KEY_MYMENU).append(".").append(key).toString();
    	
		try{
			String str = UtilStringResource.createString(key2, this).getString();
			
            str = UtilString.s2n(str);
            
            if (str == null) {
                throw new DocumalRuntimeException(new StringBuilder(
                        key2).append("に値が設定されていません。").toString());
            }
            return str;
		}catch (MissingResourceException e) {
			LOGGER.error(e.getMessage(), e);
			throw e;
		}
    	
    	
    }
    
}
