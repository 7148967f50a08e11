/*
 * Holds PDF conversion options as a tree of UtlProperty elements, filled at construction from a
 * given source or, when none is given, from a default XML resource bundled with this class. The
 * public constants are the element keys, attribute names and attribute values used to walk and
 * edit that tree. Setter methods write user input into named children such as security, signature,
 * timestamp, header, footer, watermark, printer, target extensions and page ranges, and three
 * directory setters turn stored file names into absolute paths under a given folder. Query methods
 * read those attributes back to decide whether a download needs reprocessing or extra attributes,
 * and getDisplayStatus renders a short HTML summary. setOverlayString and setOverlayStringOption
 * write to this object's own type attribute and text, image and option children rather than to a
 * named child.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * PDF変換オプションクラス
 */
public final class ServiceConvertPdfProp extends UtlProperty {

	/**
	 * serialVersionUID 
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * LOGGER 
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceConvertPdfProp.class);

	/**
	 * keyタイプ「共通」
	 */
    public static final String KEY_COMMON = "common";

    //keyタイプ（各グループ名）
    /**
     * keyタイプ「ルート」
     */
    public static final String KEY_ROOT = "root";
    
    /**
     * keyタイプ「言語」
     */
    public static final String KEY_LANG = "lang";
    
    //key属性（各グループ名）
    /**
     * key「タイプ」
     */
    public static final String ATTR_TYPE = "type";
    /**
     * key「値」
     */
    public static final String ATTR_VALUE = "value";

    //keyタイプ「言語の子」
    /**
     * keyタイプ「デフォルトフォント」
     */
    public static final String ATTR_LANG_DEFAULTFONT = "defaultfont";
    
    /**
     * keyタイプ「対象拡張子」
     */
    public static final String KEY_TARGETINCLUDE = "targetinclude";
    /**
     * keyタイプ「対象外拡張子」
     */
    public static final String KEY_TARGETEXCLUDE = "targetexclude";
    
    //key属性（各グループ名）
    /**
     * 属性「拡張子」
     */
    public static final String ATTR_TARGET_EXT = "ext";
    /**
     * 属性「縮退」
     */
    public static final String ATTR_TARGET_THRU = "thru";

    //keyタイプ「対象の子」
    /**
     * keyタイプ「対象一か所から取得」
     */
    public static final String KEY_TARGETSINGLE = "targetsingle";

    /**
     * keyタイプ「グループ」
     */
    public static final String KEY_GROUP = "group";
    //key属性
    /**
     * key「名前」
     */
    public static final String ATTR_GROUP_NAME = "name";
    
    /**
     * keyタイプ「プリンター」
     */
    public static final String KEY_PRINTER = "printer";
    
    //key属性（各グループ名）
    /**
     * keyタイプ「プリンター名」
     */
    public static final String ATTR_PRINTER_NAME = "name";
    
    /**
     * keyタイプ「プリンター番号」
     */
    public static final String ATTR_PRINTER_NUMBER = "number";
    
    /**
     * keyタイプ「プリントオプション」
     */
    public static final String KEY_PRINTOPT = "printopt";
    //key属性
    /**
     * key属性「Webオプション」
     */
    public static final String ATTR_WEBOPT_NAME = "webopt";

    /**
     * keyタイプ「マージン」
     */
    public static final String KEY_MARGIN = "margin";
    
    /**
     * keyタイプ「サムネイル」
     */
    public static final String KEY_THUMBNAIL = "thumbnail";
    //key属性(各グループ名)
    /**
     * key「最大ページ」
     */
    public static final String ATTR_MAXPAGES = "maxpages";
    
    /**
     * keyタイプ「セキュリティ」
     */
    public static final String KEY_SECURITY = "security";
    //keyタイプ「セキュリティの子」
    /**
     * keyタイプ「セキュリティ参照パスワード」
     */
    public static final String KEY_SECURITY_USERPASS = "userpass";
    /**
     * keyタイプ「セキュリティ管理者パスワード」
     */
    public static final String KEY_SECURITY_OWNERPASS = "ownerpass";
    /**
     * key「印刷」
     */
    public static final String KEY_SECURITY_PRINT = "print";
    /**
     * key「内容の変更を許可する」
     */
    public static final String KEY_SECURITY_CAHNGE = "change";
    /**
     * keyタイプ「コピーを許可する」
     */
    public static final String KEY_SECURITY_COPY = "copy";
    /**
     * keyタイプ「アクセシビリティ設定」
     */
    public static final String KEY_SECURITY_ACCESS = "access";
    /**
     * keyタイプ「再ダウンロードを制限する」
     */
    public static final String KEY_SECURITY_DOWNLOAD = "download";
    /**
     * keyタイプ「有効期限を設定する」
     */
    public static final String KEY_SECURITY_DATE = "date";
    /**
     * keyタイプ「有効期限の範囲」
     */
    public static final String KEY_SECURITY_DATE_RANGE = "range";
    
    /**
     * keyタイプ「ヘッダ」
     */
    public static final String KEY_HEADER = "header";
    /**
     * keyタイプ「フッタ」
     */
    public static final String KEY_FOOTER = "footer";
    /**
     * keyタイプ「透かし」
     */
    public static final String KEY_WATERMARK = "watermark";

    //keyタイプ「透かし・ヘッダ・フッタの子」
    /**
     * keyタイプ「電子署名」
     */
    public static final String KEY_SIGNATURE = "signature";
    //keyタイプ「署名の子」 
    /**
     * keyタイプ「ページ」
     */    
    public static final String KEY_SIGNATURE_PAGE = "page";
    /**
     * keyタイプ「署名者名」
     */
    public static final String KEY_SIGNATURE_NAME = "signername";
    /**
     * keyタイプ「署名場所」
     */
    public static final String KEY_SIGNATURE_LOCATION = "signerlocation";
    /**
     * keyタイプ「署名理由」
     */
    public static final String KEY_SIGNATURE_REASON = "signerreason";
    /**
     * keyタイプ「パスワード」
     */
    public static final String KEY_SIGNATURE_PASSWORD = "password";
    /**
     * keyタイプ「署名の子」の「署名フィイル」
     */
    public static final String KEY_SIGNATURE_FILE = "signaturefile";
    /**
     * keyタイプ「署名の子」の「バックイメージ」
     */
    public static final String KEY_SIGNATURE_BACKIMAGE = "backimage";
    
    /**
     * keyタイプ「透かし・ヘッダ・フッタの子」の「タイムスタンプ」
     */
    public static final String KEY_TIMESTAMP = "timestamp";
    //keyタイプ「タイムスタンプの子」
    /**
     * keyタイプ「タイムスタンプのページ」
     */
    public static final String KEY_TIMESTAMP_PAGE = "page";
    /**
     * keyタイプ「タイムスタンプの署名者名」
     */
    public static final String KEY_TIMESTAMP_NAME = "signername";
    /**
     * keyタイプ「タイムスタンプの署名場所」
     */
    public static final String KEY_TIMESTAMP_LOCATION = "signerlocation";
    /**
     * keyタイプ「タイムスタンプの署名理由」
     */
    public static final String KEY_TIMESTAMP_REASON = "signerreason";
    /**
     * keyタイプ「タイムスタンプのパスワード」
     */
    public static final String KEY_TIMESTAMP_PASSWORD = "password";
    /**
     * keyタイプ「タイムスタンプの電子証明書」
     */
    public static final String KEY_TIMESTAMP_FILE = "signaturefile";
    /**
     * keyタイプ「タイムスタンプのサーバURL」
     */
    public static final String KEY_TIMESTAMP_URL = "serverurl";
    /**
     * keyタイプ「タイムスタンプの認証ID」
     */
    public static final String KEY_TIMESTAMP_ID = "licenseid";
    /**
     * keyタイプ「タイムスタンプの認証パスワード」
     */
    public static final String KEY_TIMESTAMP_PASS = "licensepass";
    /**
     * keyタイプ「タイムスタンプのバックイメージ」
     */
    public static final String KEY_TIMESTAMP_BACKIMAGE = "backimage";
    
    /**
     * keyタイプ「ページ」
     */
    public static final String KEY_PAGE = "page";
    /**
     * keyタイプ「テキスト」
     */
    public static final String KEY_TEXT = "text";
    /**
     * keyタイプ「イメージ」
     */
    public static final String KEY_IMAGE = "image";
    /**
     * keyタイプ「オプション」
     */
    public static final String KEY_OPTION = "option";

    /**
     * keyタイプ「署名ID」
     */
    public static final String SIG_ID = "signaturefile";

    /**
     * 属性「開始位置」
     */
    public static final String ATTR_FROM = "from";
    /**
     * 属性「終了位置」
     */
    public static final String ATTR_TO = "to";

    /**
     * 属性「色」
     */
    public static final String ATTR_COLOR = "color";
    /**
     * 属性「透過性」
     */
    public static final String ATTR_TRANS = "trans";

    /**
     * 属性「日付」
     */
    public static final String ATTR_DATE = "date";
    /**
     * 属性「ページ」
     */
    public static final String ATTR_LAST = "last";
    /**
     * 属性「現在ダウンロードされて」
     */
    public static final String ATTR_DOWN = "down";
    /**
     * 属性「URL」
     */
    public static final String ATTR_URL = "url";
    
    /**
     * キー値「セキュリティタイプOFF」
     */
    public static final String VALUE_SECURITY_TYPE_OFF = "0";
    
    /**
     * キー値「セキュリティタイプON」
     */
    public static final String VALUE_SECURITY_TYPE_ON = "1";
    
    /**
     * キー値「一か月間」
     */
    public static final String VALUE_SECURITY_DATE_RANGE_ONE_MONTH = "1";
    
    /**
     * キー値「三か月間」
     */
    public static final String VALUE_SECURITY_DATE_RANGE_THREE_MONTH = "3";
    
    /**
     * キー値「六か月間」
     */
    public static final String VALUE_SECURITY_DATE_RANGE_SIX_MONTH = "6";
    
    /**
     * キー値「一年間」
     */
    public static final String VALUE_SECURITY_DATE_RANGE_ONE_YEAR = "12";
    
    /**
     * 署名タイプOFFキー値
     */
    public static final String VALUE_SIGNATURE_TYPE_OFF = "0";
    
    /**
     * 署名タイプONキー値
     */
    public static final String VALUE_SIGNATURE_TYPE_ON = "1";
    
    /**
     * タイムスタンプOFFキー値
     */
    public static final String VALUE_TIMESTAMP_TYPE_OFF = "0";
    
    /**
     * タイムスタンプONキー値
     */
    public static final String VALUE_TIMESTAMP_TYPE_ON = "1";
    /**
     * キー値「true」 
     */
    public static final String VALUE_TRUE = "true";
    /**
     * キー値「false」
     */
    public static final String VALUE_FALSE = "false";
    
    /**
     * オーバレイタイプOFFキー値「0」
     */
    public static final String VALUE_OVERLAY_TYPE_OFF = "0";
    
    /**
     * オーバレイタイプONキー値「1」
     */
    public static final String VALUE_OVERLAY_TYPE_TEXT = "1";
    
    /**
     * オーバレイタイプON（IMAGE)キー値「2」
     */
    public static final String VALUE_OVERLAY_TYPE_IMAGE = "2";
    
    /**
     * システム項目のキー・リスト
     */
    public static final List<String> KEY_LIST_SYSTEM = Arrays.asList(new String[] { KEY_LANG,
                                                    KEY_TARGETINCLUDE, KEY_TARGETEXCLUDE,
                                                    KEY_PRINTOPT, KEY_MARGIN, KEY_THUMBNAIL, KEY_SIGNATURE, KEY_TIMESTAMP });
    
    /**
     * ユーザ項目のキー・リスト
     */
    public static final List<String> KEY_LIST_USER = Arrays.asList(new String[] { KEY_SECURITY, KEY_HEADER,
                                                    KEY_FOOTER, KEY_WATERMARK });
    /**
     * イメージ项目キーリスト
     */
    public static final List<String> KEY_LIST_IMAGE = Arrays.asList(new String[] { KEY_HEADER, KEY_FOOTER,
                                                    KEY_WATERMARK });
	
    /**
     * コンストラクタ
     * @param value PDF変換プロパティフルパス
     */
	public ServiceConvertPdfProp(final String value) {
		// A load failure is logged and rethrown as an unchecked exception.
		super();
		try {
			// initProp runs only after super() has built the base property object, because its
			// final step loads the parsed content into this instance.
			initProp(value);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new IllegalStateException(e);
		}
	}

    /**
     * プロパティファイルの初期化
     *
     * @param value 入力ファイル
     * @throws Exception 入出力異常
     */
    private void initProp(final String value) throws Exception {
    	// The source is first parsed into a separate UtlProperty, then serialized with save() and
    	// loaded into this instance, so this object is filled by a single load call whichever
    	// source was chosen.
    	UtlProperty beforeProp = new UtlProperty();

    	//入力ファイルがあるの場合
        if (value != null && value.length() > 0) {
        	// A non-null, non-empty value is handed to load unchanged; null or "" goes to the else
        	// branch, which reads ServiceConvertPdfPropDefault.xml from this class's package on
        	// the classpath.
        	beforeProp.load(value);
        } else  {
        	//入力ファイルがないの場合: 既定値Xmlの読み込み
        	beforeProp.load(getClass().getResourceAsStream("ServiceConvertPdfPropDefault.xml"));
        }
        //プロパティのcopy
        load(beforeProp.save());
    }
    
    /**
     * イメージアドレスを設置
     * @param imageDir イメージアドレス
     */
    public void setImageDir(final String imageDir) {
    	//キー名辺り
    	for (String imageKey : KEY_LIST_IMAGE) {
    		//キー名により、イメージがある場合
    		UtlProperty imageProp = getChild(imageKey).getChild(KEY_IMAGE);
    		// Runs for header, footer and watermark in turn; an item without an image child, or
    		// whose image value is null, is left as is. E.g. imageDir "/data/img" and value
    		// "logo.png" becomes the absolute path "/data/img/logo.png".
    		if (imageProp != null && imageProp.getValue() != null) {
    			File imageFile = new File(imageDir, imageProp.getValue());
    			imageProp.setValue(imageFile.getAbsolutePath());
    		}
    	}
    }

    /**
     * PDF署名可能かどうかの判断を追加する
     */
    public void setPdfExUnable() {
        // Turns signature and timestamp off: a type of "1" is replaced by "0", and any other type
        // value is left unchanged. A child is touched only when it exists and its toString() is
        // non-empty.
        UtlProperty signatureProp = getChild(KEY_SIGNATURE);
        if(signatureProp != null && signatureProp.toString().length() > 0){
            if(VALUE_SIGNATURE_TYPE_ON.equals(signatureProp.getAttribute(ATTR_TYPE))){
                signatureProp.putAttribute(ATTR_TYPE, VALUE_SIGNATURE_TYPE_OFF);
            }
        }
        UtlProperty timestampProp = getChild(KEY_TIMESTAMP);
        if(timestampProp != null && timestampProp.toString().length() > 0){
            if(VALUE_TIMESTAMP_TYPE_ON.equals(timestampProp.getAttribute(ATTR_TYPE))){
                timestampProp.putAttribute(ATTR_TYPE, VALUE_TIMESTAMP_TYPE_OFF);
            }
        }
    }
	
    /**
     * idfileファイルを設置
     * @param idFileDir idfileアドレス
     */
    public void setIdfileDir(final String idFileDir) {
    	//署名のidFile
        UtlProperty idFileProp = getChild(KEY_SIGNATURE).getChild(SIG_ID);
        // SIG_ID is "signaturefile", the same key as KEY_SIGNATURE_FILE and KEY_TIMESTAMP_FILE, so
        // this resolves the file names stored by setSignature and setTimeStamp against idFileDir;
        // e.g. "a.p12" under "/ids" becomes "/ids/a.p12".
        if (idFileProp != null && idFileProp.getValue() != null) {
            File idFile = new File(idFileDir, idFileProp.getValue());
            idFileProp.setValue(idFile.getAbsolutePath());
        }
        //タイムスタンプのidFile
        UtlProperty timeIdFileProp = getChild(KEY_TIMESTAMP).getChild(SIG_ID);
        if(timeIdFileProp != null && timeIdFileProp.getValue() != null){
            File timeIdFile = new File(idFileDir, timeIdFileProp.getValue());
            timeIdFileProp.setValue(timeIdFile.getAbsolutePath());
        }
    }

    /**
     * 電子元素拡張zipファイルを設置
     * @param extendimageDir 電子元素フォルダ
     */
    public void setpdfexfileDir(final String extendimageDir) {
    //署名のbackimageFile
    UtlProperty signatureBackImageProp = getChild(KEY_SIGNATURE).getChild(KEY_SIGNATURE_BACKIMAGE);
    // Same resolution as setIdfileDir, but for the backimage child of signature and of timestamp,
    // placed under extendimageDir; a missing child or null value is skipped.
    if (signatureBackImageProp != null && signatureBackImageProp.getValue() != null) {
        File backImageFile = new File(extendimageDir, signatureBackImageProp.getValue());
        signatureBackImageProp.setValue(backImageFile.getAbsolutePath());
    }
    //タイムスタンプのbackimagefile
    UtlProperty timeBagkImageProp = getChild(KEY_TIMESTAMP).getChild(KEY_TIMESTAMP_BACKIMAGE);
    if(timeBagkImageProp != null && timeBagkImageProp.getValue() != null){
        File timebackImageFile = new File(extendimageDir, timeBagkImageProp.getValue());
        timeBagkImageProp.setValue(timebackImageFile.getAbsolutePath());
        }
    }

    /**
     * Webオプションを設置
     * @param weboptValue Webオプション
     */
    public void setWebopt(final String weboptValue) {
    	//プリントオプション
    	UtlProperty printerProp = getChild(KEY_PRINTOPT);
    	// Writes the webopt attribute on printopt; a missing printopt child or a null weboptValue
    	// leaves the loaded value in place.
    	if (printerProp != null) {
    		//Webオプション
    		if (weboptValue != null) {
    			printerProp.putAttribute(ATTR_WEBOPT_NAME, weboptValue);
    		}
    	}
    }
    
    /**
     * プリントオプションを設置
     * @param printerName プリンター名
     * @param printerNumber プリンター番号
     */
    public void setPrinter(final String printerName, final int printerNumber) {
    	//プリンター
    	UtlProperty printerProp = getChild(KEY_PRINTER);
    	// The printer name is written only when non-null, while the number is written every time
    	// the printer child exists, as its decimal string, e.g. 0 becomes "0".
    	if (printerProp != null) {
    		//プリント名
    		if (printerName != null) {
    			printerProp.putAttribute(ATTR_PRINTER_NAME, printerName);
    		}
    		//プリンター番号
    		printerProp.putAttribute(ATTR_PRINTER_NUMBER, String.valueOf(printerNumber));
    	}
    }
    
    /**
     * ダウンロードに属性を設定が必要かどうか判定する
     * @param keyName 判断名
     * @param attrName プロパティ(属性)名
     * @return true 属性を設定が必要 false 属性を設定が不要
     */
    public boolean isDonwloadNeedSetAttr(final String keyName, final String attrName) {
    //透かし・ヘッダ・フッタのタイプがOFFではない場合、かつオプションの指定がtrueの場合 true
        if(!getChild(keyName).getAttribute(ATTR_TYPE).equals(ServiceConvertPdfProp.VALUE_SECURITY_TYPE_OFF)
        && getBooleanByString(getChild(keyName).getChild(KEY_OPTION).getAttribute(attrName))){
            // True only when the item's type differs from "0" and getBooleanByString accepts the
            // named option attribute; e.g. keyName "header" with type "1" and option date="true"
            // gives true. The off check reuses VALUE_SECURITY_TYPE_OFF, which has the same "0"
            // value as VALUE_OVERLAY_TYPE_OFF.
            return true;
        }
        return false;
    }

    /**
     * ダウンロード処理時に必要な対象かどうかを判断
     * @return true ダウンロード処理時に必要な対象  false ダウンロード処理時に不要な対象かどうか
     */
    public boolean isDonwloadNeedUpdate() {
    	//PDF拡張ライセンスあるかつ電子署名またはタイムスタンプのタイプが1の場合、falseを返却
    	DocumalLicenseManager licenseManager = DocumalLicenseManager.getInstance();
    	// This check comes first, so with the extended PDF license and either signature or
    	// timestamp type "1" the result is false even when security, header or footer would give
    	// true; e.g. signature "1" and security "1" returns false.
    	if(licenseManager.isPdfExtended() 
                &&( getChild(KEY_SIGNATURE).getAttribute(ATTR_TYPE).equals(VALUE_SIGNATURE_TYPE_ON)
                    || getChild(KEY_TIMESTAMP).getAttribute(ATTR_TYPE).equals(VALUE_TIMESTAMP_TYPE_ON))){
    		return false;
    	}
    	
    	//セキュリティの場合 true
        if (getChild(KEY_SECURITY).getAttribute(ATTR_TYPE).equals(VALUE_SECURITY_TYPE_ON)) {
            // Security type "1" alone is enough once the signature/timestamp case above has not
            // applied; watermark options are never consulted in this method.
            return true;
        }

    	//ヘッダのタイプがOFFではない場合、かつオプションの指定が現在ダウンロードなどの場合 true
        if (!getChild(KEY_HEADER).getAttribute(ATTR_TYPE).equals(ServiceConvertPdfProp.VALUE_SECURITY_TYPE_OFF)
                && (getBooleanByString(getChild(KEY_HEADER).getChild(KEY_OPTION).getAttribute(ATTR_DATE))
                || getBooleanByString(getChild(KEY_HEADER).getChild(KEY_OPTION).getAttribute(ATTR_DOWN))
                || getBooleanByString(getChild(KEY_HEADER).getChild(KEY_OPTION).getAttribute(ATTR_LAST))
                || getBooleanByString(getChild(KEY_HEADER).getChild(KEY_OPTION).getAttribute(ATTR_URL)))) {
            // The header counts when its type is not "0" and any one of its date, down, last or
            // url options passes getBooleanByString.
            return true;
        }

    	//フッタのタイプがOFFではない場合、かつオプションの指定が現在ダウンロードなどの場合 true
        if (!getChild(KEY_FOOTER).getAttribute(ATTR_TYPE).equals(ServiceConvertPdfProp.VALUE_SECURITY_TYPE_OFF)
                && (getBooleanByString(getChild(KEY_FOOTER).getChild(KEY_OPTION).getAttribute(ATTR_DATE))
                || getBooleanByString(getChild(KEY_FOOTER).getChild(KEY_OPTION).getAttribute(ATTR_DOWN))
                || getBooleanByString(getChild(KEY_FOOTER).getChild(KEY_OPTION).getAttribute(ATTR_LAST))
                || getBooleanByString(getChild(KEY_FOOTER).getChild(KEY_OPTION).getAttribute(ATTR_URL)))) { 
            // The footer gets the same test as the header.
            return true;
        }

        // Reached when security is not "1" and neither header nor footer has an active option.
        return false;
    }
    
    /**
     * 各タイプのページ属性を設定する
     * @param key タイプ名
     * @param fromPage ページtype属性「from」
     * @param toPage ページtype属性「to」
     */
    public void setPage(final String key, final int fromPage, final int toPage) {
        // Looks up the page child under the given key; only that page child is null-checked.
        UtlProperty pageProp = getChild(key).getChild(KEY_PAGE);
        if (pageProp != null) {
            // A page number of zero or below is stored as an empty string rather than a number;
            // e.g. setPage("header", 3, 0) stores from="3" and to="".
            if (fromPage > 0) {
                pageProp.putAttribute(ATTR_FROM, String.valueOf(fromPage));
            } else {
                pageProp.putAttribute(ATTR_FROM, "");
            }
            if (toPage > 0) {
                pageProp.putAttribute(ATTR_TO, String.valueOf(toPage));
            } else {
                pageProp.putAttribute(ATTR_TO, "");
            }
        }
    }
    
    /**
     * プロパティのキーを置き換えます
     * @param replaceProp 置き換え元プロパティ
     * @param isForce true -> 元から存在するものは置き換える false -> 元から存在するものは置き換えない
     */
    public void replaceProp(final UtlProperty replaceProp, final boolean isForce) {
        // A null source leaves this tree unchanged.
        if (replaceProp == null) {
            return;
        }
        // Walks the top-level child keys of replaceProp; a key missing here is always added, and a
        // key already present is swapped for the source's child only when isForce is true.
        Enumeration<?> ce = replaceProp.getChildKeys();
        while (ce.hasMoreElements()) {
            String key = (String) ce.nextElement();
            if (getChild(key) == null) {
                addChild(replaceProp.getChild(key));
            } else {
                if (isForce) {
                    // The existing child is removed before the new one is added, so the key ends
                    // up with one entry taken from replaceProp.
                    removeChild(key);
                    addChild(replaceProp.getChild(key));
                }
            }
        }
    }

    /**
     * 対象・対象外拡張子を入力エリアに設置
     * @param targetincludeData 対象拡張子
     * @param  targetexcludeData 対象外拡張子
     */
    public void setTarget(final String targetincludeData, final String targetexcludeData) {
        // Both extension lists are written as given, with no check of their format.
        getChild(KEY_TARGETINCLUDE).putAttribute(ATTR_TARGET_EXT, targetincludeData);
        getChild(KEY_TARGETEXCLUDE).putAttribute(ATTR_TARGET_EXT, targetexcludeData);
    }
    
    /**
     * セキュリティ属性を設定
     * @param securityType セキュリティのタイプ
     * @param refPassword パスワード（参照）
     * @param admPassword パスワード（初期設定）
     * @param isPrint 印刷
     * @param isChange 内容の変更を許可する
     * @param isCopy コピーを許可する
     * @param isAccess アクセシビリティ設定
     * @param isDownload 再ダウンロードを制限する
     * @param isDate 有効期限を設定する
     * @param dateRange 有効期限の範囲
     */
    public void setSecurity(final String securityType, final String refPassword, final String admPassword, 
                            final boolean isPrint, final boolean isChange, final boolean isCopy, 
                            final boolean isAccess, final boolean isDownload, final boolean isDate, final String dateRange) {
        // Writes the security type and both passwords, then stores each permission flag as the
        // text "true" or "false".
        UtlProperty securityProp = getChild(KEY_SECURITY);
        securityProp.putAttribute(ServiceConvertPdfProp.ATTR_TYPE, securityType);
        // セキュリティパスワード
        securityProp.getChild(KEY_SECURITY_USERPASS).setValue(refPassword);
        securityProp.getChild(KEY_SECURITY_OWNERPASS).setValue(admPassword);
        // 印刷
        if (isPrint) {
            securityProp.getChild(KEY_SECURITY_PRINT).setValue(VALUE_TRUE);
        } else {
            securityProp.getChild(KEY_SECURITY_PRINT).setValue(VALUE_FALSE);
        }
        // 内容の変更を許可する
        if (isChange) {
            securityProp.getChild(KEY_SECURITY_CAHNGE).setValue(VALUE_TRUE);
        } else {
            securityProp.getChild(KEY_SECURITY_CAHNGE).setValue(VALUE_FALSE);
        }
        // コピーを許可する
        if (isCopy) {
            securityProp.getChild(KEY_SECURITY_COPY).setValue(VALUE_TRUE);
        } else {
            securityProp.getChild(KEY_SECURITY_COPY).setValue(VALUE_FALSE);
        }
        // アクセシビリティ設定
        if (isAccess) {
            securityProp.getChild(KEY_SECURITY_ACCESS).setValue(VALUE_TRUE);
        } else {
            securityProp.getChild(KEY_SECURITY_ACCESS).setValue(VALUE_FALSE);
        }
        // downloadがない場合は追加する
        if(securityProp.getChild(KEY_SECURITY_DOWNLOAD) == null) {
            // The download child is created when absent, with a value attribute of "1", because
            // the setValue calls below need the child to exist.
            UtlProperty downloadProp = new UtlProperty(KEY_SECURITY_DOWNLOAD);
            securityProp.addChild(downloadProp);
            securityProp.getChild(KEY_SECURITY_DOWNLOAD).putAttribute(ATTR_VALUE, "1");
        }
        // 再ダウンロードを制限する
        if (isDownload) {
            securityProp.getChild(KEY_SECURITY_DOWNLOAD).setValue(VALUE_TRUE);
        } else {
            securityProp.getChild(KEY_SECURITY_DOWNLOAD).setValue(VALUE_FALSE);
        }
        // dateがない場合は追加する
        if(securityProp.getChild(KEY_SECURITY_DATE) == null) {
            // The date child is created when absent, in the same way and for the same reason as
            // download.
            UtlProperty dateProp = new UtlProperty(KEY_SECURITY_DATE);
            securityProp.addChild(dateProp);
            securityProp.getChild(KEY_SECURITY_DATE).putAttribute(ATTR_VALUE, "1");
        }
        // 有効期限を設定する
        if (isDate) {
            securityProp.getChild(KEY_SECURITY_DATE).setValue(VALUE_TRUE);
        } else {
            securityProp.getChild(KEY_SECURITY_DATE).setValue(VALUE_FALSE);
        }
        // rangeがない場合は追加する
        if(securityProp.getChild(KEY_SECURITY_DATE_RANGE) == null) {
            // The range child is created when absent, but unlike download and date it gets no
            // value attribute here, since the next step always sets one.
            UtlProperty dateRangeProp = new UtlProperty(KEY_SECURITY_DATE_RANGE);
            securityProp.addChild(dateRangeProp);
        }
        // 有効期限の範囲
        securityProp.getChild(KEY_SECURITY_DATE_RANGE).putAttribute(ATTR_VALUE, dateRange);
    }
    
    /**
     * 電子署名属性を設定
     * @param signatureType 署名タイプ
     * @param signUserName 署名名
     * @param signLocation 署名場所
     * @param signReason 署名理由
     * @param idfile idfile
     * @param signPassword 署名パスワード
     * @param isNoSignUserName 署名名（印なし）チェック
     * @param isNoSignLocation 署名場所（印なし）チェック
     * @param isNoSignReason 署名理由（印なし）チェック
     */
    public void setSignature(final String signatureType, final String signUserName, final String signLocation,
                            final String signReason, final String idfile, final String signPassword, 
                            final boolean isNoSignUserName, final boolean isNoSignLocation, 
                            final boolean isNoSignReason) {
        // Writes the signature type and the signer name, location, reason, ID file name and
        // password as text values.
        UtlProperty signatureProp = getChild(KEY_SIGNATURE);
        // 電子署名のタイプ
        signatureProp.putAttribute(ATTR_TYPE, signatureType);
        // 電子署名情報
        signatureProp.getChild(KEY_SIGNATURE_NAME).setValue(signUserName);
        signatureProp.getChild(KEY_SIGNATURE_LOCATION).setValue(signLocation);
        signatureProp.getChild(KEY_SIGNATURE_REASON).setValue(signReason);
        signatureProp.getChild(KEY_SIGNATURE_FILE).setValue(idfile);
        signatureProp.getChild(KEY_SIGNATURE_PASSWORD).setValue(signPassword);
        // 署名者情報に「表示/非表示」をつける
        if(!isNoSignUserName) {
            // Each isNo flag is stored inverted as the child's type: false (shown) gives "1" and
            // true (hidden) gives "0"; e.g. isNoSignLocation true sets the location type to "0".
            signatureProp.getChild(KEY_SIGNATURE_NAME).putAttribute(ATTR_TYPE, "1");
        }else {
            signatureProp.getChild(KEY_SIGNATURE_NAME).putAttribute(ATTR_TYPE, "0");
        }
        if(!isNoSignLocation) {
            signatureProp.getChild(KEY_SIGNATURE_LOCATION).putAttribute(ATTR_TYPE, "1");
        }else {
            signatureProp.getChild(KEY_SIGNATURE_LOCATION).putAttribute(ATTR_TYPE, "0");
        }
        if(!isNoSignReason) {
            signatureProp.getChild(KEY_SIGNATURE_REASON).putAttribute(ATTR_TYPE, "1");
        }else {
            signatureProp.getChild(KEY_SIGNATURE_REASON).putAttribute(ATTR_TYPE, "0");
        }
    }
    
    /**
     * タイムスタンプ属性を設定
     * @param timestampType タイムスタンプのタイプ
     * @param timeUserName 署名名
     * @param timeLocation 署名場所
     * @param timeReason 署名理由 
     * @param timeIdfile idfile 
     * @param timeSignPassword 電子証明書パスワード
     * @param timeServerUrl サーバURL
     * @param timelicenseId 認証ID
     * @param timelicensePass 認証パスワード
     * @param isNoTimeUserName 署名名（印なし）チェック
     * @param isNoTimeLocation 署名場所（印なし）チェック
     * @param isNoTimeReason 署名理由（印なし）チェック
     */
    public void setTimeStamp(final String timestampType, final String timeUserName, final String timeLocation, 
                            final String timeReason, final String timeIdfile, final String timeSignPassword, 
                            final String timeServerUrl, final String timelicenseId, final String timelicensePass,
                            final boolean isNoTimeUserName, final boolean isNoTimeLocation, final boolean isNoTimeReason) {
        // Same layout as setSignature, plus the server URL, license ID and license password; the
        // ID file goes under "signaturefile", which setIdfileDir later resolves to an absolute
        // path.
        UtlProperty timestampProp = getChild(KEY_TIMESTAMP);
        // タイムスタンプのタイプ
        timestampProp.putAttribute(ATTR_TYPE, timestampType);
        // タイムスタンプ情報
        timestampProp.getChild(KEY_TIMESTAMP_NAME).setValue(timeUserName);
        timestampProp.getChild(KEY_TIMESTAMP_LOCATION).setValue(timeLocation);
        timestampProp.getChild(KEY_TIMESTAMP_REASON).setValue(timeReason);
        timestampProp.getChild(KEY_TIMESTAMP_FILE).setValue(timeIdfile);
        timestampProp.getChild(KEY_TIMESTAMP_PASSWORD).setValue(timeSignPassword);
        // タイムスタンプ情報2（サーバURL、認証ID、認証パスワード）
        timestampProp.getChild(KEY_TIMESTAMP_URL).setValue(timeServerUrl);
        timestampProp.getChild(KEY_TIMESTAMP_ID).setValue(timelicenseId);
        timestampProp.getChild(KEY_TIMESTAMP_PASS).setValue(timelicensePass);
        // タイムスタンプ情報3（署名者、署名場所、署名理由）に「表示/非表示」をつける
        if(!isNoTimeUserName) {
            // The isNo flags are inverted into "1" or "0" types exactly as in setSignature.
            timestampProp.getChild(KEY_TIMESTAMP_NAME).putAttribute(ATTR_TYPE, "1");
        }else {
            timestampProp.getChild(KEY_TIMESTAMP_NAME).putAttribute(ATTR_TYPE, "0");
        }
        if(!isNoTimeLocation) {
            timestampProp.getChild(KEY_TIMESTAMP_LOCATION).putAttribute(ATTR_TYPE, "1");
        }else {
            timestampProp.getChild(KEY_TIMESTAMP_LOCATION).putAttribute(ATTR_TYPE, "0");
        }
        if(!isNoTimeReason) {
            timestampProp.getChild(KEY_TIMESTAMP_REASON).putAttribute(ATTR_TYPE, "1");
        }else {
            timestampProp.getChild(KEY_TIMESTAMP_REASON).putAttribute(ATTR_TYPE, "0");
        }
    }
    
    /**
     * 簡単入力エリアの属性を設定
     * @param overlayKey ヘッタ種類
     * @param data オーバレイText設定データ
     */
    public void setOverlay(final String overlayKey, final String data) {
        // The data is parsed into a fresh UtlProperty before anything is removed, so a parse
        // failure leaves the existing child in place and is only logged.
        UtlProperty overlayProp = new UtlProperty();
        try {
            overlayProp.load(data);
            // overlayKey chooses only which child is removed; addChild takes just the parsed
            // property, so the child that is added is whatever the data describes.
            removeChild(overlayKey);
            addChild(overlayProp);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        } catch (SAXException e) {
            LOGGER.error(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }
    
    /**
     * Typeと簡単入力エリアの属性を設定
     * @param overlayType タイプ
     * @param text オーバレイTextテキストデータ
     * @param textColor オーバレイTextテキスト色
     * @param textTrans オーバレイTextテキスト透過性
     * @param image オーバレイTextイメージデータ
     * @param imageTrans オーバレイTextイメージ透過性
     */
    public void setOverlayString(final String overlayType, final String text, final String textColor, final String textTrans,
                            final String image, final String imageTrans) {
        // ヘッダ/フッタ/透かし自身のタグtype属性設定
        this.putAttribute(ATTR_TYPE, overlayType);
        // テキスト処理
        UtlProperty overlayTextProp = this.getChild(KEY_TEXT);
        // Sets the text value, color and transparency, then the image value and transparency, with
        // no null checks on the inputs or on the text and image children.
        overlayTextProp.setValue(text);
        overlayTextProp.putAttribute(ATTR_COLOR, textColor);
        overlayTextProp.putAttribute(ATTR_TRANS, textTrans);
        // イメージ処理
        UtlProperty overlayImageProp = this.getChild(KEY_IMAGE);
        overlayImageProp.setValue(image);
        overlayImageProp.putAttribute(ATTR_TRANS, imageTrans);
    }

    /**
     * Optionの属性を設定
     * （電子透かし・ヘッダ・フッタの共有項目）
     * @param isOptionDate 「日付」チェックマーク
     * @param isOptionLast 「ページ」チェックマーク
     * @param isOptionDown 「現在ダウンロードされて」チェックマーク
     * @param isOptionUrl 「URL」チェックマーク
     */
    public void setOverlayStringOption(final boolean isOptionDate, final boolean isOptionLast,
                            final boolean isOptionDown, final boolean isOptionUrl) {
        // Nothing is written when this object has no option child; otherwise each flag becomes
        // "true" or "false", the strings that isDonwloadNeedUpdate later reads through
        // getBooleanByString.
        UtlProperty overlayOptionProp = this.getChild(KEY_OPTION);
        if(overlayOptionProp != null) {
            // 日付
            if(isOptionDate) {
                overlayOptionProp.putAttribute(ATTR_DATE, VALUE_TRUE);
            }else {
                overlayOptionProp.putAttribute(ATTR_DATE, VALUE_FALSE);
            }
            // ページ
            if(isOptionLast) {
                overlayOptionProp.putAttribute(ATTR_LAST, VALUE_TRUE);
            }else {
                overlayOptionProp.putAttribute(ATTR_LAST, VALUE_FALSE);
            }
            // ダウンロード
            if(isOptionDown) {
                overlayOptionProp.putAttribute(ATTR_DOWN, VALUE_TRUE);
            }else {
                overlayOptionProp.putAttribute(ATTR_DOWN, VALUE_FALSE);
            }
            // URL
            if(isOptionUrl) {
                overlayOptionProp.putAttribute(ATTR_URL, VALUE_TRUE);
            }else {
                overlayOptionProp.putAttribute(ATTR_URL, VALUE_FALSE);
            }
        }
    }
    
    /**
     * 任意テキストの属性を設定
     * @param hederName ヘッタ種類
     * @param optionText 任意テキストデータ
     */
    public void setOptionText(final String hederName, final String optionText) {
        // Follows hederName, then option, then text; only the final text child is null-checked
        // before its value is set.
        UtlProperty optionTextProp = this.getChild(hederName).getChild(KEY_OPTION).getChild(KEY_TEXT);
        if(optionTextProp != null) {
            optionTextProp.setValue(optionText);
        }
    }
    
    /**
     * 画面表示用状態文字列シリアライズ
     *
     * @return 状態文字列
     */
    public String getDisplayStatus() {
        // 改行文字
        final String sp = "<br>";
        // プロパティからステータス文字列取得
        StringBuilder status = new StringBuilder();
        
        // セキュリティ
        status.append("SECURITY").append(" = ");
        // Builds an HTML fragment with "<br>" between entries, e.g. "SECURITY = ON<br>HEADER =
        // TEXT (a&amp;b)<br>". Text and image values are escaped because the entries are joined
        // with HTML line breaks.
        if (VALUE_SECURITY_TYPE_ON.equals(getChild(KEY_SECURITY).getAttribute(ATTR_TYPE))) {
            // Only a security type of exactly "1" shows ON; any other value, including "0", shows
            // OFF.
            status.append("ON");
        } else {
            status.append("OFF");
        }
        status.append(sp);
        
        // 透かし・ヘッダ・フッタ
        for (String imageKey : KEY_LIST_IMAGE) {
        	//[ヘッダ・フッタ・透かし]
            status.append(imageKey.toUpperCase()).append(" = ");
            //OFFの時、
            if (VALUE_OVERLAY_TYPE_OFF.equals(getChild(imageKey).getAttribute(ATTR_TYPE))) {
                // The header, footer and watermark lines appear in the order of KEY_LIST_IMAGE.
                status.append("OFF");
            //テキストの時
            } else if (VALUE_OVERLAY_TYPE_TEXT.equals(getChild(imageKey).getAttribute(ATTR_TYPE))) {
                status.append("TEXT" + " (" + escapeHtml(getChild(imageKey).getChild(KEY_TEXT).getValue()) + ")");
            //イメージの時
            } else {
                // Every type other than "0" and "1" lands here, including "2" and an absent type
                // attribute, and is reported as IMAGE with the escaped image value.
                status.append("IMAGE" + " (" + escapeHtml(getChild(imageKey).getChild(KEY_IMAGE).getValue()) + ")");
            }
            status.append(sp);
        }
        // SIGNATURE and TIMESTAMP lines are added only when both isPdf and isPdfExtended are true;
        // without them the string ends after the watermark line and its trailing "<br>".
        DocumalLicenseManager licenseManager = DocumalLicenseManager.getInstance();
        // 電子署名・タイムスタンプライセンスを持つの場合
        if(licenseManager.isPdf() && licenseManager.isPdfExtended()) {
            // 注意:セキュリティより、属性Typeの注意を付与すること
            // 電子署名
            status.append("SIGNATURE").append(" = ");
            // A missing signature child or type attribute shows OFF instead of failing.
            if (this.getChild(KEY_SIGNATURE) != null && this.getChild(KEY_SIGNATURE).getAttribute(ATTR_TYPE) != null && 
            VALUE_SIGNATURE_TYPE_ON.equals(this.getChild(KEY_SIGNATURE).getAttribute(ATTR_TYPE))) {
                status.append("ON");
            } else {
                status.append("OFF");
            }
            status.append(sp);
            
            // タイムスタンプ
            status.append("TIMESTAMP").append(" = ");
            // The timestamp line, when present, is the last entry and is not followed by "<br>".
            if (this.getChild(KEY_TIMESTAMP) != null && this.getChild(KEY_TIMESTAMP).getAttribute(ATTR_TYPE) != null &&
            VALUE_TIMESTAMP_TYPE_ON.equals(this.getChild(KEY_TIMESTAMP).getAttribute(ATTR_TYPE))) {
                status.append("ON");
            } else {
                status.append("OFF");
            }
        }
        // E.g. "SECURITY = OFF<br>HEADER = OFF<br>FOOTER = OFF<br>WATERMARK = IMAGE
        // (logo.png)<br>" when the extended license is not held.
        return status.toString();
    }

    /**
     * HTML特殊文字をエスケープする
     * @param value 文字列
     * @return エスケープ後の文字列
     */
    private static String escapeHtml(final String value) {
        // Null is returned as null. Each character is checked on its own, so text that already
        // holds an entity is escaped again, e.g. "&amp;" becomes "&amp;amp;" and "<b>" becomes
        // "&lt;b&gt;".
        if (value == null) {
            return null;
        }
        // The initial capacity is the input length; the builder grows when entities make the
        // output longer.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Only &, <, >, double quote and single quote are replaced; every other character,
            // including non-ASCII text, is copied unchanged.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }
    
}
