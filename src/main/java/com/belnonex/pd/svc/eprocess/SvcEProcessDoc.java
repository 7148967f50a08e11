package com.belnonex.pd.svc.eprocess;

/**
 * This is a plain holder with no validation. Fields stay false or null until they are set.
 */
public class SvcEProcessDoc
{ 
		/** システム管理者登録区分 */
		@Deprecated
		private boolean		mblnRegist = false;
		/** 文書コード */
		@Deprecated
		private String		mstrDocCd = null;
		/** 品番 */
		@Deprecated
		private String		mstrHinNo = null;
		/** 帳票番号 */
		@Deprecated
		private String		mstrSpnNo = null;
	
		
		/**システム管理者登録区分の設定
		 * @param ablnRegist 登録区分(ON→登録済みとする,OFF→未登録とする )
		 */
		@Deprecated
		public void setRegist(boolean ablnRegist){
			// The flag is only stored here. Nothing in this class acts on its value.
			mblnRegist	= ablnRegist;
		}
		
		/**システム管理者登録区分の取得
		 * @return boolean 登録区分(登録済みとする,未登録とする )
		 */
		@Deprecated
		public boolean isRegist(){
			return mblnRegist;
		}
		
		/**文書コードの設定
		 * @param astrDocCd 文書コード
		 */
		@Deprecated
		public void setDocCd(String astrDocCd){
			// The value is stored as given, so null or an empty string is accepted.
			mstrDocCd	= astrDocCd;
		}
		
		/**文書コードの取得
		 * @return 文書コード
		 */
		@Deprecated
		public String getDocCd(){
			return mstrDocCd;
		}

		/**品番の設定
		 * @param astrHinNo 品番
		 */
		@Deprecated
		public void setHinNo(String astrHinNo){
			mstrHinNo	= astrHinNo;
		}
		
		/**品番の取得
		 * @return 品番
		 */
		@Deprecated
		public String getHinNo(){
			return mstrHinNo;
		}
		
		/**帳票番号の設定
		 * @param astrSpnNo 帳票番号
		 */
		@Deprecated
		public void setSpnNo(String astrSpnNo){
			mstrSpnNo	= astrSpnNo;
		}
		
		/**帳票番号の取得
		 * @return 帳票番号
		 */
		@Deprecated
		public String getSpnNo(){
			return mstrSpnNo;
		}
		
}
