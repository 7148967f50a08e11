/*
 * Builds query conditions for an editing list and runs them through the select, count and delete
 * helpers inherited from SvcCom. getEditingList and getResultSetCount both call
 * createSearchCondition, which merges role-based security rules, search filters and the optional
 * detail filters from createDetailSearhCondition. Both then AND on the group filter from
 * getGroupWhere before querying V_EDITINGLST, so a page and its total count use the same
 * condition. getSecurityWhere nests two subqueries to limit rows by category, and
 * getComListByCatCode walks category rows recursively.
 */
package com.belnonex.pd.svc.edit;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoDateTime;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelect;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereBetween;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.basic.SvcCom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Service whose methods read context and dbResFactory without declaring them, so both come from
 * SvcCom or its interfaces.
 */
public class SvcEdit extends SvcCom implements DocDbTableConsts
{
    /**
     * Passes the context up to SvcCom; no other setup happens here before the query methods use
     * the inherited fields.
     */
    @Deprecated
	public SvcEdit(DocContext context) throws Exception {
		super(context);
	}

    
    /**
     * Runs the inherited delete inside one transaction. An exception from begin, delete or commit
     * triggers rollbackTran and is rethrown wrapped with code RDB000-E and the table name in the
     * message. deleteCom behaves the same way.
     */
    @Deprecated
	public void deleteEdit(DocDbTable dbTable,String TableName)  throws Exception
	{
		try{
			// create transction scope
			beginTran();
			
			delete(dbTable,TableName);
			
			//commit the transction's value
			commitTran();
			
		}catch(Exception e){
			//rollback the transction's value
			rollbackTran();
			
			// The caught exception is passed as the cause, so the failing step still shows in the
			// wrapped error.
			throw createException("delete of "+TableName+" information failed.",
									"RDB000-E", e);
		}
		
	}
    
    /**
     * Collects COM_CODE values of rows whose COM_CLAS equals comClas, and only rows with LIN_CLAS
     * "00" count. A row with COM_CLAS "CF" has its COM_CODE reused as a category code in a
     * recursive call. Example: category A lists row B (CF) and then row C (of class comClas), and
     * B lists row D of comClas; the result is [D, C], because B's list is added before C is
     * reached.
     */
    @Deprecated
	public ArrayList getComListByCatCode(DocContext dc,
					String catCode, String comClas) throws Exception
	{
		ArrayList list = new ArrayList();
		
		// Each call opens its own T_CAR table, so every recursion level keeps its own cursor
		// position.
		DocDbTable carTable = new DocDbTable(dc,"T_CAR");
		getCatInfoByCatCode(carTable,catCode);
		
		while(! carTable.isEndOfRow())
		{
			String linClas = carTable.getDocValue("LIN_CLAS").getString();
			//parentCom
			if(  carTable.getDocValue("COM_CLAS").getString().equals("CF")
				&& linClas.equals("00") )
			{
				// If comClas is itself "CF", a matching row is first descended into and then also
				// added by the next check.
				list.addAll( getComListByCatCode(dc,
						carTable.getDocValue("COM_CODE").getString(), comClas) );
			}

			//subcom
			if(    carTable.getDocValue("COM_CLAS").getString().equals(comClas)
				&& linClas.equals("00") )
			{
				list.add(  carTable.getDocValue("COM_CODE").getString() );
			}
			
			// Advancing on every pass is what ends the loop at the last row.
			carTable.rowNext();
		}
		
		return list;
	}

    /**
     * Same begin, delete, commit pattern as deleteEdit: it rolls back and wraps any failure with
     * code RDB000-E.
     */
    @Deprecated
	public void deleteCom(DocDbTable dbTable,String TableName)  throws Exception
	{
		try{
			// create transction scope
			beginTran();
			
			delete(dbTable,TableName);
			
			//commit the transction's value
			commitTran();
			
		}catch(Exception e){
			//rollback the transction's value
			rollbackTran();
			
			throw createException("delete of "+TableName+" information failed.",
									"RDB000-E", e);
		}
		
	}

    /**
     * Fills resultTable with rows whose CAT_CODE equals catCode. The table named by resultTable
     * decides where they are read from, which is T_CAR when getComListByCatCode calls this.
     */
    @Deprecated
	public void 	getCatInfoByCatCode( 
									DocDbTable resultTable,
									String catCode )throws Exception
	{
		try{
			// The value carries both the text and its type info, and getComInfo uses that type's
			// key as the column to compare.
			DocValueInterface docCatCode = context.createValue("CAT_CODE");
			docCatCode.setString(catCode);
		
			getComInfo( resultTable , docCatCode);
			
		}catch(Exception e){
			throw createException("get Category Info by CategoryCode failed.",
					"RDB000-E", e);
		}
		
	}

    /**
     * Same lookup as getCatInfoByCatCode, but the equality is on COM_CODE.
     */
    @Deprecated
	public void 	getComInfoByComCode( 
									DocDbTable resultTable,
									String comCode )throws Exception
	{
		try{
			DocValueInterface docComCode = context.createValue("COM_CODE");
			docComCode.setString(comCode);
		
			getComInfo( resultTable , docComCode);
			
		}catch(Exception e){
			throw createException("get Com Info by commonCode failed.",
					"RDB000-E", e);
		}
		
	}

    /**
     * Builds one equality condition from the value's type key and selects into resultTable from
     * the table it names, with no order and the paging arguments 1 and -1.
     */
    @Deprecated
	private void 	getComInfo( 
								DocDbTable resultTable,
								DocValueInterface docValue) throws Exception
	{
		try{
			DocWhere docWhere = new DocWhere(dbResFactory);
			// key field equals the given value
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue.getTypeInfo().getKey(), docValue));
			
			// search
			select(resultTable, resultTable.getTableName(),docWhere, null, null, 1, -1);
			
		}catch(Exception e){
			throw createException("getting of common information failed.",
					"RDB000-E", e);
		}
	}
	
	
    /**
     * Fills resultTable with the page given by lineStart and selCount, but returns the row count
     * of V_EDITINGLST for the whole condition. The condition comes from createSearchCondition,
     * with getGroupWhere ANDed on whenever userSearchTarget is non-null. An empty condition is
     * passed to the count as null.
     */
    @Deprecated
	public int getEditingList( DocDbTable resultTable,
						String comCucd,
						String comUucd,
						String[] comClas,
						String[] searchKeys,
						boolean 	detailSearch,
						String 	userSearchType,
						String[] userSearchTarget,
						String[] userSearchUserName,
						String  userSearchGroupCode,
						String 	dateSearchType,
						String[] dateSearchTarget,
						String 	dateSearchFrom,
						String 	dateSearchTo,
						String[] orderKey,
					    boolean  orderAsc,
					    boolean locale,
						int lineStart,
						int selCount) throws Exception
	{
		try{
			
			DocWhere docWhere = createSearchCondition(
														comCucd,
														comUucd,
														comClas,
														searchKeys,
														detailSearch,
														userSearchType,
														userSearchTarget,
														userSearchUserName,
														dateSearchType,
														dateSearchTarget,
														dateSearchFrom,
														dateSearchTo,
													    locale);
			
			// Every orderKey entry gets the same direction orderAsc. A null or empty orderKey
			// leaves docOrder without keys.
			DocOrder docOrder = new DocOrder(dbResFactory);
			if (orderKey != null && orderKey.length > 0)
			{
				for(int i=0; i<orderKey.length; i++)
				{
					docOrder.add(orderKey[i], orderAsc);
				}
			}
											
			// group condition
			if(userSearchTarget != null)
				docWhere.and(getGroupWhere(userSearchType,userSearchTarget,userSearchGroupCode));
			
			// search
			select(resultTable,"V_EDITINGLST" ,docWhere, null, docOrder, lineStart, selCount);
			
			// getcount
			return getRecCount( "V_EDITINGLST",
								docWhere.isEmpty()? null: docWhere );
			
		}catch(Exception e){
			throw createException("getting of EditingList informations failed.",
					"RDB000-E", e);
		}
	}
    
    /**
     * Combines a security part, skipped for system admins, with search filters and optional detail
     * filters. Each part is added only when non-empty. A system admin with no inputs therefore
     * gets an empty DocWhere, which callers turn into a null count condition.
     */
    @Deprecated
	public DocWhere createSearchCondition(String comCucd,
			String comUucd,
			String[] comClas,
			String[] searchKeys,
			boolean 	detailSearch,
			String 	userSearchType,
			String[] userSearchTarget,
			String[] userSearchUserName,
			String 	dateSearchType,
			String[] dateSearchTarget,
			String 	dateSearchFrom,
			String 	dateSearchTo,
		    boolean locale) throws Exception
	{
		try{
			// Both codes are reused by the security rules, the company restriction and the self
			// filter of the detail search.
			String selfCode  = context.getAccount().getUserCode();
			String selfCmpCode = context.getAccount().getCompanyCode();
			
			// security
			DocWhere securityWhere = new DocWhere(dbResFactory);
			// Admins see rows with REL_FLAG "1", rows whose COM_UUCD is their own user code, rows
			// whose GRP_CGCD is their company, and rows in categories from getSecurityWhere. Other
			// non-system users get the same alternatives without the company clause.
			if (! context.getAccount().isSysAdm() ){
				if(context.getAccount().isAdm())
				{
					//Release Edition or COM_UUCD or GRP_CGCD or category security
					DocWhere tmpWhere = new DocWhere(dbResFactory);
					DocValueInterface securityValue = context.createValue("REL_FLAG");
					securityValue.setString("1");
					tmpWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
									securityValue.getTypeInfo().getKey(), securityValue));
					
					securityValue = context.createValue("COM_UUCD");
					securityValue.setString(selfCode);
					tmpWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
									securityValue.getTypeInfo().getKey(), securityValue));
					
					securityValue = context.createValue("GRP_CGCD");
					securityValue.setString(selfCmpCode);
					tmpWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
									securityValue.getTypeInfo().getKey(), securityValue));
					
					tmpWhere.or( getSecurityWhere() );
					
					securityWhere.and( tmpWhere);
					
				}else{
					//Release Edition or COM_UUCD or category security
					
					DocWhere tmpWhere = new DocWhere(dbResFactory);
					// Same alternatives as the admin branch minus the GRP_CGCD clause.
					DocValueInterface securityValue = context.createValue("REL_FLAG");
					securityValue.setString("1");
					tmpWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
									securityValue.getTypeInfo().getKey(), securityValue));
					
					securityValue = context.createValue("COM_UUCD");
					securityValue.setString(selfCode);
					tmpWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
									securityValue.getTypeInfo().getKey(), securityValue));
					
					tmpWhere.or( getSecurityWhere() );
					
					securityWhere.and( tmpWhere);
					
				}
				
			}
			
			DocWhere searchWhere = new DocWhere(dbResFactory);
			// GroupCode
			if (! context.getAccount().isSysAdm() ){
				DocValueInterface searchValue = context.createValue("GRP_CGCD");
				searchValue.setString(selfCmpCode);
				searchWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
								searchValue.getTypeInfo().getKey(), searchValue));
			}
			
			// COM_CUCD
			DocWhere cucdWhere = null;
			if(comCucd != null)
			{
				cucdWhere = new DocWhere(dbResFactory);
				DocValueInterface searchValue = context.createValue("COM_CUCD");
				searchValue.setString(comCucd);
				cucdWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
								searchValue.getTypeInfo().getKey(), searchValue));
			}
			// COM_UUCD
			DocWhere uucdWhere = null;
			if(comUucd != null)
			{
				uucdWhere = new DocWhere(dbResFactory);
				DocValueInterface searchValue = context.createValue("COM_UUCD");
				searchValue.setString(comUucd);
				uucdWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
								searchValue.getTypeInfo().getKey(), searchValue));
			}
			
			// When both codes are given they are ORed: comCucd X and comUucd Y match rows where
			// COM_CUCD is X or COM_UUCD is Y. Either one alone becomes a plain equality.
			if(cucdWhere != null){
				if(uucdWhere != null)
					cucdWhere.or(uucdWhere);
					
				searchWhere.and(cucdWhere);
			} else if(uucdWhere != null) {
				searchWhere.and(uucdWhere);
			}
			
			//COM_CLAS
			if(comClas != null)
			{
				// The classes are ORed. An empty array leaves comClasWhere empty, so nothing is
				// added.
				DocWhere comClasWhere = new DocWhere(dbResFactory);
				for( int i=0; i< comClas.length; i++)
				{
					DocValueInterface searchValue = context.createValue("COM_CLAS");
					searchValue.setString(comClas[i]);
					comClasWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
									searchValue.getTypeInfo().getKey(), searchValue));
				}
				
				if(! comClasWhere.isEmpty())
					searchWhere.and(comClasWhere);
			}
			
			//COM_NAMM
			DocWhere namWhere = null;
			// locale picks the columns ending in M when true and in S when false; each key becomes
			// a LIKE on that column.
			if(searchKeys != null)
			{
				namWhere = new DocWhere(dbResFactory);
				for( int i=0; i< searchKeys.length; i++)
				{
					namWhere.and(new DocWhereLike( context, 
							locale ? "COM_NAMM" : "COM_NAMS", searchKeys[i] ));
				}
			}
			
			//CAT_NAMM
			DocWhere catNamWhere = null;
			if(searchKeys != null)
			{
				catNamWhere = new DocWhere(dbResFactory);
				for( int i=0; i< searchKeys.length; i++)
				{
					catNamWhere.and(new DocWhereLike( context, 
							locale ? "CAT_NAMM" : "CAT_NAMS", searchKeys[i] ));
				}
			}
			
			//COM_MEMM
			DocWhere memWhere = null;
			if(searchKeys != null)
			{
				memWhere = new DocWhere(dbResFactory);
				for( int i=0; i< searchKeys.length; i++)
				{
					memWhere.and(new DocWhereLike( context, 
							locale ? "COM_MEMM" : "COM_MEMS", searchKeys[i] ));
				}
			}
			
			// Example: keys {"a","b"} give (COM_NAM* LIKE a AND LIKE b) OR (CAT_NAM* LIKE a AND
			// LIKE b) OR (COM_MEM* LIKE a AND LIKE b). Every key must match within the same column
			// group. bAdd is true whenever searchKeys is non-null.
			DocWhere tmpWhere = new DocWhere(dbResFactory);
			boolean bAdd = false;
			if (namWhere != null) { tmpWhere.or(namWhere); bAdd = true;}
			if (catNamWhere != null) { tmpWhere.or(catNamWhere); bAdd = true;}
			if (memWhere != null) { tmpWhere.or(memWhere); bAdd = true;}
			if (bAdd) searchWhere.and(tmpWhere);

			
			// Detail filters apply only when detailSearch is set, and are dropped if they produce
			// nothing.
			if(detailSearch)
			{
				DocWhere detailWhere = createDetailSearhCondition(
						selfCode,
						selfCmpCode,
						userSearchType,
						userSearchTarget,
						userSearchUserName,
						dateSearchType,
						dateSearchTarget,
						dateSearchFrom,
						dateSearchTo,
					    locale);
							
				if(! detailWhere.isEmpty())
					searchWhere.and(detailWhere);
			}
			
			// A fresh DocWhere lets an empty searchWhere or securityWhere be left out instead of
			// ANDing an empty group.
			DocWhere result = new DocWhere(dbResFactory);
			if (! searchWhere.isEmpty())
				result.and(searchWhere);
			
			if (! securityWhere.isEmpty())
				result.and(securityWhere);
			
			return result;
		}catch(Exception e){
			throw createException("create of Request search condition failed.",
					"RDB000-E", e);
		}
	}
    
    /**
     * Returns CAT_CODE IN (CAT_CODE of T_CAS where COM_UGCD is the user code, or COM_UGCD is in
     * the GRP_CODE values of V_GRFGRD rows whose USR_CODE is the user code). A category qualifies
     * through the user directly or through any of the user's groups.
     */
    @Deprecated
	private DocWhere getSecurityWhere() throws Exception
	{
		DocSelect docSelect = null; 
		
		// T_CAS(COM_UGCD == ${userCode})
		DocWhere docMainWhere = new DocWhere(dbResFactory);
		DocWhere docCasWhere = new DocWhere(dbResFactory);
		DocValueInterface docValue = context.createValue("COM_UGCD");
		docValue.setString(context.getAccount().getUserCode());
		docCasWhere.or(new DocWhereCompare( dbResFactory, DocWhereCompare.EQ,
				docValue.getTypeInfo().getKey(), docValue));
		
		// V_GRFGRD(USR_CODE == ${userCode})
		String[] grpField = { "GRP_CODE" };
		DocDbTable grpTable = new DocDbTable(context, grpField) ;
		
		DocWhere docUsrWhere = new DocWhere(dbResFactory);
		DocValueInterface docUsrValue = context.createValue("USR_CODE");
		docUsrValue.setString(context.getAccount().getUserCode());
		docUsrWhere.or(new DocWhereCompare( dbResFactory, DocWhereCompare.EQ,
				docUsrValue.getTypeInfo().getKey(), docUsrValue));
		
		docSelect = new DocSelect(context, grpTable, "V_GRFGRD", docUsrWhere);
		// This inner subquery becomes the second alternative of docCasWhere, beside the direct
		// user-code match.
		DocWhereIn docGrpWhereIn = new DocWhereIn(context, "COM_UGCD", docSelect);
		
		docCasWhere.or( docGrpWhereIn );
		
		DocWhere docUgcdWhere = new DocWhere(dbResFactory);
		DocValueInterface docUgcdValue = context.createValue("USR_CODE");
		docUgcdValue.setString(context.getAccount().getUserCode());
		docUgcdWhere.or(new DocWhereCompare( dbResFactory, DocWhereCompare.EQ,
				docUsrValue.getTypeInfo().getKey(), docUsrValue));
		String[] catField = { "CAT_CODE" };
		DocDbTable catTable = new DocDbTable(context, catField) ;
		
		DocWhere docCasMainWhere = new DocWhere(dbResFactory);
		docCasMainWhere.and( docCasWhere );
		// The combined T_CAS condition is the filter of the outer subquery that yields the allowed
		// CAT_CODE values.
		docSelect = new DocSelect(context, catTable, "T_CAS", docCasMainWhere);
		DocWhereIn docMainWhereIn = new DocWhereIn(context, "CAT_CODE", docSelect);
		docMainWhere.and( docMainWhereIn );
		
		return docMainWhere;
	}
	
    /**
     * Builds a user part and a date part and ANDs each into the result only if its flag shows it
     * received a condition. Target strings are parsed as integers, so non-numeric text throws
     * NumberFormatException, which createSearchCondition wraps.
     */
    @Deprecated
	public DocWhere 	createDetailSearhCondition(String usrCode,
											  String groupCode,
											  String 	userSearchType,
											  String[] userSearchTarget,
											  String[] userSearchUserName,
											  String 	dateSearchType,
											  String[] dateSearchTarget,
											  String 	dateSearchFrom,
											  String 	dateSearchTo,
										  	  boolean locale) throws Exception
	{
		DocWhere result = new DocWhere(dbResFactory);
		DocWhere userWhere = new DocWhere(dbResFactory);
		DocWhere dateWhere = new DocWhere(dbResFactory);
		boolean bUserAdded = false;
		boolean bDateAdded = false;
		
		// userSearchType is read only when userSearchTarget is non-null, and must then be non-null
		// too.
		if( userSearchTarget != null && (! userSearchType.equals("noTarget")))
		{
			// With "self", target 1 compares COM_CUCD and target 2 compares COM_UUCD with usrCode,
			// and the comparisons are ORed. Targets {"1","2"} match rows where either column holds
			// the user code. Any other number leaves strField empty.
			if(userSearchType.equals("self"))
			{
				for( int i=0; i< userSearchTarget.length; i++)
				{
					String strField = "";
					switch(Integer.parseInt(userSearchTarget[i]))
					{
						case 1:
							strField = "COM_CUCD";
							break;
						case 2:
							strField = "COM_UUCD";
							break;
					}
					DocValueInterface docValue = context.createValue(strField);
					docValue.setString(usrCode);
					DocWhereCompare compare =
						new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
										docValue.getTypeInfo().getKey(), docValue); 
					userWhere.or(compare);
					bUserAdded = true;
				}
			}
			
			// With "usr", the targets of one name are ORed LIKE matches, and the names are ANDed.
			// Example: names {"p","q"} with targets {"1"} require the COM_CUM* column to match
			// both p and q.
			if(( userSearchType.equals("usr") )
					&&(userSearchUserName != null )
					&&(userSearchUserName.length > 0) && (userSearchTarget != null)
					&&(userSearchTarget.length > 0) )
			{
				for (int j=0;j<userSearchUserName.length;j++)
				{
					DocWhere localWhere = new DocWhere(context);
					for( int i=0; i< userSearchTarget.length; i++)
					{
						String strField = "";
						switch(Integer.parseInt(userSearchTarget[i]))
						{
							case 1:
								strField = locale ? "COM_CUMM" : "COM_CUMS";
								break;
							case 2:
								strField = locale ? "COM_UUMM" : "COM_UUMS";
								break;
						}
						DocWhereLike like =
							new DocWhereLike(context, strField,
							userSearchUserName[j]);
						localWhere.or(like);
						bUserAdded = true;
					}
					userWhere.and(localWhere);
				}
			}
		}
		
		// The date part follows dateSearchType: "noTarget" stops at once, while "target" and
		// "today" add one condition per target, and these are ORed into dateWhere.
		if( dateSearchTarget != null)
		{
			for( int i=0; i< dateSearchTarget.length; i++)
			{
				if(dateSearchType.equals("noTarget"))
					break;
					
				if(dateSearchType.equals("target"))
				{
					String strField = "";
					switch(Integer.parseInt(dateSearchTarget[i]))
					{
						case 1:
							strField = "COM_CYMD";
							break;
						case 2:
							strField = "COM_UYMD";
							break;
					}
					DocWhere date = new DocWhere(dbResFactory);
					
					DocWhereCompare from= null;
					DocWhereCompare to= null;
					// An empty from or to omits that bound, and if both are empty the target adds
					// nothing. The time suffixes stretch the bounds to whole days. Example: from F
					// only with targets {"1"} gives COM_CYMD >= F at 00:00:00.
					if(! dateSearchFrom.equals("")) 
					{
						DocValueInterface docValue = context.createValue( strField );
						docValue.setString(dateSearchFrom + "  00:00:00");
						from = new DocWhereCompare( dbResFactory, DocWhereCompare.GE,
												docValue.getTypeInfo().getKey(), docValue );
					}
					if(! dateSearchTo.equals("") ) 
					{
						DocValueInterface docValue = context.createValue( strField );
						docValue.setString(dateSearchTo + " 23:59:59");
						to = new DocWhereCompare( dbResFactory, DocWhereCompare.LE,
										docValue.getTypeInfo().getKey(), docValue );
					}
					
					if( from != null)
						date.and(from);
					if( to != null)
						date.and(to);
											
					if( from != null || to != null){
						dateWhere.or( date );
						bDateAdded = true;
					}
				}
				if( dateSearchType.equals("today"))
				{
					String strField = "";
					switch(Integer.parseInt(dateSearchTarget[i]))
					{
						case 1:
							strField = "COM_CYMD";
							break;
						case 2:
							strField = "COM_UYMD";
							break;
					}
					
					// get current date
					
					DocValueDateTime value = (DocValueDateTime) context.createValue(strField);
					DocFormInfoDateTime info = (DocFormInfoDateTime)value.getTypeInfo();
					String format = info.getDateFormat();
					// must filter the time part 
					format = format.substring(0,10);
					
					SimpleDateFormat formatter = new SimpleDateFormat (format);
					Date currentTime = new Date();
					String dateString = formatter.format(currentTime);
											
					DocValueInterface begin = context.createValue( strField );
					begin.setString(dateString + " 00:00:00");
					DocValueInterface end = context.createValue( strField );
					end.setString(dateString + " 23:59:59");
										
					// Inclusive range from today 00:00:00 to 23:59:59 on the chosen column.
					DocWhereBetween between = new DocWhereBetween( dbResFactory, begin, end);
					dateWhere.or( between );
					bDateAdded = true;
				}
			}
		}
		
		// The flags, not isEmpty, decide which parts are included.
		if(bUserAdded) 
			result.and(userWhere);
		if(bDateAdded) 
			result.and(dateWhere);
		
		return result;
	}
	
    /**
     * Only for the type "group": each target adds COM_CUCD (1) or COM_UUCD (2) IN (USR_CODE of
     * T_GRF rows whose GRP_CODE is userSearchGroupCode), and these are ORed. Any other type breaks
     * on the first pass and returns an empty DocWhere. userSearchTarget must be non-null, and both
     * callers check this.
     */
    @Deprecated
	public DocWhere getGroupWhere(String  userSearchType,
								  String[] userSearchTarget,
								  String  userSearchGroupCode) throws Exception
	{
		String[] field = { "USR_CODE" };
		// One USR_CODE table is shared by every subquery built in the loop.
		DocDbTable table = new DocDbTable(context, field) ;
		DocSelect docSelect = null;
		
		DocWhere docGrpMainWhere = new DocWhere(dbResFactory);
		for( int i=0; i< userSearchTarget.length; i++)
		{
			if(!userSearchType.equals("group"))
				break;
				
			String strField = "";
			switch(Integer.parseInt(userSearchTarget[i]))
			{
				case 1:
					strField = "COM_CUCD";
					break;
				case 2:
					strField = "COM_UUCD";
					break;
			}
			
			DocWhere docGrpWhere = new DocWhere(dbResFactory);
			DocValueInterface docValue = context.createValue("GRP_CODE");
			docValue.setString(userSearchGroupCode);
			docGrpWhere.or(new DocWhereCompare( dbResFactory, DocWhereCompare.EQ,
					docValue.getTypeInfo().getKey(), docValue));
			
			docSelect = new DocSelect(context, table, "T_GRF", docGrpWhere);
			DocWhereIn docWhereIn = new DocWhereIn(context, strField, docSelect);
			docGrpMainWhere.or( docWhereIn );
			
		}
		return docGrpMainWhere;
	}
	
    /**
     * Counts V_EDITINGLST rows for the same condition getEditingList uses, group filter included,
     * without selecting or ordering. resultTable is never read.
     */
    @Deprecated
	public int 	getResultSetCount( 
									DocDbTable resultTable,
									String comCucd,
									String comUucd,
									String[] comClas,
									String[] searchKeys,
									boolean 	detailSearch,
									String 	userSearchType,
									String[] userSearchTarget,
									String[] userSearchUserName,
									String  userSearchGroupCode,
									String 	dateSearchType,
									String[] dateSearchTarget,
									String 	dateSearchFrom,
									String 	dateSearchTo,				
								    boolean locale) throws Exception
	{
		try{
			
			DocWhere docWhere = createSearchCondition(
														comCucd,
														comUucd,
														comClas,
														searchKeys,
														detailSearch,
														userSearchType,
														userSearchTarget,
														userSearchUserName,
														dateSearchType,
														dateSearchTarget,
														dateSearchFrom,
														dateSearchTo,
													    locale);
											
			// group condition
			if(userSearchTarget != null)
				docWhere.and(getGroupWhere(userSearchType,userSearchTarget,userSearchGroupCode));

			// getcount
			return getRecCount( "V_EDITINGLST",
								docWhere.isEmpty()? null: docWhere );
			
		}catch(Exception e){
			throw createException("getting of Request informations failed.",
					"RDB000-E", e);
		}
	}
}
