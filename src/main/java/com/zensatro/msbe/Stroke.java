package com.zensatro.msbe;

/**
 * SDK API. A stroke of ink: the coordinates of each of its points, in drawing order.
 * 
 */
public interface Stroke {

  /**
   * Gets the x coordinate of the point at a given index.
   * 
   * @param index point number
   * @return x coordinate
   */
  public short getX(int index);

  /**
   * Gets the y coordinate of the point at a given index.
   * 
   * @param index point number
   * @return y coordinate
   */
  public short getY(int index);

  /**
   * Gets the number of points of this stroke.
   * 
   * @return point count
   */
  public int getPointCount();
}
