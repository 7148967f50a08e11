/*
 * Builds the item-value panel for a document value by looking up a class name in string resources
 * and calling its constructor by reflection. The resource key is made from the value type's
 * dimImea, so which panel class is used is decided by configuration rather than by code. The class
 * extends Component only so that a single private instance can be the context for the resource
 * lookup; it is never rendered.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.utility.UtilStringResource;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.MissingResourceException;

import org.apache.wicket.Component;
import org.apache.wicket.markup.MarkupStream;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Utility that creates ParDocumentItemLabel(or its subclass)'s via reflection.
 * </p>
 * 
 *
 */
public final class ParDocumentItemLabelCreator
  extends Component {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /** <p>{@link Logger}: a logger of this class.</p> */
  private static final Logger LOGGER = LoggerFactory
      .getLogger(ParDocumentItemLabelCreator.class);

  /**
   * Key prefix; the full key is this prefix, a dot, the dimImea and ".type".
   */
  private static final String RESOURCE_KEY_ITEM_LABEL = "document.item.label";

  /** instance is ParDocumentItemLabelCreator */
  private static ParDocumentItemLabelCreator instance = new ParDocumentItemLabelCreator();

  /**
   * <p>
   * コンストラクタ
   * </p>
   */
  private ParDocumentItemLabelCreator() {
    // The fixed id serves only the static lookup instance.
    super("documentItemLabel");
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  @Override
  protected void onRender(MarkupStream markupStream) {
    // Rendering is refused because the instance is used only as a resource-lookup context.
    throw new UnsupportedOperationException();
  }

  /**
   * <p>
   * Create ParDocumentItemLabel(or its subclass).
   * </p>
   * 
   * @param id
   *          component id
   * @param value
   *          document value
   * @return ParDocumentItemLabel(or its subclass).
   */
  @SuppressWarnings("unchecked")
  public static Component create(String id, ValueDocument value) {
    // A null value makes the key use the literal text "null", giving
    // "document.item.label.null.type", so that key needs an entry.
    String dimImea = "null";
    if (value != null) {
      dimImea = value.getValueDocumentType().getDimImea();
    }

    String type = null;
    try {
      // For dimImea "X" the key is "document.item.label.X.type", and its entry must be a fully
      // qualified class name.
      type = UtilStringResource.createString(
                                             RESOURCE_KEY_ITEM_LABEL + "." + dimImea + ".type",
                                             instance).getString();
    } catch (MissingResourceException e) {
      LOGGER.error(e.getMessage(), e);
      // A missing key is logged and rethrown as unchecked.
      throw new DocumalRuntimeException(e.getMessage(), e);
    }
    try {
      // The cast is unchecked, so a class that is not a ParAbstractDocumentItemLabel subclass is
      // not rejected at this point.
      Class<? extends ParAbstractDocumentItemLabel> clazz = (Class<? extends ParAbstractDocumentItemLabel>) Class
          .forName(type);
      // The class needs a public (String, IModel) constructor; otherwise NoSuchMethodException is
      // thrown.
      Constructor<? extends ParAbstractDocumentItemLabel> constructor = clazz
          .getConstructor(String.class, IModel.class);
      // The value, which may be null, is wrapped in a new Model.
      ParAbstractDocumentItemLabel label = constructor.newInstance(
                                                                   id, new Model(value));
      return label;

    } catch (ClassCastException e) {
      LOGGER.error(e.getMessage(), e);
      throw new DocumalRuntimeException(e.getMessage(), e);
    } catch (ClassNotFoundException e) {
      LOGGER.error(e.getMessage(), e);
      throw new DocumalRuntimeException(e.getMessage(), e);
    } catch (NoSuchMethodException e) {
      LOGGER.error(e.getMessage(), e);
      throw new DocumalRuntimeException(e.getMessage(), e);
    } catch (InstantiationException e) {
      LOGGER.error(e.getMessage(), e);
      throw new DocumalRuntimeException(e.getMessage(), e);
    } catch (IllegalAccessException e) {
      LOGGER.error(e.getMessage(), e);
      throw new DocumalRuntimeException(e.getMessage(), e);
    } catch (InvocationTargetException e) {
      // This wraps an exception thrown inside the label's own constructor, such as a failure on a
      // null value.
      LOGGER.error(e.getMessage(), e);
      throw new DocumalRuntimeException(e.getMessage(), e);
    }
  }

}
