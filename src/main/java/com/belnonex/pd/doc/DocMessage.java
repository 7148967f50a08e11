package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlProperty;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.MessageFormat;

/**
 * doclet documal message class 
 */
public class DocMessage implements Serializable{
	private String id = null;
	private Object [] params = null;
	private String comment = null;
	private String message = null;
	/**
	 * By default message is separated from the formatted text by a newline.
	 */
	private boolean newLineFlg = true;
	/** constructor method */
	public DocMessage(String id, Object [] params) {
		this.id = id;
		this.params = params;
	}


	/** 
	 * constructor method
	 * @param id ID
	 */
	public DocMessage(String id) {
		this.id = id;
	}

	/**
	 * constructor method
	 * @param id ID
	 * @param msg mess
	 */
	public DocMessage(String id,String msg) {
		this.id = id;
		this.message = msg;
	}

	/**
	 * constructor method
	 * @param id ID
	 * @param msg mess
	 * @param flg 改行で区切るかどうか
	 */
	public DocMessage(String id,String msg,boolean flg) {
		this.id = id;
		this.message = msg;
		this.newLineFlg = flg;
	}

	/** 
	 * constructor
	 * @param id ID
	 * @param params パラメータ
	 * @param exp 例外
	 */
	public DocMessage(String id, Object [] params, Throwable exp) {
		this.id = id;
		this.params = params;
		
		try{
			if(exp != null){
				// The stack trace is captured as text now. A failure while capturing it is ignored
				// and leaves comment null.
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter( sw );
				exp.printStackTrace( pw );
				pw.flush();
				pw.close();
				sw.close();
				
				comment = sw.toString();			
			}
		}catch(Throwable e){}		
	}

	/**
	 * constructor method
	 * @param id ID
	 * @param exp 例外
	 */
	public DocMessage(String id, Throwable exp) {
		this(id,null,exp);
	}
	

	/**
	 * get ID
	 * @return ID
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * get message from properties object
	 * @param res properties リソース
	 * @return constructed message
	 */
	public String getMessage(UtlProperty res) {
		
		StringBuffer msg = new StringBuffer();
		String pattern = "";
		
		if(id != null){
			// An id missing from res appends no text, so only the comment and message parts
			// remain.
			pattern = res.getValue(id);

			if(pattern != null){
				if(params != null){
					Object [] objs = new Object [params.length];
					for(int i=0;i<params.length;i++){
						Object obj = params[i];
						// A nested DocMessage is resolved against the same resources before
						// formatting.
						if(obj instanceof DocMessage){
							//メッセージの場合
							DocMessage dm = (DocMessage)obj;
							//getMessageで取得
							String str = dm.getMessage(res);
							objs[i] = str;
						}else{
							objs[i] = obj;	
						}
					}
					// Example: pattern "{0} is required" with params {"Name"} gives "Name is
					// required". MessageFormat treats single quotes as escapes.
					msg.append(MessageFormat.format(pattern, objs));
				}else{
					msg.append(pattern);
				}
			}
		}else{
			// With no id the text starts with this marker instead of a pattern.
			msg.append("No id - "); 	
		}
		
		// Output order is the formatted text, the comment on a new line, then message.
		if (comment != null){
			msg.append("\n"+comment);
		}
		
		if (message!=null){
			if(newLineFlg){
				msg.append("\n");			
			}
			else{
				msg.append(" ");
			}
			msg.append(message);
		}
		
		return msg.toString();
	}
	/**
	 * コメント(スタックトレース等)を取得する
	 * @return コメント
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * コメントを設定する
	 * @param string コメント
	 */
	public void setComment(String string) {
		comment = string;
	}

}
