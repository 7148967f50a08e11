/*
 * Builds section choices from the section groups that
 * GroupFacilityController.createSectionGroupList returns, with the group code as value and the
 * group name as label; the authorization flag is not consulted.
 */
package com.belnonex.pd.v4.view.basic.component.choice.creator;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.group.GroupFacilityController;
import com.belnonex.pd.v4.controller.group.GroupListBean;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;

import java.util.ArrayList;
import java.util.List;

/**
 * 所属選択チョイスの要素作成のクラス。
 */
public class CmpSectionChoicesCreator extends CmpAbstractChoicesCreator {

  /**
   * コンストラクタ。
   * @param argIsCheckAuth true：認可を行う。false：認可を行わない。
   */
  public CmpSectionChoicesCreator(final boolean argIsCheckAuth) {
    super(argIsCheckAuth);
  }

  /**
   * 選択チョイス用の要素を作成する。
   * @return 選択チョイス用の要素
   * @exception DocumalException システム例外
   */
  @Override
  public final List<Choice> create() throws DocumalException {
    // The list is created before the try and returned after the finally block, so the controller
    // has already been destroyed when the caller receives the choices.
    List<Choice> list = new ArrayList<Choice>();
    GroupFacilityController controller = null;
    try {
      controller = new GroupFacilityController();
      List<GroupListBean> l = controller.createSectionGroupList();
      for (int i = 0; i < l.size(); i++) {
        GroupListBean b = l.get(i);
        list.add(new Choice(b.getGrpCode().getString(), b.getGrpNamm().getString()));
      }
    } finally {
      if (controller != null) {
        controller.destroy();
      }
    }
    return list;
  }

  @Override
  public final List<Choice> create(final Object[] argCondition) throws DocumalException {
    // Returns null; only create() yields choices.
    return null;
  }

}
