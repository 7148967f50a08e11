package com.belnonex.pd.v4.view.basic.component.standard;

import com.belnonex.pd.v4.view.markup.html.palette.ExtSinglePalette;

import java.util.List;

import org.apache.wicket.markup.html.form.IChoiceRenderer;

/**
 * 詳細画面用のシングルパレット.<br>
 * 編集時は並び替えができ、参照時（{@code setEditFlag(false)}）は並びを表示するだけです。
 *
 * @param <T> 選択肢の型
 */
public class CmpStandardSinglePalette<T> extends ExtSinglePalette<T> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param title 見出し
     * @param choices 選択肢
     * @param renderer 表示・値の変換ルール
     * @param rows 表示行数
     */
    public CmpStandardSinglePalette(final String id, final String title, final List<T> choices,
        final IChoiceRenderer<T> renderer, final int rows) {
        super(id, title, choices, renderer, rows);
    }
}
