/*
 * Turns each row from SvcListDocumentAllApprovaledV4 into a DocumentAllApprovaledListBean and
 * derives three display strings from its ACL_PCNM column. createListBeanImpl builds the bean and
 * calls parseAclPcnm. That method uses analysisPcnm to split the text into a box name, a second
 * field and a remainder, then strips a trailing localized state word from the remainder. Finally
 * it joins the rest with ACT_PUNM, SEC_NAMM and the second field into the detail text. getSvc
 * reuses a registered service or creates and registers one.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcListDocumentAllApprovaledV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.DocumalStrings;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 最新版となる起票文書一覧コントローラークラス
 */
public class DocumentAllApprovaledListController
	extends
		AbstractListController<DocumentAllApprovaledListBean, Void, SvcListDocumentAllApprovaledV4, SvcListDocumentAllApprovaledV4.Bean>
{
	//== Constant =============================================================
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	// 決裁レコードの中間にあるセパレータ
	public static final String PCNM_SEPARATOR = " ";
	// 決裁レコードの中間にあるセパレータ
	public static final String BOXNAME_SEPARATOR = ":";
	/**
	 * Minimum size of the list analysisPcnm returns, so parseAclPcnm can read indexes 0, 1 and the
	 * last one without range checks.
	 */
	private static final int PCNM_COLS = 3;
	//== Static ===============================================================
	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentAllApprovaledListController.class);
	//== Constructor ==========================================================
	/**
	 * コンストラクタ
	 * @param argSearchArgs 汎用のリスト検索条件
	 */
	public DocumentAllApprovaledListController(SearchArgs argSearchArgs){
		super(argSearchArgs);
		
		if (LOGGER.isTraceEnabled())
			LOGGER.trace("Construct.");
	}

	//== Method ===============================================================
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListController#getSvc()
	 */
	@Override
	protected final SvcListDocumentAllApprovaledV4 getSvc(){
		
		SvcListDocumentAllApprovaledV4 svc = (SvcListDocumentAllApprovaledV4)super.getSvc(SvcListDocumentAllApprovaledV4.class.getName());
		
		if(svc == null){
			
			try{
				svc = new SvcListDocumentAllApprovaledV4(this.getDocContext());
				super.registSvc(svc);
			}catch(Exception e){
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListController#createListBeanImpl(com.belnonex.pd.v4.controller.basic.AbstractSvcBean)
	 */
	@Override
	protected final DocumentAllApprovaledListBean createListBeanImpl(SvcListDocumentAllApprovaledV4.Bean svcBean){
		DocumentAllApprovaledListBean bean = new DocumentAllApprovaledListBean(svcBean.getDbRowData());
		// Display strings must be set before the bean is returned, because the bean's constructor
		// leaves them empty.
		this.parseAclPcnm(bean);
		return bean;
	}
	
	/**
	 * 決裁詳細の形式に分解して表示する
	 * @param bean 最新版となる起票文書一覧Beanクラス
	 */
	private void parseAclPcnm(DocumentAllApprovaledListBean bean){
		// セキュリティレコード名を:と半角スペースで分割される
            List<String> list = this.analysisPcnm(bean.getAclPcnm().getString());
            // 依頼箱名
            String boxName = list.get(0);
            // 依頼日
            String reqDate = list.get(1);
            // 状態
            String status = list.get(list.size()-1);
            // 文書状態による
            ArrayList<String> creActStraList = new ArrayList<String>();
            // The candidate state words are rebuilt for every row: three keys per supported
            // locale, in locale order, each passed through UtilString.n2s.
            SupportedLocales locales = SupportedLocales.getInstance();
            Iterator<Locale> ite = locales.iterator();
            
            while(ite.hasNext()){

                Locale loc = ite.next();
                
                String strEdt = UtilString.n2s(DocumalStrings.getInstance().getString("/str/tflof120/svc/mat/acl/edt", loc));
                creActStraList.add(strEdt);
                
                String strFin = UtilString.n2s(DocumalStrings.getInstance().getString("/str/tflof120/svc/mat/acl/fin", loc));
                creActStraList.add(strFin);

                String strCan = UtilString.n2s(DocumalStrings.getInstance().getString("/str/tflof120/svc/mat/acl/can", loc));
                creActStraList.add(strCan);
            }
            
            // 文書名
            String docName = "";

            Iterator<String> iteActSta = creActStraList.iterator();
            
            while(iteActSta.hasNext()){
                String strActSta = iteActSta.next();
                // The test is on the whole ACL_PCNM text, and the first candidate it ends with
                // wins; with no match, docName stays empty and status keeps the raw third field.
                if(bean.getAclPcnm().getString().endsWith(strActSta)){
                    // For example, if a candidate were "(X)" and status were "Spec(X)",
                    // lastIndexOf gives 4, so docName becomes "Spec" and status becomes "X", the
                    // candidate minus its first and last character.
                    docName = status.lastIndexOf(strActSta) > -1 ? status.substring(0, status.lastIndexOf(strActSta)) : "";
                    status = strActSta.substring(1, strActSta.length()-1);
                    break;
                }
            }
            
            // 決裁詳細
            StringBuffer upPunm = new StringBuffer();
            // The detail text is docName, ACT_PUNM, SEC_NAMM and the second field joined by single
            // spaces; an empty docName leaves a leading space.
            upPunm.append(docName);
            // 活動配布先名
            upPunm.append(PCNM_SEPARATOR + UtilString.n2s(bean.getActPunm().getString()));
            // セク短縮名
            upPunm.append(PCNM_SEPARATOR + UtilString.n2s(bean.getSecNamm().getString()));
            // 依頼日
            upPunm.append(PCNM_SEPARATOR + reqDate);
            bean.setDisplayString(boxName, upPunm.toString(), status);
	}
	
	/**
	 * 決裁レコードの中間にあるセパレータに分解する
	 * @param argPcnm 分析対像(セキュリティレコード名)
	 * @return 依頼箱名、依頼日、状態まで
	 */
	private List<String> analysisPcnm(String argPcnm){
		String pcnm = argPcnm;
		List<String> list = new ArrayList<String>();
		// Without ":" the whole text becomes the first element, and the padding below adds two
		// empty strings.
		if(pcnm.indexOf(BOXNAME_SEPARATOR) > -1){
			String actBoxName = pcnm.substring(0, pcnm.indexOf(BOXNAME_SEPARATOR));
			list.add(actBoxName);
			
			if(pcnm.indexOf(BOXNAME_SEPARATOR) + 2 <= pcnm.length()){
				// Skips the colon and the one character after it, so "Inbox: D1 Spec(X)" leaves
				// "D1 Spec(X)"; when the colon is the last character this step is skipped.
				pcnm = pcnm.substring(pcnm.indexOf(BOXNAME_SEPARATOR) + 2);
				if(pcnm.indexOf(PCNM_SEPARATOR) > -1){
					String rymd =  pcnm.substring(0, pcnm.indexOf(PCNM_SEPARATOR));
					list.add(rymd);
					
					if(pcnm.indexOf(PCNM_SEPARATOR)+1 <= pcnm.length()){
						// Everything after the first space, including further spaces and possibly
						// empty, becomes the third element, such as "Spec(X)".
						pcnm  = pcnm.substring(pcnm.indexOf(PCNM_SEPARATOR)+1);
						list.add(pcnm);
					}
				}
			}
		}else{
			list.add(pcnm);
		}
		// Pads to PCNM_COLS; at most three elements are added above, so the result always has
		// exactly three.
		while(list.size() < PCNM_COLS){
			list.add("");
		}
		return list;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListController#createSvcBeanImpl(com.belnonex.pd.v4.controller.basic.AbstractBean)
	 */
	@Override
	protected final SvcListDocumentAllApprovaledV4.Bean  createSvcBeanImpl(DocumentAllApprovaledListBean bean){
		// The reverse conversion wraps the bean's row data in the service's own Bean type.
		return new SvcListDocumentAllApprovaledV4.Bean(super.getRowData(bean));
	}

}
