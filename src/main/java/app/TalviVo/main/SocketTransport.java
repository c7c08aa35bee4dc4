/*
 * Carries bytes over a plain java.net.Socket behind the Transport interface, mirroring the
 * Bluetooth version; after close both read and write throw "no connection".
 */
package app.TalviVo.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketTransport extends Transport
{

  private Socket socket;

  public SocketTransport(Socket socket2)
  {
	socket = socket2;
  }
  
  private boolean isConnected() {
    return socket != null;
  }
  
  @Override
  public final int getTransportType() {
	  return Transport.TRANSPORT_SOCKET;
  }
  
  @Override
  public final int write(byte[] data, int length) throws IOException {
    if (!isConnected())
    {
      throw new IOException("no connection");
    }

    OutputStream out = null;
    out = socket.getOutputStream();
    // Writes the first length bytes of data and flushes at once, so the empty flush method is not
    // needed for delivery.
    out.write(data, 0, length);
    out.flush();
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
      // Blocks until data arrives; returns the count read, or -1 at end of stream.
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
    if(socket != null)
    {
      try {
        socket.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Cleared even if close throws, so repeated close calls do nothing.
      socket = null;
    }
  }
}
