package com.belnonex.pd.v4.view.markup.html.tabs;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobilePanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.ajax.markup.html.tabs.AjaxTabbedPanel;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;

/**
 * Ajax対応のタブパネル.<br>
 * 選択中のタブパネルが{@link ExtITabSubmitListener}を実装している場合、別のタブを押すと
 * そのパネルのフォームを送信し、{@link ExtITabSubmitListener#onTabSubmit}がtrueを返した時だけ
 * タブを切り替える。切替先は{@link #checkTab(int)}で確認する。
 */
public class ExtAjaxTabbedPanel extends AjaxTabbedPanel {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 選択したタブパネルの初期化が済んでいない場合はtrue. */
    private boolean panelInitPending;

    /**
     * コンストラクタ.<br>
     * タブ切替時に選択中のパネルのフォームを送信する。
     * @param id ID
     * @param tabs タブのリスト
     */
    public ExtAjaxTabbedPanel(final String id, final List<ITab> tabs) {
        super(id, tabs);
    }

    /**
     * コンストラクタ.
     * @param id ID
     * @param tabs タブのリスト
     * @param argSubmitForm the document and flow master screens pass false; their listeners check
     *     the values that the form brings into the bean the tabs share, so the form is submitted
     *     either way
     */
    public ExtAjaxTabbedPanel(final String id, final List<ITab> tabs, final boolean argSubmitForm) {
        this(id, tabs);
    }

    /**
     * 選択中のタブパネルのリスナーを取得する.
     * @return リスナー（選択中のパネルが実装していない場合はnull）
     */
    public final ExtITabSubmitListener getSelectedTabSubmitListener() {
        Component panel = get(TAB_PANEL_ID);
        if (panel instanceof ExtITabSubmitListener) {
            return (ExtITabSubmitListener) panel;
        }
        return null;
    }

    /**
     * タブを選択する.<br>
     * The tab panels build their components in initPanel, as the application's other panels do
     * when their owner creates them. initPanel may need the page, so a panel selected before this
     * component is on a page is initialised in onBeforeRender.
     * @param index 選択するタブのインデックス
     */
    @Override
    public void setSelectedTab(final int index) {
        super.setSelectedTab(index);
        this.panelInitPending = true;
        if (findPage() != null) {
            initSelectedPanel();
        }
    }

    @Override
    protected void onBeforeRender() {
        if (this.panelInitPending) {
            initSelectedPanel();
        }
        super.onBeforeRender();
    }

    /**
     * 選択中のタブパネルを初期化する.
     */
    private void initSelectedPanel() {
        this.panelInitPending = false;
        Component panel = get(TAB_PANEL_ID);
        if (panel instanceof AbstractInternalPanel) {
            ((AbstractInternalPanel<?>) panel).initPanel();
        } else if (panel instanceof AbstractInternalMobilePanel) {
            ((AbstractInternalMobilePanel<?>) panel).initPanel();
        }
    }

    /**
     * タブを切り替えられるかを確認する.<br>
     * 切り替えられない場合は{@link ExtTabChangeException}を投げる。このクラスでは何もしない。
     * @param index 切替先のタブのインデックス
     * @throws ExtTabChangeException 切り替えられない場合
     */
    protected void checkTab(final int index) throws ExtTabChangeException {
    }

    @Override
    protected final WebMarkupContainer newLink(final String linkId, final int index) {
        // Links are rebuilt on every render, so they follow the panel that is selected now.
        ExtITabSubmitListener listener = getSelectedTabSubmitListener();
        if (listener != null) {
            Form<?> form = listener.getTabSubmitForm();
            if (form == null) {
                form = findParent(Form.class);
            }
            if (form != null) {
                return new TabSubmitLink(linkId, form, index);
            }
        }
        return new TabLink(linkId, index);
    }

    /**
     * タブを切り替える.
     * @param target Ajaxリクエストターゲット
     * @param index 切替先のタブのインデックス
     * @param form 送信されたフォーム（送信していない場合はnull）
     */
    private void changeTab(final AjaxRequestTarget target, final int index, final Form<?> form) {
        try {
            checkTab(index);
        } catch (ExtTabChangeException e) {
            error(e.getDocumalMessage());
            refresh(target);
            return;
        }

        ExtITabSubmitListener listener = getSelectedTabSubmitListener();
        if (listener != null) {
            Form<?> submitted = (form != null) ? form : listener.getTabSubmitForm();
            if (listener instanceof ExtITabSubmitBeforeListener) {
                ((ExtITabSubmitBeforeListener) listener).onBeforeSubmit(target, submitted);
            }
            // false keeps the current tab, with the messages the panel reported.
            if (!listener.onTabSubmit(target, submitted)) {
                refresh(target);
                return;
            }
        }
        setSelectedTab(index);
        refresh(target);
    }

    /**
     * タブパネルと常に再描画するコンポーネントを再描画する.
     * @param target Ajaxリクエストターゲット
     */
    private void refresh(final AjaxRequestTarget target) {
        target.addComponent(this);
        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
        onAjaxUpdate(target);
    }

    /**
     * フォームを送信せずにタブを切り替えるリンク.
     */
    private final class TabLink extends ExtAbstractAjaxLink<Void> {

        /** SerialVersionUID. */
        private static final long serialVersionUID = 1L;

        /** 切替先のタブのインデックス. */
        private final int index;

        /**
         * コンストラクタ.
         * @param id ID
         * @param argIndex 切替先のタブのインデックス
         */
        TabLink(final String id, final int argIndex) {
            super(id);
            this.index = argIndex;
        }

        @Override
        public void onClick(final AjaxRequestTarget target) {
            changeTab(target, this.index, null);
        }
    }

    /**
     * 選択中のパネルのフォームを送信してからタブを切り替えるリンク.
     */
    private final class TabSubmitLink extends ExtAbstractAjaxSubmitLink {

        /** SerialVersionUID. */
        private static final long serialVersionUID = 1L;

        /** 切替先のタブのインデックス. */
        private final int index;

        /**
         * コンストラクタ.
         * @param id ID
         * @param form 送信するフォーム
         * @param argIndex 切替先のタブのインデックス
         */
        TabSubmitLink(final String id, final Form<?> form, final int argIndex) {
            super(id, form);
            this.index = argIndex;
        }

        @Override
        protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
            changeTab(target, this.index, form);
        }

        @Override
        protected void onError(final AjaxRequestTarget target, final Form<?> form) {
            // Validation failed: the tab stays and its messages are shown.
            refresh(target);
        }
    }
}
