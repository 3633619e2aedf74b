package com.norsarel.gpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.norsarel.gpe.std.GpeCommand_Start;
import com.norsarel.gpe.std.VariazioneStatoPing;

import wecserver.WecServerStandIn;

/**
 * The ping thread of the engine: it pings the current server, moves to the next WEC_Port_n when
 * the ping fails, and reports each change once.
 */
public class ServerMonitoringTest {

	@Test
	public void pingThreadMovesToTheBackupServerAndReportsEachChangeOnce() throws Exception {
		PosHarness.useConf("WEC_WinEPTSPingFrequency=1");
		WecServerStandIn primary = PosHarness.startServer(PosHarness.WEC_PORT);
		WecServerStandIn backup = null;
		try {
			GpeInterface gpe = DefaultGpe.createInstance(7);
			// Waits at most 100 × 100 ms, so 10 s, for the first successful ping.
			for (int wait = 0; wait < 100 && !gpe.getServerIsActive(); wait++) {
				Thread.sleep(100);
			}
			assertTrue(gpe.getServerIsActive());
			assertTrue(primary.exchanges.stream().anyMatch(line -> line.contains("ping EPTS")));

			primary.stop();
			backup = PosHarness.startServer(PosHarness.BACKUP_PORT);
			List<Boolean> changes = new ArrayList<Boolean>();
			// Polls at most 200 × 100 ms, so 20 s. The order false then true is the primary going
			// silent, then the backup answering.
			for (int wait = 0; wait < 200 && changes.size() < 2; wait++) {
				VariazioneStatoPing change = gpe.getVariazioneStatoPing();
				if (change != null) {
					assertEquals("127.0.0.1", change.getEptsAddress());
					changes.add(change.getStatusPing());
				}
				Thread.sleep(100);
			}
			assertEquals(List.of(false, true), changes);
			// A further poll gives null, so neither change is queued twice.
			assertNull(gpe.getVariazioneStatoPing());
			assertTrue(gpe.getServerIsActive());

			assertEquals("SUCCESS", PosHarness.run(gpe, CommandFromPosFactory.createCommandFromPos_Ping()).success.get("Result"));
		} finally {
			// The primary may still be running if the test failed before the switch; stop closes
			// its socket and joins its thread.
			primary.stop();
			if (backup != null) {
				backup.stop();
			}
			GpeCommand_Start.bsm.stopThread();
		}
	}
}
