/*
 * Builds language choices from the locales that UtilMultiLang.getSupportedLocalesByCompany derives
 * from SupportedLocales for the session's company. Each entry's language code becomes the value
 * and SupportedLocales.getName gives the label; the authorization flag is not consulted.
 */
package com.belnonex.pd.v4.view.basic.component.choice.creator;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;

import java.util.ArrayList;
import java.util.List;

/**
 * 言語リストチョイスの要素作成クラス。
 */
public class CmpLanguageChoicesCreator extends CmpAbstractChoicesCreator {

  /**
   * コンストラクタ。
   * @param argIsCheckAuth true：認可を行う。false：認可を行わない。
   */
  public CmpLanguageChoicesCreator(final boolean argIsCheckAuth) {
    super(argIsCheckAuth);
  }

  /**
   * 選択チョイス用の要素を作成する。
   * <br/>
   * サポートされている言語を取得し、サポートされている分だけ表示できるようにすこと。
   * @return 選択チョイス用の要素
   */
  @Override
  public final List<Choice> create() {
    SupportedLocales supportedLocales = SupportedLocales.getInstance();
    // The capacity is sized to all supported locales, although only the entries of the company's
    // list are added.
    List<Choice> choices = new ArrayList<Choice>(supportedLocales.size());

    // 所属会社にサポートされているロケール一覧を取得。
    SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(supportedLocales, DocumalWebSession.getInstance());

    for (int i = 0; i < compLocales.size(); i++) {
      // Choices follow the order of compLocales.
      choices.add(new Choice(compLocales.get(i).getLanguage(), compLocales.getName(compLocales.get(i))));
    }
    return choices;
  }

  @Override
  public final List<Choice> create(final Object[] argCondition) throws DocumalException {
    // Returns null; choices come only from create().
    return null;
  }

}
