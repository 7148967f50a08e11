package com.belnonex.pd.v4.view.basic.parts.pdflist;

import com.belnonex.pd.svc.service.ServiceConvertPdfProp;
import com.belnonex.pd.v4.controller.sysservice.SysServicePdfListBean;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

public class ParPdfListSettingColumn extends AbstractColumn<SysServicePdfListBean> {

  /**
   * This field identifies the version of the serialized state for safe deserialization.
   */
  private static final long serialVersionUID = 1L;

  public ParPdfListSettingColumn(final IModel<String> displayModel) {
    super(displayModel);
  }

  @Override
  public final void populateItem(final Item<ICellPopulator<SysServicePdfListBean>> cellItem,
      final String componentId,
      final IModel<SysServicePdfListBean> rowModel) {
    final Component component = new ItemPanel(componentId, rowModel);
    cellItem.add(component);
  }
  
  /**
   * This panel shows the display status of the PDF setting of a row.
   */
  public static class ItemPanel extends ExtPanel<SysServicePdfListBean> {
    /**
     * This field identifies the version of the serialized state for safe deserialization.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The constructor sets the content from the row bean.
     * @param id The component id.
     * @param model The row model.
     */
    public ItemPanel(final String id, final IModel<SysServicePdfListBean> model) {
      super(id, model);
      init(model.getObject());
    }

    private void init(SysServicePdfListBean sysServicePdfListBean) {
      final String sspSeti = sysServicePdfListBean.getSspSeti().toString();
      ServiceConvertPdfProp pdfSettingProp = new ServiceConvertPdfProp(sspSeti);
      final ExtLabel sspSetiLabel = new ExtLabel("sspSeti", pdfSettingProp.getDisplayStatus());
      sspSetiLabel.setEscapeModelStrings(false);
      add(sspSetiLabel);
    }
    
  }
}
