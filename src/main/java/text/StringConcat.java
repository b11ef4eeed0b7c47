package text;

public class StringConcat {
    /** sb + value + suffix, e.g. "50%". */
    public static String concat(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
