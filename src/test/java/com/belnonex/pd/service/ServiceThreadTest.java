package com.belnonex.pd.service;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.when;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * The scheduling rules of ServiceThread (interval, times of day, weekdays) on a test clock: every calendar the
 * thread makes shows one minute later than the one before, and the thread stops after a given number of them.
 */
public class ServiceThreadTest {

	/** A service that records when it ran; ServiceManager loads it by the name "Test$Counter". */
	public static class Counter extends ServiceThread {
		final List<String> runs = new ArrayList<String>();
		final List<Date> plans = new ArrayList<Date>();

		@Override
		public void excecuteMain() {
			runs.add(getExecutingTime());
			plans.add(getPlanExeDateTime());
		}
	}

	@Test
	public void eachTimeOfDayRunsOnceWhenTheClockPassesIt() throws Exception {
		Counter c = runOnClock(ServiceManager.EXE_MODE_TIME, "10:00,10:02", ServiceManager.EXE_WEEK_ALL,
				"2024-01-07 09:58", 8);
		assertEquals(Arrays.asList("10:00", "10:02"), c.runs);
		assertEquals(Arrays.asList("2024-01-07 10:00", "2024-01-07 10:02"), format(c.plans));
	}

	@Test
	public void timesRunOnlyOnTheChosenWeekdaysAlsoAcrossMidnight() throws Exception {
		// 2024-01-07 is a Sunday (1); the service runs on Mondays (2) only.
		Counter c = runOnClock(ServiceManager.EXE_MODE_TIME, "23:59,00:00", "2", "2024-01-07 23:57", 5);
		assertEquals(Arrays.asList("00:00"), c.runs);
	}

	@Test
	public void aTimeBeforeMidnightFirstSeenAfterItIsPlannedForTheDayBefore() throws Exception {
		// the run at 23:58 takes the minute 23:59 (its plan date is a look at the clock), so 23:59 is seen at 00:00
		Counter c = runOnClock(ServiceManager.EXE_MODE_TIME, "23:58,23:59", ServiceManager.EXE_WEEK_ALL,
				"2024-01-07 23:57", 5);
		assertEquals(Arrays.asList("23:58", "23:59"), c.runs);
		assertEquals(Arrays.asList("2024-01-07 23:58", "2024-01-07 23:59"), format(c.plans));
	}

	@Test
	public void intervalRunsAtEveryLookOnTheChosenWeekdaysOnly() throws Exception {
		Counter c = runOnClock(ServiceManager.EXE_MODE_INTERVAL, null, "1", "2024-01-07 23:57", 5);
		assertEquals(2, c.runs.size());
		assertEquals(null, c.plans.get(0));
	}

	/**
	 * Runs a Counter on this thread on the test clock starting at the given time, until the thread has looked at
	 * the clock the given number of times.
	 */
	private static Counter runOnClock(int mode, String times, String week, String start, final int looks)
			throws Exception {
		final Counter counter = new Counter();
		counter.setExecuteMode(mode);
		counter.setSleepTime(0);
		counter.setExecuteTime(times);
		counter.setExecuteWeek(week);
		// as ServiceManager.addService sets them: no days of the month or months, so the weekdays decide
		counter.setExecuteDay(null);
		counter.setExecuteMonth(null);
		final Calendar clock = Calendar.getInstance();
		clock.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(start));
		clock.add(Calendar.MINUTE, -1);
		try (MockedConstruction<GregorianCalendar> calendars = Mockito.mockConstruction(GregorianCalendar.class,
				(mock, context) -> {
					clock.add(Calendar.MINUTE, 1);
					final Calendar now = (Calendar) clock.clone();
					when(mock.get(anyInt())).thenAnswer(a -> now.get(a.getArgument(0)));
					when(mock.getTime()).thenAnswer(a -> now.getTime());
					doAnswer(a -> {
						now.set(a.getArgument(0), a.getArgument(1));
						return null;
					}).when(mock).set(anyInt(), anyInt());
					doAnswer(a -> {
						now.add(a.getArgument(0), a.getArgument(1));
						return null;
					}).when(mock).add(anyInt(), anyInt());
					if (context.getCount() >= looks) {
						counter.stoping();
					}
				})) {
			counter.run();
		}
		return counter;
	}

	private static List<String> format(List<Date> dates) {
		List<String> list = new ArrayList<String>();
		for (Date d : dates) {
			list.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d));
		}
		return list;
	}
}
