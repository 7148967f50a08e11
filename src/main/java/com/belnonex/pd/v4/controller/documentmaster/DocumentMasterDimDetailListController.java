/*
 * Connects the DIM detail list to its service. Each service bean holds a DIM row and two DCM row
 * lists, and conversion in either direction hands those lists to a lazily built DCM detail list
 * controller. The Selectable/Interchangable methods open the service, convert any DIM beans passed
 * in, ask the service which DimDbit ids may be chosen, and close the service in a finally block.
 * The DCM controller is destroyed when this controller is destroyed or finalized.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDimV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドメインマスタの文書マスタ詳細DimensionのListコントローラクラス.
 * 
 */
class DocumentMasterDimDetailListController extends AbstractDetailListController<
  DocumentMasterDimDetailBean, KeyDocumentMaster, SvcDetailListDocumentMasterDimV4, SvcDetailListDocumentMasterDimV4.Bean>{

  private static final Logger LOGGER = LoggerFactory.getLogger(
    DocumentMasterDimDetailListController.class);

  /** Dcmコントローラ. */
  private DocumentMasterDcmDetailListController dcmController = null;

  /** 
   * コンストラクタ.
   *
   */
  public DocumentMasterDimDetailListController(){
    super();
    if(LOGGER.isTraceEnabled()){
      LOGGER.trace("Construct.");
    }
  }

  /** {@inheritDoc}. */
  @Override
  protected final SvcDetailListDocumentMasterDimV4 getSvc(){
    // Same lookup-or-create pattern as the DCM controller: the service registered under this class
    // name is reused, otherwise one is built on the document context and registered.
    SvcDetailListDocumentMasterDimV4 svc =
      (SvcDetailListDocumentMasterDimV4)getSvc(SvcDetailListDocumentMasterDimV4.class.getName());
    if(svc == null){
      try{
        svc = new SvcDetailListDocumentMasterDimV4(getDocContext());
        registSvc(svc);
      }catch(Exception e){
        throw ExceptionConverter.toDocumalRuntimeException(e);
      }
    }
    return svc;
  }

  /**
   * Dcmの詳細Listコントローラを取得します.未生成の場合は生成します.
   * 
   * @return DOMマスタ詳細DCMのListコントローラ
   */
  private DocumentMasterDcmDetailListController getDcmController(){
    // A controller that never converts beans never builds a DCM controller. After
    // destroyControllers nulls the field, the next call builds a new one.
    if(dcmController == null){
      dcmController = new DocumentMasterDcmDetailListController();
    }
    return dcmController;
  }

  /**
   * Bean化処理をします.
   * 
   * @param svcBean SvcBeanクラス
   * @return Beanクラス
   */
  @Override
  protected final DocumentMasterDimDetailBean createDetailBean(SvcDetailListDocumentMasterDimV4.Bean svcBean){
    // The DIM row goes straight into the bean, while the registered and display DCM lists are each
    // turned into detail beans by the DCM controller's createDetailBeanList.
    return new DocumentMasterDimDetailBean(
      svcBean.getDimRowData(),
      getDcmController().createDetailBeanList(svcBean.getInpDcmList()),
      getDcmController().createDetailBeanList(svcBean.getDspDcmList()));
  }

  /** {@inheritDoc}. */
  @Override
  protected SvcDetailListDocumentMasterDimV4.Bean createSvcBean(DocumentMasterDimDetailBean bean){
    // Reverse of createDetailBean. Because the lists are read through the bean's getters, a bean
    // that never had lists sends empty ones rather than null.
    return new SvcDetailListDocumentMasterDimV4.Bean(getRowData(bean),
      getDcmController().createSvcBeanList(bean.getInpDcmList()),
      getDcmController().createSvcBeanList(bean.getDspDcmList()));
  }

  /*
   *-------------------------------------
   * Selectable/Interchangable 
   *-------------------------------------
   */

  /**
   * ＤＤ情報の設定値が可能なＤｉｍｅｎｓｉｏｎ項目種別IDのリストを取得します.
   * 
   * @return ＤＤ情報の設定値が可能なＤｉｍｅｎｓｉｏｎ項目種別IDのリスト
   * @throws DocumalException 処理に失敗した場合
   */
  final List<String> getSelectableDimDbitIds() throws DocumalException{
    openService(); // 処理を呼び出すにはサービスが必要なためオープン.
    try{
      // Passes null for both the parent bean and the DIM list, so the service answers without any
      // current DIM context.
      return getSvc().getSelectableDimDbitIds(null, null);
    }catch(DocumalException e){
      // DocumalException passes through unchanged; any other exception is wrapped by
      // ExceptionConverter, so callers see one checked type.
      throw e;
    }catch(Exception e){
      throw ExceptionConverter.toDocumalException(e);
    }finally{
      // Runs on success and on failure, so every openService above is matched by one closeService.
      closeService();
    }
  }

  /**
   * ＤＤ情報の設定値が可能なＤｉｍｅｎｓｉｏｎ項目種別IDのリストを取得します.
   * 
   * @param dimList Ｄｉｍｅｎｓｉｏｎ詳細項目一覧
   * @return ＤＤ情報の設定値が可能なＤｉｍｅｎｓｉｏｎ項目種別IDのリスト
   * @throws DocumalException 処理に失敗した場合
   */
  final List<String> getSelectableDimDbitIds(
    List<DocumentMasterDimDetailBean> dimList) throws DocumalException{
    openService(); // 処理を呼び出すにはサービスが必要なためオープン.
    try{
      // Only the DIM list is supplied and the parent stays null. The list is converted inside the
      // try, so a conversion failure still closes the service.
      return getSvc().getSelectableDimDbitIds(null, createSvcBeanList(dimList));
    }catch(DocumalException e){
      throw e;
    }catch(Exception e){
      throw ExceptionConverter.toDocumalException(e);
    }finally{
      closeService();
    }
  }

  /**
   * 文書マスタ情報(dimテーブル)の部分値を用いて、選択可能なディメンションデータタイプIDのリストを返す.
   * 
   * @param parent 文書マスタDim詳細Bean
   * @param dimList 文書マスタDimList
   * @return 選択可能なディメンションデータタイプIDのリスト
   * @throws DocumalException 処理に失敗した場合
   */
  final List<String> getSelectableDimDbitIds(
    DocumentMasterDimDetailBean parent,
    List<DocumentMasterDimDetailBean> dimList) throws DocumalException{
    openService(); // 処理を呼び出すにはサービスが必要なためオープン.
    try{
      // Both the DIM bean being edited and the whole list are converted before the call, the
      // parent through the same createSvcBean used for saving.
      return getSvc().getSelectableDimDbitIds(createSvcBean(parent), createSvcBeanList(dimList));
    }catch(DocumalException e){
      throw e;
    }catch(Exception e){
      throw ExceptionConverter.toDocumalException(e);
    }finally{
      closeService();
    }
  }

  /**
   * 文書マスタ情報(dimテーブル)の部分値を用いて、選択可能なディメンションデータタイプIDを返す.
   * 
   * @param exceptDimDbitId ディメンションデータタイプID
   * @param dimList 文書マスタDimList
   * @return 選択可能なディメンションデータタイプID
   * @throws DocumalException 処理に失敗した場合
   */
  public final String getInterchangeableDimDbitId(String exceptDimDbitId,
    List<DocumentMasterDimDetailBean> dimList) throws DocumalException{
    openService(); // 処理を呼び出すにはサービスが必要なためオープン.
    try{
      // Returns a single id rather than a list; exceptDimDbitId is handed over unchanged and the
      // DIM list is converted first.
      return getSvc().getInterchangeableDimDbitId(exceptDimDbitId, createSvcBeanList(dimList));
    }catch(DocumalException e){
      throw e;
    }catch(Exception e){
      throw ExceptionConverter.toDocumalException(e);
    }finally{
      closeService();
    }
  }

  /**
   * ディメンション項目種別を用いて、選択可能なディメンションデータタイプIDのリストを返す.
   * 
   * @param dimType ディメンション項目種別
   * @param exceptDimDbitIds 除外ディメンションデータタイプIDのリスト
   * @return 選択可能なディメンションデータタイプIDのリスト
   * @throws DocumalException 処理に失敗した場合
   */
  public final List<String> getSimpleSelectableDimDbitIds(String dimType, List<String> exceptDimDbitIds)
    throws DocumalException{
    openService(); // 処理を呼び出すにはサービスが必要なためオープン.
    try{
      // No bean conversion here: the DIM type and the exclusion list go to the service unchanged.
      return getSvc().getSimpleSelectableDimDbitIds(dimType, exceptDimDbitIds);
    }catch(DocumalException e){
      throw e;
    }catch(Exception e){
      throw ExceptionConverter.toDocumalException(e);
    }finally{
      closeService();
    }
  }

  /**
   * サブコントローラを終了します.
   */
  private void destroyControllers(){
    // Destroys and nulls the DCM controller, so a second call does nothing and a later conversion
    // builds a fresh one.
    if(dcmController != null){
      dcmController.destroy();
      dcmController = null;
    }
  }

  /** {@inheritDoc}. */
  @Override
  protected void destroyImpl(){
    // Releases the DCM sub-controller when this controller is destroyed.
    destroyControllers();
  }

  /** {@inheritDoc}. */
  @Override
  protected void finalizeImpl() throws Throwable{
    // Also runs on finalization; the null check in destroyControllers keeps an earlier destroy
    // from being repeated.
    destroyControllers();
  }
}
