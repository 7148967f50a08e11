/*
 * Validates the actions of an approval route box, builds the box's display text and edits the
 * action list when users or groups are picked. validateActionBoxBean runs box-level checks on each
 * action, hands per-action checks to validateActionBean, and throws once the context holds any
 * message. Only after that does it rewrite AcbDism through getDisplayContents. doSelectedUserGroup
 * fills or inserts actions from parallel code and name lists and refreshes AcbDism the same way.
 * For route class 70 it first calls deleteSelectUserAction. Errors are gathered as messages in the
 * shared DocContext rather than thrown one by one.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcFlowDetailApprovalV4 extends SvcAbstractDetailFlowV4<SvcFloAppActBox, SvcFloAppAct, SvcFloAppActBoxBean, SvcFloAppActBean>{
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFlowDetailApprovalV4.class);

	/**
	 * 1-based slot numbers for the three ComUcd/ComUmm user or group slots of an action.
	 */
	private static final int FIRST = 1;
	private static final int SECOND = 2;
	private static final int THIRD = 3;

	public SvcFlowDetailApprovalV4(DocContext argContext) throws Exception {
		super(argContext);
		if (LOGGER.isTraceEnabled()) { LOGGER.trace("Construct."); }
	}

	@Override
	final protected SvcFloAppActBox getSvcFloActBox() throws Exception {
		// Looks the service up in the registry by class name, so it is created by the factory
		// once, registered, and reused on later calls.
		SvcFloAppActBox svc = (SvcFloAppActBox) getSvc(SvcFloAppActBox.class.getName());
		if (svc == null) {
			svc = SvcFloAppActBoxFactory.create(context);
			registSvc(SvcFloAppActBox.class.getName(), svc);
		}
		return svc;
	}

	@Override
	final protected SvcFloAppAct getSvcFloAct() throws Exception {
		SvcFloAppAct svc = (SvcFloAppAct) getSvc(SvcFloAppAct.class.getName());
		if (svc == null) {
			svc = SvcFloAppActFactory.create(context);
			registSvc(SvcFloAppAct.class.getName(), svc);
		}
		return svc;
	}

	@Override
	final public void validateActionBoxBean(ActionBoxBean bean) throws Exception {
		// Each action is checked against the box's PraClas before the per-action checks run.
		SvcFloAppActBoxBean acbBean = bean.getSvcFloActBoxBean();

		for (int i = 0; i < acbBean.getActionSize(); i++) {
			SvcFloAppActBean actBean = (SvcFloAppActBean)acbBean.getAction(i);
			// 専決区分が3の場合、経路区分70はエラー
			if (acbBean.getPraClas().getString().equals("3")) {
				if (actBean.getRouClas().getString().equals("70")) {
					getDocContext().addMessage(new DocMessage("APP082-E"));
					// Leaves the whole action loop, so this action and all later ones skip
					// validateActionBean and the PUCD clearing; the throw below then fires.
					break;
				}
				// 朱印CDが設定されている場合はチェック行わない
				if (UtlString.n2s(actBean.getFlwMcod().getString()).length() <= 0) {
					// The break stops at the first filled slot, so APP370-E is added at most once
					// per action, and the outer loop continues.
					for (int u = FIRST; u <= THIRD; u++) {
						String comUcd = UtlString.n2s(actBean.getComUcd(u).getString());
						if ( comUcd.length() > 0 ) {
							getDocContext().addMessage(new DocMessage("APP370-E"));
							break;
						}
					}
				}
			} else {
				// 専決区分が0の場合、経路区分70はエラー
				if (actBean.getRouClas().getString().equals("70")	&& (acbBean.getPraClas().getString().equals("0"))) {
					getDocContext().addMessage(new DocMessage("APP081-E"));
					break;
				}
			}

			// 各種チェック
			validateActionBean(new ActionBean(actBean));

			// 経路区分70以外の時はPUCD情報をクリアする
			if (!actBean.getRouClas().getString().equals("70")){
				// Route-70 actions keep their PUCD information; every other action that reaches
				// this point has it cleared.
				clearActPucdInformation(actBean);
			}
		}
        // The check reads the context-wide message list, so messages added before this method also
        // cause the throw; AcbDism is left unchanged when it throws.
        if(!getDocContext().getMessageList().isEmpty()){
        	throw new DocValidateExceptionV4();
        }

		// 表示内容再編集
		acbBean.getAcbDism().setString(getDisplayContents(acbBean));
	}

	@Override
	final public void validateActionBean(ActionBean bean) throws Exception {
		SvcFloAppActBean actBean = bean.getSvcFloActBean();

		// Expects a non-null route class, since equals is called on it; route classes not listed
		// below get no checks here.
		String rouClas = actBean.getRouClas().getString();
		if (rouClas.equals("10")) {
			String comUcd = actBean.getComUcd(FIRST).getString();
			if (comUcd == null || comUcd.length() <= 0) {
				// 空の場合は有効なので何もしない
			} else {
				// 登録ユーザであるかチェック
				if (isUserCode(comUcd) == false) {
					getDocContext().addMessage(new DocMessage("APP020-E"));
				}
			}
		} else if(rouClas.equals("50") ||
				  rouClas.equals("60") ||
				  rouClas.equals("70") ||
				  rouClas.equals("80") ||
				  rouClas.equals("81")) {
			// グループを指定する経路区分
			String comUcd = actBean.getComUcd(FIRST).getString();
			// Group routes need slot 1. Slots 1 to 3 are checked in order until the first null
			// or empty one.
			if (comUcd == null || comUcd.length() == 0) {
				// 空の場合は無効なのでエラー
				getDocContext().addMessage(new DocMessage("APP030-E"));
			} else {
				// 有効なグループCDであるかチェック
				for (int u = FIRST; u <= THIRD; u++) {
					// Re-reads the slot each pass, so slots 2 and 3 are group-checked only while
					// the earlier slots are filled.
					comUcd = actBean.getComUcd(u).getString();
					if (comUcd == null || comUcd.length() == 0){
						// グループチェック終了
						break;
					}

					if (isGroupCode(comUcd) == false) {
						getDocContext().addMessage(new DocMessage("APP040-E"));
						break;
					}

					// For routes 70, 80 and 81 the slot-2 check runs on the first pass, so a
					// filled slot 2 fails before it is itself checked; e.g. route 80 with G1, G2
					// gives APP131-E after G1 passes isGroupCode.
					if ( rouClas.equals("80") || rouClas.equals("81") ) {
						// グループ／ユーザCDが2つ以上設定されていないかチェック
						String comUcd2 = actBean.getComUcd(SECOND).getString();
						if ( comUcd2 != null && comUcd2.length() > 0 ) {
							// 2つ以上ある場合はエラー
							getDocContext().addMessage(new DocMessage("APP131-E"));
							break;
						}
						// グループ区分が30であるか判別
						DocDbRowData groupRow = getSvcFacilityGroupV4().getGroup(comUcd);
						// The group must have GRP_CLAS "30"; putting the literal first means a
						// null class fails the check instead of throwing.
						String ucGcls = groupRow.getString("GRP_CLAS");
						if( "30".equals(ucGcls) ==false ){
							getDocContext().addMessage(new DocMessage("APP130-E"));
							break;
						}
					} else if ( rouClas.equals("70") ) {
						String comUcd2 = actBean.getComUcd(SECOND).getString();
						if ( comUcd2 != null && comUcd2.length() > 0 ) {
							// 2つ以上ある場合はエラー
							getDocContext().addMessage(new DocMessage("APP083-E"));
							break;
						}
					}
				}
			}
		}
	}

	@Override
	final public String getDisplayContents(SvcFloActBoxBean acbBean) {
		// Collapses runs of consecutive actions with the same route class and slots 1 to 3 into
		// one line, with a "(n)" suffix when the run is longer than one. E.g. actions A, A, B give
		// "A-text(2)\nB-text".
		StringBuffer acbDism = new StringBuffer();

		String beforeRouClas = "";
		String beforeComUcd1 = "";
		String beforeComUcd2 = "";
		String beforeComUcd3 = "";
		// Length of the current run; it is reset to 1 whenever a new line starts.
		int count = 0;

		for (int i = 0; i < acbBean.getActionSize(); i++) {
			SvcFloAppActBean actBean = (SvcFloAppActBean)acbBean.getAction(i);
			String nowRouClas = UtlString.n2s(actBean.getRouClas().getString());
			String nowComUcd1 = UtlString.n2s(actBean.getComUcd(FIRST).getString());
			String nowComUcd2 = UtlString.n2s(actBean.getComUcd(SECOND).getString());
			String nowComUcd3 = UtlString.n2s(actBean.getComUcd(THIRD).getString());

			// 経路区分とUCD(1)～(3)が直前と同じ場合は件数だけ数える
			if ( (beforeRouClas.equals(nowRouClas) == true) && (beforeComUcd1.equals(nowComUcd1) == true) &&
				 (beforeComUcd2.equals(nowComUcd2) == true) && (beforeComUcd3.equals(nowComUcd3) == true) ) {
				count += 1;
				continue;
			} else {
				// 直前数回分回っているものがあれば、出力する
				if (count > 1){
					// Closes the previous run before its newline, e.g. count 3 appends "(3)".
					acbDism.append(new StringBuilder(new StringBuilder("(").append(count).toString()).append(")").toString());
				}
				if (acbDism.length() > 0) {
					acbDism.append("\n");
				}

				// 朱印の場合の表示情報生成
				if ( acbBean.getPraClas().getString().equals("3") ) {
					// With PraClas "3" each line is prefixed by the action's seal master name, or
					// by the "/str/flowsetting/sufsel" resource when FlwMcod is empty.
					if ( UtlString.n2s(actBean.getFlwMcod().getString()).length()  > 0 ) {
						acbDism.append(actBean.getSufMasterName());
						acbDism.append(" ");
					} else {
						String sufMnmm = UtlString.n2s(context.getResource().getValue("/str/flowsetting/sufsel"));
						acbDism.append(sufMnmm);
						acbDism.append(" ");
					}
				}
				if (nowRouClas.equals("10") ||
					nowRouClas.equals("20") ||
					nowRouClas.equals("30") ||
					nowRouClas.equals("40") ||
					nowRouClas.equals("50") ||
					nowRouClas.equals("60") ||
					nowRouClas.equals("80") ||
					nowRouClas.equals("81") ||
					nowRouClas.equals("35") ||
					nowRouClas.equals("45")) {
					// 経路区分名とユーザ／グループ名
					acbDism.append(getRouClasResource(nowRouClas));
					// These route classes print the route name, a space, then the joined user or
					// group names; route 70 prints only the names and any other class prints only
					// the route name.
					acbDism.append(" ");
					acbDism.append(getComUcdName(actBean));
				} else if (nowRouClas.equals("70")) {
					// ユーザ／グループ名のみ
					acbDism.append(getComUcdName(actBean));
				} else {
					// 経路区分名のみ
					acbDism.append(getRouClasResource(nowRouClas));
				}
				// カウントを初期化する
				count = 1;
			}
			// BeforeItemに設定
			beforeRouClas = UtlString.n2s(actBean.getRouClas().getString());
			beforeComUcd1 = UtlString.n2s(actBean.getComUcd(FIRST).getString());
			beforeComUcd2 = UtlString.n2s(actBean.getComUcd(SECOND).getString());
			beforeComUcd3 = UtlString.n2s(actBean.getComUcd(THIRD).getString());
		}

		// 直前数回分回っているものがあれば、出力する
		if (count > 1){
			// Closes the final run, which the loop itself never reaches.
			acbDism.append(new StringBuilder(new StringBuilder("(").append(count).toString()).append(")").toString());
		}

		// Cuts the text to the declared length of the AcbDism field.
		return UtlString.getSubString(acbDism.toString(), acbBean.getAcbDism().getTypeInfo().getLength());
	}

	/**
	 *	経路区分の表示名をリソースから取得する。
	 */
	private String getRouClasResource(String rouClas){
		// n2s
		return UtlString.n2s(context.getResource().getValue(new StringBuilder("/str/flowsetting/appkinsel/item").append(rouClas).toString()));
	}
	/**
	 *	設定されているユーザ／グループ名を「 + 」で区切って結合する。
	 */
	private String getComUcdName(SvcFloAppActBean actBean){
		StringBuffer namm = new StringBuffer();

		for (int i = FIRST; i <= THIRD; i++) {
			String comUcd = actBean.getComUcd(i).getString();
			// Only filled slots contribute, e.g. slots 1 and 3 set give "name1 + name3".
			if (comUcd != null && comUcd.length() > 0) {
				if (namm.length() > 0) {
					namm.append(" + ");
				}
				namm.append(actBean.getComUmm(i));
			}
		}

		return namm.toString();
	}

	/**
	 * ユーザグループ選択時に呼び出される
	 * @param	argAcbBean
	 * @param	argActBean
	 * @param	argActIndex
	 * @param	codeList
	 * @param	nameList
	 */
	final public void doSelectedUserGroup(SvcFloAppActBoxBean argAcbBean , SvcFloAppActBean argActBean , int argActIndex, List<String> codeList, List<String> nameList) throws Exception {
		// Without a selected action, new actions are appended at the end; with one, they start
		// right after argActIndex.
		int insIdx = argAcbBean.getActionSize();
		// アクション指定時は、その次の位置に挿入する
		boolean isSelectUser = false;
		if (argActBean != null) { isSelectUser = true; insIdx = argActIndex + 1; }

		// 配備実行中か否かの判別
		boolean isDeployed = false;
		// The box counts as deployed when it has no actions or when its first action has a
		// non-empty PUCD.
		if(argAcbBean.getActionSize() > 0){
			// 1アイテムでもあれば、PUCDが存在するかチェック
			String pucd = argAcbBean.getAction(0).getActPucd().getString();
			if(pucd != null && pucd.length() > 0){
				isDeployed = true;
			}
		} else {
			// アクションなし
			isDeployed = true;
		}
		// 各ユーザグループを処理
		for (int i = 0; i<codeList.size(); i++) {
			// nameList must hold at least as many entries as codeList, or get(i) throws.
			String code = codeList.get(i);
			String namm = nameList.get(i);
			// For a selected route-70 action, matching rows are removed once, and a clone holding
			// only this code in slot 1 is inserted where they were, after any earlier clones.
			// ActNumb is set to that index.
			if(isSelectUser && "70".equals(argActBean.getRouClas().getString())) {
				// 経路区分70の場合は選択したアクションと同じルートを削除し、複製したアクションを挿入する
				if (i == 0) {
					// Runs only for the first code; later clones continue from the returned index.
					insIdx = deleteSelectUserAction(argAcbBean, argActBean, argActIndex);
				}
				SvcFloAppActBean newActBean = (SvcFloAppActBean)argActBean.clone();
				// The clone's PUCD information is cleared and all three slots are emptied before
				// slot 1 is set.
				clearActPucdInformation(newActBean);
				// 3つ続けてループ
				for(int u=FIRST; u<=THIRD; u++){
					newActBean.getComUcd(u).setString(null);
					newActBean.setComUmm(u, null);
				}
				newActBean.getComUcd(FIRST).setString(code);
				newActBean.setComUmm(FIRST, namm);
				newActBean.getActNumb().setString(String.valueOf(insIdx));

				// 挿入
				argAcbBean.insertAction(newActBean, insIdx);
				insIdx++;
			} else if(isSelectUser && i == 0) {
				// 先頭のユーザグループは、編集ActionBeanに設定
				setUserGroupInformation(argActBean, code, namm);
				// For routes 50, 60, 80 and 81 only setUserGroupInformation is applied; slot 1
				// code and name keep their current values.
				if ( !((argActBean.getRouClas().getString()).equals("50")) &&
					 !((argActBean.getRouClas().getString()).equals("60")) &&
					 !((argActBean.getRouClas().getString()).equals("80")) &&
					 !((argActBean.getRouClas().getString()).equals("81")) ){
					// 経路区分が50、60、80、81以外の場合はユーザグループコード、ユーザグループ名を設定する
					argActBean.getComUcd(FIRST).setString(code);
					argActBean.setComUmm(FIRST, namm);
				}
			} else if (isSelectUser && argActBean != null && (argActBean.getRouClas().getString().equals("35") ||
															  argActBean.getRouClas().getString().equals("45") ||
															  argActBean.getRouClas().getString().equals("40") ||
															  argActBean.getRouClas().getString().equals("30"))){
				// 経路区分が30、35、40、45の場合は新たにActionBeanを作成する。
				SvcFloAppActBean newActBean = createAction().getSvcFloActBean();
				// 選択したユーザグループ、ユーザの情報を設定
				setUserGroupInformation(newActBean, code, namm);
				// For routes 30, 35, 40 and 45 each later code becomes its own action. E.g.
				// picking three users on route 40 at index 2 fills index 2 with the first, then
				// inserts the others at 3 and 4.
				newActBean.getComUcd(FIRST).setString(code);
				newActBean.setComUmm(FIRST, namm);
				// 経路区分はそのまま引き継ぐ
				newActBean.getRouClas().setString(argActBean.getRouClas().getString());
				// 選択フラグは０
				newActBean.getActRflg().setString("0");
				// ステータス区分を「未アクション状態」
				newActBean.getStaClas().setString("00");
				// Actionの追加
				argAcbBean.insertAction(newActBean, insIdx);
				// 次の挿入位置
				insIdx++;
			} else {
				// 上記以外の場合、新たにActionBeanを作成する
				SvcFloAppActBean newActBean = createAction().getSvcFloActBean();

				// A selected action on any other route gets only the user or group data on later
				// picks; route class, flag and status stay as createAction leaves them.
				if (isSelectUser) {
					// ユーザグループコード、ユーザグループ名
					setUserGroupInformation(newActBean, code, namm);
					newActBean.getComUcd(FIRST).setString(code);
					newActBean.setComUmm(FIRST, namm);

				} else {
					// Without a selection the new action defaults to route 10, unselected and not
					// yet actioned; setUserGroupInformation is applied only when the box is
					// deployed.
					if (isDeployed) {
						// 配備中
						setUserGroupInformation(newActBean, code, namm);
					}
					// ユーザグループコード、ユーザグループ名
					newActBean.getComUcd(FIRST).setString(code);
					newActBean.setComUmm(FIRST, namm);

					// 経路区分「10」
					newActBean.getRouClas().setString("10");
					// 選択フラグ
					newActBean.getActRflg().setString("0");
					// ステータス区分を「未アクション状態」
					newActBean.getStaClas().setString("00");
				}
				// Actionの追加
				argAcbBean.insertAction(newActBean, insIdx);
				// 次の挿入位置
				insIdx++;
			}

		}

		// An empty selection leaves the box and AcbDism untouched.
		if (codeList.size() > 0) {
			// 表示内容のコントロール
			argAcbBean.getAcbDism().setString(getDisplayContents(argAcbBean));
		}
	}
	/**
	 * 選択したアクションを詳細経路から削除する
	 * @param	acbBean
	 * @param	actBean
	 * @param	argActIndex
	 */
	final public int deleteSelectUserAction(SvcFloAppActBoxBean acbBean , SvcFloAppActBean actBean , int argActIndex)
	{
		// Returned as is when no further action is deleted, so the clones go back into the
		// selected position.
		int index = argActIndex;
		// パラメータの選択したアクションからユーザグループを取得
		String comUcd11 = actBean.getComUcd(FIRST).getString();
		// Slots 2 and 3 are compared as "" when null, while slot 1 must be non-null for any scan.
		String comUcd12 = UtilString.n2s(actBean.getComUcd(SECOND).getString());
		String comUcd13 = UtilString.n2s(actBean.getComUcd(THIRD).getString());

		// 選択した詳細経路を削除
		acbBean.deleteAction(argActIndex);

		if(comUcd11 != null){
			// 同じユーザグループを持つ経路区分70のアクションを削除
			for(int j=acbBean.getActionSize() - 1; j > -1; j--) {
				SvcFloAppActBean chkActBean = (SvcFloAppActBean)acbBean.getAction(j);
				String comUcd21 = chkActBean.getComUcd(FIRST).getString();
				String comUcd22 = UtilString.n2s(chkActBean.getComUcd(SECOND).getString());
				String comUcd23 = UtilString.n2s(chkActBean.getComUcd(THIRD).getString());
				boolean isGroup2 = chkActBean.getRouClas().getString().equals("70");
				if (isGroup2 && comUcd11.equals(comUcd21) && comUcd12.equals(comUcd22) && comUcd13.equals(comUcd23)) {
					// PUCDが設定されている場合のみ削除
					if(chkActBean.getActPucd().getString() != null){
						acbBean.deleteAction(j);
						index = j;
					}
				}
			}
		}

		return index;
	}
}
