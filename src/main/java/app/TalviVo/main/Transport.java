/*
 * Byte transport abstraction with socket and Bluetooth implementations; getTransportType returns
 * one of the two constants so callers can tell them apart.
 */
package app.TalviVo.main;

import java.io.IOException;

public abstract class Transport {
	
	public static final int TRANSPORT_SOCKET = 0;
	public static final int TRANSPORT_BLUETOOTH = 1;
	
	public abstract int write(byte[] buffer, int length) throws IOException;
	public abstract int read(byte[] buffer, int offset, int length) throws IOException;
	public abstract int getTransportType();
	public abstract void close();
	public abstract void flush();
}
