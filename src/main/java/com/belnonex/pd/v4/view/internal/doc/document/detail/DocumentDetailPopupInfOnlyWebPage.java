/*
 * Wraps the info-only document panel in a simple popup page. A PageParameters constructor builds
 * the input from the request and chains to the model constructor, and newContentPanel shares that
 * model with the panel. createPopupSettings gives the settings for opening this page in its own
 * window: 800 wide and 600 high, with a location bar, resizing and scrollbars.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPopupSimpleWebPage;

import org.apache.wicket.PageParameters;
import org.apache.wicket.markup.html.link.PopupSettings;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentDetailPopupInfOnlyWebPage extends AbstractInternalPopupSimpleWebPage<DocumentDetailInOut>{

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger( DocumentDetailPopupInfOnlyWebPage.class );
    
    /** 画面の高さ */
    private static final int PAGE_HEIGHT = 600;
    
    /** 画面の幅 */
    private static final int PAGE_WIDTH = 800;


    /**
     * コンストラクタ
     */
    public DocumentDetailPopupInfOnlyWebPage( final PageParameters pageParameters ) {
        // Chains to the model constructor, so construction is traced once there and once here.
        this( new Model( DocumentDetailInOut.create( pageParameters ) ) );

        if( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
    }
    
    /**
     * コンストラクタです。
     */
    public DocumentDetailPopupInfOnlyWebPage( final IModel<DocumentDetailInOut> inOut ) {
        super( inOut );
        
        if( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
        
    }
    
    /**
     * コンテントパンネルを生成します。
     * {@inheritDoc}
     */
    @Override
    protected final DocumentDetailPopupInfOnlyContentPanel newContentPanel( final String id ) {
        return new DocumentDetailPopupInfOnlyContentPanel( id, getModel() );
    }
    
    /**
     * PopuSettingsを生成します。
     * @return popupSettings
     */
    public static PopupSettings createPopupSettings() {
        // The window name is this class's fully qualified name. Browsers reuse a window with the
        // same name, so repeated opens go to one popup.
        PopupSettings popupSettings = new PopupSettings(
                DocumentDetailPopupInfOnlyWebPage.class.getName(),
                PopupSettings.LOCATION_BAR | PopupSettings.RESIZABLE | PopupSettings.SCROLLBARS );
        // Height 600 and width 800 are applied by chaining the setters.
        popupSettings.setHeight( PAGE_HEIGHT ).setWidth( PAGE_WIDTH );
        return popupSettings;
    }
}
