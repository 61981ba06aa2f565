/*
 * Static helpers that bundle a few Compose calls. One remembers a TopStart Box measure policy and
 * opens a replaceable group. The others add straight segments to a PathBuilder, and two of them
 * close the path and return the builder's whole node list.
 */
package utils;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.MeasurePolicy;

import java.util.List;

/**
 * Вспомогательные операции для Box, PathBuilder и строк.
 */
public final class ComposeUtils {

    /**
     * Запоминает MeasurePolicy для Box с выравниванием TopStart и открывает replaceable-группу.
     */
    public static MeasurePolicy rememberTopStartBoxPolicy(
            Alignment.Companion companion,
            boolean propagateMinConstraints,
            Composer composer,
            int changed,
            int key
    ) {
        // The policy is remembered before the group opens, so it stays outside the replaceable
        // group started with key. The caller must close that group with a matching end call.
        MeasurePolicy policy = BoxKt.rememberBoxMeasurePolicy(
                companion.getTopStart(),
                propagateMinConstraints,
                composer,
                changed
        );

        // The same key across recompositions keeps this group's remembered state matched to it.
        composer.startReplaceableGroup(key);
        return policy;
    }

    /**
     * Создаёт StringBuffer с начальной строкой.
     */
    public static StringBuffer stringBuffer(String str) {
        // StringBuffer.append turns a null str into the text "null".
        return new StringBuffer().append(str);
    }

    /**
     * Добавляет линию и вертикальный отрезок, замыкает путь и возвращает его узлы.
     */
    public static List lineVerticalClose(PathBuilder builder, float x, float y, float y2) {
        // Example: from (0, 0), lineTo(10, 0), verticalLineTo(5) and close trace the triangle (0,
        // 0), (10, 0), (10, 5).
        builder.lineTo(x, y);
        // The parameter y2 goes to verticalLineTo, so it is an absolute y coordinate.
        builder.verticalLineTo(y2);
        builder.close();
        // The returned raw list holds every node the builder has, not only those added here.
        return builder.getNodes();
    }

    /**
     * Добавляет четыре относительных отрезка (горизонталь, вертикаль, горизонталь, вертикаль),
     * замыкает путь и возвращает его узлы.
     */
    public static List relativeStepsClose(
            PathBuilder builder,
            float dx1, float dy1,
            float dx2, float dy2
    ) {
        // After close, getNodes returns every node added to this builder so far, not only these
        // four relative segments.
        builder.horizontalLineToRelative(dx1);
        builder.verticalLineToRelative(dy1);
        builder.horizontalLineToRelative(dx2);
        builder.verticalLineToRelative(dy2);
        // Example: from (0, 0), dx1 4, dy1 3, dx2 -4 and dy2 -3 visit (4, 0), (4, 3) and (0, 3)
        // before close returns to (0, 0), a 4 by 3 rectangle.
        builder.close();
        return builder.getNodes();
    }

    /**
     * Добавляет абсолютные горизонталь и вертикаль, затем относительные горизонталь и вертикаль.
     */
    public static void absoluteThenRelativeSteps(PathBuilder builder, float x, float y, float dx, float dy) {
        // Nothing is closed or returned, so the caller can keep drawing. Example: from (1, 1), x
        // 5, y 2, dx 3 and dy 4 reach (5, 1), (5, 2), (8, 2) and then (8, 6).
        builder.horizontalLineTo(x);
        builder.verticalLineTo(y);
        builder.horizontalLineToRelative(dx);
        builder.verticalLineToRelative(dy);
    }

}
