package com.belnonex.pd.doc;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

//API ユーザー向け公開API
/**
 * コンストラクタに指定したテーブルの全ての行のデータを保持する、DocDbTableと同様なインデックスを持つリストを作成する。
 * DocDbTableとほぼ同様の機能を提供できる。
 * ただし、テーブル名やカラム情報は持っていない。
 */
public class DocDbList implements Cloneable, Serializable
{
	//コンストラクタにより定義される行のデータを一時的に保存するベクタ
	private Vector tableRowsData = null;

	/**
	 * 状態フラグ: 変更なしを表す。 値:0
	 */
	public static int STS_NONE = 0;

	//状態フラグ: 更新を表す
	/**
	 * DB側から取得したものを編集した場合に適用される。
	 * isErrorUpdateRow()でチェック時にこのフラグが立っているものを対象にする。 値:1
	 */
	public static int STS_UPDATE = 1;

	//状態フラグ: 作成を表す
	/**
	 * クライアント側からコレクションへ追加、insertして表を作成する時に適用される。
	 * isErrorUpdateRow()でチェック時にこのフラグが立っているものを対象にする。 値:2
	 */
	public static int STS_CREATE = 2;

	//状態フラグ: 物理削除を表す
	/**
	 * 削除対象の行に適用される。
	 * 値:3
	 */
	public static int STS_DELETE = 3;

	//APIユーザー向け公開コンストラクタ
	/**
	 * デフォルトコンストラクタ
	 */
	public DocDbList()
	{
		// Rows are kept in insertion order with 0-based indexes.
		tableRowsData = new Vector();
	}

	/**
	 * テーブルデータをDocDbListに設定してオブジェクトを生成します。<br>
	 * 生成されたオブジェクトにはテーブルの各行データ（DocDbRowData）が設定されています。
	 * 
	 * @param table 検索結果のキャッシュを生成するテーブル
	 * @exception Exception java.lang.Exceptionクラスを基底とする例外クラス
	 */
	public DocDbList(DocDbTable table) throws Exception
	{
		this();

		// A null table gives an empty list. Otherwise the table's cursor is left past the last
		// row.
		if (table != null)
		{
			//カーソルを取得したテーブルの最初の行に移動する。
			table.rowFirst();

			//終端を超えるまで、全ての行のデータを取得する。
			while (!table.isEndOfRow())
			{
				//行のデータをコレクションに追加する。
				addRowData(table.getRowInfomation());

				//次の行を取得する。
				table.rowNext();
			}
		}
	}

	//API ユーザー向け公開パラメータ
	/**
	 * 引数の位置(0から始まる)にある行データを取得します。
	 * 
	 * @param i 行データを取得する位置を指定します。
	 * @return 行データ
	 */
	public DocDbRowData getRowData(int i)
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to count
		// minus 1.
		return (DocDbRowData) tableRowsData.elementAt(i);
	}

	/**
	 * コレクションに登録されている行データの数を取得します。
	 * 
	 * @return 行データの数
	 */
	public int getRowCount()
	{
		return tableRowsData.size();
	}

	/**
	 * コレクションに登録されている引数の位置にある行データを削除します。
	 * 
	 * @param i 削除する行データの位置を指定します。
	 * @return 実際に削除された要素
	 */
	public DocDbRowData removeRowData(int i)
	{
		// An empty list returns null instead of throwing. An out-of-range index on a non-empty
		// list still throws.
		if (getRowCount() > 0)
		{
			return (DocDbRowData) tableRowsData.remove(i);
		}
		return null;
	}

	/**
	 * コレクションに登録されている行データを全て削除します。
	 */
	public void removeAllRows()
	{
		tableRowsData.removeAllElements();
	}

	/**
	 * コレクションの末尾に新しい行のデータを追加します。
	 * 
	 * @param rowData 行データオブジェクト
	 * @exception Exception java.lang.Exceptionクラスを基底とする例外クラス
	 */
	public void addRowData(DocDbRowData rowData)
			throws Exception
	{
		tableRowsData.addElement(rowData);
	}

	/**
	 * コレクションの引数で指定された位置(0スタート)に行(DocDbRowData)を挿入します。<br>
	 * 挿入した後は、その位置からコレクションの最後までの要素は一つ後ろのインデックスへ移動します。
	 * 
	 * @param i       行がセットされるインデックス
	 * @param rowData 行データオブジェクト
	 * @exception Exception java.lang.Exceptionクラスを基底とする例外クラス
	 */
	public void insertRowData(int i, DocDbRowData rowData)
			throws Exception
	{
		// i may equal the row count, which appends. A larger index throws.
		tableRowsData.insertElementAt(rowData, i);
	}

	/**
	 * 引数で指定される列名、位置のセルに文字列を設定する。
	 * 
	 * @param i   行位置
	 * @param key 更新列のキー
	 * @param str 更新する文字列
	 */
	public void setString(int i, String key, String str)
	{
		getRowData(i).setString(key, str);
	}

	/**
	 * 引数で指定される列名、位置の文字列を取得します。
	 * 
	 * @param i   行位置
	 * @param key 列名
	 * @return データ
	 */
	public String getString(int i, String key)
	{
		return getRowData(i).getString(key);
	}

	/**
	 * 引数で指定される行位置のセルに対し、ステータスフラグを更新する。
	 * 
	 * @param i   行位置
	 * @param key セルのキー
	 * @param s   ステータスフラグ
	 */
	public void setStatus(int i, String key, int s)
	{
		getRowData(i).setStatus(key, s);
	}

	/**
	 * 引数で指定される行位置のセルに対し、ステータスフラグを取得する。
	 * 
	 * @param i   行位置
	 * @param key セルのキー
	 * @return ステータスフラグ
	 */
	public int getStatus(int i, String key)
	{
		return getRowData(i).getStatus(key);
	}

	/**
	 * タイプ型を行の情報に更新します。
	 * 
	 * @param i    行位置
	 * @param type データエラーを判断のタイプ型
	 */
	public void setTypeInfo(int i, DocFormInfoInterface type)
	{
		getRowData(i).setTypeInfo(type);
	}

	/**
	 * 引数で指定された位置の行情報の、指定された列名（キー）のタイプ型を取得します。
	 * 
	 * @param i   行位置
	 * @param key 列名
	 * @return タイプ型
	 */
	public DocFormInfoInterface getTypeInfo(int i, String key)
	{
		return getRowData(i).getTypeInfo(key);
	}

	public DocValueInterface getDocValue(int i, String key)
	{
		return getRowData(i).getDocValue(key);
	}

	public void setDocValue(int i, DocValueInterface value)
	{
		getRowData(i).setDocValue(value);
	}

	/**
	 * 指定行の全ての列のステータス情報をクリアします。
	 * 
	 * @param i 行位置
	 */
	public void clearRowStatus(int i)
	{
		String[] cols = getRowData(i).getColumns();

		for (int j = 0; j < cols.length; j++)
		{
			// 0 is the value of STS_NONE.
			setStatus(i, cols[j], 0);
		}
	}

	/**
	 * 全ての行の全ての列のステータス情報をクリアします。
	 */
	public void clearAllRowsStatus()
	{
		for (int i = 0; i < getRowCount(); i++)
		{
			clearRowStatus(i);
		}
	}

	/**
	 * 指定行の行情報にオブジェクトのタグでユーザ定義のデータを設定します。
	 *
	 * @param i 行位置
	 * @param obj タグデータ
	 */
	public void setTag(int i, Object obj)
	{
		getRowData(i).setTag(obj);
	}

	/**
	 * 指定行の行情報よりオブジェクトのタグを取得します。
	 * 
	 * @param i 行位置
	 * @return タグデータ
	 */
	public Object getTag(int i)
	{
		return getRowData(i).getTag();
	}

	/**
	 * 指定行の行情報に状態フラグを設定します。
	 * 
	 * @param i   行位置
	 * @param sts 状態フラグ
	 * @see #STS_UPDATE
	 * @see #STS_DELETE
	 * @see #STS_CREATE
	 * @see #STS_NONE
	 */
	public void setRowStatus(int i, int sts)
	{
		getRowData(i).setRowStatus(sts);
	}

	/**
	 * 指定行数より、該当行の行情報の状態フラグを取得します。
	 * 
	 * @param i 行位置
	 * @return 状態フラグ
	 */
	public int getRowStatus(int i)
	{
		return getRowData(i).getRowStatus();
	}

	/**
	 * DocDbListオブジェクト内の全ての行のデータに対し、エラーが発生しているデータが1つでも検出されたらtrueを返します。
	 * このオブジェクトが評価されるタイミングは、一度、全ての行に対しエラーチェックメソッドが 実行されてからの評価なので注意が必要。
	 * 
	 * @return true:エラーが発生している行が1つでもある falseの時には必ずしも全ての行が正しい状態
	 *         であるとは断定できない
	 * @see #checkAllRows()
	 */
	public boolean isErrorAllRows()
	{
		// Reads stored error state only, so checkAllRows must run first. Stops at the first row
		// with an error.
		for (int i = 0; i < getRowCount(); i++)
		{
			if (isErrorThisRow(i))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 行のデータに対してのみエラーチェックが行われている場合に用いてください。
	 * 指定行に対し、エラーが発生しているデータが1つでも存在するかを評価します。 未チェックの状態ではfalseを返す場合がある。
	 * 
	 * @param i 行位置
	 * @return true:エラーが発生している falseの時には必ずしも全てのデータが正しい状態であるとは断定できない
	 * @see #checkThisRow(int)
	 */
	public boolean isErrorThisRow(int i)
	{
		return getRowData(i).isErrorRowData();
	}

	/**
	 * 全ての行のデータに対し、エラーのチェックを行います。
	 * 
	 * @see #isErrorAllRows()
	 */
	public void checkAllRows()
	{
		for (int i = 0; i < getRowCount(); i++)
		{
			checkThisRow(i);
		}
	}

	/**
	 * 指定行のデータに対し、エラーのチェックを行います。
	 * 
	 * @param i 行位置
	 * @see #isErrorThisRow(int)
	 */
	public void checkThisRow(int i)
	{
		getRowData(i).checkRowData();
	}

	/**
	 * 全ての行のデータのうち、状態フラグにSTS_UPDATE/STS_CREATEが設定されている行であり
	 * かつ、エラーが発生しているデータが1つでも存在する場合には「true」を返します。<br>
	 * それ以外の状態フラグの行はステータス情報をクリアします。<br>
	 * DocDbListのデータを使用してDB更新をおこなう場合の事前チェック用としても使用できます。
	 * 
	 * @return boolean 変更したデータが正常かどうかを返す。true:エラーあり false:エラーなし
	 * @see #setRowStatus(int, int)
	 */
	public boolean isErrorUpdateRow()
	{
		boolean isError = false;

		//コレクションに登録されている全ての行のデータを取得し、データを評価する。
		for (int i = 0; i < getRowCount(); i++)
		{
			int sts = getRowStatus(i);
			// Create and update rows are tested for errors. Every other row, STS_DELETE included,
			// has its cell statuses cleared as a side effect. There is no early return, so all
			// rows are visited.
			if (sts == STS_CREATE || sts == STS_UPDATE) //修正対象行
			{
				//コレクションのセルのデータのエラー情報を取得する。
				if (isErrorThisRow(i))
				{
					isError = true;
				}
			}
			else
			{
				//デフォルト状態に変更する。
				clearRowStatus(i);
			}
		}
		return isError;
	}

	/**
	 * このオブジェクトのクローンを生成します。<br>
	 * このDocDbListにセットされている各行のデータ(DocDbRowData)に対しても
	 * クローンを作成し、それを新しくセットします。
	 * 
	 * @return クローン
	 */
	@Override
	public Object clone()
	{
		DocDbList copy;
		try
		{
			copy = (DocDbList) super.clone();
			// Rows are cloned one by one so the copy never shares row objects with this list. 100
			// is only the initial capacity.
			copy.tableRowsData = new Vector(100);

			//各DocDbRowDataのデータもコピーする。
			Enumeration e = tableRowsData.elements();
			while (e.hasMoreElements())
			{
				DocDbRowData rwData = (DocDbRowData) e.nextElement();
				copy.tableRowsData.addElement((DocDbRowData) rwData
						.clone());
			}
		}
		catch (CloneNotSupportedException e)
		{
			// this shouldn't happen, since we are Cloneable
			throw new InternalError(e.getMessage());
		}
		return copy;
	}
}
