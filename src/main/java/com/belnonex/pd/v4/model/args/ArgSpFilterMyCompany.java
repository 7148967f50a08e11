/*
 * Holds a check-box style filter made of a join operator and an on/off check kept by the parent
 * class. It has no filter key, and clone rebuilds an equal, separate instance.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタ情報を保持する
 */
public final class ArgSpFilterMyCompany
extends AbstractArgSpFilterCheckBox
implements IArgSpecialFilter {

    private static final long serialVersionUID = 1L;

    public ArgSpFilterMyCompany() {
    }

    public ArgSpFilterMyCompany(EnumArgJoin argJ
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
    public ArgSpFilterMyCompany clone()
    throws CloneNotSupportedException {

        ArgSpFilterMyCompany argSFilter = new ArgSpFilterMyCompany();

        if (this.getJoin() != null) {
            argSFilter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
        }
        if (this.getItem()  != null) {
            argSFilter.setItem (this.getItem() .clone());
        }
        if (this.getCheck() != null) {
            // The check is rebuilt with parse rather than valueOf, because its text is "1" or "0"
            // and not the constant name.
            argSFilter.setCheck(EnumArgCheckBox.parse(this.getCheck().toString()));
        }
        if (this.getValue() != null) {
            argSFilter.setValue(this.getValue().clone());
        }

        return argSFilter;
    }
}
