/*
 * Bean view of one saved search condition row: each getter reads one named column of the wrapped
 * DocDbRowData through a typed accessor inherited from AbstractBean. For example, USR_CODE is read
 * as a string, USE_NUMB as an integer, DSP_ORDR as a long and SER_STOR as a CLOB. Equality is
 * based on the company code and the registration number only.
 */
package com.belnonex.pd.v4.controller.usersearch;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 検索条件 Bean クラスです。
 * 
 */
public class UserSearchBean
    extends AbstractBean<UserSearchBean>
{
    /**
     * ご注意：本フレームワーク内にあるすべてのクラスのシリアル化は、このままではサポートされていません。
     * シリアル化を必要とするカスタマイズを行う場合は、シリアル化可能なクラスのすべてのフィールドがシリアル化可能であることを開発者自身が確認してください。
     */
    private static final long serialVersionUID = 1L;
    
    
    /**
     * 作成します。
     * @param argDbRowData
     *            データベースの行データ
     */
    public UserSearchBean(final DocDbRowData argDbRowData)
    {
        super(argDbRowData);
    }
    
    /**
     * 等しいかを実装します。
     * @param bean
     *            Bean
     * @return 等しい場合 true
     */
    @Override
    protected final boolean equalsImpl(final UserSearchBean bean)
    {
        // The result stays false unless the other bean has a non-null USR_CODE value equal to this
        // one's. USE_NUMB strings are compared only when the other bean has one. For example,
        // codes A and A with numbers 3 and 4 give false, while codes A and A with no number on the
        // other bean give true.
        boolean ret = false;
        if (bean.getUsrCode() != null && bean.getUsrCode().getValue() != null) {
            ret = bean.getUsrCode().getValue().equals(getUsrCode().getValue());
        }
        if (ret && bean.getUseNumb() != null
            && bean.getUseNumb().getString() != null) {
            ret =
                bean.getUseNumb().getString().equals(getUseNumb().getString());
        }
        return ret;
    }
    
    /**
     * ユーザ会社コードを取得します。
     * @return ユーザ会社コード
     */
    public final ValueString getUsrCode()
    {
        return getValueString("USR_CODE");
    }
    
    /**
     * 検索条件登録番号を取得します。
     * @return 検索条件登録番号
     */
    public final ValueInteger getUseNumb()
    {
        // The registration number is read here as an integer, while UserSearchFacilityController
        // passes registration numbers around as strings.
        return getValueInteger("USE_NUMB");
    }
    
    /**
     * 検索条件登録名称を取得します。
     * @return 検索条件登録名称
     */
    public final ValueString getUseNamm()
    {
        return getValueString("USE_NAMM");
    }
    
    /**
     * 検索条件登録日時を取得します。
     * @return 検索条件登録日時
     */
    public final ValueDateTime getUseRymd()
    {
        return getValueDateTime("USE_RYMD");
    }
    
    /**
     * 検索条件表示順を取得します。
     * @return 検索条件表示順
     */
    public final ValueLong getDspOrdr()
    {
        return getValueLong("DSP_ORDR");
    }
    
    /**
     * 機能コードを取得します。
     * @return 機能コード
     */
    public final ValueString getFncCode()
    {
        return getValueString("FNC_CODE");
    }
    
    /**
     * 検索条件を変更可能否フラグを取得します。
     * @return 検索条件を変更可能否フラグ
     */
    public final ValueString getMysFlag()
    {
        return getValueString("MYS_FLAG");
    }
    
    /**
     * 保存する検索条件の値を取得します。
     * @return 保存する検索条件の値
     */
    public final ValueClob getSerStor()
    {
        // loadUserSearchArgs reads this same column as a DocValueClobV4 and parses its text with
        // loadSearchArgs.
        return getValueClob("SER_STOR");
    }
}
