/*
 * Builds choices from the ids returned by
 * DocumentMasterDimDetailListControllerHelper.getSelectableDimDbitIds, with each id serving as
 * both value and label; the authorization flag is not consulted.
 */
package com.belnonex.pd.v4.view.basic.component.choice.creator;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailListControllerHelper;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;

import java.util.ArrayList;
import java.util.List;

/**
 * 動的分析項目選択チョイス作成のクラス。
 */
public class CmpDimDbitChoicesCreator extends CmpAbstractChoicesCreator {

  /**
   * コンストラクタ。
   * @param argIsCheckAuth true：認可を行う。false：認可を行わない。
   */
  public CmpDimDbitChoicesCreator(final boolean argIsCheckAuth) {
    super(argIsCheckAuth);
  }

  /**
   * 選択チョイス用の要素を作成する。
   * @return 選択チョイス用の要素
   * @exception DocumalException システム例外
   */
  @Override
  public final List<Choice> create() throws DocumalException {
    DocumentMasterDimDetailListControllerHelper controllerHelper
      = new DocumentMasterDimDetailListControllerHelper();

    // 選択可能な項目IDリスト。
    List<String> l = controllerHelper.getSelectableDimDbitIds();

    List<Choice> list = new ArrayList<Choice>();

    // A null id list yields an empty list, so create() never returns null.
    if (l != null) {
      for (int i = 0; i < l.size(); i++) {
        String s = l.get(i);
        // The id doubles as the label, e.g. an id "A1" becomes a Choice whose value and label are
        // both "A1".
        list.add(new Choice(s, s));
      }
      return list;
    }

    return list;
  }

  @Override
  public final List<Choice> create(final Object[] argCondition) throws DocumalException {
    // Returns null; only the no-argument form produces choices.
    return null;
  }
}
