/*
 * Adds users to groups in bulk from the user-detail screen. createImpl() returns a blank V_GRFUSR
 * row, while loading by key and its pre- and post-create checks throw
 * UnsupportedOperationException. checkRelatedForInsert filters the bean list in place: it adds a
 * message naming the user and drops any bean whose user does not exist, is already in the group,
 * or already has a membership of class "20" or "30" when joining a group of that class. insertImpl
 * then copies GRP_CODE and USR_CODE from each bean still in the list into T_GRF rows and inserts
 * them through SvcGroup. It expects the inserted count to equal the number of rows.
 */
package com.belnonex.pd.svc.group;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.model.key.IKey;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザー詳細画面（グループへの所属）
 *
 */
public class SvcDetailListGroupUnderUserV4 extends SvcAbstractDetailListV4<SvcDetailListGroupUnderUserV4.Bean,IKey> {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailListGroupUnderUserV4.class);

	/**
	 * コンストラクタ
	 *
	 * @param argContext コンテキスト
	 * @throws Exception
	 */
    public SvcDetailListGroupUnderUserV4(DocContext argContext) throws Exception {
		super(argContext);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * SvcGroupを登録
	 * @return SvcGroup
	 * @throws Exception
	 */
    private SvcGroup getSvcGroup() throws Exception {
		// Lazily creates a SvcGroup and registers it in the base registry, so the filtering and
		// the insert share one instance.
		SvcGroup svc = (SvcGroup) getSvc(SvcGroup.class.getName());
		if (svc == null) {
			svc = SvcGroupFactory.create(context);
			registSvc(SvcGroup.class.getName(), svc);
		}
		return svc;
	}

	@Override
    protected final void checkAuthorityForCreate() throws Exception {

	}

	/*
     	新規作成
     */
	@Override
	protected final Bean createImpl() throws Exception {
		// The new bean wraps an empty V_GRFUSR row that the caller fills in.
		DocDbRowData newGrfRow = createEmptyRow("V_GRFUSR");
		return new Bean(newGrfRow);
	}

	@Override
	protected final void checkAuthorityForPreCreate(IKey key) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final List<Bean> createImpl(IKey key) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForPstCreate(List<Bean> beanList) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForInsert(List<Bean> beanList) throws Exception {
	}

	@Override
	protected final void checkRelatedForInsert(List<Bean> beanList) throws Exception {

		// Each rejected bean adds its own message, so one call can report several users at once.
		SvcGroup svc = getSvcGroup();
        for (int i = 0; i < beanList.size(); i++) {
            DocDbRowData rowData = beanList.get(i).getGrfRowData();
            String grpCode = rowData.getString("GRP_CODE");
            String grpClas = rowData.getString("GRP_CLAS");
            String usrCode = rowData.getString("USR_CODE");
            String usrNamm = rowData.getString("USR_NAMM");

            // ユーザ存在チェック、
            boolean isExist = svc.ExistUsrCheck(context, "T_USR", usrCode, null);
            if (!isExist) {
                context.addMessage(new DocMessage("VAL870-E", usrNamm, false));
                // Decrementing i makes the loop revisit the same index, which now holds the next
                // bean. For example, with 3 beans and a removal at index 1, i goes to 0 and then
                // 1, which is the former third bean.
                beanList.remove(i--);
                continue;
            }
            // 重複登録チェック
            isExist = svc.ExistUsrCheck(context, "T_GRF", usrCode, grpCode);
            if (isExist) {
                context.addMessage(new DocMessage("VAL510-E", usrNamm, false));
                beanList.remove(i--);
                continue;
            }
            // 所属は複数のものに登録できない
            if ("20".equals(grpClas)) {
                // Checks whether the user already has a membership of class "20"; a user may
                // belong to only one group of that class.
                isExist = svc.ExistGroupCheck(context, "V_GRFUSR", usrCode, grpClas);
                if (isExist) {
                	context.addMessage(new DocMessage("VAL530-E", usrNamm, false));
                    beanList.remove(i--);
                    continue;
                }
            }

            // 形態30のグループも複数のものに登録できない
            if ("30".equals(grpClas)) {
                // The same one-membership limit applies to groups of class "30"; this case is
                // reported with VAL540-E instead.
                isExist = svc.ExistGroupCheck(context, "V_GRFUSR", usrCode, grpClas);
                if (isExist) {
                	context.addMessage(new DocMessage("VAL540-E", usrNamm, false));
                    beanList.remove(i--);
                    continue;
                }
            }
		}
	}

	@Override
	protected final boolean insertImpl(List<Bean> beanList, DocValueString logMemo) throws Exception {
		// Beanの中からテーブルに登録するデータのみを一時的に保持する
		DocDbTable t = new DocDbTable(context, "T_GRF");

		// 登録データをテーブルに設定する
		for (int i = 0; i < beanList.size(); i++) {
			DocDbRowData rowData = beanList.get(i).getGrfRowData();
			// A new row has to exist before setDocValue can fill in the two columns.
			t.addRowData();
			t.setDocValue(rowData.getDocValue("GRP_CODE"));
			t.setDocValue(rowData.getDocValue("USR_CODE"));
		}
		// The row cursor is reset to the first row before the table is handed to SvcGroup.
		t.rowFirst();

		// 登録したグループに対し、メンバーを一括登録する

		SvcGroup svc = getSvcGroup();
		// No group row is passed as the first argument; only the member rows are inserted.
		int count = svc.insertGroup(null, t, logMemo.toString());

		// 登録件数を確認する
		checkUpdateCount(t.getRowCount(), count, t.getTableName());
		return (context.isEmptyErrorMessage());
	}

	public static class Bean implements SvcIBeanV4 {
		private static final long serialVersionUID = 1L;

		private DocDbRowData grfRowData;

		public Bean() {
		}

		/**
		 * コンストラクタ
		 *
		 * @param argGrfRowData
		 */
		public Bean(DocDbRowData argGrfRowData) {
			this.grfRowData = argGrfRowData;
		}

		public final DocDbRowData getGrfRowData() {
			return grfRowData;
		}

		public final void setGrfRowData(DocDbRowData argGrfRowData) {
			this.grfRowData = argGrfRowData;
		}

		/**
		 * No per-bean validation happens here; all membership checks run across the whole list in
		 * checkRelatedForInsert.
		 */
		public final void validateForInsert(SvcAbstractComV4 svc) throws Exception {
		}

		public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
		}



	}

}
