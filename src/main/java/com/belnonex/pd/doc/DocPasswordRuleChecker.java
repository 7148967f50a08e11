package com.belnonex.pd.doc;

import com.belnonex.pd.svc.user.SvcUserPasswordHistory;
import com.belnonex.pd.svc.user.SvcUserPasswordHistoryFactory;
import com.belnonex.pd.utl.UtlCipher;

/**
 *	パスワード入力規則チェッククラス
 */
public class DocPasswordRuleChecker {

	/**英字の文字列		*/
	private static final String CHAR_ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**数字の文字列		*/
	private static final String CHAR_DIGIT = "0123456789";

	/**
	 * コンストラクタ
	 */
	private DocPasswordRuleChecker() {
	}

	/**
	 *	パスワード文字列に対し、ルールチェックを行う。
	 *
	 *	問題があれば例外をthrowする。
	 *	@param	context	DocContext
	 *	@param	password	入力されたパスワード
	 *	@throws	Exception	ルールに問題がある
	 */
	public static void checkAll(DocContext context,String password) throws Exception {
		checkAll(context,password, context.getAccount().getUserCode(), context.getAccount().getLoginId());
	}

	/**
	 *	パスワード文字列に対し、ルールチェックを行う。
	 *
	 *	問題があれば例外をthrowする。
	 *	@param	context	DocContext
	 *	@param	password	入力されたパスワード
	 *	@param	usrcode	ユーザコード
	 *	@param	usrlgcd	ログインＩＤ
	 *	@throws	Exception	ルールに問題がある
	 */
	public static void checkAll(DocContext context,String password, String usrcode, String usrlgcd) throws Exception {

		boolean isNormalPassword = true; //デフォルトオン

		//最小文字数
		isNormalPassword = checkLen(context, password) && isNormalPassword;

		//英字+数字
		if ( context.getProperty().getBoolean("/security/user/checkpassword/checkmix",true))
			isNormalPassword = checkMix(context, password) && isNormalPassword;

		//先頭が数字
		if ( context.getProperty().getBoolean("/security/user/checkpassword/checktop",true))
			isNormalPassword = checkTop(context, password) && isNormalPassword;

		//同じ文字の連続を許さない
		isNormalPassword = checkRep(context, password) && isNormalPassword;

		//LOGINIDを含む文字列は許さない
		if ( context.getProperty().getBoolean("/security/user/checkpassword/checklgcd",true))
			isNormalPassword = checkUid(context, password, usrlgcd) && isNormalPassword;

		//過去と同じパスワードを許さない
		isNormalPassword = checkAgo(context, password, usrcode) && isNormalPassword;

		if (isNormalPassword == false){
			DocAccountPasswordException e = new DocAccountPasswordException();
			throw e;
		}

	}

	/**
	 *	パスワード文字列の長さチェックを行う。
	 *
	 *	規定長さにみたなければfalseを返す
	 *	@param	context		DocContext
	 *	@param	password	パスワード文字列
	 *	@return	規定長さを満す場合はtrue。
	 *	@throws	Exception	ルールに問題がある
	 */
	public static boolean	checkLen(DocContext context, String password) throws Exception {
		int checklen = context.getProperty().getInteger("/security/user/checkpassword/checklen",1);
		context.getSysLog().debugWrite("checklen = " + checklen);
		if (checklen > 0 && password.length() < checklen ) {
			Object[] args = {Integer.toString(checklen)};
			context.addMessage( new DocMessage ("CPW010-E",args));
			return false;
		}
		return true;
	}

	/**
	 *	パスワード文字列に英字と数字が両方使われているかチェックを行う。
	 *
	 *	英字と数字が両方使われていない場合はfalseを返す
	 *	@param	context		DocContext
	 *	@param	password	パスワード文字列
	 *	@return	英字と数字が両方あればtrue。
	 *	@throws	Exception	ルールに問題がある
	 */
	public static boolean checkMix(DocContext context, String password) throws Exception {
		boolean hasAlpha = false;
		boolean hasDigit = false;
		for(int i = 0; i < password.length(); i++){
			String c = password.substring(i, i+1).toUpperCase();
			if (CHAR_ALPHA.indexOf(c) != -1){
				hasAlpha = true;
			}
			if (CHAR_DIGIT.indexOf(c) != -1){
				hasDigit = true;
			}
			if(hasAlpha && hasDigit){
				break;
			}
		}
		if(!hasAlpha || !hasDigit){
			context.addMessage(new DocMessage("CPW020-E"));
			return false;
		}
		return true;
	}

	/**
	 *	パスワード文字列の先頭が数字ではないかチェックを行う。
	 *
	 *	先頭が数字の場合はfalseを返す
	 *	@param	context		DocContext
	 *	@param	password	パスワード文字列
	 *	@return	先頭が数字でなければtrue。
	 *	@throws	Exception	ルールに問題がある
	 */
	public static boolean checkTop(DocContext context, String password) throws Exception {
		if (password.length() > 0){
			String c = password.substring(0, 1);
			if (CHAR_DIGIT.indexOf(c) != -1){
				context.addMessage(new DocMessage("CPW030-E"));
				return false;
			}
		}
		return true;
	}

	/**
	 *	パスワード文字列に同じ文字が連続して使われていないかチェックを行う。
	 *
	 *	同じ文字が規定回数以上連続した場合はfalseを返す
	 *	@param	context		DocContext
	 *	@param	password	パスワード文字列
	 *	@return	同じ文字が連続しなければtrue。
	 *	@throws	Exception	ルールに問題がある
	 */
	public static boolean checkRep(DocContext context, String password) throws Exception {
		int checkrep = context.getProperty().getInteger("/security/user/checkpassword/checkrep",3);
		context.getSysLog().debugWrite("checkrep = " + checkrep);

		if (checkrep > 1) {
			for (int i = 0; i < password.length(); i++) {
				if (countChar(password.substring(i), password.charAt(i)) >= checkrep){
					Object[] args = {Integer.toString(checkrep)};
					context.addMessage(new DocMessage("CPW040-E", args));
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 *	文字列の先頭に指定された文字が連続している数を返す。
	 *	@param	s	確認する文字列
	 *	@param	c	確認する文字
	 *	@return	sの先頭に連続するcの数
	 */
	private static int countChar(String s, char c) {
		int count = 0;
		for (int i = 0; (i < s.length() && s.charAt(i) == c); i++){
			count++;
		}
		return count;
	}

	/**
	 *	パスワード文字列の中にログインＩＤが含まれていないかチェックを行う。
	 *
	 *	ログインＩＤを含む場合はfalseを返す
	 *	@param	context		DocContext
	 *	@param	password	パスワード文字列
	 *	@param	usrlgcd	チェックするログインＩＤ。
	 *	@return	ログインＩＤを含まなければtrue。
	 *	@throws	Exception	ルールに問題がある
	 */
	public static boolean checkUid(DocContext context, String password, String usrlgcd) throws Exception {
		String userid = usrlgcd;
		if (password.indexOf(userid) != -1) {
			context.addMessage(new DocMessage("CPW050-E"));
			return false;
		}
		return true;
	}

	/**
	 *	パスワード文字列が過去に使われている物ではないかチェックを行う。
	 *
	 *	過去使われている物ではない場合は、過去のパスワードとして保存する。
	 *	@param	context		DocContext
	 *	@param	password	パスワード文字列
	 *	@param	usrcode	ユーザコード
	 *	@return	過去に使われていなければtrue。
	 *	@throws	Exception	ルールに問題がある
	 */
	public static boolean checkAgo(DocContext context, String password, String usrcode) throws Exception {
		int checkago = context.getProperty().getInteger("/security/user/checkpassword/checkago",9);
		context.getSysLog().debugWrite("checkago = "+ checkago);

		String insPass = password;
		//パスワード暗号化設定時はMD5変換した値で比較する
		boolean	isEncryptedPassword = context.getProperty().getBoolean("/security/encryptedpassword", false);
		if( isEncryptedPassword ) {
			insPass = UtlCipher.convertMD5( password, null);
		}

		if (checkago > 0) {
			SvcUserPasswordHistory svcHistory = SvcUserPasswordHistoryFactory.create(context);
			try {
				if(!svcHistory.checkAndUpdateHistory(insPass, checkago, usrcode)){
					context.addMessage(new DocMessage("CPW060-E"));
					return false;
				}
			} finally{
				svcHistory.destroy();
			}
		}
		return true;
	}
}
