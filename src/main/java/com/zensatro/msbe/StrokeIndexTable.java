package com.zensatro.msbe;

/**
 * SDK API. Internal. A stroke index table that gives for each character, the first and last stroke composing it.
 * 
 */
public interface StrokeIndexTable {

  /**
   * Gets the index of the first stroke that defines the character at a given index.
   * 
   * @param characteur index number
   * @return first stroke index
   */
  public short getFirstStrokeIndex(int characteur);

  /**
   * Gets the index of the last stroke that defines the character at a given index.
   * 
   * @param characteur index number
   * @return last stroke index
   */
  public short getLastStrokeIndex(int characteur);

  /**
   * Gets the number of entries in this table.
   * 
   * @return entry count
   */
  public int getPointCount();
}
