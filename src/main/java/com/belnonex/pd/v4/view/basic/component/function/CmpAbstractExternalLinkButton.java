/*
 * Wraps a Wicket ExternalLink that opens the subclass's getHref() URL in a resizable, scrollable
 * popup.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.markup.html.link.PopupSettings;

/**
 * 外部リンクボタン
 */
public abstract class CmpAbstractExternalLinkButton extends CmpAbstractFunction {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** 実体 */
    private ExternalLink link = null;

    /**
     * @param id
     *            コンポーネント ID
     */
    public CmpAbstractExternalLinkButton(String id) {
        super(id);

        // getHref() is called here during construction, so the URL is fixed then and cannot rely
        // on subclass fields.
        init();
    }

    /**
     * コンポーネントの初期化。
     */
    private void init() {

        PopupSettings popupSettings = new PopupSettings(PopupSettings.RESIZABLE | PopupSettings.SCROLLBARS);

        link = new ExternalLink("printPreviewButton", getHref());
        link.setPopupSettings(popupSettings);
        // A markup ID lets the link be targeted by Ajax updates, for example after
        // setFunctionEnabled.
        link.setOutputMarkupId(true);

        add(link);
    }

    @Override
    public final Component getFunctionTarget() {
        return link;
    }

    /**
     * 開くページの URL を取得する。
     *
     * @return URL
     */
    public abstract String getHref();
}
