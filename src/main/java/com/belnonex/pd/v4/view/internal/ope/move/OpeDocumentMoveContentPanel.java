/*
 * Builds the screen for moving one or more selected documents to another category. initPanel first
 * runs checkFromDocumentInfo, which checks move authority on the source category and flags
 * documents busy in another flow, then adds MoveForm and a return button. MoveForm shows the
 * source documents as "path/name" lines and offers a category selector. It hands the input list
 * and the selected-category model to MoveExecuteButton. getMoveDocumentList turns the input list
 * into one bean per distinct document code, all pointing at the chosen target category.
 */
package com.belnonex.pd.v4.view.internal.ope.move;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.category.CategoryFacilityController;
import com.belnonex.pd.v4.controller.operation.OperationDocumentBean;
import com.belnonex.pd.v4.controller.operation.OperationDocumentControllerHelper;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.ope.OperationDocumentInOut;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtMultiLineLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 書類操作移動処理用のWEBパーツです.
 * 
 *
 */
public final class OpeDocumentMoveContentPanel extends
        AbstractInternalContentPanel<OperationDocumentInOut> {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory
            .getLogger(OpeDocumentMoveContentPanel.class);
    /**
     * Wicket component id of the MoveForm child, which the panel markup has to use as well.
     */
    private static final String FORM_ID = "moveForm";

    public OpeDocumentMoveContentPanel(String id,IModel<OperationDocumentInOut> argInOut) {
        super(id,argInOut);
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPanel() {
        // Runs before the form is added, so its notices are registered before the form exists.
        // After an authority error the method still goes on to add the form and the return button.
        checkFromDocumentInfo();
        add(new MoveForm(FORM_ID,getModel()));
        // 戻るボタン
        add(new CmpAjaxReturnLinkButton("returnButton") {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onClick(AjaxRequestTarget target) {
                OpeDocumentMoveContentPanel.this.returnPrevPage();
            }
        });
    }
    
    @Override
    public String getFunctionCode(){
        return "ROPEF020";
    }
    
    private void checkFromDocumentInfo() {
        OperationDocumentInOut model = getModelObject();
        List<OperationDocumentInOut.Input> list = model.getInput();
        OperationDocumentControllerHelper controllerHelper = new OperationDocumentControllerHelper();
        try{
            CategoryFacilityController categoryFacilityController = 
                    new CategoryFacilityController();
            // Only the first entry's category is checked for move authority, so the input list
            // must hold at least one entry. An empty list makes get(0) throw
            // IndexOutOfBoundsException, which the catch below does not handle.
            String fromCatCode = list.get(0).getCatCodp();
            // 移動元カテゴリに対して移動権限を持っているかどうか
            if(!categoryFacilityController.haveAuthority(fromCatCode, "20")){
                throw new DocumalException(
                        new Message("SYS510-E").getMessage()
                );
            }
            // 移動しようとしている書類がどこかのフローで処理中かチェックする
            for(int i = 0 ; i < list.size() ; i++){
                // どこか別のフローで処理中の場合提示する
                OperationDocumentInOut.Input input = list.get(i);
                String docCode = input.getDocCode();
                // A document being processed in another flow only adds an informational message
                // carrying its code. It stays in the list and does not stop the move screen.
                if(controllerHelper.isFlowInOtherDocument(docCode)){
                    info(new Message("MOV020-I",new Object[]{docCode}).getMessage());
                }
            }
        }catch(DocumalException de){
            // Reached when authority is missing (SYS510-E) or when a controller call throws
            // DocumalException. The error is shown on this panel, then the panel returns to the
            // previous page.
            DocumalErrorHandler.error(de, this);
            // エラーが発生した場合、前のページへ
            returnPrevPage();
        }
    }
    
    /**
     * Builds all its components once in the constructor through init, so the source label reflects
     * the model's input list as it was at that moment.
     */
    final class MoveForm extends CmpForm<OperationDocumentInOut>{
        private static final long serialVersionUID = 1L;
        public MoveForm(String id,IModel<OperationDocumentInOut> argInOut){
            super(id,argInOut);
            init();  
        }
        
        private void init(){
            
            OperationDocumentInOut inOut = getModelObject();
            List<OperationDocumentInOut.Input> list = inOut.getInput();
            final OperationDocumentControllerHelper controllerHelper = new OperationDocumentControllerHelper();
            
            // 移動元ドキュメント
            add(new ExtMultiLineLabel("from",editFromDocumentString(list)));
            
            // 移動先カテゴリ選択
            final IModel<IValue> catCodeModel = new Model(ValLocalValueCreator.createValueString("LOCAL_DOCUMENTOPE_CAT_CODE_STRING"));
            // Both value models go to the category selector, but only catCodeModel is also passed
            // to MoveExecuteButton, so the selector and the button share that one model object.
            final IModel<IValue> comNammModel = new Model(ValLocalValueCreator.createValueString("LOCAL_DOCUMENTOPE_COM_NAMM_STRING"));
            add(new ParAbstractCategorySingleSelectHiddenField("to",
                    comNammModel, catCodeModel){
               
                private static final long serialVersionUID = 1L;
                // カテゴリ選択を表示する条件
                @Override
                protected SelectCategoryInOut createSelectCategoryInOut(){
                    return SelectCategoryInOut.create("30");
                }

                @Override
                protected boolean checkSelectOutput(
                        AjaxRequestTarget target, SelectCategoryInOut.Output output) {
                    // Any category chosen in the selector is accepted here without further checks.
                    return true;
                }
            });
            
            // 移動実行ボタン
            add(new MoveExecuteButton(MoveForm.this, "executeButton",
                    list,catCodeModel, controllerHelper));
        }
        
        /**
         * Builds one line per input entry: the category path, a slash, then the document name. The
         * platform line separator is added only before the second and later lines. For two entries
         * in path P named x and y the result is "P/x", a line break, "P/y"; an empty list gives an
         * empty string.
         */
        private String editFromDocumentString(List<OperationDocumentInOut.Input> list){
            StringBuffer sb = new StringBuffer();
            // 書類を改行で連結して画面に表示する
            String lineSeparator = System.getProperty("line.separator");
            CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
            for(int i = 0 ; i < list.size() ; i++){
                if(sb.length() > 0){
                    sb.append(lineSeparator);
                }
                OperationDocumentInOut.Input input = list.get(i);
                String catCodp = input.getCatCodp();
                String comNamm = input.getComNamm();//書類名
                String catPath = treeMap.getCategoryNode(catCodp).getPath();//カテゴリパス
                sb.append(catPath + "/" + comNamm);
            }
            return sb.toString();
        }
        
        /**
         * 移動書類情報を取得します.
         * @param list 移動元書類
         * @param toCatCode 移動先カテゴリ
         * @return 移動書類情報リスト
         */
        final List<OperationDocumentBean> getMoveDocumentList(List<OperationDocumentInOut.Input> list, 
                String toCatCode) {
            // Keeps one bean per distinct document code, in order of first appearance, using the
            // map as a seen-set. Later entries with a known code are skipped, so their name, link
            // class and source category are ignored. For input codes A, B, A the result is two
            // beans, A then B, each with the given toCatCode.
            List<OperationDocumentBean> beanList = new ArrayList<OperationDocumentBean>();
            HashMap<String,String> map = new HashMap<String,String>();
            for(int i = 0 ; i < list.size() ; i++){
                OperationDocumentInOut.Input input = list.get(i);
                if(!map.containsKey(input.getDocCode())){//同じ書類は１つのみ追加
                    OperationDocumentBean bean = new OperationDocumentBean();
                    bean.setDocCode(input.getDocCode());
                    bean.setComNamm(input.getComNamm());
                    bean.setLinClas(input.getLinClas());
                    bean.setFromCatCode(input.getCatCodp());
                    bean.setToCatCode(toCatCode);
                    beanList.add(bean);
                    map.put(input.getDocCode(), input.getDocCode());
                }
            }
            return beanList;
        }
    }
}
