/*
 * Tests the download and upload rules of FileReceiver and FileSender, with storage pointed at the
 * test sdcard folder. The download test connects to a PC link serving a temporary folder, feeds
 * push commands straight into handleCommand and checks the replies pc receives. The upload test
 * runs with no connection, so its PushPrepare gets no answer. Both tests lower the countdown field
 * timeoutRemaining so the timeout comes within a second, and both read progress through the shared
 * listener, which records each callback as "error/percent" for awaitProgress to find.
 */
package com.ixrovia.filetransfer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.TalviVo.main.CommandSender;
import app.TalviVo.main.FileManagerTest;
import app.TalviVo.main.PcLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import pcstub.PcStandIn;

/** Rules the transfers rest on: chunk offsets and the 15 s timeouts. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferRulesTest {
	private PcStandIn pc;
	private File pcDir;
	/**
	 * Callbacks may come from the transfer threads, so every add and every read locks this list.
	 */
	private final List<String> progress = new ArrayList<String>();
	private final ProgressListener listener = new ProgressListener() {
		public void onProgress(int error, int percent) {
			synchronized (progress) {
				progress.add(error + "/" + percent);
			}
		}
	};

	@Before
	public void setUp() throws IOException {
		// The folder has to exist before it becomes the external storage root, because the
		// receiver creates its part files under it.
		FileManagerTest.sdcard().mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(FileManagerTest.sdcard().toPath());
	}

	@After
	public void tearDown() {
		// pc is only set by the download test; the upload test never connects, so nothing is
		// stopped for it.
		if (pc != null) {
			PcLink.stop(pc);
			pcDir.delete();
		}
	}

	/**
	 * Polls every 20 ms for up to 8 seconds and returns true as soon as the exact entry, such as
	 * "0/50" for no error at 50 percent, has been recorded.
	 */
	private boolean awaitProgress(String entry) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			synchronized (progress) {
				if (progress.contains(entry)) {
					return true;
				}
			}
			Thread.sleep(20);
		}
		return false;
	}

	private static Command push(String action, String content, byte[] data) {
		Command c = new Command();
		c.setAction(action);
		c.setContent(content);
		// An empty array gives a zero-length payload, which is what the PushPrepare commands use.
		c.setData(data, data.length);
		return c;
	}

	@Test
	public void downloadRefusesChunkAtWrongOffsetAndSilenceDeletesPartFile() throws Exception {
		pcDir = Files.createTempDirectory("h7pc").toFile();
		pc = PcLink.startConnected("--files", pcDir.getPath());
		new File(FileManagerTest.sdcard(), "in").mkdirs();
		File part = new File(FileManagerTest.sdcard(), "in/x.bin");
		FileReceiver r = FileReceiver.getInstance();
		r.requestFile(CommandSender.getInstance(null), "/none.bin", "/in", listener);
		// The relative path type makes "/in" resolve against the sdcard root, so the part file is
		// expected at sdcard/in/x.bin.
		String where = "<FilePath>/in</FilePath><FilePathType>Relatively</FilePathType>";
		r.handleCommand(push("PushPrepare", "<FileName>x.bin</FileName><FileSize>6</FileSize>" + where, new byte[0]));
		// PushPrepare is answered with Need, and the part file exists before any data has arrived.
		assertTrue(pc.waitFor("<LRCMDAction>Need</LRCMDAction>", 5000));
		assertTrue(part.exists());

		// Nothing has been written yet, so a chunk claiming offset 3 is refused with Failed.
		r.handleCommand(push("PushFileData", "<FileName>x.bin</FileName><DataOffset>3</DataOffset><DataSize>3</DataSize>"
				+ where, "def".getBytes()));
		assertTrue(pc.waitFor("<LRCMDAction>Failed</LRCMDAction>", 5000));
		r.handleCommand(push("PushFileData", "<FileName>x.bin</FileName><DataOffset>0</DataOffset><DataSize>3</DataSize>"
				+ where, "abc".getBytes()));
		// The offset 0 chunk writes 3 of the 6 declared bytes, so progress is reported as 3 * 100
		// / 6 = 50 with error 0.
		assertTrue(awaitProgress("0/50"));

		// No more chunks: when the wait runs out the part file goes and a failure is reported.
		r.timeoutRemaining = 1000;
		// The timeout is reported as error -1 at 0 percent.
		assertTrue(awaitProgress("-1/0"));
		assertFalse(part.exists());

		// A name leading out of the phone's storage is refused, and nothing is written there.
		File outside = new File(FileManagerTest.sdcard().getParentFile(), "out.bin");
		// Removing any leftover file from an earlier run makes sure the check below tests this run
		// only.
		outside.delete();
		// From sdcard/in, "../../out.bin" would land in the sdcard's parent folder, which is where
		// outside points.
		r.handleCommand(push("PushPrepare", "<FileName>../../out.bin</FileName><FileSize>6</FileSize>" + where, new byte[0]));
		assertTrue(pc.waitFor("<LRCMDAction>Busy</LRCMDAction>", 5000));
		assertFalse(outside.exists());
	}

	@Test
	public void uploadWithoutAnswerTimesOutReportsFailureAndFreesTheSender() throws Exception {
		File f = new File(FileManagerTest.sdcard(), "up.txt");
		FileOutputStream out = new FileOutputStream(f);
		out.write("hello".getBytes());
		out.close();
		FileSender s = FileSender.getInstance();
		s.setProgressListener(listener);
		// Not connected: the PushPrepare goes nowhere and no answer comes.
		assertTrue(s.pushFile(CommandSender.getInstance(null), f.getPath(), "/"));
		// The second call returns false while the first is still waiting, so the sender takes one
		// push at a time.
		assertFalse(s.pushFile(CommandSender.getInstance(null), f.getPath(), "/"));
		// The wait is 15 s, counted down a second at a time; cut short here.
		assertTrue(s.timeoutRemaining > 12000 && s.timeoutRemaining <= 15000);
		s.timeoutRemaining = 1000;
		assertTrue(awaitProgress("-1/0"));
		// Once the timeout has fired, pushing is cleared, so the sender can take a new push.
		assertFalse(s.pushing);
	}
}
