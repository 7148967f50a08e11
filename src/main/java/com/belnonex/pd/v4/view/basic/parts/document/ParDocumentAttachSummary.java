/*
 * Lays out one attachment search hit: its thumbnail, a download link, a link to the owning
 * document, the update date and a summary text. Each child gets a fresh Model around the same
 * model object, viewed through a different interface, so the IDocumentAttachSummary object must
 * implement all of them. The children hold that object directly, not this panel's model.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.IDocumentAttachSummary;
import com.belnonex.pd.v4.controller.document.IDocumentDatDetail;
import com.belnonex.pd.v4.controller.document.IDocumentDatThumbnail;
import com.belnonex.pd.v4.controller.document.IDocumentDocSummary2;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書のサムネイル表示を行うパネルです。<br>
 * <p>
 * コンストラクターで渡される添付サムネイル情報（{@link IDocumentAttachSummary}）をもとに<br>
 * 添付サムネイルを表示します
 * 「文書へのリンク」、「添付ファイルへのリンク」を包含します。
 * </p>
 */
public class ParDocumentAttachSummary
    extends ExtPanel<IDocumentAttachSummary>
{
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param id コンポーネントID
     * @param model 添付文書サムネイル情報
     */
    public ParDocumentAttachSummary(String id, IModel<IDocumentAttachSummary> model)
    {
        //親クラスのコンストラクタを呼ぶ
        super(id, model);

        // Children are added once at construction, so the date and summary shown are the values
        // read at that moment.
        init();
    }

    /**
     * コンポーネントを配置します
     */
    private void init()
    {
        // 添付ファイルサムネイルの生成
        this.add(new ParDocumentDatThumbnail(
            "attachThumbnail",
            new Model<IDocumentDatThumbnail>(this.getModelObject())));

        // 添付ファイルリンクの生成
        this.add(new ParDocumentAttachFileDownloadLink(
            "attachFile",
            this.getModelObject().getCatCode().getString(),
            new Model<IDocumentDatDetail>(this.getModelObject()), true, true,
            this.getModelObject().isPdfDispOriginal()));

        // 文書へのリンクの生成
        this.add(new ParDocumentDetailLink(
            "documentLink",
            new Model<IDocumentDocSummary2>(this.getModelObject())));

        //updateDate
        this.add(new ExtLabel("updateDate", this.getModelObject().getComUymd().getString()));

        // 添付ファイルの概要情報を取得する。
        ExtLabel summaryLabel = new ExtLabel("summary", this.getModelObject().getSummary());
        //概要はエスケープせずにそのまま出力する
        summaryLabel.setEscapeModelStrings(false);

        //概要表示
        this.add(summaryLabel);
    }

}
