/*
 * A list of time zones built once, when the class loads, from the application's configured zones,
 * with each zone's display name kept in a separate table. The zone whose id is "GMT" is not
 * listed; only its display name is kept, and that name is returned for any zone with that id.
 * Because the instance is created at class loading, the application must already exist then, or
 * class initialization fails. Removing by id leaves the first entry alone and drops a zone from
 * both the list and the name table.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.utl.UtlTimeZone;

import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

/**
 * サポートされるタイムゾーンを保持しているリストです。
 */
public final class SupportedTimeZones extends Vector<TimeZone> {

    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;

    /** 本クラスの唯一のインスタンスです。 */
    private static SupportedTimeZones instance = new SupportedTimeZones();

    /** タイムゾーンと名称情報を保持するハッシュテーブル。 */
    private final Hashtable<TimeZone, String> names = new Hashtable<TimeZone, String>();

    /** スタンダードのタイムゾーンのキーです。 */
    public static final String TIMEZONE_STATNDARD_TIMEZONEID = "GMT";

    /** スタンダードのタイムゾーンの表記です。 */
    private String timezoneStandardName = "Standard(Server time)";
    /**
     * コンストラクタです。
     *
     */
    private SupportedTimeZones() {
        // Throws IllegalStateException when no application exists yet, which makes class
        // initialization fail.
        Vector<UtlTimeZone> timezones = SltApplicationManager.getInstance().getSltApplication()
                .getUtlTimeZones();

        // Configured order is kept, so the first entry is the first non-GMT zone, which
        // removeByTimeZoneId protects.
        for (int i = 0; i < timezones.size(); i++) {
            UtlTimeZone timezone = timezones.get(i);
            // For configured ids "GMT" and "Asia/Tokyo", the list holds only Asia/Tokyo, and the
            // standard name comes from the GMT entry.
            if (timezone.getTimeZoneId().equals(TIMEZONE_STATNDARD_TIMEZONEID)) {
                // スタンダードの場合は、表記のみを別に保持しておきます。
                timezoneStandardName = timezone.getName();
            } else {
                // タイムゾーンIDからタイムゾーンを作成して利用しています。
                TimeZone tz = TimeZone.getTimeZone(timezone.getTimeZoneId());
                // TimeZone.getTimeZone returns the GMT zone for an id it does not recognize, so
                // such an entry is listed with id "GMT".
                add(tz);
                names.put(tz, timezone.getName());
            }
        }
    }

    /**
     * 本クラスの唯一のインスタンスを取得します。
     *
     * @return 本クラスの唯一のインスタンス。
     */
    public static SupportedTimeZones getInstance() {
        return instance;
    }

    /**
     * タイムゾーンごとのタイムゾーン表記を返します。
     *
     * @param timezone タイムゾーン
     * @return タイムゾーン表記
     */
    public String getName(TimeZone timezone) {
        // The id is checked first, so the standard name is returned for any GMT zone, even one
        // that is not in the table.
        if (timezone.getID().equals(
                TIMEZONE_STATNDARD_TIMEZONEID)) {
            return timezoneStandardName;
        } else {
            // Returns null for a zone that was not configured.
            return names.get(timezone);
        }
    }

    /**
     * タイムゾーンIDから検索して、含まれるかどうかをチェックするメソッドです。
     *
     * @param timezoneid タイムゾーンID
     * @return タイムゾーンIDあればtrue / なければ（存在しないタイムゾーンID）false
     */
    public boolean containsKeyByTimeZoneId(String timezoneid) {
        // The GMT entry is never put in the table, so "GMT" yields false here.
        TimeZone key = TimeZone.getTimeZone(timezoneid);
        // 標準の部分はタイムゾーンIDからの判断ではありません。
        return names.containsKey(key);
    }

    /**
     * タイムゾーンIDをもとにサポートするタイムゾーンから削除します。
     * 先頭のタイムゾーンは削除しません。
     *
     * @param timezoneid タイムゾーンID
     */
    public void removeByTimeZoneId(String timezoneid) {
        // The raw id is compared with the first zone's id. On an empty list get(0) throws
        // ArrayIndexOutOfBoundsException.
        if (get(0).getID().equals(timezoneid)) {
            return;
        }

        TimeZone key = TimeZone.getTimeZone(timezoneid);
        if (names.containsKey(key)) {
            names.remove(key);
        }
        // Removes the first equal zone from the list; nothing happens if none matches.
        remove(key);
    }

}
