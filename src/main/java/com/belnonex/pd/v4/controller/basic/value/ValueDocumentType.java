/*
 * Extends ValueType with the settings of a DocFormInfoDocumentV4: cols and rows, select options
 * and select rows, data-select and relative-field parameters, enabled, visible and isPdFile flags,
 * and a setter for the not-null check. Most methods forward directly to the wrapped form info.
 * getSelectList also converts the service layer's Select entries into this class's own clusterable
 * Select pairs.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocFormInfoDocumentV4;
import com.belnonex.pd.svc.doc.SvcItemPropertyParserV4;
import com.belnonex.pd.v4.model.params.ParamsDataSelect;
import com.belnonex.pd.v4.model.params.ParamsRelativeField;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

public class ValueDocumentType extends ValueType{

    private static final long serialVersionUID = 1L;

    /**
     * The same object passed to the ValueType constructor, kept here with its concrete type.
     */
    private DocFormInfoDocumentV4 docFormInfo;

    public ValueDocumentType(DocFormInfoDocumentV4 argDocFormInfo){
        super(argDocFormInfo);
        this.docFormInfo = argDocFormInfo;
    }

    public final int getCols() {
        return docFormInfo.getCols();
    }

    public final int getRows() {
        return docFormInfo.getRows();
    }

    public final List<Select> getSelectList(){
        // Built fresh on each call. A null list from the form info gives an empty list rather than
        // null, so callers can iterate without a null check.
        List<Select> selectList = new ArrayList<Select>();
        List<SvcItemPropertyParserV4.Select> svcSelectList = docFormInfo.getSelectList();
        if(svcSelectList != null){
            for(int i=0; i<svcSelectList.size(); i++){
                SvcItemPropertyParserV4.Select svcSelect = svcSelectList.get(i);
                // Each entry copies the value and label strings, in the service list's order.
                selectList.add(new Select(svcSelect.getValue(), svcSelect.getLabel()));
            }
            return selectList;
        }else{
            return selectList;
        }
    }

    public final int getSelectRows() {
        return docFormInfo.getSelectRows();
    }

    public final ParamsDataSelect getDataSelect() {
        return docFormInfo.getDataSelect();
    }

    public final ParamsRelativeField getRelativeField() {
        return docFormInfo.getRelativeField();
    }

    public final String getDocMcod() {
        return docFormInfo.getDocMcod();
    }

    public final String getDimImea() {
        return docFormInfo.getDimImea();
    }
    
    public final boolean isEnabled() {
        return docFormInfo.isEnabled();
    }
    
    public final boolean isVisible() {
        return docFormInfo.isVisible();
    }
    
    public final void setChkNotNull(boolean flag) {
        // Changes the wrapped form info itself, so anything else sharing that object sees the new
        // flag.
        docFormInfo.setChkNotNull(flag);
    }
    
    public final boolean isPdFile() {
        return docFormInfo.isPdFile();
    }
    
    /**
     * A value and label pair for one select option. Both fields are set only in the constructor.
     */
    public static class Select implements IClusterable{
        private static final long serialVersionUID = 1L;
        private String value;
        private String label;
        
        public Select(String argValue, String argLabel){
            this.value = argValue;
            this.label = argLabel;
        }
        
        public final String getValue(){
            return this.value;
        }
        
        public final String getLabel(){
            return this.label;
        }
        
    }

}
