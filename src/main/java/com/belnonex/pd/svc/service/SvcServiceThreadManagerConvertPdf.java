/*
 * Singleton manager that creates SvcServiceThreadChildConvertPdf workers. Besides the context, the
 * options and the current table row, each child receives the single-mode group name. Each child
 * also gets a printer number chosen to differ from the numbers held by the children still in the
 * group.
 */
package com.belnonex.pd.svc.service;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PDF変換を生成するマネージャクラス
 *
 *
 */
public final class SvcServiceThreadManagerConvertPdf extends SvcServiceThreadManager {

    /** logger */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SvcServiceThreadManagerConvertPdf.class);

    private static SvcServiceThreadManagerConvertPdf svcServiceThreadManagerConvertPdf =
            new SvcServiceThreadManagerConvertPdf();

    /** シングルモードでの実行対象のグループ名 */
    private String singleGroupName;

    /**
     * Sets both the size of the enumeration array and the upper bound of the printer-number
     * search, so numbers run from 0 to 99.
     */
    private static final int MAX_PRINTER_NUMBER = 100;

    /**
     * コンストラクタ
     */
    private SvcServiceThreadManagerConvertPdf() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("constructor");
        }
    }

    /**
     * シングルトンインスタンスを返す
     * @return シングルトンインスタンス
     */
    public static SvcServiceThreadManagerConvertPdf getInstance() {
        return svcServiceThreadManagerConvertPdf;
    }

    @Override
    protected SvcServiceThreadChild createSvcServiceThreadChild(String argWorkerName) throws Exception {
        final SvcServiceThreadChildConvertPdf svcServiceThreadChildConvertPdf =
                new SvcServiceThreadChildConvertPdf(getThreadGroup(),
                        argWorkerName);
        svcServiceThreadChildConvertPdf.init(getContext(), getOptProperty());
        svcServiceThreadChildConvertPdf.setRow(getTable().getRowInfomation());
        // This is null if setSingleGroupName was never called.
        svcServiceThreadChildConvertPdf.setSingleGroupName(singleGroupName);
        svcServiceThreadChildConvertPdf.setPrinterNumber(searchPrinterNumber());
        return svcServiceThreadChildConvertPdf;
    }

    /**
     * Collects the printer numbers of the group's current threads and returns the smallest number
     * from 0 upward that is not among them. Example: live children holding 0, 1 and 3 give 2, and
     * an empty group gives 0. Every thread in the group is cast to
     * SvcServiceThreadChildConvertPdf, so the group must hold only those.
     */
    private int searchPrinterNumber() {
        int printerNumber = 0;
        final Thread[] listThread = new Thread[MAX_PRINTER_NUMBER];
        final int chiledThreadCount = getThreadGroup().enumerate(listThread, false);
        // Used only as a set of taken numbers, with the same value as key and value.
        final HashMap<Integer, Integer> numberMap = new HashMap<>();
        for (int idx = 0; idx < chiledThreadCount; idx++) {
            printerNumber = ((SvcServiceThreadChildConvertPdf) listThread[idx]).getPrinterNumber();
            numberMap.put(printerNumber, printerNumber);
        }
        for (int idx = 0; idx < MAX_PRINTER_NUMBER; idx++) {
            if (!numberMap.containsKey(idx)) {
                printerNumber = idx;
                break;
            }
        }
        return printerNumber;
    }

    /**
     * シングルモードでの実行対象のグループ名を設定
     * @param argSingleGroupName グループ名
     */
    public void setSingleGroupName(String argSingleGroupName) {
        this.singleGroupName = argSingleGroupName;
    }
}
