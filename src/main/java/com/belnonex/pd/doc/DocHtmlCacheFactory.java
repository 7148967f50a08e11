/*
 * Caches parsed layout tables by layout key, each paired with a timestamp. getHtmlCache serves a
 * clone of the cached table when the stored timestamp equals the caller's. Otherwise it rebuilds
 * through createDocHtmlCache and createHtmlCache, which fetch the selected layout file from an
 * SvcDocMaster, decode it with the configured input encoding and parse it with UtlStringAnalysis.
 * Because callers only get clones, editing a returned table leaves the cached one intact.
 * removeHtmlCache drops a key so that the next request reloads it.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.svc.dom.SvcDocMaster;
import com.belnonex.pd.svc.dom.SvcDocMasterFactory;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlStringAnalysis;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Hashtable;

/**
 * doclet documal html cache factory 
 */
public class DocHtmlCacheFactory {
	
	private Hashtable cache = new Hashtable();
	private UtlProperty res = null;
	
	/**
	 * constructor method
	 * @param res resource
	 */
	public DocHtmlCacheFactory(UtlProperty res) {
		this.res = res;
	}

	/**
	 * HTMLテーブル(UtlHtmlTable)の複製をキャッシュから取得する
	 * 
	 * @param context コンテキスト
	 * @param key cache key
	 * @param date timestamp
	 */
	public UtlHtmlTable getHtmlCache(DocContext context, String key, Date date) throws Exception{
		DocHtmlCache docHtmlCache = (DocHtmlCache)cache.get(key);
		
		// Any date that is not equal, whether older or newer, causes a reload.
		if (docHtmlCache != null && docHtmlCache.getDate().equals(date)) {
			UtlHtmlTable htmlTable = docHtmlCache.getHtmlTable();
			if (htmlTable != null)
			    return (UtlHtmlTable)htmlTable.clone();
		}
		
		// 未登録、タイムスタンプの差がある場合、またはテーブルが無い場合は、キャッシュを更新する
		docHtmlCache = createDocHtmlCache(context, key, date);
		if (docHtmlCache == null) return null;
		// An entry is stored even when its table is null. The next call with the same date then
		// finds no table and reloads again.
		cache.put(key, docHtmlCache);
		
		UtlHtmlTable htmlTable = docHtmlCache.getHtmlTable();
		if (htmlTable != null)
		    return (UtlHtmlTable)htmlTable.clone();
		else
			return null;
	}

	/**
	 * HTMLテーブルのキャッシュを生成する
	 * 
	 * @param context コンテキスト
	 * @param key cache key
	 * @param date timestamp
	 */
	public DocHtmlCache createDocHtmlCache(DocContext context, String key, Date date) throws Exception {
		return new DocHtmlCache(createHtmlCache(context,key), date);
	}	
	
	/**
	 * レイアウトファイルを読み込み、HTMLテーブル(UtlHtmlTable)を生成する
	 * 
	 * @param context コンテキスト
	 * @param key layout key
	 * @deprecated
	 */
	@Deprecated
	public UtlHtmlTable createHtmlCache(DocContext context,String key) throws Exception {
		UtlHtmlTable htmlTable = null;


		SvcDocMaster svc = null;

		svc = SvcDocMasterFactory.create(context);

		File file = null;
		FileInputStream fis = null;
		InputStreamReader ir = null;
		try {
			file = svc.getSelectedLayoutFile(context.getApplication(), key);

			fis = new FileInputStream(file);
			// The charset name comes from the context property /file/input/encode.
			ir = new InputStreamReader(fis, context.getProperty().getValue("/file/input/encode"));
			UtlStringAnalysis stringAnalysis = new UtlStringAnalysis();
			htmlTable = stringAnalysis.dataRead(ir);
		} finally {
			// Closing the reader also closes the wrapped stream, so the stream is closed directly
			// only when the reader was never built.
			if(ir != null)
			    ir.close();
			else if(fis != null)
			    fis.close();
			// The service is destroyed after the file is closed, even when reading or parsing
			// throws.
			if(svc != null)
			    svc.destroy();
		}
		
		return htmlTable;
	}
	
	/**
	 * cache remove 
	 * @param key cache key
	 */
	public void removeHtmlCache(String key) {
		cache.remove(key);
	}
	
}
