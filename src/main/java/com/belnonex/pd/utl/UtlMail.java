/*
 * Builds MIME mail messages and sends them over SMTP through a JavaMail Session that the
 * constructor configures once from a host, a port and a UtlMailSmtpAuthInfo. Callers set the
 * sender, recipients, raw header lines, subject, body and attachments on the instance. getSendMsg
 * then assembles that state into a MimeMessage, either as single-part text or as multipart. send
 * builds one message and delivers it over its own connection, while addMultiMsg snapshots the
 * current state into a queue that sendMulti delivers over one shared connection. State persists
 * between sends until clearAll or the clear methods reset it, so one instance can produce a series
 * of messages.
 */
package com.belnonex.pd.utl;

import com.belnonex.pd.doc.DocCompanyV4;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class UtlMail {

	/**
	 * Charset names are compared to this case-insensitively; on a match, text also goes through
	 * UtlString.toSpecialJISChar, and getSendMsg B-encodes the subject itself.
	 */
	private static final String CHAR_ISO_2022_JP = "iso-2022-jp";

	/**
	 * Instance charset set by the constructor; used for addresses, subjects, file-name conversion
	 * and the overloads that take no charset.
	 */
	private String charset = null;
	private Session session = null;
	private UtlMailAddress fromAddr = null;
	private Vector toAddrs = new Vector();
	private Vector ccAddrs = new Vector();
	private Vector bccAddrs = new Vector();
	/**
	 * Holds complete header lines that getSendMsg adds verbatim through addHeaderLine.
	 */
	private Vector heads = new Vector();
	private java.lang.String subject = "(no subject)";
	private MimeBodyPart body = null;
	/**
	 * Same converted text as body; the no-attachment path sends this string instead of the body
	 * part.
	 */
	private java.lang.String strBody = null;
	/**
	 * A single attachment part; when set, it takes precedence over attachFiles in getSendMsg.
	 */
	private MimeBodyPart attach = null;
	/**
	 * Stays null until the first addAttachFile; getSendMsg tests for null, not for emptiness.
	 */
	private Vector attachFiles = null;

	private String replyMessagseId = null;

	/**
	 * Messages queued by addMultiMsg; clearAll leaves this queue alone, only removeAllMultiMsg
	 * empties it.
	 */
	private Vector vecMultiMsgs = new Vector();

	private boolean isNoToSetting = false;

	private UtlMailSmtpAuthInfo utlMailSmtpAuthInfo = null;

	private DocCompanyV4 docCompany = null;

	/**
	 * Regex matching the literal text [D4]; setSubject replaces its first occurrence with the
	 * company value.
	 */
	private static final String SUBJECT_REPLACE_STRING = "\\[D4\\]";

	/**
	 * Sends one sample message with NORMAL authentication; any failure is printed to standard
	 * output rather than rethrown.
	 */
	public static void main(String[] args) {

		try {
			// ----- パラメタから直接渡す場合 -----
			UtlMail mail = new UtlMail("smtp.mail.example"
					, 25
					, CHAR_ISO_2022_JP
					, true
					, true
					, new UtlMailSmtpAuthInfo(UtlMailSmtpAuthInfo.SmtpAuthType.NORMAL)
					);
			mail.setFrom("", "");
			mail.addTo("taro.test@mail.example", "");
			mail.setSubject("テストメール");
			mail.setBody("テスト内容", CHAR_ISO_2022_JP);
			mail.send();
		} catch (Exception e) {
			e.printStackTrace( System.out );
		}
	}


	/**
	 * UtlMail の新しいインスタンスを構築します。
	 *
	 * @param smtphost 自身のSMTPホスト名
	 * @param smtpPort SMTPポート数
	 * @param charset パラメータとして受け取る文字列の日本語漢字コード
	 * @param debug デバッグ出力を行うか否か
	 * @param isNoToSetting To宛先が存在しない場合にダミーのTo宛先を設定するか否か
	 * @param argsUtlMailSmtpAuthInfo メールに関するSMTP認証情報
	 * @exception MessagingException 例外
	 */
	public UtlMail(
			String smtphost
			, int smtpPort
			, String charset
			, boolean debug
			, boolean isNoToSetting
			, UtlMailSmtpAuthInfo argsUtlMailSmtpAuthInfo
			)
					throws MessagingException {

		// Passes a null company, so setSubject never replaces the subject token for instances
		// built this way.
		this(smtphost
				, smtpPort
				, charset
				, debug
				, isNoToSetting
				, argsUtlMailSmtpAuthInfo
				, null
				);
	}


	/**
	 * UtlMail の新しいインスタンスを構築します。
	 *
	 * @param smtphost 自身のSMTPホスト名
	 * @param smtpPort SMTPポート数
	 * @param charset パラメータとして受け取る文字列の日本語漢字コード
	 * @param debug デバッグ出力を行うか否か
	 * @param isNoToSetting To宛先が存在しない場合にダミーのTo宛先を設定するか否か
	 * @param argsUtlMailSmtpAuthInfo メールに関するSMTP認証情報
	 * @param docCompany 企業情報Entity
	 * @exception MessagingException 例外
	 */
	public UtlMail(
			String smtphost
			, int smtpPort
			, String charset
			, boolean debug
			, boolean isNoToSetting
			, UtlMailSmtpAuthInfo argsUtlMailSmtpAuthInfo
			, DocCompanyV4 docCompany
			)
					throws MessagingException {

		//設定情報格納クラスの保持
		this.utlMailSmtpAuthInfo = argsUtlMailSmtpAuthInfo;

		Properties props = new Properties();
		// argsUtlMailSmtpAuthInfo must be non-null, because its type is read right after these
		// properties are set.
		props.put( "mail.smtp.host", smtphost );
		props.put( "mail.smtp.port", String.valueOf( smtpPort ) );

		// SMTP認証の場合
		if (utlMailSmtpAuthInfo.getSmtpAuthType() == UtlMailSmtpAuthInfo.SmtpAuthType.AUTH_LOGIN) {
			// Only AUTH_LOGIN turns on mail.smtp.auth; send and sendMulti then pass the stored
			// user and password to connect.
			props.put( "mail.smtp.auth", "true" );
		}

		// getInstance gives this object its own Session rather than the shared default one.
		session = Session.getInstance( props, null );
		session.setDebug( debug );

		// POP3SMTP共通認証の場合
		if(utlMailSmtpAuthInfo.getSmtpAuthType() == UtlMailSmtpAuthInfo.SmtpAuthType.BEFORE_POP3) {
			//POP接続する
			try {
				// For BEFORE_POP3, a POP3 login happens once, here, and the store is closed at
				// once; the later SMTP connects send no credentials and rely on this login.
				Store store;
				store = session.getStore("pop3");
				store.connect(utlMailSmtpAuthInfo.getPop3ServerHost(),
						utlMailSmtpAuthInfo.getPop3ServerPort(),
						utlMailSmtpAuthInfo.getLoginUser(),
						utlMailSmtpAuthInfo.getLoginPassword());
				if (store.isConnected()) {
					store.close();
				} else {
					//Do nothing
				}
			} catch (MessagingException me) {
				// Rethrowing makes construction fail when the POP3 login fails.
				throw me;
			}

		}
		this.charset = charset;

		//TO宛先が存在しない場合にダミーのTo宛先を設定するか否かのフラグをセット
		this.isNoToSetting = isNoToSetting;

		//企業情報Entityセット
		this.docCompany = docCompany;

	}

	public void setFrom(String address
			, String personal
			) throws MessagingException {
		try {
			// UtlMailAddress encodes the display name in the instance charset; an unsupported
			// charset surfaces as a MessagingException.
			fromAddr = new UtlMailAddress(address, personal, charset );
		} catch (UnsupportedEncodingException ueex) {
			throw new MessagingException( ueex.toString() );
		}
	}

	public void clearTo() {
		toAddrs.removeAllElements();
	}

	public void addTo(String address
			, String personal
			) throws MessagingException {
		try {
			// Duplicates are not filtered; each call appends another To entry.
			toAddrs.addElement(new UtlMailAddress(address, personal, charset ));
		} catch (UnsupportedEncodingException ueex) {
			throw new MessagingException( ueex.toString() );
		}
	}

	public void clearCC() {
		ccAddrs.removeAllElements();
	}

	public void addCC(String address
			, String personal
			) throws MessagingException {
		try {
			ccAddrs.addElement(new UtlMailAddress(address, personal, charset ));
		} catch (UnsupportedEncodingException ueex) {
			throw new MessagingException( ueex.toString() );
		}
	}



	public void addCCsComma(String addresses
			) throws MessagingException {
		// A null or empty string adds nothing.
		if( addresses == null || addresses.length() == 0 )
			return;

		StringTokenizer st = new StringTokenizer( addresses,
				",");

		while( st.hasMoreTokens() ) {
			try {
				// Each comma-separated token is trimmed and added with an empty display name, so
				// "a@x, b@y" adds two CC entries; StringTokenizer yields no empty tokens for ",,".
				ccAddrs.addElement(new UtlMailAddress(new String(st.nextToken()).trim(), "", charset ));
			} catch (UnsupportedEncodingException ueex) {
				throw new MessagingException( ueex.toString() );
			}
		}
	}


	public void clearBCC() {
		bccAddrs.removeAllElements();
	}

	public void addBCC(String address
			, String personal
			) throws MessagingException {
		try {
			bccAddrs.addElement(new UtlMailAddress(address, personal, charset ));
		} catch (UnsupportedEncodingException ueex) {
			throw new MessagingException( ueex.toString() );
		}
	}

	public void setSubject(java.lang.String subject) {
		// Conversion runs first and the company replacement last, so the inserted company value is
		// not converted; for example, "[D4] Notice" with company value ABC becomes "ABC Notice".
		this.subject = UtlString.toKanjiKana( subject );
		if( this.charset.toUpperCase()
				.equals( CHAR_ISO_2022_JP.toUpperCase() ) ) {
			this.subject = UtlString.toSpecialJISChar( this.subject );
		}

		//企業別に件名を編集する
		if( docCompany != null && docCompany.getCmpShon() != null ) {
			this.subject = this.subject.replaceFirst(
					SUBJECT_REPLACE_STRING,
					docCompany.getCmpShon());
		}
	}
	public void setBody(java.lang.String body
			) throws MessagingException {
		setBody( body, this.charset );
	}


	public void setBody(java.lang.String body,
			java.lang.String charset
			) throws MessagingException {
		// Each call replaces the previous body part rather than adding another.
		this.body = new MimeBodyPart();

		String text = UtlString.toKanjiKana( body );
		if( charset.toUpperCase()
				.equals( CHAR_ISO_2022_JP.toUpperCase() ) ) {
			text = UtlString.toSpecialJISChar( text );
		}

		// 本文は添付処理のために保持しておく
		this.strBody = text;

		this.body.setText(
				text,
				charset
				);
	}

	/**
	 * 添付ファイルをセットします。
	 * @param attach 添付ファイルの中身（これをセットするとmultipartメールになり、本文はセットに必要ない）
	 * @param name メールに添付されるファイル名
	 * @throws MessagingException
	 */
	public void setAttach(java.lang.String attach,
			java.lang.String name
			) throws MessagingException {
		setAttach(attach, name, this.charset );
	}


	public void setAttach(java.lang.String attach,
			java.lang.String name,
			java.lang.String chaset
			) throws MessagingException {
		// The string content is converted the same way as the body, then sent as an HTML
		// attachment.
		this.attach = new MimeBodyPart();

		String text = UtlString.toKanjiKana(attach);
		if( chaset.toUpperCase()
				.equals( CHAR_ISO_2022_JP.toUpperCase() ) ) {
			text = UtlString.toSpecialJISChar(text);
		}

		this.attach.setText(
				text,
				chaset
				);

		// setText leaves a text/plain Content-Type, so it is removed before the text/html type
		// carrying the name is added; the name is inserted here without encoding.
		this.attach.removeHeader("Content-Type");
		this.attach.addHeader("Content-Type", "text/html; charset=" + chaset + "; name=\"" + name + "\"");
		this.attach.addHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
	}

	   /**
	* 添付ファイルをセットします。
     * @param fullFileName 添付するファイルのフルパス
	   * @param name メールに添付されるファイル名
     * @throws MessagingException
     */
    public void setAttachFile(String fullFileName, String name, String chaset ) throws MessagingException {
        // Replaces any earlier single attachment; the content type comes from the FileDataSource.
        attach = new MimeBodyPart();

        FileDataSource fds = new FileDataSource(fullFileName);
        attach.setDataHandler(new DataHandler(fds));
        attach.addHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");    }


	public void send() throws MessagingException {
		send( this.charset );
	}


	public void send(java.lang.String charset) throws MessagingException {

		// The message is built before connecting, so a build failure never opens a connection.
		MimeMessage msg = getSendMsg(charset);

		// NORMAL and BEFORE_POP3 both connect without credentials; only AUTH_LOGIN sends them.
		Transport transport = session.getTransport("smtp");

		//SMTP認証と通常メール送信の場合の処理切り替え
		if (utlMailSmtpAuthInfo.getSmtpAuthType() == UtlMailSmtpAuthInfo.SmtpAuthType.AUTH_LOGIN) {
			transport.connect(utlMailSmtpAuthInfo.getLoginUser(), utlMailSmtpAuthInfo.getLoginPassword());
		} else {
			transport.connect();
		}
		try {
			// getAllRecipients combines the TO, CC and BCC addresses, so every listed address
			// receives the message.
			transport.sendMessage( msg, msg.getAllRecipients() );
		} finally {
			// The connection is closed even when sendMessage throws.
			transport.close();
		}
	}


	public void sendMulti() throws MessagingException {

		// All queued messages share one connection, and an empty queue still connects and closes.
		Transport transport = session.getTransport("smtp");

		//SMTP認証と通常メール送信の場合の処理切り替え
		if (utlMailSmtpAuthInfo.getSmtpAuthType() == UtlMailSmtpAuthInfo.SmtpAuthType.AUTH_LOGIN) {
			transport.connect(utlMailSmtpAuthInfo.getLoginUser(), utlMailSmtpAuthInfo.getLoginPassword());
		} else {
			transport.connect();
		}

		try {
			for (int i=0; i < vecMultiMsgs.size(); i++) {
				MimeMessage msg = (MimeMessage)vecMultiMsgs.elementAt(i);
				// A failure stops the loop, so later queued messages are not sent; the queue is
				// not emptied after a successful run either, so calling again resends it.
				transport.sendMessage( msg, msg.getAllRecipients() );
			}
		} finally {
			transport.close();
		}
	}


	private MimeMessage getSendMsg(java.lang.String charset) throws MessagingException {
		MimeMessage msg = new MimeMessage( session );

		// Both reply headers carry the same id so mail clients thread the message; an empty id
		// counts as no reply.
		if( replyMessagseId != null && replyMessagseId.length() > 0 ) {
			msg.setHeader("In-Reply-To", replyMessagseId );
			msg.setHeader("References", replyMessagseId );
		}

		msg.setFrom( fromAddr );

		//TO宛先無しの場合の処理
		if (toAddrs.size() == 0) {
			if (isNoToSetting) {
				msg.setRecipients( Message.RecipientType.TO, "Undisclosed-Recipient:;" );
			}
		} else {
			UtlMailAddress[] addrArray = new UtlMailAddress[toAddrs.size()];
			toAddrs.copyInto( addrArray );
			msg.setRecipients( Message.RecipientType.TO, addrArray );
		}

		// An empty vector gives an empty array, for which JavaMail writes no CC or BCC header;
		// each address renders through UtlMailAddress.toString.
		UtlMailAddress[] addrArray = new UtlMailAddress[ccAddrs.size()];
		ccAddrs.copyInto( addrArray );
		msg.setRecipients( Message.RecipientType.CC, addrArray );

		addrArray = new UtlMailAddress[bccAddrs.size()];
		bccAddrs.copyInto( addrArray );
		msg.setRecipients( Message.RecipientType.BCC, addrArray );

		// Each entry must be a full "Name: value" line, since addHeaderLine adds it as given.
		if (heads.size() > 0) {
			Enumeration enume = heads.elements();
			while (enume.hasMoreElements()) {
				String value = (String)enume.nextElement();
				msg.addHeaderLine( value );
			}
		}

		try{
			if( charset.toUpperCase()
					.equals( CHAR_ISO_2022_JP.toUpperCase() ) ) {
				// For ISO-2022-JP, the encoded word is built here with B encoding and set as the
				// subject; other charsets let setSubject choose the encoding, and any exception
				// falls back to that call.
				msg.setSubject( MimeUtility.encodeWord( subject, charset, "B" ) );
			} else {
				msg.setSubject( subject, charset );
			}
		}catch(Exception e){
			msg.setSubject( subject, charset );
		}

		// The date is stamped at build time, so a queued message keeps the time of its addMultiMsg
		// call.
		msg.setSentDate( new Date() );
		// With a single attachment, the body is optional and comes first; with attachFiles, the
		// body comes first and then the files in the order they were added.
		if (attach != null) {
			Multipart mp = new MimeMultipart();
			if (body != null) {
				mp.addBodyPart( body );
			}
			mp.addBodyPart( attach );
			msg.setContent( mp );
		} else if (attachFiles != null) {
			// 添付ファイルをセットした場合（本文はentryして一応の表示を保持している。 ）
			Multipart mp = new MimeMultipart();
			mp.addBodyPart( body );

			Enumeration eAtt = attachFiles.elements();
			while (eAtt.hasMoreElements()) {
				MimeBodyPart att = (MimeBodyPart)eAtt.nextElement();
				mp.addBodyPart( att );
			}

			msg.setContent( mp );
		} else {
			// Without attachments, the message is single-part text built from strBody, not from
			// the body part.
			msg.setText( this.strBody, charset );
		}

		return msg;
	}

	public void setReplyMailMesID( String string) {
		this.replyMessagseId = string;
	}


	public void addAttachFile(
			String fullFileName,
			String name,
			String chaset
			) throws MessagingException {

		// Created lazily, so a null vector still marks that no files were added.
		if( this.attachFiles == null ) {
			this.attachFiles = new Vector();
		}

		MimeBodyPart attachFile = new MimeBodyPart();

		// FileDataSource reads the file when the message is written, so the file must still exist
		// at send time.
		FileDataSource fds = new FileDataSource(fullFileName);
		attachFile.setDataHandler(new DataHandler(fds));


		// Whether to convert is decided by the instance charset, while setFileName encodes with
		// the chaset argument.
		String filename = UtlString.toKanjiKana( name );
		if( this.charset.toUpperCase()
				.equals( UtlMail.CHAR_ISO_2022_JP.toUpperCase() ) ) {
			filename = UtlString.toSpecialJISChar( filename );
		}

		setFileName( attachFile, filename, chaset );

		this.attachFiles.addElement( attachFile );
	}

	public void setFileName(
			Part part,
			String filename,
			String charset
			) throws MessagingException {

		ContentDisposition disposition;
		ContentType cType;
		String[] strings;


		// An existing Content-Disposition is kept with its old filename parameter removed;
		// otherwise a plain attachment disposition is used.
		strings = part.getHeader( "Content-Disposition" );
		if( strings != null && strings.length >= 1 ) {
			disposition = new ContentDisposition( strings[0] );
			disposition.getParameterList().remove( "filename" );
		} else {
			disposition = new ContentDisposition( "attachment" );
		}

		try {
			// The B-encoded name is appended after a folded line break as a quoted filename
			// parameter.
			part.setHeader(
					"Content-Disposition",
					disposition.toString()
					+ ";\r\n filename=\""
					+ MimeUtility.encodeWord( filename, charset, "B" )
					+ "\""
					);
		} catch( UnsupportedEncodingException e ) {
			// If the charset is unsupported, the raw name is written unquoted.
			part.setHeader(
					"Content-Disposition",
					disposition.toString()
					+ "; filename=" + filename );
		}

		strings = part.getHeader( "Content-Type" );
		if( strings != null && strings.length >= 1 ) {
			cType = new ContentType( strings[0] );
		} else {
			// A part from addAttachFile has no Content-Type header yet, so the type comes from its
			// data handler.
			cType = new ContentType( part.getDataHandler().getContentType() );
		}

		try {
			String mimeString = MimeUtility.encodeWord( filename, charset, "B" );
			StringBuffer sb = new StringBuffer();
			int i;
			// 折り返しの改行(CRLF)を取り除く
			while( (i = mimeString.indexOf( '\r' )) != -1 ) {
				sb.append( mimeString.substring( 0, i ) );
				mimeString = mimeString.substring( i + 2 );
			}
			sb.append( mimeString );
			cType.setParameter( "name", sb.toString() );
		} catch( UnsupportedEncodingException e ) {
			cType.setParameter( "name", filename );
		}

		part.setHeader( "Content-Type", cType.toString() );
	}

	public void addHead(java.lang.String value
			) {
		// The value is not checked; getSendMsg adds it as a raw header line.
		heads.addElement( value );
	}

	public void clearAll() {
		// Resets only per-message state; the session, charset, auth info, company and the
		// multi-message queue are kept.
		this.fromAddr = null;
		clearTo();
		clearCC();
		clearBCC();
		this.heads.removeAllElements();
		this.subject = "(no subject)";
		this.body = null;
		this.strBody = null;
		this.attach = null;
		this.attachFiles = null;

		this.replyMessagseId = null;
	}

	public void addMultiMsg(java.lang.String charset) throws MessagingException {

		// Recipients, subject and header lines are written into the queued message now; later
		// setters create new objects rather than changing the parts it already holds.
		MimeMessage msg = getSendMsg( charset );

		vecMultiMsgs.addElement( msg );
	}

	public void removeAllMultiMsg() {
		vecMultiMsgs.removeAllElements();
	}
}
