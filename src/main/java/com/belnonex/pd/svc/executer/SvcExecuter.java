/*
 * Keeps recovery tasks in the order they were added. recoverAllTask calls recover on each task,
 * newest first, then empties the list so the tasks run only once.
 */
package com.belnonex.pd.svc.executer;

import com.belnonex.pd.doc.DocContext;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SvcExecuteTask}の保持および統括を行うクラス。
 *
 */
public class SvcExecuter
{
	/** タスクリスト */
	@Deprecated
	private List taskList = new ArrayList();

	/**
	 * タスクをタスクリストに追加する。
	 * @param aoTask タスク
	 * @deprecated
	 */
	@Deprecated
	public void addTask( SvcExecuteTask aoTask )
	{
		this.taskList.add( aoTask );
		return;
	}

	/**
	 * 全タスクをレコバリさせる。
	 * @param aoContext DOCコンテキスト
	 */
	@Deprecated
	public void recoverAllTask( DocContext aoContext ) throws Exception
	{
		int		iLp;

		// LIFOの順番でレコバリさせる。
		for( iLp = this.taskList.size()-1; 0 <= iLp; iLp -- )
		{
			SvcExecuteTask oTask = ( SvcExecuteTask )this.taskList.get( iLp );
			// If recover throws, the loop stops, older tasks are skipped and the list is not
			// cleared, so a later call runs every task again.
			oTask.recover( aoContext );
		}

		// タスクリストをクリア
		this.taskList.clear();

		return;
	}

}
