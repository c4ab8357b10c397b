/*
 * Stand-in for libGDX's native 4x4 matrix math (Matrix4's JNI methods) under Robolectric, in
 * plain Java. Matrices are column-major: values[row + 4 * column].
 */
package com.game.flow.device;

import com.badlogic.gdx.math.Matrix4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Matrix4.class, isInAndroidSdk = false)
public class ShadowMatrix4 {
	/** mata = mata * matb */
	@Implementation
	public static void mul(float[] mata, float[] matb) {
		float[] result = new float[16];
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				for (int k = 0; k < 4; k++)
					result[row + 4 * col] += mata[row + 4 * k] * matb[k + 4 * col];
		System.arraycopy(result, 0, mata, 0, 16);
	}

	/** vec (x, y, z) = mat * (x, y, z, 1) */
	@Implementation
	public static void mulVec(float[] mat, float[] vec) {
		transform(mat, vec, 1, false);
	}

	/** vec (x, y, z) = mat * (x, y, z, 1), divided by w */
	@Implementation
	public static void prj(float[] mat, float[] vec) {
		transform(mat, vec, 1, true);
	}

	/** vec (x, y, z) = mat * (x, y, z, 0): rotation and scale only */
	@Implementation
	public static void rot(float[] mat, float[] vec) {
		transform(mat, vec, 0, false);
	}

	private static void transform(float[] mat, float[] vec, float w, boolean divide) {
		float x = vec[0], y = vec[1], z = vec[2];
		float[] out = new float[4];
		for (int row = 0; row < 4; row++)
			out[row] = mat[row] * x + mat[row + 4] * y + mat[row + 8] * z + mat[row + 12] * w;
		float div = divide ? out[3] : 1;
		for (int row = 0; row < 3; row++)
			vec[row] = out[row] / div;
	}

	/** Inverts values in place by Gauss-Jordan elimination; false, and values untouched, when singular. */
	@Implementation
	public static boolean inv(float[] values) {
		double[][] a = new double[4][8];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++)
				a[row][col] = values[row + 4 * col];
			a[row][4 + row] = 1;
		}
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int row = col + 1; row < 4; row++)
				if (Math.abs(a[row][col]) > Math.abs(a[pivot][col]))
					pivot = row;
			if (a[pivot][col] == 0)
				return false;
			double[] swap = a[col];
			a[col] = a[pivot];
			a[pivot] = swap;
			double scale = a[col][col];
			for (int k = 0; k < 8; k++)
				a[col][k] /= scale;
			for (int row = 0; row < 4; row++) {
				double factor = a[row][col];
				if (row != col && factor != 0)
					for (int k = 0; k < 8; k++)
						a[row][k] -= factor * a[col][k];
			}
		}
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				values[row + 4 * col] = (float) a[row][4 + col];
		return true;
	}

	/** Determinant by Laplace expansion along the first row. */
	@Implementation
	public static float det(float[] values) {
		float det = 0;
		for (int col = 0; col < 4; col++) {
			float[] minor = new float[9];
			int i = 0;
			for (int c = 0; c < 4; c++)
				if (c != col)
					for (int r = 1; r < 4; r++)
						minor[i++] = values[r + 4 * c];
			float sub = minor[0] * (minor[4] * minor[8] - minor[5] * minor[7])
					- minor[3] * (minor[1] * minor[8] - minor[2] * minor[7])
					+ minor[6] * (minor[1] * minor[5] - minor[2] * minor[4]);
			det += (col % 2 == 0 ? 1 : -1) * values[4 * col] * sub;
		}
		return det;
	}
}
