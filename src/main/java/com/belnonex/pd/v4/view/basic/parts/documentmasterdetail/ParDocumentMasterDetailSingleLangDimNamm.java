/*
 * Shows a single text field bound to the first element of the dimension name's multi-language
 * value list, filling that list first if it is null, and exposes the field's label target so an
 * external label can point at it.
 */
package com.belnonex.pd.v4.view.basic.parts.documentmasterdetail;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ドキュメントマスタ詳細画面での多言語入力対応の相関で使用する多言語(日本語のみ)入力対応の名称(キャプション)の詳細を表すパネルクラス.
 */
public class ParDocumentMasterDetailSingleLangDimNamm extends ExtPanel<Component> implements CmpILabelTarget {

  private static final long serialVersionUID = 1L;

  /** 多言語名称のbox. */
  private CmpFeedbackTextField textField = null;

  /**
   * コンストラクタ.
   * 
   * @param id
   *          DOMのid
   * @param cmp
   *          対象のコンポーネント
   * @param argDimDetailBean
   *          ディメンジョン情報Bean
   */
  public ParDocumentMasterDetailSingleLangDimNamm(String id, IModel<Component> cmp, DocumentMasterDimDetailBean argDimDetailBean) {
    super(id, cmp);

    // Same fill-if-null step as the multi-language panel, done once at construction rather than on
    // each render.
    if (argDimDetailBean.getDimNamm().getDocValueInstance().getMultiLangList() == null) {
      // DimNammにリストが入っていないため作成する。
      argDimDetailBean.getDimNamm().getDocValueInstance()
          .setMultiLangList(UtilMultiLang.getDimNammMultiLangValLocalValueStringList(argDimDetailBean.getDimNamm()));
    }

    // Only element 0 is edited here; other languages in the list are left untouched.
    textField = new CmpFeedbackTextField("singleLangTextBox",
        new Model<IValue>((IValue) argDimDetailBean.getDimNamm().getDocValueInstance().getMultiLangList().get(0)));

    add(textField);
  }

  @Override
  public Component getLabelTargetComponent() {
    // Delegates to the text field, so the label targets the input rather than this panel.
    return textField.getLabelTargetComponent();
  }
}
