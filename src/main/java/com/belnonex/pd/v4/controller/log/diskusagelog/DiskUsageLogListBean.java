/*
 * Wraps one database row of disk usage log results and exposes its columns as ValueString getters
 * for the list screen. Row identity for list handling comes from the group code column alone,
 * through equalsImpl.
 */
package com.belnonex.pd.v4.controller.log.diskusagelog;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * ディスク使用率ログ一覧用Bean
 */

public class DiskUsageLogListBean extends AbstractBean<DiskUsageLogListBean> {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argDbRowData DbRowData
     */
    public DiskUsageLogListBean(final DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /** 比較処理実装 */
    @Override
    protected final boolean equalsImpl(final DiskUsageLogListBean bean) {
        // Two beans count as equal when their GRP_CODE values are equal; the name, date and usage
        // columns are not compared, so two rows with one group code but different dates match.
        return (this.getGrpCode().equals(bean.getGrpCode()));
    }

    /** コード */
    public final ValueString getGrpCode() {
        return (getValueString("GRP_CODE"));
    }

    /** グルーピング名称 */
    public final ValueString getGrpNamm() {
        return (getValueString("GRP_NAMM"));
    }

    /** 基準日 */
    public final ValueString getLogRymd() {
        return (getValueString("LOG_RYMD"));
    }

    /** ディスク使用率 */
    public final ValueString getLogDskv() {
        return (getValueString("LOG_DSKV"));
    }
}
