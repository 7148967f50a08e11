/*
 * Only passes its component id to ExtPanel and adds no model or children, so what it shows comes
 * from ExtPanel and the panel's markup.
 */
package com.belnonex.pd.v4.view.basic.parts.list;

import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

/**
 * リストヘッダフォーマット
 */
public class ParListCheckInfoLabel extends ExtPanel<Void> {

    private static final long serialVersionUID = 1L;
    
    /**
     * コンストラクタ
     * 
     * @param id
     *            画面部品ID
     */
    public ParListCheckInfoLabel(String id) {
        super(id);
    }
}
