/*
 * Holds a drop-down filter of join operator, item, comparison condition and value kept in the
 * parent class. clone copies each part that is set.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタ(ユーザ権限リスト)情報を保持する
 */
public final class ArgSpFilterUserAuthority
extends AbstractArgSpFilter {

    private static final long serialVersionUID = 1L;

    public ArgSpFilterUserAuthority() {
    }

    public ArgSpFilterUserAuthority(EnumArgJoin argJ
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
    public ArgSpFilterUserAuthority clone()
    throws CloneNotSupportedException {

        // The copy begins empty, and each part below is set only when this filter has it, so null
        // parts stay null.
        ArgSpFilterUserAuthority argSFilter = new ArgSpFilterUserAuthority();

        if (this.getJoin() != null) {
            argSFilter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
        }
        if (this.getItem()  != null) {
            argSFilter.setItem (this.getItem() .clone());
        }
        if (this.getCond()  != null) {
            // valueOf works here because each EnumArgCond constant's text equals its name.
            argSFilter.setCond (EnumArgCond.valueOf(this.getCond().toString()));
        }
        if (this.getValue() != null) {
            argSFilter.setValue(this.getValue().clone());
        }

        return argSFilter;
    }
}
