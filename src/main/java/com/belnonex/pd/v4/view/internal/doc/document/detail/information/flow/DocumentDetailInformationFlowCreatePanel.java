package com.belnonex.pd.v4.view.internal.doc.document.detail.information.flow;

import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel showing the create box of a document flow.<BR>
 */

public final class DocumentDetailInformationFlowCreatePanel extends ExtPanel<DocumentDetailInformationInOut> {

	/** serialVersionUID <BR> */
	private static final long serialVersionUID = 1L;

	/** PRP_DOCUMENT_FLO_WTYPE<BR> */
	private static final String PRP_DOCUMENT_FLO_WTYPE = "/common/documentflowtype";

	/** BUFFER_SIZE<BR> */
	private static final int BUFFER_SIZE = 1024;

	/** Logger<BR> */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailInformationFlowCreatePanel.class);

	/** flow acb <BR> */
	private FlowCreateAcbBean creAcbBean;

	/**
	 * Constructor<BR>
	 * <BR>
	 * {@link DocumentDetailInformationFlowCreatePanel}<BR>
	 * @param id panel ID<BR>
	 * @param argInout IN/OUT<BR>
	 * @param argCreAcbBean flow Acb Bean<BR>
	 */
	public DocumentDetailInformationFlowCreatePanel(
			final String id, final IModel<DocumentDetailInformationInOut> argInout, final FlowCreateAcbBean argCreAcbBean) {
		super(id, argInout);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		this.creAcbBean = argCreAcbBean;

		this.initPanel();
	}

	/**
	 * Initializes the panel.<BR>
	 * <BR>
	 */
	private void initPanel() {
		List<FlowCreateActBean> creActList = this.creAcbBean.getActBeanList();

		this.add(this.createFlwCreActListView("creActListView", creActList).setRenderBodyOnly(true));

		this.setRenderBodyOnly(true);
	}

	/**
	 * Creates the creator list view.<BR>
	 * <BR>
	 * @param listId list view ID
	 * @param argCreActList create act list
	 * @return the created list view */
	private ExtAbstractListView<FlowCreateActBean> createFlwCreActListView(final String listId, final List<FlowCreateActBean> argCreActList) {

		ExtAbstractListView<FlowCreateActBean> linkListView = new ExtAbstractListView<FlowCreateActBean>(listId, argCreActList) {

			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			/**
			 *
			 * {@inheritDoc}
			 */
			@Override
			protected void populateItem(final ListItem<FlowCreateActBean> item) {

				// The item's own tag is left out, so only the row components below it are
				// rendered.
				item.setRenderBodyOnly(true);

				FlowCreateActBean localActBean = item.getModelObject();

				/* box name */
				ExtLabel acbNammLabel = new ExtLabel("boxNameItem", DocumentDetailInformationFlowCreatePanel.this.creAcbBean.getAcbNamm().getString());
				item.add(acbNammLabel);

				// first row
				if (item.getIndex() == 0) {
					// With three acts, the first row gets rowspan="3" and the later rows hide
					// their label, so the box name shows in one cell. A single act gets no
					// rowspan.
					if (argCreActList.size() > 1) {
						// several users: span the box name over all rows
						acbNammLabel.add(new AttributeModifier("rowspan", true, new Model<String>(String.valueOf(argCreActList.size()))));
					}
				} else {
					// later rows hide the box name
					acbNammLabel.setVisible(false);
				}

				/* details */
				item.add(new ExtLabel("detailItem", createDetailContent(localActBean)));

				/* comment */
				item.add(new ExtLabel("commentItem", UtlString.n2s(localActBean.getActMemm().getValue())));

				/* received date */
				item.add(new ExtLabel("actRymdItem", localActBean.getActRymd().getString()));

				/* processed date */
				item.add(new ExtLabel("actPymdItem", localActBean.getActPymd().getString()));

				String staClas = localActBean.getStaClas().getValue();

				/* status text, only once created */
				String dispStaClas = "";
				// The created label needs status "11" and a non-null processed date. Otherwise the
				// status cell is empty.
				if ("11".equals(staClas) && localActBean.getActPymd().getValue() != null) {
					dispStaClas = UtilStringResource.createString("created.label", DocumentDetailInformationFlowCreatePanel.this).getString();
				}
				item.add(new ExtLabel("staClasItem", dispStaClas));
			}
		};

		return linkListView;
	}

	/**
	 * Creates the detail text of a create act.<BR>
	 * <BR>
	 * @param creActBean create act bean<BR>
	 * @return detail text<BR>
	 */
	private String createDetailContent(final FlowCreateActBean creActBean) {

		StringBuffer buf1 = new StringBuffer(BUFFER_SIZE);

		StringBuffer buf2 = new StringBuffer(BUFFER_SIZE);

		StringBuffer buf3 = new StringBuffer(BUFFER_SIZE);

		StringBuffer buf4 = new StringBuffer(BUFFER_SIZE);

		/* flow type */
		String flowType = DocumalProperties.getInstance().getString(PRP_DOCUMENT_FLO_WTYPE, "1");

		String staClas = creActBean.getStaClas().getValue();

		// Status "11" always shows docMnmm followed by the acting user's name, section and
		// organization, whatever the flow type.
		if ("11".equals(staClas)) {

			buf1.append(UtlString.n2s(creActBean.getPropertyBean().getDocMnmm().getValue()));

			buf2.append(UtlString.n2s(creActBean.getActPunm().getValue()));

			buf3.append(UtlString.n2s(creActBean.getActSenm().getValue()));

			buf4.append(UtlString.n2s(creActBean.getActOrnm().getValue()));

		} else {

			// Other statuses depend on the flow type property, which defaults to "1". Any value
			// besides "1" or "2" leaves the first two parts empty.
			if ("1".equals(flowType)) {

				buf1.append(UtlString.n2s(creActBean.getPropertyBean().getDocMnmm().getValue()));
				buf2.append(UtlString.n2s(creActBean.getActPunm().getValue()));
				buf3.append(UtlString.n2s(creActBean.getActSenm().getValue()));
				buf4.append(UtlString.n2s(creActBean.getActOrnm().getValue()));

			} else if ("2".equals(flowType)) {

				// Flow type "2" shows domMnmm and the assigned user's name. If that name is empty
				// it uses the create class label, and section and organization stay empty.
				buf1.append(UtlString.n2s(creActBean.getPropertyBean().getDomMnmm().getValue()));
				buf2.append(UtlString.n2s(creActBean.getPropertyBean().getUsrNamm().getValue()));

				/* fall back to the create class label */
				if (buf2.length() == 0) {
					CmpLabelChoice creClas = new CmpLabelChoice("creClas", new Model(creActBean.getPropertyBean().getCreClas()));
					buf2.append(creClas.getLabelTargetComponent().getDefaultModelObjectAsString());
				}
			}

			/* section and organization only when the acting user is the assigned user */
			if (!UtlString.n2s(creActBean.getActPucd().getValue()).equals(creActBean.getPropertyBean().getUsrCode().getValue())) {
				// Fresh empty buffers make the length checks below skip both parts.
				buf3 = new StringBuffer(BUFFER_SIZE);
				buf4 = new StringBuffer(BUFFER_SIZE);
			}
		}
		// Unlike the section and organization, the second part is always preceded by a space, even
		// when it is empty.
		buf1.append(" ");
		buf1.append(buf2.toString());

		if (buf3.length() > 0) {
			buf1.append(" ");
			buf1.append(buf3.toString());
		}

		if (buf4.length() > 0) {
			buf1.append(" ");
			buf1.append(buf4.toString());
		}

		return buf1.toString();
	}
}
