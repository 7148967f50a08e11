/*
 * Sends due-date reminder mails for V_REMINDER2 entries, split per user into a before-due mail and
 * an over-due mail. The constructor parses a comma-separated list of day offsets after the base
 * init, and executeLocal delegates to autoReminder2. autoReminder2 reads all rows sorted by user
 * and date and calls sendReminderUser once per user. That method walks the user's rows and puts a
 * row into one of two item lists when its computed due date plus an offset falls on today, or when
 * its ACT_RDATE equals today. It then sends one mail per non-empty list, using templates for the
 * user's language and optional extra headers. sendReminderUser and skipUserRows both leave the
 * cursor on the user's last row, ready for the caller's rowNext.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoDate;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.svc.flow.SvcFloMail;
import com.belnonex.pd.svc.flow.SvcFloMailFactory;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlMail;
import com.belnonex.pd.utl.UtlMailSmtpAuthInfo;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  リマインダーの送信を行う。
 * 
 * <p> リマインダー処理を行う。
 */
public class SvcServiceReminder2  extends SvcService {
    
    /*
     *   リマインダーメール 本文 パラメータ  ユーザ名 
     */
    private static final String PRM_USER = "user";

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
    private UtlHtmlTable[] mailSubject = new UtlHtmlTable[2];

    /*
     *   リマインダーメール 本文
     */
    private UtlHtmlTable[] mailBody = new UtlHtmlTable[2];

    /*
     *   リマインダーメール 追加ヘッダ
     */
    private String[] mailAddHead = new String[2];
    
    /**
     * リマインダー種別 期日前
     */
    private static final int BEFORE_DUE = 0;
    
    /**
     * リマインダー種別 期日超過
     */
    private static final int OVER_DUE = 1;
    
    /**
     * リマインダー期日設定値
     * <p> プロパティファイルのリマインダー日（N)を格納する
     */
    private Vector<String> vecReminderDays = new Vector<String>();
    
    /*
     *   Logger  
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceReminder2.class);
    
    /*
     　 *   コンストラクタ
     */
    public SvcServiceReminder2( 
            final DocContext context, 
            final UtlProperty optProperty, 
            final boolean isNeedCheckMultiExetute, 
            final Date argPlanDateTime ) throws Exception {
        
        super( context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
        setServiceClassName("Reminder2");
        super.init();
        // Offsets are parsed after the base init and stay fixed for the life of the object.
        initReminder2();
    }
    
    /*
     *   現在のユーザの行を読み飛ばし、そのユーザの最終行に位置付ける
     */
    private void skipUserRows( final DocDbTable table, final String user ) throws Exception {
        // The loop stops at the first row of another user or at the end. The rowPrev then puts the
        // cursor back on this user's last row, matching where sendReminderUser leaves it.
        while ( !table.isEndOfRow() && user.equals( table.getString( "USR_CODE" ) ) ) {
            table.rowNext();
        }
        table.rowPrev();
    }
    
    /**
     *  リマインダー設定を読込む
     *  
     *  @exception Exception   各種例外エラー
     */
    private void initReminder2() throws Exception {

        // The default "3" gives a single offset, and "-2, 0, 1" yields "-2", "0" and "1". Tokens
        // are trimmed here but parsed as integers only when each row is checked.
        String days = getOptProperty().getValue("/days" , "3");
        
        // カンマ区切りで期日情報（期日からの日数）をVectorへ入れる
        if (days != null && days.length() > 0) {
            StringTokenizer st = new StringTokenizer(days, ",");
            while (st.hasMoreTokens() == true) {
                String s = st.nextToken().trim();
                vecReminderDays.addElement(s);
            }
        }
    }
    
    /*
     　 *   処理の実行もとになるメソッド 
     　*/
    public final boolean executeLocal() throws Exception {
        return this.autoReminder2();
    } 
    
    /*
     　 *   サービス処理（メール送信）   
     　　*/
    public final synchronized boolean autoReminder2() throws Exception
    {
        boolean ans = true;
        int totalCount = 0;
        int okCount = 0;
        int ngCount = 0;    
        
        UtlProperty res = context.getResource();
        
        // 送信対象の情報（ユーザ単位に整形しておく）を取得         
        DocDbTable table = new DocDbTable( context, "V_REMINDER2" );
        DocOrder docOrder = new DocOrder( context );
        docOrder.add("USR_CODE");
        docOrder.add("RRF_RYMD");
        // There is no filter, because the per-row date comparison with today in sendReminderUser
        // decides which rows become items. Sorting by user keeps each user's rows together.
        select( table, table.getTableName(), null, null, docOrder );
       
        // An empty view returns success without adding any line to the result message.
        if ( table.getRowCount() == 0 ) {
            if( LOGGER.isDebugEnabled() ) {
                LOGGER.debug( getResultMessage().toString() );
            }
            return true;
        }
        
        table.rowFirst(); 
        
        while ( !table.isEndOfRow() ) {
            try {
                // noc is the number of reminder items collected for the user, so totalCount sums
                // items while okCount and ngCount count users. A user with no address, or with no
                // row matching today, returns 0 and is still counted as ok.
                long noc = sendReminderUser( table );
                totalCount += noc;
                okCount++; // ユーザ数ベースでカウントアップ
            } catch (Exception e) { 
                ans = false;
                ngCount++; // ユーザ数ベースでカウントアップ
                getResultMessage().append("\n  " + table.getString( "USR_NAMM" ) + " " + table.getString("USR_MAIL") + " Failed " + e.getMessage() + "\n\n" ); 
            }
            table.rowNext();
        }
        getResultMessage().append( "\n  " + res.getValue( "/str" + getServicePrefix() + "/result" ) 
                                                        + totalCount + "  " + okCount + "/" + ngCount + "\n\n" );
        
        return ans; 
    }
    
    /**
     　　　 *   現在のユーザに対してメールの送信を行う。
     　　　 *  
     　　　 *  @param   table      テーブルオブジェクト
     　　　 *  
     　　　 *  @exception Exception   各種例外エラー
     　　　*/
    private long sendReminderUser( final DocDbTable table ) throws Exception 
    {
        
        /*
         　  *   メール送信クラスの取得
         */
        SvcFloMail svcFloMail = SvcFloMailFactory.create( this.context );
        
        long sendTime = 0;
        // Index BEFORE_DUE (0) collects items for the before-due mail and OVER_DUE (1) collects
        // items for the over-due mail. sendTime counts the items appended to either list.
        StringBuilder[] reminderBody = { new StringBuilder(), new StringBuilder() };
        String oldUser = table.getString( "USR_CODE" );
        String locale = table.getString( "USR_LANG" );
        
        UtlProperty res = context.getResource( context.getLocale( table.getString( "USR_LANG" ) ) );
        // Resources and mail encoding follow the user's USR_LANG, not the context's current
        // locale.
        encode = res.getValue( "/client/mail/encode" );

        /*
         *   送信相手アドレスを設定
         */
        String toAddress  = table.getString("USR_MAIL");
        String toName     = table.getString("USR_NAMM");
        
        /*
         *  本文の作成
         */
        this.mailSubject = new UtlHtmlTable[2];
        this.mailBody    = new UtlHtmlTable[2];
        // Templates are loaded into fresh arrays on every call, for this user's language, from
        // "/mail/<language>/before/subject" and similar paths. The extra header lines come from
        // "/addhead/before" and "/addhead/over" and default to empty.
        try {
            this.mailSubject[BEFORE_DUE] = context.loadTemplate( getOptProperty().getValue("/mail/" + locale.trim() + "/before/subject" ), locale.trim() );
            this.mailBody[BEFORE_DUE]    = context.loadTemplate( getOptProperty().getValue("/mail/" + locale.trim() + "/before/text" ), locale.trim()  );
            this.mailSubject[OVER_DUE]   = context.loadTemplate( getOptProperty().getValue("/mail/" + locale.trim() + "/over/subject" ), locale.trim() );
            this.mailBody[OVER_DUE]      = context.loadTemplate( getOptProperty().getValue("/mail/" + locale.trim() + "/over/text" ), locale.trim()  );
            this.mailAddHead[BEFORE_DUE] = getOptProperty().getValue("/addhead/before", "");
            this.mailAddHead[OVER_DUE]   = getOptProperty().getValue("/addhead/over"  , "");
        } 
        catch ( NullPointerException e ) {
            // A NullPointerException is only logged here. Entries not yet loaded stay null, and
            // processing continues.
            if ( LOGGER.isDebugEnabled() ) {
                LOGGER.debug( "\n メールテンプレートファイルの読み込みに失敗\nファイルのパスまたは、ファイルを確認してください。" );
            }
        }
         
        // This return comes before the row loop, so the user's rows are skipped first and the
        // caller moves on to the next user.
        if ( toAddress == null || toAddress.trim().length() == 0 ) {
            skipUserRows( table, oldUser );
            return( sendTime );
        }
        
        // 比較用カレンダーの生成
        GregorianCalendar dueCalendar = new GregorianCalendar();
        GregorianCalendar calcCalendar = new GregorianCalendar();
        // todayCalendar is fixed when the call starts. Only its year, month and day are compared,
        // so clock times never affect a match.
        GregorianCalendar todayCalendar = new GregorianCalendar();
        DocValueInterface actPymd = context.createValue( "ACT_PYMD" ); // 完了予定日を取得するための変数
        boolean flg = false;
        // 日付形式で保有しているデータとの比較用文字列を用意しておく
        String fmt = ( (DocFormInfoDate)( table.getDocValue( "ACT_RDATE" ).getTypeInfo() ) ).getDateFormat();
        // This is the date pattern of ACT_RDATE's type. It formats today the same way, so the two
        // can be compared as strings.
        SimpleDateFormat sdf = new SimpleDateFormat( fmt );
        String today = null;
        String dueday = null;
        
        // リマインダーの内容を組み立てる
        
        while ( !table.isEndOfRow() && oldUser.equals( table.getString( "USR_CODE" ) ) ) { 
            // flg records whether the row matched any offset. An ACT_RDAY of 0 means no relative
            // due period, and the row goes straight to the ACT_RDATE check.
            flg = false;
            
            // 完了期限が設定されていれば…
            if ( ((DocValueInteger)(table.getDocValue("ACT_RDAY"))).getValue() != 0 ) {
                
                // リマインダー設定値に合致するか
                for ( int i = 0; i < vecReminderDays.size(); i++ ) {
                    // The due date is recomputed for every offset as RRF_RYMD plus ACT_RDAY days,
                    // because dueCalendar is shared and reused across iterations.
                    dueCalendar.setTime( ( (DocValueDateTime)( table.getDocValue( "RRF_RYMD" ) ) ).getValue() );
                    dueCalendar.add( Calendar.DATE, ((DocValueInteger)(table.getDocValue("ACT_RDAY"))).getValue() );
                    
                    // 完了予定日取得
                    ((DocValueDateTime)actPymd).setValue( dueCalendar.getTime() );
                    
                    // リマインダー設定値（整数値N）と期日日付とから比較用時刻を生成する
                    int day = Integer.parseInt( vecReminderDays.elementAt(i) );
                    calcCalendar.setTime( dueCalendar.getTime() );
                    // Example: RRF_RYMD on day D with ACT_RDAY 5 gives a due date of D+5. Offset
                    // -2 matches when today is D+3 and goes to the before-due list, and offset 0
                    // on D+5 is before-due too. Offset 1 matches on D+6 and goes to the over-due
                    // list.
                    calcCalendar.add( Calendar.DATE, day );
                    
                    // 今日が比較用日付と等しいか
                    if ( todayCalendar.get( Calendar.YEAR ) == calcCalendar.get( Calendar.YEAR ) &&
                         todayCalendar.get( Calendar.MONTH ) == calcCalendar.get( Calendar.MONTH ) &&
                         todayCalendar.get( Calendar.DAY_OF_MONTH ) == calcCalendar.get( Calendar.DAY_OF_MONTH ) ) {
                        
                        int index = BEFORE_DUE;
                        
                        if (day > 0) {
                            index = OVER_DUE;
                        }
                        
                        // Each item shows the RRF_RYMD text, the computed due date, RRF_SUBM and
                        // RRF_RUNM, followed by a link built from FLW_CODE, ACB_NUMB and ACT_NUMB.
                        // A row is appended once per matching offset, so a duplicated offset in
                        // the list adds it twice.
                        reminderBody[index].append( table.getString( "RRF_RYMD" ) + "  " + actPymd.getString() + "  " + table.getString("RRF_SUBM") + " / " + table.getString("RRF_RUNM") + "\n" );
                        reminderBody[index].append( "  " + svcFloMail.createUrl( table.getString("FLW_CODE")
                                                                             , table.getString("ACB_NUMB")
                                                                             , table.getString("ACT_NUMB") )
                                                          + "\n\n" );
                        sendTime ++;
                        flg = true;
                    }
                }
            }
            
            // 完了予定日のみが記載されている場合
            if ( flg == false ) {
                
                // This is reached when ACT_RDAY is 0 or no offset matched. The row is then checked
                // against its fixed ACT_RDATE instead, and a match always becomes a before-due
                // item.
                if ( table.getString("ACT_RDATE") != null ) {
                    dueCalendar.setTime( ( (DocValueDate)( table.getDocValue("ACT_RDATE") ) ).getValue() );
                    ((DocValueDateTime)actPymd).setValue( dueCalendar.getTime() );
                }

                today = sdf.format(new java.util.Date());
                // dueday is the text of ACT_RDATE, and a null date never matches. A match requires
                // getString to render the date with the same pattern used for today.
                dueday = table.getString("ACT_RDATE");
                
                // 完了予定日（直接入力）が設定されていれば、本日日付と比較する
                if (dueday != null && today.equals(dueday)) {
                    reminderBody[BEFORE_DUE].append( table.getString( "RRF_RYMD" ) + "  " + actPymd.getString() + "  " + table.getString("RRF_SUBM") + " / " + table.getString("RRF_RUNM") + "\n" );
                    reminderBody[BEFORE_DUE].append( "  " + svcFloMail.createUrl( table.getString("FLW_CODE")
                            , table.getString("ACB_NUMB")
                            , table.getString("ACT_NUMB") )
                            + "\n\n" );
                    sendTime ++;
                }
            }

            table.rowNext();
        }   
        
        /*
         *  呼び出し元で次の行へ進むため、1行戻す
         */
        table.rowPrev();
        
        /*
         *  現在のユーザのアカウントをコンテキストに設定する。
         */
        DocAccount docAccount = new DocAccount();
        // The account is always replaced here with the current user's. It is read from the group's
        // last row, which has the same USR_CODE.
        docAccount.setAccountFromDB( table.getString("USR_CODE"),context );
        docAccount.setIpAddress( "127.0.0.1" );
        context.setAccount( docAccount );

        /*
         *   カンパニーをアカウントにセットする。
         */
        context.getAccount().setDocCompanyV4( new DocCompanyV4( context, context.getAccount() ) );

        String fromAddress = getFromMailAddress( context );                               
        String fromName    = getFromMailName( context );
        
        // At most two mails go out per user, before-due first. An empty list sends nothing, so a
        // user whose rows all miss today gets no mail.
        for (int i = 0; i < reminderBody.length; i++) {
            
            if ( reminderBody[i].length() > 0 ) {
            
                /*
                 *   本文に現在のユーザの内容を差し込む
                 */
                Hashtable<String, String> params = new Hashtable<String, String>();
                
                // リマインダーのメール本文に入れるパラメータ２種類を設定
                params.put( this.PRM_USER, toName );
                params.put( this.PRM_BODY, reminderBody[i].toString() );
                
                UtlHtmlTable autoMailSubject = this.mailSubject[i];
                UtlHtmlTable autoMailBody = this.mailBody[i];

                // Only the user name and the item list are filled in. These templates receive no
                // day count.
                String subject = context.getTemplateString( autoMailSubject, params );
                String body = context.getTemplateString( autoMailBody, params );
                
                /*
                 　　　*   メールの送信
                 　　　*/
                try {   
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
                    
                    // The extra header for this kind of mail is added only when its property is
                    // non-empty.
                    if ( (this.mailAddHead[i] != null) && (this.mailAddHead[i].length() > 0) ) {
                        mail.addHead( this.mailAddHead[i] );
                    }
                    
                    if( LOGGER.isDebugEnabled() ) {
                        LOGGER.debug( "メールの送信 " + fromName + "(" + fromAddress + ") => " + toName + "(" + toAddress + ")" );
                    }
                    mail.send( encode );
                } catch( Exception e ) {
                    LOGGER.error( e.getMessage(), e );
                    // A rethrow from the before-due send skips the over-due mail, and
                    // autoReminder2 then counts the user as failed.
                    throw( e );
                }
            }
        }
        
        // Returns the item count, not the number of mails sent.
        return( sendTime );
    } 
    
}
