/*
 * Popup page for the group-user list. The PageParameters constructor rebuilds the in/out from the
 * GRP_CODE and GRP_NAMM parameters and delegates to the model constructor. newContentPanel wraps
 * that same model in GroupUserPopupListContentPanel. createPopupSettings supplies the window
 * settings and size for opening this popup.
 */
package com.belnonex.pd.v4.view.internal.mac.groupuser.popuplist;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPopupSimpleWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.detail.printpreview.DocumentDetailPrintPreviewWebPage;

import org.apache.wicket.PageParameters;
import org.apache.wicket.markup.html.link.PopupSettings;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ配下利用者一覧カスタムwebPageクラス
 *
 */
public class GroupUserPopupListWebPage extends AbstractInternalPopupSimpleWebPage<GroupUserPopupListInOut> {

    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupUserPopupListWebPage.class);

    /**
     * Popup size in pixels, applied as 800 wide by 600 high in createPopupSettings.
     */
    private static final int PAGE_HEIGHT = 600;
    private static final int PAGE_WIDTH = 800;

    /**
     * @param pageParameters グループ配下利用者一覧カスタム用パラメータ
     */
    public GroupUserPopupListWebPage(PageParameters pageParameters) {
        // The parameters are turned into an in/out first, because this(...) must be the first
        // statement, so the model exists before the base page is built.
        this(new Model<GroupUserPopupListInOut>(GroupUserPopupListInOut.create(pageParameters)));
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Constructor
     * @param argModel モデル
     */
    public GroupUserPopupListWebPage(IModel<GroupUserPopupListInOut> argModel) {
        super(argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }


    @Override
    protected final GroupUserPopupListContentPanel newContentPanel(String argId) {
        // Passes this page's model, so the panel reads the same group code and name that the page
        // was built from.
        return new GroupUserPopupListContentPanel(argId, this.getModel());
    }

    /**
     * PopupSettings生成
     * @return PopupSettings
     */
    public static PopupSettings createPopupSettings() {
        /* Popup表示設定 */
        int setting = 47;
        return new PopupSettings(
                DocumentDetailPrintPreviewWebPage.class.getName(), setting)
                .setHeight(PAGE_HEIGHT)
                .setWidth(PAGE_WIDTH);
    }
}
