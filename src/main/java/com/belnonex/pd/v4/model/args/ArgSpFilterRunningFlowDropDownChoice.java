/*
 * Holds a drop-down filter whose join operator, item, comparison condition and value are kept by
 * the parent class. clone copies each part that is set.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタ(進捗ドロップダウンリスト)情報を保持する
 */
public final class ArgSpFilterRunningFlowDropDownChoice
extends AbstractArgSpFilter {

    private static final long serialVersionUID = 1L;

    public ArgSpFilterRunningFlowDropDownChoice() {
    }

    public ArgSpFilterRunningFlowDropDownChoice(EnumArgJoin argJ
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
    public ArgSpFilterRunningFlowDropDownChoice clone()
    throws CloneNotSupportedException {

        ArgSpFilterRunningFlowDropDownChoice argSFilter = new ArgSpFilterRunningFlowDropDownChoice();

        if (this.getJoin() != null) {
            argSFilter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
        }
        if (this.getItem()  != null) {
            argSFilter.setItem (this.getItem() .clone());
        }
        if (this.getCond()  != null) {
            // The condition is rebuilt by name, which works because EnumArgCond text and constant
            // names are the same, e.g. EQ.
            argSFilter.setCond (EnumArgCond.valueOf(this.getCond().toString()));
        }
        if (this.getValue() != null) {
            // The value is copied through ArgValue.clone, giving a new ArgValue with the same
            // string.
            argSFilter.setValue(this.getValue().clone());
        }

        return argSFilter;
    }
}
