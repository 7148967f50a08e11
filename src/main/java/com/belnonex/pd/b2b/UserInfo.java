/*
 * Holds the logged-in user's identifiers, display name and two classification codes as a
 * serializable bean. Plain setters store each string as given, and two boolean checks turn the
 * codes into flags that treat only the value "1" as set.
 */
package com.belnonex.pd.b2b;

import java.io.Serializable;

/**
 * ユーザ情報クラス。
 */

public class UserInfo implements Serializable
{

    private String TfId;                 // TfId(自社WebServerの場合＝127.0.0.1)
    private String DocumalId;           // ドキュマルAnserID
    private String ToriCdS;             // TfCd(取引先コード(9桁))
    private String ToriCdL;             // TfCd(取引先コード(17桁))
    private String UserName;            // ログインユーザ名

    private String EdiKbn;              // 0:非EDI, 1:EDI
    private String UserKbn;             // 1:サプライヤ, 空白:VAN

    /**
     * True only when UserKbn is exactly "1"; null, blank or any other code all give false, so an
     * unset value behaves like the non-"1" case.
     */
    public boolean isInBound() {
        if ((UserKbn != null) && (UserKbn.equals("1"))) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Same rule for EdiKbn: only "1" yields true, so null and "0" are both reported as false.
     */
    public boolean isUseEdi() {
        if ((EdiKbn != null) && (EdiKbn.equals("1"))) {
            return true;
        }
        else {
            return false;
        }
    }

    public String getEdiKbn() { return EdiKbn; }
    public String getToriCdL() { return ToriCdL; }
    public String getToriCdS() { return ToriCdS; }
    public String getUserKbn() { return UserKbn; }
    public void setEdiKbn(String EdiKbn) { this.EdiKbn = EdiKbn; }
    public void setToriCdL(String ToriCdL) { this.ToriCdL = ToriCdL; }
    public void setToriCdS(String ToriCdS) { this.ToriCdS = ToriCdS; }
    public void setUserKbn(String UserKbn) { this.UserKbn = UserKbn; }
    public String getDocumalId() { return DocumalId; }
    public String getTfId() { return TfId; }
    public String getUserName() { return UserName; }
    public void setDocumalId(String DocumalId) { this.DocumalId = DocumalId; }
    public void setTfId(String TfId) { this.TfId = TfId; }
    public void setUserName(String UserName) { this.UserName = UserName; }
}
