/*
 * Serializable holder for request details passed between flow servers: caller server and flow
 * codes, action box and action numbers, and the requester's code, name, mail and messages. Every
 * field and accessor is deprecated. Each setter stores its argument unchecked, so a getter returns
 * whatever was last set. Numbers start at 0 and strings at null, so an unset number cannot be told
 * apart from a stored 0.
 */
package com.belnonex.pd.svc.flow;

import java.io.Serializable;

/**
 * フローで申請の送信者情報
 */
public class SvcFloServerReqInfo implements Serializable {

  /**
   * Server code, with no format enforced by this class.
   */
  @Deprecated
  private String svrCode;

  /**
   * Flow code of the calling side, separate from reqSvrFlwCode below.
   */
  @Deprecated
  private String flwCode;
  @Deprecated
  private int acbNumb;

  /**
   * 呼び元のサーバー上のフローコード
   */
  @Deprecated
  private String reqSvrFlwCode;

  /**
   * Previous box and action numbers in the calling flow, and the box number of the next action;
   * all read 0 until set.
   */
  @Deprecated
  private int fromAcbNumb;
  @Deprecated
  private int fromActNumb;
  @Deprecated
  private int toAcbNumb;

  /**
   * Execution time kept as a String, unlike the Date in SvcFloReqInfo; this class neither parses
   * nor checks it.
   */
  @Deprecated
  private String rymd;

  @Deprecated
  private String rucd;
  @Deprecated
  private String runm;
  /**
   * Three separate message fields: runs is the start message, memm the message from the sender and
   * mems the comment for the next action.
   */
  @Deprecated
  private String runs;
  @Deprecated
  private String mail;
  @Deprecated
  private String memm;
  @Deprecated
  private String mems;


  /** サーバーコードを返します。
   */
  @Deprecated
  public String getSvrCode() { return svrCode; }

  /** サーバーコードをセットします。
   */
  @Deprecated
  public void setSvrCode(String svrCode) { this.svrCode = svrCode; }

  /** 呼び元のフローコードを返します。
   */
  @Deprecated
  public String getFlwCode() { return flwCode; }

  /** 呼び元のフローコードをセットします。
   */
  @Deprecated
  public void setFlwCode(String flwCode) { this.flwCode = flwCode; }

  /** 呼び元のアクションボックス番号を返します。
   */
  @Deprecated
  public int getAcbNumb() { return acbNumb; }

  /** 呼び元のアクションボックス番号をセットします。
   */
  @Deprecated
  public void setAcbNumb(int acbNumb) { this.acbNumb = acbNumb; }

  /** 呼び元フローにおける前アクションボックス番号を返します。
   */
  @Deprecated
  public int getFromAcbNumb() { return fromAcbNumb; }

  /** 呼び元フローにおける前アクションボックス番号をセットします。
   */
  @Deprecated
  public void setFromAcbNumb(int fromAcbNumb) { this.fromAcbNumb = fromAcbNumb; }

  /** 呼び元フローにおける前アクション番号を返します。
   */
  @Deprecated
  public int getFromActNumb() { return fromActNumb; }

  /** 呼び元フローにおける前アクション番号をセットします。
   */
  @Deprecated
  public void setFromActNumb(int fromActNumb) { this.fromActNumb = fromActNumb; }

  /** 次アクションのアクションボックス番号を返します。
   */
  @Deprecated
  public int getToAcbNumb() { return toAcbNumb; }

  /** 次アクションのアクションボックス番号をセットします。
   */
  @Deprecated
  public void setToAcbNumb(int toAcbNumb) { this.toAcbNumb = toAcbNumb; }

  /** 起案時の実行日時を返します。
   */
  @Deprecated
  public String getRymd() { return rymd; }

  /** 起案時の実行日時を設定します。
   */
  @Deprecated
  public void setRymd(String rymd) { this.rymd = rymd; }

  /** ユーザコードを返します。
   */
  @Deprecated
  public String getRucd() { return rucd; }

  /** ユーザコードを設定します。
   */
  @Deprecated
  public void setRucd(String rucd) { this.rucd = rucd; }

  /** ユーザ名称を返します。
   */
  @Deprecated
  public String getRunm() { return runm; }

  /** ユーザ名称を設定します。
   */
  @Deprecated
  public void setRunm(String runm) { this.runm = runm; }

  /** Startメッセージ（実行者のメッセージ）を返します。
   */
  @Deprecated
  public String getRuns() { return runs; }

  /** Startメッセージ（実行者のメッセージ）を設定します。
   */
  @Deprecated
  public void setRuns(String runs) { this.runs = runs; }

  /** 送信者のEmailを返します。
   */
  @Deprecated
  public String getMail() { return mail; }

  /** 送信者のEmailを設定します。
   */
  @Deprecated
  public void setMail(String mail) { this.mail = mail; }

  /** 転送元で入力されたと思われるメッセージを返します。
   */
  @Deprecated
  public String getMemm() { return memm; }

  /** 転送元で入力されたと思われるメッセージを設定します。
   */
  @Deprecated
  public void setMemm(String memm) { this.memm = memm; }

  /** 次アクションに対する伝達コメントを返します。
   */
  @Deprecated
  public String getMems() { return mems; }

  /** 次アクションに対する伝達コメントを設定します。
   */
  @Deprecated
  public void setMems(String mems) { this.mems = mems; }

  /** 呼び元フローコードを返します。
   */
  @Deprecated
  public String getReqSvrFlwCode() {
    // Plain field read with no fallback to flwCode.
    return reqSvrFlwCode;
  }

  /** 呼び元フローコードを設定します。
   */
  @Deprecated
  public void setReqSvrFlwCode(String reqSvrFlwCode) {
    this.reqSvrFlwCode = reqSvrFlwCode;
  }
}
