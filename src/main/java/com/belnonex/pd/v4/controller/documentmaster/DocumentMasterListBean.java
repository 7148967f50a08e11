/*
 * Holds one row of the DOM master list screen, reading each value by column name from the row data
 * given at construction. Two beans are equal when their DOC_MCOD values are equal. Unlike the
 * detail bean it carries no DIM list or layout state, and it adds the company name columns
 * CMP_NAMM and CMP_NAMS.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * <p>
 * DOMマスタ・リスト項目Bean<br>
 * マスタ管理(DOMマスタ)画面の表示項目を保持します。
 * </p>
 * 
 */
public class DocumentMasterListBean
    extends AbstractReasonBean<DocumentMasterListBean> {

    private static final long serialVersionUID = 1L;

    /**
     * The row is handed to the base class, which every getter below reads from.
     */
    public DocumentMasterListBean(
        DocDbRowData dbRowData) {

        super(dbRowData);

    }

    /**
     * {@inheritDoc}<br>
     * DOM管理コード(DOC_MCOD)の値が同じなら同一とし、<br>
     * 主キーが同じなら同じとします。
     */
    @Override
    protected final boolean equalsImpl(DocumentMasterListBean bean) {

        // Only DOC_MCOD decides equality, so rows that differ in other columns still compare
        // equal.
        return getDocMcod().equals(bean.getDocMcod());

    }

    public final ValueString getDocMcod() {

        return getValueString("DOC_MCOD");

    }

    public final ValueString getDocKinm() {

        return getValueString("DOC_KINM");

    }
    public final ValueString getDocFedi() {

        return getValueString("DOC_FEDI");

    }
    public final ValueInteger getDocAmax() {

        return getValueInteger("DOC_AMAX");

    }
    public final ValueString getDocAflg() {

        return getValueString("DOC_AFLG");

    }
    public final ValueString getDseFlag() {

        return getValueString("DSE_FLAG");

    }
    public final ValueString getLanClas() {

        return getValueString("LAN_CLAS");

    }

    public final ValueString getComNamm() {
        
        return getValueString("COM_NAMM");
        
    }

    /**
     * The creation and update timestamps are read as ValueString here, where the detail bean reads
     * them as ValueDateTime.
     */
    public final ValueString getComCymd() {

         return getValueString("COM_CYMD");

    }

    public final ValueString getComUymd() {

        return getValueString("COM_UYMD");

   }

    public final ValueString getComCucd() {
        
        return getValueString("COM_CUCD");
        
    }

    public final ValueString getComCumm() {
        
        return getValueString("COM_CUMM");
        
    }
 
    public final ValueString getComUucd() {
        
        return getValueString("COM_UUCD");
        
    }

    public final ValueString getComUumm() {
         
       return getValueString("COM_UUMM");
       
    }

    public final ValueString getComMemm() {
    
        return getValueString("COM_MEMM");
        
    }

    public final ValueString getGrpCgcd() {
 
        return getValueString("GRP_CGCD");
        
    }

    public final ValueLong getDspOrdr() {
    
        return getValueLong("DSP_ORDR");
        
    }

    /**
     * These company name columns are read only by this list bean, not by the detail bean.
     */
    public final ValueString getCmpNamm() {
        
        return getValueString("CMP_NAMM");
        
    }

    public final ValueString getCmpNams() {
        
        return getValueString("CMP_NAMS");
        
    }
}
