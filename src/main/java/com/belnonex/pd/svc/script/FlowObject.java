/*
 * Gives a script a view of one business flow: its header codes, its action boxes and the actions
 * inside each box, plus the box and action currently being processed. setDataFromBean builds
 * FlowActionBoxObject and FlowActionObject instances from the service beans, then looks up the
 * current box and action by their numbers. setFlwActDataByUser, setFlwActDataAddUsers and
 * setFlwAcbDataByAbbFlag refuse targets that are finished, running or already updated. On success
 * they record the change in isUpdateData flags and in the box's updateType.
 * FlowObject.isUpdateData scans those flags so a caller can tell whether anything needs to be
 * written back.
 */
package com.belnonex.pd.svc.script;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFlowBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * FlowObjectクラスは業務フロー情報に関する情報を提供します。
 * <p>
 * アクションボックスの情報にアクセスする場合、<br>
 * getAcbList、getAcbByKeyを使用してください。<br>
 * <br>
 * 上記メソッドで、アクションボックスオブジェクトを取得できます。<br>
 * また、アクションボックスオブジェクトからアクションオブジェクトを<br>
 * 取得するにはgetActList、getActByKeyを使用してください。<br>
 * アクションボックスオブジェクト、アクションオブジェクト内部の情報には
 * アクセッサメソッドをご利用ください。<br>
 * </p>
 * @see UserScriptObject
 */
public final class FlowObject {

    /**
     * UPDATE_TYPE
     * 更新処理の種類を表すenum型
     */
    public enum UPDATE_TYPE{
        /**
         * setFlwAcbDataByAbbFlagメソッドによる更新
         */
        setFlwAcbDataByAbbFlag,
        /**
         * setFlwActDataAddUsersメソッドによる更新
         */
        setFlwActDataAddUsers,
        /**
         * setFlwActDataByUserメソッドによる更新
         */
        setFlwActDataByUser,
    }

    /** 業務フロー管理コード */
    private String flwCode;
    /** 業務フロー名 */
    private String comNamm;
    /** アクションボックスのリスト */
    private List<FlowActionBoxObject> acbList;
    /** 業務フロー管理マスタコード */
    private String flwMcod;
    /** 現在処理中のアクションボックス */
    private FlowActionBoxObject processActionBox;
    /** 現在処理中のアクション */
    private FlowActionObject processAction;
    
    /**
     * 内部処理のためのコンストラクタ.<br>
     * 
     */
    public FlowObject() {
        // Passes false, so acbList stays null until setDataFromBean runs. getAcbByKey, the set
        // methods and isUpdateData all need it filled first.
        this(false);
    }
    /**
     * テスト用のコンストラクタ.<br>
     * 
     * @param isNeedTestData テストデータ作成フラグ
     */
    public FlowObject(boolean isNeedTestData) {

        // Test data builds four boxes numbered "1" to "4", with box "1" and its action "1" as the
        // current ones.
        if(isNeedTestData){
            setDataFromTestData();
        }
    }
    
    /**
     * DB、UI間の業務フロー情報をこのクラスに格納します。
     * 
     * @param flowBean 業務フローのBeanクラス
     * @param actBean 業務フロー処理中アクション情報
     */
    protected void setDataFromBean(SvcDetailFlowV4.Bean flowBean,SvcFloActBean actBean){
        // Header codes come from the SvcFlowBean inside the detail bean, not from the detail bean
        // itself.
        SvcFlowBean bean = flowBean.getFlowBean(); 
        this.flwCode = bean.getFlwCode().getString();
        this.comNamm = bean.getComNamm().getString();
        this.flwMcod = bean.getFlwMcod().getString();
        
        /**
         * アクションボックスのリスト生成
         */
        acbList = new ArrayList<FlowActionBoxObject>();
        // Boxes keep the bean's index order. Because getAcbByKey returns the first match, that
        // order decides which box wins when two share a number.
        for(int i=0;i<bean.getActBoxSize();i++){
            SvcFloActBoxBean svcFloActBoxBean = bean.getActBox(i);
            FlowActionBoxObject acbObj=new FlowActionBoxObject();
            acbObj.setDataFromBean(svcFloActBoxBean);
            acbList.add(acbObj);
        }
        // The box number in actBean must match a loaded box, otherwise the chained lookup on the
        // next line throws NullPointerException. An unknown action number inside a matching box
        // leaves processAction null.
        processActionBox = this.getAcbByKey(actBean.getAcbNumb().getString());
        processAction = this.getAcbByKey(actBean.getAcbNumb().getString()).getActByKey(actBean.getActNumb().getString());
    }

    /**
     * このクラスに設定されてあるテストデータを格納します。<br>
     * テスト用コンストラクタとセットで実行されます。<br>
     */
    private void setDataFromTestData(){
        
        this.flwCode = "FF123456789012"; 
        this.comNamm = "フロー名";
        this.flwMcod = "FM123456789012";
        acbList = new ArrayList<FlowActionBoxObject>();

        // The call order fixes the list order: box "1" for create, "2" for approval, "3" for
        // storage and "4" for distribute.
        setDataFromTestDataForCreate();
        setDataFromTestDataForApproval();
        setDataFromTestDataForStorage();
        setDataFromTestDataForDistribute();
        processActionBox = this.getAcbByKey("1");
        processAction = this.getAcbByKey("1").getActByKey("1");
    }

    /**
     * テストデータ「配付」Ver
     * テストデータを格納します。<br>
     */
	private void setDataFromTestDataForDistribute() {
        // The box is added before its fields are set; the list holds the reference, so later
        // assignments still show through it.
        FlowActionBoxObject acb = new FlowActionBoxObject();
        acbList.add(acb);
        acb.acbNumb = "4"; 
        acb.acbNamm = "配付";
        acb.acbClas = "30";
        acb.actList = new ArrayList<FlowActionObject>();
        
        int userNumber = 5;
        for(int i=0;i<userNumber;i++){
            FlowActionObject act = new FlowActionObject();
            acb.actList.add(act);
            // Action numbers here start at "0", giving "0" to "4", with codes such as "US12345672"
            // for i=2. With five actions, setFlwActDataAddUsers would number the next added action
            // "6".
            act.actNumb = String.valueOf(i); 
            act.actPucd = "US1234567"+String.valueOf(i);
            act.actPunm = "配付者名"+String.valueOf(i);
            act.actPymd = "";
        }
    }

    /**
     * テストデータ「保管」Ver
     * テストデータを格納します。<br>
     */
	private void setDataFromTestDataForStorage() {
        // This box gets an empty action list.
        FlowActionBoxObject acb = new FlowActionBoxObject();
        // Storage box "3" has no actions, so setFlwActDataAddUsers on it would number new actions
        // from "1".
        acbList.add(acb);
        acb.acbNumb = "3"; 
        acb.acbNamm = "保管";
        acb.acbClas = "90";
        acb.actList = new ArrayList<FlowActionObject>();
    }

    /**
     * テストデータ「承認」Ver
     * テストデータを格納します。<br>
     */
	private void setDataFromTestDataForApproval() {
        // Approval box "2" has one action "1" with an empty processing date. Its flags stay false,
        // so every set method accepts it.
        FlowActionBoxObject acb = new FlowActionBoxObject();
       	acbList.add(acb);
       	acb.acbNumb = "2";
       	acb.acbNamm = "承認";
       	acb.acbClas = "20";
       	acb.actList = new ArrayList<FlowActionObject>();
        
           FlowActionObject act = new FlowActionObject();
           acb.actList.add(act);
           act.actNumb = "1"; 
           act.actPucd = "US12345678";
           act.actPunm = "承認者名";
           act.actPymd = "";
	}

    /**
     * テストデータ「作成」Ver
     * テストデータを格納します。<br>
     */
	private void setDataFromTestDataForCreate() {
        // Create box "1" with one action "1"; it is the only test action that has a processing
        // date.
        FlowActionBoxObject acb = new FlowActionBoxObject();
       	acbList.add(acb);
       	acb.acbNumb = "1";
       	acb.acbNamm = "作成";
       	acb.acbClas = "10";
       	acb.actList = new ArrayList<FlowActionObject>();
        
           FlowActionObject act = new FlowActionObject();
           acb.actList.add(act);
           act.actNumb = "1"; 
           act.actPucd = "US12345678";
           act.actPunm = "作成者名";
           act.actPymd = "2010/01/01";
	}

    /**
     * <p>
     * FlowActionBoxObjectクラスはアクションボックス情報を保持します。<br>
     * アクションボックス情報を取得するには各メソッドを使用してください。<br>
     * </p>
     * @see UserScriptObject
     */
    public final class FlowActionBoxObject{

        /** アクションボックスコード */
        private String acbNumb;
        /** アクションボックスクラス  */
        private String acbClas;
        /** アクションボックス名  */
        private String acbNamm;
        /** 既読フラグ  */
        private boolean isAbbFlag;
        /** 最終アクションボックスフラグ  */
        private boolean isFinFlag;        
        /** 処理中フラグ  */
        private boolean isRunning;        
        /** アクションのリスト */
        private List<FlowActionObject> actList;
        /** データが更新されたかどうか */
        private boolean isUpdateData;
        /** 更新処理の種類 */
        private UPDATE_TYPE updateType;
        
        /**
         * フラグの初期化
         */
        public FlowActionBoxObject(){
            // All flags start false, so boxes built by the test data count as neither finished,
            // running nor updated, and updateType stays null.
            isAbbFlag = false;
            isFinFlag = false;
            isRunning = false;
            isUpdateData = false;
        	
        }
        
        /**
         * DB、UI間のアクションボックスの業務フロー情報に基づくBeanから
         * このクラスにアクションボックス情報を格納します。
         * 
         * @param bean 業務フローのBeanクラス
         */
        protected void setDataFromBean(SvcFloActBoxBean bean){

            // Each flag is true only when the bean string is exactly "1"; any other value gives
            // false.
            this.acbNumb = bean.getAcbNumb().getString();   
            this.acbClas = bean.getAcbClas().getString();
            this.acbNamm = bean.getAcbNamm().getString();
            this.isAbbFlag = bean.getAbbFlag().getString().equals("1");
            this.isFinFlag = bean.getFinFlag().getString().equals("1");
            // A box counts as running only when its status equals DocConsts.ACB_STA_RUN, and
            // running boxes are refused by every set method.
            this.isRunning = bean.getStatus()==DocConsts.ACB_STA_RUN;
            
            /**
             * アクションのリスト生成
             */
            actList = new ArrayList<FlowActionObject>();
            // Actions keep the bean's index order, which getActByKey relies on when returning the
            // first match.
            for(int i=0;i<bean.getActionSize();i++){
                SvcFloActBean svcFloActBean = bean.getAction(i);

                FlowActionObject actObj=new FlowActionObject();
                actObj.setDataFromBean(svcFloActBean);
                actList.add(actObj);
            }
        }

        /**
         * アクションボックスコードを取得します。
         * 
         * @return アクションボックスコード
         */
        public String getAcbNumb(){return acbNumb;}
        /**
         * アクションボックスクラスを取得します。<br>
         * 
         * @return アクションボックスクラス
         */
        public String getAcbClas(){return acbClas;}
        /**
         * アクションボックス名を取得します。
         * 
         * @return アクションボックス名
         */
        public String getAcbNamm(){return acbNamm;}
        /**
         * アクションのリストを取得します。
         * 
         * @return アクションのリスト
         */
        public List<FlowActionObject> getActList(){return actList;}

        /**
         * 指定したアクションナンバーが含まれる<br>
         * アクションオブジェクトを取得します。<br>
         * 該当するアクションオブジェクトがない場合、nullを返します。<br>
         * 
         * @param actNumb アクションナンバー
         * @return アクションオブジェクト 
         */
        public FlowActionObject getActByKey(String actNumb){

            // Linear search that returns the first action whose number equals actNumb, or null if
            // none matches or the list is empty.
            Iterator<FlowActionObject> iterator = actList.iterator();
            FlowActionObject act;
            while (iterator.hasNext()) {
                   act = iterator.next();
                   if(act.getActNumb().equals(actNumb)){
                       return act;
                   }
            }
            return null;
        }

        /**
         * このクラスに保持されているアクションボックス情報が更新されたかどうかを
         * チェックします。<br>
         * 以下の処理による更新で設定されます。<br>
         * setFlwAcbDataByAbbFlag, setFlwActDataAddUsers, setFlwActDataByUser<br>
         * 
         * @see FlowObject#setFlwAcbDataByAbbFlag
         * @see FlowObject#setFlwActDataAddUsers
         * @see FlowObject#setFlwActDataByUser
         * @return アクションボックス情報の更新有無
         */
        public boolean isUpdateData(){return isUpdateData;}
        /**
         * このアクションボックスを既読として記録するかどうかの
         * フラグが設定されているかどうか取得することができます。
         * @return boolean 既読フラグ
         */
        public boolean isAbbFlag(){return isAbbFlag;}

        /**
         * このクラスに保持されているアクションボックス情報が、<br>
         * どの更新処理で更新されたかを示すタイプを取得することができます。<br>
         * 詳細はUPDATE_TYPEを参照してください。<br>
         * @see UPDATE_TYPE
         * @return 更新タイプ。アクションボックス情報が更新されていない場合はnullを返します。
         */
		public UPDATE_TYPE getUpdateType(){return updateType;}
		/**
         * アクションボックスが最終アクションボックスかどうかを取得します。
         * @return boolean 最終アクションボックスフラグ
         */
		public boolean isFinFlag(){return isFinFlag;}
    }

    /**
     * <p>
     * FlowActionObjectクラスはアクション情報を保持します。<br>
     * アクション情報を取得するには各メソッドを使用してください。<br>
     * </p>
     * @see UserScriptObject
     */
     public final class FlowActionObject{

        /** アクションナンバー */
        private  String actNumb;
        /** アクション処理日時 */
        private  String actPymd;
        /** アクション処理者コード */
        private  String actPucd;
        /** アクション処理者名 */
        private  String actPunm;
        /** 既読フラグ  */
        private boolean isAbbFlag;
        /** 最終アクション・アクションボックスフラグ  */
        private boolean isFinFlag;
        /** 処理中フラグ  */
        private boolean isRunning;        
        /** データが更新されたかどうか */
        private boolean isUpdateData;

        /**
         * フラグの初期化
         */
        public FlowActionObject(){
            // Same defaults as the box constructor; actions added by setFlwActDataAddUsers start
            // here and then get their update flag set.
            isAbbFlag = false;
            isFinFlag = false;
            isRunning = false;
            isUpdateData = false;
        	
        }
        
        /**
         * DB、UI間のアクションボックスの業務フロー情報に基づくBeanから
         * このクラスにアクション情報を格納します。
         * 
         * @param bean 業務フローのBeanクラス
         */
        protected void setDataFromBean(SvcFloActBean bean){
            // Copies the action fields. The read and final flags are true only for "1", and
            // running means the status equals DocConsts.ACT_STA_RUN.
            this.actNumb = bean.getActNumb().getString();
            this.actPymd = bean.getActPymd().getString();        
            this.actPucd = bean.getActPucd().getString();
            this.actPunm = bean.getActPunm().getString();        
            this.isAbbFlag = bean.getAbbFlag().getString().equals("1");
            this.isFinFlag = bean.getFinFlag().getString().equals("1");
            this.isRunning = bean.getStatus()==DocConsts.ACT_STA_RUN;
        }

        /**
         * アクションナンバーを取得します。<br>
         * 
         * @return アクションナンバー
         */
        public String getActNumb(){return actNumb;}
        /**
         * アクション処理日時を取得します。<br>
         * 
         * @return アクション処理日時
         */
        public String getActPymd(){return actPymd;}
        /**
         * アクション処理者コードを取得します。<br>
         * 
         * @return アクション処理者コード
         */
        public String getActPucd(){return actPucd;}
        /**
         * アクション処理者名を取得します。<br>
         * 
         * @return アクション処理者名
         */
        public String getActPunm(){return actPunm;}
		
        /**
         * このアクションを既読として記録するかどうかの
         * フラグが設定されているかどうか取得することができます。
         * @return boolean 既読フラグ
         */
        public boolean isAbbFlag(){return isAbbFlag;}
        
        /**
         * アクションが最終アクション・最終アクションボックスかどうかを取得します。
         * @return boolean 最終アクション・アクションボックスの場合true,そうでない場合はfalse
         */
        public boolean isFinFlag(){return isFinFlag;}
        
        /**
         * このクラスに保持されているアクション情報が更新されたかどうかを
         * チェックします。<br>
         * 以下の処理による更新で設定されます。<br>
         * <br>
         * @return アクション更新有無
         * @see FlowObject#setFlwActDataAddUsers
         * @see FlowObject#setFlwActDataByUser
         */
        public boolean isUpdateData(){return isUpdateData;}

     }

     /**
      * 業務フローコードを取得します。
      * 
      * @return 業務フローコード
      */
     public String getFlwCode(){return flwCode;}
     /**
      * 業務フロー名を取得します。
      * 
      * @return 業務フロー名
      */
     public String getComNamm(){return comNamm;}
     /**
      * アクションボックスのリストを取得します。
      * 
      * @return アクションボックスのリスト
      */
     public List<FlowActionBoxObject> getAcbList(){return acbList;}
     
     /**
      * 業務フロー管理マスタコードを取得します。
      * 
      * @return 業務フロー管理マスタコード
      */
     public String getFlwMcod(){return flwMcod;}
     
     /**
      * 指定したアクションボックスナンバーが含まれる
      * アクションボックスオブジェクトを取得します。
      * 該当するアクションボックスオブジェクトがない場合、nullを返します。
      * 
      * @param acbNumb アクションボックスナンバー
      * @return アクションボックスオブジェクト
      */
     public FlowActionBoxObject getAcbByKey(String acbNumb){

         // Linear search over acbList that returns the first box with an equal number, or null if
         // there is none.
         Iterator<FlowActionBoxObject> iterator = acbList.iterator();
         FlowActionBoxObject acb;
         while (iterator.hasNext()) {
                acb = iterator.next();
                if(acb.getAcbNumb().equals(acbNumb)){
                    return acb;
                }
         }
         return null;
     }

     /**
      * <p>
      * 業務フローの指定したアクションナンバーのアクションに該当ユーザコードを設定します。<br>
      * ・該当アクションボックスまたは該当アクションが存在しない場合は設定不可<br>
      * ・該当のアクションが処理済、処理中または該当アクションボックスが処理済、処理中の場合は設定不可<br>
      * ・該当のアクションが既に更新されている場合は設定不可<br>
      * ・その他はTrueを返す<br>
      * </p>
      * 
      * @param acbNumb 変更したいアクションが配置されるアクションボックスナンバー
      * @param actNumb 変更したいアクションのアクションナンバー
      * @param actPucd 該当ユーザコード
      * @return 処理の成功,失敗(true,false)
      */
     public boolean setFlwActDataByUser(String acbNumb,String actNumb,String actPucd){
          // Checks run in this order: missing box, box finished or running, missing action, action
          // finished or running, action already updated. Each failure returns false without
          // changing anything.
          FlowActionBoxObject acb = this.getAcbByKey(acbNumb);
          if(acb == null){
              return false;
          }else if(acb.isFinFlag || acb.isRunning){
              return false;
          }
          
          FlowActionObject act = acb.getActByKey(actNumb);
         if(act == null){
             return false;
         }else if(act.isFinFlag || act.isRunning){
             return false;
         }
         // Only one user change is allowed per action; a second call on the same action returns
         // false even with a different user code.
         if(act.isUpdateData)
    	 {
    		 return false;
    	 }
          // Only the user code changes; actPunm and actPymd keep their loaded values.
          act.actPucd = actPucd;
          act.isUpdateData = true;
          // The box is marked as well and its updateType is overwritten. For example, after
          // setFlwAcbDataByAbbFlag("2", true), a later setFlwActDataByUser("2", "1", code) still
          // succeeds, because only the action flag is checked, and updateType becomes
          // setFlwActDataByUser. A later setFlwAcbDataByAbbFlag or setFlwActDataAddUsers on that
          // box then returns false.
          acb.isUpdateData = true;
          acb.updateType = UPDATE_TYPE.setFlwActDataByUser;
          return true;
     }

     /**
      * <p>
      * 業務フローの指定したアクションボックスナンバーに該当ユーザコードを追加します。<br>
      * ・該当アクションボックスが存在しない場合は設定不可<br>
      * ・該当アクションボックスが処理済、処理中の場合は設定不可<br>
      * ・該当アクションボックスが既に更新されている場合は設定不可<br>
      * ・その他はTrueを返す<br>
      * </p>
      * 
      * @param acbNumb 配置されるアクションボックスナンバー
      * @param addActPucds 該当ユーザコードの配列
      * @return 処理の成功,失敗(true,false)
      */
     public boolean setFlwActDataAddUsers(String acbNumb,String[] addActPucds){
         // Refuses a missing box, a finished or running box, or a box already updated by any of
         // the three set methods.
         FlowActionBoxObject acb = this.getAcbByKey(acbNumb);
         if(acb == null){
             return false;
         }else if(acb.isFinFlag || acb.isRunning){
             return false;
         }
         if(acb.isUpdateData)
         {
        	 return false; 
         }
         // Numbering continues from the list size, not from the largest number. A box with one
         // action given two codes gets actions "2" and "3".
         int actNumb = acb.getActList().size() + 1;
         
         // addActPucds must not be null. An empty array adds no actions but still marks the box
         // updated and returns true.
         for(String actPucd:addActPucds){
             FlowActionObject act = new FlowActionObject();
             act.actNumb = String.valueOf(actNumb++);
             act.actPucd = actPucd;
             // New actions are marked updated, so isUpdateData reports them and
             // setFlwActDataByUser refuses them. Their name and date stay null, and their flags
             // stay false.
             act.isUpdateData = true;
             acb.getActList().add(act);
         }
         acb.isUpdateData = true;
         acb.updateType = UPDATE_TYPE.setFlwActDataAddUsers;
         return true;
    }

    /**
     * <p>
     * 業務フローの指定したアクションボックスナンバーの既読フラグを設定します。<br>
     * ・該当アクションボックスが存在しない場合は設定不可<br>
     * ・既読フラグが指定値と同じ場合は設定不可<br>
     * ・該当アクションボックスが処理済、処理中の場合は設定不可<br>
     * ・該当アクションボックスが既に更新されている場合は設定不可<br>
     * </p>
     * 
     * @param acbNumb 変更したいアクションボックスナンバー
     * @param isAbbFlag 既読フラグ
     * @return 処理の成功,失敗(true,false)
     * @see FlowObject#isUpdateData
     * @see FlowActionBoxObject#isUpdateData
     */
    public boolean setFlwAcbDataByAbbFlag(String acbNumb,boolean isAbbFlag){
        // Checks run in this order: missing box, flag already equal to the requested value, box
        // finished or running, box already updated. For example, test box "2" starts unread:
        // passing false returns false, and passing true succeeds.
        FlowActionBoxObject acb = this.getAcbByKey(acbNumb);
        if(acb == null){
            return false;
        }else if(acb.isAbbFlag == isAbbFlag){
            return false;
        }else if(acb.isFinFlag || acb.isRunning){
            return false;
        }
        if(acb.isUpdateData)
        {
        	return false;
        }
        // Only the in-memory flag and the update markers change; nothing is written back here.
        acb.isAbbFlag = isAbbFlag;
        acb.isUpdateData = true;
        acb.updateType = UPDATE_TYPE.setFlwAcbDataByAbbFlag;
        return true;
    }
    
    /**
     * このクラスに保持されているアクションボックス情報、または
     * その中のアクション情報が更新されたかどうかをチェックします。<br>
     * 
     * @see FlowObject#setFlwAcbDataByAbbFlag
     * @see FlowObject#setFlwActDataAddUsers
     * @see FlowObject#setFlwActDataByUser
     * @return アクションボックス情報または、その中のアクション情報の変更の有無
     */
    public boolean isUpdateData(){
        // Returns true at the first box flag or action flag found; box flags are checked before
        // the box's actions. acbList must already be filled.
        for(FlowActionBoxObject acb:this.acbList){
            if(acb.isUpdateData){
                return true;
            }else{
                for(FlowActionObject act:acb.getActList()){
                    if(act.isUpdateData){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 処理中のアクションを取得します。<br>
     * 
     * @return　処理中のアクション
     */
    public FlowActionObject getProcessAction(){
        // Set by setDataFromBean or the test data. It is null before either runs, or when the
        // action number was not found.
        return this.processAction;
    }

    /**
     * 処理中のアクションボックスを取得します。<br>
     * 
     * @return 処理中のアクションボックス
     */
    public FlowActionBoxObject getProcessActionBox(){
        return this.processActionBox;
    }

}
