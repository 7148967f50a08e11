/*
 * Holds a check-box style filter of a join operator and an on/off check from the parent class.
 * getFilterKey returns null, and clone returns a new instance with the same parts.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタ情報を保持する
 */
public final class ArgSpFilterUnderGroup
extends AbstractArgSpFilterCheckBox
implements IArgSpecialFilter {

    private static final long serialVersionUID = 1L;

    public ArgSpFilterUnderGroup() {
    }

    public ArgSpFilterUnderGroup(EnumArgJoin argJ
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
    public ArgSpFilterUnderGroup clone()
    throws CloneNotSupportedException {

        ArgSpFilterUnderGroup argSFilter = new ArgSpFilterUnderGroup();

        if (this.getJoin() != null) {
            argSFilter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
        }
        if (this.getItem()  != null) {
            argSFilter.setItem (this.getItem() .clone());
        }
        if (this.getCheck() != null) {
            argSFilter.setCheck(EnumArgCheckBox.parse(this.getCheck().toString()));
        }
        if (this.getValue() != null) {
            // ArgValue.clone yields a new ArgValue holding the same string, so later setValue
            // calls on either side do not affect the other.
            argSFilter.setValue(this.getValue().clone());
        }

        return argSFilter;
    }
}
