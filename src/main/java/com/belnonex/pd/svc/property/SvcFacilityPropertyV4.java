/*
 * Loads all T_SYS rows, ordered by SYS_CLAS and then SYS_SKEY, and turns them into a UtlProperty
 * tree. Each dot-separated part of SYS_SKEY becomes one level of the tree, and the value is stored
 * only on the node for the last part. getProperty runs the query, builds the tree with
 * setProperty, and calls showJDBCInformation on the connection before returning the tree.
 */
package com.belnonex.pd.svc.property;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.utl.UtlProperty;

/**
 * システムプロパティー共通クラス
 */
public class SvcFacilityPropertyV4 extends SvcAbstractComV4
{

	/**
	 * コンストラクタ
	 */
	public SvcFacilityPropertyV4(final DocContext context) throws Exception
	{
		super(context);
	}

	/**
	 * 設定値保存領域へアクセスしプロパティ情報を取得する
	 *
	 * @return UtlProperty
	 * @throws Exception
	 */
	public final UtlProperty getProperty() throws Exception
	{
		final String[] fields =
		{ "SYS_SKEY", "SYS_SVAL" };
		final String[] orders =
		{ "SYS_CLAS", "SYS_SKEY" };

		DocDbTable data = new DocDbTable(context, fields);

		// 半角カナ許可
		((DocFormInfoString) (data.getColumnInfo("SYS_SVAL")))
				.setHalfKanaPerm(true);

		DocOrder order = new DocOrder(context);
		for (int i = 0; i < orders.length; i++)
		{
			order.add(orders[i]);
		}

		// A null WHERE reads every row of T_SYS.
		select(data, "T_SYS", null, null, order);

		UtlProperty prop = setProperty(data);

		getDocContext().getDataSource().getCon().showJDBCInformation();

		return prop;
	}

	/**
	 * テーブル情報からプロパティ情報を作成する
	 *
	 * @param table テーブル情報
	 * @return UtlProperty
	 */
	private UtlProperty setProperty(DocDbTable table)
	{
		// Reading starts at the first row, and the loop walks to the end of the table.
		table.rowFirst();

		UtlProperty prop = new UtlProperty();

		String key = null, value = null, node[] = null, path = null, parentPath = null;

		UtlProperty dummy = null, parent = null;

		while (!table.isEndOfRow())
		{
			path = "";
			key = table.getString("SYS_SKEY");
			value = table.getString("SYS_SVAL");

			// システム区分ごとにプロパティの階層化する
			node = key.split("\\.");
			for (int i = 0; i < node.length; i++)
			{
				parentPath = path;
				path += "/" + node[i];

				dummy = prop.getProperty(path);

				// Nodes that already exist are left unchanged. A value is stored only when this
				// row creates the node for its last part, so a repeated key keeps the first value
				// read.
				if (dummy == null)
				{
					parent = prop.getProperty(parentPath);
					if (parent == null)
					{
						parent = prop;
					}

					dummy = new UtlProperty(node[i]);

					// 最後の階層の場合は設定値を保持する
					if (i == node.length - 1)
					{
						dummy.setValue(value);
					}

					// プロパティ情報に階層を作成する
					parent.addChild(dummy);
				}
			}

			table.rowNext();
		}

		return prop;
	}
}
