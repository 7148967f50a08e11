/*
 * Holds a check-box style filter built from a join operator and an on/off check in its parent
 * class. It reports no filter key, and clone rebuilds it part by part.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタ情報を保持する
 */
public final class ArgSpFilterRequested
extends AbstractArgSpFilterCheckBox
implements IArgSpecialFilter {

    private static final long serialVersionUID = 1L;

    public ArgSpFilterRequested() {
    }

    public ArgSpFilterRequested(EnumArgJoin argJ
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
    public ArgSpFilterRequested clone()
    throws CloneNotSupportedException {

        ArgSpFilterRequested argSFilter = new ArgSpFilterRequested();

        if (this.getJoin() != null) {
            // Join is copied by name: valueOf accepts the text because each EnumArgJoin constant's
            // text equals its name.
            argSFilter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
        }
        if (this.getItem()  != null) {
            argSFilter.setItem (this.getItem() .clone());
        }
        if (this.getCheck() != null) {
            argSFilter.setCheck(EnumArgCheckBox.parse(this.getCheck().toString()));
        }
        if (this.getValue() != null) {
            argSFilter.setValue(this.getValue().clone());
        }

        return argSFilter;
    }
}
