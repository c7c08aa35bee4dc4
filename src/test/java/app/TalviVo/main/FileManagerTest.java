/*
 * Runs the file manager and shortcuts screens against a PcStandIn serving a temporary folder, and
 * checks both the lists shown and the messages the PC side receives. Each test puts files on the
 * shadow external storage or in the PC folder, opens the screen from its main-screen tile, and
 * waits with PcLink.await for lists that fill from the connection. setUp empties the storage
 * folder before every test, and tearDown stops the PC and deletes its folder, so no files carry
 * over between tests. Row actions are picked by item index on the dialog that tapping a row opens.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrovia.control.FileItem;
import com.ixrovia.control.FileExplorerView;
import com.ixrovia.control.LocalFileExplorer;
import com.ixrovia.control.RemoteFileExplorer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pcstub.PcStandIn;

/** Jobs of issue 10: file manager and shortcuts against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
	/**
	 * Stays null until startPc runs; tearDown relies on that to skip cleanup in tests that never
	 * connected.
	 */
	private PcStandIn pc;
	private File pcDir;

	/** One phone storage folder for the whole run: the transfer singletons keep the first they see. */
	public static File sdcard() throws IOException {
		// The path is kept in a system property, which lives as long as the JVM, so every test
		// gets the same folder and only the first call creates it.
		if (System.getProperty("filemanager.sdcard") == null) {
			System.setProperty("filemanager.sdcard", Files.createTempDirectory("sdcard").toString());
		}
		return new File(System.getProperty("filemanager.sdcard"));
	}

	/**
	 * Deletes depth first, because a folder that still holds entries cannot be deleted. listFiles
	 * returns null for a plain file, which ends the recursion.
	 */
	static void deleteAll(File f) {
		File[] list = f.listFiles();
		if (list != null) {
			for (File c : list) {
				deleteAll(c);
			}
		}
		f.delete();
	}

	@Before
	public void setUp() throws IOException {
		// deleteAll also removes the folder itself, so mkdirs must recreate it before it is set as
		// external storage.
		deleteAll(sdcard());
		sdcard().mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sdcard().toPath());
	}

	@After
	public void tearDown() {
		if (pc != null) {
			PcLink.stop(pc);
			deleteAll(pcDir);
		}
	}


	/**
	 * Produces fixed content: byte i is the low 8 bits of i*31+seed, so seed 7 gives 7, 38, 69 for
	 * i = 0 to 2. Different seeds give different files of equal length, which lets the download
	 * test tell the PC copy from a local one.
	 */
	static byte[] bytes(int n, int seed) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) (i * 31 + seed);
		}
		return b;
	}

	static void write(File f, byte[] data) throws IOException {
		// Missing parent folders are created first, so callers can write docs/inner.txt into a
		// fresh folder.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
	}

	/** The names in the rows the list shows. */
	static List<String> names(FileExplorerView v) {
		// Reads the FileItem name of every adapter row in adapter order, which is the order the
		// list shows.
		List<String> n = new ArrayList<String>();
		for (int i = 0; i < v.getAdapter().getCount(); i++) {
			n.add(((FileItem) v.getAdapter().getItem(i)).name);
		}
		return n;
	}

	static int indexOf(FileExplorerView v, String name) {
		return names(v).indexOf(name);
	}

	static void tap(FileExplorerView v, String name) {
		// Clicks the row whose name matches. If no row matches, indexOf gives -1 and that position
		// is passed on unchanged.
		v.performItemClick(null, indexOf(v, name), 0);
	}

	/** Starts the stand-in on a folder holding docs/, docs/inner.txt and a.bin (25000 bytes). */
	private void startPc() throws Exception {
		// The tests rely on these names and sizes, for example a root listing of docs followed by
		// a.bin.
		pcDir = Files.createTempDirectory("h7pc").toFile();
		new File(pcDir, "docs").mkdir();
		write(new File(pcDir, "docs/inner.txt"), bytes(10, 1));
		write(new File(pcDir, "a.bin"), bytes(25000, 7));
		pc = PcLink.startConnected("--files", pcDir.getPath());
	}

	/** Taps a main-screen tile and starts the screen it opens. */
	private static <T extends Activity> T openFromTile(int tile, Class<T> screen) {
		// The tile is clicked on a real main activity. The intent it starts must name the expected
		// screen, and that same intent then builds the screen.
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		main.findViewById(tile).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private RemoteFileManagerActivity openFileManager() {
		return openFromTile(R.id.aTextView7, RemoteFileManagerActivity.class);
	}

	private static LocalFileExplorer local(RemoteFileManagerActivity a) {
		// Page 0 is the local explorer itself; page 1 is a FrameLayout whose first child is the
		// remote explorer.
		return (LocalFileExplorer) a.pageViews.get(0);
	}

	private static RemoteFileExplorer remote(RemoteFileManagerActivity a) {
		return (RemoteFileExplorer) ((FrameLayout) a.pageViews.get(1)).getChildAt(0);
	}

	private static String pathBar(RemoteFileManagerActivity a) {
		return ((TextView) a.findViewById(R.id.current_path_view)).getText().toString();
	}

	@Test
	public void browsesPhoneAndPcFoldersAndBackGoesUp() throws Exception {
		// This resolves to the sdcard() folder, because setUp set that folder as external storage.
		File sd = Environment.getExternalStorageDirectory();
		new File(sd, "Music").mkdirs();
		write(new File(sd, "phone.txt"), bytes(5, 0));
		startPc();
		final RemoteFileManagerActivity a = openFileManager();
		final LocalFileExplorer local = local(a);
		final RemoteFileExplorer remote = remote(a);
		assertTrue(names(local).contains("Music") && names(local).contains("phone.txt"));
		// The remote list fills only after the PC answers, hence the wait; once it has filled, the
		// loading view must be gone.
		assertTrue(PcLink.await(8000, () -> names(remote).equals(Arrays.asList("docs", "a.bin"))));
		assertEquals(android.view.View.GONE, a.loadingView.getVisibility());

		// Selects the remote tab, then runs the tasks that click posted before the row is tapped.
		a.findViewById(R.id.tab_remote).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(remote, "docs");
		assertTrue(PcLink.await(8000, () -> names(remote).equals(Arrays.asList("inner.txt"))));
		assertEquals("/docs", pathBar(a));
		// Back pressed inside /docs is consumed by the screen and sends the remote list back to
		// the root.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(PcLink.await(8000, () -> names(remote).contains("a.bin")));
		assertEquals("/", pathBar(a));
		// At the root Back is not the explorer's (the screen closes).
		assertFalse(a.explorerController.handleKey(KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Tapping a row opens its action menu. On remote rows the tests use item 0 to open on the PC,
	 * 1 to delete and 2 to download.
	 */
	private static AlertDialog menuOf(FileExplorerView v, String name) {
		tap(v, name);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void downloadsPcFileWholeAndReportsAnExistingOne() throws Exception {
		startPc();
		RemoteFileManagerActivity a = openFileManager();
		final RemoteFileExplorer remote = remote(a);
		assertTrue(PcLink.await(8000, () -> names(remote).contains("a.bin")));
		// Download shows a ProgressDialog, which must reach 100 and be dismissed by the time the
		// toast appears. The file lands at the storage root with the PC's bytes.
		shadowOf(menuOf(remote, "a.bin")).clickOnItem(2);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(PcLink.await(8000, () -> "Transfer finished".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		File got = new File(sdcard(), "a.bin");
		assertArrayEquals(bytes(25000, 7), Files.readAllBytes(got.toPath()));

		// Same name and size on the phone: reported as there, left as it is.
		write(got, bytes(25000, 9));
		// Clearing the toasts here makes the wait below pass only on a toast from the second
		// download.
		ShadowToast.reset();
		shadowOf(menuOf(remote, "a.bin")).clickOnItem(2);
		// The PC must be told that the file exists, and the local copy, written with seed 9, stays
		// as it was.
		assertTrue(pc.waitFor("<LRCMDAction>Exist</LRCMDAction>", 5000));
		assertTrue(PcLink.await(8000, () -> "Transfer finished".equals(ShadowToast.getTextOfLatestToast())));
		assertArrayEquals(bytes(25000, 9), Files.readAllBytes(got.toPath()));
	}

	@Test
	public void uploadsPhoneFileInChunksOf10000IntoPcFolderInView() throws Exception {
		// Splitting 25000 bytes into 10000-byte chunks gives 0+10000, 10000+10000 and 20000+5000,
		// as checked at the end.
		write(new File(sdcard(), "up.bin"), bytes(25000, 3));
		startPc();
		RemoteFileManagerActivity a = openFileManager();
		final RemoteFileExplorer remote = remote(a);
		assertTrue(PcLink.await(8000, () -> names(remote).contains("docs")));
		// Opening docs makes it the upload target, because uploads go to the PC folder currently
		// in view.
		tap(remote, "docs");
		assertTrue(PcLink.await(8000, () -> names(remote).contains("inner.txt")));
		// On a local row, item 0 uploads.
		shadowOf(menuOf(local(a), "up.bin")).clickOnItem(0);
		assertTrue(PcLink.await(8000, () -> "Transfer finished".equals(ShadowToast.getTextOfLatestToast())));
		// The toast comes when the last chunk is sent; the stand-in writes it a moment later.
		final File up = new File(pcDir, "docs/up.bin");
		assertTrue(PcLink.await(8000, () -> up.length() == 25000));
		assertArrayEquals(bytes(25000, 3), Files.readAllBytes(up.toPath()));
		List<String> chunks = new ArrayList<String>();
		// received is filled from the PcStandIn side, so it is read under its lock. Only
		// PushFileData messages are kept, each recorded as offset+size.
		synchronized (pc.received) {
			for (String m : pc.received) {
				if (m.contains("<LRCMDAction>PushFileData</LRCMDAction>")) {
					chunks.add(ParamParser.getValue(m, "DataOffset") + "+" + ParamParser.getValue(m, "DataSize"));
				}
			}
		}
		assertEquals(Arrays.asList("0+10000", "10000+10000", "20000+5000"), chunks);
	}

	@Test
	public void opensAndDeletesPcFileAndListRefreshes() throws Exception {
		startPc();
		RemoteFileManagerActivity a = openFileManager();
		final RemoteFileExplorer remote = remote(a);
		assertTrue(PcLink.await(8000, () -> names(remote).contains("a.bin")));
		shadowOf(menuOf(remote, "a.bin")).clickOnItem(0);
		// Open sends the path relative to the PC root, here /a.bin.
		assertTrue(pc.waitFor("<LRCMDType>OpenFile</LRCMDType><LRCMDAction>RelativelyPath</LRCMDAction>"
				+ "<LRCMDContent><FileName>/a.bin</FileName>", 5000));

		// A file that appears on the PC meanwhile shows in the list sent back after the delete.
		write(new File(pcDir, "new.txt"), bytes(3, 0));
		// Delete makes the PC send a fresh listing. That listing shows new.txt, written after the
		// first listing, and no longer shows a.bin.
		shadowOf(menuOf(remote, "a.bin")).clickOnItem(1);
		assertTrue(PcLink.await(8000, () -> names(remote).equals(Arrays.asList("docs", "new.txt"))));
		assertFalse(new File(pcDir, "a.bin").exists());

		// Without a connection, Delete keeps the row and Download does nothing.
		remote.setConnection(null);
		// With the connection set to null, delete must leave the list unchanged and download must
		// open no progress dialog.
		shadowOf(menuOf(remote, "new.txt")).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("docs", "new.txt"), names(remote));
		shadowOf(menuOf(remote, "new.txt")).clickOnItem(2);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void shortcutsTabsBrowsePcAndPickedFileOpensOnPc() throws Exception {
		startPc();
		final RemoteShortcutsActivity a = openFromTile(R.id.aTextView11, RemoteShortcutsActivity.class);
		// Pages 0 and 1 each wrap a list in a FrameLayout, and both must show the PC root listing.
		final RemoteFileExplorer files = (RemoteFileExplorer) ((FrameLayout) a.pages.get(0)).getChildAt(0);
		final FileExplorerView second = (FileExplorerView) ((FrameLayout) a.pages.get(1)).getChildAt(0);
		assertTrue(PcLink.await(8000, () -> names(files).equals(Arrays.asList("docs", "a.bin"))
				&& names(second).equals(Arrays.asList("docs", "a.bin"))));
		tap(files, "docs");
		assertTrue(PcLink.await(8000, () -> names(files).contains("inner.txt")));
		// Tapping a file in the first page opens it on the PC by its path under the root.
		tap(files, "inner.txt");
		assertTrue(pc.waitFor("<LRCMDType>OpenFile</LRCMDType><LRCMDAction>RelativelyPath</LRCMDAction>"
				+ "<LRCMDContent><FileName>/docs/inner.txt</FileName>", 5000));

		// The second tab sets pageIndex to 1, and its list opens a.bin the same way.
		a.findViewById(R.id.pageTab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, a.pageIndex);
		tap(second, "a.bin");
		assertTrue(pc.waitFor("<FileName>/a.bin</FileName>", 5000));
	}
}
