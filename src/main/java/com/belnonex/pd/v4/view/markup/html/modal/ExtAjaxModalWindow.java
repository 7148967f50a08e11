package com.belnonex.pd.v4.view.markup.html.modal;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.model.IModel;

/**
 * Ajaxのモーダルウィンドウ.<br>
 * モデルを型付きで扱う。
 *
 * @param <T> モデルの型
 */
public class ExtAjaxModalWindow<T> extends ModalWindow {

    /** 直列化対応クラスで利用. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param id ID
     */
    public ExtAjaxModalWindow(final String id) {
        super(id);
    }

    /**
     * コンストラクタ.
     *
     * @param id ID
     * @param model モデル
     */
    public ExtAjaxModalWindow(final String id, final IModel<T> model) {
        super(id, model);
    }

    /**
     * モデルを取得する.
     *
     * @return モデル
     */
    @SuppressWarnings("unchecked")
    public final IModel<T> getModel() {
        return (IModel<T>) getDefaultModel();
    }

    /**
     * モデルを設定する.
     *
     * @param model モデル
     */
    public final void setModel(final IModel<T> model) {
        setDefaultModel(model);
    }

    /**
     * モデルオブジェクトを取得する.
     *
     * @return モデルオブジェクト
     */
    @SuppressWarnings("unchecked")
    public final T getModelObject() {
        return (T) getDefaultModelObject();
    }
}
