package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.filter.SynonymDetailedSearchBean;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.ArgSynonym;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 同義語検索のパーツです。
 * <br/><br/>
 */
public class ParFilterPanelSynonymSearch extends ParAbstractFilterPanelDetailSearchCheckBox {
    
 // ------------------------------------------------------------
 // フィールド定数
 // ------------------------------------------------------------
    private static final long serialVersionUID = 1L;
    
 // ------------------------------------------------------------
 // フィールド
 // ------------------------------------------------------------
    /**
     * 同義語検索ビーン
     */
    private SynonymDetailedSearchBean bean;
    
 // ------------------------------------------------------------
 // 生成
 // ------------------------------------------------------------
    /**
     * このクラスのインスタンスを構築します。
     * @param id コンポーネントID
     * @param model 検索条件のオブジェクト。
     * @param argBean 同義語検索ビーン
     */
    public ParFilterPanelSynonymSearch(String id, IModel<SearchArgs> model, SynonymDetailedSearchBean argBean) {
        // The bean is stored only after super(), so nothing run from the superclass constructor
        // can read it yet; the box is therefore turned ON here, not in createLocalModel.
        super(id, model);
        bean = argBean;

        // SearchArgsがnullか、同義語が設定されていない場合はOFFのまま。
        if(getModelObject() == null || getModelObject().getFullTextFilter().getSynonyms() == null) {
            return;
        }

        // 同義語が設定されている場合。
        for(int i = 0 ; i < getModelObject().getFullTextFilter().getSynonyms().size() ; i++) {
            // Only a synonym equal to the bean's main word turns the box ON.
            if(getModelObject().getFullTextFilter().getSynonyms().get(i).getValue().equals(bean.getMainWord())) {
                getLocalModel().getObject().setString(EnumArgCheckBox.ON.toString());
                // The check box took its state from the OFF value, so it is built again.
                replace(new CmpFeedbackCheckBox("checkBox", getLocalModel()));
                break;
            }
        }
    }
    
 // ------------------------------------------------------------
 // メソッド
 // ------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void convertValueImpl() {
        
        // 入力値を取得します。
        String value = getLocalModel().getObject().getString();
        
        // フィルタ情報を取得し、まず同義語フラグがtrueかを判断します。
        ArgSFilterFullText f = getArgFilter();
        // Entries for the main word are removed only when the synonym flag is on. With the flag
        // off they stay, and a checked box appends one more.
        if(f.isSynonymEnabled()) {
            // 引数のBeanの同義語が設定されている場合は、削除します。
            for(int i = f.getSynonyms().size() -1  ; i >= 0 ; i--) {
                // Walking from the end keeps the indexes of unvisited entries valid after
                // remove(i). Every entry equal to the main word is removed, not only the first.
                if(f.getSynonyms().get(i).getValue().equals(bean.getMainWord())) {
                    f.getSynonyms().remove(i);
                }
            }
        }
        
        // Only the exact string of ON adds the main word. Any other value, OFF included, leaves it
        // removed, provided the flag was on.
        if(value.equals(EnumArgCheckBox.ON.toString())) {
            // 同義語検索する場合は、引数のBeanの同義語を設定します。
            ArgSynonym argSynonym = new ArgSynonym(bean.getMainWord());
            f.addSynonym(argSynonym);
        }
    }
    
    /**
     * 指定したSearchArgsからArgSFilterFullTextを取得します。
     * @return ArgSFilterFullText ArgSFilterFullText
     */
    protected final ArgSFilterFullText getArgFilter() {

        // フィルタがあるか。
        if(getModelObject().isFullTextFilterEnabled()) {
            // フィルタがある場合は、取得します。
            return getModelObject().getFullTextFilter();
        } else {
            // ない場合は生成します。
            ArgSFilterFullText f = new ArgSFilterFullText(new ArgValue());
            getModelObject().setFullTextFilter(f);
            return f;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void createLocalModel() {

        // The box starts as OFF; the constructor turns it ON once the bean is known.
        IModel<IValue> localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_SYNONYMSEARCH_STRING"));
        localModel.getObject().setString(EnumArgCheckBox.OFF.toString());
        setLocalModel(localModel);
    }
}
