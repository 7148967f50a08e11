/*
 * Holds one DOM master record for the detail screen: column values are read by name from the row
 * data given to the constructor. The bean also carries the child DIM beans and the state of a
 * report-layout load/save session, namely a flag, a temporary directory path and file names.
 * Identity rests only on DOC_MCOD, and copyTo gives the target its own copied DIM beans rather
 * than sharing the source list. The controller in this package builds it from a service bean and
 * turns it back into one, so the DIM list and layout fields travel with the row.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * DOMマスタ・ディテール項目Bean<br>
 * マスタ管理(DOMマスタ)画面の表示項目、及びマスタ情報を保持します。<br>
 * 
 */
public class DocumentMasterDomDetailBean
    extends AbstractReasonBean<DocumentMasterDomDetailBean> {

    private static final long serialVersionUID = 1L;

    /**
     * 帳票レイアウトのロード、セーブか否か
     */
    private boolean isLayoutLoadAndSave = false;

    /**
     * 帳票レイアウト一時ディレクトリの絶対パス
     */
    private String layoutTemporaryDirAbsolutePath = null;

    /**
     * 帳票レイアウトのファイル名リスト
     */
    private List<String> layoutFileNameList = null;

    /**
     * DIMリスト
     */
    private List<DocumentMasterDimDetailBean> dimList = null;

    /**
     * Row-only constructor: the layout flag stays false, the path and file-name list stay null,
     * and the DIM list is created empty on the first getDimList call.
     */
    public DocumentMasterDomDetailBean(DocDbRowData argDbRowData) {

        super(argDbRowData);

    }

    /**
     * Full constructor used when rebuilding from a service bean; the DIM list and the file-name
     * list are stored as the same objects passed in.
     */
    public DocumentMasterDomDetailBean(
        DocDbRowData argDbRowData
        , List<DocumentMasterDimDetailBean> argDimList
        , boolean argIsLayoutLoadAndSave
        , List<String> argLayoutFileNameList
        , String argLayoutTemporaryDirAbsolutePath) {

        super(argDbRowData);

        setDimList(argDimList);

        isLayoutLoadAndSave = argIsLayoutLoadAndSave;
        layoutTemporaryDirAbsolutePath = argLayoutTemporaryDirAbsolutePath;
        layoutFileNameList = argLayoutFileNameList;

    }

    public final boolean isLayoutLoadAndSave() {

        return isLayoutLoadAndSave;

    }

    public final String getLayoutTemporaryDirAbsolutePath() {

        return layoutTemporaryDirAbsolutePath;

    }

    /**
     * Returns null whenever layout load/save is off; otherwise it returns the last element of the
     * temporary directory path, so /work/tmp/lay01 gives lay01.
     */
    public final String getLayoutTemporaryDirName() {

        if (!isLayoutLoadAndSave()) {

            return null;

        }

        File file = new File(getLayoutTemporaryDirAbsolutePath());

        return file.getName();

    }

    public final List<String> getLayoutFileNameList() {

        return layoutFileNameList;

    }

    /**
     * {@inheritDoc}<br>
     * DOM管理コード(DOC_MCOD)の値が同じなら同一とし、<br>
     * 主キーが同じなら同じとします。
     */
    @Override
    protected final boolean equalsImpl(DocumentMasterDomDetailBean bean) {

        // Two beans count as equal when their DOC_MCOD values are equal, whatever the other
        // columns hold.
        return getDocMcod().equals(bean.getDocMcod());

    }

    /**
     * Each getter from here on wraps one named column of the row, and the wrapper type decides how
     * the raw value is read.
     */
    public final ValueString getDocMcod() {

        return getValueString("DOC_MCOD");

    }

    public final ValueString getDocKinm() {

        return getValueString("DOC_KINM");

    }

    public final ValueString getComNamm() {

        return getValueString("COM_NAMM");

    }

    public final ValueDateTime getComCymd() {

        return getValueDateTime("COM_CYMD");

    }

    public final ValueDateTime getComUymd() {

        return getValueDateTime("COM_UYMD");

    }

    public final ValueString getComCucd() {

        return getValueString("COM_CUCD");

    }

    public final ValueString getComCumm() {

        return getValueString("COM_CUMM");

    }

    public final ValueString getComUucd() {

        return getValueString("COM_UUCD");

    }

    public final ValueString getComUumm() {

        return getValueString("COM_UUMM");

    }

    public final ValueString getComMemm() {

        return getValueString("COM_MEMM");

    }

    public final ValueString getGrpCgcd() {

        return getValueString("GRP_CGCD");

    }

    public final ValueLong getDspOrdr() {

        return getValueLong("DSP_ORDR");

    }

    public final ValueString getDocFedi() {

        return getValueString("DOC_FEDI");

    }

    public final ValueInteger getDocAmax() {

        return getValueInteger("DOC_AMAX");

    }

    public final ValueString getDocAedt() {

        return getValueString("DOC_AEDT");

    }

    public final ValueString getDocAflg() {

        return getValueString("DOC_AFLG");

    }

    public final ValueString getDseFlag() {

        return getValueString("DSE_FLAG");

    }

    public final ValueString getLayFnam() {

        return getValueString("LAY_FNAM");

    }

    public final ValueString getLanClas() {

        return getValueString("LAN_CLAS");

    }

    public final ValueInteger getPdfSecu() {

        return getValueInteger("PDF_SECU");

    }

    public final ValueString getPdfOrg() {

        return getValueString("PDF_ORG");

    }

    public final ValueString getScrFnam() {

        return getValueString("SCR_FNAM");

    }

    public final ValueString getForDocd() {

        return getValueString("FOR_DOCD");

    }

    public final ValueString getDocNamm() {

        return getValueString("DOC_NAMM");

    }

    public final List<DocumentMasterDimDetailBean> getDimList() {

        // Installs an empty list on demand so this getter never returns null, even after
        // setDimList(null).
        if (dimList == null) {

            setDimList(new ArrayList<DocumentMasterDimDetailBean>());

        }

        return dimList;

    }

    public final void setDimList(List<DocumentMasterDimDetailBean> argDimList) {

        dimList = argDimList;

    }

    /**
     * {@inheritDoc}<br>
     */
    @Override
    protected final void copyToImpl(AbstractBean<?> bean) {

        // A target of any other bean type gets nothing from this step; the DIM copy is skipped
        // without error.
        if (!(bean instanceof DocumentMasterDomDetailBean)) {

            return;

        }

        DocumentMasterDomDetailBean destBean =
            (DocumentMasterDomDetailBean)bean;

        // DIMリストの各要素を複製し、複製先に設定します。
        DocumentMasterDimDetailListController dimController = 
            new DocumentMasterDimDetailListController();
        // The short-lived DIM controller only supplies fresh beans through create; the finally
        // block destroys it whether copying succeeds or fails.
        try {
            List<DocumentMasterDimDetailBean> srcDims = getDimList();
            ArrayList<DocumentMasterDimDetailBean> dims = 
                new ArrayList<DocumentMasterDimDetailBean>(srcDims.size());
            // Each source DIM is copied into its own new bean and the order is kept, so the target
            // never holds the source's DIM bean objects.
            for (int i = 0; i < srcDims.size(); i += 1) {

                DocumentMasterDimDetailBean dimBean = dimController.create();

                srcDims.get(i).copyTo(dimBean);

                dims.add(dimBean);

            }

            // The target's previous DIM list is replaced as a whole, not merged.
            destBean.setDimList(dims);
        } catch (DocumalException e) {
            // copyToImpl declares no checked exception, so a DocumalException from create or
            // copyTo is rethrown unchecked.
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            dimController.destroy();
        }

   }

}
