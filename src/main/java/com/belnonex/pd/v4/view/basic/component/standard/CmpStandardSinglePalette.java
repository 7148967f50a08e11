package com.belnonex.pd.v4.view.basic.component.standard;

import com.belnonex.pd.v4.view.markup.html.palette.ExtSinglePalette;

import java.util.List;

import org.apache.wicket.markup.html.form.IChoiceRenderer;

/**
 * 編集時は並び替えができ、参照時は並びを表示するだけのシングルパレット.
 *
 * @param <T> 選択肢の型
 */
public class CmpStandardSinglePalette<T> extends ExtSinglePalette<T> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.<br>
     * 編集可能な状態で作成します。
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

    /**
     * 編集するか参照するかを設定します.
     *
     * @param edit 編集するならtrue、参照ならfalse
     * @return このコンポーネント
     */
    public final CmpStandardSinglePalette<T> setEditFlag(final boolean edit) {
        setEnabled(edit);
        return this;
    }
}
