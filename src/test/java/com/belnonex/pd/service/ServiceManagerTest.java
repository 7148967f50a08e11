/*
 * Works on the ServiceManager singleton directly, with no database or base class, using the
 * Counter class from ServiceThreadTest as the service. One name is added, started, stopped,
 * restarted and removed in that order, and the test leaves the manager without it. The second test
 * checks that a name with no class behind it is refused.
 */
package com.belnonex.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * ServiceManager adds, starts, stops and removes services by name; a service is the class ServiceThread + name.
 */
public class ServiceManagerTest {

	/**
	 * ServiceThread + "Test$Counter" gives ServiceThreadTest$Counter, the binary name of the
	 * nested class in ServiceThreadTest.
	 */
	private static final String NAME = "Test$Counter";

	@Test
	public void addStartStopRestartAndRemoveByName() throws Exception {
		ServiceManager manager = ServiceManager.getInstance();
		manager.addService(NAME, ServiceManager.EXE_MODE_INTERVAL, 1, null, ServiceManager.EXE_WEEK_ALL, null);
		// A newly added service is in the STOP state, not running.
		assertEquals(ServiceManager.SERVICE_STATE_STOP, manager.getServiceState(NAME));
		manager.startService(NAME);
		// Kept to show later that a restart makes a new thread object.
		ServiceThread first = manager.getService(NAME);
		assertTrue(manager.waitServiceStart(NAME, 5));
		try {
			// Adding a name that is already known is refused; the message joins the text and the
			// name with no space.
			manager.addService(NAME, ServiceManager.EXE_MODE_INTERVAL, 1, null, ServiceManager.EXE_WEEK_ALL, null);
			fail("a running name is added twice");
		} catch (Exception expected) {
			assertEquals("Can not add service (already service)" + NAME, expected.getMessage());
		}
		manager.stopService(NAME);
		assertTrue(manager.waitServiceStop(NAME, 5));
		assertEquals(ServiceManager.SERVICE_STATE_STOP, manager.getServiceState(NAME));
		manager.startService(NAME);
		assertTrue(manager.waitServiceStart(NAME, 5));
		// The restart creates a new thread but keeps the sleep time of 1 given at add.
		assertNotSame(first, manager.getService(NAME));
		assertEquals(1, manager.getService(NAME).getSleepTime());
		// Removing makes the name unknown again (NONE), which the second remove relies on.
		manager.removeService(NAME);
		assertEquals(ServiceManager.SERVICE_STATE_NONE, manager.getServiceState(NAME));
		try {
			manager.removeService(NAME);
			fail("an unknown name is removed");
		} catch (Exception expected) {
			assertEquals("Can not remove service " + NAME, expected.getMessage());
		}
	}

	@Test(expected = Exception.class)
	public void aNameWithoutServiceClassIsNotAdded() throws Exception {
		// No class exists for this name, so the add throws.
		ServiceManager.getInstance().addService("NoSuchService", ServiceManager.EXE_MODE_INTERVAL, 1, null,
				ServiceManager.EXE_WEEK_ALL, null);
	}
}
