package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;

/**
 * <strong> 文書選択用リスト取得サービス　 SvcDomFlmRelateList. </strong>
 */
public class SvcDomFlmRelateList extends SvcCom implements DocDbTableConsts {

    /**
     * 企業のグループ区分を示す定数です。（グループマスタの GRP_CLAS に設定する値）
     */
    @Deprecated
    private static final String GRP_CLAS_COM = "10";

    /**
     * Constructor に渡された context からサービスを実行するための環境を構成します。
     *
     * @param context
     *            DocContext インスタンス
     * @throws Exception
     *             Exception
     */
    @Deprecated
    public SvcDomFlmRelateList(final DocContext context) throws Exception {
        super(context);
    }

    /**
     * アクセス可能な企業リストを取得します。
     *
     * @return アクセス可能な企業リスト 企業コード(GRP_CODE) 企業名(GRP_NAME)
     * @throws Exception
     *             Exception
     */
    @Deprecated
    public DocDbTable getAccessibleCompanyList() throws Exception {
        DocDbTable table = new DocDbTable(this.context, "V_GRP");
        SvcGroup svc = SvcGroupFactory.create(this.context);
        try {
            String userAuth = this.context.getAccount().getUserAuth();
            String userCompanyCode = this.context.getAccount().getCompanyCode();
            String[] companyCode = null;
            // userAuth must be non-null because equals is called on it. With authority "0",
            // companyCode stays null and no company codes are passed to the group query.
            if (!userAuth.equals("0")) {
                // 権限が "0" 以外の場合は自企業と固定の企業コードに絞り込む
                companyCode = new String[] { userCompanyCode, "GR00000051" };
            }
            // Only groups of class GRP_CLAS_COM are requested, ordered by GRP_CODE.
            String[] groupClass = new String[] { GRP_CLAS_COM };
            String[] orderKey = new String[] { "GRP_CODE" };
            svc.getGroupList(table, companyCode, groupClass, null, null, null, orderKey, true,
                    true);
        } finally {
            // Runs even when the query throws, so the group service is always released.
            svc.destroy();
        }
        return table;
    }

    /**
     * 文書と工程の関連情報レコード件数を返します。
     *
     * @param where
     *            SQLのWHERE句
     * @return 件数
     * @throws Exception
     *             通信エラー等 Exception
     */
    @Deprecated
    public int getDomFlmRelateCount(final DocWhere where) throws Exception {
        try {
            return this.getRecCount("V_DOMFLMLST", where);
        } catch (Exception e) {
            // Any failure, runtime exceptions included, is rethrown as an RDB000-E exception with
            // the original as its cause.
            throw this.createException("count of document and flow master relate failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * 文書と工程の関連情報リストを取得します。
     *
     * @param fromIndex
     *            取得する開始行
     * @param count
     *            取得する行数
     * @param where
     *            SQLのWHERE句
     * @param order
     *            SQLのORDER BY 句
     * @return 検索結果 DocDbTable　<br>
     *         規定のカラム (具体的な情報は、データスキーマの V_DOMFLMLST コンポーネント定義を参照)
     * @throws Exception
     *             通信エラー等 Exception
     */
    @Deprecated
    public DocDbTable selectDomFlmRelateList(final int fromIndex, final int count,
            final DocWhere where, final DocOrder order) throws Exception {
        DocDbTable table = new DocDbTable(this.context, "V_DOMFLMLST");
        try {
            // fromIndex and count are passed to select to limit the rows returned. Failures are
            // wrapped in RDB000-E the same way as in the count query.
            this.select(table, table.getTableName(), where, null, order, fromIndex, count);
        } catch (Exception e) {
            throw this.createException("getting of select document and flow master relate list failed.",
                    "RDB000-E", e);
        }
        return table;
    }
}
