/*
 * Holds one upload slot: an existing attachment detail bean, the FileUpload chosen for it and a
 * flag for skipping PDF conversion. It implements IClusterable so it can be kept with Wicket page
 * state.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.v4.controller.document.DocumentDatDetailBean;

import org.apache.wicket.IClusterable;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.model.Model;

/**
 * アップロード管理Bean
 */
public final class FileUploadBean implements IClusterable {
  /** シリアルバージョンID */
  private static final long serialVersionUID = 1L;

  /** アップロードするBean */
  private DocumentDatDetailBean bean = null;
  /** アップロードするファイル */
  private FileUpload fileUpload = null;
  /** PDF変換しない */
  private Model<Boolean> notPdfConvert = new Model<Boolean>(Boolean.FALSE);

  public FileUploadBean(DocumentDatDetailBean argBean) {
    this.bean = argBean;
  }

  public void setBean(DocumentDatDetailBean argBean) {
    this.bean = argBean;
  }

  public DocumentDatDetailBean getBean() {
    return this.bean;
  }

  /**
   * 参照ファイルが存在する場合のみtrueを返す。
   *
   * @return 参照ファイルが存在する場合true
   */
  public boolean isBeanEnabled() {
    // True only when a bean is set and its getAttNamm() string is non-null; an empty string still
    // counts as present.
    if (this.bean != null && this.bean.getAttNamm().getString() != null)
      return true;
    return false;
  }

  public void setFileUpload(FileUpload argFileUpload) {
    this.fileUpload = argFileUpload;
  }

  public FileUpload getFileUpload() {
    return this.fileUpload;
  }

  public void setNotPdfConvert(Boolean argNoPdfConvert) {
    // This writes into the existing model instead of replacing it, so any component already bound
    // to getNotPdfConvert() sees the new value.
    this.notPdfConvert.setObject(argNoPdfConvert);
  }

  public Model<Boolean> getNotPdfConvert() {
    return this.notPdfConvert;
  }
}
