/*
 * Builds user choices from a search string. create(Object[]) passes its first element to
 * UserSearchFacilityController.createUserSearchList and maps each UserSearchBean to a Choice with
 * the getUseNumb() value and the getUseNamm() label. The controller is destroyed in a finally
 * block before the list is returned.
 */
package com.belnonex.pd.v4.view.basic.component.choice.creator;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.usersearch.UserSearchBean;
import com.belnonex.pd.v4.controller.usersearch.UserSearchFacilityController;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;

import java.util.ArrayList;
import java.util.List;

/**
 * ユーザー検索選択で選択可能な要素の作成クラス。
 */
public class CmpUserSearchChoicesCreator extends CmpAbstractChoicesCreator {

  /**
   * コンストラクタ。
   * @param argIsCheckAuth true：認可を行う。false：認可を行わない。
   */
  public CmpUserSearchChoicesCreator(final boolean argIsCheckAuth) {
    super(argIsCheckAuth);
  }

  /**
   * 選択チョイス用の要素を作成する。
   * <br/>
   * @return 選択チョイス用の要素
   */
  @Override
  public final List<Choice> create() {
    // Returns null; choices come only from create(Object[]).
    return null;
  }

  /**
   * 選択チョイス用の要素を、条件に応じて作成する。
   * <br/>
   * 1つ目の要素には、検索文字列(String)を渡す。
   * @param objects チョイス選択肢を作成する場合の条件
   * @return 選択チョイス用の要素
   * @exception DocumalException システム例外
   */
  @Override
  public final List<Choice> create(final Object[] objects) throws DocumalException {
    List<Choice> list = new ArrayList<Choice>();
    UserSearchFacilityController controller = null;
    try {
      controller = new UserSearchFacilityController();
      // Only objects[0] is read and cast to String, so an empty array throws
      // ArrayIndexOutOfBoundsException, a non-String element throws ClassCastException, and any
      // further elements are ignored.
      List<UserSearchBean> l = controller.createUserSearchList((String) objects[0]);
      for (int i = 0; i < l.size(); i++) {
        UserSearchBean b = l.get(i);
        list.add(new Choice(b.getUseNumb().getString(), b.getUseNamm().getString()));
      }
    } finally {
      if (controller != null) {
        controller.destroy();
      }
    }
    return list;
  }

}
