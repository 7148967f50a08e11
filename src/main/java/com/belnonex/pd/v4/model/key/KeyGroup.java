package com.belnonex.pd.v4.model.key;

/**
 * DMM用のグループレコードのキー情報
 * ・グループ
 */
public class KeyGroup
	implements IKey
{
	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/** DMソフトのグループ名  */
    private String grpCode;

	/** DMソフトのユーザ名  */
    private String usrCode;

    /**
     * デフォルトコンストラクタ
     */
    public KeyGroup()
    {
    }

    /**
     * コンストラクタ
     * @param argGrpCode DMソフトのグループ名
     */
    public KeyGroup(
    		String argGrpCode
    )
    {
    	// No constructor sets usrCode. It stays null until setUsrCode is called, and the
    	// no-argument constructor leaves both codes null.
    	this.grpCode = argGrpCode;
    }

    /**
     * DMソフトのグループ名を取得
     * @return DMソフトのグループ名
     */
    public final String getGrpCode() {
		return grpCode;
	}

     /**
     * DMソフトのグループ名を設定
     * @param argGrpCode DMソフトのグループ名
     */
    public final void setGrpCode(String argGrpCode) {
        this.grpCode = argGrpCode;
    }

	/**
	 * DMソフトのユーザ名を取得
	 * @return DMソフトのユーザ名
	 */
	public final String getUsrCode() {
		return usrCode;
	}

    /**
     * DMソフトのユーザ名を設定
     * @param argUsrCode DMソフトのユーザ名
     */
	public final void setUsrCode(String argUsrCode) {
		this.usrCode = argUsrCode;
	}
}
