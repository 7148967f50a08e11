/*
 * Converts an exported content CSV, one record per line, into import CSVs. These are i_doc rows
 * holding each document's metadata and attachments, i_flw rows holding its create, approve and
 * store history, and a T_CAF category file. convert(String[]) checks the ten arguments and the
 * input files, loads the document master, builds the category table (writing T_CAF as it goes) and
 * the user table, then streams the content file record by record. Each record is parsed into
 * instance fields that initializ clears; approved records go to setDoc and setFlw, which share the
 * row counter so a document and its history carry the same number. The version counter comedin and
 * the newest-content check in nowcontentID carry across records, so a document's older versions
 * must come consecutively just before its newest one. Counters gathered along the way are written
 * to ConvertSorjaDOC.log when the run ends.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;

public class Pattern1ConvertSorjaDocument {
    
    /**
     * Runs one conversion and exits with the code convert returns, which is always 0; failures
     * surface instead as exceptions thrown out of main.
     */
    public static void main( String[] args ) throws Exception {
        
        Pattern1ConvertSorjaDocument converter = new Pattern1ConvertSorjaDocument();
        
        int rc = converter.convert( args );
        
        System.exit( rc );
    }
    
    /**
     * Fallback user code and name written to i_doc when the creator or updater code is not in the
     * user table.
     */
    private String userCode = "US00000001";
    private String userName = "/client/mail/administrator/name";
    private UtlLogWriter log = null;
    
    /**
     * Row number written as the first column of both i_doc and i_flw, linking a document to its
     * history rows; it starts at 1, advances only after an approved record is written, and convert
     * does not reset it.
     */
    private int row = 1;

    /**
     * The log file path is relative, so the log lands in the JVM's working directory.
     */
    private void initlog(){
        File logfile = new File( "ConvertSorjaDOC.log" );
        log = new UtlLogWriter( logfile );
    }

    /**
     * Run statistics reported in the finally block of convert; only countOk, countNg and countAll
     * are zeroed at the start of a run.
     */
    private long countOk = 0;
    private long countNg = 0;
    private long countAll = 0;
    private long countflow = 0;
    private long countdoc = 0;
    private long countcaf = 0;
    private long countflowOK = 0;
    private long countflowNG = 0;
    private long notacceptance = 0;

    
    /**
     * Fields of the record being converted, filled from one input line by convert and cleared by
     * initializ before the next line.
     */
    private String spaceID = null;
    private String folderID = null;
    private String name = null;
    private String contentID = null;
    private String title = null;
    private String docNumber = null;
    private String linkKey = null;
    private String newflag = null;
    private String comedim = null;
    /**
     * Version number given to the next document written; setDoc increments it after each older
     * version and resets it to 1 after a newest one, so it runs across records rather than being
     * cleared by initializ.
     */
    private int comedin = 1;
    private String comment = null;
    private String keyword = null;
    private String publisher = null;
    private String comcucd = null;
    private String comcymd = null;
    private String comuucd = null;
    private String lastcucd = null;
    private String lastcymd = null;
    private String relsymd = null;
    private String abosymd = null;
    private String releasecomment = null;
    private String delsymd = null;
    private String commemm = null;
    private String newcontentID = null;
    /**
     * Newest content ID that the current run of older versions points to, kept across records so
     * setDoc can check that the chain ends at that content; null when no chain is open.
     */
    private String nowcontentID = null;
    /**
     * Attachment tokens of the current record, three per file, read back in triples by setDoc.
     */
    private ArrayList<String> file = new ArrayList<String>();
    private ArrayList<String> attribute = new ArrayList<String>();
    private ArrayList<String> acl = new ArrayList<String>();
    /**
     * Maps a folder ID, or a space ID when the folder part is empty or repeated, to its category
     * code; filled by initCatHash and read by setDoc and writeCAF.
     */
    private Hashtable<String, String> cathash = new Hashtable<String, String>();    
    
    /**
     * User table and document master, both built in convert before any record is read; setDoc and
     * the history writers look users and spaces up in them.
     */
    private ConvertSorjaUserTable usrhash = null;
    
    private ConvertSorjaDocumentMaster dom = null;
    /**
     * Approval file, reopened and scanned from its first line for every approved record by
     * getApprovalInfoline.
     */
    private File flwfile = null;
    /**
     * Character encoding used when reading every input file.
     */
    private String argEncode = null;


    /**
     * Validates arguments and files, prepares the lookup tables and converts the content file,
     * always logging the summary; returns 0 on success and rethrows any failure after logging it.
     */
    public final int convert( String[] args ) throws Exception{

        countOk = 0;
        countNg = 0;

        countAll = 0;


        this.initlog();


        // Exactly ten arguments are required; any other count logs the usage text and aborts with
        // an IOException.
        if( args == null || args.length != 10 ) {
            log.write ( "java " + this.getClass().getName() + " [InputFile(DOC)] [InputFile(FLW)] [OutPutDirectory] [InputEncode] [T_USR.csv] [T_CAT.csv] [AttachFilePath-Old] [AttachFilePath-NEW] [AttachMAXSIZE] [sorja-space.csv]" );
            log.write ( "usage) java " + this.getClass().getName() + " D:\\Convert\\Sorja\\sorja-content.csv D:\\Convert\\Sorja\\sorja-admit.csv D:\\Convert\\V4 UTF-8 D:\\Convert\\V4\\T_USR.csv D:\\Convert\\V4\\T_CAT.csv S:/StorageArea/media/store D:\\Convert\\V4\\FILE 10 D:\\Convert\\Sorja\\sorja-space.csv" );
            throw new IOException();
        }
        log.write( "Convert start." );

        String arginputfile    = args[0];
        String arginputfileflw  = args[1];
        String argoutPutfile   = args[2];
        argEncode         = args[3];
        String argUSRFile      = args[4];
        String argCATFile     = args[5];
        String argoldPath      = args[6];
        String argnewPath      = args[7]; 
        // A non-numeric size makes parseInt throw before any file is checked or opened.
        int    maxSize         = Integer.parseInt(args[8]);
        String argSorjaSpaceFile = args[9];
        
        long start = System.currentTimeMillis();

        File inputfile = new File(arginputfile);
        File outputdir = new File(argoutPutfile);
        File usrfile = new File(argUSRFile);
        File catfile = new File(argCATFile);
        File sorjaSpaceFile = new File(argSorjaSpaceFile);
        flwfile = new File(arginputfileflw);
        
        // Each input file must exist as a regular file; the first missing one is logged and ends
        // the run.
        if( (!inputfile.isFile()) || (!inputfile.exists()) ){
            log.write( "NO FILE = " + arginputfile );
            throw new FileNotFoundException();
        }
        if( (!usrfile.isFile()) || (!usrfile.exists()) ) {
            log.write( "NO FILE = " + argUSRFile );
            throw new FileNotFoundException();
        }        
        if( (!catfile.isFile()) || (!catfile.exists()) ) {
            log.write( "NO FILE = " + argCATFile );
            throw new FileNotFoundException();
        }
        if( (!flwfile.isFile()) || (!flwfile.exists()) ){
            log.write( "NO FILE = " + arginputfileflw );
            throw new FileNotFoundException();
        }
        if( (!sorjaSpaceFile.isFile()) || (!sorjaSpaceFile.exists()) ) {
            log.write( "NO FILE = " + argSorjaSpaceFile );
            throw new FileNotFoundException();
        }
        // The output directory is created with its parents when absent; if mkdirs fails the run
        // stops.
        if ((outputdir.isDirectory() && outputdir.exists())  ){
        }else{
            if(outputdir.mkdirs()){
            }else {
                log.write( "It fails in making the directory. dir = " + argoutPutfile );
                throw new IOException();
            }
        }

        
        try {
            
            // The document master must be built before initCatHash, because writeCAF asks it for
            // each space while T_CAF is written.
            dom = new ConvertSorjaDocumentMaster( arginputfile, argoutPutfile, argEncode,String.valueOf(maxSize),argSorjaSpaceFile );
            
            // Column index 5 of the category file holds the space/folder pair.
            initCatHash( catfile, 5, argoutPutfile );

            usrhash = new ConvertSorjaUserTable( argEncode, argUSRFile, log );
            
            
            this.convert( inputfile, argoutPutfile,argoldPath,argnewPath, maxSize );

        }
        catch (Exception e) {
            log.write( e.getMessage() );
            StackTraceElement[] trace = e.getStackTrace();
            for( int i = 0; i < trace.length; i++ ) {
                log.write( "\tat " + trace[i] );
            }
            // A failure that escapes setup or conversion counts as one more NG before it is
            // rethrown.
            countNg++;
            throw e;
        }
        finally {
            // Runs on success and failure alike, so the log always ends with the counts reached so
            // far.
            long stop = System.currentTimeMillis();
            
            // Whole seconds by integer division: 2500 ms is reported as 2.
            long diff = (stop - start) / 1000;
            
            log.write( "OK,NG,TOTAL:" + countOk + "," + countNg + "," + countAll );
            log.write( "Execute Time : " + diff + "秒" );
            
            log.write( "---------------------------------------------");

            log.write("入力データ件数：" + countAll);
            log.write("未承認件数：" + notacceptance);
            log.write("T_CAF件数：" + countcaf);
            log.write("i_doc件数：" + countdoc);
            log.write("i_flw件数：" + countflow);
            log.write("承認者件数：" + countflowOK);
            log.write("承認情報なし：" + countflowNG);
            log.write("---------------------------------------------");
            
            log.write( "Convert end." );
        }

        return 0;
    }
    
    

    /**
     * Clears only per-record fields; comedin, nowcontentID and row are left alone because they
     * link consecutive records.
     */
    private void initializ(){

        spaceID = null;
        folderID = null;
        name = null;
        contentID = null;
        title = null;
        docNumber = null;
        linkKey = null;
        newflag = null;
        comedim = null;
        comment = null;
        keyword = null;
        publisher = null;
        comcucd = null;
        comcymd = null;
        comuucd = null;
        relsymd = null;
        abosymd = null;
        releasecomment = null;
        delsymd = null;
        commemm = null;
        lastcucd = null;
        lastcymd = null;
        newcontentID = null;
        
        file.clear();
        attribute.clear();
        acl.clear();


    }


    /**
     * Streams the content file line by line, parsing each record and writing i_doc and i_flw rows
     * for approved ones; any failure logs the record's key fields and stops the whole run.
     */
    private void convert( File argFile, String argoutPutpath, String argoldPath, String argnewPath, int maxSize ) throws Exception {

        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;

        try  {
            File outputfileDoc = new File( argoutPutpath + File.separator + "i_doc" + UtlCsvWriter.CSV_EXT);
            
            UtlCsvWriter csvWriterDoc = new UtlCsvWriter( outputfileDoc );
            UtlCsvTokenizer csv = null;
            
            String line;

            FileInputStream filestream = new FileInputStream(argFile);

            reader = new InputStreamReader(filestream, argEncode);
            bufferedReader = new BufferedReader(reader);
            
            File outputfileFlw = new File( argoutPutpath + File.separator + "i_flw" + UtlCsvWriter.CSV_EXT);
            UtlCsvWriter csvWriterFlw = new UtlCsvWriter( outputfileFlw );
            
            
            while(true){
                
                if((line = bufferedReader.readLine()) == null){
                    break;
                }
                
                // Blank lines are skipped without touching the counters or the current fields.
                if (line.length() > 0) {
                    this.initializ();
                    
                    countAll++;
                    
                    // Columns are read in fixed order; tokens read without assignment are columns
                    // this converter does not use, but they must still be consumed to keep the
                    // later positions aligned.
                    csv = new UtlCsvTokenizer( line );
                    
                    spaceID = csv.nextSorjaToken();
                    folderID = csv.nextSorjaToken();
                    name = csv.nextSorjaToken();
                    contentID = csv.nextSorjaToken();
                    title = csv.nextSorjaToken();
                    docNumber = csv.nextSorjaToken();
                    linkKey = csv.nextSorjaToken();
                    newflag = csv.nextSorjaToken();
                    newcontentID = csv.nextToken();
                    comedim = csv.nextSorjaToken();
                    comment = csv.nextSorjaToken();
                    keyword = csv.nextSorjaToken();
                    publisher = csv.nextSorjaToken();
                    comcucd = csv.nextSorjaToken();
                    csv.nextSorjaToken();
                    comcymd = csv.nextSorjaToken();
                    comuucd = csv.nextSorjaToken();
                    csv.nextSorjaToken();
                    csv.nextSorjaToken();
                    csv.nextSorjaToken();
                    csv.nextSorjaToken();
                    csv.nextSorjaToken();
                    lastcucd = csv.nextSorjaToken();
                    csv.nextSorjaToken();
                    lastcymd = csv.nextSorjaToken();
                    relsymd = csv.nextSorjaToken();
                    delsymd = csv.nextSorjaToken();
                    releasecomment = csv.nextSorjaToken();
                    csv.nextSorjaToken();
                    abosymd = csv.nextSorjaToken();
                    commemm = csv.nextSorjaToken();

                    // The attachment, attribute and ACL counts size the variable part that
                    // follows; a non-numeric count throws and aborts the run.
                    int filenumber = Integer.parseInt( csv.nextToken() );

                    int number = Integer.parseInt( csv.nextToken() );
                    int aclnumber = Integer.parseInt( csv.nextToken() );


                    // each attached file takes three tokens; the second token is renamed after the title
                    for(int i = 0; i < (filenumber * 3); i++){
                        // Example: with title "Spec" the name "draft.v2.docx" becomes "Spec.docx",
                        // since only the text from the last dot is kept; a name without a dot is
                        // kept as is. Only index 1, the first file's name, is renamed.
                        if ( i == 1 ) {
                            String fileName = csv.nextSorjaToken();
                            int point = fileName.lastIndexOf(".");
                            if ( point != -1 ) {
                                file.add(title + fileName.substring(point));
                            } else {
                                file.add(fileName);
                            }
                        } else {
                            file.add(csv.nextSorjaToken());
                        }
                    }
                    // One token between the attachment block and the attribute block is read and
                    // discarded; the same happens before the ACL block.
                    csv.nextToken();
                    for(int i = 0; i < number; i++){   
                        attribute.add( csv.nextSorjaToken() );
                    }
                    csv.nextToken();
                    for(int i = 0 ; i < aclnumber; i++){
                        acl.add( csv.nextSorjaToken() );
                    }
                    // Leftover tokens mean the counts did not match the line's length; they are
                    // logged and the run aborts.
                    if(csv.hasMoreTokens()){
                        log.write( "【ERROR】可変長部分の不一致が発生しました。処理を中断します。" );
                        log.write( "【ERROR】添付ファイル数="+filenumber+" 属性数="+number+" ACL属性数="+aclnumber );
                        while(csv.hasMoreTokens()){
                            log.write( csv.nextSorjaToken() );
                        }
                        throw new RuntimeException();
                    }
                } else {
                    continue;
                }
                
                // A record without a last approver is counted as unapproved and written to neither
                // output, so row does not advance.
                if (lastcucd == null || lastcucd.length() <= 0) {
                    log.write( "【未承認】 spaceID=" + spaceID + " folderID=" + folderID + " name=" + name + " contentID=" + contentID + " title=" + title + " docNumber=" + docNumber + " linkKey=" + linkKey + " newflag=" + newflag + " comedim=" + comedim );
                    notacceptance++;
                    countNg++;
                    // An unapproved newest version still closes the version chain, so the next
                    // record starts again at version 1 with no pending newest ID.
                    if ("1".equals(newflag)) {
                        comedin = 1;
                        nowcontentID = null;
                    }
                }else{
                    // setDoc runs before setFlw and row advances only after both, so the document
                    // row and its history rows share one number.
                    this.setDoc(csvWriterDoc, argoldPath, argnewPath, maxSize );

                    this.setFlw(csvWriterFlw);

                    row++;
                    countOk++;
                }
            }
        }
        catch( Exception e ) {
            // Logs the key fields of the record that was being processed when the failure
            // happened, then rethrows.
            log.write( "【ERROR】 spaceID=" + spaceID + " folderID=" + folderID + " name=" + name + " contentID=" + contentID + " title=" + title + " docNumber=" + docNumber + " linkKey=" + linkKey + " newflag=" + newflag + " comedim=" + comedim );
            StackTraceElement[] trace = e.getStackTrace();
            for( int i = 0; i < trace.length; i++ ) {
                log.write( "\tat " + trace[i] );
            }
            
            throw e;
        }
        finally{
            
            if ( bufferedReader != null ) {
                bufferedReader.close();
            }
            if ( reader != null ) {
                reader.close();
            }
        }
        
    }
    
    /**
     * Checks version-chain order, then writes one i_doc row with fixed column positions followed
     * by one column per attachment. Example chain: older rows pointing to C9, C9, then a newest
     * row with content ID C9 pass and get versions 1, 2, 3; an older row pointing to C9 followed
     * by a newest row with ID C7 throws.
     */
    private void setDoc( UtlCsvWriter argcsvWriter,String argoldPath,String argnewPath, int maxSize ) throws Exception {
        // older versions must all point to the same newest content until the newest one is reached
        if(newflag.equals( "1" )){
            // A newest version must carry the ID the preceding older versions pointed to; with no
            // open chain any ID is accepted.
            if ( nowcontentID != null && !nowcontentID.equals(contentID) ) {
                log.write( "最新版チェックの不一致が発生しました。" + contentID );
                throw new DocumalRuntimeException();
            }
            nowcontentID = null;
        } else {
            // The first older version opens the chain; each further one must point to the same
            // newest ID.
            if ( nowcontentID == null ) {
                nowcontentID = newcontentID;
            } else if ( nowcontentID.equals(newcontentID) ) {
                
            } else {
                log.write( "最新版チェックの不一致が発生しました。" + contentID );
                throw new DocumalRuntimeException();
            }
        }
        argcsvWriter.addData( String.valueOf( row ) );
        if(newflag.equals( "1" )){
            argcsvWriter.addData("NEW");
        } else {
            argcsvWriter.addData("OLD");
        }
        // Null placeholders keep the later columns at their positions; the same holds for every
        // addData(null) below.
        argcsvWriter.addData( null );
        argcsvWriter.addData( String.valueOf( comedin ) );
        argcsvWriter.addData( title );
        // An explicit version label is used when present; otherwise the computed version number is
        // repeated.
        if(comedim != null && comedim.length() > 0){
            argcsvWriter.addData(comedim);
        }else{
            argcsvWriter.addData(String.valueOf(comedin));
        }
        // Creator and updater codes are mapped through the user table; codes not found fall back
        // to the default user instead of failing.
        if( usrhash.containsKey( comcucd ) ) {
            argcsvWriter.addData( usrhash.getCode( comcucd ).getUserCode() );
            argcsvWriter.addData( usrhash.getCode( comcucd ).getUserName() );
        }else{
            argcsvWriter.addData( userCode );
            argcsvWriter.addData( userName );
        }
        if( usrhash.containsKey(comuucd)){
            argcsvWriter.addData( usrhash.getCode(comuucd).getUserCode());
            argcsvWriter.addData( usrhash.getCode(comuucd).getUserName());
        }else{
            argcsvWriter.addData( userCode );
            argcsvWriter.addData( userName );
        }
        // Unlike users, the space must be in the document master, or the record aborts the run.
        if( dom.containsKey( spaceID ) ) {
            argcsvWriter.addData( dom.get( spaceID ).getCode() );
        }else{
            log.write( "【ERROR】No DOM_CODE data.スペースIDに該当する書類マスターコードがみつかりません。spaceID=" + spaceID );
            throw new Exception();
        }
        // Dates are cut to yyyy/MM/dd by convertDatetime.
        argcsvWriter.addData( convertDatetime( relsymd ) );
        argcsvWriter.addData( null );
        // The value 99999999235959 marks no deletion date and is written as an empty column.
        if(delsymd != null && delsymd.equals( "99999999235959" )) {
            argcsvWriter.addData( null );
        } else {
            argcsvWriter.addData( convertDatetime( delsymd ) );
        }
        argcsvWriter.addData( title );
        argcsvWriter.addData( docNumber );
        argcsvWriter.addData( publisher );
        argcsvWriter.addData( linkKey );
        argcsvWriter.addData( contentID );
        argcsvWriter.addData( spaceID );
        argcsvWriter.addData( folderID );
        argcsvWriter.addData( name );
        argcsvWriter.addData( null );
        // Attribute slots 10 through 100 give 91 columns; values mapped to slots below 10 are not
        // written.
        String[] list = this.setAttribute();
        for (int i = 10; i < list.length; i++) {
            argcsvWriter.addData( list[i] );
        }
        argcsvWriter.addData( comment );
        argcsvWriter.addData( keyword );
        argcsvWriter.addData( releasecomment );
        argcsvWriter.addData( commemm );
        // The loop bounds only count columns: 5..20 writes 16 empty ones.
        for( int i = 5; i <= 20; i++){
            argcsvWriter.addData( null );
        }
        // 99999999 marks no abolition date and is written as an empty column.
        if(abosymd != null && abosymd.equals( "99999999" )) {
            argcsvWriter.addData( null );
        } else {
            argcsvWriter.addData( convertDatetime( abosymd ) );
        }
        // 2..20 writes 19 empty columns after the abolition date.
        for( int i = 2; i <= 20; i++){
            argcsvWriter.addData( null );
        }
        // The category code is looked up by folder ID only; a folder missing from the table aborts
        // the run.
        if (cathash.containsKey(folderID)) {
            
            argcsvWriter.addData(cathash.get(folderID));
            String filename = null;
            Iterator<String> iter = file.iterator();
            // file entries are triples: path, name, and a third value that is skipped
            while(iter.hasNext()){
                filename = iter.next();
                // replaceFirst treats argoldPath as a regular expression, so '.', '\', '$' and
                // similar characters in it keep their regex meaning; argnewPath is inserted
                // literally. With old "/old" and new "/new", the entry "/old/a/1" plus the
                // name "Report.pdf" is written as "/new/a/1?Report.pdf".
                filename = filename.replaceFirst( argoldPath, Matcher.quoteReplacement( argnewPath ) );
                filename = filename+"?" + iter.next();
                argcsvWriter.addData(filename);
                iter.next();
            }
        } else { 
            log.write( "【ERROR】No Data.  folderID=" + folderID + " spaceID=" + spaceID );
            throw new Exception( "【ERROR】No Data.  folderID=" + folderID + " spaceID=" + spaceID );
        }
        // The attachment columns make the row length vary with the file count.
        argcsvWriter.setLineEnd();
        argcsvWriter.write();

        countdoc++;

        // After a newest version the counter restarts at 1 for the next chain; after an older one
        // it grows by one.
        if(newflag.equals( "1" )){
            comedin = 1;
        }else{
            comedin++;
        }

    }
    /**
     * Reads the category file after its header and maps folder or space IDs to the category code
     * in the first column, writing one T_CAF row per entry. argPoint picks the column holding the
     * space/folder pair; writeCAF relies on dom being built already and on the entry having just
     * been put into cathash.
     */
    private void initCatHash( File argfile, int argPoint, String argoutPutPath ) throws Exception{
        
        log.write("■--カテゴリコードのハッシュテーブル作成 START--■");
        String id = null;
        String value = null;
        String spcode = null;
        String line;
        
        UtlCsvTokenizer csv = null;
        
        File outputfileCAF = null;
        UtlCsvWriter csvWriterCaf = null;
        
        FileInputStream filestream = new FileInputStream( argfile );
        
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        
        try {
            reader = new InputStreamReader( filestream, argEncode );
            bufferedReader = new BufferedReader( reader );
            
            // skip the header line
            line = bufferedReader.readLine();
            
            outputfileCAF = new File( argoutPutPath + File.separator + "T_CAF" + UtlCsvWriter.CSV_EXT);
            csvWriterCaf = new UtlCsvWriter( outputfileCAF );
            
            // The header row comes first, in the same column order writeCAF uses.
            writeCAFInit( csvWriterCaf );

            while((line = bufferedReader.readLine()) != null){
                id = null;
                spcode = null;
                
                if (line.length() > 0) {
                    
                    csv = new UtlCsvTokenizer( line );
                    
                    value = csv.nextToken();
                    
                    // Skips columns 1 through argPoint-1 so that the next token is column
                    // argPoint.
                    for(int i = 1; i < argPoint; i++){
                        csv.nextToken();
                    }
                    String inputString = csv.nextToken();
                    log.write( "T_CAT 作成者名="+inputString );
                    // Example: "SP01/F003" gives space SP01 and folder F003, while "SP01/" gives
                    // an empty folder. A value without '/' makes substring throw and stops the
                    // run.
                    spcode = inputString.substring( 0, inputString.indexOf("/"));

                    id = inputString.substring( inputString.indexOf("/") + 1 );
                    
                    // A new, non-empty folder ID is keyed by itself; an empty or already seen
                    // folder ID instead puts the space ID, replacing any earlier category for that
                    // space and writing another T_CAF row for it.
                    if ( id != null && id.length() > 0  &&  !cathash.containsKey(id) ) {
                        cathash.put(id, value);
                        log.write( id );
                        log.write("CATHASH PUT DATA [ID=" + id + " value=" + value + "]");
                        this.writeCAF( csvWriterCaf, spcode, id );
                    } else {
                        cathash.put(spcode, value);
                        log.write("CATHASH PUT DATA [ID=" + spcode + " value=" + value + "]");
                        this.writeCAF( csvWriterCaf, spcode, spcode );
                    }
    
                }
            }
            
            // Logs the finished table so the code assigned to each ID can be checked.
            log.write( "T_CAT HASH TABLE.[フォルダID又はスペースID] [ドキュマルカテゴリコード]" );
            log.write( cathash.entrySet().toString() );
            log.write("■--カテゴリコードのハッシュテーブル作成 END--■");
            
        }
        catch(RuntimeException e) {
            throw e;
        }
        finally {
            if ( bufferedReader != null ) {
                bufferedReader.close();
            }
            if ( reader != null ) {
                reader.close();
            }
        }
        
    }
    
    /**
     * Places each "name:value" attribute into a 101-slot array at the index the document master
     * gives for that name in the current space; setDoc writes slots 10 to 100.
     */
    private String[] setAttribute() {

        String att[] = new String[100+1];
        Hashtable<String,String> overlapString = new Hashtable<String,String>();
        int overlap = 1;
        Iterator<String> iter = attribute.iterator();
        overlapString.clear();
        while ( iter.hasNext() ) {
            String input = iter.next();
            // The first ASCII colon is used, and the full-width colon only when there is none, so
            // "Time:10:30" gives name Time and value 10:30; with neither colon point is -1 and
            // substring throws.
            int point = input.indexOf(":");
            if ( point < 0 ) {
                point = input.indexOf("：");
            }
            String str = input.substring( 0, point );
            String value = str;
            overlap = 1;
            // repeated attribute names get a numbered suffix starting at (2)
            while ( overlapString.containsKey(value) ) {
                overlap++;
                value = str + "(" + overlap + ")";
            }
            // Example: Color:red, Color:blue, Color:green are looked up as Color, Color(2),
            // Color(3); the map only records which names were seen.
            overlapString.put(value,input.substring(point + 1));

            // Two attributes mapped to the same slot abort the run; the index must also lie within
            // 0..100 or the array access throws.
            if ( (att[dom.get(spaceID).getValueint(value)] != null) && (att[dom.get(spaceID).getValueint(value)].length() > 0) ) {
                log.write("【ERROR】格納用配列に既に値が存在しています。　TEXT" + dom.get(spaceID).getValueint(value) + "=" + att[dom.get(spaceID).getValueint(value)]);
                throw new RuntimeException();
            }
            att[dom.get(spaceID).getValueint(value)] = input.substring(point + 1);
            log.write("TEXT" + dom.get(spaceID).getValueint(value) + "=" + att[dom.get(spaceID).getValueint(value)]);
        }
        return att;
    }
   
    /**
     * Writes one T_CAF row, in header order, for the category just stored under folderCode. A
     * space missing from the document master is logged as a caution and skipped, so countcaf
     * counts only rows actually written.
     */
    private void writeCAF( UtlCsvWriter csvWriter, String spCode, String folderCode ) {

        if(dom.get(spCode) == null){
            log.write( "【CAUTION】スペースID=" + spCode + " フォルダID" + folderCode + " 書類マスタが存在しません。" );
        } else {
            csvWriter.addData( cathash.get(folderCode) );
            csvWriter.addData( dom.get(spCode).getFlmCode());
            csvWriter.addData( "2009/1/1 00:00:00" );
            csvWriter.addData( "2009/1/1 00:00:00" );
            csvWriter.addData( "Sorja-Convert" );
            csvWriter.addData( "1" );
        
            csvWriter.setLineEnd();
            csvWriter.write();
            
            countcaf++;
        }
    }

    /**
     * Writes the T_CAF header line, which must precede every writeCAF row.
     */
    private void writeCAFInit( UtlCsvWriter csvWriter ) {
        csvWriter.addData("CAT_CODE");
        csvWriter.addData("COM_CODE");
        csvWriter.addData("REC_CYMD");
        csvWriter.addData("REC_UYMD");
        csvWriter.addData("REC_USNM");
        csvWriter.addData("REC_VERS");
        
        csvWriter.setLineEnd();
        csvWriter.write();
        
    }
    
    
    /**
     * Returns the first approval line whose first column equals the current contentID, or logs,
     * counts and returns null when none matches. The file is opened and read from its start on
     * every call, so time grows with records times approval lines.
     */
    private String getApprovalInfoline() throws Exception {

        BufferedReader bufferedReader = null;
        String line = null;
        String fileContentsID = null;

        try {
            UtlCsvTokenizer csv = null;
            
            FileInputStream filestream = new FileInputStream( flwfile );
            
            InputStreamReader reader = new InputStreamReader( filestream, argEncode );
            bufferedReader = new BufferedReader( reader );
            
            while(true){
                
                if((line = bufferedReader.readLine()) == null){
                    log.write( "【CAUTION】承認情報には該当コードが存在しませんでした。検索contentsID=" + contentID );
                    countflowNG++;
                    return null;
                }
                csv = new UtlCsvTokenizer( line );
                fileContentsID = csv.nextToken();
                // Only the first match is used; later lines with the same ID are ignored.
                if(contentID.equals( fileContentsID )){
                    return line;
                }
            } 
        }
        catch(Exception e){
            log.write( "【ERROR】承認情報の取得時にエラーが発生しました。読み込み行=" + line + "　検索contentsID=" + contentID );
            throw e;
        }
        finally{
            
            if ( bufferedReader != null ) {
                bufferedReader.close();
            }
        }
    }

    
    
    /**
     * Writes the step-1 creation row of the history for the current row number, dated by the
     * creation date.
     */
    private void create( UtlCsvWriter csvWriter ) throws Exception {

        try{
            csvWriter.addData( String.valueOf(row) );
            csvWriter.addData( dom.get( spaceID ).getFlmCode() );
            csvWriter.addData( String.valueOf(1) );
            csvWriter.addData( "作成" );
            csvWriter.addData( "Create" );
            csvWriter.addData( "10" );
            csvWriter.addData( String.valueOf(1) );
            csvWriter.addData( "0" );
            csvWriter.addData( convertDatetime( comcymd ) );
            // The creator must be in the user table here, unlike in setDoc and the other history
            // rows, which fall back to a default user.
            if( usrhash.containsKey(comcucd)){
                csvWriter.addData( usrhash.getCode(comcucd).getUserCode());
            }else{
                throw new Exception( "COM_CODE=" + comcucd + " is not found." ); 
            }
            csvWriter.setLineEnd();
            csvWriter.write();
        }
        catch(Exception e) {
            log.write( "【ERROR】承認履歴(作成)の作成時にエラーが発生しました。row=" + row );
            throw e;
        }
    
    }

    /**
     * Parses the approval line and writes one approval row per approver, returning the declared
     * approver count; a null line means no approvals and returns 0.
     */
    private int approval( UtlCsvWriter csvWriter, String inputline ) throws Exception {

        UtlCsvTokenizer csv = null;
        
        int count = 0;
        int headcount = 0;
        int acbNum = 0;
        String content = null;
        String usr = null;
        String date = null;
        
        try{
    
            if(inputline == null){
                return 0;
            }
            csv = new UtlCsvTokenizer( inputline );
            content = csv.nextToken();
            
            // Three columns after the content ID are skipped; the fifth column holds the approver
            // count.
            csv.nextToken();
            csv.nextToken();
            csv.nextToken();
            headcount = Integer.parseInt( csv.nextToken() );
            
            // Each approver takes five tokens: number, user, an unused column, date and another
            // unused column.
            while(csv.hasMoreTokens()){
                count++;
                acbNum = Integer.parseInt( csv.nextToken() );
                usr = csv.nextSorjaToken();
                csv.nextSorjaToken();
                date = csv.nextSorjaToken();
                csv.nextSorjaToken();
                writeapproval( csvWriter, acbNum, date, usr );
            }
            // The declared count must equal the groups found; a count of 3 with two groups aborts
            // the run.
            if(count != headcount){
                log.write( "【ERROR】承認者数と出力した件数の不一致が発生しました。承認者数=" + headcount + " 出力数=" + count );
                throw new RuntimeException();
            }
            countflowOK = countflowOK + headcount;
            return headcount;
        }
        catch(Exception e) {
            log.write( "【ERROR】承認履歴の作成時にエラーが発生しました。コンテンツID=" + content );
            StackTraceElement[] trace = e.getStackTrace();
            for( int i = 0; i < trace.length; i++ ) {
                log.write( "\tat " + trace[i] );
            }

            throw e;
        }
    }
    
    /**
     * Writes one approval row whose step number is the approver number plus one, since step 1 is
     * creation.
     */
    private void writeapproval( UtlCsvWriter csvWriter, int count, String argdate, String argUsrCode ) throws Exception {

        try{
            csvWriter.addData( String.valueOf(row) );
            csvWriter.addData( dom.get( spaceID ).getFlmCode() );
            // Approver number 1 becomes step 2.
            csvWriter.addData( String.valueOf(count + 1) );
            csvWriter.addData( "承認" );
            csvWriter.addData( "Approve" );
            csvWriter.addData( "20" );
            csvWriter.addData( String.valueOf(1) );
            csvWriter.addData( "0" );
            csvWriter.addData( convertDatetime(argdate) );
            // Unknown approvers fall back to the default user code.
            if( usrhash.containsKey(argUsrCode)){
                csvWriter.addData( usrhash.getCode(argUsrCode).getUserCode());
            }else{
                csvWriter.addData( "US00000001" );
            }
            csvWriter.setLineEnd();
            csvWriter.write();
        }
        catch(Exception e) {
            log.write( "【ERROR】承認履歴(承認)の作成時にエラーが発生しました。row=" + row );
            throw e;
        }
    
    }

    
    /**
     * Writes the final storing row numbered after the approvals: with two approvers numbered 1 and
     * 2, creation is step 1, approvals are steps 2 and 3, and storing is step 4 (count + 2).
     */
    private void stor( UtlCsvWriter csvWriter, int count ) throws Exception {

        try{
            csvWriter.addData( String.valueOf(row) );
            csvWriter.addData( dom.get( spaceID ).getFlmCode() );
            csvWriter.addData( String.valueOf(count + 2) );
            csvWriter.addData( "保管" );
            csvWriter.addData( "Stor" );
            csvWriter.addData( "90" );
            csvWriter.addData( String.valueOf(1) );
            csvWriter.addData( "0" );
            // Uses the last approver's date and user when the date is present, otherwise the
            // creation date and creator; unknown users fall back to the default code.
            if( lastcymd != null ){
                csvWriter.addData( convertDatetime( lastcymd ) );
                if( usrhash.containsKey( lastcucd ) ) {
                    csvWriter.addData( usrhash.getCode( lastcucd ).getUserCode() );
                }else{
                    csvWriter.addData( "US00000001" );
                }
            }else{
                csvWriter.addData( convertDatetime( comcymd ) );
                if( usrhash.containsKey( comcucd ) ) {
                    csvWriter.addData( usrhash.getCode( comcucd ).getUserCode() );
                }else{
                    csvWriter.addData( "US00000001" );
                }                
            }
            csvWriter.setLineEnd();
            csvWriter.write();
        }
        catch(Exception e) {
            log.write( "【ERROR】承認履歴(保管)の作成時にエラーが発生しました。row=" + row );
            throw e;
        }
    }

    
    
    /**
     * Writes the history for the current row in order: creation, approvals, storing.
     */
    private void setFlw( UtlCsvWriter csvWriter ) throws Exception{
        // The approval line is fetched before any row is written, so a failure while reading it
        // leaves no partial history for this record.
        String inputline = this.getApprovalInfoline();
        int headcount = 0;
        
        this.create( csvWriter );

        headcount = this.approval( csvWriter, inputline );
        
        this.stor( csvWriter, headcount );

        // Counts the creation and storing rows plus one row per approver.
        countflow = countflow + 2 + headcount;
        
        return;
    }

    


    
    /**
     * Returns the first eight characters as yyyy/MM/dd and drops any time part: "20090115123045"
     * gives "2009/01/15". Null or empty input gives null, and a value shorter than eight
     * characters makes substring throw.
     */
    private String convertDatetime( String input ) {

        if(input != null
                && input.length() >= 1 ){
            StringBuffer output = new StringBuffer( 10 );

            output.append( input.substring( 0, 4 ) );
            output.append( "/" );
            output.append( (input.substring( 4, 6 )) );
            output.append( "/" );
            output.append( (input.substring( 6, 8 )) );
            
            return output.toString();
        } else {
            return null;
        }        
    }
}
