package app.geometry.prism

import android.text.TextUtils
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Each solver checks the focused input, shows an error and returns early on failure, then writes
 * derived values into the other inputs. It ends by calling showResults with two sides, a height
 * and an angle in radians.
 */
class TriangleFragment : LockedShapeFragment() {

	// While non-zero, the computed diagonals are not written into their inputs
	@JvmField
	var lockedDiagonal = 0.0

	fun solveSsaAcute(side1: Double, side2: Double, beta: Double) {
		val alpha = 180 - beta
		// The field being edited is not overwritten, so the user's typing is kept.
		if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
			GeometryUtils.updateEditTextDensely(
				findCachedViewById(R.id.e_beta) as TextInputEditText,
				"${DecimalFormatHolder.formatter.format(alpha)}°"
			)
		}
		// sin(180° − β) equals sin β, so both branches give the same height. With side2 = 4 and β
		// = 60° it is about 3.46.
		val vc = (if (beta > 90) sin(GeometryUtils.toRadians(alpha)) else sin(GeometryUtils.toRadians(beta))) * side2
		GeometryUtils.updateEditTextDensely(
			findCachedViewById(R.id.e_h) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(vc)}${ShapeCommon.unitSuffix(0)}"
		)
		val updated = side1 * side1
		val twoSides = 2 * side1 * side2
		val side2Squared = side2 * side2
		// law of cosines for both diagonals
		val d1 = sqrt(cos(GeometryUtils.toRadians(beta)) * twoSides + updated + side2Squared)
		GeometryUtils.updateEditTextDensely(
			findCachedViewById(R.id.e_d1) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(d1)}${ShapeCommon.unitSuffix(0)}"
		)
		// d2 differs from d1 only in the sign of the cosine term. With side1 = 3, side2 = 4 and β
		// = 60°, d1 = √37 ≈ 6.08 and d2 = √13 ≈ 3.61.
		val d2 = sqrt(updated - cos(GeometryUtils.toRadians(beta)) * twoSides + side2Squared)
		GeometryUtils.updateEditTextDensely(
			findCachedViewById(R.id.e_d2) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(d2)}${ShapeCommon.unitSuffix(0)}"
		)
		showResults(side1, side2, vc, GeometryUtils.toRadians(beta))
	}

	/**
	 * a, b and d2 must form a triangle. Only the focused field is checked, and a failed check
	 * returns with its error left showing.
	 */
	fun solveSss(sideA: Double, sideB: Double, diagonal2: Double) {
		if ((findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused) {
			// Check if d2 has a correct value
			val difference = abs(sideA - sideB)
			val sum = sideA + sideB
			if (diagonal2 <= difference || diagonal2 >= sum) {
				(findCachedViewById(R.id.warnD1) as TextInputLayout).error =
					"d2 ${getString(R.string.must_be)} ≤ (a + b) = ${DecimalFormatHolder.formatter.format(sum)}" +
							", >= abs(a - b) = ${DecimalFormatHolder.formatter.format(difference)}"
				return
			}
			(findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
		} else {
			if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
				// Check if a has a correct value
				val difference = abs(sideB - diagonal2)
				val sum = sideB + diagonal2
				if (sideA <= difference || sideA >= sum) {
					(findCachedViewById(R.id.warnA) as TextInputLayout).error =
						"a ${getString(R.string.must_be)} ≤ (b + d2) = ${DecimalFormatHolder.formatter.format(sum)}" +
								", >= abs(b - d2) = ${DecimalFormatHolder.formatter.format(difference)}"
					return
				}
				(findCachedViewById(R.id.warnA) as TextInputLayout).error = null
			} else {
				if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
					// Check if b has a correct value
					val difference = abs(sideA - diagonal2)
					val sum = sideA + diagonal2
					if (sideB <= difference || sideB >= sum) {
						(findCachedViewById(R.id.warnB) as TextInputLayout).error =
							"b ${getString(R.string.must_be)} ≤ (a + d2) = ${DecimalFormatHolder.formatter.format(sum)}" +
									", >= abs(a - d2) = ${DecimalFormatHolder.formatter.format(difference)}"
						return
					}
					(findCachedViewById(R.id.warnB) as TextInputLayout).error = null
				}
			}
		}
		val aSquared = sideA * sideA
		val bSquared = sideB * sideB
		val twoSides = 2 * sideA * sideB
		// This is the angle opposite d2, and acos gives 0..π radians. With a = 3, b = 4 and d2 = 5
		// the cosine is 0, so α = β = 90°, d1 = 5 and the height is 4.
		val alpha = acos((aSquared + bSquared - diagonal2 * diagonal2) / twoSides)
		GeometryUtils.updateEditTextDensely(
			findCachedViewById(R.id.e_alpha) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alpha))}°"
		)
		val beta = 180 - GeometryUtils.toDegrees(alpha)
		GeometryUtils.updateEditTextDensely(
			findCachedViewById(R.id.e_beta) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(beta)}°"
		)
		val d1 = sqrt(cos(alpha) * twoSides + aSquared + bSquared)
		GeometryUtils.updateEditTextDensely(
			findCachedViewById(R.id.e_d1) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(d1)}${ShapeCommon.unitSuffix(0)}"
		)
		val high = sin(alpha) * sideB
		GeometryUtils.updateEditTextDensely(
			findCachedViewById(R.id.e_h) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(high)}${ShapeCommon.unitSuffix(0)}"
		)
		showResults(sideA, sideB, high, alpha)
	}

	/**
	 * Here beta holds the height h. The warnings name h, and asin(beta / side2) is NaN when beta
	 * exceeds side2.
	 */
	fun solveSsaAsin(
		side1: Double,
		side2: Double,
		beta: Double
	) {
		if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
			if (beta > side2) {
				(findCachedViewById(R.id.warnH) as TextInputLayout).error =
					"h ${getString(R.string.must_be)} ≤ ${DecimalFormatHolder.formatter.format(side2)}"
				return
			}
			(findCachedViewById(R.id.warnH) as TextInputLayout).error = null
		} else {
			if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
				if (side2 < beta) {
					(findCachedViewById(R.id.warnB) as TextInputLayout).error =
						"b ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(beta)}"
					return
				}
				(findCachedViewById(R.id.warnB) as TextInputLayout).error = null
			}
		}
		// asin gives at most 90°, so e_alpha gets the acute angle and e_beta its supplement. With
		// side2 = 4 and h = 2 these are 30° and 150°.
		val alpha = asin(beta / side2)
		if (!(findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
			GeometryUtils.updateEditTextDensely(
				findCachedViewById(R.id.e_alpha) as TextInputEditText,
				"${DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alpha))}°"
			)
		}
		if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
			GeometryUtils.updateEditTextDensely(
				findCachedViewById(R.id.e_beta) as TextInputEditText,
				"${DecimalFormatHolder.formatter.format(180 - GeometryUtils.toDegrees(alpha))}°"
			)
		}
		val side1Squared = side1 * side1
		val twoSides = 2 * side1 * side2
		val d1Partial = cos(alpha) * twoSides + side1Squared
		val side2Squared = side2 * side2
		val d1 = sqrt(d1Partial + side2Squared)
		if (!(findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused && lockedDiagonal == 0.0) {
			// The unit is appended after a space unless it is empty or a single space.
			GeometryUtils.updateEditTextDensely(
				findCachedViewById(R.id.e_d1) as TextInputEditText,
				DecimalFormatHolder.formatter.format(d1) +
						if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " ${ShapeCommon.unit}" else ""
			)
		}
		val d2 = sqrt(side1Squared - cos(alpha) * twoSides + side2Squared)
		if (!(findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused && lockedDiagonal == 0.0) {
			GeometryUtils.updateEditTextDensely(
				findCachedViewById(R.id.e_d2) as TextInputEditText,
				DecimalFormatHolder.formatter.format(d2) +
						if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " ${ShapeCommon.unit}" else ""
			)
		}
		// The height goes in the third argument, as in the other solvers.
		showResults(side1, side2, beta, alpha)
	}

	fun solveSsaObtuse(
		side1: Double,
		side2: Double,
		beta: Double
	) {
		val sinBeta = sin(GeometryUtils.toRadians(beta))
		val heightFromA = sinBeta * side1
		// No solution exists when the height from side1 reaches side2 at an obtuse β. The first
		// focused field among a, d1 and α gets the error, and the warnings checked before it are
		// cleared.
		if (heightFromA >= side2 && beta >= 90) {
			if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnA) as TextInputLayout).error =
					"a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(side2 / sinBeta)}"
				return
			}
			(findCachedViewById(R.id.warnA) as TextInputLayout).error = null
			if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnD1) as TextInputLayout).error =
					"d1 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(heightFromA)}"
				return
			}
			(findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
			if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnAlpha) as TextInputLayout).error =
					"α ${getString(R.string.must_be)} > " +
							DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(PI - asin(side2 / side1)))
				return
			}
			(findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
		}
		// For β ≤ 90°, side1 must stay shorter than side2.
		if (beta <= 90 && side1 >= side2) {
			if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnA) as TextInputLayout).error =
					"a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(side2)}"
				return
			}
			(findCachedViewById(R.id.warnA) as TextInputLayout).error = null
			if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnD1) as TextInputLayout).error =
					"d1 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(side1)}"
				return
			}
			(findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
			if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnAlpha) as TextInputLayout).error =
					"α ${getString(R.string.must_be)} > " +
							DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(PI - asin(side2 / side1)))
				return
			}
			(findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
		}
		val alpha = 180 - beta
		if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
			GeometryUtils.updateEditTextDensely(
				findCachedViewById(R.id.e_beta) as TextInputEditText,
				"${DecimalFormatHolder.formatter.format(alpha)}°"
			)
		}
		val side2Squared = side2 * side2
		val side1Squared = side1 * side1
		// Multiplied by sin β again below, this gives side1² · sin²β. That is the positive root of
		// the quadratic, so side2 must be at least side1 · sin β or sqrt returns NaN. With side1 =
		// 3, side2 = √37 and β = 60°, b = √(37 − 6.75) − 1.5 = 4.
		val scaledSquare = sin(GeometryUtils.toRadians(beta)) * side1Squared
		// side b solved from the law of cosines with d1 opposite the angle
		val sideB = sqrt(side2Squared - sin(GeometryUtils.toRadians(beta)) * scaledSquare) -
				cos(GeometryUtils.toRadians(beta)) * side1
		GeometryUtils.updateEditTextDensely(
			findCachedViewById(R.id.e_b) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(sideB)}${ShapeCommon.unitSuffix(0)}"
		)
		val h = (if (beta > 90) sin(GeometryUtils.toRadians(alpha)) else sin(GeometryUtils.toRadians(beta))) * sideB
		GeometryUtils.updateEditTextDensely(
			findCachedViewById(R.id.e_h) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(h)}${ShapeCommon.unitSuffix(0)}"
		)
		// Continuing the example above with b = 4, d2 = √13 ≈ 3.61.
		val d2 = sqrt(side1Squared - cos(GeometryUtils.toRadians(beta)) * (2 * side1 * sideB) + sideB * sideB)
		GeometryUtils.updateEditTextDensely(
			findCachedViewById(R.id.e_d2) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(d2)}${ShapeCommon.unitSuffix(0)}"
		)
		showResults(side1, sideB, h, GeometryUtils.toRadians(beta))
	}
}
