package com.belnonex.pd.svc.file;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Duplicate exclusion of attachment binaries. Each T_DBR/T_ODBR row names, by DOC_DUCD, the one
 * shared binary in T_DABS/T_ODABS that holds its file; files with the same hash (FIL_HASH) share
 * one row. Once a row is linked, its own binary in T_DAB/T_ODAB is cleared, and every reader takes
 * the file from the shared table. FIL_DUST moves from "0" to "3" (in progress), then to "1"
 * (linked) or "2" (not excluded: no binary row or no hash).
 */
public class SvcDuplicateExclusionV4 extends SvcAbstractComV4 implements DocDbTableConsts, DocConsts {
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDuplicateExclusionV4.class);

	/**
	 * @param context context
	 * @throws Exception on failure
	 */
	public SvcDuplicateExclusionV4(DocContext context) throws Exception {
		super(context);
		this.setAutoUpdField(true);
	}

	/**
	 * Links one attachment to its shared binary. rowData holds the key of one T_DBR (OLD_TBL "0")
	 * or T_ODBR (OLD_TBL "1") row with FIL_DUST "0", and its REC_VERS. DAB_VERS, FIL_HASH and
	 * ATT_FNAM are filled in here.
	 *
	 * @param rowData row to process
	 * @return true when linked to a shared binary, false when not excluded
	 * @throws Exception on failure (the transaction is rolled back and the row stays at "0")
	 */
	public boolean executeDuplicate(DocDbRowData rowData) throws Exception {
		boolean isOld = "1".equals(rowData.getString("OLD_TBL"));
		String dbrTableName = isOld ? TABLE_OLD_DBR : TABLE_DBR;
		String dabTableName = isOld ? TABLE_OLD_DAB : TABLE_DAB;
		String dabsTableName = isOld ? TABLE_OLD_DABS : TABLE_DABS;

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Duplicate Exclusion Start " + dbrTableName + " " + rowData.getString("DOC_CODE") + " "
					+ rowData.getString("COM_EDIN") + " " + rowData.getString("COM_LANG") + " " + rowData.getString("ATT_NUMB"));
		}
		try {
			this.beginTransactionFromV4Controller();

			// Claim the row first: "0" -> "3".
			this.updateStatus(rowData, dbrTableName, FIL_DUST_RUNNING, FIL_DUST_WAIT);

			boolean ans = this.readDab(rowData, dabTableName, isOld ? TABLE_OLD_DAT : TABLE_DAT);
			if (ans) {
				String docDucd = this.findShared(rowData.getString("FIL_HASH"), dabsTableName);
				if (docDucd == null) {
					// No shared binary with this hash yet: number a new one and copy the binary.
					docDucd = this.getSvcAutoNumber().getNewCode(CLS_ANM_CLAS_DUP);
					this.insertShared(rowData, docDucd, dabTableName, dabsTableName);
				}
				this.clearDabBinary(rowData, dabTableName);
				rowData.setString("DOC_DUCD", docDucd);
			}

			this.updateStatus(rowData, dbrTableName, ans ? FIL_DUST_FINISH : FIL_DUST_NO, FIL_DUST_RUNNING);
			this.commitTransactionFromV4Controller();

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Duplicate Exclusion End - " + ans + " DOC_DUCD=" + rowData.getString("DOC_DUCD"));
			}
			return ans;
		} catch (Exception e) {
			this.rollbackTransactionFromV4Controller();
			throw e;
		}
	}

	/**
	 * Deletes a shared binary nothing refers to. rowData is a row of V_FREE_DABS_N or
	 * V_FREE_DABS_O, which carry no source marker. The T_DABS row of its DOC_DUCD is deleted when
	 * no T_DBR row refers to it any more, and the T_ODABS row when no T_ODBR row does.
	 *
	 * @param rowData row of V_FREE_DABS_N or V_FREE_DABS_O
	 * @return true when a row was deleted, false when it is still referenced or already gone
	 * @throws Exception on failure
	 */
	public boolean executeDelete(DocDbRowData rowData) throws Exception {
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_DUCD", rowData.getString("DOC_DUCD"))));
		try {
			this.beginTransactionFromV4Controller();
			int count = 0;
			if (getRecCount(TABLE_DBR, where) == 0) {
				count += delete(TABLE_DABS, where);
			}
			if (getRecCount(TABLE_OLD_DBR, where) == 0) {
				count += delete(TABLE_OLD_DABS, where);
			}
			this.commitTransactionFromV4Controller();
			return count > 0;
		} catch (Exception e) {
			this.rollbackTransactionFromV4Controller();
			throw e;
		}
	}

	/**
	 * Copies to T_ODABS the shared binaries that the T_DBR rows of where refer to, before those rows
	 * move to T_ODBR. Runs in the caller's transaction.
	 *
	 * @param where documents, on T_DBR columns
	 * @throws Exception on failure
	 */
	public void copyDuplicateToOld(DocWhere where) throws Exception {
		this.copyShared(where, TABLE_DBR, TABLE_DABS, TABLE_OLD_DABS);
	}

	/**
	 * Copies to T_DABS the shared binaries that the T_ODBR rows of where refer to, before those rows
	 * move back to T_DBR. Runs in the caller's transaction.
	 *
	 * @param where documents, on T_ODBR columns
	 * @throws Exception on failure
	 */
	public void copyDuplicateToNew(DocWhere where) throws Exception {
		this.copyShared(where, TABLE_OLD_DBR, TABLE_OLD_DABS, TABLE_DABS);
	}

	/**
	 * Copies each DOC_DUCD named by the rows of dbrTableName from fromTableName to toTableName,
	 * unless toTableName already holds it.
	 */
	private void copyShared(DocWhere where, String dbrTableName, String fromTableName, String toTableName)
			throws Exception {
		DocDbTable dbrTable = new DocDbTable(context, new String[] {"DOC_DUCD"});
		select(dbrTable, dbrTableName, where, null, null);
		for (dbrTable.rowFirst(); !dbrTable.isEndOfRow(); dbrTable.rowNext()) {
			String docDucd = dbrTable.getString("DOC_DUCD");
			if (docDucd == null || docDucd.length() == 0) {
				continue;
			}
			DocWhere ducdWhere = new DocWhere(context);
			ducdWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_DUCD", docDucd)));
			if (getRecCount(toTableName, ducdWhere) == 0) {
				selectInsert(toTableName, fromTableName, ducdWhere);
			}
		}
	}

	/**
	 * Reads FIL_HASH and REC_VERS (as DAB_VERS) of the attachment's binary row and ATT_FNAM of its
	 * DAT row into rowData.
	 *
	 * @return false when there is no binary row or it has no hash
	 */
	private boolean readDab(DocDbRowData rowData, String dabTableName, String datTableName) throws Exception {
		DocDbTable dabTable = new DocDbTable(context, new String[] {"FIL_HASH", "REC_VERS"});
		select(dabTable, dabTableName, this.getKeyWhere(rowData), null, null);
		if (dabTable.getRowCount() == 0) {
			return false;
		}
		String filHash = dabTable.getString("FIL_HASH");
		if (filHash == null || filHash.length() == 0) {
			return false;
		}
		rowData.setString("FIL_HASH", filHash);
		rowData.setString("DAB_VERS", dabTable.getString("REC_VERS"));

		DocDbTable datTable = new DocDbTable(context, new String[] {"ATT_FNAM"});
		select(datTable, datTableName, this.getKeyWhere(rowData), null, null);
		if (datTable.getRowCount() > 0) {
			rowData.setString("ATT_FNAM", datTable.getString("ATT_FNAM"));
		}
		return true;
	}

	/**
	 * @return DOC_DUCD of the first shared binary with this hash, or null when there is none
	 */
	private String findShared(String filHash, String dabsTableName) throws Exception {
		DocDbTable dabsTable = new DocDbTable(context, new String[] {"DOC_DUCD"});
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("FIL_HASH", filHash)));
		DocOrder order = new DocOrder(context);
		order.add("DOC_DUCD");
		select(dabsTable, dabsTableName, where, null, order, 1, 1);
		if (dabsTable.getRowCount() > 0) {
			return dabsTable.getString("DOC_DUCD");
		}
		return null;
	}

	/**
	 * Inserts a shared binary row copied from the attachment's binary row, uncompressed
	 * (FIL_CPST "0", FIL_CSIZ 0) and waiting for text extraction (FIL_TXST "0").
	 */
	private void insertShared(DocDbRowData rowData, String docDucd, String dabTableName, String dabsTableName)
			throws Exception {
		Date now = new Date();
		int count = selectInsert(dabsTableName, dabTableName, this.getKeyWhere(rowData),
				context.createValue("DOC_DUCD", docDucd),
				context.createValue("ATT_FNAM", rowData.getString("ATT_FNAM")),
				context.createValue("FIL_CSIZ", 0L),
				context.createValue("FIL_CPST", FIL_CPST_WAIT),
				context.createValue("FIL_TXST", TEXT_EXTR_STATUS_WAIT),
				context.createValue("REC_CYMD", now),
				context.createValue("REC_UYMD", now),
				context.createValue("REC_USNM", account.getUserName()),
				context.createValue("REC_VERS", DEF_REC_VERS));
		checkUpdateCount(1, count, dabsTableName);
	}

	/**
	 * Clears the attachment's own binary, which the shared row now holds. The row must still have
	 * the version read by readDab.
	 */
	private void clearDabBinary(DocDbRowData rowData, String dabTableName) throws Exception {
		DocWhere where = this.getKeyWhere(rowData);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("REC_VERS", rowData.getString("DAB_VERS"))));
		int count = docSqlExecuter.executeUpdate(
				"update " + dabTableName + " set FIL_BINN = null where " + where.toPsDbString(), where.getParameter());
		checkUpdateCount(1, count, dabTableName);
	}

	/**
	 * Moves FIL_DUST of the row from beforeStatus to afterStatus; exactly one row must change.
	 * DOC_DUCD is written too when rowData holds one.
	 */
	private void updateStatus(DocDbRowData rowData, String dbrTableName, String afterStatus, String beforeStatus)
			throws Exception {
		DocDbTable updateTable = new DocDbTable(context, new String[] {"DOC_DUCD", "FIL_DUST", "REC_VERS"});
		updateTable.addRowData();
		DocDbRowData updateData = updateTable.getRowInfomation();
		updateData.setString("DOC_DUCD", rowData.getString("DOC_DUCD"));
		updateData.setString("FIL_DUST", afterStatus);
		updateData.setString("REC_VERS", rowData.getString("REC_VERS"));

		DocWhere where = this.getKeyWhere(rowData);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("FIL_DUST", beforeStatus)));

		int updateCount = this.update(updateData, dbrTableName, where);
		checkUpdateCount(1, updateCount, dbrTableName);

		// Keep the new record version for the next update in this run.
		rowData.setString("REC_VERS", updateData.getString("REC_VERS"));
	}

	/** Key of one attachment: DOC_CODE, COM_EDIN, COM_LANG and ATT_NUMB of rowData. */
	private DocWhere getKeyWhere(DocDbRowData rowData) throws Exception {
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rowData.getDocValue("DOC_CODE")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rowData.getDocValue("COM_EDIN")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rowData.getDocValue("COM_LANG")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rowData.getDocValue("ATT_NUMB")));
		return where;
	}
}
