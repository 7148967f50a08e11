/*
 * Stamps an existing PDF with optional encryption, per-page cover fields driven by viewer
 * JavaScript, and a one-line header and footer, and writes the result as pdffile.pdf under a given
 * folder. updatePdfOniText reads the settings from a property file. For each section whose type
 * attribute is "1" it calls the matching add method on one shared PdfStamper: security first, then
 * the script when the JavaScript setting is on, then the header, then the footer. The add methods
 * only change the stamper; the file is written when the stamper is closed, which happens only
 * after the whole sequence has run without throwing.
 */
package com.belnonex.pd.v4.utility;

import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.TextField;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.wicket.util.file.File;

/**
 * iTextライブラリ関連処理クラス.
 *
 */
public final class UtiliText {

    /** 印刷時の余白 */
    private static final int DEFAULT_PRINT_MARGIN = 15;

    /** ヘッダ・フッタの文字サイズ */
    private static final int HEADER_FOOTER_FONT_SIZE = 8;

    /**
     * PDFにヘッダ・フッタ、セキュリティの設定をします.
     *
     * @param  pdfPath                PDFファイル
     * @param  outputPath             出力先
     * @param  docamlprop             Docamlプロパティ情報
     * @param  sybmbraUrl             シンブラURL
     * @param  dateString             抽象フォルダの作成日
     * @throws Exception              例外
     */
    public void updatePdfOniText(
        String pdfPath,
        String outputPath,
        String docamlprop,
        String sybmbraUrl,
        String dateString)
        throws Exception {

        // The resources are declared outside the try so the finally block can close whichever of
        // them were opened, and completed records whether the whole sequence ran.
        PdfStamper stamper = null;
        PdfReader reader = null;
        FileOutputStream out = null;
        boolean completed = false;

        try {

            // The reader opens the source PDF; a failure here goes to the catch below and reaches
            // the caller.
            reader = new PdfReader(pdfPath);

            // 出力先フォルダを作成
            File tmpDirOutput = new File(outputPath);
            // mkdir creates only the last folder level and its result is ignored, so an existing
            // folder is simply reused; if the parent is missing, the FileOutputStream below fails
            // instead.
            tmpDirOutput.mkdir();
            // The output name is fixed, so each call into the same folder replaces the previous
            // pdffile.pdf.
            String pdfOutPath = new File(outputPath, "pdffile.pdf").getPath();
            out = new FileOutputStream(pdfOutPath);
            // The stamper copies the reader's document into out, but nothing is written until it
            // is closed in the finally block; every add method below works on this one stamper.
            stamper = new PdfStamper(reader,
                    out);

            UtlProperty prop = new UtlProperty();
            File propFile = new File(docamlprop);
            // Settings are read by path-like keys, and the security, header and footer steps are
            // each applied only when their section's type attribute is "1".
            prop.load(propFile);

            // The URL with "*" appended is the pattern source that the viewer script later matches
            // against the document path.
            String url = sybmbraUrl;
            url += "*";

            // セキュリティ設定（開きタグ）
            if (prop.getProperty("/security").getAttribute("type")
                .equals("1")) {


                String userpass = prop.getValue("/security/userpass");
                String ownerpass = prop.getValue("/security/ownerpass");
                boolean isPrintEnabled = prop.getBoolean("/security/print");
                boolean isChangeEnabled = prop.getBoolean("/security/change");
                boolean isCopyEnabled = prop.getBoolean("/security/copy");
                boolean isAccessEnabled = prop.getBoolean("/security/access");
                boolean isDownloadEnabled =
                    prop.getBoolean("/security/download");
                boolean isDateEnabled = prop.getBoolean("/security/date");
                // The range value is the number of months added to dateString to get the expiry
                // date; it stays a string here and is parsed in addPdfSecurityOnJavaScript.
                String relativeMonth = prop.getProperty("/security/range")
                        .getAttribute("value");

                // Encryption is set before the header and footer draw on the page, and any failure
                // inside addPdfSecurity is only printed, so processing carries on without
                // encryption.
                addPdfSecurity(stamper,
                               userpass,
                               ownerpass,
                               isPrintEnabled,
                               isChangeEnabled,
                               isCopyEnabled,
                               isAccessEnabled);

                // 設定でJavaScriptが有効な場合、JavaScriptを追加する
                if (DocumalConfig.getInstance().getBoolean("v4.config.itext.javascript.enabled")) {
                    // Cover fields and the script are added only when this configuration switch is
                    // on; with it off, the download, date and range settings have no effect.
                    addPdfSecurityOnJavaScript(stamper,
                                               isDownloadEnabled,
                                               isDateEnabled,
                                               url,
                                               dateString,
                                               relativeMonth);
                }
            }

            // ヘッダー（開きタグ）
            if (prop.getProperty("/header").getAttribute("type")
                .equals("1")) {
                int printmargin = DEFAULT_PRINT_MARGIN;
                // A margin value that is not an integer makes parseInt throw, which the catch
                // below prints and rethrows.
                printmargin = Integer.parseInt(prop
                    .getProperty("margin")
                    .getAttribute("printmargin"));
                String headerText = prop
                    .getValue("/header/option/text");
                // Only page 1 gets the header.
                addPdfHeader(stamper, headerText, printmargin);
            }

            // フッター（開きタグ）
            if (prop.getProperty("/footer").getAttribute("type")
                .equals("1")) {
                int printmargin = DEFAULT_PRINT_MARGIN;
                // Header and footer read the same margin entry, so both sit the same distance from
                // the page edges.
                printmargin = Integer.parseInt(prop
                    .getProperty("margin")
                    .getAttribute("printmargin"));
                String footerText = prop
                    .getValue("/footer/option/text");
                // Only page 1 gets the footer.
                addPdfFooter(stamper, footerText, printmargin);
            }
            // Set last, so a throw from any earlier step leaves completed false.
            completed = true;
        } catch (Exception e) {
            // Any exception here is printed and rethrown, and the stamped PDF is not written.
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // Closing the stamper is what writes the PDF into out, so it must come before out
                // is closed; a close failure is printed and not rethrown, and the remaining
                // resources are still closed.
                if (completed) {
                    stamper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The stream is closed whether or not the stamper was, so the file handle is
                // released after a failure too.
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reader is closed last because the stamper reads from it while closing.
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * PDFファイルにJavaScriptを付与します.
     *
     * @param  stamper                PDFStamper
     * @param  isDownloadEnabled      ダウンロードの有効／無効
     * @param  isDateEnabled          抽象フォルダ作成日の有効／無効
     * @param  sybmbraUrl             シンブラURL
     * @param  convertDateString      抽象フォルダの作成日
     * @param  relativeMonth          有効期限
     */
    @SuppressWarnings("deprecation")
    public void addPdfSecurityOnJavaScript(PdfStamper stamper,
                                           boolean isDownloadEnabled,
                                           boolean isDateEnabled,
                                           String sybmbraUrl,
                                           String convertDateString,
                                           String relativeMonth) {
        // All steps share one try, so a date or month count that cannot be parsed is printed and
        // the method returns without adding any field or script.
        try {

            //  有効期限の算出
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
            // The expiry is the creation date plus relativeMonth months; Calendar.add clamps the
            // day, so a date on the 31st plus one month lands on the last day of a shorter next
            // month, and a negative count moves back.
            Calendar cal = Calendar.getInstance();
            cal.setTime(fmt.parse(convertDateString));
            // dateStringの日付に指定された有効期限月を足す
            cal.add(Calendar.MONTH, Integer.parseInt(relativeMonth));

            // Pages are numbered from 1 in both the loop and the script.
            int lastPage = stamper.getReader().getNumberOfPages();
            StringBuilder jsStringBuilder;

            // ダウンロードまたは有効期限が不許可の場合、各ページを覆うテキストフィールドを追加する
            if (!isDownloadEnabled || !isDateEnabled) {
                // Each page gets a full-page white field named cover plus its page number, showing
                // Expired; the scripts look fields up by that exact name, so renaming one side
                // stops the hiding. When both flags are true, no cover and no script are added.
                for (int pageNum = 1; pageNum <= lastPage; pageNum++) {
                    TextField tf
                        = new TextField(stamper.getWriter(),
                                        new Rectangle(0,
                                                      0,
                                                      stamper.getReader().getPageSize(pageNum).getWidth(),
                                                      stamper.getReader().getPageSize(pageNum).getHeight()),
                                        "cover" + pageNum);
                    tf.setBackgroundColor(BaseColor.WHITE);
                    tf.setText("Expired");
                    stamper.addAnnotation(tf.getTextField(), pageNum);
                }
            }

            // ダウンロード／有効期限が共に不許可の場合のスクリプト
            if (!isDownloadEnabled && !isDateEnabled) {
                // When neither is allowed, the covers are hidden only if today is not past the
                // expiry and the document path matches the URL pattern; otherwise the empty
                // branches leave them showing.
                jsStringBuilder = new StringBuilder();
                // The expiry and today's date are both zero-padded year/month/day strings, so the
                // plain string comparison in the script orders them by date; on the expiry day
                // itself the covers are still hidden.
                jsStringBuilder.append("var myDate = '" + fmt.format(cal.getTime()) + "';");
                jsStringBuilder.append("var d = new Date();");
                jsStringBuilder.append("var s = 'yyyy/mm/dd';");
                // The match is case-insensitive, and sybmbraUrl already carries the trailing *
                // added by the caller.
                jsStringBuilder.append("re = new RegExp('" + sybmbraUrl + "', 'i');");
                jsStringBuilder.append("if (myDate < util.printd(s, d)) {");
                jsStringBuilder.append("} else if (!this.path.match(re)) {");
                jsStringBuilder.append("} else {");
                jsStringBuilder.append("	for (var p = 0; p < this.numPages; p++) {");
                jsStringBuilder.append("		var page = p + 1;");
                jsStringBuilder.append("		var myField = this.getField('cover' + page);");
                jsStringBuilder.append("		myField.display = display.hidden;");
                jsStringBuilder.append("	}");
                jsStringBuilder.append("};");

                // addJavaScript attaches the script at document level, so it runs when the file is
                // opened in a viewer that executes PDF JavaScript.
                stamper.addJavaScript(new String(jsStringBuilder));
            }

            // ダウンロードのみが不許可の場合のスクリプト
            else if (!isDownloadEnabled) {
                // Download only: the covers are hidden whenever the path matches, with no date
                // check.
                jsStringBuilder = new StringBuilder();
                jsStringBuilder.append("re = new RegExp('" + sybmbraUrl + "', 'i');");
                jsStringBuilder.append("if (!this.path.match(re)) {");
                jsStringBuilder.append("} else {");
                jsStringBuilder.append("	for (var p = 0; p < this.numPages; p++) {");
                jsStringBuilder.append("		var page = p + 1;");
                jsStringBuilder.append("		var myField = this.getField('cover' + page);");
                jsStringBuilder.append("		myField.display = display.hidden;");
                jsStringBuilder.append("	}");
                jsStringBuilder.append("};");

                stamper.addJavaScript(new String(jsStringBuilder));
            }

            // 有効期限のみが不許可の場合のスクリプト
            else if (!isDateEnabled) {
                // Date only: the covers are hidden until the expiry date has passed, wherever the
                // file is opened.
                jsStringBuilder = new StringBuilder();
                jsStringBuilder.append("var myDate = '" + fmt.format(cal.getTime()) + "';");
                jsStringBuilder.append("var d = new Date();");
                jsStringBuilder.append("var s = 'yyyy/mm/dd';");
                jsStringBuilder.append("if (myDate < util.printd(s, d)) {");
                jsStringBuilder.append("} else {");
                jsStringBuilder.append("	for (var p = 0; p < this.numPages; p++) {");
                jsStringBuilder.append("		var page = p + 1;");
                jsStringBuilder.append("		var myField = this.getField('cover' + page);");
                jsStringBuilder.append("		myField.display = display.hidden;");
                jsStringBuilder.append("	}");
                jsStringBuilder.append("};");

                stamper.addJavaScript(new String(jsStringBuilder));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * セキュリティ設定を附加します.
     *
     * @param stamper          PDFStamperオブジェクト
     * @param userpass           利用者パスワード
     * @param ownerpass          所有者パスワード
     * @param isPrintEnabled     印刷許可/不許可
     * @param isChangeEnabled    文書操作許可/不許可
     * @param isCopyEnabled      内容コピー許可/不許可
     * @param isAccessEnabled    アクセシヒリティ機能許可/不許可
     */
    public void addPdfSecurity(PdfStamper stamper,
                               String userpass,
                               String ownerpass,
                               boolean isPrintEnabled,
                               boolean isChangeEnabled,
                               boolean isCopyEnabled,
                               boolean isAccessEnabled) {

        // 権限制御フラグ。初期値は全権限許可
        // 4+8+16+32+256+512+1024+2048＝ 3900
        int permission = 3900;

        // 権限パターンによる分岐
        if (!isPrintEnabled
            && !isChangeEnabled
            && !isCopyEnabled
            && !isAccessEnabled) { // 0
            // This and the fourteen branches below cover every combination of the four flags
            // except all true, which keeps 3900; each value is a fixed constant, for example print
            // off with change, copy and access on gives 568.
            permission = 0;
        } else if (!isPrintEnabled
            && isChangeEnabled
            && isCopyEnabled
            && isAccessEnabled) { // 568
            permission = 568;
        } else if (isPrintEnabled
            && !isChangeEnabled
            && isCopyEnabled
            && isAccessEnabled) { // 2580
            permission = 2580;
        } else if (isPrintEnabled
            && isChangeEnabled
            && !isCopyEnabled
            && isAccessEnabled) { // 2604
            permission = 2604;
        } else if (isPrintEnabled
            && isChangeEnabled
            && isCopyEnabled
            && !isAccessEnabled) { // 2108
            permission = 2108;
        } else if (!isPrintEnabled
            && !isChangeEnabled
            && isCopyEnabled
            && isAccessEnabled) { // 528
            permission = 528;
        } else if (!isPrintEnabled
            && isChangeEnabled
            && !isCopyEnabled
            && isAccessEnabled) { // 552
            permission = 552;
        } else if (!isPrintEnabled
            && isChangeEnabled
            && isCopyEnabled
            && !isAccessEnabled) { // 56
            permission = 56;
        } else if (isPrintEnabled
            && !isChangeEnabled
            && !isCopyEnabled
            && isAccessEnabled) { // 2564
            permission = 2564;
        } else if (isPrintEnabled
            && !isChangeEnabled
            && isCopyEnabled
            && !isAccessEnabled) { // 2068
            permission = 2068;
        } else if (isPrintEnabled
            && isChangeEnabled
            && !isCopyEnabled
            && !isAccessEnabled) { // 2092
            permission = 2092;
        } else if (!isPrintEnabled
            && !isChangeEnabled
            && !isCopyEnabled
            && isAccessEnabled) { // 512
            permission = 512;
        } else if (!isPrintEnabled
            && !isChangeEnabled
            && isCopyEnabled
            && !isAccessEnabled) { // 16
            permission = 16;
        } else if (!isPrintEnabled
            && isChangeEnabled
            && !isCopyEnabled
            && !isAccessEnabled) { // 40
            permission = 40;
        } else if (isPrintEnabled
            && !isChangeEnabled
            && !isCopyEnabled
            && !isAccessEnabled) { // 2052
            permission = 2052;
        }

        try {
            // A failure is printed and swallowed, so the caller cannot tell whether encryption was
            // applied.
            stamper.setEncryption(true,
                                  userpass,
                                  ownerpass,
                                  permission);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ヘッダを附加します.
     *
     * @param stamper             PDFStamperオブジェクト
     * @param headerText          ヘッダテキスト
     * @param printmargin         印刷余白
     */
    public void addPdfHeader(PdfStamper stamper,
                                String headerText,
                                int printmargin) {
        // The font stays null if the CID font cannot be created; the exception is only printed and
        // the phrase is then built with that null font.
        Font headerFont = null;
        try {
            // HeiseiKakuGo-W5 with UniJIS-UCS2-H is referenced, not embedded, at the shared
            // 8-point header and footer size.
            headerFont =
                new Font(BaseFont.createFont("HeiseiKakuGo-W5",
                                             "UniJIS-UCS2-H",
                                             BaseFont.NOT_EMBEDDED),HEADER_FOOTER_FONT_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Phrase headerPhrase = new Phrase(headerText, headerFont);

        // Left aligned with its baseline printmargin below the top and printmargin from the left;
        // for an 842-point-high page and margin 15 the text starts at (15, 827).
        ColumnText.showTextAligned(stamper.getOverContent(1),
                                   Element.ALIGN_LEFT,
                                   headerPhrase,
                                   printmargin,
                                   stamper.getReader().getPageSize(1)
                                       .getHeight()
                                       - printmargin, 0);
    }

    /**
     * フッタを附加します.
     *
     * @param stamper             PDFStamperオブジェクト
     * @param footerText          フッタテキスト
     * @param printmargin         印刷余白
     */
    public void addPdfFooter(PdfStamper stamper,
                                String footerText,
                                int printmargin) {
        // Same font setup and failure handling as addPdfHeader.
        Font footerFont = null;
        try {
            footerFont =
                new Font(BaseFont.createFont("HeiseiKakuGo-W5",
                                             "UniJIS-UCS2-H",
                                             BaseFont.NOT_EMBEDDED),HEADER_FOOTER_FONT_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Phrase footerPhrase = new Phrase(footerText, footerFont);

        // Right aligned so the text ends printmargin from the right edge, with its baseline
        // printmargin above the bottom; for a 595-point-wide page and margin 15 it ends at (580,
        // 15).
        ColumnText.showTextAligned(stamper.getOverContent(1),
                                   Element.ALIGN_RIGHT,
                                   footerPhrase,
                                   stamper.getReader().getPageSize(1)
                                       .getWidth()
                                       - printmargin, printmargin, 0);
    }

}
