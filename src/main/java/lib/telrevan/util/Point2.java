/*
 * Mutable 2D float vector. Set, Normalize and the methods ending in _at change this instance,
 * while add, sub, multiply, neg and Slerp return a new Point2.
 */
package lib.telrevan.util;

public class Point2 {
	
	public Point2() {
	}
	
	public Point2(float nx, float ny) {
		x = nx;
		y = ny;
	}
	
	public Point2(Point2 right) {
		Set(right);
	}
	
	public void Set(float nx, float ny) {
		x = nx;
		y = ny;
	}
	
	public void Set(Point2 right) {
		x = right.x;
		y = right.y;
	}
	
	public boolean IsSame(Point2 right) {
		return (x == right.x && y == right.y);
	}
	
	public void multiply_at(float v) {
		x *= v;
		y *= v;
	}
	
	public Point2 multiply(float v) {
		return new Point2(x * v, y * v);
	}
	
	public void add_at(Point2 right) {
		x += right.x;
		y += right.y;
	}
	
	public Point2 add(Point2 right) {
		return new Point2(x + right.x, y + right.y);
	}
	
	public void sub_at(Point2 right) {
		x -= right.x;
		y -= right.y;
	}
	
	public Point2 sub(Point2 right) {
		return new Point2(x - right.x, y - right.y);
	}
	
	/**
	 * Computed in double; SqrLen skips the square root when only relative lengths matter.
	 */
	public double Len() {
		return Math.sqrt(x * x + y * y);
	}
	
	public float SqrLen() {
		return x * x + y * y;
	}
	
	/**
	 * A zero-length vector becomes (1, 0) instead of being divided by zero.
	 */
	public void Normalize() {
		double len = Math.sqrt(x * x + y * y);
		if (0.0 == len) {
			x = 1.0f;
			y = 0.0f;
		}
		else {
			double invLength = 1.0 / len;
			x = (float)(x * invLength);
			y = (float)(y * invLength);
		}
	}
	
	public float Dot(Point2 right) {
		return x * right.x + y * right.y;
	}
	
	public void neg_at() {
		x = -x;
		y = -y;
	}
	
	public static Point2 neg(Point2 right) {
		return new Point2(-right.x, -right.y);
	}
	
	/**
	 * Interpolates each component linearly through util.Lerp; t = 0.5 between (0, 0) and (2, 4)
	 * gives (1, 2).
	 */
	public static Point2 Slerp(Point2 v1, Point2 v2, float t) {
		return new Point2(	util.Lerp(v1.x, v2.x, t), 
							util.Lerp(v1.y, v2.y, t)	);
	}
	
	public float x;
	public float y;
}
