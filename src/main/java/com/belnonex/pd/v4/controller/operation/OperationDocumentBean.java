/*
 * Carries the values of a single document operation, naming the document, its source and
 * destination categories and whether the copy is a link, as plain mutable fields.
 * OperationDocumentController reads every field through the getters and passes them in a fixed
 * order to an SvcOperationDocumentV4.Bean, and the bean itself does no checking.
 */
package com.belnonex.pd.v4.controller.operation;

import com.belnonex.pd.v4.controller.basic.AbstractBean;

/**
 * 文書の操作時に利用するBeanクラスです。
 * 
 */
public class OperationDocumentBean extends AbstractBean<OperationDocumentBean> {

  /*--------------------------------------------------------------------------------------------
                                          CONSTANTS
  --------------------------------------------------------------------------------------------*/
  /** Serial Version UID */
  private static final long serialVersionUID = 1L;

  /*--------------------------------------------------------------------------------------------
                                        INSTANCE MEMBERS
  --------------------------------------------------------------------------------------------*/
  /** 文書コード */
  private String docCode;

  /** 文書タイトル */
  private String comNamm;

  /** 文書連動分類 */
  private String linClas;

  /** 移動元のカテゴリ識別コード */
  private String fromCatCode;

  /** 移動先のカテゴリ識別コード */
  private String toCatCode;

  /** リンクコピーか否か */
  private boolean copyAsLink;

  /*--------------------------------------------------------------------------------------------
                                        PUBLIC METHOD
  --------------------------------------------------------------------------------------------*/
  /**
   * コンストラクタです。
   * 
   */
  public OperationDocumentBean() {
    // null is passed to the AbstractBean constructor, and the setters fill the fields afterwards,
    // so unset String fields stay null and copyAsLink stays false.
    super(null);
  }

  /*--------------------------------------------------------------------------------------------
                                        PROTECTED METHOD
  --------------------------------------------------------------------------------------------*/
  /**
   * {@inheritDoc}
   */
  @Override
  protected final boolean equalsImpl(OperationDocumentBean bean) {
    // Comparison is delegated to equals as this class inherits it, since no equals override is
    // declared here.
    return this.equals(bean);
  }

  /*--------------------------------------------------------------------------------------------
                                        GETTER/SETTER
  --------------------------------------------------------------------------------------------*/
  /**
   * 文書コードを取得します。
   * 
   * @return 文書コード
   */
  public final String getDocCode() {
    return docCode;
  }

  /**
   * 文書コードを設定します。
   * 
   * @param argDocCode 文書コード
   */
  public final void setDocCode(String argDocCode) {
    // Stored as given without any check, so null or an empty code is accepted.
    this.docCode = argDocCode;
  }

  /**
   * 文書タイトルを取得します。
   * 
   * @return 文書タイトル
   */
  public final String getComNamm() {
    return comNamm;
  }

  /**
   * 文書タイトルを設定します。
   * 
   * @param argComNamm 文書タイトル
   */
  public final void setComNamm(String argComNamm) {
    this.comNamm = argComNamm;
  }

  /**
   * 文書連動分類を取得します。
   * 
   * @return 文書連動分類
   */
  public final String getLinClas() {
    return linClas;
  }

  /**
   * 文書連動分類を設定します。
   * 
   * @param argLinClas 文書連動分類
   */
  public final void setLinClas(String argLinClas) {
    this.linClas = argLinClas;
  }

  /**
   * 移動元のカテゴリ識別コードを取得します。
   * 
   * @return 移動元のカテゴリ識別コード
   */
  public final String getFromCatCode() {
    return fromCatCode;
  }

  /**
   * 移動元のカテゴリ識別コードを設定します。
   * 
   * @param argFromCatCode 移動元のカテゴリ識別コード
   */
  public final void setFromCatCode(String argFromCatCode) {
    // No check ties the source category to the destination category, and both are passed on
    // exactly as set.
    this.fromCatCode = argFromCatCode;
  }

  /**
   * 移動先のカテゴリ識別コードを取得します。
   * 
   * @return 移動先のカテゴリ識別コード
   */
  public final String getToCatCode() {
    return toCatCode;
  }

  /**
   * 移動先のカテゴリ識別コードを設定します。
   * 
   * @param argToCatCode 移動先のカテゴリ識別コード
   */
  public final void setToCatCode(String argToCatCode) {
    // The destination code is stored as given, so setting the same code as the source is not
    // rejected here.
    this.toCatCode = argToCatCode;
  }

  /**
   * リンクコピーか否か取得します。
   * 
   * @return リンクコピーか否か
   */
  public final boolean isCopyAsLink() {
    return copyAsLink;
  }

  /**
   * リンクコピーか否か設定します。
   * 
   * @param argCopyAsLink リンクコピーか否か
   */
  public final void setCopyAsLink(boolean argCopyAsLink) {
    // copyAsLink stays false unless this setter is called with true.
    this.copyAsLink = argCopyAsLink;
  }
}
