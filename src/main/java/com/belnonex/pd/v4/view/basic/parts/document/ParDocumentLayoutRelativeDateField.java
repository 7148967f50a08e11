/*
 * A panel with a date field bound to a document value and a button that recomputes that date. On
 * submit inside a DocumentDetailInformationPanel.DocumentForm, it adds the document type's year,
 * month and day offsets to a base date and writes the result back. The base date is the value of
 * the "REL_SYMD" input if one is set, otherwise the current time. The recomputed date is then
 * followed by temporaryNoSaveDataNoFinish. onComponentTag forwards the panel tag's attributes,
 * merged with the configured ones, to the date field.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.model.params.ParamsRelativeField;
import com.belnonex.pd.v4.view.basic.component.function.CmpReSettingDateSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書の相対日付計算のパネル
 *
 */
public class ParDocumentLayoutRelativeDateField extends ExtPanel<ValueDocument> implements CmpILabelTarget {

	private static final long serialVersionUID = 1L;

	private static final String COMPONENT_ID_DATEFIELD = "dateField";
	private static final String COMPONENT_ID_RESETTING_BUTTON = "reSettingDateButton";

	/**
	 * Its model object is the panel's ValueDocument itself, cast to IValueDate, so writing a date
	 * to the document updates this field.
	 */
	private final CmpFeedbackDateField dateField;

	/** 設定属性 */
	private HashMap<String, String> settingAttributes = null;

	/** IDと入力コンポーネントMap */
	private HashMap<String, ParAbstractDocumentLayoutColumnInput> inputComponentMap = new HashMap<String, ParAbstractDocumentLayoutColumnInput>();

	public ParDocumentLayoutRelativeDateField(String id,
			IModel<ValueDocument> model, HashMap<String, ParAbstractDocumentLayoutColumnInput> argInputComponentMap) {
		super(id, model);
		setRenderBodyOnly(true);
		inputComponentMap = argInputComponentMap;

		dateField = new CmpFeedbackDateField(COMPONENT_ID_DATEFIELD, new Model((IValueDate) getModelObject()));
		add(dateField);

		CmpReSettingDateSubmitButton resettingBtn = new CmpReSettingDateSubmitButton(COMPONENT_ID_RESETTING_BUTTON) {
			private static final long serialVersionUID = 1L;
			@Override
			protected void onSubmit(Form<?> form) {
				// Forms of any other type are ignored and nothing changes.
				if(form instanceof DocumentDetailInformationPanel.DocumentForm){
					DocumentDetailInformationPanel.DocumentForm docForm = (DocumentDetailInformationPanel.DocumentForm) form;
					ValueDocument valDoc = (ValueDocument) dateField.getModelObject();
					ParamsRelativeField params = valDoc.getValueDocumentType().getRelativeField();
					// The entry stored under "REL_SYMD" must be a
					// ParDocumentLayoutColumnInputDate, or the cast throws. A missing entry yields
					// null and falls back to the current time.
					ParDocumentLayoutColumnInputDate relSymdCmp = (ParDocumentLayoutColumnInputDate) inputComponentMap.get("REL_SYMD");
					Date baseDate = null;
					//更新日の入力項目が存在し、かつ日付の値が入力されている場合は、相対日付計算の基準日付として設定する。
					if (relSymdCmp != null && relSymdCmp.getModelObject().getValueDate() != null) {
						baseDate = relSymdCmp.getModelObject().getValueDate();
					}else {
						baseDate = new Date();
					}
					
					// With no relative-field setting, the date stays as it was and the form method
					// is not called.
					if(params != null) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(baseDate);
						// Offsets are added year first, then month, then day. Calendar clamps the
						// day after the month step, so adding one month to the 31st before a
						// 30-day month gives the 30th, and the day offset is applied to that.
						calendar.add(Calendar.YEAR, params.getYear());
						calendar.add(Calendar.MONTH, params.getMonth());
						calendar.add(Calendar.DATE, params.getDate());
						valDoc.setValueDate(calendar.getTime());
						docForm.temporaryNoSaveDataNoFinish();
					}
				}
			}
		};
		// The client-side script stops the submit unless checkDoubleSubmit() returns true.
		resettingBtn.setBeforeJavaScript("if(!checkDoubleSubmit()) { return false; }");
		add(resettingBtn);

	}

	/**
	 * Attributesを設定します。
	 * @param argSettingAttributes
	 */
	public final void setSettingAttributes(HashMap<String, String> argSettingAttributes){
		settingAttributes = argSettingAttributes;
	}

	/*
	 * コンポーネントのラベルはこのコンポーネントを設定します。
	 */
	@Override
	public final Component getLabelTargetComponent(){
		// Labels for this panel point at the inner date field's target component.
		return dateField.getLabelTargetComponent();
	}

	@Override
	protected final void onComponentTag(ComponentTag tag) {
		// componentのチェック
		checkComponentTag(tag);

		// A null map skips the merge, keys starting with "wicket:" are skipped, and other keys
		// overwrite same-named tag attributes.
		if(settingAttributes != null){
			Object[] keys = settingAttributes.keySet().toArray();
			for(int i=0; i < keys.length; i++){
				if(!(keys[i].toString()).startsWith("wicket:")){
					tag.put(keys[i].toString(), settingAttributes.get(keys[i]));
				}
			}
		}

		// テキストフィールドに設定attributeを設定する
		Object[] keys = tag.getAttributes().keySet().toArray();
		HashMap<String, String> map = new HashMap<String, String>(keys.length);
		for(int i=0; i < keys.length; i++){
			// Every tag attribute is copied as a string and handed to the date field before super
			// renders the tag.
			map.put(keys[i].toString(), tag.getString(keys[i].toString()).toString());
		}

		dateField.setSettingAttributes(map);
		super.onComponentTag(tag);
	}

	/**
	 * An empty hook, so no tag name or type is enforced unless a subclass overrides it.
	 */
	protected void checkComponentTag(ComponentTag tag) {
		return;
	}

	@Override
	protected final void onModelChanged() {
		// Passes the change on to the date field's component so it notices the shared value
		// changed.
		getLabelTargetComponent().modelChanged();
		super.onModelChanged();
	}
}
