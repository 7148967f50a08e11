package com.belnonex.pd.v4.view.basic.component.choice.creator;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;

import java.util.List;

/**
 * 選択チョイスの要素作成のベースクラス。
 */
public abstract class CmpAbstractChoicesCreator {

  /** 認可を行うか否かのフラグ。 */
  private boolean isCheckAuth = false;

  /**
   * コンストラクタ。
   * @param argIsCheckAuth true：認可を行う。false：認可を行わない。
   */
  public CmpAbstractChoicesCreator(final boolean argIsCheckAuth) {
    // The flag is fixed here for the creator's lifetime. Subclasses read it through isCheckAuth()
    // to decide whether to restrict the choices they build.
    isCheckAuth = argIsCheckAuth;
  }

  /**
   * 認可を行うか否かを取得する。
   * @return true：認識を行う。false：認識を行わない。
   */
  protected final boolean isCheckAuth() {
    return isCheckAuth;
  }

  /**
   * 選択チョイス用の要素を作成する。
   * <br/>
   * 派生クラスでは必要に応じ、本メソッドを実装する。
   * @return 選択チョイス用の要素
   * @exception DocumalException システム例外
   */
  public abstract List<Choice> create() throws DocumalException;

  /**
   * 選択チョイス用の要素を、条件に応じて作成する。
   * <br/>
   * 派生クラスでは必要に応じ、本メソッドを実装する。
   * @param argCondition チョイス選択肢を作成する場合の条件
   * @return 選択チョイス用の要素
   * @exception DocumalException システム例外
   */
  public abstract List<Choice> create(final Object[] argCondition)
      throws DocumalException;
}
