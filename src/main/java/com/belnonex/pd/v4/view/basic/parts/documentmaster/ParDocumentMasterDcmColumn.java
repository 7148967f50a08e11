package com.belnonex.pd.v4.view.basic.parts.documentmaster;

import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDcmDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * <p>
 * 文書マスタのCABINETリスト表示カラムクラスです。
 * </p>
 *
 */
public class ParDocumentMasterDcmColumn extends AbstractColumn<DocumentMasterDimDetailBean> {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** CIP DCM にラベルです。 */
    private String inpDcmLabel;

    /** CIP CABINET にラベルです。 */
    private String dspDcmLabel;


    /**
     * コンストラクタです。
     *
     * @param argDisplayModel 文字列モデル
     * @param argInpDcmLabel CIP DCM にラベル
     * @param argDspDcmLabel CIP CABINET にラベル
     */
    public ParDocumentMasterDcmColumn(IModel<String> argDisplayModel, String argInpDcmLabel, String argDspDcmLabel) {

        // The display model becomes the column header.
        super(argDisplayModel);

        this.inpDcmLabel = argInpDcmLabel;
        this.dspDcmLabel = argDspDcmLabel;
    }


    /**
     * {@inheritDoc}
     */
    public final void populateItem(Item<ICellPopulator<DocumentMasterDimDetailBean>> cellItem
                                 , String componentId
                                 , IModel<DocumentMasterDimDetailBean> rowModel) {

        // Each cell gets its own panel, added under the id the table supplies.
        Component component = new ItemPanel(componentId, rowModel, inpDcmLabel, dspDcmLabel);
        cellItem.add(component);
    }


    /**
     * <p>
     * 文書マスタのキャビネット表示カラムのアイテムパネルクラスです。
     * </p>
     *
     */
    public static class ItemPanel extends ExtPanel<DocumentMasterDimDetailBean> {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;


        /** DCM/CABINETの区切り文字定数です。 */
        private static final String SEP = ",";


        /**
         * コンストラクタです。
         *
         * @param argConnfects コンポーネントID
         * @param argModel モデル
         * @param argInpDcmLabel CIP DCM にラベル
         * @param argDspDcmLabel CIP CABINET にラベル
         */
        public ItemPanel(String argConnfects, IModel<DocumentMasterDimDetailBean> argModel
                                            , String argInpDcmLabel, String argDspDcmLabel) {
            super(argConnfects, argModel);
            // The row bean is read once here, so the text is fixed when the panel is built and
            // does not follow later changes to the bean.
            init(argModel.getObject(), argInpDcmLabel, argDspDcmLabel);
        }


        /**
         * コンポーネントの初期化を行います。
         *
         * @param argDimBean 文書マスタ詳細Bean
         * @param argInpDcmLabel CIP DCM にラベル
         * @param argDspDcmLabel CIP CABINET にラベル
         */
        private void init(DocumentMasterDimDetailBean argDimBean
                        , String argInpDcmLabel, String argDspDcmLabel) {

            // The input part comes first and the display part right after it, with no separator
            // between the two. Example: label P with names a and b, then label Q with name c,
            // gives Pa,bQc. If both lists are empty the label text is empty.
            StringBuffer sb = new StringBuffer();

            sb.append(createDcmString(argInpDcmLabel, argDimBean.getInpDcmList()));
            sb.append(createDcmString(argDspDcmLabel, argDimBean.getDspDcmList()));

            // ラベル作成
            this.add(new ExtLabel("dcm", sb.toString()));
        }


        /**
         * DCM/CABINETリスト変更
         *
         * @param dcmLabel 先頭に付与するラベル
         * @param dcmList DCM/CABINETのリスト
         * @return ラベルと区切り文字で連結した名称の文字列（リストが空の場合は空文字）
         */
        private String createDcmString(String dcmLabel, List<DocumentMasterDcmDetailBean> dcmList) {

            StringBuffer sb = new StringBuffer();

            // The label is written only before the first name, so an empty list adds nothing, not
            // even its label. A null list throws here.
            for (int i = 0; i < dcmList.size(); i++) {
                if (i == 0) {
                    // DCM/CABINET ラベル追加
                    sb.append(dcmLabel);
                } else {
                    // 区切り文字追加
                    sb.append(SEP);
                }
                // DCM/CABINET名称追加
                sb.append(dcmList.get(i).getUgrNamm());
            }

            // Names are joined with SEP only between entries, so there is never a leading or
            // trailing comma.
            return sb.toString();
        }
    }

}
