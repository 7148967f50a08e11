/*
 * Maps the file extension of a document attachment to an icon and shows that icon as a single
 * image child. A static helper returns only the icon's file name. A class-wide map, filled once in
 * the static initializer, uses upper-case extensions without a dot as keys and image file names as
 * values. init and getIconFileName normalize the extension the same way and fall back to the
 * UNKNOWN entry, so the helper names the same file the component displays.
 */
package com.belnonex.pd.v4.view.basic.component.image;

import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.markup.html.image.ExtImage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.Component;
import org.apache.wicket.ResourceReference;

/**
 * 文書添付ファイルの種類ごとに対応した画像アイコンを提供します。<br>
 * 当コンポーネントへの属性の付加は一切行いません。
 */
public class CmpDocumentAttachImage extends ExtPanel<Void> {

    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    // 変数
    /* imageFileNameMap：画像ファイルのマップ（拡張子、ファイル名） */
    private static Map<String, String> imageFileNameMap = null;

    /** 静的イニシャライザ */
    static {
        // Entries are only put here, so every instance and the static helper read the same
        // contents. Many extensions share one file; for example, DOCX and DOTM both map to
        // icon_doc.png.
        imageFileNameMap = new HashMap<String, String>();

        imageFileNameMap.put("DOC", "icon_doc.png");
        imageFileNameMap.put("DOCX", "icon_doc.png");
        imageFileNameMap.put("DOCM", "icon_doc.png");
        imageFileNameMap.put("DOTX", "icon_doc.png");
        imageFileNameMap.put("DOTM", "icon_doc.png");

        imageFileNameMap.put("XLA", "icon_xls.png");
        imageFileNameMap.put("XLC", "icon_xls.png");
        imageFileNameMap.put("XLM", "icon_xls.png");
        imageFileNameMap.put("XLS", "icon_xls.png");
        imageFileNameMap.put("XLT", "icon_xls.png");
        imageFileNameMap.put("XLW", "icon_xls.png");
        imageFileNameMap.put("XLSX", "icon_xls.png");
        imageFileNameMap.put("XLSM", "icon_xls.png");
        imageFileNameMap.put("XLTX", "icon_xls.png");
        imageFileNameMap.put("XLTM", "icon_xls.png");
        imageFileNameMap.put("XLSB", "icon_xls.png");
        imageFileNameMap.put("XLAM", "icon_xls.png");

        imageFileNameMap.put("PPT", "icon_ppt.png");
        imageFileNameMap.put("PPTX", "icon_ppt.png");
        imageFileNameMap.put("PPTM", "icon_ppt.png");
        imageFileNameMap.put("PPSX", "icon_ppt.png");
        imageFileNameMap.put("PPSM", "icon_ppt.png");
        imageFileNameMap.put("POTX", "icon_ppt.png");
        imageFileNameMap.put("POTM", "icon_ppt.png");
        imageFileNameMap.put("PPAM", "icon_ppt.png");

        imageFileNameMap.put("PDF", "icon_pdf.png");
        
        imageFileNameMap.put("ZIP", "icon_compression.gif");
        imageFileNameMap.put("LZH", "icon_compression.gif");
        
        imageFileNameMap.put("BMP", "icon_img.gif");
        imageFileNameMap.put("GIF", "icon_img.gif");
        imageFileNameMap.put("JPE", "icon_img.gif");
        imageFileNameMap.put("JPEG", "icon_img.gif");
        imageFileNameMap.put("JPG", "icon_img.gif");
        imageFileNameMap.put("JPZ", "icon_img.gif");
        imageFileNameMap.put("PNG", "icon_img.gif");
        imageFileNameMap.put("TIF", "icon_img.gif");
        imageFileNameMap.put("TIFF", "icon_img.gif");

        imageFileNameMap.put("TXT", "icon_text.gif");
        imageFileNameMap.put("CSS", "icon_text.gif");
        imageFileNameMap.put("TSV", "icon_text.gif");
        imageFileNameMap.put("SQL", "icon_text.gif");

        imageFileNameMap.put("XML", "icon_html.gif");
        imageFileNameMap.put("HTM", "icon_html.gif");
        imageFileNameMap.put("HTML", "icon_html.gif");

        // This entry is the fallback for empty and unlisted extensions; removing it would leave
        // fileName null in both lookups.
        imageFileNameMap.put("UNKNOWN", "icon_unknown.gif");
    }

    /* 変数：定数定義 */
    /** 画像種類「UNKNOWN」 */
    private static final String EXT_UNKNOWN = "UNKNOWN";

    /* コンストラクタ */
    /**
     * 当クラスをこの引数により初期化します。
     * 
     * @param id
     *            Wicketコンポーネントを特定するID
     * @param ext
     *            拡張子
     */
    public CmpDocumentAttachImage(String id, String ext) {
        super(id);

        init(ext);
        // Only the image child is rendered; the panel's own tag is left out.
        setRenderBodyOnly(true);
    }

    /**
     * 
     * 「イメージ」コンポーネントを初期化します。 当コンポーネント生成時に呼び出されます。<br>
     * 
     * @param ext
     *            拡張子
     */
    private void init(String ext) {
        // マップ取得
        Map<String, String> imageMap = imageFileNameMap;

        // 拡張子の先頭の「.」をトリム
        String filExtn = UtilString.n2s(ext).trim().toUpperCase();
        // Padded and lower-case input is normalized first: " .Docx " becomes ".DOCX" and then
        // "DOCX". Only one leading dot is removed, so "..pdf" ends as ".PDF", which has no entry.
        if (filExtn.startsWith(".")) {
            filExtn = filExtn.substring(1);
        }
        // 拡張子が未設定の場合、「UNKNOWN」に設定
        if (filExtn.trim().length() <= 0) {
            filExtn = EXT_UNKNOWN;
        }

        // 画像種類からファイル名を取得。（null時は「UNKNOWN」のファイル名取得）
        String fileName = imageMap.get(filExtn);
        // Unlisted extensions such as "RAR" also get the UNKNOWN file, icon_unknown.gif.
        if (fileName == null) {
            fileName = imageMap.get(EXT_UNKNOWN);
        }
        // アイコンイメージ追加
        ExtImage image = new ExtImage("attachImage", new ResourceReference(CmpDocumentAttachImage.class, "res/" + fileName));
        add(image);
    }

    /**
     * 文書添付ファイルの種類ごとに対応した画像アイコンのファイル名を取得します。<br>
     * 
     * @param ext
     *            拡張子
     * @return 画像アイコンのファイル名
     */
    public static final String getIconFileName(String ext) {
        // マップ取得
        Map<String, String> imageMap = imageFileNameMap;

        // 拡張子の先頭の「.」をトリム
        String filExtn = UtilString.n2s(ext).trim().toUpperCase();
        // These normalization steps match init step for step; a change to one must be made to the
        // other, or the returned name and the displayed icon can differ.
        if (filExtn.startsWith(".")) {
            filExtn = filExtn.substring(1);
        }
        // 拡張子が未設定の場合、「UNKNOWN」に設定
        if (filExtn.trim().length() <= 0) {
            filExtn = EXT_UNKNOWN;
        }

        // 画像種類からファイル名を取得。（null時は「UNKNOWN」のファイル名取得）
        String fileName = imageMap.get(filExtn);
        if (fileName == null) {
            fileName = imageMap.get(EXT_UNKNOWN);
        }

        // Example: "xlsx" gives icon_xls.png, and "." is trimmed to nothing and gives
        // icon_unknown.gif.
        return fileName;
    }
}
