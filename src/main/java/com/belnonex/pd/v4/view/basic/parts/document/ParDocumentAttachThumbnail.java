/*
 * Builds an attachment thumbnail panel from a single model object that serves as download-link
 * detail, owning-document summary and thumbnail data, each child getting its own Model around that
 * object.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.IDocumentAttachThumbnail;
import com.belnonex.pd.v4.controller.document.IDocumentDatDetail;
import com.belnonex.pd.v4.controller.document.IDocumentDatThumbnail;
import com.belnonex.pd.v4.controller.document.IDocumentDocSummary2;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書のサムネイル表示を行うパネルです。<br>
 * <p>
 * コンストラクターで渡される添付サムネイル情報（{@link IDocumentAttachThumbnail}）をもとに<br>
 * 添付サムネイルを表示します
 * 「文書へのリンク」、「添付ファイルへのリンク」を包含します。
 * </p>
 */
public class ParDocumentAttachThumbnail
    extends ExtPanel<IDocumentAttachThumbnail>
{
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param id コンポーネントID
     * @param model 添付文書サムネイル情報
     */
    public ParDocumentAttachThumbnail(String id, IModel<IDocumentAttachThumbnail> model)
    {
        super(id, model);
        init();
    }

    /**
     * コンポーネントを配置します
     */
    private void init()
    {
        // The two flags passed here are false and true, where ParDocumentAttachSummary passes true
        // and true; the PDF display flag and category code come from the same attachment object.
        add(new ParDocumentAttachFileDownloadLink("attachFile",
            getModelObject().getCatCode().getString(),
            new Model<IDocumentDatDetail>(getModelObject()), false, true,
            getModelObject().isPdfDispOriginal()));
        add(new ParDocumentDetailLink("documentLink",
            new Model<IDocumentDocSummary2>(getModelObject())));
        add(new ParDocumentDatThumbnail("attachThumbnail",
            new Model<IDocumentDatThumbnail>(getModelObject())));
    }

}
