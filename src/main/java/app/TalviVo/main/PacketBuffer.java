/*
 * Holds one protocol packet's bytes; offset and length mark the unread part, so a reader can
 * consume one packet across several reads.
 */
package app.TalviVo.main;

final class PacketBuffer {

    final ReliableUdpChannel channel;
    byte[] data;   //缓冲buff
    int length;
    int offset;

    PacketBuffer(ReliableUdpChannel reliableudpchannel) {
        this.channel = reliableudpchannel;
        // Receive buffer, large enough for a 1200-byte payload plus header; the second constructor
        // wraps an outgoing packet for resending.
        data = new byte[1300];
        length = 0;
        offset = 0;
    }
    PacketBuffer(ReliableUdpChannel reliableudpchannel, byte[] pack, int len) {
        this.channel = reliableudpchannel;
        data = pack;
        length = len;
        offset = 0;
    }
}
