/*
 * Ajax submit component whose caption follows a flag: callers set it with setDetailFlag, and on
 * each render onBeforeRender builds a "name" label from it and swaps that into the inner submit
 * link.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.markup.html.form.Form;

/**
 * 簡単詳細ＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxDetailDisplaySubmitButton extends CmpAbstractAjaxSubmitFunction {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts true, so a new button shows the detail-display caption until setDetailFlag(false) is
	 * called.
	 */
	private boolean isDetailFlag = true;
	
	public CmpAjaxDetailDisplaySubmitButton(String argId) {
		super(argId, null, null);
	}

	public CmpAjaxDetailDisplaySubmitButton(String argId, Form<?> argForm) {
		super(argId, argForm, null);
	}
	
	public CmpAjaxDetailDisplaySubmitButton(String argId, Form<?> argForm, 
			CmpIAjaxSubmitListener argSubmitListener) {
		super(argId, argForm, argSubmitListener);
	}

	/**
	 * 詳細フラグを設定します。
	 * 
	 * @param argIsDetailFlag 詳細フラグ
	 */
	public final void setDetailFlag(boolean argIsDetailFlag) {
		isDetailFlag = argIsDetailFlag;
	}
	
	/**
	 * The label is swapped in before super.onBeforeRender so the new child is already in place for
	 * the rest of the render.
	 */
	@Override
	protected final void onBeforeRender() {
		
		((AjaxSubmitLink)getFunctionTarget()).addOrReplace(getDetailButtonLabel());
		
		super.onBeforeRender();
	}
	
	/**
	 * true picks button.detaildisplay.label and false picks button.simpledisplay.label; the text
	 * is resolved relative to this component.
	 */
	private ExtLabel getDetailButtonLabel() {
		String resourceKey;
		if(isDetailFlag) {
			resourceKey = "button.detaildisplay.label";	
		} else {
			resourceKey = "button.simpledisplay.label";
		}

		String name = UtilStringResource.createString(resourceKey, this).getString();
		return new ExtLabel("name", name);
	}
}
