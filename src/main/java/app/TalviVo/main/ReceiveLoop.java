/*
 * Runs the receiving side of a reliable UDP protocol on the channel's thread: it reads datagrams,
 * checks their headers and handles five packet types. Data packets are delivered to readQueue in
 * serial order, with early arrivals held in reorderBuffer. Confirm requests are answered with the
 * range received in order, resend requests replay sendCache entries, confirm replies free
 * sendCache and update sendBlocked, and a close packet closes the channel. Serials wrap at 2048,
 * and readQueue is shared with readers under connection.lock.
 */
package app.TalviVo.main;

import java.net.DatagramPacket;

final class ReceiveLoop implements Runnable {

    final ReliableUdpChannel connection;

    ReceiveLoop(ReliableUdpChannel connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        /* rdt_udplite 可靠udplite协议 */
        PacketBuffer packet = new PacketBuffer(connection);

        // Ends once the channel's socket has been cleared.
        while (connection.isOpen()) {
            byte[] buf = packet.data;

            //buf读取
            final DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
            // Any receive failure, including a closed socket, prints the error and ends the
            // thread.
            try {
                connection.socket.receive(datagramPacket);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            packet.offset = 0;
            packet.length = datagramPacket.getLength();

            // Header layout: bytes 0–1 a fixed marker, 2 the type, 3 the header length, 4–5 the
            // total length and 6–7 the serial. Datagrams without the marker are dropped.
            if (76 != buf[0] || 82 != buf[1]) continue;
            byte type = buf[2];
            // A serial whose top bit is set comes out negative; only confirm replies may carry
            // one, such as −1 from bytes 0xFF 0xFF.
            int dataLength = unsignedShortToInt(buf[4], buf[5]);
            int packSerial = unsignedShortToInt(buf[6], buf[7]);
            // Packets whose declared length differs from the received length are dropped, as are
            // serials outside 0..2047 on any type but confirm replies, so indexing the buffers by
            // serial stays in range.
            if (packet.length != dataLength || (packSerial < 0 && 1 != type)) continue;
            if (1 != type && packSerial >= ReliableUdpChannel.reorderBufferSize) continue;
            // A header length beyond the packet would leave a negative payload for readFromQueue.
            if (buf[3] < 0 || buf[3] > packet.length) continue;

            // The expected serial is delivered at once and pulls any directly following serials
            // out of reorderBuffer. For example, with nextRecvSerial 5 and serials 6 and 7 held,
            // receiving 5 queues 5, 6 and 7, leaves nextRecvSerial at 8 and lowers reorderCount by
            // 2.
            if (0 == type) {
                // 数据包
                if (connection.nextRecvSerial == packSerial) {
                    // 顺序包 从1300byte的缓冲中获取有效数据直接添加到readQueue
                    connection.resendCount = 0;
                    // readFromQueue also uses readQueue under this lock.
                    synchronized (connection.lock) {
                        connection.readQueue.addLast(packet);
                    }
                     /* 上次收到了无序的包 因为有序的包到了可以直接递交readQueue队列 */
                    packet = new PacketBuffer(connection);
                    connection.nextRecvSerial = (connection.nextRecvSerial + 1) % ReliableUdpChannel.reorderBufferSize;

                     /* 检验其reorderBuffer缓存有无需要移动到readQueue队列的包 */
                    while (connection.reorderBuffer[connection.nextRecvSerial] != null) {
                        synchronized (connection.lock) {
                            connection.readQueue.addLast(connection.reorderBuffer[connection.nextRecvSerial]);
                        }
                        connection.reorderBuffer[connection.nextRecvSerial] = null;
                        connection.nextRecvSerial = (connection.nextRecvSerial + 1) % ReliableUdpChannel.reorderBufferSize;
                        connection.reorderCount--;
                    }
                }
                else if (packSerial > connection.nextRecvSerial
                        && (int) (packSerial - connection.nextRecvSerial) < 800
                        || packSerial < connection.nextRecvSerial
                        && (int) (packSerial + ReliableUdpChannel.reorderBufferSize - connection.nextRecvSerial) < 800) {

                    // 没有这个包 且距离距离不远 放入容错的缓冲区里 可能也会移除老的包
                    if (connection.reorderBuffer[packSerial] != null) {
                        // Serials up to 799 ahead of nextRecvSerial, counted modulo 2048, are
                        // held. With nextRecvSerial 2040, serial 3 is 11 ahead and kept, while
                        // serial 2039 counts as 2047 ahead and is dropped. A held packet with the
                        // same serial is replaced, so reorderCount stays equal to the number of
                        // occupied slots.
                        connection.reorderCount--;
                        connection.reorderBuffer[packSerial] = null;
                    } //注:此处应该是将旧数据抛移走
                    connection.reorderBuffer[packSerial] = packet;
                    packet = new PacketBuffer(connection);
                    connection.reorderCount++;

                     /* 当容错的缓冲区也有很多包的时候 要发重传了 */
                    if (connection.reorderCount > 8) {
                        // More than 8 held packets ask for a resend with window 0, which the
                        // resend-request branch below treats as a block; 5 to 8 held packets ask
                        // with a nonzero window. resendCount is shared with the confirm-request
                        // branch and reset by an in-order packet.
                        connection.resendCount++;
                        // Requests go out only at counts 1, 6 and 11, so at most three are sent
                        // until an in-order packet resets the count.
                        if ((connection.resendCount % 5) == 1 && 15 >= connection.resendCount) {
                            // Resend request: type 3, header length 8, total length 10, bytes 6–7
                            // the first missing serial and bytes 8–9 the window.
                            byte[] resendReq = new byte[]{
                                    (byte) 76,
                                    (byte) 82,
                                    (byte) 3,
                                    (byte) 8,
                                    (byte) 0,
                                    (byte) 10,
                                    (byte) (connection.nextRecvSerial >> 8),
                                    (byte) (connection.nextRecvSerial & 0xff),
                                    (byte) (0 >> 8),
                                    (byte) (0 & 0xff)};
                            connection.sendPacket(resendReq, resendReq.length);
                        }
                    } else if (connection.reorderCount > 4) {
                        connection.resendCount++;
                        if ((connection.resendCount % 5) == 1 && 15 >= connection.resendCount) {
                            byte[] resendReq = new byte[]{
                                    (byte) 76,
                                    (byte) 82,
                                    (byte) 3,
                                    (byte) 8,
                                    (byte) 0,
                                    (byte) 10,
                                    (byte) (connection.nextRecvSerial >> 8),
                                    (byte) (connection.nextRecvSerial & 0xff),
                                    (byte) (0x2800 >> 8),
                                    (byte) (0x2800 & 0xff),};
                            connection.sendPacket(resendReq, resendReq.length);
                        }
                    }
                }
            } else if (2 == type) {
                // 确认请求
                int rangeEnd = (unsignedShortToInt(buf[8], buf[9]) + 1) % ReliableUdpChannel.reorderBufferSize;
                // Bytes 8–9 hold the sender's last data serial, so rangeEnd is the serial after
                // it; if that lies up to 799 ahead of nextRecvSerial, packets are missing and a
                // throttled resend request goes out. For example, a last serial of 9 with
                // nextRecvSerial 7 gives rangeEnd 10, which is 3 ahead.
                if (rangeEnd != connection.nextRecvSerial
                        && (rangeEnd > connection.nextRecvSerial
                        && (int) (rangeEnd - connection.nextRecvSerial) < 800
                        || rangeEnd < connection.nextRecvSerial
                        && (int) (rangeEnd + ReliableUdpChannel.reorderBufferSize - connection.nextRecvSerial) < 800)) {
                    connection.resendCount++;
                    if ((connection.resendCount % 5) == 1 && 15 >= connection.resendCount) {
                        byte[] resendReq = new byte[]{
                                (byte) 76,
                                (byte) 82,
                                (byte) 3,
                                (byte) 8,
                                (byte) 0,
                                (byte) 10,
                                (byte) (connection.nextRecvSerial >> 8),
                                (byte) (connection.nextRecvSerial & 0xff),
                                (byte) (0x2800 >> 8),
                                (byte) (0x2800 & 0xff),};
                        connection.sendPacket(resendReq, resendReq.length);
                    }
                }

                 /* 回复确认：告知对方已顺序收到的序号范围 */
                if (connection.confirmStart != connection.nextRecvSerial) {
                    // The confirm reply echoes the request's serial in bytes 6–7, puts a nonzero
                    // window in bytes 8–9 and the in-order range confirmStart..nextRecvSerial−1 in
                    // bytes 10–13, 14 bytes in all. For example, confirmStart 0 with
                    // nextRecvSerial 5 confirms 0–4, and confirmStart becomes 5 for the next
                    // reply.
                    byte[] releaseCacheReq = new byte[32];
                    releaseCacheReq[0] = (byte) 76;
                    releaseCacheReq[1] = (byte) 82;
                    releaseCacheReq[2] = (byte) 1;
                    releaseCacheReq[3] = (byte) 8;

                     /* mPacSerial */
                    releaseCacheReq[6] = (byte) (packSerial >> 8);
                    releaseCacheReq[7] = (byte) (packSerial & 0xff);
                    releaseCacheReq[8] = (byte) 40;
                    releaseCacheReq[9] = (byte) 0;

                     /* 序号范围: 起始序号 终止序号 */
                    short start = (short) connection.confirmStart;
                    short end = (short) ((connection.nextRecvSerial + ReliableUdpChannel.reorderBufferSize - 1)
                            % ReliableUdpChannel.reorderBufferSize);

                    shortToUnsignedShort(start, releaseCacheReq, 10);
                    shortToUnsignedShort(end, releaseCacheReq, 12);

                    connection.confirmStart = connection.nextRecvSerial;
                    releaseCacheReq[4] = (byte) (14 >> 8);
                    releaseCacheReq[5] = (byte) (14 & 0xff);

                    connection.sendPacket(releaseCacheReq, 14);
                }
            } else if (3 == type) {
                // 重传请求
                // Resends the cached packet, then asks for a new confirmation.
                if (connection.sendCache[packSerial] != null) {
                    // Only the packet at the peer's first missing serial is replayed; the
                    // following confirm request lets the peer report any further gap.
                    connection.sendPacket(connection.sendCache[packSerial].data, connection.sendCache[packSerial].length);
                    connection.sendConfirmRequest();
                }
                // A zero window blocks write until a later packet reopens it; any nonzero value
                // unblocks it.
                int windowSize = unsignedShortToInt(buf[8], buf[9]);
                if (windowSize == 0) {
                    connection.sendBlocked = true;
                } else
                    connection.sendBlocked = false;
            } else if (1 == type) {
                // 确认回复：释放发送缓存
                int start = unsignedShortToInt(buf[10], buf[11]);
                int end = unsignedShortToInt(buf[12], buf[13]);
                // packSerial echoes the serial of the confirm request being answered; once fewer
                // than 3 requests are outstanding, sending resumes. For example, sendSerial 2 with
                // a reply to serial 1 leaves 1 outstanding.
                if (-1 != packSerial) {
                    connection.lastAckSerial = packSerial;
                    if ((connection.sendSerial + ReliableUdpChannel.sendCacheSize - connection.lastAckSerial) % ReliableUdpChannel.sendCacheSize < 3) {
                        connection.sendBlocked = false;
                    }
                }

                // 释放之前发送的数据
                if (start >= 0 && start < ReliableUdpChannel.sendCacheSize
                        && end >= 0 && end < ReliableUdpChannel.sendCacheSize) {
                    // end is made exclusive so the range is freed inclusively and may wrap: start
                    // 2046 and end 1 clear slots 2046, 2047, 0 and 1. A range with either end
                    // outside 0..2047 frees nothing.
                    end = (end + 1) % ReliableUdpChannel.sendCacheSize;
                    while (start != end) {
                        if (connection.sendCache[start] != null) {
                            connection.sendCache[start] = null;
                        }
                        start = (start + 1) % ReliableUdpChannel.sendCacheSize;
                    }
                }
                // A zero window blocks; a nonzero one unblocks only for replies with a serial
                // other than −1.
                int winsize = unsignedShortToInt(buf[8], buf[9]);
                if (0 == winsize) {
                    connection.sendBlocked = true;
                } else {
                    if (-1 != packSerial) {
                        connection.sendBlocked = false;
                    }
                }
            }
            else if (4 == type) {
                // 关闭
                connection.close();
                return;
            }
        }
    }
    /**
     * Big-endian; the low byte is masked but the high byte keeps its sign, which the serial checks
     * in run rely on.
     */
    private static int unsignedShortToInt(byte b0, byte b1) {
        return b0 << 8 | b1 & 0xff;
    }

    /**
     * Writes the value's two big-endian bytes at start and start+1.
     */
    private static void shortToUnsignedShort(short short0, byte[] bytes, int start) {
        bytes[start] = (byte) (short0 >> 8);
        bytes[start + 1] = (byte) (short0 & 0xff);
    }
}
