package com.belnonex.pd.v4.view.markup.html.palette;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.form.palette.Palette;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.util.ListModel;

/**
 * 選択済み・未選択の2つのリストの間で項目を移し、選択済みの順序を並べ替えるパレット.<br>
 * 見出しの名称はサブクラスが決める（nullの場合は既定の見出し）。
 *
 * @param <T> 項目の型
 */
public abstract class ExtAbstractPalette<T> extends Palette<T> {

    /** 直列化対応クラスで利用. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param id ID
     * @param selected 選択済みの項目（表示順）
     * @param unselected 未選択の項目
     * @param choiceRenderer 項目の表示名とIDの作成
     * @param rows 表示行数
     * @param allowOrder 選択済みの並べ替えを許す場合はtrue
     */
    public ExtAbstractPalette(final String id, final List<? extends T> selected, final List<? extends T> unselected,
            final IChoiceRenderer<T> choiceRenderer, final int rows, final boolean allowOrder) {
        super(id, new ListModel<T>(new ArrayList<T>(selected)), new ListModel<T>(union(selected, unselected)),
                choiceRenderer, rows, allowOrder);
    }

    /**
     * Every item the palette can show: a selected item must be among the choices too.
     *
     * @param <T> 項目の型
     * @param selected 選択済みの項目
     * @param unselected 未選択の項目
     * @return すべての項目
     */
    private static <T> List<T> union(final List<? extends T> selected, final List<? extends T> unselected) {
        List<T> all = new ArrayList<T>(selected);
        all.addAll(unselected);
        return all;
    }

    @Override
    protected Component newSelectedHeader(final String componentId) {
        String name = getSelectedHeaderName();
        if (name == null) {
            return super.newSelectedHeader(componentId);
        }
        return new ExtLabel(componentId, name);
    }

    @Override
    protected Component newAvailableHeader(final String componentId) {
        String name = getAvailableHeaderName();
        if (name == null) {
            return super.newAvailableHeader(componentId);
        }
        return new ExtLabel(componentId, name);
    }

    /**
     * 選択済みの見出しの名称を取得する.
     *
     * @return 名称（nullの場合は既定の見出し）
     */
    protected abstract String getSelectedHeaderName();

    /**
     * 未選択の見出しの名称を取得する.
     *
     * @return 名称（nullの場合は既定の見出し）
     */
    protected abstract String getAvailableHeaderName();

    /**
     * 選択済みの項目を表示順に取得する.
     *
     * @return 項目のリスト
     */
    public final List<T> getSelectedChoiceList() {
        return toList(getSelectedChoices());
    }

    /**
     * 未選択の項目を取得する.
     *
     * @return 項目のリスト
     */
    public final List<T> getUnSelectedChoiceList() {
        return toList(getUnselectedChoices());
    }

    /**
     * リストにする.
     *
     * @param <T> 項目の型
     * @param iterator 項目
     * @return リスト
     */
    static <T> List<T> toList(final Iterator<T> iterator) {
        List<T> list = new ArrayList<T>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
