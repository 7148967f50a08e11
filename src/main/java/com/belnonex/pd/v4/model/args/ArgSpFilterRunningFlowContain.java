/*
 * Holds a check-box style filter whose join and on/off check live in the parent class.
 * getFilterKey gives null, and clone produces a separate copy.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタ情報を保持する
 */
public final class ArgSpFilterRunningFlowContain
extends AbstractArgSpFilterCheckBox
implements IArgSpecialFilter {

    private static final long serialVersionUID = 1L;

    public ArgSpFilterRunningFlowContain() {
    }

    public ArgSpFilterRunningFlowContain(EnumArgJoin argJ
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
    public ArgSpFilterRunningFlowContain clone()
    throws CloneNotSupportedException {

        // Unset parts of the source remain unset in the copy.
        ArgSpFilterRunningFlowContain argSFilter = new ArgSpFilterRunningFlowContain();

        if (this.getJoin() != null) {
            argSFilter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
        }
        if (this.getItem()  != null) {
            argSFilter.setItem (this.getItem() .clone());
        }
        if (this.getCheck() != null) {
            // parse, not valueOf, restores the check, since its text is "1" or "0"; anything but
            // "1" comes back as OFF.
            argSFilter.setCheck(EnumArgCheckBox.parse(this.getCheck().toString()));
        }
        if (this.getValue() != null) {
            argSFilter.setValue(this.getValue().clone());
        }

        return argSFilter;
    }
}
