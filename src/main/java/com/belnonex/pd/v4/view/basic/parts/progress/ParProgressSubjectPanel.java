/*
 * Shows a workflow's subject as a link whose text depends on the abolition flag, and next to it a
 * label that names the kind of rejection when the rejectdisp property is on. Subject holds the
 * subject text and the flow bean. getRejected scans every action of every action box and settles
 * on the first action whose stay class is "50". A click on the link goes to the protected onClick,
 * which does nothing here, so any click behaviour comes from an override. Both texts are fixed
 * once, at construction.
 */
package com.belnonex.pd.v4.view.basic.parts.progress;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;

import org.apache.wicket.IClusterable;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 *  ワークフローの件名パネルです。
 *
 *
 */
public class ParProgressSubjectPanel extends ExtPanel<ParProgressSubjectPanel.Subject> {

	private static final long serialVersionUID = 1L;


	/**
	 *  コンストラクタです。
	 *
	 * @param id 識別子
	 * @param model モデル
	 */
	public ParProgressSubjectPanel(final String id, final IModel<Subject> model) {
		super(id, model);

		init();
	}


	private void init() {

		String subject = getModelObject().getSubject();
		String abolition = getModelObject().getAbolition();

		// 抹消状態に応じて件名を編集
		String resource = "noabolition";
		// Abolition "2" picks abolition and "1" picks underabolition; any other value, null
		// included, keeps noabolition.
		if("2".equals(abolition)){
			resource = "abolition";
		} else if("1".equals(abolition)){
			resource = "underabolition";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("subject", subject);
		// The raw subject reaches the chosen resource through the map under the key "subject".
		subject = UtilStringResource.createString(resource, this, new Model(map)).getString();

		// The link's model is empty because the link carries no data; it only forwards the click.
		ExtAbstractLink<String> subjectLink =  new ExtAbstractLink<String>("subjectlink", new Model()) {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick() {
				ParProgressSubjectPanel.this.onClick();
			}
		};
		subjectLink.add(new ExtLabel("subject", subject));
		add(subjectLink);

		// 差し戻し
		String rejectTitle = "";
		// The property defaults to false, so unless it is set, getRejected is never called and the
		// label text stays empty.
		if(DocumalProperties.getInstance().getBoolean("/common/rejectdisp", false)) {
			Subject.Reject reject = getModelObject().getRejected();
			if(reject == Subject.Reject.REJECT){
				rejectTitle = UtilStringResource.createString("reject", this).getString();
			} else if(reject == Subject.Reject.BACK){
				rejectTitle = UtilStringResource.createString("back", this).getString();
			} else if(reject == Subject.Reject.REREQUEST){
				rejectTitle = UtilStringResource.createString("rereq", this).getString();
			}
	    }
		// The label is added even when its text is empty, so the "reject" id always has a
		// component.
		ExtLabel reject = new ExtLabel("reject", rejectTitle);
		add(reject);
	}

	/**
	 * クリックイベントです。
	 */
	protected void onClick() {
	}

	/**
	 * 件名クラスです。
	 */
	public static class Subject implements IClusterable {

		private static final long serialVersionUID = 1L;

		/**
		 * 却下種別定義
		 */
		private enum Reject {NONE, REJECT, BACK, REREQUEST};

		/** 件名 */
		private String subject = null;
		/** フロー情報 */
		private IFlowViewBean flowBean = null;

		public Subject(final String argSubject, final IFlowViewBean argFlowBean) {
			subject = argSubject;
			flowBean = argFlowBean;
		}

		/**
		 * 件名を取得します。
		 *
		 * @return 件名
		 */
		public final String getSubject() {
			return subject;
		}

		/**
		 * 却下の有無を取得します。
		 *
		 * @return 却下の有無
		 */
		public final Reject getRejected() {
			// The first action with stay class "50" decides the result: action class "42" gives
			// BACK, "43" gives REREQUEST and any other value gives REJECT. If no action has that
			// stay class, the result is NONE.
			for (IFlowViewAcbBean acbBean : flowBean.getViewAcbList()) {
				for (IFlowViewActBean actBean : acbBean.getViewActList()) {
					// 滞留クラス
					String staClas = actBean.getStaClas().getValue();
					if ("50".equals(staClas)) {
						String actApcl = actBean.getActApcl().getValue();
						if ("42".equals(actApcl)) {
							return Reject.BACK;
						} else if ("43".equals(actApcl)) {
							return Reject.REREQUEST;
						} else {
							return Reject.REJECT;
						}
					}
				}
			}
			return Reject.NONE;
		}
		/**
		 * 抹消の有無を取得します。
		 *
		 * @return 抹消の有無
		 */
		public final String getAbolition(){
			return flowBean.getAboFlag().getValue();
		}
	}

}
