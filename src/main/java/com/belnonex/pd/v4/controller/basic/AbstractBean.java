package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.utility.DocValueConverter;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueHalfString;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueMultiLangString;
import com.belnonex.pd.v4.controller.basic.value.ValueReal;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.basic.value.ValueWideString;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Bean 基底クラス
 *
 * Bean とは、DocDbRowData のコンテナクラス
 *
 */
public abstract class AbstractBean<T extends AbstractBean<?>> implements IBean, Map<String, String>, Comparable<AbstractBean<T>> {

    /** Documal DbRowData */
    private DocDbRowData dbRowData;

    /** ソート用 item ID */
    private String sortItemId = null;

    /** ソート 昇順 */
    private boolean sortAscending = true;

    /**
     * コンストラクタ
     */
    public AbstractBean(DocDbRowData argDbRowData) {
        // A null row is allowed: getValue then returns null and toDebugString returns null.
        this.dbRowData = argDbRowData;
    }

    /**
     * Documal DbRowData 取得
     *
     * @return DbRowData
     */
    public final DocDbRowData getRowData() {
        return this.dbRowData;
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * なお、本メソッドではIValue型で扱うので、指定したフィールド名に合ったIValue型にキャストして使用する必要がある。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final IValue getValue(String id) {
        IValue result = null;
        if (this.dbRowData != null) {
            // The ID must be the exact database field name; the converted type depends on the
            // stored value, not on the caller.
            result = DocValueConverter.convert(this.dbRowData.getDocValue(id));
        }
        return result;
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final ValueDateTime getValueDateTime(String id) {
        // The typed getters only cast. A null value passes through, but a value of another type
        // fails with ClassCastException.
        return (ValueDateTime) this.getValue(id);
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final ValueDate getValueDate(String id) {
        return (ValueDate) this.getValue(id);
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final ValueHalfString getValueHalfString(String id) {
        return (ValueHalfString) this.getValue(id);
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final ValueInteger getValueInteger(String id) {
        return (ValueInteger) this.getValue(id);
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final ValueLong getValueLong(String id) {
        return (ValueLong) this.getValue(id);
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final ValueReal getValueReal(String id) {
        return (ValueReal) this.getValue(id);
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final ValueString getValueString(String id) {
        return (ValueString) this.getValue(id);
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final ValueMultiLangString getValueMultiLangString(String id) {
        return (ValueMultiLangString) this.getValue(id);
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final ValueClob getValueClob(String id) {
        return (ValueClob) this.getValue(id);
    }

    /**
     * 値を取得する。
     *
     * 引数に指定されたIDでDbRowData内より値を取得する。
     *
     * 引数に指定されるIDは、データベースのフィールド名と一致している。
     *
     * @param id フィールド名
     * @return 値クラス
     */
    protected final ValueWideString getValueWideString(String id) {
        return (ValueWideString) this.getValue(id);
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    public final void clear() {
        // Map is implemented only for read lookups through get; every other Map method throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    @SuppressWarnings("javadoc")
    public final boolean containsKey(Object key) {
        throw new UnsupportedOperationException();
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    @SuppressWarnings("javadoc")
    public final boolean containsValue(Object value) {
        throw new UnsupportedOperationException();
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    public final Set<java.util.Map.Entry<String, String>> entrySet() {
        throw new UnsupportedOperationException();
    }

    /**
     * マップからの値取得
     *
     * キーが示す値を取得する
     *
     * @param key キー値
     * @return 値
     */
    @Override
    public final String get(Object key) {
        // The key must be non-null; when the row holds no value for it, getImpl gets null and
        // null is returned unless it sets a value.
        String k = key.toString();
        // A one-element array lets getImpl replace the returned string in place, e.g. v[0] = "5"
        // can become "005" before it is returned.
        String[] v = new String[1];
        IValue value = this.getValue(k);
        v[0] = value == null ? null : value.getString();
        this.getImpl(k, v);
        return v[0];
    }

    /**
     * マップからの値取得の詳細実装
     *
     * キーが示す値を取得する(オーバーライド)
     *
     * @param key キー値
     * @param value 値
     */
    protected void getImpl(String key, String[] value) {
        // do nothing.
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    public final boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    public final Set<String> keySet() {
        throw new UnsupportedOperationException();
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    public final String put(String key, String value) {
        throw new UnsupportedOperationException();
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    public final void putAll(Map<? extends String, ? extends String> t) {
        throw new UnsupportedOperationException();
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    public final String remove(Object key) {
        throw new UnsupportedOperationException();
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    public final int size() {
        throw new UnsupportedOperationException();
    }

    /**
     * サポート外
     */
    @Override
    @Deprecated
    public final Collection<String> values() {
        throw new UnsupportedOperationException();
    }

    /**
     * ソート情報を設定する。
     *
     * @param argSortItemId ソート項目ID
     * @param argSortAscending ソート順
     */
    public final void setSortState(String argSortItemId, boolean argSortAscending) {
        // A null item ID switches sorting off. compareTo uses the sort state of the receiving bean
        // only, so all beans in one sort need the same state.
        this.sortItemId = argSortItemId;
        this.sortAscending = argSortAscending;
    }

    /**
     * Beanのコピーを行う。
     *
     * 本クラスの変数をコピーする。
     *
     * @param bean コピー先
     */
    public final void copyTo(AbstractBean<?> bean) {
        // DbRowDataのコピー
        String[] columns = this.dbRowData.getColumns();
        DocDbRowData destRow = bean.getRowData();
        for (int i = 0; i < columns.length; i++) {
            String id = columns[i];
            // Every column is copied as a string into the destination's existing row; the
            // destination must already hold a row.
            destRow.setString(id, this.dbRowData.getString(id));
        }
        // ソート情報のコピー
        bean.sortItemId = this.sortItemId;
        bean.sortAscending = this.sortAscending;
        // Bean固有のコピー
        this.copyToImpl(bean);
    }

    /**
     * Beanの個別コピーを行う。
     *
     * 本クラスを拡張する個別の変数に対してのコピーを行う。
     *
     * @param bean コピー先
     */
    protected void copyToImpl(AbstractBean<?> bean) {
        // do nothing.
    }

    /**
     * 比較
     *
     * 設定したソート情報により本オブジェクトと指定オブジェクトの比較を行う。
     *
     * Comparableインターフェイスを実装しているため、このメソッドの実装が必要となる。
     *
     * @param bean 比較先
     * @return ソートの結果(1,-1,0)
     */
    public final int compareTo(AbstractBean<T> bean) {
        IValue s;
        IValue d;
        // ソート指定されていない場合は、比較は無し
        if (this.sortItemId == null) {
            // With no sort item every pair compares equal, so a stable sort keeps the original
            // order.
            return 0;
        }

        // ソートの昇順・降順の対応
        if (this.sortAscending) {
            s = this.getValue(this.sortItemId);
            d = bean.getValue(this.sortItemId);

        } else {
            // Descending order swaps the operands instead of negating the result, so null
            // placement flips too.
            s = bean.getValue(this.sortItemId);
            d = this.getValue(this.sortItemId);
        }

        // Nullの場合
        if (s == null) {
            if (d == null) {
                return 0;
            } else {
                // A null value sorts before any value: ascending puts null rows first, descending
                // puts them last.
                return -1;
            }
        } else  if (d == null){
            return 1;
        }

        // Compareの実装
        return s.compareTo(d);
    }

    /**
     * 等値評価
     *
     * 引数で指定するObjectクラスに対しての ==(等値) 比較を行う。
     *
     * 本メソッドは、コレクション内にて該当オブジェクトが格納されているか否か等のチェック時に使用される。
     *
     * @param object 比較対象クラス
     * @return 比較結果
     */
    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof AbstractBean<?>)) {
            return false;
        }

        // Only AbstractBean is checked; the object must also be a T, or the cast fails inside
        // equalsImpl.
        return this.equalsImpl((T) object);
    }

    /**
     * 等値評価
     *
     * 引数で指定するAbstractBeanクラスに対しての ==(等値) 比較を行う。
     *
     * 本メソッドは、コレクション内にて該当オブジェクトが格納されているか否か等のチェック時に使用される。
     *
     * @param bean 比較対象クラス
     * @return 比較結果
     */
    protected abstract boolean equalsImpl(T bean);

    /**
     * ハッシュコード返却
     *
     * 基底クラス(Object)のハッシュコードのみを返却する。
     *
     * @return ハッシュコード
     */
    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    /**
     * デバッグ用の文字列出力
     *
     * デバック用の詳細出力
     *
     * @return デバッグ用文字列(カラムデータ名=値)
     */
    public final String toDebugString() {
        // Returns null rather than "[]" when there is no row.
        if (this.dbRowData == null) {
            return null;
        }

        // デバッグ用に Bean 保持しているDbRowDataを出力
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        String[] columns = this.dbRowData.getColumns();
        for (int i = 0; i < columns.length; i++) {
            // The separator goes before every column but the first, giving "[A=1, B=x]".
            if (i > 0) {
                sb.append(", ");

            }
            sb.append(columns[i]);
            sb.append("=");
            // Documal DbRowDataのレスポンスを取得
            sb.append(this.dbRowData.getDocValue(columns[i]));
        }
        sb.append("]");

        return sb.toString();
    }

}
