package com.belnonex.pd.v4.view.markup.html.panel;

/**
 * プログレスダミーパネル. <br>
 * 
 */
public class ExtBlankPanel extends ExtPanel<Void> {

    /** 直列化対応クラスで利用 */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * 
     * @param argId ID
     */
    public ExtBlankPanel(String argId) {
        // Takes only an id, and Void means the panel carries no model.
        super(argId);
    }
}
