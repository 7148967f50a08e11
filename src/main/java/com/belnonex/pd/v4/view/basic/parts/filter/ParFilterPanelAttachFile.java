/*
 * Binds the attachment checkbox of the full-text search to the shared SearchArgs model. A local
 * string value, seeded from the full-text filter, feeds a CmpFeedbackCheckBox. convertValueImpl
 * writes the checkbox text back into that filter as an EnumArgCheckBox. Both paths go through
 * getFilter, which installs a full-text filter into the model when none is enabled and fills in
 * the configured default whenever the attach check is missing or has not been changed.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 添付</br>
 * <br>
 */
public class ParFilterPanelAttachFile extends ParAbstractFilterPanel {

  /** SERIAL VERSION UID. */
  private static final long serialVersionUID = 1L;

  /** ローカルバリュ. */
  private IModel<IValue> localModel;

  /**
   * 添付ファイル用フィルタパネルです.
   * 
   * @param id コンポーネントID
   * @param model モデル
   */
  public ParFilterPanelAttachFile(String id, IModel<SearchArgs> model) {
    super(id, model);
  }

  /**
   * 自クラスの初期化を行います.
   */
  @Override
  protected final void init() {

    // The local model must exist before the checkbox is built, because the checkbox is bound to
    // this field.
    createLocalModel();

    add(new CmpFeedbackCheckBox("checkBoxPanel", this.localModel));
  }

  /** ローカルバリュ作成. */
  protected final void createLocalModel() {

    this.localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_ATTACHFILE_STRING"));

    ArgSFilterFullText f = getFilter();
    // The checkbox edits the enum's text form, and convertValueImpl turns that text back into the
    // enum with EnumArgCheckBox.parse.
    this.localModel.getObject().setString(f.getAttachCheck().toString());
  }

  /** {@inheritDoc} */
  @Override
  protected final void convertValueImpl() {

    String value = this.localModel.getObject().getString();

    ArgSFilterFullText f = getFilter();
    f.setAttachCheck(EnumArgCheckBox.parse(value));
  }

  /**
   * フィルタを取得します.
   * 
   * @return 全文検索フィルタ
   */
  protected final ArgSFilterFullText getFilter() {

    ArgSFilterFullText f = null;
    // Reuses the model's own filter when full-text filtering is on, so other panels sharing the
    // model see the same object.
    if (getModelObject().isFullTextFilterEnabled()) {
      f = getModelObject().getFullTextFilter();
      if (f.getAttachCheck() == null) {

        // デフォルト値を設定する
        setDefaultSettings(f);
      }
    }
    else {
      // With full-text filtering off, a fresh filter is created and stored in the model, so
      // calling this method changes the model as a side effect.
      f = new ArgSFilterFullText(new ArgValue());
      getModelObject().setFullTextFilter(f);
    }

    // Until the attach check is marked as changed, the configured default is reapplied on every
    // call, overwriting whatever value the filter held.
    if (!f.isChangeAttachCheck()) {

      // デフォルト値を設定する
      setDefaultSettings(f);
    }

    return f;
  }

  /**
   * 全文検索のフィルタのデフォルト設定を行います.
   * 
   * @param filter 全文検索フィルタ
   */
  private void setDefaultSettings(ArgSFilterFullText filter) {

    // 全文検索のフィルタ（添付ファイル）のデフォルトを取得
    boolean attach = DocumalProperties.getInstance().getBoolean("/common/search/attach", false);

    // 添付ファイルチェックを設定
    if (attach) {
      // Example: with "/common/search/attach" set to true the check becomes ON; when the key is
      // absent, the fallback false gives OFF.
      filter.setAttachCheck(EnumArgCheckBox.ON);
    }
    else {
      filter.setAttachCheck(EnumArgCheckBox.OFF);
    }
  }

}
