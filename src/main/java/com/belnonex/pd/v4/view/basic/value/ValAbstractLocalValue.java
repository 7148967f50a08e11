/*
 * Keeps one typed item value together with its text form, converting between them through the two
 * abstract conversion methods that each subclass supplies. It checks the text against rules from a
 * ValLocalValueType and from conversion and validation settings set through package-private
 * setters. Text comes in through setString, or a typed value through setValue; both push the
 * formatted text on to the trans value when one is linked. getValue then rebuilds the value from
 * that trans value on every call. Input that fails to parse is kept in rawString, which getString
 * returns as is and isError reports. check applies the required, length, conversion, validator and
 * surrogate rules in that order, stops at the first failure and stores its message for
 * getLastError.
 */
package com.belnonex.pd.v4.view.basic.value;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.basic.IDocumalMessage;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.value.validator.ValAbstractLocalValueValidator;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ID持ち変換値.
 *
 * @param <T> 値格納クラス型.
 */
abstract class ValAbstractLocalValue<T> implements IValue {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ValAbstractLocalValue.class);

    /** 値タイプ. */
    private ValLocalValueType valueType;

    /** 変換パラメータ. */
    private String conversionParams = null;

    /** 変換エラーメッセージID. */
    private String conversionErrorMessageId = null;

    /** バリデートタイプ. */
    private String validateType = null;

    /** バリデートパラメータ. */
    private String validateParams = null;

    /** バリデートエラーメッセージID. */
    private String validateErrorMessageId = null;

    /** 変換できなかった入力文字列. */
    private String rawString = null;

    /** 値格納場所. */
    private T value = null;

    /** トランス値参照. */
    private IValue transValue = null;

    /** 最後のエラーメッセージ. */
    private IDocumalMessage errorMessage = null;

    /** Surrogateチェック設定. */
    private boolean typeSurrogateCheck = false;

    /**
     * コンストラクタ.
     */

    protected ValAbstractLocalValue() {
    }

    /**
     * 値タイプを設定.
     *
     * @param argValueType argument 値タイプ
     */
    final void setValueType(final ValLocalValueType argValueType) {
        // getId, getName, check and setTypeNotNull all dereference this field without a null test,
        // so it has to be set before any of them runs.
        this.valueType = argValueType;
    }

    /**
     * 変換パラメータ設定.
     *
     * @param argConversionParams argument 変換パラメータ
     */
    final void setConversionParams(final String argConversionParams) {
        // Passed unchanged as argParams to every convertToValue and convertFromValue call; the
        // date subclass uses it as its date pattern, and the integer and string subclasses ignore
        // it.
        this.conversionParams = argConversionParams;
    }

    /**
     * 変換エラーメッセージID設定.
     *
     * @param argConversionErrorMessageId argument 変換エラーメッセージID
     */
    final void setConversionErrorMessageId(final String argConversionErrorMessageId) {
        // Message ID that check reports when rawString is set, that is, when the last conversion
        // failed.
        this.conversionErrorMessageId = argConversionErrorMessageId;
    }

    /**
     * バリデートタイプ設定.
     *
     * @param argValidateType argument バリデートタイプ
     */
    final void setValidateType(final String argValidateType) {
        // Fully qualified validator class name; check builds a new instance of it through
        // createValidator on each run, and a value that UtilString.s2n turns into null means no
        // validation.
        this.validateType = argValidateType;
    }

    /**
     * バリデートパラメータ設定.
     *
     * @param argValidateParams argument バリデートパラメータ
     */
    final void setValidateParams(final String argValidateParams) {
        // Handed to the validator's validate call together with the checked text.
        this.validateParams = argValidateParams;
    }

    /**
     * バリデートエラーメッセージID設定.
     *
     * @param argValidateErrorMessageId argument バリデートエラーメッセージID
     */
    final void setValidateErrorMessageId(final String argValidateErrorMessageId) {
        // Message ID that check reports when the validator returns false.
        this.validateErrorMessageId = argValidateErrorMessageId;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValue
     * #getTransValue()
     */
    public final IValue getTransValue() {
        return transValue;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValue
     * #setTransValue(com.belnonex.pd.v4.controller.basic.value.IValue)
     */
    public IValue setTransValue(final IValue argTransValue) {

        // Linking copies nothing across: the current value reaches the trans value only on the
        // next setString or setValue, while getValue and getString start reading from it at once.
        transValue = argTransValue;

        return this;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValue
     * #getId()
     */
    public final String getId() {
        return this.valueType.getId();
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValue
     * #getName()
     */
    public final String getName() {
        return this.valueType.getName();
    }


    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValue
     * #setString(String)
     */
    @Override
    public final void setString(final String argRawString) {

        // Clears the previous conversion failure first, so a successful parse leaves the value
        // without one; an errorMessage stored by an earlier check is not touched here.
        rawString = null;

        try {
            // If convertToValue throws, this assignment does not happen and value keeps whatever
            // it held before.
            value = convertToValue(argRawString, conversionParams);

            if (transValue != null) {
                // The trans value receives the normalised text, not the raw input; for an integer,
                // "007" is stored as 7 and passed on as "7".
                transValue.setString(convertFromValue(value, conversionParams));
            }
        } catch (final ParseException e) {
            // The unparsable input is kept so getString can give it back for redisplay, and so
            // isError and check see the failure.
            rawString = argRawString;
        }

    }

    /**
     * 文字列から値へ変換.
     *
     * @param argRawString argument 値
     * @param argParams argument パラメータ.
     * @return 実際の値
     * @throws ParseException エラー
     */
    protected abstract T convertToValue(final String argRawString,
            final String argParams) throws ParseException;

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValue
     * #getString()
     */
    @Override
    public final String getString() {

        // Failed input takes priority over any stored value.
        if (rawString != null) {
            return rawString;
        }

        if (transValue != null) {
            // Called only for its side effect of refreshing value from the trans value before
            // formatting.
            this.getValue();
        }

        // Each subclass formats null as null, so this returns null when no value is held.
        return this.convertFromValue(value, conversionParams);
    }

    /**
     * 値型の格納-文字列
     *
     * @param argValue argument 値型
     * @param argParams argument パラメータ.
     * @return 文字列型の値
     */
    protected abstract String convertFromValue(final T argValue,
            final String argParams);

    /**
     * 値格納.
     *
     * @param argValue argument 値
     */
    public final void setValue(final T argValue) {

        // Clearing both error fields makes isError false right after a typed value is set, even if
        // an earlier check failed.
        errorMessage = null;
        rawString = null;

        value = argValue;

        if (transValue != null) {
            transValue.setString(convertFromValue(argValue, conversionParams));
        }

    }

    /**
     * @return value 値格納変数value.
     */
    public final T getValue() {

        // With a trans value linked, the stored value is thrown away and rebuilt from the trans
        // value's text on each call; without one, the last value set is returned.
        if (transValue != null) {

            // Reset first so that a failed parse leaves null rather than the previous value.
            value = null;

            try {
                value = convertToValue(
                        transValue.getString(),
                        conversionParams);
            } catch (final ParseException e) {
                // Records the failing text so isError and check report it; a later successful
                // parse here does not clear rawString, only setString and setValue do.
                rawString = transValue.getString();
            }

        }

        return value;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValue
     * #getType()
     */
    @Override
    public final IValueType getType() {
        return valueType;
    }

    /**
     * this型のローカルタイプ値.
     *
     * @return 値タイプ.
     */
    protected final ValLocalValueType getLocalValueType() {
        return valueType;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValue
     * #isError()
     */
    @Override
    public final boolean isError() {

        // True while a conversion failure is pending or while the last check stored a message.
        if (rawString == null
                && errorMessage == null) {
            return false;
        }

        return true;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValue
     * #check()
     */
    @Override
    public final void check() throws DocumalException {

        // Cleared up front so that a check which passes leaves getLastError null.
        errorMessage = null;
        // The presence, validator and surrogate rules test this s2n result, while the length rule
        // measures the unprocessed getString text.
        final String string = UtilString.s2n(this.getString());

        // フラグ必須.
        if (valueType.isTypeNotNull()
                && string == null) {
            // VAL010-E with the item name is raised when the item is required and s2n yields no
            // text.
            errorMessage = new Message("VAL010-E", new Object[]{this.getName()});
            throw new DocumalException(errorMessage);
        }

        // 最大長.
        if (valueType.getLength() > 0
                && this.getString() != null
                && this.getString().length() > valueType.getLength()) {
            // Length is counted in UTF-16 chars of getString, and a limit of 0 or less turns the
            // rule off; with length 5, the text "abcdef" (6 chars) fails with VAL020-E.
            errorMessage = new Message("VAL020-E", new Object[]{this.getName()});
            throw new DocumalException(errorMessage);
        }

        // 変換チェック
        if (rawString != null) {
            // Reached only after the required and length rules have passed, so an unparsable text
            // that is also too long reports VAL020-E rather than the conversion message.
            errorMessage = new Message(conversionErrorMessageId, new Object[]{this.getName()});
            throw new DocumalException(errorMessage);
        }

        // バリデーションチェック
        if (string != null) {
            // A validator is created only when s2n gave a non-null text, so empty optional items
            // skip validation.
            final ValAbstractLocalValueValidator validator
                    = createValidator(validateType);
            if (validator != null
                    && !validator.validate(string, validateParams)) {
                errorMessage = new Message(validateErrorMessageId, new Object[]{this.getName()});
                throw new DocumalException(errorMessage);
            }
        }

        // Surrogatチェック
        if (string != null && this.isTypeSurrogateCheck()) {
            String errStr = null;
            // Surrogate pairs are tested before combining characters, so text that contains both
            // reports the pair; in either case the first offending character is the second message
            // argument.
            if (this.surrogatePairCheck(string)) {
                errStr = this.getSurrogatePair(string);
                errorMessage = new Message(
                        "VAL061-E",
                        new Object[]{this.getName(), errStr});
                throw new DocumalException(errorMessage);
            } else if (this.combiningCharacterCheck(string)) {
                errStr = this.getCombiningCharacter(string);
                errorMessage = new Message(
                        "VAL061-E",
                        new Object[]{this.getName(), errStr});
                throw new DocumalException(errorMessage);
            }
        }

    }

    /**
     * バリデーター作成.
     *
     * @param type バリデータークラス名.
     * @return バリデーター(クラス名が空ならnull)
     */
    private static ValAbstractLocalValueValidator createValidator(final String type) {

        ValAbstractLocalValueValidator validator = null;

        // Any failure to load or instantiate the class is logged and rethrown unchecked as
        // DocumalRuntimeException, so a wrong validate type comes out of check as a runtime error,
        // not as a DocumalException.
        if (UtilString.s2n(type) != null) {
            try {
                final Class<?> clazz = Class.forName(type);
                // Class.newInstance needs an accessible no-argument constructor, and the cast
                // requires the class to extend ValAbstractLocalValueValidator.
                validator = (ValAbstractLocalValueValidator) clazz.newInstance();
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
        }

        return validator;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValue
     * #getLastError()
     */
    @Override
    public final IDocumalMessage getLastError() {
        return errorMessage;
    }

    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        // Returns null when no value is held and no failed input is stored.
        return this.getString();
    }



    /**
     * 必須フラグ設定.
     * @param isTypeNotNull 必須ならtrue
     */
    public final void setTypeNotNull(final boolean isTypeNotNull) {
        // Changes the shared ValLocalValueType object, so anything else holding that type object
        // also sees the new required flag.
        this.valueType.setTypeNotNull(isTypeNotNull);
    }


    /**
     * Surrogateチェックフラグを設定.
     * @param isSurrogateCheck チェックが必要ならtrue
     */
    public final void setTypeSurrogateCheck(final boolean isSurrogateCheck) {
        // ValLocalValueCreator sets this to true when the configured database type is MYSQL; check
        // applies the surrogate rule only while it is true.
        this.typeSurrogateCheck = isSurrogateCheck;
    }

    /**
     * Surrogateチェックフラグを取得.
     * @return true:チェック必要,false:チェック不要
     */
    public final boolean isTypeSurrogateCheck() {
        return this.typeSurrogateCheck;
    }



    /**
     * サロゲートペアか否か(MySQL用).
     *
     * @param str 文字列
     * @return true:チェックNG（サロゲートペアである）,false:チェックOK（サロゲートペアでない）
     */
    final boolean surrogatePairCheck(final String str) {
        // These four package-private methods delegate to UtilString; check calls each test first
        // and calls the matching getter only after the test returned true.
        return UtilString.isSurrogatePair(str);
    }

    /**
     * 最初に検出されたサロゲートペアを返す(MySQL用).
     *
     * @param str 文字列
     * @return 最初に検出されたサロゲートペア
     */
    final String getSurrogatePair(final String str) {
        return UtilString.getSurrogatePair(str);
    }

    /**
     * 結合文字か否か(MySQL用).
     *
     * @param str 文字列
     * @return true:チェックNG（結合文字である）,false:チェックOK（結合文字でない）
     */
    final boolean combiningCharacterCheck(final String str) {
        return UtilString.isCombiningCharacter(str);
    }

    /**
     * 最初に検出された結合文字を返す(MySQL用).
     *
     * @param str 文字列
     * @return 最初に検出された結合文字
     */
    final String getCombiningCharacter(final String str) {
        return UtilString.getCombiningCharacter(str);
    }

}
