package com.belnonex.pd.svc.bulletin;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

/**
 * It is a service class for management of management information table (T_ANB)
 * in RDB.<br>
 * <br>
 * <HR>
 * 
 * 
 */
public class SvcAutoBulletinNumber extends SvcCom
	implements DocDbTableConsts {

	/**
	 * Largest allowed number of digits, so the highest number issued is 99999. The attachment file
	 * name pads bulletin numbers to the same width.
	 */
	@Deprecated
	private static final int	NUMBER_LENGTH			= 5;

	/**
	 * Constructor method
	 * 
	 * @param context
	 *            DocContext interface.
	 * @throws java.lang.Exception
	 *             A common exception is occurred.
	 */
	@Deprecated
	public SvcAutoBulletinNumber(DocContext context) throws Exception {
		// Only sets up the base service. Instances are normally obtained through the factory.
		super(context);
	}

	/**
	 * Get new number
	 * 
	 * @param catCode
	 *            String type. Category code
	 * @throws java.lang.Exception
	 *             A common exception is occurred.
	 * @return Max number
	 */
	@Deprecated
	public String getNewNumber(String catCode) throws Exception {

		// Returns the next bulletin number for the category as a decimal string. A new category
		// gets "1". Returns null once the next value would exceed five digits. A stored value that
		// is not numeric makes Long.valueOf throw NumberFormatException.
		String strNewCode = null;
		int num = 0;
		// The read, insert and update each commit in their own transaction. An update that reports
		// no changed row sends the loop back to re-read and try again, for at most ten attempts.
		for (int i = 0; i < 10; i++) {

			DocDbTable resultTable = new DocDbTable(context, "T_ANB");

			getAutoNumInfo(resultTable, catCode);

			// No entry for this category yet: register it starting at 1
			if (resultTable.getRowCount() == 0) {

				// The row count is already zero. Clearing it again leaves exactly one new row for
				// the insert.
				resultTable.removeAllRows();

				resultTable.addRowData();

				DocValueInterface docCatCode = context
				.createValue("CAT_CODE");
				DocValueInterface docNowBbcd = context
				.createValue("NOW_BBCD");

				docCatCode.setString(catCode);
				docNowBbcd.setString("1");

				resultTable.setDocValue(docCatCode);
				resultTable.setDocValue(docNowBbcd);

				// A failed insert returns 0 because the exception is swallowed. Control then falls
				// through to the increment path on the row just added.
				if (insertAutoNumInfo(resultTable) > 0) {
					return docNowBbcd.getString();
				}
			}

			DocValueInterface docValue = resultTable.getDocValue("NOW_BBCD");
			String nowCode = docValue.getString();
			Long number = null;

			strNewCode = null;
			number = Long.valueOf(nowCode);

			// For example, a stored "41" becomes "42", and a stored "99999" becomes "100000". Six
			// digits fails the length check.
			strNewCode = String.valueOf(number.longValue() + 1L);

			// The new number must fit within the number length
			if (strNewCode.length() > NUMBER_LENGTH) {
				return null;
			}

			docValue.setString(strNewCode);
			// Positions on the single selected row so the incremented value is written into it
			// before the update.
			resultTable.rowFirst();
			resultTable.setDocValue(docValue);

			num = updateAutoNumInfo(resultTable);

			if (num > 0) {
				break;
			}
		}

		return num > 0 ? strNewCode : null;
	}

	/**
	 * Get information from managed information table for target category code
	 * in bulletin maintenance.
	 * 
	 * @param resultTable
	 *            DocDbTable interface.
	 * @param catCode
	 *            String type. Category code
	 * @throws java.lang.Exception
	 *             A common exception is occurred.
	 */
	@Deprecated
	private void getAutoNumInfo(DocDbTable resultTable, String catCode)
		throws Exception {

		// Reads the counter row for one category into resultTable. Any failure rolls back and is
		// rethrown as RDB000-E with the cause attached.
		try {
			DocValueInterface docValue;

			// Build the where clause on the category code
			docValue = context.createValue("CAT_CODE");
			docValue.setString(catCode);

			DocWhere docWhere = new DocWhere(dbResFactory);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
			docValue.getTypeInfo().getKey(), docValue));

			beginTran();

			select(resultTable, resultTable.getTableName(), docWhere, null,
			null);

			commitTran();

		} catch (Exception e) {
			rollbackTran();
			throw createException(
				"getting of bulletin number information failed.", "RDB000-E",
			e);

		}
	}

	/**
	 * Insert data in managed information table in bulletin maintenance.
	 * 
	 * @param dbTable
	 *            DocDbTable interface.
	 * @throws java.lang.Exception
	 *             A common exception is occurred.
	 * @return Table data of managed information Result number
	 */
	@Deprecated
	private int insertAutoNumInfo(DocDbTable dbTable) throws Exception {
		int num = 0;

		try {
			beginTran();
			num = insert(dbTable, "T_ANB");
			commitTran();
		} catch (Exception e) {
			rollbackTran();
			throw createException(
				"insert of bulletin number information failed.", "RDB000-E",
			e);
		} finally {
			// Returning here discards any exception, so a failure yields 0
			return num;
		}

	}

	/**
	 * Update data in managed information table in bulletin maintenance.
	 * 
	 * @param dbTable
	 *            DocDbTable interface.
	 * @throws java.lang.Exception
	 *             A common exception is occurred.
	 * @return Table data of managed information Result number
	 */
	@Deprecated
	private int updateAutoNumInfo(DocDbTable dbTable) throws Exception {

		int num = 0;

		try {
			beginTran();
			num = update(dbTable, "T_ANB");
			commitTran();
		} catch (Exception e) {
			rollbackTran();
			throw createException(
				"update of bulletin number information failed.", "RDB000-E",
			e);
		} finally {
			// Returning here discards any exception, so a failure yields 0
			return num;
		}
	}
}
