/*
 * A filter panel that lets the user build a space-separated list of file extensions and turns that
 * text into extension filters on the search arguments. init creates two local string models,
 * binding a text field to the extension text and a drop-down to the picked extension. Picking an
 * entry appends it with a leading dot unless it is already listed, then repaints the form through
 * Ajax. onBeforeRender makes the drop-down report selection changes through the enclosing form.
 * convertValueImpl later splits the text, normalizes each token to a lowercase dotted form, drops
 * duplicates and adds one OR-joined equality filter per token.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細設定：ファイルタイプのパーツです。
 * <br/><br/>
 */
public class ParFilterPanelTempFileType extends ParAbstractFilterPanel {

 // ------------------------------------------------------------
 // フィールド定数
 // ------------------------------------------------------------
    private static final long serialVersionUID = 1L;
    
    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ParFilterPanelTempFileType.class);
    
    /**
     * コンポーネントID : 拡張子
     */
    private static final String COMPONENT_ID_EXTENSUON = "extension";
    
    /**
     * フィルタキー（拡張子）。
     */
    private static final String FILTER_KEY_FIL_EXTN = "FIL_EXTN";
    
    /**
     * ピリオド
     */
    private static final String DOT = ".";
    
    /**
     * スペース
     */
    private static final String SPACE = " ";


 // ------------------------------------------------------------
 // フィールド
 // ------------------------------------------------------------
    /**
     * ローカルモデル
     */
    private IModel<IValue> tempTypeModel;
    /**
     * ローカルモデル
     */
    private IModel<IValue> tempExtensionModel;

 // ------------------------------------------------------------
 // 生成
 // ------------------------------------------------------------
    /**
     * このクラスのインスタンスを構築します。
     * @param id コンポーネントID
     * @param model 検索条件のオブジェクト。
     */
    public ParFilterPanelTempFileType(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

 // ------------------------------------------------------------
 // メソッド
 // ------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void init() {

        // ローカルモデル
        tempTypeModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_TEMP_FILE_TYPE_STRING"));
        
        // ファイルタイプ
        add(new CmpFeedbackTextField("tempFileTypeText", tempTypeModel));

        // ローカルモデル
        tempExtensionModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_TEMP_FILE_EXTENSION_STRING"));
        
        // 拡張子
        add(new CmpFeedbackDropDownChoice(COMPONENT_ID_EXTENSUON, tempExtensionModel){
                private static final long serialVersionUID = 1L;
                
                @Override
                protected void onSubmit(AjaxRequestTarget target, CmpAbstractChoice.Choice newSelection, Form<?> form) {

                    // 詳細検索フィルタを一旦削除する。
                    SearchArgs searchArgs = ParFilterPanelTempFileType.this.getModelObject();
                    // Every selection change clears the full-text synonyms and all document detail
                    // filters first, before any of the early returns below, so an empty or
                    // duplicate pick still clears them.
                    searchArgs.getFullTextFilter().clearSynonyms();
                    searchArgs.getDocumentDetailHolder().clearFilters();
                    
                    try{
                        // An empty selection value, such as a blank option, appends nothing and
                        // skips the repaint.
                        if(newSelection.getValue().length() > 0) {
                            StringBuffer sb = new StringBuffer();
                            String text = tempTypeModel.getObject().getString();
                            if(text != null) {
                                
                                // Dots are stripped only from the copy used for the duplicate
                                // check, so ".pdf .doc" is checked as "pdf doc", and picking "doc"
                                // returns here with the text unchanged.
                                text = text.replace(DOT, "");
                                String[] typeText = UtilString.getSearchKey(text);
                                // 重複チェック
                                List<String> list = Arrays.asList(typeText);
                                if(list.contains(newSelection.getValue())) {
                                    return;
                                }
                                // The original text, dots included, is kept in front, so ".pdf"
                                // followed by a pick of "doc" becomes ".pdf .doc".
                                sb.append(tempTypeModel.getObject().getString()).append(SPACE);
                            }
                            // When the text was null, the result is just the dotted selection, for
                            // example ".doc".
                            sb.append(DOT).append(newSelection.getValue());
                            tempTypeModel.getObject().setString(sb.toString());
                            // The whole form is repainted so the text field shows the new value.
                            target.addComponent(ParFilterPanelTempFileType.this.getForm());
                        }
                    }catch(Exception e){
                        // Failures are only logged and are not shown to the user.
                        LOGGER.error("Extension Text split error.", e);
                    }
                }
            }
        );
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onBeforeRender() {
        // 存在しない場合もあるので注意。
        if(get(COMPONENT_ID_EXTENSUON) != null) {
            ((CmpFeedbackDropDownChoice) get(COMPONENT_ID_EXTENSUON)).setWantOnSelectionChanged(findParent(Form.class));
        }
        
        // The drop-down is configured before super runs, so the setting is in place when Wicket
        // prepares the child components for rendering.
        super.onBeforeRender();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void convertValueImpl() {

         // テキストを取得します。
        String text = UtilString.s2n(tempTypeModel.getObject().getString());
        
        // フィルタを取得して、一旦クリアします。
        IArgFilterHolder filterHolder = getModelObject().getDocumentDetailHolder().getExtensionFilter();
        // The holder is cleared on every conversion so old extensions do not pile up; blank text
        // leaves it empty, which removes the extension condition.
        filterHolder.clearFilters();
        
        try {
            // Returning here after the clear means an emptied text field leaves no extension
            // filter at all.
            if(text == null || UtilString.n2s(text).length() <= 0) {
                return;
            }
            String[] typeText = UtilString.getSearchKey(text);
            // 重複チェック（比較対象は小文字にする）
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < typeText.length; i++) {
                StringBuffer sb = new StringBuffer();
                // A token with no dot gets one in front; a token with a dot anywhere is kept as
                // written. For example "PDF" becomes ".pdf", ".Doc" becomes ".doc" and "tar.gz"
                // stays "tar.gz".
                if(typeText[i].indexOf(DOT) == -1) {
                    sb.append(DOT);
                }
                sb.append(typeText[i].toLowerCase());
                // Duplicates are checked after lowercasing, so "pdf .PDF" yields a single ".pdf"
                // filter.
                if(!list.contains(sb.toString())) {
                    list.add(sb.toString());
                    // 分割した文字列ごとにフィルタを生成します。
                    ArgSFilter filter = new ArgSFilter(
                        EnumArgJoin.OR,
                        new ArgItem(FILTER_KEY_FIL_EXTN),
                        EnumArgCond.EQ,
                        new ArgValue(sb.toString()),
                        null
                    );
                    // Each extension filter is joined with OR.
                    filterHolder.addFilter(filter);
                }
            }
        } catch (Exception e) {
            // Filters added before a failure stay in the holder; the error is only logged.
            LOGGER.error("Extension Text split error.", e);
        }
    }
}
