package com.belnonex.pd.service;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービススレッド制御クラス<br>
 * 複数のサービススレッドを制御する、サービス出力クラスである。<br>
 * サービス関連の起動、終了などの制御、サービスの一覧、各サービスに実行時間などの設定。
 */
public final class ServiceManager {

	/** サービス停止待機時間(単位:msec)*/
	private static final int SERVICE_STOP_WAIT = 1 * 1000;

	/** ロガー*/
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceManager.class);

	/** サービス未登録*/
	public static final int SERVICE_STATE_NONE = -1;

	/** サービス停止中*/
	public static final int SERVICE_STATE_STOP = 0;

	/** サービス稼動中*/
	public static final int SERVICE_STATE_RUNNING = 1;

	/** サービス停止待機中*/
	public static final int SERVICE_STATE_STOPING = 2;

	/** サービス実行モード:予定時間*/
	public static final int EXE_MODE_TIME = 0;

	/** サービス実行モード:間隔時間*/
	public static final int EXE_MODE_INTERVAL = 1;

	/** サービス実行時間 実行日 (全て実行)*/
	public static final String EXE_WEEK_ALL = "1,2,3,4,5,6,7";

	/** 規定待機開始時間（秒）  */
	public static final int DEFAULT_WAIT_START_TIME = 10;

	/** サービスリスト*/
	private Hashtable<String, ServiceThread> serviceList = new Hashtable<String, ServiceThread> ();

	/** サービスマネージャー*/
	private static ServiceManager instance = new ServiceManager();

	/** 初期化正常完了を判断する値 true:初期化成功*/
	private boolean isOkInit = false;

	/**
	 * サービスマネージャー取得
	 *
	 * @return サービスモジュールのインスタンス
	 */
	public static ServiceManager getInstance() {
		// The single instance is created when the class loads, so every caller shares one service
		// table.
		return instance;
	}

	/**
	 * コンストラクタ
	 */
	private ServiceManager() {
	}

	/**
	 * サービス追加（サービス名と同じ名称のサービスクラスを登録する）
	 *
	 * @param name サービス名
	 * @param executeMode 実行モード EXE_MODE_TIME(予定時間モード) EXE_MODE_INTERVAL(間隔時間モード)
	 * @param sleepTime 監視間隔 単位:秒
	 * @param executeTime 実行時間 例) 10:10,18:30
	 * @param executeWeek 実行曜日 例) 日:1 月:2 火:3 水:4 木:5 金:6 土:7
	 * @param obj サービス用データ
	 *
	 * @throws Exception 処理失敗
	 */
	public void addService(String name, int executeMode, int sleepTime, String executeTime,
			String executeWeek, Object obj) throws Exception {
		// Day and month are passed as null, so the thread builds no day or month lists and only
		// the weekday list can select a day.
		addService(name, executeMode, sleepTime, executeTime, executeWeek, null, null, obj);
	}

	/**
	 * サービス追加（サービス名と同じ名称のサービスクラスを登録する）
	 *
	 * @param name サービス名
	 * @param executeMode 実行モード EXE_MODE_TIME(予定時間モード) EXE_MODE_INTERVAL(間隔時間モード)
	 * @param sleepTime 監視間隔 単位:秒
	 * @param executeTime 実行時間 例) 10:10,18:30
	 * @param executeWeek 実行曜日 例) 日:1 月:2 火:3 水:4 木:5 金:6 土:7
	 * @param executeDay 実行日 （時間は前述のexecuteTimeの設定に従う）
	 * @param executeMonth 実行月 （時間は前述のexecuteTimeの設定に従う）
	 * @param obj サービス用データ
	 *
	 * @throws Exception 処理失敗
	 */
	public void addService(String name, int executeMode, int sleepTime, String executeTime,
			String executeWeek, String executeDay, String executeMonth, Object obj) throws Exception {

		// 同名のスレッドが存在するか
		if (existServiceName(name)) {
			// Duplicates are judged by the names of live threads, ignoring case, not by the keys
			// of serviceList.
			throw new Exception("Can not add service (already service)"+name);
		}
		ServiceThread st = null;
		try {
			st = createService(name, executeMode, sleepTime, executeTime, executeWeek, executeDay, executeMonth, obj);
		} catch (Exception e) {
			// The cause is dropped, so an unknown class and a failing constructor give the same
			// message.
			throw new Exception("Can not add service (not create service)"+name);
		}
		serviceList.put(name, st);
	}

	/**
	 * サービス生成
	 *
	 * @param name サービス名
	 * @param executeMode 実行モード EXE_MODE_TIME(予定時間モード) EXE_MODE_INTERVAL(間隔時間モード)
	 * @param sleepTime 監視間隔 単位:秒
	 * @param executeTime 実行時間 例) 10:10,18:30
	 * @param executeWeek 実行曜日 例) 日:1 月:2 火:3 水:4 木:5 金:6 土:7
	 * @param executeDay 実行日 （時間は前述のexecuteTimeの設定に従う）
	 * @param executeMonth 実行月 （時間は前述のexecuteTimeの設定に従う）
	 * @param obj サービス用データ
	 *
	 * @return サービスクラスのインスタンス
	 * @throws Exception フレームワークからの例外
	 */
	protected ServiceThread createService(String name, int executeMode, int sleepTime, String executeTime,
			String executeWeek, String executeDay, String executeMonth, Object obj) throws Exception {

		// The class suffix and the service name are the same here.
		return createService(name, name, executeMode, sleepTime, executeTime, executeWeek, executeDay, executeMonth, obj);
	}

	/**
	 * サービス生成
	 *
	 * @param clsName サービスクラスの識別名
	 * @param svcName サービス名
	 * @param executeMode 実行モード EXE_MODE_TIME(予定時間モード) EXE_MODE_INTERVAL(間隔時間モード)
	 * @param sleepTime 監視間隔 単位:秒
	 * @param executeTime 実行時間 例) 10:10,18:30
	 * @param executeWeek 実行曜日 例) 日:1 月:2 火:3 水:4 木:5 金:6 土:7
	 * @param executeDay 実行日 （時間は前述のexecuteTimeの設定に従う）
	 * @param executeMonth 実行月 （時間は前述のexecuteTimeの設定に従う）
	 * @param obj サービス用データ
	 *
	 * @return サービスクラスのインスタンス
	 * @throws Exception フレームワークからの例外
	 */
	private ServiceThread createService(String clsName, String svcName, int executeMode, int sleepTime,
			String executeTime, String executeWeek, String executeDay, String executeMonth, Object obj) throws Exception {

		// The class name is this package's ServiceThread prefix plus the suffix, e.g. "AutoMail"
		// loads ServiceThreadAutoMail. It needs an accessible no-argument constructor and must
		// extend ServiceThread, or the cast fails.
		Class<?> cls = Class.forName("com.belnonex.pd.service.ServiceThread" + clsName);

		ServiceThread st = (ServiceThread)cls.newInstance();

		// The thread name is the service name, which existServiceName relies on.
		st.setName(svcName);
		st.setExecuteMode(executeMode);
		st.setSleepTime(sleepTime);
		st.setExecuteTime(executeTime);
		st.setExecuteWeek(executeWeek);
		st.setExecuteDay(executeDay);
		st.setExecuteMonth(executeMonth);
		st.setObject(obj);

		return st;
	}

	/**
	 * サービス起動
	 *
	 * @param name サービス名
	 * @throws Exception フレームワークからの例外
	 */
	public void startService(String name) throws Exception {
		startService(name, name);
	}

	/**
	 * サービス起動（登録済みサービスの設定でクラスを生成し直し、サービスを開始する）
	 *
	 * @param clsName サービスクラスの識別名
	 * @param name サービス名
	 * @throws Exception フレームワークからの例外
	 */
	public void startService(String clsName, String name) throws Exception {

		// Only a registered, stopped entry is started. Running, stopping or unregistered names
		// return without error.
		if (getServiceState(name) == SERVICE_STATE_STOP) {
			// サービスのプロパティ取得
			ServiceThread st = serviceList.get(name);
			int executeMode = st.getExecuteMode();
			int sleepTime = st.getSleepTime();
			String executeTime = st.getExecuteTime();
			String executeWeek = st.getExecuteWeek();
			String executeDay = st.getExecuteDay();
			String executeMonth = st.getExecuteMonth();
			Object obj = st.getObject();
			// A Thread can be started only once, so the old instance is dropped and a new one is
			// built from its settings.
			st = null;

			// サービス生成
			st = createService(clsName, name, executeMode, sleepTime, executeTime, executeWeek, executeDay, executeMonth, obj);

			// サービスリスト更新
			serviceList.put(name, st);

			LOGGER.info(" start service " + name);
			// The new instance replaces the old one in the map before it starts, so state queries
			// follow the thread that actually runs.
			st.start();
		}
	}

	/**
	 *  サービス停止
	 *
	 * @param name サービス名
	 *
	 * @throws Exception フレームワークからの例外
	 */
	public synchronized void stopService(String name) throws Exception {

		// Only sends the stop signal; it does not wait for the thread to end.
		if (getServiceState(name) == SERVICE_STATE_RUNNING) {
			ServiceThread st = serviceList.get(name);
			LOGGER.info(" stop service " + name);
			st.stoping();
		}
	}

	/**
	 * サービス重複判定
	 *
	 * @param name サービス名
	 * @return 同じ名称のスレッドが存在するか true:存在する false:存在しない
	 */
	private boolean existServiceName(String name) {
		 // The array is sized from an estimate and enumerate fills at most its length, so threads
		 // started in between can be missed.
		 Thread[] th = new Thread[Thread.activeCount()];
		 int tCnt = Thread.enumerate(th);
		 for (int i = 0; i < tCnt; i++) {
			 if (th[i].getName().toUpperCase().trim().equals(name.toUpperCase())) {
				 return true;
			 }
		 }
		 return false;
	}

	/**
	 * サービス名称取得
	 *
	 * @param index サービスのインデックス
	 * @return サービス名称
	 */
	public String getServiceNames(int index) {
		// An index at or past the size gives null, and a negative index throws. Order follows
		// Hashtable enumeration, not insertion, and can change after adds or removals.
		if (index >= serviceList.size()) {
			return null;
		}

		Vector<String> keys = new Vector<String>();

		Enumeration<String> e = serviceList.keys();
		while (e.hasMoreElements()) {
			keys.addElement(e.nextElement());
		}
	    return keys.elementAt(index);
	}

	/**
	 * サービス登録リスト取得
	 *
	 * @return サービス登録リスト
	 */
	public Vector<String> getServiceList() {

		// Returns a copy of the keys, so later changes to serviceList do not reach the Vector.
		Vector<String> keys = new Vector<String>();

		Enumeration<String> e = serviceList.keys();
		while (e.hasMoreElements()) {
			keys.addElement(e.nextElement());
		}
		return keys;
	}

	/**
	 * サービスインスタンス取得
	 *
	 * @param name サービス名
	 * @return サービスクラスのインスタンス
	 * @throws Exception フレームワークから例外
	 */
	public ServiceThread getService(String name) throws Exception {

		return serviceList.get(name);
	}

	/**
	 * サービス状態取得
	 *
	 * @param name サービス名
	 * @return サービスの状態
	 * @throws Exception フレームワークから例外
	 */
	public int getServiceState(String name) throws Exception {
		// Both flags set gives STOPING, running alone gives RUNNING, and neither gives STOP.
		// Stoping without running throws. An unknown name gives NONE.
		ServiceThread st = serviceList.get(name);
		if (st != null) {
			if (st.isRunning()) {
				if (st.isStoping()) {
					return SERVICE_STATE_STOPING;
				} else {
					return SERVICE_STATE_RUNNING;
				}
			} else{
				if (st.isStoping()) {
					throw new Exception("Abnormal getServiceState " + name);
				} else {
					return SERVICE_STATE_STOP;
				}
			}
		}
		return SERVICE_STATE_NONE;
	}

	/**
	 * 全サービス停止
	 *
	 * @throws Exception フレームワークから例外
	 */
	public void stopServiceAll() throws Exception {

		// ウォッチサービスを停止
		final String WATCH_SERVICE = "WatchService";
		// WatchService is stopped and fully waited for before the others. The wait has no timeout,
		// and NONE (-1) also ends it.
		stopService(WATCH_SERVICE);
		while(getServiceState(WATCH_SERVICE) > SERVICE_STATE_STOP) {
			Thread.sleep(SERVICE_STOP_WAIT);
		}

		// ウォッチサービス以外を停止
		Vector<String> keys = getServiceList();
		// All stop signals go out first and the waits follow, so the threads wind down in
		// parallel. WatchService is already past RUNNING here, so it is not signalled again.
		for (int i = 0; i < keys.size(); i++) {
			// サービス状態が停止状態以外である場合は停止状態に処理する
			stopService(keys.elementAt(i));
		}
		// すべてのサービスが停止状態になるまで待つ
		for (int i = 0; i < keys.size(); i++) {
			// There is no timeout, so a thread whose work never returns keeps this loop going.
			while(getServiceState(keys.elementAt(i)) > SERVICE_STATE_STOP) {
				Thread.sleep(SERVICE_STOP_WAIT);
			}
		}
	}

	/**
	 * 稼動モジュールの稼動状態を文字列で返す
	 * @return サービス稼動状態実行
	 */
	public String printDisplay() {
		StringBuffer sb = new StringBuffer();
		Vector<String> vec = getServiceList();
		for (int i = 0; i < vec.size(); i++) {
			String name = vec.elementAt(i);
			ServiceThread st = serviceList.get(name);
			// Each line is name,state info and ends with CRLF.
			sb.append(st.getName() + "," + st.printDisplay() + "\r\n");
		}
		return sb.toString();
	}

	/**
	 * テスト用メイン
	 * @param args アプリケーション引数
	 */
	public static void main(String[] args) {
		try {
			ServiceManager serviceManager = ServiceManager.getInstance();
			System.out.println("0");
			// Time mode with runs at 16:46 and 16:47 on every weekday, checked every 20 seconds.
			serviceManager.addService("AutoMail", ServiceManager.EXE_MODE_TIME, 20, "16:46,16:47", EXE_WEEK_ALL, null);
			System.out.println("1");
			serviceManager.startService("AutoMail");
			System.out.println("2");
			} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	/**
	 * @return isOkInit
	 */
	public boolean isOkInit() {
		return isOkInit;
	}
	/**
	 * @param isOkInit セットする isOkInit
	 */
	public void setOkInit(boolean isOkInit) {
		this.isOkInit = isOkInit;
	}

	/**
	 * サービスを削除する
	 * @param name サービス名
	 * @throws Exception フレームワークから例外
	 */
	public void removeService(String name) throws Exception {
		// The stop is only signalled, and the entry is removed without waiting for the thread to
		// end.
		if (serviceList.containsKey(name)) {
			// サービス停止処理
			stopService(name);

			// サービス参照削除
			ServiceThread st = serviceList.get(name);
			if (st != null) {
				st = null;
			}
			serviceList.remove(name);
		} else {
			// Unknown names throw rather than being ignored.
			throw new Exception("Can not remove service "+name);
		}
	}

	/**
	 * サービスの開始を待機する
	 * @param name サービス名
	 * @param waitTime 待機時間
	 * @return true サービス稼働状態になった場合
	 * @throws Exception フレームワークから例外
	 */
	public boolean waitServiceStart(String name, int waitTime) throws Exception {
		// Returns false at once when no live thread has this name, e.g. the service was never
		// started.
		if (!existServiceName(name)) {
			return false;
		}
		return waitServiceStatusChange(name, waitTime, Arrays.asList(SERVICE_STATE_RUNNING));
	}

	/**
	 * サービスの停止を待機する
	 * @param name サービス名
	 * @param waitTime 待機時間
	 * @return true サービス停止状態になった場合
	 * @throws Exception フレームワークから例外
	 */
	public boolean waitServiceStop(String name, int waitTime) throws Exception {
		if (!existServiceName(name)) {
			// No live thread with this name counts as already stopped.
			return true;
		}
		return waitServiceStatusChange(name, waitTime, Arrays.asList(SERVICE_STATE_STOP, SERVICE_STATE_NONE));
	}

	/**
	 * サービスの状態変化を待機する
	 * @param name サービス名
	 * @param waitTime 待機時間
	 * @param statusList 判定対象サービス状態リスト
	 * @return true サービス状態がstatusListのいずれかに変更された場合
	 * @throws Exception フレームワークから例外
	 */
	public boolean waitServiceStatusChange(String name, int waitTime, List<Integer> statusList) throws Exception {
		// waitTime counts one-second polls, and zero or less returns false without checking. The
		// state is checked before each sleep, so a state already reached returns at once.
		for (int i = 0; i < waitTime; i++) {
			if (statusList.contains(getServiceState(name))) {
				return true;
			}
			Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
		}
		return waitTime > 0 && statusList.contains(getServiceState(name));
	}

	/**
	 * サービスをすべて削除する
	 * @throws Exception フレームワークから例外
	 */
	public void removeServiceAll() throws Exception{
		// サービス停止
		stopServiceAll();

		// サービスリスト取得
		Vector<String> keys = getServiceList();

		// 停止対象サービスの参照削除
		for (int i = 0; i < keys.size(); i++) {
			// stopServiceAll has already waited for every thread, so nothing keeps running after
			// removal.
			removeService(keys.elementAt(i));
		}
		serviceList.clear();
	}
}
