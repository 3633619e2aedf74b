package com.norsarel.gpe.std;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

import com.norsarel.gpe.PosHarness;

/**
 * Voucher tender and type when conf/ has no upb-ticket-mapping and the bundle comes from the
 * classpath (src/test/resources). Its own JVM, since the keys are read once.
 */
public class TicketMappingBundleTest {

	@Test
	public void withoutTheConfFileTheDefaultsOfTheClasspathBundleApply() throws IOException {
		PosHarness.useConf();
		new File("conf/upb-ticket-mapping.properties").delete();
		GpeResourceReader_TicketMapping mapping = new GpeResourceReader_TicketMapping();
		assertEquals(9, mapping.getBuonoTenderId("01"));
		assertEquals(4, mapping.getBuonoTypeId("01"));
	}
}
