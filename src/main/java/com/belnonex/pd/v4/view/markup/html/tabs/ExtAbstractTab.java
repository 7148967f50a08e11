package com.belnonex.pd.v4.view.markup.html.tabs;

import org.apache.wicket.extensions.markup.html.tabs.AbstractTab;
import org.apache.wicket.model.IModel;

/**
 * タブの抽象クラス.<br>
 * タブのパネルに渡すモデルを保持する。
 * @param <T> モデルの型
 */
public abstract class ExtAbstractTab<T> extends AbstractTab {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** パネルに渡すモデル. */
    private final IModel<T> model;

    /**
     * コンストラクタ.
     * @param title タブのタイトル
     * @param argModel パネルに渡すモデル
     */
    public ExtAbstractTab(final IModel<String> title, final IModel<T> argModel) {
        super(title);
        this.model = argModel;
    }

    /**
     * パネルに渡すモデルを取得する.
     * @return モデル
     */
    public final IModel<T> getModel() {
        return this.model;
    }
}
