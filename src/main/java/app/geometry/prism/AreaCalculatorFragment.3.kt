package app.geometry.prism

import android.text.TextUtils
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

class AreaCalculatorFragment : LockedShapeFragment() {
    @JvmField
    var sideA: Double = 0.0
    @JvmField
    var sideB: Double = 0.0
    @JvmField
    var sideC: Double = 0.0
    @JvmField
    var sideD: Double = 0.0
    @JvmField
    var height: Double = 0.0
    @JvmField
    var angleAlpha: Double = 0.0
    @JvmField
    var angleBeta: Double = 0.0

    // Works out the missing sides, height and angles of the trapezoid from whichever
    // inputs are filled in, writes them back to the fields and passes them on.
    fun solveTriangle() {
        // Each enableAndGetView call receives the id of the next field, and its result is passed
        // into the next call. Here e_a to e_d are passed with true, while e_h appears only as the
        // last next id, and the returned view is enabled on the following line.
        val hField = CalcFormatHelpers.enableAndGetView(
            CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                        findCachedViewById(R.id.e_a) as TextInputEditText,
                        "e_a", true, this, R.id.e_b
                    ) as TextInputEditText,
                    "e_b", true, this, R.id.e_c
                ) as TextInputEditText,
                "e_c", true, this, R.id.e_d
            ) as TextInputEditText,
            "e_d", true, this, R.id.e_h
        ) as TextInputEditText
        hField.setEnabled(true)
        // b, and later c, a, d, alpha and h, are read once into locals. Nothing in this method
        // assigns the properties, so each local equals its property for the whole call.
        val b = sideB

        // The branches are tried from top to bottom, and the first whose inputs are all above 0.0
        // runs and returns, so position is priority. With a, b, c, d and h all entered, this
        // branch matches, and a is recomputed from b, c, d and h and written over the value typed
        // into e_a. Reordering the branches changes which inputs are used and which are
        // overwritten.
        if (b > 0.0 && (sideC > 0.0 && sideD > 0.0 && height > 0.0)) {
            // b, c, d and h known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_a) as TextInputEditText,
                    "e_a", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
            // The ids named in this chain, e_a, e_alpha and e_beta, are exactly the three fields
            // this branch writes, and the view the chain returns is disabled here. Each four-input
            // branch below follows the same rule, naming its own three outputs.
            lockedField.setEnabled(false)
            val alpha = CalcFormatHelpers.asinViaConverter(height, sideD, this)
            val beta = CalcFormatHelpers.asinViaConverter(height, sideB, this)
            val cosD = CalcFormatHelpers.cosineScaledConverted(this, alpha, sideD)
            val result = CalcFormatHelpers.cosineScaledConverted(this, beta, sideB) + (sideC + cosD)
            // Only this branch checks focus, so a focused e_alpha, e_beta or e_a keeps its current
            // text. Every later branch writes its outputs whether or not the field has focus.
            if (!(findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val fieldEdit4 = findCachedViewById(R.id.e_alpha) as TextInputEditText
                val builder = CalcFormatHelpers.newBuilderForEditText(fieldEdit4, "e_alpha")
                GeometryUtils.setEditTextValue(
                    fieldEdit4,
                    CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, alpha, builder, "°")
                )
            }
            if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val fieldEdit5 = findCachedViewById(R.id.e_beta) as TextInputEditText
                val builder = CalcFormatHelpers.newBuilderForEditText(fieldEdit5, "e_beta")
                GeometryUtils.setEditTextValue(
                    fieldEdit5,
                    CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, beta, builder, "°")
                )
            }
            if (!(findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val fieldEdit1 = findCachedViewById(R.id.e_a) as TextInputEditText
                val sb = CalcFormatHelpers.newBuilderForEditText(fieldEdit1, "e_a")
                CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, result, sb)

                // The unit gets a leading space unless it is empty or a single space. "cm" gives "
                // cm", while "" and " " add nothing, so no stray space follows the number. The
                // same test appears wherever a unit is appended by hand.
                val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                    CalcFormatHelpers.newBuilderWithChar(' ').append(ShapeCommon.unitSymbol).toString() else ""
                CalcFormatHelpers.appendAndSetText(sb, symbol, fieldEdit1)
            }
            // showResults always takes a, b, c, d, h, alpha and beta in that order. Here the
            // derived result goes in the a position instead of sideA.
            showResults(result, sideB, sideC, sideD, height, alpha, beta)
            return
        }
        if (b > 0.0 && sideC > 0.0 && sideD > 0.0 && angleAlpha > 0.0) {
            // b, c, d and alpha known
            val field10 = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_a
            ) as TextInputEditText
            field10.setEnabled(false)
            // h cannot have been entered here, because b, c, d and h would have matched first. So
            // h is derived from alpha and d, and beta from that derived h and b.
            val hBs = CalcFormatHelpers.sineScaledConverted(this, angleAlpha, sideD)
            val betaBs = CalcFormatHelpers.asinViaConverter(hBs, sideB, this)
            val hase2 = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideD)
            val hase1 = CalcFormatHelpers.cosineScaledConverted(this, betaBs, sideB)
            val result = sideC + hase2 + hase1
            val fieldEdit25 = findCachedViewById(R.id.e_h) as TextInputEditText
            val sbB = CalcFormatHelpers.newBuilderForEditText(fieldEdit25, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, hBs, sbB, 0, fieldEdit25)
            val fieldEdit26 = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                fieldEdit26,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, betaBs, CalcFormatHelpers.newBuilderForEditText(fieldEdit26, "e_beta"), "°"
                )
            )
            val fieldEdit27 = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(fieldEdit27, "e_a"), 0, fieldEdit27
            )
            // hBs takes the h position in showResults because height is 0 or less in this branch.
            showResults(result, sideB, sideC, sideD, hBs, angleAlpha, betaBs)
            return
        }
        // This branch is reached only with neither h nor alpha entered, since b, c and d with
        // either of them would have matched above. Here h comes from beta and b, and alpha from
        // that h and d.
        if (b > 0.0 && sideC > 0.0 && sideD > 0.0 && angleBeta > 0.0) {
            // b, c, d and beta known
            val field9 = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_a
            ) as TextInputEditText
            field9.setEnabled(false)
            val hBs = CalcFormatHelpers.sineScaledConverted(this, angleBeta, sideB)
            val alphaBs = CalcFormatHelpers.asinViaConverter(hBs, sideD, this)
            val hase3 = CalcFormatHelpers.cosineScaledConverted(this, alphaBs, sideD)
            val hase2 = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
            val result = sideC + hase3 + hase2
            val fieldEdit22 = findCachedViewById(R.id.e_h) as TextInputEditText
            val sbBd = CalcFormatHelpers.newBuilderForEditText(fieldEdit22, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, hBs, sbBd, 0, fieldEdit22)
            val fieldEdit23 = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                fieldEdit23,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, alphaBs, CalcFormatHelpers.newBuilderForEditText(fieldEdit23, "e_alpha"), "°"
                )
            )
            val fieldEdit24 = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(fieldEdit24, "e_a"), 0, fieldEdit24
            )
            showResults(result, sideB, sideC, sideD, hBs, alphaBs, angleBeta)
            return
        }
        // d is not entered here, or the first branch would have matched. d is derived from alpha
        // and h, while beta comes from h and b alone and does not depend on alpha.
        if (b > 0.0 && sideC > 0.0 && height > 0.0 && angleAlpha > 0.0) {
            // b, c, h and alpha known
            val field8 = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_d) as TextInputEditText,
                    "e_d", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_a
            ) as TextInputEditText
            field8.setEnabled(false)
            val hG = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, height)
            val betaH = CalcFormatHelpers.asinViaConverter(height, sideB, this)
            val dG = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, hG)
            val aG = CalcFormatHelpers.cosineScaledConverted(this, betaH, sideB)
            val result = sideC + dG + aG
            val fieldEdit10 = findCachedViewById(R.id.e_d) as TextInputEditText
            val sbEd = CalcFormatHelpers.newBuilderForEditText(fieldEdit10, "e_d")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, hG, sbEd, 0, fieldEdit10)
            val fieldEdit11 = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                fieldEdit11,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, betaH, CalcFormatHelpers.newBuilderForEditText(fieldEdit11, "e_beta"), "°"
                )
            )
            val fieldEdit12 = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(fieldEdit12, "e_a"), 0, fieldEdit12
            )
            showResults(result, sideB, sideC, hG, height, angleAlpha, betaH)
            return
        }
        // Neither d nor h is entered here. h comes first, from beta and b, and then d from alpha
        // and that h; the order matters because d needs the derived h.
        if (b > 0.0 && sideC > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // b, c, alpha and beta known
            val field7 = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_d
                ) as TextInputEditText,
                "e_d", false, this, R.id.e_a
            ) as TextInputEditText
            field7.setEnabled(false)
            val hBc = CalcFormatHelpers.sineScaledConverted(this, angleBeta, sideB)
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, hBc)
            val hbdd = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideDValue)
            val hbbc = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
            val result = sideC + hbdd + hbbc
            val fieldHAlpha10 = findCachedViewById(R.id.e_h) as TextInputEditText
            val sbH = CalcFormatHelpers.newBuilderForEditText(fieldHAlpha10, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, hBc, sbH, 0, fieldHAlpha10)
            val fieldEdit33 = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(fieldEdit33, "e_d"), 0, fieldEdit33
            )
            val fieldEdit34 = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(fieldEdit34, "e_a"), 0, fieldEdit34
            )
            showResults(result, sideB, sideC, sideDValue, hBc, angleAlpha, angleBeta)
            return
        }
        val c = sideC
        // From here on b may be missing. In this branch b is 0 or less, because b, c, d and h
        // would have matched first; b is derived from beta and h.
        if (c > 0.0 && sideD > 0.0 && height > 0.0 && angleBeta > 0.0) {
            // c, d, h and beta known
            val field6 = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_a) as TextInputEditText,
                    "e_a", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_alpha
            ) as TextInputEditText
            field6.setEnabled(false)
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, height)
            val alphaH = CalcFormatHelpers.asinViaConverter(height, sideD, this)
            val dH = CalcFormatHelpers.cosineScaledConverted(this, alphaH, sideD)
            val bH = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideBValue)
            val result = sideC + dH + bH
            val fieldEdit8 = findCachedViewById(R.id.e_b) as TextInputEditText
            val sbB = CalcFormatHelpers.newBuilderForEditText(fieldEdit8, "e_b")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideBValue, sbB, 0, fieldEdit8)
            val fieldEdit9 = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                fieldEdit9,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, alphaH, CalcFormatHelpers.newBuilderForEditText(fieldEdit9, "e_alpha"), "°"
                )
            )
            val fieldEdit14 = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(fieldEdit14, "e_a"), 0, fieldEdit14
            )
            showResults(result, sideBValue, sideC, sideD, height, alphaH, angleBeta)
            return
        }
        // Both b and h are missing here, since c, d and h with beta would have matched just above.
        // h comes from alpha and d, then b from beta and that h.
        if (c > 0.0 && sideD > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // c, d, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_a) as TextInputEditText,
                    "e_a", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_h
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleAlpha, sideD)
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, heightValue)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideD)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideBValue)
            val result = sideC + projectionD + projectionB
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val aField = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(aField, "e_a"), 0, aField
            )
            showResults(result, sideBValue, sideC, sideD, heightValue, angleAlpha, angleBeta)
            return
        }
        val a = sideA
        // b is not entered here, or the first branch would have matched. Alpha comes from h and d,
        // and beta from what is left of a.
        if (a > 0.0 && c > 0.0 && sideD > 0.0 && height > 0.0) {
            // a, c, d and h known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_b
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val alphaAngle = CalcFormatHelpers.asinViaConverter(height, sideD, this)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, alphaAngle, sideD)
            val remainder = sideA - sideC - projectionD
            // The remainder is what is left of a after c and projectionD. For a = 10, c = 4,
            // projectionD = 3 and h = 4 the remainder is 3, and atan(4 / 3) is about 53.13°. A
            // remainder of exactly 0.0 makes h / 0.0 equal to +Infinity, and Math.atan returns
            // π/2, so beta comes out as 90°. A negative remainder yields a negative angle, because
            // Math.atan returns values between −π/2 and π/2.
            val betaAngle = radiansToDegrees(Math.atan(height / remainder))
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, betaAngle, height)
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            val format = DecimalFormatHolder.instance
            GeometryUtils.setEditTextValue(
                alphaField, CalcFormatHelpers.formatNumberWithSuffix(format, alphaAngle, builder, "°")
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            val sideBBuilder = CalcFormatHelpers.newBuilderForEditText(bField, "e_b")
            CalcFormatHelpers.appendFormattedNumber(format, sideBValue, sideBBuilder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilderWithChar(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetText(sideBBuilder, symbol, bField)
            showResults(sideA, sideBValue, sideC, sideD, height, alphaAngle, betaAngle)
            return
        }
        if (a > 0.0 && c > 0.0 && sideD > 0.0 && angleAlpha > 0.0) {
            // a, c, d and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_beta) as TextInputEditText,
                    "e_beta", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_h
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleAlpha, sideD)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideD)
            // This is the same step as in the a, c, d and h branch, but using the height derived
            // from alpha and d. A value of 0.0 for a − c − projectionD gives 90°, and a negative
            // value gives a negative beta.
            val betaAngle = radiansToDegrees(Math.atan(heightValue / (sideA - sideC - projectionD)))
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, betaAngle, heightValue)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            showResults(sideA, sideBValue, sideC, sideD, heightValue, angleAlpha, betaAngle)
            return
        }
        if (a > 0.0 && c > 0.0 && (sideD > 0.0 && angleBeta > 0.0)) {
            // a, c, d and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_h
                ) as TextInputEditText,
                "e_h", false, this, R.id.e_b
            ) as TextInputEditText
            lockedField.setEnabled(false)
            // This branch finds alpha indirectly. It builds two candidates for a value x and then
            // takes alpha = acos(x / d). The tangent of beta is recomputed from angleBeta for
            // every use, and all of those calls give the same number.
            val tanForRoot = Math.tan(degreesToRadians(angleBeta))
            val rootFactor = CalcFormatHelpers.tangentScaledConverted(this, angleBeta, tanForRoot)
            val dSide = sideD
            val aSide = sideA
            val cSide = sideC
            val root = CalcFormatHelpers.sqrtProductPlus(
                dSide, dSide, (dSide * dSide - (aSide - cSide) * (aSide - cSide)) * rootFactor
            )
            val tanForFirst = Math.tan(degreesToRadians(angleBeta))
            val firstFactor = CalcFormatHelpers.tangentScaledConverted(this, angleBeta, tanForFirst)
            val firstNumerator = -root - (sideC - sideA) * firstFactor
            val tanSquaredFirst = Math.tan(degreesToRadians(angleBeta))
            // Both candidates share the denominator tan²β + 1 and differ only in the sign of root:
            // (−root − (c − a)·factor) and (root − (c − a)·factor). Math.tan of the double nearest
            // π/2 is about 1.63e16, not infinite, so beta = 90° makes this denominator huge rather
            // than dividing by infinity.
            val firstCandidate = firstNumerator / (Math.tan(degreesToRadians(angleBeta)) * tanSquaredFirst + 1.0)
            val tanForSecond = Math.tan(degreesToRadians(angleBeta))
            val secondFactor = CalcFormatHelpers.tangentScaledConverted(this, angleBeta, tanForSecond)
            val secondNumerator = root - (sideC - sideA) * secondFactor
            val tanSquaredSecond = Math.tan(degreesToRadians(angleBeta))
            val secondCandidate = secondNumerator / (Math.tan(degreesToRadians(angleBeta)) * tanSquaredSecond + 1.0)
            // The first candidate is kept only when it lies in [0, |a − c|]; otherwise the larger
            // of the two candidates is used. For a = 10 and c = 4 the range is [0, 6], so a first
            // candidate of 3 is kept, while one of 7 or −1 gives way to Math.max. The tests are
            // written as !(x >= 0.0) rather than x < 0.0 so that a NaN first candidate fails them
            // too and falls through to Math.max, which returns NaN if either argument is NaN.
            // Math.acos then returns NaN whenever the chosen value divided by d lies outside [−1,
            // 1].
            val alphaAngle = radiansToDegrees(
                Math.acos(
                    (if (!(firstCandidate >= 0.0) || !(Math.abs(sideA - sideC) - firstCandidate >= 0.0))
                        Math.max(firstCandidate, secondCandidate) else firstCandidate) / sideD
                )
            )
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, alphaAngle, sideD)
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, heightValue)
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            val format = DecimalFormatHolder.instance
            GeometryUtils.setEditTextValue(
                alphaField, CalcFormatHelpers.formatNumberWithSuffix(format, alphaAngle, builder, "°")
            )
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, heightValue, CalcFormatHelpers.newBuilderForEditText(heightField, "e_h"), 0, heightField
            )
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            showResults(sideA, sideBValue, sideC, sideD, heightValue, alphaAngle, angleBeta)
            return
        }
        // d is missing here, because a, c, d and h would have matched first.
        if (a > 0.0 && c > 0.0 && height > 0.0 && angleAlpha > 0.0) {
            // a, c, h and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_beta) as TextInputEditText,
                    "e_beta", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, height)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideDValue)
            val remainder = sideA - sideC - projectionD
            // This is the same atan step as in the a, c, d and h branch, here with d derived from
            // alpha and h. A zero remainder gives 90°, and a negative one gives a negative beta.
            val betaAngle = radiansToDegrees(Math.atan(height / remainder))
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, betaAngle, height)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideDValue, builder, 0, dField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            showResults(sideA, sideBValue, sideC, sideDValue, height, angleAlpha, betaAngle)
            return
        }
        // Neither d nor alpha is entered here. b comes from beta and h, and then alpha and d come
        // from what is left of a.
        if (a > 0.0 && c > 0.0 && height > 0.0 && angleBeta > 0.0) {
            // a, c, h and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_b) as TextInputEditText,
                    "e_b", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, height)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideBValue)
            val remainder = sideA - sideC - projectionB
            // This mirrors the step above with the sides swapped: alpha comes from atan(h / (a − c
            // − projectionB)). Zero and negative remainders give the same results as there.
            val alphaAngle = radiansToDegrees(Math.atan(height / remainder))
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, alphaAngle, height)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(bField, "e_b")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideBValue, builder, 0, bField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            showResults(sideA, sideBValue, sideC, sideDValue, height, alphaAngle, angleBeta)
            return
        }
        // c is missing here, because a, c, d and h would have matched first. c is derived last, as
        // a minus projectionD and projectionB.
        if (a > 0.0 && sideD > 0.0 && height > 0.0 && angleBeta > 0.0) {
            // a, d, h and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val alphaAngle = CalcFormatHelpers.asinViaConverter(height, sideD, this)
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, height)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideBValue)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, alphaAngle, sideD)
            // With a = 10 and both terms equal to 3, c is 4. If the two terms add up to more than
            // a, the c written back is negative.
            val result = sideA - projectionD - projectionB
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            val format = DecimalFormatHolder.instance
            GeometryUtils.setEditTextValue(
                alphaField, CalcFormatHelpers.formatNumberWithSuffix(format, alphaAngle, builder, "°")
            )
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideBValue, result, sideD, height, alphaAngle, angleBeta)
            return
        }
        // Neither h nor d is entered here, since a and c with d or h and alpha would have matched
        // above.
        if (a > 0.0 && c > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // a, c, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val difference = sideA - sideC
            val scaledOnce = CalcFormatHelpers.tangentScaledConverted(this, angleAlpha, difference)
            val scaledTwice = CalcFormatHelpers.tangentScaledConverted(this, angleBeta, scaledOnce)
            val tanAlpha = Math.tan(degreesToRadians(angleAlpha))
            // The denominator is tan β + tan α. With both angles at 45° it is about 2. Angles that
            // sum to 180°, such as 135° and 45°, bring it close to zero and make the height very
            // large in magnitude.
            val heightValue = scaledTwice / (Math.tan(degreesToRadians(angleBeta)) + tanAlpha)
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, heightValue)
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, heightValue)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            showResults(sideA, sideBValue, sideC, sideDValue, heightValue, angleAlpha, angleBeta)
            return
        }
        // Neither c nor h is entered here. h comes from alpha and d, b from beta and that h, and
        // then c = a − projectionD − projectionB, which turns negative when the two terms exceed
        // a.
        if (a > 0.0 && sideD > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // a, d, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleAlpha, sideD)
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, heightValue)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideBValue)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideD)
            val result = sideA - projectionD - projectionB
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideBValue, result, sideD, heightValue, angleAlpha, angleBeta)
            return
        }
        // Neither c nor d is entered here. b and d each come from their own angle and h, and c is
        // what is left of a.
        if (a > 0.0 && height > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // a, h, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_c) as TextInputEditText,
                    "e_c", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, height)
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, height)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideBValue)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideDValue)
            val result = sideA - projectionD - projectionB
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideDValue, builder, 0, dField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideBValue, result, sideDValue, height, angleAlpha, angleBeta)
            return
        }
        // c is missing here, because b, c, d and h would have matched first. Both angles come from
        // h, and c = a − projectionB − projectionD.
        if (a > 0.0 && b > 0.0 && sideD > 0.0 && height > 0.0) {
            // a, b, d and h known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val alphaAngle = CalcFormatHelpers.asinViaConverter(height, sideD, this)
            val betaAngle = CalcFormatHelpers.asinViaConverter(height, sideB, this)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, betaAngle, sideB)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, alphaAngle, sideD)
            val result = sideA - projectionB - projectionD
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            val format = DecimalFormatHolder.instance
            GeometryUtils.setEditTextValue(
                alphaField, CalcFormatHelpers.formatNumberWithSuffix(format, alphaAngle, builder, "°")
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            val sideCBuilder = CalcFormatHelpers.newBuilderForEditText(cField, "e_c")
            CalcFormatHelpers.appendFormattedNumber(format, result, sideCBuilder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilderWithChar(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetText(sideCBuilder, symbol, cField)
            showResults(sideA, sideB, result, sideD, height, alphaAngle, betaAngle)
            return
        }
        // Neither c nor h is entered here. h comes from alpha and d, and beta from that h and b.
        if (a > 0.0 && b > 0.0 && sideD > 0.0 && angleAlpha > 0.0) {
            // a, b, d and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleAlpha, sideD)
            val betaAngle = CalcFormatHelpers.asinViaConverter(heightValue, sideB, this)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, betaAngle, sideB)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideD)
            val result = sideA - projectionB - projectionD
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideB, result, sideD, heightValue, angleAlpha, betaAngle)
            return
        }
        // c, h and alpha are all missing here. h comes from beta and b, and alpha from that h and
        // d.
        if (a > 0.0 && b > 0.0 && sideD > 0.0 && angleBeta > 0.0) {
            // a, b, d and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleBeta, sideB)
            val alphaAngle = CalcFormatHelpers.asinViaConverter(heightValue, sideD, this)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, alphaAngle, sideD)
            val result = sideA - projectionB - projectionD
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideB, result, sideD, heightValue, alphaAngle, angleBeta)
            return
        }
        if (a > 0.0 && b > 0.0 && height > 0.0 && angleAlpha > 0.0) {
            // a, b, h and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_d) as TextInputEditText,
                    "e_d", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, height)
            val betaAngle = CalcFormatHelpers.asinViaConverter(height, sideB, this)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, betaAngle, sideB)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideDValue)
            val result = sideA - projectionB - projectionD
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideDValue, builder, 0, dField)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideB, result, sideDValue, height, angleAlpha, betaAngle)
            return
        }
        // Neither c, d nor h is entered here. h comes from beta and b, and d from alpha and that
        // h.
        if (a > 0.0 && b > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // a, b, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_d
                ) as TextInputEditText,
                "e_d", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleBeta, sideB)
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, heightValue)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideDValue)
            val result = sideA - projectionB - projectionD
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideB, result, sideDValue, heightValue, angleAlpha, angleBeta)
            return
        }
        // d is missing here, because b, c, d and h would have matched the first branch. Beta comes
        // from h and b, d from the remainder a − c − projectionB together with h, and alpha last
        // from h and that d.
        if (a > 0.0 && b > 0.0 && c > 0.0 && height > 0.0) {
            // a, b, c and h known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val betaAngle = CalcFormatHelpers.asinViaConverter(height, sideB, this)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, betaAngle, sideB)
            val remainder = sideA - sideC - projectionB
            val heightSide = height
            val sideDValue = CalcFormatHelpers.sqrtProductPlus(remainder, remainder, heightSide * heightSide)
            val alphaAngle = CalcFormatHelpers.asinViaConverter(height, sideDValue, this)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta")
            val format = DecimalFormatHolder.instance
            GeometryUtils.setEditTextValue(
                betaField, CalcFormatHelpers.formatNumberWithSuffix(format, betaAngle, builder, "°")
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val sideDBuilder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            CalcFormatHelpers.appendFormattedNumber(format, sideDValue, sideDBuilder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilderWithChar(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetText(sideDBuilder, symbol, dField)
            showResults(sideA, sideB, sideC, sideDValue, height, alphaAngle, betaAngle)
            return
        }
        // This is the same quadratic as in the a, c, d and beta branch, with b in place of d and
        // alpha in place of beta.
        if (a > 0.0 && b > 0.0 && c > 0.0 && angleAlpha > 0.0) {
            // a, b, c and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_beta) as TextInputEditText,
                    "e_beta", false, this, R.id.e_h
                ) as TextInputEditText,
                "e_h", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val tanForRoot = Math.tan(degreesToRadians(angleAlpha))
            val rootFactor = CalcFormatHelpers.tangentScaledConverted(this, angleAlpha, tanForRoot)
            val bSide = sideB
            val aSide = sideA
            val cSide = sideC
            val root = CalcFormatHelpers.sqrtProductPlus(
                bSide, bSide, (bSide * bSide - (aSide - cSide) * (aSide - cSide)) * rootFactor
            )
            val tanForFirst = Math.tan(degreesToRadians(angleAlpha))
            val firstFactor = CalcFormatHelpers.tangentScaledConverted(this, angleAlpha, tanForFirst)
            val firstNumerator = -root - (sideC - sideA) * firstFactor
            val tanSquaredFirst = Math.tan(degreesToRadians(angleAlpha))
            val firstCandidate = firstNumerator / (Math.tan(degreesToRadians(angleAlpha)) * tanSquaredFirst + 1.0)
            val tanForSecond = Math.tan(degreesToRadians(angleAlpha))
            val secondFactor = CalcFormatHelpers.tangentScaledConverted(this, angleAlpha, tanForSecond)
            val secondNumerator = root - (sideC - sideA) * secondFactor
            val tanSquaredSecond = Math.tan(degreesToRadians(angleAlpha))
            val secondCandidate = secondNumerator / (Math.tan(degreesToRadians(angleAlpha)) * tanSquaredSecond + 1.0)
            // This is the same selection as in the a, c, d and beta branch, with the roles of
            // alpha and beta swapped and the chosen value divided by b. Beta is NaN when that
            // quotient lies outside [−1, 1].
            val betaAngle = radiansToDegrees(
                Math.acos(
                    (if (!(firstCandidate >= 0.0) || !(Math.abs(sideA - sideC) - firstCandidate >= 0.0))
                        Math.max(firstCandidate, secondCandidate) else firstCandidate) / sideB
                )
            )
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, betaAngle, sideB)
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, heightValue)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta")
            val format = DecimalFormatHolder.instance
            GeometryUtils.setEditTextValue(
                betaField, CalcFormatHelpers.formatNumberWithSuffix(format, betaAngle, builder, "°")
            )
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, heightValue, CalcFormatHelpers.newBuilderForEditText(heightField, "e_h"), 0, heightField
            )
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            showResults(sideA, sideB, sideC, sideDValue, heightValue, angleAlpha, betaAngle)
            return
        }
        // h comes from beta and b, and d from the remainder and h. Alpha needs the derived d, so
        // it is computed last.
        if (a > 0.0 && b > 0.0 && c > 0.0 && angleBeta > 0.0) {
            // a, b, c and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_d
                ) as TextInputEditText,
                "e_d", false, this, R.id.e_alpha
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleBeta, sideB)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
            val remainder = sideA - sideC - projectionB
            val sideDValue = CalcFormatHelpers.sqrtProductPlus(remainder, remainder, heightValue * heightValue)
            val alphaAngle = CalcFormatHelpers.asinViaConverter(heightValue, sideDValue, this)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            showResults(sideA, sideB, sideC, sideDValue, heightValue, alphaAngle, angleBeta)
            return
        }
        // This branch is reached only with h, alpha and beta all missing, since b, c and d with
        // any of them would have matched earlier.
        if (a > 0.0 && b > 0.0 && c > 0.0 && sideD > 0.0) {
            // all four sides known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val bSide = sideB
            val aSide = sideA
            val cSide = sideC
            val dSide = sideD
            // This is the x for which b² − x² equals d² − (a − c − x)², so that b and d, standing
            // on parts x and a − c − x, reach the same height. For a = 10, c = 4, b = 5 and d = 5
            // it gives (36 + 25 − 25) / 12 = 3. With a == c the divisor is 0.0, so the quotient is
            // ±Infinity, or NaN when b == d as well. The equal-base branches further down are
            // reached only when b or d has not been entered.
            val projection = ((aSide - cSide) * (aSide - cSide) + bSide * bSide - dSide * dSide) / ((aSide - cSide) * 2.0)
            val heightValue = CalcFormatHelpers.sqrtMinusProduct(projection, projection, bSide * bSide)
            val alphaAngle = CalcFormatHelpers.asinViaConverter(heightValue, sideD, this)
            val betaAngle = CalcFormatHelpers.asinViaConverter(heightValue, sideB, this)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumber(format, heightValue, builder)
            GeometryUtils.setEditTextValue(
                heightField,
                builder.append(
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                        CalcFormatHelpers.newBuilderWithChar(' ').append(ShapeCommon.unitSymbol).toString() else ""
                ).toString()
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            showResults(sideA, sideB, sideC, sideD, heightValue, alphaAngle, betaAngle)
            return
        }
        // This branch is reached with a, b and d all missing. b and d each come from their own
        // angle and h, and a = c + projectionD + projectionB.
        if (c > 0.0 && height > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // c, h, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_b) as TextInputEditText,
                    "e_b", false, this, R.id.e_d
                ) as TextInputEditText,
                "e_d", false, this, R.id.e_a
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, height)
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, height)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideDValue)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideBValue)
            val result = sideC + projectionD + projectionB
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(bField, "e_b")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideBValue, builder, 0, bField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val aField = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(aField, "e_a"), 0, aField
            )
            showResults(result, sideBValue, sideC, sideDValue, height, angleAlpha, angleBeta)
            return
        }
        // From here on only three inputs are known, which is too few to fix both bases. So
        // showResults is not called, and the two side terms are shown instead in t_res_k (from d)
        // and t_res_m (from b).
        if (b > 0.0 && (angleAlpha > 0.0 && angleBeta > 0.0)) {
            // b, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                findCachedViewById(R.id.e_b) as TextInputEditText,
                "e_b", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleBeta, sideB)
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, heightValue)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideDValue)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, projectionD, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, projectionB, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
            )
            return
        }
        val d = sideD
        // Only d and the two angles are known. h comes from alpha and d, and b from beta and that
        // h; a and c stay undetermined.
        if (d > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // d, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                findCachedViewById(R.id.e_h) as TextInputEditText,
                "e_h", false, this, R.id.e_b
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleAlpha, sideD)
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, heightValue)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideD)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideBValue)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, projectionD, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, projectionB, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // Beta follows from h and b here, and the two side terms go to t_res_k and t_res_m.
        if (b > 0.0 && d > 0.0 && angleAlpha > 0.0) {
            // b, d and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                findCachedViewById(R.id.e_h) as TextInputEditText,
                "e_h", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleAlpha, sideD)
            val betaAngle = CalcFormatHelpers.asinViaConverter(heightValue, sideB, this)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, sideD)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, betaAngle, sideB)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, projectionD, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, projectionB, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // This mirrors the branch above, with alpha derived from h and d.
        if (b > 0.0 && d > 0.0 && angleBeta > 0.0) {
            // b, d and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                findCachedViewById(R.id.e_h) as TextInputEditText,
                "e_h", false, this, R.id.e_alpha
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleBeta, sideB)
            val alphaAngle = CalcFormatHelpers.asinViaConverter(heightValue, sideD, this)
            val projectionD = CalcFormatHelpers.cosineScaledConverted(this, alphaAngle, sideD)
            val projectionB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, projectionD, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, projectionB, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // a == c is an exact Double comparison, so 5.0 and 5.000001 count as different bases. With
        // equal bases the shape is taken as a rectangle: h and d are set to b, both angles to 90°,
        // and both side terms to 0.
        if (a > 0.0 && c > 0.0 && b > 0.0 && a == c) {
            // equal bases with b known: a rectangle
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                        findCachedViewById(R.id.e_h) as TextInputEditText,
                        "e_h", false, this, R.id.e_d
                    ) as TextInputEditText,
                    "e_d", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideValue = sideB
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideValue, builder, 0, heightField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // This is the same as above with d as the known leg, so b and h are set to d.
        if (a > 0.0 && c > 0.0 && d > 0.0 && a == c) {
            // equal bases with d known: a rectangle
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                        findCachedViewById(R.id.e_h) as TextInputEditText,
                        "e_h", false, this, R.id.e_b
                    ) as TextInputEditText,
                    "e_b", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideValue = sideD
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideValue, builder, 0, heightField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // This is the same again with h known, so both legs are set to h.
        if (a > 0.0 && c > 0.0 && height > 0.0 && a == c) {
            // equal bases with h known: a rectangle
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                        findCachedViewById(R.id.e_d) as TextInputEditText,
                        "e_d", false, this, R.id.e_b
                    ) as TextInputEditText,
                    "e_b", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideValue = height
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideValue, builder, 0, dField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // With both bases and h known but no leg or angle, the legs are not determined. The
        // overhang (a − c) / 2 is written to both t_res_m and t_res_k, and the values go straight
        // to the result views without showResults.
        if (a > 0.0 && c > 0.0) {
            val hValue = height
            // When a == c this block is skipped and control falls through to the equal-base branch
            // below; an h of 0 or less skips it as well.
            if (hValue > 0.0 && a != c) {
                // both bases and the height known: area, centroid, overhangs and diagonals
                val overhang = (a - c) / 2
                // With the example above, a − overhang is 7, so the helper receives h, h and 49.
                // Both diagonals are built from the same numbers and come out equal.
                val firstDiagonal = CalcFormatHelpers.sqrtProductPlus(hValue, hValue, (a - overhang) * (a - overhang))
                val aSide = sideA
                val hSide = height
                val secondDiagonal = CalcFormatHelpers.sqrtProductPlus(hSide, hSide, (aSide - overhang) * (aSide - overhang))
                val areaView = findCachedViewById(R.id.t_res_area) as TextView
                val builder = CalcFormatHelpers.newBuilderForTextView(areaView, "t_res_area")
                val format = DecimalFormatHolder.instance
                // The area is (a + c)·h / 2: with a = 10, c = 4 and h = 4 it is 28.
                CalcFormatHelpers.appendFormattedNumberToTextView(format, (c + a) * hValue / 2.0, builder, 2, areaView)
                val ysView = findCachedViewById(R.id.t_res_ys) as TextView
                // This is h(a + 2c) / (3(a + c)), the centroid's distance from base a. With a =
                // 10, c = 4 and h = 4 it is 72 / 42, about 1.71.
                CalcFormatHelpers.appendFormattedNumberToTextView(
                    format, (c * 2.0 + a) * hValue / (3.0 * c + a * 3.0),
                    CalcFormatHelpers.newBuilderForTextView(ysView, "t_res_ys"), 0, ysView
                )
                val mView = findCachedViewById(R.id.t_res_m) as TextView
                CalcFormatHelpers.appendFormattedNumberToTextView(
                    format, overhang, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
                )
                val kView = findCachedViewById(R.id.t_res_k) as TextView
                CalcFormatHelpers.appendFormattedNumberToTextView(
                    format, overhang, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
                )
                val firstDiagonalView = findCachedViewById(R.id.t_res_d1) as TextView
                CalcFormatHelpers.appendFormattedNumberToTextView(
                    format, firstDiagonal, CalcFormatHelpers.newBuilderForTextView(firstDiagonalView, "t_res_d1"), 0,
                    firstDiagonalView
                )
                val secondDiagonalView = findCachedViewById(R.id.t_res_d2) as TextView
                CalcFormatHelpers.appendFormattedNumberToTextView(
                    format, secondDiagonal, CalcFormatHelpers.newBuilderForTextView(secondDiagonalView, "t_res_d2"), 0,
                    secondDiagonalView
                )
                return
            }
        }
        // Equal bases with nothing else usable: only the right angles and the zero side terms are
        // filled in, and no field is disabled here. The chain ends with e_alpha as the next id,
        // and that returned view is the one written with 90°.
        if (a > 0.0 && c > 0.0 && a == c) {
            val alphaField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_alpha
            ) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            val format = DecimalFormatHolder.instance
            GeometryUtils.setEditTextValue(alphaField, CalcFormatHelpers.formatNumberWithSuffix(format, 90.0, builder, "°"))
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
            )
            return
        }
        val alpha = angleAlpha
        // Both angles must be exactly 90.0, so 89.99 does not match. Two right angles make the
        // bases equal, so c is set to a.
        if (alpha == 90.0 && angleBeta == 90.0 && a > 0.0) {
            val lockedField = findCachedViewById(R.id.e_c) as TextInputEditText
            lockedField.setEnabled(false)
            val sideValue = sideA
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(cField, "e_c")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideValue, builder, 0, cField)
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // This is the same case with a missing, so a is set to c.
        if (alpha == 90.0 && angleBeta == 90.0 && c > 0.0) {
            val lockedField = findCachedViewById(R.id.e_a) as TextInputEditText
            lockedField.setEnabled(false)
            val sideValue = sideC
            val aField = findCachedViewById(R.id.e_a) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(aField, "e_a")
            val format = DecimalFormatHolder.instance
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideValue, builder, 0, aField)
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToTextView(
                format, 0.0, CalcFormatHelpers.newBuilderForTextView(mView, "t_res_m"), 0, mView
            )
            return
        }
        val h = height
        // From here on each branch fills in a single value from two inputs and returns without
        // showResults. The checks run in the order h+alpha, d+alpha, d+h, h+beta, b+beta, b+h. So
        // with h, alpha and d all entered, this branch matches and the entered d is overwritten.
        if (h > 0.0 && alpha > 0.0) {
            val lockedField = findCachedViewById(R.id.e_d) as TextInputEditText
            lockedField.setEnabled(false)
            val heightSide = height
            val sideDValue = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, heightSide)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, sideDValue, builder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilderWithChar(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetText(builder, symbol, dField)
            return
        }
        // h is missing here, because h with alpha would have matched above; h comes from alpha and
        // d.
        if (d > 0.0 && alpha > 0.0) {
            val lockedField = findCachedViewById(R.id.e_h) as TextInputEditText
            lockedField.setEnabled(false)
            val dSide = sideD
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleAlpha, dSide)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, heightValue, builder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilderWithChar(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetText(builder, symbol, heightField)
            return
        }
        // Alpha is missing here, because h and alpha would have matched first.
        if (d > 0.0 && h > 0.0) {
            val lockedField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            lockedField.setEnabled(false)
            val alphaAngle = CalcFormatHelpers.asinViaConverter(height, sideD, this)
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, alphaAngle, builder, "°")
            )
            return
        }
        if (h > 0.0 && angleBeta > 0.0) {
            val lockedField = findCachedViewById(R.id.e_b) as TextInputEditText
            lockedField.setEnabled(false)
            val heightSide = height
            val sideBValue = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, heightSide)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(bField, "e_b")
            CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, sideBValue, builder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilderWithChar(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetText(builder, symbol, bField)
            return
        }
        // h is missing here, because h and beta would have matched above.
        if (b > 0.0 && angleBeta > 0.0) {
            val lockedField = findCachedViewById(R.id.e_h) as TextInputEditText
            lockedField.setEnabled(false)
            val bSide = sideB
            val heightValue = CalcFormatHelpers.sineScaledConverted(this, angleBeta, bSide)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, heightValue, builder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilderWithChar(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetText(builder, symbol, heightField)
            return
        }
        // Beta is missing here, because h and beta would have matched first.
        if (b > 0.0 && h > 0.0) {
            val lockedField = findCachedViewById(R.id.e_beta) as TextInputEditText
            lockedField.setEnabled(false)
            val betaAngle = CalcFormatHelpers.asinViaConverter(height, sideB, this)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta")
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, betaAngle, builder, "°")
            )
            return
        }
        // This line is reached when no combination above matched, for example when only one value
        // or none at all has been entered.
        clearInputs2()
    }
}
