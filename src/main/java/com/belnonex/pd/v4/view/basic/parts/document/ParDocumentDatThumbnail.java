/*
 * Shows one attachment's thumbnails in a foldable panel, with paging and a link that opens the
 * attachment's PDF in a new window. The constructor counts the thumbnails, copies the document
 * keys into fields, and then loads thumbnail 1, so the URL models and the image width and height
 * are ready before the inner panels are built. ImagePanel reads those fields to scale the image so
 * its shorter side is 120px, and the fold panel's style reuses the width that ImagePanel worked
 * out. The paging navigator calls setCurrentPage, which refills the shared models for the chosen
 * thumbnail.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.document.DocumentDatFacilityController;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.controller.document.IDocumentDatThumbnail;
import com.belnonex.pd.v4.view.markup.html.image.ExtImage;
import com.belnonex.pd.v4.view.markup.html.navi.ExtAjaxThumbnailPagingNavigator;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.markup.html.navigation.paging.IPageable;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * Thumbnail panel
 *
 */
public class ParDocumentDatThumbnail extends ExtPanel<IDocumentDatThumbnail>
    implements IPageable {
  /**
   * serialVersionUID
   * 
   */
  private static final long serialVersionUID = 1L;

  /**
   * DEFAULT_THU_NUMB is Integer
   */
  private static final int DEFAULT_THU_NUMB = 1;

  /**
   * currentPage is Integer
   */ 
  private int currentPage;

  /**
   * pageCount is Integer
   */
  private int pageCount;

  /**
   * docCode is String
   */
  private String docCode;

  /**
   * comLang is String
   */
  private String comLang;

  /**
   * comEdin is Integer
   */
  private int comEdin;

  /**
   * attNumb is Integer
   */
  private int attNumb;

  /**
   * attNamm is String
   */
  private String attNamm;
  
  /**
   * imgWidt is Long
   */
  private Long imgWidt = 0L;
  
  /**
   * imgHeig is Long
   */
  private Long imgHeig = 0L;
  
  /**
   * BASE_IMAGE_WIDTH_HEIGHT is Long
   */
  private static final Long BASE_IMAGE_WIDTH_HEIGHT = 120L;
  
  /**
   * imgStyleWidth is String
   */
  private String imgStyleWidth = "";
  
  /**
   * imgStyleHeight is String
   */
  private String imgStyleHeight = "";

  /**
   * SrcModel is String 
   * 
   */
  private Model<String> srcModel = new Model<String>();

  /** pdfModel is String */
  private Model<String> pdfModel = new Model<String>();

  /** altModel is String */
  private Model<String> altModel = new Model<String>();

  /** LINK_TARGET_ATTACH is String */
  private static final String LINK_TARGET_ATTACH = "_blank";


  /**
   * 
   * 
   * ExtPanel<IDocumentDatThumbnail>
   * 
   * @param id String
   * @param model IModel&lt;IDocumentDatThumbnail>
   */
  public ParDocumentDatThumbnail(String id, IModel<IDocumentDatThumbnail> model) {
    // Only the id goes to the superclass; the thumbnail bean is read once here and its keys are
    // copied into fields.
    super(id);

    final IDocumentDatThumbnail datThum = model.getObject();

    // The navigator is given this panel as its pageable, and a markup id is needed to address the
    // panel in Ajax responses.
    this.setOutputMarkupId(true);

    // 擬似ファイル数取得
    DocumentDatFacilityController documentDatFacilityController = null;
    // Stays 0 if the count is not reached. A count of 0 selects NoImagePanel below.
    int thuCnt = 0;
    try {
      documentDatFacilityController = new DocumentDatFacilityController();

      // The four keys passed here are the same ones later copied into fields and used for every
      // URL and image lookup.
      thuCnt = documentDatFacilityController.countDTB(datThum.getDocCode()
          .getString(), datThum.getComEdin().getValue(), datThum.getComLang()
          .getString(), datThum.getAttNumb().getValue());

    } catch (DocumalException e) {
      // Checked failures become runtime exceptions, so construction stops and no partial panel is
      // built.
      throw new DocumalRuntimeException(e.getMessage(), e);
    } finally {
      if (documentDatFacilityController != null) {
        // The controller is destroyed in finally, so it is released whether the count succeeds or
        // fails.
        documentDatFacilityController.destroy();
      }
    }
    
    // フィールドに保持
    this.pageCount = thuCnt;
    // These fields must be set before setThumbnailModelObject runs, because it builds URLs and
    // queries from them.
    this.docCode = datThum.getDocCode().getString();
    this.comLang = datThum.getComLang().getString();
    this.comEdin = datThum.getComEdin().getValue();
    this.attNumb = datThum.getAttNumb().getValue();
    this.attNamm = datThum.getAttNamm().getString();

    // サムネイルコンポーネントを動的に作成
    setThumbnailModelObject(DEFAULT_THU_NUMB);

    // 折りたたみ用のパネル
    FoldPanel foldThumnail = new FoldPanel("foldthumbnail");
    add(foldThumnail);

    // サムネイルコンポーネントを動的に作成
    if (pageCount > 0) {
      // ImagePanel must be built before the style check below, because its constructor is what
      // fills imgStyleWidth.
      foldThumnail.add(new ImagePanel("thumbnail"));
      
    } else {
      // With no thumbnails, a fixed 110px placeholder image replaces the link and image.
      foldThumnail.add(new NoImagePanel("thumbnail"));
    }
    // The navigator pages through this panel using getPageCount and setCurrentPage.
    foldThumnail.add(new ExtAjaxThumbnailPagingNavigator("navigator", this));
    
    // 右側余白を設定
    String imgStyleMargin = "margin-right:20px;";
    // imgStyleWidth is still empty when NoImagePanel was used or no image size was found.
    // Otherwise, for a 400x300 image, the style becomes "width:160px;margin-right:20px;".
    if (imgStyleWidth.length() > 0) {
      foldThumnail.add(new AttributeModifier("style", true, new Model<String>(imgStyleWidth + imgStyleMargin)));
      
    } else {
      foldThumnail.add(new AttributeModifier("style", true, new Model<String>(imgStyleMargin)));
    }
    
  }  // end of public ParDocumentDatThumbnail(String id, IModel<IDocumentDatThumbnail> model)

  /**
   * Wraps the thumbnail image in a link to the PDF. It shares the outer models, so a page change
   * shows the new URLs on the next render without rebuilding the panel.
   */
  private class ImagePanel extends ExtPanel<Void> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    
    /**
     * 
     * 
     * ExtPanel<Void>
     * 
     * @param id String
     */
    public ImagePanel(String id) {
      super(id);

      // The link's URL is taken from pdfModel, which setThumbnailModelObject fills.
      ExternalLink link = new ExternalLink("link", pdfModel);
      link.add(new AttributeModifier("target", true, new Model(LINK_TARGET_ATTACH)));

      ExtImage image = new ExtImage("image");
      // src and alt are bound to the shared models rather than fixed strings.
      image.add(new AttributeModifier("src", true, srcModel));
      image.add(new AttributeModifier("alt", true, altModel));

      // コンテナへ画像の大きさを設定 
      // ただし、画像情報が取れなかったときはコードの埋め込み値のまま表示
      if ((imgWidt > 0L) && (imgHeig > 0L)) {
        // These sizing steps run only when both stored dimensions are positive, which also keeps
        // the divisions below from dividing by zero.
        Long displayImgWidt = BASE_IMAGE_WIDTH_HEIGHT;
        Long displayImgHeig = BASE_IMAGE_WIDTH_HEIGHT;
        
        // 画像の幅が高さより小さければ幅を120px に設定
        if (imgWidt < imgHeig) {
          // For a tall image, for example 300x600, the width becomes 120 and the height
          // 120*600/300 = 240. Long division truncates, so 200x300 gives a height of 180.
          displayImgWidt = BASE_IMAGE_WIDTH_HEIGHT;
          displayImgHeig = (BASE_IMAGE_WIDTH_HEIGHT * imgHeig) / imgWidt;
          
        } else {
          // For a wide or square image, for example 400x300, the height becomes 120 and the width
          // 120*400/300 = 160; a 100x100 image becomes 120x120.
          displayImgHeig = BASE_IMAGE_WIDTH_HEIGHT;
          displayImgWidt = (BASE_IMAGE_WIDTH_HEIGHT * imgWidt) / imgHeig;
          
        }
        // Stored in outer fields so the constructor can reuse the width for the fold panel's
        // style.
        imgStyleWidth = "width:" + displayImgWidt + "px;";
        imgStyleHeight = "height:" + displayImgHeig + "px;";
        
        // The same width and height are set on both the image and this panel.
        image.add(new AttributeModifier("style", true, 
            new Model<String>(imgStyleWidth + imgStyleHeight)));
    
        // サムネイル要素の大きさを設定
        add(new AttributeModifier("style", true, 
            new Model<String>(imgStyleWidth + imgStyleHeight)));

      }

      link.add(image);
      add(link);

    }  // end of public ImagePanel(String id)
  }  // end of private class ImagePanel extends ExtPanel<Void>

  /**
   * Placeholder for an attachment with no thumbnails; it uses a packaged image resource and fixed
   * sizes.
   */
  private class NoImagePanel extends ExtPanel<Void> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 
     * 
     * ExtPanel<Void>
     * 
     * @param id String
     */
    public NoImagePanel(String id) {
      super(id);

      Component image = new ExtImage("image", new ResourceReference(
                                                                    ParDocumentDatThumbnail.class,
                                                                    "res/img_noimage.jpg"));
      // The image is 110px and the panel adds 10px padding, giving a 130px box.
      image.add(new AttributeModifier("style", true, new Model("width:110px;height:110px;")));
      
      // サムネイル要素の大きさを設定
      add(new AttributeModifier("style", true, 
          new Model<String>("width:110px;height:110px;padding:10px;")));

      add(image);
    }
  }

  /**
   * A plain container that holds the thumbnail panel, the navigator and the margin style.
   */
  private class FoldPanel extends ExtPanel<Void> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 
     * 
     * @param id String
     */
    public FoldPanel(String id) {
      super(id);
    }
  }

  /**
   * setThumbnailModelObject
   * 
   * @param thuNumb int
   */
  private void setThumbnailModelObject(int thuNumb) {
    // サムネイル画像URLの生成
    String src = DocumentDatUrlCreater.getThumbnailUrl(docCode, comEdin, attNumb, thuNumb, attNamm);
    // Setting the objects on the existing models, rather than replacing the models, keeps the
    // components bound to them up to date.
    srcModel.setObject(src);
    // For example, thuNumb 2 gives an alt text of attNamm followed by "-2".
    altModel.setObject(attNamm + "-" + thuNumb);
    // The PDF URL does not depend on thuNumb, so it stays the same on every page.
    String pdfsrc = DocumentDatUrlCreater.getPdfUrl(docCode, comEdin, attNumb, attNamm);
    pdfModel.setObject(pdfsrc);
    
    // 画像幅・高さ取得
    DocumentDatFacilityController documentDatFacilityController = null;
    try {
      // A new controller is created for each call and destroyed in finally.
      documentDatFacilityController = new DocumentDatFacilityController();
      
      // Looks up the stored image row for this thumbnail number, which starts at 1.
      DocDbRowData rowData = documentDatFacilityController.getDtbBinnInfo(
          docCode, comEdin, comLang, attNumb, thuNumb);

      // When no row is found, imgWidt and imgHeig keep their earlier values, which start at 0, and
      // sizing is then skipped.
      if (rowData != null) {
        // 取得した画像情報の幅・高さをフィールドに設定
        imgWidt = ((DocValueLong) rowData.getDocValue("IMG_WIDT")).getValue();
        imgHeig = ((DocValueLong) rowData.getDocValue("IMG_HEIG")).getValue();
      }
      
    } catch (DocumalException e) {
      // A failed lookup is rethrown as unchecked, so both the constructor and a page change stop
      // with that exception.
      throw new DocumalRuntimeException(e.getMessage(), e);
    } finally {
      if (documentDatFacilityController != null) {
        documentDatFacilityController.destroy();
      }
    }

  }  // end of private void setThumbnailModelObject(int thuNumb)

  /**
   * getCurrentPage
   * 
   * @return the currentPage
   */
  public final int getCurrentPage() {
    // Zero-based. It starts at 0, which matches thumbnail 1 loaded in the constructor.
    return currentPage;
  }

  /**
   * setCurrentPage
   * 
   * @param page the currentPage to set
   */
  public final void setCurrentPage(int page) {
    // The zero-based page maps to a one-based thumbnail number, so page 0 gives thumbnail 1. The
    // models are refilled before currentPage changes, so a lookup failure leaves currentPage as it
    // was.
    this.setThumbnailModelObject(page + 1);
    currentPage = page;
  }

  /**
   * getPageCount
   * 
   * @return the pageCount
   */
  public final int getPageCount() {
    // The thumbnail count from construction; it is not refreshed later.
    return pageCount;
  }
}
