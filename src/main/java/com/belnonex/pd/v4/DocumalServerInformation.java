/*
 * Keeps process-wide counts of active and peak web sessions, requests and database connections,
 * and formats them with the host and instance name into a one-line status plus a matching title.
 * Each increment also raises the matching peak, and no method ever lowers a peak. Title and detail
 * line apply the same development-mode check, so their bracketed columns line up. Under SaaS the
 * title is empty and the identity omits the host name.
 */
package com.belnonex.pd.v4;

import com.belnonex.pd.v4.config.DocumalConfig;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Documalアプリケーション・サーバ簡易情報取得クラス 
 */
public final class DocumalServerInformation {
	/**
	 * Atomic counters, so concurrent requests can change them without locking.
	 */
	private AtomicInteger activeSessions = new AtomicInteger();
	private AtomicInteger peakSessions = new AtomicInteger();
	private AtomicInteger activeRequest = new AtomicInteger();
	private AtomicInteger peakRequest = new AtomicInteger();
	private AtomicInteger activeDbConnections = new AtomicInteger();
	private AtomicInteger peakDbConnections = new AtomicInteger();
	/**
	 * Static so the host lookup is shared by every caller and done at most once after it succeeds
	 * or falls back.
	 */
	private static String hostname = null;
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumalServerInformation.class);
	
	private static DocumalServerInformation documalServerInformation = new DocumalServerInformation();
	
	/**
	 * コンストラクタ
	 */
	private DocumalServerInformation() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
	}

	/**
	 * インスタンス取得
	 * @return DocumalServerInformation インスタンス
	 */
	public static DocumalServerInformation getInstance() {
		return documalServerInformation;
	}
	
	/**
	 * Webセッションカウントアップ
	 */
	public void getAndIncrementActiveSessions() {
		int current = activeSessions.incrementAndGet();
		// accumulateAndGet with Math::max only ever raises the peak, even when other threads
		// increment at the same time.
		peakSessions.accumulateAndGet(current, Math::max);
	}
	
	/**
	 * Webセッションカウントダウン
	 */
	public void getAndDecrementActiveSessions() {
		activeSessions.getAndDecrement();
		// Clamps at zero, e.g. a decrement from 0 gives -1 and is reset to 0.
		if (activeSessions.get() < 0) {
			activeSessions.getAndSet(0);
		}
	}
	
	/**
	 * Webリクエストカウントアップ
	 */
	public void getAndIncrementActiveRequest() {
		int current = activeRequest.incrementAndGet();
		peakRequest.accumulateAndGet(current, Math::max);
	}
	
	/**
	 * Webリクエストカウントダウン
	 */
	public void getAndDecrementActiveRequest() {
		activeRequest.getAndDecrement();
	}
	
	/**
	 * Webデータベースコネクションカウントアップ
	 */
	public void getAndIncrementActiveDbConnections() {
		int current = activeDbConnections.incrementAndGet();
		peakDbConnections.accumulateAndGet(current, Math::max);
	}
	
	/**
	 * Webデータベースコネクションダウン
	 */
	public void getAndDecrementActiveDbConnections() {
		activeDbConnections.getAndDecrement();
	}
	
	/**
	 * Webセッション数を取得
	 * @return Webセッション数
	 */
	public int getActiveSessions() {
		return activeSessions.get();
	}

	/**
	 * Webセッションピーク数を取得
	 * @return Webセッションピーク数
	 */
	public int getPeakSessions() {
		return peakSessions.get();
	}

	/**
	 * Webリクエスト数を取得
	 * @return Webリクエスト数
	 */
	public int getActiveRequest() {
		return activeRequest.get();
	}

	/**
	 * Webリクエストピーク数を取得
	 * @return Webリクエストピーク数
	 */
	public int getPeakRequest() {
		return peakRequest.get();
	}

	/**
	 * Webデータベースコネクション数を取得
	 * @return Webデータベースコネクション数
	 */
	public int getActiveDbConnections() {
		return activeDbConnections.get();
	}

	/**
	 * Webデータベースコネクションピーク数を取得
	 * @return Webデータベースコネクションピーク数
	 */
	public int getPeakDbConnections() {
		return peakDbConnections.get();
	}

	/**
	 * Webインスタンス情報のタイトルを取得
	 * @return Webインスタンス情報のタイトル
	 */
	public String getServerInfoTitle() {
		// Under SaaS the title is empty, hiding the column header.
		if(DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
			// SaaS版の場合は、情報を表示しない
			return "";
		}
		StringBuilder serverInfoTitle = new StringBuilder();
		serverInfoTitle.append("[WU name] [Active/Peak Session]");
		
		// Adds the three column headers whose values getServerInfo emits in development mode, in
		// the same order.
		if("development".equalsIgnoreCase(DocumalApplication.getInstance().getConfigurationType())) {
			// 開発モードの場合のみ以下を追加
			serverInfoTitle.append(" [Active/Peak Request]");
			serverInfoTitle.append(" [Active/Peak DB Connection]");
			serverInfoTitle.append(" [Used/Total/Max Memory]");
		}
		
		return serverInfoTitle.toString();
	}
	
	/**
	 * Webインスタンス情報を取得
	 * @return Webインスタンス情報
	 */
	public String getServerInfo() {
		StringBuilder serverInfo = new StringBuilder();
		// Each column is a bracketed value followed by a space, matching the order of the title.
		serverInfo.append(String.format("[%s] ", getServerIdentity()));
		serverInfo.append(String.format("[%d/%d] ", getActiveSessions(), getPeakSessions()));
		
		if("development".equalsIgnoreCase(DocumalApplication.getInstance().getConfigurationType())) {
			// 開発モードの場合のみ以下を追加
			serverInfo.append(String.format("[%d/%d] ", getActiveRequest(), getPeakRequest()));
			serverInfo.append(String.format("[%d/%d] ", getActiveDbConnections(), getPeakDbConnections()));
			
			Runtime runtime = Runtime.getRuntime();
			long max = runtime.maxMemory();
			long total = runtime.totalMemory();
			long free = runtime.freeMemory();
			// Used memory is heap already allocated minus its free part, not the maximum.
			long used = total - free;
			long mb = 1024 * 1024;
			// Integer division floors each value to whole megabytes, e.g. total 512 MB with 200 MB
			// free prints used as 312.
			serverInfo.append(String.format("[%d/%d/%dM] ", used / mb, total / mb, max / mb));
		}
		
		return serverInfo.toString();
	}

	/**
	 * Webインスタンスの識別子を取得
	 * @return Webインスタンスの識別子
	 */
	public String getServerIdentity() {
		// Under SaaS only the configured instance name identifies the server.
		if(DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
			// SaaS版の場合
			return DocumalConfig.getInstance().getProperty("v4.config.instance.name");
		}
		
		// Otherwise the upper-cased host name, a space, then the instance name.
		return getHostName() + " " + DocumalConfig.getInstance().getProperty("v4.config.instance.name");
	}

	/**
	 * Webインスタンスのホスト（サーバ）名から取得します。
	 * @return ホスト名
	 */
	public static String getHostName() {
		// 何度もクエリする必要が無いので静的にキャッシュ
		if (hostname == null) {
			// A failed lookup is logged rather than thrown, so the status line can still be built.
			try {
				hostname = InetAddress.getLocalHost().getHostName().toUpperCase();
			} catch (Exception ex) {
				LOGGER.error(ex.getMessage(), ex);
			}
			// Fallback name is also cached, so a failed lookup is not retried on later calls.
			if (hostname == null) {
				hostname = "UnknownHost";
			}
		}
		return hostname;
	}
}
