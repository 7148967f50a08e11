/*
 * Reads mail from a POP3 inbox with JavaMail and splits each message into its first plain-text
 * body and a list of its other leaf parts, with helpers that turn header parameters, file names
 * and encoded words into readable text, with special handling for Japanese ISO-2022-JP. readMail
 * must run first: it fills three parallel arrays (messages, text, parts) that share one index per
 * message, and it fills the last two through parseAll and parse. Text bodies are read through
 * getContent, which serializes every caller, across all instances, on one static data source.
 * getFileName relies on getParameter, decodeRFC2231, decodeParameterSpciallyJapanese and
 * decodeText to produce a usable name.
 */
package com.belnonex.pd.utl;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.HeaderTokenizer;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

/**
*
* MIME対応メール受信クラス
*
*/
public class UtlPop3 {

    /**
     * Default charset handed to getContent; it is also the marker searched for in content types
     * and the charset in the encoded-word prefix that decodeText handles itself.
     */
    private static final String charSet = "ISO-2022-JP";

    /**
     * Single static source shared by every instance; getContent sets a part and charset on it and
     * reads it back, so all use must stay inside its synchronized block.
     */
    private static UtlPop3CCTDataSource correctedDataSource = new UtlPop3CCTDataSourceUTF7();

    /**
     * Wraps the same shared source, so its content always reflects whichever part getContent set
     * last.
     */
    private static DataHandler correctedDataHandler = new DataHandler(correctedDataSource);

    /** メッセージ */
    private Message mailMessage[] = null;

    /** メッセージ添付ファイル　*/
    private Vector<Object>[] mailAttach = null;

    /**
     * First plain-text body of each message, at the same index as mailMessage; null until readMail
     * reaches parseAll.
     */
    private StringBuffer[] mailText = null;

    /**
     * バイナリ読み書き単位
     */
    private static final int BUF_SIZE = 8192;

    /**
     * テスト用
     *
     * @param args
     *            パラメーター
     */
    public static void main(String args[]){

        // Demo run: fetches messages, prints each body, and writes every other part to a file
        // under a fixed base folder.
        UtlPop3 pop = new UtlPop3();

        try {
            // At most two messages, with debug output and without deleting them from the server;
            // if the fetch fails the demo stops here.
            pop.readMail("mail.example",110,"user","pass",2,true,false);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }

        System.out.println("-- START --");

        Message[] messageAll = pop.getMailMessage();
        StringBuffer[] textAll = pop.getMailText();
        Vector[] vecAll = pop.getMailAttach();

        for(int i=0; i < messageAll.length; i++){
            System.out.println(textAll[i].toString());
            Vector vec = vecAll[i];
            for(int j=0; j < vec.size(); j++){
                Part part = (Part)vec.get(j);
                try{
                    String fileName = pop.getFileName(part);
                    System.out.println(fileName);

                    fileName = UtlString.toEncode(fileName, "ISO-2022-JP");
                    fileName = UtlString.toUnicode(fileName, "ISO-2022-JP");

                    if(fileName != null){
                        int idx = fileName.indexOf("?");
                        if(idx > -1){
                            System.out.print(" OK ");
                        }
                        File baseDir = new File("D:\\");
                        File file = new File(baseDir,fileName);

                        // A name such as "..\\x.txt" or an absolute path resolves outside baseDir
                        // and is skipped instead of written.
                        if(!isInsideDirectory(baseDir, file)){
                            System.out.println(" SKIP ");
                            continue;
                        }

                        OutputStream os = new FileOutputStream(file);

                        // fileOutput closes the stream itself once copying succeeds.
                        pop.fileOutput(part,os);

                        if(os != null){
                            os.close();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * ファイルが指定フォルダ配下にあるか判定
     *
     * @param baseDir
     *            基準フォルダ
     * @param file
     *            対象ファイル
     * @return boolean 配下にある場合true
     * @throws IOException
     *             例外発生
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        // Canonical paths resolve ".." segments and links, so the comparison sees where the file
        // would actually land.
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator keeps a sibling folder from passing; without it "/base2/x" would
        // start with "/base".
        if(!basePath.endsWith(File.separator)){
            basePath = basePath + File.separator;
        }
        String filePath = file.getCanonicalPath();
        // The length check rejects the base folder itself, leaving only paths strictly below it.
        return filePath.startsWith(basePath) && filePath.length() > basePath.length();
    }

    /**
     * ファイル出力
     *
     * @param part
     *            対象ファイル
     * @param os
     *            出力ストリーム
     */
    public void fileOutput(Part part,OutputStream os){

        // Declared outside try so the finally block can close it even after a failed copy.
        InputStream in = null;

        try{

            in = part.getInputStream();

            // Closing this buffer at the end also closes os, after flushing the last partial
            // block.
            BufferedOutputStream outp = new BufferedOutputStream(os, BUF_SIZE);

            byte[] buf = new byte[BUF_SIZE];

            int len;

            // Copies in 8192-byte blocks until read returns -1; a 20000-byte part takes three
            // reads of 8192, 8192 and 3616 bytes.
            while ((len = in.read(buf)) != -1) {
                outp.write(buf, 0, len);
            }

            outp.flush();
            outp.close();

            os.close();

        }catch(Exception e){
            // Failures are printed but not rethrown, so the caller cannot tell a partial write; os
            // is closed only on the success path, while in is always closed.
            e.printStackTrace();
        }finally{
            if(in != null){
                try{
                    in.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Popからメールを読み込む
     *
     * @param host
     *            Popサーバー
     * @param port
     *            ポート番号
     * @param user
     *            ユーザー
     * @param password
     *            パスワード
     * @param maxMailNumber
     *            取得メール通数 0は全件
     * @param isDebug
     *            メールDebug
     * @param isDelete
     *            取得後にDeleteする
     * @throws Exception
     *             例外発生
     */
    public void readMail(String host,int port,String user,String password
            ,int maxMailNumber,boolean isDebug,boolean isDelete) throws Exception{

        // Declared before try so the catch block can release whatever was opened before a failure.
        Store store = null;
        Folder inbox = null;

        try {

            //----------------------------------------------------
            // POP3サーバにアクセスする
            //----------------------------------------------------

            Properties props = new Properties();

            // The mail.debug property makes JavaMail print the protocol exchange.
            if(isDebug){
                // デバッグ情報を出力させる
                props.put("mail.debug", "true");
            }

            // No authenticator is given because the credentials go straight to connect.
            Session sess = Session.getInstance(props, null);

            // ストアを取得する
            store = sess.getStore("pop3");

            // サーバに接続する
            store.connect(host,port,user,password);

            // デフォルトフォルダの取得
            Folder rootFolder = store.getDefaultFolder();

            // INBOXフォルダを取得する
            inbox = rootFolder.getFolder("INBOX");

            // 読み書き可能でフォルダをオープンする
            inbox.open(Folder.READ_WRITE);

            // メッセージ
            if(isDebug){
                // getMessageCount asks the open folder for the number of messages on the server.
                System.out.println("メール:" + inbox.getMessageCount() + "通");
            }

            //受信個数を絞り込み
            if(maxMailNumber == 0 || maxMailNumber >= inbox.getMessageCount()){
                // INBOX内のメッセージを全て取得する
                mailMessage = inbox.getMessages();
            }else{
                // INBOX内のメッセージを指定通数まで取得する
                mailMessage = new Message[maxMailNumber];
                // Keeps the first maxMailNumber messages in folder order; with 10 messages and a
                // limit of 2, indexes 0 and 1. A negative limit fails at the array allocation and
                // is rethrown through the catch.
                for(int i = 0; i < maxMailNumber; i++){
                    mailMessage[i] = inbox.getMessages()[i];
                }
            }

            // メッセージ
            if(isDebug){
                System.out.println("取得予定:" + mailMessage.length + "通");
            }

            //メッセージ本文取得MIME形式から
            MimeMessage[] mimeMsg = new MimeMessage[mailMessage.length];
            // Sized to match mailMessage so parseAll can fill each slot at the same index.
            mailText = new StringBuffer[mailMessage.length];
            mailAttach = new Vector[mailMessage.length];

            // メールを読み込む。
            for(int i = 0; i < mailMessage.length; i++){
                // The cast needs each message to be a MimeMessage; any other kind raises
                // ClassCastException, which the catch closes and rethrows.
                mimeMsg[i] = (MimeMessage) mailMessage[i];

                if(isDebug){
                    //すべてのメッセージについて処理を実施
                    System.out.println("----");
                    System.out.println("No." + Integer.toString(i + 1));
                    System.out.println("----");

                    //件名(Subject)を出力
                    System.out.println("Subject : " + mailMessage[i].getSubject());

                    //日付(Date)を出力
                    System.out.println("Date : " + (mailMessage[i].getSentDate() != null ? DateFormat.getDateTimeInstance().format(mailMessage[i].getSentDate()) : ""));

                    //送信元(From)を出力
                    Address[] from = mailMessage[i].getFrom();
                    //送信先(To)を取得
                    Address[] to = mailMessage[i].getRecipients(Message.RecipientType.TO);

                    if (from != null) {
                        for (int n = 0; n < from.length; n++) {
                            System.out.println("From : " + from[n]);
                        }
                    }

                    if (to != null) {
                        for (int n = 0; n < to.length; n++) {
                            System.out.println("To : " + to[n]);
                        }
                    }
                    System.out.println();
                }

                // Fills mailText[i] and mailAttach[i] while the folder is still open and content
                // can be read.
                parseAll(mimeMsg[i], i);

                // Deleteフラグをセットする
                if(isDelete){
                  // The flag alone removes nothing; deletion happens only when the folder is
                  // closed with expunge set to true.
                  mailMessage[i].setFlag(Flags.Flag.DELETED, true);
                }
                // A copy in memory, so that callers can read the message after the folder is closed.
                mailMessage[i] = new MimeMessage(mimeMsg[i]);

            }

            // フォルダをクローズする。
            //引数がtrueの場合はDeleteフラグも反映される
            if(isDelete){
              // Expunging on close removes every message flagged above.
              inbox.close(true);
            }else{
              inbox.close(false);
            }

            // ストアをクローズする
            store.close();

        }
        catch (Exception e){
            // On failure, whatever slots the arrays already hold stay in the fields, and the
            // folder and store are released before the exception is rethrown.
            e.printStackTrace();

            // Checking isOpen and isConnected skips resources that never opened or were already
            // closed before the failure.
            if(inbox != null && inbox.isOpen()){
                try{
                    inbox.close(false);
                }catch(Exception e2){
                    e2.printStackTrace();
                }
            }
            if(store != null && store.isConnected()){
                try{
                    store.close();
                }catch(Exception e2){
                    e2.printStackTrace();
                }
            }

            // The original exception reaches the caller; failures during cleanup are only printed.
            throw e;
        }
    }

    /**
     * MIME情報文字出力
     *
     * @param part
     *            対象ファイルPart
     * @param layer
     *            間の空白文字出力
     */
    private static void dump(Part part, int layer)
    {
        // Four spaces per nesting level, so a part two multiparts deep is printed after eight
        // spaces.
        for (int i = 0; i < layer; i++){
            System.out.print("    ");
        }

        try {
            System.out.println(part.getClass() + ":" + part.getContentType());

            // Recurses into each body part, printing the class and content type of the whole tree.
            if (part.isMimeType("multipart/*")) {
                MimeMultipart mp = (MimeMultipart) part.getContent();

                for (int i = 0; i < mp.getCount(); i++){
                    dump(mp.getBodyPart(i), layer + 1);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * すべてのメール情報を解析(Multipart対応)
     *
     * @param part
     *            対象ファイルPart
     * @param index　ID
     *            ユニークID
     */
    public void parseAll(Part part,int index){

        // The arrays must already exist (readMail creates them) and index must be inside them, or
        // this throws.
        mailText[index] = new StringBuffer(1024);

        mailAttach[index] = new Vector<Object>();

        // Parsing starts at depth 0 on the message itself.
        parse(part,0,index);
    }

    /**
     *  メール情報を解析(Multiple対応)
     *
     * @param part
     *            対象ファイルPart
     * @param layer
     *            間の空白文字出力
     * @param index　ID
     *            ユニークID
     */
    private void parse(Part part, int layer,int index){
        for (int i = 0; i < layer; i++){
        }

        try {

            // Only the first text/plain leaf becomes the body; once mailText is non-empty, later
            // text/plain parts fall through to the attachment list, e.g. a second text/plain part
            // in a multipart/mixed.
            if (part.isMimeType("text/plain") && mailText[index].length() == 0){
                // getContent is expected to return a String for text/plain; a newline is appended
                // after the body.
                mailText[index].append((String)getContent(part) + "\n");

            }else if (part.isMimeType("multipart/*")) {

                // Nested multiparts are walked depth first, so attachments keep their document
                // order.
                MimeMultipart mp = (MimeMultipart)part.getContent();

                for (int i = 0; i < mp.getCount(); i++){
                    parse(mp.getBodyPart(i), layer + 1,index);
                }

            }else{

                // Every other leaf, such as text/html or an image, is stored as the Part itself
                // for later getFileName and fileOutput calls.
                mailAttach[index].addElement(part);
            }
        } catch (Exception e) {
            // An error is only printed; for a multipart it skips the rest of that subtree, for a
            // leaf it drops that part.
            e.printStackTrace();
        }

        return;
    }

    /**
     * Pop3からデータを読み込む 文字コード別(UTF7,JPN)
     *
     * @param part
     *            対象ファイルPart
     *
     * @return Object コンテント
     */
    public static Object getContent(Part part)
            throws MessagingException, IOException {
        // Uses ISO-2022-JP as the default charset.
        return getContent(part, charSet);
    }

    /**
     * Pop3からデータを読み込む
     *
     * @param part
     *            対象ファイルPart
     * @param charSetStr
     *            文字Code
     * @return String コンテント
     * @throws MessagingException
     *             例外発生
     * @throws IOException
     *             例外発生
     */
    public static Object getContent(Part part, String charSetStr)
            throws MessagingException, IOException {
        // Setting the part, setting the charset and reading must not interleave with another
        // thread, because all three use the one static source.
        synchronized (correctedDataSource){
            correctedDataSource.setPart(part);
            correctedDataSource.setDefaultCharset(charSetStr);

            String type = correctedDataSource.getContentType();

            // The line-by-line correction runs only for text/plain whose content type mentions
            // ISO-2022-JP in any letter case; everything else goes through the data handler.
            if (type.toLowerCase().startsWith("text/plain")
                    && correctedDataSource.getContentType().toUpperCase()
                            .indexOf(charSet) > -1) { // 補正
                StringBuffer sb = new StringBuffer(1024);

                BufferedReader br = null;
                String line;

                try {
                    // InputStreamReader without a charset uses the platform default to turn the
                    // stream into characters.
                    br = new BufferedReader(new InputStreamReader(
                            correctedDataSource.getInputStream()), BUF_SIZE);

                    while ((line = br.readLine()) != null) {
                        // Each line passes through UtlString.toUnicodeSpecial and ends with CRLF,
                        // including the last, so "a" and "b" become "a\r\nb\r\n".
                        sb.append(UtlString.toUnicodeSpecial(line,charSet)+ "\r\n");
                    }
                } finally {
                    if (br != null){
                        br.close();
                    }
                }
                return sb.toString();
            }

            // The object type returned here depends on the content handler for the part's MIME
            // type.
            return correctedDataHandler.getContent();
        }
    }

    /**
     * ファイル名の取得
     *
     * @param part
     *            対象ファイルPart
     * @return String ファイル名
     */
    public String getFileName(Part part) throws MessagingException {
        String filename;
        // A filename parameter in Content-Disposition wins; getParameter already decodes it, so it
        // is returned as is.
        String[] disposition = part.getHeader("Content-Disposition");

        if ((disposition == null) || (disposition.length < 1)
                || ((filename = getParameter(disposition[0], "filename")) == null)) {

            // Fallback when there is no disposition header or it has no filename parameter.
            filename = part.getFileName();

            if (filename != null) {
                // The JavaMail name is passed through the same Japanese and encoded-word decoding
                // used for headers.
                return decodeParameterSpciallyJapanese(filename);
            } else {
                if ((filename == null) && (part.isMimeType("text/html"))) {
                    // An HTML part with no name gets a fixed one so it can still be saved.
                    return "mail.html";
                }
            }
        }else{
            return filename;
        }

        // A part with no name that is not HTML yields null.
        return null;
    }

    /**
     * Mutable charset and language holder shared by all pieces of one parameter, so the charset
     * read from the first piece decodes the following ones.
     */
    static class Encoding {

        /**
         * Used when no piece declares a charset.
         */
        String encoding = "us-ascii";

        String lang = "";
    }

    /**
     * paramNameで指定されたパラメタの値を文字列strから検索し、その値を返します。 ４つの拡張に対応しています。
     * ヘッダのフィールド名が"param_name*"、"param_name*0"、"param_name*N*"、"param_name*0*","param_name*1*"ならばRFC2231形式
     * "param_name"ならば通常形式を示しています。
     * RFC2231形式は自動的にデコードされます。
     * 通常形式は日本語の場合の補正を行います。
     *
     *
     * @param s
     *            文字列
     * @param paramName
     *            パラメータ値
     * @return String パラメータ
     * @throws ParseException
     *             例外発生
     */
    public static String getParameter(String s, String paramName)
            throws ParseException {
        // A missing header value yields null.
        if (s == null) {
            return null;
        }

        // 日本語の補正デコードを行う
        s = decodeParameterSpciallyJapanese(s);

        // Tokenizes on the MIME special characters and skips comments, leaving atoms, quoted
        // strings and single delimiters.
        HeaderTokenizer h = new HeaderTokenizer(s, "()<>@,;:\\\"\t []/?=",
                true);

        StringBuffer pValue = new StringBuffer();

        HeaderTokenizer.Token tk;

        String pName;

        Encoding enc = new Encoding();

        try {
            // Tokens before each ';' are skipped, so a leading value such as "attachment" is never
            // matched as a parameter.
            while ((tk = h.next()).getType() != HeaderTokenizer.Token.EOF) {
                if (tk.getType() != ';'){
                    continue;
                }

                tk = h.next();
                // A parameter name must be an atom or quoted string, otherwise checkType throws.
                checkType(tk);

                pName = tk.getValue();

                tk = h.next();

                // Any token but '=' after the name is a syntax error.
                if (tk.getType() != '='){
                    throw new ParseException("Illegal token : " + tk.getValue());
                }

                tk = h.next();
                checkType(tk);

                String value = tk.getValue();

                // check equality
                if (pName.equalsIgnoreCase(paramName)) {
                    // An exact match (ignoring case) returns at once, so a plain filename before
                    // any starred pieces wins.
                    return value;
                }

                // i is the position just after the base name, where an RFC 2231 '*' must appear.
                int i = paramName.length();

                // Other parameters, and names like "filenamex", are skipped; startsWith fails
                // first for shorter names, so charAt(i) stays in range.
                if ((!pName.startsWith(paramName)) || (pName.charAt(i) != '*')){
                    continue;
                }

                // paramName*, paramName*0, paramName*N*, or paramName*0*

                int j = pName.length() - 1;

                // A trailing '*' marks a percent-encoded value; "filename*" and "filename*0*" may
                // also carry the charset'lang' prefix.
                if (pName.charAt(j) == '*') {
                    // For "filename*0*=UTF-8''%41" i==j is false and the digit after '*' is '0',
                    // so the prefix is read; "filename*1*" decodes with the charset already kept
                    // in enc.
                    if ((i == j) || (pName.charAt(i + 1) == '0')) { // パラメータ*0*の場合
                        pValue.append(decodeRFC2231(value, enc, true));

                    } else {
                        pValue.append(decodeRFC2231(value, enc, false));
                    }

                    // "filename*" is a single complete value, so nothing after it is read.
                    if (i == j) // paramName*
                    {
                        break;
                    }

                } else {
                    // Unencoded pieces such as "filename*1" are appended literally, in header
                    // order.
                    pValue.append(value);

                    if (i == j) {
                        break;
                    }
                }
            }

            // No matching parameter at all yields null.
            if (pValue.length() == 0){
                return null;
            }

            return new String(pValue);

        } catch (UnsupportedEncodingException e) {
            // An unknown charset name in a piece becomes a ParseException.
            throw new ParseException(e.toString());
        }
    }

    /**
     * Tokenの対応 ATOM,QUOTEDSTRING以外は例外発生
     *
     * @param tk
     *            tk
     * @throws ParseException
     *             例外発生
     */
    private static void checkType(HeaderTokenizer.Token tk)
            throws ParseException {
        // Only atoms and quoted strings may serve as parameter names and values.
        int type = tk.getType();

        if ((type != HeaderTokenizer.Token.ATOM)
                && (type != HeaderTokenizer.Token.QUOTEDSTRING)){
            throw new ParseException("Illegal token : " + tk.getValue());
        }
    }

    /**
     * 指定された文字列s(RFC2231でエンコードされた文字列)の%HH形式文字列をHH部分の数値をキャラクタに変換して デコードし、文字列tを返します。
     * elementがtrueならば、先頭の文字セット指定と言語タグを読み取ります。言語タグがない場合は例外を発生。
     * Encodingは未指定の場合は"US-ASCII"とします。
     *
     * @param s
     *            文字列
     * @param enc
     *            encode
     * @param element
     *            初期部分
     */
    private static String decodeRFC2231(String s, Encoding enc, boolean element)
            throws ParseException, UnsupportedEncodingException {
        StringBuffer b = new StringBuffer();
        int start = 0;
        int end;

        // Only the first piece carries the prefix; "UTF-8'ja'%E3%81%82" gives encoding "UTF-8",
        // lang "ja" and start 9.
        if (element) {
            end = s.indexOf('\'');

            // A charset is read only when the first quote is not at position 0. Once a first quote
            // is found, a second quote for the language tag is required.
            if (end >= 0) // 符号化文字セットの指定がある場合
            {
                // A leading quote, as in "''abc", keeps the charset already in enc.
                if (end > 0) {
                    enc.encoding = s.substring(0, end);
                }

                start = ++end;

                end = s.indexOf('\'', start);

                // After a first quote the second one is required; "UTF-8'abc" is rejected.
                if (end < 0){
                    throw new ParseException("lang tag area was missing.");
                }

                enc.lang = s.substring(start, end);

                start = ++end;
            }
        }

        try {

            for (end = start; end < s.length(); end++) {
                if (s.charAt(end) == '%') {
                    // Two hex digits become one char with value 0 to 255; a value ending
                    // mid-escape like "%4" throws IndexOutOfBoundsException, caught below, while
                    // non-hex digits throw NumberFormatException, which propagates.
                    b
                            .append((char) Integer.parseInt(s.substring(
                                    end + 1, end + 3), 16)); // end + 1 =符号開始位置
                    end += 2;
                } else {
                    b.append(s.charAt(end));
                }
            }

            // ISO-8859-1 turns each char back into the same byte value, so "%E3%81%82" yields
            // bytes E3 81 82, which UTF-8 then decodes as one character.
            byte[] temp = new String(b).getBytes("ISO-8859-1");

            return new String(temp, enc.encoding);
        } catch (IndexOutOfBoundsException e) {
            throw new ParseException(s + " :: this string were not decoded."); // %xx
                                                                                // の途中でsが終わっている
        }
    }

    /**
     * decodeText の変換後さらに特殊文字対策で補正する
     *
     * @param source
     *            対象文字列
     * @return String デコード後
     */
    private static String decodeParameterSpciallyJapanese(String source)
            throws ParseException {
        try {
            // Chars are taken back as bytes via ISO-8859-1 and reinterpreted with the
            // JISAutoDetect charset, which picks among the Japanese encodings.
            String temp = new String(source.getBytes("ISO-8859-1")
                    , "JISAutoDetect");

            return decodeText(temp);
        } catch (UnsupportedEncodingException e) {
            // A missing charset is reported as a parse failure.
            throw new ParseException("Unsupported Encoding");
        }
    }

    /**
     * 引用符内の文章を解析して指定された文字セットのキャラクタに変換して返します　=?文字セット名?=違いでも変換対応
     *
     * @param s
     *            一部エンコードされた文字列
     * @return String デコード済み文字列
     */
    public static String decodeText(String s) throws ParseException {
        if (s == null){
            return null;
        }

        // An ESC character means raw ISO-2022-JP bytes are held as chars; the whole string is
        // reinterpreted and returned without encoded-word processing.
        if (s.indexOf((char) 27) >= 0){ // エスケープシーケンスを含む時
            try {
                return new String(s.getBytes("ISO-8859-1"),
                        "ISO-2022-JP");

            } catch (UnsupportedEncodingException e) {
                // ISO-2022-JP support is assumed, so its absence is raised as an internal error.
                throw new InternalError();
            }
        }

        // i1: 解析済み位置, i2: encoded-wordの開始位置
        int i1 = 0;

        StringBuffer s2 = new StringBuffer();

        while (true) {
            // i1 marks how far the text has been consumed; each pass handles one
            // "=?charset?enc?text?=" word.
            int i2 = s.indexOf("=?", i1); // try to find encoded-word

            if (i2 == -1) {
                s2.append(s.substring(i1));

                break;
            }

            if (i2 > i1) {
                String temp = s.substring(i1, i2); // encoded-wordの前の文字列

                // A whitespace-only gap before an encoded word is dropped, so "=?a?B?x?=
                // =?a?B?y?=" decodes as adjacent text; this also drops leading whitespace.
                if (indexOfNonLWSP(temp, 0, false) > -1) {
                    s2.append(temp); // 空白文字だけの場合は入れない
                }
            }

            // Finds the '?' ending the charset, then the '?' ending the encoding, then "?="; if
            // any is missing, the rest of the string is kept verbatim.
            i1 = s.indexOf('?', i2 + 2);

            if (i1 == -1) {
                s2.append(s.substring(i2));

                break;
            }

            i1 = s.indexOf('?', i1 + 1);

            if (i1 == -1) {
                s2.append(s.substring(i2));

                break;
            }

            i1 = s.indexOf("?=", i1 + 1);

            if (i1 == -1) {
                s2.append(s.substring(i2));

                break;
            }

            // Moves past "?=" so the next search starts after this word.
            i1 += 2;

            String s3 = s.substring(i2, i1);

            try {
                // Only words starting with "=?ISO-2022-JP?B?" take this path; others go to the
                // standard MimeUtility decoder. The first 16 characters and the trailing "?=" are cut
                // off. 16 is the length of "=?ISO-2022-JP?B?". If this decoding throws, the standard
                // MimeUtility decoder is tried. If that also throws, the encoded word is kept verbatim.
                if (!s3.toUpperCase().startsWith("=?" + charSet + "?B?")) {
                    throw new ParseException(s3);
                }
                // For "=?ISO-2022-JP?B?xxxx?=", cutting 16 chars from the front and 2 from the
                // back leaves "xxxx".
                String wk = s3.substring(16, s3.length() - 2);

                // The base64 result comes back as one char per byte, which toUnicodeSpecial then
                // converts from ISO-2022-JP.
                wk = decode(wk, "base64");
                wk = UtlString.toUnicodeSpecial(wk, charSet);
                s2.append(wk);

            } catch (Exception e) { // decode failed
                try {
                    // Words in other charsets or with Q encoding go to JavaMail's standard
                    // decoder.
                    s2.append(MimeUtility.decodeWord(s3));
                } catch (Exception e2) { // same the above
                    s2.append(s3);
                }
            }
        }

        String temp = new String(s2);

        // Decoded words may still contain raw ISO-2022-JP escapes; if so, the joined text is
        // reinterpreted once more.
        if (temp.indexOf((char) 27) >= 0){ // エスケープシーケンスを含む時
            try {
                temp = new String(temp.getBytes("ISO-8859-1"), "ISO-2022-JP");
                return temp;

            } catch (UnsupportedEncodingException e) {
                throw new InternalError();
            }
        }

        return temp;
    }

    /**
     * 空白文字以外のインデックスを探します スペース、リターン、フィードライン、タブ すべて探す
     * decreases=trueの時、減少方向に向かって検索します。
     *
     */
    public static int indexOfNonLWSP(String s, int i, boolean decreases) {
        // Steps +1 forward or -1 backward from i; a start outside the string or an all-whitespace
        // run gives -1, e.g. ("  a", 0, false) gives 2.
        int inc = 1;

        if (decreases){
            inc = -1; // 前に向かって
        }

        for (int idx = i; (idx >= 0) && (idx < s.length()); idx += inc) {
            char c = s.charAt(idx);

            if (!isLWSP(c))
            {
                return idx;
            }
        }

        return -1;
    }

    /**
     * Only CR, LF, space and tab count as whitespace.
     */
    public static boolean isLWSP(char c) {
        if ((c == '\r') || (c == '\n') || (c == ' ') || (c == '\t')){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The field itself is returned, so changes by the caller are seen here; it is null before
     * readMail fills it.
     */
    public Vector<Object>[] getMailAttach() {
        return mailAttach;
    }

    public StringBuffer[] getMailText() {
        return mailText;
    }

    /**
     * After readMail each entry is an in-memory copy made after parsing; the parts in mailAttach
     * come from the messages read from the folder.
     */
    public Message[] getMailMessage() {
        return mailMessage;
    }

    /**
     * BASE64文字列をString
     *
     * @param str
     *            エンコード元
     * @param enc
     *            パラメーター
     * @return String デコード後
     */
    public static String decode(String str, String enc) {
        // Each char becomes one byte via 8859_1 and the decoded bytes map back one to one, so
        // binary results survive as chars 0 to 255.
        try {
            ByteArrayInputStream sis = new ByteArrayInputStream(str.getBytes(
                    "8859_1"));

            InputStream dis = MimeUtility.decode(sis, enc);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buf = new byte[BUF_SIZE];

            int len;

            while ((len = dis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }

            dis.close();

            return new String(bos.toByteArray(), "8859_1");
        }catch (MessagingException e){
            // An unknown encoding name or a read error returns the input unchanged.
            return (new String(str));
        } catch (IOException e) {
            return (new String(str));
        }
    }

    /**
     * メールアドレス抽出
     */
    public static String parseAddress(Address addr){
        // "Name <a@b>" gives "a@b"; without both brackets the whole text is returned, and a '>'
        // before the first '<' makes substring throw.
        String wk = addr.toString();

        if(wk.indexOf("<") > -1 && wk.indexOf(">")>-1){
            return wk.substring(wk.indexOf("<") + 1,wk.indexOf(">"));
        }else{
            return wk;
        }
    }
}
