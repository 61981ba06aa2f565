/*
 * Maps plate-layout ids 1 to 32 to their template, mask, base code, pictures and keyboard resource
 * through parallel lookups. layouts builds the KeyboardLayout list for one base code by walking
 * every id through those lookups. Each lookup is a chain of id tests ending in throw null, so all
 * id-keyed methods must cover the same range. The remaining methods are small helpers for strings,
 * PathBuilder drawing and toasts; they share no state with the lookups or with each other.
 */
package keyboard;

import android.widget.Toast;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.ArrayList;

import by.bertel.kareta.driver.R;
import enums.IntEnums;
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation;

/**
 * Вспомогательные операции для построения наборов раскладок:
 * - подбор раскладок по коду
 * - шаблоны и маски для идентификатора
 * - поиск ресурсов (drawable, XML)
 * - служебные строковые утилиты, операции PathBuilder и показ Toast.
 */
public final class KeyboardLayouts {

    /**
     * Строит список раскладок, базовый код которых равен заданному
     * (например, 31, 51 и т.д.).
     */
    public static ArrayList<KeyboardLayout> layouts(int layoutCode, String label) {
        // The result holds every id whose baseCode(id) equals layoutCode, in the order ids returns
        // them. For example, 51 gives ids 2 and 3, and 417 gives ids 12 to 17. A code that baseCode
        // never returns gives an empty list.
        ArrayList<KeyboardLayout> layouts = new ArrayList<>();

        // перебор кодов раскладок и формирование
        for (int id : ids()) {
            // Every lookup accepts only ids 1 to 32. Any other id reaches throw null and fails
            // with NullPointerException.
            int derivedCode = baseCode(id);

            // Derived codes are compared, not ids, so a layoutCode that happens to equal an id
            // matches by base code only. For example, 31 yields id 1, and 12 yields nothing.
            if (derivedCode == layoutCode) {
                // маска
                String mask = mask(id);
                // The mask, not the template, is the second constructor argument.
                int iconRes = icon(id);
                // flag differs per id, so entries in one list share iconRes but differ in flagRes.
                // For 51, ids 2 and 3 both get am, with am_0 and am_1.
                int flagRes = flag(id);
                // XML-ресурс раскладки.
                int xmlRes = keyboardXml(id);

                // The entry stores the shared base code rather than the id, so all entries in one
                // list carry the same code.
                layouts.add(new KeyboardLayout(label, mask, derivedCode, iconRes, flagRes, xmlRes));
            }
        }

        // A new list is built on each call, so a caller may change it without affecting later
        // calls.
        return layouts;
    }

    /**
     * Идентификаторы всех раскладок.
     */
    public static int[] ids() {
        // The lookups template through keyboardXml cover exactly ids 1 to 32. This count and every
        // lookup must change together when an id is added.
        return IntEnums.ordinals(32);
    }

    /**
     * Строка-шаблон для идентификатора.
     */
    public static String template(int id) {
        // Templates are looked up by id and need not be unique. For example, ids 7 and 18 share
        // "lll nnn", and ids 13 and 31 share "nn nnn lll".
        if (id == 1) {
            // Each template is as long as its id's mask and has n wherever the mask has '#'. Where
            // the mask has U, the template has l, a, r or s; T and X match themselves, and the
            // mask's '-' is a space here. For example, id 1 pairs "nn ll nnn" with "##-UU-###".
            return "nn ll nnn";
        }
        if (id == 2) {
            return "nn aa nnn";
        }
        if (id == 3) {
            return "nnn aa nn";
        }
        if (id == 4) {
            return "n TlX nnnn";
        }
        if (id == 5) {
            return "nnnn ll n";
        }
        if (id == 6) {
            return "ll nnn ll";
        }
        if (id == 7) {
            return "lll nnn";
        }
        if (id == 8) {
            return "l nnn ll";
        }
        if (id == 9) {
            return "l nnn lll";
        }
        if (id == 10) {
            return "nnn ll nn";
        }
        if (id == 11) {
            return "nnn lll nn";
        }
        if (id == 12) {
            return "nn nnn ll";
        }
        if (id == 13) {
            return "nn nnn lll";
        }
        if (id == 14) {
            return "nnn ll";
        }
        if (id == 15) {
            return "nnnn ll";
        }
        if (id == 16) {
            return "l nnnn l";
        }
        if (id == 17) {
            return "l nnnn ll";
        }
        if (id == 18) {
            return "lll nnn";
        }
        if (id == 19) {
            return "r nnn rr nn";
        }
        if (id == 20) {
            return "r nnn rr nnn";
        }
        if (id == 21) {
            return "nn nn sss";
        }
        if (id == 22) {
            return "s nnnn ss";
        }
        if (id == 23) {
            return "nn l nnnn";
        }
        if (id == 24) {
            return "nn l nnnnn";
        }
        if (id == 25) {
            return "nn ll nnnn";
        }
        if (id == 26) {
            return "nn lll nn";
        }
        if (id == 27) {
            return "nn lll nnn";
        }
        if (id == 28) {
            return "ll nnnn ll";
        }
        if (id == 29) {
            return "ll nnnn l";
        }
        if (id == 30) {
            return "nnn nn ll";
        }
        if (id == 31) {
            return "nn nnn lll";
        }
        if (id != 32) {
            throw null;
        }
        // Id 32 is the only id that returns after the final test, so a new id must get its own
        // test before that one.
        return "nn l nnn ll";
    }

    /**
     * Маска из символов '#' и 'U' для идентификатора.
     */
    public static String mask(int id) {
        // Masks also contain spaces and '-', and for id 4 the letters 'T' and 'X'. Masks repeat
        // across ids: ids 17 and 22 both return "U #### UU".
        if (id == 1) {
            return "##-UU-###";
        }
        if (id == 2) {
            return "## UU ###";
        }
        // Ids 3 and 10 share this mask but have different templates, so the mask alone cannot tell
        // them apart.
        if (id == 3) {
            return "### UU ##";
        }
        if (id == 4) {
            return "# TUX ####";
        }
        if (id == 5) {
            return "#### UU-#";
        }
        if (id == 6) {
            return "UU-###-UU";
        }
        if (id == 7) {
            return "UUU-###";
        }
        if (id == 8) {
            return "U ### UU";
        }
        if (id == 9) {
            return "U ### UUU";
        }
        if (id == 10) {
            return "### UU ##";
        }
        if (id == 11) {
            return "### UUU ##";
        }
        if (id == 12) {
            return "## ### UU";
        }
        if (id == 13) {
            return "## ### UUU";
        }
        if (id == 14) {
            return "### UU";
        }
        if (id == 15) {
            return "#### UU";
        }
        if (id == 16) {
            return "U #### U";
        }
        if (id == 17) {
            return "U #### UU";
        }
        // Ids 7 and 18 share the template "lll nnn" and differ here only in the separator: '-' for
        // 7 and a space for 18.
        if (id == 18) {
            return "UUU ###";
        }
        if (id == 19) {
            return "U ### UU ##";
        }
        if (id == 20) {
            return "U ### UU ###";
        }
        if (id == 21) {
            return "##-## UUU";
        }
        if (id == 22) {
            return "U #### UU";
        }
        if (id == 23) {
            return "## U ####";
        }
        if (id == 24) {
            return "## U #####";
        }
        if (id == 25) {
            return "## UU ####";
        }
        if (id == 26) {
            return "## UUU ##";
        }
        if (id == 27) {
            return "## UUU ###";
        }
        if (id == 28) {
            return "UU #### UU";
        }
        if (id == 29) {
            return "UU #### U";
        }
        if (id == 30) {
            return "### ## UU";
        }
        if (id == 31) {
            return "## ### UUU";
        }
        if (id != 32) {
            throw null;
        }
        return "## U ### UU";
    }

    /**
     * Возвращает базовый код раскладки.
     */
    public static int baseCode(int id) {
        // The ids fall into contiguous groups: 1→31, 2–3→51, 4–5→112, 6–7→268, 8–11→398,
        // 12–17→417, 18→498, 19–22→643, 23–27→792, 28–30→804, 31–32→860.
        if (id != 1) {
            // Ids 1 and 2 are settled by the outer tests, whose returns come after this block. Id
            // 3 still needs its own test even though it shares 51 with id 2.
            if (id != 2) {
                if (id == 3) return 51;
                if (id == 4) return 112;
                if (id == 5) return 112;
                if (id == 6) return 268;
                if (id == 7) return 268;
                if (id == 8) return 398;
                if (id == 9) return 398;
                if (id == 10) return 398;
                if (id == 11) return 398;
                if (id == 12) return 417;
                if (id == 13) return 417;
                if (id == 14) return 417;
                if (id == 15) return 417;
                if (id == 16) return 417;
                if (id == 17) return 417;
                // Id 18 is the only member of its group, so layouts(498, label) returns a list of
                // one.
                if (id == 18) return 498;
                if (id == 19) return 643;
                if (id == 20) return 643;
                if (id == 21) return 643;
                if (id == 22) return 643;
                if (id == 23) return 792;
                if (id == 24) return 792;
                if (id == 25) return 792;
                if (id == 26) return 792;
                if (id == 27) return 792;
                if (id == 28) return 804;
                if (id == 29) return 804;
                if (id == 30) return 804;
                if (id == 31) return 860;
                if (id != 32) throw null;
                return 860;
            }
            // Id 2 reaches this return only because the inner block is skipped when id equals 2.
            return 51;
        }
        return 31;
    }

    /**
     * Drawable-ресурс иконки для идентификатора.
     */
    public static int icon(int id) {
        // This uses the same id groups as baseCode, one drawable per base code. Moving an id to
        // another group means changing both methods.
        if (id == 1) {
            return R.drawable.az;
        }
        if (id == 2 || id == 3) {
            return R.drawable.am;
        }
        if (id == 4 || id == 5) {
            return R.drawable.by;
        }
        if (id == 6 || id == 7) {
            return R.drawable.ge;
        }
        if (id == 8 || id == 9 || id == 10 || id == 11) {
            return R.drawable.kz;
        }
        if (id == 12 || id == 13 || id == 14 || id == 15
                || id == 16 || id == 17) {
            return R.drawable.kg;
        }
        if (id == 18) return R.drawable.md;
        if (id == 19 || id == 20 || id == 21 || id == 22) {
            return R.drawable.ru;
        }
        if (id == 23 || id == 24 || id == 25 || id == 26 || id == 27) {
            return R.drawable.tr;
        }
        if (id == 28 || id == 29 || id == 30) {
            return R.drawable.ua;
        }
        if (id != 31 && id != 32) {
            throw null;
        }
        return R.drawable.uz;
    }

    /**
     * Дополнительный drawable-ресурс для идентификатора.
     */
    public static int flag(int id) {
        // Unlike icon, each id has its own drawable here.
        if (id == 1) return R.drawable.az_0;
        // The suffix counts from 0 within each icon group. For example, ids 12 to 17 of base code
        // 417 get kg_0 to kg_5.
        if (id == 2) return R.drawable.am_0;
        if (id == 3) return R.drawable.am_1;
        if (id == 4) return R.drawable.by_0;
        if (id == 5) return R.drawable.by_1;
        if (id == 6) return R.drawable.ge_0;
        if (id == 7) return R.drawable.ge_1;
        if (id == 8) return R.drawable.kz_0;
        if (id == 9) return R.drawable.kz_1;
        if (id == 10) return R.drawable.kz_2;
        if (id == 11) return R.drawable.kz_3;
        if (id == 12) return R.drawable.kg_0;
        if (id == 13) return R.drawable.kg_1;
        if (id == 14) return R.drawable.kg_2;
        if (id == 15) return R.drawable.kg_3;
        if (id == 16) return R.drawable.kg_4;
        if (id == 17) return R.drawable.kg_5;
        if (id == 18) return R.drawable.md_0;
        // This group's names use rus_ where icon uses ru, so a search by the icon's name does not
        // find these.
        if (id == 19) return R.drawable.rus_0;
        if (id == 20) return R.drawable.rus_1;
        if (id == 21) return R.drawable.rus_2;
        if (id == 22) return R.drawable.rus_3;
        if (id == 23) return R.drawable.tr_0;
        if (id == 24) return R.drawable.tr_1;
        if (id == 25) return R.drawable.tr_2;
        if (id == 26) return R.drawable.tr_3;
        if (id == 27) return R.drawable.tr_4;
        if (id == 28) return R.drawable.ua_0;
        if (id == 29) return R.drawable.ua_1;
        if (id == 30) return R.drawable.ua_2;
        if (id == 31) return R.drawable.uz_0;
        if (id != 32) throw null;
        return R.drawable.uz_1;
    }

    /**
     * XML ресурс раскладки.
     */
    public static int keyboardXml(int id) {
        // Only ids 2–3 and 19–22 get a resource other than en_all. Ids 19–20 and 21–22 get
        // different resources even though all four share base code 643.
        if (id == 1) return R.xml.en_all;
        // Ids 2 and 3 share am_kbd, matching their shared base code 51 and shared icon.
        if (id == 2 || id == 3) return R.xml.am_kbd;
        if (id >= 4 && id <= 18) {
            return R.xml.en_all;
        }
        if (id == 19 || id == 20) {
            return R.xml.rus_kbd;
        }
        if (id == 21 || id == 22) {
            return R.xml.rus_full_kbd;
        }
        if (id >= 23 && id <= 32) {
            return R.xml.en_all;
        }
        // Reached only when no test above matched. Unlike the other lookups, there is no final id
        // test before the throw.
        throw null;
    }

    /**
     * The caller's builder is changed, and the result is its whole content. For example, a builder
     * holding "a" with id 42 and ';' gives "a42;".
     */
    public static String append(StringBuilder builder, long id, char ch) {
        // append(long) writes the id in decimal, so id -5 after "a" gives "a-5" before ch.
        builder.append(id);
        // append(char) is chosen for a char argument, so ch is added as one character, not as its
        // numeric code.
        builder.append(ch);
        // toString copies the content, so later appends to the builder leave the returned string
        // unchanged.
        return builder.toString();
    }

    /**
     * Argument dy is a relative vertical step and dx a relative horizontal step. The final point
     * (x, y) is absolute.
     */
    public static void relativeStepsLineTo(PathBuilder builder, float dy, float dx, float x, float y) {
        // Each call starts where the previous one ended. From (0, 0), dy 2 and dx 3 reach (0, 2),
        // then (3, 2), and then the absolute point (x, y).
        builder.verticalLineToRelative(dy);
        builder.horizontalLineToRelative(dx);
        builder.lineTo(x, y);
    }

    /**
     * This is a linear remap. For example, value 10, offset 2, scale 3 and base 1 give (10 − 2) ×
     * 3 + 1 = 25.
     */
    public static double remap(double value, double offset, double scale, double base) {
        // Double arithmetic applies, so a NaN argument gives NaN, and scale 0 gives base for any
        // finite value.
        return (value - offset) * scale + base;
    }

    /**
     * The first segment moves by both dx1 and dy1. The next two move along one axis each.
     */
    public static void relativeLineSteps(PathBuilder builder, float dx1, float dy1, float dx2, float dy2) {
        // From (1, 1), with dx1 2, dy1 3, dx2 4 and dy2 5, the path goes to (3, 4), then (7, 4),
        // then (7, 9).
        builder.lineToRelative(dx1, dy1);
        builder.horizontalLineToRelative(dx2);
        builder.verticalLineToRelative(dy2);
    }

    /**
     * A null argument is appended as the text "null". For example, null and "x" give "nullx".
     */
    public static String concat(String s1, String s2) {
        return new StringBuffer().append(s1).append(s2).toString();
    }

    /**
     * dy is the vertical step and dx the horizontal one. Only the last segment uses both dx2 and
     * dy2.
     */
    public static void relativeStepsLine(PathBuilder builder, float dy, float dx, float dx2, float dy2) {
        // This takes the vertical step first, while relativeLineSteps takes dx1 before dy1, so
        // swapping the two helpers changes the shape. From (0, 0), with dy 1, dx 2, dx2 3 and dy2
        // 4, the path reaches (0, 1), then (2, 1), then (5, 5).
        builder.verticalLineToRelative(dy);
        builder.horizontalLineToRelative(dx);
        builder.lineToRelative(dx2, dy2);
    }

    /**
     * Toast.makeText throws on a thread that has no Looper, so call this from the main thread or
     * another Looper thread.
     */
    public static void toast(Navigation navigation, int resId, int duration) {
        // The context comes from the static Navigation.getContext(). resId must be a string
        // resource, and duration is passed to Toast unchanged.
        Toast.makeText(Navigation.getContext(), resId, duration).show();
    }
}
