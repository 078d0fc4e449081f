/*
 * Collects an ink stroke as a growing list of two-element short arrays, with x in slot 0 and y in
 * slot 1, and serves it through the Stroke interface's indexed getters and point count. addPoint
 * is the only method that adds points, and it widens the public bounds rectangle as each point
 * arrives. getCentroid, getSpanX and shiftX read or rewrite the stored coordinates afterwards.
 */
package com.zensatro.stylusmobile.core;

import android.graphics.Point;
import android.graphics.Rect;

import com.zensatro.msbe.Stroke;

import java.util.ArrayList;
import java.util.Iterator;

/** This class holds a dynamically growing list of points used to transmit an ink stroke to msBE. */
public final class StrokePoints implements Stroke {
  /** Array holding the points. */
  private ArrayList<short[]> points = new ArrayList<short[]>();

  public boolean closed = false;

  public boolean dirty = false;

  /** Bounding rectangle of this stroke. */
  public Rect bounds = new Rect();

  /**
   * The first point sets a one-unit rectangle, so isEmpty turns false. Later points only push an
   * edge outward. Example: (5,7) gives (5,7,6,8); adding (3,9) moves left to 3 and bottom to 9.
   */
  public final void addPoint(short x, short y) {
    final short[] point;

    point = new short[2];
    point[0] = x;
    point[1] = y;
    this.points.add(point);
    if (this.bounds.isEmpty()) {
      this.bounds.set(x, y, x + 1, y + 1);
    }
    else {
      if (this.bounds.left > x) {
        this.bounds.left = x;
      }
      if (this.bounds.right < x) {
        this.bounds.right = x;
      }
      if (this.bounds.top > y) {
        this.bounds.top = y;
      }
      if (this.bounds.bottom < y) {
        this.bounds.bottom = y;
      }
    }
  }

  @Override
  public final short getX(int index) {
    final short[] point;

    // An index out of range throws from the list.
    point = this.points.get(index);
    return (point[0]);
  }

  @Override
  public final short getY(int index) {
    final short[] point;

    point = this.points.get(index);
    return (point[1]);
  }

  @Override
  public final int getPointCount() {
    return (this.points.size());
  }

  /**
   * Sums into ints, so the short coordinates are not narrowed, then divides with integer
   * truncation. Example: x values 1 and 2 give 3/2 = 1.
   */
  public final Point getCentroid() {
    int xTotals;
    int yTotals;

    xTotals = 0;
    yTotals = 0;
    for (short[] point : this.points) {
      xTotals += point[0];
      yTotals += point[1];
    }
    return (new Point(xTotals / this.points.size(), yTotals / this.points.size()));
  }

  /**
   * The consecutive differences telescope to the last x minus the first x, so the result is
   * signed. Example: x values 10, 4, 7 give (4-10)+(7-4) = -3. Zero or one point gives 0.
   */
  public final int getSpanX() {
    int len;
    short xPrevious;

    len = 0;
    Iterator<short[]> iterator = points.iterator();

    if (iterator.hasNext()) {
      short[] point = iterator.next();
      xPrevious = point[0];

      while (iterator.hasNext())
      {
        point = iterator.next();
        len += point[0] - xPrevious;
        xPrevious = point[0];
      }
    }
    return len;
  }

  /**
   * Changes each stored x in place; the compound assignment narrows the result back to short. Only
   * the points change, and bounds keeps its old value.
   */
  public final void shiftX(int shift) {
    Iterator<short[]> iterator = points.iterator();
    while (iterator.hasNext()) {
      iterator.next()[0] += shift;
    }
  }
}
