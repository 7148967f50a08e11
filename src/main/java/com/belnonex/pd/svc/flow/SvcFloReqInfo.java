/*
 * Serializable record of who submitted a flow request and with what comment. When it is built from
 * a sender action, the user code, name and mail are read from that action bean each time a getter
 * is called. The string constructors store those values directly and leave sender null. The submit
 * time is taken when the object is created. The reject class defaults to "41" unless the
 * three-argument constructor replaces it, and only the package-private six-argument constructor
 * sets the source document code and edit class.
 */
package com.belnonex.pd.svc.flow;

import java.io.Serializable;
import java.util.Date;

/**
 * フローで申請の送信者情報
 */
public class SvcFloReqInfo implements Serializable {

  /**
   * 送信者のアクションのオブジェクト
   */
  private SvcFloActBean sender = null;

  /**
   * 申請日時
   */
  private Date rymd = new Date();

  /**
   * 申請者のユーザーコード
   */
  private String rucd = null;

  /**
   * 申請者のユーザー名称
   */
  private String runm = null;

  /**
   * 申請者のメールアドレス
   */
  private String mail = null;

  /**
   * 申請時コメント
   */
  private String memm = null;

  /**
   * ワークセクションに対する返送却区分のデフォルト値
   */
  private String rejectApcl = "41";

  /**
   * 元文書番号
   */
  private String orgDocCode = null;
  
  /**
   * 通信書の場合の編集区分
   */
  private int orgComEdin = 0;
  
  /**
   * コンストラクタ
   */
  public SvcFloReqInfo(SvcFloActBean argSender, String argMemm) {
    // rucd, runm and mail stay null here because the getters read them from sender.
    sender = argSender;
    memm = argMemm;
  }

  /**
   * コンストラクタ
   * 返送却区分を指定します。
   */
  public SvcFloReqInfo(SvcFloActBean argSender, String argMemm, String argRejectApcl) {
    sender = argSender;
    memm = argMemm;
    // Replaces the "41" default, even with null.
    rejectApcl = argRejectApcl;
  }

  /**
   * コンストラクタ
   */
  public SvcFloReqInfo(String argRucd, String argRunm, String argMail, String argMemm) {
    // With sender null, the getters return the stored strings.
    sender = null;
    rucd = argRucd;
    runm = argRunm;
    mail = argMail;
    memm = argMemm;
  }

  SvcFloReqInfo(String argRucd, String argRunm, String argMail, String argMemm, String argOrgDocCode, int argOrgComEdin) {
    sender = null;
    rucd = argRucd;
    runm = argRunm;
    mail = argMail;
    memm = argMemm;
    orgDocCode = argOrgDocCode;
    orgComEdin = argOrgComEdin;
  }

  /** 送信者のアクションのオブジェクトを返します。
   */
  public SvcFloActBean getSender() { return sender; }

    /** 申請日時を返します。
     */
  public final Date getRymd() { return rymd; }

  /** 申請者のユーザーコードを返します。
   */
  public final String getRucd() {
    // A non-null sender always takes precedence over the stored fields.
    if(sender != null) {
      return sender.getActPucd().getString();
    } else {
      return rucd;
    }
  }

  /** 申請者のユーザー名称を返します。
   */
  public final String getRunm() {
    if(sender != null) {
      return sender.getActPunm().getString();
    } else {
      return runm;
    }
  }

  /** 申請者のメールアドレスを返します。
   */
  public final String getMailAddress() {
    if(sender != null) {
      return sender.getUsrMail().getString();
    } else {
      return mail;
    }
  }

  /** 申請時コメントを返します。
   */
  public final String getMemm() { return memm; }

  /** 返送却区分を返します。
   */
  public final String getRejectApcl() { return rejectApcl; }

  /**
   * 元文書番号を返します。
   */
  final String getOrgDocCode() { return orgDocCode; }
  
  /**
   * 通信書の場合の編集区分を返します。
   * @return 編集区分
   */
  final int getOrgComEdin() { return orgComEdin; }
}
