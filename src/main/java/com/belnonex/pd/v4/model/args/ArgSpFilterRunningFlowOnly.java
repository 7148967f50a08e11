/*
 * Holds a check-box style filter made of a join operator and an on/off check kept in the parent
 * class. It has no filter key, and clone copies it part by part.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタ情報を保持する
 */
public final class ArgSpFilterRunningFlowOnly
extends AbstractArgSpFilterCheckBox
implements IArgSpecialFilter {

    private static final long serialVersionUID = 1L;

    public ArgSpFilterRunningFlowOnly() {
    }

    public ArgSpFilterRunningFlowOnly(EnumArgJoin argJ
                                        , EnumArgCheckBox argC
                                       ) {
        super(argJ
             ,argC
               );
    }

    @Override
    public String getFilterKey() {
        return null;
    }

    /**
     * clone.<br>
     */
    @Override
    public ArgSpFilterRunningFlowOnly clone()
    throws CloneNotSupportedException {

        ArgSpFilterRunningFlowOnly argSFilter = new ArgSpFilterRunningFlowOnly();

        if (this.getJoin() != null) {
            argSFilter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
        }
        if (this.getItem()  != null) {
            argSFilter.setItem (this.getItem() .clone());
        }
        if (this.getCheck() != null) {
            // The check round-trips through its text with parse, so ON becomes "1" and back to ON,
            // while OFF becomes "0" and back to OFF.
            argSFilter.setCheck(EnumArgCheckBox.parse(this.getCheck().toString()));
        }
        if (this.getValue() != null) {
            argSFilter.setValue(this.getValue().clone());
        }

        return argSFilter;
    }
}
