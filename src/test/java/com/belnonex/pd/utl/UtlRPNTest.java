package com.belnonex.pd.utl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The conditions of the ABBYY cooperation's patterns, evaluated after their keywords are replaced by values.
 */
public class UtlRPNTest {

	@Test
	public void comparisonsJoinWithoutBrackets() throws Exception {
		assertTrue(UtlRPN.checkConditions("500 > 100 AND \"A\" == \"A\""));
		assertFalse(UtlRPN.checkConditions("500 < 100 OR \"A\" == \"B\""));
	}
}
