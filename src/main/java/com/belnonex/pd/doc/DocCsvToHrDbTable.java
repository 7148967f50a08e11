/*
 * Reads CSV like its parent. When a header line is present and a fixed list of names is given,
 * fields are assigned by those fixed names, and the file's own header texts are recorded per table
 * column in headerHash for callers. Without the list, or without the header flag, it behaves like
 * the parent.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlCsvTokenizer;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 *
 * CSV→DbTableの変換を行う。
 *
 */
public class DocCsvToHrDbTable extends DocCsvToDbTable {

	private String[] csvHeaderList = null;

	/**
	 * Maps each table column name to its header text in the file, or to itself when no listed name
	 * matches; entries stay across calls.
	 */
	private Hashtable<String, String> headerHash = new Hashtable<String, String>();

	public DocCsvToHrDbTable(DocContext context , String[] csvHeader)
	throws Exception {
		super(context);
		csvHeaderList = csvHeader;
	}

	@Override
	protected final Vector<String> createCols(boolean isFisrtColumn, DocDbTable dbTable)
    throws IOException{

		Vector<String> vecCols = new Vector<String>();

		String strLine = null;
		String col = null;
		if(isFisrtColumn){

			String[] cols = dbTable.getColumns();
			for(int i=0; i<cols.length; i++){
				headerHash.put(cols[i], cols[i]);
			}

			strLine = getCsvBr().readLine();

			if(strLine != null){

				if(csvHeaderList != null){

					for(int i=0; i<csvHeaderList.length; i++){
						vecCols.add(csvHeaderList[i]);
					}

					// Fields are read with the CSV tokenizer, so index j lines up with
					// csvHeaderList[j].
					Vector<String> stCols = new Vector<String>();
					UtlCsvTokenizer headerTok = new UtlCsvTokenizer(strLine);
					while (headerTok.hasMoreTokens()) {
						stCols.add(headerTok.nextToken());
					}

					for(int i=0; i<cols.length; i++){

						for (int j=0; j<csvHeaderList.length; j++) {

							// Column i takes the file's j-th header field when its name is
							// csvHeaderList[j]. For example, the list {EMP_NO} with the header
							// line Staff No maps EMP_NO to Staff No. The size check skips list
							// entries beyond the header's field count.
							if(j < stCols.size() && headerHash.get(cols[i]).equals(csvHeaderList[j])){

								headerHash.put(cols[i], stCols.get(j));
							}
						}
					}

					return vecCols;
				}


				UtlCsvTokenizer stCols = new UtlCsvTokenizer(strLine);
				while (stCols.hasMoreTokens()) {
					col = stCols.nextToken();
					vecCols.add(col);
				}

				return vecCols;
			}

			return vecCols;
		}else{

			String[] cols = dbTable.getColumns();
			for(int i=0; i<cols.length; i++){
				vecCols.add(cols[i]);
			}

			return vecCols;
		}
	}

	final public Hashtable<String, String> getheaderHash(){
		return headerHash;
	}
}
