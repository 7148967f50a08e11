/*
 * Approval action box bean: it supplies the approval box and action services to the base bean,
 * decides whether following boxes need input, and counts recipients for the large-approval check.
 * checkManyDist is the entry point: it skips disabled and delete boxes, then compares
 * getDistCountOther's total with a configured limit. getDistCountOther counts one recipient per
 * enabled individual-route action and asks the approval action service for the size of each group
 * combination.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.utl.UtlString;

import java.util.Vector;

/**
 * アクションボックス実行情報格納アクセスクラス
 * <P>
 * 承認アクションボックスのドメインロジック
 * </P>
 */
public class SvcFloAppActBoxBean extends SvcFloActBoxBean {
    /** アクションボックスクラス名リソースキー */
    private static final String RES_FLO_ACTBOX_CLAS = "/str/tflof130/common/boxname";

    /**
     * コンストラクタ
     * 
     * @param rowData
     *            データテーブル行データ
     */
    SvcFloAppActBoxBean(DocDbRowData rowData) {
        super(rowData);
    }

    /**
     * アクションボックス実行サービスの生成
     * 
     * @param targetContext
     *            実行コンテキスト
     * @return アクションボックス実行サービス
     * @exception Exception
     *                アクションボックス実行サービス生成失敗時
     */
    @Override
    protected final SvcFloActBox createActBoxService(final DocContext targetContext)
            throws Exception {
        return SvcFloAppActBoxFactory.create(targetContext);
    }

    /**
     * アクション実行サービスの生成
     * 
     * @param targetContext
     *            実行コンテキスト
     * @return アクション実行サービス
     * @exception Exception
     *                アクション実行サービス生成失敗時
     */
    @Override
    protected final SvcFloAct createActionService(final DocContext targetContext)
            throws Exception {
        return SvcFloAppActFactory.create(targetContext);
    }

    /**
     * アクションボックス名リソースキーの取得
     * 
     * @return アクションボックス名リソースキー
     */
    @Override
    public final String getAcbClasNameRes() {
        return RES_FLO_ACTBOX_CLAS;
    }

    /**
     * 後続アクションボックスの必須入力設定確認<BR/>
     * 自動実行の場合、または承認配信種別が"3"の場合に入力を行う
     * 
     * @return 入力を行うならtrue・行わないならfalseを返す
     * @see SvcFloActBoxBean#isNextRequiredSetting()
     */
    @Override
    final boolean isNextRequiredSetting() {

        // True when the box is auto or its pra class is "3"; "3".equals keeps a null pra class
        // from throwing.
        if (isAuto()) {
            return true;
        }

        if ("3".equals(getPraClas().getString())) {
            return true;
        }

        return false;
    }

    /**
     * 配信人数を算出
     * 
     * @throws Exception
     *             配信人数の取得に失敗した場合の例外
     */
    private int getDistCountOther(DocContext context) throws Exception {

        // The service is only needed for the group count query and is destroyed in the finally
        // block.
        SvcFloAppAct svc = SvcFloAppActFactory.create(context);
        int dstCnt = 0;

        int usrCnt = 0; // ユーザの配信先件数
        int grpCnt = 0; // 組織・グループの配信先件数

        try {
            SvcFloAppActBean act = null;
            Vector<String> grpCodes = new Vector<String>();
            Vector<Vector<String>> grpVec = new Vector<Vector<String>>();
            // アクションボックスのメンバ：アクションの数だけループ
            for (int i = 0; i < getActionSize(); i++) {

                act = (SvcFloAppActBean) getAction(i);
                // 無効アクションは対象外
                if (act.isEnabled() == false) {
                    continue;
                }

                // ルート種別に応じて判定し、配信人数を集計
                if (act.getRouClas().getString().equals("10")
                        || act.getRouClas().getString().equals("20")
                        || act.getRouClas().getString().equals("30")
                        || act.getRouClas().getString().equals("40")
                        || act.getRouClas().getString().equals("35")
                        || act.getRouClas().getString().equals("45")) {
                    usrCnt++; // 1名づつ配信
                } else if (act.getRouClas().getString().equals("50")
                        || act.getRouClas().getString().equals("60")
                        || act.getRouClas().getString().equals("80")
                        || act.getRouClas().getString().equals("81")) {
                    usrCnt++; // 1名づつ配信
                } else if (act.getRouClas().getString().equals("70")) {
                    // A class 70 action with a target user code counts as one; otherwise its
                    // non-empty comUcd codes 1 to 3 form one combination, and grpCodes keeps each
                    // distinct code once for a single query.
                    if (UtlString.n2s(act.getActPucd().getString()).length() > 0) {// 配信先ユーザコードありの場合件数=1と数える
                        grpCnt++;
                    } else {
                        // ユーザコードをたどってグループの組合せ数取得
                        Vector<String> comUcds = new Vector<String>();
                        for (int j = 1; j <= 3; j++) {
                            if (UtlString.n2s(act.getComUcd(j).getString()).length() > 0) {
                                comUcds.add(act.getComUcd(j).getString());
                                if (!grpCodes.contains(act.getComUcd(j).getString())) {
                                    grpCodes.add(act.getComUcd(j).getString());
                                }
                            }
                        }
                        grpVec.add(comUcds);
                    }

                } else {
                    // 上記以外は対象外
                    continue;
                }
            }

            context.getSysLog().debugWrite("グループ以外の承認者件数 = " + usrCnt);

            // グループ件数計算
            if (grpCodes.size() > 0) {

                DocDbTable table = svc.getGrpDstCnt(grpCodes);
                for (int k = 0; k < grpVec.size(); k++) {
                    int wkGrpCnt = 0;
                    Vector comUcds = grpVec.get(k);
                    for (int l = 0; l < comUcds.size(); l++) {
                        // The cursor is reset for each code, since the previous search left it
                        // partway through the table.
                        table.rowFirst();
                        while (!table.isEndOfRow()) {
                            // Each code adds the DST_COUNT of its first matching row; e.g.
                            // combination [A, B] with A=5 and B=3 counts 8, and a code used in two
                            // combinations is counted in both.
                            if (table.getString("GRP_CODE").equals((String) comUcds.get(l))) {
                                wkGrpCnt += ((DocValueInteger) table.getDocValue("DST_COUNT"))
                                        .getValue();
                                break;
                            }
                            table.rowNext();
                        }
                    }
                    context.getSysLog().debugWrite(
                            "グループ組み合わせ = " + comUcds.toString() + " 件数 = " + wkGrpCnt);
                    grpCnt += wkGrpCnt;
                }
            }
            context.getSysLog().debugWrite("グループ選択の配信件数 = " + grpCnt);
            dstCnt = usrCnt + grpCnt;

            return dstCnt;
        } finally {
            svc.destroy();
        }
    }

    /**
     * 大量承認チェック
     * 
     * @param context
     *            ドキュメントコンテキスト情報
     * @return true:基準値未満、false:基準値以上
     */
    public final boolean checkManyDist(DocContext context) throws Exception {

        context.getSysLog().debugWrite(
                "大量承認チェック アクションボックス名 = " + getAcbNamm().getString());

        // 無効アクションボックスはチェックしない
        if (!isEnabled()) {
            context.getSysLog().debugWrite("アクションボックス無効なので大量承認チェック無し");
            return true;
        }

        // デリートアクションボックスはチェックしない
        if (isDelete()) {
            return true;
        }

        // The limit comes from property /common/dist/manydist, with DocConsts.MANY_DIST_COUNT as
        // the default.
        int border = context.getProperty().getInteger("/common/dist/manydist", DocConsts.MANY_DIST_COUNT);

        context.getSysLog().debugWrite("大量承認 基準値 = " + border);

        int dstCnt = 0;

        // 配信人数をカウント
        dstCnt += getDistCountOther(context);

        // Reaching the limit already fails: with a limit of 100, a count of 100 returns false.
        if (dstCnt >= border) {
            context.getSysLog().debugWrite("大量承認チェック NG = " + dstCnt);
            return false;
        }
        context.getSysLog().debugWrite("大量承認チェック OK = " + dstCnt);
        return true;
    }
}
