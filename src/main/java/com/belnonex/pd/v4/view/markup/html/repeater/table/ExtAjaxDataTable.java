/*
 * An Ajax data table that wires a fixed set of toolbars around its rows. Above the rows are a
 * functions bar, a count-only navigation row and the header row; below them are a no-records row,
 * a paging navigator and a footer functions bar. Construction runs init, which first calls the
 * subclass hooks setupColumns and setupHeadersToolbar, then builds and registers the toolbars and
 * computes the sorted page-size choices. The new...FunctionId and add...Function pairs forward to
 * those toolbars, while the paging and search accessors forward to the rows-per-page setting and
 * the data provider. A flag marks the span between onBeforeRender and onAfterRender.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import com.belnonex.pd.v4.controller.basic.ISearchable;
import com.belnonex.pd.v4.view.markup.html.navi.ExtIPageable;
import com.belnonex.pd.v4.view.markup.html.search.ExtISearchable;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.AbstractBehavior;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.string.Strings;

/**
 * Ajax対応のデータテーブルコンポーネントクラス.
 * @param <T> データテーブルに対応づけるオブジェクトの種類
 */
public class ExtAjaxDataTable<T>
    extends DataTable<T>
    implements ExtIPageable, ExtISearchable {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** テーブル上部に配置するファンクションツールバーコンポーネント. */
    private ExtFunctionsToolbar functions;
    /** テーブルヘッダに配置するためのヘッダコンポーネント. */
    private ExtAbstractAjaxHeadersToolbar<T> headers;
    /** AK件数が0である場合に表示させるための小コンポーネント. */
    private ExtNoRecordsToolbar noRecords;
    /** テーブルの下部にに配置するページングナビゲーションコンポーネント. */
    private ExtAjaxNavigationToolbar navigation;
    /** テーブルヘッダに配置するための総AK件数だけ表示する、ページングナビゲーションコンポーネント. */
    private ExtAjaxCountOnlyNavigationToolbar topnavigation;
    /** テーブル下部に配置するファンクションツールバーコンポーネント. */
    private ExtFooterFunctionsToolbar footerfunctions;

    /** テーブルコンポーネントに対応づけるデータプロバイダ. */
    private ExtISortableDataProvider<T> dataProvider;

    /** ページあたりの表示レコード数選択肢. */
    private int[] pageSizes;

    /** 各種テーブル設定情報. */
    private HashMap<String, String> settingAttributes = null;

    /** 表示処理中であるかを保持するフラグ. */
    private boolean rendering = false;


    /**
     * コンストラクタ.
     * 全件を1ページに表示し、ページングナビゲーションは表示しない。
     *
     * @param id id
     * @param columns カラム
     * @param argDataProvider データ提供オブジェクト
     */
    public ExtAjaxDataTable(final String id,
                            final List<IColumn<T>> columns,
                            final ExtISortableDataProvider<T> argDataProvider) {
        // Integer.MAX_VALUE rows per page puts every row on one page, and a null choice list
        // leaves pageSizes holding only that one value.
        this(id, columns, argDataProvider, Integer.MAX_VALUE, null);
        // Both navigation rows have already been created and added by init. Here they are only
        // hidden, not removed.
        this.navigation.setVisible(false);
        this.topnavigation.setVisible(false);

    }

    /**
     * コンストラクタ.
     *
     * @param id id
     * @param columns カラム
     * @param argDataProvider データ提供オブジェクト
     * @param rowsPerPage 1ページあたりのレコード数
     * @param rowsPerPages ページあたりのレコード数選択肢（カンマ区切り）
     */
    public ExtAjaxDataTable(final String id,
                            final List<IColumn<T>> columns,
                            final ExtISortableDataProvider<T> argDataProvider,
                            final int rowsPerPage,
                            final String rowsPerPages) {
        // Copies the list into an array for the parent constructor. The unchecked cast is needed
        // because Java cannot create a generic IColumn<T> array directly.
        super(id,
              (IColumn<T>[]) columns.toArray(new IColumn[columns.size()]),
              argDataProvider,
              rowsPerPage);
        // init runs after the parent has received the columns and provider, so the toolbars built
        // there can read getColumns().
        init(argDataProvider, rowsPerPage, rowsPerPages);
    }

    /**
     * 初期化処理を行う、オーバーライド禁止.
     * @param argDataProvider データプロバイダ
     * @param rowsPerPage 1ページあたりのレコード数
     * @param rowsPerPages ページあたりのレコード数選択肢（カンマ区切り）
     */
    private void init(
        final ExtISortableDataProvider<T> argDataProvider,
        final int rowsPerPage,
        final String rowsPerPages) {

        // Both hooks run inside this constructor, before a subclass's field initializers and
        // constructor body. An override must therefore not rely on subclass fields being set.
        setupColumns();
        setOutputMarkupId(true);
        setVersioned(false);

        functions = new ExtFunctionsToolbar(this);
        setupHeadersToolbar();
        // A subclass that called setHeadersToolbar in its hook keeps that toolbar. Otherwise the
        // default header row is built, with the data provider acting as the sort state locator.
        if (headers == null) {
            headers = new ExtAjaxHeadersToolbar<T>(this, argDataProvider);
        }
        noRecords = new ExtNoRecordsToolbar(this);
        navigation = new ExtAjaxNavigationToolbar(this);
        topnavigation = new ExtAjaxCountOnlyNavigationToolbar(this);
        footerfunctions = new ExtFooterFunctionsToolbar(this);

        // The order of these calls sets the render order. Functions, count-only navigation and
        // headers appear above the rows; no-records, paging and footer functions appear below
        // them.
        addTopToolbar(functions);
        addTopToolbar(topnavigation);
        addTopToolbar(headers);
        addBottomToolbar(noRecords);
        addBottomToolbar(navigation);
        addBottomToolbar(footerfunctions);

        // This field is set only after all toolbars exist, so getActualCount and the search
        // accessors work only once construction has finished.
        this.dataProvider = argDataProvider;

        createPageSizes(rowsPerPage, rowsPerPages);
    }

    /**
     * テーブルカラムのセットアップ.
     * 初期化処理の最初に呼ばれる。サブクラスでオーバーライドしてカラムの準備を行う。
     */
    protected void setupColumns() {

    }

    /**
     * ヘッダのセットアップを行うためのメソッド.
     * ここでsetHeadersToolbarによりヘッダを設定しない場合、デフォルトのヘッダが使われる。
     *
     */
    protected void setupHeadersToolbar() {

    }

    /**
     * ヘッダのセットアップ.
     * @param toolbar 作成したツールバー
     */
    protected final void setHeadersToolbar(final ExtAbstractAjaxHeadersToolbar<T> toolbar) {
        // The new toolbar takes effect only when this is called from setupHeadersToolbar during
        // init. A later call changes the field but not the toolbar already added to the table.
        this.headers = toolbar;
    }

    /**
     * ページあたりのレコード件数選択肢の作成.
     * @param rowsPerPage メニューで選択できるレコード数
     * @param rowsPerPages ページあたりのレコード数選択肢（カンマ区切り）
     */
    private void createPageSizes(final int rowsPerPage, final String rowsPerPages) {
        // A TreeSet sorts the choices in ascending order and drops duplicates, and rowsPerPage is
        // always included. For example, rowsPerPage 20 with "10,20,abc,50" gives {10, 20, 50}.
        TreeSet<Integer> set = new TreeSet<Integer>();
        set.add(rowsPerPage);
        if (rowsPerPages != null) {
            String[] pages = rowsPerPages.split(",");
            for (int i = 0; i < pages.length; i++) {
                try {
                    // Integer.valueOf does not trim whitespace, so an entry such as " 30" throws
                    // and is skipped, just like "abc". An empty entry from ",," is skipped the
                    // same way.
                    set.add(Integer.valueOf(pages[i]));
                } catch (NumberFormatException e) {
                    // 数値でない値は無視する
                }
            }
        }
        Integer[] col = new Integer[set.size()];
        col = set.toArray(col);
        // Unboxes the values into the primitive array that getPageSizes returns, keeping the
        // ascending order.
        pageSizes = new int[col.length];
        for (int i = 0; i < col.length; i++) {
            pageSizes[i] = col[i];
        }
    }

    /**
     * 表示タグ設定情報を保持する.
     * @param argSettingAttributes 表示タグ設定情報
     */
    public final void setSettingAttributes(final HashMap<String, String> argSettingAttributes) {
        // Stores the map reference itself, which onComponentTag reads at render time. Later
        // changes to the same map therefore show on the next render.
        this.settingAttributes = argSettingAttributes;
    }

    @Override
    protected final void onBeforeRender() {
        // The flag is set before the column hooks and the parent's pre-render work run, so both
        // see isRendering() as true.
        this.rendering = true;
        IColumn[] columns = getColumns();
        for (int i = 0; i < columns.length; i++) {
            // Only ExtAbstractColumn columns receive the call; other IColumn types are skipped.
            if (columns[i] instanceof ExtAbstractColumn) {
                ((ExtAbstractColumn)columns[i]).onBeforeRender();
            }
        }
        super.onBeforeRender();
    }

    @Override
    protected final void onAfterRender() {
        // Cleared when rendering of this table ends, so isRendering() reports false outside a
        // render pass.
        this.rendering = false;
        super.onAfterRender();
    }

    /**
     * 表示処理中であるかを返す.
     * @return 表示処理中である場合はtrue、そうでない場合はfalse
     */
    final boolean isRendering() {
        // Package-private, so only classes in this package can read the flag.
        return this.rendering;
    }

    @Override
    protected final void onComponentTag(final ComponentTag tag) {
        // Each setting becomes an attribute on the table tag, except keys starting with "wicket:".
        // For example, {"width":"100%","wicket:x":"y"} adds only width="100%".
        if (this.settingAttributes != null) {
            Object[] keys = this.settingAttributes.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                if (!(keys[i].toString().startsWith("wicket:"))) {
                    tag.put(keys[i].toString(), this.settingAttributes.get(keys[i]));
                }
            }
        }
        super.onComponentTag(tag);
    }

    /**
     * テーブル上部のファンクションツールバーコンポーネントに表示させるコンポーネントのためのIDを生成.
     * @see org.apache.wicket.markup.repeater.RepeatingView#newChildId()
     * @return 生成されたwicket:id
     */
    public final String newLeftFunctionId() {
        // The top functions toolbar supplies this id, and the matching add method places the
        // component in that same toolbar. The center and right pairs below work the same way.
        return functions.newLeftFunctionId();
    }

    /**
     * テーブル上部のファンクションツールバーコンポーネントに、コンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addLeftFunction(final WebMarkupContainer function) {
        functions.addLeftFunction(function);
    }

    /**
     * テーブル上部のファンクションツールバーコンポーネントに表示させるコンポーネントのためのIDを生成.
     * @see org.apache.wicket.markup.repeater.RepeatingView#newChildId()
     * @return 生成されたwicket:id
     */
    public final String newCenterFunctionId() {
        return functions.newCenterFunctionId();
    }

    /**
     * テーブル上部のファンクションツールバーコンポーネントに、コンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addCenterFunction(final WebMarkupContainer function) {
        functions.addCenterFunction(function);
    }
    /**
     * テーブル上部のファンクションツールバーコンポーネントに表示させるコンポーネントのためのIDを生成.
     * @see org.apache.wicket.markup.repeater.RepeatingView#newChildId()
     * @return 生成されたwicket:id
     */
    public final String newRightFunctionId() {
        return functions.newRightFunctionId();
    }

    /**
     * テーブル上部のファンクションツールバーコンポーネントに、コンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addRightFunction(final WebMarkupContainer function) {
        functions.addRightFunction(function);
    }

    /**
     * テーブル下部に配置するファンクションツールバーコンポーネントに表示させるコンポーネントのためのIDを生成.
     * @see org.apache.wicket.markup.repeater.RepeatingView#newChildId()
     * @return 生成されたwicket:id
     */
    public final String newBottomFunctionId() {
        // This pair and the bottom-right pair below are served by the top functions toolbar
        // through its bottom-area methods, not by the footer functions toolbar.
        return functions.newBottomFunctionId();
    }

    /**
     * テーブル下部に配置するファンクションツールバーコンポーネントに、コンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addBottomFunction(final WebMarkupContainer function) {
        functions.addBottomFunction(function);
    }

    /**
     * テーブル下部に配置するファンクションツールバーコンポーネントに表示させるコンポーネントのためのIDを生成.
     * @see org.apache.wicket.markup.repeater.RepeatingView#newChildId()
     * @return 生成されたwicket:id
     */
    public final String newBottomRightFunctionId() {
        return functions.newBottomRightFunctionId();
    }

    /**
     * テーブル下部に配置するファンクションツールバーコンポーネントに、コンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addBottomRightFunction(final WebMarkupContainer function) {
        functions.addBottomRightFunction(function);
    }

    /**
     * テーブル下部に配置するページングナビゲーションコンポーネントの右側に表示させるコンポーネントのためのIDを生成.
     * @see org.apache.wicket.markup.repeater.RepeatingView#newChildId()
     * @return 生成されたwicket:id
     */
    public final String newNaviRightFunctionId() {
        // Forwards to the paging toolbar's right-side repeater. That repeater stays hidden until
        // at least one visible component has been added to it.
        return navigation.newRightFunctionId();
    }

    /**
     * テーブル下部に配置するページングナビゲーションコンポーネントの右側に、コンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addNaviRightFunction(final WebMarkupContainer function) {
        navigation.addRightFunction(function);
    }

    /**
     * テーブルのフッタ部分の左側に表示させるファンクションコンポーネントのためのIDを生成.
     * @see org.apache.wicket.markup.repeater.RepeatingView#newChildId()
     * @return 生成されたwicket:id
     */
    public final String newFooterLeftFunctionId() {
        // The footer functions toolbar serves this pair and the other footer pairs below.
        return footerfunctions.newLeftFunctionId();
    }

    /**
     * テーブルのフッタ部分の左側に表示させるファンクションコンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addFooterLeftFunction(WebMarkupContainer function) {
        footerfunctions.addLeftFunction(function);
    }

    /**
     * テーブルのフッタ部分の中央に表示させるファンクションコンポーネントのためのIDを生成.
     * @see org.apache.wicket.markup.repeater.RepeatingView#newChildId()
     * @return 生成されたwicket:id
     */
    public final String newFooterCenterFunctionId() {
        return footerfunctions.newCenterFunctionId();
    }

    /**
     * テーブルのフッタ部分の中央に表示させるファンクションコンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addFooterCenterFunction(WebMarkupContainer function) {
        footerfunctions.addCenterFunction(function);
    }

    /**
     * テーブルのフッタ部分の右側に表示させるファンクションコンポーネントのためのIDを生成.
     * @see org.apache.wicket.markup.repeater.RepeatingView#newChildId()
     * @return 生成されたwicket:id
     */
    public final String newFooterRightFunctionId() {
        return footerfunctions.newRightFunctionId();
    }

    /**
     * テーブルのフッタ部分の右側に表示させるファンクションコンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addFooterRightFunction(WebMarkupContainer function) {
        footerfunctions.addRightFunction(function);
    }

    /**
     * テーブル上部のファンクションツールバーコンポーネントの
     * タイトルの真ん中あたりにコンポーネントを追加.
     * @return コンポーネントのためのwicket:id
     */
    public final String newMiddleFunctionId() {
        // The middle and middle-right pairs are also handled by the top functions toolbar.
        return functions.newMiddleFunctionId();
    }

    /**
     * テーブル上部のファンクションツールバーコンポーネントの中央右側に、コンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addMiddleRightFunction(WebMarkupContainer function) {
        functions.addMiddleRightFunction(function);
    }

    /**
     * 右付けされたコンポーネントのためのIDを生成.
     * @return コンポーネントのためのwicket:id
     */
    public final String newMiddleRightFunctionId() {
        return functions.newMiddleRightFunctionId();
    }

    /**
     * テーブル上部のファンクションツールバーコンポーネントの中央に、コンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addMiddleFunction(WebMarkupContainer function) {
        functions.addMiddleFunction(function);
    }

    /**
     * テーブルのフッタ部分のチェック数情報表示を有効にする.
     */
    public final void enableFooterCheckInfo() {
        // All of the check-info methods forward to the footer functions toolbar.
        footerfunctions.enableCheckInfo();
    }

    /**
     * フッタ部分のチェック数情報表示が有効であるかを取得.
     * @return 有効である場合はtrue
     */
    public final boolean checkInfoEnabled() {
        return footerfunctions.checkInfoEnabled();
    }

    /**
     * フッタ部分に表示されるチェック数情報コンポーネントの
     * 表示／非表示を設定.
     * @param visible 表示するかの可否
     */
    public final void setCheckInfoVisible(final boolean visible) {
        footerfunctions.setCheckInfoVisible(visible);
    }

    @Override
    protected final Item<T> newRowItem(final String id, final int index, final IModel<T> model) {
        // Each row is an ExtOddEvenItem built from the row's id, index and model.
        return new ExtOddEvenItem<T>(id, index, model);
    }

    @Override
    public final int[] getPageSizes() {
        // Returns the internal array itself, so a caller that writes into it changes the stored
        // choices.
        return pageSizes;
    }

    @Override
    public final int getPageSize() {
        // Page size and rows per page are one setting. For example, after setPageSize(50), both
        // getPageSize() and getPerPage() return 50.
        return getRowsPerPage();
    }

    @Override
    public final void setPageSize(final int pageSize) {
        setRowsPerPage(pageSize);
    }

    @Override
    public final String getSearchText() {
        // The search text lives in the data provider. If the provider does not implement
        // ISearchable, both search accessors throw UnsupportedOperationException.
        if (dataProvider instanceof ISearchable) {
            return ((ISearchable)dataProvider).getSearchText();
        } else {
            throw new UnsupportedOperationException("can't find ISearchable.");
        }
    }

    @Override
    public final void setSearchText(final String tableSearchText) {
        if (dataProvider instanceof ISearchable) {
            ((ISearchable)dataProvider).setSearchText(tableSearchText);
        } else {
            throw new UnsupportedOperationException("can't find ISearchable.");
        }
    }

    @Override
    public final Component getSearchedAjaxTargetComponent() {
        // The table itself is the component repainted after a search. init gives it an output
        // markup id, which an Ajax update needs in order to target it.
        return this;
    }

    @Override
    public final int getPerPage() {
        return getRowsPerPage();
    }

    @Override
    public final int getActualCount() {
        // Forwards to the provider; with ExtAbstractSortableDataProvider, this equals the
        // provider's size().
        return dataProvider.getActualCount();
    }

    /**
     * テーブルのマークアップIDを取得する.
     * @return マークアップID
     * @see org.apache.wicket.Component#getMarkupId().
     */
    public final String getDataTableMarkupId() {
        // Returns the same value as getMarkupId(). Because init sets setOutputMarkupId(true), this
        // id is also written into the page.
        return getMarkupId();
    }



    /**
     *
     * CSSの詳細.
     *
     */
    abstract static class ExtCssAttributeBehavior
    extends AbstractBehavior {

        /** SerialVersionUID. */
        private static final long serialVersionUID = 1L;

        /**
         * css取得.
         * @return css
         */
        protected abstract String getCssClass();

        @Override
        public void onComponentTag(final Component component, final ComponentTag tag) {
            // Appends the column's class to any existing class; for example, an existing "header"
            // plus "num" gives class="header num". A null or empty column class leaves the tag
            // unchanged.
            String className = getCssClass();
            if (Strings.isEmpty(className) == false) {
                CharSequence oldClassName = tag.getString("class");
                if (Strings.isEmpty(oldClassName)) {
                    tag.put("class", className);
                } else {
                    tag.put("class", oldClassName + " " + className);
                }
            }
        }

    }
}
