/*
 * Tells whether the default locale's country is one of eleven fixed region codes.
 */
package commonlib.ads;

import java.util.Locale;

public class CountryCheck {

    public static boolean isTargetRegion() {

        // The country is lowercased with the English locale so the match ignores case;
        // indexOf(...) == 0 is a prefix test, so an empty country matches none of the codes.
        String country = Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);

        boolean isIn = country.indexOf("in") == 0;
        boolean isBr = country.indexOf("br") == 0;
        boolean isAr = country.indexOf("ar") == 0;
        boolean isSa = country.indexOf("sa") == 0;
        boolean isId = country.indexOf("id") == 0;
        boolean isTr = country.indexOf("tr") == 0;
        boolean isPk = country.indexOf("pk") == 0;
        boolean isMx = country.indexOf("mx") == 0;
        boolean isCl = country.indexOf("cl") == 0;
        boolean isCo = country.indexOf("co") == 0;
        boolean isMy = country.indexOf("my") == 0;

        return isIn || isBr || isAr || isSa || isId || isTr || isPk || isMx || isCl || isCo || isMy;
    }
}
