/*
 * Converts a space CSV and a folder CSV into three CSV outputs, T_CAT, T_CAR and T_CAS, after
 * loading a group master from a T_GRP file. convert validates the arguments, writes a header row
 * to each output, and then runs space() before folder(), because folder rows reuse the space codes
 * and kinds that space() stores. Each input row yields one category row, one relation row (parent
 * code, own code) and one access row per valid ACL token. Row values live in instance fields that
 * the write methods read, and all category codes come from one shared sequence.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlLogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class ConvertSorjaCategory {

  public static void main(String[] args)
      throws Exception {
    ConvertSorjaCategory convertSorjaCategory = new ConvertSorjaCategory();
    // convert returns 0 when nothing throws, and any failure leaves main through the exception, so
    // a normal finish exits with status 0.
    int rc = convertSorjaCategory.convert(args);
    System.exit(rc);
  }

  //ログ
  private UtlLogWriter log = null;
  //コード生成するのに使う
  private int               codeSeq             = 1;

  /**
   * Must run before any log.write call; convert calls it first. The log file is created relative
   * to the working directory.
   */
  private void initlog() {
    File logfile = new File("ConvertSorjaCategory.log");
    log = new UtlLogWriter(logfile);
  }

  /**
   * Placed after "CF" in every generated category code, ahead of the ten-digit sequence number.
   */
  private String prefix = "12";
  private long catOk = 0;
  private long countAll = 0;
  private long casOk = 0;
  private long carOk = 0;
  private long ng = 0;
  /**
   * casAll counts non-empty ACL tokens, casNg counts the rejected ones, and deleteGrpCount counts
   * the subset rejected because the group is not in the group table.
   */
  private long casAll  = 0;
  private long casNg = 0;
  private long deleteGrpCount = 0;

    /**
     * Fields of the row being converted: space() and folder() fill them for each line, and the
     * write methods read them. initializ() does not clear catCode; each row sets catCode before it
     * writes.
     */
    private String catCode = null;
    private String spaceID = null;
    private String parentID = null;
    private String name = null;
    private String folderID = null;
    private String memo = null;
    private String sorjaKind = null;

  private UtlCsvWriter      csvWriterCAS        = null;
  private UtlCsvWriter      csvWriterCAT        = null;
  private UtlCsvWriter      csvWriterCAR        = null;

  /**
   * Built in convert from the T_GRP file; writeTCAS uses it to turn group names into group codes.
   */
  private ConvertSorjaGroupTable grpTable       = null;
  /**
   * When true, space() appends one extra space row after the whole file has been read.
   */
  private boolean isSoraja211 = false;
  /**
   * writeTCAT adds 10 before each row, so the first row gets 1010 and the next gets 1020.
   */
  private int dspOrdr = 1000;

  /**
   * Convertの実行部
   *
   * @param args String[]
   * @return int
   * @throws Exception
   */
  public final int convert(final String[] args)
      throws Exception {
      catOk = 0;
      casOk = 0;
      carOk = 0;
      ng = 0;
      countAll = 0;

    initlog();
    // Exactly six arguments are required; otherwise the usage is logged and an IOException ends
    // the run before any file is opened.
    if (args == null || args.length != 6) {
        log.write("java " + this.getClass().getName()
                + " [InputFile(space)] [InputFile(folder)] [OutPutDirectory] [InputEncode] [T_GRP.csv] [Sorja211?]");
        log.write("usage) java " + this.getClass().getName()
                + " D:\\Convert\\Sorja\\sorja-space.csv D:\\Convert\\Sorja\\sorja-folder.csv D:\\Convert\\V4 "
                + "UTF-8 D:\\Convert\\V4\\T_GRP.csv false");
        throw new IOException();
    }
    log.write("Convert start.");

    String arginputfilespace = args[0];
    String arginputfilefolder = args[1];
    String argoutPutfile = args[2];
    String argEncode = args[3];
    String argGRPFile = args[4];
      // "true" in any letter case enables the extra space; every other value leaves it off.
      isSoraja211 = args[5].toUpperCase().equals("TRUE");

    long start = System.currentTimeMillis();

    File inputfilespace = new File(arginputfilespace);
    File inputfilefolder = new File(arginputfilefolder);
    File outputdir = new File(argoutPutfile);

    // Both inputs must be existing regular files; a directory or a missing path is logged and
    // aborts with FileNotFoundException.
    if(!(inputfilespace.isFile() && inputfilespace.exists())){
        log.write("NO FILE = " + arginputfilespace);
        throw new FileNotFoundException();
    }
      if(!(inputfilefolder.isFile() && inputfilefolder.exists())){
          log.write("NO FILE = " + arginputfilefolder);
          throw new FileNotFoundException();
      }



    //出力用ディレクトリの確認
      if(!(outputdir.isDirectory() && outputdir.exists())){
          // A missing output directory is created along with its parents; if that fails, for
          // example because the path is an existing file, the run stops with IOException.
          if(!outputdir.mkdirs()){
              log.write("It fails in making the directory. dir = " + argoutPutfile);
              throw new IOException();
          }
      }

    try {

        log.write("■--グループマスタのハッシュテーブル作成 START--■");
        // Must be loaded before space() and folder(), because writeTCAS checks every ACL group
        // against this table.
        grpTable = new ConvertSorjaGroupTable(argEncode,argGRPFile);
        log.write("■--グループマスタのハッシュテーブル作成 完了--■");

        //CAT
        File outputfileCAT = new File(argoutPutfile + File.separator + "T_CAT" + UtlCsvWriter.CSV_EXT);
        csvWriterCAT = new UtlCsvWriter(outputfileCAT);
        // This order must match the 32 addData calls in writeTCAT; for example, the kind flag
        // lands in CAT_REV and the "spaceID/folderID" text in COM_CUMM.
        final String[] colsCAT = {
                "CAT_CODE","COM_NAMM","COM_CYMD","COM_UYMD","COM_CUCD",
                "COM_CUMM","COM_UUCD","COM_UUMM","COM_MEMM","GRP_CGCD",
                "DSP_ORDR","ABO_CODE","DEL_CODE","DEL_EYMD","DEL_FLAG",
                "DEL_CODP","CAT_FILT","CAT_REV","CAT_LURL","CAT_LTAR",
                "PDF_SECU","PDF_ORG","MAO_CLAS","MAO_TREE",
                "MAO_SETI","LIM_SIZE","LIM_ASIZ","SER_WORD","REC_CYMD",
                "REC_UYMD","REC_USNM","REC_VERS"
        };
        for(int t = 0; t < colsCAT.length; t++){
            csvWriterCAT.addData(colsCAT[t]);
        }
        csvWriterCAT.setLineEnd();
        csvWriterCAT.write();

        //CAR
        File outputfileCAR = new File(argoutPutfile + File.separator + "T_CAR" + UtlCsvWriter.CSV_EXT);
        csvWriterCAR = new UtlCsvWriter(outputfileCAR);
        // Matches writeSpaceTCAR and writeFolderTCAR: the parent code comes first, then the row's
        // own code.
        final String[] colsCAR = {
                "CAT_CODE","COM_CODE","COM_CLAS",
                "LIN_CLAS","REC_CYMD",
                "REC_UYMD","REC_USNM","REC_VERS"
        };
        for(int t = 0; t < colsCAR.length; t++){
            csvWriterCAR.addData(colsCAR[t]);
        }
        csvWriterCAR.setLineEnd();
        csvWriterCAR.write();

        //CAS
        File outputfileCAS = new File(argoutPutfile + File.separator + "T_CAS" + UtlCsvWriter.CSV_EXT);
        csvWriterCAS = new UtlCsvWriter(outputfileCAS);
        final String[] colsCAS = {
                "CAT_CODE","COM_UGCD","CAT_ACAU",
                "REC_CYMD","REC_UYMD",
                "REC_USNM","REC_VERS"
        };
        for(int t = 0; t < colsCAS.length; t++){
            csvWriterCAS.addData(colsCAS[t]);
        }
        csvWriterCAS.setLineEnd();
        csvWriterCAS.write();

        // Order matters: if folder() ran first, folders directly under a space would get a null
        // parent code and every folder would take kind 6.
        space(inputfilespace,argEncode);
        folder(inputfilefolder,argEncode);

    } catch (Exception e1) {
        // The finally block still logs all counts before the exception leaves convert.
        log.write(e1.getMessage());
        ng++;
        throw e1;
    } finally {

        long stop = System.currentTimeMillis();
        // Whole seconds, truncated: a run of 2999 ms is logged as 2.
        long diff = (stop - start) / 1000;

        log.write("T_CAT-OK,T_CAR-OK,T_CAS-OK,NG,TOTAL:" + catOk + "," + carOk + "," + casOk + "," + ng + "," + countAll);
        log.write("Execute Time : " + diff + "秒");

        log.write("---------------------------------------------");
        log.write("入力データ件数：" + countAll);
        log.write("T_CAT出力データ件数：" + catOk);
        log.write("T_CAR出力データ件数：" + carOk);
        log.write("入力属性総数：" + casAll);
        log.write("T_CAS出力データ件数：" + casOk);
        log.write("T_CAS出力失敗データ件数：" + casNg);
        log.write("T_CAS 削除・利用不可グループ件数：" + deleteGrpCount);
        log.write("---------------------------------------------");
    	log.write("Convert end.");
    }
    return 0;
  }

      /**
       * Clears the row fields before each input line so values from the previous row cannot carry
       * over into the next.
       */
      private void initializ(){
      spaceID = null;
      parentID = null;
      memo = null;
      name = null;
      sorjaKind = null;
      //スペース直下のフォルダーIDは""固定。
      folderID = "";
  }

  /**
   * Each non-empty line holds spaceID, one skipped token, name, kind and memo, followed by any
   * number of ACL tokens. The kind is kept in spaceKindtable so that folder() can reuse it.
   */
  private void space(File argFile,String argEncode) throws Exception{

      log.write("*** スペースファイル：" + argFile.getPath() + "コンバート start. *** ");

      FileInputStream filestream = null;
      InputStreamReader reader  = null;
      BufferedReader b      = null;
      String line           = null;
      UtlCsvTokenizer csv        = null;
      String tmp = null;

      try {

          filestream = new FileInputStream(argFile);
          reader = new InputStreamReader(filestream,argEncode);
          b = new BufferedReader(reader);
          while ((line = b.readLine()) != null) {

              // Blank lines are skipped and are not counted in countAll.
              if (line.length() <= 0)
                  continue;

              initializ();

              countAll++;

              csv = new UtlCsvTokenizer(line);

              spaceID = csv.nextSorjaToken();
              // A repeated space ID gets back the code it was given first.
              catCode = getSpaceCatCode(spaceID);
              // This column is read with nextToken rather than nextSorjaToken, and its value is
              // not used.
              tmp = csv.nextToken();

              name = csv.nextSorjaToken();
              sorjaKind = csv.nextSorjaToken();
              memo = csv.nextSorjaToken();
              //スペースの種別格納
              spaceKindtable.put(spaceID,sorjaKind);

              writeTCAT();
              writeSpaceTCAR();

              // Every remaining token is an ACL entry made of a group name followed by one
              // permission letter; writeTCAS skips empty tokens.
              while (csv.hasMoreTokens()){
                  tmp = csv.nextSorjaToken();
                  writeTCAS(tmp);
              }
          }

          // Runs after the loop, so the extra space takes the next code after all spaces in the
          // file. It gets a T_CAT row and a T_CAR row but no T_CAS rows.
          if(isSoraja211){
              initializ();
              countAll++;
              //スペースIDを$$$SPACEID$$$に置き換える。
              spaceID = "$$$SPACEID$$$";
              catCode = getSpaceCatCode(spaceID);
              //スペース新設
              name = "通達スペース";
              sorjaKind = "5";
              memo = "$$$SPACEID$$$";
              //スペースの種別格納
              spaceKindtable.put(spaceID,sorjaKind);
              writeTCAT();
              writeSpaceTCAR();
          }

      }catch (Exception e) {

          // Shows the fields as they stood when the error happened; because they are cleared per
          // line, they belong to the failing row or are null.
          log.write("【ERROR】スペースID=" + spaceID + ",　名称=" + name + "," + "　種別=" + sorjaKind);
          ng++;
          throw e;
      } finally {
          // Closing happens only if the BufferedReader was created.
          if (b != null) {
              b.close();
              reader.close();
          }
          log.write("[スペースID，種別]");
          // The ID tables are dumped even on failure, showing what had been mapped up to that
          // point.
          log.write(spaceKindtable.entrySet().toString());
          log.write("[スペースID，Documalカテゴリコード]");
          log.write(spaceCattable.entrySet().toString());

          log.write("*** スペースファイル：" + argFile.getPath() +"コンバート end. ****");
      }
  }

  /**
   * A space's parent column is a fixed code rather than a looked-up one; the space's catCode goes
   * into the second column.
   */
  private void writeSpaceTCAR() throws Exception{

      csvWriterCAR.addData("00000000000000");
      csvWriterCAR.addData(catCode);
      csvWriterCAR.addData("CF");
      csvWriterCAR.addData("00");
      csvWriterCAR.addData("2009/1/1 00:00:00");
      csvWriterCAR.addData("2009/1/1 00:00:00");
      csvWriterCAR.addData("Sorja-Convert");
      csvWriterCAR.addData("1");
      csvWriterCAR.setLineEnd();
      csvWriterCAR.write();
      carOk++;
  }

    /**
     * getCatCode() gives the parent folder's code, or the space's code for a folder directly under
     * a space. If the parent folder has not appeared yet, its code is allocated here and reused
     * when its own row arrives.
     */
    private void writeFolderTCAR() throws Exception{

        csvWriterCAR.addData(getCatCode());
        csvWriterCAR.addData(catCode);
        csvWriterCAR.addData("CF");
        csvWriterCAR.addData("00");
        csvWriterCAR.addData("2009/1/1 00:00:00");
        csvWriterCAR.addData("2009/1/1 00:00:00");
        csvWriterCAR.addData("Sorja-Convert");
        csvWriterCAR.addData("1");
        csvWriterCAR.setLineEnd();
        csvWriterCAR.write();
        carOk++;
    }

    private void writeTCAT() throws Exception{

      // Incremented before use, so display order keeps rising across spaces and folders in the
      // order they are read.
      dspOrdr += 10;
      csvWriterCAT.addData(catCode);
      csvWriterCAT.addData(name);
      csvWriterCAT.addData("2009/1/1 00:00:00");
      csvWriterCAT.addData("2009/1/1 00:00:00");
      csvWriterCAT.addData("US00000001");
      // Space rows give "spaceID/" because initializ() sets folderID to ""; folder rows give
      // "spaceID/folderID".
      csvWriterCAT.addData(spaceID + "/" + folderID);
      csvWriterCAT.addData("US00000001");
      csvWriterCAT.addData("Sorja-Convert");
      //備考は400文字を超える分を切り落とす。
      if(memo != null){
          // Example: a 450-character memo is logged in full and only its first 400 characters are
          // written; a null memo is passed through unchanged.
          if(memo.length() > 400){
              log.write("【WARNING】備考項目で文字数がオーバーしています。桁落ちが発生します。");
              log.write("備考=" + memo);
              csvWriterCAT.addData(memo.substring(0,400));
          }else{
              csvWriterCAT.addData(memo);
          }
      }else{
          csvWriterCAT.addData(memo);
      }
      csvWriterCAT.addData("GR00000051");
      csvWriterCAT.addData(String.valueOf(dspOrdr));
      csvWriterCAT.addData("XXXXXXXXXXXXXX");
      csvWriterCAT.addData("XXXXXXXXXXXXXX");
      csvWriterCAT.addData(null);
      csvWriterCAT.addData("0");
      csvWriterCAT.addData(null);
      csvWriterCAT.addData(null);
      //種別5(通達スペース)のみ1を出力する。
      if(sorjaKind.equals("5")){
          csvWriterCAT.addData("1");
      }else{
          csvWriterCAT.addData("0");
      }
      csvWriterCAT.addData(null);
      csvWriterCAT.addData(null);
      csvWriterCAT.addData("1");
      csvWriterCAT.addData("1");
      csvWriterCAT.addData("0");
      csvWriterCAT.addData("5");
      csvWriterCAT.addData(null);
      csvWriterCAT.addData("0");
      csvWriterCAT.addData("0");
      csvWriterCAT.addData(null);
      csvWriterCAT.addData("2009/1/1 00:00:00");
      csvWriterCAT.addData("2009/1/1 00:00:00");
      csvWriterCAT.addData("Sorja-Convert");
      csvWriterCAT.addData("1");
      csvWriterCAT.setLineEnd();
      csvWriterCAT.write();

      catOk++;
  }

/**
 * The last character is the permission letter and the rest is the group name; for example,
 * "salesR" splits into group "sales" and R, which becomes 40. Null or empty tokens are skipped
 * without being counted. An unknown letter or an unknown group is logged, counted in casNg and
 * writes nothing.
 */
private void writeTCAS(String argACL) throws Exception{

    if(argACL != null && argACL.length() > 0){

        casAll++;

        //権限
        String acl = argACL.substring(argACL.length() - 1);

        acl = convertCATACAU(acl);
        //グループ名
        String groupId = argACL.substring(0,argACL.length() - 1);

        if(acl == null || groupId == null){
            log.write("【ERROR】ACL指定=" + argACL);
            casNg++;
            return;
        }

        // "everyone" needs no entry in the group table; it maps to a fixed group code below.
        if(!(grpTable.containsKey(groupId) || groupId.equals("everyone"))){
            log.write("【ERROR】NO GROUP=" + groupId);
            casNg++;
            deleteGrpCount++;
            return;
        }

        // Column order follows the T_CAS header: category code, group code, permission code, then
        // the record columns.
        csvWriterCAS.addData(catCode);

        if(groupId.equals("everyone")){
            csvWriterCAS.addData("GR00000000");
        }else{
            if(grpTable.containsKey(groupId)){
                csvWriterCAS.addData(grpTable.getCode(groupId));
            }else{
                log.write("【ERROR】NO GROUP=" + groupId);
                throw new IOException();
            }
        }
        csvWriterCAS.addData(acl);
        csvWriterCAS.addData("2009/1/1 00:00:00");
        csvWriterCAS.addData("2009/1/1 00:00:00");
        csvWriterCAS.addData("Sorja-Convert");
        csvWriterCAS.addData("1");
        csvWriterCAS.setLineEnd();
        csvWriterCAS.write();
        casOk++;
    }

}

/**
 * R gives 40, C and U both give 30, and D gives 20. Any other letter, including lowercase, gives
 * null, which writeTCAS rejects.
 */
private String convertCATACAU(String code){

      if(code.equals("R"))        return "40";//40
      else if(code.equals("C"))   return "30";//30
      else if(code.equals("U"))   return "30";//30
      else if(code.equals("D"))   return "20";//20
      else                        return null;
}


  //フォルダーID、Documalカテゴリーコード対応表
  private Hashtable<String,String> folderCattable        = new Hashtable<String,String>();
  /**
   * Filled by getSpaceCatCode and read by getCatCode() for folders directly under a space.
   */
  private Hashtable<String,String>  spaceCattable = new Hashtable<String,String>();
    //スペースの種別を格納する。
    private Hashtable<String,String>  spaceKindtable = new Hashtable<String,String>();

    /**
     * A parentID of "10" takes the code of the current row's space; any other parentID is resolved
     * as a folder ID, which allocates a new code if that folder is not yet known. parentID must be
     * non-null here.
     */
    private String getCatCode(){

      if(parentID.equals("10"))
          return spaceCattable.get(spaceID);
      else
          return getCatCode(parentID);
  }
  /**
   * フォルダIDに対応するカテゴリコード取得(未登録なら採番)
   * @return カテゴリコード
   */
  private String getCatCode(final String argCode) {

    // Shares codeSeq with space codes, so no two IDs get the same code within a run. Example: with
    // prefix "12" and codeSeq 7, the code is CF12 followed by 0000000007.
    if (!folderCattable.containsKey(argCode)) {
      String code = "CF" + prefix + String.format("%010d", codeSeq);
      folderCattable.put(argCode, code);
        log.write("フォルダID:" + argCode + " ⇒ CAT_CODE:" + code);
      codeSeq++;
    }
    return folderCattable.get(argCode);

  }

  /**
   * スペースIDに対応するカテゴリコード取得(未登録なら採番)
   * @return カテゴリコード
   */
  private String getSpaceCatCode(final String argCode) {

    // The first call with codeSeq 1 yields CF120000000001; later calls with the same ID return
    // that code without advancing the sequence.
    if (!spaceCattable.containsKey(argCode)) {
      String code = "CF" + prefix + String.format("%010d", codeSeq);
      spaceCattable.put(argCode, code);
        log.write("スペースID:" + argCode + " ⇒ CAT_CODE:" + code);
      codeSeq++;
    }

    return spaceCattable.get(argCode);
  }

  /**
   * Each non-empty line holds spaceID, parentID, folderID, one skipped token, name and memo,
   * followed by ACL tokens.
   */
  private void folder(File argFile,String argEncode) throws Exception{

      log.write("*** フォルダファイル：" + argFile.getPath() +"コンバート start. ****");

      FileInputStream filestream = null;
      InputStreamReader reader  = null;
      BufferedReader b      = null;
      String line           = null;
      UtlCsvTokenizer csv        = null;
      String tmp = null;

      try {

          filestream = new FileInputStream(argFile);
          reader = new InputStreamReader(filestream,argEncode);
          b = new BufferedReader(reader);
          while ((line = b.readLine()) != null) {

              if (line.length() <= 0)
                  continue;

              initializ();

              countAll++;
              csv = new UtlCsvTokenizer(line);

              spaceID = csv.nextSorjaToken();
              parentID = csv.nextSorjaToken();
              folderID = csv.nextSorjaToken();

              // A folder that was already given a code as another folder's parent keeps that code
              // here.
              catCode = getCatCode(folderID);
              tmp = csv.nextSorjaToken();

              name = csv.nextSorjaToken();
              memo = csv.nextSorjaToken();

                // A folder whose space was not in the space file gets kind 6.
                if(spaceKindtable.containsKey(spaceID))
                    sorjaKind = spaceKindtable.get(spaceID);
                else
                    sorjaKind = "6";

                writeTCAT();
              writeFolderTCAR();

              while (csv.hasMoreTokens()){
                  tmp = csv.nextSorjaToken();
                  writeTCAS(tmp);
              }
          }
      } catch (Exception e) {
          // Logs the row fields at the moment of failure, then counts the failure and rethrows.
          log.write("【ERROR】スペースID=" + spaceID + ",　親フォルダID=" + parentID + ",　フォルダID=" + folderID + ",　名称=" + name + "," + "　種別=" + sorjaKind);
          ng++;
          throw e;
      } finally {
          if (b != null) {
              b.close();
              reader.close();
          }
          log.write("[フォルダID，Documalカテゴリコード]");
          log.write(folderCattable.entrySet().toString());

          log.write("*** フォルダファイル：" + argFile.getPath() +"コンバート end. ****");
      }
  }

}
