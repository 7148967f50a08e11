/*
 * Abstract table-cell panel for one document column that holds two children: an edit component
 * built by the subclass, and a read-only reference component built from the document value. Before
 * each render it shows exactly one of them, and shows the edit one only when the enclosing
 * ParDocumentLayoutPanel allows editing and the document type is enabled. Tag rendering is handed
 * to subclass hooks that check the cell tag and pass its attributes on to children. Model changes
 * are forwarded to the edit component's label target, and an optional id-to-component map is kept
 * for subclasses.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.controller.basic.value.ValueDocumentType;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;

/**
 * documentϢεʸ<br>
 */
public abstract class ParAbstractDocumentLayoutColumnInput extends ExtPanel<ValueDocument> implements CmpILabelTarget {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** component id */
    private static final String COMPONENT_ID_ITEM_INPUT_EDIT = "itemInputEdit";

    /** component id */
    private static final String COMPONENT_ID_ITEM_INPUT_REFERENCE = "itemInputReference";

    /** id-component Map */
    private HashMap<String, ParAbstractDocumentLayoutColumnInput> inputComponentMap;

    /** TEXTĬɽ */
    protected static final int DEFAULT_TEXT_DISPLAY_SIZE = 70;

    /**
     * 
     * @param id
     *            id
     * @param model
     *            panel̥
     */
    public ParAbstractDocumentLayoutColumnInput(String id, IModel<ValueDocument> model) {
        // Delegates with a null map, so getInputComponentMap returns null for panels built this
        // way.
        this(id, model, null);
    }

    /**
     * 
     * @param id
     *            id
     * @param model
     *            panel̥
     * @param argInputComponentMap
     *            id-component Map
     */
    public ParAbstractDocumentLayoutColumnInput(String id, IModel<ValueDocument> model,
            HashMap<String, ParAbstractDocumentLayoutColumnInput> argInputComponentMap) {
        super(id, model);
        inputComponentMap = argInputComponentMap;
        // Both children are built after the map is stored, so createEditComponent can already use
        // getInputComponentMap. Subclass field initializers have not run yet at this point,
        // because this constructor executes first.
        add(createEditComponent(COMPONENT_ID_ITEM_INPUT_EDIT));
        add(createReferenceComponent(COMPONENT_ID_ITEM_INPUT_REFERENCE));
    }

    /**
     * id-component Mapμ<br>
     * 
     * @return id-component Map
     */
    protected final HashMap<String, ParAbstractDocumentLayoutColumnInput> getInputComponentMap() {
        return inputComponentMap;
    }

    /**
     * đԽɲäեդȥˤĥƥҤ<br>
     * 
     * @param id
     *            id
     * @return edit component
     */
    protected abstract Component createEditComponent(String id);

    /**
     * 
     * @param id
     *            id
     * @return ʸ<br>
     */
    protected final Component createReferenceComponent(String id) {
        // Passes the current model object, not the model itself, to ParDocumentItemLabelCreator.
        return ParDocumentItemLabelCreator.create(id, getModelObject());

    }

    /**
     * ƤͤĥLabel<code>for</code>°ƤʥΥԡƥɽؤȥ󥯤Ѥ<br>
     * 륳ݡͥȤԽֻ餫ԽϲǽǤ1ĤΥݡͥȤϤʤǽꤹ٤<br>
     * 
     * @return 饹
     */
    public final Component getLabelTargetComponent() {
        // The edit child must implement CmpILabelTarget, or this cast throws ClassCastException.
        // The label target is resolved through it, so a label's for attribute points inside the
        // edit component.
        CmpILabelTarget labelTarget = (CmpILabelTarget) get(COMPONENT_ID_ITEM_INPUT_EDIT);
        return labelTarget.getLabelTargetComponent();
    }

    @Override
    public final boolean isVisible() {
        // Unlike ParAbstractDocumentItemLabel, there is no null check: the model object and its
        // type must be non-null, and the inherited visibility is not consulted.
        ValueDocumentType visibleType = getModelObject().getValueDocumentType();
        return visibleType.isVisible();
    }

    @Override
    protected final void onBeforeRender() {
        // Requires an ancestor ParDocumentLayoutPanel; without one findParent returns null and the
        // next use fails. Visibility is recomputed on every render, so switching the table's edit
        // mode takes effect without rebuilding the cell.
        ParDocumentLayoutPanel table = findParent(ParDocumentLayoutPanel.class);
        ValueDocumentType editType = getModelObject().getValueDocumentType();
        // ԽǽѤɽ
        boolean isEdit = (table.isEditEnabled() && editType.isEnabled());

        // Խɽꡦأѥʡ
        get(COMPONENT_ID_ITEM_INPUT_EDIT).setVisible(isEdit);
        get(COMPONENT_ID_ITEM_INPUT_REFERENCE).setVisible(!isEdit);

        // The flags are set before super is called, so the children's before-render pass, which
        // super triggers, already sees them.
        super.onBeforeRender();
    }

    @Override
    protected final void onComponentTag(ComponentTag tag) {
        // ɽ<td>Υ饹°ˤˤ
        checkComponentTag(tag);
        // ͭҤ°ͤ
        settingComponentTagForChild(tag);
        // checkComponentTag runs before settingComponentTagForChild, so any attribute it changes
        // is what createSettingAttributesForChild then sees.
        super.onComponentTag(tag);
    }

    /**
     * 饹°إåçͥˤĥ<br>
     * 
     * @param tag
     *            ComponentTag
     */
    protected abstract void checkComponentTag(ComponentTag tag);

    /**
     * Ҥ°ͤ<br>
     * 
     * @param tag
     *            ComponentTag
     */
    protected abstract void settingComponentTagForChild(ComponentTag tag);

    /**
     * ͭҤ°ͤ<br>
     * 
     * @param tag
     *            ComponentTag
     * @return ͭҤ°Map
     */
    protected final HashMap<String, String> createSettingAttributesForChild(ComponentTag tag) {
        // °Map
        Object[] attNames = tag.getAttributes().keySet().toArray();
        // Copies every attribute of the tag into a new map keyed by name, with string values. For
        // example, class="col" and width="10" give {class=col, width=10}, and a tag without
        // attributes gives an empty map.
        HashMap<String, String> attributesMap = new HashMap<String, String>(attNames.length);
        for (int i = 0; i < attNames.length; i++) {
            attributesMap.put(attNames[i].toString(), tag.getString(attNames[i].toString()).toString());
        }
        return attributesMap;
    }

    @Override
    protected final void onModelChanged() {
        // 줫ͤˤʤΤǡͭҥݡͥȤΥͤѹ
        Component targetEdit = getLabelTargetComponent();
        // Refreshes the edit component's label target first, so it picks up the changed value,
        // then lets super notify this panel.
        targetEdit.modelChanged();
        super.onModelChanged();
    }

}
