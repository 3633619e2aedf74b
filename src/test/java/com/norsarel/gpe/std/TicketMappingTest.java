package com.norsarel.gpe.std;

import static org.junit.Assert.assertEquals;

import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;

import com.norsarel.gpe.PosHarness;

/**
 * Voucher tender and type from upb-ticket-mapping: keys in file order, '?' and '*' wildcards,
 * escaped spaces, defaults. Its own JVM, since the keys are read once.
 */
public class TicketMappingTest {

	@Test
	public void firstMatchingKeyInFileOrderGivesTheTenderElseTheDefault() throws IOException {
		PosHarness.useConf();
		try (FileWriter mapping = new FileWriter("conf/upb-ticket-mapping.properties")) {
			mapping.write("# test mapping\nTicketTender_01=21\nTicketTender_0?=22\nTicketTender_A\\ B=23\nTicketTender_1*=24\n"
					+ "TicketType_01=1\nDefaultTender=20\nDefaultType=2\n");
		}
		GpeResourceReader_TicketMapping mapping = new GpeResourceReader_TicketMapping();
		assertEquals(21, mapping.getBuonoTenderId("01"));
		assertEquals(22, mapping.getBuonoTenderId("05"));
		assertEquals(20, mapping.getBuonoTenderId("051"));
		assertEquals(23, mapping.getBuonoTenderId("A B"));
		assertEquals(24, mapping.getBuonoTenderId("1234"));
		assertEquals(20, mapping.getBuonoTenderId("2"));
		assertEquals(1, mapping.getBuonoTypeId("01"));
		assertEquals(2, mapping.getBuonoTypeId("05"));
	}
}
