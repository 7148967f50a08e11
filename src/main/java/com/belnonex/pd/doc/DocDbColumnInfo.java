package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHashMap;

import java.io.Serializable;

//API ユーザー向け公開API
/**
 * このクラスはテーブルの各カラムの情報を項目名とのセットでパラメータに保持します。
 * テーブル内の列（カラム）の情報を保持するための
 * HashMap（ハッシュマップ）をラップしたクラスです。 ラップして使用しているHashMapの初期サイズは、
 * コンストラクタ DocDbColumnInfo 呼び出し時に指定したカラム数となります．
 */
public class DocDbColumnInfo implements Cloneable,
		Serializable
{
	//ラップするHashMap
	private UtlHashMap columnInfo = null;

	/**
	 * Holds the column key order. The map serves lookups by key.
	 */
	private String[] columns = null;

	//APIユーザー向け公開コンストラクタ
	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキストオブジェクト
	 * @param columns カラム
	 * @exception Exception
	 *                java.lang.Exceptionクラスを基底とする例外クラス
	 */
	public DocDbColumnInfo(DocContext context, String[] columns)
			throws Exception
	{
		//パラメータで指定された配列columnの個数分のサイズを持つHashMapを生成する。
		columnInfo = new UtlHashMap(columns.length);
		// The caller's array is kept, not copied, so later changes to it show through getColumns.
		this.columns = columns;

		//columnsの個数分のDocFormInfoInterfaceを取得して登録する
		for (int i = 0; i < columns.length; i++)
		{
			// createFormInfo is called twice per column, once to check and once to store. An
			// unknown column throws before the map is complete.
			if (context.createFormInfo(columns[i]) == null)
			{
				throw new RuntimeException("no columnInfo = " + columns[i]);
			}
			columnInfo.put(columns[i], context.createFormInfo(columns[i]));
		}
	}

	/**
	 * コンストラクタ
	 * 
	 * @param infomations 情報配列
	 */
	public DocDbColumnInfo(DocFormInfoInterface[] infomations)
	{
		//パラメータで指定されたinfomationsの個数分のサイズを持つHashMapを生成する。
		columnInfo = new UtlHashMap(infomations.length);

		//パラメータで指定された個数分のDocFormInfoInterfaceをキーと値で登録する
		String[] keys = new String[infomations.length];
		for (int i = 0; i < infomations.length; i++)
		{
			// With duplicate keys the later entry wins in the map while columns keeps both.
			// getColumnCount can then exceed the map size.
			columnInfo.put(infomations[i].getKey(), infomations[i]);
			keys[i] = infomations[i].getKey();
		}

		this.columns = keys;
	}

	//API ユーザー向け公開パラメータ
	/**
	 * パラメータで指定した情報（項目を表すキーとその値）をDocDbColumnInfoにセットします。
	 * 
	 * @param key         項目を表すキー
	 * @param colInfoData 設定する情報のデータ
	 */
	public void setFormInfo(String key,
			DocFormInfoInterface colInfoData)
	{
		// Changes only the map. columns, getColumnCount and isColKey are unaffected.
		columnInfo.put(key, colInfoData);
	}

	/**
	 * パラメータで指定したキーに該当するDocFormInfoInterfaceを取得します。
	 * 
	 * @param key 取得したい情報の項目を表すキー
	 * @return 情報を返す
	 */
	public DocFormInfoInterface getFormInfo(String key)
	{
		return (DocFormInfoInterface) columnInfo.get(key);
	}

	/**
	 * パラメータで指定したキーに該当するデータをコレクション（DocDbColumnInfo）から削除します。
	 * 要素の存在有無は確認しないので、指定したキーに該当する要素が存在しない場合でも実行は可能です。
	 * 
	 * @param key 削除したい情報に対応するキー
	 */
	public void removeInfo(String key)
	{
		// Changes only the map; columns still lists the key.
		columnInfo.remove(key);
	}

	/**
	 * コレクションから全てのオブジェクトを削除します。
	 */
	public void clearInfo()
	{
		columnInfo.clear();
	}

	/**
	 * パラメータ columnsで指定した列数を返します。
	 * 
	 * @return columnsの列数
	 */
	public int getColumnCount()
	{
		return columns.length;
	}

	/**
	 * パラメータ columnsで指定した列（コンストラクタに指定したテーブルの列）に対するキーの配列を 取得します。
	 *
	 * @return columnsで指定された列名配列
	 */
	public String[] getColumns()
	{
		return columns;
	}

	/**
	 * 指定のキーが コンストラクタで定義したキー(カラム名)に含まれるかチェックします。
	 *
	 * @param key キー
	 * @return 含まれる場合 true
	 */
	public boolean isColKey(String key)
	{
		String[] columnNames = getColumns();

		for (int i = 0; i < columnNames.length; i++)
		{
			// Linear scan over columns; a null key throws NullPointerException.
			if (key.equals(columnNames[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * このオブジェクトのコピーを作成します。保持している各DocFormInfoInterfaceも
	 * クローンしてコピーオブジェクトにセットします。
	 * 
	 * @return クローン
	 */
	@Override
	public Object clone()
	{
		//コピーを作成する。コピーの際にDocFormInfoInterfaceもコピーを作成する。
		DocDbColumnInfo copy;
		try
		{
			// super.clone is shallow. The map and the columns array are replaced below so the copy
			// shares neither.
			copy = (DocDbColumnInfo) super.clone();

			//HashMapのコピーを作成する。
			copy.columnInfo = new UtlHashMap(columnInfo.size());
			// The loop runs once per element of columns. Each form info present in the map is
			// cloned; a column without one in the map is skipped.
			String[] cols = new String[columns.length];
			for (int i = 0; i < columns.length; i++)
			{
				//文字列を生成する。
				cols[i] = new String(columns[i]);

				//DocFormInfoInterfaceをセットする。
				DocFormInfoInterface info = getFormInfo(cols[i]);
				if (info != null)
				{
					copy.setFormInfo(cols[i],
							(DocFormInfoInterface) info.clone());
				}
			}

			//文字列を設定する。
			copy.columns = cols;
		}
		catch (CloneNotSupportedException e)
		{
			// this shouldn't happen, since we are Cloneable
			throw new InternalError(e.getMessage());
		}
		return copy;
	}
}
