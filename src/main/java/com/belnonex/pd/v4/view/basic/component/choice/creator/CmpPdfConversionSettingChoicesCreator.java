/*
 * Lists PDF conversion settings through a DocumentMasterFacilityController and turns each one into
 * a Choice whose value is the setting's getSspNumb() string and whose label is its getSspNamm()
 * string. The controller is destroyed in a finally block, also when the query throws, and the
 * authorization flag is not consulted.
 */
package com.belnonex.pd.v4.view.basic.component.choice.creator;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterFacilityController;
import com.belnonex.pd.v4.controller.documentmaster.PdfConversionSettingBean;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;

import java.util.ArrayList;
import java.util.List;

/**
 * PDF変換設定チョイス作成のクラス。
 */
public class CmpPdfConversionSettingChoicesCreator extends CmpAbstractChoicesCreator {

  /**
   * コンストラクタ。
   * @param argIsCheckAuth true：認可を行う。false：認可を行わない。
   */
  public CmpPdfConversionSettingChoicesCreator(final boolean argIsCheckAuth) {
    super(argIsCheckAuth);
  }

  /**
   * 選択チョイス用の要素を作成する。
   * @return 選択チョイス用の要素
   * @exception DocumalException システム例外
   */
  @Override
  public final List<Choice> create() throws DocumalException {
    DocumentMasterFacilityController controller = null;
    try {
      controller = new DocumentMasterFacilityController();
      List<PdfConversionSettingBean> l = controller.createPdfConversionSettingList();

      List<Choice> list = new ArrayList<Choice>();
      for (int i = 0; i < l.size(); i++) {
        PdfConversionSettingBean b = l.get(i);
        // Choices keep the order returned by createPdfConversionSettingList.
        list.add(new Choice(b.getSspNumb().getString(), b.getSspNamm().getString()));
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
    // Returns null; only create() yields choices.
    return null;
  }

}
