/*
 * Holds one reusable byte array for a media frame, plus a sequence position, a filled-length
 * offset and a frame type. Receivers fill the array and set offset to the byte count; an offset of
 * 0 marks the buffer as empty.
 */
package app.TalviVo.main;

public final class FrameBuffer {
    private byte[] buffer;
    private int position;
    private int offset;
    public int frameType;

    public FrameBuffer(int capacity) {
        this.buffer = new byte[capacity];
        this.offset = 0;
        this.frameType = 0;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * If allocation fails, the assignment never happens and the old array stays in place. Any
     * success drops the old contents.
     */
    public final boolean reserve(int capacity) {
        boolean flag = false;
        try {
            this.buffer = new byte[capacity];
            flag = true;
        } catch (OutOfMemoryError outofmemoryerror) {
            flag = false;
        }
        return flag;
    }

    public final int getCapacity() {
        return this.buffer.length;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final byte[] getBuffer() {
        return this.buffer;
    }

    public final int getOffset() {
        return this.offset;
    }
}
