/*
 * Sorts an Object array or a Vector in place with recursive quicksort, comparing the strings that
 * getString returns; order true sorts ascending and false descending. The array and Vector range
 * methods share the same partition steps, and getString can be overridden to sort on another key.
 * Comparison uses String.compareTo, so numbers held as text sort by characters: "1000" comes
 * before "2".
 */
package com.belnonex.pd.utl;

import java.util.Vector;

public class UtlSort
{
	/**
	*
	*	クイックソート。（Object版）
	*	ここでは文字列によるソートとしている。
	*
	*	getString(Object obj)についてはObjectの内容を文字列として渡すようにすれば
	*	他の型に対しても利用可能。
	*/
	public void sort(Object[] obj, boolean order)
	{
		// An empty array passes last = -1, and the range method returns at once because low >=
		// high.
		if(obj != null)
			sort(obj, 0, obj.length-1, order);
	}

	public void sort(Object[] obj, int first, int last, boolean order)
	{
		if(obj == null) return;

		int	low = first;
		int	high = last;
		if(low >= high) return;

		// The pivot is the middle element's string, taken once, so later swaps do not change it.
		Object mid_obj = obj[(low + high) / 2];
		String mid = getString(mid_obj);

		while(true){
			if(order){
				while(getString(obj[low]).compareTo(mid) < 0)
					low++;
				while(getString(obj[high]).compareTo(mid) > 0)
					high--;
			}else{
				while(getString(obj[low]).compareTo(mid) > 0)
					low++;
				while(getString(obj[high]).compareTo(mid) < 0)
					high--;
			}
			// Swap and step both indexes; once they cross, [first, high] and [low, last] hold the
			// two halves sorted next.
			if(low <= high){
				Object tmp = obj[low];
				obj[low++] = obj[high];
				obj[high--] = tmp;
			}
			if(low > high)
				break;
		}
		sort(obj, first, high, order);
		sort(obj, low, last, order);
	}

	/** Vectorオブジェクトのソート */
	public void sort(Vector vec, boolean order)
	{
		if(vec != null)
			sort(vec, 0, vec.size()-1, order);
	}

	/** Vectorオブジェクトのソート */
	public void sort(Vector vec, int first, int last, boolean order)
	{
		if(vec == null) return;

		int	low = first;
		int	high = last;
		if(low >= high) return;

		Object mid_obj = vec.elementAt((low + high) / 2);
		String mid = getString(mid_obj);

		while(true){
			if(order){
				while(getString(vec.elementAt(low)).compareTo(mid) < 0)
					low++;
				while(getString(vec.elementAt(high)).compareTo(mid) > 0)
					high--;
			}else{
				while(getString(vec.elementAt(low)).compareTo(mid) > 0)
					low++;
				while(getString(vec.elementAt(high)).compareTo(mid) < 0)
					high--;
			}
			if(low <= high){
				Object tmp = vec.elementAt(low);
				vec.setElementAt(vec.elementAt(high), low++);
				vec.setElementAt(tmp, high--);
			}
			if(low > high)
				break;
		}
		sort(vec, first, high, order);
		sort(vec, low, last, order);
	}

	/**
	 * Elements must be non-null, since toString is called on each one.
	 */
	public String getString(Object obj)
	{
		return obj.toString();
	}

	public static void main(String[] args)
	{
		Vector vec = new Vector(1000);

		System.out.println("Before sort");
		// ランダムに整数値を文字列に変換して1000個のVectorを作る。
		for(int i=0; i<vec.capacity(); i++){
			// Values from 0 to 2999 are stored as strings, so the printed result shows text order
			// rather than numeric order.
			String str = Integer.toString((int)(Math.random() * 3000));
			vec.addElement(str);
			System.out.print(str + " ");
		}
		System.out.println();

		// クイックソートで並び替え
		UtlSort utlSort = new UtlSort();
		// With no arguments the demo sorts ascending; any argument makes it sort descending.
		if(args.length == 0){
			System.out.println("After sort 昇順");
			utlSort.sort(vec, true);
		}else{
			System.out.println("After sort 降順");
			utlSort.sort(vec, false);
		}
		// ソート結果を表示
		for(int i=0; i<vec.size(); i++){
			String str = (String)vec.elementAt(i);
			System.out.print(str + " ");
		}
		System.out.println();
	}
}
