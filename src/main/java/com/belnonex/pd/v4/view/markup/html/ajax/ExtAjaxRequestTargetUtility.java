package com.belnonex.pd.v4.view.markup.html.ajax;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * AjaxRequestTargetへの再描画対象の登録処理.
 */
public final class ExtAjaxRequestTargetUtility {

    /**
     * インスタンス化しない.
     */
    private ExtAjaxRequestTargetUtility() {
    }

    /**
     * 指定コンポーネント以下の{@link ExtIAjaxRequestTargetComponent}をすべて再描画対象に加える.
     * @param container 探す起点（通常はページ）
     * @param target Ajaxリクエストターゲット
     */
    public static void addAllComponentToAjaxRequestTarget(final Component container,
            final AjaxRequestTarget target) {
        addAll(container, target, ExtIAjaxRequestTargetComponent.class);
    }

    /**
     * 指定コンポーネント以下の{@link ExtIAjaxRequestTargetMenuComponent}をすべて再描画対象に加える.
     * @param container 探す起点（通常はページ）
     * @param target Ajaxリクエストターゲット
     */
    public static void addAllMenuComponentToAjaxRequestTarget(final Component container,
            final AjaxRequestTarget target) {
        addAll(container, target, ExtIAjaxRequestTargetMenuComponent.class);
    }

    /**
     * 指定の型のコンポーネントを再描画対象に加える.
     * @param container 探す起点
     * @param target Ajaxリクエストターゲット
     * @param type 型
     */
    private static void addAll(final Component container, final AjaxRequestTarget target,
            final Class<?> type) {
        // Nothing to do outside an Ajax request, e.g. for a fallback link without JavaScript.
        if (container == null || target == null) {
            return;
        }
        if (type.isInstance(container)) {
            addIfShown(container, target);
        }
        if (container instanceof MarkupContainer) {
            ((MarkupContainer) container).visitChildren(type, new Component.IVisitor<Component>() {
                public Object component(final Component component) {
                    addIfShown(component, target);
                    return CONTINUE_TRAVERSAL;
                }
            });
        }
    }

    /**
     * Only components that are on the page in the browser can be replaced there: hidden ones
     * rendered no tag.
     * @param component コンポーネント
     * @param target Ajaxリクエストターゲット
     */
    private static void addIfShown(final Component component, final AjaxRequestTarget target) {
        if (component.getOutputMarkupId() && component.isVisibleInHierarchy()) {
            target.addComponent(component);
        }
    }
}
