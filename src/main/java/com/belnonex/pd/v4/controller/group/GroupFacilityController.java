/*
 * Serves the group screens' one-shot queries: company group lists, a single group looked up by
 * code, the current user's section group list, and checks of whether a user manages a section
 * group or a group. Each public method opens the service, reads DocDbTable rows or a boolean from
 * a service, and closes the service in a finally block. It then calls transferMessages in an outer
 * finally, so messages are passed on even when the query fails. The lists come from
 * SvcFacilityGroupV4 and the manager checks from SvcGroup, each fetched through the same
 * lookup-or-create step.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class Name: グループ管理 ファシリティコントローラクラス
 */
public class GroupFacilityController extends AbstractFacilityController<SvcFacilityGroupV4> {

	private static final Logger LOGGER = LoggerFactory.getLogger(GroupFacilityController.class);

	// コンストラクタ

	/**
	 * コンストラクタ
	 */
	public GroupFacilityController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	// override

	@Override
	protected final SvcFacilityGroupV4 getSvc() {

		// Looks the service up under its class name; only when the lookup returns null is a new
		// one built from the document context and passed to registSvc. A failure while building is
		// rethrown unchecked, since the overridden method declares no checked exception.
		SvcFacilityGroupV4 svc = (SvcFacilityGroupV4) getSvc(SvcFacilityGroupV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcFacilityGroupV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}

		return svc;
	}

	/**
	 * サービス(グループ共通)の取得
	 * @return サービス(グループ共通)
	 */
	protected final SvcGroup getSvcGroup() {
		SvcGroup svc = (SvcGroup) getSvc(SvcGroup.class.getName());
		if (svc == null) {
			try {
				// SvcGroup comes from SvcGroupFactory rather than a constructor; otherwise the
				// lookup, registration and unchecked rethrow match getSvc.
				svc = SvcGroupFactory.create(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}

		return svc;
	}

	// 会社グループ一覧の作成
	public final List<GroupBean> createCompanyGroupList() throws DocumalException {
		try {
			// openService must come before any service call; the inner finally then closes the
			// service and the outer finally transfers messages, in that order, on success and on
			// failure alike.
			openService();
			try {
				List<GroupBean> groupBeans = null;

				try {
					DocDbTable table = getSvc().getAllCompanyGroup();
					groupBeans = new ArrayList<>(table.getRowCount());
					// The row count is checked before rowFirst, so an empty table yields an empty
					// list rather than null; any failure, including one from the service call,
					// becomes a DocumalException.
					if (table.getRowCount() > 0) {
						table.rowFirst();
						while(!table.isEndOfRow()) {
							DocDbRowData row = table.getRowInfomation();
							groupBeans.add(new GroupBean(row));
							table.rowNext();

						}
					}
				} catch (Exception e) {
					throw ExceptionConverter.toDocumalException(e);
				}

				return groupBeans;
			} finally {
				closeService();
			}
		} finally {
			transferMessages();
		}
	}

	// グループ一覧の作成
	public final List<GroupBean> createCompanyGroupList(String grpCode) throws DocumalException {
		try {
			openService();
			try {
				// Wraps the single row for the given group code in a one-element list, so callers
				// can handle it like the full company list; any failure becomes a
				// DocumalException.
				DocDbRowData row = getSvc().getGroupCodeAndNamm(grpCode);
				List<GroupBean> groupBeans = new ArrayList<>(1);
				groupBeans.add(new GroupBean(row));

				return groupBeans;
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalException(e);
			} finally {
				closeService();
			}
		} finally {
			transferMessages();
		}
	}

	// セクショングループ一覧の作成
	public final List<GroupListBean> createSectionGroupList() throws	DocumalException {
		List<GroupListBean> groupListBeans = null;
		try {
			openService();
			try {
				try {
					DocDbTable table = getSvc().getMySectionGroupList();
					groupListBeans = new ArrayList<>(table.getRowCount());
					if (table.getRowCount() > 0) {
						table.rowFirst();
						while(!table.isEndOfRow()) {
							DocDbRowData row = table.getRowInfomation();
							groupListBeans.add(new GroupListBean(row));
							table.rowNext();

						}
					}
				} catch (Exception e) {
					throw ExceptionConverter.toDocumalException(e);
				}
			} finally {
				closeService();
			}
		} finally {
			transferMessages();
		}

		// The list is returned only after closeService and transferMessages have both run.
		return groupListBeans;
	}

	/**
	 * セクショングループ管理者判定
	 * @param grpCgcd グループコード
	 * @param usrCode ユーザコード
	 */
	public final boolean isSectionManager(String grpCgcd, String usrCode) {
		// result starts false but is returned only after the service call succeeds; every failing
		// path throws instead.
		boolean result = false;

		// セクショングループ関連機能
		try {
			openService();

			try {
				SvcGroup svcGroup = getSvcGroup();
				result = svcGroup.isSectionManager(grpCgcd, usrCode);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			} finally {
				closeService();
			}
		} catch (DocumalException e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			transferMessages();
		}

		return result;
	}

	/**
	 * グループ管理者判定
	 * @param grpCgcd グループコード
	 * @param usrCode ユーザコード
	 */
	public final boolean isGroupManager(String grpCgcd, String usrCode) {
		boolean result = false;

		try {
			openService();

			try {
				SvcGroup svcGroup = getSvcGroup();
				// Same open, query, close and transfer sequence as isSectionManager, asking
				// SvcGroup about group management instead.
				result = svcGroup.isGroupManager(grpCgcd, usrCode);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			} finally {
				closeService();
			}
		} catch (DocumalException e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			transferMessages();
		}

		return result;
	}



}
