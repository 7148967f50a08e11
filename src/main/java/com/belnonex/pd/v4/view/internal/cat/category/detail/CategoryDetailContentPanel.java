/*
 * Content area of the category detail screen. It checks the user's rights first, then builds a
 * tabbed panel and adds a return button; which tabs appear depends on the category code and on
 * whether the page is in NEW mode. Every tab is created from this panel's own model, so all tab
 * panels share one CategoryDetailInOut. The panel title is prefixed with the input's name when one
 * is set, and the function code is fixed.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;

import java.util.ArrayList;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリー詳細のコンテンツエリア。
 *
 */
public final class CategoryDetailContentPanel extends AbstractInternalContentPanel<CategoryDetailInOut> {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger( CategoryDetailContentPanel.class );

    /**
     * コンストラクタ。
     * @param panelId パネルID
     * @param inOut 画面間入出力オブジェクトのモデル
     */
    public CategoryDetailContentPanel( final String panelId, final IModel<CategoryDetailInOut> inOut ) {
        super( panelId, inOut );
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
    }

    /**
     * Example: a name of Sales gives "Sales - " followed by the base panel name; a null or empty
     * name gives the base name alone, with no separator.
     */
    @Override
    public String getFullPanelName() {
        String name = getModelObject().getInput().getComNamm();

        if ( name != null && name.length() > 0 ) {
            name += " - ";
        } else {
            name = "";
        }
        name += super.getFullPanelName();
        return name;
    }

    @Override
    public void initPanel() {
        // 権限チェック
        checkAuthority();

        // The NEW flag and the category code read here together decide which tabs are built below.
        final boolean isNew = EnumDocumalProcessingMode.NEW.equals( getModelObject().getProcessingMode() );
        final String catCode = getModelObject().getInput().getCatCode();

        // タブ一覧生成
        final ArrayList<ITab> tabs = new ArrayList<ITab>();

        // Resulting tab sets: for the fixed code 00000000000000, NEW mode gets only the info tab
        // and other modes get only security and flow; for any other code, NEW mode gets info alone
        // and other modes get info, security and flow.
        if ( "00000000000000".equals( catCode ) ) {
            if ( isNew ) {
                // 【情報】タブ
                tabs.add( CategoryDetailDetailPanel.createTab( UtilStringResource.createString( "tabname.info", this )
                    .getString(), getModel() ) );
            }
        } else {
            // 【情報】タブ
            tabs.add( CategoryDetailDetailPanel.createTab( UtilStringResource.createString( "tabname.info", this )
                .getString(), getModel() ) );
        }

        // Security and flow tabs are never offered in NEW mode.
        if ( !isNew ) {
            // 【セキュリティ】タブ
            tabs.add( CategoryDetailSecurityListPanel.createTab( UtilStringResource
                .createString( "tabname.security", this ).getString(), getModel() ) );

            // 【フロー】タブ
            tabs.add( CategoryDetailFlowListPanel.createTab( UtilStringResource.createString( "tabname.flow", this )
                .getString(), getModel() ) );
        }

        final ExtAjaxTabbedPanel tab = new ExtAjaxTabbedPanel( "tabbedPanel", tabs );

        // The stored index is applied only when it names an existing tab; for example, index 2 in
        // NEW mode, where only one tab exists, fails the size check and the panel keeps its
        // default selection.
        final int tabIndex = getModelObject().getInput().getTabIndex();
        if ( tabIndex < tabs.size() ) {
            tab.setSelectedTab( tabIndex );
        }
        add( tab );

        // 戻るボタン
        add( new CmpAjaxReturnLinkButton( "returnButton" ) {

            /** シリアルバージョンUID */
            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick( final AjaxRequestTarget target ) {
                // Goes back through returnPrevPage, the same call used when the rights check
                // fails.
                returnPrevPage();
            }
        } );
    }

    /** 権限チェック */
    private void checkAuthority() {
        // Two checks run in turn, and each failure reports SYS510-E and returns to the previous
        // page. First, NEW mode on the fixed code 00000000000000 needs a system administrator;
        // second, any code needs authority "10" in the category tree map.
        final Account account = DocumalWebSession.getInstance().getAccount();
        final CategoryDetailInOut categoryDetailInOut = getModelObject();
        final String catCode = categoryDetailInOut.getInput().getCatCode();
        /* ツリー最上位のルートノード(00000000000000)の新規モードはシステム管理者のみ */
        if ( "00000000000000".equals( catCode ) && categoryDetailInOut.isNewProcessingMode()
                && !account.isSysAdm() ) {
            error( new Message( "SYS510-E" ) );
            returnPrevPage();
        }

        final CategoryTreeMap map = CategoryTreeMap.getInstance();
        final boolean haveAuthority = map.haveAuthority( catCode, "10" );

        if ( !haveAuthority ) {
            error( new Message( "SYS510-E" ) );
            returnPrevPage();
        }
    }

    @Override
    public String getFunctionCode() {
        // カテゴリー詳細画面の機能コードは常にRCATF020
        return "RCATF020";
    }

}
