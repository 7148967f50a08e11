/*
 * Backs the group-detail screen. createImpl(Void) prefills a new V_GRP row with class "90",
 * display order "100", and the company code and names taken from the account's company group; for
 * users who are neither system admin nor admin it also fills GRP_UGCD from the user's section, or
 * from the company when there is no section. createImpl(KeyGroup) loads an existing group, after
 * checkAuthorityForPreCreate has checked whether a non-system-admin in SaaS mode may open it.
 * insertImpl gives the group a newly numbered code and inserts it, and updateImpl writes it back;
 * both expect exactly one row. The nested Bean's checkGroupInfo runs for insert and update and
 * covers three things: the parent hierarchy, the GRP_UGCD owner, and the scope of section and
 * group managers.
 */
package com.belnonex.pd.svc.group;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.svc.user.SvcUserFactory;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.model.key.KeyGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ画面（グループ詳細情報）
 *
 */
public class SvcDetailGroupV4
		extends SvcAbstractDetailV4<SvcDetailGroupV4.Bean, Void,KeyGroup>  {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailGroupV4.class);

	/**
	 * コンストラクタ
	 *
	 * @param argContext コンテキスト
	 * @throws Exception
	 */
    public SvcDetailGroupV4(DocContext argContext) throws Exception {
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
		// getSvc yields null until a SvcGroup has been registered; the first call creates and
		// registers one, and later calls share it.
		SvcGroup svc = (SvcGroup) getSvc(SvcGroup.class.getName());
		if (svc == null) {
			svc = SvcGroupFactory.create(context);
			registSvc(SvcGroup.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * SvcFacilityGroupV4を登録
	 * @return SvcFacilityGroupV4
	 * @throws Exception
	 */
	private SvcFacilityGroupV4 getSvcFacilityGroupV4() throws Exception {
		// Lazily created and registered in the same way, so repeated createImpl calls share one
		// SvcFacilityGroupV4.
		SvcFacilityGroupV4 svc = (SvcFacilityGroupV4) getSvc(SvcFacilityGroupV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityGroupV4(context);
			registSvc(SvcFacilityGroupV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * SvcFacilityUserV4を登録
	 * @return SvcFacilityUserV4
	 * @throws Exception
	 */
	private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception {
		// Lazily created and registered; it is only needed when createImpl has to look up a
		// non-admin user's own record.
		SvcFacilityUserV4 svc = (SvcFacilityUserV4) getSvc(SvcFacilityUserV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityUserV4(context);
			registSvc(SvcFacilityUserV4.class.getName(), svc);
		}
		return svc;
	}

	@Override
	protected final void checkAuthorityForCreate(Void params) throws Exception {
	}

	/*
     	新規作成
     */
	@Override
	protected final Bean createImpl(Void params) throws Exception {
		// 新規追加の初期値を設定する
		DocAccount acnt = context.getAccount();
		String parGrcd = acnt.getCompanyCode();
		// The company group is looked up by the account's company code, and its GRP_NAMM and
		// GRP_NAMS become the new row's CMP_NAMM and CMP_NAMS.
		DocDbRowData companyGroupRow = getSvcFacilityGroupV4().getGroup(parGrcd);
		DocDbRowData newGroupRow = createEmptyRow("V_GRP");
		newGroupRow.setString("GRP_CLAS", "90");
		newGroupRow.setString("DSP_ORDR", "100");
		newGroupRow.setString("GRP_CGCD", parGrcd);
		newGroupRow.setString("CMP_NAMM", companyGroupRow.getString("GRP_NAMM"));
		newGroupRow.setString("CMP_NAMS", companyGroupRow.getString("GRP_NAMS"));
		// System admins and admins get no default GRP_UGCD; every other user gets their own
		// section or company as the default owner.
		if (!(acnt.isSysAdm() || acnt.isAdm())) {
			DocDbRowData usrRow = getSvcFacilityUserV4().getUser(acnt.getUserCode());
			String secCode = usrRow.getString("SEC_CODE");
			// A null or empty SEC_CODE falls back to the user's company. For example, a user with
			// no section gets CMP_CODE and CMP_NAMM instead.
			if (secCode != null && secCode.length() > 0) {
				newGroupRow.setString("GRP_UGCD", secCode);
				newGroupRow.setString("UGR_NAMM", usrRow.getString("SEC_NAMM"));
			} else {
				newGroupRow.setString("GRP_UGCD", usrRow.getString("CMP_CODE"));
				newGroupRow.setString("UGR_NAMM", usrRow.getString("CMP_NAMM"));
			}
		}
		return new Bean(newGroupRow);
	}

	/**
	 * The check throws only when all three conditions hold: SaaS mode is on, the user is not a
	 * system admin, and the requested group is the account's own company group. An admin in that
	 * position is still refused.
	 */
	@Override
	protected final void checkAuthorityForPreCreate(KeyGroup key) throws Exception {
	    /* SaaS の場合 */
	    if (	DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled") &&
		        !context.getAccount().isSysAdm() &&
		        key.getGrpCode().equals(context.getAccount().getCompanyCode())) {
		        throw new DocAuthorityExceptionV4("VAL775-E");
	    }
    }

	@Override
	protected final Bean createImpl(KeyGroup key) throws Exception {
		// Reads the group row by the key's group code.
		DocDbRowData row = getSvcFacilityGroupV4().getGroup(key.getGrpCode());
		return new Bean(row);
	}

	@Override
	protected final void checkAuthorityForPstCreate(Bean bean) throws Exception {
	}

	@Override
	protected final void checkAuthorityForInsert(Bean bean) throws Exception {
	}

	@Override
	protected final boolean insertImpl(Bean bean, DocValueString logMemo) throws Exception {
		DocDbTable t = new DocDbTable(context, "T_GRP");
		t.addRowData();
		t.setRowInfomation(bean.getGroupData());

		// グループコード付番
		String newGrpCode = getSvcAutoNumber().getNewCode("GR");
		t.setString("GRP_CODE", newGrpCode);
		// グループ形態が会社の場合は、自分のグループコードを設定
		if ("10".equals(t.getString("GRP_CLAS"))) {
			t.setString("GRP_CGCD", newGrpCode);
		}

		// The first argument carries the group row; no member table is passed for a group created
		// here.
		int count = getSvcGroup().insertGroup(t, null, logMemo.getString());

		// Exactly one inserted row is expected.
		checkUpdateCount(1, count, t.getTableName());
		return (context.isEmptyErrorMessage());
	}

	@Override
	protected final void checkAuthorityForUpdate(Bean bean) throws Exception {
	}

	@Override
	protected final boolean updateImpl(Bean bean, DocValueString logMemo) throws Exception {
		DocDbTable t = new DocDbTable(context, "T_GRP");
		t.addRowData();
		t.setRowInfomation(bean.getGroupData());

		int count = getSvcGroup().updateGroup(t,logMemo.getString());

		// Exactly one updated row is expected in T_GRP.
		checkUpdateCount(1, count, "T_GRP");
		return (context.isEmptyErrorMessage());
	}

	public static class Bean implements SvcIBeanV4 {
		private static final long serialVersionUID = 1L;

		/**
		 * The single group row that validation, insert and update all read from.
		 */
		private DocDbRowData groupData;

		public Bean() {
		}

		/**
		 * コンストラクタ
		 *
		 * @param argGroupData
		 */
		public Bean(DocDbRowData argGroupData) {
			this.groupData = argGroupData;
		}

		public final DocDbRowData getGroupData() {
			return groupData;
		}

		public final void setGroupData(DocDbRowData argGroupData) {
			this.groupData = argGroupData;
		}

		public final void validateForInsert(SvcAbstractComV4 svc) throws Exception {
			// グループ情報のチェック
			checkGroupInfo(svc);
		}

		public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
			// グループ情報のチェック
			checkGroupInfo(svc);
		}

		/**
		 * SvcGroupを登録
		 *
		 * @param svc
		 * @return SvcGroup
		 * @throws Exception
		 */
		private static SvcGroup getSvcGroup(SvcAbstractComV4 svc) throws Exception {
			// Static lookup through the given service's registry, because the Bean has no context
			// of its own.
			SvcGroup svcGroup = (SvcGroup) svc.getSvc(SvcGroup.class.getName());
			if (svcGroup == null) {
				svcGroup = SvcGroupFactory.create(svc.getDocContext());
				svc.registSvc(SvcGroup.class.getName(), svcGroup);
			}
			return svcGroup;
		}

		/**
		 * SvcUserを登録
		 *
		 * @param svc
		 * @return SvcUser
		 * @throws Exception
		 */
		private static SvcUser getSvcUser(SvcAbstractComV4 svc) throws Exception {
			// Lazily creates and registers a SvcUser through its factory, for the membership
			// lookup in checkGroupInfo.
			SvcUser svcGroup = (SvcUser) svc.getSvc(SvcUser.class.getName());
			if (svcGroup == null) {
				svcGroup = SvcUserFactory.create(svc.getDocContext());
				svc.registSvc(SvcUser.class.getName(), svcGroup);
			}
			return svcGroup;
		}

		/**
		 * グループ情報のチェック
		 * 以下の項目に関してのチェックをする。
		 *
		 * 親グループの存在チェック（VAL910-E）
		 * グループ掲示板やタイムラインで使用するユーザ・所属コードの存在チェック
		 * （所属の場合：VAL910-E、ユーザの場合：VAL900-E）
		 * 新規か編集で処理を分け階層ループを無くす為の親グループチェック
		 * （VAL500-E、VAL505-E、VAL506-E、VAL507-E）
		 *
		 * @param svc
		 * @throws Exception
		 */
		private void checkGroupInfo(SvcAbstractComV4 svc) throws Exception {
			// The account supplies both the user code and the role flags used in the manager-scope
			// check at the end.
			DocAccount acnt = svc.getDocContext().getAccount();
			// ユーザコード
			String usrCode = acnt.getUserCode();
			// グループコード
			String grpCode = getGroupData().getString("GRP_CODE");
			// グループ形態
			String grpClas = getGroupData().getString("GRP_CLAS");
			// 会社グループコード
			String grpCgcd = getGroupData().getString("GRP_CGCD");
			// 親グループコード
			String parGrcd = getGroupData().getString("PAR_GRCD");
			// 掲示板やタイムラインで使用するユーザ・所属コード
			String grpUgcd = getGroupData().getString("GRP_UGCD");

			// The parent checks run only when PAR_GRCD is non-null and non-empty, so a top-level
			// group skips all of them.
			if (parGrcd != null && parGrcd.length() > 0) {
				// 親グループがあること、の確認
				String[] cols = { "GRP_CLAS", "GRP_CGCD" };
				// Only GRP_CLAS and GRP_CGCD are read for the parent group.
				DocDbTable parentTable = new DocDbTable(svc.getDocContext(), "T_GRP", cols, false);
				getSvcGroup(svc).getGroupInfoByGroupCode(parentTable, parGrcd);

				// An empty result means no group has the given parent code.
				if (parentTable.getRowCount() == 0) {
					throw new DocValidateExceptionV4("VAL910-E");
				}
				// グループ形態（会社）に親を設定することはできない
				if ("10".equals(grpClas) && !"90".equals(parentTable.getString("GRP_CLAS"))) {
					throw new DocValidateExceptionV4("VAL506-E");
				}
				// 部署の親は同じ会社に所属する部課であることの確認
				if ("20".equals(parentTable.getString("GRP_CLAS"))
						&& !parentTable.getString("GRP_CGCD").equals(grpCgcd)) {
					throw new DocValidateExceptionV4("VAL507-E");
				}

				// Without a group code these two checks are skipped.
				if (grpCode != null && grpCode.length() > 0) {
					// 自身の親になることはできない
					if (grpCode.equals(parGrcd)) {
						throw new DocValidateExceptionV4("VAL500-E");
					}
					// 親の中に自身が含まれることはできない、の確認
					if (getSvcGroup(svc).checkLoopParentGroup(grpCode, parGrcd) == false) {
						throw new DocValidateExceptionV4("VAL505-E");
					}
				}
			}

			// -------------------------------------------------------------------------------
			// グループ掲示板やタイムラインで使用するユーザ・所属コードの存在チェック
			// -------------------------------------------------------------------------------
			if (grpUgcd != null && grpUgcd.length() > 0) {
				// 'GR'から始まっていたら所属のチェック
				if (grpUgcd.startsWith("GR")) {
					boolean isExist = getSvcGroup(svc).ExistUsrCheck(svc.getDocContext(), "T_GRP", null, getGroupData().getString("GRP_UGCD"));
					if (!isExist) {
						throw new DocValidateExceptionV4("VAL910-E");
					}
				}
				// 'US'から始まっていたらユーザのチェック
				else if (grpUgcd.startsWith("US")) {
					boolean isExist = getSvcGroup(svc).ExistUsrCheck(svc.getDocContext(), "T_USR", getGroupData().getString("GRP_UGCD"), null);
					if (!isExist) {
						throw new DocValidateExceptionV4("VAL900-E");
					}

					// The membership view for the user named in GRP_UGCD, ordered by GRP_NAMM, is
					// loaded into this table.
					DocDbTable usrGrpTable = new DocDbTable(svc.getDocContext(), "V_GRFUSR");
					// Scans the user's memberships until the first one whose class is neither "10"
					// nor "20". If none is found, including when the list is empty, VAL210-E is
					// thrown.
					getSvcUser(svc).getUserGroupList(usrGrpTable, new String[] { grpUgcd }, null, new String[] { "GRP_NAMM" }, true, true, 0, -1, false);

					boolean isOtherCompanies = false;

					// 指定ユーザが存在する会社・部署以外に所属していることを確認
					while (!usrGrpTable.isEndOfRow()) {
						String clas = usrGrpTable.getString("GRP_CLAS");

						// 所属が会社・部署以外の場合は、存在する会社・部署以外に所属していることが確定する
						if (!"10".equals(clas) && !"20".equals(clas)) {
							isOtherCompanies = true;
							break;
						} else {
							usrGrpTable.rowNext();
						}
					}

					// The loop breaks only on a membership whose class is neither "10" nor "20",
					// so reaching this point without the flag means no such membership exists.
					if (!isOtherCompanies) {
						throw new DocValidateExceptionV4("VAL210-E");
					}
				}
			}

			// -------------------------------------------------------------------------------
			// 部・課の管理者は自分の管理範囲でのみグループの作成・更新が可能
			// -------------------------------------------------------------------------------
			if (!acnt.isSysAdm() && !acnt.isAdm() && (acnt.isSectionManager() || acnt.isGroupManager())) {
				if (!getSvcGroup(svc).isMyManagementGroup(usrCode, parGrcd, grpUgcd)) {
					throw new DocValidateExceptionV4("VAL200-E");
				}
			}
		}
	}
}
