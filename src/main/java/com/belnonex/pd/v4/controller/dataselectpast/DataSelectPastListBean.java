package com.belnonex.pd.v4.controller.dataselectpast;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * <PRE>
 * DAM List Bean Class
 * </PRE>
 */
public class DataSelectPastListBean extends AbstractBean<DataSelectPastListBean>{

	/** Generated Serial Version UID */
    private static final long serialVersionUID = 1L;


    /**　Constructor Function */
    public DataSelectPastListBean(DocDbRowData argDbRowData) {
    	super(argDbRowData);
    }

    /**
     * @return if true equal List Bean
     */
    @Override
    protected final boolean equalsImpl(DataSelectPastListBean bean) {

        // Two beans are equal when DOC_CODE, COM_EDIN and COM_LANG all match. Every other column
        // is ignored, so rows differing only elsewhere compare equal.
        if (
            getDocCode().equals(bean.getDocCode()) &&
            getComEdin().equals(bean.getComEdin()) &&
            getComLang().equals(bean.getComLang())

           ) {
        	return true;
        }

        return false;
    }
    /** @return docCode */
    public final ValueString getDocCode() {
        return getValueString("DOC_CODE");
    }
    /** @return company edition */
    public final ValueString getComEdin() {
        return getValueString("COM_EDIN");
    }
    /** @return Company Language */
    public final ValueString getComLang() {
        return getValueString("COM_LANG");
    }
}
