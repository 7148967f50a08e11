/*
 * Evaluates a condition string such as (A == "x") AND (50 > 10) to a boolean in three passes.
 * checkConditions splits the string into tokens while keeping spaces inside double quotes, then
 * peels leading and trailing parentheses off each token. convert then reorders the tokens into
 * reverse Polish order, and conditionalJudgment runs them on a stack. isOperator decides which
 * tokens both passes treat as operators, and runk supplies the precedence that convert uses.
 * Tokens other than parentheses must be separated by spaces, since only the space split and the
 * parenthesis peeling separate them; 50>10 stays one operand.
 */
package com.belnonex.pd.utl;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 論理式のパースと計算を行うクラス
 */
public final class UtlRPN
{
	private static final Logger LOGGER = LoggerFactory.getLogger(UtlRPN.class);

	/** 演算子以外の優先順位 */
	private static final int RUNK_99 = 99;

	/** 見つからなかったってコトを表す値 */
	public static final int INDEX_NOT_FOUND = -1;

	/** privateコンストラクタ */
	private UtlRPN()
	{
		//コンストラクターはprivateにして隠ぺい
	}

	/**
	 * テスト時にのみ使用
	 * @param args	実行時引数
	 */
	public static void main(String[] args)
	{
		//コーナーケース闇の沼・・・
		String inputStr = "(A == \"A\"\"の 値\") AND ((\"hoge\" == \"hote\") OR (50 > 10))";

		try {
			// Runs the sample expression; with debug logging on, each stage's tokens, the reverse
			// Polish form and the result are logged.
			checkConditions(inputStr);
		} catch (Exception e ) {
			e.printStackTrace();
		}
		System.exit(1);
	}

	/**
	 * 条件式を逆ポーランド表記法に変換して評価する。
	 *
	 * @param conditionsStr （"\"postscript版\" == postscript版) and ((aaaa == ３１) or (50>10))"等の式
	 * @return true : conditionsStr の式が成立、false : conditionsStr の式が不成立
	 * @throws Exception 想定外のエラー
	 */
	public static boolean checkConditions(String conditionsStr)
			throws Exception
	{
		//			ダブルクォーテーションで囲まれている場合はスペースで分割しないように配列に直す

		//---------------------------------------------------------------------------
		ArrayList<String> splitList = new ArrayList<String>();
		// Collects the tokens after parentheses are split off; this list is what convert receives.
		ArrayList<String> outputList = new ArrayList<String>();
		// Holds the piece being rebuilt while a quoted value spans several space-separated parts.
		String tmpStr = "";

		//conditionsStrをスペースで分割
		String splitStr[] = conditionsStr.split(" ");
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("■第1段階:" + Arrays.toString(splitStr));
		}

		// Join pass: count tracks the double quotes seen since the current piece began, and an odd
		// count means a quoted value is still open. Example: A == "x y" splits into A, ==, "x and
		// y"; the part "x has one quote, so y" is appended after a space, the count reaches 2, and
		// "x y" is added as one token.
		boolean isContinue = false;	//次の配列とつなげるなら true
		int count = 0;
		for (int i = 0; i < splitStr.length; i++)
		{
			// count restarts only at the start of a new piece, so quotes are summed over every
			// part joined into it.
			if (!isContinue)
			{
				//つなげるものがないなら
				count = 0;
			}
			if (isContinue)
			{
				//スペースで区切られてた部分を繋げる
				tmpStr = tmpStr + " " + splitStr[i];

			}
			else
			{
				//tmpStrの後ろにそのままつなげる。
				tmpStr += splitStr[i];
			}
			//ダブルクォーテーションの数を数える
			for (int index = 0 ;index < splitStr[i].length();++index)
			{
				if (splitStr[i].charAt(index)=='"')
				{
					count++;
				}
			}
			// Doubled quotes inside a value, as in "A""B", add two to the count and so keep its
			// parity.
			if (count == 0 || count % 2 == 0)
			{
				// 今結合させた tmpStr に入ってる文字列のquotationが偶数個なら
				// リストに入れてtmpStrを戻す
				splitList.add(tmpStr);
				tmpStr = "";
				isContinue = false;
			}
			else
			{
				//スペースで区切られているから次の配列と繋げる
				isContinue = true;
			}
			// A piece still open at the last part is added anyway, so an unbalanced quote does not
			// drop text.
			if (i == splitStr.length - 1 && isContinue)
			{
				//全て区切っても、まだ次つなげる要素があるなら
				splitList.add(tmpStr);
				tmpStr = "";
			}
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("■第2段階:" + splitList.toString());
		}

		//---------------------------------------------------------------------------
		//括弧を分離する---------------------------------------------------------------
		//---------------------------------------------------------------------------
		Iterator<String> iter = splitList.iterator();
		// Parenthesis pass: leading ( go straight to outputList, while trailing ) are stacked and
		// flushed after the bare token. So ((50 becomes (, (, 50 and 10)) becomes 10, ), ).
		Stack<String> tmpStrStack = new Stack<String>();
		while (iter.hasNext())
		{
			tmpStr = iter.next();
			tmpStr = tmpStr.trim();
			// Leading parentheses are removed before trailing ones. For (A) the loop emits (,
			// pushes ), and stops once A is left with one character.
			while( true )
			{
				//tmpStrの１文字目をチェック
				if (tmpStr.length() == 0)
				{
					break;
				}
				// A one-character token is kept whole, so a lone ( or ) or an operator such as >
				// goes out without peeling.
				if (tmpStr.length() == 1)
				{
					//1文字しかなかったらOutputListに加えてbreak;
					outputList.add(tmpStr);
					break;
				}
				//２文字以上の文字列が格納されていたら
				if (tmpStr.startsWith("("))
				{
					outputList.add("(");
					tmpStr = tmpStr.substring(1);
				}
				else if (tmpStr.substring(tmpStr.length() - 1, tmpStr.length()).equals(")"))
				{
					tmpStrStack.push(")");
					//末尾の閉じ括弧を取り除く
					tmpStr = tmpStr.substring(0, tmpStr.length() - 1);
				}
				else
				{
					// Anything that neither starts with ( nor ends in ) is a complete token,
					// quoted values included.
					outputList.add(tmpStr);
					break;
				}
			}
			//stackを空になるまで取り出してOutputList(List)に追加する
			while (!tmpStrStack.isEmpty())
			{
				// Only ) is ever pushed, so this simply places the closing parentheses after the
				// token they followed.
				outputList.add(tmpStrStack.pop());
			}
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("■第3段階:" + outputList.toString());
			LOGGER.debug("■逆ポーランド変換:" + Arrays.toString(convert(outputList.toArray(new String[0]))));
		}

		//---------------------------------------------------------------------------
		boolean result = conditionalJudgment(convert(outputList.toArray(new String[0])));
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("■結果:" + result);
		}

		return result;
	}

	/**
	 * 配列の要素を逆ポーランド表記法の形に並び変える
	 *
	 * @param input split済みの値
	 * @return 逆ポーランド表記法に変換した後の値
	 */
	private static String[] convert (String[] input) {
		// Shunting-yard conversion: operands go straight to the output, ( waits on the stack, and
		// ) pops operators back to the matching (. Any other operator first pops stacked operators
		// with a lower rank number. Example: (, A, ==, B, ), AND, (, C, >, 1, ) becomes A, B, ==,
		// C, 1, >, AND.
		int index = 0;
		Stack<String> stack = new Stack<String>();
		ArrayList<String> outputList = new ArrayList<String>();
		String value;
		// index advances together with i, so input[index] is always input[i].
		for (int i = 0; i < input.length; i++,index++) {
			value = input[index];
			if (!isOperator(value)) {
				//オペランドの場合
				outputList.add(value);
			} else {
				// The matching ( is popped and dropped, so parentheses never reach the output; a )
				// with no ( on the stack empties the stack into the output.
				if (value.equals(")")) {
					//閉じ括弧の場合
					while (!stack.isEmpty()) {
						value = stack.pop();
						if (value.equals("(")) {
							// 開き括弧が出現した場合はループを抜ける
							break;
						}
						outputList.add(value);
					}
				} else if (value.equals("(")) {
					//開き括弧の場合
					stack.push(value);
				} else {
					//演算子の場合
					if (stack.isEmpty()) {
						//スタックが空の場合
						stack.push(value);
					} else {
						// スタックが空でない場合
						while (!stack.isEmpty() && runk(value) > runk(stack.peek())) {
							//　スタック上の演算子の優先度が高い間popする
							outputList.add(stack.pop());
						}
						// Pushed after popping only entries with a smaller rank number. "(" ranks
						// 99, so it is never popped here. Equal ranks stay put, so in A + B == C
						// the == is applied before +. AND and OR rank below the comparisons, so in
						// A == B AND C == D both comparisons are applied before the AND.
						stack.push(value);
					}
				}
			}

		}
		//スタックに残っている演算子を追加する
		while (!stack.isEmpty()) {
			// Operators still stacked, such as the AND in the example above, are emitted top
			// first.
			outputList.add(stack.pop());
		}
		return outputList.toArray(new String[0]);
	}

	/**
	 * 演算子ならtrue.それ以外はfalse
	 * @param strOp elements配列の要素
	 * @return boolean	true : 演算子、false : 演算子以外
	 */
	private static boolean isOperator(final String strOp)
	{
		//論理演算子
		if (	strOp.equals("AND")
			||	strOp.equals("and")
			||	strOp.equals("OR")
			||	strOp.equals("or")
			||	strOp.equals("EQ")
			||	strOp.equals("eq")
			||	strOp.equals("!EQ")
			||	strOp.equals("!eq")
			//比較演算子
			||	strOp.equals("==")
			||	strOp.equals(">")
			||	strOp.equals(">=")
			||	strOp.equals("<")
			||	strOp.equals("<=")
			//算術演算子
			||	strOp.equals("+")
			||	strOp.equals("-")
			||	strOp.equals("*")
			||	strOp.equals("/")
			||	strOp.equals("(")
			||	strOp.equals(")")
			//不等価演算子
			||	strOp.equals("!=")
			)
		{
			// Matching is exact and case-sensitive, so only all-upper or all-lower spellings
			// count, and And or Eq are treated as operands. ( and ) are included so convert routes
			// them to its parenthesis branches.
			return true;
		}
		return false;
	}

	/**
	 * 与えられた演算子の優先順位を返す
	 *
	 * @param strOp elements配列の要素
	 * @return int 優先順位 数値が小さい程優先度が高い。
	 */
	private static int runk(final String strOp)
	{
		//論理演算子は優先順位は低い(とする)
		if (	strOp.equals("AND")
			 || strOp.equals("and")
			 || strOp.equals("OR")
			 || strOp.equals("or")
			)
		{
			// AND and OR share rank 3, so neither takes precedence over the other.
			return 3;
		}
		else if (	strOp.equals("EQ")
			 || strOp.equals("eq")
			 || strOp.equals("!EQ")
			 || strOp.equals("!eq")
			//比較演算子
			 || strOp.equals("==")
			 || strOp.equals(">")
			 || strOp.equals(">=")
			 || strOp.equals("<")
			 || strOp.equals("<=")
			//算術演算子
			 || strOp.equals("+")
			 || strOp.equals("-")
			//不等価演算子
			 || strOp.equals("!=")
			)
		{
			// All comparisons plus + and - share rank 2, so they bind tighter than AND/OR but
			// looser than * and /.
			return 2;
		}
		else if (	strOp.equals("*")
				 || strOp.equals("/")
				)
		{
			return 1;
		}
		// Parentheses and operands get 99. Because ( has the highest number, an incoming operator
		// never pops it in convert.
		return RUNK_99;
	}

	/**
	 * 逆ポーランド表記法に変換された後の論理式の計算を実処理
	 * @param input	文字列データが逆ポーランド順に格納されている配列
	 * @return true : conditionsStr の式が成立、false : conditionsStr の式が不成立
	 * @throws Exception 想定外のエラー
	 */
	private static boolean conditionalJudgment(String[] input) throws Exception
	{
		// Stack evaluation: operands are pushed as strings, comparisons and AND/OR push Booleans,
		// and arithmetic pushes a plain-number string so it can feed a later comparison. Each
		// binary operator pops its right operand first (pop1) and its left operand second (pop2).
		String value = null;
		Stack<Object> stack = new Stack<Object>();
		boolean result = false;
		for (int i = 0; i < input.length; i++) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("stack:" + stack.toString() );
			}
			value = input[i];
			if (!isOperator(String.valueOf(value)))
			{
				//オペランドの場合
				stack.push(value);
			}
			else
			{
				// 文字列を比較
				if (value.equals("EQ") || value.equals("!EQ") || value.equals("eq") || value.equals("!eq") )
				{
					// EQ and !EQ always compare text after surrounding quotes are removed. So
					// "010" EQ 10 is false, while 010 == 10 is true.
					String pop1 = String.valueOf(stack.pop());
					String pop2 = String.valueOf(stack.pop());
					// Quotes are removed only when the value both starts and ends with one.
					if (pop1.startsWith("\"") && "\"".equals(pop1.substring( pop1.length()-1, pop1.length() )) )
					{
						pop1 = pop1.substring(1, pop1.length()-1);
					}
					if (pop2.startsWith("\"") && "\"".equals(pop2.substring( pop2.length()-1, pop2.length() )) )
					{
						pop2 = pop2.substring(1, pop2.length()-1);
					}
					boolean tempResult =  String.valueOf(pop1).equals(String.valueOf(pop2));
					// !EQ and !eq push the negated comparison.
					if ( !value.equals("!EQ") && !value.equals("!eq") )
					{
						stack.push(tempResult);
					} else {
						stack.push(!tempResult);
					}
				}
				// 数値を比較
				else if (value.equals(">=") || value.equals(">")
						|| value.equals("<=") || value.equals("<")
						|| value.equals("==") || value.equals("!=")
						)
				{
					String pop1 = String.valueOf(stack.pop());
					String pop2 = String.valueOf(stack.pop());
					// クォーテーションで括られていたら取り除く
					if (pop1.startsWith("\"") && "\"".equals(pop1.substring( pop1.length()-1, pop1.length() )) )
					{
						pop1 = pop1.substring(1, pop1.length()-1);
					}
					if (pop2.startsWith("\"") && "\"".equals(pop2.substring( pop2.length()-1, pop2.length() )) )
					{
						pop2 = pop2.substring(1, pop2.length()-1);
					}
					boolean tempResult = false;
					int val = -99;
					// pop2 is the left operand. For 50 > 10, pop2 is 50 and pop1 is 10, compareTo
					// gives 1, and > is true. <, <=, > and >= need both sides numeric; a
					// non-number raises NumberFormatException out of checkConditions.
					if (value.equals(">="))
					{
						val = new BigDecimal(pop2).compareTo(new BigDecimal(pop1));
						tempResult = val >= 0;
					}
					else if (value.equals(">"))
					{
						val = new BigDecimal(pop2).compareTo(new BigDecimal(pop1));
						tempResult = val > 0;

					}
					else if (value.equals("<="))
					{
						val = new BigDecimal(pop2).compareTo(new BigDecimal(pop1));
						tempResult = val <= 0;
					}
					else if (value.equals("<"))
					{
						val = new BigDecimal(pop2).compareTo(new BigDecimal(pop1));
						tempResult = val < 0;
					}
					else if (value.equals("=="))
					{
						//数値でなければ文字列として比較する
						try {
							// BigDecimal.compareTo ignores scale, so 1.0 == 1 is true. If either
							// side is not a number, the strings are compared instead, so "hoge" ==
							// "hote" is false.
							val = new BigDecimal(pop2).compareTo(new BigDecimal(pop1));
							tempResult = val == 0;
						} catch (NumberFormatException e) {
							tempResult = pop1.equals(pop2);
						}
					}
					else if (value.equals("!="))
					{
						//数値でなければ文字列として比較する
						try {
							val = new BigDecimal(pop2).compareTo(new BigDecimal(pop1));
							tempResult = val != 0;
						} catch (NumberFormatException e) {
							tempResult = !pop1.equals(pop2);
						}
					}
					stack.push(tempResult);
				}
				//論理演算の計算
				else if (value.equals("AND") || value.equals("OR") || value.equals("and") || value.equals("or") )
				{
					// Both operands must already be Booleans from comparisons or earlier AND/OR.
					// Both are popped before combining, so there is no short-circuit.
					final boolean boolPop1 = (Boolean) stack.pop();
					final boolean boolPop2 = (Boolean) stack.pop();
					boolean tempResult = false;
					if (value.equals("AND") || value.equals("and") )
					{
						tempResult = boolPop1 && boolPop2;
					}
					else if (value.equals("OR") || value.equals("or") )
					{
						tempResult = boolPop1 || boolPop2;
					}
					stack.push(tempResult);
				}
				//算術演算の計算
				else if (value.equals("+") || value.equals("-") || value.equals("*") || value.equals("/") )
				{
					// Operands are parsed from their string form, which also accepts the plain
					// strings pushed by earlier arithmetic.
					final BigDecimal numPop1 = new BigDecimal(String.valueOf(stack.pop()));
					final BigDecimal numPop2 = new BigDecimal(String.valueOf(stack.pop()));
					BigDecimal tempResult;
					if (value.equals("+"))
					{
						tempResult = numPop2.add(numPop1);
					}
					else if (value.equals("-"))
					{
						tempResult = numPop2.subtract(numPop1);
					}
					else if (value.equals("*"))
					{
						tempResult = numPop2.multiply(numPop1);
					}
					else
					{
						// DECIMAL128 rounds to 34 significant digits, so 1 / 3 yields a rounded
						// value instead of the ArithmeticException BigDecimal.divide throws for a
						// non-terminating quotient.
						tempResult = numPop2.divide(numPop1, MathContext.DECIMAL128);
					}
					// Keeps the result as a plain decimal string, the same form the input operands
					// have.
					stack.push(tempResult.toPlainString());
				}

			}
		}
		// The last entry pushed must be a Boolean; any entries left below it are ignored.
		result = (Boolean) stack.pop();
		return result;
	}
}
