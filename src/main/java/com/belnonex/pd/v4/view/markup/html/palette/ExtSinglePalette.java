package com.belnonex.pd.v4.view.markup.html.palette;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.apache.wicket.extensions.markup.html.form.palette.Palette;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.util.ListModel;

/**
 * 1つのリストの項目を並べ替えるパレット.<br>
 * すべての項目を選択済みとして表示し、上下のボタンで順序だけを変える。
 *
 * @param <T> 項目の型
 */
public class ExtSinglePalette<T> extends Palette<T> {

    /** 直列化対応クラスで利用. */
    private static final long serialVersionUID = 1L;

    /** 見出しの名称. */
    private final String headerName;

    /**
     * コンストラクタ.
     *
     * @param id ID
     * @param argHeaderName 見出しの名称
     * @param list 項目（表示順）
     * @param choiceRenderer 項目の表示名とIDの作成
     * @param rows 表示行数
     */
    public ExtSinglePalette(final String id, final String argHeaderName, final List<? extends T> list,
            final IChoiceRenderer<T> choiceRenderer, final int rows) {
        super(id, new ListModel<T>(new ArrayList<T>(list)), new ListModel<T>(new ArrayList<T>(list)),
                choiceRenderer, rows, true);
        this.headerName = argHeaderName;
    }

    /**
     * 並べ替えられるかを設定する.<br>
     * falseの場合、リストとボタンは操作できない。
     *
     * @param editFlag 並べ替えられる場合はtrue
     */
    public void setEditFlag(final boolean editFlag) {
        setEnabled(editFlag);
    }

    /**
     * 項目を表示順に取得する.
     *
     * @return 項目のリスト
     */
    public final List<T> getSelectedChoiceList() {
        return ExtAbstractPalette.toList(getSelectedChoices());
    }

    @Override
    protected Component newSelectedHeader(final String componentId) {
        return new ExtLabel(componentId, this.headerName);
    }

    // The second list and the buttons that move items between the lists are not shown. The
    // palette scripts still look the second list up by its id, so it is rendered but hidden.

    @Override
    protected Component newAvailableHeader(final String componentId) {
        return super.newAvailableHeader(componentId).setVisible(false);
    }

    @Override
    protected Component newChoicesComponent() {
        return super.newChoicesComponent().add(new SimpleAttributeModifier("style", "display:none"));
    }

    @Override
    protected Component newAddComponent() {
        return super.newAddComponent().setVisible(false);
    }

    @Override
    protected Component newRemoveComponent() {
        return super.newRemoveComponent().setVisible(false);
    }
}
