/*
 * Carries byte streams between a DatagramSocket and one remote address, adding ordering,
 * acknowledgement and resend on top of UDP. write numbers each data packet modulo 2048 and keeps
 * it in sendCache until a confirm reply frees it; after about 20000 payload bytes, or on flush, it
 * sends a confirm request. read drains readQueue, which the ReceiveLoop thread fills in serial
 * order. sendBlocked, set when too many confirm requests go unanswered or the peer reports a zero
 * window, makes write wait and then refuse. Any send failure closes the socket, which ends reading
 * and the receive thread.
 */
package app.TalviVo.main;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.LinkedList;

public final class ReliableUdpChannel extends Transport {

    /**
     * Serial of the next confirm request, separate from nextSerial, which numbers data packets.
     */
    int sendSerial;
    final static short sendCacheSize = 2048;
    PacketBuffer[] sendCache = new PacketBuffer[sendCacheSize];
    /**
     * Set by the receive thread and read by write's wait loop.
     */
    boolean sendBlocked;

    final static short reorderBufferSize = 2048;
    PacketBuffer[] reorderBuffer = new PacketBuffer[reorderBufferSize];
    /**
     * Next data serial expected in order from the peer.
     */
    int nextRecvSerial;
    LinkedList readQueue = new LinkedList();
    private Thread receiver = new Thread(new ReceiveLoop(this));
    /**
     * Guards readQueue between the receive thread and readers.
     */
    String lock = "110";

    int resendCount = 0;

    DatagramSocket socket;
    private InetSocketAddress remoteAddress;
    private int ackThreshold;
    private int bytesSinceAck;
    /**
     * First serial not yet reported in a confirm reply.
     */
    int confirmStart;
    /**
     * Serial of the last confirm request the peer answered; −1 before any reply.
     */
    int lastAckSerial;
    private int nextSerial;
    int reorderCount;

    public ReliableUdpChannel(DatagramSocket socket, InetSocketAddress inetSocketAddress) {
        this.remoteAddress = inetSocketAddress;
        this.socket = socket;
        this.bytesSinceAck = 0;
        this.sendSerial = 0;
        this.lastAckSerial = -1;
        this.nextSerial = 0;
        this.sendBlocked = false;
        this.reorderCount = 0;
        this.nextRecvSerial = 0;
        this.confirmStart = 0;
        this.ackThreshold = 19999;
        // The receive thread starts last, after every field it reads has been set.
        this.receiver.start();
    }

    /**
     * The channel counts as open while socket is non-null; close and failed sends clear it.
     */
    public final boolean isOpen() {
        if (null != socket)
            return true;
        return false;
    }

    @Override
    public final int getTransportType() {
        return 2;
    }

    @Override
    public final synchronized void close() {
        if (null != socket) {
            // Close packet: type 4 with only the 8-byte header.
            byte[] closePacket = new byte[8];
            closePacket[0] = (byte) 76;
            closePacket[1] = (byte) 82;
            closePacket[2] = (byte) 4;
            closePacket[3] = (byte) 8;
            closePacket[4] = (byte) (8 >> 8);
            closePacket[5] = (byte) (8 & 0xff);

            sendPacket(closePacket, closePacket.length);

            // The socket is closed only after the close packet is sent, because sendPacket needs
            // it. A failed send has closed and cleared it already.
            if (null != socket)
                socket.close();
            socket = null;
        }
    }

    @Override
    public final void flush()
    {
        if (isOpen())
        {
            // A confirm request makes the peer report what it has received in order, which frees
            // sendCache.
            sendConfirmRequest();
        }
    }

    private static void shortToUnsignedShort(short short0, byte[] bytes, int start) {
        bytes[start] = (byte) (short0 >> 8);
        bytes[start+1] = (byte) (short0 & 0xff);
    }

    @Override
    public final int read(byte[] b, int start, int len) throws IOException {
        if (!isOpen()) {
            throw new IOException("Connection shutdown");
        }
        // readFromQueue waits until data arrives or the channel closes, so this returns at least
        // one byte unless the channel closes during the wait, when it returns 0.
        int numBytes = readFromQueue(b, start, len);
        if (numBytes <= 0) {
            numBytes = 0;
        }
        return numBytes;
    }

    @Override
    public final int write(byte[] b, int len) {
        if (!isOpen()) {
            return 0;
        } else if (len > 1200) {
            return 0;
        } else {
            // Waits at most 10 × 20 ms for an unblock.
            for (int i = 0; i < 10 && sendBlocked; i++) {
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!sendBlocked) {
                int serial = nextSerial;
                nextSerial = (nextSerial + 1) % 2048;
                int numBytes = len + 8;
                byte[] toSend = new byte[numBytes];
                toSend[0] = (byte) 76;
                toSend[1] = (byte) 82;
                toSend[2] = (byte) 0;
                toSend[3] = (byte) 8;
                toSend[4] = (byte) (numBytes >> 8);
                toSend[5] = (byte) (numBytes & 0xff);
                shortToUnsignedShort((short) serial, toSend, 6);
                // The cache holds the same array, so the payload copied in below is included in
                // any resend.
                sendCache[serial] = new PacketBuffer(this, toSend, numBytes);
                System.arraycopy(b, 0, toSend, 8, len);
                sendPacket(toSend, toSend.length);
                // Counts payload bytes only; for example, 17 writes of 1200 bytes reach 20400 and
                // trigger a confirm request on the 17th.
                bytesSinceAck += len;
                //判断应该发发送一个confirmRequest，这个请求对方会回给我一个releaseSendCache的包
                if (bytesSinceAck > ackThreshold) {
                    bytesSinceAck = 0;
                    sendConfirmRequest();
                }
                return len;
            } else {
                // Still blocked: nothing was sent or cached.
                return 0;
            }
        }
    }

    /**
     * Any failure, including a null socket, closes and clears the socket, which marks the channel
     * closed; copying the socket first keeps the close aimed at the socket that failed.
     */
    final void sendPacket(byte[] data, int length) {
        DatagramSocket sock = socket;
        try {
            final DatagramPacket packet = new DatagramPacket(data, 0, length, remoteAddress);
            sock.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != sock)
                sock.close();
            socket = null;
        }
    }
    /**
     * Copies from the head packet of readQueue, skipping the header (its size is in byte 3) on
     * first touch only, as tracked by offset. For example, a 108-byte packet with an 8-byte header
     * read 30 bytes at a time yields 30 bytes and leaves offset 38 and length 70. A packet with
     * data left ends the call, and a finished one is removed before the next is tried. With
     * nothing queued, it sleeps 50 ms per round until data arrives or the channel closes, but
     * returns as soon as some bytes have been copied.
     */
    private int readFromQueue(byte[] data, int start, int length) {
        int readBytes = 0;
        while (isOpen()) {
            PacketBuffer packet = null;
            synchronized (lock) {
                if (!readQueue.isEmpty()) {
                    packet = (PacketBuffer) readQueue.getFirst();
                }
            }
            if (packet != null) {
                int packetHeaderSize;
                int availableBytes;
                if (packet.offset == 0) {
                    packetHeaderSize = packet.data[3];
                    availableBytes = packet.length - packetHeaderSize;
                } else {
                    packetHeaderSize = 0;
                    availableBytes = packet.length;
                }
                if (length <= availableBytes) {
                    availableBytes = length;
                }
                System.arraycopy(packet.data, packet.offset + packetHeaderSize, data, start, availableBytes);
                start += availableBytes;
                readBytes += availableBytes;
                length -= availableBytes;
                packet.offset += packetHeaderSize + availableBytes;
                packet.length -= packetHeaderSize + availableBytes;
                if (packet.length == 0) {
                    synchronized (lock) {
                        readQueue.removeFirst();
                    }
                } else {
                    // 包还有剩余数据，本次读取结束
                    break;
                }
            } else {
                if (readBytes != 0) {
                    break;
                }
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return readBytes;
    }

    /**
     * Confirm request: type 2, bytes 6–7 its own serial from sendSerial and bytes 8–9 the last
     * data serial sent. Three or more unanswered requests block writing. For example, with no
     * reply yet (lastAckSerial −1), the second request makes sendSerial 2 and the count (2 + 2048
     * + 1) % 2048 = 3, so write blocks.
     */
    final void sendConfirmRequest() {
        synchronized (this)
        {
                byte[] confirmReq = new byte[10];
                confirmReq[0] = (byte) 76;
                confirmReq[1] = (byte) 82;
                confirmReq[2] = (byte) 2;
                confirmReq[3] = (byte) 8;
                confirmReq[4] = (byte) (10 >> 8);
                confirmReq[5] = (byte) (10 & 0xff);
                confirmReq[6] = (byte) (sendSerial >> 8);
                confirmReq[7] = (byte) (sendSerial & 0xff);
                sendSerial = (sendSerial + 1) % 2048;
                // For example, after data serials 0–4 nextSerial is 5 and this is 4; before any
                // data it is 2047.
                short allReceivedTo = (short) ((nextSerial + 2048 - 1) % 2048);
                confirmReq[8] = (byte) (allReceivedTo >> 8);
                confirmReq[9] = (byte) (allReceivedTo & 0xff);
                sendPacket(confirmReq, confirmReq.length);

                int unconfirmedCount = (sendSerial + 2048 - lastAckSerial) % 2048;
                if (3 <= unconfirmedCount)
                {
                    sendBlocked = true;
                }
            }
    }
}
