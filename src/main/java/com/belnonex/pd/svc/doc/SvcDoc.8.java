package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAbnormalException;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.slt.SltContext;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cominfo.SvcComInfoBean;
import com.belnonex.pd.utl.UtlExecute;
import com.belnonex.pd.utl.UtlString;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class SvcDoc extends SvcCom implements DocDbTableConsts, DocConsts {

  /****************************************************************************
   *  業務文書のテキストデータを取得
   ****************************************************************************/
  /**
   * <tt>getDocInfTextData()</tt> は業務文書のテキストデータを取得します。
   * @param comInfo  共通情報
   * @param docTable 文書テーブル
   * @param datTable 添付ファイルテーブル（null 可）
   * @return 業務文書のテキストデータ
   * @exception Exception データベースへの検索時に発生した例外。
   */
  @Deprecated
  protected String getDocInfTextData(SvcComInfoBean comInfo, DocDbTable docTable, DocDbTable datTable) throws Exception{

    //T_DOCから文書モデルコードの取得
    docTable.rowFirst();
    String docMCod = docTable.getDocValue("DOC_MCOD").getString();
    DocDbTable masterTable = this.getMasterTable(docMCod);
    String sep = " ";
    boolean isMain;  //主言語フラグ
    String itemDspVal;  //項目表示値のテキストデータ


    StringBuffer strBuf = new StringBuffer(1024);
    
    //文書情報のテキストデータ取得（主言語）
    String docTitle = comInfo.getComNamm().getString(); 
    String docHansu = comInfo.getComEdim().getString();
    String memo = comInfo.getComMemm().getString();
    if(docTitle!=null && docTitle.length()!=0){
      strBuf.append(docTitle + sep);
    }
    if(docHansu!=null && docHansu.length()!=0){
      strBuf.append(docHansu + sep);
    }
    if(memo!=null && memo.length()!=0){
      strBuf.append(memo + sep);
    }
    // Each group ends with an extra separator, so main language info, sub language info, each
    // document row and the attachment list are split by two spaces.
    strBuf.append(sep);

    //文書情報のテキストデータ取得（副言語）
    docTitle = comInfo.getComNams().getString();
    docHansu = comInfo.getComEdis().getString();
    memo = comInfo.getComMems().getString();
    if(docTitle!=null && docTitle.length()!=0){
      strBuf.append(docTitle + sep);
    }
    if(docHansu!=null && docHansu.length()!=0){
      strBuf.append(docHansu + sep);
    }
    if(memo!=null && memo.length()!=0){
      strBuf.append(memo + sep);
    }
    strBuf.append(sep);

    docTable.rowFirst();
    while(!docTable.isEndOfRow()){
      //言語区分
      //DAT_CLASの内容を見て言語区分とする => 0:主言語
      isMain = docTable.getString("DAT_CLAS").equals("0");
      masterTable.rowFirst();
      while(!masterTable.isEndOfRow()){
        String item = masterTable.getString("DIM_DBIT");
        itemDspVal = this.getDocInfTextItemData(masterTable, docTable, item, isMain);

        if(itemDspVal.length()!=0){
          strBuf.append(itemDspVal + sep);
        }
        masterTable.rowNext();
      }
      strBuf.append(sep);  //行ごとの区切り
      docTable.rowNext();
    }
    // The cursor is moved back to the first row so the caller finds the table where it started.
    docTable.rowFirst();
    
    // 添付ファイル一覧を追加
    if (datTable != null) {
      strBuf.append(sep);
      datTable.rowFirst();
      while (!datTable.isEndOfRow()) {
        if ((datTable.getString("ATT_FNAM")) != null && (datTable.getString("ATT_FNAM").length()) > 0) {
          strBuf.append(datTable.getString("ATT_FNAM") + sep);
        }
        datTable.rowNext();
      }
      datTable.rowFirst();
    }

    //文字列の取得
    return strBuf.toString();
  }

  /**
   *
   * 引数で受け取ったmasterTableから項目名が一致するデータを探し、
   * 表示用テキスト文字列を生成する
   * masterTableと同じ文書モデルのデータを持つdocTableをオープンさせておくこと
   * @param masterTable 対象となるマスターテーブル
   * @param docTable 対象となる文書テーブル
   * @param item 項目名物理名
   * @param isMainLocale trueならば主言語、falseなら従言語
   * @return テキスト文字列（該当なしの場合は空文字列）
   * @throws Exception データ取得時に発生した例外
   */
  @Deprecated
  public String getDocInfTextItemData(DocDbTable masterTable, DocDbTable docTable, String item, boolean isMainLocale) throws Exception{
    String itemDspVal = null;
    DocDbRowData masterData = this.getMasterData(masterTable, item);
    if(masterData != null){
      //テキスト文字列を取得
      itemDspVal =  getHtmlTextData(masterData, docTable.getDocValue(item), isMainLocale);
    }
    // A null display value becomes "" so the caller can test its length without a null check.
    if(itemDspVal == null){
      return "";
    }else{
      return itemDspVal;
    }
  }

  /**
   * マスターアイテムのプロパティテーブル値をもとにしてテキスト文字列を取得。<br>
   * 選択タイプ(31,32,33)は「値:表示文字列」、チェックボックスタイプ(34)はチェック状態の文字列を返す。
   * @param masterData マスター情報のデータ
   * @param docValue 文書テーブルの値
   * @param isMainLang trueならば主言語、falseなら従言語
   * @return テキスト表示文字列
   */
  @Deprecated
  public String getHtmlTextData(DocDbRowData masterData, DocValueInterface docValue, boolean isMainLang) throws Exception {
    // This is called before the type check, so it applies to every item type.
    setFormInfo(masterData, docValue);
    String type = masterData.getString("DIM_IMEA");

    // For select types 31 to 33, a stored value found among the options is returned as
    // "value:label", for example "2:No". If the label is empty, the value is returned alone. If no
    // option matches, the raw value is returned, and a null value is returned as null.
    if(type.equals("31")||type.equals("32")||type.equals("33")){
      Hashtable prop = getPropTable(masterData, isMainLang);
      Vector vec = getPropSelect(prop);
      String value = docValue.getString();
      if(value == null){
        return value;
      }
      for(int i = 0; i < vec.size(); ++i){
        String[] option = (String[])vec.get(i);
        if(value.equals(option[0])){
          if(option[1].length() > 0){
            return option[0] + ":" + option[1];
          }
          else{
            return option[0];
          }
        }
      }
      return value;
    }

    if(type.equals("34")){
      Hashtable prop = getPropTable(masterData, isMainLang);
      return getTextCheckBox(docValue, prop);
    }
    return docValue.getString();
  }

  /**
   * 文書モデルの言語区分を判定する
   * @param docMCod 文書モデルコード
   * @return LAN_CLASが"1"の場合 false、それ以外は true
   */
  @Deprecated
  public boolean isChangeLangByDocMaster(String docMCod) throws Exception {
    DocDbTable docTable = getDomTable(docMCod);
    docTable.rowFirst();
    // A model with no rows is treated as true, the same as any LAN_CLAS other than "1".
    if (docTable.getRowCount() > 0) {
      if (docTable.getString("LAN_CLAS").equals("1")) {
        return false;
      }
    }
    return true;
  }

  /**
   * セレクトタイプフォーム用のプロパティ情報を取得する。
   * @param strmodcod 文書モデルコード
   * @param strDbit データベースアイテムコード
   * @return Vector プロパティから作成したデータ項目
   * @exception Exception データベースへの検索時に発生した例外。
   */
  @Deprecated
  public Vector getDataProp(String strmodcod, String strDbit) throws Exception{

    try{

      //指定された文書モデルのマスターテーブルより取得
      DocDbTable tabdoc = this.getMasterTable(strmodcod);
      tabdoc.rowFirst();
      // Any row whose DIM_DBIT equals strDbit overwrites the result, so if several rows match, the
      // last one wins.
      Vector vecPropData = new Vector();// プロパティから作成したデータ項目
      while(!tabdoc.isEndOfRow()){
        DocDbRowData column = tabdoc.getRowInfomation();
        if(column.getString("DIM_DBIT").equals(strDbit)){
          //プロパティVectorデータの取得
          vecPropData = readDataProp(column);
        }
        tabdoc.rowNext();
      }
      //該当するマスタに属性データが1つも設定されていない場合エラーとして処理
      if(vecPropData.size() < 5){//５つ目以降の要素に属性データが入る
        String[] strDefaultMessage = {tabdoc.getDocValue(strDbit).getTypeInfo().getName()};
        this.createDocDocumentException("DOC010-E", strDefaultMessage);
      }

      return vecPropData;

    }catch(DocException domainexp){
      throw domainexp;
    }catch(Exception exe){
      throw new DocAbnormalException("Select Data Error: " + exe.getMessage());
    }
  }

  /**
   * プロパティの"DAT"値を","で区切ってデータ項目を作る。<br>
   * 戻り値の構造は下記のとおりである。<br>
   * [0],[1] String<br>
   * [2],[3] "+"で区切ったStringのVector<br>
   * [4]以後 ":"の前後で分けたString配列<br>
   * @param ma マスタデータ
   * @return Vector プロパティから作成したデータ項目
   */
  @Deprecated
   private Vector readDataProp(DocDbRowData ma) throws Exception{
	Vector vecDataProp = new Vector();//プロパティから作成したデータ項目
	Hashtable htProp = getPropTable(ma);
	// A missing DAT entry becomes the empty string here, and the method then returns an empty
	// Vector.
	String readStr = UtlString.n2s((String)htProp.get("DAT"));

    // Example: "A,B,c1+c2,n1+n2,1:Yes,2:No" gives ["A", "B", [c1, c2], [n1, n2], {"1","Yes"},
    // {"2","No"}]. Every segment from the fifth on must contain ':', or substring is called with
    // -1 and throws.
    if(readStr.length()>0) {
      //文字列を解析して、データ項目を作る
      int ofs = 0;
      int index;
      int valindex;
      while((index = readStr.indexOf(",",ofs)) >= 0) {
        if( vecDataProp.size() < 2 ) {
          vecDataProp.addElement(readStr.substring(ofs,index));
        } // 0 , 1 (番目)
        else if (vecDataProp.size() == 2){
          // +区切りでVectorを作成
          int colOfs = 0;
          Vector vecCol = new Vector();
          String readColStr = readStr.substring(ofs,index);
          int colIndex;
          while((colIndex = readColStr.indexOf("+",colOfs)) >= 0) {
            vecCol.addElement(readColStr.substring(colOfs,colIndex));
            colOfs = colIndex+1;
          }
          vecCol.addElement(readColStr.substring(colOfs,readColStr.length()));
          vecDataProp.addElement(vecCol); // 2 (番目)
        }
        else if (vecDataProp.size() == 3){
          // +区切りでVectorを作成
          int colNameOfs = 0;
          Vector vecColName = new Vector();
          String readColNameStr = readStr.substring(ofs,index);
          int colNameIndex;
          while((colNameIndex = readColNameStr.indexOf("+",colNameOfs)) >= 0) {
            vecColName.addElement(readColNameStr.substring(colNameOfs,colNameIndex));
            colNameOfs = colNameIndex+1;
          }
          vecColName.addElement(readColNameStr.substring(colNameOfs,readColNameStr.length()));
          vecDataProp.addElement(vecColName); // 3 (番目)
        }
        else {
          // 上記以外の場合は：で区切り文字列配列を作る
          valindex = readStr.indexOf(":",ofs);
          String[] cols = new String[2];
          cols[0] = readStr.substring(ofs,valindex);
          cols[1] = readStr.substring(valindex + 1,index);
          vecDataProp.addElement(cols); //文字列配列追加 4 (番目以降)
        }
        ofs = index + 1;
      }//最後の要素を処理
      // The text after the last comma is always split on ':', even when there are fewer than four
      // commas. For example, "A,1:Yes" gives ["A", {"1","Yes"}].
      valindex = readStr.indexOf(":",ofs);
      String[] cols = new String[2];
      cols[0] = readStr.substring(ofs,valindex);
      cols[1] = readStr.substring(valindex + 1,readStr.length());
      vecDataProp.addElement(cols); //文字列配列追加
    }
    return vecDataProp;
  }

  //***** 文書ロックメソッド *****
  @Deprecated
  public void lockDocument(SvcComInfoBean comInfo) throws Exception {

	// The statement sets STA_CLAS to itself, so no data changes. It matches only while the update
	// date and updating user still equal the values held in comInfo. If another update has changed
	// or removed the row since it was read, no row matches and SVC100-E is thrown.
	String strSql = "update T_COM"
		 + " set STA_CLAS = STA_CLAS "
		 + " where "
		 + "COM_CODE = " + comInfo.getComCode().getDbString()
		 + "   and COM_EDIN = " + comInfo.getComEdin().getDbString()
		 + "   and REC_UYMD = " + comInfo.getRecUymd().getDbString()
		 + "   and REC_USNM = " + comInfo.getRecUsnm().getDbString();
	int ret = docSqlExecuter.executeUpdate(strSql);
	if(ret != 1){
	  //更新できなかったので例外をスローします
	  throw new DocSvcException("SVC100-E");
	}
  }

  @Deprecated
  public void setHalfKanaSetting(DocDbTable table, String docMcod)throws Exception{
    DocDbTable master = this.getMasterTable(docMcod);
    setHalfKanaSetting(table, master);
  }

  /**
   * マスターの指定に従い、対象テーブルの半角カナ使用可能設定を行う。
   * @param table 対象テーブル。
   * @param master マスターデータ
   */
  @Deprecated
  public void setHalfKanaSetting(DocDbTable table, DocDbTable master) throws Exception{
    DocFormInfoString col;

    //マスタ指定で半角カナ使用可能を設定
    master.rowFirst();
    while(!master.isEndOfRow()){
      String dimDbit = master.getString("DIM_DBIT");
      String dimImea = master.getString("DIM_IMEA");

      // Only columns of type "08" are switched on. Other columns keep their current setting. The
      // column info for these items must be a DocFormInfoString, or the cast fails.
      if(dimImea.equals("08")){
        // 半角カナ使用許可
        col = (DocFormInfoString)table.getColumnInfo(dimDbit);
        col.setHalfKanaPerm(true);
      }
      master.rowNext();
    }
  }

  // ****** 文書の本数を返すメソッド *****
  @Deprecated
  public int getDocDataCount(String flwCode, String docMcod) throws Exception {
	try{
	  String strField[] = {"DATACOUNT"};
	  DocDbTable tableDOC = new DocDbTable(context, strField);
	  
	  StringBuffer strSql = new StringBuffer();
	  // 指定したワークフローコード配下の存在している文書件数取得
	  strSql.append("select count(*) as " + strField[0] + " from T_BID B,T_DOC D ");
	  // Single quotes are doubled so the code stays inside the SQL literal. A null code is
	  // appended as the text null and compared as 'null'.
	  strSql.append(" where B.FLW_CODE = '").append(flwCode == null ? null : flwCode.replace("'", "''")).append("' ");
	  strSql.append(" and B.DOC_CODE = D.DOC_CODE ");
	  strSql.append(" and D.DOC_MCOD = '").append(docMcod == null ? null : docMcod.replace("'", "''")).append("' ");
	  // Only edition 1 rows with DAT_CLAS '0' are counted.
	  strSql.append(" and D.COM_EDIN = 1 ");
	  strSql.append(" and D.DAT_CLAS = '0' ");
	  docSqlExecuter.executeQuery(strSql.toString(), tableDOC);
	  int recCount = (((DocValueInteger)tableDOC.getDocValue(strField[0]))).getValue();
	  return recCount;
	}catch(Exception e){
	  throw createException("executing of getDocDataCount failed",
								  "RDB000-E"
								  ,e);
	}
  }
  
  // ****** ワークフローコードに一致する共通情報の件数を返すメソッド *****
  @Deprecated
  public int getFlwDataCount(String flwCode) throws Exception {
	try{
	  String strField[] = {"DATACOUNT"};
	  DocDbTable tableDOC = new DocDbTable(context, strField);
	  
	  StringBuffer strSql = new StringBuffer();
	  strSql.append("select count(*) as " + strField[0] + " from T_COM ");
	  // The workflow code is compared against COM_CODE, and only edition 1 is counted.
	  strSql.append(" where COM_CODE = '").append(flwCode == null ? null : flwCode.replace("'", "''")).append("' ");
	  strSql.append(" and COM_EDIN = 1 ");
	  docSqlExecuter.executeQuery(strSql.toString(), tableDOC);
	  int recCount = (((DocValueInteger)tableDOC.getDocValue(strField[0]))).getValue();
	  return recCount;
	}catch(Exception e){
	  throw createException("executing of getFlwDataCount failed",
								  "RDB000-E"
								  ,e);
	}
  }

  /*****************************************************************
  *   lcmDocCodeExec - プロパティで指定された実行ファイルを
  *              文書コードを引数にして実行する
  * @param context コンテキスト
  * @param docCode 文書コード
  * @exception Exception コマンド設定時に発生した例外
  ******************************************************************/
  @Deprecated
  protected void lcmDocCodeExec(SltContext context, String docCode) throws Exception{
	//コマンド名を取得し、文書コードとセッションの文書コードを引数にセットする
    String[] command = new String[3];
    command[0] = context.getProperty().getValue("/prss/doc/exec/doccd");
	command[1] = docCode;
	command[2] = context.getSession().getEproDocCode();
    sysLog.debugWrite("Runtime.exec COMMAND = " +
                command[0] + " " + command[1] + " " + command[2]);
    UtlExecute utlExecute = new UtlExecute();
    utlExecute.setCommand(command);
	utlExecute.start();
	// A failure reported by UtlExecute is only logged, and the caller continues.
	Exception e = utlExecute.getException();
	if(e != null){
	  sysLog.errorWrite("updateFinish END_EXEC error COMMAND =" + command[0], e);
	}
  }

  @Deprecated
  public boolean isPdfOrgByDocMaster(String docMCod) throws Exception{
    DocDbTable docTable = getDomTable(docMCod);
    docTable.rowFirst();
	// With no rows, or any PDF_ORG other than "0", this returns true.
	if(docTable.getRowCount() > 0){
	  if(docTable.getString("PDF_ORG").equals("0")){
		return false;
	  }
	}
	return true;
  }

  /*
    * getPdfInfoMultiDoc()メソッド(複数の文書に対してPDF情報を取得)
    * ------------------------------------------------------------
    */
  @Deprecated
  public Hashtable getPdfInfoMultiDoc(DocDbTable comTable)throws Exception{
	try{
	  DocDbTable datTableMulti = new DocDbTable(context, "V_DOCPDF");
	  DocWhere where = new DocWhere(dbResFactory);
	  
	  //前条件
	  int docCnt = 0; //対象文書数
	  DocWhere docCodeWhere = new DocWhere(dbResFactory);
	  comTable.rowFirst();
	  while(!comTable.isEndOfRow()){
	    // Only rows with COM_CLAS "DF" are collected. Their COM_CODE values are joined with OR as
	    // DOC_CODE equality conditions.
	    if(comTable.getString("COM_CLAS").equals("DF")){
	      docCnt++;
	      DocWhere subWhere = new DocWhere(dbResFactory);
		  DocValueInterface docDocCode = context.createValue("DOC_CODE");
	      docDocCode.setString(comTable.getString("COM_CODE"));
	      subWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docDocCode));
	      docCodeWhere.or(subWhere);
	    }
	    comTable.rowNext();
	  }
	  // Returns null when there is no "DF" row, so the query never runs without a document
	  // condition.
	  if(docCnt <= 0){
	    return null;
	  }else if(!docCodeWhere.isEmpty()){
	    where.and(docCodeWhere);
	  }
	  DocOrder order = new DocOrder(dbResFactory);
	  order.add("DOC_CODE");
	  select(datTableMulti, datTableMulti.getTableName(), where, null, order, 1, -1);
	  // Returns null instead of an empty map when no PDF rows exist.
	  if(datTableMulti.getRowCount() <= 0){
		return null;
	  }
	  //キーをDOC_CODEとして、ArrayList に SvcDatBean をセットする。
	  Hashtable hash = new Hashtable();
	  datTableMulti.rowFirst();
	  while(!datTableMulti.isEndOfRow()){
	    String hashKey = datTableMulti.getString("DOC_CODE");
      
	    // Each DOC_CODE maps to a list of SvcDatBean in the order the query returned them.
	    if(hash.containsKey(hashKey)){
	      //既にキーがある場合は追加
	      ArrayList datArray = (ArrayList)hash.get(hashKey);
	      SvcDatBean datBean = new SvcDatBean(datTableMulti.getRowInfomation());
	      datArray.add(datBean);
	    }else{
	      //初めてのキーの場合は新しくArrayListを作成
	      ArrayList datArray = new ArrayList();
	      SvcDatBean datBean = new SvcDatBean(datTableMulti.getRowInfomation());
	      datArray.add(datBean);
	      hash.put(hashKey, datArray);
	    }
	    datTableMulti.rowNext();
	  }
	  return hash;
	}catch(Exception e){
	  throw createException("getting of doc informations failed.",
								  "RDB000-E",
								  e);
	}
  }
}
