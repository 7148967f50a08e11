/*
 * Property bean for a storage-flow action, exposing the STO_CODE column as a string value and the
 * STO_SYMD column as a date value through the base class accessors.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

public class FlowStorageActPropertyDetailBean extends AbstractBaseFlowActPropertyDetailBean {

    /**
     * クラスシリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * constructor.
     * @param argDbRowData 行データ
     */
    public FlowStorageActPropertyDetailBean(final DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /**
     * 保存先コードを取得します.
     * @return 保存先コード
     */
    public final ValueString getStoCode() {
        // Columns are read by name, so these names must match the columns of the property row
        // passed to the constructor.
        return getValueString("STO_CODE");
    }

    /**
     * 保存先日付を取得します.
     * @return 保存先日付
     */
    public final ValueDate getStoSymd() {
        return getValueDate("STO_SYMD");
    }


}
