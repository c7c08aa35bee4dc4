/*
 * Holds one command of the file-transfer protocol and renders it as flat XML-like text: a root tag
 * around type, action and optional content tags. The static buildMessage builds outgoing commands
 * and can announce the length of a raw payload sent after the text. The instance fields also carry
 * a received payload buffer together with its parsed text. toXml renders an instance the same way
 * but without the payload size.
 */
package com.ixrovia.filetransfer;

public final class Command {
	private String type;
	private String action;
	private String content;
	private byte[] data;
	private int dataOffset;
	private int dataSize;

	/**
	 * Returns null when type or action is null; the loop body runs at most once because of the
	 * break. For example, ("PushFile","PushPrepare",null,0) gives the root tag wrapping only a
	 * PushFile type tag and a PushPrepare action tag.
	 */
	public static String buildMessage(String type, String action, String content, int dataSize) {
		String command = null;
		while (type != null && action != null) {
			command = "";
			StringBuilder sb = new StringBuilder();
			sb.append("<DHCC_SIMPLE>");
			sb.append("<LRCMDType>").append(type).append("</LRCMDType>");
			sb.append("<LRCMDAction>").append(action).append("</LRCMDAction>");
			if (content != null) {
				sb.append("<LRCMDContent>").append(content)
						.append("</LRCMDContent>");
			}
			// A size of 0 omits the extra-size tag, so a peer sees no trailing payload.
			if (dataSize != 0) {
				sb.append("<LRCMDExtraSize>").append(dataSize)
						.append("</LRCMDExtraSize>");
			}
			sb.append("</DHCC_SIMPLE>");
			command = sb.toString();
			break;
		}
		return command;
	}

	public final String getAction() {
		return this.action;
	}

	public final void setType(String val) {
		this.type = val;
	}

	/**
	 * Keeps a reference to the caller's buffer and always resets the offset to 0, so the payload
	 * is read from the start of buf.
	 */
	public final void setData(byte[] buf, int size) {
		this.data = buf;
		this.dataOffset = 0;
		this.dataSize = size;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setAction(String val) {
		this.action = val;
	}

	public final void setContent(String val) {
		this.content = val;
	}

	public final byte[] getData() {
		return this.data;
	}

	public final int getDataOffset() {
		return this.dataOffset;
	}

	public final int getDataSize() {
		return this.dataSize;
	}

	/**
	 * Follows the same null rule as buildMessage, returning null until both type and action are
	 * set, and never writes a size tag.
	 */
	public final String toXml() {
		String xml = null;
		while (this.type != null && this.action != null) {
			xml = "";
			StringBuilder sb = new StringBuilder();
			sb.append("<DHCC_SIMPLE>");
			sb.append("<LRCMDType>").append(this.type).append("</LRCMDType>");
			sb.append("<LRCMDAction>").append(this.action)
					.append("</LRCMDAction>");
			if (this.content != null) {
				sb.append("<LRCMDContent>").append(this.content)
						.append("</LRCMDContent>");
			}
			sb.append("</DHCC_SIMPLE>");
			xml = sb.toString();
			break;
		}
		return xml;
	}
}
