/*
 * Carries the input for the document relation list: the code of the document selected in the
 * document operation and a language code, with Void as output type. create builds an Input from
 * the two strings and wraps it in a new instance. The no-argument constructor passes no input to
 * the parent.
 */
package com.belnonex.pd.v4.view.internal.ope.relation;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * 
 * 書類操作 書類Drel情報一覧 In・Out情報です.
 * 
 *
 */
public class OpeDocumentRelationListInOut extends AbstractDocumalInOut<OpeDocumentRelationListInOut.Input,Void> {
    private static final long serialVersionUID = 1L;
    public OpeDocumentRelationListInOut(){
        
    }
    public OpeDocumentRelationListInOut(Input argInput){
        super(argInput);
    }
    
    /**
     * インスタンスを生成します.
     * <dl>
     * <dt>備考
     * <dd>インスタンスを簡単に生成するためのメソッドです.
     * </dl>
     * @param docCode 書類番号
     * @param comLang 言語
     * @return インスタンス
     */
    public static OpeDocumentRelationListInOut create(String docCode,String comLang) {
        Input input = new Input(docCode,comLang);
        return new OpeDocumentRelationListInOut(input);
    }

    /**
     * 入力情報定義.
     * 
     *
     */
    public static class Input implements IClusterable{
        private static final long serialVersionUID = 1L;
        // 書類操作の選択対象書類番号
        private String docCode;
        // Drel対象の COM_LANG
        private String comLang;
        
        /**
         * Both values are stored as given, null included. OpeDocumentRelationListPanel reads
         * docCode from here to restrict its list to that document.
         */
        public Input(String argDocCode,String argComLang){
            this.docCode = argDocCode;
            this.comLang = argComLang;
        }
        
        public final String getDocCode() {
            return docCode;
        }
        public final void setDocCode(String argDocCode) {
            this.docCode = argDocCode;
        }
        
        public final String getComLang() {
            return comLang;
        }
        
        public final void setComLang(String argComLang) {
            this.comLang = argComLang;
        }
    }
}
