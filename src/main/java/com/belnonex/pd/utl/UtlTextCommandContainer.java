/*
 * Wraps a UtlTextContainer tree and indexes every UtlTextCommand in it by name, so callers can
 * find commands, replace their text, and then write the whole tree. The index is built by a
 * recursive walk only in the constructor and in clone. It holds the command objects themselves, so
 * setText on a found command changes what output writes.
 */
package com.belnonex.pd.utl;

import java.io.Serializable;
import java.io.Writer;

/*
 * コマンド文字の格納クラス
 */

public class UtlTextCommandContainer implements Cloneable, Serializable, UtlTextInterface {

	private UtlTextContainer container = null;
	private java.util.Hashtable commandList = new java.util.Hashtable();
	/**
	 * CommandContainercode for constructor
	 * @param container UtlTextContainer
	 */
	public UtlTextCommandContainer(UtlTextContainer container) {
		this.container = container;
		selectCommand();
	}
	/**
	 * clone
	 * @return object
	 */
	public Object clone() {
		try {
			UtlTextCommandContainer obj = (UtlTextCommandContainer)super.clone();
			obj.container = (UtlTextContainer)container.clone();
			// The cloned container holds copies of the commands, so the index is rebuilt to point
			// at them. This way setText on the clone's commands leaves the original unchanged.
			obj.selectCommand();
			return obj;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}
	/**
	 * selectCommand
	 *
	 */
	private void selectCommand() {
		// super.clone shares the original's table, so a new one is assigned before filling.
		commandList = new java.util.Hashtable();
		selectCommand(container);
	}
	/**
	 * selectCommand
	 * @param container UtlTextContainer
	 */
	private void selectCommand(UtlTextContainer container) {
		int count = container.size();
		for (int i = 0; i < count; i++) {
			UtlTextInterface text = container.get(i);
			if (text instanceof UtlTextCommand) {
				UtlTextCommand cmd = (UtlTextCommand)text;
				// Commands with the same name are grouped in one Vector in depth-first tree order.
				java.util.Vector items = (java.util.Vector)commandList.get(cmd.getName());
				if (items == null) {
					items = new java.util.Vector();
					commandList.put(cmd.getName(), items);
				}
				items.addElement(cmd);
			} else if (text instanceof UtlTextContainer) {
				selectCommand((UtlTextContainer)text);
			}
		}
	}
	/**
	 * コマンド一覧の列挙を取得する
	 * @param cmd コマンド
	 * @return コマンド一覧
	 */
	public java.util.Enumeration getCommands(String cmd) {
		java.util.Vector list = (java.util.Vector)commandList.get(cmd);
		if (list == null) {
			return null;
		} else {
			return list.elements();
		}
	}
	/**
	 * コマンドを取得する
	 * @param cmd コマンド
	 * @param key 取得キー
	 * @param value 値
	 * @return コマンド
	 */
	public UtlTextCommand getCommand(String cmd, String key, String value) {
		java.util.Enumeration e = getCommands(cmd);
		if (e == null) {
			return null;
		}
		while (e.hasMoreElements()) {
			UtlTextCommand obj = (UtlTextCommand)e.nextElement();
			String val = obj.getParameter(key);
			// If the command lacks the key, val is null and does not match; a null value argument
			// throws NullPointerException. The first match in tree order wins.
			if (value.equals(val)) {
				return obj;
			}
		}
		return null;
	}
	/**
	 * output
	 * @param out Writer
	 * @exception Exception
	 */
	public void output(Writer out) throws Exception {
		container.output(out);
	}

}
