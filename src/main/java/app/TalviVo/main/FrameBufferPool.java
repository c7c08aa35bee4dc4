/*
 * Recycles FrameBuffer objects through five queues so frames can be filled by receivers and
 * consumed elsewhere without fresh allocation. Receivers take buffers from the send or free list,
 * fill them and queue them as pending (video) or returned (sound). Consumers take them back with
 * takeNext or takeReturned, then release them to the send or free list, which resets the offset.
 * Send buffers get increasing sequence positions, so moveReadyUpTo can promote pending frames up
 * to a given position. No method here takes a lock.
 */
package app.TalviVo.main;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public final class FrameBufferPool
{
	private int mNextSendPosition;
	private LinkedList mReadyReturnedListList;
	private LinkedList mReadyPoolList;
	private LinkedList mReturnedPoolList;
	private LinkedList mSendPoolList;
	private LinkedList mFreePoolList;
	/**
	 * 36 buffers of 50000 bytes are created up front for the free list. The send list starts empty
	 * and grows on demand.
	 */
	private final static int mCount = 36;

	public FrameBufferPool()
	{
		mSendPoolList = new LinkedList();
		mReadyReturnedListList = new LinkedList();
		mReadyPoolList = new LinkedList();
		mFreePoolList = new LinkedList();
		mReturnedPoolList = new LinkedList();
		for (int i = 0; i < mCount; i++)
		{
			FrameBuffer ma = new FrameBuffer(50000);
			mFreePoolList.add(ma);
		}
		mNextSendPosition = 0;
	}

	/**
	 * Takes the head of the list, allocating one of size + 2000 bytes when the list is empty. It
	 * returns null instead when more than 36 frames are pending. Every buffer handed out is
	 * stamped with the current send position, but only the send list advances the counter. A
	 * buffer smaller than size is regrown to size + 2000, or yields null on out-of-memory; e.g. a
	 * 60000 request on a 50000 buffer reallocates it to 62000.
	 */
	private FrameBuffer obtainBuffer(int size, LinkedList list)
	{
		FrameBuffer b = null;
		
		if (list.size() == 0) 
		{
			if (mCount < mReadyPoolList.size()) 
			{
                return null;
			}

			try {
				FrameBuffer m = new FrameBuffer(size + 2000);
				list.add(m);
			} catch (OutOfMemoryError ex) {
				return null;
			}
		}

		try {
			b = (FrameBuffer)list.removeFirst();
		} catch (NoSuchElementException e) {

		}
		
		if (b == null)
			return null;
		
		b.setPosition(mNextSendPosition);
		if (list == mSendPoolList)
			mNextSendPosition++;
		if (b.getCapacity() < size) 
		{
			if (!b.reserve(size + 2000)) 
			{
				b = null;
			}
		}
		return b;
	}

    /**
     * Removes the head of a queue. A buffer with offset 0 holds no data, so it goes to the send
     * list, and the caller gets null just as it would for an empty queue.
     */
    private FrameBuffer pollBuffer(LinkedList list)
    {
        FrameBuffer b = null;
		if (list.size() == 0)
		{
			return null;
		}
		
		try {
			b = (FrameBuffer)list.removeFirst();
		} catch (NoSuchElementException e) {

		}
		if (b == null)
			return null;
		// Empty buffers go back to the send pool
		if (b.getOffset() == 0)
		{
			recycleSend(b);
			return null;
		}
		return b;
	}

	private static void release(FrameBuffer b, LinkedList list) 
	{
		b.setOffset(0);
		list.add(b);
	}

	public final FrameBuffer obtainFree(int size)
	{
		return (FrameBuffer) obtainBuffer(size, mFreePoolList);
	}
	
	public final void addPending(FrameBuffer pos)
	{
		mReadyPoolList.add(pos);
	}

	public final int pendingCount()
	{
		return mReadyPoolList.size();
	}

	/**
	 * Moves head frames with position <= i to the ready-returned list and stops at the first later
	 * one. For example, heads 3, 4, 7 with i = 5 move 3 and 4 and leave 7.
	 */
	public final void moveReadyUpTo(int i) {
		for (; mReadyPoolList.size() > 0
				&& ((FrameBuffer) mReadyPoolList.getFirst()).getPosition() <= i;) {
			FrameBuffer b = (FrameBuffer) mReadyPoolList.removeFirst();
			mReadyReturnedListList.addLast(b);
		}
	}

	/**
	 * Ready-returned frames come first. When there are none and isVideoPlaying is false, it falls
	 * back to the pending list; during playback it returns null instead.
	 */
	public final FrameBuffer takeNext(boolean isVideoPlaying) {
		FrameBuffer b = pollBuffer(mReadyReturnedListList);
        if ((b != null) || (isVideoPlaying))
        {
            return b;
        }

		b = pollBuffer(mReadyPoolList);
        return b;
	}

	public final FrameBuffer takeReturned() {
		FrameBuffer b = pollBuffer(mReturnedPoolList);
		return b;
	}
	
	public final void addReturned(FrameBuffer b)
	{
		mReturnedPoolList.add(b);
	}

	public final FrameBuffer obtainSend(int size)
	{
		return obtainBuffer(size, mSendPoolList);
	}

	public final void recycleSend(FrameBuffer b) 
	{
		release(b, mSendPoolList);
	}

	public final void recycleFree(FrameBuffer b) 
	{
		release(b, mFreePoolList);
	}
}
