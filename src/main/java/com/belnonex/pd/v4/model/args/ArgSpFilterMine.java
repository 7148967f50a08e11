/*
 * Holds a check-box style filter that carries a join operator and an on/off check through its
 * parent class. clone copies it field by field.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタ情報を保持する
 */
public final class ArgSpFilterMine
extends AbstractArgSpFilterCheckBox
implements IArgSpecialFilter {

    private static final long serialVersionUID = 1L;

    public ArgSpFilterMine() {
    }

    public ArgSpFilterMine(EnumArgJoin argJ
                            , EnumArgCheckBox argC
                            ) {
        super(argJ
               , argC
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
    public ArgSpFilterMine clone()
    throws CloneNotSupportedException {

        // The copy starts empty, and each part is set only when the source has it, so null parts
        // stay null in the copy.
        ArgSpFilterMine argSFilter = new ArgSpFilterMine();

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
            argSFilter.setValue(this.getValue().clone());
        }

        return argSFilter;
    }
}
