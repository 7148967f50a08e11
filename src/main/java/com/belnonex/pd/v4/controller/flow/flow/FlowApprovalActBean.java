/*
 * View-side approval action. It keeps the service action cast to SvcFloAppActBean and builds a
 * FlowApprovalActPropertyBean over that action's property row. It also carries three UI-side
 * values, a group index, a group maximum and a dialog display flag, which copyToActImpl copies
 * onto another approval action bean.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBean;

/**
 * 承認アクションデータ（本体）
 *
 */
public class FlowApprovalActBean
    extends AbstractFlowActBean<FlowApprovalActPropertyBean> {

    private static final long serialVersionUID = 1L;


    /**承認アクションBean*/
    private SvcFloAppActBean actBean = null;

    /**
     * コンストラクタ
     * @param argActBean 承認フローアクションビーン
     */
    FlowApprovalActBean(final SvcFloActBean argActBean) {
        super(argActBean);

        // The cast requires argActBean to be an SvcFloAppActBean; any other action type fails here
        // with ClassCastException.
        actBean = (SvcFloAppActBean) argActBean;

        // The property bean reads the property row of the cast approval action, so it can only be
        // set once the cast has succeeded.
        setPropertyBean(new FlowApprovalActPropertyBean(argActBean,
                                        actBean.getProperty()));

    }

    /**
    * フローアクション（承認）の複写
    * @param copyBean コピー先の承認アクションデータ
    */
    @Override
    protected final void copyToActImpl(final AbstractFlowActBean<?> copyBean) {
        ((FlowApprovalActBean) copyBean).setAppGroupCnt(this.getAppGroupCnt());
        ((FlowApprovalActBean) copyBean).setAppGroupMax(this.getAppGroupMax());
        ((FlowApprovalActBean) copyBean).setDispFlag(this.getDispFlag());

    }

    /**承認インデックス*/
    private int appGroupCnt = 0;
    /**承認インデックスマックス*/
    private int appGroupMax = 0;
    /**承認ダイアログ表示フラグ*/
    private boolean appDispFlag = true;

    /**
     * 承認インデックス を取得します。
     * @return 承認インデックス
     */
    public final int getAppGroupCnt() {
        // Both the index and the maximum start at 0 and change only through their setters or
        // copyToActImpl.
        return appGroupCnt;
    }

    /**
     * 承認インデックス を設定します。
     * @param argCnt 承認インデックス
     */
    public final void setAppGroupCnt(final int argCnt) {
        this.appGroupCnt = argCnt;
    }

    /**
     * 承認インデックスマックス を取得します。
     * @return 承認インデックスマックス
     */
    public final int getAppGroupMax() {
        return appGroupMax;
    }

    /**
     * 承認インデックスマックス を設定します。
     * @param argMax 承認インデックスマックス
     */
    public final void setAppGroupMax(final int argMax) {
        this.appGroupMax = argMax;
    }

    /**
     * 承認ダイアログ表示フラグ を取得します。
     * @return 承認ダイアログ表示フラグ
     */
    public final boolean getDispFlag() {
        // Defaults to true, so a newly built action shows the approval dialog until
        // setDispFlag(false) is called.
        return appDispFlag;
    }

    /**
     * 承認ダイアログ表示フラグ を設定します。
     * @param argFlag 承認ダイアログ表示フラグ
     */
    public final void setDispFlag(final boolean argFlag) {
        this.appDispFlag = argFlag;
    }
}
