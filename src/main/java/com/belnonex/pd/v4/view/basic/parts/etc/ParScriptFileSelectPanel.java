/*
 * Offers a drop-down of the plain file names found in the data root's script directory, bound to
 * the caller's value model, plus a label and a check button whose visibility the caller decides.
 * The choice list is read once at construction, so files added later appear only in a newly built
 * panel. The panel's own model is a separate snapshot of the value's string, while the drop-down
 * writes back through the caller's model.
 */
package com.belnonex.pd.v4.view.basic.parts.etc;

import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.function.CmpScriptCheckBookmarkablePageLinkButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * スクリプト選択パーツ.
 * ドキュメントマスタ関連File選択画面のフラグメント.
 */
public class ParScriptFileSelectPanel extends ExtFormComponentPanel<String> implements CmpILabelTarget {

  /** シリアルバージョンID. */
  private static final long serialVersionUID = 1L;

  /** ロガー. */
  private static final Logger LOGGER = LoggerFactory.getLogger(ParScriptFileSelectPanel.class);

  /**
   * コンストラクタ.
   * 
   * @param id
   *          WICKETのID
   * @param model
   *          カスタムバリューのインスタンス
   * @param docMcod
   *          ドキュメントマスタのキー
   * @param isChekcVisible
   *          チェックボタンを表示するか
   */
  public ParScriptFileSelectPanel(String id, IModel<IValue> model, String docMcod, boolean isChekcVisible) {
    // Copies the current string into a new model; selections made in the drop-down go to the
    // passed model, not this one.
    super(id, new Model<>(model.getObject().getString()));

    IChoiceRenderer<String> layoutListChoiceRenderer = getChoiceRenderer();

    List<String> fileList = getScriptFilesList();

    Component cmp = new CmpSimpleFeedbackDropDownChoice<String>("scrFnam", model, fileList, layoutListChoiceRenderer, false);
    this.add(new CmpItemLabel("lbScrFnam", model, (CmpILabelTarget) cmp));
    this.add(cmp);
    // The button receives the file name as it was at construction, not later selections.
    this.add(new CmpScriptCheckBookmarkablePageLinkButton(
        "scriptCheckButton", model.getObject().getString(), docMcod).setVisible(isChekcVisible));

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Constracut.");
    }
  }

  /**
   * ChoiceRendererの取得.
   * 
   * @return ChoiceRenderer
   */
  private IChoiceRenderer<String> getChoiceRenderer() {
    // Uses each file name as both its display text and its submitted id, so names must be unique,
    // which holds within one directory.
    IChoiceRenderer<String> scriptListChoiceRenderer = new IChoiceRenderer<String>() {
      /** SID. */
      private static final long serialVersionUID = 1L;

      @Override
      public Object getDisplayValue(String choice) {
        return choice;
      }

      @Override
      public String getIdValue(String choice, int index) {
        return choice;
      }
    };
    return scriptListChoiceRenderer;
  }

  /**
   * 選択可能なスクリプトファイル名を取得.
   * 
   * @return ファイル名リスト
   */
  private List<String> getScriptFilesList() {
    List<String> fileList = new ArrayList<String>();
    File scriptDir = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/script/dir"));
    // A missing directory yields an empty list rather than an error.
    if (scriptDir.exists()) {
      try {
        String[] fileDirNames = UtlFileV4.getDirFileList(scriptDir.getAbsolutePath());
        for (String fileDirName : fileDirNames) {
          File file = new File(scriptDir, fileDirName);
          // Skips subdirectories and other non-regular entries, keeping names relative to the
          // directory.
          if (file.isFile()) {
            fileList.add(fileDirName);
          }
        }
      } catch (IOException e) {

        // Logs the failure and returns an empty list, since only the directory listing can throw
        // here.
        LOGGER.error(e.getMessage(), e);

      }
    }
    return fileList;
  }

  @Override
  public final Component getLabelTargetComponent() {
    // Same id as the drop-down, so labels point at the selection box.
    return this.get("scrFnam");
  }

}
