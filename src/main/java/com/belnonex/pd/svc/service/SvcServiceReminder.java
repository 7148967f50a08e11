/*
 * Sends reminder mails for V_REMINDER entries whose RRF_RYMD is at least a configured number of
 * days old, one mail per user. The constructor reads that day count after the base init, and
 * executeLocal delegates to autoReminder. autoReminder selects the rows sorted by user and date,
 * then hands the cursor to sendReminderUser once per user. sendReminderUser consumes all of that
 * user's rows and builds an item list with links. It fills the subject and body templates for the
 * user's language and sends the mail over SMTP. autoReminder records per-user failures and a final
 * summary in the result message.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.flow.SvcFloMail;
import com.belnonex.pd.svc.flow.SvcFloMailFactory;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlMail;
import com.belnonex.pd.utl.UtlMailSmtpAuthInfo;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  リマインダーの送信を行う。
 * 
 * <p> リマインダー処理を行う。
 */
public class SvcServiceReminder  extends SvcService {
	
	/*
	 *   リマインダーメール 本文 パラメータ  ユーザ名 
	　　*/
	private static final String PRM_USER = "user";
	
	/*
	 *   リマインダーメール 本文 パラメータ  経過日数 
	*/
	private static final String PRM_DAY = "day";
	
	/*
	 *   リマインダーメール 本文  
	*/
	private static final String PRM_BODY = "body";
	
		
	/*
	 *   メールのエンコード
	　　*/
	private String encode = null;
	
	/*
	　 *   リマインダーメール 題名
　	　*/
	private UtlHtmlTable mailSubject = null;
	
	/*
	 *   リマインダーメール 本文
	 */
	private UtlHtmlTable mailBody = null;
	
	/**
	 * デフォルトリマインダー期日設定値
	 * <p> プロパティファイルにプロパティがない場合、3をデフォルトとして設定する。
	 */
	private final static int DEFAULT_REMINDER_DAY = 3;
	
	/**
	 * <p>デフォルト: 3<br> 
	 *     -- リマインダーを送信する期日
	 */
	private int reminderDay = DEFAULT_REMINDER_DAY;
	
	/*
	 *   日単位
	 */
	private final static int TIME_TO_DAYS = 1000 * 60 * 60 * 24;  
	/*
	 *   Logger  
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceReminder.class);
		
	/**
	　 *   コンストラクタ
	　　*/
	public SvcServiceReminder( final DocContext context, final UtlProperty optProperty
							 , final boolean isNeedCheckMultiExetute, final Date argPlanDateTime ) throws Exception {
		super( context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
		setServiceClassName("Reminder");
		super.init();
		// Reads the day threshold from the option properties only after the base initialisation
		// has run.
		initReminder();
	}
	
	/**
	 *   処理の実行もとになるメソッド 
	 */
	public final boolean executeLocal() throws Exception {
		return this.autoReminder();
	} 

	/**
	 *  リマインダー設定を読込む
	　 *  
	　 *  @exception Exception   各種例外エラー
	　*/
	private void initReminder() throws Exception {			
		// A missing "/day" property leaves the threshold at 3. A value of 0 selects every entry up
		// to the current moment.
		this.reminderDay = getOptProperty().getInteger( "/day", DEFAULT_REMINDER_DAY );		
	}
	
	/**
	　 *   サービス処理（メール送信）	
	　　*/
	public final synchronized boolean autoReminder() throws Exception {
		
		boolean ans = true;
		int totalCount = 0;
		int okCount = 0;
		int ngCount = 0;	
							
		DocDbTable table = new DocDbTable( context, "V_REMINDER" );
		DocWhere docWhere = new DocWhere( context );
		DocValueDateTime dvDateTime = (DocValueDateTime)context.createValue( "RRF_RYMD" );
		GregorianCalendar gCalendar = new GregorianCalendar();
		// The cutoff is now minus reminderDay days, at the same clock time. With the default 3, a
		// run at 10:00 selects entries dated at or before 10:00 three days earlier.
		gCalendar.add( Calendar.DATE, -this.reminderDay );
		Date calcDate = gCalendar.getTime();	
		dvDateTime.setValue( calcDate );
		docWhere.and( new DocWhereCompare( context, DocWhereCompare.LE,dvDateTime) );
		DocOrder docOrder = new DocOrder( context );
		// Sorting by user first keeps each user's rows together, which sendReminderUser relies on
		// to gather one user's items into one mail. Within a user, the rows run oldest first.
		docOrder.add("USR_CODE");
		docOrder.add("RRF_RYMD");
		select( table, table.getTableName(), docWhere, null, docOrder );
		// totalCount counts rows, while okCount and ngCount count users. For example, two users
		// sharing five entries give a total of 5 with 2/0.
		totalCount  = table.getRowCount();
		// With no rows, only the SER020-I message is recorded and the method returns success.
		if ( table.getRowCount() == 0 ) {
			getResultMessage().append(getServiceMessage("SER020-I") + "\n\n" );
			if( LOGGER.isDebugEnabled() ) {
				LOGGER.debug( getResultMessage().toString() );
			}
			return true;
		}
		
		table.rowFirst(); 			
		while ( !table.isEndOfRow() ) {
			try {
				// sendReminderUser advances through all rows of the current user and leaves the
				// cursor on that user's last row, so the rowNext below lands on the next user. A
				// user with no mail address returns false without throwing and is still counted as
				// ok.
				sendReminderUser( table );
				okCount++;
			} catch (Exception e) { 
				ans = false;
				ngCount++;
				getResultMessage().append("\n  " + table.getString( "USR_NAMM" ) + " " + table.getString("USR_MAIL") + " Failed " + e.getMessage() + "\n\n" ); 
			}			
			table.rowNext();
		}
		
		UtlProperty res = context.getResource();
		// The summary line is the localized result label, followed by the row total and the
		// ok/failed user counts.
		getResultMessage().append( "\n  " + res.getValue( "/str" + getServicePrefix() + "/result" ) 
										+ totalCount + "  " + okCount + "/" + ngCount + "\n\n" );
		getResultMessage().append( getServiceMessage("SER020-I") );
					
		return ans; 
	}
	
	/**
	　　　 *   現在のユーザに対してメールの送信を行う。
	　　　 *  
	　　　 *  @param   table  	テーブルオブジェクト
　　　　　　　 *  
	　　　 *  @exception Exception   各種例外エラー
	　　　*/
	private boolean sendReminderUser( final DocDbTable table ) throws Exception {
		
		/*
		　  *   メール送信クラスの取得
		 */
		SvcFloMail svcFloMail = SvcFloMailFactory.create( this.context );
		
		StringBuilder reminderBody = new StringBuilder();
		// Rows are grouped until USR_CODE changes. The language is taken from the group's first
		// row.
		String oldUser = table.getString("USR_CODE");
		String locale = table.getString("USR_LANG");
		UtlProperty res = context.getResource( context.getLocale( table.getString("USR_LANG") ) );
		encode = res.getValue( "/client/mail/encode" );
		UtlLocale backupResLocale = context.getResLocale();
		// The display date value is created while the resource locale is switched to the user's
		// language. The previous locale is restored at once, so only this value is affected.
		context.setResLocale( context.getLocale( locale ) );
		DocValueDateTime dispRrfRymd = (DocValueDateTime)context.createValue( "RRF_RYMD" );
		context.setResLocale( backupResLocale );
		
		Date rymdMin = null;
		while ( !table.isEndOfRow() 
			 && oldUser.equals(table.getString("USR_CODE") ) ) {
			
			Date rrfRymd = ((DocValueDateTime)table.getDocValue( "RRF_RYMD" )).getValue();
			// rymdMin keeps the oldest RRF_RYMD of the group, and it drives the elapsed-day count
			// in the mail.
			if ( null == rymdMin || rymdMin.after(rrfRymd) ) {
				rymdMin = rrfRymd;
			}
			dispRrfRymd.setValue( rrfRymd );
			reminderBody.append( dispRrfRymd.getString() + "  " + table.getString("RRF_SUBM") + " / " + table.getString("RRF_RUNM") + "\n" );
			
			/*
			 * URL 生成処理
			 */
			reminderBody.append( "  " + svcFloMail.createUrl( table.getString("FLW_CODE")
														 	, table.getString("ACB_NUMB")
														  	, table.getString("ACT_NUMB") )
						        + "\n\n" );
			
			table.rowNext();
		}	  	
				
		/*
		 *  呼び出し元で次の行へ進むため、1行戻す
		 */
		table.rowPrev();
		
		/*
		 *  アカウントが設定されていれば、現在のユーザのアカウントに差し替える。
		 */
		if ( context.getAccount() != null ) {
			// The account is rebuilt from the current user's code only when the context already
			// holds one. The company step below reads context.getAccount() in either case.
			DocAccount docAccount = new DocAccount();
			docAccount.setAccountFromDB( table.getString("USR_CODE"),context );
			docAccount.setIpAddress( "127.0.0.1" );
			context.setAccount( docAccount );
		}
		
		/*
		 *   カンパニーをアカウントにセットする。
		 */
		context.getAccount().setDocCompanyV4( new DocCompanyV4( context, context.getAccount() ) );

		String fromAddress = getFromMailAddress( context );		                          
		String fromName    = getFromMailName( context );
		String toAddress   = table.getString("USR_MAIL");
		String toName      = table.getString("USR_NAMM");
		
		// A blank or missing address ends here with false after the user's rows were already
		// consumed, so no mail is sent for that user.
		if ( toAddress == null || toAddress.trim().length() == 0 ){
			return false;
		}
		
		/*
		 *   本文に現在のユーザの内容を差し込む
		 */
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put( this.PRM_USER, toName );
		params.put( this.PRM_BODY, reminderBody.toString() );
		Date now = new Date(); 
		// This gives whole days since the oldest entry, truncated, at 86,400,000 ms per day. An
		// entry 4.5 days old gives 4.
		long diffDays = ( now.getTime() - rymdMin.getTime() ) / this.TIME_TO_DAYS;
		params.put( this.PRM_DAY,  String.valueOf(diffDays) );
		
		/*
		 *  本文の作成
		 */
		try {
			// Template paths come from "/mail/<language>/subject" and "/mail/<language>/text" in
			// the option properties. A NullPointerException here, such as from a null language, is
			// logged at debug level and rethrown, so autoReminder reports the user as failed.
			this.mailSubject = context.loadTemplate( getOptProperty().getValue("/mail/" + locale.trim() + "/subject" ), locale.trim() );
			this.mailBody = context.loadTemplate( getOptProperty().getValue("/mail/" + locale.trim() + "/text" ), locale.trim()  );
		} catch ( NullPointerException e ) {
			if ( LOGGER.isDebugEnabled() ) {
				LOGGER.debug( " \nメールテンプレートファイルの読み込みに失敗\nファイルのパスまたは、ファイルを確認してください。" );
			}
			throw e;
		}
		
		UtlHtmlTable autoMailSubject = this.mailSubject;
		UtlHtmlTable autoMailBody = this.mailBody;
		
		// Subject and body are both filled from the same params: the user name, the collected item
		// list and the day count.
		String subject = context.getTemplateString( autoMailSubject, params );
		String body    = context.getTemplateString( autoMailBody, params );
		
		/*
		　　　*   メールの送信
		　　　*/
		try {	
			
			// UtlMail receives the SMTP host and port, the mail debug and undisclosed-recipient
			// flags, the auth info and the account's company. Any send error is logged and
			// rethrown to autoReminder.
			UtlMail mail = new UtlMail( getSmtpServerName(),
										  getSmtpServerPort(),
										  encode,
										  context.getProperty().getBoolean("/mail/debug", false ),
										  context.getProperty().getBoolean("/mail/toundisclosed", false ),
										  UtlMailSmtpAuthInfo.createUtlMailSmtpAuthInfo() ,
										  context.getAccount().getDocCompanyV4() );
			mail.setFrom( fromAddress, UtlString.n2s( fromName ) );
			mail.addTo( toAddress, UtlString.n2s( toName ) );
			mail.setSubject( UtlString.n2s( subject ) );	
			mail.setBody( UtlString.n2s( body ), encode );
			if( LOGGER.isDebugEnabled() ) {
				LOGGER.debug( "メールの送信 " + fromName + "(" + fromAddress + ") => " + toName + "(" + toAddress + ")" );
			}
			mail.send( encode );
			return true;
		} catch( Exception e ) {
			LOGGER.error( e.getMessage(), e );
			throw( e );
		}

	} 
	
}
