package com.belnonex.pd.v4.view.markup.html.tree;

import com.belnonex.pd.v4.controller.basic.ITreeDataProvider;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;

import javax.swing.tree.TreeNode;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;

/**
 * ノードのリンクがフォームを送信するツリー.<br>
 * 送信に成功すると{@link #onNodeLinkClicked}、入力エラーの場合は{@link #onErrorNodeLinkClicked}が呼ばれる。
 */
public abstract class ExtAbstractSubmitTree extends ExtAbstractTree {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 送信するフォーム（nullの場合はツリーを囲むフォーム）. */
    private Form<?> form;

    /**
     * コンストラクタ.
     * @param id ID
     * @param provider ツリーのデータプロバイダ
     * @param argForm 送信するフォーム（nullの場合はツリーを囲むフォーム）
     */
    public ExtAbstractSubmitTree(final String id, final ITreeDataProvider provider, final Form<?> argForm) {
        super(id, provider);
        this.form = argForm;
    }

    /**
     * 送信するフォームを取得する.
     * @return フォーム
     */
    public final Form<?> getForm() {
        return this.form;
    }

    /**
     * 送信するフォームを設定する.<br>
     * 次に作られるノードのリンクから使われる。
     * @param argForm フォーム
     */
    public final void setForm(final Form<?> argForm) {
        this.form = argForm;
        // The node links are rebuilt with the next render.
        invalidateAll();
    }

    @Override
    protected final MarkupContainer newLink(final String id, final ILinkCallback callback, final TreeNode node) {
        return newLinkImpl(id, callback, node);
    }

    /**
     * ノードのリンクを作る.
     * @param id ID
     * @param callback クリック時の処理
     * @param node ノード
     * @return リンク（nullの場合はフォームを送信する既定のリンク）
     */
    protected MarkupContainer newLinkImpl(final String id, final ILinkCallback callback, final TreeNode node) {
        return null;
    }

    @Override
    final MarkupContainer newDefaultLink(final String id, final ILinkCallback callback, final TreeNode node) {
        return new ExtAbstractAjaxSubmitLink(id, this.form) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final AjaxRequestTarget target, final Form<?> submitted) {
                // The submitted form is drawn again, as the submit functions do, so that what the
                // click changes in it (and its messages) reaches the browser.
                target.addComponent(submitted);
                callback.onClick(target);
            }

            @Override
            protected void onError(final AjaxRequestTarget target, final Form<?> submitted) {
                target.addComponent(submitted);
                onErrorNodeLinkClicked(node, ExtAbstractSubmitTree.this, target);
            }
        };
    }

    /**
     * ノードのリンクでの送信が入力エラーになった時の処理.<br>
     * このクラスでは何もしない。
     * @param node ノード
     * @param tree このツリー
     * @param target Ajaxリクエストターゲット
     */
    protected void onErrorNodeLinkClicked(final TreeNode node, final ExtAbstractTree tree, final AjaxRequestTarget target) {
    }
}
