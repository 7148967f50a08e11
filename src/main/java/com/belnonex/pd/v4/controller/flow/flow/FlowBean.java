package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.svc.flow.SvcFloCreActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloDisActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloStrActBoxBean;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * フローデータ（本体）
 *
 */
public class FlowBean extends AbstractBean<FlowBean> implements IFlowViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * フロー情報
     */
    private SvcFlowBean flowBean = null;

    /**
     * 実行時アクションBox番号
     */
    private int execAcbNumb = 0;

    /**
     * アクションボックスの条件選択グループ番号マップ
     */
    private Hashtable<String, String> acbConGrpTbl = null;

    /**
     * 条件選択アクションボックスの先頭インデックスを保持
     */
    private List<String> conAcbTopIdx = null;

    /**
     * 編集の有/無（true：編集している、false：編集していない）
     */
    private boolean isFlowEdit = false;


    /**
     * コンストラクタ
     * @param argFlowBean フロー情報
     */
    public FlowBean(final SvcFlowBean argFlowBean) {
        // argFlowBean must be non-null. The condition-group tables are built once here from the
        // act boxes present now. setSvcFlowBean and insertAcbBean do not rebuild them, so call
        // createAcbConGrpTbl afterwards when the box list changes.
        super(argFlowBean.getFlowData());
        flowBean = argFlowBean;

        createAcbConGrpTbl();
    }

    /**
     * フローデータの同等判定
     * @param bean フローデータ
     * @return 同等判定結果
     */
    @Override
    protected final boolean equalsImpl(final FlowBean bean) {
        // Two flows are equal when their FLW_CODE values are equal; no other field is compared.
        return this.getFlwCode().equals(bean.getFlwCode());
    }

    /**
     * 取得処理(Flow情報)
     * 実態としては SvcFlowBean
     * @return Flowオブジェクト情報
     */
    public final SvcFlowBean getFlowBean() {
        return flowBean;
    }

    /**
     * フローアクションボックスのインスタンス生成
     * @param argAcbBean フローアクションボックスBean
     * @return フローアクションボックス（本体）
     */
    private AbstractFlowAcbBean<?> createAcbBean(final SvcFloActBoxBean argAcbBean) {
        // Returns null for any box that is not one of the four types below.
        AbstractFlowAcbBean<?> acbBean = null;
        if (argAcbBean instanceof SvcFloCreActBoxBean) { //作成アクションボックス
            acbBean = new FlowCreateAcbBean(argAcbBean);
        } else if (argAcbBean instanceof SvcFloAppActBoxBean) { //承認アクションボックス
            acbBean = new FlowApprovalAcbBean(argAcbBean);
        } else if (argAcbBean instanceof SvcFloDisActBoxBean) { //配布アクションボックス
            acbBean = new FlowDistributeAcbBean(argAcbBean);
        } else if (argAcbBean instanceof SvcFloStrActBoxBean) { //格納アクションボックス
            acbBean = new FlowStorageAcbBean(argAcbBean);
        }
        return acbBean;
    }

    /**
     * 取得処理(フローアクションボックスリスト) フローアクションボックスリストを取得します。<br>
     * @return フローアクションボックスリスト
     */
    public final List<IFlowViewAcbBean> getViewAcbList() {
        List<IFlowViewAcbBean> acbBeans = new ArrayList<IFlowViewAcbBean>();
        // Builds a new list of new wrappers on every call. A box of another type adds a null
        // entry.
        for (Object obj : flowBean.getActBoxList()) {
            SvcFloActBoxBean acbBean = (SvcFloActBoxBean) obj;
            acbBeans.add(createAcbBean(acbBean));
        }
         return acbBeans;
    }

    /**
     * フローアクションボックスの取得
     * @param acbNumb アクションボックス外部キー
     * @return フローアクションボックスBeanオブジェクト
     */
    public final AbstractFlowAcbBean<?> getAcbBeanByNum(final int acbNumb) {
        // Null when no box has this key.
        SvcFloActBoxBean acbBean = flowBean.getActBoxByKey(acbNumb);
        if (acbBean == null) {
            return null;
        }
        return createAcbBean(acbBean);
    }

    /**
     * フローアクションボックスの挿入
     * @param actBox フローアクションボックス
     * @param acbNumb アクションボックス外部キー
     */
    public final void insertAcbBean(final SvcFloActBoxBean actBox, final int acbNumb) {
        // The condition-group tables are left as they were; see the constructor.
        flowBean.insertActBox(actBox, acbNumb);
    }

    /**
     * Appends an action box to the end of the flow.
     * @param acbBean action box to append
     */
    public final void addActBox(final AbstractFlowAcbBean<?> acbBean) {
        flowBean.addActBox(acbBean.getSvcAcbBean());
    }

    /**
     * 実行中アクションボックス番号を設定します
     * - 0 以外を設定した場合、実行中アクションボックスの取得時にこの外部キーで取得します
     *
     * @param argExecAcbNumb フローアクションボックス外部キー（アクションボックス番号）
     */
    public final void setExecAcbNumb(final int argExecAcbNumb) {
        execAcbNumb = argExecAcbNumb;
    }

    /**
     * 実行中アクションボックス番号を取得します
     * @return フローアクションボックス外部キー（アクションボックス番号）
     */
    public final int getExecAcbNumb() {
        return execAcbNumb;
    }

    //=============================================================
    //  フロードキュメントのフィールドアクセス用メソッド群
    //=============================================================

    /**
     * 取得処理(フロー識別コード) フロー識別用のコードを取得します。
     * @return フロー識別コード
     */
    public final ValueString getFlwCode() {
        return getValueString("FLW_CODE");
    }

    /**
     * 取得処理(フロー分類名) フロー分類の名称を取得します。<br>
     * @return フロー分類名
     */
    public final ValueString getFlwKinm() {
        return getValueString("FLW_KINM");
    }

    /**
     * 取得処理(名称) 名称を取得します。
     * @return 名称
     */
    public final ValueString getComNamm() {
        return getValueString("COM_NAMM");
    }

    /**
     * 取得処理(作成日時) 作成日時<br>
     * @return 作成日時
     */
    public final ValueDateTime getComCymd() {
        return getValueDateTime("COM_CYMD");
    }

    /**
     * 取得処理(更新日時) 更新日時<br>
     * @return 更新日時
     */
    public final ValueDateTime getComUymd() {
        return getValueDateTime("COM_UYMD");
    }

    /**
     * 取得処理(作成ユーザコード) 作成者のユーザ識別コード。
     * @return 作成ユーザコード
     */
    public final ValueString getComCucd() {
        return getValueString("COM_CUCD");
    }

    /**
     * 取得処理(作成ユーザ名) 作成ユーザ名
     * @return 作成ユーザ名
     */
    public final ValueString getComCumm() {
        return getValueString("COM_CUMM");
    }

    /**
     * 取得処理(更新ユーザコード) 更新者のユーザ識別コード。
     * @return 更新ユーザコード
     */
    public final ValueString getComUucd() {
        return getValueString("COM_UUCD");
    }

    /**
     * 取得処理(更新ユーザ名) 更新ユーザ名
     * @return 更新ユーザ名
     */
    public final ValueString getComUumm() {
        return getValueString("COM_UUMM");
    }

    /**
     * 取得処理(コメント) 説明用のコメント。
     * @return コメント
     */
    public final ValueString getComMemm() {
        return getValueString("COM_MEMM");
    }

    /**
     * 取得処理(カテゴリ識別コード) カテゴリ識別コードです。
     * @return カテゴリ識別コード
     */
    public final ValueString getGrpCgcd() {
        return getValueString("GRP_CGCD");
    }

    /**
     * 取得処理(表示順序) 表示順序
     * @return 表示順序
     */
    public final ValueLong getDspOrdr() {
        return getValueLong("DSP_ORDR");
    }

    /**
     * 取得処理(状況分類) 状況分類。<br>
     * @return 状況分類を取得します。
     */
    public final ValueString getStaClas() {
        return getValueString("STA_CLAS");
    }

    /**
     * 取得処理(新規フラグ) 新規フラグ<br>
     * @return 新規フラグを取得します。
     */
    public final ValueString getNewFlag() {
        return getValueString("NEW_FLAG");
    }

    /**
     * 取得処理(ABO_FLAG)<br>
     * @return ABO_FLAG の値を取得します。
     */
    public final ValueString getAboFlag() {
        return getValueString("ABO_FLAG");
    }

    /**
     * 取得処理(SUF_FLAG)<br>
     * @return SUF_FLAG の値を取得します。
     */
    public final ValueString getSufFlag() {
        return getValueString("SUF_FLAG");
    }

    /**
     * 取得処理(UCC_FLAG)<br>
     * @return UCC_FLAG の値を取得します。
     */
    public final ValueString getUccFlag() {
        return getValueString("UCC_FLAG");
    }

    /**
     * 取得処理(FLW_OUTM)<br>
     * @return FLW_OUTM の値を取得します。
     */
    public final ValueString getFlwOutm() {
        return getValueString("FLW_OUTM");
    }

    /**
     * 取得処理(FLW_CFLG)<br>
     * @return  FLW_CFLG の値
     */
    public final ValueString getFlwCflg() {
        return getValueString("FLW_CFLG");
    }

    /**
     * 取得処理(業務オーバライドプレフィックス) 業務オーバライドプレフィックス。<br>
     * @return  業務オーバライドプレフィックス
     */
    public final ValueString getFlwMcod() {
        return getValueString("FLW_MCOD");
    }

    /**
     * 取得処理(MAF_CODE)<br>
     * @return  MAF_CODE の値
     */
    public final ValueString getMafCode() {
        return getValueString("MAF_CODE");
    }

    /**
     * 取得処理(SCR_FNAM)<br>
     * @return  SCR_FNAM の値
     */
    public final ValueString getScrFnam() {
        return getValueString("SCR_FNAM");
    }

    /**
     * 取得処理(OLD_TBL)<br>
     * @return  OLD_TBL の値
     */
    @Deprecated
    public final ValueString getOldTbl() {
        return getValueString("OLD_TBL");
    }

    /**
     * 配布アクションBoxが実行対象か判定
     * @return true:配布アクションBoxが実行対象
     */
    public final boolean isExecuteActBoxIsDist() {
        boolean rtn = false;
        // Only a non-negative index is looked up; a negative one yields false.
        int acbIndex = this.getExecutingActBox();
        if (acbIndex >= 0) {
            SvcFloActBoxBean bean = flowBean.getActBox(acbIndex);
            if (bean instanceof SvcFloDisActBoxBean) {
                rtn = true;
            }
        }
        return rtn;
    }

    /**
     * 現在実行中のアクションBoxを確認します。
     * 実行中アクションボックス番号が設定されている場合はそのアクションボックスのインデックスを返します。
     * @return アクションボックスインデックス番号
     */
    public final int getExecutingActBox() {
        int rtn = 0;
        // 0 means no execution box number is set. Any other value must be the key of an existing
        // box, or getIndex is called on null.
        if (execAcbNumb == 0) {
            rtn = this.getRunningActBox();
        } else {
            rtn = flowBean.getActBoxByKey(execAcbNumb).getIndex();
        }
        return rtn;
    }

    /**
     * 現在稼動中のアクションBoxを確認します。
     * @return アクションボックスインデックス番号
     */
    public final int getRunningActBox() {
        return flowBean.getRunningActBox();
    }

    /**
     * フロー表示名の取得 
     * @return  フロー表示名
     */
    public final String getDocumentName() {
        return flowBean.getDocumentName();
    }

    /**
     *  アクションボックスの条件選択グループのインデックスをハッシュテーブルに作成する
     */
    public final void createAcbConGrpTbl() {
        // Both tables are replaced, not merged. Keys and values are decimal index strings. An
        // AcbOflg of "1" opens a group when none is open. The group's selected box is the first
        // box from the opener to the closing box whose AcbSflg is "1". An AcbOflg of "0" closes
        // the group.
        // Example: 5 boxes, AcbOflg "1" at 1 and "0" at 3, AcbSflg "1" at 2. Then conAcbTopIdx is
        // ["1"], the map holds 1→2, 2→2 and 3→2, and boxes 0 and 4 are absent.
        acbConGrpTbl = new Hashtable<String, String>();
        conAcbTopIdx = new ArrayList<String>();

        // 条件選択グループのインデックスを一時的に保持
        String conSelIdx = null;

        // アクションボックスのリスト分だけループ
        for (int i = 0; i < flowBean.getActBoxSize(); i++) {
            SvcFloActBoxBean acbBean = flowBean.getActBox(i);
            String acbOflg = acbBean.getAcbOflg().getString();

            // 条件選択グループの開始が見つかった場合、条件選択グループの先頭アクションボックス情報、及び
            // 選択アクションボックス情報を一時的に保持
            if (conSelIdx == null) {
                // A "1" seen while a group is open is ignored. If no selected box is found,
                // conSelIdx stays null: no member is mapped, and the next "1" can open a group.
                if ("1".equals(acbOflg)) {
                    // The opener is listed even when its group ends up with no selected box.
                    conAcbTopIdx.add(String.valueOf(i));
                    for (int j = i; j < flowBean.getActBoxSize(); j++) {
                        SvcFloActBoxBean conBean = flowBean.getActBox(j);
                        if ("1".equals(conBean.getAcbSflg().getString())) {
                            conSelIdx = String.valueOf(j);
                            break;
                        }
                        if ("0".equals(conBean.getAcbOflg().getString())) {
                            break;
                        }
                    }
                }
            }

            // 該当する条件選択グループ分だけ、アクションボックス番号と選択アクションボックス情報をマッピング
            if (conSelIdx != null) {
                // This runs before the close check, so the closing box is mapped to the group as
                // well.
                acbConGrpTbl.put(String.valueOf(i), conSelIdx);
            }

            // 条件選択グループの終了が見つかった場合、一時保持している変数をクリア
            if ("0".equals(acbOflg)) {
                conSelIdx = null;
            }
        }
    }
    /**
     *  指定したアクションボックスが条件選択アクションかどうかを確認する
     *  @param acbIdx アクションボックスのインデックス
     *  @return 条件選択アクションの場合は true、そうでない場合は false
     */
    public final boolean isConAcb(final int acbIdx) {
        return acbConGrpTbl.containsKey(String.valueOf(acbIdx));
    }

    /**
     *  条件選択アクションの場合は選択したアクションボックスのインデックス、そうでない場合は対象のインデックスを取得する
     *  @param acbIdx アクションボックスのインデックス
     *  @return 条件選択アクションの場合は選択したアクションボックスのインデックス、そうでない場合は対象のインデックス
     */
    public final int getConSelAcbIdx(final int acbIdx) {
        int ret = acbIdx;
        if (isConAcb(acbIdx)) {
            // Map values are decimal index strings, so this parse matches the String.valueOf used
            // when filling the map.
            ret = Integer.parseInt(acbConGrpTbl.get(String.valueOf(acbIdx)));
        }
        return ret;
    }

    /**
     *  アクションボックスのステータスを取得する
     *  @param acbIdx アクションボックスのインデックス
     *  @return アクションボックスのステータス
     */
    public final int getAcbStatus(final int acbIdx) {
        // Every member of a condition group reports the status of the group's selected box.
        return flowBean.getActBox(getConSelAcbIdx(acbIdx)).getStatus();
    }

    /**
     *  アクションボックスが条件選択グループの先頭かどうかを確認する
     *  @param acbIdx アクションボックスのインデックス
     *  @return 条件選択グループの先頭の場合は true、そうでない場合は false
     */
    public final boolean isConAcbTop(final int acbIdx) {
        return conAcbTopIdx.contains(String.valueOf(acbIdx));
    }

    /**
     * 旧リビジョンかを判定します。
     * @return true:旧リビジョン
     */
    public final boolean isOldRevision() {
        return flowBean.isOldRevision();
    }

    /**
     * 取得処理(カテゴリ) 分類
     * @return 分類
     */
    public final String getCatCode() {
        return flowBean.getCatCode();
    }

    /**
     * 次に処理待ちのアクションボックスとの位置関係を判定します。<br>
     * 処理待ちのアクションボックスがない場合、または処理待ちのアクションボックスが
     * 対象のアクションボックス以降にある場合 true を返却
     * @param acbIdx アクションボックスインデックス
     * @return true:処理待ちのアクションボックスがない、または対象以降にある / false:それ以外
     */
    public final boolean isNextRunAcb(final int acbIdx) {

        boolean ret = false;

        // Compared as the selected box of its group. Example: index 3 in a group whose selected
        // box is 2, with the next waiting box at 2, gives true.
        int idx = this.getConSelAcbIdx(acbIdx);

        //次の処理待ち状態のアクションBox
        SvcFloActBoxBean acbBean = null;

        //次の処理待ち状態のアクションBoxを取得
        try {
            acbBean = flowBean.getNextWaitActBox();

        } catch (Exception e) {
            // Converted to a runtime exception because this method declares no checked exception.
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }

        if (acbBean == null) {
            //ない
            ret = true;

        } else if (acbBean != null && acbBean.getIndex() >= idx) {
            ret = true;
        }

        return ret;

    }

    /**
     * 全選択を許可するか判定します。<br>
     * - 評価：DocumalProperties / flow / allsel の設定<br>
     * - 設定が無効の場合は isNextRunAcb の結果で判定<br>
     * @param acbIdx 比較対象のアクションBox
     * @return true:全選択許可
     */
    public final boolean isFlowAllSel(final int acbIdx) {

        // The setting defaults to true when absent. When it is true, isNextRunAcb is not called at
        // all.
        boolean isAllSel = DocumalProperties.getInstance().getBoolean("/flow/allsel", true);

        if (!isAllSel) {
            if (isNextRunAcb(acbIdx)) {
                isAllSel = true;
            }
        }

        return isAllSel;
    }


    /**
     * 添付文書BeanをListに格納します。<br>
     * 指定した文書コードと文書エディションの両方に一致する文書は除きます。<br>
     * @param docCode フローに添付されている文書コード
     * @param comEdin フローに添付されている文書エディション
     * @return 文書Beanリスト
     */
    public final List<FlowBindDocumentBean> createBidDocumentList(final String docCode, final int comEdin) {

        List<FlowBindDocumentBean> rtnBidList = new ArrayList<FlowBindDocumentBean>();

        List<DocDbRowData> bidList = this.getFlowBean().getBindDatas();

        if (bidList.size() > 0) {
            FlowBindDocumentBean bidBean = null;
            for (int i = 0; i < bidList.size(); i++) {
                // A document is left out only when both code and edition match. With arguments
                // ("A", 2), a bind row ("A", 1) is kept.
                bidBean = new FlowBindDocumentBean(bidList.get(i));

                // 指定された文書コードまたは文書エディションと異なる場合は、一覧に追加する。
                if (!bidBean.getDocCode().getValue().equals(docCode)
                    || bidBean.getComEdin().getValue() != comEdin) {
                    // The list receives a second wrapper of the same row, not bidBean itself.
                    rtnBidList.add(new FlowBindDocumentBean(bidList.get(i)));
                }
            }

            return rtnBidList;
        }
        return rtnBidList;
    }

    /**
     * 文書のコード名からフロー作成アクションBeanを取得<br>
     * @param docCode 文書コード名
     * @return 該当する文書のフロー作成アクションBean（存在しない場合null）
     */
    public final SvcFloCreActBean getCreActBeanFromDocCode(final String docCode) {

        //フローアクションBox
        SvcFloActBoxBean acbBean = null;
        //フローアクションBox内のフロー作成アクション
        SvcFloCreActBean creActBean = null;

        // creActBean is reset to null after every box that does not break out, so it is non-null
        // only for a match. Every act in a create box is cast to SvcFloCreActBean. The first match
        // in box order wins.
        OUTER:
            //フローアクションBoxを順に取得
            for (final Object acbObj : flowBean.getActBoxList()) {
                acbBean = (SvcFloActBoxBean) acbObj;
                //フロー作成アクションBox のみ
                if (acbBean instanceof SvcFloCreActBoxBean) {
                    //フロー作成アクションBox
                    for (final Object actObj : acbBean.getActList()) {
                        creActBean = (SvcFloCreActBean) actObj;
                        //フロー作成アクションBean の持つ文書コード名
                        if (UtlString.n2s(creActBean.getDocCode().getString()).equals(docCode)) {
                            break OUTER;
                        }
                    }
                }
                //フロー作成アクションBean
                creActBean = null;
            }

        // 見つからなかった場合は null
        return creActBean;
    }


    /**
     * @return フロー編集の有/無（true：編集している、false：編集していない）
     */
    public final boolean isFlowEdit() {
        return isFlowEdit;
    }

    /**
     * フロー編集有/無を設定
     * @param isEdit 編集の有/無（true：編集している、false：編集していない）
     */
    public final void setFlowEdit(final boolean isEdit) {
        this.isFlowEdit = isEdit;
    }

    /**
     * フロー情報のSvcFlowBeanを再設定する。
     * @param argFlowBean フロー情報
     */
    public final void setSvcFlowBean(final SvcFlowBean argFlowBean) {
        flowBean = argFlowBean;
    }

}
