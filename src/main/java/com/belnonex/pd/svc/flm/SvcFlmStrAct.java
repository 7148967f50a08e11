/*
 * Pairs each common action row, which the parent class builds, reads and writes, with one row of
 * table T_PST, and keeps the two in step. createAction builds a fresh pair, and selectActions
 * reads both tables for one flow and ACB and joins the rows into beans by ACT_NUMB. The update and
 * delete methods write the parent row first and then the T_PST row inside one transaction, rolling
 * both back and wrapping any failure with code RDB000-E. The remaining methods run single queries
 * into tables that callers supply or that are returned, filtered by a flow code or document code.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;

import java.util.Vector;

/**
 * StorageフロープロセスのmiddleLayerServiceのためのサービスクラス
 * 記憶域のフロープロセスを操作する
 */
public class SvcFlmStrAct extends SvcFlmAct {

	/**
	 * フロープロセスのアクション登録・更新・削除機能提供クラス
	 * @param context	セッションコンテキスト
	 * @throws Exception	処理中に例外が発生した場合
	 */
	SvcFlmStrAct(final DocContext context) throws Exception {
		super(context);
	}

	/**
	 * アクションデータを生成・初期化する
	 * @return アクションデータ
	 * @throws Exception	生成・初期化に失敗した場合
	 */
	@Override
	public SvcFlmStrActBean createAction() throws Exception {
		// The parent supplies the common action row; the T_PST row below is built on its own, and
		// only the bean joins the two.
		DocDbRowData actData = super.createActionData();

		DocDbTable table = new DocDbTable(context, "T_PST");
		// An empty row is appended first so the table has a row for getRowInfomation to hand back
		// for filling.
		table.addRowData();
		DocDbRowData prpData = table.getRowInfomation();
		// STO_CODE starts as an empty string; SvcFlmStrActBox overwrites it with null when it
		// builds a box.
		prpData.setString("STO_CODE", "");
		//リビジョン番号（登録時は1とする）
		((DocValueLong) prpData.getDocValue("REC_VERS")).setValue(1L);
		return new SvcFlmStrActBean(actData, prpData);
	}

	/**
	 * 指定のフローコード、アクションボックス（以後「ACB」と表記する）ナンバーに
	 * 所属するアクションの実データ一覧を取得する
	 * 利用側のpdc内のロジックで直接使用しない、且つオーバライドしている場合はフレームワークで使う
	 * 場合に限りpublicによるアクセス権を付与している
	 * @param flwCode		フローコード
	 * @param acbNumb		ACBナンバー
	 * @return アクション実データ一覧、存在しない場合サイズ0のベクタ
	 * @throws Exception	処理中に例外が発生した場合
	 */
	@Override
	@Deprecated
	public Vector selectActions(String flwCode, int acbNumb) throws Exception {
		// Stays empty when selectActionDatas finds no rows, so callers get a size-0 vector rather
		// than null.
		Vector list = new Vector();

		DocDbTable table = selectActionDatas(flwCode, acbNumb);
		if (table.getRowCount() > 0) {
			// The T_PST filter takes FLW_CODE and ACB_NUMB from the first action row rather than
			// from the arguments, so both queries cover the same flow and ACB.
			DocDbRowData actData = table.getRowInfomation();

			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, actData.getDocValue("FLW_CODE")));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, actData.getDocValue("ACB_NUMB")));
			DocOrder order = new DocOrder(context);
			// The pairing loop walks both tables in step and relies on them sharing the same
			// ACT_NUMB order; the check inside the loop rejects any mismatch.
			order.add("ACT_NUMB");

			DocDbTable data = new DocDbTable(context, "T_PST");
			try {
				select(data, data.getTableName(), where, null, order);
			} catch (Exception e) {
				throw createException("getting of select action property failed.", "RDB000-E", e);
			}

			table.rowFirst();
			data.rowFirst();

			// The loop stops at the end of the shorter table, so with 3 action rows and 2 matching
			// T_PST rows the result holds 2 beans.
			while (!table.isEndOfRow() && !data.isEndOfRow()) {
				actData = table.getRowInfomation();
				DocDbRowData prpData = data.getRowInfomation();
				// ACT_NUMB is compared as strings, and a mismatch at any position ends the method
				// with a RuntimeException that is not passed through createException.
				if (!actData.getString("ACT_NUMB").equals(prpData.getString("ACT_NUMB"))) {
					throw new RuntimeException("ACT_NUMB error T_PST " + actData.getString("ACT_NUMB") + " " + prpData.getString("ACT_NUMB"));
				}
				SvcFlmStrActBean act = new SvcFlmStrActBean(actData, prpData);
				list.addElement(act);

				table.rowNext();
				data.rowNext();
			}
		}
		return list;
	}

	/**
	 * 指定のフローコード、アクションボックス（以後「ACB」と表記する）ナンバーに
	 * 所属するアクションを一括削除する
	 * 利用側のpdc内のロジックで直接使用しない、且つオーバライドしている場合はフレームワークで使う
	 * 場合に限りpublicによるアクセス権を付与している
	 * @param flwCode		フローコード
	 * @param acbNumb		ACBナンバー
	 * @throws Exception	処理中に例外が発生した場合
	 */
	@Override
	@Deprecated
	public void deleteActions(String flwCode, int acbNumb) throws Exception {
		try {
		// One transaction covers the parent delete and the T_PST delete, so a failure in either
		// rolls back both.
		beginTran();

			super.deleteActions(flwCode, acbNumb);

			// PST
			DocWhere where = new DocWhere(context);
			DocValueInterface valFlwCode = context.createValue("FLW_CODE");
			valFlwCode.setString(flwCode);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));
			// An acbNumb of -1 drops the ACB condition: deleteActions("F1", -1) removes every
			// T_PST row of flow F1, while deleteActions("F1", 2) removes only those of ACB 2.
			if (acbNumb != -1) {
				DocValueInteger valAcbNumb = (DocValueInteger) context.createValue("ACB_NUMB");
				valAcbNumb.setValue(acbNumb);
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valAcbNumb));
			}
			delete("T_PST", where);

		commitTran();

		} catch (Exception e) {
			// Rollback comes before the rethrow, and the original exception is handed to
			// createException with the message and code.
			rollbackTran();
			throw createException("delete of action datas failed.", "RDB000-E", e);
		}
	}

	/**
	 * アクションを更新する（アクションが存在しない場合は新規に登録する）
	 * @param actData	アクション抽象化データ
	 * @param prpData	記憶域固有プロパティデータ
	 * @throws Exception	処理中に例外が発生した場合
	 */
	void updateAction(DocDbRowData actData, DocDbRowData prpData) throws Exception {
		try {
			beginTran();

			// The common row is written first in the same transaction, so a failing T_PST write
			// also undoes it.
			updateActionData(actData);

			DocDbTable table = new DocDbTable(context, "T_PST");
			table.addRowData();
			// prpData becomes the single row of a new T_PST table so that update and insert act on
			// exactly that row.
			table.setRowInfomation(prpData);
			// Works as an upsert: the update is tried first and the insert runs only when no row
			// matched. checkUpdateCount is then given an expected count of 1 against whichever
			// count came back, so an update touching 2 rows is not accepted.
			int count = update(table, "T_PST");
			if (count == 0) {
				count = insert(table, "T_PST");
			}
			checkUpdateCount(1, count, "T_PST");
			commitTran();
		} catch (Exception e) {
			rollbackTran();
			throw createException("update of action failed.", "RDB000-E", e);
		}
	}

	/**
	 * アクションを削除する
	 * @param actData	アクション抽象化データ
	 * @param prpData	記憶域固有プロパティデータ
	 * @throws Exception	処理中に例外が発生した場合
	 */
	@Deprecated
	void deleteAction(DocDbRowData actData, DocDbRowData prpData) throws Exception {
		try {
		beginTran();

			// Deletes the common row first and then the T_PST row built from prpData, both inside
			// one transaction.
			deleteActionData(actData);

			DocDbTable table = new DocDbTable(context, "T_PST");
			table.addRowData();
			table.setRowInfomation(prpData);
			delete(table, "T_PST");

		commitTran();

		} catch (Exception e) {
			rollbackTran();
			throw createException("delete of action failed.", "RDB000-E", e);
		}
	}

	// コピー元のカテゴリ情報を取得する
	public void selectCopyRel(DocDbTable ResultTable, String flwCode)throws Exception{
		// The compare is built with the key from the value's type info, so the filter column is
		// FLW_CODE of whatever table ResultTable names; results land in ResultTable and nothing is
		// returned.
		DocWhere where = new DocWhere(context);
		DocValueInterface docDocument = context.createValue("FLW_CODE");
		docDocument.setString(flwCode);
		where.and(new DocWhereCompare(dbResFactory,
				DocWhereCompare.EQ, docDocument.getTypeInfo().getKey(),
				docDocument));

		DocOrder docOrder = new DocOrder(dbResFactory);
		docOrder.add("ACR_CRFL", true);

		try {
			select(ResultTable, ResultTable.getTableName(),where,null,docOrder);
		}catch (Exception e) {
			throw createException("getting of select action property failed.", "RDB000-E", e);
		}
	}

	// フローに所属する文書コード一覧を取得する
	@Deprecated
	public void selectFlwDocCode(DocDbTable ResultTable, String flwCode)throws Exception{
		// Always queries T_BID, whatever table ResultTable was built for, grouped by DOC_CODE so
		// each document code comes back once.
		DocWhere where = new DocWhere(context);
		DocValueInterface docDocument = context.createValue("FLW_CODE");
		docDocument.setString(flwCode);
		where.and(new DocWhereCompare(dbResFactory,
				DocWhereCompare.EQ, docDocument.getTypeInfo().getKey(),
				docDocument));

		DocGroup docGroup = new DocGroup();
		docGroup.add("DOC_CODE");

		try {
			select(ResultTable, "T_BID",where, docGroup,null);
		}catch (Exception e) {
			throw createException("getting of select action property failed.", "RDB000-E", e);
		}
	}

	// 文書コードを指定して所属カテゴリコードを取得する
	@Deprecated
	public void selectDocCatCode(DocDbTable ResultTable, String DocCode)throws Exception{
		DocWhere where = new DocWhere(context);
		// The filter column is COM_CODE and is matched against the DocCode argument.
		DocValueInterface docDocument = context.createValue("COM_CODE");
		docDocument.setString(DocCode);
		where.and(new DocWhereCompare(dbResFactory,
				DocWhereCompare.EQ, docDocument.getTypeInfo().getKey(),
				docDocument));

		try {
			// No grouping or ordering is passed, so rows come back in whatever order the query
			// yields.
			select(ResultTable, ResultTable.getTableName(),where,null,null);
		}catch (Exception e) {
			throw createException("getting of select action property failed.", "RDB000-E", e);
		}
	}

	@Deprecated
	public DocDbTable getCopyCategory(String flwCode) throws Exception {
		try {
			// Builds and returns a new T_ACR table holding the flow's rows whose ACR_CRFL is "0";
			// any failure, including the select, is wrapped with code RDB000-E.
			DocDbTable acrTable = new DocDbTable(context, "T_ACR");

			// 抽出条件設定
			DocWhere where = new DocWhere(context);
			DocValueInterface vFlwCode = context.createValue("FLW_CODE");
			vFlwCode.setString(flwCode);
			where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, vFlwCode));

			DocValueInterface vAcrCrfl = context.createValue("ACR_CRFL");
			vAcrCrfl.setString("0");
			where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, vAcrCrfl));

			// ソート順
			DocOrder docOrder = new DocOrder(dbResFactory);
			docOrder.add("ACR_CRFL", true);

			select(acrTable, acrTable.getTableName(), where, null, docOrder);

			return acrTable;

		}catch (Exception e) {
			throw createException("getting of copy category failed.", "RDB000-E", e);
		}
	}
}
