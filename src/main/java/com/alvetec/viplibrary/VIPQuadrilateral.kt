/*
 * Holds four mutable corner points and a static helper that measures the angle at one vertex.
 */
package com.alvetec.viplibrary

import android.graphics.Point

class VIPQuadrilateral(
    var topLeft: Point = Point(),
    var topRight: Point = Point(),
    var bottomLeft: Point = Point(),
    var bottomRight: Point = Point()
) {

    companion object {
        // Angle in degrees at anchor between the rays anchor->p1 and anchor->p2
        fun getAngle(anchor: Point, p1: Point, p2: Point): Double {
            val a1 = p1.x - anchor.x
            val b1 = p1.y - anchor.y

            val a2 = p2.x - anchor.x
            val b2 = p2.y - anchor.y
            // The cosine is the dot product over both edge lengths, so anchor (0,0), p1 (1,0) and
            // p2 (0,1) give 90; a zero-length edge gives NaN.
            val angle1 = Math.acos((a1 * a2 + b1 * b2) / (Math.hypot(a1.toDouble(), b1.toDouble()) * Math.hypot(a2.toDouble(), b2.toDouble())))
            return angle1 * (180 / Math.PI)
        }
    }
}
