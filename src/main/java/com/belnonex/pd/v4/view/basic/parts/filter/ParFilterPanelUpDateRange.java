/*
 * Builds the update-date filter from two date fields and a relative-date drop-down. init binds
 * each control to its own local model. convertValueImpl rebuilds the update-date filter holder
 * from those models. A chosen relative date takes priority, and the absolute dates are then
 * ignored. Otherwise, when at least one date is entered, both are turned into boundary date-times
 * and stored as one range filter, with a missing side kept as a null date. A range whose start
 * boundary is not before its end raises error VAL075-E and leaves the holder empty.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.IValueDate;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilterRange;
import com.belnonex.pd.v4.model.args.ArgSFilterRangeRelative;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgRelativeDate;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import java.util.Date;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 更新日付入力フィールドです。
 * <br/><br/>
 */
public class ParFilterPanelUpDateRange extends ParAbstractFilterPanel {

 // ------------------------------------------------------------
 // フィールド定数
 // ------------------------------------------------------------
    private static final long serialVersionUID = 1L;
    
    /**
     * 更新日
     */
    private static final String FILTER_KEY_COM_UYMD = "COM_UYMD";

 // ------------------------------------------------------------
 // フィールド
 // ------------------------------------------------------------

    /**
     * 日付From用のローカルモデル
     */
    private IModel<IValueDate> fromDateModel;
    
    /**
     * 日付To用のローカルモデル
     */
    private IModel<IValueDate> toDateModel;
    
    /**
     * 相対日付用ローカルモデル
     */
    private IModel<IValue> relatoveModel;
    
 // ------------------------------------------------------------
 // 生成
 // ------------------------------------------------------------
    /**
     * このクラスのインスタンスを構築します。
     * @param id コンポーネントID
     * @param model 検索条件のオブジェクト。
     */
    public ParFilterPanelUpDateRange(String id, IModel<SearchArgs> model) {
        super(id, model);
    }
    
 // ------------------------------------------------------------
 // メソッド
 // ------------------------------------------------------------
    @Override
    protected final void init() {

        // ローカルモデル
        fromDateModel = new Model(ValLocalValueCreator.createValueDate("LOCAL_FILTER_GE_DATE"));
        toDateModel = new Model(ValLocalValueCreator.createValueDate("LOCAL_FILTER_LE_DATE"));
        relatoveModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_UPDATE_RELATIVE_STRING"));
        
        // 日付
        add(new CmpFeedbackDateField("upDateFrom", fromDateModel));
        // 日付
        add(new CmpFeedbackDateField("upDateTo", toDateModel));
        // 相対日付
        add(new CmpFeedbackDropDownChoice("relatove", relatoveModel));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void convertValueImpl() {
        // 入力値を取得します。
        Date fromDate = fromDateModel.getObject().getValue();
        Date toDate = toDateModel.getObject().getValue();
        
        // 相対日付を取得します。
        String relatove = UtilString.s2n(relatoveModel.getObject().getString());
        
        // フィルタを取得して、一旦クリアします。
        IArgFilterHolder filterHolder = getModelObject().getDocumentDetailHolder().getUpdateDateFilter();
        // Clearing first means that with no input, or after the validation error below, the holder
        // ends up with no update-date filter.
        filterHolder.clearFilters();
        
        // The relative string must be the name of an EnumArgRelativeDate constant; valueOf throws
        // IllegalArgumentException otherwise.
        if(relatove != null) {
            ArgSFilterRangeRelative filter = new ArgSFilterRangeRelative(
                EnumArgJoin.AND,
                new ArgItem(FILTER_KEY_COM_UYMD),
                EnumArgRelativeDate.valueOf(relatove)
            );
            filterHolder.addFilter(filter);
        
        } else if(fromDate != null || toDate != null) {
            // どちらか入力されている場合。
            // どちらとも入力されているか。
            if(fromDate != null && toDate != null) {
                // どちらも入力されているので、大小比較する。
                if(UtilDate.getBoundaryDateTime(true, fromDate).before(UtilDate.getBoundaryDateTime(false, toDate)) == false) {
                    // Reached when the start boundary of fromDate is not strictly before the end
                    // boundary of toDate. The message parameters are the localized "upDate.label"
                    // text and both date values.
                    Object[] params = {UtilStringResource.createString("upDate.label", this).getString(), fromDateModel.getObject(), toDateModel.getObject()};
                    // The error is recorded on this panel and the return skips building the
                    // filter, so nothing is stored for the inverted range.
                    error(new Message("VAL075-E", params));
                    // 後続処理に進まず、終了します。
                    return;
                }
            }
            
            // 境界日時に変換して設定します。
            ArgValue geValue = null;
            ArgValue leValue = null;
            // A missing side becomes an ArgValue holding a null date rather than a null ArgValue,
            // so the range filter always gets both values.
            if(fromDate != null) {
                geValue = new ArgValue(UtilDate.getBoundaryDateTime(true, fromDate));
            } else {
                // 空の日付を設定しておきます。
                geValue = new ArgValue((Date) null);
            }
            if(toDate != null)	{
                leValue = new ArgValue(UtilDate.getBoundaryDateTime(false, toDate));
            } else {
                // 空の日付を設定しておきます。
                leValue = new ArgValue((Date) null);
            }

            // The range is stored as a single AND-joined filter on COM_UYMD, with the start
            // boundary as the lower value and the end boundary as the upper value.
            ArgSFilterRange filter = new ArgSFilterRange(
                EnumArgJoin.AND,
                new ArgItem(FILTER_KEY_COM_UYMD),
                geValue,
                leValue
            );
            filterHolder.addFilter(filter);
        }
    }
}
