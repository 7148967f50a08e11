/*
 * Builds company choices from company groups fetched through a GroupFacilityController, using each
 * group's code as the value and its name as the label. When authorization checking is on and the
 * session account is not a system administrator, only the account's own company is fetched;
 * otherwise every company is. The controller is destroyed in a finally block whether or not the
 * query throws.
 */
package com.belnonex.pd.v4.view.basic.component.choice.creator;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.group.GroupBean;
import com.belnonex.pd.v4.controller.group.GroupFacilityController;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;

import java.util.ArrayList;
import java.util.List;

/**
 * 会社選択チョイスの要素作成のクラス。
 */
public class CmpCompanyChoicesCreator extends CmpAbstractChoicesCreator {

  /**
   * コンストラクタ。
   * @param argIsCheckAuth true：認可を行う。false：認可を行わない。
   */
  public CmpCompanyChoicesCreator(final boolean argIsCheckAuth) {
    super(argIsCheckAuth);
  }

  /**
   * 選択チョイス用の要素を作成する。
   * <br/>
   * システム管理者はすべての会社の情報が見える。
   * それ以外のユーザーは、自社のみ見える。
   * @return 選択チョイス用の要素
   * @exception DocumalException システム例外
   */
  @Override
  public final List<Choice> create() throws DocumalException {
    GroupFacilityController controller = null;
    try {
      controller = new GroupFacilityController();

      // 検索結果。
      List<GroupBean> l = null;

      Account account = DocumalWebSession.getInstance().getAccount();
      // Example: with the flag true and a non-admin account, the list holds only the groups for
      // account.getCompanyCode(); with the flag false, even a non-admin sees all companies.
      if ((isCheckAuth()) && (!account.isSysAdm())) {
        // 認識制限する場合で、且つ、システム管理者でない場合。
        // 自社を取得する。
        l = controller.createCompanyGroupList(account.getCompanyCode());
      } else {
        // 認証制限を行わない場合か、システム管理者の場合。
        // すべての会社を取得する。
        l = controller.createCompanyGroupList();
      }

      List<Choice> list = new ArrayList<Choice>();
      for (int i = 0; i < l.size(); i++) {
        GroupBean b = l.get(i);
        list.add(new Choice(b.getGrpCode().getString(), b.getGrpNamm().getString()));
      }
      return list;
    } finally {
      if (controller != null) {
        controller.destroy();
      }
    }
  }

  @Override
  public final List<Choice> create(final Object[] argCondition) throws DocumalException {
    // Returns null rather than an empty list; only create() yields choices here.
    return null;
  }

}
