/*
 * Renders one cell of the attachment conversion status list, for either PDF or HTML conversion as
 * chosen by the convertMode passed to the constructor. For each row, populateItem adds a
 * ColumnPanel that reads that mode's status and first message from the row bean. The panel shows
 * the status as an external link to the converted output when isFinish holds, or as a plain label
 * otherwise, then shows the message and adds an exclusion button. A click on that button is
 * forwarded, with the form and the row model, to onClickExcludedButton, which subclasses must
 * implement. The button is visible only in edit mode and when isNoConvert is false for the row.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.document.DocumentDatAttachStatusListBean;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.view.basic.component.choice.CmpExternalLinkChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxHtmlConversionExcludedSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxPdfConversionExcludedSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpIHideColumn;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * <UL>
 * <li>文書情報[添付ファイル]のPDF変換状況およびHTML変換状況の一覧のカラムのコンポーネント
 * </UL>
 */
@SuppressWarnings("serial")
public abstract class DocumentDetailAttachStatusLinkChoiceColumn extends AbstractColumn<DocumentDatAttachStatusListBean>
        implements CmpIHideColumn
{
    private static final long serialVersionUID = 1L;
    /** 変換モード{@link EnumDocumentDatAttachConvertMode} */
    private final EnumDocumentDatAttachConvertMode convertMode;
    /** フォーム */
    private final Form<?> form;
    /** 編集可否 */
    private boolean isEdit;

    /**
     * コンストラクタ
     *
     * @param displayModel 表示用モデル
     * @param sortProperty ソート時に用いるプロパティ名
     * @param argConvertMode 変換モード{@link EnumDocumentDatAttachConvertMode}
     * @param argForm フォーム
     * @param argIsEdit 編集のときは{@code true}
     */
    public DocumentDetailAttachStatusLinkChoiceColumn(
            final IModel<String> displayModel,
            final String sortProperty,
            final EnumDocumentDatAttachConvertMode argConvertMode,
            final Form<?> argForm,
            final boolean argIsEdit)
    {
        super(displayModel, sortProperty);
        this.convertMode = argConvertMode;
        this.form = argForm;
        // isEdit is assigned only here and decides, together with each row's status, whether the
        // exclusion button is visible.
        this.isEdit = argIsEdit;
    }

    @Override
    public final void populateItem(final Item<ICellPopulator<DocumentDatAttachStatusListBean>> cellItem,
            final String componentId, final IModel<DocumentDatAttachStatusListBean> rowModel)
    {
        // A new ColumnPanel is built for each cell, so each cell reads its row bean once, at
        // construction, and keeps the row model for the button callback.
        cellItem.add(new ColumnPanel(componentId, rowModel));
    }

    /**
     * 変換除外ボタンをクリックした時のイベント
     *
     * @param argTarget AJAXターゲット
     * @param argForm フォーム
     * @param rowModel モデル
     */
    protected abstract void onClickExcludedButton(AjaxRequestTarget argTarget, Form<?> argForm,
            IModel<DocumentDatAttachStatusListBean> rowModel);

    /**
     * セルに表示するパネル
     */
    public class ColumnPanel extends ExtPanel<DocumentDatAttachStatusListBean>
    {
        private static final long serialVersionUID = 1L;
        /** コンポーネントID：ステータス */
        private static final String COMPONENT_ID_ROW_STAT = "stat";
        /** コンポーネントID：メッセージ１ */
        private static final String COMPONENT_ID_ROW_MSG1 = "msg1";
        /** コンポーネントID：変換除外ボタン */
        private static final String COMPONENT_ID_ROW_BUTTON = "excludedButton";

        /**
         * コンストラクタ<br>
         *
         * @param id Wicket ID
         * @param model モデル
         */
        public ColumnPanel(final String id, final IModel<DocumentDatAttachStatusListBean> model)
        {
            super(id);
            // The bean is read once here; the status and message components get models wrapping
            // the values read now rather than the row model, so they show what was read when the
            // panel was built.
            final DocumentDatAttachStatusListBean bean = model.getObject();

            //--------------------------------------------------
            // 表示内容設定
            // PDF変換状態またはHTML変換状態のいずれか一方
            // 変換状態に応じて表示するボタンを切り替える
            //--------------------------------------------------
            IValue statValue = null;
            IValue msg1Value = null;
            boolean isFinish = false;
            boolean isNoConvert = false;
            String attachUrl = null;
            // Only one branch runs, because isPdf is tested before isHtml; the chosen mode decides
            // which status, message and URL the cell uses.
            if (DocumentDetailAttachStatusLinkChoiceColumn.this.convertMode.isPdf())
            {
                // PDFへ変換
                statValue = bean.getPacStat();
                msg1Value = bean.getPacMsg1();
                // A status whose string form is "01" sets isFinish, which turns the status into a
                // link below; "03" sets isNoConvert, which hides the exclusion button.
                isFinish = "01".equals(statValue.toString());
                isNoConvert = "03".equals(statValue.toString());
                // The PDF URL is built from the document code, the ComEdin value, the attachment
                // number and the attachment file name.
                attachUrl = DocumentDatUrlCreater.getPdfUrl(
                        bean.getDocCode().toString(),
                        bean.getComEdin().getValue(),
                        bean.getAttNumb().getValue(),
                        bean.getAttFnam().toString());
            }
            else if (DocumentDetailAttachStatusLinkChoiceColumn.this.convertMode.isHtml())
            {
                // HTML変換
                statValue = bean.getHacStat();
                msg1Value = bean.getHacMsg1();
                isFinish = "01".equals(statValue.toString());
                isNoConvert = "03".equals(statValue.toString());
                // The HTML zip URL uses the same values as the PDF branch except the file name.
                attachUrl = DocumentDatUrlCreater.getHtmlZipUrl(
                        bean.getDocCode().toString(),
                        bean.getComEdin().getValue(),
                        bean.getAttNumb().getValue());
            }

            // ステータスに関する表示コンポーネント
            final String href = attachUrl;
            Component cmp = null;
            if (isFinish)
            {
                // For example, a PDF row with status "01" gets a link to its PDF URL, opened in a
                // new browser window through the _blank target.
                cmp = new CmpExternalLinkChoice(
                        COMPONENT_ID_ROW_STAT,
                        new Model(statValue),
                        href, "_blank");
            }
            else
            {
                // Any status other than "01" shows the same value as a label without a link.
                cmp = new CmpLabelChoice(COMPONENT_ID_ROW_STAT, new Model(statValue));
            }
            this.add(cmp);

            //  メッセージに関する表示コンポーネント
            this.add(new CmpLabel(COMPONENT_ID_ROW_MSG1, new Model(msg1Value)));


            // 変換除外ボタンに関する表示コンポーネント
            if (DocumentDetailAttachStatusLinkChoiceColumn.this.convertMode.isPdf())
            {
                // The submit button is bound to the column's form and hands its click to
                // onClickExcludedButton with this cell's row model, so the subclass knows which
                // row was clicked.
                cmp = new CmpAjaxPdfConversionExcludedSubmitButton(
                        COMPONENT_ID_ROW_BUTTON, DocumentDetailAttachStatusLinkChoiceColumn.this.form) {
                        private static final long serialVersionUID = 1L;
                    @Override
                    protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm)
                    {
                        DocumentDetailAttachStatusLinkChoiceColumn.this.onClickExcludedButton(argTarget, argForm, model);
                    }
                };
            }
            else if (DocumentDetailAttachStatusLinkChoiceColumn.this.convertMode.isHtml())
            {
                // The HTML variant differs only in its button class and forwards to the same hook.
                cmp = new CmpAjaxHtmlConversionExcludedSubmitButton(
                        COMPONENT_ID_ROW_BUTTON, DocumentDetailAttachStatusLinkChoiceColumn.this.form)
                {
                    private static final long serialVersionUID = 1L;
                    @Override
                    protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm)
                    {
                        DocumentDetailAttachStatusLinkChoiceColumn.this.onClickExcludedButton(argTarget, argForm, model);
                    }
                };
            }

            // 編集モード時のみtrue、変換除外されていればfalse
            cmp.setVisible(DocumentDetailAttachStatusLinkChoiceColumn.this.isEdit && !isNoConvert);
            this.add(cmp);
        }
    }
}
