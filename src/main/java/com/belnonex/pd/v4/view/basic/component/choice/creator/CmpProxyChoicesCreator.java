/*
 * Builds proxy choices from a FlowFacilityController. The proxy list is built first, then read
 * back as two parallel lists of user codes and user names, which are zipped by index into Choices.
 */
package com.belnonex.pd.v4.view.basic.component.choice.creator;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.flow.flow.FlowFacilityController;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理人選択チョイスの要素作成のクラス。
 */
public class CmpProxyChoicesCreator extends CmpAbstractChoicesCreator {

  /**
   * コンストラクタ。
   * @param argIsCheckAuth true：認可を行う。false：認可を行わない。
   */
  public CmpProxyChoicesCreator(final boolean argIsCheckAuth) {
    super(argIsCheckAuth);
  }

  /**
   * 選択チョイス用の要素を作成する。
   * <br/>
   * @return 選択チョイス用の要素
   * @exception DocumalException システム例外
   */
  @Override
  public final List<Choice> create() throws DocumalException {
    FlowFacilityController controller = null;
    try {
      controller = new FlowFacilityController();
      // Called for its effect before the code and name lists are read; its return value is not
      // used.
      controller.createProxyList();
      List<String> usrCodeList = controller.getProxyUsrCodeList();
      List<String> usrNameList = controller.getProxyUsrNameList();

      List<Choice> list = new ArrayList<Choice>();
      // The loop length comes from the code list, so the name list must be at least as long; entry
      // i of each list forms one Choice, e.g. codes [u1, u2] and names [N1, N2] give (u1, N1) and
      // (u2, N2).
      for (int i = 0; i < usrCodeList.size(); i++) {
        list.add(new Choice(usrCodeList.get(i), usrNameList.get(i)));
      }
      return list;
    } finally {
      // The controller is destroyed even when building or reading the lists throws.
      if (controller != null) {
        controller.destroy();
      }
    }
  }

  @Override
  public final List<Choice> create(final Object[] argCondition) throws DocumalException {
    // Returns null; only create() yields choices.
    return null;
  }

}
