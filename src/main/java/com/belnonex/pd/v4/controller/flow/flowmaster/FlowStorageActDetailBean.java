/*
 * Detail bean for one storage-flow action, pairing the action row with a property bean built from
 * a separate property row and adding a storage path pattern held outside both rows.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;

public class FlowStorageActDetailBean extends AbstractBaseFlowActDetailBean<FlowStorageActPropertyDetailBean> {

    /**
     * クラスシリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty string; the setter stores whatever it is given, null included, and the
     * controller copies the value to and from the service bean.
     */
    private String strStoPthm = "";

    /**
     * constructor.
     * @param argDbRowData 行データ
     * @param argPropertyRowData プロパティ行データ
     */
    public FlowStorageActDetailBean(final DocDbRowData argDbRowData, final DocDbRowData argPropertyRowData) {
        super(argDbRowData);
        setPropertyBean(new FlowStorageActPropertyDetailBean(argPropertyRowData));
        strStoPthm = "";
    }

    /**
     * 保存先パターンを取得します.
     * @return 保存先パターン
     */
    public final String getStoPthm() {
        return strStoPthm;
    }

    /**
     * 保存先パターンをセットします.
     * @param argStoPthm 保存先パターン
     */
    public final void setStoPthm(final String argStoPthm) {
        this.strStoPthm = argStoPthm;
    }

}
