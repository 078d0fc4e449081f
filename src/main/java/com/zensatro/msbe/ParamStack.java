package com.zensatro.msbe;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 
 * Parameter stack helper class.
 */
final class ParamStack {

  /**
   * Instantiates a new {@link ParamStack} with a default capacity of 32 bytes.
   */
  ParamStack() {
    buffer = ByteBuffer.allocate(32);
    // Native byte order lets the native side read the ints and shorts directly, with no byte
    // swapping.
    buffer.order(ByteOrder.nativeOrder());

    // Slot 0 holds the header length and slot 1 the number of offset entries. Entry positions
    // start at slot 2.
    offsets = new int[2];
    offsets[0] = 0;
    offsets[1] = 0;

    offsetCount = 2;
  }

  /**
   * Instantiates a new {@link ParamStack} with the given initial capacity.
   * 
   * @param initialCapacity initial capacity
   */
  ParamStack(final int initialCapacity) {
    buffer = ByteBuffer.allocate(initialCapacity);
    buffer.order(ByteOrder.nativeOrder());

    offsets = new int[2];
    offsets[0] = 0;
    offsets[1] = 0;

    offsetCount = 2;
  }

  /**
   * Returns the backing byte array of this buffer.
   * 
   * @return the backing byte array of this buffer
   * @see ByteBuffer#array()
   */
  final byte[] getArray() {
    // This is the live backing array, not a copy. A later grow replaces it, so fetch it again
    // after writing.
    return buffer.array();
  }

  /**
   * Returns the offset within this buffer's backing array of the first element of the buffer.
   * 
   * @return the offset within this buffer's backing array of the first element of the buffer
   * @see ByteBuffer#arrayOffset()
   */
  final int getArrayOffset() {
    return buffer.arrayOffset();
  }

  /**
   * Resets this {@link ParamStack}. Setting its internal indexes to 0 (to reuse the internal buffer estimated to be enough for the needed capacity).
   * 
   * @return this {@link ParamStack} for building purpose
   */
  final ParamStack reset() {
    // The capacity is kept; only the indexes are rewound, so old bytes stay in place until
    // overwritten.
    readPosition = 0;
    writePosition = 0;

    offsets[0] = 0;
    offsets[1] = 0;

    offsetCount = 2;

    return this;
  }

  /**
   * Returns the current write position.
   * 
   * @return the current write position
   */
  final int getWritePosition() {
    return writePosition;
  }

  /**
   * Reads the next four bytes as an integer at the current read position, and then increments the position by four.
   * 
   * @return The int value at the current read position
   * @see ByteBuffer#getInt()
   */
  final int readInt() {
    // Bounds are checked against capacity, not against the write position.
    assert (buffer.capacity() - readPosition >= 4) : "underflow";

    // This is an absolute read, so the buffer's own position is left untouched.
    int n = buffer.getInt(readPosition);

    readPosition += 4;

    return n;
  }

  /**
   * Reads the next two bytes as a short at the current read position, and then increments the position by two.
   * 
   * @return The short value at the current read position
   * @see ByteBuffer#getShort()
   */
  final short readShort() {
    assert (buffer.capacity() - readPosition >= 2) : "underflow";

    short n = buffer.getShort(readPosition);

    readPosition += 2;

    return n;
  }

  /**
   * Writes the given boolean to this stack at the next write position, and then increments the position accordingly.
   * 
   * @param val the boolean to write into this buffer
   * @see ByteBuffer#put(byte)
   */
  final void writeBoolean(final boolean val) {
    // True is written as the byte 15, not 1.
    writeByte(val ? (byte)15 : (byte)0);
  }

  /**
   * Writes the given byte to this stack at the next write position, and then increments the position accordingly.
   * 
   * @param val the byte to write into this buffer
   * @see ByteBuffer#put(byte)
   */
  final void writeByte(final byte val) {
    // Reclaiming the bytes already read is tried first. The buffer grows only when nothing has
    // been read.
    while (remaining() <= 0) {
      if (readPosition > 0) {
        ((Buffer)buffer).limit(writePosition).position(readPosition);
        // compact keeps only the unread bytes up to writePosition, and the read index then
        // restarts at 0.
        buffer.compact();

        writePosition = buffer.position();
        readPosition = 0;
      } else {
        grow();
      }
    }

    // Writes use absolute puts and track writePosition by hand rather than through the buffer
    // position.
    buffer.put(writePosition, val);

    writePosition += 1;
  }

  /**
   * Sequentially writes the given bytes to this stack at the next write position, and then increments the position accordingly.
   * 
   * @param src the bytes to transfer into this buffer
   * @see ByteBuffer#put(byte[])
   */
  final void writeBytes(final byte[] src) {
    while (remaining() < src.length) {
      // If compaction cannot free at least src.length bytes, the buffer grows instead.
      if (readPosition < src.length) {
        grow();
      } else {
        ((Buffer)buffer).limit(writePosition).position(readPosition);
        buffer.compact();

        writePosition = buffer.position();
        readPosition = 0;
      }
    }

    ((Buffer)buffer).position(writePosition);
    // A relative bulk put needs the buffer position set to writePosition first, as done just
    // above.
    buffer.put(src);

    writePosition += src.length;
  }

  /**
   * Writes the given int to this stack at the next write position, and then increments the position accordingly.
   * 
   * @param val the int to write into this buffer
   * @see ByteBuffer#putInt(int)
   */
  final void writeInt(final int val) {
    while (remaining() < 4) {
      if (readPosition < 4) {
        grow();
      } else {
        ((Buffer)buffer).limit(writePosition).position(readPosition);
        buffer.compact();

        writePosition = buffer.position();
        readPosition = 0;
      }
    }

    // The four bytes are written in native order at writePosition.
    buffer.putInt(writePosition, val);

    writePosition += 4;
  }

  /**
   * Writes the given short to this stack at the next write position, and then increments the position accordingly.
   * 
   * @param val the short to write into this buffer
   * @see ByteBuffer#putShort(short)
   */
  final void writeShort(final short val) {
    while (remaining() < 2) {
      if (readPosition < 2) {
        grow();
      } else {
        ((Buffer)buffer).limit(writePosition).position(readPosition);
        buffer.compact();

        writePosition = buffer.position();
        readPosition = 0;
      }
    }

    buffer.putShort(writePosition, val);

    writePosition += 2;
  }

  /**
   * Sets the header length into internal offsets array.
   */
  final void setHeaderLength() {
    // The header is six 4-byte ints, which gives 24 bytes.
    offsets[0] = 6 * 4;
  }

  /**
   * Writes the given offset entry, and writes its position with a <code>putInt</code> operation. The writing position is then updated to the next available position.
   * 
   * @param val the offset entry to write.
   */
  final void writeOffsetEntry(final int val) {
    // The offsets array doubles when full, for example 2 to 4 to 8 slots. Existing entries are
    // copied over.
    while (offsets.length - offsetCount <= 0) {
      int[] tmp = new int[offsets.length << 1];

      for (int k = 0; k < offsets.length; k++) {
        tmp[k] = offsets[k];
      }

      offsets = tmp;
    }

    // The position is captured before writeInt, so each entry records where its own int begins.
    offsets[offsetCount] = writePosition;
    offsetCount++;
    // Keeps the entry count in slot 1 equal to offsetCount minus 2.
    offsets[1]++;
    writeInt(val);
  }

  /**
   * Returns an array containing the written offsets.
   * 
   * @return the array of offsets containing offset information.
   */
  final int[] getOffsets() {
    return offsets;
  }

  /**
   * Ensures that the size of the internal buffer is at least the given size.
   * 
   * @param size the expected minimum size of the internal buffer
   */
  final void ensureCapacity(final int size) {
    // Never shrinks the buffer. Only bytes 0 up to writePosition are carried into the new buffer.
    if (buffer.capacity() < size) {
      ByteBuffer tmp = ByteBuffer.allocate(size);
      tmp.order(ByteOrder.nativeOrder());

      ((Buffer)buffer).position(writePosition);
      ((Buffer)buffer).flip();
      tmp.put(buffer);
      buffer = tmp;
    }
  }

  /**
   * Increases this buffer capacity.
   */
  private final void grow() {
    // Capacity doubles, for example 32 to 64. Only the bytes already written are copied.
    ByteBuffer tmp = ByteBuffer.allocate(buffer.capacity() << 1);
    tmp.order(ByteOrder.nativeOrder());

    ((Buffer)buffer).position(writePosition);
    ((Buffer)buffer).flip();
    tmp.put(buffer);
    buffer = tmp;
  }

  /**
   * Returns the number of elements between the current write position and the buffer's limit.
   * 
   * @return the number of elements remaining in this buffer
   * @see ByteBuffer#remaining()
   */
  private final int remaining() {
    // Measured against limit, which stays at capacity here because puts are absolute.
    return buffer.limit() - writePosition;
  }

  /**
   * The underlying buffer.
   */
  private ByteBuffer buffer;

  /**
   * The indexes from offset entry positions to offset information.
   */
  private int[] offsets;

  /**
   * The number of used entries in the offsets array.
   */
  private int offsetCount;

  /**
   * Private. The read position.
   */
  private int readPosition = 0;

  /**
   * Private. The write position.
   */
  private int writePosition = 0;

}
