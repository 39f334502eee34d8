package app.morse;

import java.util.HashMap;
import java.util.Map;

/**
 * International Morse code in '.' and '-'. A space encodes to " " and a character without a code
 * to "".
 */
public class MorseEncoder {

    private static final Map<Character, String> codes = new HashMap<>();

    static {
        String[] table = {
                "A.-", "B-...", "C-.-.", "D-..", "E.", "F..-.", "G--.", "H....", "I..", "J.---",
                "K-.-", "L.-..", "M--", "N-.", "O---", "P.--.", "Q--.-", "R.-.", "S...", "T-",
                "U..-", "V...-", "W.--", "X-..-", "Y-.--", "Z--..",
                "0-----", "1.----", "2..---", "3...--", "4....-", "5.....", "6-....", "7--...",
                "8---..", "9----.",
                "..-.-.-", ",--..--", "?..--..", "'.----.", "!-.-.--", "/-..-.", "(-.--.",
                ")-.--.-", "&.-...", ":---...", ";-.-.-.", "=-...-", "+.-.-.", "--....-",
                "_..--.-", "\".-..-.", "$...-..-", "@.--.-.",
                "  "
        };
        for (String entry : table) {
            codes.put(entry.charAt(0), entry.substring(1));
        }
    }

    public static String encode(char c) {
        String code = codes.get(Character.toUpperCase(c));
        return code == null ? "" : code;
    }

    /**
     * The codes of the characters joined with nothing between them, so an index into the result
     * counts symbols across the whole text.
     */
    public static String encode(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(encode(text.charAt(i)));
        }
        return builder.toString();
    }
}
