/*
 * A mobile selection panel that lets the user check users in a searchable table and returns the
 * checked users through the shared SelectUserGroupInOut model. The form's constructor first
 * restores or creates SearchArgs, reusing the ones saved under the panel's function code in
 * ParFilterSearchArgsHolder. It then adds the filters implied by the input: the boss code, the
 * group codes or a limit to the user's own company, and USR_UFLG equal to "1". Only after that
 * does it build the data table, so the provider and filter panels see the finished filters. Select
 * checks the chosen rows, records selection history, appends code/name outputs, sets return code
 * 0, saves the search args and calls selected; Cancel sets return code 1 and calls selected with
 * no new output.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.groupuser.GroupUserSelectHistoryController;
import com.belnonex.pd.v4.controller.user.SelectUserListBean;
import com.belnonex.pd.v4.controller.user.SelectUserListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterMobilePanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelBossSelect;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelGroupUserSelectHistory;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterSearchArgsHolder;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectablePanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel class for "SelectUserList".
 *
 */
public final class SelectUserGroupUserListMobilePanel extends AbstractInternalSelectablePanel<SelectUserGroupInOut> {

  /**
   * Default serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Extended tab class.
   *
   */
  public static class Tab extends ExtAbstractTab<SelectUserGroupInOut> {
    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Listener for selected.
     */
    private IInternalSelectedListener<SelectUserGroupInOut> internalSelectedListener = null;

    /**
     * Constructor.
     *
     * @param title title
     * @param inOut input-output
     * @param selectedListener selected listener
     */
    public Tab(IModel<String> title, IModel<SelectUserGroupInOut> inOut,
        IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
      super(title, inOut);
      // The listener is kept so that getPanel can pass it on to every panel the tab creates.
      internalSelectedListener = selectedListener;
    }

    /**
     * Returns a panel.
     *
     * @param panelId panel id
     * @return panel
     */
    @Override
    public final SelectUserGroupUserListMobilePanel getPanel(String panelId) {
      // Each call builds a new panel on the tab's own model, so every panel the tab creates writes
      // into the same in-out object.
      return new SelectUserGroupUserListMobilePanel(panelId, getModel(), internalSelectedListener);
    }
  }

  /**
  * Logger for this class.
  */
 private static final Logger LOGGER =
     LoggerFactory.getLogger(SelectUserGroupUserListMobilePanel.class);

 /**
  * Wicket component id of the form; it has to match the id used in the panel's markup.
  */
 private static final String FORM_ID = "usersForm";

  /**
   * Constructor.
   *
   * @param id panel id
   * @param argInOut input out
   * @param selectedListener internal selected listener
   */
  public SelectUserGroupUserListMobilePanel(String id, IModel<SelectUserGroupInOut> argInOut,
      IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
    super(id, argInOut, selectedListener);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /** {@inheritDoc} */
  @Override
  public void initPanel() {
    // The form receives the panel's model, so the outputs and return code it sets reach the object
    // handed to the selected listener.
    final UsersForm form = new UsersForm(FORM_ID, getModel());
    add(form);
  }

  /** {@inheritDoc} */
  @Override
  public String getFunctionCode() {
    // The form uses this code as the key to load and save search args in
    // ParFilterSearchArgsHolder, so changing it loses any previously saved search for this panel.
    return "RMOBF900US";
  }

  /**
   * Form class for "SelectUserList".
   *
   */
  private final class UsersForm extends CmpForm<SelectUserGroupInOut> {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Panel id for button "cancel".
     */
    private static final String PANEL_ID_BUTTON_CANCEL = "cancelButton";
    /**
     * Panel id for button "select".
     */
    private static final String PANEL_ID_BUTTON_SELECT = "selectionButton";

    /**
     * Search args for grid.
     */
    private SearchArgs searchArgs = null;

    /**
     * Data provider.
     */
    private SelectUserListDataProvider listDataProvider = null;

    /**
     * Constructor.
     *
     * @param id panel id
     * @param argInout input-output
     */
    public UsersForm(String id, IModel<SelectUserGroupInOut> argInout) {
      super(id, argInout);
      // initSearchArgs must run before initForm: initForm builds the data provider and filter
      // panels from searchArgs, which is still null until this call.
      initSearchArgs();
      initForm();
    }

    /**
     * Initializes search-args.
     */
    private void initSearchArgs() {
     final ParFilterSearchArgsHolder holder = ParFilterSearchArgsHolder.getInstance();
      // Returns the args saved by a previous successful selection under this function code, or
      // null if none were saved.
      SearchArgs sa = holder.getSearchArgs(SelectUserGroupUserListMobilePanel.this.getFunctionCode());
      searchArgs = sa;
      if (sa == null) {
        // With nothing saved, the search starts from the defaults of the mobile search-args class.
        searchArgs = new SelectUserGroupUserListMobileSearchArgs().loadDefault();
      } else {
        // Absolute filters are cleared because setSearchArgs adds them again from the current
        // input; without this, reused args would collect duplicate CMP_CODE, GRP_CODE and USR_UFLG
        // filters.
        searchArgs.clearAbsoluteFilters();

        if (searchArgs.isStandardFilterEnabled()) {
          IArgFilter f = null;
          // The loop walks backwards so that removing index i does not shift the indexes still to
          // be visited; for example, [GRP_CODE, X, GRP_CODE] loses index 2 and then index 0,
          // leaving [X]. GRP_CODE standard filters are removed because setSearchArgs may add one
          // again from the group list.
          for (int i = searchArgs.getStandardFilters().size() - 1; i >= 0; -- i) {
            f = searchArgs.getStandardFilters().get(i);
            if (f instanceof ArgSFilter) {
              if ("GRP_CODE".equals(f.getFilterKey())) {
                searchArgs.getStandardFilters().remove(i);
              }
            }
          }
        }
      }
      setSearchArgs();
    }

    /**
     * Initializes form.
     */
    private void initForm() {
      final SelectUserGroupInOut inOut = getModelObject();

      // The provider and each filter panel below wrap the same SearchArgs instance, so filters set
      // on it apply to the rows the table loads.
      listDataProvider = new SelectUserListDataProvider(searchArgs);

      // One check column is shared: it is the table's first fixed column, and both select buttons
      // read the checked rows from it.
      final CmpCheckBoxColumn<SelectUserListBean> selectableCheckColumn =
          new CmpCheckBoxColumn<SelectUserListBean>();
      final CmpAbstractDataTable<SelectUserListBean> dataTable =
          new CmpAbstractDataTable<SelectUserListBean>("dataTable", listDataProvider) {
        /**
         * Default serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /** {@inheritDoc} */
        @Override
        protected IColumn<SelectUserListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
          // Only USR_AUTH (label-choice column) and USR_NAMM (property column with the mobile name
          // CSS class) get a column here; every other item id returns null.
          IColumn<SelectUserListBean> column = null;

          String id = itemInfo.getItem().getId();

          String name = valueType.getName();
          if ("USR_AUTH".equals(id)) {
            column = new CmpLabelChoiceColumn<SelectUserListBean>(new Model<String>(name), id, id);
          }
          if ("USR_NAMM".equals(id)) {
              column = new CmpPropertyColumn<SelectUserListBean>(new Model<String>(name), id, id) {
                /**
                 * Default serial version UID.
                 */
                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                public String getCssClass() {
                  return "mobile_usrgrpname";
                }
              };
            }

          return column;
        }

        /** {@inheritDoc} */
        @Override
        protected List<IColumn<SelectUserListBean>> createTopFixedColumns() {
          final ArrayList<IColumn<SelectUserListBean>> columns =
              new ArrayList<IColumn<SelectUserListBean>>();
          columns.add(selectableCheckColumn);
          return columns;
        }

        /** {@inheritDoc} */
        @Override
        protected List<IColumn<SelectUserListBean>> createEndFixedColumns() {
          // No columns are added after the data columns.
          return null;
        }
      };

      //選択ボタンの追加
      dataTable.addBottomFunction(new CmpAjaxSelectSubmitButton(dataTable.newBottomFunctionId(), this) {

        /**
         * Default serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /** {@inheritDoc} */
        @Override
        protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
          // The bottom select button uses the same onSelect as the form-level select button.
          onSelect(target, selectableCheckColumn);
        }
      });

      //キャンセルボタンの追加
      dataTable.addBottomFunction(new CmpAjaxCancelLinkButton(dataTable.newBottomFunctionId()) {

        /**
         * Default serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /** {@inheritDoc} */
        @Override
        public void onClick(AjaxRequestTarget target) {
          // Return code 1 marks a cancel; the output list is not touched.
          inOut.setReturnCode(1);
          selected(inOut, target);
        }
      });

    // 左に表示するファンクション(検索)
    final ParFilterMobilePanelSearcher searcher = new ParFilterMobilePanelSearcher(
        dataTable.newLeftFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
    // The searcher is created on the same SearchArgs and table as the provider, so a search runs
    // against the filters set up above.
    dataTable.addLeftFunction(searcher);

    // モーダル操作ができないクライアントでは検索テキストを隠す
    String userAgent = ((WebClientInfo)getRequestCycle().getClientInfo()).getUserAgent();
    UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);
    // On clients that cannot operate the modal, the free-text field is hidden; the rest of the
    // searcher stays visible.
    if(!uwb.canOperationModal())
    {
      // "searchText" has to be the id of the text component inside the searcher, otherwise get
      // returns no component to hide.
      searcher.get("searchText").setVisible(false);
    }
    // Pressing Enter in the form triggers the searcher's target rather than the select button.
    setDefaultButton(searcher.getFunctionTarget());


    // 中央に表示するファンクション
    dataTable.addMiddleFunction(new ParFilterPanelGroupUserSelectHistory(
        dataTable.newMiddleFunctionId(), new Model<SearchArgs>(searchArgs)));

    // In boss-limited mode the boss toggle is disabled and its checkbox is forced on; otherwise
    // the toggle is enabled and starts from isBossSelection. For example, isBossLimitSelection
    // true gives setSpFilterBossSelectEnabled(false) followed by setCheckBox(true).
    searchArgs.setSpFilterBossSelectEnabled(!inOut.getInput().getSelectionMode().isBossLimitSelection());

    if (inOut.getInput().getSelectionMode().isBossLimitSelection()) {
      // 強制的に上司チェックを付ける
      ParFilterPanelBossSelect.setCheckBox(searchArgs, true);
    } else {
      // 上司検索フィルターを表示

      // 切り替えチェックの初期状態を設定する
      ParFilterPanelBossSelect.setCheckBoxDefault(searchArgs, inOut.getInput().getSelectionMode().isBossSelection());
    }

    // The boss filter panel is added in both modes; what it shows depends on the flags set just
    // above.
    dataTable.addMiddleFunction(new ParFilterPanelBossSelect(
        dataTable.newMiddleFunctionId(), new Model<SearchArgs>(searchArgs)));

    // ユーザーリスト
    addOrReplace(dataTable);

    // Cancel
    addOrReplace(new CmpAjaxCancelLinkButton(PANEL_ID_BUTTON_CANCEL) {
      /**
       * Default serial version UID.
       */
      private static final long serialVersionUID = 1L;

      /** {@inheritDoc} */
      @Override
      public void onClick(AjaxRequestTarget target) {
        // The form-level cancel works like the bottom cancel: return code 1 and no output.
        inOut.setReturnCode(1);
        selected(inOut, target);
      }
    });

    // Select
    addOrReplace(new CmpAjaxSelectSubmitButton(PANEL_ID_BUTTON_SELECT, this) {
      /**
       * Default serial version UID.
       */
      private static final long serialVersionUID = 1L;

      /** {@inheritDoc} */
      @Override
      public void onSubmit(AjaxRequestTarget target, Form<?> form) {
        onSelect(target, selectableCheckColumn);
      }
    });
  }

  /**
   * Sets the default search-args.
   */
  private void setSearchArgs() {
    // The account is needed only for the company restriction, which applies when no group list is
    // given.
    final Account account = DocumalWebSession.getInstance().getAccount();
    final SelectUserGroupInOut inOut = getModelObject();

    //上位ユーザーコード
    String usrCode = inOut.getInput().getUsrCodeForBoss();
    // The boss user code is copied as given, including null.
    searchArgs.setUsrCodeForBoss(usrCode);

    List<String> grpCodeList = inOut.getInput().getGrpCodeList();
    //選択すべきグループリストがある場合、その設定を優先する
    if (grpCodeList != null && grpCodeList.size() > 0) {
      // The group codes are joined with single spaces into one GRP_CODE value with multi-join OR;
      // for example, [G1, G2] gives "G1 G2".
      StringBuffer value = new StringBuffer();
      for (int i = 0; i < grpCodeList.size(); i ++) {
        if (value.length() > 0) {
          value.append(" ");
        }
        value.append(grpCodeList.get(i));
      }
      final ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("GRP_CODE"),
          EnumArgCond.EQ, new ArgValue(value.toString()), EnumArgMultiJoin.OR);
      // For a limit to the given groups the filter is absolute and is rebuilt on every
      // construction; otherwise it is a standard filter, which initSearchArgs removes by key when
      // saved args are reused.
      if (inOut.getInput().isLimitAppointedGroup()) {
        searchArgs.addAbsoluteFilter(filter);
      } else {
        searchArgs.addStandardFilter(filter);
      }
    } else {

      final DocumalProperties properties = DocumalProperties.getInstance();
      // 自会社フィルターを付ける
      if (account.isSysAdm()
          || "GR00000051".equals(account.getCompanyCode())
          || properties.getBoolean("/common/userauth/othercompanyselect", false)) {
        // アカウントがシステム管理者である等の場合、フィルターを付けない
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("全会社参照可.");
        }

      } else if (
            inOut.getInput().isOtherCompanySelection()
            && account.isAdm()
            && properties.getBoolean("/common/adminauth/otheruserselect", false)) {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("全会社参照可.");
        }
        // 管理者で他社選択が許可されている場合、フィルターを付けない
      } else {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("自会社のみ参照可.");
        }
        // フィルターを付ける。
        final ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("CMP_CODE"),
            EnumArgCond.EQ, new ArgValue(account.getCompanyCode()), EnumArgMultiJoin.OR);
        // In any other case only users of the account's own company are listed, through an
        // absolute filter.
        searchArgs.addAbsoluteFilter(filter);
      }
    }

    // This filter is added on every path and limits the list to users whose USR_UFLG is "1".
    // Because it is absolute, the clear in initSearchArgs keeps it from being duplicated.
    final ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_UFLG"),
        EnumArgCond.EQ, new ArgValue("1"), null);
    searchArgs.addAbsoluteFilter(filter);

  }

    /**
     * Selected.
     *
     * @param target ajax request target
     * @param selectableCheckColumn check box column
     */
    public void onSelect(AjaxRequestTarget target,
        CmpCheckBoxColumn<SelectUserListBean> selectableCheckColumn) {
      try {
        final SelectUserGroupInOut inOut = getModelObject();
        final SelectUserGroupInOut.Input input = inOut.getInput();

        GroupUserSelectHistoryController controller = new GroupUserSelectHistoryController();

        List<SelectUserListBean> list =
            selectableCheckColumn.getSelectedRows();
        // An empty selection raises VAL660-E, and more than one row outside multi-selection mode
        // raises VAL920-E. In both cases the panel stays open and the listener is not called.
        if (list.size() == 0) {
          this.error(new Message("VAL660-E"));
        } else if (!input.getSelectionMode().isMultiSelection() && 1 < list.size()) {
          this.error(new Message("VAL920-E"));
        } else {
          //選択履歴を追加する
          controller.addUserHistory(list);
          //登録数をチェックし、処理対象の選択履歴レコードが存在する場合、レコードを削除する。
          controller.checkAndDelet();

          // History is added and pruned before any output is built. If either step throws
          // DocumalException, no output is added and selected is not called. Each checked row
          // appends one code/name pair to the existing output list.
          for (int i = 0; i < list.size(); ++i) {
            SelectUserListBean bean = list.get(i);
            SelectUserGroupInOut.Output output = new SelectUserGroupInOut.Output(
                bean.getUsrCode().toString(), bean.getUsrNamm().toString());
            inOut.getOutput().add(output);
          }
          //呼び出し元へメッセージとして返す
          inOut.setReturnCode(0);

      // Search args are saved only after a successful selection, so a cancel or a failed check
      // leaves the stored search unchanged.
      final ParFilterSearchArgsHolder holder = ParFilterSearchArgsHolder.getInstance();
      holder.setSearchArgs(SelectUserGroupUserListMobilePanel.this.getFunctionCode(), searchArgs);
      selected(inOut, target);
        }
      } catch (DocumalException ex) {
        // A DocumalException is reported on this form, and no return code is set.
        DocumalErrorHandler.error(ex, this);
      }
    }
  }

  /**
   * Creates an extended tab.
   *
   * @param title title for tab
   * @param inOut input-output
   * @param selectedListener selected listener
   * @return extended tab
   */
  public static Tab createTab(String title, IModel<SelectUserGroupInOut> inOut,
      IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
    // The title string is wrapped in a plain Model for the tab.
    return new Tab(new Model<String>(title), inOut, selectedListener);
  }
}
