package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.basic.DocumalException;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * DBにアップデートする能力を提供するインタフェース。<br>
 * 
 */
public interface IUpdatable<T> extends IClusterable {

    /**
     * 指定オブジェクトのリストでDBの情報をアップデートする。<br>
     * 
     * @param beans
     *            操作対象のリスト
     */
    void update(List<T> beans) throws DocumalException;

}
