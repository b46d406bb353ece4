/*
 * Joins the three strings in order; a null argument appears as the text "null".
 */
package A;

public final class e_2 {
    private e_2() {
    }

    public static String i(String a, String b, String c) {
        return a + b + c;
    }
}
