/*
 * Holds a drop-down filter of join operator, item, comparison condition and value, all kept by the
 * parent class, and copies them in clone.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタ(PDF変換用ドロップダウンリスト)情報を保持する
 */
public final class ArgSpFilterPdfConvDropDownChoice
extends AbstractArgSpFilter {

    private static final long serialVersionUID = 1L;

    public ArgSpFilterPdfConvDropDownChoice() {
    }

    public ArgSpFilterPdfConvDropDownChoice(EnumArgJoin argJ
                                         ,  ArgItem argI
                                         ,  ArgValue argV
                                           ) {
        super(argJ
             ,argI
             ,argV
               );
    }

    /**
     * clone.<br>
     */
    public ArgSpFilterPdfConvDropDownChoice clone()
    throws CloneNotSupportedException {

        // Each part is copied only when set; unset parts stay null in the new filter.
        ArgSpFilterPdfConvDropDownChoice argSFilter = new ArgSpFilterPdfConvDropDownChoice();

        if (this.getJoin() != null) {
            argSFilter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
        }
        if (this.getItem()  != null) {
            argSFilter.setItem (this.getItem() .clone());
        }
        if (this.getCond()  != null) {
            // valueOf on the text works because each EnumArgCond constant's text is the same as
            // its name, e.g. LIKES maps back to LIKES.
            argSFilter.setCond (EnumArgCond.valueOf(this.getCond().toString()));
        }
        if (this.getValue() != null) {
            argSFilter.setValue(this.getValue().clone());
        }

        return argSFilter;
    }
}
