/*
 * Loads the my-menu data shown to the logged-in user through a my-menu service that is created on
 * first use. Each public method opens the service, reads a result table row by row into beans,
 * moves messages with transferMessages(), and closes the service in finally. Any exception is
 * turned into a runtime exception by ExceptionConverter. The combined menu list takes the
 * admin-run rows first and then the user rows. For saved-search menus of kind "3", it runs the
 * stored search through a list provider and appends the hit count to the menu name. Before
 * counting, approval searches have their user filter rewritten to the logged-in user or to a
 * checked proxy target.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.svc.mymenu.SvcMyMenuV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.document.DocumentRegisteringListDataProvider;
import com.belnonex.pd.v4.controller.matter.MatterListDataProvider;
import com.belnonex.pd.v4.controller.user.UserDetailControllerHelper;
import com.belnonex.pd.v4.controller.usersearch.UserSearchFacilityControllerHelper;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.IArgOption;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyMenuFacilityController extends
		AbstractFacilityController<SvcMyMenuV4> {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(MyMenuFacilityController.class);

	public MyMenuFacilityController() {
		if (LOGGER.isTraceEnabled())
			LOGGER.trace("Construct.");
	}

	@Override
	protected final SvcMyMenuV4 getSvc() {
		// Reuses a service already registered under this class name. Otherwise it builds one on
		// the document context and registers it, wrapping any construction failure in a runtime
		// exception.
		SvcMyMenuV4 _svc = (SvcMyMenuV4) getSvc(SvcMyMenuV4.class.getName());
		if (_svc == null) {
			try {
				_svc = new SvcMyMenuV4(getDocContext());
				registSvc(_svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return _svc;
	}

	/**
	 * Parses a stored search string, taken from the SER_STOR column by setDataCount, into
	 * SearchArgs through the user-search helper.
	 */
	protected final SearchArgs loadSearchArgs(String argSearchArg)
			throws Exception {

		UserSearchFacilityControllerHelper helper = null;
		SearchArgs sa = null;

		helper = new UserSearchFacilityControllerHelper();
		sa = helper.loadSearchArgs(argSearchArg);

		return sa;
	}

	/**
	 * Only rows whose MYM_CLAS is "3" are changed. Their saved search is rebuilt, and when its
	 * function ID is one of the four handled, the hit count is appended to MYM_NAMM in the row
	 * itself, so the bean built from the row afterwards shows it. For example, a name of Pending
	 * with 5 hits becomes Pending(5).
	 */
	private void setDataCount(DocDbRowData dbRowData) throws Exception {
		if (dbRowData.getString("MYM_CLAS").equals("3")) {
			// マイメニュー種別が'3'の場合の処理
			SearchArgs searchArgs = loadSearchArgs(dbRowData
					.getString("SER_STOR"));

			AbstractListDataProvider<?, ?, ?> listDataProvider = null;

			// The temporary-save search is used as stored. The approval-wait and request searches
			// get their user filter set to the login user, and the proxy search gets the checked
			// target user instead.
			if (searchArgs.getFunctionId().equals("RDOCF410")) { // 一時保存
				listDataProvider = new DocumentRegisteringListDataProvider(
						searchArgs); // 検索引数をもとに、ドキュメント一覧を取得します
			} else if (searchArgs.getFunctionId().equals("RWORF020APP")) { // 承認待ち
				resetUserForSearchArgs(searchArgs);
				listDataProvider = new MatterListDataProvider(searchArgs); // 案件一覧を取得します
			} else if (searchArgs.getFunctionId().equals("RWORF020AGENT")) { // 代理承認
				resetUserAgentForSearchArgs(searchArgs);
				listDataProvider = new MatterListDataProvider(searchArgs); // 案件一覧を取得します
			} else if (searchArgs.getFunctionId().equals("RWORF020REQ")) { // 申請確認
				resetUserForSearchArgs(searchArgs);
				listDataProvider = new MatterListDataProvider(searchArgs); // 案件一覧を取得します
			}

			// Stays null for any other function ID, so no count is run and the name is left as it
			// is.
			if (listDataProvider != null) {
				int dataCount = listDataProvider.size();

				// マイメニュー名に、データ件数を付加します
				dbRowData.setString(
						"MYM_NAMM",
						new StringBuilder(String.valueOf(dbRowData
								.getString("MYM_NAMM")))
								.append("(").append(String.valueOf(dataCount))
								.append(")").toString());
			}
		}
	}

	/**
	 * SearchArgs のユーザ条件をログインユーザに置き換えます。
	 * @param searchArgs
	 */
	private void resetUserForSearchArgs(SearchArgs searchArgs) {
		// Only absolute filters are searched, so when they are disabled the stored user condition
		// is kept unchanged.
		if (searchArgs.isAbsoluteFilterEnabled()) {
			IArgFilter f = null;
			for (int i = 0; i < searchArgs.getAbsoluteFilters().size(); i++) {
				f = searchArgs.getAbsoluteFilters().get(i);
				if (f instanceof ArgSFilter
						&& "USR_CODE".equals(f.getFilterKey())) {

					// Replaces only the first ArgSFilter keyed USR_CODE. It is removed by index,
					// an equality filter on the session account's user code is added, and the loop
					// stops at once, so removing during the loop cannot skip or re-read elements.
					searchArgs.getAbsoluteFilters().remove(i);
					Account acount = DocumalWebSession.getInstance()
							.getAccount();

					searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND,
							new ArgItem("USR_CODE"), EnumArgCond.EQ,
							new ArgValue(acount.getUserCode()),
							EnumArgMultiJoin.OR));
					break;
				}
			}
		}
	}

	/**
	 * 代理承認を呼び出すSearchArgs の条件を調整します。
	 * @param searchArgs
	 */
	private void resetUserAgentForSearchArgs(SearchArgs searchArgs) {
		if (searchArgs.isAbsoluteFilterEnabled()) {
			IArgFilter f = null;
			for (int i = 0; i < searchArgs.getAbsoluteFilters().size(); i++) {
				f = searchArgs.getAbsoluteFilters().get(i);
				if (f instanceof ArgSFilter
						&& "USR_CODE".equals(f.getFilterKey())) {

					searchArgs.getAbsoluteFilters().remove(i);

					// 対象ユーザをオプションから取得します。
					// 対象ユーザが自分の代理であるかをチェックします。
					String targetUser = null;
					boolean hasTargetOption = false;
					// Takes the first option keyed optionTargetUserCode and passes its value
					// through checkUserAgent. When the option is present the search never falls
					// back to the login user, even if the option's value is null.
					Iterator<?> iterator = searchArgs.getOptions().iterator();
					while (iterator.hasNext()) {
						IArgOption argOption = (IArgOption) iterator.next();
						if ("optionTargetUserCode".equals(argOption
								.getOptionKey())) {
							targetUser = checkUserAgent(argOption.getOptionValue());
							hasTargetOption = true;
							break;
						}
					}

					// 対象ユーザの指定がない場合は、ログインユーザで検索します。
					if (!hasTargetOption) {
						Account acount = DocumalWebSession.getInstance()
								.getAccount();
						targetUser = acount.getUserCode();
					}

					searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND,
							new ArgItem("USR_CODE"), EnumArgCond.EQ,
							new ArgValue(targetUser), EnumArgMultiJoin.OR));
					break;
				}
			}
		}
	}

	/**
	 * Returns US only when the helper reports it as within the login user's proxy range. A null
	 * US, or one outside the range, yields the fixed code US-DUMMY, so the filter uses that code
	 * instead of the requested user.
	 */
	private String checkUserAgent(String US) {

		if (US == null) {
			return "US-DUMMY";
		}

		Account acount = DocumalWebSession.getInstance().getAccount();
		UserDetailControllerHelper userHelper = new UserDetailControllerHelper();

		if (userHelper.isAgeUser(acount.getUserCode(), US)) {
			// 代理の範囲内ですので、対象ユーザを返します。
			return US;
		} else {
			// 代理の範囲外の場合は、ダミーのユーザコードを返します。
			return "US-DUMMY";
		}
	}

	/**
	 * ユーザマイメニューの検索結果を含めた一覧を取得します
	 * @return ユーザマイメニュー一覧
	 */
	public final List<MyMenuBean> getMyMenuList() {
		try {
			// The service stays open across both table reads and every count search that
			// setDataCount runs, and it is closed in finally even when one of them fails.
			openService();

			// マイメニュー運用一覧の取得
			DocDbTable dbTable = getSvc().getMyMenuAdminList();

			ArrayList<MyMenuBean> myMenuList = new ArrayList<MyMenuBean>();
			// rowFirst() is called only when rows exist; the loop then walks the table with
			// rowNext() until isEndOfRow().
			if (dbTable.getRowCount() > 0) {
				dbTable.rowFirst();
				while (!dbTable.isEndOfRow()) {
					DocDbRowData dbRowData = dbTable.getRowInfomation();

					// The count is appended before the bean wraps the row, so the bean sees the
					// name with the count.
					setDataCount(dbRowData);

					myMenuList.add(new MyMenuBean(dbRowData, true));

					dbTable.rowNext();
				}
			}

			// マイメニュー一覧の取得
			dbTable = getSvc().getMyMenuUserList();
			// User rows are appended after all admin rows and are flagged false, so they expose no
			// group code.
			if (dbTable.getRowCount() > 0) {
				dbTable.rowFirst();
				while (!dbTable.isEndOfRow()) {
					DocDbRowData dbRowData = dbTable.getRowInfomation();

					setDataCount(dbRowData);

					myMenuList.add(new MyMenuBean(dbRowData, false));

					dbTable.rowNext();
				}
			}

			// transferMessages() runs only on success, because an exception jumps straight to the
			// catch.
			transferMessages();
			return myMenuList;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			closeService();
		}
	}

	/**
	 * サイトマップ用URLのリストを取得します
	 * @param my_MflgRole
	 *            運用フラグ
	 * @return サイトマップ用URLリスト
	 */
	public final List<SiteMapBean> getMyMenuUrlList(boolean my_MflgRole) {
		try {
			openService();
			DocDbTable dbTable = null;

			// my_MflgRole is passed straight to the service to choose which URL rows are read.
			// Each row becomes a SiteMapBean whose admin flag is left at false.
			dbTable = getSvc().getMyMenuUrlList(my_MflgRole);
			List<SiteMapBean> siteMapBeanList = new ArrayList<SiteMapBean>(
					dbTable.getRowCount());

			if (dbTable.getRowCount() > 0) {
				dbTable.rowFirst();
				while (!dbTable.isEndOfRow()) {
					DocDbRowData dbRowData = dbTable.getRowInfomation();
					siteMapBeanList.add(new SiteMapBean(dbRowData));
					dbTable.rowNext();
				}
			}
			transferMessages();
			return siteMapBeanList;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			closeService();
		}
	}

	/**
	 * ユーザマイメニューの表示順序変更用データを取得します
	 * @return 表示順序変更用データ
	 */
	public final List<MyMenuAddDelListBean> getMyMenuSortList() {
		try {
			openService();
			DocDbTable dbTable = null;

			// Reads the user's sort rows. getMyMenuAdminSortList has the same shape but reads the
			// admin rows, and both wrap each row in a MyMenuAddDelListBean.
			dbTable = getSvc().getMyMenuSortList();
			List<MyMenuAddDelListBean> myMenuList = new ArrayList<MyMenuAddDelListBean>(
					dbTable.getRowCount());

			if (dbTable.getRowCount() > 0) {
				dbTable.rowFirst();
				while (!dbTable.isEndOfRow()) {
					DocDbRowData dbRowData = dbTable.getRowInfomation();
					myMenuList.add(new MyMenuAddDelListBean(dbRowData));
					dbTable.rowNext();
				}
			}
			transferMessages();
			return myMenuList;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			closeService();
		}
	}

	/**
	 * マイメニュー運用の表示順序変更用データを取得します
	 * @return 表示順序変更用データ
	 */
	public final List<MyMenuAddDelListBean> getMyMenuAdminSortList() {
		try {
			openService();
			DocDbTable dbTable = null;

			dbTable = getSvc().getMyMenuAdminSortList();
			List<MyMenuAddDelListBean> myMenuList = new ArrayList<MyMenuAddDelListBean>(
					dbTable.getRowCount());

			if (dbTable.getRowCount() > 0) {
				dbTable.rowFirst();
				while (!dbTable.isEndOfRow()) {
					DocDbRowData dbRowData = dbTable.getRowInfomation();
					myMenuList.add(new MyMenuAddDelListBean(dbRowData));
					dbTable.rowNext();
				}
			}
			transferMessages();
			return myMenuList;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			closeService();
		}
	}

	/**
	 * デフォルトのユーザマイメニュー（またはマイメニュー運用）を取得します
	 * @return マイメニュー情報のBeanオブジェクト
	 */
	public final MyMenuBean getDefaultMyMenu() {
		try {
			openService();
			DocDbTable dbTable = null;

			dbTable = getSvc().getDefaultMyMenu();
			List<MyMenuBean> myMenuList = new ArrayList<MyMenuBean>(
					dbTable.getRowCount());

			if (dbTable.getRowCount() > 0) {
				dbTable.rowFirst();
				while (!dbTable.isEndOfRow()) {
					DocDbRowData dbRowData = dbTable.getRowInfomation();
					myMenuList.add(new MyMenuBean(dbRowData));
					dbTable.rowNext();
				}
			}
			transferMessages();
			// Every row is wrapped, but only the first is returned. An empty table gives null, so
			// callers must handle the case of no default menu.
			if (myMenuList.size() <= 0) {
				return null;
			}

			return myMenuList.get(0);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			closeService();
		}
	}

	/**
	 * ユーザマイメニュー（またはマイメニュー運用）のSER_STORを取得します
	 * @param myaFlg
	 *            マイメニュー運用か否か
	 * @param grpCode
	 *            グループコード
	 * @param mymNumb
	 *            マイメニュー番号
	 * @return SER_STOR
	 */
	public final String getSerStor(boolean myaFlg, String grpCode, String mymNumb) {
		try {
			openService();
			String serStor = null;

			// For admin menus, both the group code and the number select the stored search. For
			// user menus only the number is passed, and grpCode is ignored.
			if (myaFlg) {
				serStor = getSvc().getSerStorAdmin(grpCode, mymNumb);
			} else {
				serStor = getSvc().getSerStorUser(mymNumb);
			}
			transferMessages();
			return serStor;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			closeService();
		}
	}

	/**
	 * 案件の件数を取得します
	 * @param searchArgs
	 *            検索引数データ
	 * @return 指定した検索条件の案件件数
	 */
	public final int getApprovalCount(SearchArgs searchArgs) {
		AbstractListDataProvider<?, ?, ?> listDataProvider = null;

		try {
			openService();

			// Runs the given search through a matter list provider and returns its size, which is
			// the hit count. The search args are used as given, without the user-filter rewrite
			// that setDataCount applies.
			listDataProvider = new MatterListDataProvider(searchArgs);

			return listDataProvider.size();
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			closeService();
		}
	}

	/**
	 * ドキュメントの件数を取得します
	 * @param searchArgs
	 *            検索引数データ
	 * @return 指定した検索条件のドキュメント件数
	 */
	public final int getTemporaryCount(SearchArgs searchArgs) {
		AbstractListDataProvider<?, ?, ?> listDataProvider = null;

		try {
			openService();

			// Same as getApprovalCount, but the search runs through the document-registering list
			// provider.
			listDataProvider = new DocumentRegisteringListDataProvider(
					searchArgs);

			return listDataProvider.size();
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			closeService();
		}
	}
}
