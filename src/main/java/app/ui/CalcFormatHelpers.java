/*
 * Stateless static helpers that the geometry calculator fragments use to turn numbers into
 * on-screen text and to compute small trigonometric and arithmetic terms. The text helpers append
 * to a StringBuilder the caller supplies: resource strings fetched through a fragment's context,
 * numbers run through either the shared static DecimalFormatHolder.formatter or a caller-chosen
 * NumberFormat, and unit suffixes from ShapeCommon.getUnitSuffix. They then push the whole builder
 * into a TextView, into an EditText through GeometryUtils.setEditTextValue, or into a
 * TextInputLayout's error line. Other helpers null-check a field with Kotlin's Intrinsics, enable
 * it or set its error, and return a view from the fragment's findCachedViewById. The math helpers
 * convert angles through either a fragment's toRadians/toDegrees or GeometryUtils before calling
 * java.lang.Math.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.geometry.prism.AnnularSectorFragment;
import app.geometry.prism.AnnulusFragment;
import app.geometry.prism.AreaCalculatorFragment;
import app.geometry.prism.CircularSectorFragment;
import app.geometry.prism.CircularSegmentFragment;
import app.geometry.prism.ConeEllipticalTruncatedFragment;
import app.geometry.prism.CylinderFragment;
import app.geometry.prism.DodecahedronFragment;
import app.geometry.prism.HollowCylinderFragment;
import app.geometry.prism.IcosahedronFragment;
import app.geometry.prism.IsoscelesTriangleFragment;
import app.geometry.prism.ObliqueCylinderFragment;
import app.geometry.prism.OctahedronFragment;
import app.geometry.prism.PrismCalculatorFragment;
import app.geometry.prism.PrismatoidFragment;
import app.geometry.prism.PyramidFragment;
import app.geometry.prism.PyramidTruncatedFragment;
import app.geometry.prism.RectangleFragment;
import app.geometry.prism.RectangularPipeFragment;
import app.geometry.prism.RectangularPrismFragment;
import app.geometry.prism.RhombusFragment;
import app.geometry.prism.RightTriangleFragment;
import app.geometry.prism.ShapeBarrelAsymmetricFragment;
import app.geometry.prism.ShapeBarrelFragment;
import app.geometry.prism.SphericalSegmentFragment;
import app.geometry.prism.TetrahedronFragment;
import app.geometry.prism.TrapezoidalStackFragment;
import app.geometry.prism.TriangleFragment;
import app.geometry.prism.TriangleFragment2;
import app.geometry.prism.TriangleFragment3;
import app.geometry.prism.TriangleFragment4;
import app.geometry.prism.TriangularPrismFragment;
import app.geometry.prism.TrigonometryFragment;
import app.geometry.LockedShapeFragment;
import app.geometry.util.DecimalFormatHolder;
import app.geometry.util.GeometryUtils;
import app.geometry.util.ShapeCommon;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.NumberFormat;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds no fields and every member is static, so the only state involved is what callers pass in:
 * each builder is owned by the caller, is never cleared here, and keeps growing across calls.
 */
public class CalcFormatHelpers
{

    /**
     * All appendResourceText overloads append the text for id i obtained through the fragment's
     * context, then the suffix. They differ only in fragment type.
     */
    public static void appendResourceText(TriangleFragment triangleFragment, int i, StringBuilder sb, String str) {
        // requireContext throws IllegalStateException when the fragment is not attached, and
        // getString throws if id i names no string resource, so nothing is appended in either
        // case.
        sb.append(triangleFragment.requireContext().getString(i));
        sb.append(str);
    }

    /**
     * Unlike the other appendResourceText overloads, this one appends two suffixes, str first and
     * then str2. For example, a resource "Area", then ": ", then "12" gives "Area: 12".
     */
    public static void appendResourceText(LockedShapeFragment fragment, int i, StringBuilder sb, String str, String str2) {
        sb.append(fragment.requireContext().getString(i));
        sb.append(str);
        sb.append(str2);
    }

    public static void appendResourceText(TriangleFragment4 triangleFragment4, int i, StringBuilder sb, String str) {
        sb.append(triangleFragment4.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(TriangleFragment2 triangleFragment2, int i, StringBuilder sb, String str) {
        sb.append(triangleFragment2.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(PrismatoidFragment prismatoidFragment, int i, StringBuilder sb, String str) {
        sb.append(prismatoidFragment.requireContext().getString(i));
        sb.append(str);
    }

    /**
     * requireNonNull only checks the holder argument, because the number is formatted through the
     * static field DecimalFormatHolder.formatter, so every holder instance formats the same way.
     * The returned string is the whole builder, including any label the caller appended before.
     */
    public static String appendFormattedNumberToString(DecimalFormatHolder decimalFormatHolder, double d, StringBuilder sb, String str) {
        Objects.requireNonNull(decimalFormatHolder);
        sb.append(DecimalFormatHolder.formatter.format(d));
        sb.append(str);
        return sb.toString();
    }

    public static void appendResourceText(SphericalSegmentFragment sphericalSegmentFragment, int i, StringBuilder sb, String str) {
        sb.append(sphericalSegmentFragment.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(CylinderFragment cylinderFragment, int i, StringBuilder sb, String str) {
        sb.append(cylinderFragment.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(AnnularSectorFragment annularSectorFragment, int i, StringBuilder sb, String str) {
        sb.append(annularSectorFragment.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(TriangularPrismFragment triangularPrismFragment, int i, StringBuilder sb, String str) {
        sb.append(triangularPrismFragment.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(CircularSectorFragment circularSectorFragment, int i, StringBuilder sb, String str) {
        sb.append(circularSectorFragment.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(CircularSegmentFragment circularSegmentFragment, int i, StringBuilder sb, String str) {
        sb.append(circularSegmentFragment.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(TriangleFragment3 triangleFragment3, int i, StringBuilder sb, String str) {
        sb.append(triangleFragment3.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(RightTriangleFragment rightTriangleFragment, int i, StringBuilder sb, String str) {
        sb.append(rightTriangleFragment.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(RectangleFragment rectangleFragment, int i, StringBuilder sb, String str) {
        sb.append(rectangleFragment.requireContext().getString(i));
        sb.append(str);
    }

    /**
     * Uses the same shared static formatter with no suffix and returns nothing, so the caller
     * reads or pushes sb itself afterwards.
     */
    public static void appendFormattedNumber(DecimalFormatHolder decimalFormatHolder, double d, StringBuilder sb) {
        Objects.requireNonNull(decimalFormatHolder);
        sb.append(DecimalFormatHolder.formatter.format(d));
    }

    /**
     * The order is formatted number, then the unit suffix for code i, then the whole builder as
     * the view's text, so a prefix already in sb is shown too. Reusing one builder for two calls
     * shows both values back to back.
     */
    public static void appendFormattedNumberToView(DecimalFormatHolder decimalFormatHolder, double d, StringBuilder sb, int i, TextView textView) {
        Objects.requireNonNull(decimalFormatHolder);
        sb.append(DecimalFormatHolder.formatter.format(d));
        sb.append(ShapeCommon.getUnitSuffix(i));
        textView.setText(sb.toString());
    }

    /**
     * Same sequence as the TextView variant, but the finished text goes through
     * GeometryUtils.setEditTextValue rather than setText.
     */
    public static void appendFormattedNumberToEditText(DecimalFormatHolder decimalFormatHolder, double d, StringBuilder sb, int i, EditText textInputEditText) {
        Objects.requireNonNull(decimalFormatHolder);
        sb.append(DecimalFormatHolder.formatter.format(d));
        sb.append(ShapeCommon.getUnitSuffix(i));
        GeometryUtils.setEditTextValue(textInputEditText, sb.toString());
    }

    /**
     * No unit suffix is added. The text goes to setError, so it appears in the layout's error line
     * instead of the input field.
     */
    public static void appendFormattedNumberToLayout(DecimalFormatHolder decimalFormatHolder, double d, StringBuilder sb, TextInputLayout textInputLayout) {
        Objects.requireNonNull(decimalFormatHolder);
        sb.append(DecimalFormatHolder.formatter.format(d));
        textInputLayout.setError(sb.toString());
    }

    public static void appendResourceText(IcosahedronFragment icosahedronFragment, int i, StringBuilder sb, String str) {
        sb.append(icosahedronFragment.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(TrigonometryFragment trigonometryFragment, int i, StringBuilder sb, String str) {
        sb.append(trigonometryFragment.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(PrismCalculatorFragment prismCalculatorFragment, int i, StringBuilder sb, String str) {
        sb.append(prismCalculatorFragment.requireContext().getString(i));
        sb.append(str);
    }

    public static void appendResourceText(ShapeBarrelFragment shapeBarrelFragment, int i, StringBuilder sb, String str) {
        sb.append(shapeBarrelFragment.requireContext().getString(i));
        sb.append(str);
    }

    /**
     * The null check runs before setEnabled, so a null field throws, naming str as the expression,
     * before any view state changes. The returned view comes from the fragment's
     * findCachedViewById(i) and has no link to the field just toggled, which lets a caller enable
     * one field and fetch the next in one call.
     */
    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, PyramidTruncatedFragment pyramidTruncatedFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return pyramidTruncatedFragment.findCachedViewById(i);
    }

    /**
     * Returns the full builder content after appending str and the character c, and the builder
     * keeps that text for later appends.
     */
    public static String appendToString(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, DodecahedronFragment dodecahedronFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return dodecahedronFragment.findCachedViewById(i);
    }

    /**
     * Same as the char overload, except the second piece is a String.
     */
    public static String appendToString(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, AnnulusFragment annulusFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return annulusFragment.findCachedViewById(i);
    }

    /**
     * The caller supplies the NumberFormat here, so precision and grouping follow that object
     * rather than the shared DecimalFormatHolder.formatter.
     */
    public static String appendFormattedNumberToString(NumberFormat numberFormat, double d, StringBuilder sb, String str) {
        sb.append(numberFormat.format(d));
        sb.append(str);
        return sb.toString();
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, OctahedronFragment octahedronFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return octahedronFragment.findCachedViewById(i);
    }

    /**
     * Puts the parser's getPositionDescription text ahead of str and returns everything
     * accumulated in sb, not just the two new pieces.
     */
    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, TriangleFragment triangleFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return triangleFragment.findCachedViewById(i);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, TrapezoidalStackFragment trapezoidalStackFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return trapezoidalStackFragment.findCachedViewById(i);
    }

    /**
     * append(char) adds the character itself, not its numeric code.
     */
    public static StringBuilder newBuilder(char c) {
        return new StringBuilder().append(c);
    }

    /**
     * The angle d goes through the static GeometryUtils.toRadians rather than a fragment's
     * converter. The cosine is multiplied by d2 before d3 is added, so argument order is angle,
     * factor, addend.
     */
    public static double cosTimesPlus(double d, double d2, double d3) {
        return Math.cos(GeometryUtils.toRadians(d)) * d2 + d3;
    }

    /**
     * i only sets the builder's initial capacity and never appears in the content, and a negative
     * i throws NegativeArraySizeException. A null among str..str4 is appended as the text "null".
     */
    public static StringBuilder newBuilder(int i, String str, String str2, String str3, String str4) {
        return new StringBuilder(i).append(str).append(str2).append(str3).append(str4);
    }

    /**
     * Math.asin yields radians in [-π/2, π/2] before fragment.toDegrees converts them. A ratio
     * above 1 in magnitude gives NaN, as does d2 = 0, since d/0 is ±Infinity or NaN. No exception
     * is thrown.
     */
    public static double arcSinDegrees(double d, double d2, LockedShapeFragment fragment) {
        return fragment.toDegrees(Math.asin(d / d2));
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, RectangularPipeFragment rectangularPipeFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return rectangularPipeFragment.findCachedViewById(i);
    }

    /**
     * The view reaches only Intrinsics.checkNotNullExpressionValue; the returned builder is empty and not linked to the
     * view.
     */
    public static StringBuilder newBuilderForView(TextView textView, String str) {
        Intrinsics.checkNotNullExpressionValue(textView, str);
        return new StringBuilder();
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, TriangleFragment4 triangleFragment4, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return triangleFragment4.findCachedViewById(i);
    }

    /**
     * The edit text only feeds the null check, so the caller must write the finished builder into
     * the field itself, for example with appendAndSetEditText.
     */
    public static StringBuilder newBuilderForEditText(EditText textInputEditText, String str) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        return new StringBuilder();
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, TriangleFragment2 triangleFragment2, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return triangleFragment2.findCachedViewById(i);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, IsoscelesTriangleFragment isoscelesTriangleFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return isoscelesTriangleFragment.findCachedViewById(i);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, PrismatoidFragment prismatoidFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return prismatoidFragment.findCachedViewById(i);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, HollowCylinderFragment hollowCylinderFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return hollowCylinderFragment.findCachedViewById(i);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, AreaCalculatorFragment areaCalculatorFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return areaCalculatorFragment.findCachedViewById(i);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, SphericalSegmentFragment sphericalSegmentFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return sphericalSegmentFragment.findCachedViewById(i);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, CylinderFragment cylinderFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return cylinderFragment.findCachedViewById(i);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, AnnularSectorFragment annularSectorFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return annularSectorFragment.findCachedViewById(i);
    }

    /**
     * Multiplies the first three arguments and adds the fourth: (2, 3, 4, 5) gives 24 + 5 = 29.
     */
    public static double tripleProductPlus(double d, double d2, double d3, double d4) {
        return d * d2 * d3 + d4;
    }

    /**
     * The boxed Double d is unboxed for the multiplication, so a null d throws
     * NullPointerException. (2.0, 3, 1) gives 7.
     */
    public static double productPlus(Double d, double d2, double d3) {
        return d * d2 + d3;
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, TriangularPrismFragment triangularPrismFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return triangularPrismFragment.findCachedViewById(i);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, TetrahedronFragment tetrahedronFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return tetrahedronFragment.findCachedViewById(i);
    }

    /**
     * Same unboxing rule as productPlus. (2.0, 3, 4, 5) gives 6 + 4 + 5 = 15.
     */
    public static double productPlusSum(Double d, double d2, double d3, double d4) {
        return d * d2 + d3 + d4;
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, CircularSectorFragment circularSectorFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return circularSectorFragment.findCachedViewById(i);
    }

    /**
     * Formats and writes d with its unit suffix first, then returns d2 * d3, which has no
     * connection to d. The field is updated even if the caller ignores the product.
     */
    public static double appendToEditTextAndMultiply(NumberFormat numberFormat, double d, StringBuilder sb, int i, EditText textInputEditText,
            double d2, double d3) {
        sb.append(numberFormat.format(d));
        sb.append(ShapeCommon.getUnitSuffix(i));
        GeometryUtils.setEditTextValue(textInputEditText, sb.toString());
        return d2 * d3;
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, CircularSegmentFragment circularSegmentFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return circularSegmentFragment.findCachedViewById(i);
    }

    /**
     * Subtracts d2 from the cosine. minusCos below takes the same arguments but reverses the
     * subtraction, so the two are not interchangeable.
     */
    public static double cosMinus(LockedShapeFragment fragment, double d, double d2) {
        return Math.cos(fragment.toRadians(d)) - d2;
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, RectangularPrismFragment rectangularPrismFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return rectangularPrismFragment.findCachedViewById(i);
    }

    /**
     * Computes d2 - cos(angle), the opposite sign from cosMinus. With cosine value c and d2 = 1
     * this gives 1 - c, whereas cosMinus gives c - 1.
     */
    public static double minusCos(LockedShapeFragment fragment, double d, double d2) {
        return d2 - Math.cos(fragment.toRadians(d));
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, TriangleFragment3 triangleFragment3, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return triangleFragment3.findCachedViewById(i);
    }

    /**
     * Converts through this fragment's toRadians, so the angle unit follows whatever that
     * fragment's conversion does.
     */
    public static double sinTimes(LockedShapeFragment fragment, double d, double d2) {
        return Math.sin(fragment.toRadians(d)) * d2;
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, RhombusFragment rhombusFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return rhombusFragment.findCachedViewById(i);
    }

    /**
     * A negative radicand gives NaN rather than an exception. (2, 8, 9) gives sqrt(16 + 9) = 5.
     */
    public static double sqrtOfProductPlus(double d, double d2, double d3) {
        return Math.sqrt(d * d2 + d3);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, RightTriangleFragment rightTriangleFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return rightTriangleFragment.findCachedViewById(i);
    }

    /**
     * Same product as the fragment overloads, but the angle goes through the static
     * GeometryUtils.toRadians.
     */
    public static double sinTimes(double d, double d2) {
        return Math.sin(GeometryUtils.toRadians(d)) * d2;
    }

    /**
     * The angle comes first and the numerator second. A sine of zero gives ±Infinity, or NaN when
     * d2 is also zero, and double division never throws.
     */
    public static double divideBySin(LockedShapeFragment fragment, double d, double d2) {
        return d2 / Math.sin(fragment.toRadians(d));
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, ConeEllipticalTruncatedFragment coneEllipticalTruncatedFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return coneEllipticalTruncatedFragment.findCachedViewById(i);
    }

    /**
     * Static-converter version; near an angle whose tangent is unbounded, Math.tan returns a very
     * large finite value.
     */
    public static double tanTimes(double d, double d2) {
        return Math.tan(GeometryUtils.toRadians(d)) * d2;
    }

    /**
     * The denominator is sin(angle) * d2, so d2 = 0 gives ±Infinity or NaN just as a zero sine
     * does.
     */
    public static double divideBySinTimes(LockedShapeFragment fragment, double d, double d2, double d3) {
        return d3 / (Math.sin(fragment.toRadians(d)) * d2);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, RectangleFragment rectangleFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return rectangleFragment.findCachedViewById(i);
    }

    /**
     * The subtraction happens before conversion, so this is the sine of (d - d2), not a difference
     * of two sines.
     */
    public static double sinOfDifference(double d, double d2, LockedShapeFragment fragment) {
        return Math.sin(fragment.toRadians(d - d2));
    }

    /**
     * Computes sqrt(d3 - cos(angle) * d2). When the cosine term exceeds d3 the radicand is
     * negative and the result is NaN.
     */
    public static double sqrtOfDifferenceWithCos(LockedShapeFragment fragment, double d, double d2, double d3) {
        return Math.sqrt(d3 - Math.cos(fragment.toRadians(d)) * d2);
    }

    /**
     * Plain four-way product: (1.5, 2, 3, 4) gives 36.
     */
    public static double product(double d, double d2, double d3, double d4) {
        return d * d2 * d3 * d4;
    }

    /**
     * str goes only to Intrinsics.checkNotNullExpressionValue and str2 becomes the initial content, so swapping the two
     * changes the result.
     */
    public static StringBuilder newBuilderForLayout(TextInputLayout textInputLayout, String str, String str2) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        return new StringBuilder().append(str2);
    }

    /**
     * Cosine of the fragment-converted angle, scaled by d2.
     */
    public static double cosTimes(LockedShapeFragment fragment, double d, double d2) {
        return Math.cos(fragment.toRadians(d)) * d2;
    }

    /**
     * Null-checks the layout, naming str, then sets charSequence as its error; a null charSequence
     * clears the error line. Then returns the fragment's cached view for id i.
     */
    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, ShapeBarrelAsymmetricFragment shapeBarrelAsymmetricFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return shapeBarrelAsymmetricFragment.findCachedViewById(i);
    }

    /**
     * A null str is appended as the text "null", so the builder is never empty afterwards.
     */
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * Uses the circular-sector fragment's own toRadians rather than LockedShapeFragment's or
     * GeometryUtils'.
     */
    public static double sinTimes(CircularSectorFragment circularSectorFragment, double d, double d2) {
        return Math.sin(circularSectorFragment.toRadians(d)) * d2;
    }

    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, TrigonometryFragment trigonometryFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return trigonometryFragment.findCachedViewById(i);
    }

    /**
     * The sum is computed in double before formatting. The builder keeps any earlier text, so the
     * error line shows prefix plus formatted sum.
     */
    public static void appendSumToLayout(double d, double d2, NumberFormat numberFormat, StringBuilder sb, TextInputLayout textInputLayout) {
        sb.append(numberFormat.format(d + d2));
        textInputLayout.setError(sb.toString());
    }

    /**
     * Same argument order as the other divideBySin overloads: angle, then numerator.
     */
    public static double divideBySin(CircularSectorFragment circularSectorFragment, double d, double d2) {
        return d2 / Math.sin(circularSectorFragment.toRadians(d));
    }

    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, PrismCalculatorFragment prismCalculatorFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return prismCalculatorFragment.findCachedViewById(i);
    }

    /**
     * The order is d - d2; swapping the arguments flips the sign of the shown value.
     */
    public static void appendDifferenceToLayout(double d, double d2, NumberFormat numberFormat, StringBuilder sb, TextInputLayout textInputLayout) {
        sb.append(numberFormat.format(d - d2));
        textInputLayout.setError(sb.toString());
    }

    public static double tanTimes(LockedShapeFragment fragment, double d, double d2) {
        return Math.tan(fragment.toRadians(d)) * d2;
    }

    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, ShapeBarrelFragment shapeBarrelFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return shapeBarrelFragment.findCachedViewById(i);
    }

    /**
     * The product is formatted after multiplication, so rounding applies only once, to the final
     * value.
     */
    public static void appendProductToLayout(double d, double d2, NumberFormat numberFormat, StringBuilder sb, TextInputLayout textInputLayout) {
        sb.append(numberFormat.format(d * d2));
        textInputLayout.setError(sb.toString());
    }

    public static double cosTimes(CircularSegmentFragment circularSegmentFragment, double d, double d2) {
        return Math.cos(circularSegmentFragment.toRadians(d)) * d2;
    }

    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, TriangleFragment4 triangleFragment4, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return triangleFragment4.findCachedViewById(i);
    }

    /**
     * d2 = 0 does not throw, because double division yields ±Infinity or NaN, which is handed to
     * the NumberFormat as is.
     */
    public static void appendQuotientToLayout(double d, double d2, NumberFormat numberFormat, StringBuilder sb, TextInputLayout textInputLayout) {
        sb.append(numberFormat.format(d / d2));
        textInputLayout.setError(sb.toString());
    }

    public static double sinTimes(CircularSegmentFragment circularSegmentFragment, double d, double d2) {
        return Math.sin(circularSegmentFragment.toRadians(d)) * d2;
    }

    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, TriangleFragment2 triangleFragment2, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return triangleFragment2.findCachedViewById(i);
    }

    /**
     * d is passed through GeometryUtils.toDegrees before formatting. The suffix is the caller's
     * str rather than a ShapeCommon unit suffix.
     */
    public static void appendDegreesToEditText(double d, NumberFormat numberFormat, StringBuilder sb, String str, EditText textInputEditText) {
        sb.append(numberFormat.format(GeometryUtils.toDegrees(d)));
        sb.append(str);
        GeometryUtils.setEditTextValue(textInputEditText, sb.toString());
    }

    public static double divideBySin(CircularSegmentFragment circularSegmentFragment, double d, double d2) {
        return d2 / Math.sin(circularSegmentFragment.toRadians(d));
    }

    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, AreaCalculatorFragment areaCalculatorFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return areaCalculatorFragment.findCachedViewById(i);
    }

    /**
     * append(double) uses Double.toString, not a NumberFormat, so ten million shows as 1.0E7 and
     * 0.1 + 0.2 shows as 0.30000000000000004.
     */
    public static void appendToLayout(StringBuilder sb, double d, char c, TextInputLayout textInputLayout) {
        sb.append(d);
        sb.append(c);
        textInputLayout.setError(sb.toString());
    }

    /**
     * Computes sqrt(d3 - d * d2). (2, 8, 25) gives sqrt(9) = 3, while (4, 8, 25) gives NaN.
     */
    public static double sqrtOfDifference(double d, double d2, double d3) {
        return Math.sqrt(d3 - d * d2);
    }

    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, CircularSectorFragment circularSectorFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return circularSectorFragment.findCachedViewById(i);
    }

    /**
     * d / d2 is taken before the conversion, so the tangent is of the converted quotient, then
     * scaled by d3. d2 = 0 makes the angle infinite or NaN, and the result NaN.
     */
    public static double tanOfQuotientTimes(double d, double d2, LockedShapeFragment fragment, double d3) {
        return Math.tan(fragment.toRadians(d / d2)) * d3;
    }

    public static double tanTimes(CircularSegmentFragment circularSegmentFragment, double d, double d2) {
        return Math.tan(circularSegmentFragment.toRadians(d)) * d2;
    }

    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, CircularSegmentFragment circularSegmentFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return circularSegmentFragment.findCachedViewById(i);
    }

    /**
     * append(Object) adds fragment.toString(), or "null". The whole builder is then logged at
     * debug level with str as the tag.
     */
    public static void logFragmentAppended(StringBuilder sb, Fragment fragment, String str) {
        sb.append(fragment);
        Log.d(str, sb.toString());
    }

    public static double cosTimes(RightTriangleFragment rightTriangleFragment, double d, double d2) {
        return Math.cos(rightTriangleFragment.toRadians(d)) * d2;
    }

    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, TriangleFragment3 triangleFragment3, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return triangleFragment3.findCachedViewById(i);
    }

    /**
     * Sets the view to the entire builder, not just str, so a shared builder must be fresh for
     * each view.
     */
    public static void appendAndSetView(StringBuilder sb, String str, TextView textView) {
        sb.append(str);
        textView.setText(sb.toString());
    }

    public static double sinTimes(RightTriangleFragment rightTriangleFragment, double d, double d2) {
        return Math.sin(rightTriangleFragment.toRadians(d)) * d2;
    }

    /**
     * (d4 - d * d2 * d3) * d5: (2, 3, 4, 30, 0.5) gives (30 - 24) * 0.5 = 3.
     */
    public static double differenceOfProductTimes(double d, double d2, double d3, double d4, double d5) {
        return (d4 - d * d2 * d3) * d5;
    }

    /**
     * Same as appendAndSetView, but the text goes through GeometryUtils.setEditTextValue.
     */
    public static void appendAndSetEditText(StringBuilder sb, String str, EditText textInputEditText) {
        sb.append(str);
        GeometryUtils.setEditTextValue(textInputEditText, sb.toString());
    }

    /**
     * Float arithmetic throughout: (5, 3, 2, 1) gives (5 - 3) * 2 + 1 = 5.
     */
    public static float scaledDifferencePlus(float f, float f2, float f3, float f4) {
        return (f - f2) * f3 + f4;
    }

    public static View setErrorAndGetView(TextInputLayout textInputLayout, String str, CharSequence charSequence, RectangleFragment rectangleFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputLayout, str);
        textInputLayout.setError(charSequence);
        return rectangleFragment.findCachedViewById(i);
    }

    /**
     * All three strings are appended before setError, so the error line shows the whole builder.
     */
    public static void appendToLayout(StringBuilder sb, String str, String str2, String str3, TextInputLayout textInputLayout) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        textInputLayout.setError(sb.toString());
    }

    /**
     * Integer math evaluated left to right, so the product is truncated only once: (7, 3, 2, 1)
     * gives 21 / 2 + 1 = 11, whereas dividing first would give 8. i3 = 0 throws
     * ArithmeticException, and a product beyond int range wraps.
     */
    public static int scaleAndOffset(int i, int i2, int i3, int i4) {
        return i * i2 / i3 + i4;
    }

    /**
     * NumberFormat counterpart of the DecimalFormatHolder view method: number, then unit suffix,
     * then the full builder as text.
     */
    public static void appendFormattedNumberToView(NumberFormat numberFormat, double d, StringBuilder sb, int i, TextView textView) {
        sb.append(numberFormat.format(d));
        sb.append(ShapeCommon.getUnitSuffix(i));
        textView.setText(sb.toString());
    }

    /**
     * String.valueOf turns null into "null", so lengthPlus(null, 10) returns 14 rather than
     * throwing.
     */
    public static int lengthPlus(String str, int i) {
        return String.valueOf(str).length() + i;
    }

    /**
     * Computes d6 - d5 / (d * d2 + d3 + d4). With d = 2, d2 = 3, d3 = 4, d4 = 2, d5 = 6, d6 = 10
     * the denominator is 12, and the result is 10 - 0.5 = 9.5. A null d throws
     * NullPointerException on unboxing.
     */
    public static Double minusQuotient(Double d, double d2, double d3, double d4, double d5, double d6) {
        return d6 - d5 / (d * d2 + d3 + d4);
    }

    public static void appendFormattedNumberToEditText(NumberFormat numberFormat, double d, StringBuilder sb, int i, EditText textInputEditText) {
        sb.append(numberFormat.format(d));
        sb.append(ShapeCommon.getUnitSuffix(i));
        GeometryUtils.setEditTextValue(textInputEditText, sb.toString());
    }

    /**
     * i is only the initial capacity, and i2 is appended as decimal digits: (16, "n=", 3) gives
     * "n=3".
     */
    public static String buildString(int i, String str, int i2) {
        return new StringBuilder(i).append(str).append(i2).toString();
    }

    public static void appendFormattedNumberToLayout(NumberFormat numberFormat, double d, StringBuilder sb, TextInputLayout textInputLayout) {
        sb.append(numberFormat.format(d));
        textInputLayout.setError(sb.toString());
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, IcosahedronFragment icosahedronFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return icosahedronFragment.findCachedViewById(i);
    }

    /**
     * Alternates strings and ints: (32, "x=", 1, ",y=", 2) gives "x=1,y=2".
     */
    public static String buildString(int i, String str, int i2, String str2, int i3) {
        return new StringBuilder(i).append(str).append(i2).append(str2).append(i3).toString();
    }

    public static void appendFormattedNumber(NumberFormat numberFormat, double d, StringBuilder sb, String str) {
        sb.append(numberFormat.format(d));
        sb.append(str);
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, ObliqueCylinderFragment obliqueCylinderFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return obliqueCylinderFragment.findCachedViewById(i);
    }

    public static String buildString(int i, String str, String str2) {
        return new StringBuilder(i).append(str).append(str2).toString();
    }

    /**
     * The long overload of NumberFormat.format is used, so the value is formatted as a whole
     * number.
     */
    public static void appendFormattedNumberToLayout(NumberFormat numberFormat, long j, StringBuilder sb, TextInputLayout textInputLayout) {
        sb.append(numberFormat.format(j));
        textInputLayout.setError(sb.toString());
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, ShapeBarrelAsymmetricFragment shapeBarrelAsymmetricFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return shapeBarrelAsymmetricFragment.findCachedViewById(i);
    }

    public static String buildString(int i, String str, String str2, String str3) {
        return new StringBuilder(i).append(str).append(str2).append(str3).toString();
    }

    /**
     * Computes sqrt(d3 / (d * d2)). (2, 8, 64) gives sqrt(4) = 2. A zero product gives Infinity,
     * or NaN when d3 is also zero.
     */
    public static double sqrtOfQuotient(double d, double d2, double d3) {
        return Math.sqrt(d3 / (d * d2));
    }

    /**
     * Same rule as the LockedShapeFragment overload: a ratio outside [-1, 1] yields NaN, not
     * an exception.
     */
    public static double arcSinDegrees(double d, double d2, CircularSectorFragment circularSectorFragment) {
        return circularSectorFragment.toDegrees(Math.asin(d / d2));
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, TrigonometryFragment trigonometryFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return trigonometryFragment.findCachedViewById(i);
    }

    /**
     * String concatenation uses the fragment's toString, or "null" for a null fragment.
     */
    public static String concat(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, PrismCalculatorFragment prismCalculatorFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return prismCalculatorFragment.findCachedViewById(i);
    }

    /**
     * A null operand becomes "null" in the result rather than throwing.
     */
    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, ShapeBarrelFragment shapeBarrelFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return shapeBarrelFragment.findCachedViewById(i);
    }

    /** Converts the law-of-cosines ratio into an angle in degrees. */
    public static double arcCosDegrees(double d, double d2, double d3, double d4, LockedShapeFragment fragment) {
        // Math.acos returns NaN when the ratio falls outside [-1, 1] or the product d * d2 * d3 is
        // zero with d4 also zero. Otherwise its radian result in [0, π] goes to
        // fragment.toDegrees.
        return fragment.toDegrees(Math.acos(d4 / (d * d2 * d3)));
    }

    public static View enableAndGetView(TextInputEditText textInputEditText, String str, boolean z, PyramidFragment pyramidFragment, int i) {
        Intrinsics.checkNotNullExpressionValue(textInputEditText, str);
        textInputEditText.setEnabled(z);
        return pyramidFragment.findCachedViewById(i);
    }

    /**
     * Joins the three strings left to right; any null part becomes "null".
     */
    public static String concat(String str, String str2, String str3) {
        return str + str2 + str3;
    }
}
