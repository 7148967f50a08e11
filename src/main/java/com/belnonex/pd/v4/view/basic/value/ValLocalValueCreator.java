/*
 * Builds local value objects from string resources keyed by an item ID, using a throwaway Wicket
 * Component instance only as the context for UtilStringResource lookups. create reads the
 * implementation class name and the conversion and validation settings. It then instantiates that
 * class by reflection, injects the settings and a ValLocalValueType built by createValueType, and
 * turns on the surrogate check when the database type is MYSQL. The three public methods cast the
 * result to the subclass they name, so the configured type class must match the method used.
 */
package com.belnonex.pd.v4.view.basic.value;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.utility.UtilStringResource;

import java.util.MissingResourceException;

import org.apache.wicket.Component;
import org.apache.wicket.markup.MarkupStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ローカル値Creator.
 *
 */
public final class ValLocalValueCreator
        extends Component{

    /** シリアルバージョンID. */
    private static final long serialVersionUID = 1L;

    /** ロガー.  */
    private static final Logger LOGGER
            = LoggerFactory.getLogger(ValLocalValueCreator.class);

    /** ローカル値リソースキー. */
    private static final String RESOURCE_KEY_LOCALVALUE = "localvalue";

    /**
     * コンストラクタ.
     */
    private ValLocalValueCreator() {

        // The fixed component ID only satisfies the Component constructor; in the code shown,
        // instances serve only as the lookup context.
        super("localValue");

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * ローカルValue生成-整数.
     * @param itemId アイテムID
     * @return ローカルValue-整数
     */
    public static ValLocalValueInteger createValueInteger(final String itemId) {
        // A ClassCastException results if the type resource for this item names a different
        // subclass.
        return (ValLocalValueInteger) ValLocalValueCreator.create(itemId);
    }


    /**
     * ローカルValue生成-日付.
     * @param itemId アイテムID
     * @return ローカルValue-日付
     */
    public static ValLocalValueDate createValueDate(final String itemId) {
        return (ValLocalValueDate) ValLocalValueCreator.create(itemId);
    }


    /**
     * ローカルValue生成-文字列.
     * @param itemId アイテムID
     * @return ローカルValue-文字列
     */
    public static ValLocalValueString createValueString(final String itemId) {
        return (ValLocalValueString) ValLocalValueCreator.create(itemId);
    }

    /**
     * リソース定義に従いローカルValueを生成.
     * @param itemId アイテムID
     * @return ローカルValue
     */
    private static ValAbstractLocalValue<?> create(final String itemId) {

        // Keys follow the form localvalue.<itemId>.<suffix>; for the item ID amount, the class
        // name is read from localvalue.amount.type.
        ValLocalValueCreator c = new ValLocalValueCreator();
        ValAbstractLocalValue<?> value = null;

        // Unlike the optional keys below, this lookup passes no default value.
        String type = UtilStringResource.createString(
                RESOURCE_KEY_LOCALVALUE + "." + itemId + ".type", c).getString();

        String conversionParams = null;
        String conversionErrorMessageId = null;

        String validateType = null;
        String validateParams = null;
        String validateErrorMessageId = null;

        // The optional keys default to an empty string; if one lookup still throws
        // MissingResourceException, the keys after it in this block stay null, because all five
        // share one try.
        try {
            conversionParams
            = UtilStringResource.createString(
                    RESOURCE_KEY_LOCALVALUE + "." + itemId + ".conversion.params", c, "")
                    .getString();

            conversionErrorMessageId
            = UtilStringResource.createString(
                    RESOURCE_KEY_LOCALVALUE + "." + itemId + ".conversion.error.message.id", c, "")
                    .getString();

            validateType
            = UtilStringResource.createString(
                    RESOURCE_KEY_LOCALVALUE + "." + itemId + ".validate.type", c, "")
                    .getString();

            validateParams
            = UtilStringResource.createString(
                    RESOURCE_KEY_LOCALVALUE + "." + itemId + ".validate.params", c, "")
                    .getString();

            validateErrorMessageId
            = UtilStringResource.createString(
                    RESOURCE_KEY_LOCALVALUE + "." + itemId + ".validate.error.message.id", c, "")
                    .getString();
        } catch (final MissingResourceException e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessage(), e);
            }
        }

        try {
            // type must name a concrete subclass with an accessible no-argument constructor; load
            // and instantiation failures are logged and rethrown as DocumalRuntimeException.
            final Class<?> clazz = Class.forName(type);
            value = (ValAbstractLocalValue<?>) clazz.newInstance();

            // The name, length and required keys are read separately inside createValueType.
            value.setValueType(ValLocalValueCreator.createValueType(itemId));
            value.setConversionParams(conversionParams);
            value.setConversionErrorMessageId(conversionErrorMessageId);
            value.setValidateType(validateType);
            value.setValidateParams(validateParams);
            value.setValidateErrorMessageId(validateErrorMessageId);

            // MySQL用
            if (DocumalConfig.getInstance().getProperty(
                    "v4.config.db.type").equals("MYSQL")) {
                value.setTypeSurrogateCheck(true);
            }

        } catch (final ClassNotFoundException e) {
            LOGGER.error(e.getMessage(), e);
            throw new DocumalRuntimeException(e.getMessage(), e);
        } catch (final InstantiationException e) {
            LOGGER.error(e.getMessage(), e);
            throw new DocumalRuntimeException(e.getMessage(), e);
        } catch (final IllegalAccessException e) {
            LOGGER.error(e.getMessage(), e);
            throw new DocumalRuntimeException(e.getMessage(), e);
        }

        return value;
    }

    /**
     * 値タイプ生成.
     * @param itemId アイテムID
     * @return 値タイプ
     */
    private static ValLocalValueType createValueType(final String itemId) {

        // A second throwaway component, used as the lookup context in the same way as in create.
        ValLocalValueCreator c = new ValLocalValueCreator();

        ValLocalValueType valueType
                = null;

        // Defaults used when a key is missing: an empty name, length 0 (no limit) and not
        // required.
        String name = "";
        String length = "0";
        String required = Boolean.FALSE.toString();

        // A MissingResourceException on one key leaves that key and the keys after it at their
        // defaults.
        try {
            name
            = UtilStringResource.createString(
                    RESOURCE_KEY_LOCALVALUE + "." + itemId + ".name", c).getString();

            length
            = UtilStringResource.createString(
                    RESOURCE_KEY_LOCALVALUE + "." + itemId + ".length", c).getString();

            required
            = UtilStringResource.createString(
                    RESOURCE_KEY_LOCALVALUE + "." + itemId + ".required", c).getString();
        } catch (final MissingResourceException e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessage(), e);
            }
        }

        valueType = new ValLocalValueType();
        valueType.setId(itemId);
        valueType.setName(name);
        // length must be a decimal integer text, or Integer.parseInt throws NumberFormatException
        // out of this method.
        valueType.setLength(Integer.parseInt(length));
        // Only "true", in any letter case, makes the item required; any other text gives false.
        valueType.setTypeNotNull(Boolean.parseBoolean(required));

        return valueType;
    }

    /*
     * @see org.apache.wicket.Component#onRender(org.apache.wicket.markup.MarkupStream)
     */
    protected void onRender(MarkupStream argMarkupStream) {

        // Rendering is refused because the component exists only as a resource lookup context.
        throw new UnsupportedOperationException();
    }

}
