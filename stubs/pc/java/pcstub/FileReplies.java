/*
 * One synchronized handler serves six message types and keeps the state of one upload and one
 * download at a time; replies go to the session of the latest message. An upload starts with
 * PushPrepare, which answers Exist (same size already there), Busy (cannot open) or Need. Each
 * PushFileData must start at the bytes received so far and carry exactly its stated size, or the
 * partial file is deleted and Failed is sent; Finish follows once the full size has arrived. A
 * download (PullFile) sends PushPrepare, then on Need streams the whole file in CHUNK-sized
 * PushFileData messages; any other response ends it.
 */
package pcstub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Arrays;

import app.TalviVo.main.ParamParser;
import com.ixrovia.filetransfer.Command;

/**
 * Stands in for the desktop program's file service: lists, deletes, "opens", receives (PushFile)
 * and sends (PullFile) files in the folder given on the stand-in's command line as
 * --files DIR (default: pcstub-files in the temporary folder). Remote paths ("/",
 * "/dir/a.txt") are taken relative to that folder. A stand-in cannot start a desktop program,
 * so OpenFile only prints the file it would open.
 */
public final class FileReplies implements PcStandIn.Replies {
	static final Charset UTF8 = Charset.forName("UTF-8");
	/** Bytes per PushFileData message when sending a file to the phone. */
	static final int CHUNK = 10000;
	static final String[] TYPES = { "FileListReq", "DeleteFile", "OpenFile", "PushFile", "PullFile", "PushFileResponse" };

	private File root;
	private Session out;

	// a file being received from the phone
	private String pushName;
	private File pushFile;
	private FileOutputStream pushStream;
	private int pushSize;
	private int pushReceived;

	// a file being sent to the phone, waiting for its PushFileResponse
	private File pullFile;
	private String pullDesPath;
	private String pullDesType;

	public void install(PcStandIn pc) {
		root = new File(pc.option("files", new File(System.getProperty("java.io.tmpdir"), "pcstub-files").getPath()));
		root.mkdirs();
		for (final String type : TYPES) {
			pc.on(type, new PcStandIn.Handler() {
				public void handle(Session session, String action, String content, byte[] extra) throws IOException {
					FileReplies.this.handle(session, type, action, content, extra);
				}
			});
		}
	}

	synchronized void handle(Session session, String type, String action, String content, byte[] extra)
			throws IOException {
		out = session;
		int length = extra.length;
		if ("FileListReq".equals(type)) {
			sendList(value(content, "FilePath"));
		} else if ("DeleteFile".equals(type)) {
			String path = value(content, "FileName");
			File f = resolve(path);
			System.out.println("[pc] delete " + f + (f.delete() ? "" : " (failed)"));
			int slash = path.lastIndexOf('/');
			sendList(slash <= 0 ? "/" : path.substring(0, slash));
		} else if ("OpenFile".equals(type)) {
			File f = resolve(value(content, "FileName"));
			System.out.println("[pc] would open " + f.getAbsolutePath());
		} else if ("PushFile".equals(type)) {
			receive(action, content, extra, length);
		} else if ("PullFile".equals(type)) {
			startPull(content);
		} else if ("PushFileResponse".equals(type)) {
			pullResponse(action);
		}
	}

	File resolve(String path) {
		if (path == null) {
			path = "/";
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path.length() == 0 ? root : new File(root, path);
	}

	private void sendList(String path) throws IOException {
		File dir = resolve(path);
		File[] list = dir.listFiles();
		StringBuilder folders = new StringBuilder();
		StringBuilder files = new StringBuilder();
		if (list != null) {
			Arrays.sort(list);
			for (File f : list) {
				if (f.isDirectory()) {
					folders.append("<FolderName>").append(f.getName()).append("</FolderName>");
				} else {
					files.append("<FileName>").append(f.getName()).append("</FileName>");
				}
			}
		}
		message("FileList", "RelativelyPath", folders.toString() + files, null, 0);
	}

	// the phone sends a file (upload)
	private void receive(String action, String content, byte[] extra, int length) throws IOException {
		String name = value(content, "FileName");
		if ("PushPrepare".equals(action)) {
			closePush(true);
			File target = resolve(join(value(content, "FilePath"), name));
			int size = Integer.parseInt(value(content, "FileSize"));
			if (target.isFile() && target.length() == size) {
				message("PushFileResponse", "Exist", null, null, 0);
				return;
			}
			try {
				pushStream = new FileOutputStream(target);
			} catch (IOException e) {
				message("PushFileResponse", "Busy", null, null, 0);
				return;
			}
			pushName = name;
			pushFile = target;
			pushSize = size;
			pushReceived = 0;
			message("PushFileResponse", "Need", null, null, 0);
			if (size == 0) {
				closePush(false);
				message("PushFileResponse", "Finish", null, null, 0);
			}
		} else if ("PushFileData".equals(action)) {
			if (pushStream == null || !name.equals(pushName)) {
				return;
			}
			int offset = Integer.parseInt(value(content, "DataOffset"));
			int size = Integer.parseInt(value(content, "DataSize"));
			if (offset != pushReceived || size != length) {
				closePush(true);
				message("PushFileResponse", "Failed", null, null, 0);
				return;
			}
			try {
				pushStream.write(extra, 0, length);
			} catch (IOException e) {
				closePush(true);
				message("PushFileResponse", "Failed", null, null, 0);
				return;
			}
			pushReceived += length;
			if (pushReceived == pushSize) {
				System.out.println("[pc] received " + pushFile + " (" + pushSize + " bytes)");
				closePush(false);
				message("PushFileResponse", "Finish", null, null, 0);
			}
		} else if ("PushFileCancel".equals(action)) {
			if (pushStream != null && name != null && name.equals(pushName)) {
				closePush(true);
			}
		}
	}

	private void closePush(boolean delete) {
		if (pushStream != null) {
			try {
				pushStream.close();
			} catch (IOException e) {
				// nothing more to do
			}
			if (delete) {
				pushFile.delete();
			}
		}
		pushStream = null;
		pushName = null;
		pushFile = null;
	}

	// the phone asks for a file (download)
	private void startPull(String content) throws IOException {
		File f = resolve(value(content, "FilePath"));
		if (!f.isFile()) {
			System.out.println("[pc] no file " + f);
			return;
		}
		pullFile = f;
		pullDesPath = value(content, "DesFilePath");
		pullDesType = value(content, "DesFilePathType");
		message("PushFile", "PushPrepare", "<FileName>" + f.getName() + "</FileName><FileSize>" + f.length()
				+ "</FileSize>" + pathXml(), null, 0);
	}

	private void pullResponse(String action) throws IOException {
		File f = pullFile;
		if (f == null) {
			return;
		}
		if ("Need".equals(action)) {
			try {
				RandomAccessFile in = new RandomAccessFile(f, "r");
				try {
					byte[] buf = new byte[CHUNK];
					int offset = 0;
					int n;
					while ((n = in.read(buf)) > 0) {
						message("PushFile", "PushFileData", "<FileName>" + f.getName() + "</FileName><DataOffset>"
								+ offset + "</DataOffset><DataSize>" + n + "</DataSize>" + pathXml(), buf, n);
						offset += n;
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				System.out.println("[pc] reading " + f + " failed: " + e);
			}
		} else {
			// Exist, Busy, Failed or Finish: this pull is over.
			System.out.println("[pc] pull of " + f + " ended: " + action);
			pullFile = null;
		}
	}

	private String pathXml() {
		return "<FilePath>" + pullDesPath + "</FilePath><FilePathType>" + pullDesType + "</FilePathType>";
	}

	private void message(String type, String action, String content, byte[] extra, int length)
			throws IOException {
		byte[] head = Command.buildMessage(type, action, content, length).getBytes(UTF8);
		byte[] all = new byte[head.length + length];
		System.arraycopy(head, 0, all, 0, head.length);
		if (length != 0) {
			System.arraycopy(extra, 0, all, head.length, length);
		}
		out.write(all, all.length);
	}

	static String join(String dir, String name) {
		if (dir == null || dir.length() == 0) {
			return name;
		}
		return dir.endsWith("/") ? dir + name : dir + "/" + name;
	}

	static String value(String content, String tag) {
		return ParamParser.getValue(content, tag);
	}
}
