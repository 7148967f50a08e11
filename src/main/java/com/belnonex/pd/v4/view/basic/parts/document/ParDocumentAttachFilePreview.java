/*
 * Shows one attachment as three parts: a file-type image built from its normalized extension, the
 * attachment name as a label, and the same name as the panel's tooltip. The two-argument
 * constructor delegates with the long-name CSS flag off; when the flag is on, the name label gets
 * the longname class. editFilExtn normalizes the extension and falls back to a resource string
 * when nothing is left.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.IDocumentDatDetail;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.image.CmpDocumentAttachImage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書添付ファイルを表すパーツです
 * <p>
 * コンストラクタ引数に添付ファイル詳細情報(IDocumentDatDetail)を渡すことによって
 * 添付ファイル詳細情報の内容を表現します。
 * </p>
 */
public class ParDocumentAttachFilePreview
    extends ExtPanel<IDocumentDatDetail>
{
    private static final long serialVersionUID = 1L;

    /** 添付ファイル拡張子のコンポーネント名 */
    private static final String COMPONENT_LABEL_ID = "lblFilExtn";

    /** 添付ファイル名のコンポーネント名 */
    private static final String COMPONENT_LABEL_ATT_NAMM_ID = "lblAttNamm";

    /** ラベルのCSSを設定するかどうか*/
    private boolean isLongnameCss = false;

    /**
     * コンストラクタ
     * @param id コンポーネントID
     * @param model 文書添付ファイル詳細情報
     */
    public ParDocumentAttachFilePreview(String id, IModel<IDocumentDatDetail> model)
    {
        this(id, model, false);
    }

    /**
     * コンストラクタ
     * @param id コンポーネントID
     * @param model 文書添付ファイル詳細情報
     * @param argIsLongnameCss ラベルのCSSを設定するかどうか
     */
    public ParDocumentAttachFilePreview(String id, IModel<IDocumentDatDetail> model, boolean argIsLongnameCss)
    {
        // 親クラスのコンストラクタを呼び出す。
        super(id, model);

        // ラベルのCSSを設定するかどうか
        this.isLongnameCss = argIsLongnameCss;

        // -------[拡張子表示部分の生成]------------------------------------------------------------------
        // 添付ファイル拡張子を取得する。
        String filExtn = this.getModelObject().getFilExtn().getValue();

        // ラベルを生成する。
        add(new CmpDocumentAttachImage(COMPONENT_LABEL_ID, this.editFilExtn(filExtn)));

        // -------[添付ファイル名表示部分の生成]--------------------------------------------------------
        // 添付ファイル名を取得する
        String attNamm = this.getModelObject().getAttNamm().getValue();

        // 添付ファイル名のツールチップ表示
        add(new AttributeModifier("title", true, new Model<String>(attNamm)));

        // ラベルを生成する
        Component attNameLable = new ExtLabel(COMPONENT_LABEL_ATT_NAMM_ID, attNamm);
        // CSSを設定するかどうか
        if (isLongnameCss) {
            // SimpleAttributeModifier sets class to longname, replacing any class the markup gives
            // the label.
            attNameLable.add(new SimpleAttributeModifier("class", "longname"));
        }

        add(attNameLable);
    }

    /**
     * 拡張子に編集を加えます
     * @param srcFilExtn 編集元文字
     * @return 編集済み文字
     */
    private String editFilExtn(String srcFilExtn)
    {
        // The value is trimmed and upper-cased before the dot check, so " .pdf" becomes ".PDF" and
        // then "PDF".
        String filExtn = UtilString.n2s(srcFilExtn).trim().toUpperCase();
        // ドットで始まっていたら削除
        if (filExtn.startsWith(".")) {
            // Only one leading dot is stripped, so "..zip" ends up as ".ZIP".
            filExtn = filExtn.substring(1);
        }

        // 空だったら拡張子なし用のリソース文字列にする
        if (filExtn.trim().length() <= 0) {
            // Reached when the value is empty or was only a dot; the extension image then gets the
            // filextn.non.label resource text instead.
            filExtn = UtilStringResource.createString("filextn.non.label", this).getString();
        }

        return filExtn;
    }
}
