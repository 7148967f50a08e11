/*
 * Picks out subdirectories for cleanup: accept() passes only a directory whose name starts with
 * "temp" and whose last-modified time is earlier than the current time minus the day count given
 * to the constructor.
 */
package com.belnonex.pd.svc.service;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class DMTempFileNameFilter implements FilenameFilter {

	/**
	 * 
	 * 一時ファイルフォルダの削除：対象判定値(日付情報）
	 */
	private int judgeDate = 0;
	
	/**
	 * コンストラクタ
	 * @param value 対象判定値（日付情報）
	 */
	public DMTempFileNameFilter(int value) {
		judgeDate = value;
	}
	
	/**
	 * acceptメソッド
	 */
    public boolean accept(File dir, String name) {
		
		File filename = new File(dir,name);
		if(!filename.isDirectory()) {
			return false;
		}
		
		GregorianCalendar filegdate = new GregorianCalendar();
		GregorianCalendar gCalendar = new GregorianCalendar();
		
		gCalendar.add(Calendar.DAY_OF_MONTH,-judgeDate);
		
		// The name must be longer than four characters, so a folder named just "temp" is kept
		// while "temp1" can match; e.g. with judgeDate 7, a "temp1" folder last modified 8 days
		// ago is accepted.
		if(name.length() > 4 ) {
			String fname = name.substring(0,4);
			if(fname.equals("temp")) {
				Date filedate = new Date(filename.lastModified());
				filegdate.setTime(filedate);
				//指定した日数よりも以前に作成されたファイルを対象とする。
				if(gCalendar.after(filegdate)) {
					return true;
				}
			}
		}
		return false;
	}

}
