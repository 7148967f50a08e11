/*
 * Edits one overlay (header, footer or watermark) of a PDF conversion setting held as a string
 * model. The constructor parses that string into a ServiceConvertPdfProp and copies its type,
 * text, color, transparency and image entries, plus the four option flags when options are shown,
 * into local value models. Those models then back the child fields. A radio change decides whether
 * the text or the image field is required. On submit, convertValue reads each child back by its
 * wicket id, writes the values into the same parsed property and returns the string that save
 * produces, or null if saving fails.
 */
package com.belnonex.pd.v4.view.basic.parts.pdfsetting;

import com.belnonex.pd.svc.service.ServiceConvertPdfProp;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractRadioChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormChoiceComponentUpdatingBehavior;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This component process the setting overlay logic.
 * ApplyModel:<br>
 * IModel&lt;String&gt;<br>
 */
public class ParPdfSettingOverlayPanel extends ExtFormComponentPanel<String> implements CmpILabelTarget  {
  /**
   * This field identifies the version of the serialized state for safe deserialization.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The constant's name is spliced into the resource key of the overlay name model, so the three
   * constants pick three different labels.
   */
  public enum OVERLAY_TYPE {
    HEADER, FOOTER, WATERMARK
  }

  /** Log. */
  private static final Logger LOGGER = LoggerFactory.getLogger(ParPdfSettingOverlayPanel.class);   

  /** Convert PDF proerty.    */
  private ServiceConvertPdfProp pdfProp = null;  

  /**
   * Constructor of this class.
   * @param id This component id.
   * @param pdfSetting This PDFSetting Component Set.
   * @param overlayType Overlay Type.
   * @param isOptionVisible Whether the overlay options are shown.
   */
  public ParPdfSettingOverlayPanel(final String id,
      final IModel<String> pdfSetting,
      final OVERLAY_TYPE overlayType,
      final boolean isOptionVisible) {
    // The parent constructor must run first, because the property parsing below reads this panel's
    // default model string.
    super(id, pdfSetting);

    // The key is built from the overlay type; for example HEADER gives
    // "LOCAL_PDFSETTING_OVERLAY_HEADER_STRING".
    final IModel<IValue> overlayNameModel = new Model(ValLocalValueCreator
        .createValueString(new StringBuilder("LOCAL_PDFSETTING_OVERLAY_")
            .append(overlayType.toString())
            .append("_STRING").toString()));
    final IModel<IValue> overlayHeaderModel = new Model(ValLocalValueCreator
        .createValueString("LOCAL_PDFSETTING_OVERLAY_STRING"));
    final IModel<IValue> overlayTextModel = new Model(ValLocalValueCreator
        .createValueString("LOCAL_PDFSETTING_OVERLAY_TEXT_STRING"));
    final IModel<IValue> overlayTextColorModel = new Model(ValLocalValueCreator
        .createValueString("LOCAL_PDFSETTING_OVERLAY_TEXT_COLOR_STRING"));
    // The text and image transparency models use the same resource key, but each is its own value
    // object, so each holds its own setting.
    final IModel<IValue> overlayTransTextModel = new Model(ValLocalValueCreator
        .createValueString("LOCAL_PDFSETTING_TRANS_STRING"));
    final IModel<IValue> overlayImageModel = new Model(ValLocalValueCreator
        .createValueString("LOCAL_PDFSETTING_OVERLAY_IMAGE_STRING"));
    final IModel<IValue> overlayTransImageModel = new Model(ValLocalValueCreator
        .createValueString("LOCAL_PDFSETTING_TRANS_STRING"));
    // The four option models are filled from the setting only when isOptionVisible is true;
    // otherwise they keep the values they were created with.
    final IModel<IValue> overLayOptionDateModel = new Model(ValLocalValueCreator
        .createValueString("LOCAL_PDFSETTING_OPTION_DATE_STRING"));
    final IModel<IValue> overLayOptionLastModel = new Model(ValLocalValueCreator
        .createValueString("LOCAL_PDFSETTING_OPTION_LAST_STRING"));
    final IModel<IValue> overLayOptionDownModel = new Model(ValLocalValueCreator
        .createValueString("LOCAL_PDFSETTING_OPTION_DOWN_STRING"));
    final IModel<IValue> overLayOptionUrlModel = new Model(ValLocalValueCreator
        .createValueString("LOCAL_PDFSETTING_OPTION_URL_STRING"));

    setEscapeModelStrings(false);

    // The parsed property is kept in a field because convertValue writes the edited values back
    // into this same object before saving it.
    pdfProp = new ServiceConvertPdfProp(getDefaultModelObjectAsString());
    // Fills the value models before any field is built, so each field opens showing the stored
    // setting.
    setValueModelOverlay(overlayHeaderModel,
        overlayTextModel,
        overlayTextColorModel,
        overlayTransTextModel,
        overlayImageModel,
        overlayTransImageModel);
    setValueModelOverlayOption(isOptionVisible,
        overLayOptionDateModel,
        overLayOptionLastModel,
        overLayOptionDownModel,
        overLayOptionUrlModel); 

    //Create Overlay Text.
    final CmpFeedbackTextField overlayText = new CmpFeedbackTextField("overlayText",
        overlayTextModel,
        false);
    this.add(overlayText);
    // The item label names this overlay and points at the text field as its target.
    this.add(new CmpItemLabel("lbOverlayName", overlayNameModel,
        overlayText));

    final IChoiceRenderer<String> layoutListChoiceRenderer = getChoiceRenderer();
    // An empty list is passed on if the image directory is missing or cannot be read.
    final List<String> fileList = getImageFilesList();
    final CmpSimpleFeedbackDropDownChoice<String> imageFiles
    = new CmpSimpleFeedbackDropDownChoice<String>("imageFiles", overlayImageModel, fileList,
        layoutListChoiceRenderer, false);
    this.add(imageFiles);

    //Create Overlay.
    final CmpFeedbackRadioChoice overlay = new CmpFeedbackRadioChoice("overlay",
        overlayHeaderModel);
    this.add(overlay);
    final CmpAbstractRadioChoice<CmpAbstractChoice.Choice>
    radioChoice = overlay.getRadioChoice();
    // Each time the radio selection changes, the required flags are computed again for the new
    // choice.
    radioChoice.add(new AjaxFormChoiceComponentUpdatingBehavior() {
      /**
       * This field identifies the version of the serialized state for safe deserialization.
       */
      private static final long serialVersionUID = 1L;
      @Override
      protected void onUpdate(final AjaxRequestTarget target) {
        setOverlayTypeNotNull(overlayTextModel, overlayImageModel);
        // The text field and the drop-down are sent back in the Ajax response, so their new
        // required state is shown without a page reload.
        target.addComponent(overlayText.getTextField());
        target.addComponent(imageFiles.getDropDownChoice());
      }

    });
    // This must come after the radio is added, because setOverlayTypeNotNull finds it with
    // get("overlay"). It sets the required flags for the stored type on first render.
    setOverlayTypeNotNull(overlayTextModel, overlayImageModel);

    final CmpFeedbackTextField overlayTextColor = new CmpFeedbackTextField("overlayTextColor",
        overlayTextColorModel,
        false);
    this.add(overlayTextColor);

    //Create Trans.
    final CmpFeedbackDropDownChoice transText
    = new CmpFeedbackDropDownChoice("transText",
        overlayTransTextModel,
        false);
    this.add(transText);
    final CmpFeedbackDropDownChoice transImage
    = new CmpFeedbackDropDownChoice("transImage",
        overlayTransImageModel,
        false);
    this.add(transImage);

    //Create Overlay Option
    this.add(new CmpFeedbackCheckBox("optionDate", overLayOptionDateModel));
    this.add(new CmpFeedbackCheckBox("optionLast", overLayOptionLastModel));
    this.add(new CmpFeedbackCheckBox("optionDown", overLayOptionDownModel));
    this.add(new CmpFeedbackCheckBox("optionUrl", overLayOptionUrlModel));
    // The option heading reuses the name of the overlay name value. Its visibility follows the
    // isOptionVisible argument captured at construction.
    this.add(new Label("optionName",
        ((ValLocalValueString) overlayNameModel.getObject()).getName()){
      /**
       * This field identifies the version of the serialized state for safe deserialization.
       */
      private static final long serialVersionUID = 1L;

      @Override
      public boolean isVisible() {
        return isOptionVisible;
      }
    });
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Constracut.");
    }
  }
  
  /**
   * Maps the radio value to required flags. "0" requires neither field, "1" requires the text and
   * "2" requires the image. For example, choosing "2" makes the text optional and the image
   * required. Any other value leaves both flags as they were.
   */
  private void setOverlayTypeNotNull(final IModel<IValue> overlayTextModel,
      final IModel<IValue> overlayImageModel) {
    if ("0".equals(this.get("overlay").getDefaultModelObjectAsString())) {
      ((ValLocalValueString) overlayTextModel.getObject()).setTypeNotNull(false);
      ((ValLocalValueString) overlayImageModel.getObject()).setTypeNotNull(false);
    } else if ("1".equals(this.get("overlay").getDefaultModelObjectAsString())) {
      ((ValLocalValueString) overlayTextModel.getObject()).setTypeNotNull(true);
      ((ValLocalValueString) overlayImageModel.getObject()).setTypeNotNull(false);
    } else if ("2".equals(this.get("overlay").getDefaultModelObjectAsString())) {
      ((ValLocalValueString) overlayTextModel.getObject()).setTypeNotNull(false);
      ((ValLocalValueString) overlayImageModel.getObject()).setTypeNotNull(true);
    }

  }

  /**
   * The file name serves as both the display text and the id, so the submitted id is the file name
   * itself.
   */
  private IChoiceRenderer<String> getChoiceRenderer() {
    final IChoiceRenderer<String> layoutListChoiceRenderer = new IChoiceRenderer<String>() {
      /**
       * This field identifies the version of the serialized state for
       * safe deserialization.
       */
      private static final long serialVersionUID = 1L;
      @Override
      public Object getDisplayValue(final String choice) {
        return choice;
      }
      @Override
      public String getIdValue(final String choice, final int index) {
        return choice;
      }
    };
    return layoutListChoiceRenderer;
  }

  /**
   * Looks up the image directory under the data root. A missing directory or an IOException while
   * listing it, which is only logged, yields an empty list.
   */
  private List<String> getImageFilesList() {
    List<String> fileList = new ArrayList<String>();
    final File imageDir = new File(DocumalApplication.getDataRootDirAbsolutePath(
        "/data/image/dir"));
    if (imageDir.exists()) {
      String[] fileNames;
      try {
        fileNames = UtlFileV4.getDirFileList(imageDir.getAbsolutePath());
        // Arrays.asList returns a fixed-size view backed by the returned array.
        fileList = Arrays.asList(fileNames);
      } catch (IOException e) {
        LOGGER.error(e.getMessage(), e); 
      }
    } 
    return fileList;
  }

  private void setValueModelOverlayOption(final boolean isOptionVisible,
      final IModel<IValue> overLayOptionDateModel,
      final IModel<IValue> overLayOptionLastModel,
      final IModel<IValue> overLayOptionDownModel,
      final IModel<IValue> overLayOptionUrlModel) {
    // When the options are hidden, the "option" child is not read at all.
    if (isOptionVisible) {
      final UtlProperty overlayOptionProp = pdfProp.getChild("option");
      // Each attribute is compared to "true" without regard to case and stored as the checkbox
      // encoding "1" or "0". For example, "TRUE" gives "1" and "yes" gives "0".
      if (overlayOptionProp.getAttribute("date").toLowerCase().equals("true")) {
        overLayOptionDateModel.getObject().setString("1");
      } else {
        overLayOptionDateModel.getObject().setString("0");
      }
      if (overlayOptionProp.getAttribute("last").toLowerCase().equals("true")) {
        overLayOptionLastModel.getObject().setString("1");
      } else {
        overLayOptionLastModel.getObject().setString("0");
      }
      if (overlayOptionProp.getAttribute("down").toLowerCase().equals("true")) {
        overLayOptionDownModel.getObject().setString("1");
      } else {
        overLayOptionDownModel.getObject().setString("0");
      }
      if (overlayOptionProp.getAttribute("url").toLowerCase().equals("true")) {
        overLayOptionUrlModel.getObject().setString("1");
      } else {
        overLayOptionUrlModel.getObject().setString("0");
      }
    }
  }

  private void setValueModelOverlay(final IModel<IValue> overlayHeaderModel,
      final IModel<IValue> overlayTextModel,
      final IModel<IValue> overlayTextColorModel,
      final IModel<IValue> overlayTransTextModel,
      final IModel<IValue> overlayImageModel,
      final IModel<IValue> overlayTransImageModel) {
    // The type attribute feeds the radio model whose value setOverlayTypeNotNull compares to "0",
    // "1" and "2".
    overlayHeaderModel.getObject().setString(pdfProp.getAttribute("type"));
    // The "text" child supplies the text as its value, plus color and trans attributes. The
    // "image" child below supplies the image name and its own trans attribute.
    final UtlProperty overlayTextProp = pdfProp.getChild("text");
    overlayTextModel.getObject().setString(overlayTextProp.getValue());
    overlayTextColorModel.getObject().setString(overlayTextProp.getAttribute("color"));
    overlayTransTextModel.getObject().setString(overlayTextProp.getAttribute("trans"));
    final UtlProperty overlayImageProp = pdfProp.getChild("image");
    overlayImageModel.getObject().setString(overlayImageProp.getValue());
    overlayTransImageModel.getObject().setString(overlayImageProp.getAttribute("trans"));
  }  

  /**
   * Returns the component that a label of this panel points to.
   * {@inheritDoc}
   * @see CmpILabelTarget#getLabelTargetComponent()
   */
  @Override
  public final Component getLabelTargetComponent() {
    // Labels that target this panel point at the panel as a whole rather than at one inner field.
    return this;
  }

  /**
   * Builds the setting string from the values of the child components.
   * {@inheritDoc} 
   * @see org.apache.wicket.markup.html.form.FormComponent#convertValue(java.lang.String[])
   */
  @Override
  protected final String convertValue(final String[] values) {
    // The submitted values array is not used. The result is built from the child components'
    // models, and each checkbox counts as checked only when its model reads "1", the same encoding
    // written at construction.
    final boolean isOptionDate
    = get("optionDate").getDefaultModelObjectAsString().toLowerCase().equals("1");
    final boolean isOptionLast
    = get("optionLast").getDefaultModelObjectAsString().toLowerCase().equals("1");
    final boolean isOptionDown
    = get("optionDown").getDefaultModelObjectAsString().toLowerCase().equals("1");
    final boolean isOptionUrl
    = get("optionUrl").getDefaultModelObjectAsString().toLowerCase().equals("1");
    
    // The arguments follow the order read in setValueModelOverlay: type, text, text color, text
    // trans, image, image trans. The image is taken from the drop-down model's IValue string,
    // while the text goes through toString.
    pdfProp.setOverlayString(get("overlay").getDefaultModelObjectAsString(),
        get("overlayText").getDefaultModelObject().toString(),
        get("overlayTextColor").getDefaultModelObjectAsString(),
        get("transText").getDefaultModelObjectAsString(),
        ((IValue) get("imageFiles").getDefaultModelObject()).getString(),
        get("transImage").getDefaultModelObjectAsString());
    // The option flags are written on every submit. When the options are hidden, the checkboxes
    // still hold their initial values, and those are what get saved.
    pdfProp.setOverlayStringOption(isOptionDate,
        isOptionLast,
        isOptionDown,
        isOptionUrl);
    // If save throws IOException, the error is only logged and the method returns null as the
    // converted value.
    String returnValue = null;
    try {
      returnValue = pdfProp.save();
    } catch (IOException e) {
      LOGGER.error(e.getMessage(), e); 
    }
    return returnValue;
  }
  
}
