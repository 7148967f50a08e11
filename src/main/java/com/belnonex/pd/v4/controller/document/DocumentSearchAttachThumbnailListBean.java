/*
 * Holds one attachment thumbnail search result as a list of beans, one per attachment row. Each
 * inner bean reads its values by column name from the row it wraps, and it also carries a flag
 * that chooses the original or another PDF for display. The outer bean has no row of its own. It
 * exposes the same inner beans through three accessors: the held list itself, and fresh copies
 * typed as thumbnail or detail interfaces.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueReal;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.util.ArrayList;
import java.util.List;

public class DocumentSearchAttachThumbnailListBean extends
         AbstractBean<DocumentSearchAttachThumbnailListBean> implements
         IDocumentDatDetailListHolder, IDocumentAttachThumbnailListHolder {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    /**
     * One attachment row. The display flag is fixed at construction by the controller that builds
     * these beans.
     */
    public static class ThumbnailBean extends
                 AbstractBean<ThumbnailBean> implements
                 IDocumentAttachThumbnail {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;
        /** PDF表示時（原本） */
        private boolean isPdfDispOriginal = true;
        /**
         * constructor.
         * 
         * @param argDbRowData
         */
        public ThumbnailBean(final DocDbRowData argDbRowData, final boolean argIsPdfDispOriginal) {
            super(argDbRowData);
            // The flag is set after super(...), so the row is attached before the flag.
            isPdfDispOriginal = argIsPdfDispOriginal;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected final boolean equalsImpl(final ThumbnailBean argObj) {
            // プライマリーキーの比較
            if (this.getDocCode().equals(argObj.getDocCode()) && this.getComEdin().equals(argObj.getComEdin())
                    && this.getComLang().equals(argObj.getComLang()) && this.getAttNumb().equals(argObj.getAttNumb())) {
                // Two beans are equal only when all four key columns match: document code, edit
                // number, language and attachment number. These are the same four columns the
                // controller uses to build its attachment key.
                return true;
            }

            return false;
        }

        public final ValueString getCatCode() {
            return this.getValueString("CAT_CODE");
        }

        public final ValueString getLinClas() {
            return this.getValueString("LIN_CLAS");
        }

        /**
         * @return 資料コードを返します。
         */
        public final ValueString getDocCode() {
            return this.getValueString("DOC_CODE");
        }

        /**
         * @return 編集番号を返します。
         */
        public final ValueInteger getComEdin() {
            return this.getValueInteger("COM_EDIN");
        }

        /**
         * @return 言語コードを返します。
         */
        public final ValueString getComLang() {
            return this.getValueString("COM_LANG");
        }

        public final ValueString getComNamm() {
            return this.getValueString("COM_NAMM");
        }

        public final ValueDateTime getComUymd() {
            return this.getValueDateTime("COM_UYMD");
        }

        public final ValueString getSufFlag() {
            return this.getValueString("SUF_FLAG");
        }

        public final ValueInteger getAttNumb() {
            return this.getValueInteger("ATT_NUMB");
        }

        public final ValueString getAttNamm() {
            return this.getValueString("ATT_NAMM");
        }

        public final ValueString getAttFnam() {
            return this.getValueString("ATT_FNAM");
        }

        public final ValueString getFilExtn() {
            return this.getValueString("FIL_EXTN");
        }

        public final ValueString getPacStat() {
            return this.getValueString("PAC_STAT");
        }

        public final ValueString getHacStat() {
            return this.getValueString("HAC_STAT");
        }

        /**
         * 表示するPDF-ファイルの選択.
         * @return true：原本、false：透かし付き
         */
        public final boolean isPdfDispOriginal() {
            return isPdfDispOriginal;
        }

        public final ValueReal getAttFsiz() {
            return this.getValueReal("ATT_FSIZ");
        }
        public final String getAttNammAndAttFsiz() {
            // Joins the attachment name and the size text with a MB suffix. For example, a name of
            // manual and a size text of 1.5 give manual (1.5MB).
            return this.getAttNamm().getString() + " (" + getAttFsiz().getString() + "MB)";
        }
    }
    /** 詳細Beanのリスト */
    private List<ThumbnailBean> thumbnailBeanList = null;

    /**
     * constructor.
     * 
     * @param argThumbnailBeanList
     */
    public DocumentSearchAttachThumbnailListBean(final List<ThumbnailBean> argThumbnailBeanList) {
        // Passes no row to the base class, so column getters inherited from it have no row to read
        // here. The data lives only in the thumbnail list.
        super(null);

        thumbnailBeanList = argThumbnailBeanList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean equalsImpl(final DocumentSearchAttachThumbnailListBean argObj) {
        // Returns false for every comparison, so no two list beans are treated as equal, even when
        // they wrap the same rows.
        return false;
    }

    /**
     * @return 詳細Beanのリストを返します。
     */
    public final List<DocumentSearchAttachThumbnailListBean.ThumbnailBean> getThumbnailBeanList() {
        // Returns the held list itself, so changes made through it also change this bean. The two
        // accessors below return copies.
        return this.thumbnailBeanList;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final List<IDocumentAttachThumbnail> getAttachThumbnailList() {
        // Makes a new list on each call, so callers can change it without touching this bean. If
        // the constructor was given a null list, ArrayList throws NullPointerException here.
        return new ArrayList<IDocumentAttachThumbnail>(thumbnailBeanList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<IDocumentDatDetail> getDatDetailList() {
        // The same inner beans, copied again and exposed as file detail entries. This works
        // because ThumbnailBean is assigned to IDocumentDatDetail here.
        return new ArrayList<IDocumentDatDetail>(thumbnailBeanList);
    }
}
