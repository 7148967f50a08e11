/*
 * Runs a function from a script file through Apache BSF. The scripting language is chosen from the
 * file name, and the file is read as UTF-8. The script is executed and evaluated on an engine from
 * the single static BSFManager that every instance shares. The named function is then called on
 * the evaluated object with the given arguments. execScript returns the call result as text or
 * "error", while checkExecScript wraps the same steps in a timed report that includes any
 * exception and its stack trace, built by getStackTrace.
 */
package com.belnonex.pd.utl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.apache.bsf.BSFEngine;
import org.apache.bsf.BSFException;
import org.apache.bsf.BSFManager;
import org.apache.bsf.util.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * UtlScriptExecuter.java
 * </p>
 * <p>
 * Apache Bean Scripting Framework(BSF)を使ってスクリプトのexec, call実行を行う<br>
 * </p>
 */
public class UtlScriptExecuter
{
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(UtlScriptExecuter.class);

	/** BSFManager */
	private static BSFManager manager = new BSFManager();

	/** スクリプトファイルの文字コード方式 */
	private static final String SCRIPT_FILE_ENCODE = "UTF-8";

	/** 改行文字 */
	private static final String NEW_LINE = System.getProperty("line.separator");

	/**
	 * コンストラクタ
	 *
	 */
	public UtlScriptExecuter() {}


	/**
	 * 指定されたファイルのスクリプトを実行<br>
	 *
	 * @param file  スクリプトファイル
	 * @param methodName 関数名
	 * @param scriptParams スクリプトに渡す引数
	 * @return 関数実行結果
	 */
	public final String execScript(final File file, final String methodName , final Object[] scriptParams) {

		FileInputStream is = null;
		try {
			// The language is looked up from the file extension registered with BSF; the lookup
			// can raise BSFException, which is caught below.
			String language = BSFManager.getLangFromFilename( file.getName() );
			is = new FileInputStream( file.getAbsolutePath() );
			String script = IOUtils.getStringFromReader(new InputStreamReader(is , SCRIPT_FILE_ENCODE));
			BSFEngine engine = manager.loadScriptingEngine(language);
			// The script text runs twice: exec runs it for its effects, then eval runs it again to
			// obtain the object whose function is called.
			engine.exec ("", 0, 0, script );
            Object scriptObject = engine.eval("", 0, 0, script);
            Object result = engine.call( scriptObject, methodName, scriptParams );

            return result.toString();
		}  catch (FileNotFoundException e) {
			LOGGER.error("FileNotFoundException", e);
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("UnsupportedEncodingException", e);
		} catch (BSFException e) {
			LOGGER.error("BSFException", e);
		} catch (IOException e) {
			LOGGER.error("IOException", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LOGGER.error("IOException", e);
				}
			}
		}
    	// Reached only after one of the caught exceptions has been logged; other runtime
    	// exceptions propagate to the caller.
    	return "error";
	}

	/**
	 * 指定されたファイルのスクリプトを実行<br>
	 *
	 * @param file  スクリプトファイル
	 * @param methodName 関数名
	 * @param scriptParams スクリプトに渡す引数
	 * @return 関数実行結果
	 */
	public final String checkExecScript(final File file, final String methodName , final Object[] scriptParams) {

		// The report lists the file path, the start time, the call result or error text, and the
		// elapsed seconds from UtlStopWatch, for example " end 1.5s" after 1500 ms.
		StringBuilder mes = new StringBuilder();
		UtlStopWatch stopWatch = new UtlStopWatch();
		stopWatch.setStartTime();

		mes.append((file != null ? file.getAbsolutePath() : null) + NEW_LINE);
		mes.append(" start " + stopWatch.getStartTimeString() + NEW_LINE);
		mes.append("---------------------------------------------------" + NEW_LINE);

		// A null path, a missing file or a directory ends the report here without loading an
		// engine.
		if(file == null || !file.exists() || !file.isFile()){
			mes.append(" can not open file. " + NEW_LINE);
			mes.append("---------------------------------------------------" + NEW_LINE);
			mes.append(" end " + stopWatch.getLapTimeString() + "s" + NEW_LINE);
			return mes.toString();
		}

		FileInputStream is = null;
		try {
			String language = BSFManager.getLangFromFilename( file.getName() );
			is = new FileInputStream( file.getAbsolutePath() );
			String script = IOUtils.getStringFromReader(new InputStreamReader(is , SCRIPT_FILE_ENCODE));
			BSFEngine engine = manager.loadScriptingEngine(language);
			engine.exec ("", 0, 0, script );
            Object scriptObject = engine.eval("", 0, 0, script);
            Object result = engine.call( scriptObject, methodName, scriptParams );
			mes.append(result.toString() + NEW_LINE);
        } catch (BSFException bsfe) {
            System.err.println("BSFException: " + bsfe.getMessage());
            bsfe.printStackTrace();
            mes.append(bsfe.getMessage() + NEW_LINE);
            // 原因例外が無い場合はBSFException自身のスタックトレースを出力する
            mes.append(getStackTrace(bsfe.getTargetException() != null ? bsfe.getTargetException() : bsfe));
        } catch (Exception e) {
            System.err.println("Exception: " + e.getMessage());
            e.printStackTrace();
            mes.append(e.getMessage() + NEW_LINE);
            mes.append(getStackTrace(e));
        } catch (Throwable t) {
            // Catching Throwable as well means errors, not just exceptions, end up in the returned
            // report instead of propagating.
            System.err.println("Throwable: " + t.getMessage());
            t.printStackTrace();
            mes.append(t.getMessage() + NEW_LINE);
            mes.append(getStackTrace(t));
        } finally {
			// The closing lines are appended on success and failure alike, so every report that
			// gets past the file check ends with the elapsed time.
			mes.append("---------------------------------------------------" + NEW_LINE);
			mes.append(" end " + stopWatch.getLapTimeString() + "s" + NEW_LINE);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LOGGER.error("IOException", e);
				}
			}
        }

		if(LOGGER.isDebugEnabled()){
			LOGGER.debug(mes.toString());
		}
		return mes.toString();
	}

  /**
   * 例外のスタックトレース情報を文字列で取得
   */
	public static String getStackTrace(Throwable t) {
        // Prints the full trace, including any causes, into a StringWriter through a PrintWriter
        // and returns it as one string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        t.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }
}
