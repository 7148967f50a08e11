package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoDate;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlHtml;
import com.belnonex.pd.utl.UtlHtmlCommand;
import com.belnonex.pd.utl.UtlString;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Renders document values as HTML form controls. Mode "SRH" adds a blank choice, drops MAXLENGTH
 * and drops the required-mark image.
 */
public class SvcDoc extends SvcCom implements DocDbTableConsts , DocConsts {

    /** コンテキストパス */
    @Deprecated
    private String contextPath = null;

    /** 動作モード */
    @Deprecated
    private String mode = null;

    /**
     * ","(コンマ)を区切り文字にした文字列を取得する。<P>
     * 指定された文字列を'.'(ドット)を区切り文字とみなしてコンマを区切り文字にして返す。<br>
     * 例: "12.345.678"→"12,345,678"
     * @param  value 変換対象文字列
     * @return 変換後文字列
     */
    @Deprecated
    public String getCommaString(String value){
        // Dots become commas, for example "12.345.678" becomes "12,345,678".
        value = UtlString.getCommaString('.',value);
        return value;
    }

    /**
     * 属性情報を参照してhtmlのタグを出力する。
     * @param  htmlCmd 出力属性情報
     * @param  docValue  文書構成
     * @param  prop 属性情報
     * @param  isEnabled 編集有効可無しフラグ
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    protected String getHtmlInputTextArea(UtlHtmlCommand htmlCmd ,DocValueInterface docValue ,Hashtable prop , boolean isEnabled)
    	throws Exception {

        String value = docValue.getString();
        // A disabled field is shown as text through htmlLink instead of as a textarea.
        if(!isEnabled){
        	return htmlLink(value);
        }
        String name = docValue.getTypeInfo().getKey();
        int[] size = getPropTextAreaSize(docValue,prop);
        int maxLength = docValue.getTypeInfo().getLength();
        {
	        // The "maxlength" command data overrides the type's length. A non-numeric value makes
	        // parseInt throw NumberFormatException.
	        String cmdMaxlength = (String)htmlCmd.getData("maxlength");
	        if(cmdMaxlength != null){
	        	maxLength = Integer.parseInt(cmdMaxlength);
	        }
        }
        boolean rflg = docValue.getTypeInfo().isTypeNotNull();
        StringBuffer strBuf = new StringBuffer(128);
        strBuf.append("<TEXTAREA");
        strBuf.append(" " + UtlHtml.toParameter("NAME",name));
        // Index 0 is the column count and index 1 is the row count. Zero or negative values leave
        // the attribute out.
        if(size[0] > 0){
        	strBuf.append(" " + UtlHtml.toParameter("COLS",String.valueOf(size[0])));
        }
        if(size[1] > 0){
        	strBuf.append(" " + UtlHtml.toParameter("ROWS",String.valueOf(size[1])));
        }
        // MAXLENGTH is left out in search mode ("SRH") and also when the length is negative.
        if(maxLength >= 0 && !mode.equals("SRH")){
        	strBuf.append(" " + UtlHtml.toParameter("MAXLENGTH",String.valueOf(maxLength)));
        }
        strBuf.append(" wrap=\"OFF\"");
        String opt = (String)htmlCmd.getData("opt");
        if(opt != null){
            // The opt command data is appended as extra attribute text after
            // replaceLayoutSpecialChar.
            strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt) );
        }
        strBuf.append(">");
        strBuf.append(UtlHtml.toSpecialChar(value));
        strBuf.append("</TEXTAREA>");

        // The required-mark image follows the control only for not-null types and only outside
        // search mode.
        if(rflg && !mode.equals("SRH")){
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath,imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }
        return strBuf.toString();
    }

    /**
     * 属性情報を参照してhtmlのタグを出力する。
     * @param  htmlCmd 出力属性情報
     * @param  docValue  文書構成
     * @param  prop 属性情報
     * @param  isEnabled 編集有効可無しフラグ
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    protected String getHtmlInputCombo(UtlHtmlCommand htmlCmd ,DocValueInterface docValue ,Hashtable prop , boolean isEnabled)
    	throws Exception {
        Vector vec = getPropSelect(prop);
        String value = docValue.getString();
        // A disabled field shows "value:label" for the matching option, just the value when the
        // label is empty, and the raw value when nothing matches.
        if(!isEnabled){
            if(value == null){
                return UtlHtml.toSpecialChar(value);
            }
            for(int i = 0 ; i < vec.size() ; i++){
                String[] option = (String[])vec.get(i);
                if(value.equals(option[0])){
                    // For example, option {"1","Yes"} gives "1:Yes", and {"1",""} gives "1".
                    return UtlHtml.toSpecialChar(option[1].length() > 0 ? option[0] + ":"+ option[1] : option[0]);
                }
            }
            return UtlHtml.toSpecialChar(value);
        }
        String name = docValue.getTypeInfo().getKey();

        boolean rflg = docValue.getTypeInfo().isTypeNotNull();
        StringBuffer strBuf = new StringBuffer(128);
        strBuf.append("<SELECT");
        strBuf.append(" " + UtlHtml.toParameter("NAME",name));
        String opt = (String)htmlCmd.getData("opt");
        if(opt != null){
            strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt) );
        }
        strBuf.append(">");
        // In search mode a blank option with the deselect label is put first, unless an option
        // with a null or empty value already exists. This keeps a single blank choice.
        if(mode.equals("SRH")){
			//検索時ブランクの選択肢が指定されていなかったら強制的に追加
			boolean isAlreadyNull = false;
			for(int i = 0 ; i < vec.size() ; i++){
				String[] option = (String[])vec.get(i);
        		if(option[0] == null || option[0].length() == 0){
        			isAlreadyNull = true;
        			break;
        		}
            }
			if(!isAlreadyNull){
	            strBuf.append("<OPTION");
	            strBuf.append(" " + UtlHtml.toParameter("VALUE",""));
	            strBuf.append(">" + context.getResource().getValue("/str/common/deselect"));
	            strBuf.append("</OPTION>");
			}
        }
        for(int i = 0 ; i < vec.size() ; i++){
            String[] option = (String[])vec.get(i);
            strBuf.append("<OPTION");
            strBuf.append(" " + UtlHtml.toParameter("VALUE",option[0]));
            // equals is called on the option value, so a null current value simply selects
            // nothing.
            if(option[0].equals(value)){
                strBuf.append(" selected");
            }
            strBuf.append(">");
            // An empty label falls back to the option value.
            strBuf.append(UtlHtml.toSpecialChar(option[1].length() > 0 ? option[1] : option[0]));
            strBuf.append("</OPTION>");
        }
        strBuf.append("</SELECT>");
        if(rflg && !mode.equals("SRH")){
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath,imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }
        return strBuf.toString();

    }
    /**
     * 属性情報を参照してhtmlのタグを出力する。
     * @param  htmlCmd 出力属性情報
     * @param  docValue  文書構成
     * @param  prop 属性情報
     * @param  isEnabled 編集有効可無しフラグ
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    protected String getHtmlInputList(UtlHtmlCommand htmlCmd ,DocValueInterface docValue ,Hashtable prop, boolean isEnabled)
    	throws Exception {
        Vector vec = getPropSelect(prop);
        String value = docValue.getString();
        if(!isEnabled){
            if(value == null){
                return UtlHtml.toSpecialChar(value);
            }
            for(int i = 0 ; i < vec.size() ; i++){
                String[] option = (String[])vec.get(i);
                if(value.equals(option[0])){
                    return UtlHtml.toSpecialChar(option[1].length() > 0 ? option[0] + ":"+ option[1] : option[0]);
                }
            }
            return UtlHtml.toSpecialChar(value);
        }
        String name = docValue.getTypeInfo().getKey();
        int size = vec.size();
        {
	        // The "size" command data overrides the default of one row per option and is capped at
	        // the option count. For example, 10 options with size "20" give SIZE="10". A negative
	        // value drops the attribute, and a non-numeric value makes parseInt throw.
	        String cmdsize = (String)htmlCmd.getData("size");
	        if(cmdsize != null){
	        	size = Integer.parseInt(cmdsize);
	        	if(size > vec.size()){
	        		size = vec.size();
	        	}
	        }
        }
        boolean rflg = docValue.getTypeInfo().isTypeNotNull();
        StringBuffer strBuf = new StringBuffer(128);
        strBuf.append("<SELECT");
        if(size >= 0){
            strBuf.append(" " + UtlHtml.toParameter("SIZE",String.valueOf(size)));
        }
        strBuf.append(" " + UtlHtml.toParameter("NAME",name));
        String opt = (String)htmlCmd.getData("opt");
        if(opt != null){
            strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt) );
        }
        strBuf.append(">");
        // The search-mode blank option here is not counted in the SIZE computed above.
        if(mode.equals("SRH")){
			//検索時ブランクの選択肢が指定されていなかったら強制的に追加
			boolean isAlreadyNull = false;
			for(int i = 0 ; i < vec.size() ; i++){
				String[] option = (String[])vec.get(i);
        		if(option[0] == null || option[0].length() == 0){
        			isAlreadyNull = true;
        			break;
        		}
            }
			if(!isAlreadyNull){
				strBuf.append("<OPTION");
				strBuf.append(" " + UtlHtml.toParameter("VALUE",""));
				strBuf.append(">" + context.getResource().getValue("/str/common/deselect"));
				strBuf.append("</OPTION>");
			}
		}
        for(int i = 0 ; i < vec.size() ; i++){
            String[] option = (String[])vec.get(i);
            strBuf.append("<OPTION");
            strBuf.append(" " + UtlHtml.toParameter("VALUE",option[0]));
            if(option[0].equals(value)){
                strBuf.append(" selected");
            }
            strBuf.append(">");
            strBuf.append(UtlHtml.toSpecialChar(option[1].length() > 0 ? option[1] : option[0]));
            strBuf.append("</OPTION>");
        }
        strBuf.append("</SELECT>");
        if(rflg && !mode.equals("SRH")){
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath,imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }
        return strBuf.toString();
    }

    /**
     * 属性情報を参照してhtmlのタグを出力する。
     * @param  htmlCmd 出力属性情報
     * @param  docValue  文書構成
     * @param  prop 属性情報
     * @param  isEnabled 編集有効可無しフラグ
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    protected String getHtmlInputRadio(UtlHtmlCommand htmlCmd ,DocValueInterface docValue ,Hashtable prop , boolean isEnabled)
    	throws Exception {
        Vector vec = getPropSelect(prop);
        String value = docValue.getString();
        if(!isEnabled){
            if(value == null){
                return UtlHtml.toSpecialChar(value);
            }
            for(int i = 0 ; i < vec.size() ; i++){
                String[] option = (String[])vec.get(i);
                if(value.equals(option[0])){
                    return UtlHtml.toSpecialChar(option[1].length() > 0 ? option[0] + ":"+ option[1] : option[0]);
                }
            }
            return UtlHtml.toSpecialChar(value);
        }
        String name = docValue.getTypeInfo().getKey();
        StringBuffer strBuf = new StringBuffer(128);

        //"COL@"種別名が指定されている場合、列数を取得する
        int columns = 0;
        // A first entry with the value "COL@" sets the column count from its label. A non-numeric
        // label gives 0, which means no grid.
        if(vec.size() > 0){
        	String[] columnInf = (String[])vec.get(0);
            if(columnInf[0].equals("COL@")){
            	try {
            		columns = Integer.parseInt(columnInf[1]);
				} catch (NumberFormatException ne){
					columns = 0;
				}
            }
        }

        // The blank radio is built before the layout is chosen, because it is placed either as a
        // plain prefix or as the first grid cell.
        String srh = getHtmlInputRadioOneSRH(htmlCmd,vec,name);

        //列数の指定が無い
        if(columns <= 0){
	        strBuf.append(srh);
	        for(int i = 0 ; i < vec.size() ; i++){
	            String[] option = (String[])vec.get(i);
	            strBuf.append(getHtmlInputRadioOne(htmlCmd,name,value,option));
	        }
        //列数の指定有り 先頭のCOL@分は排除して、選択候補のみのリストにする
        } else if(vec.size() > 1){
        	strBuf.append("<table border=\"0\" cellspacing=\"1\" cellpadding=\"0\">");

        	int itemCnt = 0;
	        // The search-mode blank radio takes the first grid cell and counts as an item, so the
	        // option cells after it continue the same column count. With one column, its row is
	        // closed at once.
	        if(srh.length() > 0)
	        {
	        	strBuf.append("<tr><td nowrap>"+ srh +"</td>");
	        	if(columns == 1){
	        		strBuf.append("</tr>");
	        	}
	        	itemCnt++;
	        }
	        //COL@の分は排除
	        for(int i = 1 ; i < vec.size() ; i++){
	        	itemCnt++;
	        	// A row opens when the item count modulo columns is 1 and closes when it is 0.
	        	// With 3 columns and 7 items, rows open at items 1, 4 and 7 and close after items
	        	// 3 and 6; the last row is closed below.
	        	if(itemCnt % columns == 1){
	        		strBuf.append("<tr>");
	        	}
	        	strBuf.append("<td nowrap>");

	            String[] option = (String[])vec.get(i);
	            strBuf.append(getHtmlInputRadioOne(htmlCmd,name,value,option));

	            strBuf.append("</td>");
	            if(itemCnt % columns == 0){
	        		strBuf.append("</tr>");
	            }
	        }
	        if(itemCnt % columns != 0){
        		strBuf.append("</tr>");
	        }
	        strBuf.append("</table>");
        }
        boolean rflg = docValue.getTypeInfo().isTypeNotNull();
        if(rflg && !mode.equals("SRH")){
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath,imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }

        return strBuf.toString();
    }

    /**
     * 属性情報を参照してhtmlのタグを出力する。ここではラジオボタンの「未選択」
     * @param  htmlCmd 出力属性情報
     * @param  vec 選択肢情報
     * @param  name フィールド名
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    private String getHtmlInputRadioOneSRH(UtlHtmlCommand htmlCmd ,Vector vec ,String name)
	throws Exception {
    	StringBuffer strBuf = new StringBuffer("");
        if(mode.equals("SRH")){
			//検索時ブランクの選択肢が指定されていなかったら強制的に追加
			boolean isAlreadyNull = false;
			for(int i = 0 ; i < vec.size() ; i++){
				String[] option = (String[])vec.get(i);
        		if(option[0] == null || option[0].length() == 0){
        			isAlreadyNull = true;
        			break;
        		}
            }
			if(!isAlreadyNull){
                strBuf.append("<INPUT");
                strBuf.append(" " + UtlHtml.toParameter("TYPE","RADIO"));
                strBuf.append(" " + UtlHtml.toParameter("NAME",name));
                strBuf.append(" " + UtlHtml.toParameter("VALUE",""));
                String opt = (String)htmlCmd.getData("opt");
                if(opt != null){
                    strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt) );
                }
            	strBuf.append(">" + context.getResource().getValue("/str/common/deselect") + " ");
			}
        }
        return strBuf.toString();
    }
    /**
     * 属性情報を参照してhtmlのタグを出力する。ここではラジオボタンの「選択」
     * @param  htmlCmd 出力属性情報
     * @param  name フィールド名
     * @param  value 現在の値
     * @param  option 選択肢情報(0:値、1:表示値)
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    private String getHtmlInputRadioOne(UtlHtmlCommand htmlCmd ,String name ,String value ,String[] option)
	throws Exception {
    	StringBuffer strBuf = new StringBuffer("");
        strBuf.append("<INPUT");
        strBuf.append(" " + UtlHtml.toParameter("TYPE","RADIO"));
        strBuf.append(" " + UtlHtml.toParameter("NAME",name));
        strBuf.append(" " + UtlHtml.toParameter("VALUE",option[0]));
        // Only an exact match with the current value is checked, so a null value checks no button.
        if(option[0].equals(value)){
            strBuf.append(" checked");
        }
        String opt = (String)htmlCmd.getData("opt");
        if(opt != null){
			// Every "{0}" in the opt text is replaced with this button's value. For example, opt
			// "id=r{0}" with value "A" gives "id=rA". The checkbox renderer does not do this
			// substitution.
			if(opt.indexOf("{0}") >= 0 ){
				opt = UtlString.replaceString(opt, "{0}", option[0] );
			}
			strBuf.append(" " + UtlString.replaceLayoutSpecialChar( opt ) );
        }
       	strBuf.append(">" );
       		strBuf.append(UtlHtml.toSpecialChar(option[1].length() > 0 ? option[1] : option[0]));
        return strBuf.toString();
    }

    /**
     * 属性情報を参照してhtmlのタグを出力する。
     * @param  htmlCmd 出力属性情報
     * @param  docValue  文書構成
     * @param  prop 属性情報
     * @param  isEnabled 編集有効可無しフラグ
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    protected String getHtmlInputCheckBox(UtlHtmlCommand htmlCmd ,DocValueInterface docValue ,Hashtable prop, boolean isEnabled)
    	throws Exception {
        Vector vec = getPropSelect(prop);
        String valueStr = UtlString.n2s(docValue.getString());
        // Spaces are turned into commas, so a stored "A B,C" splits into A, B and C.
        // StringTokenizer skips empty tokens, so ",,A" yields only A.
        valueStr = valueStr.replace(' ',',');

        StringTokenizer values = new StringTokenizer(valueStr,",");
        int cnt = values.countTokens();

        StringBuffer strBuf = new StringBuffer("");
        if(!isEnabled){
           	if(cnt < 1){
                return UtlHtml.toSpecialChar(valueStr);
            }
            // The output follows the order of the stored tokens, and each match goes on its own
            // line. Tokens that match no option are dropped, and a token that appears twice is
            // shown twice.
            for(int j = 0 ; j < cnt ; j++){
                String value = values.nextToken();
                for(int i = 0 ; i < vec.size() ; i++){
                    String[] option = (String[])vec.get(i);
                    if(value.equals(option[0])){
                    	if(strBuf.length() > 0){
                    		strBuf.append("<br>");
                    	}
                    	strBuf.append(UtlHtml.toSpecialChar(option[1].length() > 0 ? option[0] + ":"+ option[1] : option[0]));
                    }
                }
            }
            // If no token matched any option, the escaped raw string is shown instead of an empty
            // result.
            if(strBuf.length() < 1){
                return UtlHtml.toSpecialChar(valueStr);
            }
            return strBuf.toString();
        }

        String name = docValue.getTypeInfo().getKey();

        //"COL@"種別名が指定されている場合、列数を取得する
        int columns = 0;
        if(vec.size() > 0){
        	String[] columnInf = (String[])vec.get(0);
            if(columnInf[0].equals("COL@")){
            	try {
            		columns = Integer.parseInt(columnInf[1]);
				} catch (NumberFormatException ne){
					columns = 0;
				}
            }
        }
        boolean rflg = docValue.getTypeInfo().isTypeNotNull();

        // Checkboxes get no search-mode blank entry. A COL@ count of 1 or more switches to the
        // grid layout.
        if(columns <= 0){
		    for(int i = 0 ; i < vec.size() ; i++){
		        String[] option = (String[])vec.get(i);
				strBuf.append(getHtmlInputCheckBoxOne(htmlCmd,name,valueStr,option));
		    }
        } else if(vec.size() > 1){
            strBuf.append("<table border=\"0\" cellspacing=\"1\" cellpadding=\"0\">");

        	int itemCnt = 0;
	        //COL@の分は排除
	        for(int i = 1 ; i < vec.size() ; i++){
	        	itemCnt++;
	        	if(itemCnt % columns == 1){
	        		strBuf.append("<tr>");
	        	}
	        	strBuf.append("<td nowrap>");

	            String[] option = (String[])vec.get(i);
	            strBuf.append(getHtmlInputCheckBoxOne(htmlCmd,name,valueStr,option));

	            strBuf.append("</td>");
	            if(itemCnt % columns == 0){
	        		strBuf.append("</tr>");
	            }
	        }
	        if(itemCnt % columns != 0){
        		strBuf.append("</tr>");
	        }
	        strBuf.append("</table>");
        }
        if(rflg && !mode.equals("SRH")){
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath,imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }

        return strBuf.toString();

    }
    /**
     * 属性情報を参照してhtmlのタグを出力する。ここではチェックボックスの「選択」
     * @param  htmlCmd 出力属性情報
     * @param  name フィールド名
     * @param  value 現在の値(コンマ区切り)
     * @param  option 選択肢情報(0:値、1:表示値)
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    private String getHtmlInputCheckBoxOne(UtlHtmlCommand htmlCmd ,String name ,String value ,String[] option)
	throws Exception {
    	StringBuffer strBuf = new StringBuffer("");
		strBuf.append("<INPUT");
		strBuf.append(" " + UtlHtml.toParameter("TYPE","CHECKBOX"));
		strBuf.append(" " + UtlHtml.toParameter("NAME",name));
		strBuf.append(" " + UtlHtml.toParameter("VALUE",option[0]));
        // A box is checked if its value equals any comma-separated token. The caller has already
        // turned spaces into commas.
        StringTokenizer values = new StringTokenizer(value,",");
        int cnt = values.countTokens();
		for(int j = 0 ; j < cnt ; j++){
		    String val = values.nextToken();
			if(option[0].equals(val)){
				strBuf.append(" checked");
				break;
			}
		}
		String opt = (String)htmlCmd.getData("opt");
		if(opt != null){
			strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt) );
		}
		strBuf.append(">");
		strBuf.append(UtlHtml.toSpecialChar(option[1].length() > 0 ? option[1] : option[0] ));
		return strBuf.toString();
    }

     /**
      * テーブルデータとして値を出力する。（チェックボックス用）
      * @param  docValue  文書構成
      * @param  prop 属性情報
      * @return 出力文字列
      * @throws Exception  エラーの場合
      */
     @Deprecated
     protected String getTextCheckBox(DocValueInterface docValue ,Hashtable prop)
    	 throws Exception {
	    Vector vec = getPropSelect(prop);
        String valueStr = UtlString.n2s(docValue.getString());
        valueStr = valueStr.replace(' ',',');

        StringTokenizer values = new StringTokenizer(valueStr,",");
        int cnt = values.countTokens();

        StringBuffer strBuf = new StringBuffer("");
		if(cnt < 1){
		    return valueStr;
		}
		// This matches the disabled checkbox view, but entries are joined with commas and the text
		// is not HTML-escaped.
		for(int j = 0 ; j < cnt ; j++){
		    String value = values.nextToken();
		    for(int i = 0 ; i < vec.size() ; i++){
		        String[] option = (String[])vec.get(i);
		        if(value.equals(option[0])){
		        	if(strBuf.length() > 0){
		        		strBuf.append(",");
		        	}
		        	strBuf.append(option[1].length() > 0 ? option[0] + ":"+ option[1] : option[0]);
		        }
		    }
		}
		if(strBuf.length() < 1){
		    return valueStr;
		}
		return strBuf.toString();
    }

     /**
      * カレンダー呼び出しスクリプトを取得する
      * @param  valDate  日付値
      * @param  strFormName フォーム名
      * @return 出力文字列
      */
     @Deprecated
     protected String getCallCalendarScript(DocValueDate valDate ,String strFormName) {

         // The type info must be a DocFormInfoDate, or the cast throws ClassCastException.
         DocFormInfoDate info = (DocFormInfoDate)valDate.getTypeInfo();

         String name = info.getKey();
         String format = info.getDateFormat();

         //dispCalendarに渡す引数。フォーム名の指定があれば日付の項目名の前に付加する
         String param;
         if(strFormName != null && !strFormName.equals("")){
             // The form name is joined to the field name with no separator, so the caller supplies
             // any trailing dot. For example, form "document.f1.", field "D1" and format
             // "yyyy/MM/dd" yield onClick="JavaScript:return
             // dispCalendar(document.f1.D1,'yyyy/MM/dd')", with the closing quote of the format
             // added at the return.
             param = strFormName + "" + name + ",'" + format;
         }
         else{
             param = name + ",'" + format;
         }

         return ("onClick=\"JavaScript:return dispCalendar(" + param + "')\"");
    }

    /**
	* URLリンク表示
	* @param str 表示文字列
	* @return 表示文字列
	*/
    @Deprecated
    protected String htmlLink(String str){
        // The string goes through toSpecialCharLink first, and crToBr then runs on that result.
        String link = UtlHtml.toSpecialCharLink(str);
        return UtlHtml.crToBr(link);
    }

    /**
     * 重複チェック
     * @param docData 文書データ
     * @param masterData マスタデータ
     * @param value 値
     * @param prop プロパティ情報
     * @param isMainLocale メインロケールフラグ
     * @throws Exception  エラーの場合
     * @return 結果
     */
    @Deprecated
    private int checkValueDuplication(DocDbRowData docData ,DocDbRowData masterData ,DocValueInterface value ,Hashtable prop ,boolean isMainLocale)
    	throws Exception {
    	String str = UtlString.n2s((String)prop.get("DUP"));
    	// A DUP value starting with PD_DUAL is checked before PD_DUDF. The whole DUP string is
    	// passed on. A missing DUP or any other prefix returns 0.
    	if(str.length() > 0){
        	//自文書内の同一文書形式内においての重複
        	if(str.startsWith("PD_DUAL")){
        		return checkValueDuplicationAll(docData ,masterData ,value ,str ,isMainLocale);
        	}
        	//他文書のすべての同一文書形式においての重複
        	if(str.startsWith("PD_DUDF")){
        		return checkValueDuplicationDocumentFormat(docData ,masterData ,value ,str ,isMainLocale);
        	}
    	}
        return 0;
    }

}
