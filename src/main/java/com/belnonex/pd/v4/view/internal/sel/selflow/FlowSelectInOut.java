package com.belnonex.pd.v4.view.internal.sel.selflow;

import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.List;

import org.apache.wicket.IClusterable;

/** フロー選択入出力情報. */
public class FlowSelectInOut extends AbstractDocumalInOut<FlowSelectInOut.Input, FlowSelectInOut.Output> {

	/** シリアルバージョンUID. */
	private static final long serialVersionUID = 1L;

	/**デフォルトコンストラクタ. */
	public FlowSelectInOut() {
		// Unlike the one-argument constructor, this does not call clearSelect, so the return code
		// and output keep the superclass defaults.
		super();
	}

	/**
	 * コンストラクタ.
	 * @param argInput 入力データ
	 */
	public FlowSelectInOut(Input argInput) {
		super(argInput);
		// clearSelect is final, so calling it from the constructor cannot reach a subclass
		// override.
		clearSelect();
	}

	/**
	 * 入出力情報を作成して返す.
	 * @param argBean フロー情報
	 * @param selectionMode 表示モード
	 * @return 入出力情報
	 */
	public static FlowSelectInOut create(IFlowViewBean argBean, EnumFlowSelectSelectionMode selectionMode) {
		return new FlowSelectInOut(new Input(argBean, selectionMode));
	}

	/** 選択情報をクリアします. */
	public final void clearSelect() {
		// Return code 1 is what the panel's cancel buttons set. The empty Output has null lists
		// and a null reject kind.
		setReturnCode(1);
		setOutput(new Output());
	}

	/** 入力情報. */
	public static class Input implements IClusterable {

		/** シリアルバージョンUID. */
		private static final long serialVersionUID = 1L;

		/** 表示モード. */
		private EnumFlowSelectSelectionMode selectionMode;

		/** フロー情報. */
		private IFlowViewBean flowBean;

		/**
		 * コンストラクタ.
		 * @param argBean フロー情報
		 * @param argSelectionModel 表示モード
		 */
		public Input(IFlowViewBean argBean, EnumFlowSelectSelectionMode argSelectionModel) {
			selectionMode = argSelectionModel;
			flowBean = argBean;
		}

		/**
		 * フロー情報を取得.
		 * @return フロー情報
		 */
		public final IFlowViewBean getFlowBean() {
			return flowBean;
		}

		/**
		 * フロー情報を設定.
		 * @param argBean フロー情報
		 */
		public final void setflowBean(IFlowViewBean argBean) {
			flowBean = argBean;
		}

		/**
		 * モード取得.
		 * @return 選択モード
		 */
		public final EnumFlowSelectSelectionMode getSelectionMode() {
			return selectionMode;
		}

		/**
		 * モード設定.
		 * @param argSelectionMode 表示モード
		 */
		public final void setSelectionMode(EnumFlowSelectSelectionMode argSelectionMode) {
			selectionMode = argSelectionMode;
		}

	}

	/** 出力情報. */
	public static class Output implements IClusterable {

		/** シリアルバージョンUID. */
		private static final long serialVersionUID = 1L;

		/** 選択ACBリスト. */
		private List<IFlowViewAcbBean> acbList;

		/** 選択ACTリスト. */
		private List<IFlowViewActBean> actList;

		/** 差戻し区分. */
		private String rejectKind = null;

		/** 選択ACBインデックスリスト. */
		private List<Integer> selAcbIndex = null;

		/** 選択ACTインデックスリスト. */
		private List<Integer> selActIndex = null;

		/** デフォルトコンストラクタ. */
		public Output() {
			super();
		}

		/**
		 * コンストラクタ.
		 * @param argAcbList ACBリスト
		 * @param argActList ACTリスト
		 * @param argRejectKind 差戻し区分
		 * @param argSelAcbIndex 選択ACBインデックス
		 * @param argSelActIndex 選択ACTインデックス
		 */
		public Output(List<IFlowViewAcbBean> argAcbList, List<IFlowViewActBean> argActList, String argRejectKind
				, List<Integer> argSelAcbIndex, List<Integer> argSelActIndex) {
			super();
			// The lists are kept by reference, not copied.
			acbList = argAcbList;
			actList = argActList;
			rejectKind = argRejectKind;
			selAcbIndex = argSelAcbIndex;
			selActIndex = argSelActIndex;
		}

		/**
		 * 選択ACBリストを取得.
		 * @return 選択ACBリスト
		 */
		public final List<IFlowViewAcbBean> getSelAcbList() {
			return acbList;
		}

		/**
		 * 選択ACTリストを取得.
		 * @return 選択ACTリスト
		 */
		public final List<IFlowViewActBean> getSelActList() {
			return actList;
		}

		/**
		 * 選択ACBインデックスリストを取得.
		 * @return 選択ACBインデックスリスト
		 */
		public final List<Integer> getSelAcbIndexList() {
			return selAcbIndex;
		}

		/**
		 * 選択ACTインデックスリストを取得.
		 * @return 選択ACTインデックスリスト
		 */
		public final List<Integer> getSelActIndexList() {
			return selActIndex;
		}

		/**
		 * 差戻し区分を取得.
		 * @return 差戻し区分
		 */
		public final String getRejectClass() {
			// This holds the combo value in every mode, not only REJECT.
			return rejectKind;
		}

		/**
		 * 選択ACBインデックスを取得.
		 * @param acbListIndex インデックス
		 * @return 選択ACBインデックス
		 */
		public final int getSelAcbIndex(int acbListIndex) {
			// Returns the original ACB list position of the n-th selected ACB. For example, with
			// ACBs 1 and 3 selected, argument 1 gives 3. On an Output from the default constructor
			// the list is null and this throws.
			return selAcbIndex.get(acbListIndex);
		}

	}

}
