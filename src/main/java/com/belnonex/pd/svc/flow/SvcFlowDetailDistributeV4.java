/*
 * Implements the distribution form of the detail-flow service on top of SvcAbstractDetailFlowV4.
 * It validates each action's distribution class and its up to three destination code slots, builds
 * the action box's display summary, and rebuilds actions when users or groups are picked.
 * validateActionBoxBean runs validateActionBean on every action and collects errors in the shared
 * DocContext message list. It throws only after the loop, and only then writes the summary from
 * getDisplayContents. doSelectedUserGroup first calls deleteSelectUserAction when an existing
 * action is being edited. It then inserts one action per selected code and refreshes the summary.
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

/**
 * 配信形態：「配信詳細フローサービス」を取り扱うクラスです。
 * 
 */
public class SvcFlowDetailDistributeV4
		extends SvcAbstractDetailFlowV4<SvcFloDisActBox, SvcFloDisAct, SvcFloDisActBoxBean, SvcFloDisActBean>
		 {

	// ---------------------------------------------------------------
	// 内部で利用するプライベートフィールドです。
	// ---------------------------------------------------------------
	private final static Logger LOGGER = LoggerFactory.getLogger(SvcFlowDetailDistributeV4.class);
	/**
	 * Slot numbers passed to getComUcd and setComUmm; the destination slots are numbered from 1,
	 * not 0.
	 */
	private final static int FIRST = 1;
	private final static int SECOND = 2;
	private final static int THIRD = 3;

	/**
	 * コンストラクター。<br>
	 */
	public SvcFlowDetailDistributeV4(DocContext argContext) throws Exception{
		super(argContext);
		if(LOGGER.isTraceEnabled())LOGGER.trace("Construct.");
	}

	@Override
	protected final SvcFloDisActBox getSvcFloActBox() throws Exception{
		// The service is looked up by class name. On the first miss it is built by its factory and
		// registered under that name, so the next getSvc lookup on this instance finds it.
		SvcFloDisActBox svc = (SvcFloDisActBox)getSvc(SvcFloDisActBox.class.getName());
		if(svc == null){
			svc = SvcFloDisActBoxFactory.create(context);
			this.registSvc(SvcFloDisActBox.class.getName(), svc);
			}
		return svc;	
	}
	@Override
	protected final SvcFloDisAct getSvcFloAct() throws Exception{
		// Same lookup-or-create-and-register pattern as the action-box service, keyed by the
		// action service's class name.
		SvcFloDisAct svc = (SvcFloDisAct)getSvc(SvcFloDisAct.class.getName());
		if(svc == null){
			svc = SvcFloDisActFactory.create(context);
			this.registSvc(SvcFloDisAct.class.getName(), svc);
			}
		return svc;
	}

	@Override
	public final void validateActionBoxBean(
				SvcAbstractDetailFlowV4<SvcFloDisActBox, SvcFloDisAct, SvcFloDisActBoxBean, SvcFloDisActBean>.ActionBoxBean bean)
												throws Exception {

		SvcFloDisActBoxBean acbBean = bean.getSvcFloActBoxBean();
		SvcFloDisActBean actBean;
		for(int i=0;i<acbBean.getActionSize();i++){
    		actBean = (SvcFloDisActBean)acbBean.getAction(i);
    		validateActionBean(new ActionBean(actBean));
    		// After validation, classes 30 and 35 have their Pucd information cleared, even if
    		// validation added messages.
    		if(actBean.getDisClas().getString().equals("30") || 
    			actBean.getDisClas().getString().equals("35")	){
    			clearActPucdInformation(actBean);
    		}
    	}
		// The message check runs only after every action is validated, so all errors are collected
		// before one DocValidateExceptionV4 is thrown. The summary is not written when any message
		// is present.
		if(!getDocContext().getMessageList().isEmpty()){throw new DocValidateExceptionV4();}
		acbBean.getAcbDism().setString(getDisplayContents(acbBean));
	}
	
	@Override
	public final void validateActionBean(
				SvcAbstractDetailFlowV4<SvcFloDisActBox, SvcFloDisAct, SvcFloDisActBoxBean, SvcFloDisActBean>.ActionBean bean)
				throws Exception {

		// 配信先情報が不正あるかどうかチェックします。
		SvcFloDisActBean actBean = bean.getSvcFloActBean();
		// Class 10 checks only slot 1. An empty slot 1 passes, and a non-empty one that is not a
		// user code adds APP020-E.
		String disClas = actBean.getDisClas().getString();
		if(disClas.equals("10")){
            String comUcd = actBean.getComUcd(FIRST).getString();
            if(comUcd!=null && comUcd.length()>0 && !isUserCode(comUcd)){
                getDocContext().addMessage(new DocMessage("APP020-E"));
            }
        }else if(disClas.equals("40") || disClas.equals("80") ||
        		disClas.equals("81")){
        	// Classes 40, 80 and 81 require slot 1. Slots 1 to 3 are then checked until the first
        	// null or empty slot, and each check stops at its first error, so each action gets at most one
        	// of APP040, APP131 and APP130.
        	String comUcd = actBean.getComUcd(FIRST).getString();
        	if(comUcd==null || comUcd.length()==0){
                getDocContext().addMessage(new DocMessage("APP030-E"));
            }else{
            	for(int u=FIRST;u<=THIRD;u++){
            		comUcd = actBean.getComUcd(u).getString();
            		if(comUcd==null || comUcd.length()==0){
            			break;
            		}
            		if(!isGroupCode(comUcd)){
            			
            			getDocContext().addMessage(new DocMessage("APP040-E"));
            			break;
            		}
            		// For 80 and 81 this reads slot 2, not slot u, so any filled slot 2 fails on
            		// the first pass. For example, class 80 with slots "G1" and "G2": G1 passes
            		// the group check, then slot 2 is non-empty, so APP131-E is added and the loop
            		// stops.
            		if( disClas.equals("80") || 
            				disClas.equals("81")  ){
            			String comUcd2 = actBean.getComUcd(SECOND).getString();
            			if(comUcd2!=null && comUcd2.length()>0){
            				getDocContext().addMessage(new DocMessage("APP131-E"));
            				break;
            			}
            			
            			DocDbRowData groupRow = getSvcFacilityGroupV4().getGroup(comUcd);
            			//グループ区分が30でない場合はエラーです。
            			if(!"30".equals(groupRow.getString("GRP_CLAS"))){
            				getDocContext().addMessage(new DocMessage("APP130-E"));
            				break;
            			}
            		}
            	}
            }
        }

        // Classes 80 and 81 always have their Pucd information cleared, whether or not the checks
        // above added messages.
        if(disClas.equals("80") || disClas.equals("81")){
			clearActPucdInformation(actBean);
		}

	}


	/**
	 * 指定されたアクションボックス内の表示文字列を取得して返します。
	 */
	@Override
	public final String getDisplayContents(SvcFloActBoxBean acbBean){
		// Consecutive actions with the same class and the same three slot codes (passed through
		// n2s) form one run. Each run becomes one line, with "(n)" appended when n > 1. For
		// example, actions A, A, B give "A-text(2)\nB-text".
		StringBuffer acbDism = new StringBuffer();
        
		SvcFloDisActBean actBean;
		String beforeDisClas = "";
		String beforeComUcd1 = "";
		String beforeComUcd2 = "";
		String beforeComUcd3 = "";

		String nowDisClas;
		String nowComUcd1;
		String nowComUcd2;
		String nowComUcd3;

		// 合計数を保持
		int count = 0;

		for(int i=0;i<acbBean.getActionSize();i++){
			actBean = (SvcFloDisActBean)acbBean.getAction(i);

			nowDisClas = UtlString.n2s(actBean.getDisClas().getString());
			nowComUcd1 = UtlString.n2s(actBean.getComUcd(FIRST).getString());
			nowComUcd2 = UtlString.n2s(actBean.getComUcd(SECOND).getString());
			nowComUcd3 = UtlString.n2s(actBean.getComUcd(THIRD).getString());

			if(beforeDisClas.equals(nowDisClas)
			&& beforeComUcd1.equals(nowComUcd1)
			&& beforeComUcd2.equals(nowComUcd2)
			&& beforeComUcd3.equals(nowComUcd3)){
				count++;
			}else{

				// Before a new run's line starts, this closes the previous run with its count.
				if(count>1){
					acbDism.append("("+count+")");
				}

				if(acbDism.length()>0){
					acbDism.append("\n");
				}
				// ---------------------------------------------------------------
				// 配信形態区分に応じて、区分名と配信先名の表示を切り替えます。
				if(nowDisClas.equals("10") ||
					nowDisClas.equals("20") ||
					nowDisClas.equals("30") ||
					nowDisClas.equals("80") ||
					nowDisClas.equals("81") ||
					nowDisClas.equals("35") ){
					acbDism.append(getDisClasName(nowDisClas));
					acbDism.append(" ");
					acbDism.append(getComUcdName(actBean));
				}else{
					if(nowDisClas.equals("40")){
						acbDism.append(getComUcdName(actBean));
					}else{
						acbDism.append(getDisClasName(nowDisClas));
					}
				}

				// カウント初期化
				count = 1;

			}

			// The current action's values become the comparison key for the next action.
			beforeDisClas = UtlString.n2s(actBean.getDisClas().getString());
			beforeComUcd1 = UtlString.n2s(actBean.getComUcd(FIRST).getString());
			beforeComUcd2 = UtlString.n2s(actBean.getComUcd(SECOND).getString());
			beforeComUcd3 = UtlString.n2s(actBean.getComUcd(THIRD).getString());

		}

		// The last run has no following action to close it, so its count is appended here.
		if(count>1){
			acbDism.append("("+count+")");
		}

		// The summary is cut to the length declared in the AcbDism field's type info so that it
		// fits that field.
		return UtlString.getSubString(acbDism.toString()
						, (acbBean.getAcbDism().getTypeInfo().getLength()));

	}

	/**
	 * 配信形態区分の文字列を表示用にリソースファイルから取得して返します。
	 *
	 */
	private String getDisClasName(String argDisClas){
		// The resource key is the fixed prefix plus the class, so class "40" reads ".../item40";
		// n2s is applied to the looked-up value.
		return UtlString.n2s(context.getResource()
				.getValue("/str/flowsetting/diskinsel/item"
						+ argDisClas));
	}

	/**
	 * 指定されたアクションの配信先名構成を返します。
	 */
	private String getComUcdName(SvcFloDisActBean actBean){
		StringBuffer namm = new StringBuffer();
		String comUcd;
		// Only slots with a non-empty code contribute, and their names are joined with " + ". For
		// example, with slots 1 and 3 filled the result is "name1 + name3".
		for(int i=1;i<=THIRD;i++){
			if((comUcd=actBean.getComUcd(i).getString())!=null && comUcd.length() >0){
				if(namm.length()>0){
					namm.append(" + ");
				}
				namm.append(actBean.getComUmm(i));
			}
		}
		return namm.toString();
	}

	/**
	 * 選択先のユーザまたはグループのコードの配列情報をもとに、アクションを作成して
	 * アクションボックスに追加します。
	 *
	 * @param argAcbBean アクションボックスビーン
	 * @param argActBean 編集対象のアクションビーン（新規の場合はnull）
	 */
	public final void doSelectedUserGroup(SvcFloDisActBoxBean argAcbBean, SvcFloDisActBean argActBean
			, int argActIndex, List<String> codeList, List<String> nameList) throws Exception{
		// 追加する場所を決めます。
		int insIdx = argAcbBean.getActionSize() ;
		// isDeployed is true when the box has no actions, or when its first action has a non-empty
		// Pucd. It decides whether new group actions are deployed.
		boolean isSelect = false;
		boolean isDeployed = false;
		if(argAcbBean.getActionSize()>0){
			String pucd = argAcbBean.getAction(0).getActPucd().getString();
			if(pucd!=null && pucd.length()>0){
				isDeployed = true;
			}
		}else{
			// アクションが無い場合は展開対象とします。
			isDeployed = true;
		}
		// When editing, the old action and its expanded group actions are removed first, and
		// insertion starts at the index that removal returns.
		if(argActBean != null){
			// 編集の時は、今あるデータを削除して、新規のデータとして再構成します。
			insIdx = deleteSelectUserAction(argAcbBean, argActBean, argActIndex);
			isSelect = true;

		}
		SvcFloDisActBean copyActBean;

		String code;
		String namm;
		boolean isOrganization;
		// codeList and nameList are read in parallel by index, so nameList needs at least as many
		// entries as codeList.
		for(int i=0;i<codeList.size();i++){
			copyActBean = createAction().getSvcFloActBean();
			code = codeList.get(i);
			namm = nameList.get(i);

			isOrganization = false;
			// When editing an 80 or 81 action, the first code reuses a clone of the original.
			// isOrganization then keeps its class from being overwritten below. Later codes take
			// the generic branch.
			if(isSelect && 
					("80".equals(argActBean.getDisClas().getString()) ||
					 "81".equals(argActBean.getDisClas().getString())) &&
					 i == 0){
				copyActBean = (SvcFloDisActBean)argActBean.clone();
				setUserGroupInformation(copyActBean, code, namm);
				isOrganization = true;
			}else if(isSelect && 
				(argActBean.getDisClas().getString().equals("35")
				||argActBean.getDisClas().getString().equals("30"))){
				// When editing a 30 or 35 action, each code gets a fresh action with the code in
				// slot 1, the original's class, and the individual settings reset.
				setUserGroupInformation(copyActBean, code, namm);
				// ユーザまたはグループのコードを一本化します。
				copyActBean.getComUcd(FIRST).setString(code);
				copyActBean.setComUmm(FIRST, namm);
				copyActBean.getDisClas().setString(argActBean.getDisClas().getString());
				// 個別設定を消します。
				copyActBean.getActRflg().setString("0");
				copyActBean.getStaClas().setString("00");
			}else{
				if(isSelect){
					// 編集対象のアクションをコピーします。
					copyActBean = (SvcFloDisActBean)argActBean.clone();
					// 配信PADの情報を削除します。
					clearActPucdInformation(copyActBean);
					// １から３を削除します。
					for(int j=FIRST;j<=THIRD;j++){
						// Each destination slot of the clone is cleared, so only slot 1 is set
						// from the new code.
						copyActBean.getComUcd(j).setString(null);
						copyActBean.setComUmm(j, null);
					}
				}
				copyActBean.getComUcd(FIRST).setString(code);
				copyActBean.setComUmm(FIRST, namm);
			}

			// 新規にユーザまたはグループをアクションに登録する場合は、個別はなしです。
			if(!isSelect){
				// 個別設定を消します。
				copyActBean.getActRflg().setString("0");
				copyActBean.getStaClas().setString("00");
			}

			// ユーザかグループかを判断して、配信形態区分と配信先名を設定します。
			// グループの場合は、群展開処理をします。
			if(isUserCode(code)){
				// For a user code, the class is 35 or 30 if the edited action had that class,
				// otherwise 10. An organisation clone keeps its existing class.
				if(!isOrganization){
					if(argActBean != null && argActBean.getDisClas().getString().equals("35")){
						copyActBean.getDisClas().setString("35");
					}else if(argActBean != null && argActBean.getDisClas().getString().equals("30")){
						copyActBean.getDisClas().setString("30");
					}else{
						copyActBean.getDisClas().setString("10");						
					}
				}
				setUserGroupInformation(copyActBean, code, namm);

			}else{
				// Any code that is not a user code becomes class 40, and it is deployed only when
				// isDeployed is true.
				copyActBean.getDisClas().setString("40");
				if(isDeployed){
					// 展開済みの場合は群展開します。
					if(LOGGER.isDebugEnabled())LOGGER.debug("配信アクションユーザ変更 アクションの展開処理 -----------------------");
					copyActBean.deploy(context);
				}
			}

			// 表示行をセットします。
			copyActBean.getActNumb().setString(String.valueOf(insIdx));
			// 指定された場所に追加します。
			argAcbBean.insertAction(copyActBean,insIdx);
			// 数字を上げて、次に挿入場所を決定します。
			insIdx++;
		}
		// The summary is refreshed only when codes were given. An edit with an empty list removes
		// actions but leaves AcbDism unchanged.
		if(codeList.size()>0){
			argAcbBean.getAcbDism().setString(getDisplayContents(argAcbBean));
		}
	}



	/**
	 * 選択されたアクションと、それと同じ配信先から展開されたアクションを削除し、
	 * 次回のアクション挿入場所を返します。
	 */
	public final int deleteSelectUserAction(SvcFloDisActBoxBean acbBean, SvcFloDisActBean actBean, int argActIndex){

		// 戻りインデックスを入れます。
		int index = argActIndex;
		// Slots 2 and 3 go through n2s, so null and empty compare equal. Slot 1 is kept raw, and
		// when it is null the group scan is skipped.
		String comUcd11 = actBean.getComUcd(FIRST).getString();
		String comUcd12 = UtilString.n2s(actBean.getComUcd(SECOND).getString());
		String comUcd13 = UtilString.n2s(actBean.getComUcd(THIRD).getString());
		acbBean.deleteAction(index);
		if(comUcd11!=null){
			SvcFloDisActBean chkActBean;
			String comUcd21;
			String comUcd22;
			String comUcd23;
			boolean isGroup2 ;
			// The scan runs backward so that deleting an entry never shifts the indexes still to
			// be visited. For example, [X0, X1, E2, G3, G4] with E2 edited: after deleting index
			// 2, the matching group actions sit at 3 and then 2. Both are deleted and 2 is
			// returned.
			for(int j=acbBean.getActionSize()-1;j>-1;j--){
				chkActBean = (SvcFloDisActBean)acbBean.getAction(j);
				comUcd21 = chkActBean.getComUcd(FIRST).getString();
				comUcd22 = UtilString.n2s(chkActBean.getComUcd(SECOND).getString());
				comUcd23 = UtilString.n2s(chkActBean.getComUcd(THIRD).getString());
				isGroup2 = chkActBean.getDisClas().getString().equals("40");

				if(isGroup2
					&& comUcd11.equals(comUcd21)
					&& comUcd12.equals(comUcd22)
					&& comUcd13.equals(comUcd23)
					&& chkActBean.getActPucd().getString()!=null){
					// Only class 40 actions with a non-null Pucd and the same three codes are
					// treated as expansions of the deleted action. The return index follows the
					// lowest position removed in this loop.
					acbBean.deleteAction(j);
					index = j;
				}
			}
		}
		String disClas = actBean.getDisClas().getString();

		// 区分が50、60、90の場合は、同じ区分のアクションを全て消します。
		if(disClas.equals("50") || disClas.equals("60") || disClas.equals("90")
		){

			// アクション要素数−１から逆順に値の一致するアクションを削除していきます。
			for(int u=acbBean.getActionSize()-1;u>-1;u--){
				// For classes 50, 60 and 90, every remaining action of that class is removed, and
				// the index is overwritten by the lowest position removed here.
				SvcFloDisActBean chkActBean = (SvcFloDisActBean)acbBean.getAction(u);
				if(chkActBean.getDisClas().getString().equals(disClas)){
					acbBean.deleteAction(u);
					index = u;
				}
			}

		}

		// The returned index is where doSelectedUserGroup starts inserting the replacement
		// actions.
		return index;

	}

}
