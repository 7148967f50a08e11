/*
 * First-in, first-out queue of DocMessage objects, with scans that detect error ids or a specific
 * id.
 */
package com.belnonex.pd.doc;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * メッセージリスト
 */
public class DocMessageList implements Serializable
{
	private static final long serialVersionUID = 1L;
	private Vector<DocMessage> list = new Vector<DocMessage>();
	
	/**
	 * メッセージリストに格納する
	 * param DocMessage メッセージオブジェクト
	 */
	public final void add( DocMessage message )
	{
		list.addElement( message );
	}
	/**
	 * メッセージを取り出す
	 * return DocMessage メッセージオブジェクト
	 */
	public final DocMessage pop()
	{
		if(list.size()<=0){
			return null;
		}
		// Removing index 0 makes pop return messages in the order they were added.
		return list.remove(0);
	}
	/**
	 * リストの中身が空かどうか
	 * return boolean true:空
	 */
	public final boolean isEmpty()
	{
		return list.isEmpty();
	}
	/**
	 * エラーIDを含んでいないかどうか
	 * return boolean true:エラーIDを含んでいない
	 */
	public final boolean isEmptyError()
	{	
		DocMessage msg;
		Iterator<DocMessage> ite = list.iterator();
		while(ite.hasNext()){
			msg = ite.next();
			// A message counts as an error when its id ends with "-E", e.g. SYS550-E. An id ending
			// in another suffix does not count.
			if (msg.getId().endsWith("-E")) {
				return false;
			}
		}
		return true;
	}	
	/**
	 * 引数で指定されたIDを保持しているかどうか
	 * return boolean 引数で指定されたIDを保持しているかどうか
	 */
	public final boolean existsMessageId( String messageId )
	{
		DocMessage msg;
		Iterator<DocMessage> ite = list.iterator();
		while(ite.hasNext()){
			msg = ite.next();
			// The match is exact and case-sensitive, and the scan stops at the first hit.
			if( msg.getId().equals(messageId)){
				return true;
			}
		}
		return false;
	}
}
