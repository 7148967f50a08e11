/*
 * Row-backed list bean that exposes a group's code and short name from one search-result record,
 * treating two beans as equal when their GRP_CODE values match.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * グループの業務で扱うデータ保持に特化した、一覧用に特化されたBeanクラスです.<br/>
 */
public class GroupBean extends AbstractReasonBean<GroupBean>
{
    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.<br/>
     * Beanクラス用のコンストラクタ
     * @param argDbRowData データ検索結果1レコード
     */
    public GroupBean(DocDbRowData argDbRowData)
    {
        // The base bean keeps the row, and both getters read from it by column key.
        super(argDbRowData);
    }

    /**
     * 等価チェック
     * @param bean 対象の<code>Bean</code>
     * @return 自身の<code>grpCode</code>と引数の<code>grpCode</code>が等しいかどうか
     */
    @Override
    protected final boolean equalsImpl(GroupBean bean)
    {
        // Only GRP_CODE decides equality, so two rows with the same code but different names
        // compare equal.
        return (this.getGrpCode()
            .equals(bean.getGrpCode()));
    }

    /**
     * グループコードを取得します.<br/>
     * @return グループコード
     */
    public final ValueString getGrpCode()
    {
        return getValueString("GRP_CODE");
    }

    /**
     * グループ略称を取得します.<br/>
     * @return グループ略称
     */
    public final ValueString getGrpNamm()
    {
        return getValueString("GRP_NAMM");
    }

}
