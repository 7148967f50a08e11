package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * フロー承認アクションプロパティBean
 *
 */
public class FlowApprovalActPropertyBean extends AbstractFlowActPropertyBean {

    /**
     * Each getter reads one column of the property row by a fixed key.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argActBean フローアクションBean
     * @param argDbRowData DB集合データ
     */
    FlowApprovalActPropertyBean(final SvcFloActBean argActBean,
                          final DocDbRowData argDbRowData) {
        super(argActBean, argDbRowData);
    }

    /**
     * 取得処理(ROU_CLAS)<br> 
     * @return ROU_CLAS の値
     */
    public final ValueString getRouClas() {
        return getValueString("ROU_CLAS");
    }

    /**
     * 取得処理(参加者ユーザコード(個別))<br> 
     * @param  index インデックス
     * @return 参加者ユーザコード(個別)
     */
    public final ValueString getComUcd( final int index ) {
        // The index is appended as plain decimal with no padding or range check: index 3 reads
        // "COM_UCD3", index 10 reads "COM_UCD10".
        return getValueString( new StringBuilder( "COM_UCD" ).append( index ).toString() );
    }

    /**
     * 取得処理(個別参加フラグ) 個別参加フラグ。<br> 
     * @return 個別参加フラグ
     */
    public final ValueString getAppFlag() {
        return getValueString( "APP_FLAG" );
    }

    /**
     * 取得処理(業務オーバライドプレフィックス) 業務オーバライドプレフィックス。<br> 
     * @return 業務オーバライドプレフィックス
     */
    public final ValueString getFlwMcod() {
        // Same column key as FlowBean.getFlwMcod, but read from this action's property row, not
        // the flow row.
        return getValueString( "FLW_MCOD" );
    }

    /**
     * 取得処理(業務ロジックコンポーネントサフィクス) 業務ロジックコンポーネントサフィクス。<br> 
     * @return 業務ロジックコンポーネントサフィクス
     */
    public final ValueString getSufCode() {
        return getValueString( "SUF_CODE" );
    }

    /**
     * 取得処理(業務ロジックコンポーネントマスター名) 業務ロジックコンポーネントマスター名。<br> 
     * @return 業務ロジックコンポーネントマスター名
     */
    public final ValueString getSufMasterName() {
        // Reads SUF_MNMM, while getSufName reads SUF_NAMM.
        return getValueString( "SUF_MNMM" );
    }

    /**
     * 取得処理(業務ロジックコンポーネントサフィクス名) 業務ロジックコンポーネントサフィクス名。<br> 
     * @return 業務ロジックコンポーネントサフィクス名
     * 
     */
    public final ValueString getSufName() {
        return getValueString( "SUF_NAMM" );
    }

    /**
     * 取得処理(自動承認フラグ) 自動承認フラグ。<br> 
     * @return 自動承認フラグ
     */
    public final ValueString getAapFlag() {
        return getValueString( "AAP_FLAG" );
    }

    /**
     * 取得処理(参加者ユーザ名(個別))<br> 
     * @param  index インデックス
     * @return 参加者ユーザ名(個別)
     */
    public final ValueString getComUmm( final int index ) {
        // Key is built like getComUcd: index 2 reads "COM_UMM2".
        return getValueString( new StringBuilder( "COM_UMM" ).append( index ).toString() );
    }
}
