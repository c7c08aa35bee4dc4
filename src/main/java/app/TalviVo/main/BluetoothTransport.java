/*
 * Carries bytes over a Bluetooth socket behind the Transport interface; close drops the socket
 * reference, after which read and write both throw "no connection".
 */
package app.TalviVo.main;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BluetoothTransport extends Transport {

	/**
	 * Null once close has run; isConnected checks only this reference, not the link.
	 */
	private BluetoothSocket socket;
	
    public BluetoothTransport(BluetoothSocket btSocket)
    {
		socket = btSocket;
    }

    private boolean isConnected()
    {
        return socket != null;
    }

    @Override
    public final int getTransportType() {
    	return Transport.TRANSPORT_BLUETOOTH;
    }

    @Override
    public final int write(byte[] buffer, int length) throws IOException
    {
        if (!isConnected())
        {
            throw new IOException("no connection");
        }

        OutputStream stream = socket.getOutputStream();
        stream.write(buffer, 0, length);
        // Flushing on every write leaves the empty flush method with nothing to push.
        stream.flush();
        return length;
    }
    
    @Override
    public final int read(byte[] buffer, int offset, int size) throws IOException
    {
      if (!isConnected())
      {
          throw new IOException("no connection");
      }
  	
      InputStream in = null;
      in = socket.getInputStream();
    	
      try {
        // Returns the number of bytes read, or -1 at end of stream, per the InputStream contract.
        return in.read(buffer, offset, size);
      } catch(IOException e) {
          throw e;
      }
    }

    @Override
    public final void flush() {}

    @Override
    public final void close()
    {
        if (socket != null)
        {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared even when close throws, so a second close does nothing.
            socket = null;
        }
    }
}
